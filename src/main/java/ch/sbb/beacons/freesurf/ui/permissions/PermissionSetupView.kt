/*
 * Hosts the Compose permission setup screen inside a view that Hilt can inject. On construction it
 * creates a ComposeView showing PermissionSetup with the shared permission manager and the current
 * sensor state, then adds it as a child. Pressing back calls navigation to return to the session.
 */
package ch.sbb.beacons.freesurf.ui.permissions

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import ch.sbb.beacons.freesurf.data.permission.PermissionCheck
import ch.sbb.beacons.freesurf.data.sensor.sensorStateCheck
import ch.sbb.beacons.freesurf.design_system.SBBTheme
import ch.sbb.beacons.freesurf.ui.events.NavigationEvents
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Allow setup of all required sensors.
 * Does not report if capture can be started.
 */
@AndroidEntryPoint
class PermissionSetupView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : Hilt_PermissionSetupView(context, attrs, defStyleAttr) {
    /**
     * Only dereferenced in onBack, so it must be injected before the user can press back.
     */
    @Inject lateinit var navigation: NavigationEvents
    init {
        ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SBBTheme {
                    PermissionSetup(
                        permissions = PermissionCheck.manager,
                        sensorState = sensorStateCheck(),
                        onBack = { navigation.onBackToSession() },
                    )
                }
            }
            // Adds the ComposeView as a full child of this frame, so the Compose content takes the
            // frame's place in the layout.
            this@PermissionSetupView.addView(this)
        }
    }
}
