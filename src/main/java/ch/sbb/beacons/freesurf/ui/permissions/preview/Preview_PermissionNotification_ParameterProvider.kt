/*
 * Supplies a single sample parameter to Compose previews of a permission notification, so the
 * preview renders without reading real Android permission state. An anonymous IPermissions answers
 * each permission query with a MockState, whose one flag sets both rationale and granted status,
 * always in opposite directions. The sensor state passed alongside is fixed at two true flags.
 */
package ch.sbb.beacons.freesurf.ui.permissions.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ch.sbb.beacons.freesurf.data.permission.IPermissions
import ch.sbb.beacons.freesurf.data.permission.SensorState
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.PermissionState
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

internal class Preview_PermissionNotification_ParameterProvider :
    PreviewParameterProvider<Preview_PermissionNotification_Parameter> {

    override val values: Sequence<Preview_PermissionNotification_Parameter> =
        sequenceOf(
            Preview_PermissionNotification_Parameter(
                object : IPermissions {
                    // Fine location and bluetooth pass true, so they show as not granted and
                    // asking for a rationale.
                    @Composable
                    override fun getFineLocation(): MockState {
                        return MockState(true)
                    }

                    @Composable
                    override fun getBluetooth(): MockState {
                        return MockState(true)
                    }

                    // Background location and post notification pass false, so they show as
                    // granted with no rationale.
                    @Composable
                    override fun getBackgroundLocation(): MockState {
                        return MockState(false)
                    }

                    @Composable
                    override fun getPostNotification(): MockState {
                        return MockState(false)
                    }

                    override val checkBackgroundPermissions = true
                },
                sensorState = SensorState(true, true),
            ),
        )

    /**
     * Its empty permission lists mean no individual permission is ever listed or reported as
     * revoked.
     */
    private class MockState(
        val rationale: Boolean,
    ) : MultiplePermissionsState {

        override val permissions: List<PermissionState>
            get() = emptyList()
        // Example: MockState(true) gives allPermissionsGranted false and shouldShowRationale true.
        override val allPermissionsGranted: Boolean
            get() = rationale.not()
        override val revokedPermissions: List<PermissionState>
            get() = emptyList()
        override val shouldShowRationale: Boolean
            get() = rationale

        override fun launchMultiplePermissionRequest() {
            // Not used
        }
    }
}
