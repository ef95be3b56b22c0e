package com.rentavik.SnapappPlayVideo;

import android.graphics.Bitmap;

import c.b.a.i;

/**
 * Application specific request options
 */
public final class AppRequestOptions extends c.b.a.s.f_2 implements
        Cloneable {

    /**
     * Each override only narrows the return type so chained calls stay typed as AppRequestOptions.
     * The casts hold only while the superclass returns this object or one of the same runtime
     * class.
     */
    @Override
    public AppRequestOptions a0(float value) {
        return (AppRequestOptions) super.a0(value);
    }

    @Override
    public AppRequestOptions b0(boolean flag) {
        return (AppRequestOptions) super.b0(flag);
    }

    @Override
    public AppRequestOptions c0(com.bumptech.glide.load.l<Bitmap> bitmapSetting) {
        return (AppRequestOptions) super.c0(bitmapSetting);
    }

    @Override
    public AppRequestOptions g0(boolean flag) {
        return (AppRequestOptions) super.g0(flag);
    }

    @Override
    public AppRequestOptions a(c.b.a.s.a_2<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public AppRequestOptions clone() {
        // The cast relies on the superclass clone keeping the runtime class AppRequestOptions.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions d(Class<?> cls) {
        return (AppRequestOptions) super.d(cls);
    }

    @Override
    public AppRequestOptions e(com.bumptech.glide.load.n.j setting) {
        return (AppRequestOptions) super.e(setting);
    }

    @Override
    public AppRequestOptions g(com.bumptech.glide.load.p.c.k setting) {
        return (AppRequestOptions) super.g(setting);
    }

    @Override
    public AppRequestOptions h(int i) {
        return (AppRequestOptions) super.h(i);
    }

    @Override
    public AppRequestOptions M() {
        // Unlike the others, M ignores the superclass result and always returns this.
        super.M();
        return this;
    }

    @Override
    public AppRequestOptions N() {
        return (AppRequestOptions) super.N();
    }

    @Override
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @Override
    public AppRequestOptions S(int first, int second) {
        return (AppRequestOptions) super.S(first, second);
    }

    @Override
    public AppRequestOptions T(int i) {
        return (AppRequestOptions) super.T(i);
    }

    @Override
    public AppRequestOptions U(i value) {
        return (AppRequestOptions) super.U(value);
    }

    @Override
    public <Y> AppRequestOptions Y(com.bumptech.glide.load.h_2<Y> setting, Y y) {
        return (AppRequestOptions) super.Y(setting, y);
    }

    @Override
    public AppRequestOptions Z(com.bumptech.glide.load.g_2 key) {
        return (AppRequestOptions) super.Z(key);
    }
}
