/*
 * Extends Glide's RequestBuilder and overrides its chaining methods so that each one returns
 * AppRequestBuilder instead of the base type, letting callers chain app-typed calls without casts.
 * Instances come from AppRequestManager.as, and every method only retypes a Glide call of the same
 * meaning. Most methods cast the superclass result, which Glide returns as this builder or a clone
 * of it; a Java clone keeps the runtime class, so the cast holds. addListener,
 * withThumbnailMultiplier, withTransition and most load variants ignore that result and return
 * this.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Priority;

import java.io.File;

/**
 * TranscodeType is the resource type the finished request delivers, fixed by the Class given to
 * the constructor.
 */
public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private; in this package AppRequestManager.as creates instances.
     */
    AppRequestBuilder(com.bumptech.glide.Glide glideInstance, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> cls, Context context) {
        super(glideInstance, requestManager, cls, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> addListener(com.bumptech.glide.request.RequestListener<TranscodeType> callback) {
        super.addListener(callback);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // Merges the given options into this builder's options, with values set in other taking
        // precedence.
        return (AppRequestBuilder) super.apply(other);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so the copy is an AppRequestBuilder and the cast
        // succeeds.
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> cls) {
        return (AppRequestBuilder) super.decode(cls);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(strategy);
    }

    /**
     * Not an override but a new name that delegates to the superclass dontAnimate.
     */
    public AppRequestBuilder<TranscodeType> dontTransition() {
        return (AppRequestBuilder) super.dontAnimate();
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (AppRequestBuilder) super.downsample(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> error(int resourceId) {
        return (AppRequestBuilder) super.error(resourceId);
    }

    /**
     * loadUri, loadFile, loadPath and load(Object) drop the superclass result and return this.
     */
    public AppRequestBuilder<TranscodeType> loadUri(Uri uri) {
        super.load(uri);
        return this;
    }

    public AppRequestBuilder<TranscodeType> loadFile(File file) {
        super.load(file);
        return this;
    }

    /**
     * Unlike the other load variants, this one returns the cast superclass result rather than
     * this.
     */
    public AppRequestBuilder<TranscodeType> loadResourceId(Integer resourceId) {
        return (AppRequestBuilder) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    public AppRequestBuilder<TranscodeType> loadPath(String path) {
        super.load(path);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AppRequestBuilder) super.optionalCircleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        // Fixes the decode target size in pixels instead of taking it from the target view.
        return (AppRequestBuilder) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (AppRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority value) {
        return (AppRequestBuilder) super.priority(value);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (AppRequestBuilder) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.Key key) {
        return (AppRequestBuilder) super.signature(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float value) {
        // Scales the target size by the given fraction; Glide accepts only values from 0 to 1.
        return (AppRequestBuilder) super.sizeMultiplier(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
        return (AppRequestBuilder) super.skipMemoryCache(flag);
    }

    /**
     * Also loads a thumbnail at the given fraction of the full size, shown until the full request
     * finishes.
     */
    public AppRequestBuilder<TranscodeType> withThumbnailMultiplier(float multiplier) {
        super.thumbnail(multiplier);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (AppRequestBuilder) super.transform(transformation);
    }

    /**
     * Wraps transition under a new name and sets the animation used when the resource is
     * displayed.
     */
    public AppRequestBuilder<TranscodeType> withTransition(com.bumptech.glide.TransitionOptions<?, ? super TranscodeType> transition) {
        super.transition(transition);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (AppRequestBuilder) super.useAnimationPool(flag);
    }
}
