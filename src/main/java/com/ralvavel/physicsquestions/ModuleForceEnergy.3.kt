package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

class ModuleForceEnergy {
    private val moduleValues = ModuleValues()

    fun getNumbersPotentialEnergy(context: Context): QuestionFragment.CalcNumbers {
//Think about the variations.
// 3 possibilities:
// Ep=mgh
// h=E/mg
// m=E/ghi
        val numberOfWhichAns = 3
        // nextInt(n) + 1 gives 1..n, so whichAns is 1..3 and matches the branches in
        // showCalcPotentialEnergy.
        val whichAns = Random(System.nanoTime()).nextInt(numberOfWhichAns) + 1

        val numberOfWhichQues = 2
        // whichQues is 1 or 2, and showCalcPotentialEnergy treats any value other than 1 as 2.
        val whichQues: Int = Random(System.nanoTime()).nextInt(numberOfWhichQues) + 1

        val numberOfVarValues = 12
        val varValues = MutableList(numberOfVarValues) { 0.0 }
        var multFactor: MutableList<Int> = MutableList(numberOfVarValues) { 0 }
        val numberOfVarLabels = 22
        val varLabels = MutableList(numberOfVarLabels) { "" }

        //Variable mapping,
        // 1: E at hi
        // 2: m
        // 3: hi
        // 4: E at hf
        // 5: delE
        // 6: hf
        // 7: delh
        // The short label of each value sits 10 places after its long label

        //      Pick values
        val numberOfMassEtcFields = 7
        // introNo is 1..7 and picks both the value set from getMassAccVel and the string
        // fetxtintroN, so every N in that range needs a matching string resource.
        val introNo = Random(System.nanoTime()).nextInt(numberOfMassEtcFields) + 1
        // Only elements 0, 3 and 4 are read, as mass, initial height and final height.
        val massAccVel = moduleValues.getMassAccVel(introNo)

        // The working text hard-codes " × 9.8 × " and "/ (9.8 × ", so any change to g must be made
        // there as well.
        val theLittleG = 9.8

        //Pick the decimal places
        val thediMS2scf = 2

        // Rounding happens before any derived value is computed, so every later result follows
        // from the numbers the user sees.
        val theBigM = roundWithLog(massAccVel[0], thediMS2scf)
        val hi = roundWithLog(massAccVel[3], thediMS2scf)
        val hf = roundWithLog(massAccVel[4], thediMS2scf)

        // delh is taken from the rounded heights, so it is the exact difference of the displayed
        // hi and hf.
        val delh = hi - hf

        //Work out E
        val theBigE = theLittleG * theBigM * hi

        // E is computed from the already rounded m and hi, so the stored energy matches what the
        // shown inputs give; for example, m = 2.5 and hi = 4.0 give 9.8 × 2.5 × 4.0 = 98.0.
        varValues[1] = roundWithLog(theBigE, thediMS2scf)
        var calcMultFactor = calcMultFactor(varValues[1], true)
        varValues[1] = calcMultFactor.outputValue
        multFactor[1] = calcMultFactor.multFactor
        varLabels[1] = moduleValues.getJoulesLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getJoulesLabel(context,multFactor[1]).short

        // From here each varValues entry is overwritten with its scaled outputValue, so later
        // energies must use theBigM, hi and hf rather than varValues[2], [3] or [6].
        varValues[2] = theBigM
        calcMultFactor = calcMultFactor(varValues[2], true)
        varValues[2] = calcMultFactor.outputValue
        multFactor[2] = calcMultFactor.multFactor
        varLabels[2] = moduleValues.getKilogramsLabel(context,multFactor[2]).long
        varLabels[12] = moduleValues.getKilogramsLabel(context,multFactor[2]).short

        varValues[3] = hi
        calcMultFactor = calcMultFactor(varValues[3], true)
        varValues[3] = calcMultFactor.outputValue
        multFactor[3] = calcMultFactor.multFactor
        varLabels[3] = moduleValues.getMetresLabel(context,multFactor[3]).long
        varLabels[13] = moduleValues.getMetresLabel(context,multFactor[3]).short

        varValues[4] = roundWithLog(theLittleG * theBigM * hf, thediMS2scf)
        calcMultFactor = calcMultFactor(varValues[4], true)
        varValues[4] = calcMultFactor.outputValue
        multFactor[4] = calcMultFactor.multFactor
        varLabels[4] = moduleValues.getJoulesLabel(context,multFactor[4]).long
        varLabels[14] = moduleValues.getJoulesLabel(context,multFactor[4]).short

        // The change in energy uses the rounded m and the difference of the already rounded
        // heights, so it equals varValues[1] minus varValues[4] before those two are rounded
        // again.
        varValues[5] = roundWithLog(theLittleG * theBigM * delh, thediMS2scf)
        calcMultFactor = calcMultFactor(varValues[5], true)
        varValues[5] = calcMultFactor.outputValue
        multFactor[5] = calcMultFactor.multFactor
        varLabels[5] = moduleValues.getJoulesLabel(context,multFactor[5]).long
        varLabels[15] = moduleValues.getJoulesLabel(context,multFactor[5]).short

        varValues[6] = hf
        calcMultFactor = calcMultFactor(varValues[6], true)
        varValues[6] = calcMultFactor.outputValue
        multFactor[6] = calcMultFactor.multFactor
        varLabels[6] = moduleValues.getMetresLabel(context,multFactor[6]).long
        varLabels[16] = moduleValues.getMetresLabel(context,multFactor[6]).short

        varValues[7] = delh
        // Unlike the other entries, delh passes a third argument of false to calcMultFactor.
        calcMultFactor = calcMultFactor(varValues[7], true, false)
        varValues[7] = calcMultFactor.outputValue
        multFactor[7] = calcMultFactor.multFactor
        varLabels[7] = moduleValues.getMetresLabel(context,multFactor[7]).long
        varLabels[17] = moduleValues.getMetresLabel(context,multFactor[7]).short

        // Index 18 carries the intro number as text. Long labels sit at 1..7, short labels at
        // 11..17, and the intro text at 0.
        varLabels[18] = introNo.toString()

        val introvartofetch = "fetxtintro$introNo"
        // getIdentifier returns 0 when no such string exists, and getString(0) then throws
        // Resources.NotFoundException.
        val introTextID =
            context.resources.getIdentifier(introvartofetch, "string", context.packageName)
        varLabels[0] = context.resources.getString(introTextID)
        return QuestionFragment.CalcNumbers(
            whichAns,
            whichQues,
            0,
            varValues,
            multFactor,
            varLabels
        )

    }



