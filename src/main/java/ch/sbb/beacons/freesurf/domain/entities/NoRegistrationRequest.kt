package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

/**
 * Uses the validation-error title, like ValidationCodeError and WrongValidationCode, with code 302.
 */
data class NoRegistrationRequest(
        override var title: Int = R.string.error_title_validation_error,
        override var message: Int = R.string.error_message_no_registration_request,
        override var code: Int? = 302
) : ErrorMessage()
