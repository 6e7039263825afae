package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

// This file shows the last part of the ModuleRadTherm class. It builds the ideal gas law
// question numbers and the worked answer text. The other parts of the class are not shown.
// Members used here that are declared elsewhere in the class:
//   fun calcMultFactor(d: Double, z: Boolean, z1: Boolean, i: Int): ModuleValues.CalcMultFactor  (z1 and i have defaults)
//   fun pow(base: Int, exponent: Int): Double
//   fun pow(base: Double, exponent: Int): Double
//   fun pow(base: Double, exponent: Double): Double
//   fun roundWithLog(dVar: Double, iLog: Int): Double
//   fun getNumbersCombinedGasLaw(context: Context): QuestionFragment.CalcNumbers
class ModuleRadTherm(private val moduleValues: ModuleValues) {

    fun getNumbersIdealGasLaw(context: Context): QuestionFragment.CalcNumbers {
        // Choose which answer to ask for: 1=P, 2=V, 3=n, 4=R, 5=T
        var whichAns = Random(System.nanoTime()).nextInt(5) + 1
        // Choose which gas law question type will be used
        val whichQuestion: Int = Random(System.nanoTime()).nextInt(2) + 1

        // The lists are filled to full size first because the later set() calls and index writes
        // need the slots to exist. A list given only a capacity would throw on set().
        var varVals = ArrayList<Double>(12)
        for (i in 0 until 12) {
            varVals.add(0.0)
        }
        var mFact = ArrayList<Int>(12)
        for (i in 0 until 12) {
            mFact.add(0)
        }
        var varLabels = ArrayList<String>(22)
        for (i in 0 until 22) {
            varLabels.add("")
        }
        // Asking for R is not used while the milli/kilo setting is on, so choose again
        if(whichAns ==4) {
            while (moduleValues.isMilliKilo || moduleValues.isMilliKilo) {
                whichAns = Random(System.nanoTime()).nextInt(5) + 1
            }
        }

        // Get random V T n numbers
        var calcVars = getNumbersCombinedGasLaw(context)
        // Volume, temperature and moles are read from slots 2, 3 and 6 of the combined gas law
        // numbers.
        var volume = calcVars.varValues[2]
        var temperature = calcVars.varValues[3]
        var moles = calcVars.varValues[6]

        // Calculate the answer
        var answer: Double = roundWithLog(moduleValues.idealGasConstantR * moles * temperature/volume,2)
        when (whichAns) {
            1 -> answer = roundWithLog(moduleValues.idealGasConstantR * moles * temperature/volume,2)
             // The asked-for quantity is recomputed from the rounded pressure, so the numbers
             // shown still satisfy PV = nRT. For example, 8.314 × 2 × 300 / 498.84 gives V back as
             // about 10.
             2 -> volume = roundWithLog(moduleValues.idealGasConstantR * moles * temperature/answer,2)
             3 -> moles = roundWithLog(answer * volume/(moduleValues.idealGasConstantR * temperature),2)
             5 -> temperature = roundWithLog(answer * volume/(moduleValues.idealGasConstantR * moles),2)
        }
        // Each quantity is split by calcMultFactor into a scaled value and a power-of-ten factor.
        // Slot k holds the value and its long label, and slot k + 10 holds the short label. The
        // slots are 1=P, 2=V, 3=n, 4=R and 5=T, and showCalcIdealGasLaw reads them by these
        // indexes.
        var calcAns  = calcMultFactor(answer, true)
        varVals.set(1,calcAns.outputValue)
        mFact.set(1,calcAns.multFactor)
        varLabels.set(1,moduleValues.getKilopascalsLabel(context, calcAns.multFactor).long)
        varLabels.set(11,moduleValues.getKilopascalsLabel(context, calcAns.multFactor).short)

        calcAns  = calcMultFactor(volume, true)
        varVals.set(2,calcAns.outputValue)
        mFact.set(2,calcAns.multFactor)
        varLabels.set(2,moduleValues.getLitresLabel(context, calcAns.multFactor).long)
        varLabels.set(12,moduleValues.getLitresLabel(context, calcAns.multFactor).short)

        calcAns  = calcMultFactor(moles, true)
        varVals.set(3,calcAns.outputValue)
        mFact.set(3,calcAns.multFactor)
        varLabels.set(3,moduleValues.getMolesLabel(context, calcAns.multFactor).long)
        varLabels.set(13,moduleValues.getMolesLabel(context, calcAns.multFactor).short)

        // R is scaled and labelled like the other quantities so the answer text can show it from
        // slot 4.
        calcAns  = calcMultFactor(moduleValues.idealGasConstantR, true)
        varVals.set(4,calcAns.outputValue)
        mFact.set(4,calcAns.multFactor)
        varLabels.set(4,moduleValues.getJoulesPerMoleKelvinLabel(context, calcAns.multFactor).long)
        varLabels.set(14,moduleValues.getJoulesPerMoleKelvinLabel(context, calcAns.multFactor).short)

        calcAns  = calcMultFactor(temperature, true)
        varVals.set(5,calcAns.outputValue)
        mFact.set(5,calcAns.multFactor)
        varLabels.set(5,moduleValues.getDegreesLabel(context, calcAns.multFactor).long)
        varLabels.set(15,moduleValues.getDegreesLabel(context, calcAns.multFactor).short)

        // Intro text for the question
        varLabels[0] = context.resources.getString(R.string.rttxtintro7) + " " +varLabels[20]

        var calcNumbers = QuestionFragment.CalcNumbers(
            whichAns, whichQuestion, 0,
            varVals, mFact, varLabels
        )

        return calcNumbers
    }

