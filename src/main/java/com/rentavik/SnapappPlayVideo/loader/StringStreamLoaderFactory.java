package com.rentavik.SnapappPlayVideo.loader;

import com.bumptech.glide.load.o.n;
import com.bumptech.glide.load.o.o;
import com.bumptech.glide.load.o.r;

import java.io.InputStream;

/**
 * Factory handed to Glide; each call returns a new StringStreamLoader.
 */
public class StringStreamLoaderFactory implements o<String, InputStream> {
    @Override
    public n<String, InputStream> b(r multiFactory) {
        return new StringStreamLoader();
    }
}
