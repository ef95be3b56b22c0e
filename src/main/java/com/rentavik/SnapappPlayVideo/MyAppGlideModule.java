/*
 * Registers a custom Glide loader factory that turns String models into InputStream data, placed
 * ahead of Glide's built-in String loaders, and turns off manifest scanning for Glide modules.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;
import com.rentavik.SnapappPlayVideo.loader.StringStreamLoaderFactory;

import java.io.InputStream;

public class MyAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.prepend(String.class, InputStream.class, new StringStreamLoaderFactory());
    }
}
