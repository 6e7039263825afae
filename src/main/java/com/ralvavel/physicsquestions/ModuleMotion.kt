package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

class ModuleMotion {
    private val TAG = "ModuleMotion"
    val moduleValues = ModuleValues()

    // Pass-through helpers from ModuleValues
    fun calcMultFactor(inputValue: Double, bypass: Boolean = false, roundOutputValue: Boolean = true, forceMultFactor: Int = 0) = moduleValues.calcMultFactor(inputValue, bypass, roundOutputValue, forceMultFactor)
    fun pow(base: Int, exponent: Int) = moduleValues.pow(base, exponent)
    fun pow(base: Double, exponent: Int) = moduleValues.pow(base, exponent)
    fun pow(base: Double, exponent: Double) = moduleValues.pow(base, exponent)
    fun roundWithLog(dVar: Double, iLog: Int) = moduleValues.roundWithLog(dVar, iLog)

    fun getMotionIntro(v: Double, s: Double, t: Double): Pair<Int, Double> {

        // Eliminate all motions that don't fit these v and s numbers
        var velocity = 20.0
        val whichInput: Int
        // Motions 1 to 10 start as candidates. Each check below drops a motion whose limits v and
        // s exceed, so the intro only names a motion that fits the numbers.
        var whichMotion = IntRange(1, 10).toMutableList()
        if (((v > 20.0 && s >= 20.0)
                    || (v > 6.0 && s >= 50.0)
                    || (v > 2.0 && s >= 100.0)
                    || s > 100.0) && whichMotion.indexOf(1) != -1) whichMotion.remove(
            1
        )
        if ((v > 2.0
                    || (v > 1.0 && s >= 5000.0)) && whichMotion.indexOf(2) != -1) whichMotion.remove(
            2
        )
        if ((v > 12.4
                    || (v > 8.0 && s >= 100.0)
                    || (v > 5.6 && s >= 800.0)
                    || (v > 2.0 && s >= 42000.0)) && whichMotion.indexOf(3) != -1) whichMotion.remove(
            3
        )
        if (((v > 20.0
                    || (v > 8.0 && s >= 1000.0)) && whichMotion.indexOf(4) != -1)
            || s > 10000.0 && whichMotion.indexOf(4) != -1) whichMotion.remove(4)
        if (v < 3.5 && whichMotion.indexOf(5) != -1) whichMotion.remove(5)
        if (v > 10.0 && whichMotion.indexOf(6) != -1) whichMotion.remove(6)
        if ((v > 12.0
                    || v < 1.0) && whichMotion.indexOf(7) != -1) whichMotion.remove(
            7
        )
        if (((v > 20.0 || (v > 3.0 && s > 400.0)) && whichMotion.indexOf(
                8
            ) != -1)
            || (s > 10000.0 && whichMotion.indexOf(8) != -1)
        ) whichMotion.remove(8)
        if (s < 100.0 && whichMotion.indexOf(9) != -1) whichMotion.remove(9)
        if (s < 1000.0 && whichMotion.indexOf(10) != -1) whichMotion.remove(10)
        // The pick is uniform over the motions that survive. With v = 4.0 and s = 500.0, motions
        // 3, 4, 5, 6, 7 and 9 remain.
        whichInput = whichMotion[Random(System.nanoTime()).nextInt(whichMotion.size)]
        // In the tiered cases the velocity is the v limit of the band s falls in. For example,
        // motion 3 with s = 500.0 is in the s >= 100.0 band and gets 8.0.
        when (whichInput) {
            1 -> when {
                s <= 20.0 -> {
                    velocity = 20.0
                }
                s <= 50.0 -> {
                    velocity = 6.0
                }
                s <= 100.0 -> {
                    velocity = 2.0
                }
                else -> {
                    velocity = 30.0
                }
            }
            2 -> if (s >= 5000.0) {
                velocity = 1.0
            } else {
                velocity = 2.0
            }
            3 -> when {
                s >= 42000.0 -> {
                    velocity = 2.0
                }
                s >= 800.0 -> {
                    velocity = 5.6
                }
                s >= 100.0 -> {
                    velocity = 8.0
                }
                else -> {
                    velocity = 12.4
                }
            }
            4 -> if (s >= 1000.0) {
                velocity = 8.0
            } else {
                velocity = 20.0
            }
            5 -> {
                velocity = 30.0
            }
            6 -> {
                velocity = 10.0
            }
            7 -> {
                velocity = 12.0
            }
            8 -> if (s >= 400.0) {
                velocity = 3.0
            } else {
                velocity = 20.0
            }
            9 -> {
                velocity = 30.0
            }
            10 -> {
                velocity = 30.0
            }
        }
        return if (whichMotion.size == 0) Pair(11, velocity) else Pair(whichInput, velocity)
    }

