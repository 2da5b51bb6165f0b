/*
 * Shows a paged list of SayEntity items for the user id from the launching Intent, in an XListView
 * with pull-to-refresh and load-more. refreshSays resets page to 1 and replaces the list through
 * bindSayList. loadMore advances page and appends through applyResponse and updateList. Both send
 * a signed SayApi.sayListByUser request and share the page counter, the sayList given to the
 * adapter, and finishLoading, which stops the list's indicators. A failed load-more rolls page
 * back so the same page is requested again. MobclickAgent is notified on resume and pause.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.SayListAdapter;
import com.zaldavia.lyt.http.api.SayApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.zaldavia.lyt.widget.CircularImage;
import com.umeng.analytics.MobclickAgent;

import network.RetrofitClient;
import com.hjq.toast.ToastUtils;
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

public class SayListByUidActivity extends BaseActivity implements XListView.XListViewListener {
	/**
	 * The 1-based page last requested. refreshSays sets it to 1, loadMore increments it, and a
	 * failed load-more decrements it.
	 */
	public int page = 1;
	public SayListAdapter adapter;
	public Context context;
	public LayoutInflater inflater;
	public CircularImage avatarImage;
	public TitleBar titleBar;
	/**
	 * The user whose items are listed; it stays 0 when the Intent has no uid extra.
	 */
	public int uid=0;
	/**
	 * The list handed to the adapter; each change to it is followed by notifyDataSetChanged.
	 */
	public List<SayEntity> sayList = new ArrayList<SayEntity>();
	public XListView listView;
	public RelativeLayout refreshingLayout, listLayout;
	/**
	 * Returned from the list's touch listener, so while true the listener consumes touches; every
	 * ACTION_UP clears it.
	 */
	public boolean intercepting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postlist_activity);

		uid=this.getIntent().getIntExtra("uid",0);
		
		context = this;
		inflater = LayoutInflater.from(this);
		// initListView must run before refreshSays, because the reply callbacks use listView,
		// adapter and the layouts it looks up.
		initListView();
		// 刷新
		refreshSays();
	}

	public final void refreshSays() {
		// request signature over the sorted values
		List<String> postValue = new ArrayList<>();
		// page is reset before the signed values are built, so the signature and the page
		// parameter both carry "1".
		page = 1;
		String currentTimeSeconds = AppApplication.currentTimeSeconds();
		// The signature covers token, timestamp, salt, page and uid, sorted lexicographically.
		// page and uid also go to the request as separate String parameters.
		postValue.add(AppApplication.getToken());
		postValue.add(currentTimeSeconds);
		postValue.add(AppApplication.getSignSalt());
		postValue.add(String.valueOf(page));
		postValue.add(String.valueOf(uid));
		Collections.sort(postValue);
		RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
				.create(SayApi.class)
				.sayListByUser(AppApplication.getAuthHeader(),String.valueOf(uid), String.valueOf(page),currentTimeSeconds,
						SignUtils.sign(postValue))
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						try {
							// On a non-200 reply the indicators are stopped before the server's
							// ErrorMsg text is shown.
							if (response.code() != 200) {
								Gson gson = JsonUtils.getGson();
								String responseString = response.errorBody().string();
								ErrorMsg msg = gson.fromJson(responseString, ErrorMsg.class);
								finishLoading();
								ToastUtils.show(msg.getMessage());
								return;
							}
							String responseString = response.body().string();
							// A successful first page replaces the list contents rather than
							// appending.
							bindSayList(responseString);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						// A network failure stops the indicators and shows the check-network
						// string.
						finishLoading();
						ToastUtils.show(getString(R.string.checknet));
					}

				});
	}

	public final void initListView() {

		adapter = new SayListAdapter(SayListByUidActivity.this,
				sayList);
		listView = findViewById(R.id.NewsListView);
		listView.setDividerHeight(0);
		listView.setXListViewListener(this);
		listView.setAdapter(adapter);
		
		refreshingLayout = findViewById(R.id.refreshing);
		listLayout = findViewById(R.id.layout_listview);
		
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override 
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_UP resets intercepting, so any interception ends when the finger lifts.
				if(event.getAction() == MotionEvent.ACTION_UP) {
					intercepting = false;
				}
				return intercepting;
			}
		});

		// The row layout is inflated with a null parent, and the avatar view found in it is
		// disabled so it does not react to taps.
		LinearLayout listHeader = (LinearLayout) inflater.inflate(R.layout.saylist_item,
				null);
		avatarImage = listHeader.findViewById(R.id.img_avatar);
		avatarImage.setEnabled(false);
		titleBar = this.findViewById(R.id.tb_main_bar);
		
		titleBar.setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {

			@Override
			public void onLeftClick(View v) {

				// The left title-bar button closes the screen.
				finish();// 返回
			}

			@Override
			public void onTitleClick(View v) {

			}
			@Override
			public void onRightClick(View v) {

			}
		});
	}

	/**
	 * Hides the refreshing overlay and stops both XListView indicators. It is called after
	 * replies, errors and failures so the list does not stay in a loading state.
	 */
	public final void finishLoading() {
		refreshingLayout.setVisibility(View.GONE);// 隐藏下拉刷新的布局
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(""); // 刷新时间
	}

	@Override
	public void onRefresh() {
		// The overlay is hidden right away; the pull gesture shows its own indicator instead.
		refreshingLayout.setVisibility(View.GONE);
		try {
			refreshSays();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

	public final void loadMore() {
		// page advances before the signed values are built, so the new number is both signed and
		// sent. For example, after a refresh page 1 becomes 2 here, and a failure brings it back
		// to 1.
		page++;
		List<String> postValue = new ArrayList<>();
		String currentTimeSeconds = AppApplication.currentTimeSeconds();
		postValue.add(AppApplication.getToken());
		postValue.add(currentTimeSeconds);
		postValue.add(AppApplication.getSignSalt());
		postValue.add(String.valueOf(page));
		postValue.add(String.valueOf(uid));
		Collections.sort(postValue);
		RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
				.create(SayApi.class)
				.sayListByUser(AppApplication.getAuthHeader(),String.valueOf(uid), String.valueOf(page),currentTimeSeconds,
						SignUtils.sign(postValue))
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						try {
							if (response.code() != 200) {
								Gson gson = JsonUtils.getGson();
								String responseString = response.errorBody().string();
								ErrorMsg msg = gson.fromJson(responseString, ErrorMsg.class);
								// Rolling back on error means the next load-more asks for the same
								// page again.
								page--;
								finishLoading();
								ToastUtils.show(msg.getMessage());
								return;
							}
							String responseString = response.body().string();
							// The reply is appended to the list through the static wrapper.
							applyResponse(SayListByUidActivity.this, responseString);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						page--;
						finishLoading();
						ToastUtils.show(getString(R.string.checknet));
					}

				});
	}

	/**
	 * Forwards to the given activity's updateList.
	 */
	public static void applyResponse(SayListByUidActivity activity, final String result) {
		activity.updateList(result);
	}

	public final void updateList(String result) {
		try {
			List<SayEntity> list = JsonUtils.parseSayList(new JSONObject(result)
					.getJSONObject("data").getString("rows"));
			// An empty page marks the end: the footer shows the no-more-data text and load-more
			// stays disabled until bindSayList re-enables it with a non-empty first page.
			if (list.size() == 0) {

				listView.setFooterText(getString(R.string.nomoredata));
				listView.setPullLoadEnable(false);
			} else {
				// A non-empty page is appended after the items already shown.
				sayList.addAll(list);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the try, so the indicators stop even when the reply is not valid JSON.
		finishLoading();
	}

    public void bindSayList(String resultString) throws JSONException {
        List<SayEntity> list;
        JSONObject jsonObj = new JSONObject(resultString);
        // A reply without data leaves the list and indicators as they are.
        if (jsonObj.has("data")) {
            if (sayList != null) {
                // Clearing before parsing makes a refresh replace the old items. Even if this page
                // turns out empty, the old items are gone.
                sayList.clear();
                adapter.notifyDataSetChanged();
            }
            list = JsonUtils.parseSayList(jsonObj.getJSONObject("data").getString("rows"));
            // A non-empty first page re-enables load-more, which updateList may have turned off at
            // the end of an earlier listing.
            if (list.size() > 0) {
                sayList.addAll(list);
                adapter.notifyDataSetChanged();
                finishLoading();
                listView.setPullLoadEnable(true);
                listView.setFooterText(getString(R.string.pulluploadmore));
                listLayout.setVisibility(View.VISIBLE);
            } else {
                // An empty first page hides the whole list layout and shows the no-data footer
                // text.
                listView.setFooterText("暂无数据");
                finishLoading();
                listLayout.setVisibility(View.GONE);
            }
        }
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called in pairs from the matching lifecycle
		// methods.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}

}
