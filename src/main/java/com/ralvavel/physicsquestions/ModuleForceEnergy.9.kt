package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

/**
 * Builds torque questions for tau = r × F × sin(theta), with the unit labels supplied by
 * moduleValues.
 */
class ModuleForceEnergy(private val moduleValues: ModuleValues) {

    /**
     * getQuestionTorque is used to get the question details.
     * @param context is the context where resources are gathered.
     * @return is a QuestionText containing the question components.
     */
    fun getQuestionTorque(context: Context): QuestionFragment.QuestionText {

        // Initialise data class.
        val lclReturn = QuestionFragment.QuestionText()
        var txtQuestion: String = ""
        var txtAnswerType: String = ""
        var txtAnswerUnits: String = ""
        var txtAnswerCheck: String = ""

        // Get the calculation input and output numbers, possibly longform labels.
        val lclCalcNumbers: QuestionFragment.CalcNumbers = getNumbersTorque(context)
        System.out.print(lclCalcNumbers.toString())
        val whichAns = lclCalcNumbers.whichAns
        val lclValues = lclCalcNumbers.varValues
        val lblVars = lclCalcNumbers.varLabels
        val lclIntro = lclCalcNumbers.varLabels.get(0)

        // Choose the question text according to which variable is requested.
        when(whichAns){
            1 -> {
                // The intro and both resource strings are joined into the format pattern, so a '%'
                // in any of them is read as a specifier. The arguments are three value and
                // long-label pairs for the givens, followed by the long label of the requested
                // variable.
                txtQuestion = String.format(
                        lclIntro + " " + context.resources.getString(R.string.fetorque1) + " " + context.resources.getString(R.string.calculatetorquetau),
                        stringify(lclValues[2],3), lblVars[2],
                        stringify(lclValues[3],3), lblVars[3],
                        stringify(lclValues[4],3), lblVars[4], lblVars[1])
                txtAnswerType = context.resources.getString(R.string.txtlblanswertypetau) // gives Tau
                txtAnswerUnits = lblVars[11]
                // The check string is the answer to three places, then a space, then the short
                // unit label taken from slots 11 to 14.
                txtAnswerCheck = stringify(lclValues[1],3) + " " + txtAnswerUnits
            }
            2 -> {
                txtQuestion = String.format(
                        lclIntro + " " + context.resources.getString(R.string.fetorque2) + " " + context.resources.getString(R.string.calculatedistancer),
                        stringify(lclValues[3],3), lblVars[3],
                        stringify(lclValues[4],3), lblVars[4],
                        stringify(lclValues[1],3), lblVars[1], lblVars[2])
                txtAnswerType = context.resources.getString(R.string.txtlblanswertyper) // r
                txtAnswerUnits = lblVars[12]
                txtAnswerCheck = stringify(lclValues[2],3) + " " + txtAnswerUnits
            }
            3 -> {
                txtQuestion = String.format(
                        lclIntro + " " + context.resources.getString(R.string.fetorque3) + " " + context.resources.getString(R.string.calculateforceF),
                        stringify(lclValues[2],3), lblVars[2],
                        stringify(lclValues[4],3), lblVars[4],
                        stringify(lclValues[1],3), lblVars[1], lblVars[3])
                txtAnswerType = context.resources.getString(R.string.txtlblanswertypeF) // force
                txtAnswerUnits = lblVars[13]
                txtAnswerCheck = stringify(lclValues[3],3) + " " + txtAnswerUnits
            }
            4 -> {
                txtQuestion = String.format(
                        lclIntro + " " + context.resources.getString(R.string.fetorque4) + " " + context.resources.getString(R.string.calculateangletheta),
                        stringify(lclValues[2],3), lblVars[2],
                        stringify(lclValues[3],3), lblVars[3],
                        stringify(lclValues[1],3), lblVars[1], lblVars[4])
                txtAnswerType = context.resources.getString(R.string.txtlblanswertypetheta) // gives theta
                txtAnswerUnits = lblVars[14]
                txtAnswerCheck = stringify(lclValues[4],3) + " " + txtAnswerUnits
            }
        }

        // Get the formula text for the rearranged formula.
        var formulaResourceName = "feformula_text_torq" + whichAns.toString()
        // For the same reason, feformula_text_torq1 to feformula_text_torq4 must exist for
        // whichAns 1 to 4.
        val formulaId = context.resources.getIdentifier(formulaResourceName, "string", context.packageName)
        val formulaText = context.resources.getString(formulaId)

        // Put the answer into the appropriate return values.
        lclReturn.lblFormulaText = formulaText
        lclReturn.lblQuestionText = txtQuestion
        lclReturn.lblAnswerCheck = txtAnswerCheck
        lclReturn.lblAnswerType = txtAnswerType
        lclReturn.lblAnswerUnits = txtAnswerUnits
        lclReturn.calcNumbers = lclCalcNumbers
        return(lclReturn)
    }

