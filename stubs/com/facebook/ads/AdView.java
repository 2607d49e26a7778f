package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for Facebook Audience Network's banner (an ad service, not served here). It never
 * fills: loading reports an error to its listener and the view stays empty.
 */
public class AdView extends View implements Ad {
    private AdListener listener;

    /**
     * It takes only a context, while Audience Network's AdView also takes a placement id and an
     * AdSize.
     */
    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(AdView.this, AdError.NO_FILL);
                }
            }
        });
    }
}
