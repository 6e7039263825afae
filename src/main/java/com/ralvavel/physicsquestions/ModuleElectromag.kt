package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.abs
import kotlin.random.Random

/**
 * Builds Coulomb's law questions. One of F, q1, q2 or r is picked as the unknown, values come from
 * ModuleValues, each value is scaled to a unit prefix, and the text is assembled from string
 * resources.
 */
class ModuleElectromag {

    private val TAG="ModuleElectromag"

    val moduleValues = ModuleValues()

    // Helper functions
    fun calcMultFactor(inputValue: Double, bypass: Boolean = false, roundOutputValue: Boolean = true, forceMultFactor: Int = 0): ModuleValues.CalcMultFactor {

        return moduleValues.calcMultFactor(inputValue, bypass, roundOutputValue, forceMultFactor)

    }
    fun pow(base: Int,exponent: Int) = moduleValues.pow(base,exponent)
    fun pow(base: Double,exponent: Int) = moduleValues.pow(base,exponent)
    fun roundWithLog(dVar: Double,iLog: Int) = moduleValues.roundWithLog(dVar,iLog)

    // -----------------------------------------------------------------------------------------------------------------------------------------
    // Coulombs Force Calculations
    //
    fun getQuestionCoulombForce(context: Context): QuestionFragment.QuestionText { // Question text
        val inputNumbers = getNumbersCoulombForce(context)
        val returnVals = QuestionFragment.QuestionText()

        System.out.print(inputNumbers.toString())
        // Used for switching between which answer and which question we want
        val whichAns = inputNumbers.whichAns
        val whichQues = inputNumbers.whichQues
        val whichNotAns = inputNumbers.whichNotAns

        // Input Numbers & Labels
        val varValues = inputNumbers.varValues
        val multFactor = inputNumbers.multFactor
        val varLabels = inputNumbers.varLabels

        // Use the input values and labels to build up the Question Text and Answer
        var lblIntro = varLabels[0] as String

        var lblQuestion  = ""
        var lblFormulaText = ""
        var lblAnswerType = ""
        var lblAnswerUnits = ""
        var lblAnswerCheck = ""

        // ====================================================================================
        // Which Answer?
        when (whichAns) {
            1 -> {
                lblQuestion = "$lblIntro ${context.resources.getString(R.string.emcoulombforce1)}\n\n${context.resources.getString(R.string.calculateforceF)}\n${context.resources.getString(R.string.txtlblanswertypek)} ${context.resources.getString(R.string.txtvalueofke)}"
                // The arguments are the three given quantities as value and long-label pairs, then
                // the long label of the asked quantity last. The order must match the placeholders
                // in the joined resource strings.
                lblQuestion = String.format(lblQuestion,
                    varValues[2].stringify(), varLabels[2],
                    varValues[3].stringify(), varLabels[3],
                    varValues[4].stringify(), varLabels[7], varLabels[1]
                )
                lblAnswerType  = context.resources.getString(R.string.txtlblanswertypeF)
                lblAnswerUnits = varLabels[4] as String
                // The expected answer is the prefixed value with its short unit, matching what the
                // user is asked to enter.
                lblAnswerCheck = "${varValues[1].stringify()} $lblAnswerUnits"
            }
            2 -> {
                // whichNotAns picks between the verify and calculate wording for q1. Both strings
                // are lowercased, so they read mid-sentence.
                lblQuestion = "$lblIntro ${context.resources.getString(R.string.emcoulombforce2)} ${if (whichNotAns == 1) context.resources.getString(R.string.verifychargeq1).lowercase() else context.resources.getString(R.string.calculatechargeq1).lowercase()}\n${context.resources.getString(R.string.txtlblanswertypek)} ${context.resources.getString(R.string.txtvalueofke)}"
                lblQuestion = String.format(lblQuestion,
                    varValues[1].stringify(), varLabels[1],
                    varValues[4].stringify(), varLabels[7],
                    varValues[3].stringify(), varLabels[3], varLabels[2]
                )
                lblAnswerType  = context.resources.getString(R.string.txtlblanswertypeq1)
                lblAnswerUnits = varLabels[5] as String
                lblAnswerCheck = "${varValues[2].stringify()} $lblAnswerUnits"
            }
            3 -> {
                lblQuestion = "$lblIntro ${context.resources.getString(R.string.emcoulombforce3)} ${if (whichNotAns == 1) context.resources.getString(R.string.verifychargeq2).lowercase() else context.resources.getString(R.string.calculatechargeq2).lowercase()}\n${context.resources.getString(R.string.txtlblanswertypek)} ${context.resources.getString(R.string.txtvalueofke)}"
                lblQuestion = String.format(lblQuestion,
                    varValues[1].stringify(), varLabels[1],
                    varValues[4].stringify(), varLabels[7],
                    varValues[2].stringify(), varLabels[2], varLabels[3]
                )
                lblAnswerType  = context.resources.getString(R.string.txtlblanswertypeq2)
                lblAnswerUnits = varLabels[6] as String
                lblAnswerCheck = "${varValues[3].stringify()} $lblAnswerUnits"
            }
            4 -> {
                lblQuestion = "$lblIntro ${context.resources.getString(R.string.emcoulombforce4)}\n\n${context.resources.getString(R.string.calculatedistancer)}\n${context.resources.getString(R.string.txtlblanswertypek)} ${context.resources.getString(R.string.txtvalueofke)}"
                lblQuestion = String.format(lblQuestion,
                    varValues[2].stringify(), varLabels[2],
                    varValues[3].stringify(), varLabels[3],
                    varValues[1].stringify(), varLabels[1], varLabels[7]
                )
                lblAnswerType  = context.resources.getString(R.string.txtlblanswertyper)
                lblAnswerUnits = varLabels[8] as String
                lblAnswerCheck = "${varValues[4].stringify()} $lblAnswerUnits"
            }
        }

        // Get Formula text
        lblFormulaText = context.resources.getString(context.resources.getIdentifier("emformula_text_cf$whichAns","string", context.packageName))

        // The formula text was looked up by the name emformula_text_cf plus whichAns. Outside 1..4
        // no such resource exists, getIdentifier gives 0, and getString throws.
        returnVals.lblFormulaText = lblFormulaText
        returnVals.lblQuestionText = lblQuestion
        returnVals.lblAnswerCheck = lblAnswerCheck
        returnVals.lblAnswerType = lblAnswerType
        returnVals.lblAnswerUnits = lblAnswerUnits

        // Input Values for calcs
        returnVals.calcNumbers = inputNumbers

        return returnVals
    }

