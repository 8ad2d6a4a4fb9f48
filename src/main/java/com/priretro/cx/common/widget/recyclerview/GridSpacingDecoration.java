/*
 * Computes per-item insets for GridLayoutManager and StaggeredGridLayoutManager grids, with sizes
 * and edge flags taken from a SpacingProvider registered for the item's view type; items with no
 * provider get no offsets. getItemOffsets reads span index, span count, span size and orientation
 * from the layout manager. It then splits the cross-axis spacing so that neighbouring columns'
 * shares add up to one full gap, and adds main-axis spacing between rows. A run of consecutive
 * same-type items counts as a group, and edge spacing applies at its start and end.
 */
package com.priretro.cx.common.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Keyed by adapter view type.
     */
    private SparseArray<SpacingProvider> spacingProviders = new SparseArray<>(1);

    public void setSpacingProvider(int viewType, SpacingProvider spacingProvider) {
        spacingProviders.put(viewType,spacingProvider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // These defaults describe a single vertical column and stay in force for any other layout
        // manager.
        int spanIndex = 0;
        int spanCount = 1;
        int spanSize = 1;
        int orientation = 1;

        // 获取相关信息
        int pos = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int viewType = adapter.getItemViewType(pos);
        if (spacingProviders==null){
            return;
        }
        SpacingProvider spacingProvider = spacingProviders.get(viewType);
        if (spacingProvider==null){
            return;
        }
        if(parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = layoutParams.getSpanIndex();
            spanSize = layoutParams.getSpanSize();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            spanCount = gridLayoutManager.getSpanCount();
            orientation = gridLayoutManager.getOrientation();
        } else if(parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = layoutParams.getSpanIndex();
            StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            spanCount = gridLayoutManager.getSpanCount();
            // A staggered item spans either one column or all of them.
            spanSize = layoutParams.isFullSpan() ? spanCount : 1;
            orientation = gridLayoutManager.getOrientation();
        }

        // Each neighbour index is -1 when no such item exists.
        int prePos = pos > 0 ? pos - 1 : -1;
        int nextPos = pos < adapter.getItemCount() - 1 ? pos + 1 : -1;
        // For one-span items this is the last item of the previous row, e.g. spanIndex 1 at pos 4
        // gives 2; it is -1 on the first row.
        int aboveSamePos = pos > spanIndex ? pos - (spanIndex + 1) : -1;
        // For one-span items this is the first item of the next row, e.g. spanCount 3, spanIndex
        // 1, pos 4 gives 6; it is -1 when that lies past the adapter's end.
        int belowSamePos = pos < adapter.getItemCount() - (spanCount - spanIndex) ? pos + (spanCount - spanIndex) : -1;


        // 判断是否是第一个或者最后一个
        boolean isFirst =
                (pos == 0) ||
                        (prePos == -1 || viewType != adapter.getItemViewType(prePos))
                                || (aboveSamePos == -1 || viewType != adapter.getItemViewType(aboveSamePos));
        // Mirrors isFirst: the item ends a group if it is last in the adapter, or if the item
        // after it or the item starting the next row is missing or has another view type.
        boolean isLast =
                (pos == adapter.getItemCount() - 1) ||
                        (nextPos == -1 || viewType != adapter.getItemViewType(nextPos))
                                || (belowSamePos == -1 || viewType != adapter.getItemViewType(belowSamePos));

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        // Example with spacing 30 and spanCount 3: with edges, columns get (left, right) of (30,
        // 10), (20, 20) and (10, 30); without edges, (0, 20), (10, 10) and (20, 0); adjacent
        // shares always add up to 30.
        if (orientation == GridLayoutManager.VERTICAL) {
            if (spacingProvider.isHorizontalEdgeIncluded()) {
                left = spacingProvider.getHorizontalSpacing() * (spanCount - spanIndex) / spanCount;
                right = spacingProvider.getHorizontalSpacing() * (spanIndex + (spanSize - 1) + 1) / spanCount;
            } else {
                left = spacingProvider.getHorizontalSpacing() * spanIndex / spanCount;
                right = spacingProvider.getHorizontalSpacing() * (spanCount - (spanIndex + spanSize - 1) - 1) / spanCount;
            }
            // Top spacing is added only at a group's start, and only when vertical edges are
            // enabled.
            if(isFirst) {
                if(spacingProvider.isVerticalEdgeIncluded()) {
                    top = spacingProvider.getVerticalSpacing();
                }
            }

            // Every item except a group's last gets bottom spacing to separate rows; the last item
            // gets it only as an edge.
            if(isLast) {
                if(spacingProvider.isVerticalEdgeIncluded()) {
                    bottom = spacingProvider.getVerticalSpacing();
                }
            } else {
                bottom = spacingProvider.getVerticalSpacing();
            }
        } else {
            // In horizontal grids the same split is applied to top and bottom across rows, and
            // left and right spacing runs along the scroll direction.
            if (spacingProvider.isVerticalEdgeIncluded()) {
                top = spacingProvider.getVerticalSpacing() * (spanCount - spanIndex) / spanCount;
                bottom = spacingProvider.getVerticalSpacing() * (spanIndex + (spanSize - 1) + 1) / spanCount;
            } else {
                top = spacingProvider.getVerticalSpacing() * spanIndex / spanCount;
                bottom = spacingProvider.getVerticalSpacing() * (spanCount - (spanIndex + spanSize - 1) - 1) / spanCount;
            }
            if(isFirst) {
                if(spacingProvider.isHorizontalEdgeIncluded()) {
                    left = spacingProvider.getHorizontalSpacing();
                }
            }

            if(isLast) {
                if(spacingProvider.isHorizontalEdgeIncluded()) {
                    right = spacingProvider.getHorizontalSpacing();
                }
            } else {
                right = spacingProvider.getHorizontalSpacing();
            }
        }

        outRect.set(left, top, right, bottom);
    }

    /**
     * The returned values are used directly as Rect insets; the two flags decide whether outer
     * edges get spacing too.
     */
    public interface SpacingProvider {
        int getVerticalSpacing();

        int getHorizontalSpacing();

        boolean isVerticalEdgeIncluded();

        boolean isHorizontalEdgeIncluded();
    }
}
