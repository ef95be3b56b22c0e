// Stand-in for Google Mobile Ads' AdRequest (ad service not served here): an empty request.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The no-fill error code a failed load reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
