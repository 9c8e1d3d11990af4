package ch.sbb.freesurf.sdk.bluetooth;

import ch.sbb.freesurf.sdk.beacon.FSBeacon;

import java.util.Collection;

/**
 * Callback that must be implemented for getting FreeSurf beacons from the scanner.
 */
public interface OnBeaconListener {

    /**
     * This callback is sent when beacons have been detected by the scanner.
     */
    void beacons(Collection<FSBeacon> beaconCollection);
}
