/*
 * Multi-line text input built on SBBTextInputLayout. After the base styling it turns off
 * horizontal scrolling so text wraps, applies minLines and lines from the Textarea attributes, and
 * sets the inner field's bottom padding from a dimension resource. The shorter constructors supply
 * textareaStyle as the default style.
 */
package ch.sbb.esta.mobile.android.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.sbb.esta.mobile.android.design.R;

import com.google.android.material.textfield.TextInputLayout;

public class Textarea extends SBBTextInputLayout {

    public Textarea(@NonNull Context context) {
        super(context, null, R.attr.textareaStyle);
    }

    public Textarea(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, R.attr.textareaStyle);
    }

    public Textarea(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBaseStyleApplied(Context context, AttributeSet attrs, int defStyleAttr) {
        super.onBaseStyleApplied(context, attrs, defStyleAttr);

        final TextInputLayout textInputLayout = findViewById(R.id.textParent);
        final EditText editText = textInputLayout.getEditText();

        // disable horizontal scrolling
        textInputLayout.setHorizontalScrollBarEnabled(false);
        // With horizontal scrolling off, long lines wrap within the field width.
        editText.setHorizontallyScrolling(false);

        // read minLines and lines from the attributes; lines is only applied if set
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Textarea, defStyleAttr, 0);
        try {

            final int minLines = array.getInt(R.styleable.Textarea_android_minLines, 1);
            // -1 marks lines as unset, since a real line count is never negative.
            final int lines = array.getInt(R.styleable.Textarea_android_lines, -1);

            editText.setMinLines(minLines);

            if (lines > -1) {
                editText.setLines(Math.max(lines, minLines));
            }

        } finally {
            array.recycle();
        }

        // set bottom padding
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), editText.getPaddingRight(), getResources().getDimensionPixelOffset(R.dimen.text_input_padding_bottom));
    }
}
