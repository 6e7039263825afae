package com.ralvavel.physicsquestions

import android.annotation.SuppressLint
import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.random.Random

class ModuleElectromag(private val moduleValues: ModuleValues) {

    //11 particle motion in mag. field
    //m, v, q, B / r, v, q, B / m, r, q, B / m, r, v, B / m, r, v, q
    @SuppressLint("DefaultLocale")
    fun getNumbersParticleMotionMagneticField(context: Context): QuestionFragment.CalcNumbers {
        // Builds a random r = m·v / (q·B) question. Values are indexed 1..5; index 0 and indices
        // 6..10 stay 0.0.
        val numbVarsAll = 11
        val varValuesAll     = MutableList(numbVarsAll){0.0}
        // length1 in 1..5 chooses the unknown (1 r, 2 m, 3 v, 4 q, 5 B). length2 in 1..2 is only
        // passed through.
        val length1          = Random(System.nanoTime()).nextInt(5) + 1
        val length2          = Random(System.nanoTime()).nextInt(2) + 1
        var  calcMultFactor: ModuleValues.CalcMultFactor
        val multFactorAll    = MutableList(numbVarsAll){0}
        // There are 21 slots, indices 0..20. Only 1..5 (long) and 11..15 (short) are filled, so
        // index 20 is the last usable slot.
        val varLabelsAll     = MutableList(numbVarsAll*2 - 1){""} // *2 as all entries are held twice ie held in long and short
        val x                = moduleValues.getEMObjData(1)
        // The multiplier is at least 1, so q is nonzero whenever x[0] is nonzero.
        val x0m30            = Random(System.nanoTime()).nextInt(118) + 1
        // For example, x0m27 = 2 gives m = 2 × 1.6605e-27 = 3.321e-27 kg. The range 1..294 keeps m
        // between about 1.66e-27 and 4.88e-25 kg.
        val x0m27            = Random(System.nanoTime()).nextInt(294) + 1     // atomic mass units
        val x0m3             = Random(System.nanoTime()).nextInt(1000) + 1
        val x0m1             = Random(System.nanoTime()).nextInt(100) + 1

        //0  unused
        //1  r
        //2  m
        //3  v
        //4  q
        //5  B
        varValuesAll[4] = x0m30 * x[0]
        varValuesAll[4] = roundWithLog(varValuesAll[4],4)
        varValuesAll[2] = x0m27 * 1.6605 * pow(10, -27)
        // v runs from 1,000 to 1,000,000 m/s in steps of 1000. With m = 3.321e-27 kg and v = 1e5
        // m/s, the momentum is 3.321e-22.
        varValuesAll[3] = x0m3 * 1000.0
        // B runs from 0.1 to 10.0 in steps of 0.1, so it is never zero and the divisions by B are
        // defined.
        varValuesAll[5] = x0m1 / 10.0
        varValuesAll[2] = roundWithLog(varValuesAll[2],2)
        varValuesAll[3] = roundWithLog(varValuesAll[3],2)
        varValuesAll[5] = roundWithLog(varValuesAll[5],2)

        // m * v from the generated values, before any of them is replaced by the answer
        val momentum = varValuesAll[2] * varValuesAll[3]
        // r is always derived from m, v, q and B as r = m·v / (q·B), so every question has a
        // consistent set of values before one is picked as the unknown.
        varValuesAll[1] = momentum / (varValuesAll[4] * varValuesAll[5])
        varValuesAll[1] = roundWithLog(varValuesAll[1],4)

        // When the unknown is m, v, q or B, it is recomputed from the rounded r above, so the
        // answer matches the rounded values the user is shown. The momentum in cases 4 and 5 is
        // still valid because m and v are unchanged there.
        when (length1) {
            1 -> {
                varValuesAll[1] = momentum / (varValuesAll[4] * varValuesAll[5])
                varValuesAll[1] = roundWithLog(varValuesAll[1],4)
            }
            2 -> {
                varValuesAll[2] = varValuesAll[1] * varValuesAll[4] * varValuesAll[5] / varValuesAll[3]
                varValuesAll[2] = roundWithLog(varValuesAll[2],2)
            }
            3 -> {
                varValuesAll[3] = varValuesAll[1] * varValuesAll[4] * varValuesAll[5] / varValuesAll[2]
                varValuesAll[3] = roundWithLog(varValuesAll[3],2)
            }
            4 -> {
                varValuesAll[4] = momentum / (varValuesAll[1] * varValuesAll[5])
                varValuesAll[4] = roundWithLog(varValuesAll[4],4)
            }
        5 -> {
                varValuesAll[5] = momentum / (varValuesAll[4] * varValuesAll[1])
                varValuesAll[5] = roundWithLog(varValuesAll[5],2)
            }
        }

        // The scaling must come after the `when`, because the formulas above work on plain SI
        // values. After this point each slot holds a scaled value, and its power of ten is in
        // `multFactorAll`.
        calcMultFactor = calcMultFactor(varValuesAll[1], true)
        varValuesAll      [1] = calcMultFactor.outputValue
        multFactorAll     [1] = calcMultFactor.multFactor
        varLabelsAll      [1] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).long
        // Short labels sit ten slots after their long labels (1..5 map to 11..15). `showCalc`
        // reads the short labels from 11..15.
        varLabelsAll      [11] = moduleValues.getMetresLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(varValuesAll[2], true)
        varValuesAll      [2] = calcMultFactor.outputValue
        multFactorAll     [2] = calcMultFactor.multFactor
        varLabelsAll      [2] = moduleValues.getKilogramsLabel(context, calcMultFactor.multFactor).long
        varLabelsAll      [12] = moduleValues.getKilogramsLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(varValuesAll[3], true)
        varValuesAll      [3] = calcMultFactor.outputValue
        multFactorAll     [3] = calcMultFactor.multFactor
        varLabelsAll      [3] = moduleValues.getMetresPerSecondLabel(context, calcMultFactor.multFactor).long
        varLabelsAll      [13] = moduleValues.getMetresPerSecondLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(varValuesAll[4], true)
        varValuesAll      [4] = calcMultFactor.outputValue
        multFactorAll     [4] = calcMultFactor.multFactor
        varLabelsAll      [4] = moduleValues.getCoulombsLabel(context, calcMultFactor.multFactor).long
        varLabelsAll      [14] = moduleValues.getCoulombsLabel(context, calcMultFactor.multFactor).short

