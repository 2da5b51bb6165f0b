/*
 * Lets the user withdraw privacy-policy consent, which also cancels the account. The user must
 * tick a checkbox and pass two confirmation dialogs first. initView wires the SubmitButton and
 * builds the tip text, making one keyword substring coloured and tappable so it opens an H5 page
 * through UrlRouter. onClick checks the checkbox, puts the button into its progress state and
 * calls toWithdraw. From there, cancelling a dialog, a non-200 reply or a network failure returns
 * the button to its error state. A 200 reply from UserApi.cancel logs out, shows success one
 * second later and finishes one second after that.
 */
package com.zaldavia.lyt.activitys;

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

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.api.UserApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.widget.dialog.DialogBuilder;
import com.zaldavia.widget.view.SubmitButton;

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

public class PrivacyWithdrawActivity extends AppActivity {
    /**
     * The submit button's progress, error and succeed states follow the withdrawal flow. Its state
     * is changed both from onClick and from the dialog and network callbacks.
     */
    private SubmitButton mCommitView;
    /**
     * The request can start only while this box is checked.
     */
    private CheckBox mPrivacyCheckView;
    /**
     * Shows the tip text with the coloured, clickable keyword.
     */
    private TextView mPrivacyTextView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_withdraw;
    }

    @Override
    public void initView() {
        mCommitView = findViewById(R.id.btn_login_commit);
        mPrivacyCheckView = findViewById(R.id.chk_privacy_checkbox);
        mPrivacyTextView = findViewById(R.id.tv_privacy_text);

        // Only the button is routed to onClick; taps on the keyword are handled by the
        // ClickableSpan below.
        setOnClickListener(mCommitView);

        String string = getResources().getString(R.string.privacy_tips_chehui);
        String keyword = getResources().getString(R.string.privacy_tips_chehui_key);
        // The keyword resource must occur inside the tip resource. Otherwise indexOf returns -1,
        // and setSpan rejects the negative start.
        int start = string.indexOf(keyword);
        SpannableString ss = new SpannableString(string);
        // Colours the range [start, start + keyword length). For example, a 6-character keyword at
        // index 10 colours characters 10 through 15. SPAN_EXCLUSIVE_INCLUSIVE extends the span to
        // text inserted at its end.
        ss.setSpan(
                new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.common_accent_color)), start,
                start + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Makes the same range tappable, opening the H5 page under html/chty/ on the configured
        // prefix with a fixed title.
        ss.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        UrlRouter.with(PrivacyWithdrawActivity.this)
                                .setTitle("撤回同意隐私政策须知")
                                .setUrl(AppConfig.config.getNative_h5_prefix() + "html/chty/")
                                .open();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Not calling super skips ClickableSpan's default link colour and
                        // underline. The colour therefore comes only from the ForegroundColorSpan,
                        // and no underline is drawn.
                        ds.setUnderlineText(false);
                    }
                }, start, keyword.length() + start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // Highlight colour 0 is fully transparent, so no background flash appears when the link is
        // pressed.
        mPrivacyTextView.setHighlightColor(0);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the keyword
        // would only be coloured.
        mPrivacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyTextView.setText(ss);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        if (view == mCommitView) {
            // With the box unchecked nothing is sent. The box shakes, the button shows its error
            // state for 3000 ms, and a prompt toast asks the user to agree first.
            if (!mPrivacyCheckView.isChecked()) {
                mPrivacyCheckView.startAnimation(
                        AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                mCommitView.showError(3000);
                toast("请阅读并同意撤回同意隐私政策须知");
                return;
            }
            // The keyboard is hidden before the progress state starts and the dialogs open on top.
            hideKeyboard(getCurrentFocus());
            // Progress begins before any dialog is shown, so each dialog outcome below has to move
            // the button out of this state.
            mCommitView.showProgress();

            toWithdraw();
        }
    }

    private void toWithdraw() {
        new DialogBuilder.Builder(getActivity())
                .setTitle("提醒")
                .setMessage("撤回同意隐私政策后，该账户将自动注销，请谨慎操作。")
                .setConfirm("撤销并注销")
                .setCancel("我再想想")

                .setListener(new DialogBuilder.DialogButtonListener() {

                    // Declared on the outer listener so the onCancel handlers of both the outer
                    // and the inner dialog can reach it.
                    private void showErrorState() {
                        mCommitView.showError(3000);
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        new DialogBuilder.Builder(getActivity())
                                .setTitle("提醒")
                                .setMessage("确定撤回同意隐私政策后将立即注销账户")
                                .setConfirm("确定撤回并注销")
                                .setCancel("取消")
                                .setListener(new DialogBuilder.DialogButtonListener() {

                                    // This inner confirm is the only place the cancel request is
                                    // sent.
                                    @Override
                                    public void onConfirm(BaseDialog dialog) {
                                        // request signature over the sorted values
                                        List<String> postValue = new ArrayList<>();
                                        // One timestamp string is used as the request argument and
                                        // inside the signed values, so both match.
                                        String currentTimeSeconds = AppApplication.currentTimeSeconds();
                                        postValue.add(currentTimeSeconds);
                                        postValue.add("YOUR_SIGN_SALT");
                                        // Sorting gives a fixed, lexicographic order to the values
                                        // signed by SignUtils.sign.
                                        Collections.sort(postValue);
                                        RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                                                .create(UserApi.class)
                                                .cancel(AppApplication.getAuthHeader(),currentTimeSeconds,SignUtils.sign(postValue))
                                                .enqueue(new Callback<ResponseBody>() {
                                                    @Override
                                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                        try {
                                                            // A non-200 reply sets the button to error first,
                                                            // then shows the server message parsed from the
                                                            // error body as ErrorMsg.
                                                            if (response.code() != 200) {
                                                                mCommitView.showError(3000);
                                                                Gson gson = JsonUtils.getGson();
                                                                String responseString = response.errorBody().string();
                                                                ErrorMsg msg = gson.fromJson(responseString, ErrorMsg.class);
                                                                ToastUtils.show(msg.getMessage());
                                                                return;
                                                            }
                                                            ToastUtils.show("账户已注销");
                                                            AppApplication.logout();
                                                            // Success is shown in two steps: the button turns to
                                                            // succeed one second after logout, and the screen
                                                            // finishes one second later, about two seconds after
                                                            // the reply.
                                                            postDelayed(() -> {
                                                                mCommitView.showSucceed();
                                                                postDelayed(() -> {
                                                                    finish();
                                                                }, 1000);
                                                            }, 1000);

                                                        } catch (Exception e) {
                                                            // An exception while reading or parsing the reply is
                                                            // only logged; the button state is not changed on
                                                            // this path.
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                        // On a network failure the call did not complete, so
                                                        // the button shows error for 3000 ms and a retry
                                                        // toast appears.
                                                        t.printStackTrace();
                                                        mCommitView.showError(3000);
                                                        ToastUtils.show("网络异常，请稍后重试");
                                                    }

                                                });
                                    }

                                    @Override
                                    public void onCancel(BaseDialog dialog) {
                                        // Cancelling the second dialog returns the button from
                                        // progress to error, after a one-second delay.
                                        postDelayed(() -> {
                                            showErrorState();
                                        }, 1000);
                                    }
                                }).show();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Cancelling the first dialog also returns the button to error after one
                        // second.
                        postDelayed(() -> {
                            showErrorState();
                        }, 1000);
                    }
                }).show();

    }
}
