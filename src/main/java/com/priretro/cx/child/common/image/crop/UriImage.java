/*
 * Adapts one image URI to the Image interface. A file URI is opened directly from its path, and
 * any other scheme goes through the ContentResolver. Width, height and MIME type come from a
 * bounds-only decode on a freshly opened descriptor, which is closed afterwards. Pixel decoding
 * hands a new descriptor to DecodeUtils. Date, size and rotation report fixed values.
 */
package com.priretro.cx.child.common.image.crop;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * image from uri
 */
class UriImage implements Image {

    private static final String TAG = "UriImage";

    private final ImageList imageList;
    private final ContentResolver contentResolver;
    private final Uri uri;

    UriImage(ImageList imageList, ContentResolver contentResolver, Uri uri){
        this.imageList = imageList;
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public int getRotation() {
        return 0;
    }

    @Override
    public String getFilePath() {
        return uri.getPath();
    }

    /**
     * A missing source returns null instead of throwing, and the caller must close the stream.
     */
    private InputStream openStream(){
        try{
            if(uri.getScheme().equals("file")){
                return new FileInputStream(uri.getPath());
            }else {
                return contentResolver.openInputStream(uri);
            }
        }catch (FileNotFoundException e){}
        return null;
    }

    /**
     * Same scheme split as openStream, opened read-only; the caller owns the returned descriptor.
     */
    private ParcelFileDescriptor openFileDescriptor(){
        try{
            if(uri.getScheme().equals("file")){
                File inputFile = new File(uri.getPath());
                return ParcelFileDescriptor.open(inputFile, ParcelFileDescriptor.MODE_READ_ONLY);
            }
            return contentResolver.openFileDescriptor(uri, "r");
        }catch (FileNotFoundException e){}
        return null;
    }

    @Override
    public Bitmap decodeBitmap(int width, int height) {
        // The shorter overloads default the remaining flags to true and false.
        return decodeBitmap(width, height, true, false);
    }

    public Bitmap decodeBitmap(int width, int height, boolean block){
        return decodeBitmap(width,height,block,false);
    }

    /**
     * Opens a fresh descriptor for each decode and passes it to DecodeUtils with the width, height
     * and last flag; any exception is logged and becomes a null bitmap.
     */
    @Override
    public Bitmap decodeBitmap(int width, int height, boolean block, boolean block1) {
        try{
            return DecodeUtils.decodeBitmap(width,height,openFileDescriptor(),block1);
        }catch (Exception e){
            Log.e(TAG, "got exception decoding bitmap ", e);
        }
        return null;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    /**
     * Reopens the source and decodes its bounds on every call; when the descriptor cannot be
     * opened or no type is found, an empty string is returned rather than null.
     */
    @Override
    public String getMimeType() {
        BitmapFactory.Options options = decodeBounds();
        return options != null && options.outMimeType != null ? options.outMimeType : "";
    }

    @Override
    public long getDateTaken() {
        return 0;
    }

    @Override
    public int getHeight() {
        // Like getWidth, this reads the source again each time, so asking for both sides costs two
        // reads; 0 means no descriptor could be opened.
        BitmapFactory.Options options = decodeBounds();
        return options != null ? options.outHeight : 0;
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public ImageList getImageList() {
        return imageList;
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public int getWidth() {
        BitmapFactory.Options options = decodeBounds();
        return options != null ? options.outWidth : 0;
    }

    @Override
    public boolean supportsExif() {
        return true;
    }

    @Override
    public InputStream getInputStream() {
        return openStream();
    }

    @Override
    public Bitmap getFullSizeBitmap() {
        // -1 leaves both the side and the pixel count unconstrained: no downsampling.
        return decodeBitmap(-1, -1);
    }

    @Override
    public String getUriString() {
        return uri.toString();
    }

    @Override
    public String getDataPath() {
        return getUriString();
    }

    @Override
    public Bitmap getThumbnail(boolean fast) {
        // Passes 320 and 196608 as the width and height arguments, and fast as the block flag of
        // the three-argument overload.
        return decodeBitmap(320, 196608, fast);
    }

    @Override
    public boolean canDelete(int position) {
        return false;
    }

    /**
     * Reads only header data: with inJustDecodeBounds set, BitmapFactory fills outWidth, outHeight
     * and outMimeType without allocating pixels.
     */
    private BitmapFactory.Options decodeBounds(){
        ParcelFileDescriptor pfd = openFileDescriptor();
        if(pfd == null){
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Bitmap b = BitmapManager.getInstance()
                    .decodeFileDescriptor(pfd.getFileDescriptor(), options);
            // Recycles a bitmap if the decoder returned one anyway; the options are returned
            // either way.
            if (b != null) {
                b.recycle();
            }
            return options;
        } finally {
            // Runs even if decoding throws, since every caller opened a new descriptor.
            DecodeUtils.closeSilently(pfd);
        }
    }
}
