/*
 * Marker annotation kept at runtime; it declares no parameters of its own.
 */
package ch.sbb.beacons.freesurf.ui.permissions.preview

@Retention(AnnotationRetention.RUNTIME)
annotation class SBBThemePreviews