    /**
     * Slot layout shared by every method here. varValues and multFactor are 1-indexed: 1 is F, 2
     * is q1, 3 is q2, 4 is r. varLabels holds the intro at 0, long labels at 1 to 3, short labels
     * at 4 to 6, and the metres long and short labels at 7 and 8.
     */
    fun getNumbersCoulombForce(context: Context): QuestionFragment.CalcNumbers {
        var  varValues = MutableList(1+11) {0.0} // 1-indexed
        var  multFactor = MutableList(1+11) {0}  // 1-indexed
        var  varLabels = MutableList(1+21) {""}    // index 0 holds the intro text

        // ==============================================================
        // Initial Values
        //
        // Which question?
        var whichAns = Random(System.nanoTime()).nextInt(4) + 1
        // whichQues is only passed through in CalcNumbers and does not affect the values chosen
        // here.
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1

        var obj1: Int
        var obj2: Int

        //-------------------------------------------------------
        // Get the variables
        obj1 = Random(System.nanoTime()).nextInt(7) + 1
        // When isMilliKilo holds, an obj1 of 4 is rolled again only once, so 4 can still come
        // back.
        if (obj1 == 4 && (moduleValues.isMilliKilo() || moduleValues.isMilliKilo()))
            obj1 = Random(System.nanoTime()).nextInt(7) + 1
        obj2 = moduleValues.getObj2(obj1)
        // When either object is 4, the answer is limited to 1..3, so distance is never the
        // unknown.
        if (obj1 == 4 || obj2 == 4)
            whichAns = Random(System.nanoTime()).nextInt(3) + 1

        // result holds F, q1, q2 and r at 0 to 3, then uc1, uc2 and ured as whole-number codes at
        // 4 to 6.
        val result = moduleValues.getFqqr(obj1, obj2, whichAns)
        var ftemp  = result[0]
        var q1temp = result[1]
        var q2temp = result[2]
        var rtemp  = result[3]

        // Codes for the intro text, and the answer that is asked for
          var uc1 = result[4].toInt()
         var uc2 = result[5].toInt()
        // ured, not whichAns, is stored as the answer choice in CalcNumbers. The quantity asked
        // for is therefore whatever getFqqr reports.
        val ured = result[6].toInt()
        // ==============================================================

        // ---------------------------------------------------
        // Put the question ready for ajustment - rounding
        //
        // F
        var multFactor1 = calcMultFactor(ftemp, true)
        varValues[1]  = multFactor1.outputValue
        multFactor[1] = multFactor1.multFactor
        // Index arithmetic keeps the long label at the quantity's own slot and the short label
        // three slots higher.
        varLabels[0+1] = moduleValues.getNewtonsLabel(context, multFactor[1]).long
        varLabels[1+3] = moduleValues.getNewtonsLabel(context, multFactor[1]).short

        // Charge 1
        var multFactor2 = calcMultFactor(q1temp, abs(q1temp) < pow(10,-11))
        varValues[2]  = multFactor2.outputValue
        multFactor[2] = multFactor2.multFactor
        varLabels[1+1] = moduleValues.getCoulombsLabel(context, multFactor[2]).long
        varLabels[2+3] = moduleValues.getCoulombsLabel(context, multFactor[2]).short

        // Charge 2
        var multFactor3 = calcMultFactor(q2temp, abs(q2temp) < pow(10,-11))
        varValues[3]   = multFactor3.outputValue
        multFactor[3] = multFactor3.multFactor
        varLabels[2+1] = moduleValues.getCoulombsLabel(context, multFactor[3]).long
        varLabels[3+3] = moduleValues.getCoulombsLabel(context, multFactor[3]).short

        // R
        var multFactor4 = calcMultFactor(rtemp, abs(rtemp) < pow(10,-3))
        varValues[4]  = multFactor4.outputValue
        multFactor[4] = multFactor4.multFactor
        varLabels[7] = moduleValues.getMetresLabel(context, multFactor[4]).long
        varLabels[8] = moduleValues.getMetresLabel(context, multFactor[4]).short

        //  Intro Text
        varLabels[0] = moduleValues.getEMIntro(context, uc1,uc2)

        // ====================================================================================
        //
        // Verify or calculate (charge questions only)
        var whichNotAns = 0
        // The verify wording is used only when the asked charge's code is below 5. It stays 0 for
        // force and distance questions, which never read it.
        if (ured == 2 && uc1 < 5) whichNotAns = 1
        if (ured == 3 && uc2 < 5) whichNotAns = 1

        // Store the CalcNumbers object
        return QuestionFragment.CalcNumbers(
            ured,
            whichQues,
            whichNotAns,
            varValues,
            multFactor,
            varLabels

        )
    }

