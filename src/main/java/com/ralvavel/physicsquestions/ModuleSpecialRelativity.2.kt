package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.random.Random

// Questions dealing with Special Relativity
class ModuleSpecialRelativity (private val moduleValues: ModuleValues) {

    // Get the text for a Lorentz Factor topic question
    fun getQuestionLorentzTransformation(context : Context) : QuestionText
    {
        val calcNumbers = getNumbersLorentzTransformation(context)

        var questionStr: String
        var answerCheckStr = ""
        var answerType = ""

        var answerCheck2 = ""

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val calcAnswers = calcNumbers.varValues
        val calcLabels = calcNumbers.varLabels

        // The intro and question strings act as the format, so srlorentz1 carries the placeholders
        // that v and its label fill. The c line is added only for whichQues 2, because with
        // whichQues 1 v is already a fraction of c.
        when (whichAns) {
            1 -> {
                // find gamma
                questionStr = String.format(
                    calcLabels[0] as String
                            + " "
                            + context.resources.getString(R.string.srlorentz1)
                            + " "
                            + context.resources.getString(R.string.calculatelorentzfactorgamma)
                            + "\n"
                            + (if (whichQues == 2)
                                context.resources.getString(R.string.txtlblanswertypec)
                                 + " "
                                 + stringify((calcAnswers[3] as Double), 3)
                                 + " "
                                 + calcLabels[13] as String
                            else
                                ""),
                    stringify(calcAnswers[2] as Double, 3),
                    calcLabels[2])

                answerType = context.resources.getString(R.string.txtlblanswertypegamma)
                answerCheck2 = calcLabels[11] as String
                // The answer unit is labels[11], which is always empty because gamma has no unit.
                answerCheckStr = "${stringify((calcAnswers[1] as Double))} $answerCheck2"
            }

            2 -> {
                // find v
                questionStr = String.format("%s %s %s",
                    calcLabels[0] as String,
                    context.resources.getString(R.string.srlorentz2),
                    if (whichQues == 1)
                        context.resources.getString(R.string.calculatevelocityvrelativetoc) + "\n"
                    else
                        context.resources.getString(R.string.calculatevelocityv) + "\n")
                // The c line is always appended here. Placeholders in srlorentz2 are still
                // unfilled at this point.
                questionStr = String.format("%s%s %s",
                    questionStr,
                    context.resources.getString(R.string.txtlblanswertypec),
                    stringify((calcAnswers[3] as Double), 3)) + " " + (calcLabels[13] as String)
                // This second pass fills srlorentz2's placeholders with gamma and v's unit label.
                questionStr = String.format(questionStr,
                    stringify((calcAnswers[1] as Double)),
                    calcLabels[2])
                answerType = context.resources.getString(R.string.txtlblanswertypev)
                answerCheck2 = calcLabels[12] as String
                answerCheckStr = "${stringify((calcAnswers[2] as Double), 3)} $answerCheck2"
            }

            3 -> {
                // verify c
                val formatStr = calcLabels[0] as String + " " +
                        context.resources.getString(R.string.srlorentz3) + " " +
                        context.resources.getString(R.string.verifyspeedoflightc)
                // Four placeholders are filled in order: gamma, v, v's label, c's label.
                questionStr = String.format(
                    formatStr,
                    stringify((calcAnswers[1] as Double)),   // gamma
                    stringify((calcAnswers[2] as Double), 3),   // v
                    calcLabels[2],
                    calcLabels[3])
                answerType = context.resources.getString(R.string.txtlblanswertypec)
                answerCheck2 = calcLabels[13] as String
                answerCheckStr = "${stringify((calcAnswers[3] as Double), 3)} $answerCheck2"
            }

            else -> {
                // getNumbersLorentzTransformation only returns whichAns 1 to 3.
                questionStr=""
            }
        }

        val resources = context.resources
        // The resource name follows whichAns, e.g. 2 gives srformula_text_lorentz2. For any other
        // value getIdentifier returns 0 and getString throws Resources.NotFoundException.
        val resourceId = resources.getIdentifier(
            "srformula_text_lorentz$whichAns",
            "string", context.packageName)
        val formulaToShowStr = resources.getString(resourceId)

        return QuestionText(lblFormulaText = formulaToShowStr,
                            lblQuestionText = questionStr,
                            lblAnswerCheck = answerCheckStr,
                            lblAnswerType = answerType,
                            lblAnswerUnits = answerCheck2,
                            calcNumbers = calcNumbers)
    }

