/*
 * Relays one-shot session and registration requests from any caller to whichever component
 * observes them. Each method posts Unit to its own LiveData, so it can be called from any thread
 * and observers receive the value on the main thread. Two posts made before delivery arrive as
 * one, and because a LiveData keeps its last value, an observer that subscribes later receives
 * that Unit again.
 */
package ch.sbb.beacons.freesurf.ui.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Shared events for session and registration actions.
 */
@Singleton
class SessionEvents @Inject constructor() {

    private val _resendValidationCode = MutableLiveData<Unit>()
    val resendValidationCode get() = _resendValidationCode as LiveData<Unit>

    private val _unregister = MutableLiveData<Unit>()
    val unregister get() = _unregister as LiveData<Unit>

    private val _changeNumber = MutableLiveData<Unit>()
    val changeNumber get() = _changeNumber as LiveData<Unit>

    private val _startSession = MutableLiveData<Unit>()
    val startSession get() = _startSession as LiveData<Unit>

    private val _endSession = MutableLiveData<Unit>()
    val endSession get() = _endSession as LiveData<Unit>

    private val _showSessionStartedToast = MutableLiveData<Unit>()
    val showSessionStartedToast get() = _showSessionStartedToast as LiveData<Unit>


    fun onResendValidationCode() {
        _resendValidationCode.postValue(Unit)
    }

    fun onUnregister() {
        _unregister.postValue(Unit)
    }

    fun onChangeNumber() {
        _changeNumber.postValue(Unit)
    }

    fun onStartSession() {
        _startSession.postValue(Unit)
    }

    fun onEndSession() {
        _endSession.postValue(Unit)
    }

    fun onShowSessionStartedToast() {
        _showSessionStartedToast.postValue(Unit)
    }
}
