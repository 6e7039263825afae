/*
 * Generates random special relativity practice questions for eight topics: nuclear binding energy,
 * the Lorentz factor, length contraction, time dilation, relativistic mass, relativistic momentum,
 * the relativistic Doppler shift and Einstein velocity addition. Each topic has three methods. A
 * getNumbers method draws which quantity is asked (whichAns) and, in most topics, whether speeds
 * are fractions of c or m/s (whichQues), then fills a CalcNumbers with values, powers of ten and
 * unit labels. A getQuestion method calls it and turns the result into a QuestionText, and a
 * showCalc method takes that same CalcNumbers back to build the worked solution. Values sit at
 * slot n, with long labels at n and short labels at n + 10, and the showCalc methods rebuild full
 * numbers as outputValue × 10^multFactor. Constants, rounding and labels all come from the shared
 * moduleValues. The momentum numbers are built from a fresh relativistic mass result, and the
 * Doppler numbers from an optics wave-equation result.
 */
package com.ralvavel.physicsquestions

import android.content.Context
import android.content.res.Resources
import com.ralvavel.physicsquestions.ui.QuestionFragment
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.random.Random

/**
 * The only state held is moduleValues, so each getNumbers call draws new values from a new Random
 * seeded with System.nanoTime(). The CalcNumbers it returns carries everything the matching
 * showCalc method needs later, after the question has been shown.
 */
class ModuleSpecialRelativity {
    private val TAG = "ModuleSpecialRelativity"
    /**
     * Shared ModuleValues instance. The constants cLight, amu, mProton, mNeutron, mElectron and
     * Celem, the isMilliKilo switch, getCVGamma, getElementNBE and every unit label lookup are
     * read from here, and the wrapper methods below only delegate to it.
     */
    val moduleValues = ModuleValues()

    /**
     * Passes its arguments straight through to moduleValues.calcMultFactor. Every generator here
     * calls it with bypass true, and only the binding-energy generator also calls it with bypass
     * false and forceMultFactor 9 or 6. The outputValue and multFactor of the result are stored
     * side by side in CalcNumbers, so outputValue × 10^multFactor can be rebuilt when the working
     * is shown.
     */
    fun calcMultFactor(inputValue: Double,
                       bypass: Boolean = false,
                       roundOutputValue: Boolean = true,
                       forceMultFactor: Int = 0): ModuleValues.CalcMultFactor {
        return moduleValues.calcMultFactor(inputValue, bypass, roundOutputValue, forceMultFactor)
    }

    /**
     * The Int overload is the one used with base 10 in every showCalc method and in the
     * binding-energy thresholds. All three overloads return a Double and only delegate.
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
     * Delegates to moduleValues.roundWithLog. This class always passes 3 or 4 as iLog and rounds
     * each generated value before it is stored, so the question, the answer check and the working
     * all start from the same rounded number.
     */
    fun roundWithLog(dVar: Double, iLog: Int): Double {
        return moduleValues.roundWithLog(dVar, iLog)
    }

    //region Nuclear binding energy
    fun getQuestionNuclearBindingEnergy(context: Context): QuestionFragment.QuestionText {
        // Turns one getNumbersNuclearBindingEnergy result into question text. whichAns 1 asks for
        // the energy E from the element mass (slot 4), the nucleon mass (slot 5) and c (slot 3); 2
        // asks for the mass defect from E (slot 1) and c; 3 asks for c from E and both masses. The
        // answer check is the stored answer slot plus its short label, and the CalcNumbers is
        // attached so showCalcNuclearBindingEnergy can later work through the same numbers.
        val calcNumbers =  getNumbersNuclearBindingEnergy(context)

        val resultQuestion = QuestionFragment.QuestionText()
        // Only writes the generated numbers to standard output; the returned question does not
        // depend on it.
        print(calcNumbers.toString())

        // These start empty and are each overwritten by the branch for whichAns; the generator
        // returns whichAns only in 1..3.
        var sQuestionText = ""
        var sFormulaText: String
        var sAnswerType = ""
        var sAnswerCheck = ""
        var sAnswerUnits = ""

        val whichAns = calcNumbers.whichAns
        val fVar = calcNumbers.varValues
        val varLabel = calcNumbers.varLabels

        when (whichAns) {
            1 -> {
                // Slot 0 is the capitalised sentence opening that names the nucleus, built in
                // getNumbersNuclearBindingEnergy. String.format then fills the %s placeholders of
                // the joined text in argument order, and the trailing " %s %s" after the c label
                // takes the last two arguments.
                sQuestionText = varLabel[0].toString()
                sQuestionText += " " + context.resources.getString(R.string.srbindingenergy1) + "\n" +
                        context.resources.getString(R.string.calculatebindingenergyE) + "\n" + context.resources.getString(R.string.txtlblanswertypec) + " %s %s"
                // Arguments in order: element mass with sf 4 and its long label, nucleon mass with
                // sf 4 and its long label, the long energy label for the asked unit, then c with
                // sf 3 and its short label for the closing c line.
                sQuestionText = String.format(
                    sQuestionText,
                    stringify(fVar[4].toDouble(), 4), varLabel[4], stringify(fVar[5].toDouble(), 4), varLabel[5], varLabel[1], stringify(fVar[3].toDouble(), 3), varLabel[13]
                )
                sAnswerType = context.resources.getString(R.string.txtlblanswertypeE)
                sAnswerUnits = varLabel[11].toString()
                // E uses stringify's default precision here, while c is written with 3; the check
                // string is the value, a space, then the short unit label in slot 11.
                sAnswerCheck = stringify(fVar[1].toDouble()) + " " + sAnswerUnits
            }
            2 -> {
                sQuestionText = varLabel[0].toString()
                // The mass-defect question gives E and asks for Δm. Its format takes E with sf 4,
                // E's long label, Δm's long label, then c with sf 3 and its short label.
                sQuestionText += " " + context.resources.getString(R.string.srbindingenergy2)
                sQuestionText += " " + context.resources.getString(R.string.calculatemassdeficitdm) + "\n" +
                        context.resources.getString(R.string.txtlblanswertypec) + " %s %s"
                sQuestionText = String.format(
                    sQuestionText,
                    stringify(fVar[1].toDouble(), 4), varLabel[1], varLabel[2], stringify(fVar[3].toDouble(), 3), varLabel[13]
                )
                sAnswerType = context.resources.getString(R.string.txtlblanswertypedm)
                sAnswerUnits = varLabel[12].toString()
                // The answer is slot 2 with its short label from getAMULabel, at stringify's
                // default precision.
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
                // For the c question the answer is slot 3 with sf 3 and its short m/s label, the
                // same precision used when c is a given in the other two cases.
                sAnswerCheck = stringify(fVar[3].toDouble(), 3) + " " + sAnswerUnits
            }
        }

        // The formula resource is chosen by name at run time, so whichAns 2 gives
        // srformula_text_nbe2. getIdentifier returns 0 when no string has that name, and
        // getString(0) throws, so each whichAns the generator can return needs a matching
        // resource.
        val idTextName = "srformula_text_nbe$whichAns"
        val idText = context.resources.getIdentifier(idTextName, "string", context.packageName)
        sFormulaText = context.resources.getString(idText)


        resultQuestion.lblFormulaText = sFormulaText
        resultQuestion.lblQuestionText = sQuestionText
        resultQuestion.lblAnswerCheck = sAnswerCheck
        resultQuestion.lblAnswerType = sAnswerType
        resultQuestion.lblAnswerUnits = sAnswerUnits
        // The CalcNumbers travels with the question, so the working shown later uses exactly the
        // same random values and labels.
        resultQuestion.calcNumbers = calcNumbers


        return resultQuestion
    }

    /**
     * Picks an element through getElementNBE, derives its nucleon mass, its mass defect and the
     * energy from c²Δm, and stores each with a power of ten and a long and a short label. Slots: 1
     * energy (getElectronVoltsLabel), 2 mass defect, 4 element mass and 5 nucleon mass
     * (getAMULabel), 3 c (getMetresPerSecondLabel), 0 the sentence opening.
     */
    fun getNumbersNuclearBindingEnergy(context: Context): QuestionFragment.CalcNumbers {
        //which are we answering
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        // Drawn from 1..2 and returned in the whichQues position of CalcNumbers.
        val whichPage = Random(System.nanoTime()).nextInt(2) + 1
        var dT: Double
        // Twelve value slots and, below, twelve factor slots, starting at 0.0 and 0. Only slots 1
        // to 5 are written later, so the others stay zero.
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
        // Twenty-two label slots: long labels at n and short labels at n + 10 for n = 1..5, with
        // slot 0 for the sentence opening.
        val lblVar = ArrayList<String>(22).apply {
            for (i in 0 until 22) {
                add("")
            }
        }


        // The returned type is whichAnswer, while the test below reads the first draw whichAns;
        // only whichAnswer is changed by the redraw.
        var whichAnswer = whichAns
        var multFactor: ModuleValues.CalcMultFactor?

        // which one do we use?
        //1 for E, 2 for Δm, 3 for c
        if (whichAns == 3 && (moduleValues.isMilliKilo() || moduleValues.isMilliKilo())) {
            // Runs only when the first draw was 3, the c question, and isMilliKilo is true. The
            // redraw is again from 1..3, so the c question can still come back with one chance in
            // three.
            whichAnswer =  Random(System.nanoTime()).nextInt(3) + 1
        }

        // dNBE is a triple: first is the element name used for the opening, second is indexed at
        // [0] and [1] for the particle counts below, and third is the element mass that is rounded
        // into mElement.
        val dNBE = moduleValues.getElementNBE(context)
        // rounded element mass
        val mElement = roundWithLog(dNBE.third.toDouble(), 4)
        // Nucleon mass in amu: second[0] proton masses plus (second[1] − second[0]) neutron
        // masses, minus second[0] electron masses, all divided by amu and rounded with 4. For
        // second = [2, 4] that is 2 mProton + 2 mNeutron − 2 mElectron over amu.
        val mNucleus = roundWithLog(
            (dNBE.second[0] * moduleValues.mProton +
                (dNBE.second[1] - dNBE.second[0]) * moduleValues.mNeutron -
                dNBE.second[0] * moduleValues.mElectron) / moduleValues.amu, 4)
        // Mass defect in amu. It is positive when the summed nucleon mass exceeds the element
        // mass, and it is taken from the two already rounded masses, so it carries their rounding.
        val dMass = mNucleus - mElement

        //c^2Δm
        dT = roundWithLog(moduleValues.cLight * dMass * moduleValues.cLight * moduleValues.amu / moduleValues.Celem, 4)

        // The energy dT is cLight · Δm · cLight · amu / Celem, rounded with 4. Δm is multiplied
        // back out by amu, times c², then divided by moduleValues.Celem. This first pass takes the
        // bypass result, which the thresholds below may replace.
        multFactor = calcMultFactor(dT, true)



        // Energy ranges: above 10^13 the bypass factor stays; above 10^9 up to 10^13 the factor is
        // forced to 9; above 10^6 up to 10^9 it is forced to 6; at or below 10^6 the bypass factor
        // stays. For dT = 3.2 × 10^10 the second branch runs and calcMultFactor is asked for
        // factor 9.
        if (dT > pow(10, 13)) {
            // keep the bypassed factor
        }else if (dT > pow(10, 9)){
            multFactor = calcMultFactor(dT, false, forceMultFactor = 9)
        }else if (dT > pow(10, 6)){
            multFactor = calcMultFactor(dT, false, forceMultFactor = 6)
        }

        // Slot 1 holds the energy as outputValue. Its factor is also passed to
        // getElectronVoltsLabel, so the label's prefix and the stored number use the same power of
        // ten.
        fVar[1] = multFactor.outputValue
        iMultFactor[1] = multFactor.multFactor

        lblVar[1] = moduleValues.getElectronVoltsLabel(context, multFactor.multFactor).long
        lblVar[11] = moduleValues.getElectronVoltsLabel(context, multFactor.multFactor).short

        //Δm
        multFactor = calcMultFactor(dMass, true)
        // The mass defect takes the bypass path only and gets both label forms from getAMULabel at
        // its own factor.
        fVar[2] = multFactor.outputValue
        iMultFactor[2] = multFactor.multFactor
        lblVar[2] = moduleValues.getAMULabel(context, multFactor.multFactor).long
        lblVar[12] = moduleValues.getAMULabel(context, multFactor.multFactor).short

        //c
        dT = roundWithLog(moduleValues.cLight, 4)
        multFactor = calcMultFactor(dT, true)
        // c is rounded with 4 before scaling, and the questions later print it with sf 3.
        fVar[3] = multFactor.outputValue
        iMultFactor[3] = multFactor.multFactor
        lblVar[3] = moduleValues.getMetresPerSecondLabel(context, multFactor.multFactor).long
        lblVar[13] = moduleValues.getMetresPerSecondLabel(context, multFactor.multFactor).short

        //element mass
        multFactor = calcMultFactor(mElement, true)
        // The element mass fills slot 4 with labels 4 and 14, and the nucleon mass below fills
        // slot 5 with labels 5 and 15. Both the question texts and the working read these pairs.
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

        // Helium gets its own fixed opening, matched after lowercase() so the case of the name
        // does not matter. Every other name gets an article chosen by its first letter.
        if (dNBE.first.lowercase() == "helium") {
            var s = context.resources.getString(R.string.srtxtintro5)
            lblVar[0] = firstToUpper(s)
        } else {
            //vowel or consonant case or symbols!
            val lVowels = listOf("a", "e", "i", "o", "u")
            // Only the first character is tested against a, e, i, o and u. Any other letter, or an
            // empty name where take(1) gives "", selects txta. A name starting with "o" selects
            // txtan.
            if (lVowels.indexOf(dNBE.first.take(1).lowercase()) != -1 ) {
                //vowel
                lblVar[0] = context.resources.getString(R.string.txtan)
            } else {
                //consonant
                lblVar[0] = context.resources.getString(R.string.txta)
            }
            // Builds "<article> <name> <nucleus word>", and firstToUpper then capitalises its
            // first character so it can open the sentence.
            val s = lblVar[0] + " " + dNBE.first +
                    " " + context.resources.getString(R.string.txtnucleus)

            lblVar[0] = firstToUpper(s)
        }

        // whichAnswer, after any redraw, goes out as whichAns; whichPage goes in the whichQues
        // position, and whichNotAns is 0.
        return QuestionFragment.CalcNumbers(whichAnswer, whichPage, 0, fVar, iMultFactor, lblVar)

    }

