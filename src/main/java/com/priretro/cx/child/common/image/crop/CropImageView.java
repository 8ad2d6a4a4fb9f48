/*
 * Draws a RotateBitmap scaled to fit inside the padded view and centred, shades everything outside
 * the crop frame, and lets touches move or resize that frame. The frame is kept in upright-picture
 * pixel coordinates. computeDisplay derives the scale and offset that map the frame to the view,
 * and it runs again on every draw and touch-down, so a changed view size is picked up. setImage
 * must be called first; until then drawing and touches do nothing.
 */
package com.priretro.cx.child.common.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame over it. Dragging inside the frame moves
 * it, dragging a corner resizes it (keeping the aspect when one is set).
 */
public class CropImageView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_RESIZE = 2;
    /**
     * Smallest frame side, in picture pixels.
     */
    private static final float MIN_CROP_SIDE = 32f;

    private RotateBitmap rotateBitmap;
    private int aspectX;
    private int aspectY;
    /**
     * The frame in the coordinates of the upright (rotated) picture.
     */
    private final RectF cropRect = new RectF();
    private final Matrix displayMatrix = new Matrix();
    /**
     * View pixels per picture pixel, with displayLeft and displayTop as the picture's top-left
     * corner in view pixels; all three are set only by computeDisplay.
     */
    private float displayScale = 1f;
    private float displayLeft;
    private float displayTop;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Half the side of the square around each corner that counts as a corner press: 24 dp
     * converted to pixels.
     */
    private final float touchSlop;
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;
    /**
     * The frame corner that stays fixed during a resize, in picture coordinates, chosen by
     * pickMode.
     */
    private float anchorX;
    private float anchorY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    /**
     * aspectX/aspectY fix the frame's proportions; 0 for either leaves it free.
     */
    public void setImage(RotateBitmap rotateBitmap, int aspectX, int aspectY) {
        this.rotateBitmap = rotateBitmap;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        int width = rotateBitmap.getDisplayWidth();
        int height = rotateBitmap.getDisplayHeight();
        // Example with aspect 1:1 on a 1000 x 500 picture: the width-first frame is 800 x 800,
        // taller than 400, so it becomes 400 x 400, placed at (300, 50).
        float cropWidth = width * 0.8f;
        float cropHeight = height * 0.8f;
        if (hasAspect()) {
            cropHeight = cropWidth * aspectY / aspectX;
            if (cropHeight > height * 0.8f) {
                cropHeight = height * 0.8f;
                cropWidth = cropHeight * aspectX / aspectY;
            }
        }
        float left = (width - cropWidth) / 2;
        float top = (height - cropHeight) / 2;
        cropRect.set(left, top, left + cropWidth, top + cropHeight);
        requestLayout();
        invalidate();
    }

    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    /**
     * The framed part of the picture scaled to width x height; the frame's own size when either
     * is not positive.
     */
    public Bitmap getCroppedBitmap(int width, int height) {
        if (rotateBitmap == null || rotateBitmap.getBitmap() == null) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            // Uses the frame's size in picture pixels, at least 1, so createBitmap gets a valid
            // size.
            width = Math.max(1, Math.round(cropRect.width()));
            height = Math.max(1, Math.round(cropRect.height()));
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Starts from the same rotation matrix computeDisplay uses, moves the frame's top-left to
        // the origin, then scales the frame to the output; a 200 x 100 frame drawn into 400 x 200
        // is scaled by 2.
        Matrix matrix = rotateBitmap.getRotateMatrix();
        matrix.postTranslate(-cropRect.left, -cropRect.top);
        matrix.postScale(width / cropRect.width(), height / cropRect.height());
        canvas.drawBitmap(rotateBitmap.getBitmap(), matrix, bitmapPaint);
        return output;
    }

    private boolean hasAspect() {
        return aspectX > 0 && aspectY > 0;
    }

    private void computeDisplay() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = rotateBitmap.getDisplayWidth();
        int height = rotateBitmap.getDisplayHeight();
        // A fit-inside scale: a 1000 x 500 picture in an 800 x 800 area gives min(0.8, 1.6) = 0.8,
        // so it is drawn 800 x 400 with 200 pixels free above and below.
        displayScale = Math.min((float) viewWidth / width, (float) viewHeight / height);
        displayLeft = getPaddingLeft() + (viewWidth - width * displayScale) / 2;
        displayTop = getPaddingTop() + (viewHeight - height * displayScale) / 2;
        // The rotation comes first, then scale and offset, so the bitmap lands where toView places
        // the frame.
        displayMatrix.set(rotateBitmap.getRotateMatrix());
        displayMatrix.postScale(displayScale, displayScale);
        displayMatrix.postTranslate(displayLeft, displayTop);
    }

    private RectF toView(RectF rect) {
        return new RectF(displayLeft + rect.left * displayScale, displayTop + rect.top * displayScale,
                displayLeft + rect.right * displayScale, displayTop + rect.bottom * displayScale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rotateBitmap == null || rotateBitmap.getBitmap() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        computeDisplay();
        canvas.drawBitmap(rotateBitmap.getBitmap(), displayMatrix, bitmapPaint);
        RectF frame = toView(cropRect);
        Path shade = new Path();
        // Even-odd filling of the view rectangle plus the frame rectangle paints only the area
        // outside the frame.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(frame, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rotateBitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recomputed here because the move and resize steps convert touch positions with
                // these display values.
                computeDisplay();
                lastX = event.getX();
                lastY = event.getY();
                mode = pickMode(lastX, lastY);
                // A press outside the frame and its corners is not consumed, so the view gets none
                // of the gesture's later events.
                return mode != MODE_NONE;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MOVE) {
                    // Deltas are divided by the scale: 20 view pixels at scale 0.5 move the frame
                    // 40 picture pixels.
                    moveBy((event.getX() - lastX) / displayScale, (event.getY() - lastY) / displayScale);
                } else if (mode == MODE_RESIZE) {
                    // Resizing uses the finger's position in picture coordinates, not a delta.
                    resizeTo((event.getX() - displayLeft) / displayScale, (event.getY() - displayTop) / displayScale);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return mode != MODE_NONE;
        }
    }

    /**
     * A press near a corner resizes from the opposite corner; one inside the frame moves it.
     */
    private int pickMode(float x, float y) {
        RectF frame = toView(cropRect);
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top},
                {frame.left, frame.bottom}, {frame.right, frame.bottom}};
        // Corners are checked in the order top-left, top-right, bottom-left, bottom-right, and the
        // first within touchSlop wins. The anchor is the opposite corner: even indices are left
        // corners, so the anchor takes the right edge, and indices below 2 are top corners, so it
        // takes the bottom edge.
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= touchSlop && Math.abs(y - corners[i][1]) <= touchSlop) {
                anchorX = i % 2 == 0 ? cropRect.right : cropRect.left;
                anchorY = i < 2 ? cropRect.bottom : cropRect.top;
                return MODE_RESIZE;
            }
        }
        return frame.contains(x, y) ? MODE_MOVE : MODE_NONE;
    }

    private void moveBy(float dx, float dy) {
        int width = rotateBitmap.getDisplayWidth();
        int height = rotateBitmap.getDisplayHeight();
        // Clamping the offset keeps the frame inside the picture: with left at 10, a move of -30
        // becomes -10.
        dx = Math.max(-cropRect.left, Math.min(dx, width - cropRect.right));
        dy = Math.max(-cropRect.top, Math.min(dy, height - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    private void resizeTo(float x, float y) {
        int width = rotateBitmap.getDisplayWidth();
        int height = rotateBitmap.getDisplayHeight();
        // Room from the anchor towards the dragged corner, inside the picture.
        float roomX = x < anchorX ? anchorX : width - anchorX;
        float roomY = y < anchorY ? anchorY : height - anchorY;
        // Each side is the distance from the anchor, capped by the room on that side and then
        // raised to MIN_CROP_SIDE.
        float newWidth = Math.max(MIN_CROP_SIDE, Math.min(Math.abs(x - anchorX), roomX));
        float newHeight = Math.max(MIN_CROP_SIDE, Math.min(Math.abs(y - anchorY), roomY));
        if (hasAspect()) {
            // With an aspect, the width leads and the height follows, and the height drops back to
            // the room when too tall. Example: 16:9 with width 320 needs 180; with only 150 of
            // room it becomes about 266.7 x 150.
            newHeight = newWidth * aspectY / aspectX;
            if (newHeight > roomY) {
                newHeight = roomY;
                newWidth = newHeight * aspectX / aspectY;
            }
        }
        // The rectangle is rebuilt from the anchor towards the finger, so dragging past the anchor
        // flips the frame to the other side.
        float left = x < anchorX ? anchorX - newWidth : anchorX;
        float top = y < anchorY ? anchorY - newHeight : anchorY;
        cropRect.set(left, top, left + newWidth, top + newHeight);
    }
}
