package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Comments on articles (news/cmt/...) and on user posts (v2/ia/cmt/...). Every call is a form
 * POST carrying timestamp and signature; pre_id is "0" for a top-level comment.
 */
public interface CmtApi {

    /**
     * 文章评论列表
     *
     * @param auth   认证信息
     * @param newsid 文章主键
     * @param page   页码
     */
    @FormUrlEncoded
    @POST("news/cmt/list/")
    Call<ResponseBody> list_news(@Header("Authorization") String auth,
                                 @Field("newsid") String newsid,
                                 @Field("page") String page,
                                 @Field("timestamp") String time,
                                 @Field("signature") String sign);

    /**
     * 帖子评论列表
     *
     * @param auth   认证信息
     * @param newsid 帖子主键
     * @param page   页码
     */
    @FormUrlEncoded
    @POST("v2/ia/cmt/list/")
    Call<ResponseBody> list_say(@Header("Authorization") String auth,
                                @Field("newsid") String newsid,
                                @Field("page") String page,
                                @Field("timestamp") String time,
                                @Field("signature") String sign);

    /**
     * 评论文章
     *
     * @param auth    认证信息
     * @param newsid  文章主键
     * @param content 评论内容
     * @param pre_id  回复的评论主键，不是回复时为 "0"
     */
    @FormUrlEncoded
    @POST("news/cmt/")
    Call<ResponseBody> add_news(@Header("Authorization") String auth,
                                @Field("newsid") String newsid,
                                @Field("content") String content,
                                @Field("timestamp") String time,
                                @Field("signature") String sign,
                                @Field("pre_id") String pre_id);

    /**
     * 评论文章，发往完整地址（news/cmt/ 加后缀）
     *
     * @param url 完整地址
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> add_news(@Url String url,
                                @Header("Authorization") String auth,
                                @Field("newsid") String newsid,
                                @Field("content") String content,
                                @Field("timestamp") String time,
                                @Field("signature") String sign,
                                @Field("pre_id") String pre_id);

    /**
     * 评论帖子
     *
     * @param auth    认证信息
     * @param newsid  帖子主键
     * @param content 评论内容
     * @param pre_id  回复的评论主键，不是回复时为 "0"
     */
    @FormUrlEncoded
    @POST("v2/ia/cmt/")
    Call<ResponseBody> add_saycmt(@Header("Authorization") String auth,
                                  @Field("newsid") String newsid,
                                  @Field("content") String content,
                                  @Field("timestamp") String time,
                                  @Field("signature") String sign,
                                  @Field("pre_id") String pre_id);

    /**
     * 我的文章评论
     *
     * @param auth 认证信息
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("news/cmt/my/")
    Call<ResponseBody> my(@Header("Authorization") String auth,
                          @Field("page") String page,
                          @Field("timestamp") String time,
                          @Field("signature") String sign);

    /**
     * 我的帖子评论
     *
     * @param auth 认证信息
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("v2/ia/cmt/my/")
    Call<ResponseBody> myOfSay(@Header("Authorization") String auth,
                               @Field("page") String page,
                               @Field("timestamp") String time,
                               @Field("signature") String sign);
}
