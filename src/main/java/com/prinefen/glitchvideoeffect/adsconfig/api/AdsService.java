package com.prinefen.glitchvideoeffect.adsconfig.api;

import f.j0;

import h.a0.e_2;
import h.a0.l;
import h.a0.u;
import h.d_2;

/**
 * getAds sends the app's package name under the key pkgname.
 */
public interface AdsService {
    @h.a0.d_2
    @l("appServices/getQuckcodeAds.php")
    d_2<j0> getAds(@h.a0.b_2("pkgname") String packageName);

    @e_2
    d_2<j0> fetchUrl(@u String url);
}
