package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

/**
 * Builds relativistic mass questions and their worked solutions. All numbers come from
 * moduleValues, and the answer is chosen at random on each call.
 */
class ModuleSpecialRelativity(private val moduleValues: ModuleValues) {

    /**
     * whichAns picks the unknown (1 = m, 2 = m0, 3 = v, 4 = γ). whichQues picks how speed is given
     * (1 = fraction of c, 2 = m/s).
     */
    fun getQuestionRelativisticMass(context: Context) : QuestionFragment.QuestionText {

    //################################################################################################################
    //          Find the relativistic mass of a thing or particle
    //################################################################################################################

        var calcNumbers = getNumbersRelativisticMass(context)
        val questionSetUp = QuestionFragment.QuestionText()
        var qDump = calcNumbers.toString()
        print(qDump)
        var whichAns = calcNumbers.whichAns
        var whichQues = calcNumbers.whichQues
        var varValues = calcNumbers.varValues
        var varLabels = calcNumbers.varLabels
        var questionText: String = ""
        var answerUnits: String = ""
        var answerText: String = ""
        var answerType: String = ""

        // Already capitalised in getNumbersRelativisticMass, so it can open the sentence.
        var intro: String = varLabels[0]

            when (whichAns) {
                1 -> { // Calculate the relativistic mass m, given the rest mass m0 and the velocity v
                    var calcType: String = ""
                    // When speed is a fraction of c, c is implicitly 1 and is not printed.
                    if (whichQues == 2) {
                        // Include the speed of light c
                        calcType =
                            context.resources.getString(R.string.txtlblanswertypec) + " " +
                                    stringify(varValues[5], 3) + " " +
                                    varLabels[15]
                    }
                    // intro and calcType are joined into the format pattern itself, so they are
                    // scanned for format specifiers too. The argument order must match the
                    // specifiers in the srrelmass1 string.
                    questionText = String.format(
                        intro + " " +
                                context.resources.getString(R.string.srrelmass1) + " " +
                                context.resources.getString(R.string.calculaterelativisticmassm) + "\n" +
                                calcType,
                        stringify(varValues[2], 3), varLabels[2],
                        stringify(varValues[3], 3), varLabels[3],
                        varLabels[1]
                    )

                    answerType = context.resources.getString(R.string.txtlblanswertypem)
                    answerUnits = varLabels[11]
                    answerText = stringify(varValues[1], 3) + " " + answerUnits
                }
                2 -> { // Calculate the rest mass m0 of the thing or particle, given the relativistic mass m and the velocity v
                    var calcType: String = ""
                    if (whichQues == 2) {
                        // Include the speed of light c
                        calcType =
                            context.resources.getString(R.string.txtlblanswertypec) + " " +
                                    stringify(varValues[5], 3) + " " +
                                    varLabels[15]
                    }
                    // srrelmass2 takes speed first, then relativistic mass, then the rest mass
                    // unit. This is a different order from case 1.
                    questionText = String.format(
                        intro + " " +
                                context.resources.getString(R.string.srrelmass2) + " " +
                                context.resources.getString(R.string.calculaterestmassm0) + "\n" +
                                calcType,
                        stringify(varValues[3], 3), varLabels[3],
                        stringify(varValues[1], 3), varLabels[1],
                        varLabels[2]
                    )

                    answerType = context.resources.getString(R.string.txtlblanswertypem0)
                    answerUnits = varLabels[12]
                    answerText = stringify(varValues[2], 3) + " " + answerUnits
                }
                3 -> { // Calculate speed v given the rest mass m0 and the relativistic mass m
                    var calcType: String = ""
                    // In this case whichQues also changes what is asked: speed relative to c, or
                    // speed in m/s with c supplied.
                    if (whichQues == 1) {
                        // Speed v as a fraction of c
                        calcType =
                            context.resources.getString(R.string.calculatevelocityvofthingrelativetoc) + "\n"
                    } else {
                        // Speed v in m/s, with the speed of light c given
                        calcType =
                            context.resources.getString(R.string.calculatevelocityvofthing) + "\n" +
                                    context.resources.getString(R.string.txtlblanswertypec) + " " +
                                    stringify(varValues[5], 3) + " " +
                                    varLabels[15]
                    }
                    // srrelmass3 plus calcType take up to six arguments here. String.format
                    // ignores any that no specifier consumes.
                    questionText = String.format(
                        intro + " " +
                                context.resources.getString(R.string.srrelmass3) + " " +
                                calcType,
                        stringify(varValues[2], 3), varLabels[2],
                        stringify(varValues[1], 3), varLabels[1],
                        context.resources.getString(R.string.srtxtintro10).firstToLower(),
                        varLabels[3]
                    )

                    answerType = context.resources.getString(R.string.txtlblanswertypev)
                    answerUnits = varLabels[13]
                    answerText = stringify(varValues[3], 3) + " " + answerUnits
                }
                4 -> { // Calculate the Lorentz Factor gamma (γ), given the rest mass m0 and the relativistic mass m
                    // srrelmass3 is reused with only four arguments, so it must hold no more than
                    // four specifiers. Otherwise String.format throws
                    // MissingFormatArgumentException.
                    questionText = String.format(
                        intro + " " +
                                context.resources.getString(R.string.srrelmass3) + " " +
                                context.resources.getString(R.string.calculatelorentzfactorgamma) + "\n",
                        stringify(varValues[2], 3), varLabels[2],
                        stringify(varValues[1], 3), varLabels[1]
                    )

                    answerType = context.resources.getString(R.string.txtlblanswertypegamma)
                    answerUnits = varLabels[14]
                    // varLabels[14] is empty because γ is dimensionless, so the answer ends in a
                    // trailing space.
                    answerText = stringify(varValues[4], 3) + " " + answerUnits
                }
            }
            // getIdentifier returns 0 for an unknown name, and getString(0) throws.
            // srformula_text_relmass1 to srformula_text_relmass4 must all exist, since whichAns is
            // always 1–4.
            val formulaResId = context.resources.getIdentifier(
                "srformula_text_relmass" + whichAns,
                "string",
                context.packageName
            )
            val formulaText = context.resources.getString(formulaResId)
            questionSetUp.lblFormulaText = formulaText
            questionSetUp.lblQuestionText = questionText
            questionSetUp.lblAnswerCheck = answerText
            questionSetUp.lblAnswerType = answerType
            questionSetUp.lblAnswerUnits = answerUnits
            questionSetUp.calcNumbers = calcNumbers

            return questionSetUp
    }

