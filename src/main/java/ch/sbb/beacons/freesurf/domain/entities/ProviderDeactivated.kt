/*
 * Session-error title with the provider-deactivated message and code 309. Like the other errors,
 * all its fields are mutable vars.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

data class ProviderDeactivated(
        override var title: Int = R.string.error_title_session_error,
        override var message: Int = R.string.error_message_provider_deactivated,
        override var code: Int? = 309
) : ErrorMessage()
