/*
 * Glide model loader that accepts any String model, keys its cache entry by that string through
 * ObjectKey, and hands fetching of the InputStream to StringDataFetcher.
 */
package com.rentavik.SnapappPlayVideo.loader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

public final class StringStreamLoader implements ModelLoader<String, InputStream> {
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(String model, int width, int height, Options options) {
        return new ModelLoader.LoadData<>(new com.bumptech.glide.signature.ObjectKey(model), new StringDataFetcher(model));
    }

    @Override
    public boolean handles(String model) {
        return true;
    }

}
