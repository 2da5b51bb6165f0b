/*
 * Shows a paged list of the user's history entries, fetched with signed POST requests to a single
 * endpoint. initview binds the list and its adapter. initdata then loads page 1 and replaces the
 * list contents, while onLoadMore loads the next page and appends it. Each request signs the
 * sorted values of the token, the timestamp, the nonce and the page number with Util.getSignature
 * and sends an Authorization header. Every response path ends in onLoad, which resets the list's
 * refresh and load-more indicators.
 */
package com.zaldavia.lyt.activitys;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.NewsListAdapter;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgActivity  extends BaseActivity implements
        XListView.IXListViewListener {

    private ImageView backbtn;
    private FinalHttp fh = new FinalHttp();
    /**
     * The current page number. initdata resets it to 1, initMoreDate increments it, and a failed
     * or unparsable load-more rolls it back.
     */
    private int page = 1;
    private boolean isViewCreated = false;
    private boolean isVisible = false;
    private RelativeLayout layout_listview;
    private View RootView;
    private XListView MsgListView;
    private NewsListAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll and then
     * notifyDataSetChanged is called. It is never reassigned.
     */
    private List<News_Entity.news> Msglist = new ArrayList<News_Entity.news>();
    private RelativeLayout refreshing;
    /**
     * Time in seconds, compared in lazyLoad against currentTimeMillis divided by 1000.
     */
    private int lastupdate;
    private TextView tv_search, tv_clear;
    private LinearLayout layout_clear;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
        setContentView(R.layout.msg);
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        initview();
        initdata();
        // ACTION_UP resets canscoll to false. Returning false lets the list handle the touch
        // itself.
        MsgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        canscoll=false;
                        break;
                }
                return canscoll;
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        backbtn =(ImageView)findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initview(){
        adapter = new NewsListAdapter(this, Msglist, "通知",true);
        MsgListView = findViewById(R.id.msgListView);
        MsgListView.setDividerHeight(0);
        MsgListView.setXListViewListener(this);
        MsgListView.setAdapter(adapter);
        refreshing = findViewById(
                R.id.refreshing);
        isViewCreated = true;
        tv_clear = findViewById(R.id.tv_clear);
        layout_clear = findViewById(R.id.content_empty);
        layout_listview = findViewById(R.id.layout_listview);
    }
    private void initdata(   ){
        // Only the values are signed, not their names. Sorting them as strings makes the signature
        // independent of the order in which they were added.
        final List<String> paramNames = new ArrayList<String>();
        // Reset before signing so that the signature and the "page" parameter both refer to page
        // 1.
        page = 1;
        final String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(page));
        Collections.sort(paramNames);
        String url="https://api.portal.example/app/user/history/";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        // The header is added on every request through the shared FinalHttp instance, using the
        // current header token.
        fh.addHeader("Authorization",AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override public void onSuccess(Object t) {
                super.onSuccess(t);
                // A malformed response stops the refresh indicators and shows the failure toast.
                // Valid responses are handled inside puttolistview.
                try {
                    puttolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
                    ToastUtils.show("获取数据失败");
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                refreshing.setVisibility(View.GONE);// 关闭进度
                onLoad();
                ToastUtils.show("获取数据失败");
                refreshing.setVisibility(View.GONE);// 关闭进度
            }
        });
    }


    private void lazyLoad() {
        // 在视图未初始化前不进行任何操作
        if (isViewCreated && isVisible) {
            long nowtime = System.currentTimeMillis() / 1000;
            // For example, with lastupdate at 1000, a time of 1121 gives a gap of 121 and triggers
            // a reload, while a time of 1100 does not.
            if (nowtime - lastupdate > 120) {// 间隔在2分钟
                refreshing.setVisibility(View.VISIBLE);// 显示进度条
                try {
                    initdata();
                } catch (Exception e) {
                }
            }
        }
    }
    /**
     * Called on every outcome, so the pull-down header and the load-more footer never stay in
     * their loading state.
     */
    private void onLoad()
    {
        refreshing.setVisibility(View.GONE);// 关闭进度
        MsgListView.stopRefresh();
        MsgListView.stopLoadMore();
        MsgListView.setRefreshTime("");
    }

    public void puttolistview(String result) throws JSONException {
        JSONObject datajson = new JSONObject(result);
        // A response without "data" leaves the current entries unchanged and only resets the
        // indicators.
        if (datajson.has("data")) {
            if (Msglist != null)
                Msglist.clear();
            List<News_Entity.news> TempNewsList = GsonParse
                    .ParseNewsTempList(datajson.getJSONObject("data").getString("rows"));
            // A non-empty first page shows the list and enables pull-up loading. An empty one
            // hides the list and shows the empty layout instead.
            if (TempNewsList.size() > 0) {
                Msglist.addAll(TempNewsList);
                adapter.notifyDataSetChanged();
                onLoad();
                MsgListView.setPullLoadEnable(true);
                MsgListView.setFooterText(getString(R.string.pulluploadmore));

                layout_listview.setVisibility(View.VISIBLE);
                layout_clear.setVisibility(View.GONE);
            } else {
                MsgListView.setFooterText("暂无数据");
                onLoad();
                layout_listview.setVisibility(View.GONE);
                layout_clear.setVisibility(View.VISIBLE);
            }

        } else {
            onLoad();
        }
    }

    @Override
    public void onRefresh() {
        // The list's own pull-down header already shows progress, so the full-screen progress view
        // stays hidden here.
        refreshing.setVisibility(View.GONE);
        try {
            initdata();
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadMore() {
        initMoreDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private void initMoreDate() {
        // Incremented before signing so that the signature matches the requested page. For
        // example, page 2 requests 3, and a failure sets it back to 2.
        page += 1;

        final List<String> paramNames = new ArrayList<String>();
        final String nowtimestamp = AppApplication.getTimestamp();
       paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(page));
        Collections.sort(paramNames);
        String url="https://api.portal.example/app/user/history/";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization",AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override public void onSuccess(Object t) {
                super.onSuccess(t);
                addtolistview(t.toString());
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                page -= 1;
                onLoad();
                ToastUtils.show("获取数据失败");
            }
        });
    }

    private void addtolistview(final String morestr) {
        try {
            List<News_Entity.news> TempNewsList = GsonParse.ParseNewsTempList(new JSONObject(morestr).getJSONObject("data").getString("rows"));
            // An empty page ends paging by disabling pull-up loading, and page keeps its
            // incremented value.
            if (TempNewsList.size() == 0) {
            	MsgListView.setFooterText(getString(R.string.nomoredata));
                MsgListView.setPullLoadEnable(false);
            } else {
                Msglist.addAll(TempNewsList);
                if(adapter!=null)
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure rolls the page back, so the next load-more asks for the same page
            // again.
            page -= 1;
        }
        onLoad();
    }

    /**
     * Returned by the list's touch listener and reset to false on every ACTION_UP.
     */
    boolean canscoll = false;




}
