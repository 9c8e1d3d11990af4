/*
 * Session-error title with the not-registered message and code 303.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

data class NotRegistered(
        override var title: Int = R.string.error_title_session_error,
        override var message: Int = R.string.error_message_not_registered,
        override var code: Int? = 303
) : ErrorMessage()
