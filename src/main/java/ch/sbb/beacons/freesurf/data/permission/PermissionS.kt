/*
 * Replaces the legacy Bluetooth permission with BLUETOOTH_SCAN and adds background location, with
 * background checks on. Foreground location keeps the interface default. The notification getter
 * stays null, so getBackgroundPermissionsGranted depends only on background location here.
 */
package ch.sbb.beacons.freesurf.data.permission

import android.Manifest
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState

@RequiresApi(Build.VERSION_CODES.S)
class PermissionS : IPermissions {

    override val checkBackgroundPermissions
        get() = true

    @Composable
    override fun getBluetooth(): MultiplePermissionsState {
        return rememberMultiplePermissionsState(
            listOf(
                "android.permission.BLUETOOTH_SCAN"
            )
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

}
