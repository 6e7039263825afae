package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.random.Random

class ModuleMotion {

    private val moduleValues = ModuleValues()

    /**
     * Builds the question, expected answer and units for whichever of s, u or a was picked as the
     * unknown, using s = ut + ½at². The numbers come from getNumberssut12at2.
     */
    fun getQuestionsut12at2(context: Context): QuestionText {
        val calcNumbers = getNumberssut12at2(context)
        val toReturn = QuestionText()

        print(calcNumbers.toString())
        val vw = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        var introLabel: String = varLabels[0] as String
        var qText:String
        val aUnits:String
        val aVal:String
        val aType:String
        // Index 5 holds the converted time if one was set, otherwise index 4 (seconds) is shown
        when (vw) {
            1 -> {
                // The wording is chosen by the sign of the acceleration. introLabel must then hold
                // seven placeholders in this order: the two known value/label pairs, the time
                // pair, then the label of the unknown.
                introLabel += " " + context.resources.getString(if (varValues[3] >= 0.0) R.string.mosut12at21
                else R.string.mosut12at22) + " " + context.resources.getString(
                    R.string.calculatedistances)
                qText = String.format(introLabel,
                    varValues[2].stringify(3),
                    varLabels[2],
                    varValues[3].stringify(3),
                    varLabels[3],
                    varValues[if (varValues[5] == 0.0) 4 else 5].stringify(3),
                    varLabels[if (varValues[5] == 0.0) 4 else 5],
                    varLabels[1])
                aType = context.resources.getString(R.string.txtlblanswertypes)
                aUnits = varLabels[11] as String
                aVal = varValues[1].stringify() + " " + aUnits
            }
            2 -> {
                introLabel += " " + context.resources.getString(if (varValues[3] >= 0.0) R.string.mosut12at23
                else R.string.mosut12at24) + " " + context.resources.getString(
                    R.string.calculateinitialvelocityu)
                qText = String.format(introLabel,
                    varValues[1].stringify(3),
                    varLabels[1],
                    varValues[3].stringify(3),
                    varLabels[3],
                    varValues[if (varValues[5] == 0.0) 4 else 5].stringify(3),
                    varLabels[if (varValues[5] == 0.0) 4 else 5],
                    varLabels[2])
                aType = context.resources.getString(R.string.txtlblanswertypeu)
                aUnits = varLabels[12] as String
                aVal = varValues[2].stringify() + " " + aUnits
            }
            3 -> {
                introLabel += " " + context.resources.getString(R.string.mosut12at25) + " " +
                        context.resources.getString(R.string.calculateaccelerationa)
                qText = String.format(introLabel,
                    varValues[1].stringify(3),
                    varLabels[1],
                    varValues[2].stringify(3),
                    varLabels[2],
                    varValues[if (varValues[5] == 0.0) 4 else 5].stringify(3),
                    varLabels[if (varValues[5] == 0.0) 4 else 5],
                    varLabels[3])
                aType = context.resources.getString(R.string.txtlblanswertypea)
                aUnits = varLabels[13] as String
                aVal = varValues[3].stringify() + " " + aUnits
            }
            else -> {
                // whichAns outside 1 to 3 leaves every answer field empty.
                qText = ""
                aType = ""
                aUnits = ""
                aVal = ""
            }
        }
        // The resource name is built from whichAns, so only 1 to 3 resolve. Any other value gives
        // identifier 0, and getString then throws Resources.NotFoundException.
        val imageID = context.resources.getIdentifier("moformula_text_sut12at2$vw", "string",
            context.packageName)
        val mFText = context.resources.getString(imageID)

        toReturn.lblFormulaText = mFText
        toReturn.lblQuestionText = qText
        toReturn.lblAnswerCheck = aVal
        toReturn.lblAnswerType = aType
        toReturn.lblAnswerUnits = aUnits
        toReturn.calcNumbers = calcNumbers
        return toReturn
    }

