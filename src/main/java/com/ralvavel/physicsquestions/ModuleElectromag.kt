/*
 * Generates random electromagnetism practice questions and their worked solutions for ten topics:
 * Coulomb force, electric field, the field of a straight wire, magnetic force on a particle and on
 * a conductor, torque, magnetic flux, electric flux, induced EMF and particle motion in a magnetic
 * field. Each topic has three methods that run in order. getNumbersX draws random inputs, works
 * the asked quantity back out of the rounded givens, and packs each quantity's scaled value,
 * power-of-ten factor and unit labels into a CalcNumbers. getQuestionX calls getNumbersX and fills
 * a QuestionText with question, formula, expected answer and units, keeping the CalcNumbers on it.
 * showCalcX turns that same CalcNumbers into the worked solution, so a quantity's SI size is
 * always varValues[n] × 10^multFactor[n], and apart from a tag string the class keeps no state but
 * its ModuleValues helper.
 */
package com.ralvavel.physicsquestions

import android.annotation.SuppressLint
import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.round
import kotlin.math.sin
import kotlin.random.Random

/**
 * Each public method builds fresh lists on every call, so one instance can serve many questions.
 * The only order the methods need is that a showCalc method is given the CalcNumbers made by the
 * matching getNumbers method, normally taken from QuestionText.calcNumbers.
 */
class ModuleElectromag {

    private val TAG="ModuleElectromag"

    /**
     * Supplies everything topic-specific that these methods do not compute themselves: object
     * codes and their value ranges, rounding, power-of-ten scaling, unit labels for each scale,
     * intro sentences, the isMilliKilo switch and the mu0 constant.
     */
    val moduleValues = ModuleValues()

    // Helper functions
    fun calcMultFactor(inputValue: Double, bypass: Boolean = false, roundOutputValue: Boolean = true, forceMultFactor: Int = 0): ModuleValues.CalcMultFactor {

        // Forwards all four arguments unchanged. Callers pass bypass as true for most quantities.
        // Charges, voltages and distances pass it only when their magnitude is below a threshold
        // (10^-11 for charges, 10^-3 for voltages and lengths). The result's outputValue and
        // multFactor are always stored together, because each display step multiplies them back.
        return moduleValues.calcMultFactor(inputValue, bypass, roundOutputValue, forceMultFactor)

    }
    /**
     * Every call in this class uses base 10: pow(10, multFactor[n]) turns a stored value back into
     * SI units, and pow(10, -11) or pow(10, -3) sets the bypass thresholds.
     */
    fun pow(base: Int,exponent: Int) = moduleValues.pow(base,exponent)
    fun pow(base: Double,exponent: Int) = moduleValues.pow(base,exponent)
    /**
     * The second argument is the rounding level handed to ModuleValues. The methods here use 2 for
     * most drawn inputs, 2 to 4 for computed answers, and 3 for rounded sines.
     */
    fun roundWithLog(dVar: Double,iLog: Int) = moduleValues.roundWithLog(dVar,iLog)

    // -----------------------------------------------------------------------------------------------------------------------------------------
    // Coulombs Force Calculations
    //
    fun getQuestionCoulombForce(context: Context): QuestionFragment.QuestionText { // Question text
        // The answer index in this CalcNumbers is the answer code returned by
        // ModuleValues.getFqqr, not the first random draw. It picks one of four templates: 1
        // force, 2 first charge, 3 second charge, 4 separation.
        val inputNumbers = getNumbersCoulombForce(context)
        val returnVals = QuestionFragment.QuestionText()

        // Writes the CalcNumbers' string form to standard output; nothing else reads it.
        System.out.print(inputNumbers.toString())
        // Used for switching between which answer and which question we want
        val whichAns = inputNumbers.whichAns
        // whichQues is read but none of the Coulomb templates below depend on it.
        val whichQues = inputNumbers.whichQues
        // Value 1 switches a charge question from "calculate" to "verify" wording.
        // getNumbersCoulombForce sets it only when a charge is asked for and the matching intro
        // code is below 5.
        val whichNotAns = inputNumbers.whichNotAns

        // Input Numbers & Labels
        val varValues = inputNumbers.varValues
        val multFactor = inputNumbers.multFactor
        // Slot 0 is the intro sentence. Coulomb uses its own layout: long labels F, q1, q2 at 1 to
        // 3 and r at 7; short labels F, q1, q2 at 4 to 6 and r at 8.
        val varLabels = inputNumbers.varLabels

        // Use the input values and labels to build up the Question Text and Answer
        var lblIntro = varLabels[0]

        // All of these stay empty if whichAns is outside 1 to 4, since the when below has no else
        // branch.
        var lblQuestion  = ""
        var lblFormulaText = ""
        var lblAnswerType = ""
        var lblAnswerUnits = ""
        var lblAnswerCheck = ""

        // ====================================================================================
        // Which Answer?
        when (whichAns) {
            // Force asked for. The given charges and distance go into the text, and the force's
            // long unit label says which unit the answer should be in.
            1 -> {
                // The template joins the topic sentence, the force prompt and the ke constant
                // line. Its %s slots are filled in order: q1 value and unit, q2 value and unit, r
                // value and unit, then the long force unit.
                lblQuestion = "$lblIntro ${context.resources.getString(R.string.emcoulombforce1)}\n\n${context.resources.getString(R.string.calculateforceF)}\n${context.resources.getString(R.string.txtlblanswertypek)} ${context.resources.getString(R.string.txtvalueofke)}"
                // Each quantity shows its scaled value with the long label for that same factor,
                // so the number and the unit always belong together.
                lblQuestion = String.format(lblQuestion,
                    varValues[2].stringify(), varLabels[2],
                    varValues[3].stringify(), varLabels[3],
                    varValues[4].stringify(), varLabels[7], varLabels[1]
                )
                lblAnswerType  = context.resources.getString(R.string.txtlblanswertypeF)
                // The short force label (index 4) becomes the answer unit, and the expected answer
                // is the scaled force value followed by that unit.
                lblAnswerUnits = varLabels[4]
                lblAnswerCheck = "${varValues[1].stringify()} $lblAnswerUnits"
            }
            // First charge asked for. whichNotAns picks between the verify and calculate prompts,
            // and the chosen prompt is lowercased before it is appended to the topic sentence.
            2 -> {
                lblQuestion = "$lblIntro ${context.resources.getString(R.string.emcoulombforce2)} ${if (whichNotAns == 1) context.resources.getString(R.string.verifychargeq1).lowercase() else context.resources.getString(R.string.calculatechargeq1).lowercase()}\n${context.resources.getString(R.string.txtlblanswertypek)} ${context.resources.getString(R.string.txtvalueofke)}"
                // Slot order for this template: F value and unit, r value and unit, q2 value and
                // unit, then the long q1 label the answer should use.
                lblQuestion = String.format(lblQuestion,
                    varValues[1].stringify(), varLabels[1],
                    varValues[4].stringify(), varLabels[7],
                    varValues[3].stringify(), varLabels[3], varLabels[2]
                )
                lblAnswerType  = context.resources.getString(R.string.txtlblanswertypeq1)
                // Index 5 holds the short label of q1, matching the scale of varValues[2].
                lblAnswerUnits = varLabels[5]
                lblAnswerCheck = "${varValues[2].stringify()} $lblAnswerUnits"
            }
            // Second charge asked for; it mirrors the first-charge case, with q1 among the givens
            // and q2's labels and value as the answer.
            3 -> {
                lblQuestion = "$lblIntro ${context.resources.getString(R.string.emcoulombforce3)} ${if (whichNotAns == 1) context.resources.getString(R.string.verifychargeq2).lowercase() else context.resources.getString(R.string.calculatechargeq2).lowercase()}\n${context.resources.getString(R.string.txtlblanswertypek)} ${context.resources.getString(R.string.txtvalueofke)}"
                lblQuestion = String.format(lblQuestion,
                    varValues[1].stringify(), varLabels[1],
                    varValues[4].stringify(), varLabels[7],
                    varValues[2].stringify(), varLabels[2], varLabels[3]
                )
                lblAnswerType  = context.resources.getString(R.string.txtlblanswertypeq2)
                // Index 6 holds the short label of q2, matching the scale of varValues[3].
                lblAnswerUnits = varLabels[6]
                lblAnswerCheck = "${varValues[3].stringify()} $lblAnswerUnits"
            }
            // Separation asked for. The givens are both charges and the force, and the long metre
            // label at index 7 names the answer unit.
            4 -> {
                lblQuestion = "$lblIntro ${context.resources.getString(R.string.emcoulombforce4)}\n\n${context.resources.getString(R.string.calculatedistancer)}\n${context.resources.getString(R.string.txtlblanswertypek)} ${context.resources.getString(R.string.txtvalueofke)}"
                lblQuestion = String.format(lblQuestion,
                    varValues[2].stringify(), varLabels[2],
                    varValues[3].stringify(), varLabels[3],
                    varValues[1].stringify(), varLabels[1], varLabels[7]
                )
                lblAnswerType  = context.resources.getString(R.string.txtlblanswertyper)
                // Index 8 holds the short metre label, matching the scale of varValues[4].
                lblAnswerUnits = varLabels[8]
                lblAnswerCheck = "${varValues[4].stringify()} $lblAnswerUnits"
            }
        }

        // Get Formula text
        lblFormulaText = context.resources.getString(context.resources.getIdentifier("emformula_text_cf$whichAns","string", context.packageName))

        // The formula text is looked up by resource name emformula_text_cf plus whichAns, so
        // whichAns must be 1 to 4 for a matching string to exist.
        returnVals.lblFormulaText = lblFormulaText
        returnVals.lblQuestionText = lblQuestion
        returnVals.lblAnswerCheck = lblAnswerCheck
        returnVals.lblAnswerType = lblAnswerType
        returnVals.lblAnswerUnits = lblAnswerUnits

        // Input Values for calcs
        returnVals.calcNumbers = inputNumbers

        // The CalcNumbers travel with the question, so showCalcCoulombForce can later rebuild the
        // working from exactly the values the student saw.
        return returnVals
    }

