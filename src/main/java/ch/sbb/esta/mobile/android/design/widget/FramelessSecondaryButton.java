/*
 * A button whose one- and two-argument constructors pass R.attr.buttonStyleFramelessSecondary as
 * the default style attribute, so instances made in code, or from XML without their own style,
 * take that theme style.
 */
package ch.sbb.esta.mobile.android.design.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import ch.sbb.esta.mobile.android.design.R;

/**
 * Custom SBB design frameless secondary button.
 *
 * @see androidx.appcompat.widget.AppCompatButton
 */
public class FramelessSecondaryButton extends AppCompatButton {

    public FramelessSecondaryButton(final Context context) {
        this(context, null);
    }

    public FramelessSecondaryButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.buttonStyleFramelessSecondary);
    }

    public FramelessSecondaryButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
