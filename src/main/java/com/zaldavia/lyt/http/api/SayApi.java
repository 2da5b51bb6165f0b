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
 * User posts ("我有话说") and their topics. Pages and user ids are path segments; the GET calls send
 * timestamp and signature as query parameters, the POST calls as form fields.
 */
public interface SayApi {

    /**
     * 社区首页：帖子列表，第一页另带热门话题和轮播
     *
     * @param auth 认证信息
     * @param page 页码
     */
    @GET("cue/index/{page}")
    Call<ResponseBody> sayListOfCueIndex(@Header("Authorization") String auth,
                                         @Path("page") String page,
                                         @Query("timestamp") String time,
                                         @Query("signature") String sign);

    /**
     * 某个用户的帖子
     *
     * @param auth 认证信息
     * @param uid  用户主键
     * @param page 页码
     */
    @GET("cue/thread/{uid}/{page}")
    Call<ResponseBody> sayListByUser(@Header("Authorization") String auth,
                                     @Path("uid") String uid,
                                     @Path("page") String page,
                                     @Query("timestamp") String time,
                                     @Query("signature") String sign);

    /**
     * 我的帖子
     *
     * @param auth 认证信息
     * @param page 页码
     * @param uid  固定为 "my"
     */
    @GET("cue/my/{page}")
    Call<ResponseBody> my(@Header("Authorization") String auth,
                          @Path("page") String page,
                          @Query("uid") String uid,
                          @Query("timestamp") String time,
                          @Query("signature") String sign);

    /**
     * 话题列表
     *
     * @param auth 认证信息
     * @param page 页码
     */
    @GET("cue/topic/list/{page}")
    Call<ResponseBody> talkList(@Header("Authorization") String auth,
                                @Path("page") String page,
                                @Query("timestamp") String time,
                                @Query("signature") String sign);

    /**
     * 帖子点赞
     *
     * @param auth   认证信息
     * @param newsid 帖子主键
     */
    @FormUrlEncoded
    @POST("ia/detail/ding/")
    Call<ResponseBody> ding(@Header("Authorization") String auth,
                            @Field("newsid") String newsid,
                            @Field("timestamp") String time,
                            @Field("signature") String sign);

    /**
     * 我收藏的帖子，列表在 data.news
     *
     * @param auth 认证信息
     * @param uid  固定为 "my"
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("ia/favorite/list/")
    Call<ResponseBody> myFavorite(@Header("Authorization") String auth,
                                  @Field("uid") String uid,
                                  @Field("page") String page,
                                  @Field("timestamp") String time,
                                  @Field("signature") String sign);
}
