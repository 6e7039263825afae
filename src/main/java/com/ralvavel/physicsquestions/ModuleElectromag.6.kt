package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.round
import kotlin.math.sin
import kotlin.random.Random

class ModuleElectromag(private val moduleValues: ModuleValues) {

    /**MAGNETIC FORCE ON A CURRENT CARRYING CONDUCTOR (F = BIl sin θ)
     */
    fun getNumbersMagneticForceConductor (context: Context) : QuestionFragment.CalcNumbers {

        //these five variables are re-assigned in the looping below
        var resf : Double = 0.0 //force
        var resI : Double = 0.0 //current
        var resl : Double = 0.0 //length
        var resB : Double = 0.0 //magnetic flux density
        var resTheta : Double = 0.0

        //index 0 = [no display], 1 = F, 2 = I, 3 = l, 4 = B, 5 = theta; labels 11 to 15 hold the short labels
        //the following lines give the lists default values so that highlighted variables can override them
        val varValues = MutableList(11) { 0.0 }
        // All three lists share one index layout: 1 to 5 are F, I, l, B and theta. The short label
        // for index n sits at n + 10, so varLabels needs at least 16 entries.
        val multFactor = MutableList(11) { 0 }
        val varLabels = MutableList(21) { "" }

        //counters for the looping setup
        var whichAns = 0
        var whichQues = 0
        var foundNaN = true
        do {
            // Every draw builds a new generator seeded from System.nanoTime(). All five values are
            // redrawn on each pass of the loop.
            whichAns = Random(System.nanoTime()).nextInt(5) + 1 //chooses a random structure for the answer
            whichQues = Random(System.nanoTime()).nextInt(2) + 1 //chooses a random structure for the question
            // nextInt(2000) gives 0 to 1999. Adding 1 and dividing by 10 gives 0.1 to 200.0, so
            // the current is never zero in the divisions below.
            resI = roundWithLog((Random(System.nanoTime()).nextInt(2000) + 1) / 10.0, 2) //from 0.1 to 200 in steps of 0.1
            // nextDouble() lies in [0, 1). Multiplying by 1000, adding 1 and dividing by 1000
            // gives [0.001, 1.001), so the length is never zero.
            resl = roundWithLog((Random(System.nanoTime()).nextDouble() * 1000.0 + 1) / 1000.0, 2) //from 0.001 to about 1
            resB = roundWithLog((Random(System.nanoTime()).nextInt(1000) + 1) / 10.0, 2) //from 0.1 to 100 in steps of 0.1
            // nextInt(35) gives 0 to 34. Multiplying by 5 and adding 5 gives 5, 10, ... 175.
            resTheta = (Random(System.nanoTime()).nextInt(35) * 5 + 5).toDouble() //step in fives from 5 to 175
            // When isMilliKilo() is true, theta is moved into 185 to 355 degrees. Sine is negative
            // there, so the force and the values derived from it take a negative sign.
            if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) {
                resTheta += 180.0 //gives theta from 185 to 355 degrees in multiples of 5
            }
            // Rounding to three places keeps the shown working consistent. For example, theta = 45
            // gives 0.70710..., which is used as 0.707. No step here is 0, 180 or 360, so sinTheta
            // is never zero as a divisor.
            val sinTheta = roundWithLog(round(sin(resTheta * PI / 180.0) * 1000.0) / 1000.0, 3) //rounds sin(θ) to three decimal places

            //calculates the required force
            resf = roundWithLog(resI * resl * resB * sinTheta, 3)

            //calculates required variable from the theoretical basis
            when (whichAns) {
                1 -> resf = roundWithLog(resI * resl * resB * sinTheta, 3)
                2 -> resI = roundWithLog(resf / (resl * resB * sinTheta), 2)
                3 -> resl = roundWithLog(resf / (resI * resB * sinTheta), 2)
                4 -> resB = roundWithLog(resf / (resI * resl * sinTheta), 2)
                // asin only returns -90 to 90 degrees, so an obtuse drawn angle comes back as its
                // acute partner. For example, a drawn 150 gives sin 0.5, and that answers as 30.
                5 -> resTheta =
                    roundWithLog(asin(resf / (resI * resl * resB)) * 180.0 / PI, 3)
            }

            //repeat while any value is not a number (e.g. asin outside of -1 to 1)
            if (resf.isNaN() || resI.isNaN() || resl.isNaN() || resB.isNaN() || resTheta.isNaN()) {
                foundNaN = true
            } else {
                foundNaN = false
            }
        } while (foundNaN)

        //scale resf into its multiplication factor and fetch its labels
        val forceFactor = calcMultFactor(resf, true)
        varValues[1] = forceFactor.outputValue
        multFactor[1] = forceFactor.multFactor
        varLabels[1] = moduleValues.getNewtonsLabel(context, forceFactor.multFactor).long
        varLabels[11] = moduleValues.getNewtonsLabel(context, forceFactor.multFactor).short

