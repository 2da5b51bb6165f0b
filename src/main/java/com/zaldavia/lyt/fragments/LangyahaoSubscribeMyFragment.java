/*
 * Shows the current user's subscribed items in a RecyclerView with pull-to-refresh and load-more,
 * using wechatListByUser with a page number. initLinyihaoData resets page to 1 and replaces
 * ItemList. initMoreDate advances page and appends, and rollBackPage undoes the advance when that
 * request fails, throws or adds nothing. The list reloads from page 1 in initData, on each
 * pull-to-refresh and on every onResume. Each request carries a key signed from the sorted token,
 * timestamp and salt.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.LinyihaoSubscribeAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.LinyihaoApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.LinyihaoItemEntity;
import com.zaldavia.lyt.other.AppApplication;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import util.LoginHelper;
import util.SignUtils;
import utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.hjq.toast.ToastUtils;

public class LangyahaoSubscribeMyFragment extends TitleBarFragment<AppActivity> {

    private RecyclerView NewsListView;
    private SmartRefreshLayout mRefreshLayout;
    private LinyihaoSubscribeAdapter adapter;

    private Context context = null;


    /**
     * 1-based number of the last page requested; it goes back to 1 on each reload.
     */
    private int page = 1;

    /**
     * Backing list of the adapter, changed in place and then announced with notifyDataSetChanged.
     */
    private List<LinyihaoItemEntity> ItemList = new ArrayList<>();

    public static LangyahaoSubscribeMyFragment newInstance() {
        return new LangyahaoSubscribeMyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.linyihao_subscribe_my_fragment;
    }


    @Override
    public void initView() {
        context = getActivity();
        // Rows created without layout params get full width and the height of their content.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {//重写生成LayoutParams的方法
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        NewsListView = (RecyclerView) findViewById(R.id.NewsListView);
        NewsListView.setLayoutManager(layoutManager);

        adapter = new LinyihaoSubscribeAdapter(context, ItemList, "vertical");
        NewsListView.setAdapter(adapter);

        mRefreshLayout = findViewById(R.id.smartRefresh);
        //自带的刷新样式
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //刷新滑动监听器
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            initLinyihaoData();
            // The header closes as soon as the request is queued, before the reply arrives.
            refreshLayout.finishRefresh(0);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            initMoreDate();
            refreshLayout.finishLoadMore(0);
        });
    }

    @Override
    public void initData() {
        initLinyihaoData();
    }


    /**
     * Requests page 1 for the current user. A 200 body replaces the list; any other status has its
     * error body parsed as ErrorMsg and shown as a toast.
     */
    public void initLinyihaoData() {
        page = 1;
        List<String> signParam = new ArrayList<>();
        String timeStamp = AppApplication.currentTimeSeconds();
        signParam.add(AppApplication.getToken());
        signParam.add(timeStamp);
        signParam.add(AppApplication.getSignSalt());
        // Sorting makes the key depend on the three values and not on the order they were added.
        Collections.sort(signParam);
        String key = SignUtils.sign(signParam);
        LinyihaoApi SubscribeRep = RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(LinyihaoApi.class);
        Call<ResponseBody> call = SubscribeRep.wechatListByUser(AppApplication.getAuthHeader(), String.valueOf(page), timeStamp, key);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        String responseBody = response.body().string();
                        puttolinyihaolistview(responseBody);
                    } else {
                        Gson gson = JsonUtils.getGson();
                        String responseBody = response.errorBody().string();
                        ErrorMsg errorMsg = gson.fromJson(responseBody, ErrorMsg.class);
                        toast(errorMsg.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    private void initMoreDate() {
        // page moves forward before the call and is moved back when the call fails or returns no
        // rows.
        page++;
        // Captured so rollBackPage can tell whether a refresh has moved page since this request
        // was sent.
        final int requestedPage = page;
        List<String> signParam = new ArrayList<>();
        String timeStamp = AppApplication.currentTimeSeconds();
        signParam.add(AppApplication.getToken());
        signParam.add(timeStamp);
        signParam.add(AppApplication.getSignSalt());
        Collections.sort(signParam);
        String key = SignUtils.sign(signParam);
        LinyihaoApi SubscribeRep = RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(LinyihaoApi.class);
        Call<ResponseBody> call = SubscribeRep.wechatListByUser(AppApplication.getAuthHeader(), String.valueOf(page), timeStamp, key);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        String responseBody = response.body().string();
                        // Comparing sizes detects a reply that added nothing. Example: with 20
                        // items and empty rows the size stays 20, so page goes back and the same
                        // page is requested next time. A JSON error has the same effect, because
                        // addtolinyihaolistview catches it and adds nothing.
                        int sizeBefore = ItemList.size();
                        addtolinyihaolistview(responseBody);
                        if (ItemList.size() == sizeBefore) {
                            rollBackPage(requestedPage);
                        }
                    } else {
                        rollBackPage(requestedPage);
                        Gson gson = JsonUtils.getGson();
                        String responseBody = response.errorBody().string();
                        ErrorMsg errorMsg = gson.fromJson(responseBody, ErrorMsg.class);
                        toast(errorMsg.getMessage());
                    }
                } catch (Exception e) {
                    // Page also goes back when reading the reply throws.
                    rollBackPage(requestedPage);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                rollBackPage(requestedPage);
            }
        });
    }

    /**
     * Moves page back only if nothing has changed it since. Example: page 3 was requested and
     * failed while page is still 3, so page becomes 2. If a refresh set page to 1 first, 1 != 3
     * and page stays 1.
     */
    private void rollBackPage(int requestedPage) {
        if (page == requestedPage) {
            page = requestedPage - 1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Items are dropped with the view; the next load refills the list.
        if (ItemList != null) {
            ItemList.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, so returning to this screen shows the current subscriptions.
        // The request is sent even when the user is not logged in; the toast only asks them to log
        // in.
        initLinyihaoData();
        if (!LoginHelper.isLoggedIn()) {
            ToastUtils.show("请先登录");
        }
    }

    /**
     * Appends parsed rows to ItemList. Empty rows return before the adapter is notified. A
     * JSONException is caught and logged here, which leaves the size unchanged, so initMoreDate
     * rolls page back.
     */
    private void addtolinyihaolistview(String responseBody) {
        try {
            JSONObject resultJson = new JSONObject(responseBody);
            JSONObject dataJson = resultJson.getJSONObject("data");

            /** 数据列表 */
            List<LinyihaoItemEntity> items = JsonUtils.parseLinyihaoItems(dataJson.getString("rows"));
            if (items.size() == 0) {
                return;
            }

            ItemList.addAll(items);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void puttolinyihaolistview(String responseBody) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseBody);
        // The list is cleared before the body is checked, so a missing "data" key or empty rows
        // leave ItemList empty.
        ItemList.clear();
        if (jsonObject.has("data")) {
            List<LinyihaoItemEntity> newList = JsonUtils.parseLinyihaoItems(jsonObject.getJSONObject("data").getString("rows"));
            if (newList.size() > 0) {
                ItemList.clear();
                ItemList.addAll(newList);
            }
        }
        // The adapter is notified even when the list was left empty, so the screen shows the
        // cleared state.
        adapter.notifyDataSetChanged();
    }


}
