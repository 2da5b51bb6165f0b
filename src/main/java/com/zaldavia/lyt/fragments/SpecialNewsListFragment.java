/*
 * Shows a paged list of special-topic news items for the category id stored in the fragment
 * arguments. initView wires a RecyclerView and a SmartRefreshLayout. initData and pull-to-refresh
 * call GetNewsList, which requests page 1 and replaces the list contents. Load-more calls
 * InitMoreDate, which requests the next page and appends it. Both build the same signed request
 * and write into the single newsList the adapter reads, while the flags and the two completion
 * helpers end the refresh or load-more spinner on every callback path.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.SpecialNewsListAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.SpecialApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.special.SpecialResponse;
import com.zaldavia.lyt.other.AppApplication;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import utils.JsonUtils;
import util.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;

import com.hjq.toast.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import config.ApiConstants;

/**
 *    desc   : 专题新闻列表
 */
public class SpecialNewsListFragment extends TitleBarFragment<AppActivity>  {

    private RecyclerView NewsListView;
    private LinearLayout layout_flag_area;
    private LinearLayout layout_flag_close;

    private Context context;

    /**
     * One-based page number sent to the server: GetNewsList resets it to 1, InitMoreDate
     * increments it before requesting and steps it back on failure, and Math.max keeps it from
     * dropping below 1.
     */
    private int page = 1;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The adapter is built over this exact list instance, so every path clears or appends to it in
     * place and then notifies the adapter; assigning a new list would leave the adapter showing
     * the old one.
     */
    private ArrayList<SpecialResponse.RowsBean> newsList = new ArrayList<>();

    /**
     * Only goes into the signed value list; the newList call itself receives the category, page,
     * timestamp and signature.
     */
    private int cursor = 0;
    private SpecialNewsListAdapter adapter;
    private boolean isRefreshing = false;
    /**
     * Guards against overlapping load-more requests: the load-more listener returns early while it
     * is true, and completeLoadMoreState clears it from every callback outcome.
     */
    private boolean isLoadingMore = false;

