/*
 * Robolectric tests for two design widgets. One lays out a CheckBox whose label carries a
 * ClickableSpan, dispatches a down and an up touch at a point on the link's glyphs, and checks
 * that the span's onClick ran. The other builds a MenuItem once from an attribute set and once
 * with none, then compares the end compound drawable and the background drawable's level.
 */
package ch.sbb.esta.mobile.android.design.widget

import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import ch.sbb.esta.mobile.android.design.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
// Real text measurement, so the tap lands on the link's characters.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetTest {

    /**
     * The theme is set on the activity before setup runs onCreate, so widgets created with this
     * activity resolve the design library's attributes.
     */
    private val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(R.style.AppTheme) }.setup().get()

    @Test
    fun theLinkInACheckBoxLabelCanBeTapped() {
        var opened = false
        val box = CheckBox(activity)
        box.text = SpannableString("I accept the terms of use").apply {
            // Offsets 13 to 25 cover "terms of use", and character 18, used for the tap below,
            // falls inside them.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) { opened = true }
            }, 13, 25, 0)
        }
        // Without this movement method, touches on the text never reach the span and onClick never
        // runs.
        box.movementMethod = LinkMovementMethod.getInstance()
        activity.setContentView(FrameLayout(activity).apply { addView(box, WRAP_CONTENT, WRAP_CONTENT) })
        // Idling the main looper lets measure and layout run, so box.layout exists for the
        // coordinates below.
        shadowOf(Looper.getMainLooper()).idle()

        // Both values are in view coordinates. totalPaddingLeft adds the padding and button width
        // that come before the text, and one pixel above the first baseline stays on the glyphs.
        val x = box.totalPaddingLeft + box.layout.getPrimaryHorizontal(18)
        val y = box.totalPaddingTop + box.layout.getLineBaseline(0) - 1f
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make a tap, and LinkMovementMethod
        // clicks the span on the up.
        box.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        box.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        assertTrue(opened)
    }

    @Test
    fun menuItemShowsItsEndIconAndBottomDivider() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.showIcon, "arrow")
            .addAttribute(R.attr.showBottomDivider, "true")
            .build()
        val item = MenuItem(activity, attrs)
        // Index 2 of compoundDrawables is the right-hand drawable. The attribute-built item has
        // one and a background at level 1, while the plain item has neither and level 0.
        assertNotNull(item.compoundDrawables[2])
        assertEquals(1, item.background.level)

        val plain = MenuItem(activity)
        assertNull(plain.compoundDrawables[2])
        assertEquals(0, plain.background.level)
    }
}
