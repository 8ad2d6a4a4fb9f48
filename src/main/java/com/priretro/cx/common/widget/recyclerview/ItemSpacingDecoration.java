/*
 * Adds one spacing inset per item along a single axis: to the right of each item in VERTICAL mode,
 * below it in HORIZONTAL mode. The size is defaultSize until any SizeProvider is registered; after
 * that only view types with a provider get spacing. With includeEdge set, the first item also gets
 * the same amount on its leading side; with includeLast cleared, the final item loses its trailing
 * gap.
 */
package com.priretro.cx.common.widget.recyclerview;

import android.graphics.Rect;
import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final SparseArray<SizeProvider> sizeProviders = new SparseArray<>();
    @SpacingOrientation
    private int orientation;
    private int defaultSize;
    private boolean includeEdge;
    private boolean includeLast;

    @IntDef({VERTICAL, HORIZONTAL})
    @Retention(RetentionPolicy.SOURCE)
    private @interface SpacingOrientation {}

    /**
     * Both edge flags start enabled, and defaultSize stays 0 until it is set.
     */
    public ItemSpacingDecoration(@SpacingOrientation int orientation) {
        this.orientation = orientation;
        this.includeLast=true;
        this.includeEdge=true;
    }

    public void setOrientation(@SpacingOrientation int orientation) {
        this.orientation = orientation;
    }

    public void setDefaultSize(int defaultSize) {
        this.defaultSize = defaultSize;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    public void setIncludeLast(boolean includeLast) {
        this.includeLast = includeLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (orientation == VERTICAL) {
            outRect.right = getItemSize(parent, view);
        } else {
            outRect.bottom = getItemSize(parent, view);
        }
        if (includeEdge) {
            if (orientation == VERTICAL) {
                // The first item repeats its trailing size on the leading side; e.g. defaultSize 8
                // gives the first item left 8 and right 8, and every later item left 0 and right
                // 8.
                outRect.left = position == 0 ? outRect.right : 0;
            } else {
                outRect.top = position == 0 ? outRect.bottom : 0;
            }
        }
        // This runs after the edge step, so a one-item list with includeLast off keeps its leading
        // inset but loses the trailing one.
        if (position == parent.getAdapter().getItemCount() - 1 && !includeLast) {
            if (orientation == VERTICAL) {
                outRect.right = 0;
            } else {
                outRect.bottom = 0;
            }
        }
    }

    private int getItemSize(RecyclerView parent, View child) {
        // Once any provider exists, view types without one return 0 rather than defaultSize.
        if (sizeProviders.size() == 0) {
            return defaultSize;
        } else {
            int position = parent.getChildAdapterPosition(child);
            int viewType = parent.getAdapter().getItemViewType(position);
            SizeProvider provider = sizeProviders.get(viewType);
            if (provider != null) {
                return provider.getSize(parent, position);
            }else {
                return 0;
            }
        }
    }

    public void setSizeProvider(int viewType, SizeProvider provider) {
        sizeProviders.put(viewType, provider);
    }

    public interface SizeProvider {
        int getSize(RecyclerView parent, int position);
    }
}
