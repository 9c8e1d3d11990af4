/*
 * Holds one telemetry reading for the beacon at address. Every number starts at zero and
 * acceleration starts at null, and the resolver fills them in field by field. The Tlm base tags
 * the reading as the Kontakt provider.
 */
package ch.sbb.esta.mobile.android.beaconlib.beacon.telemetry.kontakt

import ch.sbb.esta.mobile.android.beaconlib.beacon.telemetry.Tlm
import ch.sbb.esta.mobile.android.beaconlib.beacon.telemetry.TlmProvider

data class KontaktTelemetry(
    val address: String,
    var timestamp: Int = 0,
    var timestampOffset: Long = 0,
    var batteryLevel: Int = 0,
    var uptime: Int = 0,
    var systemLoad: Int = 0,
    var sensitivity: Int = 0,
    var acceleration: Acceleration? = null,
    var lastDoubleTap: Int = 0,
    var lastThreshold: Int = 0,
    var lightSensor: Int = 0,
    var temperature: Int = 0,
    var bleScans: Int = 0,
    var wifiScans: Int = 0,
    var bleDevices: Int = 0) : Tlm(
    TlmProvider.Kontakt
)
