package com.rentavik.SnapappPlayVideo.loader;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.o.n;

import java.io.InputStream;

/**
 * Glide model loader that turns a String model into an InputStream through StringDataFetcher.
 */
public final class StringStreamLoader implements n<String, InputStream> {
    @Override
    public n.a_2<InputStream> a(String model, int width, int height, i options) {
        return new n.a_2<>(new c.b.a.t.c_2(model), new StringDataFetcher(model));
    }

    @Override
    public boolean b(String model) {
        // Accepts every String, so this loader claims all string models it is registered for.
        return true;
    }

}
