package com.zaldavia.lyt.http.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 新闻评论点赞接口
 *
 */
public interface NewsCmtDingApi {

    /**
     * 评论点赞
     * @param cmtId         评论主键
     * @param timestamp     时间戳
     * @param signature        MD5签名
     *
     * @return              Call
     */
    @FormUrlEncoded
    @POST("news/cmt/ding/")
    Call<ResponseBody> post(@Header("Authorization") String auth,
                            @Field("cmtid") String cmtId,
                            @Field("timestamp") String timestamp,
                            @Field("signature") String signature);
}
