/*
 * Draws a round status widget that shows one of six states by fading labels in and out, scaling
 * the inner circle and spinning a loading indicator. setState is the only entry for changing
 * state; it works out which children should show and passes each to a fade or scale helper, then
 * sets the text and colour for that state. The helpers mark each child's tag while a transition
 * runs (0 while showing, HIDDEN_TAG while hiding, null when it ends), so a repeated request does
 * nothing and an interrupted hide can be reversed. One rotation animation in the companion object
 * is shared by every instance.
 */
package ch.sbb.beacons.freesurf.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import ch.sbb.beacons.freesurf.R

class Counter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {

        private const val ROTATION_ANIMATION_DURATION = 2000.toLong()
        /**
         * Turns about the view's own centre (0.5 of width and height). As a companion value it is
         * one object for all Counters, and cancelAnimation cancels and resets it on every call.
         */
        private val ROTATION_ANIMATION =
            RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )

        private const val DEFAULT_ANIMATION_DURATION = 1000.toLong()
        /**
         * Tag for a child whose hide transition has started but not yet ended.
         */
        private const val HIDDEN_TAG = 8

        /**
         * FREESURF is ready to be started.
         */
        const val READY = 1

        /**
         * FREESURF is being started.
         */
        const val STARTING = 2

        /**
         * FREESURF is running.
         */
        const val COUNTING = 3

        /**
         * FREESURF has been paused.
         */
        const val PAUSED = 4

        /**
         * FREESURF is being ended.
         */
        const val ENDING = 5

        /**
         * FREESURF Counter is hidden.
         */
        const val HIDDEN = 6

    }

    private lateinit var innerCircle: View
    private lateinit var ring: View
    private lateinit var loadingIndicator: View
    private lateinit var labelGo: TextView
    private lateinit var labelConnecting: TextView
    private lateinit var labelCounter: TextView

    /**
     * The layout is attached to this view itself, so the children can be found only after
     * inflation. The non-animated setState then shows READY at once.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_counter, this, true)

        innerCircle = findViewById(R.id.spinner_inner_circle)
        ring = findViewById(R.id.spinner_ring)
        loadingIndicator = findViewById(R.id.spinner_loading_indicator)
        labelGo = findViewById(R.id.label_go)
        labelConnecting = findViewById(R.id.label_connecting)
        labelCounter = findViewById(R.id.label_counter)

        setState(READY, false)
    }

    /**
     * Stops the animations of the children listed here before detaching. Their end listeners are
     * removed first, so none of them runs on a detached view.
     */
    override fun onDetachedFromWindow() {
        cancelAnimation(labelGo)
        cancelAnimation(labelConnecting)
        cancelAnimation(loadingIndicator)
        cancelAnimation(labelCounter)
        cancelAnimation(innerCircle)

        clearAnimation()

        super.onDetachedFromWindow()
    }

    /**
     * Calls from outside are always animated. A value outside 1..6 hides every child, keeps the
     * widget visible and takes the else branch below.
     */
    fun setState(state: Int) {
        setState(state, true)
    }

    fun setCounterText(counterText: String) {
        labelCounter.text = counterText
    }

    private fun setState(state: Int, animate: Boolean) {
        // Each child is shown when its state test is true. For example, STARTING shows
        // labelConnecting, loadingIndicator and innerCircle and hides labelGo and labelCounter.
        setVisibleByFading(labelGo, state == READY, animate)
        setVisibleByFading(labelConnecting, state == STARTING, animate)
        setVisibleByFading(loadingIndicator, state == STARTING || state == ENDING, animate)
        setVisibleByFading(labelCounter, state == COUNTING || state == PAUSED, animate)
        setVisibleByScaling(innerCircle, state == READY || state == STARTING || state == ENDING, animate)

        // HIDDEN matches no test above, so every child is hidden too. INVISIBLE keeps the widget's
        // layout space.
        if (state == HIDDEN) {
            visibility = INVISIBLE
        } else {
            visibility = VISIBLE
        }

        // The spinner is started only after the helpers above, because each helper that acts calls
        // cancelAnimation, and that stops the shared rotation.
        when (state) {
            STARTING, ENDING -> {
                // The settings are set again on every start because the object is shared and reset
                // by cancelAnimation. A linear turn of 360 degrees per 2000 ms repeats with no
                // end.
                ROTATION_ANIMATION.duration = ROTATION_ANIMATION_DURATION
                ROTATION_ANIMATION.repeatCount = Animation.INFINITE
                ROTATION_ANIMATION.interpolator = LinearInterpolator()

                loadingIndicator.startAnimation(ROTATION_ANIMATION)
            }

            COUNTING -> {
                labelConnecting.text = ""
                labelCounter.setTextColor(ContextCompat.getColor(context, R.color.textColor))
            }

            // PAUSED keeps the counter shown but turns it red. COUNTING sets textColor back.
            PAUSED -> labelCounter.setTextColor(ContextCompat.getColor(context, R.color.red))

            else -> {
                // Covers READY, HIDDEN and unknown values. It restores the message that COUNTING
                // clears.
                labelConnecting.setText(R.string.you_are_being_connected)
            }
        }
    }

    private fun setVisibleByFading(view: View, visible: Boolean = true, animate: Boolean = true) {
        if (visible) {
            // Acts only on a GONE view or a VISIBLE one that is still hiding. A view already shown
            // or showing, or an INVISIBLE one, is left as it is.
            if (view.visibility == GONE || view.visibility == VISIBLE && view.tag == HIDDEN_TAG) {
                view.clearAnimation()
                cancelAnimation(view)

                // Starting from 0 makes a half-finished hide snap to transparent before it fades
                // in.
                view.alpha = 0f
                view.visibility = VISIBLE

                view.animate()
                    .alpha(1f)
                    .setDuration(if (animate) DEFAULT_ANIMATION_DURATION else 0)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            view.tag = null
                        }
                    })

                // Set after the animator starts, so the end listener clears it later. 0 is not
                // HIDDEN_TAG, so a hide request can still interrupt.
                view.tag = 0
            }
        } else {
            // A GONE view, or one already hiding, is left alone.
            if (view.visibility == VISIBLE && view.tag != HIDDEN_TAG) {
                // A view caught halfway through showing jumps to opaque and then fades out.
                view.alpha = 1f
                cancelAnimation(view)

                view.animate()
                    .alpha(0f)
                    .setDuration(if (animate) DEFAULT_ANIMATION_DURATION else 0)
                    .setListener(object : AnimatorListenerAdapter() {
                        // The view becomes GONE only when the fade ends. Until then it stays
                        // VISIBLE with HIDDEN_TAG, which is how the show branch spots an
                        // interrupted hide.
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            view.visibility = GONE
                            view.alpha = 1f
                            view.tag = null
                            view.clearAnimation()
                        }
                    })

                view.tag = HIDDEN_TAG
            }
        }
    }

    /**
     * Uses the same tag rules as setVisibleByFading, but grows from scale 0 to 1 and shrinks back
     * instead of fading.
     */
    private fun setVisibleByScaling(view: View, visible: Boolean = true, animate: Boolean = true) {
        if (visible) {
            if (view.visibility == GONE || view.visibility == VISIBLE && view.tag == HIDDEN_TAG) {
                view.clearAnimation()
                cancelAnimation(view)

                view.scaleX = 0f
                view.scaleY = 0f
                view.visibility = VISIBLE

                view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(if (animate) DEFAULT_ANIMATION_DURATION else 0)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            view.tag = null
                        }
                    })

                view.tag = 0
            }
        } else {
            if (view.visibility == VISIBLE && view.tag != HIDDEN_TAG) {
                view.scaleX = 1f
                view.scaleY = 1f
                cancelAnimation(view)

                view.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(if (animate) DEFAULT_ANIMATION_DURATION else 0)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)

                            view.visibility = GONE

                            // Scale is restored after the view is GONE so its next show starts
                            // from known values.
                            view.scaleX = 1f
                            view.scaleY = 1f
                            view.tag = null
                            view.clearAnimation()
                        }
                    })

                view.tag = HIDDEN_TAG
            }
        }
    }

    /**
     * Clears both the view Animation (which the rotation uses) and the property animator (which
     * the fades and scales use).
     */
    private fun cancelAnimation(view: View) {
        ROTATION_ANIMATION.cancel()
        ROTATION_ANIMATION.reset()

        view.animation?.cancel()
        view.animation = null
        view.clearAnimation()
        // The listener is removed before cancel, so the cancelled transition never sets GONE or
        // clears the tag.
        view.animate().setListener(null).cancel()

        view.invalidate()
    }
}
