/*
 * Exercises PhoneNumberEditText the way a user would: text and caret are set, then keys,
 * backspaces or pastes are applied straight to its Editable. The assertions read what the field's
 * own reformatting leaves behind: the template spacing, which characters were refused and where
 * the caret ends up.
 */
package ch.sbb.beacons.freesurf.ui.widget

import android.app.Application
import android.view.ContextThemeWrapper
import ch.sbb.beacons.freesurf.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// A plain Application: these rules need no App, whose log tree would outlive the test.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneNumberEditTextTest {

    /**
     * The theme wrapper gives the widget the app theme without any activity.
     */
    private val field = PhoneNumberEditText(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    /**
     * The caret defaults to the end of the text.
     */
    private fun start(text: String, caret: Int = text.length) {
        field.setText(text)
        field.setSelection(caret)
    }

    /** Replaces the selection as a keyboard or a paste does; "\b" is a backspace. */
    private fun type(input: String) = input.split("").filter { it.isNotEmpty() }.forEach { key ->
        val editable = field.text!!
        // Each key reads the selection anew, so the reformatting done after the previous key moves
        // the insertion point; a backspace deletes only the one character before the caret.
        if (key == "\b") editable.delete(field.selectionStart - 1, field.selectionStart)
        else editable.replace(field.selectionStart, field.selectionEnd, key)
    }

    /**
     * The whole text goes in with one replace, so the field formats it once, as it would a real
     * paste.
     */
    private fun paste(text: String) = field.text!!.replace(field.selectionStart, field.selectionEnd, text)

    @Test
    fun typingInsertsTheSpacesOfTheNumbersTemplateUntilItIsFull() {
        start("+41 7")
        type("9")
        assertEquals("+41 79", field.text.toString())
        type("123456")
        assertEquals("+41 79 123 45 6", field.text.toString())
        type("78")
        // The template is full after 67, so only the 7 is taken and the 8 is dropped.
        assertEquals("+41 79 123 45 67", field.text.toString())

        start("+")
        // A 423 prefix selects the shorter Liechtenstein grouping.
        type("4237912345")
        assertEquals("+423 791 23 45", field.text.toString())
    }

    @Test
    fun onlyDigitsThatFitThePrefixAreTakenAndThePlusStays() {
        start("+41 7")
        type("a")
        type("+")
        type(" ")
        // Letters, a second plus and spaces are all refused.
        assertEquals("+41 7", field.text.toString())
        start("+41")
        type("8")
        // After +41 an 8 is refused, while a 7 was taken above.
        assertEquals("+41", field.text.toString())

        start("+41 79 1")
        type("\b")
        // Deleting the digit after a space removes the space too, leaving +41 79.
        assertEquals("+41 79", field.text.toString())
        start("+41", 1)
        type("\b")
        // With the caret just after the plus, a backspace cannot remove it.
        assertEquals("+41", field.text.toString())
    }

    @Test
    fun pastesAndMidTextDigitsAreReformatted() {
        start("+41 79 123", 5)
        type("5")
        // A 5 inserted at offset 5 pushes the later digits on, and they are regrouped.
        assertEquals("+41 75 912 3", field.text.toString())
        // The caret ends at 6, just after the inserted 5.
        assertEquals(6, field.selectionStart)

        start("+41 7")
        field.selectAll()
        // Select-all leaves the plus out of the selection.
        assertEquals(1, field.selectionStart)
        paste("41791234567")
        assertEquals("+41 79 123 45 67", field.text.toString())
        field.selectAll()
        paste("0791234567")
        // A paste with a leading 0 also comes out in the +41 form.
        assertEquals("+41 79 123 45 67", field.text.toString())

        // Pastes into the prefix are held against its digits, whatever their spaces.
        start("+4")
        paste("1 7")
        assertEquals("+41 7", field.text.toString())
        start("+41 7", 4)
        paste("89")
        // Pasting 89 before the 7 would put an 8 after +41, which is refused, so the text stays as
        // it was.
        assertEquals("+41 7", field.text.toString())
    }
}
