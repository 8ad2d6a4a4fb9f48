/*
 * A lazily created singleton that wraps BitmapFactory.decodeFileDescriptor with no padding
 * rectangle; DecodeUtils sends both its bounds pass and its pixel pass through it.
 */
package com.priretro.cx.child.common.image.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileDescriptor;

/**
 * The one place the crop code decodes file descriptors through.
 */
public class BitmapManager {
    private static BitmapManager instance;

    private BitmapManager() {
    }

    /**
     * Synchronized so two threads making the first call at once cannot create two instances.
     */
    public static synchronized BitmapManager getInstance() {
        if (instance == null) {
            instance = new BitmapManager();
        }
        return instance;
    }

    public Bitmap decodeFileDescriptor(FileDescriptor fd, BitmapFactory.Options options) {
        return BitmapFactory.decodeFileDescriptor(fd, null, options);
    }
}
