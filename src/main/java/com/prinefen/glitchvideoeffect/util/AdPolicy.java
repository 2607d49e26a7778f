/*
 * Ads are allowed exactly when AdConfigHolder.adConfig holds a config; null means no ads.
 */
package com.prinefen.glitchvideoeffect.util;

import com.prinefen.glitchvideoeffect.storage.AdConfigHolder;

/**
 * Ads run only once an ad config has arrived; before that, or offline, they are off.
 */
public class AdPolicy {
    public static boolean isAdsAllowed() {
        return AdConfigHolder.adConfig != null;
    }
}
