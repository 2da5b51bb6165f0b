/*
 * Shows a paged feed of flash-news timeline entries in an XListView, with a header banner,
 * analytics session hooks and video release on pause and stop. initdata loads page 1 and
 * puttolistview appends it. Each pull-up calls onLoadMore, then initMoreDate and addtolistview,
 * which fetch and append the next page. Both requests sign a sorted list of token, timestamp,
 * nonce and page values and post through one shared FinalHttp client. All of them share
 * timeLineModelList, which the adapter reads directly, and every response path ends in onLoad to
 * stop the loading animations.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.TimeLineAdapter;
import com.zaldavia.lyt.bean.SpecialEntity;
import com.zaldavia.lyt.http.entity.TimeLineModel;
import com.zaldavia.lyt.dialog.Fx_Dialog;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashNewsActivity extends BaseActivity implements XListView.IXListViewListener{

    private RelativeLayout yejianmoshilayout, zitishezhilayout;
    private TextView fxcancel;
    private Context context;
    private RelativeLayout refreshing; // 页面加载显示
    private XListView NewsListView;
    private ImageView backbtn; // 返回键 rightMenu 分享
    private TextView tv_cname, tv_search;
    private LayoutInflater inflater;
    private ImageView rightMenu;
    private RelativeLayout layout_share;
    private RelativeLayout weixinlayout, txweibolayout, wxpyqlayout, sinaweibolayout;
    private Fx_Dialog fxdialog;
    private View RootView;
    private int page = 1, lastupdate;

    private String fxurl, thumb, title, url, keyword, catName;
    private View header;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private TimeLineAdapter adapter;
    private TextView specialcatname;
    private boolean isViewCreated = false, isVisible = false;
    private SpecialEntity special;
    /**
     * Backing list owned by the adapter; pages are appended in place and announced with
     * notifyDataSetChanged, so the adapter keeps seeing the same instance.
     */
    private List<TimeLineModel> timeLineModelList = new ArrayList<>();

    /**
     * One client serves every request here; its SSL factory is set once in onCreate and the
     * Authorization header is added again before each post.
     */
    private FinalHttp fh = new FinalHttp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        // Configured before initdata runs, so the first request already uses the application's
        // socket factory.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        setContentView(R.layout.activity_flashnewslist);
        context= this;
        // initview must run first: initdata's callbacks touch refreshing, NewsListView and
        // adapter, which are assigned there.
        initview();
        initdata();

        // Returning true would consume the touch so the list would not scroll itself; ACTION_UP
        // resets the flag to false, so following gestures reach the list.
        NewsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    canscoll = false;
                }
                return canscoll;
            }
        });
        backbtn = (ImageView) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {
        // Inflated with no parent and attached as a list header, so it scrolls with the entries.
        header = inflater.inflate(R.layout.flashnews_banner, null);
        layout_share = (RelativeLayout) findViewById(R.id.layout_share);
        rightMenu = (ImageView) findViewById(R.id.rightMenu);

        specialcatname = (TextView) findViewById(R.id.specialcatname);

        tv_cname = (TextView) findViewById(R.id.cname);
        tv_cname.setText("");
        adapter = new TimeLineAdapter(this, timeLineModelList);
        NewsListView = (XListView) findViewById(R.id.specialListView);
        NewsListView.setDividerHeight(0);
        NewsListView.setXListViewListener(this);
        // Pull-down refresh is turned off here; load-more is switched on only after a non-empty
        // first page arrives in puttolistview.
        NewsListView.setPullRefreshEnable(false);
        NewsListView.setAdapter(adapter);
        NewsListView.addHeaderView(header);
        refreshing = (RelativeLayout) findViewById(R.id.refreshing);

        isViewCreated = true;

    }

    /**
     * Read by the touch listener in onCreate to decide whether touches are swallowed.
     */
    boolean canscoll = false;

    // 初始化数据
    private void initdata() {
        List<String> paramNames = new ArrayList<>();
        // Resets paging so a reload starts from the first page; initMoreDate counts up from this
        // value.
        page=1;
        String url;
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp );
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(page));
        // The signature is computed over the values sorted as strings, so order follows
        // characters, not numbers: for example "10" sorts before "9".
        Collections.sort(paramNames);
        url = "https://api.newsapp.example/app/v4/news/flash/";

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page",String.valueOf(page));
        ajaxParams.put("timestamp",nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    puttolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure still stops the overlay and list animations so the screen
                    // does not keep spinning.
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
     * 停止刷新和加载动画
     */
    private void onLoad() {
        refreshing.setVisibility(View.GONE);
        NewsListView.stopRefresh();
        NewsListView.stopLoadMore();
        // Clears the last-refresh label rather than showing a time.
        NewsListView.setRefreshTime("");
    }

    // 将解析出来的数据赋值给数据源
    public void puttolistview(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        // A response without data.rows throws JSONException here, before onLoad runs. onSuccess
        // prints it and stops the loading animations.
        List<TimeLineModel> TempNewsList = GsonParse.ParseTimeLineModelList(json.getJSONObject("data").getString("rows"));
        // A non-empty first page enables pull-up loading; an empty one leaves it as is and only
        // shows the no-data footer.
        if (TempNewsList.size() > 0) {
            timeLineModelList.addAll(TempNewsList);
            adapter.notifyDataSetChanged();
            onLoad();
            NewsListView.setPullLoadEnable(true);
            NewsListView.setFooterText(getString(R.string.pulluploadmore));
        } else {
            NewsListView.setFooterText("暂无数据");
            onLoad();
        }
    }

    @Override
    public void onRefresh() {
        refreshing.setVisibility(View.GONE);
        // Any exception thrown while building or sending the request is swallowed, so a failed
        // refresh leaves the current list unchanged.
        try {
            initdata();
        } catch (Exception e) {

        }

    }

    /************************************************************************************************************/
    @Override
    public void onLoadMore() {
        initMoreDate();
    }

    /************************************************************************************************************/
    /**
     * 友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        try {
            // Stops any playing videos when the screen leaves the foreground; errors from the
            // player are ignored so the lifecycle callback always completes.
            Jzvd.releaseAllVideos();
        }catch (Exception e){

        }
    }

    @Override
    public void onStop(){
        super.onStop();
        try {
            Jzvd.releaseAllVideos();
        }catch (Exception e){

        }
    }
    /************************************************************************************************************/

    // 上拉加载
    private void initMoreDate() {
        // The page is advanced before the request so the signature and the page parameter both
        // carry the new number.
        page++;
        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp );
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(page));
        Collections.sort(paramNames);
        String url = "https://api.newsapp.example/app/v4/news/flash/";

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page",String.valueOf(page));
        ajaxParams.put("timestamp",nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                addtolistview(t.toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Undoes the increment so the next pull-up asks for the same page again; for
                // example, a failed page 3 sets page back to 2 and the retry requests 3.
                page--;
                onLoad();
                ToastUtils.show("获取数据失败");
            }
        });
    }

    private void addtolistview(String morestr) {
        try {
            JSONObject moregson = new JSONObject(morestr);
            List<TimeLineModel> TempNewsList = GsonParse.ParseTimeLineModelList(moregson.getJSONObject("data").getString("rows"));
            // An empty page marks the end of the feed: the footer switches to the no-more-data
            // text and pull-up loading is disabled.
            if (TempNewsList.size() == 0) {
                NewsListView.setFooterText(getString(R.string.nomoredata));
                NewsListView.setPullLoadEnable(false);
            } else {
                timeLineModelList.addAll(TempNewsList);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();// 更新数据
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after both success and JSON errors, so the load-more footer always stops animating.
        onLoad();
    }
}
