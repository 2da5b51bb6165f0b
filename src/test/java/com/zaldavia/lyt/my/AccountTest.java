/*
 * Runs the account flows: phone-code login from the My tab, refusal of a bad phone or code, WeChat
 * sign-in with phone binding, a cancelled WeChat authorization, and profile edits. The tests work
 * through UserSteps helpers for taps, typing, shown texts, stored prefs, fresh phone numbers, code
 * sending and JSON replies from the server. Each login uses a new number, so the server sees a new
 * user every time. The My tab is held as an ActivityController so that pause then resume makes it
 * reload the user, and the token tests use this to show the tab following the stored token.
 */
package com.zaldavia.lyt.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.activitys.LoginBindActivity;
import com.zaldavia.lyt.activitys.LoginPhoneActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.PersonalActivity;
import com.zaldavia.lyt.activitys.UserNameActivity;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;

import util.LoginHelper;

/** Logging in by phone code or WeChat, the My tab showing the server's user until its token expires, the profile. */
public class AccountTest extends UserSteps {

    @Test
    public void loginFromMyTabShowsServersUserUntilTokenExpires() {
        // Kept as a controller so the test can pause and resume the screen.
        ActivityController<MainActivity> main = myTab();
        waitFor(() -> shown(main.get()).contains("登录/注册"));
        tap(main.get().findViewById(R.id.tv_NickName));
        LoginActivity login = next(main.get());
        String mobile = newMobile();
        sendCode(login, mobile);
        tap(login.findViewById(R.id.btn_login_commit));
        waitFor(login::isFinishing);
        assertEquals("登录\n+5\n", pointsToasts()); // the points the server booked for the login
        // Resuming the tab makes it reload the user the new token belongs to.
        main.pause().resume();
        // The server's default nickname is 用户 plus the last four digits; for 13900000711,
        // substring(7) gives 0711.
        String nick = "用户" + mobile.substring(7);
        waitFor(() -> shown(main.get()).contains(nick));
        assertTrue(shown(main.get()).contains(pref("code"))); // the user's own invite code
        // A fresh user has entered no invite code, so the row for entering one is shown.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.layoutInputYaoqingma).getVisibility());
        assertEquals(nick, pref("nickname"));

        AppApplication.saveToken("expired"); // a token the server does not know, where the login keeps its own
        // Resuming with the unknown token makes the tab fall back to the logged-out state.
        main.pause().resume();
        waitFor(() -> shown(main.get()).contains("登录/注册"));
        assertFalse(shown(main.get()).contains(nick));
        assertFalse(LoginHelper.isLoggedIn());
        tap(main.get().findViewById(R.id.layoutMyCollection));
        // With the login gone, My collection sends the user to the login screen first.
        assertTrue(next(main.get()) instanceof LoginActivity);
    }

    @Test
    public void wrongPhoneOrCodeIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View phone = login.findViewById(R.id.et_login_phone);
        View send = login.findViewById(R.id.cv_register_countdown);
        String mobile = newMobile();
        type(phone, mobile);
        tap(send);
        // Without the privacy box ticked, no code is requested and the server holds none for the
        // number.
        assertEquals("请阅读并同意隐私政策和用户协议", getTextOfLatestToast());
        assertNull(SERVER.smsCode(mobile));

        ((CheckBox) login.findViewById(R.id.chk_privacy_checkbox)).setChecked(true);
        // Ten digits fail the screen's own check, so no request is made.
        type(phone, mobile.substring(1));
        tap(send);
        assertEquals(login.getString(R.string.common_phone_input_error), getTextOfLatestToast());
        type(phone, "2" + mobile.substring(1)); // eleven digits pass the screen; the server refuses them
        tap(send);
        waitFor(() -> "手机号码格式不正确".equals(getTextOfLatestToast()));

