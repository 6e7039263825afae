package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.sin
import kotlin.random.Random

// Maximum intensity questions: generates the numbers, builds the question text and the
// worked calculation shown for each answer type.
class ModuleOptics(private val moduleValues: ModuleValues) {

    @Suppress("LocalVariableName", "RemoveRedundantQualifierName")
    fun getNumbersMaximumIntensity(context:Context): QuestionFragment.CalcNumbers
    {
        val numNumbers = 12 //including zero
        val varValues = ArrayList<Double>(numNumbers)
        for (i in 0..numNumbers-1) {
            varValues.add(0.0)
        }
        val varPowers = ArrayList<Int>(numNumbers)
        for (i in 0..numNumbers-1) {
            varPowers.add(0)
        }
        val numLabels = 22 //including zero
        val varLabels = ArrayList<String>(numLabels)
        for (i in 0..numLabels-1) {
            varLabels.add("")
        }

        var whichAns = 0
        var whichCase = 0

        var d = 0.0         //micrometres
        var lambda = 0.0    //nanometres
        var theta = 0.0     //deg
        var m = 0           //integer
        var valueChecks:List<Double> = emptyList()
        var hasNaN:Boolean = true
        // Regenerate until no value is NaN (e.g. asin of a ratio above 1)
        while (hasNaN)
        {
            // Ranges: whichAns 1..4 picks the unknown (1 d, 2 theta, 3 m, 4 lambda), whichCase
            // 1..2, m 1..6, d 1..100 micrometres, lambda 450..649 nanometres.
            whichAns = Random(System.nanoTime()).nextInt(4)+1
            whichCase = Random(System.nanoTime()).nextInt(2)+1
            m = Random(System.nanoTime()).nextInt(6)+1
            d = (Random(System.nanoTime()).nextInt(100)+1).toDouble()
            lambda = (Random(System.nanoTime()).nextInt(200)+450).toDouble()
            // Grating relation d sin(theta) = m lambda, with lambda/1000 turning nanometres into
            // micrometres. For example m=2, lambda=500, d=10 gives asin(0.1) = 5.739 deg. When
            // m*lambda/1000/d exceeds 1, asin gives NaN and the loop draws again, as with m=6,
            // lambda=649, d=3, which gives 1.298.
            theta = asin(m.toDouble() * lambda.toDouble() / 1000.0 / d) * 180.0 / PI
            theta = roundWithLog(theta, 2)

            // Theta has already been rounded, so the unknown is recomputed from the shown givens.
            // This keeps the expected answer consistent with the numbers the student sees.
            when (whichAns)
            {
                1 -> {d = roundWithLog(m.toDouble() * lambda.toDouble() / sin(PI*theta/180.0) / 1000.0, 2)}
                2 -> {theta = roundWithLog(asin(m.toDouble() * lambda.toDouble() / 1000.0 / d) * 180.0 / PI, 2)}
                // The order comes back from the rounded angle and is snapped to an integer. With
                // d=10, lambda=500 and theta 5.74, the product is about 2.0002, which rints to 2.
                3 -> {m = Math.rint(sin(PI*theta/180.0) * d / lambda.toDouble() * 1000.0).toInt()}
                4 -> {lambda = roundWithLog(sin(PI*theta/180.0) * d / m.toDouble() * 1000.0, 2)}
            }

            // Only these four values can be NaN, so the loop ends only once every one of them is
            // finite or infinite.
            valueChecks = listOf(d, theta, m.toDouble(), lambda)
            hasNaN = valueChecks.any(Double::isNaN)
        }


        // Layout used by the other methods: indices 1 to 4 hold d, theta, m and lambda. Labels at
        // 1 to 4 are the long unit names and labels at 11 to 14 the short ones, always the index
        // plus 10. Index 0 stays unused.
        var calcMultFactor_r = calcMultFactor(d, true, i2=-6)
        varValues[1] = calcMultFactor_r.outputValue
        varPowers[1] = calcMultFactor_r.multFactor
        varLabels[1] = moduleValues.getMetresLabel(context,calcMultFactor_r.multFactor).long
        varLabels[11] = moduleValues.getMetresLabel(context,calcMultFactor_r.multFactor).short

        calcMultFactor_r = calcMultFactor(theta, true)
        varValues[2] = calcMultFactor_r.outputValue
        varPowers[2] = calcMultFactor_r.multFactor
        varLabels[2] = moduleValues.getDegreesLabel(context,calcMultFactor_r.multFactor).long
        varLabels[12] = moduleValues.getDegreesLabel(context,calcMultFactor_r.multFactor).short

        calcMultFactor_r = calcMultFactor(m.toDouble(), true)
        varValues[3] = calcMultFactor_r.outputValue
        varPowers[3] = calcMultFactor_r.multFactor
        // The order m has no unit, so both its labels stay empty.
        varLabels[3] = ""
        varLabels[13] = ""

        calcMultFactor_r = calcMultFactor(lambda, true, i2=-9)
        varValues[4] = calcMultFactor_r.outputValue
        varPowers[4] = calcMultFactor_r.multFactor
        varLabels[4] = moduleValues.getMetresLabel(context,calcMultFactor_r.multFactor).long
        varLabels[14] = moduleValues.getMetresLabel(context,calcMultFactor_r.multFactor).short


        var calcNumbers = QuestionFragment.CalcNumbers(
            whichAns,
            whichCase,
            0,
            varValues,
            varPowers,
            varLabels)

        return calcNumbers
    }



