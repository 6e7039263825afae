/*
 * Generates randomised mechanics questions: force, kinetic and potential energy, centripetal
 * force, work, power, gravitational force, Kepler's third law, field strength and torque. For each
 * topic, a getNumbers method picks a scenario and an unknown, computes the quantities, and stores
 * each one in a CalcNumbers as a scaled value, a power-of-ten factor and unit labels. getQuestion
 * wraps that CalcNumbers in a QuestionText, and showCalc later takes the same CalcNumbers back to
 * lay out the working. All topics share one ModuleValues and one slot layout: value at n, long
 * label at n, short label at n + 10, intro text at label 0. Work reuses the force generator and
 * power reuses the work generator.
 */
package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import java.util.ArrayList
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * The only fields are TAG and moduleValues, and no method here reassigns either, so separate
 * question calls share no results; every getNumbers call draws fresh random values.
 */
class ModuleForceEnergy {
    private val TAG = "ModuleForceEnergy"

    /**
     * The single ModuleValues instance that every topic uses for scenario data (getMassAccVel,
     * getTMmr), the constant univGravG, rounding helpers and the unit-label lookups that turn a
     * power-of-ten factor into long and short unit text.
     */
    val moduleValues = ModuleValues()

    /**
     * Forwards to ModuleValues unchanged. Every generator below passes true for bypass. Only the
     * height change in getNumbersPotentialEnergy also passes false for roundOutputValue; every
     * other call keeps the default.
     */
    fun calcMultFactor(
        inputValue: Double,
        bypass: Boolean = false,
        roundOutputValue: Boolean = true,
        forceMultFactor: Int = 0
    ): ModuleValues.CalcMultFactor {
        return moduleValues.calcMultFactor(inputValue, bypass, roundOutputValue, forceMultFactor)
    }

    /**
     * The Int/Int overload is the one the showCalc methods use as pow(10, factor), to multiply a
     * scaled value back up to its full size before writing it into a substituted formula.
     */
    fun pow(base: Int, exponent: Int): Double {
        return moduleValues.pow(base, exponent)
    }

    fun pow(base: Double, exponent: Int): Double {
        return moduleValues.pow(base, exponent)
    }

    fun pow(base: Double, exponent: Double): Double {
        return moduleValues.pow(base, exponent)
    }

    /**
     * Forwarded rounding helper used throughout with a precision argument. Values shown in a
     * question are rounded at 2, and intermediate results that feed a recalculated unknown are
     * usually rounded at 3.
     */
    fun roundWithLog(dVar: Double, iLog: Int): Double {
        return moduleValues.roundWithLog(dVar, iLog)
    }

// Force Energy Questions

    // force questions
    fun getQuestionForce(context: Context): QuestionFragment.QuestionText {
        // Builds a force question from freshly generated numbers, so each call gives a new
        // question; the returned QuestionText also carries those numbers for showCalcForce.
        val calcNumbers: QuestionFragment.CalcNumbers = getNumbersForce(context)

        val format = QuestionFragment.QuestionText()
        // Writes the generated numbers to standard output for debugging; the returned text does
        // not depend on it.
        print(calcNumbers.toString())

        val whichAns: Int = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        // Slot 0 holds the intro sentence that getNumbersForce read from a fetxtintro resource, so
        // the scenario text always matches the numbers.
        @Suppress("UNCHECKED_CAST")
        val questionIntro: String = varLabels[0]
        var questionTxt = ""
        var answerCalc = ""
        var answerType = ""
        var answerUnit = ""
        var answerCheck = ""

        // Case 1 asks for force, 2 for mass, 3 for acceleration. getNumbersForce only produces 1
        // to 3; any other value would leave every text empty.
        when (whichAns) {

            // Calculate Force
            1 -> {
                // The wording depends on the sign of the acceleration. getNumbersForce negates it
                // when isMilliKilo is true, so both resource variants can occur.
                val fOrce =
                    if (varValues[3] >= 0.0) {
                        context.resources.getString(R.string.feforce1)
                    } else {
                        context.resources.getString(R.string.feforce2)
                    }
                val txtForce =
                    questionIntro + " " +
                            fOrce + " " +
                            context.resources.getString(R.string.calculateforceF)
                // The joined resource text carries the format placeholders, so this argument order
                // has to match them: mass value and label, acceleration value and label, then the
                // long unit label that the answer should use.
                questionTxt = String.format(
                    txtForce,
                    varValues[2].stringify(3),
                    varLabels[2], // masses
                    varValues[3].stringify(3),
                    varLabels[3], // acceleration
                    varLabels[1] // question unit
                )
                // The answer check pairs the scaled value, formatted with stringify and 3, with
                // the short label stored ten slots after the long one; force uses slot 11.
                answerType = context.resources.getString(R.string.txtlblanswertypeF)
                answerCalc = varValues[1].stringify(3)
                answerCheck = "$answerCalc ${varLabels[11]}"
                answerUnit = varLabels[11]
            }

            // Calculate mass
            2 -> {
                // The mass case has its own pair of wordings, again chosen by the sign of the
                // acceleration.
                val fOrce =
                    if (varValues[3] >= 0.0) {
                        context.resources.getString(R.string.feforce3)
                    } else {
                        context.resources.getString(R.string.feforce4)
                    }
                val txtForce =
                    "$questionIntro $fOrce ${context.resources.getString(R.string.calculatemassm)}"
                // Here the givens are the force and the acceleration, and the last argument is the
                // mass's long unit label.
                questionTxt = String.format(
                    txtForce,
                    varValues[1].stringify(3),
                    varLabels[1], // Force
                    varValues[3].stringify(3),
                    varLabels[3], // acceleration
                    varLabels[2] // question unit
                )
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                answerCalc = varValues[2].stringify(3)
                answerCheck = "$answerCalc ${varLabels[12]}"
                answerUnit = varLabels[12]
            }

            // Calculate acceleration
            3 -> {
                // The acceleration case uses one wording whatever the sign, because the sign is
                // part of the answer.
                val txtForce =
                    "$questionIntro ${context.resources.getString(R.string.feforce5)} ${context.resources.getString(R.string.calculateaccelerationa)}"
                questionTxt = String.format(
                    txtForce,
                    varValues[1].stringify(3),
                    varLabels[1], // Force
                    varValues[2].stringify(3),
                    varLabels[2], // mass
                    varLabels[3] // question unit
                )
                answerType = context.resources.getString(R.string.txtlblanswertypea)
                answerCalc = varValues[3].stringify(3)
                answerCheck = "$answerCalc ${varLabels[13]}"
                answerUnit = varLabels[13]
            }

        }

        // The formula text is found by name at runtime, e.g. whichAns 2 gives feformula_text2. If
        // no string of that name exists, getIdentifier returns 0 and getString throws
        // Resources.NotFoundException.
        val resName: String = "feformula_text$whichAns"
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(
                resName, "string",
                context.packageName
            )
        )

        // All five labels and the CalcNumbers are stored together, so the question, its check text
        // and the later worked solution refer to the same numbers.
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
        // Picks the unknown, 1 to 3, from a new generator seeded with the current nano time. Every
        // random draw in this class builds its own generator this way.
        val whichAns: Int = Random(System.nanoTime()).nextInt(3) + 1
        // Second field of CalcNumbers, 1 or 2; this method does not use it further.
        val solveVar: Int = Random(System.nanoTime()).nextInt(2) + 1
        // 1 = question 1 of answers; 2 = question 2 of answers

        // create local variables
        var value = MutableList(12) { 0.0 }
        // Values and factors have 12 slots and labels 22, so slot n + 10 is always there for the
        // short label; this topic uses only slots 1 to 3 and 11 to 13.
        var multFactor = MutableList(12) { 0 }
        var varLabels = MutableList(22) { "" }

        // index = 0 holds the intro text
        val getIntro = Random(System.nanoTime()).nextInt(objRange) + 1
        // The same number chooses both the numeric data and the intro text below, so they describe
        // the same object. Slot 0 of the result is read as mass and slot 1 as acceleration.
        val massAccVel: List<Double> = moduleValues.getMassAccVel(getIntro)
        var mass: Double = massAccVel[0] // kg
        var accel: Double = massAccVel[1]
        // A negative acceleration makes the force negative, and that sign is what getQuestionForce
        // tests to choose its wording.
        accel = if ((moduleValues.isMilliKilo())) {
            -(accel)
        } else {
            accel
        } // negative velocity
        // calculate force
        mass = roundWithLog(mass, 2)
        accel = roundWithLog(accel, 2)
        // Mass and acceleration are rounded first and the force is computed from the rounded
        // values, so, for example, 2.5 kg and 4.0 m/s² give 10 N before the later steps.
        val force = roundWithLog((mass * accel), 2)

        // Receives the force, mass, acceleration and the chosen unknown, and returns a triple in
        // that same order; the triple replaces all three values, so the shown numbers come from it
        // rather than from the lines above.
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
        // The returned value replaces the stored one, and its factor is kept beside it; the show
        // methods multiply the two back together to write the full number.
        value[1] = calcMultFactor.outputValue
        multFactor[1] = calcMultFactor.multFactor
        // Both labels come from the same factor, so the long text in the question and the short
        // text in the answer name the same prefixed unit.
        varLabels[1] = moduleValues.getNewtonsLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getNewtonsLabel(context, multFactor[1]).short

        // check if magnitude too large or small - if yes set multFactor (mass)
        val cmf = calcMultFactor(value[2], bypass = true)
        // Mass gets the same value, factor and label treatment in slots 2 and 12.
        value[2] = cmf.outputValue
        multFactor[2] = cmf.multFactor
        varLabels[2] = moduleValues.getKilogramsLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getKilogramsLabel(context, multFactor[2]).short

        // check if magnitude too large or small - if yes set multFactor (acceleration)
        val cmfa = calcMultFactor(value[3], bypass = true)
        // Acceleration uses slots 3 and 13 with the metres-per-second-squared labels.
        value[3] = cmfa.outputValue
        multFactor[3] = cmfa.multFactor
        varLabels[3] = moduleValues.getMetresPerSecondPerSecondLabel(context, multFactor[3]).long
        varLabels[13] = moduleValues.getMetresPerSecondPerSecondLabel(context, multFactor[3]).short

        // Builds the resource name from the same scenario number used for the data, e.g. 4 gives
        // fetxtintro4.
        val questionIntroS = context.resources.getString(
            context.resources.getIdentifier(
                "fetxtintro$getIntro",
                "string", context.packageName
            )
        )
        varLabels[0] = questionIntroS

