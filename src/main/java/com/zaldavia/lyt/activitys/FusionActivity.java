/*
 * Shows a media-services screen: a greyed banner sized from MyConstants.Config and a grid of
 * service entries loaded by one signed POST request. onCreate sets up the client, builds the views
 * and starts initdata, and puttogridview fills zhengwuList from the response. The grid adapter and
 * toserviceshow share that list, so a tapped position maps straight to an entry. Its funcstr value
 * is handed to AppApplication.CustomProtocol.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.MyServiceAdapter;
import com.zaldavia.lyt.http.entity.ServiceItem;
import com.zaldavia.lyt.utils.ImageUtil;
import com.zaldavia.lyt.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融媒体列表
 */

public class FusionActivity extends FragmentActivity {

    private LinearLayout layoutback;

    private ImageView img_fusion_banner;
    /**
     * Shared by the grid adapter and the click handler; it is refilled in place so positions in
     * the grid match indexes here.
     */
    private List<ServiceItem> zhengwuList = new ArrayList<>();
    private MyServiceAdapter adapter_zhengwu;
    private GridView gv_zhengwu;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private FinalHttp fh = new FinalHttp();

    /**
     * Launches this screen from any Context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FusionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features must be set before content is
        // added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fusion);
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        initView();
        initdata();
    }

    private void initView(){
        img_fusion_banner = (ImageView) findViewById(R.id.mIv);
        // Greys the banner, then gives it fixed pixel dimensions from the app configuration.
        ImageUtil.GRAY(img_fusion_banner);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MyConstants.Config.fusionWidth, MyConstants.Config.fusionHeight);
        img_fusion_banner.setLayoutParams(params);

        // Full-screen layout with a white navigation bar and dark navigation icons.
        ImmersionBar.with(this)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .fullScreen(true)
                .init();

        adapter_zhengwu = new MyServiceAdapter(this, zhengwuList, 2);
        gv_zhengwu = (GridView) findViewById(R.id.gv_zhengwu);
        gv_zhengwu.setAdapter(adapter_zhengwu);
        // gridview的监听
        gv_zhengwu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toserviceshow("zhengwu", position);
            }
        });

        layoutback = (LinearLayout) findViewById(R.id.layout_back);

        layoutback.setOnClickListener((v) -> {
            finish();
        });
    }


    // gridview的item点击事件功能
    protected void toserviceshow(String type, int position) {

        ServiceItem item;
        // position comes from the grid, which is backed by this same list, so the index is within
        // range while the list is unchanged.
        item = zhengwuList.get(position);
        String url = item.getFuncstr();
        AppApplication.CustomProtocol(this, url, "", null);
    }

    private void initdata() {
        List<String> paramNames = new ArrayList<>();
        String url;
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp );
        paramNames.add(AppApplication.getNonce());
        // Sorted as strings before signing; unlike the flash-news request, no page value is part
        // of the signature.
        Collections.sort(paramNames);

        url =  "https://api.newsapp.example/app/v2/pub/media/";

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp",nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    puttogridview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("获取数据失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtils.show("获取数据失败");
            }
        });
    }

    /**
     * 解决gridview的高度问题{如果没有设置的话，可能显示为一行的情况}
     **/
    public void setGridViewHeight(GridView gridview) {
        // 获取到gridview对应的adapter
        ListAdapter listAdapter = gridview.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int columns = gridview.getNumColumns();
        // Steps one row at a time and measures only the first item of each row: with 7 items in 3
        // columns, i takes 0, 3 and 6, so three heights are summed.
        for (int i = 0; i < listAdapter.getCount(); i += columns) {
            // 获取子项并测量高度
            View listItem = listAdapter.getView(i, null, gridview);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each item reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // 设置高度
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.height = totalHeight;
        gridview.setLayoutParams(params);
    }

    public void puttogridview(String result) throws JSONException {
        JSONObject datajson = new JSONObject(result);

        if (zhengwuList != null) {
            // Clearing first makes each response replace the grid contents instead of adding to
            // them.
            zhengwuList.clear();
        }

        // Without a data key the list stays empty and the adapter is not notified.
        if (datajson.has("data")) {
            JSONArray childrenaArray = datajson.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; i < childrenaArray.length(); i++) {
                String childrenStr = childrenaArray.get(i).toString();
                // Each row is re-parsed from its string form into its own JSONObject before its
                // fields are read.
                JSONObject childObject = new JSONObject(childrenStr);
                ServiceItem s = new ServiceItem();
                // getString accepts a JSON number or string, and parseInt then needs plain digits;
                // id and pid are stored as ints.
                s.setId(Integer.parseInt(childObject.getString("id")));
                s.setFunc(childObject.getString("func"));
                s.setFuncstr(childObject.getString("funcstr"));
                s.setIcon(childObject.getString("icon"));
                s.setPid(Integer.parseInt(childObject.getString("pid")));
                s.setTitle(childObject.getString("title"));

                zhengwuList.add(s);
            }

            if(this.zhengwuList.size()>0){
                // Refreshes the grid only after at least one row has been added.
                adapter_zhengwu.notifyDataSetChanged();
            }
        }

    }
}
