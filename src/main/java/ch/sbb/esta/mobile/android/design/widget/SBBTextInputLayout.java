package ch.sbb.esta.mobile.android.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ch.sbb.esta.mobile.android.design.R;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Custom design text input field.
 *
 * @see com.google.android.material.textfield.TextInputLayout
 */
public abstract class SBBTextInputLayout extends FrameLayout {

    /**
     * Values of the optionalMode attribute; any nonzero value other than 17 gets the long suffix.
     */
    public static final int OPTIONAL_MODE_DISABLED = 0;
    public static final int OPTIONAL_MODE_LONG_DESCRIPTION = 1;
    public static final int OPTIONAL_MODE_SHORT_DESCRIPTION = 17;

    protected boolean enabled;
    protected String hintText;
    private EditText textfield;
    private int textfieldMinHeight;
    private int errorTextPaddingBottom;

    /**
     * Constructor.
     *
     * @param context the context
     */
    public SBBTextInputLayout(final Context context) {
        super(context);
        initView(context, null, 0);
    }

    /**
     * Constructor.
     *
     * @param context the context
     * @param attrs   the xml attributes
     */
    public SBBTextInputLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    /**
     * Constructor.
     *
     * @param context      the context
     * @param attrs        the xml attributes
     * @param defStyleAttr the default style attributes
     */
    public SBBTextInputLayout(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Method to set the error text and background.
     *
     * @param message the error text
     */
    public void setError(final CharSequence message) {
        final TextInputLayout parent = findViewById(R.id.textParent);

        parent.setError(message);
        // A null message removes the error and the space reserved for it.
        parent.setErrorEnabled(message != null);

        final View textView = findViewById(R.id.textInput);
        // With an error the field's minimum height is set to 0; clearing the error restores the
        // height captured in initView.
        textView.setMinimumHeight(message == null ? textfieldMinHeight : 0);

        // textinput_error is the error view created by the material TextInputLayout; it may be
        // absent, hence the null check.
        final View errorTextView = findViewById(R.id.textinput_error);
        if (errorTextView != null) {
            errorTextView.setPadding(errorTextView.getPaddingLeft(),
                    errorTextView.getPaddingTop(),
                    errorTextView.getPaddingRight(), errorTextPaddingBottom);
        }
    }

    /**
     * Method to get the error text.
     *
     * @return the error text.
     */
    public CharSequence getError() {
        final TextInputLayout parent = findViewById(R.id.textParent);
        return parent.getError();
    }

    /**
     * Method to display an info icon in the textbox.
     */
    public void setInfoIconVisible() {
        final ImageView additionalIcon = findViewById(R.id.additionalIcon);
        additionalIcon.setVisibility(View.VISIBLE);
        additionalIcon.setImageResource(R.drawable.ic_010_information_011);
        // The description includes hintText, which is null when no hint attribute was given.
        setAdditionalIconContentDescription(getContext().getString(R.string.info_icon_content_description, hintText));
    }

    /**
     * Method to set the on click listener for additional icons
     *
     * @param listener the on click listener
     */
    public void setAdditionalIconOnClickListener(final View.OnClickListener listener) {
        final View iconView = findViewById(R.id.additionalIcon);
        iconView.setOnClickListener(listener);
    }

    /**
     * Method to set the content description of additional icons
     *
     * @param description the content description
     */
    public void setAdditionalIconContentDescription(final CharSequence description) {
        final View iconView = findViewById(R.id.additionalIcon);
        iconView.setContentDescription(description);
    }

    /**
     * Method to get the content description for additional icons
     *
     * @param description unused
     * @return the content description
     */
    public CharSequence getAdditionalIconContentDescription(final CharSequence description) {
        final View iconView = findViewById(R.id.additionalIcon);
        return iconView.getContentDescription();
    }

    //Sets own instance variables and xml properties.
    private void initView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // Must come first; every lookup below finds its views in this layout.
        inflate(context, R.layout.layout_sbb_text_input, this);

        final TextInputLayout parent = findViewById(R.id.textParent);
        textfield = parent.getEditText();

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SBBTextInputLayout, defStyleAttr, 0);

        try {
            enabled = a.getBoolean(R.styleable.SBBTextInputLayout_android_enabled, true);
            final String value = a.getString(R.styleable.SBBTextInputLayout_android_value);
            hintText = a.getString(R.styleable.SBBTextInputLayout_android_hint);
            // A missing inputType gives InputType.TYPE_NULL, and that is set on the field.
            final int inputType = a.getInt(R.styleable.SBBTextInputLayout_android_inputType, InputType.TYPE_NULL);
            // -1 means not set, and the field keeps its own max lines.
            final int maxLines = a.getInt(R.styleable.SBBTextInputLayout_android_maxLines, -1);
            final int disabledTextAppearance = a.getResourceId(
                    R.styleable.SBBTextInputLayout_disabledTextAppearance,
                    R.style.SBB_TextStyle_Form_Input_Value_Disabled);
            final int optionalMode = a.getInt(R.styleable.SBBTextInputLayout_optionalMode, OPTIONAL_MODE_DISABLED);
            final boolean infoIconVisible = a.getBoolean(R.styleable.SBBTextInputLayout_infoIconVisible, false);
            errorTextPaddingBottom = a.getDimensionPixelSize(R.styleable.SBBTextInputLayout_errorTextPaddingBottom, 0);

            // get default min size of text field before setting text
            textfieldMinHeight = textfield.getMinHeight();

            textfield.setText(value);
            textfield.setInputType(inputType);
            // Disabled fields get no key listener, so no text can be typed, and use the disabled
            // text appearance.
            if (!enabled) {
                textfield.setTextAppearance(context, disabledTextAppearance);
                textfield.setKeyListener(null);
            }
            textfield.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (!hasFocus) {
                        // On losing focus the cursor goes back to the start, so long values are
                        // shown from their beginning.
                        textfield.setSelection(0);
                    }
                }
            });
            if (maxLines > -1) {
                textfield.setMaxLines(maxLines);
            }
            parent.setHint(hintText);
            // The optional suffix is only added when a hint exists; short mode uses the short
            // string, every other nonzero mode the long one.
            if (optionalMode != OPTIONAL_MODE_DISABLED && !TextUtils.isEmpty(hintText)) {
                final int resId = optionalMode == OPTIONAL_MODE_SHORT_DESCRIPTION
                        ? R.string.text_input_optional_short
                        : R.string.text_input_optional_long;
                parent.setHint(hintText.concat(context.getString(resId)));
            }

            if (infoIconVisible) {
                setInfoIconVisible();
            }
        } finally {
            a.recycle();
        }

        // Runs from the constructor after the base attributes are applied and the array recycled,
        // so subclass fields are not yet initialised here.
        onBaseStyleApplied(context, attrs, defStyleAttr);
    }

    /**
     * Hook for subclasses to read and apply their own attributes.
     */
    protected void onBaseStyleApplied(Context context, AttributeSet attrs, int defStyleAttr) {
        // empty default implementation
    }

    /**
     * Getter for text.
     *
     * @return the text
     */
    public CharSequence getText() {
        return textfield.getText();
    }
}
