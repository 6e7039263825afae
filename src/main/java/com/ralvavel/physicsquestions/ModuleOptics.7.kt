package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.random.Random

// Builds the question text and the number sets for the Rayleigh criterion and photon energy
// questions, and shows their calculations.
// Members used here but declared elsewhere in this class:
//   fun calcMultFactor(dVar: Double, bRound: Boolean = ..., bOther: Boolean = ..., iMult: Int = ...): ModuleValues.CalcMultFactor
//   fun pow(base: Int, exponent: Int): Double
//   fun pow(base: Double, exponent: Int): Double
//   fun pow(base: Double, exponent: Double): Double
//   fun roundWithLog(dVar: Double, iLog: Int): Double
class ModuleOptics {
    private var mMod: ModuleSettings = ModuleSettings(null)
    private val moduleValues = ModuleValues(mMod)

    /**
     * Builds the question, the expected answer text and the formula text for one randomly drawn
     * Rayleigh criterion case. pselected picks the unknown: 1 is θ, 2 is λ and 3 is D.
     */
    fun getQuestionRayleighCriterion(context: Context): QuestionText {

        val cn: CalcNumbers = getNumbersRayleighCriterion(context)

        val calctext = QuestionText()

        val showCalc = cn.toString()
        val pselected = cn.whichAns
        val pValue: List<Double> = cn.varValues
        val pLabel: List<String> = cn.varLabels

        print(showCalc)

        //--------------------//
        var lblqText: String = ""
        var lblaText1: String = ""
        var lblaType: String = ""
        var lblaUnits: String = ""

        //------one-----------
        if (pselected == 1) {
            // θ = 1.22λ / D
            lblqText = (context.resources.getString(R.string.oprayleighcrit1) + " "
                    + context.resources.getString(R.string.calculatediffractionlimittheta) + "\n")
            // The argument order must match the placeholder order in the combined oprayleighcrit1
            // and calculatediffractionlimittheta strings: D value, D unit, λ value, λ unit, then
            // the θ unit name.
            lblqText = String.format(lblqText
                    , stringify(pValue[3])
                    , pLabel[3]
                    , stringify(pValue[2])
                    , pLabel[2]
                    , pLabel[1])


            lblaType = context.resources.getString(R.string.txtlblanswertypetheta)
            // Short unit labels sit ten slots above their long labels, so θ, λ and D use 11, 12
            // and 13.
            lblaUnits = pLabel[11]
            lblaText1 = stringify(pValue[1]) + " " + lblaUnits

        }
        //------two-----------
        if (pselected == 2) {
            // λ = θD / 1.22
            lblqText = (context.resources.getString(R.string.oprayleighcrit2) + " "
                    + context.resources.getString(R.string.calculatewavelengthlambda) + "\n")
            lblqText = String.format(lblqText
                    , stringify(pValue[3])
                    , pLabel[3]
                    , stringify(pValue[1])
                    , pLabel[1]
                    , pLabel[2]
                    )
            lblaType = context.resources.getString(R.string.txtlblanswertypelambda)
            lblaUnits = pLabel[12]
            lblaText1 = stringify(pValue[2]) + " " + lblaUnits

        }
        //------three -----------
        if (pselected == 3) {
            // D = 1.22λ / θ
            lblqText = (context.resources.getString(R.string.oprayleighcrit3) + " "
                    + context.resources.getString(R.string.calculateaperturediameter) + "\n")
            lblqText = String.format(lblqText
                    , stringify(pValue[2])
                    , pLabel[2]
                    , stringify(pValue[1])
                    , pLabel[1]
                    , pLabel[3]
                    )


            lblaType = context.resources.getString(R.string.txtlblanswertyped)
            lblaUnits = pLabel[13]
            lblaText1 = stringify(pValue[3]) + " " + lblaUnits


        }
        //----------------------------//
        val ftext = "opformula_text_rayleigh" + pselected
        // getIdentifier returns 0 when no string is named "opformula_text_rayleigh" plus
        // pselected, and getString(0) then throws Resources.NotFoundException, so pselected must
        // stay within 1 to 3.
        val studyId = context.resources.getIdentifier(ftext, "string", context.packageName)
        val lbleText = context.resources.getString(studyId)
        calctext.lblFormulaText = lbleText
        calctext.lblQuestionText = lblqText
        calctext.lblAnswerCheck = lblaText1
        calctext.lblAnswerType = lblaType
        calctext.lblAnswerUnits = lblaUnits
        calctext.calcNumbers = cn

        return calctext
    }

