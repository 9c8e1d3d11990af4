/*
 * Checks which Timber log calls the app's release tree turns into Crashlytics non-fatal events:
 * each test logs, then reads the event files Crashlytics writes under the app's files directory.
 * events polls for those files and parses each as JSON. It pairs the recorded exception type and
 * reason with whatever the caller extracts, here the custom attributes that keys turns into a map.
 * Starting and stopping the app come from AppTest, whose App plants the tree.
 */
package ch.sbb.beacons.freesurf

import ch.sbb.beacons.freesurf.domain.entities.NonFatalException
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import timber.log.Timber

/** App's release log tree, seen in the events Crashlytics queues under the app's files. */
class AppCrashReportingTest : AppTest() {

    @Test
    fun `an error is recorded with its keys and a warning is dropped`() {
        // Only the error may come through; the warning with the same tag produces no event, so the
        // expected set holds one entry.
        Timber.tag("Registration").w("slow answer")
        Timber.tag("Registration").e("wrong code")

        // Priority "6" is android.util.Log.ERROR; without a throwable, the type is
        // NonFatalException and the reason is the log message.
        assertEquals(setOf((NonFatalException::class.java.name to "wrong code") to
                mapOf("priority" to "6", "tag" to "Registration", "message" to "wrong code")),
            events { keys(it) })
    }

    @Test
    fun `an error's throwable is recorded, without a tag key when none was given`() {
        // With a throwable and no tag, the throwable's own type and message become the event's
        // type and reason, and only the priority and message keys are set.
        Timber.e(IllegalStateException("no session"), "heartbeat failed")

        assertEquals(setOf((IllegalStateException::class.java.name to "no session") to setOf("priority", "message")),
            events { keys(it).keys })
    }

    /**
     * Waits for Crashlytics' background worker to write an event file, then gives each event's
     * exception type and reason with [what] of it. A set: trees that Apps of earlier tests planted
     * may still be in Timber's forest, each reporting the same event.
     */
    private fun <T> events(what: (JSONObject) -> T): Set<Pair<Pair<String, String>, T>> {
        // Up to 50 rounds of 100 ms, about five seconds; if no file parses by then, the empty set
        // makes the caller's assertion fail.
        repeat(50) {
            val files = RuntimeEnvironment.getApplication().filesDir.walk().filter { it.name.startsWith("event") }.toList()
            if (files.isNotEmpty()) try {
                return files.map { JSONObject(it.readText()).getJSONObject("app") }.map { app ->
                    app.getJSONObject("execution").getJSONObject("exception")
                        .let { it.getString("type") to it.getString("reason") } to what(app)
                }.toSet()
            } catch (e: JSONException) {
                // The worker may still be writing the file it created: read it again.
            }
            Thread.sleep(100)
        }
        return emptySet()
    }

    /**
     * customAttributes is an array of key/value objects; associate keeps the last value if a key
     * repeats.
     */
    private fun keys(app: JSONObject) = app.getJSONArray("customAttributes").let { a ->
        (0 until a.length()).associate { a.getJSONObject(it).getString("key") to a.getJSONObject(it).getString("value") }
    }
}
