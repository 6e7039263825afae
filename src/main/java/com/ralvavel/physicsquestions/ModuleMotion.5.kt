package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment
import kotlin.math.abs
import kotlin.math.round
import kotlin.math.sqrt
import kotlin.random.Random

// builds the question text the student reads, and remembers the random numbers.
class ModuleMotion(private val moduleValues : ModuleValues) {


    companion object {
        /**
         * Answer number 4 asks for the distance s.
         */
        private const val ANSWER_SPECIFIC = 4
        /**
         * calcValues and multFactor use indices 1 to 4 for v, u, a and s. Index 0 is never set by
         * this class.
         */
        private const val MOTION_ARR_SIZE = 11
        /**
         * calcLabels[0] holds the motion intro, 1 to 4 hold the long unit labels, and
         * MOFACTORPOW+1 to MOFACTORPOW+4 hold the short ones.
         */
        private const val MOTION_LBL_ARR_SIZE = 21
        private const val MOSTR_GETVAR = 100
        private const val MOFACTORPOW = 10      // offset of the short unit labels in calcLabels
    }


    fun getQuestionv2u22as(context : Context) : QuestionFragment.QuestionText {
        // sets up the question, answer, units and formula that will be shown on screen.
        // it also stores the random numbers used in calcNumbers so the calculation can be shown later.
        val calcNumbers = getNumbersv2u22as(context)

        val outText = QuestionFragment.QuestionText()

        val sDebug = calcNumbers.toString()
        print(sDebug)  // For debugging

        val iWhichAnswer = calcNumbers.whichAns
        val calcValues   = calcNumbers.varValues
        val calcLabels   = calcNumbers.varLabels

        var sQuestion   = ""
        var sAnswer     = ""
        var sAnswerUnit = ""
        var sAnswerLbl  = ""

        val sIntro = calcLabels[0]
        // The answer number matches the calcValues and calcLabels index of the unknown: 1 is v, 2
        // is u, 3 is a and 4 is s. The three known values with their long labels are passed in
        // index order, and the unknown's label is passed last. Each format string must consume
        // these seven arguments in that order.
        when (iWhichAnswer) {
            1 -> {
                // the question wording depends on the sign of a.
                val sFormula = sIntro + " " + when {
                    calcValues[3] >= 0.0 ->  context.resources.getString(R.string.mov2u22as1) + " " + context.resources.getString(R.string.calculatevelocityv)
                    else -> context.resources.getString(R.string.mov2u22as2) + " " + context.resources.getString(R.string.calculatevelocityv)
                }
                sQuestion = String.format(
                    sFormula,
                    calcValues[2].stringify(3),
                    calcLabels[2],
                    calcValues[3].stringify(3),
                    calcLabels[3],
                    calcValues[4].stringify(3),
                    calcLabels[4],
                    calcLabels[1]
                )
                sAnswerLbl   = context.resources.getString(R.string.txtlblanswertypev)
                sAnswerUnit  = calcLabels[MOFACTORPOW+1]
                // The answer string is the scaled value followed by the short unit label, the same
                // label that goes into lblAnswerUnits.
                sAnswer      = calcValues[1].stringify()+" "+sAnswerUnit
            }
            2 -> {
               val sFormula = sIntro+" "+when {
                    (calcValues[3] >= 0.0) -> context.resources.getString(R.string.mov2u22as3) + " " + context.resources.getString(R.string.calculateinitialvelocityu)
                    else -> context.resources.getString(R.string.mov2u22as4) + " " + context.resources.getString(R.string.calculateinitialvelocityu)
                }
                sQuestion = String.format(
                    sFormula,
                    calcValues[1].stringify(3),
                    calcLabels[1],
                    calcValues[3].stringify(3),
                    calcLabels[3],
                    calcValues[4].stringify(3),
                    calcLabels[4],
                    calcLabels[2]
                )
                sAnswerLbl   = context.resources.getString(R.string.txtlblanswertypeu)
                sAnswerUnit  = calcLabels[MOFACTORPOW+2]
                sAnswer      = calcValues[2].stringify()+" "+sAnswerUnit

            }
            3 -> {
               val sFormula = sIntro+" "+when {
                    (calcValues[3] >= 0.0) -> context.resources.getString(R.string.mov2u22as5) + " " + context.resources.getString(R.string.calculateaccelerationa)
                    else -> context.resources.getString(R.string.mov2u22as5) + " " + context.resources.getString(R.string.calculateaccelerationa)
                }
                sQuestion = String.format(
                    sFormula,
                    calcValues[1].stringify(3),
                    calcLabels[1],
                    calcValues[2].stringify(3),
                    calcLabels[2],
                    calcValues[4].stringify(3),
                    calcLabels[4],
                    calcLabels[3]
                )

                sAnswerLbl   = context.resources.getString(R.string.txtlblanswertypea)
                sAnswerUnit  = calcLabels[MOFACTORPOW+3]
                sAnswer      = calcValues[3].stringify()+" "+sAnswerUnit
            }
            ANSWER_SPECIFIC -> {
                val sFormula = sIntro+" "+context.resources.getString(R.string.mov2u22as6) + " " + context.resources.getString(R.string.calculatedistances)
                sQuestion = String.format(
                    sFormula,
                    calcValues[1].stringify(3),
                    calcLabels[1],
                    calcValues[2].stringify(3),
                    calcLabels[2],
                    calcValues[3].stringify(3),
                    calcLabels[3],
                    calcLabels[4]
                )

                sAnswerLbl   = context.resources.getString(R.string.txtlblanswertypes)
                sAnswerUnit  = calcLabels[MOFACTORPOW+4]
                sAnswer      = calcValues[4].stringify()+" "+sAnswerUnit
              }
        }

        // This needs moformula_text_v2u22as1 to moformula_text_v2u22as4, one for each answer
        // number 1 to 4.
        val iResId = context.resources.getIdentifier("moformula_text_v2u22as"+iWhichAnswer, "string", context.packageName)
        outText.lblFormulaText = context.resources.getString(iResId)
        outText.lblQuestionText = sQuestion
        outText.lblAnswerCheck = sAnswer
        outText.lblAnswerUnits = sAnswerUnit
        outText.lblAnswerType  = sAnswerLbl

        outText.calcNumbers = calcNumbers

        return outText
    }

