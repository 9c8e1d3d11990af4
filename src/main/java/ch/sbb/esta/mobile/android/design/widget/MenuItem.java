package ch.sbb.esta.mobile.android.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

import ch.sbb.esta.mobile.android.design.R;

/**
 * Class for creating a menu item. This list item can optionally contain an icon.
 */
public class MenuItem extends AppCompatTextView {

    /**
     * Constructor.
     *
     * @param context the context
     */
    public MenuItem(final Context context) {
        this(context, null);
    }

    /**
     * Constructor.
     *
     * @param context the context
     * @param attrs   the xml attributes
     */
    public MenuItem(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.menuItemStyle);
    }

    /**
     * Constructor.
     *
     * @param context  the context
     * @param attrs    the xml attributes
     * @param defStyle the theme attributes
     */
    public MenuItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // No default style is passed, so divider and icon come only from the XML attributes and
        // the theme.
        final TypedArray a = context
                .getTheme()
                .obtainStyledAttributes(attrs,
                        R.styleable.MenuItem, 0, 0);
        try {
            configureDivider(a);
            configureIcon(a);
        } finally {
            a.recycle();
        }
    }

    private void configureDivider(final TypedArray a) {
        if (a.getBoolean(R.styleable.MenuItem_showBottomDivider, false)) {
            // Assumes the style gives a background; level 1 selects its bottom divider variant.
            getBackground().setLevel(1);
        }
    }

    private void configureIcon(final TypedArray a) {
        @DrawableRes
        int iconResourceId = 0;
        // 1, 2 and 3 pick the three icons below; 0 or any other value clears the end drawable.
        final int iconTypeId = a.getInt(R.styleable.MenuItem_showIcon, 0);

        switch (iconTypeId) {
            case 1: {
                iconResourceId = R.drawable.ic_020_pfeil_rechts_037_24;
                break;
            }
            case 2: {
                iconResourceId = R.drawable.ic_030_gesperrt_114_24;
                break;
            }
            case 3: {
                iconResourceId = R.drawable.ic_030_entsperrt_113_24;
                break;
            }
            default: {
                iconResourceId = 0;
                break;
            }
        }

        // The icon goes at the right position; left, top and bottom drawables set in XML are
        // cleared.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResourceId, 0);
    }
}
