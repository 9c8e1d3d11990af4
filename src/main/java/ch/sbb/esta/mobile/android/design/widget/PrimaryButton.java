/*
 * A button whose one- and two-argument constructors pass R.attr.buttonStylePrimary as the default
 * style attribute, so instances made in code, or from XML without their own style, take that theme
 * style.
 */
package ch.sbb.esta.mobile.android.design.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import ch.sbb.esta.mobile.android.design.R;

/**
 * Custom SBB design primary button.
 *
 * @see androidx.appcompat.widget.AppCompatButton
 */
public class PrimaryButton extends AppCompatButton {

    public PrimaryButton(final Context context) {
        this(context, null);
    }

    public PrimaryButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.buttonStylePrimary);
    }

    public PrimaryButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
