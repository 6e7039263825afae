package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

/**
 * Builds force (F = m × a) and kinetic energy (Ek = ½ m v²) questions along with their worked
 * calculations. The numeric helpers are thin pass-throughs to moduleValues.
 */
class ModuleForceEnergy {
    private val TAG = "ModuleForceEnergy"

    val moduleValues = ModuleValues()

    fun calcMultFactor(
        inputValue: Double,
        bypass: Boolean = false,
        roundOutputValue: Boolean = true,
        forceMultFactor: Int = 0
    ): ModuleValues.CalcMultFactor {
        return moduleValues.calcMultFactor(inputValue, bypass, roundOutputValue, forceMultFactor)
    }

    fun pow(base: Int, exponent: Int): Double {
        return moduleValues.pow(base, exponent)
    }

    fun pow(base: Double, exponent: Int): Double {
        return moduleValues.pow(base, exponent)
    }

    fun pow(base: Double, exponent: Double): Double {
        return moduleValues.pow(base, exponent)
    }

    fun roundWithLog(dVar: Double, iLog: Int): Double {
        return moduleValues.roundWithLog(dVar, iLog)
    }

// Force Energy Questions

    // force questions
    fun getQuestionForce(context: Context): QuestionFragment.QuestionText {
        val calcNumbers: QuestionFragment.CalcNumbers = getNumbersForce(context)

        val format = QuestionFragment.QuestionText()
        print(calcNumbers.toString())

        val whichAns: Int = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        @Suppress("UNCHECKED_CAST")
        val questionIntro: String = varLabels[0] as String
        var questionTxt = ""
        var answerCalc = ""
        var answerType = ""
        var answerUnit = ""
        var answerCheck = ""

        // This when has no else branch. For any whichAns outside 1 to 3, the question, answer and
        // unit strings stay empty.
        when (whichAns) {

            // Calculate Force
            1 -> {
                // A negative acceleration gets different wording from a non-negative one. Zero
                // counts as non-negative.
                val fOrce =
                    if (varValues[3] as Double >= 0.0) {
                        context.resources.getString(R.string.feforce1)
                    } else {
                        context.resources.getString(R.string.feforce2)
                    }
                val txtForce =
                    questionIntro + " " +
                            fOrce + " " +
                            context.resources.getString(R.string.calculateforceF)
                // The argument order has to match the placeholders in calculateforceF: value, long
                // label, value, long label, then the long unit label of the unknown.
                questionTxt = String.format(
                    txtForce,
                    (varValues[2] as Double).stringify(3),
                    varLabels[2], // masses
                    (varValues[3] as Double).stringify(3),
                    varLabels[3], // acceleration
                    varLabels[1] // question unit
                )
                answerType = context.resources.getString(R.string.txtlblanswertypeF)
                answerCalc = (varValues[1] as Double).stringify(3)
                // The answer check and unit use the short label (index + 10), while the question
                // text uses the long label.
                answerCheck = "$answerCalc ${varLabels[11]}"
                answerUnit = varLabels[11] as String
            }

            // Calculate mass
            2 -> {
                val fOrce =
                    if (varValues[3] as Double >= 0.0) {
                        context.resources.getString(R.string.feforce3)
                    } else {
                        context.resources.getString(R.string.feforce4)
                    }
                val txtForce =
                    "$questionIntro $fOrce ${context.resources.getString(R.string.calculatemassm)}"
                questionTxt = String.format(
                    txtForce,
                    (varValues[1] as Double).stringify(3),
                    varLabels[1], // Force
                    (varValues[3] as Double).stringify(3),
                    varLabels[3], // acceleration
                    varLabels[2] // question unit
                )
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                answerCalc = (varValues[2] as Double).stringify(3)
                answerCheck = "$answerCalc ${varLabels[12]}"
                answerUnit = varLabels[12] as String
            }

            // Calculate acceleration
            3 -> {
                val txtForce =
                    "$questionIntro ${context.resources.getString(R.string.feforce5)} ${context.resources.getString(R.string.calculateaccelerationa)}"
                questionTxt = String.format(
                    txtForce,
                    (varValues[1] as Double).stringify(3),
                    varLabels[1], // Force
                    (varValues[2] as Double).stringify(3),
                    varLabels[2], // mass
                    varLabels[3] // question unit
                )
                answerType = context.resources.getString(R.string.txtlblanswertypea)
                answerCalc = (varValues[3] as Double).stringify(3)
                answerCheck = "$answerCalc ${varLabels[13]}"
                answerUnit = varLabels[13] as String
            }

        }

        // Resolves to feformula_text1, feformula_text2 or feformula_text3, so a formula string
        // must exist for each whichAns value.
        val resName: String = "feformula_text$whichAns"
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(
                resName, "string",
                context.packageName
            )
        )

