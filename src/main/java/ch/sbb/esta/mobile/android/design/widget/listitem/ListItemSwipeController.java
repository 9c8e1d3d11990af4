package ch.sbb.esta.mobile.android.design.widget.listitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ch.sbb.esta.mobile.android.design.R;

/**
 * <p>
 * List Item Controller, which enables controlled swipe actions (left and/or right) at a recycler view, combined with {@link ItemTouchHelper}.
 * </p><p>
 * Example of usage:
 * <pre>
 * {@code
 *      ListItemSwipeController touchController = new ListItemSwipeController(context);
 *      touchController.setOnSwipeToLeft(context, buttonTitleLeft, position -> onRowRemovedAt(position));
 *      touchController.setOnSwipeToRight(context, buttonTitle, position -> onRowTappedAt(position));
 *      ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchController);
 *      itemTouchHelper.attachToRecyclerView(recyclerView);
 *
 *      recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
 *          @Override
 *          public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
 *              touchController.onDraw(c);
 *          }
 *      });
 * }
 * </pre>
 * </p>
 */
public class ListItemSwipeController extends ItemTouchHelper.Callback {

    /**
     * State names the side the button appears on, not the swipe direction: a rightward swipe
     * yields LEFT_VISIBLE.
     */
    private enum ButtonsState {
        GONE,
        LEFT_VISIBLE,
        RIGHT_VISIBLE
    }

    private static final float TEXT_SIZE_SP = 18f;
    private static final float PADDING_DP = 12f;
    private final float textSize;
    private final float padding;
    private final Typeface buttonTypeface;
    private String textRight;
    private String textLeft;
    private ButtonsState drawButtons = ButtonsState.GONE;
    private ListItemSwipeListener listenerRight;
    private ListItemSwipeListener listenerLeft;
    private RecyclerView.ViewHolder currentItemViewHolder = null;
    private int colorRight;
    private int colorLeft;
    private boolean swipeLeftEnabled;
    private boolean swipeRightEnabled;

    /**
     * Density converts the dp constants to pixels; at density 2.0 the text is 36px and the padding
     * 24px.
     */
    public ListItemSwipeController(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        this.textSize = TEXT_SIZE_SP * density;
        this.padding = PADDING_DP * density;
        this.buttonTypeface = ResourcesCompat.getFont(context, R.font.sbb_web_light);
    }

    /**
     * Sets swipe listener to the left button with the default color.
     *
     * @param context  to get the color from resources
     * @param text     to display in the button
     * @param listener the listener for the swipe action
     */
    public void setOnSwipeToLeft(Context context, String text, ListItemSwipeListener listener) {
        setOnSwipeToLeft(context, text, R.color.red, listener);
    }

    /**
     * Sets swipe listener to the left button.
     *
     * @param context  to get the color from resources
     * @param text     to display in the button
     * @param color    of the button
     * @param listener the listener for the swipe action
     */
    public void setOnSwipeToLeft(Context context, String text, int color, ListItemSwipeListener listener) {
        this.colorLeft = ContextCompat.getColor(context, color);
        this.textLeft = text;
        this.listenerLeft = listener;
        // A side is enabled only when both text and listener are non-null, so passing null for
        // either disables that swipe. The color is still resolved first, so an unknown color
        // resource throws even then.
        this.swipeLeftEnabled = text != null && listener != null;
    }

    /**
     * Sets swipe listener to the right button with the default color.
     *
     * @param context  to get the color from resources
     * @param text     to display in the button
     * @param listener the listener for the swipe action
     */
    public void setOnSwipeToRight(Context context, String text, ListItemSwipeListener listener) {
        setOnSwipeToRight(context, text, R.color.metal, listener);
    }

    /**
     * Sets swipe listener to the right button.
     *
     * @param context  to get the color from resources
     * @param text     to display in the button
     * @param color    of the button
     * @param listener the listener for the swipe action
     */
    public void setOnSwipeToRight(Context context, String text, int color, ListItemSwipeListener listener) {
        this.colorRight = ContextCompat.getColor(context, color);
        this.textRight = text;
        this.listenerRight = listener;
        this.swipeRightEnabled = text != null && listener != null;
    }