    fun getQuestionMeanVelocity(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersMeanVelocity(context)
        val fieldExpFormula = QuestionFragment.QuestionText()
        print(calcNumbers.toString())
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        val varStrings = MutableList(10) { "" }
        // which quantity is given
        varStrings[1] = if (varValues[4] == 0.0) varValues[1].stringify() + " " + varLabels[1] else varValues[4].stringify() + " " + varLabels[4]
        varStrings[2] = if (varValues[5] == 0.0) varValues[2].stringify() + " " + varLabels[2] else varValues[5].stringify() + " " + varLabels[5]
        varStrings[3] = if (varValues[6] == 0.0) varValues[3].stringify() + " " + varLabels[3] else varValues[6].stringify() + " " + varLabels[6]
        var question: String
        val fieldType: String
        var fieldUnitsInp: String
        val fieldCheck: String
        // The asked quantity is kept out of the text. Its two companions fill the first two
        // placeholders, and the long label of its own unit fills the third.
        when (whichAns) {
            1 -> {
                question =
                    varLabels[0] as String + " " + context.resources.getString(R.string.momeanvel1) + "\n\n" + context.resources.getString(R.string.calculatedistances)
                question = String.format(
                    question, varStrings[2], varStrings[3],
                    varLabels[if (varValues[4] == 0.0) 1 else 4]
                )
                fieldType = context.resources.getString(R.string.txtlblanswertypes)
                // Short labels sit ten slots above their long ones, so 11 to 16 pair with 1 to 6.
                fieldUnitsInp =
                    varLabels[if (varValues[4] == 0.0) 11 else 14] as String
                // The expected answer uses the same slot choice as the unit, so the value and its
                // unit always agree.
                fieldCheck =
                    (if (varValues[4] == 0.0) varValues[1] else varValues[4]).stringify() + " " + fieldUnitsInp
            }
            2 -> {
                question =
                    varLabels[0] as String + " " + context.resources.getString(R.string.momeanvel2) + "\n\n" + context.resources.getString(
                        if (varValues[4] == 0.0) R.string.calculatevelocityv else R.string.calculatespeedv
                    )
                question = String.format(
                    question, varStrings[1], varStrings[3],
                    varLabels[if (varValues[5] == 0.0) 2 else 5]
                )
                fieldType = context.resources.getString(R.string.txtlblanswertypev)
                fieldUnitsInp =
                    varLabels[if (varValues[5] == 0.0) 12 else 15] as String
                fieldCheck =
                    (if (varValues[5] == 0.0) varValues[2] else varValues[5]).stringify() + " " + fieldUnitsInp
            }
            3 -> {
                question =
                    varLabels[0].toString() + " " + context.resources.getString(if (varValues[5] == 0.0) R.string.momeanvel4 else R.string.momeanvel3) + "\n\n" + context.resources.getString(
                        R.string.calculatetimet
                    )
                question = String.format(
                    question, varStrings[1], varStrings[2],
                    varLabels[if (varValues[6] == 0.0) 3 else 6]
                )
                fieldType = context.resources.getString(R.string.txtlblanswertypet)
                fieldUnitsInp =
                    varLabels[if (varValues[6] == 0.0) 13 else 16] as String
                fieldCheck =
                    (if (varValues[6] == 0.0) varValues[3] else varValues[6]).stringify() + " " + fieldUnitsInp
            }
            else -> {
                question = ""
                fieldType = ""
                fieldUnitsInp = ""
                fieldCheck = ""
            }
        }
        // The formula is looked up by resource name, so a moformula_textN string must exist for
        // every whichAns produced.
        fieldExpFormula.lblFormulaText =
            context.resources.getString(context.resources.getIdentifier("moformula_text$whichAns", "string", context.packageName)) // Formula text (String)
        fieldExpFormula.lblQuestionText = question
        fieldExpFormula.lblAnswerCheck = fieldCheck
        fieldExpFormula.lblAnswerType = fieldType
        fieldExpFormula.lblAnswerUnits = fieldUnitsInp
        fieldExpFormula.calcNumbers = calcNumbers
        return fieldExpFormula
    }

