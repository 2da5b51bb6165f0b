package com.zaldavia.lyt.upload.net;

import net.tsz.afinal.FinalHttp;

import network.RetrofitClient;

import retrofit2.Retrofit;

/**
 * Builds the upload services: {@code buildRetrofit(host)} picks the host root (its paths start
 * with app/), sent to the stand-in server when one is set, and {@code createService} makes the
 * service on it.
 */
public final class ApiHelper {

    private static final ApiHelper INSTANCE = new ApiHelper();

    private Retrofit mRetrofit;

    private ApiHelper() {
    }

    public static ApiHelper getInstance() {
        return INSTANCE;
    }

    public synchronized ApiHelper buildRetrofit(String baseUrl) {
        mRetrofit = RetrofitClient.getRetrofit(FinalHttp.mapUrl(baseUrl));
        return this;
    }

    public synchronized <T> T createService(Class<T> service) {
        return mRetrofit.create(service);
    }
}
