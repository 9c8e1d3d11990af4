/*
 * Holds one shared composable row content that draws the localized back label in titleMedium style
 * with 4 dp vertical padding. As an object property it is created once and reused instead of being
 * rebuilt on every call.
 */
package ch.sbb.beacons.freesurf.ui.permissions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ch.sbb.beacons.freesurf.R

internal object `ComposableSingletons$PermissionSetupKt` {
    internal val `lambda-1`: @Composable (RowScope.() -> Unit) = {
        // back button label
        Text(
            text = stringResource(R.string.permission_view_back),
            modifier = Modifier.padding(vertical = 4.dp),
            style = MaterialTheme.typography.titleMedium
        )
    }
}
