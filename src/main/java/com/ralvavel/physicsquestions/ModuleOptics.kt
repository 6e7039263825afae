package com.ralvavel.physicsquestions

import android.content.Context
import androidx.annotation.StringRes
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

class ModuleOptics {

    private val TAG = "ModuleOptics"

    val moduleValues = ModuleValues()

    fun calcMultFactor(inputValue: Double, bypass: Boolean = false, roundOutputValue: Boolean = true, forceMultFactor:Int = 0): ModuleValues.CalcMultFactor {
        return moduleValues.calcMultFactor(inputValue, bypass, roundOutputValue,forceMultFactor)
    }


    fun pow(base: Int, exponent: Int):Double{
        return moduleValues.pow(base,exponent)
    }

    fun pow(base: Double, exponent: Int):Double{
        return moduleValues.pow(base,exponent)
    }

    fun pow(base: Double, exponent:Double):Double{
        return moduleValues.pow(base,exponent)
    }




    fun roundWithLog(dVar: Double, iLog: Int): Double {
        return moduleValues.roundWithLog(dVar,iLog)
    }



    // Question about the index of refraction of a material, working with cLight
    // Uses function getNumbersIndexofRefraction()
    fun getQuestionIndexofRefraction(context: Context): QuestionFragment.QuestionText {
        val questionText = QuestionFragment.QuestionText()

        val calcNumbers = getNumbersIndexofRefraction(context)

        print(calcNumbers.toString())

        var lblQuestionText = ""
        var lblAnswerType = ""
        var lblAnswerCheck = ""
        var lblAnswerUnits = ""
        val lblFormulaText: String

        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels


        when (whichAns) {
            //Calculate n, given medium
            1 -> {
                lblQuestionText = "${varLabels[0] as String} ${context.resources.getString(R.string.opindexref1)} ${context.resources.getString(R.string.calculaterefractiveindexn)}\n${context.resources.getString(R.string.txtlblanswertypec)} ${context.resources.getString(R.string.txtspeedlightexact)}"
                // The resource text must take its placeholders in this order: v value, then v's
                // long unit label.
                lblQuestionText = String.format(lblQuestionText, (varValues[3] as Double).stringify(3), varLabels[3])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypen)
                lblAnswerUnits = varLabels[11] as String
                lblAnswerCheck = "${(varValues[1] as Double).stringify()} $lblAnswerUnits"
            }

            //Is material the right refractive index?
            2 -> {
                lblQuestionText = "${varLabels[0]as String} ${context.resources.getString(R.string.opindexref2)} ${context.resources.getString(R.string.verifyspeedoflightc)}"
                // The resource string takes the medium name twice, lower-cased first and then
                // capitalised, followed by n and c's long unit label.
                lblQuestionText = String.format(
                    lblQuestionText,
                    (varValues[3] as Double).stringify(3),
                    varLabels[3],
                    (varLabels[20] as String).firstToLower(),
                    (varLabels[20] as String).firstToUpper(),
                    (varValues[1] as Double).stringify(),
                    varLabels[2]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypec)
                lblAnswerUnits = varLabels[12] as String
                // The expected c uses 3-digit formatting, unlike the default stringify used for n.
                lblAnswerCheck = "${(varValues[2] as Double).stringify(3)} $lblAnswerUnits"
            }

            //Calculate speed in medium
            3 -> {
                lblQuestionText = "${context.resources.getString(R.string.opindexref3)} ${context.resources.getString(R.string.calculatevelocityofthelight)}\n${context.resources.getString(R.string.txtlblanswertypec)} ${context.resources.getString(R.string.txtspeedlightexact)}"
                lblQuestionText = String.format(
                    lblQuestionText,
                    (varLabels[20] as String).firstToUpper(),
                    (varValues[1] as Double).stringify(),
                    varLabels[3]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                lblAnswerUnits = varLabels[13] as String
                lblAnswerCheck = "${(varValues[3] as Double).stringify(3)} $lblAnswerUnits"
            }
        }//end when

        // The resource name is built from whichAns, so opformula_text1 to opformula_text3 must
        // exist. getIdentifier returns 0 for a missing name, and getString(0) then throws
        // Resources.NotFoundException.
        @StringRes val idCalcFormula =
            context.resources.getIdentifier("opformula_text$whichAns", "string",context.packageName)
        lblFormulaText = context.resources.getString(idCalcFormula)

        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers

        return questionText

    }//end get question object


