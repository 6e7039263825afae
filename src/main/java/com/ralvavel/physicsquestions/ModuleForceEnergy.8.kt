package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.sqrt
import kotlin.random.Random

class ModuleForceEnergy(private val moduleValues: ModuleValues) {
    fun getQuestionGravity(context: Context) : QuestionFragment.QuestionText {
        // Builds the question text from the generated numbers; the units of each value
        // come from the matching entry in varLabels.
        val calcNumbers = getNumbersGravity(context)
        val questionText = QuestionFragment.QuestionText()
        print(calcNumbers.toString())

        // the question type selects which value is asked for
        val whichQn = calcNumbers.whichAns

        val varValues = calcNumbers.varValues
        val varLab = calcNumbers.varLabels
        var questionTxt = ""
        var answerType = ""
        var answerUnits = ""
        var answerToBeChecked = ""
        // getNumbersGravity only yields 1 to 3; any other value leaves every text empty.
        when(whichQn){
            1 -> {
                // calculate the gravitational field strength g
                val questionFormat =
                    (varLab[0] as String) + " " + context.resources.getString(R.string.fegravity1) + " " + context.resources.getString(
                        R.string.calculategravitygatdistancer1
                    ) +"\n"+ context.resources.getString(
                        R.string.txtlblanswertypeG) + " " + context.resources.getString(R.string.txtvalueofG)

                // Arguments must follow the placeholder order of the joined format string: mass,
                // radius, the field strength label, then height.
                questionTxt = String.format(
                    questionFormat,
                    stringify(varValues[2]!!, 3), varLab[2],
                    stringify(varValues[5]!!, 3), varLab[5], varLab[1],
                    stringify(varValues[4]!!, 3), varLab[4])
                answerType = context.resources.getString(R.string.txtlblanswertypeg)
                answerUnits = varLab[11] as String
                // The answer carries the short label built from the same multFactor as its value,
                // so it is checked in the prefixed unit.
                answerToBeChecked = stringify(varValues[1]!!, 3) +
                        " " + answerUnits
            }
            2 -> {
                // calculate the mass M
                val questionFormat =
                    (varLab[0] as String) + " " + context.resources.getString(R.string.fegravity2) + " " + context.resources.getString(
                        R.string.calculatemassMalt
                    ) +"\n"+ context.resources.getString(
                        R.string.txtlblanswertypeG) + " " + context.resources.getString(R.string.txtvalueofG)

                // the second word of the intro label names the body again in the question
                val varTxt = (varLab[0] as String).split(" ")
                // varTxt[1] has the same need: the intro label must contain a space.
                questionTxt = String.format(
                    questionFormat,
                    stringify(varValues[5]!!, 3), varLab[5], //radius
                    stringify(varValues[1]!!, 3), varLab[1], //gravitational field strength
                    stringify(varValues[4]!!, 3), varLab[4], //height above the surface
                    context.resources.getString(R.string.txtthe) + " " + varTxt[1], varLab[2])
                answerType = context.resources.getString(R.string.txtlblanswertypeM)
                answerUnits = varLab[12] as String
                answerToBeChecked = stringify(varValues[2]!!, 3) +
                        " " + answerUnits
            }
            3 -> {
                // calculate the height above the surface
                val questionFormat =
                    (varLab[0] as String) + " " + context.resources.getString(R.string.fegravity3) + " " + context.resources.getString(
                        R.string.calculatedistancerfromsurface
                    ) +"\n"+ context.resources.getString(
                        R.string.txtlblanswertypeG) + " " + context.resources.getString(R.string.txtvalueofG)

                questionTxt = String.format(
                    questionFormat,
                    stringify(varValues[2]!!, 3), varLab[2], //mass
                    stringify(varValues[5]!!, 3), varLab[5], //radius
                    stringify(varValues[1]!!, 3), varLab[1], //gravitational field strength
                    varLab[4]
                ) //height units
                answerType = context.resources.getString(R.string.txtlblanswertyper)
                answerUnits = varLab[14] as String
                answerToBeChecked = stringify(varValues[4]!!, 3) +
                        " " + answerUnits
            }
        }

        // formula text for the question type
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(
                "feformula_text_gravity$whichQn", "string",
                context.packageName
            )
        )

        questionText.lblFormulaText = formulaText
        questionText.lblAnswerCheck = answerToBeChecked
        questionText.lblQuestionText = questionTxt
        questionText.lblAnswerType = answerType
        questionText.lblAnswerUnits = answerUnits
        questionText.calcNumbers = calcNumbers

