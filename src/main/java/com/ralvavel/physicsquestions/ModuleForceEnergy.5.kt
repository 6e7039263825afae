package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import java.util.ArrayList
import kotlin.math.abs
import kotlin.random.Random

class ModuleForceEnergy {
    private val moduleValues = ModuleValues()
    //--------------------------- Work ---------------------------
    fun showCalcWork(context : Context, calcNumbers : QuestionFragment.CalcNumbers) : String {
        // Builds the worked solution: the two given values with short units, the formula text, the
        // substitution in unprefixed numbers, then the answer.
        val objValue = calcNumbers.varValues
        val objMultFactor = calcNumbers.multFactor
        val objVarLabels = calcNumbers.varLabels
        val calcFormatted = mutableListOf("", "", "", "", "", "", "")
        // Each slot holds value n times pow(10, multFactor n), so the substitution line shows the
        // unprefixed quantity, unlike the given values above it. Slots 1 to 3 keep three decimals.
        calcFormatted[1] = (objValue[1] * pow(10, objMultFactor[1])).stringify(3)
        calcFormatted[2] = (objValue[2] * pow(10, objMultFactor[2])).stringify(3)
        calcFormatted[3] = (objValue[3] * pow(10, objMultFactor[3])).stringify(3)
        calcFormatted[4] = (objValue[4] * pow(10, objMultFactor[4])).stringify()
        calcFormatted[5] = (objValue[5] * pow(10, objMultFactor[5])).stringify()
        print(calcFormatted)
        val calcNumWhichAns = calcNumbers.whichAns
        // whichAns 1 solves W = F × s, 2 solves F = W / s and 3 solves s = W / F. In the work
        // numbers slot 1 is W, 2 is F and 3 is s, with their short units at 11 to 13.
        val showCalcText = when (calcNumWhichAns) {
            1 -> {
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
     * Picks a power question and fills in the question text, the expected answer with its short
     * unit, the answer type and the formula text.
     */
    fun getQuestionPower(context: Context) : QuestionFragment.QuestionText {
        val calcNumbers = getNumbersPower(context)
        val outputValues = QuestionFragment.QuestionText()
        val strTxt = calcNumbers.toString()
        print(strTxt)
        val whichAns = calcNumbers.whichAns
        val objValue = calcNumbers.varValues
        val objVarLabels = calcNumbers.varLabels
        val strTxtMain : String
        val strTxtQuestion : String
        val strTxtAnswer : String
        val strTxtFormula : String
        val strAnsType : String
        val strAnsUnits : String

        // Each template takes five values: the two known quantities with their long unit names,
        // then the long name of the quantity asked for.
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
                // The work answer is shown without its sign.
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
                strTxtQuestion = ""
                strAnsType = ""
                strAnsUnits = ""
                strTxtAnswer = ""
            }
        }

        // The resource name is built from whichAns, so feformula_text_power1 to
        // feformula_text_power3 must exist. getIdentifier returns 0 for a missing name, and
        // getString then throws Resources.NotFoundException.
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
     * Builds a power question from a random work scenario. P, W and t are rounded against each
     * other so that the asked value follows from the two shown.
     */
    fun getNumbersPower(context: Context) : QuestionFragment.CalcNumbers {
        // Each Random is seeded from System.nanoTime(). whichAns 1, 2 or 3 makes power, work or
        // time the unknown, and the mode is 1 or 2.
        val intWhichAns = (Random(System.nanoTime()).nextInt(3)+1)
        val intWhichMode = (Random(System.nanoTime()).nextInt(2)+1)

        //whichans 1 = power; 2 = work; 3 = time

        val valuesList = ArrayList<Double>(11)
        // The lists are filled to full size because ArrayList(n) only sets capacity, and the
        // indexed sets below would throw on an empty list. Value and factor slots 1 to 3 hold P, W
        // and t. Label slots 1 to 3 take long names, 11 to 13 short units, and 0 the intro.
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

        // intObj, from 1 to 7, picks the work scenario and also the matching fetxtintro1 to
        // fetxtintro7 string, so the intro stays paired with the work values.
        val intObj = (Random(System.nanoTime()).nextInt(7)+1)

        val calcNums = getNumbersWork(context, intObj)

        var dblValP = 0.0
        var dblValW = 0.0
        var dblValT = 0.0

        when(intWhichAns) {
            1 -> {
                dblValW = calcNums.varValues[1]
                // nextInt(1000) / 10.0 gives a time from 0.0 to 99.9 in steps of 0.1.
                dblValT = roundWithLog((Random(System.nanoTime()).nextInt(1000) / 10.0), 2)
                dblValP = dblValW / dblValT
                dblValP = roundWithLog(dblValP, 2)
            }
            2 -> {
                dblValW = calcNums.varValues[1]
                dblValT = roundWithLog((Random(System.nanoTime()).nextInt(1000) / 10.0), 2)
                dblValP = roundWithLog(dblValW / dblValT, 3)
                // W is rebuilt from the rounded P so that P × t on screen gives the shown work.
                // For example, W 50 and t 3 give P 16.667, and W becomes 16.667 × 3 = 50.001
                // before rounding.
                dblValW = dblValP * dblValT
                dblValW = roundWithLog(dblValW, 2)
            }
            3 -> {
                dblValW = calcNums.varValues[1]
                dblValT = roundWithLog((Random(System.nanoTime()).nextInt(1000) / 10.0), 2)
                dblValP = roundWithLog(dblValW / dblValT, 3)
                // t is recomputed from the rounded P for the same reason, so that W / P on screen
                // matches the time answer.
                dblValT = roundWithLog(dblValW / dblValP, 2)
            }
        }

        // calcMultFactor splits each value into a display value and a power-of-ten factor. The
        // factor also chooses the prefixed unit labels below.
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

        // The same intObj that chose the work scenario picks the intro string. A missing
        // fetxtintro resource makes getString throw.
        labelsList[0] = context.resources.getString(context.resources.getIdentifier("fetxtintro" + intObj.toString(), "string", context.packageName))

        val objOutput = QuestionFragment.CalcNumbers(intWhichAns, intWhichMode, 0, valuesList, factorsList, labelsList)

        return objOutput
    }

    fun showCalcPower(context: Context, calcNumbers: QuestionFragment.CalcNumbers) : String {
        val objValue = calcNumbers.varValues
        val objMultFactor = calcNumbers.multFactor
        val objVarLabels = calcNumbers.varLabels
        val calcFormatted = mutableListOf("", "", "", "", "", "", "")
        // As in showCalcWork, each slot is rescaled by pow(10, multFactor) so the working line
        // uses unprefixed numbers.
        calcFormatted[1] = (objValue[1] * pow(10, objMultFactor[1])).stringify(3)
        calcFormatted[2] = (objValue[2] * pow(10, objMultFactor[2])).stringify(3)
        calcFormatted[3] = (objValue[3] * pow(10, objMultFactor[3])).stringify(3)
        calcFormatted[4] = (objValue[4] * pow(10, objMultFactor[4])).stringify()
        calcFormatted[5] = (objValue[5] * pow(10, objMultFactor[5])).stringify()
        print(calcFormatted)
        val calcNumWhichAns = calcNumbers.whichAns
        // whichAns 1 gives P = W / t, 2 gives W = P × t and 3 gives t = W / P. Short units for P,
        // W and t sit at 11, 12 and 13.
        val showCalcText = when (calcNumWhichAns) {
            1 -> {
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
}
