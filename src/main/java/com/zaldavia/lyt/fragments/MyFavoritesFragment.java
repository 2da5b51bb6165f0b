/*
 * Lists the signed-in user's favorites in a pull-to-refresh list, fetched page by page through
 * SayApi.myFavorite with the fixed argument "my". loadStoreData restarts at page 1 and hands the
 * response to puttolistview, which swaps in the new items. initMoreDate asks for the next page,
 * and addtolistview appends it. Both requests sign the same sorted values plus "my" and end by
 * calling onLoad, or onLoadFailed with a toast when the call itself fails. SayList is the single
 * list the adapter reads, and onDestroyView empties it again.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.SayListAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.SayApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.utils.xlistview.XListView;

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

public class MyFavoritesFragment extends TitleBarFragment<AppActivity> implements XListView.XListViewListener {
    private XListView NewsListView;
    private RelativeLayout refreshing;
    /**
     * Page number of the last page requested; initMoreDate raises it first and lowers it again on
     * an error status or a failed call, so the next pull retries that page.
     */
    private int page = 1;
    /**
     * Backing list given to the adapter in initView; it is only ever changed in place, so the
     * adapter never needs a new reference.
     */
    private List<SayEntity> SayList = new ArrayList<SayEntity>();
    private SayListAdapter adapter;
    /**
     * Starts false and is only set to false, so the touch listener returns false and the list
     * keeps handling its own gestures.
     */
    boolean canscoll = false;

    /**
     * Appends one further page by parsing data.news rather than rows. An empty page shows the
     * no-more-data footer and disables pull-to-load. Otherwise the items are appended and the
     * adapter notified. onLoad runs after parsing even when the JSON is malformed, so the spinner
     * always stops on this path.
     */
    private void addtolistview(String sender) {
        try {
            JSONObject obj = new JSONObject(sender);
            JSONObject obj1 = obj.getJSONObject("data");
            String rows = obj1.getString("news");
            List<SayEntity> jnewslist = JsonUtils.parseSayEntities(rows);
            if (jnewslist.size() == 0) {
                NewsListView.setFooterText(getActivity().getString(R.string.nomoredata));
                NewsListView.setPullLoadEnable(false);
            } else {
                SayList.addAll(jnewslist);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onLoad();
    }

    private void initMoreDate() {
        // Incremented before the request so the call and the signature both name the next page;
        // after page 1 this sends 2.
        page++;
        // 从网络获取数据
        List<String> list = new ArrayList<>();
        String atime = AppApplication.currentTimeSeconds();
        list.add(AppApplication.getToken());
        list.add(atime);
        list.add(AppApplication.getSignSalt());
        list.add(String.valueOf(page));
        // "my" is both signed and passed to myFavorite, so the signed values match the arguments
        // actually sent.
        list.add("my");
        // Sorting fixes the order of the signed values in natural String order, independent of the
        // order they were added.
        Collections.sort(list);
        SayApi sayApi = RetrofitClient.getClient(AppApplication.appBaseUrl).create(SayApi.class);
        sayApi.myFavorite(AppApplication.getAuthHeader(), "my", String.valueOf(page), atime, SignUtils.sign(list))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() == 200) {
                                String resp = response.body().string();
                                addtolistview(resp);
                            } else {
                                // Roll back the increment so the same page is asked for on the
                                // next pull.
                                page--;
                                onLoad();
                                ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                toast(errorMsg.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        page--;
                        // A transport failure also rolls back the page and shows the generic
                        // load-failed toast.
                        onLoadFailed();
                    }
                });

    }

    private void loadStoreData() {
        List<String> list = new ArrayList<>();
        // Each refresh restarts at page 1, so load-more continues from page 2.
        page = 1;
        String atime = AppApplication.currentTimeSeconds();
        list.add(AppApplication.getToken());
        list.add(atime);
        list.add(AppApplication.getSignSalt());
        list.add(String.valueOf(page));
        list.add("my");
        Collections.sort(list);
        SayApi sayApi = RetrofitClient.getClient(AppApplication.appBaseUrl).create(SayApi.class);
        sayApi.myFavorite(AppApplication.getAuthHeader(), "my", String.valueOf(page), atime, SignUtils.sign(list))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() == 200) {
                                String resp = response.body().string();
                                puttolistview(resp);
                            } else {
                                onLoad();
                                ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                toast(errorMsg.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // No page rollback is needed because page was reset to 1 before this
                        // request.
                        onLoadFailed();
                    }
                });

    }

    public static MyFavoritesFragment newInstance() {
        return new MyFavoritesFragment();
    }

    private void onLoad() {
        refreshing.setVisibility(View.GONE);
        NewsListView.stopRefresh();
        NewsListView.stopLoadMore();
        NewsListView.setRefreshTime("");
    }

    /**
     * onLoad plus a fixed failure toast; only the two onFailure callbacks call it.
     */
    private void onLoadFailed() {
        onLoad();
        toast("加载失败");
    }

    @Override
    public int getLayoutId() {
        return R.layout.mystore_fragment;
    }

    @Override
    public void initView() {
        // The adapter is created over SayList before the clear, and clear empties that same
        // object, so the adapter starts from an empty list.
        adapter = new SayListAdapter(getActivity(), SayList, true, 1);
        SayList.clear(); //第一次加载之前，清空
        NewsListView = findViewById(R.id.NewsListView);
        NewsListView = findViewById(R.id.NewsListView);
        NewsListView.setDividerHeight(0);
        // Pull-to-load starts enabled here; addtolistview turns it off at the end of the data and
        // puttolistview turns it back on.
        NewsListView.setPullLoadEnable(true);
        NewsListView.setXListViewListener(this);
        NewsListView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                canscoll = false;
            }
            return canscoll;
        });
        refreshing = findViewById(R.id.refreshing);
        NewsListView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadStoreData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the shared list when the view goes away, so a recreated view starts without the
        // previous items; the fragment object and its page value remain.
        if (SayList != null) {
            SayList.clear();
        }
    }

    @Override
    public void onLoadMore() {
        initMoreDate();
    }

    @Override
    public void onRefresh() {
        //初始化列表
        refreshing.setVisibility(View.GONE);
        try {
            loadStoreData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the comments screen, the old items are cleared only when the new page has items. An
     * empty first page keeps whatever was already shown and just sets the no-data footer. Without
     * a data key, nothing changes, including the indicators.
     */
    public void puttolistview(String resp) throws JSONException {
        JSONObject rootObject = new JSONObject(resp); // 获取根对象

        if (rootObject.has("data")) {

            JSONObject obj1 = rootObject.getJSONObject("data");
            String rows = obj1.getString("news");
            List<SayEntity> jnewslist = JsonUtils.parseSayEntities(rows);
            if (jnewslist.size() > 0) {
                SayList.clear();
                SayList.addAll(jnewslist);
                adapter.notifyDataSetChanged();
                onLoad();
                NewsListView.setPullLoadEnable(true);
                NewsListView.setFooterText(getActivity().getString(R.string.pulluploadmore));
            } else {
                NewsListView.setFooterText("暂无数据");
                onLoad();
            }
        }
    }
}
