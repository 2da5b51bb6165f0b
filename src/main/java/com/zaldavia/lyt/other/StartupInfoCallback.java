/*
 * Receives the answer to the startup info upload. A 200 answer has its data.uuid extracted through
 * AppApplication.parseUuid and stored in AppSettings, and that uuid is what later duration uploads
 * require; other answers and network failures change nothing.
 */
package com.zaldavia.lyt.other;

import androidx.annotation.NonNull;

import com.zaldavia.lyt.http.entity.ErrorMsg;

import utils.JsonUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import config.AppSettings;

final class StartupInfoCallback implements Callback<ResponseBody> {
    /**
     * Kept only to call parseUuid, which is an instance method.
     */
    private final AppApplication application;

    StartupInfoCallback(AppApplication application) {
        this.application = application;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        try {
            if (response.code() != 200) {
                ErrorMsg error = JsonUtils.gson().fromJson(response.errorBody().string(), ErrorMsg.class);
                new StringBuilder().append("app启动上传基本信息返回").append(error.getMessage());
            } else {
                try {
                    String s = response.body().string();
                    new StringBuilder().append("app启动上传基本信息返回").append(s);
                    // A body without data.uuid makes parseUuid return an empty string, which is
                    // still passed to setUuid.
                    AppSettings.getInstance(AppApplication.getAppContext()).setUuid(application.parseUuid(s));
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
