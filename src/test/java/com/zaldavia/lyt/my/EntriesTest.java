/*
 * Covers the settings screen, invite codes, points, orders and feedback, each reached as a user
 * would and checked on screen, in stored prefs or on the server. The tests build on UserSteps
 * helpers for login, taps, typing, shown texts, prefs and JSON replies from the server. Flows that
 * need a user call login() first. The My tab is held as an ActivityController so a pause then
 * resume makes it reload after a change. Dialog steps are checked by their confirm labels through
 * confirm, so a step that comes in the wrong order fails at its label.
 */
package com.zaldavia.lyt.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.yzq.zxinglibrary.common.Constant;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.AppSetActivity;
import com.zaldavia.lyt.activitys.AppTextSizeActivity;
import com.zaldavia.lyt.activitys.InputCodeeActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.activitys.PrivacyActivity;
import com.zaldavia.lyt.activitys.PrivacyWithdrawActivity;
import com.zaldavia.lyt.activitys.ScoreDetailActivity;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.pictureselector.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import config.AppConfig;
import util.LoginHelper;

/** Settings (text size, about, logout, withdrawing consent), invite code, points, orders, feedback. */
public class EntriesTest extends UserSteps {

    @Test
    public void textSizeIsStoredAndAppliedToArticles() {
        AppSetActivity set = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        tap(set.findViewById(R.id.layout_aboutus));
        // About shows a screen whose texts include the version label.
        assertTrue(shown(next(set)).contains("版本号："));
        tap(set.findViewById(R.id.layout_textsize));
        AppTextSizeActivity size = next(set);
        ViewGroup bar = size.findViewById(R.id.seekbar_textsize);
        ((SeekBar) bar.getChildAt(0)).setProgress(3); // the fourth tick, 特大字号
        // Moving the bar stores the choice at once under textsize in the appset prefs.
        assertEquals("Large", size.getSharedPreferences("appset", Context.MODE_PRIVATE).getString("textsize", null));
        // A fresh article screen reads the stored size when it is built.
        NewsShowActivity article = Robolectric.buildActivity(NewsShowActivity.class,
                new Intent(set, NewsShowActivity.class).putExtra("newsid", "101")).setup().get();
        WebView web = article.findViewById(R.id.webview);
        // web.getView() is the platform WebView behind the X5 view, and Large is expected to set
        // its text zoom to 200.
        assertEquals(200, ((android.webkit.WebView) web.getView()).getSettings().getTextZoom());
    }

    @Test
    public void logoutClearsStoredUser() {
        login();
        AppSetActivity set = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        tap(set.findViewById(R.id.layout_logout));
        // Logout finishes the settings screen and clears the login and the stored uid and
        // nickname.
        assertTrue(set.isFinishing());
        assertFalse(LoginHelper.isLoggedIn());
        assertNull(pref("uid"));
        assertNull(pref("nickname"));
        AppSetActivity again = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        // A settings screen opened with nobody logged in hides the logout row.
        assertEquals(View.GONE, again.findViewById(R.id.layout_logout).getVisibility());
    }

    @Test
    public void withdrawingConsentNeedsCheckAndConfirmsThenCancelsAccount() {
        login();
        // Keeps the token so that, after the account is cancelled, the server can still be asked
        // about it.
        String token = pref("token");
        AppSetActivity set = Robolectric.buildActivity(AppSetActivity.class).setup().get();
        tap(set.findViewById(R.id.layout_privacy));
        PrivacyActivity privacy = next(set);
        tap(privacy.findViewById(R.id.chehuiyinsixieyi_layout));
        PrivacyWithdrawActivity withdraw = next(privacy);
        View commit = withdraw.findViewById(R.id.btn_login_commit);
        tap(commit);
        assertEquals("请阅读并同意撤回同意隐私政策须知", getTextOfLatestToast());
        // Without the box ticked, only a toast appears and no dialog opens.
        assertNull(ShadowDialog.getLatestDialog());

        ((CheckBox) withdraw.findViewById(R.id.chk_privacy_checkbox)).setChecked(true);
        tap(commit);
        // Cancelling the first dialog stops the flow, so the account stays.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel));
        assertEquals(0, server("user/").get("code").getAsInt()); // still there
        tap(commit);
        // Withdrawal takes two confirmations in this order before the account is cancelled.
        confirm("撤销并注销");
        confirm("确定撤回并注销");
        waitFor(withdraw::isFinishing);
        assertEquals("账户已注销", getTextOfLatestToast());
        assertFalse(LoginHelper.isLoggedIn());
        assertNull(pref("uid"));
        // Puts the old token back so that server() asks with the cancelled user's credentials.
        AppApplication.saveToken(token);
        assertEquals(1, server("user/").get("code").getAsInt()); // the server knows the user no more
    }

