/*
 * Wraps the Compose permission notification in a FrameLayout so it can be placed in XML layouts.
 * On construction it builds a ComposeView that renders PermissionNotification with the shared
 * permission manager and the current sensor states, then adds that view as its child. Readiness
 * and permission clicks are forwarded to vm, which must be assigned before the composition calls
 * either callback.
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
import ch.sbb.beacons.freesurf.ui.session.SessionViewModel

/**
 * Instantiate a notification for missing sensor permissions which must be given user action.
 */
class PermissionNotificationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Read only inside the callbacks, so leaving it unset throws
     * UninitializedPropertyAccessException when the first callback fires.
     */
    lateinit var vm: SessionViewModel
    init {
        ComposeView(context).apply {
            // The composition is disposed when the hosting lifecycle is destroyed rather than when
            // the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                SBBTheme {
                    PermissionNotification(
                        permissions = PermissionCheck.manager,
                        sensorStates = sensorStateCheck(),
                        onReady = { vm.reportReady(it) },
                        onClickPermissions = { vm.onClickPermissions() },
                    )
                }
            }
            this@PermissionNotificationView.addView(this)
        }
    }
}
