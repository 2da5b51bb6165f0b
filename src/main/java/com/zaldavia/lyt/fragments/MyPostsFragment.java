/*
 * Shows the signed-in user's own posts in a pull-to-refresh XListView, loading them one page at a
 * time from SayApi.my. initData and onRefresh fetch page 1 and replace the list, while onLoadMore
 * asks for the next page and appends it. Every request signs the sorted token, timestamp, salt,
 * page and "my" values. The adapter is built over SayList, so responses change that list in place
 * and then notify the adapter. The shared page counter is reset by full loads and rolled back when
 * a load-more fails.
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
import retrofit2.Retrofit;

public class MyPostsFragment extends TitleBarFragment<AppActivity> implements XListView.XListViewListener  {

	private SayListAdapter adapter;
	private XListView NewsListView;
	private int page = 1;
	private RelativeLayout refreshing;
	private List<SayEntity> SayList = new ArrayList<>();
	boolean canscoll = false;

	@Override
	public int getLayoutId() {
		return R.layout.mypost_fragment;
	}

	@Override
	public void initData() {

		loadPostData();
	}

	@Override
	public void initView() {
		// The adapter holds this same SayList instance, so the list must be cleared or filled in
		// place and never reassigned.
		adapter = new SayListAdapter(getActivity(), SayList, true,0);

		SayList.clear();
		NewsListView  = findViewById(R.id.NewsListView);

		NewsListView =   findViewById(R.id.NewsListView);

		NewsListView.setDividerHeight(0);

		NewsListView.setPullLoadEnable(true);// 设置可加载更多，true可加载，false关闭加载
		NewsListView.setXListViewListener(this);
		// The returned value tells Android whether this listener consumed the event; ACTION_UP
		// resets the flag to false so the release reaches the list's own handling.
		NewsListView.setOnTouchListener((v, event) -> {
				//MotionEvent.ACTION_DOWN手指压下屏幕
				//MotionEvent.ACTION_MOVE手指在屏幕上滑动
				//MotionEvent.ACTION_UP手指离开屏幕
				//判断当从点击屏幕到离开屏幕则为松开状态
				if (event.getAction() == MotionEvent.ACTION_UP){
					canscoll = false;
				}
				return canscoll;
		});

		refreshing =   findViewById(R.id.refreshing);

		NewsListView.setAdapter(adapter);


	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Emptying the list on view teardown means a recreated view, with its new adapter, starts
		// with no stale posts.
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
		// Hides the loading overlay, then reloads from page 1.
		refreshing.setVisibility(View.GONE);
		try {
			loadPostData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ends both the pull-down header and the load-more footer animations, so it works after either
	 * kind of request.
	 */
	private void onLoad() {
		refreshing.setVisibility(View.GONE);
		NewsListView.stopRefresh();
		NewsListView.stopLoadMore();
		NewsListView.setRefreshTime("");
	}

	public static  MyPostsFragment newInstance() {
		return new  MyPostsFragment();
	}

	private void loadPostData() {

		List<String> list = new ArrayList<>();
		// Resetting to 1 makes a later load-more ask for page 2.
		page=1;
		String times = AppApplication.currentTimeSeconds();
		list.add(AppApplication.getToken());
		list.add(times);
		list.add(AppApplication.getSignSalt());
		list.add(String.valueOf(page));
		list.add("my");

		// Sorting puts the values in a fixed order before signing, whatever order they were added
		// in; load-more has to sign the same five values.
		Collections.sort(list);

		String signature = util.SignUtils.signParams(list);


		Retrofit retrofit = RetrofitClient.getRetrofit(AppApplication.appBaseUrl);
		SayApi source = retrofit.create(SayApi.class);
		// The page, "my" and times are sent alongside the signature built from them.
		Call<ResponseBody> call = source.my(AppApplication.getAuthHeader(),String.valueOf(page),"my",times,signature);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
				try {
					if(response.code() != 200) {
						onLoad();
						// A non-200 reply carries an ErrorMsg JSON body whose message is shown as
						// a toast.
						String  err = response.errorBody().string();
						ErrorMsg ret = JsonUtils.getGson().fromJson(err, ErrorMsg.class);
						toast(ret.getMessage());

					} else {
						String body = response.body().string();
						puttolistview(body);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				onLoad();
				toast("加载失败");
			}
		});

	}

	private void initMoreDate() {
		// Incremented before the request and decremented on a bad code or failure, so a retry asks
		// for the same page, e.g. 2 becomes 3, fails, and returns to 2.
		page++;//更多页

		List<String> list = new ArrayList<>();
		String times = AppApplication.currentTimeSeconds();
		list.add(AppApplication.getToken());
		list.add(times);
		list.add(AppApplication.getSignSalt());
		list.add(String.valueOf(page));
		list.add("my");

		Collections.sort(list);

		String signature = util.SignUtils.signParams(list);


		Retrofit retrofit = RetrofitClient.getRetrofit(AppApplication.appBaseUrl);
		SayApi source = retrofit.create(SayApi.class);
		Call<ResponseBody> call = source.my(AppApplication.getAuthHeader(),String.valueOf(page),"my", times, signature);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
				try {
					if(response.code() != 200) {
						page--;
						onLoad();
						String  err = response.errorBody().string();
						ErrorMsg ret = JsonUtils.getGson().fromJson(err, ErrorMsg.class);
						toast(ret.getMessage());

					} else {
						String body = response.body().string();
						addtolistview(body);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				page--;
				onLoad();
				toast("加载失败");
			}
		});

	}

	private void addtolistview(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject object = jsonObject.getJSONObject("data");
			List<SayEntity> list = JsonUtils.parseList(object.getString("rows"));

			// An empty rows array marks the end: the footer shows the no-more-data text and
			// pull-to-load is turned off.
			if (list.size() == 0) {
				NewsListView.setFooterText(getActivity().getString(R.string.nomoredata));
				NewsListView.setPullLoadEnable(false);
			} else {
				SayList.addAll(list);
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a JSON error, so the footer spinner always stops.
		onLoad();
	}

	/**
	 * A JSONException propagates to the catch in the calling onResponse; without a "data" key the
	 * list and footer are left unchanged.
	 */
	public void puttolistview(String result) throws JSONException {
		JSONObject jsonObject = null;

		jsonObject = new JSONObject(result);
		if (jsonObject.has("data")) {
			JSONObject object = jsonObject.getJSONObject("data");
			List<SayEntity> list = JsonUtils.parseList(object.getString("rows"));

			// A non-empty first page replaces the old items and re-enables load-more, which an
			// earlier empty page may have turned off; an empty page keeps the old items.
			if (list.size() > 0) {
				SayList.clear();
				SayList.addAll(list);
				adapter.notifyDataSetChanged();
				onLoad();
				NewsListView.setPullLoadEnable(true);// 设置可加载更多，true可加载，false关闭加载
				NewsListView.setFooterText(getActivity().getString(R.string.pulluploadmore));
			} else {
				NewsListView.setFooterText("暂无数据");
				onLoad();
			}

		}
	}
}
