/*
 * Checks SessionViewModel's rules without an activity. The view model is built with a stub globals
 * provider and its own SessionEvents. Statuses are pushed through onConnection, and the main
 * looper is idled afterwards so posted LiveData values arrive. The counter timer runs on
 * Robolectric's looper clock. The probation countdown comes from a real thread and is polled with
 * real sleeps.
 */
package ch.sbb.beacons.freesurf.ui.session

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelStore
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.di.GlobalsProvider
import ch.sbb.beacons.freesurf.ui.events.NavigationEvents
import ch.sbb.beacons.freesurf.ui.events.SessionEvents
import ch.sbb.freesurf.sdk.ConnectionStatus
import ch.sbb.freesurf.sdk.ConnectionStatus.ACTIVATED
import ch.sbb.freesurf.sdk.ConnectionStatus.ACTIVATING
import ch.sbb.freesurf.sdk.ConnectionStatus.DEACTIVATED
import ch.sbb.freesurf.sdk.ConnectionStatus.DEACTIVATING
import ch.sbb.freesurf.sdk.ConnectionStatus.PROBATION
import ch.sbb.freesurf.sdk.ConnectionStatus.ROAMING
import ch.sbb.freesurf.sdk.FreeSurfManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A plain Application: these rules need no App, whose log tree would outlive the test.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionViewModelTest {

    /**
     * Kept as a field so the test can observe the toast event on the same instance the view model
     * raises it on.
     */
    private val session = SessionEvents()
    /**
     * Reading freeSurfManager throws, so a test fails loudly if these rules ever start using the
     * SDK.
     */
    private val viewModel = SessionViewModel(object : GlobalsProvider {
        override val freeSurfManager: FreeSurfManager get() = error("not used by these rules")
        override var phoneNumber = ""
        override fun init(context: Context) {}
        override val isInitialized = true
    }, NavigationEvents(), session)
    private var toasts = 0

    init {
        // observeForever needs no lifecycle owner; each emission adds one to toasts.
        session.showSessionStartedToast.observeForever { toasts++ }
    }

    private fun on(status: ConnectionStatus?) {
        viewModel.onConnection(status)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Counter state, header and roaming for a status. */
    private fun ui() = Triple(viewModel.counterState.value, viewModel.headerText.value, viewModel.isRoaming.value)

    @Test
    fun eachConnectionStatusSetsCounterHeaderAndRoaming() {
        // Before any status the counter is in state 1 with the deactivated header; ACTIVATING
        // through ROAMING step it through states 2 to 6.
        assertEquals(Triple(1, R.string.header_deactivated, false), ui())
        on(ACTIVATING)
        assertEquals(Triple(2, R.string.header_activating, false), ui())
        on(ACTIVATED)
        assertEquals(Triple(3, R.string.header_activated, false), ui())
        // The session-started toast fires on the first ACTIVATED.
        assertEquals(1, toasts)
        // PROBATION, DEACTIVATING and ROAMING keep the header.
        on(PROBATION)
        assertEquals(Triple(4, R.string.header_activated, false), ui())
        on(ACTIVATED)
        // Returning to ACTIVATED from PROBATION raises no second toast.
        assertEquals(1, toasts)
        on(DEACTIVATING)
        assertEquals(Triple(5, R.string.header_activated, false), ui())
        on(ROAMING)
        assertEquals(Triple(6, R.string.header_activated, true), ui())
        // A null status changes nothing.
        on(null)
        assertEquals(Triple(6, R.string.header_activated, true), ui())
        on(DEACTIVATED)
        assertEquals(Triple(1, R.string.header_deactivated, false), ui())
    }

    @Test
    fun theTimerCountsActiveTimeOnlyAndRestartsAfterDeactivation() {
        on(ACTIVATING)
        on(ACTIVATED)
        assertEquals("00:00:00", viewModel.counterText.value)
        idleFor(65)
        // 65 s of looper time reads as hours, minutes and seconds: 00:01:05.
        assertEquals("00:01:05", viewModel.counterText.value)
        on(PROBATION)
        idleFor(30)
        // PROBATION pauses the timer, so 30 more seconds leave it at 1:05.
        assertEquals("00:01:05", viewModel.counterText.value)
        on(ACTIVATED)
        idleFor(3600)
        // Back in ACTIVATED the timer resumes from 1:05, and an hour more gives 01:01:05.
        assertEquals("01:01:05", viewModel.counterText.value)
        on(DEACTIVATING)
        idleFor(5)
        assertEquals("01:01:05", viewModel.counterText.value)
        on(DEACTIVATED)
        on(ACTIVATED)
        // DEACTIVATED resets the timer, so a fresh ACTIVATED starts again at zero.
        assertEquals("00:00:00", viewModel.counterText.value)
        // A cleared view model stops counting.
        ViewModelStore().apply { put("session", viewModel) }.clear()
        idleFor(5)
        assertEquals("00:00:00", viewModel.counterText.value)
    }

    /** The countdown once the timer thread has posted a value other than [before]. */
    private fun countdownAfter(before: String?): String? {
        // Polls up to 30 times every 100 ms, about 3 s of real time, idling the looper each round
        // so values the thread posted reach the LiveData; if nothing changes in time it returns
        // before, and the caller's assertion reports that.
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.probationCountdown.value != before) return viewModel.probationCountdown.value
        }
        return before
    }

    @Test
    fun probationCountsDownTheSecondsToTheDeadlineUntilItIsLeft() {
        // A deadline 5.5 s ahead shows the whole seconds left, 0:05.
        viewModel.onEnterProbation(System.currentTimeMillis() + 5_500)
        assertEquals("0:05", countdownAfter(null))
        // A second entry does not restart the countdown.
        viewModel.onEnterProbation(System.currentTimeMillis() + 30_500)
        // The later deadline is ignored: the countdown keeps counting down from the first one to
        // 0:04 instead of jumping to about 0:30.
        assertEquals("0:04", countdownAfter("0:05"))
        viewModel.onExitProbation()
        // Leaving probation empties the countdown text.
        assertEquals("", countdownAfter("0:04"))
    }
}
