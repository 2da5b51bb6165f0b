/*
 * Declares one Retrofit GET, without header or parameters, for the Android ad response.
 */
package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SplashApi {

    @GET("app/v2/pub/ad/android/")
    Call<ResponseBody> getImages();
}
