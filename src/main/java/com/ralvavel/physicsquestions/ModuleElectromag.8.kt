package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.cos
import kotlin.random.Random

class ModuleElectromag (private val moduleValues: ModuleValues) {
    fun showCalcMagneticFlux(context : Context, calcNumbers : QuestionFragment.CalcNumbers) : String {
        val lblQuestionText: String

        val whichAns: Int = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Indices match the varValues slots. Slots 0 and 6 stay empty.
        val mult = mutableListOf("", "", "", "", "", "", "")

        // Each working value is the displayed value for the same slot, scaled by pow(10,
        // multFactor).
        mult[1] = stringify(varValues[1] * pow(10, multFactor[1]))
        mult[2] = stringify(varValues[2] * pow(10, multFactor[2]))
        mult[3] = stringify(varValues[3] * pow(10, multFactor[3]))
        mult[4] = stringify(varValues[4] * pow(10, multFactor[4]))
        mult[5] = stringify(varValues[5] * pow(10, multFactor[5]))

        print (mult)

        // Output lines are the three givens with short units, the formula line, the working line
        // for the unknown, then the answer. Cases 2 and 3 divide by the product of the other two,
        // and case 4 wraps the quotient in arccos.
        when (whichAns) {
            1 -> {
                lblQuestionText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeB),
                    stringify(varValues[2]), varLabels[12], context.resources.getString(R.string.txtlblanswertypeA), stringify(varValues[3]), varLabels[13], context.resources.getString(R.string.txtlblanswertypetheta), stringify(varValues[4]),
                    varLabels[14], context.resources.getString(R.string.emformula_text_mflux1),context.resources.getString(R.string.txtlblanswertypephi),
                    mult[2], " × ", mult[3], " × ", "cos" + mult[4], context.resources.getString(R.string.txtlblanswertypephi),
                    stringify(varValues[1]), varLabels[11])
            }
            2 -> {
                lblQuestionText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypephi),
                    stringify(varValues[1]), varLabels[11], context.resources.getString(R.string.txtlblanswertypeA), stringify(varValues[3]), varLabels[13], context.resources.getString(R.string.txtlblanswertypetheta), stringify(varValues[4]),
                    varLabels[14], context.resources.getString(R.string.emformula_text_mflux2), context.resources.getString(R.string.txtlblanswertypeB),
                    mult[1], " / (", mult[3], " × ", "cos" + mult[4] + ")",
                    context.resources.getString(R.string.txtlblanswertypeB), stringify(varValues[2]), varLabels[12])
            }
            3 -> {
                lblQuestionText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypephi),
                    stringify(varValues[1]), varLabels[11], context.resources.getString(R.string.txtlblanswertypeB), stringify(varValues[2]), varLabels[12], context.resources.getString(R.string.txtlblanswertypetheta), stringify(varValues[4]),
                    varLabels[14], context.resources.getString(R.string.emformula_text_mflux3), context.resources.getString(R.string.txtlblanswertypeA),
                    mult[1], " / (", mult[2], " × ", "cos" + mult[4] + ")",
                    context.resources.getString(R.string.txtlblanswertypeA), stringify(varValues[3]), varLabels[13])
            }
            4 -> {
                lblQuestionText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypephi),
                    stringify(varValues[1]), varLabels[11], context.resources.getString(R.string.txtlblanswertypeA), stringify(varValues[3]), varLabels[13], context.resources.getString(R.string.txtlblanswertypeB), stringify(varValues[2]),
                    varLabels[12], context.resources.getString(R.string.emformula_text_mflux4), context.resources.getString(R.string.txtlblanswertypetheta),
                    "arccos(" + mult[1], " / (", mult[2], " × ", mult[3] + "))",
                    context.resources.getString(R.string.txtlblanswertypetheta), stringify(varValues[4]), varLabels[14])
            }
            else -> {
                // Any other whichAns returns the template with its placeholders unfilled.
                lblQuestionText = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
            }
        }

        return lblQuestionText
    }

    fun getQuestionElectricFlux(context : Context) : QuestionFragment.QuestionText {

        val calcQuestionTexts = QuestionFragment.QuestionText()

        var lblQuestionText : String

        var lblAnswerCheck : String
        var lblAnswerType : String
        var lblAnswerUnits : String

        val calcNumbers = getNumbersElectricFlux(context)
        var displayValues = calcNumbers.toString()

        print (displayValues)

        var whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        var varValues = calcNumbers.varValues
        var multFactor = calcNumbers.multFactor
        var varLabels = calcNumbers.varLabels

        when (whichAns) {
            1 -> {
                lblQuestionText = context.resources.getString(R.string.emelecflux1) + " " + context.resources.getString(R.string.calculatefluxphithroughsurface)

                // Fills the placeholders of the joined resource text with the three known values
                // and their long units, then the long unit the answer is expected in.
                lblQuestionText = String.format (lblQuestionText,
                    stringify(varValues[3]), varLabels[3], stringify(varValues[2]), varLabels[2], stringify(varValues[4]), varLabels[4], varLabels[1])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypephi)
                lblAnswerUnits = varLabels[11]
                // The expected answer pairs the unknown's value with its short unit label from the
                // slot plus 10.
                lblAnswerCheck = stringify(varValues[1]) + " " + lblAnswerUnits
            }
            2 -> {
                lblQuestionText = context.resources.getString(R.string.emelecflux2) + " " + context.resources.getString(R.string.calculateEfieldstrE)

                lblQuestionText = String.format (lblQuestionText,
                    stringify(varValues[3]), varLabels[3], stringify(varValues[4]), varLabels[4], stringify(varValues[1]), varLabels[1], varLabels[2])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeE)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = stringify(varValues[2]) + " " + lblAnswerUnits
            }
            3 -> {

                lblQuestionText = context.resources.getString(R.string.emelecflux3) + " " + context.resources.getString(R.string.calculatesurfaceareaA)

                lblQuestionText = String.format (lblQuestionText,
                    stringify(varValues[4]), varLabels[4], stringify(varValues[1]), varLabels[1], stringify(varValues[2]), varLabels[2], varLabels[3])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeA)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = stringify(varValues[3]) + " " + lblAnswerUnits

            }
            4 -> {

                lblQuestionText = context.resources.getString(R.string.emelecflux4) + " " + context.resources.getString(R.string.calculateanglethetatofield)

                lblQuestionText = String.format (lblQuestionText,
                    stringify(varValues[3]), varLabels[3], stringify(varValues[2]), varLabels[2], stringify(varValues[1]), varLabels[1], varLabels[4])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypetheta)
                lblAnswerUnits = varLabels[14]
                lblAnswerCheck = stringify(varValues[4]) + " " + lblAnswerUnits
            }
            else -> {
                lblQuestionText = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
                lblAnswerCheck = ""
            }
        }

        // The formula text is looked up by name, emformula_text_eflux1 to emformula_text_eflux4.
        // Any whichAns outside 1 to 4 gives id 0, and getString then throws.
        val resId = context.resources.getIdentifier("emformula_text_eflux$whichAns", "string", context.packageName)

        val lblFormulaText : String
        lblFormulaText = context.resources.getString(resId)

        calcQuestionTexts.lblFormulaText = lblFormulaText
        calcQuestionTexts.lblQuestionText = lblQuestionText
        calcQuestionTexts.lblAnswerCheck = lblAnswerCheck
        calcQuestionTexts.lblAnswerType = lblAnswerType
        calcQuestionTexts.lblAnswerUnits = lblAnswerUnits
        calcQuestionTexts.calcNumbers = calcNumbers

        return calcQuestionTexts
    }

    fun getNumbersElectricFlux(context : Context) : QuestionFragment.CalcNumbers {
        // whichAns picks the unknown and is always 1 to 4: 1 is phi, 2 the field, 3 the area and 4
        // theta. whichQues is 1 or 2.
        val whichAns : Int = Random(System.nanoTime()).nextInt(4) + 1
        val whichQues : Int = Random(System.nanoTime()).nextInt(2) + 1

        // The lists are pre-filled so that slots can be set by index. Index 0 and any unused slots
        // keep their zero or empty defaults.
        val outputValue = ArrayList<Double>(11)
        for (i in 0 until 11) {
            outputValue.add(0.0)
        }

        val multFactor = ArrayList<Int>(11)
        for (i in 0 until 11) {
            multFactor.add(0)
        }

        val varLabels = ArrayList<String>(21)

        for (i in 0 until 21) {
            varLabels.add("")
        }

        // B runs from 0.1 to 100.0 and the area from 0.1 to 10.0, both in steps of 0.1, so neither
        // is ever zero.
        val randomB = (Random(System.nanoTime()).nextInt(1000) + 1) / 10.0
        val randomArea = (Random(System.nanoTime()).nextInt(100) + 1) / 10.0

        // theta is a multiple of 5 from 5 to 90 degrees.
        var theta = ((Random(System.nanoTime()).nextInt(18)) * 5.0) + 5.0

        var B = roundWithLog(randomB, 2)
        var Area = roundWithLog(randomArea, 2)
        // phi is computed from the drawn B, Area and theta before the branch, so cases 2 to 4 can
        // derive their unknown back from the rounded phi. For example, B 2.0, Area 3.0 and theta
        // 60 give phi 3.0.
        var phi = Area * B
        phi *= cos(theta * PI / 180.0)
        phi = roundWithLog(phi, 3)

        when (whichAns) {
            1 -> {
                phi =  Area * B
                phi *= cos(theta * PI / 180.0)
                phi = roundWithLog(phi, 3)
            }
            2 -> {
                // B is re-derived from the rounded phi, so the values shown as givens are
                // consistent with phi rather than with the raw draw.
                B = roundWithLog((phi / (Area * cos(theta * PI / 180.0))), 2)
            }
            3 -> {
                Area = roundWithLog((phi / (B * cos(theta * PI / 180.0))), 2)
            }
            4 -> {
                // Recovers theta in degrees from the rounded phi. With the example above, acos(3.0
                // / 6.0) gives 60 degrees.
                theta = roundWithLog((acos(phi/ (B * Area)) * 180 / PI), 2)
            }
        }

        // Slot layout read by the question builders: 1 is phi, 2 the field, 3 the area and 4
        // theta. Long unit labels go in the slot itself and short ones in the slot plus 10.
        var calcMultFactor = calcMultFactor(phi, true)
        outputValue[1] = calcMultFactor.outputValue
        multFactor[1] = calcMultFactor.multFactor

        varLabels[1] = moduleValues.getVoltmetresLabel(context,  calcMultFactor.multFactor).long
        varLabels[11] = moduleValues.getVoltmetresLabel(context,  calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(B, true)
        outputValue[2] = calcMultFactor.outputValue
        multFactor[2] = calcMultFactor.multFactor

        varLabels[2] = moduleValues.getVoltspermetreLabel(context,  calcMultFactor.multFactor).long
        varLabels[12] = moduleValues.getVoltspermetreLabel(context,  calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(Area, true)
        outputValue[3] = calcMultFactor.outputValue
        multFactor[3] = calcMultFactor.multFactor

        varLabels[3] = moduleValues.getMetresSquareLabel(context,  calcMultFactor.multFactor).long
        varLabels[13] = moduleValues.getMetresSquareLabel(context,  calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(theta, true)
        outputValue[4] = calcMultFactor.outputValue
        multFactor[4] = calcMultFactor.multFactor

        varLabels[4] = moduleValues.getDegreesLabel(context,  calcMultFactor.multFactor).long
        varLabels[14] = moduleValues.getDegreesLabel(context,  calcMultFactor.multFactor).short

        return QuestionFragment.CalcNumbers (whichAns, whichQues, 0, outputValue, multFactor, varLabels)
    }

}
