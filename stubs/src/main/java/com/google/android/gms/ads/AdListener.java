// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the callback a banner calls when opened.
package com.google.android.gms.ads;

/**
 * Only onAdOpened exists here; the real listener also has load, failure and close callbacks.
 */
public abstract class AdListener {
    public void onAdOpened() {
    }
}
