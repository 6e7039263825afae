package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

class ModuleRadTherm {

    // instance of ModuleValues class
    private val moduleValues = ModuleValues()


    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Pressure-volume Gas Laws
    ///////////////////////////////////////////////////////////////////////////////////////////////

    fun getNumbersBoylesLaw(context: Context): QuestionFragment.CalcNumbers {
        // return Boyle Law with just one of P1, V1, P2 and V2 omitted
        val whichAns = Random(System.nanoTime()).nextInt(2) + 1

        Random(System.nanoTime()).nextInt(2)

        // create outputValues with 12 Double values, all set to zero
        val outputValues = ArrayList<Double>(12)
        // ArrayList(12) only reserves capacity and starts with size 0, so the lists are filled
        // first; the indexed assignments below would otherwise throw IndexOutOfBoundsException.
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
        // Combined gas law indices used here: 1 = P1, 2 = V1, 4 = P2, 5 = V2.
        val p1dbl = ((calcNumbersCombinedGasLaw.varValues[1] as Double))
        var p2dbl = ((calcNumbersCombinedGasLaw.varValues[4] as Double))
        val v1dbl = ((calcNumbersCombinedGasLaw.varValues[2] as Double))
        var v2dbl = ((calcNumbersCombinedGasLaw.varValues[5] as Double))

        // whichQues values: 1 = kPa, otherwise atm
        val whichQues = calcNumbersCombinedGasLaw.whichQues

        // replace affected values with calculated values
        when (whichAns) {
            1 -> {
                // P2 is recomputed from the other three so the shown values keep P1 × V1 = P2 ×
                // V2, e.g. P1 = 100, V1 = 2, V2 = 4 gives P2 = 50.
                p2dbl = roundWithLog(p1dbl * v1dbl / v2dbl, 2)
            }
            2 -> {
                // For example P1 = 100, V1 = 2, P2 = 50 gives V2 = 4; a zero P2 gives Infinity
                // rather than an exception.
                v2dbl = roundWithLog(p1dbl * v1dbl / p2dbl, 2)
            }
        }

        // the long unit labels go at positions 1 to 4 of varLabels,
        // the matching short unit labels at positions 11 to 14

        // P1 units
        var multFactorData = calcMultFactor(p1dbl, true)
        // Output indices differ from the combined gas law ones: here 1 = P1, 2 = V1, 3 = P2, 4 =
        // V2, the order showCalcBoylesLaw reads back.
        outputValues[1] = multFactorData.outputValue
        multFactor[1] = multFactorData.multFactor
        // The label depends on multFactor, so it must be looked up after calcMultFactor for the
        // same value.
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

        return QuestionFragment.CalcNumbers(
            whichAns, whichQues, 0,
            outputValues, multFactor, varLabels
        )
    }

