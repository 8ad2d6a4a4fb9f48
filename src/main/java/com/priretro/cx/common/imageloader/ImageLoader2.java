package com.priretro.cx.common.imageloader;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images (http urls or local paths) into ImageViews through Glide; the given drawable shows
 * while loading and when the load fails.
 */
public final class ImageLoader2 {
    private ImageLoader2() {
    }

    public static void load(Context context, ImageView imageView, String url, @DrawableRes int placeholderRes) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(imageView);
    }

    /**
     * Same as load, cropped to a circle.
     */
    public static void loadAvatar(Context context, ImageView imageView, String url, @DrawableRes int placeholderRes) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes).circleCrop())
                .into(imageView);
    }
}
