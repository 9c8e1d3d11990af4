/*
 * Runs a foreground service that turns connection status changes reported by the FreeSurfManager
 * into user notifications. The companion's static helpers send action intents through
 * startForegroundService, and onStartCommand dispatches them. START posts the foreground
 * notification and registers this instance as a connection callback. Each onConnection call first
 * cancels every shown notification, then posts messages on either a low-importance channel or a
 * high-importance one. Two instance flags decide what is posted: whether connection notifications
 * are enabled, and whether the session was last activated. The companion's isRunning flag gates
 * start and the enable and disable actions, so enabling only reaches the service after
 * start(context).
 */
package ch.sbb.beacons.freesurf.ui.main

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import ch.sbb.beacons.freesurf.R
import ch.sbb.beacons.freesurf.di.GlobalsProvider
import ch.sbb.freesurf.sdk.ConnectionCallback
import ch.sbb.freesurf.sdk.ConnectionStatus
import ch.sbb.freesurf.sdk.FreeSurfManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

/**
 * Implements ConnectionCallback so that, once start() registers it, the FreeSurfManager delivers
 * status changes to onConnection.
 */
@AndroidEntryPoint
class NotificationService : Hilt_NotificationService(), ConnectionCallback {

    @Inject
    lateinit var globalsProvider: GlobalsProvider
    /**
     * Resolved through globalsProvider on every access, so it only works after the provider is
     * initialized, which onStartCommand and onConnection check first.
     */
    private val freeSurfManager: FreeSurfManager
        get() = globalsProvider.freeSurfManager

    override fun onBind(intent: Intent): IBinder? {
        return null // We don't provide binding, so return null
    }

    /**
     * Set only by the ENABLE and DISABLE actions and cleared by stop(); it gates the important
     * messages for PROBATION and for failed activation.
     */
    private var connectionNotificationsEnabled = false
    /**
     * True while the last known status is ACTIVATED; it is seeded in start() from the manager's
     * current status, so a DEACTIVATED arriving right after start is not taken as a failed
     * activation when the session was already active.
     */
    private var connectionWasActivated = false


    override fun onStartCommand(intent: Intent?, flags: Int, startID: Int): Int {
        // Initialization must come before dispatching, because start() and stop() both reach
        // freeSurfManager through the provider.
        if (!globalsProvider.isInitialized) {
            globalsProvider.init(this)
        }
        // The system passes a null intent when it recreates a sticky service, and here that case
        // tears everything down rather than resuming.
        if (intent == null) {
            stop()
            return START_STICKY
        }
        // An unknown action changes nothing, and START_STICKY is still returned.
        when (intent.action) {
            START -> start()
            ENABLE_CONNECTION_NOTIFICATIONS -> enableConnectionNotifications()
            DISABLE_CONNECTION_NOTIFICATIONS -> disableConnectionNotifications()
        }
        return START_STICKY
    }

    override fun onConnection(status: ConnectionStatus?) {
        if (!globalsProvider.isInitialized) {
            globalsProvider.init(this)
        }
        if (Timber.treeCount > 0) Timber.d(
            "NotificationService: onConnection: ${status?.name}"
        )
        // Every status clears first, including ones with no branch below, so only the messages for
        // the current status remain visible.
        clearNotifications()
        when (status) {
            ConnectionStatus.PROBATION -> {
                if (connectionNotificationsEnabled) notifyImportant(getString(R.string.notification_session_ends_soon))
            }
            // Roaming posts both messages regardless of connectionNotificationsEnabled.
            ConnectionStatus.ROAMING -> {
                notify(getString(R.string.notification_session_deactivated))
                notifyImportant(getString(R.string.roaming_message))
                connectionWasActivated = false
            }
            ConnectionStatus.ACTIVATED -> {
                connectionWasActivated = true
                notify(getString(R.string.notification_session_activated))
            }
            // Example: with notifications enabled and no ACTIVATED since start, DEACTIVATED posts
            // the failure message on the important channel plus the deactivated message; after an
            // ACTIVATED, only the deactivated message appears.
            ConnectionStatus.DEACTIVATED -> {
                if (connectionNotificationsEnabled && !connectionWasActivated)
                    notifyImportant(getString(R.string.notification_failed_to_activate_session))
                notify(getString(R.string.notification_session_deactivated))
                connectionWasActivated = false
            }
            else -> {
            }
        }
    }

