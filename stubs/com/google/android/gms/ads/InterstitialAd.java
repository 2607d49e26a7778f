package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial (an ad service, not served here). It never fills:
 * it never loads, so it is never shown.
 */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }

    /**
     * Always false, unlike the real one after loading.
     */
    public boolean isLoaded() {
        return false;
    }

    /** Only a loaded ad is shown; this one never loads. */
    public void show() {
    }
}
