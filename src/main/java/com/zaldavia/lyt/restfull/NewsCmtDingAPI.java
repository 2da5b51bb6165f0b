/*
 * Declares one Retrofit form-encoded POST to app/news/cmt/ding/ that sends a comment id, timestamp
 * and signature with an Authorization header.
 */
package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The returned Call holds the raw ResponseBody, which the caller must parse.
 */
public interface NewsCmtDingAPI {
    /*
     * request: cmtid, timestamp, signature
     * response:
     */

    @FormUrlEncoded
    @POST("app/news/cmt/ding/")
    Call<ResponseBody> post(
            @Header("Authorization") String authorization,
            @Field("cmtid")String cmtid,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );
}
