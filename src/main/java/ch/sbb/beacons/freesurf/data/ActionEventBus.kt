/*
 * Relays actions to observers through one LiveEvent that is exposed only as read-only LiveData.
 * Each posted action that is Analyticable is also reported to Firebase analytics.
 */
package ch.sbb.beacons.freesurf.data

import androidx.lifecycle.LiveData
import ch.sbb.beacons.freesurf.domain.entities.Action
import ch.sbb.beacons.freesurf.domain.entities.Analyticable
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class ActionEventBus @Inject constructor(
    private val firebaseAnalyticsReporting: FirebaseAnalyticsReporting
) {

    private val actionToExecuteEvent = LiveEvent<Action>()

    val actionToExecute = actionToExecuteEvent as LiveData<Action>

    fun setActionToExecute(actionToExecute: Action) {
        Timber.d("setActionToExecute %s", actionToExecute.javaClass.simpleName)
        actionToExecuteEvent.value = actionToExecute
        // Only actions that implement Analyticable are logged. All other actions still reach
        // observers.
        if (actionToExecute is Analyticable) {
            firebaseAnalyticsReporting.logEvent(actionToExecute)
        }
    }
}