    /**
     * Each list index is one quantity: 1 distance, 2 initial velocity, 3 acceleration, 4 time in
     * seconds, 5 converted time (0.0 when there is none).
     */
    fun getNumberssut12at2(context: Context): CalcNumbers { // Returns calcNumber object

        // whichAns is 1 for s, 2 for u and 3 for a. vwt is 1 or 2.
        val vw = Random(System.nanoTime()).nextInt(3) + 1
        val vwt = Random(System.nanoTime()).nextInt(2) + 1
        // multFactor and varValues lists
        val multFactor = MutableList(11) { 0 }
        val varValues = MutableList(11) { 0.0 }
        // Long labels, with the short labels ten places further on
        val varLabels = MutableList(21) { "" }
        // Speed is 1 to 100 times 10 to the power 1 to 4, divided by 10. For example, 37 × 100 /
        // 10 = 370.
        var v = (Random(System.nanoTime()).nextInt(100) + 1) * // speed
                pow(10, Random(System.nanoTime()).nextInt(4) + 1) / 10
        // Distance is 1 to 100 times 10 to the power -1 to 2.
        var s = (Random(System.nanoTime()).nextInt(100) + 1) * // distance
                pow(10, Random(System.nanoTime()).nextInt(4) - 1)
        val adjusted = moduleValues.adjustVST(v, s)
        v = adjusted.first
        s = adjusted.second
        val t = adjusted.third
        val motionIntro = getMotionIntro(v, s, t)
        val second = motionIntro.second
        var sV = Random(System.nanoTime()).nextDouble() * second // initial velocity
        sV = roundWithLog(sV, 2)
        val sVt = sV * t
        val tSquared = t * t
        // Rearranged from s = ut + ½at². With s = 100, u = 5 and t = 10: a = 2 × (100 − 50) / 100
        // = 1.0.
        var a = roundWithLog((s - sVt) * 2 / tSquared, 2)
        // After a is negated, s is recomputed so all four values still satisfy the equation. For
        // example, a = −1 gives s = −50 + 50 = 0.
        if (moduleValues.isMilliKilo) { // Reverse the acceleration
            a = -a
            s = roundWithLog(a * 0.5 * t * t + sVt, 3)
        }

        // Rounding u and a to two places breaks the exact equation, so the unknown is recomputed
        // from the rounded givens. This must run before the values are split by calcMultFactor.
        when (vw) { // Recalculate the unknown
            1 -> s = roundWithLog(sVt + 0.5 * a * t * t, 2)
            2 -> sV = roundWithLog((s - 0.5 * a * t * t) / t, 2)
            3 -> a = roundWithLog(2 * (s - sVt) / tSquared, 2)
        }
        // Each value is stored as outputValue and a power of ten. showCalcsut12at2 rebuilds the
        // plain number as outputValue × 10^multFactor, and the label prefix follows multFactor.
        var factor = calcMultFactor(s, true)
        varValues[1] = factor.outputValue
        multFactor[1] = factor.multFactor
        varLabels[1] = moduleValues.getMetresLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getMetresLabel(context, multFactor[1]).short
        factor = calcMultFactor(sV, true)
        varValues[2] = factor.outputValue
        multFactor[2] = factor.multFactor
        varLabels[2] = moduleValues.getMetresPerSecondLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getMetresPerSecondLabel(context, multFactor[2]).short
        factor = calcMultFactor(a, true)
        varValues[3] = factor.outputValue
        multFactor[3] = factor.multFactor
        varLabels[3] = moduleValues.getMetresPerSecondPerSecondLabel(context,
            multFactor[3]).long
        varLabels[13] = moduleValues.getMetresPerSecondPerSecondLabel(context,
            multFactor[3]).short
        factor = calcMultFactor(t, true)
        varValues[4] = factor.outputValue
        multFactor[4] = factor.multFactor
        varLabels[4] = moduleValues.getSecondsLabel(context, multFactor[4]).long
        varLabels[14] = moduleValues.getSecondsLabel(context, multFactor[4]).short
        // Times above 5400 s are shown in hours when isMilliKilo holds. For example, 7200 s
        // becomes 2.0. Above 2700 s and above 600 s the time is shown in minutes.
        if (t > 5400)  {
            if (moduleValues.isMilliKilo && moduleValues.isMilliKilo)  { // Convert to hours
                varValues[5] = roundWithLog(t / 3600, 2)
                varLabels[5] = moduleValues.getSecondsLabel(context,
                    multFactor[4], false, true).long
                varLabels[15] = moduleValues.getSecondsLabel(context,
                    multFactor[4], false, true).short
            } else if (moduleValues.isMilliKilo)  { // Convert to minutes
                varValues[5] = roundWithLog(t / 60, 2)
                varLabels[5] = moduleValues.getSecondsLabel(context,
                    multFactor[4], true).long
                varLabels[15] = moduleValues.getSecondsLabel(context,
                    multFactor[4], true).short
            }
        }
        else if (t > 2700)  {
            if (moduleValues.isMilliKilo)  {
                varValues[5] = roundWithLog(t / 60, 2)
                varLabels[5] = moduleValues.getSecondsLabel(context,
                    multFactor[4], true).long
                varLabels[15] = moduleValues.getSecondsLabel(context,
                    multFactor[4], true).short
            }
        }
        else if (t > 600)  {
            if (moduleValues.isMilliKilo)  {
                if (moduleValues.isMilliKilo)  {
                    varValues[5] = roundWithLog(t / 60, 2)
                    varLabels[5] = moduleValues.getSecondsLabel(context,
                        multFactor[4], true).long
                    varLabels[15] = moduleValues.getSecondsLabel(context,
                        multFactor[4], true).short
                }
            }
        }

        // The intro template is picked by motionIntro.first. A name with no matching resource
        // makes getString throw.
        varLabels[0] = context.resources.getString(
            context.resources.getIdentifier("motxtintro" + motionIntro.first, "string",
                context.packageName))
        return CalcNumbers(vw, vwt, 0, varValues, multFactor, varLabels)
    } // getNumberssut12at2

