/*
 * Bundles the permission source and sensor state that one permission notification preview is
 * rendered with.
 */
package ch.sbb.beacons.freesurf.ui.permissions.preview

import ch.sbb.beacons.freesurf.data.permission.IPermissions
import ch.sbb.beacons.freesurf.data.permission.SensorState

internal data class Preview_PermissionNotification_Parameter(
    val permissions: IPermissions,
    val sensorState: SensorState,
)
