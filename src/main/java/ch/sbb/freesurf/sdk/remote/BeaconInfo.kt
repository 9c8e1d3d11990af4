/*
 * Turns beacon objects from the beacon library into one uniform record of supplier, device
 * identity, signal strength, firmware and battery, and writes that record as JSON. fromBeacon
 * picks a branch by the beacon's runtime type, and each branch builds the device ID its own way.
 */
package ch.sbb.freesurf.sdk.remote

import ch.sbb.esta.mobile.android.beaconlib.beacon.BaseBeacon
import ch.sbb.esta.mobile.android.beaconlib.beacon.EddystoneUicBeacon
import ch.sbb.esta.mobile.android.beaconlib.beacon.IBeacon
import ch.sbb.esta.mobile.android.beaconlib.beacon.KontaktBeacon
import org.json.JSONObject
import java.util.Objects

data class BeaconInfo(
    val supplierId: String,
    val deviceId: String,
    val rss: Int,
    val firmware: String,
    val battery: Int
) {

    companion object {
        /**
         * Any beacon type other than the three handled yields null, so callers must drop nulls.
         */
        fun <T : BaseBeacon> fromBeacon(beacon: T): BeaconInfo? {
            when (beacon) {
                is KontaktBeacon -> {
                    val deviceId = beacon.uid
                    val rss = beacon.rssi
                    // Major and minor are joined with a dot, so major 2 and minor 5 give "2.5".
                    val firmware = beacon.firmwareVersionMajor.toString() + "." + beacon.firmwareVersionMinor.toString()
                    val battery = beacon.batteryLevel
                    return BeaconInfo("kontakt.io", deviceId, rss, firmware, battery)
                }
                is IBeacon -> {
                    // Major 100 and minor 7 give "100,7"; this type reads no firmware or battery,
                    // so "" and 0 fill those fields.
                    val deviceId = beacon.major.toString() + "," + beacon.minor.toString()
                    val rss = beacon.rssi
                    return BeaconInfo("IBeacon", deviceId, rss, "", 0)
                }
                is EddystoneUicBeacon -> {
                    // The separator here is a comma plus space, unlike the bare comma in the
                    // IBeacon branch.
                    val deviceId = beacon.uic.toString() + ", " + beacon.beaconLocation.toString()
                    val rss = beacon.rssi
                    return BeaconInfo("WavePointer", deviceId, rss, "", 0)
                }
                else -> return null

            }
        }
    }

    // Identifies a beacon by supplier and device only, ignoring signal strength and state
    val equalityHashCode: Int
        get() {
            return Objects.hash(supplierId, deviceId)
        }

    fun toJsonObject(): JSONObject {
        val json = JSONObject()
        json.put("supplierId", supplierId)
        json.put("deviceId", deviceId)
        json.put("rss", rss)
        json.put("firmware", firmware)
        // JSONObject.put returns the same object, so this returns the filled json.
        return json.put("battery", battery)
    }

}
