package com.priretro.cx.child.record.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the recorder's waveform: one bar per sample of getRecList(), which the recorder fills
 * (MP3Recorder.setWaveform). Redraws itself while not paused.
 */
public class SpectrumView extends View {
    private static final long FRAME_DELAY = 50;

    /**
     * The recorder thread fills this list, so drawing works on a copy and reset clears it under
     * the list's lock.
     */
    private final ArrayList<Short> recList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dataReverse;
    /**
     * The view starts paused, so startDraw alone draws a single frame; frames repeat only after
     * setPause(false).
     */
    private boolean paused = true;

    private final Runnable drawTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // Frames are reposted only while not paused; setPause(true) also drops a post that is
            // already queued.
            if (!paused) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public SpectrumView(Context context) {
        this(context, null);
    }

    public SpectrumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    public ArrayList<Short> getRecList() {
        return recList;
    }

    /**
     * When true the newest sample is drawn at the right edge and older ones move left.
     */
    public void setDataReverse(boolean dataReverse) {
        this.dataReverse = dataReverse;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPause(boolean pause) {
        this.paused = pause;
        if (pause) {
            removeCallbacks(drawTask);
        }
    }

    public void startDraw() {
        // Removing first keeps at most one drawTask queued, so repeated calls do not stack extra
        // frames per FRAME_DELAY.
        removeCallbacks(drawTask);
        post(drawTask);
    }

    public void reset(boolean clear) {
        if (clear) {
            synchronized (recList) {
                recList.clear();
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Short> samples;
        try {
            samples = new ArrayList<>(recList);
        } catch (RuntimeException e) {
            // The recorder thread changed the list while it was copied: draw the next frame.
            return;
        }
        float centerY = getHeight() / 2f;
        int count = samples.size();
        // One sample per dp, as the recorder is given one per dp of screen width.
        float step = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            Short value = samples.get(i);
            // A null sample draws as 0. For example, with a height of 200 px, centerY is 100 and a
            // sample of 16384 gives a half-height of 50 px.
            float amplitude = (value == null ? 0 : Math.abs(value)) / 32768f * centerY;
            // In reverse mode the last sample sits one step in from the right edge, so older
            // samples run off the left side.
            float x = dataReverse ? getWidth() - (count - i) * step : i * step;
            // The extra pixel above and below keeps a visible 2 px bar for silence.
            canvas.drawLine(x, centerY - amplitude - 1, x, centerY + amplitude + 1, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame loop once the view leaves the window.
        removeCallbacks(drawTask);
        super.onDetachedFromWindow();
    }
}
