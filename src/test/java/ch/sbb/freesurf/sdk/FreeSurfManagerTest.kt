package ch.sbb.freesurf.sdk

import android.Manifest
import android.app.Application
import android.app.Notification
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.telephony.SubscriptionManager
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import backend.BackendStandIn
import ch.sbb.freesurf.sdk.ConnectionStatus.ACTIVATED
import ch.sbb.freesurf.sdk.ConnectionStatus.ACTIVATING
import ch.sbb.freesurf.sdk.ConnectionStatus.DEACTIVATED
import ch.sbb.freesurf.sdk.ConnectionStatus.DEACTIVATING
import ch.sbb.freesurf.sdk.ConnectionStatus.PROBATION
import ch.sbb.freesurf.sdk.ConnectionStatus.ROAMING
import ch.sbb.freesurf.sdk.RegistrationStatus.NEW_TERMS_AND_CONDITIONS
import ch.sbb.freesurf.sdk.RegistrationStatus.REGISTERED
import ch.sbb.freesurf.sdk.RegistrationStatus.UNREGISTERED
import ch.sbb.freesurf.sdk.RegistrationStatus.VALIDATED_MSISDN
import ch.sbb.freesurf.sdk.RegistrationStatus.VALIDATING_MSISDN
import ch.sbb.freesurf.sdk.RegistrationStatus.VALIDATING_SMS_CODE
import ch.sbb.freesurf.sdk.data.Store
import ch.sbb.freesurf.sdk.data.SystemData
import ch.sbb.freesurf.sdk.remote.FreeSurfService
import ch.sbb.freesurf.sdk.remote.entity.Message
import com.android.volley.RequestQueue
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.file.Paths
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.altbeacon.beacon.service.BeaconService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager

@RunWith(RobolectricTestRunner::class)
class FreeSurfManagerTest {

    private val msisdn = "41791234567"
    private val ctx: Application = RuntimeEnvironment.getApplication()
    private lateinit var standIn: BackendStandIn
    private lateinit var manager: FreeSurfManager
    private val registrations = mutableListOf<RegistrationStatus>()
    private val connections = mutableListOf<ConnectionStatus>()
    private val errors = mutableListOf<FreeSurfError>()
    /**
     * The probation callback fills this list with the granted beatBefore on entering and 0 on
     * leaving, so [beatBefore, 0] records one probation that ended.
     */
    private val probation = mutableListOf<Long>()
    /**
     * A copy-on-write list, so counting it or reading its last entry never fails while another
     * entry is being appended.
     */
    private val requests = CopyOnWriteArrayList<String>()
    private val heartbeat = "/session/41791234567/heartbeat"

    /** Builds the SDK as the app does, against a stand-in that grants beats for the given period. */
    private fun start(heartbeatPeriodSeconds: Long = 300) {
        shadowOf(ctx.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(ctx).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // AltBeacon's scanning service does not run here; its binder takes the library's commands and drops them.
        shadowOf(ctx).setComponentNameAndServiceForBindService(ComponentName(ctx, BeaconService::class.java), Messenger(Handler(Looper.getMainLooper())).binder)
        // What the platform does with the manifest's provider: androidx.startup initialises WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // Port 0 lets the system choose a free port. The period sets beatBefore in each heartbeat
        // answer to the current time in seconds plus the period.
        standIn = BackendStandIn.start(0, Paths.get("stubs/backend"), heartbeatPeriodSeconds)
        FreeSurfService.getInstance(ctx, standIn.url())
        val settings = Settings.Builder()
            .setEnvironment(Environment.PRODUCTION)
            .setNotification(Notification.Builder(ctx, "freesurf").build(), 1337)
            .setLogLevel(0)
            .build()
        FreeSurfManager.with(ctx, settings, SystemData("Android", Build.VERSION.RELEASE, "ch.sbb.beacons.freesurf", "1.6.8-SNAPSHOT"))
        manager = FreeSurfManager.getInstance()
        // The callbacks are added right after the build, so every change from the first register,
        // startSession or range onward is recorded.
        manager.addRegistrationCallback { registrations += it }
        manager.addConnectionCallback { connections += it }
        manager.addErrorCallback { errors += it }
        manager.addProbationCallback(object : ProbationCallback {
            override fun onEnterProbation(beatBefore: Long) { probation += beatBefore }
            override fun onExitProbation() { probation += 0 }
        })
        queue().addRequestEventListener { request, event ->
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requests += request.url.removePrefix(standIn.url())
        }
    }

    @After
    fun tearDown() {
        // The server and Volley's queue are stopped first. The statics are cleared last, so the
        // next start builds the SDK, WorkManager and AltBeacon anew.
        standIn.stop()
        queue().stop()
        SdkHost.resetSingletons()
    }

    /**
     * The queue sits in a private field of the SDK's service and is read by reflection, so
     * renaming that field makes getDeclaredField throw.
     */
    private fun queue() = field(manager.freeSurfService, "requestQueue") as RequestQueue

    private fun field(target: Any, name: String): Any =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target)

