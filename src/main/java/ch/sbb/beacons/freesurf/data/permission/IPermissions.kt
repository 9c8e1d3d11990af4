/*
 * Defines which runtime permission groups the composable UI asks for, with defaults: foreground
 * location and the legacy Bluetooth permission, and no background-location or notification group.
 * Subclasses override single getters per API level. A getter that returns null means there is
 * nothing to request, and both aggregate checks count a null group as granted. The getters call
 * rememberMultiplePermissionsState, so they must run inside composition.
 */
package ch.sbb.beacons.freesurf.data.permission

import android.Manifest
import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState

interface IPermissions {

    @Composable
    fun getFineLocation(): MultiplePermissionsState? {
        return rememberMultiplePermissionsState(
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }

    @Composable
    fun getBluetooth(): MultiplePermissionsState? {
        return rememberMultiplePermissionsState(listOf(Manifest.permission.BLUETOOTH))
    }

    /**
     * False by default; the Q, S and Tiramisu variants return true.
     */
    val checkBackgroundPermissions: Boolean
        get() = false

    @Composable
    fun getBackgroundLocation(): MultiplePermissionsState? {
        return null
    }

    @Composable
    fun getPostNotification(): MultiplePermissionsState? {
        return null
    }

    @Composable
    fun getPermissionsGranted(): Boolean {
        // A null state counts as granted. With PermissionLegacy both getters return null, so this
        // returns true.
        val locationAccess = getFineLocation()?.allPermissionsGranted ?: true
        val bluetoothAccess = getBluetooth()?.allPermissionsGranted ?: true
        return locationAccess && bluetoothAccess
    }

    @Composable
    fun getBackgroundPermissionsGranted(): Boolean {
        // With the defaults both groups are null, so background access is reported as granted.
        val bgAccess = getBackgroundLocation()?.allPermissionsGranted ?: true
        val notifAccess = getPostNotification()?.allPermissionsGranted ?: true
        return bgAccess && notifAccess
    }
}
