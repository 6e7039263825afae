/*
 * Builds randomised electricity quiz questions and worked solutions for seven topics: Ohm's law,
 * series and parallel resistors, current from charge and time, power, capacitor charge and
 * transformer turns. For each topic, getNumbers picks the unknown, draws values through the shared
 * ModuleValues helper and packs values, power-of-ten factors and unit labels into a CalcNumbers.
 * getQuestion calls it and fills a QuestionText with the question, the formula and the expected
 * answer. showCalc turns that same CalcNumbers into a step-by-step solution. Slot 0 of each list
 * is unused: values fill slots 1 up to 4, long labels 1 to 3 and 7, and short labels 4 to 6 and 8.
 */
package com.ralvavel.physicsquestions

import android.content.Context
import android.util.Log
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.sqrt
import kotlin.random.Random

// Equations and questions for the electricity module of the quiz
class ModuleElectricity {
    /**
     * Log tag for the Log.d calls in the Ohm's-law and series-resistor question builders; the
     * other builders print to standard output instead.
     */
    private val TAG = "ModuleElectricity"
    /**
     * Single helper instance shared by every topic. Random draws, rounding, unit prefixes and unit
     * labels all come from it, either directly or through the wrappers below.
     */
    val moduleValues: ModuleValues = ModuleValues()
    /**
     * Passes straight through to moduleValues so topic code can call it unqualified. The default
     * arguments are declared here, so a call that omits them sends these values (false, true, 0)
     * whatever defaults ModuleValues declares.
     */
    fun calcMultFactor(inputValue: Double, bypass: Boolean = false, roundOutputValue: Boolean = true, forceMultFactor: Int = 0): ModuleValues.CalcMultFactor {
        return moduleValues.calcMultFactor(inputValue,bypass,roundOutputValue,forceMultFactor)
    }
    /**
     * Integer-base overload, used for limits such as 10^4 and for scaling shown values back by 10
     * to their stored factor in the showCalc methods.
     */
    fun pow(base: Int, exponent: Int): Double {
        return moduleValues.pow(base, exponent)
    }
    /**
     * Double-base overload, needed where a measured quantity is squared, as with pow(volts, 2) in
     * the power calculation.
     */
    fun pow(base: Double, exponent: Int): Double {
        return moduleValues.pow(base, exponent)
    }
    /**
     * Thin pass-through. The second argument is handed on unchanged: this class passes 2 in most
     * places and 3 for the transformer Vs and the capacitor voltage before their final
     * recalculation.
     */
    fun roundWithLog(dVar: Double, iLog: Int): Double {
        return moduleValues.roundWithLog(dVar, iLog)
    }

    // ----------------------------------------------------------------------------------
    // MODULE ELECTRICITY
    // ----------------------------------------------------------------------------------

    fun getQuestionOhmsLaw(context: Context): QuestionFragment.QuestionText {
        // Builds an Ohm's-law question from getNumbersOhmsLaw. whichQues picks the wording: 1 uses
        // the supply prompts and 2 uses the per-resistor prompts. whichAns picks the unknown: 1
        // volts, 2 amps, 3 ohms. These four strings start empty and stay empty if either selector
        // matches no branch.
        var questionText = ""
        var answerCheck  = ""
        var answerType   = ""
        var answerUnits  = ""
        // For each calculation generate a set of random numbers
        val calcNumbers = getNumbersOhmsLaw(context)
        // Do calculation of answer and generate question text
        val q = QuestionFragment.QuestionText()
        // Debug log of the generated numbers under TAG, useful for checking the values behind a
        // question that is shown.
        Log.d(TAG,calcNumbers.toString())
        // The three unpacked selectors and the value and label slots fully determine the text.
        // Both wordings read the same slots, so only the resource strings differ between them.
        val whichAns   = calcNumbers.whichAns
        val whichQues  = calcNumbers.whichQues
        val varValues  = calcNumbers.varValues
        val varLabels  = calcNumbers.varLabels
        when (whichQues) {
            1 -> {
                when (whichAns) {
                    1 -> {
                        // Two resource strings are joined with a blank line, then String.format
                        // fills five arguments in order: each known value with its long unit
                        // label, then the long label of the unknown.
                        questionText = context.resources.getString(R.string.elohmslaw1) + "\n\n" +
                                context.resources.getString(R.string.calculatesupplyvoltageVin)
                        questionText = String.format(questionText,
                            varValues[2].stringify(),varLabels[2],
                            varValues[3].stringify(),varLabels[3],varLabels[1])
                        answerType   = context.resources.getString(R.string.txtlblanswertypeV)
                        answerUnits  = varLabels[4]
                        // The expected answer is the shown value, a space and the short label from
                        // slot 4. answerUnits holds that same label, so the check string and the
                        // displayed unit always agree.
                        answerCheck  = varValues[1].stringify() + " " + answerUnits }
                    2 -> {
                        questionText = context.resources.getString(R.string.elohmslaw2) + "\n\n" +
                                context.resources.getString(R.string.calculatesupplycurrentIin)
                        // For the current, voltage and resistance are the knowns, so slots 1 and 3
                        // fill the first four arguments and the current's long label from slot 2
                        // comes last.
                        questionText = String.format(questionText,
                            varValues[1].stringify(),varLabels[1],
                            varValues[3].stringify(),varLabels[3],varLabels[2])
                        answerType   = context.resources.getString(R.string.txtlblanswertypeI)
                        answerUnits  = varLabels[5]
                        answerCheck  = varValues[2].stringify() + " " + answerUnits
                    }
                    3 -> {
                        questionText = context.resources.getString(R.string.elohmslaw3) + "\n\n" +
                                context.resources.getString(R.string.calculatecircuitresistanceRin)
                        // For the resistance, voltage and then current are given, followed by the
                        // resistance's long label.
                        questionText = String.format(questionText,
                            varValues[1].stringify(),varLabels[1],
                            varValues[2].stringify(),varLabels[2],varLabels[3])
                        answerType   = context.resources.getString(R.string.txtlblanswertypeR)
                        answerUnits  = varLabels[6]
                        answerCheck = varValues[3].stringify() + " " + answerUnits
                    }
                }
            }
            // whichQues 2 keeps the same slots and answers but draws its text from the elohmslaw4
            // to elohmslaw6 strings and the per-resistor prompts.
            2 -> {
                when (whichAns) {
                    1 -> {
                        questionText = context.resources.getString(R.string.elohmslaw4) + "\n\n" +
                                context.resources.getString(R.string.calculatevoltageacrossresistor)
                        questionText = String.format(questionText,
                            varValues[2].stringify(),varLabels[2],
                            varValues[3].stringify(),varLabels[3],varLabels[4])
                        answerType   = context.resources.getString(R.string.txtlblanswertypeV)
                        answerUnits  = varLabels[4]
                        answerCheck  = varValues[1].stringify() + " " + answerUnits }
                    2 -> {
                        questionText = context.resources.getString(R.string.elohmslaw5) + "\n\n" +
                                context.resources.getString(R.string.calculatecurrentflowthroughresistor)
                        questionText = String.format(questionText,
                            varValues[1].stringify(),varLabels[1],
                            varValues[3].stringify(),varLabels[3],varLabels[5])
                        answerType   = context.resources.getString(R.string.txtlblanswertypeI)
                        answerUnits  = varLabels[5]
                        answerCheck  = varValues[2].stringify() + " " + answerUnits
                    }
                    3 -> {
                        questionText = context.resources.getString(R.string.elohmslaw6) + "\n\n" +
                                context.resources.getString(R.string.calculatevalueofresistor)
                        questionText = String.format(questionText,
                            varValues[1].stringify(),varLabels[1],
                            varValues[2].stringify(),varLabels[2],varLabels[6])
                        answerType   = context.resources.getString(R.string.txtlblanswertypeR)
                        answerUnits  = varLabels[6]
                        answerCheck = varValues[3].stringify() + " " + answerUnits
                    }
                }
            }
        }
        // The formula string is looked up by name at run time, so resources named elformula_text1
        // to elformula_text3 must exist. For an unknown name getIdentifier returns 0, and
        // getString then throws Resources.NotFoundException. Both wordings share one formula for a
        // given whichAns.
        val formulaText = context.resources.getString(context.resources.getIdentifier("elformula_text"+whichAns,
            "string", context.packageName))
        // The results are copied onto a fresh QuestionText. The CalcNumbers is kept with it so
        // that showCalcOhmsLaw can later rebuild the solution from exactly the numbers behind this
        // question.
        q.lblFormulaText      = formulaText
        q.lblQuestionText     = questionText
        q.lblAnswerCheck      = answerCheck
        q.lblAnswerType       = answerType
        q.lblAnswerUnits      = answerUnits
        q.calcNumbers   = calcNumbers
        return q
    }

