/*
 * Adds the background-location group from Android Q on and turns background checks on. Foreground
 * location and Bluetooth keep the interface defaults, and no notification group is requested.
 */
package ch.sbb.beacons.freesurf.data.permission

import android.Manifest
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState

@RequiresApi(Build.VERSION_CODES.Q)
class PermissionQ : IPermissions {

    override val checkBackgroundPermissions
        get() = true

    @Composable
    override  fun getBackgroundLocation(): MultiplePermissionsState {
        return rememberMultiplePermissionsState(
            listOf(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        )
    }
}
