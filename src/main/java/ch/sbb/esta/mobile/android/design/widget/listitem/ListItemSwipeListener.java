/*
 * Callback that is handed the adapter position of a swiped list row.
 */
package ch.sbb.esta.mobile.android.design.widget.listitem;

public interface ListItemSwipeListener {
    void onSwipe(int position);
}
