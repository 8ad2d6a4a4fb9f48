/*
 * A SeekBar that draws one filled circle, the climax point, at a fractional position along its
 * track and filters touches around it. onLayout records the circle radius, the vertical centre and
 * the track width. setClimaxPointPosPercentage and onDraw turn the stored fraction into an x
 * position and left/right bounds, and onTouchEvent uses those bounds to report releases near the
 * point to a ClimaxPointListener. Touches can also be swallowed entirely, left to fall through in
 * the padding zones, or declined when they land away from the thumb.
 */
package com.priretro.cx.child.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.priretro.cx.child.R;

public class KGSeekBar extends SeekBar {

    public static final String TAG = "KGSeekBar";

    private ClimaxPointListener climaxListener;
    private boolean preventTapping = false;
    private boolean disableTapAndDrag = false;
    private Runnable unableTapCallback = null;
    private Paint paint;
    private int climaxRadius = 0;
    private int centerY = 0;
    private int climaxX = 0;
    private int trackWidth = 0;
    private int paintColor = Color.WHITE;
    private float climaxPercent;
    private int climaxLeft = 0;
    private int climaxRight = 0;
    private Drawable thumb;
    /**
     * Static, so enabling or disabling the point on one bar changes it for every KGSeekBar
     * instance in the process.
     */
    private static boolean climaxEnabled = true;

    /**
     * Extra pixels added on each side of the circle's bounds when deciding whether a release
     * counts as a climax tap.
     */
    private int tapTolerance = 50;

    private boolean fromUser = true;
    private boolean dragged = false;

    public KGSeekBar(Context context) {
        this(context, null);
    }

    public KGSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The radius comes from the suggested minimum height, centerY is half the view height, and
        // trackWidth excludes horizontal padding; for example, a measured width of 400 with 20
        // padding on each side gives a track width of 360.
        climaxRadius = getSuggestedMinimumHeight();
        centerY = (bottom - top) / 2;
        trackWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 获取高潮点左边距，小于左内边距时取左内边距
     */
    public int getClimaxPointLeftMargin() {
        // Clamps the stored climaxX itself, not just the returned value.
        if (climaxX < getPaddingLeft()) {
            climaxX = getPaddingLeft();
        }
        return climaxX;
    }

    /**
     * 是否设置高潮
     */
    public boolean isClimaxEnabled() {
        return climaxEnabled;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(paintColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setPaintColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
    }

    /**
     * climaxPercent必须 0-1之间
     *
     * @param posPercent 传进来0-1之间 对应0%-100%
     */
    public void setClimaxPointPosPercentage(float posPercent) {
        // With trackWidth 360, left padding 20 and radius 6, a value of 0.5 gives climaxX 200,
        // left 194 and right 206. A value of 1.2 gives 452, which is past the track end of 380, so
        // the point is disabled. Zero or less also disables it.
        if (posPercent > 0f) {
            climaxPercent = posPercent;
            climaxEnabled = true;
            // Before the first layout only the fraction is stored; the return skips invalidate,
            // and onDraw computes the position later.
            if (trackWidth <= 0) {
                return;
            }
            climaxX = (int) (climaxPercent * trackWidth) + getPaddingLeft();
            climaxLeft = climaxX - climaxRadius;
            climaxRight = climaxX + climaxRadius;

            // 高潮点超出进度条范围时不显示
            if (climaxX < getPaddingLeft() || climaxX > (trackWidth + getPaddingLeft())) {
                climaxEnabled = false;
            }
        } else {
            climaxEnabled = false;
        }
        invalidate();
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;
    }

    public void setOnUnableTapCallback(Runnable callback) {
        this.unableTapCallback = callback;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The position is recomputed on every draw, so it follows later changes to the track width
        // or padding.
        if (climaxEnabled) {
            if (climaxPercent > 0) {
                climaxX = (int) (climaxPercent * trackWidth) + getPaddingLeft();
                climaxLeft = climaxX - climaxRadius;
                climaxRight = climaxX + climaxRadius;
                canvas.drawCircle(climaxX, centerY, climaxRadius, paint);
            }
        }
    }

    public void setFrom(boolean fromUser) {
        this.fromUser = fromUser;
    }

    /**
     * Tests whether the circle's bounds overlap the thumb's bounds, shifted by the left padding
     * minus the thumb offset. Unless the change comes from the user or the bar is pressed, the
     * thumb range is narrowed by scopeSize on each side, which makes overlap harder to reach.
     */
    private boolean isInThumbRange() {
        boolean result = false;
        if (thumb != null) {
            Rect rect = thumb.getBounds();
            int thumbOffsetSize = getThumbOffset();
            int scopeSize = getResources().getDimensionPixelSize(R.dimen.player_bar_thumb_default_padding);
            // 在进度调节状态时有些宽松
            if (fromUser || isPressed()) {
                scopeSize = 0;
            }
            return (climaxLeft < (rect.right + getPaddingLeft() - thumbOffsetSize - scopeSize)
                    && climaxRight > (rect.left + getPaddingLeft() - thumbOffsetSize + scopeSize));
        }
        return result;
    }

    private boolean isInClimaxZone(int x) {
        return x >= climaxLeft - tapTolerance && x <= climaxRight + tapTolerance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In disabled mode every event is consumed, and the callback runs only once per gesture,
        // on the down event.
        if (disableTapAndDrag) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (unableTapCallback != null) {
                    unableTapCallback.run();
                }
            }
            return true;
        }

