/*
 * Exercises the design module's ErrorDialog and Onboarding in a themed AppCompatActivity. The
 * dialog test builds, shows and clicks the dialog, then checks its texts and the listener call.
 * The onboarding tests put an onboarding layout in the activity and attach a listener that records
 * finish and abort. They then page by clicking the buttons of the page currently shown, which is
 * found through the pager's inner RecyclerView. idle runs the main looper for a second after each
 * step so posted layout and paging work takes effect.
 */
package ch.sbb.esta.mobile.android.design.module

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import ch.sbb.esta.mobile.android.design.R
import com.airbnb.lottie.LottieAnimationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ModuleTest {

    /**
     * The theme is set before setup so the design views resolve their attributes from AppTheme.
     */
    private val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .apply { get().setTheme(R.style.AppTheme) }.setup().get()

    /**
     * Runs the main looper for one second of its clock, so posted layout, paging and show work
     * runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun errorDialogShowsTheErrorCodeAndReportsOk() {
        var clicked = 0
        val dialog = ErrorDialog.Builder(activity)
            .setTitle("Validation failed")
            .setMessage("The code is wrong.")
            .setErrorCode("FS-306")
            .setPositiveButton(android.R.string.ok)
            .setOnClickListener { _, which -> clicked = which }
            .create()
        dialog.show()
        idle()

        assertEquals("Validation failed", dialog.titleView.text.toString())
        assertEquals("The code is wrong.", dialog.messageView.text.toString())
        // Setting an error code through the builder makes its view visible.
        assertEquals(View.VISIBLE, dialog.errorCodeView.visibility)
        assertEquals("FS-306", dialog.errorCodeView.text.toString())
        val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(View.VISIBLE, ok.visibility)
        ok.performClick()
        // The positive button reports BUTTON_POSITIVE as which and dismisses the dialog.
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked)
        assertFalse(dialog.isShowing)
    }

    /**
     * Records the listener callbacks in the order they arrive.
     */
    private class Closed : Onboarding.OnOnboardingClosedListener {
        val events = mutableListOf<String>()
        override fun onFinished() { events += "finished" }
        override fun onAborted() { events += "aborted" }
    }

    private fun show(layout: Int, closed: Closed): ViewPager2 {
        activity.setContentView(layout)
        // The listener is attached after the layout is in place and before the first idle lays out
        // the pager.
        activity.requireViewById<Onboarding>(R.id.onboarding).setOnOnboardingFinished(closed)
        idle()
        return activity.requireViewById(R.id.view_pager)
    }

    /**
     * ViewPager2's first child is its RecyclerView, and the holder at currentItem is the page
     * shown; the !! fails if that page is not laid out yet.
     */
    private fun page(pager: ViewPager2): View =
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView

    private fun ViewPager2.text(id: Int) = page(this).requireViewById<TextView>(id).text.toString()

    @Test
    fun nextLeadsThroughThePagesAndFinishOrSkipCloses() {
        val closed = Closed()
        val pager = show(R.layout.fragment_onboarding, closed)
        // fragment_onboarding yields three pages.
        assertEquals(3, pager.adapter!!.itemCount)

        // Each Next click moves on one page: first to 1, then to 2.
        for (expected in 1..2) {
            assertEquals("Next", pager.text(R.id.next))
            page(pager).requireViewById<Button>(R.id.next).performClick()
            idle()
            assertEquals(expected, pager.currentItem)
        }
        assertEquals("Battery optimisation", pager.text(R.id.title))
        assertEquals("Done", pager.text(R.id.next))
        // Done on the last page reports onFinished, and Skip then reports onAborted, in that
        // order.
        page(pager).requireViewById<Button>(R.id.next).performClick()
        page(pager).requireViewById<Button>(R.id.skip).performClick()
        assertEquals(listOf("finished", "aborted"), closed.events)
    }

    @Test
    fun hidePageIndexDropsThatPage() {
        val pager = show(R.layout.fragment_onboarding_hide_battery_optimisation, Closed())
        // The hide-battery-optimisation variant drops one page, leaving two.
        assertEquals(2, pager.adapter!!.itemCount)

        page(pager).requireViewById<Button>(R.id.next).performClick()
        idle()
        // After one Next the second page is already the last one, so its button reads Done.
        assertEquals("Start a session", pager.text(R.id.title))
        assertEquals("Done", pager.text(R.id.next))
    }

    @Test
    fun aReusedPageHolderShowsNoAnimationForAPageWithoutOne() {
        // The holder bound for page 0 is kept so that another adapter can rebind it.
        val holder = (show(R.layout.fragment_onboarding, Closed()).getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!
        val animation = holder.itemView.requireViewById<LottieAnimationView>(R.id.animation)
        assertEquals("A phone on the train", animation.contentDescription)
        // Pages whose animation entries are no resources.
        val plain = Onboarding(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.titles, "@array/onboarding_titles")
            .addAttribute(R.attr.descriptions, "@array/onboarding_descriptions")
            .addAttribute(R.attr.lottie_animations, "@array/onboarding_animation_assets")
            .addAttribute(R.attr.lottie_descriptions, "@array/onboarding_animation_descriptions")
            .addAttribute(R.attr.lottie_assets, "@array/onboarding_animation_assets").build())
        // The cast to a plain ViewHolder adapter lets the second onboarding bind the first one's
        // holder; the cast is unchecked, hence the suppression.
        @Suppress("UNCHECKED_CAST")
        (plain.requireViewById<ViewPager2>(R.id.view_pager).adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, 1)
        // Binding a page without an animation resource clears the description and the drawable set
        // by the earlier bind, so a reused holder shows nothing stale.
        assertNull(animation.contentDescription)
        assertNull(animation.drawable)
    }
}