        return questionText
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun getNumbersGravity(context: Context) : QuestionFragment.CalcNumbers {
        // Each draw uses a new Random seeded from System.nanoTime(). whichAns is 1 to 3 and
        // variablePattern is 1 or 2.
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val variablePattern = Random(System.nanoTime()).nextInt(2) + 1

        // Only indices 1 to 5 are filled. The labels also use 0 for the first intro, 11 to 15 for
        // short units and 20 for the second body; the other slots stay empty.
        val returnValues = MutableList(11) { 0.0 }
        val mult = MutableList(11) { 0 }
        val labels = MutableList(21) { "" }

        // pick a body and repeat until its radius is no larger than the distance from its centre
        val body = Random(System.nanoTime()).nextInt(7) + 11
        var tMmr: List<Double> = moduleValues.getTMmr(body)
        // Draws again while the radius exceeds the distance from the centre, so the height derived
        // below is never negative. The body number is drawn once, so every draw asks for the same
        // body.
        while (tMmr[2] > tMmr[5]) {
            tMmr = moduleValues.getTMmr(body)
        }

        var mass = tMmr[0]
        val mass2 = tMmr[1]
        val radius = tMmr[2]
        var distanceCentre = tMmr[5]
        val introFirst = tMmr[8].toInt()
        val introSecond = tMmr[9].toInt()
        // When both intros share a number, "another" replaces the article that introSecond would
        // choose.
        val sameBody = if (introFirst == introSecond) 1 else 0

        val gm = moduleValues.univGravG * mass
        val distanceSquared = distanceCentre * distanceCentre
        var surfaceG0 = roundWithLog(gm / distanceSquared, 3)

        // round the value that is given in the question and recalculate the one asked for
        when (whichAns) {
            1 -> surfaceG0 = roundWithLog(moduleValues.univGravG * mass / distanceSquared, 2)
            2 -> mass = roundWithLog(surfaceG0 * distanceCentre * distanceCentre / moduleValues.univGravG, 2)
            3 -> distanceCentre = roundWithLog(sqrt(moduleValues.univGravG * mass / surfaceG0), 2)
        }

        // calcMultFactor splits a value into outputValue and multFactor. The long unit label goes
        // at index n and the short one at n + 10, and both are built from the same multFactor.
        val roundG = calcMultFactor(surfaceG0, true)
        returnValues[1] = roundG.outputValue
        mult[1] = roundG.multFactor
        labels[1] = moduleValues.getMetresPerSecondPerSecondLabel(context, roundG.multFactor).long
        labels[11] = moduleValues.getMetresPerSecondPerSecondLabel(context, roundG.multFactor).short

        val roundMass = calcMultFactor(mass, true)
        returnValues[2] = roundMass.outputValue
        mult[2] = roundMass.multFactor
        labels[2] = moduleValues.getKilogramsLabel(context, roundMass.multFactor).long
        labels[12] = moduleValues.getKilogramsLabel(context, roundMass.multFactor).short

        val roundMass2 = calcMultFactor(mass2, true)
        returnValues[3] = roundMass2.outputValue
        mult[3] = roundMass2.multFactor
        labels[3] = moduleValues.getKilogramsLabel(context, roundMass2.multFactor).long
        labels[13] = moduleValues.getKilogramsLabel(context, roundMass2.multFactor).short

        // height above the surface
        val roundHeight = calcMultFactor(roundWithLog(distanceCentre - radius, 3), true)
        returnValues[4] = roundHeight.outputValue
        mult[4] = roundHeight.multFactor
        labels[4] = moduleValues.getMetresLabel(context, roundHeight.multFactor).long
        labels[14] = moduleValues.getMetresLabel(context, roundHeight.multFactor).short

        val roundRadius = calcMultFactor(radius, true)
        returnValues[5] = roundRadius.outputValue
        mult[5] = roundRadius.multFactor
        labels[5] = moduleValues.getMetresLabel(context, roundRadius.multFactor).long
        labels[15] = moduleValues.getMetresLabel(context, roundRadius.multFactor).short

        // getIdentifier returns 0 when no fetxtintro string matches the number, and getString(0)
        // then throws Resources.NotFoundException.
        labels[0] = context.resources.getString(
            context.resources.getIdentifier(
                "fetxtintro$introFirst",
                "string",
                context.packageName
            )
        )

        // article for the second body
        if (sameBody == 1) {
            labels[20] = context.resources.getString(R.string.txtanother)
        } else {
            labels[20] = when (introSecond) {
                11, 15, 16 -> context.resources.getString(R.string.txta)
                12, 13, 14 -> context.resources.getString(R.string.txtthe)
                17 -> context.resources.getString(R.string.txtan)
                else -> ""
            }
        }
        val introSecondText = context.resources.getString(
            context.resources.getIdentifier(
                "fetxtintro$introSecond",
                "string",
                context.packageName
            )
        )
        // Keeps the second word of the intro string. Every fetxtintro string therefore needs at
        // least two words, or split(" ")[1] throws.
        labels[20] = labels[20] + " " + introSecondText.split(" ")[1]

        return QuestionFragment.CalcNumbers(whichAns, variablePattern, sameBody,
            returnValues, mult, labels)
    }