    @Suppress("LocalVariableName")
    fun showCalcMaximumIntensity(context:Context, calcNumbers: QuestionFragment.CalcNumbers):String
    {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        val showNumbers = ArrayList<String>(10)
        for (i in 0..9) {
            showNumbers.add("")
        }

        showNumbers[1] = varValues[1].stringify()
        showNumbers[2] = varValues[2].stringify()
        showNumbers[3] = varValues[3].stringify()
        showNumbers[4] = varValues[4].stringify()
        print(showNumbers)

        val whichAns = calcNumbers.whichAns

        @Suppress("LocalVariableName")
        var calcQuestionText = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"

        when (whichAns)
        {
            1 -> {
                calcQuestionText = String.format(
                    calcQuestionText,
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    showNumbers[2],
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypem),
                    showNumbers[3],
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypelambda),
                    showNumbers[4],
                    varLabels[14],
                    context.resources.getString(R.string.opformula_text_maxinten1),
                    context.resources.getString(R.string.txtlblanswertyped),
                    showNumbers[3],
                    " \u00D7 ",
                    showNumbers[4] + "\u00D710\u207B\u2079",
                    " / ",
                    "sin(" + showNumbers[2] + ")",
                    context.resources.getString(R.string.txtlblanswertyped),
                    showNumbers[1],
                    varLabels[11])
            }
            2 -> {
                calcQuestionText = String.format(
                    calcQuestionText,
                    context.resources.getString(R.string.txtlblanswertyped),
                    showNumbers[1],
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypem),
                    showNumbers[3],
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypelambda),
                    showNumbers[4],
                    varLabels[14],
                    context.resources.getString(R.string.opformula_text_maxinten2),
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    "arcsin(" + showNumbers[3],
                    " \u00D7 ",
                    showNumbers[4] + "\u00D710\u207B\u2079",
                    " / ",
                    showNumbers[1] + "\u00D710\u207B\u2076)",
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    showNumbers[2],
                    varLabels[12])
            }
            3 -> {
                calcQuestionText = String.format(
                    calcQuestionText,
                    context.resources.getString(R.string.txtlblanswertyped),
                    showNumbers[1],
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    showNumbers[2],
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypelambda),
                    showNumbers[4],
                    varLabels[14],
                    context.resources.getString(R.string.opformula_text_maxinten3),
                    context.resources.getString(R.string.txtlblanswertypem),
                    showNumbers[1] + "\u00D710\u207B\u2076",
                    " \u00D7 ",
                    "sin(" + showNumbers[2] + ")",
                    " / ",
                    showNumbers[4] + "\u00D710\u207B\u2079",
                    context.resources.getString(R.string.txtlblanswertypem),
                    showNumbers[3],
                    varLabels[13])
            }
            4 -> {
                calcQuestionText = String.format(
                    calcQuestionText,
                    context.resources.getString(R.string.txtlblanswertyped),
                    showNumbers[1],
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    showNumbers[2],
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypem),
                    showNumbers[3],
                    varLabels[13],
                    context.resources.getString(R.string.opformula_text_maxinten4),
                    context.resources.getString(R.string.txtlblanswertypelambda),
                    showNumbers[1] + "\u00D710\u207B\u2076",
                    " \u00D7 ",
                    "sin(" + showNumbers[2] + ")",
                    " / ",
                    showNumbers[3],
                    context.resources.getString(R.string.txtlblanswertypelambda),
                    showNumbers[4],
                    varLabels[14])
            }
        }

        return calcQuestionText

    }


    fun getQuestionMaximumIntensity(context:Context): QuestionFragment.QuestionText
    {
        val calcNumbers = getNumbersMaximumIntensity(context)

        val gameQuestionText = QuestionFragment.QuestionText()

        val calcNumbersString = calcNumbers.toString()
        print(calcNumbersString)

        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        val whichAns = calcNumbers.whichAns

        var questionText = ""

        var formulaText = ""

        var answerCheck = ""
        var answerType = ""
        var answerUnits = ""

        try
        {
            when (whichAns)
            {
                1 -> {questionText = context.resources.getString(R.string.opmaxintensity1) + "\n" + context.resources.getString(R.string.calculateslitseparationd) + "\n"
                    // The argument order must match the placeholders in the opmaxintensity1
                    // resource. The final argument is the unit in which d is asked for.
                    questionText = String.format(questionText,
                                     varValues[2].stringify(),
                                     varLabels[2],
                                     varValues[4].stringify(),
                                     varLabels[4],
                                     varValues[3].stringify(),
                                     varLabels[3],
                                     varLabels[1])
                    answerType = context.resources.getString(R.string.txtlblanswertyped)
                    answerUnits = varLabels[11]
                    // answerCheck is the expected value, a space, then the short unit from index
                    // 11 to 14.
                    answerCheck = varValues[1].stringify() + " " + answerUnits
                }
                2 -> {questionText = context.resources.getString(R.string.opmaxintensity2) + "\n" + context.resources.getString(R.string.calculateanglethetafromcltoifm)
                    questionText = String.format(questionText,
                                     varValues[1].stringify(),
                                     varLabels[1],
                                     varValues[4].stringify(),
                                     varLabels[4],
                                     varLabels[2],
                                     varValues[3].stringify(),
                                     varLabels[3])
                    answerType = context.resources.getString(R.string.txtlblanswertypetheta)
                    answerUnits = varLabels[12]
                    answerCheck = varValues[2].stringify() + " " + answerUnits
                }
                3 -> {questionText = context.resources.getString(R.string.opmaxintensity3) + "\n" + context.resources.getString(R.string.calculateordermoffringe) + "\n"
                    questionText = String.format(questionText,
                                     varValues[1].stringify(),
                                     varLabels[1],
                                     varValues[2].stringify(),
                                     varLabels[2],
                                     varValues[4].stringify(),
                                     varLabels[4])
                    answerType = context.resources.getString(R.string.txtlblanswertypem)
                    answerUnits = varLabels[13]
                    answerCheck = varValues[3].stringify() + " " + answerUnits
                }
                4 -> {questionText = context.resources.getString(R.string.opmaxintensity4) + "\n" + context.resources.getString(R.string.calculatewavelengthlambdaoflight) + "\n"
                    questionText = String.format(questionText,
                                     varValues[1].stringify(),
                                     varLabels[1],
                                     varValues[2].stringify(),
                                     varLabels[2],
                                     varValues[3].stringify(),
                                     varLabels[3],
                                     varLabels[4])
                    answerType = context.resources.getString(R.string.txtlblanswertypelambda)
                    answerUnits = varLabels[14]
                    answerCheck = varValues[4].stringify() + " " + answerUnits
                }
            }
        }
        catch (e:Exception)
        {
            print(e.message)
        }


        // The formula resource is found by name, so opformula_text_maxinten1 to 4 must exist. For
        // any other whichAns, getIdentifier returns 0 and getString throws
        // Resources.NotFoundException, which is not caught here.
        formulaText = context.resources.getString(context.resources.getIdentifier("opformula_text_maxinten" + whichAns,  "string", context.packageName))


        gameQuestionText.lblFormulaText = formulaText
        gameQuestionText.lblQuestionText = questionText
        gameQuestionText.lblAnswerCheck = answerCheck
        gameQuestionText.lblAnswerType = answerType
        gameQuestionText.lblAnswerUnits = answerUnits
        // The numbers are stored so that showCalcMaximumIntensity can later rebuild the worked
        // calculation for the same question.
        gameQuestionText.calcNumbers = calcNumbers

        return gameQuestionText

    }




}
