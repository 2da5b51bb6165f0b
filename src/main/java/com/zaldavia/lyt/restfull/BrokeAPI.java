/*
 * Declares two Retrofit form-encoded POST calls that take the same Authorization header and the
 * same eight fields (u1, catid, contacts, content, android, pics, timestamp, signature). Each
 * method returns an unexecuted Call holding the raw ResponseBody, so callers must execute or
 * enqueue it and parse the body themselves.
 */
package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 接口描述： 经纪人投稿，媒体号入驻，用户反馈
 */

public interface BrokeAPI {
    /*
     * request:
     *   u1,catid, contacts,content,android,pics,timestamp, signature
     * response:
     */
    //经纪人投稿
    @FormUrlEncoded
    @POST("app/ia/talk/")
    Call<ResponseBody> posttalk(
            @Header("Authorization") String authorization,
            @Field("u1")String u1,
            @Field("catid")String catid,
            @Field("contacts")String contacts,
            @Field("content") String content,
            @Field("android") String android,
            @Field("pics") String pics,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );

    /**
     * Sends exactly the same header and fields as posttalk but to app/v2/user/feedback/, so any
     * change to the field list must be made in both methods.
     */
    @FormUrlEncoded
    @POST("app/v2/user/feedback/")
    Call<ResponseBody> postfeedback(
            @Header("Authorization") String authorization,
            @Field("u1")String u1,
            @Field("catid")String catid,
            @Field("contacts")String contacts,
            @Field("content") String content,
            @Field("android") String android,
            @Field("pics") String pics,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );
}
