/*
 * Maps advertising-data type codes to named frame kinds, with a lookup from an integer code and
 * two group checks.
 */
package ch.sbb.esta.mobile.android.beaconlib.beacon.telemetry.kontakt

enum class FrameDataType(val identifier: Int) {
    FLAGS_DATA(0x01),
    IBEACON_MANUFACTURER_SPECIFIC_DATA(0xFF),

    EDDYSTONE_PACKET_SERVICE_DATA(0x16),
    EDDYSTONE_FLAGS(0x01),
    EDDYSTONE_UUID_LIST(0x03),

    SCAN_RESPONSE_SERVICE_DATA(0x16),
    TX_POWER_LEVEL(0x0A),
    LOCAL_NAME(0x09),

    ACCELEROMETER_BEACON_MANUFACTURER_SPECIFIC_DATA(0xFF),

    UNKNOWN(0x00);


    companion object {
        /**
         * Several entries share a code, and firstOrNull returns the earliest declared one: 0xFF
         * gives IBEACON_MANUFACTURER_SPECIFIC_DATA, 0x16 gives EDDYSTONE_PACKET_SERVICE_DATA and
         * 0x01 gives FLAGS_DATA. Any unmatched code gives UNKNOWN. The input must be the unsigned
         * value, so 0xFF must be passed as 255.
         */
        fun fromByte(input: Int): FrameDataType {
            return values().firstOrNull { it.identifier == input } ?: UNKNOWN
        }
    }

    /**
     * Compares by constant rather than by code, so both 0xFF entries count as manufacturer data.
     */
    fun isManufacturerSpecificData() : Boolean {
        return this == IBEACON_MANUFACTURER_SPECIFIC_DATA || this == ACCELEROMETER_BEACON_MANUFACTURER_SPECIFIC_DATA
    }

    fun isServiceData() : Boolean {
        return this == EDDYSTONE_PACKET_SERVICE_DATA || this == SCAN_RESPONSE_SERVICE_DATA
    }

}
