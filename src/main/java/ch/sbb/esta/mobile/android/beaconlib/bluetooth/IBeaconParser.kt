/*
 * Builds an AltBeacon parser preconfigured with IBeacon's layout and with its manufacturer code
 * for hardware-assisted scanning.
 */
package ch.sbb.esta.mobile.android.beaconlib.bluetooth

import ch.sbb.esta.mobile.android.beaconlib.beacon.IBeacon

import org.altbeacon.beacon.BeaconParser

/**
 * Beacon parser for iBeacons.
 */
class IBeaconParser : BeaconParser() {

    init {
        this.setBeaconLayout(IBeacon.BeaconLayout)
        this.setHardwareAssistManufacturerCodes(intArrayOf(IBeacon.Manufacturer))
    }
}
