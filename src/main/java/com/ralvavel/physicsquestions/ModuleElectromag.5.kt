package com.ralvavel.physicsquestions

import android.content.Context

import com.ralvavel.physicsquestions.ui.QuestionFragment

/**
 * Builds the text for magnetic force questions. In both methods whichAns picks the unknown
 * quantity, and varValues[i] goes with labels[i] in question text and with labels[10 + i] in
 * answer and working lines.
 */
class ModuleElectromag {

    /* Magnetic force */
    /**
     * Force on moving point charge q: F = q * v * B * sin(theta)
     * values = [_, F, q, v, B, theta]
     */
    fun showCalcMagneticForceParticle(context: Context, calcNumbers: QuestionFragment.CalcNumbers): String {
        // Index 0 is never read here; the five quantities sit at indices 1 to 5.
        val values = calcNumbers.varValues
        val multFac = calcNumbers.multFactor
        val labels = calcNumbers.varLabels
        // Only slots 1 to 5 are filled; slots 0 and 6 stay empty and are never passed to the
        // format.
        val args = MutableList(7) { "" }

        //formatted values
        args[1] = (values[1] * pow(10, multFac[1])).stringify()
        // Each working value is the stored value times 10^multFac[i], e.g. 2.5 with multFac -3
        // gives 0.0025. Only the charge is given -3 for stringify, matching the charge result line
        // in case 2.
        args[2] = (values[2] * pow(10, multFac[2])).stringify(-3)
        args[3] = (values[3] * pow(10, multFac[3])).stringify()
        args[4] = (values[4] * pow(10, multFac[4])).stringify()
        args[5] = (values[5] * pow(10, multFac[5])).stringify()
        print(args)

        // Holds 24 placeholders: four given lines of label, value and unit, the formula name, an
        // eight-part working line, then the result line. Every branch must pass exactly 24
        // arguments, since String.format throws on too few and silently drops extras.
        var format: String = "%s %s %s\n%s %s %s\n%s %s %s\n%s %s %s\n%s\n%s %s %s %s %s %s %s %s\n%s %s %s\n"
        // The branch number is the unknown: 1 F, 2 q, 3 v, 4 B, 5 theta. The other four are listed
        // unscaled as givens, while the working uses the scaled args.
        val problemString = when (calcNumbers.whichAns) {
            1 -> {
                String.format(format,
                    context.resources.getString(R.string.txtlblanswertypeq),
                    values[2].stringify(), labels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    values[3].stringify(), labels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    values[4].stringify(), labels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    values[5].stringify(), labels[15],
                    context.resources.getString(R.string.emformula_text_mfcp1),
                    context.resources.getString(R.string.txtlblanswertypeF),
                    args[2], " \u00d7 ", args[3], " \u00d7 ", args[4], " \u00d7 sin", args[5],
                    context.resources.getString(R.string.txtlblanswertypeF),
                    values[1].stringify(), labels[11]
                )
            }
            // The closing ")" is joined onto args[5] rather than passed alone, so the working line
            // stays at eight arguments.
            2 -> {
                String.format(format,
                    context.resources.getString(R.string.txtlblanswertypeF),
                    values[1].stringify(), labels[11],
                    context.resources.getString(R.string.txtlblanswertypev),
                    values[3].stringify(), labels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    values[4].stringify(), labels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    values[5].stringify(), labels[15],
                    context.resources.getString(R.string.emformula_text_mfcp2),
                    context.resources.getString(R.string.txtlblanswertypeq),
                    args[1], " / (", args[3], " \u00d7 ", args[4], " \u00d7 sin", args[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypeq),
                    values[2].stringify(-3), labels[12]
                )
            }
            3 -> {
                String.format(format,
                    context.resources.getString(R.string.txtlblanswertypeF),
                    values[1].stringify(), labels[11],
                    context.resources.getString(R.string.txtlblanswertypeq),
                    values[2].stringify(), labels[12],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    values[4].stringify(), labels[14],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    values[5].stringify(), labels[15],
                    context.resources.getString(R.string.emformula_text_mfcp3),
                    context.resources.getString(R.string.txtlblanswertypev),
                    args[1], " / (", args[2], " \u00d7 ", args[4], " \u00d7 sin", args[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypev),
                    values[3].stringify(), labels[13]
                )
            }
            4 -> {
                String.format(format,
                    context.resources.getString(R.string.txtlblanswertypeF),
                    values[1].stringify(), labels[11],
                    context.resources.getString(R.string.txtlblanswertypeq),
                    values[2].stringify(), labels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    values[3].stringify(), labels[13],
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    values[5].stringify(), labels[15],
                    context.resources.getString(R.string.emformula_text_mfcp4),
                    context.resources.getString(R.string.txtlblanswertypeB),
                    args[1], " / (", args[2], " \u00d7 ", args[3], " \u00d7 sin", args[5] + ")",
                    context.resources.getString(R.string.txtlblanswertypeB),
                    values[4].stringify(), labels[14]
                )
            }
            // With theta unknown, "arcsin(" and the closing brackets are glued onto args[1] and
            // args[4] so the working line still fills exactly eight slots.
            5 -> {
                String.format(format,
                    context.resources.getString(R.string.txtlblanswertypeF),
                    values[1].stringify(), labels[11],
                    context.resources.getString(R.string.txtlblanswertypeq),
                    values[2].stringify(), labels[12],
                    context.resources.getString(R.string.txtlblanswertypev),
                    values[3].stringify(), labels[13],
                    context.resources.getString(R.string.txtlblanswertypeB),
                    values[4].stringify(), labels[14],
                    context.resources.getString(R.string.emformula_text_mfcp5),
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    "arcsin(" + args[1], " / (", args[2], " \u00d7 ", args[3], " \u00d7 ", args[4] + "))",
                    context.resources.getString(R.string.txtlblanswertypetheta),
                    values[5].stringify(), labels[15]
                )
            }
            else -> format
        }
        // For whichAns outside 1 to 5 this is the unfilled template, placeholders included.
        return problemString
    }

