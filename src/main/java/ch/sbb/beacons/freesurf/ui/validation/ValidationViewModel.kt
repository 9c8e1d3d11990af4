/*
 * Holds the SMS code entry state and sends validation requests to the FreeSurfManager. As a
 * RegistrationCallback it is registered by ValidationFragment. Status updates from the manager set
 * requestOngoing and clear the code when the user is unregistered.
 */
package ch.sbb.beacons.freesurf.ui.validation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.sbb.beacons.freesurf.di.GlobalsProvider
import ch.sbb.beacons.freesurf.util.Env
import ch.sbb.freesurf.sdk.RegistrationCallback
import ch.sbb.freesurf.sdk.RegistrationStatus
import javax.inject.Inject
import timber.log.Timber

class ValidationViewModel @Inject constructor(private val globalsProvider: GlobalsProvider): ViewModel(), RegistrationCallback {

    private val _inputValid = MediatorLiveData<Boolean>()
    private val _requestOngoing = MutableLiveData<Boolean>()

    val inputValid: LiveData<Boolean> = _inputValid
    val requestOngoing: LiveData<Boolean> = _requestOngoing

    val smsCode = MutableLiveData<String>()

    init {
        // inputValid follows smsCode: "123" gives false and "1234" gives true. It stays null until
        // smsCode is first set and, being a MediatorLiveData, only updates while observed.
        _inputValid.addSource(smsCode) {
            _inputValid.value = it.length == SMS_CODE_LENGTH
        }
    }

    override fun onRegistration(status: RegistrationStatus) {
        // Flags a request as ongoing for every status except VALIDATED_MSISDN.
        _requestOngoing.value = status != RegistrationStatus.VALIDATED_MSISDN
        if (status == RegistrationStatus.UNREGISTERED ) {
            smsCode.value = ""
        }
    }

    fun requestValidate(): Boolean {
        // A null inputValid counts as invalid. The Boolean tells the key listener whether the
        // event was handled.
        if (_inputValid.value != true) return false
        validate()
        return true
    }

    private fun validate() {
        if (Timber.treeCount > 0) {
            Timber.d("validate called")
        }
        // A null code is sent as an empty string.
        globalsProvider.freeSurfManager.validate(globalsProvider.phoneNumber, smsCode.value ?: "", Env.LEGAL_VERSION)
    }

    fun clearInput() {
        smsCode.value = ""
    }

    companion object {
        private const val SMS_CODE_LENGTH = 4
    }
}
