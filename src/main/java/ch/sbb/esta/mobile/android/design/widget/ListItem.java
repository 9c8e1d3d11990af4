/*
 * A text view that places an optional icon at its left, taken from the icon attribute at
 * construction or set later with setIcon.
 */
package ch.sbb.esta.mobile.android.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;

import ch.sbb.esta.mobile.android.design.R;

/**
 * Class for creating a list item. This list item can optionally contain an icon.
 */
public class ListItem extends AppCompatTextView {

    public ListItem(final Context context) {
        this(context, null);
    }

    public ListItem(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.listItemStyle);
    }

    public ListItem(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Passes 0 as the default style, so the icon is read from the XML attributes and the theme
        // rather than from listItemStyle.
        final TypedArray a = context
                .getTheme()
                .obtainStyledAttributes(attrs, R.styleable.ListItem, 0, 0);
        try {
            configureIcon(a);
        } finally {
            a.recycle();
        }
    }

    public void setIcon(@DrawableRes int drawable) {
        // Only this path sets the icon padding; an icon from XML keeps whatever padding the
        // styling gives.
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.list_item_icon_padding));
        setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
    }

    private void configureIcon(final TypedArray a) {
        final int iconResourceId = a.getResourceId(R.styleable.ListItem_icon, 0);
        // A missing attribute gives 0, which leaves no drawable on any side.
        setCompoundDrawablesWithIntrinsicBounds(iconResourceId, 0, 0, 0);
    }
}
