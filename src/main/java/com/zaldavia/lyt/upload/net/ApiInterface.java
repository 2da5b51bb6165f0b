/*
 * Declares a Retrofit service with five POST calls, each returning the raw ResponseBody. The four
 * multipart calls each send one file part under an Authorization header, with timestamp and
 * signature as URL query parameters. pubVideo is form-encoded and carries its timestamp and
 * signature as body fields. The paths have no leading slash, so Retrofit resolves them against the
 * path of the base URL it is built with.
 */
package com.zaldavia.lyt.upload.net;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {
    @Multipart
    @POST("app/attachment/video/")
    Call<ResponseBody> uploadFile(@Header("Authorization") String auth, @Part MultipartBody.Part file, @Query("timestamp") String timestamp, @Query("signature") String signature);

    @Multipart
    @POST("app/attachment/thumb/")
    Call<ResponseBody> uploadPic(@Header("Authorization") String auth, @Part MultipartBody.Part file, @Query("timestamp") String timestamp, @Query("signature") String signature);

    @Multipart
    @POST("app/ia/talk/attach/")
    Call<ResponseBody> TalkuploadPic(@Header("Authorization") String auth, @Part MultipartBody.Part file, @Query("timestamp") String timestamp, @Query("signature") String signature);

    @Multipart
    @POST("app/uc/avatar/")
    Call<ResponseBody> uploadavatar(@Header("Authorization") String auth, @Part MultipartBody.Part file, @Query("timestamp") String timestamp, @Query("signature") String signature);

    /**
     * Here attachment and thumb are plain strings, not file parts, and timestamp and signature go
     * in the form body, unlike the query parameters of the upload calls above.
     */
    @FormUrlEncoded
    @POST("app/v4/video/pub/")
    Call<ResponseBody> pubVideo(@Header("Authorization") String auth,@Field("attachment") String attachment, @Field("thumb") String thumb, @Field("content") String content,@Field("timestamp") String timestamp,@Field("signature") String signature);
}
