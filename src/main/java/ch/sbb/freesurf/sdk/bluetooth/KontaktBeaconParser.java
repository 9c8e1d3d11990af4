/*
 * AltBeacon parser for Kontakt.io frames. For each scan record, fromScanData copies the bytes,
 * replaces the byte at index 12 using a fixed table, and hands the copy to the base parser.
 */
package ch.sbb.freesurf.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.Arrays;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;

/**
 * Beacon parser for Kontakt.io beacons. Before the scan data is parsed, the TX power byte
 * is mapped to a calibrated power value.
 */
class KontaktBeaconParser extends BeaconParser {

    KontaktBeaconParser() {
        super();
        // The layout declares three single-byte data fields at offsets 4, 5 and 6, which
        // BeaconFactory reads in that order as firmware major, firmware minor and battery level.
        setBeaconLayout("s:0-1=fe6a,m:2-2=02,p:7-7,i:8-15v,d:4-4,d:5-5,d:6-6");
        setHardwareAssistManufacturerCodes(new int[] { 0xFE6A });
    }

    @Override
    public Beacon fromScanData(byte[] scanData, int rssi, BluetoothDevice device, long timestampMs) {
        return super.fromScanData(this.mapKontaktTx(scanData), rssi, device, timestampMs);
    }

    /**
     * The byte is read as a signed value. For example, 4 becomes -59, and any value missing from
     * the table, such as 8, becomes 0. The copy leaves the caller's array unchanged, and an array
     * shorter than 13 bytes throws ArrayIndexOutOfBoundsException.
     */
    private byte[] mapKontaktTx(byte[] scanData) {
        int txPower = scanData[12];

        switch (txPower) {
            case -30:
                txPower = -115;
                break;
            case -20:
                txPower = -84;
                break;
            case -16:
                txPower = -81;
                break;
            case -12:
                txPower = -77;
                break;
            case -8:
                txPower = -72;
                break;
            case -4:
                txPower = -69;
                break;
            case 0:
                txPower = -65;
                break;
            case 4:
                txPower = -59;
                break;
            default:
                txPower = 0;
        }

        byte[] mappedScanData = Arrays.copyOf(scanData, scanData.length);
        mappedScanData[12] = (byte) txPower;
        return mappedScanData;
    }
}
