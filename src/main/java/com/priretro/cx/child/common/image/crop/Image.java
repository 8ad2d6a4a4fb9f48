package com.priretro.cx.child.common.image.crop;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.InputStream;

/**
 * One image of an ImageList, read through its uri.
 */
public interface Image {
    /**
     * In degrees. The crop screen uses it only when the uri is not a file uri.
     */
    int getRotation();

    String getFilePath();

    /**
     * width is the shortest side wanted and height the most pixels allowed; -1 leaves either
     * open.
     */
    Bitmap decodeBitmap(int width, int height);

    /**
     * The crop screen does not call this form; it uses the two-argument decodeBitmap.
     */
    Bitmap decodeBitmap(int width, int height, boolean block, boolean useNative);

    Uri getUri();

    String getMimeType();

    long getDateTaken();

    int getHeight();

    boolean isVideo();

    ImageList getImageList();

    long getFileSize();

    int getWidth();

    boolean supportsExif();

    InputStream getInputStream();

    Bitmap getFullSizeBitmap();

    String getUriString();

    String getDataPath();

    Bitmap getThumbnail(boolean fast);

    boolean canDelete(int position);
}
