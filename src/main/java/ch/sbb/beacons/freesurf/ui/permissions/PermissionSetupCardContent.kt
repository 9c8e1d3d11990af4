/*
 * Lays out a padded column with a label and a status widget for location, then the same for
 * Bluetooth. A private helper picks the Activated or NotActivated widget from each SensorState
 * flag.
 */
package ch.sbb.beacons.freesurf.ui.permissions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.data.permission.SensorState
import ch.sbb.beacons.freesurf.ui.permissions.widgets.Activated
import ch.sbb.beacons.freesurf.ui.permissions.widgets.NotActivated

/**
 * Shows whether location and Bluetooth are switched on, one row each.
 */
@Composable
fun PermissionSetupCardContent(sensorState: SensorState) {
    Column(modifier = Modifier.padding(16.dp)) {
        // Call order fixes display order: location comes first, and each label's 8 dp top padding
        // separates it from what comes before.
        SensorSwitch(stringResource(R.string.permission_view_location), sensorState.locationEnabled)
        SensorSwitch(stringResource(R.string.permission_view_bluetooth), sensorState.bluetoothEnabled)
    }
}

@Composable
private fun SensorSwitch(title: String, enabled: Boolean) {
    Text(
        text = title,
        modifier = Modifier.padding(top = 8.dp),
        style = MaterialTheme.typography.titleSmall,
    )
    if (enabled) Activated(activated = true) else NotActivated(activated = true)
}