        // Returning false on a down event declines the whole gesture, so the view receives none of
        // the later events for that touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragged = false;
            int x = (int) event.getX();
            int y = (int) event.getY();

            if (isInLeftTapZone(x, y) || isInRightTapZone(x, y)) {
                return false;
            } else if (!isInsideThumb(x, y) && isPreventTapping()) {
                return false;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancel is treated like a move, so the next release does not count as a plain tap.
            dragged = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            // A release within tapTolerance of the point always reports a tap. If nothing moved,
            // it also reports a drag state of false and consumes the release before the superclass
            // sees it, so the progress stays where it was. After a drag, the release continues to
            // the superclass.
            if (climaxEnabled && isInClimaxZone(x) && climaxListener != null) {
                setPressed(false);
                climaxListener.onClimaxTap();
                if (!dragged) {
                    // 点击高潮时，如果没有进行拖动，则不执行后面的跳转
                    dragged = false;
                    climaxListener.onClimaxDragStateChanged(dragged);
                    return true;
                }
                dragged = false;
            }
        }

        // Pressed state follows the superclass only when it consumed the event.
        boolean result = super.onTouchEvent(event);
        if (result) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setPressed(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
            }
        }
        return result;
    }

    public void setDisableTapAndDrag(boolean disableDrag) {
        this.disableTapAndDrag = disableDrag;
    }

    public void setPreventTapping(boolean prevent) {
        this.preventTapping = prevent;
    }

    public boolean isPreventTapping() {
        return this.preventTapping;
    }

    /**
     * The hit area is the thumb's bounds grown by half its width and half its height on each side,
     * tested in padding-relative coordinates; for example, bounds from 100 to 120 accept realX
     * from 90 to 130.
     */
    final boolean isInsideThumb(int x, int y) {
        if (thumb != null) {
            Rect rect = thumb.getBounds();
            int realX = x - getPaddingLeft();
            int realY = y - getPaddingTop();
            return realX >= rect.left - rect.width() / 2
                    && realX <= rect.right + rect.width() / 2
                    && realY >= rect.top - rect.height() / 2
                    && realY <= rect.bottom + rect.height() / 2;
        }
        return false;
    }

    /**
     * The zone spans from x 0 up to the left padding minus half the thumb width; for example,
     * padding 30 and a thumb 20 wide give x from 0 up to, but not including, 20.
     */
    final boolean isInLeftTapZone(int x, int y) {
        int thumbWidth = 0;
        if (thumb != null) {
            thumbWidth = thumb.getBounds().width() / 2;
        }
        return y >= 0 && y <= getHeight()
                && x >= 0 && x < (getPaddingLeft() - thumbWidth);
    }

    /**
     * The mirror of the left zone: x must lie within the right padding minus half the thumb width,
     * measured from the right edge.
     */
    final boolean isInRightTapZone(int x, int y) {
        int thumbWidth = 0;
        if (thumb != null) {
            thumbWidth = thumb.getBounds().width() / 2;
        }

        return y >= 0 && y <= getHeight()
                && x > getWidth() - (getPaddingRight() - thumbWidth)
                && x <= getWidth();
    }

    /**
     * Requires the progress drawable to be a LayerDrawable, otherwise the cast throws. The thumb
     * is tinted only if one was set through setThumb.
     */
    public void setTintColor(Context context, int color) {
        LayerDrawable layerDrawable = (LayerDrawable) getProgressDrawable();
        Drawable layer = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        if (layer != null) {
            layer.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        if (thumb != null) {
            thumb.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * While the point is disabled the color is neither applied nor kept for later.
     */
    public void setClimaxColor(int color) {
        if (climaxEnabled) {
            setPaintColor(color);
            invalidate();
        }
    }

    public void setPlayedProgressColor(int color) {
        LayerDrawable layerDrawable = (LayerDrawable) getProgressDrawable();
        Drawable layer = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        if (layer != null) {
            layer.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setProgressBackgroundColor(int color) {
        LayerDrawable layerDrawable = (LayerDrawable) getProgressDrawable();
        Drawable layer = layerDrawable.findDrawableByLayerId(android.R.id.background);
        if (layer != null) {
            layer.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void reset() {
    }

    public void setAudioClimaxPointClickListener(ClimaxPointListener listener) {
        this.climaxListener = listener;
    }

    /**
     * onClimaxTap fires on each qualifying release; onClimaxDragStateChanged fires, always with
     * false, only when that release followed no move or cancel.
     */
    public interface ClimaxPointListener {
        void onClimaxTap();

        void onClimaxDragStateChanged(boolean isDragging);
    }
}