    fun getNumbersMeanVelocity(context: Context): QuestionFragment.CalcNumbers {
        // What to calculate: 1 = distance, 2 = velocity, 3 = time
        val moMeanVelCalcWhich = Random(System.nanoTime()).nextInt(3) + 1

        val whichUserInputs =
            Random(System.nanoTime()).nextInt(2) + 1

        // Slot 0 of varLabels holds the intro text. Slots 1 to 6 hold values and long labels, and
        // slots 11 to 16 hold short labels.
        val varValues = MutableList(11) { 0.0 }
        val varMults = MutableList(11) { 0 }
        val varLabels = MutableList(21) { "" }

        // Distance is 1 to 100 times 10^0 to 10^3, so it ranges from 1 to 100000.
        val moMeanVelTempCalcS = (Random(System.nanoTime()).nextInt(100) + 1) * pow(
            10,
            Random(System.nanoTime()).nextInt(4)
        )
        // The velocity mantissa is also 1 to 100, but its power-of-ten exponent runs from -1 to 2.
        val moMeanVelTempCalcV = (Random(System.nanoTime()).nextInt(100) + 1) * pow(
            10,
            Random(System.nanoTime()).nextInt(4) - 1
        )
        val (_, moMeanVelTempCalcS2, moMeanVelTempCalcTempT) =
            moduleValues.adjustVST(moMeanVelTempCalcS, moMeanVelTempCalcV)
        val (moMeanVelCalcT, moMeanVelTempCalcDT, moMeanVelTempCalcT) = moduleValues.convertTime(
            moMeanVelTempCalcTempT
        )
        val (moMeanVelCalcS, moMeanVelTempCalcDs, moMeanVelTempCalcS4) = moduleValues.convertDistance(
            moMeanVelTempCalcS2
        )
        // Velocity is recomputed from the converted s and t rather than taken from the random
        // draw, so v stays equal to s / t before rounding.
        val moMeanVelCalcV = roundWithLog(moMeanVelCalcS / moMeanVelCalcT, 2)
        // The rounding is passed which quantity is asked, so how the triple is rounded can depend
        // on it.
        val (moMeanVelTempCalcS3, moMeanVelTempCalcV3, moMeanVelTempCalcT2) =
            moduleValues.roundPyramidCalc(
                moMeanVelCalcS, moMeanVelCalcV, moMeanVelCalcT, moMeanVelCalcWhich
            )

        // The converted velocity is taken from the rounded value, so slot 5 matches slot 2 as
        // shown.
        val (_, moMeanVelTempCalcDv, moMeanVelCalcV4) = moduleValues.convertVelocity(
            moMeanVelTempCalcV3
        )

        val s1 = calcMultFactor(moMeanVelTempCalcS3, true)
        varValues[1] = s1.outputValue
        varMults[1] = s1.multFactor
        varLabels[1] =
            moduleValues.getMetresLabel(context, s1.multFactor).long // Full Label
        varLabels[11] =
            moduleValues.getMetresLabel(context, s1.multFactor).short // Short label

        val v1 = calcMultFactor(moMeanVelTempCalcV3, true)
        varValues[2] = v1.outputValue
        varMults[2] = v1.multFactor
        varLabels[2] =
            moduleValues.getMetresPerSecondLabel(context, v1.multFactor).long // Full Label
        varLabels[12] =
            moduleValues.getMetresPerSecondLabel(context, v1.multFactor).short // Short label

        val t1 = calcMultFactor(moMeanVelTempCalcT2, true)
        varValues[3] = t1.outputValue
        varMults[3] = t1.multFactor
        varLabels[3] = moduleValues.getSecondsLabel(context, t1.multFactor).long // Full Label
        varLabels[13] = // Short label
            moduleValues.getSecondsLabel(context, t1.multFactor).short

        // Distance and time conversions come from values taken before roundPyramidCalc, unlike the
        // velocity conversion.
        val s2 = calcMultFactor(moMeanVelTempCalcS4, true)
        varValues[4] = s2.outputValue
        varMults[4] = s2.multFactor
        varLabels[4] =
            moduleValues.getMetresLabel(context, s2.multFactor, moMeanVelTempCalcDs).long // Full Label
        varLabels[14] = // Short label
            moduleValues.getMetresLabel(context, s2.multFactor, moMeanVelTempCalcDs).short

        val v2 = calcMultFactor(moMeanVelCalcV4, true)
        varValues[5] = v2.outputValue
        varMults[5] = v2.multFactor
        varLabels[5] =
            moduleValues.getMetresPerSecondLabel(context, v2.multFactor, moMeanVelTempCalcDv).long // Full Label
        varLabels[15] = // Short label
            moduleValues.getMetresPerSecondLabel(context, v2.multFactor, moMeanVelTempCalcDv).short

        val t2 = calcMultFactor(moMeanVelTempCalcT, true)
        varValues[6] = t2.outputValue
        varMults[6] = t2.multFactor
        varLabels[6] =
            moduleValues.getSecondsLabel(context, t2.multFactor, moMeanVelTempCalcDT).long // Full Label
        varLabels[16] = // Short label
            moduleValues.getSecondsLabel(context, t2.multFactor, moMeanVelTempCalcDT).short

        // The intro is chosen from the rounded values used in the question. Its number selects the
        // motxtintroN string stored in slot 0.
        val motionIntro = this.getMotionIntro(moMeanVelTempCalcV3, moMeanVelTempCalcS3, moMeanVelTempCalcT2)
        varLabels[0] = context.resources.getString(context.resources.getIdentifier("motxtintro" + motionIntro.first, "string", context.packageName))

        return QuestionFragment.CalcNumbers(moMeanVelCalcWhich, whichUserInputs, 0, varValues, varMults, varLabels)
    }
}
