package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.pow
import kotlin.random.Random

class ModuleElectromag (private val moduleValues: ModuleValues) {
    fun showCalcMagneticField(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Index 0 is unused so that each mantissa slot lines up with the varValues slot of the
        // same number.
        var mantissa: MutableList<String> = mutableListOf("", "", "", "", "", "")
        // Multiplying by 10 to the multFactor gives the value back its full magnitude for the
        // worked line.
        mantissa[1] = (varValues[1] as Double * pow(10, multFactor[1] as Int)).stringify(-1)
        for (i in 2..5) {
                mantissa[i] = (varValues[i] as Double * pow(10, multFactor[i] as Int)).stringify()
        }
        print(mantissa)

        var s: String
        when (calcNumbers.whichAns) {
            3 -> {
                s = context.resources.getString(R.string.txtlblanswertypeB) + " "
                s += (varValues[1] as Double).stringify(-1) + " " + varLabels[11] + "\n"
                s += context.resources.getString(R.string.txtlblanswertypeI) + " "
                s += (varValues[2] as Double).stringify() + " " + varLabels[12] + "\n"
                s += context.resources.getString(R.string.txtlblanswertypemu0) + " "
                s += context.resources.getString(R.string.txtvalueofmu0) + "\n"
                s += context.resources.getString(R.string.emformula_text_mfld3) + "\n"
                s += context.resources.getString(R.string.txtlblanswertyper) + " "
                s += context.resources.getString(R.string.txtvalueofmu0nums) + "  / 2\u03c0 x ( "
                s += mantissa[2] + "  /  " + mantissa[1] + ")\n"
                s += context.resources.getString(R.string.txtlblanswertyper) + " "
                s += (varValues[3] as Double).stringify() + " " + varLabels[13] + "\n"
            }
            2 -> {
                s = context.resources.getString(R.string.txtlblanswertypeB) + " "
                s += (varValues[1] as Double).stringify(-1) + " " + varLabels[11] + "\n"
                s += context.resources.getString(R.string.txtlblanswertyper) + " "
                s += (varValues[3] as Double).stringify() + " " + varLabels[13] + "\n"
                s += context.resources.getString(R.string.txtlblanswertypemu0) + " "
                s += context.resources.getString(R.string.txtvalueofmu0) + "\n"
                s += context.resources.getString(R.string.emformula_text_mfld2) + "\n"
                s += context.resources.getString(R.string.txtlblanswertypeI) + " "
                s += "2\u03c0 \u00d7 ${mantissa[1]}  x  ${mantissa[3]}  /  "
                s += context.resources.getString(R.string.txtvalueofmu0nums) + "\n"
                s += context.resources.getString(R.string.txtlblanswertypeI) + " "
                s += (varValues[2] as Double).stringify() + " " + varLabels[12] + "\n"
            }
            1 -> {
                s = context.resources.getString(R.string.txtlblanswertypeI) + " "
                s += (varValues[2] as Double).stringify() + " " + varLabels[12] + "\n"
                s += context.resources.getString(R.string.txtlblanswertyper) + " "
                s += (varValues[3] as Double).stringify() + " " + varLabels[13] + "\n"
                s += context.resources.getString(R.string.txtlblanswertypemu0) + " "
                s += context.resources.getString(R.string.txtvalueofmu0) + "\n"
                s += context.resources.getString(R.string.emformula_text_mfld1) + "\n"
                s += context.resources.getString(R.string.txtlblanswertypeB) + " "
                s += context.resources.getString(R.string.txtvalueofmu0nums) + "  / 2\u03c0 x ( "
                s += mantissa[2] + "  /  " + mantissa[3] + ")\n"
                s += context.resources.getString(R.string.txtlblanswertypeB) + " "
                s += (varValues[1] as Double).stringify(-1) + " " + varLabels[11] + "\n"
            }
            else -> {
                // Any other answer number returns the bare template with its placeholders
                // unfilled.
                s = "%s %s %s\n%s %s %s\n%s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
            }
        }
        return s
    }

