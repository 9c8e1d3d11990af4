/*
 * Checks the permission rules in PermissionCheck without the full app. managerAt reads
 * PermissionCheck.manager while Build.VERSION.SDK_INT is set to a given level. composed runs a
 * composable in a fresh activity so the permission states it creates can be read. The first test
 * compares, level by level, the permissions each state asks for. The second renders
 * PermissionNotification with granted permissions and sensor states and records what it reports as
 * ready.
 */
package ch.sbb.beacons.freesurf.data.permission

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH
import android.Manifest.permission.BLUETOOTH_SCAN
import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Application
import android.os.Build
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import ch.sbb.beacons.freesurf.ui.permissions.PermissionNotification
import com.google.accompanist.permissions.MultiplePermissionsState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

// A plain Application: these rules need no App, whose log tree would outlive the test.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionCheckTest {

    /** What the composable gives, in a fresh composition in an activity. */
    private fun <T> composed(content: @Composable () -> T): T {
        // Any? because the value only exists inside the composition; the cast back to T is
        // unchecked.
        var result: Any? = null
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { result = content() }
        // Idling the main looper makes the composition run, so result is set before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun managerAt(sdk: Int): IPermissions {
        val real = Build.VERSION.SDK_INT
        // The level is swapped by reflection and restored in finally, so it differs only while
        // manager is read, even if that read throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        try {
            return PermissionCheck.manager
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", real)
        }
    }

    @Test
    fun eachSdkLevelAsksItsOwnPermissions() {
        val location = listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val background = listOf(ACCESS_BACKGROUND_LOCATION)
        // Each row lists location, Bluetooth, the background-check flag, background location and
        // notifications. For example, 28 has no background check, 31 replaces BLUETOOTH with
        // BLUETOOTH_SCAN, and only 33 adds POST_NOTIFICATIONS.
        for ((sdk, expected) in listOf(
            28 to listOf(location, listOf(BLUETOOTH), false, null, null),
            29 to listOf(location, listOf(BLUETOOTH), true, background, null),
            30 to listOf(location, listOf(BLUETOOTH), true, background, null),
            31 to listOf(location, listOf(BLUETOOTH_SCAN), true, background, null),
            32 to listOf(location, listOf(BLUETOOTH_SCAN), true, background, null),
            33 to listOf(location, listOf(BLUETOOTH_SCAN), true, background, listOf(POST_NOTIFICATIONS)),
        )) {
            val manager = managerAt(sdk)
            val asked = composed {
                // Booleans pass through unchanged, permission states become their permission
                // names, and a null state stays null.
                listOf(manager.getFineLocation(), manager.getBluetooth(), manager.checkBackgroundPermissions,
                    manager.getBackgroundLocation(), manager.getPostNotification())
                    .map { state -> if (state is Boolean) state else (state as MultiplePermissionsState?)?.permissions?.map { it.permission } }
            }
            assertEquals("SDK $sdk", expected, asked)
        }
    }

    @Test
    fun readyOnlyWithEveryPermissionOfTheLevelAndBothSensorsOn() {
        // ready stays null if the callback is never called, and null fails every boolean assertion
        // below.
        fun ready(sensors: SensorState = SensorState(true, true)): Boolean? {
            var ready: Boolean? = null
            composed { PermissionNotification(PermissionCheck.manager, sensors, { ready = it }, {}) }
            shadowOf(Looper.getMainLooper()).idle()
            return ready
        }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // With everything but notifications granted, the result is still false, so the level under
        // test also needs POST_NOTIFICATIONS; granting it gives true.
        app.grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, BLUETOOTH_SCAN, ACCESS_BACKGROUND_LOCATION)
        assertEquals(false, ready())
        app.grantPermissions(POST_NOTIFICATIONS)
        assertEquals(true, ready())
        // Either sensor off gives false again, even with every permission granted.
        assertEquals(false, ready(SensorState(true, false)))
        assertEquals(false, ready(SensorState(false, true)))
    }
}