    /**
     * Picks two objects and a requested unknown, gets a consistent set of force, two charges,
     * distance, intro codes and answer code from ModuleValues.getFqqr, then scales each quantity
     * into a value, a factor and long and short labels. Fresh lists are built on every call.
     */
    fun getNumbersCoulombForce(context: Context): QuestionFragment.CalcNumbers {
        // Twelve slots so that indices 1 to 11 can be used directly. Only 1 to 4 are filled here,
        // in the order F, q1, q2, r.
        var  varValues = MutableList(1+11) {0.0} // 1-indexed
        var  multFactor = MutableList(1+11) {0}  // 1-indexed
        // Twenty-two label slots. Index 0 takes the intro sentence and 1 to 8 take unit labels in
        // the Coulomb layout.
        var  varLabels = MutableList(1+21) {""}    // index 0 holds the intro text

        // ==============================================================
        // Initial Values
        //
        // Which question?
        var whichAns = Random(System.nanoTime()).nextInt(4) + 1
        // nextInt(2) + 1 gives 1 or 2. Each draw here builds a new Random seeded from
        // System.nanoTime().
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1

        // Object codes passed to ModuleValues to pick what carries each charge; their meaning
        // lives in ModuleValues.
        var obj1: Int
        var obj2: Int

        //-------------------------------------------------------
        // Get the variables
        obj1 = Random(System.nanoTime()).nextInt(7) + 1
        // Object code 4 gets one redraw when ModuleValues.isMilliKilo() returns true. The redraw
        // can land on 4 again, and no further check follows.
        if (obj1 == 4 && (moduleValues.isMilliKilo() || moduleValues.isMilliKilo()))
            obj1 = Random(System.nanoTime()).nextInt(7) + 1
        // The second object is derived from the first by ModuleValues.getObj2, so the pair is
        // never drawn independently.
        obj2 = moduleValues.getObj2(obj1)
        // If either object has code 4, the requested unknown is redrawn from 1 to 3 before it is
        // passed to getFqqr, so the distance is not requested for such a pair.
        if (obj1 == 4 || obj2 == 4)
            whichAns = Random(System.nanoTime()).nextInt(3) + 1

        // getFqqr returns one list read by position: 0 force, 1 first charge, 2 second charge, 3
        // distance, 4 and 5 the two intro codes, 6 the answer code.
        val result = moduleValues.getFqqr(obj1, obj2, whichAns)
        var ftemp  = result[0]
        var q1temp = result[1]
        var q2temp = result[2]
        var rtemp  = result[3]

        // Codes for the intro text, and the answer that is asked for
          var uc1 = result[4].toInt()
         // The intro codes are stored as Double in the list and truncated to Int here for
         // getEMIntro and the verify test below.
         var uc2 = result[5].toInt()
        // ured is the answer code actually used. It becomes CalcNumbers.whichAns and overrides the
        // whichAns drawn above.
        val ured = result[6].toInt()
        // ==============================================================

        // ---------------------------------------------------
        // Put the question ready for ajustment - rounding
        //
        // F
        var multFactor1 = calcMultFactor(ftemp, true)
        // The force is stored as a scaled value plus a power-of-ten factor. showCalcCoulombForce
        // multiplies them back, so a value of 2.5 with factor -3 is shown as 2.5 × 10^-3 = 0.0025
        // N.
        varValues[1]  = multFactor1.outputValue
        multFactor[1] = multFactor1.multFactor
        // Indices written as 0+1 and 1+3 are simply 1 and 4. Both labels use the force's factor,
        // so the unit text matches the scaled number.
        varLabels[0+1] = moduleValues.getNewtonsLabel(context, multFactor[1]).long
        varLabels[1+3] = moduleValues.getNewtonsLabel(context, multFactor[1]).short

        // Charge 1
        var multFactor2 = calcMultFactor(q1temp, abs(q1temp) < pow(10,-11))
        // The bypass flag is true only for charges smaller in magnitude than 10^-11 C. For
        // example, 1.6 × 10^-19 C passes true, while 2 × 10^-6 C passes false and keeps the
        // default handling.
        varValues[2]  = multFactor2.outputValue
        multFactor[2] = multFactor2.multFactor
        varLabels[1+1] = moduleValues.getCoulombsLabel(context, multFactor[2]).long
        varLabels[2+3] = moduleValues.getCoulombsLabel(context, multFactor[2]).short

        // Charge 2
        var multFactor3 = calcMultFactor(q2temp, abs(q2temp) < pow(10,-11))
        // The second charge uses the same threshold rule as the first, with its labels at 3 and 6.
        varValues[3]   = multFactor3.outputValue
        multFactor[3] = multFactor3.multFactor
        varLabels[2+1] = moduleValues.getCoulombsLabel(context, multFactor[3]).long
        varLabels[3+3] = moduleValues.getCoulombsLabel(context, multFactor[3]).short

        // R
        var multFactor4 = calcMultFactor(rtemp, abs(rtemp) < pow(10,-3))
        // Distances below 10^-3 m pass bypass true. For example, 5 × 10^-4 m does, while 0.02 m
        // does not.
        varValues[4]  = multFactor4.outputValue
        multFactor[4] = multFactor4.multFactor
        // Metre labels go to 7 and 8, not 4 and 8, because 4 to 6 already hold the short force and
        // charge labels.
        varLabels[7] = moduleValues.getMetresLabel(context, multFactor[4]).long
        varLabels[8] = moduleValues.getMetresLabel(context, multFactor[4]).short

        //  Intro Text
        varLabels[0] = moduleValues.getEMIntro(context, uc1,uc2)

        // ====================================================================================
        //
        // Verify or calculate (charge questions only)
        var whichNotAns = 0
        // Verify wording applies when a charge is the answer and the intro code for that same
        // object is below 5: ured 2 checks the first code, ured 3 the second. For example, ured 3
        // with uc2 = 2 gives 1, and ured 3 with uc2 = 6 leaves 0.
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
     * Builds a multi-line worked solution for a Coulomb CalcNumbers: the three given quantities,
     * the ke line, the formula, the formula with full SI numbers substituted, and the answer. The
     * answer code picks which three quantities are given.
     */
    fun showCalcCoulombForce(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String { // Calculations

        // Input Numbers & Labels
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        //temp vars for displaying figures
        val stringValues = mutableListOf("" ,"","","","","")
        // The substitution line needs SI numbers, so each value is multiplied back by 10^factor.
        // For example, 3.2 with factor -6 becomes 3.2 × 10^-6 before stringify. The given and
        // answer lines keep the scaled value with its unit label instead.
        stringValues[1] = (varValues[1] * pow(10,multFactor[1])).stringify()
        stringValues[2] = (varValues[2] * pow(10,multFactor[2])).stringify()
        stringValues[3] = (varValues[3] * pow(10,multFactor[3])).stringify()
        stringValues[4] = (varValues[4] * pow(10,multFactor[4])).stringify()

        // Writes the substituted strings to standard output for inspection; the returned text does
        // not use this.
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

        // The template has 22 %s slots: three given lines of label, value and unit (9), the ke
        // label and value (2), the formula (1), a seven-slot substitution line, and the answer
        // line (3). Every branch must supply exactly these 22 arguments in this order.
        when (whichAns) {
            // Working for F = ke × q1 × q2 / r². The squared distance is shown by appending the
            // superscript two after the closing bracket.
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
            // Working for q1 = F × r² / (ke × q2). The seven substitution slots hold the answer
            // label, F, " × (", r followed by ")²", " / ", "(ke ×" and q2 with its closing
            // bracket.
            2 -> {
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
            // Working for q2 = F × r² / (ke × q1); the same as the q1 case with the roles of the
            // charges swapped.
            3 -> {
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
            // Working for r = √(ke × q1 × q2 / F). The square-root sign and the opening bracket
            // are joined to the constant's text so the slot count stays at seven.
            4 -> {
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

        // For an answer code outside 1 to 4, the unfilled template with its %s markers is
        // returned.
        return lblCalcStep1
    }

// end of Coulombs Force Calculations
// -----------------------------------------------------------------------------------------------------------------------------------------

    // Builds the question text for electric field problems and generates the random numbers that the question uses.
    // Electric Field
  // whichQues=1: whichAns=1: E = F/q, 2: F = qE, 3: q = F/E
    // whichQues=2: whichAns=1: E = V/d, 2: V = Ed, 3: d = V/E
    fun getQuestionElectricField(context: Context):QuestionFragment.QuestionText {
        // The layout from getNumbersElectricField: 1 field strength, 2 force, 3 charge, 4 voltage,
        // 5 plate separation, with short labels ten places higher. Question set 1 uses slots 1 to
        // 3 and set 2 uses 1, 4 and 5.
        val calcNumbers = getNumbersElectricField(context)
        val details = QuestionFragment.QuestionText()

        // Standard-output trace of the generated numbers only.
        System.out.print(calcNumbers.toString()) // LOGCAT

        // Retrieve the values from the generated question numbers
        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val rndNumbers = calcNumbers.varValues
        val rndMltFctrs = calcNumbers.multFactor
        val rndLabels = calcNumbers.varLabels
        val intro = rndLabels[0]
        // Populate the form with the question number and answer information
        var answercheck = ""
        var questiontext = ""
        var answertype = ""

        var answerunit = ""
        // The outer when picks the formula family (force and charge, or plates and voltage), and
        // the inner when picks which of its three quantities is unknown.
        when (whichQues) {
            1 ->  {
                when (whichAns) {
                1 -> { // Efield
                    // Slot order: force value and unit, charge value and unit, then the long field
                    // unit the answer should use.
                    questiontext = intro + " " + context.resources.getString(R.string.emEfield1) + "\n\n" +
                            context.resources.getString(R.string.calculateEfieldstrE) + "\n"
                    // The values are already scaled by calcMultFactor, so each number is shown
                    // next to the long label chosen for that scale.
                    questiontext = String.format(questiontext,stringify(rndNumbers[2]), rndLabels[2],
                            stringify(rndNumbers[3]), rndLabels[3], rndLabels[1])
                    answertype = context.resources.getString(R.string.txtlblanswertypeE)
                    // rndLabels[11] is N/C for question set 1 and V/m for set 2;
                    // getNumbersElectricField decides which.
                    answerunit = rndLabels[11]
                    answercheck = stringify(rndNumbers[1]) + " " + answerunit
                }
                2 -> {  // Force
                    questiontext = intro + " " + context.resources.getString(R.string.emEfield2) + "\n\n" +
                            context.resources.getString(R.string.calculateforceF) + "\n"
                    // Slot order: charge, field, then the long force label for the answer.
                    questiontext = String.format(questiontext,stringify(rndNumbers[3]), rndLabels[3],
                            stringify(rndNumbers[1]), rndLabels[1], rndLabels[2])
                    answertype = context.resources.getString(R.string.txtlblanswertypeF)
                    answerunit = rndLabels[12]
                    answercheck = stringify(rndNumbers[2]) + " " + answerunit
                }
                3 -> {  // charge
                    questiontext = intro + " " + context.resources.getString(R.string.emEfield3) + "\n\n" +
                            context.resources.getString(if (calcNumbers.whichNotAns == 1) R.string.verifychargeq else R.string.calculatechargeq) + "\n"
                    // Slot order: force, field, then the long charge label for the answer.
                    questiontext = String.format(questiontext,stringify(rndNumbers[2]), rndLabels[2],
                            stringify(rndNumbers[1]), rndLabels[1], rndLabels[3])
                    answertype = context.resources.getString(R.string.txtlblanswertypeq)
                    answerunit = rndLabels[13]
                    answercheck = stringify(rndNumbers[3]) + " " + answerunit
                }
            }
                // Formula resources emformula_text_efld1 to efld3 cover question set 1, keyed by
                // whichAns.
                details.lblFormulaText = context.resources.getString(context.resources.getIdentifier(
                    "emformula_text_efld${whichAns}", "string",context.getPackageName()))
            }
            2 ->  {
                when (whichAns) {
                    1 -> { // Efield
                        // Plate question for the field: slot order is voltage, separation, then
                        // the long field label (V/m for set 2).
                        questiontext = intro + " " + context.resources.getString(R.string.emEfield4) + "\n\n" +
                                context.resources.getString(R.string.calculateEfieldstrE) + "\n"
                        questiontext = String.format(questiontext,stringify(rndNumbers[4]), rndLabels[4],
                            stringify(rndNumbers[5]), rndLabels[5], rndLabels[1])
                        answertype = context.resources.getString(R.string.txtlblanswertypeE)
                        answerunit = rndLabels[11]
                        answercheck = stringify(rndNumbers[1]) + " " + answerunit
                    }
                    2 -> {  // voltage
                        questiontext = intro + " " + context.resources.getString(R.string.emEfield5) + "\n\n" +
                                context.resources.getString(R.string.calculatevoltagediffVacrossfield) + "\n"
                        // Slot order: field, separation, then the long voltage label.
                        questiontext = String.format(questiontext,stringify(rndNumbers[1]), rndLabels[1],
                            stringify(rndNumbers[5]), rndLabels[5], rndLabels[4])
                        answertype = context.resources.getString(R.string.txtlblanswertypeV)
                        answerunit = rndLabels[14]
                        answercheck = stringify(rndNumbers[4]) + " " + answerunit
                    }
                    3 -> { // Distance between plates
                        questiontext = intro + " " + context.resources.getString(R.string.emEfield6) +"\n\n" +
                                context.resources.getString(R.string.calculatedistanced) + "\n"
                        // Slot order: field, voltage, then the long distance label.
                        questiontext = String.format(questiontext,stringify(rndNumbers[1]), rndLabels[1],
                                stringify(rndNumbers[4]), rndLabels[4], rndLabels[5])
                        answertype = context.resources.getString(R.string.txtlblanswertyped)
                        answerunit = rndLabels[15]
                        answercheck = stringify(rndNumbers[5]) + " " + answerunit
                    }
                }
            // Set 2 formulas are efld4 to efld6, reached by adding 3 to whichAns. For example,
            // whichQues 2 with whichAns 3 reads emformula_text_efld6.
            details.lblFormulaText = context.resources.getString(context.resources.getIdentifier(
                "emformula_text_efld${(whichAns+3)}", "string",context.getPackageName()))
            }
            else -> {
                // A whichQues outside 1 and 2 gives empty texts, and lblFormulaText is not
                // assigned on this path.
                questiontext = ""
                answercheck = ""
                answertype = ""
                answerunit = ""
            }
        }

        details.lblQuestionText = questiontext
        details.lblAnswerCheck = answercheck
        details.lblAnswerType = answertype
        details.lblAnswerUnits = answerunit
        details.calcNumbers = calcNumbers

        // The CalcNumbers ride along on the returned object for showCalcElectricField.
        return details
  }


    /**
     * Draws a question set, an unknown and an object code, asks ModuleValues.getEFqVd for a full
     * set of field, force, charge, voltage and distance, and retries until none is NaN. Each
     * quantity is then scaled and labelled, and the intro and warning flag are set.
     */
    fun getNumbersElectricField(context: Context): QuestionFragment.CalcNumbers {
        // Twelve value slots and twenty-two label slots, so indices 1 to 5 and 11 to 15 can be
        // written directly.
        val rndNumbers = MutableList(12) { 0.0 }
        val rndMltFctrs = MutableList(12) { 0 }
        val rndLabels = MutableList(22) { "" }

        // 1st Randomly select the answer to solve for, 1 to 3
        var whichQues = 1
        var whichAns = 1
        var whichNotAns = 0
        var validSolution = false
        var qDefaults = emptyList<Double>()

        // Every pass redraws the unknown, the set and the object code, so a retry may produce a
        // completely different question.
        while (!validSolution)  {
            whichAns = Random(System.nanoTime()).nextInt(3) + 1
            whichQues = Random(System.nanoTime()).nextInt(2) + 1
            // This is the answer to solve for:
            //   whichQues=1, whichAns=1: E, 2: F, 3: q
            //   whichQues=2, whichAns=1: E, 2: V, 3: d
            whichNotAns = Random(System.nanoTime()).nextInt(7) + 1
            // Object code 4 gets one redraw when isMilliKilo() is true. The redraw is not checked
            // again, so 4 can still result.
            if (whichNotAns == 4) {
                // Reselect once when isMilliKilo is set
                if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) whichNotAns = Random(System.nanoTime()).nextInt(7) + 1
            }
            // Retry until none of the generated values is NaN
            qDefaults = moduleValues.getEFqVd(whichNotAns, whichAns, whichQues)
            // any() is false for a list without NaN, which ends the loop. The reads below then
            // need at least five entries in the list.
            validSolution = !qDefaults.any { it.isNaN() }
        }


        // Positions from getEFqVd: 0 field, 1 force, 2 charge, 3 voltage, 4 distance.
        var qField = qDefaults[0]
        var qForce = qDefaults[1]
        var qCharge = qDefaults[2]
        var qVoltage = qDefaults[3]
        var qDistance = qDefaults[4]


        // 1a.) Calculate the electric field for Q 1
        var calcmultfctr = calcMultFactor(qField, true)
        // The field is always scaled with bypass true, whatever its size.
        rndNumbers[1] = calcmultfctr.outputValue
        rndMltFctrs[1] = calcmultfctr.multFactor
        // The unit depends on the set: newtons per coulomb when the field is tied to force and
        // charge, volts per metre for plate questions. Both give the same SI size, and the label
        // follows the field's factor either way.
        if (whichQues == 1) {
            rndLabels[1] = moduleValues.getNewtonsCoulombLabel(context, calcmultfctr.multFactor).long
            rndLabels[11] = moduleValues.getNewtonsCoulombLabel(context, calcmultfctr.multFactor).short
        } else {
            rndLabels[1] = moduleValues.getVoltspermetreLabel(context, calcmultfctr.multFactor).long
            rndLabels[11] = moduleValues.getVoltspermetreLabel(context, calcmultfctr.multFactor).short
        }

        // 2.) Calculate the Force for Q 2
        calcmultfctr = calcMultFactor(qForce, true)
        // Force, with its labels at 2 and 12.
        rndNumbers[2] = calcmultfctr.outputValue
        rndMltFctrs[2] = calcmultfctr.multFactor
        rndLabels[2] = moduleValues.getNewtonsLabel(context, calcmultfctr.multFactor).long
        rndLabels[12] = moduleValues.getNewtonsLabel(context, calcmultfctr.multFactor).short

        // 3.) Calculate the Charge for Q 3
        calcmultfctr = calcMultFactor(qCharge, kotlin.math.abs(qCharge)<pow(10, -11))
        // The charge passes bypass true only below 10^-11 C in magnitude, for example 1.6 × 10^-19
        // C, but not 3 × 10^-6 C.
        rndNumbers[3] = calcmultfctr.outputValue
        rndMltFctrs[3] = calcmultfctr.multFactor
        rndLabels[3] = moduleValues.getCoulombsLabel(context, calcmultfctr.multFactor).long
        rndLabels[13] = moduleValues.getCoulombsLabel(context, calcmultfctr.multFactor).short

        // 4.) Calculate the Voltage for Q 4
        calcmultfctr = calcMultFactor(qVoltage, (kotlin.math.abs(qVoltage)<pow(10, -3)))
        // Voltages and distances below 10^-3 pass bypass true. For example, 0.0005 V does; 12 V
        // does not.
        rndNumbers[4] = calcmultfctr.outputValue
        rndMltFctrs[4] = calcmultfctr.multFactor
        rndLabels[4] = moduleValues.getVoltsLabel(context, calcmultfctr.multFactor).long
        rndLabels[14] = moduleValues.getVoltsLabel(context, calcmultfctr.multFactor).short

        // 5.) Calculate the Separation Distance for Q 5
        calcmultfctr = calcMultFactor(qDistance, (kotlin.math.abs(qDistance)<pow(10, -3)))
        rndNumbers[5] = calcmultfctr.outputValue
        rndMltFctrs[5] = calcmultfctr.multFactor
        rndLabels[5] = moduleValues.getMetresLabel(context, calcmultfctr.multFactor).long
        rndLabels[15] = moduleValues.getMetresLabel(context, calcmultfctr.multFactor).short



        // Assign the label introduction variable to the 0th group in the labels array
        if (whichNotAns == 4 && whichQues == 1) whichAns = Random(System.nanoTime()).nextInt(2) + 2
        // Just before this, object code 4 in set 1 has whichAns redrawn to 2 or 3 (nextInt(2) +
        // 2), so the field is never the unknown there. Set 1 builds the intro from the object code
        // with the in-field phrase appended, while set 2 uses a fixed phrase passed through
        // firstToUpper.
        if (whichQues == 1) {
            rndLabels[0] = moduleValues.getEMIntro(context,whichNotAns, -1) + " " +
                    context.resources.getString(R.string.txtinefield)
        } else {
            var txt = context.resources.getString(R.string.txtanefield)
            rndLabels[0] = txt.firstToUpper()
        }


        // Assemble the arrays and classes to return
        val warnFlag = (whichAns == 3  && whichNotAns<5)

        // warnFlag is true when whichAns is 3 and the object code is below 5, and it is stored as
        // whichNotAns. whichQues is not part of the test, but getQuestionElectricField only reads
        // the flag in set 1, where whichAns 3 means charge.
        val calcnumbers = QuestionFragment.CalcNumbers(whichAns,whichQues, if (warnFlag) 1 else 0,
            rndNumbers,rndMltFctrs, rndLabels)

        // Nothing is kept on the instance; the returned object carries everything
        // showCalcElectricField needs.
        return calcnumbers
    }

    /**
     * Produces the worked solution for an electric field question. Each branch shows two givens,
     * the formula, the substitution using SI numbers, and the answer with its short unit.
     */
    fun showCalcElectricField(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val doubleVals = calcNumbers.varValues
        val intMults = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        //Give the values with their multiplying factor applied

        val showVal = mutableListOf("", "", "", "", "", "")
        // The substitution line uses full SI values. For example, a force stored as 20 with factor
        // -3 is shown as 0.02.
        showVal[1] = stringify(doubleVals[1] * pow(10, intMults[1]))
        showVal[2] = stringify(doubleVals[2] * pow(10, intMults[2]))
        showVal[3] = stringify(doubleVals[3] * pow(10, intMults[3]))
        showVal[4] = stringify(doubleVals[4] * pow(10, intMults[4]))
        showVal[5] = stringify(doubleVals[5] * pow(10, intMults[5]))

        // Debug print of the SI strings; it does not affect the result.
        print(showVal)

        // Calculations are shown in the format depending on which value was calculated.
        val whichQuestion = calcNumbers.whichQues
        val whichAnswer = calcNumbers.whichAns // The value to be calculated.
        // Two known values, the formula, the substituted values and the result
        val calcLayout = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"

        // The layout has 14 %s slots: two given lines of three, the formula, a four-slot
        // substitution line (label, first number, operator, second number) and the answer line of
        // three.
        when (whichQuestion) {

            1 -> // Field strength, force and charge question
                when (whichAnswer) {

                    // E = F / q. For example, F = 0.02 N and q = 4 × 10^-6 C gives 5000 N/C.
                    1 -> return String.format(
                        calcLayout,
                        context.resources.getString(R.string.txtlblanswertypeF),
                        stringify(doubleVals[2]), varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypeq),
                        stringify(doubleVals[3]), varLabels[13],
                        context.resources.getString(R.string.emformula_text_efld1),
                        context.resources.getString(R.string.txtlblanswertypeE), showVal[2], " / ",
                        showVal[3], context.resources.getString(R.string.txtlblanswertypeE),
                        stringify(doubleVals[1]), varLabels[11]
                    )

                    // F = q × E, shown as field times charge.
                    2 -> return String.format(
                        calcLayout,
                        context.resources.getString(R.string.txtlblanswertypeE),
                        stringify(doubleVals[1]), varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeq),
                        stringify(doubleVals[3]), varLabels[13],
                        context.resources.getString(R.string.emformula_text_efld2),
                        context.resources.getString(R.string.txtlblanswertypeF), showVal[1], " x ",
                        showVal[3], context.resources.getString(R.string.txtlblanswertypeF),
                        stringify(doubleVals[2]), varLabels[12]
                    )
                    // q = F / E. The substitution shows force over field, which is the reverse of
                    // the E branch above.
                    3 -> return String.format(
                        calcLayout,
                        context.resources.getString(R.string.txtlblanswertypeE),
                        stringify(doubleVals[1]), varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeF),
                        stringify(doubleVals[2]), varLabels[12],
                        context.resources.getString(R.string.emformula_text_efld3),
                        context.resources.getString(R.string.txtlblanswertypeq), showVal[2], " / ",
                        showVal[1], context.resources.getString(R.string.txtlblanswertypeq),
                        stringify(doubleVals[3]), varLabels[13]
                    )
                }
            2 -> // Uniform field between two conducting plates question
                when (whichAnswer) {
                    // Plate field E = V / d. For example, 100 V across 0.02 m gives 5000 V/m.
                    1 -> return String.format(
                        calcLayout,
                        context.resources.getString(R.string.txtlblanswertypeV),
                        stringify(doubleVals[4]), varLabels[14],
                        context.resources.getString(R.string.txtlblanswertyped),
                        stringify(doubleVals[5]), varLabels[15],
                        context.resources.getString(R.string.emformula_text_efld4),
                        context.resources.getString(R.string.txtlblanswertypeE), showVal[4], " / ",
                        showVal[5], context.resources.getString(R.string.txtlblanswertypeE),
                        stringify(doubleVals[1]), varLabels[11]
                    )
                    // V = E × d, shown as field times distance.
                    2 -> return String.format(
                        calcLayout,
                        context.resources.getString(R.string.txtlblanswertypeE),
                        stringify(doubleVals[1]), varLabels[11],
                        context.resources.getString(R.string.txtlblanswertyped),
                        stringify(doubleVals[5]), varLabels[15],
                        context.resources.getString(R.string.emformula_text_efld5),
                        context.resources.getString(R.string.txtlblanswertypeV), showVal[1], " x ",
                        showVal[5], context.resources.getString(R.string.txtlblanswertypeV),
                        stringify(doubleVals[4]), varLabels[14]
                    )
                    // d = V / E, shown as voltage over field.
                    3 -> return String.format(
                        calcLayout,
                        context.resources.getString(R.string.txtlblanswertypeE),
                        stringify(doubleVals[1]), varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeV),
                        stringify(doubleVals[4]), varLabels[14],
                        context.resources.getString(R.string.emformula_text_efld6),
                        context.resources.getString(R.string.txtlblanswertyped), showVal[4], " / ",
                        showVal[1], context.resources.getString(R.string.txtlblanswertyped),
                        stringify(doubleVals[5]), varLabels[15]
                    )
                }
        }
        // Reached only when no branch matched, and it returns the raw layout with its %s markers.
        return calcLayout
    }

    fun getQuestionMagneticField(context: Context): QuestionFragment.QuestionText {
        // The layout from getNumbersMagneticField: 1 field B, 2 current I, 3 distance r, with
        // short labels at 11 to 13. Slot 4 and 14 hold degree labels that no template here uses.
        val theseNumbers: QuestionFragment.CalcNumbers = getNumbersMagneticField(context)

        //For testing
        print(theseNumbers.toString())

        val iWhichAnswerType = theseNumbers.whichAns//1 = field strength, 2 = current, 3 = distance
        val iWhichQuestionIfAmbiguous = theseNumbers.whichQues
        val doubleVals = theseNumbers.varValues
        val intMults = theseNumbers.multFactor
        val varLabels = theseNumbers.varLabels

        // These are declared nullable, but each starts as "" and is only ever set to a
        // String.format or concatenation result. That is why the !! conversions further down
        // cannot throw.
        var lblQuestionText: String? = ""
        var lblAnswerCheck: String? = ""
        var lblAnswerType: String? = ""
        var lblAnswerTypeShort: String? = ""

        when (iWhichAnswerType) {
            1 -> {
                //Field strength at a distance from a wire
                lblQuestionText = (context.resources.getString(R.string.emBfield1)
                        + " " +
                        context.resources.getString(R.string.calculateMfieldstrBatdistancer)
                        +
                        "\n" + context.resources.getString(R.string.txtlblanswertypemu0)
                        + " " + context.resources.getString(R.string.txtvalueofmu0))
                // Slot order for the B question: current value and unit, the long tesla label for
                // the answer, then distance value and unit.
                lblQuestionText = String.format(
                    lblQuestionText, stringify(doubleVals[2]), varLabels[2],
                    varLabels[1], stringify(doubleVals[3]), varLabels[3]
                )

                // Field values are always passed to stringify with -1, here, in the other B
                // branches and in showCalcMagneticField, so question, answer and working render B
                // the same way.
                lblAnswerTypeShort = varLabels[11] //TESLA
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeB)
                lblAnswerCheck =
                    stringify(doubleVals[1], -1) + " " + lblAnswerTypeShort
            }
            2 -> {
                //Current to produce a magnetic field at a distance r
                lblQuestionText = (context.resources.getString(R.string.emBfield2)
                        + " " +
                        context.resources.getString(R.string.calculatecurrentI)
                        +
                        "\n" + context.resources.getString(R.string.txtlblanswertypemu0)
                        + " " + context.resources.getString(R.string.txtvalueofmu0))
                // Slot order for the current question: field, distance, then the long ampere
                // label.
                lblQuestionText = String.format(
                    lblQuestionText, stringify(doubleVals[1], -1), varLabels[1],
                    stringify(doubleVals[3]), varLabels[3], varLabels[2]
                )
                lblAnswerTypeShort = varLabels[12] //Amperes
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeI)
                lblAnswerCheck = stringify(doubleVals[2]) + " " + lblAnswerTypeShort
            }
            3 -> {
                //Distance from a current carrying wire to give a magnetic field strength B
                lblQuestionText = (context.resources.getString(R.string.emBfield3)
                        + " " +
                        context.resources.getString(R.string.calculatedistancer)
                        +
                        "\n" + context.resources.getString(R.string.txtlblanswertypemu0)
                        + " " + context.resources.getString(R.string.txtvalueofmu0))
                // Slot order for the distance question: current, field, then the long metre label.
                lblQuestionText = String.format(
                    lblQuestionText, stringify(doubleVals[2]), varLabels[2],
                    stringify(doubleVals[1], -1), varLabels[1], varLabels[3]
                )

                lblAnswerTypeShort = varLabels[13] //metres
                lblAnswerType = context.resources.getString(R.string.txtlblanswertyper)
                lblAnswerCheck = stringify(doubleVals[3]) + " " + lblAnswerTypeShort
            }
        }
        //Formula uses the answer type
        val lblFormula = context.resources.getString(
            context.resources.getIdentifier(
                "emformula_text_mfld" + iWhichAnswerType,
                "string", context.packageName
            )
        )

