/*
 * Measures each visible child to an exact cell width, which is the padded width divided by the
 * column count. A child chooses its own height unless it sets a fixed one, and row heights add up
 * to the view's height. onLayout counts columns and rows the same way, so both passes skip the
 * same views.
 */
package com.priretro.cx.child.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.priretro.cx.child.R;

/**
 * Lays its children out in rows of equal-width cells, columnCount to a row (3 unless the layout
 * sets android:columnCount); each row is as tall as its tallest cell.
 */
public class AutoGridLayout extends ViewGroup {
    private static final int DEFAULT_COLUMN_COUNT = 3;
    private int columnCount = DEFAULT_COLUMN_COUNT;

    public AutoGridLayout(Context context) {
        this(context, null);
    }

    public AutoGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoGridLayout);
            // Values below 1 are raised to 1, so the width division never divides by zero.
            columnCount = Math.max(1, ta.getInt(0, DEFAULT_COLUMN_COUNT));
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Pixels left over by the integer division stay unused on the right. For example, 1001
        // wide with 20 padding on each side and 3 columns gives (1001-40)/3 = 320 per cell,
        // leaving 1 pixel.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columnCount;
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(cellWidth, 0), MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // A fixed layout_height is kept exactly. match_parent and wrap_content, which are
            // negative, let the child measure its own height. layout_width is never consulted.
            int childHeightSpec = lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(cellSpec, childHeightSpec);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            column++;
            if (column == columnCount) {
                height += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
        // Adds the last row when it is not full. For example, 7 children in 3 columns leave one
        // child, whose height is added here; when the count divides evenly, rowHeight is already
        // 0.
        height += rowHeight;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columnCount;
        int top = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int left = getPaddingLeft() + column * cellWidth;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            column++;
            if (column == columnCount) {
                top += rowHeight;
                rowHeight = 0;
                column = 0;
            }
        }
    }
}
