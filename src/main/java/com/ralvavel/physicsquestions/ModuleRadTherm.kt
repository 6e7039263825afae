package com.ralvavel.physicsquestions

import android.content.Context
import android.util.Log
import com.ralvavel.physicsquestions.ui.QuestionFragment
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.random.Random

/**
 * Builds radioactivity questions of two kinds, activity from decays over a period and decay over
 * several half-lives. Rounding and unit scaling are handed to ModuleValues.
 */
class ModuleRadTherm {

    private val TAG = "ModuleRadTherm"

    val moduleValues = ModuleValues()

    fun calcMultFactor(inputValue: Double, bypass: Boolean = false, roundOutputValue: Boolean = true, forceMultFactor: Int = 0): ModuleValues.CalcMultFactor {
        return moduleValues.calcMultFactor(inputValue, bypass, roundOutputValue, forceMultFactor)
    }

    fun pow(base: Int, exponent: Int): Double {
        return moduleValues.pow(base, exponent)
    }
    fun pow(base: Double, exponent: Int): Double {
        return moduleValues.pow(base, exponent)
    }
    fun pow(base: Double, exponent: Double): Double {
        return moduleValues.pow(base, exponent)
    }

    fun roundWithLog(value: Double, dp : Int) : Double {
        return moduleValues.roundWithLog(value, dp)
    }

