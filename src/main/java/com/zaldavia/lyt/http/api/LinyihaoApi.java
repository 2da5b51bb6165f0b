/*
 * Declares the Retrofit requests under the linyihao/ path, each returning an unparsed
 * ResponseBody. Most lists page through a URL path segment rather than a query parameter, so
 * passing page "2" to newsListByRecommend requests linyihao/rec/2. Every call takes the
 * Authorization header plus a caller-computed timestamp and signature. The GET and DELETE calls
 * send these as query parameters, and subscribe sends them as form fields. subscribe and
 * undoSubscribe target the same linyihao/{catid} path and differ only by HTTP method, POST versus
 * DELETE.
 */
package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LinyihaoApi {

    /**
     * 所有号列表
     *
     * @param auth 认证信息
     */
    @GET("linyihao/catlog")
    Call<ResponseBody> catlog(@Header("Authorization") String auth,
                              @Query("timestamp") String time,
                              @Query("signature") String sign
    );


    /**
     * 推荐号列表
     *
     * @param auth 认证信息
     */
    @GET("linyihao/rec/{page}")
    Call<ResponseBody> newsListByRecommend(@Header("Authorization") String auth,
                                           @Path("page") String page,
                                           @Query("timestamp") String time,
                                           @Query("signature") String sign
    );

    /**
     * 推荐号列表 v2
     *
     * @param auth 认证信息
     */
    @GET("linyihao/recommend/{page}")
    Call<ResponseBody> newsListByRecommendV2(@Header("Authorization") String auth,
                                             @Path("page") String page,
                                             @Query("timestamp") String time,
                                             @Query("signature") String sign
    );

    /**
     * 订阅号列表
     *
     * @param auth 认证信息
     */
    @GET("linyihao/my/{page}")
    Call<ResponseBody> newsListByUser(@Header("Authorization") String auth,
                                      @Path("page") String page,
                                      @Query("timestamp") String time,
                                      @Query("signature") String sign
    );


    /**
     * 关注号
     * @root data
     *
     * @param catId    栏目主键
     * @param auth          用户认证
     * @return Callback
     */
    @FormUrlEncoded
    @POST("linyihao/{catid}")
    Call<ResponseBody> subscribe(@Header("Authorization") String auth,
                                 @Path("catid") String catId,
                                 @Field("timestamp") String time,
                                 @Field("signature") String sign
    );
    /**
     * 取消关注号
     * @root data
     *
     * @param catId    栏目主键
     * @param auth          用户认证
     * @return Callback
     */
    @DELETE("linyihao/{catid}")
    Call<ResponseBody> undoSubscribe(@Header("Authorization") String auth,
                                     @Path("catid") String catId,
                                     @Query("timestamp") String time,
                                     @Query("signature") String sign
    );

    /**
     * 号列表
     *
     * catId       栏目主键
     * auth             用户认证
     *
     * @return Callback
     */
    @GET("linyihao/{catid}/{page}")
    Call<ResponseBody> wechatListByCatId(@Header("Authorization") String auth,
                                         @Path("catid") String catId,
                                         @Path("page") String page,
                                         @Query("timestamp") String time,
                                         @Query("signature") String sign
    );

    /**
     * 用户订阅号列表
     *
     * @param auth 认证信息
     */
    @GET("linyihao/my/{page}")
    Call<ResponseBody> wechatListByUser(@Header("Authorization") String auth,
                                        @Path("page") String page,
                                        @Query("timestamp") String time,
                                        @Query("signature") String sign
    );

    /**
     * 订阅号信息详情
     *
     * page       资讯主键
     * auth       用户认证
     *
     * @return Callback
     */
    @GET("linyihao/detail/{catid}/{page}")
    Call<ResponseBody> detail(@Header("Authorization") String auth,
                              @Path("catid") String catId,
                              @Path("page") String page,
                              @Query("timestamp") String time,
                              @Query("signature") String sign);

}
