package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 服务大厅-点赞接口
 *
 */
public interface DetailDingApi {
    /**
     * 点赞
     * @param newsId        新闻id
     * @param timestamp     时间戳
     * @param signature        MD5签名
     * @return              Call
     */
    @FormUrlEncoded
    @POST("ia/detail/ding/")
    Call<ResponseBody> post(@Header("Authorization") String auth,
                            @Field("newsid") String newsId,
                            @Field("timestamp") String timestamp,
                            @Field("signature") String signature);
}
