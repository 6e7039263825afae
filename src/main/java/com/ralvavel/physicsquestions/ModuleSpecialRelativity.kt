package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

/**
 * Builds nuclear binding energy questions and their workings; the numeric helpers delegate to
 * moduleValues.
 */
class ModuleSpecialRelativity {
    private val TAG = "ModuleSpecialRelativity"
    val moduleValues = ModuleValues()

    fun calcMultFactor(inputValue: Double,
                       bypass: Boolean = false,
                       roundOutputValue: Boolean = true,
                       forceMultFactor: Int = 0): ModuleValues.CalcMultFactor {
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

    //region Nuclear binding energy
    fun getQuestionNuclearBindingEnergy(context: Context): QuestionFragment.QuestionText {
        val calcNumbers =  getNumbersNuclearBindingEnergy(context)

        val resultQuestion = QuestionFragment.QuestionText()
        print(calcNumbers.toString())

        var sQuestionText = ""
        var sFormulaText: String
        var sAnswerType = ""
        var sAnswerCheck = ""
        var sAnswerUnits = ""

        val whichAns = calcNumbers.whichAns
        val fVar = calcNumbers.varValues
        val varLabel = calcNumbers.varLabels

        // There is no else branch, so any other whichAns leaves the question, answer type, units
        // and check as empty strings.
        when (whichAns) {
            1 -> {
                sQuestionText = varLabel[0].toString()
                sQuestionText += " " + context.resources.getString(R.string.srbindingenergy1) + "\n" +
                        context.resources.getString(R.string.calculatebindingenergyE) + "\n" + context.resources.getString(R.string.txtlblanswertypec) + " %s %s"
                // The appended " %s %s" takes the last two arguments (c and its short unit), so
                // the earlier arguments feed placeholders in the two resource strings in this
                // order; String.format throws if there are fewer arguments than placeholders.
                sQuestionText = String.format(
                    sQuestionText,
                    stringify(fVar[4].toDouble(), 4), varLabel[4], stringify(fVar[5].toDouble(), 4), varLabel[5], varLabel[1], stringify(fVar[3].toDouble(), 3), varLabel[13]
                )
                sAnswerType = context.resources.getString(R.string.txtlblanswertypeE)
                sAnswerUnits = varLabel[11].toString()
                // The check pairs the scaled energy with its short unit, lblVar[11].
                sAnswerCheck = stringify(fVar[1].toDouble()) + " " + sAnswerUnits
            }
            2 -> {
                sQuestionText = varLabel[0].toString()
                sQuestionText += " " + context.resources.getString(R.string.srbindingenergy2)
                sQuestionText += " " + context.resources.getString(R.string.calculatemassdeficitdm) + "\n" +
                        context.resources.getString(R.string.txtlblanswertypec) + " %s %s"
                sQuestionText = String.format(
                    sQuestionText,
                    stringify(fVar[1].toDouble(), 4), varLabel[1], varLabel[2], stringify(fVar[3].toDouble(), 3), varLabel[13]
                )
                sAnswerType = context.resources.getString(R.string.txtlblanswertypedm)
                sAnswerUnits = varLabel[12].toString()
                sAnswerCheck = stringify(fVar[2].toDouble()) + " " + sAnswerUnits
            }
            3 -> {
                sQuestionText = varLabel[0].toString()
                sQuestionText += " " + context.resources.getString(R.string.srbindingenergy3) + "\n" +
                        context.resources.getString(R.string.verifyspeedoflightc)
                sQuestionText = String.format(
                    sQuestionText,
                    stringify(fVar[1].toDouble(), 4), varLabel[1], stringify(fVar[4].toDouble(), 4), varLabel[4], stringify(fVar[5].toDouble(), 4), varLabel[5], varLabel[3]
                )
                sAnswerType = context.resources.getString(R.string.txtlblanswertypec)
                sAnswerUnits = varLabel[13].toString()
                sAnswerCheck = stringify(fVar[3].toDouble(), 3) + " " + sAnswerUnits
            }
        }

        val idTextName = "srformula_text_nbe$whichAns"
        // getIdentifier returns 0 when no string named srformula_text_nbe1..3 matches whichAns,
        // and getString(0) then throws, so every answer type needs its own formula resource.
        val idText = context.resources.getIdentifier(idTextName, "string", context.packageName)
        sFormulaText = context.resources.getString(idText)


        resultQuestion.lblFormulaText = sFormulaText
        resultQuestion.lblQuestionText = sQuestionText
        resultQuestion.lblAnswerCheck = sAnswerCheck
        resultQuestion.lblAnswerType = sAnswerType
        resultQuestion.lblAnswerUnits = sAnswerUnits
        resultQuestion.calcNumbers = calcNumbers


        return resultQuestion
    }

    fun getNumbersNuclearBindingEnergy(context: Context): QuestionFragment.CalcNumbers {
        //which are we answering
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichPage = Random(System.nanoTime()).nextInt(2) + 1
        var dT: Double
        // Only indices 1..5 are filled below; the other slots stay 0.0 / 0.
        val fVar = ArrayList<Double>(12).apply {
            for (i in 0 until 12) {
                add(0.0)
            }
        }
        val iMultFactor = ArrayList<Int>(12).apply {
            for (i in 0 until 12) {
                add(0)
            }
        }
        // Slot 0 holds the intro phrase, long unit labels sit at 1..5, and each matching short
        // label sits at the same index plus 10 (11..15).
        val lblVar = ArrayList<String>(22).apply {
            for (i in 0 until 22) {
                add("")
            }
        }


        var whichAnswer = whichAns
        var multFactor: ModuleValues.CalcMultFactor?

        // which one do we use?
        //1 for E, 2 for Δm, 3 for c
        if (whichAns == 3 && (moduleValues.isMilliKilo || moduleValues.isMilliKilo)) {
            whichAnswer =  Random(System.nanoTime()).nextInt(3) + 1
        }

        val dNBE = moduleValues.getElementNBE(context)
        // rounded element mass
        val mElement = roundWithLog(dNBE.third.toDouble(), 4)
        // second[0] counts protons and subtracted electrons, and second[1] minus second[0] counts
        // neutrons; the total is converted to amu and rounded to 4.
        val mNucleus = roundWithLog(
            (dNBE.second[0] * moduleValues.mProton +
                (dNBE.second[1] - dNBE.second[0]) * moduleValues.mNeutron -
                dNBE.second[0] * moduleValues.mElectron) / moduleValues.amu, 4)
        // Both masses are already rounded to 4 via roundWithLog, so the deficit is taken from the
        // same figures shown in the question and workings.
        val dMass = mNucleus - mElement

        //c^2Δm
        dT = roundWithLog(moduleValues.cLight * dMass * moduleValues.cLight * moduleValues.amu / moduleValues.celem, 4)

        multFactor = calcMultFactor(dT, true)



        // Start from the bypassed factor. Above 10^13 it is kept. Between 10^9 and 10^13 it is
        // forced to 9, and between 10^6 and 10^9 to 6. At or below 10^6 the bypassed factor stays.
        // For example, dT = 2.8×10^10 falls in the 10^9 band and gets factor 9.
        if (dT > pow(10, 13)) {
            // keep the bypassed factor
        }else if (dT > pow(10, 9)){
            multFactor = calcMultFactor(dT, false, forceMultFactor = 9)
        }else if (dT > pow(10, 6)){
            multFactor = calcMultFactor(dT, false, forceMultFactor = 6)
        }

        fVar[1] = multFactor.outputValue
        iMultFactor[1] = multFactor.multFactor

        // Both labels are looked up with the same multFactor stored in iMultFactor[1], so the unit
        // prefix always matches the scaled value.
        lblVar[1] = moduleValues.getElectronVoltsLabel(context, multFactor.multFactor).long
        lblVar[11] = moduleValues.getElectronVoltsLabel(context, multFactor.multFactor).short

        //Δm
        multFactor = calcMultFactor(dMass, true)
        fVar[2] = multFactor.outputValue
        iMultFactor[2] = multFactor.multFactor
        lblVar[2] = moduleValues.getAMULabel(context, multFactor.multFactor).long
        lblVar[12] = moduleValues.getAMULabel(context, multFactor.multFactor).short

        //c
        dT = roundWithLog(moduleValues.cLight, 4)
        multFactor = calcMultFactor(dT, true)
        fVar[3] = multFactor.outputValue
        iMultFactor[3] = multFactor.multFactor
        lblVar[3] = moduleValues.getMetresPerSecondLabel(context, multFactor.multFactor).long
        lblVar[13] = moduleValues.getMetresPerSecondLabel(context, multFactor.multFactor).short

        //element mass
        multFactor = calcMultFactor(mElement, true)
        fVar[4] = multFactor.outputValue
        iMultFactor[4] = multFactor.multFactor
        lblVar[4] = moduleValues.getAMULabel(context, multFactor.multFactor).long
        lblVar[14] = moduleValues.getAMULabel(context, multFactor.multFactor).short

         //nucleons mass
        multFactor = calcMultFactor(mNucleus, true)
        fVar[5] = multFactor.outputValue
        iMultFactor[5] = multFactor.multFactor
        lblVar[5] = moduleValues.getAMULabel(context, multFactor.multFactor).long
        lblVar[15] = moduleValues.getAMULabel(context, multFactor.multFactor).short

        lblVar[0] = context.resources.getString(R.string.srtxtintro1)

        // Helium gets its own intro string instead of the article + name + nucleus phrase built
        // below.
        if (dNBE.first.lowercase() == "helium") {
            var s = context.resources.getString(R.string.srtxtintro5)
            lblVar[0] = firstToUpper(s)
        } else {
            //vowel or consonant case or symbols!
            val lVowels = listOf("a", "e", "i", "o", "u")
            // Only the first character is checked, lowercased, so capitalised names work; an empty
            // name gives "" and takes the consonant article.
            if (lVowels.indexOf(dNBE.first.take(1).lowercase()) != -1 ) {
                //vowel
                lblVar[0] = context.resources.getString(R.string.txtan)
            } else {
                //consonant
                lblVar[0] = context.resources.getString(R.string.txta)
            }
            val s = lblVar[0] + " " + dNBE.first +
                    " " + context.resources.getString(R.string.txtnucleus)

            lblVar[0] = firstToUpper(s)
        }

        // This passes whichAnswer, which can differ from whichAns after the re-roll above, so
        // callers must read the answer type from the result.
        return QuestionFragment.CalcNumbers(whichAnswer, whichPage, 0, fVar, iMultFactor, lblVar)

    }

    fun showCalcNuclearBindingEnergy(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // unknown answer types return the bare template
        var sWorkings = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        val fVar = calcNumbers.varValues
        val iMultFactor = calcNumbers.multFactor
        val lblVar = calcNumbers.varLabels
        val sVar = ArrayList<String>(10).apply {
            for (i in 0 until 10) {
                add("")
            }
        }

        // inputs
        sVar[1] = stringify(fVar[1] * pow(10, iMultFactor[1]), 4)
        sVar[2] = stringify(fVar[2] * pow(10, iMultFactor[2]), 4)
        sVar[3] = stringify(fVar[3] * pow(10, iMultFactor[3]), 4)
        sVar[4] = stringify(fVar[4] * pow(10, iMultFactor[4]), 4)
        sVar[5] = stringify(fVar[5] * pow(10, iMultFactor[5]), 4)

        print(sVar)

        val whichAns = calcNumbers.whichAns


        when (whichAns) {
            1 -> {
                 // The given values are listed scaled with their short labels, while the
                 // substituted formula uses the unscaled sVar figures.
                 sWorkings = context.resources.getString(R.string.txtlblanswertypem) +
                         " " + stringify(fVar[4], 4) + " " + lblVar[14] + "\n" +
                         context.resources.getString(R.string.txtlblanswertypemn) +
                         " " + stringify(fVar[5], 4)  + " " + lblVar[15] + "\n" +
                         context.resources.getString(R.string.txtlblanswertypec) + " " +
                         stringify(fVar[3], 3)  + " " + lblVar[13] + "\n" +
                         context.resources.getString(R.string.srformula_text_nbe1) + "\n" +
                         context.resources.getString(R.string.txtlblanswertypeE) + " (" +
                         sVar[5] + " - " + sVar[4] + ") × (" +
                         stringify(moduleValues.amu, 4) + ") / (" +
                         stringify(moduleValues.celem, 3) + " ) ×  " +
                         "(" + sVar[3] + ")²" + "\n" +
                         context.resources.getString(R.string.txtlblanswertypeE) + " " +
                         stringify(fVar[1], 4)  + " " + lblVar[11] + "\n"
                  }
            2 -> {
                sWorkings = context.resources.getString(R.string.txtlblanswertypeE) +
                        " " + stringify(fVar[1], 4) + " " + lblVar[11] + "\n" +
                        context.resources.getString(R.string.txtlblanswertypec) + " " +
                        stringify(fVar[3], 3)  + " " + lblVar[13] + "\n" +
                        context.resources.getString(R.string.srformula_text_nbe2) + "\n" +
                        context.resources.getString(R.string.txtlblanswertypedm) + " " +
                        sVar[1] + "  /  " + "(" + sVar[3] + ")² × (" +
                        stringify(moduleValues.celem, 3) + ") / (" +
                        stringify(moduleValues.amu, 4) + ")" + "\n" +
                        context.resources.getString(R.string.txtlblanswertypedm) + " " +
                        stringify(fVar[2], 4)  + " " + lblVar[12] + "\n"
                 }
            3 -> {
                 sWorkings = context.resources.getString(R.string.txtlblanswertypeE) +
                         " " + stringify(fVar[1], 4) + " " + lblVar[11] + "\n" +
                         context.resources.getString(R.string.txtlblanswertypem) + " " +
                         stringify(fVar[4], 4)  + " " + lblVar[14] + "\n" +
                         context.resources.getString(R.string.txtlblanswertypemn) + " " +
                         stringify(fVar[5], 4)  + " " + lblVar[15] + "\n" +
                         context.resources.getString(R.string.srformula_text_nbe3) + "\n" +
                         context.resources.getString(R.string.txtlblanswertypec) + " √(" +
                         sVar[1] + "  /  " +
                         "((" + sVar[5] + " - " + sVar[4] + ") × (" +
                         stringify(moduleValues.amu, 4) + ") / (" +
                         stringify(moduleValues.celem, 3) + ")))" + "\n" +
                         context.resources.getString(R.string.txtlblanswertypec) + " " +
                         stringify(fVar[3], 3)  + " " + lblVar[13] + "\n"
                  }
        }

        return sWorkings
    }
}
