/*
 * Combines AltBeacon's range and monitor notifiers with start and stop controls, callback setting
 * and access to the underlying beacon manager.
 */
package ch.sbb.esta.mobile.android.beaconlib.bluetooth

import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.RangeNotifier

interface Scanner : RangeNotifier, MonitorNotifier {
    fun startMonitoring()
    fun stopMonitoring()
    fun setCallbacks(scannerCallbacks: ScannerSettings.ScannerCallbacks)
    fun startRanging()
    fun stopRanging()
    val beaconManager: BeaconManager
}
