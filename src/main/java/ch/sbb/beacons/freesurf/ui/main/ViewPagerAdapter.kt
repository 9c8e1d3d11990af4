/*
 * Supplies the main screen's pager with one fragment for each of the six fixed page indices,
 * creating a new instance on every getItem call. The constants in the companion are the shared
 * page positions for selecting a page, and FragmentStatePagerAdapter handles saving and restoring
 * the pages' state.
 */
package ch.sbb.beacons.freesurf.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ch.sbb.beacons.freesurf.ui.newTerms.NewTeamsAndConditionsFragment
import ch.sbb.beacons.freesurf.ui.onboarding.OnboardingFragment
import ch.sbb.beacons.freesurf.ui.permissions.PermissionsFragment
import ch.sbb.beacons.freesurf.ui.registration.RegistrationFragment
import ch.sbb.beacons.freesurf.ui.session.SessionFragment
import ch.sbb.beacons.freesurf.ui.validation.ValidationFragment

class ViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * Any position outside the known indices falls back to the registration page; getCount keeps
     * the pager within 0 to 5.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            INDEX_ONBOARDING -> OnboardingFragment.newInstance()
            INDEX_REGISTRATION -> RegistrationFragment.newInstance()
            INDEX_VALIDATION -> ValidationFragment.newInstance()
            INDEX_SESSION -> SessionFragment.newInstance()
            INDEX_NEW_TERMS_AND_CONDITIONS -> NewTeamsAndConditionsFragment.newInstance()
            INDEX_PERMISSIONS -> PermissionsFragment.newInstance()
            else -> RegistrationFragment.newInstance()
        }
    }

    override fun getCount(): Int {
        return NUMBER_OF_FRAGMENTS
    }

    companion object {
        const val INDEX_ONBOARDING = 0
        const val INDEX_REGISTRATION = 1
        const val INDEX_VALIDATION = 2
        const val INDEX_SESSION = 3
        const val INDEX_NEW_TERMS_AND_CONDITIONS = 4
        const val INDEX_PERMISSIONS = 5
        /**
         * Must stay one greater than the highest index, or the last page becomes unreachable.
         */
        const val NUMBER_OF_FRAGMENTS = 6
    }
}
