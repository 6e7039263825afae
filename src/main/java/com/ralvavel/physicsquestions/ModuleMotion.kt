/*
 * Generates random physics questions on motion and renders their worked answers. It covers mean
 * velocity, v = u + at, s = ut + ½at², v² = u² + 2as, circular motion, centripetal acceleration,
 * momentum and impulse. Each topic is a trio of methods. A getNumbers method picks which quantity
 * is unknown, draws random values and packs scaled values, power-of-ten factors and unit labels
 * into a CalcNumbers. A getQuestion method calls it and fills a QuestionText with the question,
 * formula, expected answer and units, and a showCalc method later turns that same CalcNumbers back
 * into a worked calculation. Label index 0 always holds the intro sentence from getMotionIntro;
 * values start at index 1, with long labels at the same index and short labels ten places on, and
 * resource names are built from a prefix plus a number, so each must exist as a string resource
 * because getIdentifier yields 0 for a missing name.
 */
package com.ralvavel.physicsquestions

import android.annotation.SuppressLint
import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.round
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * Holds no per-question state: each getQuestion call builds fresh lists and a fresh CalcNumbers,
 * and only the moduleValues helper and a tag string live across calls, so the generators can be
 * called in any order and repeatedly.
 */
class ModuleMotion {
    private val TAG = "ModuleMotion"
    /**
     * Single helper instance behind all scaling, rounding, unit labels and random value shaping;
     * the pass-through functions below forward to it, so calls made inside this class and by
     * outside callers through those functions reach the same object.
     */
    val moduleValues = ModuleValues()

    // Pass-through helpers from ModuleValues
    fun calcMultFactor(inputValue: Double, bypass: Boolean = false, roundOutputValue: Boolean = true, forceMultFactor: Int = 0) = moduleValues.calcMultFactor(inputValue, bypass, roundOutputValue, forceMultFactor)
    /**
     * The three pow overloads differ only in argument types and forward unchanged; pow(10, k) with
     * two Ints is the form used to undo a stored multFactor when a worked answer is rendered.
     */
    fun pow(base: Int, exponent: Int) = moduleValues.pow(base, exponent)
    fun pow(base: Double, exponent: Int) = moduleValues.pow(base, exponent)
    fun pow(base: Double, exponent: Double) = moduleValues.pow(base, exponent)
    /**
     * Generators call this with iLog 2 or 3 before storing values, and most of them then recompute
     * the unknown from the rounded givens so that the numbers shown to the student agree with each
     * other.
     */
    fun roundWithLog(dVar: Double, iLog: Int) = moduleValues.roundWithLog(dVar, iLog)

