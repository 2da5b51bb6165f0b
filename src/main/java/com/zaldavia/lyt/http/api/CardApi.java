package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The pack id is fixed at 0 in the path, so only the default pack is listed. GET sends timestamp
 * and signature in the URL query, and a null cardID throws because it fills a path segment.
 */
public interface CardApi {

    /**
     * 卡券包列表
     * packID ： id=0是默认列表
     * @root data
     * @param sign 签名
     * @param time 时间戳
     * @param auth Auth
     */
    @GET("srv/card/pack/0")
    Call<ResponseBody> CardList(
            @Header("Authorization") String auth,
            @Query("page") String page,
            @Query("timestamp") String time,
            @Query("signature") String sign);


    /**
     * 卡券详情
     * @root data
     * @param cardID 卡券ID
     * @param sign 签名
     * @param time 时间戳
     * @param auth Auth
     */
    @GET("srv/card/{cardId}")
    Call<ResponseBody> CardShow(
            @Header("Authorization") String auth,
            @Path("cardId") String cardID,
            @Query("timestamp") String time,
            @Query("signature") String sign);
}