    fun getNumbersRelativisticMass(context: Context) : QuestionFragment.CalcNumbers {

        //################################################################################################################
        //          Find the relativistic mass of a thing or particle
        //################################################################################################################

        var answerPick = Random(System.nanoTime()).nextInt(4) + 1
        var whichQues = Random(System.nanoTime()).nextInt(2) + 1 // 1 = speed as a fraction of c, 2 = speed in m/s

        // Index layout: vals 1–5 hold the values. varLabels 0 is the intro, 1–5 are long labels,
        // 11–15 short labels, and 20 the element name. Other slots stay unused.
        val vals: MutableList<Double> = MutableList(12) { 0.0 }
        val multFactors: MutableList<Int> = MutableList(12) { 0 }
        val varLabels: MutableList<String> = MutableList(22) { "" } // List of string labels for particles/elements, formulae etc.

        // A γ pick with isMilliKilo set is redrawn once from 1–4. This makes γ come up with
        // probability 1/16 instead of 1/4.
        val whichAnswer = if ((answerPick == 4) && (moduleValues.isMilliKilo || moduleValues.isMilliKilo)) {
            Random(System.nanoTime()).nextInt(4) + 1
        } else {
            answerPick
        }
        // 0–8 are nuclei from getElementNBE, 9 is the electron and 10 the proton. getElementNBE is
        // still called for 9 and 10, because varLabels[20] reads its name.
        var elementNo = Random(System.nanoTime()).nextInt(11)

        val elementNBE = moduleValues.getElementNBE(context, elementNo)
        var mass = if (elementNo == 9) {
            roundWithLog(moduleValues.mElectron, 4)
        } else if (elementNo == 10) {
            roundWithLog(moduleValues.mProton, 4)
        } else {
            // A nucleus mass is the tabulated mass in atomic mass units times amu, giving
            // kilograms.
            roundWithLog(elementNBE.third * moduleValues.amu, 4)
        }
        // Holds c, v as a fraction of c, and γ. Relativistic mass below is mass × γ rather than
        // being computed from v. The question is only self-consistent if cVGamma's γ matches its
        // v.
        val cVgamma = moduleValues.cVGamma
        val cLight: Double = cVgamma.first
        val vSpeed: Double = cVgamma.second
        val gamma: Double = cVgamma.third

        // Matrix of numbers:
        // intro=0, mRelativistic=1, mRest=2, v=3, γ=4, c=5 (long labels at n, short labels at n + 10)

        // Relativistic mass
        var tempDump = calcMultFactor(roundWithLog(mass * gamma, 4), true)
        // calcMultFactor splits a value so that value = outputValue × 10^multFactor.
        // showCalcRelativisticMass relies on this to rebuild full values.
        vals[1] = tempDump.outputValue
        multFactors[1] = tempDump.multFactor
        // The unit label is picked from multFactor so that it carries the matching prefix.
        varLabels[1] = moduleValues.getKilogramsLabel(context, tempDump.multFactor).long
        varLabels[11] = moduleValues.getKilogramsLabel(context, tempDump.multFactor).short

        // Rest mass
        tempDump = calcMultFactor(mass, true)
        vals[2] = tempDump.outputValue
        multFactors[2] = tempDump.multFactor
        varLabels[2] = moduleValues.getKilogramsLabel(context, tempDump.multFactor).long
        varLabels[12] = moduleValues.getKilogramsLabel(context, tempDump.multFactor).short

        // Velocity, either as a fraction of c or in m/s
        tempDump = calcMultFactor(if (whichQues == 1) vSpeed else roundWithLog(vSpeed * cLight, 3), true)
        // Speed in m/s scales by cVgamma.first. c at index 5 comes from moduleValues.cLight, so
        // the working only agrees if the two are equal.
        vals[3] = tempDump.outputValue
        multFactors[3] = tempDump.multFactor
        varLabels[3] = (if (whichQues == 1) moduleValues.getCLabel(context, tempDump.multFactor)
                else moduleValues.getMetresPerSecondLabel(context, tempDump.multFactor)).long
        varLabels[13] = (if (whichQues == 1) moduleValues.getCLabel(context, tempDump.multFactor)
                else moduleValues.getMetresPerSecondLabel(context, tempDump.multFactor)).short

        // Lorentz Factor gamma
        tempDump = calcMultFactor(gamma, true)
        vals[4] = tempDump.outputValue
        multFactors[4] = tempDump.multFactor
        // γ has no unit.
        varLabels[4] = ""
        varLabels[14] = ""

        // Speed of light, c
        tempDump = calcMultFactor(if (whichQues == 1) 1.0 else roundWithLog(moduleValues.cLight, 3), true)
        // With speed as a fraction of c, c is stored as 1.0. The working then divides v² by 1².
        vals[5] = tempDump.outputValue
        multFactors[5] = tempDump.multFactor
        varLabels[5] = (if (whichQues == 1) moduleValues.getCLabel(context, tempDump.multFactor)
                else moduleValues.getMetresPerSecondLabel(context, tempDump.multFactor)).long
        varLabels[15] = (if (whichQues == 1) moduleValues.getCLabel(context, tempDump.multFactor)
                else moduleValues.getMetresPerSecondLabel(context, tempDump.multFactor)).short

        // srtxtintro1 is the default and is also used for the electron.
        var intro = context.resources.getString(R.string.srtxtintro1)
        varLabels[0] = intro
        when {
            elementNo < 9 -> {
                // Helium gets its own intro string instead of the "A … nucleus" pattern.
                if (elementNBE.first.lowercase() == "helium") {
                    intro =
                        context.resources.getString(R.string.srtxtintro5)
                    varLabels[0] = intro.firstToUpper()
                } else if (listOf("a", "e", "i", "o", "u").indexOf(
                        elementNBE.first.take(1).lowercase()
                    ) != -1
                ) {
                    // The article is chosen from the first letter only, so "An" goes before any
                    // name starting with a, e, i, o or u.
                    intro =
                        context.resources.getString(R.string.txtan) + " " +
                                elementNBE.first + " " +
                                context.resources.getString(R.string.txtnucleus) // "An ... nucleus"
                    varLabels[0] = intro.firstToUpper()
                } else {
                    intro =
                        context.resources.getString(R.string.txta) + " " +
                                elementNBE.first + " " +
                                context.resources.getString(R.string.txtnucleus) // "A ... nucleus"
                    varLabels[0] = intro.firstToUpper()
                }
            }

            elementNo == 9 -> {
                intro =
                    context.resources.getString(R.string.srtxtintro1)
                varLabels[0] = intro
            }

            elementNo == 10 -> {
                intro =
                    context.resources.getString(R.string.srtxtintro2)
                varLabels[0] = intro
            }
        }

        // For 9 and 10 this is whatever getElementNBE returns for those numbers.
        varLabels[20] = elementNBE.first
        return QuestionFragment.CalcNumbers(whichAnswer, whichQues, elementNo, vals, multFactors, varLabels)
    }

