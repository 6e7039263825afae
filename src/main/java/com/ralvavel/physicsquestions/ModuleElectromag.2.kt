package com.ralvavel.physicsquestions

import android.app.Activity
import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

// Builds the question text for electric field problems and generates the random numbers that the question uses.
class ModuleElectromag(private val dbHelper: DatabaseHelper, private val logcat:LogCat, private val mainactivity: Activity) {
    private val moduleValues = ModuleValues(dbHelper, logcat)

    // Electric Field
  // whichQues=1: whichAns=1: E = F/q, 2: F = qE, 3: q = F/E
    // whichQues=2: whichAns=1: E = V/d, 2: V = Ed, 3: d = V/E
    fun getQuestionElectricField(context: Context):QuestionFragment.QuestionText {
        val calcNumbers = getNumbersElectricField(context)
        val details = QuestionFragment.QuestionText()

        System.out.print(calcNumbers.toString()) // LOGCAT

        // Retrieve the values from the generated question numbers
        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val rndNumbers = calcNumbers.varValues
        val rndMltFctrs = calcNumbers.multFactor
        val rndLabels = calcNumbers.varLabels
        // Slot 0 is filled last in getNumbersElectricField and already ends with the field phrase.
        val intro = (rndLabels[0] as String)
        // Populate the form with the question number and answer information
        var answercheck = ""
        var questiontext = ""
        var answertype = ""

        var answerunit = ""
        when (whichQues) {
            1 ->  {
                when (whichAns) {
                1 -> { // Efield
                    questiontext = intro + " " + context.resources.getString(R.string.emEfield1) + "\n\n" +
                            context.resources.getString(R.string.calculateEfieldstrE) + "\n"
                    // The format arguments are the two known values, each followed by its long
                    // unit, then the long unit of the unknown. Here force and charge are given and
                    // the field unit is asked for.
                    questiontext = String.format(questiontext,stringify(rndNumbers[2] as Double), rndLabels[2],
                            stringify(rndNumbers[3] as Double), rndLabels[3], rndLabels[1])
                    answertype = context.resources.getString(R.string.txtlblanswertypeE)
                    answerunit = rndLabels[11] as String
                    // The answer check is the formatted value, a space, then the short unit from
                    // slots 11 to 15.
                    answercheck = stringify(rndNumbers[1] as Double) + " " + answerunit
                }
                2 -> {  // Force
                    questiontext = intro + " " + context.resources.getString(R.string.emEfield2) + "\n\n" +
                            context.resources.getString(R.string.calculateforceF) + "\n"
                    questiontext = String.format(questiontext,stringify(rndNumbers[3] as Double), rndLabels[3],
                            stringify(rndNumbers[1] as Double), rndLabels[1], rndLabels[2])
                    answertype = context.resources.getString(R.string.txtlblanswertypeF)
                    answerunit = rndLabels[12] as String
                    answercheck = stringify(rndNumbers[2] as Double) + " " + answerunit
                }
                3 -> {  // charge
                    questiontext = intro + " " + context.resources.getString(R.string.emEfield3) + "\n\n" +
                            context.resources.getString(if (calcNumbers.whichNotAns == 1) R.string.verifychargeq else R.string.calculatechargeq) + "\n"
                    questiontext = String.format(questiontext,stringify(rndNumbers[2] as Double), rndLabels[2],
                            stringify(rndNumbers[1] as Double), rndLabels[1], rndLabels[3])
                    answertype = context.resources.getString(R.string.txtlblanswertypeq)
                    answerunit = rndLabels[13] as String
                    answercheck = stringify(rndNumbers[3] as Double) + " " + answerunit
                }
            }
                // The resource name is built from whichAns, so the first question uses
                // emformula_text_efld1 to 3. A missing name makes getIdentifier return 0 and
                // getString throw.
                details.lblFormulaText = context.resources.getString(context.resources.getIdentifier(
                    "emformula_text_efld${whichAns}", "string",context.getPackageName()))
            }
            2 ->  {
                when (whichAns) {
                    1 -> { // Efield
                        questiontext = intro + " " + context.resources.getString(R.string.emEfield4) + "\n\n" +
                                context.resources.getString(R.string.calculateEfieldstrE) + "\n"
                        questiontext = String.format(questiontext,stringify(rndNumbers[4] as Double), rndLabels[4],
                            stringify(rndNumbers[5] as Double), rndLabels[5], rndLabels[1])
                        answertype = context.resources.getString(R.string.txtlblanswertypeE)
                        answerunit = rndLabels[11] as String
                        answercheck = stringify(rndNumbers[1] as Double) + " " + answerunit
                    }
                    2 -> {  // voltage
                        questiontext = intro + " " + context.resources.getString(R.string.emEfield5) + "\n\n" +
                                context.resources.getString(R.string.calculatevoltagediffVacrossfield) + "\n"
                        questiontext = String.format(questiontext,stringify(rndNumbers[1] as Double), rndLabels[1],
                            stringify(rndNumbers[5] as Double), rndLabels[5], rndLabels[4])
                        answertype = context.resources.getString(R.string.txtlblanswertypeV)
                        answerunit = rndLabels[14] as String
                        answercheck = stringify(rndNumbers[4] as Double) + " " + answerunit
                    }
                    3 -> { // Distance between plates
                        questiontext = intro + " " + context.resources.getString(R.string.emEfield6) +"\n\n" +
                                context.resources.getString(R.string.calculatedistanced) + "\n"
                        questiontext = String.format(questiontext,stringify(rndNumbers[1] as Double), rndLabels[1],
                                stringify(rndNumbers[4] as Double), rndLabels[4], rndLabels[5])
                        answertype = context.resources.getString(R.string.txtlblanswertyped)
                        answerunit = rndLabels[15] as String
                        answercheck = stringify(rndNumbers[5] as Double) + " " + answerunit
                    }
                }
            // The offset of 3 moves the plate question to efld4 to 6, e.g. whichAns 2 gives
            // emformula_text_efld5.
            details.lblFormulaText = context.resources.getString(context.resources.getIdentifier(
                "emformula_text_efld${(whichAns+3)}", "string",context.getPackageName()))
            }
            else -> {
                questiontext = ""
                answercheck = ""
                answertype = ""
                answerunit = ""
            }
        }

        details.lblQuestionText = questiontext
        details.lblAnswerCheck = answercheck
        details.lblAnswerType = answertype
        details.lblAnswerUnits = answerunit
        details.calcNumbers = calcNumbers

        return details
  }


