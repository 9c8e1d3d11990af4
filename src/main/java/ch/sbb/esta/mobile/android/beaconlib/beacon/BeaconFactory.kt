/*
 * Turns a scanned Beacon into the first matching BaseBeacon subtype, testing IBeacon, Eddystone,
 * Eddystone UIC and Kontakt in that order, and falls back to UnknownBeacon. A build that throws
 * IllegalArgumentException also yields UnknownBeacon, so a malformed identifier gives
 * UnknownBeacon instead of an exception.
 */
package ch.sbb.esta.mobile.android.beaconlib.beacon

import org.altbeacon.beacon.Beacon
import timber.log.Timber

internal class BeaconFactory {
    companion object {
        public fun create(beacon: Beacon): BaseBeacon {
            return try {
                // The two Eddystone checks share manufacturer and service UUID and are told apart
                // only by type code.
                if (IBeacon.isBeacon(beacon)) IBeacon.build(beacon)
                else if (EddystoneBeacon.isBeacon(beacon)) EddystoneBeacon.build(beacon)
                else if (EddystoneUicBeacon.isBeacon(beacon)) EddystoneUicBeacon.build(beacon)
                else if (KontaktBeacon.isBeacon(beacon)) KontaktBeacon.build(beacon)
                else UnknownBeacon.build(beacon)
            } catch (e: IllegalArgumentException) {
                Timber.d("Error while creating BaseBeacon from beacon: beacon.\nError thrown: ${e.message}")
                UnknownBeacon.build(beacon)
            }
        }
    }
}
