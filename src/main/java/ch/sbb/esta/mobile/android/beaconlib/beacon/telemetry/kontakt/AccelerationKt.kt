/*
 * Turns an array of exactly three bytes into an Acceleration, storing each axis as the decimal
 * text of one signed byte.
 */
@file:JvmName("AccelerationKt")

package ch.sbb.esta.mobile.android.beaconlib.beacon.telemetry.kontakt

fun ByteArray.toAcceleration(): Acceleration {
    // Any other size throws IllegalStateException; a byte of 0xFF becomes "-1".
    check(size == 3) { ("This is not a valid representation of acceleration data") }
    return Acceleration(
        x = this[0].toString(),
        y = this[1].toString(),
        z = this[2].toString()
    )
}
