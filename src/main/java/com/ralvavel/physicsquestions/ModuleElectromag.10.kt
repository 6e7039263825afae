package com.ralvavel.physicsquestions

import android.content.Context
import com.ralvavel.physicsquestions.ui.QuestionFragment

// Builds the display strings for induced EMF calculations and the question text, formula,
// answer and units for particle motion in a magnetic field. Members used here but declared
// elsewhere in this class:
//   pow(base: Int, exponent: Int): Double
//   pow(base: Double, exponent: Int): Double
//   getNumbersParticleMotionMagneticField(context: Context): QuestionFragment.CalcNumbers
class ModuleElectromag {

    // Calculate EMF induced and display show.
    fun showCalcInducedEMF(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        val varValues = calcNumbers.varValues
        val multFactor = calcNumbers.multFactor
        val varLabels = calcNumbers.varLabels

        // Slots 1 to 5 mirror varValues[1..5]. Slots 0 and 6 are never filled here, so they stay
        // empty strings.
        val showValues = arrayListOf("", "", "", "", "", "", "")

        // The worked formula shows each value scaled by its power of ten.
        showValues[1] = stringify(varValues[1] * pow(10, multFactor[1]))
        // For example, varValues[2] = 2.5 with multFactor[2] = 3 gives 2.5 × 1000 = 2500, which
        // shows as "2500" in the worked line. The plain varValues elsewhere are shown unscaled,
        // beside their unit labels.
        showValues[2] = stringify(varValues[2] * pow(10, multFactor[2]))
        showValues[3] = stringify(varValues[3] * pow(10, multFactor[3]))
        showValues[4] = stringify(varValues[4] * pow(10, multFactor[4]))
        showValues[5] = stringify(varValues[5] * pow(10, multFactor[5]))
        print(showValues)

        // An unknown answer type returns the unfilled template.
        var template = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n"
        // Each branch must pass exactly 24 arguments: four "symbol value unit" lines, the formula
        // name, eight slots for the worked line, then the result line. Extra arguments are
        // ignored, but too few make String.format throw.
        template = when (calcNumbers.whichAns) {
            // whichAns names the unknown: 1 is l, 2 is ε, 3 is v, 4 is B and 5 is θ, matching
            // varValues[1..5]. The four known values are listed with units varLabels[11..15], and
            // the unknown is printed last.
            1 -> String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypel),
                    stringify(varValues[2]),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    stringify(varValues[4]),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    stringify(varValues[5]),
                    varLabels[15],
                    context.resources.getString(R.string.emformula_text_indemf1),
                    context.resources.getString(R.string.txtlblanswertypeepsilon),
                    showValues[2], " × ",
                    showValues[3], " × ",
                    showValues[4], " × sin",
                    showValues[5],
                    context.resources.getString(R.string.txtlblanswertypeepsilon),
                    stringify(varValues[1]),
                    varLabels[11]
            )

