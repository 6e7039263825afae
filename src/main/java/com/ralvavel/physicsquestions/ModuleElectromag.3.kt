package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.PI
import kotlin.random.Random

/**
 * Builds electromagnetism questions and their worked solutions. Values travel in CalcNumbers slots
 * from index 1 upward. The long unit label sits at the same index and the short label at index +
 * 10.
 */
class ModuleElectromag(
    private val moduleValues: ModuleValues
) {

    /**
     * Produces a five-line worked solution: the two given values with short units, the formula,
     * the substitution, and the result. Reads value slots 1 to 5 and short labels 11 to 15.
     */
    fun showCalcElectricField(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val doubleVals = calcNumbers.varValues
        val intMults = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        //Give the values with their multiplying factor applied

        val showVal = mutableListOf("", "", "", "", "", "")
        // Substituted figures are value × 10^multFactor. The given and result lines keep the
        // scaled value with its prefixed short unit. Slot 0 is never filled.
        showVal[1] = stringify(doubleVals[1] * pow(10, intMults[1]))
        showVal[2] = stringify(doubleVals[2] * pow(10, intMults[2]))
        showVal[3] = stringify(doubleVals[3] * pow(10, intMults[3]))
        showVal[4] = stringify(doubleVals[4] * pow(10, intMults[4]))
        showVal[5] = stringify(doubleVals[5] * pow(10, intMults[5]))

        print(showVal)

        // Calculations are shown in the format depending on which value was calculated.
        val whichQuestion = calcNumbers.whichQues
        val whichAnswer = calcNumbers.whichAns // The value to be calculated.
        // Two known values, the formula, the substituted values and the result
        val calcLayout = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"

        // The template has fourteen %s markers. Every branch passes exactly fourteen arguments in
        // line order: 3, 3, 1 (formula), 4 (symbol, operand, operator, operand) and 3.
        when (whichQuestion) {

            1 -> // Field strength, force and charge question
                when (whichAnswer) {

                    1 -> return String.format(
                        calcLayout,
                        context.resources.getString(R.string.txtlblanswertypeF),
                        stringify(doubleVals[2]), varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypeq),
                        stringify(doubleVals[3]), varLabels[13],
                        context.resources.getString(R.string.emformula_text_efld1),
                        context.resources.getString(R.string.txtlblanswertypeE), showVal[2], " / ",
                        showVal[3], context.resources.getString(R.string.txtlblanswertypeE),
                        stringify(doubleVals[1]), varLabels[11]
                    )

                    2 -> return String.format(
                        calcLayout,
                        context.resources.getString(R.string.txtlblanswertypeE),
                        stringify(doubleVals[1]), varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeq),
                        stringify(doubleVals[3]), varLabels[13],
                        context.resources.getString(R.string.emformula_text_efld2),
                        context.resources.getString(R.string.txtlblanswertypeF), showVal[1], " x ",
                        showVal[3], context.resources.getString(R.string.txtlblanswertypeF),
                        stringify(doubleVals[2]), varLabels[12]
                    )
                    3 -> return String.format(
                        calcLayout,
                        context.resources.getString(R.string.txtlblanswertypeE),
                        stringify(doubleVals[1]), varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeF),
                        stringify(doubleVals[2]), varLabels[12],
                        context.resources.getString(R.string.emformula_text_efld3),
                        context.resources.getString(R.string.txtlblanswertypeq), showVal[2], " / ",
                        showVal[1], context.resources.getString(R.string.txtlblanswertypeq),
                        stringify(doubleVals[3]), varLabels[13]
                    )
                }
            2 -> // Uniform field between two conducting plates question
                when (whichAnswer) {
                    1 -> return String.format(
                        calcLayout,
                        context.resources.getString(R.string.txtlblanswertypeV),
                        stringify(doubleVals[4]), varLabels[14],
                        context.resources.getString(R.string.txtlblanswertyped),
                        stringify(doubleVals[5]), varLabels[15],
                        context.resources.getString(R.string.emformula_text_efld4),
                        context.resources.getString(R.string.txtlblanswertypeE), showVal[4], " / ",
                        showVal[5], context.resources.getString(R.string.txtlblanswertypeE),
                        stringify(doubleVals[1]), varLabels[11]
                    )
                    2 -> return String.format(
                        calcLayout,
                        context.resources.getString(R.string.txtlblanswertypeE),
                        stringify(doubleVals[1]), varLabels[11],
                        context.resources.getString(R.string.txtlblanswertyped),
                        stringify(doubleVals[5]), varLabels[15],
                        context.resources.getString(R.string.emformula_text_efld5),
                        context.resources.getString(R.string.txtlblanswertypeV), showVal[1], " x ",
                        showVal[5], context.resources.getString(R.string.txtlblanswertypeV),
                        stringify(doubleVals[4]), varLabels[14]
                    )
                    3 -> return String.format(
                        calcLayout,
                        context.resources.getString(R.string.txtlblanswertypeE),
                        stringify(doubleVals[1]), varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeV),
                        stringify(doubleVals[4]), varLabels[14],
                        context.resources.getString(R.string.emformula_text_efld6),
                        context.resources.getString(R.string.txtlblanswertyped), showVal[4], " / ",
                        showVal[1], context.resources.getString(R.string.txtlblanswertyped),
                        stringify(doubleVals[5]), varLabels[15]
                    )
                }
        }
        // Any whichQues or whichAns outside 1 to 3 ends up here, returning the template with its
        // %s markers unfilled.
        return calcLayout
    }

    fun getQuestionMagneticField(context: Context): QuestionFragment.QuestionText {
        val theseNumbers: QuestionFragment.CalcNumbers = getNumbersMagneticField(context)

        //For testing
        print(theseNumbers.toString())

        val iWhichAnswerType = theseNumbers.whichAns//1 = field strength, 2 = current, 3 = distance
        val iWhichQuestionIfAmbiguous = theseNumbers.whichQues
        val doubleVals = theseNumbers.varValues
        val intMults = theseNumbers.multFactor
        val varLabels = theseNumbers.varLabels

        var lblQuestionText: String? = ""
        var lblAnswerCheck: String? = ""
        var lblAnswerType: String? = ""
        var lblAnswerTypeShort: String? = ""

        // An answer type outside 1 to 3 leaves all four labels empty. The formula lookup below
        // builds emformula_text_mfld1 to 3 from this number. Any other value gets identifier 0
        // from getIdentifier, and getString then throws Resources.NotFoundException.
        when (iWhichAnswerType) {
            1 -> {
                //Field strength at a distance from a wire
                lblQuestionText = (context.resources.getString(R.string.emBfield1)
                        + " " +
                        context.resources.getString(R.string.calculateMfieldstrBatdistancer)
                        +
                        "\n" + context.resources.getString(R.string.txtlblanswertypemu0)
                        + " " + context.resources.getString(R.string.txtvalueofmu0))
                // Argument order must match the placeholder order in the joined resource strings.
                // Each answer type orders them differently, so a change on one side needs the same
                // change on the other.
                lblQuestionText = String.format(
                    lblQuestionText, stringify(doubleVals[2]), varLabels[2],
                    varLabels[1], stringify(doubleVals[3]), varLabels[3]
                )

                lblAnswerTypeShort = varLabels[11] //TESLA
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeB)
                lblAnswerCheck =
                    stringify(doubleVals[1], -1) + " " + lblAnswerTypeShort
            }
            2 -> {
                //Current to produce a magnetic field at a distance r
                lblQuestionText = (context.resources.getString(R.string.emBfield2)
                        + " " +
                        context.resources.getString(R.string.calculatecurrentI)
                        +
                        "\n" + context.resources.getString(R.string.txtlblanswertypemu0)
                        + " " + context.resources.getString(R.string.txtvalueofmu0))
                lblQuestionText = String.format(
                    lblQuestionText, stringify(doubleVals[1], -1), varLabels[1],
                    stringify(doubleVals[3]), varLabels[3], varLabels[2]
                )
                lblAnswerTypeShort = varLabels[12] //Amperes
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeI)
                lblAnswerCheck = stringify(doubleVals[2]) + " " + lblAnswerTypeShort
            }
            3 -> {
                //Distance from a current carrying wire to give a magnetic field strength B
                lblQuestionText = (context.resources.getString(R.string.emBfield3)
                        + " " +
                        context.resources.getString(R.string.calculatedistancer)
                        +
                        "\n" + context.resources.getString(R.string.txtlblanswertypemu0)
                        + " " + context.resources.getString(R.string.txtvalueofmu0))
                lblQuestionText = String.format(
                    lblQuestionText, stringify(doubleVals[2]), varLabels[2],
                    stringify(doubleVals[1], -1), varLabels[1], varLabels[3]
                )

                lblAnswerTypeShort = varLabels[13] //metres
                lblAnswerType = context.resources.getString(R.string.txtlblanswertyper)
                lblAnswerCheck = stringify(doubleVals[3]) + " " + lblAnswerTypeShort
            }
        }
        //Formula uses the answer type
        val lblFormula = context.resources.getString(
            context.resources.getIdentifier(
                "emformula_text_mfld" + iWhichAnswerType,
                "string", context.packageName
            )
        )

        val questionReturn = QuestionFragment.QuestionText()
        questionReturn.lblFormulaText = lblFormula
        questionReturn.lblQuestionText = lblQuestionText
        questionReturn.lblAnswerCheck = lblAnswerCheck
        questionReturn.lblAnswerType = lblAnswerType
        questionReturn.lblAnswerUnits = lblAnswerTypeShort
        questionReturn.calcNumbers = theseNumbers

        return questionReturn
    }

    /**
     * whichAnswer: 1 = field strength B, 2 = current I, 3 = distance r. Only the chosen one is
     * treated as unknown; the other two are shown in the question.
     */
    fun getNumbersMagneticField(context: Context): QuestionFragment.CalcNumbers {
        //Answer either: BAT (magnetic field strength);
        // I (current to produce a magnetic field at a distance r);
        // r (Distance from a current carrying wire to give a magnetic field strength B)
        // assumes only one unknown
        // whichAnswer:
        //  1 = magnetic field strength
        //  2 = current
        //  3 = distance

        val whichAnswer = Random(System.nanoTime()).nextInt(3) + 1
        // whichQuestion is 1 or 2. Each draw uses a new generator seeded from System.nanoTime().
        val whichQuestion = Random(System.nanoTime()).nextInt(2) + 1
        // All units store as decimal units.
        var doubleVals = MutableList(12) { 0.0 }
        var intMults = MutableList(12) { 0 }
        var varLabels = MutableList(22) { "" }

        //create the question
        var i = (Random(System.nanoTime()).nextInt(2000) + 1) / 10.0 //0.1 to 200A
        val x = Random(System.nanoTime()).nextDouble()
        // The current is drawn as 1 to 2000 tenths, so 0.1 to 200.0 A, then rounded.
        i = roundWithLog(i, 2)
        // For x in [0, 1) this gives 0.001 m up to just under 1.001 m. For example, x = 0.25 gives
        // (250 + 1) / 1000 = 0.251 m.
        var r = roundWithLog((x * 1000 + 1) / 1000.0, 2) //1mm to 1 m

        // B = mu0·I / (2πr). If mu0 holds 4π×10^-7, then I = 10 A and r = 0.1 m give 4π×10^-6 /
        // 0.2π = 2×10^-5 T.
        val b = (moduleValues.mu0 * i) / (2 * PI * r)
        var bat = roundWithLog(b, 4) //Tesla

        // The unknown is worked out again from the other two, already rounded, values. This makes
        // the expected answer agree with the figures the question displays. The other two values
        // are left unchanged.
        when (whichAnswer) {
            1 -> {
                // Field strength, B
                bat = roundWithLog(moduleValues.mu0 * i / (2 * PI * r), 4)
            }
            2 -> {
                // Current in wire
                i = roundWithLog((2 * PI * r * bat) / moduleValues.mu0, 2)

            }
            3 -> {
                // Radial distance from the field
                r = roundWithLog(moduleValues.mu0 / (2 * PI) * (i / bat), 2)

            }
        }
        // Slots here are 1 = B, 2 = I, 3 = r. doubleVals holds the scaled value and intMults its
        // power-of-ten factor, and the unit labels are chosen from that factor. cal is reused for
        // each quantity, so each pair of labels must be read before the next calcMultFactor call.
        var cal = calcMultFactor(bat, true)
        doubleVals[1] = cal.outputValue
        intMults[1] = cal.multFactor
        varLabels[11] =
            moduleValues.getTeslaLabel(context, cal.multFactor).short
        varLabels[1] =
            moduleValues.getTeslaLabel(context, cal.multFactor).long

        // The current is converted after the case branch, so it uses any value computed there for
        // answer type 2.
        cal = calcMultFactor(i, true)
        doubleVals[2] = cal.outputValue
        intMults[2] = cal.multFactor
        varLabels[12] =
            moduleValues.getAmpsLabel(context, cal.multFactor).short
        varLabels[2] = moduleValues.getAmpsLabel(context, cal.multFactor).long
        // The distance is converted after the case branch, so it uses any value computed there for
        // answer type 3.
        cal = calcMultFactor(r)
        doubleVals[3] = cal.outputValue
        intMults[3] = cal.multFactor
        varLabels[13] =
            moduleValues.getMetresLabel(context, cal.multFactor).short
        varLabels[3] = moduleValues.getMetresLabel(context, cal.multFactor).long

        varLabels[4] =
            moduleValues.getDegreesLabel(context, cal.multFactor).long
        varLabels[14] =
            moduleValues.getDegreesLabel(context, cal.multFactor).short

        return QuestionFragment.CalcNumbers(
            whichAnswer,
            whichQuestion,
            0,
            doubleVals,
            intMults,
            varLabels
        )
    }

}
