package com.ralvavel.physicsquestions

import android.content.Context
import android.content.res.Resources
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

class ModuleSpecialRelativity {
    private val moduleValues = ModuleValues()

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
        val strThing: String = varLabels.get(0) as String

        // whichAns = 1 : p asked
        // whichAns = 2 : m0 asked
        // whichAns = 3 : v asked

        when (whichAns) {
            1 -> {
                qRawText = strThing + " " +
                        context.resources.getString(R.string.srrelmass1) + " " +
                        context.resources.getString(R.string.calculaterelativisticmomentump) + "\n" +
                        context.resources.getString(R.string.txtlblanswertypec) + " " +
                        stringify(roundWithLog(moduleValues.cLight, 3), 3) + " " +
                        moduleValues.getMetresPerSecondLabel(context, 0).short

                // Argument order must match the placeholders in the joined resource strings: m0
                // value and label, v value and label, then the p label.
                qRawText = String.format(qRawText,
                    stringify((varValues.get(2) as Number).toDouble(), 3), varLabels.get(2),
                    stringify((varValues.get(3) as Number).toDouble(), 4), varLabels.get(3),
                    varLabels.get(1))
                aType = context.resources.getString(R.string.txtlblanswertypep)
                aUnits = varLabels.get(11) as String
                // The answer check uses the short unit label and 3 figures. The v answer below
                // uses 4 figures, matching how v is shown in the question.
                strLblAnswerCheck = stringify((varValues.get(1) as Number).toDouble(), 3) + " " + aUnits
            }
            2 -> {
                qRawText = strThing + " " +
                        context.resources.getString(R.string.srrelmom2) + " " +
                        context.resources.getString(R.string.calculaterestmassm0) + "\n" +
                        context.resources.getString(R.string.txtlblanswertypec) + " " +
                        stringify(roundWithLog(moduleValues.cLight, 3), 3) + " " +
                        moduleValues.getMetresPerSecondLabel(context, 0).short

                qRawText = String.format(qRawText,
                    stringify((varValues.get(3) as Number).toDouble(), 4), varLabels.get(3),
                    stringify((varValues.get(1) as Number).toDouble(), 3), varLabels.get(1),
                    varLabels.get(2) )
                aType = context.resources.getString(R.string.txtlblanswertypem0)
                aUnits = varLabels.get(12) as String
                strLblAnswerCheck = stringify((varValues.get(2) as Number).toDouble(), 3) + " " + aUnits
            }
            3 -> {     // v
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

                // This case passes a fifth argument, the srtxtintro10 text with its first letter
                // lowered, so the v question strings must take one more placeholder than the
                // others.
                qRawText = String.format(qRawText,
                    stringify((varValues.get(2) as Number).toDouble(), 3), varLabels.get(2),
                    stringify((varValues.get(1) as Number).toDouble(), 3), varLabels.get(1),
                    context.resources.getString(R.string.srtxtintro10).firstToLower()
                    , varLabels.get(3)
                    )
                aType = context.resources.getString(R.string.txtlblanswertypev)
                aUnits = varLabels.get(13) as String
                strLblAnswerCheck = stringify((varValues.get(3) as Number).toDouble(), 4) + " " + aUnits
            }
            else -> {
                strLblAnswerCheck = ""
            }
        }

        val resources: Resources =  context.getResources()
        // The formula string is looked up by name, so srformula_text_relmom1 to
        // srformula_text_relmom3 must exist. getIdentifier returns 0 for a missing name, and
        // getString(0) then throws Resources.NotFoundException.
        val res: Int = resources.getIdentifier("srformula_text_relmom"+whichAns.toString(), "string", context.packageName)
        val strFormula = resources.getString(res)

        qText.lblFormulaText = strFormula
        qText.lblQuestionText = qRawText
        qText.lblAnswerCheck = strLblAnswerCheck
        qText.lblAnswerType = aType
        qText.lblAnswerUnits = aUnits

