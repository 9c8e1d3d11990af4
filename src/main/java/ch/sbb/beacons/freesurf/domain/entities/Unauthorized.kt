/*
 * Session-error value using the not-registered message resource and default code 305.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

data class Unauthorized(
    override var title: Int = R.string.error_title_session_error,
    override var message: Int = R.string.error_message_not_registered,
    override var code: Int? = 305
) : ErrorMessage()
