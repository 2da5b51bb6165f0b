/*
 * Shows the signed-in user's viewing history as a paged news list fetched from the history
 * endpoint. initdata loads page 1 and replaces the list through puttolistview, while initMoreDate
 * asks for the next page and appends it through addtolistview; both sign the same four values and
 * post with the shared FinalHttp client. page and loadSeq are the shared state: a refresh resets
 * page to 1 and bumps loadSeq so that load-more replies issued before it are ignored. onLoad stops
 * the spinner and both list animations after every outcome.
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

public class HistoryActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView HistoryListView;
    private RelativeLayout refreshing,layout_listview;
    private NewsListAdapter adapter;
    private String keyword;
    private ImageView backbtn;
    private View RootView;
    private LinearLayout layout_clear;
    private int page = 1;
    /**
     * Generation counter for page loads: initdata increments it and initMoreDate captures it, so a
     * load-more reply whose captured value no longer matches belongs to a list that has since been
     * reloaded.
     */
    private int loadSeq = 0;
    private TextView tv_clear, tv_search;
    /**
     * isViewCreated: 标志位标志view是否已经创建完成，在initview中设置true
     * isVisible: 标志位标志页面是否可见
     * lastupdate: 上一次加载数据的时间戳(单位秒)
     */
    private boolean isViewCreated = false;
    private boolean isVisible = false;
    private int lastupdate;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so notifyDataSetChanged is enough to show changes.
     */
    private List<News_Entity.news> Historylist = new ArrayList<>();
    private FinalHttp fh = new FinalHttp();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        initview();
        initdata();
        // canscoll is only ever set to false, so the listener returns false and the list still
        // receives every touch and scrolls normally.
        HistoryListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_UP){
                    canscoll = false;
                }
                return canscoll;
            }
        });
        // Tapping this view reruns the first-page load, which resets page to 1 and replaces the
        // list contents.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initdata();
            }
        });
        backbtn = (ImageView) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }


    private void initview() {
        adapter = new NewsListAdapter(this ,Historylist,"足迹");
        HistoryListView = (XListView) findViewById(R.id.historyListView);
        tv_clear = findViewById(R.id.tv_clear);
        layout_clear = findViewById(R.id.content_empty);
        layout_listview = findViewById(R.id.layout_listview);
        HistoryListView.setDividerHeight(0);
        HistoryListView.setXListViewListener(this);
        HistoryListView.setAdapter(adapter);
        refreshing = findViewById(R.id.refreshing);
        isViewCreated = true;
    }


    /**
     * Reloads page 1: resets page, advances loadSeq to invalidate any load-more still in flight,
     * then signs and posts the request.
     */
    private void initdata() {
        List<String> str_list = new ArrayList<>();
        page=1;
        loadSeq++;
        String nowtimestamp = AppApplication.getTimestamp();
        str_list.add(AppApplication.getToken());
        str_list.add(nowtimestamp);
        str_list.add(AppApplication.getNonce());
        str_list.add(String.valueOf(page));
        // Signing the sorted values makes the signature independent of insertion order;
        // String.compareTo works character by character, so for example "10" sorts before "9".
        Collections.sort(str_list); //对list数组按字母进行升序排序
        String url = "https://api.app.example/app/user/history/";
        AjaxParams params = new AjaxParams();
        //获取网络数据进行更新
        params.put("page", String.valueOf(page));
        params.put("timestamp", nowtimestamp);
        params.put("signature", Util.getSignature(str_list));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // A JSONException from parsing, such as a data object without rows, stops the
                    // indicators and shows a toast.
                    puttolistview(o.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
                    ToastUtils.show("获取数据失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                refreshing.setVisibility(View.GONE);
                onLoad();
                ToastUtils.show("获取数据失败");
                refreshing.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads only when the view exists, the page is visible and more than 120 seconds have passed
     * since lastupdate, compared in whole seconds; while lastupdate is still 0 any current clock
     * passes the check.
     */
    private void lazyLoad() {
        /**
         * 延迟加载 条件：
         *
         * 1.view已经初始化完成 2.当前页面处于可见状态 3.距上次更新超过120秒
         */
        if (!isViewCreated || !isVisible) {
            return;
        }
        long time = System.currentTimeMillis() / 1000;
        if (time - lastupdate > 120) {// 大于120秒更新
            refreshing.setVisibility(View.VISIBLE);
            try {
                initdata();
            } catch (Exception e) {
            }
        }
    }
    /**
     * 停止刷新，并且设置刷新时间
     */
    private void onLoad() {
        // Ends the centre spinner and both the pull-down and pull-up animations, so it fits any
        // outcome whichever gesture started the load.
        refreshing.setVisibility(View.GONE);
        HistoryListView.stopRefresh();
        HistoryListView.stopLoadMore();
        HistoryListView.setRefreshTime("");
    }

    /**
     * ListView网络数据异步加载
     */
    public void puttolistview(String result) throws JSONException {
        JSONObject datajson = new JSONObject(result);
        if(datajson.has("data")){
            if(Historylist!=null)
                Historylist.clear();
            List<News_Entity.news> TempNewsList = GsonParse.ParseNewsTempList(datajson.getJSONObject("data").getString("rows"));
            if(TempNewsList.size() > 0){
                Historylist.addAll(TempNewsList);
                adapter.notifyDataSetChanged();
                //显示或隐藏
                onLoad();
                // Pull-up is re-enabled here because addtolistview turns it off once a page comes
                // back empty.
                HistoryListView.setPullLoadEnable(true); //上拉加载设置
                HistoryListView.setFooterText(getString(R.string.pulluploadmore));
                HistoryListView.setVisibility(View.VISIBLE);
                layout_listview.setVisibility(View.VISIBLE);
                layout_clear.setVisibility(View.GONE);
            }else{ //足迹页面为空
                HistoryListView.setFooterText("暂无数据");
                HistoryListView.setVisibility(View.GONE);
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
        // The list header shows its own progress during a pull-down, so the centre spinner is
        // hidden; any exception while starting the request is swallowed.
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

    boolean canscoll = false;

    /**
     * ListView更多刷新网络数据异步加载
     */
    private void initMoreDate() {
        // page advances before the request so the parameter and signature carry the new number; a
        // failure or parse error steps it back so the next pull-up asks for the same page.
        page = page + 1;
        // With a page-3 request captured at seq 1, a refresh sets loadSeq to 2 and page to 1, and
        // the late page-3 reply is then dropped without touching page or the list.
        final int seq = loadSeq;
        List<String> str_list = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        str_list.add(AppApplication.getToken());
        str_list.add(nowtimestamp);
        str_list.add(AppApplication.getNonce());
        str_list.add(String.valueOf(page));
        Collections.sort(str_list); //对list数组按字母进行升序排序
        String url = "https://api.app.example/app/user/history/";
        AjaxParams params = new AjaxParams();
        //获取网络数据进行更新
        params.put("page", String.valueOf(page));
        params.put("timestamp", nowtimestamp);
        params.put("signature", Util.getSignature(str_list));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                if (seq != loadSeq) return;
                addtolistview(o.toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (seq != loadSeq) return;
                page = page - 1;
                onLoad();
                ToastUtils.show("获取数据失败");
            }
        });
    }
    /**
     * An empty rows array marks the end, so the footer says so and pull-up is disabled; otherwise
     * the rows are appended. onLoad runs on every path, including a parse error.
     */
    private void addtolistview(String morestr) {
        try {
            List<News_Entity.news> TempNewsList = GsonParse.ParseNewsTempList(new JSONObject(morestr).getJSONObject("data").getString("rows"));
            if (TempNewsList.size() == 0) {
                HistoryListView.setFooterText(getString(R.string.nomoredata));
                HistoryListView.setPullLoadEnable(false);
            } else {
                Historylist.addAll(TempNewsList);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            page = page - 1;
        }
        onLoad();
    }
}
