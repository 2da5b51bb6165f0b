/*
 * Runs a phone-number sign-in screen in two steps. Tapping the send-code label checks the number,
 * starts a 60-second resend cooldown and sends a signed Retrofit request for an SMS code. Tapping
 * the login button encrypts the number, typed code, device model and serial into one payload and
 * posts it signed through FinalHttp. On success the returned profile and token go into the
 * "userinfo" preferences and AppApplication, and the screen closes. The shared ProgressDialog
 * field is reassigned by each step, and every callback dismisses whichever dialog was shown last.
 */
package com.zaldavia.lyt.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.restfull.UserLoginAPI;
import com.zaldavia.lyt.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserLoginActivity extends BaseActivity{
    private SharedPreferences preferences;
    private EditText loginname,loginpass,mobileno,yanzhengma;
    String inputnicheng = "";
    private Button dologin,mobilelogin,loginbtn;
    /**
     * Shared by every login post; its SSL factory is set in onCreate, before any request can be
     * made.
     */
    private FinalHttp fh = new FinalHttp();
    private RelativeLayout loginview;
    private String uid;
    private Context context;
    private ImageView backbutton;
    private TextView postyzm;
    private String mobilenostr;
    private String layoutshow;
    private String postmesurl;
    private String yzmcode;
    private ProgressDialog pd;
    private Intent intent;
    private String act;
    /**
     * Shadows the onCreate parameter and is never assigned here.
     */
    private Bundle savedInstanceState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login);
        // Configured before the views get listeners, so no post can run without the app's socket
        // factory.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        this.context = this;
        preferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        this.findviewbyid();
    }

    /**
     * Binds the views and wires the back, send-code and login handlers, then puts the cursor in
     * the phone field.
     */
    private void findviewbyid() {
        loginview = (RelativeLayout)findViewById(R.id.loginview);

        backbutton = (ImageView)findViewById(R.id.backbtn);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mobileno = (EditText)findViewById(R.id.mobileno);
        postyzm = (TextView)findViewById(R.id.postyzm);
        postyzm.setOnClickListener(postyzmlistener);
        yanzhengma = (EditText)findViewById(R.id.yanzhengma);
        dologin =(Button)findViewById(R.id.tv_NickName);
        dologin.setOnClickListener(loginlistener);
        mobileno.requestFocus();
    }
    private View.OnClickListener postyzmlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The number is kept in a field; loginlistener overwrites it with the same field's
            // text at login time.
            mobilenostr = mobileno.getText().toString();
            // Only the length is checked, so exactly 11 characters of any kind pass.
            if (mobilenostr.length()!=11){
               ToastUtils.show("请输入正确手机号");
            }
            else {
                // The label is disabled and the countdown started before the request goes out, so
                // the 60-second cooldown runs even when sending fails.
                postyzm.setEnabled(false);
                timer.start();
                getyzm(mobilenostr);
                yanzhengma.setFocusable(true);
                yanzhengma.setFocusableInTouchMode(true);
                yanzhengma.requestFocus();
            }
        }
    };

    /**
     * Counts down 60 000 ms in 1 000 ms steps, so the label shows the remaining whole seconds (59,
     * 58, ...) before its text and click are restored in onFinish.
     */
    private  CountDownTimer timer= new CountDownTimer(1 * 60 * 1000, 1000) {
        public void onTick(long millisUntilFinished) {
            postyzm.setText((millisUntilFinished / 1000) + "秒后可重发");
        }

        public void onFinish() {
           postyzm.setText("获取验证码");
            postyzm.setEnabled(true);
        }

    };
    /**
     * Shows the wait dialog and sends the code request. The back key only dismisses the dialog;
     * returning false lets the key go on to its default handling.
     */
    private void getyzm(String mobilenum) {
        pd= ProgressDialog.show(this, "", "请稍后...");
        pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    pd.dismiss();
                }
                return false;
            }
        });
        dopostysmmes(mobilenum);
    }

    /**
     * The signature is computed over the timestamp, the nonce and the number after sorting them as
     * strings, so their insertion order does not matter. A new Retrofit client is built on each
     * call.
     */
    private void dopostysmmes(String mobileno){
        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(nowtimestamp);
        paramNames.add("SIGN_NONCE_PLACEHOLDER");
        paramNames.add(mobileno);

        Collections.sort(paramNames);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppApplication.APIBASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        UserLoginAPI service =retrofit.create(UserLoginAPI.class);

        Call<ResponseBody> call = service.post(AppApplication.getHeader_token(),mobileno,nowtimestamp, Util.getSignature(paramNames));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any non-200 status is read as an ErrorMsg JSON body, and its message is
                    // shown to the user.
                    if (response.code() != 200) {
                        Gson gson = new Gson();
                        ErrorMsg errormsg = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show( errormsg.getMessage());
                    } else {
                        String result = response.body().string();
                        JSONObject datajson = new JSONObject(result);

                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    // Runs after either branch and after any parse exception, so the dialog never
                    // stays open once a response arrives.
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                pd.dismiss();
                ToastUtils.show(context.getString(R.string.fabufail));
            }
        });

    }
    //验证码登录
    private void exrlogin(String key, String from, String userhead){
        if (loginview!=null){
            loginview.setVisibility(View.GONE);
        }
        pd = ProgressDialog.show(context, "","请稍后...");

        //获取手机型号；
        getBaseContext().getSystemService(TELEPHONY_SERVICE);
        String sm = android.os.Build.MODEL;// 手机型号

        String yzm = yanzhengma.getText().toString();

        // The payload is a hand-built JSON string, so the mobile, code and model values are
        // inserted without escaping before encryption.
        String str_to_enc = "{\"mobile\":\"" + key + "\"" + "," +
                "\"code\":\"" + yzm + "\"" + "," +
                "\"version\":\"1.5\"" + "," +
                "\"sm\":\"" + sm + "\"" + "," +
                "\"sn\":\"" + AppApplication.sn + "\"" + "}";
        String enctext = "";
        try {
            AESCrypt mcrypt = new AESCrypt();
            enctext = mcrypt.encrypt(str_to_enc);
        }
        catch (Exception e){}

        // Four values are signed: an empty string, the timestamp, the nonce and the encrypted
        // data, sorted as strings. The empty string always sorts first.
        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add("");
        paramNames.add(nowtimestamp);
        paramNames.add("SIGN_NONCE_PLACEHOLDER");
        paramNames.add(enctext);

        Collections.sort(paramNames);

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("data",enctext);
        ajaxParams.put("timestamp",nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));

        String loginurl = "https://api.service.example/app/uc/sms/verify/";
        fh.post(loginurl, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                String str = t.toString();
                try {
                    JSONObject datajson = new JSONObject(str);
                    // The server's "code" field must be the string "0" to count as success; any
                    // other value shows the login-failure message.
                    if(datajson.getString("code").equals("0")){
                        pd.dismiss();
                        preferences = UserLoginActivity.this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Every listed key must exist under "data", or getString throws
                        // JSONException, and the catch below treats the response as a failed
                        // login.
                        editor.putString("uid", datajson.getJSONObject("data").getString("uid"));
                        editor.putString("username", datajson.getJSONObject("data").getString("username"));
                        editor.putString("nickname",datajson.getJSONObject("data").getString("nickname"));
                        editor.putString("score", datajson.getJSONObject("data").getString("score"));
                        editor.putString("code", datajson.getJSONObject("data").getString("code"));
                        editor.putString("codee", datajson.getJSONObject("data").getString("codee"));
                        editor.putString("userhead", datajson.getJSONObject("data").getString("avatar"));
                        editor.putString("token",datajson.getString("token"));
                        // Records the local login time, for example "2024-01-31 08:05:09" in this
                        // format.
                        SimpleDateFormat formattter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date curDate = new Date(System.currentTimeMillis());
                        String str_date=formattter.format(curDate);
                        editor.putString("begindate",str_date);
                        // commit writes synchronously, so the stored profile is on disk before the
                        // screen finishes.
                        editor.commit();
                        // The app keeps the session token in memory too; requests read it there.
                        AppApplication.setToken(datajson.getString("token"));
                        //获取积分
                        AppApplication.getscore(str);
                        // Raised so that other screens can reload their data after this login.
                        AppApplication.ISNEEDREFRESH = true;
                        finish();
                    }
                    else {
                        if (loginview!=null){
                            loginview.setVisibility(View.VISIBLE);
                        }
                        pd.dismiss();
                        ToastUtils.show(context.getString(R.string.loginfail));
                    }
                } catch (JSONException e) {
                    if (loginview!=null){
                        loginview.setVisibility(View.VISIBLE);
                    }
                    pd.dismiss();
                    ToastUtils.show(context.getString(R.string.loginfail));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                super.onFailure(t, errorNo, strMsg);
                pd.dismiss();
                ToastUtils.show("验证码错误");
                if (loginview!=null){
                    loginview.setVisibility(View.VISIBLE);
                }

            }
        });
    }
    private View.OnClickListener loginlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mobilenostr = mobileno.getText().toString();
            //调用登陆函数
            exrlogin(mobilenostr, "mobile", MyConstants.Config.baseurl + "static/images/" + "mobile.png");
        }
    };

    private View.OnClickListener backlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserLoginActivity.this.finish();
        }
    };

    /**
     * Masks the middle four digits of an 11-digit number: "13812345678" becomes "138xxxx5678".
     * Shorter input makes substring throw, and the input is then returned unchanged.
     */
    public static String getchangemobile(String mobile){
        String newstr = "";
        try{
            newstr = newstr + mobile.substring(0,3);
            newstr = newstr + "xxxx";
            newstr = newstr + mobile.substring(7,11);
        }
        catch (Exception e){
            newstr = mobile;
            e.printStackTrace();
        }
        return newstr;
    }
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Stops the countdown so that its callbacks do not update the label after the activity is
     * destroyed.
     */
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
