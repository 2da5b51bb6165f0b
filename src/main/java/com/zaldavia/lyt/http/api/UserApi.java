package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 用户面板接口
 *
 */
public interface UserApi {

    /**
     * 用户信息
     * @root user
     *
     * @param auth          用户认证
     * @param time          时间戳
     * @param sign          MD5签名
     * @return              Call
     */
    @FormUrlEncoded
    @POST("user/")
    Call<ResponseBody> userDetail(@Header("Authorization") String auth,
                                  @Field("timestamp") String time,
                                  @Field("signature") String sign);


    /**
     * 登录
     * @param uinfo          用户认证主键，加密后
     * @param timestamp            时间戳
     * @param signature               MD5签名
     *
     * @return              Call
     */
    @FormUrlEncoded
    @POST("uc/sms/verify/")
    Call<ResponseBody> login(
            @Header("Authorization") String auth,
            @Field("data") String uinfo,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature);

    /**
     * 发送手机验证码
     * @param mobile       手机号码
     * @param timestamp     时间戳
     * @param signature        MD5签名
     *
     * @return              Call
     */
    @FormUrlEncoded
    @POST("uc/sms/")
    Call<ResponseBody> sms(@Header("Authorization") String auth,
                           @Field("mobile") String mobile,
                           @Field("timestamp") String timestamp,
                           @Field("signature") String signature);

    /**
     * 阅读历史
     *
     * @param page 页数
     * @param time 时间戳
     * @param sign 标识
     * @return Call
     */
    @FormUrlEncoded
    @POST("user/history/")
    Call<ResponseBody> historyList(@Header("Authorization") String auth,
                                   @Field("page") String page,
                                   @Field("timestamp") String time,
                                   @Field("signature") String sign);

    /**
     * 收藏列表
     *
     * @param page 页数
     * @param time 时间戳
     * @param sign 标识
     * @return Call
     */
    @FormUrlEncoded
    @POST("news/favorite/list/")
    Call<ResponseBody> favoriteList(@Header("Authorization") String auth,
                                    @Field("page") String page,
                                    @Field("timestamp") String time,
                                    @Field("signature") String sign);

    /**
     * 研究生最新验证码
     * @param parames       用户codeeID
     * @param timestamp     时间戳
     * @param signature        MD5签名
     * @return              Call
     */
    @FormUrlEncoded
    @POST("user/codee/")
    Call<ResponseBody> inputCode(@Header("Authorization") String auth,
                                 @Field("codee") String parames,
                                 @Field("timestamp") String timestamp,
                                 @Field("signature") String signature);

    /**
     * 注销用户
     * @param timestamp     时间戳
     * @param signature        MD5签名
     *
     * @return              Call
     */
    @FormUrlEncoded
    @POST("x/user/account/cancel/")
    Call<ResponseBody> cancel(@Header("Authorization") String auth,
                              @Field("timestamp") String timestamp,
                              @Field("signature") String signature);

    /**
     * 更新昵称
     * @root user
     *
     * @param nickname 用户昵称
     */
    @FormUrlEncoded
    @POST("uc/nick/")
    Call<ResponseBody> updateNickName(
            @Header("Authorization") String auth,
            @Field("nickname") String nickname,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature);


    /**
     * 积分列表
     * @root list
     * @param uid UserId
     * @param page 页码
     * @param time 时间戳
     * @param sign 标识
     * @return Call
     */
    @FormUrlEncoded
    @POST("score/list/")
    Call<ResponseBody> scoreList(@Header("Authorization") String auth,
                                 @Field("uid") String uid,
                                 @Field("page") String page,
                                 @Field("timestamp") String time,
                                 @Field("signature") String sign);



    /**
     * 积分账单
     * @root list
     * @param uid UserId
     * @param page 页码
     * @param time 时间戳
     * @param sign 标识
     * @return Call
     */
    @FormUrlEncoded
    @POST("score/bill/")
    Call<ResponseBody> scoreBillList(@Header("Authorization") String auth,
                                     @Field("uid") String uid,
                                     @Field("page") String page,
                                     @Field("timestamp") String time,
                                     @Field("signature") String sign);
}
