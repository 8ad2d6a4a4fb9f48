/*
 * Plays an AnimationDrawable by hand through a posted runnable instead of its own start. onStart
 * and the first onFrame fire synchronously in play, each later frame is selected durationMs after
 * the previous one, and onEnd fires one durationMs after the last frame. Example: with 3 frames
 * and 100 ms, frames show at 0, 100 and 200 ms, and onEnd comes at 300 ms.
 */
package com.priretro.cx.child.record.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that steps through its AnimationDrawable one frame every durationMs, telling a
 * listener of each frame and of the end.
 */
public class AnimationImageView extends AppCompatImageView {

    public interface AnimationListener {
        void onStart();

        void onEnd();
    }

    public interface OnFrameListener {
        void onFrame();
    }

    private int frameIndex;

    private Runnable frameRunnable;

    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(final int durationMs, final AnimationListener listener, final OnFrameListener frameListener) {
        Drawable drawable = getDrawable();
        // If the image is not an AnimationDrawable, nothing plays and no listener is called.
        if (!(drawable instanceof AnimationDrawable)) {
            return;
        }
        final AnimationDrawable animation = (AnimationDrawable) drawable;
        // Cancels the runnable of an earlier play, so a new call restarts from frame 0 instead of
        // running two chains at once.
        removeCallbacks(frameRunnable);
        frameIndex = 0;
        animation.selectDrawable(0);
        if (listener != null) {
            listener.onStart();
        }
        if (frameListener != null) {
            frameListener.onFrame();
        }
        frameRunnable = new Runnable() {
            @Override
            public void run() {
                frameIndex++;
                if (frameIndex < animation.getNumberOfFrames()) {
                    animation.selectDrawable(frameIndex);
                    invalidate();
                    if (frameListener != null) {
                        frameListener.onFrame();
                    }
                    postDelayed(this, durationMs);
                } else if (listener != null) {
                    listener.onEnd();
                }
            }
        };
        postDelayed(frameRunnable, durationMs);
    }
}
