package com.rentavik.SnapappPlayVideo;

import android.content.Context;
import android.graphics.Bitmap;

public class AppRequestManager extends c.b.a.l {
    public AppRequestManager(c.b.a.e_2 glideInstance, c.b.a.p.h_2 owner, c.b.a.p.m node,
            Context context) {
        super(glideInstance, owner, node, context);
    }

    @Override
    protected void q(c.b.a.s.f_2 options) {
        // Options of any other type are replaced by a new AppRequestOptions built from them, so
        // super.q always receives an AppRequestOptions.
        if (!(options instanceof AppRequestOptions)) {
            options = new AppRequestOptions().a(options);
        }
        super.q(options);
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> i(Class<ResourceType> cls) {
        // Every builder this manager creates, for any resource class, is an AppRequestBuilder.
        return new AppRequestBuilder(this.a, this, cls, this.b);
    }

    @Override
    public AppRequestBuilder<Bitmap> j() {
        return (AppRequestBuilder) super.j();
    }
}
