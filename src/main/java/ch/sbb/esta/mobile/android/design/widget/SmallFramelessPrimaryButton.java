/*
 * Button whose one- and two-argument constructors chain into the three-argument one with
 * buttonStyleSmallFramelessPrimary as the default style attribute, so its look comes from the
 * theme's style for that attribute unless a caller passes another.
 */
package ch.sbb.esta.mobile.android.design.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import ch.sbb.esta.mobile.android.design.R;

public class SmallFramelessPrimaryButton extends AppCompatButton {
    public SmallFramelessPrimaryButton(Context context) {
        this(context, null);
    }

    public SmallFramelessPrimaryButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.buttonStyleSmallFramelessPrimary);
    }

    public SmallFramelessPrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
