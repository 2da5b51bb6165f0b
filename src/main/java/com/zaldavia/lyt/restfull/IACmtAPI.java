package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 接口描述： 评论的接口
 */

public interface IACmtAPI {
    /*
     * request: newsid,content,pre_id,timestamp, signature
     * response:
     */



    @FormUrlEncoded
    @POST("app/v2/ia/cmt/")
    Call<ResponseBody> post(
            @Header("Authorization") String authorization,
            @Field("newsid")String newsid,
            @Field("content") String content,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature,
            @Field("pre_id") String pre_id
    );
}
