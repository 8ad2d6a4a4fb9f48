/*
 * Becomes the ImageView's touch listener and sends its events through a GestureDetector, which
 * turns them into confirmed single taps. For a confirmed tap, the code finds the rectangle the
 * drawable covers on screen by mapping its intrinsic bounds through the image matrix and shifting
 * by the padding. It reports the tap to the listener as fractions of that rectangle.
 */
package com.priretro.cx.child.common.image;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Reports single taps on an ImageView's picture, with the tap's place as fractions (0..1) of the
 * picture's width and height as it is shown.
 */
public class PhotoTapAttacher implements View.OnTouchListener {
    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoTapAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Returning true from onDown claims the gesture; without it the detector gets no later
        // events and never confirms a tap.
        this.gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return dispatchTap(e.getX(), e.getY());
            }
        });
        // Replaces any touch listener already set on the view.
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Taps outside the shown picture (on the letterbox) are not reported.
     */
    private boolean dispatchTap(float x, float y) {
        // With no listener the tap is left unclaimed.
        if (photoTapListener == null) {
            return false;
        }
        RectF rect = getDisplayRect();
        if (rect == null || !rect.contains(x, y)) {
            return false;
        }
        // Example: a shown rectangle from x = 100 to 500 and a tap at x = 300 gives (300 - 100) /
        // 400 = 0.5.
        photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        return true;
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageView.getImageMatrix().mapRect(rect);
        rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
        return rect;
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
