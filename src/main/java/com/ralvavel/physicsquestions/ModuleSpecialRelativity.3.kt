package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

// Length contraction questions: the question text, its calculation numbers, and the text that
// shows the calculation.
class ModuleSpecialRelativity(private val moduleValues: ModuleValues) {

    // This creates special relativity length contraction question text:
    // which possible calculation to use
    // variables used in formula
    // the question text
    // the answer(s)
    fun getQuestionLengthContraction(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersLengthContraction(context)
        val theQuestion = QuestionFragment.QuestionText()

        // just check the values generated
        print(calcNumbers.toString())

        // for this sub-scenario, which scenario to use, what variables used in question and answer(s) and what units for the variables
        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        val introString = varLabels[0]
        var quesString = ""
        var answerType = ""
        var answerUnits = ""
        var answerCheck = ""
        when(whichAns) {
            1 -> {  // l = l_0 / gamma
                quesString = introString + " " + context.resources.getString(R.string.srlengthcont1) +
                        " " + context.resources.getString(R.string.calculatelengthlasseenbyobserver) + "\n"
                var addText = ""
                // The value of c is only stated when speeds are in m/s. Relative to c it is just
                // 1.
                if(whichQues == 2) {
                    addText = context.resources.getString(R.string.txtlblanswertypec) + " " +
                            varValues[5].stringify(3) + " " + varLabels[15]
                }
                // The argument order must match the placeholders in the question string.
                // String.format ignores surplus arguments but throws when there are too few.
                quesString = String.format(quesString + addText, varValues[2].stringify(), varLabels[2],
                    varValues[3].stringify(3), varLabels[3], varLabels[1])
                answerType = context.resources.getString(R.string.txtlblanswertypel)
                answerUnits = varLabels[11]
                answerCheck = varValues[1].stringify() + " " + answerUnits
            }
            2 -> {  // l_0 = l x gamma
                quesString = introString + " " + context.resources.getString(R.string.srlengthcont2) +
                        " " + context.resources.getString(R.string.calculatelengthl0ofthing) + "\n"
                var addText = ""
                if(whichQues == 2) {
                    addText = context.resources.getString(R.string.txtlblanswertypec) + " " +
                            varValues[5].stringify(3) + " " + varLabels[15]
                }
                // Here v is a given value, and l (index 1) is given with the lower-cased intro at
                // index 20.
                quesString = String.format(quesString + addText, varValues[3].stringify(3), varLabels[3],
                    varValues[1].stringify(), varLabels[1], varLabels[20].firstToLower(), varLabels[2])
                answerType = context.resources.getString(R.string.txtlblanswertypel0)
                answerUnits = varLabels[12]
                answerCheck = varValues[2].stringify() + " " + answerUnits
            }
            3 -> {  // v = c . sqrt(1 - (l / l_0)^2)
                quesString = introString + " " + context.resources.getString(R.string.srlengthcont3) +
                        " "
                if(whichQues == 1) {  // velocity relative to c
                    quesString += context.resources.getString(R.string.calculatevelocityvofthingrelativetoc) + "\n"
                } else {  // velocity in non relativistic units
                    // When v is asked in m/s, the question also gives c in m/s so that v/c can be
                    // formed.
                    quesString += context.resources.getString(R.string.calculatevelocityvofthing) + "\n" +
                            context.resources.getString(R.string.txtlblanswertypec) + " " +
                            varValues[5].stringify(3) + " " + varLabels[5]
                }
                quesString = String.format(quesString, varValues[2].stringify(), varLabels[2],
                    varValues[1].stringify(), varLabels[1], varLabels[20].firstToLower(), varLabels[3])
                answerType = context.resources.getString(R.string.txtlblanswertypev)
                answerUnits = varLabels[13]
                answerCheck = varValues[3].stringify(3) + " " + answerUnits
            }
            4 -> {  // gamma = l_0 / l
                quesString = introString + " " + context.resources.getString(R.string.srlengthcont3) +
                        " " + context.resources.getString(R.string.calculatelorentzfactorgamma) + "\n"
                // Gamma has no unit, so the question wording does not change with whichQues.
                quesString = String.format(quesString, varValues[2].stringify(), varLabels[2],
                    varValues[1].stringify(), varLabels[1])
                answerType = context.resources.getString(R.string.txtlblanswertypegamma)
                answerUnits = varLabels[14]
                answerCheck = varValues[4].stringify(3) + " " + answerUnits
            }
        }

        // The resource name is built from whichAns, so srformula_text_lencon1 to
        // srformula_text_lencon4 must exist. getIdentifier returns 0 for a missing name, and
        // getString then throws.
        val imageName = "srformula_text_lencon$whichAns"
        val resID = context.resources.getIdentifier(imageName, "string", context.packageName)
        val formulaText = context.resources.getString(resID)

        theQuestion.lblFormulaText = formulaText
        theQuestion.lblQuestionText = quesString
        theQuestion.lblAnswerCheck = answerCheck
        theQuestion.lblAnswerType = answerType
        theQuestion.lblAnswerUnits = answerUnits

        // The numbers are kept with the question so the shown working uses the same values as the
        // answer check.
        theQuestion.calcNumbers = calcNumbers
        return theQuestion
    }