    fun getNumbersElectricField(context: Context): QuestionFragment.CalcNumbers {
        // Slots 1 to 5 hold field, force, charge, voltage and distance. In rndLabels, slot 0 is
        // the intro, 1 to 5 are the long unit names used in the text, and 11 to 15 are the short
        // units appended to the answer.
        val rndNumbers = MutableList(12) { 0.0 }
        val rndMltFctrs = MutableList(12) { 0 }
        val rndLabels = MutableList(22) { "" }

        // 1st Randomly select the answer to solve for, 1 to 3
        var whichQues = 1
        var whichAns = 1
        var whichNotAns = 0
        var validSolution = false
        var qDefaults = emptyList<Double>()

        while (!validSolution)  {
            // Each draw builds a new Random seeded from System.nanoTime. The ranges are whichAns 1
            // to 3, whichQues 1 to 2 and whichNotAns 1 to 7.
            whichAns = Random(System.nanoTime()).nextInt(3) + 1
            whichQues = Random(System.nanoTime()).nextInt(2) + 1
            // This is the answer to solve for:
            //   whichQues=1, whichAns=1: E, 2: F, 3: q
            //   whichQues=2, whichAns=1: E, 2: V, 3: d
            whichNotAns = Random(System.nanoTime()).nextInt(7) + 1
            // A 4 gets at most one redraw, which can land on 4 again.
            if (whichNotAns == 4) {
                // Reselect once when isMilliKilo is set
                if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) whichNotAns = Random(System.nanoTime()).nextInt(7) + 1
            }
            // Retry until none of the generated values is NaN
            qDefaults = moduleValues.getEFqVd(whichNotAns, whichAns, whichQues)
            validSolution = !qDefaults.any { it.isNaN() }
        }


        // getEFqVd must return at least five values, in the order field, force, charge, voltage,
        // distance.
        var qField = qDefaults[0]
        var qForce = qDefaults[1]
        var qCharge = qDefaults[2]
        var qVoltage = qDefaults[3]
        var qDistance = qDefaults[4]


