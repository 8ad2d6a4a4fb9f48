/*
 * Wraps a single image URI as a one-entry ImageList. The constructor builds a UriImage that points
 * back at this list. Lookups by index, identity or URI resolve only to that one image, until
 * release drops it.
 */
package com.priretro.cx.child.common.image.crop;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.HashMap;

public class BaseImageList implements ImageList {

    private static final String TAG = "BaseImageList";

    private Uri uri;
    private Image image;

    /**
     * The UriImage receives this list, so its getImageList returns this object.
     */
    public BaseImageList(ContentResolver resolver, Uri imageUri){
        uri = imageUri;
        image = new UriImage(this, resolver, uri);
    }

    @Override
    public HashMap<String, String> getExtras() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int indexOf(Image image) {
        // Compares by reference, so only the UriImage built in the constructor gets index 0.
        return (image == this.image ? 0 : -1);
    }

    @Override
    public Image getImageAt(int index) {
        return index == 0 ? image : null;
    }

    @Override
    public boolean contains(Image img) {
        return false;
    }

    @Override
    public boolean canRemoveAt(int pos) {
        return false;
    }

    @Override
    public Image getImageForUri(Uri url) {
        return url.equals(uri) ? image : null;
    }

    /**
     * Afterwards getImageAt(0) and getImageForUri both yield null.
     */
    @Override
    public void release(){
        image = null;
        uri = null;
    }
}
