package com.priretro.cx.child.common.image.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;

/**
 * Sampled decoding of an opened image file.
 */
public class DecodeUtils {
    private static final String TAG = "DecodeUtils";

    /**
     * Decodes with the smallest power-of-two sample size that keeps the pixel count at most
     * maxNumOfPixels; without that limit (-1), the largest one that keeps the shortest side at
     * least minSideLength. The descriptor is closed afterwards; null when it is null or the file
     * is no image.
     */
    public static Bitmap decodeBitmap(int minSideLength, int maxNumOfPixels, ParcelFileDescriptor pfd, boolean useNative) {
        if (pfd == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapManager.getInstance().decodeFileDescriptor(pfd.getFileDescriptor(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, minSideLength, maxNumOfPixels);
            options.inJustDecodeBounds = false;
            // RGB_565 takes two bytes per pixel and drops alpha; ARGB_8888 takes four.
            options.inPreferredConfig = useNative ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
            return BitmapManager.getInstance().decodeFileDescriptor(pfd.getFileDescriptor(), options);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "out of memory decoding bitmap", e);
            return null;
        } finally {
            // Closed on every path, including a null result and out of memory.
            closeSilently(pfd);
        }
    }

    private static int computeSampleSize(int width, int height, int minSideLength, int maxNumOfPixels) {
        int sampleSize = 1;
        if (maxNumOfPixels > 0) {
            // The long cast keeps the product from overflowing int. Example: 4000x3000 under the
            // 2048x2048 cap is 12,000,000 pixels at 1 and 3,000,000 at 2, so the result is 2.
            while ((long) (width / sampleSize) * (height / sampleSize) > maxNumOfPixels) {
                sampleSize *= 2;
            }
        } else if (minSideLength > 0) {
            // Example: a shortest side of 3000 with minSideLength 700 doubles to 2 (1500) and 4
            // (750), then stops since 375 < 700.
            while (Math.min(width, height) / (sampleSize * 2) >= minSideLength) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    public static void closeSilently(ParcelFileDescriptor pfd) {
        if (pfd == null) {
            return;
        }
        try {
            pfd.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
