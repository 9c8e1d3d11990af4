/*
 * Networking failure error with the generic title, the same message as NoNetwork, and code 401.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

data class NetworkingError(
        override var title: Int = R.string.error_title_error,
        override var message: Int = R.string.error_message_no_network,
        override var code: Int? = 401
) : ErrorMessage()
