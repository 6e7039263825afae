package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.abs
import kotlin.math.sqrt
import kotlin.random.Random

class ModuleForceEnergy {
    //The functions in this module require values from the Values file (e.g. mass, velocity), we create an instance of the Values object as a class variable and use it in all of the functions
    private val moduleValues = ModuleValues()


    fun getNumbersCentripetalForce(context: Context): QuestionFragment.CalcNumbers {
        val multFactors: MutableList<Int>
        val varValues: MutableList<Double>
        val varLabels: MutableList<String>

        //which answer to calculate
        val whichAns = Random(System.nanoTime()).nextInt(4) + 1
        //which variant of question text to use
        val variant =
            Random(System.nanoTime()).nextInt(2) + 1  //random variant of question text will be used

        // Values and factors use indices 1 to 4 (F, m, v, r). varLabels is 10 longer so that the
        // short labels fit at 11 to 14, and index 0 holds the introduction text.
        val varsCount = 12
        varValues = MutableList(varsCount) { _ -> 0.0 }
        //multiplicative factor used for each quantity
        multFactors = MutableList(varsCount) { _ -> 0 }
        //long labels at index n, short labels at index n + 10
        varLabels = MutableList(varsCount + 10) { _ -> "" }


        // whichObject selects both the mass, acceleration and velocity and the matching
        // introduction string below, so the two must stay in step.
        val whichObject = Random(System.nanoTime()).nextInt(7) + 1
        //get mass, acceleration and velocity for the chosen object
        val massAccVel = moduleValues.getMassAccVel(whichObject)
        val mass: Double = massAccVel[0]
        val acceleration: Double = massAccVel[1]
        var velocity: Double = massAccVel[2]

        //round the three values to two significant figure and calculate the radius and centripetal force and round them too
        var finalMass = roundWithLog(mass, 2)
        val finalAcceleration = roundWithLog(acceleration, 2)
        velocity = roundWithLog(velocity, 2)
        val finalVelocity =
            velocity  //save the rounded velocity to a new copy, in case velocity needs to be recalculated (see lines below)
        // The radius is derived from the rounded velocity and acceleration (r = v²/a), so every
        // given value agrees with the others. For example, v = 20 and a = 4 give r = 100.
        var finalRadius = roundWithLog((finalVelocity * finalVelocity) / finalAcceleration, 2)
        // The force is kept to three significant figures here. Case 1 below re-rounds it to two,
        // while cases 2 to 4 use this three-figure force to derive the unknown.
        var finalForce =
            roundWithLog((finalMass * finalVelocity * finalVelocity) / finalRadius, 3)

        // whichAns is 1 to 4. Each case recomputes the asked-for quantity from the other, already
        // rounded values, so the answer follows from the numbers shown. For example, m = 2.0, v =
        // 3.0 and r = 4.5 give F = 2.0 × 9.0 / 4.5 = 4.0.
        when (whichAns) {
            1 -> {
                finalForce = roundWithLog(
                    (finalMass * finalVelocity * finalVelocity) / finalRadius,
                    2
                )
            }
            2 -> {
                finalMass = roundWithLog(
                    (finalForce * finalRadius) / (finalVelocity * finalVelocity),
                    2
                )
            }
            // Only here does velocity differ from finalVelocity. The radius and force above were
            // built from finalVelocity, so case 3 derives v back from them.
            3 -> {
                velocity = roundWithLog(
                    sqrt((finalForce * finalRadius) / (finalMass)),
                    2
                )  //recalculate velocity only when needed
            }
            4 -> {
                finalRadius = roundWithLog(
                    (finalMass * finalVelocity * finalVelocity) / finalForce,
                    2
                )
            }
        }

        //now do the conversion
        var scaledValue = calcMultFactor(finalForce, true)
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

        // This scales velocity, not finalVelocity, so case 3 shows the recalculated value and the
        // other cases show the rounded original.
        scaledValue = calcMultFactor(velocity, true)
        varValues[3] = scaledValue.outputValue  //v
        multFactors[3] =
            scaledValue.multFactor //multiplicative factor used to convert base value to scaledValue
        varLabels[3] =
            moduleValues.getMetresPerSecondLabel(context, scaledValue.multFactor).long
        varLabels[13] =
            moduleValues.getMetresPerSecondLabel(context, scaledValue.multFactor).short

        scaledValue = calcMultFactor(finalRadius, true)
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


        return QuestionFragment.CalcNumbers(
            whichAns,
            variant,
            0,
            varValues,
            multFactors,
            varLabels
        )
    }


