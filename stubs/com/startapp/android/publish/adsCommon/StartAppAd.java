package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * Stand-in for StartApp's interstitial (an ad service, not served here). It never fills: showing
 * tells the listener the ad was not displayed.
 */
public class StartAppAd extends Ad {
    public enum AdMode {
        AUTOMATIC
    }

    public StartAppAd(Context context) {
    }

    /**
     * Always reports not displayed; StartApp's shows an ad.
     */
    public void showAd(AdMode mode, AdDisplayListener listener) {
        listener.adNotDisplayed(this);
    }
}
