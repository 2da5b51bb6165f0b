/*
 * Shows a ListView of categories beside a RecyclerView of items that belong to the selected
 * category, with pull-to-refresh and load-more on the item list. initData requests the categories
 * and the first item page. When a non-empty category list arrives, the first category's id becomes
 * cid and its page 1 is requested again; tapping a category sets cid, reloads and re-highlights
 * the rows. Each request is signed from the token, a timestamp in seconds and a salt, and its
 * reply arrives in a Retrofit callback. The fields cid and page carry the current category and
 * page between the refresh, load-more and callback paths, and item callbacks drop replies whose
 * cid no longer matches.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.LinyihaoSubscribeAdapter;
import com.zaldavia.lyt.adapter.CategoryAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.LinyihaoApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.LinyihaoCategoryEntity;
import com.zaldavia.lyt.http.entity.LinyihaoItemEntity;
import com.zaldavia.lyt.other.AppApplication;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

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

public class LangyahaoSubscribeMoreFragment extends TitleBarFragment<AppActivity> {

    /**
     * Category rows; UpdateSelectItem reads their ViewHolder tags back to set the highlight.
     */
    private ListView CatListView;
    private RecyclerView NewsListView;
    private CategoryAdapter CatAdapter;

    private SmartRefreshLayout mRefreshLayout;
    private LinyihaoSubscribeAdapter adapter;


    /**
     * Set from getActivity in initView and used to build both adapters.
     */
    private Context context = null;

    /**
     * Backing list of CatAdapter; it is changed in place and the adapter notified, so the adapter
     * keeps holding this same list object.
     */
    private List<LinyihaoCategoryEntity> CatList = new ArrayList<>();
    /**
     * 1-based page number of the item list: initLinyihaoData resets it to 1, initMoreDate advances
     * it and stepBackPage moves it back.
     */
    private int page = 1;
    /**
     * Category id sent with every item request; it starts at 1 and is replaced by the first loaded
     * category's id or by the tapped one.
     */
    private int cid = 1;

    /**
     * Backing list of the item adapter, replaced by a page-1 load and appended to by load-more.
     */
    private List<LinyihaoItemEntity> ItemList = new ArrayList<>();

    /**
     * Return value of the category touch listener; ACTION_UP sets it back to false.
     */
    private boolean canScroll = false;

    public static LangyahaoSubscribeMoreFragment newInstance() {
        return new LangyahaoSubscribeMoreFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.linyihao_subscribe_more_fragment;
    }


    @Override
    public void initView() {
        context = getActivity();
        CatAdapter = new CategoryAdapter(context, CatList);
        CatListView = (ListView) findViewById(R.id.CatListView);
        // Returning canScroll tells Android whether this listener consumed the touch: false lets
        // the ListView handle scrolling and item clicks itself.
        CatListView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                canScroll = false;
            }
            return canScroll;
        });
        CatListView.setAdapter(CatAdapter);
        // Rows created without layout params get full width and the height of their content
        // instead of the manager's defaults.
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
            // finishRefresh(0) closes the header as soon as the request is queued; the list
            // changes later, when the callback runs.
            refreshLayout.finishRefresh(0);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Moves to the next page and appends its rows to ItemList.
            initMoreDate();
            refreshLayout.finishLoadMore(0);
        });
    }

    @Override
    public void initData() {
        // Both requests go out with cid still 1. Once categories arrive, puttolistview sets cid to
        // the first category and asks for items again. If that id differs from 1 and the earlier
        // item reply comes in afterwards, the cid check drops it.
        initCatDate();
        initLinyihaoData();
    }

    /**
     * A 200 body goes to puttolistview. For any other status the error body is parsed with Gson as
     * ErrorMsg and its message shown as a toast.
     */
    public void initCatDate() {
        List<String> signParam = new ArrayList<>();
        String timeStamp = AppApplication.currentTimeSeconds();
        signParam.add(AppApplication.getToken());
        signParam.add(timeStamp);
        signParam.add(AppApplication.getSignSalt());
        // Sorting puts the three strings in natural String order, so the signed key depends on
        // their values and not on the order they were added.
        Collections.sort(signParam);
        String key = SignUtils.sign(signParam);
        LinyihaoApi getLinyihaoCatRep = RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(LinyihaoApi.class);
        Call<ResponseBody> call = getLinyihaoCatRep.catlog(AppApplication.getAuthHeader(), timeStamp, key);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only status 200 counts as success; string() reads the whole response body.
                    if (response.code() == 200) {
                        String responseBody = response.body().string();
                        puttolistview(responseBody);
                    } else {
                        Gson gson = JsonUtils.getGson();
                        String responseBody = response.errorBody().string();
                        ErrorMsg errorMsg = gson.fromJson(responseBody, ErrorMsg.class);
                        toast(errorMsg.getMessage());
                    }
                } catch (Exception e) {
                    // A JSONException from puttolistview, or an error body that cannot be read,
                    // ends here and is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Requests page 1 of the current category; the reply replaces ItemList through
     * puttolinyihaolistview.
     */
    private void initLinyihaoData() {
        page = 1;
        // cid is captured at send time so the reply can be compared with the category selected
        // when it arrives. Example: the request goes out for cid 3, then the user taps cid 5; the
        // reply for 3 sees 3 != 5 and is discarded, and the newer request fills the list.
        final int requestCid = cid;
        List<String> signParam = new ArrayList<>();
        String timeStamp = AppApplication.currentTimeSeconds();
        signParam.add(AppApplication.getToken());
        signParam.add(timeStamp);
        signParam.add(AppApplication.getSignSalt());
        Collections.sort(signParam);
        String key = SignUtils.sign(signParam);
        LinyihaoApi SubscribeRep = RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(LinyihaoApi.class);
        Call<ResponseBody> call = SubscribeRep.wechatListByCatId(AppApplication.getAuthHeader(), String.valueOf(cid), String.valueOf(page), timeStamp, key);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        String responseBody = response.body().string();
                        // The body has already been read at this point; only the list update is
                        // skipped.
                        if (requestCid != cid) {
                            return;
                        }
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

    /**
     * page is incremented before the request. It is stepped back when the call fails, but not
     * when it returns no rows.
     */
    private void initMoreDate() {
        page++;
        final int requestCid = cid;
        // With requestCid, this lets stepBackPage tell whether a refresh or a category tap has
        // moved page or cid since this request was sent.
        final int requestPage = page;
        List<String> signParam = new ArrayList<>();
        String timeStamp = AppApplication.currentTimeSeconds();
        signParam.add(AppApplication.getToken());
        signParam.add(timeStamp);
        signParam.add(AppApplication.getSignSalt());
        Collections.sort(signParam);
        String key = SignUtils.sign(signParam);
        LinyihaoApi SubscribeRep = RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(LinyihaoApi.class);
        Call<ResponseBody> call = SubscribeRep.wechatListByCatId(AppApplication.getAuthHeader(), String.valueOf(cid), String.valueOf(page), timeStamp, key);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        String responseBody = response.body().string();
                        // A category change always goes through initLinyihaoData, which has
                        // already reset page to 1 for the new category.
                        if (requestCid != cid) {
                            return;
                        }
                        addToLinyihaoListView(responseBody);
                    } else {
                        // The error body is parsed here, but no toast is shown on this path.
                        stepBackPage(requestCid, requestPage);
                        Gson gson = JsonUtils.getGson();
                        String responseBody = response.errorBody().string();
                        ErrorMsg errorMsg = gson.fromJson(responseBody, ErrorMsg.class);
                    }
                } catch (Exception e) {
                    // An exception while reading the reply is only logged, and page is not stepped
                    // back.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                stepBackPage(requestCid, requestPage);
            }
        });
    }

    /**
     * Decrements page only when both the category and the page still match the failed request.
     * Example: load-more moves page from 2 to 3 and the call fails; cid is unchanged and page is
     * still 3, so page returns to 2 and the next load-more asks for 3 again. If a refresh has set
     * page to 1 in the meantime, 3 != 1 and nothing changes.
     */
    private void stepBackPage(int requestCid, int requestPage) {
        if (requestCid == cid && requestPage == page) {
            page--;
        }
    }


    /**
     * Appends the parsed rows to ItemList. Empty rows return before the adapter is notified. A
     * missing "data" or "rows" key raises a JSONException that is caught and logged here, so the
     * caller never sees it.
     */
    private void addToLinyihaoListView(String responseBody) {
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

    @Override
    public void onDestroyView() {
        // Only the category list is emptied here; ItemList keeps its rows.
        super.onDestroyView();
        if (CatList != null) {
            CatList.clear();
        }
    }

    /**
     * 获取  position  item的View
     */
    private View getViewByPosition(int position, ListView listView) {
        int firstPosition = listView.getFirstVisiblePosition();
        // Visible window in adapter positions. Example: first visible 4 with 3 children gives
        // 4..6, and position 5 maps to child index 1.
        int lastPosition = firstPosition + listView.getChildCount() - 1;
        if (position >= firstPosition && position <= lastPosition) {
            return listView.getChildAt(position - firstPosition);
        } else {
            // A row outside that window is built anew by the adapter, with no existing view to
            // reuse.
            return listView.getAdapter().getView(position, null, listView);
        }
    }


    /**
     * Runs only on a non-empty category list: it clears CatList, makes the first category current,
     * reloads its items, refills the list and installs the click listener. A body without "data",
     * or with no categories, leaves the list, cid and listener unchanged. A "data" object without
     * "rows" throws JSONException to the caller.
     */
    public void puttolistview(String responseBody) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseBody);
        if (jsonObject.has("data")) {
            List<LinyihaoCategoryEntity> newList = JsonUtils.parseLinyihaoCategories(jsonObject.getJSONObject("data").getString("rows"));
            if (newList.size() > 0) {
                CatList.clear();
                // Example: if the first category has id 7, cid becomes 7 and the page-1 request
                // below is for category 7.
                cid = newList.get(0).getId();
                initLinyihaoData();
                CatList.addAll(newList);
                CatAdapter.notifyDataSetChanged();
                /* 点击事件 */
                CatListView.setOnItemClickListener((parent, view, position, rowid) -> {
                    // The listener captures newList, so position indexes the categories of this
                    // reply. Each later non-empty reply installs a new listener over its own list.
                    cid = newList.get(position).getId();
                    initLinyihaoData();
                    // Runs after cid is set, so the tapped category is the one marked selected.
                    UpdateSelectItem(newList);
                });
            }
        }
    }


    /**
     * Replaces the items with the first page. An empty result clears them; an absent result keeps
     * the previous items on screen.
     */
    public void puttolinyihaolistview(String responseBody) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseBody);
        if (jsonObject.has("data")) {
            // getString("rows") throws JSONException when "data" has no rows. The exception
            // reaches the catch in onResponse before clear runs, so ItemList keeps its old rows.
            List<LinyihaoItemEntity> newList = JsonUtils.parseLinyihaoItems(jsonObject.getJSONObject("data").getString("rows"));
            ItemList.clear();
            if (newList.size() > 0) {
                ItemList.addAll(newList);
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Walks every category position, takes the CategoryAdapter.ViewHolder stored as the row view's
     * tag, and marks rows selected only where the category id equals cid; every other row is
     * marked unselected.
     */
    public void UpdateSelectItem(List<LinyihaoCategoryEntity> newCatList) {
        for (int i = 0; i < newCatList.size(); i++) {
            CategoryAdapter.ViewHolder holder = (CategoryAdapter.ViewHolder) getViewByPosition(i, CatListView).getTag();
            if (newCatList.get(i).getId() == cid) {
                CatAdapter.setItemSelected(holder, true);
            } else {
                CatAdapter.setItemSelected(holder, false);
            }
        }
    }
}
