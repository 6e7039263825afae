package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.random.Random

class ModuleSpecialRelativity {
    private val moduleValues = ModuleValues()

    // Time Dilation
    // Function to get the question for time dilation
    fun getQuestionTimeDilation(context: Context): QuestionText {
        // The numbers are generated first, and the text below reads them by fixed index. Any
        // change to the index layout in getNumbersTimeDilation must be made here and in
        // showCalcTimeDilation too.
        val calcNumbers = getNumbersTimeDilation(context)
        val questionText = QuestionText()

        // Generate the text
        print(calcNumbers.toString())
        val whichAnswer = calcNumbers.whichAns
        val whichQuestion = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        val lastVarLabel = varLabels[0] as String
        var questionTemplate = ""
        var questionText1 = ""
        var answerType = ""
        var answerUnits = ""
        // A val must be assigned exactly once on every path, which is why the else branch sets
        // answerCheck as well.
        val answerCheck: String
        when (whichAnswer) {
            1 -> {
                // The value of c is shown only for metres per second. As a fraction of c it is 1
                // and adds nothing.
                questionTemplate = (lastVarLabel + " " +
                        context.resources.getString(R.string.srtimedil1) + " " +
                        context.resources.getString(R.string.calculateapparenttimetasseenbyobserver) +
                        "\n" +
                        if (whichQuestion == 2)
                            context.resources.getString(R.string.txtlblanswertypec) +
                                    " " + stringify(varValues[5] as Double, 3) +
                                    " " + varLabels[15] as String
                        else
                            "")
                // The arguments must follow the placeholder order in srtimedil1 and the appended
                // prompt. The c line is concatenated into the template before formatting, so any
                // '%' in it would be read as a format specifier.
                questionText1 = String.format(
                    questionTemplate,
                    stringify(varValues[2] as Double, 3), varLabels[2],
                    stringify(varValues[3] as Double, 3), varLabels[3],
                    varLabels[1]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypet)
                answerUnits = varLabels[11] as String
                answerCheck = stringify(varValues[1] as Double, 3) + " " + answerUnits
            }
            2 -> {
                questionTemplate = (lastVarLabel + " " +
                        context.resources.getString(R.string.srtimedil2) + " " +
                        context.resources.getString(R.string.calculatetimet0experienced) +
                        "\n" +
                        if (whichQuestion == 2)
                            context.resources.getString(R.string.txtlblanswertypec) +
                                    " " + stringify(varValues[5] as Double, 3) +
                                    " " + varLabels[15] as String
                        else
                            "")
                questionText1 = String.format(
                    questionTemplate,
                    stringify(varValues[3] as Double, 3), varLabels[3],
                    stringify(varValues[1] as Double, 3), varLabels[1],
                    (varLabels[20] as String).firstToLower(), varLabels[2]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypet0)
                answerUnits = varLabels[12] as String
                answerCheck = stringify(varValues[2] as Double, 3) + " " + answerUnits
            }
            // Case 3 and case 4 share the srtimedil3 wording. Only case 3 adds the c line for
            // metres per second, because the velocity answer needs it.
            3 -> {
                questionTemplate = (lastVarLabel + " " +
                        context.resources.getString(R.string.srtimedil3) + " " +
                        if (whichQuestion == 1)
                            context.resources.getString(R.string.calculatevelocityvofthingrelativetoc) +
                                    "\n"
                        else
                            context.resources.getString(R.string.calculatevelocityvofthing) +
                                    "\n" +
                                    context.resources.getString(R.string.txtlblanswertypec) +
                                    " " + stringify(varValues[5] as Double, 3) +
                                    " " + varLabels[15] as String)
                questionText1 = String.format(
                    questionTemplate,
                    stringify(varValues[2] as Double, 3), varLabels[2],
                    (varLabels[20] as String).firstToLower(),
                    stringify(varValues[1] as Double, 3), varLabels[1],
                    (varLabels[20] as String).firstToLower(), varLabels[3]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypev)
                answerUnits = varLabels[13] as String
                answerCheck = stringify(varValues[3] as Double, 3) + " " + answerUnits
            }
            4 -> {
                questionTemplate = (lastVarLabel + " " +
                        context.resources.getString(R.string.srtimedil3) + " " +
                        context.resources.getString(R.string.calculatelorentzfactorgamma) + "\n")
                // Case 4 passes srtimedil3 only five arguments, while case 3 passes seven. That
                // string plus the gamma prompt may use at most five placeholders: String.format
                // throws when arguments run out and ignores any extras.
                questionText1 = String.format(
                    questionTemplate,
                    stringify(varValues[2] as Double, 3), varLabels[2],
                    (varLabels[20] as String).firstToLower(),
                    stringify(varValues[1] as Double, 3), varLabels[1]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypegamma)
                answerUnits = varLabels[14] as String
                answerCheck = stringify(varValues[4] as Double, 3) + " " + answerUnits
            }
            else -> {
                answerType = ""
                answerUnits = ""
                answerCheck = ""
            }
        }

        // Get the formula text
        val lblFormulaText = context.resources.getString(
            context.resources.getIdentifier(
                "srformula_text_timdil$whichAnswer", "string",
                context.packageName
            )
        )
        // The formula string is looked up by name from whichAnswer, so srformula_text_timdil1 to 4
        // must all exist. getIdentifier returns 0 for a missing name, and getString then throws.
        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = questionText1
        questionText.lblAnswerCheck = answerCheck
        questionText.lblAnswerType = answerType
        questionText.lblAnswerUnits = answerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    // Function to get numbers for time dilation
    fun getNumbersTimeDilation(context: Context): CalcNumbers {
        // Which answer do we want - time t', time t_0 experienced, velocity or Lorentz factor?
        // 1 = time t'
        // 2 = time t_0
        // 3 = velocity
        // 4 = Lorentz factor
        var whichAnswer = Random(System.nanoTime()).nextInt(4) + 1
        // Which question do we want - velocities as a fraction of c (1) or in metres per second (2)
        val whichQuestion = Random(System.nanoTime()).nextInt(2) + 1

        // Set up the variable values
        val varValues = MutableList(12) { 0.0 }
        // Each multFactor entry is a power-of-ten exponent for the varValues entry at the same
        // index. Indices 1 to 5 hold t, t0, v, gamma and c.
        val multFactor = MutableList(12) { 0 }

        // Set up the variable labels
        val varLabels = MutableList(22) { "" }

        // Pick the answer again for the Lorentz factor when milli/kilo prefixes are in use
        if (whichAnswer == 4 && (moduleValues.isMilliKilo || moduleValues.isMilliKilo)) {
            // This is a single re-draw, uniform over 1 to 4 again, so the Lorentz factor answer
            // can still come up.
            whichAnswer = Random(System.nanoTime()).nextInt(4) + 1
        }

        // Get c, beta and the Lorentz factor
        val (tC, tBeta, tLorentzGamma) = moduleValues.CVGamma
        // Set up a multiplication factor for this
        val itemp = Random(System.nanoTime()).nextInt(7)
        // The base time t0 is a random value below 10 scaled by 10^0 to 10^6, so it ranges up to
        // just under ten million seconds. For example itemp = 3 with a draw of 4.567 gives 4567.
        var temp = Random(System.nanoTime()).nextDouble(10.0) * pow(10, itemp)
        temp = roundWithLog(temp, 3)
        // Time t seen by the observer
        val resultBetaC = calcMultFactor(roundWithLog(temp * tLorentzGamma, 3), true)
        // calcMultFactor splits the value into a display number and a power-of-ten exponent. The
        // exponent also picks the unit prefix for both the long label (index n) and the short
        // label (index n + 10).
        varValues[1] = resultBetaC.outputValue
        multFactor[1] = resultBetaC.multFactor
        varLabels[1] = moduleValues.getSecondsLabel(context, resultBetaC.multFactor).long
        varLabels[11] = moduleValues.getSecondsLabel(context, resultBetaC.multFactor).short
        // Convert the time to get t_0
        val resultInputT0 = calcMultFactor(temp, true)
        varValues[2] = resultInputT0.outputValue
        multFactor[2] = resultInputT0.multFactor
        varLabels[2] = moduleValues.getSecondsLabel(context, resultInputT0.multFactor).long
        varLabels[12] = moduleValues.getSecondsLabel(context, resultInputT0.multFactor).short
        // Print the correct velocity
        val resultVelocity = calcMultFactor(
            if (whichQuestion == 1)
                tBeta
            else
                roundWithLog(tBeta * tC, 3),
            true
        )
        varValues[3] = resultVelocity.outputValue
        multFactor[3] = resultVelocity.multFactor
        // Get the velocity label
        varLabels[3] = if (whichQuestion == 1)
            moduleValues.getCLabel(context, resultVelocity.multFactor).long
        else
            moduleValues.getMetresPerSecondLabel(context, resultVelocity.multFactor)
                .long
        varLabels[13] = if (whichQuestion == 1)
            moduleValues.getCLabel(context, resultVelocity.multFactor).short
        else
            moduleValues.getMetresPerSecondLabel(context, resultVelocity.multFactor)
                .short
        // Convert the Lorentz factor
        val resultLorentzFactor = calcMultFactor(tLorentzGamma, true)
        varValues[4] = resultLorentzFactor.outputValue
        multFactor[4] = resultLorentzFactor.multFactor
        // The Lorentz factor has no unit. Its labels stay empty, so the answer check ends with a
        // trailing space.
        varLabels[4] = ""
        varLabels[14] = ""
        // Print the speed of light
        val resultClight = calcMultFactor(
            if (whichQuestion == 1) 1.0 else roundWithLog(moduleValues.CLight, 3),
            true
        )
        varValues[5] = resultClight.outputValue
        multFactor[5] = resultClight.multFactor
        // Get the label
        varLabels[5] = if (whichQuestion == 1)
            moduleValues.getCLabel(context, resultClight.multFactor).long
        else
            moduleValues.getMetresPerSecondLabel(context, resultClight.multFactor).long
        varLabels[15] = if (whichQuestion == 1)
            moduleValues.getCLabel(context, resultClight.multFactor).short
        else
            moduleValues.getMetresPerSecondLabel(context, resultClight.multFactor).short

        // nextInt(3) returns 0 to 2, so one branch always runs. Index 0 holds the intro sentence
        // and index 20 its matching phrase, which is lower-cased with firstToLower where it sits
        // mid-sentence.
        when (Random(System.nanoTime()).nextInt(3)) {
            0 -> {
                varLabels[0] = context.resources.getString(R.string.srtxtintro7)
                varLabels[20] = context.resources.getString(R.string.srtxtintro17)
            }
            1 -> {
                varLabels[0] = context.resources.getString(R.string.srtxtintro8)
                varLabels[20] = context.resources.getString(R.string.srtxtintro18)
            }
            2 -> {
                varLabels[0] = context.resources.getString(R.string.srtxtintro9)
                varLabels[20] = context.resources.getString(R.string.srtxtintro19)
            }
        }

        // The CalcNumbers returned here are carried with the question text so that
        // showCalcTimeDilation can rebuild the working from the same values.
        return CalcNumbers(
            whichAnswer,
            whichQuestion,
            0,
            varValues,
            multFactor,
            varLabels
        )
    }

    // Show calculations for time dilation question
    fun showCalcTimeDilation(context: Context, calcNumbers: CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Print all the values with correct multiplication factors etc
        val printValues = MutableList(10) { "" }
        // The working shows plain values rebuilt as outputValue × 10^multFactor, with four figures
        // where the answers use three. This only holds if each exponent stored in multFactor
        // matches the prefix used for that value's label.
        printValues[1] = stringify(varValues[1] as Double * pow(10, multFactor[1] as Int), 4)
        printValues[2] = stringify(varValues[2] as Double * pow(10, multFactor[2] as Int), 4)
        printValues[3] = stringify(varValues[3] as Double * pow(10, multFactor[3] as Int), 4)
        printValues[4] = stringify(varValues[4] as Double * pow(10, multFactor[4] as Int), 4)
        printValues[5] = stringify(varValues[5] as Double * pow(10, multFactor[5] as Int), 4)
        print(printValues)

        // Write the text
        var answerText = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // Which answer do we want - time t', time t experienced, velocity or Lorentz factor?
        when (calcNumbers.whichAns) {
            // 1 = time t'
            1 -> answerText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypet0),
                stringify(varValues[2] as Double, 3), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3] as Double, 3), varLabels[13],
                context.resources.getString(R.string.txtlblanswertypec),
                stringify(varValues[5] as Double, 3), varLabels[15],
                context.resources.getString(R.string.srformula_text_timdil1),
                context.resources.getString(R.string.txtlblanswertypet),
                printValues[2] + " / \u221A(",
                "1 - (" + printValues[3] + ")\u00B2 / (",
                printValues[5] + ")\u00B2 )",
                context.resources.getString(R.string.txtlblanswertypet),
                stringify(varValues[1] as Double, 3), varLabels[11]
            )
            // 2 = time t_0 experienced
            2 -> answerText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypet),
                stringify(varValues[1] as Double, 3), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3] as Double, 3), varLabels[13],
                context.resources.getString(R.string.txtlblanswertypec),
                stringify(varValues[5] as Double, 3), varLabels[15],
                context.resources.getString(R.string.srformula_text_timdil2),
                context.resources.getString(R.string.txtlblanswertypet0),
                printValues[1] + " \u00d7 √(",
                "1 - (" + printValues[3] + ")\u00b2 / (",
                printValues[5] + ")\u00b2 )",
                context.resources.getString(R.string.txtlblanswertypet0),
                stringify(varValues[2] as Double, 3), varLabels[12]
            )
            // 3 = velocity
            3 -> answerText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypet),
                stringify(varValues[1] as Double, 3), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypet0),
                stringify(varValues[2] as Double, 3), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypec),
                stringify(varValues[5] as Double, 3), varLabels[15],
                context.resources.getString(R.string.srformula_text_timdil3),
                context.resources.getString(R.string.txtlblanswertypev),
                printValues[5] + " × √(",
                "1 - (" + printValues[2] + ")\u00b2 / (",
                printValues[1] + ")\u00b2 )",
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3] as Double, 3), varLabels[13]
            )
            // 4 = Lorentz factor
            4 -> answerText = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypet),
                stringify(varValues[1] as Double, 3), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypet0),
                stringify(varValues[2] as Double, 3), varLabels[12],
                context.resources.getString(R.string.srformula_text_timdil4),
                context.resources.getString(R.string.txtlblanswertypegamma),
                printValues[1], " / ", printValues[2],
                context.resources.getString(R.string.txtlblanswertypegamma),
                stringify(varValues[4] as Double, 3), varLabels[14]
            )
        }
        return answerText
    }
}