    /**
     * Builds the question text, answer type, units and check string for the force on a conductor.
     * Going by the answer-type labels, indices 1 to 5 hold F, I, l, B and theta. calcText is
     * returned with the result.
     */
    fun getQuestionMagneticForceConductor(context: Context): QuestionFragment.QuestionText {
        val calcText = getNumbersMagneticForceConductor(context)
        val questionText = QuestionFragment.QuestionText()

        val formulaString = calcText.toString()
        print(formulaString)
        val whichAns = calcText.whichAns
        val numQ = calcText.whichQues
        val values = calcText.varValues
        val multFac = calcText.multFactor
        val labels = calcText.varLabels

        var questionString = ""
        var lblAnsType = "" //text label giving answer type
        var lblAnswerCheck = "" //formatted string with the correct answer to check
        var lblAnswerUnits = ""

        // whichAns must be 1 to 5. After this block the formula name is looked up as
        // emformula_text_mfcon plus whichAns, and if no such string exists, getIdentifier returns
        // 0 and getString throws.
        when (whichAns) {
            1 -> {
                // The scenario text and the request sentence are joined with a space and formatted
                // once, so one argument list fills the placeholders of both. The four givens come
                // first, and the unit label of the unknown goes last.
                questionString = context.resources.getString(R.string.emmagforceconductor1)
                questionString += " "
                questionString += context.resources.getString(R.string.calculateforceF)
                questionString = String.format(
                    questionString,
                    values[2].stringify(), labels[2],
                    values[3].stringify(), labels[3],
                    values[4].stringify(), labels[4],
                    values[5].stringify(), labels[5],
                    labels[1]
                )
                //strings for answer check
                lblAnsType = context.resources.getString(R.string.txtlblanswertypeF)
                // Answer units come from labels[10 + i], while the question text uses labels[i]
                // for the same quantity.
                lblAnswerUnits = labels[11].toString()
                // The check string is the unscaled value, a space, then the units. The other
                // branches follow the same pattern.
                lblAnswerCheck = "${values[1].stringify()} $lblAnswerUnits"
            }

            2 -> {
                questionString = context.resources.getString(R.string.emmagforceconductor2)
                questionString += " "
                questionString += context.resources.getString(R.string.calculatecurrentI)
                questionString = String.format(
                    questionString,
                    values[3].stringify(), labels[3],
                    values[4].stringify(), labels[4],
                    values[5].stringify(), labels[5],
                    values[1].stringify(), labels[1],
                    labels[2]
                )
                //strings for answer check
                lblAnsType = context.resources.getString(R.string.txtlblanswertypeI)
                lblAnswerUnits = labels[12].toString()
                lblAnswerCheck = "${values[2].stringify()} $lblAnswerUnits"
            }

            3 -> {
                questionString = context.resources.getString(R.string.emmagforceconductor3)
                questionString += " "
                questionString += context.resources.getString(R.string.calculatelengthl)
                questionString = String.format(
                    questionString,
                    values[2].stringify(), labels[2],
                    values[4].stringify(), labels[4],
                    values[5].stringify(), labels[5],
                    values[1].stringify(), labels[1],
                    labels[3]
                )
                //strings for answer check
                lblAnsType = context.resources.getString(R.string.txtlblanswertypel)
                lblAnswerUnits = labels[13].toString()
                lblAnswerCheck = "${values[3].stringify()} $lblAnswerUnits"
            }

            4 -> {
                questionString = context.resources.getString(R.string.emmagforceconductor4)
                questionString += " "
                questionString += context.resources.getString(R.string.calculateBfieldstrB)
                questionString = String.format(
                    questionString,
                    values[2].stringify(), labels[2],
                    values[3].stringify(), labels[3],
                    values[5].stringify(), labels[5],
                    values[1].stringify(), labels[1],
                    labels[4]
                )
                //strings for answer check
                lblAnsType = context.resources.getString(R.string.txtlblanswertypeB)
                lblAnswerUnits = labels[14].toString()
                lblAnswerCheck = "${values[4].stringify()} $lblAnswerUnits"
            }

            5 -> {
                questionString =
                    context.resources.getString(R.string.emmagforceconductor5)
                questionString += " "
                questionString += context.resources.getString(R.string.calculateangletheta)
                questionString = String.format(
                    questionString,
                    values[2].stringify(), labels[2],
                    values[3].stringify(), labels[3],
                    values[4].stringify(), labels[4],
                    values[1].stringify(), labels[1],
                    labels[5]
                )
                //strings for answer check
                lblAnsType = context.resources.getString(R.string.txtlblanswertypetheta)
                lblAnswerUnits = labels[15].toString()
                lblAnswerCheck = "${values[5].stringify()} $lblAnswerUnits"
            }

            else -> questionString = ""
        }

        //formula type name
        val lblFormulaText = context.resources.getString(context.resources.getIdentifier("emformula_text_mfcon$whichAns", "string", context.packageName))

        questionText.lblFormulaText = lblFormulaText //formula text label
        questionText.lblQuestionText = questionString //text of question
        questionText.lblAnswerCheck  = lblAnswerCheck //string for answer check
        questionText.lblAnswerType  = lblAnsType //"Force F", "Current I", etc.
        questionText.lblAnswerUnits   = lblAnswerUnits //answer units
        questionText.calcNumbers    = calcText
        return  questionText
    }

}
