/*
 * A check box with a third "tristate" look and an optional info icon at its right edge. The
 * tristate flag is read from XML at construction and only changes together with the checked value.
 * It is exposed to drawables as an extra state, so a selector can draw it. When an info listener
 * is set, the icon is built as an inset drawable sized to the measured height and rebuilt after
 * every measure. Touches in an area around the icon go to that listener instead of toggling the
 * box.
 */
package ch.sbb.esta.mobile.android.design.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import ch.sbb.esta.mobile.android.design.R;

public class CheckBox extends AppCompatCheckBox {

    private static final int DRAWABLE_RIGHT_INDEX = 2;
    /**
     * Used both as the attribute list read in init and as the extra drawable state merged in
     * onCreateDrawableState.
     */
    private static final int[] TRI_STATE_SET = {R.attr.tristate};

    private View.OnClickListener infoOnClickListener;
    private View.OnTouchListener onTouchListener;
    private boolean isInTristate;

    public CheckBox(final Context context) {
        this(context, null);
    }

    public CheckBox(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.checkboxStyle);
    }

    public CheckBox(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(attrs, TRI_STATE_SET, defStyleAttr, 0);
        try {
            // A box that starts checked never starts in tristate, even if the attribute asks for
            // it.
            isInTristate = a.getBoolean(R.styleable.CheckBox_tristate, false) && !isChecked();
        } finally {
            a.recycle();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The info area takes precedence over the custom touch listener and over normal toggling:
        // every event there is consumed, and the click fires only on ACTION_UP.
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
        final Drawable infoIcon = getCompoundDrawables()[DRAWABLE_RIGHT_INDEX];
        if (infoIcon != null) {
            // the bounds include the start inset of the InsetDrawable
            final int iconSize = infoIcon.getBounds().width() - getPaddingEnd();

            // Example: a bounds width of 40 with end padding 16 gives an icon size of 24 and a
            // touch area 56 wide. With top padding 12 the area is 48 high, measured from the top
            // right corner.
            final int touchAreaWidth = getPaddingEnd() * 2 + iconSize;
            final int touchAreaHeight = iconSize + getPaddingTop() * 2;

            return event.getY() <= touchAreaHeight && getMeasuredWidth() - event.getX() <= touchAreaWidth;
        }
        return false;
    }

    public boolean isInTristate() {
        return isInTristate;
    }

    public void setInTristate(final boolean inTristate) {
        setState(inTristate, false);
    }

    @Override
    public void setChecked(final boolean checked) {
        // Checking or unchecking always leaves tristate.
        setState(false, checked);
    }

    private void setState(final boolean inTristate, final boolean checked) {
        isInTristate = inTristate;
        super.setChecked(checked);
        // Re-runs onCreateDrawableState so the drawable reflects the new tristate value.
        refreshDrawableState();
    }

    public void setInfoOnClickListener(final View.OnClickListener infoOnClickListener) {
        this.infoOnClickListener = infoOnClickListener;

        Drawable infoIcon = null;
        if (infoOnClickListener != null) {
            infoIcon = getContext().getDrawable(R.drawable.ic_010_information_011);
            if (infoIcon != null) {
                // The bottom inset fills the rest of the measured height, so the icon sits at the
                // top; for example, height 80, icon 24 and top padding 12 give 44. Before the
                // first measure the height is 0 and this goes negative, which onMeasure corrects.
                final int topPadding = getMeasuredHeight() - infoIcon.getIntrinsicHeight() - getPaddingTop();
                infoIcon = new InsetDrawable(infoIcon, getPaddingEnd(), getPaddingTop(), 0, topPadding);
            }
        }

        // All four compound drawables are replaced, so a null listener clears the info icon and
        // any other compound drawable.
        setCompoundDrawablesWithIntrinsicBounds(null, null, infoIcon, null);
    }

    @Override
    public void setOnTouchListener(final View.OnTouchListener onTouchListener) {
        // Stored instead of being registered with View, so it is only called from onTouchEvent
        // after the info area check.
        this.onTouchListener = onTouchListener;
    }

    @Override
    protected int[] onCreateDrawableState(final int extraSpace) {
        // One extra slot is reserved for the merged tristate state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isInTristate()) {
            mergeDrawableStates(drawableState, TRI_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (infoOnClickListener != null) {
            setInfoOnClickListener(infoOnClickListener);
        }
    }
}