    /**
     * Chooses one of ten numbered motion scenarios that fit the values v and s, and returns it
     * with a velocity figure for that scenario. It starts from the list 1 to 10, drops each number
     * whose v and s thresholds are exceeded, picks one survivor at random, and then sets the
     * velocity from the chosen number and s. Callers use the first value to build the resource
     * name motxtintro<n>, and several use the second as an upper bound for further random values.
     */
    fun getMotionIntro(v: Double, s: Double, t: Double): Pair<Int, Double> {

        // Eliminate all motions that don't fit these v and s numbers
        var velocity = 20.0
        val whichInput: Int
        var whichMotion = IntRange(1, 10).toMutableList()
        // With v = 15 and s = 30 the checks remove 2, 3, 6 and 7 because v is too high, and 9 and
        // 10 because s is too low, leaving 1, 4, 5 and 8; motion 1 survives because none of its v
        // and s pairs is reached at s = 30.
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
        // Motions 5 to 7 depend on v alone and 9 and 10 on s alone, so for example v = 0.5 with s
        // = 500 removes 5 and 7, keeps 6, keeps 9 and drops 10.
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
        // Random is seeded with System.nanoTime() on every call, as everywhere in this class, and
        // nextInt(size) gives each remaining number the same chance.
        whichInput = whichMotion[Random(System.nanoTime()).nextInt(whichMotion.size)]
        // For motions 2, 3 and 4 the velocity chosen is the highest v that the removal checks
        // above still allow at this s; for instance motion 3 with s = 900 gets 5.6, because 900 is
        // at least 800 but below 42000.
        when (whichInput) {
            1 -> when {
                s < 20.0 -> {
                    velocity = 30.0
                }
                s < 50.0 -> {
                    velocity = 20.0
                }
                s < 100.0 -> {
                    velocity = 6.0
                }
                else -> {
                    velocity = 2.0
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

    /**
     * Builds the on-screen mean-velocity question from a fresh getNumbersMeanVelocity result.
     * whichAns picks the unknown: 1 asks for the distance, 2 for the velocity or speed, and 3 for
     * the time. For each given quantity, the converted value at index 4, 5 or 6 is shown when it
     * is not 0.0, otherwise the base value at 1, 2 or 3. The answer check makes the same choice
     * and uses the short label ten places on, so the expected unit follows the form the generator
     * produced.
     */
    fun getQuestionMeanVelocity(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersMeanVelocity(context)
        val fieldExpFormula = QuestionFragment.QuestionText()
        print(calcNumbers.toString())
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        // Slots 1 to 3 hold "value long-label" for distance, velocity and time; for example, with
        // varValues[4] at 0.0 and varValues[1] at 12.5, slot 1 is the stringified 12.5 followed by
        // the long label at index 1. Other slots stay empty.
        val varStrings = MutableList(10) { "" }
        // which quantity is given
        varStrings[1] = if (varValues[4] == 0.0) varValues[1].stringify() + " " + varLabels[1] else varValues[4].stringify() + " " + varLabels[4]
        varStrings[2] = if (varValues[5] == 0.0) varValues[2].stringify() + " " + varLabels[2] else varValues[5].stringify() + " " + varLabels[5]
        varStrings[3] = if (varValues[6] == 0.0) varValues[3].stringify() + " " + varLabels[3] else varValues[6].stringify() + " " + varLabels[6]
        var question: String
        val fieldType: String
        var fieldUnitsInp: String
        val fieldCheck: String
        // Each branch fills the template with the two given quantities from varStrings and the
        // long label of the unknown. It then sets the answer units to the short label at index 11
        // to 13, or at 14 to 16 when the converted form exists.
        when (whichAns) {
            1 -> {
                question =
                    varLabels[0] + " " + context.resources.getString(R.string.momeanvel1) + "\n\n" + context.resources.getString(R.string.calculatedistances)
                question = String.format(
                    question, varStrings[2], varStrings[3],
                    varLabels[if (varValues[4] == 0.0) 1 else 4]
                )
                fieldType = context.resources.getString(R.string.txtlblanswertypes)
                fieldUnitsInp =
                    varLabels[if (varValues[4] == 0.0) 11 else 14]
                fieldCheck =
                    (if (varValues[4] == 0.0) varValues[1] else varValues[4]).stringify() + " " + fieldUnitsInp
            }
            2 -> {
                question =
                    varLabels[0] + " " + context.resources.getString(R.string.momeanvel2) + "\n\n" + context.resources.getString(
                        if (varValues[4] == 0.0) R.string.calculatevelocityv else R.string.calculatespeedv
                    )
                question = String.format(
                    question, varStrings[1], varStrings[3],
                    varLabels[if (varValues[5] == 0.0) 2 else 5]
                )
                fieldType = context.resources.getString(R.string.txtlblanswertypev)
                fieldUnitsInp =
                    varLabels[if (varValues[5] == 0.0) 12 else 15]
                fieldCheck =
                    (if (varValues[5] == 0.0) varValues[2] else varValues[5]).stringify() + " " + fieldUnitsInp
            }
            // The wording depends on whether a converted velocity exists: momeanvel4 is used when
            // varValues[5] is 0.0, and momeanvel3 otherwise.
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
                    varLabels[if (varValues[6] == 0.0) 13 else 16]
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
        // The resource name moformula_text1 to moformula_text3 is built from whichAns at run time,
        // so renaming those string resources breaks the lookup.
        fieldExpFormula.lblFormulaText =
            context.resources.getString(context.resources.getIdentifier("moformula_text$whichAns", "string", context.packageName)) // Formula text (String)
        fieldExpFormula.lblQuestionText = question
        fieldExpFormula.lblAnswerCheck = fieldCheck
        fieldExpFormula.lblAnswerType = fieldType
        fieldExpFormula.lblAnswerUnits = fieldUnitsInp
        fieldExpFormula.calcNumbers = calcNumbers
        return fieldExpFormula
    }

    /**
     * Draws a random distance, velocity and time that fit s = v × t and packs them for the
     * mean-velocity question. A distance of 1 to 100 times pow(10, 0..3) and a velocity of 1 to
     * 100 times pow(10, -1..2) go through adjustVST, then the time and distance go through
     * convertTime and convertDistance. v is taken as s / t, roundPyramidCalc rounds all three with
     * the unknown in mind, and convertVelocity adds a converted velocity. Base values sit at
     * indices 1 to 3 and converted ones at 4 to 6; the centripetal, momentum and impulse
     * generators also call this to borrow its values.
     */
    fun getNumbersMeanVelocity(context: Context): QuestionFragment.CalcNumbers {
        // What to calculate: 1 = distance, 2 = velocity, 3 = time
        val moMeanVelCalcWhich = Random(System.nanoTime()).nextInt(3) + 1

        val whichUserInputs =
            Random(System.nanoTime()).nextInt(2) + 1

        // There are 11 values and 11 factors but 21 labels: each long label shares its value's
        // index, each short label sits ten places on, and index 0 holds the intro sentence.
        val varValues = MutableList(11) { 0.0 }
        val varMults = MutableList(11) { 0 }
        val varLabels = MutableList(21) { "" }

        val moMeanVelTempCalcS = (Random(System.nanoTime()).nextInt(100) + 1) * pow(
            10,
            Random(System.nanoTime()).nextInt(4)
        )
        val moMeanVelTempCalcV = (Random(System.nanoTime()).nextInt(100) + 1) * pow(
            10,
            Random(System.nanoTime()).nextInt(4) - 1
        )
        // Only the second and third parts of the adjustVST result are used here, as the distance
        // and the time in seconds.
        val (_, moMeanVelTempCalcS2, moMeanVelTempCalcTempT) =
            moduleValues.adjustVST(moMeanVelTempCalcS, moMeanVelTempCalcV)
        // The three parts of the convertTime result are used as follows: the time that v = s / t
        // divides by, a value handed to getSecondsLabel for the converted unit, and the converted
        // time stored at index 6.
        val (moMeanVelCalcT, moMeanVelTempCalcDT, moMeanVelTempCalcT) = moduleValues.convertTime(
            moMeanVelTempCalcTempT
        )
        // The convertDistance result is used the same way: the distance for v = s / t, a value for
        // getMetresLabel, and the converted distance stored at index 4.
        val (moMeanVelCalcS, moMeanVelTempCalcDs, moMeanVelTempCalcS4) = moduleValues.convertDistance(
            moMeanVelTempCalcS2
        )
        // The velocity follows from the two converted results; for example, s = 300 and t = 40
        // give 7.5 before rounding with iLog 2.
        val moMeanVelCalcV = roundWithLog(moMeanVelCalcS / moMeanVelCalcT, 2)
        // whichAns is passed in so that the rounding of s, v and t can depend on which one the
        // student must find; the results come back in the order s, v, t.
        val (moMeanVelTempCalcS3, moMeanVelTempCalcV3, moMeanVelTempCalcT2) =
            moduleValues.roundPyramidCalc(
                moMeanVelCalcS, moMeanVelCalcV, moMeanVelCalcT, moMeanVelCalcWhich
            )

        // This runs on the already rounded velocity, so the converted velocity at index 5 derives
        // from the value shown at index 2.
        val (_, moMeanVelTempCalcDv, moMeanVelCalcV4) = moduleValues.convertVelocity(
            moMeanVelTempCalcV3
        )

        // Each quantity is scaled by calcMultFactor with bypass set. The output value, its factor
        // and the labels picked for that same factor are stored at one index, so a number and its
        // unit always match.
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

        // Indices 4 to 6 repeat the pattern for the converted values, passing the extra value from
        // the matching convert call so that the label names the converted unit.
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

        // The intro is chosen from the rounded velocity and distance; only the scenario number is
        // used here, to fetch the motxtintro<n> string.
        val motionIntro = this.getMotionIntro(moMeanVelTempCalcV3, moMeanVelTempCalcS3, moMeanVelTempCalcT2)
        varLabels[0] = context.resources.getString(context.resources.getIdentifier("motxtintro" + motionIntro.first, "string", context.packageName))

        // The third argument is 0 here, as in every generator in this class.
        return QuestionFragment.CalcNumbers(moMeanVelCalcWhich, whichUserInputs, 0, varValues, varMults, varLabels)
    }

    // Builds the mean-velocity worked answer and the v = u + at question text for the motion module.
    fun showCalcMeanVelocity(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String{
        // Renders the worked mean-velocity answer from a getNumbersMeanVelocity result: two given
        // lines, the formula, a substitution line and the result. Indices 1 to 3 and 4 to 6 must
        // keep the meanings that generator gives them.
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        // Slots 1 to 3 read "converted = base" and are used for the givens, while slots 4 to 6
        // read "base = converted" for the result line. When the converted value is 0.0, only the
        // base value and its short label appear; for example, varValues[4] at 0.0 makes slots 1
        // and 4 identical.
        val strTemp = MutableList(10){""}
        strTemp[1] = "${if (varValues[4].toDouble() == 0.0) "" else "${varValues[4].toDouble().stringify()} ${varLabels[14]} = "}${varValues[1].toDouble().stringify()} ${varLabels[11]}"
        strTemp[2] = "${if (varValues[5].toDouble() == 0.0) "" else "${varValues[5].toDouble().stringify()} ${varLabels[15]} = "}${varValues[2].toDouble().stringify()} ${varLabels[12]}"
        strTemp[3] = "${if (varValues[6].toDouble() == 0.0) "" else "${varValues[6].toDouble().stringify()} ${varLabels[16]} = "}${varValues[3].toDouble().stringify()} ${varLabels[13]}"
        strTemp[4] = "${varValues[1].toDouble().stringify()} ${varLabels[11]}${if (varValues[4].toDouble() == 0.0) "" else " = ${varValues[4].toDouble().stringify()} ${varLabels[14]}"}"
        strTemp[5] = "${varValues[2].toDouble().stringify()} ${varLabels[12]}${if (varValues[5].toDouble() == 0.0) "" else " = ${varValues[5].toDouble().stringify()} ${varLabels[15]}"}"
        strTemp[6] = "${varValues[3].toDouble().stringify()} ${varLabels[13]}${if (varValues[6].toDouble() == 0.0) "" else " = ${varValues[6].toDouble().stringify()} ${varLabels[16]}"}"
        // print writes the slot list to standard output and does not affect the returned text.
        print(strTemp)
        // Unformatted template is returned when whichAns is not 1..3
        var ret: String = "%s %s\n%s %s\n%s\n%s %s %s %s\n%s %s\n"
        // Each case feeds the 11 template slots: two given lines of label and value, the formula
        // resource, a substitution line built only from the base values at 1 to 3, and the result
        // line.
        when (calcNumbers.whichAns){
            // Distance case: v and t are given, and the substitution reads s = v x t.
            1->ret=String.format("%s %s\n%s %s\n%s\n%s %s %s %s\n%s %s\n",
                context.resources.getString(R.string.txtlblanswertypev), strTemp[2],
                context.resources.getString(R.string.txtlblanswertypet), strTemp[3],
                context.resources.getString(R.string.moformula_text1),
                context.resources.getString(R.string.txtlblanswertypes), varValues[2].toDouble().stringify(),
                " x ",
                varValues[3].toDouble().stringify(),
                context.resources.getString(R.string.txtlblanswertypes), strTemp[4])
            // Velocity case: s and t are given, and the substitution reads v = s / t.
            2->ret=String.format("%s %s\n%s %s\n%s\n%s %s %s %s\n%s %s\n",
                context.resources.getString(R.string.txtlblanswertypes), strTemp[1],
                context.resources.getString(R.string.txtlblanswertypet), strTemp[3],
                context.resources.getString(R.string.moformula_text2),
                context.resources.getString(R.string.txtlblanswertypev), varValues[1].toDouble().stringify(),
                " / ",
                varValues[3].toDouble().stringify(),
                context.resources.getString(R.string.txtlblanswertypev), strTemp[5])
            // Time case: s and v are given, and the substitution reads t = s / v.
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
     * Builds the v = u + at question from a fresh getNumbersvuat result. whichBlank selects the
     * unknown: 1 is the final velocity at index 1, 2 the initial velocity at index 2, 3 the
     * acceleration at index 3, and 4 the time at index 4. Except in the acceleration case, the
     * wording is picked by the sign of the acceleration. The time is quoted from index 5 when a
     * converted time exists, otherwise from index 4, and the formula resource is
     * moformula_text_vuat plus whichBlank.
     */
    fun getQuestionvuat(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersvuat(context)
        val qTxt = QuestionFragment.QuestionText()
        print(calcNumbers.toString())
        val whichBlank = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        // These start empty, so a whichBlank outside 1 to 4 yields blank question, check and unit
        // fields; the else branch assigns only the answer type.
        var lblQuestionText = ""
        var lblAnswerCheck = ""
        var lblUnits = ""
        var lblAnswerType : String
        when (whichBlank) {
            1 -> {
                // The format arguments come as value and long-label pairs for initial velocity,
                // acceleration and time, ending with the long label of the unknown, so the movuat1
                // and movuat2 templates receive seven arguments in this order.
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
                // Acceleration case: the givens come in the order initial velocity, time, final
                // velocity, and movuat5 is used whatever the sign of a.
                lblQuestionText = "${varLabels[0]} ${context.resources.getString(R.string.movuat5)} ${context.resources.getString(R.string.calculateaccelerationa)}"
                lblQuestionText = String.format(lblQuestionText , varValues[2].toDouble().stringify(), varLabels[2], varValues[if (varValues[5].toDouble() == 0.0) 4 else 5].toDouble().stringify(), varLabels[if (varValues[5].toDouble() == 0.0) 4 else 5], varValues[1].toDouble().stringify(), varLabels[1], varLabels[3])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypea)
                lblUnits = varLabels[13]
                lblAnswerCheck = "${varValues[3].toDouble().stringify()} $lblUnits"
            }
            4 -> {
                // Time case: the wording again depends on the sign of a, and the last argument is
                // the long label of whichever time form, seconds or converted, the answer must
                // use.
                lblQuestionText = "${varLabels[0]} ${context.resources.getString(if (varValues[3].toDouble() >= 0) R.string.movuat6 else R.string.movuat7)} ${context.resources.getString(R.string.calculatetimetakent)}"
                lblQuestionText = String.format(lblQuestionText , varValues[2].toDouble().stringify(), varLabels[2], varValues[3].toDouble().stringify(), varLabels[3], varValues[1].toDouble().stringify(), varLabels[1], varLabels[if (varValues[5].toDouble() == 0.0) 4 else 5])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypet)
                // The expected unit and value both come from indices 15 and 5 when a converted
                // time exists, so the student answers in that converted unit.
                lblUnits = varLabels[if (varValues[5].toDouble() == 0.0) 14 else 15]
                lblAnswerCheck = "${varValues[if (varValues[5].toDouble() == 0.0) 4 else 5].toDouble().stringify()} $lblUnits"
            }
            else -> lblAnswerType = ""
        }
        val lblFormulaText = context.resources.getString(context.resources.getIdentifier("moformula_text_vuat$whichBlank", "string", context.packageName))
        qTxt.lblFormulaText = lblFormulaText;
        qTxt.lblQuestionText = lblQuestionText
        qTxt.lblAnswerCheck = lblAnswerCheck
        qTxt.lblAnswerType = lblAnswerType
        qTxt.lblAnswerUnits = lblUnits
        qTxt.calcNumbers = calcNumbers
        return qTxt
    }

    // This part of the ModuleMotion class covers building the
    // random motion-calculation numbers and rendering the matching calculation text.
    // Members used here but declared in other parts:
    //   fun calcMultFactor(inputValue: Double, bypass: Boolean, roundOutputValue: Boolean, forceMultFactor: Int): ModuleValues.CalcMultFactor (all but inputValue have defaults)
    //   fun pow(base: Int, exponent: Int): Double
    //   fun pow(base: Double, exponent: Int): Double
    //   fun pow(base: Double, exponent: Double): Double
    //   fun roundWithLog(dVar: Double, iLog: Int): Double
    //   fun getMotionIntro(v: Double, s: Double, t: Double): Pair<Int, Double>
    // Calculates the inital question numbers for motion questions.
    fun getNumbersvuat(context: Context): QuestionFragment.CalcNumbers {
        // 1= final velocity, 2= initial velocity, 3= acceleration, 4= time
        val whichAns = Random(System.nanoTime()).nextInt(4) + 1
        val randomVariant = Random(System.nanoTime()).nextInt(2) + 1

        // resultvalue1, multFactor and motxtquesv play the roles of values, factors and labels,
        // with 11, 11 and 21 entries and the short labels ten places after the long ones.
        val resultvalue1 = MutableList(11) { 0.0 }
        val multFactor = MutableList(11) { 0 }
        val motxtquesv = MutableList(21) { "" }

        // v is 1 to 100 times pow(10, 1..4) and is divided by 10 before adjustVST; t is 1 to 100
        // times pow(10, -1..2).
        val v = (Random(System.nanoTime()).nextInt(100) + 1) * pow(10, Random(System.nanoTime()).nextInt(4) + 1)
        val t = (Random(System.nanoTime()).nextInt(100) + 1) * pow(10, Random(System.nanoTime()).nextInt(4) - 1)
        // The adjustVST triple is read as initialVelocity, finalVelocity and time, in that order.
        val v2vars = moduleValues.adjustVST(v / 10, t)
        val initialVelocity = v2vars.first
        val finalVelocity = v2vars.second
        var time = v2vars.third
        // getMotionIntro receives finalVelocity as its distance argument; its second result
        // becomes the bound for the velocity computed next.
        val motionIntrovars = getMotionIntro(initialVelocity, finalVelocity, time)
        val introType = motionIntrovars.first
        // A limit at or below the velocity cannot be met by the retries below, so the velocity is added to it.
        val maxAccel = motionIntrovars.second.let { if (it > initialVelocity) it else it + initialVelocity }
        // Works out a random acceleration of up to 10.
        var acceleration = Random(System.nanoTime()).nextDouble() * 10

        // Makes the acceleration negative when isMilliKilo is set.
        val decelerate =
            if (moduleValues.isMilliKilo()) {
                acceleration = -acceleration
                true
            } else {
                false
            }
        // finalVfixed = initialVelocity - a × t. After rounding, it is stored at index 2 as the
        // initial velocity of the question, and finalV is derived from it below.
        var finalVfixed = initialVelocity - (acceleration * time)
        // Picks new accelerations until the resulting velocity is within the limit.
        while (abs(finalVfixed) > maxAccel) {
            acceleration = (Random(System.nanoTime()).nextDouble()) * ((maxAccel - initialVelocity) / time)
            if (decelerate) acceleration = -acceleration
            finalVfixed = initialVelocity - (acceleration * time)
        }
        // Rounds the velocity.
        finalVfixed = roundWithLog(finalVfixed, 2)
        // If the acceleration is small, it takes the acceleration up an order of magnitude,
        // and takes the time down one.
        if (abs(roundWithLog(acceleration, 3)) < 1) {
            // Scaling a up and t down by 10 leaves a × t unchanged, so v = u + at still holds; for
            // example, a = 0.42 with t = 50 becomes 4.2 with t = 5, and the product is 21 either
            // way. The Float literal 10f is widened to Double.
            acceleration *= 10f
            time /= 10f
        }
        // Rounds acceleration and time.
        acceleration = roundWithLog(acceleration, 2)
        time = roundWithLog(time, 2)
        // distanceCalc holds a × t, the change in velocity, and is taken after a and t were
        // rounded so that the stored final velocity matches them.
        val distanceCalc = acceleration * time
        // Gets the final velocity from the initial velocity, acceleration and time.
        val velocityCalc = finalVfixed + distanceCalc
        // Worked case: initialVelocity 20, bound 30, time 5 and a = 4 give finalVfixed = 20 - 20 =
        // 0, which is inside the bound; then a × t = 20 and finalV = 0 + 20 = 20, so the question
        // uses u = 0, a = 4, t = 5 and v = 20.
        var finalV = roundWithLog(velocityCalc, 2)

        // The unknown is recomputed from the other rounded values so that the answer check agrees
        // with what the student is given; for the acceleration case in the example, (20 - 0) / 5 =
        // 4.
        when (whichAns) {
            3 -> // Sets the answer to acceleration.
                acceleration = roundWithLog((finalV - finalVfixed) / time, 2)
            2 -> // Sets the answer to initial velocity.
                finalVfixed = roundWithLog(finalV - distanceCalc, 2)
            4 -> // Sets the answer to time.
                time = roundWithLog((finalV - finalVfixed) / acceleration, 2)
            1 -> // Sets the answer to final velocity.
                finalV = roundWithLog(velocityCalc, 2)
        }
        // Scales the final velocity and sets its labels.
        val ansAdjust1 = calcMultFactor(finalV, true)
        resultvalue1[1] = ansAdjust1.outputValue
        multFactor[1] = ansAdjust1.multFactor
        motxtquesv[1] =
                moduleValues.getMetresPerSecondLabel(context, multFactor[1]).long
        motxtquesv[11] =
                moduleValues.getMetresPerSecondLabel(context, multFactor[1]).short

        // Scales the initial velocity and sets its labels.
        val ansAdjust2 = calcMultFactor(finalVfixed, true)
        resultvalue1[2] = ansAdjust2.outputValue
        multFactor[2] = ansAdjust2.multFactor
        motxtquesv[2] =
                moduleValues.getMetresPerSecondLabel(context, multFactor[2]).long
        motxtquesv[12] =
                moduleValues.getMetresPerSecondLabel(context, multFactor[2]).short

        // Scales the acceleration and sets its labels.
        val ansAdjust3 = calcMultFactor(acceleration, true)
        resultvalue1[3] = ansAdjust3.outputValue
        multFactor[3] = ansAdjust3.multFactor
        motxtquesv[3] =
                moduleValues.getMetresPerSecondPerSecondLabel(context, multFactor[3]).long
        motxtquesv[13] =
                moduleValues.getMetresPerSecondPerSecondLabel(context, multFactor[3]).short

        // Scales the time and sets its labels.
        val ansAdjust4 = calcMultFactor(time, true)
        resultvalue1[4] = ansAdjust4.outputValue
        multFactor[4] = ansAdjust4.multFactor
        motxtquesv[4] = moduleValues.getSecondsLabel(context, multFactor[4]).long
        motxtquesv[14] =
            moduleValues.getSecondsLabel(context, multFactor[4]).short

        // Adds in the extra data for the time value.
        if (time > 5400) {
            if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) {
                // Sets up the time in hours.
                resultvalue1[5] = roundWithLog(time / 3600, 2)
                motxtquesv[5] = moduleValues.getSecondsLabel(context, multFactor[4], false, true).long
                motxtquesv[15] = moduleValues.getSecondsLabel(context, multFactor[4], false, true).short
            } else if (moduleValues.isMilliKilo()) {
                // Or in minutes.
                resultvalue1[5] = roundWithLog(time / 60, 2)
                motxtquesv[5] = moduleValues.getSecondsLabel(context, multFactor[4], true).long
                motxtquesv[15] = moduleValues.getSecondsLabel(context, multFactor[4], true).short
            }
        } else if (time > 2700) {
            // Or in minutes.
            if (moduleValues.isMilliKilo()) {
                resultvalue1[5] = roundWithLog(time / 60, 2)
                motxtquesv[5] =
                        moduleValues.getSecondsLabel(context, multFactor[4], true).long
                motxtquesv[15] =
                        moduleValues.getSecondsLabel(context, multFactor[4], true).short
            }
        } else if (time > 600) {
            // Or in minutes.
            if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) {
                resultvalue1[5] = roundWithLog(time / 60, 2)
                motxtquesv[5] =
                        moduleValues.getSecondsLabel(context, multFactor[4], true).long
                motxtquesv[15] =
                        moduleValues.getSecondsLabel(context, multFactor[4], true).short
            }
        }
        // Reads in the String to use for the introduction of the question.
        val id: Int = context.resources.getIdentifier("motxtintro$introType", "string", context.packageName)
        motxtquesv[0] = context.resources.getString(id)

        // Returns the calculated numbers.
        return QuestionFragment.CalcNumbers(whichAns, randomVariant, 0, resultvalue1,
            multFactor, motxtquesv)
    }

    // Works out which numbers to display as inputs and as answers.
    fun showCalcvuat(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Expects the layout of getNumbersvuat: 1 final velocity, 2 initial velocity, 3
        // acceleration, 4 time, and 5 the converted time or 0.0.
        val resultvalue1 = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val motxtquesv = calcNumbers.varLabels
        // Formats each value scaled by its multiplication factor.
        val calcCalcFormula1 = MutableList(10) { "" }
        // The substitution strings multiply each stored value back by pow(10, factor); for
        // example, 2.5 with factor 3 becomes 2500. The given and result lines instead show the
        // stored value next to its unit label.
        calcCalcFormula1[1] =
                (resultvalue1[1] * pow(10, multFactor[1])).stringify()
        calcCalcFormula1[2] =
                (resultvalue1[2] * pow(10, multFactor[2])).stringify()
        calcCalcFormula1[3] =
                (resultvalue1[3] * pow(10, multFactor[3])).stringify()
        calcCalcFormula1[4] =
                (resultvalue1[4] * pow(10, multFactor[4])).stringify()
        // getNumbersvuat never sets multFactor[5], so it stays 0 and slot 5 is the converted time
        // as stored.
        calcCalcFormula1[5] =
                (resultvalue1[5] * pow(10, multFactor[5])).stringify()
        print(calcCalcFormula1)
        // The template has 19 slots: three given lines of label, value and unit, the formula line,
        // a six-part substitution line and a three-part result line. Every case below supplies
        // exactly 19 arguments.
        val calcFormat = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        // The substitutions read v = u + a x t, u = v - a x t, a = (v - u) / t and t = (v - u) / a
        // for cases 1 to 4, and any other whichAns returns the unfilled template. In cases 1 to 3
        // the time line shows "converted = seconds" when index 5 is not 0.0; in case 4 the time is
        // the answer, so its converted form follows the seconds on the result line.
        return when (calcNumbers.whichAns) {
            1 -> // Finds the final velocity.
                String.format(calcFormat,
                    context.resources.getString(R.string.txtlblanswertypeu),
                    resultvalue1[2].stringify(),
                    motxtquesv[12],
                    context.resources.getString(R.string.txtlblanswertypea),
                    resultvalue1[3].stringify(),
                    motxtquesv[13],
                    context.resources.getString(R.string.txtlblanswertypet),
                    (if (resultvalue1[5] == 0.0) ""
                    else resultvalue1[5].stringify() + " " + motxtquesv[15] + " = ") +
                        resultvalue1[4].stringify(),
                    motxtquesv[14],
                    context.resources.getString(R.string.moformula_text_vuat1),
                    context.resources.getString(R.string.txtlblanswertypev),
                    calcCalcFormula1[2],
                    " + ",
                    calcCalcFormula1[3],
                    " x ",
                    calcCalcFormula1[4],
                    context.resources.getString(R.string.txtlblanswertypev),
                    resultvalue1[1].stringify(),
                    motxtquesv[11]
            )
            // Finds the initial velocity.
            2 -> String.format(calcFormat,
                    context.resources.getString(R.string.txtlblanswertypev),
                    resultvalue1[1].stringify(),
                    motxtquesv[11],
                    context.resources.getString(R.string.txtlblanswertypea),
                    resultvalue1[3].stringify(),
                    motxtquesv[13],
                    context.resources.getString(R.string.txtlblanswertypet),
                    (if (resultvalue1[5] == 0.0) ""
                    else resultvalue1[5].stringify() + " " +
                            motxtquesv[15] + " = ") +
                        resultvalue1[4].stringify(),
                    motxtquesv[14],
                    context.resources.getString(R.string.moformula_text_vuat2),
                    context.resources.getString(R.string.txtlblanswertypeu),
                    calcCalcFormula1[1],
                    " - ",
                    calcCalcFormula1[3],
                    " x ",
                    calcCalcFormula1[4],
                    context.resources.getString(R.string.txtlblanswertypeu),
                    resultvalue1[2].stringify(),
                    motxtquesv[12]
            )
            // Finds the acceleration.
            3 -> String.format(calcFormat,
                    context.resources.getString(R.string.txtlblanswertypev),
                    resultvalue1[1].stringify(),
                    motxtquesv[11],
                    context.resources.getString(R.string.txtlblanswertypeu),
                    resultvalue1[2].stringify(),
                    motxtquesv[12],
                    context.resources.getString(R.string.txtlblanswertypet),
                    (if (resultvalue1[5] == 0.0) ""
                    else resultvalue1[5].stringify() + " " + motxtquesv[15] + " = ") +
                        resultvalue1[4].stringify(),
                    motxtquesv[14],
                    context.resources.getString(R.string.moformula_text_vuat3),
                    context.resources.getString(R.string.txtlblanswertypea),
                    "(" + calcCalcFormula1[1],
                    " - ", calcCalcFormula1[2] + ")", " / ",
                    calcCalcFormula1[4],
                    context.resources.getString(R.string.txtlblanswertypea),
                    resultvalue1[3].stringify(),
                    motxtquesv[13]
            )
            // Finds the time.
            4 -> String.format(calcFormat,
                    context.resources.getString(R.string.txtlblanswertypev),
                    resultvalue1[1].stringify(),
                    motxtquesv[11],
                    context.resources.getString(R.string.txtlblanswertypeu),
                    resultvalue1[2].stringify(),
                    motxtquesv[12],
                    context.resources.getString(R.string.txtlblanswertypea),
                    resultvalue1[3].stringify(),
                    motxtquesv[13],
                    context.resources.getString(R.string.moformula_text_vuat4),
                    context.resources.getString(R.string.txtlblanswertypet),
                    "(" + calcCalcFormula1[1],
                    " - ", calcCalcFormula1[2] + ")", " / ",
                    calcCalcFormula1[3],
                    context.resources.getString(R.string.txtlblanswertypet),
                    resultvalue1[4].stringify(),
                    motxtquesv[14] +
                    if (resultvalue1[5] == 0.0) ""
                    else " = " + resultvalue1[5].stringify() + " " + motxtquesv[15]
            )
            else -> calcFormat
        }
    }

    /**
     * Builds the s = ut + ½at² question from a fresh getNumberssut12at2 result. vw picks the
     * unknown: 1 the distance at index 1, 2 the initial velocity at index 2, 3 the acceleration at
     * index 3. Givens are formatted with stringify(3), and the answer check uses plain stringify
     * with the short label ten places on. For cases 1 and 2 the wording follows the sign of the
     * acceleration, and the formula resource is moformula_text_sut12at2 plus vw.
     */
    fun getQuestionsut12at2(context: Context): QuestionText {
        val calcNumbers = getNumberssut12at2(context)
        val toReturn = QuestionText()

        print(calcNumbers.toString())
        val vw = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        // introLabel starts as the scenario sentence, has the case template appended, and the
        // whole string then serves as the format pattern.
        var introLabel: String = varLabels[0]
        var qText:String
        val aUnits:String
        val aVal:String
        val aType:String
        // Index 5 holds the converted time if one was set, otherwise index 4 (seconds) is shown
        when (vw) {
            1 -> {
                introLabel += " " + context.resources.getString(if (varValues[3] >= 0.0) R.string.mosut12at21
                else R.string.mosut12at22) + " " + context.resources.getString(
                    R.string.calculatedistances)
                // The arguments are initial velocity, acceleration and time as value-label pairs,
                // followed by the long label of the distance.
                qText = String.format(introLabel,
                    varValues[2].stringify(3),
                    varLabels[2],
                    varValues[3].stringify(3),
                    varLabels[3],
                    varValues[if (varValues[5] == 0.0) 4 else 5].stringify(3),
                    varLabels[if (varValues[5] == 0.0) 4 else 5],
                    varLabels[1])
                aType = context.resources.getString(R.string.txtlblanswertypes)
                aUnits = varLabels[11]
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
                aUnits = varLabels[12]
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
                aUnits = varLabels[13]
                aVal = varValues[3].stringify() + " " + aUnits
            }
            else -> {
                qText = ""
                aType = ""
                aUnits = ""
                aVal = ""
            }
        }
        // imageID is the id of the string resource moformula_text_sut12at2 plus vw, which
        // getString reads next.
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
     * Draws a speed and distance, shapes them with adjustVST into v, s and t, then picks a random
     * initial velocity up to the scenario velocity from getMotionIntro and solves s = ut + ½at²
     * for a = 2(s - ut) / t². For example, s = 100, t = 10 and u = 8 give ut = 80 and a = 2 × 20 /
     * 100 = 0.4. When isMilliKilo() holds, a is negated and s recomputed, here to -20 + 80 = 60.
     * Values go to index 1 s, 2 u, 3 a, 4 t and 5 converted time.
     */
    fun getNumberssut12at2(context: Context): CalcNumbers { // Returns calcNumber object

        val vw = Random(System.nanoTime()).nextInt(3) + 1
        val vwt = Random(System.nanoTime()).nextInt(2) + 1
        // multFactor and varValues lists
        val multFactor = MutableList(11) { 0 }
        val varValues = MutableList(11) { 0.0 }
        // Long labels, with the short labels ten places further on
        val varLabels = MutableList(21) { "" }
        // v ranges over 1 to 100 times pow(10, 1..4), divided by 10; s ranges over 1 to 100 times
        // pow(10, -1..2).
        var v = (Random(System.nanoTime()).nextInt(100) + 1) * // speed
                pow(10, Random(System.nanoTime()).nextInt(4) + 1) / 10
        var s = (Random(System.nanoTime()).nextInt(100) + 1) * // distance
                pow(10, Random(System.nanoTime()).nextInt(4) - 1)
        // adjustVST replaces v and s and supplies t, and these three drive the rest of the method.
        val adjusted = moduleValues.adjustVST(v, s)
        v = adjusted.first
        s = adjusted.second
        val t = adjusted.third
        val motionIntro = getMotionIntro(v, s, t)
        val second = motionIntro.second
        // Random.nextDouble() is in [0, 1), so before rounding the initial velocity stays below
        // the scenario velocity from getMotionIntro.
        var sV = Random(System.nanoTime()).nextDouble() * second // initial velocity
        sV = roundWithLog(sV, 2)
        val sVt = sV * t
        val tSquared = t * t
        // The rounded u feeds this formula, so the stored u and the derived a agree with each
        // other.
        var a = roundWithLog((s - sVt) * 2 / tSquared, 2)
        if (moduleValues.isMilliKilo()) { // Reverse the acceleration
            a = -a
            // s follows from the flipped a, keeping s = ut + ½at² true for the new sign.
            s = roundWithLog(a * 0.5 * t * t + sVt, 3)
        }

        // Whichever value is asked for is recomputed from the rounded others, so the answer check
        // matches the givens the student reads.
        when (vw) { // Recalculate the unknown
            1 -> s = roundWithLog(sVt + 0.5 * a * t * t, 2)
            2 -> sV = roundWithLog((s - 0.5 * a * t * t) / t, 2)
            3 -> a = roundWithLog(2 * (s - sVt) / tSquared, 2)
        }
        // factor is reused for each quantity; its values and labels are copied out before the next
        // calcMultFactor call overwrites it.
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
        // This uses the same time conversion as getNumbersvuat: a converted time is written at
        // index 5, with labels at 5 and 15, only for times over 600 s with isMilliKilo() true;
        // otherwise index 5 remains 0.0.
        if (t > 5400)  {
            if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo())  { // Convert to hours
                varValues[5] = roundWithLog(t / 3600, 2)
                varLabels[5] = moduleValues.getSecondsLabel(context,
                    multFactor[4], false, true).long
                varLabels[15] = moduleValues.getSecondsLabel(context,
                    multFactor[4], false, true).short
            } else if (moduleValues.isMilliKilo())  { // Convert to minutes
                varValues[5] = roundWithLog(t / 60, 2)
                varLabels[5] = moduleValues.getSecondsLabel(context,
                    multFactor[4], true).long
                varLabels[15] = moduleValues.getSecondsLabel(context,
                    multFactor[4], true).short
            }
        }
        else if (t > 2700)  {
            if (moduleValues.isMilliKilo())  {
                varValues[5] = roundWithLog(t / 60, 2)
                varLabels[5] = moduleValues.getSecondsLabel(context,
                    multFactor[4], true).long
                varLabels[15] = moduleValues.getSecondsLabel(context,
                    multFactor[4], true).short
            }
        }
        else if (t > 600)  {
            if (moduleValues.isMilliKilo())  {
                if (moduleValues.isMilliKilo())  {
                    varValues[5] = roundWithLog(t / 60, 2)
                    varLabels[5] = moduleValues.getSecondsLabel(context,
                        multFactor[4], true).long
                    varLabels[15] = moduleValues.getSecondsLabel(context,
                        multFactor[4], true).short
                }
            }
        }

        varLabels[0] = context.resources.getString(
            context.resources.getIdentifier("motxtintro" + motionIntro.first, "string",
                context.packageName))
        // vw becomes whichAns, the value that both getQuestionsut12at2 and showCalcsut12at2 branch
        // on.
        return CalcNumbers(vw, vwt, 0, varValues, multFactor, varLabels)
    } // getNumberssut12at2

    fun showCalcsut12at2(context: Context, calcNumbers: CalcNumbers): String { // Returns the worked calculation

        val varValues: MutableList<Double> = calcNumbers.varValues
        val multFactor: MutableList<Int> = calcNumbers.multFactor
        val varLabels: MutableList<String> = calcNumbers.varLabels
        val dV: MutableList<String> = MutableList(10) { "" } // Formatted values
        // Slot 5 is the converted time; the generator never sets multFactor[5], so its factor
        // stays 0.
        for (i in 1..5) {
            dV[i] = (varValues[i] * pow(10, multFactor[i])).stringify(3)
        }
        print(dV)
        var showCalc: String
        val vw = calcNumbers.whichAns
        when (vw) {
            1 -> {
                // The time line puts "converted = " before the seconds only when index 5 is not
                // 0.0, so the same line works with or without a conversion.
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

    // builds the question text the student reads, and remembers the random numbers.
    companion object {
        /**
         * Branch label for the distance case in getQuestionv2u22as, the fourth of the four answers
         * getNumbersv2u22as can pick.
         */
        private const val ANSWER_SPECIFIC = 4
        /**
         * Number of entries in each value and factor list of the v² = u² + 2as generator, giving
         * indices 0 to 10.
         */
        private const val MOTION_ARR_SIZE = 11
        /**
         * Number of entries in that generator's label list: long labels at 0 to 10 and short ones
         * at the index plus MOFACTORPOW.
         */
        private const val MOTION_LBL_ARR_SIZE = 21
        /**
         * First argument to moduleValues.getValue when the starting pair for v² = u² + 2as is
         * drawn.
         */
        private const val MOSTR_GETVAR = 100
        private const val MOFACTORPOW = 10      // offset of the short unit labels in calcLabels
    }


    /**
     * Builds the v² = u² + 2as question from a fresh getNumbersv2u22as result. The unknown is 1
     * the final velocity, 2 the initial velocity, 3 the acceleration or ANSWER_SPECIFIC (4) the
     * distance, each stored at that index. The three givens are shown with stringify(3) and their
     * long labels, and the answer uses the short label at MOFACTORPOW plus that index. No time is
     * involved, so no converted values are read.
     */
    fun getQuestionv2u22as(context : Context) : QuestionFragment.QuestionText {
        // sets up the question, answer, units and formula that will be shown on screen.
        // it also stores the random numbers used in calcNumbers so the calculation can be shown later.
        val calcNumbers = getNumbersv2u22as(context)

        val outText = QuestionFragment.QuestionText()

        val sDebug = calcNumbers.toString()
        print(sDebug)  // For debugging

        val iWhichAnswer = calcNumbers.whichAns
        val calcValues   = calcNumbers.varValues
        val calcLabels   = calcNumbers.varLabels

        var sQuestion   = ""
        var sAnswer     = ""
        var sAnswerUnit = ""
        var sAnswerLbl  = ""

        // The scenario sentence from index 0 prefixes every template and becomes part of the
        // format pattern.
        val sIntro = calcLabels[0]
        when (iWhichAnswer) {
            1 -> {
                // the question wording depends on the sign of a.
                val sFormula = sIntro + " " + when {
                    calcValues[3] >= 0.0 ->  context.resources.getString(R.string.mov2u22as1) + " " + context.resources.getString(R.string.calculatevelocityv)
                    else -> context.resources.getString(R.string.mov2u22as2) + " " + context.resources.getString(R.string.calculatevelocityv)
                }
                sQuestion = String.format(
                    sFormula,
                    calcValues[2].stringify(3),
                    calcLabels[2],
                    calcValues[3].stringify(3),
                    calcLabels[3],
                    calcValues[4].stringify(3),
                    calcLabels[4],
                    calcLabels[1]
                )
                sAnswerLbl   = context.resources.getString(R.string.txtlblanswertypev)
                sAnswerUnit  = calcLabels[MOFACTORPOW+1]
                sAnswer      = calcValues[1].stringify()+" "+sAnswerUnit
            }
            2 -> {
               val sFormula = sIntro+" "+when {
                    (calcValues[3] >= 0.0) -> context.resources.getString(R.string.mov2u22as3) + " " + context.resources.getString(R.string.calculateinitialvelocityu)
                    else -> context.resources.getString(R.string.mov2u22as4) + " " + context.resources.getString(R.string.calculateinitialvelocityu)
                }
                sQuestion = String.format(
                    sFormula,
                    calcValues[1].stringify(3),
                    calcLabels[1],
                    calcValues[3].stringify(3),
                    calcLabels[3],
                    calcValues[4].stringify(3),
                    calcLabels[4],
                    calcLabels[2]
                )
                sAnswerLbl   = context.resources.getString(R.string.txtlblanswertypeu)
                sAnswerUnit  = calcLabels[MOFACTORPOW+2]
                sAnswer      = calcValues[2].stringify()+" "+sAnswerUnit

            }
            3 -> {
               val sFormula = sIntro+" "+when {
                    (calcValues[3] >= 0.0) -> context.resources.getString(R.string.mov2u22as5) + " " + context.resources.getString(R.string.calculateaccelerationa)
                    else -> context.resources.getString(R.string.mov2u22as5) + " " + context.resources.getString(R.string.calculateaccelerationa)
                }
                sQuestion = String.format(
                    sFormula,
                    calcValues[1].stringify(3),
                    calcLabels[1],
                    calcValues[2].stringify(3),
                    calcLabels[2],
                    calcValues[4].stringify(3),
                    calcLabels[4],
                    calcLabels[3]
                )

                sAnswerLbl   = context.resources.getString(R.string.txtlblanswertypea)
                sAnswerUnit  = calcLabels[MOFACTORPOW+3]
                sAnswer      = calcValues[3].stringify()+" "+sAnswerUnit
            }
            // There is no else branch, so a whichAnswer outside 1 to 4 would leave all four
            // strings empty; getNumbersv2u22as only draws 1 to 4.
            ANSWER_SPECIFIC -> {
                val sFormula = sIntro+" "+context.resources.getString(R.string.mov2u22as6) + " " + context.resources.getString(R.string.calculatedistances)
                sQuestion = String.format(
                    sFormula,
                    calcValues[1].stringify(3),
                    calcLabels[1],
                    calcValues[2].stringify(3),
                    calcLabels[2],
                    calcValues[3].stringify(3),
                    calcLabels[3],
                    calcLabels[4]
                )

                sAnswerLbl   = context.resources.getString(R.string.txtlblanswertypes)
                sAnswerUnit  = calcLabels[MOFACTORPOW+4]
                sAnswer      = calcValues[4].stringify()+" "+sAnswerUnit
              }
        }

        val iResId = context.resources.getIdentifier("moformula_text_v2u22as"+iWhichAnswer, "string", context.packageName)
        outText.lblFormulaText = context.resources.getString(iResId)
        outText.lblQuestionText = sQuestion
        outText.lblAnswerCheck = sAnswer
        outText.lblAnswerUnits = sAnswerUnit
        outText.lblAnswerType  = sAnswerLbl

        outText.calcNumbers = calcNumbers

        return outText
    }

    /**
     * Produces values that satisfy v² = u² + 2as. A starting pair from getValue goes through
     * adjustVST, and the velocity-to-time ratio is brought up to at least 0.1. A final velocity is
     * then drawn from the scenario speed, u and a follow from it, and s is solved as (v² - u²) /
     * 2a. The unknown is recomputed from the rounded values, and everything is scaled and labelled
     * at indices 1 v, 2 u, 3 a and 4 s.
     */
    fun getNumbersv2u22as(context: Context) : QuestionFragment.CalcNumbers {
        // generates a random final velocity v, initial velocity u, acceleration a and distance s
        // that fit v2 = u2 + 2as, then returns them with their labels as a CalcNumbers object
        val iWhichAnswer = Random(System.nanoTime()).nextInt(4)+1
        val  iType = Random(System.nanoTime()).nextInt(2)+1

        // An ArrayList built with a capacity starts with no elements, so these loops add 11 zeros
        // and 21 empty labels to make the indexed assignments below possible.
        val calcValues = ArrayList<Double>(MOTION_ARR_SIZE)     // storage for physics quantities, v, u, a, s
        for (i in 1..MOTION_ARR_SIZE) calcValues.add(0.0)
        val multFactor = ArrayList<Int>(MOTION_ARR_SIZE)
        for (i in 1..MOTION_ARR_SIZE) multFactor.add(0)

        val calcLabels = ArrayList<String>(MOTION_LBL_ARR_SIZE) // display labels
        for (i in 1..MOTION_LBL_ARR_SIZE) calcLabels.add("")

        val iFieldn    = 4
        // fValue1 and fValue2 come from getValue with the same first two arguments, the second
        // call adding a third argument of 1; both serve as input to adjustVST.
        var  fValue1    = moduleValues.getValue(MOSTR_GETVAR, iFieldn)
        var  fValue2    = moduleValues.getValue(MOSTR_GETVAR,iFieldn,1)
        var  fTime      = 0.0        // time
        var  fAccel     = 0.0        // acceleration
        var  fDistance  = 0.0      // distance (position) s
        var  fVelocity  = 0.0        // velocity,v
        var  fInitialU  = 0.0        // initial velocity
        var  fFinalV    = 0.0        // final velocity
        var  fValue3    = 0.0

        // The triple is read as velocity, distance and time, and the velocity is rounded before
        // the intro is chosen.
        val triple = moduleValues.adjustVST(fValue1,fValue2)
        fVelocity = triple.first
        fDistance = triple.second
        fTime     = triple.third
        fVelocity = roundWithLog(fVelocity,2)

        val sIntro = getMotionIntro(fVelocity,fDistance,fTime)  // returns int for message, average speed
        val fAverageSpeed : Double = sIntro.second

        // fValue2 holds v / t here; further down it is overwritten with u².
        fValue2   = fVelocity/fTime

        // while the ratio of v to t is below 0.1, multiply it by 10 and divide t by 10
        while (abs(fValue2)<0.1) {
            // Scaling the ratio up and the time down by 10 keeps their product equal to the
            // velocity; for example, a ratio of 0.05 with 20 s becomes 0.5 with 2 s, and the
            // product is still 1.
            fValue2 *= 10
            fTime   /= 10
        }

        fFinalV = moduleValues.getValue(round(fAverageSpeed).toInt(), 3, 2 ) // random final velocity based on the average speed
        // fValue2 × fTime is the rounded velocity from adjustVST, since the loop kept the product,
        // so u is the size of the gap between the drawn final velocity and it. For example, a
        // final velocity of 12 and a velocity of 5 give u = 7, and with t = 2 the acceleration is
        // (12 - 7) / 2 = 2.5.
        fInitialU = roundWithLog(abs(fFinalV-fValue2*fTime),2) // avoid problems with negative values
        fAccel = roundWithLog((fFinalV-fInitialU)/fTime,2)
        // a must not be zero, so pick another final velocity until it isn't
        while (fAccel == 0.0) {
            fFinalV = moduleValues.getValue(round(fAverageSpeed).toInt(), 3, 2 )
            fInitialU = roundWithLog(abs(fFinalV-fValue2*fTime),2) // avoid problems with negative values
            fAccel = roundWithLog((fFinalV-fInitialU)/fTime,2)
        }

        fValue3    = fFinalV*fFinalV         // v2
        fValue2    = fInitialU*fInitialU //   u2
        val fvalue4= 2*fAccel              // 2a
        // Continuing the example, s = (144 - 49) / 5 = 19; a is non-zero at this point because of
        // the retry loop above.
        val frank = (fValue3-fValue2)/(fvalue4)    // distance s
        fDistance = roundWithLog(frank,2)
        when (iWhichAnswer) {
            1 -> { // find v
                fValue1 = fValue2+fvalue4*fDistance   // fValue1 = u2+2as
                // A negative value under the root is clamped to 0.0, so sqrt never receives a
                // negative number.
                fValue1 = when {
                    fValue1<0   -> 0.0
                    else    -> roundWithLog(sqrt(fValue1),2)
                }
                fFinalV = fValue1
            }
            2 -> { // find u
                fValue1 = fValue3-fvalue4*fDistance   // fValue1 = v2-2as
                fValue1 = when {
                    fValue1<0   -> 0.0
                    else    -> roundWithLog(sqrt(fValue1),2)
                }
                fInitialU = fValue1
            }
            3 -> { // find a
                // The acceleration is recomputed from the rounded distance rather than reused.
                fAccel   = roundWithLog((fValue3-fValue2)/(2*fDistance),2)
            }
            4 -> { // find s
                fDistance = roundWithLog(frank,2)  // already got this
            }
        }

        // deal with multiplier and unit labels for each value
        var mfVelocity : ModuleValues.CalcMultFactor
        var mfInitialU : ModuleValues.CalcMultFactor
        var mfPosition : ModuleValues.CalcMultFactor
        var mfAccel    : ModuleValues.CalcMultFactor

        // Values go to indices 1 to 4 in the order v, u, a, s, each labelled for the factor just
        // returned, with short labels at MOFACTORPOW plus the index.
        mfVelocity = calcMultFactor(fFinalV, true)
        calcValues[1] = mfVelocity.outputValue
        multFactor[1] = mfVelocity.multFactor
        calcLabels[1] = moduleValues.getMetresPerSecondLabel(context,mfVelocity.multFactor).long
        calcLabels[MOFACTORPOW+1] = moduleValues.getMetresPerSecondLabel(context,mfVelocity.multFactor).short

        mfInitialU = calcMultFactor(fInitialU,true)
        calcValues[2] = mfInitialU.outputValue
        multFactor[2] = mfInitialU.multFactor
        calcLabels[2] = moduleValues.getMetresPerSecondLabel(context,mfInitialU.multFactor).long
        calcLabels[MOFACTORPOW+2] = moduleValues.getMetresPerSecondLabel(context,mfInitialU.multFactor).short

        mfAccel = calcMultFactor(fAccel,true)
        calcValues[3] = mfAccel.outputValue
        multFactor[3] = mfAccel.multFactor
        calcLabels[3] = moduleValues.getMetresPerSecondPerSecondLabel(context,mfAccel.multFactor).long
        calcLabels[MOFACTORPOW+3] = moduleValues.getMetresPerSecondPerSecondLabel(context,mfAccel.multFactor).short

        mfPosition = calcMultFactor(fDistance,true)
        calcValues[4] = mfPosition.outputValue
        multFactor[4] = mfPosition.multFactor
        calcLabels[4] = moduleValues.getMetresLabel(context,mfPosition.multFactor).long
        calcLabels[MOFACTORPOW+4] = moduleValues.getMetresLabel(context,mfPosition.multFactor).short

        val sIntroResStr = "motxtintro"+sIntro.first
        val iIntroResId  = context.resources.getIdentifier(sIntroResStr, "string", context.packageName)
        calcLabels[0] = context.resources.getString(iIntroResId) // description of motion

        return QuestionFragment.CalcNumbers(iWhichAnswer, iType,0, calcValues,  multFactor, calcLabels)
    }

    fun showCalcv2u22as(context : Context, calcNumbers : QuestionFragment.CalcNumbers) : String {

        val calcValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val calcLabels = calcNumbers.varLabels

        // values scaled back by their power of ten multipliers, for the worked answer
        val sTemp = ArrayList<String>(MOTION_ARR_SIZE-1)
        // sTemp has capacity 10 but no elements until this loop adds 10 empty strings at indices 0
        // to 9, which the assignments below then replace.
        for (i in 1..MOTION_ARR_SIZE-1) sTemp.add("")
        sTemp[1]  = (calcValues[1]*pow(10, multFactor[1])).stringify(3) // values for calc string
        sTemp[2]  = (calcValues[2]*pow(10, multFactor[2])).stringify(3)
        sTemp[3]  = (calcValues[3]*pow(10, multFactor[3])).stringify(3)
        sTemp[4]  = (calcValues[4]*pow(10, multFactor[4])).stringify(3)
        sTemp[5]  = (calcValues[5]*pow(10, multFactor[5])).stringify(3)

        print(sTemp) // For debugging

        val iWhichAnswer = calcNumbers.whichAns

        val sCalcFormat = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        var sTempA    : String  = sCalcFormat

        // With no else branch, a whichAns outside 1 to 4 returns the unfilled template held in
        // sTempA.
        when (iWhichAnswer) {
            1 -> {
                sTempA = String.format(
                    sCalcFormat,
                    context.resources.getString(R.string.txtlblanswertypeu), sTemp[2], calcLabels[12],
                    context.resources.getString(R.string.txtlblanswertypea), sTemp[3], calcLabels[13],
                    context.resources.getString(R.string.txtlblanswertypes), sTemp[4], calcLabels[14],
                    context.resources.getString(R.string.moformula_text_v2u22as1),
                    context.resources.getString(R.string.txtlblanswertypev),
                    "\u221A((" + sTemp[2] , ")\u00B2 + 2 x " , sTemp[3] , " x " , sTemp[4] + ")",
                    context.resources.getString(R.string.txtlblanswertypev), sTemp[1], calcLabels[11]
                )

            }
            2 -> {
                sTempA = String.format(
                    sCalcFormat,
                    context.resources.getString(R.string.txtlblanswertypev), sTemp[1], calcLabels[11],
                    context.resources.getString(R.string.txtlblanswertypea), sTemp[3], calcLabels[13],
                    context.resources.getString(R.string.txtlblanswertypes), sTemp[4], calcLabels[14],
                    context.resources.getString(R.string.moformula_text_v2u22as2),
                    context.resources.getString(R.string.txtlblanswertypeu),
                    "\u221A((" + sTemp[1] , ")\u00B2 - 2 x " , sTemp[3] , " x " , sTemp[4] + ")",
                    context.resources.getString(R.string.txtlblanswertypeu), sTemp[2], calcLabels[12]
                )
            }
            3 -> {
                sTempA = String.format(
                    sCalcFormat,
                    context.resources.getString(R.string.txtlblanswertypev), sTemp[1], calcLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeu), sTemp[2], calcLabels[12],
                    context.resources.getString(R.string.txtlblanswertypes), sTemp[4], calcLabels[14],
                    context.resources.getString(R.string.moformula_text_v2u22as3),
                    context.resources.getString(R.string.txtlblanswertypea),
                    "((" + sTemp[1] , ")\u00B2 - (" , sTemp[2] , ")\u00B2) / (2 x " , sTemp[4] + ")",
                    context.resources.getString(R.string.txtlblanswertypea), sTemp[3], calcLabels[13]
                )
            }
            4 -> {
                sTempA = String.format(
                    sCalcFormat,
                    context.resources.getString(R.string.txtlblanswertypev), sTemp[1], calcLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeu), sTemp[2], calcLabels[12],
                    context.resources.getString(R.string.txtlblanswertypea), sTemp[3], calcLabels[13],
                    context.resources.getString(R.string.moformula_text_v2u22as4),
                    context.resources.getString(R.string.txtlblanswertypes),
                    "((" + sTemp[1] , ")\u00B2 - (" , sTemp[2] , ")\u00B2) / (2 x " , sTemp[3] + ")",
                    context.resources.getString(R.string.txtlblanswertypes), sTemp[4], calcLabels[14]
                )

            }
        }

        return sTempA

    }

    /**
     * Builds the circular-motion question from getNumbersCentripetalVelocity. Going by its labels,
     * index 1 holds a velocity, 2 a radius, 3 a period and 5 an optional converted period.
     * whichAns 1 asks for the velocity, 2 the radius and 3 the period. The period is quoted, and
     * in case 3 expected, in its converted form when index 5 is not 0.0; the formula resource is
     * moformula_text_centvel plus whichAns.
     */
    fun getQuestionCentripetalVelocity(context: Context): QuestionFragment.QuestionText {
        val moNumbers = getNumbersCentripetalVelocity(context)
        val mQuestionText = QuestionFragment.QuestionText()
        var str = ""
        print(moNumbers.toString())
        val whichAns = moNumbers.whichAns
        val varValues = moNumbers.varValues
        val varLabels = moNumbers.varLabels
        str = varLabels[0].toString()
        // These stay empty if whichAns matches no branch; the generator draws only 1 to 3.
        var questionString2 = ""
        var intro3 = ""
        var answerUnits = ""
        var answerText = ""
        when (whichAns) {
            1 -> {
                str += " " + context.resources.getString(R.string.mocentripvel1) +
                        " " + context.resources.getString(R.string.calculatecentripetalvelocityv)
                // Calculate v
                questionString2 = String.format(
                    str,
                    varValues[2].stringify(3),
                    varLabels[2],
                    varValues[if (varValues[5] == 0.0) 3 else 5].stringify(),
                    varLabels[if (varValues[5] == 0.0) 3 else 5],
                    varLabels[1]
                )
                intro3 = context.resources.getString(R.string.txtlblanswertypev)
                answerUnits = varLabels[11].toString()
                answerText = varValues[1].stringify() + " " + answerUnits
            }
            2 -> {
                str += " " + context.resources.getString(R.string.mocentripvel2) +
                        " " + context.resources.getString(R.string.calculateradiusr)
                // Calculate r
                questionString2 = String.format(
                    str,
                    varValues[1].stringify(),
                    varLabels[1],
                    varValues[if (varValues[5] == 0.0) 3 else 5].stringify(),
                    varLabels[if (varValues[5] == 0.0) 3 else 5],
                    varLabels[2]
                )
                intro3 = context.resources.getString(R.string.txtlblanswertyper)
                answerUnits = varLabels[12].toString()
                answerText = varValues[2].stringify() + " " + answerUnits
            }
            3 -> {
                str += " " + context.resources.getString(R.string.mocentripvel3) +
                        " " + context.resources.getString(R.string.calculateperiodT)
                // Calculate T
                questionString2 = String.format(
                    str,
                    varValues[1].stringify(),
                    varLabels[1],
                    varValues[2].stringify(),
                    varLabels[2],
                    varLabels[if (varValues[5] == 0.0) 3 else 5]
                )
                intro3 = context.resources.getString(R.string.txtlblanswertypeT)
                // Period case: the expected value and unit switch to indices 5 and 15 when a
                // converted period exists.
                answerUnits = varLabels[if (varValues[5] == 0.0) 13 else 15].toString()
                answerText =
                    varValues[if (varValues[5] == 0.0) 3 else 5].stringify() + " " + answerUnits
            }
        }
        // Formula text
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(
                "moformula_text_centvel$whichAns",
                "string",
                context.packageName
            )
        )
        mQuestionText.lblFormulaText = formulaText
        mQuestionText.lblQuestionText = questionString2
        mQuestionText.lblAnswerCheck = answerText
        mQuestionText.lblAnswerType = intro3
        mQuestionText.lblAnswerUnits = answerUnits
        mQuestionText.calcNumbers = moNumbers

        return mQuestionText
    }

    /**
     * Builds numbers for v = 2πr / T. It borrows the stored values of a fresh mean-velocity
     * result, passes the second and third to adjustVST, and names the triple radius, period and
     * centripetalVelocity. radius1 is stored with a metres-per-second label at index 1, period1
     * with a metres label at index 2, and centripetalVelocity1 with a seconds label at index 3, so
     * in the question they act as v, r and T. period1 is derived as radius × centripetalVelocity /
     * 2π; for example, 10 and 31.42 give about 50.
     */
    fun getNumbersCentripetalVelocity(context: Context): QuestionFragment.CalcNumbers {
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichIntro = Random(System.nanoTime()).nextInt(2) + 1
        // The run block and the loops below build 11 values, 11 factors and 21 labels so that
        // indexed assignment works.
        val varValues = ArrayList<Double>()
        run {
            var i = 0
            while (i < 11) {
                varValues.add(0.0)
                i++
            }
        }
        val multFactor = ArrayList<Int>()
        for (i in 0..10) {
            multFactor.add(0)
        }
        val varLabels: ArrayList<String> = ArrayList<String>()
        for (i in 0..20) {
            varLabels.add("")
        }

        // Root - mean velocity
        val moMeanVelocity = getNumbersMeanVelocity(context)
        // These are the calcMultFactor outputs of the mean-velocity generator, not multiplied back
        // by their factors; only the second and third feed adjustVST.
        var radius = moMeanVelocity.varValues[1]
        var period = moMeanVelocity.varValues[2]
        var centripetalVelocity = moMeanVelocity.varValues[3]
        val res0 = moduleValues.adjustVST(period, centripetalVelocity)
        radius = res0.first
        period = res0.second
        centripetalVelocity = res0.third

        // Synthesize the intro:
        val intro = getMotionIntro(radius, period, centripetalVelocity)
        val circumference = intro.second
        // Velocity, radius (v x T / 2π) and period, rounded
        var radius1 = roundWithLog(radius, 2)
        var period1 = roundWithLog(radius * centripetalVelocity / (2 * PI), 2)
        var centripetalVelocity1 = roundWithLog(centripetalVelocity, 2)
        // The asked-for value is recomputed from the other two rounded ones: case 1 sets index 1
        // to 2π × period1 / centripetalVelocity1, case 2 sets index 2 to the product over 2π, and
        // case 3 sets index 3 to 2π × period1 / radius1. For example, 2π × 50 / 10 ≈ 31.42.
        when (whichAns) {
            3 -> centripetalVelocity1 = roundWithLog(2 * PI * period1 / radius1, 2)
            1 -> radius1 = roundWithLog(2 * PI * period1 / centripetalVelocity1, 2)
            2 -> period1 = roundWithLog(centripetalVelocity1 * radius1 / (2 * PI), 2)
        }
        // scaledMultFactor is reassigned for each index, so after the third call it holds the
        // factor of index 3, which the time conversion below relies on.
        var scaledMultFactor = calcMultFactor(radius1, true)
        varValues[1] = scaledMultFactor.outputValue
        multFactor[1] = scaledMultFactor.multFactor
        varLabels[1] =
            moduleValues.getMetresPerSecondLabel(context, scaledMultFactor.multFactor).long
        varLabels[11] =
            moduleValues.getMetresPerSecondLabel(context, scaledMultFactor.multFactor).short
        scaledMultFactor = calcMultFactor(period1, true)
        varValues[2] = scaledMultFactor.outputValue
        multFactor[2] = scaledMultFactor.multFactor
        varLabels[2] = moduleValues.getMetresLabel(context, scaledMultFactor.multFactor).long
        varLabels[12] = moduleValues.getMetresLabel(context, scaledMultFactor.multFactor).short
        scaledMultFactor = calcMultFactor(centripetalVelocity1, true)
        varValues[3] = scaledMultFactor.outputValue
        multFactor[3] = scaledMultFactor.multFactor
        varLabels[3] = moduleValues.getSecondsLabel(context, scaledMultFactor.multFactor).long
        varLabels[13] = moduleValues.getSecondsLabel(context, scaledMultFactor.multFactor).short
        // Time in minutes and hours:
        if (centripetalVelocity1 > 60 * 90) {
            if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) {
                varValues[5] = roundWithLog(centripetalVelocity1 / 3600, 2)
                varLabels[5] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    toHours = true
                ).long
                varLabels[15] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    toHours = true
                ).short
            } else if (moduleValues.isMilliKilo()) {
                varValues[5] = roundWithLog(centripetalVelocity1 / 60, 2)
                varLabels[5] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    toMinutes = true
                ).long
                varLabels[15] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    toMinutes = true
                ).short
            }
        } else if (centripetalVelocity1 > 60 * 45) {
            if (moduleValues.isMilliKilo()) {
                varValues[5] = roundWithLog(centripetalVelocity1 / 60, 2)
                varLabels[5] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    toMinutes = true
                ).long
                varLabels[15] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    toMinutes = true
                ).short
            }
        } else if (centripetalVelocity1 > 60 * 10) {
            if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) {
                varValues[5] = roundWithLog(centripetalVelocity1 / 60, 2)
                varLabels[5] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    toMinutes = true
                ).long
                varLabels[15] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    toMinutes = true
                ).short
            }
        }

        // intro.first is an Int, so the cast to Number and toInt() give the same scenario number
        // for the motxtintro resource name.
        val s = context.resources.getString(
            context.resources.getIdentifier(
                "motxtintro" + (intro.first as Number).toInt(),
                "string",
                context.packageName
            )
        )
        varLabels[0] = s

        return QuestionFragment.CalcNumbers(
            whichAns,
            whichIntro,
            0,
            varValues,
            multFactor,
            varLabels
        )
    }

    /**
     * Renders the worked circular-motion answer with a 14-slot template: two given lines, the
     * formula, a four-part substitution and the result. The numbers are stored values times
     * pow(10, factor), formatted with plain stringify. Case 1 shows v = 2π x r / T, case 2 r = v x
     * T / 2π, and case 3 T = 2π x r / v, with the converted period following the seconds when
     * index 5 is not 0.0.
     */
    fun showCalcCentripetalVelocity(
        context: Context,
        calcNumbers: QuestionFragment.CalcNumbers
    ): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        val displayNumbers = ArrayList<String>()
        for (i in 0..9) {
            displayNumbers.add("")
        }
        // This unfilled template is returned when whichAns is not 1 to 3.
        var displayCalcs = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // Format numbers
        var adjustedValue = varValues[1] * pow(10, multFactor[1])
        // Slot 1 is the velocity, 2 the radius, 3 the period in seconds and 5 the converted
        // period, matching the labels the generator attached.
        displayNumbers[1] = adjustedValue.stringify()
        // Radius
        adjustedValue = varValues[2] * pow(10, multFactor[2])
        displayNumbers[2] = adjustedValue.stringify()
        // Period
        adjustedValue = varValues[3] * pow(10, multFactor[3])
        displayNumbers[3] = adjustedValue.stringify()
        adjustedValue = varValues[4] * pow(10, multFactor[4])
        displayNumbers[4] = adjustedValue.stringify()
        // Time
        adjustedValue = varValues[5] * pow(10, multFactor[5])
        displayNumbers[5] = adjustedValue.stringify()

        print(displayNumbers)
        when (calcNumbers.whichAns) {
            1 -> // Calculate v
                displayCalcs = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertyper),
                    displayNumbers[2],
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeT),
                    if (varValues[5] != 0.0) displayNumbers[5] + " " + varLabels[15] + " = " else "",
                    displayNumbers[3] + " " + varLabels[13],
                    context.resources.getString(R.string.moformula_text_centvel1),
                    context.resources.getString(R.string.txtlblanswertypev),
                    "2π x " + displayNumbers[2],
                    " / ",
                    displayNumbers[3],
                    context.resources.getString(R.string.txtlblanswertypev),
                    displayNumbers[1],
                    varLabels[11]
                )

            2 -> displayCalcs = String.format(
                // Calculate r
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypev),
                displayNumbers[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeT),
                if (varValues[5] != 0.0) displayNumbers[5] + " " + varLabels[15] + " = " else "",
                displayNumbers[3] + " " + varLabels[13],
                context.resources.getString(R.string.moformula_text_centvel2),
                context.resources.getString(R.string.txtlblanswertyper),
                displayNumbers[1],
                " x ",
                displayNumbers[3] + " / 2π",
                context.resources.getString(R.string.txtlblanswertyper),
                displayNumbers[2],
                varLabels[12]
            )

            3 -> displayCalcs = String.format(
                // Calculate T
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypev),
                displayNumbers[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertyper),
                displayNumbers[2],
                varLabels[12],
                context.resources.getString(R.string.moformula_text_centvel3),
                context.resources.getString(R.string.txtlblanswertypeT),
                "2π x " + displayNumbers[2],
                " / ",
                displayNumbers[1],
                context.resources.getString(R.string.txtlblanswertypeT),
                displayNumbers[3] + " " + varLabels[13],
                if (varValues[5] != 0.0) " = " + displayNumbers[5] + " " + varLabels[15] else ""
            )
        }
        return displayCalcs
    }

    /**
     * Builds the a = v² / r question from getNumbersCentripetalAcceleration. Going by their
     * labels, index 1 is the acceleration, 2 the velocity and 3 the radius, and whichAns asks for
     * them in that order. Givens use stringify(3) with long labels, and the answer uses plain
     * stringify with the short label ten places on. There is no converted time here, and the
     * formula resource is moformula_text_centacc plus whichAns.
     */
    fun getQuestionCentripetalAcceleration(context: Context): QuestionFragment.QuestionText {
        val moNumbers = getNumbersCentripetalAcceleration(context)
        val mQuestionText = QuestionFragment.QuestionText()
        var str = ""
        print(moNumbers.toString())
        val whichAns = moNumbers.whichAns
        val varValues = moNumbers.varValues
        val varLabels = moNumbers.varLabels
        str = varLabels[0].toString()
        var questionString2 = ""
        var intro3 = ""
        var answerUnits = ""
        var answerText = ""
        // Case 1 gives velocity then radius, case 2 radius then acceleration, and case 3 velocity
        // then acceleration; each ends with the long label of the unknown.
        when (whichAns) {
            1 -> {
                str += " " + context.resources.getString(R.string.mocentripacc1) +
                        " " + context.resources.getString(R.string.calculatecentripetalaccelerationa)
                // Calculate a
                questionString2 = String.format(
                    str,
                    varValues[2].stringify(3),
                    varLabels[2],
                    varValues[3].stringify(3),
                    varLabels[3],
                    varLabels[1]
                )
                intro3 = context.resources.getString(R.string.txtlblanswertypea)
                answerUnits = varLabels[11].toString()
                answerText = varValues[1].stringify() + " " + answerUnits
            }
            2 -> {
                str += " " + context.resources.getString(R.string.mocentripacc2) +
                        " " + context.resources.getString(R.string.calculatecentripetalvelocityv)
                // Calculate v
                questionString2 = String.format(
                    str,
                    varValues[3].stringify(3),
                    varLabels[3],
                    varValues[1].stringify(3),
                    varLabels[1],
                    varLabels[2]
                )
                intro3 = context.resources.getString(R.string.txtlblanswertypev)
                answerUnits = varLabels[12].toString()
                answerText = varValues[2].stringify() + " " + answerUnits
            }
            3 -> {
                str += " " + context.resources.getString(R.string.mocentripacc3) +
                        " " + context.resources.getString(R.string.calculateradiusr)
                // Calculate r
                questionString2 = String.format(
                    str,
                    varValues[2].stringify(3),
                    varLabels[2],
                    varValues[1].stringify(3),
                    varLabels[1],
                    varLabels[3]
                )
                intro3 = context.resources.getString(R.string.txtlblanswertyper)
                answerUnits = varLabels[13].toString()
                answerText = varValues[3].stringify() + " " + answerUnits
            }
        }
        // Formula text
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(
                "moformula_text_centacc$whichAns",
                "string",
                context.packageName
            )
        )
        mQuestionText.lblFormulaText = formulaText
        mQuestionText.lblQuestionText = questionString2
        mQuestionText.lblAnswerCheck = answerText
        mQuestionText.lblAnswerType = intro3
        mQuestionText.lblAnswerUnits = answerUnits
        mQuestionText.calcNumbers = moNumbers

        return mQuestionText
    }

    /**
     * Shared by the centripetal-acceleration and momentum generators.
     */
    object Constants {
        /**
         * Count of answer choices those generators pass to nextInt, giving whichAns 1 to 3.
         */
        const val whichOptions = 3
        const val MAX_SAFE_SPEED = 3.0 // speed limit (m/s) used while scaling the centripetal values
    }

    /**
     * Builds numbers for a = v² / r. From a mean-velocity result's stored values 2 and 3 it gets a
     * triple from adjustVST. The first part is used as the speed, and the third times the first
     * over 2π is used as the radius, held in acceleration. resultantForce, which is v² over that
     * radius, is stored at index 1 with an acceleration label, the speed at 2 with a velocity
     * label, and the radius at 3 with a metres label.
     */
    fun getNumbersCentripetalAcceleration(context: Context): QuestionFragment.CalcNumbers {
        val question = Random(seed = System.nanoTime()).nextInt(Constants.whichOptions) + 1
        val subOption = Random(seed = System.nanoTime()).nextInt(2) + 1
        val arrayCount = 10 + 1
        val varValues = ArrayList<Double>(listOf()).apply { repeat(arrayCount) { add(0.0) } }
        val multFactor = ArrayList<Int>(listOf()).apply { repeat(arrayCount) { add(0) } }
        // There are 11 values and factors and 23 labels; the short labels go at 10 plus the index.
        val varLabels = ArrayList<String>(listOf()).apply { repeat((arrayCount * 2) + 1) { add("") } }

        //varValues[1] : externalStimulus
        //varValues[2] : internalResponse
        @SuppressLint("DiscouragedApi") val result01 = getNumbersMeanVelocity(context)
        val varValues01 = result01.varValues
        val externalStimulus = varValues01[1]
        val internalResponse = varValues01[2]
        val timePeriod = varValues01[3]

        val result02 = moduleValues.adjustVST(internalResponse, timePeriod)
        var initialVelocity = result02.first
        var finalVelocity = result02.second
        var finalVelocity2 = result02.third

        val result03 = getMotionIntro(initialVelocity, finalVelocity, finalVelocity2)
        val motionIntroIndex = result03.first.toInt()
        val motionIntroValue = result03.second

        // The radius comes from r = v × T / 2π with the third part as T; for example, 4 and 15.7
        // give about 10.
        var acceleration = (finalVelocity2 * initialVelocity) / (2 * PI)
        // This is v² / r; for example, 4² / 10 = 1.6.
        var resultantForce = (initialVelocity*initialVelocity) / acceleration
        // scale the values until v² / r is large enough
        while ((1000 * resultantForce) < 1.0) {
            // Each pass raises v² / r at least tenfold while it is below 0.001: in two branches v
            // ends up times √10, so v² rises tenfold, and in the third v rises tenfold while r
            // falls tenfold. Example: v = 0.02 and r = 1 give 0.0004, and one pass makes v about
            // 0.063 and the ratio about 0.004.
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
        // The rounded values feed the recomputation below, so the asked-for value is consistent
        // with the other two as displayed.
        var v = roundWithLog(initialVelocity, 2)
        var a = roundWithLog(acceleration, 2)
        var f = roundWithLog(resultantForce, 2)

        // Case 1 recomputes f from v² / a, case 2 v from √(a × f), and case 3 a from v² / f; in
        // this method f plays the acceleration and a the radius.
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
        // calcIndex runs 1, 2, 3 through the three blocks, so their order fixes the layout that
        // getQuestionCentripetalAcceleration and showCalcCentripetalAcceleration read.
        var calcIndex = 1
        run {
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
     * Renders the worked answer for a getNumbersCentripetalAcceleration result with the 14-slot
     * template. The numbers are stored values times pow(10, factor), formatted with stringify(3).
     * Case 1 shows a = (v)² / r, case 2 v = √( a x r ), and case 3 r = (v)² / a; any other
     * whichAns returns the unfilled template.
     */
    fun showCalcCentripetalAcceleration(context: Context, calcNumbers: QuestionFragment.CalcNumbers) : String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        // There are ten slots, 0 to 9; slots 1 to 3 hold the acceleration, velocity and radius as
        // the generator laid them out.
        val stringValues = ArrayList<String>(listOf()).apply { repeat(9 + 1) { add("") } }
        stringValues[1] = (varValues[1] * pow(10, multFactor[1])).stringify(3)
        stringValues[2] = (varValues[2] * pow(10, multFactor[2])).stringify(3)
        stringValues[3] = (varValues[3] * pow(10, multFactor[3])).stringify(3)
        stringValues[4] = (varValues[4] * pow(10, multFactor[4])).stringify(3)
        stringValues[5] = (varValues[5] * pow(10, multFactor[5])).stringify(3)
        print(stringValues)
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
     * Builds the p = mv question from getNumbersMomentum, where index 1 is momentum, 2 mass and 3
     * velocity, and whichAns asks for the value at its own index. Givens use stringify(3) and long
     * labels, and the answer uses the short label ten places on. In the else branch answerCheck
     * stays empty. The formula resource is moformula_text_momentum plus whichAns.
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
        // Case 1 passes velocity then mass, case 2 velocity then momentum, and case 3 mass then
        // momentum, each followed by the long label of the unknown.
        when (whichAns) {
            1 -> {
                qtext = questionTxt + " " +
                        context.resources.getString(R.string.momomentum1) + " " +
                        context.resources.getString(R.string.calculatemomentump)
                qtext = String.format(
                    qtext,
                    varValues[3].stringify(3), varLabels[3],
                    varValues[2].stringify(3), varLabels[2],
                    varLabels[1]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypep)
                answerUnits = varLabels[11]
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

    /**
     * Builds numbers for p = mv. The speed is the first part of adjustVST applied to a
     * mean-velocity result's stored values 2 and 3. The mass comes from getMoMassAccVel for the
     * scenario number that getMotionIntro picks, and p is their product; for example, 4.5 and 70
     * give 315. Index 1 gets p with a kilogram-metres-per-second label, index 2 the mass held in a
     * with a kilograms label, and index 3 the speed with a metres-per-second label.
     */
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

        // This result is used as the mass and is held in velOverTime and then in a.
        val velOverTime = moduleValues.getMoMassAccVel(motionIntroIndex)
        var p = initialVelocity * velOverTime

        var v = roundWithLog(initialVelocity, 2)
        var a = roundWithLog(velOverTime, 2)
        p = roundWithLog(p, 2)

        // Recomputing from rounded values keeps the answer consistent: with the example above,
        // case 2 gives 315 / 4.5 = 70 and case 3 gives 315 / 70 = 4.5.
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
        // The block order fixes the layout: p at 1, mass at 2 and velocity at 3.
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

    /**
     * Renders the worked p = mv answer with the 14-slot template. Inside with(calcNumbers), the
     * names varValues, multFactor, varLabels and whichAns refer to that object's members. Case 1
     * shows p = m x v, case 2 m = p / v, and case 3 v = p / m; other values return the unfilled
     * template.
     */
    fun showCalcMomentum(context: Context, calcNumbers: CalcNumbers): String
    {
        with (calcNumbers)
        {
            val la = varLabels
            // Each value scaled back by its multiplication factor, as a display string.
            val va = MutableList(10) { "" }
            // The stored values are multiplied back by pow(10, factor) and formatted with 3 passed
            // to stringify, as in the other worked answers.
            va[1] = stringify(varValues[1] * pow(10, multFactor[1]), 3)
            va[2] = stringify(varValues[2] * pow(10, multFactor[2]), 3)
            va[3] = stringify(varValues[3] * pow(10, multFactor[3]), 3)
            va[4] = stringify(varValues[4] * pow(10, multFactor[4]), 3)
            va[5] = stringify(varValues[5] * pow(10, multFactor[5]), 3)
            print(va)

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
     * Builds the impulse question Δp = m(v - u) from getNumbersImpulse, where index 1 is the
     * impulse, 2 the mass, 3 the final velocity and 4 the initial velocity, and whichAns asks for
     * the value at its own index. Givens use stringify(3) with long labels, and the answer uses
     * plain stringify with the short label ten places on. The formula resource is
     * moformula_text_impulse plus whichAns.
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

        // Inside with(calcNumbers), whichAns, varValues and varLabels are the object's members;
        // the local strings declared above are filled there and copied into the result afterwards.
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
                    lblQuestionText = String.format(viewTxt +
                            " " + context.resources.getString(R.string.calculateimpulsedp),
                        stringify(va[4],3), la[4], stringify(va[3],3), la[3], stringify(va[2],3),
                        la[2], la[1])
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypedp)
                    lblAnswerUnits = la[11]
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

                // Initial-velocity case: v, m and Δp are given, and the short label at index 14 is
                // expected.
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
     * Builds numbers for Δp = m(v - u). The final velocity is the first part of adjustVST applied
     * to a mean-velocity result's stored values 2 and 3. The scenario from getMotionIntro supplies
     * both the mass, via getMoMassAccVel, and an upper bound for a random initial velocity, and
     * the impulse is (v - u) × m. For example, v = 12, u = 4 and m = 2.5 give 20. The layout is
     * index 1 impulse, 2 mass, 3 v and 4 u.
     */
    fun getNumbersImpulse(context: Context) : CalcNumbers
    {
        val maxCalcs = 4 // Which answers.

        val whichAns = Random(System.nanoTime()).nextInt(maxCalcs) + 1
        val whichQuestion = Random(System.nanoTime()).nextInt(2) + 1


        // iv and im have 12 entries and lv has 22, so the short labels at the index plus 10 (11 to
        // 14) fit.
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

        // Only the first part of the triple is kept as the final velocity; the other two feed
        // getMotionIntro.
        val vst = moduleValues.adjustVST(s, t)
        val vFinal = vst.first

        val mystory = getMotionIntro(vFinal, vst.second, vst.third)
        val motionType = mystory.first
        val tMax = mystory.second
        val massRaw = moduleValues.getMoMassAccVel(motionType)

        // nextDouble() is in [0, 1), so u is below the scenario bound tMax.
        val uRaw = (Random(System.nanoTime()).nextDouble())* tMax

        var v = roundWithLog(vFinal, 2)
        var u = roundWithLog(uRaw, 2)
        var mass = roundWithLog(massRaw, 2)
        // The impulse uses the unrounded velocities and mass; the recomputation below then aligns
        // the asked-for value with the rounded ones shown.
        var impulse = roundWithLog((vFinal - uRaw) * massRaw, 2)

        // Recalculate the asked-for value from the rounded ones.
        when (whichAns) {
            // With the example numbers, case 2 gives 20 / (12 - 4) = 2.5, case 3 gives 20 / 2.5 +
            // 4 = 12, and case 4 gives 12 - 20 / 2.5 = 4.
            1 -> impulse = roundWithLog((v - u) * mass, 2)
            2 -> mass = roundWithLog(impulse / (v - u), 2)
            3 -> v = roundWithLog(impulse / mass + u, 2)
            4 -> u = roundWithLog(v - impulse / mass, 2)
        }


        // Get the strings to displays these variables.
        var out = calcMultFactor(impulse, true)
        // Each scaled value is stored with its factor and labels before out is reassigned for the
        // next quantity.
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

        // motionType is the scenario number from getMotionIntro, giving the resource name
        // motxtintro<n>.
        var question = "motxtintro" + motionType
        lv[0] = context.resources.getString(context.resources.getIdentifier
            (question, "string", context.packageName))

        return CalcNumbers(whichAns
                , whichQuestion
                , 0
                , iv
                , im
                , lv)
    }

    /**
     * Renders the worked impulse answer with the 19-slot template: three givens, the formula, a
     * six-part substitution and the result, using values multiplied back by pow(10, factor). Case
     * 1 shows Δp = m x (v - u), case 2 m = Δp / (v - u), case 3 v = Δp / m + u, and case 4 u = v -
     * Δp / m; other values return the unfilled template.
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

            val txtlblSss = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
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
     * Returns true with no condition checked.
     */
    fun availableInApp(): Boolean
    {
        return true
    }
}
