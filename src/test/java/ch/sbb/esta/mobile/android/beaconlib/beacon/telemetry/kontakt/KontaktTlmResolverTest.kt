/*
 * Feeds raw advertisement records to KontaktTlmResolver.decodeTelemetry together with a MAC
 * address. A telemetry record must decode into the expected KontaktTelemetry for that address. A
 * record that is not telemetry must give null.
 */
package ch.sbb.esta.mobile.android.beaconlib.beacon.telemetry.kontakt

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class KontaktTlmResolverTest {

    /**
     * Parses space-separated hex pairs; toInt and then toByte turns pairs above 7F into negative
     * bytes.
     */
    private fun bytes(hex: String) = hex.split(" ").map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun decodesTelemetryFieldsOfKontaktServiceData() {
        // Service data 6A FE 03, then fields: basic health (timestamp 1600000000, battery 90),
        // accelerometer and sensors (light 128, temperature -10).
        val record = bytes(
            "02 01 06 19 16 6A FE 03 06 01 00 10 5E 5F 5A " +
                "09 02 10 01 FF 40 02 01 03 00 03 05 80 F6 00 00"
        )
        // The !! fails the test if the record is not recognised as telemetry.
        val telemetry = KontaktTlmResolver.decodeTelemetry(record, "00:11:22:33:44:55")!!
        // timestampOffset is set to zero on the decoded copy, so only the decoded fields take part
        // in the comparison.
        assertEquals(
            KontaktTelemetry(
                "00:11:22:33:44:55", timestamp = 1600000000, batteryLevel = 90, sensitivity = 16,
                acceleration = Acceleration("1", "-1", "64"), lastDoubleTap = 258, lastThreshold = 3,
                lightSensor = 128, temperature = -10
            ),
            telemetry.copy(timestampOffset = 0)
        )
    }

    @Test
    fun kontaktAdvertisementIsNoTelemetry() {
        // A Kontakt record that is not telemetry gives null, not an empty object.
        assertNull(KontaktTlmResolver.decodeTelemetry(bytes("02 01 06 05 16 6A FE 02 00"), "a"))
    }
}
