/*
 * Shows the recommended news feed with pull-to-refresh and load-more. Both call
 * newsListByRecommendV2 with the same signed page request that the user's own list uses. A full
 * load parses the body with NewsParser and, when its code is 0, installs a new NewsAdapter over
 * the returned feed list; load-more appends later pages to that same list. Any token found in a
 * parsed response is saved through AppApplication.saveToken before its feeds are used. Page is
 * shared by both paths and is rolled back when a load-more gets an error status or fails.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.NewsAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.LinyihaoApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.LinyihaoCategoryEntity;
import com.zaldavia.lyt.http.entity.news.NewsItem;
import com.zaldavia.lyt.http.entity.news.NewsResponse;
import com.zaldavia.lyt.other.AppApplication;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import utils.JsonUtils;
import util.NewsParser;
import util.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LangyahaoNewsRecommendFragment extends TitleBarFragment<AppActivity> {

    private RecyclerView NewsListView;
    private Context context = null;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Last page requested. It is set to 1 by a full load and advanced by load-more.
     */
    private int page = 1;
    private List<LinyihaoCategoryEntity> CatList = new ArrayList<>();
    private NewsAdapter adapter;
    /**
     * Backing list of the current adapter. A full load replaces it and load-more appends to it.
     */
    private ArrayList<NewsItem> newsList = new ArrayList<>();

    public static LangyahaoNewsRecommendFragment newInstance() {
        return new LangyahaoNewsRecommendFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.linyihao_news_recommend_fragment;
    }

    @Override
    public void initData() {
        initLinyihaoData();
    }

    @Override
    public void initView() {
        context = getActivity();
        // Children created without layout params get the full width and wrap their own height.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        NewsListView = (RecyclerView) findViewById(R.id.NewsListView);
        NewsListView.setLayoutManager(manager);
        adapter = new NewsAdapter(context, newsList);
        NewsListView.setAdapter(adapter);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Both indicators are closed immediately with no delay, without waiting for the request to
        // answer.
        mRefreshLayout.setOnRefreshListener(refreshLayout-> {
            initLinyihaoData();
            refreshLayout.finishRefresh(0);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout-> {
            initMoreDate();
            refreshLayout.finishLoadMore(0);
        });
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        if(CatList!=null){
            CatList.clear();
        }
    }

    /**
     * Appends a later page. A null parse result or an empty or null feed list leaves the rows
     * unchanged, and page stays at its advanced value, so the next load-more asks for the page
     * after this one.
     */
    private void addtolinyihaolistview(String response) {

        NewsResponse res = NewsParser.parse(response);
        if (res != null) {
            //保存token
            if(res.getToken() !=null){
                AppApplication.saveToken(res.getToken());
            }
            List<NewsItem> newlist=res.getData().getFeeds();
            if(newlist !=null && newlist.size() != 0){
                // newsList is the list the current adapter was built with in
                // puttolinyihaolistview, so appending to it and notifying shows the new rows.
                newsList.addAll(newlist);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /*
    * 初次加载推荐
    * */
    private  void initLinyihaoData(){
        // Resetting to 1 means a refresh always restarts the feed, and the next load-more asks for
        // page 2.
        page=1;
        List<String> parms = new ArrayList<String>();
        String vtime = AppApplication.currentTimeSeconds();
        parms.add(AppApplication.getToken());
        parms.add(vtime);
        parms.add(AppApplication.getSignSalt());
        // The three values are put in natural string order before SignUtils.sign, so the signed
        // input does not depend on the order they were added.
        Collections.sort(parms);
        Retrofit retrofit= RetrofitClient.getRetrofit(AppApplication.appBaseUrl);
        LinyihaoApi api = retrofit.create(LinyihaoApi.class);
        Call<ResponseBody> call=api.newsListByRecommendV2(AppApplication.getAuthHeader(),String.valueOf(page),vtime,SignUtils.sign(parms));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if(response.code()!=200){
                        ErrorMsg entity= JsonUtils.getGson().fromJson(response.errorBody().string(),ErrorMsg.class);
                        showError(entity.getMessage());
                    }else {
                        String result=response.body().string();
                        puttolinyihaolistview(result);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showError("获取数据失败");
                }
            }
            @Override
            public void onFailure(Call<ResponseBody>call,Throwable t){
                // A transport failure shows a message. Page is left alone because it was already
                // set to 1.
                showError("网络错误，请稍后重试");
            }
        });
    }
    private void initMoreDate() {
        // The counter is advanced before sending so the call fetches the next page. The error
        // status and the failure callbacks below step it back.
        page=page+1;
        List<String> parms = new ArrayList<String>();
        String vtime = AppApplication.currentTimeSeconds();
        parms.add(AppApplication.getToken());
        parms.add(vtime);
        parms.add(AppApplication.getSignSalt());
        Collections.sort(parms);
        Retrofit retrofit= RetrofitClient.getRetrofit(AppApplication.appBaseUrl);
        LinyihaoApi api = retrofit.create(LinyihaoApi.class);
        Call<ResponseBody> call=api.newsListByRecommendV2(AppApplication.getAuthHeader(),String.valueOf(page),vtime,SignUtils.sign(parms));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if(response.code()!=200){
                        // Page is stepped back before the error body is parsed, so it is undone
                        // even if that parse throws.
                        page=page-1;
                        ErrorMsg entity= JsonUtils.getGson().fromJson(response.errorBody().string(),ErrorMsg.class);
                        showError(entity.getMessage());
                    }else {
                        String result=response.body().string();
                        addtolinyihaolistview(result);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody>call,Throwable t){
                // This path only rolls page back, and nothing is shown.
                page=page-1;
            }
        });
    }
    /**
     * Replaces the whole feed. A null parse result or a non-zero code keeps the current rows on
     * screen. On code 0, newsList is pointed at the returned list and a fresh NewsAdapter over
     * that list is set on the RecyclerView, so later appends from load-more go into the list this
     * adapter displays.
     */
    public void puttolinyihaolistview(final String ret) {
        NewsResponse response = NewsParser.parse(ret);
        if(response !=null){
            ArrayList<NewsItem> news;
            //保存token
            if(response.getToken() !=null){
                AppApplication.saveToken(response.getToken());
            }
            if(response.getCode() == 0){
                news = response.getData().getFeeds();
                newsList=news ;
                adapter = new NewsAdapter(context,news);
                NewsListView.setAdapter(adapter);
            }

        }
    }
}