        calcMultFactor = calcMultFactor(varValuesAll[5], true)
        varValuesAll      [5] = calcMultFactor.outputValue
        multFactorAll     [5] = calcMultFactor.multFactor
        varLabelsAll      [5] = moduleValues.getTeslaLabel(context, calcMultFactor.multFactor).long
        varLabelsAll      [15] = moduleValues.getTeslaLabel(context, calcMultFactor.multFactor).short

        return QuestionFragment.CalcNumbers(
            length1,
            length2,
            0,
            varValuesAll,
            multFactorAll,
            varLabelsAll
        )
    }

    /**
     * Formats the given values, the formula, the substituted working and the answer for the
     * unknown chosen by whichAns. Branches 1..5 answer r, m, v, q and B respectively.
     */
    @SuppressLint("DefaultLocale")
    fun showCalcParticleMotionMagneticField(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues  = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels  = calcNumbers.varLabels
        val varWorking = MutableList(7){""}
        var x          = 0.0

        // Each stored value times 10^multFactor gives back its SI value for the working line. The
        // same stringify precision (-2 for r, 3 for v) is used as on the given-value lines.
        x = varValues[1] * pow(10, multFactor[1])
        varWorking[1] = stringify(x,-2)
        x = varValues[2] * pow(10, multFactor[2])
        varWorking[2] = stringify(x)
        x = varValues[3] * pow(10, multFactor[3])
        varWorking[3] = stringify(x,3)
        x = varValues[4] * pow(10, multFactor[4])
        varWorking[4] = stringify(x)
        x = varValues[5] * pow(10, multFactor[5])
        varWorking[5] = stringify(x)
        print(varWorking)

        // The template has four given lines of 3 placeholders, one formula line, an 8-placeholder
        // working line and a 3-placeholder answer line, 24 in all. Each branch must pass exactly
        // 24 arguments in this order.
        val templateString = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n" +
                "%s\n" +
                "%s %s %s %s %s %s %s %s\n" +
                "%s %s %s\n"
        val multString = " \u00d7 "

        // Any whichAns outside 1..5 returns the template text itself, with its placeholders
        // unfilled.
        return when(calcNumbers.whichAns) {
            1 -> String.format(templateString,
                context.resources.getString(R.string.txtlblanswertypem),
                stringify(varValues[2]                           ), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3], 3), varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeq),
                stringify(varValues[4]                           ), varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeB),
                stringify(varValues[5]                           ), varLabels[15],
                context.resources.getString(R.string.emformula_text_pmmf1),
                context.resources.getString(R.string.txtlblanswertyper),
                varWorking[2],
                multString,
                varWorking[3],
                " / (",
                varWorking[4],
                multString,
                "${varWorking[5]})",
                context.resources.getString(R.string.txtlblanswertyper),
                stringify(varValues[1], -2), varLabels[11]
            )
            2 -> String.format(templateString,
                context.resources.getString(R.string.txtlblanswertyper),
                stringify(varValues[1], -2), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3], 3), varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeq),
                stringify(varValues[4]                           ), varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeB),
                stringify(varValues[5]                           ), varLabels[15],
                context.resources.getString(R.string.emformula_text_pmmf2),
                context.resources.getString(R.string.txtlblanswertypem),
                varWorking[1],
                multString,
                varWorking[4],
                multString,
                varWorking[5],
                " / ",
                varWorking[3],
                context.resources.getString(R.string.txtlblanswertypem),
                stringify(varValues[2]                           ), varLabels[12]
            )
            3 -> String.format(templateString,
                context.resources.getString(R.string.txtlblanswertyper),
                stringify(varValues[1], -2), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypem),
                stringify(varValues[2]                           ), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypeq),
                stringify(varValues[4]                           ), varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeB),
                stringify(varValues[5]                           ), varLabels[15],
                context.resources.getString(R.string.emformula_text_pmmf3),
                context.resources.getString(R.string.txtlblanswertypev),
                varWorking[1],
                multString,
                varWorking[4],
                multString,
                varWorking[5],
                " / ",
                varWorking[2],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3], 3), varLabels[13]
            )
            4 -> String.format(templateString,
                context.resources.getString(R.string.txtlblanswertyper),
                stringify(varValues[1], -2), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypem),
                stringify(varValues[2]                           ), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3], 3), varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeB),
                stringify(varValues[5]                           ), varLabels[15],
                context.resources.getString(R.string.emformula_text_pmmf4),
                context.resources.getString(R.string.txtlblanswertypeq),
                varWorking[2],
                multString,
                varWorking[3],
                " / (",
                varWorking[1],
                multString,
                "${varWorking[5]})",
                context.resources.getString(R.string.txtlblanswertypeq),
                stringify(varValues[4]                           ), varLabels[14]
            )
            5 -> String.format(templateString,
                context.resources.getString(R.string.txtlblanswertyper),
                stringify(varValues[1], -2), varLabels[11],
                context.resources.getString(R.string.txtlblanswertypem),
                stringify(varValues[2]                           ), varLabels[12],
                context.resources.getString(R.string.txtlblanswertypev),
                stringify(varValues[3], 3), varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeq),
                stringify(varValues[4]                           ), varLabels[14],
                context.resources.getString(R.string.emformula_text_pmmf5),
                context.resources.getString(R.string.txtlblanswertypeB),
                varWorking[2],
                multString,
                varWorking[3],
                " / (",
                varWorking[4],
                multString,
                "${varWorking[1]})",
                context.resources.getString(R.string.txtlblanswertypeB),
                stringify(varValues[5]                           ), varLabels[15]
            )
            else -> templateString
        }
    }

    fun availableInApp(): Boolean {
        return true
    }

}
