package com.galsavik.messages.messages.views;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.f_2;
import com.bumptech.glide.h;

import unnamed.GlideRequestListener;
import unnamed.RequestManager;
import unnamed.Transformation;
import unnamed.Target;
import unnamed.Option;
import unnamed.DownsampleStrategy;
import unnamed.CacheKey;
import unnamed.DiskCacheStrategy;

/**
 * Request builder whose chained calls return this type.
 */
public class GlideRequestBuilder<TranscodeType> extends h<TranscodeType> {

    /**
     * Arguments are passed to the base unchanged; this class adds no state of its own.
     */
    public GlideRequestBuilder(com.bumptech.glide.a glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * As in every override below, the base does the work and the result is cast back to this type.
     * Because generics are erased, the cast checks only the raw class, never TranscodeType, so a
     * wrong transcode type would surface later as ClassCastException where the loaded resource is
     * used. The class is not final, so a subclass can override these again; its versions must
     * return its own type for chaining to keep it.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> u0(GlideRequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.u0(requestListener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> a(Target<?> target) {
        return (GlideRequestBuilder<TranscodeType>) super.a(target);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e() {
        return (GlideRequestBuilder<TranscodeType>) super.e();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g() {
        return (GlideRequestBuilder<TranscodeType>) super.g();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> i(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.i(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j(DiskCacheStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.j(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k(DownsampleStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.k(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m(int size) {
        return (GlideRequestBuilder<TranscodeType>) super.m(size);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> J0(GlideRequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.J0(requestListener);
    }

    /**
     * The K0, L0, M0 and O0 overloads differ only by parameter type. Which one runs is chosen at
     * compile time from the argument's static type, so passing an Integer declared as Object
     * selects L0, not K0.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> K0(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.K0(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> L0(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.L0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> M0(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.M0(string);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> O0(byte[] model) {
        return (GlideRequestBuilder<TranscodeType>) super.O0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V() {
        return (GlideRequestBuilder<TranscodeType>) super.V();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> X() {
        return (GlideRequestBuilder<TranscodeType>) super.X();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Y() {
        return (GlideRequestBuilder<TranscodeType>) super.Y();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Z() {
        return (GlideRequestBuilder<TranscodeType>) super.Z();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c0(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d0(int size) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(size);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> e0(f_2 options) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(options);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> j0(Option<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.j0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> k0(CacheKey cacheKey) {
        return (GlideRequestBuilder<TranscodeType>) super.k0(cacheKey);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.l0(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> m0(boolean isCacheable) {
        return (GlideRequestBuilder<TranscodeType>) super.m0(isCacheable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> p0(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.p0(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> t0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.t0(skipMemoryCache);
    }
}