        // Third argument is 0 here; the gravitational topics pass a same-body flag in that
        // position instead.
        return QuestionFragment.CalcNumbers(
            whichAns,
            solveVar,
            0,
            value,
            multFactor,
            varLabels
        )
    }

    /**
     * Lays out the worked solution for a force question from the CalcNumbers that getQuestionForce
     * produced; it draws nothing at random, so the text matches the question shown.
     */
    fun showCalcForce(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val value = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val labels = calcNumbers.varLabels

        var nums = MutableList(6) { "" }
        // Multiplies each scaled value by ten to its factor to get the full number for the
        // substitution line, e.g. 2.5 with factor 3 is written as 2500.
        nums[1] = (value[1] * pow(10, multFactor[1])).stringify(3)
        nums[2] = (value[2] * pow(10, multFactor[2])).stringify(3)
        nums[3] = (value[3] * pow(10, multFactor[3])).stringify(3)
        nums[4] = (value[4] * pow(10, multFactor[4])).stringify()
        nums[5] = (value[5] * pow(10, multFactor[5])).stringify()

        print(nums)

        val whichAns: Int = calcNumbers.whichAns

        // returned unformatted when whichAns is not 1 - 3
        val calcFormat = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"

        // The layout is two given lines of label, value and unit, then the formula line, a
        // four-part substitution line and the answer line: fourteen placeholders, so each case
        // passes exactly fourteen arguments.
        val calcText = when (whichAns) {
            // calc force
            1 -> {
                // Case 1 gives mass and acceleration with their short labels, then writes F = m ×
                // a with full values, then the answer with its short label.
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
                // Case 2 writes m = F / a, with force and acceleration as the givens.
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
                // Case 3 writes a = F / m, with force and mass as the givens.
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
        // Builds a kinetic energy question in the same way as getQuestionForce, using slot 1 for
        // energy, 2 for mass and 3 for speed.
        val calcNumbers: QuestionFragment.CalcNumbers = getNumbersKineticEnergy(context)

        val format = QuestionFragment.QuestionText()
        print(calcNumbers.toString())

        val whichAns: Int = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        @Suppress("UNCHECKED_CAST")
        val questionIntro: String = varLabels[0]
        var questionTxt = ""
        var answerCalc = ""
        var answerType = ""
        var answerUnit = ""
        var answerCheck = ""
        // Case 1 asks for kinetic energy, 2 for mass, 3 for speed; getNumbersKineticEnergy only
        // produces these three.
        when (whichAns) {

            // Calculate Ek
            1 -> {
                // One wording resource per case; unlike the force question, nothing here depends
                // on a sign.
                val txtForce =
                    questionIntro + " " +
                            context.resources.getString(R.string.fekinetice1) + " " +
                            context.resources.getString(R.string.calculatekineticenergyek)
                // Argument order for the energy case: mass value and label, speed value and label,
                // then the energy's long unit label for the answer.
                questionTxt = String.format(
                    txtForce,
                    varValues[2].stringify(3),
                    varLabels[2], // masses
                    varValues[3].stringify(3),
                    varLabels[3], // speed
                    varLabels[1] // question unit
                )
                answerType = context.resources.getString(R.string.txtlblanswertypeEk)
                answerCalc = varValues[1].stringify(3)
                answerCheck = "$answerCalc ${varLabels[11]}"
                answerUnit = varLabels[11]
            }

            // Calculate mass
            2 -> {
                val txtForce =
                    "$questionIntro ${context.resources.getString(R.string.fekinetice2)} ${context.resources.getString(R.string.calculatemassm)}"
                // For the mass case the givens are energy and speed, and the last argument is the
                // mass's long unit label.
                questionTxt = String.format(
                    txtForce,
                    varValues[1].stringify(3),
                    varLabels[1], // K. energy
                    varValues[3].stringify(3),
                    varLabels[3], // speed
                    varLabels[2] // question unit
                )
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                answerCalc = varValues[2].stringify(3)
                // Slot 2 + 10 is the short mass label, matching the index rule used by every
                // topic.
                answerCheck = "$answerCalc ${varLabels[2 + 10]}"
                answerUnit = varLabels[2 + 10]
            }

            // Calculate velocity
            3 -> {
                val txtForce =
                    "$questionIntro ${context.resources.getString(R.string.fekinetice3)} ${context.resources.getString(R.string.calculatevelocityv)}"
                questionTxt = String.format(
                    txtForce,
                    varValues[1].stringify(3),
                    varLabels[1], // K. energy
                    varValues[2].stringify(3),
                    varLabels[2], // mass
                    varLabels[3] // question unit
                )
                answerType = context.resources.getString(R.string.txtlblanswertypev)
                answerCalc = varValues[3].stringify(3)
                answerCheck = "$answerCalc ${varLabels[3 + 10]}"
                answerUnit = varLabels[3 + 10]
            }

        }

        // The formula text name ends in the case number, e.g. feformula_text_ekin3 for the speed
        // case.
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

    fun getNumbersKineticEnergy(context: Context): QuestionFragment.CalcNumbers {

        // whichQues is only passed on to CalcNumbers; the case logic below uses whichAns alone.
        var whichQues: Int
        var whichAns: Int
        var multFactor: ArrayList<Int> = arrayListOf()
        // The numbers given to ArrayList are capacities, not sizes: the lists start empty. The
        // loops below add the 12, 12 and 22 entries, and without them the indexed writes further
        // down would throw IndexOutOfBoundsException.
        var varLabels = ArrayList<String>(22)
        var varValues = ArrayList<Double>(12)

        // Choose which equation to ask about, and which form of it
        whichAns = Random(System.nanoTime()).nextInt(3) + 1
        whichQues = Random(System.nanoTime()).nextInt(2) + 1

        // Set up outputs
        for (i in 0..11) {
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
        // calcVariable2 holds the speed from here on; calcVariable is scratch space for each
        // intermediate result.
        var calcVariable2: Double
        var variable: Double
        var multFactor2: ModuleValues.CalcMultFactor
        var mass: Double
        // The scenario number, 1 to 7, picks the data and later the intro text. Slot 0 is read as
        // mass and slot 2 as speed.
        var massTemp = moduleValues.getMassAccVel(scenario)
        mass = massTemp[0]
        calcVariable2 = massTemp[2]
        // Both inputs are rounded before the energy is worked out, so the energy fits the numbers
        // the question shows.
        mass = roundWithLog(mass,2)
        calcVariable2 = roundWithLog(calcVariable2,2)
        // Ek = ½ m v², e.g. 2.0 kg at 3.0 m/s gives 0.5 × 2.0 × 9.0 = 9.0 J.
        calcVariable = 0.5*mass*calcVariable2*calcVariable2
        // mess about to get 2 sig figs
        variable = roundWithLog(calcVariable,2)
        // The unknown is recomputed from the other two rounded values, so the answer follows
        // exactly from what the question shows.
        when (whichAns) {
            1 -> variable = roundWithLog(calcVariable,2)
            2 -> {
                // Mass case: m = 2 Ek / v², e.g. 2 × 9.0 / 3.0² = 2.0 kg, which then replaces the
                // mass.
                calcVariable = 2*variable/(calcVariable2*calcVariable2)
                mass = roundWithLog(calcVariable,2)
            }
            3 -> {
                // Speed case: v = √(2 Ek / m), e.g. √(2 × 9.0 / 2.0) = 3.0 m/s; the rounded result
                // replaces the speed that was drawn.
                calcVariable= Math.sqrt(2*variable/mass)
                calcVariable2= roundWithLog(calcVariable,2)
            }
        }

        // Split each value into a display value and its prefix multiplying factor
        multFactor2 = calcMultFactor(variable, true)
        // From here on, variable holds only the scaled energy; the full value is recovered later
        // from slot 1 and its factor.
        variable = multFactor2.outputValue
        // Display results in variable position 1 for Ek results
        varValues[1] = variable
        multFactor[1] = multFactor2.multFactor
        varLabels[1] = moduleValues.getJoulesLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getJoulesLabel(context, multFactor[1]).short

        // Display results in variable position 2 for mass results
        multFactor2 = calcMultFactor(mass, true)
        // The mass written to slot 2 is the scaled one, after any recalculation in case 2.
        mass = multFactor2.outputValue
        varValues[2] = mass
        multFactor[2] = multFactor2.multFactor
        varLabels[2] = moduleValues.getKilogramsLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getKilogramsLabel(context, multFactor[2]).short

        // Display results in variable position 3 for velocity results
        multFactor2 = calcMultFactor(calcVariable2, true)
        // The speed in slot 3 takes the metres-per-second labels, not the acceleration ones used
        // by the force topic.
        calcVariable2 = multFactor2.outputValue
        varValues[3] = calcVariable2
        multFactor[3] = multFactor2.multFactor
        varLabels[3] = moduleValues.getMetresPerSecondLabel(context, multFactor[3]).long
        varLabels[13] = moduleValues.getMetresPerSecondLabel(context, multFactor[3]).short

        // Display results in variable position 0 for starter statement to question
        val resID = context.resources.getIdentifier("fetxtintro" + scenario, "string", context.packageName)

        // If no fetxtintro string exists for this scenario number, resID is 0 and getString
        // throws.
        varLabels[0] = context.resources.getString(resID)

        // Returns whichAns, whichQues and a zero flag with the three lists;
        // getQuestionKineticEnergy and showCalcKineticEnergy both read this same object.
        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)
    }

    /**
     * Lays out the kinetic energy working from the CalcNumbers returned by
     * getNumbersKineticEnergy.
     */
    fun showCalcKineticEnergy(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        // Read in values as a convenience
        var varValues = calcNumbers.varValues
        var multFactor = calcNumbers.multFactor
        var varLabels = calcNumbers.varLabels
        // Starts as the bare template, so a whichAns outside 1 to 3 returns the placeholders
        // unfilled.
        var outputString = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"

        // Scale the values back up by their multiplying factors for the worked calculation
        var values = mutableListOf("", "", "", "", "", "")
        // Slots 1 to 3 are rebuilt to full size and formatted with 3; slots 4 and 5 use the
        // default stringify.
        for (i in 1..5) {
            val scaled = varValues[i] * pow(10, multFactor[i])
            values[i] = if (i <= 3) scaled.stringify(3) else scaled.stringify()
        }
        print(values)

        when (calcNumbers.whichAns) {
            // Case 1: "½ ×" is joined to the mass and "²" to the speed, so the four parts of the
            // substitution line read ½ × m × v².
            1 -> outputString = String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypem), varValues[2].stringify(3), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypev), varValues[3].stringify(3), varLabels[13],
                context.resources.getString(R.string.feformula_text_ekin1),
                context.resources.getString(R.string.txtlblanswertypeEk),
                "\u00bd \u00D7 "+values[2], " \u00D7 ", values[3]+"\u00b2",
                context.resources.getString(R.string.txtlblanswertypeEk), varValues[1].stringify(3), varLabels[11])
            // Case 2 writes m = 2 × Ek / v², with energy and speed as the givens.
            2 -> outputString = String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeEk), varValues[1].stringify(3), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypev), varValues[3].stringify(3), varLabels[13],
                context.resources.getString(R.string.feformula_text_ekin2),
                context.resources.getString(R.string.txtlblanswertypem),
                "2 \u00D7 "+values[1], " / ", values[3]+"\u00b2",
                context.resources.getString(R.string.txtlblanswertypem), varValues[2].stringify(3), varLabels[12])
            3 -> {
                // Case 3 opens the root before the energy and closes it after the mass, giving √(2
                // × Ek / m).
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

        // Builds a potential energy question. whichAns picks the unknown and whichQues picks
        // between energy at one height and the change between two heights.
        val calcNumbers = getNumbersPotentialEnergy(context)

        // Holds the texts shown by the question fragment
        val questionText = QuestionFragment.QuestionText()
        // Debug print of the generated numbers; it does not affect the returned question.
        System.out.print(calcNumbers.toString())
        // Assign intermediate variables
        val whichAns = calcNumbers.whichAns
        // whichQues is 1 for a single height and 2 for a change between the starting and final
        // heights; the slot map in getNumbersPotentialEnergy names which values each variant
        // reads.
        val whichQues = calcNumbers.whichQues
        // Read in values to do easier formulas
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        var outputString = ""
        // The intro sentence that opens every variant.
        var groupText = varLabels[0]
        var units = ""
        var answerText = ""
        var answerType = ""
        var formulaText = ""

        // Case 1 asks for energy, 2 for mass, 3 for height. Cases 1 and 2 test whichQues against 1
        // and 2 explicitly, while case 3 sends anything other than 1 to its change variant.
        when (whichAns) {
            1-> {
                // The wording is picked by the sign of the height change in slot 7 even for the
                // single-height variant; the g label and value are appended on a new line.
                if (whichQues == 1) {
                    outputString = groupText+" "+
                            (if (varValues[7] >= 0) context.resources.getString(R.string.fepotentiale1) else context.resources.getString(R.string.fepotentiale2))+" "+
                            context.resources.getString(R.string.calculatepotentialenergyep)+"\n"+
                            context.resources.getString(R.string.txtlblanswertypeg)+" "+
                            context.resources.getString(R.string.txtvalueofg)
                    // Single-height energy: mass value and label, starting height and label, then
                    // the energy's long unit label.
                    outputString = String.format(outputString,
                        varValues[2].stringify(3), varLabels[2], varValues[3].stringify(3), varLabels[3],
                        varLabels[1])
                } else if (whichQues == 2) {
                    // This variant adds the final height, so it passes seven arguments; note that
                    // the text after the line break starts with a space.
                    outputString = groupText+" "+
                            (if (varValues[7] >= 0) context.resources.getString(R.string.fepotentiale3) else context.resources.getString(R.string.fepotentiale4))+" "+
                            context.resources.getString(R.string.calculatepotentialenergychangeep)+"\n "+
                            context.resources.getString(R.string.txtlblanswertypeg)+" "+
                            context.resources.getString(R.string.txtvalueofg)
                    outputString = String.format(outputString,
                        varValues[2].stringify(3), varLabels[2], varValues[3].stringify(3), varLabels[3],
                        varValues[6].stringify(3), varLabels[6], varLabels[1])
                }
                // The answer is the energy at the start height (slot 1, short label 11) for
                // variant 1, and the energy change (slot 5, short label 15) for variant 2.
                answerType = context.resources.getString(R.string.txtlblanswertypeEp)
                units = (if (whichQues==1) varLabels[11] else varLabels[15])
                answerText = (if (whichQues==1) varValues[1] else varValues[5]).stringify(3)+" "+units
            }
            2-> {
                // Mass from energy: variant 1 gives energy and height, and variant 2 gives energy
                // change, starting height and final height.
                if (whichQues == 1) {
                    outputString = groupText+" "+
                            context.resources.getString(R.string.fepotentiale5)+" "+
                            context.resources.getString(R.string.calculatemassm)+"\n"+
                            context.resources.getString(R.string.txtlblanswertypeg)+" "+
                            context.resources.getString(R.string.txtvalueofg)
                    outputString = String.format(outputString,
                        varValues[1].stringify(3), varLabels[1], varValues[3].stringify(3), varLabels[3],
                        varLabels[2])
                } else if (whichQues == 2) {
                    // Only variant 2 has sign-dependent wording for the mass case.
                    outputString = groupText+" "+
                            (if (varValues[7] >= 0) context.resources.getString(R.string.fepotentiale6) else context.resources.getString(R.string.fepotentiale7))+" "+
                            context.resources.getString(R.string.calculatemassm)+"\n"+
                            context.resources.getString(R.string.txtlblanswertypeg)+" "+
                            context.resources.getString(R.string.txtvalueofg)
                    outputString = String.format(outputString,
                        varValues[5].stringify(3), varLabels[5], varValues[3].stringify(3), varLabels[3],
                        varValues[6].stringify(3), varLabels[6], varLabels[2])
                }
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                // Both mass variants answer with slot 2 and its short label in 12.
                units = varLabels[12]
                answerText = varValues[2].stringify(3)+" "+units
            }
            3-> {
                // Height case, variant 1: energy and mass are given, and the answer is the
                // starting height in slot 3.
                if (whichQues == 1) {
                    outputString = groupText+" "+
                            context.resources.getString(R.string.fepotentiale8)+" "+
                            context.resources.getString(R.string.calculateheightrelativeh)+"\n"+
                            context.resources.getString(R.string.txtlblanswertypeg)+" "+
                            context.resources.getString(R.string.txtvalueofg)
                    outputString = String.format(outputString,
                        varValues[1].stringify(3), varLabels[1], varValues[2].stringify(3), varLabels[2],
                        varLabels[3])
                    answerType = context.resources.getString(R.string.txtlblanswertypeh)
                } else {
                    // Height case, variant 2: energy change, starting height and mass are given,
                    // and the answer is the height change in slot 7 with short label 17.
                    outputString = groupText+" "+
                            (if (varValues[7] >= 0) context.resources.getString(R.string.fepotentiale9) else context.resources.getString(R.string.fepotentiale10))+" "+
                            context.resources.getString(R.string.calculateheightchangeh)+"\n"+
                            context.resources.getString(R.string.txtlblanswertypeg)+" "+
                            context.resources.getString(R.string.txtvalueofg)
                    outputString = String.format(outputString,
                        varValues[5].stringify(3), varLabels[5], varValues[3].stringify(3), varLabels[3],
                        varValues[2].stringify(3), varLabels[2], varLabels[3])
                    answerType = context.resources.getString(R.string.txtlblanswertypedh)
                }
                // Picks the answer slot and short label that match the variant, either 3 and 13 or
                // 7 and 17.
                units = (if (whichQues==1) varLabels[13] else varLabels[17])
                answerText = (if (whichQues==1) varValues[3] else varValues[7]).stringify(3)+" "+units
            }
        }

        // get formula text
        var resID = context.resources.getIdentifier("feformula_text_epot"+whichAns, "string", context.packageName)
        // The formula name depends on whichAns only, so both variants of a case show the same
        // formula text.
        formulaText = context.resources.getString(resID)

        // Package up the display in strings, and return the fragment data for the question
        questionText.lblFormulaText = formulaText
        // Packs the question pieces together with the numbers, for showCalcPotentialEnergy to
        // reuse.
        questionText.lblQuestionText = outputString
        questionText.lblAnswerCheck = answerText
        questionText.lblAnswerType = answerType
        questionText.lblAnswerUnits = units
        questionText.calcNumbers = calcNumbers

        return questionText
    }

    fun getNumbersPotentialEnergy(context: Context): QuestionFragment.CalcNumbers {
//Think about the variations.
// 3 possibilities:
// Ep=mgh
// h=E/mg
// m=E/ghi
        val numberOfWhichAns = 3
        // Case 1 asks for energy, 2 for mass, 3 for height.
        val whichAns = Random(System.nanoTime()).nextInt(numberOfWhichAns) + 1

        val numberOfWhichQues = 2
        // 1 for a single height, 2 for a change between two heights; the two variants use
        // different slots.
        val whichQues: Int = Random(System.nanoTime()).nextInt(numberOfWhichQues) + 1

        val numberOfVarValues = 12
        // 12 values and factors plus 22 labels, so short labels up to slot 17 and the extra entry
        // in slot 18 all fit.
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
        // The scenario number, 1 to 7, chooses both the data and the intro text.
        val introNo = Random(System.nanoTime()).nextInt(numberOfMassEtcFields) + 1
        // Slot 0 is read as mass, slot 3 as the starting height and slot 4 as the final height.
        val massAccVel = moduleValues.getMassAccVel(introNo)

        // showCalcPotentialEnergy writes the literal 9.8 into its text, so a change here must be
        // made there too.
        val theLittleG = 9.8

        //Pick the decimal places
        val thediMS2scf = 2

        // Mass and both heights are rounded before any energy is computed, so every energy follows
        // from the shown numbers.
        val theBigM = roundWithLog(massAccVel[0], thediMS2scf)
        val hi = roundWithLog(massAccVel[3], thediMS2scf)
        val hf = roundWithLog(massAccVel[4], thediMS2scf)

        // The change is start minus final height: positive for a fall, negative for a rise, e.g.
        // 12 m to 5 m gives 7 m.
        val delh = hi - hf

        //Work out E
        val theBigE = theLittleG * theBigM * hi

        // Energy at the starting height, E = g m h; e.g. 2.0 kg at 5.0 m gives 9.8 × 2.0 × 5.0 =
        // 98 J.
        varValues[1] = roundWithLog(theBigE, thediMS2scf)
        // Every value is computed forward from the drawn inputs; no unknown is solved back, and
        // the question simply hides the one it asks for.
        var calcMultFactor = calcMultFactor(varValues[1], true)
        varValues[1] = calcMultFactor.outputValue
        multFactor[1] = calcMultFactor.multFactor
        varLabels[1] = moduleValues.getJoulesLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getJoulesLabel(context,multFactor[1]).short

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

        // Energy at the final height, in slots 4 and 14.
        varValues[4] = roundWithLog(theLittleG * theBigM * hf, thediMS2scf)
        calcMultFactor = calcMultFactor(varValues[4], true)
        varValues[4] = calcMultFactor.outputValue
        multFactor[4] = calcMultFactor.multFactor
        varLabels[4] = moduleValues.getJoulesLabel(context,multFactor[4]).long
        varLabels[14] = moduleValues.getJoulesLabel(context,multFactor[4]).short

        // The energy change uses the signed height change, so it shares that sign: 9.8 × 2.0 × 7 =
        // 137.2 J for the example above.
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
        // The only call that passes false for roundOutputValue; all other calls keep its default
        // of true.
        calcMultFactor = calcMultFactor(varValues[7], true, false)
        varValues[7] = calcMultFactor.outputValue
        multFactor[7] = calcMultFactor.multFactor
        varLabels[7] = moduleValues.getMetresLabel(context,multFactor[7]).long
        varLabels[17] = moduleValues.getMetresLabel(context,multFactor[7]).short

        // Slot 18 stores the scenario number as text; it lies outside both label ranges, 1 to 7
        // and 11 to 17.
        varLabels[18] = introNo.toString()

        val introvartofetch = "fetxtintro$introNo"
        val introTextID =
            context.resources.getIdentifier(introvartofetch, "string", context.packageName)
        // If the intro resource is missing, the identifier is 0 and getString throws.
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



    /**
     * Lays out the potential energy working for whichever case and variant
     * getNumbersPotentialEnergy chose.
     */
    fun showCalcPotentialEnergy(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        var varValues = calcNumbers.varValues
        var multFactor = calcNumbers.multFactor
        var varLabels = calcNumbers.varLabels
        //Display the original incoming numbers
        val displayPrecision = 3
        // Eleven display strings; slots 1 to 7 follow the same slot map as the generator.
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
        // Each value is rebuilt at full size, e.g. 2.5 with factor 3 is written as 2500.
        valueForDisplay[2] = (varValues[2] * pow(10, multFactor[2])).stringify(displayPrecision)
        valueForDisplay[3] = (varValues[3] * pow(10, multFactor[3])).stringify(displayPrecision)
        valueForDisplay[4] = (varValues[4] * pow(10, multFactor[4])).stringify(displayPrecision)
        valueForDisplay[5] = (varValues[5] * pow(10, multFactor[5])).stringify(displayPrecision)
        valueForDisplay[6] = (varValues[6] * pow(10, multFactor[6])).stringify(displayPrecision)
        valueForDisplay[7] = (varValues[7] * pow(10, multFactor[7])).stringify(displayPrecision)

        print(valueForDisplay)

        // Cases split on whichAns and then on whichQues; the else branch of each inner test
        // catches variant 2.
        return when (calcNumbers.whichAns) {
            1 -> {
                // These layouts add a line holding the g label and value, so each takes sixteen
                // arguments instead of fourteen.
                if (calcNumbers.whichQues == 1) {
                    // Ep = m × 9.8 × h, using full values, with mass and starting height as the
                    // givens.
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
                    // The height-change line is assembled as start minus final equals change, e.g.
                    // "12 - 5 = 7", followed by the change's short label in 17.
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
                // Mass from energy: the opening bracket sits in the middle argument and the
                // closing one is joined to the height, giving E / (9.8 × h).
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
                    // Variant 2 divides the energy change by 9.8 times the height change.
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
                    // Height case: h = E / (9.8 × m), with energy and mass as the givens.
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
                    // Variant 2 gives the height change as the energy change over 9.8 times the
                    // mass.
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
        // Builds a centripetal force question. Slots are 1 for force, 2 for mass, 3 for speed and
        // 4 for radius.
        val theNumbersCentripetalForce = getNumbersCentripetalForce(context)
        var myQuestionText = QuestionFragment.QuestionText()

        print(theNumbersCentripetalForce.toString())

        // lblQuestionLabels holds the joined format text and lblQuestionText the filled result.
        var lblQuestionText = ""
        var lblQuestionLabels = ""
        var lblAnswerCheck = ""
        var lblAnswerType = ""
        var lblAnswerUnits = ""

        var varLabelValue = theNumbersCentripetalForce.varLabels
        var varValueValue = theNumbersCentripetalForce.varValues
        // Intro sentence from label slot 0.
        val thisIntro = varLabelValue[0].toString()

        // Four cases: 1 force, 2 mass, 3 speed, 4 radius. getNumbersCentripetalForce only produces
        // these four.
        when(theNumbersCentripetalForce.whichAns) {
// Find the centripetal force
            1 -> {
                lblQuestionLabels = "$thisIntro ${context.resources.getString(R.string.fecentripforce1)} ${context.resources.getString(R.string.calculatecentripetalforceF)}"
                // Kotlin's String.format extension fills the placeholders. The givens here are
                // radius, mass and speed, followed by the force's long unit label.
                lblQuestionText = lblQuestionLabels.format(
                    varValueValue[4].stringify(3),
                    varLabelValue[4],
                    varValueValue[2].stringify(3),
                    varLabelValue[2],
                    varValueValue[3].stringify(3),
                    varLabelValue[3],
                    varLabelValue[1]
                )
                lblAnswerUnits = varLabelValue[11]
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeF)
                lblAnswerCheck = varValueValue[1].stringify(3) + " " + lblAnswerUnits
            }

// Find the mass
            2 -> {
                lblQuestionLabels = "$thisIntro ${context.resources.getString(R.string.fecentripforce2)} ${context.resources.getString(R.string.calculatemassm)}"
                // Mass case: radius, speed and force are given, then the mass unit label.
                lblQuestionText = lblQuestionLabels.format(
                    varValueValue[4].stringify(3),
                    varLabelValue[4],
                    varValueValue[3].stringify(3),
                    varLabelValue[3],
                    varValueValue[1].stringify(3),
                    varLabelValue[1],
                    varLabelValue[2]
                )
                lblAnswerUnits = varLabelValue[12]
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypem)
                lblAnswerCheck = varValueValue[2].stringify(3) + " " + lblAnswerUnits
            }

// Find the velocity
            3 -> {
                lblQuestionLabels = "$thisIntro ${context.resources.getString(R.string.fecentripforce3)} ${context.resources.getString(R.string.calculatevelocityv)}"
                // Speed case: radius, mass and force are given, then the speed unit label.
                lblQuestionText = lblQuestionLabels.format(
                    varValueValue[4].stringify(3),
                    varLabelValue[4],
                    varValueValue[2].stringify(3),
                    varLabelValue[2],
                    varValueValue[1].stringify(3),
                    varLabelValue[1],
                    varLabelValue[3]
                )
                lblAnswerUnits = varLabelValue[13]
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                lblAnswerCheck = varValueValue[3].stringify(3) + " " + lblAnswerUnits
            }
// Find the radius
            4 -> {
                lblQuestionLabels = "$thisIntro ${context.resources.getString(R.string.fecentripforce4)} ${context.resources.getString(R.string.calculateradiusr)}"

                // Radius case: speed, mass and force are given, then the radius unit label.
                lblQuestionText = lblQuestionLabels.format(
                    varValueValue[3].stringify(3),
                    varLabelValue[3],
                    varValueValue[2].stringify(3),
                    varLabelValue[2],
                    varValueValue[1].stringify(3),
                    varLabelValue[1],
                    varLabelValue[4]
                )
                lblAnswerUnits = varLabelValue[14]
                lblAnswerType = context.resources.getString(R.string.txtlblanswertyper)
                lblAnswerCheck = varValueValue[4].stringify(3) + " " + lblAnswerUnits
            }
        }
        // Text showing which formula was used
        val formulaTextName = "feformula_text_centf${theNumbersCentripetalForce.whichAns}"
        // Looks up feformula_text_centf followed by the case number; a missing name gives
        // identifier 0 and getString throws.
        val formulaTextID = context.resources.getIdentifier(formulaTextName, "string", context.packageName)
        val formulaText = context.resources.getString(formulaTextID)

        // Inside apply, a bare name would resolve to the local variable of the same name before
        // the receiver's property, so the this prefix is what sends each value into the
        // QuestionText.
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

    fun getNumbersCentripetalForce(context: Context): QuestionFragment.CalcNumbers {
        val multFactors: MutableList<Int>
        val varValues: MutableList<Double>
        val varLabels: MutableList<String>

        //which answer to calculate
        val whichAns = Random(System.nanoTime()).nextInt(4) + 1
        //which variant of question text to use
        val variant =
            Random(System.nanoTime()).nextInt(2) + 1  //random variant of question text will be used

        // Twelve values and factors; the labels list gets 22 entries so that slot n + 10 exists
        // for each quantity.
        val varsCount = 12
        varValues = MutableList(varsCount) { _ -> 0.0 }
        //multiplicative factor used for each quantity
        multFactors = MutableList(varsCount) { _ -> 0 }
        //long labels at index n, short labels at index n + 10
        varLabels = MutableList(varsCount + 10) { _ -> "" }


        // The object number, 1 to 7, chooses both the data and the intro text.
        val whichObject = Random(System.nanoTime()).nextInt(7) + 1
        //get mass, acceleration and velocity for the chosen object
        val massAccVel = moduleValues.getMassAccVel(whichObject)
        // From getMassAccVel, slot 0 is read as mass, 1 as acceleration and 2 as speed.
        val mass: Double = massAccVel[0]
        val acceleration: Double = massAccVel[1]
        var velocity: Double = massAccVel[2]

        //round the three values to two significant figure and calculate the radius and centripetal force and round them too
        var finalMass = roundWithLog(mass, 2)
        val finalAcceleration = roundWithLog(acceleration, 2)
        velocity = roundWithLog(velocity, 2)
        // Radius and force are worked out from this fixed copy, so recomputing the speed in case 3
        // cannot change them.
        val finalVelocity =
            velocity  //save the rounded velocity to a new copy, in case velocity needs to be recalculated (see lines below)
        // r = v² / a, e.g. 10 m/s with 5 m/s² gives 20 m.
        var finalRadius = roundWithLog((finalVelocity * finalVelocity) / finalAcceleration, 2)
        // F = m v² / r, kept at precision 3 so the cases that solve back start from a finer force;
        // e.g. 2 kg at 10 m/s on 20 m gives 10 N.
        var finalForce =
            roundWithLog((finalMass * finalVelocity * finalVelocity) / finalRadius, 3)

        // Each case recomputes its unknown from the other rounded values, so the answer follows
        // from the numbers the question shows.
        when (whichAns) {
            1 -> {
                finalForce = roundWithLog(
                    (finalMass * finalVelocity * finalVelocity) / finalRadius,
                    2
                )
            }
            // m = F r / v², e.g. 10 × 20 / 100 = 2 kg.
            2 -> {
                finalMass = roundWithLog(
                    (finalForce * finalRadius) / (finalVelocity * finalVelocity),
                    2
                )
            }
            // Only the speed variable changes; that is what slot 3 stores below.
            3 -> {
                velocity = roundWithLog(
                    sqrt((finalForce * finalRadius) / (finalMass)),
                    2
                )  //recalculate velocity only when needed
            }
            // r = m v² / F, e.g. 2 × 100 / 10 = 20 m.
            4 -> {
                finalRadius = roundWithLog(
                    (finalMass * finalVelocity * finalVelocity) / finalForce,
                    2
                )
            }
        }

        //now do the conversion
        var scaledValue = calcMultFactor(finalForce, true)
        // Force, possibly recomputed at precision 2, goes into slot 1 with the newton labels in
        // slots 1 and 11.
        varValues[1] = scaledValue.outputValue  //F
        multFactors[1] =
            scaledValue.multFactor //multiplicative factor used to convert base value to scaledValue
        varLabels[1] =
            moduleValues.getNewtonsLabel(context, scaledValue.multFactor).long
        varLabels[11] =
            moduleValues.getNewtonsLabel(context, scaledValue.multFactor).short


        scaledValue = calcMultFactor(finalMass, true)
        varValues[2] = scaledValue.outputValue  //m
        multFactors[2] =
            scaledValue.multFactor //multiplicative factor used to convert base value to scaledValue
        varLabels[2] =
            moduleValues.getKilogramsLabel(context, scaledValue.multFactor).long
        varLabels[12] =
            moduleValues.getKilogramsLabel(context, scaledValue.multFactor).short

        // Uses the possibly recomputed speed, not finalVelocity, so case 3 shows its own answer.
        scaledValue = calcMultFactor(velocity, true)
        varValues[3] = scaledValue.outputValue  //v
        multFactors[3] =
            scaledValue.multFactor //multiplicative factor used to convert base value to scaledValue
        varLabels[3] =
            moduleValues.getMetresPerSecondLabel(context, scaledValue.multFactor).long
        varLabels[13] =
            moduleValues.getMetresPerSecondLabel(context, scaledValue.multFactor).short

        scaledValue = calcMultFactor(finalRadius, true)
        // Radius goes into slot 4 with the metre labels in slots 4 and 14.
        varValues[4] = scaledValue.outputValue  //r, we will use this value even if they were asked for r, as this is the value used to provide the correct answer
        multFactors[4] =
            scaledValue.multFactor //multiplicative factor used to convert base value to scaledValue
        varLabels[4] =
            moduleValues.getMetresLabel(context, scaledValue.multFactor).long
        varLabels[14] =
            moduleValues.getMetresLabel(context, scaledValue.multFactor).short


        //get the text for the introduction
        varLabels[0] = context.resources.getString(
            context.resources.getIdentifier(
                "fetxtintro$whichObject",
                "string",
                context.packageName
            )
        )


        // Returns the case, the text variant and a zero flag with the three lists.
        return QuestionFragment.CalcNumbers(
            whichAns,
            variant,
            0,
            varValues,
            multFactors,
            varLabels
        )
    }


    /**
     * Lays out the centripetal force working from the CalcNumbers made by
     * getNumbersCentripetalForce.
     */
    fun showCalcCentripetalForce(
        context: Context,
        calcNumbers: QuestionFragment.CalcNumbers
    ): String {
        //the arrays from the calcNumbers object
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Declared without a value; Kotlin accepts it because every branch of the when below,
        // including else, assigns it exactly once.
        val strForces: String // string showing the given values and the calculation

        // Slot 1 is force, 2 mass, 3 speed and 4 radius, each rebuilt to full size for the
        // substitution line.
        val thisQuestion = mutableListOf(
            "", "", "", "", "", "", ""
        ) //list of strings so we can  modify individual elements

        //Calc Variables
        thisQuestion[1] = stringify(
            varValues[1].toDouble() * pow(10, multFactor[1]),
            3
        )  //Force (N)
        thisQuestion[2] = stringify(
            varValues[2].toDouble() * pow(10, multFactor[2]),
            3
        )  //m (Kg)
        thisQuestion[3] = stringify(
            varValues[3].toDouble() * pow(10, multFactor[3]),
            3
        )  //v (m/s)
        thisQuestion[4] = stringify(
            varValues[4].toDouble() * pow(10, multFactor[4]),
            3
        )  //r (m)
        thisQuestion[5] = stringify(
            varValues[5].toDouble() * pow(10, multFactor[5])
        )
        print(thisQuestion)

        // The layout has three given lines, the formula, a six-part substitution line and the
        // answer line: nineteen placeholders, so each case passes nineteen arguments.
        when (calcNumbers.whichAns) {
            1 -> {
                // Case 1 writes F = m × v² / r, with the square sign joined to the speed.
                strForces = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypem),
                    stringify(varValues[2].toDouble(), 3),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3].toDouble(), 3),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertyper),
                    stringify(varValues[4].toDouble(), 3),
                    varLabels[14],
                    context.resources.getString(R.string.feformula_text_centf1),
                    context.resources.getString(R.string.txtlblanswertypeF),
                    thisQuestion[2],
                    " × ",
                    thisQuestion[3] + "²",
                    " / ",
                    thisQuestion[4],
                    context.resources.getString(R.string.txtlblanswertypeF),
                    stringify(varValues[1].toDouble(), 3),
                    varLabels[11]
                )
            }
            2 -> {
                // Case 2 writes m = F × r / v².
                strForces = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeF),
                    stringify(varValues[1].toDouble(), 3),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3].toDouble(), 3),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertyper),
                    stringify(varValues[4].toDouble(), 3),
                    varLabels[14],
                    context.resources.getString(R.string.feformula_text_centf2),
                    context.resources.getString(R.string.txtlblanswertypem),
                    thisQuestion[1],
                    " × ",
                    thisQuestion[4],
                    " / ",
                    thisQuestion[3] + "²",
                    context.resources.getString(R.string.txtlblanswertypem),
                    stringify(varValues[2].toDouble(), 3),
                    varLabels[12]
                )
            }
            3 -> {
                // Case 3 opens the root before the force and closes it after the mass: √(F × r /
                // m).
                strForces = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeF),
                    stringify(varValues[1].toDouble(), 3),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypem),
                    stringify(varValues[2].toDouble(), 3),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertyper),
                    stringify(varValues[4].toDouble(), 3),
                    varLabels[14],
                    context.resources.getString(R.string.feformula_text_centf3),
                    context.resources.getString(R.string.txtlblanswertypev),
                    "√(" + thisQuestion[1],
                    " × ",
                    thisQuestion[4],
                    " / ",
                    thisQuestion[2] + ")",
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3].toDouble(), 3),
                    varLabels[13]
                )
            }
            4 -> {
                // Case 4 writes r = m × v² / F.
                strForces = String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeF),
                    stringify(varValues[1].toDouble(), 3),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypem),
                    stringify(varValues[2].toDouble(), 3),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3].toDouble(), 3),
                    varLabels[13],
                    context.resources.getString(R.string.feformula_text_centf4),
                    context.resources.getString(R.string.txtlblanswertyper),
                    thisQuestion[2],
                    " × ",
                    thisQuestion[3] + "²",
                    " / ",
                    thisQuestion[1],
                    context.resources.getString(R.string.txtlblanswertyper),
                    stringify(varValues[4].toDouble(), 3),
                    varLabels[14]
                )
            }
            else -> {
                // Any other case returns the bare template.
                strForces = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
            }
        }
        return strForces
    }


    fun getQuestionWork(context: Context): QuestionFragment.QuestionText {
        //create objects
        val calcNumbers = getNumbersWork(context)
        // QuestionText filled in below with the work question.
        val goodQuestion = QuestionFragment.QuestionText()


        //get the merged strings into one string
        val strNumbers = calcNumbers.toString()

        // Debug print of the generated numbers.
        print(strNumbers)


        //from the CalcNumbers object
        val whichAns = calcNumbers.whichAns
        //the arrays from the calcNumbers object
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels


        // These are assigned once in each branch of the when, including else, which is why they
        // can be val.
        val strIntro: String //the introduction from the question
        val strAnswerType: String //the type of asnwer required e.g. speed or time
        val strAnswerUnits: String //the units required for the answer e.g. Kg
        val strQuestion: String
        var strCheckAnswer: String

        val questionText = varLabels[0] //Introduction text


        // Case 1 asks for work, 2 for force, 3 for distance. Slots are 1 work, 2 force, 3
        // distance, each with its short label at +10.
        when (whichAns) {
            1 -> {
                strIntro =
                    questionText + " " + context.resources.getString(R.string.fework1) + " " + context.resources.getString(
                        R.string.calculateworkW
                    )
                // Distance is given before force here, then the work's long unit label.
                strQuestion = String.format(
                    strIntro,
                    stringify(varValues[3].toDouble(), 3),
                    varLabels[3],
                    stringify(varValues[2].toDouble(), 3),
                    varLabels[2],
                    varLabels[1]
                )
                strAnswerType = context.resources.getString(R.string.txtlblanswertypeW)
                strAnswerUnits = varLabels[11]
                strCheckAnswer =
                    stringify(varValues[1].toDouble(), 3) + " " + strAnswerUnits
            }
            2 -> {  //force
                strIntro =
                    questionText + " " + context.resources.getString(R.string.fework2) + " " + context.resources.getString(
                        R.string.calculateforceF
                    )
                // Force case: work and distance are given, then the force's long unit label.
                strQuestion = String.format(
                    strIntro,
                    stringify(varValues[1].toDouble(), 3),
                    varLabels[1],
                    stringify(varValues[3].toDouble(), 3),
                    varLabels[3],
                    varLabels[2]
                )
                strAnswerType = context.resources.getString(R.string.txtlblanswertypeF)
                strAnswerUnits = varLabels[12]

                // Force may be negative, since it comes from the force generator, so the expected
                // answer is its size; showCalcWork writes the same absolute value.
                strCheckAnswer = stringify(
                    abs(varValues[2].toDouble()),
                    3
                ) + " " + strAnswerUnits
            }
            3 -> {
                strIntro =
                    questionText + " " + context.resources.getString(R.string.fework3) + " " + context.resources.getString(
                        R.string.calculatedistances
                    )
                strQuestion = String.format(
                    strIntro,
                    stringify(varValues[2].toDouble(), 3),
                    varLabels[2],
                    stringify(varValues[1].toDouble(), 3),
                    varLabels[1],
                    varLabels[3]
                )
                strAnswerType = context.resources.getString(R.string.txtlblanswertypes)
                strAnswerUnits = varLabels[13]
                strCheckAnswer =
                    stringify(varValues[3].toDouble(), 3) + " " + strAnswerUnits
            }
            else -> {
                // Empty text for any case other than 1 to 3; getNumbersWork only produces those
                // three.
                strIntro = ""
                strQuestion = ""
                strAnswerType = ""
                strAnswerUnits = ""
                strCheckAnswer = ""
            }
        }

        // Formula name feformula_text_work followed by the case number.
        val strFormulaText = context.resources.getString(
            context.resources.getIdentifier(
                "feformula_text_work$whichAns",
                "string",
                context.packageName
            )
        )

        goodQuestion.lblFormulaText = strFormulaText
        goodQuestion.lblQuestionText = strQuestion
        goodQuestion.lblAnswerCheck = strCheckAnswer
        goodQuestion.lblAnswerType = strAnswerType
        goodQuestion.lblAnswerUnits = strAnswerUnits
        goodQuestion.calcNumbers = calcNumbers

        return goodQuestion
    }


    fun getNumbersWork(context: Context, objRange: Int = 7): QuestionFragment.CalcNumbers {
        val multFactors: MutableList<Int>
        val varValues: MutableList<Double>
        val varLabels: MutableList<String>

        //which answer to calculate
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        //which variant of question text to use
        val variant =
            Random(System.nanoTime()).nextInt(2) + 1  //random variant of question text will be used

        // Eleven values and factors with 21 labels, so short labels fit at 11 to 13.
        val varsCount = 11
        varValues = MutableList(varsCount) { _ -> 0.0 }
        //multiplicative factor used for each quantity
        multFactors = MutableList(varsCount) { _ -> 0 }
        //every quantity will have both short and long scaled units (e.g. W vs Work vs Joules)
        varLabels = MutableList(varsCount + 10) { _ -> "" }

        // whichObject is passed to getNumbersForce as its range, so the force scenario is drawn
        // again from 1 to whichObject; the intro text below uses whichObject itself.
        val whichObject =
            Random(System.nanoTime()).nextInt(objRange) + 1  //objRange sets how many objects can be chosen from
        //get a force calculation, we will use the force F to calculate the other values
        val calcNumbersF = getNumbersForce(
            context, whichObject
        )
        // Takes slot 1 of a freshly generated force question as the force.
        val finalForce = (calcNumbersF.varValues[1]).toDouble()
        // nextInt(10000) / 10.0 gives 0.0 to 999.9 in steps of 0.1, e.g. 4567 becomes 456.7, and
        // the result is then rounded.
        val distanceX = roundWithLog(
            Random(System.nanoTime()).nextInt(
                10000
            ) / 10.0, 2
        )
        // Work is the size of force times distance at precision 3, e.g. -12 N over 5 m gives 60.
        val roundedWorkDone = roundWithLog(abs(finalForce * distanceX), 3)
        // Receives work, force, distance and the case, and returns a triple in the same order; the
        // rest of the method uses only that triple.
        val (roundedWorkDoneT, localForceT, localDistanceT) =
            moduleValues.roundPyramidCalc(
                roundedWorkDone,
                finalForce,
                distanceX,
                whichAns
            )

        // The returned work is taken as a size again, so slot 1 is never negative while the force
        // can still be.
        var roundedWorkDone2 = abs(roundedWorkDoneT)
        val localForce = localForceT
        val localDistance = localDistanceT


        //now do the conversions
        var scaledValue = calcMultFactor(roundedWorkDone2, true)
        // Work goes into slot 1 with joule labels; force and distance follow in slots 2 and 3.
        varValues[1] = scaledValue.outputValue  //W
        multFactors[1] =
            scaledValue.multFactor //multiplicative factor used to convert base value to scaledValue
        varLabels[1] =
            moduleValues.getJoulesLabel(context, scaledValue.multFactor).long
        varLabels[11] =
            moduleValues.getJoulesLabel(context, scaledValue.multFactor).short


        // The force keeps its sign when it is stored, with newton labels.
        scaledValue = calcMultFactor(localForce, true)
        varValues[2] = scaledValue.outputValue  //F1
        multFactors[2] =
            scaledValue.multFactor //multiplicative factor used to convert base value to scaledValue
        varLabels[2] =
            moduleValues.getNewtonsLabel(context, scaledValue.multFactor).long
        varLabels[12] =
            moduleValues.getNewtonsLabel(context, scaledValue.multFactor).short


        scaledValue = calcMultFactor(localDistance, true)
        varValues[3] = scaledValue.outputValue  //x1
        multFactors[3] =
            scaledValue.multFactor //multiplicative factor used to convert base value to scaledValue
        varLabels[3] =
            moduleValues.getMetresLabel(context, scaledValue.multFactor).long
        varLabels[13] =
            moduleValues.getMetresLabel(context, scaledValue.multFactor).short


        //get the text for the introduction
        varLabels[0] = context.resources.getString(
            context.resources.getIdentifier(
                "fetxtintro" + (whichObject),
                "string",
                context.packageName
            )
        )

        // The third argument is 0, as in the other single-body topics.
        return QuestionFragment.CalcNumbers(
            whichAns,
            variant,
            0,
            varValues,
            multFactors,
            varLabels
        )
    }

    //--------------------------- Work ---------------------------
    fun showCalcWork(context : Context, calcNumbers : QuestionFragment.CalcNumbers) : String {
        // Lays out the work working from the CalcNumbers made by getNumbersWork.
        val objValue = calcNumbers.varValues
        val objMultFactor = calcNumbers.multFactor
        val objVarLabels = calcNumbers.varLabels
        // Slots 1 to 3 are rebuilt to full size and formatted with 3; slots 4 and 5 use the
        // default stringify.
        val calcFormatted = mutableListOf("", "", "", "", "", "", "")
        calcFormatted[1] = (objValue[1] * pow(10, objMultFactor[1])).stringify(3)
        calcFormatted[2] = (objValue[2] * pow(10, objMultFactor[2])).stringify(3)
        calcFormatted[3] = (objValue[3] * pow(10, objMultFactor[3])).stringify(3)
        calcFormatted[4] = (objValue[4] * pow(10, objMultFactor[4])).stringify()
        calcFormatted[5] = (objValue[5] * pow(10, objMultFactor[5])).stringify()
        print(calcFormatted)
        val calcNumWhichAns = calcNumbers.whichAns
        // Three cases with the fourteen-placeholder layout; any other value returns the bare
        // template.
        val showCalcText = when (calcNumWhichAns) {
            1 -> {
                // Case 1 writes W = F × s, with force and distance as the givens.
                String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeF),
                    objValue[2].stringify(3),
                    objVarLabels[12],
                    context.resources.getString(R.string.txtlblanswertypes),
                    objValue[3].stringify(3),
                    objVarLabels[13],
                    context.resources.getString(R.string.feformula_text_work1),
                    context.resources.getString(R.string.txtlblanswertypeW),
                    calcFormatted[2],
                    " \u00D7 ",
                    calcFormatted[3],
                    context.resources.getString(R.string.txtlblanswertypeW),
                    objValue[1].stringify(3),
                    objVarLabels[11]
                )
            }
            2 -> {
                // Case 2 writes F = W / s, and the answer line shows the size of the stored force
                // to match the question's check text.
                String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeW),
                    objValue[1].stringify(3),
                    objVarLabels[11],
                    context.resources.getString(R.string.txtlblanswertypes),
                    objValue[3].stringify(3),
                    objVarLabels[13],
                    context.resources.getString(R.string.feformula_text_work2),
                    context.resources.getString(R.string.txtlblanswertypeF),
                    calcFormatted[1],
                    " / ",
                    calcFormatted[3],
                    context.resources.getString(R.string.txtlblanswertypeF),
                    abs(objValue[2]).stringify(3),
                    objVarLabels[12]
                )
            }
            3 -> {
                // Case 3 writes s = W / F.
                String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeW),
                    objValue[1].stringify(3),
                    objVarLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeF),
                    objValue[2].stringify(3),
                    objVarLabels[12],
                    context.resources.getString(R.string.feformula_text_work3),
                    context.resources.getString(R.string.txtlblanswertypes),
                    calcFormatted[1],
                    " / ",
                    calcFormatted[2],
                    context.resources.getString(R.string.txtlblanswertypes),
                    objValue[3].stringify(3),
                    objVarLabels[13]
                )
            }
            else -> {"%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"}
        }
        return showCalcText
    }

    /**
     * Builds a power question. Slots are 1 for power, 2 for work and 3 for time.
     */
    fun getQuestionPower(context: Context) : QuestionFragment.QuestionText {
        val calcNumbers = getNumbersPower(context)
        val outputValues = QuestionFragment.QuestionText()
        val strTxt = calcNumbers.toString()
        print(strTxt)
        val whichAns = calcNumbers.whichAns
        val objValue = calcNumbers.varValues
        val objVarLabels = calcNumbers.varLabels
        // Assigned once per branch; strTxtMain is only needed inside the branches, so the else
        // branch leaves it unset.
        val strTxtMain : String
        val strTxtQuestion : String
        val strTxtAnswer : String
        val strTxtFormula : String
        val strAnsType : String
        val strAnsUnits : String

        // Case 1 asks for power, 2 for work, 3 for time.
        when (whichAns) {
            1 -> {
                strTxtMain = (objVarLabels[0] + " " + context.resources.getString(R.string.fepower1)
                        + " " + context.resources.getString(R.string.calculatepowerP))
                strTxtQuestion = String.format(
                    strTxtMain,
                    objValue[2].stringify(3), objVarLabels[2], objValue[3].stringify(3), objVarLabels[3], objVarLabels[1]
                )
                strAnsType = context.resources.getString(R.string.txtlblanswertypeP)
                strAnsUnits = objVarLabels[11]
                strTxtAnswer = objValue[1].stringify(3) + " " + strAnsUnits
            }
            2 -> {
                strTxtMain = (objVarLabels[0] + " " + context.resources.getString(R.string.fepower2)
                        + " " + context.resources.getString(R.string.calculateworkW))
                strTxtQuestion = String.format(
                    strTxtMain,
                    objValue[1].stringify(3), objVarLabels[1], objValue[3].stringify(3), objVarLabels[3], objVarLabels[2]
                )
                strAnsType = context.resources.getString(R.string.txtlblanswertypeW)
                strAnsUnits = objVarLabels[12]
                // The work answer is given as a size, as in getQuestionWork.
                strTxtAnswer = abs(objValue[2]).stringify(3) + " " + strAnsUnits
            }
            3 -> {
                strTxtMain = (objVarLabels[0] + " " + context.resources.getString(R.string.fepower3)
                        + " " + context.resources.getString(R.string.calculatetimet))
                strTxtQuestion = String.format(
                    strTxtMain,
                    objValue[1].stringify(3), objVarLabels[1], objValue[2].stringify(3), objVarLabels[2], objVarLabels[3]
                )
                strAnsType = context.resources.getString(R.string.txtlblanswertypet)
                strAnsUnits = objVarLabels[13]
                strTxtAnswer = objValue[3].stringify(3) + " " + strAnsUnits
            }
            else -> {
                // Empty texts for a case outside 1 to 3.
                strTxtQuestion = ""
                strAnsType = ""
                strAnsUnits = ""
                strTxtAnswer = ""
            }
        }

        // The formula name joins feformula_text_, power and the case number.
        strTxtFormula = context.resources.getString(context.resources.getIdentifier("feformula_text_" +
                "power" + whichAns, "string", context.packageName))

        outputValues.lblFormulaText = strTxtFormula
        outputValues.lblQuestionText = strTxtQuestion
        outputValues.lblAnswerCheck = strTxtAnswer
        outputValues.lblAnswerType = strAnsType
        outputValues.lblAnswerUnits = strAnsUnits
        outputValues.calcNumbers = calcNumbers


        return outputValues
    }

    /**
     * Builds power numbers on top of a freshly generated work question.
     */
    fun getNumbersPower(context: Context) : QuestionFragment.CalcNumbers {
        // Case 1 asks for power, 2 for work, 3 for time. The mode, 1 or 2, is only passed on.
        val intWhichAns = (Random(System.nanoTime()).nextInt(3)+1)
        val intWhichMode = (Random(System.nanoTime()).nextInt(2)+1)

        //whichans 1 = power; 2 = work; 3 = time

        val valuesList = ArrayList<Double>(11)
        // As in getNumbersKineticEnergy, the capacity argument does not set the size, so these
        // loops create the 11, 11 and 21 entries the indexed writes need.
        for (i in 0..10) {
            valuesList.add(0.0)
        }
        val factorsList = ArrayList<Int>(11)
        for (i in 0..10) {
            factorsList.add(0)
        }
        val labelsList = ArrayList<String>(21)
        for (i in 0..20) {
            labelsList.add("")
        }

        // intObj, 1 to 7, goes to getNumbersWork as its range and is also used below for the intro
        // text.
        val intObj = (Random(System.nanoTime()).nextInt(7)+1)

        // Only slot 1, the work value, is read from this result.
        val calcNums = getNumbersWork(context, intObj)

        // Each case below sets all three values.
        var dblValP = 0.0
        var dblValW = 0.0
        var dblValT = 0.0

        // Each case recomputes its unknown from the rounded givens, so the answer follows from the
        // numbers shown.
        when(intWhichAns) {
            1 -> {
                // Takes the work value from the work question's slot 1.
                dblValW = calcNums.varValues[1]
                // nextInt(1, 1000) / 10.0 gives a time from 0.1 to 99.9 in steps of 0.1.
                dblValT = roundWithLog((Random(System.nanoTime()).nextInt(1, 1000) / 10.0), 2)
                // P = W / t, e.g. 60 J over 12 s gives 5 W.
                dblValP = dblValW / dblValT
                dblValP = roundWithLog(dblValP, 2)
            }
            2 -> {
                dblValW = calcNums.varValues[1]
                dblValT = roundWithLog((Random(System.nanoTime()).nextInt(1, 1000) / 10.0), 2)
                // Power is rounded at precision 3 before it is used, so the work asked for is
                // recomputed from the shown power and time.
                dblValP = roundWithLog(dblValW / dblValT, 3)
                // W = P × t, e.g. 5 W for 12 s gives 60 J.
                dblValW = dblValP * dblValT
                dblValW = roundWithLog(dblValW, 2)
            }
            3 -> {
                dblValW = calcNums.varValues[1]
                dblValT = roundWithLog((Random(System.nanoTime()).nextInt(1, 1000) / 10.0), 2)
                // Power is first found from the drawn time, then the time is recomputed as W / P
                // and that time becomes the answer.
                dblValP = roundWithLog(dblValW / dblValT, 3)
                dblValT = roundWithLog(dblValW / dblValP, 2)
            }
        }

        // Each quantity is split into a scaled value and factor, and stored with watt, joule or
        // second labels.
        val calcDisplayP = calcMultFactor(dblValP, true)
        val calcDisplayW = calcMultFactor((dblValW), true)
        val calcDisplayT = calcMultFactor(dblValT, true)

        valuesList[1] = calcDisplayP.outputValue
        factorsList[1] = calcDisplayP.multFactor
        labelsList[1] = moduleValues.getWattsLabel(context, calcDisplayP.multFactor).long
        labelsList[11] = moduleValues.getWattsLabel(context, calcDisplayP.multFactor).short
        valuesList[2] = calcDisplayW.outputValue
        factorsList[2] = calcDisplayW.multFactor
        labelsList[2] = moduleValues.getJoulesLabel(context, calcDisplayW.multFactor).long
        labelsList[12] = moduleValues.getJoulesLabel(context, calcDisplayW.multFactor).short
        valuesList[3] = calcDisplayT.outputValue
        factorsList[3] = calcDisplayT.multFactor
        labelsList[3] = moduleValues.getSecondsLabel(context, calcDisplayT.multFactor).long
        labelsList[13] = moduleValues.getSecondsLabel(context, calcDisplayT.multFactor).short

        // Intro text from the same number that was passed to the work generator.
        labelsList[0] = context.resources.getString(context.resources.getIdentifier("fetxtintro" + intObj.toString(), "string", context.packageName))

        // Returns whichAns, the mode and a zero flag with the three lists.
        val objOutput = QuestionFragment.CalcNumbers(intWhichAns, intWhichMode, 0, valuesList, factorsList, labelsList)

        return objOutput
    }

    /**
     * Lays out the power working from the CalcNumbers made by getNumbersPower.
     */
    fun showCalcPower(context: Context, calcNumbers: QuestionFragment.CalcNumbers) : String {
        val objValue = calcNumbers.varValues
        val objMultFactor = calcNumbers.multFactor
        val objVarLabels = calcNumbers.varLabels
        val calcFormatted = mutableListOf("", "", "", "", "", "", "")
        calcFormatted[1] = (objValue[1] * pow(10, objMultFactor[1])).stringify(3)
        calcFormatted[2] = (objValue[2] * pow(10, objMultFactor[2])).stringify(3)
        calcFormatted[3] = (objValue[3] * pow(10, objMultFactor[3])).stringify(3)
        calcFormatted[4] = (objValue[4] * pow(10, objMultFactor[4])).stringify()
        calcFormatted[5] = (objValue[5] * pow(10, objMultFactor[5])).stringify()
        print(calcFormatted)
        val calcNumWhichAns = calcNumbers.whichAns
        // Three cases with the fourteen-placeholder layout; any other value returns the bare
        // template.
        val showCalcText = when (calcNumWhichAns) {
            1 -> {
                // Case 1 writes P = W / t.
                String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeW),
                    objValue[2].stringify(3),
                    objVarLabels[12],
                    context.resources.getString(R.string.txtlblanswertypet),
                    objValue[3].stringify(3),
                    objVarLabels[13],
                    context.resources.getString(R.string.feformula_text_power1),
                    context.resources.getString(R.string.txtlblanswertypeP),
                    calcFormatted[2],
                    " / ",
                    calcFormatted[3],
                    context.resources.getString(R.string.txtlblanswertypeP),
                    objValue[1].stringify(3),
                    objVarLabels[11]
                )
            }
            2 -> {
                // Case 2 writes W = P × t; the operator here is the letter x, not the × sign used
                // in other topics.
                String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeP),
                    objValue[1].stringify(3),
                    objVarLabels[11],
                    context.resources.getString(R.string.txtlblanswertypet),
                    objValue[3].stringify(3),
                    objVarLabels[13],
                    context.resources.getString(R.string.feformula_text_power2),
                    context.resources.getString(R.string.txtlblanswertypeW),
                    calcFormatted[1],
                    " x ",
                    calcFormatted[3],
                    context.resources.getString(R.string.txtlblanswertypeW),
                    objValue[2].stringify(3),
                    objVarLabels[12]
                )
            }
            3 -> {
                // Case 3 writes t = W / P.
                String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeP),
                    objValue[1].stringify(3),
                    objVarLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeW),
                    objValue[2].stringify(3),
                    objVarLabels[12],
                    context.resources.getString(R.string.feformula_text_power3),
                    context.resources.getString(R.string.txtlblanswertypet),
                    calcFormatted[2],
                    " / ",
                    calcFormatted[1],
                    context.resources.getString(R.string.txtlblanswertypet),
                    objValue[3].stringify(3),
                    objVarLabels[13]
                )
            }
            else -> {"%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"}
        }
        return showCalcText
    }

    /**
     * Builds the question text for a gravitational force question.
     * whichAns picks the value the student must calculate.
     */
    fun getQuestionGravitationalForce(context: Context): QuestionFragment.QuestionText {
        // Numbers for one body orbited by another, made by getNumbersGravitationalForce.
        val calcNumbers = getNumbersGravitationalForce(context)
        val popInfo = QuestionFragment.QuestionText()
        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        // Read as plain lists, since this method only reads them.
        val varValues = calcNumbers.varValues as List<Double>
        val varLabels = calcNumbers.varLabels as List<String>

        // Opening sentence: the first body's intro text, the orbited-by wording, then the article
        // and name held in slot 20, followed by a comma.
        val txtFull = varLabels[0] + " " + context.resources.getString(R.string.txtisorbitedby) + " " + varLabels[20] + ","
        var lblQuestionText: String
        var lblAnswerCheck: String
        var lblAnswerUnits: String
        var lblAnswerType: String
        // Slots are 1 force, 2 mass M of the orbited body, 3 mass m of the orbiting body, 4
        // distance r.
        when (whichAns) {
            1 -> { // Find Force
                // The text ends with a new line giving the label and value of the gravitational
                // constant.
                lblQuestionText = "$txtFull ${context.resources.getString(R.string.fegravforce1)} ${context.resources.getString(R.string.calculateforceF)}\n${context.resources.getString(R.string.txtlblanswertypeG)} ${context.resources.getString(R.string.txtvalueofG)}"
                lblQuestionText = String.format(
                    lblQuestionText,
                    stringify(varValues[2], 3), varLabels[2],
                    stringify(varValues[3], 3), varLabels[3],
                    stringify(varValues[4], 3), varLabels[4], varLabels[1]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeF)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = stringify(varValues[1], 3) + " " + lblAnswerUnits
            }
            2 -> { // Find M
                lblQuestionText = "$txtFull ${context.resources.getString(R.string.fegravforce2)} ${context.resources.getString(R.string.calculatemassMalt)}\n${context.resources.getString(R.string.txtlblanswertypeG)} ${context.resources.getString(R.string.txtvalueofG)}"
                // Takes the second space-separated word of slot 20 and of slot 0 as body names, so
                // both texts need at least two words or split(...)[1] throws.
                lblQuestionText = String.format(
                    lblQuestionText,
                    stringify(varValues[4], 3), varLabels[4],
                    stringify(varValues[1], 3), varLabels[1],
                    varLabels[20].split(" ")[1],
                    stringify(varValues[3], 3), varLabels[3],
                    context.resources.getString(if (varLabels[20].split(" ")[0]=="another") R.string.txttheother else R.string.txtthe) + " " + varLabels[0].split(" ")[1],
                    varLabels[2] // Pick M
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeM)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = stringify(varValues[2], 3) + " " + lblAnswerUnits
            }
            3 -> { // Find m
                lblQuestionText = "$txtFull ${context.resources.getString(R.string.fegravforce3)} ${context.resources.getString(R.string.calculatemassmalt)}\n${context.resources.getString(R.string.txtlblanswertypeG)} ${context.resources.getString(R.string.txtvalueofG)}"
                // Mass of the orbiting body: the body names swap roles compared with the M case.
                lblQuestionText = String.format(
                    lblQuestionText,
                    stringify(varValues[4], 3), varLabels[4],
                    stringify(varValues[1], 3), varLabels[1],
                    varLabels[0].split(" ")[1],
                    stringify(varValues[2], 3), varLabels[2],
                    context.resources.getString(if (varLabels[20].split(" ")[0]=="another") R.string.txttheother else R.string.txtthe) + " " + varLabels[20].split(" ")[1],
                    varLabels[3] // Pick m
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypem)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = stringify(varValues[3], 3) + " " + lblAnswerUnits
            }
            4 -> { // Find r
                lblQuestionText = "$txtFull ${context.resources.getString(R.string.fegravforce4)} ${context.resources.getString(R.string.calculatedistancer)}\n${context.resources.getString(R.string.txtlblanswertypeG)} ${context.resources.getString(R.string.txtvalueofG)}"
                // Distance case: both masses and the force are given, then the distance's long
                // unit label.
                lblQuestionText = String.format(
                    lblQuestionText,
                    stringify(varValues[2], 3), varLabels[2],
                    stringify(varValues[3], 3), varLabels[3],
                    stringify(varValues[1], 3), varLabels[1],
                    varLabels[4] // Pick r
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertyper)
                lblAnswerUnits = varLabels[14]
                lblAnswerCheck = stringify(varValues[4], 3) + " " + lblAnswerUnits
            }
            else -> {
                lblQuestionText = ""
                lblAnswerCheck = ""
                lblAnswerUnits = ""
                lblAnswerType = ""
            }
        }

        // Formula name feformula_text_gravf followed by the case number.
        popInfo.lblFormulaText = context.resources.getString(context.resources.getIdentifier("feformula_text_gravf$whichAns", "string", context.packageName))
        popInfo.lblQuestionText = lblQuestionText
        popInfo.lblAnswerCheck = lblAnswerCheck
        popInfo.lblAnswerType = lblAnswerType
        popInfo.lblAnswerUnits = lblAnswerUnits
        popInfo.calcNumbers = calcNumbers


        return popInfo
    }


    /**
     * Generates the values and labels for a gravitational force question.
     * whichAns picks the unknown: 1 = F, 2 = M, 3 = m, 4 = r.
     *
     * F = G · M · m / r²
     * r = √(G · M · m / F)
     */
    fun getNumbersGravitationalForce(context: Context): QuestionFragment.CalcNumbers {
        // Define variable input values
        var whichAns = Random(System.nanoTime()).nextInt(4) + 1
        // Text variant, 1 or 2; only passed on.
        var questionVariant = Random(System.nanoTime()).nextInt(2) + 1
        // Eleven values and factors, and 21 labels so that slot 20 can hold the second body's
        // phrase.
        var varValues = MutableList(11) { 0.0 }
        var multFactor = MutableList(11) { 0 }
        var varLabels = MutableList(21) { "" }

        // Create random data to generate calculations
        // Random object/planet set
        var data = moduleValues.getTMmr(Random(System.nanoTime()).nextInt(7) + 11)
        // getTMmr is called with 11 to 17. From its result, slot 0 is read as M, 1 as m, 5 as the
        // distance, and 8 and 9 as intro numbers for the two bodies.
        var m1 = data[0]                      // M   kg  (mass of the orbited body)
        var m2 = data[1]                      // m   kg  (mass of the orbiting body)
        var r = data[5]                      // r   m   ( orbital distance )
        // The two intro numbers name the resource texts for the orbited and the orbiting body.
        val m1i = data[8].toInt()
        val m2i = data[9].toInt()
        // 1 when both bodies use the same intro text; this flag becomes the third CalcNumbers
        // field and sets the "another" wording.
        val other = if (m1i == m2i) 1 else 0
        // F = G M m / r² at precision 3, the finer value from which cases 2 to 4 solve back.
        var forceG = roundWithLog(moduleValues.univGravG * m1 * m2 / (r * r), 3)

        // Pick and calculate based on which value to find (whichAns determines the case)
        when (whichAns) {
            1 -> {
                // Find F
                forceG = roundWithLog(
                    moduleValues.univGravG * m1 * m2 / (r * r),
                    2
                )
            }
            // M = F r² / (G m), computed from the rounded force so the answer fits the shown
            // numbers.
            2 -> {
                // Find M: M = F·r² / (G·m)
                m1 = roundWithLog(
                    forceG * r * r / (moduleValues.univGravG * m2),
                    2
                )
            }
            // m = F r² / (G M), the same relation solved for the orbiting mass.
            3 -> {
                // Find m: m = F·r² / (G·M)
                m2 = roundWithLog(
                    forceG * r * r / (moduleValues.univGravG * m1),
                    2
                )
            }
            // r = √(G M m / F).
            4 -> {
                // Find r: r = √(G · M · m / F)
                r = roundWithLog(
                    (sqrt(moduleValues.univGravG * m1 * m2 / forceG)),
                    2
                )
            }
        }

        // Populate values to send back
        var cMF = calcMultFactor(forceG, true)
        // Force, M, m and r go into slots 1 to 4, each with its factor and with long and short
        // unit labels.
        varValues[1] = cMF.outputValue
        multFactor[1] = cMF.multFactor
        varLabels[1] = moduleValues.getNewtonsLabel(context, cMF.multFactor).long
        varLabels[11] = moduleValues.getNewtonsLabel(context, cMF.multFactor).short

        cMF = calcMultFactor(m1, true)
        varValues[2] = cMF.outputValue
        multFactor[2] = cMF.multFactor
        varLabels[2] = moduleValues.getKilogramsLabel(context, cMF.multFactor).long
        varLabels[12] = moduleValues.getKilogramsLabel(context, cMF.multFactor).short

        cMF = calcMultFactor(m2, true)
        varValues[3] = cMF.outputValue
        multFactor[3] = cMF.multFactor
        varLabels[3] = moduleValues.getKilogramsLabel(context, cMF.multFactor).long
        varLabels[13] = moduleValues.getKilogramsLabel(context, cMF.multFactor).short

        cMF = calcMultFactor(r, true)
        varValues[4] = cMF.outputValue
        multFactor[4] = cMF.multFactor
        varLabels[4] = moduleValues.getMetresLabel(context, cMF.multFactor).long
        varLabels[14] = moduleValues.getMetresLabel(context, cMF.multFactor).short

        // Slot 0 holds the orbited body's whole intro text; the question also picks out its second
        // word as a name.
        var celestialBody = context.resources.getString(context.resources.getIdentifier("fetxtintro$m1i", "string", context.packageName))
        varLabels[0] = celestialBody
        // For a same-type pair, slot 20 starts with the "another" text; otherwise an article is
        // chosen by intro number: 11, 15, 16 give one form, 12 to 14 another, 17 a third, and any
        // other number none.
        if (other == 1) {
            celestialBody = context.resources.getString(R.string.txtanother)
            varLabels[20] = celestialBody
        } else {
            celestialBody =
                when (m2i) {
                    11,15,16 -> context.resources.getString(R.string.txta)
                    12,13,14 -> context.resources.getString(R.string.txtthe)
                    17 -> context.resources.getString(R.string.txtan)
                    else -> ""
                }
            varLabels[20] = celestialBody
        }
        celestialBody =
            context.resources.getString(context.resources.getIdentifier("fetxtintro$m2i", "string", context.packageName))
        // Appends the second word of the orbiting body's intro text, so slot 20 reads as an
        // article followed by a name.
        varLabels[20] += " " + celestialBody.split(" ")[1]



        // Passes the same-body flag as the third field.
        return QuestionFragment.CalcNumbers(whichAns, questionVariant, other, varValues, multFactor, varLabels)
    }

    /**
     * Builds the worked solution string for a gravitational force question.
     * Displays the formula with actual numbers substituted, step by step:
     *   Case 1: F = G·M·m / r²  →  numeric substitution
     *   Case 2-4: inverse formula rearranged for the missing value
     */
    fun showCalcGravitationalForce(context: Context,calcNumbers: QuestionFragment.CalcNumbers): String {
        // Lays out the gravitational force working from the numbers made by
        // getNumbersGravitationalForce.
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        // trimMargin strips each line up to its bar. The last bar-only line becomes empty, so the
        // text ends in a newline, giving 21 placeholders in all.
        var correctText = """%s %s %s
                            |%s %s %s
                            |%s %s %s
                            |%s %s
                            |%s
                            |%s %s %s %s %s %s
                            |%s %s %s
                            |""".trimMargin()

        // Set up data for display
        val cV = mutableListOf("", "", "", "", "", "", "")
        // Full-size strings: slot 1 force, 2 M, 3 m, 4 r.
        cV[1] = stringify(varValues[1] * pow(10, multFactor[1]), 3)
        cV[2] = stringify(varValues[2] * pow(10, multFactor[2]), 3)
        cV[3] = stringify(varValues[3] * pow(10, multFactor[3]), 3)
        cV[4] = stringify(varValues[4] * pow(10, multFactor[4]), 3)
        cV[5] = stringify(varValues[5] * pow(10, multFactor[5]))
        print(cV)

        // Pick and calculate based on which value was missing
        when (calcNumbers.whichAns) {
            // F = G × M × m / (r)². G is written out as literal text here, not read from
            // moduleValues.
            1 -> {
                // Find F
                correctText = String.format(
                    correctText,
                    context.resources.getString(R.string.txtlblanswertypeM), stringify(varValues[2], 3), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[3], 3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertyper), stringify(varValues[4], 3), varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypeG), context.resources.getString(R.string.txtvalueofG),
                    context.resources.getString(R.string.feformula_text_gravf1),
                    context.resources.getString(R.string.txtlblanswertypeF), "6.674 × 10⁻¹¹ × ${cV[2]}", " × ", "${cV[3]}", " / (", "${cV[4]})²",
                    context.resources.getString(R.string.txtlblanswertypeF), stringify(varValues[1], 3), varLabels[11]
                )
            }
            // M = F × (r)² / (G × m).
            2 -> {
                // Find M
                correctText = String.format(
                    correctText,
                    context.resources.getString(R.string.txtlblanswertypeF), stringify(varValues[1], 3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[3], 3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertyper), stringify(varValues[4], 3), varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypeG), context.resources.getString(R.string.txtvalueofG),
                    context.resources.getString(R.string.feformula_text_gravf2),
                    context.resources.getString(R.string.txtlblanswertypeM), "${cV[1]}", " × (", "${cV[4]})²", " / (", "6.674 × 10⁻¹¹ × ${cV[3]})",
                    context.resources.getString(R.string.txtlblanswertypeM), stringify(varValues[2], 3), varLabels[12]
                )
            }
            // m = F × (r)² / (G × M).
            3 -> {
                // Find m
                correctText = String.format(
                    correctText,
                    context.resources.getString(R.string.txtlblanswertypeF), stringify(varValues[1], 3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeM), stringify(varValues[2], 3), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertyper), stringify(varValues[4], 3), varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypeG), context.resources.getString(R.string.txtvalueofG),
                    context.resources.getString(R.string.feformula_text_gravf3),
                    context.resources.getString(R.string.txtlblanswertypem), "${cV[1]}", " × (", "${cV[4]})²", " / (", "6.674 × 10⁻¹¹ × ${cV[2]})",
                    context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[3], 3), varLabels[13]
                )
            }
            // r = √(G × M × m / F), with the bracket split across the first and last parts.
            4 -> {
                // Find r
                correctText = String.format(
                    correctText,
                    context.resources.getString(R.string.txtlblanswertypeF), stringify(varValues[1], 3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeM), stringify(varValues[2], 3), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypem), stringify(varValues[3], 3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeG), context.resources.getString(R.string.txtvalueofG),
                    context.resources.getString(R.string.feformula_text_gravf4),
                    context.resources.getString(R.string.txtlblanswertyper), "√( 6.674 × 10⁻¹¹ × ${cV[2]}", " × ", "${cV[3]}", " / ", "${cV[1]})",
                    context.resources.getString(R.string.txtlblanswertyper), stringify(varValues[4], 3), varLabels[14]
                )
            }
        }

        // A case outside 1 to 4 returns the template unfilled.
        return correctText
    }

    fun getNumbersKeplers3rdLaw(context: Context): QuestionFragment.CalcNumbers {

        // Case 1 asks for the period T, 2 for the central mass M, 3 for the distance r.
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val which = Random(System.nanoTime()).nextInt(2) + 1
        val varVals = MutableList(11) { 0.0 }
        val multFactor = MutableList(11) { 0 }
        val varLabels = MutableList(21) { "" }
        //needs: which ans (1, 2, 3 for calc T, M, r)

        // need: G, r, T, M(1), M(2), which orbits which, (same type?)
        val choice = Random(System.nanoTime()).nextInt(7) + 11
        // getTMmr is called with 11 to 17. Slot 0 is read as the central mass, 1 as the orbiting
        // mass, 5 as the distance, and 8 and 9 as intro numbers.
        val choiceVals = moduleValues.getTMmr(choice)
        var M1 = choiceVals[0]
        val M2 = choiceVals[1]
        var r = choiceVals[5]
        // type2 names the central body and type1 the orbiting one; the orbiting mass is only
        // displayed and does not enter the formula.
        val type2 = choiceVals[8].toInt()
        val type1 = choiceVals[9].toInt()
        // Different intro numbers give the article wording; equal ones give "another".
        val diffType = (type1 != type2)

        // 4 × π² × r³, taken before r may be recalculated
        val fourPi2R3 = r * (4 * PI * PI) * r * r
        // T = √(4π² r³ / (G M)) at precision 3; if G × M were exactly 4π² and r were 1, T would be
        // 1.
        var T = sqrt(fourPi2R3 / (moduleValues.univGravG * M1))
        T = roundWithLog(T, 3)
        // Cases 2 and 3 solve back from the period rounded at 3, so the answer follows from the
        // shown numbers.
        when (whichAns) {
            1 -> {
                T = sqrt(fourPi2R3 / (moduleValues.univGravG * M1))
                T = roundWithLog(T, 2)
            }
            2 -> {
                // M = 4π² r³ / (G T²), using the r³ term computed before the branch.
                M1 = fourPi2R3 / (moduleValues.univGravG * T * T)
                M1 = roundWithLog(M1, 2)
            }
            3 -> {
                // r³ = T² G M / 4π², then the cube root is taken by raising to one third.
                r = T * T * moduleValues.univGravG * M1 / (4 * PI * PI)
                r = r.pow(1.0 / 3.0)
                r = roundWithLog(r, 2)
            }
        }

        // Period, central mass, orbiting mass and distance go into slots 1 to 4 with second,
        // kilogram and metre labels.
        var factor = calcMultFactor(T, true)
        varVals[1] = factor.outputValue
        multFactor[1] = factor.multFactor
        varLabels[1] = moduleValues.getSecondsLabel(context, factor.multFactor).long
        varLabels[11] = moduleValues.getSecondsLabel(context, factor.multFactor).short

        factor = calcMultFactor(M1, true)
        varVals[2] = factor.outputValue
        multFactor[2] = factor.multFactor
        varLabels[2] = moduleValues.getKilogramsLabel(context, factor.multFactor).long
        varLabels[12] = moduleValues.getKilogramsLabel(context, factor.multFactor).short

        factor = calcMultFactor(M2, true)
        varVals[3] = factor.outputValue
        multFactor[3] = factor.multFactor
        varLabels[3] = moduleValues.getKilogramsLabel(context, factor.multFactor).long
        varLabels[13] = moduleValues.getKilogramsLabel(context, factor.multFactor).short

        factor = calcMultFactor(r, true)
        varVals[4] = factor.outputValue
        multFactor[4] = factor.multFactor
        varLabels[4] = moduleValues.getMetresLabel(context, factor.multFactor).long
        varLabels[14] = moduleValues.getMetresLabel(context, factor.multFactor).short

        val resources = context.resources
        val packageName: String = context.packageName
        // Slot 0 gets the central body's intro text.
        val t1str = resources.getIdentifier("fetxtintro$type2", "string", packageName)
        varLabels[0] = context.resources.getString(t1str)

        // The article is chosen from the orbiting body's intro number, using the same three groups
        // as the gravitational force topic.
        if (diffType)
            when (type1) {
                11, 15, 16 -> varLabels[20] = context.resources.getString(R.string.txta)
                12, 13, 14 -> varLabels[20] = context.resources.getString(R.string.txtthe)
                17 -> varLabels[20] = context.resources.getString(R.string.txtan)
                else -> varLabels[20] = ""
            }
        else
            varLabels[20] = context.resources.getString(R.string.txtanother)
        val t2str = resources.getIdentifier("fetxtintro$type1", "string", packageName)
        // Appends the second word of the orbiting body's intro text, so that text needs at least
        // two words.
        varLabels[20] += " " + context.resources.getString(t2str).split(" ")[1]

        // The third field is 1 for same-type bodies and 0 otherwise, the same meaning as in
        // getNumbersGravitationalForce.
        return QuestionFragment.CalcNumbers(
            whichAns, which, if (diffType) 0 else 1, varVals,
            multFactor, varLabels
        )
    }

    /**
     * Builds a Kepler's third law question from the numbers made by getNumbersKeplers3rdLaw.
     */
    fun getQuestionKeplers3rdLaw(context: Context): QuestionFragment.QuestionText {
        val calcNumbers =
            getNumbersKeplers3rdLaw(context)
        val newQText = QuestionFragment.QuestionText()
        print(calcNumbers.toString())
        val ansChosen = calcNumbers.whichAns
        val qVals = calcNumbers.varValues
        val qTypes = calcNumbers.varLabels
        var qString: String
        val ansT: String
        val ansUnits: String
        val ansTTxt: String
        // Opening sentence shared by all three cases: the central body, the orbited-by wording,
        // slot 20 and a comma.
        val formula = qTypes[0] +
                " " + context.resources.getString(R.string.txtisorbitedby) + " " + qTypes[20] + ","
        var gVal: String
        // Case 1 asks for T, 2 for M, 3 for r; every case also gives the value of G on a new line.
        when (ansChosen) {
            1 -> {
                qString = formula
                qString += " " + context.resources.getString(R.string.fekepler31)
                qString += " " + context.resources.getString(R.string.calculateperiodT)
                qString += "\n" + context.resources.getString(R.string.txtlblanswertypeG)
                qString += " " + context.resources.getString(R.string.txtvalueofG)
                // Period case: central mass, orbiting mass and distance are given, then the
                // period's long unit label.
                qString = String.format(
                    qString, qVals[2].stringify(3), qTypes[2], qVals[3].stringify(3),
                    qTypes[3], qVals[4].stringify(3),
                    qTypes[4], qTypes[1]
                )
                ansT = context.resources.getString(R.string.txtlblanswertypeT)
                ansUnits = qTypes[11]
                ansTTxt = qVals[1].stringify(3) + " " + ansUnits
            }
            2 -> {
                qString = formula
                qString += " " + context.resources.getString(R.string.fekepler32)
                qString += " " + context.resources.getString(R.string.calculatemassMalt)
                qString += "\n" + context.resources.getString(R.string.txtlblanswertypeG)
                qString += " " + context.resources.getString(R.string.txtvalueofG)
                // Chooses "the other" only when slot 20 starts with exactly "another".
                gVal = context.resources.getString(
                    if (qTypes[20].split(" ")[0] == "another") R.string.txttheother else R.string.txtthe
                )
                // Adds the central body's name, the second word of slot 0.
                gVal += " " + qTypes[0].split(" ")[1]
                // Mass case: distance, period, the orbiting body's name, its mass, the central
                // body's phrase, then the mass unit label.
                qString = String.format(
                    qString, qVals[4].stringify(3),
                    qTypes[4], qVals[1].stringify(3), qTypes[1],
                    qTypes[20].split(" ")[1], qVals[3].stringify(3),
                    qTypes[3], gVal, qTypes[2]
                )
                ansT = context.resources.getString(R.string.txtlblanswertypeM)
                ansUnits = qTypes[12]
                ansTTxt = qVals[2].stringify(3) + " " + ansUnits
            }
            3 -> {
                qString = formula
                qString += " " + context.resources.getString(R.string.fekepler33)
                qString += " " + context.resources.getString(R.string.calculatedistancer)
                qString += "\n" + context.resources.getString(R.string.txtlblanswertypeG)
                qString += " " + context.resources.getString(R.string.txtvalueofG)
                // Distance case: both masses and the period are given, then the distance's long
                // unit label.
                qString = String.format(
                    qString, qVals[2].stringify(3), qTypes[2], qVals[3].stringify(3),
                    qTypes[3], qVals[1].stringify(3),
                    qTypes[1], qTypes[4]
                )
                ansT = context.resources.getString(R.string.txtlblanswertyper)
                ansUnits = qTypes[14]
                ansTTxt = qVals[4].stringify(3) + " " + ansUnits
            }
            else -> {
                qString = ""
                ansTTxt = ""
                ansUnits = ""
                ansT = ""
            }
        }
        val resources = context.resources
        // Formula name feformula_text_kepler followed by the case number.
        val t = resources.getIdentifier(
            "feformula_text_kepler$ansChosen",
            "string", context.packageName
        )
        newQText.lblFormulaText = context.resources.getString(t)
        newQText.lblQuestionText = qString
        newQText.lblAnswerCheck = ansTTxt
        newQText.lblAnswerType = ansT
        newQText.lblAnswerUnits = ansUnits
        newQText.calcNumbers = calcNumbers
        return newQText
    }

    /**
     * Lays out the Kepler working from the numbers made by getNumbersKeplers3rdLaw.
     */
    fun showCalcKeplers3rdLaw(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varVals = calcNumbers.varValues
        val mF = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        val t = mutableListOf("", "", "", "", "", "", "")
        // Full-size strings: slot 1 period, 2 central mass, 3 orbiting mass, 4 distance.
        t[1] = (varVals[1] * pow(10, mF[1])).stringify(3)
        t[2] = (varVals[2] * pow(10, mF[2])).stringify(3)
        t[3] = (varVals[3] * pow(10, mF[3])).stringify(3)
        t[4] = (varVals[4] * pow(10, mF[4])).stringify(3)
        t[5] = (varVals[5] * pow(10, mF[5])).stringify()
        print(t)
        val whichAns = calcNumbers.whichAns
        // 21 placeholders: three given lines, a G line, the formula, a six-part substitution line
        // and the answer. A case outside 1 to 3 returns it unfilled.
        var answerResult = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        when (whichAns) {
            1 -> {
                // T = √(4π² × (r)³ / (G × M)), with the brackets opened and closed across the six
                // parts.
                answerResult = String.format(
                    answerResult,
                    context.resources.getString(R.string.txtlblanswertypeM),
                    varVals[2].stringify(3),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypem),
                    varVals[3].stringify(3),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertyper),
                    varVals[4].stringify(3),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypeG),
                    context.resources.getString(R.string.txtvalueofG),
                    context.resources.getString(R.string.feformula_text_kepler1),
                    context.resources.getString(R.string.txtlblanswertypeT),
                    "√( 4 × π²", " × (", t[4] + ")³", " / (",
                    "6.674 × 10⁻¹¹ × " + t[2] + "))",
                    context.resources.getString(R.string.txtlblanswertypeT),
                    varVals[1].stringify(3),
                    varLabels[11]
                )
            }
            2 -> {
                // M = 4π² × (r)³ / (G × (T)²).
                answerResult = String.format(
                    answerResult,
                    context.resources.getString(R.string.txtlblanswertypeT),
                    varVals[1].stringify(3),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypem),
                    varVals[3].stringify(3),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertyper),
                    varVals[4].stringify(3),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypeG),
                    context.resources.getString(R.string.txtvalueofG),
                    context.resources.getString(R.string.feformula_text_kepler2),
                    context.resources.getString(R.string.txtlblanswertypeM),
                    "4 × π²",
                    " × (", t[4] + ")³", " / (",
                    "6.674 × 10⁻¹¹ × (" + t[1] + ")²)",
                    context.resources.getString(R.string.txtlblanswertypeM),
                    varVals[2].stringify(3),
                    varLabels[12]
                )
            }
            3 -> {
                // r = ∛((T)² × G × M / (4π²)).
                answerResult = String.format(
                    answerResult,
                    context.resources.getString(R.string.txtlblanswertypeT),
                    varVals[1].stringify(3),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeM),
                    varVals[2].stringify(3),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypem),
                    varVals[3].stringify(3),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeG),
                    context.resources.getString(R.string.txtvalueofG),
                    context.resources.getString(R.string.feformula_text_kepler3),
                    context.resources.getString(R.string.txtlblanswertyper),
                    "∛( (" + t[1] + ")²", " × ", "6.674 × 10⁻¹¹ × " + t[2], " / (", "4 × π² ))",
                    context.resources.getString(R.string.txtlblanswertyper),
                    varVals[4].stringify(3),
                    varLabels[14]
                )
            }
        }
        return answerResult
    }

    fun getQuestionGravity(context: Context) : QuestionFragment.QuestionText {
        // Builds the question text from the generated numbers; the units of each value
        // come from the matching entry in varLabels.
        val calcNumbers = getNumbersGravity(context)
        // Filled with question text, answer check, type, units, formula text and the numbers.
        val questionText = QuestionFragment.QuestionText()
        print(calcNumbers.toString())

        // the question type selects which value is asked for
        val whichQn = calcNumbers.whichAns

        val varValues = calcNumbers.varValues
        val varLab = calcNumbers.varLabels
        var questionTxt = ""
        var answerType = ""
        var answerUnits = ""
        var answerToBeChecked = ""
        // Case 1 asks for field strength, 2 for the central mass, 3 for the height above the
        // surface.
        when(whichQn){
            1 -> {
                // calculate the gravitational field strength g
                val questionFormat =
                    varLab[0] + " " + context.resources.getString(R.string.fegravity1) + " " + context.resources.getString(
                        R.string.calculategravitygatdistancer1
                    ) +"\n"+ context.resources.getString(
                        R.string.txtlblanswertypeG) + " " + context.resources.getString(R.string.txtvalueofG)

                // Field strength case: mass, radius, the field's long unit label, then height. The
                // order has to match the placeholders in the joined resources.
                questionTxt = String.format(
                    questionFormat,
                    stringify(varValues[2]!!, 3), varLab[2],
                    stringify(varValues[5]!!, 3), varLab[5], varLab[1],
                    stringify(varValues[4]!!, 3), varLab[4])
                answerType = context.resources.getString(R.string.txtlblanswertypeg)
                answerUnits = varLab[11]
                answerToBeChecked = stringify(varValues[1]!!, 3) +
                        " " + answerUnits
            }
            2 -> {
                // calculate the mass M
                val questionFormat =
                    varLab[0] + " " + context.resources.getString(R.string.fegravity2) + " " + context.resources.getString(
                        R.string.calculatemassMalt
                    ) +"\n"+ context.resources.getString(
                        R.string.txtlblanswertypeG) + " " + context.resources.getString(R.string.txtvalueofG)

                // the second word of the intro label names the body again in the question
                val varTxt = varLab[0].split(" ")
                // The body's name is taken from the second word of slot 0, so that text needs at
                // least two words.
                questionTxt = String.format(
                    questionFormat,
                    stringify(varValues[5]!!, 3), varLab[5], //radius
                    stringify(varValues[1]!!, 3), varLab[1], //gravitational field strength
                    stringify(varValues[4]!!, 3), varLab[4], //height above the surface
                    context.resources.getString(R.string.txtthe) + " " + varTxt[1], varLab[2])
                answerType = context.resources.getString(R.string.txtlblanswertypeM)
                answerUnits = varLab[12]
                answerToBeChecked = stringify(varValues[2]!!, 3) +
                        " " + answerUnits
            }
            3 -> {
                // calculate the height above the surface
                val questionFormat =
                    varLab[0] + " " + context.resources.getString(R.string.fegravity3) + " " + context.resources.getString(
                        R.string.calculatedistancerfromsurface
                    ) +"\n"+ context.resources.getString(
                        R.string.txtlblanswertypeG) + " " + context.resources.getString(R.string.txtvalueofG)

                // Height case: mass, radius and field strength are given, and the answer is slot
                // 4.
                questionTxt = String.format(
                    questionFormat,
                    stringify(varValues[2]!!, 3), varLab[2], //mass
                    stringify(varValues[5]!!, 3), varLab[5], //radius
                    stringify(varValues[1]!!, 3), varLab[1], //gravitational field strength
                    varLab[4]
                ) //height units
                answerType = context.resources.getString(R.string.txtlblanswertyper)
                answerUnits = varLab[14]
                answerToBeChecked = stringify(varValues[4]!!, 3) +
                        " " + answerUnits
            }
        }

        // formula text for the question type
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(
                "feformula_text_gravity$whichQn", "string",
                context.packageName
            )
        )

        // Packs the texts with the numbers so showCalcGravity can rebuild the working.
        questionText.lblFormulaText = formulaText
        questionText.lblAnswerCheck = answerToBeChecked
        questionText.lblQuestionText = questionTxt
        questionText.lblAnswerType = answerType
        questionText.lblAnswerUnits = answerUnits
        questionText.calcNumbers = calcNumbers

        return questionText
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun getNumbersGravity(context: Context) : QuestionFragment.CalcNumbers {
        // Case 1 field strength, 2 mass, 3 height.
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val variablePattern = Random(System.nanoTime()).nextInt(2) + 1

        // Slots are 1 field strength, 2 mass, 3 second mass, 4 height, 5 radius; labels go up to
        // 20.
        val returnValues = MutableList(11) { 0.0 }
        val mult = MutableList(11) { 0 }
        val labels = MutableList(21) { "" }

        // pick a body and repeat until its radius is no larger than the distance from its centre
        val body = Random(System.nanoTime()).nextInt(7) + 11
        // Body numbers 11 to 17 index the getTMmr data and the intro texts.
        var tMmr: List<Double> = moduleValues.getTMmr(body)
        // The loop ends only once a call for the same body returns a radius no larger than the
        // distance, so it depends on getTMmr returning different data on later calls.
        while (tMmr[2] > tMmr[5]) {
            tMmr = moduleValues.getTMmr(body)
        }

        // Slot 0 is read as mass, 1 as second mass, 2 as radius, 5 as distance from the centre,
        // and 8 and 9 as intro numbers.
        var mass = tMmr[0]
        val mass2 = tMmr[1]
        val radius = tMmr[2]
        var distanceCentre = tMmr[5]
        val introFirst = tMmr[8].toInt()
        val introSecond = tMmr[9].toInt()
        // 1 when both intro numbers match, which selects the "another" wording.
        val sameBody = if (introFirst == introSecond) 1 else 0

        // g = G M / d², where d is the distance from the centre, kept at precision 3.
        val gm = moduleValues.univGravG * mass
        val distanceSquared = distanceCentre * distanceCentre
        var surfaceG0 = roundWithLog(gm / distanceSquared, 3)

        // round the value that is given in the question and recalculate the one asked for
        when (whichAns) {
            // Recomputed at precision 2 when g is the answer.
            1 -> surfaceG0 = roundWithLog(moduleValues.univGravG * mass / distanceSquared, 2)
            // M = g d² / G, using the finer g.
            2 -> mass = roundWithLog(surfaceG0 * distanceCentre * distanceCentre / moduleValues.univGravG, 2)
            // d = √(G M / g); the height shown later is this distance minus the radius.
            3 -> distanceCentre = roundWithLog(sqrt(moduleValues.univGravG * mass / surfaceG0), 2)
        }

        // Each quantity is split into a scaled value and factor, with matching long and short
        // labels.
        val roundG = calcMultFactor(surfaceG0, true)
        returnValues[1] = roundG.outputValue
        mult[1] = roundG.multFactor
        labels[1] = moduleValues.getMetresPerSecondPerSecondLabel(context, roundG.multFactor).long
        labels[11] = moduleValues.getMetresPerSecondPerSecondLabel(context, roundG.multFactor).short

        val roundMass = calcMultFactor(mass, true)
        returnValues[2] = roundMass.outputValue
        mult[2] = roundMass.multFactor
        labels[2] = moduleValues.getKilogramsLabel(context, roundMass.multFactor).long
        labels[12] = moduleValues.getKilogramsLabel(context, roundMass.multFactor).short

        // The second mass is stored even though no question text reads it.
        val roundMass2 = calcMultFactor(mass2, true)
        returnValues[3] = roundMass2.outputValue
        mult[3] = roundMass2.multFactor
        labels[3] = moduleValues.getKilogramsLabel(context, roundMass2.multFactor).long
        labels[13] = moduleValues.getKilogramsLabel(context, roundMass2.multFactor).short

        // height above the surface
        val roundHeight = calcMultFactor(roundWithLog(distanceCentre - radius, 3), true)
        returnValues[4] = roundHeight.outputValue
        mult[4] = roundHeight.multFactor
        labels[4] = moduleValues.getMetresLabel(context, roundHeight.multFactor).long
        labels[14] = moduleValues.getMetresLabel(context, roundHeight.multFactor).short

        val roundRadius = calcMultFactor(radius, true)
        returnValues[5] = roundRadius.outputValue
        mult[5] = roundRadius.multFactor
        labels[5] = moduleValues.getMetresLabel(context, roundRadius.multFactor).long
        labels[15] = moduleValues.getMetresLabel(context, roundRadius.multFactor).short

        labels[0] = context.resources.getString(
            context.resources.getIdentifier(
                "fetxtintro$introFirst",
                "string",
                context.packageName
            )
        )

        // article for the second body
        if (sameBody == 1) {
            // Same-body pairs read "another".
            labels[20] = context.resources.getString(R.string.txtanother)
        } else {
            // Article groups match the other orbital topics: 11, 15, 16; 12 to 14; 17; and no
            // article otherwise.
            labels[20] = when (introSecond) {
                11, 15, 16 -> context.resources.getString(R.string.txta)
                12, 13, 14 -> context.resources.getString(R.string.txtthe)
                17 -> context.resources.getString(R.string.txtan)
                else -> ""
            }
        }
        val introSecondText = context.resources.getString(
            context.resources.getIdentifier(
                "fetxtintro$introSecond",
                "string",
                context.packageName
            )
        )
        // Appends the second word of the second body's intro text.
        labels[20] = labels[20] + " " + introSecondText.split(" ")[1]

        // The same-body flag goes in the third field.
        return QuestionFragment.CalcNumbers(whichAns, variablePattern, sameBody,
            returnValues, mult, labels)
    }

    // builds the worked answer text, with the values substituted into the formula
    fun showCalcGravity(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String{
            // Reads the numbers made by getNumbersGravity.
            val returnValues = calcNumbers.varValues
            val mult = calcNumbers.multFactor
            val labels = calcNumbers.varLabels

            // values written out in full, without size prefixes
            val stringtoCheck = mutableListOf("", "", "", "", "", "", "")

            // Full-size strings for slots 1 to 5.
            stringtoCheck[1] = stringify(returnValues[1]!! * pow(10, mult[1]), 3)
            stringtoCheck[2] = stringify(returnValues[2]!! * pow(10, mult[2]), 3)
            stringtoCheck[3] = stringify(returnValues[3]!! * pow(10, mult[3]), 3)
            stringtoCheck[4] = stringify(returnValues[4]!! * pow(10, mult[4]), 3)
            stringtoCheck[5] = stringify(returnValues[5]!! * pow(10, mult[5]), 3)
            print(stringtoCheck)

            // 21 placeholders; any case outside 1 to 3 returns this text unfilled.
            val calcFormat = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
            var formulaToUseAsString = calcFormat
            when(calcNumbers.whichAns){
                1 -> {
                    // g = G × M / (h + R)²: the distance from the centre is rebuilt as height plus
                    // radius, e.g. (600000 + 6400000)².
                    formulaToUseAsString = String.format(
                        calcFormat,
                        context.resources.getString(R.string.txtlblanswertypeM),
                        stringify(returnValues[2]!!, 3), labels[12],
                        context.resources.getString(R.string.txtlblanswertyper0),
                        stringify(returnValues[5]!!, 3), labels[15],
                        context.resources.getString(R.string.txtlblanswertyper1),
                        stringify(returnValues[4]!!, 3), labels[14],
                        context.resources.getString(R.string.txtlblanswertypeG),
                        context.resources.getString(R.string.txtvalueofG),
                        context.resources.getString(R.string.feformula_text_gravity1),
                        context.resources.getString(R.string.txtlblanswertypeg),
                        "6.674 \u00d7 10\u207b\u00b9\u00b9", " \u00d7 ", stringtoCheck[2], " / ",
                        "(" + stringtoCheck[4] + " + " + stringtoCheck[5] + ")\u00b2",
                        context.resources.getString(R.string.txtlblanswertypeg),
                        stringify(returnValues[1]!!, 3), labels[11])
                }
                2 -> {
                    // M = g × (h + R)² / G.
                    formulaToUseAsString = String.format(
                        calcFormat,
                        context.resources.getString(R.string.txtlblanswertypeg),
                        stringify(returnValues[1]!!, 3), labels[11],
                        context.resources.getString(R.string.txtlblanswertyper0),
                        stringify(returnValues[5]!!, 3), labels[15],
                        context.resources.getString(R.string.txtlblanswertyper1),
                        stringify(returnValues[4]!!, 3), labels[14],
                        context.resources.getString(R.string.txtlblanswertypeG),
                        context.resources.getString(R.string.txtvalueofG),
                        context.resources.getString(R.string.feformula_text_gravity2),
                        context.resources.getString(R.string.txtlblanswertypeM), stringtoCheck[1], " \u00d7 ",
                        "(" + stringtoCheck[4] + " + " + stringtoCheck[5] + ")\u00b2", " / ",
                        "6.674 \u00d7 10\u207b\u00b9\u00b9",
                        context.resources.getString(R.string.txtlblanswertypeM),
                        stringify(returnValues[2]!!, 3), labels[12])
                }
                3 -> {
                    // Height = √(G × M / g) − R; the root closes before the radius is subtracted.
                    formulaToUseAsString = String.format(
                        calcFormat,
                        context.resources.getString(R.string.txtlblanswertypeg),
                        stringify(returnValues[1]!!, 3), labels[11],
                        context.resources.getString(R.string.txtlblanswertypeM),
                        stringify(returnValues[2]!!, 3), labels[12],
                        context.resources.getString(R.string.txtlblanswertyper0),
                        stringify(returnValues[5]!!, 3), labels[15],
                        context.resources.getString(R.string.txtlblanswertypeG),
                        context.resources.getString(R.string.txtvalueofG),
                        context.resources.getString(R.string.feformula_text_gravity3),
                        context.resources.getString(R.string.txtlblanswertyper),
                        "\u221a( 6.674 \u00d7 10\u207b\u00b9\u00b9", " \u00d7 ", stringtoCheck[2], " / ",
                        stringtoCheck[1] + ") - " + stringtoCheck[5],
                        context.resources.getString(R.string.txtlblanswertyper),
                        stringify(returnValues[4]!!, 3), labels[14])
                }
            }
            // The template, or the filled text for cases 1 to 3.
            return formulaToUseAsString
        }

    /**
     * getQuestionTorque is used to get the question details.
     * @param context is the context where resources are gathered.
     * @return is a QuestionText containing the question components.
     */
    fun getQuestionTorque(context: Context): QuestionFragment.QuestionText {

        // Initialise data class.
        val lclReturn = QuestionFragment.QuestionText()
        // Empty defaults remain if the case is outside 1 to 4.
        var txtQuestion: String = ""
        var txtAnswerType: String = ""
        var txtAnswerUnits: String = ""
        var txtAnswerCheck: String = ""

        // Get the calculation input and output numbers, possibly longform labels.
        val lclCalcNumbers: QuestionFragment.CalcNumbers = getNumbersTorque(context)
        // Debug print of the generated numbers.
        System.out.print(lclCalcNumbers.toString())
        val whichAns = lclCalcNumbers.whichAns
        val lclValues = lclCalcNumbers.varValues
        val lblVars = lclCalcNumbers.varLabels
        // Intro text from slot 0.
        val lclIntro = lclCalcNumbers.varLabels.get(0)

        // Choose the question text according to which variable is requested.
        when(whichAns){
            // Slots are 1 torque, 2 radius, 3 force, 4 angle, with short labels at 11 to 14.
            1 -> {
                // Torque case: radius, force and angle are given, then torque's long unit label.
                txtQuestion = String.format(
                        lclIntro + " " + context.resources.getString(R.string.fetorque1) + " " + context.resources.getString(R.string.calculatetorquetau),
                        stringify(lclValues[2],3), lblVars[2],
                        stringify(lclValues[3],3), lblVars[3],
                        stringify(lclValues[4],3), lblVars[4], lblVars[1])
                txtAnswerType = context.resources.getString(R.string.txtlblanswertypetau) // gives Tau
                txtAnswerUnits = lblVars[11]
                txtAnswerCheck = stringify(lclValues[1],3) + " " + txtAnswerUnits
            }
            2 -> {
                // Radius case: force, angle and torque are given, then the radius unit label; the
                // answer is slot 2.
                txtQuestion = String.format(
                        lclIntro + " " + context.resources.getString(R.string.fetorque2) + " " + context.resources.getString(R.string.calculatedistancer),
                        stringify(lclValues[3],3), lblVars[3],
                        stringify(lclValues[4],3), lblVars[4],
                        stringify(lclValues[1],3), lblVars[1], lblVars[2])
                txtAnswerType = context.resources.getString(R.string.txtlblanswertyper) // r
                txtAnswerUnits = lblVars[12]
                txtAnswerCheck = stringify(lclValues[2],3) + " " + txtAnswerUnits
            }
            3 -> {
                // Force case: radius, angle and torque are given.
                txtQuestion = String.format(
                        lclIntro + " " + context.resources.getString(R.string.fetorque3) + " " + context.resources.getString(R.string.calculateforceF),
                        stringify(lclValues[2],3), lblVars[2],
                        stringify(lclValues[4],3), lblVars[4],
                        stringify(lclValues[1],3), lblVars[1], lblVars[3])
                txtAnswerType = context.resources.getString(R.string.txtlblanswertypeF) // force
                txtAnswerUnits = lblVars[13]
                txtAnswerCheck = stringify(lclValues[3],3) + " " + txtAnswerUnits
            }
            4 -> {
                // Angle case: radius, force and torque are given; the answer is the angle in slot
                // 4.
                txtQuestion = String.format(
                        lclIntro + " " + context.resources.getString(R.string.fetorque4) + " " + context.resources.getString(R.string.calculateangletheta),
                        stringify(lclValues[2],3), lblVars[2],
                        stringify(lclValues[3],3), lblVars[3],
                        stringify(lclValues[1],3), lblVars[1], lblVars[4])
                txtAnswerType = context.resources.getString(R.string.txtlblanswertypetheta) // gives theta
                txtAnswerUnits = lblVars[14]
                txtAnswerCheck = stringify(lclValues[4],3) + " " + txtAnswerUnits
            }
        }

        // Get the formula text for the rearranged formula.
        var formulaResourceName = "feformula_text_torq" + whichAns.toString()
        // Formula name feformula_text_torq followed by the case number.
        val formulaId = context.resources.getIdentifier(formulaResourceName, "string", context.packageName)
        val formulaText = context.resources.getString(formulaId)

        // Put the answer into the appropriate return values.
        lclReturn.lblFormulaText = formulaText
        // Stores the texts with the numbers for showCalcTorque.
        lclReturn.lblQuestionText = txtQuestion
        lclReturn.lblAnswerCheck = txtAnswerCheck
        lclReturn.lblAnswerType = txtAnswerType
        lclReturn.lblAnswerUnits = txtAnswerUnits
        lclReturn.calcNumbers = lclCalcNumbers
        return(lclReturn)
    }

    /**
     * getNumbersTorque is used to select the numbers used in the question.
     * @param context is the context to use when gathering resources.
     * @return is a CalcNumbers instance containing the created values.
     */
    fun getNumbersTorque(context: Context): QuestionFragment.CalcNumbers {
        // Start by selecting the variable required for the answer. The selection for this is a random number generator based on the time in nanoseconds.
        // The index being generated is in the range 1 to 4, with the generator giving values between 0 and 3.
        val whichAns: Int = Random(System.nanoTime()).nextInt(4) + 1

        // Layout number 1 or 2, random for each attempt.
        val whichLayout: Int = Random(System.nanoTime()).nextInt(2) + 1 // Generate 1 or 2 depending on layout number required

        // Set up a list of the variable values, and initialise all values to 0.
        val lclValues: MutableList<Double> = mutableListOf(0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0) // Construct a list of 11 entries all set to 0.

        //region Get the multiplying factors and initialise the list of multiplying factors
        // Set up a list of the variable multiplying factors (1 per variable), and initialise all
        // values to 0.
        val multFactors: MutableList<Int> = mutableListOf(0,0,0,0,0,0,0,0,0,0,0)
        //endregion

        //region Labels for the variables, updated as created/read.
        // [0] = intro, [1:4] = long labels for tau, r, F, theta, [11:14] = short labels for tau, r, F, theta.
        val lblVariables: MutableList<String> = mutableListOf("","","","","","","","","","",
            "","","","","","","","","","","")
        //endregion

        // Pick a random introduction to incorporate into the question.
        val introNumber = 21 + Random(System.nanoTime()).nextInt(5) // Intro numbers 21 to 25.

        // Assign random values for r, F, theta BEFORE sin(theta) is calculated and tau calculated
        var valueOfTorque: Double = 0.0
        // The intro number is drawn from 21 to 25, a range separate from the other topics.
        var valueOfr: Double = 0.0
        var valueOfF: Double = 0.0
        var valueOfTheta: Double = 0.0

        // Force is between 1 and 101, radius is between 0.1 and 1.5 in steps of 0.1.
        valueOfF  = roundWithLog(((Random(System.nanoTime()).nextDouble(100.0) /*0.0 to 100.0*/) + 1.0),2)
        // A second rounding at the same precision, applied to a force already rounded once.
        valueOfF  = roundWithLog(valueOfF,2)
        // Random 0 to 1 times 15, rounded to a whole number and divided by 10, gives 0.0 to 1.5 in
        // steps of 0.1; e.g. 0.02 gives 0.3, which rounds to 0.0.
        valueOfr  = roundWithLog((kotlin.math.round(Random(System.nanoTime()).nextDouble()*1.5*10)/10.0 /*from 0 to 1.5*/), 2)
        // A zero radius is replaced by 0.1 because cases 3 and 4 divide by it.
        if (valueOfr == 0.0) {
            valueOfr = 0.1 // Because cannot be 0.
        }

        // Theta is kept between 5 and 90 in steps of 5; three decimal places of sin(theta) are used.
        valueOfTheta = (Random(System.nanoTime()).nextInt(1, 19) * 5).toDouble() // between 5 and 90 degrees
        // Sine of the angle in degrees, kept to three decimals, e.g. 30° gives 0.5 and 5° gives
        // 0.087.
        var valueOfSinTheta: Double = roundWithLog((kotlin.math.round(kotlin.math.sin(valueOfTheta*Math.PI/180) * 1000)/1000.0), 3) // tau = rF.Sin(theta)
        // Guards the divisions in cases 2 and 3.
        if (valueOfSinTheta == 0.0) {
            valueOfSinTheta = 0.05 // sin(theta) must not be zero.
        }

        // Now calculate the torque
        valueOfTorque = roundWithLog((valueOfF * valueOfr * valueOfSinTheta), 3)

        // If the value is a calculated one, rather than being selected as a random,
        // the value is rounded to 2 decimal places.
        when (whichAns) {
            // Case 1 recomputes torque at precision 2; the other cases solve back from the finer
            // torque.
            1 -> {valueOfTorque = roundWithLog((valueOfF * valueOfr * valueOfSinTheta), 2)}
            // r = τ / (F sin θ).
            2 -> {valueOfr      = roundWithLog((valueOfTorque/(valueOfF * valueOfSinTheta) ), 2)}
            // F = τ / (r sin θ).
            3 -> {valueOfF      = roundWithLog(valueOfTorque/(valueOfr * valueOfSinTheta), 2)}
            // θ = asin(τ / (F r)) in degrees; minOf caps the ratio at 1 so asin still returns a
            // number. E.g. 10 N at 0.5 m with 30° gives τ 2.5 and θ back as 30.
            4 -> {valueOfTheta  = roundWithLog( kotlin.math.asin(minOf(1.0, valueOfTorque / (valueOfF * valueOfr)))* 180.0 / Math.PI, 2)}
        }

        // Get a multiplying factor to decide on number magnitude through the calcMultFactor function. The outputs from calcMultFactor are force multiplying factor and rounded
        // output value. Note that this is done for each variable.
        // Do tau first based on value determined.
        var cmfReturn: ModuleValues.CalcMultFactor = calcMultFactor(valueOfTorque, true)
        // set(i, x) works the same as an index assignment.
        lclValues.set(1, cmfReturn.outputValue)
        multFactors.set(1, cmfReturn.multFactor)
        lblVariables.set(1, moduleValues.getNewtonMetresLabel(context, cmfReturn.multFactor).long) // Variable is tau.
        lblVariables.set(11, moduleValues.getNewtonMetresLabel(context, cmfReturn.multFactor).short)

        // Do radius.
        cmfReturn = calcMultFactor(valueOfr, true)
        // Radius goes in slot 2 with metre labels.
        lclValues.set(2, cmfReturn.outputValue)
        multFactors.set(2, cmfReturn.multFactor)
        lblVariables.set(2, moduleValues.getMetresLabel(context, cmfReturn.multFactor).long) // Var is radius.
        lblVariables.set(12, moduleValues.getMetresLabel(context, cmfReturn.multFactor).short)

        // Do force.
        cmfReturn = calcMultFactor(valueOfF, true)
        // Force goes in slot 3 with newton labels.
        lclValues.set(3, cmfReturn.outputValue)
        multFactors.set(3, cmfReturn.multFactor)
        lblVariables.set(3, moduleValues.getNewtonsLabel(context, cmfReturn.multFactor).long) // Var is force.
        lblVariables.set(13, moduleValues.getNewtonsLabel(context, cmfReturn.multFactor).short)

        // Do theta.
        cmfReturn = calcMultFactor(valueOfTheta, true)
        // The angle is also split by calcMultFactor, with degree labels.
        lclValues.set(4, cmfReturn.outputValue)
        multFactors.set(4, cmfReturn.multFactor)
        lblVariables.set(4, moduleValues.getDegreesLabel(context, cmfReturn.multFactor).long) // Var is theta.
        lblVariables.set(14, moduleValues.getDegreesLabel(context, cmfReturn.multFactor).short)

        // Set up the introduction.
        val introID = context.resources.getIdentifier("fetxtintro" + introNumber.toString(), "string", context.packageName)
        // A missing intro resource makes introID 0, and getString then throws.
        lblVariables.set(0, context.resources.getString(introID))

        // Return the created values and calculation data.
        val returnValue = QuestionFragment.CalcNumbers(whichAns, whichLayout,0, lclValues, multFactors, lblVariables)
        // Returns the case, the layout number and a zero flag with the three lists.
        return (returnValue)
    }

    /**
     * showCalcTorque is used to show the calculation used to reach the answer.
     * @param context is the context used.
     * @param calcNumbers is the numbers used in the calculation.
     * @return is a string containing the calculation.
     */
    fun showCalcTorque(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Get the values and magnitudes, multiply out values, get variable labels.
        var formulaText = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        // Slots 1 to 5 hold full-size operand strings.
        val lclOperands: MutableList<String> = mutableListOf("","","","","","","")
        val lclValues: MutableList<Double> = calcNumbers.varValues
        val lclMultFactors: MutableList<Int> = calcNumbers.multFactor
        val lclLabels: MutableList<String> = calcNumbers.varLabels

        // Multiply out each value by its multiplying factor for the calculation stages.
        lclOperands[1] = stringify(lclValues[1] * pow(10,lclMultFactors[1]), 3)
        // Each operand is its scaled value times ten to its factor.
        lclOperands[2] = stringify(lclValues[2] * pow(10,lclMultFactors[2]), 3)
        lclOperands[3] = stringify(lclValues[3] * pow(10,lclMultFactors[3]), 3)
        lclOperands[4] = stringify(lclValues[4] * pow(10,lclMultFactors[4]), 3)
        lclOperands[5] = stringify(lclValues[5] * pow(10,lclMultFactors[5]), 3)
        System.out.print(lclOperands)

        // Take the answer type to be shown from the calcNumbers value, which is used to set the label.
        val eqnType = calcNumbers.whichAns
        // Lay out the calculation, this is dependent on eqnType and the units.
        when (eqnType) {
            // τ = r × F × sin(θ), with the angle inside sin written in degrees; the layout has
            // nineteen placeholders.
            1 -> formulaText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertyper),  // Radius
                stringify(lclValues[2], 3), lclLabels[12], // 2, Radius
                context.resources.getString(R.string.txtlblanswertypeF),  //  F
                stringify(lclValues[3], 3), lclLabels[13], // 3, Force
                context.resources.getString(R.string.txtlblanswertypetheta),  //  Theta
                stringify(lclValues[4], 3), lclLabels[14], // 4, theta
                context.resources.getString(R.string.feformula_text_torq1),
                context.resources.getString(R.string.txtlblanswertypetau),  // Tau
                lclOperands[2], " \u00D7 ", lclOperands[3], " \u00D7 ", "sin(" + lclOperands[4] + ")",
                context.resources.getString(R.string.txtlblanswertypetau),  // Tau
                stringify(lclValues[1], 3), lclLabels[11]) // 1, Torque
            // r = τ / (F × sin(θ)).
            2 -> formulaText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypetau),  // Tau
                stringify(lclValues[1], 3), lclLabels[11], // 1, Torque
                context.resources.getString(R.string.txtlblanswertypeF),  //  F
                stringify(lclValues[3], 3), lclLabels[13], // 3, Force
                context.resources.getString(R.string.txtlblanswertypetheta),  //  Theta
                stringify(lclValues[4], 3), lclLabels[14], // 4, theta
                context.resources.getString(R.string.feformula_text_torq2),
                context.resources.getString(R.string.txtlblanswertyper),  // Radius
                lclOperands[1], " / (", lclOperands[3], " \u00D7 ", "sin(" + lclOperands[4] + "))",
                context.resources.getString(R.string.txtlblanswertyper),  // Radius
                stringify(lclValues[2], 3), lclLabels[12]) // 2, Radius
            // F = τ / (r × sin(θ)).
            3 -> formulaText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypetau),  // Tau
                stringify(lclValues[1], 3), lclLabels[11], // 1, Torque
                context.resources.getString(R.string.txtlblanswertyper),  //  Radius
                stringify(lclValues[2], 3), lclLabels[12], // 2, Radius
                context.resources.getString(R.string.txtlblanswertypetheta),  //  Theta
                stringify(lclValues[4], 3), lclLabels[14], // 4, theta
                context.resources.getString(R.string.feformula_text_torq3),
                context.resources.getString(R.string.txtlblanswertypeF),  // F
                lclOperands[1], " / (", lclOperands[2], " \u00D7 ", "sin(" + lclOperands[4] + "))",
                context.resources.getString(R.string.txtlblanswertypeF),
                stringify(lclValues[3], 3), lclLabels[13])   // 3, Force
            // θ = arcsin(τ / (r × F)), with the brackets split across the parts.
            4 -> formulaText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypetau),  // Tau
                stringify(lclValues[1], 3), lclLabels[11], // 1, Torque
                context.resources.getString(R.string.txtlblanswertyper),  //  Radius
                stringify(lclValues[2], 3), lclLabels[12], // 2, Radius
                context.resources.getString(R.string.txtlblanswertypeF),  //  F
                stringify(lclValues[3], 3), lclLabels[13], // 3, Force
                context.resources.getString(R.string.feformula_text_torq4),
                context.resources.getString(R.string.txtlblanswertypetheta),
                "arcsin(" + lclOperands[1], " / (", lclOperands[2], " \u00D7 ", lclOperands[3] + "))", // Assumes that no problems will occur through calculating a value > 1 for asin
                context.resources.getString(R.string.txtlblanswertypetheta),   // Theta
                stringify(lclValues[4], 3), lclLabels[14]) // 4, theta
        }
        // Returns the template unfilled if the case is outside 1 to 4.
        return(formulaText)
    }

    /**
     * Always returns true.
     */
    fun availableInApp(): Boolean {
        return true
    }

}
// Class end
