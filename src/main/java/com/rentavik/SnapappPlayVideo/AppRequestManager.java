/*
 * Glide RequestManager subclass that hands out AppRequestBuilder instances and keeps its default
 * options as AppRequestOptions; GlideHelper.with casts Glide's manager to this type.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Context;
import android.graphics.Bitmap;

public class AppRequestManager extends com.bumptech.glide.RequestManager {
    public AppRequestManager(com.bumptech.glide.Glide glideInstance, com.bumptech.glide.manager.Lifecycle owner, com.bumptech.glide.manager.RequestManagerTreeNode node,
            Context context) {
        super(glideInstance, owner, node, context);
    }

    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        // Options of any other type are replaced by a new AppRequestOptions built from them, so
        // super.setRequestOptions always receives an AppRequestOptions.
        if (!(options instanceof AppRequestOptions)) {
            options = new AppRequestOptions().apply(options);
        }
        super.setRequestOptions(options);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> cls) {
        // The only place where AppRequestBuilder instances are created; Glide's asBitmap goes
        // through as(Bitmap.class), which is why the cast in asBitmap succeeds.
        return new AppRequestBuilder(this.glide, this, cls, this.context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder) super.asBitmap();
    }
}
