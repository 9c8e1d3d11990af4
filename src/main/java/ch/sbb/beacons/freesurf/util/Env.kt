package ch.sbb.beacons.freesurf.util

import ch.sbb.freesurf.sdk.Environment

/**
 * Holds info about the environment this app is running in.
 */
internal object Env {
    /**
     * These values are fixed: debug is off and the SDK environment is production.
     */
    val isDebugBuild = false
    val flavor = Environment.PRODUCTION
    const val VERSION_NAME: String = "1.6.8-SNAPSHOT"
    const val LEGAL_VERSION = "1.0.0"

    private const val BUILD_FLAVOR_DEV = "flavorDev"
    private const val BUILD_FLAVOR_INT = "flavorInt"
    private const val BUILD_FLAVOR_PROD = "flavorProduction"
}
