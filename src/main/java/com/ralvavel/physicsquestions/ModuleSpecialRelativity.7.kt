package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

/**
 * This is the question generator for special relativity. moduleValues supplies c, the isMilliKilo
 * switch and the unit labels.
 */
class ModuleSpecialRelativity(_moduleValues: ModuleValues) {
    // Variables---------------------------------------------------------------
    private val moduleValues = _moduleValues

    //These "functions" return the question text and calculation for each
    //of the questions in this topic

    //===========================================================================================
    // Doppler effect for relativistic source/observer
    //===========================================================================================

    fun getQuestionRelativisticDopplerShift(context: Context): QuestionFragment.QuestionText {
        // This builds the question text, answer type, units and expected answer from one generated
        // set of numbers. The same CalcNumbers is attached so the worked solution uses identical
        // values.
        val _calcNumbers = getNumbersRelativisticDopplerShift(context)
        val _question = QuestionFragment.QuestionText()
        print(_calcNumbers.toString())
        val whichAns = _calcNumbers.whichAns
        val whichQues = _calcNumbers.whichQues
        val varValues = _calcNumbers.varValues
        val varLabels = _calcNumbers.varLabels

        val txtQuestion: String
        val lblQuestion1: String
        val txtAnswerCheck: String
        val txtAnswerType: String
        val txtAnswerUnits: String
        when (whichAns) {
            1 -> {
                // The whole line, including the intro from varLabels[0] and the value of c,
                // becomes the format string for String.format below. The arguments fill its
                // specifiers in order.
                txtQuestion = (varLabels[0] + " "
                        + context.resources.getString(R.string.srreldoppler1) + " "
                        + context.resources.getString(R.string.calculateobservedfrequencyf) + "\n"
                        + context.resources.getString(R.string.txtlblanswertypec) + " "
                        + stringify(roundWithLog(moduleValues.cLight, 3),3) + " "
                        + moduleValues.getMetresPerSecondLabel(context, 0).short)
                //QuestionText
                lblQuestion1 =(String.format(
                    txtQuestion,
                    stringify(varValues[2] as Double, 4), varLabels[2], stringify(varValues[3] as Double, 4), varLabels[3], varLabels[1]
                ) as String)
                txtAnswerUnits = varLabels[11] as String
                txtAnswerType = context.resources.getString(R.string.txtlblanswertypef)
                txtAnswerCheck = (stringify(varValues[1] as Double, 3)
                        + " " + txtAnswerUnits)//Check
            }
            2 -> {
                txtQuestion = (varLabels[0] + " " + context.resources.getString(R.string.srreldoppler2)
                        + " " + context.resources.getString(R.string.calculatesourcefrequencyf0) + "\n"
                        + context.resources.getString(R.string.txtlblanswertypec) + " "
                        + stringify(roundWithLog(moduleValues.cLight, 3),4) + " "
                        + moduleValues.getMetresPerSecondLabel(context, 0).short)
                //QuestionText
                lblQuestion1 =(String.format(txtQuestion, stringify(varValues[3] as Double, 4), varLabels[3],
                    stringify(varValues[1] as Double,3),varLabels[1],
                    varLabels[2]) as String)

                txtAnswerUnits = varLabels[12] as String
                txtAnswerType = context.resources.getString(R.string.txtlblanswertypef0)
                txtAnswerCheck = (stringify(varValues[2] as Double, 3)
                        + " " + txtAnswerUnits)//Check
            }
            3 -> {
                txtQuestion = (varLabels[0]
                        + " " + context.resources.getString(R.string.srreldoppler3) + " "
                        + if (whichQues == 1) context.resources.getString(R.string.calculatevelocityvofthingrelativetoc) else context.resources.getString(R.string.calculatevelocityvofthing) + "\n" + context.resources.getString(R.string.txtlblanswertypec)
                        + " " + stringify(roundWithLog(moduleValues.cLight, 3), 3) + " " + moduleValues.getMetresPerSecondLabel(context, 0).short)
                //QuestionText
                lblQuestion1 =(String.format(txtQuestion, stringify(varValues[2] as Double, 3), varLabels[2],
                    stringify(varValues[1] as Double,3),varLabels[1],
                    context.resources.getString(R.string.srtxtintro27).firstToLower(), varLabels[3]) as String)

                txtAnswerUnits = varLabels[13] as String
                txtAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                txtAnswerCheck = (stringify(varValues[3] as Double, 3)
                        + " " + txtAnswerUnits)//Check
            }
            else -> {
                txtQuestion = ""
                txtAnswerUnits = ""
                lblQuestion1 =""
                txtAnswerType = ""
                txtAnswerCheck =""
            }
        }
        // The formula text is looked up by name as srformula_text_reldop1 to 3, so it relies on
        // whichAns being 1 to 3. getNumbersRelativisticDopplerShift only produces 1 to 3.
        _question.lblFormulaText =(context.resources.getString(context.resources.getIdentifier("srformula_text_reldop" + whichAns, "string", context.packageName)))
        _question.lblQuestionText = lblQuestion1
        _question.lblAnswerCheck = txtAnswerCheck
        _question.lblAnswerType = txtAnswerType
        _question.lblAnswerUnits = txtAnswerUnits
        _question.calcNumbers = _calcNumbers
        return _question
    }//getQuestionRelativisticDopplerShift

