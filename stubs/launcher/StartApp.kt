package launcher

// Host stand-in, not part of the app: it does what Android does when the app is launched, with
// Robolectric as the device. It starts the backend stand-in, points the SDK at it, creates the
// manifest's providers, App and launcher activity, runs the main looper for a few seconds, then
// prints the texts visible on the shown page and writes a screenshot to target/start-app.png.
// Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import backend.BackendStandIn
import ch.sbb.freesurf.sdk.remote.FreeSurfService
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import java.nio.file.Paths
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val standIn = BackendStandIn.start(0, Paths.get("stubs/backend"), 300)
        try {
            // Robolectric has created the manifest's application (App) and called its onCreate.
            val app = RuntimeEnvironment.getApplication()
            FreeSurfService.getInstance(app, standIn.url())
            // Here the providers are created after App.onCreate has already run. Android, by
            // contrast, creates a process's manifest providers before it calls the application's
            // onCreate.
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
            Robolectric.setupContentProvider(InitializationProvider::class.java)
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className)
                .asSubclass(android.app.Activity::class.java), launch).setup().get()
            // Five seconds of the main looper, with real time for the stand-in's answers; each
            // step draws the window as the display would (scrolls and animations advance there).
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
                bitmap.eraseColor(0)
                root.draw(Canvas(bitmap))
            }

            println("Visible texts:")
            visibleTexts(root).forEach { println("  $it") }
            val png = File("target/start-app.png").absoluteFile
            png.parentFile.mkdirs()
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: $png")
        } finally {
            standIn.stop()
        }
    }

    /** Texts of the views on screen, and of the Compose nodes in compose views on screen. */
    private fun visibleTexts(view: View): List<String> {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return emptyList()
        val texts = mutableListOf<String>()
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
        if (view is ViewRootForTest) {
            view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            }
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { texts += visibleTexts(view.getChildAt(it)) }
        return texts
    }
}
