/*
 * Two-choice toggle built from an inflated layout that holds two radio buttons, each paired with
 * an icon. The constructor reads the texts, icons, initially checked option and orientation from
 * the styled attributes, inflates a horizontal or vertical layout and checks the starting option.
 * Every later change of the checked radio goes through the radio group's listener, which re-tints
 * both icons, records the selected option and then tells the registered listener. The radio and
 * icon fields are set only in init, so the public setters depend on the constructor having run.
 */
package ch.sbb.esta.mobile.android.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import ch.sbb.esta.mobile.android.design.R;

public class SegmentedButton extends ConstraintLayout {

    /**
     * Attribute value for horizontal; any other orientation value selects the vertical layout.
     */
    private static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Each value equals the integer stored in the checked attribute, so OPTION_1 is 1 and OPTION_2
     * is 2.
     */
    public enum Option {
        OPTION_1(1),
        OPTION_2(2);

        private int value;

        Option(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface OnOptionChangedListener {
        void onOptionChanged(Option selectedOption);
    }

    private android.widget.RadioButton rbOption1;
    private android.widget.RadioButton rbOption2;
    private ImageView imageView1;
    private ImageView imageView2;

    /**
     * Written only by setColorsForDrawable, which init calls once and the group listener calls on
     * each change.
     */
    private Option selectedOption;

    private OnOptionChangedListener onOptionChangedListener;

    public SegmentedButton(Context context) {
        this(context, null);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The two shorter constructors pass 0 as defStyleAttr, so only XML and theme values reach
        // this array; it is recycled in finally even if a read throws.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentedButton, defStyleAttr, 0);
        String option1Text;
        String option2Text;
        Drawable drawableOption1;
        Drawable drawableOption2;
        int checkedOption;
        int orientation;

        try {
            option1Text = a.getString(R.styleable.SegmentedButton_option1);
            option2Text = a.getString(R.styleable.SegmentedButton_option2);
            drawableOption1 = a.getDrawable(R.styleable.SegmentedButton_icon1);
            drawableOption2 = a.getDrawable(R.styleable.SegmentedButton_icon2);
            // A missing checked attribute defaults to 1 (OPTION_1), and a missing orientation
            // defaults to horizontal.
            checkedOption = a.getInt(R.styleable.SegmentedButton_checked, Option.OPTION_1.getValue());
            orientation = a.getInt(R.styleable.SegmentedButton_orientation, ORIENTATION_HORIZONTAL);
        } finally {
            a.recycle();
        }

        // Inflate the appropriate layout based on orientation
        int layoutId = (orientation == ORIENTATION_HORIZONTAL) ? R.layout.segmented_button_layout_horizontal : R.layout.segmented_button_layout_vertical;

        // Attaching the inflated layout to this view is what lets the findViewById calls below
        // find its children.
        inflate(getContext(), layoutId, this);

        rbOption1 = findViewById(R.id.option1);
        rbOption2 = findViewById(R.id.option2);
        RadioGroup radioGroup = findViewById(R.id.radio_group);
        imageView1 = findViewById(R.id.image1);
        imageView2 = findViewById(R.id.image2);

        rbOption1.setText(option1Text);
        rbOption2.setText(option2Text);

        imageView1.setImageDrawable(drawableOption1);
        imageView2.setImageDrawable(drawableOption2);

        // The radio is checked before the group listener is attached, so this first check triggers
        // nothing, and the explicit setColorsForDrawable call does the tinting and sets
        // selectedOption, which the listener would otherwise do.
        setSelectedOption(checkedOption);
        setColorsForDrawable();

        // checkedId is ignored; setColorsForDrawable re-reads the radios and must run first,
        // because the callback reports the selectedOption it writes.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setColorsForDrawable();
                if (null != onOptionChangedListener) {
                    onOptionChangedListener.onOptionChanged(selectedOption);
                }
            }
        });
    }

    public void setOnOptionChangedListener(OnOptionChangedListener onOptionChangedListener) {
        this.onOptionChangedListener = onOptionChangedListener;
    }

    public Option getCurrentOption() {
        return selectedOption;
    }

    /**
     * A null option throws NullPointerException from getValue. Tinting and notification are not
     * done here; they follow from the group listener reacting to the checked change.
     */
    public void setSelectedOption(Option selectedOption) {
        setSelectedOption(selectedOption.getValue());
    }

    /**
     * The ids are resolved as string resources by setText, replacing the texts read from XML.
     */
    public void setOptions(int resIdOption1, int resIdOption2) {
        rbOption1.setText(resIdOption1);
        rbOption2.setText(resIdOption2);
    }

    public void setOptions(String strOption1, String strOption2) {
        rbOption1.setText(strOption1);
        rbOption2.setText(strOption2);
    }

    public void setIcons(int resIdIcon1, int resIdIcon2) {
        imageView1.setImageResource(resIdIcon1);
        imageView2.setImageResource(resIdIcon2);
    }

    public void setIcons(Drawable icon1, Drawable icon2) {
        imageView1.setImageDrawable(icon1);
        imageView2.setImageDrawable(icon2);
    }

    /**
     * White goes on the checked option's icon and black on the other, both with SRC_IN so each
     * icon keeps its shape but takes the flat colour; for example with option 2 checked, icon 1
     * turns black and icon 2 white. Anything but option 1 checked, including neither, counts as
     * OPTION_2.
     */
    private void setColorsForDrawable() {
        if (rbOption1.isChecked()) {
            imageView1.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);
            imageView2.setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_IN);
            selectedOption = Option.OPTION_1;
        } else {
            imageView1.setColorFilter(getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_IN);
            imageView2.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);
            selectedOption = Option.OPTION_2;
        }
    }

    /**
     * Any value other than 1, such as 0 or 3 from the attribute, checks option 2.
     */
    private void setSelectedOption(int selectedOptionValue) {
        if (selectedOptionValue == Option.OPTION_1.getValue()) {
            rbOption1.setChecked(true);
        } else {
            rbOption2.setChecked(true);
        }
    }

}