    fun getNumbersv2u22as(context: Context) : QuestionFragment.CalcNumbers {
        // generates a random final velocity v, initial velocity u, acceleration a and distance s
        // that fit v2 = u2 + 2as, then returns them with their labels as a CalcNumbers object
        val iWhichAnswer = Random(System.nanoTime()).nextInt(4)+1
        val  iType = Random(System.nanoTime()).nextInt(2)+1

        val calcValues = ArrayList<Double>(MOTION_ARR_SIZE)     // storage for physics quantities, v, u, a, s
        for (i in 1..MOTION_ARR_SIZE) calcValues.add(0.0)
        val multFactor = ArrayList<Int>(MOTION_ARR_SIZE)
        for (i in 1..MOTION_ARR_SIZE) multFactor.add(0)

        val calcLabels = ArrayList<String>(MOTION_LBL_ARR_SIZE) // display labels
        for (i in 1..MOTION_LBL_ARR_SIZE) calcLabels.add("")

        val iFieldn    = 4
        var  fValue1    = moduleValues.getValue(MOSTR_GETVAR, iFieldn)
        var  fValue2    = moduleValues.getValue(MOSTR_GETVAR,iFieldn,1)
        var  fTime      = 0.0        // time
        var  fAccel     = 0.0        // acceleration
        var  fDistance  = 0.0      // distance (position) s
        var  fVelocity  = 0.0        // velocity,v
        var  fInitialU  = 0.0        // initial velocity
        var  fFinalV    = 0.0        // final velocity
        var  fValue3    = 0.0

        val triple = moduleValues.adjustVST(fValue1,fValue2)
        fVelocity = triple.first
        fDistance = triple.second
        fTime     = triple.third
        // v is rounded before it is used for the intro and the ratio below, so both work from the
        // same value.
        fVelocity = roundWithLog(fVelocity,2)

        val sIntro = getMotionIntro(fVelocity,fDistance,fTime)  // returns int for message, average speed
        val fAverageSpeed : Double = sIntro.second

        // The loop below scales the ratio up and the time down by the same factor of 10, so
        // fValue2*fTime always stays equal to fVelocity. For example, 0.05 with t = 4 becomes 0.5
        // with t = 0.4, and the product is 0.2 both times.
        fValue2   = fVelocity/fTime

        // while the ratio of v to t is below 0.1, multiply it by 10 and divide t by 10
        while (abs(fValue2)<0.1) {
            fValue2 *= 10
            fTime   /= 10
        }

        fFinalV = moduleValues.getValue(round(fAverageSpeed).toInt(), 3, 2 ) // random final velocity based on the average speed
        // u is taken as v minus the product above, so u differs from v by fVelocity. abs keeps u
        // from being negative. Then a = (v-u)/t, where t is the scaled time.
        fInitialU = roundWithLog(abs(fFinalV-fValue2*fTime),2) // avoid problems with negative values
        fAccel = roundWithLog((fFinalV-fInitialU)/fTime,2)
        // a must not be zero, so pick another final velocity until it isn't
        while (fAccel == 0.0) {
            fFinalV = moduleValues.getValue(round(fAverageSpeed).toInt(), 3, 2 )
            fInitialU = roundWithLog(abs(fFinalV-fAccel*fTime),2) // avoid problems with negative values
            fAccel = roundWithLog((fFinalV-fInitialU)/fTime,2)
        }

        fValue3    = fFinalV*fFinalV         // v2
        fValue2    = fInitialU*fInitialU //   u2
        val fvalue4= 2*fAccel              // 2a
        // fAccel is nonzero here because of the loop above, so the division is defined. For
        // example, v = 10, u = 4, a = 2 gives s = (100-16)/4 = 21.
        val frank = (fValue3-fValue2)/(fvalue4)    // distance s
        fDistance = roundWithLog(frank,2)
        // The unknown is worked out again from the rounded s, so the answer agrees with the
        // rounded values the student is given. A negative value under the root is clamped to 0
        // rather than passed to sqrt.
        when (iWhichAnswer) {
            1 -> { // find v
                fValue1 = fValue2+fvalue4*fDistance   // fValue1 = u2+2as
                fValue1 = when {
                    fValue1<0   -> 0.0
                    else    -> roundWithLog(sqrt(fValue1),2)
                }
                fFinalV = fValue1
            }
            2 -> { // find u
                fValue1 = fValue3-fvalue4*fDistance   // fValue1 = v2-2as
                fValue1 = when {
                    fValue1<0   -> 0.0
                    else    -> roundWithLog(sqrt(fValue1),2)
                }
                fInitialU = fValue1
            }
            3 -> { // find a
                fAccel   = roundWithLog((fValue3-fValue2)/(2*fDistance),2)
            }
            4 -> { // find s
                // s already holds frank rounded to 2 places, so this case leaves it unchanged.
                fDistance = roundWithLog(frank,2)  // already got this
            }
        }

        // deal with multiplier and unit labels for each value
        var mfVelocity : ModuleValues.CalcMultFactor
        var mfInitialU : ModuleValues.CalcMultFactor
        var mfPosition : ModuleValues.CalcMultFactor
        var mfAccel    : ModuleValues.CalcMultFactor

        // Each quantity gets a value scaled by calcMultFactor and a power of ten multiplier. The
        // long label goes at index i for the question, and the short label at MOFACTORPOW+i for
        // answers and units. Both labels come from the same multiplier, so the number and its unit
        // stay consistent.
        mfVelocity = calcMultFactor(fFinalV, true)
        calcValues[1] = mfVelocity.outputValue
        multFactor[1] = mfVelocity.multFactor
        calcLabels[1] = moduleValues.getMetresPerSecondLabel(context,mfVelocity.multFactor).long
        calcLabels[MOFACTORPOW+1] = moduleValues.getMetresPerSecondLabel(context,mfVelocity.multFactor).short

        mfInitialU = calcMultFactor(fInitialU,true)
        calcValues[2] = mfInitialU.outputValue
        multFactor[2] = mfInitialU.multFactor
        calcLabels[2] = moduleValues.getMetresPerSecondLabel(context,mfInitialU.multFactor).long
        calcLabels[MOFACTORPOW+2] = moduleValues.getMetresPerSecondLabel(context,mfInitialU.multFactor).short

        mfAccel = calcMultFactor(fAccel,true)
        calcValues[3] = mfAccel.outputValue
        multFactor[3] = mfAccel.multFactor
        calcLabels[3] = moduleValues.getMetresPerSecondPerSecondLabel(context,mfAccel.multFactor).long
        calcLabels[MOFACTORPOW+3] = moduleValues.getMetresPerSecondPerSecondLabel(context,mfAccel.multFactor).short

        mfPosition = calcMultFactor(fDistance,true)
        calcValues[4] = mfPosition.outputValue
        multFactor[4] = mfPosition.multFactor
        calcLabels[4] = moduleValues.getMetresLabel(context,mfPosition.multFactor).long
        calcLabels[MOFACTORPOW+4] = moduleValues.getMetresLabel(context,mfPosition.multFactor).short

        // A string resource named motxtintro plus each possible first value of getMotionIntro must
        // exist. Otherwise getIdentifier returns 0 and getString throws
        // Resources.NotFoundException.
        val sIntroResStr = "motxtintro"+sIntro.first
        val iIntroResId  = context.resources.getIdentifier(sIntroResStr, "string", context.packageName)
        // This fills the intro that getQuestionv2u22as reads as calcLabels[0] and puts in front of
        // every question.
        calcLabels[0] = context.resources.getString(iIntroResId) // description of motion

        return QuestionFragment.CalcNumbers(iWhichAnswer, iType,0, calcValues,  multFactor, calcLabels)
    }

