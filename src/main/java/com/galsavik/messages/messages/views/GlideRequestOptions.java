/*
 * Narrows the return type of the Glide RequestOptions methods it overrides to GlideRequestOptions.
 * A chain of option calls keeps this type and can still be passed wherever RequestOptions or
 * BaseRequestOptions is expected. Each override passes its arguments to the superclass and casts
 * the result, which holds as long as the superclass returns this object or a copy of it. The class
 * is final, so no subclass can narrow these return types further.
 */
package com.galsavik.messages.messages.views;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Request options whose chained calls return this type.
 */
public final class GlideRequestOptions extends RequestOptions {
    @Override
    public GlideRequestOptions autoClone() {
        // The cast follows the same rule as the other overrides: it holds only if the superclass
        // returns this object or a copy of it.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public GlideRequestOptions clone() {
        // Object.clone keeps the runtime class, so the copy is a GlideRequestOptions and the cast
        // holds.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    public GlideRequestOptions error(int size) {
        return (GlideRequestOptions) super.error(size);
    }

    @Override
    public GlideRequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        // Example: override(100, 200) fixes the requested size at 100 by 200 pixels.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions placeholder(int size) {
        return (GlideRequestOptions) super.placeholder(size);
    }

    @Override
    public GlideRequestOptions priority(Priority options) {
        return (GlideRequestOptions) super.priority(options);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
        // The type parameter Y makes the compiler check that value matches the option's value
        // type.
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions signature(Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean isCacheable) {
        return (GlideRequestOptions) super.skipMemoryCache(isCacheable);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        // This signature accepts only transformations over Bitmap.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.useAnimationPool(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> target) {
        // Merges the settings in target into this object, so options built on plain RequestOptions
        // can be taken in while the result stays typed as GlideRequestOptions.
        return (GlideRequestOptions) super.apply(target);
    }
}
