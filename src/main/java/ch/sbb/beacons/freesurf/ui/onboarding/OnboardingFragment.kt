/*
 * Shows onboarding in one of two layouts, chosen by Android version and device brand, and closes
 * it by clearing the onboarding flag and notifying navigation. onCreateView picks the layout, and
 * onViewCreated wires the Onboarding widget so that both finish and abort go through
 * onCloseOnboarding. The injected navigation must be set before any close event fires.
 */
package ch.sbb.beacons.freesurf.ui.onboarding

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.data.FreeSurfPreferences
import ch.sbb.beacons.freesurf.ui.events.NavigationEvents
import ch.sbb.esta.mobile.android.design.module.Onboarding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class OnboardingFragment : Hilt_OnboardingFragment() {

    @Inject
    lateinit var navigation: NavigationEvents

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflateRightView(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val onboarding = view.findViewById<Onboarding>(R.id.onboarding)
        onboarding.invalidate()
        // Finishing and aborting are handled the same way, so a user who skips onboarding won't
        // see it again either.
        val listener = object : Onboarding.OnOnboardingClosedListener {
            override fun onFinished() = onCloseOnboarding()
            override fun onAborted() = onCloseOnboarding()
        }
        onboarding.setOnOnboardingFinished(listener)
    }

    private fun onCloseOnboarding() {
        // If the fragment is detached, the preference write is skipped, but navigation still
        // receives the finished event.
        activity?.let {
            FreeSurfPreferences(it).putShowOnboardingBoolean(false)
        }
        navigation.onOnboardingFinished()
    }

    private fun inflateRightView(inflater: LayoutInflater, container: ViewGroup?): View {
        // for some shitty manufacturers we want to tell how to turn off battery optimisation manually
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val currentDevice = Build.BRAND.lowercase().trim()
            // Each entry is checked for containing the trimmed, lowercased brand. For example,
            // "Samsung" becomes "samsung" and matches, which gives the layout with battery steps.
            // "Google" matches no entry.
            SHITTY_MANUFACTURERS_NOT_FOLLOWING_ANDROID_SPEC.forEach {
                if (it.contains(currentDevice)) {
                    return inflater.inflate(R.layout.fragment_onboarding, container, false)
                }
            }
        }

        // Reached below API 26 and for brands not in the list.
        return inflater.inflate(R.layout.fragment_onboarding_hide_battery_optimisation, container, false)
    }

    companion object {
        fun newInstance() = OnboardingFragment()

        val SHITTY_MANUFACTURERS_NOT_FOLLOWING_ANDROID_SPEC = listOf(
            "samsung", "huawei", "oneplus", "xiaomi"
        )
    }
}
