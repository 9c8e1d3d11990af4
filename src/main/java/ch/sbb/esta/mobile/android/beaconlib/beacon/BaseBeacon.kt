/*
 * Common base for decoded beacons, holding the distance and the first and last detection
 * timestamps copied from the scanned beacon.
 */
package ch.sbb.esta.mobile.android.beaconlib.beacon

abstract class BaseBeacon(
    val distance: Double,
    val firstCycleDetectionTimestamp: Long,
    val lastCycleDetectionTimestamp: Long
) {
    override fun toString(): String {
        return "distance=$distance, firstCycleDetectionTimestamp=$firstCycleDetectionTimestamp, lastCycleDetectionTimestamp=$lastCycleDetectionTimestamp"
    }
}
