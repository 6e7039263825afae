/*
 * Builds randomised practice questions for radioactivity (activity, decay, half-life, mass-energy)
 * and for heat and gas laws (heat capacity, latent heat, combined gas, Boyle, Charles, Gay-Lussac,
 * ideal gas). For each topic, a getNumbers method draws random values and recomputes the unknown
 * so the givens still agree after rounding. It then packs the scaled values, their multFactor
 * exponents and their unit labels into a CalcNumbers. Its getQuestion partner turns that into
 * question text and an answer check, and the matching showCalc method later formats the worked
 * solution from that same CalcNumbers. The Boyle, Charles, Gay-Lussac and ideal gas builders all
 * start from the output of getNumbersCombinedGasLaw.
 */
package com.ralvavel.physicsquestions

import android.content.Context
import android.util.Log
import com.ralvavel.physicsquestions.ModuleValues.CalcMultFactor
import com.ralvavel.physicsquestions.ui.QuestionFragment
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.random.Random

/**
 * Holds no state of its own beyond moduleValues. Every method allocates fresh lists, so successive
 * calls do not share arrays, and results depend only on the random draws, the Context resources
 * and whatever moduleValues reports. The getNumbers methods share one index layout: a value at
 * index i has its long unit label at i and its short label at i + 10, and index 0 of the labels
 * holds the intro sentence.
 */
class ModuleRadTherm {

    private val TAG = "ModuleRadTherm"

    /**
     * Single helper instance used by every method here. It supplies rounding, scaling and pow, the
     * long and short unit labels for each multFactor, the particle masses and energies, cLight,
     * Celem, idealGasConstantR, substance data from getElementHeat, and the isMilliKilo setting.
     */
    val moduleValues = ModuleValues()

    /**
     * Forwards to moduleValues with the same defaults. Each getNumbers method stores the returned
     * outputValue and multFactor at the same index, and each showCalc method rebuilds a value as
     * outputValue × pow(10, multFactor). All calls here pass bypass = true, except the mass-energy
     * energy, which passes whichQues == 1 and forces multFactor 6 when the energy is in
     * electronvolts.
     */
    fun calcMultFactor(inputValue: Double, bypass: Boolean = false, roundOutputValue: Boolean = true, forceMultFactor: Int = 0): ModuleValues.CalcMultFactor {
        return moduleValues.calcMultFactor(inputValue, bypass, roundOutputValue, forceMultFactor)
    }

    /**
     * Integer overload used for the scaling pow(10, multFactor) and for the half-life divisor
     * pow(2, n). All three overloads simply forward to moduleValues.
     */
    fun pow(base: Int, exponent: Int): Double {
        return moduleValues.pow(base, exponent)
    }
    /**
     * Double-base overload, forwarded unchanged to moduleValues.
     */
    fun pow(base: Double, exponent: Int): Double {
        return moduleValues.pow(base, exponent)
    }
    /**
     * Double-base, Double-exponent overload, forwarded unchanged to moduleValues.
     */
    fun pow(base: Double, exponent: Double): Double {
        return moduleValues.pow(base, exponent)
    }

    /**
     * Forwards to moduleValues. dp is passed straight through; callers in this class use 2, 3 or
     * 4, and the same dp choice is repeated wherever a value is recomputed, so the givens and the
     * answer are rounded alike.
     */
    fun roundWithLog(value: Double, dp : Int) : Double {
        return moduleValues.roundWithLog(value, dp)
    }

    /**
     * Builds an activity question linking rate, decay count and time. Indices from
     * getNumbersActivity are [1] counts per second, [2] number of decays and [3] seconds, with
     * short labels at 11 to 13. whichAns 1 asks for the rate, 2 for the decay count and 3 for the
     * time. The other two values are formatted into the chosen string resource, whose %s slots
     * must appear in the same order as the arguments passed in each branch.
     */
    fun getQuestionActivity(context : Context) : QuestionText {
        val calcNumbers = getNumbersActivity(context)
        val qText = QuestionText()
        // Writes the numbers to standard output, which Android routes to the log. It has no effect
        // on the returned question.
        print(calcNumbers.toString())
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val lblVar = calcNumbers.varLabels
        val answerType: String
        val answerUnits: String
        val answerCheck: String
        var qTxt: String
        // Intro sentence stored at label index 0 by getNumbersActivity. It is prefixed to the
        // question in every branch.
        val lbl0 = lblVar[0]

        when(whichAns) {
            1 -> {
                // The concatenated text, intro included, becomes the format pattern. Its four
                // slots take the decay count, the time, the long time label and then the long rate
                // label, which names the unit the answer should be given in.
                qTxt = lbl0 + " " + context.resources.getString(R.string.rtactivity1) +" " + context.resources.getString(R.string.calculateactivityA) +"\n"
                val inputText =
                    qTxt.format(
                        stringify(varValues[2]), stringify(varValues[3]), lblVar[3], lblVar[1]
                    )
                qTxt = inputText
                // The answer uses the short rate label from index 11. answerCheck joins the
                // stringified rate and that label with one space, and answerUnits keeps the same
                // label for display.
                answerType = context.resources.getString(R.string.txtlblanswertypeA)
                answerUnits = lblVar[11]
                answerCheck = stringify(varValues[1]) + " " + answerUnits
            }
            2 -> {
                // Asking for the decay count. The slots take the rate with its long label, then
                // the time with its long label; the short decay label at index 12 becomes the
                // answer unit.
                qTxt = lbl0 + " " +context.resources.getString(R.string.rtactivity2) + " " + context.resources.getString(R.string.calculatenumberdecaysN) +"\n"
                val inputText =
                    qTxt.format(
                        stringify(varValues[1]), lblVar[1], stringify(varValues[3]), lblVar[3]
                    )
                qTxt = inputText
                answerType = context.resources.getString(R.string.txtlblanswertypeN)
                answerUnits = lblVar[12]
                answerCheck = stringify(varValues[2]) + " " + answerUnits
            }
            3 -> {
                // Asking for the time. The slots take the rate with its label and the decay count,
                // then the long seconds label that names the unit of the answer.
                qTxt = lbl0 + " " + context.resources.getString(R.string.rtactivity3) + " " + context.resources.getString(R.string.calculaterecordingperiodt) + "\n"
                val inputText =
                    qTxt.format(
                        stringify(varValues[1]), lblVar[1], stringify(varValues[2]), lblVar[3]
                    )
                qTxt = inputText
                answerType = context.resources.getString(R.string.txtlblanswertypet)
                answerUnits = lblVar[13]
                // Unlike the first two branches, the time answer is stringified with a second
                // argument of 3, so the checked text is built with the same precision argument as
                // the value rounded in getNumbersActivity.
                answerCheck = stringify(varValues[3], 3) + " " + answerUnits
            }
            else -> {
                //Error
                qTxt = ""
                // whichAns comes from nextInt(3) + 1, so only 1 to 3 reach the branches above.
                // These assignments keep the val declarations definitely assigned for the
                // compiler.
                answerCheck = ""
                answerType = ""
                answerUnits = ""
            }
        }
        //Get formula text
        val formulaTextID = "rtformula_text" + whichAns
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(formulaTextID, "string", context.packageName)
        )

        qText.lblFormulaText = formulaText
        qText.lblQuestionText = qTxt
        qText.lblAnswerCheck = answerCheck
        qText.lblAnswerType = answerType
        qText.lblAnswerUnits = answerUnits
        // Keeping calcNumbers on the QuestionText lets showCalcActivity later rebuild the worked
        // answer from exactly the numbers shown in the question.
        qText.calcNumbers = calcNumbers

