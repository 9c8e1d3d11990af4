/*
 * Exposes whether location and Bluetooth are switched on to Compose as a value that stays current
 * while the composable is in composition. An initial snapshot from SensorStateChecker is held in
 * remembered state. A broadcast receiver re-reads the checker on Bluetooth-state,
 * location-provider and provider-change broadcasts, and each write to the state recomposes
 * callers.
 */
package ch.sbb.beacons.freesurf.data.sensor

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import ch.sbb.beacons.freesurf.data.permission.SensorState

@Composable
fun sensorStateCheck(): SensorState {
    val context = LocalContext.current
    val state = remember { mutableStateOf(SensorStateChecker.sensorState(context)) }

    val receiver = SensorBroadcastReceiver {
        state.value = SensorStateChecker.sensorState(context)
    }

    // Keyed on the context, so registration is redone only when the context changes, not on every
    // recomposition.
    DisposableEffect(context) {
        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            addAction(Intent.ACTION_PROVIDER_CHANGED)
        }
        // The export flag exists from API 33 on, so newer devices register the receiver as not
        // exported and older ones use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else
            @Suppress("UnspecifiedRegisterReceiverFlag")
            context.registerReceiver(receiver, filter)

        // Unregistering when the effect leaves composition keeps the receiver from outliving the
        // screen.
        onDispose {
            context.unregisterReceiver(receiver)
        }
    }

    return state.value
}
