/*
 * Pins down stringify, firstToUpper, firstToLower and toSuperscript with fixed input and output
 * pairs.
 */
package com.ralvavel.physicsquestions

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The number formatting that every question's text and working rest on (Extensions.kt). */
@RunWith(RobolectricTestRunner::class)
class NumberFormatTest {

    @Test
    fun plainNumbersLoseATrailingZeroAndLongOnesAreRounded() {
        assertEquals("12", 12.0.stringify())
        // Negative zero must print without its sign.
        assertEquals("0", (-0.0).stringify())
        assertEquals("2.5", 2.5.stringify())
        assertEquals("0.333333", (1.0 / 3.0).stringify())
    }

    @Test
    fun exponentFormsBecomeTimesTenToASuperscriptPower() {
        assertEquals("1.5 x 10⁻⁷", 1.5e-7.stringify())
        // With the argument 3, the five-digit 12345.6 switches to exponent form with four
        // decimals, while 123.4 below stays plain.
        assertEquals("1.2346 x 10⁴", 12345.6.stringify(3))
        assertEquals("5.0 x 10⁻³", 0.005.stringify(-2))
        assertEquals("1.0 x 10⁻²", 0.01.stringify(-2))
        assertEquals("123.4", 123.4.stringify(3))
    }

    @Test
    fun textHelpersChangeInitialsAndDigits() {
        assertEquals("Helium", "helium".firstToUpper())
        // The expected text gains a leading space and both words become lower-case, not only the
        // initial.
        assertEquals(" an electron", "An Electron".firstToLower())
        assertEquals("⁻¹²", "-12".toSuperscript())
    }
}
