package com.rentavik.SnapappPlayVideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import c.b.a.i;

import java.io.File;

/**
 * Typed request builder: overrides narrow return types so chains stay AppRequestBuilder, and the
 * load methods give readable names to the superclass calls.
 */
public class AppRequestBuilder<TranscodeType> extends c.b.a.k<TranscodeType> implements Cloneable {
    /**
     * Package-private; in this package AppRequestManager.i creates instances.
     */
    AppRequestBuilder(c.b.a.e_2 glideInstance, c.b.a.l requestManager, Class<TranscodeType> cls, Context context) {
        super(glideInstance, requestManager, cls, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h0(c.b.a.s.e_2<TranscodeType> callback) {
        // Methods that call super and then return this keep chaining on this builder whatever the
        // superclass returns. The cast-returning methods instead need the superclass result to be
        // an AppRequestBuilder.
        super.h0(callback);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(c.b.a.s.a_2<?> other) {
        return (AppRequestBuilder) super.a((c.b.a.s.a_2<?>) other);
    }

    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> d(Class<?> cls) {
        return (AppRequestBuilder) super.d(cls);
    }

    @Override
    public AppRequestBuilder<TranscodeType> e(com.bumptech.glide.load.n.j setting) {
        return (AppRequestBuilder) super.e(setting);
    }

    public AppRequestBuilder<TranscodeType> dontTransition() {
        return (AppRequestBuilder) super.f();
    }

    @Override
    public AppRequestBuilder<TranscodeType> g(com.bumptech.glide.load.p.c.k setting) {
        return (AppRequestBuilder) super.g(setting);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h(int i) {
        return (AppRequestBuilder) super.h(i);
    }

    /**
     * loadUri, loadFile, loadPath and x0 drop the superclass result and return this.
     */
    public AppRequestBuilder<TranscodeType> loadUri(Uri uri) {
        super.u0(uri);
        return this;
    }

    public AppRequestBuilder<TranscodeType> loadFile(File file) {
        super.v0(file);
        return this;
    }

    public AppRequestBuilder<TranscodeType> loadResourceId(Integer num) {
        // Unlike the other load methods, loadResourceId returns the superclass result through a
        // cast.
        return (AppRequestBuilder) super.w0(num);
    }

    @Override
    public AppRequestBuilder<TranscodeType> x0(Object obj) {
        super.x0(obj);
        return this;
    }

    public AppRequestBuilder<TranscodeType> loadPath(String str) {
        super.y0(str);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> N() {
        return (AppRequestBuilder) super.N();
    }

    @Override
    public AppRequestBuilder<TranscodeType> O() {
        return (AppRequestBuilder) super.O();
    }

    @Override
    public AppRequestBuilder<TranscodeType> P() {
        return (AppRequestBuilder) super.P();
    }

    @Override
    public AppRequestBuilder<TranscodeType> S(int first, int second) {
        return (AppRequestBuilder) super.S(first, second);
    }

    @Override
    public AppRequestBuilder<TranscodeType> T(int i) {
        return (AppRequestBuilder) super.T(i);
    }

    @Override
    public AppRequestBuilder<TranscodeType> U(i value) {
        return (AppRequestBuilder) super.U(value);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> Y(com.bumptech.glide.load.h_2<Y> setting, Y y) {
        return (AppRequestBuilder) super.Y(setting, y);
    }

    @Override
    public AppRequestBuilder<TranscodeType> Z(com.bumptech.glide.load.g_2 key) {
        return (AppRequestBuilder) super.Z(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a0(float value) {
        return (AppRequestBuilder) super.a0(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b0(boolean flag) {
        return (AppRequestBuilder) super.b0(flag);
    }

    public AppRequestBuilder<TranscodeType> withThumbnailMultiplier(float multiplier) {
        super.B0(multiplier);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> c0(com.bumptech.glide.load.l<Bitmap> bitmapSetting) {
        return (AppRequestBuilder) super.c0(bitmapSetting);
    }

    public AppRequestBuilder<TranscodeType> withTransition(c.b.a.m<?, ? super TranscodeType> transition) {
        super.C0(transition);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> g0(boolean flag) {
        return (AppRequestBuilder) super.g0(flag);
    }
}
