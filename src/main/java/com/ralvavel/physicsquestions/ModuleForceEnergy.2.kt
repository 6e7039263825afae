package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

class ModuleForceEnergy() {

    private val moduleValues = ModuleValues()

    fun getNumbersKineticEnergy(context: Context): QuestionFragment.CalcNumbers {

        var whichQues: Int
        var whichAns: Int
        var multFactor: ArrayList<Int> = arrayListOf()
        var varLabels = ArrayList<String>(22)
        var varValues = ArrayList<Double>(12)

        // Choose which equation to ask about, and which form of it
        whichAns = Random(System.nanoTime()).nextInt(3) + 1
        // whichAns is 1–3 and picks the unknown (Ek, mass or velocity). whichQues is 1 or 2.
        whichQues = Random(System.nanoTime()).nextInt(2) + 1

        // Set up outputs
        for (i in 0..11) {
            // The lists are filled to their full size because the code below writes by index.
            // Reserved capacity alone leaves a list empty, and setting an index on an empty list
            // throws IndexOutOfBoundsException.
            varValues.add(0.0)
        }
        for (i in 0..11) {
            multFactor.add(0)
        }
        for (i in 0..21) {
            varLabels.add("")
        }

        // Get values and labels
        // Select scenario
        val scenario = Random(System.nanoTime()).nextInt(7)+1

        // Mass, velocity and kinetic energy values based on scenario and set these
        var calcVariable: Double
        var calcVariable2: Double
        var variable: Double
        var multFactor2: ModuleValues.CalcMultFactor
        var mass: Double
        // Index 0 of the scenario values is the mass and index 2 is the velocity. The `as Double`
        // casts throw if either entry is not a Double.
        var massTemp = moduleValues.getMassAccVel(scenario)
        mass = massTemp[0] as Double
        calcVariable2 = massTemp[2] as Double
        mass = roundWithLog(mass,2)
        calcVariable2 = roundWithLog(calcVariable2,2)
        // Kinetic energy is computed from the already-rounded mass and velocity. For example, 2.0
        // kg at 3.0 m/s gives 0.5 × 2.0 × 3.0² = 9.0 J.
        calcVariable = 0.5*mass*calcVariable2*calcVariable2
        // mess about to get 2 sig figs
        variable = roundWithLog(calcVariable,2)
        when (whichAns) {
            1 -> variable = roundWithLog(calcVariable,2)
            2 -> {
                // m = 2Ek/v². With Ek = 9.0 and v = 3.0 this gives m = 2.0. The velocity squared
                // must be non-zero.
                calcVariable = 2*variable/(calcVariable2*calcVariable2)
                mass = roundWithLog(calcVariable,2)
            }
            3 -> {
                // v = √(2Ek/m). With Ek = 9.0 and m = 2.0 this gives v = 3.0. The mass must be
                // non-zero.
                calcVariable= Math.sqrt(2*variable/mass)
                calcVariable2= roundWithLog(calcVariable,2)
            }
        }

        // Split each value into a display value and its prefix multiplying factor
        multFactor2 = calcMultFactor(variable, true)
        variable = multFactor2.outputValue
        // Display results in variable position 1 for Ek results
        varValues[1] = variable
        multFactor[1] = multFactor2.multFactor
        varLabels[1] = moduleValues.getJoulesLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getJoulesLabel(context, multFactor[1]).short

        // Display results in variable position 2 for mass results
        multFactor2 = calcMultFactor(mass, true)
        mass = multFactor2.outputValue
        varValues[2] = mass
        multFactor[2] = multFactor2.multFactor
        varLabels[2] = moduleValues.getKilogramsLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getKilogramsLabel(context, multFactor[2]).short

        // Display results in variable position 3 for velocity results
        multFactor2 = calcMultFactor(calcVariable2, true)
        calcVariable2 = multFactor2.outputValue
        varValues[3] = calcVariable2
        multFactor[3] = multFactor2.multFactor
        varLabels[3] = moduleValues.getMetresPerSecondLabel(context, multFactor[3]).long
        varLabels[13] = moduleValues.getMetresPerSecondLabel(context, multFactor[3]).short

        // Display results in variable position 0 for starter statement to question
        val resID = context.resources.getIdentifier("fetxtintro" + scenario, "string", context.packageName)

        // getIdentifier returns 0 when no "fetxtintro" string matches the scenario. getString(0)
        // then throws, so scenarios 1–7 each need a resource.
        varLabels[0] = context.resources.getString(resID)

        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)
    }

    fun showCalcKineticEnergy(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        // Read in values as a convenience
        var varValues = calcNumbers.varValues
        var multFactor = calcNumbers.multFactor
        var varLabels = calcNumbers.varLabels
        // This template is the return value only when whichAns is outside 1–3.
        var outputString = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"

        // Scale the values back up by their multiplying factors for the worked calculation
        var values = mutableListOf("", "", "", "", "", "")
        for (i in 1..5) {
            // Values are multiplied back by pow(10, multFactor) so the worked line shows
            // full-scale numbers. Indices 4 and 5 are still 0.0 from getNumbersKineticEnergy.
            // values[0] stays empty.
            val scaled = varValues[i] * pow(10, multFactor[i])
            values[i] = if (i <= 3) scaled.stringify(3) else scaled.stringify()
        }
        print(values)

        when (calcNumbers.whichAns) {
            // The first two lines give the known values at display scale with short labels. The
            // formula line uses the full-scale strings built above.
            1 -> outputString = String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypem), varValues[2].stringify(3), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypev), varValues[3].stringify(3), varLabels[13],
                context.resources.getString(R.string.feformula_text_ekin1),
                context.resources.getString(R.string.txtlblanswertypeEk),
                "\u00bd \u00D7 "+values[2], " \u00D7 ", values[3]+"\u00b2",
                context.resources.getString(R.string.txtlblanswertypeEk), varValues[1].stringify(3), varLabels[11])
            2 -> outputString = String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeEk), varValues[1].stringify(3), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypev), varValues[3].stringify(3), varLabels[13],
                context.resources.getString(R.string.feformula_text_ekin2),
                context.resources.getString(R.string.txtlblanswertypem),
                "2 \u00D7 "+values[1], " / ", values[3]+"\u00b2",
                context.resources.getString(R.string.txtlblanswertypem), varValues[2].stringify(3), varLabels[12])
            3 -> {
                outputString = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeEk), varValues[1].stringify(3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypem), varValues[2].stringify(3), varLabels[12],
                    context.resources.getString(R.string.feformula_text_ekin3),
                    context.resources.getString(R.string.txtlblanswertypev),
                    "\u221a(2 \u00D7 " + values[1], " / ", values[2] + ")",
                    context.resources.getString(R.string.txtlblanswertypev), varValues[3].stringify(3), varLabels[13])
           }
        }

        return outputString
    }

    fun getQuestionPotentialEnergy(context: Context): QuestionFragment.QuestionText {

        val calcNumbers = getNumbersPotentialEnergy(context)

        // Holds the texts shown by the question fragment
        val questionText = QuestionFragment.QuestionText()
        System.out.print(calcNumbers.toString())
        // Assign intermediate variables
        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        // Read in values to do easier formulas
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        var outputString = ""
        // Index 0 holds the scenario's intro sentence, which starts every question.
        var groupText = varLabels[0] as String
        var units = ""
        var answerText = ""
        var answerType = ""
        var formulaText = ""

        when (whichAns) {
            1-> {
                if (whichQues == 1) {
                    // The sign of varValues[7] picks the wording. A non-negative value selects the
                    // first string resource of each pair.
                    outputString = groupText+" "+
                            (if (varValues[7] as Double >= 0) context.resources.getString(R.string.fepotentiale1) else context.resources.getString(R.string.fepotentiale2))+" "+
                            context.resources.getString(R.string.calculatepotentialenergyep)+"\n"+
                            context.resources.getString(R.string.txtlblanswertypeg)+" "+
                            context.resources.getString(R.string.txtvalueofg)
                    // The arguments must match the placeholders in the combined string resources
                    // in count and order. The last argument is the label of the quantity being
                    // asked for.
                    outputString = String.format(outputString,
                        (varValues[2] as Double).stringify(3), varLabels[2], (varValues[3] as Double).stringify(3), varLabels[3],
                        varLabels[1])
                } else if (whichQues == 2) {
                    outputString = groupText+" "+
                            (if (varValues[7] as Double >= 0) context.resources.getString(R.string.fepotentiale3) else context.resources.getString(R.string.fepotentiale4))+" "+
                            context.resources.getString(R.string.calculatepotentialenergychangeep)+"\n "+
                            context.resources.getString(R.string.txtlblanswertypeg)+" "+
                            context.resources.getString(R.string.txtvalueofg)
                    outputString = String.format(outputString,
                        (varValues[2] as Double).stringify(3), varLabels[2], (varValues[3] as Double).stringify(3), varLabels[3],
                        (varValues[6] as Double).stringify(3), varLabels[6], varLabels[1])
                }
                answerType = context.resources.getString(R.string.txtlblanswertypeEp)
                units = varLabels[11] as String
                // Form 1 checks against the value at index 1. Form 2 checks against the change
                // held at index 5.
                answerText = (if (whichQues==1) varValues[1] as Double else varValues[5] as Double).stringify(3)+" "+units
            }
            2-> {
                if (whichQues == 1) {
                    outputString = groupText+" "+
                            context.resources.getString(R.string.fepotentiale5)+" "+
                            context.resources.getString(R.string.calculatemassm)+"\n"+
                            context.resources.getString(R.string.txtlblanswertypeg)+" "+
                            context.resources.getString(R.string.txtvalueofg)
                    outputString = String.format(outputString,
                        (varValues[1] as Double).stringify(3), varLabels[1], (varValues[3] as Double).stringify(3), varLabels[3],
                        varLabels[2])
                } else if (whichQues == 2) {
                    outputString = groupText+" "+
                            (if (varValues[7] as Double >= 0) context.resources.getString(R.string.fepotentiale6) else context.resources.getString(R.string.fepotentiale7))+" "+
                            context.resources.getString(R.string.calculatemassm)+"\n"+
                            context.resources.getString(R.string.txtlblanswertypeg)+" "+
                            context.resources.getString(R.string.txtvalueofg)
                    outputString = String.format(outputString,
                        (varValues[5] as Double).stringify(3), varLabels[5], (varValues[3] as Double).stringify(3), varLabels[3],
                        (varValues[6] as Double).stringify(3), varLabels[6], varLabels[2])
                }
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                units = varLabels[12] as String
                answerText = (varValues[2] as Double).stringify(3)+" "+units
            }
            3-> {
                if (whichQues == 1) {
                    outputString = groupText+" "+
                            context.resources.getString(R.string.fepotentiale8)+" "+
                            context.resources.getString(R.string.calculateheightrelativeh)+"\n"+
                            context.resources.getString(R.string.txtlblanswertypeg)+" "+
                            context.resources.getString(R.string.txtvalueofg)
                    outputString = String.format(outputString,
                        (varValues[1] as Double).stringify(3), varLabels[1], (varValues[2] as Double).stringify(3), varLabels[2],
                        varLabels[3])
                    answerType = context.resources.getString(R.string.txtlblanswertypeh)
                } else {
                    outputString = groupText+" "+
                            (if (varValues[7] as Double >= 0) context.resources.getString(R.string.fepotentiale9) else context.resources.getString(R.string.fepotentiale10))+" "+
                            context.resources.getString(R.string.calculateheightchangeh)+"\n"+
                            context.resources.getString(R.string.txtlblanswertypeg)+" "+
                            context.resources.getString(R.string.txtvalueofg)
                    outputString = String.format(outputString,
                        (varValues[5] as Double).stringify(3), varLabels[5], (varValues[3] as Double).stringify(3), varLabels[3],
                        (varValues[2] as Double).stringify(3), varLabels[2], varLabels[3])
                    answerType = context.resources.getString(R.string.txtlblanswertypedh)
                }
                units = varLabels[13] as String
                // Form 2 checks against varValues[7], whose sign also selected the wording above.
                answerText = (if (whichQues==1) varValues[3] as Double else varValues[7] as Double).stringify(3)+" "+units
            }
        }

        // get formula text
        var resID = context.resources.getIdentifier("feformula_text_epot"+whichAns, "string", context.packageName)
        formulaText = context.resources.getString(resID)

        // Package up the display in strings, and return the fragment data for the question
        questionText.lblFormulaText = formulaText
        questionText.lblQuestionText = outputString
        questionText.lblAnswerCheck = answerText
        questionText.lblAnswerType = answerType
        questionText.lblAnswerUnits = units
        questionText.calcNumbers = calcNumbers

        return questionText
    }

}
// Class end
