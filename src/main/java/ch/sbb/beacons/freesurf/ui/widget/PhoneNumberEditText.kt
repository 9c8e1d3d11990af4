/*
 * Keeps a phone number field shaped like one of the known formats while the user types, pastes or
 * deletes. The view holds the cursor and any selection behind the first character. Its watcher
 * handles each edit in three steps that share its fields: beforeTextChanged snapshots the text and
 * cursor and classifies the edit, onTextChanged vetoes input that breaks the format or its prefix,
 * and afterTextChanged either restores the snapshot or re-spaces the text and places the cursor.
 */
package ch.sbb.beacons.freesurf.ui.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

import androidx.appcompat.widget.AppCompatEditText

import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.util.PhoneNumberUtils
import ch.sbb.beacons.freesurf.util.SwissPhoneNumberFormat

/**
 * A EditText that provides input for phone numbers.
 * The text input will always be appended to a [PhoneNumberFormat.prefix]. Thus the first character
 * cannot be deleted.
 * The text input is carefully modified to adhere to the format of the currently compatible [PhoneNumberFormat].
 */
@Suppress("RedundantOverride")
class PhoneNumberEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        inputType = InputType.TYPE_CLASS_PHONE
        setBackgroundResource(R.drawable.background_edit_text)
        addTextChangedListener(PhoneNumberTextWatcher(this))
    }

    /**
     * Call super method only if the selection does not interfere with the [PhoneNumberFormat.prefix].
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        // A range is widened to run from index 1 to the end, and a cursor at 0 moves to 1; super
        // is skipped for those, since setSelection reports the corrected range back through this
        // method.
        if (selStart != selEnd) {
            setSelection(1, text?.length ?: 0) // force select all text after the first character
        } else if (selStart < 1 && (text?.length ?: 0) >= 1) {
            setSelection(1, 1) // prevent placing the cursor before the first character
        } else {
            super.onSelectionChanged(selStart, selEnd)
        }
    }

    class PhoneNumberTextWatcher(private var editText: EditText) : TextWatcher {

        private val regexDigitsAndSpaces = Regex("[+\\d ]+")

        /**
         * Set in beforeTextChanged from count and after: deleting removes only, adding inserts
         * only, replacing does both, and a single-char change is exactly one character typed or
         * deleted.
         */
        private var isDeleting = false
        private var isAdding = false
        private var isReplacing = false
        private var isSingleCharChange = false
        private var isMidTextChange = false
        private var isSelection = false

        private var preChangeSelectionEnd = 0
        private var preChangeText = SwissPhoneNumberFormat().prefix

        /**
         * isRunning makes the callbacks fired by afterTextChanged's own edits return at once;
         * ignoreInput marks the current edit as rejected until afterTextChanged undoes it.
         */
        private var isRunning = false
        private var ignoreInput = false

        /**
         * Rejects the edit up front if it would delete the leading '+' (cursor at index 1 or less,
         * no selection) or add to text already as long as the template, which is 16 characters for
         * the Swiss format. An empty field is snapshotted as the format's prefix.
         */
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (isRunning) return

            val phoneNumberFormat = PhoneNumberUtils.compatiblePhoneNumberFormat(s)

            preChangeText = s.toString().takeIf { it.isNotEmpty() } ?: phoneNumberFormat.prefix
            preChangeSelectionEnd = editText.selectionEnd

            isDeleting = after == 0 && count > 0
            isAdding = count == 0 && after > 0
            isReplacing = after > 0 && count > 0
            isMidTextChange = editText.selectionEnd < preChangeText.length
            isSingleCharChange = count + after == 1
            isSelection = editText.selectionStart != editText.selectionEnd

            // Prevent the deletion of the first character.
            if (isDeleting && !isSelection && editText.selectionStart <= 1) {
                ignoreInput = true
            } else if (isAdding && s.length >= phoneNumberFormat.numberFormat.length) {
                ignoreInput = true
            }
        }

        /**
         * Checks only the inserted characters s[start, start + count) against the format that
         * matches the new text; a veto just sets ignoreInput, and afterTextChanged undoes the
         * edit.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (isRunning) return
            if (ignoreInput) return

            val phoneNumberFormat = PhoneNumberUtils.compatiblePhoneNumberFormat(s)
            val prefix = phoneNumberFormat.prefix
            val changedInput = s.subSequence(start, start + count)

            fun unexpectedInput() {
                ignoreInput = true
            }

            // A single added character must parse as a number, so a typed '+' or letter is
            // rejected.
            if (isSingleCharChange) {
                // Single character change detected.
                if (isAdding && changedInput.toString().toIntOrNull() == null) {
                    /* The added character is not a number. */
                    unexpectedInput()
                } else if ((isAdding || isReplacing) && start < prefix.length) {
                    /* Characters were added or replaced within the prefix.
                    Check if they match the expectations. */

                    var expectedChar = prefix[start + if (phoneNumberFormat.spaceIndices.contains(start)) 1 else 0]
                    // A space position is skipped because the space is inserted later: with "+41"
                    // and the cursor at 3, typing '7' gives start 3, a Swiss space index, so it is
                    // compared with prefix[4], which is '7'.
                    if (changedInput.first() != expectedChar) {
                        unexpectedInput()
                    }
                }
            } else if (isAdding || isReplacing) {
                // More than one character input detected.

                if (changedInput.isEmpty()) {
                    /* Reset the text to the default prefix. */
                    editText.setText(SwissPhoneNumberFormat().prefix)
                } else if (!changedInput.matches(regexDigitsAndSpaces)) {
                    /* The input contains characters other than digits, spaces and '+'.
                    Ignore this input. */
                    unexpectedInput()
                } else if (start in 1 until prefix.length) {

                    // Changes within the prefix must match the prefix.

                    var preparedPrefix = prefix.replace(" ", "")

                    var preparedInput = changedInput.toString().replace(" ", "")
                    // start counts the spaces of the text before it; the prepared prefix has none.
                    val prefixStart = prefix.substring(0, start).replace(" ", "").length
                    // Both sides are cut to the same stretch of the prefix, and digits past the
                    // prefix are not compared. Example: pasting "1 79" after "+4" with prefix "+41
                    // 7" gives prefixStart 2, the input "179" is cut to "17", and the prefix slice
                    // from 2 is "17", so the paste is kept.
                    if (preparedInput.length + prefixStart > preparedPrefix.length) {
                        preparedInput = preparedInput.substring(0, preparedPrefix.length - prefixStart)
                    } else {
                        preparedPrefix = preparedPrefix.substring(0, prefixStart + preparedInput.length)
                    }
                    preparedPrefix = preparedPrefix.substring(prefixStart)

                    if (preparedInput != preparedPrefix) {
                        unexpectedInput()
                    }
                }
            }
        }

        /**
         * The only callback that edits the text, with isRunning set meanwhile; a rejected edit is
         * undone by putting back the whole snapshot.
         */
        override fun afterTextChanged(editable: Editable) {
            if (isRunning) return

            isRunning = true
            val originalLength = editable.length

            if (ignoreInput) {
                editable.replace(0, originalLength, preChangeText)
                ignoreInput = false
                isRunning = false
                return
            }

            if (isSingleCharChange) {
                val lastChar = originalLength - 1

                if (isAdding) {
                    if (isMidTextChange) {
                        // Typing mid-text shifts every later digit across the space positions, so
                        // the whole text is re-spaced.
                        editable.replace(0, originalLength, PhoneNumberUtils.format(editable.toString()))
                        val cursor = editText.selectionStart
                        if (editable[cursor - 1] == ' ') {
                            /* Reformatting left a space right before the cursor,
                               so move the cursor one position further. */
                            editText.setSelection(cursor + 1)
                        }
                    } else if (PhoneNumberUtils.compatiblePhoneNumberFormat(editable).spaceIndices.contains(lastChar)) {
                        // At the end only the new digit's position matters: "+41" plus '7' is
                        // "+417", and index 3 is a space index, so the text becomes "+41 7".
                        editable.insert(lastChar, " ")
                    }
                } else if (isDeleting) {
                    if (isMidTextChange) {
                        // The cursor is read before re-spacing and then stepped back if a space
                        // ends up right before it.
                        val cursor = editText.selectionStart
                        editable.replace(0, originalLength, PhoneNumberUtils.format(editable.toString()))
                        val cursorFixed = if (editable[cursor - 1] == ' ') {
                            cursor - 1
                        } else {
                            cursor
                        }
                        editText.setSelection(cursorFixed)
                    } else if (editable[lastChar] == ' ') {
                        // Deleting '7' from "+41 7" leaves "+41 ", so the trailing space is
                        // removed too.
                        editable.delete(lastChar, originalLength)
                    }
                }
            } else {
                // Pastes, replacements and multi-character deletions are re-spaced as a whole; an
                // empty result becomes "+" to keep the first character.
                var formatted = PhoneNumberUtils.format(editable.toString())
                if (formatted.length < 1) {
                    formatted = "+"
                }

                editable.replace(0, originalLength, formatted)

                // Fix cursor position.
                var cursorFixEnd = preChangeText.length - preChangeSelectionEnd
                if (preChangeSelectionEnd < 0) {
                    preChangeSelectionEnd = 0
                }
                if (preChangeSelectionEnd > preChangeText.length) {
                    preChangeSelectionEnd = preChangeText.length
                }
                cursorFixEnd -= (preChangeText.substring(preChangeSelectionEnd)).count { it == ' ' }
                // The cursor keeps the same count of non-space characters after it. Example: "+41
                // 79 12" with the cursor at 6 and "34" pasted: 2 digits followed the cursor, the
                // new text "+41 79 341 2" has length 12, and 12 - 2 is 10. The tail " 2" holds one
                // space, so the cursor lands at 9, between '4' and '1'.
                var cursorFixStart = formatted.length - cursorFixEnd

                if (cursorFixStart < 0) {
                    cursorFixStart = 0
                }
                if (cursorFixStart > formatted.length) {
                    cursorFixStart = formatted.length
                }
                cursorFixEnd = (formatted.substring(cursorFixStart)).count { it == ' ' }
                cursorFixStart -= cursorFixEnd

                if (cursorFixStart >= 0 && cursorFixStart <= editable.length) {
                    editText.setSelection(cursorFixStart)
                }
            }

            isRunning = false
        }
    }

}