    fun showCalcv2u22as(context : Context, calcNumbers : QuestionFragment.CalcNumbers) : String {

        val calcValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val calcLabels = calcNumbers.varLabels

        // values scaled back by their power of ten multipliers, for the worked answer
        val sTemp = ArrayList<String>(MOTION_ARR_SIZE-1)
        for (i in 1..MOTION_ARR_SIZE-1) sTemp.add("")
        // outputValue times 10^multFactor gives back the value in base units. The worked answer is
        // shown in these units, while the question shows the scaled value with its long label.
        sTemp[1]  = (calcValues[1]*pow(10, multFactor[1])).stringify(3) // values for calc string
        sTemp[2]  = (calcValues[2]*pow(10, multFactor[2])).stringify(3)
        sTemp[3]  = (calcValues[3]*pow(10, multFactor[3])).stringify(3)
        sTemp[4]  = (calcValues[4]*pow(10, multFactor[4])).stringify(3)
        sTemp[5]  = (calcValues[5]*pow(10, multFactor[5])).stringify(3)

        print(sTemp) // For debugging

        val iWhichAnswer = calcNumbers.whichAns

        // There are 19 placeholders. First come three lines of given label, value and unit, then
        // the formula line. Next are the answer label and five pieces of the substituted
        // expression, and last the result line. Every case below must pass exactly 19 arguments in
        // this order.
        val sCalcFormat = "%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s\n%s %s %s\n"
        var sTempA    : String  = sCalcFormat

        when (iWhichAnswer) {
            1 -> {
                sTempA = String.format(
                    sCalcFormat,
                    context.resources.getString(R.string.txtlblanswertypeu), sTemp[2], calcLabels[12],
                    context.resources.getString(R.string.txtlblanswertypea), sTemp[3], calcLabels[13],
                    context.resources.getString(R.string.txtlblanswertypes), sTemp[4], calcLabels[14],
                    context.resources.getString(R.string.moformula_text_v2u22as1),
                    context.resources.getString(R.string.txtlblanswertypev),
                    "\u221A((" + sTemp[2] , ")\u00B2 + 2 x " , sTemp[3] , " x " , sTemp[4] + ")",
                    context.resources.getString(R.string.txtlblanswertypev), sTemp[1], calcLabels[11]
                )

            }
            2 -> {
                sTempA = String.format(
                    sCalcFormat,
                    context.resources.getString(R.string.txtlblanswertypev), sTemp[1], calcLabels[11],
                    context.resources.getString(R.string.txtlblanswertypea), sTemp[3], calcLabels[13],
                    context.resources.getString(R.string.txtlblanswertypes), sTemp[4], calcLabels[14],
                    context.resources.getString(R.string.moformula_text_v2u22as2),
                    context.resources.getString(R.string.txtlblanswertypeu),
                    "\u221A((" + sTemp[1] , ")\u00B2 - 2 x " , sTemp[3] , " x " , sTemp[4] + ")",
                    context.resources.getString(R.string.txtlblanswertypeu), sTemp[2], calcLabels[12]
                )
            }
            3 -> {
                sTempA = String.format(
                    sCalcFormat,
                    context.resources.getString(R.string.txtlblanswertypev), sTemp[1], calcLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeu), sTemp[2], calcLabels[12],
                    context.resources.getString(R.string.txtlblanswertypes), sTemp[4], calcLabels[14],
                    context.resources.getString(R.string.moformula_text_v2u22as3),
                    context.resources.getString(R.string.txtlblanswertypea),
                    "((" + sTemp[1] , ")\u00B2 - (" , sTemp[2] , ")\u00B2) / (2 x " , sTemp[4] + ")",
                    context.resources.getString(R.string.txtlblanswertypea), sTemp[3], calcLabels[13]
                )
            }
            4 -> {
                sTempA = String.format(
                    sCalcFormat,
                    context.resources.getString(R.string.txtlblanswertypev), sTemp[1], calcLabels[11],
                    context.resources.getString(R.string.txtlblanswertypeu), sTemp[2], calcLabels[12],
                    context.resources.getString(R.string.txtlblanswertypea), sTemp[3], calcLabels[13],
                    context.resources.getString(R.string.moformula_text_v2u22as4),
                    context.resources.getString(R.string.txtlblanswertypes),
                    "((" + sTemp[1] , ")\u00B2 - (" , sTemp[2] , ")\u00B2) / (2 x " , sTemp[3] + ")",
                    context.resources.getString(R.string.txtlblanswertypes), sTemp[4], calcLabels[14]
                )

            }
        }

        return sTempA

    }

} // module
