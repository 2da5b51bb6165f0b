package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * FusionList posts only timestamp and signature, and weibo adds catid and page. Retrofit drops a
 * null field from the body rather than sending it empty, so the request still goes out.
 */
public interface FusionApi {

    /**
     * 媒体融合列表
     * @root data
     * @param sign 签名
     * @param time 时间戳
     * @param auth Auth
     */
    @FormUrlEncoded
    @POST("v2/pub/media/")
    Call<ResponseBody> FusionList(
            @Header("Authorization") String auth,
            @Field("timestamp") String time,
            @Field("signature") String sign);

    /**
     * 获取微博账户列表
     * @root data
     * @param sign 签名
     * @param time 时间戳
     * @param auth Auth
     */
    @FormUrlEncoded
    @POST("v2/pub/media/weibo/")
    Call<ResponseBody> weibo(
            @Header("Authorization") String auth,
            @Field("catid") String catid,
            @Field("page") String page,
            @Field("timestamp") String time,
            @Field("signature") String sign);
}
