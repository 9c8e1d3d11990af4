package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text input layout that re-applies the hint text color as the collapsed label color
 * after every label state update.
 */
public class ExtendedTextInputLayout extends TextInputLayout {

    public ExtendedTextInputLayout(Context context) {
        super(context);
    }

    public ExtendedTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This overrides a package-private method, which only works because this class sits in
     * TextInputLayout's package.
     */
    @Override
    void updateLabelState(boolean animate) {
        super.updateLabelState(animate);
        // This runs after super, so it replaces whatever collapsed color the update set, on every
        // update.
        collapsingTextHelper.setCollapsedTextColor(getHintTextColor());
    }
}
