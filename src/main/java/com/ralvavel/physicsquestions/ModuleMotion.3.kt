package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.abs
import kotlin.random.Random

// This file holds part 3 of 8 of the ModuleMotion class. It covers building the
// random motion-calculation numbers and rendering the matching calculation text.
// Members used here but declared in other parts:
//   fun calcMultFactor(d: Double, z: Boolean, z1: Boolean, i: Int): ModuleValues.CalcMultFactor (z1 and i have defaults)
//   fun pow(base: Int, exponent: Int): Double
//   fun pow(base: Double, exponent: Int): Double
//   fun pow(base: Double, exponent: Double): Double
//   fun roundWithLog(dVar: Double, iLog: Int): Double
//   fun getMotionIntro(v: Double, s: Double, t: Double): Pair<Int, Double>
class ModuleMotion {

    private val moduleValues: ModuleValues

    // Calculates the inital question numbers for motion questions.
    fun getNumbersvuat(context: Context): QuestionFragment.CalcNumbers {
        // 1= final velocity, 2= initial velocity, 3= acceleration, 4= time
        val whichAns = Random(System.nanoTime()).nextInt(4) + 1
        // This is only passed through to CalcNumbers and is not used in this method.
        val randomVariant = Random(System.nanoTime()).nextInt(2) + 1

        // Slots 1–4 hold v, u, a and t. Slot 5 holds t in hours or minutes, and it stays 0.0 when
        // no such value is set. showCalcvuat tests slot 5 for 0.0 to hide the extra time text.
        val resultvalue1 = MutableList(11) { 0.0 }
        // Slot 5 is never set here, so it stays 0 and the hours or minutes value is shown
        // unscaled.
        val multFactor = MutableList(11) { 0 }
        // Slot 0 holds the intro text. Long labels go in slots 1–5 and short labels in slots
        // 11–15, so each value's short label sits at its index + 10.
        val motxtquesv = MutableList(21) { "" }

        // This gives (1..100) × 10^(1..4), which is 10 to 1,000,000.
        val v = (Random(System.nanoTime()).nextInt(100) + 1) * pow(10, Random(System.nanoTime()).nextInt(4) + 1)
        // This gives (1..100) × 10^(0..3 − 1), which is 0.1 to 10,000.
        val t = (Random(System.nanoTime()).nextInt(100) + 1) * pow(10, Random(System.nanoTime()).nextInt(4) - 1)
        val v2vars = moduleValues.adjustVST(v / 10, t)
        val initialVelocity = v2vars.first
        val finalVelocity = v2vars.second
        var time = v2vars.third
        val motionIntrovars = getMotionIntro(initialVelocity, finalVelocity, time)
        val introType = motionIntrovars.first
        val maxAccel = motionIntrovars.second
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
        // This gives u = v − a×t. finalVfixed is later stored and labelled as the initial velocity
        // in slot 2, and adding a×t back to it rebuilds the other velocity.
        var finalVfixed = initialVelocity - (acceleration * time)
        // Picks new accelerations until the resulting velocity is within the limit.
        while (abs(finalVfixed) > maxAccel) {
            // A retry draws from 0 up to (maxAccel − initialVelocity) / time, so a×t stays below
            // maxAccel − initialVelocity.
            acceleration = (Random(System.nanoTime()).nextDouble()) * ((maxAccel - initialVelocity) / time)
            // The sign chosen by decelerate is applied again to every retry, because nextDouble()
            // only gives non-negative values.
            if (decelerate) acceleration = -acceleration
            finalVfixed = initialVelocity - (acceleration * time)
        }
        // Rounds the velocity.
        finalVfixed = roundWithLog(finalVfixed, 2)
        // If the acceleration is small, it takes the acceleration up an order of magnitude,
        // and takes the time down one.
        if (abs(roundWithLog(acceleration, 3)) < 1) {
            // Scaling acceleration up and time down by the same factor keeps a×t unchanged, so the
            // velocity rebuilt below is not affected. For example, a = 0.5 and t = 40 becomes a =
            // 5 and t = 4, and a×t is still 20.
            acceleration *= 10f
            time /= 10f
        }
        // Rounds acceleration and time.
        acceleration = roundWithLog(acceleration, 2)
        time = roundWithLog(time, 2)
        // This is taken after acceleration and time are rounded, so every later sum uses the same
        // rounded a×t.
        val distanceCalc = acceleration * time
        // Gets the final velocity from the initial velocity, acceleration and time.
        val velocityCalc = finalVfixed + distanceCalc
        var finalV = roundWithLog(velocityCalc, 2)

        // The unknown is worked out again from the other three values after they have been
        // rounded. This keeps the shown answer consistent with the formula applied to the shown
        // inputs, rather than with the unrounded originals.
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
        // Index 1 holds the long label and index 11 holds the short one, both from the same
        // multFactor.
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
                // Slot 5 holds t / 3600 with the hour label. For example, 7200 s gives 2.0.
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
                // Slot 5 holds t / 60 with the minute label. For example, 3000 s gives 50.0.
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
        val resultvalue1 = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val motxtquesv = calcNumbers.varLabels
        // Formats each value scaled by its multiplication factor.
        val calcCalcFormula1 = MutableList(10) { "" }
        // This multiplies each scaled value by 10^multFactor so the formula line shows plain
        // units. For example, 2.5 with a factor of 3 becomes 2500.0. The input lines keep the
        // scaled value with its prefixed label.
        calcCalcFormula1[1] =
                (resultvalue1[1] * pow(10, multFactor[1])).stringify()
        calcCalcFormula1[2] =
                (resultvalue1[2] * pow(10, multFactor[2])).stringify()
        calcCalcFormula1[3] =
                (resultvalue1[3] * pow(10, multFactor[3])).stringify()
        calcCalcFormula1[4] =
                (resultvalue1[4] * pow(10, multFactor[4])).stringify()
        calcCalcFormula1[5] =
                (resultvalue1[5] * pow(10, multFactor[5])).stringify()
        print(calcCalcFormula1)
        // The format holds 19 %s slots over six lines, so every branch must pass exactly 19
        // arguments. Too few throws MissingFormatArgumentException, and extra ones are silently
        // dropped.
        val calcFormat = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        // For any whichAns outside 1–4, the raw format string is returned unfilled.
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
}