    /**
     * Returns the worked solution. Given values are shown to 3 figures, and working values are
     * shown expanded with 4.
     */
    fun showCalcRelativisticMass(context: Context, calcNumbers: QuestionFragment.CalcNumbers) : String {

        var varValues = calcNumbers.varValues
        var multFactor = calcNumbers.multFactor
        var varLabels = calcNumbers.varLabels
        var vals: MutableList<String> = MutableList(10) { "" }

        // Working uses full values, not prefixed ones. For example, outputValue 1.673 with
        // multFactor −27 gives 1.673 × 10⁻²⁷.
        vals[1] = stringify(varValues[1] * pow(10, multFactor[1]), 4)
        vals[2] = stringify(varValues[2] * pow(10, multFactor[2]), 4)
        vals[3] = stringify(varValues[3] * pow(10, multFactor[3]), 4)
        vals[4] = stringify(varValues[4] * pow(10, multFactor[4]), 4)
        vals[5] = stringify(varValues[5] * pow(10, multFactor[5]), 4)
        print(vals)

        val whichAns = calcNumbers.whichAns
        // The template holds 17 specifiers, and cases 1–3 each pass exactly 17 arguments.
        var calcText = "%s %s %s\n" +
                "%s %s %s\n" +
                "%s %s %s\n" +
                "%s\n" + // Formula
                "%s %s %s %s\n" + // Working
                "%s %s %s\n" // Answer

        when (whichAns) {
            1 -> { // Calculate the relativistic mass
                calcText = String.format(
                    calcText,
                    context.resources.getString(R.string.txtlblanswertypem0), stringify(varValues[2], 3), varLabels[12], // Rest mass
                    context.resources.getString(R.string.txtlblanswertypev), stringify(varValues[3], 3), varLabels[13], // Velocity
                    context.resources.getString(R.string.txtlblanswertypec), stringify(varValues[5], 3), varLabels[15], // Speed of light
                    context.resources.getString(R.string.srformula_text_relmass1), // Formula
                    context.resources.getString(R.string.txtlblanswertypem), vals[2] + " / √(", "1 - (" + vals[3] + ")² / (", vals[5] + ")² )", // Working with [2], [3] and [5]
                    context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[1], 3), varLabels[11], // Relativistic mass and units - [1]
                )
            }
            2 -> { // Calculate the rest mass
                calcText = String.format(
                    calcText,
                    context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[1], 3), varLabels[11], // Relativistic mass
                    context.resources.getString(R.string.txtlblanswertypev), stringify(varValues[3], 3), varLabels[13], // Velocity
                    context.resources.getString(R.string.txtlblanswertypec), stringify(varValues[5], 3), varLabels[15], // Speed of light
                    context.resources.getString(R.string.srformula_text_relmass2), // Formula
                    context.resources.getString(R.string.txtlblanswertypem0), vals[1] + " × √(", "1 - (" + vals[3] + ")² / (", vals[5] + ")² )", // Working with [1], [3] and [5]
                    context.resources.getString(R.string.txtlblanswertypem0), stringify(varValues[2], 3), varLabels[12], // Rest mass and units - [2]
                )
            }
            3 -> { // Calculate the velocity
                calcText = String.format(
                    calcText,
                    context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[1], 3), varLabels[11], // Relativistic mass
                    context.resources.getString(R.string.txtlblanswertypem0), stringify(varValues[2], 3), varLabels[12], // Rest mass
                    context.resources.getString(R.string.txtlblanswertypec), stringify(varValues[5], 3), varLabels[15], // Speed of light
                    context.resources.getString(R.string.srformula_text_relmass3), // Formula
                    context.resources.getString(R.string.txtlblanswertypev), vals[5] + " × √(", "1 - (" + vals[2] + ")² / (", vals[1] + ")² )", // Working with [1], [2] and [5]
                    context.resources.getString(R.string.txtlblanswertypev), stringify(varValues[3], 3), varLabels[13], // Velocity and units - [3]
                )
            }
            4 -> { // Calculate gamma
                // γ needs neither v nor c, so it uses a shorter 14-specifier template.
                calcText = String.format(
                    "%s %s %s\n" +
                            "%s %s %s\n" +
                            "%s\n" + // Formula
                            "%s %s %s %s\n" + // Working
                            "%s %s %s\n", // Answer
                    context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[1], 3), varLabels[11], // Relativistic mass
                    context.resources.getString(R.string.txtlblanswertypem0), stringify(varValues[2], 3), varLabels[12], // Rest mass
                    context.resources.getString(R.string.srformula_text_relmass4), // Formula
                    context.resources.getString(R.string.txtlblanswertypegamma), vals[1], " / ", vals[2], // Working with [1] and [2]
                    context.resources.getString(R.string.txtlblanswertypegamma), stringify(varValues[4], 3), varLabels[14], // Gamma - [4]
                )
            }
        }

        return calcText
    }

}
