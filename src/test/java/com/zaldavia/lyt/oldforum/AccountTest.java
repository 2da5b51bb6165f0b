/*
 * Tests the account screens of the older part of the app, each opened directly with start() from
 * OldScreens and logged in with the code the test server records. What other screens would do on
 * the server, such as reading, favouriting or commenting, is done with fetch() under the current
 * token, and the "my" page lists are then checked to show it. The tests cover login, invite code,
 * rename and logout from the my page; the comment, favourite, notice, message and history lists;
 * forum login by texted code; and exchanging login points in the mall web page.
 */
package com.zaldavia.lyt.oldforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.HistoryActivity;
import com.zaldavia.lyt.activitys.MobileLoginActivity;
import com.zaldavia.lyt.activitys.MyAppSetActivity;
import com.zaldavia.lyt.activitys.MySayActivity;
import com.zaldavia.lyt.activitys.UnameActivity;
import com.zaldavia.lyt.activitys.WoDeActivity;
import com.zaldavia.lyt.other.AppApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Account screens: login from the "my" page, nickname, my lists, settings, forum login, points mall. */
public class AccountTest extends OldScreens {

    @Test
    public void loginFromMyPageThenRenameAndLogOut() {
        WoDeActivity my = start(WoDeActivity.class);
        // Logged out, the nickname view shows the login/register label.
        shows(my, "登录/注册");
        my.findViewById(R.id.tv_NickName).performClick();
        // Tapping the nickname starts the login screen, which is then filled in.
        login(next(my), "13800004001");
        // Taking the page through pause to resume is what makes it show the new login.
        back(my);
        // The server names a new user after the last four digits of the mobile: 13800004001 gives
        // 用户4001.
        shows(my, "用户4001");
        my.findViewById(R.id.wodeerweima_layout).performClick();
        // The invite code must match the one stored in the userinfo preferences at login; the "?"
        // default would fail the check.
        shows(next(my), "我的邀请码：" + AppApplication.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("code", "?"));

        // The rename screen is given the current nickname as its caller passes it.
        UnameActivity rename = start(UnameActivity.class, "nickname", "用户4001");
        ((EditText) rename.findViewById(R.id.tv_uname)).setText("河东老王");
        rename.findViewById(R.id.tv_uname_submit).performClick();
        waitFor(rename::isFinishing);
        // The server's user page must show the new nickname, not just the screen.
        assertTrue(fetch("/app/user/", "page", "1").contains("河东老王"));

        my.findViewById(R.id.wodeshezhi_layout).performClick();
        ((MyAppSetActivity) next(my)).findViewById(R.id.zhuxiao_layout).performClick();
        assertEquals("", AppApplication.getToken());
    }

    @Test
    public void myListsShowWhatTheUserDid() {
        login("13800004002");
        // Reading article 102 on the server is what fills the notice and history lists checked
        // below.
        fetch("/app/news/detail/", "newsid", "102");
        fetch("/app/news/favorite/", "newsid", "101");
        fetch("/app/news/cmt/", "newsid", "101", "content", "支持植树");
        fetch("/app/ia/talk/", "content", "小区门口的垃圾桶满了");
        WoDeActivity my = start(WoDeActivity.class);
        shows(my, "用户4002");
        my.findViewById(R.id.wodepinglun_layout).performClick();
        shows(next(my), "支持植树");
        my.findViewById(R.id.wodeshoucang).performClick();
        shows(next(my), "全市春季植树活动启动");
        my.findViewById(R.id.wodetongzhi).performClick();
        shows(next(my), "沂蒙山区旅游线路上新");
        my.findViewById(R.id.wodesixin_layout).performClick();
        MySayActivity says = next(my);
        shows(says, "小区门口的垃圾桶满了");
        // the pages lie above the loading layer, and the checked tab's label stands out, dark on the white bar
        View pages = says.findViewById(R.id.showlayout);
        // The pages view is the parent's last child, so it is drawn over the loading layer.
        assertEquals(pages, ((ViewGroup) pages.getParent()).getChildAt(((ViewGroup) pages.getParent()).getChildCount() - 1));
        RadioGroup tabs = says.findViewById(R.id.rg_nav_content);
        int checked = ((TextView) tabs.getChildAt(0)).getCurrentTextColor(), other = ((TextView) tabs.getChildAt(1)).getCurrentTextColor();
        // Both colours must be dark enough to read on the white bar (luminance under 0.5) and
        // differ, so the checked tab stands out.
        assertTrue(checked != other && Color.luminance(checked) < 0.5f && Color.luminance(other) < 0.5f);
        shows(start(HistoryActivity.class), "沂蒙山区旅游线路上新");
    }

    @Test
    public void emptyHistoryReloadedShowsTheArticleRead() {
        login("13800004005");
        HistoryActivity history = start(HistoryActivity.class);
        // The history starts empty before any article has been read.
        waitFor(() -> history.findViewById(R.id.content_empty).isShown());
        fetch("/app/news/detail/", "newsid", "102");
        // With the list empty, this tap makes the screen load again, and the article read since
        // then appears.
        history.findViewById(R.id.tv_clear).performClick();
        shows(history, "沂蒙山区旅游线路上新");
    }

    @Test
    public void forumLoginWithTextedCode() {
        MobileLoginActivity login = start(MobileLoginActivity.class);
        ((EditText) login.findViewById(R.id.mobileno)).setText("13800004003");
        login.findViewById(R.id.postyzm).performClick();
        waitFor(() -> SERVER.smsCode("13800004003") != null);
        EditText code = login.findViewById(R.id.yanzhengma);
        code.setText("000000");
        login.findViewById(R.id.dologin).performClick();
        // The wrong code's toast is checked at once, without waiting.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        code.setText(SERVER.smsCode("13800004003"));
        login.findViewById(R.id.dologin).performClick();
        waitFor(login::isFinishing);
        // The username is stored with the middle four digits masked: 13800004003 becomes
        // 138xxxx4003.
        assertEquals("138xxxx4003", login.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("username", ""));
    }

    @Test
    public void pointsExchangedInTheMall() {
        // Six logins to the same account at 5 points each book 30 points.
        for (int i = 0; i < 6; i++) {
            login("13800004004"); // 5 points a login
        }
        WebView web = webView(route("langyanews://sdk/mall", null));
        // The exchange link is built from the mall page's address.
        String link = shadowOf(web).getLastLoadedUrl().replace("score.html", "score/exchange/1.html");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link); // the user taps 兑换
        // The web view client lets the exchange link load in the same web view.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertTrue(fetch(link.substring(SERVER.url().length())).contains("兑换成功")); // the page the web view loads
        // The points bill and the exchange list both record the item just exchanged.
        shows(route("langyanews://uc/score/bill/", null), "定制帆布袋");
        shows(route("langyanews://uc/score/list/", null), "兑换定制帆布袋");
        web = webView(route("langyanews://uc/market/detail/1", null));
        // The market detail link opens the mall page at a hash route.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("score.html#/detail/1.html"));
    }

    private static WebView webView(android.app.Activity a) {
        // The webview view is the SDK's WebView; getView returns the platform WebView underneath,
        // which Robolectric can shadow.
        return (WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.webview)).getView();
    }
}
