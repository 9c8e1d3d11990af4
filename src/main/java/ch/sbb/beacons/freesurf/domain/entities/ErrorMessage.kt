/*
 * Base for errors: string resource IDs for the title and message, plus an optional code.
 */
package ch.sbb.beacons.freesurf.domain.entities

abstract class ErrorMessage {
    abstract var title: Int
    abstract var message: Int
    abstract var code: Int?
}
