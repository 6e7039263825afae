/*
 * Generates random optics exercises and their worked solutions, topic by topic. Examples are
 * refractive index, Snell's law, lenses, slits, photon energy and the wave equation. For each
 * topic, a getNumbers method draws an answer type (whichAns) and derives a matching set of rounded
 * values, storing them as CalcNumbers. A getQuestion method calls it and formats resource strings
 * into a QuestionText. A showCalc method takes that same CalcNumbers and writes out the worked
 * calculation. The three methods share one slot layout across varValues, multFactor and varLabels,
 * with varLabels[20] and [21] holding medium names where a topic has them. Scaling, rounding, unit
 * labels, media and the isMilliKilo switch all come through the single moduleValues instance.
 */
package com.ralvavel.physicsquestions

import android.content.Context
import androidx.annotation.StringRes
import com.ralvavel.physicsquestions.R
import com.ralvavel.physicsquestions.ui.QuestionFragment
import com.ralvavel.physicsquestions.ui.QuestionFragment.CalcNumbers
import com.ralvavel.physicsquestions.ui.QuestionFragment.QuestionText
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.sin
import kotlin.random.Random

/**
 * Apart from moduleValues, the class keeps no state between calls. Each getNumbers method builds
 * new slot lists. The exception is getNumbersCriticalAngle, which takes the lists returned by
 * getNumbersSnellsLaw and changes them in place before returning them.
 */
class ModuleOptics {

    private val TAG = "ModuleOptics"

    /**
     * This shared instance supplies constants, media, unit labels and the isMilliKilo setting. The
     * wrappers below forward to it. Several generators read isMilliKilo to redraw an answer type
     * or to flip the sign of a value.
     */
    val moduleValues = ModuleValues()

    /**
     * Forwards unchanged to moduleValues.calcMultFactor. Callers store outputValue and multFactor
     * in the same slot index k, then pass multFactor to a label getter so the unit text matches
     * the stored exponent. The showCalc methods that rescale rebuild the plain value as
     * outputValue × pow(10, multFactor).
     */
    fun calcMultFactor(inputValue: Double, bypass: Boolean = false, roundOutputValue: Boolean = true, forceMultFactor:Int = 0): ModuleValues.CalcMultFactor {
        return moduleValues.calcMultFactor(inputValue, bypass, roundOutputValue,forceMultFactor)
    }


    /**
     * This integer-base overload is the one the showCalc methods call as pow(10, multFactor[k]) to
     * rescale a slot. The generators also call it with fixed exponents, such as -9 for nanometres
     * or 14 for the frequency range.
     */
    fun pow(base: Int, exponent: Int):Double{
        return moduleValues.pow(base,exponent)
    }

    fun pow(base: Double, exponent: Int):Double{
        return moduleValues.pow(base,exponent)
    }

    fun pow(base: Double, exponent:Double):Double{
        return moduleValues.pow(base,exponent)
    }




    /**
     * Forwards to moduleValues.roundWithLog. Generated values pass through it before they are
     * shown or compared, so the question, the answer check and the worked solution quote the same
     * rounded figures. The iLog argument used here is 2, 3 or 4, depending on the quantity.
     */
    fun roundWithLog(dVar: Double, iLog: Int): Double {
        return moduleValues.roundWithLog(dVar,iLog)
    }



    // Question about the index of refraction of a material, working with cLight
    // Uses function getNumbersIndexofRefraction()
    fun getQuestionIndexofRefraction(context: Context): QuestionFragment.QuestionText {
        // The returned object bundles the display texts with the CalcNumbers that produced them.
        // This lets showCalcIndexofRefraction later render the working from exactly these numbers,
        // without drawing new ones.
        val questionText = QuestionFragment.QuestionText()

        // Draws the random case and values. The whichAns inside the result chooses the branch of
        // the when below, and the slot indices read there follow the layout that
        // getNumbersIndexofRefraction writes.
        val calcNumbers = getNumbersIndexofRefraction(context)

        // Prints the generated numbers to standard output. The returned question does not depend
        // on this call.
        print(calcNumbers.toString())

        var lblQuestionText = ""
        var lblAnswerType = ""
        var lblAnswerCheck = ""
        var lblAnswerUnits = ""
        val lblFormulaText: String

        // As laid out by the generator, slot 1 is n, slot 2 is c and slot 3 is the speed in the
        // medium. Labels 11 to 13 are their short units, label 0 is the intro, and label 20 is the
        // medium name.
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels


        // Each branch joins resource strings that contain %s placeholders and fills them with a
        // single String.format call. The argument order must therefore follow the placeholder
        // order across the joined strings. Too few arguments throw MissingFormatArgumentException;
        // swapped arguments put values in the wrong places.
        when (whichAns) {
            //Calculate n, given medium
            1 -> {
                // Case 1 gives the speed in the medium (slot 3, via stringify(3)) and asks for n.
                // Because n is unitless, lblAnswerUnits takes slot 11, which the generator sets to
                // an empty string, so the check text is just the number followed by a space.
                lblQuestionText = "${varLabels[0]} ${context.resources.getString(R.string.opindexref1)} ${context.resources.getString(R.string.calculaterefractiveindexn)}\n${context.resources.getString(R.string.txtlblanswertypec)} ${context.resources.getString(R.string.txtspeedlightexact)}"
                lblQuestionText = String.format(lblQuestionText, varValues[3].stringify(3), varLabels[3])
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypen)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = "${varValues[1].stringify()} $lblAnswerUnits"
            }

            //Is material the right refractive index?
            2 -> {
                lblQuestionText = "${varLabels[0]} ${context.resources.getString(R.string.opindexref2)} ${context.resources.getString(R.string.verifyspeedoflightc)}"
                // Case 2 states the speed in the medium, the medium name in both lower-first and
                // upper-first form, and n, then asks the student to verify c. The answer check is
                // slot 2, formatted with stringify(3), followed by its short unit from slot 12.
                lblQuestionText = String.format(
                    lblQuestionText,
                    varValues[3].stringify(3),
                    varLabels[3],
                    varLabels[20].firstToLower(),
                    varLabels[20].firstToUpper(),
                    varValues[1].stringify(),
                    varLabels[2]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypec)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = "${varValues[2].stringify(3)} $lblAnswerUnits"
            }

            //Calculate speed in medium
            3 -> {
                // Case 3 has no intro prefix from label 0. It names the medium, states n, and asks
                // for the speed in the medium, which is checked against slot 3 with the short unit
                // from slot 13.
                lblQuestionText = "${context.resources.getString(R.string.opindexref3)} ${context.resources.getString(R.string.calculatevelocityofthelight)}\n${context.resources.getString(R.string.txtlblanswertypec)} ${context.resources.getString(R.string.txtspeedlightexact)}"
                lblQuestionText = String.format(
                    lblQuestionText,
                    varLabels[20].firstToUpper(),
                    varValues[1].stringify(),
                    varLabels[3]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypev)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = "${varValues[3].stringify(3)} $lblAnswerUnits"
            }
        }//end when

        // The formula text is looked up by name, opformula_text1 to opformula_text3, matching
        // whichAns. getIdentifier returns 0 when no string has that name, and getString(0) then
        // throws Resources.NotFoundException. Every answer type the generator can return therefore
        // needs a string resource with the matching name.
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
        // Each draw uses its own Random seeded from System.nanoTime(). whichAns lies in 1..3 and
        // whichAnsVersion in 1..2; the second is passed unchanged as the second CalcNumbers
        // constructor argument.
        var whichAns = Random(System.nanoTime()).nextInt(3) + 1                               // 1=n, 2=c, 3=v
        val whichAnsVersion = Random(System.nanoTime()).nextInt(2) + 1

        var refractiveIndex: Double //Refractive index of the medium being discussed
        var cMedium: Double         //Speed of light in the medium being discussed
        val cVacuum: Double
        var finalV: Double          //Final speed of light chosen for the question

        // The value and exponent lists have 11 entries and the label list has 21. Slots 1 to 3 and
        // labels 11 to 13 are filled, label 0 is the intro and label 20 the medium name. A label
        // list shorter than 21 would fail at varLabels[20].
        val outputValues = MutableList(11) { 0.0 }
        val multFactors = MutableList(11) { 0 }
        val varLabels = MutableList(21) { "" }

        // If milli or kilo units are in use, pick the question type again
        if(whichAns==2 && (moduleValues.isMilliKilo() || moduleValues.isMilliKilo())){
            whichAns = Random(System.nanoTime()).nextInt(3) + 1

        }

        // One random medium per question. Its n becomes the starting refractiveIndex, and its name
        // is stored in label 20 for the question text.
        val mediumInfo = moduleValues.getMedium(context)

        //n
        refractiveIndex = mediumInfo.n //the index being checked

        //c
        cVacuum = moduleValues.cLight

        // cMedium is c rounded at iLog 4, and finalV is the speed in the medium derived from it.
        // For example, if cMedium were 3.000e8 and n were 1.5, finalV would be 2.00e8. Both values
        // are rounded before any case uses them.
        cMedium = roundWithLog(cVacuum, 4)
        finalV  = roundWithLog(cMedium / mediumInfo.n, 3)

        //n: calculate c in current medium, work out n
        if(whichAns==1){
            // Case 1 replaces n with the ratio of the two rounded speeds. This way the stored
            // answer equals what a student gets by dividing the displayed numbers: with the
            // example figures, 3.000e8 / 2.00e8 = 1.5.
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
        // n goes through calcMultFactor like the other values so it has an exponent for rescaling,
        // but both of its labels are empty because it has no unit.
        outputValues[1] = calcMF.outputValue
        multFactors[1]  = calcMF.multFactor
        varLabels[1]    = ""
        varLabels[11]   = ""

        //c
        calcMF = calcMultFactor(cMedium,true)
        outputValues[2] = calcMF.outputValue
        multFactors[2]  = calcMF.multFactor
        // The long and short labels are both requested with the same multFactor. This keeps the
        // unit text in the question, the answer check and the working consistent with the stored
        // exponent.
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


        // The third constructor argument is 0 here, as it is in every generator in this class.
        return QuestionFragment.CalcNumbers(whichAns,whichAnsVersion,0,outputValues,multFactors,varLabels)
    }