    fun showCalcPotentialEnergy(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        // These values are the scaled outputs of calcMultFactor, and each one goes with the unit
        // label chosen for its multFactor.
        var varValues = calcNumbers.varValues
        var multFactor = calcNumbers.multFactor
        var varLabels = calcNumbers.varLabels
        //Display the original incoming numbers
        val displayPrecision = 3
        // Only indices 1..7 are filled, matching the variable mapping used in
        // getNumbersPotentialEnergy.
        val numberOfVarValues = 11
        var valueForDisplay = MutableList(numberOfVarValues) { "" }

        // 1: E at hi
        // 2: m
        // 3: hi
        // 4: E at hf
        // 5: delE
        // 6: hf
        // 7: delh

        valueForDisplay[1] = (varValues[1] * pow(10, multFactor[1])).stringify(displayPrecision)
        // Multiplying by 10 to the power multFactor undoes the scaling, so the worked equation is
        // shown in base units. The given-values lines above it show the scaled value with its
        // short label.
        valueForDisplay[2] = (varValues[2] * pow(10, multFactor[2])).stringify(displayPrecision)
        valueForDisplay[3] = (varValues[3] * pow(10, multFactor[3])).stringify(displayPrecision)
        valueForDisplay[4] = (varValues[4] * pow(10, multFactor[4])).stringify(displayPrecision)
        valueForDisplay[5] = (varValues[5] * pow(10, multFactor[5])).stringify(displayPrecision)
        valueForDisplay[6] = (varValues[6] * pow(10, multFactor[6])).stringify(displayPrecision)
        valueForDisplay[7] = (varValues[7] * pow(10, multFactor[7])).stringify(displayPrecision)

        print(valueForDisplay)

        // whichAns picks the unknown by the formula strings used: 1 solves for Ep, 2 for m as E /
        // (9.8 × h), and 3 for h as E / (9.8 × m). whichQues 1 uses the energy at hi, and 2 uses
        // the change between hi and hf.
        return when (calcNumbers.whichAns) {
            1 -> {
                if (calcNumbers.whichQues == 1) {
                    // The template has 16 placeholders, and every branch passes exactly 16
                    // arguments in the same order. Dropping one throws
                    // MissingFormatArgumentException, and an extra one is silently ignored.
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        context.resources.getString(R.string.txtlblanswertypem),
                        varValues[2].stringify(displayPrecision),
                        varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypeh),
                        varValues[3].stringify(displayPrecision),
                        varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypeg),
                        context.resources.getString(R.string.txtvalueofg),
                        context.resources.getString(R.string.feformula_text_epot1),
                        context.resources.getString(R.string.txtlblanswertypeEp),
                        valueForDisplay[2],
                        " × 9.8 × ",
                        valueForDisplay[3],
                        context.resources.getString(R.string.txtlblanswertypeEp),
                        valueForDisplay[1],
                        varLabels[11]
                    )
                } else {
                    // Both heights and their difference are printed so the user can see where delh
                    // comes from.
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        context.resources.getString(R.string.txtlblanswertypem),
                        varValues[2].stringify(displayPrecision),
                        varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypedh),
                        varValues[3].stringify(displayPrecision)
                                + " - "
                                + varValues[6].stringify(displayPrecision)
                                + " = "
                                + varValues[7].stringify(displayPrecision),
                        varLabels[17],
                        context.resources.getString(R.string.txtlblanswertypeg),
                        context.resources.getString(R.string.txtvalueofg),
                        context.resources.getString(R.string.feformula_text_epot1),
                        context.resources.getString(R.string.txtlblanswertypedEp),
                        valueForDisplay[2],
                        " × 9.8 × ",
                        valueForDisplay[7],
                        context.resources.getString(R.string.txtlblanswertypedEp),
                        valueForDisplay[5],
                        varLabels[15]
                    )
                }
            }
            2 -> {
                if (calcNumbers.whichQues == 1) {
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        context.resources.getString(R.string.txtlblanswertypeEp),
                        varValues[1].stringify(displayPrecision),
                        varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeh),
                        varValues[3].stringify(displayPrecision),
                        varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypeg),
                        context.resources.getString(R.string.txtvalueofg),
                        context.resources.getString(R.string.feformula_text_epot2),
                        context.resources.getString(R.string.txtlblanswertypem),
                        valueForDisplay[1],
                        " / (9.8 × ",
                        valueForDisplay[3] + ")",
                        context.resources.getString(R.string.txtlblanswertypem),
                        valueForDisplay[2],
                        varLabels[12]
                    )
                } else {
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        context.resources.getString(R.string.txtlblanswertypedEp),
                        varValues[5].stringify(displayPrecision),
                        varLabels[15],
                        context.resources.getString(R.string.txtlblanswertypedh),
                        varValues[3].stringify(displayPrecision)
                                + " - "
                                + varValues[6].stringify(displayPrecision)
                                + " = "
                                + varValues[7].stringify(displayPrecision),
                        varLabels[17],
                        context.resources.getString(R.string.txtlblanswertypeg),
                        context.resources.getString(R.string.txtvalueofg),
                        context.resources.getString(R.string.feformula_text_epot2),
                        context.resources.getString(R.string.txtlblanswertypem),
                        valueForDisplay[5],
                        " / (9.8 × ",
                        valueForDisplay[7] + ")",
                        context.resources.getString(R.string.txtlblanswertypem),
                        valueForDisplay[2],
                        varLabels[12]
                    )
                }
            }
            3 -> {
                if (calcNumbers.whichQues == 1) {
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        context.resources.getString(R.string.txtlblanswertypeEp),
                        varValues[1].stringify(displayPrecision),
                        varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypem),
                        varValues[2].stringify(displayPrecision),
                        varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypeg),
                        context.resources.getString(R.string.txtvalueofg),
                        context.resources.getString(R.string.feformula_text_epot3),
                        context.resources.getString(R.string.txtlblanswertypeh),
                        valueForDisplay[1],
                        " / (9.8 × ",
                        valueForDisplay[2] + ")",
                        context.resources.getString(R.string.txtlblanswertypeh),
                        valueForDisplay[3],
                        varLabels[13]
                    )
                } else {
                    // The answer here is the height change, so it is labelled with the short unit
                    // of delh at index 17.
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        context.resources.getString(R.string.txtlblanswertypedEp),
                        varValues[5].stringify(displayPrecision),
                        varLabels[15],
                        context.resources.getString(R.string.txtlblanswertypem),
                        varValues[2].stringify(displayPrecision),
                        varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypeg),
                        context.resources.getString(R.string.txtvalueofg),
                        context.resources.getString(R.string.feformula_text_epot3),
                        context.resources.getString(R.string.txtlblanswertypedh),
                        valueForDisplay[5],
                        " / (9.8 × ",
                        valueForDisplay[2] + ")",
                        context.resources.getString(R.string.txtlblanswertypedh),
                        valueForDisplay[7],
                        varLabels[17]
                    )
                }
            }

            else -> "%s %s %s\n%s %s %s\n%s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        }
    }

    fun getQuestionCentripetalForce(context: Context): QuestionFragment.QuestionText {
        val theNumbersCentripetalForce = getNumbersCentripetalForce(context)
        var myQuestionText = QuestionFragment.QuestionText()

        print(theNumbersCentripetalForce.toString())

        var lblQuestionText = ""
        var lblQuestionLabels = ""
        var lblAnswerCheck = ""
        var lblAnswerType = ""
        var lblAnswerUnits = ""

        var varLabelValue = theNumbersCentripetalForce.varLabels
        var varValueValue = theNumbersCentripetalForce.varValues
        val thisIntro = varLabelValue[0].toString()

        // whichAns 1..4 asks for F, m, v or r. Each value sits at that index, and its short unit
        // sits at 10 more. Any other value leaves all five answer fields as empty strings.
        when(theNumbersCentripetalForce.whichAns) {
// Find the centripetal force
            1 -> {
                lblQuestionLabels = "$thisIntro ${context.resources.getString(R.string.fecentripforce1)} ${context.resources.getString(R.string.calculatecentripetalforceF)}"
                // The template receives three value and long-label pairs for the known quantities,
                // followed by the long label of the unknown. Seven arguments are needed, in that
                // order.
                lblQuestionText = lblQuestionLabels.format(
                    varValueValue[4].stringify(3),
                    varLabelValue[4],
                    varValueValue[2].stringify(3),
                    varLabelValue[2],
                    varValueValue[3].stringify(3),
                    varLabelValue[3],
                    varLabelValue[1]
                )
                // The "as String" cast throws ClassCastException if the label list holds anything
                // else at that index.
                lblAnswerUnits = varLabelValue[11] as String
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeF)
                // The answer check is built from the same 3-digit stringify and short unit as the
                // displayed values, so a comparison against it depends on that formatting.
                lblAnswerCheck = varValueValue[1].stringify(3) + " " + lblAnswerUnits
            }

// Find the mass
            2 -> {
                lblQuestionLabels = "$thisIntro ${context.resources.getString(R.string.fecentripforce2)} ${context.resources.getString(R.string.calculatemassm)}"
                lblQuestionText = lblQuestionLabels.format(
                    varValueValue[4].stringify(3),
                    varLabelValue[4],
                    varValueValue[3].stringify(3),
                    varLabelValue[3],
                    varValueValue[1].stringify(3),
                    varLabelValue[1],
                    varLabelValue[2]
                )
                lblAnswerUnits = varLabelValue[12] as String
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypem)
                lblAnswerCheck = varValueValue[2].stringify(3) + " " + lblAnswerUnits
            }

