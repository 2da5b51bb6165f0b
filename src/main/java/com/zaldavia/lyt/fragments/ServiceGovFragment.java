/*
 * Shows a list of service entries under a search header that opens SearchActivity. initDate sends
 * a signed request (token, timestamp and salt, sorted) and hands a 200 body to puttolistview,
 * which rebuilds the list from the JSON data object. The same request runs again on the XListView
 * refresh callback and on login or logout events from EventBus. The fragment registers with
 * EventBus in initView and unregisters in onDestroyView, and releases Jzvd videos on pause and
 * destroy.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.jzvd.Jzvd;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.SearchActivity;
import com.zaldavia.lyt.adapter.GovAdapter;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.ServiceApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;
import com.zaldavia.lyt.http.entity.GovEntity;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.utils.xlistview.XListView;

import utils.JsonUtils;
import util.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.hjq.toast.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServiceGovFragment extends TitleBarFragment<MainActivity> implements XListView.XListViewListener {


    private LayoutInflater inflater;
    private View header;
    private EditText ev_search;
    private XListView NewsListView;

    private GovAdapter adapter;
    private List<GovEntity> Newslist = new ArrayList<>();

    /**
     * Returned from the list's touch listener, where true would consume the touch before the list
     * handles it; every ACTION_UP resets it to false.
     */
    boolean canscoll = false;

    /**
     * A non-200 reply is parsed into ErrorMsg and the list is left unchanged. An exception while
     * reading or parsing still refreshes the adapter and stops the indicators, showing any rows
     * added so far. A failed call changes nothing.
     */
    private void initDate() {
        List<String> signParams = new ArrayList<>();
        String timeStamp = AppApplication.currentTimeSeconds();
        signParams.add(AppApplication.getToken());
        signParams.add(timeStamp);
        signParams.add(AppApplication.getSignSalt());
        Collections.sort(signParams);

        ServiceApi api = RetrofitClient
                .getRetrofit(AppApplication.appBaseUrl)
                .create(ServiceApi.class);
        api.govList(
                AppApplication.getAuthHeader(),
                timeStamp,
                SignUtils.sign(signParams)
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        ErrorMsg msg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                    } else {
                        String json = response.body().string();
                        puttolistview(json);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // puttolistview may have added some rows before it threw, and this shows them.
                    adapter.notifyDataSetChanged();
                    onLoad();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    public static ServiceGovFragment newInstance() {
        ServiceGovFragment fragment = new ServiceGovFragment();
        return fragment;
    }

    /**
     * Stops the refresh and load-more indicators; each path that finishes a load calls this.
     */
    private void onLoad() {
        NewsListView.stopRefresh();
        NewsListView.stopLoadMore();
        NewsListView.setRefreshTime("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.gov_fragment;
    }

    @Override
    public void initView() {
        // The guard prevents a second registration if the view is created again; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inflater = getActivity().getLayoutInflater();
        // Added as a list header, so the search box scrolls with the rows.
        header = inflater.inflate(R.layout.servicelist_item_search, null);
        ev_search = (EditText) header.findViewById(R.id.ev_search);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_left);
        // setCompoundDrawables draws nothing unless bounds are set, so the icon is fixed at 40 by
        // 40 pixels.
        drawable.setBounds(0, 0, 40, 40);
        ev_search.setCompoundDrawables(drawable, null, null, null);
        ev_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                intent.putExtra("source", 2);
                getActivity().startActivity(intent);
            }
        });

        NewsListView = (XListView) findViewById(R.id.NewsListView);
        NewsListView.addHeaderView(header);
        // Both pull gestures are turned off, so initDate fills the list on initData and on login
        // and logout events.
        NewsListView.setPullLoadEnable(false);
        NewsListView.setPullRefreshEnable(false);
        NewsListView.setDividerHeight(0);
        NewsListView.setXListViewListener(this);

        NewsListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    canscoll = false;
                }
                return canscoll;
            }
        });

        adapter = new GovAdapter(getActivity(), Newslist);
        NewsListView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        initDate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Shows the result extra as a toast for two request codes and four result codes.
        if ((requestCode == AppApplication.resultRequestCode || requestCode == AppApplication.resultRequestCodeSecondary) &&
                (resultCode == AppApplication.resultCodeSuccess || resultCode == AppApplication.resultCodeSuccessSecondary || resultCode == AppApplication.resultCodeFailure || resultCode == AppApplication.resultCodeFailureSecondary)) {
            String value = data.getStringExtra("result");
            ToastUtils.show(value);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Jzvd.releaseAllVideos();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Rows are dropped with the view, and EventBus is unregistered to match the registration
        // in initView.
        if (Newslist != null) Newslist.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Delivered on the main thread; reloads the list after login or logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message.getType() == EventEnum.LoginSuccess || message.getType() == EventEnum.Logout) {
            initDate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            Jzvd.releaseAllVideos();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onRefresh() {
        initDate();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The list is cleared before parsing. A missing required key throws JSONException partway
     * through, leaving the list partly filled; the caller then notifies the adapter and ends the
     * refresh.
     */
    public void puttolistview(String resp) throws JSONException {
        Newslist.clear();
        JSONObject body = new JSONObject(resp);
        // Without a data key the only effect is a toast, and the list stays cleared.
        if (body.has("data")) {
            JSONObject data = body.getJSONObject("data");
            if (data.has("user")) {
                JSONObject user = body.getJSONObject("data").getJSONObject("user");
                // The user's vlevel is stored globally on AppApplication.
                AppApplication.userLevel = user.getInt("vlevel");
            }
            if (data.has("top")) {
                JSONObject top = body.getJSONObject("data").getJSONObject("top");
                GovEntity model = new GovEntity();
                model.setBtn_type("top_image");
                model.setFunc(top.getString("image"));
                model.setFuncstr(top.getString("url"));
                model.setServiceType(1);
                // The top entry is added ahead of the rows, but only when its image string is
                // non-empty.
                if (!model.getFunc().isEmpty()) Newslist.add(model);
            }
            // rows is required, and a missing key throws the JSONException described above.
            JSONArray jsonArray = body.getJSONObject("data").getJSONArray("rows");

            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is turned into a string and parsed again as its own JSONObject.
                String jsonstr = jsonArray.get(i).toString();
                JSONObject jsonObject = new JSONObject(jsonstr);
                GovEntity model = new GovEntity();
                model.setBtn_type(jsonObject.getString("btn_type"));
                model.setDecorate_line(jsonObject.getInt("decorate_line"));
                model.setFunc(jsonObject.getString("func"));
                model.setFuncstr(jsonObject.getString("funcstr"));
                model.setIcon(jsonObject.getString("icon"));
                model.setId(jsonObject.getString("id"));
                model.setPer_row_num(jsonObject.getInt("per_row_num"));
                model.setPic_scale(jsonObject.getDouble("pic_scale"));
                model.setPid(jsonObject.getInt("pid"));
                model.setTitle(jsonObject.getString("title"));
                model.setShow_title(jsonObject.getInt("show_title"));
                model.setDesc(jsonObject.getString("desc"));
                model.setRlevel(jsonObject.getInt("rlevel"));
                // children is read as a string and turned into the entry's items by
                // JsonUtils.parseList.
                model.setItems(JsonUtils.parseList(jsonObject.getString("children")));

                // Both the top entry and the rows get service type 1.
                model.setServiceType(1);
                Newslist.add(model);
            }
            // An empty result sets the footer text instead of refreshing the adapter, and both
            // paths stop the indicators.
            if (Newslist.size() > 0) {
                adapter.notifyDataSetChanged();
                onLoad();
            } else {
                NewsListView.setFooterText("暂无数据");
                onLoad();
            }
        } else {
            ToastUtils.show(R.string.checknet);
        }
    }

    /**
     * No action is needed because load-more is disabled in initView.
     */
    @Override
    public void onLoadMore() {
    }
}
