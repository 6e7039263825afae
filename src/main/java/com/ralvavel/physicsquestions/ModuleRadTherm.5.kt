package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

class ModuleRadTherm(private val moduleValues: ModuleValues) {

    fun getNumbersLatentHeat(context: Context): QuestionFragment.CalcNumbers {

        //Latent Heat.  Pick out a substance from the array of substances in ModuleValues

        val questionTypes = 3
        // triesMe is the asked quantity (1..3). qPick picks fusion (1) or vaporisation (2), which
        // decides the latent heat used below.
        val triesMe = Random(System.nanoTime()).nextInt(questionTypes) + 1
        val qPick = Random(System.nanoTime()).nextInt(2) + 1

        //1 -- thermal energy, 2 -- mass, 3 -- specific latent heat
        //labels: long form at the same index, short form 10 further on
        //20 -- substance name, 0 -- question intro

        val qTQ = 1 //thermal energy
        val mM = 2 //mass
        val lTL = 3 //latent heat
        val lTS = 20 //substance name
        val lTSLE = 0 //question intro with substance name

        // Index 0 is never set, and neither is anything above 3.
        val myVarValues: MutableList<Double> = MutableList(12) { 0.0 }
        val myMultFactor: MutableList<Int> = MutableList(12) { 0 }
        // Long labels sit at the quantity's index and short labels at index + 10. Energy uses 1
        // and 11, mass 2 and 12, latent heat 3 and 13, and the substance name uses 20. Index 0
        // holds the intro, and index 21 is never set.
        val myVarLabels: MutableList<String> = MutableList(11 + 11) { "" }

        var mySubstance = moduleValues.getElementHeat(context)

        //brass is only used for fusion questions
        while (qPick == 2 && mySubstance.name.lowercase().indexOf("brass") != -1) {
            mySubstance = moduleValues.getElementHeat(context)
        }

        // The answer variant rebuilds the asked quantity from the others below, so the shown
        // numbers agree with each other when the sum is worked.
        var mass = roundWithLog(Random(System.nanoTime()).nextDouble(10.0),3)
        val property = if (qPick == 1) mySubstance.latentHeatFusion else mySubstance.latentHeatVaporisation
        val rawEnergy = mass * property
        var energy = roundWithLog(rawEnergy,3)

        // Asked for energy (1): energy is rounded again with 2. Asked for mass (2): mass is
        // recomputed from the rounded energy. Asked for latent heat (3): energy keeps the rounding
        // with 3 and property stays as it is.
        when (triesMe) {
            1 -> {
                //Calculate energy -- triesMe == 1
                energy = roundWithLog(rawEnergy,2)
            }
            2 -> {
                //Calculate m -- triesMe == 2
                mass = roundWithLog(energy / property,2)
            }
        }

        // Each value is stored as outputValue with a power-of-ten multFactor; showCalcLatentHeat
        // rebuilds the SI value as outputValue * 10^multFactor.
        val fTemp3 = calcMultFactor(energy, true)

        myVarValues[qTQ] = fTemp3.outputValue
        myMultFactor[qTQ] = fTemp3.multFactor
        myVarLabels[qTQ] = moduleValues.getJoulesLabel(context, fTemp3.multFactor).long
        myVarLabels[qTQ+10] = moduleValues.getJoulesLabel(context, fTemp3.multFactor).short

        val fTemp = calcMultFactor(mass, true)

        myVarValues[mM] = fTemp.outputValue
        myMultFactor[mM] = fTemp.multFactor
        myVarLabels[mM] = moduleValues.getKilogramsLabel(context, fTemp.multFactor).long
        myVarLabels[mM+10] = moduleValues.getKilogramsLabel(context, fTemp.multFactor).short

        val fTemp2 = calcMultFactor(property, true)

        myVarValues[lTL] = fTemp2.outputValue
        myMultFactor[lTL] = fTemp2.multFactor
        myVarLabels[lTL] = moduleValues.getJoulesPerKilogramLabel(context, fTemp2.multFactor).long
        myVarLabels[lTL+10] = moduleValues.getJoulesPerKilogramLabel(context, fTemp2.multFactor).short

        myVarLabels[lTS] = mySubstance.name.firstToLower()

        myVarLabels[lTSLE] = context.resources.getString(R.string.rttxtintro6) + " " + myVarLabels[lTS]

        val calcNumbers = QuestionFragment.CalcNumbers(triesMe, qPick, 0, myVarValues, myMultFactor,
                myVarLabels
        )

        return calcNumbers
    }

