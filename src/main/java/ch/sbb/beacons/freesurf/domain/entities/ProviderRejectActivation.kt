/*
 * Session-error value for a rejected activation, carrying string resource ids for title and
 * message and code 307.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

data class ProviderRejectActivation(
    override var title: Int = R.string.error_title_session_error,
    override var message: Int = R.string.error_message_provider_reject_activation,
    override var code: Int? = 307
) : ErrorMessage()
