/*
 * Checks that the real App starts MainActivity on its first page. It also checks that every page
 * fragment is attached with its layout, data binding and view model, or with the activity's shared
 * navigation. binding reads the data binding that inflated a view, and page from AppTest finds
 * each fragment by type.
 */
package ch.sbb.beacons.freesurf.ui.main

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import ch.sbb.beacons.freesurf.App
import ch.sbb.beacons.freesurf.AppTest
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MainActivityTest : AppTest() {

    @Test
    fun firstRunShowsOnboarding() {
        // Confirms Robolectric built the app's own App class, unlike tests configured with a plain
        // Application.
        assertTrue(activity.application is App)
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(View.VISIBLE, pager.visibility)
        assertEquals(0, pager.currentItem)
        // Position 0 of the main pager must hold the onboarding fragment.
        assertTrue(pager.adapter!!.instantiateItem(pager, 0) is OnboardingFragment)
    }

    @Test
    fun everyPageIsCreatedWithItsLayoutAndViewModel() {
        // Six fragments, one per page, and nothing else attached; page() below needs exactly one
        // of each type.
        assertEquals(6, activity.supportFragmentManager.fragments.size)
        val onboarding = page<OnboardingFragment>()
        assertSame(activity.navigation, onboarding.navigation)
        assertNotNull(onboarding.requireView().findViewById(R.id.onboarding))
        assertNotNull(binding<RegistrationFragmentBinding>(page<RegistrationFragment>().requireView()).viewModel)
        assertNotNull(binding<ValidationFragmentBinding>(page<ValidationFragment>().requireView()).viewModel)
        assertNotNull(binding<SessionFragmentBinding>(page<SessionFragment>().requireView()).viewModel)
        assertNotNull(binding<TermsAndConditionsFragmentBinding>(page<NewTeamsAndConditionsFragment>().requireView()).viewModel)
        // The permissions page's root view is a PermissionSetupView and must hold the very
        // navigation object the activity has.
        assertSame(activity.navigation, (page<PermissionsFragment>().requireView() as PermissionSetupView).navigation)
        assertNotNull(binding<ActivityMainBinding>(activity.findViewById(R.id.drawer)).viewModel)
    }

    /**
     * !! throws if the view was not inflated through data binding.
     */
    private fun <T : ViewDataBinding> binding(view: View): T = DataBindingUtil.getBinding(view)!!
}
