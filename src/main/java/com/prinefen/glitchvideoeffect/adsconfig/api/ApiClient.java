/*
 * Lazily builds one Retrofit instance with a Gson converter and caches it in a static field,
 * taking the base URL from the "ads.base.url" system property or a default.
 */
package com.prinefen.glitchvideoeffect.adsconfig.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit client = null;

    public static Retrofit getClient() {
        // The property is read only on the first call, so later changes to it have no effect.
        if (client == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(System.getProperty("ads.base.url", "http://ads.example/"));
            builder.addConverterFactory(GsonConverterFactory.create());
            client = builder.build();
        }
        return client;
    }
}
