/*
 * Shows a paged list of talk posts in a RecyclerView inside a SmartRefreshLayout. The first load
 * and pull-to-refresh request page 1 and replace the list only when rows come back. Load-more
 * raises page, appends whatever rows come back and undoes the raise if that request fails. Every
 * request carries the token, the current time in seconds, the salt and the page number, sorted and
 * signed with SignUtils.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.TalkListAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.api.SayApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.TalkListItem;
import com.zaldavia.lyt.other.AppApplication;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import network.RetrofitClient;

import utils.JsonUtils;
import util.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 *    desc   : 说说
 */
public class TalkListActivity extends AppActivity  {
    private  Context context;
    private RecyclerView TalkListView;
    private SmartRefreshLayout mRefreshLayout;
    private TalkListAdapter adapter;
    /**
     * Page of the last request. A refresh resets it to 1, and it is raised before every load-more
     * request and lowered again if that request fails.
     */
    private int page = 1;
    /**
     * The same list instance handed to the adapter's constructor. It is only changed in place with
     * clear and addAll, never reassigned, so each change is followed by a notify call.
     */
    private List<TalkListItem> TalkList = new ArrayList<>();
    /**
     * Defaults to "show" and is replaced by the "flag" extra when that is present; it is passed to
     * the adapter.
     */
    private String flag ="show";

    @Override
    public int getLayoutId() {
        return R.layout.talklist_activity;
    }
    /**
     * Resets page to 1 before signing, so that the signed page and the sent page match. A reply
     * other than 200 or a network failure leaves the list as it is.
     */
    private void loadTalkData(){    /*第一次访问*/
        List<String> nonceArray = new ArrayList<>();
        page=1;
        String currentTimeSeconds=AppApplication.currentTimeSeconds();
        nonceArray.add(AppApplication.getToken());
        nonceArray.add(currentTimeSeconds);
        nonceArray.add(AppApplication.getSignSalt());
        nonceArray.add(String.valueOf(page));
        // Sorting puts the four values into a fixed lexical order before signing, whatever order
        // they were added in.
        Collections.sort(nonceArray);
        SayApi commonApi= RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(SayApi.class);
        commonApi.talkList(AppApplication.getAuthHeader(), String.valueOf(page),currentTimeSeconds, SignUtils.sign(nonceArray))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            int code = response.code();
                            if (code != 200) {
                                ErrorMsg errorMsg = JsonUtils.gson().fromJson(response.errorBody().string(), ErrorMsg.class);
                            } else {
                                String s = response.body().string();
                                // puttolistview throws JSONException for a body without data or
                                // rows; the catch below absorbs it and the list stays unchanged.
                                puttolistview(s);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    }
                });
    }

    private void initMoreDate(){ //更多访问
        page++;
        // requestPage lets the rollback lower the page only if nothing moved it meanwhile. For
        // example, page 2 becomes 3 for this request; if a refresh resets it to 1 before the
        // failure arrives, page is not 3 and the reset value is kept.
        final int requestPage = page;
        List<String> nonceArray = new ArrayList<>();
        String currentTimeSeconds=AppApplication.currentTimeSeconds();
        nonceArray.add(AppApplication.getToken());
        nonceArray.add(currentTimeSeconds);
        nonceArray.add(AppApplication.getSignSalt());
        nonceArray.add(String.valueOf(page));
        Collections.sort(nonceArray);
        SayApi commonApi= RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(SayApi.class);
        commonApi.talkList(AppApplication.getAuthHeader(), String.valueOf(page),currentTimeSeconds, SignUtils.sign(nonceArray))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            int code = response.code();
                            if (code != 200) {
                                // The same rollback runs on a non-200 reply, on an exception below
                                // and on a network failure.
                                if (page == requestPage) {
                                    page--;
                                }
                                ErrorMsg errorMsg = JsonUtils.gson().fromJson(response.errorBody().string(), ErrorMsg.class);

                            } else {
                                String s = response.body().string();
                                addtolistview(s);
                            }
                        } catch (Exception e) {
                            if (page == requestPage) {
                                page--;
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        if (page == requestPage) {
                            page--;
                        }
                    }
                });
    }
    @Override
    public void initData() {
        loadTalkData(); /*初次加载*/
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadTalkData();
                // finishRefresh(0) ends the refresh animation at once, not when the reply arrives.
                refreshLayout.finishRefresh(0);/*结束刷新*/
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initMoreDate();
                // Like the refresh, the footer animation ends before the page request has
                // answered.
                refreshLayout.finishLoadMore(0);/*结束加载刷新*/

            }
        });
    }

    @Override
    public void initView() {
        context = this;
        if (getString("flag") != null) {
            flag = getString("flag");
        }
        // The default layout params give every row the full width and its own content height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        adapter = new TalkListAdapter(this, TalkList, flag);
        TalkListView  = (RecyclerView) findViewById(R.id.NewsListView);
        TalkListView.setLayoutManager(linearLayoutManager);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
    }
    /**
     * Appends the parsed rows to TalkList. The size check holds for any parsed list, so even an
     * empty page passes it (adding nothing) and the adapter is notified.
     */
    private void addtolistview(String result)  {
        try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsondata = jsonObject.getJSONObject("data");
                // The rows value is read as text and parsed into items by JsonUtils.parseList.
                String rows=jsondata.getString("rows");
                List<TalkListItem> users = JsonUtils.parseList(rows);
            if(users.size()>=0 ) {
                TalkList.addAll(users);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces the list only when the page has at least one row, so an empty first page keeps the
     * rows already shown. The adapter is attached to the RecyclerView here, on a non-empty result,
     * and not in initView.
     */
    public void puttolistview(String result) throws JSONException {

            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsondata = jsonObject.getJSONObject("data");
            String rows=jsondata.getString("rows");
            List<TalkListItem> users = JsonUtils.parseList(rows);
        if(users.size()>0 ) {
            TalkList.clear();
            TalkList.addAll(users);
            TalkListView .setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
}
