package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.random.Random

/**
 * Builds gas-law questions. The combined law uses value slots 1–6 for P1, V1, T1, P2, V2, T2, with
 * the long unit label at the same index and the short label ten places higher.
 */
class ModuleRadTherm(private val moduleValues: ModuleValues) {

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
        val varVals: MutableList<Any> = ArrayList<Any>(12)
        val multFactor: MutableList<Int> = ArrayList<Int>(12)
        val voffset = 10

        for (i in 0 until 12) {
            varVals.add(0.0)
        }
        for (i in 0 until 12) {
            multFactor.add(0)
        }

        // whichAns picks the unknown: 1 is P2, 2 is V2 and 3 is T2. whereAns picks the pressure
        // unit: 1 is kilopascals and 2 is atmospheres.
        whichAns = Random(System.nanoTime()).nextInt(3) + 1
        whereAns = Random(System.nanoTime()).nextInt(2) + 1

        val varLabels: MutableList<String> = ArrayList<String>(22)

        for (i in 0 until 22) {
            varLabels.add("")
        }

        // General Values

        P1 = Random(System.nanoTime()).nextDouble(300.0)
        P1 = roundWithLog(P1, 2)

        V1 = Random(System.nanoTime()).nextDouble(10.0)
        V1 = roundWithLog(V1, 2)

        T1 = Random(System.nanoTime()).nextDouble(100.0)
        T1 = roundWithLog(T1, 2)

        V2 = Random(System.nanoTime()).nextDouble(10.0)
        V2 = roundWithLog(V2, 2)

        P2 = Random(System.nanoTime()).nextDouble(300.0)
        P2 = roundWithLog(P2, 2)

        // In atmospheres both pressures are redrawn below 3.0 instead of below 300. V1, V2 and T1
        // keep their earlier draws.
        if (whereAns == 2) {
            P1 = Random(System.nanoTime()).nextDouble(3.0)
            P1 = roundWithLog(P1, 2)

            P2 = Random(System.nanoTime()).nextDouble(3.0)
            P2 = roundWithLog(P2, 2)
        }

        // P1 × V1 / T1 = P2 × V2 / T2
        val pv: Double = P1 * V1
        // T2 is always derived, never drawn, so the six values satisfy P1 × V1 / T1 = P2 × V2 /
        // T2. For example, P1 = 100, V1 = 2, T1 = 50, P2 = 200 and V2 = 4 give T2 = 200 × 4 × 50 /
        // 200 = 200.
        var tip: Double = P2 * V2 * T1 / pv
        T2 = roundWithLog(tip, 2)

        // Answer Values
        when (whichAns) {
            1 -> {
                // P2 is recomputed from the rounded T2 so that the answer agrees with the T2 the
                // student is given, not with the P2 drawn before rounding.
                tip = pv * T2 / (T1 * V2)
                tip = roundWithLog(tip, 2)
                P2 = tip
            }

            2 -> {
                // V2 is recomputed from the rounded T2 for the same reason as P2 in case 1.
                tip = pv * T2 / (T1 * P2)
                tip = roundWithLog(tip, 2)
                V2 = tip
            }

            3 -> {
                // tip still holds the unrounded T2, so this gives the same value T2 already holds.
                tip = roundWithLog(tip, 2)
                T2 = tip
            }
        }

        // Each value is split into a scaled output value and a power-of-ten factor. The factor
        // also selects the unit label, so the value and its label must come from the same call.
        multipliedValRes = calcMultFactor(P1, true)
        varVals[1] = multipliedValRes.outputValue
        multFactor[1] = multipliedValRes.multFactor
        // The long label goes at slot n and the short label at slot voffset + n. The display code
        // reads short labels from indices 11 to 16, so changing voffset breaks it.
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

        // varVals[0] and multFactor[0] are never set and stay at zero.
        calcNumbers = CalcNumbers(whichAns, whereAns, 0, varVals, multFactor, varLabels)

