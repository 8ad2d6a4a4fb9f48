package com.priretro.cx.child.common.image.crop;

import android.net.Uri;

import java.util.HashMap;

/**
 * A list of images the crop screen can open.
 */
public interface ImageList {
    HashMap<String, String> getExtras();

    int getCount();

    boolean isEmpty();

    int indexOf(Image image);

    Image getImageAt(int index);

    boolean contains(Image image);

    boolean canRemoveAt(int position);

    Image getImageForUri(Uri uri);

    /**
     * The crop screen calls this from onDestroy and does not use the list after that.
     */
    void release();
}