        //scale resI into its multiplication factor and fetch its labels
        val currentFactor = calcMultFactor(resI, true)
        varValues[2] = currentFactor.outputValue
        multFactor[2] = currentFactor.multFactor
        varLabels[2] = moduleValues.getAmpsLabel(context, currentFactor.multFactor).long
        varLabels[12] = moduleValues.getAmpsLabel(context, currentFactor.multFactor).short

        //scale resl into its multiplication factor and fetch its labels
        val lengthFactor = calcMultFactor(resl, true)
        varValues[3] = lengthFactor.outputValue
        multFactor[3] = lengthFactor.multFactor
        varLabels[3] = moduleValues.getMetresLabel(context, lengthFactor.multFactor).long
        varLabels[13] = moduleValues.getMetresLabel(context, lengthFactor.multFactor).short

        //scale resB into its multiplication factor and fetch its labels
        val fluxFactor = calcMultFactor(resB, true)
        varValues[4] = fluxFactor.outputValue
        multFactor[4] = fluxFactor.multFactor
        varLabels[4] = moduleValues.getTeslaLabel(context, fluxFactor.multFactor).long
        varLabels[14] = moduleValues.getTeslaLabel(context, fluxFactor.multFactor).short

        //scale resTheta into its multiplication factor and fetch its labels
        val thetaFactor = calcMultFactor(resTheta, true)
        varValues[5] = thetaFactor.outputValue
        multFactor[5] = thetaFactor.multFactor
        varLabels[5] = moduleValues.getDegreesLabel(context, thetaFactor.multFactor).long
        varLabels[15] = moduleValues.getDegreesLabel(context, thetaFactor.multFactor).short

        //compares an obtuse theta answer against 180º; the result is not used further
        if (whichAns == 5 && resTheta > 90.0) {
            val resThetaMilli = resTheta
            val btwFact = if (resThetaMilli < 180.0) { -1 } else if (resThetaMilli == 180.0) { 0 } else { 1 }
        }

