/*
 * Fallback error with a generic title resource and code null by default, unlike the numbered codes
 * elsewhere.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

data class UnknownError(
    override var title: Int = R.string.error_title_error,
    override var message: Int = R.string.error_message_unknown_error,
    override var code: Int? = null
) : ErrorMessage()