    fun showCalcLatentHeat(context: Context, myCalcNumbers: QuestionFragment.CalcNumbers) : String {

        val varValues = myCalcNumbers.varValues
        val multFactor = myCalcNumbers.multFactor
        val varLabels = myCalcNumbers.varLabels

        //values in SI units, same indices as varValues
        val blahArray = MutableList(9 + 1) { "" }

        (1..4).forEach { i ->
            blahArray[i] = ((varValues[i] as Number).toDouble() * pow(10, multFactor[i] as Int)).stringify(3)
        }

        print(blahArray)

        // The template takes 14 arguments in this order. Given quantity one takes 3, given
        // quantity two takes 3, the formula takes 1, the substituted sum takes 4, and the answer
        // takes 3. Every branch must pass exactly this sequence.
        val template = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"

        return when (myCalcNumbers.whichAns) {
            // whichAns 1 asks for Q = m × L, 2 for m = Q / L, and 3 for L = Q / m. Mass is printed
            // with stringify's default and the others with 3.
            1 -> template.format(
                    context.resources.getString(R.string.txtlblanswertypem)  ,
                    (varValues[2] as Number).toDouble().stringify(),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeL)  ,
                    (varValues[3] as Number).toDouble().stringify(3),
                    varLabels[13],
                    context.resources.getString(R.string.rtformula_text_latenth1)  ,
                    context.resources.getString(R.string.txtlblanswertypeQ)  ,
                    blahArray[2],
                    " " +"\u00D7 ",
                    blahArray[3],
                    context.resources.getString(R.string.txtlblanswertypeQ)  ,
                    (varValues[1] as Number).toDouble().stringify(3),
                    varLabels[11])
            2 -> template.format(
                    context.resources.getString(R.string.txtlblanswertypeQ)  ,
                    (varValues[1] as Number).toDouble().stringify(3),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeL)  ,
                    (varValues[3] as Number).toDouble().stringify(3),
                    varLabels[13],
                    context.resources.getString(R.string.rtformula_text_latenth2)  ,
                    context.resources.getString(R.string.txtlblanswertypem)  ,
                    blahArray[1],
                    " / ",
                    blahArray[3],
                    context.resources.getString(R.string.txtlblanswertypem)  ,
                    (varValues[2] as Number).toDouble().stringify(),
                    varLabels[12])
            3 -> template.format(
                    context.resources.getString(R.string.txtlblanswertypeQ)  ,
                    (varValues[1] as Number).toDouble().stringify(3),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypem)  ,
                    (varValues[2] as Number).toDouble().stringify(),
                    varLabels[12],
                    context.resources.getString(R.string.rtformula_text_latenth3)  ,
                    context.resources.getString(R.string.txtlblanswertypeL)  ,
                    blahArray[1],
                    " / ",
                    blahArray[2],
                    context.resources.getString(R.string.txtlblanswertypeL)  ,
                    (varValues[3] as Number).toDouble().stringify(3),
                    varLabels[13])

            else -> {
                // An unknown whichAns returns the template with its placeholders unfilled.
                template
            }
        }
    }

    fun getQuestionCombinedGasLaw(context: Context) : QuestionFragment.QuestionText {

        val myCalcNumbers = getNumbersCombinedGasLaw(context)

        val finalQuestionText = QuestionFragment.QuestionText()

        print(myCalcNumbers.toString())

        val whichAnswer = myCalcNumbers.whichAns
        val whichQuestion = myCalcNumbers.whichQues
        val varValues = myCalcNumbers.varValues
        val varLabels = myCalcNumbers.varLabels
        // Index 0 holds the question intro, and it is prefixed to the whole question before format
        // is applied.
        val cgl_q_value = varLabels[0]

        //values: 1 P1, 2 V1, 3 T1, 4 P2, 5 V2, 6 T2

        val cgl_q: String
        val answerCheck: String
        val answerType: String
        val answerUnits: String

        when (whichAnswer) {
            1 -> {
                //P2 from changes in V and T
                val change = if (varValues[5] > varValues[2] && varValues[6] > varValues[3]) R.string.rtcombgaslaw1
                        else if (varValues[5] <= varValues[2] && varValues[6] > varValues[3]) R.string.rtcombgaslaw2
                        else if (varValues[5] > varValues[2] && varValues[6] <= varValues[3]) R.string.rtcombgaslaw3
                        else R.string.rtcombgaslaw4
                // The format arguments are P1, V1 and T1 as value and label pairs, then the two
                // changed final quantities, and last the label of the unknown.
                cgl_q = ("$cgl_q_value ${context.resources.getString(R.string.rtcombgaslaw0)} ${context.resources.getString(change)} " +
                        context.resources.getString(R.string.calculateresultingpressureP2).firstToLower()).format(
                        varValues[1].stringify(), varLabels[1],
                        varValues[2].stringify(), varLabels[2],
                        varValues[3].stringify(), varLabels[3],
                        varValues[5].stringify(), varLabels[5],
                        varValues[6].stringify(), varLabels[6], varLabels[4])
                answerType = context.resources.getString(R.string.txtlblanswertypeP2)
                // Index 14 is the short form of the P2 label (4 + 10). The answer check pairs the
                // value with that short unit.
                answerUnits = varLabels[14]
                answerCheck = varValues[4].stringify() + " " + answerUnits
            }
            2 -> {
                //V2 from changes in P and T
                val change = if (varValues[4] > varValues[1] && varValues[6] > varValues[3]) R.string.rtcombgaslaw5
                        else if (varValues[4] <= varValues[1] && varValues[6] > varValues[3]) R.string.rtcombgaslaw6
                        else if (varValues[4] > varValues[1] && varValues[6] <= varValues[3]) R.string.rtcombgaslaw7
                        else R.string.rtcombgaslaw8
                cgl_q = ("$cgl_q_value ${context.resources.getString(R.string.rtcombgaslaw0)} ${context.resources.getString(change)} " +
                        context.resources.getString(R.string.calculateresultingvolumeV2).firstToLower()).format(
                        varValues[1].stringify(), varLabels[1],
                        varValues[2].stringify(), varLabels[2],
                        varValues[3].stringify(), varLabels[3],
                        varValues[4].stringify(), varLabels[4],
                        varValues[6].stringify(), varLabels[6], varLabels[5])
                answerType = context.resources.getString(R.string.txtlblanswertypeV2)
                answerUnits = varLabels[15]
                answerCheck = varValues[5].stringify() + " " + answerUnits
            }
            3 -> {
                //T2 from changes in P and V
                val change = if (varValues[4] > varValues[1] && varValues[5] > varValues[2]) R.string.rtcombgaslaw9
                        else if (varValues[4] <= varValues[1] && varValues[5] > varValues[2]) R.string.rtcombgaslaw10
                        else if (varValues[4] > varValues[1] && varValues[5] <= varValues[2]) R.string.rtcombgaslaw11
                        else R.string.rtcombgaslaw12
                cgl_q = ("$cgl_q_value ${context.resources.getString(R.string.rtcombgaslaw0)} ${context.resources.getString(change)} " +
                        context.resources.getString(R.string.calculateresultingtemperatureT2).firstToLower()).format(
                        varValues[1].stringify(), varLabels[1],
                        varValues[2].stringify(), varLabels[2],
                        varValues[3].stringify(), varLabels[3],
                        varValues[4].stringify(), varLabels[4],
                        varValues[5].stringify(), varLabels[5], varLabels[6])
                answerType = context.resources.getString(R.string.txtlblanswertypeT2)
                answerUnits = varLabels[16]
                answerCheck = varValues[6].stringify() + " " + answerUnits
            }
            else -> {
                // Each of these vals must be assigned once on every path, so this branch is needed
                // for the code to compile.
                cgl_q = ""
                answerCheck = ""
                answerType = ""
                answerUnits = ""
            }
        }

        //formula string depends on which quantity is asked for
        val formula = "rtformula_text_combgas" + (whichAnswer + 3).toString()
        val questionLabel = context.resources.getString(context.resources.getIdentifier(formula, "string", context.packageName))

        finalQuestionText.lblFormulaText = questionLabel
        finalQuestionText.lblQuestionText = cgl_q
        finalQuestionText.lblAnswerCheck = answerCheck
        finalQuestionText.lblAnswerType = answerType
        finalQuestionText.lblAnswerUnits = answerUnits
        finalQuestionText.calcNumbers = myCalcNumbers

        return finalQuestionText
    }
}
