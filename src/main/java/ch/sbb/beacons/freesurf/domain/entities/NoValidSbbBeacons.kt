/*
 * Session-error title with the no-valid-SBB-beacons message and code 308.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

data class NoValidSbbBeacons(
        override var title: Int = R.string.error_title_session_error,
        override var message: Int = R.string.error_message_no_valid_sbb_beacons,
        override var code: Int? = 308
) : ErrorMessage()
