// Stand-in for Facebook Audience Network's banner AdView (ad service not served here): never fills, stays an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public final class AdView extends RelativeLayout {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /** No ad is ever served: the banner stays empty. */
    public void loadAd() {
    }
}
