package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

/**
 * Builds question and worked-solution text for optics questions, taking the speed of light, unit
 * labels and the isMilliKilo setting from moduleValues.
 */
class ModuleOptics internal constructor(private val moduleValues: ModuleValues) {

    // "Photon energy"
    // Here are the functions for generating formula strings and calculation results relating to the formula E = hf
    fun showCalcPhotonEnergy(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Builds the worked solution text for the photon energy question
        val varValues: List<Double> = calcNumbers.varValues
        val multFactor: List<Int> = calcNumbers.multFactor
        val varLabels: MutableList<String> = calcNumbers.varLabels

        val strVarValues = MutableList(10) { "" }
        // Each value is scaled back by 10^multFactor so the working line uses base units. For
        // example, 500 with multFactor -9 becomes 5.0e-7.
        strVarValues[1] = (varValues[1] * pow(10, multFactor[1])).stringify(3) // E
        strVarValues[2] = (varValues[2] * pow(10, multFactor[2])).stringify(3) // f
        strVarValues[3] = (varValues[3] * pow(10, multFactor[3])).stringify(3) // h
        strVarValues[4] = (varValues[4] * pow(10, multFactor[4])).stringify(3)
        print(strVarValues)

        when(calcNumbers.whichAns){
            // The argument order must follow the template: two given quantities with short labels,
            // the formula text, then the working line and the result.
            1->return String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                strVarValues[2],
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypeh),
                strVarValues[3],
                varLabels[13],
                context.resources.getString(R.string.opformula_text_photone1),
                context.resources.getString(R.string.txtlblanswertypeE),
                strVarValues[3],
                " × ",
                strVarValues[2],
                context.resources.getString(R.string.txtlblanswertypeE),
                strVarValues[1],
                varLabels[11]
            )

