/*
 * Maps AltBeacon scan results to the SDK's beacon types. createFSBeacon compares manufacturer,
 * service UUID and type code with three fixed combinations and passes the beacon to the matching
 * private builder. Each builder checks that the identifiers or data fields it reads are present
 * and throws IllegalArgumentException if they are not. createFSBeacon catches that and any other
 * exception, logs it and returns an UnknownBeacon, so callers get no exception and must filter by
 * type instead.
 */
package ch.sbb.freesurf.sdk.beacon;

import ch.sbb.freesurf.sdk.FreeSurfLogger;

import java.nio.charset.Charset;

import org.altbeacon.beacon.Beacon;

/**
 * Mapper between beacons that have been received using an {@link org.altbeacon.beacon.BeaconParser}
 * and Freesurf beacons.
 */
public class BeaconFactory {

    /**
     * Method to map a beacon object to a Freesurf beacon.
     *
     * @param beacon The beacon to map.
     * @return The mapped beacon. If the beacon could not be mapped, {@link UnknownBeacon} will be returned.
     */
    public static FSBeacon createFSBeacon(Beacon beacon) {
        try {
            // The branches are tried in order and the first match wins; the iBeacon branch checks
            // only manufacturer and type code, not the service UUID.
            if (beacon.getManufacturer() == 0x004C && beacon.getBeaconTypeCode() == 0x0215) {
                return createIBeacon(beacon);
            } else if (beacon.getManufacturer() == 0xFEAA && beacon.getServiceUuid() == 0xFEAA &&
                       beacon.getBeaconTypeCode() == 0x0030) {
                return createEddystoneBeacon(beacon);
            } else if (beacon.getManufacturer() == 0xFE6A && beacon.getServiceUuid() == 0xFE6A &&
                       beacon.getBeaconTypeCode() == 0x0002) {
                return createKontaktBeacon(beacon);
            } else {
                FreeSurfLogger.d("Beacon not valid FSBeacon %s", beacon.toString());
                return new UnknownBeacon();
            }
        } catch (Exception e) {
            // Also catches exceptions thrown inside the builders, such as a missing or too-short
            // Bluetooth name in setUicAndLocation.
            FreeSurfLogger.d("Error while creating FSBeacon from beacon: %s.\nError thrown: %s", beacon.toString(), e.getMessage());
            return new UnknownBeacon();
        }
    }

    private static IBeacon createIBeacon(Beacon b) {
        if (b.getId1() == null || b.getId2() == null || b.getId3() == null) {
            throw new IllegalArgumentException(
                "Beacon is missing ID fields for iBeacon for FreeSurf. Source: " +
                b.toString()
            );
        }

        return new IBeacon.Builder()
            .setUuid(b.getId1().toString())
            .setMajor(b.getId2().toString())
            .setMinor(b.getId3().toString())
            .build();
    }

    private static EddystoneBeacon createEddystoneBeacon(Beacon b) {
        // A length of at least 3 lets substring(2) below run without throwing and leaves at least
        // one character of EID.
        if (b.getId1() == null || b.getId1()
                                   .toString()
                                   .length() < 3) {
            throw new IllegalArgumentException("Beacon is missing EID field for FreeSurf. Source: " + b.toString());
        }

        return new EddystoneBeacon.Builder().setEid(b.getId1()
                                                     .toString()
                                                     .substring(2)) // Drops the first two characters
            .build();
    }

    private static KontaktBeacon createKontaktBeacon(Beacon b) {
        // At least three data fields are needed because indices 0, 1 and 2 are read below as
        // firmware major, firmware minor and battery level.
        if (b.getId1() == null || b.getDataFields() == null || b.getDataFields()
                                                              .size() < 3) {
            throw new IllegalArgumentException(
                "Beacon is missing ID or data fields for KontaktBeacon for FreeSurf. Source: " +
                b.toString()
            );
        }

        // setUicAndLocation runs first and throws for a null name or one shorter than 15
        // characters. The UID is the first identifier's raw bytes decoded as UTF-8, and the RSSI
        // of this sighting becomes rss.
        return new KontaktBeacon.Builder().setUicAndLocation(b.getBluetoothName())
            .setUid(new String(b.getId1()
                                .toByteArray(), Charset.forName("UTF-8")))
            .setFirmwareVersionMajor(b.getDataFields()
                                         .get(0)
                                         .intValue())
            .setFirmwareVersionMinor(b.getDataFields()
                                         .get(1)
                                         .intValue())
            .setBatteryLevel(b.getDataFields()
                                 .get(2)
                                 .intValue())
            .setRss(b.getRssi())
            .build();
    }
}
