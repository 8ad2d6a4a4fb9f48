/*
 * An ImageView that reports its measured size to an optional listener after each measure pass and
 * catches exceptions thrown while drawing.
 */
package com.priretro.cx.child.common.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.priretro.cx.common.log.Logger;

public class MyImageView extends ImageView {

    /**
     * Optional; when it is null, onMeasure skips the callback. Only one listener is held, so a
     * later set replaces the earlier one.
     */
    private OnMeasureListener onMeasureListener;

    public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
        this.onMeasureListener = onMeasureListener;
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super must run first so that getMeasuredWidth and getMeasuredHeight return this pass's
        // values rather than the previous ones.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (onMeasureListener != null) {
            onMeasureListener.onSizeMeasured(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    public interface OnMeasureListener {
        public void onSizeMeasured(int measuredWidth, int measuredHeight);
    }

    // Drawing a recycled bitmap throws; log it instead of crashing
    @Override
    protected void onDraw(Canvas canvas) {
        // Any Exception from super.onDraw is caught here, so that draw pass ends without the
        // exception propagating.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Logger.e("RecycleImageView", "RecycleImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
        }
    }


}