    fun getQuestionMagneticForceParticle(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersMagneticForceParticle(context)
        var theQuestion = QuestionFragment.QuestionText()
        print(calcNumbers.toString())
        val nWhichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        var s = ""
        // The intro is the start of the format string. Each branch appends the question sentence,
        // then passes four value/label pairs and finally the long label of the unknown, in the
        // order its placeholders expect.
        var s1 = varLabels[0] as String
        val s2: String
        var s4 = ""
        val s5: String
        when (nWhichAns) {
            1 -> {
                s1 += " ${context.resources.getString(R.string.emmagforceparticle1)} "
                s1 += context.resources.getString(R.string.calculateforceF)
                s = String.format(s1, (varValues[2] as Double).stringify(),
                        varLabels[2], (varValues[3] as Double).stringify(), varLabels[3],
                        (varValues[4] as Double).stringify(), varLabels[4],
                        (varValues[5] as Double).stringify(), varLabels[5], varLabels[1])
                s5 = context.resources.getString(R.string.txtlblanswertypeF)
                s4 = varLabels[11] as String
                s2 = (varValues[1] as Double).stringify() + " " + s4
            }
            2 -> {
                s1 += " ${context.resources.getString(R.string.emmagforceparticle2)} "
                // whichNotAns equal to 1 asks the student to verify the charge rather than
                // calculate it.
                s1 += if (calcNumbers.whichNotAns == 1)
                    context.resources.getString(R.string.verifychargeq)
                else
                    context.resources.getString(R.string.calculatechargeq)
                s = String.format(s1, (varValues[3] as Double).stringify(),
                        varLabels[3], (varValues[4] as Double).stringify(), varLabels[4],
                        (varValues[5] as Double).stringify(), varLabels[5],
                        (varValues[1] as Double).stringify(), varLabels[1], varLabels[2])
                s5 = context.resources.getString(R.string.txtlblanswertypeq)
                s4 = varLabels[12] as String
                s2 = (varValues[2] as Double).stringify() + " " + s4
            }
            3 -> {
                s1 += " ${context.resources.getString(R.string.emmagforceparticle3)} "
                s1 += "${context.resources.getString(R.string.calculatevelocityv)}"
                s = String.format(s1, (varValues[2] as Double).stringify(),
                        varLabels[2], (varValues[4] as Double).stringify(),
                        varLabels[4], (varValues[5] as Double).stringify(), varLabels[5],
                        (varValues[1] as Double).stringify(), varLabels[1], varLabels[3])
                s5 = context.resources.getString(R.string.txtlblanswertypev)
                s4 = varLabels[13] as String
                s2 = (varValues[3] as Double).stringify() + " " + s4
            }
            4 -> {
                s1 += " ${context.resources.getString(R.string.emmagforceparticle4)} "
                s1 += context.resources.getString(R.string.calculateBfieldstrB)
                s = String.format(s1, (varValues[2] as Double).stringify(),
                        varLabels[2], (varValues[3] as Double).stringify(), varLabels[3],
                        (varValues[5] as Double).stringify(), varLabels[5],
                        (varValues[1] as Double).stringify(), varLabels[1], varLabels[4])
                s5 = context.resources.getString(R.string.txtlblanswertypeB)
                s4 = varLabels[14] as String
                s2 = (varValues[4] as Double).stringify() + " " + s4
            }
            5 -> {
                s1 += " ${context.resources.getString(R.string.emmagforceparticle5)} "
                s1 += context.resources.getString(R.string.calculateangletheta)
                s = String.format(s1, (varValues[2] as Double).stringify(),
                        varLabels[2], (varValues[3] as Double).stringify(),
                        varLabels[3], (varValues[4] as Double).stringify(),
                        varLabels[4], (varValues[1] as Double).stringify(),
                        varLabels[1], varLabels[5])
                s5 = context.resources.getString(R.string.txtlblanswertypetheta)
                s4 = varLabels[15] as String
                s2 = (varValues[5] as Double).stringify() + " " + s4
            }
            else -> {
                s5 = ""
                s2 = ""
            }
        }

        // The resource name is built from the answer number, so each answer type needs a string
        // named emformula_text_mfcp plus that number; getIdentifier returns 0 when none exists,
        // and getString(0) then throws Resources.NotFoundException.
        val s3: String = context.resources.getString(
                context.resources.getIdentifier("emformula_text_mfcp$nWhichAns", "string",
                context.packageName))
        theQuestion.lblFormulaText = s3
        theQuestion.lblQuestionText = s
        theQuestion.lblAnswerCheck = s2
        theQuestion.lblAnswerType = s5
        theQuestion.lblAnswerUnits = s4
        theQuestion.calcNumbers = calcNumbers
        return theQuestion
    }

