/*
 * Registration error with default code 300; callers must pass supportedProviders, the only
 * constructor parameter without a default.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

data class ProviderNotSupported(
    var supportedProviders: String,
    override var title: Int = R.string.error_title_registration_error,
    override var message: Int = R.string.error_message_provider_not_supported,
    override var code: Int? = 300
) : ErrorMessage()
