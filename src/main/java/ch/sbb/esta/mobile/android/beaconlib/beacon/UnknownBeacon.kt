package ch.sbb.esta.mobile.android.beaconlib.beacon

import org.altbeacon.beacon.Beacon

/**
 * Represents an unknown Beacon.
 *
 * @property distance                      distance to the beacon (m)
 * @property firstCycleDetectionTimestamp  timestamp of detection in first cycle
 * @property lastCycleDetectionTimestamp   timestamp of detection in last cycle
 */
class UnknownBeacon(
        distance: Double,
        firstCycleDetectionTimestamp: Long,
        lastCycleDetectionTimestamp: Long
) : BaseBeacon(
        distance,
        firstCycleDetectionTimestamp,
        lastCycleDetectionTimestamp
) {
    companion object {
        /**
         * Helper function to create an UnknownBeacon.
         *
         * @param beacon Beacon received from scan results.
         */
        fun build(beacon: Beacon): UnknownBeacon {
            // Only distance and timestamps are kept. The scanner drops these beacons before
            // reporting.
            return UnknownBeacon(
                    beacon.distance,
                    beacon.firstCycleDetectionTimestamp,
                    beacon.lastCycleDetectionTimestamp
            )
        }
    }
}
