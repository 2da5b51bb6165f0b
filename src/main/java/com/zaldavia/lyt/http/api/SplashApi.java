package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 启动页banner接口
 */
public interface SplashApi {
    /**
     * 获取启动页banner
     *
     * @return              Call
     */
    @GET("public/launch")
    Call<ResponseBody> getImages();
}
