/*
 * Shows the news list built from the signed-in user's subscriptions and pages through it.
 * initLinyihaoData loads page 1 and replaces ItemList through puttolinyihaolistview, while
 * initMoreDate asks for the next page and appends it through addtolinyihaolistview. Both requests
 * send the auth header, the page, a timestamp in seconds and a signature made from the sorted
 * token, timestamp and salt. The page counter is state shared by both paths: load-more advances it
 * before sending and steps it back on an error status, a failed call or an empty page. Two header
 * rows set ApiConstants.AppInfo.subscribeTab to 1 or 2 before opening LangyahaodingyueActivity.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.LangyahaodingyueActivity;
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

import utils.JsonUtils;
import util.LoginHelper;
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
import retrofit2.Retrofit;

import config.ApiConstants;
import com.hjq.toast.ToastUtils;

public class LangyahaoNewsMyFragment extends TitleBarFragment<AppActivity> {

    private RecyclerView NewsListView;
    private LinearLayout layoutdingyueadd,layoutdingyemy;
    private Context context = null;
    private LinyihaoSubscribeAdapter adapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Last page requested. Every full load resets it to 1, load-more advances it, and it is rolled
     * back when that page brings nothing.
     */
    private int page=1;
    /**
     * Rows shown by the adapter. The list is handed to the adapter in initView, then changed in
     * place and followed by notifyDataSetChanged instead of being replaced.
     */
    private List<LinyihaoItemEntity> ItemList = new ArrayList<>();

    public static LangyahaoNewsMyFragment newInstance() {
        return new LangyahaoNewsMyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.linyihao_news_my_fragment;
    }

    @Override
    public void initData() {
        initLinyihaoData();
    }

    public void initLinyihaoData(){
        // Resetting to 1 here makes the next load-more ask for page 2, however far the list had
        // been paged before.
        page = 1;
        List<String> parms = new ArrayList<String>();
        String vtime = AppApplication.currentTimeSeconds();
        parms.add(AppApplication.getToken());
        parms.add(vtime);
        parms.add(AppApplication.getSignSalt());
        // Sorting puts the token, timestamp and salt in natural string order before signing, so
        // the signed input does not depend on the order they were added.
        Collections.sort(parms);
        Retrofit retrofit= RetrofitClient.getRetrofit(AppApplication.appBaseUrl);
        LinyihaoApi api = retrofit.create(LinyihaoApi.class);
        // The same vtime is sent next to the signature built from it, so both carry the same
        // second.
        Call<ResponseBody> call=api.newsListByUser(AppApplication.getAuthHeader(),String.valueOf(page),vtime,SignUtils.sign(parms));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    // Any status other than 200 is read as an ErrorMsg JSON body and its message
                    // shown. A body that does not parse that way throws, and the catch below logs
                    // it and shows a general message.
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
                // A transport failure only shows a toast. The list keeps its current rows and page
                // stays at 1.
                ToastUtils.show("网络错误，请稍后重试");
            }
        });
    }

    @Override
    public void initView() {
        context = getActivity();
        layoutdingyueadd = (LinearLayout) findViewById(R.id.layoutdingyueadd);
        layoutdingyueadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LangyahaoSubscribeFragment reads this value minus one as its starting tab, so 1
                // selects its first tab and the second row's 2 selects the other.
                ApiConstants.AppInfo.subscribeTab=1;
                Intent intent=new Intent();
                intent.setClass(getContext(), LangyahaodingyueActivity.class);
                startActivity(intent);
            }
        });
        layoutdingyemy = (LinearLayout) findViewById(R.id.layoutdingyuemy);
        layoutdingyemy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiConstants.AppInfo.subscribeTab=2;
                Intent intent=new Intent();
                intent.setClass(getContext(), LangyahaodingyueActivity.class);
                startActivity(intent);
            }
        });

        // Children created without layout params get the full width and wrap their own height.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };

        NewsListView = (RecyclerView) findViewById(R.id.NewsListView);
        NewsListView.setLayoutManager(manager);

        adapter = new LinyihaoSubscribeAdapter(context, ItemList, "vertical");
        NewsListView.setAdapter(adapter);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));

        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Both indicators are closed at once with no delay, before the request started here has
        // answered.
        mRefreshLayout.setOnRefreshListener(refreshLayout-> {
            initLinyihaoData();
            refreshLayout.finishRefresh(0);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout-> {
            initMoreDate();
            refreshLayout.finishLoadMore(0);
        });
    }

    /**
     * Appends one further page. If rows is an empty array, page is stepped back: a load-more of
     * page 4 that returns nothing sets page back to 3, so the next pull asks for 4 again. A
     * missing data or rows key is only logged.
     */
    private void addtolinyihaolistview(final String ret) {
        try {
            JSONObject returnObject = new JSONObject(ret);
            JSONObject datajsonObject = returnObject.getJSONObject("data");
            String rows=datajsonObject.getString("rows");
            List<LinyihaoItemEntity>newlist= JsonUtils.parseList(rows);
            if(newlist.size() != 0) {
                ItemList.addAll(newlist);
                // The adapter is checked for null here, so an answer that arrives before initView
                // has built it still fills ItemList without touching the adapter.
                if (adapter != null) adapter.notifyDataSetChanged();
            } else {
                page=page-1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ItemList outlives the view, so a recreated view starts empty until the next load fills
        // it.
        if(ItemList!=null)ItemList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is only a toast. Nothing here stops or delays loading for a signed-out user.
        if (!LoginHelper.isLoggedIn()) {
            ToastUtils.show("请先登录");
        }
    }

    /**
     * Replaces the list with page-1 rows. The list is cleared first, so a response without "data"
     * or with zero rows leaves it empty.
     */
    public void puttolinyihaolistview(final String ret) throws JSONException {
        JSONObject object = new JSONObject(ret);
        ItemList.clear();
        if(object.has("data")){
            JSONObject datajsonObject = object.getJSONObject("data");
            String rows=datajsonObject.getString("rows");
            List<LinyihaoItemEntity>newlist= JsonUtils.parseList(rows);
            if(newlist.size()>0){
                ItemList.clear();
                ItemList.addAll(newlist);
            }
        }
        // There is no null check here, so this assumes initView has already created the adapter.
        adapter.notifyDataSetChanged();
    }
    private void initMoreDate() {
        // The counter is advanced before the request so that the call asks for the next page. The
        // error status and the failure callback below undo this.
        page=page+1;
        List<String> parms = new ArrayList<String>();
        String vtime = AppApplication.currentTimeSeconds();
        parms.add(AppApplication.getToken());
        parms.add(vtime);
        parms.add(AppApplication.getSignSalt());
        Collections.sort(parms);
        Retrofit retrofit= RetrofitClient.getRetrofit(AppApplication.appBaseUrl);
        LinyihaoApi api = retrofit.create(LinyihaoApi.class);
        Call<ResponseBody> call=api.newsListByUser(AppApplication.getAuthHeader(),String.valueOf(page),vtime,SignUtils.sign(parms));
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
                    // Exceptions in this path are only logged, and no message is shown.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody>call,Throwable t){
                page=page-1;
                ToastUtils.show("网络错误，请稍后重试");
            }
        });
    }
}