    // Shows the calculated answer for index of refraction questions
    fun showCalcIndexofRefraction(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Reads the layout that getNumbersIndexofRefraction wrote. calcNumbers.multFactor is the
        // exponent list stored in the same call.
        val varValues = calcNumbers.varValues
        val multFactors = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // The template has five lines: two given values, the formula, the substitution and the
        // result, for 14 placeholders in total. Every branch replaces it with a formatted copy of
        // the same shape. A whichAns outside 1..3 returns it unformatted.
        var calcAnswerText = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"       //Calculation and answer

        // Indexes match the slot numbers. Index 0 and indexes 7 to 9 stay empty.
        val numValues = MutableList(10) { "" }      //Just the numbers

        // Each string is the slot rebuilt as value × 10^multFactor, so the working shows plain
        // base-unit numbers. For instance, an output of 2.00 with exponent 8 prints as the value
        // of 2.00e8 via stringify(3). Slots 4 to 6 hold 0.0 from the generator and format as zero.
        numValues[1] = (varValues[1] * pow(10, multFactors[1])).stringify(3)     //s1
        numValues[2] = (varValues[2] * pow(10, multFactors[2])).stringify(3)     //s2
        numValues[3] = (varValues[3] * pow(10, multFactors[3])).stringify(3)     //s3
        numValues[4] = (varValues[4] * pow(10, multFactors[4])).stringify(3)     //s4
        numValues[5] = (varValues[5] * pow(10, multFactors[5])).stringify(3)     //s5
        numValues[6] = (varValues[6] * pow(10, multFactors[6])).stringify(3)     //s6

        print(numValues)


        val whichAns = calcNumbers.whichAns

        // The working mirrors the question. Case 1 shows n as c divided by v, case 2 shows c as n
        // multiplied by v, and case 3 shows v as c divided by n. Each ends with the stored answer
        // string rather than a value recomputed here.
        when (whichAns) {
            //Calculate n, given medium
            1 -> {
                calcAnswerText = "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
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
        // Filled only after the texts are built. calcNumbers is attached so that showCalcSnellsLaw
        // can later render the working for the same draw.
        val questionText = QuestionFragment.QuestionText()

        // Supplies two distinct media, the two angles and the answer type, 1 or 2.
        val calcNumbers = getNumbersSnellsLaw(context)

        print(calcNumbers.toString())

        var lblQuestionText = ""
        var lblAnswerType = ""
        var lblAnswerCheck = ""
        var lblAnswerUnits = ""
        val lblFormulaText: String

        // Slot 1 is n1, 2 is theta1, 3 is n2, 4 is theta2 and 5 is the critical sine. Labels 20
        // and 21 name the first and second medium, already switched to the 'the medium' wording
        // where the generator did so.
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels


        // There are only two branches because the generator draws whichAns from 1..2. Case 1 gives
        // theta1, n1 and theta2 and asks for n2. Case 2 gives theta1, n1 and n2 and asks for
        // theta2.
        when (whichAns) {
            //Calculate n2, given n1, theta1, theta2
            1 -> {
                // The argument list passes the first medium name through firstToUpper and leaves
                // the second as stored. Its order must follow the placeholders of the joined
                // opsnell1 and calculaterefractiveindexn2 texts.
                lblQuestionText = "${varLabels[0]} ${context.resources.getString(R.string.opsnell1)} ${context.resources.getString(R.string.calculaterefractiveindexn2)}\n"
                lblQuestionText = String.format(
                    lblQuestionText,
                    varValues[2].stringify(),
                    varLabels[2],
                    varLabels[20].firstToUpper(),
                    varValues[1].stringify(),
                    varValues[4].stringify(),
                    varLabels[4],
                    varLabels[21]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypen2)
                lblAnswerUnits =  varLabels[13]
                lblAnswerCheck = "${varValues[3].stringify()} $lblAnswerUnits"
            }

            //Calculate theta2, given n1, n2, theta1
            2 -> {
                // Case 2 passes the second medium's label before n2's value, so the opsnell2 text
                // must place those placeholders in that order.
                lblQuestionText = "${varLabels[0]} ${context.resources.getString(R.string.opsnell2)} ${context.resources.getString(R.string.calculateresultingangletheta2)}\n"
                lblQuestionText = String.format(
                    lblQuestionText,
                    varValues[2].stringify(),
                    varLabels[2],
                    varLabels[20].firstToUpper(),
                    varValues[1].stringify(),
                    varLabels[21],
                    varValues[3].stringify()
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypetheta2)
                lblAnswerUnits = varLabels[14]
                lblAnswerCheck = "${varValues[4].stringify()} $lblAnswerUnits"
            }

        }//end when

        // Looks up opformula_text_snell1 or opformula_text_snell2 by whichAns. A missing resource
        // makes getString throw Resources.NotFoundException.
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

    /**
     * Returns a new set of numbers for Snell's law calculation
     */
    fun getNumbersSnellsLaw(context: Context): QuestionFragment.CalcNumbers {
        //common values
        val intRnd = Random(System.nanoTime())
        // whichAns (1..2) and rndAddRtn (1..2) come from separate Random objects seeded with
        // System.nanoTime(). rndAddRtn becomes the second CalcNumbers argument.
        val whichAns = intRnd.nextInt(2) + 1
        val rndAdd = Random(System.nanoTime())
        val rndAddRtn = rndAdd.nextInt(2) + 1
        val varValues = MutableList(12) { 0.0 }
        val multFactor = MutableList(12) { 0 }
        val varLabels = MutableList(22) { "" }
        // The loop redraws medium2 until its name differs from medium1's. It compares names, not
        // indices, so it can only finish if getMedium can return at least two different names.
        val medium1 = moduleValues.getMedium(context)
        var medium2 = moduleValues.getMedium(context)
        while (medium2.name == medium1.name) {
            medium2 = moduleValues.getMedium(context)
        }
        val n1 = medium1.n
        var n2 = medium2.n
        roundWithLog(moduleValues.cLight, 4)

        // sine of the critical angle between the two media
        val sinC = if (n1 > n2) n2 / n1 else n1 / n2
        // sinI is drawn from [0, sinC) and rounded. Kotlin's nextDouble(until) requires until > 0,
        // so sinC must be positive.
        var sinI = roundWithLog(Random(System.nanoTime()).nextDouble(sinC), 4)
        val sinR: Double
        // Because the draw lies below sinC, the larger of the two sines stays below 1 in both
        // branches. When n1 > n2, sinR = n1·sinI/n2 < n1·(n2/n1)/n2 = 1. Otherwise the draw
        // becomes sinR and sinI = n2·sinR/n1 < 1. Example: n1 = 1.5 and n2 = 1.0 give sinC ≈
        // 0.667; a draw of 0.5 then gives sinR = 0.75.
        if (n1 > n2) {
            sinR = roundWithLog(n1 * sinI / n2, 4)
        } else {
            sinR = sinI
            sinI = roundWithLog(n2 * sinI / n1, 4)
        }
        // Both angles are converted to degrees and rounded. The sines are then recomputed from the
        // rounded degrees, so the case arithmetic below uses exactly the angles the student sees.
        // With the example, theta1 = 30° and theta2 ≈ 48.59°.
        val theta1 = roundWithLog(Math.asin(sinI) * 180.0 / Math.PI, 2)
        var theta2 = roundWithLog(Math.asin(sinR) * 180.0 / Math.PI, 2)
        var sinOfTheta1 = roundWithLog(Math.sin(theta1 * Math.PI / 180.0), 4)
        var sinOfTheta2 = roundWithLog(Math.sin(theta2 * Math.PI / 180.0), 4)

        when (whichAns) {
            1 -> {
                // Case 1 replaces n2 with the value implied by n1 and the two rounded angles.
                // n1·sin(theta1)/sin(theta2) on the shown numbers then reproduces the answer; the
                // medium's own n is not used as n2 in this case.
                n2 = roundWithLog(sinOfTheta1 * n1 / sinOfTheta2, 4)
            }

            2 -> {
                // Case 2 recomputes theta2 from sin(theta1) and the two indices, keeping n2 at the
                // medium's value. This ties the answer to the rounded theta1 shown in the
                // question.
                theta2 = roundWithLog(Math.asin(sinOfTheta1 * n1 / n2) * 180.0 / Math.PI, 2)
            }
        }

        // Slots 1 and 3 hold the unitless indices and get empty labels. Slots 2 and 4 hold the
        // angles, with degree labels chosen by each value's own multFactor.
        val dbMultN1 = calcMultFactor(n1, true)
        varValues[1] = dbMultN1.outputValue
        multFactor[1] = dbMultN1.multFactor
        varLabels[1] = ""
        varLabels[11] = ""
        val dbMultTheta1 = calcMultFactor(theta1, true)
        varValues[2] = dbMultTheta1.outputValue
        multFactor[2] = dbMultTheta1.multFactor
        varLabels[2] = moduleValues.getDegreesLabel(context, dbMultTheta1.multFactor).long
        varLabels[12] = moduleValues.getDegreesLabel(context, dbMultTheta1.multFactor).short
        val dbMultN2 = calcMultFactor(n2, true)
        varValues[3] = dbMultN2.outputValue
        multFactor[3] = dbMultN2.multFactor
        varLabels[3] = ""
        varLabels[13] = ""
        val dbMultTheta2 = calcMultFactor(theta2, true)
        varValues[4] = dbMultTheta2.outputValue
        multFactor[4] = dbMultTheta2.multFactor
        varLabels[4] = moduleValues.getDegreesLabel(context, dbMultTheta2.multFactor).long
        varLabels[14] = moduleValues.getDegreesLabel(context, dbMultTheta2.multFactor).short
        // Slot 5 stores sinC, which getNumbersCriticalAngle later reads back as its critical sine.
        // Like the angles, it gets degree labels in slots 5 and 15.
        val dbMultSinC = calcMultFactor(sinC, true)
        varValues[5] = dbMultSinC.outputValue
        multFactor[5] = dbMultSinC.multFactor
        varLabels[5] = moduleValues.getDegreesLabel(context, dbMultSinC.multFactor).long
        varLabels[15] = moduleValues.getDegreesLabel(context, dbMultSinC.multFactor).short
        // The intro names medium2 first and then medium1. If medium1's name equals the generic
        // txtmedium text, the txtanothermedium text is used in its place.
        var medium1Label = context.resources.getString(R.string.optxtintrosl1)
        medium1Label = java.lang.String.format(
            medium1Label, medium2.name, if (medium1.name == context.resources.getString(
                    R.string.txtmedium
                )
            ) context.resources.getString(R.string.txtanothermedium) else medium1.name
        )
        varLabels[0] = medium1Label
        // Labels 20 and 21 hold the medium1 and medium2 names. A name equal to txtmedium is
        // replaced by txtthemedium. getNumbersCriticalAngle undoes that replacement when it swaps
        // these two labels.
        varLabels[20] = (if (medium1.name == context.resources.getString(R.string.txtmedium))
            context.resources.getString(R.string.txtthemedium) else medium1.name)!!
        varLabels[21] = (if (medium2.name == context.resources.getString(R.string.txtmedium))
            context.resources.getString(R.string.txtthemedium) else medium2.name)!!
        //return a class of numbers.
        return QuestionFragment.CalcNumbers(
            whichAns,
            rndAddRtn,
            0,
            varValues,
            multFactor,
            varLabels
        )
    }

    /**
     * Returns a string explaining the calculation for Snell's law
     */
    fun showCalcSnellsLaw(
        context: Context,
        calcNumbers: QuestionFragment.CalcNumbers
    ): String {
        // Reads the Snell slot layout. Each opValues entry from 1 to 6 is its slot rebuilt as
        // value × 10^multFactor and formatted with stringify(3).
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels
        val opValues = MutableList(10) { "" }

        // create answer String
        opValues[1] = stringify(varValues[1] * pow(10, multFactor[1]), 3)
        opValues[2] = stringify(varValues[2] * pow(10, multFactor[2]), 3)
        opValues[3] = stringify(varValues[3] * pow(10, multFactor[3]), 3)
        opValues[4] = stringify(varValues[4] * pow(10, multFactor[4]), 3)
        opValues[5] = stringify(varValues[5] * pow(10, multFactor[5]), 3)
        opValues[6] = stringify(varValues[6] * pow(10, multFactor[6]), 3)
        print(opValues)
        val whichAns = calcNumbers.whichAns
        // The template has six lines: three givens, the formula, a six-part substitution and the
        // result, for 19 placeholders. calcString starts as this template, so a whichAns outside
        // 1..2 returns it as is.
        var strCheck =
            "%s %s %s\n" + "%s %s %s\n" + "%s %s %s\n" + "%s\n" + "%s %s %s %s %s %s\n" + "%s %s %s\n"
        // an unknown answer type returns the bare format string
        var calcString = strCheck
        when (whichAns) {
            // Case 1 shows n2 = n1 × sin(theta1) / sin(theta2), filling all six substitution
            // placeholders, and ends with the stored n2 from slot 3.
            1 -> {
                calcString = String.format(
                    strCheck,
                    context.resources.getString(R.string.txtlblanswertypen1),
                    opValues[1],
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypetheta1),
                    opValues[2],
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypetheta2),
                    opValues[4],
                    varLabels[14],
                    context.resources.getString(R.string.opformula_text_snell1),
                    context.resources.getString(R.string.txtlblanswertypen2),
                    opValues[1],
                    " × ",
                    "sin(" + opValues[2] + ")",
                    " / ",
                    "sin(" + opValues[4] + ")",
                    context.resources.getString(R.string.txtlblanswertypen2),
                    opValues[3],
                    varLabels[13]
                )
            }

            // Case 2 spreads arcsin(n1 × sin(theta1) / n2) over the six substitution placeholders.
            // The bracket opens in the first argument and closes in the last.
            2 -> {
                calcString = String.format(
                    strCheck,
                    context.resources.getString(R.string.txtlblanswertypen1),
                    opValues[1],
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypetheta1),
                    opValues[2],
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypen2),
                    opValues[3],
                    varLabels[13],
                    context.resources.getString(R.string.opformula_text_snell2),
                    context.resources.getString(R.string.txtlblanswertypetheta2),
                    "arcsin(" + opValues[1],
                    " × ",
                    "sin(" + opValues[2] + ")",
                    " / ",
                    opValues[3] + ")",
                    context.resources.getString(R.string.txtlblanswertypetheta2),
                    opValues[4],
                    varLabels[14]
                )
            }
        }