    fun getNumbersMagneticForceParticle(context: Context): QuestionFragment.CalcNumbers {
        val maxWhichAns = 5
        // Gives 1..5, one per quantity that can be the unknown.
        var whichAns = Random(System.nanoTime()).nextInt(maxWhichAns) + 1
        val maxWhichQues = 2
        val whichQues = Random(System.nanoTime()).nextInt(maxWhichQues) + 1

        val maxNVars = 11
        // Index 0 of the value lists is unused and slots 1..5 hold force, charge, speed, field and
        // angle. In varLabels, 0 is the intro, 1..5 are long unit labels and 11..15 the matching
        // short ones.
        val varValues = MutableList(maxNVars+1, { 0.0})
        val multFactor = MutableList(maxNVars+1, { 0 })
        val varLabels = MutableList(21+1, { "" })

        var maxCondition = 7
        var whichCondition = Random(System.nanoTime()).nextInt(maxCondition) + 1
        // Under condition 4 with isMilliKilo true, a second draw in 1..7 picks the object data
        // instead.
        var whichAnswer = if (whichCondition == 4
            && moduleValues.isMilliKilo() && moduleValues.isMilliKilo())
            Random(System.nanoTime()).nextInt(maxCondition) + 1 else whichCondition
        // Elements 0 and 1 are the lower and upper bounds of the charge magnitude.
        var charges = moduleValues.getEMObjData(whichAnswer)
        var minVal = charges[0]
        val maxVal = charges[1]
        val minSpeed: Int
        val maxSpeed: Int
        val angle: Int
        val minAngle: Int
        val maxAngle: Int
        minSpeed = 1
        maxSpeed = 10.0.pow(3).toInt()
        minAngle = 5
        maxAngle = 180 / minAngle - 1
        var charge: Double = roundWithLog(Random(System.nanoTime()).nextDouble()*(maxVal - minVal) + minVal, 4)
        if (whichAnswer == 1)
            charge = -charge
        if ((whichAnswer == 5 || whichAnswer == 6 || whichAnswer == 7) && moduleValues.isMilliKilo())
            charge = -charge
        // nextInt(1000) + 1 is 1..1000, so speed is 0.1..100.0 in steps of 0.1. The field strength
        // below uses the same range.
        var speed: Double = roundWithLog((Random(System.nanoTime()).nextInt(maxSpeed) + minSpeed) / 10.0, 2)
        var MagField: Double = roundWithLog((Random(System.nanoTime()).nextInt(maxSpeed) + minSpeed) / 10.0, 2)
        // maxAngle is 35, so nextInt gives 0..34 and the angle is 5..175 in steps of 5. It is
        // never 0 or 180, so sinTheta never rounds to zero and the divisions below have a non-zero
        // divisor.
        angle = Random(System.nanoTime()).nextInt(maxAngle) * minAngle + minAngle
        // Adding 180 puts theta in 185..355, which makes sinTheta negative and so flips the sign
        // of the force.
        var theta = (angle.toDouble() + if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) 180 else 0).toDouble()
        // sin is rounded to 3 decimals, e.g. 30 degrees gives 0.5 and 45 degrees gives 0.707.
        var sinTheta: Double =
                roundWithLog(kotlin.math.round(kotlin.math.sin(Math.PI*theta/180.0)*10.0.pow(3))/10.0.pow(3), 3)
        // F = q v B sin(theta); e.g. q = 1e-6, v = 10, B = 2, sinTheta = 0.5 gives 1e-5.
        var magForce = charge * speed
        magForce *= MagField
        magForce *= sinTheta
        magForce = roundWithLog(magForce, 3)
        if (magForce==0.0)
            magForce = Math.abs(magForce) // turn -0.0 into +0.0

