/*
 * Shows the user's saved items as a paged XListView fed by UserApi.favoriteList, with pull-down
 * reloading page 1 and pull-up appending the next page. initdata and puttolistview rebuild the
 * list from the first page. initMoreDate and addtolistview extend it, and every path finishes in
 * onLoad to stop the indicators. The page counter is shared: reset on refresh, advanced before
 * each load-more request and rolled back when that request fails or returns a status other than
 * 200. Each request carries a signature made from the sorted token, timestamp, salt and page
 * strings.
 */
package com.zaldavia.lyt.activitys;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.NewsListAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.api.UserApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.utils.xlistview.XListView;

import network.RetrofitClient;
import utils.JsonUtils;
import util.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的收藏
 */
public class MyStoreActivity extends AppActivity implements XListView.XListViewListener {

    private XListView StorelistView;
    private LinearLayout layout_clear;
    private RelativeLayout refreshing, layout_listview;
    private NewsListAdapter adapter;
    /**
     * Page most recently requested. A refresh sets it to 1, and load-more changes it by one in
     * either direction.
     */
    private int page = 1;
    /**
     * Value the touch listener returns. False lets the list process the touch itself; ACTION_UP
     * sets it back to false.
     */
    boolean canscoll = false;

    /**
     * List given to the adapter; the activity mutates it and then calls notifyDataSetChanged.
     */
    private List<News_Entity.news> Storelist = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.mystore_activity;
    }

    @Override
    public void initView() {
        // Created first so setAdapter below has an adapter to attach.
        adapter = new NewsListAdapter(this, Storelist, "收藏");

        StorelistView = (XListView) findViewById(R.id.storeListView);

        StorelistView.setDividerHeight(0);

        // Registers the pull-down and pull-up callbacks, onRefresh and onLoadMore.
        StorelistView.setXListViewListener(this);
        StorelistView.setAdapter(adapter);
        refreshing = (RelativeLayout) findViewById(R.id.refreshing);
        layout_clear = (LinearLayout) findViewById(R.id.content_empty);
        layout_listview = (RelativeLayout) findViewById(R.id.layout_listview);

    }

    @Override
    public void initData() {
        // Triggers the first page request. This relies on initView having assigned StorelistView
        // and the layouts used by the callbacks.
        initdata();

        StorelistView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    canscoll = false;
                }
                return canscoll;
            }
        });
    }

    @Override
    public void onRefresh() {
        // The loading layout is hidden before the list is fetched again from page 1.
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

    private void initdata() {
        List<String> list = new ArrayList<>();
        // Starting again from 1 keeps later load-more requests in sequence after a refresh.
        page = 1;
        String currentTimeSeconds = AppApplication.currentTimeSeconds();
        list.add(AppApplication.getToken());
        list.add(currentTimeSeconds);
        list.add(AppApplication.getSignSalt());
        list.add(String.valueOf(page));

        // After sorting, the signature input is in string order of the values, independent of the
        // order of the add calls.
        Collections.sort(list);

        // The same timestamp string is used both as a request parameter and in the signature.
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                .create(UserApi.class)
                .favoriteList(AppApplication.getAuthHeader(), String.valueOf(page), currentTimeSeconds, SignUtils.sign(list))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A response other than 200 leaves the list as it was and stops the
                            // indicators.
                            if (response.code() != 200) {
                                onLoad();
                                Gson gson = JsonUtils.getGson();
                                ErrorMsg errorMsg = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                            } else {
                                String jsso = response.body().string();
                                puttolistview(jsso);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while reading or parsing still ends the loading state.
                            onLoad();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        onLoad();
                    }
                });

    }

    /**
     * Called at the end of each request: hides the loading layout and stops the header and footer
     * animations.
     */
    private void onLoad() {
        refreshing.setVisibility(View.GONE);
        StorelistView.stopRefresh();
        StorelistView.stopLoadMore();
        StorelistView.setRefreshTime("");
    }


    /**
     * Advances page first, so both the parameter and the signature use the new number; for
     * example, page 1 becomes 2 for the request.
     */
    private void initMoreDate() {
        page++;
        List<String> list = new ArrayList<>();
        String currentTimeSeconds = AppApplication.currentTimeSeconds();
        list.add(AppApplication.getToken());
        list.add(currentTimeSeconds);
        list.add(AppApplication.getSignSalt());
        list.add(String.valueOf(page));

        Collections.sort(list);

        RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                .create(UserApi.class)
                .favoriteList(AppApplication.getAuthHeader(), String.valueOf(page), currentTimeSeconds, SignUtils.sign(list))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() != 200) {
                                // Rolls back the advance so a retry asks for the same page, for
                                // example 2 returns to 1.
                                page--;
                                onLoad();
                                Gson gson = JsonUtils.getGson();
                                ErrorMsg errorMsg = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                            } else {
                                String jsso = response.body().string();
                                addtolistview(jsso);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network failures roll back the page in the same way.
                        page--;
                        onLoad();
                    }
                });
    }

    /**
     * Runs only if the body has a "data" key; otherwise only onLoad is called. The old items are
     * cleared first, so a refresh replaces the list rather than appending to it.
     */
    public void puttolistview(String result) throws JSONException {
        JSONObject object = new JSONObject(result);
        if (object.has("data")) {
            // The old items are dropped and the adapter is told before the rows are parsed, so a
            // parse error leaves the list shown empty.
            if (Storelist != null) {
                Storelist.clear();
                adapter.notifyDataSetChanged();
            }
            // data.rows must exist inside an object under data; otherwise the JSONException
            // reaches the caller's catch, which calls onLoad.
            List<News_Entity.news> list = JsonUtils.parseNewsList(object.getJSONObject("data").getString("rows"));
            // Non-empty rows show the list and enable pulling for more; no rows show the empty
            // layout in its place.
            if (list.size() > 0) {
                Storelist.addAll(list);
                adapter.notifyDataSetChanged();
                onLoad();
                StorelistView.setPullLoadEnable(true);
                StorelistView.setFooterText(getString(R.string.pulluploadmore));
                layout_listview.setVisibility(View.VISIBLE);
                layout_clear.setVisibility(View.GONE);

            } else {
                StorelistView.setFooterText("暂无数据");
                onLoad();
                layout_listview.setVisibility(View.GONE);
                layout_clear.setVisibility(View.VISIBLE);
            }
        } else {
            onLoad();
        }
    }

    private void addtolistview(String result) {
        try {
            // Parses data.rows as puttolistview does, but a JSONException is handled here and the
            // current items are kept.
            List<News_Entity.news> list = JsonUtils.parseNewsList(new JSONObject(result).getJSONObject("data").getString("rows"));
            // No rows means the end of the list: the footer changes and load-more is disabled
            // until a refresh enables it again.
            if (list.size() == 0) {
                StorelistView.setFooterText(getString(R.string.nomoredata));
                StorelistView.setPullLoadEnable(false);
            } else {
                Storelist.addAll(list);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached whatever the parse outcome, so the footer spinner always stops.
        onLoad();
    }
}
