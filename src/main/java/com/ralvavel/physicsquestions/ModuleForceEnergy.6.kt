package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.sqrt
import kotlin.random.Random

class ModuleForceEnergy(private val moduleValues: ModuleValues) {

    /**
     * Builds the question text for a gravitational force question.
     * whichAns picks the value the student must calculate.
     */
    fun getQuestionGravitationalForce(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersGravitationalForce(context)
        val popInfo = QuestionFragment.QuestionText()
        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues as List<Double>
        val varLabels = calcNumbers.varLabels as List<String>

        // Opening clause shared by all four question texts: orbited body, txtisorbitedby, then the
        // orbiting body label.
        val txtFull = varLabels[0] + " " + context.resources.getString(R.string.txtisorbitedby) + " " + varLabels[20] + ","
        var lblQuestionText: String
        var lblAnswerCheck: String
        var lblAnswerUnits: String
        var lblAnswerType: String
        when (whichAns) {
            1 -> { // Find Force
                lblQuestionText = "$txtFull ${context.resources.getString(R.string.fegravforce1)} ${context.resources.getString(R.string.calculateforceF)}\n${context.resources.getString(R.string.txtlblanswertypeG)} ${context.resources.getString(R.string.txtvalueofG)}"
                // Argument order must match the placeholders in fegravforce1 followed by
                // txtvalueofG. Here that is three value/unit pairs, then the force unit label.
                lblQuestionText = String.format(
                    lblQuestionText,
                    stringify(varValues[2], 3), varLabels[2],
                    stringify(varValues[3], 3), varLabels[3],
                    stringify(varValues[4], 3), varLabels[4], varLabels[1]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeF)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = stringify(varValues[1], 3) + " " + lblAnswerUnits
            }
            2 -> { // Find M
                lblQuestionText = "$txtFull ${context.resources.getString(R.string.fegravforce2)} ${context.resources.getString(R.string.calculatemassMalt)}\n${context.resources.getString(R.string.txtlblanswertypeG)} ${context.resources.getString(R.string.txtvalueofG)}"
                // Placeholder order for fegravforce2: r, F, orbiting body name, m, article plus
                // orbited body name, then the unit for M.
                lblQuestionText = String.format(
                    lblQuestionText,
                    stringify(varValues[4], 3), varLabels[4],
                    stringify(varValues[1], 3), varLabels[1],
                    varLabels[20].split(" ")[1],
                    stringify(varValues[3], 3), varLabels[3],
                    context.resources.getString(if (varLabels[20].split(" ")[0]=="another") R.string.txttheother else R.string.txtthe) + " " + varLabels[0].split(" ")[1],
                    varLabels[2] // Pick M
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeM)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = stringify(varValues[2], 3) + " " + lblAnswerUnits
            }
            3 -> { // Find m
                lblQuestionText = "$txtFull ${context.resources.getString(R.string.fegravforce3)} ${context.resources.getString(R.string.calculatemassmalt)}\n${context.resources.getString(R.string.txtlblanswertypeG)} ${context.resources.getString(R.string.txtvalueofG)}"
                // Placeholder order for fegravforce3 mirrors case 2 with the bodies swapped,
                // ending with the unit for m.
                lblQuestionText = String.format(
                    lblQuestionText,
                    stringify(varValues[4], 3), varLabels[4],
                    stringify(varValues[1], 3), varLabels[1],
                    varLabels[0].split(" ")[1],
                    stringify(varValues[2], 3), varLabels[2],
                    context.resources.getString(if (varLabels[20].split(" ")[0]=="another") R.string.txttheother else R.string.txtthe) + " " + varLabels[20].split(" ")[1],
                    varLabels[3] // Pick m
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypem)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = stringify(varValues[3], 3) + " " + lblAnswerUnits
            }
            4 -> { // Find r
                lblQuestionText = "$txtFull ${context.resources.getString(R.string.fegravforce4)} ${context.resources.getString(R.string.calculatedistancer)}\n${context.resources.getString(R.string.txtlblanswertypeG)} ${context.resources.getString(R.string.txtvalueofG)}"
                // Placeholder order for fegravforce4: M, m, F, then the unit for r.
                lblQuestionText = String.format(
                    lblQuestionText,
                    stringify(varValues[2], 3), varLabels[2],
                    stringify(varValues[3], 3), varLabels[3],
                    stringify(varValues[1], 3), varLabels[1],
                    varLabels[4] // Pick r
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertyper)
                lblAnswerUnits = varLabels[14]
                lblAnswerCheck = stringify(varValues[4], 3) + " " + lblAnswerUnits
            }
            else -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerUnits = ""
                lblAnswerType = ""
            }
        }