    // Calculate all the numbers for the Lorentz Factor
    fun getNumbersLorentzTransformation(context : Context) : CalcNumbers
    {
        var calcForWhatSymbol = Random(System.nanoTime()).nextInt(3) + 1
        var calcWhichQues = Random(System.nanoTime()).nextInt(2) + 1

        // Create variables for the constants and calculated values.
        // Create a list to hold the labels for these constants and values since some will have SI units.
        val NUM_VAR_VALUES=12
        // Slots 1 to 4 hold gamma, v, c and constantFactor. Slot 0 is unused here. Each keeps its
        // outputValue and its power-of-ten multFactor at the same index.
        val calcVarDouble = MutableList(NUM_VAR_VALUES){0.0}
        val calcMultFactor = MutableList(NUM_VAR_VALUES){0}
        // Label slot 0 holds the intro text. Slots 1 to 4 hold long labels, and slots 11 to 14
        // hold the short labels for the same values (index + 10), so the list needs at least 15
        // entries.
        val calcVarDoubleLabel = MutableList(NUM_VAR_VALUES*2-2){""}

        // Pick the question type again when milli/kilo prefixes are in use
        if (calcForWhatSymbol == 3)
            // When milli/kilo prefixes are on, the c question is redrawn once from 1..3, so it can
            // still come up.
            if (moduleValues.isMilliKilo || moduleValues.isMilliKilo)
                calcForWhatSymbol = Random(System.nanoTime()).nextInt(3) + 1

        // Speeds relative to c can't be used for the c question
        if (calcWhichQues == 1 && calcForWhatSymbol == 3)
            // Redrawing from 1..2 means the c question never appears with whichQues 1.
            calcForWhatSymbol = Random(System.nanoTime()).nextInt(2) + 1

        // Get constants for c constant
        val (multRnd1, multRnd2, multRnd) = moduleValues.cVGamma
        var constantFactor : Double
        var cConstExponent : Double
        // With whichQues 1, speeds are in units of c, so constantFactor is 1 and v is the bare
        // fraction multRnd2. Otherwise v is multRnd1 × multRnd2.
        if (calcWhichQues == 1) {
            constantFactor = 1.0
            cConstExponent = multRnd2
        } else {
            constantFactor = multRnd1
            cConstExponent = roundWithLog(multRnd1 * multRnd2, 4)
        }

        // LorentzGamma
        var calcMultRes = this.calcMultFactor(multRnd, true)
        calcVarDouble[1] = calcMultRes.outputValue
        calcMultFactor[1] = calcMultRes.multFactor
        // Gamma is dimensionless, so its long and short labels are both empty.
        calcVarDoubleLabel[1] = ""
        calcVarDoubleLabel[11] = ""

        // cConstExponent
        calcMultRes = this.calcMultFactor(cConstExponent, true)
        calcVarDouble[2] = calcMultRes.outputValue
        calcMultFactor[2] = calcMultRes.multFactor
        // Get labels for c constant and v. Both include the multiplication factor.
        calcVarDoubleLabel[2] = (
                if (calcWhichQues == 1)
                    moduleValues.getCLabel(context, calcMultRes.multFactor)
                else
                    moduleValues.getMetresPerSecondLabel(context, calcMultRes.multFactor)
                ).long
        // Both labels use the multFactor from v's split, so the unit prefix matches the scaled
        // value in slot 2.
        calcVarDoubleLabel[12] = (
                if (calcWhichQues == 1)
                    moduleValues.getCLabel(context, calcMultRes.multFactor)
                else
                    moduleValues.getMetresPerSecondLabel(context, calcMultRes.multFactor)
                ).short

        // Speed of light constant
        calcMultRes = this.calcMultFactor(roundWithLog(moduleValues.cLight, 4), true)
        calcVarDouble[3] = calcMultRes.outputValue
        calcMultFactor[3] = calcMultRes.multFactor
        // Get labels for c constant and v. Both include the multiplication factor.
        calcVarDoubleLabel[3] = (
                if (calcWhichQues == 1)
                    moduleValues.getCLabel(context, calcMultRes.multFactor)
                else
                    moduleValues.getMetresPerSecondLabel(context, calcMultRes.multFactor)
                ).long
        // The short c label, slot 13, follows the same unit choice as v: units of c for whichQues
        // 1, m/s otherwise.
        calcVarDoubleLabel[13] = (
                if (calcWhichQues == 1)
                    moduleValues.getCLabel(context, calcMultRes.multFactor)
                else
                    moduleValues.getMetresPerSecondLabel(context, calcMultRes.multFactor)
                ).short

        // Result
        calcMultRes = this.calcMultFactor(constantFactor, true)
        calcVarDouble[4] = calcMultRes.outputValue
        calcMultFactor[4] = calcMultRes.multFactor
        calcVarDoubleLabel[4] = moduleValues.getMetresPerSecondLabel(context, calcMultRes.multFactor).long
        calcVarDoubleLabel[14] = moduleValues.getMetresPerSecondLabel(context, calcMultRes.multFactor).short

        // Introduction to the question
        when  (Random(System.nanoTime()).nextInt(5))
        {
            // The intro becomes part of a format string in every question branch, so any '%' in
            // these strings would be read as a format specifier.
            0 -> { calcVarDoubleLabel[0] = context.resources.getString(R.string.srtxtintro) }
            1 -> { calcVarDoubleLabel[0] = context.resources.getString(R.string.srtxtintro1) }
            2 -> { calcVarDoubleLabel[0] = context.resources.getString(R.string.srtxtintro2) }
            3 -> { calcVarDoubleLabel[0] = context.resources.getString(R.string.srtxtintro5) }
            4 -> { calcVarDoubleLabel[0] = context.resources.getString(R.string.srtxtintro6) }
        }

        return CalcNumbers(whichAns = calcForWhatSymbol,
            whichQues = calcWhichQues,
            howManyThinks =0,
            varValues = calcVarDouble,
            multFactor = calcMultFactor,
            varLabels = calcVarDoubleLabel)
    }

