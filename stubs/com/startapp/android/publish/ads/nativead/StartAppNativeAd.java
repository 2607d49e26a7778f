package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for StartApp's native ad (an ad service, not served here). It never fills: loading
 * tells the listener no ad was received, and it holds no ads.
 */
public class StartAppNativeAd extends Ad {
    public StartAppNativeAd(Context context) {
    }

    /**
     * Fails at once, every time, unlike StartApp's, which fetches ads.
     */
    public void loadAd(AdEventListener listener) {
        listener.onFailedToReceiveAd(this);
    }

    public List<Bitmap> getNativeAdImages() {
        return new ArrayList<>();
    }
}