    fun showCalcsut12at2(context: Context, calcNumbers: CalcNumbers): String { // Returns the worked calculation

        val varValues: MutableList<Double> = calcNumbers.varValues
        val multFactor: MutableList<Int> = calcNumbers.multFactor
        val varLabels: MutableList<String> = calcNumbers.varLabels
        // Only indices 1 to 5 are filled. multFactor[5] is never set, so the converted time is
        // scaled by 10^0.
        val dV: MutableList<String> = MutableList(10) { "" } // Formatted values
        for (i in 1..5) {
            dV[i] = (varValues[i] * pow(10, multFactor[i])).stringify(3)
        }
        print(dV)
        var showCalc: String
        val vw = calcNumbers.whichAns
        when (vw) {
            1 -> {
                // Nineteen arguments fill nineteen placeholders. The third line's middle slot is
                // either empty or the converted time followed by " = ".
                showCalc = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeu), dV[2], varLabels[12], // Initial velocity
                    context.resources.getString(R.string.txtlblanswertypea), dV[3], varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypet),
                    if (varValues[5] == 0.0) "" else dV[5] + " " + // Converted time
                            varLabels[15] + " = ",
                    dV[4] + " " + varLabels[14],
                    context.resources.getString(R.string.moformula_text_sut12at21),
                    context.resources.getString(R.string.txtlblanswertypes), // Type s
                    dV[2] + " x " + dV[4], " + ", "\u00BD x " + dV[3],
                    " x (", dV[4] + ")\u00B2", // Time squared
                    context.resources.getString(R.string.txtlblanswertypes), dV[1], varLabels[11])
            }
            2 -> {
                showCalc = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypes), dV[1], varLabels[11], // Distance
                    context.resources.getString(R.string.txtlblanswertypea), dV[3], varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypet),
                    if (varValues[5] == 0.0) "" else dV[5] + " " + // Converted time
                            varLabels[15] + " = ",
                    dV[4] + " " + varLabels[14],
                    context.resources.getString(R.string.moformula_text_sut12at22), // Formula text
                    context.resources.getString(R.string.txtlblanswertypeu),
                    "(" + dV[1],
                    " - ", "\u00BD x " + dV[3] + " x (" + dV[4] + ")\u00B2)", // Time squared
                    " / ", dV[4],
                    context.resources.getString(R.string.txtlblanswertypeu),
                    dV[2], varLabels[12])
            }
            3 -> {
                showCalc = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypes), dV[1], varLabels[11], // Distance
                    context.resources.getString(R.string.txtlblanswertypeu), dV[2], varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypet),
                    if (varValues[5] == 0.0) "" else dV[5] + " " + // Converted time
                            varLabels[15] + " = ",
                    dV[4] + " " + varLabels[14],
                    context.resources.getString(R.string.moformula_text_sut12at23),
                    context.resources.getString(R.string.txtlblanswertypea),
                    "2 x (" + dV[1], " - ", dV[2] + " x " + dV[4] + ")",
                    " / (", dV[4] + ")\u00B2", // Time squared
                    context.resources.getString(R.string.txtlblanswertypea),
                    dV[3], varLabels[13])
            }
            else -> showCalc = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        }
        return showCalc
    } // showCalcsut12at2

}
