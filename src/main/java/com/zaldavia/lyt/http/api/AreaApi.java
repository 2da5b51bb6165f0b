package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Calls return the raw ResponseBody, and parsing is left to the caller. A null page is left out of
 * the form.
 */
public interface AreaApi {

    /**
     * 地区列表
     * @root data
     * @param sign 签名
     * @param time 时间戳
     * @param auth Auth
     */
    @FormUrlEncoded
    @POST("v3/news/areas/")
    Call<ResponseBody> AreaList(
            @Header("Authorization") String auth,
            @Field("page") String page,
            @Field("timestamp") String time,
            @Field("signature") String sign);
}
