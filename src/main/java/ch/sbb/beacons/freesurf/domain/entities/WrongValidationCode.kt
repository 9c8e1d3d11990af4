/*
 * Validation error with default code 306, sharing the validation title resource with
 * ValidationCodeError but using its own message.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

data class WrongValidationCode(
    override var title: Int = R.string.error_title_validation_error,
    override var message: Int = R.string.error_message_wrong_validation_code,
    override var code: Int? = 306
) : ErrorMessage()
