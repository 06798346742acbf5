// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a request carries nothing; one error code.
package com.google.android.gms.ads;

/**
 * Carries nothing, unlike the real request with its keywords and targeting.
 */
public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
