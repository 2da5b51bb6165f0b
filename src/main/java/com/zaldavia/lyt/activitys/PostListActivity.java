/*
 * Shows a paginated list of posts for one user id taken from the launching intent, fetched over
 * HTTPS and rendered through an adapter built on the shared Saylist. onCreate wires the views,
 * then calls initdata for page 1. Pull-to-refresh reruns initdata, and pull-up runs initMoreDate
 * for the next page. initdata results go through puttolistview, which replaces the list contents,
 * while initMoreDate results go through addtolistview, which appends. Both load paths finish in
 * onLoad, which stops the XListView header and footer animations.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.SayListAdapter;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.widget.CircularImage;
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

public class PostListActivity extends BaseActivity implements
        XListView.IXListViewListener {

    private XListView SayListView;
    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout refreshing;
    private SayListAdapter adapter;

    private CircularImage img_avatar;

    private int page = 1;
    private int uid = 0;
    private ImageView backbtn;
    private RelativeLayout layout_listview;

    private boolean isViewCreated = false;
    private boolean isVisible = false;

    /**
     * Passed to the adapter in initview and afterwards only mutated in place, each change followed
     * by notifyDataSetChanged.
     */
    private List<SayEntity> Saylist = new ArrayList<SayEntity>();

    /**
     * One client is reused for every request; its SSL socket factory is set once in onCreate,
     * before the first request is sent.
     */
    private FinalHttp fh = new FinalHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postlist_activity);

        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());

        // Defaults to 0 when the intent carries no "uid" extra; the value goes into the request
        // path, the query and the signature.
        uid = this.getIntent().getIntExtra("uid", 0);

        context = this;
        inflater = LayoutInflater.from(context);

        // initview must run before initdata, because initdata's callbacks use refreshing,
        // SayListView and adapter, which initview assigns.
        initview();

        initdata();
    }

    private void initview() {
        adapter = new SayListAdapter(this, Saylist);
        SayListView = (XListView) findViewById(R.id.NewsListView);
        SayListView.setDividerHeight(0);
        SayListView.setXListViewListener(this);
        SayListView.setAdapter(adapter);
        refreshing = (RelativeLayout) findViewById(R.id.refreshing);

        isViewCreated = true;
        layout_listview = (RelativeLayout) findViewById(R.id.layout_listview);

        // canscoll starts false and is only ever set to false here, so onTouch returns false and
        // the list still handles every touch itself.
        SayListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    canscoll = false;

                }
                return canscoll;
            }
        });

        LinearLayout ll_sayitem = (LinearLayout) inflater.inflate(
                R.layout.saylist_item, null);
        img_avatar = (CircularImage) ll_sayitem.findViewById(R.id.img_avatar);
        img_avatar.setEnabled(false);

        backbtn=(ImageView)findViewById(R.id.backbtn);
        backbtn.setOnClickListener(v -> finish());

    }

    /**
     * Resets page to 1, so a refresh after several load-mores starts pagination over.
     */
    private void initdata() {
        List<String> paramNames = new ArrayList<String>();
        page = 1;
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());// Token
        paramNames.add(nowtimestamp);// timestamp
        paramNames.add(AppApplication.getNonce());// Nonce
        paramNames.add(String.valueOf(page));// page
        paramNames.add(String.valueOf(uid));// uid
        // The signed values are sorted as plain strings, so their order depends on content, not on
        // which field each came from; for example, page "1" and uid "25" sort as "1", "25".
        Collections.sort(paramNames);

        String url = "https://api.service.example/app/cue/thread/" + uid + "/" + page;

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("uid", String.valueOf(uid));
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        // Token and nonce enter only the signature; the query itself carries uid, page, timestamp
        // and the signature.
        ajaxParams.put("signature", Util.getSignature(paramNames));

        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // A JSON parse failure is caught here so that onLoad still stops the refresh
                    // animation.
                    puttolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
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
     * Hides the full-screen loading overlay and ends both the pull-down and pull-up animations;
     * the success, parse-failure and network-failure paths all end here.
     */
    private void onLoad() {
        // 禁止显示的步骤
        refreshing.setVisibility(View.GONE);

        SayListView.stopRefresh();
        SayListView.stopLoadMore();

        /** 设置刷新时间(格式自己定义) **/
        SayListView.setRefreshTime("");// 刷新时间显示
    }

    /**
     * Replaces the list and requires a top-level "data" object holding a "rows" string; a response
     * without "data" leaves the current items as they are. When "data" is present the list is
     * cleared first. Non-empty rows re-enable load-more, while empty rows show a no-data footer
     * and hide layout_listview.
     */
    public void puttolistview(String result) throws JSONException {
        JSONObject datajson = new JSONObject(result);
        if (datajson.has("data")) {
            if (Saylist != null) {
                Saylist.clear();
            }
            List<SayEntity> TempSaylist = GsonParse
                    .ParseSayEntityTempList(datajson.getJSONObject("data")
                            .getString("rows"));
            if (TempSaylist.size() > 0) {
                Saylist.addAll(TempSaylist);
                adapter.notifyDataSetChanged();
                onLoad();
                SayListView.setPullLoadEnable(true);
                SayListView.setFooterText(getString(R.string.pulluploadmore));
                layout_listview.setVisibility(View.VISIBLE);
            } else {
                SayListView.setFooterText("暂无数据");
                onLoad();
                layout_listview.setVisibility(View.GONE);
            }
        } else {
            onLoad();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh uses the list's own header animation, so the overlay stays hidden; initdata's
        // result then replaces the items.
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


    /**
     * page is incremented before the URL and signature are built, so both ask for the next page; a
     * network failure decrements it again, so the next pull retries the same page.
     */
    private void initMoreDate() {
        page++;
        // 签名参数
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());// Token
        paramNames.add(nowtimestamp);// timestamp
        paramNames.add(AppApplication.getNonce());// Nonce
        paramNames.add(String.valueOf(page));// page
        paramNames.add(String.valueOf(uid));// uid
        Collections.sort(paramNames);

        String url = "https://api.service.example/app/cue/thread/" + uid + "/" + page;

        // 提交值
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("uid", String.valueOf(uid));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));

        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                addtolistview(t.toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                page--;
                onLoad();
                ToastUtils.show("获取数据失败");
            }
        });
    }

    /**
     * Appends the next page. Empty rows mark the end: the footer shows the no-more text and
     * load-more stays off until a later puttolistview turns it back on. A parse error rolls page
     * back, the same as a network failure.
     */
    private void addtolistview(String morestr) {

        try {
            JSONObject morejson = new JSONObject(morestr);
            List<SayEntity> TempSaylist = GsonParse
                    .ParseSayEntityTempList(morejson.getJSONObject("data")
                            .getString("rows"));

            if (TempSaylist.size() == 0) {
                SayListView.setFooterText(getString(R.string.nomoredata));
                SayListView.setPullLoadEnable(false);
            } else {
                Saylist.addAll(TempSaylist);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            page--;
        }

        // Runs after both success and parse error so the footer animation stops.
        onLoad();
    }

    /**
     * Returned by the list's touch listener that initview installs.
     */
    boolean canscoll = false;

}
