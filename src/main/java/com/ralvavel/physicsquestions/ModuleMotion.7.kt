package com.ralvavel.physicsquestions

import android.annotation.SuppressLint
import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.PI
import kotlin.math.sqrt
import kotlin.random.Random

class ModuleMotion(private val moduleValues: ModuleValues) {

    object Constants {
        const val whichOptions = 3
        const val MAX_SAFE_SPEED = 3.0 // speed limit (m/s) used while scaling the centripetal values
    }

    fun getNumbersCentripetalAcceleration(context: Context): QuestionFragment.CalcNumbers {
        // question is 1, 2 or 3 and picks which of the three quantities is the unknown.
        val question = Random(seed = System.nanoTime()).nextInt(Constants.whichOptions) + 1
        val subOption = Random(seed = System.nanoTime()).nextInt(2) + 1
        // Index 0 of varValues and multFactor is never filled. Values live in 1–10. varLabels
        // holds the intro at 0, long labels at 1–10 and short labels at 11–20.
        val arrayCount = 10 + 1
        val varValues = ArrayList<Double>(listOf()).apply { repeat(arrayCount) { add(0.0) } }
        val multFactor = ArrayList<Int>(listOf()).apply { repeat(arrayCount) { add(0) } }
        val varLabels = ArrayList<String>(listOf()).apply { repeat((arrayCount * 2) + 1) { add("") } }

        //varValues[1] : externalStimulus
        //varValues[2] : internalResponse
        @SuppressLint("DiscouragedApi") val result01 = getNumbersMeanVelocity(context)
        val varValues01 = result01.varValues
        val externalStimulus = varValues01[1]
        val internalResponse = varValues01[2]
        val timePeriod = varValues01[3]

        // The first element of the returned triple becomes the starting speed for the circular
        // motion values.
        val result02 = moduleValues.adjustVST(internalResponse, timePeriod)
        var initialVelocity = result02.first
        var finalVelocity = result02.second
        var finalVelocity2 = result02.third

        val result03 = getMotionIntro(initialVelocity, finalVelocity, finalVelocity2)
        val motionIntroIndex = result03.first.toInt()
        val motionIntroValue = result03.second

        // The starting acceleration is (finalVelocity2 × initialVelocity) / 2π.
        var acceleration = (finalVelocity2 * initialVelocity) / (2 * PI)
        var resultantForce = (initialVelocity*initialVelocity) / acceleration
        // scale the values until v² / r is large enough
        while ((1000 * resultantForce) < 1.0) {
            initialVelocity *= 10.0
            if (initialVelocity > Constants.MAX_SAFE_SPEED) {
                initialVelocity /= sqrt(10.0)
            } else {
                if (acceleration > 10.0) {
                    acceleration /= 10.0
                } else {
                    initialVelocity /= sqrt(10.0)
                }
            }
            resultantForce = (initialVelocity*initialVelocity) / acceleration
        }
        // Rounding happens before the recomputation below, so the answer is derived from the
        // displayed values rather than the unrounded ones.
        var v = roundWithLog(initialVelocity, 2)
        var a = roundWithLog(acceleration, 2)
        var f = roundWithLog(resultantForce, 2)

        // Only the unknown quantity is recomputed, from the other two values after they are
        // rounded. The stated answer then matches the numbers the student is shown.
        when (question) {
            1 -> {
                //a = v² / r
                f = (v * v) / a
                f = roundWithLog(f, 2)
            }
            2 -> {
                //v = √(a r)
                v = sqrt(a * f)
                v = roundWithLog(v, 2)
            }
            3 -> {
                //r = v² / a
                a = (v * v) / f
                a = roundWithLog(a, 2)
            }
        }
        // The order of these blocks fixes the slots. Slot 1 is f, slot 2 is v and slot 3 is a.
        // Short labels go to 10 + slot. showCalcCentripetalAcceleration reads the same slots 1–3
        // and labels 11–13.
        var calcIndex = 1
        run {
            // f is stored with the m/s² label and a with the metres label. So in this method f
            // carries the centripetal acceleration and a the radius, and the variable names do not
            // match.
            val calcMultFactor = calcMultFactor(f, true)
            varValues[calcIndex] = calcMultFactor.outputValue
            multFactor[calcIndex] = calcMultFactor.multFactor
            varLabels[calcIndex] = moduleValues.getMetresPerSecondPerSecondLabel(context, calcMultFactor.multFactor).long
            varLabels[10 + calcIndex] = moduleValues.getMetresPerSecondPerSecondLabel(context, calcMultFactor.multFactor).short
            calcIndex++
        }
        run {
            val calcMultFactor = calcMultFactor(v, true)
            varValues[calcIndex] = calcMultFactor.outputValue
            multFactor[calcIndex] = calcMultFactor.multFactor
            varLabels[calcIndex] = moduleValues.getMetresPerSecondLabel(context, calcMultFactor.multFactor).long
            varLabels[10 + calcIndex] = moduleValues.getMetresPerSecondLabel(context, calcMultFactor.multFactor).short
            calcIndex++
        }
        run {
            val calcMultFactor = calcMultFactor(a, true)
            varValues[calcIndex] = calcMultFactor.outputValue
            multFactor[calcIndex] = calcMultFactor.multFactor
            varLabels[calcIndex] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).long
            varLabels[10 + calcIndex] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).short
            calcIndex++
        }

        // The intro text is found by resource name. If no motxtintro string exists for this index,
        // getIdentifier returns 0 and getString throws Resources.NotFoundException.
        val id = context.resources.getIdentifier("motxtintro${motionIntroIndex}", "string", context.packageName)
        //varLabels[0] holds the intro text of the question
        varLabels[0] = context.resources.getString(id)

        return QuestionFragment.CalcNumbers(question, subOption, 0,
            varValues,
            multFactor,
            varLabels
        )
    }

    /**
     * This renders the worked solution for the numbers from getNumbersCentripetalAcceleration. It
     * lists the two givens, the formula and the substitution, then the result.
     */
    fun showCalcCentripetalAcceleration(context: Context, calcNumbers: QuestionFragment.CalcNumbers) : String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        val stringValues = ArrayList<String>(listOf()).apply { repeat(9 + 1) { add("") } }
        // Each value is multiplied by 10^multFactor to undo the scaling calcMultFactor applied.
        stringValues[1] = (varValues[1] * pow(10, multFactor[1])).stringify(3)
        stringValues[2] = (varValues[2] * pow(10, multFactor[2])).stringify(3)
        stringValues[3] = (varValues[3] * pow(10, multFactor[3])).stringify(3)
        stringValues[4] = (varValues[4] * pow(10, multFactor[4])).stringify(3)
        stringValues[5] = (varValues[5] * pow(10, multFactor[5])).stringify(3)
        print(stringValues)
        // This unfilled template is returned as it stands when whichAns is outside 1–3.
        var resultText = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        when (calcNumbers.whichAns) {
            1 -> {
                //a = v² / r
                resultText = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypev), stringValues[2], varLabels[12],
                    context.resources.getString(R.string.txtlblanswertyper), stringValues[3], varLabels[13],
                    context.resources.getString(R.string.moformula_text_centacc1),
                    context.resources.getString(R.string.txtlblanswertypea), "(" + stringValues[2] + ")²", " / ", stringValues[3],
                    context.resources.getString(R.string.txtlblanswertypea), stringValues[1], varLabels[11]
                )
            }
            2 -> {
                //v = √(a r)
                resultText = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypea), stringValues[1], varLabels[11],
                    context.resources.getString(R.string.txtlblanswertyper), stringValues[3], varLabels[13],
                    context.resources.getString(R.string.moformula_text_centacc2),
                    context.resources.getString(R.string.txtlblanswertypev), "√( " + stringValues[1], " x ", stringValues[3] + " )",
                    context.resources.getString(R.string.txtlblanswertypev), stringValues[2], varLabels[12]
                )
            }
            3 -> {
                //r = v² / a
                resultText = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypea), stringValues[1], varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypev), stringValues[2], varLabels[12],
                    context.resources.getString(R.string.moformula_text_centacc3),
                    context.resources.getString(R.string.txtlblanswertyper), "(" + stringValues[2] + ")²", " / ", stringValues[1],
                    context.resources.getString(R.string.txtlblanswertyper), stringValues[3], varLabels[13]
                )
            }
        }

        return resultText
    }

    /**
     * This builds the full momentum question from getNumbersMomentum: the question text, answer
     * check, answer type, units and formula.
     */
    fun getQuestionMomentum(context: Context): QuestionFragment.QuestionText {
        //Fill in the details for this question and return...
        val questionText = QuestionFragment.QuestionText()
        val calcNumbers = getNumbersMomentum(context = context)
        print(calcNumbers.toString())
        val varLabels = calcNumbers.varLabels
        val varValues = calcNumbers.varValues
        val whichAns = calcNumbers.whichAns
        var answerCheck = ""
        var qtext = ""
        val answerType: String
        val answerUnits: String
        val questionTxt: String = varLabels[0]
        when (whichAns) {
            1 -> {
                qtext = questionTxt + " " +
                        context.resources.getString(R.string.momomentum1) + " " +
                        context.resources.getString(R.string.calculatemomentump)
                // The combined resource text takes five arguments: two value and unit pairs for
                // the givens, then the unit of the asked quantity.
                qtext = String.format(
                    qtext,
                    varValues[3].stringify(3), varLabels[3],
                    varValues[2].stringify(3), varLabels[2],
                    varLabels[1]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypep)
                answerUnits = varLabels[11]
                // The answer uses the default stringify precision, while the question text uses 3.
                answerCheck = varValues[1].stringify() + " " + answerUnits
            }
            2 -> {
                qtext = questionTxt + " " +
                        context.resources.getString(R.string.momomentum2) + " " +
                        context.resources.getString(R.string.calculatemassm)
                qtext = String.format(
                    qtext,
                    varValues[3].stringify(3), varLabels[3],
                    varValues[1].stringify(3), varLabels[1],
                    varLabels[2]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                answerUnits = varLabels[12]
                answerCheck = varValues[2].stringify() + " " + answerUnits
            }
            3 -> {
                qtext = questionTxt + " " +
                        context.resources.getString(R.string.momomentum3) + " " +
                        context.resources.getString(R.string.calculatevelocityv)
                qtext = String.format(
                    qtext,
                    varValues[2].stringify(3), varLabels[2],
                    varValues[1].stringify(3), varLabels[1],
                    varLabels[3]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypev)
                answerUnits = varLabels[13]
                answerCheck = varValues[3].stringify() + " " + answerUnits
            }
            else -> {
                qtext = ""
                answerType = ""
                answerUnits = ""
            }
        }
        // The formula string is chosen by name as moformula_text_momentum1 to 3, so it has to
        // follow the same numbering as whichAns.
        val formulaText = context.resources.getString(
            context.resources.getIdentifier("moformula_text_momentum$whichAns", "string", context.packageName)
        )
        questionText.lblFormulaText = formulaText
        questionText.lblQuestionText = qtext
        questionText.lblAnswerCheck = answerCheck
        questionText.lblAnswerType = answerType
        questionText.lblAnswerUnits = answerUnits
        questionText.calcNumbers = calcNumbers

        return questionText
    }

    fun getNumbersMomentum(context: Context): QuestionFragment.CalcNumbers {
        val question = Random(seed = System.nanoTime()).nextInt(Constants.whichOptions) + 1
        val subOption = Random(seed = System.nanoTime()).nextInt(2) + 1
        val arrayCount = 10 + 1
        val varValues = ArrayList<Double>(listOf()).apply { repeat(arrayCount) { add(0.0) } }
        val multFactor = ArrayList<Int>(listOf()).apply { repeat(arrayCount) { add(0) } }
        val varLabels = ArrayList<String>(listOf()).apply { repeat((arrayCount * 2) + 1) { add("") } }

        //base the velocity on a mean velocity question, the mass on the intro
        @SuppressLint("DiscouragedApi") val result01 = getNumbersMeanVelocity(context)
        val varValues01 = result01.varValues
        val externalStimulus = varValues01[1]
        val internalResponse = varValues01[2]
        val timePeriod = varValues01[3]

        val result02 = moduleValues.adjustVST(internalResponse, timePeriod)
        val initialVelocity = result02.first

        val result03 = getMotionIntro(initialVelocity, result02.second, result02.third)
        val motionIntroIndex = result03.first.toInt()
        val motionIntroValue = result03.second

        // This value is used as the mass. It gets the kilograms label and slot 2, and a holds it
        // from here on.
        val velOverTime = moduleValues.getMoMassAccVel(motionIntroIndex)
        var p = initialVelocity * velOverTime

        var v = roundWithLog(initialVelocity, 2)
        var a = roundWithLog(velOverTime, 2)
        p = roundWithLog(p, 2)

        when (question) {
            1 -> {
                //p = mv
                p = a * v
                p = roundWithLog(p, 2)
            }
            2 -> {
                //p = mv : m = p / v
                a = p / v
                a = roundWithLog(a, 2)
            }
            3 -> {
                //p = mv : v = p / m
                v = p / a
                v = roundWithLog(v, 2)
            }
        }
        // The slots are 1 for p, 2 for the mass and 3 for v. getQuestionMomentum formats these
        // slots and uses short labels 11–13 as the answer units.
        var calcIndex = 1
        run {
            val calcMultFactor = calcMultFactor(p, true)
            varValues[calcIndex] = calcMultFactor.outputValue
            multFactor[calcIndex] = calcMultFactor.multFactor
            varLabels[calcIndex] = moduleValues.getKilogramMetresPerSecondLabel(context, calcMultFactor.multFactor).long
            varLabels[10 + calcIndex] = moduleValues.getKilogramMetresPerSecondLabel(context, calcMultFactor.multFactor).short
            calcIndex++
        }
        run {
            val calcMultFactor = calcMultFactor(a, true)
            varValues[calcIndex] = calcMultFactor.outputValue
            multFactor[calcIndex] = calcMultFactor.multFactor
            varLabels[calcIndex] = moduleValues.getKilogramsLabel(context, calcMultFactor.multFactor).long
            varLabels[10 + calcIndex] = moduleValues.getKilogramsLabel(context, calcMultFactor.multFactor).short
            calcIndex++
        }
        run {
            val calcMultFactor = calcMultFactor(v, true)
            varValues[calcIndex] = calcMultFactor.outputValue
            multFactor[calcIndex] = calcMultFactor.multFactor
            varLabels[calcIndex] = moduleValues.getMetresPerSecondLabel(context, calcMultFactor.multFactor).long
            varLabels[10 + calcIndex] = moduleValues.getMetresPerSecondLabel(context, calcMultFactor.multFactor).short
            calcIndex++
        }

        val id = context.resources.getIdentifier("motxtintro${motionIntroIndex}", "string", context.packageName)
        //varLabels[0] holds the intro text of the question
        varLabels[0] = context.resources.getString(id)

        return QuestionFragment.CalcNumbers(question, subOption, 0,
            varValues,
            multFactor,
            varLabels
        )
    }
}
