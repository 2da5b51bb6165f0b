/*
 * Shows news items for the category in the "cat_Id" argument as a two-column staggered grid, with
 * pull-to-refresh and load-more. getNewsList resets paging, sends the first request and replaces
 * the list through puttolistview. initMoreDate asks for the next page with the saved cursor and
 * appends through addtolistview. Both requests sign the same six values: token, timestamp, salt,
 * cursor, "android" and app version, sorted and passed to SignUtils.sign. page, cursor, newsList
 * and adapter are shared between the two paths, and responses update them.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.NewsAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.NewsApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.SuccessMsg;
import com.zaldavia.lyt.http.entity.news.NewsItem;
import com.zaldavia.lyt.http.entity.news.NewsResponse;
import com.zaldavia.lyt.other.AppApplication;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import utils.JsonUtils;
import util.NewsParser;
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
import retrofit2.Retrofit;

import config.ApiConstants;

public class ZaldaviaVideoFragment extends TitleBarFragment<AppActivity> {

    private RecyclerView NewsListView;
    private Context context;
    private NewsAdapter adapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 1-based page number. initMoreDate raises it before each request and lowers it again when
     * that request fails or gets a non-200 reply, so the same page is asked for again next time.
     */
    private int page = 1;
    /**
     * A refresh replaces this with the response's feed list and hands it to the adapter.
     * addtolistview then appends to that same instance.
     */
    private List<NewsItem> newsList = new ArrayList<>();
    /**
     * Holds the last id from the most recent parsed response and is sent with every request.
     * getNewsList resets it, so a refresh starts again from the newest item.
     */
    private int cursor = 0;
    /**
     * Incremented by getNewsList so that load-more responses requested before a refresh are ignored.
     */
    private int loadGeneration = 0;

    public static ZaldaviaVideoFragment newInstance() {
        return new ZaldaviaVideoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.langyavideo_fragment;
    }

    @Override
    public void initData() {
        getNewsList();

    }

    @Override
    public void initView() {
        // Kept for toasts and for building adapters inside network callbacks.
        context = getActivity();
        NewsListView = (RecyclerView) findViewById(R.id.NewsListView);
        // Two columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManger = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager
                .VERTICAL);
        NewsListView.setLayoutManager(layoutManger);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getNewsList();
            // Called right after the request is queued, so the header closes without waiting for
            // the response; finishLoadMore below does the same for the footer.
            refreshLayout.finishRefresh(0);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            initMoreDate();
            refreshLayout.finishLoadMore(0);
        });
    }

    /**
     * Requests the next page from the current cursor and passes a 200 response body to
     * addtolistview to append.
     */
    private void initMoreDate() {
        page++;
        // Worked case: a load-more sent at generation 3 is still pending when a refresh raises
        // loadGeneration to 4. Its callback then returns at once, so it neither appends old items
        // to the new list nor lowers the reset page.
        final int generation = loadGeneration;
        List<String> params = new ArrayList<>();
        String tn = AppApplication.currentTimeSeconds();
        params.add(AppApplication.getToken());
        params.add(tn);
        params.add(AppApplication.getSignSalt());
        params.add(String.valueOf(cursor));
        params.add("android");
        params.add(ApiConstants.AppInfo.appVersion);
        // Sorting makes the signed order lexical instead of insertion order. getNewsList sorts the
        // same six values the same way.
        Collections.sort(params);
        String sign =SignUtils.sign(params);

        Retrofit retrofit = RetrofitClient.getRetrofit(AppApplication.appBaseUrl);
        NewsApi newsApi = retrofit.create(NewsApi.class);
        // tn is the same timestamp that was signed. Page, category and feature flag are sent but
        // are not among the signed values.
        Call<ResponseBody> call = newsApi.newsListV2(AppApplication.getAuthHeader(),String.valueOf(getInt("cat_Id")), page, cursor, "android", AppApplication.featureFlag,ApiConstants.AppInfo.appVersion,tn,sign);
        call.enqueue(new Callback<ResponseBody>() {
                         @Override
                         public void onFailure(Call<ResponseBody> call, Throwable t) {
                             if (generation != loadGeneration) return;
                             page--;
                             Toast.makeText(context, "您已断开网络连接", Toast.LENGTH_SHORT).show();
                         }

                         @Override
                         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                             if (generation != loadGeneration) return;
                             try {
                                 if (response.code() != 200) {
                                     page--;
                                     ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                     Toast.makeText(context, errorMsg.getMessage(), Toast.LENGTH_SHORT).show();
                                 } else {
                                     String respStrMsg = response.body().string();
                                     addtolistview(respStrMsg);
                                 }
                             } catch (Exception e) {
                                 // Failures reading or parsing the body are only printed, and page
                                 // keeps its raised value.
                                 e.printStackTrace();
                             }

                         }
                     }
        );
    }

    /**
     * Starts over from the first page. It resets page to 1 and cursor to 0, so the signed cursor
     * is 0. A 200 response is passed to puttolistview, which replaces the whole list.
     */
    public void getNewsList() {
        List<String> params = new ArrayList<>();
        page = 1;
        cursor = 0;
        // Raising the generation makes every load-more still in flight ignore its response.
        loadGeneration++;
        String tn = AppApplication.currentTimeSeconds();
        params.add(AppApplication.getToken());
        params.add(tn);
        params.add(AppApplication.getSignSalt());
        params.add(String.valueOf(cursor));
        params.add("android");
        params.add(ApiConstants.AppInfo.appVersion);
        Collections.sort(params);
        String sign =SignUtils.sign(params);

        Retrofit retrofit = RetrofitClient.getRetrofit(AppApplication.appBaseUrl);
        NewsApi newsApi = retrofit.create(NewsApi.class);
        Call<ResponseBody> call = newsApi.newsListV2(AppApplication.getAuthHeader(),String.valueOf(getInt("cat_Id")), page, cursor, "android", AppApplication.featureFlag,ApiConstants.AppInfo.appVersion,tn,sign);
        call.enqueue(new Callback<ResponseBody>() {
                         @Override
                         public void onFailure(Call<ResponseBody> call, Throwable t) {
                             // Refresh failures are not checked against loadGeneration; they show
                             // a toast and leave state as reset.
                             Toast.makeText(context, "您已断开网络连接", Toast.LENGTH_SHORT).show();
                         }

                         @Override
                         public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                             try {
                                 if (response.code() != 200) {
                                     ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                     ToastUtils.show(errorMsg.getMessage());
                                 } else {
                                     String respStrMsg = response.body().string();
                                     // 响应中带有新 token 时保存登录结果，无论解析是否成功都刷新列表
                                     try {
                                         SuccessMsg successMsg = JsonUtils.getGson().fromJson(respStrMsg, SuccessMsg.class);
                                         if (successMsg.getToken() != null)
                                             AppApplication.saveLoginResult(successMsg);
                                     } catch(Exception e){
                                         // 不是登录结果时忽略
                                     } finally{
                                         // finally runs puttolistview even when the body is not a
                                         // SuccessMsg. Anything it throws is caught by the outer
                                         // catch.
                                         puttolistview(respStrMsg);
                                     }
                                 }
                             } catch (Exception e) {
                                 e.printStackTrace();
                             }
                         }

                     }
        );
    }

    /**
     * A null parse result changes nothing. Otherwise cursor takes the response's lastid whatever
     * the code. Only code 0 replaces newsList and installs a new adapter, which resets the grid.
     */
    public void puttolistview(String httpResp) throws JSONException {
        NewsResponse newsResponse =NewsParser.parseNewsResponse(httpResp);
        if(newsResponse !=null) {
            cursor = newsResponse.getData().getLastid();
            if (newsResponse.getCode() == 0) {
                newsList = newsResponse.getData().getFeeds();
                adapter = new NewsAdapter(context, (ArrayList<NewsItem>) newsList,getInt("cat_Id"));
                NewsListView.setAdapter(adapter);
            }
        }
    }

    /**
     * Appends a following page. A lastid of 0, or a null or empty feed, adds nothing. It depends
     * on the adapter holding this same newsList instance, so addAll plus notifyDataSetChanged
     * shows the new items; if puttolistview created no adapter, one is created here.
     */
    private void addtolistview(String httpResp) {
        NewsResponse resp = NewsParser.parseNewsResponse(httpResp);
        if (resp != null) {
            // cursor is stored before the zero check, so a lastid of 0 also sets cursor back to 0
            // for the next load-more.
            cursor = resp.getData().getLastid();
            if (cursor == 0) return;
            List<NewsItem> respList = resp.getData().getFeeds();
            if (respList == null || respList.size() == 0 ) return;
            newsList.addAll(respList);
            if (adapter == null) {
                adapter = new NewsAdapter(context, (ArrayList<NewsItem>) newsList,getInt("cat_Id"));
                NewsListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The category id is stored in the arguments; each request and each adapter reads it back with
     * getInt("cat_Id").
     */
    public static ZaldaviaVideoFragment newInstance(int cat_Id) {
        ZaldaviaVideoFragment fragment = new ZaldaviaVideoFragment();
        Bundle args = new Bundle();
        args.putInt("cat_Id",cat_Id);
        fragment.setArguments(args);
        return fragment;
    }
}
