/*
 * Requests every group from Android Tiramisu on: foreground location from the defaults,
 * BLUETOOTH_SCAN in place of legacy Bluetooth, background location, and POST_NOTIFICATIONS.
 * Background checks are on.
 */
package ch.sbb.beacons.freesurf.data.permission

import android.Manifest
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
class PermissionTiramisu : IPermissions {

    override val checkBackgroundPermissions
        get() = true

    @Composable
    override fun getBluetooth(): MultiplePermissionsState {
        return rememberMultiplePermissionsState(
            listOf("android.permission.BLUETOOTH_SCAN")
        )
    }

    @Composable
    override fun getBackgroundLocation(): MultiplePermissionsState {
        return rememberMultiplePermissionsState(
            listOf(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        )
    }

    /**
     * This group is non-null here, so getBackgroundPermissionsGranted needs both background
     * location and notifications to be granted. On lower levels the group is null and counts as
     * granted.
     */
    @Composable
    override fun getPostNotification(): MultiplePermissionsState {
        return rememberMultiplePermissionsState(
            listOf(
                "android.permission.POST_NOTIFICATIONS"
            )
        )
    }

}