    /**
     * Slots 1, 2 and 3 hold θ, λ and D, with long labels at 1 to 3 and short labels at 11 to 13.
     * The lists are filled with placeholders first so these indexed writes fit within the list
     * size.
     */
    fun getNumbersRayleighCriterion(context: Context): CalcNumbers {
        //New Angle θ, Slit Separation D, Wavelength λ

        val whichAnswer: Int = Random(System.nanoTime()).nextInt(3) + 1
        val whichQuestion: Int = Random(System.nanoTime()).nextInt(2) + 1

        val pVal: MutableList<Double> = ArrayList(12) //empty 12
        for (i in 0..11) pVal.add(0.0)
        val pMult: MutableList<Int> = ArrayList(12) //empty 12
        for (i in 0..11) pMult.add(0)
        val pLabel: MutableList<String> = ArrayList(22) //empty 22
        for (i in 0..21) pLabel.add("")

        var a1: Double = roundWithLog(Random(System.nanoTime()).nextDouble(100.0), 2) // aperture in mm

        val Sel = whichAnswer
        val Qu = whichQuestion
        val multonly: Int

        // The wavelength is a whole number of nanometres from 450 to 649.
        var damp1: Double = (Random(System.nanoTime()).nextInt(200) + 450).toDouble() // wavelength in nm
        val damp122 = damp1 * 1.22
        val a1m = a1 / 1000

        // For λ = 500 nm and D = 2 mm, θ = 1.22 × 500×10⁻⁹ / 0.002 = 3.05×10⁻⁴ rad.
        var a5 = roundWithLog(pow(10, -9) * damp122 / a1m, 2) // angle in radians

        when (Sel) {
            1 -> {
                a5 = roundWithLog(damp122 * pow(10, -9) / a1m, 2)

            }

            // λ is worked back from the rounded θ so that the shown θ and D reproduce it. With θ =
            // 3.05×10⁻⁴ and D = 0.002 m, this gives 500 nm.
            2 -> {
                damp1 = roundWithLog(pow(10, 9) * (a1m * a5 / 1.22), 2)
            }

            // D is worked back in millimetres from the rounded θ, so the numbers given in the
            // question stay consistent with the answer.
            3 -> {
                a1 = roundWithLog(1000 * (damp122 * pow(10, -9) / a5), 2)

            }


        }
        multonly = 0

        var caln = calcMultFactor(a5, true)
        pVal[0 + 1] = caln.outputValue
        pMult[0 + 1] = caln.multFactor
        pLabel[0 + 1] = moduleValues.getRadiansLabel(context,caln.multFactor).long
        pLabel[0 + 11] = moduleValues.getRadiansLabel(context,caln.multFactor).short

        // iMult = -9 matches the nanometre units that damp1 is held in. For D at the next call, -3
        // matches millimetres.
        caln = calcMultFactor(damp1, true, iMult = -9)
        pVal[1 + 1] = caln.outputValue
        pMult[1 + 1] = caln.multFactor
        pLabel[1 + 1] = moduleValues.getMetresLabel(context,caln.multFactor).long
        pLabel[1 + 11] = moduleValues.getMetresLabel(context,caln.multFactor).short

        caln = calcMultFactor(a1, true, iMult = -3)
        pVal[2 + 1] = caln.outputValue
        pMult[2 + 1] = caln.multFactor
        pLabel[2 + 1] = moduleValues.getMetresLabel(context,caln.multFactor).long
        pLabel[2 + 11] = moduleValues.getMetresLabel(context,caln.multFactor).short


        return CalcNumbers(Sel, Qu, multonly, pVal, pMult, pLabel)
    }

