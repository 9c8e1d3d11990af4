package ch.sbb.beacons.freesurf.ui.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.util.PhoneNumberUtils

/**
 * EditText for the phone number
 * Input is reset if deletion is attempted inside the prefix
 */
class PhoneEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        inputType = InputType.TYPE_CLASS_PHONE
        addTextChangedListener(MaskWatcher(this))
        // The 16-character cap counts the prefix and the formatting spaces too.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(16))
        setBackgroundResource(R.drawable.background_edit_text)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The prefix "+41 7" is five characters long, so index 5 is the first editable position
        // everywhere below. Each attach resets the text to the prefix.
        setText("+41 7")
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        if (selStart != selEnd) {//never allow range selection
            // A range selection is widened to cover everything after the prefix.
            setSelection(5, text?.length ?: 0)
        } else {
            // The length check keeps setSelection(5) within bounds while the text is still shorter
            // than the prefix.
            if (selStart < 5 && (text?.length
                    ?: 0) >= 5
            ) {//don't allow selection inside the prefix
                setSelection(5)
            } else super.onSelectionChanged(selStart, selEnd)
        }
    }

    /**
     * Since the underlying edit text is reformatted on ever change we need to simulate certain input
     * behaviours, ex: number inputs only, proper prefix handling, delete behaviour etc. The
     * following rules apply:
     * - Only numbers are allowed
     * - Length must not exceed 16 characters
     * - Operations inside the prefix (before index 5) are not allowed
     * onSelectionChanged restricts the selection range
     */
    class MaskWatcher(private var editText: PhoneEditText) : TextWatcher {
        private var isRunning = false
        private var isDeleting = false
        private var isAdding = false
        private var isReplacing = false
        private var isMidTextChange = false
        private var isSingleCharChange = false
        private var isSelection = false
        private var ignoreInput = false

        private var preChangeText = "+41 7"
        private var preChangeSelectionEnd = 0

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            // Edits made in afterTextChanged fire these callbacks again; isRunning makes those
            // nested calls no-ops.
            if (isRunning) {
                return
            }

            // Empty text falls back to the prefix, so a later restore never produces an empty
            // field.
            preChangeText = charSequence.toString().takeIf { it.isNotEmpty() } ?: "+41 7"
            preChangeSelectionEnd = editText.selectionEnd

            isDeleting = after == 0 && count > 0
            isAdding = count == 0 && after > 0
            isReplacing = after > 0 && count > 0
            isMidTextChange = editText.selectionEnd < preChangeText.length
            isSingleCharChange = count + after == 1
            isSelection = editText.selectionStart != editText.selectionEnd

            // A plain delete with the cursor at or before index 5 would remove prefix characters,
            // so it is undone.
            ignoreInput = when {
                //delete inside prefix
                isDeleting && !isSelection && editText.selectionStart <= 5 -> true
                else -> false
            }
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (isRunning) {
                return
            }
            if (!ignoreInput) {
                val changedText = charSequence.subSequence(start, start + count)
                ignoreInput = when {
                    //single new char must be valid number
                    isSingleCharChange -> isAdding && changedText.toString().toIntOrNull() == null
                    //complex changes must match allowed characters
                    isAdding || isReplacing -> !regexDigitsAndSpaces.matches(changedText)
                    else -> false
                }
            }
        }

        /**
         * This is initialized at construction, before any text callback can use it.
         */
        private val regexDigitsAndSpaces = Regex("[\\d ]+")

        override fun afterTextChanged(editable: Editable) {
            if (isRunning) {
                return
            }
            isRunning = true
            val actLen = editable.length
            when {
                ignoreInput -> {
                    // Undo by putting back the whole text captured before the change.
                    editable.replace(0, actLen, preChangeText)
                    ignoreInput = false
                }
                isSingleCharChange -> {
                    val actLenLastPos = actLen - 1
                    when {
                        isAdding -> when {
                            isMidTextChange -> {
                                editable.replace(0, actLen, PhoneNumberUtils.format(editable.toString()))
                                // Reformatting can insert a space just before the cursor; the
                                // cursor is moved past it.
                                if (editable[editText.selectionStart - 1] == ' ') { //shift right to skip over the new space
                                    editText.setSelection(editText.selectionStart + 1)
                                }
                            }
                            actLenLastPos in PhoneNumberUtils.SPACE_INDICES -> {
                                //if we need to add a space programmatically, we have to call editable.insert to allow
                                // the framework to dispatch additional callbacks.
                                editable.insert(actLenLastPos, " ")
                            }
                        }
                        isDeleting -> when {
                            isMidTextChange -> {
                                val curSelectionPos = editText.selectionStart
                                editable.replace(0, actLen, PhoneNumberUtils.format(editable.toString()))
                                // The cursor is moved back before a space, so the next delete
                                // removes a digit.
                                editText.setSelection(
                                    if (editable[curSelectionPos - 1] == ' ') curSelectionPos - 1 else curSelectionPos
                                )
                            }
                            // A trailing space left after deleting the last digit is removed as
                            // well.
                            editable[actLenLastPos] == ' ' -> editable.delete(actLenLastPos, actLen)
                        }
                    }
                }
                else -> { //replacements and copy/paste operations
                    // Results shorter than the prefix reset to the prefix.
                    val newText = PhoneNumberUtils.format(editable.toString()).takeIf { it.length >= 5 }
                        ?: "+41 7"
                    editable.replace(0, actLen, newText)
                    //retrace cursor based on text after selection
                    val oldTextCursorFromEnd = preChangeText.length - preChangeSelectionEnd
                    val oldTextAfterCursor = preChangeText.substring(preChangeSelectionEnd)
                    val spacesAfterCursorOld = oldTextAfterCursor.count { it == ' ' }
                    val cursorNewFromEnd = newText.length - oldTextCursorFromEnd + spacesAfterCursorOld
                    val newTextAfterCursor = newText.substring(cursorNewFromEnd)
                    val spacesAfterCursorNew = newTextAfterCursor.count { it == ' ' }
                    editText.setSelection(cursorNewFromEnd - spacesAfterCursorNew)
                }
            }
            isRunning = false
        }
    }

}
