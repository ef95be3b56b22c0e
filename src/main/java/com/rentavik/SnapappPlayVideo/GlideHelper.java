/*
 * Returns Glide's request manager for the context, cast to AppRequestManager.
 */
package com.rentavik.SnapappPlayVideo;

import android.content.Context;

public final class GlideHelper {
    public static AppRequestManager with(Context context) {
        return (AppRequestManager) com.bumptech.glide.Glide.with(context);
    }
}
