/*
 * Builds randomized electronics practice questions with worked solutions, covering simple and
 * complex impedance, capacitive and inductive reactance, RC and LR cutoff frequency, RC and LR
 * time constants, and LC resonant frequency. Each topic has three methods. getNumbers* picks the
 * unknown, draws values through moduleValues, sometimes scales them into range, and recomputes the
 * unknown from the others. It then stores display values, power-of-ten exponents and unit labels
 * in fixed list slots of a CalcNumbers. getQuestion* turns those slots into localized text, and
 * showCalc* later reads the same slots, so all three must agree on the numbering.
 */
package com.ralvavel.physicsquestions

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.ralvavel.physicsquestions.ui.QuestionFragment
import java.util.Date
import kotlin.math.PI
import kotlin.math.log10
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * Holds no state of its own besides moduleValues. Each getNumbers* call allocates new value,
 * exponent and label lists, so a CalcNumbers handed out earlier is not touched by later calls for
 * any topic.
 */
class ModuleElectronics {

    private val TAG = "ModuleElectronics"

    /**
     * The one helper that every topic goes through. It draws the raw random values (getValue),
     * rounds them (roundWithLog), splits them into a display value and exponent (calcMultFactor),
     * supplies the unit label pairs, and answers isMilliKilo(), which decides which component the
     * range loops adjust.
     */
    val moduleValues = ModuleValues()

    /**
     * calcMultFactor, both pow overloads and roundWithLog pass their arguments straight to
     * moduleValues. Callers here pass the defaults (bypass false, roundOutputValue true,
     * forceMultFactor 0) unless they set bypass for small ohm values.
     */
    fun calcMultFactor(inputValue: Double, bypass: Boolean = false, roundOutputValue: Boolean = true, forceMultFactor: Int = 0): ModuleValues.CalcMultFactor {
        return moduleValues.calcMultFactor(inputValue, bypass, roundOutputValue, forceMultFactor)
    }
    /**
     * The Int-base overload is the one the showCalc* methods use as pow(10, multFactor[i]) to
     * scale display values back to base units. For example, pow(10, 3) times 4.7 gives 4700.0.
     */
    fun pow(base: Int, exponent: Int): Double
    {
        return moduleValues.pow(base, exponent)
    }
    /**
     * The Double-base overload squares computed quantities such as pow(vr, 2) and pow(2 * PI *
     * freq, 2) in the number generators.
     */
    fun pow(base: Double, exponent: Int): Double
    {
        return moduleValues.pow(base, exponent)
    }
    fun roundWithLog(dVar: Double, iLog: Int): Double
    {
        return moduleValues.roundWithLog(dVar, iLog)
    }

    /**
     * Generates new random numbers on every call, so two calls give two unrelated questions. The
     * CalcNumbers used for the text is kept on qText, so the worked solution from
     * showCalcSimpleImpedance matches this exact question.
     */
    fun getQuestionSimpleImpedance(context: Context): QuestionFragment.QuestionText {
        // option A: z = sqrt(r^2 + x^2)
        // option B: x = sqrt(z^2 - r^2)
        // option C: r = sqrt(z^2 - x^2)

        val calcNumbers = getNumbersSimpleImpedance(context)
        val qText = QuestionFragment.QuestionText()

        // Writes to standard output only; nothing returned depends on it.
        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerType: String
        val lblAnswerUnits: String

        // whichAns picks which slot is the unknown. The question receives the other two
        // value/long-label pairs plus the unknown's long label. The answer pairs the unknown's
        // value with its short label, which sits three slots higher (slot 1 with 4, 2 with 5, 3
        // with 6).
        when(whichAns){
            1 -> {
                // option A: z = sqrt(r^2 + x^2)
                lblQuestionText = String.format(context.resources.getString(R.string.eosimpimp1) + "\n\n" +
                        context.resources.getString(R.string.calculateimpedanceZ),varValues[2].stringify(),varLabels[2], varValues[3].stringify(), varLabels[3], varLabels[1])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeZ)
                lblAnswerUnits = varLabels[4]
                // The expected answer text is the value text, one space, then the short unit
                // label.
                lblAnswerCheck = varValues[1].stringify() + " " + lblAnswerUnits

            }

            2 -> {
                // option B: x = sqrt(z^2 - r^2)
                lblQuestionText = String.format(context.resources.getString(R.string.eosimpimp2) + "\n\n" +
                        context.resources.getString(R.string.calculatereactanceX),varValues[1].stringify(), varLabels[1], varValues[3].stringify(), varLabels[3], varLabels[2])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeX)
                lblAnswerUnits = varLabels[5]
                lblAnswerCheck = varValues[2].stringify() + " " + lblAnswerUnits
            }

