/*
 * Sends named analytics events to Firebase Analytics using the instance held by GlobalsProvider,
 * and writes each event name to Timber first. Every event is a singleton object of the sealed
 * Event class, and each one carries a fixed name string. Callers either pass an Event directly or
 * pass any Analyticable whose log property supplies one. Both overloads end in the same Firebase
 * logEvent call with a null parameter bundle, so only the event name is recorded.
 */
package ch.sbb.beacons.freesurf.data

import ch.sbb.beacons.freesurf.di.GlobalsProvider
import ch.sbb.beacons.freesurf.domain.entities.Analyticable
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * Because the class is a singleton with an injected constructor, one shared instance serves the
 * injection graph.
 */
@Singleton
class FirebaseAnalyticsReporting @Inject constructor(
    private val globalsProvider: GlobalsProvider
) {

    /**
     * Reads the Event from the object's log property and then follows the same path as the Event
     * overload.
     */
    fun logEvent(event: Analyticable) {
        Timber.d("Log event ${event.log.eventName}")
        globalsProvider.firebaseAnalytics.logEvent(event.log.eventName, null)
    }

    fun logEvent(event: Event) {
        Timber.d("Log event ${event.eventName}")
        globalsProvider.firebaseAnalytics.logEvent(event.eventName, null)
    }

    /**
     * Sealed, so the set of names is fixed at compile time; eventName is passed verbatim to
     * Firebase as the event name.
     */
    sealed class Event(val eventName: String) {
        object RequestLocation        : Event("fs_request_location")
        object RequestBluetooth       : Event("fs_request_bluetooth")
        object RequestLocationPermission : Event("fs_request_location_permission")
        object RequestBluetoothPermission : Event("fs_request_bluetooth_permission")
        object RequestBluetoothConnectPermission : Event("fs_request_bluetooth_connect_permission")
        object RequestNotification    : Event("fs_request_notification")
        object ShowTermsAndConditions : Event("fs_show_terms_and_conditions")
        object ResendValidationCode   : Event("fs_resend_validation_code")
        object ChangeNumber           : Event("fs_change_number")
        object Unregister             : Event("fs_unregister")

        /** Errors **/
        object NoRegistrationRequestError : Event("fs_error_no_registration_request")
        object NetworkingError            : Event("fs_error_networking")
        object UnauthorizedError       : Event("fs_error_unauthorized")
        object WrongValidationCodeError   : Event("fs_error_wrong_validation_code")
        object NoNetworkError             : Event("fs_error_no_network")
        object NotRegisteredError         : Event("fs_error_not_registered")
        object BackendError               : Event("fs_error_backend")
        object NoValidBeaconError         : Event("fs_error_no_valid_beacon")
        object ProviderError              : Event("fs_error_provider")
        object ProviderRejectedError      : Event("fs_error_provider_rejected_activation")
        object ProviderDeactivatedError   : Event("fs_error_provider_deactivated")
        object ProviderNotSupportedError  : Event("fs_error_provider_not_supported")
        object UnknownError               : Event("fs_error_unknown")

        /** Session events */
        object Probation : Event("fs_probation")
        object StartSession : Event("fs_session_start")

        /**
         * This is the plain stop event; the three objects below record the stop under separate,
         * more specific names.
         */
        object EndSession               : Event("fs_session_stop")
        object EndSessionAutomatic      : Event("fs_session_stop_automatic")
        object EndSessionBeaconsLost    : Event("fs_session_stop_beacons_lost")
        object EndSessionManual         : Event("fs_session_stop_manual")
    }
}
