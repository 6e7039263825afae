package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

// Lens-maker's formula and double-slit question builders, with their number generation and display
// strings. Members used here but declared elsewhere in this class:
//   fun calcMultFactor(inputValue: Double, useFactor: Boolean = ..., flag: Boolean = ..., minFactor: Int = ...): ModuleValues.CalcMultFactor
//   fun roundWithLog(dVar: Double, iLog: Int): Double
class ModuleOptics {

    data class ThinLens(
        val height: Double,
        val focLength: Double,
        val focText: String,
        val focTextLabel: String,
        val imageHeightPositive: Boolean,
        val objectDistance: Double,
        val objectDistText: String,
        val objectDistTextLabel: String,
        val imageDistance: Double,
        val imageDistText: String,
        val imageDistTextLabel: String,
        val imageHeightText: String,
        val imageHeightTextLabel: String,
        val imageHeightTextPositive : String,
        val lensPower : Double,
        val lensPowerText: String,
        val lensPowerTextLabel: String)

    private val moduleValues = ModuleValues()

    private val optics8 = Optics8()

    private val dblSlit = dblSlit()

    private val refractionAndPrisms = RefractionAndPrisms()


    /**
     * Builds the worked-solution text for a lens-maker's question. Slots 1 to 5 of varValues hold
     * f, the lens index, n0, R1 and R2, with their short unit labels at 11 to 15. whichAns picks
     * the unknown slot, and the other four are listed as givens before the rearranged formula.
     */
    fun showCalcLensmakersFormula(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val calcInputsFormatted: MutableList<String> = MutableList(10) { "" }

        for(i in 1..5)
        {
            // Only slots 1 to 5 are filled. Index 0 and indexes 6 to 9 stay empty strings and are
            // never read below.
            calcInputsFormatted[i] = stringify(varValues[i])
        }

        print(calcInputsFormatted)

        /**
         * The substituted expression is display text only and nothing is recomputed here. The
         * final line shows the stored varValues answer, which matches the expression only if the
         * generator solved with the same rearrangement.
         */
        val calculationText : String = when(calcNumbers.whichAns) {
            1 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypenlens),
                calcInputsFormatted[2],
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypen0),
                calcInputsFormatted[3],
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR1),
                calcInputsFormatted[4],
                varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeR2),
                calcInputsFormatted[5],
                varLabels[15],
                context.resources.getString(R.string.opformula_text_lensmak1),
                context.resources.getString(R.string.txtlblanswertypef),
                "1 / ((" + calcInputsFormatted[2] + " - " + calcInputsFormatted[3] + ") / " + calcInputsFormatted[3] + " × (1 / " + calcInputsFormatted[4] + " - 1 / " + calcInputsFormatted[5] + "))",
                context.resources.getString(R.string.txtlblanswertypef),
                calcInputsFormatted[1], varLabels[11])
            // Cases 2 to 5 are the same relation solved in turn for the lens index, n0, R1 and R2.
            // In each case the givens are the four slots other than the answer.
            2 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                calcInputsFormatted[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypen0),
                calcInputsFormatted[3],
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR1),
                calcInputsFormatted[4],
                varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeR2),
                calcInputsFormatted[5],
                varLabels[15],
                context.resources.getString(R.string.opformula_text_lensmak2),
                context.resources.getString(R.string.txtlblanswertypenlens),
                "(" + calcInputsFormatted[3] + " / " + calcInputsFormatted[1] + ") / (1 / " + calcInputsFormatted[4] + " - 1 / " + calcInputsFormatted[5] + ") + " + calcInputsFormatted[3],
                context.resources.getString(R.string.txtlblanswertypenlens),
                calcInputsFormatted[2], varLabels[12])
            3 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                calcInputsFormatted[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypenlens),
                calcInputsFormatted[2],
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypeR1),
                calcInputsFormatted[4],
                varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeR2),
                calcInputsFormatted[5],
                varLabels[15],
                context.resources.getString(R.string.opformula_text_lensmak3),
                context.resources.getString(R.string.txtlblanswertypen0),
                calcInputsFormatted[2] + " / ((1 / " + calcInputsFormatted[1] + ") / (1 / " + calcInputsFormatted[4] + " - 1 / " + calcInputsFormatted[5] + ") + 1)",
                context.resources.getString(R.string.txtlblanswertypen0),
                calcInputsFormatted[3], varLabels[13])
            4 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                calcInputsFormatted[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypenlens),
                calcInputsFormatted[2],
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypen0),
                calcInputsFormatted[3],
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR2),
                calcInputsFormatted[5],
                varLabels[15],
                context.resources.getString(R.string.opformula_text_lensmak4),
                context.resources.getString(R.string.txtlblanswertypeR1),
                "1 / (" + calcInputsFormatted[3] + " / (" + calcInputsFormatted[1] + " × (" + calcInputsFormatted[2] + " - " + calcInputsFormatted[3] + ")) + (1 / " + calcInputsFormatted[5] + "))",
                context.resources.getString(R.string.txtlblanswertypeR1),
                calcInputsFormatted[4], varLabels[14])
            5 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                calcInputsFormatted[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypenlens),
                calcInputsFormatted[2],
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypen0),
                calcInputsFormatted[3],
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR1),
                calcInputsFormatted[4],
                varLabels[14],
                context.resources.getString(R.string.opformula_text_lensmak5),
                context.resources.getString(R.string.txtlblanswertypeR2),
                "1 / (1 / " + calcInputsFormatted[4] + " - " + calcInputsFormatted[3] + " / (" + calcInputsFormatted[1] + " × (" + calcInputsFormatted[2] + " - " + calcInputsFormatted[3] + ")))",
                context.resources.getString(R.string.txtlblanswertypeR2),
                calcInputsFormatted[5], varLabels[15])
            else -> "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s\n%s %s %s\n"
        }

        return calculationText
    }


    /**
     * Fills the question, expected answer, answer type and unit strings for a random double-slit
     * question. Slot 1 is θ, slot 2 the displacement y (d in the generator) and slot 3 the screen
     * distance D. The answer's short label comes from index 10 above its slot.
     */
    fun getQuestionDoubleSlit(context: Context): QuestionFragment.QuestionText {

        val calcNumbers : QuestionFragment.CalcNumbers = getNumbersDoubleSlit(context)

        val questionText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        val lblQuestionText: String
        val lblAnswerCheckText: String
        val lblAnswerTypeText: String
        val lblAnswerUnits: String

        // The lbl values are vals assigned inside the branches. Every branch, including else, must
        // therefore set all three before the when yields the question string.
        lblQuestionText = when(whichAns) {
            1 -> {
                lblAnswerUnits = varLabels[11]
                lblAnswerCheckText = stringify(varValues[1]) + " " + lblAnswerUnits
                lblAnswerTypeText = context.resources.getString(R.string.txtlblanswertypetheta)
                String.format(
                    context.resources.getString(R.string.opdblslit1) + " " + context.resources.getString(
                        R.string.calculateangletheta
                    ) + "\n",
                    stringify(varValues[3]), varLabels[3], stringify(varValues[2]), varLabels[2], varLabels[1]
                )
            }
            2 -> {
                lblAnswerUnits = varLabels[12]
                lblAnswerCheckText = stringify(varValues[2]) + " " + lblAnswerUnits
                lblAnswerTypeText = context.resources.getString(R.string.txtlblanswertypey)
                String.format(
                    context.resources.getString(R.string.opdblslit2) + " " + context.resources.getString(
                        R.string.calculatedisplacementyofinterferencemax
                    ) + "\n",
                    stringify(varValues[3]), varLabels[3], stringify(varValues[1]), varLabels[1], varLabels[2]
                )
            }
            3 -> {
                lblAnswerUnits = varLabels[13]
                lblAnswerCheckText = stringify(varValues[3]) + " " + lblAnswerUnits
                lblAnswerTypeText = context.resources.getString(R.string.txtlblanswertypeD)
                String.format(
                    context.resources.getString(R.string.opdblslit3) + " " + context.resources.getString(
                        R.string.calculatedistanceDtoscreen
                    ) + "\n",
                    stringify(varValues[1]), varLabels[4], stringify(varValues[2]), varLabels[5], varLabels[3]
                )
            }

            else -> {
                lblAnswerTypeText = ""
                lblAnswerCheckText = ""
                lblAnswerUnits = ""
                ""
            }
        }

        // The formula string is looked up by name at runtime. Resources opformula_text_doubslit1
        // to 3 must therefore exist for every whichAns the generator can return. An unknown name
        // gives id 0, and getString then throws Resources.NotFoundException.
        val resID = context.resources.getIdentifier(
            "opformula_text_doubslit$whichAns",
            "string",
            context.packageName
        )

        questionText.lblFormulaText = context.resources.getString(resID)
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheckText
        questionText.lblAnswerType = lblAnswerTypeText
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers

        return questionText
    }


    /**
     * whichAns is 1 to 3, choosing θ, y or D as the unknown. whichEq is 1 or 2 and is only passed
     * on.
     */
    fun getNumbersDoubleSlit(context: Context) : QuestionFragment.CalcNumbers {

        val whichAns : Int = Random(System.nanoTime()).nextInt(3) + 1

        val whichEq : Int = Random(System.nanoTime()).nextInt(2) + 1

        val varValues: MutableList<Double> = MutableList(12) { 0.0 }

        val multFactor: MutableList<Int> = MutableList(12) { 0 }

        val varLabels: MutableList<String> = MutableList(22) { "" }

        // Before rounding, d lies in [0, 10).
        var d = roundWithLog(Random(System.nanoTime()).nextDouble(10.0), 2)
        var D = 1.0
        // D is redrawn until D ≥ 3d, so d / D ≤ 1/3 and θ never exceeds atan(1/3) ≈ 18.43°. When d
        // is below 1/3, the starting D of 1.0 already passes and no draw happens. The loop always
        // ends because 3d < 30 while D is drawn from [0, 100).
        while (D < (3 * d))
        {
            D = roundWithLog(Random(System.nanoTime()).nextDouble(100.0), 2)
        }
        // θ is computed first, in degrees, so cases 2 and 3 have an angle to work from. For
        // example, d = 2.5 and D = 10 give atan(0.25) ≈ 14.04°.
        var theta : Double = roundWithLog(Math.atan(d / D) * 180 / Math.PI, 2)

        when(whichAns)
        {
            1 -> // calc angle theta
            {
                 theta = roundWithLog(Math.atan(d / D) * 180 / Math.PI, 2)
            }
            // Cases 2 and 3 rebuild their unknown from the rounded θ so the answer agrees with the
            // two rounded givens shown to the user. tan takes radians, hence π·θ/180. Case 1
            // repeats the θ computed above.
            2 -> //calc displacement of arbitrary interference maxima
            {
                 d = roundWithLog(Math.tan(Math.PI * theta / 180) * D, 2)
            }
            3 -> // calc distance to screen
            {
                 D = roundWithLog(d / Math.tan(Math.PI * theta / 180), 2)
            }
            else -> {}
        }

        // Each value is stored already scaled by calcMultFactor, with its factor in multFactor.
        // Its long unit label goes at index n and its short label at n + 10. Both display methods
        // read exactly these indices.
        var calcInput3 = calcMultFactor(theta, true)
        varValues[1] = calcInput3.outputValue
        multFactor[1] = calcInput3.multFactor
        varLabels[1] = moduleValues.getDegreesLabel(context, calcInput3.multFactor).long
        varLabels[11] = moduleValues.getDegreesLabel(context, calcInput3.multFactor).short


        calcInput3 = calcMultFactor(d, true, minFactor = -2)
        varValues[2] = calcInput3.outputValue
        multFactor[2] = calcInput3.multFactor
        varLabels[2] = moduleValues.getMetresLabel(context, calcInput3.multFactor).long
        varLabels[12] = moduleValues.getMetresLabel(context, calcInput3.multFactor).short


        calcInput3 = calcMultFactor(D, true, minFactor = -2)
        val d1 = calcInput3.outputValue
        varValues[3] = d1
        multFactor[3] = calcInput3.multFactor
        varLabels[3] = moduleValues.getMetresLabel(context, calcInput3.multFactor).long
        varLabels[13] = moduleValues.getMetresLabel(context, calcInput3.multFactor).short

        val calcNumbersput = QuestionFragment.CalcNumbers(whichAns, whichEq, 0, varValues, multFactor, varLabels)

        return calcNumbersput
    }


    /**
     * Builds the worked solution for the double-slit question, using the generator's slots: 1 is
     * θ, 2 is y, 3 is D.
     */
    fun showCalcDoubleSlit(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val calcInputsFormatted: MutableList<String> = MutableList(10) { "" }

        for(i in 1..3)
        {
            calcInputsFormatted[i] = stringify(varValues[i])
        }

        print(calcInputsFormatted)

        val calculationText : String = when(calcNumbers.whichAns) {
            1 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypey),
                calcInputsFormatted[2],
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypeD),
                calcInputsFormatted[3],
                varLabels[13],
                context.resources.getString(R.string.opformula_text_doubslit1),
                context.resources.getString(R.string.txtlblanswertypetheta),
                "arctan(" + calcInputsFormatted[2],
                " / ",
                calcInputsFormatted[3] + ")",
                context.resources.getString(R.string.txtlblanswertypetheta),
                calcInputsFormatted[1], varLabels[11])
            2 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypetheta),
                calcInputsFormatted[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeD),
                calcInputsFormatted[3],
                varLabels[13],
                context.resources.getString(R.string.opformula_text_doubslit2),
                context.resources.getString(R.string.txtlblanswertypey),
                "tan(" + calcInputsFormatted[1] + ")",
                " × ",
                calcInputsFormatted[3],
                context.resources.getString(R.string.txtlblanswertypey),
                calcInputsFormatted[2], varLabels[12])
            3 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypetheta),
                calcInputsFormatted[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypey),
                calcInputsFormatted[2],
                varLabels[12],
                context.resources.getString(R.string.opformula_text_doubslit3),
                context.resources.getString(R.string.txtlblanswertypeD),
                calcInputsFormatted[2],
                " / ",
                "tan(" + calcInputsFormatted[1] + ")",
                context.resources.getString(R.string.txtlblanswertypeD),
                calcInputsFormatted[3], varLabels[13])

            else -> "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        }

        return calculationText
    }

}
