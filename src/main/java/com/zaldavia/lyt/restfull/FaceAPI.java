package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 接口描述： 不同等级实名信息上传API
 */

public interface FaceAPI {
    /*
     * request：
     *      IdCard
     *      Name
     * response
     *      token: 请求令牌
     *      AppCode:验证服务代码
     *      explain:错误描述
     * */

    @FormUrlEncoded
    @POST("app/face/l2/")
    Call<ResponseBody> L2 (
            @Header("Authorization") String authorization,
            @Field("IdCard") String IdCard,
            @Field("Name") String Name,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );

    /*
     * request:
     * response
     *      ws_url:网络回调地址
     *      url:人脸识别请求地址
     *      order_no：订单号
     *      explain:错误描述
     * */
    @FormUrlEncoded
    @POST("app/face/l3/init/")
    Call<ResponseBody> init (
            @Header("Authorization") String authorization,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );

    /*
     * request
     *       order_no：订单号
     * response
     *      info:用户信息包括（Name，IdCardNum，Age，Sex）
     *      code:错误码
     *      explain:错误描述
     * */

    @FormUrlEncoded
    @POST("app/face/cb/")
    Call<ResponseBody> cb (
            @Header("Authorization") String authorization,
            @Field("order_no") String order_no,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );


    /*
     * token
    * */
    @FormUrlEncoded
    @POST("app/face/params/")
    Call<ResponseBody> params (
            @Header("Authorization") String authorization,
            @Field("idNo") String idNo,
            @Field("name") String name,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );
}