    fun showCalcCentripetalForce(
        context: Context,
        calcNumbers: QuestionFragment.CalcNumbers
    ): String {
        //the arrays from the calcNumbers object
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val strForces: String // string showing the given values and the calculation

        // Only indices 1 to 5 are filled. Index 0 and index 6 stay empty.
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

        // whichAns must match the case chosen in getNumbersCentripetalForce. Each case lists the
        // three given values first, then the formula, then the working, then the answer.
        when (calcNumbers.whichAns) {
            1 -> {
                // The template has 19 %s placeholders and each case passes exactly 19 arguments.
                // Adding or removing a value means changing both.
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
                strForces = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
            }
        }
        return strForces
    }


    /**
     * This builds a question from getNumbersWork using the default object range. The whichAns
     * chosen there (1 to 3) decides which quantity is asked for.
     */
    fun getQuestionWork(context: Context): QuestionFragment.QuestionText {
        //create objects
        val calcNumbers = getNumbersWork(context)
        val goodQuestion = QuestionFragment.QuestionText()


        //get the merged strings into one string
        val strNumbers = calcNumbers.toString()

        print(strNumbers)


        //from the CalcNumbers object
        val whichAns = calcNumbers.whichAns
        //the arrays from the calcNumbers object
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels


        val strIntro: String //the introduction from the question
        val strAnswerType: String //the type of asnwer required e.g. speed or time
        val strAnswerUnits: String //the units required for the answer e.g. Kg
        val strQuestion: String
        var strCheckAnswer: String

        // Index 0 of varLabels holds the introduction text rather than a unit label. It may
        // contain format placeholders filled in below.
        val questionText = (varLabels[0]) as String //Introduction text


        when (whichAns) {
            1 -> {
                strIntro =
                    questionText + " " + context.resources.getString(R.string.fework1) + " " + context.resources.getString(
                        R.string.calculateworkW
                    )
                // The arguments must follow the order of the placeholders in questionText plus the
                // fework string. Given values use scaled numbers with long labels, and the last
                // argument names the unknown's long unit.
                strQuestion = String.format(
                    strIntro,
                    stringify(varValues[3].toDouble(), 3),
                    varLabels[3],
                    stringify(varValues[2].toDouble(), 3),
                    varLabels[2],
                    varLabels[1]
                )
                strAnswerType = context.resources.getString(R.string.txtlblanswertypeW)
                // Answers and units use the short labels at index n + 10, while the question text
                // uses the long labels at index n.
                strAnswerUnits = (varLabels[11]) as String
                strCheckAnswer =
                    stringify(varValues[1].toDouble(), 3) + " " + strAnswerUnits
            }
            // In this case the unknown is the force, held at index 2. Index 1 is the given work.
            2 -> {  //force
                strIntro =
                    questionText + " " + context.resources.getString(R.string.fework2) + " " + context.resources.getString(
                        R.string.calculateforceF
                    )
                strQuestion = String.format(
                    strIntro,
                    stringify(varValues[1].toDouble(), 3),
                    varLabels[1],
                    stringify(varValues[3].toDouble(), 3),
                    varLabels[3],
                    varLabels[2]
                )
                strAnswerType = context.resources.getString(R.string.txtlblanswertypeF)
                strAnswerUnits = (varLabels[12]) as String

                strCheckAnswer = stringify(
                    abs(varValues[2].toDouble()),
                    3
                ) + " " + strAnswerUnits
            }
            // In this case the unknown is the distance, held at index 3. Its label uses the metres
            // units.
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
                strAnswerUnits = varLabels[13] as String
                strCheckAnswer =
                    stringify(varValues[3].toDouble(), 3) + " " + strAnswerUnits
            }
            else -> {
                strIntro = ""
                strQuestion = ""
                strAnswerType = ""
                strAnswerUnits = ""
                strCheckAnswer = ""
            }
        }