            2->return String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeE),
                strVarValues[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeh),
                strVarValues[3],
                varLabels[13],
                context.resources.getString(R.string.opformula_text_photone2),
                context.resources.getString(R.string.txtlblanswertypef),
                strVarValues[1],
                " / ",
                strVarValues[3],
                context.resources.getString(R.string.txtlblanswertypef),
                strVarValues[2],
                varLabels[12]
            )

            3->return String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeE),
                strVarValues[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypef),
                strVarValues[2],
                varLabels[12],
                context.resources.getString(R.string.opformula_text_photone3),
                context.resources.getString(R.string.txtlblanswertypeh),
                strVarValues[1],
                " / ",
                strVarValues[2],
                context.resources.getString(R.string.txtlblanswertypeh),
                strVarValues[3],
                varLabels[13]
            )

        }
        // If whichAns is not 1 to 3, the unfilled template itself is returned.
        return "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
    }

    // "Wave equation"
    // Here are the functions for generating formula strings and calculation results relating to the formulas from wave equation:  f = v / λ etc.

    fun getQuestionWaveEquation(context: Context): QuestionFragment.QuestionText {
        val calcNumbers: QuestionFragment.CalcNumbers = getNumbersWaveEquation(context)
        val questionText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val varValues: List<Double> = calcNumbers.varValues
        val varLabels: MutableList<String> = calcNumbers.varLabels
        var lblQuestionText = ""
        var lblAnswerCheck = ""
        var unit = ""
        var lblResultLabel = ""

        val lblEmpty = varLabels[0] // intro

        when(whichAns){
            1 -> {
                // The placeholders sit inside the joined resource strings and are filled by
                // position, so the order of the format arguments must match their order across all
                // the joined texts.
                lblQuestionText = (lblEmpty
                        + " " + context.resources.getString(R.string.opwaveeq1)
                        + " " + context.resources.getString(R.string.calculatefrequencyf)
                        + "\n" + context.getResources().getString(R.string.txtlblanswertypec)
                        + " " + context.resources.getString(R.string.txtspeedlightexact))
                        .format(
                            varValues[2].stringify(5),
                            varLabels[2],
                            varLabels[1])
                lblResultLabel = context.resources.getString(R.string.txtlblanswertypef)
                unit = varLabels[11]
                // The expected answer uses the prefixed value and the short label, so the user is
                // checked in the same unit the question names.
                lblAnswerCheck = varValues[1].stringify() + " " + unit
            }
            2 -> {
                lblQuestionText = (lblEmpty
                        + " " + context.resources.getString(R.string.opwaveeq2)
                        + " " + context.resources.getString(R.string.calculatewavelengthlambda)
                        + "\n" + context.getResources().getString(R.string.txtlblanswertypec)
                        + " " + context.resources.getString(R.string.txtspeedlightexact))
                        .format(
                            varValues[1].stringify(4),
                            varLabels[1],
                            varLabels[2])


                lblResultLabel = context.resources.getString(R.string.txtlblanswertypelambda)
                unit = varLabels[12]
                    lblAnswerCheck = varValues[2].stringify() + " " + unit

            }
            3 -> {
                lblQuestionText = (lblEmpty
                        + " " + context.resources.getString(R.string.opwaveeq3)
                        + " " + context.resources.getString(R.string.verifyspeedoflightc))
                        .format(
                            varValues[1].stringify(4),
                            varLabels[1],
                            varValues[2].stringify(5),
                            varLabels[2],
                            varLabels[3])
                lblResultLabel = context.resources.getString(R.string.txtlblanswertypec) //"c"
                unit = varLabels[13]
                // c is given to 3 places to match the rounding applied to it when it was
                // generated.
                lblAnswerCheck = varValues[3].stringify(3) + " " + unit
            }
        }

    // The formula resource is looked up by name, so whichAns must be 1, 2 or 3. getIdentifier
    // returns 0 for a missing name, and getString(0) throws Resources.NotFoundException.
    val question = "opformula_text_waveeqn$whichAns"
    val lblFormulaText = context.resources.getString(context.resources.getIdentifier(question, "string", context.packageName))
        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblResultLabel
        questionText.lblAnswerUnits = unit
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    fun getNumbersWaveEquation(context: Context): QuestionFragment.CalcNumbers {
        // whichAns is 1, 2 or 3, and seed is 1 or 2.
        var whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val seed = Random(System.nanoTime()).nextInt(2) + 1

        // Slot layout: index 0 holds the intro text, 1 to 3 hold f, λ and c with their long
        // labels, and 11 to 13 hold the matching short labels.
        val varValues: MutableList<Double> = MutableList(12){0.0}
        val multFactorout: MutableList<Int> = MutableList(12){0}
        val varLabels: MutableList<String> = MutableList(22){""}
        // c is rounded once here so the frequency, the wavelength and the shown speed all come
        // from the same value.
        val c = roundWithLog(moduleValues.cLight, 3)
        // The type is drawn again only once, so answer type 3 can still come up.
        if (whichAns == 3 && (moduleValues.isMilliKilo || moduleValues.isMilliKilo)) {
            // answer type 3 is drawn again when milli/kilo prefixes are on
            whichAns = Random(System.nanoTime()).nextInt(3) + 1
        }
        // random wavelength below 10^6 m, exponent from -14 to 5
        val exponent = Random(System.nanoTime()).nextInt(20) - 14
        // nextDouble(10.0) returns a value in [0, 10). Combined with the exponent, this gives
        // wavelengths from below 10^-13 m up to below 10^6 m.
        var waveLength: Double = roundWithLog(Random(System.nanoTime()).nextDouble(10.0) * pow(10, exponent), 3)
        // For example, c = 3.00e8 and λ = 5.00e-7 give f = 6.00e14 Hz.
        val ratio = c / waveLength
        var f: Double = roundWithLog(ratio, 3)
        when (whichAns) {
            1 -> f = roundWithLog(ratio, 3)
            // When λ is the answer, it is recomputed from the rounded f, so the given f and the
            // expected λ agree exactly with c / f.
            2 -> waveLength = roundWithLog(c / f, 3)
        }
        var n = calcMultFactor(f)
        varValues[1] = n.outputValue
        multFactorout[1] = n.multFactor
        varLabels[1] = moduleValues.getHertzLabel(context, multFactorout[1]).long
        varLabels[11] = moduleValues.getHertzLabel(context, multFactorout[1]).short
        // Wavelengths above 1 m or below 10^-11 m pass true to calcMultFactor. Values in between
        // pass false.
        n = calcMultFactor(waveLength, waveLength > 1 || Math.abs(waveLength) < pow(10, -11))
        varValues[2] = n.outputValue
        multFactorout[2] = n.multFactor
        varLabels[2] = moduleValues.getMetresLabel(context, multFactorout[2]).long
        varLabels[12] = moduleValues.getMetresLabel(context, multFactorout[2]).short
        // c always passes true, and its scaled value fills the speed-of-light text.
        n = calcMultFactor(c, true)
        varValues[3] = n.outputValue
        multFactorout[3] = n.multFactor

        varLabels[3] = moduleValues.getMetresPerSecondLabel(context, multFactorout[3]).long
        varLabels[13] = moduleValues.getMetresPerSecondLabel(context, multFactorout[3]).short
        // intro text depends on the frequency band
        if (f <= 3 * pow(10,8)) {
            varLabels[0] = context.resources.getString(R.string.optxtintro2)
        } else if (f <= 3 * pow(10,11)) {
            // With isMilliKilo on, this band reuses the lower band's intro text.
            varLabels[0] = (
                    if (moduleValues.isMilliKilo) context.resources.getString(R.string.optxtintro2)
                    else context.resources.getString(R.string.optxtintro3))
        } else if (f <= 4.3 * pow(10,14)) {
            varLabels[0] = context.resources.getString(R.string.optxtintro4)
        } else if (f <= 7.5 * pow(10,14)) {
            varLabels[0] = context.resources.getString(R.string.optxtintro5)
        } else if (f <= 3 * pow(10,16)) {
            varLabels[0] = context.resources.getString(R.string.optxtintro6)
        } else if (f <= 3 * pow(10,19)) {
            varLabels[0] = context.resources.getString(R.string.optxtintro7)
        } else {
            varLabels[0] = context.resources.getString(R.string.optxtintro8)
        }

        return QuestionFragment.CalcNumbers(whichAns, seed,0, varValues, multFactorout, varLabels)
    }

    fun showCalcWaveEquation(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues: List<Double> = calcNumbers.varValues
        val multFactor: List<Int> = calcNumbers.multFactor
        val varLabels: MutableList<String> = calcNumbers.varLabels

        val strVarValues = MutableList(10) { "" }
        // The working line uses base units while the given values above it keep their prefixes.
        // For example, λ = 500 with multFactor -9 is written here as 5.0e-7.
        strVarValues[1] = (varValues[1] * pow(10,multFactor[1])).stringify(3) // freq
        strVarValues[2] = (varValues[2] * pow(10,multFactor[2])).stringify(3) // wavelength
        strVarValues[3] = (varValues[3] * pow(10,multFactor[3])).stringify(3) // velocity
        strVarValues[4] = (varValues[4] * pow(10,multFactor[4])).stringify(3)
        print(strVarValues)

        when(calcNumbers.whichAns){
            // Answer type 1 shows λ and c as given, then f = c / λ.
            1-> return String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n" ,
                context.resources.getString(R.string.txtlblanswertypelambda),
                varValues[2].stringify(),
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypec),
                varValues[3].stringify(3),
                varLabels[13],
                context.resources.getString(R.string.opformula_text_waveeqn1),
                context.resources.getString(R.string.txtlblanswertypef),
                strVarValues[3],
                " / ",
                strVarValues[2],
                context.resources.getString(R.string.txtlblanswertypef),
                varValues[1].stringify(),
                varLabels[11]
            )

            // Answer type 2 shows f and c as given, then λ = c / f.
            2-> return String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n" ,
                context.resources.getString(R.string.txtlblanswertypef),
                varValues[1].stringify(),
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypec),
                varValues[3].stringify(3),
                varLabels[13],
                context.resources.getString(R.string.opformula_text_waveeqn2),
                context.resources.getString(R.string.txtlblanswertypelambda),
                strVarValues[3],
                " / ",
                strVarValues[1],
                context.resources.getString(R.string.txtlblanswertypelambda),
                varValues[2].stringify(),
                varLabels[12]
            )

            // Answer type 3 shows f and λ as given, then c = f × λ.
            3-> return (String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n" ,
                context.resources.getString(R.string.txtlblanswertypef),
                varValues[1].stringify(),
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypelambda),
                varValues[2].stringify(),
                varLabels[12],
                context.resources.getString(R.string.opformula_text_waveeqn3),
                context.resources.getString(R.string.txtlblanswertypec),
                strVarValues[1],
                " × ",
                strVarValues[2],
                context.resources.getString(R.string.txtlblanswertypec),
                varValues[3].stringify(3),
                varLabels[13]
                ))

        }
        // If whichAns is not 1 to 3, the unfilled template itself is returned.
        return "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
    }

    fun availableInApp(): Boolean {
        // The optics module is always available
        return true
    }
}