            3 -> {
                // option C: r = sqrt(z^2 - x^2)
                lblQuestionText = String.format(context.resources.getString(R.string.eosimpimp3) + "\n\n" +
                        context.resources.getString(R.string.calculateresistanceRofcircuit),varValues[1].stringify(), varLabels[1], varValues[2].stringify(), varLabels[2], varLabels[3])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeR)
                lblAnswerUnits = varLabels[6]
                lblAnswerCheck = varValues[3].stringify() + " " + lblAnswerUnits
            }

            else  -> {
                // getNumbersSimpleImpedance draws whichAns with nextInt(3)+1, so it is 1, 2 or 3
                // and this branch only satisfies Kotlin's rule that all four vals be assigned on
                // every path.
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        // The formula text is looked up by resource name, so strings eoformula_text_simpimp1 to
        // simpimp3 must exist. For a name with no resource, getIdentifier returns 0 and getString
        // then throws Resources.NotFoundException.
        val formulaRef = "eoformula_text_simpimp$whichAns"
        val lblFormulaText = context.resources.getString(context.resources.getIdentifier(formulaRef, "string", context.packageName))

        qText.lblFormulaText = lblFormulaText
        qText.lblQuestionText = lblQuestionText
        qText.lblAnswerCheck = lblAnswerCheck
        qText.lblAnswerType = lblAnswerType
        qText.lblAnswerUnits = lblAnswerUnits

        // Kept on the result so the caller can pass the identical numbers to
        // showCalcSimpleImpedance afterwards.
        qText.calcNumbers = calcNumbers

        return qText
    }

    /**
     * Draws resistance vr and reactance xl and scales them until their Pythagorean sum z is at
     * most 1000. It rounds z, then recomputes the chosen unknown. Output slots: value/exponent 1
     * is z, 2 is vr, 3 is xl. Long Ohms labels go in 1–3 and short ones in 4–6.
     */
    fun getNumbersSimpleImpedance(context: Context): QuestionFragment.CalcNumbers {

        // option A: z = sqrt(r^2 + x^2)
        // option B: x = sqrt(z^2 - r^2)
        // option C: r = sqrt(z^2 - x^2)

        val mMaxVal = 1e3

        // Each call makes a new Random seeded from System.nanoTime(). nextInt(3)+1 yields 1..3 for
        // the unknown and nextInt(2)+1 yields 1..2 for whichQues.
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1

        // A list element not calculated at the moment but space still reserved for possible future edits
        val varValues: MutableList<Double> = MutableList(12) { 0.0 }
        // Every topic allocates 12 value slots, 12 exponent slots and 22 label slots. This one
        // fills value/exponent slots 1–3 and label slots 1–6, leaving slot 0 and the rest at 0.0,
        // 0 and empty strings.
        val multFactor: MutableList<Int> = MutableList(12) { 0 }
        val varLabels: MutableList<String> = MutableList(22) { "" }

        // Both legs start from moduleValues.getValue(100, 3), and z is their Pythagorean sum. For
        // example, vr=30 and xl=40 give z=50, which skips the loop.
        var vr = moduleValues.getValue(100, 3)
        var xl = moduleValues.getValue(100, 3)
        var z = sqrt(pow(vr, 2) + pow(xl, 2))

        // keep z below 1000 for purposes of using kΩ
        while (z > mMaxVal) {
            // One change per pass, tried in this order: divide a leg above 1000 by ten, multiply a
            // leg below 10 by ten, otherwise halve both. For vr=900, xl=800, z≈1204.2 and neither
            // leg qualifies, so both halve to 450 and 400 and z≈602.1 ends the loop. For vr=5000,
            // xl=20, the first pass cuts vr to 500 and z≈500.4.
            if (vr > mMaxVal) {
                vr /= 10
            } else if (xl > mMaxVal) {
                xl /= 10
            } else if (vr < 10) {
                vr *= 10
            } else if (xl < 10) {
                xl *= 10
            } else {
                vr /= 2
                xl /= 2
            }
            z = sqrt(pow(vr, 2) + pow(xl, 2))
        }

        // z is rounded with 3 before the options run. Options B and C solve from this rounded z,
        // while option A recomputes z with 2 from the current legs.
        z = roundWithLog(z, 3)

        // Only the chosen unknown is recomputed; the other two quantities keep the values they
        // already have.
        when (whichAns){
            1 -> {
                // option A: z = sqrt(r^2 + x^2)
                z = roundWithLog(sqrt(pow(vr, 2) + pow(xl, 2)), 2)
            }

            2 -> {
                // option B: x = sqrt(z^2 - r^2)
                vr = roundWithLog(sqrt(pow(z, 2) - pow(xl, 2)), 2)
            }

            3 -> {
                // option C: r = sqrt(z^2 - x^2)
                xl = roundWithLog(sqrt(pow(z, 2) - pow(vr, 2)), 2)
            }
        }

        // calcMultFactor splits each quantity into outputValue and multFactor. bypass is passed as
        // true only when the value is under 1.5, so z=0.9 passes true and z=600 passes false. The
        // Ohms label for that exponent is stored twice: long form in slot n and short form in slot
        // n+3.
        var mFactor = calcMultFactor(z, z < 1.5)
        varValues.set(1, mFactor.outputValue)
        multFactor.set(1, mFactor.multFactor)
        varLabels.set(1,moduleValues.getOhmsLabel(context, mFactor.multFactor).long)
        varLabels.set(4,moduleValues.getOhmsLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(vr, vr < 1.5)
        varValues.set(2, mFactor.outputValue)
        multFactor.set(2, mFactor.multFactor)
        varLabels.set(2,moduleValues.getOhmsLabel(context, mFactor.multFactor).long)
        varLabels.set(5,moduleValues.getOhmsLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(xl, xl < 1.5)
        varValues.set(3, mFactor.outputValue)
        multFactor.set(3, mFactor.multFactor)
        varLabels.set(3,moduleValues.getOhmsLabel(context, mFactor.multFactor).long)
        varLabels.set(6,moduleValues.getOhmsLabel(context, mFactor.multFactor).short)

        // The third constructor argument is 0 in every CalcNumbers this class builds.
        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)

    }

    /**
     * Reads only the slots written by getNumbersSimpleImpedance and recomputes nothing, so the
     * working shows exactly the stored numbers. The StringFormatMatches suppression covers the
     * String.format calls below.
     */
    @SuppressLint("StringFormatMatches")
    fun showCalcSimpleImpedance(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        // option A: z = sqrt(r^2 + x^2)
        // option B: x = sqrt(z^2 - r^2)
        // option C: r = sqrt(z^2 - x^2)

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Indices 1–3 receive base-unit text rebuilt as outputValue × 10^multFactor. For example,
        // outputValue 4.7 with multFactor 3 becomes 4700.0 before stringify. Index 0 and 4 stay
        // empty.
        val tempValues = mutableListOf("", "", "", "", "")

        tempValues[1] = (varValues[1] * pow(10, multFactor[1])).stringify()
        tempValues[2] = (varValues[2] * pow(10, multFactor[2])).stringify()
        tempValues[3] = (varValues[3] * pow(10, multFactor[3])).stringify()

        print (tempValues)

        val whichAns = calcNumbers.whichAns

        // Fourteen %s slots over five lines: first given (symbol, value, unit), second given
        // (symbol, value, unit), formula text, the working (symbol plus three fragments), and the
        // result (symbol, value, unit). Each branch must pass exactly 14 arguments in that order.
        var txtForQuestion= "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // There is no else branch, so for a whichAns outside 1..3 the unformatted pattern, still
        // containing its %s markers, is returned.
        when(whichAns) {
            // The givens and the result use the prefixed display values with short labels, while
            // the working line uses the base-unit tempValues. The same quantity can therefore
            // appear with different powers of ten on different lines.
            1 -> {
                // option A: z = sqrt(r^2 + x^2)
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypeX),
                    varValues[2].stringify(),
                    varLabels[5],
                    context.resources.getString(R.string.txtlblanswertypeR),
                    varValues[3].stringify(),
                    varLabels[6], context.resources.getString(R.string.eoformula_text_simpimp1),
                    context.resources.getString(R.string.txtlblanswertypeZ),
                    "√(" + "|" + tempValues[2] + "²", " + ",
                    tempValues[3] + "²|" + ")",
                    context.resources.getString(R.string.txtlblanswertypeZ),
                    varValues[1].stringify(), varLabels[4]
                )
            }

            2 -> {
                // option B: x = sqrt(z^2 - r^2)
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypeZ),
                    varValues[1].stringify(),
                    varLabels[4],
                    context.resources.getString(R.string.txtlblanswertypeR),
                    varValues[3].stringify(),
                    varLabels[6],
                    context.resources.getString(R.string.eoformula_text_simpimp2),
                    context.resources.getString(R.string.txtlblanswertypeX),
                    "√(" + "|" + tempValues[1] + "²", " - ",
                    tempValues[3] + "²|" + ")",
                    context.resources.getString(R.string.txtlblanswertypeX),
                    varValues[2].stringify(),
                    varLabels[5]
                )
            }

            3 -> {
                // option C: r = sqrt(z^2 - x^2)
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypeZ),
                    varValues[1].stringify(),
                    varLabels[4],
                    context.resources.getString(R.string.txtlblanswertypeX),
                    varValues[2].stringify(),
                    varLabels[5],
                    context.resources.getString(R.string.eoformula_text_simpimp3),
                    context.resources.getString(R.string.txtlblanswertypeR),
                    "√(" + "|" + tempValues[1] + "²", " - ",
                    tempValues[2] + "²|" + ")",
                    context.resources.getString(R.string.txtlblanswertypeR),
                    varValues[3].stringify(),
                    varLabels[6]
                )
            }
        }

        return txtForQuestion
    }

    /**
     * Same flow as the simple impedance question, with frequency in slot 1, reactance in slot 2
     * and capacitance in slot 3. Their short labels are in slots 4–6. The answer is built from the
     * unknown's slot and its short label.
     */
    fun getQuestionCapReactance(context: Context): QuestionFragment.QuestionText {
        // option A: f = 1 / (2 pi c x)
        // option B: x = 1 / (2 pi c f)
        // option C: c = 1 / (2 pi x f)

        val calcNumbers = getNumbersCapReactance(context)
        val qText = QuestionFragment.QuestionText()
        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerType: String
        val lblAnswerUnits: String

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // For each option, the question's five format arguments are two given value/long-label
        // pairs followed by the unknown's long label. The answer uses the unknown's value and the
        // short label three slots above it.
        when(whichAns){
            1 -> {
                // option A: f = 1 / (2 pi c x)
                lblQuestionText = String.format(context.resources.getString(R.string.eocapreac1) + "\n\n" +
                        context.resources.getString(R.string.calculatefrequencyf),varValues[2].stringify(), varLabels[2], varValues[3].stringify(), varLabels[3], varLabels[1])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypef)
                lblAnswerUnits = varLabels[4]
                lblAnswerCheck = varValues[1].stringify() + " " + lblAnswerUnits

            }

            2 -> {
                // option B: x = 1 / (2 pi c f)
                lblQuestionText = String.format(context.resources.getString(R.string.eocapreac2) + "\n\n" +
                        context.resources.getString(R.string.calculatereactanceX),varValues[1].stringify(), varLabels[1], varValues[3].stringify(), varLabels[3], varLabels[2])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeX)
                lblAnswerUnits = varLabels[5]
                lblAnswerCheck = varValues[2].stringify() + " " + lblAnswerUnits
            }

            3 -> {
                // option C: c = 1 / (2 pi x f)
                lblQuestionText = String.format(context.resources.getString(R.string.eocapreac3) + "\n\n" +
                        context.resources.getString(R.string.calculatecapacitanceC),varValues[1].stringify(), varLabels[1], varValues[2].stringify(), varLabels[2], varLabels[3])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeC)
                lblAnswerUnits = varLabels[6]
                lblAnswerCheck = varValues[3].stringify() + " " + lblAnswerUnits
            }

            else  -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        // Requires strings eoformula_text_capreac1 to capreac3. Any other whichAns would make
        // getString throw, as in the impedance lookup.
        val formulaRef = "eoformula_text_capreac$whichAns"
        val lblFormulaText = context.resources.getString(context.resources.getIdentifier(formulaRef, "string", context.packageName))

        qText.lblFormulaText = lblFormulaText
        qText.lblQuestionText = lblQuestionText
        qText.lblAnswerCheck = lblAnswerCheck
        qText.lblAnswerType = lblAnswerType
        qText.lblAnswerUnits = lblAnswerUnits

        qText.calcNumbers = calcNumbers

        return qText
    }

    /**
     * Draws frequency and capacitance, derives reactance as 1/(2πfC), and loops until the
     * reactance is at least 1. After rounding, it solves the three quantities back into agreement.
     * For example, f=1000 and C=1e-6 give about 159.15, so the loop is skipped.
     */
    fun getNumbersCapReactance(context: Context): QuestionFragment.CalcNumbers {

        // option A: f = 1 / (2 pi c x)
        // option B: x = 1 / (2 pi c f)
        // option C: c = 1 / (2 pi x f)

        val mMaxValC = 1e3
        val mMinValC = 100

        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1

        val varValues: MutableList<Double> = MutableList(12) { 0.0 }
        val multFactor: MutableList<Int> = MutableList(12) { 0 }
        val varLabels: MutableList<String> = MutableList(22) { "" }

        var freq = moduleValues.getValue(mMinValC, 9)
        var capc = moduleValues.getValue(mMinValC, -6, -6)

        // startTime marks the start of the current attempt. The stall branch resets it after each
        // reshuffle, so each new combination gets its own time window.
        var startTime = Date().time
        var resx = 1.0 / (2 * PI * freq * capc)

        // Loops until the reactance is at least 1. Because X = 1/(2πfC), X rises only when the
        // product of freq and capc falls.
        while (resx < 1) {

            // Each pass first makes one adjustment chosen by isMilliKilo(). When it is false, capc
            // is multiplied by ten while under 1e-3. When it is true, freq is divided by ten while
            // above 1000. Separately, when freq is under 1000 and capc above 1e-3, capc drops a
            // thousandfold and freq rises tenfold, which lowers their product a hundredfold.
            if (!moduleValues.isMilliKilo()) {
                if (capc < 1e-3) capc *= 10.0
            } else {
                if (freq > mMaxValC) freq /= 10.0
            }
            if (freq < mMaxValC && capc > 1e-3) {
                capc /= 1e3
                freq *= 10.0

            }

            // Recomputed every pass, so the loop test sees the effect of this pass's changes.
            resx = 1.0 / (2 * PI * freq * capc)

            // Can hit an endless loop with some numbers especially in tutorials as it keeps trying the same thing and gets stuck at a minimum as a non integer value
            // So though it is inelegant, this will try a different combination if it takes more than 1 second without a solution being found

            val elapsed = (Date().time - startTime) / 1000
            // elapsed is whole seconds from Long division, so elapsed > 1 first holds once at
            // least 2000 ms have passed. The reshuffle multiplies freq by a random 1..10, divides
            // capc by 1..100, rounds capc, recomputes the reactance and restarts the timer.
            if (elapsed > 1) {
                Log.d("time_stall", elapsed.toString())
                freq *= (Random(System.nanoTime()).nextInt(10) + 1)
                capc /= (Random(System.nanoTime()).nextInt(100) + 1)
                capc = roundWithLog(capc, 2)
                resx = 1.0 / (2 * PI * freq * capc)

                startTime = Date().time
            }

        }

        // Reactance and capacitance are rounded first, and frequency is then solved from them.
        // This keeps the formula true for the rounded numbers. For example, X=159 and C=1e-6 give
        // f≈1000.97 before its own rounding.
        resx = roundWithLog(resx, 2)
        capc = roundWithLog(capc, 2)
        // Frequency is derived rather than drawn directly. Options B and C below work from this
        // derived frequency.
        freq = roundWithLog(1.0 / (2 * PI * resx * capc), 2)

        // Options B and C recompute their unknown from the values just rounded. Option A repeats
        // the frequency calculation done immediately above.
        when (whichAns) {
            1 -> {
                // option A: f = 1 / (2 pi c x)
                freq = roundWithLog(1.0 / (2 * PI * resx * capc), 2)
            }

            2 -> {
                // option B: x = 1 / (2 pi c f)
                resx = 1.0 / (2 * PI * freq * capc)
                resx = roundWithLog(resx, 2)
            }

            3 -> {
                // option C: c = 1 / (2 pi x f)
                capc = 1.0 / (2 * PI * freq * resx)
                capc = roundWithLog(capc, 2)
            }
        }

        // round frequency mFactor handling should be given priority for lowest value handling

        var mFactor = calcMultFactor(freq)
        varValues.set(1, mFactor.outputValue)
        multFactor.set(1, mFactor.multFactor)
        varLabels.set(1,moduleValues.getHertzLabel(context, mFactor.multFactor).long)
        varLabels.set(4,moduleValues.getHertzLabel(context, mFactor.multFactor).short)

        // Only the reactance gets the under-1.5 bypass; frequency and capacitance use
        // calcMultFactor's defaults. Hertz, Ohms and Farads labels fill slots 1/4, 2/5 and 3/6.
        mFactor = calcMultFactor(resx, resx < 1.5)
        varValues.set(2, mFactor.outputValue)
        multFactor.set(2, mFactor.multFactor)
        varLabels.set(2,moduleValues.getOhmsLabel(context, mFactor.multFactor).long)
        varLabels.set(5,moduleValues.getOhmsLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(capc)
        varValues.set(3, mFactor.outputValue)
        multFactor.set(3, mFactor.multFactor)
        varLabels.set(3,moduleValues.getFaradsLabel(context, mFactor.multFactor).long)
        varLabels.set(6,moduleValues.getFaradsLabel(context, mFactor.multFactor).short)

        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)

    }

    /**
     * Builds the same five-line working as the impedance version. Every option's working line
     * reads 1 / (2π x a x b), with a and b being base-unit text from the two given slots.
     */
    @SuppressLint("StringFormatMatches")
    fun showCalcCapReactance(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        // option A: f = 1 / (2 pi c x)
        // option B: x = 1 / (2 pi c f)
        // option C: c = 1 / (2 pi x f)

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Base-unit text for slots 1–3 only; index 0 and 4 are never set.
        val tempValues = mutableListOf("", "", "", "", "")

        tempValues[1] = (varValues[1] * pow(10, multFactor[1])).stringify()
        tempValues[2] = (varValues[2] * pow(10, multFactor[2])).stringify()
        tempValues[3] = (varValues[3] * pow(10, multFactor[3])).stringify()

        print (tempValues)

        val whichAns = calcNumbers.whichAns

        var txtForQuestion= "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // The three branches differ only in which two slots are givens and which slot is the
        // result. Option A gives slots 2 and 3, B gives 1 and 3, and C gives 1 and 2.
        when(whichAns) {
            1 -> {
                // option A: f = 1 / (2 pi c x)
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypeX),
                    varValues[2].stringify(),
                    varLabels[5],
                    context.resources.getString(R.string.txtlblanswertypeC),
                    varValues[3].stringify(),
                    varLabels[6], context.resources.getString(R.string.eoformula_text_capreac1),
                    context.resources.getString(R.string.txtlblanswertypef),
                    "1 / (" + "2" + "\u03C0 x " + tempValues[2], " x ",
                    tempValues[3] + ")",
                    context.resources.getString(R.string.txtlblanswertypef),
                    varValues[1].stringify(), varLabels[4]
                )
            }

            // Option B's working line uses tempValues[1] and tempValues[3], so frequency and
            // capacitance appear in base units.
            2 -> {
                // option B: x = 1 / (2 pi c f)
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypef),
                    varValues[1].stringify(),
                    varLabels[4],
                    context.resources.getString(R.string.txtlblanswertypeC),
                    varValues[3].stringify(),
                    varLabels[6], context.resources.getString(R.string.eoformula_text_capreac2),
                    context.resources.getString(R.string.txtlblanswertypeX),
                    "1 / (" + "2" + "\u03C0 x " + tempValues[1], " x ",
                    tempValues[3] + ")",
                    context.resources.getString(R.string.txtlblanswertypeX),
                    varValues[2].stringify(), varLabels[5]
                )
            }

            3 -> {
                // option C: c = 1 / (2 pi x f)
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypef),
                    varValues[1].stringify(),
                    varLabels[4],
                    context.resources.getString(R.string.txtlblanswertypeX),
                    varValues[2].stringify(),
                    varLabels[5], context.resources.getString(R.string.eoformula_text_capreac3),
                    context.resources.getString(R.string.txtlblanswertypeC),
                    "1 / (" + "2" + "\u03C0 x " + tempValues[1], " x ",
                    tempValues[2] + ")",
                    context.resources.getString(R.string.txtlblanswertypeC),
                    varValues[3].stringify(),
                    varLabels[6])
            }
        }

        return txtForQuestion
    }

    /**
     * Frequency is in slot 1, reactance in slot 2 and inductance in slot 3, with short labels in
     * 4–6. Option C asks for inductance and uses the Henrys short label in slot 6.
     */
    fun getQuestionIndReactance(context: Context): QuestionFragment.QuestionText {
        // option A: f = x / (2 pi l)
        // option B: x = 2 pi f l
        // option C: l = x / (2 pi f)

        val calcNumbers = getNumbersIndReactance(context)
        val qText = QuestionFragment.QuestionText()
        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerType: String
        val lblAnswerUnits: String

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // The argument order matches the capacitive version: two given pairs, then the unknown's
        // long label.
        when(whichAns){
            1 -> {
                // option A: f = x / (2 pi l)
                lblQuestionText = String.format(context.resources.getString(R.string.eoindreac1) + "\n\n" +
                        context.resources.getString(R.string.calculatefrequencyf),varValues[2].stringify(), varLabels[2], varValues[3].stringify(), varLabels[3], varLabels[1])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypef)
                lblAnswerUnits = varLabels[4]
                lblAnswerCheck = varValues[1].stringify() + " " + lblAnswerUnits

            }

            2 -> {
                // option B: x = 2 pi f l
                lblQuestionText = String.format(context.resources.getString(R.string.eoindreac2) + "\n\n" +
                        context.resources.getString(R.string.calculatereactanceX),varValues[1].stringify(), varLabels[1], varValues[3].stringify(), varLabels[3], varLabels[2])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeX)
                lblAnswerUnits = varLabels[5]
                lblAnswerCheck = varValues[2].stringify() + " " + lblAnswerUnits
            }

            3 -> {
                // option C: l = x / (2 pi f)
                lblQuestionText = String.format(context.resources.getString(R.string.eoindreac3) + "\n\n" +
                        context.resources.getString(R.string.calculateinductanceL),varValues[1].stringify(), varLabels[1], varValues[2].stringify(), varLabels[2], varLabels[3])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeL)
                lblAnswerUnits = varLabels[6]
                lblAnswerCheck = varValues[3].stringify() + " " + lblAnswerUnits
            }

            else  -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        // Requires strings eoformula_text_indreac1 to indreac3.
        val formulaRef = "eoformula_text_indreac$whichAns"
        val lblFormulaText = context.resources.getString(context.resources.getIdentifier(formulaRef, "string", context.packageName))

        qText.lblFormulaText = lblFormulaText
        qText.lblQuestionText = lblQuestionText
        qText.lblAnswerCheck = lblAnswerCheck
        qText.lblAnswerType = lblAnswerType
        qText.lblAnswerUnits = lblAnswerUnits

        qText.calcNumbers = calcNumbers

        return qText
    }

    /**
     * Reactance here is 2πfL, which rises with both inputs. A reactance below 1 is scaled up and
     * one above 1e9 is scaled down. After that, inductance and reactance are rounded and frequency
     * is solved back as X/(2πL).
     */
    fun getNumbersIndReactance(context: Context): QuestionFragment.CalcNumbers {

        // option A: f = x / (2 pi l)
        // option B: x = 2 pi f l
        // option C: l = x / (2 pi f)

        val mMinValC = 100

        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1

        val varValues: MutableList<Double> = MutableList(12) { 0.0 }
        val multFactor: MutableList<Int> = MutableList(12) { 0 }
        val varLabels: MutableList<String> = MutableList(22) { "" }

        var freq = moduleValues.getValue(mMinValC, 9)
        var induc = moduleValues.getValue(mMinValC, -6)
        // For example, f=1000 and L=1e-6 give X≈0.00628, which falls below 1 and enters the first
        // loop.
        var resx = 2 * PI * freq * induc

        var startTime = Date().time

        // Exactly one of the two loops can run, chosen once from the initial reactance.
        if (resx < 1) {

            while (resx < 1.0) {

                // When isMilliKilo() is false, L is multiplied by ten while between 1e-7 and 100;
                // when true, f is multiplied by ten while under 1e7. Continuing the example on the
                // frequency path, f goes 1e4, 1e5, 1e6, where X≈6.28 ends the loop.
                if (!moduleValues.isMilliKilo()) {
                    if (induc > 1e-7 && induc < mMinValC) induc *= 10.0
                } else {
                    if (freq < pow(10, 7)) freq *= 10.0
                }

                resx = 2 * PI * freq * induc

                // Can hit an endless loop with some numbers especially in tutorials as it keeps trying the same thing and gets stuck at a minimum as a non-integer value
                // So though it is inelegant, this will try a different combination if it takes more than 1 second without a solution being found

                val elapsed = (Date().time - startTime) / 1000
                // The same whole-second timer as the capacitive loop, so this fires after at least
                // 2000 ms. It multiplies freq by 1..10 and divides induc by 1..10 before rounding
                // induc.
                if (elapsed > 1) {
                    Log.d("time_stall", elapsed.toString())
                    freq *= (Random(System.nanoTime()).nextInt(10) + 1)
                    induc /= (Random(System.nanoTime()).nextInt(10) + 1)
                    induc = roundWithLog(induc, 2)
                    resx = 2 * PI * freq * induc

                    startTime = Date().time
                }

            }
        }
        else if (resx > pow(10, 9)) {
            // This loop has no time check. Each pass divides induc or freq by ten, chosen by
            // isMilliKilo(), until the reactance is at most 1e9.
            while (resx > pow(10, 9)) {
                if (!moduleValues.isMilliKilo()) {
                    induc /= 10
                }
                else {
                    freq /= 10
                }
                resx = 2 * PI * freq * induc

            }
        }

        // freq is solved back with rounding 3 here, while option A below recomputes it with 2.
        induc = roundWithLog(induc,2)
        resx = roundWithLog(resx, 2)
        freq = roundWithLog(resx/(2 * PI * induc), 3)

        // Options B and C recompute the unknown from the rounded values above. Option A replaces
        // the frequency with its 2-rounded form.
        when (whichAns) {
            1 -> {
                // option A: f = x / (2 pi l)
                freq = roundWithLog(resx/(2 * PI * induc), 2)

            }

            2 -> {
                // option B: x = 2 pi f l
                resx = 2 * PI * induc * freq
                resx = roundWithLog(resx, 2)
            }

            3 -> {
                // option C: l = x / (2 pi f)
                induc = roundWithLog(resx/(2 * PI * freq), 2)
            }
        }

        // round frequency mFactor handling should be given priority for lowest value handling

        var mFactor = calcMultFactor(freq)
        varValues.set(1, mFactor.outputValue)
        multFactor.set(1, mFactor.multFactor)
        varLabels.set(1,moduleValues.getHertzLabel(context, mFactor.multFactor).long)
        varLabels.set(4,moduleValues.getHertzLabel(context, mFactor.multFactor).short)

        // Frequency and inductance are split with default arguments; only the ohm value under 1.5
        // passes bypass true.
        mFactor = calcMultFactor(resx, resx < 1.5)
        varValues.set(2, mFactor.outputValue)
        multFactor.set(2, mFactor.multFactor)
        varLabels.set(2,moduleValues.getOhmsLabel(context, mFactor.multFactor).long)
        varLabels.set(5,moduleValues.getOhmsLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(induc)
        varValues.set(3, mFactor.outputValue)
        multFactor.set(3, mFactor.multFactor)
        varLabels.set(3,moduleValues.getHenrysLabel(context, mFactor.multFactor).long)
        varLabels.set(6,moduleValues.getHenrysLabel(context, mFactor.multFactor).short)

        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)

    }

    /**
     * Option B's working is a plain product, 2π x f x L, with no leading "1 /". Options A and C
     * put the reactance first, as X / (2π x other).
     */
    @SuppressLint("StringFormatMatches")
    fun showCalcIndReactance(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        // option A: f = x / (2 pi l)
        // option B: x = 2 pi f l
        // option C: l = x / (2 pi f)

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val tempValues = mutableListOf("", "", "", "", "")

        tempValues[1] = (varValues[1] * pow(10, multFactor[1])).stringify()
        tempValues[2] = (varValues[2] * pow(10, multFactor[2])).stringify()
        tempValues[3] = (varValues[3] * pow(10, multFactor[3])).stringify()

        print (tempValues)

        val whichAns = calcNumbers.whichAns

        // Same 14-slot, five-line pattern as the other two-given topics.
        var txtForQuestion= "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        when(whichAns) {
            1 -> {
                // option A: f = x / (2 pi l)
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypeX),
                    varValues[2].stringify(),
                    varLabels[5],
                    context.resources.getString(R.string.txtlblanswertypeL),
                    varValues[3].stringify(),
                    varLabels[6], context.resources.getString(R.string.eoformula_text_indreac1),
                    context.resources.getString(R.string.txtlblanswertypef),
                    tempValues[2] + " / (" + "2" + "\u03C0", " x ",
                    tempValues[3] + ")",
                    context.resources.getString(R.string.txtlblanswertypef),
                    varValues[1].stringify(), varLabels[4]
                )
            }

            // In option B, the third working fragment is tempValues[3] with no closing
            // parenthesis, because the product has none.
            2 -> {
                // option B: x = 2 pi f l
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypef),
                    varValues[1].stringify(),
                    varLabels[4],
                    context.resources.getString(R.string.txtlblanswertypeL),
                    varValues[3].stringify(),
                    varLabels[6], context.resources.getString(R.string.eoformula_text_indreac2),
                    context.resources.getString(R.string.txtlblanswertypeX),
                    "2" + "\u03C0 x " + tempValues[1], " x ",
                    tempValues[3],
                    context.resources.getString(R.string.txtlblanswertypeX),
                    varValues[2].stringify(), varLabels[5]
                )
            }

            3 -> {
                // option C: l = x / (2 pi f)
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypef),
                    varValues[1].stringify(),
                    varLabels[4],
                    context.resources.getString(R.string.txtlblanswertypeX),
                    varValues[2].stringify(),
                    varLabels[5], context.resources.getString(R.string.eoformula_text_indreac3),
                    context.resources.getString(R.string.txtlblanswertypeL),
                    tempValues[2] + " / (" + "2" + "\u03C0", " x ",
                    tempValues[1] + ")",
                    context.resources.getString(R.string.txtlblanswertypeL),
                    varValues[3].stringify(),
                    varLabels[6])
            }
        }

        return txtForQuestion
    }

    /**
     * Two options only. Four ohm quantities fill value slots 1–4 (Z, XL, XC, R). Labels go in long
     * slots 1, 2, 3 and 7 and short slots 4, 5, 6 and 8, because label slot 4 already holds Z's
     * short label.
     */
    fun getQuestionComplexImpedance(context: Context): QuestionFragment.QuestionText {
        // option A: Z = √((Xl - Xc)² + R²)
        // option B: R = √(Z² - (Xl - Xc)²)

        val calcNumbers = getNumbersComplexImpedance(context)
        val qText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerType: String
        val lblAnswerUnits: String

        when(whichAns){
            // Option A gives XL, XC and R and asks for Z. Its seven format arguments are three
            // value/long-label pairs and then Z's long label.
            1 -> {
                // option A: Z = √((Xl - Xc)² + R²)
                lblQuestionText = String.format(context.resources.getString(R.string.eocompimp1) + "\n\n" +
                        context.resources.getString(R.string.calculateimpedanceZ),
                    varValues[2].stringify(), varLabels[2],
                    varValues[3].stringify(), varLabels[3],
                    varValues[4].stringify(), varLabels[7],
                    varLabels[1])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeZ)
                lblAnswerUnits = varLabels[4]
                lblAnswerCheck = varValues[1].stringify() + " " + lblAnswerUnits

            }

            // Option B gives Z, XL and XC and asks for R. The answer comes from value slot 4 with
            // R's short label in slot 8.
            2 -> {
                // option B: R = √(Z² - (Xl - Xc)²)
                lblQuestionText = String.format(context.resources.getString(R.string.eocompimp2) + "\n\n" +
                        context.resources.getString(R.string.calculateresistanceR),
                    varValues[1].stringify(), varLabels[1],
                    varValues[2].stringify(), varLabels[2],
                    varValues[3].stringify(), varLabels[3],
                    varLabels[7])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeR)
                lblAnswerUnits = varLabels[8]
                lblAnswerCheck = varValues[4].stringify() + " " + lblAnswerUnits
            }

            else  -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        // whichAns is 1 or 2 for this topic, matching eoformula_text_compimp1 and compimp2.
        val formulaRef = "eoformula_text_compimp$whichAns"
        val lblFormulaText = context.resources.getString(context.resources.getIdentifier(formulaRef, "string", context.packageName))

        qText.lblFormulaText = lblFormulaText
        qText.lblQuestionText = lblQuestionText
        qText.lblAnswerCheck = lblAnswerCheck
        qText.lblAnswerType = lblAnswerType
        qText.lblAnswerUnits = lblAnswerUnits

        qText.calcNumbers = calcNumbers

        return qText
    }

    /**
     * Draws two reactances and a resistance, then keeps the reactances within a factor of ten of
     * each other. It also keeps R from being ten times above, or below a tenth of, both
     * reactances. Everything is then rounded and Z or R is recomputed.
     */
    fun getNumbersComplexImpedance(context: Context): QuestionFragment.CalcNumbers {

        // option A: Z = √((Xl - Xc)² + R²)
        // option B: R = √(Z² - (Xl - Xc)²)

        val whichAns = Random(System.nanoTime()).nextInt(2) + 1
        // nextInt(2)+1 gives whichAns 1 or 2, matching the two options handled by the question and
        // working methods.
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1


        val varValues: MutableList<Double> = MutableList(12) { 0.0 }
        val multFactor: MutableList<Int> = MutableList(12) { 0 }
        val varLabels: MutableList<String> = MutableList(22) { "" }

        var xc = moduleValues.getValue(100, 6)    // ohms
        var xl = moduleValues.getValue(100, 6)    // ohms
        var r = moduleValues.getValue(100,6)    //ohms
        var z : Double

        // Keep the two reactances within a factor of ten of each other
        if (xl > xc * 10) {
            // Only the larger reactance shrinks, by tenfold steps, until it is at most ten times
            // the other. For example, xl=5000 with xc=40 goes to 500 and then 50.
            while (xl > xc * 10) {
                xl /= 10.0
            }
        } else if (xc > xl * 10) {
            while (xc > xl * 10) {
                xc /= 10.0
            }
        }

        // Keep the resistance from being ten times larger or smaller than both reactances
        if (r > xl * 10 && r > xc * 10) {
            // For example, r=9000 with xl=50 and xc=40 becomes 900 and then 90, where r is no
            // longer above both 500 and 400.
            while (r > xl * 10 && r > xc * 10) {
                r /= 10.0
            }
        } else if (xl > r * 10 && xc > r * 10) {
            // Raises R tenfold while both reactances exceed ten times R. For example, r=2 with
            // xl=50 and xc=40 becomes 20 and stops, since 50 is not above 200.
            while (xl > r * 10 && xc > r * 10) {
                r *= 10.0
            }
        }

        xc = roundWithLog(xc, 2)
        xl = roundWithLog(xl, 2)
        r = roundWithLog(r, 2)

        // xPrime is negative when xc exceeds xl. Only its square is used, so the sign does not
        // affect the result.
        val xPrime = xl - xc
        // For example, xl=50, xc=40 and r=30 give xPrime=10 and z=√(100+900)≈31.62 before
        // rounding.
        z = roundWithLog(sqrt(pow(xPrime, 2) + pow(r, 2)), 2)

        when (whichAns) {
            1 -> {
                // option A: Z = √((Xl - Xc)² + R²)
                z = roundWithLog(sqrt(pow(xPrime, 2) + pow(r, 2)), 2)
            }

            // Option B solves R from the rounded Z, so R can differ slightly from the drawn value
            // while staying consistent with the Z shown to the user.
            2 -> {
                // option B: R = √(Z² - (Xl - Xc)²)
                r = roundWithLog(sqrt(pow(z, 2) - pow(xPrime, 2)),2)
            }
        }

        // All four quantities are ohms and each passes bypass true only below 1.5.
        var mFactor = calcMultFactor(z, z < 1.5)
        varValues.set(1, mFactor.outputValue)
        multFactor.set(1, mFactor.multFactor)
        varLabels.set(1,moduleValues.getOhmsLabel(context, mFactor.multFactor).long)
        varLabels.set(4,moduleValues.getOhmsLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(xl, xl < 1.5)
        varValues.set(2, mFactor.outputValue)
        multFactor.set(2, mFactor.multFactor)
        varLabels.set(2,moduleValues.getOhmsLabel(context, mFactor.multFactor).long)
        varLabels.set(5,moduleValues.getOhmsLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(xc, xc < 1.5)
        varValues.set(3, mFactor.outputValue)
        multFactor.set(3, mFactor.multFactor)
        varLabels.set(3,moduleValues.getOhmsLabel(context, mFactor.multFactor).long)
        varLabels.set(6,moduleValues.getOhmsLabel(context, mFactor.multFactor).short)

        // R's labels go to slots 7 and 8, not 4 and 8, so that Z's short label in slot 4 is not
        // overwritten.
        mFactor = calcMultFactor(r, r < 1.5)
        varValues.set(4, mFactor.outputValue)
        multFactor.set(4, mFactor.multFactor)
        varLabels.set(7,moduleValues.getOhmsLabel(context, mFactor.multFactor).long)
        varLabels.set(8,moduleValues.getOhmsLabel(context, mFactor.multFactor).short)


        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)

    }

    /**
     * Uses a 17-placeholder pattern: three givens, then the formula, the four-part working and the
     * result. Base-unit text is rebuilt for slots 1–4.
     */
    @SuppressLint("StringFormatMatches")
    fun showCalcComplexImpedance(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        // option A: Z = √((Xl - Xc)² + R²)
        // option B: R = √(Z² - (Xl - Xc)²)

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val tempValues = mutableListOf("", "", "", "", "", "")

        tempValues[1] = (varValues[1] * pow(10, multFactor[1])).stringify()
        tempValues[2] = (varValues[2] * pow(10, multFactor[2])).stringify()
        tempValues[3] = (varValues[3] * pow(10, multFactor[3])).stringify()
        tempValues[4] = (varValues[4] * pow(10, multFactor[4])).stringify()

        print (tempValues)

        val whichAns = calcNumbers.whichAns

        // The arguments are 3+3+3 for the givens, 1 for the formula, 4 for the working and 3 for
        // the result. Each branch must pass all 17.
        var txtForQuestion= "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"


        when(whichAns) {
            1 -> {
                // option A: Z = √((Xl - Xc)² + R²)
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypeXl),
                    varValues[2].stringify(), varLabels[5],
                    context.resources.getString(R.string.txtlblanswertypeXc),
                    varValues[3].stringify(), varLabels[6],
                    context.resources.getString(R.string.txtlblanswertypeR),
                    varValues[4].stringify(), varLabels[8],
                    context.resources.getString(R.string.eoformula_text_compimp1),
                    context.resources.getString(R.string.txtlblanswertypeZ),
                    "√((" + tempValues[2] + "-" + tempValues[3], ")\u00B2 + ",
                    tempValues[4] + "\u00B2)",
                    context.resources.getString(R.string.txtlblanswertypeZ),
                    varValues[1].stringify(), varLabels[4]
                )
            }

            // Option B shows the working as √(Z² - (XL - XC)²) from base-unit tempValues 1, 2 and
            // 3.
            2 -> {
                // option B: R = √(Z² - (Xl - Xc)²)
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypeZ),
                    varValues[1].stringify(),
                    varLabels[4],
                    context.resources.getString(R.string.txtlblanswertypeXl),
                    varValues[2].stringify(), varLabels[5],
                    context.resources.getString(R.string.txtlblanswertypeXc),
                    varValues[3].stringify(), varLabels[6],
                    context.resources.getString(R.string.eoformula_text_compimp2),
                    context.resources.getString(R.string.txtlblanswertypeR),
                    "√(" + tempValues[1], "\u00B2 - (",
                    tempValues[2] + " - " + tempValues[3] + ")\u00B2)",
                    context.resources.getString(R.string.txtlblanswertypeR),
                    varValues[4].stringify(), varLabels[8]
                )
            }
        }

        return txtForQuestion
    }

    /**
     * whichQues selects the RC (1) or LR (2) circuit, and whichAns selects resistance, the
     * reactive part or frequency, giving six forms. Value slots: 1 RC resistance, 2 LR resistance,
     * 3 C, 4 L, 5 RC frequency, 6 LR frequency. Short labels sit six slots above, in 7–12.
     */
    fun getQuestionCutoffFrequency(context: Context): QuestionFragment.QuestionText {
        // RC filter cutoff frequency
        // option A: r = 1 / (2 pi f c)
        // option B: c = 1 / (2 pi f r)
        // option C: f = 1 / (2 pi r c)

        // LR filter cutoff frequency
        // option A: r = 2 pi f l
        // option B: l = r / (2 pi f)
        // option C: f = r / (2 pi l)

        val calcNumbers = getNumbersCutoffFrequency(context)
        val qText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerType: String
        val lblAnswerUnits: String

        // Each option branches again on whichQues. The RC case reads slots 1, 3 and 5 and the LR
        // case reads slots 2, 4 and 6.
        when(whichAns){
            1 -> {
                // option A: r = 1 / (2 pi f c) or r = 2 pi f l
                if (whichQues == 1) {

                    lblQuestionText = String.format(context.resources.getString(R.string.eocutofffreq1) + "\n\n" +
                            context.resources.getString(R.string.calculateresistanceRofcircuit),varValues[3].stringify(), varLabels[3], varValues[5].stringify(), varLabels[5], varLabels[1])
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypeR)
                    lblAnswerUnits = varLabels[7]
                    lblAnswerCheck = varValues[1].stringify() + " " + lblAnswerUnits

                } else {

                    lblQuestionText = String.format(context.resources.getString(R.string.eocutofffreq2) + "\n\n" +
                            context.resources.getString(R.string.calculateresistanceRofcircuit),varValues[4].stringify(), varLabels[4], varValues[6].stringify(), varLabels[6], varLabels[2])
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypeR)
                    lblAnswerUnits = varLabels[8]
                    lblAnswerCheck = varValues[2].stringify() + " " + lblAnswerUnits

                }

            }

            // Option B asks for the capacitance (short label slot 9) or the inductance (short
            // label slot 10).
            2 -> {
                // option B: c = 1 / (2 pi f r) or l = r / (2 pi f)
                if (whichQues == 1) {

                    lblQuestionText = String.format(context.resources.getString(R.string.eocutofffreq3) + "\n\n" +
                            context.resources.getString(R.string.calculatecapacitanceC),varValues[1].stringify(), varLabels[1], varValues[5].stringify(), varLabels[5], varLabels[3])
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypeC)
                    lblAnswerUnits = varLabels[9]
                    lblAnswerCheck = varValues[3].stringify() + " " + lblAnswerUnits

                } else {

                    lblQuestionText = String.format(context.resources.getString(R.string.eocutofffreq3) + "\n\n" +
                            context.resources.getString(R.string.calculateinductanceL),varValues[2].stringify(), varLabels[2], varValues[6].stringify(), varLabels[6], varLabels[4])
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypeL)
                    lblAnswerUnits = varLabels[10]
                    lblAnswerCheck = varValues[4].stringify() + " " + lblAnswerUnits

                }
            }

            3 -> {
                // option C: f = 1 / (2 pi r c) or f = r / (2 pi l)
                if (whichQues == 1) {

                    lblQuestionText = String.format(context.resources.getString(R.string.eocutofffreq4) + "\n\n" +
                            context.resources.getString(R.string.calculatecutofffrequencyf),varValues[1].stringify(), varLabels[1], varValues[3].stringify(), varLabels[3], varLabels[5])
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypef)
                    lblAnswerUnits = varLabels[11]
                    lblAnswerCheck = varValues[5].stringify() + " " + lblAnswerUnits

                } else {

                    lblQuestionText = String.format(context.resources.getString(R.string.eocutofffreq5) + "\n\n" +
                            context.resources.getString(R.string.calculatecutofffrequencyf),varValues[2].stringify(), varLabels[2], varValues[4].stringify(), varLabels[4], varLabels[6])
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypef)
                    lblAnswerUnits = varLabels[12]
                    lblAnswerCheck = varValues[6].stringify() + " " + lblAnswerUnits

                }
            }

            else  -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        // The formula lookup depends on both selectors. For example, whichQues=2 and whichAns=3
        // load eoformula_text_cutofflr3. lblFormulaText is left unassigned if whichQues is outside
        // 1..2.
        when (whichQues) {

            1 -> {
                // First option is RC filter
                val formulaRef = "eoformula_text_cutoffrc$whichAns"
                val lblFormulaText = context.resources.getString(context.resources.getIdentifier(formulaRef, "string", context.packageName))
                qText.lblFormulaText = lblFormulaText
            }

            2 -> {
                // Second option is LR filter
                val formulaRef = "eoformula_text_cutofflr$whichAns"
                val lblFormulaText = context.resources.getString(context.resources.getIdentifier(formulaRef, "string", context.packageName))
                qText.lblFormulaText = lblFormulaText
            }

        }

        qText.lblQuestionText = lblQuestionText
        qText.lblAnswerCheck = lblAnswerCheck
        qText.lblAnswerType = lblAnswerType
        qText.lblAnswerUnits = lblAnswerUnits

        qText.calcNumbers = calcNumbers

        return qText
    }

    /**
     * Generates both circuits on every call: fc, vc and vr for RC, and fl, vl and vrl for LR.
     * whichQues only decides which set the question reads. There are no range loops; each
     * resistance is derived from its drawn frequency and reactive component.
     */
    fun getNumbersCutoffFrequency(context: Context): QuestionFragment.CalcNumbers {

        // RC filter cutoff frequency
        // option A: r = 1 / (2 pi f c)
        // option B: c = 1 / (2 pi f r)
        // option C: f = 1 / (2 pi r c)

        // LR filter cutoff frequency
        // option A: r = 2 pi f l
        // option B: l = r / (2 pi f)
        // option C: f = r / (2 pi l)

        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        // whichQues is 1 for the RC filter and 2 for the LR filter. This matches the branching in
        // the question and working methods.
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1

        val varValues: MutableList<Double> = MutableList(12) { 0.0 }
        val multFactor: MutableList<Int> = MutableList(12) { 0 }
        val varLabels: MutableList<String> = MutableList(22) { "" }

        var fc = moduleValues.getValue(100, 3)          // RC cutoff frequency
        var fl = moduleValues.getValue(100, 6, -3)      // LR cutoff frequency
        var vc = moduleValues.getValue(100, -6, -6)     // capacitance
        // inductance range follows the order of magnitude of the LR frequency
        var vl = moduleValues.getValue(100, -6, 3 - log10(fl).toInt())

        // vr = 1/(2π·fc·C); for example, fc=1000 and C=1e-6 give about 159.15. vrl = 2π·fl·L; for
        // example, fl=25000 and L=1e-3 give about 157.08. For fl=25000, log10 is about 4.40 and
        // toInt gives 4, so vl's third getValue argument is -1.
        var vr = roundWithLog(1.0 / (2 * PI * fc * vc), 2)     // RC resistance
        var vrl = roundWithLog(2 * PI * fl * vl, 2)           // LR resistance

        // Each option recomputes the unknown for both circuits at once, from the rounded
        // resistances or drawn values. Option A repeats the calculation done just above.
        when (whichAns) {
            1 -> {
                // option A: r = 1 / (2 pi f c) or r = 2 pi f l
                vr = roundWithLog(1.0 / (2 * PI * fc * vc), 2)
                vrl = roundWithLog(2 * PI * fl * vl, 2)
            }

            2 -> {
                // option B: c = 1 / (2 pi f r) or l = r / (2 pi f)
                vc = roundWithLog(1.0 / (2 * PI * fc * vr), 2)
                vl = roundWithLog(vrl / (2 * PI * fl), 2)
            }

            3 -> {
                // option C: f = 1 / (2 pi r c) or f = r / (2 pi l)
                fc = roundWithLog(1.0 / (2 * PI * vr * vc), 2)
                fl = roundWithLog(vrl / (2 * PI * vl), 2)
            }
        }

        // Value and exponent slots 1–6 follow the layout given in the question method. Long labels
        // mirror them in 1–6 and short labels sit at n+6.
        var mFactor = calcMultFactor(vr, vr < 1.5)

        varValues.set(1, mFactor.outputValue)
        multFactor.set(1, mFactor.multFactor)
        varLabels.set(1,moduleValues.getOhmsLabel(context, mFactor.multFactor).long)
        varLabels.set(7,moduleValues.getOhmsLabel(context, mFactor.multFactor).short)

        // The LR resistance gets the same under-1.5 bypass rule as the RC one.
        mFactor = calcMultFactor(vrl, vrl < 1.5)

        varValues.set(2, mFactor.outputValue)
        multFactor.set(2, mFactor.multFactor)
        varLabels.set(2,moduleValues.getOhmsLabel(context, mFactor.multFactor).long)
        varLabels.set(8,moduleValues.getOhmsLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(vc)
        varValues.set(3, mFactor.outputValue)
        multFactor.set(3, mFactor.multFactor)
        varLabels.set(3,moduleValues.getFaradsLabel(context, mFactor.multFactor).long)
        varLabels.set(9,moduleValues.getFaradsLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(vl)
        varValues.set(4, mFactor.outputValue)
        multFactor.set(4, mFactor.multFactor)
        varLabels.set(4,moduleValues.getHenrysLabel(context, mFactor.multFactor).long)
        varLabels.set(10,moduleValues.getHenrysLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(fc)
        varValues.set(5, mFactor.outputValue)
        multFactor.set(5, mFactor.multFactor)
        varLabels.set(5,moduleValues.getHertzLabel(context, mFactor.multFactor).long)
        varLabels.set(11,moduleValues.getHertzLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(fl)
        varValues.set(6, mFactor.outputValue)
        multFactor.set(6, mFactor.multFactor)
        varLabels.set(6,moduleValues.getHertzLabel(context, mFactor.multFactor).long)
        varLabels.set(12,moduleValues.getHertzLabel(context, mFactor.multFactor).short)


        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)

    }

    /**
     * Dispatches on whichQues and then on whichAns; an unmatched pair returns the raw pattern.
     * Givens are read from value slot n with short label n+6. For example, RC option A shows C
     * from 3/9 and fc from 5/11, and then R from 1/7.
     */
    @SuppressLint("StringFormatMatches")
    fun showCalcCutoffFrequency(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        // RC filter cutoff frequency
        // option A: r = 1 / (2 pi f c)
        // option B: c = 1 / (2 pi f r)
        // option C: f = 1 / (2 pi r c)

        // LR filter cutoff frequency
        // option A: r = 2 pi f l
        // option B: l = r / (2 pi f)
        // option C: f = r / (2 pi l)

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Seven entries; indices 1–6 get base-unit text for all six quantities, whichever circuit
        // is shown.
        val tempValues = mutableListOf("", "", "", "", "", "", "")

        tempValues[1] = (varValues[1] * pow(10, multFactor[1])).stringify()
        tempValues[2] = (varValues[2] * pow(10, multFactor[2])).stringify()
        tempValues[3] = (varValues[3] * pow(10, multFactor[3])).stringify()
        tempValues[4] = (varValues[4] * pow(10, multFactor[4])).stringify()
        tempValues[5] = (varValues[5] * pow(10, multFactor[5])).stringify()
        tempValues[6] = (varValues[6] * pow(10, multFactor[6])).stringify()

        print(tempValues)

        val whichQues = calcNumbers.whichQues

        var txtForQuestion = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // Both circuit variants use the 14-slot pattern. The RC working lines are all 1 / (2π x a
        // x b); the LR lines are a product or a quotient.
        when (whichQues) {
            1 -> {
                // RC filter
                when (calcNumbers.whichAns) {
                    1 -> {
                        // option A: r = 1 / (2 pi f c)
                        txtForQuestion = String.format(
                            txtForQuestion,
                            context.resources.getString(R.string.txtlblanswertypeC),
                            varValues[3].stringify(),
                            varLabels[9],
                            context.resources.getString(R.string.txtlblanswertypef),
                            varValues[5].stringify(),
                            varLabels[11], context.resources.getString(R.string.eoformula_text_cutoffrc1),
                            context.resources.getString(R.string.txtlblanswertypeR),
                            "1 / (" + "2" + "\u03C0 x " + tempValues[3], " x ",
                            tempValues[5] + ")",
                            context.resources.getString(R.string.txtlblanswertypeR),
                            varValues[1].stringify(), varLabels[7]
                        )
                    }
                    2 -> {
                        // option B: c = 1 / (2 pi f r)
                        txtForQuestion = String.format(
                            txtForQuestion,
                            context.resources.getString(R.string.txtlblanswertypeR),
                            varValues[1].stringify(),
                            varLabels[7],
                            context.resources.getString(R.string.txtlblanswertypef),
                            varValues[5].stringify(),
                            varLabels[11],
                            context.resources.getString(R.string.eoformula_text_cutoffrc2),
                            context.resources.getString(R.string.txtlblanswertypeC),
                            "1 / (" + "2" + "\u03C0 x " + tempValues[1], " x ",
                            tempValues[5] + ")",
                            context.resources.getString(R.string.txtlblanswertypeC),
                            varValues[3].stringify(), varLabels[9]
                        )
                    }
                    3 -> {
                        // option C: f = 1 / (2 pi r c)
                        txtForQuestion = String.format(
                            txtForQuestion,
                            context.resources.getString(R.string.txtlblanswertypeR),
                            varValues[1].stringify(),
                            varLabels[7],
                            context.resources.getString(R.string.txtlblanswertypeC),
                            varValues[3].stringify(),
                            varLabels[9],
                            context.resources.getString(R.string.eoformula_text_cutoffrc3),
                            context.resources.getString(R.string.txtlblanswertypef),
                            "1 / (" + "2" + "\u03C0 x " + tempValues[1], " x ",
                            tempValues[3] + ")",
                            context.resources.getString(R.string.txtlblanswertypef),
                            varValues[5].stringify(),
                            varLabels[11]
                        )
                    }
                }
            }

            2 -> {
                // LR filter
                when (calcNumbers.whichAns) {
                    // The LR option A working is 2π x fl x L, built from tempValues 6 and 4
                    // without a closing parenthesis.
                    1 -> {
                        // option A: r = 2 pi f l
                        txtForQuestion = String.format(
                            txtForQuestion,
                            context.resources.getString(R.string.txtlblanswertypeL),
                            varValues[4].stringify(),
                            varLabels[10],
                            context.resources.getString(R.string.txtlblanswertypef),
                            varValues[6].stringify(),
                            varLabels[12], context.resources.getString(R.string.eoformula_text_cutofflr1),
                            context.resources.getString(R.string.txtlblanswertypeR),
                            "2" + "\u03C0 x " + tempValues[6], " x ",
                            tempValues[4],
                            context.resources.getString(R.string.txtlblanswertypeR),
                            varValues[2].stringify(), varLabels[8]
                        )
                    }

                    // Options B and C place the LR resistance first as a numerator, with the
                    // fragment " / (2π x " joining it to the frequency or inductance.
                    2 -> {
                        // option B: l = r / (2 pi f)
                        txtForQuestion = String.format(
                            txtForQuestion,
                            context.resources.getString(R.string.txtlblanswertypeR),
                            varValues[2].stringify(),
                            varLabels[8],
                            context.resources.getString(R.string.txtlblanswertypef),
                            varValues[6].stringify(),
                            varLabels[12],
                            context.resources.getString(R.string.eoformula_text_cutofflr2),
                            context.resources.getString(R.string.txtlblanswertypeL),
                            tempValues[2], " / (" + "2" + "\u03C0 x ",
                            tempValues[6] + ")",
                            context.resources.getString(R.string.txtlblanswertypeL),
                            varValues[4].stringify(), varLabels[10]
                        )
                    }
                    3 -> {
                        // option C: f = r / (2 pi l)
                        txtForQuestion = String.format(
                            txtForQuestion,
                            context.resources.getString(R.string.txtlblanswertypeR),
                            varValues[2].stringify(),
                            varLabels[8],
                            context.resources.getString(R.string.txtlblanswertypeL),
                            varValues[4].stringify(),
                            varLabels[10], context.resources.getString(R.string.eoformula_text_cutofflr3),
                            context.resources.getString(R.string.txtlblanswertypef),
                            tempValues[2], " / (" + "2" + "\u03C0 x ",
                            tempValues[4] + ")",
                            context.resources.getString(R.string.txtlblanswertypef),
                            varValues[6].stringify(), varLabels[12]
                        )
                    }
                }
            }

        }

        return txtForQuestion
    }

    /**
     * Uses the same six-slot layout as the cutoff topic. Slots 1 and 2 are the RC and LR
     * resistances, 3 is C and 4 is L, and 5 and 6 are the RC and LR time constants. Seconds labels
     * are in 5/11 and 6/12.
     */
    fun getQuestionTimeConstants(context: Context): QuestionFragment.QuestionText {
        // RC time constant
        // option A: r = tau / c
        // option B: c = tau / r
        // option C: tau = r x c

        // LR time constant
        // option A: r = l / tau
        // option B: l = tau x r
        // option C: tau = l / r

        val calcNumbers = getNumbersTimeConstants(context)
        val qText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichQues = calcNumbers.whichQues
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerType: String
        val lblAnswerUnits: String

        // For each option, whichQues chooses between the RC slots (1, 3, 5) and the LR slots (2,
        // 4, 6). Short labels are read from n+6.
        when (whichAns) {
            1 -> {
                // option A: r = tau / c or r = l / tau
                if (whichQues == 1) {
                    lblQuestionText = String.format(
                        context.resources.getString(R.string.eotimeconst1) + "\n\n" +
                                context.resources.getString(R.string.calculateresistanceRofcircuit),
                        varValues[3].stringify(), varLabels[3],
                        varValues[5].stringify(), varLabels[5], varLabels[1]
                    )
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypeR)
                    lblAnswerUnits = varLabels[7]
                    lblAnswerCheck = varValues[1].stringify() + " " + lblAnswerUnits
                } else {
                    lblQuestionText = String.format(
                        context.resources.getString(R.string.eotimeconst2) + "\n\n" +
                                context.resources.getString(R.string.calculateresistanceRofcircuit),
                        varValues[4].stringify(), varLabels[4],
                        varValues[6].stringify(), varLabels[6], varLabels[2]
                    )
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypeR)
                    lblAnswerUnits = varLabels[8]
                    lblAnswerCheck = varValues[2].stringify() + " " + lblAnswerUnits
                }
            }

            2 -> {
                // option B: c = tau / r or l = tau x r
                if (whichQues == 1) {
                    lblQuestionText = String.format(
                        context.resources.getString(R.string.eotimeconst3) + "\n\n" +
                                context.resources.getString(R.string.calculatecapacitanceC),
                        varValues[1].stringify(), varLabels[1],
                        varValues[5].stringify(), varLabels[5],
                        varLabels[3]
                    )
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypeC)
                    lblAnswerUnits = varLabels[9]
                    lblAnswerCheck = varValues[3].stringify() + " " + lblAnswerUnits
                } else {
                    lblQuestionText = String.format(
                        context.resources.getString(R.string.eotimeconst3) + "\n\n" +
                                context.resources.getString(R.string.calculateinductanceL),
                        varValues[2].stringify(), varLabels[2],
                        varValues[6].stringify(), varLabels[6], varLabels[4]
                    )
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypeL)
                    lblAnswerUnits = varLabels[10]
                    lblAnswerCheck = varValues[4].stringify() + " " + lblAnswerUnits
                }
            }

            3 -> {
                // option C: tau = r x c or tau = l / r
                if (whichQues == 1) {
                    lblQuestionText = String.format(
                        context.resources.getString(R.string.eotimeconst4) + "\n\n" +
                                context.resources.getString(R.string.calculatetimeconstanttau),
                        varValues[1].stringify(), varLabels[1],
                        varValues[3].stringify(), varLabels[3],
                        varLabels[5]
                    )
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypetau)
                    lblAnswerUnits = varLabels[11]
                    lblAnswerCheck = varValues[5].stringify() + " " + lblAnswerUnits
                } else {
                    lblQuestionText = String.format(
                        context.resources.getString(R.string.eotimeconst5) + "\n\n" +
                                context.resources.getString(R.string.calculatetimeconstanttau),
                        varValues[2].stringify(), varLabels[2],
                        varValues[4].stringify(), varLabels[4],
                        varLabels[6]
                    )
                    lblAnswerType = context.resources.getString(R.string.txtlblanswertypetau)
                    lblAnswerUnits = varLabels[12]
                    lblAnswerCheck = varValues[6].stringify() + " " + lblAnswerUnits
                }
            }

            else -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        // The name combines the circuit (timeconstrc or timeconstlr) with whichAns. All six
        // strings must exist as resources.
        var formulaRef: String
        when (whichQues) {

            1 -> {
                // First option is RC filter
                formulaRef = "eoformula_text_timeconstrc$whichAns"
                val lblFormulaText = context.resources.getString(
                    context.resources.getIdentifier(
                        formulaRef, "string",
                        context.packageName
                    )
                )
                qText.lblFormulaText = lblFormulaText
            }

            2 -> {
                // Second option is LR filter
                formulaRef = "eoformula_text_timeconstlr$whichAns"
                val lblFormulaText = context.resources.getString(
                    context.resources.getIdentifier(
                        formulaRef, "string",
                        context.packageName
                    )
                )
                qText.lblFormulaText = lblFormulaText
            }
        }

        qText.lblQuestionText = lblQuestionText
        qText.lblAnswerCheck = lblAnswerCheck
        qText.lblAnswerType = lblAnswerType
        qText.lblAnswerUnits = lblAnswerUnits

        qText.calcNumbers = calcNumbers

        return qText
    }

    /**
     * Draws both circuits and pushes each time constant to at least 1e-3 by scaling one component
     * per pass. It then rounds the time constants and re-solves the unknown for both circuits from
     * them.
     */
    fun getNumbersTimeConstants(context: Context): QuestionFragment.CalcNumbers {

        // RC time constant
        // option A: r = tau / c
        // option B: c = tau / r
        // option C: tau = r x c

        // LR time constant
        // option A: r = l / tau
        // option B: l = tau x r
        // option C: tau = l / r

        val mMinValT = 1e-3

        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1

        val varValues: MutableList<Double> = MutableList(12) { 0.0 }
        val multFactor: MutableList<Int> = MutableList(12) { 0 }
        val varLabels: MutableList<String> = MutableList(22) { "" }

        var vr = moduleValues.getValue(100, 6) //ohms, RC circuit
        var vrl = moduleValues.getValue(100, 6) //ohms, LR circuit
        var vc = moduleValues.getValue(100, -6, -6) //Farads
        var vl = moduleValues.getValue(100, -6) //Henrys

        // The LR time constant is L divided by resistance, while the RC one is the product R×C.
        // The two loops below therefore move their components in different directions.
        var taul = vl / vrl
        var tau = vr * vc

        // keep the RC time constant at a usable size
        while (tau < mMinValT) {
            // For example, vr=100 and vc=1e-6 give tau=1e-4. When isMilliKilo() is true, vr
            // becomes 1000, tau reaches 1e-3 and the loop ends. When it is false, vc rises tenfold
            // per pass instead while under 1e-3.
            if (moduleValues.isMilliKilo()) {
                if (vr < 1e6) vr *= 10.0
            } else if (vc < 1e-3) {
                vc *= 10.0
            }
            tau = vr * vc
        }

        // keep the LR time constant at a usable size
        while (taul < mMinValT) {
            // For example, vl=1e-3 and vrl=100 give taul=1e-5. When isMilliKilo() is true, vrl
            // goes 10 and then 1, reaching taul=1e-3. When it is false, vl rises tenfold while
            // under 100.
            if (moduleValues.isMilliKilo()) {
                if (vrl > 1.0) vrl /= 10.0
            } else if (vl < 100.0) {
                vl *= 10.0
            }
            taul = vl / vrl
        }

        // The time constants are rounded first, so options A and B derive R, C or L from the
        // rounded values. For example, tau=0.001 and vc=1e-6 give vr=1000.
        tau = roundWithLog(tau, 2)
        taul = roundWithLog(taul, 2)

        when (whichAns) {

            // Option A solves the RC resistance as tau/C and the LR resistance as L/taul, both
            // from the rounded time constants.
            1 -> {
                // option A: r = tau / c or r = l / tau
                vr = roundWithLog(tau / vc, 2)
                vrl = roundWithLog(vl / taul, 2)
            }

            2 -> {
                // option B: c = tau / r or l = tau x r
                vc = roundWithLog(tau / vr, 2)
                vl = roundWithLog(taul * vrl, 2)
            }

            3 -> {
                // option C: tau = r x c or tau = l / r
                tau = roundWithLog(vr * vc, 2)
                taul = roundWithLog(vl / vrl, 2)
            }
        }

        // The resistances use the under-1.5 bypass. C, L and both time constants use
        // calcMultFactor's defaults, with Seconds labels for slots 5 and 6.
        var mFactor = calcMultFactor(vr, vr < 1.5)
        varValues.set(1, mFactor.outputValue)
        multFactor.set(1, mFactor.multFactor)
        varLabels.set(1, moduleValues.getOhmsLabel(context, mFactor.multFactor).long)
        varLabels.set(7, moduleValues.getOhmsLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(vrl, vrl < 1.5)

        varValues.set(2, mFactor.outputValue)
        multFactor.set(2, mFactor.multFactor)
        varLabels.set(2, moduleValues.getOhmsLabel(context, mFactor.multFactor).long)
        varLabels.set(8, moduleValues.getOhmsLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(vc)
        varValues.set(3, mFactor.outputValue)
        multFactor.set(3, mFactor.multFactor)
        varLabels.set(3, moduleValues.getFaradsLabel(context, mFactor.multFactor).long)
        varLabels.set(9, moduleValues.getFaradsLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(vl)
        varValues.set(4, mFactor.outputValue)
        multFactor.set(4, mFactor.multFactor)
        varLabels.set(4, moduleValues.getHenrysLabel(context, mFactor.multFactor).long)
        varLabels.set(10, moduleValues.getHenrysLabel(context, mFactor.multFactor).short)

        // The RC time constant's labels go to slots 5 and 11, and the LR ones to 6 and 12.
        mFactor = calcMultFactor(tau)
        varValues.set(5, mFactor.outputValue)
        multFactor.set(5, mFactor.multFactor)
        varLabels.set(5, moduleValues.getSecondsLabel(context, mFactor.multFactor).long)
        varLabels.set(11, moduleValues.getSecondsLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(taul)
        varValues.set(6, mFactor.outputValue)
        multFactor.set(6, mFactor.multFactor)
        varLabels.set(6, moduleValues.getSecondsLabel(context, mFactor.multFactor).long)
        varLabels.set(12, moduleValues.getSecondsLabel(context, mFactor.multFactor).short)


        return QuestionFragment.CalcNumbers(
            whichAns,
            whichQues,
            0,
            varValues,
            multFactor,
            varLabels
        )

    }

    /**
     * Here each when is used as an expression, and its else returns the unformatted pattern.
     * Working lines are simple quotients or products of base-unit values; for example, RC option A
     * prints tau / C.
     */
    @SuppressLint("StringFormatMatches")
    fun showCalcTimeConstants(
        context: Context,
        calcNumbers: QuestionFragment.CalcNumbers
    ): String {

        // RC time constant
        // option A: r = tau / c
        // option B: c = tau / r
        // option C: tau = r x c

        // LR time constant
        // option A: r = l / tau
        // option B: l = tau x r
        // option C: tau = l / r

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Eight entries; indices 1–6 get base-unit text and the others stay empty.
        val tempValues = mutableListOf("", "", "", "", "", "", "", "")

        tempValues[1] = (varValues[1] * pow(10, multFactor[1])).stringify()
        tempValues[2] = (varValues[2] * pow(10, multFactor[2])).stringify()
        tempValues[3] = (varValues[3] * pow(10, multFactor[3])).stringify()
        tempValues[4] = (varValues[4] * pow(10, multFactor[4])).stringify()
        tempValues[5] = (varValues[5] * pow(10, multFactor[5])).stringify()
        tempValues[6] = (varValues[6] * pow(10, multFactor[6])).stringify()

        print(tempValues)

        val whichQues = calcNumbers.whichQues

        var txtForQuestion = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        when (whichQues) {

            // For the RC circuit, options A and B divide the time constant by C or R, and option C
            // multiplies R by C.
            1 -> {
                // RC filter
                txtForQuestion = when (calcNumbers.whichAns) {
                    1 -> {
                        String.format(
                            txtForQuestion,
                            context.resources.getString(R.string.txtlblanswertypeC),
                            varValues[3].stringify(),
                            varLabels[9],
                            context.resources.getString(R.string.txtlblanswertypetau),
                            varValues[5].stringify(),
                            varLabels[11],
                            context.resources.getString(R.string.eoformula_text_timeconstrc1),
                            context.resources.getString(R.string.txtlblanswertypeR),
                            tempValues[5],
                            " / ",
                            tempValues[3],
                            context.resources.getString(R.string.txtlblanswertypeR),
                            varValues[1].stringify(),
                            varLabels[7]
                        )
                    }
                    2 -> {
                        String.format(
                            txtForQuestion,
                            context.resources.getString(R.string.txtlblanswertypeR),
                            varValues[1].stringify(),
                            varLabels[7],
                            context.resources.getString(R.string.txtlblanswertypetau),
                            varValues[5].stringify(),
                            varLabels[11], context.resources.getString(R.string.eoformula_text_timeconstrc2),
                            context.resources.getString(R.string.txtlblanswertypeC),
                            tempValues[5], " / ",
                            tempValues[1],
                            context.resources.getString(R.string.txtlblanswertypeC),
                            varValues[3].stringify(),
                            varLabels[9]
                        )
                    }
                    3 -> {
                        String.format(
                            txtForQuestion,
                            context.resources.getString(R.string.txtlblanswertypeR),
                            varValues[1].stringify(),
                            varLabels[7],
                            context.resources.getString(R.string.txtlblanswertypeC),
                            varValues[3].stringify(),
                            varLabels[9], context.resources.getString(R.string.eoformula_text_timeconstrc3),
                            context.resources.getString(R.string.txtlblanswertypetau),
                            tempValues[1],
                            " x ",
                            tempValues[3],
                            context.resources.getString(R.string.txtlblanswertypetau),
                            varValues[5].stringify(), varLabels[11]
                        )
                    }

                    else -> txtForQuestion
                }
            }

            // For the LR circuit, option A prints L / taul, option B prints taul x R, and option C
            // prints L / R, from tempValues 4, 6 and 2.
            2 -> {
                // LR filter
                txtForQuestion = when (calcNumbers.whichAns) {
                    1 -> {
                        String.format(
                            txtForQuestion,
                            context.resources.getString(R.string.txtlblanswertypeL),
                            varValues[4].stringify(),
                            varLabels[10],
                            context.resources.getString(R.string.txtlblanswertypetau),
                            varValues[6].stringify(),
                            varLabels[12], context.resources.getString(R.string.eoformula_text_timeconstlr1),
                            context.resources.getString(R.string.txtlblanswertypeR),
                            tempValues[4],
                            " / ",
                            tempValues[6],
                            context.resources.getString(R.string.txtlblanswertypeR),
                            varValues[2].stringify(), varLabels[8]
                        )
                    }
                    2 -> {
                        String.format(
                            txtForQuestion,
                            context.resources.getString(R.string.txtlblanswertypeR),
                            varValues[2].stringify(),
                            varLabels[8],
                            context.resources.getString(R.string.txtlblanswertypetau),
                            varValues[6].stringify(),
                            varLabels[12],
                            context.resources.getString(R.string.eoformula_text_timeconstlr2),
                            context.resources.getString(R.string.txtlblanswertypeL),
                            tempValues[6],
                            " x ",
                            tempValues[2],
                            context.resources.getString(R.string.txtlblanswertypeL),
                            varValues[4].stringify(),
                            varLabels[10]
                        )
                    }
                    3 ->{
                        String.format(
                            txtForQuestion,
                            context.resources.getString(R.string.txtlblanswertypeR),
                            varValues[2].stringify(),
                            varLabels[8],
                            context.resources.getString(R.string.txtlblanswertypeL),
                            varValues[4].stringify(),
                            varLabels[10],
                            context.resources.getString(R.string.eoformula_text_timeconstlr3),
                            context.resources.getString(R.string.txtlblanswertypetau),
                            tempValues[4],
                            " / ",
                            tempValues[2],
                            context.resources.getString(R.string.txtlblanswertypetau),
                            varValues[6].stringify(), varLabels[12])
                    }

                    else -> txtForQuestion
                }
            }
        }

        return txtForQuestion
    }

    /**
     * Frequency is in slot 1, inductance in slot 2 and capacitance in slot 3, with short labels in
     * 4–6. The question text and answer depend only on whichAns.
     */
    fun getQuestionResonantFrequency(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersResonantFrequency(context)
        val qText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerType: String
        val lblAnswerUnits: String

        // The argument layout is the same as the other three-slot topics: two given
        // value/long-label pairs, then the unknown's long label.
        when (whichAns) {
            1 -> {
                // f = 1 / (2 pi sqrt( l * c))
                lblQuestionText = String.format(
                    context.resources.getString(R.string.eoresfreq1) + "\n\n" +
                            context.resources.getString(R.string.calculateresonantfrequencyf0),
                    varValues[2].stringify(), varLabels[2],
                    varValues[3].stringify(), varLabels[3], varLabels[1]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypef0)
                lblAnswerUnits = varLabels[4]
                lblAnswerCheck = varValues[1].stringify() + " " + lblAnswerUnits
            }

            2 -> {
                // l = 1 / (4 pi² c f²)
                lblQuestionText = String.format(
                    context.resources.getString(R.string.eoresfreq2) + "\n\n" +
                            context.resources.getString(R.string.calculateinductanceL),
                    varValues[1].stringify(), varLabels[1],
                    varValues[3].stringify(), varLabels[3], varLabels[2]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeL)
                lblAnswerUnits = varLabels[5]
                lblAnswerCheck = varValues[2].stringify() + " " + lblAnswerUnits
            }

            3 -> {
                // c = 1 / (4 pi² l f²)
                lblQuestionText = String.format(
                    context.resources.getString(R.string.eoresfreq3) + "\n\n" +
                            context.resources.getString(R.string.calculatecapacitanceC),
                    varValues[1].stringify(), varLabels[1],
                    varValues[2].stringify(), varLabels[2], varLabels[3]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeC)
                lblAnswerUnits = varLabels[6]
                lblAnswerCheck = varValues[3].stringify() + " " + lblAnswerUnits
            }

            else -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        // Requires strings eoformula_text_resfreq1 to resfreq3.
        val formulaRef = "eoformula_text_resfreq$whichAns"
        val lblFormulaText = context.resources.getString(
            context.resources.getIdentifier(
                formulaRef, "string",
                context.packageName
            )
        )

        qText.lblFormulaText = lblFormulaText
        qText.lblQuestionText = lblQuestionText
        qText.lblAnswerCheck = lblAnswerCheck
        qText.lblAnswerType = lblAnswerType
        qText.lblAnswerUnits = lblAnswerUnits

        qText.calcNumbers = calcNumbers

        return qText
    }

    /**
     * Draws frequency and capacitance, derives L = 1/((2πf)²C), and keeps L between 1e-6 and 1e3
     * using one of two loops. It then rounds C and L, solves f back, and recomputes the chosen
     * unknown.
     */
    fun getNumbersResonantFrequency(context: Context): QuestionFragment.CalcNumbers {

        // f = 1 / (2 pi sqrt( l * c))
        // l = 1 / (4 pi² c f²)
        // c = 1 / (4 pi² l f²)

        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1


        val varValues: MutableList<Double> = MutableList(12) { 0.0 }
        val multFactor: MutableList<Int> = MutableList(12) { 0 }
        val varLabels: MutableList<String> = MutableList(22) { "" }

        var freq = moduleValues.getValue(100, 9)
        var capa = moduleValues.getValue(100, -6, -6)
        // For example, f=1000 and C=1e-6 give L≈0.0253. That lies inside the range, so neither
        // loop runs.
        var indu = ( 1.0 / (pow(2 * PI * freq, 2) * capa) )

        var startTime = Date().time

        // Exactly one loop can run, chosen once from the initial inductance.
        if (indu < (1.0/ pow(10,6) ) ) {

        // Try to get the numbers in to a nice state to start with
            while (indu < (1.0 / pow(10, 6))) {

                // Halving f quadruples L. Starting from f=1e6 and C=1e-6 (L≈2.53e-8), the
                // frequency path goes to 5e5, 2.5e5 and 1.25e5, where L≈1.62e-6 ends the loop. The
                // other path divides C by ten while it is above 1e-10.
                if (moduleValues.isMilliKilo()) {
                    if (freq > 100.0) freq /= 2.0
                } else {
                    if (capa > pow(10, -10) )  capa /= 10.0
                }
                indu = 1.0 / (pow(2 * PI * freq, 2) * capa)

                // Can hit an endless loop with some numbers especially in tutorials as it keeps trying the same thing and gets stuck at a minimum as a non integer value
                // So though it is inelegant, this will try a different combination if it takes more than 1 second without a solution being found

                val elapsed = (Date().time - startTime) / 1000
                // Fires after at least 2000 ms, as the division gives whole seconds. It divides
                // freq by 1..10 and multiplies capa by 1..100, both of which raise L, then rounds
                // both and restarts the timer.
                if (elapsed > 1) {
                    Log.d("time_stall", elapsed.toString())
                    freq /= (Random(System.nanoTime()).nextInt(10) + 1)
                    capa *= (Random(System.nanoTime()).nextInt(100) + 1)
                    freq = roundWithLog(freq, 2)
                    capa = roundWithLog(capa, 2)
                    indu = 1.0 / (pow(2 * PI * freq, 2) * capa)

                    startTime = Date().time
                }
            }

        } else if (indu > 1e3) {
                // Mirror of the low branch. Doubling f or raising C tenfold lowers L; f stops
                // doubling at 1e9 and C stops rising at 1e-3.
                while (indu > 1e3) {

                    // When isMilliKilo() is true, only the frequency moves; otherwise only the
                    // capacitance moves.
                    if (moduleValues.isMilliKilo()) {
                        if (freq < pow(10, 9)) freq *= 2.0
                    } else {
                        if (capa < 1e-3)  capa *= 10.0
                    }

                    indu = 1.0 / (pow(2 * PI * freq, 2) * capa)

                    // Can hit an endless loop with some numbers especially in tutorials as it keeps trying the same thing and gets stuck at a minimum as a non integer value
                    // So though it is inelegant, this will try a different combination if it takes more than 1 second without a solution being found

                    val elapsed = (Date().time - startTime) / 1000
                    if (elapsed > 1) {
                        Log.d("time_stall", elapsed.toString())
                        freq *= (Random(System.nanoTime()).nextInt(10) + 1)
                        capa *= (Random(System.nanoTime()).nextInt(100) + 1)
                        freq = roundWithLog(freq, 2)
                        capa = roundWithLog(capa, 2)
                        // The same quantity as pow(2πf, 2)·C, written out as 4π²f²C.
                        indu = 1.0 / (4 * PI * PI * freq * freq * capa)

                        startTime = Date().time
                    }
                }

            }

        // C and L are rounded and f is solved back from them, so the formula holds for the C and L
        // that will be shown.
        capa = roundWithLog(capa, 2)
        indu = roundWithLog(indu, 2)
        freq = roundWithLog(1.0 / (2 * PI * sqrt(indu * capa)), 2)

        // Options B and C re-solve L or C from the derived frequency. Option A repeats the
        // frequency calculation just done.
        when (whichAns) {
            1 -> {
                // f = 1 / (2 pi sqrt( l * c))
                freq = roundWithLog(1.0 / (2 * PI *  sqrt(indu * capa)), 2 )

            }

            2 -> {
                // l = 1 / (4 pi² c f²)
                indu  = roundWithLog( 1.0 / (4 * PI * PI * freq * freq * capa), 2 )
            }

            3 -> {
                // c = 1 / (4 pi² l f²)
                capa = roundWithLog( 1.0 / (4 * PI * PI * freq * freq * indu), 2 )
            }
        }

        // round frequency mFactor handling should be given priority for lowest value handling

        var mFactor = calcMultFactor(freq)
        varValues.set(1, mFactor.outputValue)
        multFactor.set(1, mFactor.multFactor)
        varLabels.set(1,moduleValues.getHertzLabel(context, mFactor.multFactor).long)
        varLabels.set(4,moduleValues.getHertzLabel(context, mFactor.multFactor).short)

        // Inductance and capacitance use calcMultFactor's defaults, with Henrys labels in 2/5 and
        // Farads labels in 3/6.
        mFactor = calcMultFactor(indu)
        varValues.set(2, mFactor.outputValue)
        multFactor.set(2, mFactor.multFactor)
        varLabels.set(2,moduleValues.getHenrysLabel(context, mFactor.multFactor).long)
        varLabels.set(5,moduleValues.getHenrysLabel(context, mFactor.multFactor).short)

        mFactor = calcMultFactor(capa)
        varValues.set(3, mFactor.outputValue)
        multFactor.set(3, mFactor.multFactor)
        varLabels.set(3,moduleValues.getFaradsLabel(context, mFactor.multFactor).long)
        varLabels.set(6,moduleValues.getFaradsLabel(context, mFactor.multFactor).short)


        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)

    }

    /**
     * Option A's working is 1 / (2π x √L x √C), from base-unit tempValues 2 and 3. Options B and C
     * print 1 / (4π² x f² x other), with the square applied to the frequency text.
     */
    @SuppressLint("StringFormatMatches")
    fun showCalcResonantFrequency(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        // f = 1 / (2 pi sqrt( l * c))
        // l = 1 / (4 pi² c f²)
        // c = 1 / (4 pi² l f²)

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Base-unit text for slots 1–3 only; index 0 and 4 stay empty.
        val tempValues = mutableListOf("", "", "", "", "")

        tempValues[1] = (varValues[1] * pow(10, multFactor[1])).stringify()
        tempValues[2] = (varValues[2] * pow(10, multFactor[2])).stringify()
        tempValues[3] = (varValues[3] * pow(10, multFactor[3])).stringify()

        print (tempValues)

        val whichAns = calcNumbers.whichAns

        var txtForQuestion= "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // As in the other working methods, there is no else, so an unmatched whichAns returns the
        // raw pattern.
        when(whichAns) {
            1 -> {
                // option A: f = 1 / (2 pi sqrt( l * c))
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypeL),
                    varValues[2].stringify(),
                    varLabels[5],
                    context.resources.getString(R.string.txtlblanswertypeC),
                    varValues[3].stringify(),
                    varLabels[6], context.resources.getString(R.string.eoformula_text_resfreq1),
                    context.resources.getString(R.string.txtlblanswertypef0),
                    "1 / (2\u03C0 x √" + tempValues[2], " x √",
                    tempValues[3] + ")",
                    context.resources.getString(R.string.txtlblanswertypef0),
                    varValues[1].stringify(), varLabels[4]
                )
            }

            // Option B shows the frequency and capacitance as givens and the inductance as the
            // result, with short labels 4, 6 and 5.
            2 -> {
                // option B: l = 1 / (4 pi² c f²)
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypef0),
                    varValues[1].stringify(),
                    varLabels[4],
                    context.resources.getString(R.string.txtlblanswertypeC),
                    varValues[3].stringify(),
                    varLabels[6], context.resources.getString(R.string.eoformula_text_resfreq2),
                    context.resources.getString(R.string.txtlblanswertypeL),
                    "1 / (4\u03C0\u00B2 x " + tempValues[1], "\u00B2 x ",
                    tempValues[3] + ")",
                    context.resources.getString(R.string.txtlblanswertypeL),
                    varValues[2].stringify(), varLabels[5]
                )
            }

            3 -> {
                // option C: c = 1 / (4 pi² l f²)
                txtForQuestion = String.format(
                    txtForQuestion,
                    context.resources.getString(R.string.txtlblanswertypef0),
                    varValues[1].stringify(),
                    varLabels[4],
                    context.resources.getString(R.string.txtlblanswertypeL),
                    varValues[2].stringify(),
                    varLabels[5], context.resources.getString(R.string.eoformula_text_resfreq3),
                    context.resources.getString(R.string.txtlblanswertypeC),
                    "1 / (4\u03C0\u00B2 x " + tempValues[1], "\u00B2 x ",
                    tempValues[2] + ")",
                    context.resources.getString(R.string.txtlblanswertypeC),
                    varValues[3].stringify(),
                    varLabels[6]
                )
            }
        }

        return txtForQuestion
    }

    /**
     * Returns true unconditionally.
     */
    fun availableInApp() : Boolean {
        return true
    }

}
