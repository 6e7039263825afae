package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment

// Builds the mean-velocity worked answer and the v = u + at question text for the motion module.
object ModuleMotion {

    /**
     * Picks the givens and the formula by whichAns. With 1, v and t are given and s = v x t. With
     * 2, s and t are given and v = s / t. With 3, s and v are given and t = s / v.
     */
    fun showCalcMeanVelocity(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String{
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        val strTemp = MutableList(10){""}
        // Slots 1 to 3 put the alternate-unit value from varValues 4 to 6 before the base value. A
        // zero there drops that prefix, so varValues[4] = 0 gives just "<v1> <label11>". Slots 4
        // to 6 use the reverse order for the result line.
        strTemp[1] = "${if (varValues[4].toDouble() == 0.0) "" else "${varValues[4].toDouble().stringify()} ${varLabels[14]} = "}${varValues[1].toDouble().stringify()} ${varLabels[11]}"
        strTemp[2] = "${if (varValues[5].toDouble() == 0.0) "" else "${varValues[5].toDouble().stringify()} ${varLabels[15]} = "}${varValues[2].toDouble().stringify()} ${varLabels[12]}"
        strTemp[3] = "${if (varValues[6].toDouble() == 0.0) "" else "${varValues[6].toDouble().stringify()} ${varLabels[16]} = "}${varValues[3].toDouble().stringify()} ${varLabels[13]}"
        strTemp[4] = "${varValues[1].toDouble().stringify()} ${varLabels[11]}${if (varValues[4].toDouble() == 0.0) "" else " = ${varValues[4].toDouble().stringify()} ${varLabels[14]}"}"
        strTemp[5] = "${varValues[2].toDouble().stringify()} ${varLabels[12]}${if (varValues[5].toDouble() == 0.0) "" else " = ${varValues[5].toDouble().stringify()} ${varLabels[15]}"}"
        strTemp[6] = "${varValues[3].toDouble().stringify()} ${varLabels[13]}${if (varValues[6].toDouble() == 0.0) "" else " = ${varValues[6].toDouble().stringify()} ${varLabels[16]}"}"
        print(strTemp)
        // Unformatted template is returned when whichAns is not 1..3
        var ret: String = "%s %s\n%s %s\n%s\n%s %s %s %s\n%s %s\n"
        // Only 1 to 3 overwrite ret. Any other whichAns returns the template with its %s markers
        // still in it.
        when (calcNumbers.whichAns){
            // The eleven %s slots are filled in order: two given lines, the formula, the
            // substituted sum, then the result.
            1->ret=String.format("%s %s\n%s %s\n%s\n%s %s %s %s\n%s %s\n",
                context.resources.getString(R.string.txtlblanswertypev), strTemp[2],
                context.resources.getString(R.string.txtlblanswertypet), strTemp[3],
                context.resources.getString(R.string.moformula_text1),
                context.resources.getString(R.string.txtlblanswertypes), varValues[2].toDouble().stringify(),
                " x ",
                varValues[3].toDouble().stringify(),
                context.resources.getString(R.string.txtlblanswertypes), strTemp[4])
            2->ret=String.format("%s %s\n%s %s\n%s\n%s %s %s %s\n%s %s\n",
                context.resources.getString(R.string.txtlblanswertypes), strTemp[1],
                context.resources.getString(R.string.txtlblanswertypet), strTemp[3],
                context.resources.getString(R.string.moformula_text2),
                context.resources.getString(R.string.txtlblanswertypev), varValues[1].toDouble().stringify(),
                " / ",
                varValues[3].toDouble().stringify(),
                context.resources.getString(R.string.txtlblanswertypev), strTemp[5])
            3->ret=String.format("%s %s\n%s %s\n%s\n%s %s %s %s\n%s %s\n",
                context.resources.getString(R.string.txtlblanswertypes), strTemp[1],
                context.resources.getString(R.string.txtlblanswertypev), strTemp[2],
                context.resources.getString(R.string.moformula_text3),
                context.resources.getString(R.string.txtlblanswertypet), varValues[1].toDouble().stringify(),
                " / ",
                varValues[2].toDouble().stringify(),
                context.resources.getString(R.string.txtlblanswertypet), strTemp[6])
        }
        return ret
    }

    /**
     * whichBlank 1 to 4 asks for v, u, a or t. Time comes from varValues[5] when that is non-zero,
     * otherwise from varValues[4].
     */
    fun getQuestionvuat(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersvuat(context)
        val qTxt = QuestionFragment.QuestionText()
        print(calcNumbers.toString())
        val whichBlank = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        var lblQuestionText = ""
        var lblAnswerCheck = ""
        var lblUnits = ""
        var lblAnswerType : String
        when (whichBlank) {
            1 -> {
                // varLabels[0] is joined into the format pattern, so a % in it is read as a
                // specifier. The sign of varValues[3] chooses between two templates.
                lblQuestionText = String.format("${varLabels[0]} ${context.resources.getString(if (varValues[3].toDouble() >= 0) R.string.movuat1 else R.string.movuat2)} ${context.resources.getString(R.string.calculatefinalvelocityv)}", varValues[2].toDouble().stringify(), varLabels[2], varValues[3].toDouble().stringify(), varLabels[3], varValues[if (varValues[5].toDouble() == 0.0) 4 else 5].toDouble().stringify(), varLabels[if (varValues[5].toDouble() == 0.0) 4 else 5], varLabels[1])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                lblUnits = varLabels[11]
                lblAnswerCheck = "${varValues[1].toDouble().stringify()} $lblUnits"
            }
            2 -> {
                lblQuestionText = String.format("${varLabels[0]} ${context.resources.getString(if (varValues[3].toDouble() >= 0) R.string.movuat3 else R.string.movuat4)} ${context.resources.getString(R.string.calculateinitialvelocityu)}", varValues[1].toDouble().stringify(), varLabels[1], varValues[3].toDouble().stringify(), varLabels[3], varValues[if (varValues[5].toDouble() == 0.0) 4 else 5].toDouble().stringify(), varLabels[if (varValues[5].toDouble() == 0.0) 4 else 5], varLabels[2])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeu)
                lblUnits = varLabels[12]
                lblAnswerCheck = "${varValues[2].toDouble().stringify()} $lblUnits"
            }
            3 -> {
                lblQuestionText = "${varLabels[0]} ${context.resources.getString(R.string.movuat5)} ${context.resources.getString(R.string.calculateaccelerationa)}"
                // Each case passes its arguments in a different order, which must match the
                // placeholders of its own template.
                lblQuestionText = String.format(lblQuestionText , varValues[2].toDouble().stringify(), varLabels[2], varValues[if (varValues[5].toDouble() == 0.0) 4 else 5].toDouble().stringify(), varLabels[if (varValues[5].toDouble() == 0.0) 4 else 5], varValues[1].toDouble().stringify(), varLabels[1], varLabels[3])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypea)
                lblUnits = varLabels[13]
                lblAnswerCheck = "${varValues[3].toDouble().stringify()} $lblUnits"
            }
            4 -> {
                lblQuestionText = "${varLabels[0]} ${context.resources.getString(if (varValues[3].toDouble() >= 0) R.string.movuat6 else R.string.movuat7)} ${context.resources.getString(R.string.calculatetimetakent)}"
                lblQuestionText = String.format(lblQuestionText , varValues[2].toDouble().stringify(), varLabels[2], varValues[3].toDouble().stringify(), varLabels[3], varValues[1].toDouble().stringify(), varLabels[1], varLabels[if (varValues[5].toDouble() == 0.0) 4 else 5])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypet)
                // The unit label follows the same 4-or-5 choice as the time value, so the check
                // string and the units agree.
                lblUnits = varLabels[if (varValues[5].toDouble() == 0.0) 14 else 15]
                lblAnswerCheck = "${varValues[if (varValues[5].toDouble() == 0.0) 4 else 5].toDouble().stringify()} $lblUnits"
            }
            else -> lblAnswerType = ""
        }
        // The resource name is built from whichBlank, so 2 gives moformula_text_vuat2. Without a
        // matching resource, getIdentifier returns 0 and getString throws.
        val lblFormulaText = context.resources.getString(context.resources.getIdentifier("moformula_text_vuat$whichBlank", "string", context.packageName))
        qTxt.lblFormulaText = lblFormulaText;
        qTxt.lblQuestionText = lblQuestionText
        qTxt.lblAnswerCheck = lblAnswerCheck
        qTxt.lblAnswerType = lblAnswerType
        qTxt.lblAnswerUnits = lblUnits
        qTxt.calcNumbers = calcNumbers
        return qTxt
    }
}
