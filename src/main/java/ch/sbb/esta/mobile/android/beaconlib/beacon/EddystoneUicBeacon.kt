/*
 * Decodes a beacon of this type code whose two identifiers together carry a text payload, split
 * into a Uic and a three-character location. build checks the byte sizes of both identifiers,
 * joins them into 16 bytes, decodes them as text after the first byte and takes the first 15
 * characters. Any check that fails throws IllegalArgumentException. Instances are equal when both
 * Uic and location match, regardless of signal, address or timestamps.
 */
package ch.sbb.esta.mobile.android.beaconlib.beacon

import org.altbeacon.beacon.Beacon

class EddystoneUicBeacon(
    val address: String,
    val rssi: Int,
    val txPower: Int,
    val uic: Uic,
    val beaconLocation: String,
    distance: Double,
    firstCycleDetectionTimestamp: Long,
    lastCycleDetectionTimestamp: Long
) : BaseBeacon(
    distance, firstCycleDetectionTimestamp, lastCycleDetectionTimestamp
) {

    companion object {
        private const val typeCode = 0x00
        private const val serviceUuid = 0xfeaa
        const val manufacturer = 0xfeaa
        const val beaconLayout = "s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"

        fun isBeacon(beacon: Beacon): Boolean {
            return beacon.manufacturer == manufacturer
                    && beacon.beaconTypeCode == typeCode
                    && beacon.serviceUuid == serviceUuid
        }

        /**
         * Throws IllegalArgumentException when either identifier is missing or not 10 and 6 bytes
         * long, or when they decode to fewer than 15 characters.
         */
        fun build(beacon: Beacon): EddystoneUicBeacon {
            if (beacon.id1 == null) {
                throw IllegalArgumentException("Beacon is missing UID namespace field. Source: $beacon")
            }
            // id1 must be exactly 10 bytes and id2 exactly 6, so the joined array is always 16
            // bytes.
            val namespace = beacon.id1.toByteArray()
            if (namespace.size != 10) {
                throw IllegalArgumentException("Beacon has invalid UID namespace field. Source: $beacon")
            }
            if (beacon.id2 == null) {
                throw IllegalArgumentException("Beacon is missing UID instance field. Source: $beacon")
            }
            val instance = beacon.id2.toByteArray()
            if (instance.size != 6) {
                throw IllegalArgumentException("Beacon has invalid UID instance field. Source: $beacon")
            }
            // Skipping the first of the 16 bytes leaves 15 bytes decoded as UTF-8, so the string
            // has at most 15 characters, and fewer when multi-byte sequences occur.
            val content = (namespace + instance).decodeToString(startIndex = 1)
            // Only a full 15-character string passes, because the substrings below read up to
            // index 15.
            if (content.length < 15) {
                throw IllegalArgumentException("Beacon has invalid UID content. Source: $beacon")
            }
            val address = beacon.bluetoothAddress
            val rssi = beacon.rssi
            val txPower = beacon.txPower
            // Characters 0-11 go to Uic and 12-14 to beaconLocation.
            val uic = Uic(content.substring(0, 12))
            val beaconLocation = content.substring(12, 15)
            val distance: Double = beacon.distance
            val firstCycleDetectionTimestamp: Long = beacon.firstCycleDetectionTimestamp
            val lastCycleDetectionTimestamp: Long = beacon.lastCycleDetectionTimestamp
            return EddystoneUicBeacon(
                address,
                rssi,
                txPower,
                uic,
                beaconLocation,
                distance,
                firstCycleDetectionTimestamp,
                lastCycleDetectionTimestamp
            )
        }
    }


    override fun toString(): String {
        return "EddystoneUicBeacon(address='$address', rssi='$rssi', txPower='$txPower', uic='$uic', beaconLocation='$beaconLocation', ${super.toString()})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EddystoneUicBeacon

        // Address, RSSI, txPower and the base fields are ignored, so repeated sightings of one
        // beacon compare equal.
        return uic == other.uic && beaconLocation == other.beaconLocation
    }

    /**
     * Combines the same two fields that equals compares, so equal beacons hash alike.
     */
    override fun hashCode(): Int {
        var result = uic.hashCode()
        result = 31 * result + beaconLocation.hashCode()
        return result
    }
}
