// Stand-in for youth Banner 1.4 (com.youth.banner, not served): how a Banner shows each image.
// Banner asks createImageView for each page's view and then displayImage to fill it with the
// item given to setImages; the app subclasses it and loads the item with its image loader.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {

    public View createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    public abstract void displayImage(Context context, Object path, View imageView);
}
