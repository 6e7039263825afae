/*
 * Drives QuestionFragment through MainActivity's navigation graph and checks question generators
 * directly. One test follows a person's clicks through a single question. Another visits every
 * module and element, runs each question twenty times and collects blank or unfilled texts. The
 * rest sample generated numbers from the module classes and check the physics relations between
 * them.
 */
package com.ralvavel.physicsquestions

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.ralvavel.physicsquestions.ui.MainActivity
import com.ralvavel.physicsquestions.ui.MainFragmentDirections
import com.ralvavel.physicsquestions.ui.ModuleFragmentDirections
import com.ralvavel.physicsquestions.ui.QuestionFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlin.math.abs
import kotlin.math.sqrt
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The question screen's job: start a question, answer it, check it, show calculation and formula, clear the pad. */
@RunWith(RobolectricTestRunner::class)
class QuestionJobTest {
    /**
     * Built at construction. JUnit creates a new instance for each test method, so each test gets
     * a fresh activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    /**
     * The getter re-resolves the primary navigation fragment on each use, so after a navigate it
     * returns the screen now shown. The cast fails if another screen is on top.
     */
    private val question get() = navHost.childFragmentManager.primaryNavigationFragment as QuestionFragment
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aPersonAnswersOneQuestionAndShowsItsWorking() {
        idle()
        activity.findViewById<View>(R.id.electricity).performClick(); idle()
        activity.findViewById<View>(R.id.imgModule1).performClick(); idle()
        val b = question.binding
        // Before start the answer input is disabled. Starting enables it, while check stays
        // disabled until text is entered.
        assertFalse(b.txtInputAnswer.isEnabled)
        b.btnStartQuestion.performClick()
        assertTrue(b.lblQuestionText.text.isNotBlank() && b.txtInputAnswer.isEnabled && !b.btnCheckAnswer.isEnabled)
        // The label already holds the answer while invisible, so it is read before being revealed.
        val answer = b.lblAnswerCheck.text.toString()
        assertEquals(View.INVISIBLE, b.lblAnswerCheck.visibility)
        // clickAnswer compares nothing: it reveals the prepared answer, whatever was typed.
        b.txtInputAnswer.setText(answer.substringBefore(" "))
        assertTrue(b.btnCheckAnswer.isEnabled)
        b.btnCheckAnswer.performClick()
        assertTrue(b.lblAnswerCheck.visibility == View.VISIBLE && b.btnShowCalc.visibility == View.VISIBLE)
        assertEquals(answer, b.lblAnswerCheck.text.toString())
        b.txtScratchpad.setText("my note")
        b.btnShowCalc.performClick()
        // The working is appended after the note, not put in its place. "my note\n" is 8
        // characters, so a length above 10 needs at least 3 added.
        assertTrue(b.txtScratchpad.text.toString().run { startsWith("my note\n") && length > 10 })
        b.btnShowFormula.performClick()
        assertTrue(b.lblFormulaText.visibility == View.VISIBLE && b.lblFormulaText.text.isNotBlank())
        b.btnClearPad.performClick()
        assertEquals("", b.txtScratchpad.text.toString())
    }

    @Test
    fun everyElementOfEveryModuleShowsFilledTexts() {
        idle()
        val nav = navHost.navController
        // Matches leftover format specifiers such as %s, %1$.2f or %%, and the word null, which
        // are signs of an unfilled template.
        val unfilled = Regex("%(\\d+\\$)?[-#+0,(]*\\d*(\\.\\d+)?[sdfxegc%]|null")
        val faults = mutableSetOf<String>()
        // The list index is the module argument and each value is the number of elements visited
        // for it, giving modules 0 to 8.
        listOf(7, 9, 10, 10, 8, 11, 11, 9, 9).forEachIndexed { module, count ->
            nav.navigate(MainFragmentDirections.actionMainFragmentToModuleFragment(module)); idle()
            for (element in 0 until count) {
                nav.navigate(ModuleFragmentDirections.actionModuleFragmentToQuestionFragment(module, element)); idle()
                val q = question
                repeat(20) {
                    try {
                        q.clickQuestion(); q.clickAnswer(); q.clickShowCalc(); q.clickShowFormula()
                        listOf(q.binding.lblQuestionText.text, q.binding.lblAnswerCheck.text,
                            q.binding.txtScratchpad.text, q.binding.lblFormulaText.text).map { it.toString() }
                            .forEach { if (it.isBlank() || unfilled.containsMatchIn(it)) faults += "$module/$element: $it" }
                    } catch (e: Exception) { faults += "$module/$element: $e" }
                }
                // Pops the question screen here and the module screen after the loop, returning to
                // the main screen for the next navigate.
                nav.popBackStack(); idle()
            }
            nav.popBackStack(); idle()
        }
        // Faults is a set, so identical texts count once. The message shows at most ten, separated
        // by blank lines.
        assertTrue(faults.take(10).joinToString("\n\n"), faults.isEmpty())
    }

