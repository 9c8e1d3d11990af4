/*
 * Onboarding screen ViewModel that reports completion by posting Action.OnboardingFinished to the
 * injected ActionEventBus.
 */
package ch.sbb.beacons.freesurf.ui.onboarding

import androidx.lifecycle.ViewModel
import ch.sbb.beacons.freesurf.data.ActionEventBus
import ch.sbb.beacons.freesurf.domain.entities.Action
import javax.inject.Inject

/**
 * ViewModel for the onboarding screen
 */
class OnboardingViewModel @Inject constructor(
    private val actionEventBus: ActionEventBus
) : ViewModel() {

    fun onboardingFinished() {
        // Only sets the pending action on the bus; this method does nothing else.
        actionEventBus.setActionToExecute(Action.OnboardingFinished)
    }

}