    /**
     * getNumbersTorque is used to select the numbers used in the question.
     * @param context is the context to use when gathering resources.
     * @return is a CalcNumbers instance containing the created values.
     */
    fun getNumbersTorque(context: Context): QuestionFragment.CalcNumbers {
        // Start by selecting the variable required for the answer. The selection for this is a random number generator based on the time in nanoseconds.
        // The index being generated is in the range 1 to 4, with the generator giving values between 0 and 3.
        val whichAns: Int = Random(System.nanoTime()).nextInt(4) + 1

        // Layout number 1 or 2, random for each attempt.
        val whichLayout: Int = Random(System.nanoTime()).nextInt(2) + 1 // Generate 1 or 2 depending on layout number required

        // Set up a list of the variable values, and initialise all values to 0.
        val lclValues: MutableList<Double> = mutableListOf(0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0) // Construct a list of 11 entries all set to 0.

        //region Get the multiplying factors and initialise the list of multiplying factors
        // Set up a list of the variable multiplying factors (1 per variable), and initialise all
        // values to 0.
        val multFactors: MutableList<Int> = mutableListOf(0,0,0,0,0,0,0,0,0,0,0)
        //endregion

        //region Labels for the variables, updated as created/read.
        // [0] = intro, [1:4] = long labels for tau, r, F, theta, [11:14] = short labels for tau, r, F, theta.
        val lblVariables: MutableList<String> = mutableListOf("","","","","","","","","","",
            "","","","","","","","","","","")
        //endregion

        // Pick a random introduction to incorporate into the question.
        val introNumber = 21 + Random(System.nanoTime()).nextInt(5) // Intro numbers 21 to 25.

        // Assign random values for r, F, theta BEFORE sin(theta) is calculated and tau calculated
        var valueOfTorque: Double = 0.0
        var valueOfr: Double = 0.0
        var valueOfF: Double = 0.0
        var valueOfTheta: Double = 0.0

        // Force is between 1 and 101, radius is between 0.1 and 1.5 in steps of 0.1.
        valueOfF  = roundWithLog(((Random(System.nanoTime()).nextDouble(100.0) /*0.0 to 100.0*/) + 1.0),2)
        valueOfF  = roundWithLog(valueOfF,2)
        // nextDouble() × 15 is rounded to a whole number and divided by 10, giving 0.0 to 1.5 in
        // steps of 0.1. For example a draw of 0.42 gives 6.3, which rounds to 6, so r = 0.6.
        valueOfr  = roundWithLog((kotlin.math.round(Random(System.nanoTime()).nextDouble()*1.5*10)/10.0 /*from 0 to 1.5*/), 2)
        // Draws below about 0.033 round to zero, and a zero radius would be a divisor in cases 3
        // and 4 below.
        if (valueOfr == 0.0) {
            valueOfr = 0.1 // Because cannot be 0.
        }

        // Theta is kept between 0 and 90 in steps of 5; three decimal places of sin(theta) are used.
        valueOfTheta = (Random(System.nanoTime()).nextInt(19) * 5).toDouble() // between 0 and 90 degrees
        // The sine is rounded to three places before use; for example 45 degrees gives 0.707.
        var valueOfSinTheta: Double = roundWithLog((kotlin.math.round(kotlin.math.sin(valueOfTheta*Math.PI/180) * 1000)/1000.0), 3) // tau = rF.Sin(theta)
        // A zero sine (theta = 0) would make tau zero and would put a zero into the divisions of
        // cases 2 and 3 below.
        if (valueOfSinTheta == 0.0) {
            valueOfSinTheta = 0.05 // sin(theta) must not be zero.
        }

        // Now calculate the torque
        valueOfTorque = roundWithLog((valueOfF * valueOfr * valueOfSinTheta), 3)

        // If the value is a calculated one, rather than being selected as a random,
        // the value is rounded to 2 decimal places.
        when (whichAns) {
            // Only when torque is itself the answer is it rounded to two places.
            1 -> {valueOfTorque = roundWithLog((valueOfF * valueOfr * valueOfSinTheta), 2)}
            // The requested variable is recomputed from the rounded torque instead of keeping its
            // random draw, so the givens shown to the user reproduce the answer. For example tau
            // 4.0, F 20 and sin 0.5 give r = 4.0 / 10 = 0.4.
            2 -> {valueOfr      = roundWithLog((valueOfTorque/(valueOfF * valueOfSinTheta) ), 2)}
            3 -> {valueOfF      = roundWithLog(valueOfTorque/(valueOfr * valueOfSinTheta), 2)}
            // kotlin.math.asin returns radians, so the result is converted to degrees. The ratio
            // tau / (F × r) is the rounded sin(theta); for example tau 4.0, F 20 and r 0.4 give
            // asin(0.5) = 30.
            4 -> {valueOfTheta  = roundWithLog( kotlin.math.asin(valueOfTorque / (valueOfF * valueOfr))* 180.0 / Math.PI, 2)}
        }

        // Get a multiplying factor to decide on number magnitude through the calcMultFactor function. The outputs from calcMultFactor are force multiplying factor and rounded
        // output value. Note that this is done for each variable.
        // Do tau first based on value determined.
        var cmfReturn: ModuleValues.CalcMultFactor = calcMultFactor(valueOfTorque, true)
        lclValues.set(1, cmfReturn.outputValue)
        multFactors.set(1, cmfReturn.multFactor)
        lblVariables.set(1, moduleValues.getNewtonMetresLabel(context, cmfReturn.multFactor).long) // Variable is tau.
        lblVariables.set(11, moduleValues.getNewtonMetresLabel(context, cmfReturn.multFactor).short)

        // Do radius.
        cmfReturn = calcMultFactor(valueOfr, true)
        lclValues.set(2, cmfReturn.outputValue)
        multFactors.set(2, cmfReturn.multFactor)
        lblVariables.set(2, moduleValues.getMetresLabel(context, cmfReturn.multFactor).long) // Var is radius.
        lblVariables.set(12, moduleValues.getMetresLabel(context, cmfReturn.multFactor).short)

        // Do force.
        cmfReturn = calcMultFactor(valueOfF, true)
        lclValues.set(3, cmfReturn.outputValue)
        multFactors.set(3, cmfReturn.multFactor)
        lblVariables.set(3, moduleValues.getNewtonsLabel(context, cmfReturn.multFactor).long) // Var is force.
        lblVariables.set(13, moduleValues.getNewtonsLabel(context, cmfReturn.multFactor).short)

        // Do theta.
        cmfReturn = calcMultFactor(valueOfTheta, true)
        lclValues.set(4, cmfReturn.outputValue)
        multFactors.set(4, cmfReturn.multFactor)
        lblVariables.set(4, moduleValues.getDegreesLabel(context, cmfReturn.multFactor).long) // Var is theta.
        lblVariables.set(14, moduleValues.getDegreesLabel(context, cmfReturn.multFactor).short)

        // Set up the introduction.
        val introID = context.resources.getIdentifier("fetxtintro" + introNumber.toString(), "string", context.packageName)
        lblVariables.set(0, context.resources.getString(introID))

        // Return the created values and calculation data.
        val returnValue = QuestionFragment.CalcNumbers(whichAns, whichLayout,0, lclValues, multFactors, lblVariables)
        return (returnValue)
    }

