/*
 * Helpers that stand in for the device and the process. resetSingletons nulls the static instances
 * of the SDK, WorkManager, AltBeacon and androidx.startup so the next test builds them afresh.
 * range fakes one AltBeacon ranging cycle: it builds an Eddystone-EID frame per EID, parses each
 * with the manager's registered parsers, and hands the result to every range notifier.
 */
package ch.sbb.freesurf.sdk

import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import ch.sbb.freesurf.sdk.remote.FreeSurfService
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.Region

/** What tests of the SDK, alone or in the app, do in place of the device and the process. */
object SdkHost {

    /** The SDK and the libraries keep their instances in statics, which outlive a test here. */
    fun resetSingletons() {
        // These are private static fields set by reflection, so a renamed field makes
        // getDeclaredField throw NoSuchFieldException.
        for ((type, name) in listOf(FreeSurfManager::class.java to "instance", FreeSurfService::class.java to "instance",
                BeaconManager::class.java to "sInstance", WorkManagerImpl::class.java to "sDelegatedInstance",
                WorkManagerImpl::class.java to "sDefaultInstance", AppInitializer::class.java to "sInstance")) {
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    /** One ranging cycle: Eddystone-EID frames through the parsers registered with AltBeacon, to its range notifiers. */
    fun range(context: Context, vararg eids: String) {
        val beaconManager = BeaconManager.getInstanceForApplication(context)
        val device = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.getRemoteDevice("00:11:22:33:44:55")
        val beacons = eids.map { eid ->
            val frame = "0201060303AAFE0D16AAFE30EE$eid".chunked(2).map { it.toInt(16).toByte() }.toByteArray()
            // firstNotNullOf throws NoSuchElementException when no registered parser accepts the
            // frame.
            beaconManager.beaconParsers.firstNotNullOf { it.fromScanData(frame, -70, device, 0L) }
        }
        // The notifiers are copied into a list first, so a notifier that changes the registered
        // set does not disturb this loop.
        beaconManager.rangingNotifiers.toList().forEach { it.didRangeBeaconsInRegion(beacons.toMutableList(), Region("FreeSurfRanging", null, null, null)) }
    }
}