        return calcString
    }

    /**
     * Returns a question for the critical angle
     */
    fun getQuestionCriticalAngle(context: Context): QuestionFragment.QuestionText {
        //get new numbers
        val Numbers = getNumbersCriticalAngle(context)
        // Slot 1 is the denser index n1, 2 the critical angle, 3 the less dense index n2 and 4 the
        // fixed 90.0. Labels 20 and 21 name the denser and the less dense medium.
        val QuestionText = QuestionFragment.QuestionText()
        print(Numbers.toString())

        val whichAns = Numbers.whichAns
        val varValues = Numbers.varValues
        val varLabels = Numbers.varLabels
        var lblAnswerText: String
        var lblAnswerType: String
        var lblAnswerUnits: String
        var lblQuestionText = ""

        // Case 1 gives the angle and n1 and asks for n2. Case 2 gives both indices and asks for
        // the angle. Case 3 gives the angle and n2 and asks for n1. The else branch sets every
        // text to empty.
        when (whichAns) {
            1 -> {
                lblQuestionText =
                    varLabels[0] + " " + context.resources.getString(R.string.opcritang1) + " " + context.resources.getString(
                        R.string.calculaterefractiveindexn2
                    ) + "\n"
                lblQuestionText = String.format(
                    lblQuestionText,
                    stringify(varValues[2]),
                    varLabels[2],
                    firstToUpper(varLabels[20]),
                    stringify(varValues[1]),
                    varLabels[21]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypen2)
                lblAnswerUnits = varLabels[13]
                lblAnswerText = stringify(varValues[3]) + " " + lblAnswerUnits
            }

            2 -> {
                lblQuestionText =
                    varLabels[0] + " " + context.resources.getString(R.string.opcritang2) + " " + context.resources.getString(
                        R.string.calculateangleofincidencetheta1
                    ) + "\n"
                lblQuestionText = String.format(
                    lblQuestionText,
                    firstToUpper(varLabels[20]),
                    stringify(varValues[1]),
                    varLabels[21],
                    stringify(varValues[3])
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypetheta1)
                lblAnswerUnits = varLabels[12]
                lblAnswerText = stringify(varValues[2]) + " " + lblAnswerUnits
            }

            3 -> {
                lblQuestionText =
                    varLabels[0] + " " + context.resources.getString(R.string.opcritang3) + " " + context.resources.getString(
                        R.string.calculaterefractiveindexn1
                    ) + "\n"
                lblQuestionText = String.format(
                    lblQuestionText,
                    stringify(varValues[2]),
                    varLabels[2],
                    firstToUpper(varLabels[21]),
                    stringify(varValues[3]),
                    varLabels[20]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypen1)
                lblAnswerUnits = varLabels[11]
                lblAnswerText = stringify(varValues[1]) + " " + lblAnswerUnits
            }

            else -> {
                lblQuestionText = ""
                lblAnswerText = ""
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }
        // The name is opformula_text_critang plus whichAns. The generator returns 1..3, so only
        // those three names are requested.
        val strFormula: String =
            "opformula_text_critang$whichAns"
        val resKey = context.resources.getIdentifier(strFormula, "string", context.packageName)
        val lblFormulaText = context.resources.getString(resKey)
        QuestionText.lblFormulaText = lblFormulaText
        QuestionText.lblQuestionText = lblQuestionText
        QuestionText.lblAnswerCheck = lblAnswerText
        QuestionText.lblAnswerType = lblAnswerType
        QuestionText.lblAnswerUnits = lblAnswerUnits
        QuestionText.calcNumbers = Numbers
        return QuestionText
    }

    /**
     * Returns a set of number for a critical angle question
     */
    fun getNumbersCriticalAngle(context: Context): QuestionFragment.CalcNumbers {
        //common values
        val intRnd = Random(System.nanoTime())
        // whichAns is drawn from 1..3 independently of the Snell's-law draw below. That draw has
        // its own case, which in its case 1 replaces the n2 that ends up in slot 3.
        val whichAns = intRnd.nextInt(3) + 1
        val rndAdd = Random(System.nanoTime())
        val rndAddRtn = rndAdd.nextInt(2) + 1
        val varValues = MutableList(12) { 0.0 }
        val multFactor = MutableList(12) { 0 }
        val varLabels = MutableList(22) { "" }

        //first we need to get a Snell's law calculation
        val snellsQuestion = getNumbersSnellsLaw(context)
        val snellsOpValues = snellsQuestion.varValues
        val snellsMultFactor = snellsQuestion.multFactor
        val snellsVarLabels = snellsQuestion.varLabels

        // n1 is the larger of the two Snell indices and n2 the smaller, so n2/n1 ≤ 1 and
        // arcsin(n2/n1) is defined.
        var n1 = if (snellsOpValues[1] > snellsOpValues[3]) snellsOpValues[1] else snellsOpValues[3]
        var n2 = if (snellsOpValues[1] > snellsOpValues[3]) snellsOpValues[3] else snellsOpValues[1]

        // sinR is the Snell sinC, the smaller index over the larger. For example, 1.5 and 1.0 give
        // sinR ≈ 0.6667 and thetaC ≈ 41.81°.
        val sinR = roundWithLog(snellsOpValues[5], 4)
        var thetaC = roundWithLog(Math.asin(sinR) * 180.0 / Math.PI, 3)

        // Each case recomputes the asked-for value from the rounded others, so the stored answer
        // fits the formula on the shown numbers. Case 1 uses n2 = sinR·n1, case 2 thetaC =
        // arcsin(n2/n1), and case 3 n1 = n2/sinR.
        if (whichAns == 1) n2 = roundWithLog(sinR * n1 / 1.0, 4)
        else if (whichAns == 2) thetaC = roundWithLog(Math.asin(1.0 * n2 / n1) * 180.0 / Math.PI, 2)
        else if (whichAns == 3) n1 = roundWithLog(1.0 * n2 / sinR, 4)

        // When the Snell medium1 had the smaller value, labels 20 and 21 are swapped so that 20
        // names the denser medium in slot 1. After the swap, txtthemedium in label 20 becomes
        // txtmedium and txtmedium in label 21 becomes txtthemedium. Without a swap the labels stay
        // as the Snell generator wrote them.
        if (snellsOpValues[1] < snellsOpValues[3]) {
            val tmp = snellsVarLabels[20]
            snellsVarLabels[20] = snellsVarLabels[21]
            snellsVarLabels[21] = tmp
            if (snellsVarLabels[20] == context.resources.getString(R.string.txtthemedium)) {
                snellsVarLabels[20] = context.resources.getString(R.string.txtmedium)
            }
            if (snellsVarLabels[21] == context.resources.getString(R.string.txtmedium)) {
                snellsVarLabels[21] = context.resources.getString(R.string.txtthemedium)
            }
        }

        // Slots 1 to 4 are overwritten with n1, thetaC, n2 and 90.0. Slot 5 keeps sinC, and the
        // label slots other than 0 and 20/21 keep what the Snell generator wrote.
        val dbMultN1 = calcMultFactor(n1, true)
        snellsOpValues[1] = dbMultN1.outputValue
        snellsMultFactor[1] = dbMultN1.multFactor
        val dbMultThetaC = calcMultFactor(thetaC, true)
        snellsOpValues[2] = dbMultThetaC.outputValue
        snellsMultFactor[2] = dbMultThetaC.multFactor
        val dbMultN2 = calcMultFactor(n2, true)
        snellsOpValues[3] = dbMultN2.outputValue
        snellsMultFactor[3] = dbMultN2.multFactor
        val dbMult90 = calcMultFactor(90.0, true)
        snellsOpValues[4] = dbMult90.outputValue
        snellsMultFactor[4] = dbMult90.multFactor

        // The intro is formatted with label 21 (the less dense medium) first and label 20 (the
        // denser) second, and is stored in label 0.
        var medium1Label = context.resources.getString(R.string.optxtintroca1)
        medium1Label = java.lang.String.format(
            medium1Label, snellsVarLabels[21],
            snellsVarLabels[20]
        )
        snellsVarLabels[0] = medium1Label

        //return a class of numbers.
        return QuestionFragment.CalcNumbers(
            whichAns,
            rndAddRtn,
            0,
            snellsOpValues,
            snellsMultFactor,
            snellsVarLabels
        )
    }

    /**
     * Builds optics questions and worked answers from shared slots. varValues[k] × 10^multFactor[k] is
     * the base-unit value, varLabels[0] is the intro text, varLabels[k] is the long unit label and
     * varLabels[10 + k] is the short one.
     */
    // Optics formulae
    // Lens Power 1: P = 1 / f
    // Lens Power 2: f = 1 / P
    // Critical Angle 1: n2 = n1 * sin(theta1)
    // Critical Angle 2: theta1 = arcsin(n2 / n1)
    // Critical Angle 3: n1 = n2 / sin(theta1)
    // Lens Equation 1: 1/f = 1/o + 1/i
    // Lens Equation 2: o = (f * i)/(i - f)
    // Lens Equation 3: i = (f * o)/(o - f)
    fun showCalcCriticalAngle(context: Context, calcNumbers: CalcNumbers): String {
        // 1: n2 = n1 * sin(theta1)
        // 2: theta1 = arcsin(n2 / n1)
        // 3: n1 = n2 / sin(theta1)
        val values = calcNumbers.varValues
        // Same rescaling as the other showCalc methods: text k is value × 10^multFactor[k],
        // formatted with stringify(3). The branches read texts 1 to 3.
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels as List<String>
        // Convert all to standard units of correct scale
        val texts = MutableList(10) { "" }
        texts[1] = stringify(values[1] * pow(10, multFactor[1]), 3)
        texts[2] = stringify(values[2] * pow(10, multFactor[2]), 3)
        texts[3] = stringify(values[3] * pow(10, multFactor[3]), 3)
        texts[4] = stringify(values[4] * pow(10, multFactor[4]), 3)
        texts[5] = stringify(values[5] * pow(10, multFactor[5]), 3)
        texts[6] = stringify(values[6] * pow(10, multFactor[6]), 3)
        print(texts)
        // This is the fallback returned unformatted when whichAns is outside 1..3. Each case
        // passes its own copy of the same 14-placeholder template to String.format.
        var answerText =
            "%s %s %s\n" + "%s %s %s\n" + "%s\n" + "%s %s %s %s\n" + "%s %s %s\n"
        // Build up answer text based on which answer we are calculating
        when (calcNumbers.whichAns) {
            // The given lines list n1 and the angle, the substitution shows n1 × sin(angle), and
            // the result is the stored n2 with its short unit.
            1 -> { // 1: n2 = n1 * sin(theta1)
                answerText = String.format(
                    "%s %s %s\n"
                            + "%s %s %s\n"
                            + "%s\n"
                            + "%s %s %s %s\n"
                            + "%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypen1),
                    texts[1],
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypetheta1),
                    texts[2],
                    varLabels[12],
                    context.resources.getString(R.string.opformula_text_critang1),
                    context.resources.getString(R.string.txtlblanswertypen2),
                    texts[1],
                    " \u00d7 ",
                    "sin(" + texts[2] + ")",
                    context.resources.getString(R.string.txtlblanswertypen2),
                    texts[3],
                    varLabels[13]
                )
            }
            // arcsin(n2 / n1) is split over three placeholders, with the bracket closing inside
            // the last one. The result line shows the stored angle.
            2 -> { // 2: theta1 = arcsin(n2 / n1)
                answerText = String.format(
                    "%s %s %s\n"
                            + "%s %s %s\n"
                            + "%s\n"
                            + "%s %s %s %s\n"
                            + "%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypen1),
                    texts[1],
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypen2),
                    texts[3],
                    varLabels[13],
                    context.resources.getString(R.string.opformula_text_critang2),
                    context.resources.getString(R.string.txtlblanswertypetheta1),
                    "arcsin(" + texts[3],
                    " / ",
                    texts[1] + ")",
                    context.resources.getString(R.string.txtlblanswertypetheta1),
                    texts[2],
                    varLabels[12]
                )
            }
            3 -> { // 3: n1 = n2 / sin(theta1)
                answerText = String.format(
                    "%s %s %s\n"
                            + "%s %s %s\n"
                            + "%s\n"
                            + "%s %s %s %s\n"
                            + "%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypen2),
                    texts[3],
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypetheta1),
                    texts[2],
                    varLabels[12],
                    context.resources.getString(R.string.opformula_text_critang3),
                    context.resources.getString(R.string.txtlblanswertypen1),
                    texts[3],
                    " / ",
                    "sin(" + texts[2] + ")",
                    context.resources.getString(R.string.txtlblanswertypen1),
                    texts[1],
                    varLabels[11]
                )
            }
        }
        return answerText
    }

    fun getQuestionLensPower(context: Context): QuestionText {
        // Lens Power formulae
        // Lens Power 1: P = 1/f
        // Lens Power 2: f = 1/P
        val questionText = QuestionText()
        val calcNumbers = getNumbersLensPower(context)
        print(calcNumbers.toString())
        val whichAns = calcNumbers.whichAns
        // Slot 1 is the power with diopter labels and slot 2 is the focal length with metre
        // labels, each at its own multFactor.
        val values = calcNumbers.varValues as List<Double>
        val varLabels = calcNumbers.varLabels as List<String>
        var lblQuestionText = ""
        var lblAnswerCheck = ""
        val lblAnswerType: String
        val lblAnswerUnits: String
        val id = context.packageName
        // Case 1 gives f and asks for P; case 2 gives P and asks for f. The else branch leaves the
        // question and the check empty, but the generator only returns 1 or 2.
        when (whichAns) {
            1 -> { // 1: P = 1/f
                lblQuestionText = String.format(
                    varLabels[0] + " "
                            + context.resources.getString(R.string.oplenspower1) + " "
                            + context.resources.getString(R.string.calculatelenspowerP) + "\n",
                    stringify(values[2]),
                    varLabels[2],
                    varLabels[1]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeP)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = stringify(values[1]) + " " + lblAnswerUnits
            }
            2 -> { // 2: f = 1/P
                lblQuestionText = String.format(
                    varLabels[0] + " "
                            + context.resources.getString(R.string.oplenspower2) + " "
                            + context.resources.getString(R.string.calculatefocallengthf) + "\n",
                    stringify(values[1]),
                    varLabels[1],
                    varLabels[2]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypef)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = stringify(values[2]) + " " + lblAnswerUnits
            }
            else -> {
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }
        // Looks up opformula_text_lensp1 or opformula_text_lensp2 by whichAns. getString throws if
        // the name is missing.
        val lblFormulaText =
            context.resources.getString(context.resources.getIdentifier("opformula_text_lensp$whichAns", "string", id))
        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    fun getNumbersLensPower(context: Context): CalcNumbers {
        // 1: P = 1/f
        // 2: f = 1/P
        val whichAns = Random(System.nanoTime()).nextInt(2) + 1
        // whichType is 1..2 and becomes the second CalcNumbers argument.
        val whichType = Random(System.nanoTime()).nextInt(2) + 1
        // Initialise arrays
        val varValues = List<Double>(12) { 0.0 } as MutableList<Double>
        val multFactor = List<Int>(12) { 0 } as MutableList<Int>
        val varLabels = List(22) { "" } as MutableList<String>
        //Variable name is P (lens power) in dioptres
        // Range from 0 to 10, negated when isMilliKilo is set
        val power = roundWithLog(Random(System.nanoTime()).nextDouble(40.0) / 4.0, 3)
        // The sign is flipped when isMilliKilo is set, so f below comes out negative as well.
        val lpower = (if (moduleValues.isMilliKilo()) -power else power)
        // Now calculate f = 1/power
        val f = roundWithLog(1.0 / lpower, 3)
        // Now test calculating power = 1/f to get rounded answer
        val lpowerrnd = roundWithLog(1.0 / f, 3)
        val lensPower = calcMultFactor(lpowerrnd, true)
        varValues[1] = lensPower.outputValue
        multFactor[1] = lensPower.multFactor
        varLabels[1] = moduleValues.getDioptersLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues.getDioptersLabel(context, multFactor[1]).short
        val focal = calcMultFactor(f, true)
        varValues[2] = focal.outputValue
        multFactor[2] = focal.multFactor
        varLabels[2] = moduleValues.getMetresLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues.getMetresLabel(context, multFactor[2]).short
        // Question text
        varLabels[0] = context.resources.getString(R.string.optxtintro22)
        return CalcNumbers(whichAns, whichType, 0, varValues, multFactor, varLabels)
    }

    fun showCalcLensPower(context: Context, calcNumbers: CalcNumbers): String {
        // 1: P = 1/f
        // 2: f = 1/P
        val values = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels as List<String>
        // Convert all to standard units of correct scale (m, s, kg etc)
        val texts = MutableList(10) { "" }
        // Rescaled to base units as in the other showCalc methods. The two branches read only
        // texts 1 and 2.
        texts[1] = stringify(values[1] * pow(
                10,
                multFactor[1]), 3)
        texts[2] = stringify(values[2] * pow(
                10,
                multFactor[2]), 3)
        texts[3] = stringify(values[3] * pow(
                10,
                multFactor[3]), 3)
        texts[4] = stringify(values[4] * pow(
                10,
                multFactor[4]), 3)
        texts[5] = stringify(values[5] * pow(
                10,
                multFactor[5]), 3)
        texts[6] = stringify(values[6] * pow(
                10,
                multFactor[6]), 3)
        print(texts)
        // The template has four lines: one given value, the formula, the substitution 1 / x, and
        // the result. It is returned unformatted for a whichAns outside 1..2.
        var answerText =
            "%s %s %s\n" + "%s\n" + "%s %s %s %s\n" + "%s %s %s\n"
        // Build up answer text based on which answer we are calculating
        when (calcNumbers.whichAns) {
            // Case 1 gives f and shows P = 1 / f with the stored power as the result. Case 2 gives
            // P and shows f = 1 / P with the stored focal length.
            1 -> { // 1: P = 1/f
                answerText = String.format(
                    "%s %s %s\n"
                            + "%s\n"
                            + "%s %s %s %s\n"
                            + "%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypef),
                    texts[2],
                    varLabels[12],
                    context
                        .resources.getString(R.string.opformula_text_lensp1),
                    context.resources.getString(R.string.txtlblanswertypeP),
                    "1",
                    " / ",
                    texts[2],
                    context.resources.getString(R.string.txtlblanswertypeP),
                    texts[1],
                    varLabels[11]
                )
            }
            2 -> { // 2: f = 1/P
                answerText = String.format(
                    "%s %s %s\n"
                            + "%s\n"
                            + "%s %s %s %s\n"
                            + "%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeP),
                    texts[1],
                    varLabels[11],
                    context
                        .resources.getString(R.string.opformula_text_lensp2),
                    context
                        .resources.getString(R.string.txtlblanswertypef),
                    "1",
                    " / ",
                    texts[1],
                    context
                        .resources.getString(R.string.txtlblanswertypef),
                    texts[2],
                    varLabels[12]
                )
            }
        }
        return answerText
    }

    fun getQuestionLensEquation(context: Context): QuestionText {
        // Lens Equation formulae
        // Lens Equation 1: 1/f = 1/o + 1/i
        // Lens Equation 2: o = (f * i)/(i - f)
        // Lens Equation 3: i = (f * o)/(o - f)
        val questionText = QuestionText()
        val calcNumbers = getNumbersLensEquation(context)
        print(calcNumbers.toString())
        val whichAns = calcNumbers.whichAns
        // Slot 1 is f, slot 2 the object distance o and slot 3 the image distance i, each with
        // metre labels at its own exponent.
        val values = calcNumbers.varValues as List<Double>
        val varLabels = calcNumbers.varLabels as List<String>
        var lblQuestionText = ""
        var lblAnswerCheck = ""
        val lblAnswerType: String
        val lblAnswerUnits: String
        val id = context.packageName
        // Case 1 gives i and o and asks for f. Case 2 gives f and i and asks for o. Case 3 gives f
        // and o and asks for i. Each argument list must follow the placeholder order of its joined
        // oplenseq and calculate texts.
        when (whichAns) {
            1 -> { // 1: 1/f = 1/o + 1/i
                lblQuestionText = String.format(
                    varLabels[0] + " "
                            + context.resources.getString(R.string.oplenseq1) + " "
                            + context.resources.getString(R.string.calculatefocallengthf) + "\n",
                    stringify(values[3]),
                    varLabels[3],
                    stringify(values[2]),
                    varLabels[2],
                    varLabels[1]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypef)
                lblAnswerUnits = varLabels[11]
                lblAnswerCheck = stringify(values[1]) + " " + lblAnswerUnits
            }
            2 -> { // 2: o = (f * i)/(i - f)
                lblQuestionText = String.format(
                    varLabels[0] + " "
                            + context.resources.getString(R.string.oplenseq2) + " "
                            + context.resources.getString(R.string.calculateobjectdistanceo) + "\n",
                    stringify(values[1]),
                    varLabels[1],
                    stringify(values[3]),
                    varLabels[3],
                    varLabels[2]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypeo)
                lblAnswerUnits = varLabels[12]
                lblAnswerCheck = stringify(values[2]) + " " + lblAnswerUnits
            }
            3 -> { // 3: i = (f * o)/(o - f)
                lblQuestionText = String.format(
                    varLabels[0] + " "
                            + context.resources.getString(R.string.oplenseq3) + " "
                            + context.resources.getString(R.string.calculateimagedistancei) + "\n",
                    stringify(values[1]),
                    varLabels[1],
                    stringify(values[2]),
                    varLabels[2],
                    varLabels[3]
                )
                lblAnswerType = context.resources.getString(R.string.txtlblanswertypei)
                lblAnswerUnits = varLabels[13]
                lblAnswerCheck = stringify(values[3]) + " " + lblAnswerUnits
            }
            else -> {
                lblAnswerType = ""
                lblAnswerUnits = ""
            }
        }
        // The formula for these lens-equation cases is looked up as opformula_text_magnif1 to
        // opformula_text_magnif3.
        val lblFormulaText =
            context.resources.getString(context.resources.getIdentifier("opformula_text_magnif$whichAns", "string", id))
        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblAnswerType
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    fun getNumbersLensEquation(context: Context): CalcNumbers {
        // 1: 1/f = 1/o + 1/i
        // 2: o = (f * i)/(i - f)
        // 3: i = (f * o)/(o - f)
        // which answer to calculate for (1, 2, 3)
        // 1 - f
        // 2 - o
        // 3 - i
        val whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val whichType = Random(System.nanoTime()).nextInt(2) + 1
        // Initialise arrays
        val varValues = List<Double>(12) { 0.0 } as MutableList<Double>
        val multFactor = List<Int>(12) { 0 } as MutableList<Int>
        val varLabels = List(22) { "" } as MutableList<String>
        // Calculate o, i value to calculate f
        var o = roundWithLog(Random(System.nanoTime()).nextDouble(10.0), 2)
        var i = roundWithLog(Random(System.nanoTime()).nextDouble(10.0), 2)
        var f: Double
        i = (if (moduleValues.isMilliKilo()) -i else i)
        // Calculate f = 1/(1/o + 1/i) and round it
        f = roundWithLog(1.0 / ((1.0 / o) + (1.0 / i)), 2)
        when (whichAns) {
            1 -> { // 1: 1/f = 1/o + 1/i
                // Now test calculating f = 1/(1/o + 1/i) to get rounded answer
                f = roundWithLog(1.0 / ((1.0 / o) + (1.0 / i)), 2)
            }
            2 -> { // 2: o = (f * i)/(i - f)
                // Round o value after finding reciprocal so have correct o & i values
                o = roundWithLog(1.0 / ((1.0 / f) - (1.0 / i)), 2)
            }
            3 -> { // 3: i = (f * o)/(o - f)
                // Round i value after finding reciprocal so have correct o & i values
                i = roundWithLog(1.0 / ((1.0 / f) - (1.0 / o)), 2)
            }
        }
        // All three distances are split with roundOutputValue = false and forceMultFactor = -2,
        // then get metre labels for the exponent that results.
        val focal = calcMultFactor(f, true, false, -2)
        varValues[1] = focal.outputValue
        multFactor[1] = focal.multFactor
        varLabels[1] =
            moduleValues.getMetresLabel(context, multFactor[1]).long
        varLabels[11] = moduleValues
            .getMetresLabel(context, multFactor[1]).short
        val distance = calcMultFactor(o, true, false, -2)
        varValues[2] = distance.outputValue
        multFactor[2] = distance.multFactor
        varLabels[2] =
            moduleValues.getMetresLabel(context, multFactor[2]).long
        varLabels[12] = moduleValues
            .getMetresLabel(context, multFactor[2]).short
        val image = calcMultFactor(i, true, false, -2)
        varValues[3] = image.outputValue
        multFactor[3] = image.multFactor
        varLabels[3] =
            moduleValues.getMetresLabel(context, multFactor[3]).long
        varLabels[13] = moduleValues
            .getMetresLabel(context, multFactor[3]).short
        // Question text
        varLabels[0] = context.resources.getString(R.string.optxtintro22)
        return CalcNumbers(whichAns, whichType, 0, varValues, multFactor, varLabels)
    }

    fun showCalcLensEquation(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // unpack the variable values
        val varValues = calcNumbers.varValues
        val varMultFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // convert the calculated values to strings
        val numberOfValues = 10
        // The list element type is Any, and only indexes 1 to 3 are filled, from the unscaled slot
        // values. The working therefore repeats the numbers in the same units as the question.
        val varStrings = MutableList<Any>(numberOfValues) {""}


        // The loop visits indexes 0 to 9 but converts only 1, 2 and 3.
        for (index in varStrings.indices) {
            when (index) {
                // f, object distance and image distance
                1, 2, 3 -> varStrings[index] = stringify(varValues[index])
            }
        }
        print(varStrings)
        // an unknown answer type returns the unfilled format string
        val readOutText = when (calcNumbers.whichAns) {
            1 -> String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeo),
                varStrings[2], varLabels[12],
                context.resources.getString(R.string.txtlblanswertypei),
                varStrings[3], varLabels[13],
                context.resources.getString(R.string.opformula_text_magnif1),
                context.resources.getString(R.string.txtlblanswertypef),
                "1 / ", "(1 / " + varStrings[2], " + ","1 / " + varStrings[3] + ")",
                context.resources.getString(R.string.txtlblanswertypef),
                varStrings[1], varLabels[11]
            )

            2 -> String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                varStrings[1], varLabels[11],
                context.resources.getString(R.string.txtlblanswertypei),
                varStrings[3], varLabels[13],
                context.resources.getString(R.string.opformula_text_magnif2),
                context.resources.getString(R.string.txtlblanswertypeo),
                "1 / ", "(1 / " + varStrings[1], " - ","1 / " + varStrings[3] + ")",
                context.resources.getString(R.string.txtlblanswertypeo),
                varStrings[2], varLabels[12]
            )

            3 -> String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                varStrings[1], varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeo),
                varStrings[2], varLabels[12],
                context.resources.getString(R.string.opformula_text_magnif3),
                context.resources.getString(R.string.txtlblanswertypei),
                "1 / ", "(1 / " + varStrings[1], " - ","1 / " + varStrings[2] + ")",
                context.resources.getString(R.string.txtlblanswertypei),
                varStrings[3], varLabels[13]
            )

            else -> "%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s\n%s %s %s\n"
        }
        return readOutText
    }

    fun getQuestionLensmakersFormula(context: Context): QuestionFragment.QuestionText {
        val calcNumbers = getNumbersLensmakersFormula(context)
        val questionText = QuestionFragment.QuestionText()
        val finishValuesStr = calcNumbers.toString()
        print(finishValuesStr)
        val whichAns = calcNumbers.whichAns
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels
        // Slot 1 is f, 2 the denser index, 3 the less dense index, 4 R1 and 5 R2. Label 20 names
        // the less dense medium and label 21 the denser one.
        val title = varLabels[0].toString()
        var questionTxt = ""
        var answerCheck = ""
        var answerType = ""
        var answerUnits =""
        var lblFormulaText: String
        // Each case builds its arguments as a List<Any> and spreads them into String.format. The
        // list order must follow the placeholders of the joined oplensmaker and calculate texts.
        // whichAns comes from 1..5, so none of the five cases needs an else.
        when (whichAns) {
            1 -> {
                // Case 1 gives both radii, both media and both indices and asks for f. Cases 2 and
                // 3 swap f in as a given and ask for one of the indices. Cases 4 and 5 give f and
                // the other radius and ask for R1 or R2.
                val varStrings: List<Any> = listOf(stringify(varValues[4]), varLabels[4],
                    stringify(varValues[5]), varLabels[5],
                    firstToUpper(varLabels[21].toString()),
                    stringify((varValues[2])),firstToUpper(varLabels[20].toString()),
                    stringify((varValues[3])), varLabels[1])
                questionTxt = title + " " + context.resources.getString(R.string.oplensmaker1) + "\n" +
                        context.resources.getString(R.string.calculatefocallengthf) + "\n"
                questionTxt = String.format(questionTxt, *varStrings.toTypedArray())
                answerUnits = varLabels[11].toString()
                answerType = context.resources.getString(R.string.txtlblanswertypef)
                answerCheck = stringify(varValues[1]) + " " + answerUnits
            }

            2 -> {
                val varStrings: List<Any> = listOf(stringify(varValues[4]), varLabels[4],
                    stringify(varValues[5]), varLabels[5],
                    stringify((varValues[1])), varLabels[1],
                    firstToUpper(varLabels[20].toString()),
                    stringify((varValues[3])))
                questionTxt = title + " " + context.resources.getString(R.string.oplensmaker2) + "\n" +
                        context.resources.getString(R.string.calculaterefractiveindexnlens) + "\n"
                questionTxt = String.format(questionTxt, *varStrings.toTypedArray())
                answerUnits = varLabels[12].toString()
                answerType = context.resources.getString(R.string.txtlblanswertypenlens)
                answerCheck = stringify(varValues[2]) + " " + answerUnits
            }

            3 -> {
                val varStrings: List<Any> = listOf(stringify(varValues[4]), varLabels[4],
                    stringify(varValues[5]), varLabels[5],
                    stringify((varValues[1])), varLabels[1],
                    firstToUpper(varLabels[21].toString()),
                    stringify((varValues[2])), varLabels[20])
                questionTxt = title + " " + context.resources.getString(R.string.oplensmaker3) + "\n" +
                        context.resources.getString(R.string.calculaterefractiveindexn0) + "\n"
                questionTxt = String.format(questionTxt, *varStrings.toTypedArray())
                answerUnits = varLabels[13].toString()
                answerType = context.resources.getString(R.string.txtlblanswertypen0)
                answerCheck = stringify(varValues[3]) + " " + answerUnits
            }

            4 -> {
                val varStrings: List<Any> = listOf(stringify(varValues[1]), varLabels[1],
                    stringify(varValues[5]), varLabels[5],
                    firstToUpper(varLabels[21].toString()),
                    stringify((varValues[2])),firstToUpper(varLabels[20].toString()),
                    stringify((varValues[3])), varLabels[4])
                questionTxt = title + " " + context.resources.getString(R.string.oplensmaker4) + "\n" +
                        context.resources.getString(R.string.calculateradiusofcurvatureR1) + "\n"
                questionTxt = String.format(questionTxt, *varStrings.toTypedArray())
                answerUnits = varLabels[14].toString()
                answerType = context.resources.getString(R.string.txtlblanswertypeR1)
                answerCheck = stringify(varValues[4]) + " " + answerUnits
            }

            5 -> {
                val varStrings: List<Any> = listOf(stringify(varValues[1]), varLabels[1],
                    stringify(varValues[4]), varLabels[4],
                    firstToUpper(varLabels[21].toString()),
                    stringify((varValues[2])),firstToUpper(varLabels[20].toString()),
                    stringify((varValues[3])), varLabels[5])
                questionTxt = title + " " + context.resources.getString(R.string.oplensmaker5) + "\n" +
                        context.resources.getString(R.string.calculateradiusofcurvatureR2) + "\n"
                questionTxt = String.format(questionTxt, *varStrings.toTypedArray())
                answerUnits = varLabels[15].toString()
                answerType = context.resources.getString(R.string.txtlblanswertypeR2)
                answerCheck = stringify(varValues[5]) + " " + answerUnits
            }
        }

        // get the formula text - as a string resource
        lblFormulaText = context.resources.getString(
            context.resources.getIdentifier("opformula_text_lensmak$whichAns", "string", context.packageName)
        )

        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = questionTxt
        questionText.lblAnswerCheck = answerCheck
        questionText.lblAnswerType = answerType
        questionText.lblAnswerUnits = answerUnits
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    fun getNumbersLensmakersFormula(context: Context): QuestionFragment.CalcNumbers {
        // read the quiz type
        val maxQuizType = 5
        val minIndex1 = 1
        // whichAns is 1..5 and questionFormatIndex is 1..2, each from its own Random seeded with
        // nanoTime.
        val whichAns = (Random(
            System.nanoTime()
        ).nextInt(maxQuizType) + minIndex1)

        val maxRandomIndex = 2
        val questionFormatIndex =
            (Random(System.nanoTime()).nextInt(maxRandomIndex) + minIndex1)

        val numberOfVars = 12
        val varValues = MutableList(numberOfVars) { 0.0 }
        val varMultFactor = MutableList(numberOfVars) { 0 }

        // Make a list of the size of the data returned to this function
        val numberOfLabels = 22
        val varLabels = MutableList(numberOfLabels) { "" }
        // the short labels are stored 10 places after the long labels
        val shortLabelOffset = 10

        // sort the two media into the denser and the less dense one
        val lensType = moduleValues.getMedium(context, true)
        var nDenser = lensType.n
        var nLessDenser = lensType.nLens
        val nLabel: String
        val dLabel: String
        if (lensType.n > lensType.nLens) {
            nLabel = lensType.name
            dLabel = lensType.nameLens
        } else {
            nLabel = lensType.nameLens
            dLabel = lensType.name
            nDenser = lensType.nLens
            nLessDenser = lensType.n
        }

        val minM = -2
        val maxR = 40.0

        val fIndex = 1
        val nDenserIndex = 2
        val nLessDenserIndex = 3
        val R1Index = 4
        val R2Index = 5

        // R1 is positive and R2 is negative
        var R1 = roundWithLog(Random(System.nanoTime()).nextDouble(maxR), 2)
        var R2 = roundWithLog(-Random(System.nanoTime()).nextDouble(maxR), 2)

        val nDifference = nDenser - nLessDenser
        val invR1 = 1 / R1
        val invR2 = 1 / R2
        val curvature = invR1 - invR2
        // f = 1 / ((nDenser − nLessDenser) / nLessDenser × (1/R1 − 1/R2)). Example: 1.5 and 1.0
        // with R1 = 20 and R2 = -20 give curvature 0.05 + 0.05 = 0.1 and f = 1/(0.5 × 0.1) = 20.
        val focalLength = 1 / (nDifference / nLessDenser * curvature)
        var f = roundWithLog(focalLength, 2)

        //   Now find the result from the formula and recalculate the value chosen to be the answer
        when (whichAns) {
            1 -> {
                // f to two decimal places
                f = roundWithLog(focalLength, 2)
            }

            2 -> {
                // Case 2 solves for the denser index using the rounded f. In the example,
                // 1.0/20/0.1 + 1.0 = 1.5.
                nDenser = roundWithLog(nLessDenser / f / curvature + nLessDenser, 4)
            }

            3 -> {
                // Case 3 solves for the less dense index. In the example, 1.5 / (1/20/0.1 + 1) =
                // 1.5/1.5 = 1.0.
                nLessDenser = roundWithLog(nDenser / (1 / f / curvature + 1), 4)
            }

            4 -> {
                // Case 4 uses nDifference and invR2 computed before the when. In the example,
                // 1/(1.0/(0.5 × 20) + (−0.05)) = 1/0.05 = 20.
                R1 = roundWithLog(1 / (nLessDenser / (nDifference * f) + invR2), 2)
            }

            5 -> {
                // Case 5 solves for R2. In the example, 1/(0.05 − 0.1) = −20, which keeps R2's
                // negative sign.
                R2 = roundWithLog(1 / (invR1 - nLessDenser / (nDifference * f)), 2)
            }
        }

        //   Output
        var factor = calcMultFactor(f, true, forceMultFactor = minM)
        varValues[fIndex] = factor.outputValue
        varMultFactor[fIndex] = factor.multFactor

        varLabels[fIndex] = moduleValues.getMetresLabel(context, factor.multFactor).long
        varLabels[fIndex + shortLabelOffset] = moduleValues.getMetresLabel(context, factor.multFactor).short

        // n values have no units
        factor = calcMultFactor(nDenser, true)
        varValues[nDenserIndex] = factor.outputValue
        varMultFactor[nDenserIndex] = factor.multFactor
        varLabels[nDenserIndex] = ""
        varLabels[nDenserIndex + shortLabelOffset] = ""

        factor = calcMultFactor(nLessDenser, true)
        varValues[nLessDenserIndex] = factor.outputValue
        varMultFactor[nLessDenserIndex] = factor.multFactor
        varLabels[nLessDenserIndex] = ""
        varLabels[nLessDenserIndex + shortLabelOffset] = ""

        // R values have units 'x 10^n m'
        factor = calcMultFactor(R1, true, forceMultFactor = minM)
        varValues[R1Index] = factor.outputValue
        varMultFactor[R1Index] = factor.multFactor

        varLabels[R1Index] = moduleValues.getMetresLabel(context, factor.multFactor).long
        varLabels[R1Index + shortLabelOffset] = moduleValues.getMetresLabel(context, factor.multFactor).short

        factor = calcMultFactor(R2, true, forceMultFactor = minM)
        varValues[R2Index] = factor.outputValue
        varMultFactor[R2Index] = factor.multFactor

        varLabels[R2Index] = moduleValues.getMetresLabel(context, factor.multFactor).long
        varLabels[R2Index + shortLabelOffset] = moduleValues.getMetresLabel(context, factor.multFactor).short

        // The intro starts with the denser medium's name, or the another-medium text if that name
        // equals txtmedium. The less dense medium is appended after it with the wording chosen
        // below.
        varLabels[0] = String.format(
            context.resources.getString(R.string.optxtintrolf1),
            if (nLabel ==  context.resources.getString(R.string.txtmedium))
                    context.resources.getString(R.string.txtanothermedium)
                else nLabel
        )
        //Choose the text according to whether the less dense medium has a name beginning with a vowel or not
        if (dLabel == context.resources.getString(R.string.txtmedium)) {
            varLabels[0] = varLabels[0] + " " + context.resources.getString(R.string.txtanothermedium)
        } else if (dLabel.take(2) == "a ") {
            varLabels[0] = varLabels[0] + " " + dLabel
        } else if (listOf("a", "e", "i", "o", "u").indexOf(dLabel[0].toString()) != -1) {
            varLabels[0] = varLabels[0] + " " + context.resources.getString(R.string.txtan) +
                    " " + dLabel + " " + context.resources.getString(R.string.txtnoamedium)
        } else {
            varLabels[0] = varLabels[0] + " " + context.resources.getString(R.string.txta) +
                    " " + dLabel + " " + context.resources.getString(R.string.txtnoamedium)
        }

        // Label 20 gets the less dense name and label 21 the denser one. The generic medium text
        // is switched to txtthemedium, and getQuestionLensmakersFormula capitalises these labels
        // where a sentence needs it.
        if (dLabel ==  context.resources.getString(R.string.txtmedium))
            varLabels[20] = context.resources.getString(R.string.txtthemedium)
        else varLabels[20] = dLabel
        if (nLabel ==  context.resources.getString(R.string.txtmedium))
            varLabels[21] = context.resources.getString(R.string.txtthemedium)
        else varLabels[21] = nLabel

        return QuestionFragment.CalcNumbers(whichAns, questionFormatIndex, 0, varValues,
            varMultFactor, varLabels)
    }

    // Lens-maker's formula and double-slit question builders, with their number generation and display
    // strings. Members used here but declared elsewhere in this class:
    //   fun calcMultFactor(inputValue: Double, bypass: Boolean = ..., roundOutputValue: Boolean = ..., forceMultFactor: Int = ...): ModuleValues.CalcMultFactor
    //   fun roundWithLog(dVar: Double, iLog: Int): Double
    data class ThinLens(
        val height: Double,
        val focLength: Double,
        val focText: String,
        val focTextLabel: String,
        val imageHeightPositive: Boolean,
        val objectDistance: Double,
        val objectDistText: String,
        val objectDistTextLabel: String,
        val imageDistance: Double,
        val imageDistText: String,
        val imageDistTextLabel: String,
        val imageHeightText: String,
        val imageHeightTextLabel: String,
        val imageHeightTextPositive : String,
        val lensPower : Double,
        val lensPowerText: String,
        val lensPowerTextLabel: String)

    fun showCalcLensmakersFormula(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        /**
         * Holds the unscaled stringify output for slots 1 to 5, so the working quotes the same
         * figures as the question.
         */
        val calcInputsFormatted: MutableList<String> = MutableList(10) { "" }

        for(i in 1..5)
        {
            calcInputsFormatted[i] = stringify(varValues[i])
        }

        print(calcInputsFormatted)

        /**
         * Each branch prints four givens, the formula, one line carrying the whole substituted
         * expression in a single placeholder, and the result, for 18 placeholders. A whichAns
         * outside 1..5 returns the template unformatted.
         */
        val calculationText : String = when(calcNumbers.whichAns) {
            // Case 1 writes 1 / ((n_lens − n0) / n0 × (1/R1 − 1/R2)), with slot 2 as the lens
            // index and slot 3 as the surrounding one. This matches focalLength in the generator.
            1 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypenlens),
                calcInputsFormatted[2],
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypen0),
                calcInputsFormatted[3],
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR1),
                calcInputsFormatted[4],
                varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeR2),
                calcInputsFormatted[5],
                varLabels[15],
                context.resources.getString(R.string.opformula_text_lensmak1),
                context.resources.getString(R.string.txtlblanswertypef),
                "1 / ((" + calcInputsFormatted[2] + " - " + calcInputsFormatted[3] + ") / " + calcInputsFormatted[3] + " × (1 / " + calcInputsFormatted[4] + " - 1 / " + calcInputsFormatted[5] + "))",
                context.resources.getString(R.string.txtlblanswertypef),
                calcInputsFormatted[1], varLabels[11])
            // Case 2 shows the lens index as (n0 / f) / (1/R1 − 1/R2) + n0, the same rearrangement
            // the generator's case 2 used.
            2 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                calcInputsFormatted[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypen0),
                calcInputsFormatted[3],
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR1),
                calcInputsFormatted[4],
                varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeR2),
                calcInputsFormatted[5],
                varLabels[15],
                context.resources.getString(R.string.opformula_text_lensmak2),
                context.resources.getString(R.string.txtlblanswertypenlens),
                "(" + calcInputsFormatted[3] + " / " + calcInputsFormatted[1] + ") / (1 / " + calcInputsFormatted[4] + " - 1 / " + calcInputsFormatted[5] + ") + " + calcInputsFormatted[3],
                context.resources.getString(R.string.txtlblanswertypenlens),
                calcInputsFormatted[2], varLabels[12])
            // Case 3 shows n0 as n_lens / ((1/f) / (1/R1 − 1/R2) + 1), matching the generator's
            // case 3.
            3 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                calcInputsFormatted[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypenlens),
                calcInputsFormatted[2],
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypeR1),
                calcInputsFormatted[4],
                varLabels[14],
                context.resources.getString(R.string.txtlblanswertypeR2),
                calcInputsFormatted[5],
                varLabels[15],
                context.resources.getString(R.string.opformula_text_lensmak3),
                context.resources.getString(R.string.txtlblanswertypen0),
                calcInputsFormatted[2] + " / ((1 / " + calcInputsFormatted[1] + ") / (1 / " + calcInputsFormatted[4] + " - 1 / " + calcInputsFormatted[5] + ") + 1)",
                context.resources.getString(R.string.txtlblanswertypen0),
                calcInputsFormatted[3], varLabels[13])
            // Case 4 shows R1 = 1 / (n0 / (f × (n_lens − n0)) + 1/R2), the rearrangement the
            // generator's case 4 used.
            4 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                calcInputsFormatted[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypenlens),
                calcInputsFormatted[2],
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypen0),
                calcInputsFormatted[3],
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR2),
                calcInputsFormatted[5],
                varLabels[15],
                context.resources.getString(R.string.opformula_text_lensmak4),
                context.resources.getString(R.string.txtlblanswertypeR1),
                "1 / (" + calcInputsFormatted[3] + " / (" + calcInputsFormatted[1] + " × (" + calcInputsFormatted[2] + " - " + calcInputsFormatted[3] + ")) + (1 / " + calcInputsFormatted[5] + "))",
                context.resources.getString(R.string.txtlblanswertypeR1),
                calcInputsFormatted[4], varLabels[14])
            // Case 5 shows R2 = 1 / (1/R1 − n0 / (f × (n_lens − n0))), matching the generator's
            // case 5.
            5 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                calcInputsFormatted[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypenlens),
                calcInputsFormatted[2],
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypen0),
                calcInputsFormatted[3],
                varLabels[13],
                context.resources.getString(R.string.txtlblanswertypeR1),
                calcInputsFormatted[4],
                varLabels[14],
                context.resources.getString(R.string.opformula_text_lensmak5),
                context.resources.getString(R.string.txtlblanswertypeR2),
                "1 / (1 / " + calcInputsFormatted[4] + " - " + calcInputsFormatted[3] + " / (" + calcInputsFormatted[1] + " × (" + calcInputsFormatted[2] + " - " + calcInputsFormatted[3] + ")))",
                context.resources.getString(R.string.txtlblanswertypeR2),
                calcInputsFormatted[5], varLabels[15])
            else -> "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s\n%s %s %s\n"
        }

        return calculationText
    }


    fun getQuestionDoubleSlit(context: Context): QuestionFragment.QuestionText {

        val calcNumbers : QuestionFragment.CalcNumbers = getNumbersDoubleSlit(context)

        val questionText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        // Slot 1 is theta in degrees, 2 the displacement d and 3 the screen distance D, as written
        // by getNumbersDoubleSlit.
        val varValues = calcNumbers.varValues
        val varLabels = calcNumbers.varLabels

        val lblQuestionText: String
        val lblAnswerCheckText: String
        val lblAnswerTypeText: String
        val lblAnswerUnits: String

        // The when is an expression: each branch sets the three answer fields and yields the
        // formatted question. Case 1 asks for theta from D and d, case 2 for d from D and theta,
        // case 3 for D from theta and d. The else branch yields empty strings.
        lblQuestionText = when(whichAns) {
            1 -> {
                lblAnswerUnits = varLabels[11]
                lblAnswerCheckText = stringify(varValues[1]) + " " + lblAnswerUnits
                lblAnswerTypeText = context.resources.getString(R.string.txtlblanswertypetheta)
                String.format(
                    context.resources.getString(R.string.opdblslit1) + " " + context.resources.getString(
                        R.string.calculateangletheta
                    ) + "\n",
                    stringify(varValues[3]), varLabels[3], stringify(varValues[2]), varLabels[2], varLabels[1]
                )
            }
            2 -> {
                lblAnswerUnits = varLabels[12]
                lblAnswerCheckText = stringify(varValues[2]) + " " + lblAnswerUnits
                lblAnswerTypeText = context.resources.getString(R.string.txtlblanswertypey)
                String.format(
                    context.resources.getString(R.string.opdblslit2) + " " + context.resources.getString(
                        R.string.calculatedisplacementyofinterferencemax
                    ) + "\n",
                    stringify(varValues[3]), varLabels[3], stringify(varValues[1]), varLabels[1], varLabels[2]
                )
            }
            3 -> {
                lblAnswerUnits = varLabels[13]
                lblAnswerCheckText = stringify(varValues[3]) + " " + lblAnswerUnits
                lblAnswerTypeText = context.resources.getString(R.string.txtlblanswertypeD)
                String.format(
                    context.resources.getString(R.string.opdblslit3) + " " + context.resources.getString(
                        R.string.calculatedistanceDtoscreen
                    ) + "\n",
                    stringify(varValues[1]), varLabels[1], stringify(varValues[2]), varLabels[2], varLabels[3]
                )
            }

            else -> {
                lblAnswerTypeText = ""
                lblAnswerCheckText = ""
                lblAnswerUnits = ""
                ""
            }
        }

        // Looks up opformula_text_doubslit1 to opformula_text_doubslit3. A missing name makes
        // getString throw.
        val resID = context.resources.getIdentifier(
            "opformula_text_doubslit$whichAns",
            "string",
            context.packageName
        )

        questionText.lblFormulaText = context.resources.getString(resID)
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheckText
        questionText.lblAnswerType = lblAnswerTypeText
        questionText.lblAnswerUnits = lblAnswerUnits
        questionText.calcNumbers = calcNumbers

        return questionText
    }


    fun getNumbersDoubleSlit(context: Context) : QuestionFragment.CalcNumbers {

        val whichAns : Int = Random(System.nanoTime()).nextInt(3) + 1

        val whichEq : Int = Random(System.nanoTime()).nextInt(2) + 1

        val varValues: MutableList<Double> = MutableList(12) { 0.0 }

        val multFactor: MutableList<Int> = MutableList(12) { 0 }

        val varLabels: MutableList<String> = MutableList(22) { "" }

        // d is drawn from [0, 10) and rounded at iLog 2.
        var d = roundWithLog(Random(System.nanoTime()).nextDouble(10.0), 2)
        var D = 1.0
        // D starts at 1.0 and is redrawn from [0, 100) until it is at least 3d. When 3d is already
        // at most 1.0, say d = 0.2, the loop never runs. In every case d/D ≤ 1/3, which keeps
        // theta at or below about 18.43°.
        while (D < (3 * d))
        {
            D = roundWithLog(Random(System.nanoTime()).nextDouble(100.0), 2)
        }
        // theta = arctan(d/D) in degrees, rounded. For example, d = 1 and D = 4 give about 14.04°.
        var theta : Double = roundWithLog(Math.atan(d / D) * 180 / Math.PI, 2)

        when(whichAns)
        {
            1 -> // calc angle theta
            {
                 theta = roundWithLog(Math.atan(d / D) * 180 / Math.PI, 2)
            }
            2 -> //calc displacement of arbitrary interference maxima
            {
                 // Case 2 rebuilds d from the rounded theta, so tan(theta) × D on the shown
                 // figures gives the stored answer.
                 d = roundWithLog(Math.tan(Math.PI * theta / 180) * D, 2)
            }
            3 -> // calc distance to screen
            {
                 // Case 3 rebuilds D from the rounded theta and d, so d / tan(theta) on the shown
                 // figures gives the stored answer.
                 D = roundWithLog(d / Math.tan(Math.PI * theta / 180), 2)
            }
            else -> {}
        }

        // theta keeps a free exponent with degree labels. d and D are split with forceMultFactor =
        // -2 and labelled in metres at that exponent.
        var calcInput3 = calcMultFactor(theta, true)
        varValues[1] = calcInput3.outputValue
        multFactor[1] = calcInput3.multFactor
        varLabels[1] = moduleValues.getDegreesLabel(context, calcInput3.multFactor).long
        varLabels[11] = moduleValues.getDegreesLabel(context, calcInput3.multFactor).short


        calcInput3 = calcMultFactor(d, true, forceMultFactor = -2)
        varValues[2] = calcInput3.outputValue
        multFactor[2] = calcInput3.multFactor
        varLabels[2] = moduleValues.getMetresLabel(context, calcInput3.multFactor).long
        varLabels[12] = moduleValues.getMetresLabel(context, calcInput3.multFactor).short


        calcInput3 = calcMultFactor(D, true, forceMultFactor = -2)
        val d1 = calcInput3.outputValue
        varValues[3] = d1
        multFactor[3] = calcInput3.multFactor
        varLabels[3] = moduleValues.getMetresLabel(context, calcInput3.multFactor).long
        varLabels[13] = moduleValues.getMetresLabel(context, calcInput3.multFactor).short

        val calcNumbersput = QuestionFragment.CalcNumbers(whichAns, whichEq, 0, varValues, multFactor, varLabels)

        return calcNumbersput
    }


    fun showCalcDoubleSlit(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {

        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Only slots 1 to 3 are converted, and without rescaling, so the working uses the
        // question's units.
        val calcInputsFormatted: MutableList<String> = MutableList(10) { "" }

        for(i in 1..3)
        {
            calcInputsFormatted[i] = stringify(varValues[i])
        }

        print(calcInputsFormatted)

        // Case 1 writes arctan(y / D) across three placeholders, case 2 tan(theta) × D, and case 3
        // y / tan(theta). Each ends with the stored answer. Any other whichAns returns the
        // 14-placeholder template unformatted.
        val calculationText : String = when(calcNumbers.whichAns) {
            1 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypey),
                calcInputsFormatted[2],
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypeD),
                calcInputsFormatted[3],
                varLabels[13],
                context.resources.getString(R.string.opformula_text_doubslit1),
                context.resources.getString(R.string.txtlblanswertypetheta),
                "arctan(" + calcInputsFormatted[2],
                " / ",
                calcInputsFormatted[3] + ")",
                context.resources.getString(R.string.txtlblanswertypetheta),
                calcInputsFormatted[1], varLabels[11])
            2 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypetheta),
                calcInputsFormatted[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeD),
                calcInputsFormatted[3],
                varLabels[13],
                context.resources.getString(R.string.opformula_text_doubslit2),
                context.resources.getString(R.string.txtlblanswertypey),
                "tan(" + calcInputsFormatted[1] + ")",
                " × ",
                calcInputsFormatted[3],
                context.resources.getString(R.string.txtlblanswertypey),
                calcInputsFormatted[2], varLabels[12])
            3 -> java.lang.String.format(
                "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypetheta),
                calcInputsFormatted[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypey),
                calcInputsFormatted[2],
                varLabels[12],
                context.resources.getString(R.string.opformula_text_doubslit3),
                context.resources.getString(R.string.txtlblanswertypeD),
                calcInputsFormatted[2],
                " / ",
                "tan(" + calcInputsFormatted[1] + ")",
                context.resources.getString(R.string.txtlblanswertypeD),
                calcInputsFormatted[3], varLabels[13])

            else -> "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
        }

        return calculationText
    }

    // Maximum intensity questions: generates the numbers, builds the question text and the
    // worked calculation shown for each answer type.
    @Suppress("LocalVariableName", "RemoveRedundantQualifierName")
    fun getNumbersMaximumIntensity(context:Context): QuestionFragment.CalcNumbers
    {
        // The lists are filled with add to reach 12 and 22 entries, because ArrayList(capacity)
        // starts empty and the index writes below would otherwise throw IndexOutOfBoundsException.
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
            // Each pass of the loop draws fresh values: whichAns 1..4, whichCase 1..2, order m
            // 1..6, d 1..100 and lambda 450..649.
            whichAns = Random(System.nanoTime()).nextInt(4)+1
            whichCase = Random(System.nanoTime()).nextInt(2)+1
            m = Random(System.nanoTime()).nextInt(6)+1
            d = (Random(System.nanoTime()).nextInt(100)+1).toDouble()
            lambda = (Random(System.nanoTime()).nextInt(200)+450).toDouble()
            // Dividing by 1000 turns nanometres over micrometres into a plain ratio, so sin(theta)
            // = m·lambda/(1000·d). For example, m = 2, lambda = 500 and d = 5 give 0.2, so theta ≈
            // 11.54°. With m = 6, lambda = 600 and d = 1 the ratio is 3.6, asin returns NaN and
            // the loop draws again.
            theta = asin(m.toDouble() * lambda.toDouble() / 1000.0 / d) * 180.0 / PI
            theta = roundWithLog(theta, 2)

            when (whichAns)
            {
                // Each case recomputes the asked-for value from the rounded theta and the other
                // inputs. For example, case 1 uses d = m·lambda/sin(theta)/1000, so the stored
                // answer agrees with the shown figures.
                1 -> {d = roundWithLog(m.toDouble() * lambda.toDouble() / sin(PI*theta/180.0) / 1000.0, 2)}
                2 -> {theta = roundWithLog(asin(m.toDouble() * lambda.toDouble() / 1000.0 / d) * 180.0 / PI, 2)}
                // Case 3 rounds the order to the nearest whole number with Math.rint before the
                // Int conversion, so m stays an integer.
                3 -> {m = Math.rint(sin(PI*theta/180.0) * d / lambda.toDouble() * 1000.0).toInt()}
                4 -> {lambda = roundWithLog(sin(PI*theta/180.0) * d / m.toDouble() * 1000.0, 2)}
            }

            valueChecks = listOf(d, theta, m.toDouble(), lambda)
            hasNaN = valueChecks.any(Double::isNaN)
        }


        // d is forced to exponent -6 with metre labels, theta keeps a free exponent with degree
        // labels, m gets empty labels and lambda is forced to -9 with metre labels.
        var calcMultFactor_r = calcMultFactor(d, true, forceMultFactor=-6)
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
        varLabels[3] = ""
        varLabels[13] = ""

        calcMultFactor_r = calcMultFactor(lambda, true, forceMultFactor=-9)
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

        // Values stay in their forced units, so the working appends ×10⁻⁶ to d and ×10⁻⁹ to lambda
        // wherever they enter a formula.
        showNumbers[1] = varValues[1].stringify()
        showNumbers[2] = varValues[2].stringify()
        showNumbers[3] = varValues[3].stringify()
        showNumbers[4] = varValues[4].stringify()
        print(showNumbers)

        val whichAns = calcNumbers.whichAns

        // There are 19 placeholders: three givens, the formula, a six-part substitution and the
        // result. The template is returned unformatted when whichAns is outside 1..4.
        @Suppress("LocalVariableName")
        var calcQuestionText = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"

        when (whichAns)
        {
            // Case 1 gives d as m × lambda / sin(theta). Case 2 gives theta as arcsin(m × lambda /
            // d), with the bracket closing in the last term. Case 3 gives m as d × sin(theta) /
            // lambda, and case 4 gives lambda as d × sin(theta) / m.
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

        // A formatting error inside the try is printed and not rethrown. Fields set before the
        // failure keep their values, and the formula lookup after the try still runs.
        try
        {
            when (whichAns)
            {
                // Case 1 gives theta, lambda and m and asks for d. Case 2 gives d and lambda and
                // asks for theta, passing theta's label before m's value. Case 3 gives d, theta
                // and lambda and asks for m. Case 4 gives d, theta and m and asks for lambda.
                1 -> {questionText = context.resources.getString(R.string.opmaxintensity1) + "\n" + context.resources.getString(R.string.calculateslitseparationd) + "\n"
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


        // Looks up opformula_text_maxinten1 to opformula_text_maxinten4. It runs outside the try,
        // so a missing name throws to the caller.
        formulaText = context.resources.getString(context.resources.getIdentifier("opformula_text_maxinten" + whichAns,  "string", context.packageName))


        gameQuestionText.lblFormulaText = formulaText
        gameQuestionText.lblQuestionText = questionText
        gameQuestionText.lblAnswerCheck = answerCheck
        gameQuestionText.lblAnswerType = answerType
        gameQuestionText.lblAnswerUnits = answerUnits
        gameQuestionText.calcNumbers = calcNumbers

        return gameQuestionText

    }

    // Builds the question text and the number sets for the Rayleigh criterion and photon energy
    // questions, and shows their calculations.
    // Members used here but declared elsewhere in this class:
    //   fun calcMultFactor(inputValue: Double, bypass: Boolean = ..., roundOutputValue: Boolean = ..., forceMultFactor: Int = ...): ModuleValues.CalcMultFactor
    //   fun pow(base: Int, exponent: Int): Double
    //   fun pow(base: Double, exponent: Int): Double
    //   fun pow(base: Double, exponent: Double): Double
    //   fun roundWithLog(dVar: Double, iLog: Int): Double
    fun getQuestionRayleighCriterion(context: Context): QuestionText {

        val cn: CalcNumbers = getNumbersRayleighCriterion(context)

        val calctext = QuestionText()

        val showCalc = cn.toString()
        // Slot 1 is theta in radians, 2 is lambda and 3 is the aperture D, as written by
        // getNumbersRayleighCriterion.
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
            // Case 1 gives D and lambda and asks for theta. The three cases are separate ifs, so a
            // whichAns outside 1..3 leaves every text empty.
            lblqText = String.format(lblqText
                    , stringify(pValue[3])
                    , pLabel[3]
                    , stringify(pValue[2])
                    , pLabel[2]
                    , pLabel[1])


            lblaType = context.resources.getString(R.string.txtlblanswertypetheta)
            lblaUnits = pLabel[11]
            lblaText1 = stringify(pValue[1]) + " " + lblaUnits

        }
        //------two-----------
        if (pselected == 2) {
            // λ = θD / 1.22
            lblqText = (context.resources.getString(R.string.oprayleighcrit2) + " "
                    + context.resources.getString(R.string.calculatewavelengthlambda) + "\n")
            // Case 2 gives D and theta and asks for lambda, passing lambda's long unit label last.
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
            // Case 3 gives lambda and theta and asks for the aperture, passing D's long unit label
            // last.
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
        // Looks up opformula_text_rayleigh1 to opformula_text_rayleigh3. A missing name makes
        // getString throw.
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

    fun getNumbersRayleighCriterion(context: Context): CalcNumbers {
        //New Angle θ, Slit Separation D, Wavelength λ

        val whichAnswer: Int = Random(System.nanoTime()).nextInt(3) + 1
        val whichQuestion: Int = Random(System.nanoTime()).nextInt(2) + 1

        // ArrayList(12) starts empty, so the loop adds the twelve zeros that the index writes
        // below need. The other two lists are filled the same way.
        val pVal: MutableList<Double> = ArrayList(12) //empty 12
        for (i in 0..11) pVal.add(0.0)
        val pMult: MutableList<Int> = ArrayList(12) //empty 12
        for (i in 0..11) pMult.add(0)
        val pLabel: MutableList<String> = ArrayList(22) //empty 22
        for (i in 0..21) pLabel.add("")

        // The aperture is drawn from [0, 100) in millimetres and rounded. a1m converts it to
        // metres for the angle formula.
        var a1: Double = roundWithLog(Random(System.nanoTime()).nextDouble(100.0), 2) // aperture in mm

        val Sel = whichAnswer
        val Qu = whichQuestion
        val multonly: Int

        // The wavelength is a whole number in 450..649, in nanometres.
        var damp1: Double = (Random(System.nanoTime()).nextInt(200) + 450).toDouble() // wavelength in nm
        val damp122 = damp1 * 1.22
        val a1m = a1 / 1000

        // theta = 1.22·lambda/D in radians, with pow(10, -9) turning nanometres into metres. For
        // example, lambda = 500 and a1 = 10 give 610e-9 / 0.01 = 6.1e-5 before rounding.
        var a5 = roundWithLog(pow(10, -9) * damp122 / a1m, 2) // angle in radians

        when (Sel) {
            1 -> {
                a5 = roundWithLog(damp122 * pow(10, -9) / a1m, 2)

            }

            2 -> {
                // Case 2 rebuilds lambda from the rounded angle. In the example, 1e9 × 0.01 ×
                // 6.1e-5 / 1.22 = 500.
                damp1 = roundWithLog(pow(10, 9) * (a1m * a5 / 1.22), 2)
            }

            3 -> {
                // Case 3 rebuilds the aperture in millimetres from the rounded angle. In the
                // example, 1000 × 610e-9 / 6.1e-5 = 10.
                a1 = roundWithLog(1000 * (damp122 * pow(10, -9) / a5), 2)

            }


        }
        multonly = 0

        // The k+1 and k+11 indexing writes slots 1 to 3 and labels 11 to 13. theta gets radian
        // labels at a free exponent.
        var caln = calcMultFactor(a5, true)
        pVal[0 + 1] = caln.outputValue
        pMult[0 + 1] = caln.multFactor
        pLabel[0 + 1] = moduleValues.getRadiansLabel(context,caln.multFactor).long
        pLabel[0 + 11] = moduleValues.getRadiansLabel(context,caln.multFactor).short

        // forceMultFactor = -9 matches the nanometre units that damp1 is held in. For D at the next call, -3
        // matches millimetres.
        caln = calcMultFactor(damp1, true, forceMultFactor = -9)
        pVal[1 + 1] = caln.outputValue
        pMult[1 + 1] = caln.multFactor
        pLabel[1 + 1] = moduleValues.getMetresLabel(context,caln.multFactor).long
        pLabel[1 + 11] = moduleValues.getMetresLabel(context,caln.multFactor).short

        caln = calcMultFactor(a1, true, forceMultFactor = -3)
        pVal[2 + 1] = caln.outputValue
        pMult[2 + 1] = caln.multFactor
        pLabel[2 + 1] = moduleValues.getMetresLabel(context,caln.multFactor).long
        pLabel[2 + 11] = moduleValues.getMetresLabel(context,caln.multFactor).short


        return CalcNumbers(Sel, Qu, multonly, pVal, pMult, pLabel)
    }

    fun showCalcRayleighCriterion(context: Context, cn: CalcNumbers): String {
        // θ = 1.22λ / D
        val pValue: List<Double> = cn.varValues
        val multFactor: List<Int> = cn.multFactor
        val pLabel: List<String> = cn.varLabels
        val pChars: MutableList<String> = ArrayList(10) //empty 10
        for (i in 0..9) pChars.add("")
        // The strings are unscaled. pChars[4] reads slot 4, which the generator leaves at 0.0.
        pChars[0 + 1] = stringify(pValue[0 + 1])
        pChars[1 + 1] = stringify(pValue[1 + 1])
        pChars[2 + 1] = stringify(pValue[2 + 1])
        pChars[3 + 1] = stringify(pValue[3 + 1])

        print(pChars)


        val pselected = cn.whichAns
        // The template has 15 placeholders and is returned unchanged if whichAns is outside 1..3.
        // The working appends ×10⁻⁹ to lambda and ×10⁻³ to D, matching the units the generator
        // used.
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

    fun getQuestionPhotonEnergy(context: Context): QuestionText {

        val cn: CalcNumbers = getNumbersPhotonEnergy(context)

        val calctext = QuestionText()

        val showCalc = cn.toString()
        val pselected = cn.whichAns
        // whichQues carries the generator's second value, which here picks between the txtplanck
        // and txtplanckeV texts appended to the question.
        val selectedQ = cn.whichQues
        // Slot 1 is the energy, slot 2 the frequency and slot 3 the h value used. Label 0 is the
        // intro from getNumbersPhotonEnergy.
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
            // Case 1 gives the frequency with its long label and asks for E. Values use
            // stringify(3).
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
            // Case 2 gives the energy and asks for the frequency, passing the frequency's long
            // label last.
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
            // Case 3 gives the frequency and the energy and asks to verify the h value, with its
            // long label last.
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
        // Looks up opformula_text_photone1 to opformula_text_photone3 by the possibly redrawn
        // whichAns.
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
        // Case 3 is redrawn once under isMilliKilo, and the second draw can return 3 again.
        if (Sel == 3 && (moduleValues.isMilliKilo() || moduleValues.isMilliKilo())) Sel = Random(System.nanoTime()).nextInt(3) + 1
        val Qu = whichQuestion

        // frequency in Hz
        var a1: Double = roundWithLog((Random(System.nanoTime()).nextDouble() * 6.5 + 3) * pow(10, 14), 4)

        var out1: Double
        val multonly: Int = 0

        // h is moduleValues.h for whichQuestion 1 and moduleValues.heV otherwise. The same test
        // later picks joule or electronvolt labels for slots 1 and 3, so the units match the value
        // used.
        val h: Double = if (whichQuestion == 1)  moduleValues.h  else moduleValues.heV    // Js   eVs
        // out1 = h·a1 at iLog 4. Case 3, and any Sel other than 1 or 2, keeps this energy and the
        // drawn frequency as they are.
        out1 = roundWithLog(h * a1, 4)

        when (Sel) {
            1 -> {
                // Case 1 rounds the frequency and then derives the energy from it. Case 2 rounds
                // the energy and derives the frequency from it. In both, the answer comes from the
                // rounded given value.
                a1 = roundWithLog(a1 , 3)
                out1 = roundWithLog( h * a1, 3)
            }

            2 -> {
                out1 = roundWithLog(out1,3)
                a1 = roundWithLog(out1/h, 3)   // frequency from the rounded energy
            }
            else -> {

            }
        }





        // All three values get free exponents. Slot 3 stores the h value itself, so case 3's
        // answer check compares against it.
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


        pLabel[0] = context.resources.getString(R.string.optxtintro9)


        return CalcNumbers(Sel, Qu, multonly, pVal, pMult, pLabel)
    }

    /**
     * Builds question and worked-solution text for optics questions, taking the speed of light, unit
     * labels and the isMilliKilo setting from moduleValues.
     */
    // "Photon energy"
    // Here are the functions for generating formula strings and calculation results relating to the formula E = hf
    fun showCalcPhotonEnergy(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Builds the worked solution text for the photon energy question
        val varValues: List<Double> = calcNumbers.varValues
        val multFactor: List<Int> = calcNumbers.multFactor
        val varLabels: MutableList<String> = calcNumbers.varLabels

        val strVarValues = MutableList(10) { "" }
        // Values are rescaled to base units. Case 1 shows E = h × f, case 2 f = E / h and case 3 h
        // = E / f, each ending with the stored value and its short label.
        strVarValues[1] = (varValues[1] * pow(10, multFactor[1])).stringify(3) // E
        strVarValues[2] = (varValues[2] * pow(10, multFactor[2])).stringify(3) // f
        strVarValues[3] = (varValues[3] * pow(10, multFactor[3])).stringify(3) // h
        strVarValues[4] = (varValues[4] * pow(10, multFactor[4])).stringify(3)
        print(strVarValues)

        when(calcNumbers.whichAns){
            1->return String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypef),
                strVarValues[2],
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypeh),
                strVarValues[3],
                varLabels[13],
                context.resources.getString(R.string.opformula_text_photone1),
                context.resources.getString(R.string.txtlblanswertypeE),
                strVarValues[3],
                " × ",
                strVarValues[2],
                context.resources.getString(R.string.txtlblanswertypeE),
                strVarValues[1],
                varLabels[11]
            )

            2->return String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeE),
                strVarValues[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypeh),
                strVarValues[3],
                varLabels[13],
                context.resources.getString(R.string.opformula_text_photone2),
                context.resources.getString(R.string.txtlblanswertypef),
                strVarValues[1],
                " / ",
                strVarValues[3],
                context.resources.getString(R.string.txtlblanswertypef),
                strVarValues[2],
                varLabels[12]
            )

            3->return String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n",
                context.resources.getString(R.string.txtlblanswertypeE),
                strVarValues[1],
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypef),
                strVarValues[2],
                varLabels[12],
                context.resources.getString(R.string.opformula_text_photone3),
                context.resources.getString(R.string.txtlblanswertypeh),
                strVarValues[1],
                " / ",
                strVarValues[2],
                context.resources.getString(R.string.txtlblanswertypeh),
                strVarValues[3],
                varLabels[13]
            )

        }
        // Reached only for a whichAns outside 1..3, and returns the bare template.
        return "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
    }

    // "Wave equation"
    // Here are the functions for generating formula strings and calculation results relating to the formulas from wave equation:  f = v / λ etc.

    fun getQuestionWaveEquation(context: Context): QuestionFragment.QuestionText {
        val calcNumbers: QuestionFragment.CalcNumbers = getNumbersWaveEquation(context)
        val questionText = QuestionFragment.QuestionText()

        print(calcNumbers.toString())

        val whichAns = calcNumbers.whichAns
        // Slot 1 is the frequency, 2 the wavelength and 3 the c value. Label 0 is the intro chosen
        // by frequency band.
        val varValues: List<Double> = calcNumbers.varValues
        val varLabels: MutableList<String> = calcNumbers.varLabels
        var lblQuestionText = ""
        var lblAnswerCheck = ""
        var unit = ""
        var lblResultLabel = ""

        val lblEmpty = varLabels[0] // intro

        // Kotlin's String.format extension is applied to the joined text. Case 1 gives lambda and
        // asks for f, case 2 gives f and asks for lambda, and case 3 gives both and asks to verify
        // c, whose check uses stringify(3).
        when(whichAns){
            1 -> {
                lblQuestionText = (lblEmpty
                        + " " + context.resources.getString(R.string.opwaveeq1)
                        + " " + context.resources.getString(R.string.calculatefrequencyf)
                        + "\n" + context.getResources().getString(R.string.txtlblanswertypec)
                        + " " + context.resources.getString(R.string.txtspeedlightexact))
                        .format(
                            varValues[2].stringify(5),
                            varLabels[2],
                            varLabels[1])
                lblResultLabel = context.resources.getString(R.string.txtlblanswertypef)
                unit = varLabels[11]
                lblAnswerCheck = varValues[1].stringify() + " " + unit
            }
            2 -> {
                lblQuestionText = (lblEmpty
                        + " " + context.resources.getString(R.string.opwaveeq2)
                        + " " + context.resources.getString(R.string.calculatewavelengthlambda)
                        + "\n" + context.getResources().getString(R.string.txtlblanswertypec)
                        + " " + context.resources.getString(R.string.txtspeedlightexact))
                        .format(
                            varValues[1].stringify(4),
                            varLabels[1],
                            varLabels[2])


                lblResultLabel = context.resources.getString(R.string.txtlblanswertypelambda)
                unit = varLabels[12]
                    lblAnswerCheck = varValues[2].stringify() + " " + unit

            }
            3 -> {
                lblQuestionText = (lblEmpty
                        + " " + context.resources.getString(R.string.opwaveeq3)
                        + " " + context.resources.getString(R.string.verifyspeedoflightc))
                        .format(
                            varValues[1].stringify(4),
                            varLabels[1],
                            varValues[2].stringify(5),
                            varLabels[2],
                            varLabels[3])
                lblResultLabel = context.resources.getString(R.string.txtlblanswertypec) //"c"
                unit = varLabels[13]
                lblAnswerCheck = varValues[3].stringify(3) + " " + unit
            }
        }

    // Looks up opformula_text_waveeqn1 to opformula_text_waveeqn3. A missing name makes getString
    // throw.
    val question = "opformula_text_waveeqn$whichAns"
    val lblFormulaText = context.resources.getString(context.resources.getIdentifier(question, "string", context.packageName))
        questionText.lblFormulaText = lblFormulaText
        questionText.lblQuestionText = lblQuestionText
        questionText.lblAnswerCheck = lblAnswerCheck
        questionText.lblAnswerType = lblResultLabel
        questionText.lblAnswerUnits = unit
        questionText.calcNumbers = calcNumbers
        return questionText
    }

    fun getNumbersWaveEquation(context: Context): QuestionFragment.CalcNumbers {
        var whichAns = Random(System.nanoTime()).nextInt(3) + 1
        val seed = Random(System.nanoTime()).nextInt(2) + 1

        val varValues: MutableList<Double> = MutableList(12){0.0}
        val multFactorout: MutableList<Int> = MutableList(12){0}
        val varLabels: MutableList<String> = MutableList(22){""}
        // c rounded at iLog 3 feeds every derivation, so the frequency and wavelength agree with
        // the c shown in case 3's answer.
        val c = roundWithLog(moduleValues.cLight, 3)
        if (whichAns == 3 && (moduleValues.isMilliKilo() || moduleValues.isMilliKilo())) {
            // answer type 3 is drawn again when milli/kilo prefixes are on
            whichAns = Random(System.nanoTime()).nextInt(3) + 1
        }
        // random wavelength below 10^6 m, exponent from -14 to 5
        val exponent = Random(System.nanoTime()).nextInt(20) - 14
        // For example, a draw of 5 with exponent -7 gives 5e-7. If c were 3e8, the ratio would be
        // 6e14.
        var waveLength: Double = roundWithLog(Random(System.nanoTime()).nextDouble(10.0) * pow(10, exponent), 3)
        val ratio = c / waveLength
        // Case 1 repeats the same rounding. Case 2 rebuilds the wavelength from the rounded f, so
        // c / f on the shown values gives it. Case 3 keeps both as drawn.
        var f: Double = roundWithLog(ratio, 3)
        when (whichAns) {
            1 -> f = roundWithLog(ratio, 3)
            2 -> waveLength = roundWithLog(c / f, 3)
        }
        // f uses calcMultFactor's default bypass. The wavelength bypasses only when it is above 1
        // or below 1e-11 in magnitude, and c is passed with bypass true.
        var n = calcMultFactor(f)
        varValues[1] = n.outputValue
        multFactorout[1] = n.multFactor
        varLabels[1] = moduleValues.getHertzLabel(context, multFactorout[1]).long
        varLabels[11] = moduleValues.getHertzLabel(context, multFactorout[1]).short
        n = calcMultFactor(waveLength, waveLength > 1 || Math.abs(waveLength) < pow(10, -11))
        varValues[2] = n.outputValue
        multFactorout[2] = n.multFactor
        varLabels[2] = moduleValues.getMetresLabel(context, multFactorout[2]).long
        varLabels[12] = moduleValues.getMetresLabel(context, multFactorout[2]).short
        n = calcMultFactor(c, true)
        varValues[3] = n.outputValue
        multFactorout[3] = n.multFactor

        varLabels[3] = moduleValues.getMetresPerSecondLabel(context, multFactorout[3]).long
        varLabels[13] = moduleValues.getMetresPerSecondLabel(context, multFactorout[3]).short
        // intro text depends on the frequency band
        if (f <= 3 * pow(10,8)) {
            varLabels[0] = context.resources.getString(R.string.optxtintro2)
        } else if (f <= 3 * pow(10,11)) {
            varLabels[0] = (
                    if (moduleValues.isMilliKilo()) context.resources.getString(R.string.optxtintro2)
                    else context.resources.getString(R.string.optxtintro3))
        } else if (f <= 4.3 * pow(10,14)) {
            varLabels[0] = context.resources.getString(R.string.optxtintro4)
        } else if (f <= 7.5 * pow(10,14)) {
            varLabels[0] = context.resources.getString(R.string.optxtintro5)
        } else if (f <= 3 * pow(10,16)) {
            varLabels[0] = context.resources.getString(R.string.optxtintro6)
        } else if (f <= 3 * pow(10,19)) {
            varLabels[0] = context.resources.getString(R.string.optxtintro7)
        } else {
            varLabels[0] = context.resources.getString(R.string.optxtintro8)
        }

        return QuestionFragment.CalcNumbers(whichAns, seed,0, varValues, multFactorout, varLabels)
    }

    fun showCalcWaveEquation(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues: List<Double> = calcNumbers.varValues
        val multFactor: List<Int> = calcNumbers.multFactor
        val varLabels: MutableList<String> = calcNumbers.varLabels

        val strVarValues = MutableList(10) { "" }
        // The rescaled strings feed only the substitution step. The given and result lines quote
        // the stored slot values next to their unit labels.
        strVarValues[1] = (varValues[1] * pow(10,multFactor[1])).stringify(3) // freq
        strVarValues[2] = (varValues[2] * pow(10,multFactor[2])).stringify(3) // wavelength
        strVarValues[3] = (varValues[3] * pow(10,multFactor[3])).stringify(3) // velocity
        strVarValues[4] = (varValues[4] * pow(10,multFactor[4])).stringify(3)
        print(strVarValues)

        // Case 1 shows f = c / lambda, case 2 lambda = c / f, and case 3 c = f × lambda. Any other
        // whichAns returns the bare template.
        when(calcNumbers.whichAns){
            1-> return String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n" ,
                context.resources.getString(R.string.txtlblanswertypelambda),
                varValues[2].stringify(),
                varLabels[12],
                context.resources.getString(R.string.txtlblanswertypec),
                varValues[3].stringify(3),
                varLabels[13],
                context.resources.getString(R.string.opformula_text_waveeqn1),
                context.resources.getString(R.string.txtlblanswertypef),
                strVarValues[3],
                " / ",
                strVarValues[2],
                context.resources.getString(R.string.txtlblanswertypef),
                varValues[1].stringify(),
                varLabels[11]
            )

            2-> return String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n" ,
                context.resources.getString(R.string.txtlblanswertypef),
                varValues[1].stringify(),
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypec),
                varValues[3].stringify(3),
                varLabels[13],
                context.resources.getString(R.string.opformula_text_waveeqn2),
                context.resources.getString(R.string.txtlblanswertypelambda),
                strVarValues[3],
                " / ",
                strVarValues[1],
                context.resources.getString(R.string.txtlblanswertypelambda),
                varValues[2].stringify(),
                varLabels[12]
            )

            3-> return (String.format("%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n" ,
                context.resources.getString(R.string.txtlblanswertypef),
                varValues[1].stringify(),
                varLabels[11],
                context.resources.getString(R.string.txtlblanswertypelambda),
                varValues[2].stringify(),
                varLabels[12],
                context.resources.getString(R.string.opformula_text_waveeqn3),
                context.resources.getString(R.string.txtlblanswertypec),
                strVarValues[1],
                " × ",
                strVarValues[2],
                context.resources.getString(R.string.txtlblanswertypec),
                varValues[3].stringify(3),
                varLabels[13]
                ))

        }
        return "%s %s %s\n%s %s %s\n%s\n%s %s %s %s\n%s %s %s\n"
    }

    fun availableInApp(): Boolean {
        // The optics module is always available
        return true
    }
}//end class