        // The unknown is recomputed from the other rounded values, so the numbers shown agree with
        // each other after rounding. Condition 4 only ever solves for force or charge.
        val whichCalc = if (whichAnswer==4) Random(System.nanoTime()).nextInt(2)+1 else whichAns
        when (whichCalc) {
            2 -> charge = roundWithLog(magForce / (speed*MagField*sinTheta), 4)
            3 -> speed = roundWithLog(magForce / (charge*MagField*sinTheta), 2)
            4 -> MagField = roundWithLog(magForce / (charge*speed*sinTheta), 2)
            // asin returns -90 to 90 degrees, so a drawn angle above 90 comes back as its
            // supplement, e.g. 150 becomes 30.
            5 -> theta = roundWithLog(Math.asin(magForce / (charge * speed * MagField)) * 180.0 / Math.PI, 3)
            1 -> magForce = roundWithLog(charge * speed * MagField * sinTheta, 3)
        }

        var multFac = calcMultFactor(magForce, true)
        varValues[1] = multFac.outputValue
        multFactor[1] = multFac.multFactor
        varLabels[1] = "${moduleValues.getNewtonsLabel(context, multFac.multFactor).long}"
        varLabels[11] = "${moduleValues.getNewtonsLabel(context, multFac.multFactor).short}"

        // The second argument is true only for charges whose magnitude is below 1e-11.
        multFac = calcMultFactor(charge, Math.abs(charge) < pow(10, -11))
        varValues[2] = multFac.outputValue
        multFactor[2] = multFac.multFactor
        varLabels[2] = "${moduleValues.getCoulombsLabel(context, multFac.multFactor).long}"
        varLabels[12] = "${moduleValues.getCoulombsLabel(context, multFac.multFactor).short}"

        multFac = calcMultFactor(speed, true)
        varValues[3] = multFac.outputValue
        multFactor[3] = multFac.multFactor
        varLabels[3] = "${moduleValues.getMetresPerSecondLabel(context, multFac.multFactor).long}"
        varLabels[13] = "${moduleValues.getMetresPerSecondLabel(context, multFac.multFactor).short}"

        multFac = calcMultFactor(MagField, true)
        varValues[4] = multFac.outputValue
        multFactor[4] = multFac.multFactor
        varLabels[4] = "${moduleValues.getTeslaLabel(context, multFac.multFactor).long}"
        varLabels[14] = "${moduleValues.getTeslaLabel(context, multFac.multFactor).short}"

        multFac = calcMultFactor(theta, true)
        varValues[5] = multFac.outputValue
        multFactor[5] = multFac.multFactor
        varLabels[5] = "${moduleValues.getDegreesLabel(context, multFac.multFactor).long}"
        varLabels[15] = "${moduleValues.getDegreesLabel(context, multFac.multFactor).short}"

        // Condition 4 limits the unknown shown to force or charge.
        whichAns = if (whichAnswer==4) Random(System.nanoTime()).nextInt(2)+1 else whichAns
        if (whichAns == 5 && theta > 90.0) {
            val sign = if (theta < 180.0) -1 else if (theta == 180.0) 0 else 1
        }

        // The intro is keyed on the object condition, not on which quantity is the unknown.
        varLabels[0] = "${moduleValues.getEMIntro(context, whichAnswer, -1)} " +
                context.resources.getString(R.string.txtinmfield)

        // Only conditions 1 to 4 show the formula.
        val showFormula = if (whichAnswer < 5) 1 else 0
        val calcNumbers = QuestionFragment.CalcNumbers(whichAns, whichQues, showFormula,
                varValues, multFactor, varLabels)
        return calcNumbers
    }

}
