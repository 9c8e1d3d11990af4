/*
 * Keeps every interface default: foreground location, legacy Bluetooth, background checks off.
 */
package ch.sbb.beacons.freesurf.data.permission

class PermissionM : IPermissions
