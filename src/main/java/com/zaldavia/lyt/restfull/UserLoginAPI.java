package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 接口描述： 登录接口
 */

public interface UserLoginAPI {
    /*
     * request: mobile,timestamp, signature
     * response:
     */

    @FormUrlEncoded
    @POST("app/uc/sms/")
    Call<ResponseBody> post(
            @Header("Authorization") String authorization,
            @Field("mobile")String mobile,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );

}
