package ch.sbb.beacons.freesurf.ui.newTerms

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.sbb.beacons.freesurf.di.GlobalsProvider
import javax.inject.Inject

class NewTermsAndConditionsViewModel @Inject constructor(
  private val globalsProvider: GlobalsProvider
) : ViewModel() {

  val termsAndConditionsAccepted = MutableLiveData<Boolean>()

  fun proceed() {
    // A never-touched checkbox leaves null; it becomes false, and only a ticked box sends acceptance.
    if (termsAndConditionsAccepted.value == null) termsAndConditionsAccepted.value = false
    if (termsAndConditionsAccepted.value == true) globalsProvider.freeSurfManager.acceptTermsAndConditions()
  }
}
