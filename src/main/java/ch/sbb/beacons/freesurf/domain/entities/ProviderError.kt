/*
 * Session-error value whose title and message are Android string resource ids, with default code
 * 301.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

data class ProviderError(
    override var title: Int = R.string.error_title_session_error,
    override var message: Int = R.string.error_message_provider_error,
    override var code: Int? = 301
) : ErrorMessage()
