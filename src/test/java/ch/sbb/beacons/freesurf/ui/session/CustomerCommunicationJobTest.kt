/*
 * Starts the app as a registered user who accepted older terms. The user then accepts the newer
 * terms on their page and reads the customer messages on the session page one at a time. The
 * returningUser rule writes that starting state through the SDK's Store and the app's preferences.
 * The test then reads Store back for the accepted terms id and the ids of the messages read.
 */
package ch.sbb.beacons.freesurf.ui.session

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.data.FreeSurfPreferences
import ch.sbb.beacons.freesurf.databinding.TermsAndConditionsFragmentBinding
import ch.sbb.beacons.freesurf.ui.newTerms.NewTeamsAndConditionsFragment
import ch.sbb.freesurf.sdk.data.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.RuntimeEnvironment

class CustomerCommunicationJobTest : SessionPageTest() {

    /**
     * Created with the test instance, before the rule and AppTest.start run, and used by both.
     */
    private val store = Store(RuntimeEnvironment.getApplication())

    /** Before the app starts: a registered user who accepted terms "0.9" and has seen the onboarding. */
    @get:Rule
    val returningUser = TestRule { base, _ -> object : Statement() {
        // JUnit 4 runs rules around @Before methods, so these writes land before AppTest.start
        // launches the app.
        override fun evaluate() {
            store.setMsisdn(msisdn)
            store.updateLatestTermsAndConditionsId("0.9")
            FreeSurfPreferences(RuntimeEnvironment.getApplication()).putShowOnboardingBoolean(false)
            base.evaluate()
        }
    } }

    @Test
    fun newTermsAreAcceptedOnTheirPageAndMessagesShowOneByOne() {
        // The stored "0.9" is not the id the app ends up accepting, so it opens on the terms page
        // (4) instead of the session page (3).
        assertEquals(4, pager.currentItem)
        val terms = page<NewTeamsAndConditionsFragment>().requireView()
        val proceed = terms.findViewById<View>(R.id.primary_button)
        assertFalse(proceed.isEnabled)
        // Proceeding without the box ticked accepts nothing.
        DataBindingUtil.getBinding<TermsAndConditionsFragmentBinding>(terms)!!.viewModel!!.proceed()
        idle(500)
        // The disabled button would ignore a click, so proceed is called on the view model; the
        // page and the stored id stay unchanged.
        assertEquals(4, pager.currentItem)
        assertEquals("0.9", store.latestTermsAndConditionsId)
        terms.findViewById<View>(R.id.new_terms_check).performClick()
        idle(200)
        proceed.performClick()
        idle(500)
        assertEquals(3, pager.currentItem)
        // Ticking the box enables proceed, which stores the new id and moves to the session page.
        assertEquals("1.0", store.latestTermsAndConditionsId)

        val session = page<SessionFragment>().requireView()
        val box = session.findViewById<View>(R.id.customer_communication_message_box)
        val message = session.findViewById<TextView>(R.id.customer_communication_message)
        assertEquals(View.VISIBLE, box.visibility)
        assertEquals("Free surfing is available on board.", message.text.toString())
        // Closing a message shows the next one; after the last close the box turns INVISIBLE and
        // both ids are stored as read, in the order shown.
        session.findViewById<View>(R.id.customer_communication_message_box_close).performClick()
        idle(200)
        assertEquals("Short interruptions are possible tonight.", message.text.toString())
        session.findViewById<View>(R.id.customer_communication_message_box_close).performClick()
        idle(200)
        assertEquals(View.INVISIBLE, box.visibility)
        assertEquals(listOf("welcome", "maintenance"), store.readMessageIds)
    }
}
