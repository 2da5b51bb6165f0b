/*
 * Shows the phone login screen, where the agreement text links to the user agreement and privacy
 * policy pages opened through UrlRouter. The commit button works only once the privacy box is
 * ticked, and the other link returns to LoginActivity.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.other.UrlRouter;

import config.AppConfig;
import util.ClickUtils;

public class LoginPhoneActivity extends AppActivity {

    private AppCompatButton mCommitView;
    private TextView mPhoneView;
    private TextView mLoginWord;
    private CheckBox mPrivacyCheckView;
    private TextView mPrivacyTextView;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // added in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    public void initView() {
        mPhoneView = findViewById(R.id.et_login_phone);
        mCommitView = findViewById(R.id.btn_login_commit);
        mPrivacyCheckView = findViewById(R.id.chk_privacy_checkbox);
        mPrivacyTextView = findViewById(R.id.tv_privacy_text);
        mLoginWord = findViewById(R.id.tv_loginWord);
        // Registers the commit button and the login link, the two views whose clicks onClick
        // handles.
        bindViews(mCommitView, mLoginWord);

        String tips = getResources().getString(R.string.privacy_tips_login);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);

        // Both keys must appear in the tips text; indexOf returns -1 otherwise and the span ranges
        // below would be invalid.
        int startIndex = tips.indexOf(key1);
        int endIndex = tips.indexOf(key2);

        SpannableString str = new SpannableString(tips);
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_accent_color)), startIndex, startIndex + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_accent_color)), endIndex, endIndex + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The colored phrase for the first key opens the user agreement page under the server's H5
        // prefix.
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlRouter.with(LoginPhoneActivity.this)
                        .title("用户协议")
                        .url(AppConfig.serverConfig.getNative_h5_prefix() + "html/protocol.html")
                        .open();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the default link underline, so the link shows only by color.
                ds.setUnderlineText(false);
            }
        }, startIndex, startIndex + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The colored phrase for the second key opens the privacy policy page.
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlRouter.with(LoginPhoneActivity.this)
                        .title("隐私政策")
                        .url(AppConfig.serverConfig.getNative_h5_prefix() + "html/ysxy.html")
                        .open();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, endIndex, endIndex + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // A transparent highlight stops a tinted background from flashing behind a tapped link.
        mPrivacyTextView.setHighlightColor(Color.TRANSPARENT);
        mPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());//这里设置点击事件生效
        mPrivacyTextView.setText(str);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Drops a tap that ClickUtils reports as too soon after the previous one.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v == mCommitView) {
            // An unticked box shakes the checkbox, shows a toast and returns before toLogin is
            // reached.
            if (!mPrivacyCheckView.isChecked()) {
                mPrivacyCheckView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                showToast("请阅读并同意隐私政策和用户协议");
                return;
            }

            toLogin("");
            return;
        }

        if (v == mLoginWord) {
            Intent intent = new Intent(this, LoginActivity.class);
            // CLEAR_TOP removes any activities above an existing LoginActivity in the back stack
            // and brings that activity to the front.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // Finishing this screen keeps it from being left behind LoginActivity in the back
            // stack.
            finish();
        }

    }


    private void toLogin(String phone) {

    }

}
