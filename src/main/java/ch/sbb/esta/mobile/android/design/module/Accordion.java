package ch.sbb.esta.mobile.android.design.module;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.sbb.esta.mobile.android.design.R;

import java.util.List;
import java.util.Objects;

/**
 * Wraps a vertical RecyclerView. Every expand and collapse call below goes through the adapter, so
 * setAdapter must run first or they throw a NullPointerException.
 */
public class Accordion extends FrameLayout {

    RecyclerView recyclerView;
    private Adapter adapter;
    private boolean isMultiExpandEnabled = true;

    public Accordion(@NonNull Context context) {
        this(context, null);
    }

    public Accordion(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Accordion(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The inner list receives the same attributes and default style as this view.
        recyclerView = new RecyclerView(context, attrs, defStyleAttr);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView);
    }

    /**
     * The {@link Adapter} that is used to create the view components of this accordion.
     * @param adapter
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Back-reference that the adapter and its view holders use to read the multi-expand
        // setting and to reach the RecyclerView. A null adapter fails here.
        this.adapter.accordion = this;
        recyclerView.setAdapter(adapter.internalAdapter);
    }

    public boolean isMultiExpandEnabled() {
        return isMultiExpandEnabled;
    }

    /**
     * Enables or disables the possibility to expand multiple items at the same time.
     * If disabled on an Accordion with multiple items there is at most one single item that is expanded.
     * @param multiExpandEnabled
     */
    public void setMultiExpandEnabled(boolean multiExpandEnabled) {
        boolean hasChanged = isMultiExpandEnabled != multiExpandEnabled;

        isMultiExpandEnabled = multiExpandEnabled;

        if (hasChanged && adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Adapter.Item item = adapter.getItemAt(i);
                // Writing the current state back through setExpanded drops any pending target
                // state, so the rebind below shows items as they are. Items that are already
                // expanded stay expanded when the setting is turned off.
                item.setExpanded(item.isExpanded());
            }

            // Called directly rather than through triggerExpandCollapseAnimation, so lastExpand is
            // not refreshed. Rows snap to their state unless a trigger happened within the last
            // 150 ms.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Convenient method for {@link Adapter#expand(Adapter.Item)}.
     */
    public void expand(Adapter.Item item) {
        adapter.expand(item);
    }

    /**
     * Convenient method for {@link Adapter#collapse(Adapter.Item)}.
     */
    public void collapse(Adapter.Item item) {
        adapter.collapse(item);
    }

    /**
     * Convenient method for {@link Adapter#expandAll()}.
     */
    public void expandAll() {
        adapter.expandAll();
    }

    /**
     * Convenient method for {@link Adapter#collapseAll()}.
     */
    public void collapseAll() {
        adapter.collapseAll();
    }

    /**
     * The {@link Adapter} that is used to create the view components of this accordion.
     * @param <VH> the type of custom {@link ViewHolder}
     */
    public static abstract class Adapter<VH extends ViewHolder> {
        /* we cannot directly implement the {@link RecyclerView.Adapter} because we already have an ViewHolder implementation
        for the rendering of the accordion and to not expose this implementation to the user we created another internal VH implementation
        that again has the user specific VH implementation. The internal RV.Adapter wraps this custom implementation.*/
        private RecyclerView.Adapter<AccordionItemViewHolder<VH>> internalAdapter = new InternalRecyclerViewAdapter<>(this);
        /**
         * Set by Accordion.setAdapter and null until then.
         */
        private Accordion accordion;
        /**
         * Time in ms of the last triggered expand or collapse. Binds within ANIMATION_DURATION of
         * it animate, and later binds snap to the target state.
         */
        private long lastExpand;
        /**
         * When true, an expanding row scrolls the list so it stays on screen. expandAll turns it
         * off.
         */
        private boolean keepExpandingItemVisible = true;

        /**
         * Creates a new view component for a single accordion item.
         * @param parent the parent {@link ViewGroup}
         * @param viewType the ViewType is useful when you need to differentiate between items
         * @return a new {@link VH} instance
         */
        public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

        /**
         * This method is called when a new view component should be rendered for the data at {@code position} in your data set.
         * This method should update the contents of the {@link VH#itemView} to reflect the item at the given {@code position}.
         * @param holder a {@link VH} instance
         * @param position the item position
         */
        public abstract void onBindViewHolder(@NonNull VH holder, int position);

        /**
         * Called by the {@link RecyclerView} to get the {@link Item} to bind the {@link VH} to.
         * @param position position of the item
         * @return an {@link Item} instance
         */
        public abstract Item getItemAt(int position);

        /**
         * Called by the {@link RecyclerView} to get the number of items in this accordion
         * @return number of items
         */
        public abstract int getItemCount();

        /**
         * Notifies the {@link RecyclerView} that the underlying data items have changed.
         * @see RecyclerView.Adapter#notifyDataSetChanged()
         */
        public void notifyDataSetChanged() {
            internalAdapter.notifyDataSetChanged();
        }

        /**
         * Notifies the {@link RecyclerView} that an underlying data item has changed.
         * @see RecyclerView.Adapter#notifyItemChanged(int)
         */
        public void notifyItemChanged(int position) {
            internalAdapter.notifyItemChanged(position);
        }

        /**
         * Notifies the {@link RecyclerView} that an underlying data item was added.
         * @see RecyclerView.Adapter#notifyItemInserted(int)
         */
        public void notifyItemInserted(int position) {
            internalAdapter.notifyItemInserted(position);
        }

        /**
         * Notifies the {@link RecyclerView} that an underlying data item was removed.
         * @see RecyclerView.Adapter#notifyItemRemoved(int)
         */
        public void notifyItemRemoved(int position) {
            internalAdapter.notifyItemRemoved(position);
        }

        /**
         * Notifies the {@link RecyclerView} that the contents of an range of underlying data items changed.
         * @see RecyclerView.Adapter#notifyItemRangeChanged(int, int)
         */
        public void notifyItemRangeChanged(int positionStart, int itemCount) {
            internalAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        /**
         * Notifies the {@link RecyclerView} that an range of underlying data items was added.
         * @see RecyclerView.Adapter#notifyItemRangeInserted(int, int)
         */
        public void notifyItemRangeInserted(int positionStart, int itemCount) {
            internalAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        /**
         * Notifies the {@link RecyclerView} that an range of underlying data items was removed.
         * @see RecyclerView.Adapter#notifyItemRangeRemoved(int, int)
         */
        public void notifyItemRangeRemoved(int positionStart, int itemCount) {
            internalAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        private void expand(@NonNull final Item item) {
            // With multi-expand off, every other item is first targeted as collapsed.
            if (!accordion.isMultiExpandEnabled()) {
                for (int i = 0; i < getItemCount(); i++) {
                    getItemAt(i).isExpandedAfterDataSetChanged = false;
                }
            }

            // The rendered state is set to collapsed and the target to expanded, so the next bind
            // sees the difference and posts an expand animation.
            item.isExpanded = false;
            item.isExpandedAfterDataSetChanged = true;

            triggerExpandCollapseAnimation();
        }

        private void expandAll() {
            for (int i = 0; i < getItemCount(); i++) {
                getItemAt(i).isExpandedAfterDataSetChanged = true;
            }

            triggerExpandCollapseAnimation();
            // This must follow the trigger, which resets the flag to true. The rebind happens in a
            // later layout pass and sees false, so expanding every row does not scroll to each
            // one.
            keepExpandingItemVisible = false;
        }

        private void collapse(@NonNull final Item item) {
            // Mirror of expand: the row is rendered as expanded with a collapsed target, so the
            // next bind posts a collapse animation.
            item.isExpanded = true;
            item.isExpandedAfterDataSetChanged = false;

            triggerExpandCollapseAnimation();
        }

        private void collapseAll() {
            // Rows that are already collapsed end up with matching states and are not animated.
            for (int i = 0; i < getItemCount(); i++) {
                getItemAt(i).isExpandedAfterDataSetChanged = false;
            }

            triggerExpandCollapseAnimation();
        }

        private void triggerExpandCollapseAnimation() {
            // Every rebind of all rows goes through here and opens a new 150 ms animation window.
            keepExpandingItemVisible = true;
            lastExpand = System.currentTimeMillis();
            internalAdapter.notifyDataSetChanged();
        }

        /**
         * Bridges the public Adapter to RecyclerView. It wraps each user VH in an
         * AccordionItemViewHolder that draws the title, divider and icon.
         */
        private static class InternalRecyclerViewAdapter<VH extends ViewHolder> extends RecyclerView.Adapter<AccordionItemViewHolder<VH>> {
            private Adapter<VH> accordionAdapter;

            private InternalRecyclerViewAdapter(Adapter<VH> accordionAdapter) {
                this.accordionAdapter = accordionAdapter;
            }

            @Override
            public AccordionItemViewHolder<VH> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflated against the parent for its layout params but not attached, because
                // RecyclerView attaches it.
                ViewGroup customContentWrapper = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.accordion_item_custom_content, parent, false);
                // The user holder is created with the wrapper as parent, and its itemView becomes
                // the wrapper's content.
                VH customContentViewHolder = accordionAdapter.onCreateViewHolder(customContentWrapper, viewType);
                final View customContent = customContentViewHolder.itemView;
                customContentWrapper.addView(customContent);

                // we measure the custom content first, because the animation needs a height value of the view to animate
                customContent.measure(View.MeasureSpec.makeMeasureSpec(customContentWrapper.getMeasuredWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                return new AccordionItemViewHolder<>(accordionAdapter, customContentWrapper, customContentViewHolder);
            }

            @Override
            public void onBindViewHolder(@NonNull AccordionItemViewHolder<VH> holder, int position) {
                accordionAdapter.onBindViewHolder(holder.customContentViewHolder, position);
                // User content is bound before bind(), which may measure and animate that content.
                holder.bind(accordionAdapter.getItemAt(position), position);
            }

            @Override
            public int getItemCount() {
                return accordionAdapter.getItemCount();
            }
        }

        /**
         * One accordion row. contentView is the part that expands and collapses, and clicking the
         * title toggles it.
         */
        static class AccordionItemViewHolder<IVH extends ViewHolder> extends ViewHolder {
            /**
             * Milliseconds. This is also the window after a trigger during which bind animates
             * instead of snapping.
             */
            private static final int ANIMATION_DURATION = 150;
            private View contentView;
            private TextView titleTextView;
            private ValueAnimator collapseAnimator;
            private ValueAnimator expandAnimator;
            private View dividerView;
            private Adapter<IVH> adapter;
            private int dividerHeight;
            private IVH customContentViewHolder;
            private boolean isContentHeightCachingEnabled;

            AccordionItemViewHolder(Adapter<IVH> adapter, View itemView, IVH customContentViewHolder) {
                // Delegates first, so the true set below overrides the false set by the other
                // constructor.
                this(adapter, itemView, customContentViewHolder.itemView);
                this.customContentViewHolder = customContentViewHolder;
                // Only holders that wrap a user VH cache the content height per Item.
                // SimpleAdapter holders measure on every expand.
                this.isContentHeightCachingEnabled = true;
            }

            AccordionItemViewHolder(Adapter<IVH> adapter, View itemView, View contentView) {
                super(itemView);
                this.contentView = contentView;
                this.adapter = adapter;
                this.isContentHeightCachingEnabled = false;
                titleTextView = itemView.findViewById(R.id.title);
                dividerView = itemView.findViewById(R.id.divider);
                dividerHeight = itemView.getResources().getDimensionPixelOffset(R.dimen.default_divider_height);
            }

            void bind(Item item, int itemPosition) {
                // The last row gets the background with a bottom edge and one divider height of
                // bottom padding. Every row gets one divider height of top padding.
                boolean isLastItem = itemPosition == adapter.getItemCount() - 1;
                itemView.setBackgroundResource(isLastItem ? R.drawable.background_menu_item_default_with_bottom : R.drawable.background_menu_item_default_without_bottom);
                itemView.setPadding(0, dividerHeight, 0, isLastItem ? dividerHeight : 0);

                titleTextView.setText(item.getTitle());

                // Example: a bind 100 ms after a trigger animates, while a bind 200 ms after it
                // takes the target state directly.
                boolean skipAnimation = System.currentTimeMillis() - adapter.lastExpand > ANIMATION_DURATION;
                /* we have to synchronize the internal item state that the user has set with the state we get from the rendered view. If {@code skipAnimation}
                is true then we reset {@code Item#isExpanded} that was set by the user to fix the states. If it is false then we trigger an animation in the next step. */
                if (skipAnimation) {
                    item.setExpanded(item.isExpandedAfterDataSetChanged);
                }

                // Taken from the rendered state before any animation, which is the state a posted
                // animation starts from.
                int visibility = item.isExpanded() ? View.VISIBLE : View.GONE;
                dividerView.setVisibility(visibility);
                contentView.setVisibility(visibility);

                // to fix the state of the item and set the required measurements we call the matching animation end handler
                if (item.isExpanded()) {
                    onExpandEnd();
                } else {
                    onCollapseEnd();
                }

                updateIcon(item);

                /* Some accordion items get longer when they get expanded.
                If we measure the content every time during a new expand animation it leads to many layout calculations which costs performance.
                To cache the view height we just have to make sure that there is exactly one calculation per {@code Item} per lifecycle.*/
                if (isContentHeightCachingEnabled && item.height == -1) {
                    // make the view invisible to not have weird pop-in after the measuring
                    itemView.setVisibility(View.INVISIBLE);
                    // Unlike GONE, INVISIBLE still takes part in layout, so the posted read gets a
                    // measured height.
                    contentView.setVisibility(View.INVISIBLE);
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Read after the pending layout pass. From here on height is no longer
                            // -1, so this block runs once per Item.
                            item.height = contentView.getMeasuredHeight();

                            // restore visibility after measuring
                            contentView.setVisibility(visibility);
                            itemView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                // Posted so the animation starts after this bind's layout. The two states differ
                // only after expand, collapse, expandAll or collapseAll.
                if (!skipAnimation) {
                    if (item.isExpanded() && !item.isExpandedAfterDataSetChanged) {
                        contentView.post(new Runnable() {
                            @Override
                            public void run() {
                                collapse(item);
                            }
                        });
                    } else if (!item.isExpanded() && item.isExpandedAfterDataSetChanged) {
                        contentView.post(new Runnable() {
                            @Override
                            public void run() {
                                expand(item, itemPosition);
                            }
                        });
                    }
                }

                titleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With multi-expand on, or when collapsing, only this row changes and no
                        // rebind happens. Expanding with multi-expand off goes through the
                        // adapter, so other rows collapse in the resulting rebind.
                        if (adapter.accordion.isMultiExpandEnabled() || item.isExpanded()) {
                            if (item.isExpanded()) {
                                collapse(item);
                            } else {
                                expand(item, itemPosition);
                            }
                        } else {
                            adapter.expand(item);
                        }
                    }
                });
            }

            private void expand(@NonNull final Item item, int itemPosition) {
                // Sets both states, so a later rebind finds nothing pending and does not animate
                // again.
                item.setExpanded(true);
                updateIcon(item);

                // A running collapse is cancelled and its content hidden before being shown again
                // below.
                if (collapseAnimator != null && collapseAnimator.isRunning()) {
                    collapseAnimator.cancel();
                    // hide the content after cancelling the animator
                    onCollapseEnd();
                }

                // Measures the natural height within the row width. Without caching this happens
                // on every expand; with caching, only when the cached height is 0, which would
                // animate nothing.
                if (!isContentHeightCachingEnabled || item.height == 0) {
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(itemView.getMeasuredWidth(), View.MeasureSpec.AT_MOST);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    contentView.measure(widthSpec, heightSpec);
                    item.height = contentView.getMeasuredHeight();
                }

                dividerView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.VISIBLE);
                contentView.requestLayout();

                // Animates the layout height from 0 to the measured height, for example 0 to 240
                // px over 150 ms.
                expandAnimator = ValueAnimator.ofInt(0, item.height);
                expandAnimator.setDuration(ANIMATION_DURATION);
                expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private boolean itemAtTop = false;
                    private boolean itemAtBottom = false;

                    // the layout manager is required for the follow to item behaviour
                    private LinearLayoutManager layoutManager = (LinearLayoutManager) adapter.accordion.recyclerView.getLayoutManager();

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (int) animation.getAnimatedValue();
                        contentView.getLayoutParams().height = currentValue;
                        contentView.requestLayout();

                        // While enabled, the list scrolls to this row on each frame until the row
                        // is found at or above the first visible position.
                        if (adapter.keepExpandingItemVisible) {
                            if (!itemAtTop) {
                                itemAtTop = layoutManager.findFirstVisibleItemPosition() >= itemPosition;
                                itemAtBottom = !itemAtTop && layoutManager.findLastVisibleItemPosition() <= itemPosition;
                                adapter.accordion.recyclerView.scrollToPosition(itemPosition);
                            } else if (itemAtBottom) {
                                adapter.accordion.recyclerView.scrollToPosition(itemPosition);
                            }
                        }

                        // The last frame of an uncancelled run equals the end value. The height
                        // then returns to wrap content, so the content can resize freely.
                        if (currentValue == item.height) {
                            onExpandEnd();

                            // we wait until any other view changes are applied and then update the {@code contentHeight}
                            contentView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isContentHeightCachingEnabled) {
                                        // Refreshes the cache with the height after layout, which
                                        // may differ from the height measured before.
                                        item.height = contentView.getMeasuredHeight();
                                    }

                                    // If the row was found at the bottom, the list moves by one
                                    // divider height so the row's bottom edge shows.
                                    if (itemAtBottom && layoutManager.findFirstVisibleItemPosition() < itemPosition && adapter.keepExpandingItemVisible) {
                                        adapter.accordion.recyclerView.scrollBy(0, dividerHeight);
                                    }
                                }
                            });
                        }
                    }
                });
                expandAnimator.start();
            }

            private void collapse(@NonNull final Item item) {
                // Sets both states, so a later rebind does not animate again.
                item.setExpanded(false);
                updateIcon(item);

                if (expandAnimator != null && expandAnimator.isRunning()) {
                    // A running expand is cancelled and set back to wrap content. The collapse
                    // then starts from item.height, the full expanded height.
                    expandAnimator.cancel();
                    onExpandEnd();
                } else {
                    // Otherwise the current measured height is the start, so content that changed
                    // since expanding collapses from its real size.
                    item.height = contentView.getMeasuredHeight();
                }

                collapseAnimator = ValueAnimator.ofInt(item.height, 0);
                collapseAnimator.setDuration(ANIMATION_DURATION);
                collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (int) animation.getAnimatedValue();
                        contentView.getLayoutParams().height = currentValue;
                        contentView.requestLayout();

                        // Final frame of an uncancelled run. The layout height stays 0 until the
                        // next onExpandEnd.
                        if (currentValue == 0) {
                            onCollapseEnd();
                        }
                    }
                });
                collapseAnimator.start();
            }

            private void onExpandEnd() {
                contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                contentView.requestLayout();
            }

            private void onCollapseEnd() {
                // Also used to settle a cancelled collapse and a row bound as collapsed.
                contentView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }

            private void updateIcon(Item item) {
                // Minus icon when expanded, plus icon when collapsed, drawn at the end of the
                // title.
                int drawable = item.isExpanded() ? R.drawable.ic_040_minus_2_181 : R.drawable.ic_040_plus_2_182;
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
            }
        }

        /**
         * The item data that is used by the {@link Adapter}.
         * For {@link SimpleAdapter} this is {@link SimpleAdapter.Item} and for custom adapters this can be any custom {@link Item} implementation.
         */
        public static class Item {
            private String title;
            /**
             * State the row is currently rendered in.
             */
            private boolean isExpanded;
            /**
             * Target state that the next bind moves to. It differs from isExpanded only between a
             * request and the bind that applies it.
             */
            private boolean isExpandedAfterDataSetChanged;
            /**
             * Cached content height in px. -1 means the content has not yet been measured for this
             * Item.
             */
            private int height = -1;

            public Item(String title, boolean isExpanded) {
                setTitle(title);
                setExpanded(isExpanded);
            }

            public Item(String title) {
                this(title, false);
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public boolean isExpanded() {
                return isExpanded;
            }

            public void setExpanded(boolean expanded) {
                // Sets both states together, so a change made from code shows on the next bind
                // without an animation.
                isExpanded = expanded;
                isExpandedAfterDataSetChanged = expanded;
            }
        }
    }

    /**
     * Base for user holders. AccordionItemViewHolder extends it too, which lets SimpleAdapter use
     * it as its VH type.
     */
    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The {@link SimpleAdapter} is the easiest way to create an {@link Accordion}.
     * It provides a default item layout for an easy out of the box experience.
     */
    public static class SimpleAdapter extends Adapter<Adapter.AccordionItemViewHolder<ViewHolder>> {
        /**
         * Held by reference, so changes to the list must be followed by the notify methods. A null
         * list fails on the first getItemCount.
         */
        List<Item> items;

        public SimpleAdapter(List<Item> items) {
            this.items = items;
            // Overwrites the internal adapter that the superclass field initializer created with
            // one that inflates the built-in item layout.
            super.internalAdapter = new InternalRecyclerViewAdapter(this);
        }

        /**
         * Never called by the replacement internal adapter, which builds its holders itself.
         */
        @Override
        public AccordionItemViewHolder<ViewHolder> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull AccordionItemViewHolder<ViewHolder> holder, int position) {

        }

        @Override
        public Item getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holders here use the three-argument constructor, so content heights are not cached.
         */
        private static class InternalRecyclerViewAdapter extends RecyclerView.Adapter<AccordionItemViewHolder<AccordionItemViewHolder<ViewHolder>>> {
            private SimpleAdapter accordionAdapter;

            private InternalRecyclerViewAdapter(SimpleAdapter accordionAdapter) {
                this.accordionAdapter = accordionAdapter;
            }

            @Override
            public AccordionItemViewHolder<AccordionItemViewHolder<ViewHolder>> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View customContent = LayoutInflater.from(parent.getContext()).inflate(R.layout.accordion_item, parent, false);
                View contentView = customContent.findViewById(R.id.content);
                return new AccordionItemViewHolder<>(accordionAdapter, customContent, contentView);
            }

            @Override
            public void onBindViewHolder(@NonNull AccordionItemViewHolder<AccordionItemViewHolder<ViewHolder>> holder, int position) {
                Item item = accordionAdapter.items.get(position);
                View contentView = holder.contentView;
                // Content text is applied only when the content view is a TextView.
                if (contentView instanceof TextView) {
                    ((TextView) contentView).setText(item.getContent());
                }
                holder.bind(item, position);
            }

            @Override
            public int getItemCount() {
                return accordionAdapter.getItemCount();
            }
        }

        /**
         * The {@link Item} implementation for the {@link SimpleAdapter}.
         */
        public static class Item extends Adapter.Item {
            private String content;

            public Item(String title, String content) {
                this(title, content, false);
            }

            public Item(String title, String content, boolean isExpanded) {
                super(title, isExpanded);
                setContent(content);
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Compares title and content only. Expansion state and cached height are ignored.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof Item)) return false;
                Item item = (Item) o;
                return Objects.equals(getTitle(), item.getTitle()) &&
                        Objects.equals(getContent(), item.getContent());
            }

            @Override
            public int hashCode() {
                return Objects.hash(getTitle(), getContent());
            }
        }
    }
}
