package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's interstitial (an ad service, not served here). It
 * never fills: it never loads, so it is never shown.
 */
public class InterstitialAd implements Ad {
    /**
     * It takes no placement id, unlike Audience Network's InterstitialAd(Context, String).
     */
    public InterstitialAd(Context context) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Only a loaded ad is shown; this one never loads. */
    public boolean show() {
        return false;
    }
}