        // The formula resource name is built from whichAns, e.g. feformula_text_gravf3. It only
        // resolves for 1 to 4; getIdentifier returns 0 otherwise and getString then throws.
        popInfo.lblFormulaText = context.resources.getString(context.resources.getIdentifier("feformula_text_gravf$whichAns", "string", context.packageName))
        popInfo.lblQuestionText = lblQuestionText
        popInfo.lblAnswerCheck = lblAnswerCheck
        popInfo.lblAnswerType = lblAnswerType
        popInfo.lblAnswerUnits = lblAnswerUnits
        popInfo.calcNumbers = calcNumbers


        return popInfo
    }


    /**
     * Generates the values and labels for a gravitational force question.
     * whichAns picks the unknown: 1 = F, 2 = M, 3 = m, 4 = r.
     *
     * F = G · M · m / r²
     * r = √(G · M · m / F)
     */
    fun getNumbersGravitationalForce(context: Context): QuestionFragment.CalcNumbers {
        // Define variable input values
        var whichAns = Random(System.nanoTime()).nextInt(4) + 1
        // Each draw seeds a fresh Random from System.nanoTime(). questionVariant is 1 or 2 and is
        // only passed through in the result.
        var questionVariant = Random(System.nanoTime()).nextInt(2) + 1
        // Index 0 is not used for values. Slots 1 to 4 hold F, M, m and r. In varLabels, 1 to 4
        // are long unit labels, 11 to 14 the matching short labels, 0 the orbited body and 20 the
        // orbiting body.
        var varValues = MutableList(11) { 0.0 }
        var multFactor = MutableList(11) { 0 }
        var varLabels = MutableList(21) { "" }

        // Create random data to generate calculations
        // Random object/planet set
        var data = moduleValues.getTMmr(Random(System.nanoTime()).nextInt(7) + 11)
        // Only slots 0, 1, 5, 8 and 9 of the getTMmr result are read here.
        var m1 = data[0]                      // M   kg  (mass of the orbited body)
        var m2 = data[1]                      // m   kg  (mass of the orbiting body)
        var r = data[5]                      // r   m   ( orbital distance )
        val m1i = data[8].toInt()
        val m2i = data[9].toInt()
        // 1 when the orbited and orbiting bodies share the same index. varLabels[20] then starts
        // with txtanother, and the question builder tests its first word against "another".
        val other = if (m1i == m2i) 1 else 0
        // Always computed first, before the branch. In cases 2 to 4 this rounded force, not the
        // exact one, drives the back-calculation, so the unknown stays consistent with the F shown
        // to the student.
        var forceG = roundWithLog(moduleValues.univGravG * m1 * m2 / (r * r), 3)

        // Pick and calculate based on which value to find (whichAns determines the case)
        when (whichAns) {
            // Case 1 re-rounds the same expression to 2 instead of 3, so only the answer F differs
            // from the pre-computed force.
            1 -> {
                // Find F
                forceG = roundWithLog(
                    moduleValues.univGravG * m1 * m2 / (r * r),
                    2
                )
            }
            // M is recomputed from the rounded F, so it may differ slightly from the mass in the
            // data set.
            2 -> {
                // Find M: M = F·r² / (G·m)
                m1 = roundWithLog(
                    forceG * r * r / (moduleValues.univGravG * m2),
                    2
                )
            }
            3 -> {
                // Find m: m = F·r² / (G·M)
                m2 = roundWithLog(
                    forceG * r * r / (moduleValues.univGravG * m1),
                    2
                )
            }
            // r = √(G·M·m / F) is the inverse of F = G·M·m / r², again using the rounded F.
            4 -> {
                // Find r: r = √(G · M · m / F)
                r = roundWithLog(
                    (sqrt(moduleValues.univGravG * m1 * m2 / forceG)),
                    2
                )
            }
        }

        // Populate values to send back
        var cMF = calcMultFactor(forceG, true)
        // Each quantity is scaled by calcMultFactor. The scaled value and exponent share the
        // index, and the short label sits 10 slots higher.
        varValues[1] = cMF.outputValue
        multFactor[1] = cMF.multFactor
        varLabels[1] = moduleValues.getNewtonsLabel(context, cMF.multFactor).long
        varLabels[11] = moduleValues.getNewtonsLabel(context, cMF.multFactor).short

        cMF = calcMultFactor(m1, true)
        varValues[2] = cMF.outputValue
        multFactor[2] = cMF.multFactor
        varLabels[2] = moduleValues.getKilogramsLabel(context, cMF.multFactor).long
        varLabels[12] = moduleValues.getKilogramsLabel(context, cMF.multFactor).short

        cMF = calcMultFactor(m2, true)
        varValues[3] = cMF.outputValue
        multFactor[3] = cMF.multFactor
        varLabels[3] = moduleValues.getKilogramsLabel(context, cMF.multFactor).long
        varLabels[13] = moduleValues.getKilogramsLabel(context, cMF.multFactor).short

        cMF = calcMultFactor(r, true)
        varValues[4] = cMF.outputValue
        multFactor[4] = cMF.multFactor
        varLabels[4] = moduleValues.getMetresLabel(context, cMF.multFactor).long
        varLabels[14] = moduleValues.getMetresLabel(context, cMF.multFactor).short

        // The orbited body's intro text is looked up by index as fetxtintro11 to fetxtintro17.
        var celestialBody = context.resources.getString(context.resources.getIdentifier("fetxtintro$m1i", "string", context.packageName))
        varLabels[0] = celestialBody
        if (other == 1) {
            celestialBody = context.resources.getString(R.string.txtanother)
            varLabels[20] = celestialBody
        } else {
            celestialBody =
                when (m2i) {
                    // The article for the orbiting body is chosen by its index, 11 to 17. Any
                    // other index leaves it empty, so varLabels[20] begins with a space.
                    11,15,16 -> context.resources.getString(R.string.txta)
                    12,13,14 -> context.resources.getString(R.string.txtthe)
                    17 -> context.resources.getString(R.string.txtan)
                    else -> ""
                }
            varLabels[20] = celestialBody
        }
        celestialBody =
            context.resources.getString(context.resources.getIdentifier("fetxtintro$m2i", "string", context.packageName))
        // Takes the second space-separated word of the intro string. Every fetxtintro string used
        // here therefore needs at least two words, or split(" ")[1] throws.
        varLabels[20] += " " + celestialBody.split(" ")[1]



        return QuestionFragment.CalcNumbers(whichAns, questionVariant, other, varValues, multFactor, varLabels)
    }

    /**
     * Builds the worked solution string for a gravitational force question.
     * Displays the formula with actual numbers substituted, step by step:
     *   Case 1: F = G·M·m / r²  →  numeric substitution
     *   Case 2-4: inverse formula rearranged for the missing value
     */
    fun showCalcGravitationalForce(context: Context,calcNumbers: QuestionFragment.CalcNumbers): String {
        // These casts assume the CalcNumbers lists came from getNumbersGravitationalForce, with
        // the same index layout.
        val varValues = calcNumbers.varValues as MutableList<Double>
        val multFactor = calcNumbers.multFactor as MutableList<Int>
        val varLabels = calcNumbers.varLabels as MutableList<String>
        // The template holds 21 %s placeholders. Each branch below must pass exactly 21 arguments
        // in this order, or String.format throws or misaligns the text.
        var correctText = """%s %s %s
                            |%s %s %s
                            |%s %s %s
                            |%s %s
                            |%s
                            |%s %s %s %s %s %s
                            |%s %s %s
                            |""".trimMargin()

        // Set up data for display
        val cV = mutableListOf("", "", "", "", "", "", "")
        // Multiplies the scaled value back by its power of ten for the worked solution, e.g. 5.97
        // with multFactor 24 gives 5.97 × 10^24.
        cV[1] = stringify(varValues[1] * pow(10, multFactor[1]), 3)
        cV[2] = stringify(varValues[2] * pow(10, multFactor[2]), 3)
        cV[3] = stringify(varValues[3] * pow(10, multFactor[3]), 3)
        cV[4] = stringify(varValues[4] * pow(10, multFactor[4]), 3)
        cV[5] = stringify(varValues[5] * pow(10, multFactor[5]))
        print(cV)

        // Pick and calculate based on which value was missing
        when (calcNumbers.whichAns) {
            // Case 1 substitutes the full-magnitude M, m and r into G·M·m / r² and ends with the
            // rounded, scaled F.
            1 -> {
                // Find F
                correctText = String.format(
                    correctText,
                    context.resources.getString(R.string.txtlblanswertypeM), stringify(varValues[2], 3), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[3], 3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertyper), stringify(varValues[4], 3), varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypeG), context.resources.getString(R.string.txtvalueofg),
                    context.resources.getString(R.string.feformula_text_gravf1),
                    context.resources.getString(R.string.txtlblanswertypeF), "6.674 × 10⁻¹¹ × ${cV[2]}", " × ", "${cV[3]}", " / (", "${cV[4]})²",
                    context.resources.getString(R.string.txtlblanswertypeF), stringify(varValues[1], 3), varLabels[11]
                )
            }
            // Cases 2 and 3 show F·r² divided by G times the known mass.
            2 -> {
                // Find M
                correctText = String.format(
                    correctText,
                    context.resources.getString(R.string.txtlblanswertypeF), stringify(varValues[1], 3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[3], 3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertyper), stringify(varValues[4], 3), varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypeG), context.resources.getString(R.string.txtvalueofg),
                    context.resources.getString(R.string.feformula_text_gravf2),
                    context.resources.getString(R.string.txtlblanswertypeM), "${cV[1]}", " × (", "${cV[4]})²", " / (", "6.674 × 10⁻¹¹ × ${cV[3]})",
                    context.resources.getString(R.string.txtlblanswertypeM), stringify(varValues[2], 3), varLabels[12]
                )
            }
            3 -> {
                // Find m
                correctText = String.format(
                    correctText,
                    context.resources.getString(R.string.txtlblanswertypeF), stringify(varValues[1], 3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeM), stringify(varValues[2], 3), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertyper), stringify(varValues[4], 3), varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypeG), context.resources.getString(R.string.txtvalueofg),
                    context.resources.getString(R.string.feformula_text_gravf3),
                    context.resources.getString(R.string.txtlblanswertypem), "${cV[1]}", " × (", "${cV[4]})²", " / (", "6.674 × 10⁻¹¹ × ${cV[2]})",
                    context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[3], 3), varLabels[13]
                )
            }
            4 -> {
                // Find r
                correctText = String.format(
                    correctText,
                    context.resources.getString(R.string.txtlblanswertypeF), stringify(varValues[1], 3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeM), stringify(varValues[2], 3), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[3], 3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeG), context.resources.getString(R.string.txtvalueofg),
                    context.resources.getString(R.string.feformula_text_gravf4),
                    context.resources.getString(R.string.txtlblanswertyper), "√( 6.674 × 10⁻¹¹ × ${cV[2]}", " × ", "${cV[3]}", " / ", "${cV[1]})",
                    context.resources.getString(R.string.txtlblanswertyper), stringify(varValues[4], 3), varLabels[14]
                )
            }
        }

        return correctText
    }

}
