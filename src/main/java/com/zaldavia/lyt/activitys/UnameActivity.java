/*
 * Lets the user edit their nickname, which arrives in the "nickname" extra and fills the input. On
 * submit, a non-empty name is posted with a timestamp and a signature. A server success stores the
 * name in the "userinfo" preferences and finishes with CODE_SUCCESS_UNAME. A failure finishes with
 * CODE_FAILURE_UNAME, so the calling screen learns the outcome only from the activity result.
 */
package com.zaldavia.lyt.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UnameActivity extends BaseActivity {
    private String nickname;
    private TextView tv_uname;//输入新名字
    private TextView tv_submit;//提交按钮
    /**
     * 返回按钮
     */
    private ImageView backbtn;
    private SharedPreferences preferences;
    private FinalHttp fh = new FinalHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uname);
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());

        backbtn = (ImageView) findViewById(R.id.backbtn);
        tv_uname = (TextView) findViewById(R.id.tv_uname);
        tv_submit = (TextView) findViewById(R.id.tv_uname_submit);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnameActivity.this.finish();
            }
        });

        /* 接收传递过来的昵称 */
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        tv_uname.setText(nickname);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newname = tv_uname.getText().toString();
                // Only the exact empty string is ignored, so a name of spaces is still sent.
                if (!newname.equals("")) {
                    saveuname(newname);
                }
            }
        });
    }

    private void saveuname(final String newname) {
        // The signature input is the token, timestamp, nonce and new name, sorted in String
        // natural order before Util.getSignature joins them. The same timestamp value is sent as a
        // parameter next to it.
        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(newname);
        Collections.sort(paramNames);

        String url = "https://api.example/app/uc/nick/";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("nickname", newname);
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        // The header is added to the shared FinalHttp instance on each submit, using the current
        // header token.
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // The new name is stored under "nickname" in "userinfo" only after the server
                // accepts it. commit writes synchronously before the result is set.
                preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
                SharedPreferences.Editor edit = preferences.edit();
                edit.putString("nickname", newname);
                edit.commit();
                setResult(AppApplication.CODE_SUCCESS_UNAME, null);
                UnameActivity.this.finish();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Any network or server error finishes the screen without saving, so the stored
                // nickname keeps its old value.
                setResult(AppApplication.CODE_FAILURE_UNAME, null);
                UnameActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