    /**
     * showCalcTorque is used to show the calculation used to reach the answer.
     * @param context is the context used.
     * @param calcNumbers is the numbers used in the calculation.
     * @return is a string containing the calculation.
     */
    fun showCalcTorque(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Get the values and magnitudes, multiply out values, get variable labels.
        var formulaText = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        val lclOperands: MutableList<String> = mutableListOf("","","","","","","")
        val lclValues: MutableList<Double> = calcNumbers.varValues
        val lclMultFactors: MutableList<Int> = calcNumbers.multFactor
        val lclLabels: MutableList<String> = calcNumbers.varLabels

        // Multiply out each value by its multiplying factor for the calculation stages.
        lclOperands[1] = stringify(lclValues[1] * pow(10,lclMultFactors[1]), 3)
        lclOperands[2] = stringify(lclValues[2] * pow(10,lclMultFactors[2]), 3)
        lclOperands[3] = stringify(lclValues[3] * pow(10,lclMultFactors[3]), 3)
        lclOperands[4] = stringify(lclValues[4] * pow(10,lclMultFactors[4]), 3)
        lclOperands[5] = stringify(lclValues[5] * pow(10,lclMultFactors[5]), 3)
        System.out.print(lclOperands)

        // Take the answer type to be shown from the calcNumbers value, which is used to set the label.
        val eqnType = calcNumbers.whichAns
        // Lay out the calculation, this is dependent on eqnType and the units.
        when (eqnType) {
            // Each case passes 19 arguments to match the pattern's 19 %s: three given-value lines,
            // the formula text, six substitution pieces and the result line.
            1 -> formulaText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertyper),  // Radius
                stringify(lclValues[2], 3), lclLabels[12], // 2, Radius
                context.resources.getString(R.string.txtlblanswertypeF),  //  F
                stringify(lclValues[3], 3), lclLabels[13], // 3, Force
                context.resources.getString(R.string.txtlblanswertypetheta),  //  Theta
                stringify(lclValues[4], 3), lclLabels[14], // 4, theta
                context.resources.getString(R.string.feformula_text_torq1),
                context.resources.getString(R.string.txtlblanswertypetau),  // Tau
                lclOperands[2], " \u00D7 ", lclOperands[3], " \u00D7 ", "sin(" + lclOperands[4] + ")",
                context.resources.getString(R.string.txtlblanswertypetau),  // Tau
                stringify(lclValues[1], 3), lclLabels[11]) // 1, Torque
            2 -> formulaText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypetau),  // Tau
                stringify(lclValues[1], 3), lclLabels[11], // 1, Torque
                context.resources.getString(R.string.txtlblanswertypeF),  //  F
                stringify(lclValues[3], 3), lclLabels[13], // 3, Force
                context.resources.getString(R.string.txtlblanswertypetheta),  //  Theta
                stringify(lclValues[4], 3), lclLabels[14], // 4, theta
                context.resources.getString(R.string.feformula_text_torq2),
                context.resources.getString(R.string.txtlblanswertyper),  // Radius
                lclOperands[1], " / (", lclOperands[3], " \u00D7 ", "sin(" + lclOperands[4] + "))",
                context.resources.getString(R.string.txtlblanswertyper),  // Radius
                stringify(lclValues[2], 3), lclLabels[12]) // 2, Radius
            3 -> formulaText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypetau),  // Tau
                stringify(lclValues[1], 3), lclLabels[11], // 1, Torque
                context.resources.getString(R.string.txtlblanswertyper),  //  Radius
                stringify(lclValues[2], 3), lclLabels[12], // 2, Radius
                context.resources.getString(R.string.txtlblanswertypetheta),  //  Theta
                stringify(lclValues[4], 3), lclLabels[14], // 4, theta
                context.resources.getString(R.string.feformula_text_torq3),
                context.resources.getString(R.string.txtlblanswertypeF),  // F
                lclOperands[1], " / (", lclOperands[2], " \u00D7 ", "sin(" + lclOperands[4] + "))",
                context.resources.getString(R.string.txtlblanswertypeF),
                stringify(lclValues[3], 3), lclLabels[13])   // 3, Force
            4 -> formulaText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypetau),  // Tau
                stringify(lclValues[1], 3), lclLabels[11], // 1, Torque
                context.resources.getString(R.string.txtlblanswertyper),  //  Radius
                stringify(lclValues[2], 3), lclLabels[12], // 2, Radius
                context.resources.getString(R.string.txtlblanswertypeF),  //  F
                stringify(lclValues[3], 3), lclLabels[13], // 3, Force
                context.resources.getString(R.string.feformula_text_torq4),
                context.resources.getString(R.string.txtlblanswertypetheta),
                "arcsin(" + lclOperands[1], " / (", lclOperands[2], " \u00D7 ", lclOperands[3] + "))", // Assumes that no problems will occur through calculating a value > 1 for asin
                context.resources.getString(R.string.txtlblanswertypetheta),   // Theta
                stringify(lclValues[4], 3), lclLabels[14]) // 4, theta
        }
        return(formulaText)
    }

    fun availableInApp(): Boolean {
        return true
    }
}