    /**
     * The template has 20 %s placeholders, and every branch passes exactly 20 arguments. Adding or
     * dropping a line in one means changing the template and all five branches together.
     */
    fun showCalcIdealGasLaw(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Put together the string to display with the calculation steps to a solution based on the
        // values given in the arguments.
        val answerTemplate = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        var answerString = answerTemplate
        val varVals = calcNumbers.varValues
        val multFacts = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        var workingVals = ArrayList<String>(10)
        for (i in 0 until 10) workingVals.add("")
        // Calculate the working formatted string values by applying the factors
        workingVals[1] = stringify(
            varVals[1] * pow(10, multFacts[1]),
            4
        )
        workingVals[2] = stringify(
            varVals[2] * pow(10, multFacts[2])
        )
        workingVals[3] = stringify(
            varVals[3] * pow(10, multFacts[3])
        )
        workingVals[4] = stringify(
            varVals[4] * pow(10, multFacts[4])
        )
        workingVals[5] = stringify(
            varVals[5] * pow(10, multFacts[5])
        )
        workingVals[6] = stringify(
            varVals[6] * pow(10, multFacts[6])
        )
        print(workingVals)
        // Assemble the text for the answer template depending on what was calculated

        when (calcNumbers.whichAns) {
            // The four given quantities are listed first, then the rearranged formula, then the
            // substitution, then the result with its short label.
            1 -> answerString = String.format(
                answerTemplate,
                context.resources.getString(R.string.txtlblanswertypeV),
                stringify(varVals[2]),
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypen),
                stringify(varVals[3]),
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR),
                stringify(varVals[4]),
                varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeT),
                stringify(varVals[5]),
                varLabels[15],
                context.resources.getString(R.string.rtformula_text_idealgas1),
                context.resources.getString(R.string.txtlblanswertypeP),
                workingVals[3] + " × " + workingVals[4] + " × " + workingVals[5],
                " / ",
                workingVals[2],
                context.resources.getString(R.string.txtlblanswertypeP),
                stringify(varVals[1],4),
                varLabels[11]
            )
            2 -> answerString = String.format(
                answerTemplate,
                context.resources.getString(R.string.txtlblanswertypeP),
                stringify(varVals[1], 4),
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypen),
                stringify(varVals[3]),
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR),
                stringify(varVals[4]),
                varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeT),
                stringify(varVals[5]),
                varLabels[15],
                context.resources.getString(R.string.rtformula_text_idealgas2),
                context.resources.getString(R.string.txtlblanswertypeV),
                workingVals[3] + " × " + workingVals[4] + " × " + workingVals[5],
                " / ",
                workingVals[1],
                context.resources.getString(R.string.txtlblanswertypeV),
                stringify(varVals[2]),
                varLabels[12]
            )
            // The denominator is put in brackets so the substitution reads PV / (RT) rather than
            // PV / R × T.
            3 -> answerString = String.format(
                answerTemplate,
                context.resources.getString(R.string.txtlblanswertypeP),
                stringify(varVals[1], 4),
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeV),
                stringify(varVals[2]),
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypeR),
                stringify(varVals[4]),
                varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeT),
                stringify(varVals[5]),
                varLabels[15],
                context.resources.getString(R.string.rtformula_text_idealgas3),
                context.resources.getString(R.string.txtlblanswertypen),
                workingVals[1] + " × " + workingVals[2],
                " / ",
                "(" + workingVals[4] + " × " + workingVals[5] + ")",
                context.resources.getString(R.string.txtlblanswertypen),
                stringify(varVals[3]),
                varLabels[13]
            )
            // Here R is asked for, so its value is not listed among the givens and comes from PV /
            // (nT).
            4 -> answerString = String.format(
                answerTemplate,
                context.resources.getString(R.string.txtlblanswertypeP),
                stringify(varVals[1], 4),
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeV),
                stringify(varVals[2]),
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypen),
                stringify(varVals[3]),
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeT),
                stringify(varVals[5]),
                varLabels[15],
                context.resources.getString(R.string.rtformula_text_idealgas4),
                context.resources.getString(R.string.txtlblanswertypeR),
                workingVals[1] + " × " + workingVals[2],
                " / ",
                "(" + workingVals[3] + " × " + workingVals[5] + ")",
                context.resources.getString(R.string.txtlblanswertypeR),
                stringify(varVals[4]),
                varLabels[14]
            )
            // Here T is asked for, so the substitution is PV / (nR) and the result uses the short
            // temperature label.
            5 -> answerString = String.format(
                answerTemplate,
                context.resources.getString(R.string.txtlblanswertypeP),
                stringify(varVals[1], 4),
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeV),
                stringify(varVals[2]),
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypen),
                stringify(varVals[3]),
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR),
                stringify(varVals[4]),
                varLabels[14],
                context.resources.getString(R.string.rtformula_text_idealgas5),
                context.resources.getString(R.string.txtlblanswertypeT),
                workingVals[1] + " × " + workingVals[2],
                " / ",
                "(" + workingVals[3] + " × " + workingVals[4] + ")",
                context.resources.getString(R.string.txtlblanswertypeT),
                stringify(varVals[5]),
                varLabels[15]
            )
            else -> {
            }
        }

        // If whichAns is outside 1 to 5, the template is returned with its %s markers unfilled.
        return answerString
    }
    fun availableInApp(): Boolean {
            return true
        }
}
