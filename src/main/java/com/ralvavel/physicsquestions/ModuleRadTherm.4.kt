package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

/**
 * Builds heat capacity and latent heat questions. Values and labels travel in index-keyed lists,
 * so the slot numbers below must agree between the builders and showCalcHeatCapacity.
 */
class ModuleRadTherm(private val moduleValues: ModuleValues) {

    /**
     * Build the question for a heat capacity calculation
     * @return [QuestionFragment.QuestionText] instance filled with data
     */
    fun getQuestionHeatCapacity(context: Context): QuestionFragment.QuestionText {
        // Get question and answer data
        val calcData = getNumbersHeatCapacity(context)
        val returnData = QuestionFragment.QuestionText()
        print(calcData)

        val whichAns = calcData.whichAns
        var formulaText = ""
        var questionText = ""
        var answerType = ""
        var answerUnits = ""
        var answerCheck = ""

        val varValues = calcData.varValues
        val varLabels = calcData.varLabels

        when (whichAns) {
            1 -> {
                // Question is about calculating Q
                formulaText = context.resources.getString(R.string.rtformula_text_heatcap1)
                questionText = "${varLabels[0]} ${context.resources.getString(R.string.rtheatcap1)}\n${context.resources.getString(R.string.calculateheatQadded)}"
                // The argument order must match the placeholder order in rtheatcap1. varLabels[0]
                // is joined into the format string before formatting, so a % in the intro or
                // material name would be read as a placeholder.
                questionText = String.format(questionText, stringify(varValues[2] as Double), varLabels[2], stringify(varValues[4] as Double), varLabels[4], varLabels[20], stringify(varValues[3] as Double), varLabels[3], varLabels[1])
                answerType = context.resources.getString(R.string.txtlblanswertypeQ)
                answerUnits = varLabels[11] as String
                // The answer is shown in the scaled unit from slot 11, not in plain joules.
                answerCheck = "${stringify(varValues[1] as Double, 4)} $answerUnits"
            }
            2 -> {
                // Question is about calculating m
                formulaText = context.resources.getString(R.string.rtformula_text_heatcap2)
                questionText = "${varLabels[0]} ${context.resources.getString(R.string.rtheatcap2)}\n${context.resources.getString(R.string.calculatemassm)}"
                // The given Q is passed with 4, as in answerCheck for case 1, so the value the
                // student reads matches the shown precision of Q.
                questionText = String.format(questionText, stringify(varValues[4] as Double), varLabels[4], stringify(varValues[1] as Double, 4), varLabels[1], varLabels[20], stringify(varValues[3] as Double), varLabels[3], varLabels[2])
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                answerUnits = varLabels[12] as String
                answerCheck = "${stringify(varValues[2] as Double)} $answerUnits"
            }
            3 -> {
                // Question is about calculating c
                formulaText = context.resources.getString(R.string.rtformula_text_heatcap3)
                questionText = "${varLabels[0]} ${context.resources.getString(R.string.rtheatcap3)}\n${context.resources.getString(R.string.calculatespecificheat)}"
                questionText = String.format(questionText, stringify(varValues[2] as Double), varLabels[2], stringify(varValues[4] as Double), varLabels[4], stringify(varValues[1] as Double, 4), varLabels[1], varLabels[20], varLabels[3])
                answerType = context.resources.getString(R.string.txtlblanswertypeC)
                answerUnits = varLabels[13] as String
                answerCheck = "${stringify(varValues[3] as Double, 3)} $answerUnits"
            }
            4 -> {
                // Question is about calculating dT
                formulaText = context.resources.getString(R.string.rtformula_text_heatcap4)
                questionText = "${varLabels[0]} ${context.resources.getString(R.string.rtheatcap4)}\n${context.resources.getString(R.string.calculatetemperaturechangedT)}"
                questionText = String.format(questionText, stringify(varValues[2] as Double), varLabels[2], stringify(varValues[1] as Double, 4), varLabels[1], varLabels[20], stringify(varValues[3] as Double), varLabels[3], varLabels[4])
                answerType = context.resources.getString(R.string.txtlblanswertypedT)
                answerUnits = varLabels[14] as String
                answerCheck = "${stringify(varValues[4] as Double, 3)} $answerUnits"
            }
        }

        returnData.lblFormulaText = formulaText
        returnData.lblQuestionText = questionText
        returnData.lblAnswerCheck = answerCheck
        returnData.lblAnswerType = answerType
        returnData.lblAnswerUnits = answerUnits
        returnData.calcNumbers = calcData

        return returnData
    }

