/*
 * Inflates each listed design layout into a throwaway FrameLayout inside an AppCompatActivity
 * themed with AppTheme. A missing theme attribute or an unknown view class makes the inflation
 * throw and fails the test.
 */
package ch.sbb.esta.mobile.android.design

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    /**
     * Every layout but those holding app views (activity_main, registration_fragment,
     * session_fragment, fragment_permissions), which MainActivityTest inflates with the app; the
     * app's data-binding layouts are inflated plainly.
     */
    @Test
    fun eachLayoutInflatesInTheAppTheme() {
        // The theme is set before setup, so it is already in place when the activity is created
        // and the layouts resolve their attributes against it.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val layouts = listOf(
            R.layout.dialog_alert, R.layout.error_dialog, R.layout.fragment_onboarding,
            R.layout.fragment_onboarding_hide_battery_optimisation, R.layout.header,
            R.layout.layout_onboarding, R.layout.layout_onboarding_page, R.layout.splash,
            R.layout.terms_and_conditions_fragment, R.layout.validation_fragment,
            R.layout.view_counter, R.layout.view_toast_snackbar,
        )
        for (layout in layouts) {
            val parent = FrameLayout(activity)
            // With attachToRoot true the inflated view is added to parent, so a child count of
            // zero means nothing was inflated.
            LayoutInflater.from(activity).inflate(layout, parent, true)
            // The layout's resource name is the failure message, so a failure names the layout
            // that broke.
            assertTrue(activity.resources.getResourceName(layout), parent.childCount > 0)
        }
    }
}
