/*
 * Forwards every broadcast it receives to the onChange callback, ignoring deliveries that arrive
 * without a context.
 */
package ch.sbb.beacons.freesurf.data.sensor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class SensorBroadcastReceiver(val onChange: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return

        onChange()
    }
}
