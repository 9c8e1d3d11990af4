/*
 * Abstract ConstraintLayout that shows a title, a message, an error text and a reload icon, with
 * each subclass choosing the layout to inflate through layoutResId. Construction reads the
 * ErrorMessage styleable attributes first, then inflates the layout into this view, finds the four
 * child views and applies the attribute values to them. The reload state is kept in a field and
 * drives the icon: hidden, shown, or shown and spinning. The spin restarts itself after each run
 * and checks that same field, so a later setReloadState call is what ends it.
 */
package ch.sbb.esta.mobile.android.design.module;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;

import ch.sbb.esta.mobile.android.design.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class ErrorMessage extends ConstraintLayout {
    public static final int HIDDEN = 0;

    public static final int VISIBLE = 1;

    public static final int ACTIVE = 2;

    /**
     * Holds HIDDEN, VISIBLE or ACTIVE; runRepeatingRotateAnimation reads it to decide whether to
     * keep spinning.
     */
    private int reloadState;

    private TextView labelTitle;
    private TextView labelMessage;
    private TextView labelError;
    private ImageView iconReload;

    public ErrorMessage(Context context) {
        this(context, null);
    }

    public ErrorMessage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorMessage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ErrorMessage, defStyleAttr, 0);

        String title;
        String message;
        String error;
        try {
            title = typedArray.getString(R.styleable.ErrorMessage_title);
            message = typedArray.getString(R.styleable.ErrorMessage_message);
            error = typedArray.getString(R.styleable.ErrorMessage_error);
            // Falls back to HIDDEN when the reload attribute is absent.
            reloadState = typedArray.getInt(R.styleable.ErrorMessage_reload, HIDDEN);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            typedArray.recycle();
        }

        // layoutResId runs during the superclass constructor, so an override must not depend on
        // its own instance fields. The layout needs the ids title, message, error and
        // icon_refresh, otherwise the setText calls below fail on null.
        inflate(getContext(), layoutResId(), this);

        labelTitle = findViewById(R.id.title);
        labelMessage = findViewById(R.id.message);
        labelError = findViewById(R.id.error);
        iconReload = findViewById(R.id.icon_refresh);

        labelTitle.setText(title);
        labelMessage.setText(message);
        labelError.setText(error);
        setReloadState(reloadState);

        setBackgroundResource(R.color.milk);
    }

    public String getTitle() {
        return labelTitle.getText().toString();
    }

    public void setTitle(String text) {
        labelTitle.setText(text);
    }

    public String getMessage() {
        return labelMessage.getText().toString();
    }

    public void setMessage(String text) {
        labelMessage.setText(text);
    }

    public String getError() {
        return labelError.getText().toString();
    }

    public void setError(String text) {
        labelError.setText(text);
    }

    @ReloadState
    public int getReloadState() {
        return reloadState;
    }

    public void setReloadState(@ReloadState int state) {
        reloadState = state;

        // Stopping any running spin and resetting the angle first means leaving ACTIVE halts the
        // icon upright, and calling ACTIVE again does not stack a second spin.
        iconReload.clearAnimation();
        iconReload.setRotation(0);
        invalidate();
        requestLayout();

        if (reloadState == HIDDEN) {
            // INVISIBLE rather than GONE keeps the icon's space, so the surrounding layout does
            // not shift.
            iconReload.setVisibility(View.INVISIBLE);
        } else {
            iconReload.setVisibility(View.VISIBLE);

            if (reloadState == ACTIVE) {
                runRepeatingRotateAnimation();
            }
        }
    }

    public TextView getTitleView() {
        return labelTitle;
    }

    public TextView getMessageView() {
        return labelMessage;
    }

    public TextView getErrorView() {
        return labelError;
    }

    public ImageView getReloadView() {
        return iconReload;
    }

    private void runRepeatingRotateAnimation() {
        // Ends the restart loop: onAnimationEnd calls back here, and once the state is no longer
        // ACTIVE nothing new starts.
        if (reloadState != ACTIVE) {
            return;
        }

        // Rotates around the icon's centre from 0 to 719 degrees in 2400 ms at a constant rate,
        // which is just under two turns, about 1200 ms per turn.
        RotateAnimation animation = new RotateAnimation(0, 719, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2400);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting from the end callback instead of using a repeat count makes each
                // cycle recheck reloadState.
                runRepeatingRotateAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        iconReload.startAnimation(animation);
    }

    protected abstract int layoutResId();

    /**
     * Source retention only serves lint checks on values passed to setReloadState and returned by
     * getReloadState.
     */
    @IntDef({ HIDDEN, VISIBLE, ACTIVE })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReloadState {

    }
}
