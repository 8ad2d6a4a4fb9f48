/*
 * Draws the lines around the view's vertical center, shifted by offset in pixels, where line i is
 * centered when offset is i times lineHeight. updateTime moves currentLine and offset unless the
 * center line is shown. Dragging changes offset, and lifting the finger snaps it to the nearest
 * line and schedules hideCenterLine. hideCenterLine hides the line again and returns offset to the
 * playing line. offset, currentLine and showCenterLine are shared by drawing, touch handling and
 * time updates.
 */
package com.priretro.cx.child.record.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling lyric view: the line being sung sits in the middle and is highlighted. Dragging shows
 * a center line over the lines (tapping its right end asks the listener to play from there), a
 * plain tap is reported as a single tap.
 */
public class LrcView extends View {
    /**
     * Counted from the finger lifting; onDown cancels it if the user touches again.
     */
    private static final long HIDE_CENTER_LINE_DELAY = 3000;

    public interface OnPlayClickListener {
        /**
         * Returning true hides the center line right away.
         */
        boolean onPlayClick(long time);
    }

    public interface OnSingleTapClickListener {
        void onSingleTap();
    }

    public interface OnShowCenterLineListener {
        void onShowCenterLine(boolean isShow);
    }

    private final List<LyricLine> lines = new ArrayList<>();
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * Set to 2.4 times the text size in pixels; for example, a 45 px text gives 108 px per line.
     */
    private float lineHeight;
    private int currentLine;
    private float offset;
    private boolean showCenterLine;
    /**
     * When false, dragging still moves offset, but without the center line the next updateTime
     * resets it to the playing line.
     */
    private boolean scrollShowCenterLine = true;
    private OnPlayClickListener onPlayClickListener;
    private OnSingleTapClickListener onSingleTapClickListener;
    private OnShowCenterLineListener onShowCenterLineListener;

    private final Runnable hideCenterLine = new Runnable() {
        @Override
        public void run() {
            setCenterLineShown(false);
            offset = currentLine * lineHeight;
            invalidate();
        }
    };

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 15 sp converted to pixels for the current screen density.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        normalPaint.setTextSize(textSize);
        normalPaint.setColor(Color.GRAY);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize);
        currentPaint.setColor(Color.WHITE);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setTextSize(textSize * 0.8f);
        linePaint.setTextAlign(Paint.Align.RIGHT);
        lineHeight = textSize * 2.4f;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                removeCallbacks(hideCenterLine);
                // With no lines the gesture is declined, so scrolls and taps are not reported.
                return !lines.isEmpty();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scrollShowCenterLine) {
                    setCenterLineShown(true);
                }
                // distanceY is positive when the finger moves up, which raises offset and brings
                // later lines to the center. offset is clamped between 0 and the last line's
                // position.
                offset = Math.max(0, Math.min(offset + distanceY, (lines.size() - 1) * lineHeight));
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only the right 20% of the width, where the play mark is drawn, counts as the
                // play button, and only while the center line shows.
                if (showCenterLine && e.getX() > getWidth() * 0.8f && onPlayClickListener != null) {
                    if (onPlayClickListener.onPlayClick(getCenterTimeLineTime())) {
                        setCenterLineShown(false);
                    }
                    return true;
                }
                if (onSingleTapClickListener != null) {
                    onSingleTapClickListener.onSingleTap();
                }
                return true;
            }
        });
    }

    public void setLyrics(List<LyricLine> lyrics) {
        lines.clear();
        if (lyrics != null) {
            lines.addAll(lyrics);
        }
        currentLine = 0;
        offset = 0;
        invalidate();
    }

    /**
     * Moves the highlight to the line playing at time (ms); ignored while the user drags.
     */
    public void updateTime(long time) {
        int line = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getTime() <= time) {
                line = i;
            } else {
                break;
            }
        }
        currentLine = line;
        if (!showCenterLine) {
            offset = currentLine * lineHeight;
        }
        invalidate();
    }

    public void setScrollShowCenterLine(boolean scrollShowCenterLine) {
        this.scrollShowCenterLine = scrollShowCenterLine;
    }

    public void setCurrentTextBold(boolean bold) {
        currentPaint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        invalidate();
    }

    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    /**
     * The line under the center line (the playing line when it is hidden).
     */
    public int getCenterLine() {
        if (lines.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(lines.size() - 1, Math.round(offset / lineHeight)));
    }

    public long getCenterTimeLineTime() {
        if (lines.isEmpty()) {
            return 0;
        }
        return lines.get(getCenterLine()).getTime();
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.onPlayClickListener = listener;
    }

    public void setOnSingleTapClickListener(OnSingleTapClickListener listener) {
        this.onSingleTapClickListener = listener;
    }

    public void setOnShowCenterLineListener(OnShowCenterLineListener listener) {
        this.onShowCenterLineListener = listener;
    }

    private void setCenterLineShown(boolean show) {
        if (showCenterLine == show) {
            return;
        }
        showCenterLine = show;
        if (onShowCenterLineListener != null) {
            onShowCenterLineListener.onShowCenterLine(show);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first so scroll and tap logic sees the event before the snap below.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The snap runs on every finger up, even if the center line was never shown.
            offset = getCenterLine() * lineHeight;
            invalidate();
            if (showCenterLine) {
                postDelayed(hideCenterLine, HIDE_CENTER_LINE_DELAY);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int i = 0; i < lines.size(); i++) {
            // y is the text baseline of line i: centerY plus i line heights, minus the current
            // offset.
            float y = centerY + i * lineHeight - offset;
            // Lines more than one lineHeight outside the view are skipped.
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            canvas.drawText(lines.get(i).getText(), x, y, i == currentLine ? currentPaint : normalPaint);
        }
        if (showCenterLine && !lines.isEmpty()) {
            // The line stops at 80% of the width, where the tap zone for play begins.
            canvas.drawLine(0, centerY, getWidth() * 0.8f, centerY, linePaint);
            canvas.drawText("\u25B6", getWidth() - lineHeight / 2, centerY, linePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes a pending hide so it cannot run after the view is detached.
        removeCallbacks(hideCenterLine);
        super.onDetachedFromWindow();
    }
}