    /**
     * Drag flags are 0, so rows never move by dragging; with neither side enabled the row cannot
     * be swiped at all.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;

        if (swipeLeftEnabled)
            swipeFlags |= ItemTouchHelper.LEFT;

        if (swipeRightEnabled)
            swipeFlags |= ItemTouchHelper.RIGHT;

        return makeMovementFlags(0, swipeFlags);
    }

    /**
     * Reordering is not supported; returning false reports that no move took place.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * The enabled flags guard against calling a null listener. The position passed on may be
     * RecyclerView.NO_POSITION (-1) while a layout is pending.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (direction == ItemTouchHelper.RIGHT && swipeRightEnabled) {
            listenerRight.onSwipe(viewHolder.getAdapterPosition());
        } else if (direction == ItemTouchHelper.LEFT && swipeLeftEnabled) {
            listenerLeft.onSwipe(viewHolder.getAdapterPosition());
        }
    }

    /**
     * Remembers the last drawn holder so onDraw, called from the item decoration, knows which row
     * to paint behind. The holder stays referenced after the swipe ends.
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The touch listener is only replaced during swipes; drag and idle draws leave drawButtons
        // unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            setTouchListener(recyclerView, dX);
        }

        currentItemViewHolder = viewHolder;
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * The lambda captures dX at install time, and the state changes on the next touch event, not
     * right away. Each call replaces any OnTouchListener already set on the RecyclerView.
     * Returning false lets every event continue to the RecyclerView and ItemTouchHelper.
     */
    private void setTouchListener(RecyclerView recyclerView, float dX) {
        recyclerView.setOnTouchListener((v, event) -> {
            if (dX < 0) {
                drawButtons = ButtonsState.RIGHT_VISIBLE;
            } else if (dX > 0) {
                drawButtons = ButtonsState.LEFT_VISIBLE;
            } else {
                drawButtons = ButtonsState.GONE;
            }

            return false;
        });
    }

    /**
     * A leftward swipe (RIGHT_VISIBLE) shows the left-swipe text right-aligned, and a rightward
     * swipe (LEFT_VISIBLE) shows the right-swipe text left-aligned. GONE draws nothing.
     */
    private void drawButtons(Canvas canvas, RecyclerView.ViewHolder viewHolder) {
        if (drawButtons == ButtonsState.LEFT_VISIBLE && swipeRightEnabled) {
            drawButton(textRight, colorRight, true, canvas, viewHolder);
        } else if (drawButtons == ButtonsState.RIGHT_VISIBLE && swipeLeftEnabled) {
            drawButton(textLeft, colorLeft, false, canvas, viewHolder);
        }
    }

    /**
     * Fills the whole item bounds. The row view, drawn on top after decoration onDraw, hides all
     * but the strip its translation uncovers. A new Paint is allocated on every frame.
     */
    private void drawButton(String text, int color, boolean isLeft, Canvas canvas, RecyclerView.ViewHolder viewHolder) {
        final View itemView = viewHolder.itemView;
        Paint p = new Paint();
        RectF buttonRect = new RectF(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
        p.setColor(color);

        canvas.drawRect(buttonRect, p);

        drawText(text, isLeft, canvas, buttonRect, p);
    }

    private void drawText(String text, boolean isLeft, Canvas canvas, RectF buttonRect, Paint p) {
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
        p.setTextSize(textSize);
        p.setTypeface(buttonTypeface);

        if (isLeft) {
            p.setTextAlign(Paint.Align.LEFT);
            // Centers text vertically because ascent is negative and descent positive: ascent -30
            // and descent 8 give a baseline at centerY + 11.
            float y = buttonRect.centerY() - (p.ascent() + p.descent()) / 2f;
            // The x position is padding from the canvas origin, not from buttonRect.left.
            canvas.drawText(text, padding, y, p);
        } else {
            p.setTextAlign(Paint.Align.RIGHT);
            float y = buttonRect.centerY() - (p.ascent() + p.descent()) / 2f;
            // With right alignment, the text ends padding pixels inside the item's right edge.
            canvas.drawText(text, buttonRect.right - padding, y, p);
        }
    }

    /**
     * The method to draw the buttons. Should be called in the {@link RecyclerView.ItemDecoration#onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)}.
     *
     * @param c for the drawing
     */
    public void onDraw(Canvas c) {
        // Nothing is drawn until the first onChildDraw has recorded a holder.
        if (currentItemViewHolder != null) {
            drawButtons(c, currentItemViewHolder);
        }
    }
}
