/*
 * Wraps Glide's RequestOptions so that settings can be chained while keeping the GlideOptions
 * type. Each overridden parent method forwards to a final apply* helper, which calls the matching
 * super method and casts the result back to GlideOptions, although the overrides still declare
 * RequestOptions as their return type. Static of* factories start from a fresh instance and apply
 * one setting through the same helpers. Six static cached* accessors build a preset on first use,
 * finish it with autoClone(), and hand the stored instance to every later caller.
 */
package com.priretro.cx.common.imageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The casts in the apply* helpers rely on the parent returning either this object or a copy of it.
 * Either way the runtime class is GlideOptions. Declaring the class final keeps every instance of
 * exactly this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable{
    /**
     * Holds the fit-center preset locked with autoClone(). It is null until cachedDefaultOptions()
     * first runs and is never reset afterwards.
     */
    private static GlideOptions cachedSkipMemoryCacheOptions;
    /**
     * Holds the center-crop preset locked with autoClone(). It is null until
     * cachedDontTransformOptions() first runs.
     */
    private static GlideOptions cachedNoAnimationOptions;
    /**
     * Holds the dontAnimate() preset locked with autoClone(). It is null until
     * cachedOnlyRetrieveOptions() first runs.
     */
    private static GlideOptions cachedOnlyRetrieveFromCacheOptions;
    /**
     * Holds the optionalCenterInside() preset locked with autoClone(). It is null until
     * cachedOnlyDrawOptions() first runs.
     */
    private static GlideOptions cachedDiskCacheStrategyOptions;
    /**
     * Holds the optionalFitCenter() preset locked with autoClone(). It is null until
     * cachedDontDrawOptions() first runs.
     */
    private static GlideOptions cachedCenterCropOptions;
    /**
     * Holds the optionalCenterCrop() preset locked with autoClone(). It is null until
     * cachedNoDecodeOptions() first runs.
     */
    private static GlideOptions cachedCircleCropOptions;

    // 覆盖父类方法，转交给返回 GlideOptions 的对应方法。

    @Override
    @CheckResult
    public RequestOptions centerCrop() {
        // The override has to route through a method that calls super.centerCrop(). A call to this.centerCrop() from
        // inside applyCenterCrop would land back here and recurse without end. The same rule holds
        // for every override in this block.
        return applyCenterCrop();
    }

    /**
     * applyCircleCrop calls super.circleCrop(), so the parent's circle-crop transform is applied
     * and the GlideOptions result is returned under the wider RequestOptions type.
     */
    @Override
    @CheckResult
    public RequestOptions circleCrop() {
        return applyCircleCrop();
    }

    @Override
    @CheckResult
    public RequestOptions fitCenter() {
        return applyFitCenter();
    }

    @Override
    @CheckResult
    public RequestOptions centerInside() {
        return applyCenterInside();
    }

    @Override
    @CheckResult
    public RequestOptions dontAnimate() {
        return applyDontAnimate();
    }

    /**
     * The helper that calls super.disallowHardwareConfig() is applyNoAnimation. This override
     * therefore changes only the hardware-config setting and does not touch animation.
     */
    @Override
    @CheckResult
    public RequestOptions disallowHardwareConfig() {
        return applyNoAnimation();
    }

    @Override
    @CheckResult
    public RequestOptions dontTransform() {
        return applyDontTransform();
    }

    @Override
    @CheckResult
    public RequestOptions theme(@Nullable Resources.Theme theme) {
        return applyTheme(theme);
    }

    /**
     * Merging goes through applyOptions, so settings from the argument land on this instance and
     * the same object (or its auto-clone) comes back.
     */
    @Override
    @CheckResult
    public RequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return applyOptions(options);
    }

    /**
     * The array is handed to the varargs helper as is. An empty array reaches super.transforms
     * unchanged.
     */
    @Override
    @CheckResult
    public RequestOptions transforms(@NonNull Transformation<Bitmap>[] transformations) {
        return applyTransformations(transformations);
    }

    @Override
    @CheckResult
    public RequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return applySizeMultiplier(sizeMultiplier);
    }

    /**
     * Both sizes go to super.override(width, height) unchanged, with no range check in this class.
     */
    @Override
    @CheckResult
    public RequestOptions override(int width, int height) {
        return applyOverrideSize(width, height);
    }

    @Override
    @CheckResult
    public RequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return applyFrameTime(frameTimeMicros);
    }

    @Override
    @CheckResult
    public RequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return applyCompressFormat(format);
    }

    @Override
    @CheckResult
    public RequestOptions priority(@NonNull Priority priority) {
        return applyPriority(priority);
    }

    @Override
    @CheckResult
    public RequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return applyDecodeFormat(decodeFormat);
    }

    @Override
    @CheckResult
    public RequestOptions signature(@NonNull Key key) {
        return applySignature(key);
    }

    /**
     * The type parameter ties the option to its value, so a mismatched pair fails at compile time
     * rather than when Glide reads the option.
     */
    @Override
    @CheckResult
    public <T> RequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        return applyOption(option, value);
    }

    @Override
    @CheckResult
    public RequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return applyDiskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    public RequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return applyDownsample(strategy);
    }

    @Override
    @CheckResult
    public RequestOptions decode(@NonNull Class<?> resourceClass) {
        return applyResourceClass(resourceClass);
    }

    @Override
    @CheckResult
    public <T> RequestOptions optionalTransform(@NonNull Class<T> decodeClass, @NonNull Transformation<T> transformation) {
        return applyDecodeOnlyTransform(decodeClass, transformation);
    }

    @Override
    @CheckResult
    public GlideOptions clone() {
        // Cloning goes through the parent's clone() via applyCopy(), so the copy is produced by
        // RequestOptions rather than by Object.clone(). The result is cast to GlideOptions.
        return applyCopy();
    }

    @Override
    @CheckResult
    public RequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return applyMultiTransform(transformation);
    }

    @Override
    @CheckResult
    public <T> RequestOptions transform(@NonNull Class<T> decodeClass, @NonNull Transformation<T> transformation) {
        return applyDecodeTransform(decodeClass, transformation);
    }

    @Override
    @CheckResult
    public RequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return applyTransformation(transformation);
    }

    @Override
    @CheckResult
    public RequestOptions error(@Nullable Drawable drawable) {
        return applyError(drawable);
    }

    /**
     * The flag goes to super.onlyRetrieveFromCache unchanged. With true, Glide loads only from its
     * caches and does not fetch from the source.
     */
    @Override
    @CheckResult
    public RequestOptions onlyRetrieveFromCache(boolean flag) {
        return applyOnlyRetrieve(flag);
    }

    @Override
    @CheckResult
    public RequestOptions fallback(@Nullable Drawable drawable) {
        return applyFallback(drawable);
    }

    /**
     * applyFlagInverse passes the flag to super.skipMemoryCache without inverting it. Passing true
     * makes the load bypass the memory cache.
     */
    @Override
    @CheckResult
    public RequestOptions skipMemoryCache(boolean flag) {
        return applyFlagInverse(flag);
    }

    @Override
    @CheckResult
    public RequestOptions placeholder(@Nullable Drawable drawable) {
        return applyPlaceholderDrawable(drawable);
    }

    /**
     * applyFlagOff forwards the flag unchanged to super.useUnlimitedSourceGeneratorsPool. Passing
     * false does not force the setting on.
     */
    @Override
    @CheckResult
    public RequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return applyFlagOff(flag);
    }

    /**
     * applyFlag forwards the flag unchanged to super.useAnimationPool.
     */
    @Override
    @CheckResult
    public RequestOptions useAnimationPool(boolean flag) {
        return applyFlag(flag);
    }

    /**
     * In Glide a single dimension is used for both width and height. For example, override(200)
     * acts like override(200, 200).
     */
    @Override
    @CheckResult
    public RequestOptions override(@IntRange(from = 0) int dimension) {
        return applyDimension(dimension);
    }

    @Override
    @CheckResult
    public RequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return applyQuality(quality);
    }

    @Override
    @CheckResult
    public RequestOptions timeout(int timeoutMs) {
        return applyTimeout(timeoutMs);
    }

    @Override
    @CheckResult
    public RequestOptions error(@DrawableRes int res) {
        return applyErrorRes(res);
    }

    @Override
    @CheckResult
    public RequestOptions placeholder(@DrawableRes int res) {
        return applyPlaceholderRes(res);
    }

    @Override
    @CheckResult
    public RequestOptions fallback(@DrawableRes int res) {
        return applyFallbackRes(res);
    }

    @Override
    public RequestOptions autoClone() {
        // Unlike the other overrides, this one and lock() carry no @CheckResult, so ignoring their
        // return value raises no lint warning.
        return applyBaseDefault();
    }

    /**
     * Unlike autoClone(), a locked instance rejects later changes. Glide throws an
     * IllegalStateException when a setter is called on it, so copy it with clone() first.
     */
    @Override
    public RequestOptions lock() {
        return applyBase();
    }

    /**
     * applyDontDraw calls super.optionalCenterCrop(). This is the helper the
     * cachedNoDecodeOptions() preset is built from.
     */
    @Override
    @CheckResult
    public RequestOptions optionalCenterCrop() {
        return applyDontDraw();
    }

    /**
     * applyOnlyDraw calls super.optionalFitCenter(). It is the helper behind the
     * cachedDontDrawOptions() preset.
     */
    @Override
    @CheckResult
    public RequestOptions optionalFitCenter() {
        return applyOnlyDraw();
    }

    /**
     * applyDiskCache calls super.optionalCenterInside() and changes no disk-cache setting. It
     * backs the cachedOnlyDrawOptions() preset.
     */
    @Override
    @CheckResult
    public RequestOptions optionalCenterInside() {
        return applyDiskCache();
    }

    /**
     * applyMemoryCache calls super.optionalCircleCrop() and changes no memory-cache setting.
     */
    @Override
    @CheckResult
    public RequestOptions optionalCircleCrop() {
        return applyMemoryCache();
    }

    /**
     * 设置尺寸缩放系数（0.0～1.0）。
     */
    @CheckResult
    public static GlideOptions ofSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Each of* factory builds a new instance, so two calls never share state. The result is
        // neither locked nor auto-cloning, so chaining more setters changes that same object.
        return new GlideOptions().applySizeMultiplier(sizeMultiplier);
    }

    /**
     * 设置磁盘缓存策略。
     */
    @CheckResult
    public static GlideOptions ofDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return new GlideOptions().applyDiskCacheStrategy(diskCacheStrategy);
    }

    /**
     * 设置加载优先级。
     */
    @CheckResult
    public static GlideOptions ofPriority(@NonNull Priority priority) {
        return new GlideOptions().applyPriority(priority);
    }

    /**
     * 设置加载中图片。
     */
    @CheckResult
    public static GlideOptions ofPlaceholder(@Nullable Drawable drawable) {
        return new GlideOptions().applyPlaceholderDrawable(drawable);
    }

    /**
     * 设置加载中图片。
     */
    @CheckResult
    public static GlideOptions ofPlaceholderRes(@DrawableRes int resourceId) {
        // The resource id is stored through super.placeholder(int). An id of 0 is passed through
        // as is, with no check here.
        return new GlideOptions().applyPlaceholderRes(resourceId);
    }

    /**
     * 加载失败图片。
     */
    @CheckResult
    public static GlideOptions ofErrorDrawable(@Nullable Drawable drawable) {
        return new GlideOptions().applyError(drawable);
    }

    /**
     * 加载失败图片。
     */
    @CheckResult
    public static GlideOptions ofErrorRes(@DrawableRes int resourceId) {
        return new GlideOptions().applyErrorRes(resourceId);
    }

    /**
     * The boolean goes straight to super.onlyRetrieveFromCache(flag) through applyOnlyRetrieve.
     */
    @CheckResult
    public static GlideOptions ofFlag(boolean flag) {
        // Despite the name, this sets only onlyRetrieveFromCache. A factory for skipMemoryCache
        // would have to use applyFlagInverse instead.
        return new GlideOptions().applyOnlyRetrieve(flag);
    }

    /**
     * 设置图片大小。
     */
    @CheckResult
    public static GlideOptions ofOverrideSize(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        // Both values are annotated as non-negative, but only the lint tools check that. The
        // helper passes them straight to super.override.
        return new GlideOptions().applyOverrideSize(width, height);
    }

    /**
     * 图片加载超时时间。
     */
    @CheckResult
    public static GlideOptions ofTimeout(@IntRange(from = 0) int millis) {
        // The timeout is in milliseconds. For example, ofTimeout(2500) gives a
        // two-and-a-half-second limit on the load.
        return new GlideOptions().applyTimeout(millis);
    }

    /**
     * 设置缓存签名 key。
     */
    @CheckResult
    public static GlideOptions ofSignature(@NonNull Key key) {
        return new GlideOptions().applySignature(key);
    }

    /**
     * The first call builds the instance: fit-center, then autoClone(). Later calls return that same
     * object without rebuilding it. Because autoClone() runs last, it applies to options that already have
     * the fit-center step set.
     */
    @CheckResult
    public static GlideOptions cachedDefaultOptions() {
        // The null check is the only guard. The first caller builds the preset, and every later
        // caller gets the identical object, so identity comparisons between results hold true.
        if (cachedSkipMemoryCacheOptions == null) {
            // Each later setter call on this shared object works on a fresh copy because of
            // autoClone(). Callers can add settings to it without changing what other callers
            // receive.
            cachedSkipMemoryCacheOptions = new GlideOptions().applyFitCenter().applyBaseDefault();
        }

        return cachedSkipMemoryCacheOptions;
    }
    /**
     * The instance is built once from center-crop followed by autoClone(), and is stored in
     * cachedNoAnimationOptions.
     */
    @CheckResult
    public static GlideOptions cachedDontTransformOptions() {
        // The preset is built the first time this runs, when the field is still null. Later calls
        // skip the build.
        if (cachedNoAnimationOptions == null) {
            // The center crop is set before autoClone(), so the locked preset already has it. Any
            // further change produces a copy.
            cachedNoAnimationOptions = new GlideOptions().applyCenterCrop().applyBaseDefault();
        }

        return cachedNoAnimationOptions;
    }
    /**
     * The instance is built once from dontAnimate() followed by autoClone(), and is cached for all
     * callers.
     */
    @CheckResult
    public static GlideOptions cachedOnlyRetrieveOptions() {
        // The build happens only while the field is null, so the dontAnimate() preset is created
        // at most once per class load.
        if (cachedOnlyRetrieveFromCacheOptions == null) {
            cachedOnlyRetrieveFromCacheOptions = new GlideOptions().applyDontAnimate().applyBaseDefault();
        }

        return cachedOnlyRetrieveFromCacheOptions;
    }
    /**
     * The instance is built once from optionalCenterInside() followed by autoClone(), and is stored in
     * cachedDiskCacheStrategyOptions.
     */
    @CheckResult
    public static GlideOptions cachedOnlyDrawOptions() {
        if (cachedDiskCacheStrategyOptions == null) {
            // The helper name refers to disk caching, but the call is optionalCenterInside(). The
            // preset therefore differs from the default options only in that optional transform.
            cachedDiskCacheStrategyOptions = new GlideOptions().applyDiskCache().applyBaseDefault();
        }

        return cachedDiskCacheStrategyOptions;
    }
    /**
     * The instance is built once from optionalFitCenter() followed by autoClone(), and is stored in
     * cachedCenterCropOptions.
     */
    @CheckResult
    public static GlideOptions cachedDontDrawOptions() {
        if (cachedCenterCropOptions == null) {
            // The preset uses optionalFitCenter() from applyOnlyDraw, then autoClone(), in that
            // order.
            cachedCenterCropOptions = new GlideOptions().applyOnlyDraw().applyBaseDefault();
        }

        return cachedCenterCropOptions;
    }
    /**
     * The instance is built once from optionalCenterCrop() followed by autoClone(), and is stored in
     * cachedCircleCropOptions.
     */
    @CheckResult
    public static GlideOptions cachedNoDecodeOptions() {
        if (cachedCircleCropOptions == null) {
            // applyDontDraw applies optionalCenterCrop(). The result is the only preset with an
            // optional center crop.
            cachedCircleCropOptions = new GlideOptions().applyDontDraw().applyBaseDefault();
        }

        return cachedCircleCropOptions;
    }

    /**
     * 变换图片效果。
     */
    @CheckResult
    public static GlideOptions ofTransformation(@NonNull Transformation<Bitmap> transformation) {
        // The transform goes to super.transform, which makes it required for Bitmap decodes. Use
        // the optional variant through optionalTransform when a load should not fail for lack of a
        // matching transform.
        return new GlideOptions().applyTransformation(transformation);
    }

    /**
     * 设置加载项。
     */
    @CheckResult
    public static <T> GlideOptions ofOption(@NonNull Option<T> option, @NonNull T value) {
        // The value is stored under the given option key. A second call with the same key on the
        // same instance replaces the earlier value.
        return new GlideOptions().applyOption(option, value);
    }

    /**
     * 设置加载类型。
     */
    @CheckResult
    public static GlideOptions ofResourceClass(@NonNull Class<?> clazz) {
        return new GlideOptions().applyResourceClass(clazz);
    }

    /**
     * 设置加载格式。
     */
    @CheckResult
    public static GlideOptions ofDecodeFormat(@NonNull DecodeFormat decodeFormat) {
        return new GlideOptions().applyDecodeFormat(decodeFormat);
    }

    /**
     * 设置帧时间。
     */
    @CheckResult
    public static GlideOptions ofFrameTime(@IntRange(from = 0) long frameTimeMicros) {
        return new GlideOptions().applyFrameTime(frameTimeMicros);
    }

    /**
     * Sets the {@link DownsampleStrategy} to use when decoding {@link Bitmap}s.
     *
     * @param downsampleStrategy The {@link DownsampleStrategy} to use.
     */
    @CheckResult
    public static GlideOptions ofDownsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return new GlideOptions().applyDownsample(downsampleStrategy);
    }

    /**
     * The size goes to super.override(size) through applyDimension. The value is annotated as
     * non-negative.
     */
    @CheckResult
    public static GlideOptions ofDimension(@IntRange(from = 0) int size) {
        // A single size becomes both width and height in the parent. For example, ofDimension(64)
        // requests a 64 by 64 target.
        return new GlideOptions().applyDimension(size);
    }

    /**
     * Sets the target quality for the Bitmap to use.
     *
     * @param quality A value between 0 and 100.
     */
    @CheckResult
    public static GlideOptions ofQuality(@IntRange(from = 0, to = 100) int quality) {
        // The quality is annotated as 0 to 100. This class clamps nothing, so a value outside that
        // range reaches the parent as given.
        return new GlideOptions().applyQuality(quality);
    }

    /**
     * Sets the {@link Bitmap.CompressFormat} to use.
     *
     * @param format One of {@link Bitmap.CompressFormat}'s values.
     */
    @CheckResult
    public static GlideOptions ofCompressFormat(@NonNull Bitmap.CompressFormat format) {
        return new GlideOptions().applyCompressFormat(format);
    }

    @CheckResult
    public final GlideOptions applySizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Every helper below follows this pattern: call the parent's setter, then cast. The cast
        // is what lets chained calls keep GlideOptions methods such as applyFrameTime available.
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    public final GlideOptions applyFlag(boolean envFlag) {
        return (GlideOptions) super.useAnimationPool(envFlag);
    }

    @CheckResult
    public final GlideOptions applyFlagOff(boolean envFlag) {
        return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(envFlag);
    }

    @CheckResult
    public final GlideOptions applyFlagInverse(boolean envFlag) {
        return (GlideOptions) super.skipMemoryCache(envFlag);
    }

    @CheckResult
    public final GlideOptions applyDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @CheckResult
    public final GlideOptions applyPriority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @CheckResult
    public final GlideOptions applyPlaceholderDrawable(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @CheckResult
    public final GlideOptions applyFallbackRes(@DrawableRes int res) {
        return (GlideOptions) super.fallback(res);
    }

    @CheckResult
    public final GlideOptions applyFallback(@Nullable Drawable drawable) {
        return (GlideOptions) super.fallback(drawable);
    }

    @CheckResult
    public final GlideOptions applyPlaceholderRes(@DrawableRes int res) {
        return (GlideOptions) super.placeholder(res);
    }

    @CheckResult
    public final GlideOptions applyError(@Nullable Drawable drawable) {
        return (GlideOptions) super.error(drawable);
    }

    @CheckResult
    public final GlideOptions applyErrorRes(@DrawableRes int res) {
        return (GlideOptions) super.error(res);
    }

    @CheckResult
    public final GlideOptions applyTheme(@Nullable Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @CheckResult
    public final GlideOptions applyOnlyRetrieve(boolean addIfAbsent) {
        // The parameter name aside, the boolean is passed to onlyRetrieveFromCache exactly as
        // given.
        return (GlideOptions) super.onlyRetrieveFromCache(addIfAbsent);
    }

    @CheckResult
    public final GlideOptions applyOverrideSize(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @CheckResult
    public final GlideOptions applyTimeout(int timeoutMs) {
        return (GlideOptions) super.timeout(timeoutMs);
    }

    @CheckResult
    public final GlideOptions applySignature(@NonNull Key key) {
        return (GlideOptions) super.signature(key);
    }

    @CheckResult
    public final GlideOptions applyCopy() {
        // The parent's clone returns a copy whose runtime class is GlideOptions, so the cast
        // holds. The copy has its own option maps and is not locked.
        return (GlideOptions) super.clone(); 
    }

    @CheckResult
    public final <T> GlideOptions applyOption(@NonNull Option<T> option, @NonNull T value) {
        return (GlideOptions) super.set(option, value);
    }

    @CheckResult
    public final GlideOptions applyResourceClass(@NonNull Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @CheckResult
    public final GlideOptions applyCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (GlideOptions) super.encodeFormat(compressFormat);
    }

    @CheckResult
    public final GlideOptions applyQuality(@IntRange(from = 0, to = 100) int value) {
        // This stores the encode quality used when Glide re-encodes a Bitmap with the format set
        // by applyCompressFormat.
        return (GlideOptions) super.encodeQuality(value);
    }

    @CheckResult
    public final GlideOptions applyFrameTime(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideOptions) super.frame(frameTimeMicros);
    }

    @CheckResult
    public final GlideOptions applyDecodeFormat(@NonNull DecodeFormat decodeFormat) {
        return (GlideOptions) super.format(decodeFormat);
    }

    @CheckResult
    public final GlideOptions applyDontTransform() {
        // This clears any transformations already set on this instance, so it undoes earlier
        // transform or crop calls.
        return (GlideOptions) super.dontTransform(); 
    }

    @CheckResult
    public final GlideOptions applyDownsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @CheckResult
    public final GlideOptions applyDimension(@IntRange(from = 0) int dimension) {
        // A single dimension reaches super.override(int), which uses it for both sides.
        return (GlideOptions) super.override(dimension);
    }

    @CheckResult
    public final GlideOptions applyNoAnimation() {
        // Only the hardware-config setting is changed here. The animation settings stay as they
        // were.
        return (GlideOptions) super.disallowHardwareConfig(); 
    }

    @CheckResult
    public final GlideOptions applyDontAnimate() {
        return (GlideOptions) super.dontAnimate(); 
    }

    @CheckResult
    public final GlideOptions applyCenterInside() {
        return (GlideOptions) super.centerInside(); 
    }

    @CheckResult
    public final GlideOptions applyFitCenter() {
        return (GlideOptions) super.fitCenter(); 
    }

    @CheckResult
    public final GlideOptions applyCircleCrop() {
        return (GlideOptions) super.circleCrop(); 
    }

    @CheckResult
    public final GlideOptions applyCenterCrop() {
        return (GlideOptions) super.centerCrop(); 
    }

    @CheckResult
    public final GlideOptions applyMemoryCache() {
        return (GlideOptions) super.optionalCircleCrop();
    }

    @CheckResult
    public final GlideOptions applyDiskCache() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @CheckResult
    public final GlideOptions applyTransformation(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @SafeVarargs
    @CheckResult
    public final GlideOptions applyTransformations(@NonNull Transformation<Bitmap>... transformations) {
        // The array is passed on to super.transforms unchanged. @SafeVarargs is allowed here only because
        // the method is final.
        return (GlideOptions) super.transforms(transformations);
    }

    @CheckResult
    public final GlideOptions applyMultiTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.optionalTransform(transformation);
    }

    @CheckResult
    public final <T> GlideOptions applyDecodeTransform(@NonNull Class<T> decodeClass, @NonNull Transformation<T> transformation) {
        // Unlike the Bitmap-only helpers, this one registers the transform for the given decoded
        // class. For example, passing Bitmap.class with a transform limits it to Bitmap results.
        return (GlideOptions) super.transform(decodeClass, transformation);
    }

    @CheckResult
    public final <T> GlideOptions applyDecodeOnlyTransform(@NonNull Class<T> decodeClass, @NonNull Transformation<T> transformation) {
        // Same as applyDecodeTransform, but the transform is optional. A resource whose class has
        // no registered transform loads untransformed instead of failing.
        return (GlideOptions) super.optionalTransform(decodeClass, transformation);
    }

    @CheckResult
    public final GlideOptions applyOnlyDraw() {
        // The optional fit-center is used only for resource types that support it. Other resource
        // types load without it.
        return (GlideOptions) super.optionalFitCenter();
    }

    @CheckResult
    public final GlideOptions applyDontDraw() {
        // The optional center-crop is used only for resource types that support it. Other resource
        // types load without it.
        return (GlideOptions) super.optionalCenterCrop();
    }

    @CheckResult
    public final GlideOptions applyOptions(@NonNull BaseRequestOptions<?> options) {
        // This merges the given options through super.apply(options). Settings that the parent treats
        // as set on the argument are applied over this instance.
        return (GlideOptions) super.apply(options);
    }

    public final GlideOptions applyBase() {
        // This returns the same instance, now locked. Calling a setter on it afterwards throws
        // rather than producing a copy.
        return (GlideOptions) super.lock(); 
    }

    public final GlideOptions applyBaseDefault() {
        // This must be the last call when building a shared preset, as in the cached* accessors.
        // Any setter applied after it would act on a copy, so the stored instance would not get
        // that setting.
        return (GlideOptions) super.autoClone(); 
    }


}
