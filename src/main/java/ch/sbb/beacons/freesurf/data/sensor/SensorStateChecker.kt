/*
 * Reads whether location services and Bluetooth are currently switched on and bundles both flags
 * into a SensorState. sensorState uses the helpers that query LocationManagerCompat and the
 * BluetoothManager adapter.
 */
package ch.sbb.beacons.freesurf.data.sensor

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import ch.sbb.beacons.freesurf.data.permission.SensorState

object SensorStateChecker {

    @TargetApi(Build.VERSION_CODES.M)
    private fun checkLocationEnabledM(context: Context): Boolean {
        return LocationManagerCompat.isLocationEnabled(context.getSystemService(LocationManager::class.java))
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun checkBluetoothEnabledM(context: Context): Boolean {
        // A device without Bluetooth yields a null adapter, which is reported as disabled.
        return context.getSystemService(BluetoothManager::class.java).adapter?.isEnabled ?: false
    }

    @Suppress("DEPRECATION")
    private fun checkBluetoothEnabledLegacy(): Boolean {
        // A null default adapter also counts as disabled.
        return BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
    }

    private fun checkLocationEnabledLegacy(context: Context): Boolean {
        // Reads the secure LOCATION_MODE setting, treating a missing value as off; any mode other
        // than off counts as enabled.
        return Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF
    }

    /**
     * Arguments are positional: the location flag first, then the Bluetooth flag.
     */
    fun sensorState(context: Context): SensorState = SensorState(
        checkLocationEnabledM(context),
        checkBluetoothEnabledM(context)
    )
}
