package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.random.Random

class ModuleForceEnergy(
    private val moduleValues: ModuleValues
) {

    fun getNumbersKeplers3rdLaw(context: Context): QuestionFragment.CalcNumbers {

        // whichAns picks the unknown: 1 solves for T, 2 for M1, 3 for r. It is always 1..3, so the
        // else branches below never run for generated numbers.
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val which = Random(System.nanoTime()).nextInt(2) + 1
        // Slot layout: varVals/multFactor 1..4 hold T, M1, M2, r. varLabels 1..4 hold long unit
        // names, 11..14 the matching short ones, 0 the central body's intro and 20 the orbiting
        // body's phrase.
        val varVals = MutableList(11) { 0.0 }
        val multFactor = MutableList(11) { 0 }
        val varLabels = MutableList(21) { "" }
        //needs: which ans (1, 2, 3 for calc T, M, r)

        // need: G, r, T, M(1), M(2), which orbits which, (same type?)
        val choice = Random(System.nanoTime()).nextInt(7) + 11
        // Indices used from the table row: 0 is M1, 1 is M2, 5 is r, 8 is the central body's type
        // and 9 the orbiting body's type.
        val choiceVals = moduleValues.getTMmr(choice)
        var M1 = choiceVals[0]
        val M2 = choiceVals[1]
        var r = choiceVals[5]
        val type2 = choiceVals[8].toInt()
        val type1 = choiceVals[9].toInt()
        val diffType = (type1 != type2)

        // 4 × π² × r³, taken before r may be recalculated
        val fourPi2R3 = r * (4 * PI * PI) * r * r
        // Example: r = 1.0×10⁷ m, M1 = 6.0×10²⁴ kg gives 4π²r³ ≈ 3.948×10²², G·M1 ≈ 4.004×10¹⁴, so
        // T ≈ √(9.86×10⁷) ≈ 9.93×10³ s.
        var T = sqrt(fourPi2R3 / (moduleValues.univGravG * M1))
        // T is rounded before the when so cases 2 and 3 derive M1 or r from the T the question
        // shows. The stated answer then follows from the given numbers rather than from the table
        // values.
        T = roundWithLog(T, 3)
        when (whichAns) {
            1 -> {
                T = sqrt(fourPi2R3 / (moduleValues.univGravG * M1))
                T = roundWithLog(T, 2)
            }
            2 -> {
                // This inverts T² = 4π²r³/(G·M1). Because it uses the rounded T, M1 can differ
                // slightly from the table mass.
                M1 = fourPi2R3 / (moduleValues.univGravG * T * T)
                M1 = roundWithLog(M1, 2)
            }
            3 -> {
                r = T * T * moduleValues.univGravG * M1 / (4 * PI * PI)
                // Cube root of G·M1·T²/(4π²).
                r = r.pow(1.0 / 3.0)
                r = roundWithLog(r, 2)
            }
        }

        // Each quantity is split into a scaled value and a multFactor. The unit labels are chosen
        // from that multFactor, so the value and the label must come from the same factor.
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
        // getIdentifier returns 0 when no fetxtintro<type> string exists, and getString(0) then
        // throws Resources.NotFoundException. Every type from the table needs such a string.
        val t1str = resources.getIdentifier("fetxtintro$type2", "string", packageName)
        varLabels[0] = context.resources.getString(t1str)

        // Bodies of the same type read as "another <body>". Different types take the article that
        // matches type1.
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
        // Takes the second word of the intro text, so each fetxtintro string needs at least two
        // space-separated words.
        varLabels[20] += " " + context.resources.getString(t2str).split(" ")[1]

        // The third argument is 1 when both bodies share a type and 0 otherwise.
        return QuestionFragment.CalcNumbers(
            whichAns, which, if (diffType) 0 else 1, varVals,
            multFactor, varLabels
        )
    }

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
        val formula = qTypes[0] +
                " " + context.resources.getString(R.string.txtisorbitedby) + " " + qTypes[20] + ","
        var gVal: String
        when (ansChosen) {
            1 -> {
                qString = formula
                qString += " " + context.resources.getString(R.string.fekepler31)
                qString += " " + context.resources.getString(R.string.calculateperiodT)
                qString += "\n" + context.resources.getString(R.string.txtlblanswertypeG)
                qString += " " + context.resources.getString(R.string.txtvalueofG)
                // Argument order must match the %s placeholders across the concatenated resource
                // strings. Adding or reordering a placeholder in any of them shifts every later
                // value.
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
                gVal = context.resources.getString(
                    if (qTypes[20].split(" ")[0] == "another") R.string.txttheother else R.string.txtthe
                )
                gVal += " " + qTypes[0].split(" ")[1]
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
        // Needs string resources feformula_text_kepler1 to 3, one per whichAns.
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

    fun showCalcKeplers3rdLaw(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varVals = calcNumbers.varValues
        val mF = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        // Each entry recombines a scaled value with its multFactor, so the worked formula shows
        // full magnitudes.
        val t = mutableListOf("", "", "", "", "", "", "")
        t[1] = (varVals[1] * pow(10, mF[1])).stringify(3)
        t[2] = (varVals[2] * pow(10, mF[2])).stringify(3)
        t[3] = (varVals[3] * pow(10, mF[3])).stringify(3)
        t[4] = (varVals[4] * pow(10, mF[4])).stringify(3)
        t[5] = (varVals[5] * pow(10, mF[5])).stringify()
        print(t)
        val whichAns = calcNumbers.whichAns
        // The template has 21 %s slots in seven lines. Each branch passes exactly 21 arguments,
        // with the sixth line taking the answer label plus five formula pieces.
        var answerResult = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        // For a whichAns outside 1..3 the template is returned with its %s slots unfilled.
        when (whichAns) {
            1 -> {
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
                    context.resources.getString(R.string.txtvalueofg),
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
                    context.resources.getString(R.string.txtvalueofg),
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
                    context.resources.getString(R.string.txtvalueofg),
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

}
