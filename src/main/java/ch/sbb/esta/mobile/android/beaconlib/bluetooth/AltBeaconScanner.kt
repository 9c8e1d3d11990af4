/*
 * Drives beacon detection through an AltBeacon manager. Construction copies the parsers and scan
 * timings from the settings into the manager. Monitoring watches a region; entering it or having
 * its state determined starts ranging, and leaving it stops ranging. Each ranging batch is
 * converted into library beacons, unknown ones are dropped, and the rest go to the settings'
 * callbacks. Two flags turn repeated start or stop calls into no-ops, and callbacks must be set
 * before startMonitoring.
 */
package ch.sbb.esta.mobile.android.beaconlib.bluetooth

import android.content.Context
import android.os.Build

import ch.sbb.esta.mobile.android.beaconlib.beacon.BaseBeacon
import ch.sbb.esta.mobile.android.beaconlib.beacon.BeaconFactory
import ch.sbb.esta.mobile.android.beaconlib.beacon.UnknownBeacon

import java.lang.ref.WeakReference

import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.MonitorNotifier
import org.altbeacon.beacon.Region
import org.altbeacon.bluetooth.BluetoothMedic

import timber.log.Timber

/**
 * Scanner using the Altbeacon library.
 *
 * @property settings Scanner settings, including the listener to receive updates from beacon scanning.
 * @property beaconManager Altbeacon beacon manager instance.
 */
class AltBeaconScanner(
        context: Context,
        private val settings: ScannerSettings,
        override val beaconManager: BeaconManager,
) : Scanner {
    /**
     * Held weakly so the scanner does not keep the context alive; Bluetooth medic setup is skipped
     * once the context has been collected.
     */
    private val _context: WeakReference<Context>
    private var rangingEnabled: Boolean = false
    private var monitoringEnabled: Boolean = false

    /**
     * Uses the application-wide manager instance, so scanners built this way share one manager and
     * its configuration.
     */
    constructor(
            context: Context,
            settings: ScannerSettings,
    ) : this(
            context,
            settings,
            BeaconManager.getInstanceForApplication(context),
    )

    init {
        // Clearing first leaves the manager with exactly the settings' parsers, replacing any that
        // were added earlier to a shared instance.
        beaconManager.beaconParsers.clear()
        beaconManager.beaconParsers.addAll(settings.parsers)
        beaconManager.setEnableScheduledScanJobs(settings.enableScheduledScanJobs)
        beaconManager.foregroundScanPeriod = settings.foregroundScanPeriod
        beaconManager.foregroundBetweenScanPeriod = settings.foregroundBetweenScanPeriod
        beaconManager.backgroundScanPeriod = settings.backgroundScanPeriod
        beaconManager.backgroundBetweenScanPeriod = settings.backgroundBetweenScanPeriod
        Timber.d("Background mode (constructor): " + beaconManager.getBackgroundMode())

        _context = WeakReference(context)
    }

    override fun didDetermineStateForRegion(state: Int, region: Region?) {
        Timber.d("Did determine state for region: $state")
        // Only OUTSIDE and INSIDE are accepted; any other state throws before the callbacks run.
        val insideRegion = when (state) {
            MonitorNotifier.OUTSIDE -> ScannerSettings.State.OUTSIDE
            MonitorNotifier.INSIDE -> ScannerSettings.State.INSIDE
            else -> throw IllegalArgumentException("state not allowed $state")
        }
        settings.scannerCallbacks?.onRegionStateChanged(insideRegion)
        Timber.d("Background mode (did determine state): " + beaconManager.getBackgroundMode())
        // Ranging starts whatever the state, OUTSIDE included; the flag in startRanging keeps
        // repeated calls harmless.
        startRanging()
    }

    override fun didEnterRegion(region: Region?) {
        Timber.d("Did enter region.")
        startRanging()
    }

    override fun didExitRegion(region: Region?) {
        Timber.d("Did exit region.")
        stopRanging()
    }

    /**
     * A null collection produces no callback, but an empty one still reports an empty list.
     */
    override fun didRangeBeaconsInRegion(beacons: MutableCollection<Beacon>?, region: Region?) {
        if (beacons == null) return
        Timber.d("Did range beacons. Background mode (beacons): " + beaconManager.getBackgroundMode())
        val baseBeacons: MutableList<BaseBeacon> = mutableListOf<BaseBeacon>()
        for (beacon in beacons) {
            val baseBeacon = BeaconFactory.create(beacon)
            // Only beacons the factory recognises are reported; for example, three scanned beacons
            // with one unknown yield a list of two.
            if (baseBeacon !is UnknownBeacon) {
                baseBeacons.add(baseBeacon)
            }

        }
        settings.scannerCallbacks?.onBeaconsChanged(baseBeacons)
    }

    override fun startRanging() {
        if (rangingEnabled) return
        beaconManager.addRangeNotifier(this)
        beaconManager.startRangingBeacons(settings.rangingRegion)
        rangingEnabled = true
    }

    override fun stopRanging() {
        if (!rangingEnabled) return
        Timber.d("Background mode (stop ranging): " + beaconManager.getBackgroundMode())
        // Undoes startRanging in reverse order: ranging stops before this scanner is unregistered.
        beaconManager.stopRangingBeacons(settings.rangingRegion)
        beaconManager.removeRangeNotifier(this)
        rangingEnabled = false
    }

    override fun startMonitoring() {
        if (monitoringEnabled) return
        // Throws IllegalArgumentException before the manager is touched, so monitoringEnabled
        // stays false and a later call can try again.
        requireNotNull(settings.scannerCallbacks) { "scannerCallbacks not set in settings" }
        // Foreground service scanning is enabled only when a notification id is set, and it is
        // paired with the settings' notification.
        settings.notificationId?.let {
            beaconManager.enableForegroundServiceScanning(
                    settings.notification,
                    it,
            )
        }
        beaconManager.addMonitorNotifier(this)
        beaconManager.startMonitoring(settings.monitoringRegion)
        if (settings.enableMedic) {
            enableBluetoothMedic()
        }
        monitoringEnabled = true
    }

    override fun stopMonitoring() {
        if (!monitoringEnabled) return
        beaconManager.stopMonitoring(settings.monitoringRegion)
        beaconManager.removeMonitorNotifier(this)
        monitoringEnabled = false
    }

    /**
     * Writes into the settings object that the event handlers read on each event, so the new
     * callbacks take effect at once.
     */
    override fun setCallbacks(scannerCallbacks: ScannerSettings.ScannerCallbacks) {
        settings.scannerCallbacks = scannerCallbacks
    }

    private fun enableBluetoothMedic() {
        // The medic is not used on API level 33 (Tiramisu) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return
        }
        val context = _context.get() ?: return
        BluetoothMedic.getInstance().apply {
            enablePowerCycleOnFailures(context)
            // A failed scan test is only logged; setup still goes on to enable periodic tests.
            if (!runScanTest(context)) {
                Timber.w("Bluetooth stack is in a bad state.")
            }
            enablePeriodicTests(context, 1)
        }
    }
}
