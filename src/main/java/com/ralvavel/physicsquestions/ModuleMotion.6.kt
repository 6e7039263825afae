package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.PI
import kotlin.random.Random

class ModuleMotion(private val moduleValues: ModuleValues) {

    fun getQuestionCentripetalVelocity(context: Context): QuestionFragment.QuestionText {
        val moNumbers = getNumbersCentripetalVelocity(context)
        val mQuestionText = QuestionFragment.QuestionText()
        var str = ""
        print(moNumbers.toString())
        val whichAns = moNumbers.whichAns
        val varValues = moNumbers.varValues
        val varLabels = moNumbers.varLabels
        // The intro text goes first and String.format runs over the whole joined string. Its
        // placeholders therefore take arguments too, together with the five passed below, in
        // order.
        str = varLabels[0].toString()
        var questionString2 = ""
        var intro3 = ""
        var answerUnits = ""
        var answerText = ""
        // whichAns decides which slot is the answer. The other two slots become the givens in the
        // question.
        when (whichAns) {
            1 -> {
                str += " " + context.resources.getString(R.string.mocentripvel1) +
                        " " + context.resources.getString(R.string.calculatecentripetalvelocityv)
                // Calculate v
                questionString2 = String.format(
                    str,
                    varValues[2].stringify(3),
                    varLabels[2],
                    varValues[if (varValues[5] == 0.0) 3 else 5].stringify(),
                    varLabels[if (varValues[5] == 0.0) 3 else 5],
                    varLabels[1]
                )
                intro3 = context.resources.getString(R.string.txtlblanswertypev)
                answerUnits = varLabels[11].toString()
                answerText = varValues[1].stringify() + " " + answerUnits
            }
            2 -> {
                str += " " + context.resources.getString(R.string.mocentripvel2) +
                        " " + context.resources.getString(R.string.calculateradiusr)
                // Calculate r
                questionString2 = String.format(
                    str,
                    varValues[1].stringify(),
                    varLabels[1],
                    varValues[if (varValues[5] == 0.0) 3 else 5].stringify(),
                    varLabels[if (varValues[5] == 0.0) 3 else 5],
                    varLabels[2]
                )
                intro3 = context.resources.getString(R.string.txtlblanswertyper)
                answerUnits = varLabels[12].toString()
                answerText = varValues[2].stringify() + " " + answerUnits
            }
            3 -> {
                str += " " + context.resources.getString(R.string.mocentripvel3) +
                        " " + context.resources.getString(R.string.calculateperiodT)
                // Calculate T
                questionString2 = String.format(
                    str,
                    varValues[1].stringify(),
                    varLabels[1],
                    varValues[2].stringify(),
                    varLabels[2],
                    varLabels[if (varValues[5] == 0.0) 3 else 5]
                )
                intro3 = context.resources.getString(R.string.txtlblanswertypeT)
                // The answer units follow the same 3-or-5 choice as the value below, so seconds
                // pair with label 13 and hours or minutes with label 15.
                answerUnits = varLabels[if (varValues[5] == 0.0) 13 else 15].toString()
                answerText =
                    varValues[if (varValues[5] == 0.0) 3 else 5].stringify() + " " + answerUnits
            }
        }
        // Formula text
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(
                "moformula_text_centvel$whichAns",
                "string",
                context.packageName
            )
        )
        mQuestionText.lblFormulaText = formulaText
        mQuestionText.lblQuestionText = questionString2
        mQuestionText.lblAnswerCheck = answerText
        mQuestionText.lblAnswerType = intro3
        mQuestionText.lblAnswerUnits = answerUnits
        // The numbers are kept with the text so showCalcCentripetalVelocity can later rebuild the
        // worked steps from them.
        mQuestionText.calcNumbers = moNumbers

