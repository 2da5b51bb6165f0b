/*
 * Shows a paged news feed for one category, first from a cached response body read on a background
 * thread, then from a signed network request. Pull-to-refresh and load-more both go through
 * requestNewsList, which saves page and cursor before the call and lets one call run at a time.
 * Its callback parses the body and hands it to applyNewsResponse, which replaces or appends items
 * and keeps the response's lastid as the cursor for the next load-more. The first successful
 * refresh sets isNetworkDataLoaded, so a cache result that arrives later is dropped, and it saves
 * the body as the new cache. Apart from this, scroll events are merged into one check per
 * animation frame, which posts an EventBus message when the layout_F1First view's visible share
 * moves across 10%.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.NewsAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.NewsApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;
import com.zaldavia.lyt.http.entity.news.NewsItem;
import com.zaldavia.lyt.http.entity.news.NewsResponse;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import util.FeedUtils;
import utils.JsonUtils;
import util.NewsCacheUtils;
import util.NewsParser;
import util.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;

import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import config.ApiConstants;
import config.AppConfig;

public class NewsListFragment extends TitleBarFragment<AppActivity> {


    // ===== F1 可见状态 =====
    private Boolean lastF1Visible = null;
    private final Rect tmpRect = new Rect(); // 复用
    /**
     * True while a frame callback is queued; scroll events in the meantime add no further
     * callbacks.
     */
    private boolean pendingF1Dispatch = false;

    private RecyclerView NewsListView;
    /**
     * Number of the last page applied. A successful refresh resets it to 1, and a load-more raises
     * it only when its items were applied.
     */
    private int page = 1;
    private NewsAdapter adapter;
    private ArrayList<NewsItem> newsList = new ArrayList<>();
    private LinearLayout layout_flag_close;
    private LinearLayout layout_flag_area;
    private ImageView imgFab;

    private SmartRefreshLayout mRefreshLayout;
    private Context context;
    /**
     * lastid of the last applied response, sent as the cursor of the next load-more; a refresh
     * always sends 0.
     */
    private int cursor = 0;
    /**
     * Blocks overlapping load-mores. completeRefreshState clears it for load-more requests, and so
     * does onDestroyView.
     */
    private boolean isLoadingMore = false;
    /**
     * The single request in flight; starting a new one cancels this one.
     */
    private Call<ResponseBody> currentCall;
    /**
     * Checked on the UI thread before applying cache, so a slow cache read cannot replace data
     * already shown from the network.
     */
    private boolean isNetworkDataLoaded = false;

    /**
     * Results of applyNewsResponse. NONE means nothing was applied, OK means the list changed, and
     * NO_MORE means a load-more returned lastid 0 or no feeds.
     */
    private static final int APPLY_NONE = 0;
    private static final int APPLY_OK = 1;
    private static final int APPLY_NO_MORE = 2;

    @Override
    public int getLayoutId() {
        return R.layout.newslist_fragment;
    }


    public static NewsListFragment newInstance(String text, int cat_Id, String link) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putInt("cat_Id", cat_Id);
        args.putString("url", link);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        context = getActivity();

        // Children created with default params fill the list's width and wrap their own height.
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

        // With no item animator, full reloads and range inserts show up without animation.
        NewsListView.setItemAnimator(null);

        NewsListView.setItemViewCacheSize(12);

        layout_flag_close = (LinearLayout) findViewById(R.id.layout_flag_close);
        layout_flag_area = (LinearLayout) findViewById(R.id.layout_flag_area);
        imgFab = (ImageView) findViewById(R.id.fab);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        ClassicsFooter footer = new ClassicsFooter(getActivity());
        mRefreshLayout.setRefreshFooter(footer);

        // Refresh asks for page 1 from cursor 0; load-more asks for the next page from the saved
        // cursor.
        mRefreshLayout.setOnRefreshListener(refreshLayout ->
                requestNewsList(true)
        );

        mRefreshLayout.setOnLoadMoreListener(refreshlayout ->
                requestNewsList(false)
        );
        NewsListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scheduleDispatchF1VisibleState();
            }
        });

        adapter = new NewsAdapter(context, newsList, getInt("cat_Id"));
        NewsListView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // 先立刻展示缓存（不要阻塞）
        loadCacheData();

        // 再请求刷新最新数据
        requestNewsList(true);
    }

    /**
     * Runs the disk read off the main thread and then parses and applies the body as a refresh on
     * the UI thread. If parsing or applying throws, this category's cache is cleared, so the same
     * bad body is not applied again.
     */
    private void loadCacheData() {
        if (!isAdded() || getActivity() == null) return;

        new Thread(() -> {
            try {
                final Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) return;

                final String cacheJson =
                        NewsCacheUtils.readCache(activity, getInt("cat_Id"));

                if (cacheJson == null || cacheJson.isEmpty()) return;

                // Fetched again after the read because the fragment may have lost its activity in
                // the meantime.
                final Activity uiActivity = getActivity();
                if (uiActivity == null || uiActivity.isFinishing()) return;

                uiActivity.runOnUiThread(() -> {
                    try {
                        if (isNetworkDataLoaded) {
                            return;
                        }

                        applyNewsResponse(NewsParser.parse(cacheJson), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        NewsCacheUtils.clearCache(uiActivity, getInt("cat_Id"));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Returns NONE when onDestroyView has nulled the views, or when the response is null, has a
     * non-zero code or has no data. A refresh replaces the whole list, even with an empty feed.
     * Example of a load-more: with 20 items shown, a response of 10 feeds and lastid 57 inserts
     * positions 20 to 29 and sets cursor to 57.
     */
    private int applyNewsResponse(NewsResponse response, boolean isRefresh) throws JSONException {
        if (adapter == null || layout_flag_area == null || layout_flag_close == null) {
            return APPLY_NONE;
        }

        if (response == null) return APPLY_NONE;

        if (response.getCode() != 0 || response.getData() == null) {
            return APPLY_NONE;
        }

        final int lastid = response.getData().getLastid();
        List<NewsItem> feeds = response.getData().getFeeds();
        if (feeds == null) {
            feeds = new ArrayList<>();
        }

        FeedUtils.prepare(feeds);

        if (isRefresh) {
            newsList.clear();
            newsList.addAll(feeds);
            adapter.notifyDataSetChanged();
        } else {
            // A load-more that ends here leaves both the list and cursor unchanged.
            if (lastid == 0 || feeds.isEmpty()) {
                return APPLY_NO_MORE;
            }

            int start = newsList.size();
            newsList.addAll(feeds);
            adapter.notifyItemRangeInserted(start, feeds.size());
        }

        // Set on refresh as well, so the first load-more after a refresh continues from that
        // response.
        cursor = lastid;

        // Checked again on every applied response, cached ones included. The area is shown only
        // when the float ad is on and set and imgFab exists, and the close button hides it until
        // the next apply.
        if (AppConfig.isFloatEnabled() && AppConfig.floatAd != null) {
            if (imgFab != null) {
                Glide.with(context)
                        .load(AppConfig.floatAd.getThumb())
                        .into(imgFab);
                imgFab.setOnClickListener(v ->
                        UrlRouter.with(context)
                                .open(AppConfig.floatAd.getLink())
                                .start()
                );

                layout_flag_area.setVisibility(View.VISIBLE);
                layout_flag_close.setOnClickListener(view ->
                        layout_flag_area.setVisibility(View.GONE)
                );
            } else {
                layout_flag_area.setVisibility(View.GONE);
            }
        } else {
            layout_flag_area.setVisibility(View.GONE);
        }

        return APPLY_OK;
    }

    /**
     * A refresh clears the no-more-data footer state. A load-more is dropped while another one is
     * pending. The signature covers token, timestamp, salt, cursor, platform and channel.
     */
    private void requestNewsList(boolean isRefresh) {
        if (!isAdded() || getActivity() == null) return;

        // Snapshot taken so any failed or rejected response can roll page, and a load-more's
        // cursor, back.
        final int oldPage = page;
        final int oldCursor = cursor;
        final int requestPage;
        final int requestCursor;

        if (isRefresh) {
            if (mRefreshLayout != null) {
                mRefreshLayout.setNoMoreData(false);
            }

            requestPage = 1;
            requestCursor = 0;
        } else {
            // Ends the footer loading state that the layout began for this ignored trigger, so it
            // does not stay stuck.
            if (isLoadingMore) {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadMore(0);
                }
                return;
            }

            isLoadingMore = true;
            requestPage = page + 1;
            requestCursor = cursor;
        }

        String timeStamp = AppApplication.currentTimeSeconds();
        List<String> signParams = new ArrayList<>();
        signParams.add(AppApplication.getToken());
        signParams.add(timeStamp);
        signParams.add(AppApplication.getSignSalt());
        signParams.add(String.valueOf(requestCursor));
        signParams.add("android");
        signParams.add(ApiConstants.AppInfo.channel);

        // Sorts the values in natural string order, so the signature input does not depend on the
        // order they were added.
        Collections.sort(signParams);

        NewsApi api = RetrofitClient
                .getRetrofit(AppApplication.appBaseUrl)
                .create(NewsApi.class);

        // The cancelled call still reaches onFailure with isCanceled true. That skips the toast
        // but still restores its own page and cursor and ends its refresh state.
        if (currentCall != null) {
            currentCall.cancel();
        }

        currentCall = api.newsListV2(
                AppApplication.getAuthHeader(),
                String.valueOf(getInt("cat_Id")),
                requestPage,
                requestCursor,
                "android",
                AppApplication.featureFlag,
                ApiConstants.AppInfo.channel,
                timeStamp,
                SignUtils.sign(signParams)
        );

        currentCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean applySuccess = false;
                boolean noMoreData = false;

                try {
                    if (!isAdded() || getActivity() == null) return;

                    // Page and cursor are untouched here because only an applied response changes
                    // them; finally still ends the indicator.
                    if (response.code() != 200) {
                        ErrorMsg errorMsg = JsonUtils.getGson().fromJson(
                                response.errorBody().string(), ErrorMsg.class
                        );
                        ToastUtils.show(errorMsg.getMessage());
                        return;
                    }

                    ResponseBody json = response.body();
                    if (json == null) return;

                    String body = json.string();

                    // The token is saved before the code check, so network error responses also
                    // update it. Cached bodies never do.
                    NewsResponse parsed = NewsParser.parse(body);
                    if (parsed != null && parsed.getToken() != null) {
                        AppApplication.saveToken(parsed.getToken());
                    }

                    // Passes the parsed response on even when its code is non-zero;
                    // applyNewsResponse then returns NONE.
                    int applyResult = applyNewsResponse(parsed, isRefresh);
                    applySuccess = applyResult == APPLY_OK;
                    noMoreData = applyResult == APPLY_NO_MORE;

                    // Only an applied refresh updates the cache, so bodies that failed to apply
                    // are never saved.
                    if (isRefresh) {
                        if (applySuccess) {
                            isNetworkDataLoaded = true;
                            page = 1;

                            NewsCacheUtils.saveCache(
                                    getActivity(),
                                    getInt("cat_Id"),
                                    body
                            );
                        } else {
                            page = oldPage;
                        }
                    } else {
                        // Example: on page 3, a load-more asks for page 4. APPLY_OK leaves page at
                        // 4. APPLY_NO_MORE keeps page 3, restores the cursor and switches the
                        // footer to no-more-data, and completeRefreshState then skips
                        // finishLoadMore.
                        page = applySuccess ? requestPage : oldPage;

                        if (!applySuccess) {
                            cursor = oldCursor;
                        }

                        if (noMoreData && mRefreshLayout != null) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                            noMoreData = true;
                        }
                    }

                } catch (Exception e) {
                    // Covers read and parse errors, as well as errors thrown partway through
                    // applyNewsResponse.
                    e.printStackTrace();
                    page = oldPage;
                    if (!isRefresh) {
                        cursor = oldCursor;
                    }
                } finally {
                    completeRefreshState(isRefresh, noMoreData);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                try {
                    // Cancelled calls were replaced by a newer request or ended by onDestroyView,
                    // so no toast is shown for them.
                    if (!call.isCanceled()) {
                        Toast.makeText(
                                context,
                                "网络去哪儿了？联网再试试。",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                    page = oldPage;
                    if (!isRefresh) {
                        cursor = oldCursor;
                    }
                } finally {
                    completeRefreshState(isRefresh, false);
                }
            }
        });
    }

    /**
     * 结束 SmartRefreshLayout 的刷新或加载状态，请求的各种结果都会调用。
     */
    private void completeRefreshState(boolean isRefresh, boolean noMoreData) {
        // Called in finally by both callbacks. Once the view is gone it does nothing, and
        // onDestroyView has already reset isLoadingMore.
        if (!isAdded() || getActivity() == null || mRefreshLayout == null) return;

        if (isRefresh) {
            mRefreshLayout.finishRefresh(0);
            return;
        }

        // Lets the next load-more through; refresh requests never set this flag.
        isLoadingMore = false;

        if (noMoreData) {
            // 已经在收到 APPLY_NO_MORE 时调用过 finishLoadMoreWithNoMoreData()
            return;
        }

        mRefreshLayout.finishLoadMore(0);
    }

    /**
     * The visible share must be strictly above this value to count as visible.
     */
    private static final double F1_VISIBLE_THRESHOLD_PERCENT = 10.0;

    private void scheduleDispatchF1VisibleState() {
        if (NewsListView == null) return;

        if (pendingF1Dispatch) return;
        pendingF1Dispatch = true;

        // Runs on the next animation frame, after layout, so positions reflect the scroll that
        // scheduled it.
        NewsListView.postOnAnimation(() -> {
            pendingF1Dispatch = false;
            dispatchF1VisibleStateInternal();
        });
    }

    /**
     * 判断 F1 区块是否可见（可见高度超过 10%），状态变化时通过 EventBus 发出。
     */
    private void dispatchF1VisibleStateInternal() {
        try {
            Boolean newState = computeF1VisibleState();
            if (newState == null) return;

            // Posts only on the first decided state or on a change, so steady scrolling posts no
            // repeats.
            if (lastF1Visible == null || lastF1Visible != newState) {
                lastF1Visible = newState;
                EventBus.getDefault().post(
                        new EventMessage(EventEnum.F1Visible, newState)
                );
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns true or false from the view's visible ratio while that view is attached. Returns
     * false when it is detached and the first visible position is past 0. Returns null otherwise,
     * and then nothing is posted.
     */
    private Boolean computeF1VisibleState() {
        if (NewsListView == null) return null;

        LinearLayoutManager lm =
                (LinearLayoutManager) NewsListView.getLayoutManager();
        if (lm == null) return null;

        View h = NewsListView.findViewById(R.id.layout_F1First);

        // header 已渲染时按可见高度比例判断
        if (h != null) {
            double percent = getVisibleHeightPercentage(h);
            return percent > F1_VISIBLE_THRESHOLD_PERCENT;
        }

        // header 不存在时：只有当“头部确实不可见”才能判 false
        int firstVisible = lm.findFirstVisibleItemPosition();

        // Position 0 or -1 (an empty list) falls through to null.
        if (firstVisible > 0) {
            return false; // 头部已明确离开可视区域
        }

        // 头部可能正在被回收/重排，先不判
        return null;
    }

    /**
     * Example: a view measured at 400 px with 60 px showing gives 15%, so F1 counts as visible.
     * Returns 0 when the view is off screen or not yet measured.
     */
    private double getVisibleHeightPercentage(View view) {
        boolean visible = view.getLocalVisibleRect(tmpRect);

        double visibleHeight = tmpRect.height();
        double totalHeight = view.getMeasuredHeight();
        if (totalHeight <= 0) return 0.0;

        double percent = (visibleHeight / totalHeight) * 100.0;
        return visible ? percent : 0.0;
    }

    // 供外部手动触发 F1 可见状态判定
    public void dispatchF1VisibleState() {
        scheduleDispatchF1VisibleState();
    }

    /**
     * Cancels the request, resets the flags and nulls the view references, so late callbacks stop
     * at their null checks. newsList, page, cursor and isNetworkDataLoaded remain for the next
     * view, and resetting lastF1Visible makes the new view post its first state.
     */
    @Override
    public void onDestroyView() {
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }

        isLoadingMore = false;

        pendingF1Dispatch = false;
        lastF1Visible = null;

        imgFab = null;
        layout_flag_close = null;
        layout_flag_area = null;
        mRefreshLayout = null;
        NewsListView = null;
        adapter = null;

        super.onDestroyView();
    }

}
