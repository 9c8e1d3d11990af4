/*
 * Validation error with default code 310; it shares its title resource with WrongValidationCode
 * but not its message.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

data class ValidationCodeError(
    override var title: Int = R.string.error_title_validation_error,
    override var message: Int = R.string.error_message_validation_code_error,
    override var code: Int? = 310
) : ErrorMessage()