        type(phone, mobile);
        assertFalse(login.findViewById(R.id.btn_login_commit).isEnabled()); // no code typed
        tap(send);
        // The send button turns disabled once the countdown starts, which also means the server
        // has issued a code.
        waitFor(() -> !send.isEnabled());
        // Picks a code that differs from the real one in its first digit: a real code starting
        // with 0 gets 111111, any other gets 000000.
        type(login.findViewById(R.id.et_login_password), SERVER.smsCode(mobile).startsWith("0") ? "111111" : "000000");
        tap(login.findViewById(R.id.btn_login_commit));
        waitFor(() -> "验证码错误或已过期".equals(getTextOfLatestToast()));
        assertFalse(LoginHelper.isLoggedIn());
        // A refused code leaves no user id stored.
        assertNull(pref("uid"));
    }

    @Test
    public void weChatSignInBindsPhoneWithCode() {
        LoginPhoneActivity entry = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
        // The entry screen's tv_loginWord leads to the regular login screen.
        tap(entry.findViewById(R.id.tv_loginWord));
        LoginActivity login = next(entry);
        ((CheckBox) login.findViewById(R.id.chk_privacy_checkbox)).setChecked(true);
        tap(login.findViewById(R.id.image_login_wx));
        // With no WeChat package installed, the screen stops at a toast.
        assertEquals("未安装微信", getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm makes the installed check pass, and the
        // sign-in goes on to the bind screen.
        shadowOf(login.getPackageManager()).installPackage(weChat);
        tap(login.findViewById(R.id.image_login_wx));
        LoginBindActivity bind = next(login);
        // The openid stored by the sign-in is handed to the bind screen as weixin_openid.
        assertEquals(pref("openid"), bind.getIntent().getStringExtra("weixin_openid"));
        String mobile = newMobile();
        sendCode(bind, mobile);
        tap(bind.findViewById(R.id.btn_login_commit));
        // Binding a phone by code finishes the bind screen and logs in a user with the phone's
        // default nickname.
        waitFor(bind::isFinishing);
        assertTrue(LoginHelper.isLoggedIn());
        assertEquals("用户" + mobile.substring(7), pref("nickname"));
    }

    @Test
    public void weChatAuthorizationCancelledClosesEntryScreen() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled authorization response alone is enough to finish the entry screen.
        entry.onResp(cancelled);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void avatarAndNicknameChangeReachServerAndMyTab() throws Exception {
        // login() returns the new user's phone number, so its last four digits give the default
        // nickname.
        String nick = "用户" + login().substring(7);
        ActivityController<MainActivity> main = myTab();
        waitFor(() -> shown(main.get()).contains(nick));
        tap(main.get().findViewById(R.id.tv_NickName));
        PersonalActivity personal = next(main.get());
        // The profile row shows the nickname followed by " >".
        assertTrue(shown(personal).contains(nick + " >"));

        tap(personal.findViewById(R.id.layout_userhead));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.item_popupwindows_Photo));
        // Choosing the photo item starts a pick for result with ACTION_GET_CONTENT.
        IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(personal.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Returns a small file from the cache dir as the picked result, as a picker would.
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The avatar is done once the server's user record points to an uploaded file.
        waitFor(() -> server("user/").getAsJsonObject("data").get("avatar").getAsString().contains("/upload/"));

        tap(personal.findViewById(R.id.layout_nick));
        UserNameActivity name = next(personal);
        TextView field = name.findViewById(R.id.tv_uname);
        assertEquals(nick, field.getText().toString());
        type(field, "");
        View save = ((ViewGroup) name.findViewById(R.id.tb_main_bar)).getChildAt(2); // 保存
        tap(save);
        assertFalse(name.isFinishing()); // an empty name is not sent
        type(field, "新昵称");
        tap(save);
        waitFor(name::isFinishing);
        assertEquals("新昵称", server("user/").getAsJsonObject("data").get("nickname").getAsString());
        assertEquals("新昵称", pref("nickname")); // where the comment screens read it
        assertTrue(shown(main.get()).contains("新昵称")); // the My tab follows the nickname event
    }
}
