/*
 * Holds two flags, location enabled and Bluetooth enabled, as one value.
 */
package ch.sbb.beacons.freesurf.data.permission

data class SensorState(
    val locationEnabled: Boolean,
    val bluetoothEnabled: Boolean
)
