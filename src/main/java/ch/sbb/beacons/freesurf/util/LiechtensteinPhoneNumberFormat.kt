/*
 * Liechtenstein layout: prefix "+423", then seven digits grouped 3-2-2.
 */
package ch.sbb.beacons.freesurf.util

class LiechtensteinPhoneNumberFormat : PhoneNumberFormat("+423 XXX XX XX")
