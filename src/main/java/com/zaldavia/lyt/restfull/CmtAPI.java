package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 接口描述： 新闻评论接口
 */

public interface CmtAPI {
    /*
     * request: newsid,content,timestamp, signature,pre_id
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