    /** Runs the main looper until the condition holds, while the stand-in answers on its own threads. */
    private fun await(condition: () -> Boolean) {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("condition not reached")
    }

    /**
     * Advances the main looper's clock and runs the tasks due in that span, so SDK timeouts fire
     * without any real waiting.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun registered() {
        manager.register(msisdn, Language.DE)
        await { manager.registrationStatus == VALIDATED_MSISDN }
        manager.validate(msisdn, standIn.smsCode(msisdn), "1.0.0")
        await { manager.registrationStatus == REGISTERED }
    }

    private fun range(vararg eids: String) = SdkHost.range(ctx, *eids)

    private fun activated() {
        registered()
        manager.startSession()
        range("0123456789abcdef")
        await { manager.connectionStatus == ACTIVATED }
    }

    @Test
    fun registerSendsTheSmsAndAnErrorAnswerUnregisters() {
        start()
        manager.register(msisdn, Language.DE)
        await { manager.registrationStatus == VALIDATED_MSISDN }
        assertEquals(listOf(VALIDATING_MSISDN, VALIDATED_MSISDN), registrations)
        assertTrue(standIn.smsCode(msisdn)!!.matches(Regex("\\d{4}")))

        // The stand-in routes no such path and answers 404.
        manager.register("41/791234567", Language.DE)
        // That path splits into five segments instead of four, so its route matches no case. The
        // 404 comes back as UnknownError and the status falls back to UNREGISTERED.
        await { manager.registrationStatus == UNREGISTERED }
        assertTrue(errors.single() is FreeSurfError.UnknownError)
    }

    @Test
    fun validateWithTheSentCodeRegistersAndAWrongCodeFallsBack() {
        start()
        manager.register(msisdn, Language.DE)
        await { manager.registrationStatus == VALIDATED_MSISDN }
        val code = standIn.smsCode(msisdn)
        // Sends any code other than the one that was sent, using 0001 when the sent code happens
        // to be 0000.
        manager.validate(msisdn, if (code == "0000") "0001" else "0000", "1.0.0")
        await { errors.isNotEmpty() }
        assertTrue(errors.single() is FreeSurfError.WrongValidationCode)
        // A wrong code returns the status to VALIDATED_MSISDN and stores no number, so validate
        // can be retried with the same SMS.
        assertEquals(VALIDATED_MSISDN, manager.registrationStatus)
        assertNull(manager.registeredMsisdn)

        manager.validate(msisdn, code, "1.0.0")
        await { manager.registrationStatus == REGISTERED }
        // drop(2) skips the two states recorded during register, leaving the failed validation
        // followed by the successful one.
        assertEquals(listOf(VALIDATING_SMS_CODE, VALIDATED_MSISDN, VALIDATING_SMS_CODE, REGISTERED), registrations.drop(2))
        assertEquals(msisdn, manager.registeredMsisdn)
    }

    @Test
    fun unregisterWipesNumberAndToken() {
        start()
        registered()
        val token = Store(ctx).appToken
        manager.unregister()
        await { manager.registrationStatus == UNREGISTERED }
        assertTrue(errors.isEmpty())
        assertNull(manager.registeredMsisdn)
        // The old token is gone, because reading appToken after unregister yields a different one.
        assertNotEquals(token, Store(ctx).appToken)
    }

    @Test
    fun trainBeaconsActivateTheSessionAndOnlyUnknownOnesTimeOut() {
        start()
        activated()
        assertEquals(listOf(ACTIVATING, ACTIVATED), connections)
        manager.endSession()
        await { manager.connectionStatus == DEACTIVATED }

        manager.startSession()
        range("1122334455667788")
        await { requests.count { it == heartbeat } == 2 }
        // A rejected beat leaves the status at ACTIVATING. Only after 10 s of looper time does it
        // fall to DEACTIVATED, with a single NoValidSbbBeacons error.
        assertEquals(ACTIVATING, manager.connectionStatus)
        idleFor(10)
        assertEquals(DEACTIVATED, manager.connectionStatus)
        assertTrue(errors.single() is FreeSurfError.NoValidSbbBeacons)
    }

    @Test
    fun nearTheDeadlineProbationThenDeactivated() {
        // The SDK reads beatBefore against the wall clock, so a beat granted for 29 s is already within 30 s of it.
        start(29)
        activated()
        // An empty ranging cycle this close to the deadline puts the session into probation at
        // once.
        range()
        assertEquals(PROBATION, manager.connectionStatus)
        val beatBefore = probation.single()
        assertTrue(beatBefore - System.currentTimeMillis() in 1..29_000)

        // Thirty seconds of looper time pass the deadline, which ends probation with DEACTIVATED.
        idleFor(30)
        assertEquals(DEACTIVATED, manager.connectionStatus)
        assertEquals(listOf(beatBefore, 0L), probation)
    }

    @Test
    fun theHeartbeatWorkerSendsTheNextBeat() {
        start()
        activated()
        // Far from the deadline a cycle only collects its beacons for the next beat.
        range("fedcba9876543210")
        // Only the beat sent during activated has finished so far.
        assertEquals(1, requests.count { it == heartbeat })
        val work = WorkManager.getInstance(ctx).getWorkInfosByTag("HeartbeatWorker").get().single()
        // With the default 300 s period, the single HeartbeatWorker is scheduled 180,000 ms, or
        // three minutes, ahead.
        assertEquals(180_000L, work.initialDelayMillis)
        // WorkManager holds the delay against the wall clock, which idleFor does not move: its processor runs the request now.
        val workManager = WorkManagerImpl.getInstance(ctx)
        // Starts the enqueued work's id at generation 0 directly through WorkManager's processor.
        WorkLauncherImpl(workManager.processor, workManager.workTaskExecutor).startWork(StartStopToken(WorkGenerationalId(work.id.toString(), 0)))
        // The worker's beat is the second heartbeat, and its valid answer keeps the session
        // ACTIVATED.
        await { requests.count { it == heartbeat } == 2 }
        assertEquals(ACTIVATED, manager.connectionStatus)
    }

    @Test
    fun endSessionDeactivates() {
        start()
        activated()
        manager.endSession()
        // DEACTIVATING is already set when endSession returns, while DEACTIVATED follows only
        // after the end request is answered.
        assertEquals(DEACTIVATING, manager.connectionStatus)
        await { manager.connectionStatus == DEACTIVATED }
        assertEquals("/session/41791234567/end", requests.last())
        assertTrue(errors.isEmpty())
    }

    @Test
    fun roamingEndsTheSession() {
        start()
        activated()
        val subscriptions = shadowOf(ctx.getSystemService(SubscriptionManager::class.java))
        // Subscription 1 becomes the default data subscription and is marked as roaming, so the
        // next ranging cycle sees roaming.
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1)
        subscriptions.setNetworkRoamingStatus(1, true)
        range("0123456789abcdef")
        // ROAMING is set within the ranging call itself. It stays after the end request has
        // finished.
        assertEquals(ROAMING, manager.connectionStatus)
        await { requests.last() == "/session/41791234567/end" }
        assertEquals(ROAMING, manager.connectionStatus)

        subscriptions.setNetworkRoamingStatus(1, false)
        // With roaming off, an empty cycle turns ROAMING into DEACTIVATED at once.
        range()
        assertEquals(DEACTIVATED, manager.connectionStatus)
    }

    @Test
    fun roamingStaysWhenTheEndRequestFails() {
        start()
        activated()
        // The backend now answers every request with a server error.
        val port = standIn.port()
        standIn.stop()
        val failing = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1)
        shadowOf(ctx.getSystemService(SubscriptionManager::class.java)).setNetworkRoamingStatus(1, true)
        range("0123456789abcdef")
        // lastOrNull is used because no request may have finished when the condition is first
        // checked.
        await { requests.lastOrNull() == "/session/41791234567/end" }
        failing.stop(0)
        assertEquals(ROAMING, manager.connectionStatus)
    }

    @Test
    fun newTermsAreReportedAndAcceptedAndReadMessagesLeftOut() {
        start()
        registered()
        // This stored id is older than the 1.0 that acceptance stores below, so new terms are
        // reported.
        Store(ctx).updateLatestTermsAndConditionsId("0.9")
        // The welcome message is marked read before loading, so only maintenance is expected among
        // the new messages.
        manager.messageRead("welcome")
        manager.loadCustomerCommunication(Language.DE)
        manager.newTermsAndConditionsAvailable()
        val messages = mutableListOf<Message>()
        manager.getNewMessages { messages += it }
        await { messages.isNotEmpty() }
        assertEquals(NEW_TERMS_AND_CONDITIONS, manager.registrationStatus)
        assertEquals(listOf("maintenance"), messages.map { it.messageId })

        manager.acceptTermsAndConditions()
        // Accepting takes effect at once and stores the loaded terms id 1.0.
        assertEquals(REGISTERED, manager.registrationStatus)
        assertEquals("1.0", Store(ctx).latestTermsAndConditionsId)
    }

    @Test
    fun aStoppedStandInGivesNoNetwork() {
        start()
        standIn.stop()
        manager.register(msisdn, Language.DE)
        await { manager.registrationStatus == UNREGISTERED }
        // The request cannot connect to the stopped server, which the SDK reports as NoNetwork
        // while falling back to UNREGISTERED.
        assertTrue(errors.single() is FreeSurfError.NoNetwork)
    }
}
