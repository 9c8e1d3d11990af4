package ch.sbb.esta.mobile.android.beaconlib.beacon.telemetry

/**
 * Telemetry read from a beacon, tagged with the provider whose format it came in.
 */
abstract class Tlm(val provider: TlmProvider)
