/*
 * Runs the screen that binds a phone number to an account, where the user types the phone number
 * and an SMS code. The countdown view asks for a code through doPostSms, and the commit button, or
 * the keyboard's done key, submits through toBindPhone. Both requests are signed the same way: a
 * list holding the current time in seconds, a fixed constant and the request value is sorted and
 * passed to SignUtils.sign. On a code "0" reply, the returned user fields and token go into the
 * "userinfo" preferences and AppApplication, a LoginSuccess event is posted, and the activity
 * closes. The two keyboard callbacks slide the form up while the keyboard is open and slide it
 * back when it closes.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.LinearLayout;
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
import com.zaldavia.lyt.other.PrivacyHelper;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.widget.view.CountdownView;
import com.zaldavia.widget.view.SubmitButton;

import config.AppConfig;
import network.RetrofitClient;
import com.hjq.toast.ToastUtils;
import util.BodyEncoder;
import util.ClickUtils;
import utils.JsonUtils;
import util.SignUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginBindActivity extends AppActivity implements PrivacyHelper.PrivacyListener, TextView.OnEditorActionListener {

    private ViewGroup mBodyLayout;
    private EditText mPhoneView;
    private EditText mPasswordView;
    private CountdownView mCountdownView;
    private SubmitButton mCommitView;
    private LinearLayout mTitleLayout;
    private CheckBox mPrivacyCheckView;
    private TextView mPrivacyTextView;
    /**
     * Scale the title block shrinks to while the keyboard is open; the close animation grows it
     * from this same value back to 1.0.
     */
    private final float mLogoScale = 0.8f;
    /**
     * Duration in milliseconds shared by every keyboard slide and scale animation.
     */
    private final int mAnimTime = 300;

    /**
     * Handle to the "userinfo" preferences; toBindPhone fetches it again before writing the
     * returned user fields.
     */
    private SharedPreferences preferences;

    /**
     * 发送验证码
     *
     * @param phone 手机号
     */
    private void doPostSms(String phone) {
        // The signature covers three values: the time, the fixed constant and the phone number.
        List list = new ArrayList();
        String time = AppApplication.currentTimeSeconds();
        list.add(time);
        list.add("l4Eb1_E__c3Ca1");
        list.add(phone);

        // 参数排序后计算签名
        Collections.sort(list);
        String sign = SignUtils.sign(list);

        // Builds a fresh Retrofit service on each call against the application's base URL.
        UserApi userApi = RetrofitClient.getClient(AppApplication.appBaseUrl).create(UserApi.class);
        Call<ResponseBody> call = userApi.sms(AppApplication.getAuthHeader(), phone, time, sign);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // On a non-200 reply the error body is parsed as ErrorMsg and its message is
                    // toasted; if reading or parsing throws, the catch only prints the trace and
                    // no toast appears.
                    if (response.code() != 200) {
                        ErrorMsg msg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(msg.getMessage());
                    } else {
                        showToast(R.string.common_code_send_hint);
                        // The countdown starts only after a 200 reply, so a rejected request
                        // leaves the button ready to tap again.
                        mCountdownView.start();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                showToast("请求失败，请检查网络");
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginBindActivity.class);
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // added in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String weixinOpenId) {
        Intent intent = new Intent(context, LoginBindActivity.class);
        // Carries the id under the "weixin_openid" extra.
        intent.putExtra("weixin_openid", weixinOpenId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_bind;
    }

    @Override
    public void initView() {
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        mBodyLayout = findViewById(R.id.ll_login_body);
        mPhoneView = findViewById(R.id.et_login_phone);
        mPasswordView = findViewById(R.id.et_login_password);
        mCountdownView = findViewById(R.id.cv_register_countdown);
        mCommitView = findViewById(R.id.btn_login_commit);
        mTitleLayout = findViewById(R.id.layout_title);
        mPrivacyCheckView = findViewById(R.id.chk_privacy_checkbox);
        mPrivacyTextView = findViewById(R.id.tv_privacy_text);

        // Registers the commit button and the countdown view, the two views whose clicks onClick
        // handles.
        bindViews(mCommitView, mCountdownView);
        // Gives the code field the typeface returned by SignUtils.
        mPasswordView.setTypeface(SignUtils.getTypeface());
        // Lets the keyboard's done key on the code field reach onEditorAction.
        mPasswordView.setOnEditorActionListener(this);

        FormValidator.with(this).addField(mPhoneView).addField(mPasswordView).addButton(mCommitView).bind();

        String tips = getResources().getString(R.string.privacy_tips_login);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);

        // Both keys must appear in the tips text; indexOf returns -1 otherwise and the span ranges
        // below would be invalid.
        int startIndex = tips.indexOf(key1);
        int endIndex = tips.indexOf(key2);

        SpannableString str = new SpannableString(tips);
        // The color spans and the clickable spans cover the same two ranges, so each colored
        // phrase is also a link.
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_accent_color)), startIndex, startIndex + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_accent_color)), endIndex, endIndex + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlRouter.with(LoginBindActivity.this)
                        .title("用户协议")
                        .url(AppConfig.serverConfig.getNative_h5_prefix() + "html/protocol.html")
                        .open();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the default link underline, so the links stand out by color alone.
                ds.setUnderlineText(false);
            }
        }, startIndex, startIndex + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlRouter.with(LoginBindActivity.this)
                        .title("隐私政策")
                        .url(AppConfig.serverConfig.getNative_h5_prefix() + "html/ysxy.html")
                        .open();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, endIndex, endIndex + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight stops a tinted background from flashing behind a link when it is
        // tapped.
        mPrivacyTextView.setHighlightColor(Color.TRANSPARENT);
        mPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());//这里设置点击事件生效
        mPrivacyTextView.setText(str);
    }

    @Override
    public void initData() {
        // Registers this activity as the privacy listener 500 ms after initData runs.
        runDelayed(() -> {
            PrivacyHelper.with(this).register(this);
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that ClickUtils reports as too soon after the previous one.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v == mCommitView) {
            // Checks run in order, privacy box first and then the phone length. Each failure
            // shakes the offending view, holds the button's error state for 3000 ms, shows a toast
            // and returns before any request is made.
            if (!mPrivacyCheckView.isChecked()) {
                mPrivacyCheckView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                mCommitView.showError(3000);
                showToast("请阅读并同意隐私政策和用户协议");
                return;
            }

            // Only the character count is checked. For example, "1380013800" has 10 characters and
            // is rejected.
            if (mPhoneView.getText().toString().length() != 11) {
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                mCommitView.showError(3000);
                // 提示没有输入正确的手机号
                showToast(R.string.common_phone_input_error);
                return;
            }
            // The button stays in progress until a toBindPhone callback sets it to error or
            // success.
            hideKeyboard(getCurrentFocus());
            mCommitView.showProgress();
            toBindPhone(mPhoneView.getText().toString());

            return;
        }

        // Runs the same two checks as the commit path but leaves the commit button's state alone.
        if (v == mCountdownView) {
            if (!mPrivacyCheckView.isChecked()) {
                mPrivacyCheckView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                showToast("请阅读并同意隐私政策和用户协议");
                return;
            }
            if (mPhoneView.getText().toString().length() != 11) {
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                // 提示没有输入正确的手机号
                showToast(R.string.common_phone_input_error);
                return;
            }
            // Reaching this call means both checks passed; the countdown starts only when the
            // server accepts the request.
            doPostSms(mPhoneView.getText().toString());
        }

    }


    /**
     * 输入法完成键盘事件
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The done key submits only while the commit button is enabled; otherwise false is
            // returned and the key gets its default handling.
            if (mCommitView.isEnabled()) {
                onClick(mCommitView);
                return true;
            }
        }
        return false;
    }

    /**
     * 当软键盘关闭的时候回调
     */
    @Override
    public void onSoftKeyboardClosed() {
        // 执行位移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBodyLayout, "translationY", mBodyLayout.getTranslationY(), 0);
        // Slides the body from wherever it currently sits back to 0.
        animator.setDuration(mAnimTime);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // A title already at rest was never shrunk, so the grow animation is skipped instead of
        // jumping it down to 0.8 first.
        if (mTitleLayout.getTranslationY() == 0) {
            return;
        }
        // 执行放大动画
        mTitleLayout.setPivotX(mTitleLayout.getWidth() / 2f);
        mTitleLayout.setPivotY(mTitleLayout.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        // Translation and both scale axes run together in one set, so they finish at the same
        // moment.
        animatorSet.play(ObjectAnimator.ofFloat(mTitleLayout, "translationY", mTitleLayout.getTranslationY(), 0)).with(ObjectAnimator.ofFloat(mTitleLayout, "scaleX", mLogoScale, 1.0f)).with(ObjectAnimator.ofFloat(mTitleLayout, "scaleY", mLogoScale, 1.0f));
        animatorSet.setDuration(mAnimTime);
        animatorSet.start();
    }

    /**
     * 当软键盘显示的时候回调
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // 执行位移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(mBodyLayout, "translationY", 0, -mCommitView.getHeight());
        animator.setDuration(mAnimTime);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Both the body and the title move up by the commit button's height. For example, a 48 px
        // button gives a translationY of -48.
        animator.start();

        // 执行缩小动画
        mTitleLayout.setPivotX(mTitleLayout.getWidth() / 2f);
        mTitleLayout.setPivotY(mTitleLayout.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();
        // Shrinks the title from 1.0 to mLogoScale while lifting it, the reverse of
        // onSoftKeyboardClosed.
        animatorSet.play(ObjectAnimator.ofFloat(mTitleLayout, "translationY", 0, -mCommitView.getHeight())).with(ObjectAnimator.ofFloat(mTitleLayout, "scaleX", 1.0f, mLogoScale)).with(ObjectAnimator.ofFloat(mTitleLayout, "scaleY", 1.0f, mLogoScale));
        animatorSet.setDuration(mAnimTime);
        animatorSet.start();
    }

    /**
     * 绑定手机号
     */
    private void toBindPhone(String phone) {
        // The device model is sent as "sm" and the device id as "sn".
        String model = Build.MODEL;
        // The JSON carries the phone, the code typed into the code field, a fixed version "1.5"
        // and the device fields.
        String jsonString = "{\"mobile\":\"" + phone + "\",\"code\":\"" + mPasswordView.getText().toString() + "\"" +
                ",\"version\":\"1.5\"" +
                ",\"sm\":\"" + model + "\"" +
                ",\"sn\":\"" + AppApplication.deviceId + "\"" +
                "}";
        String body = "";
        try {
            // BodyEncoder turns the JSON into the value sent as the request body and covered by
            // the signature.
            body = new BodyEncoder().encode(jsonString);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Uses the same signing scheme as doPostSms, computed over the encoded body.
        List list = new ArrayList();
        String time = AppApplication.currentTimeSeconds();
        list.add("");
        list.add(time);
        list.add("l4Eb1_E__c3Ca1");
        list.add(body);

        // 参数排序后计算签名
        Collections.sort(list);
        String sign = SignUtils.sign(list);

        UserApi userApi = RetrofitClient.getClient(AppApplication.appBaseUrl).create(UserApi.class);
        // Sends the encoded body, the time and the signature together, so the server can rebuild
        // the signature from them.
        Call<ResponseBody> call = userApi.login(AppApplication.getAuthHeader(), body, time, sign);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // On a readable error body, the toast and a 3000 ms error state follow. Otherwise
                // only the error state is shown.
                if (response.code() != 200) {
                    try {
                        ErrorMsg msg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                        showToast(msg.getMessage());
                        mCommitView.showError(3000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        mCommitView.showError(3000);
                    }
                } else {
                    String string = null;
                    try {
                        string = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        JSONObject json = new JSONObject(string);
                        // Success is decided by the JSON field "code" being the string "0", not by
                        // the HTTP status alone.
                        if (json.getString("code").equals("0")) {
                            preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            // Every field is read from the "data" object except the token, which
                            // is top level; a missing key throws JSONException and shows the error
                            // state.
                            editor.putString("uid", json.getJSONObject("data").getString("uid"));
                            editor.putString("username", json.getJSONObject("data").getString("username"));
                            editor.putString("nickname", json.getJSONObject("data").getString("nickname"));
                            editor.putString("score", json.getJSONObject("data").getString("score"));
                            editor.putString("code", json.getJSONObject("data").getString("code"));
                            editor.putString("codee", json.getJSONObject("data").getString("codee"));
                            // The server's "avatar" value is stored under the key "userhead".
                            editor.putString("userhead", json.getJSONObject("data").getString("avatar"));
                            editor.putString("token", json.getString("token"));
                            // Records the local login time in yyyy-MM-dd HH:mm:ss form.
                            editor.putString("begindate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                            // commit() writes synchronously, so the values are on disk before the
                            // token and event steps below.
                            editor.commit();
                            // Keeps the token in memory for the running process and also saves it
                            // through saveToken.
                            AppApplication.token = json.getString("token");
                            AppApplication.saveToken(json.getString("token"));

                            AppApplication.showScoreToast(string);

                            // Tells EventBus subscribers that a login has completed.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(EventEnum.LoginSuccess, ""));

                            AppApplication.requestUserMenu();

                            // The success state appears 1000 ms after the reply, and the activity
                            // finishes 1000 ms after that, about 2 s in total.
                            runDelayed(() -> {
                                mCommitView.showSucceed();
                                runDelayed(LoginBindActivity.this::finish, 1000);
                            }, 1000);

                        } else {
                            // A reply whose code is not "0" shows the error state after a 1000 ms
                            // delay.
                            runDelayed(() -> {
                                mCommitView.showError(3000);
                            }, 1000);
                        }
                    } catch (JSONException ex) {
                        // Malformed JSON sets the error state at once, with no delay.
                        ex.printStackTrace();
                        mCommitView.showError(3000);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows a toast as well as the error state, so the button leaves
                // its progress state.
                t.printStackTrace();
                showToast("请求失败，请检查网络");
                mCommitView.showError(3000);
            }
        });

    }
}