    /**
     * Index layout from getNumbersActivity: varValues[1] is counts per second, [2] is decays and
     * [3] is seconds. Long labels sit at the same index and short unit labels at index + 10.
     */
    fun getQuestionActivity(context : Context) : QuestionText {
        val calcNumbers = getNumbersActivity(context)
        val qText = QuestionText()
        print(calcNumbers.toString())
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val lblVar = calcNumbers.varLabels
        val answerType: String
        val answerUnits: String
        val answerCheck: String
        var qTxt: String
        val lbl0 = lblVar[0]

        when(whichAns) {
            1 -> {
                // The format arguments are positional, so their order must match the %s
                // placeholders across the joined rtactivity and calculate strings. Reordering
                // either side swaps values in the question.
                qTxt = lbl0 + " " + context.resources.getString(R.string.rtactivity1) +" " + context.resources.getString(R.string.calculateactivityA) +"\n"
                val inputText =
                    qTxt.format(
                        stringify(varValues[2]), stringify(varValues[3]), lblVar[3], lblVar[1]
                    )
                qTxt = inputText
                answerType = context.resources.getString(R.string.txtlblanswertypeA)
                answerUnits = lblVar[11]
                answerCheck = stringify(varValues[1]) + " " + answerUnits
            }
            2 -> {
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
                qTxt = lbl0 + " " + context.resources.getString(R.string.rtactivity3) + " " + context.resources.getString(R.string.calculaterecordingperiodt) + "\n"
                val inputText =
                    qTxt.format(
                        stringify(varValues[1]), lblVar[1], stringify(varValues[2]), lblVar[3]
                    )
                qTxt = inputText
                answerType = context.resources.getString(R.string.txtlblanswertypet)
                answerUnits = lblVar[13]
                answerCheck = stringify(varValues[3], 3) + " " + answerUnits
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
        val formulaTextID = "rtformula_text" + whichAns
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

    fun getNumbersActivity(context : Context): CalcNumbers {
        // nextInt(3) + 1 gives 1 to 3 and nextInt(2) + 1 gives 1 or 2. Each Random is seeded
        // separately from System.nanoTime().
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichStyle = Random(System.nanoTime()).nextInt(2) + 1
        // The lists are pre-filled because an ArrayList capacity creates no elements, and the
        // later index assignments would throw on an empty list.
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
        // Counts are drawn from [1, 40001) and seconds from [0.2, 60). Decays = rint(counts ×
        // seconds) must not exceed 250000, otherwise the pair is drawn again.
        while (!okNumbers) {
            varCounts = roundWithLog(Random(System.nanoTime()).nextDouble(4.0e4) + 1, 3)
            varSeconds =  roundWithLog(Random(System.nanoTime()).nextDouble(2.0e-1, 6.0e1), 3)
            // The largest product is about 40001 × 60 = 2.4e6, which fits in an Int.
            temp = Math.rint(varCounts * varSeconds).toInt()
            if (temp <= pow(10, 5) * 2.5) {
                okNumbers = true
                varDecays = temp.toDouble()
                // The value being asked for is recomputed from the integer decay count, so the
                // three figures stay consistent. For example, 1234.5/s × 10.2 s = 12591.9, giving
                // 12592 decays. With whichAns 1 the rate becomes 12592 / 10.2, about 1234.51,
                // before rounding.
                if (whichAns == 1) {
                    varCounts = roundWithLog(varDecays / varSeconds, 3)
                } else {
                    if (whichAns == 3) {
                        varSeconds = roundWithLog(varDecays / varCounts, 3)
                    }
                }
            }
        }

        // showCalcActivity rebuilds each quantity as outputValue × 10^multFactor, so both parts
        // must be stored together for each index.
        var calcMultFactor= calcMultFactor(varCounts, true)
        varValues[1] = calcMultFactor.outputValue
        multFactor[1] = calcMultFactor.multFactor
        varLabels[1] = moduleValues.getCountsPerSecondLabel(context, calcMultFactor.multFactor).long
        varLabels[11] = moduleValues.getCountsPerSecondLabel(context, calcMultFactor.multFactor).short

        calcMultFactor= calcMultFactor(varDecays, true)
        varValues[2] = calcMultFactor.outputValue
        multFactor[2] = calcMultFactor.multFactor
        varLabels[2] = moduleValues.getDecaysLabel(context, calcMultFactor.multFactor).long
        varLabels[12] = moduleValues.getDecaysLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(varSeconds, true)
        varValues[3] = calcMultFactor.outputValue
        multFactor[3] = calcMultFactor.multFactor
        varLabels[3] = moduleValues.getSecondsLabel(context, calcMultFactor.multFactor).long
        varLabels[13] = moduleValues.getSecondsLabel(context, calcMultFactor.multFactor).short

        varLabels[0] = context.resources.getString(R.string.rttxtintro1)

        return QuestionFragment.CalcNumbers(whichAns, whichStyle, 0, varValues, multFactor, varLabels)
    }

    fun showCalcActivity(context : Context, calcNumbers: CalcNumbers) : String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        val varFactors = ArrayList<String>(10)
        for (i in 0..9) varFactors.add(i, "")

        // Multiplying by 10^multFactor shows every value in base units in the worked solution.
        varFactors[1] = stringify(varValues[1] * pow(10, multFactor[1]))
        varFactors[2] = stringify(varValues[2] * pow(10, multFactor[2]))
        varFactors[3] = stringify(varValues[3] * pow(10, multFactor[3]))
        varFactors[4] = stringify(varValues[4] * pow(10, multFactor[4]))

        print(varFactors)

        val whichAns = calcNumbers.whichAns
        // The template has 14 placeholders in five lines: the first given value, the second given
        // value, the formula, the substitution (type, operand, operator, operand) and the result.
        // Every branch must pass exactly 14 arguments in that order.
        var text = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // For any whichAns other than 1 to 3, the template is returned unformatted.
        when (whichAns) {
            1 -> {
                val calString = text.format(
                    context.resources.getString(R.string.txtlblanswertypeN), varFactors[2], varLabels[12], context.resources.getString(R.string.txtlblanswertypet), varFactors[3], varLabels[13], context.resources.getString(R.string.rtformula_text1),  context.resources.getString(R.string.txtlblanswertypeA), varFactors[2], " / ", varFactors[3] , context.resources.getString(R.string.txtlblanswertypeA), varFactors[1], varLabels[11]
                )
                text = calString
            }
            2 -> {
                val calString = text.format(
                    context.resources.getString(R.string.txtlblanswertypeA), varFactors[1], varLabels[11], context.resources.getString(R.string.txtlblanswertypet), varFactors[3], varLabels[13], context.resources.getString(R.string.rtformula_text2),  context.resources.getString(R.string.txtlblanswertypeN), varFactors[1], " \u00D7 ", varFactors[3], context.resources.getString(R.string.txtlblanswertypeN), varFactors[2], varLabels[12]
                )
                text = calString
            }
            3 -> {
                val calString = text.format(
                    context.resources.getString(R.string.txtlblanswertypeA), varFactors[1], varLabels[11], context.resources.getString(R.string.txtlblanswertypeN), varFactors[2], varLabels[12], context.resources.getString(R.string.rtformula_text3),  context.resources.getString(R.string.txtlblanswertypet), varFactors[2], " / ", varFactors[1] , context.resources.getString(R.string.txtlblanswertypet), varFactors[3], varLabels[13]
                )
                text = calString
            }

        }

        return text
    }

    //Decay
    fun getQuestionDecay(context: Context): QuestionText {
        // Index layout from getNumbersDecay: [1] is becquerel, [2] is counts per minute, [3] is
        // decays, [4] is half-life in seconds and [5] is elapsed time in seconds. Short labels are
        // at index + 10.
        val calcNumbers = getNumbersDecay(context)
        val qText = QuestionText()
        print(calcNumbers.toString())
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val lblVar = calcNumbers.varLabels
        val answerType: String
        val answerUnits: String
        val answerCheck: String
        var qTxt: String
        val lbl0 = lblVar[0]

        when(whichAns) {
            1 -> {
                // The argument order must match the placeholders in the joined rtdecay and
                // calculate strings for each case.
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

    fun getNumbersDecay(context: Context): CalcNumbers {
        val whichAns = Random(System.nanoTime()).nextInt(5) + 1
        val whichStyle = Random(System.nanoTime()).nextInt(2) + 1
        val varValues = ArrayList<Double>(12)
        for (i in 0..11) varValues.add(i, 0.0)
        val multFactor = ArrayList<Int>(12)
        for (i in 0..11) multFactor.add(i, 0)
        val varLabels = ArrayList<String>(22)
        for (i in 0..21) varLabels.add(i, "")

        // The elapsed time is always four half-lives.
        val varNHalfLives = 4.0
        var varA0: Double
        var varA = 0.0
        var varHalfLife: Double
        var varC = 0.0

        var varDecays = 0
        var varT12 = 0
        var varT = 0

        var okNumbers = false
        while (!okNumbers) {
            // The half-life falls roughly in [100, 200100) seconds and A0 roughly in [5.1, 95).
            varHalfLife = roundWithLog(Random(System.nanoTime()).nextDouble(2.0e5), 3) + 100
            varA0 = roundWithLog(Random(System.nanoTime()).nextDouble(1.0e-1, 90.0), 3) + 5.0
            // A is A0 / 2^4 scaled by a factor in [0.10, 0.90). For example, A0 = 32 with factor
            // 0.5 gives 32 / 16 × 0.5 = 1.0.
            varA = roundWithLog(varA0 / pow(2.0, varNHalfLives) * roundWithLog(Random(System.nanoTime()).nextDouble(10.0, 9.0e1), 3) / 100.0, 3)
            // Counts per minute are 60 × the per-second activity.
            varC = roundWithLog(varA * 60, 3)
            // Decays = T½ × 4 × A / ln 2. For example, T½ = 1000 and A = 2 give 8000 / 0.6931 =
            // 11541.6, rounded to 11542.
            varDecays = Math.rint(varHalfLife * varNHalfLives / (Math.log(2.0) / varA)).toInt()
            varT12 = Math.rint(varHalfLife).toInt()
            varT = Math.rint(varT12 * varNHalfLives).toInt()

            // The elapsed time must be under 64800 s (18 × 3600). With four half-lives, only
            // half-lives below about 16200 s pass, so most draws repeat the loop.
            if (varT < 3.6e3 * 18 && varA0.toInt() > 10 * varA.toInt()) {
                okNumbers = true
                Log.i(TAG, "getNumbers: varT = $varT")
                //Apply Minimum
                if (varA.toInt() < 5000) {
                    // The ratio is drawn from [0.2, 1.0). A, C and decays are scaled by the same
                    // ratio so they stay in proportion. T½ and T are left unscaled.
                    val ratioA = roundWithLog((Random(System.nanoTime()).nextDouble() * 0.8) + 0.2, 3)
                    Log.d(TAG, "ratioA = $ratioA")
                    varA *= ratioA
                    varC *= ratioA
                    varDecays = (varDecays * ratioA).toInt()
                }
                //Cap T at the longest allowed T
                val maxTShort = (3.6e3 * 18).toInt()
                Log.d(TAG, "maxTShort = $maxTShort")
                if (varT > maxTShort) varT = maxTShort

            }
        }

        var calcMultFactor = calcMultFactor(varC, true)
        varValues[2] = calcMultFactor.outputValue
        multFactor[2] = calcMultFactor.multFactor
        varLabels[2] = moduleValues.getCountsPerMinuteLabel(context, calcMultFactor.multFactor).long
        varLabels[12] = moduleValues.getCountsPerMinuteLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(varA, true)
        varValues[1] = calcMultFactor.outputValue
        multFactor[1] = calcMultFactor.multFactor
        varLabels[1] = moduleValues.getBecquerelLabel(context, calcMultFactor.multFactor).long
        varLabels[11] = moduleValues.getBecquerelLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(varDecays.toDouble(), true)
        varValues[3] = calcMultFactor.outputValue
        multFactor[3] = calcMultFactor.multFactor
        varLabels[3] = moduleValues.getDecaysLabel(context, calcMultFactor.multFactor).long
        varLabels[13] = moduleValues.getDecaysLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(varT12.toDouble(), true)
        varValues[4] = calcMultFactor.outputValue
        multFactor[4] = calcMultFactor.multFactor
        varLabels[4] = moduleValues.getSecondsLabel(context, calcMultFactor.multFactor).long
        varLabels[14] = moduleValues.getSecondsLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(varT.toDouble(), true)
        varValues[5] = calcMultFactor.outputValue
        multFactor[5] = calcMultFactor.multFactor
        varLabels[5] = moduleValues.getSecondsLabel(context, calcMultFactor.multFactor).long
        varLabels[15] = moduleValues.getSecondsLabel(context, calcMultFactor.multFactor).short

        varLabels[0] = context.resources.getString(R.string.rttxtintro2)

        return QuestionFragment.CalcNumbers(whichAns, whichStyle, 0, varValues, multFactor, varLabels)
    }

}
