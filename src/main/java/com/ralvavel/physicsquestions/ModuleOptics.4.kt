package com.ralvavel.physicsquestions

import android.content.Context

import com.ralvavel.physicsquestions.ui.QuestionFragment

import kotlin.random.Random

class ModuleOptics {
    private val moduleValues = ModuleValues()

    fun showCalcLensEquation(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // unpack the variable values
        val varValues = calcNumbers.varValues
        val varMultFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // convert the calculated values to strings
        val numberOfValues = 10
        // Ten slots are made, but only indices 1 to 3 are filled below. The rest stay empty
        // strings.
        val varStrings = MutableList<Any>(numberOfValues) {""}


        for (index in varStrings.indices) {
            when (index) {
                // f, object distance and image distance
                1, 2, 3 -> varStrings[index] = stringify(varValues[index])
            }
        }
        print(varStrings)
        // an unknown answer type returns the unfilled format string
        val readOutText = when (calcNumbers.whichAns) {
            // Each branch lists the two known quantities and then solves for the one named by
            // whichAns. Values 1 to 3 take their short labels from 11 to 13, ten places further
            // on.
            1 -> String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeo),
                varStrings[2], varLabels[12],
                context.resources.getString(R.string.txtlblanswertypei),
                varStrings[3], varLabels[13],
                context.resources.getString(R.string.opformula_text_magnif1),
                context.resources.getString(R.string.txtlblanswertypef),
                "1 / ", "(1 / " + varStrings[2], " + ","1 / " + varStrings[3] + ")",
                context.resources.getString(R.string.txtlblanswertypef),
                varStrings[1], varLabels[11]
            )