        return calcNumbers
    }

    fun showCalcCombinedGasLaw(context: Context, calcNumbers: CalcNumbers): String {
        val varVals: MutableList<Any> = calcNumbers.varValues
        val multFactor: MutableList<Int> = calcNumbers.multFactor
        val varLabels: MutableList<String> = calcNumbers.varLabels
        // This unfilled template is returned only when whichAns is not 1, 2 or 3.
        var calcNumText = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        val calcVals: MutableList<String> = ArrayList(10)
        for (i in 0 until 10) {
            calcVals.add("")
        }
        // Values scaled back by their multiplication factors
        calcVals[1] = ((varVals[1] as Double) * pow(10, multFactor[1])).stringify(3)
        calcVals[2] = ((varVals[2] as Double) * pow(10, multFactor[2])).stringify(3)
        calcVals[3] = ((varVals[3] as Double) * pow(10, multFactor[3])).stringify(3)
        calcVals[4] = ((varVals[4] as Double) * pow(10, multFactor[4])).stringify(3)
        calcVals[5] = ((varVals[5] as Double) * pow(10, multFactor[5])).stringify(3)
        calcVals[6] = ((varVals[6] as Double) * pow(10, multFactor[6])).stringify(3)
        print(calcVals)
// Answer Values
        when (calcNumbers.whichAns) {
            // Each layout lists the five given values with their short labels, then the formula
            // text, the working line and the answer. The working line uses the unscaled calcVals,
            // while the other lines use the scaled values.
            1 -> calcNumText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeP1),
                (varVals[1] as Double).stringify(),
                varLabels.get(11),
                context.resources.getString(R.string.txtlblanswertypeV1),
                (varVals[2] as Double).stringify(),
                varLabels.get(12),
                context.resources.getString(R.string.txtlblanswertypeT1),
                (varVals[3] as Double).stringify(),
                varLabels.get(13),
                context.resources.getString(R.string.txtlblanswertypeV2),
                (varVals[5] as Double).stringify(),
                varLabels.get(15),
                context.resources.getString(R.string.txtlblanswertypeT2),
                (varVals[6] as Double).stringify(),
                varLabels.get(16),
                context.resources.getString(R.string.rtformula_text_combgas4),
                context.resources.getString(R.string.txtlblanswertypeP2),
                calcVals.get(1) + " × " + calcVals.get(2) + " × " + calcVals.get(6),
                " / ",
                "(" + calcVals.get(3) + " × " + calcVals.get(5) + ")",
                context.resources.getString(R.string.txtlblanswertypeP2),
                (varVals[4] as Double).stringify(),
                varLabels.get(14)
            )

            2 -> calcNumText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeP1),
                (varVals[1] as Double).stringify(),
                varLabels.get(11),
                context.resources.getString(R.string.txtlblanswertypeV1),
                (varVals[2] as Double).stringify(),
                varLabels.get(12),
                context.resources.getString(R.string.txtlblanswertypeT1),
                (varVals[3] as Double).stringify(),
                varLabels.get(13),
                context.resources.getString(R.string.txtlblanswertypeP2),
                (varVals[4] as Double).stringify(),
                varLabels.get(14),
                context.resources.getString(R.string.txtlblanswertypeT2),
                (varVals[6] as Double).stringify(),
                varLabels.get(16),
                context.resources.getString(R.string.rtformula_text_combgas5),
                context.resources.getString(R.string.txtlblanswertypeV2),
                calcVals.get(1) + " × " + calcVals.get(2) + " × " + calcVals.get(6),
                " / ",
                "(" + calcVals.get(3) + " × " + calcVals.get(4) + ")",
                context.resources.getString(R.string.txtlblanswertypeV2),
                (varVals[5] as Double).stringify(),
                varLabels.get(15)
            )

            // Rearranged form: T2 = P2 × V2 × T1 / (P1 × V1).
            3 -> calcNumText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeP1),
                (varVals[1] as Double).stringify(),
                varLabels.get(11),
                context.resources.getString(R.string.txtlblanswertypeV1),
                (varVals[2] as Double).stringify(),
                varLabels.get(12),
                context.resources.getString(R.string.txtlblanswertypeT1),
                (varVals[3] as Double).stringify(),
                varLabels.get(13),
                context.resources.getString(R.string.txtlblanswertypeP2),
                (varVals[4] as Double).stringify(),
                varLabels.get(14),
                context.resources.getString(R.string.txtlblanswertypeV2),
                (varVals[5] as Double).stringify(),
                varLabels.get(15),
                context.resources.getString(R.string.rtformula_text_combgas6),
                context.resources.getString(R.string.txtlblanswertypeT2),
                calcVals.get(4) + " × " + calcVals.get(5) + " × " + calcVals.get(3),
                " / ",
                "(" + calcVals.get(1) + " × " + calcVals.get(2) + ")",
                context.resources.getString(R.string.txtlblanswertypeT2),
                (varVals[6] as Double).stringify(),
                varLabels.get(16)
            )
        }

        return calcNumText
    }

    /**
     * Boyle's law questions come from getNumbersBoylesLaw. Its slot layout differs from the
     * combined law: for whichAns 1 the answer is read from slot 3 with label 13, and for whichAns
     * 2 from slot 4 with label 14.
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

        // This throws if getNumbersBoylesLaw left label 0 null.
        var lblFormulaText = varLabels.get(0)!!

        var lblQuestionText = ""
        var lblAnswerCheck = ""
        var lblAnswerUnits = ""
        var lblAnswerType = ""


        when (whichAns) {
            1 -> {
                // The phrase depends on whether value 4 exceeds value 2. Equal values fall through
                // to rtboyleslaw2.
                lblFormulaText += " " + context.resources.getString(R.string.rtboyleslaw0) + " " + context.resources.getString(
                    if (((varValues!![4] as Double) > (varValues[2] as Double)))
                        R.string.rtboyleslaw1 else R.string.rtboyleslaw2
                ) + " " +
                        context.resources.getString(R.string.calculateresultingpressureP2).firstToLower()
                // The built text is used as the format string, so the resource strings must
                // contain placeholders for these seven arguments in this order.
                lblQuestionText = String.format(
                    lblFormulaText,
                    (varValues[2] as Double).stringify(),
                    varLabels[2],
                    (varValues[1] as Double).stringify(),
                    varLabels[1],
                    (varValues[4] as Double).stringify(),
                    varLabels[4], varLabels[3]
                )

                lblAnswerType =
                    context.resources.getString((R.string.txtlblanswertypeP2))
                lblAnswerUnits = (varLabels[13]!!)
                lblAnswerCheck =
                    (varValues[3] as Double).stringify() + " " + lblAnswerUnits
            }

            2 -> {
                // The phrase depends on whether value 3 exceeds value 1. Equal values fall through
                // to rtboyleslaw4.
                lblFormulaText += " " + context.resources.getString(R.string.rtboyleslaw0) + " " + context.resources.getString(
                    if (((varValues!![3] as Double) > (varValues[1] as Double)))
                        R.string.rtboyleslaw3 else R.string.rtboyleslaw4
                ) + " " +
                        context.resources.getString(R.string.calculateresultingvolumeV2).firstToLower()
                lblQuestionText = String.format(
                    lblFormulaText,
                    (varValues[2] as Double).stringify(),
                    varLabels[2],
                    (varValues[1] as Double).stringify(),
                    varLabels[1],
                    (varValues[3] as Double).stringify(),
                    varLabels[3], varLabels[4]
                )

                lblAnswerType =
                    context.resources.getString((R.string.txtlblanswertypeV2))
                lblAnswerUnits = (varLabels[14]!!)
                lblAnswerCheck =
                    (varValues[4] as Double).stringify() + " " + lblAnswerUnits
            }
        }

        // This overwrites the question template only after the question text has been formatted,
        // so it must stay after the when block. The name is built at run time: whichAns 1 gives
        // rtformula_text_boyle3 and whichAns 2 gives rtformula_text_boyle4. If no string has that
        // name, getIdentifier returns 0 and getString throws Resources.NotFoundException.
        lblFormulaText = context.resources.getString(context.resources.getIdentifier("rtformula_text_boyle" + (whichAns + 2), "string", context.packageName))

        question.lblQuestionText = lblQuestionText
        question.lblAnswerCheck = lblAnswerCheck
        question.lblAnswerType = lblAnswerType
        question.lblAnswerUnits = lblAnswerUnits
        question.lblFormulaText = lblFormulaText

        question.calcNumbers = calcNumbers

        return question
    }

}