        // The resource name is built from whichAns, so feformula_text_work1 to
        // feformula_text_work3 must exist. A missing name makes getIdentifier return 0 and
        // getString throw.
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


    /**
     * whichObject falls in 1..objRange, so objRange must be at least 1 or nextInt throws. Every
     * fetxtintro1 to fetxtintroN string must exist, because getIdentifier returns 0 for a missing
     * name and getString(0) throws Resources.NotFoundException.
     */
    fun getNumbersWork(context: Context, objRange: Int = 7): QuestionFragment.CalcNumbers {
        val multFactors: MutableList<Int>
        val varValues: MutableList<Double>
        val varLabels: MutableList<String>

        //which answer to calculate
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        //which variant of question text to use
        val variant =
            Random(System.nanoTime()).nextInt(2) + 1  //random variant of question text will be used

        // Values and factors use indices 1 to 3 (W, F, x). Short labels sit at 11 to 13 and the
        // introduction text at index 0.
        val varsCount = 11
        varValues = MutableList(varsCount) { _ -> 0.0 }
        //multiplicative factor used for each quantity
        multFactors = MutableList(varsCount) { _ -> 0 }
        //every quantity will have both short and long scaled units (e.g. W vs Work vs Joules)
        varLabels = MutableList(varsCount + 10) { _ -> "" }

        val whichObject =
            Random(System.nanoTime()).nextInt(objRange) + 1  //objRange sets how many objects can be chosen from
        //get a force calculation, we will use the force F to calculate the other values
        val calcNumbersF = getNumbersForce(
            context, whichObject
        )
        val finalForce = (calcNumbersF.varValues[1]).toDouble()
        // The distance is drawn from 0.0 to 999.9 in steps of 0.1 before rounding. A draw of 0
        // gives zero work.
        val distanceX = roundWithLog(
            Random(System.nanoTime()).nextInt(
                10000
            ) / 10.0, 2
        )
        // Work is stored as a magnitude. The force keeps its sign, which is why the force answer
        // in getQuestionWork case 2 is wrapped in abs.
        val roundedWorkDone = roundWithLog(abs(finalForce * distanceX), 3)
        // The result is destructured in the order work, force, distance and depends on whichAns,
        // so the quantity being asked for is the one adjusted to match the others.
        val (roundedWorkDoneT, localForceT, localDistanceT) =
            moduleValues.roundPyramidCalc(
                roundedWorkDone,
                finalForce,
                distanceX,
                whichAns
            )

        // The work from roundPyramidCalc is made non-negative again, because the rounding step
        // receives a signed force and distance.
        var roundedWorkDone2 = abs(roundedWorkDoneT)
        val localForce = localForceT
        val localDistance = localDistanceT


        //now do the conversions
        var scaledValue = calcMultFactor(roundedWorkDone2, true)
        varValues[1] = scaledValue.outputValue  //W
        multFactors[1] =
            scaledValue.multFactor //multiplicative factor used to convert base value to scaledValue
        varLabels[1] =
            moduleValues.getJoulesLabel(context, scaledValue.multFactor).long
        varLabels[11] =
            moduleValues.getJoulesLabel(context, scaledValue.multFactor).short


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

        return QuestionFragment.CalcNumbers(
            whichAns,
            variant,
            0,
            varValues,
            multFactors,
            varLabels
        )
    }

}