    // 加载更多方法
    private void InitMoreDate() {
        // Advancing first makes the request ask for the next page; e.g. after the initial page 1,
        // the first load-more sends "2", and if it fails page returns to 1 so the next attempt
        // asks for "2" again.
        page++;
        List<String> parames = new ArrayList<>();
        String currentTime = AppApplication.currentTimeSeconds();
        parames.add(AppApplication.getToken());
        parames.add(currentTime);
        parames.add(AppApplication.getSignSalt());
        parames.add(String.valueOf(cursor));
        parames.add("android");
        parames.add(ApiConstants.AppInfo.channel);
        // Sorting gives the signed values a fixed lexicographic order no matter the order they
        // were added, so GetNewsList and this method produce signatures over identical orderings.
        Collections.sort(parames);
        SpecialApi api = RetrofitClient.getClient(AppApplication.appBaseUrl).create(SpecialApi.class);
        Call<ResponseBody> call = api.newList(AppApplication.getAuthHeader(), String.valueOf(getInt("cat_Id")), String.valueOf(page), currentTime, SignUtils.sign(parames));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "网络去哪儿了？联网再试试。", Toast.LENGTH_SHORT).show();
                // 失败时回退页码
                page = Math.max(1, page - 1);
                // 完成加载状态
                completeLoadMoreState();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        String _data = response.body().string();
                        try {
                            // A parse failure here steps the page back. The finally block still
                            // clears the load-more state.
                            AddToListView(_data);
                        } catch (Exception e) {
                            page = Math.max(1, page - 1);
                            e.printStackTrace();

                        }
                    } else {
                        // Non-200 reply: the page is stepped back and the error body is parsed as
                        // ErrorMsg to toast its message; any exception thrown there is caught
                        // below, and finally still resets the load-more state.
                        page = Math.max(1, page - 1);
                        String error = response.errorBody().string();
                        ErrorMsg errorMsg = JsonUtils.getGson().fromJson(error, ErrorMsg.class);
                        ToastUtils.show(errorMsg.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 确保一定会重置状态
                    completeLoadMoreState();
                }
            }
        });
    }
    // 完成加载更多状态的辅助方法
    private void completeLoadMoreState() {
        // Clearing the guard lets the next load-more gesture issue a request; finishLoadMore(0)
        // ends the footer animation with no delay.
        isLoadingMore = false;
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore(0); // 立即完成
        }
    }
    /**
     * Appends one page: a null result or missing or empty rows switches the footer to its
     * no-more-data state and leaves the list untouched; otherwise the old size marks where the new
     * rows start, e.g. 20 shown plus 10 received gives notifyItemRangeInserted(20, 10).
     */
    private void AddToListView(String response) {
        SpecialResponse result = JsonUtils.getGson().fromJson(response, SpecialResponse.class);

        if (result == null || result.getData() == null || result.getData().getRows() == null || result.getData().getRows().isEmpty()) {
            if (mRefreshLayout != null) {
                // 设置状态为没有更多数据
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            int rows = newsList.size();
            newsList.addAll(result.getData().getRows());
            if (adapter == null) {
                // 初始化适配器
                adapter = new SpecialNewsListAdapter(context, newsList, getInt("cat_Id"));
                NewsListView.setAdapter(adapter);
            } else {
                adapter.notifyItemRangeInserted(rows, result.getData().getRows().size());
            }
        }
    }


    /**
     * Creates the fragment without an argument bundle, so no cat_Id is stored for the requests
     * that read it.
     */
    public static SpecialNewsListFragment newInstance() {
        return new SpecialNewsListFragment();
    }
    /**
     * Stores text, cat_Id and url in the arguments; of these, this class reads only cat_Id, both
     * for requests and for the adapter.
     */
    public static SpecialNewsListFragment newInstance(String text, int cat_Id ,String url) {
        SpecialNewsListFragment fragment = new SpecialNewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putInt("cat_Id", cat_Id);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * First-page load used by initData and pull-to-refresh; resetting page to 1 means the next
     * load-more continues from page 2, and a successful reply replaces the list through
     * puttolistview.
     */
    public void GetNewsList() {
        List<String> parames = new ArrayList<>();
        page = 1; // 重置页码
        String currentTime = AppApplication.currentTimeSeconds();
        parames.add(AppApplication.getToken());
        parames.add(currentTime);
        parames.add(AppApplication.getSignSalt());
        parames.add(String.valueOf(cursor));
        parames.add("android");
        parames.add(ApiConstants.AppInfo.channel);
        Collections.sort(parames);
        SpecialApi api = RetrofitClient.getClient(AppApplication.appBaseUrl).create(SpecialApi.class);
        Call<ResponseBody> call = api.newList(AppApplication.getAuthHeader(), String.valueOf(getInt("cat_Id")), String.valueOf(page), currentTime, SignUtils.sign(parames));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, "网络去哪儿了？联网再试试。", Toast.LENGTH_SHORT).show();
                // On network failure the current list stays as it is and only the refresh spinner
                // is ended.
                completeRefreshState();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        String _data = response.body().string();
                        try {
                            puttolistview(_data);
                        } catch (Exception e) {

                        }
                    } else {
                        String error = response.errorBody().string();
                        ErrorMsg errorMsg = JsonUtils.getGson().fromJson(error, ErrorMsg.class);
                        ToastUtils.show(errorMsg.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 确保一定会重置刷新状态
                    completeRefreshState();
                }
            }
        });
    }
    // 完成刷新状态的辅助方法
    private void completeRefreshState() {
        // Ends the pull-to-refresh header immediately; called from both failure and response
        // paths.
        isRefreshing = false;
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(0); // 立即完成
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.newslist_fragment;
    }

    @Override
    public void initView() {
        context = getActivity();

        // Overridden so item views without their own layout params fill the list width and wrap
        // their height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                );
            }
        };
        NewsListView = (RecyclerView) findViewById(R.id.NewsListView);
        NewsListView.setLayoutManager(layoutManager);

        layout_flag_close = findViewById(R.id.layout_flag_close);
        layout_flag_area = findViewById(R.id.layout_flag_area);
        // The shared newslist_fragment layout carries flag-area, close and location views that
        // this list hides.
        layout_flag_close.setVisibility(View.GONE);
        layout_flag_area.setVisibility(View.GONE);
        View layout_dingwei = findViewById(R.id.layout_dingwei);
        layout_dingwei.setVisibility(View.GONE);

        mRefreshLayout = findViewById(R.id.smartRefresh);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mRefreshLayout.setOnRefreshListener(l -> {
            isRefreshing = true; // 标记正在刷新
            GetNewsList();     // 刷新数据
        });
        mRefreshLayout.setOnLoadMoreListener(l -> {
            // A second load-more gesture while one is in flight just ends the footer animation
            // without sending another request.
            if (isLoadingMore) {
                // 如果正在加载，直接返回
                l.finishLoadMore(0);
                return;
            }
            isLoadingMore = true; // 标记正在加载
            InitMoreDate(); // 加载更多数据
        });
        // 初始化适配器
        adapter = new SpecialNewsListAdapter(context, newsList, getInt("cat_Id"));
        NewsListView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        GetNewsList();
    }

    /**
     * Replaces the whole list: it is cleared before the null checks, so a response without rows
     * leaves it empty, and notifyDataSetChanged redraws everything because positions are no longer
     * comparable.
     */
    public void puttolistview(String response) throws JSONException {
        SpecialResponse result = JsonUtils.getGson().fromJson(response, SpecialResponse.class);

        // 清空旧数据（重要！）
        newsList.clear();
        // 添加新数据
        if (result != null && result.getData() != null && result.getData().getRows() != null) {
            newsList.addAll(result.getData().getRows());
        }
        // 初始化适配器
        if (adapter == null) {
            adapter = new SpecialNewsListAdapter(context, newsList, getInt("cat_Id"));
            NewsListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
