package com.zaldavia.lyt.article;

import static com.zaldavia.lyt.article.Users.find;
import static com.zaldavia.lyt.article.Users.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zaldavia.lyt.JobTest;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.L2Activity;
import com.zaldavia.lyt.activitys.L3Activity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.fragments.BrowserFragment;
import com.zaldavia.lyt.other.AppApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The page's face-id call opens L2, which posts name and ID number; L3 asks for the face check's parameters. */
public class FaceTest extends JobTest {

    /** The face-id call of the live page (a BrowserFragment) in the main screen's video tab, then L2 filled in. */
    private static L2Activity l2(String name, String id) throws Exception {
        MainActivity main = Users.main(1);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.home_video);
        waitFor(() -> find(main.getSupportFragmentManager(), BrowserFragment.class) != null);
        WebView web = find(main.getSupportFragmentManager(), BrowserFragment.class).getView().findViewById(R.id.webview);
        Users.call(shadowOf(web).getJavascriptInterface("local_obj"), "userIdentityAuth");
        assertEquals(AppApplication.REQUEST_L2, shadowOf(main).peekNextStartedActivityForResult().requestCode);
        L2Activity l2 = next(main);
        ((EditText) l2.findViewById(R.id.etName)).setText(name);
        ((EditText) l2.findViewById(R.id.etIdCard)).setText(id);
        l2.findViewById(R.id.btnL2).performClick();
        return l2;
    }

    /** L3 as the old router opens it from the verification page (its link langyanews://faceid.srv/launch/). */
    private static L3Activity l3() {
        Activity my = Robolectric.buildActivity(Activity.class).setup().get();
        AppApplication.CustomProtocol(my, "langyanews://faceid.srv/info/", "身份认证", null, null);
        NewsShowActivity page = next(my);
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "langyanews://faceid.srv/launch/");
        assertEquals(AppApplication.REQUEST_L3, shadowOf(page).peekNextStartedActivityForResult().requestCode);
        L3Activity l3 = next(page);
        assertNull(shadowOf(page).getNextStartedActivity()); // opened once: the link does not also go out as ACTION_VIEW
        return l3;
    }

    @Test
    public void faceIdPostsNameAndIdThenFaceCheckCannotBeDone() throws Exception {
        login("13800000611");
        L2Activity l2 = l2("王小明", "37130219900307001X");
        waitFor(l2::isFinishing);
        assertEquals(AppApplication.CODE_SUCCESS_L2, shadowOf(l2).getResultCode());
        assertEquals("L2认证完成", shadowOf(l2).getResultIntent().getStringExtra("result"));

        // L3 shows what the server now holds (face/l3/init/) and asks for the check's parameters
        L3Activity l3 = l3();
        TextView name = l3.findViewById(R.id.etName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("王小明", name.getText().toString());
        assertEquals("3713**********001X", ((TextView) l3.findViewById(R.id.etIdCard)).getText().toString());
        l3.findViewById(R.id.btnL3).performClick();
        Users.pause(1500);
        // the face SDK cannot check here and says so at its login; the screen stays, with no result
        assertFalse(l3.isFinishing());
        assertNotEquals("初始化参数失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongInputIsRefused() throws Exception {
        login("13800000612");
        l3(); // before the real-name step: the server's message
        waitFor(() -> "请先完成实名认证".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        L2Activity wrong = l2("王小明", "12345");
        waitFor(wrong::isFinishing);
        assertEquals(AppApplication.CODE_FAILURE_L2, shadowOf(wrong).getResultCode());
        assertEquals("姓名或身份证号码有误", shadowOf(wrong).getResultIntent().getStringExtra("result"));
    }
}
