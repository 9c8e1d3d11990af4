/*
 * Inline ErrorMessage: the constructors defer to the base class, which inflates the layout named
 * by layoutResId during construction and binds its title, message, error and reload views.
 */
package ch.sbb.esta.mobile.android.design.module;

import android.content.Context;
import android.util.AttributeSet;

import ch.sbb.esta.mobile.android.design.R;

public class ErrorMessageInline extends ErrorMessage {
    public ErrorMessageInline(Context context) {
        super(context);
    }

    public ErrorMessageInline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorMessageInline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int layoutResId() {
        return R.layout.error_message_inline;
    }
}
