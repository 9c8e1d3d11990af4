/*
 * Sets up logging when the application starts. Debug builds get the Stetho inspector and Timber's
 * debug tree. Every other build gets a tree that sends error-level logs to Crashlytics as recorded
 * exceptions.
 */
package ch.sbb.beacons.freesurf

import android.app.Application
import android.util.Log
import ch.sbb.beacons.freesurf.domain.entities.NonFatalException
import ch.sbb.beacons.freesurf.util.Env
import com.facebook.stetho.Stetho
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp
class App : Hilt_App() {

    override fun onCreate() {
        super.onCreate()

        if (Env.isDebugBuild) {
            Stetho.initializeWithDefaults(this)
            Timber.plant(Timber.DebugTree())
        } else {
            Timber.plant(CrashlyticsReportingTree())
        }
    }

    private class CrashlyticsReportingTree : Timber.Tree() {

        companion object {
            const val CRASHLYTICS_KEY_PRIORITY = "priority"
            const val CRASHLYTICS_KEY_TAG = "tag"
            const val CRASHLYTICS_KEY_MESSAGE = "message"
        }

        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Only ERROR and ASSERT priorities pass here, so a Timber.w call reports nothing.
            if (priority < Log.ERROR) {
                return
            }

            // The custom keys are set before recordException, so the report carries this call's
            // priority, tag and message.
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey(CRASHLYTICS_KEY_PRIORITY, priority)
            // A null tag skips the tag key, so any tag set by an earlier call stays.
            if (tag != null) {
                crashlytics.setCustomKey(CRASHLYTICS_KEY_TAG, tag)
            }
            crashlytics.setCustomKey(CRASHLYTICS_KEY_MESSAGE, message)

            // Without a throwable, the message is wrapped in NonFatalException, so a plain
            // Timber.e(message) still produces a recorded exception.
            crashlytics.recordException(t ?: NonFatalException(message))
        }
    }
}