    /**
     * This generates one Doppler case: a source frequency from the optics wave-equation generator,
     * a random β, and the observed frequency from the relativistic Doppler formula.
     */
    fun getNumbersRelativisticDopplerShift(context: Context): QuestionFragment.CalcNumbers {
        var whichAns = 0
        var whichQues = 0
        val multFactor: MutableList<Int> = ArrayList()
        val varValues: MutableList<Double?> = ArrayList()
        val varLabels: MutableList<String?> = ArrayList()
        var outputLabel1: ModuleValues.CalcMultFactor
        // Perform Calculations===================================================================
        for (n in 0..11) {
            varValues.add(0.0)//Things with values fixed at the beginning
            multFactor.add(0)//Things with multFactors fixed at the beginning
        }
        for (n in 0..21) {
            varLabels.add("")//Things with labels fixed at the beginning
        }
        //Question values
        whichAns = Random(System.nanoTime()).nextInt(3) + 1
        whichQues = Random(System.nanoTime()).nextInt(2) + 1

        //Input values
        val waveNumbers = ModuleOptics().getNumbersWaveEquation(context)
        val varValues1: MutableList<Double?> = waveNumbers.varValues
        // This rebuilds the source frequency in hertz from the wave-equation value and its power
        // of ten. The band thresholds below compare against this full value.
        val vs = varValues1[1] as Double * pow(10, waveNumbers.multFactor[1])
        val lambda0 = varValues1[2] as Double * pow(10, waveNumbers.multFactor[2])
        // nextDouble(0.99) never returns 0.99, which keeps |β| below 1. β is rounded before vo is
        // computed, so vo follows from the rounded β.
        var    beta = roundWithLog(Random(System.nanoTime()).nextDouble(0.99), 4)
        if(moduleValues.isMilliKilo){
            // A negative β makes the square-root factor less than 1, so the observed frequency
            // comes out lower than the source frequency.
            beta = -beta }
        // With β drawn from [0, 0.99) and possibly negated, 1 − β and 1 + β both stay above 0.01,
        // so the square root is always of a positive, finite number. For example, β = 0.6 gives
        // √(1.6 / 0.4) = 2, so vo is twice vs, and β = −0.6 gives 0.5.
        val vo = roundWithLog(vs * Math.sqrt((1 + beta) / (1-beta) ), 3)

        val c = roundWithLog(moduleValues.cLight,3)

        //Add values--------------------------------------------------
        outputLabel1 = calcMultFactor(vo,true)
            // Slot i holds the long unit label and slot i + 10 the short one. Both are built for
            // the same power of ten as the stored value, so the prefix always matches the number
            // shown.
            varValues[1] = outputLabel1.outputValue
            multFactor[1] = outputLabel1.multFactor
            varLabels[1] = moduleValues.getHertzLabel(context, outputLabel1.multFactor).long
            varLabels[11] = moduleValues.getHertzLabel(context, outputLabel1.multFactor).short
        outputLabel1 = calcMultFactor(vs,true)
            varValues[2] = outputLabel1.outputValue
            multFactor[2] = outputLabel1.multFactor
            varLabels[2] = moduleValues.getHertzLabel(context, outputLabel1.multFactor).long
            varLabels[12] = moduleValues.getHertzLabel(context, outputLabel1.multFactor).short
        // When whichQues is 1 the velocity is stored as β, a fraction of c. Otherwise it is stored
        // as β × c in metres per second. Slot 5 holds c in the matching unit, so v / c in the
        // working equals β either way.
        outputLabel1 = calcMultFactor(if(whichQues == 1) beta else roundWithLog(beta*c,3),true)
            varValues[3] = outputLabel1.outputValue
            multFactor[3] = outputLabel1.multFactor
            varLabels[3] = if (whichQues == 1) moduleValues.getCLabel(context, outputLabel1.multFactor).long else moduleValues.getMetresPerSecondLabel(context, outputLabel1.multFactor).long
            varLabels[13] = if (whichQues == 1) moduleValues.getCLabel(context, outputLabel1.multFactor).short else moduleValues.getMetresPerSecondLabel(context, outputLabel1.multFactor).short

        outputLabel1 = calcMultFactor(if(whichQues == 1) 1.0 else roundWithLog(moduleValues.cLight,3),true)
            varValues[5] = outputLabel1.outputValue
            multFactor[5] = outputLabel1.multFactor
            varLabels[5] = if (whichQues == 1) moduleValues.getCLabel(context, outputLabel1.multFactor).long else moduleValues.getMetresPerSecondLabel(context, outputLabel1.multFactor).long
            varLabels[15] = if (whichQues == 1) moduleValues.getCLabel(context, outputLabel1.multFactor).short else moduleValues.getMetresPerSecondLabel(context, outputLabel1.multFactor).short

        //Which radiation, chosen by the source frequency
        if (vs <= 3 * pow(10, 8)) {
            varLabels[0] = (context.resources.getString(R.string.srtxtintro20))
        } else if (vs <= 3 * pow(10, 11)) {
            if(moduleValues.isMilliKilo) {
                varLabels[0] =  (context.resources.getString(R.string.srtxtintro20))
            }else{
                varLabels[0] =  (context.resources.getString(R.string.srtxtintro21))
            }
        } else if (vs <= 4.3 * pow(10, 14)) {
            varLabels[0] = (context.resources.getString(R.string.srtxtintro22))
        } else if (vs <= 7.5 * pow(10, 14)) {
            varLabels[0] = (context.resources.getString(R.string.srtxtintro23))
        } else if (vs <= 3 * pow(10, 16)) {
            varLabels[0] = (context.resources.getString(R.string.srtxtintro24))
        } else if (vs <= 3 * pow(10, 19)) {
            varLabels[0] = (context.resources.getString(R.string.srtxtintro25))
        } else {
            varLabels[0] = (context.resources.getString(R.string.srtxtintro26))
        }


        val mC = QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)

