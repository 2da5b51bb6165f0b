/*
 * Lets the user confirm a nickname, taken from the "nickname" extra, and save it through
 * UserApi.updateNickName. The title bar's right button posts a NickName event on EventBus and
 * sends the signed request. The callback stores the name locally on success, shows the server's
 * message, sets a result code and closes the page. The left button closes the page without saving.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.bar.TitleBar;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.api.UserApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;
import com.zaldavia.lyt.other.AppApplication;

import network.RetrofitClient;

import utils.JsonUtils;
import util.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import com.hjq.toast.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import com.hjq.bar.OnTitleBarListener;

public class UserNameActivity extends AppActivity {
    private String nickname;
    private TitleBar mTitleBar;
    private TextView tv_uname;
    private SharedPreferences preferences;

    @Override
    public int getLayoutId() {
        return R.layout.username_activity;
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.tb_main_bar);
        tv_uname = (TextView) findViewById(R.id.tv_uname);

        Intent intent = getIntent();
        // A missing extra gives null, which shows as empty text; the right button then ignores
        // taps while the view stays empty.
        nickname = intent.getStringExtra("nickname");
        tv_uname.setText(nickname);

    }

    @Override
    public void initData() {
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                String username = tv_uname.getText().toString();
                // Empty text sends nothing and keeps the page open.
                if (!TextUtils.isEmpty(username)) {
                    // The event is posted before the request is sent, so subscribers get the new
                    // name even if the server later rejects it.
                    EventMessage message = new EventMessage(EventEnum.NickName, username);
                    EventBus.getDefault().post(message);

                    saveUserName(username);
                }
            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
    }
    /**
     * Sorts the token, the current time in seconds, the salt and the new name into lexical order
     * and signs them, so the name is part of what the signature covers.
     */
    private void saveUserName(String username) {
        List<String>       nonceArray = new ArrayList<>();
        String currentTimeSeconds=AppApplication.currentTimeSeconds();
        nonceArray.add(AppApplication.getToken());
        nonceArray.add(currentTimeSeconds);
        nonceArray.add(AppApplication.getSignSalt());
        nonceArray.add(username);
        Collections.sort(nonceArray);

        UserApi userApi= RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(UserApi.class);
        userApi.updateNickName(AppApplication.getAuthHeader(),username,currentTimeSeconds, SignUtils.sign(nonceArray))          .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // Failures and non-200 replies return AppApplication.nicknameFailedResult as the
                        // result code; success returns nicknameSavedResult.
                        setResult(AppApplication.nicknameFailedResult, null);
                        finish();
                    }

                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            int code = response.code();
                            if (code != 200) {
                                setResult(AppApplication.nicknameFailedResult, null);
                                // The error body is parsed as JSON and its message shown as a
                                // toast; a missing or unparsable body ends up in the catch below.
                                ErrorMsg   errorMsg = JsonUtils.gson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                ToastUtils.show(errorMsg.getMessage());
                                finish();
                            } else {
                                // The name is stored under userinfo/nickname only after a 200
                                // reply. commit writes synchronously.
                                preferences  = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("nickname", username);
                                editor.commit();
                                setResult(AppApplication.nicknameSavedResult, null);
                                // The success body is parsed with the same ErrorMsg type to read
                                // its message for the toast.
                                ErrorMsg     errorMsg = JsonUtils.gson().fromJson(response.body().string(), ErrorMsg.class);
                                ToastUtils.show(errorMsg.getMessage());
                                finish();
                            }
                        } catch (Exception e) {
                            // If reading or parsing throws, the result already set is kept and
                            // the activity still closes.
                            e.printStackTrace();
                            finish();
                        }
                    }
                });
    }
}
