/*
 * Generates random wave and particle physics exercises and renders their question text and worked
 * solutions from Android string resources. The topics are wave speed, period, the photoelectric
 * effect, de Broglie wavelength, open and closed pipe harmonics, and inverse-square intensity.
 * Each topic runs through three methods. A getNumbers method draws and rounds the quantities,
 * picks the unknown (whichAns) and a variant (whichQues), and packs them into a CalcNumbers. A
 * getQuestion method calls it and fills a QuestionText with the prompt, answer, units and formula,
 * and a showCalc method later takes that same CalcNumbers and builds the step-by-step working. The
 * slots follow one convention: varValues and multFactor use indices 1–5 for quantities,
 * varLabels[i] holds the long unit label and varLabels[i + 10] the short one, and varLabels[0]
 * holds the intro sentence.
 */
package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * Keeps no per-question state besides moduleValues. Each getQuestion call draws fresh numbers, and
 * the CalcNumbers stored in the returned QuestionText is the only link to the matching showCalc
 * call. That call must receive the same object, or its working will describe different numbers
 * from the question the student saw.
 */
class ModuleWavesParticles {

    private val TAG: String = "ModuleWavesParticles"

    /**
     * Shared ModuleValues instance. Every method here uses it for scaling, rounding, unit labels,
     * work functions and the constants h, heV, cLight and mElectron. The wrapper methods below
     * forward to it with their arguments unchanged.
     */
    val moduleValues =
        ModuleValues()


    /**
     * Reports the module as available unconditionally; the body has no checks.
     */
    fun availableInApp(): Boolean {


        return true
    }

    /**
     * Forwards to ModuleValues.calcMultFactor with the same four arguments. The result's
     * outputValue goes into a varValues slot and its multFactor into the same index of multFactor.
     * The showCalc methods rebuild the unscaled value as outputValue × 10^multFactor, so the two
     * must always be written as a pair. Callers that omit bypass get false, as getNumbersPeriod
     * does.
     */
    fun calcMultFactor(
        inputValue: Double,
        bypass: Boolean = false,
        roundOutputValue: Boolean = true,
        forceMultFactor: Int = 0
    ): ModuleValues.CalcMultFactor {
        return moduleValues.calcMultFactor(
            inputValue,
            bypass,
            roundOutputValue,
            forceMultFactor
        )
    }

    /**
     * Integer-base power. It is used for 10^k scale factors and also takes negative exponents, as
     * in pow(10, -6) for the wavelength threshold.
     */
    fun pow(base: Int, exponent: Int): Double {
        return moduleValues.pow(base, exponent)
    }

    /**
     * Double-base overload with an integer exponent. The intensity code uses it to square distance
     * ratios and distances.
     */
    fun pow(base: Double, exponent: Int): Double {
        return moduleValues.pow(base, exponent)
    }

    fun pow(base: Double, exponent: Double): Double {
        return moduleValues.pow(base, exponent)
    }

    /**
     * Forwards to ModuleValues.roundWithLog. Every generated quantity passes through it with a
     * digit argument of 2, 3 or 4. Each getNumbers method then recomputes the unknown from the
     * rounded givens, so the givens shown in the question lead back to the stored answer.
     */
    fun roundWithLog(dVar: Double, iLog: Int): Double {
        return moduleValues.roundWithLog(dVar, iLog)
    }

    /**
     * Builds a wave speed question for v = f λ, with frequency in slot 1, wavelength in slot 2 and
     * speed in slot 3. The when on whichAns picks the unknown. The other two slots become givens
     * in the prompt, and the unknown's value plus its short unit becomes lblAnswerCheck.
     */
    fun getQuestionWaveVelocity(context: Context): QuestionFragment.QuestionText {
        // The numbers are drawn first because every label below is read from them.
        val calcNumbers = getNumbersWaveVelocity(context)

        val questionText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        // whichQues is not read here; only whichAns steers the wording.
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        var lblFormulaText: String
        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerUnits: String
        val lblAnswerType: String


        // Each branch appends prompt resources to the intro in varLabels[0] and fills an argument
        // array. String.format matches arguments to %s specifiers by position, so the array order
        // must follow the specifiers in the concatenated resources. Reordering sm means editing
        // the resource strings too.
        when (whichAns) {
            1
            -> {
                // Case 1 solves for f. The five arguments are wavelength and its long label, speed
                // and its long label, and finally the long frequency label so the prompt can name
                // the unit expected.
                val sm = arrayOfNulls<Any>(5)
                var str = varLabels[0]
                str += " " + context.resources.getString(R.string.wpwavevel1)
                str += " " + context.resources.getString(R.string.calculatefrequencyf)
                str += "\n"
                sm[0] = varValues[2].stringify(4)
                sm[1] = varLabels[2]
                sm[2] = varValues[3].stringify(4)
                sm[3] = varLabels[3]
                sm[4] = varLabels[1]
                lblQuestionText = String.format(str, *sm)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypef)
                // Answer units use the short label at slot + 10, here index 11 for frequency.
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = varValues[1].stringify(4) + " " + lblAnswerUnits
            }

            2
            -> {
                // Case 2 solves for λ. The givens are frequency and speed, and the last argument
                // is the long wavelength label.
                var str = varLabels[0]
                str += " " + context.resources.getString(R.string.wpwavevel2)
                str += " " + context.resources.getString(R.string.calculatewavelengthlambda)
                str += "\n"
                val sm = arrayOfNulls<Any>(5)
                sm[0] = varValues[1].stringify(4)
                sm[1] = varLabels[1]
                sm[2] = varValues[3].stringify(4)
                sm[3] = varLabels[3]
                sm[4] = varLabels[2]
                lblQuestionText = String.format(str, *sm)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypelambda)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = varValues[2].stringify() + " " + lblAnswerUnits
            }

            3
            -> {
                // Case 3 solves for speed. The givens are frequency and wavelength, and the answer
                // check is written with stringify(3).
                var stt = varLabels[0]
                stt += " " + context.resources.getString(R.string.wpwavevel3)
                stt += " " + context.resources.getString(R.string.calculatevelocityv)
                val ss = arrayOfNulls<Any>(5)
                ss[0] = varValues[1].stringify(4)
                ss[1] = varLabels[1]
                ss[2] = varValues[2].stringify(4)
                ss[3] = varLabels[2]
                ss[4] = varLabels[3]
                lblQuestionText = String.format(stt, *ss)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = varValues[3].stringify(3) + " " + lblAnswerUnits
            }

