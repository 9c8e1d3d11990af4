/*
 * No-network error with the generic title and message. It differs from NetworkingError only by its
 * code, 400.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

data class NoNetwork(
        override var title: Int = R.string.error_title_error,
        override var message: Int = R.string.error_message_no_network,
        override var code: Int? = 400
) : ErrorMessage()
