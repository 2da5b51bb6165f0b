package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 用户配置接口
 *
 */
public interface ConfigApi {

    /**
     * 读取公共配置
     * @root data
     *
     * @param timestamp     时间戳
     * @param signature     MD5签名
     */
    @GET("public/conf")
    Call<ResponseBody> publicConfig(@Header("Authorization") String auth,
                                    @Query("timestamp") String timestamp,
                                    @Query("signature") String signature);

    /**
     * 上报用户设备配置
     * @param timestamp     时间戳
     * @param signature     MD5签名
     */
    @FormUrlEncoded
    @POST("user/config/")
    Call<ResponseBody> uploadConfig(@Header("Authorization") String auth,
                                    @Field("ua") String ua,
                                    @Field("device_id") String device_id,
                                    @Field("os") String os,
                                    @Field("os_version") String os_version,
                                    @Field("brand") String brand,
                                    @Field("device_model") String device_model,
                                    @Field("carrier") String carrier,
                                    @Field("access") String access,
                                    @Field("timestamp") String timestamp,
                                    @Field("signature") String signature);

    /**
     * 上报用户收集地理信息
     * @param timestamp     时间戳
     * @param signature     MD5签名
     */
    @FormUrlEncoded
    @POST("user/cabbage/")
    Call<ResponseBody> uploadCabbage(@Header("Authorization") String auth,
                                     @Field("data") String data,
                                     @Field("timestamp") String timestamp,
                                     @Field("signature") String signature);
}
