/*
 * Sealed set of telemetry providers; Kontakt is the only subtype declared.
 */
package ch.sbb.esta.mobile.android.beaconlib.beacon.telemetry

sealed class TlmProvider {
    object Kontakt : TlmProvider()
}
