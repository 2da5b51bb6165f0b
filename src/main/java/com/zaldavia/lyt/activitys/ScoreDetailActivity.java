/*
 * Shows the signed-in user's score records in a paginated XListView, loading page 1 on create and
 * further pages on pull-up. The uid, username and avatar are read from the "userinfo" preferences,
 * but requests send the literal "my" as uid. initdata posts for page 1 and puttolistview replaces
 * ScoreDetailList, while initMoreDate posts for the next page and addtolistview appends. Both load
 * paths finish in onLoad, which stops the header and footer animations.
 */
package com.zaldavia.lyt.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.ScoreDetailAdapter;
import com.zaldavia.lyt.bean.ScoreDetailEntity;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreDetailActivity extends BaseActivity implements XListView.IXListViewListener {
    private View RootView;
    private XListView ScoreListView;
    private ImageView backbtn;
    private ScoreDetailAdapter adapter;


    private RelativeLayout refreshing;

    private int page = 1;

    private String keyword;
    private boolean isViewCreated = false;
    private boolean isVisible = false;
    /**
     * Seconds since the epoch, compared against currentTimeMillis()/1000 in lazyLoad; at its
     * default of 0, the elapsed gap is far above two minutes.
     */
    private int lastupdate;

    /**
     * Handed to the adapter in initview and afterwards only mutated in place, each change followed
     * by notifyDataSetChanged.
     */
    private List<ScoreDetailEntity> ScoreDetailList = new ArrayList<>();

    private FinalHttp fh = new FinalHttp();
    private String uid;
    private String uname;
    private String userhead;
    private SharedPreferences preferences;
    //用户头像
    private CircularImage img_header;
    //用户名
    private TextView tv_name;
    /**
     * Caches images in memory and on disk, and honors EXIF orientation when decoding.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true)
            .considerExifParams(true).build();
    private FinalBitmap fb;
    protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoader
            .getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scoredetail);

        // Set before initdata sends the first request through fh.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());

        // initview must come before initdata and the listener setup below, because both use
        // ScoreListView, adapter and refreshing, which initview assigns.
        initview();

        initdata();

        // canscoll starts false and is only ever set to false, so the listener returns false and
        // the list handles touches itself.
        ScoreListView.setOnTouchListener(new View.OnTouchListener() {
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
            public void onClick(View view) {
                finish();
            }
        });


    }

    private void initview() {
        adapter = new ScoreDetailAdapter(ScoreDetailList, this);
        ScoreListView = (XListView) findViewById(R.id.ScoreListView);
        ScoreListView.setDividerHeight(0);
        ScoreListView.setXListViewListener(this);
        ScoreListView.setAdapter(adapter);
        refreshing = (RelativeLayout) findViewById(R.id.refreshing);
        isViewCreated = true;

        // When the preferences have no entry, uid falls back to "0" and name and avatar to empty
        // strings.
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        uid = preferences.getString("uid", "0");
        uname = preferences.getString("username", "");
        userhead = preferences.getString("userhead", "");


    }

    /**
     * Resets page to 1, so a refresh restarts pagination.
     */
    private void initdata() {
        List<String> paramNames = new ArrayList<String>();
        page = 1;
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());// Token
        paramNames.add(nowtimestamp);// timestamp
        paramNames.add(AppApplication.getNonce());// Nonce
        paramNames.add(String.valueOf(page));
        paramNames.add("my");
        // Values are sorted as plain strings before signing; with page "1" and "my", digits sort
        // before lowercase letters, so "1" precedes "my". Where the token, nonce and timestamp
        // land depends on their content.
        Collections.sort(paramNames);

        String url = "https://api.service.example/app/score/list/";

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        // "my" is sent as uid and is also the value signed in paramNames; the uid read from
        // preferences is not used in these requests.
        ajaxParams.put("uid", "my");
        fh.addHeader("Authorization", AppApplication.getHeader_token());

        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // A parse failure is caught here so that onLoad still stops the refresh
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
     * Reloads page 1 only when the views exist, isVisible is true and more than 120 seconds have
     * passed since lastupdate. For example, now at 10000 with lastupdate at 9850 gives 150, which
     * reloads, while 9900 gives 100, which skips. The overlay is shown first, and initdata's
     * callbacks hide it.
     */
    private void lazyLoad() {
        long nowtimestamp = System.currentTimeMillis() / 1000;
        long updatebound = nowtimestamp - lastupdate;

        if (isViewCreated && isVisible && updatebound > 2 * 60) {
            refreshing.setVisibility(View.VISIBLE);
            try {
                initdata();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Hides the overlay and ends both pull animations; the success, parse-failure and
     * network-failure paths all reach it.
     */
    private void onLoad() {

        refreshing.setVisibility(View.GONE);

        ScoreListView.stopRefresh();
        ScoreListView.stopLoadMore();
        /**
         * 设置刷新时间(格式自己定义)
         **/
        ScoreListView.setRefreshTime("");// 刷新时间显示

    }

    /**
     * Requires "data" holding a "rows" string; without "data" the list stays as it is. With
     * "data", the list is cleared and the adapter notified before parsing. Non-empty rows
     * re-enable load-more, and empty rows show a no-data footer.
     */
    public void puttolistview(String result) throws JSONException {
        JSONObject datajson = new JSONObject(result);
        if (datajson.has("data")) {
            if (ScoreDetailList != null) {
                ScoreDetailList.clear();
                adapter.notifyDataSetChanged();
            }

            List<ScoreDetailEntity> TempNewsList = GsonParse
                    .ParseScoreDetailTempList(datajson.getJSONObject("data")
                            .getString("rows"));

            if (TempNewsList.size() > 0) {
                ScoreDetailList.addAll(TempNewsList);

                adapter.notifyDataSetChanged();
                onLoad();
                ScoreListView.setPullLoadEnable(true);
                ScoreListView.setFooterText(getString(R.string.pulluploadmore));

            } else {
                ScoreListView.setFooterText("暂无数据");
                onLoad();
            }

        } else {
            onLoad();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh uses the list's header animation, so the overlay stays hidden.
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
     * The URL is fixed, so the page travels only in the params and the signature; it is
     * incremented first, and a network failure decrements it so the next pull retries the same
     * page.
     */
    private void initMoreDate() {

        page++;
        // 签名参数
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());// Token
        paramNames.add(nowtimestamp);// timestamp
        paramNames.add(AppApplication.getNonce());// Nonce
        paramNames.add(String.valueOf(page));
        paramNames.add("my");
        Collections.sort(paramNames);

        String url = "https://api.service.example/app/score/list/";

        // 提交值
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        ajaxParams.put("uid", "my");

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
                page--;
                onLoad();
                ToastUtils.show("获取数据失败");
            }
        });
    }

    /**
     * Appends the next page; empty rows show the no-more text and disable load-more until
     * puttolistview enables it again.
     */
    private void addtolistview(String morestr) {

        try {
            JSONObject morejson = new JSONObject(morestr);
            List<ScoreDetailEntity> TempNewsList = GsonParse
                    .ParseScoreDetailTempList(morejson.getJSONObject("data")
                            .getString("rows"));

            if (TempNewsList.size() == 0) {
                ScoreListView.setFooterText(getString(R.string.nomoredata));
                ScoreListView.setPullLoadEnable(false);
            } else {
                ScoreDetailList.addAll(TempNewsList);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both success and parse error so the footer animation stops.
        onLoad();
    }

    /**
     * Returned by the touch listener that onCreate installs.
     */
    boolean canscoll = false;




}
