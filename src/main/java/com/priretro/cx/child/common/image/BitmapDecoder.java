package com.priretro.cx.child.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.priretro.cx.common.log.Logger;

import java.io.IOException;

/**
 * Decodes image files sampled down to a wanted size, and reads and applies their EXIF rotation.
 */
public class BitmapDecoder {
    private static final String TAG = "BitmapDecoder";

    /**
     * Decodes the file at full size; null when it is not an image or memory runs out.
     */
    public static Bitmap decodeBitmap(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "decodeBitmap out of memory path=" + path);
            return null;
        }
    }

    /**
     * Decodes a small copy, at least width x height where the file allows; also used to check
     * that a file can be decoded at all.
     */
    public static Bitmap decodeThumbnail(String path, int width, int height) {
        // decodeSampledBitmap takes height before width, hence this order.
        return decodeSampledBitmap(path, height, width);
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at or above the
     * asked height and width.
     */
    public static Bitmap decodeSampledBitmap(String path, int height, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only reads the bounds and allocates no pixels. Zero or negative sizes mean the
        // file could not be read as an image.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // A zero or negative target keeps sampleSize at 1, which is a full-size decode. Example:
        // 4000x3000 asked for 1000x750 goes to 2, then 4 (1000x750), and stops because 500 < 1000.
        if (width > 0 && height > 0) {
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Logger.e(TAG, "decodeSampledBitmap out of memory path=" + path);
            return null;
        }
    }

    /**
     * The clockwise rotation, in degrees, stored in the file's EXIF orientation; 0 when there is
     * none.
     */
    public static int readRotationDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Mirrored orientations fall to the default and give 0. A missing tag reads as normal.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // A file whose EXIF cannot be read is treated as upright.
            return 0;
        }
    }

    /**
     * A rotated copy; the source is recycled when a new bitmap was made.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source itself, and recycling it then would destroy the
        // result. Callers must not use the source after a rotation.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
