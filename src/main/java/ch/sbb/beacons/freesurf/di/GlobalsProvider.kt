/*
 * Contract for app-wide shared state: the FreeSurfManager, a mutable phone number, and one-time
 * setup.
 */
package ch.sbb.beacons.freesurf.di

import android.content.Context
import ch.sbb.freesurf.sdk.FreeSurfManager

interface GlobalsProvider {
    val freeSurfManager: FreeSurfManager

    var phoneNumber: String

    fun init(context: Context)

    val isInitialized: Boolean
}
