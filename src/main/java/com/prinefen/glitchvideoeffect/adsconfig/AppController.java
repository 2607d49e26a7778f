/*
 * Sends an asynchronous request for this package's ad config as soon as the process starts. On a
 * response, the body is parsed into AdConfigHolder.adConfig and then saved through AdDataStorage.
 * The application also keeps itself in a static field, so the static load methods have a Context
 * for the interstitials that AdManager shows later.
 */
package com.prinefen.glitchvideoeffect.adsconfig;

import android.app.Application;

import com.google.gson.Gson;
import com.prinefen.glitchvideoeffect.adsconfig.api.AdsService;
import com.prinefen.glitchvideoeffect.adsconfig.api.ApiClient;
import com.prinefen.glitchvideoeffect.adsconfig.api.model.AdsConfig;
import com.prinefen.glitchvideoeffect.storage.AdConfigHolder;
import com.prinefen.glitchvideoeffect.storage.AdDataStorage;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The application: fetches the ad config at start and loads the interstitials AdManager shows.
 * A failed fetch changes nothing, so ads stay off.
 */
public class AppController extends Application {
    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the request goes out, so the load methods have a context from here on. Called
        // before onCreate, they would pass null.
        instance = this;
        ApiClient.getClient().create(AdsService.class).getAds(getPackageName()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body throws here, and the catch absorbs it, so any earlier config
                    // stays in place.
                    String body = response.body().string();
                    AdConfigHolder.adConfig = new Gson().fromJson(body, AdsConfig.class);
                    // Written only after Gson has parsed the body, so a body it rejects is never
                    // saved.
                    AdDataStorage.writeFile(AdDataStorage.getHomeAdDataFile(AppController.this), body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    public static void loadFacebookInterstitial() {
        AdManager.facebookInterstitial = new com.facebook.ads.InterstitialAd(instance);
        AdManager.facebookInterstitial.loadAd();
    }

    public static void loadAdMobInterstitial() {
        AdManager.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(instance);
        AdManager.adMobInterstitial.loadAd();
    }
}
