/*
 * Wraps an outlined Material 3 button around one text label, drawn in the theme's onSurface colour
 * and titleSmall style, and passes the click straight through.
 */
package ch.sbb.beacons.freesurf.ui.permissions.widgets

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun SBBOutlinedButton(
  onClick: () -> Unit,
  text: String,
) {
  OutlinedButton(onClick = onClick) {
    Text(
      text = text,
      color = MaterialTheme.colorScheme.onSurface,
      style = MaterialTheme.typography.titleSmall
    )
  }
}