            2 -> String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                varStrings[1], varLabels[11],
                context.resources.getString(R.string.txtlblanswertypei),
                varStrings[3], varLabels[13],
                context.resources.getString(R.string.opformula_text_magnif2),
                context.resources.getString(R.string.txtlblanswertypeo),
                "1 / ", "(1 / " + varStrings[1], " - ","1 / " + varStrings[3] + ")",
                context.resources.getString(R.string.txtlblanswertypeo),
                varStrings[2], varLabels[12]
            )

            3 -> String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                varStrings[1], varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeo),
                varStrings[2], varLabels[12],
                context.resources.getString(R.string.opformula_text_magnif3),
                context.resources.getString(R.string.txtlblanswertypei),
                "1 / ", "(1 / " + varStrings[1], " - ","1 / " + varStrings[2] + ")",
                context.resources.getString(R.string.txtlblanswertypei),
                varStrings[3], varLabels[13]
            )

            else -> "%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s\n%s %s %s\n"
        }
        return readOutText
    }

    fun getQuestionLensmakersFormula(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersLensmakersFormula(context)
        val questionText = QuestionFragment.QuestionText()
        val finishValuesStr = calcNumbers.toString()
        print(finishValuesStr)
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        // The title is joined to the resource text before String.format runs, so any % in it is
        // read as part of the format.
        val title = varLabels[0].toString()
        var questionTxt = ""
        var answerCheck = ""
        var answerType = ""
        var answerUnits =""
        var lblFormulaText: String
        // whichAns 1 to 5 chooses the unknown: f, the denser index, the less dense index, R1 or
        // R2. Any other value leaves every text empty. The formula lookup after this block also
        // needs a string resource named opformula_text_lensmak followed by the same number.
        when (whichAns) {
            1 -> {
                val varStrings: List<Any> = listOf(stringify(varValues[4]), varLabels[4],
                    stringify(varValues[5]), varLabels[5],
                    firstToUpper(varLabels[21].toString()),
                    stringify((varValues[2])),firstToUpper(varLabels[20].toString()),
                    stringify((varValues[3])), varLabels[1])
                questionTxt = title + " " + context.resources.getString(R.string.oplensmaker1) + "\n" +
                        context.resources.getString(R.string.calculatefocallengthf) + "\n"
                // The order of varStrings must match the placeholders in oplensmaker1 and
                // calculatefocallengthf. Labels 20 and 21 hold the less dense and denser medium
                // names.
                questionTxt = String.format(questionTxt, *varStrings.toTypedArray())
                // The units are the short label of the unknown (index plus 10). For the refractive
                // index answers that label is empty, so answerCheck ends in a trailing space.
                answerUnits = varLabels[11].toString()
                answerType = context.resources.getString(R.string.txtlblanswertypef)
                answerCheck = stringify(varValues[1]) + " " + answerUnits
            }

            2 -> {
                val varStrings: List<Any> = listOf(stringify(varValues[4]), varLabels[4],
                    stringify(varValues[5]), varLabels[5],
                    stringify((varValues[1])), varLabels[1],
                    firstToUpper(varLabels[20].toString()),
                    stringify((varValues[3])))
                questionTxt = title + " " + context.resources.getString(R.string.oplensmaker2) + "\n" +
                        context.resources.getString(R.string.calculaterefractiveindexnlens) + "\n"
                questionTxt = String.format(questionTxt, *varStrings.toTypedArray())
                answerUnits = varLabels[12].toString()
                answerType = context.resources.getString(R.string.txtlblanswertypenlens)
                answerCheck = stringify(varValues[2]) + " " + answerUnits
            }

            3 -> {
                val varStrings: List<Any> = listOf(stringify(varValues[4]), varLabels[4],
                    stringify(varValues[5]), varLabels[5],
                    stringify((varValues[1])), varLabels[1],
                    firstToUpper(varLabels[21].toString()),
                    stringify((varValues[2])), varLabels[20])
                questionTxt = title + " " + context.resources.getString(R.string.oplensmaker3) + "\n" +
                        context.resources.getString(R.string.calculaterefractiveindexn0) + "\n"
                questionTxt = String.format(questionTxt, *varStrings.toTypedArray())
                answerUnits = varLabels[13].toString()
                answerType = context.resources.getString(R.string.txtlblanswertypen0)
                answerCheck = stringify(varValues[3]) + " " + answerUnits
            }

            4 -> {
                val varStrings: List<Any> = listOf(stringify(varValues[1]), varLabels[1],
                    stringify(varValues[5]), varLabels[5],
                    firstToUpper(varLabels[21].toString()),
                    stringify((varValues[2])),firstToUpper(varLabels[20].toString()),
                    stringify((varValues[3])), varLabels[4])
                questionTxt = title + " " + context.resources.getString(R.string.oplensmaker4) + "\n" +
                        context.resources.getString(R.string.calculateradiusofcurvatureR1) + "\n"
                questionTxt = String.format(questionTxt, *varStrings.toTypedArray())
                answerUnits = varLabels[14].toString()
                answerType = context.resources.getString(R.string.txtlblanswertypeR1)
                answerCheck = stringify(varValues[4]) + " " + answerUnits
            }

            5 -> {
                val varStrings: List<Any> = listOf(stringify(varValues[1]), varLabels[1],
                    stringify(varValues[4]), varLabels[4],
                    firstToUpper(varLabels[21].toString()),
                    stringify((varValues[2])),firstToUpper(varLabels[20].toString()),
                    stringify((varValues[3])), varLabels[5])
                questionTxt = title + " " + context.resources.getString(R.string.oplensmaker5) + "\n" +
                        context.resources.getString(R.string.calculateradiusofcurvatureR2) + "\n"
                questionTxt = String.format(questionTxt, *varStrings.toTypedArray())
                answerUnits = varLabels[15].toString()
                answerType = context.resources.getString(R.string.txtlblanswertypeR2)
                answerCheck = stringify(varValues[5]) + " " + answerUnits
            }
        }

        // get the formula text - as a string resource
        lblFormulaText = context.resources.getString(
            context.resources.getIdentifier("opformula_text_lensmak$whichAns", "string", context.packageName)
        )

        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = questionTxt
        questionText.lblAnswerCheck = answerCheck
        questionText.lblAnswerType = answerType
        questionText.lblAnswerUnits = answerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    fun getNumbersLensmakersFormula(context: Context): QuestionFragment.CalcNumbers {
        // read the quiz type
        val maxQuizType = 5
        val minIndex1 = 1
        // nextInt(5) + 1 gives 1 to 5, one value for each unknown in the question builder.
        val whichAns = (Random(
            System.nanoTime()
        ).nextInt(maxQuizType) + minIndex1)

        val maxRandomIndex = 2
        // This gives 1 or 2.
        val questionFormatIndex =
            (Random(System.nanoTime()).nextInt(maxRandomIndex) + minIndex1)

        val numberOfVars = 12
        // Only slots 1 to 5 are written. Slot 0 and slots 6 to 11 stay 0.0.
        val varValues = MutableList(numberOfVars) { 0.0 }
        val varMultFactor = MutableList(numberOfVars) { 0 }

        // Make a list of the size of the data returned to this function
        val numberOfLabels = 22
        // Slot 0 is the title, 1 to 5 are long unit labels, 11 to 15 are short ones, 20 is the
        // less dense medium name and 21 is the denser one.
        val varLabels = MutableList(numberOfLabels) { "" }
        // the short labels are stored 10 places after the long labels
        val shortLabelOffset = 10

        // sort the two media into the denser and the less dense one
        val lensType = moduleValues.getMedium(context, true)
        var nDenser = lensType.n
        var nLessDenser = lensType.nLens
        val nLabel: String
        val dLabel: String
        // Equal indices go to the else branch, which treats nLens as the denser.
        if (lensType.n > lensType.nLens) {
            nLabel = lensType.name
            dLabel = lensType.nameLens
        } else {
            nLabel = lensType.nameLens
            dLabel = lensType.name
            nDenser = lensType.nLens
            nLessDenser = lensType.n
        }

        val minM = -2
        val maxR = 40.0

        val fIndex = 1
        val nDenserIndex = 2
        val nLessDenserIndex = 3
        val R1Index = 4
        val R2Index = 5

        // R1 is positive and R2 is negative
        var R1 = roundWithLog(Random(System.nanoTime()).nextDouble(maxR), 2)
        var R2 = roundWithLog(-Random(System.nanoTime()).nextDouble(maxR), 2)

        val nDifference = nDenser - nLessDenser
        val invR1 = 1 / R1
        val invR2 = 1 / R2
        val curvature = invR1 - invR2
        // Lensmaker's formula: 1/f = (nDenser - nLessDenser) / nLessDenser × (1/R1 - 1/R2). For
        // example, with 1.5 and 1.0, R1 = 20 and R2 = -20, the curvature is 0.1, 1/f = 0.5 × 0.1 =
        // 0.05 and f = 20.
        val focalLength = 1 / (nDifference / nLessDenser * curvature)
        var f = roundWithLog(focalLength, 2)

        //   Now find the result from the formula and recalculate the value chosen to be the answer
        when (whichAns) {
            1 -> {
                // f to two decimal places
                f = roundWithLog(focalLength, 2)
            }

            2 -> {
                // With f = 20, curvature 0.1 and nLessDenser 1.0: 1.0 / 20 / 0.1 + 1.0 = 1.5.
                nDenser = roundWithLog(nLessDenser / f / curvature + nLessDenser, 4)
            }

            3 -> {
                // 1.5 / (1 / 20 / 0.1 + 1) = 1.5 / 1.5 = 1.0.
                nLessDenser = roundWithLog(nDenser / (1 / f / curvature + 1), 4)
            }

            4 -> {
                // nDifference and invR2 come from before the rounding of f. For example, 1 / (1.0
                // / (0.5 × 20) - 0.05) = 1 / 0.05 = 20.
                R1 = roundWithLog(1 / (nLessDenser / (nDifference * f) + invR2), 2)
            }

            5 -> {
                // 1 / (0.05 - 1.0 / (0.5 × 20)) = 1 / -0.05 = -20.
                R2 = roundWithLog(1 / (invR1 - nLessDenser / (nDifference * f)), 2)
            }
        }

        //   Output
        var factor = calcMultFactor(f, true, minMult = minM)
        varValues[fIndex] = factor.outputValue
        varMultFactor[fIndex] = factor.multFactor

        varLabels[fIndex] = moduleValues.getMetresLabel(context, factor.multFactor).long
        varLabels[fIndex + shortLabelOffset] = moduleValues.getMetresLabel(context, factor.multFactor).short

        // n values have no units
        factor = calcMultFactor(nDenser, true)
        varValues[nDenserIndex] = factor.outputValue
        varMultFactor[nDenserIndex] = factor.multFactor
        // The empty labels make the units empty for the n answers.
        varLabels[nDenserIndex] = ""
        varLabels[nDenserIndex + shortLabelOffset] = ""

        factor = calcMultFactor(nLessDenser, true)
        varValues[nLessDenserIndex] = factor.outputValue
        varMultFactor[nLessDenserIndex] = factor.multFactor
        varLabels[nLessDenserIndex] = ""
        varLabels[nLessDenserIndex + shortLabelOffset] = ""

        // R values have units 'x 10^n m'
        factor = calcMultFactor(R1, true, minMult = minM)
        varValues[R1Index] = factor.outputValue
        varMultFactor[R1Index] = factor.multFactor

        varLabels[R1Index] = moduleValues.getMetresLabel(context, factor.multFactor).long
        varLabels[R1Index + shortLabelOffset] = moduleValues.getMetresLabel(context, factor.multFactor).short

        factor = calcMultFactor(R2, true, minMult = minM)
        varValues[R2Index] = factor.outputValue
        varMultFactor[R2Index] = factor.multFactor

        varLabels[R2Index] = moduleValues.getMetresLabel(context, factor.multFactor).long
        varLabels[R2Index + shortLabelOffset] = moduleValues.getMetresLabel(context, factor.multFactor).short

        // The denser medium's name goes into the intro. The generic medium wording is swapped for
        // the "another medium" text.
        varLabels[0] = String.format(
            context.resources.getString(R.string.optxtintrolf1),
            if (nLabel ==  context.resources.getString(R.string.txtmedium))
                    context.resources.getString(R.string.txtanothermedium)
                else nLabel
        )
        //Choose the text according to whether the less dense medium has a name beginning with a vowel or not
        if (dLabel == context.resources.getString(R.string.txtmedium)) {
            // A generic medium gets the "another medium" text and no article.
            varLabels[0] = varLabels[0] + " " + context.resources.getString(R.string.txtanothermedium)
        } else if (dLabel.take(2) == "a ") {
            varLabels[0] = varLabels[0] + " " + dLabel
        } else if (listOf("a", "e", "i", "o", "u").indexOf(dLabel[0].toString()) != -1) {
            varLabels[0] = varLabels[0] + " " + context.resources.getString(R.string.txtan) +
                    " " + dLabel + " " + context.resources.getString(R.string.txtnoamedium)
        } else {
            varLabels[0] = varLabels[0] + " " + context.resources.getString(R.string.txta) +
                    " " + dLabel + " " + context.resources.getString(R.string.txtnoamedium)
        }

        // The question builders read these through firstToUpper. A generic medium becomes "the
        // medium" text.
        if (dLabel ==  context.resources.getString(R.string.txtmedium))
            varLabels[20] = context.resources.getString(R.string.txtthemedium)
        else varLabels[20] = dLabel
        if (nLabel ==  context.resources.getString(R.string.txtmedium))
            varLabels[21] = context.resources.getString(R.string.txtthemedium)
        else varLabels[21] = nLabel

        return QuestionFragment.CalcNumbers(whichAns, questionFormatIndex, 0, varValues,
            varMultFactor, varLabels)
    }
}
