/*
 * Declares the Retrofit requests for news feeds, specials, article actions, comments, search and
 * hot-search lists, each returning an unparsed ResponseBody that the caller must read and close.
 * Every call takes the Authorization header plus a timestamp and signature computed by the caller.
 * GET calls send these as query parameters and POST calls send them as form fields. Five
 * operations come in pairs: detail, share, ding, addCmt and favorite. One member of each pair
 * posts to a fixed path under the base URL, and the other takes a leading @Url argument and posts
 * wherever that argument points.
 */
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
import retrofit2.http.Url;

public interface NewsApi {

    /**
     * 根据栏目头文件获取新闻列表
     *
     * @param cid 栏目主键
     * @return Callback
     */
    @GET("v6/news/{catid}/{page}")
    Call<ResponseBody> newsList(@Header("Authorization") String auth,
                                @Path("catid") String cid,
                                @Path("page") String page,
                                @Query("lastid") String lastId,
                                @Query("client") String client,
                                @Query("version") String version,
                                @Query("timestamp") String time,
                                @Query("signature") String sign
    );


    /**
     * 根据栏目头文件获取新闻列表V2
     * @root data
     * @return Callback
     */
    @GET("feeds/{catid}")
    Call<ResponseBody> newsListV2(@Header("Authorization") String auth,
                                  @Path("catid") String cid,
                                  @Query("page") int page,
                                  @Query("cursor") int cursor,
                                  @Query("client") String client,
                                  @Query("is18p") int is18p,
                                  @Query("version") String version,
                                  @Query("timestamp") String time,
                                  @Query("signature") String sign
    );


    /**
     * 新闻专题列表
     * @root article
     *
     * @param auth          Token
     * @param Id         专栏ID列表
     * @param page          页码
     * @param time          时间戳
     * @param sign          签名Key
     * @return Callback
     */
    @GET("v5/special/{id}")
    Call<ResponseBody> special(@Header("Authorization") String auth,
                               @Path("id") String Id,
                               @Query("page") String page,
                               @Query("timestamp") String time,
                               @Query("signature") String sign);


    /**
     * 查看文章
     *
     * @param newsid        文章编码
     * @sample              is_wz -> 表示为文章,否则按新闻处理
     */
    @FormUrlEncoded
    @POST("news/detail/")
    Call<ResponseBody> detail(@Header("Authorization") String auth,
                              @Field("newsid") String newsid,
                              @Field("timestamp") String time,
                              @Field("signature") String sign);


    /**
     * 查看文章v2
     * @param newsid        文章编码
     * @sample              is_wz -> 表示为文章,否则按新闻处理
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> detail(@Url String baseUrl ,@Header("Authorization") String auth,
                              @Field("newsid") String newsid,
                              @Field("timestamp") String time,
                              @Field("signature") String sign);



    /**
     * 公共分享接口
     *
     * @param auth          头文件认证
     * @param newsid        分享文章主键
     *
     * @return call
     */
    @FormUrlEncoded
    @POST("news/share/")
    Call<ResponseBody> share(@Header("Authorization") String auth,
                             @Field("newsid") String newsid,
                             @Field("timestamp") String time,
                             @Field("signature") String sign);

    /**
     * 公共分享接口V2
     *
     * @param auth          头文件认证
     * @param newsid        分享文章主键
     *
     * @return call
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> share(@Url String baseUrl ,@Header("Authorization") String auth,
                             @Field("newsid") String newsid,
                             @Field("timestamp") String time,
                             @Field("signature") String sign);

    /**
     * 新闻点赞
     *
     * @param auth          头文件认证
     * @param newsid        点赞文章主键
     * @return              Call
     *
     */
    @FormUrlEncoded
    @POST("news/detail/ding/")
    Call<ResponseBody> ding(@Header("Authorization") String auth,
                            @Field("newsid") String newsid,
                            @Field("timestamp") String time,
                            @Field("signature") String sign);

