/*
 * Walks the permission job through the screens. A registered user on the session page (3) sees the
 * missing-permission notice, and a start opens the setup page (5). A denied request changes the
 * cards. Back, or the onboarding skip, returns to the page it came from. registered, pager,
 * composeTexts and tap come from SessionPageTest.
 */
package ch.sbb.beacons.freesurf.ui.permissions

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.databinding.ActivityMainBinding
import ch.sbb.beacons.freesurf.ui.onboarding.OnboardingFragment
import ch.sbb.beacons.freesurf.ui.session.SessionFragment
import ch.sbb.beacons.freesurf.ui.session.SessionPageTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PermissionsJobTest : SessionPageTest() {

    @Test
    fun missingPermissionsShowTheNoticeWhichLeadsToTheSetupPageAndBack() {
        registered()
        // In this pager, 0 is the onboarding, 3 the session page and 5 the permission setup page.
        assertEquals(3, pager.currentItem)
        val session = page<SessionFragment>().requireView()
        val notice = activity.getString(R.string.permission_notification_missing)
        assertTrue(notice in composeTexts(session))

        // A start without permissions opens the setup page; back returns.
        session.findViewById<View>(R.id.session_counter).performClick()
        idle(500)
        assertEquals(5, pager.currentItem)
        val setup = page<PermissionsFragment>().requireView()
        // Sensor states (location on, Bluetooth off) and a card per permission of SDK 35, none granted:
        // requests in the app, but background location waits for location in the settings.
        val texts = composeTexts(setup)
        val grant = activity.getString(R.string.permission_view_grant)
        val manually = activity.getString(R.string.permission_view_grant_manually)
        assertTrue(texts.containsAll(listOf(R.string.permission_view_activated, R.string.permission_view_not_activated,
            R.string.permission_view_location_background, R.string.permission_view_notification).map(activity::getString)))
        // Three cards ask in the app and one asks the user to go to the settings.
        assertEquals(listOf(3, 1), listOf(texts.count { it == grant }, texts.count { it == manually }))
        // A request the user denies, with no rationale due, leaves the settings.
        tap(setup, grant)
        // The request the activity made is answered by hand with every permission denied, as if
        // the user refused.
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idle(500)
        // The denial moves one card from an in-app request to the settings, so 3 and 1 become 2
        // and 2.
        assertEquals(listOf(2, 2), composeTexts(setup).let { t -> listOf(t.count { it == grant }, t.count { it == manually }) })
        activity.onBackPressedDispatcher.onBackPressed()
        idle(500)
        assertEquals(3, pager.currentItem)
        // The onboarding opened from the drawer returns to the page it was opened on.
        fun onboardingSkipped(): Int {
            DataBindingUtil.getBinding<ActivityMainBinding>(activity.findViewById(R.id.drawer))!!.onboarding.performClick()
            idle(500)
            assertEquals(0, pager.currentItem)
            val onboarding = page<OnboardingFragment>().requireView().findViewById<ViewPager2>(R.id.view_pager)
            (onboarding.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.skip).performClick()
            idle(500)
            return pager.currentItem
        }
        // Opened from the session page, the skip lands back on 3.
        assertEquals(3, onboardingSkipped())

        tap(session, notice)
        assertEquals(5, pager.currentItem)
        // Opened from the setup page, the skip returns to 5, not to the session page.
        assertEquals(5, onboardingSkipped())
        tap(setup, activity.getString(R.string.permission_view_back))
        assertEquals(3, pager.currentItem)
    }
}
