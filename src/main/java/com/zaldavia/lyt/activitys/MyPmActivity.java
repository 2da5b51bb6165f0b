/*
 * Shows the private messages for the uid passed in the intent, fetched page by page over HTTP.
 * onCreate turns off pull-to-refresh and load-more on the list, registers itself as listener and
 * loads page 1 with LoadFirstPageCallback. onRefresh reloads page 1, and onLoadMore increments
 * page and uses MyPmNextPageCallback. showMessages parses a response body into rows of sender,
 * date and subject, replaces the list adapter and sets the footer hint.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.MyPmEntity;
import com.zaldavia.lyt.utils.JsonParser;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.zaldavia.lyt.utils.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPmActivity extends BaseActivity implements XListViewListener {
    private ImageView backButton;
    FinalHttp http = new FinalHttp();
    private Intent intent;
    private String uid;
    /**
     * The current page number; loadFirstPage resets it to 1 and onLoadMore raises it before each
     * request.
     */
    private int page = 1;
    private String url;
    List<MyPmEntity> pmEntities, pendingMessages;
    MyPmEntity currentMessage;
    ArrayList<HashMap<String, String>> messageList;
    int messageCount;
    XListView listView;
    SimpleAdapter listAdapter;
    Context context;
    View refreshingView;
    String lastUrl;

    /** 解析短消息列表并显示 */
    static void showMessages(MyPmActivity activity, String result) {
        // Uses the "list" field of the response; if that parse fails, the whole string is passed
        // on to parsePmList unchanged.
        try {
            result = new JSONObject(result).getString("list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.pendingMessages = new ArrayList<MyPmEntity>();
        activity.pendingMessages = JsonParser.parsePmList(result);
        // A fresh row list and adapter are built each time, so the displayed rows are replaced,
        // not appended to.
        activity.messageList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < activity.pendingMessages.size(); i++) {
            activity.currentMessage = activity.pendingMessages.get(i);
            HashMap<String, String> map = new HashMap<String, String>();
            // Sender and subject are prefixed with the poster and content labels; the date is
            // shown as received.
            map.put("msgfrom", activity.context.getString(R.string.poster)
                    + activity.currentMessage.getMsgfrom());
            map.put("datetime", activity.currentMessage.getDatetime());
            map.put("subject", activity.context.getString(R.string.content)
                    + activity.currentMessage.getSubject());
            activity.messageList.add(map);
        }
        activity.messageCount = activity.messageList.size();
        // The three keys map to the three view ids in the same order.
        activity.listAdapter = new SimpleAdapter(activity, activity.messageList, R.layout.mypm_item,
                new String[]{"msgfrom", "datetime", "subject"},
                new int[]{R.id.msgfrom, R.id.datetime, R.id.subject});
        activity.listView.setAdapter(activity.listAdapter);
        activity.refreshingView.setVisibility(View.GONE);
        activity.stopListViews();
        // The pull-up hint is set first and overwritten with the no-message hint when no rows were
        // parsed.
        activity.listView.setFooterHint(activity.context.getString(R.string.pulluploadmore));
        if (activity.messageCount == 0) {
            activity.listView.setFooterHint(activity.context.getString(R.string.nomessage));
        }
    }

    private void loadFirstPage() {
        page = 1;
        // Example: uid "7" gives a request for page=1&uid=7&app=1 under the bbs URL.
        url = AppConfig.bbsUrl + "home.php?jsoncallback=?&mod=space&do=pm&page="
                + page + "&uid=" + uid + "&app=1";
        http.get(url, new LoadFirstPageCallback(this));
    }

    /**
     * Ends both the refresh and load-more states and clears the refresh time, whichever of the two
     * was running.
     */
    final void stopListViews() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("");
    }

    @Override
    public final void onRefresh() {
        loadFirstPage();
    }

    @Override
    public final void onLoadMore() {
        // Page goes up before the request, so the first load-more after the initial load asks for
        // page 2.
        page++;
        url = AppConfig.bbsUrl + "home.php?jsoncallback=?&mod=space&do=pm&page="
                + page + "&uid=" + uid + "&app=1";
        http.get(url, new MyPmNextPageCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mypm);
        context = this;
        intent = getIntent();
        uid = intent.getStringExtra("uid");
        refreshingView = findViewById(R.id.refreshing);
        backButton = (ImageView) findViewById(R.id.backbutton);
        backButton.setOnClickListener(new MyPmBackClickListener(this));
        listView = (XListView) findViewById(R.id.PostListView);
        // Both pull gestures start disabled; the listener is still registered for when they are
        // turned on.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        url = AppConfig.bbsUrl + "home.php?jsoncallback=?&mod=space&do=pm&page="
                + page + "&uid=" + uid + "&app=1";
        loadFirstPage();
    }
}
