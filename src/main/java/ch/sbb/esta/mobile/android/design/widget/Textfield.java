/*
 * Adds no behaviour to SBBTextInputLayout: its one- and two-argument constructors pass
 * textfieldStyle as the default style, while the three-argument one forwards the caller's style
 * unchanged.
 */
package ch.sbb.esta.mobile.android.design.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.sbb.esta.mobile.android.design.R;

public class Textfield extends SBBTextInputLayout {

    public Textfield(@NonNull Context context) {
        super(context, null, R.attr.textfieldStyle);
    }

    public Textfield(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, R.attr.textfieldStyle);
    }

    public Textfield(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
