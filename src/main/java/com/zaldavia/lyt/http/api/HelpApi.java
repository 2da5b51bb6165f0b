package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Query parameters appear in the URL in parameter order, so client and version follow the
 * signature.
 */
public interface HelpApi {

    /**
     * 温暖一线
     * @root data
     * @param sign 签名
     * @param time 时间戳
     * @param auth Auth
     */
    @GET("hh/home_straw/")
    Call<ResponseBody> helpIndex(
            @Header("Authorization") String auth,
            @Query("timestamp") String time,
            @Query("signature") String sign,
            @Query("client") String client,
            @Query("version") String version);

}
