package ch.sbb.esta.mobile.android.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.core.graphics.drawable.DrawableCompat;

import ch.sbb.esta.mobile.android.design.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A loading indicator shows the user that something happens in the background.
 */
@SuppressWarnings("PMD.LawOfDemeter")
public class LoadingIndicator extends FrameLayout {

    /**
     * Source retention only: lint checks the values, nothing is kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SMALL, NORMAL})
    public @interface Size {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({GREY, WHITE, RED})
    public @interface Type {
    }

    /**
     * Variable holding the normal size type value.
     */
    public static final int NORMAL = 0;

    /**
     * Variable holding the small size type value.
     */
    public static final int SMALL = 1;

    /**
     * Variable holding the grey type value.
     */
    public static final int GREY = 1;

    /**
     * Variable holding the white type value.
     */
    public static final int WHITE = 2;

    /**
     * Variable holding the red type value.
     */
    public static final int RED = 0;

    /**
     * Alpha on a 0 to 255 scale: 128 is about 50 %, 179 about 70 %, 255 fully opaque.
     */
    private static final int ALPHA_GREY = 128;
    private static final int ALPHA_WHITE = 179;
    private static final int ALPHA_RED = 255;

    private int size;
    private int type;

    /**
     * Creates a new LoadingIndicator object.
     *
     * @param context the context
     */
    public LoadingIndicator(final Context context) {
        this(context, null);
    }

    /**
     * Creates a new LoadingIndicator object.
     *
     * @param context the context
     * @param attrs   the xml attributes
     */
    public LoadingIndicator(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates a new LoadingIndicator object.
     *
     * @param context      the context
     * @param attrs        the xml attributes
     * @param defStyleAttr the theme attributes
     */
    public LoadingIndicator(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Creates a new LoadingIndicator object.
     *
     * @param context      the context
     * @param attrs        the xml attributes
     * @param defStyleAttr the theme attributes
     * @param defStyleRes  the theme resources
     */
    public LoadingIndicator(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr,
            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(
            final Context context,
            final AttributeSet attrs,
            final int defStyleAttr,
            final int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LoadingIndicator, defStyleAttr, defStyleRes);
        try {
            // A missing attribute gives normal size and red.
            size = a.getInt(R.styleable.LoadingIndicator_size, NORMAL);
            type = a.getInt(R.styleable.LoadingIndicator_type, RED);
        } finally {
            a.recycle();
        }
        setLoadingIndicatorDrawable(size, type);
    }

    @SuppressWarnings("PMD.ConsecutiveReturnsStatements")
    private void setLoadingIndicatorDrawable(final int size, final int type) {

        // Start from normal size and red; any type other than GREY or WHITE stays red.
        int widthDimenId = R.dimen.loading_indicator_width;
        int heightDimenId = R.dimen.loading_indicator_height;
        int colorId = R.color.red;
        int alpha = ALPHA_RED;

        // Any size value other than SMALL keeps the normal dimensions.
        if (size == SMALL) {
            widthDimenId = R.dimen.loading_indicator_width_small;
            heightDimenId = R.dimen.loading_indicator_height_small;
        }

        if (type == GREY) {
            colorId = R.color.iron;
            alpha = ALPHA_GREY;
        } else if (type == WHITE) {
            colorId = R.color.white;
            alpha = ALPHA_WHITE;
        }

        final int width = getResources().getDimensionPixelSize(widthDimenId);
        final int height = getResources().getDimensionPixelSize(heightDimenId);
        final int color = getResources().getColor(colorId);

        final ImageView newImage = new ImageView(getContext());
        final Drawable avd = getContext().getDrawable(R.drawable.avd_loading_indicator);
        // If the drawable cannot be loaded, nothing is added to the layout.
        if (avd == null) {
            return;
        }

        final Drawable wrappedDrawable = DrawableCompat.wrap(avd);
        // Tint, alpha and the image view are only applied when the wrapped drawable is an
        // AnimatedVectorDrawable; otherwise nothing is added.
        if (wrappedDrawable instanceof AnimatedVectorDrawable) {
            DrawableCompat.setTint(wrappedDrawable, color);
            wrappedDrawable.setAlpha(alpha);

            final LayoutParams layoutParams = new LayoutParams(width, height);
            newImage.setLayoutParams(layoutParams);
            newImage.setImageDrawable(wrappedDrawable);

            // The new image replaces any earlier one; its animation starts as soon as it is added.
            removeAllViews();
            addView(newImage);
            ((AnimatedVectorDrawable) wrappedDrawable).start();
        }
    }

    /**
     * Getter for size.
     *
     * @return the loading indicator size
     */
    @Size
    public int getSize() {
        return size;
    }

    /**
     * Setter for size.
     *
     * @param size the loading indicator size
     */
    public void setSize(@Size final int size) {
        // The drawable is rebuilt with the new size and the current type.
        this.size = size;
        setLoadingIndicatorDrawable(size, type);
    }

    /**
     * Getter for type.
     *
     * @return the loading indicator type
     */
    @Type
    public int getType() {
        return type;
    }

    /**
     * Setter for type.
     *
     * @param type the loading indicator type
     */
    public void setType(@Type final int type) {
        // The drawable is rebuilt with the current size and the new type.
        this.type = type;
        setLoadingIndicatorDrawable(size, type);
    }
}
