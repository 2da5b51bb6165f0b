package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 接口描述： 收藏接口
 */

public interface Favorite {
    /*
    * request: newsid
    * response:
    * */

    @FormUrlEncoded
    @POST("app/ia/favorite/")
    Call<ResponseBody> post(
            @Header("Authorization") String authorization,
            @Field("newsid")String newsid,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );

}