        return mC
    }//getNumbersRelativisticDopplerShift

//===========================================================================================================
    //Show calculations

    fun showCalcRelativisticDopplerShift(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        var lblCalc = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        val whichAns: Int
        val varValues: MutableList<Double?>
        val multFactor: MutableList<Int>
        val varLabels: MutableList<String?>
        val varString: MutableList<String> = ArrayList()
        //Get values==========================================
        varValues = calcNumbers.varValues
        multFactor = calcNumbers.multFactor
        varLabels = calcNumbers.varLabels
        for (n in 0..9) {
            varString.add("")
        }

        //Round
        varString[1] = (stringify(varValues[1]!! * pow(10, multFactor[1]),4))
        varString[2] = (stringify(varValues[2]!! * pow(10, multFactor[2]),4))
        varString[3] = (stringify(varValues[3]!! * pow(10, multFactor[3]),4))
        varString[4] = (stringify(varValues[4]!! * pow(10, multFactor[4]),4))
        varString[5] = (stringify(varValues[5]!! * pow(10, multFactor[5]),4))


        print(varString)

        whichAns = calcNumbers.whichAns
        when (whichAns) {
            1 ->

                lblCalc = (String.format(
                    "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypef0),
                    stringify(varValues[2]!!, 3), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]!!,3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypec),
                    stringify(varValues[5]!!,3), varLabels[15],
                    context.resources.getString(R.string.srformula_text_reldop1),
                    context.resources.getString(R.string.txtlblanswertypef),
                    varString[2] + " × √(",
                    "(1 + " + varString[3] + " / " + varString[5] + ") / ",
                    "(1 - " + varString[3] + " / " + varString[5] + "))",
                    context.resources.getString(R.string.txtlblanswertypef),
                    stringify(varValues[1]!!,3), varLabels[11]
                ) as String)
            2 ->
                lblCalc =(String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypef),
                    stringify(varValues[1]!!,3), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]!!,3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypec),
                    stringify(varValues[5]!!,3), varLabels[15],
                    context.resources.getString(R.string.srformula_text_reldop2),
                    context.resources.getString(R.string.txtlblanswertypef0),
                varString[1] + " / \u221A(",
                "(1 + " + varString[3] + " / " + varString[5] + ") / ",
                "(1 - " + varString[3] + " / " + varString[5] + "))",
                context.resources.getString(R.string.txtlblanswertypef0),
                    stringify(varValues[2]!!,3), varLabels[12]) as String)
        3 ->

                lblCalc = (String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                    stringify(varValues[1]!!,3), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypef0),
                    stringify(varValues[2]!!,3), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypec),
                    stringify(varValues[5]!!,3), varLabels[15],
                context.resources.getString(R.string.srformula_text_reldop3),
                context.resources.getString(R.string.txtlblanswertypev),
                    varString[5] + " × (",
                "(" + varString[1] + ")\u00B2 / (" + varString[2] + ")\u00B2 - 1) / ((" + varString[1] + ")\u00B2 / ",
                    "(" + varString[2] + ")\u00B2 + " + varString[5],
                context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]!!,3), varLabels[13]) as String)
        }
        return lblCalc
    }
}
