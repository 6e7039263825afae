package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

// Part of the ModuleRadTherm class: the Gay-Lussac and ideal gas law question
// builders, the Gay-Lussac numeric setup and its answer-display formatting.
// Members used here but declared in other parts of the class:
// calcMultFactor, pow, roundWithLog, getNumbersCombinedGasLaw, getNumbersIdealGasLaw
class ModuleRadTherm {
    private val moduleValues: ModuleValues = ModuleValues()

    //calculate Gay-Lussac's Law
    fun getQuestionGayLussacsLaw(context: Context): QuestionFragment.QuestionText {
        //set up numbers for question and answer
        val calcNumbers = getNumbersGayLussacsLaw(context)
        val qText = QuestionFragment.QuestionText()

        // Printing has no effect on the returned text.
        print(calcNumbers.toString())

        //get question data
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        val lblQuestion = (varLabels[0] as String) + " " +
                context.resources.getString(R.string.rtlussacslaw0) + " "

        //set answer data
        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerType: String
        val lblAnswerUnits: String

        // The else branch only sets empty strings. Outside 1 and 2, the formula lookup below
        // throws before anything is returned.
        when (whichAns) {
            1 -> {
                // The wording depends on whether the stored T2 value exceeds T1. Equal values take
                // the second string.
                val lblQuestion2 = context.resources.getString(
                    if (varValues[4] as Double > varValues[2] as Double) {
                        R.string.rtlussacslaw1
                    } else {
                        R.string.rtlussacslaw2
                    }
                ) + " " +
                        context.resources.getString(R.string.calculateresultingpressureP2).firstToLower()

                // lblQuestion is part of the format template, so any % in it is read as a
                // specifier. The arguments must follow the template's placeholders in order. Extra
                // arguments are ignored and too few throw MissingFormatArgumentException.
                lblQuestionText = String.format(
                    lblQuestion + lblQuestion2,
                    //P1:
                    (varValues[1] as Double).stringify(), varLabels[1],
                    //T1:
                    (varValues[2] as Double).stringify(), varLabels[2],
                    //T2:
                    (varValues[4] as Double).stringify(), varLabels[4],
                    //P2:
                    varLabels[3]
                )
                // The question uses the long labels at 1 to 4, but the answer units use the short
                // label 10 places higher.
                lblAnswerUnits = varLabels[13] as String
                lblAnswerCheck = (varValues[3] as Double).stringify() + " " + lblAnswerUnits
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeP2)
            }
            2 -> {
                // The wording depends on whether the stored P2 value exceeds P1. Equal values take
                // the second string.
                val lblQuestion2 = context.resources.getString(
                    if (varValues[3] as Double > varValues[1] as Double) {
                        R.string.rtlussacslaw3
                    } else {
                        R.string.rtlussacslaw4
                    }
                ) + " " +
                        context.resources.getString(R.string.calculateresultingtemperatureT2).firstToLower()

                lblQuestionText = String.format(
                    lblQuestion + lblQuestion2,
                    //P1:
                    (varValues[1] as Double).stringify(), varLabels[1],
                    //T1:
                    (varValues[2] as Double).stringify(), varLabels[2],
                    //P2:
                    (varValues[3] as Double).stringify(), varLabels[3],
                    //T2:
                    varLabels[4]
                )
                lblAnswerUnits = varLabels[14] as String
                lblAnswerCheck = (varValues[4] as Double).stringify() + " " + lblAnswerUnits

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeT2)
            }
            else -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        //set formula
        val formulaRef = "rtformula_text_gayluss${whichAns + 2}"
        // whichAns 1 maps to rtformula_text_gayluss3 and 2 maps to gayluss4, the same strings
        // showCalcGayLussacsLaw shows. An unknown name makes getIdentifier return 0, and getString
        // then throws Resources.NotFoundException.
        val lblFormulaText = context.resources.getString(
            context.resources.getIdentifier(
                formulaRef,
                "string",
                context.packageName
            )
        )

