/*
 * Helper extensions on Android views and Locale for the app's screens; each one stands alone, and
 * they share no state.
 */
package ch.sbb.beacons.freesurf.util

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.ScrollView

import androidx.core.content.ContextCompat

import ch.sbb.beacons.freesurf.R
import ch.sbb.esta.mobile.android.design.widget.CheckBox
import ch.sbb.freesurf.sdk.Language

import java.util.Locale

internal fun EditText.clear() = setText("")

/**
 * post defers the scroll to a later turn of the UI thread, after work already queued there.
 */
internal fun ScrollView.scrollToBottom() = post {
    smoothScrollTo(0, bottom)
}

/**
 * Only the language code is compared, so any country variant of German, French or Italian maps to
 * that language; every other locale gets English.
 */
internal fun Locale.getFreeSurfLanguage(): Language {
    return when (this.language) {
        Locale.GERMAN.language -> Language.DE
        Locale.FRENCH.language -> Language.FR
        Locale.ITALIAN.language -> Language.IT
        else -> Language.EN
    }
}

/**
 * The underlined string must occur inside the plain label, otherwise indexOf gives -1 and setSpan
 * throws. LinkMovementMethod lets taps reach the span, and the transparent highlight hides the tap
 * background.
 */
internal fun CheckBox.initCheckBoxLabel(context: Context,
                                        clickableSpan: ClickableSpan) {
    val labelTextPlain = context.getString(R.string.accept_terms_and_conditions)
    val labelTextUnderlined = context.getString(R.string.accept_terms_and_conditions_underlined_part)

    val startIndex = labelTextPlain.indexOf(labelTextUnderlined)
    val endIndex = startIndex + labelTextUnderlined.length

    val spannable = SpannableString(labelTextPlain)

    spannable.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    val labelLinkTextColor = ContextCompat.getColor(context, R.color.textColor)

    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
    setLinkTextColor(labelLinkTextColor)
    setTextColor(labelLinkTextColor)
    highlightColor = Color.TRANSPARENT
}