    /**
     * Produces the worked solution text for the answer stored in calcNumbers. The givens are
     * listed in prefixed units, the calculation is substituted in base units, and the result is
     * shown back in prefixed units.
     */
    fun showCalcCoulombForce(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String { // Calculations

        // Input Numbers & Labels
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        //temp vars for displaying figures
        val stringValues = mutableListOf("" ,"","","","","")
        // Values are multiplied back by 10^multFactor, so the substituted formula is in base
        // units. For example, 3.2 with multFactor -6 becomes 3.2 × 10^-6 C, while the given-values
        // lines keep the prefixed unit.
        stringValues[1] = (varValues[1] * pow(10,multFactor[1])).stringify()
        stringValues[2] = (varValues[2] * pow(10,multFactor[2])).stringify()
        stringValues[3] = (varValues[3] * pow(10,multFactor[3])).stringify()
        stringValues[4] = (varValues[4] * pow(10,multFactor[4])).stringify()

        System.out.print(stringValues)

        // Used for switching between which answer we want
        val whichAns = calcNumbers.whichAns

        // Given values, constant, formula, figures plugged in and the answer
        var lblCalcStep1 = "%s %s %s\n" +
                                "%s %s %s\n"     +
                                "%s %s %s\n"     +
                                "%s %s\n"        +
                                "%s\n" +
                                "%s %s %s %s %s %s %s\n"     +
                                "%s %s %s\n"

        // The template has 22 placeholders and every branch must pass exactly 22 arguments in this
        // order. They are three given quantities as name, value and short unit, then k and its
        // value, the formula, the answer name with seven pieces of the substituted expression, and
        // finally the answer name, value and unit.
        when (whichAns) {
            1 -> { // Coulombs F
                lblCalcStep1 = String.format(lblCalcStep1,
                    context.getResources().getString(R.string.txtlblanswertypeq1),
                    varValues[2].stringify(), varLabels[5],
                    context.getResources().getString(R.string.txtlblanswertypeq2),
                    varValues[3].stringify(), varLabels[6],
                    context.getResources().getString(R.string.txtlblanswertyper),
                    varValues[4].stringify(), varLabels[8],
                    context.getResources().getString(R.string.txtlblanswertypek), context.getResources().getString(R.string.txtvalueofke),
                    context.getResources().getString(R.string.emformula_text_cf1),
                    context.getResources().getString(R.string.txtlblanswertypeF),
                    context.getResources().getString(R.string.txtvalueofkenums) + " x ", stringValues[2], " x ", stringValues[3], " / (", stringValues[4]+")\u00B2",
                     context.getResources().getString(R.string.txtlblanswertypeF), varValues[1].stringify(), varLabels[4]
                    )
            }
            2 -> {
                // This rearranges F = k q1 q2 / r² to q1 = F r² / (k q2).
                lblCalcStep1 = String.format(lblCalcStep1,
                    context.getResources().getString(R.string.txtlblanswertypeF),
                    varValues[1].stringify(), varLabels[4],
                    context.getResources().getString(R.string.txtlblanswertypeq2),
                    varValues[3].stringify(), varLabels[6],
                    context.getResources().getString(R.string.txtlblanswertyper),
                    varValues[4].stringify(), varLabels[8],
                    context.getResources().getString(R.string.txtlblanswertypek), context.getResources().getString(R.string.txtvalueofke),
                    context.getResources().getString(R.string.emformula_text_cf2),
                    context.getResources().getString(R.string.txtlblanswertypeq1),
                    stringValues[1], " \u00D7 (",stringValues[4]+")\u00B2", " / ",
                    "(" + context.getResources().getString(R.string.txtvalueofkenums) + " \u00D7 ", stringValues[3]+ ")",
                    context.getResources().getString(R.string.txtlblanswertypeq1), varValues[2].stringify(), varLabels[5]
                    )
            }
            3 -> {
                // As for q1, but solving for q2 with q1 in the divisor.
                lblCalcStep1 = String.format(lblCalcStep1,
                    context.getResources().getString(R.string.txtlblanswertypeF),
                    varValues[1].stringify(), varLabels[4],
                    context.getResources().getString(R.string.txtlblanswertypeq1),
                    varValues[2].stringify(), varLabels[5],
                    context.getResources().getString(R.string.txtlblanswertyper),
                    varValues[4].stringify(), varLabels[8],
                    context.getResources().getString(R.string.txtlblanswertypek), context.getResources().getString(R.string.txtvalueofke),
                    context.getResources().getString(R.string.emformula_text_cf3),
                    context.getResources().getString(R.string.txtlblanswertypeq2),
                    stringValues[1], " \u00D7 (",  stringValues[4]+")\u00B2", " / ",
                    "(" + context.getResources().getString(R.string.txtvalueofkenums) + " \u00D7 ", stringValues[2]+ ")",
                    context.getResources().getString(R.string.txtlblanswertypeq2), varValues[3].stringify(), varLabels[6]
                    )
            }
            4 -> {
                // r = √(k q1 q2 / F). The closing bracket is attached to the F figure.
                lblCalcStep1 = String.format(lblCalcStep1,
                    context.getResources().getString(R.string.txtlblanswertypeF),
                    varValues[1].stringify(), varLabels[4],
                    context.getResources().getString(R.string.txtlblanswertypeq1),
                    varValues[2].stringify(), varLabels[5],
                    context.getResources().getString(R.string.txtlblanswertypeq2),
                    varValues[3].stringify(), varLabels[6],
                    context.getResources().getString(R.string.txtlblanswertypek), context.getResources().getString(R.string.txtvalueofke),
                    context.getResources().getString(R.string.emformula_text_cf4),
                    context.getResources().getString(R.string.txtlblanswertyper),
                    "\u221A(" + context.getResources().getString(R.string.txtvalueofkenums) + " \u00D7 ", stringValues[2], " \u00D7 ", stringValues[3], " / ", stringValues[1]+ ")",
                    context.getResources().getString(R.string.txtlblanswertyper), varValues[4].stringify(), varLabels[8]
                    )
            }
        }

        return lblCalcStep1
    }

// end of Coulombs Force Calculations
// -----------------------------------------------------------------------------------------------------------------------------------------

}
