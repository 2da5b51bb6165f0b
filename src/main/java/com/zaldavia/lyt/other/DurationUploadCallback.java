/*
 * Receives the answer to the duration upload sent by AppApplication.uploadUsageDuration. It reads
 * the error body on non-200 answers and the body otherwise, keeps no result, and ignores network
 * failures.
 */
package com.zaldavia.lyt.other;

import androidx.annotation.NonNull;

import com.zaldavia.lyt.http.entity.ErrorMsg;

import utils.JsonUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class DurationUploadCallback implements Callback<ResponseBody> {
    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        try {
            // Each branch reads its body once, since reading consumes it; a null body or error
            // body throws, and that exception is only logged.
            if (response.code() != 200) {
                ErrorMsg error = JsonUtils.gson().fromJson(response.errorBody().string(), ErrorMsg.class);
                new StringBuilder().append("app启动上传用户时长返回").append(error.getMessage());
            } else {
                try {
                    String s = response.body().string();
                    new StringBuilder().append("app启动上传用户时长返回").append(s);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

    }
}
