/*
 * Runs a phone-number login screen where the user enters an 11-digit number and a code, must tick
 * the privacy checkbox, and can request the code by SMS or authorize through SHARE_MEDIA.WEIXIN
 * instead. initView binds the views and builds the tappable agreement text, and onClick sends each
 * tap to toLogin, doPostSms or the third-party authorization, with every path blocked until the
 * checkbox is ticked. toLogin encrypts a JSON body, signs it with a timestamp and posts it. On
 * result code "0" it saves the returned profile and token in the "userinfo" preferences, posts a
 * LoginSuccess event and closes the screen after two one-second delays. The keyboard callbacks
 * slide the form up and shrink the logo while the soft keyboard is open, and reverse this when it
 * closes.
 */
package com.zaldavia.lyt.activitys;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.api.UserApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;
import com.zaldavia.lyt.manager.FormValidator;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.KeyboardWatcher;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.widget.view.CountdownView;
import com.zaldavia.widget.view.SubmitButton;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import network.RetrofitClient;
import util.BodyEncoder;
import util.ClickUtils;
import utils.ShareReporter;
import util.SignUtils;
import utils.JsonUtils;
import com.hjq.toast.ToastUtils;
import config.AppConfig;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *    desc   : 登录界面
 */
public class LoginActivity extends AppActivity
        implements KeyboardWatcher.PrivacyListener,
        TextView.OnEditorActionListener {

    /**
     * The logo is scaled and moved by the keyboard callbacks. mBodyLayout is the container those
     * callbacks slide up and back.
     */
    private ImageView mLogoView;
    private ViewGroup mBodyLayout;
    /**
     * The phone field feeds both toLogin and doPostSms. The password field holds the SMS code,
     * which toLogin sends under the JSON key "code".
     */
    private EditText mPhoneView;
    private EditText mPasswordView;
    private CountdownView mCountdownView;
    private SubmitButton mCommitView;
    private CheckBox mPrivacyCheckView;
    private TextView mPrivacyTextView;
    private ImageView mWeiXinLoginView;


    /**
     * Stays null until the WEIXIN button is tapped. onDestroy fetches the instance again instead
     * of reading this field, so the null case never reaches release().
     */
    private UMShareAPI mShareAPI = null;
    /**
     * Refers to the "userinfo" file. It is first assigned in initView and reassigned to the same
     * file in both login callbacks before writing.
     */
    private SharedPreferences preferences;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts such as an Application or
     * Service, because Android refuses startActivity from those without it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // The same "userinfo" file is later filled by the WEIXIN callback and by a successful
        // login.
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

        mLogoView = (ImageView) findViewById(R.id.iv_login_logo);
        mBodyLayout = (ViewGroup)findViewById(R.id.ll_login_body);
        mPhoneView = (EditText) findViewById(R.id.et_login_phone);
        mPasswordView = (EditText) findViewById(R.id.et_login_password);
        mCountdownView = (CountdownView) findViewById(R.id.cv_register_countdown);
        mCommitView = (SubmitButton) findViewById(R.id.btn_login_commit);
        mPrivacyCheckView = (CheckBox) findViewById(R.id.chk_privacy_checkbox);
        mPrivacyTextView = (TextView) findViewById(R.id.tv_privacy_text);
        mWeiXinLoginView = findViewById(R.id.image_login_wx);

        // All three views route to onClick below, which tells them apart by reference.
        setOnClickListener(mCommitView, mCountdownView,mWeiXinLoginView);

        mPasswordView.setTypeface(SignUtils.getTypeface());
        // Lets the keyboard's Done action on the code field submit the form, through
        // onEditorAction.
        mPasswordView.setOnEditorActionListener(this);

        // 设置手机号和验证码验证
        FormValidator.with(this)
                .addView(mPhoneView)
                .addView(mPasswordView)
                .setMainView(mCommitView)
                .build();

        SpannableString privacyText;
        String privacyTips = getResources().getString(R.string.privacy_tips_login);
        String privacy1 = getResources().getString(R.string.privacy_tips_key1);
        String privacy2 = getResources().getString(R.string.privacy_tips_key2);
        // Only the first occurrence of each key phrase is found. Both phrases must occur in
        // privacy_tips_login, because a missing one gives -1 here and setSpan then rejects the
        // range.
        final int privacyIndex1 = privacyTips.indexOf(privacy1);
        final int privacyIndex2 = privacyTips.indexOf(privacy2);
        privacyText = new SpannableString(privacyTips);
        // Each phrase gets two spans over the same range: a colour span here and a ClickableSpan
        // below. For example, a phrase at index 5 with length 6 is coloured over 5 to 11.
        privacyText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_accent_color)), privacyIndex1, privacyIndex1 + privacy1.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        privacyText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_accent_color)), privacyIndex2, privacyIndex2 + privacy2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the first phrase opens the protocol page, built from the remote H5 prefix,
        // through UrlRouter.
        privacyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                UrlRouter.with(LoginActivity.this).setTitle("用户协议")
                        .setUrl(AppConfig.remoteConfig.getNative_h5_prefix()+"html/protocol.html").start();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the default link underline, so the phrase shows only the accent
                // colour.
                ds.setUnderlineText(false);
            }
        }, privacyIndex1, privacyIndex1 + privacy1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the second phrase opens the privacy policy page in the same way.
        privacyText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                UrlRouter.with(LoginActivity.this).setTitle("隐私政策")
                        .setUrl(AppConfig.remoteConfig.getNative_h5_prefix()+"html/ysxy.html").start();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, privacyIndex2, privacyIndex2 + privacy2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is needed before the ClickableSpans receive taps at all. The
        // transparent highlight stops a coloured box from flashing over a tapped phrase.
        mPrivacyTextView.setHighlightColor(Color.TRANSPARENT);
        mPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyTextView.setText(privacyText);
    }

    @Override
    public void initData() {
        // Keyboard callbacks are attached 500 ms after initData. Any keyboard opening or closing
        // before then does not trigger the slide or logo animations.
        postDelayed(() -> {
            KeyboardWatcher.with(this).setListener(this);
        }, 500);
    }

    @Override
    public void onClick(View view) {
        // Taps that isFastClick reports as too quick are dropped for all three buttons, including
        // the call that onEditorAction makes.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (view == mCommitView) {

            // Login requires the checkbox first. If it is unticked, the checkbox shakes and the
            // button shows its error state, and the phone number is not checked.
            if (!mPrivacyCheckView.isChecked()) {
                mPrivacyCheckView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
               mCommitView.showError(3000);
                toast("请阅读并同意隐私政策和用户协议");
                return;
            }

            // Only the length is checked: "13800138000" passes, while a 10-digit entry fails.
            // Non-digit characters are not rejected here.
            if (mPhoneView.getText().toString().length() != 11) {
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                mCommitView.showError(3000);
                toastResource(R.string.common_phone_input_error);
                return;
            }

            // 隐藏软键盘
            hideKeyboard(getCurrentFocus());

            // 进行登录操作
            mCommitView.showProgress();
           // The button is put into progress before the request starts. Every outcome in toLogin
           // later moves it to succeed or error.
           toLogin(mPhoneView.getText().toString());
        } else if (view == mCountdownView) {

            // The SMS branch repeats the same two checks but leaves the commit button's state
            // unchanged, since that button is not involved.
            if (!mPrivacyCheckView.isChecked()) {
                mPrivacyCheckView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("请阅读并同意隐私政策和用户协议");
                return;
            }

            if (mPhoneView.getText().toString().length() != 11) {
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toastResource(R.string.common_phone_input_error);
                return;
            }
            // A countdown is not started here. doPostSms starts it only after an HTTP 200.
            this.doPostSms(mPhoneView.getText().toString());
        } else if (view == mWeiXinLoginView) {
            if (!mPrivacyCheckView.isChecked()) {
                mPrivacyCheckView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast("请阅读并同意隐私政策和用户协议");
                return;
            }
            // isInstall guards against a missing WEIXIN app. The result arrives asynchronously in
            // authListener.
            mShareAPI = UMShareAPI.get(this);
            if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                mShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
            } else {
                toast("未安装微信");
            }
        }
    }

    /**
     * Receives the WEIXIN authorization result. onStart and onCancel do nothing, and onError shows
     * only a toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         *
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // If a key is absent from the returned map, get returns null and that null is stored
            // as the preference value.
            String unionid = data.get("unionid");
            String name = data.get("name");
            String openid = data.get("openid");

            preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("weixinname", name);
            editor.putString("unionid",unionid);
            editor.putString("openid",openid);
            // commit() writes synchronously, so the three values are on disk before
            // LoginBindActivity opens and receives the openid.
            editor.commit();

            // This screen stays open behind the bind screen. It is not finished here.
            LoginBindActivity.start(getContext(), openid);
        }

        /**
         * @desc 授权失败的回调
         *
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            toast("授权失败");
        }

        /**
         * @desc 授权取消的回调
         *
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * 登录系统
     *
     * @param mobile
     */
    private void toLogin (String mobile) {
        // Builds the request JSON by concatenation. The code field's text goes under "code", with
        // version fixed at "1.5" and sm and sn filled from the device model and deviceId.
        String sm = Build.MODEL;
        String password = mPasswordView.getText().toString();
        String content = "{\"mobile\":\"" + mobile + "\"," +
                "\"code\":\"" + password + "\"," +
                "\"version\":\"1.5\"," +
                "\"sm\":\"" + sm + "\"," +
                "\"sn\":\"" + AppApplication.deviceId + "\"" +
                "}";
        String body = "";
        try {
            // If encryption throws, body stays at its initial value and the request is still
            // signed and sent with it.
            body = new BodyEncoder().encrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signature covers the timestamp, the secret and the encrypted body. Sorting them in
        // natural String order makes the result depend only on the values and not on the order
        // they were added.
        List<String> params = new ArrayList<>();
        String timeStamp = AppApplication.currentTimeSeconds();
        params.add("");
        params.add(timeStamp);  //时间戳
        params.add("SIGN_SECRET_PLACEHOLDER");  //密钥
        params.add(body);  //表单数据
        // 参数排序后签名
        Collections.sort(params);
        // The body and timestamp are sent as separate arguments along with the signature. The
        // secret itself is not passed to the call.
        RetrofitClient.getInstance(AppApplication.appBaseUrl)
                .create(UserApi.class)
                .login(AppApplication.getAuthHeader(), body, timeStamp, SignUtils.sign(params))
                .enqueue(new Callback<ResponseBody>() {
                    // Retrofit delivers Android callbacks on the main thread, so the toast and
                    // button updates below can run directly.
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A non-200 response is read as ErrorMsg. Any failure here shows the button error.
                        if (response.code() != 200) {
                            try {
                                ErrorMsg msg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                toast(msg.getMessage());
                                mCommitView.showError(3000);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mCommitView.showError(3000);
                            }
                        } else {
                            String string = null;
                            try {
                                // A ResponseBody can be read only once, so the text is held in
                                // string for both parsing and showScoreToast.
                                string = response.body().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONObject resultMap = new JSONObject(string);
                                String resultCode = resultMap.getString("code");
                                // "code" is compared as text. JSONObject.getString turns a numeric
                                // 0 into "0", so both forms count as success.
                                if (resultCode.equals("0")) {
                                    preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    // Every listed key must be present in "data". A missing key
                                    // throws JSONException before commit(), so nothing from this
                                    // response is saved and the button shows its error.
                                    editor.putString("uid", resultMap.getJSONObject("data").getString("uid"));
                                    editor.putString("username", resultMap.getJSONObject("data").getString("username"));
                                    editor.putString("nickname", resultMap.getJSONObject("data").getString("nickname"));
                                    editor.putString("score", resultMap.getJSONObject("data").getString("score"));
                                    editor.putString("code", resultMap.getJSONObject("data").getString("code"));
                                    editor.putString("codee", resultMap.getJSONObject("data").getString("codee"));
                                    // The server's "avatar" field is stored under the preference
                                    // key "userhead".
                                    editor.putString("userhead", resultMap.getJSONObject("data").getString("avatar"));
                                    // The token is read from the top level of the response, not
                                    // from "data".
                                    editor.putString("token", resultMap.getString("token"));
                                    // Records the login time as device-local "yyyy-MM-dd
                                    // HH:mm:ss", for example "2000-01-02 03:04:05".
                                    SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String date = simpleFormat.format(new Date());
                                    editor.putString("begindate", date);
                                    editor.commit();
                                    // The token is kept both in the static field and through
                                    // saveToken, before any listener reacts to the event below.
                                    AppApplication.token = resultMap.getString("token");
                                    AppApplication.saveToken(resultMap.getString("token"));
                                    AppApplication.showScoreToast(string);
                                    // Every EventBus subscriber to LoginSuccess is notified, with
                                    // an empty string as the payload.
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventEnum.LoginSuccess, ""));

                                    ShareReporter.setUserId(AppApplication.getUid());
                                    // 数据初始化
                                    ShareReporter.initUserData(AppApplication.getUid());
                                    AppApplication.requestUserMenu();
                                    // The success state appears 1 s after the response, and the
                                    // screen finishes 1 s after that, about 2 s in all.
                                    postDelayed(() -> {
                                        mCommitView.showSucceed();
                                        postDelayed(() -> {
                                            finish();
                                        }, 1000);
                                    }, 1000);
                                } else {
                                    // For a non-"0" code, only the delayed button error is shown.
                                    // The server's message is not displayed.
                                    postDelayed(() -> {
                                        mCommitView.showError(3000);
                                    }, 1000);
                                }

                            } catch (JSONException e) {
                                mCommitView.showError(3000);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure resets only the button, without a toast, unlike
                        // doPostSms.
                        mCommitView.showError(3000);
                    }
                });
    }

    /**
     * Asks the server to send a login code. The mobile number is signed with the timestamp and
     * secret but sent as plain text, not encrypted like the login body.
     */
    private void doPostSms (String mobile){
        List<String> params = new ArrayList<>();
        String timeStamp = AppApplication.currentTimeSeconds();
        params.add(timeStamp);  //时间戳
        params.add("SIGN_SECRET_PLACEHOLDER");  //密钥
        params.add(mobile);  //表单数据
        Collections.sort(params);
        RetrofitClient.getInstance(AppApplication.appBaseUrl)
                .create(UserApi.class)
                .sms(AppApplication.getAuthHeader(), mobile,timeStamp, SignUtils.sign(params))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        toast("请求失败，请检查网络");
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {
                            // A non-200 reply is parsed as ErrorMsg and its message is shown. The
                            // countdown does not start, so the user can ask again at once.
                            if(response.code() != 200) {
                                ErrorMsg msg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                ToastUtils.show(msg.getMessage());
                            } else {
                                toastResource(R.string.common_code_send_hint);
                                // The countdown starts only after a 200 reply.
                                mCountdownView.start();
                            }
                        } catch (Exception e) {
                            // Any failure to read or parse the error body is swallowed, so nothing
                            // is shown and the countdown stays idle.
                            e.printStackTrace();
                        }

                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI resources held for this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }

    /**
     * {@link TextView.OnEditorActionListener}
     */

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the code field acts like a tap on the commit button, but only while that button
        // is enabled. Returning true consumes the action, and any other action falls through to
        // default handling.
        if (actionId== EditorInfo.IME_ACTION_DONE && mCommitView.isEnabled()) {
            onClick(mCommitView);
            return true;
        }
        return false;
    }

    /**
     * {@link KeyboardWatcher.PrivacyListener}
     */

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // The keyboardHeight argument is not used. Both the body and the logo move up by the
        // commit button's height: a 120 px button gives translationY -120.
        final long duration = 300;
        ObjectAnimator translate = ObjectAnimator.ofFloat(mBodyLayout, "translationY", 0, -mCommitView.getHeight());
        translate.setDuration(duration);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());
        translate.start();

        // With the pivot at the bottom centre, scaling to mLogoScale (0.8) shrinks the logo toward
        // its bottom edge while it moves up.
        mLogoView.setPivotX(mLogoView.getWidth() / 2f);
        mLogoView.setPivotY(mLogoView.getHeight());

        // 隐藏 Logo
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mLogoView, "scaleX", 1.0f, mLogoScale);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mLogoView, "scaleY", 1.0f, mLogoScale);
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mLogoView, "translationY", 0, -mCommitView.getHeight());
        animatorSet.play(translationAnim).with(scaleXAnim).with(scaleYAnim);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Uses mAnimTime, which is 300 ms, the same length as the opening animation.
        final long duration = this.mAnimTime;

        // Starting from the current translation instead of a fixed value lets the body return
        // smoothly even if the opening animation has not finished.
        ObjectAnimator translate = ObjectAnimator.ofFloat(mBodyLayout, "translationY", mBodyLayout.getTranslationY(), 0);
        translate.setDuration(duration);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());
        translate.start();

        // If the logo never moved, its reverse animation is skipped, but the body has already been
        // sent back to 0 above.
        if (mLogoView.getTranslationY() == 0) {
            return;
        }

        mLogoView.setPivotX(mLogoView.getWidth() / 2f);
        mLogoView.setPivotY(mLogoView.getHeight());

        // 显示 Logo
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mLogoView, "scaleX", this.mLogoScale, 1.0f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mLogoView, "scaleY", this.mLogoScale, 1.0f);
        // The logo reverses from its current offset and scale 0.8 back to rest at full size.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mLogoView, "translationY",  mLogoView.getTranslationY(), 0);
        animatorSet.play(translationAnim).with(scaleXAnim).with(scaleYAnim);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /** logo 缩放比例 */
    private final float mLogoScale = 0.8f;
    /** 动画执行时间 */
    private final int mAnimTime = 300;
}
