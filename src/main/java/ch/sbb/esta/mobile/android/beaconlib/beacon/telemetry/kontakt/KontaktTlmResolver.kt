/*
 * Turns a raw BLE scan record into a KontaktTelemetry, or into null when the record has no
 * telemetry payload. decodeTelemetry first walks the record's length/type/value sections with
 * extractFrameData, which sorts service data and manufacturer data into a map keyed by
 * FrameDataType, going by their leading bytes. If the scan-response service data has the telemetry
 * identifier at its third byte, parse skips that three-byte header and reads a chain of
 * length-prefixed fields. Each field's identifier byte picks a resolver, and all resolvers write
 * into the same KontaktTelemetry. Exceptions from the identifier check or from parsing end in
 * null, but those from extractFrameData do not.
 */
package ch.sbb.esta.mobile.android.beaconlib.beacon.telemetry.kontakt

/**
 * All members live in the companion object, so callers need no instance and no state is kept
 * between calls.
 */
internal class KontaktTlmResolver {
    companion object {
        private const val PDI_SERVICE_UUID_MSB: Byte = 0x6A
        private const val PDI_SERVICE_UUID_LSB: Byte = 0xFE.toByte()
        private const val D00D_SERVICE_UUID_MSB: Byte = 0X0D
        private const val D00D_SERVICE_UUID_LSB: Byte = 0XD0.toByte()
        private val MANUFACTURER_DATA_IBEACON_PREFIX: ByteArray = byteArrayOf(0x4C, 0x00, 0x02, 0x15)
        private val ACCELEROMETER_MANUFACTURER_DATA_PREFIX: ByteArray = byteArrayOf(0xFD.toByte())
        private val EDDYSTONE_PACKET_SERVICE_DATA_TYPE_PREFIX: ByteArray =
            byteArrayOf(0xAA.toByte(), 0xFE.toByte())
        private val SCAN_RESPONSE_D00D_PREFIX: ByteArray = byteArrayOf(D00D_SERVICE_UUID_MSB, D00D_SERVICE_UUID_LSB)
        private val SCAN_RESPONSE_PDI_PREFIX: ByteArray = byteArrayOf(PDI_SERVICE_UUID_MSB, PDI_SERVICE_UUID_LSB)

        // telemetry packet structure
        private const val KONTAKT_IO_TELEMETRY_PAYLOAD_IDENTIFIER: Byte = 3 // normally 0x03
        private const val FIELDS_PAYLOAD_OFFSET = 3 // 2 bytes service uuid | kontaktio_telemetry_payload_identifier

        // Telemetry field identifiers
        private const val BASIC_SYSTEM_HEALTH_IDENTIFIER: Byte = 1 // normally 0x01
        private const val ACCELEROMETER_IDENTIFIER: Byte = 2 // normally 0x02
        private const val SCANNING_IDENTIFIER: Byte = 3 // normally 0x03
        private const val MORE_SYSTEM_HEALTH_IDENTIFIER: Byte = 4 // normally 0x04
        private const val SENSORS_IDENTIFIER: Byte = 5 // normally 0x05

        // Telemetry field lengths
        private const val BASIC_SYSTEM_HEALTH_FIELD_LENGTH = 6 // 1(identifier) + 4(timestamp) + 1(battery level)
        /**
         * Each length counts the identifier byte, because it is compared with field.size: 9 =
         * identifier + sensitivity + 3 acceleration bytes + 2 double-tap bytes + 2 threshold
         * bytes.
         */
        private const val ACCELEROMETER_FIELD_LENGTH = 9
        private const val MORE_SYSTEM_HEALTH_FIELD_LENGTH = 10
        /**
         * 5 = identifier + BLE scans + WiFi scans + 2 BLE device bytes, matching the indexes read
         * in resolveScanningData.
         */
        private const val SCANNING_FIELD_LENGTH = 5
        /**
         * 3 = identifier + light byte + temperature byte.
         */
        private const val SENSORS_FIELD_LENGTH = 3

        /**
         * Returns null when no D00D or PDI service data was found, or when its third byte is not
         * the telemetry identifier.
         */
        fun decodeTelemetry(scanRecord: ByteArray, address: String): KontaktTelemetry? {
            val frameData = HashMap<FrameDataType, ByteArray?>()
            extractFrameData(scanRecord, frameData)
            val serviceData = frameData[FrameDataType.SCAN_RESPONSE_SERVICE_DATA] ?: return null
            try {
                // kontakt.io telemetry payload
                if (serviceData[2] == KONTAKT_IO_TELEMETRY_PAYLOAD_IDENTIFIER) {
                    return resolve(frameData, address)
                }
            } catch (ex: Exception) {
                // ignored: malformed data depending on the kind of packet received is not telemetry
            }
            return null
        }

        /**
         * The non-null assertion holds because decodeTelemetry has already returned when this map
         * entry was missing.
         */
        private fun resolve(payload: Map<FrameDataType, ByteArray?>, address: String): KontaktTelemetry {
            return parse(getServiceData(payload)!!, address)
        }

        private fun getServiceData(frameData: Map<FrameDataType, ByteArray?>): ByteArray? {
            return frameData[FrameDataType.SCAN_RESPONSE_SERVICE_DATA]
        }

        /**
         * Fills frameData in place; when a later section maps to the same key it replaces the
         * earlier one. Example: a section 03 tt a b has length 3 and value [a, b], and index moves
         * from 0 to 4.
         */
        private fun extractFrameData(scanRecord: ByteArray, frameData: MutableMap<FrameDataType, ByteArray?>) {
            // Advertising frames are constructed in Type/Length/Values format (TLVs) as shown below:
            // | Length | Type 0  | Value 0 |  | Length | Type 1  | Value 1 | ...
            var index = 0
            while (index < scanRecord.size) {
                // First byte is a length of a section.
                val length = scanRecord[index++]
                // Zero value indicates that we are already done.
                if (length.toInt() == 0) break
                // Second byte is a type of a section.
                val type: Int = ConversionUtils.asInt(
                    scanRecord[index++]
                )
                // Length field includes length of a "type" field, so true section length == length - 1.
                val trueSectionLength = length - 1
                // If type is zero then we`ve most likely stepped into bogus data.
                if (type == 0) break
                // Section value is a byte array that might contain multiple values.
                val value = scanRecord.copyOfRange(index, index + trueSectionLength)
                // UNKNOWN types are neither stored nor sorted, but index still moves past their
                // value.
                val frameDataType = FrameDataType.fromByte(type)
                if (frameDataType.isServiceData()) {
                    extractServiceData(frameData, value)
                } else if (frameDataType.isManufacturerSpecificData()) {
                    extractManufacturerSpecificData(frameData, value)
                } else if (frameDataType !== FrameDataType.UNKNOWN) {
                    // Any other recognised type is stored with its raw value bytes.
                    frameData[frameDataType] = value
                }
                // [0..index] is already occupied, so we jump to a new section. Next new section
                // begins from the index + trueSectionLength
                index += trueSectionLength
            }
        }

        /**
         * D00D and PDI data share the same key, so whichever comes last wins; data matching none
         * of the prefixes is dropped.
         */
        private fun extractServiceData(frameData: MutableMap<FrameDataType, ByteArray?>, data: ByteArray?) {
            if (ConversionUtils.doesArrayBeginWith(data!!, SCAN_RESPONSE_D00D_PREFIX)) {
                frameData[FrameDataType.SCAN_RESPONSE_SERVICE_DATA] = data
            } else if (ConversionUtils.doesArrayBeginWith(data, SCAN_RESPONSE_PDI_PREFIX)) {
                frameData[FrameDataType.SCAN_RESPONSE_SERVICE_DATA] = data
            } else if (ConversionUtils.doesArrayBeginWith(data, EDDYSTONE_PACKET_SERVICE_DATA_TYPE_PREFIX)) {
                frameData[FrameDataType.EDDYSTONE_PACKET_SERVICE_DATA] = data
            }
        }

        /**
         * Manufacturer data matching neither prefix is dropped.
         */
        private fun extractManufacturerSpecificData(frameData: MutableMap<FrameDataType, ByteArray?>, data: ByteArray?) {
            if (ConversionUtils.doesArrayBeginWith(data!!, MANUFACTURER_DATA_IBEACON_PREFIX)) {
                frameData[FrameDataType.IBEACON_MANUFACTURER_SPECIFIC_DATA] = data
            } else if (ConversionUtils.doesArrayBeginWith(data, ACCELEROMETER_MANUFACTURER_DATA_PREFIX)) {
                frameData[FrameDataType.ACCELEROMETER_BEACON_MANUFACTURER_SPECIFIC_DATA] = data
            }
        }

        /**
         * Expects the whole service data, including the two UUID bytes and the payload identifier,
         * which FIELDS_PAYLOAD_OFFSET skips. Fields missing from the packet keep their default
         * values.
         */
        fun parse(packet: ByteArray, address: String): KontaktTelemetry {
            val kontaktTelemetry = KontaktTelemetry(address)
            var remainingKontaktTelemetryData = ConversionUtils.extractSubdata(
                packet,
                FIELDS_PAYLOAD_OFFSET,
                packet.size - FIELDS_PAYLOAD_OFFSET
            )
            // Example: remaining data [06, 01, t0, t1, t2, t3, b, …] gives fieldLength 6 and a
            // 6-byte field starting at the identifier; then newIndex 7 drops the length byte and
            // the field.
            while (remainingKontaktTelemetryData != null && remainingKontaktTelemetryData.isNotEmpty()) {
                // field length is contained in first byte
                val fieldLength: Int = ConversionUtils.asInt(remainingKontaktTelemetryData[0])
                // field content starts at second byte
                val field = ConversionUtils.extractSubdata(remainingKontaktTelemetryData, 1, fieldLength)
                // A null from extractSubdata ends the walk, and any bytes left over are ignored.
                if (field == null) {
                    break
                }
                // The identifier is the field's first byte, so every resolver reads its values
                // from index 1 onward.
                val fieldTypeIdentifier = field[0]
                // The identifiers differ, so at most one of these checks matches; a known field
                // that is too short is skipped without being read.
                if (fieldTypeIdentifier == BASIC_SYSTEM_HEALTH_IDENTIFIER && field.size >= BASIC_SYSTEM_HEALTH_FIELD_LENGTH) {
                    resolveBasicSystemHealth(kontaktTelemetry, field)
                }
                if (fieldTypeIdentifier == ACCELEROMETER_IDENTIFIER && field.size >= ACCELEROMETER_FIELD_LENGTH) {
                    resolveAccelerometerData(kontaktTelemetry, field)
                }
                if (fieldTypeIdentifier == SCANNING_IDENTIFIER && field.size >= SCANNING_FIELD_LENGTH) {
                    resolveScanningData(kontaktTelemetry, field)
                }
                if (fieldTypeIdentifier == MORE_SYSTEM_HEALTH_IDENTIFIER && field.size >= MORE_SYSTEM_HEALTH_FIELD_LENGTH) {
                    resolveMoreSystemHealth(kontaktTelemetry, field)
                }
                if (fieldTypeIdentifier == SENSORS_IDENTIFIER && field.size >= SENSORS_FIELD_LENGTH) {
                    resolveSensors(kontaktTelemetry, field)
                }
                // The +1 also drops the length byte that came before the field.
                val newIndex = field.size + 1
                remainingKontaktTelemetryData = ConversionUtils.extractSubdata(
                    remainingKontaktTelemetryData,
                    newIndex,
                    remainingKontaktTelemetryData.size - newIndex
                )
            }
            return kontaktTelemetry
        }

        /**
         * Field layout: identifier at 0, four timestamp bytes at 1..4, battery at 5.
         */
        private fun resolveBasicSystemHealth(kontaktTelemetry: KontaktTelemetry, field: ByteArray) {
            // Uint32 timestamp - epoch time in seconds
            val timestamp: Int = ConversionUtils.asIntFromLittleEndianBytes(
                ConversionUtils.extractSubdata(field, 1, 4)!!
            )
            kontaktTelemetry.timestamp = timestamp
            // Seconds between this device's clock and the beacon's: with the device at 1000 s and
            // timestamp 990, the offset is 10.
            kontaktTelemetry.timestampOffset =
                (System.currentTimeMillis() / 1000 - timestamp)
            // Uint8 battery level
            kontaktTelemetry.batteryLevel = ConversionUtils.asInt(field[5])
        }

        /**
         * Field layout: sensitivity at 1, three acceleration bytes at 2..4, double tap at 5..6,
         * threshold at 7..8.
         */
        private fun resolveAccelerometerData(kontaktTelemetry: KontaktTelemetry, field: ByteArray) {
            // Uint8 sensitivity
            kontaktTelemetry.sensitivity = ConversionUtils.asInt(field[1])
            // 3Bytes Acceleration
            val acceleration = ConversionUtils.extractSubdata(field, 2, 3)
            // Acceleration stays null when the three bytes cannot be extracted.
            kontaktTelemetry.acceleration = if (acceleration == null) null else acceleration.toAcceleration()
            // last double tap timestamp
            kontaktTelemetry.lastDoubleTap = ConversionUtils.asIntFromLittleEndianBytes(
                ConversionUtils.extractSubdata(field, 5, 2)!!
            )
            // last threshold timestamp
            kontaktTelemetry.lastThreshold = ConversionUtils.asIntFromLittleEndianBytes(
                ConversionUtils.extractSubdata(field, 7, 2)!!
            )
        }

        /**
         * Field layout: BLE scans at 1, WiFi scans at 2, two BLE device bytes at 3..4.
         */
        private fun resolveScanningData(kontaktTelemetry: KontaktTelemetry, field: ByteArray) {
            // Uint8 BLE scans
            kontaktTelemetry.bleScans = ConversionUtils.asInt(field[1])
            // Uint8 WiFi scans
            kontaktTelemetry.wifiScans = ConversionUtils.asInt(field[2])
            // Uint16 BLE devices
            kontaktTelemetry.bleDevices = ConversionUtils.asIntFromLittleEndianBytes(
                ConversionUtils.extractSubdata(field, 3, 2)!!
            )
        }

        /**
         * Replaces any timestamp set by the basic system health field, depending on which field
         * comes later in the packet; timestampOffset keeps whatever that field computed.
         */
        private fun resolveMoreSystemHealth(kontaktTelemetry: KontaktTelemetry, field: ByteArray) {
            // Uint32 timestamp
            kontaktTelemetry.timestamp = ConversionUtils.asIntFromLittleEndianBytes(
                ConversionUtils.extractSubdata(field, 1, 4)!!
            )
            // Uint16 uptime
            kontaktTelemetry.uptime = ConversionUtils.asIntFromLittleEndianBytes(
                ConversionUtils.extractSubdata(field, 5, 2)!!
            )
            // Uint8 system load
            kontaktTelemetry.systemLoad = ConversionUtils.asInt(field[7])
        }

        /**
         * Light is read unsigned through asInt, while temperature keeps its sign so that values
         * below zero come through.
         */
        private fun resolveSensors(kontaktTelemetry: KontaktTelemetry, field: ByteArray) {
            // Uint8
            kontaktTelemetry.lightSensor = ConversionUtils.asInt(field[1])
            // Int8
            // Byte.toInt() keeps the sign, so 0xF6 gives -10.
            kontaktTelemetry.temperature = field[2].toInt()
        }
    }
}
