/*
 * Holds the scanner configuration. A Builder collects the parsers, the two regions and optional
 * notification data, while scan timing, the medic flag and the scheduled-jobs switch are fixed
 * values shared by every instance. Only the callbacks can be set after build.
 */
package ch.sbb.esta.mobile.android.beaconlib.bluetooth

import android.app.Notification

import ch.sbb.esta.mobile.android.beaconlib.beacon.BaseBeacon

import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Region

/**
 * Settings for a [Scanner]. Scan periods are in milliseconds; a null notificationId means no
 * foreground service scanning.
 */
class ScannerSettings private constructor(
        val parsers: List<BeaconParser>,
        val monitoringRegion: Region,
        val rangingRegion: Region,
        val notificationId: Int?,
        val notification: Notification?,
) {
    // Scheduled scan jobs stay off, as foreground service scanning requires.
    val enableScheduledScanJobs: Boolean = false
    /**
     * Foreground scanning runs 1100 ms windows with no pause between them, so it is effectively
     * continuous.
     */
    val foregroundScanPeriod: Long = 1100
    val foregroundBetweenScanPeriod: Long = 0
    /**
     * In the background each 2345 ms scan is followed by a 15000 ms pause, a cycle of 17345 ms.
     */
    val backgroundScanPeriod: Long = 2345
    val backgroundBetweenScanPeriod: Long = 15000
    val enableMedic: Boolean = true
    var scannerCallbacks: ScannerCallbacks? = null

    interface ScannerCallbacks {
        fun onBeaconsChanged(beacons: Collection<BaseBeacon>)
        fun onRegionStateChanged(state: State)
    }

    enum class State {
        INSIDE,
        OUTSIDE,
    }

    class Builder {
        private var parsers: List<BeaconParser> = emptyList()
        /**
         * Both regions are lateinit, so build throws UninitializedPropertyAccessException if
         * either setter was never called.
         */
        private lateinit var monitoringRegion: Region
        private lateinit var rangingRegion: Region
        private var notificationId: Int? = null
        private var notification: Notification? = null

        /**
         * Each setter returns the Builder through apply, so calls chain; parsers stay an empty
         * list if this is never called.
         */
        fun setParsers(parsers: List<BeaconParser>) = apply { this.parsers = parsers }
        fun setMonitoringRegion(region: Region) = apply { monitoringRegion = region }
        fun setRangingRegion(region: Region) = apply { rangingRegion = region }
        fun setNotificationId(notificationId: Int) = apply { this.notificationId = notificationId }
        fun setNotification(notification: Notification) = apply { this.notification = notification }

        fun build() = ScannerSettings(parsers, monitoringRegion, rangingRegion, notificationId, notification)
    }
}
