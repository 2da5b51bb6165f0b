package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 接口描述： 验证码接口
 */

public interface InputCodeAPI {


    /*
     * request
     *  codee： 验证码
     * response:
     *  sn：用户的凭证
     *  uid:用户ID
     * */

    @FormUrlEncoded
    @POST("app/user/codee/")
    Call<ResponseBody> post(
            @Header("Authorization") String authorization,
            @Field("codee")String codee,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );

}
