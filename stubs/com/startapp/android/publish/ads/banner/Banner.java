package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for StartApp's banner (an ad service, not served here): an empty view.
 */
public class Banner extends View {
    /**
     * Stays empty, unlike StartApp's banner, which shows ads.
     */
    public Banner(Context context) {
        super(context);
    }
}