        // 1a.) Calculate the electric field for Q 1
        var calcmultfctr = calcMultFactor(qField, true)
        rndNumbers[1] = calcmultfctr.outputValue
        rndMltFctrs[1] = calcmultfctr.multFactor
        if (whichQues == 1) {
            // The field unit depends on the question: Newtons-per-Coulomb labels for the force
            // form, volts-per-metre labels for the plate form.
            rndLabels[1] = moduleValues.getNewtonsCoulombLabel(context, calcmultfctr.multFactor).long
            rndLabels[11] = moduleValues.getNewtonsCoulombLabel(context, calcmultfctr.multFactor).short
        } else {
            rndLabels[1] = moduleValues.getVoltspermetreLabel(context, calcmultfctr.multFactor).long
            rndLabels[11] = moduleValues.getVoltspermetreLabel(context, calcmultfctr.multFactor).short
        }

        // 2.) Calculate the Force for Q 2
        calcmultfctr = calcMultFactor(qForce, true)
        rndNumbers[2] = calcmultfctr.outputValue
        rndMltFctrs[2] = calcmultfctr.multFactor
        rndLabels[2] = moduleValues.getNewtonsLabel(context, calcmultfctr.multFactor).long
        rndLabels[12] = moduleValues.getNewtonsLabel(context, calcmultfctr.multFactor).short

        // 3.) Calculate the Charge for Q 3
        calcmultfctr = calcMultFactor(qCharge, kotlin.math.abs(qCharge)<pow(10, -11))
        // Charge passes true only when its magnitude is below 1e-11, and voltage and distance only
        // below 1e-3. Field and force always pass true.
        rndNumbers[3] = calcmultfctr.outputValue
        rndMltFctrs[3] = calcmultfctr.multFactor
        rndLabels[3] = moduleValues.getCoulombsLabel(context, calcmultfctr.multFactor).long
        rndLabels[13] = moduleValues.getCoulombsLabel(context, calcmultfctr.multFactor).short

        // 4.) Calculate the Voltage for Q 4
        calcmultfctr = calcMultFactor(qVoltage, (kotlin.math.abs(qVoltage)<pow(10, -3)))
        rndNumbers[4] = calcmultfctr.outputValue
        rndMltFctrs[4] = calcmultfctr.multFactor
        rndLabels[4] = moduleValues.getVoltsLabel(context, calcmultfctr.multFactor).long
        rndLabels[14] = moduleValues.getVoltsLabel(context, calcmultfctr.multFactor).short

        // 5.) Calculate the Separation Distance for Q 5
        calcmultfctr = calcMultFactor(qDistance, (kotlin.math.abs(qDistance)<pow(10, -3)))
        rndNumbers[5] = calcmultfctr.outputValue
        rndMltFctrs[5] = calcmultfctr.multFactor
        rndLabels[5] = moduleValues.getMetresLabel(context, calcmultfctr.multFactor).long
        rndLabels[15] = moduleValues.getMetresLabel(context, calcmultfctr.multFactor).short



        // Assign the label introduction variable to the 0th group in the labels array
        if (whichNotAns == 4 && whichQues == 1) whichAns = Random(System.nanoTime()).nextInt(2) + 2
        if (whichQues == 1) {
            rndLabels[0] = moduleValues.getEMIntro(context,whichNotAns, -1) + " " +
                    context.resources.getString(R.string.txtinefield)
        } else {
            var txt = context.resources.getString(R.string.txtanefield)
            // The plate question intro has no whichNotAns part, only the field phrase with its
            // first letter capitalised.
            rndLabels[0] = txt.firstToUpper()
        }


        // Assemble the arrays and classes to return
        val warnFlag = (whichAns == 3  && whichNotAns<5)

        // The third argument is the warn flag as 1 or 0, not the drawn whichNotAns. It is 1 only
        // when whichAns is 3 and whichNotAns is 1 to 4. getQuestionElectricField uses
        // R.string.verifychargeq instead of R.string.calculatechargeq when calcNumbers.whichNotAns
        // is 1.
        val calcnumbers = QuestionFragment.CalcNumbers(whichAns,whichQues, if (warnFlag) 1 else 0,
            rndNumbers,rndMltFctrs, rndLabels)

        return calcnumbers
    }

}