    private static void confirm(String text) {
        // Reads the latest dialog and checks its confirm label before tapping, so a dialog out of
        // order fails here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView button = dialog.findViewById(R.id.tv_dialog_confirm);
        assertEquals(text, button.getText().toString());
        tap(button);
    }

    @Test
    public void inviteCodeIsTakenOnlyIfValid() {
        login();
        String inviter = pref("code");
        // The second login replaces the first user, whose invite code the new user then enters.
        login();
        ActivityController<MainActivity> main = myTab();
        View row = main.get().findViewById(R.id.layoutInputYaoqingma);
        waitFor(() -> row.getVisibility() == View.VISIBLE);
        tap(row);
        InputCodeeActivity input = next(main.get());
        View submit = input.findViewById(R.id.btn_submit);
        // The test waits for submit to be enabled before typing.
        waitFor(submit::isEnabled);
        type(input.findViewById(R.id.et_yaoqingma), "NOSUCH");
        tap(submit);
        waitFor(() -> "邀请码无效".equals(getTextOfLatestToast()));
        // An invalid code keeps the input screen open so the user can try again.
        assertFalse(input.isFinishing());
        type(input.findViewById(R.id.et_yaoqingma), inviter);
        tap(submit);
        waitFor(input::isFinishing);
        // The server stores the inviter's code on the new user under codee.
        assertEquals(inviter, server("user/").getAsJsonObject("data").get("codee").getAsString());
        main.pause().resume();
        waitFor(() -> row.getVisibility() == View.GONE); // a code is entered once
    }

    @Test
    public void scannedInviteCodeFillsTheField() {
        login();
        InputCodeeActivity input = Robolectric.buildActivity(InputCodeeActivity.class).setup().get();
        // Camera and storage permissions are granted up front so the scan button starts the
        // scanner for a result.
        shadowOf(input.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        tap(input.findViewById(R.id.btn_saoyitao));
        Intent scan = shadowOf(input).getNextStartedActivityForResult().intent;
        shadowOf(input).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Constant.CODED_CONTENT, "A1B2C3"));
        // The scanner's CODED_CONTENT result is put into the code field.
        assertEquals("A1B2C3", ((TextView) input.findViewById(R.id.et_yaoqingma)).getText().toString());
    }

    @Test
    public void pointsOrdersAndFeedbackOpenFromMyTab() {
        login();
        ActivityController<MainActivity> main = myTab();
        tap(main.get().findViewById(R.id.layoutScoreExchange));
        ScoreDetailActivity points = next(main.get());
        // The points screen lists the login entry the server booked for the user.
        waitFor(() -> shown(points).contains("+5")); // the server's points for the login
        assertTrue(shown(points).contains("登录"));

        tap(main.get().findViewById(R.id.layoutMyOrder));
        Intent orders = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NewsShowActivity.class.getName(), orders.getComponent().getClassName());
        // Orders open as a web page at the configured order URL.
        assertEquals(AppConfig.getOrderUrl(), orders.getStringExtra("url"));

        tap(main.get().findViewById(R.id.layoutAdvice));
        PictureSelectorActivity feedback = next(main.get());
        assertTrue(shown(feedback).contains("意见反馈"));
        type(feedback.findViewById(R.id.et_picture_content), "列表页偶尔加载很慢，希望改进。");
        tap(feedback.findViewById(R.id.btn_picture_submit));
        // Submitting feedback text is confirmed with a thanks toast.
        waitFor(() -> "感谢反馈".equals(getTextOfLatestToast()));
    }
}
