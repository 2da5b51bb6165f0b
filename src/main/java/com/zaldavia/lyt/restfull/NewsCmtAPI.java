/*
 * Declares one Retrofit form-encoded POST to app/news/cmt/ that sends a comment with newsid,
 * pre_id, content, timestamp and signature fields under an Authorization header.
 */
package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Here pre_id is the second argument rather than the last, so callers must watch argument order.
 */
public interface NewsCmtAPI {
    /*
     * request: newsid,pre_id,content,timestamp, signature
     * response:
     */

    @FormUrlEncoded
    @POST("app/news/cmt/")
    Call<ResponseBody> post(
            @Header("Authorization") String authorization,
            @Field("newsid")String newsid,
            @Field("pre_id")String pre_id,
            @Field("content") String content,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );
}
