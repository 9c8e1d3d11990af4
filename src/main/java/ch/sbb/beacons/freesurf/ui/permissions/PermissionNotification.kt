/*
 * Derives one readiness flag from the granted permissions and the location and Bluetooth switches.
 * It reports each change of that flag to the caller, and while the flag is false it shows a
 * clickable card that hands control to onClickPermissions.
 */
package ch.sbb.beacons.freesurf.ui.permissions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.data.permission.IPermissions
import ch.sbb.beacons.freesurf.data.permission.SensorState
import ch.sbb.beacons.freesurf.design_system.SBBThemeData

/**
 * Ready means every permission of this API level is granted and location and Bluetooth are on.
 * Readiness is reported on each change; while not ready, a notice leads to the setup page.
 */
@Composable
fun PermissionNotification(
    permissions: IPermissions,
    sensorStates: SensorState,
    onReady: (Boolean) -> Unit,
    onClickPermissions: () -> Unit,
) {
    // Both aggregates are always evaluated so the permission states are remembered in a fixed order.
    val permissionsGranted = permissions.getPermissionsGranted()
    val backgroundPermissionsGranted = permissions.getBackgroundPermissionsGranted()
    // The sensor flags are read only when both permission values are true, but the permission
    // values themselves are always computed above.
    val ready = permissionsGranted && backgroundPermissionsGranted &&
            sensorStates.locationEnabled && sensorStates.bluetoothEnabled

    // Keyed on ready, so the effect runs on first composition and again only when the flag flips;
    // a recomposition that keeps the same value, such as false then false, does not call onReady.
    LaunchedEffect(ready) {
        onReady(ready)
    }

    // When ready is true nothing is emitted, so the notice disappears without the caller having to
    // remove it.
    if (!ready) {
        Card(
            shape = RoundedCornerShape(16.dp),
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .clickable(onClick = onClickPermissions)
        ) {
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = SBBThemeData.sign_exclamation_point_small,
                    modifier = Modifier.semantics {
                        // The exclamation glyph is hidden from accessibility services, so screen
                        // readers announce only the message text.
                        invisibleToUser()
                    },
                    style = SBBThemeData.getIconFonts().bodySmall,
                )
                // An empty Box with 2 dp of horizontal padding on each side acts as a 4 dp gap
                // between the icon and the text.
                Box(modifier = Modifier.padding(horizontal = 2.dp))
                Text(
                    text = stringResource(R.string.permission_notification_missing),
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }
    }
}
