package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's interstitial listener (an ad service, not served here).
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
