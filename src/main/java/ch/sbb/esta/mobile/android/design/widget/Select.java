/*
 * Drop-down style field built on SBBTextInputLayout: when the inherited enabled flag is set at
 * styling time, it shows a chevron and makes both the view and its inner text field open a dialog
 * instead of accepting typing. Each tap builds a new RecyclerView over the current selectionItems
 * inside a Dialog titled with the hint. Tapping a row stores that item, writes its display text
 * into the field, closes the dialog and then notifies the registered listener. Items pair a value
 * with the label shown for it.
 */
package ch.sbb.esta.mobile.android.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.sbb.esta.mobile.android.design.R;
import ch.sbb.esta.mobile.android.design.module.Dialog;

import com.google.android.material.textfield.TextInputLayout;

public class Select extends SBBTextInputLayout {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(Item selectedItem);
    }

    /**
     * Immutable pair of a value and its label; the private constructor leaves the createItem
     * factories as the way to build one.
     */
    public static class Item<T> {
        private final T item;
        private final String displayValue;

        private Item(T item, String displayValue) {
            this.item = item;
            this.displayValue = displayValue;
        }

        public T getItem() {
            return item;
        }

        public String getDisplayValue() {
            return displayValue;
        }
    }

    private class ListItemViewHolder extends RecyclerView.ViewHolder {
        ListItemViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Keeps the array it was given, so replacing selectionItems later does not change a dialog
     * that is already open.
     */
    private class SelectAdapter extends RecyclerView.Adapter<ListItemViewHolder> {

        private final Item[] selectionItems;
        private final OnSelectionChangedListener listener;

        SelectAdapter(Item[] selectionItems, OnSelectionChangedListener listener) {
            this.selectionItems = selectionItems;
            this.listener = listener;
        }

        @NonNull
        @Override
        public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            ListItemViewHolder vh = new ListItemViewHolder(new ListItem(getContext()));
            vh.itemView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ListItemViewHolder viewHolder, int position) {
            final Item item = selectionItems[position];

            ((TextView) viewHolder.itemView).setText(item.displayValue);

            // A new click listener is set on every bind, so a recycled row always reports the item
            // at its current position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onSelectionChanged(item);
                }
            });


        }

        @Override
        public int getItemCount() {
            return selectionItems.length;
        }
    }


    private OnSelectionChangedListener onSelectionChangedListener;

    private SelectAdapter adapter;
    private Item selectedItem;
    /**
     * Starts as an empty array so a tap before setSelectionItems shows an empty list; passing null
     * to setSelectionItems makes getItemCount throw when the dialog opens.
     */
    private Item[] selectionItems = new Item[0];

    /**
     * The shorter constructors pass selectStyle straight to the superclass, so only the
     * three-argument form can choose a different default style.
     */
    public Select(Context context) {
        super(context, null, R.attr.selectStyle);
    }

    public Select(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.selectStyle);
    }

    public Select(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Everything below happens only if enabled is true at this point; otherwise there is no
     * chevron, no dialog, and the field keeps its key listener.
     */
    @Override
    protected void onBaseStyleApplied(final Context context, AttributeSet attrs, int defStyleAttr) {
        super.onBaseStyleApplied(context, attrs, defStyleAttr);

        final TextInputLayout parent = findViewById(R.id.textParent);
        final EditText editText = parent.getEditText();

        if (enabled) {
            final ImageView view = findViewById(R.id.additionalIcon);
            view.setVisibility(VISIBLE);
            view.setImageResource(R.drawable.ic_043_chevron_small_down);
            // Zeroes left, top and bottom padding and keeps the existing right padding.
            view.setPadding(0, 0, view.getPaddingRight(), 0);

            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The existing params are changed in place; the cast throws if the icon's parent does
            // not give it LinearLayout params.
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            final OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // List and dialog are rebuilt on every tap, so they show the items current at
                    // tap time.
                    final RecyclerView recyclerView = new RecyclerView(getContext());

                    final Dialog dialog = new Dialog.Builder(getContext())
                            .setTitle(hintText)
                            .setCancelable(true)
                            .setView(recyclerView)
                            .show();
                    final OnSelectionChangedListener listener = new OnSelectionChangedListener() {
                        @Override
                        public void onSelectionChanged(Item selectedItem) {
                            // Stores and shows the item, closes the dialog, then notifies, so the
                            // outer listener already sees getSelectedItem return the new item.
                            setSelectedItem(selectedItem);
                            dialog.dismiss();
                            if (null != Select.this.onSelectionChangedListener) {
                                Select.this.onSelectionChangedListener.onSelectionChanged(selectedItem);
                            }
                        }
                    };

                    // Also kept in the adapter field, which each tap overwrites.
                    adapter = new SelectAdapter(selectionItems, listener);

                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

                }
            };

            setOnClickListener(clickListener);

            // Dropping the key listener stops typing, and a clickable but non-focusable field
            // sends taps to the same listener as the outer view.
            editText.setKeyListener(null);
            editText.setClickable(true);
            editText.setFocusable(false);
            editText.setOnClickListener(clickListener);
        }
    }

    public Item[] getSelectionItems() {
        return selectionItems;
    }

    public void setSelectionItems(Item[] items) {
        this.selectionItems = items;
    }

    /**
     * Callers of this method do not trigger the selection listener; only a tap in the dialog does.
     * A null item throws on getDisplayValue before anything is stored.
     */
    public void setSelectedItem(Item selectedItem) {
        final TextInputLayout parent = findViewById(R.id.textParent);
        final EditText editText = parent.getEditText();

        editText.setText(selectedItem.getDisplayValue());
        this.selectedItem = selectedItem;
    }

    public Item getSelectedItem() {
        return this.selectedItem;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener onSelectionChangedListener) {
        this.onSelectionChangedListener = onSelectionChangedListener;
    }

    /**
     * Uses the string both as value and as label, e.g. createItem("A") gives item "A" and display
     * value "A".
     */
    public static Item<String> createItem(final String value) {
        return new Item<String>(value, value);
    }

    public static <T> Item<T> createItem(final T item, final String displayValue) {
        return new Item<>(item, displayValue);
    }
}
