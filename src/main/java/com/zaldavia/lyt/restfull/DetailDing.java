package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 接口描述： 点赞api
 */
public interface DetailDing {
    /*
    * request: newsid
    * response:
    * */

    @FormUrlEncoded
    @POST("app/ia/detail/ding/")
    Call<ResponseBody> post(
            @Header("Authorization") String authorization,
            @Field("newsid")String newsid,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );

}
