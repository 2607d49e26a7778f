package com.prinefen.glitchvideoeffect.adsconfig.api;

import h.u;

public class ApiClient {
    private static u client = null;

    /**
     * Built once on the first call; every later caller shares that same instance.
     */
    public static u getClient() {
        if (client == null) {
            u.b_2 builder = new u.b_2();
            builder.a("http://ads.example/");
            builder.a(h.z.a.a.a());
            client = builder.a();
        }
        return client;
    }
}
