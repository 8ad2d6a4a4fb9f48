/*
 * Draws a filled triangle that points up or down in a configurable color. Its size is 12 by 8 dp,
 * converted to pixels when the view is built. After each layout pass, the view writes that size
 * into its own layout params. getRealWidth and getRealHeight expose the pixel size, which
 * DropPopWindow uses to position and size the popup.
 */
package com.priretro.cx.common.widget.droppopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.priretro.cx.common.R;

public class TriangleIndicatorView extends View {
    private int triangleWidth = 12;
    private int triangleHeight = 8;
    /**
     * This field initializer runs after the super constructor, so getResources is already
     * available here.
     */
    private int color = getResources().getColor(R.color.drop_pop_bg_color);
    private boolean pointUp = true;

    public TriangleIndicatorView(Context context) {
        super(context);
        initSize();
    }

    public TriangleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    private void initSize() {
        // The dp values are converted in place. Each constructor calls this once, so the fields
        // hold pixels afterwards.
        triangleWidth = dpToPx(getContext(), triangleWidth);
        triangleHeight = dpToPx(getContext(), triangleHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);

        Path path = new Path();
        // Pointing up, the apex is at the top middle and the base runs along the bottom. For
        // example, at width 24 the apex is at x = 12. Pointing down, the base is on top and the
        // apex is at the bottom.
        if (pointUp) {
            path.moveTo(triangleWidth / 2, 0);
            path.lineTo(0, triangleHeight);
            path.lineTo(triangleWidth, triangleHeight);
        } else {
            path.moveTo(0, 0);
            path.lineTo(triangleWidth, 0);
            path.lineTo(triangleWidth / 2, triangleHeight);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Setting these fields does not by itself trigger a new layout. The size takes effect on a
        // later layout pass, such as after DropPopWindow calls setLayoutParams.
        getLayoutParams().height = triangleHeight;
        getLayoutParams().width = triangleWidth;
    }

    public int getRealWidth() {
        return triangleWidth;
    }

    public int getRealHeight() {
        return triangleHeight;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setOrientation(boolean pointUp) {
        // Only stores the direction, which the next onDraw reads.
        this.pointUp = pointUp;
    }

    private int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);
    }
}
