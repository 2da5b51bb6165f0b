/*
 * Shows a static screen with three tappable rows. onClick branches on the tapped view id. One row
 * opens PrivacyWithdrawActivity. Another opens NewsShowActivity with a title, a page URL built
 * from the configured H5 prefix, and a flag. The third row shows two DialogBuilder confirmations
 * in a row and then sends a signed UserApi.cancel request through Retrofit. A 200 reply logs the
 * user out through AppApplication and closes the screen; any other status shows the message parsed
 * from the error body as ErrorMsg.
 */
package com.zaldavia.lyt.activitys;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.api.UserApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.widget.dialog.DialogBuilder;

import config.AppConfig;
import network.RetrofitClient;
import com.hjq.toast.ToastUtils;
import util.SignUtils;
import utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacyActivity extends AppActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initView() {
        // These are the only view ids onClick branches on, so a row must be registered here to
        // react to taps.
        setOnClickListener(R.id.chehuiyinsixieyi_layout, R.id.yonghuxieyi_layout,R.id.zhuxiao_layout);
    }

    /**
     * Nothing is loaded up front; all work starts from a row tap.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The cancel request is sent only from the inner dialog's confirm. Dismissing either
        // dialog therefore leaves the account untouched.
        if(id==R.id.zhuxiao_layout){
            new DialogBuilder.Builder(getActivity())
                    .setTitle("提醒")
                    .setMessage("注销后，该账号的所有信息均被清除且无法恢复，请谨慎操作")
                    .setConfirm("确定注销")
                    .setCancel("取消")

                    .setListener(new DialogBuilder.DialogButtonListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // This dialog is built inside the first dialog's confirm callback. Its
                            // own confirm is the only place the request is issued.
                            new DialogBuilder.Builder(getActivity())
                                    .setTitle("提醒")
                                    .setMessage("确定注销后将彻底无法找回")
                                    .setConfirm("确定注销")
                                    .setCancel("取消")
                                    .setListener(new DialogBuilder.DialogButtonListener() {

                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            // request signature over the sorted values
                                            List<String> postValue = new ArrayList<>();
                                            // The clock is read once, and that string goes both
                                            // into the request and into the signed values. Both
                                            // therefore carry exactly the same timestamp.
                                            String currentTimeSeconds = AppApplication.currentTimeSeconds();
                                            postValue.add(currentTimeSeconds);
                                            postValue.add("YOUR_SIGN_SALT");
                                            // The values are put in String natural (lexicographic)
                                            // order before SignUtils.sign, so the signed sequence
                                            // does not depend on the order they were added.
                                            Collections.sort(postValue);
                                            RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                                                    .create(UserApi.class)
                                                    .cancel(AppApplication.getAuthHeader(),currentTimeSeconds,SignUtils.sign(postValue))
                                                    .enqueue(new Callback<ResponseBody>() {
                                                        @Override
                                                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                            try {
                                                                // Only status 200 counts as success; every other
                                                                // code, including other 2xx codes, takes this path.
                                                                // The error body is expected to be JSON in the
                                                                // ErrorMsg shape.
                                                                if (response.code() != 200) {
                                                                    Gson gson = JsonUtils.getGson();
                                                                    String responseString = response.errorBody().string();
                                                                    ErrorMsg msg = gson.fromJson(responseString, ErrorMsg.class);
                                                                    ToastUtils.show(msg.getMessage());
                                                                    // Returning here keeps logout and finish from
                                                                    // running on an error reply.
                                                                    return;
                                                                }
                                                                ToastUtils.show("账户已注销");
                                                                // Logout happens only after a 200 reply, and the
                                                                // screen closes right after it.
                                                                AppApplication.logout();
                                                                finish();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                ToastUtils.show("注销失败");
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                            t.printStackTrace();
                                                        }

                                                    });
                                        }

                                        // Dismissing the second dialog does nothing further.
                                        @Override
                                        public void onCancel(BaseDialog dialog) {}
                                    }).show();
                        }

                        // Dismissing the first dialog also does nothing further.
                        @Override
                        public void onCancel(BaseDialog dialog) {}
                    }).show();

        }else if(id==R.id.chehuiyinsixieyi_layout){
            // The view's own context is used to start the withdrawal screen.
            Intent intent = new Intent(view.getContext(), PrivacyWithdrawActivity.class);
            view.getContext().startActivity(intent);
        }else if(id==R.id.yonghuxieyi_layout){
            Intent intent = new Intent(view.getContext(), NewsShowActivity.class);
            // All three extras are Strings. isouturl is stored as the text "1", not as a boolean
            // extra, so it must be read back as a String. The URL is the configured H5 prefix with
            // html/ysxy.html appended.
            intent.putExtra("title","用户协议");
            intent.putExtra("url", AppConfig.config.getNative_h5_prefix()+"html/ysxy.html");
            intent.putExtra("isouturl","1");
            view.getContext().startActivity(intent);
        }
    }

}
