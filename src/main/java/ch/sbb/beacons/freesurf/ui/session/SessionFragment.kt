/*
 * Shows the current FreeSurf session and ties the shared SessionViewModel to the FreeSurf manager
 * for as long as the fragment exists. The view model is registered as a connection and probation
 * callback in onCreate and removed again in onDestroy. It also turns the view model's start and
 * end events into session calls. Connection notifications are suppressed while the screen is
 * resumed, and the message text is scrolled back to the top each time it changes.
 */
package ch.sbb.beacons.freesurf.ui.session

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.databinding.SessionFragmentBinding
import ch.sbb.beacons.freesurf.di.GlobalsProvider
import ch.sbb.beacons.freesurf.ui.main.NotificationService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SessionFragment : Hilt_SessionFragment() {

    private lateinit var binding: SessionFragmentBinding

    @Inject
    lateinit var globalsProvider: GlobalsProvider
    private val viewModel: SessionViewModel by viewModels()

    private val freeSurfManager get() = globalsProvider.freeSurfManager

    companion object {
        fun newInstance() = SessionFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callbacks and session observers are attached only while the fragment is attached to
        // an activity.
        activity?.let {
            // add viewModel as connection and probation callback
            freeSurfManager.addConnectionCallback(viewModel)
            freeSurfManager.addProbationCallback(viewModel)

            // start and end session
            viewModel.session.startSession.observe(this) { viewModel.startSession(requireContext()) }
            viewModel.session.endSession.observe(this) { viewModel.stopSession() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.session_fragment, container, false)
        val messageTextView = binding.root
            .findViewById<TextView>(R.id.customer_communication_message)
            .also { it.movementMethod = ScrollingMovementMethod() }
        registerScrollObserverForMessages(messageTextView)
        binding.apply {
            viewModel = this@SessionFragment.viewModel
            // A lifecycle owner is required for LiveData expressions in the layout to update the
            // views.
            lifecycleOwner = this@SessionFragment
            permissionView.vm = this@SessionFragment.viewModel
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The session screen shows connection state itself, so notifications about it are turned
        // off while the screen is visible.
        activity?.let { NotificationService.disableConnectionNotifications(it) }
        viewModel.onResume()
    }

    override fun onPause() {
        // Notifications are re-enabled as soon as the screen leaves the foreground.
        activity?.let { NotificationService.enableConnectionNotifications(it) }
        super.onPause()
    }

    override fun onDestroyView() {
        // This drops the scroll observer that registerScrollObserverForMessages attached to the
        // view lifecycle.
        viewModel.customerCommunicationMessage.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // remove viewModel as connection and probation callback
        freeSurfManager.removeConnectionCallback(viewModel)
        freeSurfManager.removeProbationCallback(viewModel)
        super.onDestroy()
    }

    private fun registerScrollObserverForMessages(messageTextView: TextView) = with(viewModel) {
        // Any new message resets the scroll position, so the message is read from its start.
        customerCommunicationMessage.observe(viewLifecycleOwner) { messageTextView.scrollTo(0, 0) }
    }
}
