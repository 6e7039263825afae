package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ModuleValues.CalcMultFactor
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.random.Random

/**
 * Builds radioactive decay and half-life questions and their worked answers. Unit labels and the
 * multiplier setting come from moduleValues.
 */
class ModuleRadTherm(private val moduleValues: ModuleValues) {

    /**
     * Slots 1 to 5 hold aN, a0, t12, t and n. calcMultFactor splits each value into outputValue
     * and multFactor. The long unit label goes at the same index and the short label at index +
     * 10. Label slot 0 holds the intro text.
     */
    fun getNumbersDecay(context: Context): CalcNumbers {
        // whichAns is 1 to 5 and picks the unknown quantity. whichConfig is 1 or 2.
        var whichAns = Random(System.nanoTime()).nextInt(5) + 1
        val whichConfig = Random(System.nanoTime()).nextInt(2) + 1
        val varValues = MutableList(12) { 0.0 }
        val multFactor = MutableList(12) { 0 }
        val varLabels = MutableList(22) { "" }
        // set variables - this does not cover all possible variables!
        // however, only variables which will be used in the question or answer get set.
        // the intro text always gets set, as it will always be used

        // when answer 5 comes up and milli/kilo multipliers are in use, pick the answer type again
        if (whichAns == 5 && (moduleValues.isMilliKilo || moduleValues.isMilliKilo)) whichAns = Random(System.nanoTime()).nextInt(5) + 1

        // nextDouble(40000.0) yields values from 0 up to, but not including, 40000.
        var a0 = roundWithLog(Random(System.nanoTime()).nextDouble(40000.0), 3)
        // With n up to 10, 2^n reaches 1024, so any a0 below 512 rounds aN to 0.
        val n = Random(System.nanoTime()).nextInt(10) + 1 // number of half lives
        // Math.rint rounds halves to the even integer. Example: a0 = 100 and n = 3 give 12.5,
        // which becomes 12, not 13.
        var aN = Math.rint(a0 / pow(2, n)).toInt()
        // nextInt(15, 121) yields 15 to 120 inclusive.
        var t: Double = roundWithLog(Random(System.nanoTime()).nextInt(15, 121).toDouble(), 3)
        // Example: n = 4 and t = 30 give t12 = 120, and case 4 divides back to 120 / 4 = 30.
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
            3 -> {
                // calculate t
                t12 = roundWithLog(t12, 3)
            }
            4 -> {
                // calculate t12
                t = roundWithLog(t12 / n, 3)
            }
        }
        // One holder is reused for aN, a0 and n. Each result is copied into the lists before the
        // next call replaces it.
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
        counts = calcMultFactor(n.toDouble(), true)
        varValues[5] = counts.outputValue
        multFactor[5] = counts.multFactor
        // n has no unit, so both of its labels stay empty.
        varLabels[5] = ""
        varLabels[15] = ""
        // set the intro text

        @Suppress("LocalVariableName")
        val introAok = context.resources.getString(R.string.rttxtintro1)
        varLabels[0] = introAok

        // now return the calc numbers
        return CalcNumbers(whichAns, whichConfig, 0, varValues, multFactor, varLabels)
    }

    fun showCalcDecay(context: Context, calcNumbers: CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        val inputarr2 = MutableList(10) { "" }
        // Each entry rebuilds the full value as outputValue × 10^multFactor, undoing the split
        // made in getNumbersDecay. Slot numbers match varValues, and index 0 stays unused.
        inputarr2[1] = stringify(varValues[1] * pow(10, multFactor[1]))
        inputarr2[2] = stringify(varValues[2] * pow(10, multFactor[2]))
        inputarr2[3] = stringify(varValues[3] * pow(10, multFactor[3]))
        inputarr2[4] = stringify(varValues[4] * pow(10, multFactor[4]))
        inputarr2[5] = stringify(varValues[5] * pow(10, multFactor[5]))
        print(inputarr2)
        // The template has seventeen placeholders: three given lines of label, value and unit, one
        // formula line, a four-part working line, and the answer line. Every branch must pass
        // exactly that many arguments. A whichAns outside 1 to 5 returns this template
        // unformatted.
        var result = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // whichAns decides which slot is printed as the answer. The other quantities are listed as
        // given values before the working line.
        when (calcNumbers.whichAns) {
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
                // The resource text is used as a format string and takes two %s values. Case 1
                // passes a0 and n, case 2 passes aN and n, and case 3 passes a0 and aN.
                questionText2 = String.format(questionText2, stringify(varValues[2]), stringify(varValues[3]))
                // create answer check string
                answerType = context.resources.getString(R.string.txtlblanswertypeN)
                answerUnits = varLabels[11]                                            // number of atoms present after n half lives
                answerCheck = stringify(varValues[1]) + " " + answerUnits
            }
            2 -> {
                questionText2 = questionIntro + " " + context.resources.getString(R.string.rthalflife2) + " " + context.resources.getString(R.string.calculatenumberatomsN0inoriginalsample) + "\n"
                questionText2 = String.format(questionText2, stringify(varValues[1]), stringify(varValues[3]))
                // create answer check string
                answerType = context.resources.getString(R.string.txtlblanswertypeN0)
                answerUnits = varLabels[12]                                            // number of atoms present in the original sample
                answerCheck = stringify(varValues[2]) + " " + answerUnits
            }
            3 -> {
                questionText2 = questionIntro + " " + context.resources.getString(R.string.rthalflife3) + " " + context.resources.getString(R.string.calculatenumberhalflivesn) + "\n"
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
        // The formula string is looked up by name, so the resources must stay named
        // rtformula_text_hlife1 to rtformula_text_hlife3. An unmatched name gives id 0, and
        // getString then throws Resources.NotFoundException.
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

    fun getNumbersHalflife(context: Context): CalcNumbers {
        // getQuestionHalflife only handles answers 1 to 3, so this range must stay in step with
        // its when.
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1// get the question number to be asked, between 1 and 3
        val whichConfig = Random(System.nanoTime()).nextInt(2) + 1
        val varVal = MutableList(12) {0.0}
        val varMult = MutableList(12) {0}
        val varLabels = MutableList(22) {""}
        // a0 is an integer count from 1 to 40000, so it is never zero.
        val a0 = Random(System.nanoTime()).nextInt(40000) + 1
        val n = Random(System.nanoTime()).nextInt(10) + 1 // total number of half-lives
        val aN = Math.rint(a0 / pow(2, n)).toInt().toDouble()
        // a0back is rebuilt from the rounded aN, so the given count and the answer still differ by
        // exactly 2^n. Example: a0 = 10001 and n = 3 give aN = rint(1250.125) = 1250 and a0back =
        // 10000.
        val a0back = Math.rint(aN * pow(2, n)).toInt()
        var counts: CalcMultFactor = calcMultFactor(aN, true)
        varVal[1] = counts.outputValue
        varMult[1] = counts.multFactor
        // Atom counts and n carry no unit, so every label here is empty.
        varLabels[1] = ""
        varLabels[11] = "" // aN
        counts = calcMultFactor(a0back.toDouble(), true)
        varVal[2] = counts.outputValue
        varMult[2] = counts.multFactor
        varLabels[2] = ""
        varLabels[12] = ""  // a0back
        counts = calcMultFactor(n.toDouble(), true)
        varVal[3] = counts.outputValue
        varMult[3] = counts.multFactor
        varLabels[3] = ""
        varLabels[13] = ""
        val questionIntro = context.resources.getString(R.string.rttxtintro1)
        varLabels[0] = questionIntro
        return CalcNumbers(whichAns, whichConfig, 0, varVal, varMult, varLabels)
    }

}
