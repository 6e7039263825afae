package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

// This file is one excerpt of the ModuleSpecialRelativity class. The rest of the class lives in other files.
// This part builds the Einstein velocity addition question: its numbers, its displayed text and its calculation display.
// Members used here but declared elsewhere in the class:
//   fun calcMultFactor(d: Double, z: Boolean, z1: Boolean, i: Int): ModuleValues.CalcMultFactor  (z1 and i have defaults)
//   fun pow(base: Int, exponent: Int): Double
//   fun pow(base: Double, exponent: Int): Double
//   fun pow(base: Double, exponent: Double): Double
//   fun roundWithLog(dVar: Double, iLog: Int): Double
class ModuleSpecialRelativity(private val moduleValues: ModuleValues) {
    fun availableInApp(): Boolean {
        return true
    }

    fun getQuestionEinsteinVelocityAddition(context: Context): QuestionFragment.QuestionText {
        //text for Einstein Velocity Addition question
        val cn = getNumbersEinsteinVelocityAddition(context)
        val qt = QuestionFragment.QuestionText()
        print(cn.toString())
        var lblFormulaText: String
        var lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerType: String
        val lblAnswerUnits: String
        val whichAns = cn.whichAns
        val whichQues = cn.whichQues
        val varValues = cn.varValues
        val varLabels = cn.varLabels
        // varLabels[0] becomes part of the format pattern itself, so String.format reads its text
        // for placeholders too.
        var formatSentence = varLabels[0] as String + " "
        when (whichAns) {
            1 -> {
                //which = 1
                formatSentence +=
                        context.resources.getString(R.string.sreinsteinvel1) + " " +
                                if (whichQues == 1) {
                                    //velocities relative to c
                                    context.resources.getString(R.string.calculatevelocityuinrestframerelativetoc)
                                } else {
                                    //velocities in m/s, c given
                                    context.resources.getString(R.string.calculatevelocityuinrestframe) +
                                            "\n" + context.resources.getString(R.string.txtlblanswertypec) +
                                            " " + stringify(varValues[5] as Double, 3) + " " +
                                            varLabels[15] as String
                                }

                // These arguments fill the placeholders of the composed sentence in order: V with
                // its long label, a frame phrase, u' with its long label, then the long label of
                // u. The order differs in each case and has to match the placeholders of the
                // string resources used.
                lblQuestionText = String.format(
                    formatSentence,
                    stringify(varValues[3] as Double, 3),
                    varLabels[3],
                    varLabels[20],
                    stringify(varValues[2] as Double, 3),
                    varLabels[2],
                    varLabels[1])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeu)
                lblAnswerUnits = varLabels[11] as String
                // The expected answer uses three-figure formatting and the short unit label,
                // matching how the givens appear elsewhere.
                lblAnswerCheck = stringify(varValues[1] as Double, 3) + " " +
                        lblAnswerUnits
            }
            2 -> {
                //which = 2
                formatSentence +=
                        context.resources.getString(R.string.sreinsteinvel2) + " " +
                                if (whichQues == 1) {
                                    //velocities relative to c
                                    context.resources.getString(R.string.calculatevelocityuinrestframerelativetoc)
                                } else {
                                    //velocities in m/s, c given
                                    context.resources.getString(R.string.calculatevelocityuprimeasseenbyobserver) +
                                            "\n" + context.resources.getString(R.string.txtlblanswertypec) +
                                            " " + stringify(varValues[5] as Double, 3) + " " +
                                            varLabels[15] as String
                                }

                // The knowns here are V and u, and the trailing label is that of u', the unknown.
                lblQuestionText = String.format(
                    formatSentence,
                    stringify(varValues[3] as Double, 3),
                    varLabels[3],
                    varLabels[20],
                    stringify(varValues[1] as Double, 3),
                    varLabels[1],
                    varLabels[2])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeuprime)
                lblAnswerUnits = varLabels[12] as String
                lblAnswerCheck = stringify(varValues[2] as Double, 3) + " " +
                        lblAnswerUnits
            }
            3 -> {
                //which = 3
                formatSentence += context.resources.getString(R.string.sreinsteinvel3) + " " +
                        if (whichQues == 1) {
                            //velocities relative to c
                            context.resources.getString(R.string.calculatevelocityvofmovingobserverrelativetoc)
                        } else {
                            //velocities in m/s, c given
                            context.resources.getString(R.string.calculatevelocityvofmovingobserver) +
                                    "\n" + context.resources.getString(R.string.txtlblanswertypec) +
                                    " " + stringify(varValues[5] as Double, 3) + " " +
                                    varLabels[15] as String
                        }

                // Only this case uses the second frame phrase at slot 21. The knowns are u and u',
                // and the trailing label is that of V.
                lblQuestionText = String.format(
                    formatSentence,
                    varLabels[20],
                    stringify(varValues[1] as Double, 3),
                    varLabels[1],
                    varLabels[21],
                    stringify(varValues[2] as Double, 3),
                    varLabels[2],
                    varLabels[3])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                lblAnswerUnits = varLabels[13] as String
                lblAnswerCheck = stringify(varValues[3] as Double, 3) + " " +
                        lblAnswerUnits
            }
            else -> {
                // An unrecognised whichAns leaves the question and answer texts empty, but the
                // formula lookup below still runs.
                lblQuestionText = ""
                lblAnswerType = ""
                lblAnswerCheck = ""
                lblAnswerUnits = ""
            }
        }

        // The string name is built from whichAns, so srformula_text_veladd1 to
        // srformula_text_veladd3 must exist. getIdentifier returns 0 for an unknown name, and
        // getString then throws Resources.NotFoundException. getNumbersEinsteinVelocityAddition
        // only produces whichAns 1 to 3.
        lblFormulaText = context.resources.getString(
            context.resources.getIdentifier(
                "srformula_text_veladd$whichAns",
                "string",
                context.packageName
            )
        )

        qt.lblFormulaText = lblFormulaText
        qt.lblQuestionText = lblQuestionText
        qt.lblAnswerCheck = lblAnswerCheck
        qt.lblAnswerType = lblAnswerType
        qt.lblAnswerUnits = lblAnswerUnits
        qt.calcNumbers = cn
        return qt
    }

    fun getNumbersEinsteinVelocityAddition(context: Context): QuestionFragment.CalcNumbers {
        //get numbers for Einstein Velocity Addition question
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1
        // Slots 1, 2, 3 and 5 hold u, u', V and c. Slot 4 is never set here and stays 0.0.
        // varLabels keeps the long label of slot n at n and its short label at n + 10. It also
        // holds the intro at 0 and the two frame phrases at 20 and 21.
        val values = MutableList(12){ 0.0 }
        val multFactors = MutableList(12){ 0 }
        val varLabels = MutableList(22){ "" }

        // nextDouble(1.0) draws from [0, 1), so the magnitude starts below c before the sign is
        // applied.
        var valuecalc1 = roundWithLog(Random(System.nanoTime()).nextDouble(1.0), 3) // V / c
        if (moduleValues.isMilliKilo() || moduleValues.isMilliKilo()) valuecalc1 = -valuecalc1
        var valuecalc2 = roundWithLog(Random(System.nanoTime()).nextDouble(1.0), 3) // u / c
        if (moduleValues.isMilliKilo()) valuecalc2 = -valuecalc2

        //u' = (u - V) / (1 - u * V / c^2)
        var valuecalc3 = roundWithLog((valuecalc2 - valuecalc1) / (1 - valuecalc2 * valuecalc1), 3) // u' / c
        var valuecalc4 = roundWithLog(moduleValues.cLight, 3)

        // The unknown is recomputed from the two rounded givens, so the numbers shown in the
        // question lead back to the stated answer. Continuing the example, u' ≈ 0.2353 and V = 0.3
        // give 0.5353 / 1.0706 ≈ 0.5000 for u.
        when (whichAns) {
            1 -> {
                // u = (u' + V) / (1 + u' * V / c^2)
                // u velocity in the rest frame
                // u' velocity seen from the moving frame
                // V velocity of the moving frame
                val calc3 = (valuecalc3 + valuecalc1) / (1 + valuecalc3 * valuecalc1)
                // answer is u
                valuecalc2 = roundWithLog(calc3, 3)
            }
            2 -> {
                // u' = (u - V) / (1 - u * V / c^2)
                val calc3 = (valuecalc2 - valuecalc1) / (1 - valuecalc2 * valuecalc1)
                //answer is u'
                valuecalc3 = roundWithLog(calc3, 3)
            }
            3 -> {
                // V = (u - u') / (1 - u * u' / c^2)
                val calc3 = (valuecalc2 - valuecalc3) / (1 - valuecalc2 * valuecalc3)
                //answer is V
                valuecalc1 = roundWithLog(calc3, 3)
            }
        }

        // whichQues 1 keeps the velocity as a fraction of c. whichQues 2 converts it to m/s with
        // the rounded cLight, and the labels below follow the same choice.
        val multiplier = calcMultFactor(
            if (whichQues == 1) {
                //velocity as a fraction of c
                valuecalc2
            } else
            //velocity in m/s
                roundWithLog(valuecalc2 * valuecalc4, 3),
            true
        )

        // outputValue and multFactor together encode the velocity as outputValue × 10^multFactor.
        // showCalcEinsteinVelocityAddition multiplies it back out.
        values[1] = multiplier.outputValue
        multFactors[1] = multiplier.multFactor
        varLabels[1] = if (whichQues == 1)
            moduleValues.getCLabel(
                context, multiplier.multFactor
            ).long
        else moduleValues.getMetresPerSecondLabel(
            context, multiplier.multFactor
        ).long
        varLabels[11] = if (whichQues == 1)
            moduleValues.getCLabel(
                context, multiplier.multFactor
            ).short
        else moduleValues.getMetresPerSecondLabel(
            context,
            multiplier.multFactor
        ).short

        val multiplier2 = calcMultFactor(
            if (whichQues == 1)
                valuecalc3
            else
                roundWithLog(valuecalc3 * valuecalc4, 3),
            true
        )

        values[2] = multiplier2.outputValue
        multFactors[2] = multiplier2.multFactor
        varLabels[2] =
            if (whichQues == 1)
                moduleValues.getCLabel(
                    context, multiplier2.multFactor
                ).long
            else
                moduleValues.getMetresPerSecondLabel(
                    context, multiplier2.multFactor
                ).long
        varLabels[12] =
            if (whichQues == 1)
                moduleValues.getCLabel(
                    context, multiplier2.multFactor
                ).short
            else
                moduleValues.getMetresPerSecondLabel(
                    context,
                    multiplier2.multFactor
                ).short

        val multiplier3 = calcMultFactor(if (whichQues == 1)
        //velocity as a fraction of c
            valuecalc1
        else
        //velocity in m/s
            roundWithLog(valuecalc1 * valuecalc4, 3), true)

        values[3] = multiplier3.outputValue
        multFactors[3] = multiplier3.multFactor
        varLabels[3] =
            if (whichQues == 1)
                moduleValues.getCLabel(
                    context, multiplier3.multFactor
                ).long
            else
                moduleValues.getMetresPerSecondLabel(
                    context, multiplier3.multFactor
                ).long
        varLabels[13] =
            if (whichQues == 1)
                moduleValues.getCLabel(
                    context, multiplier3.multFactor
                ).short
            else
                moduleValues.getMetresPerSecondLabel(
                    context,
                    multiplier3.multFactor
                ).short

        // c is stored so that the m/s question and the calculation can quote it. As a fraction of
        // c it is just 1.0.
        val multiplier5 = calcMultFactor(
            if (whichQues == 1) {
                //c as a fraction of c
                1.0
            } else {
                //c in m/s
                valuecalc4
            },
            true
        )

        values[5] = multiplier5.outputValue
        multFactors[5] = multiplier5.multFactor
        varLabels[5] =
            if (whichQues == 1)
                moduleValues.getCLabel(
                    context, multiplier5.multFactor
                ).long
            else
                moduleValues.getMetresPerSecondLabel(
                    context, multiplier5.multFactor
                ).long
        varLabels[15] =
            if (whichQues == 1)
                moduleValues.getCLabel(
                    context, multiplier5.multFactor
                ).short
            else
                moduleValues.getMetresPerSecondLabel(
                    context,
                    multiplier5.multFactor
                ).short

        varLabels[0] = context.resources.getString(R.string.srtxtintro29)
        // The phrases for slots 20 and 21 are picked together from the same branch, so they always
        // come from one of three fixed pairs.
        when (Random(System.nanoTime()).nextInt(3)) {
            0 -> {
                varLabels[20] = context.resources.getString(R.string.srtxtintro7).firstToLower()
                varLabels[21] = context.resources.getString(R.string.srtxtintro17).firstToLower()
            }
            1 -> {
                varLabels[20] = context.resources.getString(R.string.srtxtintro8).firstToLower()
                varLabels[21] = context.resources.getString(R.string.srtxtintro18).firstToLower()
            }
            2 -> {
                //u
                varLabels[20] = context.resources.getString(R.string.srtxtintro).firstToLower()
                //v
                varLabels[21] = context.resources.getString(R.string.srtxtintro10).firstToLower()
            }
        }
        return QuestionFragment.CalcNumbers(
            whichAns,
            whichQues,
            0,
            values,
            multFactors,
            varLabels
        )
    }

    fun showCalcEinsteinVelocityAddition(context: Context, cn: QuestionFragment.CalcNumbers): String {
        //show calculation for Einstein Velocity Addition question
        val values = cn.varValues
        val multFactors = cn.multFactor
        val varLabels = cn.varLabels
        val formatValues = MutableList(10){ "" }

        // full values, multiplied out by their factors of ten
        formatValues[1] = stringify(
            (values[1] as Double) *
                    pow(10, multFactors[1] as Int), 4
        )
        formatValues[2] = stringify(
            (values[2] as Double) *
                    pow(10, multFactors[2] as Int), 4
        )
        formatValues[3] = stringify(
            (values[3] as Double) * pow(10,
                multFactors[3] as Int
            ), 4
        )
        formatValues[4] = stringify(
            values[4] as Double *
                    pow(10, multFactors[4] as Int), 4
        )
        formatValues[5] = stringify(
            values[5] as Double *
                    pow(10, multFactors[5] as Int), 4
        )
        print(formatValues)
        val lblCalculation: String
        val whichAns = cn.whichAns
        //calculate u, u' or V
        lblCalculation =
            when (whichAns) {
                // The first three lines list the givens with their short labels. Then come the
                // formula text, the substituted expression and the result. The result line repeats
                // the stored values[1] rather than evaluating the expression shown.
                1 -> {
                    //which = 1, calculate U
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        context.resources.getString(R.string.txtlblanswertypeuprime),
                        stringify(
                            values[2] as Double, 3
                        ),
                        varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypev),
                        stringify(
                            values[3] as Double, 3
                        ),
                        varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypec),
                        stringify(
                            values[5] as Double, 3
                        ),
                        varLabels[15],
                        context.resources.getString(R.string.srformula_text_veladd1),//text for u = (u' + V) / (1 + u' * V / C^2)
                        context.resources.getString(R.string.txtlblanswertypeu),//U
                        "(" + formatValues[2] + " + " + formatValues[3] + ")",//U-prime + V
                        " / ",
                        "(1 + " + formatValues[2] + " × " + formatValues[3] + " / (" + formatValues[5] + ")" + "²" + ")",//1 + U-prime * V / (C^2)
                        context.resources.getString(R.string.txtlblanswertypeu),//U
                        stringify(values[1] as Double, 3),
                        varLabels[11]
                    )
                }
                // This case mirrors case 1: the knowns are u and V, and the result is u' taken
                // from values[2].
                2 -> {
                    //which = 2, calculate U'
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        context.resources.getString(R.string.txtlblanswertypeu),
                        stringify(
                            values[1] as Double, 3
                        ),
                        varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypev),
                        stringify(
                            values[3] as Double, 3
                        ),
                        varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypec),
                        stringify(
                            values[5] as Double, 3
                        ),
                        varLabels[15],
                        context.resources.getString(R.string.srformula_text_veladd2),//text for u' = (u - V) / (1 - u * V / C^2)
                        context.resources.getString(R.string.txtlblanswertypeuprime),//U-PRIME
                        "(" + formatValues[1] + " - " + formatValues[3] + ")",//U - V
                        " / ",
                        "(1 - " + formatValues[1] + " × " + formatValues[3] + " / (" + formatValues[5] + ")" + "²" + ")",//1 - U * V / (C^2)
                        context.resources.getString(R.string.txtlblanswertypeuprime),//U-PRIME
                        stringify(values[2] as Double, 3),
                        varLabels[12]
                    )
                }
                // Here the knowns are u and u', and the result is V taken from values[3].
                3 -> {
                    //which = 3, calculate V
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        context.resources.getString(R.string.txtlblanswertypeu),
                        stringify(
                            values[1] as Double, 3
                        ),
                        varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeuprime),
                        stringify(
                            values[2] as Double, 3
                        ),
                        varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypec),
                        stringify(
                            values[5] as Double, 3
                        ),
                        varLabels[15],
                        context.resources.getString(R.string.srformula_text_veladd3),//text for V = (u - u') / (1 - u * u' / C^2)
                        context.resources.getString(R.string.txtlblanswertypev),//V
                        "(" + formatValues[1] + " - " + formatValues[2] + ")",//U - U-PRIME
                        " / ",
                        "(1 - " + formatValues[1] + " × " + formatValues[2] + " / (" + formatValues[5] + ")" + "²" + ")",//1 - U * (U-PRIME)/ (C^2)
                        context.resources.getString(R.string.txtlblanswertypev),//V
                        stringify(values[3] as Double, 3),
                        varLabels[13]
                    )
                }
                else -> "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
            }
        return lblCalculation
    }

}
