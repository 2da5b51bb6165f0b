package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 热点搜索key接口
 */
public interface SpotApi {
    /**
     * 获取热点搜索key
     * @root data
     *
     * @return Call
     */
    @GET("public/hotspot")
    Call<ResponseBody> spotList();
}
