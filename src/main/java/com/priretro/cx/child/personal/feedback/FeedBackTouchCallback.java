/*
 * Drives drag and swipe gestures for a RecyclerView and passes the resulting positions to an
 * ItemTouchListener, which changes the data. While an item is picked up, its background turns
 * light gray. clearView restores full opacity, puts back the background saved the first time any
 * item was picked, and then calls the optional ClearListener. During a swipe, the row fades as it
 * moves sideways.
 */
package com.priretro.cx.child.personal.feedback;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class FeedBackTouchCallback extends ItemTouchHelper.Callback {

    private ItemTouchListener moveListener;
    private ClearListener clearListener;
    /**
     * Saved from the first selected item and reused for later ones. At most one of these two
     * fields gets set, and -1 means no color has been saved.
     */
    private Drawable originalBackground = null;
    private int originalColor = -1;

    public FeedBackTouchCallback(ItemTouchListener listener) {
        this.moveListener = listener;
    }

    /**
     * Returning false means a long press does not start a drag; only an explicit startDrag call on
     * the ItemTouchHelper begins one.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    /**
     * Grids may drag in all four directions and other layouts only vertically; the swipe flags are
     * 0 in both cases.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        //判断GridLayoutManager和LinearLayoutManager

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Takes the adapter positions at the moment of the move and passes them on; returning true
        // tells ItemTouchHelper the move was accepted.
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        moveListener.onItemMove(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int swipedPosition = viewHolder.getAdapterPosition();
        moveListener.onItemSwipe(swipedPosition);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls with the distance moved: a 400-px row swiped 100 px gets an alpha of 1
            // - 100/400 = 0.75.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Only the first pick saves a background, and a view with none is recorded as
            // transparent.
            if (originalBackground == null && originalColor == -1) {
                Drawable itemBg = viewHolder.itemView.getBackground();
                if (itemBg == null) {
                    originalColor = Color.TRANSPARENT;
                } else {
                    originalBackground = itemBg;
                }
            }
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Clears any fade left over from a swipe before the background is restored.
        viewHolder.itemView.setAlpha(1f);
        if (originalBackground != null) {
            viewHolder.itemView.setBackgroundDrawable(originalBackground);
        }
        if (originalColor != -1) {
            viewHolder.itemView.setBackgroundColor(originalColor);
        }
        if (clearListener != null) {
            clearListener.onClear();
        }
    }

    /**
     * 接口回调用于数据的交换
     */
    public interface ItemTouchListener {
        void onItemMove(int from, int to);

        void onItemSwipe(int position);
    }

    /**
     * 拖曳结束，回调clear接口，用于刷新
     */
    public interface ClearListener {
        void onClear();
    }

    /**
     * Returns this so that the call can be chained after the constructor.
     */
    public FeedBackTouchCallback setClearListener(ClearListener clearListener) {
        this.clearListener = clearListener;
        return this;
    }

}
