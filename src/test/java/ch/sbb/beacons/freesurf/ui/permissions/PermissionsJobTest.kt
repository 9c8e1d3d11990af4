package ch.sbb.beacons.freesurf.ui.permissions

import android.view.View
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.ui.session.SessionFragment
import ch.sbb.beacons.freesurf.ui.session.SessionPageTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PermissionsJobTest : SessionPageTest() {

    @Test
    fun missingPermissionsShowTheNoticeWhichLeadsToTheSetupPageAndBack() {
        registered()
        assertEquals(3, pager.currentItem)
        val session = page<SessionFragment>().requireView()
        val notice = activity.getString(R.string.permission_notification_missing)
        assertTrue(notice in composeTexts(session))

        // A start without permissions opens the setup page; back returns.
        session.findViewById<View>(R.id.session_counter).performClick()
        idle(500)
        assertEquals(5, pager.currentItem)
        val setup = page<PermissionsFragment>().requireView()
        // Sensor states (location on, Bluetooth off) and a card per permission of SDK 35, none granted.
        val texts = composeTexts(setup)
        assertTrue(texts.containsAll(listOf(R.string.permission_view_activated, R.string.permission_view_not_activated,
            R.string.permission_view_location_background, R.string.permission_view_notification).map(activity::getString)))
        assertEquals(4, texts.count { it == activity.getString(R.string.permission_view_grant_manually) })
        activity.onBackPressedDispatcher.onBackPressed()
        idle(500)
        assertEquals(3, pager.currentItem)

        tap(session, notice)
        assertEquals(5, pager.currentItem)
        tap(setup, activity.getString(R.string.permission_view_back))
        assertEquals(3, pager.currentItem)
    }
}
