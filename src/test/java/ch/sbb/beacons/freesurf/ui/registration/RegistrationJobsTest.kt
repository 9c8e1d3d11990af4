/*
 * Drives the user's jobs through MainActivity's screens, with standIn keeping the SMS codes it
 * sent. register fills the phone field, ticks the terms box and presses continue. enterCode types
 * a code and continues. Both idle long enough for standIn to answer. The view getters look their
 * views up again on every access, and dialogView reads the latest dialog. Main pager pages: 0
 * onboarding, 1 registration, 2 validation, 3 session.
 */
package ch.sbb.beacons.freesurf.ui.registration

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import ch.sbb.beacons.freesurf.AppTest
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.data.FreeSurfPreferences
import ch.sbb.beacons.freesurf.databinding.ActivityMainBinding
import ch.sbb.beacons.freesurf.ui.onboarding.OnboardingFragment
import ch.sbb.beacons.freesurf.ui.validation.ValidationFragment
import ch.sbb.freesurf.sdk.FreeSurfManager
import ch.sbb.freesurf.sdk.RegistrationStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Onboarding, registration, SMS validation and the drawer, through the screens against the stand-in. */
class RegistrationJobsTest : AppTest() {

    /**
     * Getters rather than initialized vals: activity is only set in AppTest.start, after this
     * class is constructed.
     */
    private val pager get() = activity.findViewById<ViewPager>(R.id.view_pager)
    private val drawer get() = DataBindingUtil.getBinding<ActivityMainBinding>(activity.findViewById(R.id.drawer))!!
    private fun registration(id: Int) = page<RegistrationFragment>().requireView().findViewById<View>(id)
    private fun validation(id: Int) = page<ValidationFragment>().requireView().findViewById<View>(id)
    private val phoneInput get() = registration(R.id.registration_phone_number_input) as EditText
    private val termsBox get() = registration(R.id.registration_input_terms_and_conditions_accepted_check) as CheckBox

    private fun register(number: String) {
        phoneInput.setText(number)
        termsBox.performClick()
        // The continue button's state follows the text and box changes, hence the short idle
        // before clicking.
        idle(200)
        registration(R.id.registration_continue_button).performClick()
        // Two seconds cover the round trip to standIn.
        idle(2000)
    }

    private fun enterCode(code: String) {
        (validation(R.id.validation_sms_code_input) as EditText).setText(code)
        idle(200)
        validation(R.id.validation_continue_button).performClick()
        idle(2000)
    }

