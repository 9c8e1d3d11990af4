/*
 * Holds the three acceleration axes as text, built by ByteArray.toAcceleration.
 */
package ch.sbb.esta.mobile.android.beaconlib.beacon.telemetry.kontakt

data class Acceleration(val x: String, val y: String, val z: String)