        format.lblFormulaText = formulaText
        format.lblQuestionText = questionTxt
        format.lblAnswerCheck = answerCheck
        format.lblAnswerType = answerType
        format.lblAnswerUnits = answerUnit
        format.calcNumbers = calcNumbers

        return format
    }

    // the intro object is picked from 1 to objRange
    fun getNumbersForce(context: Context, objRange: Int = 6): QuestionFragment.CalcNumbers {
        // whichAns is 1 to 3 and picks the unknown: 1 = force, 2 = mass, 3 = acceleration. Each
        // draw builds its own generator seeded from System.nanoTime().
        val whichAns: Int = Random(System.nanoTime()).nextInt(3) + 1
        val solveVar: Int = Random(System.nanoTime()).nextInt(2) + 1
        // 1 = question 1 of answers; 2 = question 2 of answers

        // create local variables
        var value = MutableList(12) { 0.0 }
        // Index layout shared by every method here: [1] is force or kinetic energy, [2] is mass,
        // [3] is acceleration or speed. varLabels[n] holds the long unit label and varLabels[n +
        // 10] the short one, and varLabels[0] holds the intro text. With a size of 22, indices up
        // to 21 are valid.
        var multFactor = MutableList(12) { 0 }
        var varLabels = MutableList(22) { "" }

        // index = 0 holds the intro text
        val getIntro = Random(System.nanoTime()).nextInt(objRange) + 1
        val massAccVel: List<Double> = moduleValues.getMassAccVel(getIntro)
        var mass: Double = massAccVel[0] // kg
        var accel: Double = massAccVel[1]
        // When moduleValues.isMilliKilo is set, the acceleration is negated. getQuestionForce
        // checks this sign to choose the feforce2/feforce4 wording instead of feforce1/feforce3.
        accel = if ((moduleValues.isMilliKilo)) {
            -(accel)
        } else {
            accel
        } // negative velocity
        // calculate force
        mass = roundWithLog(mass, 2)
        accel = roundWithLog(accel, 2)
        val force = roundWithLog((mass * accel), 2)

        // The triple comes back in (force, mass, acceleration) order and is stored in value[1],
        // value[2] and value[3] in that order.
        val triple =
            moduleValues.roundPyramidCalc(
                force,
                mass,
                accel,
                whichAns
            )

        // overwrite answer with rounded value
        value[1] = triple.first

        // mass
        value[2] = triple.second

        // acceleration / speed
        value[3] = triple.third

        // check if magnitude too large - if yes set multFactor (force answer)
        val calcMultFactor = calcMultFactor(value[1], bypass = true)
        // calcMultFactor rescales the value and reports the power of ten it took out. The label
        // below is picked from that same multFactor, so the unit prefix always matches the
        // rescaled number.
        value[1] = calcMultFactor.outputValue
        multFactor[1] = calcMultFactor.multFactor
        varLabels[1] = moduleValues.getNewtonsLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getNewtonsLabel(context, multFactor[1]).short

        // check if magnitude too large or small - if yes set multFactor (mass)
        val cmf = calcMultFactor(value[2], bypass = true)
        value[2] = cmf.outputValue
        multFactor[2] = cmf.multFactor
        varLabels[2] = moduleValues.getKilogramsLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getKilogramsLabel(context, multFactor[2]).short

        // check if magnitude too large or small - if yes set multFactor (acceleration)
        val cmfa = calcMultFactor(value[3], bypass = true)
        value[3] = cmfa.outputValue
        multFactor[3] = cmfa.multFactor
        varLabels[3] = moduleValues.getMetresPerSecondPerSecondLabel(context, multFactor[3]).long
        varLabels[13] = moduleValues.getMetresPerSecondPerSecondLabel(context, multFactor[3]).short

        val questionIntroS = context.resources.getString(
            context.resources.getIdentifier(
                "fetxtintro$getIntro",
                "string", context.packageName
            )
        )
        varLabels[0] = questionIntroS

        return QuestionFragment.CalcNumbers(
            whichAns,
            solveVar,
            0,
            value,
            multFactor,
            varLabels
        )
    }

    fun showCalcForce(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val value = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val labels = calcNumbers.varLabels

        var nums = MutableList(6) { "" }
        // This rebuilds each value in base units as value × 10^multFactor. For example, an
        // outputValue of 2.5 with multFactor 3 prints as 2500.
        nums[1] = (value[1] * pow(10, multFactor[1])).stringify(3)
        nums[2] = (value[2] * pow(10, multFactor[2])).stringify(3)
        nums[3] = (value[3] * pow(10, multFactor[3])).stringify(3)
        nums[4] = (value[4] * pow(10, multFactor[4])).stringify()
        nums[5] = (value[5] * pow(10, multFactor[5])).stringify()

        print(nums)

        val whichAns: Int = calcNumbers.whichAns

        // returned unformatted when whichAns is not 1 - 3
        val calcFormat = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"

        val calcText = when (whichAns) {
            // calc force
            1 -> {
                // Layout: the two given quantities on one line each, then the formula, then the
                // substitution line, then the result line.
                String.format(
                    calcFormat,
                    context.resources.getString(R.string.txtlblanswertypem),
                    value[2].stringify(3),
                    labels[12],
                    context.resources.getString(R.string.txtlblanswertypea),
                    value[3].stringify(3),
                    labels[13],
                    context.resources.getString(R.string.feformula_text1),
                    context.resources.getString(R.string.txtlblanswertypeF),
                    nums[2],
                    " \u00D7 ",
                    nums[3],
                    context.resources.getString(R.string.txtlblanswertypeF),
                    value[1].stringify(3),
                    labels[11]
                )
            }
            // calc mass
            2 -> {
                String.format(
                    calcFormat,
                    context.resources.getString(R.string.txtlblanswertypeF),
                    value[1].stringify(3),
                    labels[11],
                    context.resources.getString(R.string.txtlblanswertypea),
                    value[3].stringify(3),
                    labels[13],
                    context.resources.getString(R.string.feformula_text2),
                    context.resources.getString(R.string.txtlblanswertypem),
                    nums[1],
                    " / ",
                    nums[3],
                    context.resources.getString(R.string.txtlblanswertypem),
                    value[2].stringify(3),
                    labels[12]
                )
            }
            // calc acceleration
            3 -> {
                String.format(
                    calcFormat,
                    context.resources.getString(R.string.txtlblanswertypeF),
                    value[1].stringify(3),
                    labels[11],
                    context.resources.getString(R.string.txtlblanswertypem),
                    value[2].stringify(3),
                    labels[12],
                    context.resources.getString(R.string.feformula_text3),
                    context.resources.getString(R.string.txtlblanswertypea),
                    nums[1],
                    " / ",
                    nums[2],
                    context.resources.getString(R.string.txtlblanswertypea),
                    value[3].stringify(3),
                    labels[13]
                )
            }
            else ->
                calcFormat
        }
        return calcText
    }

    // kinetic energy questions
    fun getQuestionKineticEnergy(context: Context): QuestionFragment.QuestionText {
        val calcNumbers: QuestionFragment.CalcNumbers = getNumbersKineticEnergy(context)

        val format = QuestionFragment.QuestionText()
        print(calcNumbers.toString())

        val whichAns: Int = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        @Suppress("UNCHECKED_CAST")
        val questionIntro: String = varLabels[0] as String
        var questionTxt = ""
        var answerCalc = ""
        var answerType = ""
        var answerUnit = ""
        var answerCheck = ""
        when (whichAns) {

            // Calculate Ek
            1 -> {
                val txtForce =
                    questionIntro + " " +
                            context.resources.getString(R.string.fekinetice1) + " " +
                            context.resources.getString(R.string.calculatekineticenergyek)
                questionTxt = String.format(
                    txtForce,
                    (varValues[2] as Double).stringify(3),
                    varLabels[2], // masses
                    (varValues[3] as Double).stringify(3),
                    varLabels[3], // speed
                    varLabels[1] // question unit
                )
                answerType = context.resources.getString(R.string.txtlblanswertypeEk)
                answerCalc = (varValues[1] as Double).stringify(3)
                answerCheck = "$answerCalc ${varLabels[11]}"
                answerUnit = varLabels[11] as String
            }

            // Calculate mass
            2 -> {
                val txtForce =
                    "$questionIntro ${context.resources.getString(R.string.fekinetice2)} ${context.resources.getString(R.string.calculatemassm)}"
                questionTxt = String.format(
                    txtForce,
                    (varValues[1] as Double).stringify(3),
                    varLabels[1], // K. energy
                    (varValues[3] as Double).stringify(3),
                    varLabels[3], // speed
                    varLabels[2] // question unit
                )
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                answerCalc = (varValues[2] as Double).stringify(3)
                // 2 + 10 is the short mass label index, the same as varLabels[12].
                answerCheck = "$answerCalc ${varLabels[2 + 10]}"
                answerUnit = varLabels[2 + 10] as String
            }

            // Calculate velocity
            3 -> {
                val txtForce =
                    "$questionIntro ${context.resources.getString(R.string.fekinetice3)} ${context.resources.getString(R.string.calculatevelocityv)}"
                questionTxt = String.format(
                    txtForce,
                    (varValues[1] as Double).stringify(3),
                    varLabels[1], // K. energy
                    (varValues[2] as Double).stringify(3),
                    varLabels[2], // mass
                    varLabels[3] // question unit
                )
                answerType = context.resources.getString(R.string.txtlblanswertypev)
                answerCalc = (varValues[3] as Double).stringify(3)
                answerCheck = "$answerCalc ${varLabels[3 + 10]}"
                answerUnit = varLabels[3 + 10] as String
            }

        }

        // Resolves to feformula_text_ekin1, feformula_text_ekin2 or feformula_text_ekin3.
        val resName: String = "feformula_text_ekin$whichAns"
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(
                resName, "string",
                context.packageName
            )
        )

        format.lblFormulaText = formulaText
        format.lblQuestionText = questionTxt
        format.lblAnswerCheck = answerCheck
        format.lblAnswerType = answerType
        format.lblAnswerUnits = answerUnit
        format.calcNumbers = calcNumbers

        return format
    }

    /**
     * Unlike getNumbersForce, the intro range is fixed at 1 to 6, so fetxtintro1 to fetxtintro6
     * must exist.
     */
    fun getNumbersKineticEnergy(context: Context): QuestionFragment.CalcNumbers {
        var whichAns: Int = Random(System.nanoTime()).nextInt(3) + 1
        var solveVar = 1

        // create local variables
        var value = MutableList(12) { 0.0 }
        var multFactor = MutableList(12) { 0 }
        var varLabels = MutableList(22) { "" }

        // index = 0 holds the intro text
        val getIntro = Random(System.nanoTime()).nextInt(6) + 1
        val massAccVel: List<Double> = moduleValues.getMassAccVel(getIntro)
        var mass: Double = massAccVel[0] // kg
        var speed: Double = massAccVel[1]
        // The speed sign is flipped the same way as the force acceleration. Because the speed is
        // squared in Ek, the energy is never negative.
        speed = if ((moduleValues.isMilliKilo)) {
            -(speed)
        } else {
            speed
        } // negative velocity
        // calculate K energy =  half mvsq
        mass = roundWithLog(mass, 2)
        speed = roundWithLog(speed, 2)
        // Ek = ½ m v² is computed from the already-rounded mass and speed. For example, m = 2.0
        // and v = 3.0 give Ek = 9.0.
        val kEnergy = roundWithLog(0.5 * mass * speed * speed, 2)

        val triple =
            moduleValues.roundPyramidCalc(
                kEnergy,
                mass,
                speed,
                solveVar
            )

        // overwrite answer with rounded value
        value[1] = triple.first

        // mass
        value[2] = triple.second

        // speed
        value[3] = triple.third

        // check if magnitude too large - if yes set multFactor (kinetic energy)
        val cmef = calcMultFactor(value[1], bypass = true, roundOutputValue = false)
        value[1] = cmef.outputValue
        multFactor[1] = cmef.multFactor
        varLabels[1] = moduleValues.getKilogramsMetresPerSecondPerSecondLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getKilogramsMetresPerSecondPerSecondLabel(context, multFactor[1]).short

        // check if magnitude too large or small - if yes set multFactor (mass)
        val cmf = calcMultFactor(value[2], bypass = true, roundOutputValue = false)
        value[2] = cmf.outputValue
        multFactor[2] = cmf.multFactor
        varLabels[2] = moduleValues.getKilogramsLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getKilogramsLabel(context, multFactor[2]).short

        // check if magnitude too large or small - if yes set multFactor (speed)
        val cmfa = calcMultFactor(value[3], bypass = true, roundOutputValue = false)
        value[3] = cmfa.outputValue
        multFactor[3] = cmfa.multFactor
        varLabels[3] = moduleValues.getMetresPerSecondLabel(context, multFactor[3]).long
        varLabels[13] = moduleValues.getMetresPerSecondLabel(context, multFactor[3]).short

        val questionIntroS = context.resources.getString(
            context.resources.getIdentifier(
                "fetxtintro$getIntro",
                "string",
                context.packageName
            )
        )
        varLabels[0] = questionIntroS

        return QuestionFragment.CalcNumbers(
            whichAns,
            solveVar,
            0,
            value,
            multFactor,
            varLabels
        )
    }

    fun showCalcKineticEnergy(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val value = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val labels = calcNumbers.varLabels

        var nums = MutableList(6) { "" }
        nums[1] = (value[1] * pow(10, multFactor[1])).stringify(3)
        nums[2] = (value[2] * pow(10, multFactor[2])).stringify(3)
        nums[3] = (value[3] * pow(10, multFactor[3])).stringify(3)
        nums[4] = (value[4] * pow(10, multFactor[4])).stringify()
        nums[5] = (value[5] * pow(10, multFactor[5])).stringify()

        print(nums)

        val whichAns: Int = calcNumbers.whichAns

        // For whichAns outside 1 to 3 this returns an empty string, not the template as
        // showCalcForce does.
        val calcText = when (whichAns) {
            // calc K. energy
            1 -> {
                String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypem),
                    value[2].stringify(3),
                    labels[12],
                    context.resources.getString(R.string.txtlblanswertypevsq),
                    value[3].stringify(3),
                    labels[13],
                    context.resources.getString(R.string.feformula_text_ekin1),
                    context.resources.getString(R.string.txtlblanswertypeEk),
                    multFactor[1],
                    " \u00D7 1/2",
                    nums[2],
                    context.resources.getString(R.string.txtlblanswertypeEk),
                    value[1].stringify(3),
                    labels[11]
                )
            }
            // calc mass
            2 -> {
                String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypem),
                    value[2].stringify(3),
                    labels[12],
                    context.resources.getString(R.string.txtlblanswertypevsq),
                    value[3].stringify(3),
                    labels[13],
                    context.resources.getString(R.string.feformula_text_ekin2),
                    multFactor[1],
                    " / ",
                    nums[3],
                    context.resources.getString(R.string.txtlblanswertypeEk),
                    value[1].stringify(3),
                    labels[11]
                )
            }
            // calc speed
            3 -> {
                String.format(
                    "2 \u00D7 %s %s\n%s %s %s\n%s\n %s %s %s\n%s %s %s\n",
                    value[1].stringify(3),
                    labels[11],
                    context.resources.getString(R.string.txtlblanswertypem),
                    value[2].stringify(3),
                    labels[12],
                    context.resources.getString(R.string.feformula_text_ekin3),
                    context.resources.getString(R.string.txtlblanswertypem),
                    " \u00D7 ",
                    3,
                    context.resources.getString(R.string.txtlblanswertypeEksq),
                    value[3].stringify(3),
                    labels[13]
                )
            }
            else ->
                ""
        }
        return calcText
    }
}