    private fun dialogView(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun onboardingPagesForwardAndReturnsToThePageItCameFrom() {
        assertEquals(0, pager.currentItem)
        // The user leaves the app and comes back while the onboarding shows.
        controller.pause().resume()
        idle(500)
        val pages = page<OnboardingFragment>().requireView().findViewById<ViewPager2>(R.id.view_pager)
        // Buttons are looked up in the view holder of the slide currently shown, since each slide
        // has its own.
        fun button(id: Int) = (pages.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pages.currentItem)!!
                .itemView.findViewById<Button>(id)
        button(R.id.next).performClick()
        idle(500)
        assertEquals(1, pages.currentItem)
        assertEquals(activity.getString(R.string.onboarding_finish), button(R.id.next).text.toString())
        // Finishing on the last slide goes to registration (1) and stores that the onboarding was
        // seen.
        button(R.id.next).performClick()
        idle(500)
        assertEquals(1, pager.currentItem)
        assertFalse(FreeSurfPreferences(activity).getShowOnboardingBoolean())

        drawer.onboarding.performClick()
        idle(500)
        assertEquals(0, pager.currentItem)
        // Skipping the onboarding opened from the drawer returns to registration, the page it was
        // opened on.
        button(R.id.skip).performClick()
        idle(500)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun registeringSendsTheSmsForAFullNumberWithTheTermsTicked() {
        val continueButton = registration(R.id.registration_continue_button)
        // The cursor goes to the end of the prefilled "+41 7", so each digit is appended as if
        // typed and the text is reformatted.
        phoneInput.setSelection(phoneInput.length())
        "9123456".forEach { phoneInput.text!!.append(it) }
        termsBox.performClick()
        idle(200)
        // The prefix plus 9123456 gives 41 79 123 45 6, one digit short of a full number, so
        // continue stays off even with the box ticked.
        assertEquals("+41 79 123 45 6", phoneInput.text.toString())
        assertFalse(continueButton.isEnabled)
        phoneInput.text!!.append("7")
        idle(200)
        assertTrue(continueButton.isEnabled)
        // Unticking disables continue again, and ticking restores it.
        termsBox.performClick()
        idle(200)
        assertFalse(continueButton.isEnabled)
        termsBox.performClick()
        idle(200)

        continueButton.performClick()
        idle(2000)
        // standIn keys each sent code by the number's digits, without the plus or spaces.
        assertNotNull(standIn.smsCode("41791234567"))
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun aServerErrorOnRegisteringShowsItsCode() {
        // With standIn stopped, the request fails; the dialog shows FS-400 and the pager stays on
        // registration.
        standIn.stop()
        register("+41791234567")
        assertEquals("FS-400", dialogView(R.id.error_single_interaction).text.toString())
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun theSmsCodeRegistersTheNumberAndAWrongOneIsRefused() {
        register("+41791234567")
        val code = standIn.smsCode("41791234567")!!
        (validation(R.id.validation_sms_code_input) as EditText).setText(code.take(3))
        idle(200)
        assertFalse(validation(R.id.validation_continue_button).isEnabled)

        // Picks a wrong code that surely differs from the real one: 0001 if the real code is 0000.
        enterCode(if (code == "0000") "0001" else "0000")
        assertEquals("FS-306", dialogView(R.id.error_single_interaction).text.toString())
        assertEquals(activity.getString(R.string.error_title_validation_error), dialogView(R.id.title).text.toString())
        assertEquals(2, pager.currentItem)

        // The right code moves to the session page, and the drawer shows the number formatted.
        enterCode(code)
        assertEquals(3, pager.currentItem)
        assertEquals("+41 79 123 45 67", drawer.labelRegisteredNumber.text.toString())
    }

    @Test
    fun noCodeReceivedOffersChangeNumberSendAgainAndCancel() {
        // A +423 number, grouped as +423 791 23 45 in the dialog and the drawer.
        register("+4237912345")
        val statuses = mutableListOf<RegistrationStatus>()
        // The callback is added after registering, so only statuses caused by the choices below
        // are collected.
        FreeSurfManager.getInstance().addRegistrationCallback { statuses += it }
        fun choose(action: Int) {
            validation(R.id.validation_no_code_received_link).performClick()
            idle(100)
            assertEquals(activity.getString(R.string.no_code_received_dialog_message) + "\n+423 791 23 45",
                    dialogView(R.id.message).text.toString())
            dialogView(action).performClick()
            idle(2000)
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        }

        // The third action closes the dialog without any SDK call: same page, no status.
        choose(R.id.action_3_triple_interaction)
        assertEquals(2, pager.currentItem)
        assertTrue(statuses.isEmpty())
        // The second sends the code again, reports VALIDATING_MSISDN then VALIDATED_MSISDN, and
        // stays on validation.
        choose(R.id.action_2_triple_interaction)
        assertEquals(listOf(RegistrationStatus.VALIDATING_MSISDN, RegistrationStatus.VALIDATED_MSISDN), statuses)
        assertEquals(2, pager.currentItem)
        // The first returns to registration with the field reset to the prefix.
        choose(R.id.action_1_triple_interaction)
        assertEquals(1, pager.currentItem)
        assertEquals("+41 7", phoneInput.text.toString())
    }

    @Test
    fun theDrawerShowsTheNumberOpensTheLinksAndUnregisters() {
        register("+4237912345")
        enterCode(standIn.smsCode("4237912345")!!)
        assertEquals("+423 791 23 45", drawer.labelRegisteredNumber.text.toString())
        assertTrue(drawer.version.text.endsWith(" 1.6.8-SNAPSHOT"))

        // Each drawer link must start an ACTION_VIEW intent for its URL resource.
        mapOf(drawer.frequentlyAskedQuestions to R.string.url_frequently_asked_questions, drawer.help to R.string.url_help,
                drawer.termsAndConditions to R.string.url_terms_and_conditions).forEach { (item, url) ->
            item.performClick()
            idle(200)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(Uri.parse(activity.getString(url)), intent.data)
        }

        // Unregistering returns to registration with the field reset, the box unticked and no
        // number in the drawer.
        drawer.unregister.performClick()
        idle(2000)
        assertEquals(1, pager.currentItem)
        assertEquals("+41 7", phoneInput.text.toString())
        assertFalse(termsBox.isChecked)
        assertEquals("", drawer.labelRegisteredNumber.text.toString())
    }
}