    /**
     * The template has 15 placeholders: three for the first given value, three for the second, one
     * for the formula, five for the substituted working and three for the result. Each branch must
     * pass exactly 15 arguments in that order.
     */
    fun showCalcRayleighCriterion(context: Context, cn: CalcNumbers): String {
        // θ = 1.22λ / D
        val pValue: List<Double> = cn.varValues
        val multFactor: List<Int> = cn.multFactor
        val pLabel: List<String> = cn.varLabels
        val pChars: MutableList<String> = ArrayList(10) //empty 10
        for (i in 0..9) pChars.add("")
        pChars[0 + 1] = stringify(pValue[0 + 1])
        pChars[1 + 1] = stringify(pValue[1 + 1])
        pChars[2 + 1] = stringify(pValue[2 + 1])
        pChars[3 + 1] = stringify(pValue[3 + 1])

        print(pChars)


        val pselected = cn.whichAns
        var showCalc: String = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s\n%s %s %s\n"
        if (pselected == 1) {


            // θ = 1.22λ / D
            showCalc = String.format(showCalc
                    , context.resources.getString(R.string.txtlblanswertypelambda), pChars[2], pLabel[2 + 10]  // λ in nm
                    , context.resources.getString(R.string.txtlblanswertyped), pChars[3], pLabel[3 + 10]  // D in mm
                    , context.resources.getString(R.string.opformula_text_rayleigh1)
                    , context.resources.getString(R.string.txtlblanswertypetheta)
                    , "1.22 × "
                    , pChars[2] + "×10⁻⁹", " / ", pChars[3] + "×10⁻³"
                    , context.resources.getString(
                R.string.txtlblanswertypetheta
                    )
                    , pChars[1]
                    , pLabel[1 + 10]  // θ in radians
            )


        }
        if (pselected == 2) {
            // λ = θD / 1.22

            showCalc = String.format(showCalc
                    , context.resources.getString(R.string.txtlblanswertypetheta), pChars[1], pLabel[1 + 10]  // θ in radians
                    , context.resources.getString(R.string.txtlblanswertyped), pChars[3], pLabel[3 + 10]  // D in mm
                    , context.resources.getString(R.string.opformula_text_rayleigh2)
                    , context.resources.getString(R.string.txtlblanswertypelambda)
                    , (pChars[3]) + "×10⁻³", " × ", pChars[1], " / 1.22"
                    , context.resources.getString(
                R.string.txtlblanswertypelambda
                    )
                    , pChars[2]
                    , pLabel[2 + 10]  // λ in nm
            )


        }
        if (pselected == 3) {

            // D = 1.22λ / θ


            showCalc = String.format(showCalc
                    , context.resources.getString(R.string.txtlblanswertypetheta), pChars[1], pLabel[1 + 10]  // θ in radians
                    , context.resources.getString(R.string.txtlblanswertypelambda), pChars[2], pLabel[2 + 10]  // λ in nm
                    , context.resources.getString(R.string.opformula_text_rayleigh3)
                    , context.resources.getString(R.string.txtlblanswertyped)
                    , "1.22 × ", pChars[2] + "×10⁻⁹", " / ", pChars[1]
                    , context.resources.getString(
                R.string.txtlblanswertyped
                    )
                    , pChars[3]
                    , pLabel[3 + 10]  // D in mm
            )


        }
        return showCalc
    }

    /**
     * Same layout as the Rayleigh question, with pLabel[0] as an opening sentence. selectedQ
     * chooses whether Planck's constant is quoted in J s or in eV s.
     */
    fun getQuestionPhotonEnergy(context: Context): QuestionText {

        val cn: CalcNumbers = getNumbersPhotonEnergy(context)

        val calctext = QuestionText()

        val showCalc = cn.toString()
        val pselected = cn.whichAns
        val selectedQ = cn.whichQues
        val pValue: List<Double> = cn.varValues
        val pLabel: List<String> = cn.varLabels

        print(showCalc)

        //--------------------//
        var lblqText: String = ""
        var lblaText1: String = ""
        var lblaType: String = ""
        var lblaUnits: String = ""

        val lblIntro = pLabel[0]
        //------one-----------
        if (pselected == 1) {
            // E = hf


            lblqText = lblIntro + " " + context.resources.getString(R.string.opphotonenergy1) + " " + context.resources.getString(R.string.calculateenergyofphotonE) + "\n" +
                    context.resources.getString(R.string.txtlblanswertypeh) + " " + context.resources.getString(if (selectedQ == 1) R.string.txtplanck else R.string.txtplanckeV)
            // Placeholders in order: frequency value, frequency unit, then the energy unit name.
            lblqText = String.format(lblqText
                    , stringify(pValue[2],3)
                    , pLabel[2]

                    , pLabel[1]
            )
            lblaType = context.resources.getString(R.string.txtlblanswertypeE)
            lblaUnits = pLabel[11]
            lblaText1 = stringify(pValue[1],3) + " " + lblaUnits


        }

        //------two-----------
        if (pselected == 2) {
            // f = E / h
            lblqText = lblIntro + " " + context.resources.getString(R.string.opphotonenergy2) + " " + context.resources.getString(R.string.calculatefrequencyfofphoton) + "\n" + context.resources.getString(R.string.txtlblanswertypeh) + " " + context.resources.getString(if (selectedQ == 1) R.string.txtplanck else R.string.txtplanckeV)
            lblqText = String.format(lblqText
                    , stringify(pValue[1],3)
                    , pLabel[1]
                    , pLabel[2]
            )
            lblaType = context.resources.getString(R.string.txtlblanswertypef)
            lblaUnits = pLabel[12]
            lblaText1 = (stringify(pValue[2],3)   // Hz or GHz or THz etc
                    + " " + lblaUnits)

        }
        //------three -----------
        if (pselected == 3) {
            // h = E / f

            lblqText = lblIntro + " " + context.resources.getString(R.string.opphotonenergy3) + " " + context.resources.getString(R.string.verifyplancksconstanth)
            // This order puts frequency before energy, unlike the other two cases, and must match
            // the opphotonenergy3 placeholders.
            lblqText = String.format(lblqText
                    , stringify(pValue[2],3)
                    , pLabel[2]

                    , stringify(pValue[1],3)
                    , pLabel[1]
                    , pLabel[3]
            )
            lblaType = context.resources.getString(R.string.txtlblanswertypeh)
            lblaUnits = pLabel[13]
            lblaText1 = (stringify(pValue[3],3)
                    + " " + lblaUnits)

        }
        //----------------------------//
        val ftext = "opformula_text_photone" + pselected
        val studyId = context.resources.getIdentifier(ftext, "string", context.packageName)
        val lbleText = context.resources.getString(studyId)
        calctext.lblFormulaText = lbleText
        calctext.lblQuestionText = lblqText
        calctext.lblAnswerCheck = lblaText1
        calctext.lblAnswerType = lblaType
        calctext.lblAnswerUnits = lblaUnits
        calctext.calcNumbers = cn

        return calctext
    }