    fun showCalcBoylesLaw(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // scaled values shown in the worked calculation
        val calcStrings = ArrayList<String>(10)
        for (it in 0 until 10)
            calcStrings.add("")
        // Each worked value is the stored value times 10^multFactor, e.g. 2.5 with multFactor 3
        // shows as 2500, so the formula line uses these numbers while the given and answer lines
        // keep the stored value with the unit label chosen for its multFactor.
        calcStrings[1] = (varValues[1] * pow(10, multFactor[1])).stringify(3)
        calcStrings[2] = (varValues[2] * pow(10, multFactor[2])).stringify(3)
        calcStrings[3] = (varValues[3] * pow(10, multFactor[3])).stringify(3)
        calcStrings[4] = (varValues[4] * pow(10, multFactor[4])).stringify(3)
        calcStrings[5] = (varValues[5] * pow(10, multFactor[5])).stringify(3)
        calcStrings[6] = (varValues[6] * pow(10, multFactor[6])).stringify(3)
        System.out.print(calcStrings)

        // This template is returned as is only when whichAns is neither 1 nor 2; each branch
        // supplies exactly the 19 arguments its placeholders take.
        var formulaText = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        when (whichAns) {
            1 -> {
                // Known P1, V1 and V2 are listed, then P2 = P1 × V1 / V2 worked with calcStrings,
                // then the answer P2 with its short unit.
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
                // Known P1, V1 and P2 are listed, then V2 = P1 × V1 / P2 worked with calcStrings,
                // then the answer V2.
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
        val calcNumbers = getNumbersCharlesLaw(context)
        val theQuestionText = QuestionFragment.QuestionText()

        val showCalc = calcNumbers.toString()
        System.out.print(showCalc)

        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        val introPhraseStr = varLabels[0]

        // the question text is a format string filled with the given values and their units
        var questionStr = ""
        var checkAnsStr = ""
        var checkAnsUnits = ""
        var answerTypeStr = ""
        when (whichAns) {
            1 -> {
                // The wording follows the direction of change: T2 above T1 picks rtcharleslaw1,
                // otherwise rtcharleslaw2, so equal temperatures use rtcharleslaw2.
                val questionFormat =
                    introPhraseStr + " " +
                            context.resources.getString(R.string.rtcharleslaw0) + " " +
                            (if (varValues[4] > varValues[2]) context.resources.getString(R.string.rtcharleslaw1) else context.resources.getString(R.string.rtcharleslaw2)) + " " +
                            context.resources.getString(R.string.calculateresultingvolumeV2).firstToLower()
                // The format string takes seven arguments in this order: V1, T1 and T2 each with
                // its long unit, then the long unit for the V2 being asked for.
                questionStr = String.format(
                    questionFormat,
                    varValues[1].stringify(), varLabels[1],
                    varValues[2].stringify(), varLabels[2],
                    varValues[4].stringify(), varLabels[4],
                    varLabels[3])

                answerTypeStr = context.resources.getString(R.string.txtlblanswertypeV2)

                // The answer check uses the short unit, index 13 for V2 and index 14 for T2.
                checkAnsUnits = varLabels[13]
                checkAnsStr = varValues[3].stringify() + " " + checkAnsUnits
            }

            2 -> {
                // V2 above V1 picks rtcharleslaw3, otherwise rtcharleslaw4.
                val questionFormat =
                    introPhraseStr + " " +
                            context.resources.getString(R.string.rtcharleslaw0) + " " +
                            (if (varValues[3] > varValues[1]) context.resources.getString(R.string.rtcharleslaw3) else context.resources.getString(R.string.rtcharleslaw4)) + " " +
                            context.resources.getString(R.string.calculateresultingtemperatureT2).firstToLower()
                // Seven arguments: V1, T1 and V2 each with its long unit, then the long unit for
                // the T2 being asked for.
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

        // whichAns 1 maps to formula 3 and whichAns 2 to formula 4, the same resources
        // showCalcCharlesLaw uses for each case.
        val rtCharlesFormulaStr = (whichAns + 2).toString()
        val rtcharlesformulavarNum = "rtformula_text_charles$rtCharlesFormulaStr"
        // The resource name is built at run time, so rtformula_text_charles3 and
        // rtformula_text_charles4 must keep these exact names; getIdentifier returns 0 for a
        // missing name and getString(0) then throws Resources.NotFoundException.
        val rtCharlesFormulaNum = context.resources.getIdentifier(rtcharlesformulavarNum, "string", context.packageName)
        theQuestionText.lblFormulaText = context.resources.getString(rtCharlesFormulaNum)

        theQuestionText.lblQuestionText = questionStr
        theQuestionText.lblAnswerCheck = checkAnsStr
        theQuestionText.lblAnswerUnits = checkAnsUnits
        theQuestionText.lblAnswerType = answerTypeStr
        theQuestionText.calcNumbers = calcNumbers
        return theQuestionText
    }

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
        // Combined gas law indices used here: 2 = V1, 3 = T1, 5 = V2, 6 = T2.
        val v1dbl = ((calcNumbersCombinedGasLaw.varValues[2] as Double))
        var v2dbl = ((calcNumbersCombinedGasLaw.varValues[5] as Double))
        val t1dbl = ((calcNumbersCombinedGasLaw.varValues[3] as Double))
        var t2dbl = ((calcNumbersCombinedGasLaw.varValues[6] as Double))
        val whichQues = calcNumbersCombinedGasLaw.whichQues

        // replace affected values with calculated values
        when (whichAns) {
            1 -> {
                // V2 is recomputed so V1 / T1 = V2 / T2 holds for the shown values, e.g. V1 = 2,
                // T1 = 300, T2 = 450 gives V2 = 3.
                v2dbl = roundWithLog(v1dbl * t2dbl / t1dbl, 2)
            }
            2 -> {
                // For example V2 = 3, T1 = 300, V1 = 2 gives T2 = 450; only the value being asked
                // for is replaced.
                t2dbl = roundWithLog(v2dbl * t1dbl / v1dbl, 2)
            }
        }

        // the long unit labels go at positions 1 to 4 of varLabels,
        // the matching short unit labels at positions 11 to 14

        // V1 units
        var multFactorData = calcMultFactor(v1dbl, true)
        // Output indices here are 1 = V1, 2 = T1, 3 = V2, 4 = T2, the order read by
        // getQuestionCharlesLaw and showCalcCharlesLaw.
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

        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0,
            outputValues, multFactor, varLabels)
    }

    fun showCalcCharlesLaw(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // scaled values shown in the worked calculation
        val calcStrings = ArrayList<String>(10)
        for (it in 0 until 10)
            calcStrings.add("")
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
                // Known V1, T1 and T2 are listed, then V2 = V1 × T2 / T1 from calcStrings 1, 4 and
                // 2.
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
                // Known V1, T1 and V2 are listed, then T2 = V2 × T1 / V1 from calcStrings 3, 2 and
                // 1.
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
}