    // Return the worked out calculation
    fun showCalcLorentzTransformation(context: Context,
                                      calcNumbers: CalcNumbers): String
    {
        val calcVarDouble = calcNumbers.varValues
        val calcMultFactor = calcNumbers.multFactor
        val calcVarDoubleLabel = calcNumbers.varLabels

        // Make a list of strings, 1 for each value, add the values that we know.
        val NUM_VAR_VALUES = 10
        val strValue = MutableList(NUM_VAR_VALUES){""}
        // These strings hold the full values for the substituted equation. For example,
        // outputValue 3.0 with multFactor 8 gives 3.0e8.
        strValue[1] = stringify((calcVarDouble[1] *  (pow(10, calcMultFactor[1]))), sf = 4)
        strValue[2] = stringify((calcVarDouble[2] *  (pow(10, calcMultFactor[2]))), sf = 4)
        strValue[3] = stringify((calcVarDouble[3] *  (pow(10, calcMultFactor[3]))), sf = 4)
        strValue[4] = stringify((calcVarDouble[4] *  (pow(10, calcMultFactor[4]))), sf = 4)
        // Slot 5 is never set by getNumbersLorentzTransformation, so it stays 0.0.
        strValue[5] = stringify((calcVarDouble[5] *  (pow(10, calcMultFactor[5]))), sf = 4)
        print(strValue)

        // Work out the calculation.
        val formatStr: String
        // Each template has 14 specifiers and 14 arguments: the two known inputs with their short
        // labels, the formula, the substitution using full values, then the result.
        when (calcNumbers.whichAns)
        {
            1 -> {
                // Work out gamma
                formatStr = String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify((calcVarDouble[2] as Double), 3),
                    calcVarDoubleLabel[12],

                    context.resources.getString(R.string.txtlblanswertypec),
                    stringify((calcVarDouble[3] as Double), 3),
                    calcVarDoubleLabel[13],

                    context.resources.getString(R.string.srformula_text_lorentz1),

                    context.resources.getString(R.string.txtlblanswertypegamma),
                    "1 / \u221a(",

                    "1 - (" + strValue[2] + ")\u00B2 / ",
                    "(" + strValue[3] + ")\u00B2 )",

                    context.resources.getString(R.string.txtlblanswertypegamma),
                    stringify((calcVarDouble[1] as Double)),
                    calcVarDoubleLabel[11])
            }

            2 -> {
                // Work out v
                formatStr = String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypegamma),
                    stringify((calcVarDouble[1] as Double)),
                    calcVarDoubleLabel[11],

                    context.resources.getString(R.string.txtlblanswertypec),
                    stringify((calcVarDouble[3] as Double), 3),
                    calcVarDoubleLabel[13],

                    context.resources.getString(R.string.srformula_text_lorentz2),

                    context.resources.getString(R.string.txtlblanswertypev),
                    strValue[3] + " \u00D7 \u221a(",
                    "1 - 1 / ",
                             "(" + strValue[1] + ")\u00B2 )",

                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify((calcVarDouble[2] as Double), 3),
                    calcVarDoubleLabel[12])
            }

            3 -> {
                // Work out c
                formatStr = String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypegamma),
                    stringify((calcVarDouble[1] as Double)),
                    calcVarDoubleLabel[11],

                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify((calcVarDouble[2] as Double), 3),
                    calcVarDoubleLabel[12],

                    context.resources.getString(R.string.srformula_text_lorentz3),

                    context.resources.getString(R.string.txtlblanswertypec),
                    strValue[2] + " / \u221A(",
                    "1 - 1 / ",
                    "(" + strValue[1] + ")\u00B2 )",

                    context.resources.getString(R.string.txtlblanswertypec),
                    stringify((calcVarDouble[3] as Double), 3),
                    calcVarDoubleLabel[13])
            }

            else -> {
                // For any other whichAns the template is returned with its specifiers unfilled.
                formatStr = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
            }
        }

        return formatStr
    }

}
