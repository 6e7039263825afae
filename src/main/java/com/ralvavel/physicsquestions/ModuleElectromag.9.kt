package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.sin
import kotlin.random.Random

/**
 * Builds induced-EMF questions and the worked answer text for electric-flux questions from the
 * CalcNumbers slots: values and long labels at 1..5, short labels at 11..15.
 */
class ModuleElectromag(private val moduleValues: ModuleValues) {
    fun showCalcElectricFlux(context: Context, calcNumbers: CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        // There are seven slots so the indices line up with varValues 1..5. Slots 0 and 6 stay
        // empty.
        val arrayList = mutableListOf("", "", "", "", "", "", "")
        // Multiplying by 10^multFactor undoes the prefix scaling, so the working line shows
        // base-unit numbers while the given and result lines show the scaled values with short
        // labels.
        arrayList.set(1, ((varValues[1] as Number).toDouble() * pow(10, (multFactor[1] as Number).toInt())).stringify())
        arrayList.set(2, ((varValues[2] as Number).toDouble() * pow(10, (multFactor[2] as Number).toInt())).stringify())
        arrayList.set(3, ((varValues[3] as Number).toDouble() * pow(10, (multFactor[3] as Number).toInt())).stringify())
        arrayList.set(4, ((varValues[4] as Number).toDouble() * pow(10, (multFactor[4] as Number).toInt())).stringify())
        arrayList.set(5, ((varValues[5] as Number).toDouble() * pow(10, (multFactor[5] as Number).toInt())).stringify())
        print(arrayList)
        val whichAns = calcNumbers.whichAns;

        // The format holds 19 %s placeholders: three given quantities, the formula line, a
        // six-part substituted working line, and the result line.
        val format = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        return when (whichAns) {
            1 -> {//flux phi
                // For flux, φ = E × A × cos θ. copyOf(19) keeps exactly one argument per
                // placeholder.
                java.lang.String.format(
                    format,
                    *arrayOf(
                        context.resources.getString(R.string.txtlblanswertypeE),
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypeA),
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypetheta),
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[14],
                        context.resources.getString(R.string.emformula_text_eflux1),
                        context.resources.getString(R.string.txtlblanswertypephi),
                        arrayList[2],
                        " × ",
                        arrayList[3],
                        " × ",
                        "cos" + arrayList[4],
                        context.resources.getString(R.string.txtlblanswertypephi),
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[11]
                    ).copyOf(19)
                )
            }
            2 -> {//field E
                // For the field, E = φ / (A × cos θ).
                java.lang.String.format(
                    format,
                    *arrayOf(
                        context.resources.getString(R.string.txtlblanswertypephi),
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeA),
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypetheta),
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[14],
                        context.resources.getString(R.string.emformula_text_eflux2),
                        context.resources.getString(R.string.txtlblanswertypeE),
                        arrayList[1],
                        " / (",
                        arrayList[3],
                        " × ",
                        "cos" + arrayList[4] + ")",
                        context.resources.getString(R.string.txtlblanswertypeE),
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[12]
                    ).copyOf(19)
                )
            }
            3 -> {//area A
                // For the area, A = φ / (E × cos θ).
                java.lang.String.format(
                    format,
                    *arrayOf(
                        context.resources.getString(R.string.txtlblanswertypephi),
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeE),
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypetheta),
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[14],
                        context.resources.getString(R.string.emformula_text_eflux3),
                        context.resources.getString(R.string.txtlblanswertypeA),
                        arrayList[1],
                        " / (",
                        arrayList[2],
                        " × ",
                        "cos" + arrayList[4] + ")",
                        context.resources.getString(R.string.txtlblanswertypeA),
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[13]
                    ).copyOf(19)
                )
            }
            4 -> {//angle theta
                // For the angle, θ = arccos(φ / (E × A)). The opening "arccos(" is joined to the
                // first operand, and both closing brackets follow the last one.
                java.lang.String.format(
                    format,
                    *arrayOf(
                        context.resources.getString(R.string.txtlblanswertypephi),
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeA),
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypeE),
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[12],
                        context.resources.getString(R.string.emformula_text_eflux4),
                        context.resources.getString(R.string.txtlblanswertypetheta),
                        "arccos(" + arrayList[1],
                        " / (",
                        arrayList[2],
                        " × ",
                        arrayList[3] + "))",
                        context.resources.getString(R.string.txtlblanswertypetheta),
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[14]
                    ).copyOf(19)
                )
            }
            else -> format
        }
    }

    fun getQuestionInducedEMF(context: Context): QuestionText {
        val calcNumbers = getNumbersInducedEMF(context)
        val questionText = QuestionText()
        val returnString = java.lang.String.valueOf(calcNumbers)
        print(returnString)
        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        var lblQuestionText: String
        var lblAnswerType: String
        var lblAnswerCheck: String
        var lblAnswerUnits: String

        when (whichAns) {
            1 -> {//eps
                // The two strings are joined with a space and share nine arguments: four value and
                // long-label pairs, then the long unit of the unknown, 1 here.
                lblQuestionText = String.format(
                    context.resources.getString(R.string.emindemf1) + " " + context.resources.getString(
                        R.string.calculateindemfeps
                    ),
                    *arrayOf(
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[2],
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[3],
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[4],
                        (varValues[5] as Number).toDouble().stringify(),
                        varLabels[5],
                        varLabels[1]
                    ).copyOf(9)
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeepsilon)
                // The answer unit is the short label of the unknown, at the unknown's index plus
                // 10.
                lblAnswerUnits = varLabels[11] as String
                lblAnswerCheck =
                    (varValues[1] as Number).toDouble().stringify() + " " + lblAnswerUnits
            }
            5 -> {//theta
                lblQuestionText = String.format(
                    context.resources.getString(R.string.emindemf5) + " " + context.resources.getString(
                        R.string.calculateangletheta
                    ),
                    *arrayOf(
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[2],
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[3],
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[4],
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[1],
                        varLabels[5]
                    ).copyOf(9)
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypetheta)
                lblAnswerUnits = varLabels[15] as String
                lblAnswerCheck =
                    (varValues[5] as Number).toDouble().stringify() + " " + lblAnswerUnits
            }
            4 -> {//B
                lblQuestionText = String.format(
                    context.resources.getString(R.string.emindemf4) + " " + context.resources.getString(
                        R.string.calculateBfieldstrB
                    ),
                    *arrayOf(
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[2],
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[3],
                        (varValues[5] as Number).toDouble().stringify(),
                        varLabels[5],
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[1],
                        varLabels[4]
                    ).copyOf(9)
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeB)
                lblAnswerUnits = varLabels[14] as String
                lblAnswerCheck =
                    (varValues[4] as Number).toDouble().stringify() + " " + lblAnswerUnits
            }
            3 -> {//v
                lblQuestionText = String.format(
                    context.resources.getString(R.string.emindemf3) + " " + context.resources.getString(
                        R.string.calculatevelocityv
                    ),
                    *arrayOf(
                        (varValues[2] as Number).toDouble().stringify(),
                        varLabels[2],
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[4],
                        (varValues[5] as Number).toDouble().stringify(),
                        varLabels[5],
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[1],
                        varLabels[3]
                    ).copyOf(9)
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                lblAnswerUnits = varLabels[13] as String
                lblAnswerCheck =
                    (varValues[3] as Number).toDouble().stringify() + " " + lblAnswerUnits
            }
            2 -> {//l
                lblQuestionText = String.format(
                    context.resources.getString(R.string.emindemf2) + " " + context.resources.getString(
                        R.string.calculatelengthlofconductor
                    ),
                    *arrayOf(
                        (varValues[3] as Number).toDouble().stringify(),
                        varLabels[3],
                        (varValues[4] as Number).toDouble().stringify(),
                        varLabels[4],
                        (varValues[5] as Number).toDouble().stringify(),
                        varLabels[5],
                        (varValues[1] as Number).toDouble().stringify(),
                        varLabels[1],
                        varLabels[2]
                    ).copyOf(9)
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypel)
                lblAnswerUnits = varLabels[12] as String
                lblAnswerCheck =
                    (varValues[2] as Number).toDouble().stringify() + " " + lblAnswerUnits
            }
            else -> {
                // Any other whichAns leaves every label empty.
                lblAnswerCheck = ""
                lblAnswerUnits = lblAnswerCheck
                lblAnswerType = lblAnswerUnits
                lblQuestionText = lblAnswerType
            }
        }
        // A string named emformula_text_indemf followed by whichAns must exist for each answer
        // type 1..5. getIdentifier returns 0 when none is found, and getString then throws
        // Resources.NotFoundException.
        val stringResourceID = context.resources.getIdentifier(
            "emformula_text_indemf$whichAns",
            "string",
            context.packageName
        )
        val lblFormulaText = context.resources.getString(stringResourceID)
        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    fun getNumbersInducedEMF(context: Context): CalcNumbers {
        // A new Random seeded from System.nanoTime() is built for every draw. whichAns is 1..5 and
        // picks the unknown quantity; whichQues is 1..2.
        val whichAns = Random(System.nanoTime()).nextInt(5) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1
        //voltage=eps, length, velocity, B-field, angle
        val varValues = ArrayList<Double>(11)
        // ArrayList(11) only reserves capacity, so the slots are filled first; without this the
        // set(index, …) calls below would throw IndexOutOfBoundsException.
        for (i in 0..10) {
            varValues.add(0.0)
        }
        val multFactor = ArrayList<Int>(11)
        for (i in 0..10) {
            multFactor.add(0)
        }
        val varLabels = ArrayList<String>(21)
        for (i in 0..20) {
            varLabels.add("")
        }
        // Length is 0.001..1.0, velocity and field are 0.1..100.0, and the angle is 5..175 in
        // steps of 5.
        val length = (Random(System.nanoTime()).nextInt(1000) + 1).toDouble() / 1000
        val velocity = (Random(System.nanoTime()).nextInt(1000) + 1).toDouble() / 10
        val field = (Random(System.nanoTime()).nextInt(1000) + 1).toDouble() / 10
        var angle = (Random(System.nanoTime()).nextInt(35) * 5 + 5).toDouble()
        // When isMilliKilo() is true the angle moves to 185..355, so its sine and the resulting
        // voltage become negative.
        if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) {
            angle += 180
        }
        val anglePi = angle * PI
        // Multiplying by PI here and dividing by 180 converts degrees to radians. The sine is
        // rounded to three decimals, so 30 gives 0.5.
        val angleSin = Math.rint(sin(anglePi / 180.0) * 1000) / 1000
        var lengthRounded = roundWithLog(length, 2)
        var velocityRounded = roundWithLog(velocity, 2)
        var fieldRounded = roundWithLog(field, 2)
        val angleSinRounded = roundWithLog(angleSin, 3)
        // Example: length 0.5, velocity 20 and field 2 give lengthVelocity 10 and
        // lengthVelocityField 20; at 30 degrees the voltage is 0.5 × 20 = 10 before roundWithLog.
        val lengthVelocity = lengthRounded * velocityRounded
        val lengthVelocityField = lengthVelocity * fieldRounded
        var voltage = roundWithLog(angleSinRounded * lengthVelocityField, 3)
        // recompute the unknown quantity from the others
        when (whichAns) {
            // For the voltage the exact sine is used rather than angleSinRounded.
            1 -> voltage = roundWithLog(sin(anglePi / 180) * lengthVelocityField, 3)
            // Recomputing the unknown from the rounded voltage keeps the shown values consistent
            // with the formula after rounding.
            2 -> lengthRounded = roundWithLog(voltage / (velocityRounded * fieldRounded * sin(anglePi / 180)), 2)
            3 -> velocityRounded = roundWithLog(voltage / (lengthRounded * fieldRounded * sin(anglePi / 180)), 2)
            4 -> fieldRounded = roundWithLog(voltage / (lengthVelocity * sin(anglePi / 180)), 2)
            // asin returns -90..90 degrees, so a drawn angle of 150 is stored as 30 and 210 as
            // -30. The sine is the same, so the voltage still matches.
            5 -> angle = roundWithLog(asin(voltage / lengthVelocityField) * 180 / PI, 2)
        }

        // Each quantity is stored as the value scaled by calcMultFactor, and its labels use the
        // same multFactor so the unit prefix matches the number. Slots 1..5 hold voltage, length,
        // velocity, field and angle; long labels sit at 1..5 and short labels at 11..15.
        var factor = calcMultFactor(voltage, true)
        varValues.set(1, factor.outputValue)
        multFactor.set(1, factor.multFactor)
        varLabels.set(1, moduleValues.getVoltsLabel(context, factor.multFactor).long)
        varLabels.set(11, moduleValues.getVoltsLabel(context, factor.multFactor).short)
        factor = calcMultFactor(lengthRounded, true)
        varValues.set(2, factor.outputValue)
        multFactor.set(2, factor.multFactor)
        varLabels.set(2, moduleValues.getMetresLabel(context, factor.multFactor).long)
        varLabels.set(12, moduleValues.getMetresLabel(context, factor.multFactor).short)
        factor = calcMultFactor(velocityRounded, true)
        varValues.set(3, factor.outputValue)
        multFactor.set(3, factor.multFactor)
        varLabels.set(3, moduleValues.getMetresPerSecondLabel(context, factor.multFactor).long)
        varLabels.set(13, moduleValues.getMetresPerSecondLabel(context, factor.multFactor).short)
        factor = calcMultFactor(fieldRounded, true)
        varValues.set(4, factor.outputValue)
        multFactor.set(4, factor.multFactor)
        varLabels.set(4, moduleValues.getTeslaLabel(context, factor.multFactor).long)
        varLabels.set( 14, moduleValues.getTeslaLabel(context, factor.multFactor).short)
        factor = calcMultFactor(angle, true)
        varValues.set(5, factor.outputValue)
        multFactor.set(5, factor.multFactor)
        varLabels.set(5, moduleValues.getDegreesLabel(context, factor.multFactor).long)
        varLabels.set(15, moduleValues.getDegreesLabel(context, factor.multFactor).short)

        if (whichAns == 5 && angle > 90.0) {
            val angleCompare = angle.compareTo(180.0)
        }
        return CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)
    }
}
