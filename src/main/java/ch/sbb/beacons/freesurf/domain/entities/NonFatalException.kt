/*
 * Exception that carries only a message, with no cause or extra fields.
 */
package ch.sbb.beacons.freesurf.domain.entities

class NonFatalException(message: String) : Exception(message)
