package ch.sbb.beacons.freesurf.ui.session

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_SCAN
import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.telephony.SubscriptionManager
import android.view.View
import android.widget.TextView
import backend.BackendStandIn
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.ui.main.NotificationService
import ch.sbb.freesurf.sdk.ConnectionStatus
import ch.sbb.freesurf.sdk.FreeSurfManager
import ch.sbb.freesurf.sdk.SdkHost
import ch.sbb.freesurf.sdk.remote.FreeSurfService
import java.nio.file.Paths
import java.time.Duration
import org.altbeacon.beacon.service.BeaconService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager

class SessionJobsTest : SessionPageTest() {

    /**
     * The Robolectric application: the rule sets permissions, features and the bound service on
     * it, and the tests read system services from it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned inside the rule just before the test body runs, so touching it any earlier throws
     * an uninitialized-property exception.
     */
    private lateinit var backend: BackendStandIn

    /**
     * Before the app starts: every permission granted, Bluetooth on, AltBeacon's service bound to a
     * binder that drops its commands, and the SDK pointed at a stand-in that grants beats for 29 s,
     * so a session is near its deadline at once (the SDK reads it against the wall clock).
     */
    @get:Rule
    val device = TestRule { base, _ -> object : Statement() {
        override fun evaluate() {
            shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, BLUETOOTH_SCAN, ACCESS_BACKGROUND_LOCATION, POST_NOTIFICATIONS)
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
            shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, BeaconService::class.java), Messenger(Handler(Looper.getMainLooper())).binder)
            backend = BackendStandIn.start(0, Paths.get("stubs/backend"), 29)
            FreeSurfService.getInstance(app, backend.url())
            try { base.evaluate() } finally { backend.stop(); NotificationService.stop(app) }
        }
    } }

    /**
     * These are getters, so every read sees the current singleton and fragment view rather than
     * one captured before the app started.
     */
    private val manager get() = FreeSurfManager.getInstance()
    private val session get() = page<SessionFragment>().requireView()
    private val counter get() = session.findViewById<View>(R.id.session_counter)
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** One ranging cycle, as AltBeacon delivers it. */
    private fun range(vararg eids: String) {
        // An empty call models a cycle in which no beacon is seen, which is how probation is
        // entered.
        SdkHost.range(app, *eids)
        idle(1000)
    }

    /** A tap on the counter, then a train beacon seen. */
    private fun activated() {
        // The tap alone only reaches ACTIVATING; the beacon that follows moves the SDK to
        // ACTIVATED, and the check makes sure each caller starts from a live session.
        counter.performClick()
        idle(500)
        range("0123456789abcdef")
        assertEquals(ConnectionStatus.ACTIVATED, manager.connectionStatus)
    }

    @Test
    fun aTapStartsTheServiceAndTheSessionThatBeaconsActivateAndATapOrTheDrawerEnds() {
        registered(backend)
        // The rule granted every permission, so the missing-notification-permission notice must
        // not be among the page's texts.
        assertFalse(activity.getString(R.string.permission_notification_missing) in composeTexts(session))
        counter.performClick()
        idle(500)
        assertEquals(ConnectionStatus.ACTIVATING, manager.connectionStatus)
        assertEquals(activity.getString(R.string.header_activating), text(session, R.id.title))
        // Robolectric records the started service's intent instead of running it, so the test
        // builds NotificationService from that intent to check that it goes to the foreground.
        val start = shadowOf(app).nextStartedService
        assertEquals(NotificationService::class.java.name, start.component!!.className)
        val service = Robolectric.buildService(NotificationService::class.java, start).create().startCommand(0, 1).get()
        assertEquals(NotificationService.SERVICE_NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)

        range("0123456789abcdef")
        assertEquals(ConnectionStatus.ACTIVATED, manager.connectionStatus)
        assertEquals(activity.getString(R.string.header_activated), text(session, R.id.title))
        // The counter text is taken now and compared two seconds later, which shows the timer runs
        // while ACTIVATED.
        val counted = text(counter, R.id.label_counter)
        idle(2000)
        assertNotEquals(counted, text(counter, R.id.label_counter))
        assertEquals(activity.getString(R.string.you_can_now_use_another_app), text(activity.window.decorView, R.id.label_toast))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.train).visibility)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(NotificationService.SERVICE_NOTIFICATION_ID)
        assertEquals(activity.getString(R.string.notification_session_activated), notification.extras.getString(Notification.EXTRA_TITLE))

        // A second tap on the counter ends the session.
        counter.performClick()
        idle(1000)
        assertEquals(ConnectionStatus.DEACTIVATED, manager.connectionStatus)
        assertEquals(activity.getString(R.string.header_deactivated), text(session, R.id.title))

        activated()
        // After activating again, the drawer's stop_service entry ends the session too.
        activity.findViewById<View>(R.id.stop_service).performClick()
        idle(1000)
        assertEquals(ConnectionStatus.DEACTIVATED, manager.connectionStatus)
    }

    @Test
    fun probationCountsDownAndTheDeadlineDeactivates() {
        registered(backend)
        activated()
        // A cycle with no beacon sends the activated session into PROBATION, and the counter then
        // stops.
        range()
        assertEquals(ConnectionStatus.PROBATION, manager.connectionStatus)
        val paused = text(counter, R.id.label_counter)
        idle(2000)
        assertEquals(paused, text(counter, R.id.label_counter))
        val warning = session.findViewById<TextView>(R.id.session_probation_warning_message)
        assertEquals(View.VISIBLE, warning.visibility)
        // With 29 s granted, the countdown must read between 0:00 and 0:29, which is what the
        // 0:[0-2]\d pattern allows.
        assertTrue(warning.text.toString(), warning.text.contains(Regex("ends in 0:[0-2]\\d")))

        // Thirty seconds of looper time pass the 29 s deadline, so the SDK deactivates and the
        // warning is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(ConnectionStatus.DEACTIVATED, manager.connectionStatus)
        assertEquals(View.GONE, warning.visibility)
        assertEquals(activity.getString(R.string.header_deactivated), text(session, R.id.title))
    }

    @Test
    fun roamingHidesTheCounterAndShowsTheRoamingText() {
        registered(backend)
        activated()
        // Subscription 1 becomes the default data subscription and is marked as roaming, so the
        // next ranging cycle reports ROAMING.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1)
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setNetworkRoamingStatus(1, true)
        range("0123456789abcdef")
        assertEquals(ConnectionStatus.ROAMING, manager.connectionStatus)
        // INVISIBLE rather than GONE: the counter keeps its space in the layout.
        assertEquals(View.INVISIBLE, counter.visibility)
        assertEquals(View.VISIBLE, session.findViewById<View>(R.id.roaming_message).visibility)
    }
}
