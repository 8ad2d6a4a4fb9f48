/*
 * Forwards Glide's generated-module hooks to the app's AppImageGlideModule. Each configuration
 * call goes unchanged to the single instance made in the constructor, so options and component
 * registrations come from that module. No module classes are excluded. The factory it returns
 * makes Glide.with hand out GlideRequests instances instead of plain request managers.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.priretro.cx.common.imageloader.AppImageGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Generated form: found by Glide through reflection; hands the app module's settings on and makes
 * Glide.with return GlideRequests.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once in the constructor, so every forwarded call reaches the same module instance.
     */
    private final AppImageGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl() {
        appGlideModule = new AppImageGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