    // get the question variables and the answer (use calcMultFactor to get multiplication factor for big and small numbers)
    fun getNumbersLengthContraction(context: Context): QuestionFragment.CalcNumbers {

        var whichAns = Random(System.nanoTime()).nextInt(4) + 1   // number between 1 and 4
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1  // number between 1 and 2  1 - speeds relative to c, 2 - speeds in m/s
        // some variables to return values
        val varValues = ArrayList<Double>(12).apply { repeat(12) {add(0.0)} }  // create 12 empty values
        // The lists are filled up front because setting an ArrayList by index throws if that index
        // does not exist yet.
        val multFactor = ArrayList<Int>(12).apply { repeat(12) {add(0)} }  // create 12 empty values
        val varLabels = ArrayList<String>(22).apply { repeat(22) {add("")} }  // create 22 empty values

        // special values
        var prefix: String
        var c: Double
        var vc: Double
        var gamma: Double

        // with milli / kilo units, pick the answer type again when the Lorentz factor was picked
        if(whichAns == 4) {
            // This is a single redraw, so 4 can still come back. With milli/kilo units it comes up
            // 1 time in 16 instead of 1 in 4.
            if(moduleValues.isMilliKilo() || moduleValues.isMilliKilo())
                whichAns = Random(System.nanoTime()).nextInt(4) + 1   // number between 1 and 4
        }

        // create specific scenario variables first then generate question numbers using these variables
        // the special variables will be answers sometimes and questions sometimes

        // as speed will be < c the fraction v/c will be less than 1
        val cvgamma = moduleValues.getCVGamma()
        // The triple is read in the order (c, v/c, gamma). v/c stays below 1, so gamma is at least
        // 1.
        vc = cvgamma.second
        gamma = cvgamma.third
        c = cvgamma.first

        val lengthContr = (Random(System.nanoTime()).nextInt(4900) + 100).toDouble()
        // create an initial length of 100m to 4999m
        val lengthO = roundWithLog(lengthContr / gamma, 3)
        val lengthOcalc = calcMultFactor(lengthO, true)

        varValues[1] = lengthOcalc.outputValue
        multFactor[1] = lengthOcalc.multFactor
        // The label comes from the same multFactor as outputValue, so the unit prefix matches the
        // scaled number.
        varLabels[1] = moduleValues.getMetresLabel(context, lengthOcalc.multFactor).long
        varLabels[11] = moduleValues.getMetresLabel(context, lengthOcalc.multFactor).short

        val lengthContrcalc = calcMultFactor(lengthContr, true)

        varValues[2] = lengthContrcalc.outputValue
        multFactor[2] = lengthContrcalc.multFactor
        varLabels[2] = moduleValues.getMetresLabel(context, lengthContrcalc.multFactor).long
        varLabels[12] = moduleValues.getMetresLabel(context, lengthContrcalc.multFactor).short

        // the speed v, relative to c or in m/s
        val vLight = if (whichQues == 1) vc else roundWithLog(vc * c, 3)
        val vcalc = calcMultFactor(vLight, true)

        varValues[3] = vcalc.outputValue
        multFactor[3] = vcalc.multFactor
        varLabels[3] = if (whichQues == 1) moduleValues.getCLabel(context, vcalc.multFactor).long
                       else moduleValues.getMetresPerSecondLabel(context, vcalc.multFactor).long
        varLabels[13] = if (whichQues == 1) moduleValues.getCLabel(context, vcalc.multFactor).short
                        else moduleValues.getMetresPerSecondLabel(context, vcalc.multFactor).short

        // the Lorentz factor gamma
        val gammacalc = calcMultFactor(gamma, true)

        varValues[4] = gammacalc.outputValue
        multFactor[4] = gammacalc.multFactor
        // Gamma has no unit, but the empty labels still fill the %s slots in the case 4 answer and
        // working.
        varLabels[4] = ""
        varLabels[14] = ""

        // the speed of light, 1 c or in m/s
        val clightcalc = calcMultFactor(if(whichQues == 1) 1.0 else roundWithLog(moduleValues.getCLight(), 3), true)

        varValues[5] = clightcalc.outputValue
        multFactor[5] = clightcalc.multFactor
        varLabels[5] = if(whichQues == 1) moduleValues.getCLabel(context, clightcalc.multFactor).long
                       else moduleValues.getMetresPerSecondLabel(context, clightcalc.multFactor).long
        varLabels[15] = if(whichQues == 1) moduleValues.getCLabel(context, clightcalc.multFactor).short
                        else moduleValues.getMetresPerSecondLabel(context, clightcalc.multFactor).short

        // intro text for the scenario
        when (Random(System.nanoTime()).nextInt(3)) {
            1 -> {
                prefix = context.resources.getString(R.string.srtxtintro8)
                // Index 0 opens the question and index 20 is used lower-cased inside the question
                // text. Both come from the same pair so they agree.
                varLabels[0] = prefix  // the prefix
                prefix = context.resources.getString(R.string.srtxtintro18)
                varLabels[20] = prefix  // the prefix
            }
            2 -> {
                prefix = context.resources.getString(R.string.srtxtintro9)
                varLabels[0] = prefix  // the prefix
                prefix = context.resources.getString(R.string.srtxtintro19)
                varLabels[20] = prefix  // the prefix
            }
            else -> {
                prefix = context.resources.getString(R.string.srtxtintro7)
                varLabels[0] = prefix  // the prefix
                prefix = context.resources.getString(R.string.srtxtintro17)
                varLabels[20] = prefix  // the prefix
            }
        }

        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)
    }

    // shows the calculation that gave the result
    fun showCalcLengthContraction(context: Context, calcNumbers: QuestionFragment.CalcNumbers) : String {
        // This raw pattern is returned unformatted only when whichAns is not 1 to 4.
        var calculateText = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // the variables written out in full, without prefixes
        val processedVar = ArrayList<String>(10).apply { repeat(10) { add("") } }  // create 10 empty values

        // This rebuilds each value in full from its scaled form. For example, 1.6 with multFactor
        // 3 gives 1600.
        processedVar[1] = (varValues[1] * pow(10, multFactor[1])).stringify(4)
        processedVar[2] = (varValues[2] * pow(10, multFactor[2])).stringify(4)
        processedVar[3] = (varValues[3] * pow(10, multFactor[3])).stringify(4)
        processedVar[4] = (varValues[4] * pow(10, multFactor[4])).stringify(4)
        processedVar[5] = (varValues[5] * pow(10, multFactor[5])).stringify(4)

        print(processedVar)  // check values displayed here

        when(calcNumbers.whichAns) {
            // The working squares v and c in full. Relative to c, this is v² / 1².
            1 -> // li from v and l0
                // li = l0 x sqrt(1 - (v / c)^2)
                calculateText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypel0),
                    varValues[2].stringify(), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    varValues[3].stringify(3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypec),
                    varValues[5].stringify(3), varLabels[15],
                    context.resources.getString(R.string.srformula_text_lencon1),
                    context.resources.getString(R.string.txtlblanswertypel),
                    processedVar[2] + " \u00D7 \u221A(", "1 - (" + processedVar[3] + ")\u00B2 / (",
                    processedVar[5] + ")\u00B2 )",
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[1].stringify(), varLabels[11])
            // The divide-by-root form gives l0 back from l, which is the inverse of case 1.
            2 -> // l0 from v and l
                // l0 = li / sqrt(1 - (v / c)^2)
                calculateText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[1].stringify(), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypev),
                    varValues[3].stringify(3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypec),
                    varValues[5].stringify(3), varLabels[15],
                    context.resources.getString(R.string.srformula_text_lencon2),
                    context.resources.getString(R.string.txtlblanswertypel0),
                    processedVar[1] + " / \u221A(", "1 - (" + processedVar[3] + ")\u00B2 / (",
                    processedVar[5] + ")\u00B2 )",
                    context.resources.getString(R.string.txtlblanswertypel0),
                    varValues[2].stringify(), varLabels[12])
            // The ratio l / l0 is shown as l² / l0² inside the root.
            3 -> // finding v from l0 and l
                // v = c x sqrt(1 - (l / l0)^2)
                calculateText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[1].stringify(), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypel0),
                    varValues[2].stringify(), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypec),
                    varValues[5].stringify(3), varLabels[15],
                    context.resources.getString(R.string.srformula_text_lencon3),
                    context.resources.getString(R.string.txtlblanswertypev),
                    processedVar[5] + " \u00D7 \u221A(", "1 - (" + processedVar[1] + ")\u00B2 / (",
                    processedVar[2] + ")\u00B2 )",
                    context.resources.getString(R.string.txtlblanswertypev),
                    varValues[3].stringify(3), varLabels[13])
            // Only l and l0 are given here, so this format has two input lines instead of three.
            4 -> // show the lorentz gamma factor from l0 and l
                // gamma = l0 / li
                calculateText = String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[1].stringify(), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypel0),
                    varValues[2].stringify(), varLabels[12],
                    context.resources.getString(R.string.srformula_text_lencon4),
                    context.resources.getString(R.string.txtlblanswertypegamma),
                    processedVar[2], " / ", processedVar[1],
                    context.resources.getString(R.string.txtlblanswertypegamma),
                    varValues[4].stringify(), varLabels[14])
        }

        return calculateText
    }
}