// Find the velocity
            3 -> {
                lblQuestionLabels = "$thisIntro ${context.resources.getString(R.string.fecentripforce3)} ${context.resources.getString(R.string.calculatevelocityv)}"
                lblQuestionText = lblQuestionLabels.format(
                    varValueValue[4].stringify(3),
                    varLabelValue[4],
                    varValueValue[2].stringify(3),
                    varLabelValue[2],
                    varValueValue[1].stringify(3),
                    varLabelValue[1],
                    varLabelValue[3]
                )
                lblAnswerUnits = varLabelValue[13] as String
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                lblAnswerCheck = varValueValue[3].stringify(3) + " " + lblAnswerUnits
            }
// Find the radius
            4 -> {
                lblQuestionLabels = "$thisIntro ${context.resources.getString(R.string.fecentripforce4)} ${context.resources.getString(R.string.calculateradiusr)}"

                lblQuestionText = lblQuestionLabels.format(
                    varValueValue[3].stringify(3),
                    varLabelValue[3],
                    varValueValue[2].stringify(3),
                    varLabelValue[2],
                    varValueValue[1].stringify(3),
                    varLabelValue[1],
                    varLabelValue[4]
                )
                lblAnswerUnits = varLabelValue[14] as String
                lblAnswerType = context.resources.getString(R.string.txtlblanswertyper)
                lblAnswerCheck = varValueValue[4].stringify(3) + " " + lblAnswerUnits
            }
        }
        // Text showing which formula was used
        val formulaTextName = "feformula_text_centf${theNumbersCentripetalForce.whichAns}"
        // The resource name depends on whichAns, so feformula_text_centf1 through
        // feformula_text_centf4 must all exist.
        val formulaTextID = context.resources.getIdentifier(formulaTextName, "string", context.packageName)
        val formulaText = context.resources.getString(formulaTextID)

        myQuestionText.apply {
            this.lblFormulaText = formulaText
            this.lblQuestionText = lblQuestionText
            this.lblAnswerCheck = lblAnswerCheck
            this.lblAnswerType = lblAnswerType
            this.lblAnswerUnits = lblAnswerUnits
            this.calcNumbers = theNumbersCentripetalForce
        }

        return myQuestionText
    }

}
