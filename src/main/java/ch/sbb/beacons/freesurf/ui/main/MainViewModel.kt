/*
 * Drives the main screen from the SDK's registration, connection and error callbacks. It turns
 * them into button states, the shown phone number, page changes through NavigationEvents, error
 * messages, and a repeating train animation while a connection is active. The init block sets
 * defaults, then runs the manager's current statuses through the same callbacks, so the screen
 * matches the SDK before any callback arrives. The button and text LiveData are written with
 * setValue, which requires the callbacks to run on the main thread.
 */
package ch.sbb.beacons.freesurf.ui.main

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.data.LiveEvent
import ch.sbb.beacons.freesurf.di.GlobalsProvider
import ch.sbb.beacons.freesurf.domain.entities.BackendError
import ch.sbb.beacons.freesurf.domain.entities.ErrorMessage
import ch.sbb.beacons.freesurf.domain.entities.NetworkingError
import ch.sbb.beacons.freesurf.domain.entities.NoNetwork
import ch.sbb.beacons.freesurf.domain.entities.NoRegistrationRequest
import ch.sbb.beacons.freesurf.domain.entities.NoValidSbbBeacons
import ch.sbb.beacons.freesurf.domain.entities.NotRegistered
import ch.sbb.beacons.freesurf.domain.entities.ProviderDeactivated
import ch.sbb.beacons.freesurf.domain.entities.ProviderError
import ch.sbb.beacons.freesurf.domain.entities.ProviderNotSupported
import ch.sbb.beacons.freesurf.domain.entities.ProviderRejectActivation
import ch.sbb.beacons.freesurf.domain.entities.Unauthorized
import ch.sbb.beacons.freesurf.domain.entities.UnknownError
import ch.sbb.beacons.freesurf.domain.entities.ValidationCodeError
import ch.sbb.beacons.freesurf.domain.entities.WrongValidationCode
import ch.sbb.beacons.freesurf.ui.events.NavigationEvents
import ch.sbb.beacons.freesurf.ui.events.SessionEvents
import ch.sbb.beacons.freesurf.util.getFreeSurfLanguage
import ch.sbb.beacons.freesurf.util.PhoneNumberUtils
import ch.sbb.freesurf.sdk.ConnectionCallback
import ch.sbb.freesurf.sdk.ConnectionStatus
import ch.sbb.freesurf.sdk.ErrorCallback
import ch.sbb.freesurf.sdk.FreeSurfError
import ch.sbb.freesurf.sdk.RegistrationCallback
import ch.sbb.freesurf.sdk.RegistrationStatus

import java.util.Locale

import javax.inject.Inject

