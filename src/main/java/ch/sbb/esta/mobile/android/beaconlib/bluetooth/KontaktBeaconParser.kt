/*
 * Parses Kontakt advertisements using the layout and manufacturer code from KontaktBeacon, and
 * rewrites one byte of the raw scan data before the base parser reads it.
 */
package ch.sbb.esta.mobile.android.beaconlib.bluetooth

import android.bluetooth.BluetoothDevice

import ch.sbb.esta.mobile.android.beaconlib.beacon.KontaktBeacon

import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconParser

/**
 * Beacon parser for Kontakt Beacons.
 */
class KontaktBeaconParser : BeaconParser() {

    companion object {
        /**
         * Replaces byte 12 with a value from the table below, and any byte not listed becomes 0.
         * The change is made on a copy, so the caller's scan data is left unchanged.
         */
        private fun mapKontaktTx(bytes: ByteArray): ByteArray {
            val originalTx = bytes[12]
            val mappedTx = when (originalTx.toInt()) {
                0 -> -65    // 0 - 0x00
                4 -> -59    // 4 - 0x04
                -4 -> -69   // -4 - 0xFC
                -8 -> -72   // -8 - 0xF8
                -12 -> -77  // -12 - 0xF4
                -16 -> -81  // -16 - 0xF0
                -20 -> -84  // -20 - 0xEC
                -30 -> -115 // -30 - 0xE2
                else -> 0
            }
            val result = bytes.clone()
            result[12] = mappedTx.toByte()
            return result
        }
    }

    init {
        this.setBeaconLayout(KontaktBeacon.BeaconLayout)
        this.setHardwareAssistManufacturerCodes(intArrayOf(KontaktBeacon.Manufacturer))
    }

    override fun fromScanData(
            scanData: ByteArray,
            rssi: Int,
            device: BluetoothDevice?,
            timestampMs: Long,
    ): Beacon? {
        return super.fromScanData(mapKontaktTx(scanData), rssi, device, timestampMs)
    }

    /**
     * Adds a same-class check to the base parser's equality; hashCode stays the base one, which
     * keeps it consistent with equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        return true
    }

    override fun hashCode(): Int {
        return super.hashCode()
    }
}