        // calcNumbers is kept on the question so the same numbers can be passed to
        // showCalcRelativisticMomentum.
        qText.calcNumbers = calcNumbers
        return qText
    }

    /**
     * Builds on getNumbersRelativisticMass. It reuses that result's mass (slot 2), v (slot 3),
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

        // Values are stored as a mantissa plus a power of ten in the same slot of multFactor.
        // Labels keep the long unit at slot n and the short unit at n + 10. Slot 0 holds the intro
        // text and slot 20 the nucleus name, so varLabels needs at least 21 entries.
        val varValues: MutableList<Any> = MutableList(12) {0.0} // in SI base units.
        val varLabels: MutableList<Any> = MutableList(22) {""}
        val multFactor: MutableList<Any> = MutableList(12) {0}
        val calcNumbers: QuestionFragment.CalcNumbers

        calcNumbers = getNumbersRelativisticMass(context)

        var whichQues = calcNumbers.whichQues
        var whichNotAns = calcNumbers.whichNotAns
        // This is the value stored in slot 2 of the mass result, without its multFactor applied.
        var mass: Double = (calcNumbers.varValues.get(2) as Number).toDouble()

        val cv : Triple<Double, Double, Double> = moduleValues.cVGamma
        val whichUnit: Double = cv.first
        val gamma: Double = cv.second
        val vartoDp: Double = cv.third

        // p = gamma * m0 * third value of cVGamma, times c when whichUnit is 1.0
        var multiplyby = 1.0
        // Only an exact 1.0 adds the factor of c. Any other whichUnit leaves p as gamma × m0 ×
        // third value.
        if (whichUnit == 1.0) multiplyby = moduleValues.cLight
        // Worked example: gamma 1.25, m0 2.0, third value 0.6, whichUnit not 1.0 gives p = 1.5
        // before roundWithLog(…, 4).
        var tempval: Double = roundWithLog(gamma*mass*vartoDp*multiplyby,4)

        // p
        var calcMultfactor = calcMultFactor(tempval, true)
        // calcMultFactor splits the value into outputValue and a power of ten.
        // showCalcRelativisticMomentum rebuilds it as outputValue × 10^multFactor, so both lists
        // must be written together.
        varValues.set(1, calcMultfactor.outputValue)
        multFactor.set(1, calcMultfactor.multFactor)
        // The unit labels are chosen from the same multFactor, so the printed prefix matches the
        // stored power of ten.
        varLabels.set(1, moduleValues.getKilogramMetresPerSecondLabel(context, calcMultfactor.multFactor).long )
        varLabels.set(11, moduleValues.getKilogramMetresPerSecondLabel(context, calcMultfactor.multFactor).short )
        //"calculaterelativisticmomentump"

        // m0
        calcMultfactor = calcMultFactor(mass, true)
        varValues.set(2, calcMultfactor.outputValue)
        multFactor.set(2, calcMultfactor.multFactor)
        varLabels.set(2, moduleValues.getKilogramsLabel(context, calcMultfactor.multFactor).long )
        varLabels.set(12, moduleValues.getKilogramsLabel(context, calcMultfactor.multFactor).short )
        //"calculaterestmassm0"

        // v
        varValues.set(3, calcNumbers.varValues.get(3))
        multFactor.set(3, calcNumbers.multFactor.get(3))
        varLabels.set(3, calcNumbers.varLabels.get(3))
        varLabels.set(13, calcNumbers.varLabels.get(13))

        // third value of cVGamma, without a unit label
        calcMultfactor = calcMultFactor(vartoDp, true)
        // Slot 4 keeps the third value of cVGamma for the working text. It has no unit, hence the
        // empty labels.
        varValues.set(4, calcMultfactor.outputValue)
        multFactor.set(4, calcMultfactor.multFactor)
        varLabels.set(4, "")
        varLabels.set(14, "")

        varValues.set(5,  calcNumbers.varValues.get(5))
        multFactor.set(5,  calcNumbers.multFactor.get(5))
        varLabels.set(5, calcNumbers.varLabels.get(5))
        varLabels.set(15, calcNumbers.varLabels.get(15))

        varLabels.set(20, calcNumbers.varLabels.get(20))

        varLabels.set(0, context.resources.getString(R.string.srtxtintro1))
        // 9 and 10 pick fixed intros. Any value up to 8 builds the intro from the nucleus name.
        // Values above 10 keep the srtxtintro1 default set just before.
        when (whichNotAns) {
            9 -> {
                varLabels.set(0, context.resources.getString(R.string.srtxtintro1))
            }
            10 -> {
                varLabels.set(0, context.resources.getString(R.string.srtxtintro2))
            }
            in Int.MIN_VALUE..8 -> {
                // The comparison is lowercased, so any capitalisation of the helium label gets its
                // own intro string.
                if ((varLabels.get(20) as String).lowercase() == "helium") {
                    varLabels.set(
                        0,
                        firstToUpper(context.resources.getString(R.string.srtxtintro5))
                    )
                } else {
                    // The article follows the first letter of the name. An empty name gives an
                    // empty first letter, which is not a vowel, so "a" is used.
                    val vowels = listOf("a", "e", "i", "o", "u")
                    val fc = (varLabels.get(20) as String).take(1).lowercase()
                    if (vowels.indexOf(fc) != -1) {
                        varLabels.set(
                            0,
                            firstToUpper(
                                context.resources.getString(R.string.txtan) + " " + (varLabels.get(
                                    20
                                ) as String) + " " + context.resources.getString(R.string.txtnucleus)
                            )
                        )
                    } else {
                        varLabels.set(
                            0,
                            firstToUpper(
                                context.resources.getString(R.string.txta) + " " + (varLabels.get(
                                    20
                                ) as String) + " " + context.resources.getString(R.string.txtnucleus)
                            )
                        )
                    }
                }
            }
        }
        return QuestionFragment.CalcNumbers(whichAns, whichQues, 0, varValues, multFactor, varLabels)
    }

    fun showCalcRelativisticMomentum(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // The template has 17 placeholders. Each branch below must pass exactly 17 arguments in
        // this order.
        var prt = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        var calcResultsLabels: MutableList<String> = MutableList(10) { "" }
        // each value times 10^multFactor

        var a = varValues.get(1) as Number
        var b = multFactor.get(1) as Number
        // Worked example: outputValue 1.5 with multFactor 3 gives 1500.0 for the working.
        var product: Double = a.toDouble() * pow(10, b.toInt())
        calcResultsLabels.set(1, stringify(product, 4) ) // p

        a = varValues.get(2) as Number
        b = multFactor.get(2) as Number
        product = a.toDouble() * pow(10, b.toInt())
        calcResultsLabels.set(2, stringify(product, 4) ) // m0

        a = varValues.get(3) as Number
        b = multFactor.get(3) as Number
        product = a.toDouble() * pow(10, b.toInt())
        calcResultsLabels.set(3, stringify(product, 4) ) // v

        a = varValues.get(4) as Number
        b = multFactor.get(4) as Number
        product = a.toDouble() * pow(10, b.toInt())
        calcResultsLabels.set(4, stringify(product, 4) )

        a = varValues.get(5) as Number
        b = multFactor.get(5) as Number
        product = a.toDouble() * pow(10, b.toInt())
        calcResultsLabels.set(5, stringify(product, 4) )

        print(calcResultsLabels)
        val whichAns = calcNumbers.whichAns
        val whichQues = calcNumbers.whichQues
        var qText: String
        when (whichAns) {
            1 -> {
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
                // Any other whichAns returns the template with its placeholders unfilled.
                qText = prt
            }
        }
        return qText

    }
}