    // Calculate what sort of question to ask for index of refraction questions
    // Returns object CalcNumbers
    // Values in varValues array: 1.n, 2.c, 3.v
    fun getNumbersIndexofRefraction(context: Context): QuestionFragment.CalcNumbers {
        // Each draw builds its own Random seeded from System.nanoTime(), so question type (1 to 3)
        // and version (1 to 2) are drawn independently.
        var whichAns = Random(System.nanoTime()).nextInt(3) + 1                               // 1=n, 2=c, 3=v
        val whichAnsVersion = Random(System.nanoTime()).nextInt(2) + 1

        var refractiveIndex: Double //Refractive index of the medium being discussed
        var cMedium: Double         //Speed of light in the medium being discussed
        val cVacuum: Double
        var finalV: Double          //Final speed of light chosen for the question

        // Slots 1 to 3 hold n, c and v; the rest stay at 0.0 and 0. The lists are sized so that
        // showCalcIndexofRefraction can read slots 4 to 6 without going out of range.
        val outputValues = MutableList(11) { 0.0 }
        val multFactors = MutableList(11) { 0 }
        // Label layout: 0 intro, 1 to 3 long unit labels, 11 to 13 short unit labels, 20 medium
        // name.
        val varLabels = MutableList(21) { "" }

        // If milli or kilo units are in use, pick the question type again
        if(whichAns==2 && (moduleValues.isMilliKilo() || moduleValues.isMilliKilo())){
            whichAns = Random(System.nanoTime()).nextInt(3) + 1

        }

        val mediumInfo = moduleValues.getMedium(context)

        //n
        refractiveIndex = mediumInfo.n //the index being checked

        //c
        cVacuum = moduleValues.cLight

        // c is rounded before v is derived from it, so v is the quotient of the displayed c. For
        // example, c = 3.000e8 and n = 1.5 give v = 2.000e8 before rounding.
        cMedium = roundWithLog(cVacuum, 4)
        finalV  = roundWithLog(cMedium / mediumInfo.n, 3)

        //n: calculate c in current medium, work out n
        if(whichAns==1){
            // n is recomputed from the rounded c and v, so the expected answer matches the numbers
            // shown in the question rather than the medium's table value.
            refractiveIndex = roundWithLog(cMedium/finalV,4)    //Gives n, rounded
        }else if(whichAns==2){
            //c:Verify refractiveIndex
            cMedium = roundWithLog(cVacuum,3)
        }else if(whichAns==3){
            //v: calculate v in current medium, work out missing answer from refractive index and speed of light in vacuum
            finalV  = roundWithLog(cMedium/refractiveIndex, 3)    //Gives v, rounded
        }

        //n
        var calcMF = calcMultFactor(refractiveIndex,true)
        outputValues[1] = calcMF.outputValue
        multFactors[1]  = calcMF.multFactor
        varLabels[1]    = ""
        varLabels[11]   = ""

        //c
        calcMF = calcMultFactor(cMedium,true)
        outputValues[2] = calcMF.outputValue
        multFactors[2]  = calcMF.multFactor
        // Both labels come from the same multFactor, so the unit text matches the scaled
        // outputValue.
        varLabels[2]    = moduleValues.getMetresPerSecondLabel(context,calcMF.multFactor).long
        varLabels[12]   = moduleValues.getMetresPerSecondLabel(context,calcMF.multFactor).short

        //v
        calcMF = calcMultFactor(finalV,true)
        outputValues[3] = calcMF.outputValue
        multFactors[3]  = calcMF.multFactor
        varLabels[3]    = moduleValues.getMetresPerSecondLabel(context,calcMF.multFactor).long
        varLabels[13]   = moduleValues.getMetresPerSecondLabel(context,calcMF.multFactor).short

        //Intro
        varLabels[0] = context.resources.getString(R.string.optxtintro21)

        //Medium
        varLabels[20] = mediumInfo.name


        return QuestionFragment.CalcNumbers(whichAns,whichAnsVersion,0,outputValues,multFactors,varLabels)
    }


