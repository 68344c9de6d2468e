package com.galsavik.messages.messages.views;

import android.graphics.Bitmap;

import com.bumptech.glide.f_2;

import unnamed.Transformation;
import unnamed.Target;
import unnamed.BaseRequestOptions;
import unnamed.Option;
import unnamed.DownsampleStrategy;
import unnamed.CacheKey;
import unnamed.DiskCacheStrategy;

/**
 * Request options whose chained calls return this type.
 */
public final class GlideRequestOptions extends BaseRequestOptions {
    /**
     * Every override here only calls the base and narrows the return type, so chained calls keep
     * this type. The cast holds only if the base returns this instance or an object of this class;
     * any other return type would throw ClassCastException at the call site. The class is final,
     * so no subclass can weaken that assumption. An override added here must follow the same
     * pattern, or chaining will fall back to the base return type.
     */
    @Override
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions i(Class<?> resourceClass) {
        return (GlideRequestOptions) super.i(resourceClass);
    }

    @Override
    public GlideRequestOptions j(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.j(strategy);
    }

    @Override
    public GlideRequestOptions k(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.k(strategy);
    }

    @Override
    public GlideRequestOptions m(int size) {
        return (GlideRequestOptions) super.m(size);
    }

    @Override
    public GlideRequestOptions V() {
        return (GlideRequestOptions) super.V();
    }

    @Override
    public GlideRequestOptions X() {
        return (GlideRequestOptions) super.X();
    }

    @Override
    public GlideRequestOptions Y() {
        return (GlideRequestOptions) super.Y();
    }

    @Override
    public GlideRequestOptions Z() {
        return (GlideRequestOptions) super.Z();
    }

    @Override
    public GlideRequestOptions c0(int width, int height) {
        return (GlideRequestOptions) super.c0(width, height);
    }

    @Override
    public GlideRequestOptions d0(int size) {
        return (GlideRequestOptions) super.d0(size);
    }

    @Override
    public GlideRequestOptions e0(f_2 options) {
        return (GlideRequestOptions) super.e0(options);
    }

    @Override
    public <Y> GlideRequestOptions j0(Option<Y> option, Y value) {
        return (GlideRequestOptions) super.j0(option, value);
    }

    @Override
    public GlideRequestOptions k0(CacheKey key) {
        return (GlideRequestOptions) super.k0(key);
    }

    @Override
    public GlideRequestOptions l0(float sizeMultiplier) {
        return (GlideRequestOptions) super.l0(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions m0(boolean isCacheable) {
        return (GlideRequestOptions) super.m0(isCacheable);
    }

    @Override
    public GlideRequestOptions p0(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.p0(transformation);
    }

    @Override
    public GlideRequestOptions t0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.t0(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions a(Target<?> target) {
        return (GlideRequestOptions) super.a(target);
    }
}