    private fun start() {
        if (Timber.treeCount > 0) Timber.d("NotificationService: start called")
        // From Android Q the connected-device foreground service type is passed explicitly; older
        // versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                SERVICE_NOTIFICATION_ID,
                createServiceNotification(this),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
            )
        } else {
            startForeground(
                SERVICE_NOTIFICATION_ID,
                createServiceNotification(this)
            )
        }
        // The callback is registered only after the service is in the foreground.
        freeSurfManager.addConnectionCallback(this)
        connectionWasActivated = freeSurfManager.connectionStatus == ConnectionStatus.ACTIVATED
    }

    /**
     * Shuts down the manager and unregisters the callback before dropping the foreground state and
     * stopping this instance.
     */
    private fun stop() {
        if (Timber.treeCount > 0)
            Timber.d("NotificationService: stop called")
        freeSurfManager.stopService()
        freeSurfManager.removeConnectionCallback(this@NotificationService)
        disableConnectionNotifications()
        clearNotifications()
        stopForeground(true)
        stopSelf()
    }

    private fun enableConnectionNotifications() {
        connectionNotificationsEnabled = true
    }

    private fun disableConnectionNotifications() {
        connectionNotificationsEnabled = false
    }

    private fun notifyImportant(notificationMessage: String) {
        notify(notificationMessage, ImportantNotificationChannel())
    }

    private fun notify(notificationMessage: String) {
        notify(notificationMessage, DefaultNotificationChannel())
    }

    /**
     * The notification id comes from the channel, so each channel shows one notification at a time
     * and a new message replaces the previous one. The default channel's id equals
     * SERVICE_NOTIFICATION_ID, so default messages reuse the foreground notification's slot.
     */
    private fun notify(notificationMessage: String, channel: FreeSurfNotificationChannel) {
        getNotificationManager(this).notify(
            channel.notificationId,
            createNotification(this, notificationMessage, channel)
        )
    }

    private fun clearNotifications() {
        getNotificationManager(this).cancelAll()
    }

    /**
     * Holds the settings createNotification needs to build a system channel, plus the notification
     * id used when posting on it.
     */
    private abstract class FreeSurfNotificationChannel {
        abstract var id: String
        abstract var name: String
        abstract var description: String
        abstract var importance: Int
        abstract var notificationId: Int
    }
    private data class DefaultNotificationChannel(
        override var id: String = "FreeSurfID",
        override var name: String = "FreeSurf",
        override var description: String = "FreeSurf Service",
        override var importance: Int = NotificationManager.IMPORTANCE_LOW,
        override var notificationId: Int = SERVICE_NOTIFICATION_ID
    ) : FreeSurfNotificationChannel()
    private data class ImportantNotificationChannel(
        override var id: String = "FreeSurfID2",
        override var name: String = "FreeSurf Important Notification",
        override var description: String = "FreeSurf Important Notifications",
        override var importance: Int = NotificationManager.IMPORTANCE_HIGH,
        override var notificationId: Int = 1338
    ) : FreeSurfNotificationChannel()

    companion object {
        private const val START = "start"
        private const val ENABLE_CONNECTION_NOTIFICATIONS = "enableConnectionNotifications"
        private const val DISABLE_CONNECTION_NOTIFICATIONS = "disableConnectionNotifications"
        const val SERVICE_NOTIFICATION_ID = 1337
        /**
         * A process-wide flag that start(context) sets as soon as the intent is sent, and that
         * only stop(context) resets; the instance stop() leaves it unchanged.
         */
        private var isRunning = false

        /**
         * A null context is ignored, and repeated calls send nothing until stop(context) clears
         * isRunning.
         */
        fun start(context: Context?) {
            if (!isRunning && context != null) {
                sendActionToService(context, START)
                isRunning = true
            }
        }

        /**
         * Stops the service directly instead of sending an action, then stops the manager
         * singleton and clears all of its callbacks. If getInstance throws IllegalStateException,
         * the error is only logged, and notifications are still cancelled.
         */
        fun stop(context: Context) {
            if (Timber.treeCount > 0) Timber.d("NotificationService: stop called")
            context.stopService(Intent(context, NotificationService::class.java))
            isRunning = false
            try {
                val manager = FreeSurfManager.getInstance()
                manager.stopService()
                manager.clearConnectionCallbacks()
            } catch (e: IllegalStateException) {
                if (Timber.treeCount > 0) Timber.e("Failed get instance of FreeSurfManager in Service stop")
            }
            getNotificationManager(context).cancelAll()
        }

        fun enableConnectionNotifications(context: Context) {
            if (!isRunning) return
            sendActionToService(context, ENABLE_CONNECTION_NOTIFICATIONS)
        }

        fun disableConnectionNotifications(context: Context) {
            if (!isRunning) return
            sendActionToService(context, DISABLE_CONNECTION_NOTIFICATIONS)
        }

        private fun sendActionToService(context: Context, action: String) {
            val intent = Intent(context, NotificationService::class.java).apply {
                this.action = action
            }
            ContextCompat.startForegroundService(context, intent)
        }

        /**
         * The initial foreground notification shows the session-deactivated text on the default
         * channel.
         */
        fun createServiceNotification(context: Context): Notification {
            return createNotification(context, context.getString(R.string.notification_session_deactivated), DefaultNotificationChannel())
        }

        private fun createNotification(
            context: Context,
            messageText: String,
            channel: FreeSurfNotificationChannel
        ): Notification {
            val builder = NotificationCompat.Builder(context, channel.id)

            val notificationIntent = Intent(context, MainActivity::class.java)
            notificationIntent.action = Intent.ACTION_MAIN
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)

            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, which opens MainActivity the way the launcher does.
            val flags: Int = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            val contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, flags)
            builder.setContentIntent(contentIntent)
                .setContentTitle(messageText)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(ContextCompat.getColor(context, R.color.notificationIconColor))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // A channel is created only when missing, so an existing channel keeps its current
                // settings, and later edits to the channel classes do not reach it.
                var notificationChannel = notificationManager.getNotificationChannel(channel.id)
                if (notificationChannel == null) {
                    notificationChannel =
                        NotificationChannel(channel.id, channel.name, channel.importance)
                    notificationChannel.description = channel.description
                    notificationManager.createNotificationChannel(notificationChannel)
                }
                builder.setChannelId(notificationChannel.id)
            }
            return builder.build()
        }

        private fun getNotificationManager(context: Context): NotificationManager {
            return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
    }
}
