package com.zaldavia.lyt.restfull;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 接口描述： 用户自定义栏目相关的接口
 */

public interface MenuApi {
    /*
     * request: sn,uid
     * response:
     *     count：数量
     *     1/2/3：各栏目及其ID
     */
    @FormUrlEncoded
    @POST("app/v3/menu/")
    Call<ResponseBody> getUserMenu(
            @Header("Authorization") String authorization,
            @Field("sn") String sn,
            @Field("uid") String uid
    );

    /*
     * request: sn
     * response:
     *     count：数量
     *     1/2/3：各栏目及其ID
     */
    @FormUrlEncoded
    @POST("app/v3/menu/all/")
    Call<ResponseBody> getAllUserMenu(
            @Header("Authorization") String authorization,
            @Field("sn") String sn
    );

    /*
     * request: menus,android,sn,timestamp,signature
     * response:
     *     0.正常 1.服务器异常 2.sn非法或过期 3.menu格式验证不过4.menu中ID不在指定池中 5.漏传android参数 6.缺传的参数
     */
    @FormUrlEncoded
    @POST("app/v3/menu/update/")
    Call<ResponseBody> Update(
            @Header("Authorization") String authorization,
            @Field("menus") String menus,
            @Field("android") String android,
            @Field("sn") String sn,
            @Field("timestamp") String timestamp,
            @Field("signature") String signature
    );
}