        return mQuestionText
    }

    fun getNumbersCentripetalVelocity(context: Context): QuestionFragment.CalcNumbers {
        // whichAns is 1, 2 or 3 and picks which quantity is asked for. whichIntro is 1 or 2 and is
        // only passed on in CalcNumbers.
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichIntro = Random(System.nanoTime()).nextInt(2) + 1
        // Slots 1–3 hold the three quantities and slot 5 the optional hours or minutes form of the
        // period. The rest stay 0.0.
        val varValues = ArrayList<Double>()
        run {
            var i = 0
            while (i < 11) {
                varValues.add(0.0)
                i++
            }
        }
        val multFactor = ArrayList<Int>()
        for (i in 0..10) {
            multFactor.add(0)
        }
        // Long unit labels sit at index i and short labels at i + 10. Label 0 holds the intro
        // text.
        val varLabels: ArrayList<String> = ArrayList<String>()
        for (i in 0..20) {
            varLabels.add("")
        }

        // Root - mean velocity
        val moMeanVelocity = getNumbersMeanVelocity(context)
        // Starts from the mean-velocity set's slots 1–3, which adjustVST may replace before
        // rounding.
        var radius = moMeanVelocity.varValues[1]
        var period = moMeanVelocity.varValues[2]
        var centripetalVelocity = moMeanVelocity.varValues[3]
        val res0 = moduleValues.adjustVST(period, centripetalVelocity)
        radius = res0.first
        period = res0.second
        centripetalVelocity = res0.third

        // Synthesize the intro:
        val intro = getMotionIntro(radius, period, centripetalVelocity)
        val circumference = intro.second
        // Velocity, radius (v x T / 2π) and period, rounded
        var radius1 = roundWithLog(radius, 2)
        var period1 = roundWithLog(radius * centripetalVelocity / (2 * PI), 2)
        var centripetalVelocity1 = roundWithLog(centripetalVelocity, 2)
        // Only the value the student must find is recomputed from the two rounded givens, so the
        // stored answer agrees with the numbers shown: slot 1 = 2π × slot 2 / slot 3. For example,
        // 5 and 2 give 2π × 5 / 2 ≈ 15.71 before rounding.
        when (whichAns) {
            3 -> centripetalVelocity1 = roundWithLog(2 * PI * period1 / radius1, 2)
            1 -> radius1 = roundWithLog(2 * PI * period1 / centripetalVelocity1, 2)
            2 -> period1 = roundWithLog(centripetalVelocity1 * radius1 / (2 * PI), 2)
        }
        // Each value is stored as outputValue with its multFactor, and its labels are built from
        // that same factor. This keeps value and unit prefix in step.
        var scaledMultFactor = calcMultFactor(radius1, true)
        varValues[1] = scaledMultFactor.outputValue
        multFactor[1] = scaledMultFactor.multFactor
        varLabels[1] =
            moduleValues.getMetresPerSecondLabel(context, scaledMultFactor.multFactor).long
        varLabels[11] =
            moduleValues.getMetresPerSecondLabel(context, scaledMultFactor.multFactor).short
        scaledMultFactor = calcMultFactor(period1, true)
        varValues[2] = scaledMultFactor.outputValue
        multFactor[2] = scaledMultFactor.multFactor
        varLabels[2] = moduleValues.getMetresLabel(context, scaledMultFactor.multFactor).long
        varLabels[12] = moduleValues.getMetresLabel(context, scaledMultFactor.multFactor).short
        scaledMultFactor = calcMultFactor(centripetalVelocity1, true)
        varValues[3] = scaledMultFactor.outputValue
        multFactor[3] = scaledMultFactor.multFactor
        varLabels[3] = moduleValues.getSecondsLabel(context, scaledMultFactor.multFactor).long
        varLabels[13] = moduleValues.getSecondsLabel(context, scaledMultFactor.multFactor).short
        // Time in minutes and hours:
        if (centripetalVelocity1 > 60 * 90) {
            if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) {
                varValues[5] = roundWithLog(centripetalVelocity1 / 3600, 2)
                varLabels[5] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    inHours = true
                ).long
                varLabels[15] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    inHours = true
                ).short
            } else if (moduleValues.isMilliKilo()) {
                varValues[5] = roundWithLog(centripetalVelocity1 / 60, 2)
                varLabels[5] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    inMinutes = true
                ).long
                varLabels[15] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    inMinutes = true
                ).short
            }
        } else if (centripetalVelocity1 > 60 * 45) {
            if (moduleValues.isMilliKilo()) {
                varValues[5] = roundWithLog(centripetalVelocity1 / 60, 2)
                varLabels[5] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    inMinutes = true
                ).long
                varLabels[15] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    inMinutes = true
                ).short
            }
        } else if (centripetalVelocity1 > 60 * 10) {
            if (moduleValues.isMilliKilo() && moduleValues.isMilliKilo()) {
                varValues[5] = roundWithLog(centripetalVelocity1 / 60, 2)
                varLabels[5] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    inMinutes = true
                ).long
                varLabels[15] = moduleValues.getSecondsLabel(
                    context,
                    scaledMultFactor.multFactor,
                    inMinutes = true
                ).short
            }
        }

        // The intro number from getMotionIntro picks the resource name. Each possible number needs
        // a matching motxtintro string, or getString throws.
        val s = context.resources.getString(
            context.resources.getIdentifier(
                "motxtintro" + (intro.first as Number).toInt(),
                "string",
                context.packageName
            )
        )
        varLabels[0] = s

        return QuestionFragment.CalcNumbers(
            whichAns,
            whichIntro,
            0,
            varValues,
            multFactor,
            varLabels
        )
    }

    fun showCalcCentripetalVelocity(
        context: Context,
        calcNumbers: QuestionFragment.CalcNumbers
    ): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        val displayNumbers = ArrayList<String>()
        for (i in 0..9) {
            displayNumbers.add("")
        }
        // The raw template is returned only when whichAns is outside 1..3. Every case below
        // overwrites it.
        var displayCalcs = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // Format numbers
        var adjustedValue = varValues[1] * pow(10, multFactor[1])
        displayNumbers[1] = adjustedValue.stringify()
        // Radius
        adjustedValue = varValues[2] * pow(10, multFactor[2])
        displayNumbers[2] = adjustedValue.stringify()
        // Period
        adjustedValue = varValues[3] * pow(10, multFactor[3])
        displayNumbers[3] = adjustedValue.stringify()
        adjustedValue = varValues[4] * pow(10, multFactor[4])
        displayNumbers[4] = adjustedValue.stringify()
        // Time
        adjustedValue = varValues[5] * pow(10, multFactor[5])
        displayNumbers[5] = adjustedValue.stringify()

        print(displayNumbers)
        when (calcNumbers.whichAns) {
            1 -> // Calculate v
                displayCalcs = String.format(
                    "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertyper),
                    displayNumbers[2],
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeT),
                    if (varValues[5] != 0.0) displayNumbers[5] + " " + varLabels[15] + " = " else "",
                    displayNumbers[3] + " " + varLabels[13],
                    context.resources.getString(R.string.moformula_text_centvel1),
                    context.resources.getString(R.string.txtlblanswertypev),
                    "2π x " + displayNumbers[2],
                    " / ",
                    displayNumbers[3],
                    context.resources.getString(R.string.txtlblanswertypev),
                    displayNumbers[1],
                    varLabels[11]
                )

            2 -> displayCalcs = String.format(
                // Calculate r
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypev),
                displayNumbers[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeT),
                if (varValues[5] != 0.0) displayNumbers[5] + " " + varLabels[15] + " = " else "",
                displayNumbers[3] + " " + varLabels[13],
                context.resources.getString(R.string.moformula_text_centvel2),
                context.resources.getString(R.string.txtlblanswertyper),
                displayNumbers[1],
                " x ",
                displayNumbers[3] + " / 2π",
                context.resources.getString(R.string.txtlblanswertyper),
                displayNumbers[2],
                varLabels[12]
            )

            3 -> displayCalcs = String.format(
                // Calculate T
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypev),
                displayNumbers[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertyper),
                displayNumbers[2],
                varLabels[12],
                context.resources.getString(R.string.moformula_text_centvel3),
                context.resources.getString(R.string.txtlblanswertypeT),
                "2π x " + displayNumbers[2],
                " / ",
                displayNumbers[1],
                context.resources.getString(R.string.txtlblanswertypeT),
                displayNumbers[3] + " " + varLabels[13],
                if (varValues[5] != 0.0) " = " + displayNumbers[5] + " " + varLabels[15] else ""
            )
        }
        return displayCalcs
    }

    fun getQuestionCentripetalAcceleration(context: Context): QuestionFragment.QuestionText {
        val moNumbers = getNumbersCentripetalAcceleration(context)
        val mQuestionText = QuestionFragment.QuestionText()
        var str = ""
        print(moNumbers.toString())
        val whichAns = moNumbers.whichAns
        val varValues = moNumbers.varValues
        val varLabels = moNumbers.varLabels
        str = varLabels[0].toString()
        var questionString2 = ""
        var intro3 = ""
        var answerUnits = ""
        var answerText = ""
        // As in the velocity question, answer slot i is paired with short unit label i + 10. The
        // other two slots are the givens.
        when (whichAns) {
            1 -> {
                str += " " + context.resources.getString(R.string.mocentripacc1) +
                        " " + context.resources.getString(R.string.calculatecentripetalaccelerationa)
                // Calculate a
                questionString2 = String.format(
                    str,
                    varValues[2].stringify(3),
                    varLabels[2],
                    varValues[3].stringify(3),
                    varLabels[3],
                    varLabels[1]
                )
                intro3 = context.resources.getString(R.string.txtlblanswertypea)
                answerUnits = varLabels[11].toString()
                answerText = varValues[1].stringify() + " " + answerUnits
            }
            2 -> {
                str += " " + context.resources.getString(R.string.mocentripacc2) +
                        " " + context.resources.getString(R.string.calculatecentripetalvelocityv)
                // Calculate v
                questionString2 = String.format(
                    str,
                    varValues[3].stringify(3),
                    varLabels[3],
                    varValues[1].stringify(3),
                    varLabels[1],
                    varLabels[2]
                )
                intro3 = context.resources.getString(R.string.txtlblanswertypev)
                answerUnits = varLabels[12].toString()
                answerText = varValues[2].stringify() + " " + answerUnits
            }
            3 -> {
                str += " " + context.resources.getString(R.string.mocentripacc3) +
                        " " + context.resources.getString(R.string.calculateradiusr)
                // Calculate r
                questionString2 = String.format(
                    str,
                    varValues[2].stringify(3),
                    varLabels[2],
                    varValues[1].stringify(3),
                    varLabels[1],
                    varLabels[3]
                )
                intro3 = context.resources.getString(R.string.txtlblanswertyper)
                answerUnits = varLabels[13].toString()
                answerText = varValues[3].stringify() + " " + answerUnits
            }
        }
        // Formula text
        val formulaText = context.resources.getString(
            context.resources.getIdentifier(
                "moformula_text_centacc$whichAns",
                "string",
                context.packageName
            )
        )
        mQuestionText.lblFormulaText = formulaText
        mQuestionText.lblQuestionText = questionString2
        mQuestionText.lblAnswerCheck = answerText
        mQuestionText.lblAnswerType = intro3
        mQuestionText.lblAnswerUnits = answerUnits
        mQuestionText.calcNumbers = moNumbers

        return mQuestionText
    }

}
