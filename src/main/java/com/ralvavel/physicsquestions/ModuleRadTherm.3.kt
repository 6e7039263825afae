package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

class ModuleRadTherm(  // As the ModuleRadTherm class uses many properties of the ModuleValues class, store a link to one of them
    private val moduleValues: ModuleValues
) {
    // Function to show calculation of half-life problems
    fun showCalcHalflife(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        var showCalcString: String
        val v = calcNumbers.varValues
        val f = calcNumbers.multFactor
        val vLabel = calcNumbers.varLabels

        // To an extent, this function copies the style of showCalcMassEnergy, see showCalcMassEnergy for more information on comments
        val calcValueLabels: MutableList<String> = MutableList(10) { "" }
        // Each working value is rebuilt in base units as v[i] × 10^f[i], e.g. 2.5 with f = 3 gives
        // 2500. Unlike showCalcMassEnergy, no significant-figure limit is passed here.
        calcValueLabels[1] = stringify(v[1] * pow(10, f[1]))
        calcValueLabels[2] = stringify(v[2] * pow(10, f[2]))
        calcValueLabels[3] = stringify(v[3] * pow(10, f[3]))
        calcValueLabels[4] = stringify(v[4] * pow(10, f[4]))
        calcValueLabels[5] = stringify(v[5] * pow(10, f[5]))
        print(calcValueLabels)

        // Case 1 finds N from N0 and n, case 2 finds N0 from N and n, and case 3 finds n from N
        // and N0. Slots 1 to 3 hold N, N0 and n, and their short units sit ten places higher (11
        // to 13).
        when (calcNumbers.whichAns) {
            1 -> {
                showCalcString = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeN0), calcValueLabels[2], vLabel[12],
                    context.resources.getString(R.string.txtlblanswertypen), calcValueLabels[3], vLabel[13],
                    context.resources.getString(R.string.rtformula_text_hlife1),
                    context.resources.getString(R.string.txtlblanswertypeN), calcValueLabels[2], " × ", "½" + calcValueLabels[3].toSuperscript(),
                    context.resources.getString(R.string.txtlblanswertypeN), calcValueLabels[1], vLabel[11]
                )
            }
            2 -> {
                showCalcString = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeN), calcValueLabels[1], vLabel[11],
                    context.resources.getString(R.string.txtlblanswertypen), calcValueLabels[3], vLabel[13],
                    context.resources.getString(R.string.rtformula_text_hlife2),
                    context.resources.getString(R.string.txtlblanswertypeN0), calcValueLabels[1], " / ", "½" + calcValueLabels[3].toSuperscript(),
                    context.resources.getString(R.string.txtlblanswertypeN0), calcValueLabels[2], vLabel[12]
                )
            }
            3 -> {
                showCalcString = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeN), calcValueLabels[1], vLabel[11],
                    context.resources.getString(R.string.txtlblanswertypeN0), calcValueLabels[2], vLabel[12],
                    context.resources.getString(R.string.rtformula_text_hlife3),
                    context.resources.getString(R.string.txtlblanswertypen), "log(" + calcValueLabels[1] + " / ", calcValueLabels[2] + ") / ", "log(½)",
                    context.resources.getString(R.string.txtlblanswertypen), calcValueLabels[3], vLabel[13]
                )
            }
            else -> showCalcString = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        }
        return showCalcString
    }

    // Function to generate a mass-energy question
    fun getQuestionMassEnergy(context: Context): QuestionFragment.QuestionText {
        val ret = QuestionFragment.QuestionText()
        val calcNumbers: QuestionFragment.CalcNumbers
        var questionText = ""
        var answerCheck = ""
        var answerType = ""
        var label1 = ""
        calcNumbers = getNumbersMassEnergy(context)
        print(calcNumbers.toString())
        val whichAns = calcNumbers.whichAns
        val v = calcNumbers.varValues
        val vLabel = calcNumbers.varLabels

        // vLabel[0] stores the introductory text used in the question
        when (whichAns) {
            1 -> {
                // The resource text is joined into the template before formatting, so any '%' in
                // vLabel[0] or the resources is read as a specifier. The arguments fill
                // placeholders in order, and the trailing "%s %s" takes the last two (the speed of
                // light and its short unit). The intro used here is rttxtintro13 to 15, not the 3
                // to 5 stored in vLabel[0].
                questionText = String.format(
                    vLabel[0] + " " + context.resources.getString(R.string.rtmassenergy1) +
                            " " + context.resources.getString(R.string.calculateenergyEofthing) +
                            "\n" + context.resources.getString(R.string.txtlblanswertypec) + " %s %s",
                    stringify(v[2]), vLabel[2],
                    context.resources.getString(
                        context.resources.getIdentifier(
                          "rttxtintro"+(calcNumbers.whichNotAns+12), "string", context.packageName)).firstToLower(),
                    vLabel[1], stringify(v[3], 4), vLabel[13]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypeE)
                answerCheck = stringify(v[1], 4) + " " + vLabel[11]
                label1 = vLabel[11]
            }

            2 -> {
                // This is built first and formatted on the next step, so the joined resource
                // strings must hold exactly three placeholders before the trailing "%s %s".
                questionText =  vLabel[0] + " " + context.resources.getString(R.string.rtmassenergy2) + " " + context.resources.getString(R.string.calculatemassm) + "\n" + context.resources.getString(
                    R.string.txtlblanswertypec
                ) + " %s %s"
                questionText = String.format(
                    questionText, stringify(v[1], 4), vLabel[1], vLabel[2], stringify(v[3], 4), vLabel[13]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                answerCheck = stringify(v[2], 4) + " " + vLabel[12]
                label1 = vLabel[12]
            }

            3 -> {
                questionText = vLabel[0] + " " + context.resources.getString(R.string.rtmassenergy3) + " " + context.resources.getString(R.string.verifyspeedoflightc)
                questionText = String.format(
                    questionText, stringify(v[1], 4), vLabel[1], stringify(v[2]), vLabel[2], vLabel[3]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypec)
                answerCheck = stringify(v[3], 3) + " " + vLabel[13]
                label1 = vLabel[13]
            }
        }
        // whichAns is always 1 to 3 here, which selects rtformula_text_masse1 to 3. Any other
        // value would give identifier 0, and getString would throw.
        ret.lblFormulaText = context.resources.getString(context.resources.getIdentifier("rtformula_text_masse$whichAns", "string", context.packageName))
        ret.lblQuestionText = questionText
        ret.lblAnswerCheck = answerCheck
        ret.lblAnswerType = answerType
        ret.lblAnswerUnits = label1
        ret.calcNumbers = calcNumbers
        return ret
    }

    // Function to generate the numbers required for a mass-energy question
    fun getNumbersMassEnergy(context: Context): QuestionFragment.CalcNumbers {
        val v: MutableList<Double> = MutableList(12) { 0.0 }
        // nextInt(3) returns 0 to 2, so the +1 gives 1 to 3. whichAns 1 finds E, 2 finds m and 3
        // finds c.
        var whichAns = Random(System.nanoTime()).nextInt(3) + 1 // Get a number between 1 and 3 which will determine the question type
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1 // Get a number between 1 and 2 which will determine whether to use joules or eV as the unit of measurement for energy
        val f: MutableList<Int> = MutableList(12) { 0 }
        val vLabel: MutableList<String> = MutableList(22) { "" }
        var v2: Double
        var v3: Double
        val whichNotAns = Random(System.nanoTime()).nextInt(3) + 1

        // If calculating the speed of light while milli/kilo prefixes are in use, pick the question type again
        if (whichAns == 3 && (moduleValues.isMilliKilo() || moduleValues.isMilliKilo())) {
            whichAns = Random(System.nanoTime()).nextInt(3) + 1
        }

        // Pick the particle's mass and rest energy
        when (whichNotAns) {
            // electron = 1, proton = 2, neutron = 3
            1 -> {
                // The energy is read from joules or eV fields to match whichQues.
                v2 = roundWithLog(moduleValues.mElectron, 4)
                v3 = roundWithLog(
                    if (whichQues == 1) moduleValues.eElectronJ else moduleValues.eElectroneV,
                    4
                )
            }

            2 ->  {
                v2 = roundWithLog(moduleValues.mProton, 4)
                v3 = roundWithLog(
                    if (whichQues == 1) moduleValues.eProtonJ else moduleValues.eProtoneV,
                    4
                )
            }

            3 ->  {
                v2 = roundWithLog(moduleValues.mNeutron, 4)
                v3 = roundWithLog(
                    if (whichQues == 1) moduleValues.eNeutronJ else moduleValues.eNeutroneV,
                    4
                )
            }

            else -> {
                // The when on an Int is not exhaustive, so this branch lets the compiler see v2
                // and v3 as assigned.
                v2 = 0.0
                v3 = 0.0
            }
        }

        // Energy, with its multiplying factor and labels
        var rounded = calcMultFactor(v3, whichQues == 1, i = if (whichQues == 1) 0 else 6)
        // The stored value and factor recover the base value as v[1] × 10^f[1], e.g. 938.3 with f
        // = 6 gives 9.383 × 10⁸. The showCalc functions rely on this.
        v[1] = rounded.outputValue.toDouble()
        f[1] = rounded.multFactor
        vLabel[1] = (if (whichQues == 1) moduleValues.getJoulesLabel(context, rounded.multFactor).long else moduleValues.getElectronVoltsLabel(context, rounded.multFactor).long)
        vLabel[11] = (if (whichQues == 1) moduleValues.getJoulesLabel(context, rounded.multFactor).short else moduleValues.getElectronVoltsLabel(context, rounded.multFactor).short)

        // Assign values corresponding to mass and c (2 and 3) to the series of value arrays
        rounded = calcMultFactor(v2, true)
        v[2] = rounded.outputValue.toDouble()
        f[2] = rounded.multFactor
        vLabel[2] = moduleValues.getKilogramsLabel(context, rounded.multFactor).long
        vLabel[12] = moduleValues.getKilogramsLabel(context, rounded.multFactor).short

        rounded = calcMultFactor(roundWithLog(moduleValues.cLight, 3), true)
        v[3] = rounded.outputValue.toDouble()
        f[3] = rounded.multFactor
        vLabel[3] = moduleValues.getMetresPerSecondLabel(context, rounded.multFactor).long
        vLabel[13] = moduleValues.getMetresPerSecondLabel(context, rounded.multFactor).short

        // whichNotAns 1 to 3 picks rttxtintro3 to 5. A missing name makes getIdentifier return 0,
        // and getString would throw.
        vLabel[0] = context.resources.getString(
            context.resources.getIdentifier(
                "rttxtintro"+(whichNotAns+2), "string", context.packageName)
        )  // Set the introductory text

        // Slots not set above stay 0.0 with factor 0, so indices 4 and 5 rebuild to 0 in the
        // showCalc functions.
        return QuestionFragment.CalcNumbers(whichAns, whichQues, whichNotAns, v, f, vLabel)
    }


    // Function to show calculation of mass-energy problems
    fun showCalcMassEnergy(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        var showCalcString: String
        val v = calcNumbers.varValues
        val f = calcNumbers.multFactor
        val vLabel = calcNumbers.varLabels

        // Interim values of mass, energy and velocity will be printed with limited sig figs

        // calcValueLabels: Variable values converted to base units, with limited sig figs (for viewing only)
        val calcValueLabels: MutableList<String> = MutableList(10) { "" }
        // Working lines use these base-unit strings, but the given and result lines use v[i] with
        // the prefixed short labels from slots 11 to 13.
        calcValueLabels[1] = stringify(v[1] * pow(10, f[1]), 3)
        calcValueLabels[2] = stringify(v[2] * pow(10, f[2]), 3)
        calcValueLabels[3] = stringify(v[3] * pow(10, f[3]), 3)
        calcValueLabels[4] = stringify(v[4] * pow(10, f[4]), 3)
        calcValueLabels[5] = stringify(v[5] * pow(10, f[5]), 3)
        print(calcValueLabels)
        when (calcNumbers.whichAns) {
            // When energy is in eV (whichQues not 1), the working divides m c² by celem so the
            // result matches the eV answer.
            1 -> {
                showCalcString = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypem), stringify(v[2]), vLabel[12],
                    context.resources.getString(R.string.txtlblanswertypec), stringify(v[3], 4), vLabel[13],
                    context.resources.getString(R.string.rtformula_text_masse1),
                    context.resources.getString(R.string.txtlblanswertypeE), calcValueLabels[2], " × ", "(" + calcValueLabels[3] + ")²" + (if (calcNumbers.whichQues != 1) " / " + stringify(roundWithLog(moduleValues.celem, 4), 3) else ""),
                    context.resources.getString(R.string.txtlblanswertypeE), stringify(v[1], 4), vLabel[11]
                )
            }
            // In eV mode the energy is multiplied by celem before dividing by c², so it is used
            // alongside kilograms and metres per second.
            2 -> {
                showCalcString = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeE), stringify(v[1], 4), vLabel[11],
                    context.resources.getString(R.string.txtlblanswertypec), stringify(v[3], 4), vLabel[13],
                    context.resources.getString(R.string.rtformula_text_masse2),
                    context.resources.getString(R.string.txtlblanswertypem), calcValueLabels[1] + (if(calcNumbers.whichQues != 1) " × " + stringify(roundWithLog(moduleValues.celem, 4), 3) else ""), " / ", "(" + calcValueLabels[3] + ")²",
                    context.resources.getString(R.string.txtlblanswertypem), stringify(v[2]), vLabel[12]
                )
            }
            // c is shown as √(E / m), with E multiplied by celem first when the energy is in eV.
            3 -> {
                showCalcString = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeE), stringify(v[1], 4), vLabel[11],
                    context.resources.getString(R.string.txtlblanswertypem), stringify(v[2], 4), vLabel[12],
                    context.resources.getString(R.string.rtformula_text_masse3),
                    context.resources.getString(R.string.txtlblanswertypec), "√(" + calcValueLabels[1] + (if (calcNumbers.whichQues != 1) " × " + stringify(roundWithLog(moduleValues.celem, 4), 3) else ""), " / ", calcValueLabels[2] + ")",
                    context.resources.getString(R.string.txtlblanswertypec), stringify(v[3], 4), vLabel[13]
                )
            }
            else -> showCalcString = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        }
        return showCalcString
    }
}
