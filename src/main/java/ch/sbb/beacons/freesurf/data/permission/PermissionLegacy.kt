/*
 * Requests no location or Bluetooth permission. Both getters return null, which the interface
 * checks treat as granted.
 */
package ch.sbb.beacons.freesurf.data.permission

import androidx.compose.runtime.Composable
import com.google.accompanist.permissions.MultiplePermissionsState

class PermissionLegacy : IPermissions {
    @Composable
    override fun getFineLocation(): MultiplePermissionsState? {
        return null
    }

    @Composable
    override fun getBluetooth(): MultiplePermissionsState? {
        return null
    }
}
