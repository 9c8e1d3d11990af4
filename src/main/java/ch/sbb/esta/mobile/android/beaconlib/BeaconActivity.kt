/*
 * Base activity that asks for the location and Bluetooth permissions that beacon scanning needs,
 * and reports Bluetooth and location on/off changes to subclasses through two abstract callbacks.
 * A subclass calls enableBeaconScanningRequirements, which registers the shared receiver and
 * launches the permission request. From then on the receiver forwards system broadcasts, onResume
 * pushes the current states on every resume, and onDestroy unregisters the receiver.
 */
package ch.sbb.esta.mobile.android.beaconlib

import android.Manifest
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.appcompat.app.AppCompatActivity
import androidx.core.location.LocationManagerCompat

abstract class BeaconActivity : AppCompatActivity() {
    /**
     * Registered in a property initializer, so it happens during construction, before the activity
     * is started, as AndroidX requires. The empty callback discards the grant result.
     */
    private val requestMultiplePermissions =
        registerForActivityResult(RequestMultiplePermissions()) {
        }

    /**
     * Looked up from the system service on each access, and null on devices without Bluetooth.
     */
    val bluetoothAdapter: BluetoothAdapter?
        get() {
            val manager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            return manager.adapter
        }

    fun enableBeaconScanningRequirements(needsBackgroundScanning: Boolean = true) {
        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            addAction(Intent.ACTION_PROVIDER_CHANGED)
        }

        // From API 33 the flag form is used, and RECEIVER_NOT_EXPORTED stops other apps from
        // sending broadcasts to this receiver.
        if (SDK_INT >= 33) {
            registerReceiver(
                broadcastReceiver, filter,
                RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(broadcastReceiver, filter)
        }

        var permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        // The branches are exclusive: from S only the Bluetooth permissions are added, and
        // background location is added only on Q, since from R the platform ignores it when it is
        // requested together with fine location.
        when {
            SDK_INT >= Build.VERSION_CODES.S -> permissions += arrayOf(
                BLUETOOTH_SCAN,
                BLUETOOTH_CONNECT
            )

            needsBackgroundScanning && SDK_INT == Build.VERSION_CODES.Q -> permissions += Manifest.permission.ACCESS_BACKGROUND_LOCATION
        }
        requestMultiplePermissions.launch(permissions)
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                // Reads the adapter's current state rather than the intent extra and reacts only
                // to the turning states, so each transition is reported once, as it starts. The
                // following STATE_ON or STATE_OFF broadcast produces no callback.
                ACTION_STATE_CHANGED ->
                    if (bluetoothAdapter?.state == BluetoothAdapter.STATE_TURNING_OFF) {
                        onBluetoothState(State.Off)
                    } else if (bluetoothAdapter?.state == BluetoothAdapter.STATE_TURNING_ON) {
                        onBluetoothState(State.On)
                    }

                // Every providers broadcast triggers a callback, so onLocationState can be called
                // repeatedly with the same state.
                LocationManager.PROVIDERS_CHANGED_ACTION -> {
                    val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
                        onLocationState(State.Off)
                    } else {
                        onLocationState(State.On)
                    }
                }
            }
        }
    }

    abstract fun onLocationState(state: State)
    abstract fun onBluetoothState(state: State)

    override fun onResume() {
        super.onResume()
        // Intermediate turning states and a null adapter produce no Bluetooth callback here.
        when (bluetoothAdapter?.state) {
            BluetoothAdapter.STATE_OFF -> onBluetoothState(State.Off)
            BluetoothAdapter.STATE_ON -> onBluetoothState(State.On)
        }
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!LocationManagerCompat.isLocationEnabled(locationManager)) {
            onLocationState(State.Off)
        } else {
            onLocationState(State.On)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
    }
}
