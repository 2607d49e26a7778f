/*
 * Process-wide static slot for the parsed ad configuration; null until something assigns it.
 */
package com.prinefen.glitchvideoeffect.storage;

import com.prinefen.glitchvideoeffect.adsconfig.api.model.AdsConfig;

public class AdConfigHolder {
    public static AdsConfig adConfig;
}
