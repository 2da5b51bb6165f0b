package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 接口描述： 点赞接口
 */

public interface IACmtDingAPI {
    /*
     * request: cmtid, timestamp, signature
     * response:
     */

    @FormUrlEncoded
    @POST("app/v2/ia/cmt/ding/")
    Call<ResponseBody> post(
            @Header("Authorization") String authorization,
            @Field("cmtid")String cmtid,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );
}
