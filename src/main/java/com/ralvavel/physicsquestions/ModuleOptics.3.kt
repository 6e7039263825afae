package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.random.Random

/**
 * Builds optics questions and worked answers from shared slots. varValues[k] × 10^multFactor[k] is
 * the base-unit value, varLabels[0] is the intro text, varLabels[k] is the long unit label and
 * varLabels[10 + k] is the short one.
 */
class ModuleOptics {
    private val moduleValues = ModuleValues()
    // Optics formulae
    // Lens Power 1: P = 1 / f
    // Lens Power 2: f = 1 / P
    // Critical Angle 1: n2 = n1 * sin(theta1)
    // Critical Angle 2: theta1 = arcsin(n2 / n1)
    // Critical Angle 3: n1 = n2 / sin(theta1)
    // Lens Equation 1: 1/f = 1/o + 1/i
    // Lens Equation 2: o = (f * i)/(i - f)
    // Lens Equation 3: i = (f * o)/(o - f)
    fun showCalcCriticalAngle(context: Context, calcNumbers: CalcNumbers): String {
        // 1: n2 = n1 * sin(theta1)
        // 2: theta1 = arcsin(n2 / n1)
        // 3: n1 = n2 / sin(theta1)
        val values = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels as List<String>
        // Convert all to standard units of correct scale
        val texts = MutableList(10) { "" }
        // Each value is scaled back by 10^multFactor into base units. Slots that were never set
        // hold 0.0 and format as zero.
        texts[1] = stringify(values[1] * pow(10, multFactor[1]), 3)
        texts[2] = stringify(values[2] * pow(10, multFactor[2]), 3)
        texts[3] = stringify(values[3] * pow(10, multFactor[3]), 3)
        texts[4] = stringify(values[4] * pow(10, multFactor[4]), 3)
        texts[5] = stringify(values[5] * pow(10, multFactor[5]), 3)
        texts[6] = stringify(values[6] * pow(10, multFactor[6]), 3)
        print(texts)
        // This raw template is returned unchanged when whichAns is not 1 to 3.
        var answerText =
            "%s %s %s\n" + "%s %s %s\n" + "%s\n" + "%s %s %s %s\n" + "%s %s %s\n"
        // Build up answer text based on which answer we are calculating
        when (calcNumbers.whichAns) {
            // The 14 arguments must match the template in order: a known value line, another known
            // value line, the formula, a four-part substitution line, then the result line. Slot 1
            // is n1, slot 2 is theta1, slot 3 is n2, and their short units are in labels 11 to 13.
            1 -> { // 1: n2 = n1 * sin(theta1)
                answerText = String.format(
                    "%s %s %s\n"
                            + "%s %s %s\n"
                            + "%s\n"
                            + "%s %s %s %s\n"
                            + "%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypen1),
                    texts[1],
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypetheta1),
                    texts[2],
                    varLabels[12],
                    context.resources.getString(R.string.opformula_text_critang1),
                    context.resources.getString(R.string.txtlblanswertypen2),
                    texts[1],
                    " \u00d7 ",
                    "sin(" + texts[2] + ")",
                    context.resources.getString(R.string.txtlblanswertypen2),
                    texts[3],
                    varLabels[13]
                )
            }
            // "arcsin(" and ")" are joined onto the outer operands so the four-part line still
            // takes exactly four arguments.
            2 -> { // 2: theta1 = arcsin(n2 / n1)
                answerText = String.format(
                    "%s %s %s\n"
                            + "%s %s %s\n"
                            + "%s\n"
                            + "%s %s %s %s\n"
                            + "%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypen1),
                    texts[1],
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypen2),
                    texts[3],
                    varLabels[13],
                    context.resources.getString(R.string.opformula_text_critang2),
                    context.resources.getString(R.string.txtlblanswertypetheta1),
                    "arcsin(" + texts[3],
                    " / ",
                    texts[1] + ")",
                    context.resources.getString(R.string.txtlblanswertypetheta1),
                    texts[2],
                    varLabels[12]
                )
            }
            3 -> { // 3: n1 = n2 / sin(theta1)
                answerText = String.format(
                    "%s %s %s\n"
                            + "%s %s %s\n"
                            + "%s\n"
                            + "%s %s %s %s\n"
                            + "%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypen2),
                    texts[3],
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypetheta1),
                    texts[2],
                    varLabels[12],
                    context.resources.getString(R.string.opformula_text_critang3),
                    context.resources.getString(R.string.txtlblanswertypen1),
                    texts[3],
                    " / ",
                    "sin(" + texts[2] + ")",
                    context.resources.getString(R.string.txtlblanswertypen1),
                    texts[1],
                    varLabels[11]
                )
            }
        }
        // The text has five lines: the two inputs, the formula, the substitution and the result.
        return answerText
    }

    fun getQuestionLensPower(context: Context): QuestionText {
        // Lens Power formulae
        // Lens Power 1: P = 1/f
        // Lens Power 2: f = 1/P
        val questionText = QuestionText()
        val calcNumbers = getNumbersLensPower(context)
        print(calcNumbers.toString())
        val whichAns = calcNumbers.whichAns
        val values = calcNumbers.varValues as List<Double>
        val varLabels = calcNumbers.varLabels as List<String>
        var lblQuestionText = ""
        var lblAnswerCheck = ""
        // Each branch of the when below must assign these, because they have no initial value.
        val lblAnswerType: String
        val lblAnswerUnits: String
        val id = context.packageName
        when (whichAns) {
            // The arguments are used in order by the placeholders in the combined intro and
            // resource templates: the value of f, its long label, then the long label of the unit
            // asked for.
            1 -> { // 1: P = 1/f
                lblQuestionText = String.format(
                    varLabels[0] + " "
                            + context.resources.getString(R.string.oplenspower1) + " "
                            + context.resources.getString(R.string.calculatelenspowerP) + "\n",
                    stringify(values[2]),
                    varLabels[2],
                    varLabels[1]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeP)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = stringify(values[1]) + " " + lblAnswerUnits
            }
            2 -> { // 2: f = 1/P
                lblQuestionText = String.format(
                    varLabels[0] + " "
                            + context.resources.getString(R.string.oplenspower2) + " "
                            + context.resources.getString(R.string.calculatefocallengthf) + "\n",
                    stringify(values[1]),
                    varLabels[1],
                    varLabels[2]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypef)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = stringify(values[2]) + " " + lblAnswerUnits
            }
            else -> {
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }
        // The resource name is built from whichAns, so whichAns = 2 reads "opformula_text_lensp2".
        // If no such string exists, getIdentifier returns 0 and getString throws
        // Resources.NotFoundException.
        val lblFormulaText =
            context.resources.getString(context.resources.getIdentifier("opformula_text_lensp$whichAns", "string", id))
        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    fun getNumbersLensPower(context: Context): CalcNumbers {
        // 1: P = 1/f
        // 2: f = 1/P
        val whichAns = Random(System.nanoTime()).nextInt(2) + 1
        val whichType = Random(System.nanoTime()).nextInt(2) + 1
        // Initialise arrays
        val varValues = List<Double>(12) { 0.0 } as MutableList<Double>
        val multFactor = List<Int>(12) { 0 } as MutableList<Int>
        val varLabels = List(22) { "" } as MutableList<String>
        //Variable name is P (lens power) in dioptres
        // Range from 0 to 10, negated when isMilliKilo is set
        val power = roundWithLog(Random(System.nanoTime()).nextDouble(40.0) / 4.0, 3)
        // When moduleValues.isMilliKilo is set, the power is negative, and so f is negative as
        // well.
        val lpower = (if (moduleValues.isMilliKilo) -power else power)
        // Now calculate f = 1/power
        val f = roundWithLog(1.0 / lpower, 3)
        // Now test calculating power = 1/f to get rounded answer
        val lpowerrnd = roundWithLog(1.0 / f, 3)
        // Slot 1 holds P scaled by calcMultFactor, and slot 2 holds f. The short labels go in 11
        // and 12 to match showCalcLensPower.
        val lensPower = calcMultFactor(lpowerrnd, true)
        varValues[1] = lensPower.outputValue
        multFactor[1] = lensPower.multFactor
        varLabels[1] = moduleValues.getDioptersLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getDioptersLabel(context, multFactor[1]).short
        val focal = calcMultFactor(f, true)
        varValues[2] = focal.outputValue
        multFactor[2] = focal.multFactor
        varLabels[2] = moduleValues.getMetresLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getMetresLabel(context, multFactor[2]).short
        // Question text
        varLabels[0] = context.resources.getString(R.string.optxtintro22)
        return CalcNumbers(whichAns, whichType, 0, varValues, multFactor, varLabels)
    }

    fun showCalcLensPower(context: Context, calcNumbers: CalcNumbers): String {
        // 1: P = 1/f
        // 2: f = 1/P
        val values = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels as List<String>
        // Convert all to standard units of correct scale (m, s, kg etc)
        val texts = MutableList(10) { "" }
        texts[1] = stringify(values[1] * pow(
                10,
                multFactor[1]), 3)
        texts[2] = stringify(values[2] * pow(
                10,
                multFactor[2]), 3)
        texts[3] = stringify(values[3] * pow(
                10,
                multFactor[3]), 3)
        texts[4] = stringify(values[4] * pow(
                10,
                multFactor[4]), 3)
        texts[5] = stringify(values[5] * pow(
                10,
                multFactor[5]), 3)
        texts[6] = stringify(values[6] * pow(
                10,
                multFactor[6]), 3)
        print(texts)
        var answerText =
            "%s %s %s\n" + "%s\n" + "%s %s %s %s\n" + "%s %s %s\n"
        // Build up answer text based on which answer we are calculating
        when (calcNumbers.whichAns) {
            // This shows f in base units, then P = 1 / f, then the stored P. Slot 2 is f and slot
            // 1 is P.
            1 -> { // 1: P = 1/f
                answerText = String.format(
                    "%s %s %s\n"
                            + "%s\n"
                            + "%s %s %s %s\n"
                            + "%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypef),
                    texts[2],
                    varLabels[12],
                    context
                        .resources.getString(R.string.opformula_text_lensp1),
                    context.resources.getString(R.string.txtlblanswertypeP),
                    "1",
                    " / ",
                    texts[2],
                    context.resources.getString(R.string.txtlblanswertypeP),
                    texts[1],
                    varLabels[11]
                )
            }
            // This shows P in base units, then f = 1 / P, then the stored f.
            2 -> { // 2: f = 1/P
                answerText = String.format(
                    "%s %s %s\n"
                            + "%s\n"
                            + "%s %s %s %s\n"
                            + "%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeP),
                    texts[1],
                    varLabels[11],
                    context
                        .resources.getString(R.string.opformula_text_lensp2),
                    context
                        .resources.getString(R.string.txtlblanswertypef),
                    "1",
                    " / ",
                    texts[1],
                    context
                        .resources.getString(R.string.txtlblanswertypef),
                    texts[2],
                    varLabels[12]
                )
            }
        }
        return answerText
    }

    fun getQuestionLensEquation(context: Context): QuestionText {
        // Lens Equation formulae
        // Lens Equation 1: 1/f = 1/o + 1/i
        // Lens Equation 2: o = (f * i)/(i - f)
        // Lens Equation 3: i = (f * o)/(o - f)
        val questionText = QuestionText()
        val calcNumbers = getNumbersLensEquation(context)
        print(calcNumbers.toString())
        val whichAns = calcNumbers.whichAns
        val values = calcNumbers.varValues as List<Double>
        val varLabels = calcNumbers.varLabels as List<String>
        var lblQuestionText = ""
        var lblAnswerCheck = ""
        val lblAnswerType: String
        val lblAnswerUnits: String
        val id = context.packageName
        when (whichAns) {
            // The arguments follow the order of the resource placeholders: i with its label, o
            // with its label, then the unit label for f.
            1 -> { // 1: 1/f = 1/o + 1/i
                lblQuestionText = String.format(
                    varLabels[0] + " "
                            + context.resources.getString(R.string.oplenseq1) + " "
                            + context.resources.getString(R.string.calculatefocallengthf) + "\n",
                    stringify(values[3]),
                    varLabels[3],
                    stringify(values[2]),
                    varLabels[2],
                    varLabels[1]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypef)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = stringify(values[1]) + " " + lblAnswerUnits
            }
            // The answer is o, so it shows f and i and asks in the long label of slot 2.
            2 -> { // 2: o = (f * i)/(i - f)
                lblQuestionText = String.format(
                    varLabels[0] + " "
                            + context.resources.getString(R.string.oplenseq2) + " "
                            + context.resources.getString(R.string.calculateobjectdistanceo) + "\n",
                    stringify(values[1]),
                    varLabels[1],
                    stringify(values[3]),
                    varLabels[3],
                    varLabels[2]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeo)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = stringify(values[2]) + " " + lblAnswerUnits
            }
            // The answer is i, so it shows f and o and asks in the long label of slot 3.
            3 -> { // 3: i = (f * o)/(o - f)
                lblQuestionText = String.format(
                    varLabels[0] + " "
                            + context.resources.getString(R.string.oplenseq3) + " "
                            + context.resources.getString(R.string.calculateimagedistancei) + "\n",
                    stringify(values[1]),
                    varLabels[1],
                    stringify(values[2]),
                    varLabels[2],
                    varLabels[3]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypei)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = stringify(values[3]) + " " + lblAnswerUnits
            }
            else -> {
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }
        // The resource name is built from whichAns, so whichAns = 3 reads
        // "opformula_text_magnif3". A missing name makes getString throw, as for lens power.
        val lblFormulaText =
            context.resources.getString(context.resources.getIdentifier("opformula_text_magnif$whichAns", "string", id))
        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    fun getNumbersLensEquation(context: Context): CalcNumbers {
        // 1: 1/f = 1/o + 1/i
        // 2: o = (f * i)/(i - f)
        // 3: i = (f * o)/(o - f)
        // which answer to calculate for (1, 2, 3)
        // 1 - f
        // 2 - o
        // 3 - i
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichType = Random(System.nanoTime()).nextInt(2) + 1
        // Initialise arrays
        val varValues = List<Double>(12) { 0.0 } as MutableList<Double>
        val multFactor = List<Int>(12) { 0 } as MutableList<Int>
        val varLabels = List(22) { "" } as MutableList<String>
        // Calculate o, i value to calculate f
        var o = roundWithLog(Random(System.nanoTime()).nextDouble(10.0), 2)
        var i = roundWithLog(Random(System.nanoTime()).nextDouble(10.0), 2)
        var f: Double
        // When moduleValues.isMilliKilo is set, i is negative. Before this, o and i are each in
        // [0, 10) after rounding to 2.
        i = (if (moduleValues.isMilliKilo) -i else i)
        // Calculate f = 1/(1/o + 1/i) and round it
        f = roundWithLog(1.0 / ((1.0 / o) + (1.0 / i)), 2)
        when (whichAns) {
            1 -> { // 1: 1/f = 1/o + 1/i
                // Now test calculating f = 1/(1/o + 1/i) to get rounded answer
                f = roundWithLog(1.0 / ((1.0 / o) + (1.0 / i)), 2)
            }
            // o is recomputed from the already rounded f and i, so the three values shown satisfy
            // the lens equation. For example, o = 2.0 and i = 3.0 give f = 1.2, and 1 / (1/1.2 −
            // 1/3) gives back o = 2.0.
            2 -> { // 2: o = (f * i)/(i - f)
                // Round o value after finding reciprocal so have correct o & i values
                o = roundWithLog(1.0 / ((1.0 / f) - (1.0 / i)), 2)
            }
            // i is recomputed from the rounded f and o for the same reason, so i is the only value
            // that carries its own rounding.
            3 -> { // 3: i = (f * o)/(o - f)
                // Round i value after finding reciprocal so have correct o & i values
                i = roundWithLog(1.0 / ((1.0 / f) - (1.0 / o)), 2)
            }
        }
        // Slot 1 is f, slot 2 is o and slot 3 is i, with short labels in 11 to 13.
        // getQuestionLensEquation reads them in this layout.
        val focal = calcMultFactor(f, true, false, -2)
        varValues[1] = focal.outputValue
        multFactor[1] = focal.multFactor
        varLabels[1] =
            moduleValues.getMetresLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues
            .getMetresLabel(context, multFactor[1]).short
        val distance = calcMultFactor(o, true, false, -2)
        varValues[2] = distance.outputValue
        multFactor[2] = distance.multFactor
        varLabels[2] =
            moduleValues.getMetresLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues
            .getMetresLabel(context, multFactor[2]).short
        val image = calcMultFactor(i, true, false, -2)
        varValues[3] = image.outputValue
        multFactor[3] = image.multFactor
        varLabels[3] =
            moduleValues.getMetresLabel(context, multFactor[3]).long
        varLabels[13] = moduleValues
            .getMetresLabel(context, multFactor[3]).short
        // Question text
        varLabels[0] = context.resources.getString(R.string.optxtintro22)
        return CalcNumbers(whichAns, whichType, 0, varValues, multFactor, varLabels)
    }

}
