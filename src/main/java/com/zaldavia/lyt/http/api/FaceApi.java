/*
 * Declares four form-encoded POST requests under the face/ path, each returning the raw
 * ResponseBody for the caller to parse and close. Every call sends the caller's Authorization
 * header plus timestamp and signature form fields, which the caller computes before invoking it.
 * Beyond those, L2 sends IdCard and Name, params sends idNo and name, cb sends order_no, and init
 * sends nothing else.
 */
package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Form field keys go on the wire exactly as written and are case-sensitive, so IdCard and idNo are
 * distinct keys. Retrofit drops any field whose value is null, so a null signature yields a
 * request without that field rather than an error.
 */
public interface FaceApi {

    /**
     * 人脸个人信息校验 - 基础库二要素
     * @param idcard 身份证号
     * @param name 姓名
     * @param timestamp     时间戳
     * @param signature        MD5签名
     * @return              Call
     */
    @FormUrlEncoded
    @POST("face/l2/")
    Call<ResponseBody> L2(@Header("Authorization") String auth,
                          @Field("IdCard") String idcard,
                          @Field("Name") String name,
                          @Field("timestamp") String timestamp,
                          @Field("signature") String signature);

    /**
     * 人脸回调获取
     * @param order_no 订单号
     * @param timestamp     时间戳
     * @param signature        MD5签名
     * @return              Call
     */
    @FormUrlEncoded
    @POST("face/cb/")
    Call<ResponseBody> cb(@Header("Authorization") String auth,
                          @Field("order_no") String order_no,
                          @Field("timestamp") String timestamp,
                          @Field("signature") String signature);


    /**
     * 人脸参数
     * @return              Call
     */
    @FormUrlEncoded
    @POST("face/params/")
    Call<ResponseBody> params(@Header("Authorization") String auth,
                              @Field("idNo") String idNo,
                              @Field("name") String name,
                              @Field("timestamp") String timestamp,
                              @Field("signature") String signature);

    /**
     * 人脸Init
     * @return              Call
     */
    @FormUrlEncoded
    @POST("face/l3/init/")
    Call<ResponseBody> init(@Header("Authorization") String auth,
                            @Field("timestamp") String timestamp,
                            @Field("signature") String signature);
}
