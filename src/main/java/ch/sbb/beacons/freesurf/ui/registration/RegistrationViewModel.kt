/*
 * Holds the registration form state and starts registration with the FreeSurf manager. The phone
 * number and terms-acceptance LiveData both feed a MediatorLiveData, which recomputes inputValid
 * whenever either one changes. requestRegister goes ahead only while that flag is true: it stores
 * the simplified number in GlobalsProvider, and register then sends that stored number with the
 * device language. The SDK's registration callback drives requestOngoing.
 */
package ch.sbb.beacons.freesurf.ui.registration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.sbb.beacons.freesurf.di.GlobalsProvider
import ch.sbb.beacons.freesurf.util.PhoneNumberUtils
import ch.sbb.beacons.freesurf.util.SwissPhoneNumberFormat
import ch.sbb.beacons.freesurf.util.getFreeSurfLanguage
import ch.sbb.freesurf.sdk.RegistrationCallback
import ch.sbb.freesurf.sdk.RegistrationStatus
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

class RegistrationViewModel @Inject constructor(
    private val globalsProvider: GlobalsProvider
) : ViewModel(), RegistrationCallback {

    private val _inputValid = MediatorLiveData<Boolean>()
    private val _requestOngoing = MutableLiveData<Boolean>()

    val inputValid: LiveData<Boolean> = _inputValid
    val requestOngoing: LiveData<Boolean> = _requestOngoing
    val phoneNumber = MutableLiveData(PhoneNumberUtils.compatiblePhoneNumberFormat("").prefix)
    val termsAndConditionsAccepted = MutableLiveData<Boolean>()

    init {
        _inputValid.apply {
            // Each source passes its own new value and reads the other field's current value, so
            // an edit to either field re-checks the whole form.
            addSource(phoneNumber) { setInputValid(it, termsAndConditionsAccepted.value) }
            addSource(termsAndConditionsAccepted) { setInputValid(phoneNumber.value, it) }
        }
    }

    override fun onRegistration(status: RegistrationStatus) {
        // Every status other than UNREGISTERED, including a completed registration, is exposed as
        // an ongoing request.
        _requestOngoing.value = status != RegistrationStatus.UNREGISTERED
    }

    private fun setInputValid(phoneNumber: String?, termsAndConditionsAccepted: Boolean?) {
        val phoneNumberValid = PhoneNumberUtils.isValidAndBeautified(phoneNumber ?: "")
        // A terms flag that was never set counts as not accepted, so the form stays invalid until
        // it is explicitly true.
        val valid = phoneNumberValid && (termsAndConditionsAccepted ?: false)
        // Assigning only on change keeps observers from being notified again for an unchanged
        // result.
        if (_inputValid.value != valid) {
            _inputValid.value = valid
        }
    }

    fun requestRegister(): Boolean {
        if (_inputValid.value != true) return false
        // register reads the number back from globalsProvider, so the number must be stored before
        // the call.
        globalsProvider.phoneNumber = simplifiedPhoneNumber
        register()
        return true
    }

    fun register() {
        val locale = Locale.getDefault()
        Timber.d("register called with device locale: $locale")
        // When called directly, this sends whatever number globalsProvider already holds and skips
        // the validity check.
        globalsProvider.freeSurfManager.register(globalsProvider.phoneNumber, locale.getFreeSurfLanguage())
    }

    fun clearInput() {
        phoneNumber.value = SwissPhoneNumberFormat().prefix
        termsAndConditionsAccepted.value = false
    }

    fun clearTermsAndConditionsAccepted() {
        termsAndConditionsAccepted.value = false
    }

    private val simplifiedPhoneNumber: String
        get() = PhoneNumberUtils.simplify(phoneNumber.value ?: "")
}
