/*
 * Static helpers that put ads from three SDKs on screen. The two interstitial fields are shared
 * state: AppController assigns them and starts their loads, and the show methods here only read
 * them. A show call therefore works only after a load call has put an ad there and that ad has
 * finished loading. Banners come back already loading, with the caller's listener attached before
 * the load starts. The native ad fills a container the caller supplies.
 */
package com.prinefen.glitchvideoeffect.adsconfig;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Shows the interstitials AppController loads and builds the banners. An interstitial that has
 * not loaded tells its listener it failed at once, so the caller goes on to its next ad.
 */
public class AdManager {
    /**
     * Replaced with a new, loading ad each time AppController.loadFacebookInterstitial runs, and
     * null until then.
     */
    public static InterstitialAd facebookInterstitial;
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    public static void showAdMobInterstitial(AdListener listener) {
        // Null and not-yet-loaded both take the failure branch. The listener is attached just
        // before show, so this caller, not an earlier one, gets the ad's callbacks.
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.setAdListener(listener);
            adMobInterstitial.show();
        } else {
            listener.onAdFailedToLoad(AdListener.ERROR_CODE_NO_FILL);
        }
    }

    public static void showInterstitial(InterstitialAdListener listener) {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.setAdListener(listener);
            facebookInterstitial.show();
        } else {
            // When the field is still null, the listener receives null as the ad argument.
            listener.onError(facebookInterstitial, AdError.NO_FILL);
        }
    }

    public static void showStartAppAd(Activity activity, StartAppAd.AdMode mode, AdDisplayListener listener) {
        // A new StartAppAd is made on every call and shown in the given mode, with no separate
        // load step here.
        new StartAppAd(activity).showAd(mode, listener);
    }

    public static View createAdMobBanner(Context context, AdListener listener) {
        AdView banner = new AdView(context);
        banner.setAdListener(listener);
        // Loading starts before the view is returned, so callbacks can arrive before the caller
        // has placed the banner in a layout.
        banner.loadAd();
        return banner;
    }

    public static View createFacebookBanner(Context context, com.facebook.ads.AdListener listener) {
        com.facebook.ads.AdView banner = new com.facebook.ads.AdView(context);
        banner.setAdListener(listener);
        banner.loadAd();
        return banner;
    }

    public static View createStartAppBanner(Context context) {
        // Unlike the other two banners, this one gets no listener and no load call here.
        return new Banner(context);
    }

    /** Loads a StartApp native ad and adds its images to the container once it arrives. */
    public static void showStartAppNativeAd(final Context context, final RelativeLayout container) {
        final StartAppNativeAd nativeAd = new StartAppNativeAd(context);
        nativeAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                // The final nativeAd is captured so the callback can read the images of the same
                // ad it loaded. A failed load leaves the container untouched.
                for (Bitmap image : nativeAd.getNativeAdImages()) {
                    ImageView view = new ImageView(context);
                    view.setImageBitmap(image);
                    container.addView(view);
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
            }
        });
    }
}
