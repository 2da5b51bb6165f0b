package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;

/**
 * The three GET menus send only the Authorization header, with no timestamp or signature. Update
 * is a form-encoded PUT, and menus is one string of column ids, not a list, so the caller joins
 * the ids before the call.
 */
public interface MenuApi {

    /**
     * 新版动态菜单
     * @root data
     *
     * @param auth Auth
     */
    @GET("news/menu/")
    Call<ResponseBody> getUserMenu(@Header("Authorization") String auth);

    /**
     * 全部菜单
     * @root data
     *
     * @param auth Auth
     */
    @GET("news/menu/layout/")
    Call<ResponseBody> getAllUserMenu(@Header("Authorization") String auth);


    /**
     * 卡券菜单
     * @root data
     *
     * @param auth Auth
     */
    @GET("news/card/menu/")
    Call<ResponseBody> getCardMenu(@Header("Authorization") String auth);


    /**
     * ajax用户更新栏目
     * @root data
     *
     * @param menus 栏目id字符串
     * @param android 安卓标识
     * @param sn   串号
     * @param timestamp 时间戳
     * @param signature MD5签名
     */
    @FormUrlEncoded
    @PUT("news/menu/layout/")
    Call<ResponseBody> Update(@Header("Authorization") String auth,
                              @Field("menus") String menus,
                              @Field("android") String android,
                              @Field("sn") String sn,
                              @Field("timestamp") String timestamp,
                              @Field("signature") String signature);
}
