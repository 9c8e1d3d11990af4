/*
 * Holds the app's single FreeSurfManager. init builds settings from the build flavor, a service
 * notification and a log level, hands them to the SDK, then stores the instance. Until init runs,
 * isInitialized is false and reading freeSurfManager throws.
 */
package ch.sbb.beacons.freesurf.di

import android.content.Context
import android.os.Build
import ch.sbb.beacons.freesurf.ui.main.NotificationService
import ch.sbb.beacons.freesurf.util.Env
import ch.sbb.freesurf.sdk.FreeSurfManager
import ch.sbb.freesurf.sdk.Settings
import ch.sbb.freesurf.sdk.data.SystemData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GlobalsProviderImpl @Inject constructor() : GlobalsProvider {

    private lateinit var _freeSurfManager: FreeSurfManager

    override var phoneNumber = ""

    override val freeSurfManager: FreeSurfManager
        get() = _freeSurfManager

    override val isInitialized: Boolean
        get() = ::_freeSurfManager.isInitialized

    override fun init(context: Context) {
        val environment = Env.flavor
        val notification = NotificationService.createServiceNotification(context)
        // Debug builds pass log level 3 and release builds pass 0.
        val logLevel = if (Env.isDebugBuild) 3 else 0
        val settings = Settings.Builder()
            .setEnvironment(environment)
            .setNotification(notification, NotificationService.SERVICE_NOTIFICATION_ID)
            .setLogLevel(logLevel)
            .build()
        FreeSurfManager.with(context, settings, SystemData("Android", Build.VERSION.RELEASE, "ch.sbb.beacons.freesurf", Env.VERSION_NAME))
        // The instance is fetched only after with has received the settings, so the stored manager
        // is the configured one.
        _freeSurfManager = FreeSurfManager.getInstance()
    }
}
