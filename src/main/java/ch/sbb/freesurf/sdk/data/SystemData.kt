/*
 * Immutable record of platform and app identifiers with their versions.
 */
package ch.sbb.freesurf.sdk.data

data class SystemData(
    val platformId: String,
    val platformVersion: String,
    val appId: String,
    val appVersion: String
)
