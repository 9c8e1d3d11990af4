/*
 * Defines the closed set of one-off commands that screens can act on, each a singleton object or a
 * small class. Variants that implement Analyticable get a default analytics event in log, so
 * creating one with no arguments already pairs it with its event. The other variants carry no
 * event, and a few carry data: a string resource id for a URL, or an optional registration status.
 */
package ch.sbb.beacons.freesurf.domain.entities

import ch.sbb.beacons.freesurf.data.FirebaseAnalyticsReporting
import ch.sbb.freesurf.sdk.RegistrationStatus

/**
 * Because the class is sealed, every subclass is declared here, so a when over an Action can list
 * all cases without an else branch.
 */
sealed class Action {

    data class RequestLocationPermission(
        override val log: FirebaseAnalyticsReporting.Event = FirebaseAnalyticsReporting.Event.RequestLocationPermission
    ) : Action(), Analyticable

    data class RequestLocation(
        override val log: FirebaseAnalyticsReporting.Event = FirebaseAnalyticsReporting.Event.RequestLocation
    ) : Action(), Analyticable

    data class RequestBluetooth(
        override val log: FirebaseAnalyticsReporting.Event = FirebaseAnalyticsReporting.Event.RequestBluetooth
    ) : Action(), Analyticable

    /**
     * Argument-free actions are objects, so every use refers to the same instance and they compare
     * by identity.
     */
    object TriggerPostErrorMessageAction : Action()

    object CloseSoftKeyboardVisibility : Action()

    data class ShowTermsAndConditions(
        override val log: FirebaseAnalyticsReporting.Event = FirebaseAnalyticsReporting.Event.ShowTermsAndConditions
    ) : Action(), Analyticable

    // region legal
    data class OpenUrl(val stringResId: Int) : Action()

    data class Unregister(
        override val log: FirebaseAnalyticsReporting.Event = FirebaseAnalyticsReporting.Event.Unregister
    ) : Action(), Analyticable
    // endregion

    // region registration
    class FocusInput(
        val registrationStatus: RegistrationStatus? = null
    ) : Action()

    object ClearInput : Action()

    object ScrollContentToBottom : Action()

    object ShowDialogNoCodeReceived : Action()

    data class ChangeNumber(
        override val log: FirebaseAnalyticsReporting.Event = FirebaseAnalyticsReporting.Event.ChangeNumber
    ) : Action(), Analyticable

    data class ResendValidationCode(
        override val log: FirebaseAnalyticsReporting.Event = FirebaseAnalyticsReporting.Event.ResendValidationCode
    ) : Action(), Analyticable
    // endregion

    // region dashboard
    object StartSession : Action()

    /**
     * Ending a session logs the manual end-session event by default, while the start-session event
     * is logged by the toast action below, not by StartSession.
     */
    data class EndSession(
        override val log: FirebaseAnalyticsReporting.Event = FirebaseAnalyticsReporting.Event.EndSessionManual
    ) : Action(), Analyticable

    data class ShowSessionsStartedToast(
        override val log: FirebaseAnalyticsReporting.Event = FirebaseAnalyticsReporting.Event.StartSession
    ) : Action(), Analyticable
    // endregion

    object ShowOnboarding : Action()

    object OnboardingFinished : Action()

}
