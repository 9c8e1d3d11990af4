/*
 * Shows a terms-and-conditions screen. It inflates a data-bound layout and binds it to a
 * fragment-scoped view model that holds the checkbox state. The checkbox label becomes a link
 * whose click asks the activity-wide MainViewModel to show the terms.
 */
package ch.sbb.beacons.freesurf.ui.newTerms

import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.databinding.TermsAndConditionsFragmentBinding
import ch.sbb.beacons.freesurf.ui.main.MainViewModel
import ch.sbb.beacons.freesurf.util.initCheckBoxLabel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NewTeamsAndConditionsFragment : Hilt_NewTeamsAndConditionsFragment() {

  private val viewModel: NewTermsAndConditionsViewModel by viewModels()
  /**
   * Scoped to the host activity, so this instance is shared with the activity and its other
   * fragments.
   */
  private val mainViewModel: MainViewModel by activityViewModels()
  private lateinit var binding: TermsAndConditionsFragmentBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate(inflater, R.layout.terms_and_conditions_fragment, container, false)
    // Must run after binding is assigned, since the label setup reads binding.
    initCheckBoxLabel()
    binding.viewModel = viewModel
    // Lets LiveData bound in the layout refresh the views while this fragment is active.
    binding.lifecycleOwner = this
    return binding.root
  }

  private fun initCheckBoxLabel() {
    // If the fragment is not attached, the label is left without its link.
    val context = context ?: return
    binding.newTermsCheck.initCheckBoxLabel(context, object : ClickableSpan() {
      override fun onClick(widget: View) {
        mainViewModel.showTermsAndConditions()
      }
    })
  }

  companion object {
    fun newInstance(): NewTeamsAndConditionsFragment {
      return NewTeamsAndConditionsFragment()
    }
  }
}