    /**
     * Get numbers array for heat capacity questions
     * and send back with labels (text names and unit symbols)
     * with which calculation to do
     * and which magnitude will be the answer
     *
     * Question types:
     *
     * whichQues = 1 or 2, question type if needed
     *
     * whichAns = one of four values that will be calculated as the final answer
     */
    fun getNumbersHeatCapacity(context: Context): QuestionFragment.CalcNumbers {
        // nextInt(4) gives 0..3, so whichAns is 1..4, matching the four when branches in both
        // builders and in showCalcHeatCapacity.
        var whichAns = Random(System.nanoTime()).nextInt(4) + 1 // will be from 1 to 4
        var whichQues = Random(System.nanoTime()).nextInt(2) + 1 // Question type if needed
        // Slots 1..4 hold Q, m, c and dT after scaling. The other slots keep 0.0.
        val varValues: MutableList<Any> = MutableList(12) { _ -> 0.0 } // Array to hold all the data values for the question
        val multFactor: MutableList<Int> = MutableList(12) { _ -> 0 } // Array to hold 10's multiplier from each calculation
        // Slots 1..4 hold long unit names, 11..14 the matching short symbols, 20 the lower-cased
        // material name and 0 the intro sentence. Everything else stays empty.
        val varLabels: MutableList<Any> = MutableList(22) { _ -> "" } // Array to hold text each element of the question
        // Get material data
        val elemHeat = moduleValues.getElementHeat(context)

        // Base data to chose for the questions
        var mass:Double = roundWithLog(Random(System.nanoTime()).nextDouble(10.0), 2) // a random mass up to 10 kg
        // c always comes from the material data and is never randomised. For whichAns 3 it is the
        // answer as given.
        var specificHeat:Double = elemHeat.heatCapacity // specific heat capacity in the element data
        var deltaT:Double = roundWithLog(Random(System.nanoTime()).nextDouble(100.0), 2) // a change in temperature up to 100 K
        // Q is computed from m, c and dT, so before the when below all four values already agree.
        var heatQ:Double = roundWithLog(mass * specificHeat * deltaT, 2) // calculate heat based on this

        // Now chose only calculate the one that results in answer, recalculate to force nicer numbers on other element
        when (whichAns) {
            1 -> heatQ = roundWithLog(mass * specificHeat * deltaT, 2) // Calculate Q
            2 -> mass = roundWithLog(heatQ / (specificHeat * deltaT), 2) // Calculate m
            // The same applies here: dT is derived from the rounded Q. whichAns 3 needs no branch
            // because c is fixed and Q was built from it.
            4 -> deltaT = roundWithLog(heatQ / (mass * specificHeat), 2) // Calculate dT
        }
        // Scale each value by a power of ten and attach the matching unit labels
        // Heat energy Q
        var calculation = calcMultFactor(heatQ, true)
        // outputValue is the value divided down to fit the unit prefix chosen for multFactor[1].
        // The label lookups below take the same factor so the number and unit stay consistent.
        varValues[1] = calculation.outputValue
        multFactor[1] = calculation.multFactor
        varLabels[1] = moduleValues.getJoulesLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getJoulesLabel(context, multFactor[1]).short
        // mass m
        calculation = calcMultFactor(mass, true)
        varValues[2] = calculation.outputValue
        multFactor[2] = calculation.multFactor
        varLabels[2] = moduleValues.getKilogramsLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getKilogramsLabel(context, multFactor[2]).short
        // specific heat capacity c
        calculation = calcMultFactor(specificHeat, true)
        varValues[3] = calculation.outputValue
        multFactor[3] = calculation.multFactor
        varLabels[3] = moduleValues.getJoulesPerKilogramKelvinLabel(context, multFactor[3]).long
        varLabels[13] = moduleValues.getJoulesPerKilogramKelvinLabel(context, multFactor[3]).short
        // Change in temperature dT
        calculation = calcMultFactor(deltaT, true)
        varValues[4] = calculation.outputValue
        multFactor[4] = calculation.multFactor
        varLabels[4] = moduleValues.getKelvinLabel(context, multFactor[4]).long
        varLabels[14] = moduleValues.getKelvinLabel(context, multFactor[4]).short
        // The material name goes into slot 20 for the question templates and is also appended to
        // the intro in slot 0.
        varLabels[20] = firstToLower(elemHeat.name)
        varLabels[0] = context.resources.getString(R.string.rttxtintro6) + " " + varLabels[20]

        // Return results and variable labels
        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)
    }

    /**
     * Returns a worked solution: three given values, the formula, the substitution in SI units and
     * the result in scaled units.
     */
    fun showCalcHeatCapacity(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Get answers and variable names
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Hold values with 10^x applied
        val multValues: MutableList<String> = MutableList(10) { _ -> "" }
        // This undoes the scaling from calcMultFactor, so the substitution line shows plain SI
        // values. For example, 2.5 with multFactor 3 becomes 2500.
        multValues[1] = stringify((varValues[1] as Double * pow(10, multFactor[1])), 3)
        multValues[2] = stringify((varValues[2] as Double * pow(10, multFactor[2])), 3)
        multValues[3] = stringify((varValues[3] as Double * pow(10, multFactor[3])), 3)
        multValues[4] = stringify((varValues[4] as Double * pow(10, multFactor[4])), 3)
        print(multValues)

        // The template has 19 placeholders: three givens of three each, the formula, a six-part
        // substitution line and a three-part result. If whichAns is outside 1..4, it is returned
        // unformatted.
        var calcDump = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        val calcType = calcNumbers.whichAns
        // Show calculations
        when (calcType) {
            1 -> { // calculate total energy Q
                calcDump = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
                calcDump = String.format(calcDump, context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[2] as Double), varLabels[12], context.resources.getString(R.string.txtlblanswertypeC), stringify(varValues[3] as Double), varLabels[13], context.resources.getString(R.string.txtlblanswertypedT), stringify(varValues[4] as Double), varLabels[14], context.resources.getString(R.string.rtformula_text_heatcap1), context.resources.getString(R.string.txtlblanswertypeQ), multValues[2], " × ", multValues[3], " × ", multValues[4], context.resources.getString(R.string.txtlblanswertypeQ), stringify(varValues[1] as Double, 4), varLabels[11])
            }
            2 -> { // calculate mass m
                calcDump = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
                // " )" is joined onto the last operand rather than passed as its own argument.
                // This keeps the argument count at 19 to match the six-slot substitution line.
                calcDump = String.format(calcDump, context.resources.getString(R.string.txtlblanswertypeQ), stringify(varValues[1] as Double, 4), varLabels[11], context.resources.getString(R.string.txtlblanswertypeC), stringify(varValues[3] as Double), varLabels[13], context.resources.getString(R.string.txtlblanswertypedT), stringify(varValues[4] as Double), varLabels[14], context.resources.getString(R.string.rtformula_text_heatcap2), context.resources.getString(R.string.txtlblanswertypem), multValues[1], " / (", multValues[3], " × ", multValues[4] + " )", context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[2] as Double), varLabels[12])
            }
            3 -> { // calculate specific heat capacity c
                calcDump = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
                calcDump = String.format(calcDump, context.resources.getString(R.string.txtlblanswertypeQ), stringify(varValues[1] as Double, 4), varLabels[11], context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[2] as Double), varLabels[12], context.resources.getString(R.string.txtlblanswertypedT), stringify(varValues[4] as Double), varLabels[14], context.resources.getString(R.string.rtformula_text_heatcap3), context.resources.getString(R.string.txtlblanswertypeC), multValues[1], " / (", multValues[2], " × ", multValues[4] + " )", context.resources.getString(R.string.txtlblanswertypeC), stringify(varValues[3] as Double), varLabels[13])
            }
            4 -> { // calculate change in temperature dT
                calcDump = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
                calcDump = String.format(calcDump, context.resources.getString(R.string.txtlblanswertypeQ), stringify(varValues[1] as Double, 4), varLabels[11], context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[2] as Double), varLabels[12], context.resources.getString(R.string.txtlblanswertypeC), stringify(varValues[3] as Double), varLabels[13], context.resources.getString(R.string.rtformula_text_heatcap4), context.resources.getString(R.string.txtlblanswertypedT), multValues[1], " / (", multValues[2], " × ", multValues[3] + " )", context.resources.getString(R.string.txtlblanswertypedT), stringify(varValues[4] as Double), varLabels[14])
            }
        }
        return calcDump
    }

    /**
     * Build the question for a latent heat calculation
     * @return [QuestionFragment.QuestionText] instance filled with data
     */
    fun getQuestionLatentHeat(context: Context): QuestionFragment.QuestionText {
        // Get question and answer data
        val calcData = getNumbersLatentHeat(context)
        val returnData = QuestionFragment.QuestionText()
        print(calcData)

        val whichAns = calcData.whichAns
        // whichQues picks between two wordings: 1 uses the first resource, and any other value
        // uses the second.
        val whichQues = calcData.whichQues
        var formulaText = ""
        var questionText = ""
        var answerType = ""
        var answerUnits = ""
        var answerCheck = ""

        val varValues = calcData.varValues
        val varLabels = calcData.varLabels

        when (whichAns) {
            1 -> {
                // Question is about calculating Q
                formulaText = context.resources.getString(R.string.rtformula_text_latenth1)
                questionText = "${varLabels[0]} " +
                        "${(if (whichQues==1) context.resources.getString(R.string.rtlatentheat1) else context.resources.getString(R.string.rtlatentheat2))}\n" +
                        "${context.resources.getString(R.string.calculateheatQrequiredforchangeofstate)}"
                // The argument order must match the placeholders in rtlatentheat1 or
                // rtlatentheat2, and both wordings must take the same arguments in the same order.
                questionText = String.format(questionText, stringify(varValues[2] as Double), varLabels[2], stringify(varValues[3] as Double, 3), varLabels[3], varLabels[1])
                answerType = context.resources.getString(R.string.txtlblanswertypeQ)
                answerUnits = varLabels[11] as String
                answerCheck = "${stringify(varValues[1] as Double, 4)} $answerUnits"
            }
            2 -> {
                // Question is about calculating m
                formulaText = context.resources.getString(R.string.rtformula_text_latenth2)
                questionText = "${varLabels[0]} " +
                        "${(if (whichQues==1) context.resources.getString(R.string.rtlatentheat3) else context.resources.getString(R.string.rtlatentheat4))}.\n" +
                        "${context.resources.getString(R.string.calculatemassm)}"
                questionText = String.format(questionText, stringify(varValues[3] as Double, 3), varLabels[3], stringify(varValues[1] as Double, 3), varLabels[1], varLabels[2])
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                answerUnits = varLabels[12] as String
                answerCheck = "${stringify(varValues[2] as Double)} $answerUnits"
            }
            3 -> {
                // Question is about calculating L
                formulaText = context.resources.getString(R.string.rtformula_text_latenth3)
                // Only the final prompt depends on whichQues here. It asks for the latent heat of
                // fusion when whichQues is 1, otherwise of vaporisation.
                questionText = "${varLabels[0]} ${(context.resources.getString(R.string.rtlatentheat5))}\n" +
                        "${(if (whichQues == 1) context.resources.getString(R.string.calculatelatentheatfusion) else context.resources.getString(R.string.calculatelatentheatvaporisation))}"
                // Slot 20 supplies the material name and slot 3 the unit of L for the template.
                questionText = String.format(questionText, stringify(varValues[2] as Double), varLabels[2], stringify(varValues[1] as Double, 3), varLabels[1], varLabels[20], varLabels[3])
                answerType = context.resources.getString(R.string.txtlblanswertypeL)
                answerUnits = varLabels[13] as String
                // L is read from slot 3, which holds the answer in this builder, and shown in the
                // short unit from slot 13.
                answerCheck = "${stringify(varValues[3] as Double, 3)} $answerUnits"
            }
        }

        returnData.lblFormulaText = formulaText
        returnData.lblQuestionText = questionText
        returnData.lblAnswerCheck = answerCheck
        returnData.lblAnswerType = answerType
        returnData.lblAnswerUnits = answerUnits
        returnData.calcNumbers = calcData

        return returnData
    }

}
