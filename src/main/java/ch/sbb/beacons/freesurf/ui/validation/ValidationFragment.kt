/*
 * Runs the SMS-code validation screen, binding its layout to ValidationViewModel and linking it to
 * app-wide navigation and session events. onCreate registers the view model with the
 * FreeSurfManager as a registration callback, and onDestroy removes it again. onCreate also
 * observes the scroll, page-change and unregister events. onCreateView inflates the data-bound
 * layout and hooks up the input and link listeners. Pressing Enter in the code field asks the view
 * model to validate. The "no code received" link opens a three-action dialog whose choices are
 * forwarded to SessionEvents.
 */
package ch.sbb.beacons.freesurf.ui.validation

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.databinding.ValidationFragmentBinding
import ch.sbb.beacons.freesurf.di.GlobalsProvider
import ch.sbb.beacons.freesurf.ui.events.NavigationEvents
import ch.sbb.beacons.freesurf.ui.events.SessionEvents
import ch.sbb.beacons.freesurf.ui.main.ViewPagerAdapter
import ch.sbb.beacons.freesurf.ui.widget.DialogFactory
import ch.sbb.beacons.freesurf.ui.widget.DialogListener
import ch.sbb.beacons.freesurf.util.PhoneNumberUtils
import ch.sbb.beacons.freesurf.util.UiUtils
import ch.sbb.beacons.freesurf.util.scrollToBottom
import ch.sbb.freesurf.sdk.FreeSurfManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ValidationFragment : Hilt_ValidationFragment() {

    @Inject
    lateinit var globalsProvider: GlobalsProvider
    @Inject
    lateinit var navigation: NavigationEvents
    @Inject
    lateinit var session: SessionEvents

    /**
     * Scoped to this fragment through viewModels(), so the same instance is the one registered as
     * callback, bound to the layout and told to clear or validate.
     */
    private val viewModel: ValidationViewModel by viewModels()

    /**
     * Resolved through globalsProvider on every access instead of being stored in a field.
     */
    private val freeSurfManager: FreeSurfManager
        get() = globalsProvider.freeSurfManager

    private lateinit var binding: ValidationFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added here and removed in onDestroy, so the view model gets registration status updates
        // for exactly the fragment's lifetime.
        freeSurfManager.addRegistrationCallback(viewModel)
        navigation.scrollBottom.observe(this) {
            binding.scrollView.scrollToBottom()
        }
        navigation.mainNavigation.observe(this) {
            // Only reacts when the pager moved to the validation page; the keyboard request is
            // posted on the input with a 50 ms delay instead of being made directly.
            if (it == ViewPagerAdapter.INDEX_VALIDATION) {
                // open the keyboard on the sms code input
                val input = binding.validationSmsCodeInput
                input.postDelayed({
                    UiUtils.openSoftKeyboard(input)
                }, 50)
            }
        }

        // Any typed code is discarded when the session is unregistered.
        session.unregister.observe(this) {
            viewModel.clearInput()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.validation_fragment, container, false)
        binding.viewModel = viewModel
        // Needed so LiveData expressions in the layout, such as those reading the view model, keep
        // updating.
        binding.lifecycleOwner = this
        binding.validationNoCodeReceivedLink.setOnClickListener {
            showDialogNoCodeReceived()
        }
        initUi()

        return binding.root
    }

    override fun onDestroy() {
        freeSurfManager.removeRegistrationCallback(viewModel)
        super.onDestroy()
    }

    private fun initUi() {
        // The listener returns requestValidate's result, so an Enter press is consumed only when a
        // validation was actually started. An incomplete code, other keys and the Enter key-up all
        // return false and fall through to default handling.
        binding.validationSmsCodeInput.setOnKeyListener { _, _, key ->
            if (key?.keyCode == KeyEvent.KEYCODE_ENTER && key.action == KeyEvent.ACTION_DOWN) {
                viewModel.requestValidate()
            } else false
        }
    }

    private fun showDialogNoCodeReceived() {
        // Returns without showing anything if the fragment is not attached to a context.
        val context = context ?: return
        val beautified = PhoneNumberUtils.beautify(globalsProvider.phoneNumber)
        // The message is the localized text, a line break, then the formatted phone number from
        // globalsProvider.
        val message = context.getString(R.string.no_code_received_dialog_message) + "\n" + beautified
        val title = context.getString(R.string.no_code_received_dialog_title)
        val action1 = context.getString(R.string.no_code_received_dialog_action_change_number)
        val action2 = context.getString(R.string.no_code_received_dialog_action_send_again)
        val action3 = context.getString(R.string.no_code_received_dialog_action_cancel)

        // Action 1 asks the session to change the number, action 2 to resend the code, and action
        // 3 does nothing beyond closing the dialog.
        DialogFactory.createDialog(context, title,  message, listener = object : DialogListener {
            override fun onAction1() {
                session.onChangeNumber()
            }

            override fun onAction2() {
                session.onResendValidationCode()
            }

            override fun onAction3() {
                // dialog cancel
            }

        }, nrOfActions = 3, action1Text = action1, action2Text = action2, action3Text = action3).show()
    }

    companion object {
        fun newInstance() = ValidationFragment()
    }
}
