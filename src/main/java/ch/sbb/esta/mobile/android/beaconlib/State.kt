/*
 * Two-valued on/off status passed to BeaconActivity's state callbacks.
 */
package ch.sbb.esta.mobile.android.beaconlib

sealed class State {
    object On : State()
    object Off : State()
}
