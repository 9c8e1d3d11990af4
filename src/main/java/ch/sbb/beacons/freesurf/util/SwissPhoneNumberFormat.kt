/*
 * Swiss mobile layout: prefix "+41 7", then eight digits grouped 1-3-2-2.
 */
package ch.sbb.beacons.freesurf.util

class SwissPhoneNumberFormat : PhoneNumberFormat("+41 7X XXX XX XX")
