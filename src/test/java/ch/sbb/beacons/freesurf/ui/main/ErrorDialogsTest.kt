/*
 * Feeds every FreeSurfError to the main screen's view model and checks the dialog each one opens.
 * It checks the title, the message, the optional error code, and that the OK button closes the
 * dialog. The view model comes from the data binding of the drawer layout. Each error is handled
 * only after the previous dialog has closed. Finally, removing the activity's observers of
 * errorMessageToShow must leave it with none.
 */
package ch.sbb.beacons.freesurf.ui.main

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import ch.sbb.beacons.freesurf.AppTest
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.databinding.ActivityMainBinding
import ch.sbb.freesurf.sdk.FreeSurfError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class ErrorDialogsTest : AppTest() {

    @Test
    fun everySdkErrorShowsItsTitleMessageAndCodeUntilOk() {
        // Both !! throw if the drawer has no binding or the binding has no view model yet.
        val viewModel = DataBindingUtil.getBinding<ActivityMainBinding>(activity.findViewById(R.id.drawer))!!.viewModel!!
        val error = R.string.error_title_error
        val validation = R.string.error_title_validation_error
        val session = R.string.error_title_session_error
        val registration = R.string.error_title_registration_error
        // Each entry holds an error, its title and message resources, and the code shown, or null
        // when the code view must stay hidden. Several errors share a message, for example
        // NoNetwork and NetworkingError, and only the code tells them apart.
        listOf(
            Triple(FreeSurfError.UnknownError(), error to R.string.error_message_unknown_error, null),
            Triple(FreeSurfError.NoValidSbbBeacons(), session to R.string.error_message_no_valid_sbb_beacons, "FS-308"),
            Triple(FreeSurfError.NoNetwork(), error to R.string.error_message_no_network, "FS-400"),
            Triple(FreeSurfError.NetworkingError(), error to R.string.error_message_no_network, "FS-401"),
            Triple(FreeSurfError.Unauthorized(), session to R.string.error_message_not_registered, "FS-305"),
            Triple(FreeSurfError.NoRegistrationRequest(), validation to R.string.error_message_no_registration_request, "FS-302"),
            Triple(FreeSurfError.WrongValidationCode(), validation to R.string.error_message_wrong_validation_code, "FS-306"),
            Triple(FreeSurfError.NotRegistered(), session to R.string.error_message_not_registered, "FS-303"),
            Triple(FreeSurfError.BackendError(), error to R.string.error_message_backend_error, "FS-100"),
            Triple(FreeSurfError.ProviderDeactivated(), session to R.string.error_message_provider_deactivated, "FS-309"),
            Triple(FreeSurfError.ProviderRejectActivation(), session to R.string.error_message_provider_reject_activation, "FS-307"),
            Triple(FreeSurfError.ProviderError(), session to R.string.error_message_provider_error, "FS-301"),
            Triple(FreeSurfError.ValidationCodeError(), validation to R.string.error_message_validation_code_error, "FS-310"),
        ).forEach { (sdkError, texts, code) ->
            viewModel.onError(sdkError)
            // Lets the observer open the dialog before it is read.
            idle(100)
            assertDialog(sdkError, activity.getString(texts.first), activity.getString(texts.second), code)
        }
        // ProviderNotSupported carries provider names that are formatted into its message, so it
        // is checked outside the table.
        viewModel.onError(FreeSurfError.ProviderNotSupported("Alpha, Beta"))
        idle(100)
        assertDialog("ProviderNotSupported", activity.getString(registration),
                activity.getString(R.string.error_message_provider_not_supported, "Alpha, Beta"), "FS-300")
        // What the screen's onDestroy does lets go of the observer that showed them.
        viewModel.errorMessageToShow.removeObservers(activity)
        assertFalse(viewModel.errorMessageToShow.hasObservers())
    }

    /**
     * Reads the latest dialog and uses the error as the failure message, so a mismatch names the
     * error; the code view must be visible exactly when a code is expected.
     */
    private fun assertDialog(error: Any, title: String, message: String, code: String?) {
        val dialog = ShadowDialog.getLatestDialog()
        fun text(id: Int) = dialog.findViewById<TextView>(id)
        assertEquals("$error", title, text(R.id.title).text.toString())
        assertEquals("$error", message, text(R.id.message).text.toString())
        assertEquals("$error", code != null, text(R.id.error_single_interaction).visibility == View.VISIBLE)
        if (code != null) assertEquals("$error", code, text(R.id.error_single_interaction).text.toString())
        // Clicking the first action must dismiss the dialog, so the next error opens a new one.
        text(R.id.action_1_single_interaction).performClick()
        assertFalse("$error", dialog.isShowing)
    }
}
