/*
 * Retrofit calls for ad setup: a form POST of the package name to a path under the base URL, and a
 * GET of any URL; both return the raw, unparsed body.
 */
package com.prinefen.glitchvideoeffect.adsconfig.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AdsService {
    @FormUrlEncoded
    @POST("appServices/getQuckcodeAds.php")
    Call<ResponseBody> getAds(@Field("pkgname") String packageName);

    @GET
    Call<ResponseBody> fetchUrl(@Url String url);
}
