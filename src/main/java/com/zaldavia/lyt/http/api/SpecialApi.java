package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 专题接口
 *
 */
public interface SpecialApi {

    /**
     * 专栏新闻列表
     * @root data
     * @param auth          Token
     * @param newId         专栏ID列表
     * @param page          页码
     * @param time          时间戳
     * @param sign          签名Key
     * @return Callback
     */
    @GET("v5/special/column/{catid}/{page}")
    Call<ResponseBody> newList(@Header("Authorization") String auth,
                               @Path("catid") String newId,
                               @Path("page") String page,
                               @Query("timestamp") String time,
                               @Query("signature") String sign);

    /**
     * pk
     *
     */
    @FormUrlEncoded
    @POST("ext/pk/{pkId}/")
    Call<ResponseBody> pk(@Header("Authorization") String auth,
                          @Path("pkId") String pkId,
                          @Field("answer") String answer,
                          @Field("timestamp") String timestamp,
                          @Field("signature") String signature);
}
