/*
 * An info box that inflates a message and icon layout into a constraint layout with a fixed
 * background colour. Text and icon are read from XML attributes before inflation, so init can push
 * them into the inflated views straight away. Later text changes go through setTextView or the
 * static setText. Private helpers build slide animators that move the box along Y and set its
 * visibility when they finish.
 */
package ch.sbb.esta.mobile.android.design.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import ch.sbb.esta.mobile.android.design.R;
import ch.sbb.esta.mobile.android.design.animation.ease.Ease;
import ch.sbb.esta.mobile.android.design.animation.ease.EasingInterpolator;
import ch.sbb.esta.mobile.android.design.animation.listener.OnAnimationEndListener;

/**
 * Class for creating an info box. This box can contain a text and an icon.
 */
public class GhettoBox extends ConstraintLayout {

    private String _text = null;
    private Drawable icon = null;

    private TextView textView;

    public GhettoBox(Context context) {
        super(context);
        init(null, 0);
    }

    public GhettoBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GhettoBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Attributes are loaded before inflation so that getText and the icon field are ready when
        // the child views are filled in.
        loadAttributes(attrs, defStyle);

        setMinimumHeight((int) Utils.convertDpToPixel(56, getContext()));
        inflate(getContext(), R.layout.ghetto_box, this);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.iron));

        textView = findViewById(R.id.ghetto_box_message);
        // This local view shadows the drawable field of the same name, hence this.icon below.
        ImageView icon = findViewById(R.id.ghetto_box_icon);

        textView.setText(getText());

        // Without an icon attribute, the image keeps whatever the layout gives it.
        if (this.icon != null) {
            icon.setImageDrawable(this.icon);
        }
    }

    private void loadAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.GhettoBox, defStyle, 0);

        _text = a.getString(R.styleable.GhettoBox_android_text);

        if (a.hasValue(R.styleable.GhettoBox_android_icon)) {
            icon = a.getDrawable(R.styleable.GhettoBox_android_icon);
            if (icon != null) {
                // Registers the box as the drawable's callback so the drawable can ask it to
                // redraw.
                icon.setCallback(this);
            }
        }

        a.recycle();
    }

    private void setInternalVisibility(final int visibility) {
        // Calls the parent's setVisibility directly; it is used from the animator's end listener.
        super.setVisibility(visibility);
    }

    private ObjectAnimator createAnimatorWith(
            final float start,
            final float end,
            final int visibility) {
        // Runs for 700 ms on an ease-out-expo curve and applies the given visibility only when it
        // ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", start, end);
        animator.setDuration(700);
        animator.addListener(
                new OnAnimationEndListener() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        setInternalVisibility(visibility);
                    }
                });
        animator.setInterpolator(new EasingInterpolator(Ease.EASE_OUT_EXPO));
        return animator;
    }

    private ObjectAnimator createShowAnimator() {
        // Slides down from one full height above its resting place. The height is read now, so
        // before layout it is 0 and nothing moves.
        return createAnimatorWith(-getHeight(), 0f, View.VISIBLE);
    }

    private ObjectAnimator createHideAnimator() {
        // Slides up by its own height, then becomes GONE so it no longer takes space.
        return createAnimatorWith(0f, -getHeight(), View.GONE);
    }

    /**
     * Returns the text for the info box.
     *
     * @return the box text
     */
    public String getText() {
        return _text;
    }

    /**
     * Set the text for the info box.
     *
     * @param _text the box text
     */
    public void setTextView(final String _text) {
        this._text = _text;
        // textView is set in init, so this works on any constructed box; a null text shows as
        // empty.
        textView.setText(getText());
    }

    /**
     * Set the text for the info box.
     *
     * @param ghettoBox the ghetto box
     * @param _text     the box text
     */
    public static void setText(final GhettoBox ghettoBox, final String _text) {
        // Throws NullPointerException when ghettoBox is null.
        ghettoBox.setTextView(_text);
    }
}