            else -> {
                // Assigning every val here keeps definite assignment satisfied.
                // getNumbersWaveVelocity only yields 1 to 3, so this branch is not reached from
                // this method.
                lblQuestionText = ""
                lblAnswerType = ""
                lblAnswerCheck = ""
                lblAnswerUnits = lblAnswerType
            }
        }

        // Looks up the formula string by name; for example, whichAns 2 resolves
        // wpformula_text_wavevel2. getIdentifier returns 0 when no such string exists, and
        // getString(0) then throws Resources.NotFoundException. Every whichAns value therefore
        // needs a matching resource.
        val resourceId = context.resources.getIdentifier(
            "wpformula_text_wavevel$whichAns",
            "string", context.packageName
        )
        val formulaText = context.resources.getString(resourceId)
        lblFormulaText = formulaText

        // The five texts and the CalcNumbers are all stored. showCalcWaveVelocity later reads
        // calcNumbers from this object to explain the same numbers.
        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    /**
     * Draws one wave speed problem. Frequency, wavelength and speed start from a
     * ModuleValues.getfwl sample, and the when below then recomputes only the unknown from the
     * other two.
     */
    fun getNumbersWaveVelocity(context: Context): QuestionFragment.CalcNumbers {
        // whichAns is 1 to 3 and whichQues is 1 or 2. Each draw builds its own generator seeded
        // with the current System.nanoTime(). In this method whichQues is only passed through to
        // CalcNumbers.
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1
        // The lists are pre-sized to 12 value slots, 12 factor slots and 22 label slots. The
        // indices written across this class are 0, 1–5, 11–15 and 20, so none of the index writes
        // go out of bounds.
        val varValuesTmp: MutableList<Double> = MutableList(12) { 0.0 }
        val multFactorTmp: MutableList<Int> = MutableList(12) { 0 }
        val varLabelsTmp: MutableList<String> = MutableList(22) { "" }

        // Besides f, lambda and dSpeed, the getfwl result supplies isLight and inElementTxt, which
        // choose the intro and the medium text below.
        val fwl = moduleValues.getfwl(context)
        var frequency: Double = fwl.f
        var wavelength: Double = fwl.lambda
        var waveSpeed: Double = fwl.dSpeed

        // Only the unknown is recomputed, rounded with a digit argument of 3. For example, λ = 0.5
        // m and v = 340 m/s give f = 340 / 0.5 = 680 Hz in case 1. The two givens keep their
        // getfwl values.
        when (whichAns) {
            1
            -> {
                frequency = roundWithLog(waveSpeed / wavelength, 3)
            }
            2
            -> {
                wavelength = roundWithLog(waveSpeed / frequency, 3)
            }
            3
            -> {
                waveSpeed = roundWithLog(frequency * wavelength, 3)
            }
        }

        // Frequencies in [10^3, 10^12) Hz go to calcMultFactor with bypass=false and a forced
        // factor of 3. All others go with bypass=true and factor 0. So 2.5 × 10^9 Hz takes the
        // forced-factor path, while 680 Hz and 5 × 10^14 Hz do not.
        var bypass = true
        var forceMultFactor = 0
        if (frequency < pow(10, 12) && frequency >= pow(10, 3)) {
            bypass = false
            forceMultFactor = 3
        }
        var calcMultFactor = calcMultFactor(
            frequency,
            bypass = bypass,
            forceMultFactor = forceMultFactor
        )
        varValuesTmp[1] = calcMultFactor.outputValue
        multFactorTmp[1] = calcMultFactor.multFactor
        // The long and short Hertz labels use the same multFactor, so the prompt and the answer
        // check name the same prefix.
        varLabelsTmp[1] = moduleValues.getHertzLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[11] = moduleValues.getHertzLabel(context, calcMultFactor.multFactor).short

        // Both flags are reset before the wavelength, which has its own rule. Below 1.5 × 10^-6 m
        // it gets bypass=false and a forced factor of -9. For example, 5 × 10^-7 m qualifies and
        // 0.5 m does not.
        bypass = true
        forceMultFactor = 0
        if (wavelength < 1.5 * pow(10, -6)) {
            bypass = false
            forceMultFactor = -9
        }
        calcMultFactor = calcMultFactor(
            wavelength,
            bypass = bypass,
            forceMultFactor = forceMultFactor
        )
        varValuesTmp[2] = calcMultFactor.outputValue
        multFactorTmp[2] = calcMultFactor.multFactor
        varLabelsTmp[2] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[12] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).short

        // Speed always goes through with bypass=true, whatever its size.
        calcMultFactor = calcMultFactor(waveSpeed, bypass = true)
        varValuesTmp[3] = calcMultFactor.outputValue
        multFactorTmp[3] = calcMultFactor.multFactor
        varLabelsTmp[3] =
            moduleValues.getMetresPerSecondLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[13] =
            moduleValues.getMetresPerSecondLabel(context, calcMultFactor.multFactor).short

        // The intro text depends on fwl.isLight. It is followed by a medium phrase whose resource
        // name comes from fwl.inElementTxt. If that name is not a string resource, getIdentifier
        // returns 0 and getString throws.
        var tmp = ""
        tmp += if (fwl.isLight) {
            context.resources.getString(R.string.wptxtintro5)
        } else {
            context.resources.getString(R.string.wptxtintro1)
        }

        tmp += " "
        tmp += context.resources.getString(
            context.resources.getIdentifier(
                fwl.inElementTxt, "string", context.packageName
            )
        )
        varLabelsTmp[0] = tmp

        // CalcNumbers is built positionally: whichAns, whichQues, a literal 0, then the value,
        // factor and label lists.
        return QuestionFragment.CalcNumbers(
            whichAns, whichQues, 0, varValuesTmp,
            multFactorTmp, varLabelsTmp
        )
    }

    /**
     * Renders the worked solution for a wave speed CalcNumbers. Each varTextTmp entry rebuilds the
     * unscaled value as outputValue × 10^multFactor; for example, 2.5 with factor 3 becomes 2500.
     * The substitution line shows these unscaled numbers, while the givens and result lines show
     * the scaled value with its short unit.
     */
    fun showCalcWaveVelocity(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val varTextTmp: MutableList<String> =
            MutableList(10) { "" }

        varTextTmp[1] = (
            varValues[1] * pow(10, multFactor[1])
        ).stringify(3)
        varTextTmp[2] = (
            varValues[2] * pow(10, multFactor[2])
        ).stringify(3)
        varTextTmp[3] = (
            varValues[3] * pow(10, multFactor[3])
        ).stringify(3)
        varTextTmp[4] = (
            varValues[4] * pow(10, multFactor[4])
        ).stringify(3)
        print(varTextTmp)


        // The template has fourteen %s slots over five lines: two givens (symbol, value, unit),
        // the formula text, a substitution line (symbol, operand, operator, operand), and the
        // result (symbol, value, unit). Passing fewer than fourteen arguments makes String.format
        // throw MissingFormatArgumentException.
        val formatString0 = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        var formatString: String

        when (calcNumbers.whichAns) {
            // Case 1 solves f = v / λ, substituting unscaled speed over unscaled wavelength.
            1
            -> {
                formatString =
                    String.format(
                        formatString0,
                        context.resources.getString(R.string.txtlblanswertypelambda),
                        varValues[2].stringify(4), varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypev),
                        varValues[3].stringify(4), varLabels[13],
                        context.resources.getString(R.string.wpformula_text_wavevel1),
                        context.resources.getString(R.string.txtlblanswertypef),
                        varTextTmp[3], " / ", varTextTmp[2],
                        context.resources.getString(R.string.txtlblanswertypef),
                        varValues[1].stringify(4), varLabels[11]
                    )
            }
            // Case 2 solves λ = v / f, with frequency and speed as the givens and unscaled
            // frequency as the divisor.
            2
            -> {
                formatString =
                    String.format(
                        formatString0,
                        context.resources.getString(R.string.txtlblanswertypef),
                        varValues[1].stringify(4), varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypev),
                        varValues[3].stringify(4), varLabels[13],
                        context.resources.getString(R.string.wpformula_text_wavevel2),
                        context.resources.getString(R.string.txtlblanswertypelambda),
                        varTextTmp[3], " / ", varTextTmp[1],
                        context.resources.getString(R.string.txtlblanswertypelambda),
                        varValues[2].stringify(4), varLabels[12]
                    )
            }
            3
            -> {
                val strf = context.resources.getString(R.string.txtlblanswertypef)
                val st31 = varValues[1].stringify(4)
                val str31 = varLabels[11]
                val strt31 = context.resources.getString(R.string.txtlblanswertypelambda)
                val st32 = varValues[2].stringify(4)
                val str32 = varLabels[12]
                val str3 = context.resources.getString(R.string.wpformula_text_wavevel3)
                val strv = context.resources.getString(R.string.txtlblanswertypev)
                val bit11 = varTextTmp[1]
                val bit12 = " \u00D7 "
                val bit13 = varTextTmp[2]
                val strv2 = context.resources.getString(R.string.txtlblanswertypev)
                val strv3 = varValues[3].stringify(4)
                val strv4 = varLabels[13]

                formatString = String.format(
                    formatString0,
                    strf, st31, str31, strt31, st32, str32, str3, strv,
                    bit11, bit12, bit13, strv2, strv3, strv4
                )
            }
            else -> {
                // For a whichAns outside 1–3, the unfilled template is returned with its %s
                // specifiers intact.
                formatString = formatString0
            }
        }
        return formatString
    }

    /**
     * Builds a period question for T = 1/f, with frequency in slot 1 and period in slot 2.
     * whichAns 1 asks for f and 2 asks for T. The formula resource name is
     * wpformula_text_waveperiod followed by whichAns.
     */
    fun getQuestionPeriod(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersPeriod(context)
        val questionText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        var lblFormulaText: String
        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerUnits: String
        val lblAnswerType: String

        when (whichAns) {
            1
            -> {
                // Three arguments: the given value, its long label, and the long label of the
                // unknown.
                val sm = arrayOfNulls<Any>(3)
                var str = varLabels[0]
                str += " " + context.resources.getString(R.string.wpperiod1)
                str += " " + context.resources.getString(R.string.calculatefrequencyf)
                str += "\n"
                sm[0] = varValues[2].stringify(4)
                sm[1] = varLabels[2]
                sm[2] = varLabels[1]
                lblQuestionText = String.format(str, *sm)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypef)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = varValues[1].stringify(4) + " " + lblAnswerUnits
            }

            2
            -> {
                var str = varLabels[0]
                str += " " + context.resources.getString(R.string.wpperiod2)
                str += " " + context.resources.getString(R.string.calculateperiodT)
                str += "\n"
                val sm = arrayOfNulls<Any>(3)
                // Case 2 swaps the roles: frequency is the given and the period label names the
                // unknown.
                sm[0] = varValues[1].stringify(4)
                sm[1] = varLabels[1]
                sm[2] = varLabels[2]
                lblQuestionText = String.format(str, *sm)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeT)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = varValues[2].stringify() + " " + lblAnswerUnits
            }

            else -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        // The same getIdentifier lookup as the wave speed version. A whichAns without a matching
        // wpformula_text_waveperiod string would make getString throw.
        val resourceId = context.resources.getIdentifier(
            "wpformula_text_waveperiod$whichAns",
            "string", context.packageName
        )
        val formulaText = context.resources.getString(resourceId)
        lblFormulaText = formulaText

        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    /**
     * Draws a period problem. The frequency is a value in [0, 10) times 10^rand, with rand from 0
     * to 8, so it lies in [0, 10^9) Hz; it is rounded with 3. The period is its reciprocal, also
     * rounded with 3.
     */
    fun getNumbersPeriod(context: Context): QuestionFragment.CalcNumbers {
        // Only two answer types exist here, so whichAns is 1 or 2.
        val whichAns = Random(System.nanoTime()).nextInt(2) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1
        val varValuesTmp: MutableList<Double> = MutableList(12) { 0.0 }
        val multFactorTmp: MutableList<Int> = MutableList(12) { 0 }
        val varLabelsTmp: MutableList<String> =
            MutableList(22) { "" }

        val rand = Random(System.nanoTime()).nextInt(9)
        val mult = pow(
            10,
            rand
        )

        var frequency: Double =
            roundWithLog(Random(System.nanoTime()).nextDouble(10.0) * mult, 3)
        var period: Double = roundWithLog(1 / frequency, 3)


        // The unknown is recomputed from the rounded given with a digit argument of 4. For
        // example, a drawn f = 437 Hz gives 1/f ≈ 0.002288 s. In case 1 the rounded period is
        // inverted back, so the answer follows from the T the student sees rather than from the
        // original draw.
        when (whichAns) {

            1
            -> {
                frequency = roundWithLog(1 / period, 4)
            }

            2
            -> {
                period = roundWithLog(1 / frequency, 4)
            }

        }

        // Both quantities here use the calcMultFactor defaults: bypass=false, rounding on and no
        // forced factor. The other topics pass bypass explicitly.
        var calcMultFactor = calcMultFactor(frequency)
        varValuesTmp[1] = calcMultFactor.outputValue
        multFactorTmp[1] = calcMultFactor.multFactor
        varLabelsTmp[1] = moduleValues.getHertzLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[11] = moduleValues.getHertzLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(period)
        varValuesTmp[2] = calcMultFactor.outputValue
        multFactorTmp[2] = calcMultFactor.multFactor
        // The period gets the seconds labels at indices 2 and 12, using the multFactor just
        // computed for it.
        varLabelsTmp[2] = moduleValues.getSecondsLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[12] = moduleValues.getSecondsLabel(context, calcMultFactor.multFactor).short

        var tmp = ""
        // varLabels[0] holds only the generic intro here; no medium text is appended.
        tmp += context.resources.getString(R.string.wptxtintro)
        varLabelsTmp[0] = tmp

        return QuestionFragment.CalcNumbers(
            whichAns, whichQues, 0, varValuesTmp,
            multFactorTmp, varLabelsTmp
        )
    }

    /**
     * Working for a period question. The template has eleven slots: one given (symbol, value,
     * unit), the formula, a substitution written as symbol, "1", " / ", value, and the result.
     */
    fun showCalcPeriod(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val varTextTmp: MutableList<String> =
            MutableList(10) { "" }

        varTextTmp[1] = (
            varValues[1] * pow(10, multFactor[1])
        ).stringify(3)
        varTextTmp[2] = (
            varValues[2] * pow(10, multFactor[2])
        ).stringify(3)
        varTextTmp[3] = (
            varValues[3] * pow(10, multFactor[3])
        ).stringify(3)
        varTextTmp[4] = (
            varValues[4] * pow(10, multFactor[4])
        ).stringify(3)
        print(varTextTmp)
        val formatString0 = "%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        var formatString: String

        when (calcNumbers.whichAns) {
            1
            -> {
                // Case 1 solves f = 1 / T, with varTextTmp[2] as the unscaled period.
                formatString = String.format(
                    formatString0,
                    context.resources.getString(R.string.txtlblanswertypeT),
                    varValues[2].stringify(3), varLabels[12],
                    context.resources.getString(R.string.wpformula_text_waveperiod1),
                    context.resources.getString(R.string.txtlblanswertypef),
                    "1", " / ", varTextTmp[2],
                    context.resources.getString(R.string.txtlblanswertypef),
                    varValues[1].stringify(3), varLabels[11]
                )
            }
            2
            -> {
                // Case 2 solves T = 1 / f with the unscaled frequency from varTextTmp[1]. strt31
                // and strt32 are the same T symbol, used on the substitution and result lines.
                val st31 = varValues[1].stringify(3)
                val str31 = varLabels[11]
                val str3 = context.resources.getString(R.string.wpformula_text_waveperiod2)
                val strt31 = context.resources.getString(R.string.txtlblanswertypeT)
                val bit11 = varTextTmp[1]
                val strt32 = context.resources.getString(R.string.txtlblanswertypeT)
                val st32 = varValues[2].stringify(3)
                val str32 = varLabels[12]

                formatString = String.format(
                    formatString0,
                    context.resources.getString(R.string.txtlblanswertypef), st31, str31,
                    str3, strt31, "1", " / ", bit11, strt32, st32, str32
                )
            }
            else -> {
                formatString = formatString0
            }
        }
        return formatString
    }

    /**
     * Builds a photoelectric question. The slots hold 1 electron energy E, 2 photon frequency f, 3
     * work function W and 4 the constant heV, with the material name in varLabels[20]. whichAns
     * 1–4 asks for E, f, W or h. Cases 1–3 append a line giving h, while case 4 asks the student
     * to verify h instead.
     */
    fun getQuestionPhotoelectricEffect(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersPhotoelectricEffect(context)
        val questionText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        var lblFormulaText: String
        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerUnits: String
        val lblAnswerType: String

        when (whichAns) {
            1
            -> {
                // Case 1 passes six arguments: frequency and its label, the material name as
                // stored, work function and its label, and the energy label for the answer.
                val sm = arrayOfNulls<Any>(6)
                var str = varLabels[0]
                str += " " + context.resources.getString(R.string.wpphotoelect1)
                str += "\n" + context.resources.getString(R.string.calculateenergyofelectronE)
                str += "\n" + context.resources.getString(R.string.txtlblanswertypeh)
                str += " " + context.resources.getString(R.string.txtplanckeV)
                sm[0] = varValues[2].stringify(4)
                sm[1] = varLabels[2]
                sm[2] = varLabels[20]
                sm[3] = varValues[3].stringify(4)
                sm[4] = varLabels[3]
                sm[5] = varLabels[1]
                lblQuestionText = String.format(str, *sm)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeE)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = varValues[1].stringify(4) + " " + lblAnswerUnits
            }

            2
            -> {
                // Case 2 mirrors case 1 with energy as a given and the frequency label last.
                var str = varLabels[0]
                str += " " + context.resources.getString(R.string.wpphotoelect2)
                str += "\n" + context.resources.getString(R.string.calculatefrequencyfofphoton)
                str += "\n" + context.resources.getString(R.string.txtlblanswertypeh)
                str += " " + context.resources.getString(R.string.txtplanckeV)
                val sm = arrayOfNulls<Any>(6)
                sm[0] = varValues[1].stringify(4)
                sm[1] = varLabels[1]
                sm[2] = varLabels[20]
                sm[3] = varValues[3].stringify(4)
                sm[4] = varLabels[3]
                sm[5] = varLabels[2]
                lblQuestionText = String.format(str, *sm)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypef)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = varValues[2].stringify(4) + " " + lblAnswerUnits
            }

            3
            -> {
                var stt = varLabels[0]
                stt += " " + context.resources.getString(R.string.wpphotoelect3)
                stt += "\n" + context.resources.getString(R.string.calculateworkfunctionWofthing)
                stt += "\n" + context.resources.getString(R.string.txtlblanswertypeh)
                stt += " " + context.resources.getString(R.string.txtplanckeV)
                val ss = arrayOfNulls<Any>(6)
                ss[0] = varValues[2].stringify(4)
                ss[1] = varLabels[2]
                ss[2] = varValues[1].stringify(4)
                ss[3] = varLabels[1]
                // Cases 3 and 4 insert the material name through firstToLower, while cases 1 and 2
                // insert it unchanged.
                ss[4] = varLabels[20].firstToLower()
                ss[5] = varLabels[3]
                lblQuestionText = String.format(stt, *ss)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeW)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = varValues[3].stringify(4) + " " + lblAnswerUnits
            }

            4
            -> {
                var stt = varLabels[0]
                stt += " " + context.resources.getString(R.string.wpphotoelect4)
                stt += " " + context.resources.getString(R.string.verifyplancksconstanth)
                // Case 4 needs eight arguments: f, E, the material name, W, and finally the long
                // label of h as the unknown.
                val ss = arrayOfNulls<Any>(8)
                ss[0] = varValues[2].stringify(4)
                ss[1] = varLabels[2]
                ss[2] = varValues[1].stringify(4)
                ss[3] = varLabels[1]
                ss[4] = varLabels[20].firstToLower()
                ss[5] = varValues[3].stringify(4)
                ss[6] = varLabels[3]
                ss[7] = varLabels[4]
                lblQuestionText = String.format(stt, *ss)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeh)
                lblAnswerUnits = varLabels[14]
                lblAnswerCheck = varValues[4].stringify(4) + " " + lblAnswerUnits
            }

            else -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        // Resolves wpformula_text_peleceff1 to wpformula_text_peleceff4 by whichAns; a name that
        // does not exist makes getString throw.
        val resourceId = context.resources.getIdentifier(
            "wpformula_text_peleceff$whichAns",
            "string", context.packageName
        )
        val formulaText = context.resources.getString(resourceId)
        lblFormulaText = formulaText

        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    /**
     * Draws a photoelectric problem from a material's work function, a photon frequency above its
     * threshold, and the resulting electron energy. Energies and work functions carry electron
     * volt labels, and h is taken as moduleValues.heV throughout.
     */
    fun getNumbersPhotoelectricEffect(context: Context): QuestionFragment.CalcNumbers {
        val whichAns: Int
        val askAns = Random(System.nanoTime()).nextInt(4) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1

        val varValuesTmp: MutableList<Double> = MutableList(12) { 0.0 }
        val multFactorTmp: MutableList<Int> = MutableList(12) { 0 }
        val varLabelsTmp: MutableList<String> = MutableList(22) { "" }

        // askAns is 1–4. If it is 4 and isMilliKilo() is true, whichAns is redrawn from 1–4, so 4
        // can still come up on the second draw. Otherwise askAns is used as is.
        if (askAns == 4
            && (moduleValues.isMilliKilo()
                    || moduleValues.isMilliKilo())
        ) {
            whichAns = Random(System.nanoTime()).nextInt(4) + 1
        } else {
            whichAns = askAns
        }

        // getWorkFunctions returns a pair: the display name of the material and its work function
        // value, which is used with heV.
        val (first, second) = moduleValues.getWorkFunctions(context)
        val workFunction: String = first
        val workFunctionJ: Double = second

        // threshold frequency in units of 10^14 Hz
        val thresholdFrequency: Double =
            roundWithLog(workFunctionJ / moduleValues.heV / pow(10, 14), 3)
        // Frequency is drawn in [threshold, 16.5), scaled by 10^14 and rounded with 4.
        // nextDouble(from, until) throws IllegalArgumentException unless until exceeds from, so
        // each work function must give a threshold below 16.5. For example, a threshold of 5.56
        // gives f between 5.56 × 10^14 and 1.65 × 10^15 Hz.
        var frequency: Double = roundWithLog(
            Random(System.nanoTime()).nextDouble(
                thresholdFrequency,
                16.5
            ) * pow(10, 14), 4
        )

        // E = heV × f − W from the drawn f, rounded with 4. Because f is drawn at or above the
        // rounded threshold, E is positive or close to zero. Case 1 repeats the same calculation.
        var energyJ: Double = roundWithLog(moduleValues.heV * frequency - workFunctionJ, 4)

        when (whichAns) {

            1
            -> {
                energyJ = roundWithLog(moduleValues.heV * frequency - workFunctionJ, 4)
            }

            2
            -> {
                // Case 2 recomputes f = (E + W) / heV from the rounded E, so the given energy
                // reproduces the answer. Cases 3 and 4 keep the drawn values, and the working
                // derives W or h from them.
                frequency = roundWithLog((energyJ + workFunctionJ) / moduleValues.heV, 4)
            }
        }

        // All four quantities go through with bypass=true. E and W share the electron volt labels,
        // f gets Hertz, and heV gets the electron volt second labels at 4 and 14.
        var calcMultFactor = calcMultFactor(energyJ, bypass = true)
        varValuesTmp[1] = calcMultFactor.outputValue
        multFactorTmp[1] = calcMultFactor.multFactor
        varLabelsTmp[1] =
            moduleValues.getElectronVoltsLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[11] =
            moduleValues.getElectronVoltsLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(frequency, bypass = true)
        varValuesTmp[2] = calcMultFactor.outputValue
        multFactorTmp[2] = calcMultFactor.multFactor
        varLabelsTmp[2] = moduleValues.getHertzLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[12] = moduleValues.getHertzLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(workFunctionJ, bypass = true)
        varValuesTmp[3] = calcMultFactor.outputValue
        multFactorTmp[3] = calcMultFactor.multFactor
        varLabelsTmp[3] =
            moduleValues.getElectronVoltsLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[13] =
            moduleValues.getElectronVoltsLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(moduleValues.heV, bypass = true)
        varValuesTmp[4] = calcMultFactor.outputValue
        multFactorTmp[4] = calcMultFactor.multFactor
        varLabelsTmp[4] =
            moduleValues.getElectronVoltSecondsLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[14] =
            moduleValues.getElectronVoltSecondsLabel(context, calcMultFactor.multFactor).short

        // The intro resource takes three arguments: the wptxtintro9 phrase, an article, and the
        // lower-cased material name. The article is txtan when the name's first character
        // lowercases to a, e, i, o or u, and txta otherwise. An empty name gives take(1) = "",
        // which is not in the list, so txta.
        var txt = context.resources.getString(R.string.wptxtintrope2)
        txt = String.format(
            txt, context.resources.getString(R.string.wptxtintro9),
            if (listOf("a", "e", "i", "o", "u").indexOf(
                    workFunction.take(1).lowercase()
                )
                != -1
            ) {
                context.resources.getString(R.string.txtan)
            } else {
                context.resources.getString(R.string.txta)
            },
            workFunction.firstToLower()
        )
        varLabelsTmp[0] = txt

        // For whichQues 1, the intro is rebuilt from wptxtintrope1 and wptxtintro10 with the same
        // article rule, replacing the text set just above.
        if (whichQues == 1) {
            txt = context.resources.getString(R.string.wptxtintrope1)
            txt = String.format(
                txt, context.resources.getString(R.string.wptxtintro10),
                if (listOf("a", "e", "i", "o", "u").indexOf(
                        workFunction.take(1).lowercase()
                    )
                    != -1
                ) {
                    context.resources.getString(R.string.txtan)
                } else {
                    context.resources.getString(R.string.txta)
                },
                workFunction.firstToLower()
            )
            varLabelsTmp[0] = txt
        }
        // The material name is stored as returned, so getQuestionPhotoelectricEffect can place it
        // again, in some cases through firstToLower.
        varLabelsTmp[20] = workFunction

        return QuestionFragment.CalcNumbers(
            whichAns, whichQues, 0, varValuesTmp,
            multFactorTmp, varLabelsTmp
        )
    }

    /**
     * Working for a photoelectric question. The template has nineteen slots: three givens, the
     * formula, a six-part substitution (symbol, operand, operator, operand, operator, operand) and
     * the result.
     */
    fun showCalcPhotoelectricEffect(
        context: Context,
        calcNumbers: QuestionFragment.CalcNumbers
    ): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val varTextTmp: MutableList<String> =
            MutableList(10) { "" }

        varTextTmp[1] = (
            varValues[1] * pow(10, multFactor[1])
        ).stringify(3)
        varTextTmp[2] = (
            varValues[2] * pow(10, multFactor[2])
        ).stringify(3)
        varTextTmp[3] = (
            varValues[3] * pow(10, multFactor[3])
        ).stringify(3)
        varTextTmp[4] = (
            varValues[4] * pow(10, multFactor[4])
        ).stringify(3)
        print(varTextTmp)

        val formatString0 = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        var formatString: String

        when (calcNumbers.whichAns) {
            1
            -> {
                // Case 1 solves E = h × f − W with unscaled values; h is shown with stringify(4)
                // on its givens line.
                formatString = String.format(
                    formatString0,
                    context.resources.getString(R.string.txtlblanswertypef),
                    varValues[2].stringify(3), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeW),
                    varValues[3].stringify(3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeh),
                    varValues[4].stringify(4), varLabels[14],
                    context.resources.getString(R.string.wpformula_text_peleceff1),
                    context.resources.getString(R.string.txtlblanswertypeE),
                    varTextTmp[4], " \u00D7 ", varTextTmp[2],
                    " - ", varTextTmp[3],
                    context.resources.getString(R.string.txtlblanswertypeE),
                    varValues[1].stringify(3), varLabels[11]
                )
            }
            2
            -> {
                // Case 2 solves f = (E + W) / h. The brackets are attached to the first and third
                // operands so the expression fits the six-part substitution slots.
                formatString = String.format(
                    formatString0,
                    context.resources.getString(R.string.txtlblanswertypeE),
                    varValues[1].stringify(3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeW),
                    varValues[3].stringify(3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeh),
                    varValues[4].stringify(3), varLabels[14],
                    context.resources.getString(R.string.wpformula_text_peleceff2),
                    context.resources.getString(R.string.txtlblanswertypef),
                    "(" + varTextTmp[1], " + ",
                    varTextTmp[3] + ")", " / ",
                    varTextTmp[4],
                    context.resources.getString(R.string.txtlblanswertypef),
                    varValues[2].stringify(3), varLabels[12]
                )
            }
            3
            -> {
                // Case 3 solves W = h × f − E, reusing the case 1 shape with E and W swapped.
                formatString = String.format(
                    formatString0,
                    context.resources.getString(R.string.txtlblanswertypef),
                    varValues[2].stringify(3), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeE),
                    varValues[1].stringify(3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeh),
                    varValues[4].stringify(3), varLabels[14],
                    context.resources.getString(R.string.wpformula_text_peleceff3),
                    context.resources.getString(R.string.txtlblanswertypeW),
                    varTextTmp[4], " \u00D7 ", varTextTmp[2],
                    " - ", varTextTmp[1],
                    context.resources.getString(R.string.txtlblanswertypeW),
                    varValues[3].stringify(3), varLabels[13]
                )
            }
            4
            -> {
                // Case 4 solves h = (E + W) / f, with the unscaled frequency as the divisor.
                formatString = String.format(
                    formatString0,
                    context.resources.getString(R.string.txtlblanswertypef),
                    varValues[2].stringify(3), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeE),
                    varValues[1].stringify(3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeW),
                    varValues[3].stringify(3), varLabels[13],
                    context.resources.getString(R.string.wpformula_text_peleceff4),
                    context.resources.getString(R.string.txtlblanswertypeh),
                    "(" + varTextTmp[1], " + ",
                    varTextTmp[3] + ")", " / ",
                    varTextTmp[2],
                    context.resources.getString(R.string.txtlblanswertypeh),
                    varValues[4].stringify(3), varLabels[14]
                )
            }
            else -> {
                formatString = formatString0
            }
        }
        return formatString
    }

    /**
     * Builds a de Broglie question. The slots hold 1 wavelength λ, 2 momentum p, 3 Planck's
     * constant h, 4 relativistic mass and 5 electron speed. whichQues 1 describes an electron and
     * 2 a photon, which decides whose λ and p fill slots 1 and 2.
     */
    fun getQuestionDeBroglieWavelength(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersDeBroglieWavelength(context)
        val questionText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        var lblFormulaText: String
        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerUnits: String
        val lblAnswerType: String

        when (whichAns) {
            1
            -> {
                // Case 1 asks for λ from p. The arguments are momentum, its long label, and the
                // wavelength label; the h value line is appended after the prompt.
                val sm = arrayOfNulls<Any>(3)
                var str = varLabels[0]
                str += " " + context.resources.getString(R.string.wpdebroglie1)
                str += " " + context.resources.getString(R.string.calculatewavelengthlambda)
                str += "\n" + context.resources.getString(R.string.txtlblanswertypeh)
                str += " " + context.resources.getString(R.string.txtplanck)
                sm[0] = varValues[2].stringify(4)
                sm[1] = varLabels[2]
                sm[2] = varLabels[1]
                lblQuestionText = String.format(str, *sm)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypelambda)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = varValues[1].stringify(4) + " " + lblAnswerUnits
            }

            2
            -> {
                var str = varLabels[0]
                str += " " + context.resources.getString(R.string.wpdebroglie2)
                str += " " + context.resources.getString(R.string.calculatemomentump)
                str += "\n" + context.resources.getString(R.string.txtlblanswertypeh)
                str += " " + context.resources.getString(R.string.txtplanck)
                val sm = arrayOfNulls<Any>(3)
                sm[0] = varValues[1].stringify(4)
                sm[1] = varLabels[1]
                sm[2] = varLabels[2]
                lblQuestionText = String.format(str, *sm)
                // Case 2 asks for momentum from a given wavelength, with the momentum short label
                // at index 12 as the answer unit.
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypep)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = varValues[2].stringify(4) + " " + lblAnswerUnits
            }

            3
            -> {
                var stt = varLabels[0]
                stt += " " + context.resources.getString(R.string.wpdebroglie3)
                stt += " " + context.resources.getString(R.string.verifyplancksconstanth)
                // Case 3 gives λ and p and asks the student to verify h, whose short label at
                // index 13 becomes the answer unit.
                val ss = arrayOfNulls<Any>(5)
                ss[0] = varValues[1].stringify(4)
                ss[1] = varLabels[1]
                ss[2] = varValues[2].stringify(4)
                ss[3] = varLabels[2]
                ss[4] = varLabels[3]
                lblQuestionText = String.format(stt, *ss)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeh)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = varValues[3].stringify(4) + " " + lblAnswerUnits
            }

            4
            -> {
                // Case 4 asks for two quantities. For an electron (whichQues 1) they are momentum
                // and then velocity, with the electron mass shown rounded with 3 beside the
                // kilogram short label at factor 0. For a photon they are momentum and then
                // relativistic mass, with c given as the exact-speed text. Only the second
                // quantity is checked: velocity from slot 5 or mass from slot 4.
                val askText = if (whichQues == 1) {
                    context.resources.getString(R.string.calculatemomentumpandvelocityvofthing) + "\n" +
                            context.resources.getString(R.string.txtlblanswertypeme) + " " +
                            roundWithLog(moduleValues.mElectron, 3).stringify(3) + " " +
                            moduleValues.getKilogramsLabel(context, 0).short + "\n"
                } else {
                    context.resources.getString(R.string.calculatemomentumpandrelmassmofthing) + "\n" +
                            context.resources.getString(R.string.txtlblanswertypec) + " " +
                            context.resources.getString(R.string.txtspeedlightexact) + "\n"
                }
                // Reuses the wpdebroglie2 prompt, then the ask text, then the h line. No space is
                // added before the h line because askText already ends with a newline.
                var str = varLabels[0]
                str += " " + context.resources.getString(R.string.wpdebroglie2)
                str += " " + askText
                str += context.resources.getString(R.string.txtlblanswertypeh)
                str += " " + context.resources.getString(R.string.txtplanck)

                when (whichQues) {
                    1
                    -> {
                        val sm = arrayOfNulls<Any>(5)
                        sm[0] = varValues[1].stringify(4)
                        sm[1] = varLabels[1]
                        sm[2] = varLabels[2]
                        // The fourth argument names the particle in lower case, and the fifth is
                        // the long label of the second unknown.
                        sm[3] = context.resources.getString(R.string.wptxtintro15).firstToLower()
                        sm[4] = varLabels[5]
                        lblQuestionText = String.format(str, *sm)
                        lblAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                        lblAnswerUnits = varLabels[15]
                        lblAnswerCheck = varValues[5].stringify(4) + " " + lblAnswerUnits
                    }
                    else
                    -> {
                        val sm = arrayOfNulls<Any>(5)
                        sm[0] = varValues[1].stringify(4)
                        sm[1] = varLabels[1]
                        sm[2] = varLabels[2]
                        sm[3] = context.resources.getString(R.string.wptxtintro14).firstToLower()
                        sm[4] = varLabels[4]
                        lblQuestionText = String.format(str, *sm)
                        lblAnswerType = context.resources.getString(R.string.txtlblanswertypem)
                        lblAnswerUnits = varLabels[14]
                        lblAnswerCheck = varValues[4].stringify(4) + " " + lblAnswerUnits
                    }

                }
            }

            else -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        val resourceId = context.resources.getIdentifier(
            "wpformula_text_debroglie$whichAns",
            "string", context.packageName
        )
        val formulaText = context.resources.getString(resourceId)
        lblFormulaText = formulaText

        if (whichAns == 4) {
            // For case 4, the single looked-up formula is replaced by wpformula_text_debroglie2
            // joined with debroglie4 (velocity) or debroglie5 (relativistic mass). This matches
            // the two-step working in showCalcDeBroglieWavelength.
            lblFormulaText = context.resources.getString(R.string.wpformula_text_debroglie2) +
                    ", " + context.resources.getString(
                if (whichQues == 1) R.string.wpformula_text_debroglie4 else R.string.wpformula_text_debroglie5
            )
        }

        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    /**
     * Draws a de Broglie problem. Both an electron and a photon are computed every time, and
     * whichQues picks which one fills the λ and p slots. The photon energy is E = h f, with f
     * drawn in [3, 9.5) × 10^14 Hz and rounded with 4 before the multiplication.
     */
    fun getNumbersDeBroglieWavelength(context: Context): QuestionFragment.CalcNumbers {
        val whichAns: Int
        val askAns = Random(System.nanoTime()).nextInt(4) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1

        val varValuesTmp: MutableList<Double> = MutableList(12) { 0.0 }
        val multFactorTmp: MutableList<Int> = MutableList(12) { 0 }
        val varLabelsTmp: MutableList<String> = MutableList(22) { "" }

        // When askAns is 3 and isMilliKilo() is true, whichAns is redrawn from 1–4, so 3 can still
        // result; otherwise askAns is used directly.
        if (askAns == 3
            && (moduleValues.isMilliKilo()
                    || moduleValues.isMilliKilo())
        ) {
            whichAns = Random(System.nanoTime()).nextInt(4) + 1
        } else {
            whichAns = askAns
        }

        // photon energy E = h f
        val photonEnergy: Double = roundWithLog(
            roundWithLog(
                Random(System.nanoTime()).nextDouble(3.0, 9.5) * pow(10, 14), 4
            ) * moduleValues.h, 4
        )
        // The electron speed is (0..149 + 6) × 10^5, that is 6 × 10^5 to 1.55 × 10^7 m/s, in steps
        // of 10^5.
        val electronSpeed: Double = (Random(System.nanoTime()).nextInt(150) + 6) * pow(
            10,
            5
        )

        // p = m v for the electron and p = E / c for the photon, each rounded with 3. For example,
        // v = 2 × 10^6 m/s multiplies the electron mass by 2 × 10^6.
        var electronMomentum: Double = roundWithLog((moduleValues.mElectron * electronSpeed), 3)
        var photonMomentum: Double =
            roundWithLog((photonEnergy / moduleValues.cLight), 3)

        // Both wavelengths follow as h / p from the rounded momenta. The photon's relativistic
        // mass is E / c², also rounded with 3.
        var electronWavelength: Double = roundWithLog((moduleValues.h / electronMomentum), 3)
        var photonWavelength: Double = roundWithLog((moduleValues.h / photonMomentum), 3)
        val relativisticMass: Double =
            roundWithLog((photonEnergy / (moduleValues.cLight * moduleValues.cLight)), 3)

        // Cases 1 and 2 repeat the formulas used above, so every whichAns ends with λ = h / p
        // taken from the rounded p. Cases 3 and 4 use those same values.
        when (whichAns) {

            1
            -> {
                electronWavelength = roundWithLog((moduleValues.h / electronMomentum), 3)
                photonWavelength = roundWithLog((moduleValues.h / photonMomentum), 3)
            }

            2
            -> {
                electronMomentum = roundWithLog((moduleValues.mElectron * electronSpeed), 3)
                photonMomentum = roundWithLog((photonEnergy / moduleValues.cLight), 3)
            }
        }

        // whichQues 2 switches slots 1 and 2 to the photon. Slot 4, the relativistic mass, always
        // comes from the photon and slot 5, the speed, from the electron, whatever whichQues is.
        var valueToCalc: Double = electronWavelength
        if (whichQues == 2) {
            valueToCalc = photonWavelength
        }

        var calcMultFactor = calcMultFactor(valueToCalc, bypass = true)
        varValuesTmp[1] = calcMultFactor.outputValue
        multFactorTmp[1] = calcMultFactor.multFactor
        varLabelsTmp[1] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[11] =
            moduleValues.getMetresLabel(context, calcMultFactor.multFactor).short

        valueToCalc = electronMomentum
        if (whichQues == 2) {
            valueToCalc = photonMomentum
        }

        calcMultFactor = calcMultFactor(valueToCalc, bypass = true)
        varValuesTmp[2] = calcMultFactor.outputValue
        multFactorTmp[2] = calcMultFactor.multFactor
        varLabelsTmp[2] = moduleValues.getKilogramMetresPerSecondLabel(
            context,
            calcMultFactor.multFactor
        ).long
        varLabelsTmp[12] =
            moduleValues.getKilogramMetresPerSecondLabel(context, calcMultFactor.multFactor).short

        // Planck's constant goes into slot 3 with the joule second labels so it can be shown as a
        // given or checked as an answer.
        calcMultFactor = calcMultFactor(moduleValues.h, bypass = true)
        varValuesTmp[3] = calcMultFactor.outputValue
        multFactorTmp[3] = calcMultFactor.multFactor
        varLabelsTmp[3] =
            moduleValues.getJouleSecondsLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[13] =
            moduleValues.getJouleSecondsLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(relativisticMass, bypass = true)
        varValuesTmp[4] = calcMultFactor.outputValue
        multFactorTmp[4] = calcMultFactor.multFactor
        varLabelsTmp[4] = moduleValues.getKilogramsLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[14] =
            moduleValues.getKilogramsLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(electronSpeed, bypass = true)
        varValuesTmp[5] = calcMultFactor.outputValue
        multFactorTmp[5] = calcMultFactor.multFactor
        varLabelsTmp[5] =
            moduleValues.getMetresPerSecondLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[15] =
            moduleValues.getMetresPerSecondLabel(context, calcMultFactor.multFactor).short

        var tmp = ""
        // whichQues 2 uses the wptxtintro9 intro and 1 uses wptxtintro10, the same mapping as the
        // photoelectric intros.
        tmp += context.resources.getString(if (whichQues == 2) R.string.wptxtintro9 else R.string.wptxtintro10)
        varLabelsTmp[0] = tmp

        return QuestionFragment.CalcNumbers(
            whichAns, whichQues, 0, varValuesTmp,
            multFactorTmp, varLabelsTmp
        )
    }

    /**
     * Working for a de Broglie question. Cases 1–3 use the fourteen-slot template, and case 4 uses
     * a twenty-two-slot template with a second formula, substitution and result.
     */
    fun showCalcDeBroglieWavelength(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val varTextTmp: MutableList<String> =
            MutableList(10) { "" }

        varTextTmp[1] = (
            varValues[1] * pow(10, multFactor[1])
        ).stringify(3)
        varTextTmp[2] = (
            varValues[2] * pow(10, multFactor[2])
        ).stringify(3)
        varTextTmp[3] = (
            varValues[3] * pow(10, multFactor[3])
        ).stringify(3)
        varTextTmp[4] = (
            varValues[4] * pow(10, multFactor[4])
        ).stringify(3)
        varTextTmp[5] = (
            varValues[5] * pow(10, multFactor[5])
        ).stringify(3)
        print(varTextTmp)

        val formatString0 = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        var formatString: String

        when (calcNumbers.whichAns) {
            1
            -> {
                // Case 1 solves λ = h / p with unscaled h over unscaled p.
                formatString =
                    String.format(
                        formatString0,
                        context.resources.getString(R.string.txtlblanswertypep),
                        varValues[2].stringify(3), varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypeh),
                        varValues[3].stringify(3), varLabels[13],
                        context.resources.getString(R.string.wpformula_text_debroglie1),
                        context.resources.getString(R.string.txtlblanswertypelambda),
                        varTextTmp[3], " / ", varTextTmp[2],
                        context.resources.getString(R.string.txtlblanswertypelambda),
                        varValues[1].stringify(3), varLabels[11]
                    )
            }
            2
            -> {
                // Case 2 solves p = h / λ, with the unscaled wavelength as the divisor.
                formatString =
                    String.format(
                        formatString0,
                        context.resources.getString(R.string.txtlblanswertypelambda),
                        varValues[1].stringify(3), varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeh),
                        varValues[3].stringify(3), varLabels[13],
                        context.resources.getString(R.string.wpformula_text_debroglie2),
                        context.resources.getString(R.string.txtlblanswertypep),
                        varTextTmp[3], " / ",
                        varTextTmp[1],
                        context.resources.getString(R.string.txtlblanswertypep),
                        varValues[2].stringify(3), varLabels[12]
                    )
            }
            3
            -> {
                // Case 3 solves h = λ × p, checking Planck's constant from the given pair.
                formatString =
                    String.format(
                        formatString0,
                        context.resources.getString(R.string.txtlblanswertypelambda),
                        varValues[1].stringify(3), varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypep),
                        varValues[2].stringify(3), varLabels[12],
                        context.resources.getString(R.string.wpformula_text_debroglie3),
                        context.resources.getString(R.string.txtlblanswertypeh),
                        varTextTmp[1], " \u00D7 ",
                        varTextTmp[2], context.resources.getString(R.string.txtlblanswertypeh),
                        varValues[3].stringify(3), varLabels[13]
                    )
            }
            4
            -> {
                // two-step working: momentum first, then velocity or relativistic mass
                val formatString4 =
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"

                // The first step is p = h / λ in both branches. In step two, the electron branch
                // divides unscaled momentum by the electron mass rounded with 3, the same mass
                // printed in the question. The photon branch divides by c rounded with 3, giving m
                // = p / c.
                when (calcNumbers.whichQues) {
                    1
                    -> {
                        formatString =
                            String.format(
                                formatString4,
                                context.resources.getString(R.string.txtlblanswertypelambda),
                                varValues[1].stringify(3), varLabels[11],
                                context.resources.getString(R.string.txtlblanswertypeh),
                                varValues[3].stringify(3), varLabels[13],
                                context.resources.getString(R.string.wpformula_text_debroglie2),
                                context.resources.getString(R.string.txtlblanswertypep),
                                varTextTmp[3], " / ", varTextTmp[1],
                                context.resources.getString(R.string.txtlblanswertypep),
                                varValues[2].stringify(3), varLabels[12],
                                context.resources.getString(R.string.wpformula_text_debroglie4),
                                context.resources.getString(R.string.txtlblanswertypev),
                                varTextTmp[2],
                                " / ", roundWithLog(moduleValues.mElectron, 3).stringify(3),
                                context.resources.getString(R.string.txtlblanswertypev),
                                varValues[5].stringify(3), varLabels[15]
                            )
                    }
                    else
                    -> {
                        formatString =
                            String.format(
                                formatString4,
                                context.resources.getString(R.string.txtlblanswertypelambda),
                                varValues[1].stringify(3), varLabels[11],
                                context.resources.getString(R.string.txtlblanswertypeh),
                                varValues[3].stringify(3), varLabels[13],
                                context.resources.getString(R.string.wpformula_text_debroglie2),
                                context.resources.getString(R.string.txtlblanswertypep),
                                varTextTmp[3], " / ", varTextTmp[1],
                                context.resources.getString(R.string.txtlblanswertypep),
                                varValues[2].stringify(3), varLabels[12],
                                context.resources.getString(R.string.wpformula_text_debroglie5),
                                context.resources.getString(R.string.txtlblanswertypem),
                                varTextTmp[2],
                                " / ", roundWithLog(moduleValues.cLight, 3).stringify(3),
                                context.resources.getString(R.string.txtlblanswertypem),
                                varValues[4].stringify(3), varLabels[14]
                            )
                    }
                }
            }
            else -> {
                formatString = formatString0
            }
        }
        return formatString
    }


    /**
     * Builds an open pipe question from slots 1 wavelength λ, 2 pipe length L and 3 harmonic n.
     * whichAns 1 asks for λ, 2 for L and 3 for n. askAns, stored in the whichQues position, picks
     * between two phrasings.
     */
    fun getQuestionOpenPipes(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersOpenPipes(context)
        val questionText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val askAns = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        var lblFormulaText: String
        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerUnits: String
        val lblAnswerType: String

        var harmonic: String
        // The ordinal suffix comes from the integer part of the harmonic slot: 1, 2 and 3 map to
        // first, second and third, and every other value to nth. For example, 3 produces "3"
        // followed by the third resource text.
        when (varValues[3].toInt()) {
            1 -> {
                harmonic = context.resources.getString(R.string.first)
            }
            2 -> {
                harmonic = context.resources.getString(R.string.second)
            }
            3 -> {
                harmonic = context.resources.getString(R.string.third)
            }
            4 -> {
                harmonic = context.resources.getString(R.string.nth)
            }
            5 -> {
                harmonic = context.resources.getString(R.string.nth)
            }
            else -> {
                harmonic = context.resources.getString(R.string.nth)
            }
        }

        when (whichAns) {
            1
            -> {
                var str = varLabels[0]
                str += " " + context.resources.getString(R.string.wpopenpipe1)
                str += " " + context.resources.getString(R.string.calculatewavelengthlambda)
                str += "\n"
                val sm = arrayOfNulls<Any>(4)
                // Case 1 passes the length, its label, the harmonic with its ordinal suffix, and
                // the wavelength label.
                sm[0] = varValues[2].stringify(4)
                sm[1] = varLabels[2]
                sm[2] = varValues[3].stringify() + harmonic
                sm[3] = varLabels[1]
                lblQuestionText = String.format(str, *sm)
                lblAnswerType =
                    context.resources.getString(R.string.txtlblanswertypelambda)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = varValues[1].stringify(4) + " " + lblAnswerUnits
            }

            2
            -> {
                var str =
                    varLabels[0]
                str += " " + context.resources.getString(R.string.wpopenpipe2)
                str += " " + context.resources.getString(R.string.calculatelengthlofthing)
                str += "\n"
                val sm = arrayOfNulls<Any>(5)
                sm[0] = varValues[3].stringify() + harmonic
                sm[1] = varValues[1].stringify(4)
                sm[2] = varLabels[1]
                // askAns 1 uses wptxtintro16 and otherwise wptxtintro17, following the same askAns
                // choice as the intro in varLabels[0]. The text is then lower-cased at its first
                // letter.
                sm[3] =
                    context.resources.getString(if (askAns == 1) R.string.wptxtintro16 else R.string.wptxtintro17)
                sm[3] = sm[3].toString().firstToLower()
                sm[4] = varLabels[2]
                lblQuestionText = String.format(str, *sm)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypel)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = varValues[2].stringify(4) + " " + lblAnswerUnits
            }

            3
            -> {
                var str = varLabels[0]
                str += " " + context.resources.getString(R.string.wpopenpipe3)
                str += " " + context.resources.getString(R.string.determineharmonicn)
                val sm = arrayOfNulls<Any>(4)
                sm[0] = varValues[2].stringify(4)
                sm[1] = varLabels[2]
                sm[2] = varValues[1].stringify(4)
                sm[3] = varLabels[1]
                lblQuestionText = String.format(str, *sm)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypen)
                lblAnswerUnits = varLabels[13]
                // The harmonic has empty unit labels, so the answer check ends with the value
                // followed by a single space.
                lblAnswerCheck = varValues[3].stringify(4) + " " + lblAnswerUnits
            }

            else -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        // Resolves wpformula_text_openpipe1 to wpformula_text_openpipe3 by whichAns.
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(
                "wpformula_text_openpipe$whichAns", "string", context.packageName
            )
        )
        lblFormulaText = formulaText

        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    /**
     * Draws an open pipe problem: a frequency of at least 100 Hz, a wavelength from a sound speed
     * of 343 m/s, a harmonic from 1 to 5, and the pipe length L = n λ / 2.
     */
    fun getNumbersOpenPipes(context: Context): QuestionFragment.CalcNumbers {
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val askAns = Random(System.nanoTime()).nextInt(2) + 1
        val varValuesTmp: MutableList<Double> =
            MutableList(12) { 0.0 }
        val multFactorTmp: MutableList<Int> = MutableList(12) { 0 }
        val varLabelsTmp: MutableList<String> = MutableList(22) { "" }

        var wavelength: Double
        var frequency = 0.0
        val harmonic: Double
        var length: Double

        // Rejection loop. Each draw is a value in [0, 10) times 10, 100 or 1000, rounded with 3,
        // and draws under 100 Hz are discarded, so the accepted frequency lies in [100, 10^4).
        // Starting frequency at 0.0 forces at least one draw.
        while (frequency < 100.0) {
            frequency = roundWithLog(
                Random(System.nanoTime()).nextDouble(10.0) * pow(
                    10,
                    Random(System.nanoTime()).nextInt(3) + 1
                ), 3
            )
        }
        // speed of sound in air taken as 343 m/s
        wavelength = roundWithLog((343 / frequency), 3)
        // n is 1 to 5, held as a Double so it can be stored in varValues and used in the
        // arithmetic directly.
        harmonic = (Random(System.nanoTime()).nextInt(5) + 1).toDouble()
        val lengthExact = harmonic * wavelength / 2
        // The default length is rounded with 2, and cases 2 and 3 below replace it. For example, f
        // = 686 Hz gives λ = 343 / 686 = 0.5 m, and n = 3 gives lengthExact = 3 × 0.5 / 2 = 0.75
        // m.
        length = roundWithLog(lengthExact, 2)

        // The unknown is recomputed from the rounded givens. In case 3, where the harmonic is the
        // answer, the length is rounded at 4 so that 2L / λ gives back the harmonic.
        when (whichAns) {
            1
            -> {
                // Case 1 keeps the 2-digit length and derives λ = 2L / n from it, here 2 × 0.75 /
                // 3 = 0.5 m.
                wavelength =
                    roundWithLog(2 * length / harmonic, 3)
            }
            2
            -> {
                // Case 2 rounds the exact length with 3 because the length is the answer here.
                length = roundWithLog(lengthExact, 3)
            }
            3
            -> {
                length = roundWithLog(lengthExact, 4)
            }
        }

        // All three values go in with bypass=true. The harmonic gets empty labels at 3 and 13
        // because it has no unit.
        var calcMultFactor = calcMultFactor(wavelength, bypass = true)
        varValuesTmp[1] = calcMultFactor.outputValue
        multFactorTmp[1] = calcMultFactor.multFactor
        varLabelsTmp[1] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[11] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(length, bypass = true)
        varValuesTmp[2] = calcMultFactor.outputValue
        multFactorTmp[2] = calcMultFactor.multFactor
        varLabelsTmp[2] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[12] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(harmonic, bypass = true)
        varValuesTmp[3] = calcMultFactor.outputValue
        multFactorTmp[3] = calcMultFactor.multFactor
        varLabelsTmp[3] = ""
        varLabelsTmp[13] = ""

        var tmp = ""
        // askAns 1 selects wptxtintro12 and 2 selects wptxtintro13. askAns is returned in the
        // whichQues position of CalcNumbers.
        tmp += context.resources.getString(if (askAns == 1) R.string.wptxtintro12 else R.string.wptxtintro13)
        varLabelsTmp[0] = tmp

        return QuestionFragment.CalcNumbers(
            whichAns, askAns, 0, varValuesTmp,
            multFactorTmp, varLabelsTmp
        )
    }

    /**
     * Working for an open pipe question, using the same fourteen-slot single-step template as the
     * wave speed working.
     */
    fun showCalcOpenPipes(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val varTextTmp: MutableList<String> =
            MutableList(10) { "" }
        varTextTmp[1] =
            (varValues[1] * pow(10, multFactor[1])).stringify(3)
        varTextTmp[2] =
            (varValues[2] * pow(10, multFactor[2])).stringify(3)
        varTextTmp[3] =
            (varValues[3] * pow(10, multFactor[3])).stringify(3)
        varTextTmp[4] =
            (varValues[4] * pow(10, multFactor[4])).stringify(3)
        varTextTmp[5] =
            (varValues[5] * pow(10, multFactor[5])).stringify(3)
        print(varTextTmp)

        val formatString0 = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        val formatString: String

        when (calcNumbers.whichAns) {
            1
            -> {
                // Case 1 solves λ = 2L / n, written as "2 × L" over n.
                formatString =
                    String.format(
                        formatString0,
                        context.resources.getString(R.string.txtlblanswertypel),
                        varValues[2].stringify(3), varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypen),
                        varValues[3].stringify(3), varLabels[13],
                        context.resources.getString(R.string.wpformula_text_openpipe1),
                        context.resources.getString(R.string.txtlblanswertypelambda),
                        "2 \u00D7 " + varTextTmp[2], " / ", varTextTmp[3],
                        context.resources.getString(R.string.txtlblanswertypelambda),
                        varValues[1].stringify(3), varLabels[11]
                    )
            }
            2
            -> {
                // Case 2 solves L = λ × n / 2, with " / 2" attached to the harmonic operand.
                formatString =
                    String.format(
                        formatString0,
                        context.resources.getString(R.string.txtlblanswertypelambda),
                        varValues[1].stringify(3), varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypen),
                        varValues[3].stringify(3), varLabels[13],
                        context.resources.getString(R.string.wpformula_text_openpipe2),
                        context.resources.getString(R.string.txtlblanswertypel),
                        varTextTmp[1], " \u00D7 ", varTextTmp[3] + " / 2",
                        context.resources.getString(R.string.txtlblanswertypel),
                        varValues[2].stringify(3), varLabels[12]
                    )
            }
            3
            -> {
                // Case 3 solves n = 2L / λ; for example, 2 × 0.75 / 0.5 = 3.
                val strt31 =
                    context.resources.getString(R.string.txtlblanswertypelambda)
                val st31 = varValues[1].stringify(3)
                val str31 = varLabels[11]
                val strt32 =
                    context.resources.getString(R.string.txtlblanswertypel)
                val st32 = varValues[2].stringify(3)
                val str32 = varLabels[12]
                val str3 =
                    context.resources.getString(R.string.wpformula_text_openpipe3)
                val strt33 =
                    context.resources.getString(R.string.txtlblanswertypen)
                val bit11 = "2 \u00D7 " + varTextTmp[2]
                val bit12 = " / "
                val bit13 = varTextTmp[1]
                val strt34 =
                    context.resources.getString(R.string.txtlblanswertypen)
                val st33 = varValues[3].stringify(3)
                val str33 = varLabels[13]
                formatString = String.format(
                    formatString0,
                    strt31, st31, str31, strt32, st32, str32, str3, strt33,
                    bit11, bit12, bit13, strt34, st33, str33
                )
            }
            else -> {
                formatString = formatString0
            }
        }

        return formatString
    }

    /**
     * Builds a closed pipe question with the same slot layout and ordinal handling as the open
     * pipe version. It reuses the wpopenpipe prompt resources, and only the formula lookup uses
     * the wpformula_text_closedpipe names.
     */
    fun getQuestionClosedPipes(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersClosedPipes(context)
        val questionText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        var lblFormulaText: String
        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerUnits: String
        val lblAnswerType: String

        val harmonic: String
        when (varValues[3].toInt()) {
            1 -> {
                harmonic = context.resources.getString(R.string.first)
            }
            2 -> {
                harmonic = context.resources.getString(R.string.second)
            }
            3 -> {
                harmonic = context.resources.getString(R.string.third)
            }
            4 -> {
                harmonic = context.resources.getString(R.string.nth)
            }
            5 -> {
                harmonic = context.resources.getString(R.string.nth)
            }
            else -> {
                harmonic = context.resources.getString(R.string.nth)
            }
        }

        when (whichAns) {
            1
            -> {
                var str = varLabels[0]
                str += " " + context.resources.getString(R.string.wpopenpipe1)
                str += " " + context.resources.getString(R.string.calculatewavelengthlambda)
                str += "\n"
                val sm = arrayOfNulls<Any>(4)
                sm[0] = varValues[2].stringify(4)
                sm[1] = varLabels[2]
                sm[2] = varValues[3].stringify() + harmonic
                sm[3] = varLabels[1]
                lblQuestionText = String.format(str, *sm)
                lblAnswerType =
                    context.resources.getString(R.string.txtlblanswertypelambda)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = varValues[1].stringify(4) + " " + lblAnswerUnits
            }

            2
            -> {
                var str =
                    varLabels[0]
                str += " " + context.resources.getString(R.string.wpopenpipe2)
                str += " " + context.resources.getString(R.string.calculatelengthlofthing)
                str += "\n"
                val sm = arrayOfNulls<Any>(5)
                sm[0] = varValues[3].stringify() + harmonic
                sm[1] = varValues[1].stringify(4)
                sm[2] = varLabels[1]
                // Unlike the open pipe version, the object phrase here is always wptxtintro16,
                // whatever askAns is.
                sm[3] = context.resources.getString(R.string.wptxtintro16)
                sm[3] = sm[3].toString().firstToLower()
                sm[4] = varLabels[2]
                lblQuestionText = String.format(str, *sm)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypel)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = varValues[2].stringify(4) + " " + lblAnswerUnits
            }

            3
            -> {
                var str = varLabels[0]
                str += " " + context.resources.getString(R.string.wpopenpipe3)
                str += " " + context.resources.getString(R.string.determineharmonicn)
                val sm = arrayOfNulls<Any>(4)
                sm[0] = varValues[2].stringify(4)
                sm[1] = varLabels[2]
                sm[2] = varValues[1].stringify(4)
                sm[3] = varLabels[1]
                lblQuestionText = String.format(str, *sm)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypen)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = varValues[3].stringify(4) + " " + lblAnswerUnits
            }

            else -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        // Resolves wpformula_text_closedpipe1 to wpformula_text_closedpipe3 by whichAns.
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(
                "wpformula_text_closedpipe$whichAns", "string", context.packageName
            )
        )
        lblFormulaText = formulaText

        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    /**
     * Draws a closed pipe problem by first running getNumbersOpenPipes and taking its harmonic
     * from slot 3 and wavelength from slot 1. The 100 Hz floor, the 343 m/s speed and the 1–5
     * harmonic range therefore carry over. That inner call draws its own whichAns, which may
     * already have recomputed the wavelength.
     */
    fun getNumbersClosedPipes(context: Context): QuestionFragment.CalcNumbers {
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val askAns = Random(System.nanoTime()).nextInt(2) + 1
        val varValuesTmp: MutableList<Double> =
            MutableList(12) { 0.0 }
        val multFactorTmp: MutableList<Int> = MutableList(12) { 0 }
        val varLabelsTmp: MutableList<String> = MutableList(22) { "" }

        val calcNumbersOpen = getNumbersOpenPipes(context)
        val harmonic = calcNumbersOpen.varValues[3]
        var wavelength: Double
        wavelength = calcNumbersOpen.varValues[1]

        // closed pipe: L = (2n - 1) * lambda / 4
        val harmonicFactor = 2 * harmonic - 1
        // L = (2n − 1) λ / 4, rounded with 3. For example, n = 2 and λ = 0.5 m give a factor of 3
        // and L = 3 × 0.5 / 4 = 0.375 m.
        val lengthExact = harmonicFactor * wavelength / 4.0
        var lengthOfPipe = roundWithLog(lengthExact, 3)

        // Case 1 derives λ = 4L / (2n − 1) from the rounded L, here 4 × 0.375 / 3 = 0.5. Case 2
        // repeats the rounding already applied. Case 3 keeps the values, and the working solves
        // for n from them.
        when (whichAns) {
            1
            -> {
                wavelength = roundWithLog(4 * lengthOfPipe / harmonicFactor, 3)
            }
            2
            -> {
                lengthOfPipe = roundWithLog(lengthExact, 3)
            }
        }

        var calcMultFactor = calcMultFactor(wavelength, bypass = true)
        varValuesTmp[1] = calcMultFactor.outputValue
        multFactorTmp[1] = calcMultFactor.multFactor
        varLabelsTmp[1] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[11] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(lengthOfPipe, bypass = true)
        varValuesTmp[2] = calcMultFactor.outputValue
        multFactorTmp[2] = calcMultFactor.multFactor
        varLabelsTmp[2] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[12] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).short

        // The harmonic is stored with empty labels, as in the open pipe version.
        calcMultFactor = calcMultFactor(harmonic, bypass = true)
        varValuesTmp[3] = calcMultFactor.outputValue
        multFactorTmp[3] = calcMultFactor.multFactor
        varLabelsTmp[3] = ""
        varLabelsTmp[13] = ""

        var tmp = ""
        // A single intro, wptxtintro11, is used; askAns changes no text in this method.
        tmp += context.resources.getString(R.string.wptxtintro11)
        varLabelsTmp[0] = tmp

        return QuestionFragment.CalcNumbers(
            whichAns, askAns, 0, varValuesTmp,
            multFactorTmp, varLabelsTmp
        )
    }

    /**
     * Working for a closed pipe question, with the odd-harmonic factor written out in each
     * substitution.
     */
    fun showCalcClosedPipes(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val varTextTmp: MutableList<String> =
            MutableList(10) { "" }
        varTextTmp[1] =
            (varValues[1] * pow(10, multFactor[1])).stringify(3)
        varTextTmp[2] =
            (varValues[2] * pow(10, multFactor[2])).stringify(3)
        varTextTmp[3] =
            (varValues[3] * pow(10, multFactor[3])).stringify(3)
        varTextTmp[4] =
            (varValues[4] * pow(10, multFactor[4])).stringify(3)
        varTextTmp[5] =
            (varValues[5] * pow(10, multFactor[5])).stringify(3)
        print(varTextTmp)

        val formatString0 = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        val formatString: String

        when (calcNumbers.whichAns) {
            1
            -> {
                // Case 1 solves λ = 4L / (2n − 1).
                formatString =
                    String.format(
                        formatString0,
                        context.resources.getString(R.string.txtlblanswertypel),
                        varValues[2].stringify(3), varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypen),
                        varValues[3].stringify(3), varLabels[13],
                        context.resources.getString(R.string.wpformula_text_closedpipe1),
                        context.resources.getString(R.string.txtlblanswertypelambda),
                        "4 \u00D7 " + varTextTmp[2], " / ", "(2 \u00D7 " + varTextTmp[3] + " - 1)",
                        context.resources.getString(R.string.txtlblanswertypelambda),
                        varValues[1].stringify(3), varLabels[11]
                    )
            }
            2
            -> {
                // Case 2 solves L = λ × (2n − 1) / 4.
                formatString =
                    String.format(
                        formatString0,
                        context.resources.getString(R.string.txtlblanswertypelambda),
                        varValues[1].stringify(3), varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypen),
                        varValues[3].stringify(3), varLabels[13],
                        context.resources.getString(R.string.wpformula_text_closedpipe2),
                        context.resources.getString(R.string.txtlblanswertypel),
                        varTextTmp[1], " \u00D7 ",
                        "(2 \u00D7 " + varTextTmp[3] + " - 1) / 4",
                        context.resources.getString(R.string.txtlblanswertypel),
                        varValues[2].stringify(3), varLabels[12]
                    )
            }
            3
            -> {
                val st11 =
                    context.resources.getString(R.string.txtlblanswertypelambda)
                val st12 = varValues[1].stringify(3)
                val str11 = varLabels[11]
                val strt12 =
                    context.resources.getString(R.string.txtlblanswertypel)
                val st13 = varValues[2].stringify(3)
                val str13 = varLabels[12]
                val str3 = context.resources.getString(R.string.wpformula_text_closedpipe3)
                val st21 =
                    context.resources.getString(R.string.txtlblanswertypen)
                // Case 3 solves n = (4L / λ + 1) / 2, split across three operands so the brackets
                // land correctly. For example, (4 × 0.375 / 0.5 + 1) / 2 = 2.
                val bit11 = "(4 \u00D7 " + varTextTmp[2]
                val bit13 = " / "
                val bit14 = varTextTmp[1] + " + 1) / 2"
                val strt21 =
                    context.resources.getString(R.string.txtlblanswertypen)
                val st22 = varValues[3].stringify(3)
                val str22 = varLabels[13]

                formatString = String.format(
                    formatString0,
                    st11, st12, str11, strt12, st13, str13, str3,
                    st21, bit11, bit13, bit14, strt21, st22, str22
                )

            }
            else -> {
                formatString = formatString0
            }
        }

        return formatString
    }


    fun getQuestionIntensity(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersIntensity(context)
        val questionText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        var lblFormulaText: String
        val lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerUnits: String
        val lblAnswerType: String

        when (whichAns) {
            1
            -> {
                // Each case passes seven arguments straight to String.format. Case 1 passes I0 and
                // its label, r0 and its label, the label of I, then r and its label; the order
                // must follow the specifiers in the wpintensity resources.
                val strt = varLabels[0] +
                        " " + context.resources.getString(R.string.wpintensity1) +
                        " " + context.resources.getString(R.string.calculateintensityIatdistancer) + "\n"
                val st1 = varValues[2].stringify(4)
                val str1 = varLabels[2]
                val st3 = varValues[4].stringify(4)
                val str3 = varLabels[4]
                val str2 = varLabels[1]
                val st2 = varValues[3].stringify(4)
                val str4 = varLabels[3]
                lblQuestionText = String.format(strt, st1, str1, st3, str3, str2, st2, str4)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeI)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = varValues[1].stringify(4) + " " + lblAnswerUnits
            }

            2
            -> {
                val strt = varLabels[0] +
                        " " + context.resources.getString(R.string.wpintensity2) +
                        " " + context.resources.getString(R.string.calculateintensityI0atdistancer0) + "\n"

                val st1 = varValues[1].stringify(4)
                val str1 = varLabels[1]
                val st3 = varValues[3].stringify(4)
                val str3 = varLabels[3]
                val str2 = varLabels[2]
                val st2 = varValues[4].stringify(4)
                val str4 = varLabels[4]
                lblQuestionText = String.format(strt, st1, str1, st3, str3, str2, st2, str4)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeI0)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = varValues[2].stringify(4) + " " + lblAnswerUnits
            }

            3
            -> {
                val strt = varLabels[0] +
                        " " + context.resources.getString(R.string.wpintensity3) +
                        " " + context.resources.getString(R.string.calculatedistancer) + "\n"

                val st1 = varValues[2].stringify(4)
                val str1 = varLabels[2]
                val st3 = varValues[4].stringify(4)
                val str3 = varLabels[4]
                val st2 = varValues[1].stringify(4)
                val str4 = varLabels[1]
                val str5 = varLabels[3]
                lblQuestionText = String.format(strt, st1, str1, st3, str3, st2, str4, str5)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertyper)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = varValues[3].stringify(4) + " " + lblAnswerUnits
            }

            4
            -> {
                val strt = varLabels[0] +
                        " " + context.resources.getString(R.string.wpintensity4) +
                        " " + context.resources.getString(R.string.calculatedistancer0) + "\n"

                val st1 = varValues[1].stringify(4)
                val str1 = varLabels[1]
                val st3 = varValues[3].stringify(4)
                val str3 = varLabels[3]
                val st2 = varValues[2].stringify(4)
                val str2 = varLabels[2]
                val str4 = varLabels[4]
                lblQuestionText = String.format(strt, st1, str1, st3, str3, st2, str2, str4)
                lblAnswerType = context.resources.getString(R.string.txtlblanswertyper0)
                lblAnswerUnits = varLabels[14]
                lblAnswerCheck = varValues[4].stringify(4) + " " + lblAnswerUnits
            }
            else -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }

        // Resolves wpformula_text_intensity1 to wpformula_text_intensity4 by whichAns.
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(
                "wpformula_text_intensity$whichAns", "string", context.packageName
            )
        )
        lblFormulaText = formulaText

        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    /**
     * Draws an intensity problem: I0 in [0, 10000) and both distances in [0, 1000), each rounded
     * with 3. It then applies I = I0 (r0 / r)² and recomputes the chosen unknown from the rounded
     * givens.
     */
    fun getNumbersIntensity(context: Context): QuestionFragment.CalcNumbers {
        val whichAns = Random(System.nanoTime()).nextInt(4) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1
        val varValuesTmp: MutableList<Double> = MutableList(12) { 0.0 }
        val multFactorTmp: MutableList<Int> = MutableList(12) { 0 }
        val varLabelsTmp: MutableList<String> = MutableList(22) { "" }

        var reference_intensity = roundWithLog(Random(System.nanoTime()).nextDouble(10_000.0), 3)
        var reference_distance = roundWithLog(Random(System.nanoTime()).nextDouble(1_000.0), 3)
        var distance = roundWithLog(Random(System.nanoTime()).nextDouble(1_000.0), 3)
        // keep the two distances at least 10% apart
        while (distance / reference_distance < 1.1 && reference_distance / distance < 1.1) {
            // For example, r0 = 100 and r = 105 give ratios of 1.05 and 0.95, both under 1.1, so r
            // is redrawn. r = 200 gives 2.0 and ends the loop. Only r is redrawn; r0 is never
            // redrawn.
            distance = roundWithLog(Random(System.nanoTime()).nextDouble(1_000.0), 3)
        }
        // Both ratios are taken from the drawn distances before the when. Only cases 1 and 2 read
        // them.
        val distanceRatio = distance / reference_distance
        val referenceRatio = reference_distance / distance
        // inverse square law: I = I0 * (r0 / r)^2
        var intensity = roundWithLog(reference_intensity * pow(referenceRatio, 2), 3)

        // Worked example with I0 = 800 W/m², r0 = 100 m and r = 200 m: I = 800 × 0.25 = 200. Case
        // 2 gives I0 = 2² × 200 = 800, case 3 gives r = √(100² × 800 / 200) = 200, and case 4
        // gives r0 = √(200² × 200 / 800) = 100.
        when (whichAns) {
            1
            -> {
                intensity = roundWithLog(pow(referenceRatio, 2) * reference_intensity, 3)
            }
            2
            -> {
                reference_intensity = roundWithLog(pow(distanceRatio, 2) * intensity, 3)
            }
            3
            -> {
                distance = roundWithLog(sqrt(pow(reference_distance, 2) * reference_intensity / intensity), 3)
            }
            4
            -> {
                reference_distance = roundWithLog(sqrt(pow(distance, 2) * intensity / reference_intensity), 3)
            }
        }

        // All four values go in with bypass=true. The intensities get the watts-per-square-metre
        // labels and the distances get the metre labels.
        var calcMultFactor = calcMultFactor(intensity, bypass = true)
        varValuesTmp[1] = calcMultFactor.outputValue
        multFactorTmp[1] = calcMultFactor.multFactor
        varLabelsTmp[1] = moduleValues.getWattsPerSquareMetreLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[11] = moduleValues.getWattsPerSquareMetreLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(reference_intensity, bypass = true)
        varValuesTmp[2] = calcMultFactor.outputValue
        multFactorTmp[2] = calcMultFactor.multFactor
        varLabelsTmp[2] = moduleValues.getWattsPerSquareMetreLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[12] = moduleValues.getWattsPerSquareMetreLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(distance, bypass = true)
        varValuesTmp[3] = calcMultFactor.outputValue
        multFactorTmp[3] = calcMultFactor.multFactor
        varLabelsTmp[3] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[13] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(reference_distance, bypass = true)
        varValuesTmp[4] = calcMultFactor.outputValue
        multFactorTmp[4] = calcMultFactor.multFactor
        varLabelsTmp[4] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).long
        varLabelsTmp[14] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).short

        var tmp = ""
        tmp += context.resources.getString(R.string.wptxtintro)
        varLabelsTmp[0] = tmp

        return QuestionFragment.CalcNumbers(
            whichAns, whichQues, 0, varValuesTmp,
            multFactorTmp, varLabelsTmp
        )
    }

    /**
     * Working for an intensity question, using a nineteen-slot template with three givens and a
     * six-part substitution.
     */
    fun showCalcIntensity(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val varTextTmp: MutableList<String> = MutableList(10) { "" }
        varTextTmp[1] = (varValues[1] * pow(10, multFactor[1])).stringify(3)
        varTextTmp[2] = (varValues[2] * pow(10, multFactor[2])).stringify(3)
        varTextTmp[3] = (varValues[3] * pow(10, multFactor[3])).stringify(3)
        varTextTmp[4] = (varValues[4] * pow(10, multFactor[4])).stringify(3)
        varTextTmp[5] = (varValues[5] * pow(10, multFactor[5])).stringify(3)

        print(varTextTmp)

        val formatString0 = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        var formatString: String

        when (calcNumbers.whichAns) {
            1
            -> {
                // Case 1 solves I = I0 × r0² / r², squaring each distance with a superscript two.
                formatString = String.format(
                    formatString0,
                    context.resources.getString(R.string.txtlblanswertypeI0),
                    varValues[2].stringify(3), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertyper0),
                    varValues[4].stringify(3), varLabels[14],
                    context.resources.getString(R.string.txtlblanswertyper),
                    varValues[3].stringify(3), varLabels[13],
                    context.resources.getString(R.string.wpformula_text_intensity1),
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varTextTmp[2], " \u00D7 ", varTextTmp[4] + "\u00B2", " / ", varTextTmp[3] + "\u00B2",
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[1].stringify(3), varLabels[11]
                )
            }
            2
            -> {
                // Case 2 solves I0 = I × r² / r0².
                formatString = String.format(
                    formatString0,
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[1].stringify(3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertyper),
                    varValues[3].stringify(3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertyper0),
                    varValues[4].stringify(3), varLabels[14],
                    context.resources.getString(R.string.wpformula_text_intensity2),
                    context.resources.getString(R.string.txtlblanswertypeI0),
                    varTextTmp[1], " \u00D7 ", varTextTmp[3] + "\u00B2", " / ", varTextTmp[4] + "\u00B2",
                    context.resources.getString(R.string.txtlblanswertypeI0),
                    varValues[2].stringify(3), varLabels[12]
                )
            }

            3
            -> {
                // Case 3 solves r = √(r0² × I0 / I). The opening √( and the closing bracket are
                // attached to the first and last operands.
                formatString = String.format(
                    formatString0,
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[1].stringify(3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeI0),
                    varValues[2].stringify(3), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertyper0),
                    varValues[4].stringify(3), varLabels[14],
                    context.resources.getString(R.string.wpformula_text_intensity3),
                    context.resources.getString(R.string.txtlblanswertyper),
                    "√( " + varTextTmp[4] + "\u00B2", " \u00D7 ", varTextTmp[2], " / ", varTextTmp[1] + ")",
                    context.resources.getString(R.string.txtlblanswertyper),
                    varValues[3].stringify(3), varLabels[13]

                )
            }
            4
            -> {
                // Case 4 solves r0 = √(I × r² / I0).
                formatString = String.format(
                    formatString0,
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[1].stringify(3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeI0),
                    varValues[2].stringify(3), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertyper),
                    varValues[3].stringify(3), varLabels[13],
                    context.resources.getString(R.string.wpformula_text_intensity4),
                    context.resources.getString(R.string.txtlblanswertyper0),
                    "√(" + varTextTmp[1], " \u00D7 ", varTextTmp[3] + "\u00B2", " / ", varTextTmp[2] + ")",
                    context.resources.getString(R.string.txtlblanswertyper0),
                    varValues[4].stringify(3), varLabels[14]
                )
            }
            else -> {
                // For a whichAns outside 1–4, the unfilled template is returned.
                formatString = formatString0
            }
        }
        return formatString
    }

}