        // The formula is looked up as emformula_text_mfld1 to mfld3 from the answer type, so the
        // answer type must be 1 to 3.
        val questionReturn = QuestionFragment.QuestionText()
        questionReturn.lblFormulaText = lblFormula
        questionReturn.lblQuestionText = lblQuestionText!!
        questionReturn.lblAnswerCheck = lblAnswerCheck!!
        questionReturn.lblAnswerType = lblAnswerType!!
        questionReturn.lblAnswerUnits = lblAnswerTypeShort!!
        questionReturn.calcNumbers = theseNumbers

        return questionReturn
    }

    fun getNumbersMagneticField(context: Context): QuestionFragment.CalcNumbers {
        //Answer either: BAT (magnetic field strength);
        // I (current to produce a magnetic field at a distance r);
        // r (Distance from a current carrying wire to give a magnetic field strength B)
        // assumes only one unknown
        // whichAnswer:
        //  1 = magnetic field strength
        //  2 = current
        //  3 = distance

        val whichAnswer = Random(System.nanoTime()).nextInt(3) + 1
        // Drawn but not used by the magnetic field templates.
        val whichQuestion = Random(System.nanoTime()).nextInt(2) + 1
        // All units store as decimal units.
        var doubleVals = MutableList(12) { 0.0 }
        // Twelve value slots and twenty-two label slots, of which 1 to 4 and 11 to 14 are written.
        var intMults = MutableList(12) { 0 }
        var varLabels = MutableList(22) { "" }

        //create the question
        var i = (Random(System.nanoTime()).nextInt(2000) + 1) / 10.0 //0.1 to 200A
        // x lies in [0, 1) and sets the distance below.
        val x = Random(System.nanoTime()).nextDouble()
        // Current is (1..2000) / 10, so it runs from 0.1 to 200.0 A before rounding at level 2.
        i = roundWithLog(i, 2)
        // Distance is (x × 1000 + 1) / 1000, from 0.001 m to just under 1.001 m. For example, x =
        // 0.25 gives 0.251 m before rounding.
        var r = roundWithLog((x * 1000 + 1) / 1000.0, 2) //1mm to 1 m

        // B = μ0 I / (2π r). Taking μ0 as 4π × 10^-7, I = 10 A and r = 0.1 m give 2 × 10^-5 T.
        val b = (moduleValues.mu0 * i) / (2 * PI * r)
        var bat = roundWithLog(b, 4) //Tesla

        // Each branch recomputes the unknown from the already rounded givens. That way the stored
        // answer is what the printed numbers produce, not the value before rounding.
        when (whichAnswer) {
            1 -> {
                // Field strength, B
                bat = roundWithLog(moduleValues.mu0 * i / (2 * PI * r), 4)
            }
            2 -> {
                // Current in wire
                i = roundWithLog((2 * PI * r * bat) / moduleValues.mu0, 2)

            }
            3 -> {
                // Radial distance from the field
                r = roundWithLog(moduleValues.mu0 / (2 * PI) * (i / bat), 2)

            }
        }
        var cal = calcMultFactor(bat, true)
        doubleVals[1] = cal.outputValue
        intMults[1] = cal.multFactor
        varLabels[11] =
            moduleValues.getTeslaLabel(context, cal.multFactor).short
        varLabels[1] =
            moduleValues.getTeslaLabel(context, cal.multFactor).long

        cal = calcMultFactor(i, true)
        doubleVals[2] = cal.outputValue
        intMults[2] = cal.multFactor
        varLabels[12] =
            moduleValues.getAmpsLabel(context, cal.multFactor).short
        varLabels[2] = moduleValues.getAmpsLabel(context, cal.multFactor).long
        // The distance uses calcMultFactor's defaults, so bypass is false here, unlike B and I.
        cal = calcMultFactor(r)
        doubleVals[3] = cal.outputValue
        intMults[3] = cal.multFactor
        varLabels[13] =
            moduleValues.getMetresLabel(context, cal.multFactor).short
        varLabels[3] = moduleValues.getMetresLabel(context, cal.multFactor).long

        // The degree labels reuse the distance's factor.
        varLabels[4] =
            moduleValues.getDegreesLabel(context, cal.multFactor).long
        varLabels[14] =
            moduleValues.getDegreesLabel(context, cal.multFactor).short

        // Third argument 0, so no verify wording applies to magnetic field questions.
        return QuestionFragment.CalcNumbers(
            whichAnswer,
            whichQuestion,
            0,
            doubleVals,
            intMults,
            varLabels
        )
    }

    /**
     * Builds the worked solution for a wire-field question as plain concatenation rather than a
     * format template: two givens, the μ0 line, the formula, the substitution and the answer.
     */
    fun showCalcMagneticField(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        var mantissa: MutableList<String> = mutableListOf("", "", "", "", "", "")
        // The substitution line shows SI values. B alone is passed to stringify with -1, matching
        // how B appears in the question.
        mantissa[1] = (varValues[1] * pow(10, multFactor[1])).stringify(-1)
        // Slots 4 and 5 hold zeros for this topic, so only the entries for 1 to 3 are used in the
        // text.
        for (i in 2..5) {
                mantissa[i] = (varValues[i] * pow(10, multFactor[i])).stringify()
        }
        print(mantissa)

        var s: String
        when (calcNumbers.whichAns) {
            // Distance asked: r = μ0 / 2π × (I / B), with the current SI string over the field SI
            // string.
            3 -> {
                s = context.resources.getString(R.string.txtlblanswertypeB) + " "
                s += varValues[1].stringify(-1) + " " + varLabels[11] + "\n"
                s += context.resources.getString(R.string.txtlblanswertypeI) + " "
                s += varValues[2].stringify() + " " + varLabels[12] + "\n"
                s += context.resources.getString(R.string.txtlblanswertypemu0) + " "
                s += context.resources.getString(R.string.txtvalueofmu0) + "\n"
                s += context.resources.getString(R.string.emformula_text_mfld3) + "\n"
                s += context.resources.getString(R.string.txtlblanswertyper) + " "
                s += context.resources.getString(R.string.txtvalueofmu0nums) + "  / 2\u03c0 x ( "
                s += mantissa[2] + "  /  " + mantissa[1] + ")\n"
                s += context.resources.getString(R.string.txtlblanswertyper) + " "
                s += varValues[3].stringify() + " " + varLabels[13] + "\n"
            }
            // Current asked: I = 2π × B × r / μ0, built from the field and distance SI strings.
            2 -> {
                s = context.resources.getString(R.string.txtlblanswertypeB) + " "
                s += varValues[1].stringify(-1) + " " + varLabels[11] + "\n"
                s += context.resources.getString(R.string.txtlblanswertyper) + " "
                s += varValues[3].stringify() + " " + varLabels[13] + "\n"
                s += context.resources.getString(R.string.txtlblanswertypemu0) + " "
                s += context.resources.getString(R.string.txtvalueofmu0) + "\n"
                s += context.resources.getString(R.string.emformula_text_mfld2) + "\n"
                s += context.resources.getString(R.string.txtlblanswertypeI) + " "
                s += "2\u03c0 \u00d7 ${mantissa[1]}  x  ${mantissa[3]}  /  "
                s += context.resources.getString(R.string.txtvalueofmu0nums) + "\n"
                s += context.resources.getString(R.string.txtlblanswertypeI) + " "
                s += varValues[2].stringify() + " " + varLabels[12] + "\n"
            }
            // Field asked: B = μ0 / 2π × (I / r), with current over distance.
            1 -> {
                s = context.resources.getString(R.string.txtlblanswertypeI) + " "
                s += varValues[2].stringify() + " " + varLabels[12] + "\n"
                s += context.resources.getString(R.string.txtlblanswertyper) + " "
                s += varValues[3].stringify() + " " + varLabels[13] + "\n"
                s += context.resources.getString(R.string.txtlblanswertypemu0) + " "
                s += context.resources.getString(R.string.txtvalueofmu0) + "\n"
                s += context.resources.getString(R.string.emformula_text_mfld1) + "\n"
                s += context.resources.getString(R.string.txtlblanswertypeB) + " "
                s += context.resources.getString(R.string.txtvalueofmu0nums) + "  / 2\u03c0 x ( "
                s += mantissa[2] + "  /  " + mantissa[3] + ")\n"
                s += context.resources.getString(R.string.txtlblanswertypeB) + " "
                s += varValues[1].stringify(-1) + " " + varLabels[11] + "\n"
            }
            else -> {
                // Any other answer type returns a bare template string with %s markers.
                s = "%s %s %s\n%s %s %s\n%s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
            }
        }
        return s
    }

    fun getQuestionMagneticForceParticle(context: Context): QuestionFragment.QuestionText {
        // The layout from getNumbersMagneticForceParticle: 1 force, 2 charge, 3 speed, 4 field, 5
        // angle, with short labels ten higher. Slot 0 holds the intro naming the particle.
        val calcNumbers = getNumbersMagneticForceParticle(context)
        var theQuestion = QuestionFragment.QuestionText()
        print(calcNumbers.toString())
        val nWhichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        var s = ""
        // The intro sentence starts the template, and the topic text and prompt are appended to it
        // before formatting.
        var s1 = varLabels[0]
        val s2: String
        var s4 = ""
        val s5: String
        when (nWhichAns) {
            1 -> {
                s1 += " ${context.resources.getString(R.string.emmagforceparticle1)} "
                s1 += context.resources.getString(R.string.calculateforceF)
                // Slot order: charge, speed, field, angle (each value and long unit), then the
                // long force label for the answer.
                s = String.format(s1, varValues[2].stringify(),
                        varLabels[2], varValues[3].stringify(), varLabels[3],
                        varValues[4].stringify(), varLabels[4],
                        varValues[5].stringify(), varLabels[5], varLabels[1])
                s5 = context.resources.getString(R.string.txtlblanswertypeF)
                s4 = varLabels[11]
                s2 = varValues[1].stringify() + " " + s4
            }
            2 -> {
                s1 += " ${context.resources.getString(R.string.emmagforceparticle2)} "
                // whichNotAns is 1 when the object code was below 5, which selects the verify
                // wording for a charge question.
                s1 += if (calcNumbers.whichNotAns == 1)
                    context.resources.getString(R.string.verifychargeq)
                else
                    context.resources.getString(R.string.calculatechargeq)
                // Slot order: speed, field, angle, force, then the long charge label.
                s = String.format(s1, varValues[3].stringify(),
                        varLabels[3], varValues[4].stringify(), varLabels[4],
                        varValues[5].stringify(), varLabels[5],
                        varValues[1].stringify(), varLabels[1], varLabels[2])
                s5 = context.resources.getString(R.string.txtlblanswertypeq)
                s4 = varLabels[12]
                s2 = varValues[2].stringify() + " " + s4
            }
            3 -> {
                s1 += " ${context.resources.getString(R.string.emmagforceparticle3)} "
                s1 += "${context.resources.getString(R.string.calculatevelocityv)}"
                // Slot order: charge, field, angle, force, then the long speed label.
                s = String.format(s1, varValues[2].stringify(),
                        varLabels[2], varValues[4].stringify(),
                        varLabels[4], varValues[5].stringify(), varLabels[5],
                        varValues[1].stringify(), varLabels[1], varLabels[3])
                s5 = context.resources.getString(R.string.txtlblanswertypev)
                s4 = varLabels[13]
                s2 = varValues[3].stringify() + " " + s4
            }
            4 -> {
                s1 += " ${context.resources.getString(R.string.emmagforceparticle4)} "
                s1 += context.resources.getString(R.string.calculateBfieldstrB)
                // Slot order: charge, speed, angle, force, then the long tesla label.
                s = String.format(s1, varValues[2].stringify(),
                        varLabels[2], varValues[3].stringify(), varLabels[3],
                        varValues[5].stringify(), varLabels[5],
                        varValues[1].stringify(), varLabels[1], varLabels[4])
                s5 = context.resources.getString(R.string.txtlblanswertypeB)
                s4 = varLabels[14]
                s2 = varValues[4].stringify() + " " + s4
            }
            5 -> {
                s1 += " ${context.resources.getString(R.string.emmagforceparticle5)} "
                s1 += context.resources.getString(R.string.calculateangletheta)
                // Slot order: charge, speed, field, force, then the long degree label.
                s = String.format(s1, varValues[2].stringify(),
                        varLabels[2], varValues[3].stringify(),
                        varLabels[3], varValues[4].stringify(),
                        varLabels[4], varValues[1].stringify(),
                        varLabels[1], varLabels[5])
                s5 = context.resources.getString(R.string.txtlblanswertypetheta)
                s4 = varLabels[15]
                s2 = varValues[5].stringify() + " " + s4
            }
            else -> {
                // Unknown answer types leave the texts empty; s4 keeps its initial "".
                s5 = ""
                s2 = ""
            }
        }

        // The formula resource is emformula_text_mfcp plus the answer number, 1 to 5.
        val s3: String = context.resources.getString(
                context.resources.getIdentifier("emformula_text_mfcp$nWhichAns", "string",
                context.packageName))
        theQuestion.lblFormulaText = s3
        theQuestion.lblQuestionText = s
        theQuestion.lblAnswerCheck = s2
        theQuestion.lblAnswerType = s5
        theQuestion.lblAnswerUnits = s4
        theQuestion.calcNumbers = calcNumbers
        return theQuestion
    }

    /**
     * Draws an object, its charge within the range ModuleValues gives for it, a speed, a field and
     * an angle. It computes F = q v B sinθ and then works back the asked quantity from the rounded
     * givens. whichAnswer here holds the object code, not the asked quantity.
     */
    fun getNumbersMagneticForceParticle(context: Context): QuestionFragment.CalcNumbers {
        val maxWhichAns = 5
        // The asked quantity, 1 to 5: force, charge, speed, field, angle.
        var whichAns = Random(System.nanoTime()).nextInt(maxWhichAns) + 1
        val maxWhichQues = 2
        val whichQues = Random(System.nanoTime()).nextInt(maxWhichQues) + 1

        val maxNVars = 11
        val varValues = MutableList(maxNVars+1, { 0.0})
        val multFactor = MutableList(maxNVars+1, { 0 })
        val varLabels = MutableList(21+1, { "" })

        // Seven object codes, 1 to 7.
        var maxCondition = 7
        var whichCondition = Random(System.nanoTime()).nextInt(maxCondition) + 1
        // Code 4 is redrawn once when isMilliKilo() is true, with no second check.
        var whichAnswer = if (whichCondition == 4
            && moduleValues.isMilliKilo() && moduleValues.isMilliKilo())
            Random(System.nanoTime()).nextInt(maxCondition) + 1 else whichCondition
        // The first two entries are read as the minimum and maximum charge for this object.
        var charges = moduleValues.getEMObjData(whichAnswer)
        var minVal = charges[0]
        val maxVal = charges[1]
        val minSpeed: Int
        val maxSpeed: Int
        val angle: Int
        val minAngle: Int
        val maxAngle: Int
        minSpeed = 1
        // 10^3 as an Int, used as the upper draw bound for both speed and field.
        maxSpeed = 10.0.pow(3).toInt()
        minAngle = 5
        // 180 / 5 - 1 = 34 as Int arithmetic, so the angle draw below uses nextInt(34).
        maxAngle = 180 / minAngle - 1
        // Uniform in [minVal, maxVal), rounded at level 4.
        var charge: Double = roundWithLog(Random(System.nanoTime()).nextDouble()*(maxVal - minVal) + minVal, 4)
        // Object code 1 always gets a negative charge. Codes 5 to 7 are negated only when
        // isMilliKilo() is true.
        if (whichAnswer == 1)
            charge = -charge
        if ((whichAnswer == 5 || whichAnswer == 6 || whichAnswer == 7) && moduleValues.isMilliKilo())
            charge = -charge
        // (1..1000) / 10 gives 0.1 to 100.0 for both speed and field.
        var speed: Double = roundWithLog((Random(System.nanoTime()).nextInt(maxSpeed) + minSpeed) / 10.0, 2)
        var MagField: Double = roundWithLog((Random(System.nanoTime()).nextInt(maxSpeed) + minSpeed) / 10.0, 2)
        // nextInt(34) × 5 + 5 gives 5 to 170 degrees in steps of 5, so 0 and 180 never occur and
        // sinθ is never zero.
        angle = Random(System.nanoTime()).nextInt(maxAngle) * minAngle + minAngle
        // Adding 180 flips the sign of the sine, so 30 becomes 210 and its sine -0.5.
        var theta = (angle.toDouble() + if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) 180 else 0).toDouble()
        // The sine is rounded to three decimals before use. For example, sin 30° gives 0.5 and sin
        // 185° gives -0.087.
        var sinTheta: Double =
                roundWithLog(kotlin.math.round(kotlin.math.sin(Math.PI*theta/180.0)*10.0.pow(3))/10.0.pow(3), 3)
        // F = q v B sinθ. For example, q = 2 × 10^-6 C, v = 10 m/s, B = 0.5 T and sinθ = 0.5 give
        // 5 × 10^-6 N.
        var magForce = charge * speed
        magForce *= MagField
        magForce *= sinTheta
        magForce = roundWithLog(magForce, 3)
        if (magForce==0.0)
            magForce = Math.abs(magForce) // turn -0.0 into +0.0

        // For object code 4, the worked-back quantity is redrawn as force or charge; otherwise it
        // is the asked quantity.
        val whichCalc = if (whichAnswer==4) Random(System.nanoTime()).nextInt(2)+1 else whichAns
        // Each branch divides the rounded force by the rounded other factors. None of the divisors
        // can be zero, since speed and field start at 0.1, the sine is at least 0.087 in
        // magnitude, and charge draws come from the object's range.
        when (whichCalc) {
            2 -> charge = roundWithLog(magForce / (speed*MagField*sinTheta), 4)
            3 -> speed = roundWithLog(magForce / (charge*MagField*sinTheta), 2)
            4 -> MagField = roundWithLog(magForce / (charge*speed*sinTheta), 2)
            // The ratio is clamped to [-1, 1] so rounding cannot push asin out of its domain. The
            // result lies between -90 and 90 degrees: a drawn 150° with the same sine comes back
            // as 30°.
            5 -> theta = roundWithLog(Math.asin((magForce / (charge * speed * MagField)).coerceIn(-1.0, 1.0)) * 180.0 / Math.PI, 3)
            1 -> magForce = roundWithLog(charge * speed * MagField * sinTheta, 3)
        }

        // Force is scaled with bypass true, and its labels go to 1 and 11.
        var multFac = calcMultFactor(magForce, true)
        varValues[1] = multFac.outputValue
        multFactor[1] = multFac.multFactor
        varLabels[1] = "${moduleValues.getNewtonsLabel(context, multFac.multFactor).long}"
        varLabels[11] = "${moduleValues.getNewtonsLabel(context, multFac.multFactor).short}"

        // The charge passes bypass true only below 10^-11 C in magnitude.
        multFac = calcMultFactor(charge, Math.abs(charge) < pow(10, -11))
        varValues[2] = multFac.outputValue
        multFactor[2] = multFac.multFactor
        varLabels[2] = "${moduleValues.getCoulombsLabel(context, multFac.multFactor).long}"
        varLabels[12] = "${moduleValues.getCoulombsLabel(context, multFac.multFactor).short}"

        multFac = calcMultFactor(speed, true)
        varValues[3] = multFac.outputValue
        multFactor[3] = multFac.multFactor
        varLabels[3] = "${moduleValues.getMetresPerSecondLabel(context, multFac.multFactor).long}"
        varLabels[13] = "${moduleValues.getMetresPerSecondLabel(context, multFac.multFactor).short}"

        multFac = calcMultFactor(MagField, true)
        varValues[4] = multFac.outputValue
        multFactor[4] = multFac.multFactor
        varLabels[4] = "${moduleValues.getTeslaLabel(context, multFac.multFactor).long}"
        varLabels[14] = "${moduleValues.getTeslaLabel(context, multFac.multFactor).short}"

        multFac = calcMultFactor(theta, true)
        varValues[5] = multFac.outputValue
        multFactor[5] = multFac.multFactor
        varLabels[5] = "${moduleValues.getDegreesLabel(context, multFac.multFactor).long}"
        varLabels[15] = "${moduleValues.getDegreesLabel(context, multFac.multFactor).short}"

        // For object code 4, the stored answer type becomes whichCalc, so the question asks for
        // the quantity that was actually recomputed.
        whichAns = if (whichAnswer==4) whichCalc else whichAns
        if (whichAns == 5 && theta > 90.0) {
            val sign = if (theta < 180.0) -1 else if (theta == 180.0) 0 else 1
        }

        // The intro is built from the object code and followed by the in-magnetic-field phrase.
        varLabels[0] = "${moduleValues.getEMIntro(context, whichAnswer, -1)} " +
                context.resources.getString(R.string.txtinmfield)

        // 1 for object codes below 5. It is passed in the whichNotAns position, where
        // getQuestionMagneticForceParticle reads it as the verify flag.
        val showFormula = if (whichAnswer < 5) 1 else 0
        val calcNumbers = QuestionFragment.CalcNumbers(whichAns, whichQues, showFormula,
                varValues, multFactor, varLabels)
        return calcNumbers
    }

    /* Magnetic force */
    /**
     * Force on moving point charge q: F = q * v * B * sin(theta)
     * values = [_, F, q, v, B, theta]
     */
    fun showCalcMagneticForceParticle(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Slot layout as in getNumbersMagneticForceParticle: 1 F, 2 q, 3 v, 4 B, 5 θ.
        val values = calcNumbers.varValues
        val multFac = calcNumbers.multFactor
        val labels = calcNumbers.varLabels
        // Seven entries so indices 1 to 5 can be written directly.
        val args = MutableList(7) { "" }

        //formatted values
        args[1] = (values[1] * pow(10, multFac[1])).stringify()
        // The charge's SI value goes through stringify with -3, unlike the other quantities. The
        // charge answer in the q branch uses the same setting.
        args[2] = (values[2] * pow(10, multFac[2])).stringify(-3)
        args[3] = (values[3] * pow(10, multFac[3])).stringify()
        args[4] = (values[4] * pow(10, multFac[4])).stringify()
        args[5] = (values[5] * pow(10, multFac[5])).stringify()
        print(args)

        // 24 %s slots: four given lines of three, the formula, an eight-slot substitution line and
        // the answer line of three.
        var format: String = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n"
        val problemString = when (calcNumbers.whichAns) {
            // F = q × v × B × sinθ. The last slot pair shows " × sin" followed by the angle in
            // degrees.
            1 -> {
                String.format(format,
                    context.resources.getString(R.string.txtlblanswertypeq),
                    values[2].stringify(), labels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    values[3].stringify(), labels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    values[4].stringify(), labels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    values[5].stringify(), labels[15],
                    context.resources.getString(R.string.emformula_text_mfcp1),
                    context.resources.getString(R.string.txtlblanswertypeF),
                    args[2], " \u00d7 ", args[3], " \u00d7 ", args[4], " \u00d7 sin", args[5],
                    context.resources.getString(R.string.txtlblanswertypeF),
                    values[1].stringify(), labels[11]
                )
            }
            // q = F / (v × B × sinθ). The closing bracket is appended to the angle so the line
            // still uses eight slots.
            2 -> {
                String.format(format,
                    context.resources.getString(R.string.txtlblanswertypeF),
                    values[1].stringify(), labels[11],
                    context.resources.getString(R.string.txtlblanswertypev),
                    values[3].stringify(), labels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    values[4].stringify(), labels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    values[5].stringify(), labels[15],
                    context.resources.getString(R.string.emformula_text_mfcp2),
                    context.resources.getString(R.string.txtlblanswertypeq),
                    args[1], " / (", args[3], " \u00d7 ", args[4], " \u00d7 sin", args[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypeq),
                    values[2].stringify(-3), labels[12]
                )
            }
            // v = F / (q × B × sinθ).
            3 -> {
                String.format(format,
                    context.resources.getString(R.string.txtlblanswertypeF),
                    values[1].stringify(), labels[11],
                    context.resources.getString(R.string.txtlblanswertypeq),
                    values[2].stringify(), labels[12],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    values[4].stringify(), labels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    values[5].stringify(), labels[15],
                    context.resources.getString(R.string.emformula_text_mfcp3),
                    context.resources.getString(R.string.txtlblanswertypev),
                    args[1], " / (", args[2], " \u00d7 ", args[4], " \u00d7 sin", args[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypev),
                    values[3].stringify(), labels[13]
                )
            }
            // B = F / (q × v × sinθ).
            4 -> {
                String.format(format,
                    context.resources.getString(R.string.txtlblanswertypeF),
                    values[1].stringify(), labels[11],
                    context.resources.getString(R.string.txtlblanswertypeq),
                    values[2].stringify(), labels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    values[3].stringify(), labels[13],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    values[5].stringify(), labels[15],
                    context.resources.getString(R.string.emformula_text_mfcp4),
                    context.resources.getString(R.string.txtlblanswertypeB),
                    args[1], " / (", args[2], " \u00d7 ", args[3], " \u00d7 sin", args[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypeB),
                    values[4].stringify(), labels[14]
                )
            }
            // θ = arcsin(F / (q × v × B)). "arcsin(" is joined to the force string and both
            // closing brackets to the field string.
            5 -> {
                String.format(format,
                    context.resources.getString(R.string.txtlblanswertypeF),
                    values[1].stringify(), labels[11],
                    context.resources.getString(R.string.txtlblanswertypeq),
                    values[2].stringify(), labels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    values[3].stringify(), labels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    values[4].stringify(), labels[14],
                    context.resources.getString(R.string.emformula_text_mfcp5),
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    "arcsin(" + args[1], " / (", args[2], " \u00d7 ", args[3], " \u00d7 ", args[4] + "))",
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    values[5].stringify(), labels[15]
                )
            }
            else -> format
        }
        // For answer types outside 1 to 5, the unfilled format string is returned.
        return problemString
    }

    fun getQuestionMagneticForceConductor(context: Context): QuestionFragment.QuestionText {
        // The layout from getNumbersMagneticForceConductor: 1 force, 2 current, 3 length, 4 field,
        // 5 angle, with short labels ten higher.
        val calcText = getNumbersMagneticForceConductor(context)
        val questionText = QuestionFragment.QuestionText()

        // Printed to standard output only.
        val formulaString = calcText.toString()
        print(formulaString)
        val whichAns = calcText.whichAns
        val numQ = calcText.whichQues
        val values = calcText.varValues
        val multFac = calcText.multFactor
        val labels = calcText.varLabels

        var questionString = ""
        var lblAnsType = "" //text label giving answer type
        var lblAnswerCheck = "" //formatted string with the correct answer to check
        var lblAnswerUnits = ""

        // Each branch appends the matching prompt to the topic sentence and formats in the four
        // givens, followed by the long unit label of the unknown.
        when (whichAns) {
            1 -> {
                questionString = context.resources.getString(R.string.emmagforceconductor1)
                questionString += " "
                questionString += context.resources.getString(R.string.calculateforceF)
                // Slot order: current, length, field, angle, then the long force label.
                questionString = String.format(
                    questionString,
                    values[2].stringify(), labels[2],
                    values[3].stringify(), labels[3],
                    values[4].stringify(), labels[4],
                    values[5].stringify(), labels[5],
                    labels[1]
                )
                //strings for answer check
                lblAnsType = context.resources.getString(R.string.txtlblanswertypeF)
                lblAnswerUnits = labels[11].toString()
                lblAnswerCheck = "${values[1].stringify()} $lblAnswerUnits"
            }

            2 -> {
                questionString = context.resources.getString(R.string.emmagforceconductor2)
                questionString += " "
                questionString += context.resources.getString(R.string.calculatecurrentI)
                // Slot order: length, field, angle, force, then the long ampere label.
                questionString = String.format(
                    questionString,
                    values[3].stringify(), labels[3],
                    values[4].stringify(), labels[4],
                    values[5].stringify(), labels[5],
                    values[1].stringify(), labels[1],
                    labels[2]
                )
                //strings for answer check
                lblAnsType = context.resources.getString(R.string.txtlblanswertypeI)
                lblAnswerUnits = labels[12].toString()
                lblAnswerCheck = "${values[2].stringify()} $lblAnswerUnits"
            }

            3 -> {
                questionString = context.resources.getString(R.string.emmagforceconductor3)
                questionString += " "
                questionString += context.resources.getString(R.string.calculatelengthl)
                // Slot order: current, field, angle, force, then the long metre label.
                questionString = String.format(
                    questionString,
                    values[2].stringify(), labels[2],
                    values[4].stringify(), labels[4],
                    values[5].stringify(), labels[5],
                    values[1].stringify(), labels[1],
                    labels[3]
                )
                //strings for answer check
                lblAnsType = context.resources.getString(R.string.txtlblanswertypel)
                lblAnswerUnits = labels[13].toString()
                lblAnswerCheck = "${values[3].stringify()} $lblAnswerUnits"
            }

            4 -> {
                questionString = context.resources.getString(R.string.emmagforceconductor4)
                questionString += " "
                questionString += context.resources.getString(R.string.calculateBfieldstrB)
                // Slot order: current, length, angle, force, then the long tesla label.
                questionString = String.format(
                    questionString,
                    values[2].stringify(), labels[2],
                    values[3].stringify(), labels[3],
                    values[5].stringify(), labels[5],
                    values[1].stringify(), labels[1],
                    labels[4]
                )
                //strings for answer check
                lblAnsType = context.resources.getString(R.string.txtlblanswertypeB)
                lblAnswerUnits = labels[14].toString()
                lblAnswerCheck = "${values[4].stringify()} $lblAnswerUnits"
            }

            5 -> {
                questionString =
                    context.resources.getString(R.string.emmagforceconductor5)
                questionString += " "
                questionString += context.resources.getString(R.string.calculateangletheta)
                // Slot order: current, length, field, force, then the long degree label.
                questionString = String.format(
                    questionString,
                    values[2].stringify(), labels[2],
                    values[3].stringify(), labels[3],
                    values[4].stringify(), labels[4],
                    values[1].stringify(), labels[1],
                    labels[5]
                )
                //strings for answer check
                lblAnsType = context.resources.getString(R.string.txtlblanswertypetheta)
                lblAnswerUnits = labels[15].toString()
                lblAnswerCheck = "${values[5].stringify()} $lblAnswerUnits"
            }

            else -> questionString = ""
        }

        //formula type name
        val lblFormulaText = context.resources.getString(context.resources.getIdentifier("emformula_text_mfcon$whichAns", "string", context.packageName))

        // The formula was looked up as emformula_text_mfcon plus whichAns, so whichAns must be 1
        // to 5 for the resource to exist.
        questionText.lblFormulaText = lblFormulaText //formula text label
        questionText.lblQuestionText = questionString //text of question
        questionText.lblAnswerCheck  = lblAnswerCheck //string for answer check
        questionText.lblAnswerType  = lblAnsType //"Force F", "Current I", etc.
        questionText.lblAnswerUnits   = lblAnswerUnits //answer units
        questionText.calcNumbers    = calcText
        return  questionText
    }

    /**MAGNETIC FORCE ON A CURRENT CARRYING CONDUCTOR (F = BIl sin θ)
     */
    fun getNumbersMagneticForceConductor (context: Context) : QuestionFragment.CalcNumbers {

        //these five variables are re-assigned in the looping below
        var resf : Double = 0.0 //force
        // Each quantity is redrawn on every pass of the loop below; only the last pass is kept.
        var resI : Double = 0.0 //current
        var resl : Double = 0.0 //length
        var resB : Double = 0.0 //magnetic flux density
        var resTheta : Double = 0.0

        //index 0 = [no display], 1 = F, 2 = I, 3 = l, 4 = B, 5 = theta; labels 11 to 15 hold the short labels
        //the following lines give the lists default values so that highlighted variables can override them
        val varValues = MutableList(11) { 0.0 }
        // Eleven value slots and twenty-one label slots, enough for indices 1 to 5 and 11 to 15.
        val multFactor = MutableList(11) { 0 }
        val varLabels = MutableList(21) { "" }

        //counters for the looping setup
        var whichAns = 0
        // Set on each pass; the topic's templates do not depend on it.
        var whichQues = 0
        // Starts true only for readability; the do-while body runs at least once regardless.
        var foundNaN = true
        // Each pass draws a new answer type and new inputs, computes the force, works back the
        // unknown, and repeats only if a NaN appeared.
        do {
            whichAns = Random(System.nanoTime()).nextInt(5) + 1 //chooses a random structure for the answer
            whichQues = Random(System.nanoTime()).nextInt(2) + 1 //chooses a random structure for the question
            resI = roundWithLog((Random(System.nanoTime()).nextInt(2000) + 1) / 10.0, 2) //from 0.1 to 200 in steps of 0.1
            resl = roundWithLog((Random(System.nanoTime()).nextDouble() * 1000.0 + 1) / 1000.0, 2) //from 0.001 to about 1
            resB = roundWithLog((Random(System.nanoTime()).nextInt(1000) + 1) / 10.0, 2) //from 0.1 to 100 in steps of 0.1
            resTheta = (Random(System.nanoTime()).nextInt(35) * 5 + 5).toDouble() //step in fives from 5 to 175
            // Adding 180 makes the sine negative, so the force and any worked-back quantity take
            // the opposite sign.
            if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) {
                resTheta += 180.0 //gives theta from 185 to 355 degrees in multiples of 5
            }
            val sinTheta = roundWithLog(round(sin(resTheta * PI / 180.0) * 1000.0) / 1000.0, 3) //rounds sin(θ) to three decimal places

            //calculates the required force
            resf = roundWithLog(resI * resl * resB * sinTheta, 3)

            //calculates required variable from the theoretical basis
            when (whichAns) {
                1 -> resf = roundWithLog(resI * resl * resB * sinTheta, 3)
                // I = F / (l × B × sinθ). The divisor is never zero: length is at least 0.001,
                // field at least 0.1, and the rounded sine of 5° to 175° is at least 0.087 in
                // magnitude.
                2 -> resI = roundWithLog(resf / (resl * resB * sinTheta), 2)
                3 -> resl = roundWithLog(resf / (resI * resB * sinTheta), 2)
                4 -> resB = roundWithLog(resf / (resI * resl * sinTheta), 2)
                // Unlike the particle version, asin is not clamped here. A ratio just outside [-1,
                // 1] gives NaN and sends the loop round again.
                5 -> resTheta =
                    roundWithLog(asin(resf / (resI * resl * resB)) * 180.0 / PI, 3)
            }

            //repeat while any value is not a number (e.g. asin outside of -1 to 1)
            if (resf.isNaN() || resI.isNaN() || resl.isNaN() || resB.isNaN() || resTheta.isNaN()) {
                foundNaN = true
            } else {
                foundNaN = false
            }
        } while (foundNaN)

        //scale resf into its multiplication factor and fetch its labels
        val forceFactor = calcMultFactor(resf, true)
        // Force, with labels at 1 and 11. Each quantity below follows the same scale-then-label
        // pattern.
        varValues[1] = forceFactor.outputValue
        multFactor[1] = forceFactor.multFactor
        varLabels[1] = moduleValues.getNewtonsLabel(context, forceFactor.multFactor).long
        varLabels[11] = moduleValues.getNewtonsLabel(context, forceFactor.multFactor).short

        //scale resI into its multiplication factor and fetch its labels
        val currentFactor = calcMultFactor(resI, true)
        varValues[2] = currentFactor.outputValue
        multFactor[2] = currentFactor.multFactor
        varLabels[2] = moduleValues.getAmpsLabel(context, currentFactor.multFactor).long
        varLabels[12] = moduleValues.getAmpsLabel(context, currentFactor.multFactor).short

        //scale resl into its multiplication factor and fetch its labels
        val lengthFactor = calcMultFactor(resl, true)
        varValues[3] = lengthFactor.outputValue
        multFactor[3] = lengthFactor.multFactor
        varLabels[3] = moduleValues.getMetresLabel(context, lengthFactor.multFactor).long
        varLabels[13] = moduleValues.getMetresLabel(context, lengthFactor.multFactor).short

        //scale resB into its multiplication factor and fetch its labels
        val fluxFactor = calcMultFactor(resB, true)
        varValues[4] = fluxFactor.outputValue
        multFactor[4] = fluxFactor.multFactor
        varLabels[4] = moduleValues.getTeslaLabel(context, fluxFactor.multFactor).long
        varLabels[14] = moduleValues.getTeslaLabel(context, fluxFactor.multFactor).short

        //scale resTheta into its multiplication factor and fetch its labels
        val thetaFactor = calcMultFactor(resTheta, true)
        varValues[5] = thetaFactor.outputValue
        multFactor[5] = thetaFactor.multFactor
        varLabels[5] = moduleValues.getDegreesLabel(context, thetaFactor.multFactor).long
        varLabels[15] = moduleValues.getDegreesLabel(context, thetaFactor.multFactor).short

        //compares an obtuse theta answer against 180º; the result is not used further
        if (whichAns == 5 && resTheta > 90.0) {
            val resThetaMilli = resTheta
            val btwFact = if (resThetaMilli < 180.0) { -1 } else if (resThetaMilli == 180.0) { 0 } else { 1 }
        }

        // whichNotAns is always 0 for conductor questions.
        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)
    }

    fun showCalcMagneticForceConductor (context: Context, calcNumbers: QuestionFragment.CalcNumbers) : String {

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        // The same 24-slot layout is repeated as each branch's literal. This initial value is what
        // an answer type outside 1 to 5 returns.
        var outputText = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n"

        //values scaled back by their multiplication factors for display
        var displayVal = MutableList(7) { "" }
        // SI values for the substitution line. For example, a length of 500 with factor -3 is
        // shown as 0.5.
        displayVal[1] = (varValues[1] * pow(10, multFactor[1])).stringify()
        displayVal[2] = (varValues[2] * pow(10, multFactor[2])).stringify()
        displayVal[3] = (varValues[3] * pow(10, multFactor[3])).stringify()
        displayVal[4] = (varValues[4] * pow(10, multFactor[4])).stringify()
        displayVal[5] = (varValues[5] * pow(10, multFactor[5])).stringify()

        // Printed to standard output only.
        print(displayVal)

        when (calcNumbers.whichAns) {
            //answer is the force F
            1 -> {
                // F = I × l × B × sinθ. For example, I = 2 A, l = 0.5 m, B = 0.3 T and θ = 30°
                // give 0.15 N.
                outputText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    //Answer details
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[3].stringify(),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    varValues[4].stringify(),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    varValues[5].stringify(),
                    varLabels[15],
                    //Theoretical basis
                    context.resources.getString(R.string.emformula_text_mfcon1),
                    context.resources.getString(R.string.txtlblanswertypeF),
                    displayVal[2],
                    " × ",
                    displayVal[3],
                    " × ",
                    displayVal[4],
                    " × sin",
                    displayVal[5],
                    context.resources.getString(R.string.txtlblanswertypeF),
                    varValues[1].stringify(),
                    varLabels[11]
                )
            }
            //answer is the current I
            2 -> {
                // I = F / (l × B × sinθ); the closing bracket rides on the angle slot.
                outputText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    //Answer details
                    context.resources.getString(R.string.txtlblanswertypeF),
                    varValues[1].stringify(),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[3].stringify(),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    varValues[4].stringify(),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    varValues[5].stringify(),
                    varLabels[15],
                    //Theoretical basis
                    context.resources.getString(R.string.emformula_text_mfcon2),
                    context.resources.getString(R.string.txtlblanswertypeI),
                    displayVal[1],
                    " / (",
                    displayVal[3],
                    " × ",
                    displayVal[4],
                    " × sin",
                    displayVal[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(),
                    varLabels[12]
                )
            }
            //answer is the length l
            3 -> {
                // l = F / (I × B × sinθ).
                outputText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    //Answer details
                    context.resources.getString(R.string.txtlblanswertypeF),
                    varValues[1].stringify(),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    varValues[4].stringify(),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    varValues[5].stringify(),
                    varLabels[15],
                    //Theoretical basis
                    context.resources.getString(R.string.emformula_text_mfcon3),
                    context.resources.getString(R.string.txtlblanswertypel),
                    displayVal[1],
                    " / (",
                    displayVal[2],
                    " × ",
                    displayVal[4],
                    " × sin",
                    displayVal[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[3].stringify(),
                    varLabels[13]
                )
            }
            //answer is the magnetic flux density B
            4 -> {
                // B = F / (I × l × sinθ).
                outputText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    //Answer details
                    context.resources.getString(R.string.txtlblanswertypeF),
                    varValues[1].stringify(),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[3].stringify(),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    varValues[5].stringify(),
                    varLabels[15],
                    //Theoretical basis
                    context.resources.getString(R.string.emformula_text_mfcon4),
                    context.resources.getString(R.string.txtlblanswertypeB),
                    displayVal[1],
                    " / (",
                    displayVal[2],
                    " × ",
                    displayVal[3],
                    " × sin",
                    displayVal[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypeB),
                    varValues[4].stringify(),
                    varLabels[14]
                )
            }
            //answer is the angle theta
            5 -> {
                // θ = arcsin(F / (I × l × B)), with "arcsin(" and the brackets joined to the first
                // and last number slots.
                outputText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    //Answer details
                    context.resources.getString(R.string.txtlblanswertypeF),
                    varValues[1].stringify(),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[3].stringify(),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    varValues[4].stringify(),
                    varLabels[14],
                    //Theoretical basis
                    context.resources.getString(R.string.emformula_text_mfcon5),
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    "arcsin(" + displayVal[1],
                    " / (",
                    displayVal[2],
                    " × ",
                    displayVal[3],
                    " × ",
                    displayVal[4] + "))",
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    varValues[5].stringify(),
                    varLabels[15]
                )
            }

        }
        // Holds the unfilled template if no branch matched.
        return outputText
    }

    /**TORQUE
     */
    fun getQuestionTorque (context: Context) : QuestionFragment.QuestionText {

        // fetch the calculated numbers ready to make question and answer
        val calcNumbers = getNumbersTorque(context)
        // The layout from getNumbersTorque: 1 torque, 2 force, 3 radius, with short labels at 11
        // to 13.
        val questionText = QuestionFragment.QuestionText()
        // Standard-output trace only.
        print(calcNumbers.toString())

        //define labels
        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        //Question Details
        var lblAnswerStart: String
        var lblQuestion: String
        var lblAnswerExpected: String
        var lblAnswerUnits: String
        var lblAnswerCheck: String

        // Each branch formats two givens and the long label of the unknown into the topic sentence
        // and its prompt.
        when (whichAns) {
            //answer is the torque tau
            1 -> {
                lblAnswerStart = context.resources.getString(R.string.emtorque1) + " " +
                                 context.resources.getString(R.string.calculatetorquetau)
                // Slot order: radius, force, then the long newton-metre label.
                lblQuestion = String.format(
                    lblAnswerStart,
                    //Question details
                    varValues[3].stringify(),
                    varLabels[3],
                    varValues[2].stringify(),
                    varLabels[2],
                    varLabels[1]
                )
                lblAnswerExpected = context.resources.getString(R.string.txtlblanswertypetau)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = varValues[1].stringify() + " " + lblAnswerUnits
            }
            //answer is the radius r
            2 -> {
                lblAnswerStart = context.resources.getString(R.string.emtorque2) + " " +
                                 context.resources.getString(R.string.calculateradiusrofcoil)
                // Slot order: force, torque, then the long metre label.
                lblQuestion = String.format(
                    lblAnswerStart,
                    //Question details
                    varValues[2].stringify(),
                    varLabels[2],
                    varValues[1].stringify(),
                    varLabels[1],
                    varLabels[3]
                )
                lblAnswerExpected = context.resources.getString(R.string.txtlblanswertyper)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = varValues[3].stringify() + " " + lblAnswerUnits
            }
            //answer is the force F
            3 -> {
                lblAnswerStart = context.resources.getString(R.string.emtorque3) + " " +
                                 context.resources.getString(R.string.calculateforceF)
                // Slot order: radius, torque, then the long newton label.
                lblQuestion = String.format(
                    lblAnswerStart,
                    //Question details
                    varValues[3].stringify(),
                    varLabels[3],
                    varValues[1].stringify(),
                    varLabels[1],
                    varLabels[2]
                )
                lblAnswerExpected = context.resources.getString(R.string.txtlblanswertypeF)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = varValues[2].stringify() + " " + lblAnswerUnits
            }
            //any other answer structure gives empty texts
            else -> {
                // An answer type outside 1 to 3 gives empty texts.
                lblAnswerStart = ""
                lblQuestion = ""
                lblAnswerExpected = ""
                lblAnswerUnits = ""
                lblAnswerCheck = ""
            }
        }

        //set the theoretical formula identifier for the question
        val thisFormula = context.resources.getString(context.resources.getIdentifier("emformula_text_torq"+whichAns, "string", context.packageName))

        //send the question details to the functions processing the data
        questionText.lblFormulaText = thisFormula
        // The formula was looked up as emformula_text_torq plus whichAns, so whichAns must be 1 to
        // 3.
        questionText.lblQuestionText = lblQuestion
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerExpected
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    /**
     * Draws a force and a radius, forms τ = F r, hands all three and the answer type to
     * ModuleValues.roundPyramidCalc, and then scales the three values it returns. Force is stored
     * in slot 2 and radius in slot 3, although they are computed in the opposite order.
     */
    fun getNumbersTorque (context: Context): QuestionFragment.CalcNumbers {

        // The answer type, 1 to 3: torque, radius, force.
        var whichAns = Random(System.nanoTime()).nextInt(3) + 1  //returns random integer between 1 and 3
        var whichQues = Random(System.nanoTime()).nextInt(2) + 1  //returns random integer between 1 and 2

        var multFactor : MutableList<Int>
        var varValues : MutableList<Double>
        var varLabels : MutableList<String>
        // Eleven value slots and twenty-one label slots; only 1 to 3 and 11 to 13 are written.
        multFactor = MutableList<Int>(11){0}
        varValues = MutableList<Double>(11){0.0}
        varLabels = MutableList<String>(21){""}

        var baseValueOne: Double  // tau in Nm
        var baseValueTwo: Double  // r in m
        var baseValueThree: Double  // F in N

        baseValueOne = 0.0
        baseValueTwo = 0.0
        baseValueThree = 0.0

        var valueOne: Double  // tau, r and F as returned by roundPyramidCalc
        var valueTwo: Double
        var valueThree: Double

        var temp : ModuleValues.CalcMultFactor

        valueOne = 0.0
        valueTwo = 0.0
        valueThree = 0.0

        // (1..1000) / 10 gives a force from 0.1 to 100.0 N before rounding.
        baseValueThree = (1 + Random(System.nanoTime()).nextInt(1000)) / 10.0  //for 1dp
        baseValueThree = roundWithLog(baseValueThree, 2)

        // A radius from 0.001 m to just under 1.001 m.
        baseValueTwo = (Random(System.nanoTime()).nextDouble() * 1000 + 1) / 1000.0
        baseValueTwo = roundWithLog(baseValueTwo, 2)

        // τ = F × r. For example, 20 N × 0.25 m gives 5 N m, rounded at level 3.
        baseValueOne = baseValueThree * baseValueTwo
        baseValueOne = roundWithLog(baseValueOne, 3)

        // Returns a Triple read as torque, radius, force.
        val roundedPyramidCalc = moduleValues.roundPyramidCalc (baseValueOne, baseValueTwo, baseValueThree, whichAns)
        valueOne = roundedPyramidCalc.first
        valueTwo = roundedPyramidCalc.second
        valueThree = roundedPyramidCalc.third

        // Torque goes to slot 1 with newton-metre labels.
        temp = calcMultFactor(valueOne, true)
        varValues[1] = temp.outputValue
        multFactor[1] = temp.multFactor
        varLabels[1] = moduleValues.getNewtonMetresLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getNewtonMetresLabel(context, multFactor[1]).short

        // valueThree is the force and goes to slot 2.
        temp = calcMultFactor(valueThree, true)
        varValues[2] = temp.outputValue
        multFactor[2] = temp.multFactor
        varLabels[2] = moduleValues.getNewtonsLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getNewtonsLabel(context, multFactor[2]).short

        // valueTwo is the radius and goes to slot 3.
        temp = calcMultFactor(valueTwo, true)
        varValues[3] = temp.outputValue
        multFactor[3] = temp.multFactor
        varLabels[3] = moduleValues.getMetresLabel(context, multFactor[3]).long
        varLabels[13] = moduleValues.getMetresLabel(context, multFactor[3]).short

        // whichNotAns is always 0 for torque.
        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)

    }

    /**
     * Builds the torque working: two givens, the formula, a four-slot substitution using SI
     * values, and the answer.
     */
    fun showCalcTorque (context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        val pVarValues = calcNumbers.varValues
        val pMultFactor = calcNumbers.multFactor
        val pVarLabels = calcNumbers.varLabels

        var formattedNumbers = MutableList<String>(7){""}
        // Slots 4 and 5 are zero for torque, so their strings are built but not placed in the
        // text.
        formattedNumbers[1] = stringify (pVarValues[1] * pow(10, pMultFactor[1]))
        formattedNumbers[2] = stringify (pVarValues[2] * pow(10, pMultFactor[2]))
        formattedNumbers[3] = stringify (pVarValues[3] * pow(10, pMultFactor[3]))
        formattedNumbers[4] = stringify (pVarValues[4] * pow(10, pMultFactor[4]))
        formattedNumbers[5] = stringify (pVarValues[5] * pow(10, pMultFactor[5]))
        print (formattedNumbers)

        val pWhichAns = calcNumbers.whichAns

        val showCalcTorq : String =
            when (pWhichAns) {
                // τ = r × F. For example, 0.25 m × 20 N gives 5 N m.
                1 -> {String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertyper), stringify(pVarValues[3]), pVarLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeF), stringify(pVarValues[2]), pVarLabels[12],
                    context.resources.getString(R.string.emformula_text_torq1),
                    context.resources.getString(R.string.txtlblanswertypetau), formattedNumbers[3], " × ", formattedNumbers[2], context.resources.getString(R.string.txtlblanswertypetau), stringify(pVarValues[1]), pVarLabels[11])
                    }
                // r = τ / F.
                2 -> {String.format ("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypetau), stringify(pVarValues[1]), pVarLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeF), stringify(pVarValues[2]), pVarLabels[12],
                    context.resources.getString(R.string.emformula_text_torq2),
                    context.resources.getString(R.string.txtlblanswertyper), formattedNumbers[1], " / ", formattedNumbers[2], context.resources.getString(R.string.txtlblanswertyper), stringify(pVarValues[3]), pVarLabels[13])
                    }
                // F = τ / r.
                3 -> {String.format ("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypetau), stringify(pVarValues[1]), pVarLabels[11],
                    context.resources.getString(R.string.txtlblanswertyper), stringify(pVarValues[3]), pVarLabels[13],
                    context.resources.getString(R.string.emformula_text_torq3),
                    context.resources.getString(R.string.txtlblanswertypeF), formattedNumbers[1], " / ", formattedNumbers[3], context.resources.getString(R.string.txtlblanswertypeF), stringify(pVarValues[2]), pVarLabels[12])
                    }
                else -> {"%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"}
            }

        // An answer type outside 1 to 3 returns the raw template.
        return showCalcTorq
    }
    fun getQuestionMagneticFlux(context: Context): QuestionFragment.QuestionText {

        // The layout from getNumbersMagneticFlux: 1 flux Φ, 2 field B, 3 area A, 4 angle θ, with
        // short labels at 11 to 14.
        val calcNumbersEMFlux = getNumbersMagneticFlux(context)
        var questionText = QuestionFragment.QuestionText()
        print (calcNumbersEMFlux.toString())

        val whichAns: Int = calcNumbersEMFlux.whichAns
        val whichQues: Int = calcNumbersEMFlux.whichQues
        val varValues = calcNumbersEMFlux.varValues
        val multFactor = calcNumbersEMFlux.multFactor
        val varLabels = calcNumbersEMFlux.varLabels

        var lblQuestionText: String
        var lblAnswerCheck: String
        var lblAnswerType: String
        var lblAnswerUnits: String

        // These stay empty for an answer type outside 1 to 4.
        lblQuestionText = ""
        lblAnswerCheck = ""
        lblAnswerType = ""
        lblAnswerUnits = ""

        when (whichAns) {
            1 -> {
                // Slot order: area, field, angle, then the long weber label.
                val s : String = context.resources.getString(R.string.emmagflux1) + " " + context.resources.getString(R.string.calculatefluxphithroughsurface )
                lblQuestionText = String.format(
                    s, stringify(varValues[3]), varLabels[3], stringify(
                        varValues[2]
                    ), varLabels[2], stringify(varValues[4]), varLabels[4], varLabels[1]
                )
                lblAnswerCheck = stringify(
                    varValues[1]
                ) + " " + varLabels[11]
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypephi)  // (phi) Calculate flux phi through surface
                lblAnswerUnits = varLabels[11]
            }
            2 -> {
                // Slot order: area, angle, flux, then the long tesla label.
                val s : String = context.resources.getString(R.string.emmagflux2) + " " + context.resources.getString(R.string.calculateBfieldstrB)
                lblQuestionText = String.format(
                    s, stringify(varValues[3]), varLabels[3], stringify(
                        varValues[4]
                    ), varLabels[4], stringify(varValues[1]), varLabels[1], varLabels[2]
                )
                lblAnswerCheck = stringify(
                    varValues[2]
                ) + " " + varLabels[12]
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeB)  // (B) Calculate magnetic field strength B
                lblAnswerUnits = varLabels[12]

            }
            3 -> {
                // Slot order: angle, flux, field, then the long square-metre label.
                val s : String = context.resources.getString(R.string.emmagflux3)  + " " + context.resources.getString(R.string.calculatesurfaceareaA)
                lblQuestionText = String.format(
                    s, stringify(
                        varValues[4]
                    ), varLabels[4], stringify(varValues[1]), varLabels[1], stringify(
                        varValues[2]
                    ), varLabels[2], varLabels[3]
                )
                lblAnswerCheck = stringify(
                    varValues[3]
                ) + " " + varLabels[13]
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeA)  // (A) Calculate area of surface A
                lblAnswerUnits = varLabels[13]
            }
            4 -> {
                // Slot order: area, field, flux, then the long degree label. This prompt alone
                // gets a full stop appended.
                val s : String = context.resources.getString(R.string.emmagflux4)  + " " + context.resources.getString(R.string.calculateanglethetatofield )+ "."
                lblQuestionText = String.format(
                    s, stringify(
                        varValues[3]
                    ), varLabels[3], stringify(varValues[2]), varLabels[2], stringify(
                        varValues[1]
                    ), varLabels[1], varLabels[4]
                )
                lblAnswerCheck = stringify(
                    varValues[4]
                ) + " " + varLabels[14]
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypetheta)  // (theta) Calculate angle θ
                lblAnswerUnits = varLabels[14]
            }
        }

        // Looked up as emformula_text_mflux1 to mflux4, so whichAns must be 1 to 4.
        val lblFormulaText: String = context.resources.getString(
            context.resources.getIdentifier(
                "emformula_text_mflux$whichAns",
                "string",
                context.packageName
            )
        )

        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbersEMFlux

        return questionText

    }

    /**
     * Draws field, area and angle, computes Φ = B A cosθ, then works back the asked quantity from
     * the rounded values and scales all four.
     */
    fun getNumbersMagneticFlux (context: Context): QuestionFragment.CalcNumbers {

        // The answer type, 1 to 4: flux, field, area, angle.
        var whichAns = Random(System.nanoTime()).nextInt(4) + 1  //returns random integer between 1 and 4
        var whichQues = Random(System.nanoTime()).nextInt(2) + 1  //returns random integer between 1 and 2

        var varValues : MutableList<Double>
        var multFactor : MutableList<Int>
        var varLabels : MutableList<String>

        multFactor = MutableList<Int>(11){0}
        varValues = MutableList<Double>(11){0.0}
        varLabels = MutableList<String>(21){""}

        var baseValueOne: Double  // flux Φ in Wb
        var baseValueTwo: Double  // field strength B in T
        var baseValueThree: Double  // area A in m^2
        var baseValueFour: Double  // angle θ in degrees

        baseValueOne = 0.0
        baseValueTwo = 0.0
        baseValueThree = 0.0
        baseValueFour = 0.0

        var temp : ModuleValues.CalcMultFactor

        // (1..1000) / 10 gives a field from 0.1 to 100.0 T.
        baseValueTwo = (1 + Random(System.nanoTime()).nextInt(1000)) / 10.0  //for 1dp
        // (1..100) / 10 gives an area from 0.1 to 10.0 m².
        baseValueThree = (1 + Random(System.nanoTime()).nextInt(100)) / 10.0  //for 1dp, area, max 10m^2
        // nextInt(17) gives 0 to 16, so θ runs from 5 to 85 degrees in steps of 5: at 90 the flux
        // would be zero and B or A could not be worked back from it.
        baseValueFour = (5 + Random(System.nanoTime()).nextInt(17)*5).toDouble()  //5 to 85 degrees in steps of 5

        // Field and area are rounded before the flux is computed, so the flux follows from the
        // displayed numbers.
        baseValueTwo = roundWithLog(baseValueTwo, 2)
        baseValueThree = roundWithLog(baseValueThree, 2)
        baseValueOne = baseValueTwo * baseValueThree
        // Example: B = 2.0 T, A = 3.0 m², θ = 60° gives 6.0 × cos 60° ≈ 3.0 Wb.
        baseValueOne = baseValueOne * cos(baseValueFour * PI /180.0)
        // The flux is rounded at level 3 before any other value is worked back from it.
        baseValueOne = roundWithLog(baseValueOne, 3)

        // Case 1 leaves the flux already computed. The other cases divide the rounded flux by the
        // rounded givens.
        when (whichAns) {
            1 -> //Find flux φ
            {}
            // B = Φ / (A cosθ). For example, Φ = 3.0 Wb, A = 3.0 m² and θ = 60° give 2.0 T.
            2 -> //Find field strength B
            {baseValueTwo = baseValueOne / (baseValueThree * cos(baseValueFour * PI / 180.0))
                baseValueTwo = roundWithLog(baseValueTwo, 2)}
            // A = Φ / (B cosθ); the same values give back 3.0 m².
            3 -> //Find surface area of coil A
            {baseValueThree = baseValueOne / (baseValueTwo * cos(baseValueFour * PI / 180.0))
                baseValueThree = roundWithLog(baseValueThree, 2)}
            // θ = arccos(Φ / (B A)) in degrees. For example, 3.0 / (2.0 × 3.0) = 0.5 gives 60°.
            4 -> //Find angle theta θ
            {baseValueFour = Math.acos(baseValueOne / (baseValueTwo * baseValueThree)) * 180.0 / PI
                baseValueFour = roundWithLog(baseValueFour, 2)}
        }

        // Flux is stored in slot 1 with weber labels, and the other three follow the same pattern.
        temp = calcMultFactor(baseValueOne, true)
        varValues[1] = temp.outputValue
        multFactor[1] = temp.multFactor
        varLabels[1] = moduleValues.getWeberLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getWeberLabel(context, multFactor[1]).short

        temp = calcMultFactor(baseValueTwo, true)
        varValues[2] = temp.outputValue
        multFactor[2] = temp.multFactor
        varLabels[2] = moduleValues.getTeslaLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getTeslaLabel(context, multFactor[2]).short

        temp = calcMultFactor(baseValueThree, true)
        varValues[3] = temp.outputValue
        multFactor[3] = temp.multFactor
        varLabels[3] = moduleValues.getMetresSquareLabel( context, multFactor[3]).long
        varLabels[13] = moduleValues.getMetresSquareLabel( context, multFactor[3]).short

        temp = calcMultFactor(baseValueFour, true)
        varValues[4] = temp.outputValue
        multFactor[4] = temp.multFactor
        varLabels[4] = moduleValues.getDegreesLabel(context, multFactor[4]).long
        varLabels[14] = moduleValues.getDegreesLabel(context, multFactor[4]).short

        // whichNotAns is always 0 for flux questions.
        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)

    }

    /**
     * Builds the flux working: three givens, the formula, a six-slot substitution with SI values,
     * and the answer.
     */
    fun showCalcMagneticFlux(context : Context, calcNumbers : QuestionFragment.CalcNumbers) : String {
        val lblQuestionText: String

        val whichAns: Int = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Seven entries so indices 1 to 5 can be set. Slot 5 is zero for this topic.
        val mult = mutableListOf("", "", "", "", "", "", "")

        // SI values for the substitution line. For example, a field of 200 with factor -3 is shown
        // as 0.2.
        mult[1] = stringify(varValues[1] * pow(10, multFactor[1]))
        mult[2] = stringify(varValues[2] * pow(10, multFactor[2]))
        mult[3] = stringify(varValues[3] * pow(10, multFactor[3]))
        mult[4] = stringify(varValues[4] * pow(10, multFactor[4]))
        mult[5] = stringify(varValues[5] * pow(10, multFactor[5]))

        print (mult)

        // The template has 19 slots: three given lines of three, the formula, a six-slot
        // substitution and the answer line of three.
        when (whichAns) {
            // Φ = B × A × cosθ. "cos" is joined to the angle string, for example cos60.
            1 -> {
                lblQuestionText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeB),
                    stringify(varValues[2]), varLabels[12], context.resources.getString(R.string.txtlblanswertypeA), stringify(varValues[3]), varLabels[13], context.resources.getString(R.string.txtlblanswertypetheta), stringify(varValues[4]),
                    varLabels[14], context.resources.getString(R.string.emformula_text_mflux1),context.resources.getString(R.string.txtlblanswertypephi),
                    mult[2], " × ", mult[3], " × ", "cos" + mult[4], context.resources.getString(R.string.txtlblanswertypephi),
                    stringify(varValues[1]), varLabels[11])
            }
            // B = Φ / (A × cosθ), with the closing bracket joined to the cosine slot.
            2 -> {
                lblQuestionText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypephi),
                    stringify(varValues[1]), varLabels[11], context.resources.getString(R.string.txtlblanswertypeA), stringify(varValues[3]), varLabels[13], context.resources.getString(R.string.txtlblanswertypetheta), stringify(varValues[4]),
                    varLabels[14], context.resources.getString(R.string.emformula_text_mflux2), context.resources.getString(R.string.txtlblanswertypeB),
                    mult[1], " / (", mult[3], " × ", "cos" + mult[4] + ")",
                    context.resources.getString(R.string.txtlblanswertypeB), stringify(varValues[2]), varLabels[12])
            }
            // A = Φ / (B × cosθ).
            3 -> {
                lblQuestionText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypephi),
                    stringify(varValues[1]), varLabels[11], context.resources.getString(R.string.txtlblanswertypeB), stringify(varValues[2]), varLabels[12], context.resources.getString(R.string.txtlblanswertypetheta), stringify(varValues[4]),
                    varLabels[14], context.resources.getString(R.string.emformula_text_mflux3), context.resources.getString(R.string.txtlblanswertypeA),
                    mult[1], " / (", mult[2], " × ", "cos" + mult[4] + ")",
                    context.resources.getString(R.string.txtlblanswertypeA), stringify(varValues[3]), varLabels[13])
            }
            // θ = arccos(Φ / (B × A)), with "arccos(" joined to the flux and both brackets to the
            // area.
            4 -> {
                lblQuestionText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypephi),
                    stringify(varValues[1]), varLabels[11], context.resources.getString(R.string.txtlblanswertypeA), stringify(varValues[3]), varLabels[13], context.resources.getString(R.string.txtlblanswertypeB), stringify(varValues[2]),
                    varLabels[12], context.resources.getString(R.string.emformula_text_mflux4), context.resources.getString(R.string.txtlblanswertypetheta),
                    "arccos(" + mult[1], " / (", mult[2], " × ", mult[3] + "))",
                    context.resources.getString(R.string.txtlblanswertypetheta), stringify(varValues[4]), varLabels[14])
            }
            else -> {
                // An answer type outside 1 to 4 returns the template with its %s markers.
                lblQuestionText = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
            }
        }

        return lblQuestionText
    }

    fun getQuestionElectricFlux(context : Context) : QuestionFragment.QuestionText {

        // Filled at the end from the texts built below.
        val calcQuestionTexts = QuestionFragment.QuestionText()

        var lblQuestionText : String

        var lblAnswerCheck : String
        var lblAnswerType : String
        var lblAnswerUnits : String

        // The layout from getNumbersElectricFlux: 1 flux (volt-metre labels), 2 field
        // (volt-per-metre labels), 3 area, 4 angle, with short labels at 11 to 14.
        val calcNumbers = getNumbersElectricFlux(context)
        var displayValues = calcNumbers.toString()

        // Standard-output trace only.
        print (displayValues)

        var whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        var varValues = calcNumbers.varValues
        var multFactor = calcNumbers.multFactor
        var varLabels = calcNumbers.varLabels

        // Each branch appends a prompt to the topic sentence and formats in three givens and the
        // long label of the unknown.
        when (whichAns) {
            1 -> {
                lblQuestionText = context.resources.getString(R.string.emelecflux1) + " " + context.resources.getString(R.string.calculatefluxphithroughsurface)

                // Slot order: area, field, angle, then the long flux label.
                lblQuestionText = String.format (lblQuestionText,
                    stringify(varValues[3]), varLabels[3], stringify(varValues[2]), varLabels[2], stringify(varValues[4]), varLabels[4], varLabels[1])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypephi)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = stringify(varValues[1]) + " " + lblAnswerUnits
            }
            2 -> {
                lblQuestionText = context.resources.getString(R.string.emelecflux2) + " " + context.resources.getString(R.string.calculateEfieldstrE)

                // Slot order: area, angle, flux, then the long field label.
                lblQuestionText = String.format (lblQuestionText,
                    stringify(varValues[3]), varLabels[3], stringify(varValues[4]), varLabels[4], stringify(varValues[1]), varLabels[1], varLabels[2])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeE)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = stringify(varValues[2]) + " " + lblAnswerUnits
            }
            3 -> {

                lblQuestionText = context.resources.getString(R.string.emelecflux3) + " " + context.resources.getString(R.string.calculatesurfaceareaA)

                // Slot order: angle, flux, field, then the long area label.
                lblQuestionText = String.format (lblQuestionText,
                    stringify(varValues[4]), varLabels[4], stringify(varValues[1]), varLabels[1], stringify(varValues[2]), varLabels[2], varLabels[3])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeA)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = stringify(varValues[3]) + " " + lblAnswerUnits

            }
            4 -> {

                lblQuestionText = context.resources.getString(R.string.emelecflux4) + " " + context.resources.getString(R.string.calculateanglethetatofield)

                // Slot order: area, field, flux, then the long degree label.
                lblQuestionText = String.format (lblQuestionText,
                    stringify(varValues[3]), varLabels[3], stringify(varValues[2]), varLabels[2], stringify(varValues[1]), varLabels[1], varLabels[4])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypetheta)
                lblAnswerUnits = varLabels[14]
                lblAnswerCheck = stringify(varValues[4]) + " " + lblAnswerUnits
            }
            else -> {
                // Empty texts for any other answer type.
                lblQuestionText = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
                lblAnswerCheck = ""
            }
        }

        // getIdentifier returns 0 when no resource has the name, so whichAns must be 1 to 4 for
        // getString below to find eflux1 to eflux4.
        val resId = context.resources.getIdentifier("emformula_text_eflux$whichAns", "string", context.packageName)

        val lblFormulaText : String
        lblFormulaText = context.resources.getString(resId)

        calcQuestionTexts.lblFormulaText = lblFormulaText
        calcQuestionTexts.lblQuestionText = lblQuestionText
        calcQuestionTexts.lblAnswerCheck = lblAnswerCheck
        calcQuestionTexts.lblAnswerType = lblAnswerType
        calcQuestionTexts.lblAnswerUnits = lblAnswerUnits
        calcQuestionTexts.calcNumbers = calcNumbers

        return calcQuestionTexts
    }

    /**
     * Same scheme as the magnetic flux questions, but the field is electric: Φ = E A cosθ with
     * volt-per-metre and volt-metre labels. The variable named B holds the electric field.
     */
    fun getNumbersElectricFlux(context : Context) : QuestionFragment.CalcNumbers {
        // The answer type, 1 to 4: flux, field, area, angle.
        val whichAns : Int = Random(System.nanoTime()).nextInt(4) + 1
        val whichQues : Int = Random(System.nanoTime()).nextInt(2) + 1

        // The constructor argument only reserves capacity, so the list starts empty. Eleven zeros
        // are added so that the index writes below do not throw IndexOutOfBoundsException.
        val outputValue = ArrayList<Double>(11)
        for (i in 0 until 11) {
            outputValue.add(0.0)
        }

        val multFactor = ArrayList<Int>(11)
        for (i in 0 until 11) {
            multFactor.add(0)
        }

        // Likewise filled with 21 empty strings before labels are set by index.
        val varLabels = ArrayList<String>(21)

        for (i in 0 until 21) {
            varLabels.add("")
        }

        // The field ranges from 0.1 to 100.0 and the area from 0.1 to 10.0 before rounding.
        val randomB = (Random(System.nanoTime()).nextInt(1000) + 1) / 10.0
        val randomArea = (Random(System.nanoTime()).nextInt(100) + 1) / 10.0

        // theta is a multiple of 5 from 5 to 85 degrees, as for the magnetic flux.
        var theta = ((Random(System.nanoTime()).nextInt(17)) * 5.0) + 5.0

        // Rounded before the flux is formed, so the flux follows from the displayed values.
        var B = roundWithLog(randomB, 2)
        var Area = roundWithLog(randomArea, 2)
        // Φ = E × A × cosθ. For example, E = 2.0 V/m, A = 3.0 m² and θ = 60° give 3.0 V m.
        var phi = Area * B
        phi *= cos(theta * PI / 180.0)
        phi = roundWithLog(phi, 3)

        // Case 1 repeats the computation above. Cases 2 to 4 work the unknown back from the
        // rounded flux.
        when (whichAns) {
            1 -> {
                phi =  Area * B
                phi *= cos(theta * PI / 180.0)
                phi = roundWithLog(phi, 3)
            }
            2 -> {
                // E = Φ / (A cosθ); with the numbers above this gives back 2.0.
                B = roundWithLog((phi / (Area * cos(theta * PI / 180.0))), 2)
            }
            3 -> {
                // A = Φ / (E cosθ).
                Area = roundWithLog((phi / (B * cos(theta * PI / 180.0))), 2)
            }
            4 -> {
                // θ = arccos(Φ / (E A)) in degrees, rounded at level 2.
                theta = roundWithLog((acos(phi/ (B * Area)) * 180 / PI), 2)
            }
        }

        // From here on, a local variable shares the name calcMultFactor. It holds each scaled
        // result in turn.
        var calcMultFactor = calcMultFactor(phi, true)
        outputValue[1] = calcMultFactor.outputValue
        multFactor[1] = calcMultFactor.multFactor

        // Flux labels are volt-metres.
        varLabels[1] = moduleValues.getVoltmetresLabel(context,  calcMultFactor.multFactor).long
        varLabels[11] = moduleValues.getVoltmetresLabel(context,  calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(B, true)
        outputValue[2] = calcMultFactor.outputValue
        multFactor[2] = calcMultFactor.multFactor

        // Field labels are volts per metre.
        varLabels[2] = moduleValues.getVoltspermetreLabel(context,  calcMultFactor.multFactor).long
        varLabels[12] = moduleValues.getVoltspermetreLabel(context,  calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(Area, true)
        outputValue[3] = calcMultFactor.outputValue
        multFactor[3] = calcMultFactor.multFactor

        varLabels[3] = moduleValues.getMetresSquareLabel(context,  calcMultFactor.multFactor).long
        varLabels[13] = moduleValues.getMetresSquareLabel(context,  calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(theta, true)
        outputValue[4] = calcMultFactor.outputValue
        multFactor[4] = calcMultFactor.multFactor

        varLabels[4] = moduleValues.getDegreesLabel(context,  calcMultFactor.multFactor).long
        varLabels[14] = moduleValues.getDegreesLabel(context,  calcMultFactor.multFactor).short

        // whichNotAns is always 0 for electric flux.
        return QuestionFragment.CalcNumbers (whichAns, whichQues, 0, outputValue, multFactor, varLabels)
    }

    /**
     * Builds the electric flux working with the same 19-slot layout as the magnetic flux version,
     * passing its arguments as an explicit array.
     */
    fun showCalcElectricFlux(context: Context, calcNumbers: CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        val arrayList = mutableListOf("", "", "", "", "", "", "")
        // Each SI string is the stored value times 10^factor. The casts to Number and back to
        // Double and Int leave the values unchanged.
        arrayList.set(1, ((varValues[1] as Number).toDouble() * pow(10, (multFactor[1] as Number).toInt())).stringify())
        arrayList.set(2, ((varValues[2] as Number).toDouble() * pow(10, (multFactor[2] as Number).toInt())).stringify())
        arrayList.set(3, ((varValues[3] as Number).toDouble() * pow(10, (multFactor[3] as Number).toInt())).stringify())
        arrayList.set(4, ((varValues[4] as Number).toDouble() * pow(10, (multFactor[4] as Number).toInt())).stringify())
        arrayList.set(5, ((varValues[5] as Number).toDouble() * pow(10, (multFactor[5] as Number).toInt())).stringify())
        print(arrayList)
        // Selects the branch; any value outside 1 to 4 returns the raw format.
        val whichAns = calcNumbers.whichAns;

        // 19 slots: three given lines of three, the formula, six substitution slots and the answer
        // line of three.
        val format = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        return when (whichAns) {
            1 -> {//flux phi
                // The array holds exactly 19 entries, one per %s, so copyOf(19) keeps them all
                // before the spread into String.format. Φ = E × A × cosθ.
                java.lang.String.format(
                    format,
                    *arrayOf(
                        context.resources.getString(R.string.txtlblanswertypeE),
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypeA),
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypetheta),
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[14],
                        context.resources.getString(R.string.emformula_text_eflux1),
                        context.resources.getString(R.string.txtlblanswertypephi),
                        arrayList[2],
                        " × ",
                        arrayList[3],
                        " × ",
                        "cos" + arrayList[4],
                        context.resources.getString(R.string.txtlblanswertypephi),
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[11]
                    ).copyOf(19)
                )
            }
            // E = Φ / (A × cosθ).
            2 -> {//field E
                java.lang.String.format(
                    format,
                    *arrayOf(
                        context.resources.getString(R.string.txtlblanswertypephi),
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeA),
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypetheta),
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[14],
                        context.resources.getString(R.string.emformula_text_eflux2),
                        context.resources.getString(R.string.txtlblanswertypeE),
                        arrayList[1],
                        " / (",
                        arrayList[3],
                        " × ",
                        "cos" + arrayList[4] + ")",
                        context.resources.getString(R.string.txtlblanswertypeE),
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[12]
                    ).copyOf(19)
                )
            }
            // A = Φ / (E × cosθ).
            3 -> {//area A
                java.lang.String.format(
                    format,
                    *arrayOf(
                        context.resources.getString(R.string.txtlblanswertypephi),
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeE),
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypetheta),
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[14],
                        context.resources.getString(R.string.emformula_text_eflux3),
                        context.resources.getString(R.string.txtlblanswertypeA),
                        arrayList[1],
                        " / (",
                        arrayList[2],
                        " × ",
                        "cos" + arrayList[4] + ")",
                        context.resources.getString(R.string.txtlblanswertypeA),
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[13]
                    ).copyOf(19)
                )
            }
            // θ = arccos(Φ / (E × A)).
            4 -> {//angle theta
                java.lang.String.format(
                    format,
                    *arrayOf(
                        context.resources.getString(R.string.txtlblanswertypephi),
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeA),
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypeE),
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[12],
                        context.resources.getString(R.string.emformula_text_eflux4),
                        context.resources.getString(R.string.txtlblanswertypetheta),
                        "arccos(" + arrayList[1],
                        " / (",
                        arrayList[2],
                        " × ",
                        arrayList[3] + "))",
                        context.resources.getString(R.string.txtlblanswertypetheta),
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[14]
                    ).copyOf(19)
                )
            }
            else -> format
        }
    }

    fun getQuestionInducedEMF(context: Context): QuestionText {
        // The layout from getNumbersInducedEMF: 1 EMF, 2 length, 3 speed, 4 field, 5 angle, with
        // short labels ten higher. The branches below are listed out of numeric order.
        val calcNumbers = getNumbersInducedEMF(context)
        val questionText = QuestionText()
        // String.valueOf gives the same text as toString for this non-null object; it is only
        // printed.
        val returnString = java.lang.String.valueOf(calcNumbers)
        print(returnString)
        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        var lblQuestionText: String
        var lblAnswerType: String
        var lblAnswerCheck: String
        var lblAnswerUnits: String

        // Each branch formats four givens and the long label of the unknown into the topic
        // sentence plus prompt. Each array has nine entries, which copyOf(9) keeps whole.
        when (whichAns) {
            1 -> {//eps
                // EMF asked: slot order is length, speed, field, angle, then the long volt label.
                lblQuestionText = String.format(
                    context.resources.getString(R.string.emindemf1) + " " + context.resources.getString(
                        R.string.calculateindemfeps
                    ),
                    *arrayOf(
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[2],
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[3],
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[4],
                        (varValues[5] as Number).toDouble().stringify(),
                        varLabels[5],
                        varLabels[1]
                    ).copyOf(9)
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeepsilon)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck =
                    (varValues[1] as Number).toDouble().stringify() + " " + lblAnswerUnits
            }
            5 -> {//theta
                // Angle asked: slot order is length, speed, field, EMF, then the long degree
                // label.
                lblQuestionText = String.format(
                    context.resources.getString(R.string.emindemf5) + " " + context.resources.getString(
                        R.string.calculateangletheta
                    ),
                    *arrayOf(
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[2],
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[3],
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[4],
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[1],
                        varLabels[5]
                    ).copyOf(9)
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypetheta)
                lblAnswerUnits = varLabels[15]
                lblAnswerCheck =
                    (varValues[5] as Number).toDouble().stringify() + " " + lblAnswerUnits
            }
            4 -> {//B
                // Field asked: slot order is length, speed, angle, EMF, then the long tesla label.
                lblQuestionText = String.format(
                    context.resources.getString(R.string.emindemf4) + " " + context.resources.getString(
                        R.string.calculateBfieldstrB
                    ),
                    *arrayOf(
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[2],
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[3],
                        (varValues[5] as Number).toDouble().stringify(),
                        varLabels[5],
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[1],
                        varLabels[4]
                    ).copyOf(9)
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeB)
                lblAnswerUnits = varLabels[14]
                lblAnswerCheck =
                    (varValues[4] as Number).toDouble().stringify() + " " + lblAnswerUnits
            }
            3 -> {//v
                // Speed asked: slot order is length, field, angle, EMF, then the long speed label.
                lblQuestionText = String.format(
                    context.resources.getString(R.string.emindemf3) + " " + context.resources.getString(
                        R.string.calculatevelocityv
                    ),
                    *arrayOf(
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[2],
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[4],
                        (varValues[5] as Number).toDouble().stringify(),
                        varLabels[5],
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[1],
                        varLabels[3]
                    ).copyOf(9)
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck =
                    (varValues[3] as Number).toDouble().stringify() + " " + lblAnswerUnits
            }
            2 -> {//l
                // Length asked: slot order is speed, field, angle, EMF, then the long metre label.
                lblQuestionText = String.format(
                    context.resources.getString(R.string.emindemf2) + " " + context.resources.getString(
                        R.string.calculatelengthlofconductor
                    ),
                    *arrayOf(
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[3],
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[4],
                        (varValues[5] as Number).toDouble().stringify(),
                        varLabels[5],
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[1],
                        varLabels[2]
                    ).copyOf(9)
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypel)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck =
                    (varValues[2] as Number).toDouble().stringify() + " " + lblAnswerUnits
            }
            else -> {
                // The chained assignment sets all four texts to "" for an unknown answer type.
                lblAnswerCheck = ""
                lblAnswerUnits = lblAnswerCheck
                lblAnswerType = lblAnswerUnits
                lblQuestionText = lblAnswerType
            }
        }
        // Must resolve to emformula_text_indemf1 to indemf5, so whichAns must be 1 to 5.
        val stringResourceID = context.resources.getIdentifier(
            "emformula_text_indemf$whichAns",
            "string",
            context.packageName
        )
        val lblFormulaText = context.resources.getString(stringResourceID)
        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    /**
     * Draws length, speed, field and angle, computes ε = B l v sinθ from rounded values, then
     * works back the asked quantity and scales all five. The angle may be moved 180° so the EMF
     * comes out negative.
     */
    fun getNumbersInducedEMF(context: Context): CalcNumbers {
        val whichAns = Random(System.nanoTime()).nextInt(5) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1
        //voltage=eps, length, velocity, B-field, angle
        val varValues = ArrayList<Double>(11)
        // ArrayList capacity does not create elements, so each list is filled first; the set calls
        // below need the indices to exist.
        for (i in 0..10) {
            varValues.add(0.0)
        }
        val multFactor = ArrayList<Int>(11)
        for (i in 0..10) {
            multFactor.add(0)
        }
        val varLabels = ArrayList<String>(21)
        for (i in 0..20) {
            varLabels.add("")
        }
        // Length from 0.001 to 1.000 m; speed and field each from 0.1 to 100.0.
        val length = (Random(System.nanoTime()).nextInt(1000) + 1).toDouble() / 1000
        val velocity = (Random(System.nanoTime()).nextInt(1000) + 1).toDouble() / 10
        val field = (Random(System.nanoTime()).nextInt(1000) + 1).toDouble() / 10
        // 5 to 175 degrees in steps of 5, so the sine is never zero.
        var angle = (Random(System.nanoTime()).nextInt(35) * 5 + 5).toDouble()
        // Adding 180 gives 185 to 355 degrees and a negative sine.
        if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) {
            angle += 180
        }
        // Only angle × π; the division by 180 that makes it radians happens at each use.
        val anglePi = angle * PI
        // Math.rint rounds half to even. The sine is kept to three decimals, so sin 30° is 0.5 and
        // sin 185° is -0.087.
        val angleSin = Math.rint(sin(anglePi / 180.0) * 1000) / 1000
        var lengthRounded = roundWithLog(length, 2)
        var velocityRounded = roundWithLog(velocity, 2)
        var fieldRounded = roundWithLog(field, 2)
        val angleSinRounded = roundWithLog(angleSin, 3)
        // Products reused by the branches below. lengthVelocity is l × v, and lengthVelocityField
        // is l × v × B.
        val lengthVelocity = lengthRounded * velocityRounded
        val lengthVelocityField = lengthVelocity * fieldRounded
        // ε = B l v sinθ using the rounded sine. For example, l = 0.5 m, v = 10 m/s, B = 0.2 T and
        // sinθ = 0.5 give 0.5 V.
        var voltage = roundWithLog(angleSinRounded * lengthVelocityField, 3)
        // recompute the unknown quantity from the others
        when (whichAns) {
            // Case 1 recomputes with the unrounded sine, so its result can differ in the last kept
            // digit from the value above.
            1 -> voltage = roundWithLog(sin(anglePi / 180) * lengthVelocityField, 3)
            2 -> lengthRounded = roundWithLog(voltage / (velocityRounded * fieldRounded * sin(anglePi / 180)), 2)
            3 -> velocityRounded = roundWithLog(voltage / (lengthRounded * fieldRounded * sin(anglePi / 180)), 2)
            // B = ε / (l v sinθ).
            4 -> fieldRounded = roundWithLog(voltage / (lengthVelocity * sin(anglePi / 180)), 2)
            // The ratio is clamped to [-1, 1] so rounding cannot make asin return NaN. The result
            // lies between -90 and 90: a drawn 120° comes back as 60°, and a drawn 210° as -30°.
            5 -> angle = roundWithLog(asin((voltage / lengthVelocityField).coerceIn(-1.0, 1.0)) * 180 / PI, 2)
        }

        // The EMF goes to slot 1 with volt labels, and the other four follow in slots 2 to 5.
        var factor = calcMultFactor(voltage, true)
        varValues.set(1, factor.outputValue)
        multFactor.set(1, factor.multFactor)
        varLabels.set(1, moduleValues.getVoltsLabel(context, factor.multFactor).long)
        varLabels.set(11, moduleValues.getVoltsLabel(context, factor.multFactor).short)
        factor = calcMultFactor(lengthRounded, true)
        varValues.set(2, factor.outputValue)
        multFactor.set(2, factor.multFactor)
        varLabels.set(2, moduleValues.getMetresLabel(context, factor.multFactor).long)
        varLabels.set(12, moduleValues.getMetresLabel(context, factor.multFactor).short)
        factor = calcMultFactor(velocityRounded, true)
        varValues.set(3, factor.outputValue)
        multFactor.set(3, factor.multFactor)
        varLabels.set(3, moduleValues.getMetresPerSecondLabel(context, factor.multFactor).long)
        varLabels.set(13, moduleValues.getMetresPerSecondLabel(context, factor.multFactor).short)
        factor = calcMultFactor(fieldRounded, true)
        varValues.set(4, factor.outputValue)
        multFactor.set(4, factor.multFactor)
        varLabels.set(4, moduleValues.getTeslaLabel(context, factor.multFactor).long)
        varLabels.set( 14, moduleValues.getTeslaLabel(context, factor.multFactor).short)
        factor = calcMultFactor(angle, true)
        varValues.set(5, factor.outputValue)
        multFactor.set(5, factor.multFactor)
        varLabels.set(5, moduleValues.getDegreesLabel(context, factor.multFactor).long)
        varLabels.set(15, moduleValues.getDegreesLabel(context, factor.multFactor).short)

        if (whichAns == 5 && angle > 90.0) {
            val angleCompare = angle.compareTo(180.0)
        }
        // whichNotAns is always 0 for induced EMF.
        return CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)
    }

    // Builds the display strings for induced EMF calculations and the question text, formula,
    // answer and units for particle motion in a magnetic field. Members used here but declared
    // elsewhere in this class:
    //   pow(base: Int, exponent: Int): Double
    //   pow(base: Double, exponent: Int): Double
    //   getNumbersParticleMotionMagneticField(context: Context): QuestionFragment.CalcNumbers
    // Calculate EMF induced and display show.
    fun showCalcInducedEMF(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // The slot layout matches getNumbersInducedEMF: 1 ε, 2 l, 3 v, 4 B, 5 θ.
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Seven entries so indices 1 to 5 can be set directly.
        val showValues = arrayListOf("", "", "", "", "", "", "")

        // The worked formula shows each value scaled by its power of ten.
        showValues[1] = stringify(varValues[1] * pow(10, multFactor[1]))
        showValues[2] = stringify(varValues[2] * pow(10, multFactor[2]))
        showValues[3] = stringify(varValues[3] * pow(10, multFactor[3]))
        showValues[4] = stringify(varValues[4] * pow(10, multFactor[4]))
        showValues[5] = stringify(varValues[5] * pow(10, multFactor[5]))
        // Debug print only.
        print(showValues)

        // An unknown answer type returns the unfilled template.
        var template = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n"
        // 24 slots per branch: four given lines of three, the formula, an eight-slot substitution
        // and the answer.
        template = when (calcNumbers.whichAns) {
            // ε = l × v × B × sinθ, with the angle in degrees after " × sin".
            1 -> String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypel),
                    stringify(varValues[2]),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    stringify(varValues[4]),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    stringify(varValues[5]),
                    varLabels[15],
                    context.resources.getString(R.string.emformula_text_indemf1),
                    context.resources.getString(R.string.txtlblanswertypeepsilon),
                    showValues[2], " × ",
                    showValues[3], " × ",
                    showValues[4], " × sin",
                    showValues[5],
                    context.resources.getString(R.string.txtlblanswertypeepsilon),
                    stringify(varValues[1]),
                    varLabels[11]
            )

            // l = ε / (v × B × sinθ), with the closing bracket joined to the angle.
            2 -> String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeepsilon),
                    stringify(varValues[1]),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    stringify(varValues[4]),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    stringify(varValues[5]),
                    varLabels[15],
                    context.resources.getString(R.string.emformula_text_indemf2),
                    context.resources.getString(R.string.txtlblanswertypel),
                    showValues[1], " / (",
                    showValues[3], " × ",
                    showValues[4], " × sin",
                    showValues[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypel),
                    stringify(varValues[2]),
                    varLabels[12]
            )

            // v = ε / (l × B × sinθ).
            3 -> String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeepsilon),
                    stringify(varValues[1]),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypel),
                    stringify(varValues[2]),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    stringify(varValues[4]),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    stringify(varValues[5]),
                    varLabels[15],
                    context.resources.getString(R.string.emformula_text_indemf3),
                    context.resources.getString(R.string.txtlblanswertypev),
                    showValues[1], " / (",
                    showValues[2], " × ",
                    showValues[4], " × sin",
                    showValues[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]),
                    varLabels[13]
            )

            // B = ε / (l × v × sinθ).
            4 -> String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeepsilon),
                    stringify(varValues[1]),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypel),
                    stringify(varValues[2]),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    stringify(varValues[5]),
                    varLabels[15],
                    context.resources.getString(R.string.emformula_text_indemf4),
                    context.resources.getString(R.string.txtlblanswertypeB),
                    showValues[1], " / (",
                    showValues[2], " × ",
                    showValues[3], " × sin",
                    showValues[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypeB),
                    stringify(varValues[4]),
                    varLabels[14]
            )

            // θ = arcsin(ε / (l × v × B)).
            5 -> String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeepsilon),
                    stringify(varValues[1]),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypel),
                    stringify(varValues[2]),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    stringify(varValues[4]),
                    varLabels[14],
                    context.resources.getString(R.string.emformula_text_indemf5),
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    "arcsin(" + showValues[1], " / (",
                    showValues[2], " × ",
                    showValues[3], " × ",
                    showValues[4] + "))",
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    stringify(varValues[5]),
                    varLabels[15]
            )

            else -> template
        }

        // Either the formatted working or, for an unknown type, the unfilled template.
        return template
    }


    // Return question text for a particle moving in a magnetic field.
    fun getQuestionParticleMotionMagneticField(context: Context): QuestionFragment.QuestionText {
        // The layout from getNumbersParticleMotionMagneticField: 1 radius, 2 mass, 3 speed, 4
        // charge, 5 field, with short labels ten higher.
        val calcData = getNumbersParticleMotionMagneticField(context)
        val questionText = QuestionFragment.QuestionText()

        var question = ""
        var answer = ""
        var answerType = ""
        var answerUnits = ""
        val calcInfo = calcData.toString()
        // Standard-output trace only.
        print(calcInfo)
        val whichAns = calcData.whichAns
        val whichQues = calcData.whichQues
        val varValues = calcData.varValues
        val multFactor = calcData.multFactor
        val varLabels = calcData.varLabels

        // Depending on what we are looking for, adjust the question.
        question = when (whichAns) {
            // Radius asked. Slot order is mass, charge, speed, field, then the long metre label.
            // Speed is passed to stringify with 3 and radius with -2 wherever they appear, so
            // question, answer and working agree.
            1 -> {
                // For calculating particle motion, ask to calculate r (path radius).
                var questionPart1 = context.resources.getString(R.string.emparticlemotionmagfield1)
                questionPart1 += " " + context.resources.getString(R.string.calculatepathradiusr)
                String.format(questionPart1,
                        stringify(varValues[2]),
                        varLabels[2],
                        stringify(varValues[4]),
                        varLabels[4],
                        stringify(varValues[3], 3),
                        varLabels[3],
                        stringify(varValues[5]),
                        varLabels[5],
                        varLabels[1])
            }

            // Mass asked: slot order is charge, speed, radius, field, then the long kilogram
            // label.
            2 -> {
                // For calculating particle motion, ask to calculate m (mass).
                var questionPart2 = context.resources.getString(R.string.emparticlemotionmagfield2)
                questionPart2 += " " + context.resources.getString(R.string.calculatemassm)
                String.format(questionPart2,
                        stringify(varValues[4]),
                        varLabels[4],
                        stringify(varValues[3], 3),
                        varLabels[3],
                        stringify(varValues[1], -2),
                        varLabels[1],
                        stringify(varValues[5]),
                        varLabels[5],
                        varLabels[2])
            }

            // Speed asked: slot order is mass, charge, radius, field, then the long speed label.
            3-> {
                // For calculating particle motion, ask to calculate v (speed).
                var questionPart3 = context.resources.getString(R.string.emparticlemotionmagfield3)
                questionPart3 += " " + context.resources.getString(R.string.calculatevelocityv)
                String.format(questionPart3,
                        stringify(varValues[2]),
                        varLabels[2],
                        stringify(varValues[4]),
                        varLabels[4],
                        stringify(varValues[1], -2),
                        varLabels[1],
                        stringify(varValues[5]),
                        varLabels[5],
                        varLabels[3])
            }

            // Charge asked: slot order is mass, radius, speed, field, then the long coulomb label.
            4 -> {
                // For calculating particle motion, ask to calculate q (charge).
                var questionPart4 = context.resources.getString(R.string.emparticlemotionmagfield4)
                questionPart4 += " " + context.resources.getString(R.string.calculatechargeq)
                String.format(questionPart4,
                        stringify(varValues[2]),
                        varLabels[2],
                        stringify(varValues[1], -2),
                        varLabels[1],
                        stringify(varValues[3], 3),
                        varLabels[3],
                        stringify(varValues[5]),
                        varLabels[5],
                        varLabels[4])
            }

            // Field asked: slot order is mass, charge, radius, speed, then the long tesla label.
            5 -> {
                // For calculating particle motion, ask to calculate B (magnetic field strength).
                var questionPart5 = context.resources.getString(R.string.emparticlemotionmagfield5)
                questionPart5 += " " + context.resources.getString(R.string.calculateBfieldstrB)
                String.format(questionPart5,
                        stringify(varValues[2]),
                        varLabels[2],
                        stringify(varValues[4]),
                        varLabels[4],
                        stringify(varValues[1], -2),
                        varLabels[1],
                        stringify(varValues[3], 3),
                        varLabels[3],
                        varLabels[5])
            }

            else -> { ""
            }
        }

        // Besides producing the answer string, each branch also sets answerType and answerUnits as
        // side effects.
        answer = when (whichAns) {

            // The radius answer uses stringify with -2, as in the question and working.
            1 -> {
                answerType = context.resources.getString(R.string.txtlblanswertyper)
                answerUnits = varLabels[11]
                stringify(varValues[1], -2) + " " + answerUnits
            }

            2 -> {
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                answerUnits = varLabels[12]
                stringify(varValues[2]) + " " + answerUnits
            }

            3 -> {
                answerType = context.resources.getString(R.string.txtlblanswertypev)
                answerUnits = varLabels[13]
                stringify(varValues[3], 3) + " " + answerUnits
            }

            4 -> {
                answerType = context.resources.getString(R.string.txtlblanswertypeq)
                answerUnits = varLabels[14]
                stringify(varValues[4]) + " " + answerUnits
            }

            5 -> {
                answerType = context.resources.getString(R.string.txtlblanswertypeB)
                answerUnits = varLabels[15]
                stringify(varValues[5]) + " " + answerUnits
            }

            else -> { ""
                }
        }
        // Looked up as emformula_text_pmmf1 to pmmf5, so whichAns must be 1 to 5.
        val formulaText = context.resources.getString(
            context.resources.getIdentifier("emformula_text_pmmf" + whichAns,
                "string", context.packageName)
        )
        questionText.lblFormulaText = formulaText
        questionText.lblQuestionText = question
        questionText.lblAnswerCheck = answer
        questionText.lblAnswerType = answerType
        questionText.lblAnswerUnits = answerUnits
        questionText.calcNumbers = calcData
        return questionText
    }

    //11 particle motion in mag. field
    //m, v, q, B / r, v, q, B / m, r, q, B / m, r, v, B / m, r, v, q
    @SuppressLint("DefaultLocale")
    fun getNumbersParticleMotionMagneticField(context: Context): QuestionFragment.CalcNumbers {
        // Draws charge, mass, speed and field, computes r = m v / (q B), and then works back
        // whichever of the five is asked for from the rounded others. length1 and length2 become
        // whichAns and whichQues.
        val numbVarsAll = 11
        val varValuesAll     = MutableList(numbVarsAll){0.0}
        // The asked quantity, 1 to 5: radius, mass, speed, charge, field.
        val length1          = Random(System.nanoTime()).nextInt(5) + 1
        val length2          = Random(System.nanoTime()).nextInt(2) + 1
        var  calcMultFactor: ModuleValues.CalcMultFactor
        val multFactorAll    = MutableList(numbVarsAll){0}
        // 21 label slots, enough for 0 to 15.
        val varLabelsAll     = MutableList(numbVarsAll*2 - 1){""} // *2 as all entries are held twice ie held in long and short
        // Element 0 of the object data for code 1 is used as the charge unit that the multiple
        // below scales.
        val x                = moduleValues.getEMObjData(1)
        // A whole-number multiple of that unit charge, from 1 to 118.
        val x0m30            = Random(System.nanoTime()).nextInt(118) + 1
        // Mass in atomic mass units, 1 to 294, turned into kilograms below with 1.6605 × 10^-27.
        val x0m27            = Random(System.nanoTime()).nextInt(294) + 1     // atomic mass units
        // 1..1000 times 1000 gives a speed from 1000 to 1,000,000 m/s.
        val x0m3             = Random(System.nanoTime()).nextInt(1000) + 1
        // 1..100 / 10 gives a field from 0.1 to 10.0 T.
        val x0m1             = Random(System.nanoTime()).nextInt(100) + 1

        //0  unused
        //1  r
        //2  m
        //3  v
        //4  q
        //5  B
        varValuesAll[4] = x0m30 * x[0]
        // The charge is rounded at level 4; mass, speed and field at level 2.
        varValuesAll[4] = roundWithLog(varValuesAll[4],4)
        varValuesAll[2] = x0m27 * 1.6605 * pow(10, -27)
        varValuesAll[3] = x0m3 * 1000.0
        varValuesAll[5] = x0m1 / 10.0
        varValuesAll[2] = roundWithLog(varValuesAll[2],2)
        varValuesAll[3] = roundWithLog(varValuesAll[3],2)
        varValuesAll[5] = roundWithLog(varValuesAll[5],2)

        // m * v from the generated values, before any of them is replaced by the answer
        val momentum = varValuesAll[2] * varValuesAll[3]
        // r = m v / (q B). For example, m = 2 × 10^-26 kg, v = 10^5 m/s, q = 1.6 × 10^-19 C and B
        // = 0.5 T give 0.025 m.
        varValuesAll[1] = momentum / (varValuesAll[4] * varValuesAll[5])
        varValuesAll[1] = roundWithLog(varValuesAll[1],4)

        // Each branch replaces the unknown with a value worked back from the rounded givens. Case
        // 1 repeats the radius computation.
        when (length1) {
            1 -> {
                varValuesAll[1] = momentum / (varValuesAll[4] * varValuesAll[5])
                varValuesAll[1] = roundWithLog(varValuesAll[1],4)
            }
            2 -> {
                // m = r q B / v, using the already rounded radius.
                varValuesAll[2] = varValuesAll[1] * varValuesAll[4] * varValuesAll[5] / varValuesAll[3]
                varValuesAll[2] = roundWithLog(varValuesAll[2],2)
            }
            3 -> {
                // v = r q B / m.
                varValuesAll[3] = varValuesAll[1] * varValuesAll[4] * varValuesAll[5] / varValuesAll[2]
                varValuesAll[3] = roundWithLog(varValuesAll[3],2)
            }
            4 -> {
                // q = m v / (r B), using the momentum taken before any value was replaced.
                varValuesAll[4] = momentum / (varValuesAll[1] * varValuesAll[5])
                varValuesAll[4] = roundWithLog(varValuesAll[4],4)
            }
        5 -> {
                // B = m v / (q r).
                varValuesAll[5] = momentum / (varValuesAll[4] * varValuesAll[1])
                varValuesAll[5] = roundWithLog(varValuesAll[5],2)
            }
        }

        // The radius is scaled with bypass true and gets metre labels at 1 and 11. The mass,
        // speed, charge and field follow in slots 2 to 5.
        calcMultFactor = calcMultFactor(varValuesAll[1], true)
        varValuesAll      [1] = calcMultFactor.outputValue
        multFactorAll     [1] = calcMultFactor.multFactor
        varLabelsAll      [1] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).long
        varLabelsAll      [11] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(varValuesAll[2], true)
        varValuesAll      [2] = calcMultFactor.outputValue
        multFactorAll     [2] = calcMultFactor.multFactor
        varLabelsAll      [2] = moduleValues.getKilogramsLabel(context, calcMultFactor.multFactor).long
        varLabelsAll      [12] = moduleValues.getKilogramsLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(varValuesAll[3], true)
        varValuesAll      [3] = calcMultFactor.outputValue
        multFactorAll     [3] = calcMultFactor.multFactor
        varLabelsAll      [3] = moduleValues.getMetresPerSecondLabel(context, calcMultFactor.multFactor).long
        varLabelsAll      [13] = moduleValues.getMetresPerSecondLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(varValuesAll[4], true)
        varValuesAll      [4] = calcMultFactor.outputValue
        multFactorAll     [4] = calcMultFactor.multFactor
        varLabelsAll      [4] = moduleValues.getCoulombsLabel(context, calcMultFactor.multFactor).long
        varLabelsAll      [14] = moduleValues.getCoulombsLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(varValuesAll[5], true)
        varValuesAll      [5] = calcMultFactor.outputValue
        multFactorAll     [5] = calcMultFactor.multFactor
        varLabelsAll      [5] = moduleValues.getTeslaLabel(context, calcMultFactor.multFactor).long
        varLabelsAll      [15] = moduleValues.getTeslaLabel(context, calcMultFactor.multFactor).short

        // whichNotAns is always 0 for this topic.
        return QuestionFragment.CalcNumbers(
            length1,
            length2,
            0,
            varValuesAll,
            multFactorAll,
            varLabelsAll
        )
    }

    /**
     * DefaultLocale is suppressed for the format calls below, so their number layout follows the
     * device's default locale.
     */
    @SuppressLint("DefaultLocale")
    fun showCalcParticleMotionMagneticField(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues  = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels  = calcNumbers.varLabels
        // Seven entries so indices 1 to 5 can be set. Radius uses stringify with -2 and speed with
        // 3, matching the question text.
        val varWorking = MutableList(7){""}
        var x          = 0.0

        // Each SI value is the stored value times 10^factor. x is reused for each one in turn.
        x = varValues[1] * pow(10, multFactor[1])
        varWorking[1] = stringify(x,-2)
        x = varValues[2] * pow(10, multFactor[2])
        varWorking[2] = stringify(x)
        x = varValues[3] * pow(10, multFactor[3])
        varWorking[3] = stringify(x,3)
        x = varValues[4] * pow(10, multFactor[4])
        varWorking[4] = stringify(x)
        x = varValues[5] * pow(10, multFactor[5])
        varWorking[5] = stringify(x)
        print(varWorking)

        // 24 slots: four given lines of three, the formula, an eight-slot substitution and the
        // answer line of three.
        val templateString = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n" +
                "%s\n" +
                "%s %s %s %s %s %s %s %s\n" +
                "%s %s %s\n"
        val multString = " \u00d7 "

        return when(calcNumbers.whichAns) {
            // r = m × v / (q × B), with the field and closing bracket sharing the last
            // substitution slot.
            1 -> String.format(templateString,
                context.resources.getString(R.string.txtlblanswertypem),
                stringify(varValues[2]                           ), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3], 3), varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeq),
                stringify(varValues[4]                           ), varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeB),
                stringify(varValues[5]                           ), varLabels[15],
                context.resources.getString(R.string.emformula_text_pmmf1),
                context.resources.getString(R.string.txtlblanswertyper),
                varWorking[2],
                multString,
                varWorking[3],
                " / (",
                varWorking[4],
                multString,
                "${varWorking[5]})",
                context.resources.getString(R.string.txtlblanswertyper),
                stringify(varValues[1], -2), varLabels[11]
            )
            // m = r × q × B / v.
            2 -> String.format(templateString,
                context.resources.getString(R.string.txtlblanswertyper),
                stringify(varValues[1], -2), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3], 3), varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeq),
                stringify(varValues[4]                           ), varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeB),
                stringify(varValues[5]                           ), varLabels[15],
                context.resources.getString(R.string.emformula_text_pmmf2),
                context.resources.getString(R.string.txtlblanswertypem),
                varWorking[1],
                multString,
                varWorking[4],
                multString,
                varWorking[5],
                " / ",
                varWorking[3],
                context.resources.getString(R.string.txtlblanswertypem),
                stringify(varValues[2]                           ), varLabels[12]
            )
            // v = r × q × B / m.
            3 -> String.format(templateString,
                context.resources.getString(R.string.txtlblanswertyper),
                stringify(varValues[1], -2), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypem),
                stringify(varValues[2]                           ), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypeq),
                stringify(varValues[4]                           ), varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeB),
                stringify(varValues[5]                           ), varLabels[15],
                context.resources.getString(R.string.emformula_text_pmmf3),
                context.resources.getString(R.string.txtlblanswertypev),
                varWorking[1],
                multString,
                varWorking[4],
                multString,
                varWorking[5],
                " / ",
                varWorking[2],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3], 3), varLabels[13]
            )
            // q = m × v / (r × B).
            4 -> String.format(templateString,
                context.resources.getString(R.string.txtlblanswertyper),
                stringify(varValues[1], -2), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypem),
                stringify(varValues[2]                           ), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3], 3), varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeB),
                stringify(varValues[5]                           ), varLabels[15],
                context.resources.getString(R.string.emformula_text_pmmf4),
                context.resources.getString(R.string.txtlblanswertypeq),
                varWorking[2],
                multString,
                varWorking[3],
                " / (",
                varWorking[1],
                multString,
                "${varWorking[5]})",
                context.resources.getString(R.string.txtlblanswertypeq),
                stringify(varValues[4]                           ), varLabels[14]
            )
            // B = m × v / (q × r).
            5 -> String.format(templateString,
                context.resources.getString(R.string.txtlblanswertyper),
                stringify(varValues[1], -2), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypem),
                stringify(varValues[2]                           ), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3], 3), varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeq),
                stringify(varValues[4]                           ), varLabels[14],
                context.resources.getString(R.string.emformula_text_pmmf5),
                context.resources.getString(R.string.txtlblanswertypeB),
                varWorking[2],
                multString,
                varWorking[3],
                " / (",
                varWorking[4],
                multString,
                "${varWorking[1]})",
                context.resources.getString(R.string.txtlblanswertypeB),
                stringify(varValues[5]                           ), varLabels[15]
            )
            else -> templateString
        }
    }

    /**
     * Always true for this module.
     */
    fun availableInApp(): Boolean {
        return true
    }

}
