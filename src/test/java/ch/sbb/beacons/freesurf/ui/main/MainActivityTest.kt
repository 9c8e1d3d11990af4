package ch.sbb.beacons.freesurf.ui.main

import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkManagerImpl
import backend.BackendStandIn
import ch.sbb.beacons.freesurf.App
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.databinding.ActivityMainBinding
import ch.sbb.beacons.freesurf.databinding.RegistrationFragmentBinding
import ch.sbb.beacons.freesurf.databinding.SessionFragmentBinding
import ch.sbb.beacons.freesurf.databinding.TermsAndConditionsFragmentBinding
import ch.sbb.beacons.freesurf.databinding.ValidationFragmentBinding
import ch.sbb.beacons.freesurf.ui.newTerms.NewTeamsAndConditionsFragment
import ch.sbb.beacons.freesurf.ui.onboarding.OnboardingFragment
import ch.sbb.beacons.freesurf.ui.permissions.PermissionSetupView
import ch.sbb.beacons.freesurf.ui.permissions.PermissionsFragment
import ch.sbb.beacons.freesurf.ui.registration.RegistrationFragment
import ch.sbb.beacons.freesurf.ui.session.SessionFragment
import ch.sbb.beacons.freesurf.ui.validation.ValidationFragment
import ch.sbb.freesurf.sdk.FreeSurfManager
import ch.sbb.freesurf.sdk.remote.FreeSurfService
import java.nio.file.Paths
import java.time.Duration
import org.altbeacon.beacon.BeaconManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var standIn: BackendStandIn
    private lateinit var activity: MainActivity

    /** Starts the app as the launcher does, against the stand-in, and lets the first answers arrive. */
    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        standIn = BackendStandIn.start(0, Paths.get("stubs/backend"), 300)
        FreeSurfService.getInstance(app, standIn.url())
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    @After
    fun stop() {
        standIn.stop()
        // App plants its log tree, and the SDK and the libraries keep their instances, in statics,
        // which outlive a test here.
        Timber.uprootAll()
        for ((type, name) in listOf(FreeSurfManager::class.java to "instance", FreeSurfService::class.java to "instance",
                BeaconManager::class.java to "sInstance", WorkManagerImpl::class.java to "sDelegatedInstance",
                WorkManagerImpl::class.java to "sDefaultInstance", AppInitializer::class.java to "sInstance")) {
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun firstRunShowsOnboarding() {
        assertTrue(activity.application is App)
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(View.VISIBLE, pager.visibility)
        assertEquals(0, pager.currentItem)
        assertTrue(pager.adapter!!.instantiateItem(pager, 0) is OnboardingFragment)
    }

    @Test
    fun everyPageIsCreatedWithItsLayoutAndViewModel() {
        assertEquals(6, activity.supportFragmentManager.fragments.size)
        val onboarding = page<OnboardingFragment>()
        assertSame(activity.navigation, onboarding.navigation)
        assertNotNull(onboarding.requireView().findViewById(R.id.onboarding))
        assertNotNull(binding<RegistrationFragmentBinding>(page<RegistrationFragment>().requireView()).viewModel)
        assertNotNull(binding<ValidationFragmentBinding>(page<ValidationFragment>().requireView()).viewModel)
        assertNotNull(binding<SessionFragmentBinding>(page<SessionFragment>().requireView()).viewModel)
        assertNotNull(binding<TermsAndConditionsFragmentBinding>(page<NewTeamsAndConditionsFragment>().requireView()).viewModel)
        assertSame(activity.navigation, (page<PermissionsFragment>().requireView() as PermissionSetupView).navigation)
        assertNotNull(binding<ActivityMainBinding>(activity.findViewById(R.id.drawer)).viewModel)
    }

    private inline fun <reified T> page(): T = activity.supportFragmentManager.fragments.filterIsInstance<T>().single()

    private fun <T : ViewDataBinding> binding(view: View): T = DataBindingUtil.getBinding(view)!!
}
