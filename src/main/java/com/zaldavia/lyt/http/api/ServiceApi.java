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
 * 服务大厅接口
 *
 */
public interface ServiceApi {

    /**
     * 卡券区域列表
     * @root data
     *
     * @param timestamp     时间戳
     * @param signature        MD5签名
     *
     * @return Call
     */
    @GET("hh/srv/index")
    Call<ResponseBody> serviceList(@Header("Authorization") String auth,
                                   @Query("timestamp") String timestamp,
                                   @Query("signature") String signature);

    /**
     * 针对homeSub1Tab、homeSub2Tab:服务列表
     * 接口用于正常返回服务大厅列表
     * @root dataservice
     * @param type          菜单小铃铛类型 government 政务服务 | serve 智惠服务
     * @param pid           服务父类id
     * @param timestamp     时间戳
     * @param signature        MD5签名
     */
    @FormUrlEncoded
    @POST("v3/{type}/services/{pid}")
    Call<ResponseBody> serviceList(@Header("Authorization") String auth,
                                   @Path("type") String type,
                                   @Path("pid") String pid,
                                   @Field("page") String page,
                                   @Field("timestamp") String timestamp,
                                   @Field("signature") String signature);

    /**
     * 智惠服务搜索接口
     * @root dataservice
     * @param timestamp     时间戳
     * @param signature        MD5签名
     */
    @FormUrlEncoded
    @POST("v3/city/services/search/")
    Call<ResponseBody> citySearch(@Header("Authorization") String auth,
                                   @Field("words") String words,
                                   @Field("page") String page,
                                   @Field("timestamp") String timestamp,
                                   @Field("signature") String signature);

    /**
     * 政务服务
     * @root data
     * @param timestamp     时间戳
     * @param signature        MD5签名
     */
    @FormUrlEncoded
    @POST("v3/gov/services/")
    Call<ResponseBody> govList(@Header("Authorization") String auth,
                                     @Field("timestamp") String timestamp,
                                     @Field("signature") String signature);

    /**
     * 政务服务搜索接口
     * @root dataservice
     * @param timestamp     时间戳
     * @param signature        MD5签名
     */
    @FormUrlEncoded
    @POST("v3/gov/services/search/")
    Call<ResponseBody> govSearch(@Header("Authorization") String auth,
                                 @Field("words") String words,
                                 @Field("page") String page,
                                 @Field("timestamp") String timestamp,
                                 @Field("signature") String signature);

}
