/*
 * Runs the phone-number registration screen: it binds the layout to RegistrationViewModel and,
 * while the fragment lives, registers that view model as a registration callback on
 * FreeSurfManager. Events from NavigationEvents and SessionEvents scroll the form, focus the
 * input, clear the terms checkbox, resend registration or clear the input. The Enter key submits
 * only when the input is valid. The terms sentence is split into three labels around its
 * underlined part, so tapping the underlined part opens the terms and tapping the rest toggles
 * acceptance.
 */
package ch.sbb.beacons.freesurf.ui.registration

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.data.FreeSurfPreferences
import ch.sbb.beacons.freesurf.databinding.RegistrationFragmentBinding
import ch.sbb.beacons.freesurf.di.GlobalsProvider
import ch.sbb.beacons.freesurf.ui.events.NavigationEvents
import ch.sbb.beacons.freesurf.ui.events.SessionEvents
import ch.sbb.beacons.freesurf.ui.main.MainViewModel
import ch.sbb.beacons.freesurf.ui.main.ViewPagerAdapter
import ch.sbb.beacons.freesurf.util.UiUtils
import ch.sbb.beacons.freesurf.util.scrollToBottom
import ch.sbb.freesurf.sdk.FreeSurfManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class RegistrationFragment : Hilt_RegistrationFragment() {

    private lateinit var binding: RegistrationFragmentBinding

    private val viewModel: RegistrationViewModel by viewModels()
    private val mainViewModel: MainViewModel by activityViewModels()

    @Inject
    lateinit var globalsProvider: GlobalsProvider
    private val freeSurfManager: FreeSurfManager
        get() = globalsProvider.freeSurfManager

    @Inject
    lateinit var navigation: NavigationEvents

    @Inject
    lateinit var session: SessionEvents

    companion object {
        fun newInstance() =
            RegistrationFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These observers use binding, which only exists after onCreateView. LiveData delivers to
        // this owner only once it is started, and that happens after the view is created.
        navigation.scrollBottom.observe(this) {
            binding.scrollView.scrollToBottom()
        }
        navigation.clearTermsAndConditions.observe(this) {
            focusInput()
            viewModel.clearTermsAndConditionsAccepted()
        }
        // Resending the validation code just runs the normal register() path again.
        session.resendValidationCode.observe(this) {
            viewModel.register()
        }
        session.unregister.observe(this) {
            viewModel.clearInput()
        }
        navigation.mainNavigation.observe(this) {
            // Focuses the input only when the pager moves to the registration page.
            if (it == ViewPagerAdapter.INDEX_REGISTRATION) {
                focusInput()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.registration_fragment, container, false)
        // Paired with removeRegistrationCallback in onDestroy, so the manager does not keep
        // calling a destroyed fragment's view model.
        freeSurfManager.addRegistrationCallback(viewModel)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        initUi()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Returns early when the fragment is not attached to an activity. A null preference is
        // treated like false.
        FreeSurfPreferences(activity ?: return).getShowOnboardingBoolean()?.let {
            if (it) navigation.onShowOnboarding() //show onboarding screens
        }
    }

    override fun onDestroy() {
        freeSurfManager.removeRegistrationCallback(viewModel)
        super.onDestroy()
    }

    private fun initUi() {
        binding.registrationPhoneNumberInput.setOnKeyListener { _, _, event ->
            when {
                // A null event or any key other than Enter returns false, so the key is not
                // consumed and the input handles it normally.
                event?.let { it.keyCode != KeyEvent.KEYCODE_ENTER } ?: return@setOnKeyListener false -> false
                // Acts only on key-down, so the matching key-up does not send a second request.
                event.action != KeyEvent.ACTION_DOWN -> false
                viewModel.inputValid.value != true -> false
                else -> {
                    // The Boolean from requestRegister becomes the listener's result, telling
                    // Android whether the key was consumed.
                    viewModel.requestRegister()
                }
            }
        }
        val termsAndConditionsCheckBox = binding.registrationInputTermsAndConditionsAcceptedCheck
        termsAndConditionsCheckBox.setOnClickListener {
            hideKeyboard()
        }
        val termsAndConditions = getString(R.string.accept_terms_and_conditions)
        val underlined = getString(R.string.accept_terms_and_conditions_underlined_part)
        val startUnderline = termsAndConditions.indexOf(underlined)
        val endUnderline = startUnderline + underlined.length
        val preMyBoltEBLink = binding.registrationInputTermsAndConditionsAcceptedPreLinkLabel
        val myBoltEBLink = binding.registrationInputTermsAndConditionsAcceptedLinkLabel
        val postMyBoltEBLink = binding.registrationInputTermsAndConditionsAcceptedPostLinkLabel
        val preMyBoltEBLinkText = termsAndConditions.substring(0, startUnderline).trim()
        val preMyBoltEBLinkTextDecorated = "$preMyBoltEBLinkText "
        val postMyBoltEBLinkText = termsAndConditions.substring(endUnderline).trim()
        // With the example, the trailing text is ".", which is shorter than 2 characters. It is
        // appended to the link label, and the post label is hidden. Otherwise the link label ends
        // with a separating space.
        val postMyBoltEBLinkTextMissing = postMyBoltEBLinkText.length < 2
        val myBoltEBLinkText = "${underlined}${if (postMyBoltEBLinkTextMissing) postMyBoltEBLinkText else " "}"
        preMyBoltEBLink.text = preMyBoltEBLinkTextDecorated
        preMyBoltEBLink.setOnClickListener {
            hideKeyboard()
            // Tapping the plain text flips acceptance by posting the inverse of the checkbox's
            // current state.
            viewModel.termsAndConditionsAccepted.postValue(!termsAndConditionsCheckBox.isChecked)
        }
        val spanText = SpannableString(myBoltEBLinkText)
        // Only the underlined phrase is underlined, not any appended punctuation or space.
        spanText.setSpan(UnderlineSpan(), 0, underlined.length, 0)
        myBoltEBLink.text = spanText
        myBoltEBLink.setOnClickListener {
            hideKeyboard()
            mainViewModel.showTermsAndConditions()
        }
        if (postMyBoltEBLinkTextMissing) {
            postMyBoltEBLink.visibility = View.GONE
            postMyBoltEBLink.text = ""
        } else {
            postMyBoltEBLink.visibility = View.VISIBLE
            postMyBoltEBLink.text = postMyBoltEBLinkText
            postMyBoltEBLink.setOnClickListener {
                hideKeyboard()
                viewModel.termsAndConditionsAccepted.postValue(!termsAndConditionsCheckBox.isChecked)
            }
        }
    }

    private fun hideKeyboard() {
        UiUtils.closeSoftKeyboard(binding.registrationPhoneNumberInput)
    }

    private fun focusInput() {
        val phoneNumberInput = binding.registrationPhoneNumberInput
        // Runs 50 ms later on the view's queue. It moves the cursor to the end of the text (0 when
        // the text is null) and then opens the soft keyboard.
        phoneNumberInput.postDelayed({
            phoneNumberInput.setSelection(phoneNumberInput.text?.length ?: 0)
            UiUtils.openSoftKeyboard(phoneNumberInput)
        }, 50)
    }
}
