/*
 * Renders a card for one permission group: its title, its description and, when a prerequisite
 * group still has revoked permissions, an extra note. The action area shows one of three things:
 * Activated when there is nothing to request or all is granted, an in-app request button, or a
 * button to the app's system settings page. The saveable requested flag links the last two. It is
 * set on the first in-app request, and after that only a due rationale brings the request button
 * back.
 */
package ch.sbb.beacons.freesurf.ui.permissions.widgets

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.sbb.beacons.freesurf.R
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionControl(
  title: String,
  description: String,
  state: MultiplePermissionsState?,
  dependsOn: MultiplePermissionsState? = null,
  dependsOnDescription: String? = null,
) {
  // True only when a prerequisite group is given and at least one of its permissions is revoked.
  // While true, this card shows neither Activated nor the request button unless state is null.
  val dependencyNotMet = dependsOn !== null && !dependsOn.revokedPermissions.isEmpty()
  // Before the first request no rationale is due either; the in-app request comes first.
  var requested by rememberSaveable { mutableStateOf(false) }

  Card(
    modifier = Modifier
      .padding(horizontal = 0.dp, vertical = 8.dp)
      .fillMaxWidth(),
    shape = RoundedCornerShape(16.dp),
  ) {
    Column(
      modifier = Modifier.padding(16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        text = title,
        style = MaterialTheme.typography.titleSmall
      )

      Text(
        text = description,
        modifier = Modifier.padding(vertical = 8.dp),
        style = MaterialTheme.typography.bodySmall
      )

      if (dependencyNotMet) {
        Text(
          text = dependsOnDescription!!,
          modifier = Modifier.padding(vertical = 8.dp),
          style = MaterialTheme.typography.bodySmall
        )
      }

      // A null state means there is nothing to request here, so the card counts as activated even
      // when the prerequisite is unmet.
      if (state === null) {
        Activated()
      } else if (!dependencyNotMet && state.allPermissionsGranted) {
        Activated()
      } else if (!dependencyNotMet && (state.shouldShowRationale || !requested)) {
        // Requests in-app when the prerequisite holds and either nothing was requested yet or a
        // rationale is due. Every other case falls through to the settings button.
        SBBOutlinedButton(
          onClick = {
            requested = true
            state.launchMultiplePermissionRequest()
          },
          stringResource(
            if (dependsOn !== null) {
              // Cards with a prerequisite use the grant_always label, and cards without one use
              // the plain grant label.
              R.string.permission_view_grant_always
            } else {
              R.string.permission_view_grant
            }
          )
        )
      } else {
        // Open settings
        val context = LocalContext.current
        // Example: after a denial where no rationale is due, requested is true and
        // shouldShowRationale is false. The only route left is then the app's own system details
        // page, addressed by a package URI.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
          data = Uri.fromParts("package", context.packageName, null)
        }
        SBBOutlinedButton(
          onClick = {
            context.startActivity(intent)
          },
          stringResource(R.string.permission_view_grant_manually)
        )
      }
    }
  }
}
