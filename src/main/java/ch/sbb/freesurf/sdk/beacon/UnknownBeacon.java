/*
 * Marker type that carries only the inherited timestamp. BeaconFactory returns it for beacons it
 * cannot map, and callers drop it by type.
 */
package ch.sbb.freesurf.sdk.beacon;

public class UnknownBeacon extends FSBeacon {
}
