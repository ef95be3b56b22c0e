/*
 * Glide factory that returns a new StringStreamLoader on each build call; it ignores the
 * MultiModelLoaderFactory, and teardown has nothing to release.
 */
package com.rentavik.SnapappPlayVideo.loader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class StringStreamLoaderFactory implements ModelLoaderFactory<String, InputStream> {
    @Override
    public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new StringStreamLoader();
    }

    @Override
    public void teardown() {
    }
}
