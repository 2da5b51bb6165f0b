/*
 * Drives city and government services, the area, location and outside-page screens, a push click,
 * the report services and the analysis SDK under Robolectric. Each test starts a screen or
 * component, feeds it input, then checks the text it shows, the log line it writes or what it
 * leaves in storage. The tests use the `app` field for permissions, system services, the broadcast
 * and SharedPreferences, and use inherited helpers for starting screens and waiting. No test needs
 * another to run first.
 */
package com.zaldavia.lyt.oldforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.drarotro.analytics.report.ReportIntentService;
import com.drarotro.analytics.report.ReportJobService;
import com.galvovex.sdk.DBAdapter;
import com.galvovex.sdk.DataAnalySdkInit;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.AreaActivity;
import com.zaldavia.lyt.activitys.CueActivity;
import com.zaldavia.lyt.activitys.LangyahaoSubscribeMoreActivity;
import com.zaldavia.lyt.activitys.LocationActivity;
import com.zaldavia.lyt.activitys.OutUrlActivity;
import com.zaldavia.lyt.activitys.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/** City and government services, areas, location, other old screens, push, report services, analysis SDK. */
public class ServicesTest extends OldScreens {
    /**
     * The Robolectric application: the location manager, the report queue's preferences and the
     * push broadcast all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void servicesListedSearchedAndAreaNews() {
        // F_city hands GovAdapter's link on with the service type "2" (city) as the extra value
        shows(route("langyanews://gov.service/list/21", "2"), "公交查询");
        // The search screen gets source 2, the same value the route above passes as the city
        // service type.
        Activity search = start(SearchActivity.class, "source", 2);
        EditText keyword = search.findViewById(R.id.ev_search);
        keyword.setText("公积金");
        // Passing IME_ACTION_SEARCH to the field runs its editor-action listener, as the
        // keyboard's search key would, so the query for the set keyword goes out.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shows(search, "公积金查询");
        shows(start(AreaActivity.class, "catid", 12, "title", "兰山"), "兰山区老旧小区改造开工");
    }

    @Test
    public void otherScreensShowTheirData() {
        // the pinned post: other tests' new posts come before the rest
        shows(start(CueActivity.class), "#城市管理#小区门口路灯坏了好几天，希望尽快修一下。");
        shows(start(LangyahaoSubscribeMoreActivity.class), "临沂发布");
        Activity web = start(OutUrlActivity.class, "url", SERVER.url() + "/a/101.html", "title", "植树");
        WebView page = web.findViewById(R.id.webview);
        // The shadow WebView records what it was asked to load, so this checks the url extra
        // reached loadUrl unchanged.
        assertEquals(SERVER.url() + "/a/101.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("", texts(web.findViewById(R.id.errorlayout))); // loading: no error text
        // The shadow WebView never finishes a load by itself, so the page-finished path runs only
        // when the client is called directly like this.
        shadowOf(page).getWebViewClient().onPageFinished(page, SERVER.url() + "/a/101.html");
        assertTrue(page.isShown());
    }

    @Test
    public void locationReportsTheDevicePosition() {
        // The permission, the enabled GPS provider and the simulated fix at 35.1, 118.35 are all
        // set before the screen starts, so the button's request finds a position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.1);
        here.setLongitude(118.35);
        shadowOf(manager).simulateLocation(here);
        Activity screen = start(LocationActivity.class);
        screen.findViewById(R.id.dinweiBtn).performClick();
        // The fix arrives asynchronously, so the test waits on the latitude field w; once it reads
        // 35.1, the longitude field j is checked at once.
        waitFor(() -> ((EditText) screen.findViewById(R.id.w)).getText().toString().equals("35.1"));
        assertEquals("118.35", ((EditText) screen.findViewById(R.id.j)).getText().toString());
    }

    @Test
    public void pushNotificationClickHandled() {
        // The FEEDBACK broadcast is limited to this package, with clicked true and a
        // custom_content JSON whose key is news-101.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK").setPackage(app.getPackageName())
                .putExtra("clicked", true).putExtra("custom_content", "{\"key\":\"news-101\"}"));
        // Idling the main looper delivers the broadcast to the receiver before its log is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The log line carrying news-101 shows that the receiver read the key out of the
        // custom_content JSON.
        assertTrue(ShadowLog.getLogsForTag("TPushReceiver").stream().anyMatch(l -> l.msg.equals("get custom value:news-101")));
    }

    @Test
    public void reportServicesSendTheQueue() {
        SharedPreferences queue = app.getSharedPreferences("dz_report", Context.MODE_PRIVATE);
        // commit rather than apply, so both entries are on disk before the service reads the
        // queue.
        queue.edit().putString("1", "view").putString("2", "!crash").commit();
        // With isOnlyReportPriority set, the test expects only entry 2, the one whose value begins
        // with "!", to leave the queue, while entry 1 stays.
        ServiceController<ReportIntentService> service = Robolectric.buildService(ReportIntentService.class,
                new Intent().putExtra("isOnlyReportPriority", true).putExtra("execId", 7L)).create().startCommand(0, 1);
        waitFor(() -> !queue.contains("2"));
        assertTrue(queue.contains("1"));
        service.destroy();
        // The job service is called with null parameters and is expected to send what the
        // priority-only run left, emptying the queue.
        Robolectric.buildService(ReportJobService.class).create().get().onStartJob(null);
        waitFor(() -> queue.getAll().isEmpty());
    }

    @Test
    public void analysisEventsStoredUntilSent() {
        // These fields are static, so their values stay in place for any later code in the same
        // process.
        DataAnalySdkInit.DataAnalyctx = app;
        DataAnalySdkInit.appid = "lyt";
        DataAnalySdkInit.timespan = "600000"; // batch mode, sent every ten minutes
        DataAnalySdkInit sdk = new DataAnalySdkInit();
        // Init answers "1"; it, the article click and the close each store one event, which makes
        // the three rows counted below.
        assertEquals("1", sdk.appinitDateAnaly("1008", "1.0", "5"));
        sdk.articleclickDateAnaly("1008", "要闻", "101", "", "", ",");
        sdk.appcloseDateAnaly("1008"); // no analysis host here: the flush keeps them
        assertEquals(3, new DBAdapter(app).getAllContacts().getCount());
    }
}
