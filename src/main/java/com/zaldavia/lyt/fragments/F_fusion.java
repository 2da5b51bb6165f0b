/*
 * Shows a grid of service entries below a banner image, loaded by a signed POST to the media
 * endpoint each time the view is created. onCreateView configures the HTTP client, sets up the
 * image and the grid in initView, applies the immersive status bar, then calls initdata.
 * puttogridview turns the response into ServiceItem objects in zhengwuList, the list the grid's
 * adapter reads. Tapping a cell passes that item's funcstr to AppApplication.CustomProtocol, and a
 * failed request shows a toast and leaves the grid as it was.
 */
package com.zaldavia.lyt.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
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

public class F_fusion extends Fragment {

    private View RootView;

    private GridView gv_zhengwu;
    private MyServiceAdapter adapter_zhengwu;
    private List<ServiceItem> zhengwuList = new ArrayList<ServiceItem>();

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private FinalHttp fh = new FinalHttp();


    private ImageView img_fusion_banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RootView = inflater.inflate(R.layout.f_fusion, container, false);

        // The SSL socket factory is set before initdata sends its request on this client.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        initView();
        //ImmersionBar
        ImmersionBar.with(this).statusBarView(R.id.top_view).fullScreen(true).init();
        initdata();
        return RootView;
    }

    private LayoutInflater mInflater;

    private void initView() {
        img_fusion_banner = RootView.findViewById(R.id.mIv);
        ImageUtil.GRAY(img_fusion_banner);

        // The banner's size comes from the configured fusion width and height in pixels, replacing
        // the size given in the layout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MyConstants.Config.fusionWidth, MyConstants.Config.fusionHeight);
        img_fusion_banner.setLayoutParams(params);

        adapter_zhengwu = new MyServiceAdapter(getActivity(), zhengwuList, 2);
        gv_zhengwu = RootView.findViewById(R.id.gv_zhengwu);
        gv_zhengwu.setAdapter(adapter_zhengwu);
        gv_zhengwu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toserviceshow("zhengwu", position);
            }
        });
    }

    /**
     * position indexes zhengwuList directly, which lines up with the grid because the adapter is
     * built over the same list.
     */
    protected void toserviceshow(String type, int position) {
        ServiceItem item = zhengwuList.get(position);
        String url = item.getFuncstr();
        AppApplication.CustomProtocol(getActivity(), url, "", null);
    }

    /**
     * The signature covers the token, timestamp and nonce sorted as strings, while only timestamp
     * and signature are sent as parameters. Authorization comes from getHeader_token.
     */
    private void initdata() {
        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);

        String url = "https://api.portal.example/app/v2/pub/media/";

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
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
     * Sets the grid's height to the sum of one measured item per row, so every row fits without
     * the grid scrolling. The first item of each row stands in for that row's height, and nothing
     * changes when the grid has no adapter.
     */
    public void setGridViewHeight(GridView gridview) {
        // 获取GridView对应的Adapter
        ListAdapter listAdapter = gridview.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        int columns = gridview.getNumColumns();
        // Example: 7 items in 4 columns measures items 0 and 4, so two row heights are added.
        for (int i = 0; i < count; i += columns) {

            View listItem = listAdapter.getView(i, null, gridview);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size.
            listItem.measure(0, 0);  //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.height = totalHeight;
        gridview.setLayoutParams(params);
    }

    /**
     * Rebuilds zhengwuList from data.rows. getString throws JSONException for a missing field, and
     * parseInt throws NumberFormatException for a non-numeric id or pid. In either case the rows
     * added before the bad one stay in the list.
     */
    public void puttogridview(String result) throws JSONException {
        JSONObject datajson = new JSONObject(result);

        // The list is cleared before the data check and the adapter is notified at once. It is
        // notified again when at least one row was added.
        if (zhengwuList != null)
            zhengwuList.clear();
        adapter_zhengwu.notifyDataSetChanged();

        if (datajson.has("data")) {
            JSONArray childrenaArray = datajson.getJSONObject("data").getJSONArray("rows");
            for (int i = 0; i < childrenaArray.length(); i++) {
                // Each row is turned back into text and parsed again as its own JSONObject before
                // its fields are read.
                String childrenStr = childrenaArray.get(i).toString();
                JSONObject childObject = new JSONObject(childrenStr);
                ServiceItem s = new ServiceItem();
                s.setId(Integer.parseInt(childObject.getString("id")));
                s.setFunc(childObject.getString("func"));
                s.setFuncstr(childObject.getString("funcstr"));
                s.setIcon(childObject.getString("icon"));
                s.setPid(Integer.parseInt(childObject.getString("pid")));
                s.setTitle(childObject.getString("title"));
                zhengwuList.add(s);
            }

            if (zhengwuList.size() > 0) {
                adapter_zhengwu.notifyDataSetChanged();
            }
        }
    }
}
