/*
 * Picks the permissions variant by device API level: below Q, below S, below Tiramisu, otherwise
 * Tiramisu. A new instance is built on each access.
 */
package ch.sbb.beacons.freesurf.data.permission

import android.os.Build

object PermissionCheck {

    val manager: IPermissions get() {
        return when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> PermissionM()
            Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> PermissionQ()
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> PermissionS()
            else -> PermissionTiramisu()
        }
    }
}