    // builds the worked answer text, with the values substituted into the formula
    fun showCalcGravity(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String{
            val returnValues = calcNumbers.varValues
            val mult = calcNumbers.multFactor
            val labels = calcNumbers.varLabels

            // values written out in full, without size prefixes
            val stringtoCheck = mutableListOf("", "", "", "", "", "", "")

            // Multiplying by 10 to the power multFactor restores the full value for the
            // substituted working. For example, 5.97 with multFactor 24 becomes 5.97e24.
            stringtoCheck[1] = stringify(returnValues[1]!! * pow(10, mult[1]), 3)
            stringtoCheck[2] = stringify(returnValues[2]!! * pow(10, mult[2]), 3)
            stringtoCheck[3] = stringify(returnValues[3]!! * pow(10, mult[3]), 3)
            stringtoCheck[4] = stringify(returnValues[4]!! * pow(10, mult[4]), 3)
            stringtoCheck[5] = stringify(returnValues[5]!! * pow(10, mult[5]), 3)
            print(stringtoCheck)

            // There are 21 placeholders, and each branch below passes exactly 21 arguments. Adding
            // a line means changing every branch.
            val calcFormat = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
            var formulaToUseAsString = calcFormat
            when(calcNumbers.whichAns){
                1 -> {
                    // The G shown in the working is fixed text. The numbers themselves were
                    // computed with moduleValues.univGravG.
                    formulaToUseAsString = String.format(
                        calcFormat,
                        context.resources.getString(R.string.txtlblanswertypeM),
                        stringify(returnValues[2]!!, 3), labels[12],
                        context.resources.getString(R.string.txtlblanswertyper0),
                        stringify(returnValues[5]!!, 3), labels[15],
                        context.resources.getString(R.string.txtlblanswertyper1),
                        stringify(returnValues[4]!!, 3), labels[14],
                        context.resources.getString(R.string.txtlblanswertypeG),
                        context.resources.getString(R.string.txtvalueofg),
                        context.resources.getString(R.string.feformula_text_gravity1),
                        context.resources.getString(R.string.txtlblanswertypeg),
                        "6.674 \u00d7 10\u207b\u00b9\u00b9", " \u00d7 ", stringtoCheck[2], " / ",
                        "(" + stringtoCheck[4] + " + " + stringtoCheck[5] + ")\u00b2",
                        context.resources.getString(R.string.txtlblanswertypeg),
                        stringify(returnValues[1]!!, 3), labels[11])
                }
                2 -> {
                    formulaToUseAsString = String.format(
                        calcFormat,
                        context.resources.getString(R.string.txtlblanswertypeg),
                        stringify(returnValues[1]!!, 3), labels[11],
                        context.resources.getString(R.string.txtlblanswertyper0),
                        stringify(returnValues[5]!!, 3), labels[15],
                        context.resources.getString(R.string.txtlblanswertyper1),
                        stringify(returnValues[4]!!, 3), labels[14],
                        context.resources.getString(R.string.txtlblanswertypeG),
                        context.resources.getString(R.string.txtvalueofg),
                        context.resources.getString(R.string.feformula_text_gravity2),
                        context.resources.getString(R.string.txtlblanswertypeM), stringtoCheck[1], " \u00d7 ",
                        "(" + stringtoCheck[4] + " + " + stringtoCheck[5] + ")\u00b2", " / ",
                        "6.674 \u00d7 10\u207b\u00b9\u00b9",
                        context.resources.getString(R.string.txtlblanswertypeM),
                        stringify(returnValues[2]!!, 3), labels[12])
                }
                3 -> {
                    // The working takes √(G·M/g) as the distance from the centre and subtracts the
                    // radius to give the height.
                    formulaToUseAsString = String.format(
                        calcFormat,
                        context.resources.getString(R.string.txtlblanswertypeg),
                        stringify(returnValues[1]!!, 3), labels[11],
                        context.resources.getString(R.string.txtlblanswertypeM),
                        stringify(returnValues[2]!!, 3), labels[12],
                        context.resources.getString(R.string.txtlblanswertyper0),
                        stringify(returnValues[5]!!, 3), labels[15],
                        context.resources.getString(R.string.txtlblanswertypeG),
                        context.resources.getString(R.string.txtvalueofg),
                        context.resources.getString(R.string.feformula_text_gravity3),
                        context.resources.getString(R.string.txtlblanswertyper),
                        "\u221a( 6.674 \u00d7 10\u207b\u00b9\u00b9", " \u00d7 ", stringtoCheck[2], " / ",
                        stringtoCheck[1] + ") - " + stringtoCheck[5],
                        context.resources.getString(R.string.txtlblanswertyper),
                        stringify(returnValues[4]!!, 3), labels[14])
                }
            }
            return formulaToUseAsString
        }

}
