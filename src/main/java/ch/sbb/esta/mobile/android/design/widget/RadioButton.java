/*
 * A radio button that can show an info icon at its right edge. Setting an info listener builds the
 * icon as an inset drawable sized to the measured height, and onMeasure rebuilds it after each
 * measure. Touches in an area around the icon go to that listener. Other touches go to the custom
 * touch listener and then to normal radio button handling.
 */
package ch.sbb.esta.mobile.android.design.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

import ch.sbb.esta.mobile.android.design.R;

/**
 * Custom SBB design radio button.
 *
 * @see androidx.appcompat.widget.AppCompatRadioButton
 */
public class RadioButton extends AppCompatRadioButton {

    private static final int DRAWABLE_RIGHT_INDEX = 2;

    private View.OnClickListener infoOnClickListener;
    private View.OnTouchListener onTouchListener;

    public RadioButton(final Context context) {
        this(context, null);
    }

    public RadioButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public RadioButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every event in the info area is consumed, so it never checks the button; the click fires
        // only on ACTION_UP.
        if (infoOnClickListener != null && isTouchEventOnInfoIcon(event)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                infoOnClickListener.onClick(this);
            }
            return true;
        } else if (onTouchListener != null) {
            if (onTouchListener.onTouch(this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean isTouchEventOnInfoIcon(final MotionEvent event) {
        // Index 2 in the left, top, right, bottom order is the right drawable.
        final Drawable infoIcon = getCompoundDrawables()[DRAWABLE_RIGHT_INDEX];
        if (infoIcon != null) {
            // the bounds include the start inset of the InsetDrawable
            final int iconSize = infoIcon.getBounds().width() - getPaddingEnd();

            // Example: a bounds width of 40 with end padding 16 gives an icon size of 24 and an
            // area 56 wide from the right edge. Top padding 12 makes it 48 high from the top.
            final int touchAreaWidth = getPaddingEnd() * 2 + iconSize;
            final int touchAreaHeight = iconSize + getPaddingTop() * 2;

            return event.getY() <= touchAreaHeight && getMeasuredWidth() - event.getX() <= touchAreaWidth;
        }
        return false;
    }

    public void setInfoOnClickListener(final View.OnClickListener infoOnClickListener) {
        this.infoOnClickListener = infoOnClickListener;

        Drawable infoIcon = null;
        if (infoOnClickListener != null) {
            infoIcon = getContext().getDrawable(R.drawable.ic_010_information_011);
            if (infoIcon != null) {
                // The bottom inset fills the rest of the measured height, keeping the icon at the
                // top. It is negative until the first measure, which onMeasure then corrects.
                final int topPadding = getMeasuredHeight() - infoIcon.getIntrinsicHeight() - getPaddingTop();
                infoIcon = new InsetDrawable(infoIcon, getPaddingEnd(), getPaddingTop(), 0, topPadding);
            }
        }

        setCompoundDrawablesWithIntrinsicBounds(null, null, infoIcon, null);
    }

    @Override
    public void setOnTouchListener(final View.OnTouchListener onTouchListener) {
        // Kept here instead of being registered with View, so onTouchEvent calls it only outside
        // the info area.
        this.onTouchListener = onTouchListener;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (infoOnClickListener != null) {
            setInfoOnClickListener(infoOnClickListener);
        }
    }
}
