/*
 * Draws a divider drawable after each visible child of a RecyclerView and reserves matching space
 * after every item but the last: below items in VERTICAL mode, to their right otherwise. The
 * drawable comes from a DividerProvider registered for the item's view type, or else from the
 * default divider, which is the theme's listDivider or one passed to setDivider. getItemOffsets
 * and both draw methods resolve it through getDividerForPosition. They record its intrinsic height
 * in dividerSizes, keyed by position, so spacing and drawing agree on one size per item.
 */
package com.priretro.cx.common.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Single-attribute array, so obtainStyledAttributes returns the theme's list divider at index
     * 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    @IntDef({HORIZONTAL, VERTICAL})
    @Retention(RetentionPolicy.SOURCE)
    private @interface DividerOrientation {}

    @DividerOrientation
    private int orientation;
    private Drawable divider;
    private int dividerPadding;

    /**
     * Maps a position to the divider height last measured for it; both draw methods and
     * getItemOffsets write it, and getItemOffsets reads it back just after its own write.
     */
    private final SparseIntArray dividerSizes = new SparseIntArray();
    /**
     * Keyed by adapter view type; any type without an entry falls back to the default divider.
     */
    private final SparseArray<DividerProvider> dividerProviders = new SparseArray<>();

    public DividerDecoration(Context context, @DividerOrientation int orientation) {
        loadDividerFromTheme(context);
        setOrientation(orientation);
    }

    private void loadDividerFromTheme(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The drawable has already been read out, so the TypedArray can be recycled right away.
        a.recycle();
    }

    public void setOrientation(@DividerOrientation int orientation) {
        this.orientation = orientation;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Drawing looks the divider up by layout position, while getItemOffsets uses the
            // adapter position; both go through the same view-type lookup.
            Drawable tempDivider = getDividerForPosition(parent, params.getViewLayoutPosition());
            // Starts just below the child's bottom margin and follows its translationY, so
            // dividers move with animating items.
            final int top = child.getBottom() + params.bottomMargin +
                    Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + tempDivider.getIntrinsicHeight();
            dividerSizes.put(params.getViewLayoutPosition(), tempDivider.getIntrinsicHeight());
            tempDivider.setBounds(left + dividerPadding, top, right, bottom);
            tempDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            Drawable tempDivider = getDividerForPosition(parent, params.getViewLayoutPosition());
            // Mirrors the vertical case: starts after the right margin, shifted by translationX,
            // and the strip is as wide as the drawable's intrinsic height and as tall as the
            // parent inside its vertical padding.
            final int left = child.getRight() + params.rightMargin +
                    Math.round(ViewCompat.getTranslationX(child));
            final int right = left + tempDivider.getIntrinsicHeight();
            dividerSizes.put(params.getViewLayoutPosition(), tempDivider.getIntrinsicHeight());
            tempDivider.setBounds(left, top, right, bottom);
            tempDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter item gets no offset, so no gap is reserved after the final row.
        int position = parent.getChildAdapterPosition(view);
        if (position == parent.getAdapter().getItemCount() - 1) {
            return;
        }

        // The size comes from the provider or the default divider for the item now at this
        // position, so the first layout pass already reserves space and moved items get their own.
        Drawable tempDivider = getDividerForPosition(parent, position);
        dividerSizes.put(position, tempDivider.getIntrinsicHeight());

        if (orientation == VERTICAL) {
            // The divider height becomes the bottom inset, e.g. a 2 px divider gives (0, 0, 0, 2);
            // in horizontal mode it becomes the right inset.
            outRect.set(0, 0, 0, dividerSizes.get(parent.getChildAdapterPosition(view)));
        } else {
            outRect.set(0, 0, dividerSizes.get(parent.getChildAdapterPosition(view)), 0);
        }
    }

    /**
     * Asks the adapter for the item's view type, then returns that type's provider result, or the
     * default divider when that type has no provider.
     */
    private Drawable getDividerForPosition(RecyclerView parent, int position) {
        int viewType = parent.getAdapter().getItemViewType(position);
        DividerProvider provider = dividerProviders.get(viewType);
        if (provider != null) {
            return provider.getDivider(parent, position);
        } else {
            return divider;
        }
    }

    /**
     * A later call for the same view type replaces the earlier provider.
     */
    public void setDividerProvider(int viewType, DividerProvider provider) {
        dividerProviders.put(viewType, provider);
    }

    public interface DividerProvider {
        Drawable getDivider(RecyclerView parent, int position);
    }

    /**
     * Only drawVertical uses this, as a left inset on each divider.
     */
    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
    }
}