            // In the division branches ")" is joined onto the last value, so the worked line still
            // uses exactly eight slots. A separate argument would shift every later placeholder.
            2 -> String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeepsilon),
                    stringify(varValues[1]),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    stringify(varValues[4]),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    stringify(varValues[5]),
                    varLabels[15],
                    context.resources.getString(R.string.emformula_text_indemf2),
                    context.resources.getString(R.string.txtlblanswertypel),
                    showValues[1], " / (",
                    showValues[3], " × ",
                    showValues[4], " × sin",
                    showValues[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypel),
                    stringify(varValues[2]),
                    varLabels[12]
            )

            3 -> String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeepsilon),
                    stringify(varValues[1]),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypel),
                    stringify(varValues[2]),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    stringify(varValues[4]),
                    varLabels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    stringify(varValues[5]),
                    varLabels[15],
                    context.resources.getString(R.string.emformula_text_indemf3),
                    context.resources.getString(R.string.txtlblanswertypev),
                    showValues[1], " / (",
                    showValues[2], " × ",
                    showValues[4], " × sin",
                    showValues[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]),
                    varLabels[13]
            )

            4 -> String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeepsilon),
                    stringify(varValues[1]),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypel),
                    stringify(varValues[2]),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    stringify(varValues[5]),
                    varLabels[15],
                    context.resources.getString(R.string.emformula_text_indemf4),
                    context.resources.getString(R.string.txtlblanswertypeB),
                    showValues[1], " / (",
                    showValues[2], " × ",
                    showValues[3], " × sin",
                    showValues[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypeB),
                    stringify(varValues[4]),
                    varLabels[14]
            )

            // "arcsin(" is glued to the first value and "))" to the last, keeping the worked line
            // at eight slots like the other branches.
            5 -> String.format("%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n",
                    context.resources.getString(R.string.txtlblanswertypeepsilon),
                    stringify(varValues[1]),
                    varLabels[11],
                    context.resources.getString(R.string.txtlblanswertypel),
                    stringify(varValues[2]),
                    varLabels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    stringify(varValues[3]),
                    varLabels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    stringify(varValues[4]),
                    varLabels[14],
                    context.resources.getString(R.string.emformula_text_indemf5),
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    "arcsin(" + showValues[1], " / (",
                    showValues[2], " × ",
                    showValues[3], " × ",
                    showValues[4] + "))",
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    stringify(varValues[5]),
                    varLabels[15]
            )

            else -> template
        }

        return template
    }


    // Return question text for a particle moving in a magnetic field.
    fun getQuestionParticleMotionMagneticField(context: Context): QuestionFragment.QuestionText {
        // The numbers are drawn once here. They are returned in calcNumbers, so the answer check
        // and the shown question use the same values.
        val calcData = getNumbersParticleMotionMagneticField(context)
        val questionText = QuestionFragment.QuestionText()

        var question = ""
        var answer = ""
        var answerType = ""
        var answerUnits = ""
        val calcInfo = calcData.toString()
        print(calcInfo)
        val whichAns = calcData.whichAns
        val whichQues = calcData.whichQues
        val varValues = calcData.varValues
        val multFactor = calcData.multFactor
        val varLabels = calcData.varLabels

        // Depending on what we are looking for, adjust the question.
        question = when (whichAns) {
            // The order of value and label pairs differs per branch and must follow the
            // placeholder order of that branch's string resource. The last argument is the label
            // of the unknown quantity.
            1 -> {
                // For calculating particle motion, ask to calculate r (path radius).
                var questionPart1 = context.resources.getString(R.string.emparticlemotionmagfield1)
                questionPart1 += " " + context.resources.getString(R.string.calculatepathradiusr)
                // String.format runs on the joined text, so placeholders in both the question
                // string and the appended prompt use the arguments in order.
                String.format(questionPart1,
                        stringify(varValues[2]),
                        varLabels[2],
                        stringify(varValues[4]),
                        varLabels[4],
                        stringify(varValues[3], 3),
                        varLabels[3],
                        stringify(varValues[5]),
                        varLabels[5],
                        varLabels[1])
            }

            2 -> {
                // For calculating particle motion, ask to calculate m (mass).
                var questionPart2 = context.resources.getString(R.string.emparticlemotionmagfield2)
                questionPart2 += " " + context.resources.getString(R.string.calculatemassm)
                String.format(questionPart2,
                        stringify(varValues[4]),
                        varLabels[4],
                        stringify(varValues[3], 3),
                        varLabels[3],
                        stringify(varValues[1], -2),
                        varLabels[1],
                        stringify(varValues[5]),
                        varLabels[5],
                        varLabels[2])
            }

            3-> {
                // For calculating particle motion, ask to calculate v (speed).
                var questionPart3 = context.resources.getString(R.string.emparticlemotionmagfield3)
                questionPart3 += " " + context.resources.getString(R.string.calculatevelocityv)
                String.format(questionPart3,
                        stringify(varValues[2]),
                        varLabels[2],
                        stringify(varValues[4]),
                        varLabels[4],
                        stringify(varValues[1], -2),
                        varLabels[1],
                        stringify(varValues[5]),
                        varLabels[5],
                        varLabels[3])
            }

            4 -> {
                // For calculating particle motion, ask to calculate q (charge).
                var questionPart4 = context.resources.getString(R.string.emparticlemotionmagfield4)
                questionPart4 += " " + context.resources.getString(R.string.calculatechargeq)
                String.format(questionPart4,
                        stringify(varValues[2]),
                        varLabels[2],
                        stringify(varValues[1], -2),
                        varLabels[1],
                        stringify(varValues[3], 3),
                        varLabels[3],
                        stringify(varValues[5]),
                        varLabels[5],
                        varLabels[4])
            }

            5 -> {
                // For calculating particle motion, ask to calculate B (magnetic field strength).
                var questionPart5 = context.resources.getString(R.string.emparticlemotionmagfield5)
                questionPart5 += " " + context.resources.getString(R.string.calculateBfieldstrB)
                String.format(questionPart5,
                        stringify(varValues[2]),
                        varLabels[2],
                        stringify(varValues[4]),
                        varLabels[4],
                        stringify(varValues[1], -2),
                        varLabels[1],
                        stringify(varValues[3], 3),
                        varLabels[3],
                        varLabels[5])
            }

            else -> { ""
            }
        }

        // For whichAns outside 1 to 5, answer, answerType and answerUnits all stay empty.
        answer = when (whichAns) {

            1 -> {
                answerType = context.resources.getString(R.string.txtlblanswertyper)
                // varLabels holds untyped entries, and the cast throws ClassCastException if slot
                // 11 is not a String. Slots 11 to 15 are the units of the answer, and slots 1 to 5
                // are the labels used in the question.
                answerUnits = varLabels[11] as String
                stringify(varValues[1], -2) + " " + answerUnits
            }

            2 -> {
                answerType = context.resources.getString(R.string.txtlblanswertypem)
                answerUnits = varLabels[12] as String
                stringify(varValues[2]) + " " + answerUnits
            }

            3 -> {
                answerType = context.resources.getString(R.string.txtlblanswertypev)
                answerUnits = varLabels[13] as String
                stringify(varValues[3], 3) + " " + answerUnits
            }

            4 -> {
                answerType = context.resources.getString(R.string.txtlblanswertypeq)
                answerUnits = varLabels[14] as String
                stringify(varValues[4]) + " " + answerUnits
            }

            5 -> {
                answerType = context.resources.getString(R.string.txtlblanswertypeB)
                answerUnits = varLabels[15] as String
                stringify(varValues[5]) + " " + answerUnits
            }

            else -> { ""
                }
        }
        // The resource name is built from whichAns, so emformula_text_pmmf1 to
        // emformula_text_pmmf5 must exist. For any other value getIdentifier returns 0 and
        // getString throws Resources.NotFoundException, even though the question and answer were
        // left empty.
        val formulaText = context.resources.getString(
            context.resources.getIdentifier("emformula_text_pmmf" + whichAns,
                "string", context.packageName)
        )
        questionText.lblFormulaText = formulaText
        questionText.lblQuestionText = question
        questionText.lblAnswerCheck = answer
        questionText.lblAnswerType = answerType
        questionText.lblAnswerUnits = answerUnits
        // Keeping calcData lets later checking reuse the exact generated values instead of drawing
        // new ones.
        questionText.calcNumbers = calcData
        return questionText
    }

}
