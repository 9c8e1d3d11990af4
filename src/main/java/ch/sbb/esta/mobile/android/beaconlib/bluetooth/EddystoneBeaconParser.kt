/*
 * Configures an AltBeacon parser at construction with the layout and manufacturer code that
 * EddystoneBeacon holds, so it needs no further setup.
 */
package ch.sbb.esta.mobile.android.beaconlib.bluetooth

import ch.sbb.esta.mobile.android.beaconlib.beacon.EddystoneBeacon

import org.altbeacon.beacon.BeaconParser

/**
 * Beacon parser for Eddystone-EID beacons.
 */
class EddystoneBeaconParser : BeaconParser() {

    init {
        this.setBeaconLayout(EddystoneBeacon.BeaconLayout)
        this.setHardwareAssistManufacturerCodes(intArrayOf(EddystoneBeacon.Manufacturer))
    }
}
