package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import com.ralvavel.physicsquestions.R
import kotlin.random.Random

class ModuleOptics(
    private val moduleValues: ModuleValues
) {

    /**
     * Returns a new set of numbers for Snell's law calculation
     */
    fun getNumbersSnellsLaw(context: Context): QuestionFragment.CalcNumbers {
        //common values
        val intRnd = Random(System.nanoTime())
        // Answer 1 asks for n2, answer 2 for theta2.
        val whichAns = intRnd.nextInt(2) + 1
        val rndAdd = Random(System.nanoTime())
        val rndAddRtn = rndAdd.nextInt(2) + 1
        val varValues = MutableList(12) { 0.0 }
        val multFactor = MutableList(12) { 0 }
        val varLabels = MutableList(22) { "" }
        val medium1 = moduleValues.getMedium(context)
        var medium2 = moduleValues.getMedium(context)
        // Medium 2 is redrawn until its name differs from medium 1's. This needs at least two
        // differently named media to finish.
        while (medium2.name == medium1.name) {
            medium2 = moduleValues.getMedium(context)
        }
        val n1 = medium1.n
        var n2 = medium2.n
        roundWithLog(moduleValues.cLight, 4)

        // sine of the critical angle between the two media
        val sinC = if (n1 > n2) n2 / n1 else n1 / n2
        // Drawing below sinC keeps every arcsin defined. With n1 = 1.5 and n2 = 1.0, sinC =
        // 0.6667, so sinI = 0.5 gives sinR = 0.75. When n1 < n2, the draw becomes sinR and sinI is
        // scaled up, so n1·sinI = n2·sinR still holds. nextDouble throws unless sinC is above
        // zero.
        var sinI = roundWithLog(Random(System.nanoTime()).nextDouble(sinC), 4)
        val sinR: Double
        if (n1 > n2) {
            sinR = roundWithLog(n1 * sinI / n2, 4)
        } else {
            sinR = sinI
            sinI = roundWithLog(n2 * sinI / n1, 4)
        }
        val theta1 = roundWithLog(Math.asin(sinI) * 180.0 / Math.PI, 2)
        var theta2 = roundWithLog(Math.asin(sinR) * 180.0 / Math.PI, 2)
        // Sines are taken again from the angles rounded to 2 places, so the working shown
        // reproduces from the displayed values.
        var sinOfTheta1 = roundWithLog(Math.sin(theta1 * Math.PI / 180.0), 4)
        var sinOfTheta2 = roundWithLog(Math.sin(theta2 * Math.PI / 180.0), 4)

        // The answer is recomputed from the rounded angles and sines so that it agrees with the
        // numbers shown to the user, not with the unrounded draw.
        when (whichAns) {
            1 -> {
                n2 = roundWithLog(sinOfTheta1 * n1 / sinOfTheta2, 4)
            }

            2 -> {
                theta2 = roundWithLog(Math.asin(sinOfTheta1 * n1 / n2) * 180.0 / Math.PI, 2)
            }
        }

        // Each value is split by calcMultFactor and rebuilt in showCalcSnellsLaw as outputValue ×
        // 10^multFactor. Slots 1 to 5 hold n1, theta1, n2, theta2 and sinC. Slots 11 to 15 hold
        // the short labels for the same values.
        val dbMultN1 = calcMultFactor(n1, true)
        varValues[1] = dbMultN1.outputValue
        multFactor[1] = dbMultN1.multFactor
        varLabels[1] = ""
        varLabels[11] = ""
        val dbMultTheta1 = calcMultFactor(theta1, true)
        varValues[2] = dbMultTheta1.outputValue
        multFactor[2] = dbMultTheta1.multFactor
        varLabels[2] = moduleValues.getDegreesLabel(context, dbMultTheta1.multFactor).long
        varLabels[12] = moduleValues.getDegreesLabel(context, dbMultTheta1.multFactor).short
        val dbMultN2 = calcMultFactor(n2, true)
        varValues[3] = dbMultN2.outputValue
        multFactor[3] = dbMultN2.multFactor
        varLabels[3] = ""
        varLabels[13] = ""
        val dbMultTheta2 = calcMultFactor(theta2, true)
        varValues[4] = dbMultTheta2.outputValue
        multFactor[4] = dbMultTheta2.multFactor
        varLabels[4] = moduleValues.getDegreesLabel(context, dbMultTheta2.multFactor).long
        varLabels[14] = moduleValues.getDegreesLabel(context, dbMultTheta2.multFactor).short
        val dbMultSinC = calcMultFactor(sinC, true)
        varValues[5] = dbMultSinC.outputValue
        multFactor[5] = dbMultSinC.multFactor
        varLabels[5] = moduleValues.getDegreesLabel(context, dbMultSinC.multFactor).long
        varLabels[15] = moduleValues.getDegreesLabel(context, dbMultSinC.multFactor).short
        // Since the names differ, at most one medium carries the generic txtmedium name. For
        // medium 1 that name is replaced by txtanothermedium.
        var medium1Label = context.resources.getString(R.string.optxtintrosl1)
        medium1Label = java.lang.String.format(
            medium1Label, medium2.name, if (medium1.name == context.resources.getString(
                    R.string.txtmedium
                )
            ) context.resources.getString(R.string.txtanothermedium) else medium1.name
        )
        varLabels[0] = medium1Label
        // Slots 20 and 21 hold the names of medium 1 and medium 2, with the generic name replaced
        // by txtthemedium. The !! throws if a name is null.
        varLabels[20] = (if (medium1.name == context.resources.getString(R.string.txtmedium))
            context.resources.getString(R.string.txtthemedium) else medium1.name)!!
        varLabels[21] = (if (medium2.name == context.resources.getString(R.string.txtmedium))
            context.resources.getString(R.string.txtthemedium) else medium2.name)!!
        //return a class of numbers.
        return QuestionFragment.CalcNumbers(
            whichAns,
            rndAddRtn,
            0,
            varValues,
            multFactor,
            varLabels
        )
    }

    /**
     * Returns a string explaining the calculation for Snell's law
     */
    fun showCalcSnellsLaw(
        context: Context,
        calcNumbers: QuestionFragment.CalcNumbers
    ): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        val opValues = MutableList(10) { "" }

        // create answer String
        opValues[1] = stringify(varValues[1] * pow(10, multFactor[1]), 3)
        opValues[2] = stringify(varValues[2] * pow(10, multFactor[2]), 3)
        opValues[3] = stringify(varValues[3] * pow(10, multFactor[3]), 3)
        opValues[4] = stringify(varValues[4] * pow(10, multFactor[4]), 3)
        opValues[5] = stringify(varValues[5] * pow(10, multFactor[5]), 3)
        opValues[6] = stringify(varValues[6] * pow(10, multFactor[6]), 3)
        print(opValues)
        val whichAns = calcNumbers.whichAns
        // There are 19 placeholders. The first three lines are the givens, the fourth is the
        // formula, the fifth is the working with values substituted and the sixth is the result.
        var strCheck =
            "%s %s %s\n" + "%s %s %s\n" + "%s %s %s\n" + "%s\n" + "%s %s %s %s %s %s\n" + "%s %s %s\n"
        // an unknown answer type returns the bare format string
        var calcString = strCheck
        when (whichAns) {
            1 -> {
                calcString = String.format(
                    strCheck,
                    context.resources.getString(R.string.txtlblanswertypen1),
                    opValues[1],
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypetheta1),
                    opValues[2],
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypetheta2),
                    opValues[4],
                    varLabels[14],
                    context.resources.getString(R.string.opformula_text_snell1),
                    context.resources.getString(R.string.txtlblanswertypen2),
                    opValues[1],
                    " × ",
                    "sin(" + opValues[2] + ")",
                    " / ",
                    "sin(" + opValues[4] + ")",
                    context.resources.getString(R.string.txtlblanswertypen2),
                    opValues[3],
                    varLabels[13]
                )
            }

            2 -> {
                calcString = String.format(
                    strCheck,
                    context.resources.getString(R.string.txtlblanswertypen1),
                    opValues[1],
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypetheta1),
                    opValues[2],
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypen2),
                    opValues[3],
                    varLabels[13],
                    context.resources.getString(R.string.opformula_text_snell2),
                    context.resources.getString(R.string.txtlblanswertypetheta2),
                    "arcsin(" + opValues[1],
                    " × ",
                    "sin(" + opValues[2] + ")",
                    " / ",
                    opValues[3] + ")",
                    context.resources.getString(R.string.txtlblanswertypetheta2),
                    opValues[4],
                    varLabels[14]
                )
            }
        }

        return calcString
    }

    /**
     * Returns a question for the critical angle
     */
    fun getQuestionCriticalAngle(context: Context): QuestionFragment.QuestionText {
        //get new numbers
        val Numbers = getNumbersCriticalAngle(context)
        val QuestionText = QuestionFragment.QuestionText()
        print(Numbers.toString())

        val whichAns = Numbers.whichAns
        val varValues = Numbers.varValues
        val varLabels = Numbers.varLabels
        var lblAnswerText: String
        var lblAnswerType: String
        var lblAnswerUnits: String
        var lblQuestionText = ""

        // The argument order must match the placeholders inside the opcritang resource strings.
        // varLabels[0] has already been formatted.
        when (whichAns) {
            1 -> {
                lblQuestionText =
                    varLabels[0] + " " + context.resources.getString(R.string.opcritang1) + " " + context.resources.getString(
                        R.string.calculaterefractiveindexn2
                    ) + "\n"
                lblQuestionText = String.format(
                    lblQuestionText,
                    stringify(varValues[2]),
                    varLabels[2],
                    firstToUpper(varLabels[20] as String),
                    stringify(varValues[1]),
                    varLabels[21]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypen2)
                // Refractive-index unit labels are empty, so for n answers the answer text ends
                // with a trailing space.
                lblAnswerUnits = varLabels[13] as String
                lblAnswerText = stringify(varValues[3]) + " " + lblAnswerUnits
            }

            2 -> {
                lblQuestionText =
                    varLabels[0] + " " + context.resources.getString(R.string.opcritang2) + " " + context.resources.getString(
                        R.string.calculateangleofincidencetheta1
                    ) + "\n"
                lblQuestionText = String.format(
                    lblQuestionText,
                    firstToUpper(varLabels[20] as String),
                    stringify(varValues[1]),
                    varLabels[21],
                    stringify(varValues[3])
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypetheta1)
                lblAnswerUnits = varLabels[12] as String
                lblAnswerText = stringify(varValues[2]) + " " + lblAnswerUnits
            }

            3 -> {
                lblQuestionText =
                    varLabels[0] + " " + context.resources.getString(R.string.opcritang3) + " " + context.resources.getString(
                        R.string.calculaterefractiveindexn1
                    ) + "\n"
                lblQuestionText = String.format(
                    lblQuestionText,
                    stringify(varValues[2]),
                    varLabels[2],
                    firstToUpper(varLabels[21] as String),
                    stringify(varValues[3]),
                    varLabels[20]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypen1)
                lblAnswerUnits = varLabels[11] as String
                lblAnswerText = stringify(varValues[1]) + " " + lblAnswerUnits
            }

            else -> {
                lblQuestionText = ""
                lblAnswerText = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }
        // The formula resource is looked up by name. Only answers 1 to 3 have a matching resource,
        // and getString throws if getIdentifier returns 0.
        val strFormula: String =
            "opformula_text_critang$whichAns"
        val resKey = context.resources.getIdentifier(strFormula, "string", context.packageName)
        val lblFormulaText = context.resources.getString(resKey)
        QuestionText.lblFormulaText = lblFormulaText
        QuestionText.lblQuestionText = lblQuestionText
        QuestionText.lblAnswerCheck = lblAnswerText
        QuestionText.lblAnswerType = lblAnswerType
        QuestionText.lblAnswerUnits = lblAnswerUnits
        QuestionText.calcNumbers = Numbers
        return QuestionText
    }

    /**
     * Returns a set of number for a critical angle question
     */
    fun getNumbersCriticalAngle(context: Context): QuestionFragment.CalcNumbers {
        //common values
        val intRnd = Random(System.nanoTime())
        // Answer 1 asks for n2, answer 2 for thetaC and answer 3 for n1.
        val whichAns = intRnd.nextInt(3) + 1
        val rndAdd = Random(System.nanoTime())
        val rndAddRtn = rndAdd.nextInt(2) + 1
        val varValues = MutableList(12) { 0.0 }
        val multFactor = MutableList(12) { 0 }
        val varLabels = MutableList(22) { "" }

        //first we need to get a Snell's law calculation
        val snellsQuestion = getNumbersSnellsLaw(context)
        val snellsOpValues = snellsQuestion.varValues
        val snellsMultFactor = snellsQuestion.multFactor
        val snellsVarLabels = snellsQuestion.varLabels

        // A critical angle exists only from the denser medium, so n1 becomes the larger index and
        // n2 the smaller. This compares the stored outputValues.
        var n1 = if (snellsOpValues[1] > snellsOpValues[3]) snellsOpValues[1] else snellsOpValues[3]
        var n2 = if (snellsOpValues[1] > snellsOpValues[3]) snellsOpValues[3] else snellsOpValues[1]

        val sinR = roundWithLog(snellsOpValues[5], 4)
        var thetaC = roundWithLog(Math.asin(sinR) * 180.0 / Math.PI, 3)

        // Each case rederives its unknown from the rounded givens. The 1.0 is sin 90°. For case 3,
        // n2 = 1.0 and sinR = 0.6667 give n1 ≈ 1.4999.
        if (whichAns == 1) n2 = roundWithLog(sinR * n1 / 1.0, 4)
        else if (whichAns == 2) thetaC = roundWithLog(Math.asin(1.0 * n2 / n1) * 180.0 / Math.PI, 2)
        else if (whichAns == 3) n1 = roundWithLog(1.0 * n2 / sinR, 4)

        // If the Snell's draw had the less dense medium first, the name slots are swapped so that
        // slot 20 names the denser medium, matching n1.
        if (snellsOpValues[1] < snellsOpValues[3]) {
            val tmp = snellsVarLabels[20]
            snellsVarLabels[20] = snellsVarLabels[21]
            snellsVarLabels[21] = tmp
            if (snellsVarLabels[20] == context.resources.getString(R.string.txtthemedium)) {
                snellsVarLabels[20] = context.resources.getString(R.string.txtmedium)
            }
            if (snellsVarLabels[21] == context.resources.getString(R.string.txtmedium)) {
                snellsVarLabels[21] = context.resources.getString(R.string.txtthemedium)
            }
        }

        // Slots 1 to 4 now hold n1, thetaC, n2 and 90°, the refracted angle at critical incidence.
        val dbMultN1 = calcMultFactor(n1, true)
        snellsOpValues[1] = dbMultN1.outputValue
        snellsMultFactor[1] = dbMultN1.multFactor
        val dbMultThetaC = calcMultFactor(thetaC, true)
        snellsOpValues[2] = dbMultThetaC.outputValue
        snellsMultFactor[2] = dbMultThetaC.multFactor
        val dbMultN2 = calcMultFactor(n2, true)
        snellsOpValues[3] = dbMultN2.outputValue
        snellsMultFactor[3] = dbMultN2.multFactor
        val dbMult90 = calcMultFactor(90.0, true)
        snellsOpValues[4] = dbMult90.outputValue
        snellsMultFactor[4] = dbMult90.multFactor

        // The intro names the less dense medium first, then the denser one.
        var medium1Label = context.resources.getString(R.string.optxtintroca1)
        medium1Label = java.lang.String.format(
            medium1Label, snellsVarLabels[21],
            snellsVarLabels[20]
        )
        snellsVarLabels[0] = medium1Label

        //return a class of numbers.
        return QuestionFragment.CalcNumbers(
            whichAns,
            rndAddRtn,
            0,
            snellsOpValues,
            snellsMultFactor,
            snellsVarLabels
        )
    }
}