        // This packs the answer and question choices, a fixed 0, and the three lists, in the same
        // index layout as above.
        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)
    }

    fun showCalcMagneticForceConductor (context: Context, calcNumbers: QuestionFragment.CalcNumbers) : String {

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        // Branches 1 to 5 overwrite this text. For any other whichAns, the raw template is
        // returned unformatted.
        var outputText = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n"

        //values scaled back by their multiplication factors for display
        var displayVal = MutableList(7) { "" }
        // The working line shows values multiplied back by 10^multFactor. The surrounding lines
        // show the scaled value next to its prefixed unit. Indices 0 and 6 stay empty.
        displayVal[1] = (varValues[1] * pow(10, multFactor[1])).stringify()
        displayVal[2] = (varValues[2] * pow(10, multFactor[2])).stringify()
        displayVal[3] = (varValues[3] * pow(10, multFactor[3])).stringify()
        displayVal[4] = (varValues[4] * pow(10, multFactor[4])).stringify()
        displayVal[5] = (varValues[5] * pow(10, multFactor[5])).stringify()

        print(displayVal)

        when (calcNumbers.whichAns) {
            //answer is the force F
            1 -> {
                // The template has 24 placeholders: four given lines of three, the formula line,
                // eight working pieces and the answer line of three. Arguments must stay in that
                // order and count in every branch.
                outputText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    //Answer details
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[3].stringify(),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    varValues[4].stringify(),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    varValues[5].stringify(),
                    varLabels[15],
                    //Theoretical basis
                    context.resources.getString(R.string.emformula_text_mfcon1),
                    context.resources.getString(R.string.txtlblanswertypeF),
                    displayVal[2],
                    " × ",
                    displayVal[3],
                    " × ",
                    displayVal[4],
                    " × sin",
                    displayVal[5],
                    context.resources.getString(R.string.txtlblanswertypeF),
                    varValues[1].stringify(),
                    varLabels[11]
                )
            }
            //answer is the current I
            2 -> {
                outputText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    //Answer details
                    context.resources.getString(R.string.txtlblanswertypeF),
                    varValues[1].stringify(),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[3].stringify(),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    varValues[4].stringify(),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    varValues[5].stringify(),
                    varLabels[15],
                    //Theoretical basis
                    context.resources.getString(R.string.emformula_text_mfcon2),
                    context.resources.getString(R.string.txtlblanswertypeI),
                    displayVal[1],
                    " / (",
                    displayVal[3],
                    " × ",
                    displayVal[4],
                    " × sin",
                    displayVal[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(),
                    varLabels[12]
                )
            }
            //answer is the length l
            3 -> {
                outputText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    //Answer details
                    context.resources.getString(R.string.txtlblanswertypeF),
                    varValues[1].stringify(),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    varValues[4].stringify(),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    varValues[5].stringify(),
                    varLabels[15],
                    //Theoretical basis
                    context.resources.getString(R.string.emformula_text_mfcon3),
                    context.resources.getString(R.string.txtlblanswertypel),
                    displayVal[1],
                    " / (",
                    displayVal[2],
                    " × ",
                    displayVal[4],
                    " × sin",
                    displayVal[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[3].stringify(),
                    varLabels[13]
                )
            }
            //answer is the magnetic flux density B
            4 -> {
                outputText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    //Answer details
                    context.resources.getString(R.string.txtlblanswertypeF),
                    varValues[1].stringify(),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[3].stringify(),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    varValues[5].stringify(),
                    varLabels[15],
                    //Theoretical basis
                    context.resources.getString(R.string.emformula_text_mfcon4),
                    context.resources.getString(R.string.txtlblanswertypeB),
                    displayVal[1],
                    " / (",
                    displayVal[2],
                    " × ",
                    displayVal[3],
                    " × sin",
                    displayVal[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypeB),
                    varValues[4].stringify(),
                    varLabels[14]
                )
            }
            //answer is the angle theta
            5 -> {
                // For the angle, the working wraps the whole ratio in arcsin(...). The closing
                // brackets are attached to the last value so the placeholder count stays at 24.
                outputText = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    //Answer details
                    context.resources.getString(R.string.txtlblanswertypeF),
                    varValues[1].stringify(),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeI),
                    varValues[2].stringify(),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[3].stringify(),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    varValues[4].stringify(),
                    varLabels[14],
                    //Theoretical basis
                    context.resources.getString(R.string.emformula_text_mfcon5),
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    "arcsin(" + displayVal[1],
                    " / (",
                    displayVal[2],
                    " × ",
                    displayVal[3],
                    " × ",
                    displayVal[4] + "))",
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    varValues[5].stringify(),
                    varLabels[15]
                )
            }

        }
        return outputText
    }

    /**TORQUE
     */
    fun getQuestionTorque (context: Context) : QuestionFragment.QuestionText {

        // fetch the calculated numbers ready to make question and answer
        val calcNumbers = getNumbersTorque(context)
        val questionText = QuestionFragment.QuestionText()
        print(calcNumbers.toString())

        //define labels
        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        //Question Details
        var lblAnswerStart: String
        // These are declared without values. Every branch of the when below, including else, must
        // assign all five.
        var lblQuestion: String
        var lblAnswerExpected: String
        var lblAnswerUnits: String
        var lblAnswerCheck: String

        when (whichAns) {
            //answer is the torque tau
            1 -> {
                lblAnswerStart = context.resources.getString(R.string.emtorque1) + " " +
                                 context.resources.getString(R.string.calculatetorquetau)
                // The combined resource text is itself the format string. The order of arguments
                // differs per case and must match the placeholders in that string resource.
                lblQuestion = String.format(
                    lblAnswerStart,
                    //Question details
                    varValues[3].stringify(),
                    varLabels[3],
                    varValues[2].stringify(),
                    varLabels[2],
                    varLabels[1]
                )
                lblAnswerExpected = context.resources.getString(R.string.txtlblanswertypetau)
                // The answer unit uses the short label, found at index 10 above the answer's value
                // index.
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = varValues[1].stringify() + " " + lblAnswerUnits
            }
            //answer is the radius r
            2 -> {
                lblAnswerStart = context.resources.getString(R.string.emtorque2) + " " +
                                 context.resources.getString(R.string.calculateradiusrofcoil)
                lblQuestion = String.format(
                    lblAnswerStart,
                    //Question details
                    varValues[2].stringify(),
                    varLabels[2],
                    varValues[1].stringify(),
                    varLabels[1],
                    varLabels[3]
                )
                lblAnswerExpected = context.resources.getString(R.string.txtlblanswertyper)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = varValues[3].stringify() + " " + lblAnswerUnits
            }
            //answer is the force F
            3 -> {
                lblAnswerStart = context.resources.getString(R.string.emtorque3) + " " +
                                 context.resources.getString(R.string.calculateforceF)
                lblQuestion = String.format(
                    lblAnswerStart,
                    //Question details
                    varValues[3].stringify(),
                    varLabels[3],
                    varValues[1].stringify(),
                    varLabels[1],
                    varLabels[2]
                )
                lblAnswerExpected = context.resources.getString(R.string.txtlblanswertypeF)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = varValues[2].stringify() + " " + lblAnswerUnits
            }
            //any other answer structure gives empty texts
            else -> {
                lblAnswerStart = ""
                lblQuestion = ""
                lblAnswerExpected = ""
                lblAnswerUnits = ""
                lblAnswerCheck = ""
            }
        }

        //set the theoretical formula identifier for the question
        val thisFormula = context.resources.getString(context.resources.getIdentifier("emformula_text_torq"+whichAns, "string", context.packageName))

        //send the question details to the functions processing the data
        questionText.lblFormulaText = thisFormula
        questionText.lblQuestionText = lblQuestion
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerExpected
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

}
