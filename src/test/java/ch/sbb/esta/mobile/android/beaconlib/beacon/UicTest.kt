/*
 * Checks that Uic accepts twelve digits only when the last one is the Luhn check digit of the
 * rest, and that it formats them with spaces and a dash before the check digit; changing that
 * digit alone makes the constructor throw IllegalArgumentException.
 */
package ch.sbb.esta.mobile.android.beaconlib.beacon

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class UicTest {

    @Test
    fun lastDigitMustBeTheLuhnCheckDigit() {
        assertEquals("50 85 1 234 567-1", Uic("508512345671").formattedUic)
        assertThrows(IllegalArgumentException::class.java) { Uic("508512345672") }
    }
}
