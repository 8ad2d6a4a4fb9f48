/*
 * Lays out the items of a RadioGroupAdapter as a vertical stack of horizontal rows, columnNum
 * items to a row, each item as wide as the screen width divided by columnNum. It keeps exactly one
 * position selected. setAdapter resets the selection to 0 and rebuilds every row. A click is
 * handled in onClick, which reads the position from the view's tag, checks the new item, unchecks
 * the old one and tells the listener. setColumnNum and setMarginTop only store their values, so
 * call them before setAdapter for them to take effect.
 */
package com.priretro.cx.child.purse.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.priretro.cx.common.util.DisplayUtils;

public class MultiLineRadioGroup extends LinearLayout implements View.OnClickListener {

    private OnItemSelectListener onItemSelectListener;
    private RadioGroupAdapter adapter;
    private int selectPosition;
    /**
     * Defaults to 3 items per row; it must not be 0, because layoutItems divides by it.
     */
    private int columnNum = 3;
    /**
     * The gap above each row after the first, in whatever units the caller passes; it defaults to
     * 0.
     */
    private int marginTop;

    public MultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public MultiLineRadioGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineRadioGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setAdapter(RadioGroupAdapter adapter) {
        this.adapter = adapter;
        // The selection goes back to the first item each time a new adapter is set.
        selectPosition = 0;
        layoutItems();
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    private void layoutItems() {
        removeAllViews();
        // Rounds up, so a partly filled last row still gets a row: 7 items in 3 columns give
        // ceil(2.33) = 3 rows.
        int rowCount = (int) Math.ceil((float) adapter.getCount() / columnNum);
        // Integer division, so a 1080-wide screen with 3 columns gives items 360 wide each.
        int columnWidth = DisplayUtils.getScreenWidth(getContext()) / columnNum;
        for (int i = 0; i < rowCount; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);

            for (int j = 0; j < columnNum; j++) {
                final int position = i * columnNum + j;
                // Stops the last row early once positions run out; with 7 items, row 2 holds only
                // position 6.
                if (position > adapter.getCount() - 1) {
                    break;
                }

                View view = adapter.createItemView(rowLayout, position);
                view.setOnClickListener(this);
                // The tag is how onClick finds out which position was clicked.
                view.setTag(position);
                rowLayout.addView(view);
                // Set after addView, which gives the view layout params if it had none.
                view.getLayoutParams().width = columnWidth;
            }
            addView(rowLayout);
            rowLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;

            // The top margin goes only between rows, never above the first row.
            if (i != 0) {
                ((LayoutParams) rowLayout.getLayoutParams()).setMargins(0, marginTop, 0, 0);
            }
        }
        // With no items, nothing is checked and the listener is not called. Otherwise position 0
        // is checked and reported as the first selection.
        if (rowCount > 0) {
            adapter.onItemChecked(selectPosition);
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelected(selectPosition);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Clicking the item that is already selected does nothing: no adapter calls and no
        // listener call.
        if (position != selectPosition) {
            adapter.onItemChecked(position);
            adapter.onItemUnchecked(selectPosition);
            selectPosition = position;
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelected(position);
            }
        }
    }

    public int getSelectPostion() {
        return selectPosition;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
