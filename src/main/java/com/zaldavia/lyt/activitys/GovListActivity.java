/*
 * Lists government or city service entries fetched from a signed POST endpoint into an XListView.
 * onCreate reads pid, serviceType and title from the intent and sets up the adapter over govList;
 * initdata then loads page 1. Pull-to-refresh calls initdata again, which replaces the list
 * contents. initMoreDate advances the page and appends its results through addtolistview. Each
 * request signs a sorted list of token, timestamp, nonce and page with Util.getSignature, and it
 * sends an Authorization header on the shared FinalHttp instance.
 */
package com.zaldavia.lyt.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.GovListAdapter;
import com.zaldavia.lyt.http.entity.GovEntity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GovListActivity extends BaseActivity implements
        XListView.IXListViewListener {
    /**
     * Reset to 1 by each initdata call and advanced by one before each load-more request.
     */
    private int page = 1;
    private ImageView backbtn;
    private XListView govListView;
    /**
     * Shared with the adapter by reference; it is changed in place, and notifyDataSetChanged
     * follows each change.
     */
    private List<GovEntity> govList = new ArrayList<GovEntity>();
    private GovListAdapter adapter;
    private FinalHttp fh = new FinalHttp();
    private RelativeLayout refreshing;
    private TextView tv_govtitle;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private int pid;
    /**
     * 1 selects the government endpoint in initdata; 2 selects the city endpoint.
     */
    private int serviceType = 1;
    private String title;
    boolean canscoll=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_govlist);
        fh.configCharset("gbk");
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        Intent getIntent = getIntent();
        // Falls back to 0 when the intent has no "pid".
        pid = getIntent.getIntExtra("pid", 0);
        // The route (JumpUtils) passes the service type as text: "2" for city services.
        serviceType = "2".equals(getIntent.getStringExtra("serviceType")) ? 2 : 1;
        title = getIntent.getStringExtra("title");
        initview();
        initdata();
        backbtn = (ImageView)findViewById(R.id.backbtn);
        backbtn.setOnClickListener(v -> GovListActivity.this.finish());
    }
    private void initview() {
        adapter = new GovListAdapter(this, govList);
        govListView = (XListView) findViewById(R.id.NewsListView);
        //去掉细线
        govListView.setDividerHeight(0);
        govListView.setXListViewListener(this);
        govListView.setAdapter(adapter);
        refreshing = (RelativeLayout) findViewById(R.id.refreshing);
        //上拉加载
        govListView.setPullLoadEnable(false);
        tv_govtitle=(TextView)findViewById(R.id.tv_govtitle);
        tv_govtitle.setText(title);
    }

    private void initdata() {
        // The signature input holds only values, not names. Collections.sort orders these strings
        // naturally, so their order depends on the values rather than on which parameter each one
        // is.
        List<String> paramNames = new ArrayList<String>();
        page = 1;
        // The same timestamp goes into the signature and into the posted "timestamp" field, so the
        // two match.
        final String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(page));
        //新签名验证
        Collections.sort(paramNames);

        String url="https://api.portal.example/app/v3/gov/services/"+pid;
        //serviceType 为2时使用城市服务地址
        if(serviceType==2){
            url="https://api.portal.example/app/v3/city/services/"+pid;
        }
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        //token
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        // The charset switches from gbk to UTF-8 before the request, and it stays UTF-8 for later
        // requests on fh.
        fh.configCharset("UTF-8");
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // A parse error is only logged; onLoad still runs, so the refresh indicators
                    // stop.
                    puttolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onLoad();
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure, the spinner is hidden, the list indicators stop and a toast is
                // shown; the list keeps its current contents.
                refreshing.setVisibility(View.GONE);
                onLoad();
                ToastUtils.show("获取数据失败");
                refreshing.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the spinner overlay, stops both the refresh header and the load-more footer, and
     * passes an empty refresh time.
     */
    private void onLoad() {
        refreshing.setVisibility(View.GONE);
        govListView.stopRefresh();
        govListView.stopLoadMore();
        govListView.setRefreshTime("");
    }

    /**
     * Clears the list, then rebuilds it from data.rows. A missing "data" key leaves the list
     * empty. A row missing id, title, func or funcstr throws JSONException, and the rows before it
     * stay in the list without notifyDataSetChanged being called.
     */
    public void puttolistview(String result) throws JSONException {
        JSONArray jsonArray;
        String itemStr;
        JSONObject itemObject, datajson;
        if (govList != null) govList.clear();
        datajson = new JSONObject(result);
        if (datajson.has("data")) {
            jsonArray = datajson.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                itemStr = jsonArray.get(i).toString();
                itemObject = new JSONObject(itemStr);
                GovEntity s = new GovEntity();
                s.setId(itemObject.getString("id"));
                s.setTitle(itemObject.getString("title"));
                s.setFunc(itemObject.getString("func"));
                s.setFuncstr(itemObject.getString("funcstr"));
                govList.add(s);
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Hides the spinner overlay and reloads page 1; any exception while starting the request
        // is swallowed.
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
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }


    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 获取更多数据
     */
    private void initMoreDate() {
        // The page number is advanced before the request and used both in the signature and in the
        // posted "page" field.
        page++;
        List<String> paramNames = new ArrayList<String>();
        final String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(page));
        //新签名验证
        Collections.sort(paramNames);

        String url="https://api.portal.example/app/v3/gov/services/"+String.valueOf(pid);
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        //token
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
                onLoad();
                ToastUtils.show("获取数据失败");
            }
        });

    }

    /**
     * 加载更多---向listview中追加数据
     */
    private void addtolistview(String morestr) {
        GovEntity s;
        JSONObject itemObject;
        JSONArray jsonArray;
        String itemStr;
        JSONObject jsonall;
        try {
            jsonall = new JSONObject(morestr);
            // Reads data.areas. An empty array turns off pull-to-load; otherwise each entry is
            // parsed like a row in puttolistview and appended after the existing items.
            jsonArray = jsonall.getJSONObject("data").getJSONArray("areas");
            if (jsonArray.length() == 0) {
                govListView.setPullLoadEnable(false);
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    itemStr = jsonArray.get(i).toString();
                    itemObject = new JSONObject(itemStr);
                    s = new GovEntity();
                    s.setId(itemObject.getString("id"));
                    s.setTitle(itemObject.getString("title"));
                    s.setFunc(itemObject.getString("func"));
                    s.setFuncstr(itemObject.getString("funcstr"));
                    govList.add(s);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both the append path and a parse failure, so the indicators always stop.
        onLoad();
    }
}
