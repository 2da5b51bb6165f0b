/*
 * Shows a list of service entries fetched in a single signed POST, with a search header that opens
 * SearchActivity. The fragment configures its FinalHttp client in onCreate, then onCreateView
 * builds the adapter over the shared Newslist and calls initview, which wires the list and starts
 * initDate. The response is parsed by puttolistview, which rebuilds Newslist from an optional top
 * image plus the data rows and then notifies the adapter. Reloads also come from onRefresh and
 * from onResume when the application-wide ISNEEDREFRESH flag is set. Video playback is released on
 * pause and destroy.
 */
package com.zaldavia.lyt.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import cn.jzvd.Jzvd;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.SearchActivity;
import com.zaldavia.lyt.adapter.GovAdapter;
import com.zaldavia.lyt.http.entity.GovEntity;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.xlistview.XListView;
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

public class F_service_gov extends Fragment implements XListView.IXListViewListener {
    private View RootView, header;
    private EditText ev_search;
    /**
     * One client serves every load; its SSL factory is set once in onCreate, and the Authorization
     * header is added again before each post.
     */
    private FinalHttp fh = new FinalHttp();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private XListView NewsListView;
    private GovAdapter adapter;
    /**
     * Backing list handed to GovAdapter by reference, so it is mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<GovEntity> Newslist = new ArrayList<GovEntity>();
    private LinearLayout mainlayout;
    /**
     * Return value of the list's touch listener; the list consumes a touch only while this is
     * true, and ACTION_UP resets it to false.
     */
    boolean canscoll = false;
    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the socket factory is in place before initview triggers the
        // first post.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.f_gov, null);
        // Kept for initview, which inflates the search header with it.
        this.inflater = inflater;
        // The adapter must exist before initview, because initview attaches it to the list and
        // then starts the request.
        adapter = new GovAdapter(getActivity(), Newslist);
        initview();
        return RootView;
    }

    @SuppressWarnings("deprecation")
    private void initview() {
        header = inflater.inflate(R.layout.servicelist_item_search, null);
        ev_search = (EditText)header.findViewById(R.id.ev_search);
        Drawable nav_up=getResources().getDrawable(R.drawable.ic_drawer2);
        // setCompoundDrawables draws the drawable at its own bounds, so without this 40x40 pixel
        // box the icon would have zero size.
        nav_up.setBounds(0, 0, 40, 40);
        ev_search.setCompoundDrawables(nav_up, null, null, null);
        ev_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                // Marks the search as started from this screen; SearchActivity reads the value
                // under "source".
                intent.putExtra("source",2);
                getActivity().startActivity(intent);
            }
        });
        NewsListView = (XListView) RootView.findViewById(R.id.NewsListView);
        // Added before setAdapter, since older ListView versions only accept header views before
        // an adapter is set.
        NewsListView.addHeaderView(header);
        // Both pull gestures are off, so onRefresh and onLoadMore are not reached by pulling this
        // list.
        NewsListView.setPullLoadEnable(false);
        NewsListView.setPullRefreshEnable(false);
        NewsListView.setDividerHeight(0);
        NewsListView.setXListViewListener(this);
        NewsListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP)
                {
                    canscoll=false;
                }
                return canscoll;
            }
        });
        NewsListView.setAdapter(adapter);
        initDate();
    }
    /**
     * Sends the signed request and routes the body to puttolistview, or on failure stops the list
     * indicators and shows the network toast.
     */
    private void initDate() {
        // the signature is computed over the sorted token, timestamp and nonce
        List<String> paramNames = new ArrayList<String>();
        // Read once so the timestamp that is signed is the same one sent in the params.
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        String url = "https://api.newsapp.example/app/v3/gov/services/";

        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", AppApplication.getSignature(paramNames));

        fh.addHeader("Authorization", AppApplication.getHeader_token());

        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // A JSONException here is logged, then the list view is synced with the rows
                    // parsed so far.
                    puttolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Stops any refresh indicator even though no data arrived, so the list does not
                // stay in a loading state.
                onLoad();
                ToastUtils.show(R.string.checknet);
            }
        });
    }
    public void setGridViewHeight(GridView gridview){

        ListAdapter listAdapter = gridview.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int numColumns = gridview.getNumColumns();
        for (int i = 0; i < listAdapter.getCount(); i += numColumns) {
            View listItem = listAdapter.getView(i, null, gridview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        params.height = totalHeight;
        gridview.setLayoutParams(params);
    }
    public void puttolistview(String result) throws JSONException {
        // Cleared first so a reload replaces rather than appends; if parsing throws later, the
        // list keeps only the rows added before the error.
        Newslist.clear();
        JSONObject datajson;
        datajson = new JSONObject(result);
        if(datajson.has("data")){
            JSONObject dObject=datajson.getJSONObject("data");
            if(dObject.has("user")){
                // The user's vlevel is copied into the application-wide AppApplication.VLEVEL
                // whenever the response carries a user object.
                AppApplication.VLEVEL=datajson.getJSONObject("data").getJSONObject("user").getInt("vlevel");
            }
            if(dObject.has("top")){
                JSONObject topObject=datajson.getJSONObject("data").getJSONObject("top");
                GovEntity ge =new GovEntity();
                ge.setBtn_type("top_image");
                ge.setFunc(topObject.getString("image"));
                ge.setFuncstr(topObject.getString("url"));
                ge.setServiceType(1);
                // The top banner is added only when its image string is non-empty, and then always
                // as the first entry, ahead of the rows.
                if(!ge.getFunc().isEmpty()){
                    Newslist.add(ge);
                }
            }
            // getJSONArray throws JSONException if "rows" is absent, so a data object without rows
            // ends in the catch of the caller.
            JSONArray sbArray=datajson.getJSONObject("data").getJSONArray("rows");
            for(int j=0;j<sbArray.length();j++){
                String childrenStr=sbArray.get(j).toString();
                JSONObject childObject=new JSONObject(childrenStr);
                GovEntity ge =new GovEntity();
                // Every key read here is required: a missing one makes getString, getInt or
                // getDouble throw, which stops the loop with the earlier rows already in the list.
                ge.setBtn_type(childObject.getString("btn_type"));
                ge.setDecorate_line(childObject.getInt("decorate_line"));
                ge.setFunc(childObject.getString("func"));
                ge.setFuncstr(childObject.getString("funcstr"));
                ge.setIcon(childObject.getString("icon"));
                ge.setId(childObject.getString("id"));
                ge.setPer_row_num(childObject.getInt("per_row_num"));
                ge.setPic_scale(childObject.getDouble("pic_scale"));
                ge.setPid(childObject.getInt("pid"));
                ge.setTitle(childObject.getString("title"));
                ge.setShow_title(childObject.getInt("show_title"));
                ge.setDesc(childObject.getString("desc"));
                ge.setRlevel(childObject.getInt("rlevel"));
                // The nested children JSON is converted by GsonParse into this entry's item list.
                ge.setItems(GsonParse.ParseServiceList(childObject.getString("children")));
                ge.setServiceType(1);
                Newslist.add(ge);
            }
            // Example: a response with no top image and an empty rows array leaves the list at
            // size 0, so the footer gets the literal text below instead of a notify.
            if (Newslist.size() > 0) {
                adapter.notifyDataSetChanged();
                onLoad();
            } else {
                NewsListView.setFooterText("暂无数据");
                onLoad();
            }
        }
        else{
            // Without a data key the list was already cleared above, so this notify empties the
            // displayed list before the network toast.
            adapter.notifyDataSetChanged();
            ToastUtils.show(R.string.checknet);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try
        {
            // Exceptions from releasing the players are swallowed so teardown continues.
            Jzvd.releaseAllVideos();
        }
        catch (Exception e){}
    }
    @Override
    public void onRefresh() {
        // Reached only through the listener, since pull-to-refresh is disabled in initview.
        initDate();
    }

    @Override
    public void onLoadMore() {

    }

    private void onLoad() {
        NewsListView.stopRefresh();
        NewsListView.stopLoadMore();
        NewsListView.setRefreshTime("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (Newslist != null) {
            Newslist.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is application-wide; it is reset right after the request is started, not when
        // the response arrives.
        if(AppApplication.ISNEEDREFRESH){
            initDate();
            AppApplication.ISNEEDREFRESH= false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try
        {
            Jzvd.releaseAllVideos();
        }
        catch (Exception e){}
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only these two request codes are handled, and super is not called for any code.
        if (requestCode == AppApplication.REQUEST_L3
                || requestCode == AppApplication.REQUEST_L2) {
            if (resultCode == AppApplication.CODE_SUCCESS_L3
                    || resultCode == AppApplication.CODE_FAILURE_L3
                    || resultCode == AppApplication.CODE_SUCCESS_L2
                    || resultCode == AppApplication.CODE_FAILURE_L2) {
                // For the four listed result codes the "result" extra is shown as a toast; other
                // result codes are ignored.
                ToastUtils.show(data.getStringExtra("result"));
                return;
            }
            return;
        }
    }
}
