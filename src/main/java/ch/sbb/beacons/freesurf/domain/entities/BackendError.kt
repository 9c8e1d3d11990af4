/*
 * Backend failure error with the generic error title, the backend-error message and code 100.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.R

data class BackendError(
        override var title: Int = R.string.error_title_error,
        override var message: Int = R.string.error_message_backend_error,
        override var code: Int? = 100
) : ErrorMessage()
