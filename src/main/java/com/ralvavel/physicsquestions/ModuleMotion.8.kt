package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.random.Random

class ModuleMotion (val moduleValues : ModuleValues) {
    /**
     * Builds the worked solution for momentum = mass x velocity, using the same slot layout as
     * impulse.
     */
    fun showCalcMomentum(context: Context, calcNumbers: CalcNumbers): String
    {
        with (calcNumbers)
        {
            val la = varLabels
            // Each value scaled back by its multiplication factor, as a display string.
            val va = MutableList(10) { "" }
            va[1] = stringify(varValues[1] * pow(10, multFactor[1]), 3)
            va[2] = stringify(varValues[2] * pow(10, multFactor[2]), 3)
            va[3] = stringify(varValues[3] * pow(10, multFactor[3]), 3)
            va[4] = stringify(varValues[4] * pow(10, multFactor[4]), 3)
            va[5] = stringify(varValues[5] * pow(10, multFactor[5]), 3)
            print(va)

            // There are 14 placeholders, and each branch passes 14 arguments.
            val txtlblSss = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
            return when (whichAns) {

                1 -> String.format (txtlblSss,
                    context.resources.getString(R.string.txtlblanswertypem), va[2], la[12],
                    context.resources.getString(R.string.txtlblanswertypev), va[3], la[13],
                    context.resources.getString(R.string.moformula_text_momentum1),
                    context.resources.getString(R.string.txtlblanswertypep), va[2], " x ", va[3],
                    context.resources.getString(R.string.txtlblanswertypep), va[1], la[11])

                2 -> String.format (txtlblSss,
                    context.resources.getString(R.string.txtlblanswertypep), va[1], la[11],
                    context.resources.getString(R.string.txtlblanswertypev), va[3], la[13],
                    context.resources.getString(R.string.moformula_text_momentum2),
                    context.resources.getString(R.string.txtlblanswertypem), va[1], " / ", va[3],
                    context.resources.getString(R.string.txtlblanswertypem), va[2], la[12])

                3 -> String.format (txtlblSss,
                    context.resources.getString(R.string.txtlblanswertypep), va[1], la[11],
                    context.resources.getString(R.string.txtlblanswertypem), va[2], la[12],
                    context.resources.getString(R.string.moformula_text_momentum3),
                    context.resources.getString(R.string.txtlblanswertypev), va[1], " / ", va[2],
                    context.resources.getString(R.string.txtlblanswertypev), va[3], la[13])

                else -> txtlblSss
            }
        }
    }

