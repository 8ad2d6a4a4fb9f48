/*
 * Returns Glide.with(context) cast to GlideRequests. The cast holds only if Glide's
 * request-manager factory creates GlideRequests.
 */
package com.priretro.cx.common.imageloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Generated-API entry point: Glide.with typed as GlideRequests.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
