/*
 * Base for Robolectric tests that drive the real MainActivity. start launches a local backend
 * (standIn), hands its URL to FreeSurfService, runs the Firebase and androidx.startup providers,
 * sets up the activity and idles for two seconds. stop undoes all of that, so the next test begins
 * with fresh singletons. Subclasses use idle to let asynchronous work finish and page to find a
 * page fragment by type.
 */
package ch.sbb.beacons.freesurf

import android.os.Looper
import androidx.startup.InitializationProvider
import backend.BackendStandIn
import ch.sbb.beacons.freesurf.ui.main.MainActivity
import ch.sbb.freesurf.sdk.SdkHost
import ch.sbb.freesurf.sdk.remote.FreeSurfService
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import java.nio.file.Paths
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

/** Starts the app as the launcher does, against the backend stand-in, for tests through the screens. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    protected lateinit var standIn: BackendStandIn
    protected lateinit var controller: ActivityController<MainActivity>
    protected lateinit var activity: MainActivity

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Port 0 asks for any free port, so the URL is only known from url() after start.
        standIn = BackendStandIn.start(0, Paths.get("stubs/backend"), 300)
        // Obtained with standIn's URL first, before the providers and the activity start.
        FreeSurfService.getInstance(app, standIn.url())
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        idle(2000)
    }

    @After
    fun stop() {
        standIn.stop()
        // App plants its log tree in a static, which outlives a test here.
        Timber.uprootAll()
        // The SDK's and Firebase's singletons are dropped as well, so the next test does not reuse
        // ones bound to this test's application and backend.
        SdkHost.resetSingletons()
        FirebaseApp.clearInstancesForTest()
    }

    /** Runs the main looper for about that long, with real time for the stand-in's answers. */
    protected fun idle(millis: Long) {
        // millis / 100 steps: idle(2000) gives 20 steps, that is 2 s of looper time and about 1 s
        // of real sleep; anything under 100 runs nothing.
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /**
     * single() throws unless exactly one fragment of type T is attached.
     */
    protected inline fun <reified T> page(): T = activity.supportFragmentManager.fragments.filterIsInstance<T>().single()
}
