/*
 * Pairs a bitmap with a rotation in degrees, and derives the matrix and on-screen size needed to
 * draw it turned. getRotateMatrix relies on getDisplayWidth and getDisplayHeight, which swap the
 * bitmap's sides whenever the rotation is an odd multiple of 90.
 */
package com.priretro.cx.child.common.image.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap{
    public static final String TAG = "RotateBitmap";
    private Bitmap bitmap = null;
    private int rotation = 0;

    public RotateBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotateBitmap(Bitmap bitmap, int rotation){
        this.bitmap = bitmap;
        // Only this constructor folds the angle into (-360, 360): 450 becomes 90 and -90 stays
        // -90, while setRotation stores the value as given.
        this.rotation = rotation % 360;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Matrix getRotateMatrix(){
        Matrix m = new Matrix();
        if(rotation != 0){
            // Moves the bitmap centre to the origin, rotates about it, then shifts it to the
            // centre of the turned frame; for 200x100 at 90 degrees that is (-100,-50), rotate,
            // then (50,100), filling 0..100 by 0..200.
            m.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            m.postRotate(rotation);
            m.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return m;
    }

    public boolean isRotatedSideways(){
        // Integer division makes 45 count as upright, and 270 or -90 as sideways.
        return (rotation / 90) % 2 != 0;
    }

    public int getDisplayHeight(){
        if(isRotatedSideways()){
            return bitmap.getWidth();
        }
        return bitmap.getHeight();
    }

    public int getDisplayWidth(){
        if(isRotatedSideways()){
            return bitmap.getHeight();
        }
        return bitmap.getWidth();
    }

    public void recycle(){
        // A second call is harmless, but the size and matrix methods dereference the bitmap and
        // must not run after this.
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
