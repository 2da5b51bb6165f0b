/*
 * Drives a phone-number login screen: the user enters a number, asks for a code, and logs in.
 * Static helpers take the activity and use its shared FinalHttp and progressDialog, and each hands
 * its response to a dedicated callback class. The send-code button, the countdown timer and the
 * login button all get listener objects built with this activity. onCreate only binds views,
 * attaches listeners and focuses the number field.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.myview.LineEditText;

import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;

public class MobileLoginActivity extends Activity {
    FinalHttp http = new FinalHttp();
    SharedPreferences prefs;
    ProgressDialog progressDialog;
    LineEditText mobileInput, codeInput;
    Button sendCodeButton;
    private Button loginButton;
    private ImageView backButton;
    String phone, key, nickname;

    /**
     * Keeps characters 0-2 and 7-10 and replaces 3-6 with "xxxx", so "13812345678" becomes
     * "138xxxx5678". Input shorter than 11 characters throws inside the try and is returned
     * unchanged; characters after the eleventh are dropped.
     */
    public static String maskPhone(String phoneno) {
        try {
            String maskedphone = "";
            maskedphone += phoneno.substring(0, 3); // 取得电话号码前三位
            maskedphone += "xxxx";
            phoneno = maskedphone + phoneno.substring(7, 11); // 取得电话号码的后位
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneno;
    }

    static void sendPhoneRequest(MobileLoginActivity activity, String baseUrl, String phone, String query) {
        // The phone is appended as given after query, so query must already carry the path and any
        // leading parameters.
        String url = baseUrl + query + "&phone=" + phone;
        activity.http.get(url, new PhoneRequestCallback(activity));
    }

    static void registerQqUser(MobileLoginActivity activity, String key, String nickname, String from,
                               String userhead) {
        activity.progressDialog = ProgressDialog.show(activity, "", "\u8bf7\u7a0d\u540e...");
        activity.progressDialog.setOnKeyListener(new RegisterDialogKeyListener(activity));
        // Only the nickname is URL-encoded; key, from and userhead are inserted as given.
        String url = AppConfig.bbsUrl + "member.php?jsoncallback=?&mod=regqq&key=" + key + "&nicheng="
                + URLEncoder.encode(nickname) + "&from=" + from + "&app=1&userhead=" + userhead;
        // from and userhead go to the callback as well as into the URL.
        activity.http.get(url, new RegisterCallback(activity, from, userhead));
    }

    static void requestRandomCode(MobileLoginActivity activity, String phone) {
        activity.progressDialog = ProgressDialog.show(activity, "", "\u8bf7\u7a0d\u540e...");
        activity.progressDialog.setOnKeyListener(new CodeDialogKeyListener(activity));
        // The phone is not sent in this request; it is handed to RandomCodeCallback.
        activity.http.get(AppConfig.siteUrl + "api/rodomcode.php", new RandomCodeCallback(activity, phone));
    }

    private View.OnClickListener sendCodeListener = new SendCodeClickListener(this);
    /**
     * Created with the activity when the instance is built, so the same timer is reused for every
     * code request.
     */
    CountDownTimer countDownTimer = new SendCodeCountDownTimer(this);
    private View.OnClickListener loginListener = new LoginClickListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobilelogin);
        backButton = (ImageView) findViewById(R.id.backbutton);
        backButton.setOnClickListener(new BackClickListener(this));
        mobileInput = (LineEditText) findViewById(R.id.mobileno);
        sendCodeButton = (Button) findViewById(R.id.postyzm);
        sendCodeButton.setOnClickListener(sendCodeListener);
        codeInput = (LineEditText) findViewById(R.id.yanzhengma);
        loginButton = (Button) findViewById(R.id.dologin);
        loginButton.setOnClickListener(loginListener);
        mobileInput.requestFocus();
    }
}