        qText.lblFormulaText = lblFormulaText
        qText.lblQuestionText = lblQuestionText
        qText.lblAnswerCheck = lblAnswerCheck
        qText.lblAnswerType = lblAnswerType
        qText.lblAnswerUnits = lblAnswerUnits
        qText.calcNumbers = calcNumbers

        return qText
    }//getQuestionGayLussacsLaw

    /**
     * Builds a Gay-Lussac question from combined gas law numbers. It keeps P1 and T1, draws which
     * of P2 or T2 is unknown, and recalculates that one so that P1/T1 = P2/T2 holds while the
     * volume is dropped. Example: P1 = 100, T1 = 300, T2 = 450 gives P2 = 450 × 100 / 300 = 150
     * before roundWithLog.
     */
    fun getNumbersGayLussacsLaw(context: Context): QuestionFragment.CalcNumbers {
        //which number is the answer? 1 = P2; 2 = T2
        val whichAns = Random(System.nanoTime()).nextInt(2) + 1
        //this draw is not used
        Random(System.nanoTime()).nextInt(2)

        //arrays for numbers and multiplication factors
        val varNumbers = MutableList(12) { 0.0 }
        // Only indices 1 to 4 are filled. The rest stay 0.0 and 0, and showCalcGayLussacsLaw still
        // reads up to index 6, so the lists need at least seven entries.
        val varFactors = MutableList(12) { 0 }
        //labels: long forms at 1-4, short forms at 11-14
        val varLabels = MutableList(22) { "" }

        //start from the combined gas law numbers and recalculate the answer from them
        val cNumbersCombinedGasLaw = getNumbersCombinedGasLaw(context)
        // The combined gas law numbers hold P1 at 1, T1 at 3, P2 at 4 and T2 at 6. They are moved
        // here to 1 = P1, 2 = T1, 3 = P2, 4 = T2, and every reader of this CalcNumbers uses that
        // new order.
        val P1 = cNumbersCombinedGasLaw.varValues[1] as Double
        var P2 = cNumbersCombinedGasLaw.varValues[4] as Double
        val T1 = cNumbersCombinedGasLaw.varValues[3] as Double
        // P2 and T2 are var because exactly one of them is overwritten below. The other keeps its
        // combined gas law value.
        var T2 = cNumbersCombinedGasLaw.varValues[6] as Double
        //pressure units: 1 = kilopascals, otherwise atmospheres
        val whichQues = cNumbersCombinedGasLaw.whichQues

        // whichAns is only ever 1 or 2 here, so the else branch leaves both values untouched and
        // is never taken.
        when (whichAns) {
            1 -> {
                //calculate P2
                P2 = roundWithLog(T2 * P1 / T1, 2)
            }
            2 -> {
                //calculate T2
                T2 = roundWithLog(P2 * T1 / P1, 2)
            }
            else -> {
                //nothing
            }
        }

        //complete values for numbers and their factors
        //set pressure1
        val calcMultFactor1 = calcMultFactor(P1, true)
        // The unit label is picked from the same factor as the stored number, so the shown value
        // and its unit stay consistent. showCalcGayLussacsLaw rebuilds the full value as
        // outputValue × 10^multFactor.
        varNumbers[1] = calcMultFactor1.outputValue
        varFactors[1] = calcMultFactor1.multFactor
        //long and short pressure labels
        varLabels[1] = (if (whichQues==1) moduleValues.getKilopascalsLabel(context, varFactors[1]) else moduleValues.getAtmospheresLabel(context, varFactors[1])).long
        // P1 and P2 both follow whichQues, so both pressures share one unit: kilopascals for 1,
        // atmospheres otherwise.
        varLabels[11] = (if (whichQues==1) moduleValues.getKilopascalsLabel(context, varFactors[1]) else moduleValues.getAtmospheresLabel(context, varFactors[1])).short

        //set temperature1
        val calcMultFactor2 = calcMultFactor(T1, true)
        varNumbers[2] = calcMultFactor2.outputValue
        varFactors[2] = calcMultFactor2.multFactor
        //long and short temperature labels
        varLabels[2] = moduleValues.getDegreesLabel(context, varFactors[2]).long
        varLabels[12] = moduleValues.getDegreesLabel(context, varFactors[2]).short

        //set pressure2
        val calcMultFactor3 = calcMultFactor(P2, true)
        varNumbers[3] = calcMultFactor3.outputValue
        varFactors[3] = calcMultFactor3.multFactor
        //long and short pressure labels
        varLabels[3] = (if (whichQues==1) moduleValues.getKilopascalsLabel(context, varFactors[3]) else moduleValues.getAtmospheresLabel(context, varFactors[3])).long
        varLabels[13] = (if (whichQues==1) moduleValues.getKilopascalsLabel(context, varFactors[3]) else moduleValues.getAtmospheresLabel(context, varFactors[3])).short

        //set temperature2
        val calcMultFactor4 = calcMultFactor(T2, true)
        varNumbers[4] = calcMultFactor4.outputValue
        varFactors[4] = calcMultFactor4.multFactor
        //long and short temperature labels
        varLabels[4] = moduleValues.getDegreesLabel(context, varFactors[4]).long
        varLabels[14] = moduleValues.getDegreesLabel(context, varFactors[4]).short

        varLabels[0] = context.resources.getString(R.string.rttxtintro7) +
                " " + varLabels[20]

        // These are aliases, not copies, so varValues and varNumbers are the same list.
        val varValues   = varNumbers //just a housekeeping step
        val multFactor  = varFactors //just a housekeeping step
        //create a CalcNumbers object to pass all of these back
        return QuestionFragment.CalcNumbers(
            whichAns, whichQues,
            0,
            varValues, multFactor,
            varLabels)
    }

    /**
     * Lays out the given values and then the worked formula. The formula line uses the values
     * scaled back by 10^multFactor, while the listed givens show the stored numbers with their
     * factor-matched labels.
     */
    fun showCalcGayLussacsLaw(
        context: Context,
        calcNumbers: QuestionFragment.CalcNumbers
    ): String {
        //get question data
        val varValues = calcNumbers.varValues
        // Every multFactor entry read below must be an Int, or the cast throws ClassCastException.
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        //recalculate the input values and store in array so they can be inserted into the string
        val roundVal = MutableList(10) { "" }
        //input values scaled back by their multiplication factors, rounded for display
        roundVal[1] = (
                (varValues[1] as Double) *
                        pow(
                                10, multFactor[1] as Int
                        )).stringify(3)
        roundVal[2] = (
                (varValues[2] as Double) *
                        pow(
                                10, multFactor[2] as Int
                        )).stringify(3)
        roundVal[3] = (
                (varValues[3] as Double) *
                        pow(
                                10, multFactor[3] as Int
                        )).stringify(3)
        roundVal[4] = (
                (varValues[4] as Double) *
                        pow(
                                10, multFactor[4] as Int
                        )).stringify(3)
        roundVal[5] = (
                (varValues[5] as Double) *
                        pow(
                                10, multFactor[5] as Int
                        )).stringify(3)
        roundVal[6] = (
                (varValues[6] as Double) *
                        pow(
                                10, multFactor[6] as Int
                        )).stringify(3)

        print (roundVal)

        val whichAns = calcNumbers.whichAns
        //set calculation layout
        val calculationLayout: String

        // Each template has 19 placeholders: three given-value lines of three, the formula, six
        // for the calculation line and three for the result. Keep the argument count equal when
        // editing.
        when (whichAns) {
            // P2 = P1 × T2 / T1, built from roundVal 1, 4 and 2.
            1 -> {
                calculationLayout = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    //P1:
                    context.resources.getString(R.string.txtlblanswertypeP1),
                    (varValues[1] as Double).stringify(), varLabels[11],
                    //T1:
                    context.resources.getString(R.string.txtlblanswertypeT1),
                    (varValues[2] as Double).stringify(), varLabels[12],
                    //T2:
                    context.resources.getString(R.string.txtlblanswertypeT2),
                    (varValues[4] as Double).stringify(), varLabels[14],
                    //formula:
                    context.resources.getString(R.string.rtformula_text_gayluss3),
                    //P2 =
                    context.resources.getString(R.string.txtlblanswertypeP2),
                    roundVal[1], " \u00D7 ", roundVal[4], " / ", roundVal[2],
                    //equals P2
                    context.resources.getString(R.string.txtlblanswertypeP2),
                    (varValues[3] as Double).stringify(), varLabels[13]
                )
            }
            // T2 = P2 × T1 / P1, built from roundVal 3, 2 and 1.
            2 -> {
                calculationLayout = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    //P1:
                    context.resources.getString(R.string.txtlblanswertypeP1),
                    (varValues[1] as Double).stringify(), varLabels[11],
                    //T1:
                    context.resources.getString(R.string.txtlblanswertypeT1),
                    (varValues[2] as Double).stringify(), varLabels[12],
                    //P2:
                    context.resources.getString(R.string.txtlblanswertypeP2),
                    (varValues[3] as Double).stringify(), varLabels[13],
                    //formula:
                    context.resources.getString(R.string.rtformula_text_gayluss4),
                    //T2 =
                    context.resources.getString(R.string.txtlblanswertypeT2),
                    roundVal[3], " \u00D7 ", roundVal[2], " / ", roundVal[1],
                    //equals T2
                    context.resources.getString(R.string.txtlblanswertypeT2),
                    (varValues[4] as Double).stringify(), varLabels[14]
                )
            }
            else -> {
                //unknown answer type: the layout template is returned unformatted
                calculationLayout = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
            }
        }

        return calculationLayout
    }

    //calculate ideal gas law
    fun getQuestionIdealGasLaw(context: Context): QuestionFragment.QuestionText {
        //set up numbers for question and answer
        val calcNumbers = getNumbersIdealGasLaw(context)
        val qText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        //get question data
        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        // The ideal gas layout is 1 = P, 2 = V, 3 = n, 4 = R, 5 = T. Short labels sit 10 places
        // higher.
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        // No fixed intro string is appended here. Each case adds its own rtidealgas text.
        val lblQuestion = (varLabels[0] as String) + " "

        //set answer data
        var lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerType: String
        val lblAnswerUnits: String

        when (whichAns) {
            1 -> {
                // The joined text, including the gas constant string, becomes the format template.
                // Any % in any part is read as a specifier.
                lblQuestionText = lblQuestion +
                        context.resources.getString(R.string.rtidealgas1) + " " +
                        context.resources.getString(R.string.calculatepressureP) +
                        //line break
                        "\n" +
                        context.resources.getString(R.string.txtlblanswertypeR) +
                        " " +
                        //universal gas constant
                        context.resources.getString(R.string.txtunivgasconst)

                // The arguments fill placeholders in the order n, V, T and then the unknown's
                // label.
                lblQuestionText = String.format(
                    lblQuestionText,
                    ////n
                    (varValues[3] as Double).stringify(), varLabels[3],
                    ////V
                    (varValues[2] as Double).stringify(), varLabels[2],
                    ////T
                    (varValues[5] as Double).stringify(), varLabels[5],
                    ////P
                    varLabels[1]
                )

                lblAnswerUnits = varLabels[11] as String
                // P is always shown with stringify(4), both in the question and in the answer
                // check, so the two displays match.
                lblAnswerCheck = (varValues[1] as Double).stringify(4) + " " + lblAnswerUnits
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeP)
            }
            2 -> {
                lblQuestionText = lblQuestion +
                        context.resources.getString(R.string.rtidealgas2) + " " +
                        context.resources.getString(R.string.calculatevolumeV) +
                        //line break
                        "\n" +
                        context.resources.getString(R.string.txtlblanswertypeR) +
                        " " +
                        //universal gas constant
                        context.resources.getString(R.string.txtunivgasconst)

                lblQuestionText = String.format(
                    lblQuestionText,
                    ////n
                    (varValues[3] as Double).stringify(), varLabels[3],
                    ////P
                    (varValues[1] as Double).stringify(4), varLabels[1],
                    ////T
                    (varValues[5] as Double).stringify(), varLabels[5],
                    ////V
                    varLabels[2]
                )

                lblAnswerUnits = varLabels[12] as String
                lblAnswerCheck = (varValues[2] as Double).stringify() + " " + lblAnswerUnits
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeV)
            }
            // Only six arguments are passed, so this template must have no placeholder for the n
            // label.
            3 -> {
                lblQuestionText = lblQuestion +
                        context.resources.getString(R.string.rtidealgas3) + " " +
                        context.resources.getString(R.string.calculatenumbermolesn) +
                        //line break
                        "\n" +
                        context.resources.getString(R.string.txtlblanswertypeR) +
                        " " +
                        //universal gas constant
                        context.resources.getString(R.string.txtunivgasconst)

                lblQuestionText = String.format(
                    lblQuestionText,
                    ////P
                    (varValues[1] as Double).stringify(4), varLabels[1],
                    ////V
                    (varValues[2] as Double).stringify(), varLabels[2],
                    ////T
                    (varValues[5] as Double).stringify(), varLabels[5]
                )

                lblAnswerUnits = varLabels[13] as String
                lblAnswerCheck = (varValues[3] as Double).stringify() + " " + lblAnswerUnits
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypen)
            }
            4 -> {
                // R is the unknown here, so the gas constant line is not appended.
                lblQuestionText = lblQuestion +
                        context.resources.getString(R.string.rtidealgas4) + " " +
                        context.resources.getString(R.string.verifyuniversalgasconstantR) + "\n"

                lblQuestionText = String.format(
                    lblQuestionText,
                    ////n
                    (varValues[3] as Double).stringify(), varLabels[3],
                    ////P
                    (varValues[1] as Double).stringify(4), varLabels[1],
                    ////V
                    (varValues[2] as Double).stringify(), varLabels[2],
                    ////T
                    (varValues[5] as Double).stringify(), varLabels[5],
                    ////R
                    varLabels[4]
                )

                lblAnswerUnits = varLabels[14] as String
                lblAnswerCheck = (varValues[4] as Double).stringify() + " " + lblAnswerUnits
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeR)
            }
            5 -> {
                lblQuestionText = lblQuestion +
                        context.resources.getString(R.string.rtidealgas5) + " " +
                        context.resources.getString(R.string.calculatetemperatureT) + "\n" +
                        context.resources.getString(R.string.txtlblanswertypeR) +
                        " " +
                        //universal gas constant
                        context.resources.getString(R.string.txtunivgasconst)

                lblQuestionText = String.format(
                    lblQuestionText,
                    ////n
                    (varValues[3] as Double).stringify(), varLabels[3],
                    ////P
                    (varValues[1] as Double).stringify(4), varLabels[1],
                    ////V
                    (varValues[2] as Double).stringify(), varLabels[2],
                    ////T
                    varLabels[5]
                )

                lblAnswerUnits = varLabels[15] as String
                lblAnswerCheck = (varValues[5] as Double).stringify() + " " + lblAnswerUnits
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeT)
            }
            else -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        //set formula
        val formulaRef = "rtformula_text_idealgas$whichAns"
        // The formula string is rtformula_text_idealgas followed by whichAns. Outside 1 to 5,
        // getIdentifier returns 0 and getString throws Resources.NotFoundException, so the
        // empty-string else branch never reaches the caller.
        val lblFormulaText = context.resources.getString(
            context.resources.getIdentifier(
                formulaRef,
                "string",
                context.packageName
            )
        )

        qText.lblFormulaText = lblFormulaText
        qText.lblQuestionText = lblQuestionText
        qText.lblAnswerCheck = lblAnswerCheck
        qText.lblAnswerType = lblAnswerType
        qText.lblAnswerUnits = lblAnswerUnits
        qText.calcNumbers = calcNumbers

        return qText
    }//getQuestionIdealGasLaw


}
