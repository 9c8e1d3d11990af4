/*
 * Builds a scrollable permission setup screen in two sections: a card showing the current sensor
 * state, then one PermissionControl row per permission read from IPermissions. The caller supplies
 * the IPermissions and the SensorState, and the button at the bottom hands control back through
 * onBack. Whether the background section appears depends on
 * permissions.checkBackgroundPermissions, and its notification row additionally needs
 * getPostNotification() to be non-null. A private preview renders the screen with each parameter
 * set from Preview_PermissionNotification_ParameterProvider.
 */
package ch.sbb.beacons.freesurf.ui.permissions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.data.permission.IPermissions
import ch.sbb.beacons.freesurf.data.permission.SensorState
import ch.sbb.beacons.freesurf.design_system.SBBTheme
import ch.sbb.beacons.freesurf.ui.permissions.preview.Preview_PermissionNotification_Parameter
import ch.sbb.beacons.freesurf.ui.permissions.preview.Preview_PermissionNotification_ParameterProvider
import ch.sbb.beacons.freesurf.ui.permissions.preview.SBBThemePreviews
import ch.sbb.beacons.freesurf.ui.permissions.widgets.PermissionControl

/**
 * Renders PermissionSetup once per permissions and sensor state pair from the parameter provider,
 * wrapped in SBBTheme so the Material typography used below resolves to the app theme.
 */
@SBBThemePreviews
@Composable
private fun Preview_PermissionSetup(@PreviewParameter(Preview_PermissionNotification_ParameterProvider::class) preview: Preview_PermissionNotification_Parameter) {
    SBBTheme {
        // Passes an empty onBack lambda, so pressing the button in the preview does nothing.
        PermissionSetup(
            preview.permissions,
            preview.sensorState
        ) {}
    }
}


/**
 * Reads every permission through getter calls during composition, so the rows show whatever the
 * IPermissions instance reports on each recomposition.
 */
@Composable
fun PermissionSetup(permissions: IPermissions, sensorState: SensorState, onBack: () -> Unit) {
    Surface {
        // The outer column fills the screen and owns the scroll state, so the content scrolls as
        // one block when all sections are taller than the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 16dp padding sits on the inner column, inside the scrolled area, so it scrolls
            // with the content instead of staying fixed at the edges.
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.permission_view_sensors),
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    modifier = Modifier.padding(vertical = 8.dp),
                    text = stringResource(R.string.permission_view_sensors_description),
                    style = MaterialTheme.typography.bodySmall,
                )

                Card(
                    shape = RoundedCornerShape(16.dp),
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .fillMaxWidth()
                ) {
                    // The sensor card only gets sensorState; it does not depend on the
                    // IPermissions instance.
                    PermissionSetupCardContent(sensorState = sensorState)
                }

                Text(
                    text = stringResource(R.string.permission_view_permissions),
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    modifier = Modifier.padding(vertical = 8.dp),
                    text = stringResource(R.string.permission_view_permissions_description),
                    style = MaterialTheme.typography.bodySmall,
                )
                // Location and Bluetooth rows are always shown, each with only a title, a
                // description and the getter's result.
                PermissionControl(
                    stringResource(R.string.permission_view_location),
                    stringResource(R.string.permission_view_location_description),
                    permissions.getFineLocation(),
                )
                PermissionControl(
                    stringResource(R.string.permission_view_bluetooth),
                    stringResource(R.string.permission_view_bluetooth_description),
                    permissions.getBluetooth(),
                )

                // When this flag is false, the background heading, the background location row and
                // the notification row are all left out.
                if (permissions.checkBackgroundPermissions) {
                    Text(
                        text = stringResource(R.string.permission_view_permissions_background),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        modifier = Modifier.padding(vertical = 8.dp),
                        text = stringResource(R.string.permission_view_permissions_background_description),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Unlike the rows above, this one also gets the fine location result and a
                    // dependency error text as extra arguments, tying background location to fine
                    // location.
                    PermissionControl(
                        stringResource(R.string.permission_view_location_background),
                        stringResource(R.string.permission_view_location_background_description),
                        permissions.getBackgroundLocation(),
                        permissions.getFineLocation(),
                        stringResource(R.string.permission_view_location_background_dependency_error)
                    )

                    // getPostNotification() is called once here for the null check and again
                    // inside the row, so a null result hides the row entirely.
                    if (permissions.getPostNotification() != null) {
                        PermissionControl(
                            stringResource(R.string.permission_view_notification),
                            stringResource(R.string.permission_view_notification_description),
                            permissions.getPostNotification(),
                        )
                    }
                }
                // An empty Box with 4dp vertical padding acts as a spacer: 4dp above plus 4dp
                // below gives 8dp of height before the button.
                Box(
                    modifier = Modifier.padding(vertical = 4.dp)
                )
                // The full-width button calls onBack directly, leaving navigation to the caller.
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onBack,
                    content = `ComposableSingletons$PermissionSetupKt`.`lambda-1`
                )
            }
        }
    }
}
