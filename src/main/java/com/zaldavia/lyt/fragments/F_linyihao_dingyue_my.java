/*
 * Shows the user's own items in a paged XListView loaded from the /my/{page} endpoint. Each
 * onResume reloads page 1 and shows a login prompt when no user is logged in. Pull-to-refresh does
 * the same reload, and pull-up appends the next page. A reload sets the shared page field to 1,
 * and a load-more raises it first, then lowers it again on failure or on an empty page. Requests
 * carry a timestamp, a signature from Util.getSignature over the sorted token, timestamp and
 * nonce, and an Authorization header.
 */
package com.zaldavia.lyt.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.LinyihaoItemAdapter;
import com.zaldavia.lyt.http.entity.LinyihaoItemEntity;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.UserUtil;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class F_linyihao_dingyue_my extends Fragment implements XListView.IXListViewListener {


    public F_linyihao_dingyue_my() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * One client is shared by all requests in this fragment; its SSL factory is set once the view
     * is created.
     */
    private FinalHttp fh = new FinalHttp();
    private Context context = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private View RootView;
    private XListView LinyihaoListView;
    private LinyihaoItemAdapter itemAdapter;
    /**
     * The last page requested; the reload path and the load-more path both change it.
     */
    private int page = 1;
    private List<LinyihaoItemEntity> ItemList = new ArrayList<LinyihaoItemEntity>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getActivity();
        RootView = LayoutInflater.from(getActivity()).inflate(R.layout.f_linyihao_dingyue_my, null);
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        // The adapter holds ItemList itself, so clearing or appending to the field and then
        // calling notifyDataSetChanged updates the list.
        itemAdapter = new LinyihaoItemAdapter(getActivity(), ItemList, "vertical");
        initview();
        return RootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is sent even when no user is logged in; the toast only informs the user.
        InitLinyihaoData();
        if (!UserUtil.islogin()) {
            ToastUtils.show("请先登录");
        }
    }

    boolean canscoll = false;

    private void initview() {
        LinyihaoListView = (XListView) RootView.findViewById(R.id.LinyihaoListView);
        LinyihaoListView.setDividerHeight(0);
        LinyihaoListView.setPullLoadEnable(true);
        LinyihaoListView.setXListViewListener(this);
        // On ACTION_UP canscoll is reset to false, and returning false leaves the event
        // unconsumed, so the list keeps scrolling normally.
        LinyihaoListView.setOnTouchListener((v, event) -> {
            //允许滑动
            if (event.getAction() == MotionEvent.ACTION_UP) {
                canscoll = false;
            }
            return canscoll;
        });
        LinyihaoListView.setAdapter(itemAdapter);
    }

    /**
     * Resets to the first page and replaces the list's contents.
     */
    public void InitLinyihaoData() {
        page = 1;
        List<String> paramNames = new ArrayList<>();//参与签名字段的参数名集合
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        // With page reset to 1 this requests .../linyihao/my/1.
        String url = "https://api.appbackend.example/app/linyihao" +"/my/"+ page;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    puttolinyihaolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                onLoad();
            }
        });
    }

    /**
     * The list is cleared before parsing. A reply without "data" or with no rows leaves it empty.
     * onLoad runs once the reply parses, or in the caller when parsing fails.
     */
    public void puttolinyihaolistview(String result) throws JSONException {
        JSONObject datajson = new JSONObject(result);
        ItemList.clear();
        itemAdapter.notifyDataSetChanged();
        if (datajson.has("data")) {
            List<LinyihaoItemEntity> TempItemList = GsonParse.ParseLinyihaoItemEntityTempList(datajson.getJSONObject("data").getString("rows"));
            if (TempItemList.size() > 0) {
                ItemList.clear();
                ItemList.addAll(TempItemList);
                itemAdapter.notifyDataSetChanged();
            }
        }
        onLoad();
    }

    @Override
    public void onRefresh() {
        try {
            InitLinyihaoData();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        initMoreDate();
    }

    private void initMoreDate() {
        // page is raised before the URL is built; after page 1 the request asks for /my/2.
        page++;
        List<String> paramNames = new ArrayList<>();//参与签名字段的参数名集合
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        String url = "https://api.appbackend.example/app/linyihao" +"/my/"+ page;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                addtolinyihaolistview(t.toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed request rolls page back, so that the next pull asks for the same page
                // again.
                page--;
                onLoad();
            }
        });
    }

    /**
     * Appends one page of rows. On an empty page, page is lowered and the footer shows the
     * no-more-data text. For example, page 2 becomes 3, the empty reply puts it back to 2, and the
     * next pull asks for 3 again.
     */
    private void addtolinyihaolistview(String morestr) {
        try {
            JSONObject temp = new JSONObject(morestr);
            // A reply without data throws JSONException, which is caught below. In that case page
            // keeps its raised value and the list is unchanged.
            List<LinyihaoItemEntity> TempItemList = GsonParse.ParseLinyihaoItemEntityTempList(temp.getJSONObject("data").getString("rows"));
            if (TempItemList.size() == 0) {
                page--;
                LinyihaoListView.setFooterText(LinyihaoListView.getContext().getString(R.string.nomoredata));
            } else {
                ItemList.addAll(TempItemList);
                if (itemAdapter != null) {
                    itemAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onLoad();
    }

    /**
     * Stops both indicators, whichever one was started, and sets the refresh time text to empty.
     */
    private void onLoad() {
        LinyihaoListView.stopRefresh();
        LinyihaoListView.stopLoadMore();
        // 设置上拉刷新文本
        LinyihaoListView.setRefreshTime("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The items are cleared with the view; the next onResume fills the list again from page 1.
        if (ItemList != null) {
            ItemList.clear();
        }
    }
}