    // Shows the calculated answer for index of refraction questions
    fun showCalcIndexofRefraction(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactors = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Every branch below replaces this pattern. If whichAns falls outside 1 to 3, it is
        // returned with its placeholders still in it.
        var calcAnswerText = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"       //Calculation and answer

        val numValues = MutableList(10) { "" }      //Just the numbers

        // Multiplies each stored value by 10^multFactor to return it to base units before display.
        // The casts need Double and Int in these slots, which the zero-filled lists from
        // getNumbersIndexofRefraction give.
        numValues[1] = ((varValues[1] as Double) * pow(10, (multFactors[1] as Int))).stringify(3)     //s1
        numValues[2] = ((varValues[2] as Double) * pow(10, (multFactors[2] as Int))).stringify(3)     //s2
        numValues[3] = ((varValues[3] as Double) * pow(10, (multFactors[3] as Int))).stringify(3)     //s3
        numValues[4] = ((varValues[4] as Double) * pow(10, (multFactors[4] as Int))).stringify(3)     //s4
        numValues[5] = ((varValues[5] as Double) * pow(10, (multFactors[5] as Int))).stringify(3)     //s5
        numValues[6] = ((varValues[6] as Double) * pow(10, (multFactors[6] as Int))).stringify(3)     //s6

        print(numValues)


        val whichAns = calcNumbers.whichAns

        when (whichAns) {
            //Calculate n, given medium
            1 -> {
                // Fourteen %s slots: the two givens with their units, the formula line, the
                // working, then the result with its unit. The argument order must match.
                calcAnswerText = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
                // Working line is n = c / v.
                calcAnswerText = String.format(
                    calcAnswerText,
                    context.resources.getString(R.string.txtlblanswertypev),
                    numValues[3],
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypec),
                    numValues[2],
                    varLabels[12],
                    context.resources.getString(R.string.opformula_text1),
                    context.resources.getString(R.string.txtlblanswertypen),
                    numValues[2],
                    " / ",
                    numValues[3],
                    context.resources.getString(R.string.txtlblanswertypen),
                    numValues[1],
                    varLabels[11]
                )
            }

            //Is material the right refractive index?
            2 -> {
                //use %s to give the numbers as a string instead of double
                calcAnswerText = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
                // Working line is c = n × v. It reuses slot 1 and slot 3, the values shown on the
                // two given lines.
                calcAnswerText = String.format(
                    calcAnswerText,
                    context.resources.getString(R.string.txtlblanswertypen),
                    numValues[1],
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypev),
                    numValues[3],
                    varLabels[13],
                    context.resources.getString(R.string.opformula_text2),
                    context.resources.getString(R.string.txtlblanswertypec),
                    numValues[1],
                    " × ",
                    numValues[3],
                    context.resources.getString(R.string.txtlblanswertypec),
                    numValues[2],
                    varLabels[12]
                )
            }

            //Calculate speed in medium

            3 -> {
                calcAnswerText = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
                // Working line is v = c / n.
                calcAnswerText = String.format(
                    calcAnswerText,
                    context.resources.getString(R.string.txtlblanswertypen),
                    numValues[1],
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypec),
                    numValues[2],
                    varLabels[12],
                    context.resources.getString(R.string.opformula_text3),
                    context.resources.getString(R.string.txtlblanswertypev),
                    numValues[2],
                    " / ",
                    numValues[1],
                    context.resources.getString(R.string.txtlblanswertypev),
                    numValues[3],
                    varLabels[13]
                )
            }
        }//end when

        return calcAnswerText

    }//end show calculation




    // Question for Snell's law, working with cLight
    // Uses function getNumbersSnellsLaw()
    fun getQuestionSnellsLaw(context: Context): QuestionFragment.QuestionText {
        val questionText = QuestionFragment.QuestionText()

        val calcNumbers = getNumbersSnellsLaw(context)

        print(calcNumbers.toString())

        var lblQuestionText = ""
        var lblAnswerType = ""
        var lblAnswerCheck = ""
        var lblAnswerUnits = ""
        val lblFormulaText: String

        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels


        when (whichAns) {
            //Calculate n2, given n1, theta1, theta2
            1 -> {
                lblQuestionText = "${varLabels[0] as String} ${context.resources.getString(R.string.opsnell1)} ${context.resources.getString(R.string.calculaterefractiveindexn2)}\n"
                // Argument order must follow the placeholders in the opsnell1 resource: n1 and its
                // label, the medium name, then the values from slots 1 and 4 with their labels.
                lblQuestionText = String.format(
                    lblQuestionText,
                    (varValues[2] as Double).stringify(),
                    varLabels[2],
                    (varLabels[20] as String).firstToUpper(),
                    (varValues[1] as Double).stringify(),
                    (varValues[4] as Double).stringify(),
                    varLabels[4],
                    varLabels[21]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypen2)
                lblAnswerUnits =  varLabels[13] as String
                lblAnswerCheck = "${(varValues[3] as Double).stringify()} $lblAnswerUnits"
            }

            //Calculate theta2, given n1, n2, theta1
            2 -> {
                lblQuestionText = "${varLabels[0] as String} ${context.resources.getString(R.string.opsnell2)} ${context.resources.getString(R.string.calculateresultingangletheta2)}\n"
                // Unlike case 1, the label in slot 21 comes before the value in slot 3 here,
                // matching the opsnell2 placeholder order.
                lblQuestionText = String.format(
                    lblQuestionText,
                    (varValues[2] as Double).stringify(),
                    varLabels[2],
                    (varLabels[20] as String).firstToUpper(),
                    (varValues[1] as Double).stringify(),
                    varLabels[21],
                    (varValues[3] as Double).stringify()
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypetheta2)
                lblAnswerUnits = varLabels[14] as String
                lblAnswerCheck = "${(varValues[4] as Double).stringify()} $lblAnswerUnits"
            }

        }//end when

        // The formula resource is looked up as opformula_text_snell1 or opformula_text_snell2. Any
        // other whichAns finds no string, and getString then throws.
        @StringRes val idCalcFormula =
            context.resources.getIdentifier("opformula_text_snell$whichAns", "string",context.packageName)
        lblFormulaText = context.resources.getString(idCalcFormula)

        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers

        return questionText

    }//end get question object

}//end class
