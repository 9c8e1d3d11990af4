/*
 * Stores one flag, whether to show onboarding, in the private "FreeSurf" shared preferences. The
 * getter returns true until a value has been written.
 */
package ch.sbb.beacons.freesurf.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class FreeSurfPreferences(private val context: Context) {
    companion object {
        private const val PREFERENCES_NAME = "FreeSurf"
        private const val SHOW_ONBOARDING_KEY = "FreeSurf"
    }

    fun putShowOnboardingBoolean(showOnboarding: Boolean) = sharedPreferences.edit {
        putBoolean(SHOW_ONBOARDING_KEY, showOnboarding)
    }

    fun getShowOnboardingBoolean() = sharedPreferences.getBoolean(SHOW_ONBOARDING_KEY, true)

    /**
     * Fetched from the context on each access; no instance is kept in a field.
     */
    private val sharedPreferences: SharedPreferences
        get() = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
}
