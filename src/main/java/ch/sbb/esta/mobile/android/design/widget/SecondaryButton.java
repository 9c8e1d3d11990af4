/*
 * Button whose one- and two-argument constructors chain into the three-argument one with
 * buttonStyleSecondary as the default style attribute, so the theme supplies its look unless a
 * caller passes another style.
 */
package ch.sbb.esta.mobile.android.design.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import ch.sbb.esta.mobile.android.design.R;

public class SecondaryButton extends AppCompatButton {
    public SecondaryButton(Context context) {
        this(context, null);
    }

    public SecondaryButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.buttonStyleSecondary);
    }

    public SecondaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