    /**
     * Builds the worked solution for a binding-energy question from a
     * getNumbersNuclearBindingEnergy result. The givens show stored values with short labels, then
     * comes the formula resource. The substitution line uses full values rebuilt as outputValue ×
     * 10^multFactor, and the last line repeats the answer with its short label.
     */
    fun showCalcNuclearBindingEnergy(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // unknown answer types return the bare template
        var sWorkings = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        val fVar = calcNumbers.varValues
        val iMultFactor = calcNumbers.multFactor
        val lblVar = calcNumbers.varLabels
        // Ten string slots, of which only 1 to 5 are filled. Each holds the full value:
        // outputValue 1.5 with multFactor 9 becomes 1.5 × 10^9 before stringify with sf 4.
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
            // Energy working: E = (mn − m) × amu / Celem × c², taking the full nucleon mass from
            // sVar[5], the element mass from sVar[4] and c from sVar[3]. The stored energy in slot
            // 1 closes the working.
            1 -> {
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
                         stringify(moduleValues.Celem, 3) + " ) ×  " +
                         "(" + sVar[3] + ")²" + "\n" +
                         context.resources.getString(R.string.txtlblanswertypeE) + " " +
                         stringify(fVar[1], 4)  + " " + lblVar[11] + "\n"
                  }
            // Mass-defect working reverses the relation: Δm = E / c² × Celem / amu, with E and c
            // as full values from sVar[1] and sVar[3].
            2 -> {
                sWorkings = context.resources.getString(R.string.txtlblanswertypeE) +
                        " " + stringify(fVar[1], 4) + " " + lblVar[11] + "\n" +
                        context.resources.getString(R.string.txtlblanswertypec) + " " +
                        stringify(fVar[3], 3)  + " " + lblVar[13] + "\n" +
                        context.resources.getString(R.string.srformula_text_nbe2) + "\n" +
                        context.resources.getString(R.string.txtlblanswertypedm) + " " +
                        sVar[1] + "  /  " + "(" + sVar[3] + ")² × (" +
                        stringify(moduleValues.Celem, 3) + ") / (" +
                        stringify(moduleValues.amu, 4) + ")" + "\n" +
                        context.resources.getString(R.string.txtlblanswertypedm) + " " +
                        stringify(fVar[2], 4)  + " " + lblVar[12] + "\n"
                 }
            // c working: c = √(E / ((mn − m) × amu / Celem)), the same relation solved for c,
            // ending with slot 3 at sf 3.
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
                         stringify(moduleValues.Celem, 3) + ")))" + "\n" +
                         context.resources.getString(R.string.txtlblanswertypec) + " " +
                         stringify(fVar[3], 3)  + " " + lblVar[13] + "\n"
                  }
        }

        return sWorkings
    }

    // Questions dealing with Special Relativity
    // Get the text for a Lorentz Factor topic question
    fun getQuestionLorentzTransformation(context : Context) : QuestionText
    {
        // Builds a Lorentz factor question from getNumbersLorentzTransformation. whichAns 1 asks
        // for γ from v (slot 2), 2 asks for v from γ, and 3 asks for c from γ and v. With
        // whichQues 1 speeds are in units of c. The γ question adds a c line only for whichQues 2,
        // the v question always adds one, and the c question never does.
        val calcNumbers = getNumbersLorentzTransformation(context)

        var questionStr: String
        var answerCheckStr = ""
        var answerType = ""

        var answerCheck2 = ""

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val calcAnswers = calcNumbers.varValues
        val calcLabels = calcNumbers.varLabels

        when (whichAns) {
            // The optional c line is built into the format string with its number already
            // converted to text. The two arguments fill the first placeholders in the joined
            // resource texts with v at sf 3 and v's long label.
            1 -> {
                // find gamma
                questionStr = String.format(
                    calcLabels[0]
                            + " "
                            + context.resources.getString(R.string.srlorentz1)
                            + " "
                            + context.resources.getString(R.string.calculatelorentzfactorgamma)
                            + "\n"
                            + (if (whichQues == 2)
                                context.resources.getString(R.string.txtlblanswertypec)
                                 + " "
                                 + stringify(calcAnswers[3], 3)
                                 + " "
                                 + calcLabels[13]
                            else
                                ""),
                    stringify(calcAnswers[2], 3),
                    calcLabels[2])

                // Slot 11, the short label for γ, is empty, so answerCheckStr is the number
                // followed by a single space.
                answerType = context.resources.getString(R.string.txtlblanswertypegamma)
                answerCheck2 = calcLabels[11]
                answerCheckStr = "${stringify(calcAnswers[1])} $answerCheck2"
            }

            // The first format joins the opening, the lead text and the ask line with plain %s.
            // Arguments are inserted verbatim, so any %s inside those resource strings survives
            // this pass.
            2 -> {
                // find v
                questionStr = String.format("%s %s %s",
                    calcLabels[0],
                    context.resources.getString(R.string.srlorentz2),
                    if (whichQues == 1)
                        context.resources.getString(R.string.calculatevelocityvrelativetoc) + "\n"
                    else
                        context.resources.getString(R.string.calculatevelocityv) + "\n")
                // The second format appends the c value with sf 3 and its short label. This
                // happens for both whichQues values, since the asked v must be compared against a
                // known c.
                questionStr = String.format("%s%s %s",
                    questionStr,
                    context.resources.getString(R.string.txtlblanswertypec),
                    stringify(calcAnswers[3], 3)) + " " + calcLabels[13]
                // The third format fills the placeholders that survived from the resource texts,
                // with γ first and then v's long label.
                questionStr = String.format(questionStr,
                    stringify(calcAnswers[1]),
                    calcLabels[2])
                // v is checked at sf 3 against slot 12's short label. That label comes from
                // getCLabel when whichQues is 1 and from getMetresPerSecondLabel otherwise.
                answerType = context.resources.getString(R.string.txtlblanswertypev)
                answerCheck2 = calcLabels[12]
                answerCheckStr = "${stringify(calcAnswers[2], 3)} $answerCheck2"
            }

            // The c question fills γ, v at sf 3, v's long label and then c's long label, so the
            // unit asked for follows whichQues.
            3 -> {
                // verify c
                val formatStr = calcLabels[0] + " " +
                        context.resources.getString(R.string.srlorentz3) + " " +
                        context.resources.getString(R.string.verifyspeedoflightc)
                questionStr = String.format(
                    formatStr,
                    stringify(calcAnswers[1]),   // gamma
                    stringify(calcAnswers[2], 3),   // v
                    calcLabels[2],
                    calcLabels[3])
                answerType = context.resources.getString(R.string.txtlblanswertypec)
                answerCheck2 = calcLabels[13]
                answerCheckStr = "${stringify(calcAnswers[3], 3)} $answerCheck2"
            }

            else -> {
                // Reached only for whichAns outside 1..3, which getNumbersLorentzTransformation
                // does not return.
                questionStr=""
            }
        }

        val resources = context.resources
        // The formula name follows whichAns, from srformula_text_lorentz1 to
        // srformula_text_lorentz3. getString throws on identifier 0, so a new question type needs
        // its own string resource.
        val resourceId = resources.getIdentifier(
            "srformula_text_lorentz$whichAns",
            "string", context.packageName)
        val formulaToShowStr = resources.getString(resourceId)

        // Built with named arguments, while the other topics set the same fields one at a time on
        // an empty QuestionText.
        return QuestionText(lblFormulaText = formulaToShowStr,
                            lblQuestionText = questionStr,
                            lblAnswerCheck = answerCheckStr,
                            lblAnswerType = answerType,
                            lblAnswerUnits = answerCheck2,
                            calcNumbers = calcNumbers)
    }

    // Calculate all the numbers for the Lorentz Factor
    fun getNumbersLorentzTransformation(context : Context) : CalcNumbers
    {
        // Draws a Lorentz question. calcForWhatSymbol picks the unknown (1 γ, 2 v, 3 c) and
        // calcWhichQues picks the unit system (1 speeds as fractions of c, 2 m/s). Slot 1 is γ
        // with empty labels, 2 is v, 3 is c and 4 is the constant factor, and slot 0 is one of
        // five openings. The v and c labels follow the unit system, so the question and the
        // working show matching units.
        var calcForWhatSymbol = Random(System.nanoTime()).nextInt(3) + 1
        var calcWhichQues = Random(System.nanoTime()).nextInt(2) + 1

        // Create variables for the constants and calculated values.
        // Create a list to hold the labels for these constants and values since some will have SI units.
        val NUM_VAR_VALUES=12
        // Twelve values and factors, and 22 labels (NUM_VAR_VALUES × 2 − 2). Slot 5 is not written
        // here and stays 0.0 with factor 0.
        val calcVarDouble = MutableList(NUM_VAR_VALUES){0.0}
        val calcMultFactor = MutableList(NUM_VAR_VALUES){0}
        val calcVarDoubleLabel = MutableList(NUM_VAR_VALUES*2-2){""}

        // Pick the question type again when milli/kilo prefixes are in use
        if (calcForWhatSymbol == 3)
            // A drawn 3 is redrawn from 1..3 when isMilliKilo is true.
            if (moduleValues.isMilliKilo() || moduleValues.isMilliKilo())
                calcForWhatSymbol = Random(System.nanoTime()).nextInt(3) + 1

        // Speeds relative to c can't be used for the c question
        if (calcWhichQues == 1 && calcForWhatSymbol == 3)
            // This check runs after the isMilliKilo redraw, so with whichQues 1 the result is
            // never 3: a 3 at this point is replaced by 1 or 2.
            calcForWhatSymbol = Random(System.nanoTime()).nextInt(2) + 1

        // Get constants for c constant
        val (multRnd1, multRnd2, multRnd) = moduleValues.getCVGamma()
        // getCVGamma's triple is read here as (multRnd1, multRnd2, multRnd), the same positions
        // the other generators read as c, v/c and γ. For whichQues 1, v stays the fraction and the
        // constant is 1. For whichQues 2, v = c × v/c rounded with 4 and the constant is c; a
        // triple of (3.0 × 10^8, 0.6, 1.25) gives v = 1.8 × 10^8.
        var constantFactor : Double
        var cConstExponent : Double
        if (calcWhichQues == 1) {
            constantFactor = 1.0
            cConstExponent = multRnd2
        } else {
            constantFactor = multRnd1
            cConstExponent = roundWithLog(multRnd1 * multRnd2, 4)
        }

        // LorentzGamma
        var calcMultRes = this.calcMultFactor(multRnd, true)
        // γ is stored through the bypass path with empty long and short labels because it has no
        // unit.
        calcVarDouble[1] = calcMultRes.outputValue
        calcMultFactor[1] = calcMultRes.multFactor
        calcVarDoubleLabel[1] = ""
        calcVarDoubleLabel[11] = ""

        // cConstExponent
        calcMultRes = this.calcMultFactor(cConstExponent, true)
        // Slot 2 is v. Its factor is also passed to getCLabel or getMetresPerSecondLabel, so the
        // label matches the stored value's power of ten.
        calcVarDouble[2] = calcMultRes.outputValue
        calcMultFactor[2] = calcMultRes.multFactor
        // Get labels for c constant and v. Both include the multiplication factor.
        calcVarDoubleLabel[2] = (
                if (calcWhichQues == 1)
                    moduleValues.getCLabel(context, calcMultRes.multFactor)
                else
                    moduleValues.getMetresPerSecondLabel(context, calcMultRes.multFactor)
                ).long
        calcVarDoubleLabel[12] = (
                if (calcWhichQues == 1)
                    moduleValues.getCLabel(context, calcMultRes.multFactor)
                else
                    moduleValues.getMetresPerSecondLabel(context, calcMultRes.multFactor)
                ).short

        // Speed of light constant
        calcMultRes = this.calcMultFactor(if (calcWhichQues == 1) 1.0 else roundWithLog(moduleValues.cLight, 4), true)
        // Slot 3 is c: 1.0 labelled with getCLabel for whichQues 1, or cLight rounded with 4
        // labelled with getMetresPerSecondLabel for whichQues 2.
        calcVarDouble[3] = calcMultRes.outputValue
        calcMultFactor[3] = calcMultRes.multFactor
        // Get labels for c constant and v. Both include the multiplication factor.
        calcVarDoubleLabel[3] = (
                if (calcWhichQues == 1)
                    moduleValues.getCLabel(context, calcMultRes.multFactor)
                else
                    moduleValues.getMetresPerSecondLabel(context, calcMultRes.multFactor)
                ).long
        calcVarDoubleLabel[13] = (
                if (calcWhichQues == 1)
                    moduleValues.getCLabel(context, calcMultRes.multFactor)
                else
                    moduleValues.getMetresPerSecondLabel(context, calcMultRes.multFactor)
                ).short

        // Result
        calcMultRes = this.calcMultFactor(constantFactor, true)
        // Slot 4 holds constantFactor, 1.0 or c, and is labelled with getMetresPerSecondLabel in
        // both unit systems.
        calcVarDouble[4] = calcMultRes.outputValue
        calcMultFactor[4] = calcMultRes.multFactor
        calcVarDoubleLabel[4] = moduleValues.getMetresPerSecondLabel(context, calcMultRes.multFactor).long
        calcVarDoubleLabel[14] = moduleValues.getMetresPerSecondLabel(context, calcMultRes.multFactor).short

        // Introduction to the question
        when  (Random(System.nanoTime()).nextInt(5))
        {
            // nextInt(5) gives 0..4 and each value has a branch, so each of the five openings is
            // reachable and slot 0 is always set.
            0 -> { calcVarDoubleLabel[0] = context.resources.getString(R.string.srtxtintro) }
            1 -> { calcVarDoubleLabel[0] = context.resources.getString(R.string.srtxtintro1) }
            2 -> { calcVarDoubleLabel[0] = context.resources.getString(R.string.srtxtintro2) }
            3 -> { calcVarDoubleLabel[0] = context.resources.getString(R.string.srtxtintro5) }
            4 -> { calcVarDoubleLabel[0] = context.resources.getString(R.string.srtxtintro6) }
        }

        // whichNotAns is 0 for this topic.
        return CalcNumbers(whichAns = calcForWhatSymbol,
            whichQues = calcWhichQues,
            whichNotAns =0,
            varValues = calcVarDouble,
            multFactor = calcMultFactor,
            varLabels = calcVarDoubleLabel)
    }

    // Return the worked out calculation
    fun showCalcLorentzTransformation(context: Context,
                                      calcNumbers: CalcNumbers): String
    {
        // Rebuilds full values for slots 1 to 5 as outputValue × 10^multFactor with sf 4. It then
        // writes the givens, the formula resource, the substitution and the answer, using γ = 1 /
        // √(1 − v²/c²), v = c × √(1 − 1/γ²) or c = v / √(1 − 1/γ²). For v 0.6 and c 1 this gives 1
        // / √(1 − 0.36) = 1.25.
        val calcVarDouble = calcNumbers.varValues
        val calcMultFactor = calcNumbers.multFactor
        val calcVarDoubleLabel = calcNumbers.varLabels

        // Make a list of strings, 1 for each value, add the values that we know.
        val NUM_VAR_VALUES = 10
        // strValue[0] and the entries after 5 stay empty. For whichQues 1, strValue[3] is c
        // written as 1.
        val strValue = MutableList(NUM_VAR_VALUES){""}
        strValue[1] = stringify((calcVarDouble[1] *  (pow(10, calcMultFactor[1]))), sf = 4)
        strValue[2] = stringify((calcVarDouble[2] *  (pow(10, calcMultFactor[2]))), sf = 4)
        strValue[3] = stringify((calcVarDouble[3] *  (pow(10, calcMultFactor[3]))), sf = 4)
        strValue[4] = stringify((calcVarDouble[4] *  (pow(10, calcMultFactor[4]))), sf = 4)
        strValue[5] = stringify((calcVarDouble[5] *  (pow(10, calcMultFactor[5]))), sf = 4)
        print(strValue)

        // Work out the calculation.
        val formatStr: String
        when (calcNumbers.whichAns)
        {
            1 -> {
                // Work out gamma
                formatStr = String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(calcVarDouble[2], 3),
                    calcVarDoubleLabel[12],

                    context.resources.getString(R.string.txtlblanswertypec),
                    stringify(calcVarDouble[3], 3),
                    calcVarDoubleLabel[13],

                    context.resources.getString(R.string.srformula_text_lorentz1),

                    context.resources.getString(R.string.txtlblanswertypegamma),
                    "1 / \u221a(",

                    "1 - (" + strValue[2] + ")\u00B2 / ",
                    "(" + strValue[3] + ")\u00B2 )",

                    context.resources.getString(R.string.txtlblanswertypegamma),
                    stringify(calcVarDouble[1]),
                    calcVarDoubleLabel[11])
            }

            // Rows: γ given, c given, the formula, v = c × √(1 − 1 / γ²), then v at sf 3 with its
            // short label. For γ 1.25 the root is √(1 − 0.64) = 0.6.
            2 -> {
                // Work out v
                formatStr = String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypegamma),
                    stringify(calcVarDouble[1]),
                    calcVarDoubleLabel[11],

                    context.resources.getString(R.string.txtlblanswertypec),
                    stringify(calcVarDouble[3], 3),
                    calcVarDoubleLabel[13],

                    context.resources.getString(R.string.srformula_text_lorentz2),

                    context.resources.getString(R.string.txtlblanswertypev),
                    strValue[3] + " \u00D7 \u221a(",
                    "1 - 1 / ",
                             "(" + strValue[1] + ")\u00B2 )",

                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(calcVarDouble[2], 3),
                    calcVarDoubleLabel[12])
            }

            // Same layout with γ and v as givens; the result line is slot 3 at sf 3 with c's short
            // label.
            3 -> {
                // Work out c
                formatStr = String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypegamma),
                    stringify(calcVarDouble[1]),
                    calcVarDoubleLabel[11],

                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(calcVarDouble[2], 3),
                    calcVarDoubleLabel[12],

                    context.resources.getString(R.string.srformula_text_lorentz3),

                    context.resources.getString(R.string.txtlblanswertypec),
                    strValue[2] + " / \u221A(",
                    "1 - 1 / ",
                    "(" + strValue[1] + ")\u00B2 )",

                    context.resources.getString(R.string.txtlblanswertypec),
                    stringify(calcVarDouble[3], 3),
                    calcVarDoubleLabel[13])
            }

            else -> {
                // Returned unformatted when whichAns is not 1, 2 or 3.
                formatStr = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
            }
        }

        return formatStr
    }

    // Length contraction questions: the question text, its calculation numbers, and the text that
    // shows the calculation.
    // This creates special relativity length contraction question text:
    // which possible calculation to use
    // variables used in formula
    // the question text
    // the answer(s)
    fun getQuestionLengthContraction(context: Context): QuestionFragment.QuestionText {
        // Builds a length contraction question from getNumbersLengthContraction. Case 1 asks for
        // the observed length l (slot 1) from l0 (slot 2) and v (slot 3); 2 asks for l0 from v and
        // l; 3 asks for v from both lengths; 4 asks for γ (slot 4) from both lengths. A c line
        // from slot 5 is added for whichQues 2 in cases 1 to 3.
        val calcNumbers = getNumbersLengthContraction(context)
        val theQuestion = QuestionFragment.QuestionText()

        // just check the values generated
        print(calcNumbers.toString())

        // for this sub-scenario, which scenario to use, what variables used in question and answer(s) and what units for the variables
        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        val introString = varLabels[0]
        var quesString = ""
        var answerType = ""
        var answerUnits = ""
        var answerCheck = ""
        when(whichAns) {
            1 -> {  // l = l_0 / gamma
                quesString = introString + " " + context.resources.getString(R.string.srlengthcont1) +
                        " " + context.resources.getString(R.string.calculatelengthlasseenbyobserver) + "\n"
                var addText = ""
                // The c line is appended to the format string before formatting, so its number is
                // already text and the arguments fill only the placeholders inside the opening and
                // lead strings.
                if(whichQues == 2) {
                    addText = context.resources.getString(R.string.txtlblanswertypec) + " " +
                            varValues[5].stringify(3) + " " + varLabels[15]
                }
                // Arguments: l0 at default precision and its long label, v at sf 3 and its long
                // label, then slot 1's long label for the asked length.
                quesString = String.format(quesString + addText, varValues[2].stringify(), varLabels[2],
                    varValues[3].stringify(3), varLabels[3], varLabels[1])
                answerType = context.resources.getString(R.string.txtlblanswertypel)
                answerUnits = varLabels[11]
                answerCheck = varValues[1].stringify() + " " + answerUnits
            }
            2 -> {  // l_0 = l x gamma
                quesString = introString + " " + context.resources.getString(R.string.srlengthcont2) +
                        " " + context.resources.getString(R.string.calculatelengthl0ofthing) + "\n"
                var addText = ""
                if(whichQues == 2) {
                    addText = context.resources.getString(R.string.txtlblanswertypec) + " " +
                            varValues[5].stringify(3) + " " + varLabels[15]
                }
                // Slot 20 holds a second phrase chosen together with slot 0. firstToLower lets it
                // sit mid-sentence, and l0's long label comes last as the unknown.
                quesString = String.format(quesString + addText, varValues[3].stringify(3), varLabels[3],
                    varValues[1].stringify(), varLabels[1], varLabels[20].firstToLower(), varLabels[2])
                answerType = context.resources.getString(R.string.txtlblanswertypel0)
                answerUnits = varLabels[12]
                answerCheck = varValues[2].stringify() + " " + answerUnits
            }
            3 -> {  // v = c . sqrt(1 - (l / l_0)^2)
                quesString = introString + " " + context.resources.getString(R.string.srlengthcont3) +
                        " "
                if(whichQues == 1) {  // velocity relative to c
                    quesString += context.resources.getString(R.string.calculatevelocityvofthingrelativetoc) + "\n"
                } else {  // velocity in non relativistic units
                    quesString += context.resources.getString(R.string.calculatevelocityvofthing) + "\n" +
                            context.resources.getString(R.string.txtlblanswertypec) + " " +
                            varValues[5].stringify(3) + " " + varLabels[5]
                }
                // v is the unknown here, so slot 3 supplies only its long label, last in the list,
                // after the two lengths and the slot 20 phrase.
                quesString = String.format(quesString, varValues[2].stringify(), varLabels[2],
                    varValues[1].stringify(), varLabels[1], varLabels[20].firstToLower(), varLabels[3])
                answerType = context.resources.getString(R.string.txtlblanswertypev)
                answerUnits = varLabels[13]
                answerCheck = varValues[3].stringify(3) + " " + answerUnits
            }
            4 -> {  // gamma = l_0 / l
                quesString = introString + " " + context.resources.getString(R.string.srlengthcont3) +
                        " " + context.resources.getString(R.string.calculatelorentzfactorgamma) + "\n"
                // The γ question shares the srlengthcont3 lead with case 3 but passes only l0, l
                // and their labels. It adds no c line because γ has no speed unit.
                quesString = String.format(quesString, varValues[2].stringify(), varLabels[2],
                    varValues[1].stringify(), varLabels[1])
                answerType = context.resources.getString(R.string.txtlblanswertypegamma)
                answerUnits = varLabels[14]
                // Slot 14 is empty, so the γ answer check ends in a trailing space after the
                // number at sf 3.
                answerCheck = varValues[4].stringify(3) + " " + answerUnits
            }
        }

        // The formula text comes from srformula_text_lencon1 to 4, looked up by name as in the
        // other topics.
        val imageName = "srformula_text_lencon$whichAns"
        val resID = context.resources.getIdentifier(imageName, "string", context.packageName)
        val formulaText = context.resources.getString(resID)

        theQuestion.lblFormulaText = formulaText
        theQuestion.lblQuestionText = quesString
        theQuestion.lblAnswerCheck = answerCheck
        theQuestion.lblAnswerType = answerType
        theQuestion.lblAnswerUnits = answerUnits

        theQuestion.calcNumbers = calcNumbers
        return theQuestion
    }

    // get the question variables and the answer (use calcMultFactor to get multiplication factor for big and small numbers)
    fun getNumbersLengthContraction(context: Context): QuestionFragment.CalcNumbers {

        // Generates numbers for a length contraction question. l0 is a whole number of metres, l =
        // l0 / γ rounded with 3, v comes from getCVGamma as v/c or v/c × c, and γ and c fill slots
        // 4 and 5. Slots: 1 l, 2 l0, 3 v, 4 γ with empty labels, 5 c, and 0 and 20 a matched pair
        // of opening phrases.
        var whichAns = Random(System.nanoTime()).nextInt(4) + 1   // number between 1 and 4
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1  // number between 1 and 2  1 - speeds relative to c, 2 - speeds in m/s
        // some variables to return values
        val varValues = ArrayList<Double>(12).apply { repeat(12) {add(0.0)} }  // create 12 empty values
        val multFactor = ArrayList<Int>(12).apply { repeat(12) {add(0)} }  // create 12 empty values
        val varLabels = ArrayList<String>(22).apply { repeat(22) {add("")} }  // create 22 empty values

        // special values
        var prefix: String
        var c: Double
        var vc: Double
        var gamma: Double

        // with milli / kilo units, pick the answer type again when the Lorentz factor was picked
        if(whichAns == 4) {
            if(moduleValues.isMilliKilo() || moduleValues.isMilliKilo())
                whichAns = Random(System.nanoTime()).nextInt(4) + 1   // number between 1 and 4
        }

        // create specific scenario variables first then generate question numbers using these variables
        // the special variables will be answers sometimes and questions sometimes

        // as speed will be < c the fraction v/c will be less than 1
        val cvgamma = moduleValues.getCVGamma()
        // The triple is read as (c, v/c, γ). Both lengths and the speed come from this one triple,
        // so the givens of every case agree with each other.
        vc = cvgamma.second
        gamma = cvgamma.third
        c = cvgamma.first

        // nextInt(4900) gives 0..4899, and adding 100 gives 100..4999. This is l0; with γ 1.25 a
        // draw of 2500 makes l = 2000 in slot 1.
        val lengthContr = (Random(System.nanoTime()).nextInt(4900) + 100).toDouble()
        // create an initial length of 100m to 4999m
        val lengthO = roundWithLog(lengthContr / gamma, 3)
        val lengthOcalc = calcMultFactor(lengthO, true)

        // Slot 1 is the contracted length, labelled with getMetresLabel at its own factor.
        varValues[1] = lengthOcalc.outputValue
        multFactor[1] = lengthOcalc.multFactor
        varLabels[1] = moduleValues.getMetresLabel(context, lengthOcalc.multFactor).long
        varLabels[11] = moduleValues.getMetresLabel(context, lengthOcalc.multFactor).short

        val lengthContrcalc = calcMultFactor(lengthContr, true)

        // Slot 2 is the whole-number l0, which goes through calcMultFactor unrounded.
        varValues[2] = lengthContrcalc.outputValue
        multFactor[2] = lengthContrcalc.multFactor
        varLabels[2] = moduleValues.getMetresLabel(context, lengthContrcalc.multFactor).long
        varLabels[12] = moduleValues.getMetresLabel(context, lengthContrcalc.multFactor).short

        // the speed v, relative to c or in m/s
        val vLight = if (whichQues == 1) vc else roundWithLog(vc * c, 3)
        // For whichQues 2, v = v/c × c rounded with 3 and labelled in m/s. For whichQues 1 the
        // fraction itself is stored and labelled with getCLabel.
        val vcalc = calcMultFactor(vLight, true)

        varValues[3] = vcalc.outputValue
        multFactor[3] = vcalc.multFactor
        varLabels[3] = if (whichQues == 1) moduleValues.getCLabel(context, vcalc.multFactor).long
                       else moduleValues.getMetresPerSecondLabel(context, vcalc.multFactor).long
        varLabels[13] = if (whichQues == 1) moduleValues.getCLabel(context, vcalc.multFactor).short
                        else moduleValues.getMetresPerSecondLabel(context, vcalc.multFactor).short

        // the Lorentz factor gamma
        val gammacalc = calcMultFactor(gamma, true)

        // γ is stored unitless with empty labels. The γ question compares against slot 4 at sf 3.
        varValues[4] = gammacalc.outputValue
        multFactor[4] = gammacalc.multFactor
        varLabels[4] = ""
        varLabels[14] = ""

        // the speed of light, 1 c or in m/s
        val clightcalc = calcMultFactor(if(whichQues == 1) 1.0 else roundWithLog(moduleValues.cLight, 3), true)

        // Slot 5 is c, either 1.0 or cLight rounded with 3, with labels in the same unit system as
        // v.
        varValues[5] = clightcalc.outputValue
        multFactor[5] = clightcalc.multFactor
        varLabels[5] = if(whichQues == 1) moduleValues.getCLabel(context, clightcalc.multFactor).long
                       else moduleValues.getMetresPerSecondLabel(context, clightcalc.multFactor).long
        varLabels[15] = if(whichQues == 1) moduleValues.getCLabel(context, clightcalc.multFactor).short
                        else moduleValues.getMetresPerSecondLabel(context, clightcalc.multFactor).short

        // intro text for the scenario
        when (Random(System.nanoTime()).nextInt(3)) {
            // nextInt(3) gives 0..2, and 0 falls to the else branch. Each pair of openings (7/17,
            // 8/18, 9/19) is reachable, and slots 0 and 20 always come from the same pair.
            1 -> {
                prefix = context.resources.getString(R.string.srtxtintro8)
                varLabels[0] = prefix  // the prefix
                prefix = context.resources.getString(R.string.srtxtintro18)
                varLabels[20] = prefix  // the prefix
            }
            2 -> {
                prefix = context.resources.getString(R.string.srtxtintro9)
                varLabels[0] = prefix  // the prefix
                prefix = context.resources.getString(R.string.srtxtintro19)
                varLabels[20] = prefix  // the prefix
            }
            else -> {
                prefix = context.resources.getString(R.string.srtxtintro7)
                varLabels[0] = prefix  // the prefix
                prefix = context.resources.getString(R.string.srtxtintro17)
                varLabels[20] = prefix  // the prefix
            }
        }

        // whichNotAns is 0 for this topic.
        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)
    }

    // shows the calculation that gave the result
    fun showCalcLengthContraction(context: Context, calcNumbers: QuestionFragment.CalcNumbers) : String {
        // Builds the working for a length contraction question. The givens show stored values with
        // short labels, processedVar holds full values at sf 4 for the substitution, and the last
        // line repeats the stored answer. Cases 1 to 3 have three given rows; case 4 uses a
        // template with two. For any other whichAns this starting template is returned
        // unformatted.
        var calculateText = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // the variables written out in full, without prefixes
        val processedVar = ArrayList<String>(10).apply { repeat(10) { add("") } }  // create 10 empty values

        // Each entry is the full value; outputValue 2.5 with factor 3 becomes 2500 before
        // stringify with sf 4.
        processedVar[1] = (varValues[1] * pow(10, multFactor[1])).stringify(4)
        processedVar[2] = (varValues[2] * pow(10, multFactor[2])).stringify(4)
        processedVar[3] = (varValues[3] * pow(10, multFactor[3])).stringify(4)
        processedVar[4] = (varValues[4] * pow(10, multFactor[4])).stringify(4)
        processedVar[5] = (varValues[5] * pow(10, multFactor[5])).stringify(4)

        print(processedVar)  // check values displayed here

        when(calcNumbers.whichAns) {
            // Worked numbers: l0 2500, v 0.6 and c 1 give 2500 × √(1 − 0.36) = 2500 × 0.8 = 2000.
            1 -> // li from v and l0
                // li = l0 x sqrt(1 - (v / c)^2)
                calculateText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypel0),
                    varValues[2].stringify(), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    varValues[3].stringify(3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypec),
                    varValues[5].stringify(3), varLabels[15],
                    context.resources.getString(R.string.srformula_text_lencon1),
                    context.resources.getString(R.string.txtlblanswertypel),
                    processedVar[2] + " \u00D7 \u221A(", "1 - (" + processedVar[3] + ")\u00B2 / (",
                    processedVar[5] + ")\u00B2 )",
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[1].stringify(), varLabels[11])
            // Worked numbers: l 2000, v 0.6 and c 1 give 2000 / 0.8 = 2500.
            2 -> // l0 from v and l
                // l0 = li / sqrt(1 - (v / c)^2)
                calculateText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[1].stringify(), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypev),
                    varValues[3].stringify(3), varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypec),
                    varValues[5].stringify(3), varLabels[15],
                    context.resources.getString(R.string.srformula_text_lencon2),
                    context.resources.getString(R.string.txtlblanswertypel0),
                    processedVar[1] + " / \u221A(", "1 - (" + processedVar[3] + ")\u00B2 / (",
                    processedVar[5] + ")\u00B2 )",
                    context.resources.getString(R.string.txtlblanswertypel0),
                    varValues[2].stringify(), varLabels[12])
            // Worked numbers: l 2000 and l0 2500 give c × √(1 − 0.64) = 0.6 c. Here
            // processedVar[5] is the leading c, outside the root.
            3 -> // finding v from l0 and l
                // v = c x sqrt(1 - (l / l0)^2)
                calculateText = String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[1].stringify(), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypel0),
                    varValues[2].stringify(), varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypec),
                    varValues[5].stringify(3), varLabels[15],
                    context.resources.getString(R.string.srformula_text_lencon3),
                    context.resources.getString(R.string.txtlblanswertypev),
                    processedVar[5] + " \u00D7 \u221A(", "1 - (" + processedVar[1] + ")\u00B2 / (",
                    processedVar[2] + ")\u00B2 )",
                    context.resources.getString(R.string.txtlblanswertypev),
                    varValues[3].stringify(3), varLabels[13])
            // Worked numbers: 2500 / 2000 = 1.25. The template has no c row because both givens
            // are lengths.
            4 -> // show the lorentz gamma factor from l0 and l
                // gamma = l0 / li
                calculateText = String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypel),
                    varValues[1].stringify(), varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypel0),
                    varValues[2].stringify(), varLabels[12],
                    context.resources.getString(R.string.srformula_text_lencon4),
                    context.resources.getString(R.string.txtlblanswertypegamma),
                    processedVar[2], " / ", processedVar[1],
                    context.resources.getString(R.string.txtlblanswertypegamma),
                    varValues[4].stringify(), varLabels[14])
        }

        // Holds either the formatted working or, for a whichAns outside 1..4, the template from
        // the start.
        return calculateText
    }

    // Time Dilation
    // Function to get the question for time dilation
    fun getQuestionTimeDilation(context: Context): QuestionText {
        // Builds a time dilation question from getNumbersTimeDilation. Case 1 asks for the
        // observed time t (slot 1) from t0 (slot 2) and v (slot 3); 2 asks for t0 from v and t; 3
        // asks for v from both times; 4 asks for γ (slot 4) from both times. A c line is added for
        // whichQues 2 in cases 1 and 2 and in the m/s branch of case 3.
        val calcNumbers = getNumbersTimeDilation(context)
        val questionText = QuestionText()

        // Generate the text
        print(calcNumbers.toString())
        val whichAnswer = calcNumbers.whichAns
        val whichQuestion = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        // Slot 0 is the opening chosen in getNumbersTimeDilation; slot 20 holds its paired phrase.
        val lastVarLabel = varLabels[0]
        var questionTemplate = ""
        var questionText1 = ""
        var answerType = ""
        var answerUnits = ""
        val answerCheck: String
        when (whichAnswer) {
            1 -> {
                // The if/else is the last term in the parenthesised sum, so the c line or an empty
                // string is appended after the newline.
                questionTemplate = (lastVarLabel + " " +
                        context.resources.getString(R.string.srtimedil1) + " " +
                        context.resources.getString(R.string.calculateapparenttimetasseenbyobserver) +
                        "\n" +
                        if (whichQuestion == 2)
                            context.resources.getString(R.string.txtlblanswertypec) +
                                    " " + stringify(varValues[5], 3) +
                                    " " + varLabels[15]
                        else
                            "")
                // Arguments: t0 and v at sf 3 with their long labels, then slot 1's long label for
                // the asked time.
                questionText1 = String.format(
                    questionTemplate,
                    stringify(varValues[2], 3), varLabels[2],
                    stringify(varValues[3], 3), varLabels[3],
                    varLabels[1]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypet)
                answerUnits = varLabels[11]
                answerCheck = stringify(varValues[1], 3) + " " + answerUnits
            }
            2 -> {
                questionTemplate = (lastVarLabel + " " +
                        context.resources.getString(R.string.srtimedil2) + " " +
                        context.resources.getString(R.string.calculatetimet0experienced) +
                        "\n" +
                        if (whichQuestion == 2)
                            context.resources.getString(R.string.txtlblanswertypec) +
                                    " " + stringify(varValues[5], 3) +
                                    " " + varLabels[15]
                        else
                            "")
                // The slot 20 phrase, lowercased at its first letter, sits between the given time
                // and t0's long label, which comes last as the unknown.
                questionText1 = String.format(
                    questionTemplate,
                    stringify(varValues[3], 3), varLabels[3],
                    stringify(varValues[1], 3), varLabels[1],
                    varLabels[20].firstToLower(), varLabels[2]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypet0)
                answerUnits = varLabels[12]
                answerCheck = stringify(varValues[2], 3) + " " + answerUnits
            }
            3 -> {
                // Here the if/else is also last, so the else branch carries its own newline and c
                // line. whichQuestion 1 adds only the relative-to-c ask text and a newline.
                questionTemplate = (lastVarLabel + " " +
                        context.resources.getString(R.string.srtimedil3) + " " +
                        if (whichQuestion == 1)
                            context.resources.getString(R.string.calculatevelocityvofthingrelativetoc) +
                                    "\n"
                        else
                            context.resources.getString(R.string.calculatevelocityvofthing) +
                                    "\n" +
                                    context.resources.getString(R.string.txtlblanswertypec) +
                                    " " + stringify(varValues[5], 3) +
                                    " " + varLabels[15])
                // Seven arguments: t0, its label, the slot 20 phrase, t, its label, the phrase
                // again, then v's long label for the unknown.
                questionText1 = String.format(
                    questionTemplate,
                    stringify(varValues[2], 3), varLabels[2],
                    varLabels[20].firstToLower(),
                    stringify(varValues[1], 3), varLabels[1],
                    varLabels[20].firstToLower(), varLabels[3]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypev)
                answerUnits = varLabels[13]
                answerCheck = stringify(varValues[3], 3) + " " + answerUnits
            }
            4 -> {
                // The γ question reuses the srtimedil3 lead with only the two times and one
                // phrase, and it adds no c line.
                questionTemplate = (lastVarLabel + " " +
                        context.resources.getString(R.string.srtimedil3) + " " +
                        context.resources.getString(R.string.calculatelorentzfactorgamma) + "\n")
                questionText1 = String.format(
                    questionTemplate,
                    stringify(varValues[2], 3), varLabels[2],
                    varLabels[20].firstToLower(),
                    stringify(varValues[1], 3), varLabels[1]
                )
                answerType = context.resources.getString(R.string.txtlblanswertypegamma)
                answerUnits = varLabels[14]
                answerCheck = stringify(varValues[4], 3) + " " + answerUnits
            }
            else -> {
                // Reached only for whichAnswer outside 1..4, which the generator does not return;
                // questionText1 then keeps its empty starting value.
                answerType = ""
                answerUnits = ""
                answerCheck = ""
            }
        }

        // Get the formula text
        val lblFormulaText = context.resources.getString(
            context.resources.getIdentifier(
                "srformula_text_timdil$whichAnswer", "string",
                context.packageName
            )
        )
        // The formula string was looked up as srformula_text_timdil plus whichAnswer, from 1 to 4.
        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = questionText1
        questionText.lblAnswerCheck = answerCheck
        questionText.lblAnswerType = answerType
        questionText.lblAnswerUnits = answerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    // Function to get numbers for time dilation
    fun getNumbersTimeDilation(context: Context): CalcNumbers {
        // Which answer do we want - time t', time t_0 experienced, velocity or Lorentz factor?
        // 1 = time t'
        // 2 = time t_0
        // 3 = velocity
        // 4 = Lorentz factor
        var whichAnswer = Random(System.nanoTime()).nextInt(4) + 1
        // Which question do we want - velocities as a fraction of c (1) or in metres per second (2)
        val whichQuestion = Random(System.nanoTime()).nextInt(2) + 1

        // Set up the variable values
        val varValues = MutableList(12) { 0.0 }
        // Generates time dilation numbers. A proper time t0 is drawn across seven powers of ten, t
        // = t0 × γ, v comes from getCVGamma as v/c or m/s, γ is unitless and c is 1 or cLight.
        // Slots: 1 t, 2 t0, 3 v, 4 γ, 5 c, each with a long label at n and a short label at n +
        // 10, plus a paired opening in slots 0 and 20.
        val multFactor = MutableList(12) { 0 }

        // Set up the variable labels
        val varLabels = MutableList(22) { "" }

        // Pick the answer again for the Lorentz factor when milli/kilo prefixes are in use
        if (whichAnswer == 4 && (moduleValues.isMilliKilo() || moduleValues.isMilliKilo())) {
            // The redraw is from 1..4 again, so γ can still be the asked quantity.
            whichAnswer = Random(System.nanoTime()).nextInt(4) + 1
        }

        // Get c, beta and the Lorentz factor
        val (tC, tBeta, tLorentzGamma) = moduleValues.getCVGamma()
        // Set up a multiplication factor for this
        val itemp = Random(System.nanoTime()).nextInt(7)
        // itemp is 0..6, so temp = nextDouble(10.0) × 10^itemp lies in [0, 10^7). For example, 4.2
        // with itemp 3 gives 4200 before rounding with 3.
        var temp = Random(System.nanoTime()).nextDouble(10.0) * pow(10, itemp)
        temp = roundWithLog(temp, 3)
        // Time t seen by the observer
        val resultBetaC = calcMultFactor(roundWithLog(temp * tLorentzGamma, 3), true)
        // Slot 1 is t = t0 × γ rounded with 3; t0 4200 and γ 1.5 give 6300. getSecondsLabel
        // receives the same factor as the stored value.
        varValues[1] = resultBetaC.outputValue
        multFactor[1] = resultBetaC.multFactor
        varLabels[1] = moduleValues.getSecondsLabel(context, resultBetaC.multFactor).long
        varLabels[11] = moduleValues.getSecondsLabel(context, resultBetaC.multFactor).short
        // Convert the time to get t_0
        val resultInputT0 = calcMultFactor(temp, true)
        // Slot 2 is the rounded t0 that t was derived from, so t / t0 gives γ back up to rounding.
        varValues[2] = resultInputT0.outputValue
        multFactor[2] = resultInputT0.multFactor
        varLabels[2] = moduleValues.getSecondsLabel(context, resultInputT0.multFactor).long
        varLabels[12] = moduleValues.getSecondsLabel(context, resultInputT0.multFactor).short
        // Print the correct velocity
        val resultVelocity = calcMultFactor(
            if (whichQuestion == 1)
                tBeta
            else
                roundWithLog(tBeta * tC, 3),
            true
        )
        // Slot 3 is v/c for whichQuestion 1, or v/c × c rounded with 3 for 2. The label branch
        // below repeats the same test so number and unit agree.
        varValues[3] = resultVelocity.outputValue
        multFactor[3] = resultVelocity.multFactor
        // Get the velocity label
        varLabels[3] = if (whichQuestion == 1)
            moduleValues.getCLabel(context, resultVelocity.multFactor).long
        else
            moduleValues.getMetresPerSecondLabel(context, resultVelocity.multFactor)
                .long
        varLabels[13] = if (whichQuestion == 1)
            moduleValues.getCLabel(context, resultVelocity.multFactor).short
        else
            moduleValues.getMetresPerSecondLabel(context, resultVelocity.multFactor)
                .short
        // Convert the Lorentz factor
        val resultLorentzFactor = calcMultFactor(tLorentzGamma, true)
        // γ has no unit, so both labels are empty and the γ answer check ends in a space.
        varValues[4] = resultLorentzFactor.outputValue
        multFactor[4] = resultLorentzFactor.multFactor
        varLabels[4] = ""
        varLabels[14] = ""
        // Print the speed of light
        val resultClight = calcMultFactor(
            if (whichQuestion == 1) 1.0 else roundWithLog(moduleValues.cLight, 3),
            true
        )
        // Slot 5 is c: 1.0 in units of c, or cLight rounded with 3 in m/s.
        varValues[5] = resultClight.outputValue
        multFactor[5] = resultClight.multFactor
        // Get the label
        varLabels[5] = if (whichQuestion == 1)
            moduleValues.getCLabel(context, resultClight.multFactor).long
        else
            moduleValues.getMetresPerSecondLabel(context, resultClight.multFactor).long
        varLabels[15] = if (whichQuestion == 1)
            moduleValues.getCLabel(context, resultClight.multFactor).short
        else
            moduleValues.getMetresPerSecondLabel(context, resultClight.multFactor).short

        // nextInt(3) gives 0..2 and each value has a branch, so slots 0 and 20 are always set
        // together from one pair.
        when (Random(System.nanoTime()).nextInt(3)) {
            0 -> {
                varLabels[0] = context.resources.getString(R.string.srtxtintro7)
                varLabels[20] = context.resources.getString(R.string.srtxtintro17)
            }
            1 -> {
                varLabels[0] = context.resources.getString(R.string.srtxtintro8)
                varLabels[20] = context.resources.getString(R.string.srtxtintro18)
            }
            2 -> {
                varLabels[0] = context.resources.getString(R.string.srtxtintro9)
                varLabels[20] = context.resources.getString(R.string.srtxtintro19)
            }
        }

        return CalcNumbers(
            whichAnswer,
            whichQuestion,
            0,
            varValues,
            multFactor,
            varLabels
        )
    }

    // Show calculations for time dilation question
    fun showCalcTimeDilation(context: Context, calcNumbers: CalcNumbers): String {
        // Builds the time dilation working: t = t0 / √(1 − v²/c²), t0 = t × √(1 − v²/c²), v = c ×
        // √(1 − t0²/t²), γ = t / t0. The givens show stored values at sf 3 with short labels, and
        // the substitution uses full values at sf 4. For t0 4200 and v 0.6 c: t = 4200 / 0.8 =
        // 5250.
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Print all the values with correct multiplication factors etc
        val printValues = MutableList(10) { "" }
        // Full values: outputValue 5.25 with factor 3 becomes 5250 before stringify with sf 4.
        printValues[1] = stringify(varValues[1] * pow(10, multFactor[1]), 4)
        printValues[2] = stringify(varValues[2] * pow(10, multFactor[2]), 4)
        printValues[3] = stringify(varValues[3] * pow(10, multFactor[3]), 4)
        printValues[4] = stringify(varValues[4] * pow(10, multFactor[4]), 4)
        printValues[5] = stringify(varValues[5] * pow(10, multFactor[5]), 4)
        // Only writes the list to standard output. The when below replaces answerText for whichAns
        // 1 to 4 and otherwise leaves the bare template.
        print(printValues)

        // Write the text
        var answerText = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        // Which answer do we want - time t', time t experienced, velocity or Lorentz factor?
        when (calcNumbers.whichAns) {
            // 1 = time t'
            1 -> answerText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypet0),
                stringify(varValues[2], 3), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3], 3), varLabels[13],
                context.resources.getString(R.string.txtlblanswertypec),
                stringify(varValues[5], 3), varLabels[15],
                context.resources.getString(R.string.srformula_text_timdil1),
                context.resources.getString(R.string.txtlblanswertypet),
                printValues[2] + " / \u221A(",
                "1 - (" + printValues[3] + ")\u00B2 / (",
                printValues[5] + ")\u00B2 )",
                context.resources.getString(R.string.txtlblanswertypet),
                stringify(varValues[1], 3), varLabels[11]
            )
            // 2 = time t_0 experienced
            2 -> answerText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypet),
                stringify(varValues[1], 3), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3], 3), varLabels[13],
                context.resources.getString(R.string.txtlblanswertypec),
                stringify(varValues[5], 3), varLabels[15],
                context.resources.getString(R.string.srformula_text_timdil2),
                context.resources.getString(R.string.txtlblanswertypet0),
                printValues[1] + " \u00d7 √(",
                "1 - (" + printValues[3] + ")\u00b2 / (",
                printValues[5] + ")\u00b2 )",
                context.resources.getString(R.string.txtlblanswertypet0),
                stringify(varValues[2], 3), varLabels[12]
            )
            // 3 = velocity
            3 -> answerText = String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypet),
                stringify(varValues[1], 3), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypet0),
                stringify(varValues[2], 3), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypec),
                stringify(varValues[5], 3), varLabels[15],
                context.resources.getString(R.string.srformula_text_timdil3),
                context.resources.getString(R.string.txtlblanswertypev),
                printValues[5] + " × √(",
                "1 - (" + printValues[2] + ")\u00b2 / (",
                printValues[1] + ")\u00b2 )",
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3], 3), varLabels[13]
            )
            // 4 = Lorentz factor
            4 -> answerText = String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypet),
                stringify(varValues[1], 3), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypet0),
                stringify(varValues[2], 3), varLabels[12],
                context.resources.getString(R.string.srformula_text_timdil4),
                context.resources.getString(R.string.txtlblanswertypegamma),
                printValues[1], " / ", printValues[2],
                context.resources.getString(R.string.txtlblanswertypegamma),
                stringify(varValues[4], 3), varLabels[14]
            )
        }
        // Case 3 puts 1 − t0²/t² under the root, so t 5250 and t0 4200 give √(1 − 0.64) = 0.6
        // times c; case 4 gives 5250 / 4200 = 1.25.
        return answerText
    }

    /**
     * Builds a relativistic mass question from getNumbersRelativisticMass. Case 1 asks for m (slot
     * 1) from m0 (slot 2) and v (slot 3); 2 asks for m0 from v and m; 3 asks for v from both
     * masses; 4 asks for γ (slot 4) from both masses. A c line is added for whichQues 2 in cases 1
     * and 2 and in the m/s branch of case 3.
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

        // Slot 0 names the moving body: a nucleus phrase, or one of two fixed openings for the
        // mElectron and mProton picks.
        var intro: String = varLabels[0]

            when (whichAns) {
                1 -> { // Calculate the relativistic mass m, given the rest mass m0 and the velocity v
                    var calcType: String = ""
                    // calcType stays empty for whichQues 1, where speeds are fractions of c and c
                    // itself is 1.
                    if (whichQues == 2) {
                        // Include the speed of light c
                        calcType =
                            context.resources.getString(R.string.txtlblanswertypec) + " " +
                                    stringify(varValues[5], 3) + " " +
                                    varLabels[15]
                    }
                    // Arguments: m0 and v at sf 3 with their long labels, then the long label of
                    // the asked mass.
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
                    // m0 is the unknown here, so slot 2 supplies only its long label, last, after
                    // v and m.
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
                    // whichQues picks the ask text: relative to c, or in m/s followed by the c
                    // value at sf 3 and its short label.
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
                    // srtxtintro10, lowercased at its first letter, fills the phrase between the
                    // given masses and v's long label.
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
                    // γ shares the srrelmass3 lead with case 3 but passes only the two masses and
                    // their labels, with no c line.
                    questionText = String.format(
                        intro + " " +
                                context.resources.getString(R.string.srrelmass3) + " " +
                                context.resources.getString(R.string.calculatelorentzfactorgamma) + "\n",
                        stringify(varValues[2], 3), varLabels[2],
                        stringify(varValues[1], 3), varLabels[1]
                    )

                    answerType = context.resources.getString(R.string.txtlblanswertypegamma)
                    answerUnits = varLabels[14]
                    answerText = stringify(varValues[4], 3) + " " + answerUnits
                }
            }
            // The formula names srformula_text_relmass1 to 4 are resolved at run time from
            // whichAns.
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

    /**
     * Generates relativistic mass numbers. elementNo 0..10 picks the body: 9 uses mElectron, 10
     * uses mProton, and any other value uses the element mass from getElementNBE times amu. The
     * rest mass is multiplied by γ from getCVGamma to give m. Slots: 1 m, 2 m0, 3 v, 4 γ, 5 c, 0
     * opening, 20 element name, and elementNo is returned as whichNotAns.
     */
    fun getNumbersRelativisticMass(context: Context) : QuestionFragment.CalcNumbers {

        //################################################################################################################
        //          Find the relativistic mass of a thing or particle
        //################################################################################################################

        var answerPick = Random(System.nanoTime()).nextInt(4) + 1
        var whichQues = Random(System.nanoTime()).nextInt(2) + 1 // 1 = speed as a fraction of c, 2 = speed in m/s

        val vals: MutableList<Double> = MutableList(12) { 0.0 }
        val multFactors: MutableList<Int> = MutableList(12) { 0 }
        val varLabels: MutableList<String> = MutableList(22) { "" } // List of string labels for particles/elements, formulae etc.

        // With isMilliKilo true, a drawn 4 is redrawn from 1..4; otherwise answerPick is used as
        // drawn.
        val whichAnswer = if ((answerPick == 4) && (moduleValues.isMilliKilo() || moduleValues.isMilliKilo())) {
            Random(System.nanoTime()).nextInt(4) + 1
        } else {
            answerPick
        }
        // nextInt(11) gives 0..10, and 9 and 10 select the mElectron and mProton branches below.
        var elementNo = Random(System.nanoTime()).nextInt(11)

        // getElementNBE is called for every elementNo, including 9 and 10, and its name goes into
        // slot 20 in every case.
        val elementNBE = moduleValues.getElementNBE(context, elementNo)
        // Multiplying elementNBE.third by amu puts the element mass in the same unit as mElectron
        // and mProton, the other two branches. Each branch is rounded with 4.
        var mass = if (elementNo == 9) {
            roundWithLog(moduleValues.mElectron, 4)
        } else if (elementNo == 10) {
            roundWithLog(moduleValues.mProton, 4)
        } else {
            roundWithLog(elementNBE.third * moduleValues.amu, 4)
        }
        // Read as (c, v/c, γ), the same order the other generators use.
        val cVgamma = moduleValues.getCVGamma()
        val cLight: Double = cVgamma.first
        val vSpeed: Double = cVgamma.second
        val gamma: Double = cVgamma.third

        // Matrix of numbers:
        // intro=0, mRelativistic=1, mRest=2, v=3, γ=4, c=5 (long labels at n, short labels at n + 10)

        // Relativistic mass
        var tempDump = calcMultFactor(roundWithLog(mass * gamma, 4), true)
        // Slot 1 is m = m0 × γ rounded with 4; m0 2.0 and γ 1.25 give 2.5. getKilogramsLabel
        // receives its factor.
        vals[1] = tempDump.outputValue
        multFactors[1] = tempDump.multFactor
        varLabels[1] = moduleValues.getKilogramsLabel(context, tempDump.multFactor).long
        varLabels[11] = moduleValues.getKilogramsLabel(context, tempDump.multFactor).short

        // Rest mass
        tempDump = calcMultFactor(mass, true)
        // Slot 2 is m0. Each mass takes its label at its own factor, so the two masses can carry
        // different prefixes.
        vals[2] = tempDump.outputValue
        multFactors[2] = tempDump.multFactor
        varLabels[2] = moduleValues.getKilogramsLabel(context, tempDump.multFactor).long
        varLabels[12] = moduleValues.getKilogramsLabel(context, tempDump.multFactor).short

        // Velocity, either as a fraction of c or in m/s
        tempDump = calcMultFactor(if (whichQues == 1) vSpeed else roundWithLog(vSpeed * cLight, 3), true)
        // Slot 3 is v in units of c for whichQues 1, or v/c × c rounded with 3 for whichQues 2.
        vals[3] = tempDump.outputValue
        multFactors[3] = tempDump.multFactor
        varLabels[3] = (if (whichQues == 1) moduleValues.getCLabel(context, tempDump.multFactor)
                else moduleValues.getMetresPerSecondLabel(context, tempDump.multFactor)).long
        varLabels[13] = (if (whichQues == 1) moduleValues.getCLabel(context, tempDump.multFactor)
                else moduleValues.getMetresPerSecondLabel(context, tempDump.multFactor)).short

        // Lorentz Factor gamma
        tempDump = calcMultFactor(gamma, true)
        // γ is unitless, so both of its labels are empty.
        vals[4] = tempDump.outputValue
        multFactors[4] = tempDump.multFactor
        varLabels[4] = ""
        varLabels[14] = ""

        // Speed of light, c
        tempDump = calcMultFactor(if (whichQues == 1) 1.0 else roundWithLog(moduleValues.cLight, 3), true)
        // Slot 5 is c as 1.0 or cLight rounded with 3, labelled in the same system as v.
        vals[5] = tempDump.outputValue
        multFactors[5] = tempDump.multFactor
        varLabels[5] = (if (whichQues == 1) moduleValues.getCLabel(context, tempDump.multFactor)
                else moduleValues.getMetresPerSecondLabel(context, tempDump.multFactor)).long
        varLabels[15] = (if (whichQues == 1) moduleValues.getCLabel(context, tempDump.multFactor)
                else moduleValues.getMetresPerSecondLabel(context, tempDump.multFactor)).short

        // This default is replaced in the when below, whose three branches cover every elementNo
        // from 0 to 10.
        var intro = context.resources.getString(R.string.srtxtintro1)
        varLabels[0] = intro
        when {
            elementNo < 9 -> {
                // Nuclei follow the binding-energy rule: helium gets its fixed opening; any other
                // name gets "an" or "a" by its first letter, then the nucleus word, capitalised by
                // firstToUpper.
                if (elementNBE.first.lowercase() == "helium") {
                    intro =
                        context.resources.getString(R.string.srtxtintro5)
                    varLabels[0] = intro.firstToUpper()
                } else if (listOf("a", "e", "i", "o", "u").indexOf(
                        elementNBE.first.take(1).lowercase()
                    ) != -1
                ) {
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

            // The mElectron pick uses srtxtintro1 as it is, without firstToUpper.
            elementNo == 9 -> {
                intro =
                    context.resources.getString(R.string.srtxtintro1)
                varLabels[0] = intro
            }

            // The mProton pick uses srtxtintro2.
            elementNo == 10 -> {
                intro =
                    context.resources.getString(R.string.srtxtintro2)
                varLabels[0] = intro
            }
        }

        varLabels[20] = elementNBE.first
        // elementNo travels in the whichNotAns position, where getNumbersRelativisticMomentum
        // reads it to choose its own opening.
        return QuestionFragment.CalcNumbers(whichAnswer, whichQues, elementNo, vals, multFactors, varLabels)
    }

    /**
     * Builds the relativistic mass working: m = m0 / √(1 − v²/c²), m0 = m × √(1 − v²/c²), v = c ×
     * √(1 − m0²/m²), γ = m / m0. The substitution uses full values at sf 4, while the givens and
     * the answer use stored values at sf 3 with short labels. For m0 2.0 and v 0.6 c: m = 2.0 /
     * 0.8 = 2.5.
     */
    fun showCalcRelativisticMass(context: Context, calcNumbers: QuestionFragment.CalcNumbers) : String {

        var varValues = calcNumbers.varValues
        var multFactor = calcNumbers.multFactor
        var varLabels = calcNumbers.varLabels
        var vals: MutableList<String> = MutableList(10) { "" }

        vals[1] = stringify(varValues[1] * pow(10, multFactor[1]), 4)
        vals[2] = stringify(varValues[2] * pow(10, multFactor[2]), 4)
        vals[3] = stringify(varValues[3] * pow(10, multFactor[3]), 4)
        vals[4] = stringify(varValues[4] * pow(10, multFactor[4]), 4)
        vals[5] = stringify(varValues[5] * pow(10, multFactor[5]), 4)
        print(vals)

        val whichAns = calcNumbers.whichAns
        // Six rows: three givens, the formula, the working split across four %s, and the answer.
        // The γ case passes its own five-row string with two givens.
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
            // Worked numbers: m 2.5 and m0 2.0 give c × √(1 − 0.64) = 0.6 c; vals[5] is the
            // leading c.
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
            // Worked numbers: 2.5 / 2.0 = 1.25, written from vals[1] and vals[2].
            4 -> { // Calculate gamma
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

        // For whichAns outside 1..4 the unformatted template is returned.
        return calcText
    }

    /**
     * Builds a relativistic momentum question from getNumbersRelativisticMomentum. Case 1 asks for
     * p (slot 1) from m0 (slot 2) and v (slot 3); 2 asks for m0 from v and p; 3 asks for v from m0
     * and p. Unlike the other topics, the c line is appended in every case and is always cLight
     * rounded with 3, with getMetresPerSecondLabel at factor 0, whatever whichQues is.
     */
    fun getQuestionRelativisticMomentum(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersRelativisticMomentum(context)
        val qText = QuestionFragment.QuestionText()
        print(calcNumbers.toString())

        var whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        var qRawText: String = ""
        var strLblAnswerCheck: String
        var aType: String = ""
        var aUnits: String = ""

        // Text for specific questions.
        val strThing: String = varLabels.get(0)

        // whichAns = 1 : p asked
        // whichAns = 2 : m0 asked
        // whichAns = 3 : v asked

        when (whichAns) {
            1 -> {
                // Case 1 reuses the srrelmass1 lead of the mass question, followed by the momentum
                // ask text.
                qRawText = strThing + " " +
                        context.resources.getString(R.string.srrelmass1) + " " +
                        context.resources.getString(R.string.calculaterelativisticmomentump) + "\n" +
                        context.resources.getString(R.string.txtlblanswertypec) + " " +
                        stringify(roundWithLog(moduleValues.cLight, 3), 3) + " " +
                        moduleValues.getMetresPerSecondLabel(context, 0).short

                // In this topic v is printed with sf 4 and the masses and p with sf 3; the last
                // argument is p's long label.
                qRawText = String.format(qRawText,
                    stringify((varValues.get(2) as Number).toDouble(), 3), varLabels.get(2),
                    stringify((varValues.get(3) as Number).toDouble(), 4), varLabels.get(3),
                    varLabels.get(1))
                aType = context.resources.getString(R.string.txtlblanswertypep)
                aUnits = varLabels.get(11)
                strLblAnswerCheck = stringify((varValues.get(1) as Number).toDouble(), 3) + " " + aUnits
            }
            2 -> {
                qRawText = strThing + " " +
                        context.resources.getString(R.string.srrelmom2) + " " +
                        context.resources.getString(R.string.calculaterestmassm0) + "\n" +
                        context.resources.getString(R.string.txtlblanswertypec) + " " +
                        stringify(roundWithLog(moduleValues.cLight, 3), 3) + " " +
                        moduleValues.getMetresPerSecondLabel(context, 0).short

                // Arguments: v at sf 4, p at sf 3, each with its long label, then m0's long label
                // as the unknown.
                qRawText = String.format(qRawText,
                    stringify((varValues.get(3) as Number).toDouble(), 4), varLabels.get(3),
                    stringify((varValues.get(1) as Number).toDouble(), 3), varLabels.get(1),
                    varLabels.get(2) )
                aType = context.resources.getString(R.string.txtlblanswertypem0)
                aUnits = varLabels.get(12)
                strLblAnswerCheck = stringify((varValues.get(2) as Number).toDouble(), 3) + " " + aUnits
            }
            3 -> {     // v
                // The parentheses close the if/else before the "\n", so the newline and the c line
                // follow in both branches.
                qRawText = strThing + " " +
                        context.resources.getString(R.string.srrelmom3) + " " +
                        (if (whichQues == 1) {
                            context.resources.getString(R.string.calculatevelocityvofthingrelativetoc)
                        } else {
                            context.resources.getString(R.string.calculatevelocityvofthing)
                        })  +
                        "\n" +
                        context.resources.getString(R.string.txtlblanswertypec) + " " +
                        stringify(roundWithLog(moduleValues.cLight, 3), 3) + " " +
                        moduleValues.getMetresPerSecondLabel(context, 0).short

                // srtxtintro10, lowercased at its first letter, is the same phrase the mass topic
                // uses in its v question.
                qRawText = String.format(qRawText,
                    stringify((varValues.get(2) as Number).toDouble(), 3), varLabels.get(2),
                    stringify((varValues.get(1) as Number).toDouble(), 3), varLabels.get(1),
                    context.resources.getString(R.string.srtxtintro10).firstToLower()
                    , varLabels.get(3)
                    )
                aType = context.resources.getString(R.string.txtlblanswertypev)
                aUnits = varLabels.get(13)
                strLblAnswerCheck = stringify((varValues.get(3) as Number).toDouble(), 4) + " " + aUnits
            }
            else -> {
                // whichAns is 1..3 from the generator, so this branch is not reached; qRawText,
                // aType and aUnits keep their empty starting values.
                strLblAnswerCheck = ""
            }
        }

        val resources: Resources =  context.getResources()
        // The formula string is srformula_text_relmom plus whichAns, looked up by name.
        val res: Int = resources.getIdentifier("srformula_text_relmom"+whichAns.toString(), "string", context.packageName)
        val strFormula = resources.getString(res)

        qText.lblFormulaText = strFormula
        qText.lblQuestionText = qRawText
        qText.lblAnswerCheck = strLblAnswerCheck
        qText.lblAnswerType = aType
        qText.lblAnswerUnits = aUnits

        qText.calcNumbers = calcNumbers
        return qText
    }

    /**
     * Builds on getNumbersRelativisticMass. It reuses that result's mass (slot 2), v (slot 3), γ (slot 4),
     * slot 5 and the name in slot 20, plus its whichQues and whichNotAns. Only whichAns is drawn
     * fresh, always in 1..3.
     */
    fun getNumbersRelativisticMomentum(context: Context): QuestionFragment.CalcNumbers {
        // whichAns determines which question/calculation is to be asked/done.
        // whichAns must be between 1 and 3
        //    whichAns = 1 : p asked
        //    whichAns = 2 : m0 asked
        //    whichAns = 3 : v asked
        var whichAns: Int = Random(System.nanoTime()).nextInt(3) + 1
        Random(System.nanoTime()).nextInt(2)

        // Fresh lists for the result, 12 values and factors and 22 labels; slots taken from the
        // mass result are copied in below.
        val varValues: MutableList<Double> = MutableList(12) {0.0} // in SI base units.
        val varLabels: MutableList<String> = MutableList(22) {""}
        val multFactor: MutableList<Int> = MutableList(12) {0}
        val calcNumbers: QuestionFragment.CalcNumbers

        // A complete mass question is generated first. Only its values, factors, labels, whichQues
        // and whichNotAns are read from it.
        calcNumbers = getNumbersRelativisticMass(context)

        var whichQues = calcNumbers.whichQues
        var whichNotAns = calcNumbers.whichNotAns
        // mass, whichUnit, gamma and vartoDp are the stored outputValue entries of slots 2, 5, 4
        // and 3, read without their multFactor.
        var mass: Double = (calcNumbers.varValues.get(2) as Number).toDouble()

        // c (1.0 when v is a fraction of c), γ and v of the mass result, slots 5, 4 and 3
        val whichUnit: Double = (calcNumbers.varValues.get(5) as Number).toDouble()
        val gamma: Double = (calcNumbers.varValues.get(4) as Number).toDouble()
        val vartoDp: Double = (calcNumbers.varValues.get(3) as Number).toDouble()

        // p = gamma * m0 * v, times c when whichUnit is 1.0
        var multiplyby = 1.0
        // Only an exact 1.0 adds the factor of c. Any other whichUnit leaves p as gamma × m0 × v
        // with v in m/s.
        if (whichUnit == 1.0) multiplyby = moduleValues.cLight
        // Worked example: gamma 1.25, m0 2.0, v 0.6 of c gives p = 1.5 c
        // before roundWithLog(…, 4).
        var tempval: Double = roundWithLog(gamma*mass*vartoDp*multiplyby,4)

        // p
        var calcMultfactor = calcMultFactor(tempval, true)
        // Slot 1 is p, labelled with getKilogramMetresPerSecondLabel at its own factor.
        varValues.set(1, calcMultfactor.outputValue)
        multFactor.set(1, calcMultfactor.multFactor)
        varLabels.set(1, moduleValues.getKilogramMetresPerSecondLabel(context, calcMultfactor.multFactor).long )
        varLabels.set(11, moduleValues.getKilogramMetresPerSecondLabel(context, calcMultfactor.multFactor).short )
        //"calculaterelativisticmomentump"

        // m0
        calcMultfactor = calcMultFactor(mass, true)
        // m0 is passed through calcMultFactor again, starting from the stored outputValue read
        // above.
        varValues.set(2, calcMultfactor.outputValue)
        multFactor.set(2, calcMultfactor.multFactor)
        varLabels.set(2, moduleValues.getKilogramsLabel(context, calcMultfactor.multFactor).long )
        varLabels.set(12, moduleValues.getKilogramsLabel(context, calcMultfactor.multFactor).short )
        //"calculaterestmassm0"

        // v
        varValues.set(3, calcNumbers.varValues.get(3))
        // v is copied as stored, together with its factor and both labels, so its unit system
        // matches the copied whichQues.
        multFactor.set(3, calcNumbers.multFactor.get(3))
        varLabels.set(3, calcNumbers.varLabels.get(3))
        varLabels.set(13, calcNumbers.varLabels.get(13))

        // v again, without a unit label
        calcMultfactor = calcMultFactor(vartoDp, true)
        // Slot 4 keeps v for the working text. It has no unit, hence the
        // empty labels.
        varValues.set(4, calcMultfactor.outputValue)
        multFactor.set(4, calcMultfactor.multFactor)
        varLabels.set(4, "")
        varLabels.set(14, "")

        // c in slot 5 is copied the same way, with its factor and both labels.
        varValues.set(5,  calcNumbers.varValues.get(5))
        multFactor.set(5,  calcNumbers.multFactor.get(5))
        varLabels.set(5, calcNumbers.varLabels.get(5))
        varLabels.set(15, calcNumbers.varLabels.get(15))

        // Slot 20 carries the element name used by the opening below.
        varLabels.set(20, calcNumbers.varLabels.get(20))

        // This is the default opening. The when below picks the final one by the mass result's
        // elementNo.
        varLabels.set(0, context.resources.getString(R.string.srtxtintro1))
        when (whichNotAns) {
            9 -> {
                varLabels.set(0, context.resources.getString(R.string.srtxtintro1))
            }
            10 -> {
                varLabels.set(0, context.resources.getString(R.string.srtxtintro2))
            }
            in Int.MIN_VALUE..8 -> {
                // Any elementNo up to 8, negatives included, takes the nucleus opening: helium
                // gets its fixed phrase, any other name gets "an" or "a" by its first letter.
                if (varLabels.get(20).lowercase() == "helium") {
                    varLabels.set(
                        0,
                        firstToUpper(context.resources.getString(R.string.srtxtintro5))
                    )
                } else {
                    val vowels = listOf("a", "e", "i", "o", "u")
                    val fc = varLabels.get(20).take(1).lowercase()
                    if (vowels.indexOf(fc) != -1) {
                        varLabels.set(
                            0,
                            firstToUpper(
                                context.resources.getString(R.string.txtan) + " " + (varLabels.get(
                                    20
                                )) + " " + context.resources.getString(R.string.txtnucleus)
                            )
                        )
                    } else {
                        varLabels.set(
                            0,
                            firstToUpper(
                                context.resources.getString(R.string.txta) + " " + (varLabels.get(
                                    20
                                )) + " " + context.resources.getString(R.string.txtnucleus)
                            )
                        )
                    }
                }
            }
        }
        // whichAns is this method's own draw in 1..3, and whichNotAns goes back as 0.
        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)
    }

    /**
     * Builds the momentum working. calcResultsLabels holds full values at sf 4. The givens show
     * stored values (p and m0 at sf 3, v at sf 4) and the c line uses cLight rounded with 3.
     * Working lines: p = m0 × v / √(1 − v²/c²), m0 = p / v × √(1 − v²/c²), v = p / √(m0² + p²/c²).
     * When whichQues is 1, v gets a "c" suffix, or the v result is divided by c once more.
     */
    fun showCalcRelativisticMomentum(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        var prt = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        var calcResultsLabels: MutableList<String> = MutableList(10) { "" }
        // each value times 10^multFactor

        var a = varValues.get(1) as Number
        var b = multFactor.get(1) as Number
        // Full value as outputValue × 10^multFactor; for example 2.5 with factor −27 gives 2.5 ×
        // 10^−27.
        var product: Double = a.toDouble() * pow(10, b.toInt())
        calcResultsLabels.set(1, stringify(product, 4) ) // p

        a = varValues.get(2)
        b = multFactor.get(2)
        product = a.toDouble() * pow(10, b.toInt())
        calcResultsLabels.set(2, stringify(product, 4) ) // m0

        a = varValues.get(3)
        b = multFactor.get(3)
        product = a.toDouble() * pow(10, b.toInt())
        calcResultsLabels.set(3, stringify(product, 4) ) // v

        a = varValues.get(4)
        b = multFactor.get(4)
        product = a.toDouble() * pow(10, b.toInt())
        calcResultsLabels.set(4, stringify(product, 4) )

        a = varValues.get(5)
        b = multFactor.get(5)
        product = a.toDouble() * pow(10, b.toInt())
        calcResultsLabels.set(5, stringify(product, 4) )

        print(calcResultsLabels)
        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        var qText: String
        when (whichAns) {
            1 -> {
                // Worked numbers: m0 2.0, v 0.6 and c 1 give 2.0 × 0.6 / 0.8 = 1.5. The "c" suffix
                // marks v as a fraction of c.
                qText = String.format(prt,
                    context.resources.getString(R.string.txtlblanswertypem0),
                    stringify((varValues.get(2) as Number).toDouble(), 3), varLabels.get(12),
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify((varValues.get(3) as Number).toDouble(), 4), varLabels.get(13),
                    context.resources.getString(R.string.txtlblanswertypec),
                    stringify(roundWithLog(moduleValues.cLight, 3), 4),
                    moduleValues.getMetresPerSecondLabel(context, 0).short,
                    context.resources.getString(R.string.srformula_text_relmom1),
                    context.resources.getString(R.string.txtlblanswertypep),
                    calcResultsLabels.get(2) + " × " + calcResultsLabels.get(3) +  // m0, v
                            (if (whichQues == 1) "c" else "") + " / √(",
                    "1 - (" + calcResultsLabels.get(3) + ")² / (",  // v
                    calcResultsLabels.get(5) + ")² )",
                    context.resources.getString(R.string.txtlblanswertypep),
                    stringify((varValues.get(1) as Number).toDouble(), 3), varLabels.get(11))
            } // whichAns =1
            2 -> {
                // Here the c label uses slot 5's factor, while cases 1 and 3 pass factor 0. The
                // working is p / v × √(1 − v²/c²); 1.5 / 0.6 × 0.8 gives 2.0.
                qText = String.format(prt,
                    context.resources.getString(R.string.txtlblanswertypep),
                    stringify((varValues.get(1) as Number).toDouble(), 3), varLabels.get(11),
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify((varValues.get(3) as Number).toDouble(), 4), varLabels.get(13),
                    context.resources.getString(R.string.txtlblanswertypec),
                    stringify(roundWithLog(moduleValues.cLight, 3), 3),
                    moduleValues.getMetresPerSecondLabel(context, (multFactor.get(5) as Number).toInt()).short,
                    context.resources.getString(R.string.srformula_text_relmom2),
                    context.resources.getString(R.string.txtlblanswertypem0),
                    calcResultsLabels.get(1) + " / " + calcResultsLabels.get(3) +  // p, v
                            (if (whichQues == 1) "c" else "") + " × √(",
                    "1 - (" + calcResultsLabels.get(3) + ")² / (",  // v
                    calcResultsLabels.get(5) + ")² )",
                    context.resources.getString(R.string.txtlblanswertypem0),
                    stringify((varValues.get(2) as Number).toDouble(), 3), varLabels.get(12))
            } // whichAns = 2
            3 -> {
                // Worked numbers: p 1.5, m0 2.0 and c 1 give 1.5 / √(4 + 2.25) = 1.5 / 2.5 = 0.6.
                // With whichQues 1 the line also ends in a division by c.
                qText = String.format(prt,
                    context.resources.getString(R.string.txtlblanswertypep),
                    stringify((varValues.get(1) as Number).toDouble(), 3), varLabels.get(11),
                    context.resources.getString(R.string.txtlblanswertypem0),
                    stringify((varValues.get(2) as Number).toDouble(), 3), varLabels.get(12),
                    context.resources.getString(R.string.txtlblanswertypec),
                    stringify(roundWithLog(moduleValues.cLight, 3), 3),
                    moduleValues.getMetresPerSecondLabel(context, 0).short,
                    context.resources.getString(R.string.srformula_text_relmom3),
                    context.resources.getString(R.string.txtlblanswertypev), // v
                    calcResultsLabels.get(1) + " / √(", //p
                    "(" + calcResultsLabels.get(2) + ")² + (" + calcResultsLabels.get(1) + ")² / (",  // p  // m0
                    stringify(roundWithLog(moduleValues.cLight, 3), 3) + ")² )" +  // c
                            (if (whichQues == 1) " / " + stringify(roundWithLog(moduleValues.cLight, 3), 3) else ""),  //c
                    context.resources.getString(R.string.txtlblanswertypev),  // v
                    stringify((varValues.get(3) as Number).toDouble(), 4), varLabels.get(13))     //  v + uts
            } // whichAns = 3
            else -> {       // whichAns is something not 1, 2 or 3
                // For any other whichAns the unfilled template is returned.
                qText = prt
            }
        }
        return qText

    }

    /**
     * This is the question generator for special relativity. moduleValues supplies c, the isMilliKilo
     * switch and the unit labels.
     */
    //These "functions" return the question text and calculation for each
    //of the questions in this topic

    //===========================================================================================
    // Doppler effect for relativistic source/observer
    //===========================================================================================

    fun getQuestionRelativisticDopplerShift(context: Context): QuestionFragment.QuestionText {
        // Builds a relativistic Doppler question from getNumbersRelativisticDopplerShift. Case 1
        // asks for the observed frequency f (slot 1) from f0 (slot 2) and v (slot 3); 2 asks for
        // f0 from v and f; 3 asks for v from both frequencies. Cases 1 and 2 always end with a c
        // line from cLight rounded with 3 and getMetresPerSecondLabel at factor 0.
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
                // Slot 0 is the band opening chosen from f0. The format fills f0 and v with sf 4
                // and their long labels, then f's long label.
                txtQuestion = (varLabels[0] + " "
                        + context.resources.getString(R.string.srreldoppler1) + " "
                        + context.resources.getString(R.string.calculateobservedfrequencyf) + "\n"
                        + context.resources.getString(R.string.txtlblanswertypec) + " "
                        + stringify(roundWithLog(moduleValues.cLight, 3),3) + " "
                        + moduleValues.getMetresPerSecondLabel(context, 0).short)
                //QuestionText
                lblQuestion1 =(String.format(
                    txtQuestion,
                    stringify(varValues[2], 4), varLabels[2], stringify(varValues[3], 4), varLabels[3], varLabels[1]
                ))
                txtAnswerUnits = varLabels[11]
                txtAnswerType = context.resources.getString(R.string.txtlblanswertypef)
                txtAnswerCheck = (stringify(varValues[1], 3)
                        + " " + txtAnswerUnits)//Check
            }
            2 -> {
                // c is printed with sf 4 in this case and with 3 in the others. The format fills
                // v, f and then f0's long label as the unknown.
                txtQuestion = (varLabels[0] + " " + context.resources.getString(R.string.srreldoppler2)
                        + " " + context.resources.getString(R.string.calculatesourcefrequencyf0) + "\n"
                        + context.resources.getString(R.string.txtlblanswertypec) + " "
                        + stringify(roundWithLog(moduleValues.cLight, 3),4) + " "
                        + moduleValues.getMetresPerSecondLabel(context, 0).short)
                //QuestionText
                lblQuestion1 =(String.format(txtQuestion, stringify(varValues[3], 4), varLabels[3],
                    stringify(varValues[1],3),varLabels[1],
                    varLabels[2]))

                txtAnswerUnits = varLabels[12]
                txtAnswerType = context.resources.getString(R.string.txtlblanswertypef0)
                txtAnswerCheck = (stringify(varValues[2], 3)
                        + " " + txtAnswerUnits)//Check
            }
            3 -> {
                // This if/else has no parentheses, so everything after else, including the newline
                // and the c line, belongs to the m/s branch. whichQues 1 gets the relative-to-c
                // ask text alone, with no trailing newline.
                txtQuestion = (varLabels[0]
                        + " " + context.resources.getString(R.string.srreldoppler3) + " "
                        + if (whichQues == 1) context.resources.getString(R.string.calculatevelocityvofthingrelativetoc) else context.resources.getString(R.string.calculatevelocityvofthing) + "\n" + context.resources.getString(R.string.txtlblanswertypec)
                        + " " + stringify(roundWithLog(moduleValues.cLight, 3), 3) + " " + moduleValues.getMetresPerSecondLabel(context, 0).short)
                //QuestionText
                lblQuestion1 =(String.format(txtQuestion, stringify(varValues[2], 3), varLabels[2],
                    stringify(varValues[1],3),varLabels[1],
                    context.resources.getString(R.string.srtxtintro27).firstToLower(), varLabels[3]))

                txtAnswerUnits = varLabels[13]
                txtAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                txtAnswerCheck = (stringify(varValues[3], 3)
                        + " " + txtAnswerUnits)//Check
            }
            else -> {
                // Not reached for generator output 1..3. Each val declared without a value is
                // assigned in every branch, as Kotlin requires before use.
                txtQuestion = ""
                txtAnswerUnits = ""
                lblQuestion1 =""
                txtAnswerType = ""
                txtAnswerCheck =""
            }
        }
        // The formula string comes from srformula_text_reldop plus whichAns, resolved by name.
        _question.lblFormulaText =(context.resources.getString(context.resources.getIdentifier("srformula_text_reldop" + whichAns, "string", context.packageName)))
        _question.lblQuestionText = lblQuestion1
        _question.lblAnswerCheck = txtAnswerCheck
        _question.lblAnswerType = txtAnswerType
        _question.lblAnswerUnits = txtAnswerUnits
        _question.calcNumbers = _calcNumbers
        return _question
    }//getQuestionRelativisticDopplerShift

    /**
     * Generates Doppler numbers starting from a wave-equation result of ModuleOptics, whose slot
     * 1, rebuilt as outputValue × 10^multFactor, becomes the source frequency f0. β is drawn below
     * 0.99, negated when isMilliKilo is true, and f = f0 × √((1 + β) / (1 − β)). Slots: 1 f and 2
     * f0 (getHertzLabel), 3 v as β or β × c, 5 c, 0 a band opening chosen from f0.
     */
    fun getNumbersRelativisticDopplerShift(context: Context): QuestionFragment.CalcNumbers {
        var whichAns = 0
        var whichQues = 0
        val multFactor: MutableList<Int> = ArrayList()
        val varValues: MutableList<Double> = ArrayList()
        val varLabels: MutableList<String> = ArrayList()
        var outputLabel1: ModuleValues.CalcMultFactor
        // Perform Calculations===================================================================
        for (n in 0..11) {
            // 0..11 adds twelve entries and 0..21 below adds twenty-two, the same sizes as the
            // other topics, so the index assignments below stay in range.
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
        // Slot 1 of the optics result becomes vs and slot 2 becomes lambda0, each multiplied out
        // to its full value.
        val varValues1: MutableList<Double> = waveNumbers.varValues
        val vs = varValues1[1] * pow(10, waveNumbers.multFactor[1])
        val lambda0 = varValues1[2] * pow(10, waveNumbers.multFactor[2])
        // nextDouble(0.99) lies in [0, 0.99) before rounding with 4. With isMilliKilo true the
        // sign is flipped, so β is at most 0 and f comes out no larger than f0.
        var    beta = roundWithLog(Random(System.nanoTime()).nextDouble(0.99), 4)
        if(moduleValues.isMilliKilo()){
            beta = -beta }
        // Worked numbers: β 0.6 gives √(1.6 / 0.4) = 2, so f = 2 f0; β −0.6 gives √(0.4 / 1.6) =
        // 0.5.
        val vo = roundWithLog(vs * Math.sqrt((1 + beta) / (1-beta) ), 3)

        // This rounded c only scales β into m/s for slot 3.
        val c = roundWithLog(moduleValues.cLight,3)

        //Add values--------------------------------------------------
        outputLabel1 = calcMultFactor(vo,true)
            // Slot 1 is f, labelled with getHertzLabel at its own factor; slot 2 below does the
            // same for f0.
            varValues[1] = outputLabel1.outputValue
            multFactor[1] = outputLabel1.multFactor
            varLabels[1] = moduleValues.getHertzLabel(context, outputLabel1.multFactor).long
            varLabels[11] = moduleValues.getHertzLabel(context, outputLabel1.multFactor).short
        outputLabel1 = calcMultFactor(vs,true)
            varValues[2] = outputLabel1.outputValue
            multFactor[2] = outputLabel1.multFactor
            varLabels[2] = moduleValues.getHertzLabel(context, outputLabel1.multFactor).long
            varLabels[12] = moduleValues.getHertzLabel(context, outputLabel1.multFactor).short
        // For whichQues 2 the stored speed is β × c rounded with 3 and labelled in m/s; for
        // whichQues 1 it is β itself, labelled with getCLabel.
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
            // Bands by f0, with inclusive upper bounds: up to 3 × 10^8 gives intro20; up to 3 ×
            // 10^11 gives intro21, or intro20 when isMilliKilo is true; the bounds 4.3 × 10^14,
            // 7.5 × 10^14, 3 × 10^16 and 3 × 10^19 give intro22 to intro25; anything above gives
            // intro26. An f0 of 5 × 10^14 falls in the 7.5 × 10^14 band and gets intro23.
            varLabels[0] = (context.resources.getString(R.string.srtxtintro20))
        } else if (vs <= 3 * pow(10, 11)) {
            if(moduleValues.isMilliKilo()) {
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


        // whichNotAns is 0 for this topic.
        val mC = QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)

        return mC
    }//getNumbersRelativisticDopplerShift

//===========================================================================================================
    //Show calculations

    fun showCalcRelativisticDopplerShift(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Builds the Doppler working with full values at sf 4: f = f0 × √((1 + v/c) / (1 − v/c)),
        // f0 = f / √((1 + v/c) / (1 − v/c)), and v = c × (f²/f0² − 1) / (f²/f0² + 1). For f 2 ×
        // 10^14 and f0 10^14 this gives c × (4 − 1) / (4 + 1) = 0.6 c.
        var lblCalc = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        val whichAns: Int
        val varValues: MutableList<Double>
        val multFactor: MutableList<Int>
        val varLabels: MutableList<String>
        val varString: MutableList<String> = ArrayList()
        //Get values==========================================
        varValues = calcNumbers.varValues
        multFactor = calcNumbers.multFactor
        varLabels = calcNumbers.varLabels
        // Ten display slots, of which only 1 to 5 are filled; the loop sizes the list before the
        // index assignments.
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
            // v/c is written as the full speed over the full c, so the same text fits both unit
            // systems; β 0.6 with f0 10^14 gives f = 2 × 10^14.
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
                ))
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
                    stringify(varValues[2]!!,3), varLabels[12]))
        // Worked numbers: f 2.0 and f0 1.0 give c × 3 / 5 = 0.6 c, the same β that produced f in
        // the generator.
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
                    "(" + varString[2] + ")\u00B2 + 1)",
                context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]!!,3), varLabels[13]))
        }
        // For any other whichAns the starting template is returned.
        return lblCalc
    }

    // This part builds the Einstein velocity addition question: its numbers, its displayed text and its calculation display.
    fun availableInApp(): Boolean {
        // Returns true with no condition and no state behind it.
        return true
    }

    /**
     * Builds a velocity addition question from getNumbersEinsteinVelocityAddition. Case 1 asks for
     * u (slot 1) from V (slot 3) and u' (slot 2); 2 asks for u' from V and u; 3 asks for V from u
     * and u'. With whichQues 2 the ask text is followed by a c line from slot 5; with 1, speeds
     * are fractions of c.
     */
    fun getQuestionEinsteinVelocityAddition(context: Context): QuestionFragment.QuestionText {
        //text for Einstein Velocity Addition question
        val cn = getNumbersEinsteinVelocityAddition(context)
        val qt = QuestionFragment.QuestionText()
        print(cn.toString())
        var lblFormulaText: String
        var lblQuestionText: String
        val lblAnswerCheck: String
        val lblAnswerType: String
        val lblAnswerUnits: String
        val whichAns = cn.whichAns
        val whichQues = cn.whichQues
        val varValues = cn.varValues
        val varLabels = cn.varLabels
        // Slot 0 is a fixed opening; slots 20 and 21 hold lowercased observer phrases used inside
        // the sentence.
        var formatSentence = varLabels[0] + " "
        when (whichAns) {
            1 -> {
                //which = 1
                formatSentence +=
                        context.resources.getString(R.string.sreinsteinvel1) + " " +
                                if (whichQues == 1) {
                                    //velocities relative to c
                                    context.resources.getString(R.string.calculatevelocityuinrestframerelativetoc)
                                } else {
                                    //velocities in m/s, c given
                                    context.resources.getString(R.string.calculatevelocityuinrestframe) +
                                            "\n" + context.resources.getString(R.string.txtlblanswertypec) +
                                            " " + stringify(varValues[5], 3) + " " +
                                            varLabels[15]
                                }

                // Arguments: V and its long label, the slot 20 phrase, u' and its long label, then
                // u's long label as the unknown.
                lblQuestionText = String.format(
                    formatSentence,
                    stringify(varValues[3], 3),
                    varLabels[3],
                    varLabels[20],
                    stringify(varValues[2], 3),
                    varLabels[2],
                    varLabels[1])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeu)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = stringify(varValues[1], 3) + " " +
                        lblAnswerUnits
            }
            2 -> {
                //which = 2
                formatSentence +=
                        context.resources.getString(R.string.sreinsteinvel2) + " " +
                                if (whichQues == 1) {
                                    //velocities relative to c
                                    context.resources.getString(R.string.calculatevelocityuprimeasseenbyobserverrelativetoc)
                                } else {
                                    //velocities in m/s, c given
                                    context.resources.getString(R.string.calculatevelocityuprimeasseenbyobserver) +
                                            "\n" + context.resources.getString(R.string.txtlblanswertypec) +
                                            " " + stringify(varValues[5], 3) + " " +
                                            varLabels[15]
                                }

                // Same order with u given in place of u', and u''s long label last as the unknown.
                lblQuestionText = String.format(
                    formatSentence,
                    stringify(varValues[3], 3),
                    varLabels[3],
                    varLabels[20],
                    stringify(varValues[1], 3),
                    varLabels[1],
                    varLabels[2])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeuprime)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = stringify(varValues[2], 3) + " " +
                        lblAnswerUnits
            }
            3 -> {
                //which = 3
                formatSentence += context.resources.getString(R.string.sreinsteinvel3) + " " +
                        if (whichQues == 1) {
                            //velocities relative to c
                            context.resources.getString(R.string.calculatevelocityvofmovingobserverrelativetoc)
                        } else {
                            //velocities in m/s, c given
                            context.resources.getString(R.string.calculatevelocityvofmovingobserver) +
                                    "\n" + context.resources.getString(R.string.txtlblanswertypec) +
                                    " " + stringify(varValues[5], 3) + " " +
                                    varLabels[15]
                        }

                // Case 3 uses both phrases: slot 20 with u and slot 21 with u', then V's long
                // label.
                lblQuestionText = String.format(
                    formatSentence,
                    varLabels[20],
                    stringify(varValues[1], 3),
                    varLabels[1],
                    varLabels[21],
                    stringify(varValues[2], 3),
                    varLabels[2],
                    varLabels[3])

                lblAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = stringify(varValues[3], 3) + " " +
                        lblAnswerUnits
            }
            else -> {
                // Not reached for generator output 1..3.
                lblQuestionText = ""
                lblAnswerType = ""
                lblAnswerCheck = ""
                lblAnswerUnits = ""
            }
        }

        // The formula string is srformula_text_veladd plus whichAns, resolved by name.
        lblFormulaText = context.resources.getString(
            context.resources.getIdentifier(
                "srformula_text_veladd$whichAns",
                "string",
                context.packageName
            )
        )

        qt.lblFormulaText = lblFormulaText
        qt.lblQuestionText = lblQuestionText
        qt.lblAnswerCheck = lblAnswerCheck
        qt.lblAnswerType = lblAnswerType
        qt.lblAnswerUnits = lblAnswerUnits
        qt.calcNumbers = cn
        return qt
    }

    /**
     * Generates velocity addition numbers in units of c. V and u are drawn in [0, 1), rounded with
     * 3 and negated when isMilliKilo is true, and u' = (u − V) / (1 − uV). The asked quantity is
     * then recomputed from the other two rounded values, so the givens reproduce the answer.
     * Slots: 1 u, 2 u', 3 V and 5 c, converted to m/s for whichQues 2; 0 a fixed opening, 20 and
     * 21 phrases.
     */
    fun getNumbersEinsteinVelocityAddition(context: Context): QuestionFragment.CalcNumbers {
        //get numbers for Einstein Velocity Addition question
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichQues = Random(System.nanoTime()).nextInt(2) + 1
        val values = MutableList(12){ 0.0 }
        val multFactors = MutableList(12){ 0 }
        val varLabels = MutableList(22){ "" }

        var valuecalc1 = roundWithLog(Random(System.nanoTime()).nextDouble(1.0), 3) // V / c
        // With isMilliKilo true both V and u are negated; u −0.8 and V −0.5 give u' = −0.3 / 0.6 =
        // −0.5.
        if (moduleValues.isMilliKilo() || moduleValues.isMilliKilo()) valuecalc1 = -valuecalc1
        var valuecalc2 = roundWithLog(Random(System.nanoTime()).nextDouble(1.0), 3) // u / c
        if (moduleValues.isMilliKilo()) valuecalc2 = -valuecalc2

        //u' = (u - V) / (1 - u * V / c^2)
        var valuecalc3 = roundWithLog((valuecalc2 - valuecalc1) / (1 - valuecalc2 * valuecalc1), 3) // u' / c
        // c rounded with 3, used only to scale the speeds into m/s for whichQues 2.
        var valuecalc4 = roundWithLog(moduleValues.cLight, 3)

        // Worked numbers: u 0.8 and V 0.5 give u' = 0.3 / 0.6 = 0.5. Case 1 then recomputes u =
        // (0.5 + 0.5) / (1 + 0.25) = 0.8, case 3 recomputes V = (0.8 − 0.5) / (1 − 0.4) = 0.5, and
        // case 2 applies the u' formula again to the same inputs.
        when (whichAns) {
            1 -> {
                // u = (u' + V) / (1 + u' * V / c^2)
                // u velocity in the rest frame
                // u' velocity seen from the moving frame
                // V velocity of the moving frame
                val calc3 = (valuecalc3 + valuecalc1) / (1 + valuecalc3 * valuecalc1)
                // answer is u
                valuecalc2 = roundWithLog(calc3, 3)
            }
            2 -> {
                // u' = (u - V) / (1 - u * V / c^2)
                val calc3 = (valuecalc2 - valuecalc1) / (1 - valuecalc2 * valuecalc1)
                //answer is u'
                valuecalc3 = roundWithLog(calc3, 3)
            }
            3 -> {
                // V = (u - u') / (1 - u * u' / c^2)
                val calc3 = (valuecalc2 - valuecalc3) / (1 - valuecalc2 * valuecalc3)
                //answer is V
                valuecalc1 = roundWithLog(calc3, 3)
            }
        }

        // Slot 1 is u: the fraction itself for whichQues 1, or u × c rounded with 3 for whichQues
        // 2. The label test repeats whichQues so unit and number match.
        val multiplier = calcMultFactor(
            if (whichQues == 1) {
                //velocity as a fraction of c
                valuecalc2
            } else
            //velocity in m/s
                roundWithLog(valuecalc2 * valuecalc4, 3),
            true
        )

        values[1] = multiplier.outputValue
        multFactors[1] = multiplier.multFactor
        varLabels[1] = if (whichQues == 1)
            moduleValues.getCLabel(
                context, multiplier.multFactor
            ).long
        else moduleValues.getMetresPerSecondLabel(
            context, multiplier.multFactor
        ).long
        varLabels[11] = if (whichQues == 1)
            moduleValues.getCLabel(
                context, multiplier.multFactor
            ).short
        else moduleValues.getMetresPerSecondLabel(
            context,
            multiplier.multFactor
        ).short

        // Slot 2 is u' under the same rule, with getCLabel or getMetresPerSecondLabel at its
        // factor.
        val multiplier2 = calcMultFactor(
            if (whichQues == 1)
                valuecalc3
            else
                roundWithLog(valuecalc3 * valuecalc4, 3),
            true
        )

        values[2] = multiplier2.outputValue
        multFactors[2] = multiplier2.multFactor
        varLabels[2] =
            if (whichQues == 1)
                moduleValues.getCLabel(
                    context, multiplier2.multFactor
                ).long
            else
                moduleValues.getMetresPerSecondLabel(
                    context, multiplier2.multFactor
                ).long
        varLabels[12] =
            if (whichQues == 1)
                moduleValues.getCLabel(
                    context, multiplier2.multFactor
                ).short
            else
                moduleValues.getMetresPerSecondLabel(
                    context,
                    multiplier2.multFactor
                ).short

        // Slot 3 is V under the same rule.
        val multiplier3 = calcMultFactor(if (whichQues == 1)
        //velocity as a fraction of c
            valuecalc1
        else
        //velocity in m/s
            roundWithLog(valuecalc1 * valuecalc4, 3), true)

        values[3] = multiplier3.outputValue
        multFactors[3] = multiplier3.multFactor
        varLabels[3] =
            if (whichQues == 1)
                moduleValues.getCLabel(
                    context, multiplier3.multFactor
                ).long
            else
                moduleValues.getMetresPerSecondLabel(
                    context, multiplier3.multFactor
                ).long
        varLabels[13] =
            if (whichQues == 1)
                moduleValues.getCLabel(
                    context, multiplier3.multFactor
                ).short
            else
                moduleValues.getMetresPerSecondLabel(
                    context,
                    multiplier3.multFactor
                ).short

        // Slot 5 is c, either 1.0 or the rounded cLight; slot 4 is left at 0.0.
        val multiplier5 = calcMultFactor(
            if (whichQues == 1) {
                //c as a fraction of c
                1.0
            } else {
                //c in m/s
                valuecalc4
            },
            true
        )

        values[5] = multiplier5.outputValue
        multFactors[5] = multiplier5.multFactor
        varLabels[5] =
            if (whichQues == 1)
                moduleValues.getCLabel(
                    context, multiplier5.multFactor
                ).long
            else
                moduleValues.getMetresPerSecondLabel(
                    context, multiplier5.multFactor
                ).long
        varLabels[15] =
            if (whichQues == 1)
                moduleValues.getCLabel(
                    context, multiplier5.multFactor
                ).short
            else
                moduleValues.getMetresPerSecondLabel(
                    context,
                    multiplier5.multFactor
                ).short

        // The opening is fixed; only the phrases in slots 20 and 21 vary between questions.
        varLabels[0] = context.resources.getString(R.string.srtxtintro29)
        // nextInt(3) gives 0..2 and each value has a branch, so both phrase slots are always set,
        // lowercased at their first letter.
        when (Random(System.nanoTime()).nextInt(3)) {
            0 -> {
                varLabels[20] = context.resources.getString(R.string.srtxtintro7).firstToLower()
                varLabels[21] = context.resources.getString(R.string.srtxtintro17).firstToLower()
            }
            1 -> {
                varLabels[20] = context.resources.getString(R.string.srtxtintro8).firstToLower()
                varLabels[21] = context.resources.getString(R.string.srtxtintro18).firstToLower()
            }
            2 -> {
                //u
                varLabels[20] = context.resources.getString(R.string.srtxtintro).firstToLower()
                //v
                varLabels[21] = context.resources.getString(R.string.srtxtintro10).firstToLower()
            }
        }
        return QuestionFragment.CalcNumbers(
            whichAns,
            whichQues,
            0,
            values,
            multFactors,
            varLabels
        )
    }

    /**
     * Builds the velocity addition working from full values at sf 4: u = (u' + V) / (1 + u'V/c²),
     * u' = (u − V) / (1 − uV/c²), V = (u − u') / (1 − uu'/c²). c is written as slot 5's full
     * value, so the same text fits both unit systems. For u' 0.5, V 0.5 and c 1: 1.0 / 1.25 = 0.8.
     */
    fun showCalcEinsteinVelocityAddition(context: Context, cn: QuestionFragment.CalcNumbers): String {
        //show calculation for Einstein Velocity Addition question
        val values = cn.varValues
        val multFactors = cn.multFactor
        val varLabels = cn.varLabels
        val formatValues = MutableList(10){ "" }

        // full values, multiplied out by their factors of ten
        formatValues[1] = stringify(
            values[1] *
                    pow(10, multFactors[1]), 4
        )
        formatValues[2] = stringify(
            values[2] *
                    pow(10, multFactors[2]), 4
        )
        formatValues[3] = stringify(
            values[3] * pow(10,
                multFactors[3]
            ), 4
        )
        formatValues[4] = stringify(
            values[4] *
                    pow(10, multFactors[4]), 4
        )
        formatValues[5] = stringify(
            values[5] *
                    pow(10, multFactors[5]), 4
        )
        print(formatValues)
        val lblCalculation: String
        val whichAns = cn.whichAns
        //calculate u, u' or V
        lblCalculation =
            when (whichAns) {
                1 -> {
                    //which = 1, calculate U
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        context.resources.getString(R.string.txtlblanswertypeuprime),
                        stringify(
                            values[2], 3
                        ),
                        varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypev),
                        stringify(
                            values[3], 3
                        ),
                        varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypec),
                        stringify(
                            values[5], 3
                        ),
                        varLabels[15],
                        context.resources.getString(R.string.srformula_text_veladd1),//text for u = (u' + V) / (1 + u' * V / C^2)
                        context.resources.getString(R.string.txtlblanswertypeu),//U
                        "(" + formatValues[2] + " + " + formatValues[3] + ")",//U-prime + V
                        " / ",
                        "(1 + " + formatValues[2] + " × " + formatValues[3] + " / (" + formatValues[5] + ")" + "²" + ")",//1 + U-prime * V / (C^2)
                        context.resources.getString(R.string.txtlblanswertypeu),//U
                        stringify(values[1], 3),
                        varLabels[11]
                    )
                }
                // Worked numbers: u 0.8 and V 0.5 give 0.3 / (1 − 0.4) = 0.5.
                2 -> {
                    //which = 2, calculate U'
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        context.resources.getString(R.string.txtlblanswertypeu),
                        stringify(
                            values[1], 3
                        ),
                        varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypev),
                        stringify(
                            values[3], 3
                        ),
                        varLabels[13],
                        context.resources.getString(R.string.txtlblanswertypec),
                        stringify(
                            values[5], 3
                        ),
                        varLabels[15],
                        context.resources.getString(R.string.srformula_text_veladd2),//text for u' = (u - V) / (1 - u * V / C^2)
                        context.resources.getString(R.string.txtlblanswertypeuprime),//U-PRIME
                        "(" + formatValues[1] + " - " + formatValues[3] + ")",//U - V
                        " / ",
                        "(1 - " + formatValues[1] + " × " + formatValues[3] + " / (" + formatValues[5] + ")" + "²" + ")",//1 - U * V / (C^2)
                        context.resources.getString(R.string.txtlblanswertypeuprime),//U-PRIME
                        stringify(values[2], 3),
                        varLabels[12]
                    )
                }
                // Worked numbers: u 0.8 and u' 0.5 give 0.3 / (1 − 0.4) = 0.5.
                3 -> {
                    //which = 3, calculate V
                    String.format(
                        "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                        context.resources.getString(R.string.txtlblanswertypeu),
                        stringify(
                            values[1], 3
                        ),
                        varLabels[11],
                        context.resources.getString(R.string.txtlblanswertypeuprime),
                        stringify(
                            values[2], 3
                        ),
                        varLabels[12],
                        context.resources.getString(R.string.txtlblanswertypec),
                        stringify(
                            values[5], 3
                        ),
                        varLabels[15],
                        context.resources.getString(R.string.srformula_text_veladd3),//text for V = (u - u') / (1 - u * u' / C^2)
                        context.resources.getString(R.string.txtlblanswertypev),//V
                        "(" + formatValues[1] + " - " + formatValues[2] + ")",//U - U-PRIME
                        " / ",
                        "(1 - " + formatValues[1] + " × " + formatValues[2] + " / (" + formatValues[5] + ")" + "²" + ")",//1 - U * (U-PRIME)/ (C^2)
                        context.resources.getString(R.string.txtlblanswertypev),//V
                        stringify(values[3], 3),
                        varLabels[13]
                    )
                }
                else -> "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
            }
        // For any other whichAns the else branch supplies the bare template.
        return lblCalculation
    }
}
