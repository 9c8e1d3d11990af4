/*
 * Drives the FreeSurf session screen. It turns connection-status and probation callbacks from
 * FreeSurfManager into a counter state, header text and roaming flag, all exposed as LiveData, and
 * runs an elapsed-time counter on the main looper. During probation a seconds countdown runs on a
 * separate Timer thread and is published with postValue. Customer messages are loaded on resume
 * while deactivated and shown one at a time until each is read. startSession starts the service
 * only after reportReady(true); otherwise it opens the permissions screen.
 */
package ch.sbb.beacons.freesurf.ui.session

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.di.GlobalsProvider
import ch.sbb.beacons.freesurf.ui.events.NavigationEvents
import ch.sbb.beacons.freesurf.ui.events.SessionEvents
import ch.sbb.beacons.freesurf.ui.main.NotificationService
import ch.sbb.beacons.freesurf.ui.widget.Counter
import ch.sbb.beacons.freesurf.util.getFreeSurfLanguage
import ch.sbb.freesurf.sdk.ConnectionCallback
import ch.sbb.freesurf.sdk.ConnectionStatus
import ch.sbb.freesurf.sdk.FreeSurfManager
import ch.sbb.freesurf.sdk.ProbationCallback
import ch.sbb.freesurf.sdk.remote.entity.Message
import timber.log.Timber
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SessionViewModel @Inject constructor(
    private val globalsProvider: GlobalsProvider, private val navigation: NavigationEvents, val session: SessionEvents
) : ViewModel(), ConnectionCallback, ProbationCallback {

    /**
     * Both times use the SystemClock.uptimeMillis base; a counterPauseTime of 0 means "not paused"
     * and decides between starting and resuming the counter.
     */
    private var counterStartTime: Long = 0
    private var counterPauseTime: Long = 0

    private val _counterState = MutableLiveData<Int>().apply { value = Counter.READY }
    private val _counterText = MutableLiveData<String>().apply { value = "" }
    /**
     * Stays false until reportReady(true), so startSession shows permissions instead of starting.
     */
    private val _ready = MutableLiveData<Boolean>().apply { value = false }
    private val _probationCountdown = MutableLiveData<String>()
    private val _headerText = MutableLiveData<Int>().apply { value = R.string.header_deactivated }

    private val _customerCommunicationMessage = MutableLiveData<Message?>().apply { value = null }
    private val _isRoaming = MutableLiveData<Boolean>().apply { value = false }

    var counterState: LiveData<Int> = _counterState
    var counterText: LiveData<String> = _counterText
    var probationCountdown: LiveData<String> = _probationCountdown
    var headerText: LiveData<Int> = _headerText
    var customerCommunicationMessage: LiveData<Message?> = _customerCommunicationMessage
    val isRoaming: LiveData<Boolean> = _isRoaming

    /**
     * Used only to detect the ACTIVATING to ACTIVATED step that triggers the session-started
     * toast.
     */
    private var previousStatus = ConnectionStatus.DEACTIVATED
    private val timerHandler = Handler(Looper.getMainLooper())
    private lateinit var messages: MutableList<Message>

    /**
     * Each run updates the text and queues itself one second later in finally, so the chain keeps
     * ticking even if updateTimerText throws; calling run() directly shows the time at once, and
     * removeCallbacks ends the chain.
     */
    private val counterRunnable: Runnable = object : Runnable {
        override fun run() {
            try {
                updateTimerText()
            } finally {
                val interval = 1000L
                timerHandler.postDelayed(this, interval)
            }
        }
    }

    private val freeSurfManager: FreeSurfManager
        get() = globalsProvider.freeSurfManager

    /**
     * Non-null while a probation countdown exists; it is left set after the countdown ends and is
     * cleared only by onExitProbation.
     */
    internal var probationTimer: Timer? = null

    fun onResume() {
        // if deactivated check if there are new messages when resuming the app
        if (freeSurfManager.connectionStatus == ConnectionStatus.DEACTIVATED) {
            handleCustomerCommunication()
        }
        freeSurfManager.handleHeartbeat()
    }

    private fun handleCustomerCommunication() {
        freeSurfManager.loadCustomerCommunication(Locale.getDefault().getFreeSurfLanguage())
        freeSurfManager.newTermsAndConditionsAvailable()
        // messages is assigned only here, and a message is shown only after that, so messageRead
        // never touches messages before it is initialized.
        freeSurfManager.getNewMessages { newMessages ->
            messages = newMessages
            if (messages.isNotEmpty()) {
                _customerCommunicationMessage.value = messages.first()
            }
        }
    }

    fun messageRead() {
        // Does nothing when no message is shown; otherwise it marks that message read, drops it
        // from the list and shows the next one, if any.
        _customerCommunicationMessage.value?.let { message ->
            _customerCommunicationMessage.value = null
            freeSurfManager.messageRead(message.messageId)
            messages.remove(message)
            if (messages.isNotEmpty()) {
                _customerCommunicationMessage.value = messages.first()
            }
        }
    }

    override fun onConnection(status: ConnectionStatus?) {
        // A null status is ignored and leaves previousStatus unchanged.
        if (status == null) return

        // display a toast when the status changes from ACTIVATING to ACTIVATED
        if (status == ConnectionStatus.ACTIVATED
                && previousStatus == ConnectionStatus.ACTIVATING) {
            session.onShowSessionStartedToast()
        }

        previousStatus = status
        updateConnectionStatusBasedUi(status)
    }

    override fun onEnterProbation(timeoutLimit: Long) {
        // A repeated probation notice is ignored while a timer exists, so only one countdown runs
        // at a time.
        if (probationTimer != null) return

        probationTimer = Timer().apply {
            scheduleAtFixedRate(object : TimerTask() {
                // Computed once in whole seconds; a limit 30 500 ms ahead gives 30, shown as
                // "0:30", then "0:29" and so on down to "0:01".
                private var countdown = (timeoutLimit - System.currentTimeMillis()) / 1000

                override fun run() {
                    // run executes on the Timer thread, so values go out via postValue, and a
                    // timer cleared by onExitProbation stops at once.
                    if (probationTimer == null) return

                    if (countdown <= 0) {
                        probationTimer?.cancel()
                        return
                    }

                    val remainingTime = countdown.toString().padStart(2, '0')
                    _probationCountdown.postValue("0:$remainingTime")

                    countdown--
                }
            }, 0, 1000)
        }
    }

    override fun onExitProbation() {
        // Without an active timer nothing is posted, so an exit without an entry leaves the
        // countdown text alone.
        if (probationTimer == null) return

        probationTimer?.cancel()
        probationTimer = null

        _probationCountdown.postValue("")
    }

    fun onClickedCounter() {
        // Counter taps do nothing while roaming.
        if (_isRoaming.value == true) return

        // A tap ends an active session; it starts one only when the counter is READY and the
        // manager is DEACTIVATED, so taps during transitions are ignored.
        if (freeSurfManager.connectionStatus == ConnectionStatus.ACTIVATED) {
            session.onEndSession()
        } else if (_counterState.value == Counter.READY && freeSurfManager.connectionStatus == ConnectionStatus.DEACTIVATED) {
            session.onStartSession()
        }
    }

    fun startSession(context: Context) {
        if (Timber.treeCount > 0) {
            Timber.d("startSession called")
        }

        val ready = _ready.value ?: return
        if (ready) {
            NotificationService.start(context)
            freeSurfManager.startService()
            freeSurfManager.startSession()
        } else {
            navigation.onShowPermissions()
        }
    }

    fun stopSession() = freeSurfManager.endSession()

    /**
     * Counter actions run only when the mapped state changes, so repeated statuses neither restart
     * nor re-pause the counter.
     */
    private fun updateConnectionStatusBasedUi(connectionStatus: ConnectionStatus?) {
        val state = when (connectionStatus) {
            ConnectionStatus.ACTIVATING -> Counter.STARTING
            ConnectionStatus.ACTIVATED -> Counter.COUNTING
            ConnectionStatus.PROBATION -> Counter.PAUSED
            ConnectionStatus.DEACTIVATING -> Counter.ENDING
            ConnectionStatus.ROAMING -> Counter.HIDDEN
            else -> Counter.READY
        }

        val oldState = _counterState.value
        if (oldState == null || oldState != state) {
            _counterState.value = state
            when (state) {
                Counter.COUNTING // activated
                -> if (counterPauseTime == 0L) {
                    startCounter()
                } else {
                    resumeCounter()
                }

                Counter.PAUSED // probation
                -> pauseCounter()

                else
                -> stopCounter()
            }
        }

        // Statuses with no header entry keep the previous header text.
        val headerTextResource = when (connectionStatus) {
            ConnectionStatus.DEACTIVATED -> R.string.header_deactivated
            ConnectionStatus.ACTIVATING -> R.string.header_activating
            ConnectionStatus.ACTIVATED -> R.string.header_activated
            else -> null
        }

        headerTextResource?.let {
            _headerText.value = it
        }

        _isRoaming.value = connectionStatus == ConnectionStatus.ROAMING
    }

    private fun updateTimerText() {
        // The elapsed time is split into hours, minutes modulo 60 and seconds modulo 60; 3 723 000
        // ms gives "01:02:03", and the fixed locale keeps the digits independent of the device
        // settings.
        val time = SystemClock.uptimeMillis() - counterStartTime
        _counterText.value = String.format(
            Locale.GERMAN,
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(time),
            TimeUnit.MILLISECONDS.toMinutes(time) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(time) % TimeUnit.MINUTES.toSeconds(1)
        )
    }

    private fun startCounter() {
        counterStartTime = SystemClock.uptimeMillis()
        counterPauseTime = 0L
        // Resets the start to now and runs the tick at once, so the text shows 00:00:00 right
        // away.
        counterRunnable.run()
    }

    private fun resumeCounter() {
        val pauseDuration = SystemClock.uptimeMillis() - counterPauseTime
        counterStartTime += pauseDuration
        counterPauseTime = 0L
        counterRunnable.run()
    }

    private fun pauseCounter() {
        // Records the pause moment and stops ticking; the text keeps its last value until
        // resumeCounter.
        counterPauseTime = SystemClock.uptimeMillis()
        timerHandler.removeCallbacks(counterRunnable)
    }

    private fun stopCounter() {
        // Clearing the pause time makes the next COUNTING state start from zero rather than
        // resume.
        counterPauseTime = 0L
        timerHandler.removeCallbacks(counterRunnable)
    }

    fun reportReady(ready: Boolean) {
        // The same value is not set again, so unchanged readiness leaves the LiveData alone.
        if (ready == _ready.value) {
            return
        }
        _ready.value = ready
    }

    fun onClickPermissions() {
        navigation.onShowPermissions()
    }

    override fun onCleared() {
        // The main looper would otherwise keep running the counter, which refers to this
        // ViewModel, after it is cleared.
        timerHandler.removeCallbacks(counterRunnable)
        super.onCleared()
    }

    companion object {
        private const val PROBATION_COUNTDOWN_START_VALUE = 30
    }
}