    /**
     * Slots 1, 2 and 3 hold E, f and h. whichQuestion picks joules or electronvolts for both E and
     * h, so their labels follow that same choice.
     */
    fun getNumbersPhotonEnergy(context: Context): CalcNumbers {
        val whichAnswer: Int = Random(System.nanoTime()).nextInt(3) + 1
        val whichQuestion: Int = Random(System.nanoTime()).nextInt(2) + 1

        val pVal: MutableList<Double> = ArrayList(12) //empty 12
        for (i in 0..11) pVal.add(0.0)
        val pMult: MutableList<Int> = ArrayList(12) //empty 12
        for (i in 0..11) pMult.add(0)
        val pLabel: MutableList<String> = ArrayList(22) //empty 22
        for (i in 0..21) pLabel.add("")


        var Sel = whichAnswer
        // The redraw can land on 3 again, so case 3 becomes less likely here but is not ruled out.
        if (Sel == 3 && (moduleValues.isMilliKilo || moduleValues.isMilliKilo)) Sel = Random(System.nanoTime()).nextInt(3) + 1
        val Qu = whichQuestion

        // frequency in Hz
        var a1: Double = roundWithLog((Random(System.nanoTime()).nextDouble() * 6.5 + 3) * pow(10, 14), 4)

        var out1: Double
        val multonly: Int = 0

        val h: Double = if (whichQuestion == 1)  moduleValues.h  else moduleValues.heV    // Js   eVs
        out1 = roundWithLog(h * a1, 4)

        when (Sel) {
            1 -> {
                // f is rounded before E is computed from it, so the given f times h matches the
                // expected E.
                a1 = roundWithLog(a1 , 3)
                out1 = roundWithLog( h * a1, 3)
            }

            2 -> {
                // Here E is rounded first and f is derived from it, so the given E divided by h
                // matches the expected f.
                out1 = roundWithLog(out1,3)
                a1 = roundWithLog(out1/h, 3)   // frequency from the rounded energy
            }
            else -> {

            }
        }





        // In case 3, E and f keep their four-place rounding, and h is the answer taken from slot
        // 3.
        var caln = calcMultFactor(out1, true)
        pVal[1] = caln.outputValue
        pMult[1] = caln.multFactor
        pLabel[1] = (if (whichQuestion == 1)
            moduleValues.getJoulesLabel(context,caln.multFactor).long
        else
            moduleValues.getElectronVoltsLabel(context,caln.multFactor).long)
        pLabel[1 + 10] =
            (if (whichQuestion == 1)
                moduleValues.getJoulesLabel(context,caln.multFactor).short
            else
                moduleValues.getElectronVoltsLabel(context,caln.multFactor).short)


        caln = calcMultFactor(a1, true)
        pVal[2] = caln.outputValue
        pMult[2] = caln.multFactor
        pLabel[2] = moduleValues.getHertzLabel(context,caln.multFactor).long
        pLabel[2 + 10] =  (moduleValues.getHertzLabel(context,caln.multFactor).short)


        caln = calcMultFactor(h, true)
        pVal[3] = caln.outputValue
        pMult[3] = caln.multFactor
        pLabel[3] = (if (whichQuestion == 1)
            moduleValues.getJoulesLabel(context,caln.multFactor).long
        else
            moduleValues.getElectronVoltsLabel(context,caln.multFactor).long)
        pLabel[3+10] =  (if (whichQuestion == 1)
            moduleValues.getJoulesLabel(context,caln.multFactor).short
        else
            moduleValues.getElectronVoltsLabel(context,caln.multFactor).short)


        // Only the photon questions set the intro in slot 0. The Rayleigh numbers leave it empty.
        pLabel[0] = context.resources.getString(R.string.optxtintro9)


        return CalcNumbers(Sel, Qu, multonly, pVal, pMult, pLabel)
    }

}
