/*
 * Tracks whether location is on, whether Bluetooth is on and whether location permission is
 * granted, each in its own LiveEvent with a read-only LiveData view. All three feed a combined
 * readiness event as sources. Callers push states through the setters, and any change recomputes
 * readiness from the newest values of all three.
 */
package ch.sbb.beacons.freesurf.data

import androidx.lifecycle.LiveData
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class PermissionEventBus @Inject constructor() {

    private val bluetoothEnabled = LiveEvent<Boolean>()
    private val locationEnabled = LiveEvent<Boolean>()
    private val locationPermissionGranted = LiveEvent<Boolean>()
    private val appReadyForFreeSurfService = LiveEvent<Boolean>()

    /**
     * Each source callback passes its own new value and reads the other two current values, which
     * stay null until they are first set.
     */
    init {
        appReadyForFreeSurfService.addSource(locationEnabled) { setAppReadyForFreeSurfService(it, bluetoothEnabled.value, locationPermissionGranted.value) }
        appReadyForFreeSurfService.addSource(bluetoothEnabled) { setAppReadyForFreeSurfService(locationEnabled.value, it, locationPermissionGranted.value) }
        appReadyForFreeSurfService.addSource(locationPermissionGranted) { setAppReadyForFreeSurfService(locationEnabled.value, bluetoothEnabled.value, it) }
    }

    val isLocationEnabled = locationEnabled as LiveData<Boolean>

    fun setLocationEnabled(locationEnabled: Boolean) {
        Timber.d("setLocationEnabled %s", locationEnabled)
        this.locationEnabled.setValue(locationEnabled)
    }

    val isBluetoothEnabled = bluetoothEnabled as LiveData<Boolean>

    fun setBluetoothEnabled(bluetoothEnabled: Boolean) {
        Timber.d("setBluetoothEnabled %s", bluetoothEnabled)
        this.bluetoothEnabled.setValue(bluetoothEnabled)
    }

    val isLocationPermissionGranted = locationPermissionGranted as LiveData<Boolean>

    fun setLocationPermissionGranted(locationPermissionGranted: Boolean) {
        Timber.d("setLocationPermissionGranted %s", locationPermissionGranted)
        this.locationPermissionGranted.setValue(locationPermissionGranted)
    }

    val isAppReadyForFreeSurfService = appReadyForFreeSurfService as LiveData<Boolean>

    private fun setAppReadyForFreeSurfService(locationEnabled: Boolean?, bluetoothEnabled: Boolean?, locationPermissionGranted: Boolean?) {
        // An unset flag counts as false, so readiness is true only after all three have been set
        // true.
        val readyForFreeSurfService = (locationEnabled ?: false) && (bluetoothEnabled
                ?: false) && (locationPermissionGranted ?: false)
        // Readiness is set only when it changes, so a repeated true from Bluetooth while already
        // ready emits nothing. The first result, even false, differs from the initial null and is
        // emitted.
        if (appReadyForFreeSurfService.value != readyForFreeSurfService) {
            appReadyForFreeSurfService.setValue(readyForFreeSurfService)
        }
    }
}
