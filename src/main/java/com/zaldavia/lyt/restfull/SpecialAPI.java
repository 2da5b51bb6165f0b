package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 接口描述：专题相关的接口，分类列表和详情
 */


public interface SpecialAPI {
    /*
    * request: catid,page
    * response:
    */
    @GET("app/v5/special/column/{catid}/{page}")
    Call<ResponseBody> newList(
            @Header("Authorization") String authorization,
            @Path("catid") String catid,
            @Path("page") String page,
            @Query("timestamp") String timestamp,
            @Query("signature") String signature
    );
}