    /**
     * Builds one random impulse question, with its answer, unit and formula, from
     * getNumbersImpulse.
     */
    fun getQuestionImpulse(context: Context) : QuestionText
    {
        val calcNumbers = getNumbersImpulse(context)
        print(calcNumbers.toString())
        var lblQuestionText = ""
        var lblFormulaText = ""
        var lblAnswerCheck = ""
        var lblAnswerType = ""
        var lblAnswerUnits = ""

        with (calcNumbers)
        {
            val va = varValues
            val la = varLabels
            val intro = la[0]

            when (whichAns)
            {
                1 -> {
                    // The wording depends on whether the final velocity is at least the initial one.
                    val viewTxt = intro + " " + context.resources.getString(
                        if (va[3] >= va[4]) R.string.moimpulse1 else R.string.moimpulse2)
                    // The resource string must consume its arguments in this order: u, its label,
                    // v, its label, mass, its label, then the label of the unknown.
                    lblQuestionText = String.format(viewTxt +
                            " " + context.resources.getString(R.string.calculateimpulsedp),
                        stringify(va[4],3), la[4], stringify(va[3],3), la[3], stringify(va[2],3),
                        la[2], la[1])
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypedp)
                    lblAnswerUnits = la[11]
                    // The answer check uses the stored scaled value with its short label. It calls
                    // stringify without the 3 used in the question text.
                    lblAnswerCheck = stringify(va[1]) + " " + lblAnswerUnits
                }

                2 -> {
                    val viewTxt = intro + " " + context.resources.getString(
                        if (va[3] >= va[4]) R.string.moimpulse3 else R.string.moimpulse4)
                    lblQuestionText = String.format(viewTxt
                            + " " + context.resources.getString(R.string.calculatemassm),
                        stringify(va[4],3), la[4], stringify(va[3],3), la[3], stringify(va[1],3),
                        la[1], la[2])
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypem)
                    lblAnswerUnits = la[12]
                    lblAnswerCheck = stringify(va[2]) + " " + lblAnswerUnits
                }

                3 -> {
                    val viewTxt = intro + " " + context.resources.getString(R.string.moimpulse5)
                    lblQuestionText = String.format(viewTxt
                            + " " + context.resources.getString(R.string.calculatefinalvelocityv),
                        stringify(va[4],3), la[4], stringify(va[2],3), la[2], stringify(va[1],3),
                        la[1], la[3])
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                    lblAnswerUnits = la[13]
                    lblAnswerCheck = stringify(va[3]) + " " + lblAnswerUnits
                }

                4 -> {
                    val viewTxt = intro + " " + context.resources.getString(R.string.moimpulse6)
                    lblQuestionText = String.format(viewTxt
                            + " " + context.resources.getString(R.string.calculateinitialvelocityu),
                        stringify(va[3],3), la[3], stringify(va[2],3), la[2], stringify(va[1],3),
                        la[1], la[4])
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypeu)
                    lblAnswerUnits = la[14]
                    lblAnswerCheck = stringify(va[4]) + " " + lblAnswerUnits
                }
            }

            // The formula is looked up by name, so resources moformula_text_impulse1 to
            // moformula_text_impulse4 must exist for every whichAns. A missing name gives
            // identifier 0, and getString then throws Resources.NotFoundException.
            lblFormulaText = context.resources.getString(context.resources.getIdentifier
                ("moformula_text_impulse" + whichAns, "string", context.packageName))

        }

        val returnQuestionText = QuestionText()
        returnQuestionText.lblFormulaText = lblFormulaText
        returnQuestionText.lblQuestionText = lblQuestionText
        returnQuestionText.lblAnswerCheck = lblAnswerCheck
        returnQuestionText.lblAnswerType = lblAnswerType
        returnQuestionText.lblAnswerUnits = lblAnswerUnits
        returnQuestionText.calcNumbers = calcNumbers
        return returnQuestionText
    }

    /**
     * Generates the values for an impulse question, in which impulse = mass x (v - u), and chooses
     * which of the four is unknown.
     */
    fun getNumbersImpulse(context: Context) : CalcNumbers
    {
        val maxCalcs = 4 // Which answers.

        // whichAns is in 1..4 and picks the unknown (1 impulse, 2 mass, 3 final velocity, 4
        // initial velocity). whichQuestion is in 1..2.
        val whichAns = Random(System.nanoTime()).nextInt(maxCalcs) + 1
        val whichQuestion = Random(System.nanoTime()).nextInt(2) + 1


        // Slot layout is shared with the display code. Slots 1 to 4 hold impulse, mass, final
        // velocity and initial velocity. lv[0] is the intro, lv[1..4] are long unit labels, and
        // lv[11..14] are the matching short labels.
        var iv = arrayListOf<Double>(0.0,0.0,0.0,0.0,0.0,0.0,
            0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
        var im = arrayListOf<Int>(0,0,0,0,0,0,
            0, 0, 0, 0, 0, 0)
        var lv = arrayListOf("","","","","","",
            "","","","","","","","","","",
            "","","","","","")

        // First get the mean velocity numbers. Two of them are adjusted to give v, s and t.
        val meanVelocity = getNumbersMeanVelocity(context)
        meanVelocity.varValues[1]
        val s = meanVelocity.varValues[2]
        val t = meanVelocity.varValues[3]

        // Only the first element is used directly, as the final velocity; the other two go to
        // getMotionIntro.
        val vst = moduleValues.adjustVST(s, t)
        val vFinal = vst.first

        // The first element picks the intro string and the mass; the second caps the random
        // initial velocity.
        val mystory = getMotionIntro(vFinal, vst.second, vst.third)
        val motionType = mystory.first
        val tMax = mystory.second
        val massRaw = moduleValues.getMoMassAccVel(motionType)

        // The initial velocity is drawn from [0, tMax), so it is never negative.
        val uRaw = (Random(System.nanoTime()).nextDouble())* tMax

        var v = roundWithLog(vFinal, 2)
        var u = roundWithLog(uRaw, 2)
        var mass = roundWithLog(massRaw, 2)
        // This uses the unrounded vFinal, uRaw and massRaw. Only cases 2 to 4 use this impulse as
        // given; case 1 replaces it.
        var impulse = roundWithLog((vFinal - uRaw) * massRaw, 2)

        // Recalculate the asked-for value from the rounded ones.
        when (whichAns) {
            1 -> impulse = roundWithLog((v - u) * mass, 2)
            2 -> mass = roundWithLog(impulse / (v - u), 2)
            3 -> v = roundWithLog(impulse / mass + u, 2)
            4 -> u = roundWithLog(v - impulse / mass, 2)
        }


        // Get the strings to displays these variables.
        var out = calcMultFactor(impulse, true)
        iv[1] = out.outputValue
        im[1] = out.multFactor
        lv[1] = moduleValues.getNewtonSecondsLabel(context, out.multFactor).long
        lv[11] = moduleValues.getNewtonSecondsLabel(context, out.multFactor).short
        out = calcMultFactor(mass, true)
        iv[2] = out.outputValue
        im[2] = out.multFactor
        lv[2] = moduleValues.getKilogramsLabel(context, out.multFactor).long
        lv[12] = moduleValues.getKilogramsLabel(context, out.multFactor).short
        out = calcMultFactor(v, true)
        iv[3] = out.outputValue
        im[3] = out.multFactor
        lv[3] = moduleValues.getMetresPerSecondLabel(context, out.multFactor).long
        lv[13] = moduleValues.getMetresPerSecondLabel(context, out.multFactor).short
        out = calcMultFactor(u, true)
        iv[4] = out.outputValue
        im[4] = out.multFactor
        lv[4] = moduleValues.getMetresPerSecondLabel(context, out.multFactor).long
        lv[14] = moduleValues.getMetresPerSecondLabel(context, out.multFactor).short

        // The same by-name lookup applies here: a motxtintro string must exist for every
        // motionType that getMotionIntro can return.
        var question = "motxtintro" + motionType
        lv[0] = context.resources.getString(context.resources.getIdentifier
            (question, "string", context.packageName))

        // The third field is always 0 for impulse questions.
        return CalcNumbers(whichAns
                , whichQuestion
                , 0
                , iv
                , im
                , lv)
    }

    /**
     * Builds the worked solution: the three given values, the formula, the substituted expression
     * and the result.
     */
    fun showCalcImpulse(context: Context, calcNumbers: CalcNumbers): String
    {
        with (calcNumbers)
        {
            val la = varLabels
            // Each value scaled back by its multiplication factor, as a display string.
            val va = MutableList(10) { "" }
            va[1] = stringify(varValues[1] * pow(10, multFactor[1]), 3)
            va[2] = stringify(varValues[2] * pow(10, multFactor[2]), 3)
            va[3] = stringify(varValues[3] * pow(10, multFactor[3]), 3)
            va[4] = stringify(varValues[4] * pow(10, multFactor[4]), 3)
            va[5] = stringify(varValues[5] * pow(10, multFactor[5]), 3)
            print(va)

            // There are 19 placeholders. Every branch must pass exactly 19 arguments, because
            // String.format throws when one is missing.
            val txtlblSss = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
            // Any whichAns outside 1..4 returns the raw template text unformatted.
            return when (whichAns) {

                1 -> String.format (txtlblSss,
                    context.resources.getString(R.string.txtlblanswertypem), va[2], la[12],
                    context.resources.getString(R.string.txtlblanswertypev), va[3], la[13],
                    context.resources.getString(R.string.txtlblanswertypeu), va[4], la[14],
                    context.resources.getString(R.string.moformula_text_impulse1),
                    context.resources.getString(R.string.txtlblanswertypedp), va[2], " x (", va[3],
                    " - " , va[4]+")",
                    context.resources.getString(R.string.txtlblanswertypedp), va[1], la[11])

                2 -> String.format (txtlblSss,
                    context.resources.getString(R.string.txtlblanswertypedp), va[1], la[11],
                    context.resources.getString(R.string.txtlblanswertypev), va[3], la[13],
                    context.resources.getString(R.string.txtlblanswertypeu), va[4], la[14],
                    context.resources.getString(R.string.moformula_text_impulse2),
                    context.resources.getString(R.string.txtlblanswertypem), va[1], " / (", va[3],
                    " - " , va[4]+")",
                    context.resources.getString(R.string.txtlblanswertypem), va[2], la[12])

                3 -> String.format (txtlblSss,
                    context.resources.getString(R.string.txtlblanswertypedp), va[1], la[11],
                    context.resources.getString(R.string.txtlblanswertypem), va[2], la[12],
                    context.resources.getString(R.string.txtlblanswertypeu), va[4], la[14],
                    context.resources.getString(R.string.moformula_text_impulse3),
                    context.resources.getString(R.string.txtlblanswertypev), va[1], " / ", va[2],
                    " + " , va[4],
                    context.resources.getString(R.string.txtlblanswertypev), va[3], la[13])

                // The expression shows v - impulse / mass, which is the same rearrangement used to
                // compute u.
                4 -> String.format (txtlblSss,
                    context.resources.getString(R.string.txtlblanswertypedp), va[1], la[11],
                    context.resources.getString(R.string.txtlblanswertypem), va[2], la[12],
                    context.resources.getString(R.string.txtlblanswertypev), va[3], la[13],
                    context.resources.getString(R.string.moformula_text_impulse4),
                    context.resources.getString(R.string.txtlblanswertypeu), va[3], " - ", va[1],
                    " / " , va[2],
                    context.resources.getString(R.string.txtlblanswertypeu), va[4], la[14])

                else -> txtlblSss
            }
        }
    }

    /**
     * This module is always offered.
     */
    fun availableInApp(): Boolean
    {
        return true
    }
}