    @Test
    fun relativisticMomentumFollowsFromTheQuestionsNumbers() {
        val c = ModuleValues().cLight
        repeat(200) {
            val n = ModuleSpecialRelativity().getQuestionRelativisticMomentum(activity).calcNumbers
            val (p, m0, v, cShown) = listOf(1, 2, 3, 5).map { n.varValues[it] }
            // When the shown c is 1.0 the speed is a fraction of c, so beta = v and p gains the
            // factor c. For example, m0=2, v=0.6 and cShown=1 give beta 0.6 and p = 2·0.6·c/0.8 =
            // 1.5c.
            val beta = if (cShown == 1.0) v else v / cShown
            val expected = m0 * v * (if (cShown == 1.0) c else 1.0) / sqrt(1 - beta * beta)
            assertTrue("$n", abs(p - expected) < 0.02 * expected)
        }
    }

    @Test
    fun powerQuestionsAskForVoltageCurrentResistanceAndPower() {
        // Across 200 samples whichAns must take exactly the values 1 to 4.
        val asked = (1..200).map { ModuleElectricity().getQuestionPower(activity).calcNumbers.whichAns }.toSet()
        assertEquals(setOf(1, 2, 3, 4), asked)
    }

    @Test
    fun lorentzFactorFollowsFromTheQuestionsSpeedAndC() {
        repeat(100) {
            val n = ModuleSpecialRelativity().getQuestionLorentzTransformation(activity).calcNumbers
            val (gamma, v, c) = listOf(1, 2, 3).map { n.varValues[it] }
            // Checks γ·√(1−v²/c²) ≈ 1. For example, v=0.8 and c=1 need γ ≈ 1.667.
            assertTrue("$n", abs(gamma * sqrt(1 - v * v / (c * c)) - 1) < 0.02)
        }
    }

    @Test
    fun lrTimeConstantStaysAtLeastAMillisecond() {
        repeat(200) {
            val n = ModuleElectronics().getQuestionTimeConstants(activity).calcNumbers
            // varValues[6] times 10^multFactor[6] gives the scaled value, which must reach
            // 0.95e-3, five percent under a millisecond.
            assertTrue("$n", n.varValues[6] * ModuleValues().pow(10, n.multFactor[6]) >= 0.95e-3)
        }
    }

    @Test
    fun fluxQuestionsNeverShowANearZeroFlux() {
        repeat(200) {
            for (n in listOf(ModuleElectromag().getQuestionMagneticFlux(activity).calcNumbers,
                    ModuleElectromag().getQuestionElectricFlux(activity).calcNumbers)) {
                // Index 1 is scaled the same way and must exceed 1e-4 for both the magnetic and
                // electric flux questions.
                assertTrue("$n", n.varValues[1] * ModuleValues().pow(10, n.multFactor[1]) > 1e-4)
            }
        }
    }

    @Test
    fun velocityAdditionAsksForTheUnknownItChecks() {
        repeat(200) {
            val q = ModuleSpecialRelativity().getQuestionEinsteinVelocityAddition(activity)
            // When whichAns is 2, the question text must contain u′.
            if (q.calcNumbers.whichAns == 2) assertTrue(q.lblQuestionText, q.lblQuestionText.contains("u′"))
        }
    }
}
