/*
 * Sets up an AltBeacon parser at construction from EddystoneUicBeacon's layout and manufacturer
 * code, with the code also offered for hardware-assisted scan filtering.
 */
package ch.sbb.esta.mobile.android.beaconlib.bluetooth

import ch.sbb.esta.mobile.android.beaconlib.beacon.EddystoneUicBeacon

import org.altbeacon.beacon.BeaconParser

/**
 * Beacon parser for Eddystone-UID beacons carrying a UIC.
 */
class EddystoneUicBeaconParser : BeaconParser() {

    init {
        this.setBeaconLayout(EddystoneUicBeacon.beaconLayout)
        this.setHardwareAssistManufacturerCodes(intArrayOf(EddystoneUicBeacon.manufacturer))
    }
}