    /**
     * 生声文章点赞
     *
     * @param auth          头文件认证
     * @param newsid        点赞文章主键
     * @return              Call
     *
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> ding(@Url String baseUrl ,@Header("Authorization") String auth,
                            @Field("newsid") String newsid,
                            @Field("timestamp") String time,
                            @Field("signature") String sign);

    /**
     * 评论点赞
     *
     * @param auth 头文件认证
     * @param cmtid 回复评论id
     * @param time 时间戳
     * @param sign 签名
     */
    @FormUrlEncoded
    @POST("news/cmt/ding/")
    Call<ResponseBody> dingCmt(@Header("Authorization") String auth,
                               @Field("cmtid") String cmtid,
                               @Field("timestamp") String time,
                               @Field("signature") String sign);

    /**
     * 用户评论
     *
     * @param auth          头文件认证
     * @param newsid        评论文章主键
     * @param pid            回复评论主键
     * @param content       评论内容
     *
     * @return Call
     */
    @FormUrlEncoded
    @POST("news/cmt/")
    Call<ResponseBody> addCmt(@Header("Authorization") String auth,
                              @Field("newsid") String newsid,
                              @Field("pre_id") String pid,
                              @Field("content") String content,
                              @Field("timestamp") String time,
                              @Field("signature") String sign);

    /**
     * 用户评论v2
     *
     * @param auth          头文件认证
     * @param newsid        评论文章主键
     * @param pid            回复评论主键
     * @param content       评论内容
     *
     * @return Call
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> addCmt(@Url String baseUrl ,@Header("Authorization") String auth,
                              @Field("newsid") String newsid,
                              @Field("pre_id") String pid,
                              @Field("content") String content,
                              @Field("timestamp") String time,
                              @Field("signature") String sign);

    /**
     * 用户收藏
     *
     * @param auth          头文件认证
     * @param newsid        文章主键
     *
     * @return Call
     */
    @FormUrlEncoded
    @POST("news/favorite/")
    Call<ResponseBody> favorite(@Header("Authorization") String auth,
                                @Field("newsid") String newsid,
                                @Field("timestamp") String time,
                                @Field("signature") String sign);


    /**
     * 用户收藏v2
     *
     * @param auth          头文件认证
     * @param newsid        主键
     *
     * @return Call
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> favorite(@Url String baseUrl ,@Header("Authorization") String auth,
                                @Field("newsid") String newsid,
                                @Field("timestamp") String time,
                                @Field("signature") String sign);

    /**
     * 搜索
     *
     * @param words         关键字
     * @param page          分页号
     *
     * @return Call
     */
    @FormUrlEncoded
    @POST("v2/news/search/")
    Call<ResponseBody> search(@Header("Authorization") String auth,
                              @Field("words") String words,
                              @Field("page") String page,
                              @Field("timestamp") String time,
                              @Field("signature") String sign);

    /**
     * 本地卡券新闻列表
     *
     * @param cid           栏目主键
     * @param page          分页
     * @param lastId        之前的最新新闻id
     * @return Callback
     */
    @GET("news/card/{catid}/{page}")
    Call<ResponseBody> cardNews(@Header("Authorization") String auth,
                                @Path("catid") String cid,
                                @Path("page") String page,
                                @Query("lastid") String lastId,
                                @Query("timestamp") String time,
                                @Query("signature") String sign
    );

    /**
     * 获取热门搜索树列表
     */
    @GET("v5/news/search/hot/1")
    Call<ResponseBody> hotList(@Header("Authorization") String auth,
                               @Query("timestamp") String time,
                               @Query("signature") String sign
    );

    /**
     * 获取热搜树列表
     *
     * page 分页号
     */
    @GET("v5/news/search/hot/{page}")
    Call<ResponseBody> searchHotList(@Header("Authorization") String auth,
                                     @Path("page") String page,
                                     @Query("timestamp") String time,
                                     @Query("signature") String sign
    );

    /**
     * 获取热搜置顶信息
     */
    @GET("v5/news/search/hot/top")
    Call<ResponseBody> searchHotTop(@Header("Authorization") String auth,
                                    @Query("timestamp") String time,
                                    @Query("signature") String sign
    );
}