    /**
     * Produces the numbers for an Ohm's-law question: random volts and ohms, a current raised to
     * at least 1 mA, a final settle through roundPyramidCalc, then each value split into a shown
     * number, a factor and labels. whichNotAns stays 0 because, within this class, only the power
     * topic reads it.
     */
    fun getNumbersOhmsLaw(context: Context): QuestionFragment.CalcNumbers {
        // Generate 3 random numbers for calculating voltage, current and resistance
        //     0 = default/empty, 1 = volts, 2 = amps, 3 = ohms
        val whichAns   = Random(System.nanoTime()).nextInt(1 + 2) + 1
        // Each choice constructs its own Random seeded with System.nanoTime(). nextInt(3) + 1
        // above gives 1 to 3 for the unknown, and nextInt(2) + 1 here gives 1 or 2 for the
        // wording.
        val whichQues  = Random(System.nanoTime()).nextInt(1 + 1) + 1
        val whichNotAns = 0
        // The lists are sized 12 and 22, as in every topic here, although this topic fills only
        // value slots 1 to 3 and label slots 1 to 6.
        val varValues  = MutableList(12){ 0.0 }
        val multFactor = MutableList(12){ 0 }
        val varLabels  = MutableList(22){ "" }
        // Generate random numbers for calculation
        val maxVolts  = 1 * 100;  val minVolts  = 1 * 3
        // Upper and lower limits handed to getValue, 100 and 3 for both quantities. Volts also
        // pass a third argument, 2.
        val maxOhms    = 1 * 100;   val minOhms    = 1 * 3
        var volts = moduleValues.getValue(maxVolts, minVolts, 2)  // Voltage in (V)
        var ohms  = moduleValues.getValue(maxOhms, minOhms)  // Resistance in (Ohms)
        var amps = volts / ohms  // Current in (A)
        // Raise the voltage or lower the resistance until the current is at least 1 mA
        while (amps < 0.001) {
            // Multiplies volts by 10 while they are below 10 V, otherwise divides ohms by 10 while
            // above 1000. For positive values, 10 V or more across 1000 ohms or less already gives
            // at least 10 mA, so one branch applies on every pass. Example: 0.02 V over 400 ohms
            // gives 0.05 mA; two passes give 2 V and 5 mA.
            if (volts < 10) volts *= 10
            else if (ohms > 1000) ohms /= 10
            amps = volts / ohms
        }
        val calc = moduleValues.roundPyramidCalc(volts, amps, ohms, whichAns)
        volts = calc.first
        amps = calc.second
        ohms  = calc.third
        // calcMultFactor splits each value into a shown number and a power-of-ten factor. The
        // factor both selects the unit label and is stored, so that showCalcOhmsLaw can scale the
        // number back.
        val vlts = moduleValues.calcMultFactor(volts)
        // If calcMultFactor splits 0.0047 A into 4.7 and -3, slot 2 holds 4.7, the amp labels are
        // chosen for -3, and the solution later substitutes 4.7 x 10^-3.
        varValues[1] = vlts.outputValue;  multFactor[1] = vlts.multFactor
        varLabels[1]    = moduleValues.getVoltsLabel(context, vlts.multFactor).long
        varLabels[4]   = moduleValues.getVoltsLabel(context, vlts.multFactor).short
        val amps1 = moduleValues.calcMultFactor(amps)
        varValues[2] = amps1.outputValue;  multFactor[2] = amps1.multFactor
        varLabels[2]    = moduleValues.getAmpsLabel(context, amps1.multFactor).long
        varLabels[5]   = moduleValues.getAmpsLabel(context, amps1.multFactor).short
        val ohsS = moduleValues.calcMultFactor(ohms)
        varValues[3] = ohsS.outputValue;  multFactor[3] = ohsS.multFactor
        varLabels[3]    = moduleValues.getOhmsLabel(context, ohsS.multFactor).long
        varLabels[6]   = moduleValues.getOhmsLabel(context, ohsS.multFactor).short
        return QuestionFragment.CalcNumbers(whichAns, whichQues, whichNotAns, varValues, multFactor, varLabels)
    }

