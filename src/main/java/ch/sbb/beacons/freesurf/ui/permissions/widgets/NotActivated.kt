/*
 * Draws a small status row for a permission that is off: a cross icon glyph, a small gap, then a
 * text label. The activated flag only chooses which label is shown, "not activated" or, by
 * default, "not granted".
 */
package ch.sbb.beacons.freesurf.ui.permissions.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.design_system.SBBThemeData

@Composable
fun NotActivated(activated: Boolean = false) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The cross is a character drawn in the icon font, so its style has to come from
        // getIconFonts and not from the Material typography.
        Text(
            text = SBBThemeData.cross_small,
            modifier = Modifier.semantics {
                // Hides the glyph from accessibility services, so a screen reader announces only
                // the label.
                invisibleToUser() to true
            },
            style = SBBThemeData.getIconFonts().bodySmall,
        )
        // An empty Box padded 2dp on each side leaves a 4dp gap between glyph and label.
        Box(modifier = Modifier.padding(horizontal = 2.dp))
        Text(
            text = stringResource(
                id = if (activated) {
                    R.string.permission_view_not_activated
                } else {
                    R.string.permission_view_not_granted
                },
            ),
            style = MaterialTheme.typography.titleSmall,
        )
    }
}