        return qText
    }

    /**
     * Draws a count rate and a recording time, derives the whole number of decays, then recomputes
     * whichever quantity is the answer so the three values agree. Each Random is created and
     * seeded with System.nanoTime() at the point of use rather than shared.
     */
    fun getNumbersActivity(context : Context): CalcNumbers {
        // Question type from 1 to 3: 1 asks for the rate, 2 for the decay count, 3 for the time.
        // whichStyle, from 1 to 2, is only passed through to CalcNumbers.
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichStyle = Random(System.nanoTime()).nextInt(2) + 1
        // ArrayList(12) only reserves capacity and starts empty. The add loops fill indices 0 to
        // 11 (and 0 to 21 for labels) so the later indexed assignments do not throw
        // IndexOutOfBoundsException.
        val varValues = ArrayList<Double>(12)
        for (i in 0..11) varValues.add(i, 0.0)
        val multFactor = ArrayList<Int>(12)
        for (i in 0..11) multFactor.add(i, 0)
        val varLabels = ArrayList<String>(22)
        for (i in 0..21) varLabels.add(i, "")
        var okNumbers = false
        var varCounts = 0.0
        var varDecays = 0.0
        var varSeconds = 0.0
        var temp: Int
        // Retries until the rounded product of counts and seconds is within the pow(10, 5) × 2.5
        // limit. Counts lie in [1, 40001) and seconds in [0.2, 60), so a product can reach about
        // 2.4 million and be redrawn; the loop ends on the first draw that fits.
        while (!okNumbers) {
            varCounts = roundWithLog(Random(System.nanoTime()).nextDouble(4.0e4) + 1, 3)
            varSeconds =  roundWithLog(Random(System.nanoTime()).nextDouble(2.0e-1, 6.0e1), 3)
            // Math.rint rounds to the nearest whole number, ties to even, before the Int
            // conversion. For example, 1234.567 × 12.345 = 15240.73 gives 15241 decays.
            temp = Math.rint(varCounts * varSeconds).toInt()
            if (temp <= pow(10, 5) * 2.5) {
                okNumbers = true
                varDecays = temp.toDouble()
                // For answer 1, the rate is recomputed from the whole decay count, e.g. 15241 /
                // 12.345 ≈ 1234.59 before roundWithLog, so rate × time reproduces the given N.
                // Answer 3 recomputes the seconds the same way from N and the rate. Answer 2 keeps
                // both drawn inputs, because N was derived from them.
                if (whichAns == 1) {
                    varCounts = roundWithLog(varDecays / varSeconds, 3)
                } else {
                    if (whichAns == 3) {
                        varSeconds = roundWithLog(varDecays / varCounts, 3)
                    }
                }
            }
        }

        // Each value goes through calcMultFactor with bypass = true. The outputValue and
        // multFactor are stored at the same index, and the long and short counts-per-second labels
        // are looked up with that same multFactor so the unit text matches the scaling.
        var calcMultFactor= calcMultFactor(varCounts, true)
        varValues[1] = calcMultFactor.outputValue
        multFactor[1] = calcMultFactor.multFactor
        varLabels[1] = moduleValues.getCountsPerSecondLabel(context, calcMultFactor.multFactor).long
        varLabels[11] = moduleValues.getCountsPerSecondLabel(context, calcMultFactor.multFactor).short

        // Decay count at index 2, with decay labels at 2 and 12.
        calcMultFactor= calcMultFactor(varDecays, true)
        varValues[2] = calcMultFactor.outputValue
        multFactor[2] = calcMultFactor.multFactor
        varLabels[2] = moduleValues.getDecaysLabel(context, calcMultFactor.multFactor).long
        varLabels[12] = moduleValues.getDecaysLabel(context, calcMultFactor.multFactor).short

        // Time in seconds at index 3, with seconds labels at 3 and 13.
        calcMultFactor = calcMultFactor(varSeconds, true)
        varValues[3] = calcMultFactor.outputValue
        multFactor[3] = calcMultFactor.multFactor
        varLabels[3] = moduleValues.getSecondsLabel(context, calcMultFactor.multFactor).long
        varLabels[13] = moduleValues.getSecondsLabel(context, calcMultFactor.multFactor).short

        // The intro sentence at label index 0 is read by getQuestionActivity as lblVar[0].
        varLabels[0] = context.resources.getString(R.string.rttxtintro1)

        // The third argument is 0 here; the mass-energy builder is the only one in this class that
        // passes a nonzero value, and the activity question does not read it.
        return QuestionFragment.CalcNumbers(whichAns, whichStyle, 0, varValues, multFactor, varLabels)
    }

    /**
     * Formats the worked solution for a CalcNumbers from getNumbersActivity. Each stored value is
     * multiplied back by pow(10, multFactor) and stringified. The strings then fill the given
     * lines, the working line and the answer line, with the short labels from indices 11 to 13.
     */
    fun showCalcActivity(context : Context, calcNumbers: CalcNumbers) : String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        val varFactors = ArrayList<String>(10)
        for (i in 0..9) varFactors.add(i, "")

        // Rebuilds the value from its scaled form. For example, an outputValue of 1.5 with
        // multFactor 3 is shown as 1.5 × pow(10, 3).
        varFactors[1] = stringify(varValues[1] * pow(10, multFactor[1]))
        varFactors[2] = stringify(varValues[2] * pow(10, multFactor[2]))
        varFactors[3] = stringify(varValues[3] * pow(10, multFactor[3]))
        varFactors[4] = stringify(varValues[4] * pow(10, multFactor[4]))

        print(varFactors)

        val whichAns = calcNumbers.whichAns
        // The template has 14 slots over five lines: the first given (name, value, unit), the
        // second given, the formula text, the working line (name, value, operator, value) and the
        // answer (name, value, unit). Each branch passes exactly 14 arguments in that order.
        var text = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        when (whichAns) {
            // The rate is found as decays over seconds. The givens are N and t, and the working
            // line reads A then N / t, e.g. 15241 / 12.345.
            1 -> {
                val calString = text.format(
                    context.resources.getString(R.string.txtlblanswertypeN), varFactors[2], varLabels[12], context.resources.getString(R.string.txtlblanswertypet), varFactors[3], varLabels[13], context.resources.getString(R.string.rtformula_text1),  context.resources.getString(R.string.txtlblanswertypeA), varFactors[2], " / ", varFactors[3] , context.resources.getString(R.string.txtlblanswertypeA), varFactors[1], varLabels[11]
                )
                text = calString
            }
            // The decay count is found as rate × time, written with the multiplication sign
            // U+00D7. The givens are A and t.
            2 -> {
                val calString = text.format(
                    context.resources.getString(R.string.txtlblanswertypeA), varFactors[1], varLabels[11], context.resources.getString(R.string.txtlblanswertypet), varFactors[3], varLabels[13], context.resources.getString(R.string.rtformula_text2),  context.resources.getString(R.string.txtlblanswertypeN), varFactors[1], " \u00D7 ", varFactors[3], context.resources.getString(R.string.txtlblanswertypeN), varFactors[2], varLabels[12]
                )
                text = calString
            }
            // The time is found as decays over rate, N / A. The givens are A and N.
            3 -> {
                val calString = text.format(
                    context.resources.getString(R.string.txtlblanswertypeA), varFactors[1], varLabels[11], context.resources.getString(R.string.txtlblanswertypeN), varFactors[2], varLabels[12], context.resources.getString(R.string.rtformula_text3),  context.resources.getString(R.string.txtlblanswertypet), varFactors[2], " / ", varFactors[1] , context.resources.getString(R.string.txtlblanswertypet), varFactors[3], varLabels[13]
                )
                text = calString
            }

        }

        // With no else branch, a whichAns outside 1 to 3 returns the raw template with its %s
        // markers still in place.
        return text
    }

    //Decay
    fun getQuestionDecay(context: Context): QuestionText {
        // Index layout from getNumbersDecay: [1] is aN and [2] is a0 in counts per second, [3] is
        // elapsed time (n × half-life) and [4] is half-life in seconds, [5] is the number of
        // half-lives n. Short labels are at index + 10.
        val calcNumbers = getNumbersDecay(context)
        // Index layout is described in the comment above. The branches below ask for 1 aN, 2 a0, 3
        // the elapsed time, 4 the half-life and 5 the number of half-lives.
        val qText = QuestionText()
        print(calcNumbers.toString())
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val lblVar = calcNumbers.varLabels
        val answerType: String
        val answerUnits: String
        val answerCheck: String
        var qTxt: String
        // Intro sentence set by getNumbersDecay at label index 0.
        val lbl0 = lblVar[0]

        when(whichAns) {
            1 -> {
                // Asking for the later activity. There are seven slots: a0 with its label, the
                // half-life with its label, the long aN label as the wanted unit, then the elapsed
                // time with its label.
                qTxt = lbl0 + " " + context.resources.getString(R.string.rtdecay1) +" " + context.resources.getString(R.string.calculateactivityAafterperiodt) +"\n"
                val inputText =
                    qTxt.format(
                        stringify(varValues[2]), lblVar[2], stringify(varValues[4]), lblVar[4],lblVar[1], stringify(varValues[3]), lblVar[3]
                    )
                qTxt = inputText
                answerType = context.resources.getString(R.string.txtlblanswertypeA)
                answerUnits = lblVar[11]
                answerCheck = stringify(varValues[1]) + " " + answerUnits
            }
            2 -> {
                // Asking for the original activity. The slots take the half-life, the later
                // activity aN and the elapsed time, each followed by its long label; the short a0
                // label at 12 is the answer unit.
                qTxt = lbl0 + " " +context.resources.getString(R.string.rtdecay2) + " " + context.resources.getString(R.string.calculateactivityoriginalA0) +"\n"
                val inputText =
                    qTxt.format(
                        stringify(varValues[4]), lblVar[4], stringify(varValues[1]), lblVar[1], stringify(varValues[3]), lblVar[3]
                    )
                qTxt = inputText
                answerType = context.resources.getString(R.string.txtlblanswertypeA0)
                answerUnits = lblVar[12]
                answerCheck = stringify(varValues[2]) + " " + answerUnits
            }
            3 -> {
                // Asking for the elapsed time. The slots take the half-life, a0 and aN with their
                // labels, then the elapsed-time label as the wanted unit. The answer at [3] is
                // stringified with precision argument 3.
                qTxt = lbl0 + " " + context.resources.getString(R.string.rtdecay3) + " " + context.resources.getString(R.string.calculatetimet) + "\n"
                val inputText =
                    qTxt.format(
                        stringify(varValues[4]), lblVar[4], stringify(varValues[2]), lblVar[2], stringify(varValues[1]), lblVar[1], lblVar[3]
                    )
                qTxt = inputText
                answerType = context.resources.getString(R.string.txtlblanswertypet)
                answerUnits = lblVar[13]
                answerCheck = stringify(varValues[3], 3) + " " + answerUnits
            }
            4 -> {
                // Asking for the half-life. The slots take a0, aN and the elapsed time with their
                // labels, then the half-life label; the answer comes from [4] with its short label
                // at 14.
                qTxt = lbl0 + " " + context.resources.getString(R.string.rtdecay4) + " " + context.resources.getString(R.string.calculatehalflifeT12) + "\n"
                val inputText =
                    qTxt.format(
                        stringify(varValues[2]), lblVar[2], stringify(varValues[1]), lblVar[1], stringify(varValues[3]), lblVar[3], lblVar[4]
                    )
                qTxt = inputText
                answerType = context.resources.getString(R.string.txtlblanswertypeT12)
                answerUnits = lblVar[14]
                answerCheck = stringify(varValues[4], 3) + " " + answerUnits
            }
            5 -> {
                // Asking for the number of half-lives. The labels at 5 and 15 are set to empty
                // strings in getNumbersDecay, so answerUnits is empty and answerCheck ends with a
                // single trailing space after the number.
                qTxt = lbl0 + " " + context.resources.getString(R.string.rtdecay5) + " " + context.resources.getString(R.string.calculatenumberhalflivesn) + "\n"
                val inputText =
                    qTxt.format(
                        stringify(varValues[2]), lblVar[2], stringify(varValues[1]), lblVar[1], stringify(varValues[3]), lblVar[3]
                    )
                qTxt = inputText
                answerType = context.resources.getString(R.string.txtlblanswertypen)
                answerUnits = lblVar[15]
                answerCheck = stringify(varValues[5], 3) + " " + answerUnits
            }
            else -> {
                //Error
                qTxt = ""
                answerCheck = ""
                answerType = ""
                answerUnits = ""
            }
        }
        //Get formula text
        val formulaTextID = "rtformula_text_decay" + whichAns
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(formulaTextID, "string", context.packageName)
        )

        qText.lblFormulaText = formulaText
        qText.lblQuestionText = qTxt
        qText.lblAnswerCheck = answerCheck
        qText.lblAnswerType = answerType
        qText.lblAnswerUnits = answerUnits
        qText.calcNumbers = calcNumbers

        return qText
    }

    /**
     * Draws a0, a whole number of half-lives n and a half-life in seconds, then derives aN and the
     * elapsed time. It recomputes whichever one is the answer so that aN = a0 / 2^n and elapsed =
     * n × half-life hold for the shown values.
     */
    fun getNumbersDecay(context: Context): CalcNumbers {
        // var because it may be redrawn once below when answer 5 coincides with the milli/kilo
        // setting.
        var whichAns = Random(System.nanoTime()).nextInt(5) + 1
        val whichConfig = Random(System.nanoTime()).nextInt(2) + 1
        val varValues = MutableList(12) { 0.0 }
        val multFactor = MutableList(12) { 0 }
        val varLabels = MutableList(22) { "" }
        // set variables - this does not cover all possible variables!
        // however, only variables which will be used in the question or answer get set.
        // the intro text always gets set, as it will always be used

        // when answer 5 comes up and milli/kilo multipliers are in use, pick the answer type again
        if (whichAns == 5 && (moduleValues.isMilliKilo() || moduleValues.isMilliKilo())) whichAns = Random(System.nanoTime()).nextInt(5) + 1

        // a0 is drawn from [0, 40000) and rounded with precision argument 3.
        var a0 = roundWithLog(Random(System.nanoTime()).nextDouble(40000.0), 3)
        // n runs from 1 to 10 inclusive.
        val n = Random(System.nanoTime()).nextInt(10) + 1 // number of half lives
        // The later activity after n halvings, rounded to a whole number. For example, a0 = 20000
        // with n = 3 gives 20000 / 8 = 2500. Small a0 with large n can round to 0: a0 = 500 with n
        // = 10 gives 0.488, which rounds to 0.
        var aN = Math.rint(a0 / pow(2, n)).toInt()
        // nextInt(15, 121) gives whole seconds from 15 to 120. Per the layout above, t is stored
        // at [4] as the half-life and t12 = n × t at [3] as the elapsed time, e.g. n = 3 and t =
        // 40 give 120.
        var t: Double = roundWithLog(Random(System.nanoTime()).nextInt(15, 121).toDouble(), 3)
        var t12: Double = n * t

        // recalculate if required
        when (whichAns) {
            1 -> {
                // calculate aN
                aN = Math.rint(a0 / pow(2, n)).toInt()
            }
            2 -> {
                // calculate a0
                a0 = roundWithLog(aN * pow(2, n), 3)
            }
            // The elapsed time is already n × t; only the rounding with precision 3 is applied.
            3 -> {
                // calculate t
                t12 = roundWithLog(t12, 3)
            }
            // Recomputes the half-life from the elapsed time, e.g. 120 / 3 = 40. It is rounded the
            // same way the answer is later stringified.
            4 -> {
                // calculate t12
                t = roundWithLog(t12 / n, 3)
            }
        }
        var counts: CalcMultFactor
        // always set the values
        counts = calcMultFactor(aN.toDouble(), true)
        varValues[1] = counts.outputValue
        multFactor[1] = counts.multFactor
        varLabels[1] = moduleValues.getCountsPerSecondLabel(context, counts.multFactor).long
        varLabels[11] = moduleValues.getCountsPerSecondLabel(context, counts.multFactor).short
        counts = calcMultFactor(a0, true)
        varValues[2] = counts.outputValue
        multFactor[2] = counts.multFactor
        varLabels[2] = moduleValues.getCountsPerSecondLabel(context, counts.multFactor).long
        varLabels[12] = moduleValues.getCountsPerSecondLabel(context, counts.multFactor).short
        // The elapsed time (t12) goes to index 3 and the half-life (t) to index 4, both with
        // seconds labels. This is the order getQuestionDecay and showCalcDecay read.
        var secs: CalcMultFactor = calcMultFactor(t12, true)
        varValues[3] = secs.outputValue
        multFactor[3] = secs.multFactor
        varLabels[3] = moduleValues.getSecondsLabel(context, secs.multFactor).long
        varLabels[13] = moduleValues.getSecondsLabel(context, secs.multFactor).short
        secs = calcMultFactor(t, true)
        varValues[4] = secs.outputValue
        multFactor[4] = secs.multFactor
        varLabels[4] = moduleValues.getSecondsLabel(context, secs.multFactor).long
        varLabels[14] = moduleValues.getSecondsLabel(context, secs.multFactor).short
        // n is stored at index 5. Its labels are blank, so the answer for question type 5 carries
        // no unit text.
        counts = calcMultFactor(n.toDouble(), true)
        varValues[5] = counts.outputValue
        multFactor[5] = counts.multFactor
        varLabels[5] = ""
        varLabels[15] = ""
        // set the intro text

        @Suppress("LocalVariableName")
        val introAok = context.resources.getString(R.string.rttxtintro1)
        // The intro at label index 0 is the same rttxtintro1 resource used by the activity and
        // half-life builders.
        varLabels[0] = introAok

        // now return the calc numbers
        return CalcNumbers(whichAns, whichConfig, 0, varValues, multFactor, varLabels)
    }

    /**
     * Formats the worked solution for a decay CalcNumbers. Indices 1 to 5 are multiplied back by
     * pow(10, multFactor). Each branch lists three givens with short labels, one formula line, a
     * working line of four parts and the answer line.
     */
    fun showCalcDecay(context: Context, calcNumbers: CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        val inputarr2 = MutableList(10) { "" }
        // The rebuilt values at indices 1 to 5 are aN, a0, the elapsed time, the half-life and n,
        // used as text in the working lines.
        inputarr2[1] = stringify(varValues[1] * pow(10, multFactor[1]))
        inputarr2[2] = stringify(varValues[2] * pow(10, multFactor[2]))
        inputarr2[3] = stringify(varValues[3] * pow(10, multFactor[3]))
        inputarr2[4] = stringify(varValues[4] * pow(10, multFactor[4]))
        inputarr2[5] = stringify(varValues[5] * pow(10, multFactor[5]))
        print(inputarr2)
        // 17 slots over six lines: three givens of three slots each, one formula line, a four-slot
        // working line and a three-slot answer. Each branch below passes its own copy of this
        // pattern with 17 arguments; with no else branch, an unknown whichAns returns this raw
        // template.
        var result = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        when (calcNumbers.whichAns) {
            // The givens are a0, the elapsed time and the half-life. The working line uses the
            // rtformula_text_decay1alt resource rather than the rtformula_text_decay1 shown with
            // the question.
            1 -> {
                // calculate aN
                result =
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        // Given:
                        context.resources.getString(R.string.txtlblanswertypeA0), inputarr2[2], varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypet), inputarr2[3], varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypeT12), inputarr2[4], varLabels[14],
                        // Working:
                        context.resources.getString(R.string.rtformula_text_decay1alt),
                        context.resources.getString(R.string.txtlblanswertypeA), inputarr2[2], " × ",
                        // 2^(-t / T½) written with superscript characters
                        "2\u1428" + toSuperscript(inputarr2[3]) + " \u141f " + toSuperscript(inputarr2[4]),
                        // Answer:
                        context.resources.getString(R.string.txtlblanswertypeA), inputarr2[1], varLabels[11]
                    )
            }
            // The givens are aN, the elapsed time and the half-life. The working line divides aN
            // by the same superscript power of two used in branch 1, giving a0.
            2 -> {
                // calculate aO
                result =
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        // Given:
                        context.resources.getString(R.string.txtlblanswertypeA), inputarr2[1], varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypet), inputarr2[3], varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypeT12), inputarr2[4], varLabels[14],
                        // Working:
                        context.resources.getString(R.string.rtformula_text_decay2alt),
                        context.resources.getString(R.string.txtlblanswertypeA0), inputarr2[1], " / ",
                        // 2^(-t / T½) written with superscript characters
                        "2\u1428" + toSuperscript(inputarr2[3]) + " \u141f " + toSuperscript(inputarr2[4]),
                        // Answer:
                        context.resources.getString(R.string.txtlblanswertypeA0), inputarr2[2], varLabels[12]
                    )
            }
            // The elapsed time is found as -half-life × log(aN / a0) / log(2), split across three
            // slots. For example, aN = 2500, a0 = 20000 and a half-life of 40 give -40 ×
            // log(0.125) / log(2) = -40 × -3 = 120.
            3 -> {
                // calculate the time elapsed
                result =
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        // Given:
                        context.resources.getString(R.string.txtlblanswertypeA), inputarr2[1], varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeA0), inputarr2[2], varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypeT12), inputarr2[4], varLabels[14],
                        // Working:
                        context.resources.getString(R.string.rtformula_text_decay3),
                        context.resources.getString(R.string.txtlblanswertypet), "-" + inputarr2[4] + " × ",
                        "log(" + inputarr2[1] + " / ", inputarr2[2] + ") / log(2)",
                        // Answer:
                        context.resources.getString(R.string.txtlblanswertypet), inputarr2[3], varLabels[13]
                    )
            }
            // The half-life is found as -elapsed × log(2) / log(aN / a0). With the same numbers,
            // -120 × log(2) / log(0.125) = -120 × (1 / -3) = 40.
            4 -> {
                // calculate the halflife
                result =
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        // Given:
                        context.resources.getString(R.string.txtlblanswertypeA), inputarr2[1], varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeA0), inputarr2[2], varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypet), inputarr2[3], varLabels[13],
                        // Working:
                        context.resources.getString(R.string.rtformula_text_decay4),
                        context.resources.getString(R.string.txtlblanswertypeT12), "-" + inputarr2[3] + " × ",
                        "log(2) / log(" + inputarr2[1] + " / ", inputarr2[2] + ")",
                        // Answer:
                        context.resources.getString(R.string.txtlblanswertypeT12), inputarr2[4], varLabels[14]
                    )
            }
            // n is found as -log(aN / a0) / log(2), e.g. -log(0.125) / log(2) = 3. The answer
            // label at index 15 is empty.
            5 -> {
                // calculate n
                result =
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        // Given:
                        context.resources.getString(R.string.txtlblanswertypeA), inputarr2[1], varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeA0), inputarr2[2], varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypet), inputarr2[3], varLabels[13],
                        // Working:
                        context.resources.getString(R.string.rtformula_text_decay5),
                        context.resources.getString(R.string.txtlblanswertypen), "-log(" + inputarr2[1] + " / ", inputarr2[2] + ") / ", "log(2)",
                        // Answer:
                        context.resources.getString(R.string.txtlblanswertypen), inputarr2[5], varLabels[15]
                    )
            }

        }
        return result
    }

    /**
     * Builds a half-life counting question. Indices from getNumbersHalflife are [1] the count
     * after n half-lives, [2] the original count and [3] n. Every unit label there is blank, so
     * the answers and the inserted values carry no unit text.
     */
    fun getQuestionHalflife(context: Context): QuestionText {
        val calcNumbers = getNumbersHalflife(context)
        val questionText = QuestionText()    // the actual question which we have built from the unknowns chosen above
        val calcZ = calcNumbers.toString()
        // debug output of the calc numbers
        print(calcZ)

        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        // intro text
        val questionIntro = varLabels[0]

        val answerType: String
        val answerCheck: String
        val answerUnits: String
        var questionText2: String
        when (whichAns) {
            1 -> {
                questionText2 = questionIntro + " " + context.resources.getString(R.string.rthalflife1) + " " + context.resources.getString(R.string.calculatenumberatomsNafternhalflives) + "\n"
                // Asking for N after n half-lives. The slots take the original count and then n.
                questionText2 = String.format(questionText2, stringify(varValues[2]), stringify(varValues[3]))
                // create answer check string
                answerType = context.resources.getString(R.string.txtlblanswertypeN)
                answerUnits = varLabels[11]                                            // number of atoms present after n half lives
                answerCheck = stringify(varValues[1]) + " " + answerUnits
            }
            2 -> {
                questionText2 = questionIntro + " " + context.resources.getString(R.string.rthalflife2) + " " + context.resources.getString(R.string.calculatenumberatomsN0inoriginalsample) + "\n"
                // Asking for the original count N0. The slots take the later count N and then n.
                questionText2 = String.format(questionText2, stringify(varValues[1]), stringify(varValues[3]))
                // create answer check string
                answerType = context.resources.getString(R.string.txtlblanswertypeN0)
                answerUnits = varLabels[12]                                            // number of atoms present in the original sample
                answerCheck = stringify(varValues[2]) + " " + answerUnits
            }
            3 -> {
                questionText2 = questionIntro + " " + context.resources.getString(R.string.rthalflife3) + " " + context.resources.getString(R.string.calculatenumberhalflivesn) + "\n"
                // Asking for n. The slots take N0 (index 2) before N (index 1), in the order the
                // resource expects. The answer is stringified with precision argument 3.
                questionText2 = String.format(questionText2, stringify(varValues[2]), stringify(varValues[1]))
                // create answer check string
                answerType = context.resources.getString(R.string.txtlblanswertypen)
                answerUnits = varLabels[13]                                            // number of half lives passed
                answerCheck = stringify(varValues[3], 3) + " " + answerUnits
            }
            else -> { // should never happen
                questionText2 = ""
                answerCheck     = ""
                answerType      = ""
                answerUnits     = ""
            }
        }
        // The resource names built here are rtformula_text_hlife1 to rtformula_text_hlife3; each
        // must exist for getString not to throw.
        val stringName = "rtformula_text_hlife" + whichAns
        val formulaText = context.resources.getString(context.resources.getIdentifier(stringName, "string", context.packageName))

        // send this string to the fragment
        questionText.lblFormulaText = formulaText
        questionText.lblQuestionText = questionText2
        questionText.lblAnswerCheck = answerCheck           // formatted value of answer to compare with the input answer from the user, includes unit
        questionText.lblAnswerType = answerType            // label of the quantity asked for
        questionText.lblAnswerUnits = answerUnits           // unit label of the answer
        questionText.calcNumbers = calcNumbers

        return questionText
    }

    /**
     * Draws a whole original count and a number of half-lives, halves n times with rounding, then
     * rebuilds the original from the rounded result. The shown N0 and N are therefore exactly a
     * factor of 2^n apart.
     */
    fun getNumbersHalflife(context: Context): CalcNumbers {
        // Question type from 1 to 3. whichConfig, from 1 to 2, is only passed through to
        // CalcNumbers.
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1// get the question number to be asked, between 1 and 3
        val whichConfig = Random(System.nanoTime()).nextInt(2) + 1
        val varVal = MutableList(12) {0.0}
        val varMult = MutableList(12) {0}
        val varLabels = MutableList(22) {""}
        // The original count is a whole number from 1 to 40000.
        val a0 = Random(System.nanoTime()).nextInt(40000) + 1
        val n = Random(System.nanoTime()).nextInt(10) + 1 // total number of half-lives
        // Halved n times and rounded to a whole count, e.g. 1001 with n = 3 gives 125.125, which
        // rounds to 125. If a0 / 2^n is 0.5 or less, rint gives 0; for example, 300 with n = 10
        // gives 0.29, which rounds to 0.
        val aN = Math.rint(a0 / pow(2, n)).toInt().toDouble()
        // Rebuilt as aN × 2^n, so 125 × 8 = 1000 replaces the drawn 1001 and the question's N0 / N
        // ratio is exactly 8. When aN is 0, a0back is 0 as well.
        val a0back = Math.rint(aN * pow(2, n)).toInt()
        var counts: CalcMultFactor = calcMultFactor(aN, true)
        varVal[1] = counts.outputValue
        varMult[1] = counts.multFactor
        // Counts here are pure numbers of atoms, so both the long and the short labels stay blank.
        varLabels[1] = ""
        varLabels[11] = "" // aN
        counts = calcMultFactor(a0back.toDouble(), true)
        varVal[2] = counts.outputValue
        varMult[2] = counts.multFactor
        varLabels[2] = ""
        varLabels[12] = ""  // a0back
        // n is scaled like the other values so the showCalc and getQuestion code can treat all
        // three indices alike.
        counts = calcMultFactor(n.toDouble(), true)
        varVal[3] = counts.outputValue
        varMult[3] = counts.multFactor
        varLabels[3] = ""
        varLabels[13] = ""
        val questionIntro = context.resources.getString(R.string.rttxtintro1)
        // The same rttxtintro1 intro used by the activity and decay builders.
        varLabels[0] = questionIntro
        return CalcNumbers(whichAns, whichConfig, 0, varVal, varMult, varLabels)
    }

    // Function to show calculation of half-life problems
    fun showCalcHalflife(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        var showCalcString: String
        val v = calcNumbers.varValues
        val f = calcNumbers.multFactor
        val vLabel = calcNumbers.varLabels

        // To an extent, this function copies the style of showCalcMassEnergy, see showCalcMassEnergy for more information on comments
        val calcValueLabels: MutableList<String> = MutableList(10) { "" }
        // Rebuilt values for the working line; only indices 1 to 3 are set by getNumbersHalflife.
        calcValueLabels[1] = stringify(v[1] * pow(10, f[1]))
        calcValueLabels[2] = stringify(v[2] * pow(10, f[2]))
        calcValueLabels[3] = stringify(v[3] * pow(10, f[3]))
        calcValueLabels[4] = stringify(v[4] * pow(10, f[4]))
        calcValueLabels[5] = stringify(v[5] * pow(10, f[5]))
        print(calcValueLabels)

        // N = N0 × ½ raised to n. The superscript exponent is built from n's rebuilt text through
        // toSuperscript, e.g. 1000 × ½³ for the earlier example.
        when (calcNumbers.whichAns) {
            1 -> {
                showCalcString = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeN0), calcValueLabels[2], vLabel[12],
                    context.resources.getString(R.string.txtlblanswertypen), calcValueLabels[3], vLabel[13],
                    context.resources.getString(R.string.rtformula_text_hlife1),
                    context.resources.getString(R.string.txtlblanswertypeN), calcValueLabels[2], " × ", "½" + calcValueLabels[3].toSuperscript(),
                    context.resources.getString(R.string.txtlblanswertypeN), calcValueLabels[1], vLabel[11]
                )
            }
            // N0 = N / ½ raised to n, e.g. 125 / ½³ = 1000.
            2 -> {
                showCalcString = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeN), calcValueLabels[1], vLabel[11],
                    context.resources.getString(R.string.txtlblanswertypen), calcValueLabels[3], vLabel[13],
                    context.resources.getString(R.string.rtformula_text_hlife2),
                    context.resources.getString(R.string.txtlblanswertypeN0), calcValueLabels[1], " / ", "½" + calcValueLabels[3].toSuperscript(),
                    context.resources.getString(R.string.txtlblanswertypeN0), calcValueLabels[2], vLabel[12]
                )
            }
            // n = log(N / N0) / log(½), e.g. log(125 / 1000) / log(0.5) = 3. The log( prefix and
            // the closing bracket are attached to the value strings so the four working slots hold
            // the whole expression.
            3 -> {
                showCalcString = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeN), calcValueLabels[1], vLabel[11],
                    context.resources.getString(R.string.txtlblanswertypeN0), calcValueLabels[2], vLabel[12],
                    context.resources.getString(R.string.rtformula_text_hlife3),
                    context.resources.getString(R.string.txtlblanswertypen), "log(" + calcValueLabels[1] + " / ", calcValueLabels[2] + ") / ", "log(½)",
                    context.resources.getString(R.string.txtlblanswertypen), calcValueLabels[3], vLabel[13]
                )
            }
            else -> showCalcString = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        }
        return showCalcString
    }

    // Function to generate a mass-energy question
    fun getQuestionMassEnergy(context: Context): QuestionFragment.QuestionText {
        // Builds a mass-energy question. Indices from getNumbersMassEnergy are [1] energy (joules
        // or eV), [2] mass in kilograms and [3] the speed of light. The particle is identified by
        // whichNotAns, and the value 1, 2 or 3 picks which of the three is asked for.
        val ret = QuestionFragment.QuestionText()
        val calcNumbers: QuestionFragment.CalcNumbers
        var questionText = ""
        var answerCheck = ""
        var answerType = ""
        var label1 = ""
        calcNumbers = getNumbersMassEnergy(context)
        print(calcNumbers.toString())
        // The answer type drives the branch below. With no else branch, an unknown value leaves
        // every text field as the empty string set above.
        val whichAns = calcNumbers.whichAns
        val v = calcNumbers.varValues
        val vLabel = calcNumbers.varLabels

        // vLabel[0] stores the introductory text used in the question
        when (whichAns) {
            1 -> {
                // Asking for the energy. A line with the c symbol and two extra slots is appended,
                // so the pattern takes the mass with its label, the particle name, the energy
                // label, then c and its short unit.
                questionText = String.format(
                    vLabel[0] + " " + context.resources.getString(R.string.rtmassenergy1) +
                            " " + context.resources.getString(R.string.calculateenergyEofthing) +
                            "\n" + context.resources.getString(R.string.txtlblanswertypec) + " %s %s",
                    stringify(v[2]), vLabel[2],
                    context.resources.getString(
                        context.resources.getIdentifier(
                          "rttxtintro"+(calcNumbers.whichNotAns+12), "string", context.packageName)).firstToLower(),
                    vLabel[1], stringify(v[3], 4), vLabel[13]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypeE)
                // The energy is stringified with precision argument 4, and its short label at
                // index 11 reflects joules or eV as chosen in getNumbersMassEnergy.
                answerCheck = stringify(v[1], 4) + " " + vLabel[11]
                label1 = vLabel[11]
            }

            2 -> {
                // Asking for the mass. The pattern also ends with the c line, and the slots take
                // the energy with its label, the mass label, then c and its short unit.
                questionText =  vLabel[0] + " " + context.resources.getString(R.string.rtmassenergy2) + " " + context.resources.getString(R.string.calculatemassm) + "\n" + context.resources.getString(
                    R.string.txtlblanswertypec
                ) + " %s %s"
                questionText = String.format(
                    questionText, stringify(v[1], 4), vLabel[1], vLabel[2], stringify(v[3], 4), vLabel[13]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                // The mass answer uses the default stringify precision and the short kilogram
                // label at 12.
                answerCheck = stringify(v[2], 4) + " " + vLabel[12]
                label1 = vLabel[12]
            }

            3 -> {
                // Asking for c, so no c line is appended. The slots take the energy, the mass and
                // the long c label that names the answer unit.
                questionText = vLabel[0] + " " + context.resources.getString(R.string.rtmassenergy3) + " " + context.resources.getString(R.string.verifyspeedoflightc)
                questionText = String.format(
                    questionText, stringify(v[1], 4), vLabel[1], stringify(v[2]), vLabel[2], vLabel[3]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypec)
                answerCheck = stringify(v[3], 3) + " " + vLabel[13]
                label1 = vLabel[13]
            }
        }
        // The resource name is rtformula_text_masse followed by 1 to 3; the same resources are
        // used by showCalcMassEnergy.
        ret.lblFormulaText = context.resources.getString(context.resources.getIdentifier("rtformula_text_masse$whichAns", "string", context.packageName))
        ret.lblQuestionText = questionText
        ret.lblAnswerCheck = answerCheck
        ret.lblAnswerType = answerType
        ret.lblAnswerUnits = label1
        ret.calcNumbers = calcNumbers
        return ret
    }

    // Function to generate the numbers required for a mass-energy question
    fun getNumbersMassEnergy(context: Context): QuestionFragment.CalcNumbers {
        // Values for indices 1 to 3 are set below; the rest stay 0.0.
        val v: MutableList<Double> = MutableList(12) { 0.0 }
        var whichAns = Random(System.nanoTime()).nextInt(3) + 1 // Get a number between 1 and 3 which will determine the question type
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1 // Get a number between 1 and 2 which will determine whether to use joules or eV as the unit of measurement for energy
        val f: MutableList<Int> = MutableList(12) { 0 }
        val vLabel: MutableList<String> = MutableList(22) { "" }
        var v2: Double
        var v3: Double
        // Particle choice: 1 electron, 2 proton, 3 neutron, as the branch comment below states. It
        // is also used to pick the intro and name resources.
        val whichNotAns = Random(System.nanoTime()).nextInt(3) + 1

        // If calculating the speed of light while milli/kilo prefixes are in use, pick the question type again
        if (whichAns == 3 && (moduleValues.isMilliKilo() || moduleValues.isMilliKilo())) {
            whichAns = Random(System.nanoTime()).nextInt(3) + 1
        }

        // Pick the particle's mass and rest energy
        when (whichNotAns) {
            // electron = 1, proton = 2, neutron = 3
            1 -> {
                // Mass and rest energy are read from moduleValues and rounded with precision
                // argument 4. whichQues 1 chooses the joule energy and any other value the
                // electronvolt energy.
                v2 = roundWithLog(moduleValues.mElectron, 4)
                v3 = roundWithLog(
                    if (whichQues == 1) moduleValues.EElectronJ else moduleValues.EElectroneV,
                    4
                )
            }

            2 ->  {
                v2 = roundWithLog(moduleValues.mProton, 4)
                v3 = roundWithLog(
                    if (whichQues == 1) moduleValues.EProtonJ else moduleValues.EProtoneV,
                    4
                )
            }

            3 ->  {
                v2 = roundWithLog(moduleValues.mNeutron, 4)
                v3 = roundWithLog(
                    if (whichQues == 1) moduleValues.ENeutronJ else moduleValues.ENeutroneV,
                    4
                )
            }

            else -> {
                // whichNotAns comes from nextInt(3) + 1, so this branch only satisfies the
                // compiler's need for v2 and v3 to be assigned.
                v2 = 0.0
                v3 = 0.0
            }
        }

        // Energy, with its multiplying factor and labels
        var rounded = calcMultFactor(v3, whichQues == 1, forceMultFactor = if (whichQues == 1) 0 else 6)
        // For joules the call passes bypass = true with no forced factor. For eV it passes bypass
        // = false with forceMultFactor 6, so the stored exponent is 6 and showCalcMassEnergy
        // rebuilds the energy as outputValue × pow(10, 6).
        v[1] = rounded.outputValue.toDouble()
        f[1] = rounded.multFactor
        // The long and short labels are chosen with the same multFactor as the value, and from the
        // joule or electronvolt set according to whichQues. This keeps the unit text in step with
        // v3's unit.
        vLabel[1] = (if (whichQues == 1) moduleValues.getJoulesLabel(context, rounded.multFactor).long else moduleValues.getElectronVoltsLabel(context, rounded.multFactor).long)
        vLabel[11] = (if (whichQues == 1) moduleValues.getJoulesLabel(context, rounded.multFactor).short else moduleValues.getElectronVoltsLabel(context, rounded.multFactor).short)

        // Assign values corresponding to mass and c (2 and 3) to the series of value arrays
        rounded = calcMultFactor(v2, true)
        v[2] = rounded.outputValue.toDouble()
        f[2] = rounded.multFactor
        vLabel[2] = moduleValues.getKilogramsLabel(context, rounded.multFactor).long
        vLabel[12] = moduleValues.getKilogramsLabel(context, rounded.multFactor).short

        // c from moduleValues is rounded with precision argument 3 and then scaled. Every
        // mass-energy question shows the same c.
        rounded = calcMultFactor(roundWithLog(moduleValues.cLight, 3), true)
        v[3] = rounded.outputValue.toDouble()
        f[3] = rounded.multFactor
        vLabel[3] = moduleValues.getMetresPerSecondLabel(context, rounded.multFactor).long
        vLabel[13] = moduleValues.getMetresPerSecondLabel(context, rounded.multFactor).short

        // The intro resource is rttxtintro(whichNotAns + 2), i.e. rttxtintro3 to rttxtintro5 for
        // the three particles.
        vLabel[0] = context.resources.getString(
            context.resources.getIdentifier(
                "rttxtintro"+(whichNotAns+2), "string", context.packageName)
        )  // Set the introductory text

        // whichNotAns is passed as the third argument and read back by getQuestionMassEnergy to
        // pick the particle name.
        return QuestionFragment.CalcNumbers(whichAns, whichQues, whichNotAns, v, f, vLabel)
    }


    // Function to show calculation of mass-energy problems
    fun showCalcMassEnergy(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Formats the worked mass-energy solution. The given lines use the stored scaled values
        // with short labels. The working line uses values rebuilt with pow(10, multFactor) and
        // stringified with precision argument 3, with the Celem conversion added when whichQues is
        // not 1.
        var showCalcString: String
        val v = calcNumbers.varValues
        val f = calcNumbers.multFactor
        val vLabel = calcNumbers.varLabels

        // Interim values of mass, energy and velocity will be printed with limited sig figs

        // calcValueLabels: Variable values converted to base units, with limited sig figs (for viewing only)
        val calcValueLabels: MutableList<String> = MutableList(10) { "" }
        // Only indices 1 to 3 are set by getNumbersMassEnergy; the rebuilt energy, mass and c fill
        // the working lines below.
        calcValueLabels[1] = stringify(v[1] * pow(10, f[1]), 3)
        calcValueLabels[2] = stringify(v[2] * pow(10, f[2]), 3)
        calcValueLabels[3] = stringify(v[3] * pow(10, f[3]), 3)
        calcValueLabels[4] = stringify(v[4] * pow(10, f[4]), 3)
        calcValueLabels[5] = stringify(v[5] * pow(10, f[5]), 3)
        print(calcValueLabels)
        // Any whichAns outside 1 to 3 reaches the else branch at the end and returns the raw
        // template with its %s markers.
        when (calcNumbers.whichAns) {
            // When energy is in eV (whichQues not 1), the working divides m c² by Celem so the
            // result matches the eV answer.
            1 -> {
                // Given mass and c, then the formula. The working line reads E, the mass, ×, then
                // the bracketed and squared c with the optional division, and finally the energy
                // answer with its short label.
                showCalcString = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypem), stringify(v[2]), vLabel[12],
                    context.resources.getString(R.string.txtlblanswertypec), stringify(v[3], 4), vLabel[13],
                    context.resources.getString(R.string.rtformula_text_masse1),
                    context.resources.getString(R.string.txtlblanswertypeE), calcValueLabels[2], " × ", "(" + calcValueLabels[3] + ")²" + (if (calcNumbers.whichQues != 1) " / " + stringify(roundWithLog(moduleValues.Celem, 4), 3) else ""),
                    context.resources.getString(R.string.txtlblanswertypeE), stringify(v[1], 4), vLabel[11]
                )
            }
            // In eV mode the energy is multiplied by Celem before dividing by c², so it is used
            // alongside kilograms and metres per second.
            2 -> {
                // Given energy and c. The working line reads m, the energy (with the optional ×
                // Celem term), a divide sign, then the bracketed and squared c.
                showCalcString = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeE), stringify(v[1], 4), vLabel[11],
                    context.resources.getString(R.string.txtlblanswertypec), stringify(v[3], 4), vLabel[13],
                    context.resources.getString(R.string.rtformula_text_masse2),
                    context.resources.getString(R.string.txtlblanswertypem), calcValueLabels[1] + (if(calcNumbers.whichQues != 1) " × " + stringify(roundWithLog(moduleValues.Celem, 4), 3) else ""), " / ", "(" + calcValueLabels[3] + ")²",
                    context.resources.getString(R.string.txtlblanswertypem), stringify(v[2]), vLabel[12]
                )
            }
            // c is shown as √(E / m), with E multiplied by Celem first when the energy is in eV.
            3 -> {
                // Given energy and mass. The √( opener sits on the energy string and the closing
                // bracket on the mass string, so the four working slots read c = √(E / m).
                showCalcString = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeE), stringify(v[1], 4), vLabel[11],
                    context.resources.getString(R.string.txtlblanswertypem), stringify(v[2], 4), vLabel[12],
                    context.resources.getString(R.string.rtformula_text_masse3),
                    context.resources.getString(R.string.txtlblanswertypec), "√(" + calcValueLabels[1] + (if (calcNumbers.whichQues != 1) " × " + stringify(roundWithLog(moduleValues.Celem, 4), 3) else ""), " / ", calcValueLabels[2] + ")",
                    context.resources.getString(R.string.txtlblanswertypec), stringify(v[3], 4), vLabel[13]
                )
            }
            else -> showCalcString = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        }
        return showCalcString
    }

    /**
     * Build the question for a heat capacity calculation
     * @return [QuestionFragment.QuestionText] instance filled with data
     */
    fun getQuestionHeatCapacity(context: Context): QuestionFragment.QuestionText {
        // Get question and answer data
        val calcData = getNumbersHeatCapacity(context)
        // Receives the question text, formula and answer fields built below.
        val returnData = QuestionFragment.QuestionText()
        print(calcData)

        // Indices from getNumbersHeatCapacity are [1] heat Q, [2] mass, [3] specific heat capacity
        // and [4] the temperature change, with the substance name at label index 20. With no else
        // branch, an unknown whichAns leaves all fields empty.
        val whichAns = calcData.whichAns
        var formulaText = ""
        var questionText = ""
        var answerType = ""
        var answerUnits = ""
        var answerCheck = ""

        val varValues = calcData.varValues
        val varLabels = calcData.varLabels

        when (whichAns) {
            1 -> {
                // Question is about calculating Q
                formulaText = context.resources.getString(R.string.rtformula_text_heatcap1)
                // Asking for Q. There are eight slots: the mass and the temperature change with
                // their labels, the substance name, the specific heat with its label, then the
                // long Q label as the wanted unit.
                questionText = "${varLabels[0]} ${context.resources.getString(R.string.rtheatcap1)}\n${context.resources.getString(R.string.calculateheatQadded)}"
                questionText = String.format(questionText, stringify(varValues[2]), varLabels[2], stringify(varValues[4]), varLabels[4], varLabels[20], stringify(varValues[3]), varLabels[3], varLabels[1])
                answerType = context.resources.getString(R.string.txtlblanswertypeQ)
                answerUnits = varLabels[11]
                // Q is stringified with precision argument 4, matching the 4 used for Q elsewhere
                // in these builders.
                answerCheck = "${stringify(varValues[1], 4)} $answerUnits"
            }
            2 -> {
                // Question is about calculating m
                formulaText = context.resources.getString(R.string.rtformula_text_heatcap2)
                // Asking for mass. The slots take the temperature change, Q (precision 4), the
                // substance, the specific heat, then the long mass label.
                questionText = "${varLabels[0]} ${context.resources.getString(R.string.rtheatcap2)}\n${context.resources.getString(R.string.calculatemassm)}"
                questionText = String.format(questionText, stringify(varValues[4]), varLabels[4], stringify(varValues[1], 4), varLabels[1], varLabels[20], stringify(varValues[3]), varLabels[3], varLabels[2])
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                answerUnits = varLabels[12]
                answerCheck = "${stringify(varValues[2])} $answerUnits"
            }
            3 -> {
                // Question is about calculating c
                formulaText = context.resources.getString(R.string.rtformula_text_heatcap3)
                // Asking for the specific heat capacity. The slots take the mass, the temperature
                // change, Q, the substance name, then the specific heat label as the wanted unit.
                questionText = "${varLabels[0]} ${context.resources.getString(R.string.rtheatcap3)}\n${context.resources.getString(R.string.calculatespecificheat)}"
                questionText = String.format(questionText, stringify(varValues[2]), varLabels[2], stringify(varValues[4]), varLabels[4], stringify(varValues[1], 4), varLabels[1], varLabels[20], varLabels[3])
                answerType = context.resources.getString(R.string.txtlblanswertypeC)
                answerUnits = varLabels[13]
                answerCheck = "${stringify(varValues[3], 3)} $answerUnits"
            }
            4 -> {
                // Question is about calculating dT
                formulaText = context.resources.getString(R.string.rtformula_text_heatcap4)
                // Asking for the temperature change. The slots take the mass, Q, the substance and
                // the specific heat, then the long kelvin label.
                questionText = "${varLabels[0]} ${context.resources.getString(R.string.rtheatcap4)}\n${context.resources.getString(R.string.calculatetemperaturechangedT)}"
                questionText = String.format(questionText, stringify(varValues[2]), varLabels[2], stringify(varValues[1], 4), varLabels[1], varLabels[20], stringify(varValues[3]), varLabels[3], varLabels[4])
                answerType = context.resources.getString(R.string.txtlblanswertypedT)
                answerUnits = varLabels[14]
                answerCheck = "${stringify(varValues[4], 3)} $answerUnits"
            }
        }

        returnData.lblFormulaText = formulaText
        returnData.lblQuestionText = questionText
        returnData.lblAnswerCheck = answerCheck
        returnData.lblAnswerType = answerType
        returnData.lblAnswerUnits = answerUnits
        returnData.calcNumbers = calcData

        return returnData
    }

    /**
     * Get numbers array for heat capacity questions
     * and send back with labels (text names and unit symbols)
     * with which calculation to do
     * and which magnitude will be the answer
     *
     * Question types:
     *
     * whichQues = 1 or 2, question type if needed
     *
     * whichAns = one of four values that will be calculated as the final answer
     */
    fun getNumbersHeatCapacity(context: Context): QuestionFragment.CalcNumbers {
        // Question type from 1 to 4: 1 Q, 2 mass, 3 specific heat, 4 temperature change.
        var whichAns = Random(System.nanoTime()).nextInt(4) + 1 // will be from 1 to 4
        var whichQues = Random(System.nanoTime()).nextInt(2) + 1 // Question type if needed
        val varValues: MutableList<Double> = MutableList(12) { _ -> 0.0 } // Array to hold all the data values for the question
        val multFactor: MutableList<Int> = MutableList(12) { _ -> 0 } // Array to hold 10's multiplier from each calculation
        val varLabels: MutableList<String> = MutableList(22) { _ -> "" } // Array to hold text each element of the question
        // Get material data
        val elemHeat = moduleValues.getElementHeat(context)

        // Base data to chose for the questions
        var mass:Double = roundWithLog(Random(System.nanoTime()).nextDouble(10.0), 2) // a random mass up to 10 kg
        // The specific heat comes from the substance drawn by moduleValues.getElementHeat, not
        // from a random number, so it stays exact when it is the answer.
        var specificHeat:Double = elemHeat.heatCapacity // specific heat capacity in the element data
        var deltaT:Double = roundWithLog(Random(System.nanoTime()).nextDouble(100.0), 2) // a change in temperature up to 100 K
        // The product of the three rounded inputs, rounded with precision argument 2. For example,
        // m = 2.5, c = 900 and a change of 10 give 22500.
        var heatQ:Double = roundWithLog(mass * specificHeat * deltaT, 2) // calculate heat based on this

        // Now chose only calculate the one that results in answer, recalculate to force nicer numbers on other element
        when (whichAns) {
            1 -> heatQ = roundWithLog(mass * specificHeat * deltaT, 2) // Calculate Q
            2 -> mass = roundWithLog(heatQ / (specificHeat * deltaT), 2) // Calculate m
            4 -> deltaT = roundWithLog(heatQ / (mass * specificHeat), 2) // Calculate dT
        }
        // Scale each value by a power of ten and attach the matching unit labels
        // Heat energy Q
        var calculation = calcMultFactor(heatQ, true)
        // Each quantity keeps its outputValue and multFactor at the same index, and its long and
        // short labels are looked up with that multFactor.
        varValues[1] = calculation.outputValue
        multFactor[1] = calculation.multFactor
        varLabels[1] = moduleValues.getJoulesLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getJoulesLabel(context, multFactor[1]).short
        // mass m
        calculation = calcMultFactor(mass, true)
        varValues[2] = calculation.outputValue
        multFactor[2] = calculation.multFactor
        varLabels[2] = moduleValues.getKilogramsLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getKilogramsLabel(context, multFactor[2]).short
        // specific heat capacity c
        calculation = calcMultFactor(specificHeat, true)
        varValues[3] = calculation.outputValue
        multFactor[3] = calculation.multFactor
        varLabels[3] = moduleValues.getJoulesPerKilogramKelvinLabel(context, multFactor[3]).long
        varLabels[13] = moduleValues.getJoulesPerKilogramKelvinLabel(context, multFactor[3]).short
        // Change in temperature dT
        calculation = calcMultFactor(deltaT, true)
        varValues[4] = calculation.outputValue
        multFactor[4] = calculation.multFactor
        varLabels[4] = moduleValues.getKelvinLabel(context, multFactor[4]).long
        varLabels[14] = moduleValues.getKelvinLabel(context, multFactor[4]).short
        // The substance name, with its first letter lower-cased, is stored at 20 for use both
        // mid-sentence in the question and in the intro below.
        varLabels[20] = firstToLower(elemHeat.name)
        // The intro is the rttxtintro6 resource followed by a space and the substance name.
        varLabels[0] = context.resources.getString(R.string.rttxtintro6) + " " + varLabels[20]

        // Return results and variable labels
        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)
    }

    /**
     * Formats the worked heat-capacity solution. The three givens are shown as stored with short
     * labels. The working line multiplies back by pow(10, multFactor) and stringifies with
     * precision argument 3, and the answer line repeats the stored answer value.
     */
    fun showCalcHeatCapacity(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Get answers and variable names
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Hold values with 10^x applied
        val multValues: MutableList<String> = MutableList(10) { _ -> "" }
        // Rebuilt values for indices 1 to 4 (Q, mass, specific heat, temperature change), each
        // stringified with precision argument 3.
        multValues[1] = stringify((varValues[1] * pow(10, multFactor[1])), 3)
        multValues[2] = stringify((varValues[2] * pow(10, multFactor[2])), 3)
        multValues[3] = stringify((varValues[3] * pow(10, multFactor[3])), 3)
        multValues[4] = stringify((varValues[4] * pow(10, multFactor[4])), 3)
        print(multValues)

        // 19 slots: three givens of three slots, the formula line, a six-slot working line and the
        // answer. With no else branch, an unknown calcType returns this raw template.
        var calcDump = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        val calcType = calcNumbers.whichAns
        // Show calculations
        when (calcType) {
            1 -> { // calculate total energy Q
                calcDump = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
                // The working line is Q = m × c × ΔT with the rebuilt base values, e.g. 2.5 × 900
                // × 10. The answer line repeats Q with precision argument 4.
                calcDump = String.format(calcDump, context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[2]), varLabels[12], context.resources.getString(R.string.txtlblanswertypeC), stringify(varValues[3]), varLabels[13], context.resources.getString(R.string.txtlblanswertypedT), stringify(varValues[4]), varLabels[14], context.resources.getString(R.string.rtformula_text_heatcap1), context.resources.getString(R.string.txtlblanswertypeQ), multValues[2], " × ", multValues[3], " × ", multValues[4], context.resources.getString(R.string.txtlblanswertypeQ), stringify(varValues[1], 4), varLabels[11])
            }
            2 -> { // calculate mass m
                calcDump = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
                // The working line is m = Q / (c × ΔT). The closing bracket is appended to the
                // last value string so the six working slots hold the full expression.
                calcDump = String.format(calcDump, context.resources.getString(R.string.txtlblanswertypeQ), stringify(varValues[1], 4), varLabels[11], context.resources.getString(R.string.txtlblanswertypeC), stringify(varValues[3]), varLabels[13], context.resources.getString(R.string.txtlblanswertypedT), stringify(varValues[4]), varLabels[14], context.resources.getString(R.string.rtformula_text_heatcap2), context.resources.getString(R.string.txtlblanswertypem), multValues[1], " / (", multValues[3], " × ", multValues[4] + " )", context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[2]), varLabels[12])
            }
            3 -> { // calculate specific heat capacity c
                calcDump = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
                // The working line is c = Q / (m × ΔT), bracketed in the same way as the mass
                // case.
                calcDump = String.format(calcDump, context.resources.getString(R.string.txtlblanswertypeQ), stringify(varValues[1], 4), varLabels[11], context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[2]), varLabels[12], context.resources.getString(R.string.txtlblanswertypedT), stringify(varValues[4]), varLabels[14], context.resources.getString(R.string.rtformula_text_heatcap3), context.resources.getString(R.string.txtlblanswertypeC), multValues[1], " / (", multValues[2], " × ", multValues[4] + " )", context.resources.getString(R.string.txtlblanswertypeC), stringify(varValues[3]), varLabels[13])
            }
            4 -> { // calculate change in temperature dT
                calcDump = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
                // The working line is ΔT = Q / (m × c), e.g. 22500 / (2.5 × 900) = 10.
                calcDump = String.format(calcDump, context.resources.getString(R.string.txtlblanswertypeQ), stringify(varValues[1], 4), varLabels[11], context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[2]), varLabels[12], context.resources.getString(R.string.txtlblanswertypeC), stringify(varValues[3]), varLabels[13], context.resources.getString(R.string.rtformula_text_heatcap4), context.resources.getString(R.string.txtlblanswertypedT), multValues[1], " / (", multValues[2], " × ", multValues[3] + " )", context.resources.getString(R.string.txtlblanswertypedT), stringify(varValues[4]), varLabels[14])
            }
        }
        return calcDump
    }

    /**
     * Build the question for a latent heat calculation
     * @return [QuestionFragment.QuestionText] instance filled with data
     */
    fun getQuestionLatentHeat(context: Context): QuestionFragment.QuestionText {
        // Get question and answer data
        val calcData = getNumbersLatentHeat(context)
        // Receives the formula, question and answer fields built below.
        val returnData = QuestionFragment.QuestionText()
        print(calcData)

        // Indices from getNumbersLatentHeat are [1] energy Q, [2] mass and [3] specific latent
        // heat, with the substance name at 20. whichQues 1 means fusion and 2 means vaporisation,
        // which selects the wording in each branch.
        val whichAns = calcData.whichAns
        val whichQues = calcData.whichQues
        var formulaText = ""
        var questionText = ""
        var answerType = ""
        var answerUnits = ""
        var answerCheck = ""

        val varValues = calcData.varValues
        val varLabels = calcData.varLabels

        when (whichAns) {
            1 -> {
                // Question is about calculating Q
                formulaText = context.resources.getString(R.string.rtformula_text_latenth1)
                // Asking for Q. The wording is rtlatentheat1 for fusion or rtlatentheat2 for
                // vaporisation, and the slots take the mass, the latent heat (precision 3) and
                // then the long Q label.
                questionText = "${varLabels[0]} " +
                        "${(if (whichQues==1) context.resources.getString(R.string.rtlatentheat1) else context.resources.getString(R.string.rtlatentheat2))}\n" +
                        "${context.resources.getString(R.string.calculateheatQrequiredforchangeofstate)}"
                questionText = String.format(questionText, stringify(varValues[2]), varLabels[2], stringify(varValues[3], 3), varLabels[3], varLabels[1])
                answerType = context.resources.getString(R.string.txtlblanswertypeQ)
                answerUnits = varLabels[11]
                answerCheck = "${stringify(varValues[1], 4)} $answerUnits"
            }
            2 -> {
                // Question is about calculating m
                formulaText = context.resources.getString(R.string.rtformula_text_latenth2)
                // Asking for mass. The fusion/vaporisation wording is followed by a full stop, and
                // the slots take the latent heat and Q (both precision 3), then the long mass
                // label.
                questionText = "${varLabels[0]} " +
                        "${(if (whichQues==1) context.resources.getString(R.string.rtlatentheat3) else context.resources.getString(R.string.rtlatentheat4))}.\n" +
                        "${context.resources.getString(R.string.calculatemassm)}"
                questionText = String.format(questionText, stringify(varValues[3], 3), varLabels[3], stringify(varValues[1], 3), varLabels[1], varLabels[2])
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                answerUnits = varLabels[12]
                answerCheck = "${stringify(varValues[2])} $answerUnits"
            }
            3 -> {
                // Question is about calculating L
                formulaText = context.resources.getString(R.string.rtformula_text_latenth3)
                // Asking for L. The intro wording is shared, and the second line chooses the
                // fusion or vaporisation prompt. The slots take the mass, Q, the substance name
                // and the latent heat label.
                questionText = "${varLabels[0]} ${(context.resources.getString(R.string.rtlatentheat5))}\n" +
                        "${(if (whichQues == 1) context.resources.getString(R.string.calculatelatentheatfusion) else context.resources.getString(R.string.calculatelatentheatvaporisation))}"
                questionText = String.format(questionText, stringify(varValues[2]), varLabels[2], stringify(varValues[1], 3), varLabels[1], varLabels[20], varLabels[3])
                answerType = context.resources.getString(R.string.txtlblanswertypeL)
                answerUnits = varLabels[13]
                answerCheck = "${stringify(varValues[3], 3)} $answerUnits"
            }
        }

        returnData.lblFormulaText = formulaText
        returnData.lblQuestionText = questionText
        returnData.lblAnswerCheck = answerCheck
        returnData.lblAnswerType = answerType
        returnData.lblAnswerUnits = answerUnits
        returnData.calcNumbers = calcData

        return returnData
    }

    /**
     * Draws a substance, a mass and the fusion or vaporisation choice, computes Q = m × L, then
     * recomputes the unknown so the shown values match.
     */
    fun getNumbersLatentHeat(context: Context): QuestionFragment.CalcNumbers {

        //Latent Heat.  Pick out a substance from the array of substances in ModuleValues

        val questionTypes = 3
        // triesMe is the answer type (1 Q, 2 mass, 3 L), and qPick is 1 for fusion and 2 for
        // vaporisation. Both are returned as the first two CalcNumbers arguments.
        val triesMe = Random(System.nanoTime()).nextInt(questionTypes) + 1
        val qPick = Random(System.nanoTime()).nextInt(2) + 1

        //1 -- thermal energy, 2 -- mass, 3 -- specific latent heat
        //labels: long form at the same index, short form 10 further on
        //20 -- substance name, 0 -- question intro

        val qTQ = 1 //thermal energy
        val mM = 2 //mass
        val lTL = 3 //latent heat
        val lTS = 20 //substance name
        val lTSLE = 0 //question intro with substance name

        val myVarValues: MutableList<Double> = MutableList(12) { 0.0 }
        val myMultFactor: MutableList<Int> = MutableList(12) { 0 }
        // 22 label slots, so index 20 (the substance name) and the short labels at 11 to 13 fit.
        val myVarLabels: MutableList<String> = MutableList(11 + 11) { "" }

        var mySubstance = moduleValues.getElementHeat(context)

        //brass is only used for fusion questions
        while (qPick == 2 && mySubstance.name.lowercase().indexOf("brass") != -1) {
            // Redraws until the name, lower-cased, no longer contains brass as a substring. The
            // loop only runs for vaporisation questions.
            mySubstance = moduleValues.getElementHeat(context)
        }

        // The mass is drawn from [0, 10) and rounded with precision argument 3.
        var mass = roundWithLog(Random(System.nanoTime()).nextDouble(10.0),3)
        // The latent heat is taken from the substance data for the chosen phase change.
        val property = if (qPick == 1) mySubstance.latentHeatFusion else mySubstance.latentHeatVaporisation
        val rawEnergy = mass * property
        // Q from the rounded mass. For example, m = 1.5 with L = 334000 gives 501000.
        var energy = roundWithLog(rawEnergy,3)

        // Answer 1 rounds Q with precision 2 instead of 3. Answer 2 recomputes the mass from Q,
        // e.g. 501000 / 334000 = 1.5. Answer 3 keeps the substance's L and the precision-3 Q.
        when (triesMe) {
            1 -> {
                //Calculate energy -- triesMe == 1
                energy = roundWithLog(rawEnergy,2)
            }
            2 -> {
                //Calculate m -- triesMe == 2
                mass = roundWithLog(energy / property,2)
            }
        }

        // Q is scaled, then stored with its joule labels at 1 and 11.
        val fTemp3 = calcMultFactor(energy, true)

        myVarValues[qTQ] = fTemp3.outputValue
        myMultFactor[qTQ] = fTemp3.multFactor
        myVarLabels[qTQ] = moduleValues.getJoulesLabel(context, fTemp3.multFactor).long
        myVarLabels[qTQ+10] = moduleValues.getJoulesLabel(context, fTemp3.multFactor).short

        // The mass is scaled, with kilogram labels at 2 and 12.
        val fTemp = calcMultFactor(mass, true)

        myVarValues[mM] = fTemp.outputValue
        myMultFactor[mM] = fTemp.multFactor
        myVarLabels[mM] = moduleValues.getKilogramsLabel(context, fTemp.multFactor).long
        myVarLabels[mM+10] = moduleValues.getKilogramsLabel(context, fTemp.multFactor).short

        // L is scaled, with J/kg labels at 3 and 13.
        val fTemp2 = calcMultFactor(property, true)

        myVarValues[lTL] = fTemp2.outputValue
        myMultFactor[lTL] = fTemp2.multFactor
        myVarLabels[lTL] = moduleValues.getJoulesPerKilogramLabel(context, fTemp2.multFactor).long
        myVarLabels[lTL+10] = moduleValues.getJoulesPerKilogramLabel(context, fTemp2.multFactor).short

        // The substance name, with its first letter lower-cased, for use mid-sentence.
        myVarLabels[lTS] = mySubstance.name.firstToLower()

        // The intro is the same rttxtintro6 resource used by the heat capacity question, followed
        // by the substance name.
        myVarLabels[lTSLE] = context.resources.getString(R.string.rttxtintro6) + " " + myVarLabels[lTS]

        // triesMe is passed as whichAns and qPick as whichQues, which getQuestionLatentHeat reads
        // back.
        val calcNumbers = QuestionFragment.CalcNumbers(triesMe, qPick, 0, myVarValues, myMultFactor,
                myVarLabels
        )

        return calcNumbers
    }

    /**
     * Formats the worked latent heat solution. The givens are shown as stored, the working line
     * uses values rebuilt with pow(10, multFactor), and the answer repeats the stored value. An
     * unknown whichAns returns the raw template.
     */
    fun showCalcLatentHeat(context: Context, myCalcNumbers: QuestionFragment.CalcNumbers) : String {

        val varValues = myCalcNumbers.varValues
        val multFactor = myCalcNumbers.multFactor
        val varLabels = myCalcNumbers.varLabels

        //values in SI units, same indices as varValues
        val blahArray = MutableList(9 + 1) { "" }

        (1..4).forEach { i ->
            blahArray[i] = ((varValues[i] as Number).toDouble() * pow(10, multFactor[i])).stringify(3)
        }

        // Writes the rebuilt strings to standard output; the returned text does not depend on it.
        print(blahArray)

        // 14 slots over five lines: two givens, the formula, a four-slot working line and the
        // answer.
        val template = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"

        return when (myCalcNumbers.whichAns) {
            // Q = m × L, with the givens m and L. Precision 3 is used for L and Q, and the default
            // for m.
            1 -> template.format(
                    context.resources.getString(R.string.txtlblanswertypem)  ,
                    (varValues[2] as Number).toDouble().stringify(),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeL)  ,
                    (varValues[3] as Number).toDouble().stringify(3),
                    varLabels[13],
                    context.resources.getString(R.string.rtformula_text_latenth1)  ,
                    context.resources.getString(R.string.txtlblanswertypeQ)  ,
                    blahArray[2],
                    " " +"\u00D7 ",
                    blahArray[3],
                    context.resources.getString(R.string.txtlblanswertypeQ)  ,
                    (varValues[1] as Number).toDouble().stringify(3),
                    varLabels[11])
            // m = Q / L, with the givens Q and L.
            2 -> template.format(
                    context.resources.getString(R.string.txtlblanswertypeQ)  ,
                    (varValues[1] as Number).toDouble().stringify(3),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeL)  ,
                    (varValues[3] as Number).toDouble().stringify(3),
                    varLabels[13],
                    context.resources.getString(R.string.rtformula_text_latenth2)  ,
                    context.resources.getString(R.string.txtlblanswertypem)  ,
                    blahArray[1],
                    " / ",
                    blahArray[3],
                    context.resources.getString(R.string.txtlblanswertypem)  ,
                    (varValues[2] as Number).toDouble().stringify(),
                    varLabels[12])
            // L = Q / m, e.g. 501000 / 1.5 = 334000.
            3 -> template.format(
                    context.resources.getString(R.string.txtlblanswertypeQ)  ,
                    (varValues[1] as Number).toDouble().stringify(3),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypem)  ,
                    (varValues[2] as Number).toDouble().stringify(),
                    varLabels[12],
                    context.resources.getString(R.string.rtformula_text_latenth3)  ,
                    context.resources.getString(R.string.txtlblanswertypeL)  ,
                    blahArray[1],
                    " / ",
                    blahArray[2],
                    context.resources.getString(R.string.txtlblanswertypeL)  ,
                    (varValues[3] as Number).toDouble().stringify(3),
                    varLabels[13])

            else -> {
                // An unknown whichAns returns the template unformatted.
                template
            }
        }
    }

    /**
     * Builds a combined gas law question. The layout from getNumbersCombinedGasLaw is 1 P1, 2 V1,
     * 3 T1, 4 P2, 5 V2, 6 T2, with short labels at 11 to 16. Answer 1 asks for P2, 2 for V2 and 3
     * for T2, and the wording describes how the other two final quantities compare with their
     * starting values.
     */
    fun getQuestionCombinedGasLaw(context: Context) : QuestionFragment.QuestionText {

        val myCalcNumbers = getNumbersCombinedGasLaw(context)

        val finalQuestionText = QuestionFragment.QuestionText()

        print(myCalcNumbers.toString())

        val whichAnswer = myCalcNumbers.whichAns
        val whichQuestion = myCalcNumbers.whichQues
        val varValues = myCalcNumbers.varValues
        val varLabels = myCalcNumbers.varLabels
        // Intro sentence stored at label index 0.
        val cgl_q_value = varLabels[0]

        //values: 1 P1, 2 V1, 3 T1, 4 P2, 5 V2, 6 T2

        val cgl_q: String
        val answerCheck: String
        val answerType: String
        val answerUnits: String

        when (whichAnswer) {
            1 -> {
                //P2 from changes in V and T
                val change = if (varValues[5] > varValues[2] && varValues[6] > varValues[3]) R.string.rtcombgaslaw1
                        else if (varValues[5] <= varValues[2] && varValues[6] > varValues[3]) R.string.rtcombgaslaw2
                        else if (varValues[5] > varValues[2] && varValues[6] <= varValues[3]) R.string.rtcombgaslaw3
                        else R.string.rtcombgaslaw4
                // The intro, the shared rtcombgaslaw0 text, the change wording and the lower-cased
                // prompt form the pattern. It has eleven slots: P1, V1, T1, V2 and T2 with their
                // long labels, then the P2 label.
                cgl_q = ("$cgl_q_value ${context.resources.getString(R.string.rtcombgaslaw0)} ${context.resources.getString(change)} " +
                        context.resources.getString(R.string.calculateresultingpressureP2).firstToLower()).format(
                        varValues[1].stringify(), varLabels[1],
                        varValues[2].stringify(), varLabels[2],
                        varValues[3].stringify(), varLabels[3],
                        varValues[5].stringify(), varLabels[5],
                        varValues[6].stringify(), varLabels[6], varLabels[4])
                // The answer is P2 from index 4, checked against its short label at 14.
                answerType = context.resources.getString(R.string.txtlblanswertypeP2)
                answerUnits = varLabels[14]
                answerCheck = varValues[4].stringify() + " " + answerUnits
            }
            2 -> {
                //V2 from changes in P and T
                val change = if (varValues[4] > varValues[1] && varValues[6] > varValues[3]) R.string.rtcombgaslaw5
                        else if (varValues[4] <= varValues[1] && varValues[6] > varValues[3]) R.string.rtcombgaslaw6
                        else if (varValues[4] > varValues[1] && varValues[6] <= varValues[3]) R.string.rtcombgaslaw7
                        else R.string.rtcombgaslaw8
                // Same build for V2, with the given P2 replacing V2 in the slots. The wording
                // comes from rtcombgaslaw5 to 8, depending on whether P2 and T2 exceed P1 and T1.
                cgl_q = ("$cgl_q_value ${context.resources.getString(R.string.rtcombgaslaw0)} ${context.resources.getString(change)} " +
                        context.resources.getString(R.string.calculateresultingvolumeV2).firstToLower()).format(
                        varValues[1].stringify(), varLabels[1],
                        varValues[2].stringify(), varLabels[2],
                        varValues[3].stringify(), varLabels[3],
                        varValues[4].stringify(), varLabels[4],
                        varValues[6].stringify(), varLabels[6], varLabels[5])
                answerType = context.resources.getString(R.string.txtlblanswertypeV2)
                answerUnits = varLabels[15]
                answerCheck = varValues[5].stringify() + " " + answerUnits
            }
            3 -> {
                //T2 from changes in P and V
                val change = if (varValues[4] > varValues[1] && varValues[5] > varValues[2]) R.string.rtcombgaslaw9
                        else if (varValues[4] <= varValues[1] && varValues[5] > varValues[2]) R.string.rtcombgaslaw10
                        else if (varValues[4] > varValues[1] && varValues[5] <= varValues[2]) R.string.rtcombgaslaw11
                        else R.string.rtcombgaslaw12
                // Same build for T2. The wording comes from rtcombgaslaw9 to 12, depending on how
                // P2 and V2 compare with P1 and V1.
                cgl_q = ("$cgl_q_value ${context.resources.getString(R.string.rtcombgaslaw0)} ${context.resources.getString(change)} " +
                        context.resources.getString(R.string.calculateresultingtemperatureT2).firstToLower()).format(
                        varValues[1].stringify(), varLabels[1],
                        varValues[2].stringify(), varLabels[2],
                        varValues[3].stringify(), varLabels[3],
                        varValues[4].stringify(), varLabels[4],
                        varValues[5].stringify(), varLabels[5], varLabels[6])
                answerType = context.resources.getString(R.string.txtlblanswertypeT2)
                answerUnits = varLabels[16]
                answerCheck = varValues[6].stringify() + " " + answerUnits
            }
            else -> {
                // whichAns is 1 to 3, so this branch only keeps the vals assigned for the
                // compiler.
                cgl_q = ""
                answerCheck = ""
                answerType = ""
                answerUnits = ""
            }
        }

        //formula string depends on which quantity is asked for
        val formula = "rtformula_text_combgas" + (whichAnswer + 3).toString()
        // whichAnswer + 3 gives rtformula_text_combgas4 to 6, the same resources named directly in
        // showCalcCombinedGasLaw.
        val questionLabel = context.resources.getString(context.resources.getIdentifier(formula, "string", context.packageName))

        finalQuestionText.lblFormulaText = questionLabel
        finalQuestionText.lblQuestionText = cgl_q
        finalQuestionText.lblAnswerCheck = answerCheck
        finalQuestionText.lblAnswerType = answerType
        finalQuestionText.lblAnswerUnits = answerUnits
        finalQuestionText.calcNumbers = myCalcNumbers

        return finalQuestionText
    }

    /**
     * Draws P1, V1, T1, P2 and V2, derives T2 from P1 × V1 / T1 = P2 × V2 / T2, then recomputes
     * the asked quantity from the rounded T2. The result is also the starting point for the Boyle,
     * Charles, Gay-Lussac and ideal gas builders.
     */
    fun getNumbersCombinedGasLaw(context: Context): CalcNumbers {
        val whichAns: Int
        val whereAns: Int
        var P1: Double
        var V1: Double
        var T1: Double
        var P2: Double
        var V2: Double
        var T2: Double
        val calcNumbers: CalcNumbers
        var multipliedValRes: ModuleValues.CalcMultFactor
        val varVals: MutableList<Double> = ArrayList<Double>(12)
        val multFactor: MutableList<Int> = ArrayList<Int>(12)
        // Offset from a long label to its short label.
        val voffset = 10

        for (i in 0 until 12) {
            varVals.add(0.0)
        }
        for (i in 0 until 12) {
            multFactor.add(0)
        }

        // whichAns from 1 to 3 selects P2, V2 or T2. whereAns 1 uses kilopascal labels and 2
        // atmosphere labels.
        whichAns = Random(System.nanoTime()).nextInt(3) + 1
        whereAns = Random(System.nanoTime()).nextInt(2) + 1

        val varLabels: MutableList<String> = ArrayList<String>(22)

        for (i in 0 until 22) {
            varLabels.add("")
        }

        // General Values

        P1 = Random(System.nanoTime()).nextDouble(300.0)
        // Each drawn value is rounded with precision argument 2. P1 and P2 come from [0, 300), V1
        // and V2 from [0, 10), and T1 from [0, 100).
        P1 = roundWithLog(P1, 2)

        V1 = Random(System.nanoTime()).nextDouble(10.0)
        V1 = roundWithLog(V1, 2)

        T1 = Random(System.nanoTime()).nextDouble(100.0)
        T1 = roundWithLog(T1, 2)

        V2 = Random(System.nanoTime()).nextDouble(10.0)
        V2 = roundWithLog(V2, 2)

        P2 = Random(System.nanoTime()).nextDouble(300.0)
        P2 = roundWithLog(P2, 2)

        // For atmospheres, both pressures are redrawn from the smaller range [0, 3), so the
        // numbers suit that unit.
        if (whereAns == 2) {
            P1 = Random(System.nanoTime()).nextDouble(3.0)
            P1 = roundWithLog(P1, 2)

            P2 = Random(System.nanoTime()).nextDouble(3.0)
            P2 = roundWithLog(P2, 2)
        }

        // P1 × V1 / T1 = P2 × V2 / T2
        val pv: Double = P1 * V1
        // T2 from the other five values. For example, P1 = 100, V1 = 2, T1 = 50, P2 = 150 and V2 =
        // 4 give 150 × 4 × 50 / 200 = 150.
        var tip: Double = P2 * V2 * T1 / pv
        T2 = roundWithLog(tip, 2)

        // Answer Values
        when (whichAns) {
            // P2 is rebuilt from the rounded T2, i.e. P1 × V1 × T2 / (T1 × V2): 200 × 150 / (50 ×
            // 4) = 150 in the example.
            1 -> {
                tip = pv * T2 / (T1 * V2)
                tip = roundWithLog(tip, 2)
                P2 = tip
            }

            // V2 is rebuilt the same way: 200 × 150 / (50 × 150) = 4 in the example.
            2 -> {
                tip = pv * T2 / (T1 * P2)
                tip = roundWithLog(tip, 2)
                V2 = tip
            }

            // T2 is already the derived value; it is rounded again with the same precision.
            3 -> {
                tip = roundWithLog(tip, 2)
                T2 = tip
            }
        }

        // Each value is scaled and stored with its multFactor at indices 1 to 6. The pressure
        // labels at 1, 4, 11 and 14 follow whereAns.
        multipliedValRes = calcMultFactor(P1, true)
        varVals[1] = multipliedValRes.outputValue
        multFactor[1] = multipliedValRes.multFactor
        varLabels[1] = if (whereAns == 1) moduleValues.getKilopascalsLabel(context, multipliedValRes.multFactor).long else moduleValues.getAtmospheresLabel(context, multipliedValRes.multFactor).long
        varLabels[voffset + 1] = if (whereAns == 1) moduleValues.getKilopascalsLabel(context, multipliedValRes.multFactor).short else moduleValues.getAtmospheresLabel(context, multipliedValRes.multFactor).short

        multipliedValRes = calcMultFactor(V1, true)
        varVals[2] = multipliedValRes.outputValue
        multFactor[2] = multipliedValRes.multFactor
        varLabels[2] = moduleValues.getLitresLabel(context, multipliedValRes.multFactor).long
        varLabels[voffset + 2] = moduleValues.getLitresLabel(context, multipliedValRes.multFactor).short

        multipliedValRes = calcMultFactor(T1, true)
        varVals[3] = multipliedValRes.outputValue
        multFactor[3] = multipliedValRes.multFactor
        // Temperatures use the degrees labels, looked up with each value's own multFactor.
        varLabels[3] = moduleValues.getDegreesLabel(context, multipliedValRes.multFactor).long
        varLabels[voffset + 3] = moduleValues.getDegreesLabel(context, multipliedValRes.multFactor).short

        multipliedValRes = calcMultFactor(P2, true)
        varVals[4] = multipliedValRes.outputValue
        multFactor[4] = multipliedValRes.multFactor
        varLabels[4] = if (whereAns == 1) moduleValues.getKilopascalsLabel(context, multipliedValRes.multFactor).long else moduleValues.getAtmospheresLabel(context, multipliedValRes.multFactor).long
        varLabels[voffset + 4] = if (whereAns == 1) moduleValues.getKilopascalsLabel(context, multipliedValRes.multFactor).short else moduleValues.getAtmospheresLabel(context, multipliedValRes.multFactor).short

        multipliedValRes = calcMultFactor(V2, true)
        varVals[5] = multipliedValRes.outputValue
        multFactor[5] = multipliedValRes.multFactor
        varLabels[5] = moduleValues.getLitresLabel(context, multipliedValRes.multFactor).long
        varLabels[voffset + 5] = moduleValues.getLitresLabel(context, multipliedValRes.multFactor).short

        multipliedValRes = calcMultFactor(T2, true)
        varVals[6] = multipliedValRes.outputValue
        multFactor[6] = multipliedValRes.multFactor
        varLabels[6] = moduleValues.getDegreesLabel(context, multipliedValRes.multFactor).long
        varLabels[voffset + 6] = moduleValues.getDegreesLabel(context, multipliedValRes.multFactor).short

        varLabels[0] = context.resources.getString(R.string.rttxtintro7) + " " + varLabels[voffset + 10]

        // whereAns is passed as the second argument; callers read it back as whichQues to pick kPa
        // or atm labels.
        calcNumbers = CalcNumbers(whichAns, whereAns, 0, varVals, multFactor, varLabels)

        return calcNumbers
    }

    /**
     * Formats the worked combined gas law solution. Five givens are shown as stored with short
     * labels. The working line uses values rebuilt with pow(10, multFactor) and stringified with
     * precision 3, and the answer repeats the stored value. With no else branch, an unknown
     * whichAns returns the raw template.
     */
    fun showCalcCombinedGasLaw(context: Context, calcNumbers: CalcNumbers): String {
        val varVals: MutableList<Double> = calcNumbers.varValues
        val multFactor: MutableList<Int> = calcNumbers.multFactor
        val varLabels: MutableList<String> = calcNumbers.varLabels
        // 23 slots: five givens of three slots, the formula line, a four-slot working line and the
        // answer.
        var calcNumText = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        val calcVals: MutableList<String> = ArrayList(10)
        for (i in 0 until 10) {
            calcVals.add("")
        }
        // Values scaled back by their multiplication factors
        calcVals[1] = (varVals[1] * pow(10, multFactor[1])).stringify(3)
        calcVals[2] = (varVals[2] * pow(10, multFactor[2])).stringify(3)
        calcVals[3] = (varVals[3] * pow(10, multFactor[3])).stringify(3)
        calcVals[4] = (varVals[4] * pow(10, multFactor[4])).stringify(3)
        calcVals[5] = (varVals[5] * pow(10, multFactor[5])).stringify(3)
        calcVals[6] = (varVals[6] * pow(10, multFactor[6])).stringify(3)
        print(calcVals)
// Answer Values
        when (calcNumbers.whichAns) {
            // P2 = P1 × V1 × T2 / (T1 × V2). The whole numerator sits in one slot and the
            // bracketed denominator in another.
            1 -> calcNumText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeP1),
                varVals[1].stringify(),
                varLabels.get(11),
                context.resources.getString(R.string.txtlblanswertypeV1),
                varVals[2].stringify(),
                varLabels.get(12),
                context.resources.getString(R.string.txtlblanswertypeT1),
                varVals[3].stringify(),
                varLabels.get(13),
                context.resources.getString(R.string.txtlblanswertypeV2),
                varVals[5].stringify(),
                varLabels.get(15),
                context.resources.getString(R.string.txtlblanswertypeT2),
                varVals[6].stringify(),
                varLabels.get(16),
                context.resources.getString(R.string.rtformula_text_combgas4),
                context.resources.getString(R.string.txtlblanswertypeP2),
                calcVals.get(1) + " × " + calcVals.get(2) + " × " + calcVals.get(6),
                " / ",
                "(" + calcVals.get(3) + " × " + calcVals.get(5) + ")",
                context.resources.getString(R.string.txtlblanswertypeP2),
                varVals[4].stringify(),
                varLabels.get(14)
            )

            // V2 = P1 × V1 × T2 / (T1 × P2), with P2 among the givens in place of V2.
            2 -> calcNumText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeP1),
                varVals[1].stringify(),
                varLabels.get(11),
                context.resources.getString(R.string.txtlblanswertypeV1),
                varVals[2].stringify(),
                varLabels.get(12),
                context.resources.getString(R.string.txtlblanswertypeT1),
                varVals[3].stringify(),
                varLabels.get(13),
                context.resources.getString(R.string.txtlblanswertypeP2),
                varVals[4].stringify(),
                varLabels.get(14),
                context.resources.getString(R.string.txtlblanswertypeT2),
                varVals[6].stringify(),
                varLabels.get(16),
                context.resources.getString(R.string.rtformula_text_combgas5),
                context.resources.getString(R.string.txtlblanswertypeV2),
                calcVals.get(1) + " × " + calcVals.get(2) + " × " + calcVals.get(6),
                " / ",
                "(" + calcVals.get(3) + " × " + calcVals.get(4) + ")",
                context.resources.getString(R.string.txtlblanswertypeV2),
                varVals[5].stringify(),
                varLabels.get(15)
            )

            // T2 = P2 × V2 × T1 / (P1 × V1), with the numerator ordered as in the working text.
            3 -> calcNumText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeP1),
                varVals[1].stringify(),
                varLabels.get(11),
                context.resources.getString(R.string.txtlblanswertypeV1),
                varVals[2].stringify(),
                varLabels.get(12),
                context.resources.getString(R.string.txtlblanswertypeT1),
                varVals[3].stringify(),
                varLabels.get(13),
                context.resources.getString(R.string.txtlblanswertypeP2),
                varVals[4].stringify(),
                varLabels.get(14),
                context.resources.getString(R.string.txtlblanswertypeV2),
                varVals[5].stringify(),
                varLabels.get(15),
                context.resources.getString(R.string.rtformula_text_combgas6),
                context.resources.getString(R.string.txtlblanswertypeT2),
                calcVals.get(4) + " × " + calcVals.get(5) + " × " + calcVals.get(3),
                " / ",
                "(" + calcVals.get(1) + " × " + calcVals.get(2) + ")",
                context.resources.getString(R.string.txtlblanswertypeT2),
                varVals[6].stringify(),
                varLabels.get(16)
            )
        }

        return calcNumText
    }

    /**
     * Builds a Boyle's law question. The layout from getNumbersBoylesLaw is 1 P1, 2 V1, 3 P2, 4
     * V2, with short labels at 11 to 14. Answer 1 asks for P2 and 2 for V2.
     */
    fun getQuestionBoylesLaw(context: Context): QuestionText {
        val question: QuestionText
        val calcNumbers: CalcNumbers

        calcNumbers = getNumbersBoylesLaw(context)

        question = QuestionText()
        System.out.print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        // Starts as the intro and is first used to build the question's format pattern. It is
        // replaced by the formula resource after the branch, so its two uses must stay in that
        // order.
        var lblFormulaText = varLabels.get(0)!!

        var lblQuestionText = ""
        var lblAnswerCheck = ""
        var lblAnswerUnits = ""
        var lblAnswerType = ""


        when (whichAns) {
            // The wording is rtboyleslaw1 when V2 exceeds V1 and rtboyleslaw2 otherwise. The seven
            // slots take V1, P1 and V2 with their labels, then the P2 label.
            1 -> {
                lblFormulaText += " " + context.resources.getString(R.string.rtboyleslaw0) + " " + context.resources.getString(
                    if ((varValues!![4] > varValues[2]))
                        R.string.rtboyleslaw1 else R.string.rtboyleslaw2
                ) + " " +
                        context.resources.getString(R.string.calculateresultingpressureP2).firstToLower()
                lblQuestionText = String.format(
                    lblFormulaText,
                    varValues[2].stringify(),
                    varLabels[2],
                    varValues[1].stringify(),
                    varLabels[1],
                    varValues[4].stringify(),
                    varLabels[4], varLabels[3]
                )

                lblAnswerType =
                    context.resources.getString((R.string.txtlblanswertypeP2))
                // The answer is P2 at index 3, with its short label at 13.
                lblAnswerUnits = (varLabels[13]!!)
                lblAnswerCheck =
                    varValues[3].stringify() + " " + lblAnswerUnits
            }

            2 -> {
                // The wording is rtboyleslaw3 when P2 exceeds P1 and rtboyleslaw4 otherwise. The
                // slots take V1, P1 and P2 with their labels, then the V2 label.
                lblFormulaText += " " + context.resources.getString(R.string.rtboyleslaw0) + " " + context.resources.getString(
                    if ((varValues!![3] > varValues[1]))
                        R.string.rtboyleslaw3 else R.string.rtboyleslaw4
                ) + " " +
                        context.resources.getString(R.string.calculateresultingvolumeV2).firstToLower()
                lblQuestionText = String.format(
                    lblFormulaText,
                    varValues[2].stringify(),
                    varLabels[2],
                    varValues[1].stringify(),
                    varLabels[1],
                    varValues[3].stringify(),
                    varLabels[3], varLabels[4]
                )

                lblAnswerType =
                    context.resources.getString((R.string.txtlblanswertypeV2))
                lblAnswerUnits = (varLabels[14]!!)
                lblAnswerCheck =
                    varValues[4].stringify() + " " + lblAnswerUnits
            }
        }

        // whichAns + 2 gives rtformula_text_boyle3 or 4, the same resources used by
        // showCalcBoylesLaw.
        lblFormulaText = context.resources.getString(context.resources.getIdentifier("rtformula_text_boyle" + (whichAns + 2), "string", context.packageName))

        question.lblQuestionText = lblQuestionText
        question.lblAnswerCheck = lblAnswerCheck
        question.lblAnswerType = lblAnswerType
        question.lblAnswerUnits = lblAnswerUnits
        question.lblFormulaText = lblFormulaText

        question.calcNumbers = calcNumbers

        return question
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Pressure-volume Gas Laws
    ///////////////////////////////////////////////////////////////////////////////////////////////

    fun getNumbersBoylesLaw(context: Context): QuestionFragment.CalcNumbers {
        // return Boyle Law with just one of P1, V1, P2 and V2 omitted
        val whichAns = Random(System.nanoTime()).nextInt(2) + 1

        Random(System.nanoTime()).nextInt(2)

        // create outputValues with 12 Double values, all set to zero
        val outputValues = ArrayList<Double>(12)
        for (it in 0 until 12)
            outputValues.add(0.0)

        // create multFactor with 12 Int values, all set to zero
        val multFactor = ArrayList<Int>(12)
        for (it in 0 until 12)
            multFactor.add(0)

        // create varLabels with 22 String values, all blank
        val varLabels = ArrayList<String>(22)
        for (it in 0 until 22)
            varLabels.add("")

        // get the combined gas law values
        // Note that temperature values T1 and T2 are discarded as unnecessary
        val calcNumbersCombinedGasLaw = getNumbersCombinedGasLaw(context)
        // Takes the stored outputValue entries of a combined gas result: P1 from index 1, P2 from
        // 4, V1 from 2 and V2 from 5. The temperatures are ignored, and these numbers are passed
        // through calcMultFactor again below.
        val p1dbl = calcNumbersCombinedGasLaw.varValues[1]
        var p2dbl = calcNumbersCombinedGasLaw.varValues[4]
        val v1dbl = calcNumbersCombinedGasLaw.varValues[2]
        var v2dbl = calcNumbersCombinedGasLaw.varValues[5]

        // whichQues values: 1 = kPa, otherwise atm
        val whichQues = calcNumbersCombinedGasLaw.whichQues

        // replace affected values with calculated values
        when (whichAns) {
            1 -> {
                // P2 = P1 × V1 / V2, e.g. 100 × 2 / 4 = 50, rounded with precision 2.
                p2dbl = roundWithLog(p1dbl * v1dbl / v2dbl, 2)
            }
            2 -> {
                // V2 = P1 × V1 / P2, e.g. 100 × 2 / 150 ≈ 1.33 after rounding.
                v2dbl = roundWithLog(p1dbl * v1dbl / p2dbl, 2)
            }
        }

        // the long unit labels go at positions 1 to 4 of varLabels,
        // the matching short unit labels at positions 11 to 14

        // P1 units
        var multFactorData = calcMultFactor(p1dbl, true)
        outputValues[1] = multFactorData.outputValue
        multFactor[1] = multFactorData.multFactor
        // whichQues, taken from the combined result's whereAns, chooses kilopascal or atmosphere
        // labels for both pressures.
        varLabels[1] = (if (whichQues == 1) moduleValues.getKilopascalsLabel(context, multFactorData.multFactor).long else moduleValues.getAtmospheresLabel(context, multFactorData.multFactor).long)
        varLabels[11] = (if (whichQues == 1) moduleValues.getKilopascalsLabel(context, multFactorData.multFactor).short else moduleValues.getAtmospheresLabel(context, multFactorData.multFactor).short)

        // V1 units
        multFactorData = calcMultFactor(v1dbl, true)
        outputValues[2] = multFactorData.outputValue
        multFactor[2] = multFactorData.multFactor
        varLabels[2] = moduleValues.getLitresLabel(context, multFactorData.multFactor).long
        varLabels[12] = moduleValues.getLitresLabel(context, multFactorData.multFactor).short

        // P2 units
        multFactorData = calcMultFactor(p2dbl, true)
        // Here P2 sits at index 3 and V2 at 4, unlike the combined gas layout, where they sit at 4
        // and 5.
        outputValues[3] = multFactorData.outputValue
        multFactor[3] = multFactorData.multFactor
        varLabels[3] = (if (whichQues == 1) moduleValues.getKilopascalsLabel(context, multFactorData.multFactor).long else moduleValues.getAtmospheresLabel(context, multFactorData.multFactor).long)
        varLabels[13] = (if (whichQues == 1) moduleValues.getKilopascalsLabel(context, multFactorData.multFactor).short else moduleValues.getAtmospheresLabel(context, multFactorData.multFactor).short)

        // V2 units
        multFactorData = calcMultFactor(v2dbl, true)
        outputValues[4] = multFactorData.outputValue
        multFactor[4] = multFactorData.multFactor
        varLabels[4] = moduleValues.getLitresLabel(context, multFactorData.multFactor).long
        varLabels[14] = moduleValues.getLitresLabel(context, multFactorData.multFactor).short

        // write modified intro text
        varLabels[0] = context.resources.getString(R.string.rttxtintro7) + " " + varLabels[20]

        // whichQues from the combined result is passed on as the second argument.
        return QuestionFragment.CalcNumbers(
            whichAns, whichQues, 0,
            outputValues, multFactor, varLabels
        )
    }

    /**
     * Formats the worked Boyle's law solution: the three givens as stored, the formula, the
     * working line from rebuilt values, then the answer. With no else branch, an unknown whichAns
     * returns the raw template.
     */
    fun showCalcBoylesLaw(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // scaled values shown in the worked calculation
        val calcStrings = ArrayList<String>(10)
        for (it in 0 until 10)
            calcStrings.add("")
        // Rebuilt values stringified with precision 3; indices 1 to 4 are the ones
        // getNumbersBoylesLaw sets.
        calcStrings[1] = (varValues[1] * pow(10, multFactor[1])).stringify(3)
        calcStrings[2] = (varValues[2] * pow(10, multFactor[2])).stringify(3)
        calcStrings[3] = (varValues[3] * pow(10, multFactor[3])).stringify(3)
        calcStrings[4] = (varValues[4] * pow(10, multFactor[4])).stringify(3)
        calcStrings[5] = (varValues[5] * pow(10, multFactor[5])).stringify(3)
        calcStrings[6] = (varValues[6] * pow(10, multFactor[6])).stringify(3)
        System.out.print(calcStrings)

        // 19 slots, as in the heat capacity template: three givens, the formula, a six-slot
        // working line and the answer.
        var formulaText = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        when (whichAns) {
            1 -> {
                // P2 = P1 × V1 / V2, e.g. 100 × 2 / 4 = 50. The givens are P1, V1 and V2.
                formulaText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeP1), varValues[1].stringify(), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeV1), varValues[2].stringify(), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeV2), varValues[4].stringify(), varLabels[14],
                    context.resources.getString(R.string.rtformula_text_boyle3),
                    context.resources.getString(R.string.txtlblanswertypeP2), calcStrings[1], " \u00D7 ",
                    calcStrings[2], " / ", calcStrings[4],
                    context.resources.getString(R.string.txtlblanswertypeP2), varValues[3].stringify(), varLabels[13])
            }
            2 -> {
                // V2 = P1 × V1 / P2, with the givens P1, V1 and P2.
                formulaText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeP1), varValues[1].stringify(), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeV1), varValues[2].stringify(), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeP2), varValues[3].stringify(), varLabels[13],
                    context.resources.getString(R.string.rtformula_text_boyle4),
                    context.resources.getString(R.string.txtlblanswertypeV2), calcStrings[1], " \u00D7 ",
                    calcStrings[2], " / ", calcStrings[3],
                    context.resources.getString(R.string.txtlblanswertypeV2), varValues[4].stringify(), varLabels[14])
            }
        }

        return formulaText
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Temperature-volume Gas Laws
    ///////////////////////////////////////////////////////////////////////////////////////////////

    fun getQuestionCharlesLaw(context: Context): QuestionFragment.QuestionText {
        // Builds a Charles's law question. The layout from getNumbersCharlesLaw is 1 V1, 2 T1, 3
        // V2, 4 T2, with short labels at 11 to 14. Answer 1 asks for V2 and 2 for T2.
        val calcNumbers = getNumbersCharlesLaw(context)
        val theQuestionText = QuestionFragment.QuestionText()

        val showCalc = calcNumbers.toString()
        System.out.print(showCalc)

        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        // Intro sentence from label index 0.
        val introPhraseStr = varLabels[0]

        // the question text is a format string filled with the given values and their units
        var questionStr = ""
        var checkAnsStr = ""
        var checkAnsUnits = ""
        var answerTypeStr = ""
        when (whichAns) {
            1 -> {
                // The wording is rtcharleslaw1 when T2 exceeds T1 and rtcharleslaw2 otherwise. The
                // seven slots take V1, T1 and T2 with their labels, then the V2 label.
                val questionFormat =
                    introPhraseStr + " " +
                            context.resources.getString(R.string.rtcharleslaw0) + " " +
                            (if (varValues[4] > varValues[2]) context.resources.getString(R.string.rtcharleslaw1) else context.resources.getString(R.string.rtcharleslaw2)) + " " +
                            context.resources.getString(R.string.calculateresultingvolumeV2).firstToLower()
                questionStr = String.format(
                    questionFormat,
                    varValues[1].stringify(), varLabels[1],
                    varValues[2].stringify(), varLabels[2],
                    varValues[4].stringify(), varLabels[4],
                    varLabels[3])

                answerTypeStr = context.resources.getString(R.string.txtlblanswertypeV2)

                // The answer is V2 at index 3, with its short label at 13.
                checkAnsUnits = varLabels[13]
                checkAnsStr = varValues[3].stringify() + " " + checkAnsUnits
            }

            2 -> {
                // The wording is rtcharleslaw3 when V2 exceeds V1 and rtcharleslaw4 otherwise. The
                // slots take V1, T1 and V2, then the T2 label.
                val questionFormat =
                    introPhraseStr + " " +
                            context.resources.getString(R.string.rtcharleslaw0) + " " +
                            (if (varValues[3] > varValues[1]) context.resources.getString(R.string.rtcharleslaw3) else context.resources.getString(R.string.rtcharleslaw4)) + " " +
                            context.resources.getString(R.string.calculateresultingtemperatureT2).firstToLower()
                questionStr = String.format(
                    questionFormat,
                    varValues[1].stringify(), varLabels[1],
                    varValues[2].stringify(), varLabels[2],
                    varValues[3].stringify(), varLabels[3],
                    varLabels[4])

                answerTypeStr = context.resources.getString(R.string.txtlblanswertypeT2)

                checkAnsUnits = varLabels[14]
                checkAnsStr = varValues[4].stringify() + " " + checkAnsUnits
            }
        }

        // whichAns + 2 gives rtformula_text_charles3 or 4, matching showCalcCharlesLaw.
        val rtCharlesFormulaStr = (whichAns + 2).toString()
        val rtcharlesformulavarNum = "rtformula_text_charles$rtCharlesFormulaStr"
        val rtCharlesFormulaNum = context.resources.getIdentifier(rtcharlesformulavarNum, "string", context.packageName)
        theQuestionText.lblFormulaText = context.resources.getString(rtCharlesFormulaNum)

        theQuestionText.lblQuestionText = questionStr
        theQuestionText.lblAnswerCheck = checkAnsStr
        theQuestionText.lblAnswerUnits = checkAnsUnits
        theQuestionText.lblAnswerType = answerTypeStr
        theQuestionText.calcNumbers = calcNumbers
        return theQuestionText
    }

    /**
     * Starts from a combined gas result, keeps only the volumes and temperatures, and recomputes
     * V2 or T2 so that V1 / T1 = V2 / T2 holds for the shown values.
     */
    fun getNumbersCharlesLaw(context: Context): QuestionFragment.CalcNumbers {
        // return Charles Law with just one of V1, T1, V2 and T2 omitted
        val whichAns = Random(System.nanoTime()).nextInt(2) + 1

        Random(System.nanoTime()).nextInt(2)

        // create outputValues with 12 Double values, all set to zero
        val outputValues = ArrayList<Double>(12)
        for (it in 0 until 12)
            outputValues.add(0.0)

        // create multFactor with 12 Int values, all set to zero
        val multFactor = ArrayList<Int>(12)
        for (it in 0 until 12)
            multFactor.add(0)

        // create varLabels with 22 String values, all blank
        val varLabels = ArrayList<String>(22)
        for (it in 0 until 22)
            varLabels.add("")

        // get the combined gas law values
        // Note that pressure values P1 and P2 are discarded as unnecessary
        val calcNumbersCombinedGasLaw = getNumbersCombinedGasLaw(context)
        // The stored outputValue entries of the combined result: V1 from 2, V2 from 5, T1 from 3
        // and T2 from 6.
        val v1dbl = calcNumbersCombinedGasLaw.varValues[2]
        var v2dbl = calcNumbersCombinedGasLaw.varValues[5]
        val t1dbl = calcNumbersCombinedGasLaw.varValues[3]
        var t2dbl = calcNumbersCombinedGasLaw.varValues[6]
        val whichQues = calcNumbersCombinedGasLaw.whichQues

        // replace affected values with calculated values
        when (whichAns) {
            1 -> {
                // V2 = V1 × T2 / T1, e.g. 2 × 150 / 50 = 6, rounded with precision 2.
                v2dbl = roundWithLog(v1dbl * t2dbl / t1dbl, 2)
            }
            2 -> {
                // T2 = V2 × T1 / V1, e.g. 4 × 50 / 2 = 100.
                t2dbl = roundWithLog(v2dbl * t1dbl / v1dbl, 2)
            }
        }

        // the long unit labels go at positions 1 to 4 of varLabels,
        // the matching short unit labels at positions 11 to 14

        // V1 units
        var multFactorData = calcMultFactor(v1dbl, true)
        // Each value is scaled; the litres labels go to 1, 3, 11 and 13 and the degrees labels to
        // 2, 4, 12 and 14.
        outputValues[1] = multFactorData.outputValue
        multFactor[1] = multFactorData.multFactor
        varLabels[1] = moduleValues.getLitresLabel(context, multFactorData.multFactor).long
        varLabels[11] = moduleValues.getLitresLabel(context, multFactorData.multFactor).short

        // T1 units
        multFactorData = calcMultFactor(t1dbl, true)
        outputValues[2] = multFactorData.outputValue
        multFactor[2] = multFactorData.multFactor
        varLabels[2] = moduleValues.getDegreesLabel(context, multFactorData.multFactor).long
        varLabels[12] = moduleValues.getDegreesLabel(context, multFactorData.multFactor).short

        // V2 units
        multFactorData = calcMultFactor(v2dbl, true)
        outputValues[3] = multFactorData.outputValue
        multFactor[3] = multFactorData.multFactor
        varLabels[3] = moduleValues.getLitresLabel(context, multFactorData.multFactor).long
        varLabels[13] = moduleValues.getLitresLabel(context, multFactorData.multFactor).short

        // T2 units
        multFactorData = calcMultFactor(t2dbl, true)
        outputValues[4] = multFactorData.outputValue
        multFactor[4] = multFactorData.multFactor
        varLabels[4] = moduleValues.getDegreesLabel(context, multFactorData.multFactor).long
        varLabels[14] = moduleValues.getDegreesLabel(context, multFactorData.multFactor).short

        // write modified intro text
        varLabels[0] = context.resources.getString(R.string.rttxtintro7) + " " + varLabels[20]

        // whichQues is passed through from the combined result, although Charles's law questions
        // show no pressure.
        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0,
            outputValues, multFactor, varLabels)
    }

    /**
     * Formats the worked Charles's law solution: three givens as stored, the formula, the working
     * line from rebuilt values, and the answer. With no else branch, an unknown whichAns returns
     * the raw template.
     */
    fun showCalcCharlesLaw(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // scaled values shown in the worked calculation
        val calcStrings = ArrayList<String>(10)
        for (it in 0 until 10)
            calcStrings.add("")
        // Rebuilt values stringified with precision 3; indices 1 to 4 are those set by
        // getNumbersCharlesLaw.
        calcStrings[1] = (varValues[1] * pow(10, multFactor[1])).stringify(3)
        calcStrings[2] = (varValues[2] * pow(10, multFactor[2])).stringify(3)
        calcStrings[3] = (varValues[3] * pow(10, multFactor[3])).stringify(3)
        calcStrings[4] = (varValues[4] * pow(10, multFactor[4])).stringify(3)
        calcStrings[5] = (varValues[5] * pow(10, multFactor[5])).stringify(3)
        calcStrings[6] = (varValues[6] * pow(10, multFactor[6])).stringify(3)
        System.out.print(calcStrings)

        var formulaText = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        when (whichAns) {
            1 -> {
                // V2 = V1 × T2 / T1, e.g. 2 × 150 / 50 = 6. The givens are V1, T1 and T2.
                formulaText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeV1), varValues[1].stringify(), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeT1), varValues[2].stringify(), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeT2), varValues[4].stringify(), varLabels[14],
                    context.resources.getString(R.string.rtformula_text_charles3),
                    context.resources.getString(R.string.txtlblanswertypeV2), calcStrings[1], " \u00D7 ",
                    calcStrings[4], " / ", calcStrings[2],
                    context.resources.getString(R.string.txtlblanswertypeV2), varValues[3].stringify(), varLabels[13])
            }
            2 -> {
                // T2 = V2 × T1 / V1, with the givens V1, T1 and V2.
                formulaText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeV1), varValues[1].stringify(), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeT1), varValues[2].stringify(), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeV2), varValues[3].stringify(), varLabels[13],
                    context.resources.getString(R.string.rtformula_text_charles4),
                    context.resources.getString(R.string.txtlblanswertypeT2), calcStrings[3], " \u00D7 ",
                    calcStrings[2], " / ", calcStrings[1],
                    context.resources.getString(R.string.txtlblanswertypeT2), varValues[4].stringify(), varLabels[14])
            }
        }

        return formulaText
    }

    // Part of the ModuleRadTherm class: the Gay-Lussac and ideal gas law question
    // builders, the Gay-Lussac numeric setup and its answer-display formatting.

    //calculate Gay-Lussac's Law
    fun getQuestionGayLussacsLaw(context: Context): QuestionFragment.QuestionText {
        //set up numbers for question and answer
        val calcNumbers = getNumbersGayLussacsLaw(context)
        // Receives the formula, question and answer fields below. The layout is 1 P1, 2 T1, 3 P2,
        // 4 T2.
        val qText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        //get question data
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        // The shared start of the question: the intro, the rtlussacslaw0 text and a trailing space
        // before the change wording.
        val lblQuestion = varLabels[0] + " " +
                context.resources.getString(R.string.rtlussacslaw0) + " "

        //set answer data
        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerType: String
        val lblAnswerUnits: String

        when (whichAns) {
            1 -> {
                // The wording is rtlussacslaw1 when T2 exceeds T1 and rtlussacslaw2 otherwise; the
                // prompt is lower-cased to follow it.
                val lblQuestion2 = context.resources.getString(
                    if (varValues[4] > varValues[2]) {
                        R.string.rtlussacslaw1
                    } else {
                        R.string.rtlussacslaw2
                    }
                ) + " " +
                        context.resources.getString(R.string.calculateresultingpressureP2).firstToLower()

                lblQuestionText = String.format(
                    lblQuestion + lblQuestion2,
                    //P1:
                    varValues[1].stringify(), varLabels[1],
                    //T1:
                    varValues[2].stringify(), varLabels[2],
                    //T2:
                    varValues[4].stringify(), varLabels[4],
                    //P2:
                    varLabels[3]
                )
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = varValues[3].stringify() + " " + lblAnswerUnits
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeP2)
            }
            2 -> {
                // The wording is rtlussacslaw3 when P2 exceeds P1 and rtlussacslaw4 otherwise.
                val lblQuestion2 = context.resources.getString(
                    if (varValues[3] > varValues[1]) {
                        R.string.rtlussacslaw3
                    } else {
                        R.string.rtlussacslaw4
                    }
                ) + " " +
                        context.resources.getString(R.string.calculateresultingtemperatureT2).firstToLower()

                lblQuestionText = String.format(
                    lblQuestion + lblQuestion2,
                    //P1:
                    varValues[1].stringify(), varLabels[1],
                    //T1:
                    varValues[2].stringify(), varLabels[2],
                    //P2:
                    varValues[3].stringify(), varLabels[3],
                    //T2:
                    varLabels[4]
                )
                lblAnswerUnits = varLabels[14]
                lblAnswerCheck = varValues[4].stringify() + " " + lblAnswerUnits

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeT2)
            }
            else -> {
                // whichAns is 1 or 2, so this branch only keeps the vals assigned.
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        //set formula
        val formulaRef = "rtformula_text_gayluss${whichAns + 2}"
        // rtformula_text_gayluss3 or 4. getString throws if getIdentifier finds no such name.
        val lblFormulaText = context.resources.getString(
            context.resources.getIdentifier(
                formulaRef,
                "string",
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
    }//getQuestionGayLussacsLaw

    /**
     * Takes the pressures and temperatures of a combined gas result and recomputes P2 or T2 so
     * that P1 / T1 = P2 / T2 holds for the shown values.
     */
    fun getNumbersGayLussacsLaw(context: Context): QuestionFragment.CalcNumbers {
        //which number is the answer? 1 = P2; 2 = T2
        val whichAns = Random(System.nanoTime()).nextInt(2) + 1
        //this draw is not used
        Random(System.nanoTime()).nextInt(2)

        //arrays for numbers and multiplication factors
        val varNumbers = MutableList(12) { 0.0 }
        val varFactors = MutableList(12) { 0 }
        //labels: long forms at 1-4, short forms at 11-14
        val varLabels = MutableList(22) { "" }

        //start from the combined gas law numbers and recalculate the answer from them
        val cNumbersCombinedGasLaw = getNumbersCombinedGasLaw(context)
        // The stored outputValue entries: P1 from 1, P2 from 4, T1 from 3 and T2 from 6.
        val P1 = cNumbersCombinedGasLaw.varValues[1]
        var P2 = cNumbersCombinedGasLaw.varValues[4]
        val T1 = cNumbersCombinedGasLaw.varValues[3]
        var T2 = cNumbersCombinedGasLaw.varValues[6]
        //pressure units: 1 = kilopascals, otherwise atmospheres
        val whichQues = cNumbersCombinedGasLaw.whichQues

        when (whichAns) {
            // For example, P1 = 100, T1 = 50 and T2 = 150 give P2 = 150 × 100 / 50 = 300.
            1 -> {
                //calculate P2
                P2 = roundWithLog(T2 * P1 / T1, 2)
            }
            // For example, P2 = 150, T1 = 50 and P1 = 100 give T2 = 150 × 50 / 100 = 75.
            2 -> {
                //calculate T2
                T2 = roundWithLog(P2 * T1 / P1, 2)
            }
            else -> {
                //nothing
            }
        }

        //complete values for numbers and their factors
        //set pressure1
        val calcMultFactor1 = calcMultFactor(P1, true)
        // The pressure label set follows whichQues from the combined result: kilopascals for 1,
        // atmospheres otherwise.
        varNumbers[1] = calcMultFactor1.outputValue
        varFactors[1] = calcMultFactor1.multFactor
        //long and short pressure labels
        varLabels[1] = (if (whichQues==1) moduleValues.getKilopascalsLabel(context, varFactors[1]) else moduleValues.getAtmospheresLabel(context, varFactors[1])).long
        varLabels[11] = (if (whichQues==1) moduleValues.getKilopascalsLabel(context, varFactors[1]) else moduleValues.getAtmospheresLabel(context, varFactors[1])).short

        //set temperature1
        val calcMultFactor2 = calcMultFactor(T1, true)
        varNumbers[2] = calcMultFactor2.outputValue
        varFactors[2] = calcMultFactor2.multFactor
        //long and short temperature labels
        varLabels[2] = moduleValues.getDegreesLabel(context, varFactors[2]).long
        varLabels[12] = moduleValues.getDegreesLabel(context, varFactors[2]).short

        //set pressure2
        val calcMultFactor3 = calcMultFactor(P2, true)
        varNumbers[3] = calcMultFactor3.outputValue
        varFactors[3] = calcMultFactor3.multFactor
        //long and short pressure labels
        varLabels[3] = (if (whichQues==1) moduleValues.getKilopascalsLabel(context, varFactors[3]) else moduleValues.getAtmospheresLabel(context, varFactors[3])).long
        varLabels[13] = (if (whichQues==1) moduleValues.getKilopascalsLabel(context, varFactors[3]) else moduleValues.getAtmospheresLabel(context, varFactors[3])).short

        //set temperature2
        val calcMultFactor4 = calcMultFactor(T2, true)
        varNumbers[4] = calcMultFactor4.outputValue
        varFactors[4] = calcMultFactor4.multFactor
        //long and short temperature labels
        varLabels[4] = moduleValues.getDegreesLabel(context, varFactors[4]).long
        varLabels[14] = moduleValues.getDegreesLabel(context, varFactors[4]).short

        // The intro resource rttxtintro7 is followed by a space and label index 20.
        varLabels[0] = context.resources.getString(R.string.rttxtintro7) +
                " " + varLabels[20]

        val varValues   = varNumbers //just a housekeeping step
        val multFactor  = varFactors //just a housekeeping step
        //create a CalcNumbers object to pass all of these back
        return QuestionFragment.CalcNumbers(
            whichAns, whichQues,
            0,
            varValues, multFactor,
            varLabels)
    }

    /**
     * Formats the worked Gay-Lussac solution: three givens as stored, the formula, a working line
     * built from rebuilt values, and the answer.
     */
    fun showCalcGayLussacsLaw(
        context: Context,
        calcNumbers: QuestionFragment.CalcNumbers
    ): String {
        //get question data
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        //recalculate the input values and store in array so they can be inserted into the string
        val roundVal = MutableList(10) { "" }
        //input values scaled back by their multiplication factors, rounded for display
        roundVal[1] = (
                varValues[1] *
                        pow(
                                10, multFactor[1]
                        )).stringify(3)
        roundVal[2] = (
                varValues[2] *
                        pow(
                                10, multFactor[2]
                        )).stringify(3)
        roundVal[3] = (
                varValues[3] *
                        pow(
                                10, multFactor[3]
                        )).stringify(3)
        roundVal[4] = (
                varValues[4] *
                        pow(
                                10, multFactor[4]
                        )).stringify(3)
        roundVal[5] = (
                varValues[5] *
                        pow(
                                10, multFactor[5]
                        )).stringify(3)
        roundVal[6] = (
                varValues[6] *
                        pow(
                                10, multFactor[6]
                        )).stringify(3)

        print (roundVal)

        val whichAns = calcNumbers.whichAns
        //set calculation layout
        val calculationLayout: String

        // Branch 1 shows P1, T1 and T2 and works P2 = P1 × T2 / T1. Branch 2 shows P1, T1 and P2
        // and works T2 = P2 × T1 / P1.
        when (whichAns) {
            1 -> {
                // e.g. 100 × 150 / 50 = 300 for the numbers used in getNumbersGayLussacsLaw's
                // example.
                calculationLayout = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    //P1:
                    context.resources.getString(R.string.txtlblanswertypeP1),
                    varValues[1].stringify(), varLabels[11],
                    //T1:
                    context.resources.getString(R.string.txtlblanswertypeT1),
                    varValues[2].stringify(), varLabels[12],
                    //T2:
                    context.resources.getString(R.string.txtlblanswertypeT2),
                    varValues[4].stringify(), varLabels[14],
                    //formula:
                    context.resources.getString(R.string.rtformula_text_gayluss3),
                    //P2 =
                    context.resources.getString(R.string.txtlblanswertypeP2),
                    roundVal[1], " \u00D7 ", roundVal[4], " / ", roundVal[2],
                    //equals P2
                    context.resources.getString(R.string.txtlblanswertypeP2),
                    varValues[3].stringify(), varLabels[13]
                )
            }
            2 -> {
                calculationLayout = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    //P1:
                    context.resources.getString(R.string.txtlblanswertypeP1),
                    varValues[1].stringify(), varLabels[11],
                    //T1:
                    context.resources.getString(R.string.txtlblanswertypeT1),
                    varValues[2].stringify(), varLabels[12],
                    //P2:
                    context.resources.getString(R.string.txtlblanswertypeP2),
                    varValues[3].stringify(), varLabels[13],
                    //formula:
                    context.resources.getString(R.string.rtformula_text_gayluss4),
                    //T2 =
                    context.resources.getString(R.string.txtlblanswertypeT2),
                    roundVal[3], " \u00D7 ", roundVal[2], " / ", roundVal[1],
                    //equals T2
                    context.resources.getString(R.string.txtlblanswertypeT2),
                    varValues[4].stringify(), varLabels[14]
                )
            }
            else -> {
                //unknown answer type: the layout template is returned unformatted
                calculationLayout = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
            }
        }

        return calculationLayout
    }

    //calculate ideal gas law
    fun getQuestionIdealGasLaw(context: Context): QuestionFragment.QuestionText {
        //set up numbers for question and answer
        val calcNumbers = getNumbersIdealGasLaw(context)
        // Builds an ideal gas question. The layout from getNumbersIdealGasLaw is 1 pressure (kPa),
        // 2 volume (L), 3 moles, 4 R and 5 temperature, with short labels at 11 to 15. Answer 1
        // asks for P, 2 V, 3 n, 4 R and 5 T.
        val qText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        //get question data
        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        // The intro plus a space, prefixed to every branch's question.
        val lblQuestion = varLabels[0] + " "

        //set answer data
        var lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerType: String
        val lblAnswerUnits: String

        when (whichAns) {
            1 -> {
                // When R is not the answer, a second line shows the R symbol and the
                // txtunivgasconst text, so the value of R is given to the student.
                lblQuestionText = lblQuestion +
                        context.resources.getString(R.string.rtidealgas1) + " " +
                        context.resources.getString(R.string.calculatepressureP) +
                        //line break
                        "\n" +
                        context.resources.getString(R.string.txtlblanswertypeR) +
                        " " +
                        //universal gas constant
                        context.resources.getString(R.string.txtunivgasconst)

                // Four value slots are followed by the P label: n, V and T with their labels, then
                // the unit wanted for P.
                lblQuestionText = String.format(
                    lblQuestionText,
                    ////n
                    varValues[3].stringify(), varLabels[3],
                    ////V
                    varValues[2].stringify(), varLabels[2],
                    ////T
                    varValues[5].stringify(), varLabels[5],
                    ////P
                    varLabels[1]
                )

                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = varValues[1].stringify(4) + " " + lblAnswerUnits
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeP)
            }
            2 -> {
                lblQuestionText = lblQuestion +
                        context.resources.getString(R.string.rtidealgas2) + " " +
                        context.resources.getString(R.string.calculatevolumeV) +
                        //line break
                        "\n" +
                        context.resources.getString(R.string.txtlblanswertypeR) +
                        " " +
                        //universal gas constant
                        context.resources.getString(R.string.txtunivgasconst)

                // Asking for V. The slots take n, P (precision 4) and T with their labels, then
                // the V label.
                lblQuestionText = String.format(
                    lblQuestionText,
                    ////n
                    varValues[3].stringify(), varLabels[3],
                    ////P
                    varValues[1].stringify(4), varLabels[1],
                    ////T
                    varValues[5].stringify(), varLabels[5],
                    ////V
                    varLabels[2]
                )

                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = varValues[2].stringify() + " " + lblAnswerUnits
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeV)
            }
            3 -> {
                lblQuestionText = lblQuestion +
                        context.resources.getString(R.string.rtidealgas3) + " " +
                        context.resources.getString(R.string.calculatenumbermolesn) +
                        //line break
                        "\n" +
                        context.resources.getString(R.string.txtlblanswertypeR) +
                        " " +
                        //universal gas constant
                        context.resources.getString(R.string.txtunivgasconst)

                // Asking for n. The slots take P, V and T with their labels; no unit slot follows
                // for the answer.
                lblQuestionText = String.format(
                    lblQuestionText,
                    ////P
                    varValues[1].stringify(4), varLabels[1],
                    ////V
                    varValues[2].stringify(), varLabels[2],
                    ////T
                    varValues[5].stringify(), varLabels[5]
                )

                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = varValues[3].stringify() + " " + lblAnswerUnits
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypen)
            }
            4 -> {
                // Asking for R, so no R line is appended. The slots take n, P, V and T, then the R
                // label as the wanted unit.
                lblQuestionText = lblQuestion +
                        context.resources.getString(R.string.rtidealgas4) + " " +
                        context.resources.getString(R.string.verifyuniversalgasconstantR) + "\n"

                lblQuestionText = String.format(
                    lblQuestionText,
                    ////n
                    varValues[3].stringify(), varLabels[3],
                    ////P
                    varValues[1].stringify(4), varLabels[1],
                    ////V
                    varValues[2].stringify(), varLabels[2],
                    ////T
                    varValues[5].stringify(), varLabels[5],
                    ////R
                    varLabels[4]
                )

                lblAnswerUnits = varLabels[14]
                lblAnswerCheck = varValues[4].stringify() + " " + lblAnswerUnits
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeR)
            }
            5 -> {
                // Asking for T. The slots take n, P and V, then the T label.
                lblQuestionText = lblQuestion +
                        context.resources.getString(R.string.rtidealgas5) + " " +
                        context.resources.getString(R.string.calculatetemperatureT) + "\n" +
                        context.resources.getString(R.string.txtlblanswertypeR) +
                        " " +
                        //universal gas constant
                        context.resources.getString(R.string.txtunivgasconst)

                lblQuestionText = String.format(
                    lblQuestionText,
                    ////n
                    varValues[3].stringify(), varLabels[3],
                    ////P
                    varValues[1].stringify(4), varLabels[1],
                    ////V
                    varValues[2].stringify(), varLabels[2],
                    ////T
                    varLabels[5]
                )

                lblAnswerUnits = varLabels[15]
                lblAnswerCheck = varValues[5].stringify() + " " + lblAnswerUnits
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeT)
            }
            else -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        //set formula
        val formulaRef = "rtformula_text_idealgas$whichAns"
        val lblFormulaText = context.resources.getString(
            context.resources.getIdentifier(
                formulaRef,
                "string",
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
    }//getQuestionIdealGasLaw

    /**
     * Takes a volume, a temperature and a third number from a combined gas result, computes
     * pressure with P = R × n × T / V, then recomputes whichever quantity is asked for so the five
     * shown values agree.
     */
    fun getNumbersIdealGasLaw(context: Context): QuestionFragment.CalcNumbers {
        // Choose which answer to ask for: 1=P, 2=V, 3=n, 4=R, 5=T
        var whichAns = Random(System.nanoTime()).nextInt(5) + 1
        // Choose which gas law question type will be used
        val whichQuestion: Int = Random(System.nanoTime()).nextInt(2) + 1

        // Lists pre-filled to 12, 12 and 22 entries so the indexed set calls below do not throw.
        var varVals = ArrayList<Double>(12)
        for (i in 0 until 12) {
            varVals.add(0.0)
        }
        var mFact = ArrayList<Int>(12)
        for (i in 0 until 12) {
            mFact.add(0)
        }
        var varLabels = ArrayList<String>(22)
        for (i in 0 until 22) {
            varLabels.add("")
        }
        // Asking for R is not used while the milli/kilo setting is on, so choose again
        if(whichAns ==4) {
            while (moduleValues.isMilliKilo() || moduleValues.isMilliKilo()) {
                whichAns = Random(System.nanoTime()).nextInt(5) + 1
            }
        }

        // Get random V T n numbers
        var calcVars = getNumbersCombinedGasLaw(context)
        // The stored outputValue entries of the combined result: the volume from index 2 (V1), the
        // temperature from 3 (T1), and the moles from index 6 of that result.
        var volume = calcVars.varValues[2]
        var temperature = calcVars.varValues[3]
        var moles = calcVars.varValues[6]

        // Calculate the answer
        var answer: Double = roundWithLog(moduleValues.idealGasConstantR * moles * temperature/volume,2)
        // The pressure answer is R × n × T / V with precision 2, e.g. n = 2, T = 300 and V = 10
        // give 60R. Answer 2 rebuilds V as R × n × T / P, 3 rebuilds n as P × V / (R × T), and 5
        // rebuilds T as P × V / (R × n). Answer 4 keeps R as given.
        when (whichAns) {
            1 -> answer = roundWithLog(moduleValues.idealGasConstantR * moles * temperature/volume,2)
             2 -> volume = roundWithLog(moduleValues.idealGasConstantR * moles * temperature/answer,2)
             3 -> moles = roundWithLog(answer * volume/(moduleValues.idealGasConstantR * temperature),2)
             5 -> temperature = roundWithLog(answer * volume/(moduleValues.idealGasConstantR * moles),2)
        }
        // Pressure at index 1 with kilopascal labels.
        var calcAns  = calcMultFactor(answer, true)
        varVals.set(1,calcAns.outputValue)
        mFact.set(1,calcAns.multFactor)
        varLabels.set(1,moduleValues.getKilopascalsLabel(context, calcAns.multFactor).long)
        varLabels.set(11,moduleValues.getKilopascalsLabel(context, calcAns.multFactor).short)

        // Volume at index 2 with litres labels.
        calcAns  = calcMultFactor(volume, true)
        varVals.set(2,calcAns.outputValue)
        mFact.set(2,calcAns.multFactor)
        varLabels.set(2,moduleValues.getLitresLabel(context, calcAns.multFactor).long)
        varLabels.set(12,moduleValues.getLitresLabel(context, calcAns.multFactor).short)

        // Moles at index 3 with moles labels.
        calcAns  = calcMultFactor(moles, true)
        varVals.set(3,calcAns.outputValue)
        mFact.set(3,calcAns.multFactor)
        varLabels.set(3,moduleValues.getMolesLabel(context, calcAns.multFactor).long)
        varLabels.set(13,moduleValues.getMolesLabel(context, calcAns.multFactor).short)

        // R from moduleValues at index 4 with J/(mol·K) labels, scaled like the other values.
        calcAns  = calcMultFactor(moduleValues.idealGasConstantR, true)
        varVals.set(4,calcAns.outputValue)
        mFact.set(4,calcAns.multFactor)
        varLabels.set(4,moduleValues.getJoulesPerMoleKelvinLabel(context, calcAns.multFactor).long)
        varLabels.set(14,moduleValues.getJoulesPerMoleKelvinLabel(context, calcAns.multFactor).short)

        // Temperature at index 5 with degrees labels.
        calcAns  = calcMultFactor(temperature, true)
        varVals.set(5,calcAns.outputValue)
        mFact.set(5,calcAns.multFactor)
        varLabels.set(5,moduleValues.getDegreesLabel(context, calcAns.multFactor).long)
        varLabels.set(15,moduleValues.getDegreesLabel(context, calcAns.multFactor).short)

        // Intro text for the question
        varLabels[0] = context.resources.getString(R.string.rttxtintro7) + " " +varLabels[20]

        // whichQuestion is passed as the second argument; the ideal gas question code here does
        // not branch on it.
        var calcNumbers = QuestionFragment.CalcNumbers(
            whichAns, whichQuestion, 0,
            varVals, mFact, varLabels
        )

        return calcNumbers
    }

    /**
     * Formats the worked ideal gas solution: four givens as stored with short labels, the formula,
     * a working line from rebuilt values, and the answer. With no matching branch, the raw
     * template is returned.
     */
    fun showCalcIdealGasLaw(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Put together the string to display with the calculation steps to a solution based on the
        // values given in the arguments.
        val answerTemplate = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // Starts as the raw template, so an unmatched whichAns returns the %s pattern unchanged.
        var answerString = answerTemplate
        val varVals = calcNumbers.varValues
        val multFacts = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        var workingVals = ArrayList<String>(10)
        for (i in 0 until 10) workingVals.add("")
        // Calculate the working formatted string values by applying the factors
        workingVals[1] = stringify(
            varVals[1] * pow(10, multFacts[1]),
            4
        )
        // Pressure (index 1) is rebuilt with precision 4; the other values use the default
        // stringify precision.
        workingVals[2] = stringify(
            varVals[2] * pow(10, multFacts[2])
        )
        workingVals[3] = stringify(
            varVals[3] * pow(10, multFacts[3])
        )
        workingVals[4] = stringify(
            varVals[4] * pow(10, multFacts[4])
        )
        workingVals[5] = stringify(
            varVals[5] * pow(10, multFacts[5])
        )
        workingVals[6] = stringify(
            varVals[6] * pow(10, multFacts[6])
        )
        print(workingVals)
        // Assemble the text for the answer template depending on what was calculated

        when (calcNumbers.whichAns) {
            // P = n × R × T / V. The three-factor numerator sits in one slot and V in the last
            // working slot.
            1 -> answerString = String.format(
                answerTemplate,
                context.resources.getString(R.string.txtlblanswertypeV),
                stringify(varVals[2]),
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypen),
                stringify(varVals[3]),
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR),
                stringify(varVals[4]),
                varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeT),
                stringify(varVals[5]),
                varLabels[15],
                context.resources.getString(R.string.rtformula_text_idealgas1),
                context.resources.getString(R.string.txtlblanswertypeP),
                workingVals[3] + " × " + workingVals[4] + " × " + workingVals[5],
                " / ",
                workingVals[2],
                context.resources.getString(R.string.txtlblanswertypeP),
                stringify(varVals[1],4),
                varLabels[11]
            )
            // V = n × R × T / P, with P among the givens.
            2 -> answerString = String.format(
                answerTemplate,
                context.resources.getString(R.string.txtlblanswertypeP),
                stringify(varVals[1], 4),
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypen),
                stringify(varVals[3]),
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR),
                stringify(varVals[4]),
                varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeT),
                stringify(varVals[5]),
                varLabels[15],
                context.resources.getString(R.string.rtformula_text_idealgas2),
                context.resources.getString(R.string.txtlblanswertypeV),
                workingVals[3] + " × " + workingVals[4] + " × " + workingVals[5],
                " / ",
                workingVals[1],
                context.resources.getString(R.string.txtlblanswertypeV),
                stringify(varVals[2]),
                varLabels[12]
            )
            // n = P × V / (R × T).
            3 -> answerString = String.format(
                answerTemplate,
                context.resources.getString(R.string.txtlblanswertypeP),
                stringify(varVals[1], 4),
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeV),
                stringify(varVals[2]),
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypeR),
                stringify(varVals[4]),
                varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeT),
                stringify(varVals[5]),
                varLabels[15],
                context.resources.getString(R.string.rtformula_text_idealgas3),
                context.resources.getString(R.string.txtlblanswertypen),
                workingVals[1] + " × " + workingVals[2],
                " / ",
                "(" + workingVals[4] + " × " + workingVals[5] + ")",
                context.resources.getString(R.string.txtlblanswertypen),
                stringify(varVals[3]),
                varLabels[13]
            )
            // R = P × V / (n × T), with every other quantity given.
            4 -> answerString = String.format(
                answerTemplate,
                context.resources.getString(R.string.txtlblanswertypeP),
                stringify(varVals[1], 4),
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeV),
                stringify(varVals[2]),
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypen),
                stringify(varVals[3]),
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeT),
                stringify(varVals[5]),
                varLabels[15],
                context.resources.getString(R.string.rtformula_text_idealgas4),
                context.resources.getString(R.string.txtlblanswertypeR),
                workingVals[1] + " × " + workingVals[2],
                " / ",
                "(" + workingVals[3] + " × " + workingVals[5] + ")",
                context.resources.getString(R.string.txtlblanswertypeR),
                stringify(varVals[4]),
                varLabels[14]
            )
            // T = P × V / (n × R).
            5 -> answerString = String.format(
                answerTemplate,
                context.resources.getString(R.string.txtlblanswertypeP),
                stringify(varVals[1], 4),
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeV),
                stringify(varVals[2]),
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypen),
                stringify(varVals[3]),
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR),
                stringify(varVals[4]),
                varLabels[14],
                context.resources.getString(R.string.rtformula_text_idealgas5),
                context.resources.getString(R.string.txtlblanswertypeT),
                workingVals[1] + " × " + workingVals[2],
                " / ",
                "(" + workingVals[3] + " × " + workingVals[4] + ")",
                context.resources.getString(R.string.txtlblanswertypeT),
                stringify(varVals[5]),
                varLabels[15]
            )
            else -> {
            }
        }

        return answerString
    }
    /**
     * Returns true unconditionally, so availability does not depend on any state or setting.
     */
    fun availableInApp(): Boolean {
            return true
        }
}
