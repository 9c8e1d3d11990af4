package ch.sbb.esta.mobile.android.beaconlib.beacon

import java.nio.charset.Charset

import org.altbeacon.beacon.Beacon

/**
 * Represents a Beacon.
 * This beacon is a class dedicated for Kontakt Beacons.
 *
 * @property uid                           uid of the beacon.
 * @property firmwareVersionMajor          version number of the beacon firmware.
 * @property firmwareVersionMinor          revision number of the beacon firmware.
 * @property batteryLevel                  battery level of the beacon.
 * @property rssi                          rssi value at the time of detection (dBm).
 * @property uic                           UIC identifier of the beacon.
 * @property name                          name of the beacon in bluetooth form
 * @property beaconLocation                location name of the beacon
 * @property address                       Bluetooth address
 * @property distance                      distance to the beacon (m)
 * @property firstCycleDetectionTimestamp  timestamp of detection in first cycle
 * @property lastCycleDetectionTimestamp   timestamp of detection in last cycle
 */
class KontaktBeacon(
    val uid: String,
    val firmwareVersionMajor: Int,
    val firmwareVersionMinor: Int,
    val batteryLevel: Int,
    val rssi: Int,
    val name: String,
    val uic: Uic,
    val beaconLocation: String,
    val address: String,
    distance: Double,
    firstCycleDetectionTimestamp: Long,
    lastCycleDetectionTimestamp: Long,
) : BaseBeacon(
    distance,
    firstCycleDetectionTimestamp,
    lastCycleDetectionTimestamp,
) {

    /**
     * The layout declares three d: fields in the order 4, 5, 6, and build reads them as
     * dataFields[0], [1] and [2] in that same order. Changing the layout's data fields shifts
     * firmware and battery values.
     */
    companion object {
        const val BeaconLayout: String = "s:0-1=fe6a,m:2-2=02,p:7-7,i:8-15v,d:4-4,d:5-5,d:6-6"
        const val Manufacturer: Int = 0xFE6A
        private const val ServiceUuid = 0xfe6a
        private const val TypeCode = 0x02

        /**
         * Verifies whether the Beacon is a Kontakt Beacon or not.
         */
        fun isBeacon(beacon: Beacon): Boolean {
            // All three must match. A beacon with the right manufacturer but a different type code
            // or service UUID is not a Kontakt beacon.
            return beacon.manufacturer == Manufacturer
                    && beacon.beaconTypeCode == TypeCode
                    && beacon.serviceUuid == ServiceUuid
        }

        /**
         * Helper function to create a KontaktBeacon.
         *
         * @param beacon Beacon received from scan results.
         */
        fun build(beacon: Beacon): KontaktBeacon {
            // Both checks throw IllegalArgumentException. The name check guards the substring
            // calls below, which need at least 15 characters.
            require(beacon.id1 != null && beacon.dataFields != null && beacon.dataFields.size >= 3) { "Beacon is missing ID or data fields for KontaktBeacon. Source: $beacon" }
            require(!(beacon.bluetoothName == null || beacon.bluetoothName.length < 15)) { "Invalid Bluetooth name for Kontakt.io beacon: ${beacon.bluetoothName}" }

            // Turns the id1 bytes into text as UTF-8. Bytes that are not valid UTF-8 become
            // replacement characters rather than failing.
            val uid = String(beacon.id1.toByteArray(), Charset.forName("UTF-8"))
            val firmwareVersionMajor = beacon.dataFields[0].toInt()
            val firmwareVersionMinor = beacon.dataFields[1].toInt()
            val batteryLevel = beacon.dataFields[2].toInt()
            val rssi = beacon.rssi
            val name = beacon.bluetoothName
            // The first 12 characters of the name must form a valid Uic, or its constructor throws
            // and build fails. Characters 12 to 14 become the location, and anything after 15 is
            // kept only in name.
            val uic = Uic(beacon.bluetoothName.substring(0, 12))
            val beaconLocation = beacon.bluetoothName.substring(12, 15)
            val address = beacon.bluetoothAddress
            val distance = beacon.distance
            val firstCycleDetectionTimestamp = beacon.firstCycleDetectionTimestamp
            val lastCycleDetectionTimestamp = beacon.lastCycleDetectionTimestamp

            return KontaktBeacon(
                    uid,
                    firmwareVersionMajor,
                    firmwareVersionMinor,
                    batteryLevel,
                    rssi,
                    name,
                    uic,
                    beaconLocation,
                    address,
                    distance,
                    firstCycleDetectionTimestamp,
                    lastCycleDetectionTimestamp,
            )
        }
    }

    override fun toString(): String {
        return "KontaktBeacon(uid='$uid', firmwareVersionMajor=$firmwareVersionMajor, firmwareVersionMinor=$firmwareVersionMinor, batteryLevel=$batteryLevel, rssi=$rssi, uic=$uic, beaconLocation='$beaconLocation', ${super.toString()})"
    }

    /**
     * Identity is the uid alone, so two detections of the same beacon with different rssi or
     * distance are equal. hashCode must stay in step.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as KontaktBeacon

        if (uid != other.uid) return false

        return true
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }
}
