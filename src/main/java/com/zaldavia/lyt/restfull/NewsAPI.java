package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 接口描述： 新闻相关的接口，分类列表和详情
 */
public interface NewsAPI {
    /*
    * request: version,catid,page
    * response:
    *
    */
    @FormUrlEncoded
    @POST("app/v4/news/")
    Call<ResponseBody> newList(
            @Header("Authorization") String authorization,
            @Field("version")String version,
            @Field("catid") String catid,
            @Field("page") String page,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );

    /*
     * request: timestamp,signature
     * response:
     */

    @GET("app/v5/news/search/hot/1")
    Call<ResponseBody> hotList(
            @Header("Authorization") String authorization,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );

    /*
     * request: newsid
     * response:
     */
    @FormUrlEncoded
    @POST("app/news/detail/")
    Call<ResponseBody> newDetail(
            @Header("Authorization") String authorization,
            @Field("newsid")String newsid,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );




}
