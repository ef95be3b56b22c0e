// Stand-in for Facebook Audience Network's InterstitialAd (ad service not served here): loads never fill.
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** No ad is ever served: the ad stays unloaded. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        // Always false, unlike Audience Network once an ad fills.
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    /** Nothing is loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }
}
