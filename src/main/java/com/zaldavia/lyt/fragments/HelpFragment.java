/*
 * Shows a help list fetched with one signed request. initData and each pull-down call GetNewsList,
 * and putToListView parses the reply into a HelpResponse that becomes a new HelpAdapter for the
 * RecyclerView. Each accepted reply replaces the adapter, so the list shows only the latest
 * response. Taps on the flag area go to onClick, which sends users who are not logged in to the
 * login route and everyone else to the post route. onPause releases all Jzvd video players.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.adapter.HelpAdapter;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.HelpApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.help.HelpResponse;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import util.LoginHelper;
import util.SignUtils;
import utils.JsonUtils;
import util.NewsParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import config.ApiConstants;

public class HelpFragment extends TitleBarFragment<MainActivity> {
    private RecyclerView HelpListView;
    private LinearLayout fatieLayout;
    private SmartRefreshLayout mRefreshLayout;
    private Context context = null;

    private HelpAdapter adapter;

    public static HelpFragment newInstance() {
        HelpFragment fragment = new HelpFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.help_fragment;
    }

    @Override
    public void initData() {
        GetNewsList();
    }

    @Override
    public void initView() {
        context = getActivity();
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        // Overriding generateDefaultLayoutParams makes items that have no params of their own fill
        // the width and wrap their height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        HelpListView = (RecyclerView) this.findViewById(R.id.NewsListView);
        HelpListView.setLayoutManager(layoutManager);

        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        //下拉刷新
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            GetNewsList();
            // finishRefresh(0) runs right after the request is queued, so the indicator closes
            // without waiting; the list changes later, when the reply reaches putToListView.
            refreshLayout.finishRefresh(0);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Load-more fetches nothing: the footer closes at once and the list stays as it is.
            refreshLayout.finishLoadMore(0);
        });
       // Registers the flag area so that its taps reach onClick below.
       setOnClickListener(R.id.layout_flag_area);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.layout_flag_area) {
            // Posting needs a login, so without one the login route opens instead of the post
            // route.
            if (!LoginHelper.isLogin()) {
                UrlRouter.from(getActivity()).open("langyanews://zly.lyt/u/login/").go();
                return;
            }
            UrlRouter.from(context).open("langyanews://cue/commonthread/post/").go();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and frees any video players when the fragment leaves the foreground, so playback
        // does not continue off screen.
        Jzvd.releaseAllVideos();
    }

    public void GetNewsList() {
        List<String> list = new ArrayList<>();
        final String timestamp = AppApplication.currentTimeSeconds();
        list.add(AppApplication.getToken());
        list.add(timestamp);
        list.add(AppApplication.getSignSalt());
        // Five strings are signed here, including the platform tag and the app id, and those two
        // are also sent as request parameters. Sorting keeps the signed input in a fixed order.
        list.add("android");
        list.add(ApiConstants.AppInfo.appId);
        Collections.sort(list);
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                .create(HelpApi.class)
                .helpIndex(AppApplication.getAuthHeader(),timestamp, SignUtils.sign(list), "android", ApiConstants.AppInfo.appId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() != 200) {
                                // A non-200 reply shows the server's message as a toast; an error
                                // body that does not parse throws, and the exception is only
                                // logged below.
                                ErrorMsg errorMsg = JsonUtils.getGson().fromJson ( response.errorBody().string(), ErrorMsg.class);
                                ToastUtils.show(errorMsg.getMessage());
                                return;
                            }
                            String body = response.body().string();
                            putToListView(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Every transport failure shows the same disconnected-network toast.
                        Toast.makeText(context, "您已断开网络连接", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void putToListView(String values) {
        HelpResponse newsResponse = NewsParser.parseHelpResponse(values);
        if (newsResponse != null) {
            // A new token is saved before the code is checked, so it is kept even when the code is
            // not 0.
            if(newsResponse.getToken() !=null) {
                AppApplication.saveToken(newsResponse.getToken());
            }
            // Only code 0 replaces the adapter; any other code leaves the current list in place.
            if(newsResponse.getCode() ==0) {
                adapter = new HelpAdapter(context, newsResponse);
                HelpListView.setAdapter(adapter);
            }
        }
    }
}