    /**
     * Formats the worked solution in five lines: two given quantities with value and short unit,
     * the formula text, the substitution with plain numbers, and the answer with value and short
     * unit. It reads only the CalcNumbers, so it needs the instance stored in the matching
     * QuestionText.
     */
    fun showCalcOhmsLaw(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // The bare template is the starting value; it is returned unformatted if whichAns is not
        // 1, 2 or 3.
        var showResults = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // Do calculation and return results for each of the 3 questions that
        val varValues   = calcNumbers.varValues
        val mfctr = calcNumbers.multFactor
        val varLabels   = calcNumbers.varLabels
        // One varValue is the answer and the other two are the numbers already given in the question
        val calcVar = MutableList(4){""}
        // Each quantity is rebuilt as its shown number times 10 to its stored factor, so the
        // substitution line uses unprefixed numbers. A shown 4.7 with factor 3 becomes 4700. Slot
        // 0 stays empty.
        calcVar[1] = (varValues[1] * pow(10, mfctr[1])).stringify()
        calcVar[2] = (varValues[2] * pow(10, mfctr[2])).stringify()
        calcVar[3] = (varValues[3] * pow(10, mfctr[3])).stringify()
        // Writes the list to standard output for debugging; it does not affect the returned text.
        print(calcVar)
        when (calcNumbers.whichAns) {
            1 -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeI),
                varValues[2].stringify(), varLabels[5],
                context.resources.getString(R.string.txtlblanswertypeR),
                varValues[3].stringify(), varLabels[6],
                context.resources.getString(R.string.elformula_text1),
                context.resources.getString(R.string.txtlblanswertypeV), calcVar[2], " x ",
                calcVar[3], context.resources.getString(R.string.txtlblanswertypeV),
                varValues[1].stringify(), varLabels[4])
            // whichAns 2: I = V / R, with calcVar slots 1 and 3 as numerator and denominator.
            2  -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeV),
                varValues[1].stringify(), varLabels[4],
                context.resources.getString(R.string.txtlblanswertypeR),
                varValues[3].stringify(), varLabels[6],
                context.resources.getString(R.string.elformula_text2),
                context.resources.getString(R.string.txtlblanswertypeI), calcVar[1], " / ",
                calcVar[3], context.resources.getString(R.string.txtlblanswertypeI),
                varValues[2].stringify(), varLabels[5])
            // whichAns 3: R = V / I, the divisor now being the current from calcVar slot 2.
            3  -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeV), varValues[1].stringify(), varLabels[4],
                context.resources.getString(R.string.txtlblanswertypeI), varValues[2].stringify(), varLabels[5],
                context.resources.getString(R.string.elformula_text3),
                context.resources.getString(R.string.txtlblanswertypeR), calcVar[1], " / ",
                calcVar[2], context.resources.getString(R.string.txtlblanswertypeR), varValues[3].stringify(), varLabels[6])
        }
        return showResults
    }

    /**
     * Builds a series-resistor question in which whichAns chooses the unknown: 1 the total, 2 R1,
     * 3 R2. Text comes from the elseriesR1 to elseriesR3 strings, and the filled fields match
     * those of the Ohm's-law builder.
     */
    fun getQuestionSeriesRes(context: Context): QuestionFragment.QuestionText {
        var questionText = ""
        var answerCheck  = ""
        var answerType   = ""
        var answerUnits  = ""
        // For each calculation generate a set of random numbers
        val calcNumbers = getNumbersSeriesRes(context)
        // Do calculation of answer and generate question text
        val q = QuestionFragment.QuestionText()
        Log.d(TAG,calcNumbers.toString())
        val whichAns   = calcNumbers.whichAns
        val varValues  = calcNumbers.varValues
        val varLabels  = calcNumbers.varLabels
        when (whichAns) {
            1 -> {
                questionText = context.resources.getString(R.string.elseriesR1) + "\n\n" +
                        context.resources.getString(R.string.calculatetotalresistanceRt)
                // Five format arguments, as in the Ohm's-law case. For the total, R1 and R2 from
                // slots 2 and 3 are the knowns, and the total's long label comes last.
                questionText = String.format(questionText,
                    varValues[2].stringify(),varLabels[2],
                    varValues[3].stringify(),varLabels[3],varLabels[1])
                answerType   = context.resources.getString(R.string.txtlblanswertypeRt)
                answerUnits  = varLabels[4]
                answerCheck = varValues[1].stringify() + " " + answerUnits
            }
            2 -> {
                questionText = context.resources.getString(R.string.elseriesR2) + "\n\n" +
                        context.resources.getString(R.string.calculateseriesresistanceR1)
                // For R1, the total and R2 are given, followed by R1's long label.
                questionText = String.format(questionText,
                    varValues[1].stringify(),varLabels[1],
                    varValues[3].stringify(),varLabels[3],varLabels[2])
                answerType   = context.resources.getString(R.string.txtlblanswertypeR1)
                answerUnits  = varLabels[5]
                answerCheck = varValues[2].stringify() + " " + answerUnits
            }
            3 -> {
                questionText = context.resources.getString(R.string.elseriesR3) + "\n\n" +
                        context.resources.getString(R.string.calculateseriesresistanceR2)
                // For R2, the total and R1 are given.
                questionText = String.format(questionText,
                    varValues[1].stringify(),varLabels[1],
                    varValues[2].stringify(),varLabels[2],varLabels[3])
                answerType   = context.resources.getString(R.string.txtlblanswertypeR2)
                answerUnits  = varLabels[6]
                answerCheck = varValues[3].stringify() + " " + answerUnits
            }
        }
        // The formula is found by name from elformula_text_seriesr plus whichAns, so resources
        // with suffixes 1 to 3 must exist.
        val formulaText = context.resources.getString(context.resources.getIdentifier("elformula_text_seriesr"+whichAns,
            "string", context.packageName))
        q.lblFormulaText      = formulaText
        q.lblQuestionText     = questionText
        q.lblAnswerCheck      = answerCheck
        q.lblAnswerType       = answerType
        q.lblAnswerUnits      = answerUnits
        q.calcNumbers   = calcNumbers
        return q
    }

    /**
     * Draws R1 and R2 and stores their sum as the total. Because the sum is computed straight from
     * the two draws, whichAns only decides which slot the question hides; no back-calculation is
     * needed. All three are resistances, so every label comes from getOhmsLabel.
     */
    fun getNumbersSeriesRes(context: Context): QuestionFragment.CalcNumbers {
        // Generate 3 random numbers for calculating total resistance and the two series resistances
        //     0 = default/empty, 1 = total resistance, 2 = R1, 3 = R2
        val whichAns   = Random(System.nanoTime()).nextInt(1 + 2) + 1
        val whichQues  = Random(System.nanoTime()).nextInt(1 + 1) + 1
        val whichNotAns = 0
        val varValues  = MutableList(12){ 0.0 }
        val multFactor = MutableList(12){ 0 }
        val varLabels  = MutableList(22){ "" }
        // Generate random numbers for calculation
        val maxOhms1   = 1 * 100;  val minOhms1  = 1 * 6
        val maxOhms2   = 1 * 100;   val minOhms2   = 1 * 6
        val r1 = moduleValues.getValue(maxOhms1, minOhms1)  // resistance 1 in (Ohms)
        // R2's draw receives extra arguments 0, r1 and 2.0, so it takes the just-drawn R1 as
        // input, and R1 must be drawn first.
        val r2 = moduleValues.getValue(maxOhms2, minOhms2, 0, r1, 2.0)  // resistance 2 in (Ohms)
        // The total is not rounded here. R1 47 and R2 33 give a total of 80 ohms, and
        // calcMultFactor alone decides how each value is shown.
        val r1plusR2 = r1 + r2
        // Gather Ohms answer data
        val ohs1S = moduleValues.calcMultFactor(r1plusR2)
        // Slot 1 holds the total, slot 2 R1 and slot 3 R2, which are the indices the question and
        // solution builders read. The long and short labels are taken for the same factor.
        varValues[1] = ohs1S.outputValue;  multFactor[1] = ohs1S.multFactor
        varLabels[1]    = moduleValues.getOhmsLabel(context, ohs1S.multFactor).long
        varLabels[4]   = moduleValues.getOhmsLabel(context, ohs1S.multFactor).short
        val Rone = moduleValues.calcMultFactor(r1)
        varValues[2] = Rone.outputValue;  multFactor[2] = Rone.multFactor
        varLabels[2]    = moduleValues.getOhmsLabel(context, Rone.multFactor).long
        varLabels[5]   = moduleValues.getOhmsLabel(context, Rone.multFactor).short
        val R2 = moduleValues.calcMultFactor(r2)
        varValues[3] = R2.outputValue;  multFactor[3] = R2.multFactor
        varLabels[3]    = moduleValues.getOhmsLabel(context, R2.multFactor).long
        varLabels[6]   = moduleValues.getOhmsLabel(context, R2.multFactor).short
        return QuestionFragment.CalcNumbers(whichAns, whichQues, whichNotAns, varValues, multFactor, varLabels)
    }

    /**
     * Worked solution for the series case. whichAns 1 prints Rt = R1 + R2, 2 prints R1 = Rt - R2,
     * and 3 prints R2 = Rt - R1, followed by the stored answer. R1 47 and R2 33 give a
     * substitution of 47 plus 33 and a result of 80 with its unit.
     */
    fun showCalcSeriesRes(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        var showResults = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // Do calculation and return results for each of the 3 questions that
        val varValues   = calcNumbers.varValues
        val mfctr = calcNumbers.multFactor
        val varLabels   = calcNumbers.varLabels
        // One varValue is the answer and the other two are the numbers already given in the question
        val calcVar = MutableList(4){""}
        // Scaling back lets values shown with different prefixes be added in one line: a shown 1.2
        // with factor 3 appears as 1200 beside a plain 330.
        calcVar[1] = (varValues[1] * pow(10, mfctr[1])).stringify()
        calcVar[2] = (varValues[2] * pow(10, mfctr[2])).stringify()
        calcVar[3] = (varValues[3] * pow(10, mfctr[3])).stringify()
        print(calcVar)
        when (calcNumbers.whichAns) {
            1 -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeR1),
                varValues[2].stringify(), varLabels[5],
                context.resources.getString(R.string.txtlblanswertypeR2),
                varValues[3].stringify(), varLabels[6],
                context.resources.getString(R.string.elformula_text_seriesr1),
                context.resources.getString(R.string.txtlblanswertypeRt), calcVar[2], " + ",
                calcVar[3], context.resources.getString(R.string.txtlblanswertypeRt),
                varValues[1].stringify(), varLabels[4])
            2  -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeRt),
                varValues[1].stringify(), varLabels[4],
                context.resources.getString(R.string.txtlblanswertypeR2),
                varValues[3].stringify(), varLabels[6],
                context.resources.getString(R.string.elformula_text_seriesr2),
                context.resources.getString(R.string.txtlblanswertypeR1), calcVar[1], " - ",
                calcVar[3], context.resources.getString(R.string.txtlblanswertypeR1),
                varValues[2].stringify(), varLabels[5])
            3  -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeRt), varValues[1].stringify(), varLabels[4],
                context.resources.getString(R.string.txtlblanswertypeR1), varValues[2].stringify(), varLabels[5],
                context.resources.getString(R.string.elformula_text_seriesr3),
                context.resources.getString(R.string.txtlblanswertypeR2), calcVar[1], " - ",
                calcVar[2], context.resources.getString(R.string.txtlblanswertypeR2),
                varValues[3].stringify(), varLabels[6])
        }
        return showResults
    }

    /**
     * Parallel-resistor counterpart of the series builder. It uses the same slot layout (1 total,
     * 2 R1, 3 R2), takes its text from the elparallelR strings and prints the numbers instead of
     * logging them.
     */
    fun getQuestionParallelRes(context: Context): QuestionFragment.QuestionText {
        var questionText = ""
        var answerCheck  = ""
        var answerType   = ""
        var answerUnits  = ""
        // For each calculation generate a set of random numbers
        val calcNumbers = getNumbersParallelRes(context)
        // Do calculation of answer and generate question text
        val q = QuestionFragment.QuestionText()
        // Goes to standard output, unlike the Log.d calls in the Ohm's-law and series builders.
        print(calcNumbers.toString())
        val whichAns   = calcNumbers.whichAns
        val varValues  = calcNumbers.varValues
        val varLabels  = calcNumbers.varLabels
        when (whichAns) {
            1 -> {
                questionText = context.resources.getString(R.string.elparallelR1) + "\n\n" +
                        context.resources.getString(R.string.calculatetotalresistanceRt)
                questionText = String.format(questionText,
                    varValues[2].stringify(),varLabels[2],
                    varValues[3].stringify(),varLabels[3],varLabels[1])
                answerType   = context.resources.getString(R.string.txtlblanswertypeRt)
                answerUnits = varLabels[4]
                answerCheck = varValues[1].stringify() + " " + answerUnits
            }
            2 -> {
                questionText = context.resources.getString(R.string.elparallelR2) + "\n\n" +
                        context.resources.getString(R.string.calculateparallelresistanceR1)
                questionText = String.format(questionText,
                    varValues[1].stringify(),varLabels[1],
                    varValues[3].stringify(),varLabels[3],varLabels[2])
                answerType   = context.resources.getString(R.string.txtlblanswertypeR1)
                answerUnits   = varLabels[5]
                answerCheck = varValues[2].stringify() + " " + answerUnits
            }
            3 -> {
                questionText = context.resources.getString(R.string.elparallelR3) + "\n\n" +
                        context.resources.getString(R.string.calculateparallelresistanceR2)
                questionText = String.format(questionText,
                    varValues[1].stringify(),varLabels[1],
                    varValues[2].stringify(),varLabels[2],varLabels[3])
                answerType   = context.resources.getString(R.string.txtlblanswertypeR2)
                answerUnits   = varLabels[6]
                answerCheck = varValues[3].stringify() + " " + answerUnits
            }
        }
        // Resources elformula_text_parallr1 to elformula_text_parallr3 must exist for this name
        // lookup.
        val formulaText = context.resources.getString(context.resources.getIdentifier("elformula_text_parallr"+whichAns,
            "string", context.packageName))
        q.lblFormulaText      = formulaText
        q.lblQuestionText     = questionText
        q.lblAnswerCheck      = answerCheck
        q.lblAnswerType       = answerType
        q.lblAnswerUnits      = answerUnits
        q.calcNumbers   = calcNumbers
        return q
    }

    /**
     * Draws two resistors and their parallel combination, then recomputes the hidden value so that
     * the three shown values agree with 1/Rt = 1/R1 + 1/R2 after rounding. The whole draw repeats
     * until none of the three is NaN.
     */
    fun getNumbersParallelRes(context: Context): QuestionFragment.CalcNumbers {
        // Generate 3 random numbers for calculating total resistance and the two parallel resistances
        //     0 = default/empty, 1 = total resistance, 2 = R1, 3 = R2
        val whichAns   = Random(System.nanoTime()).nextInt(1 + 2) + 1
        val whichQues  = Random(System.nanoTime()).nextInt(1 + 1) + 1
        val whichNotAns = 0
        val varValues  = MutableList(12){ 0.0 }
        val multFactor = MutableList(12){ 0 }
        val varLabels  = MutableList(22){ "" }
        // Generate random numbers for calculation
        val maxOhms1   = 1 * 100;  val minOhms1  = 1 * 6
        val maxOhms2   = 1 * 100;   val minOhms2   = 1 * 6
        var r1    = 0.0 // resistance 1 in (Ohms)
        var r2    = 0.0 // resistance 2 in (Ohms)
        var r1OrR2 = 0.0 // resistance 1 in parallel with resistance 2 in (Ohms)
        // Generate values, if any answer is NaN then generate new values
        do {
            // A fresh pair is drawn on every pass, so a retry changes R1 as well as R2.
            r1 = moduleValues.getValue(maxOhms1, minOhms1)
            r2 = moduleValues.getValue(maxOhms2, minOhms2, 0, r1, 2.0)
            // Rt = 1 / (1/R1 + 1/R2). For example, R1 6 and R2 12 give 1 / 0.25 = 4 ohms.
            val parallel = 1.0 / (1.0 / r1 + 1.0 / r2)
            // Rt is rounded first. For whichAns 2 or 3 the hidden resistor is then rebuilt from
            // the rounded Rt and the other resistor, using the same reverse formula the solution
            // prints.
            r1OrR2 = moduleValues.roundWithLog(parallel, 2)
            when (whichAns) {
                // For whichAns 1 this repeats the rounding just done, leaving Rt unchanged.
                1 -> r1OrR2 = moduleValues.roundWithLog(parallel, 2)
                // Rt of a parallel pair lies below each resistor, so before rounding 1/Rt - 1/R2
                // is positive. For example, 1/4 - 1/12 = 1/6 recovers R1 = 6.
                2 -> r1  = moduleValues.roundWithLog(1.0 / (1.0 / r1OrR2 - 1.0 / r2), 2)
                3 -> r2  = moduleValues.roundWithLog(1.0 / (1.0 / r1OrR2 - 1.0 / r1), 2)
            }
        } while (listOf(r1, r2, r1OrR2).filter{it.isNaN()}.count() > 0)
        // Gather Ohms answer data
        val R1_or_R2 = moduleValues.calcMultFactor(r1OrR2)
        varValues[1] = R1_or_R2.outputValue;  multFactor[1] = R1_or_R2.multFactor
        varLabels[1]    = moduleValues.getOhmsLabel(context, R1_or_R2.multFactor).long
        varLabels[4]   = moduleValues.getOhmsLabel(context, R1_or_R2.multFactor).short
        val Rone = moduleValues.calcMultFactor(r1)
        varValues[2] = Rone.outputValue;  multFactor[2] = Rone.multFactor
        varLabels[2]    = moduleValues.getOhmsLabel(context, Rone.multFactor).long
        varLabels[5]   = moduleValues.getOhmsLabel(context, Rone.multFactor).short
        val R2 = moduleValues.calcMultFactor(r2)
        varValues[3] = R2.outputValue;  multFactor[3] = R2.multFactor
        varLabels[3]    = moduleValues.getOhmsLabel(context, R2.multFactor).long
        varLabels[6]   = moduleValues.getOhmsLabel(context, R2.multFactor).short
        return QuestionFragment.CalcNumbers(whichAns, whichQues, whichNotAns, varValues, multFactor, varLabels)
    }

    /**
     * Prints the reciprocal formula by spreading it across the four substitution placeholders. The
     * second carries the text 1 / (1 / with the first resistor, and the fourth carries 1 / with
     * the second resistor and the closing bracket. R1 6 and R2 12 therefore give a line of the
     * form 1 / (1 / 6 + 1 / 12).
     */
    fun showCalcParallelRes(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        var showResults = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // Do calculation and return results for each of the 3 questions that
        val varValues   = calcNumbers.varValues
        val mfctr = calcNumbers.multFactor
        val varLabels   = calcNumbers.varLabels
        // One varValue is the answer and the other two are the numbers already given in the question
        val calcVar = MutableList(4){""}
        calcVar[1] = (varValues[1] * pow(10, mfctr[1])).stringify()
        calcVar[2] = (varValues[2] * pow(10, mfctr[2])).stringify()
        calcVar[3] = (varValues[3] * pow(10, mfctr[3])).stringify()
        print(calcVar)
        when (calcNumbers.whichAns) {
            1 -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeR1),
                varValues[2].stringify(), varLabels[5],
                context.resources.getString(R.string.txtlblanswertypeR2),
                varValues[3].stringify(), varLabels[6],
                context.resources.getString(R.string.elformula_text_parallr1),
                context.resources.getString(R.string.txtlblanswertypeRt),
                "1 / (1 / " + calcVar[2], " + ", "1 / " + calcVar[3] + ")",
                context.resources.getString(R.string.txtlblanswertypeRt),
                varValues[1].stringify(), varLabels[4])
            // whichAns 2 prints R1 = 1 / (1 / Rt - 1 / R2), the reverse formula
            // getNumbersParallelRes used to set R1.
            2  -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeRt),
                varValues[1].stringify(), varLabels[4],
                context.resources.getString(R.string.txtlblanswertypeR2),
                varValues[3].stringify(), varLabels[6],
                context.resources.getString(R.string.elformula_text_parallr2),
                context.resources.getString(R.string.txtlblanswertypeR1),
                "1 / (1 / " + calcVar[1], " - ", "1 / " + calcVar[3] + ")",
                context.resources.getString(R.string.txtlblanswertypeR1),
                varValues[2].stringify(), varLabels[5])
            // whichAns 3 mirrors case 2 with the roles of R1 and R2 swapped.
            3  -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeRt), varValues[1].stringify(), varLabels[4],
                context.resources.getString(R.string.txtlblanswertypeR1), varValues[2].stringify(), varLabels[5],
                context.resources.getString(R.string.elformula_text_parallr3),
                context.resources.getString(R.string.txtlblanswertypeR2),
                "1 / (1 / " + calcVar[1], " - ", "1 / " + calcVar[2] + ")",
                context.resources.getString(R.string.txtlblanswertypeR2),
                varValues[3].stringify(), varLabels[6])
        }
        return showResults
    }

    /**
     * Charge, current and time question. Slot 1 holds the charge, 2 the current and 3 the time;
     * whichAns chooses the hidden one, and elcurrent1 to elcurrent3 supply the text.
     */
    fun getQuestionCurrent(context: Context): QuestionFragment.QuestionText {
        var questionText = ""
        var answerCheck  = ""
        var answerType   = ""
        var answerUnits  = ""
        // For each calculation generate a set of random numbers
        val calcNumbers = getNumbersCurrent(context)
        // Do calculation of answer and generate question text
        val q = QuestionFragment.QuestionText()
        print(calcNumbers.toString())
        val whichAns   = calcNumbers.whichAns
        val varValues  = calcNumbers.varValues
        val varLabels  = calcNumbers.varLabels
        when (whichAns) {
            1 -> {
                questionText = context.resources.getString(R.string.elcurrent1) + "\n\n" +
                        context.resources.getString(R.string.calculatechargeq)
                // For the charge, current and time from slots 2 and 3 are given, followed by the
                // charge's long label.
                questionText = String.format(questionText,
                    varValues[2].stringify(),varLabels[2],
                    varValues[3].stringify(),varLabels[3],varLabels[1])
                answerType   = context.resources.getString(R.string.txtlblanswertypeq)
                answerUnits   = varLabels[4]
                answerCheck = varValues[1].stringify() + " " + answerUnits
            }
            2 -> {
                questionText = context.resources.getString(R.string.elcurrent2) + "\n\n" +
                        context.resources.getString(R.string.calculatecurrentI)
                // For the current, charge and time are given.
                questionText = String.format(questionText,
                    varValues[1].stringify(),varLabels[1],
                    varValues[3].stringify(),varLabels[3],varLabels[2])
                answerType   = context.resources.getString(R.string.txtlblanswertypeI)
                answerUnits   = varLabels[5]
                answerCheck = varValues[2].stringify() + " " + answerUnits
            }
            3 -> {
                // Only the time prompt gets a full stop appended in code. Its format passes the
                // current before the charge, so the elcurrent3 template receives them in that
                // order.
                questionText = context.resources.getString(R.string.elcurrent3) + "\n\n" +
                        context.resources.getString(R.string.calculatetimet) + "."
                questionText = String.format(questionText,
                    varValues[2].stringify(),varLabels[2],
                    varValues[1].stringify(),varLabels[1],varLabels[3])
                answerType   = context.resources.getString(R.string.txtlblanswertypet)
                answerUnits   = varLabels[6]
                answerCheck = varValues[3].stringify() + " " + answerUnits
            }
        }
        // Resources elformula_text_current1 to elformula_text_current3 must exist for this lookup.
        val formulaText = context.resources.getString(context.resources.getIdentifier("elformula_text_current"+whichAns,
            "string", context.packageName))
        q.lblFormulaText      = formulaText
        q.lblQuestionText     = questionText
        q.lblAnswerCheck      = answerCheck
        q.lblAnswerType       = answerType
        q.lblAnswerUnits      = answerUnits
        q.calcNumbers   = calcNumbers
        return q
    }

    fun getNumbersCurrent(context: Context): QuestionFragment.CalcNumbers {
        // Generate 3 random numbers for calculating charge, current and time
        //     0 = default/empty, 1 = charge, 2 = amps, 3 = time
        val whichAns   = Random(System.nanoTime()).nextInt(1 + 2) + 1
        val whichQues  = Random(System.nanoTime()).nextInt(1 + 1) + 1
        val whichNotAns = 0
        val varValues  = MutableList(12){ 0.0 }
        val multFactor = MutableList(12){ 0 }
        val varLabels  = MutableList(22){ "" }
        // Generate random numbers for calculation
        val maxCharge  = 1 * 100;   val minCharge = -6 // exponent for base 10
        // The lower limits here are -6 rather than the positive limits of other topics. The same
        // -6 also sets the lowest allowed current, 10^-6 A, in the check below.
        val maxTime    = 1 * 100;    val minTime   = -6
        // Charge and time are drawn independently and are tied together only by the range loops
        // below.
        var charge  = moduleValues.getValue(maxCharge, minCharge) // charge in Coulombs - get value for charge
        var time    = moduleValues.getValue(maxTime, minTime) // time in seconds - get value for time
        // Adjust charge and time to keep the current within sensible limits
        if(charge / time < pow(10, minCharge)) {
            // Current too small: the charge is multiplied by 10 while under 10 C, otherwise the
            // time is divided by 10 while above 10^-6 s. For example, 2e-6 C over 80 s is 2.5e-8
            // A; two passes give 2e-4 C and 2.5e-6 A. Both tests cannot fail while the current is
            // too small, since 10 C over at most 10^-6 s is 10^7 A.
            while (charge / time < pow(10, minCharge)) {
                if (charge < 10.0) charge *= 10
                else if (time > pow(10, minCharge)) time /= 10
            }
        }
        else if(charge / time > pow(10, 4)) {
            // Current too large: the charge is divided by 10 while above 10^-4 C, otherwise the
            // time is multiplied by 10 while under 0.1 s. For example, 50 C in 1 ms is 50,000 A;
            // one pass gives 5000 A. Each step changes the current tenfold, so neither loop can
            // jump past the opposite limit.
            while (charge / time > pow(10, 4)) {
                if (charge > pow(10, -4)) charge /= 10
                else if (time < pow(10, -1)) time *= 10
            }
        }
        // The current is rounded before the settle step, so the question shows a rounded current.
        var current = moduleValues.roundWithLog((charge / time), 2)  //(amps)
        // Re-do calculations for charge and time with new time value
        val calc  = moduleValues.roundPyramidCalc(charge, current, time, whichAns)
        // The Triple is unpacked by position into charge, current and time, matching the order in
        // which they were passed.
        charge  = calc.first;  current = calc.second;  time  = calc.third
        // Gather answer data
        val charges = calcMultFactor(charge, charge > 1000.0)
        varValues[1] = charges.outputValue;  multFactor[1] = charges.multFactor
        varLabels[1]    = moduleValues.getCoulombsLabel(context, charges.multFactor).long
        varLabels[4]   = moduleValues.getCoulombsLabel(context, charges.multFactor).short
        // Current and time use the wrapper defaults: no bypass, rounding on and a forced factor of
        // 0.
        val ampy = calcMultFactor(current)
        varValues[2] = ampy.outputValue;  multFactor[2] = ampy.multFactor
        varLabels[2]    = moduleValues.getAmpsLabel(context, ampy.multFactor).long
        varLabels[5]   = moduleValues.getAmpsLabel(context, ampy.multFactor).short
        val time1 = calcMultFactor(time)
        varValues[3] = time1.outputValue;  multFactor[3] = time1.multFactor
        varLabels[3]    = moduleValues.getSecondsLabel(context, time1.multFactor).long
        varLabels[6]   = moduleValues.getSecondsLabel(context, time1.multFactor).short
        return QuestionFragment.CalcNumbers(whichAns, whichQues, whichNotAns, varValues, multFactor, varLabels)
    }

    fun showCalcCurrent(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        var showResults = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // Do calculation and return results for each of the 3 questions that
        val varValues   = calcNumbers.varValues
        val mfctr = calcNumbers.multFactor
        val varLabels   = calcNumbers.varLabels
        // One varValue is the answer and the other two are the numbers already given in the question
        val calcVar = MutableList(4){""}
        calcVar[1] = (varValues[1] * pow(10, mfctr[1])).stringify()
        calcVar[2] = (varValues[2] * pow(10, mfctr[2])).stringify()
        calcVar[3] = (varValues[3] * pow(10, mfctr[3])).stringify()
        print(calcVar)
        when (calcNumbers.whichAns) {
            1 -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeI),
                varValues[2].stringify(), varLabels[5],
                context.resources.getString(R.string.txtlblanswertypet),
                varValues[3].stringify(), varLabels[6],
                context.resources.getString(R.string.elformula_text_current1),
                context.resources.getString(R.string.txtlblanswertypeq),calcVar[2]," x ",
                calcVar[3], context.resources.getString(R.string.txtlblanswertypeq),
                varValues[1].stringify(), varLabels[4])
            2  -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeq),
                varValues[1].stringify(), varLabels[4],
                context.resources.getString(R.string.txtlblanswertypet),
                varValues[3].stringify(), varLabels[6],
                context.resources.getString(R.string.elformula_text_current2),
                context.resources.getString(R.string.txtlblanswertypeI), calcVar[1], " / ", calcVar[3],
                context.resources.getString(R.string.txtlblanswertypeI),
                varValues[2].stringify(), varLabels[5])
            3  -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeI), varValues[2].stringify(), varLabels[5],
                context.resources.getString(R.string.txtlblanswertypeq), varValues[1].stringify(), varLabels[4],
                context.resources.getString(R.string.elformula_text_current3),
                context.resources.getString(R.string.txtlblanswertypet), calcVar[1], " / ", calcVar[2],
                context.resources.getString(R.string.txtlblanswertypet),
                varValues[3].stringify(), varLabels[6])
        }
        return showResults
    }

    fun getQuestionPower(context: Context): QuestionFragment.QuestionText {
        var questionText = ""
        var answerCheck = ""
        var answerType = ""
        var answerUnits = ""
        // For each calculation generate a set of random numbers
        val calcNumbers = getNumbersPower(context)
        // Do calculation of answer and generate question text
        val q = QuestionFragment.QuestionText()
        print(calcNumbers.toString())
        val whichAns = calcNumbers.whichAns
        val whichNotAns = calcNumbers.whichNotAns
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        when (whichAns) {
            1 -> {
                // whichNotAns 1 to 3 gives power and resistance (elpower1); 4 to 6 gives power and
                // current (elpower5).
                if (whichNotAns < 4) {
                    questionText = context.resources.getString(R.string.elpower1) + "\n\n" +
                            context.resources.getString(R.string.calculatesupplyvoltageVin)
                    // Power comes from slot 4 with long label 7, resistance from slot 3, and
                    // voltage's long label comes last.
                    questionText = String.format(questionText,
                        varValues[4].stringify(), varLabels[7],
                        varValues[3].stringify(), varLabels[3], varLabels[1])
                }
                else {
                    questionText = context.resources.getString(R.string.elpower5) + "\n\n" +
                            context.resources.getString(R.string.calculatesupplyvoltageVin)
                    // Here current from slot 2 replaces resistance as the second known.
                    questionText = String.format(questionText,
                        varValues[4].stringify(),varLabels[7],
                        varValues[2].stringify(),varLabels[2],varLabels[1])
                }
                answerType = context.resources.getString(R.string.txtlblanswertypeV)
                answerUnits = varLabels[4]
                answerCheck = varValues[1].stringify() + " " + answerUnits
            }
            2 -> {
                // For current: 1 to 3 gives voltage and power, 4 to 6 gives resistance and power.
                if (whichNotAns < 4) {
                    questionText = context.resources.getString(R.string.elpower2) + "\n\n" +
                            context.resources.getString(R.string.calculatesupplycurrentIin)
                    questionText = String.format(questionText,
                        varValues[1].stringify(), varLabels[1],
                        varValues[4].stringify(), varLabels[7], varLabels[2])
                } else {
                    questionText = context.resources.getString(R.string.elpower6) + "\n\n" +
                            context.resources.getString(R.string.calculatesupplycurrentIin)
                    questionText = String.format(questionText,
                        varValues[3].stringify(), varLabels[3],
                        varValues[4].stringify(), varLabels[7], varLabels[2])
                }
                answerType = context.resources.getString(R.string.txtlblanswertypeI)
                answerUnits = varLabels[5]
                answerCheck = varValues[2].stringify() + " " + answerUnits
            }
            3 -> {
                // For resistance: 1 to 3 gives voltage and power, 4 to 6 gives current and power.
                if (whichNotAns < 4) {
                    questionText = context.resources.getString(R.string.elpower3) + "\n\n" +
                            context.resources.getString(R.string.calculatecircuitresistanceRin)
                    questionText = String.format(questionText,
                        varValues[1].stringify(), varLabels[1],
                        varValues[4].stringify(), varLabels[7], varLabels[3])
                } else {
                    questionText = context.resources.getString(R.string.elpower7) + "\n\n" +
                            context.resources.getString(R.string.calculatecircuitresistanceRin)
                    questionText = String.format(questionText,
                        varValues[2].stringify(), varLabels[2],
                        varValues[4].stringify(), varLabels[7], varLabels[3])
                }
                answerType = context.resources.getString(R.string.txtlblanswertypeR)
                answerUnits = varLabels[6]
                answerCheck = varValues[3].stringify() + " " + answerUnits
            }
            4 -> {
                if (whichNotAns < 3) {
                    questionText = context.resources.getString(R.string.elpower4) + "\n\n" +
                            context.resources.getString(R.string.calculatepowerP)
                    // Voltage and current from slots 1 and 2 are the knowns.
                    questionText = String.format(questionText,
                        varValues[1].stringify(),varLabels[1],
                        varValues[2].stringify(),varLabels[2],varLabels[8])
                }
                else if (whichNotAns > 4) {
                    questionText = context.resources.getString(R.string.elpower8) + "\n\n" +
                            context.resources.getString(R.string.calculatepowerP)
                    // Current and resistance from slots 2 and 3 are the knowns.
                    questionText = String.format(questionText,
                        varValues[2].stringify(),varLabels[2],
                        varValues[3].stringify(),varLabels[3],varLabels[8])
                }
                else {
                    questionText = context.resources.getString(R.string.elpower9) + "\n\n" +
                            context.resources.getString(R.string.calculatepowerP)
                    // Voltage and resistance from slots 1 and 3 are the knowns.
                    questionText = String.format(questionText,
                        varValues[1].stringify(),varLabels[1],
                        varValues[3].stringify(),varLabels[3],varLabels[8])
                }
                answerType = context.resources.getString(R.string.txtlblanswertypeP)
                answerUnits = varLabels[8]
                answerCheck = varValues[4].stringify() + " " + answerUnits
            }
        }
        val formulaText =
            if (whichAns == 1)
                if (whichNotAns < 4)
                    context.resources.getString(R.string.elformula_text_power5)
                else
                    context.resources.getString(R.string.elformula_text_power2)
            else if (whichAns == 2)
                if (whichNotAns < 4)
                    context.resources.getString(R.string.elformula_text_power3)
                else
                    context.resources.getString(R.string.elformula_text_power8)
            else if (whichAns == 3)
                if (whichNotAns < 4)
                    context.resources.getString(R.string.elformula_text_power6)
                else
                    context.resources.getString(R.string.elformula_text_power9)
            else if (whichAns == 4)
                if (whichNotAns < 3)
                    context.resources.getString(R.string.elformula_text_power1)
                else if (whichNotAns > 4)
                    context.resources.getString(R.string.elformula_text_power7)
                else
                    context.resources.getString(R.string.elformula_text_power4)
            else // default
                context.resources.getString(R.string.elformula_text)

        q.lblFormulaText = formulaText
        q.lblQuestionText = questionText
        q.lblAnswerCheck = answerCheck
        q.lblAnswerType = answerType
        q.lblAnswerUnits = answerUnits
        q.calcNumbers = calcNumbers
        return q
    }

    fun getNumbersPower(context: Context): QuestionFragment.CalcNumbers {
        // Generate 3 random numbers for calculating voltage, current and resistance
        //     0 = default/empty, 1 = volts, 2 = amps, 3 = ohms
        val whichAns = Random(System.nanoTime()).nextInt(1 + 3) + 1
        val whichQues = Random(System.nanoTime()).nextInt(1 + 1) + 1
        val whichNotAns = Random(System.nanoTime()).nextInt(1 + 5) + 1
        val varValues = MutableList(12) { 0.0 }
        val multFactor = MutableList(12) { 0 }
        val varLabels = MutableList(22) { "" }
        // Generate random numbers for calculation
        val maxVolts = 1 * 100;   val minVolts = 1 * 3
        val maxOhms = 1 * 100;    val minOhms = 1 * 3
        // Volts pass the same extra argument 2 to getValue as in the Ohm's-law draw.
        var volts = moduleValues.getValue(maxVolts, minVolts, 2)  // Voltage in (V)
        var ohms = moduleValues.getValue(maxOhms, minOhms)  // Resistance in (Ohms)
        var amps = volts / ohms  // Current in (A)
        // Raise the voltage or lower the resistance until the current is at least 1 mA
        while (amps < 0.001) {
            // Same current floor as the Ohm's-law draw: volts go up tenfold below 10 V, otherwise
            // ohms go down tenfold above 1000.
            if (volts < 10) volts *= 10
            else if (ohms > 1000) ohms /= 10
            amps = volts / ohms
        }
        amps = roundWithLog(amps, 2)
        ohms = roundWithLog((volts / amps), 2)
        var watts = roundWithLog(((volts * amps) + (pow(volts, 2) / ohms) + (pow(amps, 2) * ohms)) / 3, 2)  // Power in (Watts)
        // The unknown is recomputed from the pair the question will show, using the formula the
        // solution prints. For example, whichAns 1 with whichNotAns 2 gives V = sqrt(36 x 4) = 12
        // before rounding.
        when (whichAns) {
            1 -> if (whichNotAns < 4) volts = roundWithLog(sqrt(watts * ohms), 2)
            else             volts = roundWithLog((watts / amps), 2)
            2 -> if (whichNotAns < 4) amps  = roundWithLog((watts / volts), 2)
            else             amps = roundWithLog(sqrt((watts / ohms)), 2)
            3 -> if (whichNotAns < 4) ohms  = roundWithLog(volts * volts / watts, 2)
            else             ohms = roundWithLog((watts / (amps * amps)), 2)
            4 -> watts = if (whichNotAns < 3) roundWithLog(volts * amps, 2)
            else if (whichNotAns > 4) roundWithLog(amps * amps * ohms, 2)
            else roundWithLog(volts * volts / ohms, 2)
        }
        // Gather answer data
        val Vs = calcMultFactor(volts)
        // Slots 1 to 3 follow the Ohm's-law layout, and power adds slot 4 for its value and
        // factor.
        varValues[1] = Vs.outputValue; multFactor[1] = Vs.multFactor
        varLabels[1] = moduleValues.getVoltsLabel(context, Vs.multFactor).long
        varLabels[4] = moduleValues.getVoltsLabel(context, Vs.multFactor).short
        val Is = calcMultFactor(amps)
        varValues[2] = Is.outputValue; multFactor[2] = Is.multFactor
        varLabels[2] = moduleValues.getAmpsLabel(context, Is.multFactor).long
        varLabels[5] = moduleValues.getAmpsLabel(context, Is.multFactor).short
        val ohs = calcMultFactor(ohms)
        varValues[3] = ohs.outputValue; multFactor[3] = ohs.multFactor
        varLabels[3] = moduleValues.getOhmsLabel(context, ohs.multFactor).long
        varLabels[6] = moduleValues.getOhmsLabel(context, ohs.multFactor).short
        val watZ = calcMultFactor(watts)
        varValues[4] = watZ.outputValue;  multFactor[4] = watZ.multFactor
        varLabels[7]    = moduleValues.getWattsLabel(context, watZ.multFactor).long
        varLabels[8]   = moduleValues.getWattsLabel(context, watZ.multFactor).short
        return QuestionFragment.CalcNumbers(whichAns, whichQues, whichNotAns, varValues, multFactor, varLabels)
    }

    /**
     * Eight solution layouts, keyed on whichAns and whichNotAns with the same thresholds as
     * getQuestionPower; calcVar has five entries because power uses slot 4. A square root is
     * written by putting the root sign and an opening bracket before the first operand and a
     * closing bracket after the second. A square appends a superscript two to its operand.
     */
    fun showCalcPower(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        var showResults = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // Do calculation and return results for each of the 3 questions that
        val varValues   = calcNumbers.varValues
        val multFactor  = calcNumbers.multFactor
        val varLabels   = calcNumbers.varLabels
        // One varValue is the answer and the other two are the numbers already given in the question
        val calcVar       = MutableList(5){""}
        // All four values are scaled back by 10 to their factor before substitution.
        calcVar[1] = (varValues[1] * pow(10, multFactor[1])).stringify()
        calcVar[2] = (varValues[2] * pow(10, multFactor[2])).stringify()
        calcVar[3] = (varValues[3] * pow(10, multFactor[3])).stringify()
        calcVar[4] = (varValues[4] * pow(10, multFactor[4])).stringify()
        print(calcVar)
        when (calcNumbers.whichAns) {
            1 ->
                // Calculate voltage
                if (calcNumbers.whichNotAns < 4) showResults = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeP),
                    varValues[4].stringify(), varLabels[8],
                    context.resources.getString(R.string.txtlblanswertypeR),
                    varValues[3].stringify(), varLabels[6],
                    context.resources.getString(R.string.elformula_text_power5),
                    context.resources.getString(R.string.txtlblanswertypeV),"\u221a (" + calcVar[4],
                    " x ", calcVar[3] + ")",
                    context.resources.getString(R.string.txtlblanswertypeV),
                    varValues[1].stringify(), varLabels[4])
                else showResults = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeP),
                    varValues[4].stringify(), varLabels[8],
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(), varLabels[5],
                    context.resources.getString(R.string.elformula_text_power2),
                    context.resources.getString(R.string.txtlblanswertypeV),calcVar[4]," / ",calcVar[2],
                    context.resources.getString(R.string.txtlblanswertypeV),
                    varValues[1].stringify(), varLabels[4])
            // Current: P / V, or root of (P / R).
            2  ->
                // Calculate current
                if (calcNumbers.whichNotAns < 4) showResults = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeV),
                    varValues[1].stringify(), varLabels[4],
                    context.resources.getString(R.string.txtlblanswertypeP),
                    varValues[4].stringify(), varLabels[8],
                    context.resources.getString(R.string.elformula_text_power3),
                    context.resources.getString(R.string.txtlblanswertypeI),calcVar[4]," / ",calcVar[1],
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(), varLabels[5])
                else showResults = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeR),
                    varValues[3].stringify(), varLabels[6],
                    context.resources.getString(R.string.txtlblanswertypeP),
                    varValues[4].stringify(), varLabels[8],
                    context.resources.getString(R.string.elformula_text_power8),
                    context.resources.getString(R.string.txtlblanswertypeI),"\u221a (" + calcVar[4],
                    " / ",calcVar[3] + ")",
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(), varLabels[5])
            3  ->
                // Calculate resistance
                if (calcNumbers.whichNotAns < 4) showResults = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeV),
                    varValues[1].stringify(), varLabels[4],
                    context.resources.getString(R.string.txtlblanswertypeP),
                    varValues[4].stringify(), varLabels[8],
                    context.resources.getString(R.string.elformula_text_power6),
                    context.resources.getString(R.string.txtlblanswertypeR),calcVar[1] + "\u00B2",
                    " / ",calcVar[4],
                    context.resources.getString(R.string.txtlblanswertypeR),
                    varValues[3].stringify(), varLabels[6])
                else showResults = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(), varLabels[5],
                    context.resources.getString(R.string.txtlblanswertypeP),
                    varValues[4].stringify(), varLabels[8],
                    context.resources.getString(R.string.elformula_text_power9),
                    context.resources.getString(R.string.txtlblanswertypeR),
                    calcVar[4]," / ",calcVar[2] + "\u00B2",
                    context.resources.getString(R.string.txtlblanswertypeR),
                    varValues[3].stringify(), varLabels[6])
            4  ->
                // Calculate power
                if (calcNumbers.whichNotAns < 3) showResults = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeV),
                    varValues[1].stringify(), varLabels[4],
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(), varLabels[5],
                    context.resources.getString(R.string.elformula_text_power1),
                    context.resources.getString(R.string.txtlblanswertypeP),
                    calcVar[1]," x ",calcVar[2],
                    context.resources.getString(R.string.txtlblanswertypeP),
                    varValues[4].stringify(), varLabels[8])
                else if (calcNumbers.whichNotAns > 4) showResults = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(), varLabels[5],
                    context.resources.getString(R.string.txtlblanswertypeR),
                    varValues[3].stringify(), varLabels[6],
                    context.resources.getString(R.string.elformula_text_power7),
                    context.resources.getString(R.string.txtlblanswertypeP),
                    calcVar[2] + "\u00B2"," x ",calcVar[3],
                    context.resources.getString(R.string.txtlblanswertypeP),
                    varValues[4].stringify(), varLabels[8])
                else showResults = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeV),
                    varValues[1].stringify(), varLabels[4],
                    context.resources.getString(R.string.txtlblanswertypeR),
                    varValues[3].stringify(), varLabels[6],
                    context.resources.getString(R.string.elformula_text_power4),
                    context.resources.getString(R.string.txtlblanswertypeP),
                    calcVar[1] + "\u00B2"," / ",calcVar[3],
                    context.resources.getString(R.string.txtlblanswertypeP),
                    varValues[4].stringify(), varLabels[8])
        }
        return showResults

    }

    /**
     * Capacitor charge question: slot 1 holds the charge, 2 the capacitance and 3 the voltage,
     * with whichAns hiding one of them and elcharge1 to elcharge3 supplying the text.
     */
    fun getQuestionElectricCharge(context: Context): QuestionFragment.QuestionText {
        var questionText = ""
        var answerCheck  = ""
        var answerType   = ""
        var answerUnits  = ""
        // For each calculation generate a set of random numbers
        val calcNumbers = getNumbersElectricCharge(context)
        // Do calculation of answer and generate question text
        val q = QuestionFragment.QuestionText()
        print(calcNumbers.toString())
        val whichAns   = calcNumbers.whichAns
        val varValues  = calcNumbers.varValues
        val varLabels  = calcNumbers.varLabels
        when (whichAns) {
            1 -> {
                questionText = context.resources.getString(R.string.elcharge1) + "\n\n" +
                        context.resources.getString(R.string.calculatechargeq)
                // For the charge, voltage from slot 3 and capacitance from slot 2 are given, in
                // that order.
                questionText = String.format(questionText,
                    varValues[3].stringify(),varLabels[3],
                    varValues[2].stringify(),varLabels[2],varLabels[1])
                answerType   = context.resources.getString(R.string.txtlblanswertypeq)
                answerUnits   = varLabels[4]
                answerCheck = varValues[1].stringify() + " " + answerUnits
            }
            2 -> {
                questionText = context.resources.getString(R.string.elcharge2) + "\n\n" +
                        context.resources.getString(R.string.calculatecapacitanceC)
                // For the capacitance, voltage and then charge are given.
                questionText = String.format(questionText,
                    varValues[3].stringify(),varLabels[3],
                    varValues[1].stringify(),varLabels[1],varLabels[2])
                answerType   = context.resources.getString(R.string.txtlblanswertypeC)
                answerUnits   = varLabels[5]
                answerCheck = varValues[2].stringify() + " " + answerUnits
            }
            3 -> {
                questionText = context.resources.getString(R.string.elcharge3) + "\n\n" +
                        context.resources.getString(R.string.calculatevoltageV)
                // For the voltage, charge and then capacitance are given.
                questionText = String.format(questionText,
                    varValues[1].stringify(),varLabels[1],
                    varValues[2].stringify(),varLabels[2],varLabels[3])
                answerType   = context.resources.getString(R.string.txtlblanswertypeV)
                answerUnits  = varLabels[6]
                answerCheck  = varValues[3].stringify() + " " + answerUnits
            }
        }
        // Resources elformula_text_elecchg1 to elformula_text_elecchg3 must exist for this lookup.
        val formulaText = context.resources.getString(context.resources.getIdentifier("elformula_text_elecchg"+whichAns,
            "string", context.packageName))
        q.lblFormulaText      = formulaText
        q.lblQuestionText     = questionText
        q.lblAnswerCheck      = answerCheck
        q.lblAnswerType       = answerType
        q.lblAnswerUnits      = answerUnits
        q.calcNumbers   = calcNumbers
        return q
    }

    /**
     * Follows the current topic with capacitance in place of time. The voltage, charge over
     * farads, is pulled into 10^-6 to 10^4 V and rounded with setting 3. roundPyramidCalc then
     * settles the trio, passed in q = C x V order.
     */
    fun getNumbersElectricCharge(context: Context): QuestionFragment.CalcNumbers {
        // Generate 3 random numbers for calculating charge, capacitance and voltage
        //     0 = default/empty, 1 = coulombs/charge, 2 = Farads, 3 = volts
        val whichAns   = Random(System.nanoTime()).nextInt(1 + 2) + 1
        val whichQues  = Random(System.nanoTime()).nextInt(1 + 1) + 1
        val whichNotAns = 0
        val varValues  = MutableList(12){ 0.0 }
        val multFactor = MutableList(12){ 0 }
        val varLabels  = MutableList(22){ "" }
        // Generate random numbers for calculation
        val maxCharge = 1 * 100;    val minCharge = -6 // exponent for base 10
        // Capacitance gets a lower limit of -9, against -6 for charge. The checks below still use
        // the charge limit, 10^-6, both for the lowest voltage and for the farad threshold.
        val maxFarad = 1 * 100;    val minFarad = -9
        var charge = moduleValues.getValue(maxCharge, minCharge)  // charge in Coulombs
        var farads = moduleValues.getValue(maxFarad , minFarad)  // capacitance in farads
        // Adjust charge and farads to keep the voltage within sensible limits
        if(charge / farads < pow(10, minCharge)) {
            // Voltage too low: the charge is multiplied by 10 under 10 C, otherwise the farads are
            // divided by 10 above 10^-6 F. For example, 5e-6 C on 20 F is 2.5e-7 V; one pass gives
            // 5e-5 C and 2.5e-6 V.
            while (charge / farads < pow(10, minCharge)) {
                if (charge < 10.0) charge *= 10
                else if (farads > pow(10, minCharge)) farads /= 10
            }
        }
        else if(charge / farads > pow(10, 4)) {
            // Voltage too high: the charge is divided by 10 above 10^-4 C, otherwise the farads
            // are multiplied by 10 below 0.1 F. For example, 0.02 C on 10^-7 F is 2e5 V; two
            // passes give 2e-4 C and 2000 V.
            while (charge / farads > pow(10, 4)) {
                if (charge > pow(10, -4)) charge /= 10
                else if (farads < pow(10, -1)) farads *= 10
            }
        }
        // Rounded with setting 3 here, one more than the 2 used for the current in the current
        // topic.
        var volts  = roundWithLog((charge / farads), 3)  // Voltage (V)
        // Complete calculations for charge, capacitance and voltage
        val calc = moduleValues.roundPyramidCalc(charge, farads, volts, whichAns)
        // The Triple is unpacked by position in the q, C, V order in which it was passed.
        charge = calc.first;  farads = calc.second;  volts  = calc.third
        // Gather answer data
        val coulomb = calcMultFactor(charge)
        // Charge gets coulomb labels, capacitance farad labels and voltage volt labels. Unlike the
        // current topic, no bypass flag is passed for large charges.
        varValues[1] = coulomb.outputValue;  multFactor[1] = coulomb.multFactor
        varLabels[1]    = moduleValues.getCoulombsLabel(context, coulomb.multFactor).long
        varLabels[4]   = moduleValues.getCoulombsLabel(context, coulomb.multFactor).short
        val farad = calcMultFactor(farads)
        varValues[2] = farad.outputValue;  multFactor[2] = farad.multFactor
        varLabels[2]    = moduleValues.getFaradsLabel(context, farad.multFactor).long
        varLabels[5]   = moduleValues.getFaradsLabel(context, farad.multFactor).short
        val voltz = calcMultFactor(volts)
        varValues[3] = voltz.outputValue;  multFactor[3] = voltz.multFactor
        varLabels[3]    = moduleValues.getVoltsLabel(context, voltz.multFactor).long
        varLabels[6]   = moduleValues.getVoltsLabel(context, voltz.multFactor).short
        return QuestionFragment.CalcNumbers(whichAns, whichQues, whichNotAns, varValues, multFactor, varLabels)
    }

    /**
     * whichAns 1 prints q = C x V, 2 prints C = q / V, and 3 prints V = q / C. Each operand is
     * scaled back by 10 to its factor, so a capacitance shown as 4.7 with factor -6 is substituted
     * as 4.7 x 10^-6.
     */
    fun showCalcElectricCharge(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        var showResults = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // Do calculation and return results for each of the 3 questions that
        val varValues   = calcNumbers.varValues
        val mfctr = calcNumbers.multFactor
        val varLabels   = calcNumbers.varLabels
        // One varValue is the answer and the other two are the numbers already given in the question
        val calcVar   = MutableList(4){""}
        calcVar[1] = (varValues[1] * pow(10, mfctr[1])).stringify()
        calcVar[2] = (varValues[2] * pow(10, mfctr[2])).stringify()
        calcVar[3] = (varValues[3] * pow(10, mfctr[3])).stringify()
        print(calcVar)
        val whichAns = calcNumbers.whichAns
        when (whichAns) {
            1 -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeV),
                varValues[3].stringify(), varLabels[6],
                context.resources.getString(R.string.txtlblanswertypeC),
                varValues[2].stringify(), varLabels[5],
                context.resources.getString(R.string.elformula_text_elecchg1),
                context.resources.getString(R.string.txtlblanswertypeq),
                calcVar[2]," x ",calcVar[3],
                context.resources.getString(R.string.txtlblanswertypeq),
                varValues[1].stringify(), varLabels[4])
            2  -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeV),
                varValues[3].stringify(), varLabels[6],
                context.resources.getString(R.string.txtlblanswertypeq),
                varValues[1].stringify(), varLabels[4],
                context.resources.getString(R.string.elformula_text_elecchg2),
                context.resources.getString(R.string.txtlblanswertypeC),
                calcVar[1]," / ",calcVar[3],
                context.resources.getString(R.string.txtlblanswertypeC),
                varValues[2].stringify(), varLabels[5])
            3  -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeq), varValues[1].stringify(), varLabels[4],
                context.resources.getString(R.string.txtlblanswertypeC), varValues[2].stringify(), varLabels[5],
                context.resources.getString(R.string.elformula_text_elecchg3),
                context.resources.getString(R.string.txtlblanswertypeV),calcVar[1]," / ",calcVar[2],
                context.resources.getString(R.string.txtlblanswertypeV),
                varValues[3].stringify(), varLabels[6])
        }
        return showResults
    }

    /**
     * Transformer question with four unknowns: 1 secondary voltage Vs, 2 primary voltage Vp, 3
     * secondary turns Ns, 4 primary turns Np, stored in slots 1 to 4. Each case passes the three
     * knowns as value and long-label pairs, with text from eltransturns1 to eltransturns4.
     */
    fun getQuestionTransTurns(context: Context): QuestionFragment.QuestionText {
        var questionText = ""
        var answerCheck  = ""
        var answerType   = ""
        var answerUnits  = ""
        // For each calculation generate a set of random numbers
        val calcNumbers = getNumbersTransTurns(context)
        // Do calculation of answer and generate question text
        val q = QuestionFragment.QuestionText()
        print(calcNumbers.toString())
        val whichAns   = calcNumbers.whichAns
        val varValues  = calcNumbers.varValues
        val varLabels  = calcNumbers.varLabels
        val whichQues  = calcNumbers.whichQues
        when (whichAns) {
            1 -> {
                questionText = context.resources.getString(R.string.eltransturns1) + "\n\n" +
                        context.resources.getString(R.string.calculatevoltageVs)
                // Case 1 passes Vp, Ns and Np with their long labels, then the long label of Vs.
                questionText = String.format(questionText,
                    varValues[2].stringify(),varLabels[2],
                    varValues[3].stringify(),varLabels[3],
                    varValues[4].stringify(),varLabels[7],varLabels[1])
                answerType   = context.resources.getString(R.string.txtlblanswertypeVs)
                answerUnits   = varLabels[4]
                answerCheck = varValues[1].stringify() + " " + answerUnits
            }
            2 -> {
                questionText = context.resources.getString(R.string.eltransturns2) + "\n\n" +
                        context.resources.getString(R.string.calculatevoltageVp)
                // Case 2 passes Vs, Ns and Np, then the long label of Vp.
                questionText = String.format(questionText,
                    varValues[1].stringify(),varLabels[1],
                    varValues[3].stringify(),varLabels[3],
                    varValues[4].stringify(),varLabels[7],varLabels[2])
                answerType   = context.resources.getString(R.string.txtlblanswertypeVp)
                answerUnits   = varLabels[5]
                answerCheck = varValues[2].stringify() + " " + answerUnits
            }
            3 -> {
                questionText = context.resources.getString(R.string.eltransturns3) + "\n\n" +
                        context.resources.getString(R.string.calculateturnsNs)
                // Case 3 passes Vs, Vp and Np; no label for the unknown follows.
                questionText = String.format(questionText,
                    varValues[1].stringify(),varLabels[1],
                    varValues[2].stringify(),varLabels[2],
                    varValues[4].stringify(),varLabels[7])
                answerType   = context.resources.getString(R.string.txtlblanswertypeNs)
                answerUnits  = varLabels[6]
                answerCheck  = varValues[3].stringify() + " " + answerUnits
            }
            4 -> {
                questionText = context.resources.getString(R.string.eltransturns4) + "\n\n" +
                        context.resources.getString(R.string.calculateturnsNp)
                // Case 4 passes Vs, Vp and Ns.
                questionText = String.format(questionText,
                    varValues[1].stringify(),varLabels[1],
                    varValues[2].stringify(),varLabels[2],
                    varValues[3].stringify(),varLabels[3])
                answerType   = context.resources.getString(R.string.txtlblanswertypeNp)
                answerUnits  = varLabels[6]
                answerCheck  = varValues[4].stringify() + " " + answerUnits
            }
        }
        // Resources elformula_text_transf1 to elformula_text_transf4 must exist for this lookup.
        val formulaText = context.resources.getString(context.resources.getIdentifier("elformula_text_transf"+whichAns,
            "string", context.packageName))
        q.lblFormulaText      = formulaText
        q.lblQuestionText     = questionText
        q.lblAnswerCheck      = answerCheck
        q.lblAnswerType       = answerType
        q.lblAnswerUnits      = answerUnits
        q.calcNumbers   = calcNumbers
        return q
    }

    /**
     * Draws primary and secondary turns and a primary voltage and derives Vs = Vp x Ns / Np,
     * rescaling while Vs exceeds 10^6 V. It then recomputes the chosen unknown from the other
     * three. Turn counts are split with the bypass flag set, and their labels come from
     * getTurnsLabel.
     */
    fun getNumbersTransTurns(context: Context): QuestionFragment.CalcNumbers {
        // Generate random numbers for calculating transformer voltages and turns
        //     0 = default/empty, 1 = Vs, 2 = Vp, 3 = Ns, 4 = Np
        val whichAns = Random(System.nanoTime()).nextInt(1 + 3) + 1
        val whichQues = Random(System.nanoTime()).nextInt(1 + 1) + 1
        val whichNotAns = 0
        val varValues = MutableList(12) { 0.0 }
        val multFactor = MutableList(12) { 0 }
        val varLabels = MutableList(22) { "" }
        // Generate random numbers for calculation
        // Max and Min limits for values
        val maxTurns = 1 * 100; val minTurns = 1 * 3
        val maxVolts = 1 * 100; val minVolts = 1 * 3
        // Get random number of turns
        var Np = moduleValues.getValue(maxTurns, minTurns)
        // Np and Ns are drawn separately from the same range, so the derived Vs can come out above
        // or below Vp.
        var Ns = moduleValues.getValue(maxTurns, minTurns)
        var Vp = moduleValues.getValue(maxVolts, minVolts) // Get Vp
        // Adjust calculations to keep silly numbers from occuring
        var Vs = Vp * Ns / Np
        // While Vs exceeds 10^6 V, one of Ns, Np or Vp is changed tenfold, with the first matching
        // test winning. Vs is recomputed at the end of each pass.
        if (Vs > pow(10, 6)) {
            while (Vs > pow(10, 6)) {
                if (Ns > pow(10, 4)) Ns /= 10
                else if (Np > pow(10, 4)) Np /= 10
                else if (Np < pow(10, 4)) Np *= 10
                else if (Vp < pow(10, 4)) Vp *= 10
                Vs = Vp * Ns / Np
            }
        }
        // Vs is rounded with setting 3 before it serves as a known in the back-calculations below.
        Vs  = roundWithLog(Vs, 3)
        // Finish calculations using known values as a setup
        when (whichAns) {
            // Each branch recomputes only the hidden quantity from the ratio Vs / Vp = Ns / Np.
            // For example, Vp 240, Np 100 and Ns 5 give Vs 12, and for whichAns 2, Vp = 12 / 5 x
            // 100 = 240.
            1 -> Vs = roundWithLog(Vp * Ns / Np, 2)
            2 -> Vp = roundWithLog(Vs / Ns * Np, 2)
            3 -> Ns = roundWithLog(Vs / Vp * Np, 2)
            // Np = Ns / Vs x Vp; for example, 5 / 12 x 240 = 100.
            4 -> Np = roundWithLog(Ns / Vs * Vp, 2)
        }
        // Gather answer data
        val vs = calcMultFactor(Vs)
        varValues[1] = vs.outputValue;  multFactor[1] = vs.multFactor
        varLabels[1]    = moduleValues.getVoltsLabel(context, vs.multFactor).long
        varLabels[4]   = moduleValues.getVoltsLabel(context, vs.multFactor).short
        val vp = calcMultFactor(Vp)
        varValues[2] = vp.outputValue;  multFactor[2] = vp.multFactor
        varLabels[2]    = moduleValues.getVoltsLabel(context, vp.multFactor).long
        varLabels[5]   = moduleValues.getVoltsLabel(context, vp.multFactor).short
        // Turn counts pass bypass as true, unlike the voltages. showCalcTransTurns prints their
        // shown values directly rather than scaling by the factor.
        val ns = calcMultFactor(Ns, true)
        varValues[3] = ns.outputValue;  multFactor[3] = ns.multFactor
        varLabels[3]    = moduleValues.getTurnsLabel(context, ns.multFactor).long
        varLabels[6]   = moduleValues.getTurnsLabel(context, ns.multFactor).short
        val np = calcMultFactor(Np, true)
        varValues[4] = np.outputValue;  multFactor[4] = np.multFactor
        varLabels[7]    = moduleValues.getTurnsLabel(context, np.multFactor).long
        varLabels[8]   = moduleValues.getTurnsLabel(context, np.multFactor).short
        return QuestionFragment.CalcNumbers(whichAns, whichQues, whichNotAns, varValues, multFactor, varLabels)
    }

    /**
     * Transformer solutions use a longer template: three given lines, the formula, a six-part
     * substitution (symbol, operand, operator, operand, operator, operand) and the result,
     * nineteen arguments in all. Voltages are scaled back by 10 to their factor.
     */
    fun showCalcTransTurns(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        var showResults = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        // Do calculation and return results for each of the 4 questions
        val varValues   = calcNumbers.varValues
        val mfctr = calcNumbers.multFactor
        val varLabels   = calcNumbers.varLabels
        // Voltages are scaled by their multiplication factor, turns are shown as they are
        val calcVar        = MutableList(5){""}
        calcVar[1] = (varValues[1] * pow(10, mfctr[1])).stringify()
        calcVar[2] = (varValues[2] * pow(10, mfctr[2])).stringify()
        calcVar[3] = varValues[3].stringify()
        calcVar[4] = varValues[4].stringify()
        print(calcVar)
        val whichAns = calcNumbers.whichAns
        when (whichAns) {
            // whichAns 1: Vs = Vp x Ns / Np.
            1 -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeVp),
                varValues[2].stringify(), varLabels[5],
                context.resources.getString(R.string.txtlblanswertypeNs),
                varValues[3].stringify(), varLabels[6],
                context.resources.getString(R.string.txtlblanswertypeNp),
                varValues[4].stringify(), varLabels[8],
                context.resources.getString(R.string.elformula_text_transf1),
                context.resources.getString(R.string.txtlblanswertypeVs),
                calcVar[2]," x ",varValues[3].stringify()," / ",varValues[4].stringify(),
                context.resources.getString(R.string.txtlblanswertypeVs),
                varValues[1].stringify(), varLabels[4])
            // whichAns 2: Vp = Vs x Np / Ns.
            2  -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeVs),
                varValues[1].stringify(), varLabels[4],
                context.resources.getString(R.string.txtlblanswertypeNs),
                varValues[3].stringify(), varLabels[6],
                context.resources.getString(R.string.txtlblanswertypeNp),
                varValues[4].stringify(), varLabels[8],
                context.resources.getString(R.string.elformula_text_transf2),
                context.resources.getString(R.string.txtlblanswertypeVp),
                calcVar[1]," x ",
                varValues[4].stringify()," / ",
                varValues[3].stringify(), context.resources.getString(R.string.txtlblanswertypeVp),
                varValues[2].stringify(), varLabels[5])
            // whichAns 3: Ns = Np x Vs / Vp, using both scaled voltages.
            3  -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeVs), varValues[1].stringify(), varLabels[4],
                context.resources.getString(R.string.txtlblanswertypeVp), varValues[2].stringify(), varLabels[5],
                context.resources.getString(R.string.txtlblanswertypeNp), varValues[4].stringify(), varLabels[8],
                context.resources.getString(R.string.elformula_text_transf3),
                context.resources.getString(R.string.txtlblanswertypeNs),
                varValues[4].stringify(), " x ",
                calcVar[1]," / ",
                calcVar[2], context.resources.getString(R.string.txtlblanswertypeNs),
                varValues[3].stringify(), varLabels[6])
            // whichAns 4: Np = Ns x Vp / Vs, again using both scaled voltages.
            4  -> showResults = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeVs), varValues[1].stringify(), varLabels[4],
                context.resources.getString(R.string.txtlblanswertypeVp), varValues[2].stringify(), varLabels[5],
                context.resources.getString(R.string.txtlblanswertypeNs), varValues[3].stringify(), varLabels[6],
                context.resources.getString(R.string.elformula_text_transf4),
                context.resources.getString(R.string.txtlblanswertypeNp), varValues[3].stringify(), " x ",
                calcVar[2]," / ",
                calcVar[1], context.resources.getString(R.string.txtlblanswertypeNp),
                varValues[4].stringify(), varLabels[8])
        }
        return showResults
    }

    /**
     * Always reports this module as available; no condition is checked.
     */
    fun availableInApp(): Boolean {
        return true
    }

    // ----------------------------------------------------------------------------------
    // END OF MODULE ELECTRICITY
    // ----------------------------------------------------------------------------------

}