class MainViewModel @Inject constructor(
    private val globalsProvider: GlobalsProvider,
    val navigation: NavigationEvents,
    val session: SessionEvents
) : ViewModel(), RegistrationCallback, ConnectionCallback, ErrorCallback {

    /**
     * Whether the animation loop is running, so repeated statuses in the same group do not restart
     * it.
     */
    private var isTrainAnimationActive = false
    private var previousStatus: ConnectionStatus? = null
    /**
     * Last status seen by onRegistration, compared with each new status to decide whether the
     * buttons must be reset.
     */
    private var registrationStatus: RegistrationStatus? = null

    /**
     * Read through the provider on every access rather than stored.
     */
    private val freeSurfManager get() = globalsProvider.freeSurfManager

    private val _stopServiceButtonVisible = MutableLiveData<Boolean>()
    private val _stopServiceButtonEnabled = MutableLiveData<Boolean>()
    private val _unregisterButtonVisible = MutableLiveData<Boolean>()
    private val _registeredPhoneNumber = MutableLiveData<String>()

    var stopServiceButtonVisible: LiveData<Boolean> = _stopServiceButtonVisible
    var stopServiceButtonEnabled: LiveData<Boolean> = _stopServiceButtonEnabled
    var unregisterButtonVisible: LiveData<Boolean> = _unregisterButtonVisible
    var registeredPhoneNumber: LiveData<String> = _registeredPhoneNumber

    private val _errorMessageToShow = LiveEvent<ErrorMessage>()
    val errorMessageToShow: LiveData<ErrorMessage> = _errorMessageToShow

    private val _trainAnimationTrigger = LiveEvent<Any?>()
    val trainAnimationTrigger: LiveData<Any?> = _trainAnimationTrigger

    /**
     * Bound to the main looper, so the delayed runnable runs on the main thread, where setting the
     * LiveEvent is allowed.
     */
    private val trainAnimationHandler = Handler(Looper.getMainLooper())
    private val trainAnimationRunnable = Runnable { triggerTrainAnimation() }

    init {
        _stopServiceButtonVisible.value = false
        _stopServiceButtonEnabled.value = true
        _unregisterButtonVisible.value = false
        _registeredPhoneNumber.value = ""

        // Connection is applied first, so a registration status other than null or REGISTERED then
        // hides both buttons. A null registration matches the initial null, which leaves the
        // buttons as onConnection set them.
        onConnection(freeSurfManager.connectionStatus)
        onRegistration(freeSurfManager.registrationStatus)
        freeSurfManager.loadCustomerCommunication(Locale.getDefault().getFreeSurfLanguage())
    }

    /**
     * Records the status, updates the number and forwards the status to navigation. The buttons
     * are reset only when the status differs from the previous one. For example, UNREGISTERED
     * followed by REGISTERED shows the formatted number, posts the session page and sets the
     * buttons from the current connection; a repeated REGISTERED leaves the buttons untouched.
     */
    override fun onRegistration(status: RegistrationStatus?) {
        val oldStatus = registrationStatus
        registrationStatus = status
        when (status) {
            RegistrationStatus.UNREGISTERED -> _registeredPhoneNumber.value = ""
            RegistrationStatus.VALIDATED_MSISDN -> _registeredPhoneNumber.value = ""
            RegistrationStatus.REGISTERED -> onRegistered()
            else -> {}
        }
        navigation.onRegistration(status)

        if (oldStatus != registrationStatus) {
            if (status == RegistrationStatus.REGISTERED) {
                handleButtonsVisibility(freeSurfManager.connectionStatus)
            } else {
                _unregisterButtonVisible.value = false
                _stopServiceButtonVisible.value = false
            }
        }
    }

    /**
     * ACTIVATED, PROBATION and DEACTIVATING keep the animation running, and any other status,
     * including null, stops it; the buttons are recomputed every time.
     */
    override fun onConnection(status: ConnectionStatus?) {
        when (status) {
            ConnectionStatus.ACTIVATED,
            ConnectionStatus.PROBATION,
            ConnectionStatus.DEACTIVATING -> setTrainAnimationActive(true)
            else -> setTrainAnimationActive(false)
        }
        handleButtonsVisibility(status)
        previousStatus = status
    }

    /**
     * Maps each SDK error subtype to its UI message, and null or any unlisted error to
     * UnknownError. It emits the message once through the LiveEvent, then asks navigation to clear
     * the terms.
     */
    override fun onError(error: FreeSurfError?) {
        val message = when (error) {
            is FreeSurfError.NoValidSbbBeacons -> NoValidSbbBeacons()
            is FreeSurfError.NoNetwork -> NoNetwork()
            is FreeSurfError.NetworkingError -> NetworkingError()
            is FreeSurfError.Unauthorized -> Unauthorized()
            is FreeSurfError.NoRegistrationRequest -> NoRegistrationRequest()
            is FreeSurfError.WrongValidationCode -> WrongValidationCode()
            is FreeSurfError.NotRegistered -> NotRegistered()
            is FreeSurfError.BackendError -> BackendError()
            is FreeSurfError.ProviderDeactivated -> ProviderDeactivated()
            is FreeSurfError.ProviderNotSupported -> ProviderNotSupported(error.supportedProviders)
            is FreeSurfError.ProviderRejectActivation -> ProviderRejectActivation()
            is FreeSurfError.ProviderError -> ProviderError()
            is FreeSurfError.ValidationCodeError -> ValidationCodeError()
            else -> UnknownError()
        }
        _errorMessageToShow.setValue(message)
        navigation.onClearTermsAndConditions()
    }

    override fun onCleared() {
        // Drops the pending animation runnable, so the loop does not keep running after the
        // ViewModel is gone.
        trainAnimationHandler.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    fun showHelp() {
        navigation.openInBrowser(R.string.url_help)
    }

    fun showFrequentlyAskedQuestions() {
        navigation.openInBrowser(R.string.url_frequently_asked_questions)
    }

    fun showTermsAndConditions() {
        navigation.openInBrowser(R.string.url_terms_and_conditions)
    }

    fun stopService() {
        session.onEndSession()
    }

    /**
     * Acts only on a change. Removing the runnable before restarting ensures no more than one loop
     * is ever scheduled; switching from false to true fires at once and then repeats.
     */
    private fun setTrainAnimationActive(isActive: Boolean) {
        if (isTrainAnimationActive == isActive) return
        isTrainAnimationActive = isActive
        trainAnimationHandler.removeCallbacks(trainAnimationRunnable)
        if (isActive) triggerTrainAnimation()
    }

    /**
     * Reschedules itself every 3000 + 5000 = 8000 ms until setTrainAnimationActive(false) or
     * onCleared removes the runnable.
     */
    private fun triggerTrainAnimation() {
        _trainAnimationTrigger.value = Any()
        trainAnimationHandler.postDelayed(
            trainAnimationRunnable,
            ANIMATION_DURATION + DELAY_BETWEEN_ANIMATIONS
        )
    }

    /**
     * If the SDK reports REGISTERED but holds no number, this posts an unregister event instead,
     * and the shown number keeps its previous value.
     */
    private fun onRegistered() {
        val phoneNumber = freeSurfManager.registeredMsisdn
        if (phoneNumber == null) {
            session.onUnregister()
            return
        }
        _registeredPhoneNumber.value = PhoneNumberUtils.beautify(phoneNumber)
    }

    fun triggerPostErrorMessageAction() {
        when (registrationStatus ?: return) {
            else -> return
        }
    }

    /**
     * DEACTIVATED shows unregister and hides stop, and any other status, null included, does the
     * reverse. Stop is enabled only for ACTIVATED or PROBATION, so DEACTIVATING shows it disabled.
     */
    private fun handleButtonsVisibility(status: ConnectionStatus?) {
        val isUnregisterVisible = status == ConnectionStatus.DEACTIVATED
        _unregisterButtonVisible.value = isUnregisterVisible
        _stopServiceButtonVisible.value = !isUnregisterVisible
        _stopServiceButtonEnabled.value = status == ConnectionStatus.ACTIVATED || status == ConnectionStatus.PROBATION
    }

    /**
     * Unregisters in the SDK, then posts the event for observers.
     */
    fun onUnregister() {
        freeSurfManager.unregister()
        session.onUnregister()
    }

    companion object {
        const val ANIMATION_DURATION = 3000L
        const val DELAY_BETWEEN_ANIMATIONS = 5000L
    }
}
