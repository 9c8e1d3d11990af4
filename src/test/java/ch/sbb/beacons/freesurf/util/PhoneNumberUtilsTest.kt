/*
 * Pins the rules of PhoneNumberUtils. format spaces a number by the template its leading digits
 * pick. isValidAndBeautified accepts only complete numbers spaced exactly that way. simplify
 * strips the plus and the spaces for storage, and beautify turns a stored number back into the
 * spaced form.
 */
package ch.sbb.beacons.freesurf.util

import ch.sbb.beacons.freesurf.util.PhoneNumberUtils.beautify
import ch.sbb.beacons.freesurf.util.PhoneNumberUtils.format
import ch.sbb.beacons.freesurf.util.PhoneNumberUtils.isValidAndBeautified
import ch.sbb.beacons.freesurf.util.PhoneNumberUtils.simplify
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PhoneNumberUtilsTest {

    @Test
    fun formatTakesTheTemplateTheLeadingCharactersSingleOut() {
        assertEquals("+41 79 123 45 67", format("+41791234567"))
        // Partial input keeps its spacing and is not padded.
        assertEquals("+41 79 1", format("+41 79 1"))
        assertEquals("+423 791 23 45", format("+4237912345"))
        // Longer input is cut to the template; anything not Liechtenstein falls back to Swiss.
        assertEquals("+41 79 123 45 67", format("+4179123456789"))
        assertEquals("+423 791 23 45", format("+423791234567"))
        // +43 falls back to the Swiss grouping: two prefix digits, then 12 and 345.
        assertEquals("+43 12 345", format("+4312345"))
    }

    @Test
    fun onlyAFullNumberWithSpacesAtTheTemplatesPlacesIsValid() {
        listOf("+41 79 123 45 67", "+423 791 23 45").forEach { assertTrue(it, isValidAndBeautified(it)) }
        // These fail for being empty, short, unspaced, misspaced, holding a letter, missing the
        // plus, one digit short for +423, or +423 in the Swiss grouping.
        listOf("", "+41 79 123 45 6", "+41791234567", "+41 79 12345 67", "+41 79 123 45 6a", "41 79 123 45 67",
                "+423 791 23 4", "+423 79 123 45 6").forEach { assertFalse(it, isValidAndBeautified(it)) }
    }

    @Test
    fun theStoredNumberHasNoPlusAndIsShownBeautifiedAgain() {
        assertEquals("41791234567", simplify("+41 79 123 45 67"))
        assertEquals("4237912345", simplify("+423 791 23 45"))
        assertEquals("+41 79 123 45 67", beautify("41791234567"))
        assertEquals("+423 791 23 45", beautify("4237912345"))
        // A number that already has a plus does not get a second one.
        assertEquals("+423 791 23 45", beautify("+4237912345"))
        // A number with a leading 0 gets no plus and is grouped as 079 12 345 67.
        assertEquals("079 12 345 67", beautify("0791234567"))
    }
}
