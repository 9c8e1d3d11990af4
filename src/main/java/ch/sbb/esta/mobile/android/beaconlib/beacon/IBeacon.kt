/*
 * Represents a beacon by three identifiers kept as strings (uuid, major, minor) plus RSSI, tx
 * power, address and the base distance and timestamps. isBeacon matches on manufacturer and type
 * code, and build copies the fields, throwing IllegalArgumentException when any identifier is
 * missing. Equality and hash use only the three identifiers.
 */
package ch.sbb.esta.mobile.android.beaconlib.beacon

import org.altbeacon.beacon.Beacon

internal class IBeacon(
    val uuid: String,
    val major: String,
    val minor: String,
    val rssi: Int,
    val tx: Int,
    val address: String,
    distance: Double,
    firstCycleDetectionTimestamp: Long,
    lastCycleDetectionTimestamp: Long
) : BaseBeacon(
    distance, firstCycleDetectionTimestamp, lastCycleDetectionTimestamp
) {
    companion object {
        private const val TypeCode: Int = 0x0215
        const val Manufacturer: Int = 0x004c
        const val BeaconLayout: String =
            "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"

        /**
         * Unlike the Eddystone checks, no service UUID is compared, so any beacon with this
         * manufacturer and type code matches.
         */
        fun isBeacon(beacon: Beacon): Boolean {
            return beacon.manufacturer == Manufacturer && beacon.beaconTypeCode == TypeCode
        }

        fun build(beacon: Beacon): IBeacon {
            if (beacon.id1 == null || beacon.id2 == null || beacon.id3 == null) {
                throw IllegalArgumentException("Beacon is missing ID fields for iBeacon. Source: $beacon")
            }
            // Identifiers are kept in their toString form, so the comparisons in equals are
            // textual.
            val uuidString = beacon.id1.toString()
            val major = beacon.id2.toString()
            val minor = beacon.id3.toString()
            val rssi = beacon.rssi
            val txPower = beacon.txPower
            val address = beacon.bluetoothAddress

            val distance: Double = beacon.distance
            val firstCycleDetectionTimestamp: Long = beacon.firstCycleDetectionTimestamp
            val lastCycleDetectionTimestamp: Long = beacon.lastCycleDetectionTimestamp
            return IBeacon(
                uuid = uuidString,
                major = major,
                minor = minor,
                rssi = rssi,
                tx = txPower,
                address = address,
                distance = distance,
                firstCycleDetectionTimestamp = firstCycleDetectionTimestamp,
                lastCycleDetectionTimestamp = lastCycleDetectionTimestamp
            )
        }
    }

    override fun toString(): String {
        return "IBeacon(uuid='$uuid', major='$major', minor='$minor', rssi='$rssi', tx='$tx', ${super.toString()})"
    }

    /**
     * Address, RSSI, tx and the base fields are ignored, so repeated sightings of one beacon
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IBeacon

        if (uuid != other.uuid) return false
        if (major != other.major) return false
        if (minor != other.minor) return false

        return true
    }

    /**
     * Combines the same three fields that equals compares, with the usual multiplier of 31.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + major.hashCode()
        result = 31 * result + minor.hashCode()
        return result
    }
}
