/*
 * Wraps an Eddystone beacon whose manufacturer, type code and service UUID match the constants
 * below, keeping its EID string plus address, RSSI and the base distance and timestamps. isBeacon
 * recognises the frame, and build copies the fields. build throws IllegalArgumentException on a
 * missing or too-short id1, which BeaconFactory turns into an UnknownBeacon. Equality and hash use
 * only the EID.
 */
package ch.sbb.esta.mobile.android.beaconlib.beacon

import org.altbeacon.beacon.Beacon

class EddystoneBeacon(
    val address: String,
    val eid: String,
    val rssi: Int,
    distance: Double,
    firstCycleDetectionTimestamp: Long,
    lastCycleDetectionTimestamp: Long
) : BaseBeacon(
    distance, firstCycleDetectionTimestamp, lastCycleDetectionTimestamp
) {
    companion object {
        private const val TypeCode: Int = 0x30
        private const val ServiceUuid: Int = 0xfeaa
        const val Manufacturer: Int = 0xfeaa
        const val BeaconLayout: String = "s:0-1=feaa,m:2-2=30,p:3-3:-41,i:4-11"

        fun isBeacon(beacon: Beacon): Boolean {
            return beacon.manufacturer == Manufacturer
                    && beacon.beaconTypeCode == TypeCode
                    && beacon.serviceUuid == ServiceUuid
        }

        fun build(beacon: Beacon): EddystoneBeacon {
            // id1 must render to at least three characters, so that dropping the first two still
            // leaves a non-empty EID.
            if (beacon.id1 == null || beacon.id1.toString().length < 3) {
                throw IllegalArgumentException("Beacon is missing EID field. Source: $beacon")
            }

            val address: String = beacon.bluetoothAddress
            // For example, an id1 string of "ab12cd" gives the EID "12cd".
            val eid: String = beacon.id1.toString().substring(2)
            val rssi: Int = beacon.rssi
            val distance: Double = beacon.distance
            val firstCycleDetectionTimestamp: Long = beacon.firstCycleDetectionTimestamp
            val lastCycleDetectionTimestamp: Long = beacon.lastCycleDetectionTimestamp

            return EddystoneBeacon(
                address,
                eid,
                rssi,
                distance,
                firstCycleDetectionTimestamp,
                lastCycleDetectionTimestamp
            )
        }
    }

    override fun toString(): String {
        return "EddystoneBeacon(eid='$eid', rssi='$rssi', ${super.toString()})"
    }

    /**
     * Two sightings with the same EID are equal regardless of address, RSSI or timestamps,
     * matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EddystoneBeacon

        return eid == other.eid
    }

    override fun hashCode(): Int {
        return eid.hashCode()
    }
}
