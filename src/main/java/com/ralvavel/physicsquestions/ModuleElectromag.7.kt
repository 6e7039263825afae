package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.PI
import kotlin.math.cos
import kotlin.random.Random

class ModuleElectromag(private val moduleValues: ModuleValues) {
    fun getNumbersTorque (context: Context): QuestionFragment.CalcNumbers {

        var whichAns = Random(System.nanoTime()).nextInt(3) + 1  //returns random integer between 1 and 3
        var whichQues = Random(System.nanoTime()).nextInt(2) + 1  //returns random integer between 1 and 2

        var multFactor : MutableList<Int>
        var varValues : MutableList<Double>
        var varLabels : MutableList<String>
        // Index 0 is never filled. Values and labels use 1-based slots.
        multFactor = MutableList<Int>(11){0}
        varValues = MutableList<Double>(11){0.0}
        varLabels = MutableList<String>(21){""}

        var baseValueOne: Double  // tau in Nm
        var baseValueTwo: Double  // r in m
        var baseValueThree: Double  // F in N

        baseValueOne = 0.0
        baseValueTwo = 0.0
        baseValueThree = 0.0

        var valueOne: Double  // tau, r and F as returned by roundPyramidCalc
        var valueTwo: Double
        var valueThree: Double

        var temp : ModuleValues.CalcMultFactor

        valueOne = 0.0
        valueTwo = 0.0
        valueThree = 0.0

        // nextInt(1000) gives 0 to 999, so F ranges from 0.1 to 100.0 N in steps of 0.1. Zero is
        // never drawn.
        baseValueThree = (1 + Random(System.nanoTime()).nextInt(1000)) / 10.0  //for 1dp
        baseValueThree = roundWithLog(baseValueThree, 2)

        // nextDouble() is in [0, 1), so r falls in [0.001, 1.001) m.
        baseValueTwo = (Random(System.nanoTime()).nextDouble() * 1000 + 1) / 1000.0
        baseValueTwo = roundWithLog(baseValueTwo, 2)

        // Torque is derived from F and r. For example, F = 12.5 N and r = 0.4 m give τ = 5.0 Nm.
        baseValueOne = baseValueThree * baseValueTwo
        baseValueOne = roundWithLog(baseValueOne, 3)

        // The flux path does its own solving, but for torque roundPyramidCalc is given whichAns
        // and returns τ, r and F in that order.
        val roundedPyramidCalc = moduleValues.roundPyramidCalc (baseValueOne, baseValueTwo, baseValueThree, whichAns)
        valueOne = roundedPyramidCalc.first
        valueTwo = roundedPyramidCalc.second
        valueThree = roundedPyramidCalc.third

        // Each short label sits ten slots above its long label (1 to 11, 2 to 12, 3 to 13), which
        // is why varLabels holds 21 entries.
        temp = calcMultFactor(valueOne, true)
        varValues[1] = temp.outputValue
        multFactor[1] = temp.multFactor
        varLabels[1] = moduleValues.getNewtonMetresLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getNewtonMetresLabel(context, multFactor[1]).short

        // Slot order is 1 = τ, 2 = F, 3 = r, so F (valueThree) fills slot 2 and r (valueTwo) fills
        // slot 3. showCalcTorque reads these fixed slots.
        temp = calcMultFactor(valueThree, true)
        varValues[2] = temp.outputValue
        multFactor[2] = temp.multFactor
        varLabels[2] = moduleValues.getNewtonsLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getNewtonsLabel(context, multFactor[2]).short

        temp = calcMultFactor(valueTwo, true)
        varValues[3] = temp.outputValue
        multFactor[3] = temp.multFactor
        varLabels[3] = moduleValues.getMetresLabel(context, multFactor[3]).long
        varLabels[13] = moduleValues.getMetresLabel(context, multFactor[3]).short

        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)

    }

    fun showCalcTorque (context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        val pVarValues = calcNumbers.varValues
        val pMultFactor = calcNumbers.multFactor
        val pVarLabels = calcNumbers.varLabels

        var formattedNumbers = MutableList<String>(7){""}
        // This rebuilds each value from its scaled output and power of ten. Torque fills only
        // slots 1 to 3, so slots 4 and 5 stay 0.0 and format as zero.
        formattedNumbers[1] = stringify (pVarValues[1] * pow(10, pMultFactor[1]))
        formattedNumbers[2] = stringify (pVarValues[2] * pow(10, pMultFactor[2]))
        formattedNumbers[3] = stringify (pVarValues[3] * pow(10, pMultFactor[3]))
        formattedNumbers[4] = stringify (pVarValues[4] * pow(10, pMultFactor[4]))
        formattedNumbers[5] = stringify (pVarValues[5] * pow(10, pMultFactor[5]))
        print (formattedNumbers)

        val pWhichAns = calcNumbers.whichAns

        // whichAns 1 solves for τ = r × F, 2 for r = τ / F, and 3 for F = τ / r. Any other value
        // returns the template unfilled.
        val showCalcTorq : String =
            when (pWhichAns) {
                1 -> {String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertyper), stringify(pVarValues[3]), pVarLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeF), stringify(pVarValues[2]), pVarLabels[12],
                    context.resources.getString(R.string.emformula_text_torq1),
                    context.resources.getString(R.string.txtlblanswertypetau), formattedNumbers[3], " × ", formattedNumbers[2], context.resources.getString(R.string.txtlblanswertypetau), stringify(pVarValues[1]), pVarLabels[11])
                    }
                2 -> {String.format ("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypetau), stringify(pVarValues[1]), pVarLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeF), stringify(pVarValues[2]), pVarLabels[12],
                    context.resources.getString(R.string.emformula_text_torq2),
                    context.resources.getString(R.string.txtlblanswertyper), formattedNumbers[1], " / ", formattedNumbers[2], context.resources.getString(R.string.txtlblanswertyper), stringify(pVarValues[3]), pVarLabels[13])
                    }
                3 -> {String.format ("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypetau), stringify(pVarValues[1]), pVarLabels[11],
                    context.resources.getString(R.string.txtlblanswertyper), stringify(pVarValues[3]), pVarLabels[13],
                    context.resources.getString(R.string.emformula_text_torq3),
                    context.resources.getString(R.string.txtlblanswertypeF), formattedNumbers[1], " / ", formattedNumbers[3], context.resources.getString(R.string.txtlblanswertypeF), stringify(pVarValues[2]), pVarLabels[12])
                    }
                else -> {"%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"}
            }

        return showCalcTorq
    }
    fun getQuestionMagneticFlux(context: Context): QuestionFragment.QuestionText {

        val calcNumbersEMFlux = getNumbersMagneticFlux(context)
        var questionText = QuestionFragment.QuestionText()
        print (calcNumbersEMFlux.toString())

        val whichAns: Int = calcNumbersEMFlux.whichAns
        val whichQues: Int = calcNumbersEMFlux.whichQues
        val varValues = calcNumbersEMFlux.varValues
        val multFactor = calcNumbersEMFlux.multFactor
        val varLabels = calcNumbersEMFlux.varLabels

        var lblQuestionText: String
        var lblAnswerCheck: String
        var lblAnswerType: String
        var lblAnswerUnits: String

        lblQuestionText = ""
        lblAnswerCheck = ""
        lblAnswerType = ""
        lblAnswerUnits = ""

        when (whichAns) {
            1 -> {
                val s : String = context.resources.getString(R.string.emmagflux1) + " " + context.resources.getString(R.string.calculatefluxphithroughsurface )
                // The argument order must match the placeholders in the emmagflux string. The last
                // argument is the long label of the quantity being asked for.
                lblQuestionText = String.format(
                    s, stringify(varValues[3]), varLabels[3], stringify(
                        varValues[2]
                    ), varLabels[2], stringify(varValues[4]), varLabels[4], varLabels[1]
                )
                lblAnswerCheck = stringify(
                    varValues[1]
                ) + " " + varLabels[11]
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypephi)  // (phi) Calculate flux phi through surface
                lblAnswerUnits = varLabels[11]
            }
            2 -> {
                val s : String = context.resources.getString(R.string.emmagflux2) + " " + context.resources.getString(R.string.calculateBfieldstrB)
                lblQuestionText = String.format(
                    s, stringify(varValues[3]), varLabels[3], stringify(
                        varValues[4]
                    ), varLabels[4], stringify(varValues[1]), varLabels[1], varLabels[2]
                )
                lblAnswerCheck = stringify(
                    varValues[2]
                ) + " " + varLabels[12]
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeB)  // (B) Calculate magnetic field strength B
                lblAnswerUnits = varLabels[12]

            }
            3 -> {
                val s : String = context.resources.getString(R.string.emmagflux3)  + " " + context.resources.getString(R.string.calculatesurfaceareaA)
                lblQuestionText = String.format(
                    s, stringify(
                        varValues[4]
                    ), varLabels[4], stringify(varValues[1]), varLabels[1], stringify(
                        varValues[2]
                    ), varLabels[2], varLabels[3]
                )
                lblAnswerCheck = stringify(
                    varValues[3]
                ) + " " + varLabels[13]
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeA)  // (A) Calculate area of surface A
                lblAnswerUnits = varLabels[13]
            }
            4 -> {
                val s : String = context.resources.getString(R.string.emmagflux4)  + " " + context.resources.getString(R.string.calculateanglethetatofield )+ "."
                lblQuestionText = String.format(
                    s, stringify(
                        varValues[3]
                    ), varLabels[3], stringify(varValues[2]), varLabels[2], stringify(
                        varValues[1]
                    ), varLabels[1], varLabels[4]
                )
                // The answer check and units use the short label from slot 14, while the question
                // text uses the long labels.
                lblAnswerCheck = stringify(
                    varValues[4]
                ) + " " + varLabels[14]
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypetheta)  // (theta) Calculate angle θ
                lblAnswerUnits = varLabels[14]
            }
        }

        // The resource name is built at run time as emformula_text_mflux1 to
        // emformula_text_mflux4, so renaming those strings breaks this only when it runs. A
        // whichAns outside 1 to 4 finds no resource, and getString then throws
        // Resources.NotFoundException.
        val lblFormulaText: String = context.resources.getString(
            context.resources.getIdentifier(
                "emformula_text_mflux$whichAns",
                "string",
                context.packageName
            )
        )

        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbersEMFlux

        return questionText

    }

    fun getNumbersMagneticFlux (context: Context): QuestionFragment.CalcNumbers {

        var whichAns = Random(System.nanoTime()).nextInt(4) + 1  //returns random integer between 1 and 4
        var whichQues = Random(System.nanoTime()).nextInt(2) + 1  //returns random integer between 1 and 2

        var varValues : MutableList<Double>
        var multFactor : MutableList<Int>
        var varLabels : MutableList<String>

        multFactor = MutableList<Int>(11){0}
        varValues = MutableList<Double>(11){0.0}
        varLabels = MutableList<String>(21){""}

        var baseValueOne: Double  // flux Φ in Wb
        var baseValueTwo: Double  // field strength B in T
        var baseValueThree: Double  // area A in m^2
        var baseValueFour: Double  // angle θ in degrees

        baseValueOne = 0.0
        baseValueTwo = 0.0
        baseValueThree = 0.0
        baseValueFour = 0.0

        var temp : ModuleValues.CalcMultFactor

        // B ranges from 0.1 to 100.0 T, so it is never zero.
        baseValueTwo = (1 + Random(System.nanoTime()).nextInt(1000)) / 10.0  //for 1dp
        // A ranges from 0.1 to 10.0 m², so it is never zero.
        baseValueThree = (1 + Random(System.nanoTime()).nextInt(100)) / 10.0  //for 1dp, area, max 10m^2
        // nextInt(18) gives 0 to 17, so θ runs from 5 to 90 degrees in steps of 5.
        baseValueFour = (5 + Random(System.nanoTime()).nextInt(18)*5).toDouble()  //5 to 90 degrees in steps of 5

        baseValueTwo = roundWithLog(baseValueTwo, 2)
        baseValueThree = roundWithLog(baseValueThree, 2)
        baseValueOne = baseValueTwo * baseValueThree
        // Example: B = 2.0 T, A = 3.0 m², θ = 60° gives 6.0 × cos 60° ≈ 3.0 Wb. At θ = 90°,
        // cos(PI/2) in double is about 6e-17, not exactly 0, so the flux comes out near zero.
        baseValueOne = baseValueOne * cos(baseValueFour * PI /180.0)
        baseValueOne = roundWithLog(baseValueOne, 3)

        // Only the unknown is worked back from the rounded flux, so the answer stays consistent
        // with the given values as displayed. Case 1 needs nothing because the flux was already
        // computed from the givens.
        when (whichAns) {
            1 -> //Find flux φ
            {}
            2 -> //Find field strength B
            {baseValueTwo = baseValueOne / (baseValueThree * cos(baseValueFour * PI / 180.0))
                baseValueTwo = roundWithLog(baseValueTwo, 2)}
            3 -> //Find surface area of coil A
            {baseValueThree = baseValueOne / (baseValueTwo * cos(baseValueFour * PI / 180.0))
                baseValueThree = roundWithLog(baseValueThree, 2)}
            4 -> //Find angle theta θ
            {baseValueFour = Math.acos(baseValueOne / (baseValueTwo * baseValueThree)) * 180.0 / PI
                baseValueFour = roundWithLog(baseValueFour, 2)}
        }

        // The flux slots are 1 = Φ, 2 = B, 3 = A and 4 = θ, with each short label at the slot plus
        // ten. getQuestionMagneticFlux reads them by these indices.
        temp = calcMultFactor(baseValueOne, true)
        varValues[1] = temp.outputValue
        multFactor[1] = temp.multFactor
        varLabels[1] = moduleValues.getWeberLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getWeberLabel(context, multFactor[1]).short

        temp = calcMultFactor(baseValueTwo, true)
        varValues[2] = temp.outputValue
        multFactor[2] = temp.multFactor
        varLabels[2] = moduleValues.getTeslaLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getTeslaLabel(context, multFactor[2]).short

        temp = calcMultFactor(baseValueThree, true)
        varValues[3] = temp.outputValue
        multFactor[3] = temp.multFactor
        varLabels[3] = moduleValues.getMetresSquareLabel( context, multFactor[3]).long
        varLabels[13] = moduleValues.getMetresSquareLabel( context, multFactor[3]).short

        temp = calcMultFactor(baseValueFour, true)
        varValues[4] = temp.outputValue
        multFactor[4] = temp.multFactor
        varLabels[4] = moduleValues.getDegreesLabel(context, multFactor[4]).long
        varLabels[14] = moduleValues.getDegreesLabel(context, multFactor[4]).short

        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)

    }
}
