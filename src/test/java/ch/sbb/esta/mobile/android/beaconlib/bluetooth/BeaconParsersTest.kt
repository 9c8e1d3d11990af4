/*
 * Runs captured advertisement frames through the app's AltBeacon parsers and BeaconFactory under
 * Robolectric. scan turns a hex frame into bytes and calls fromScanData with RSSI -70, a shadow
 * device with a fixed address and an optional name, and a timestamp. create hands the parsed
 * Beacon to BeaconFactory, which picks the BaseBeacon subtype. The tests check which parser
 * accepts which frame, the fields each subtype exposes, and when the factory falls back to
 * UnknownBeacon.
 */
package ch.sbb.esta.mobile.android.beaconlib.bluetooth

import android.bluetooth.BluetoothDevice
import ch.sbb.esta.mobile.android.beaconlib.beacon.BaseBeacon
import ch.sbb.esta.mobile.android.beaconlib.beacon.BeaconFactory
import ch.sbb.esta.mobile.android.beaconlib.beacon.EddystoneBeacon
import ch.sbb.esta.mobile.android.beaconlib.beacon.EddystoneUicBeacon
import ch.sbb.esta.mobile.android.beaconlib.beacon.IBeacon
import ch.sbb.esta.mobile.android.beaconlib.beacon.KontaktBeacon
import ch.sbb.esta.mobile.android.beaconlib.beacon.Uic
import ch.sbb.esta.mobile.android.beaconlib.beacon.UnknownBeacon
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

@RunWith(RobolectricTestRunner::class)
class BeaconParsersTest {

    private val eid = "02 01 06 03 03 AA FE 0D 16 AA FE 30 EE 01 23 45 67 89 AB CD EF"
    // UID namespace and instance hold "\u0000508512345671A01".
    private val uid = "02 01 06 03 03 AA FE 17 16 AA FE 00 EE 00 35 30 38 35 31 32 33 34 35 36 37 31 41 30 31 00 00"
    private val iBeacon = "02 01 06 1A FF 4C 00 02 15 AE A3 E3 01 4B BC 4E CF AD 17 25 73 92 2A 5F 4F 00 01 00 02 C5"
    // Raw tx power 0 sits at record byte 12.
    private val kontakt = "02 01 06 11 16 6A FE 02 00 04 01 5A 00 41 62 43 64 31 32 33 34"

    private fun scan(parser: BeaconParser, frame: String, name: String? = null): Beacon? {
        // The name only matters for Kontakt frames, whose UIC is taken from the device name.
        val device: BluetoothDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        name?.let { shadowOf(device).setName(it) }
        val bytes = frame.split(" ").map { it.toInt(16).toByte() }.toByteArray()
        // fromScanData returns null when the frame does not match the parser's layout.
        return parser.fromScanData(bytes, -70, device, 1000L)
    }

    /**
     * The !! turns a rejected frame into a test failure.
     */
    private fun create(parser: BeaconParser, frame: String, name: String? = null): BaseBeacon =
        BeaconFactory.create(scan(parser, frame, name)!!)

    @Test
    fun eddystoneEidGivesHexEidAndIgnoresUidFrames() {
        assertEquals("0123456789abcdef", (create(EddystoneBeaconParser(), eid) as EddystoneBeacon).eid)
        // The EID parser rejects a UID frame.
        assertNull(scan(EddystoneBeaconParser(), uid))
    }

    @Test
    fun eddystoneUidGivesUicAndLocation() {
        val beacon = create(EddystoneUicBeaconParser(), uid) as EddystoneUicBeacon
        // The UIC and the location come from the characters in the UID's namespace and instance.
        assertEquals(Uic("508512345671"), beacon.uic)
        assertEquals("A01", beacon.beaconLocation)
        // Two-byte UTF-8 sequences decode to fewer than 15 characters: a foreign beacon.
        val foreign = "02 01 06 03 03 AA FE 17 16 AA FE 00 EE 00 C3 A9 C3 A9 C3 A9 C3 A9 C3 A9 C3 A9 C3 A9 00 00 00"
        assertTrue(create(EddystoneUicBeaconParser(), foreign) is UnknownBeacon)
    }

    @Test
    fun iBeaconGivesUuidMajorMinorAndTx() {
        // major and minor come back as strings, and tx as a number.
        val beacon = create(IBeaconParser(), iBeacon) as IBeacon
        assertEquals(
            listOf("aea3e301-4bbc-4ecf-ad17-2573922a5f4f", "1", "2", -59),
            listOf(beacon.uuid, beacon.major, beacon.minor, beacon.tx)
        )
    }

    @Test
    fun kontaktRemapsTxPowerAndTakesUicFromDeviceName() {
        val raw = scan(KontaktBeaconParser(), kontakt, "508512345671A01")!!
        // The Kontakt parser remaps the raw tx power to -65 on the parsed beacon.
        assertEquals(-65, raw.txPower)
        val beacon = BeaconFactory.create(raw) as KontaktBeacon
        assertEquals(
            listOf("AbCd1234", 4, 1, 90, Uic("508512345671"), "A01"),
            listOf(beacon.uid, beacon.firmwareVersionMajor, beacon.firmwareVersionMinor, beacon.batteryLevel, beacon.uic, beacon.beaconLocation)
        )
        // A device name that holds no UIC makes the factory return UnknownBeacon.
        assertTrue(create(KontaktBeaconParser(), kontakt, "Kontakt") is UnknownBeacon)
    }
}
