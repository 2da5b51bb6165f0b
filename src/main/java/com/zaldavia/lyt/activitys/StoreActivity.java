/*
 * Shows the user's saved news items in a pull-to-refresh XListView, fetched page by page from the
 * favorites endpoint. initdata resets to page 1 and, through puttolistview, replaces the whole
 * list, while initMoreDate advances the page and addtolistview appends to it. Both paths share the
 * page counter, the Storelist behind the adapter and one FinalHttp client, and both end in onLoad,
 * which closes the list's refresh and load-more states. An empty first page swaps the list area
 * for the content_empty layout, and tapping tv_clear runs another first-page load.
 */
package com.zaldavia.lyt.activitys;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.NewsListAdapter;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Last page requested: reset to 1 by every first-page load, incremented by each load-more and
	 * decremented again when one fails.
	 */
	private int page = 1;
	private View RootView;
	private String keyword;
	private boolean isViewCreated = false;
	private boolean isVisible = false;
	/**
	 * Seconds value that lazyLoad compares with the clock; nothing in this class assigns it, so it
	 * stays 0.
	 */
	private int lastupdate;

	private ImageView backbtn;
	private TextView tv_clear;
	private LinearLayout layout_clear;
	private RelativeLayout layout_listview;

	private XListView StorelistView;
	/**
	 * Backing list given to the adapter in initview; it is only changed in place (clear, addAll),
	 * each time followed by notifyDataSetChanged.
	 */
	private List<News_Entity.news> Storelist = new ArrayList<News_Entity.news>();

	private RelativeLayout refreshing;
	private NewsListAdapter adapter;

	/**
	 * Single client for every request here; its SSL factory is set in onCreate before the first
	 * post.
	 */
	private FinalHttp fh = new FinalHttp();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store);
		// Must run before initdata below, because that call already posts the first request.
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		initview();
		initdata();

		// Returns canscoll, which this class only ever sets to false, so the listener never
		// consumes a touch and the list scrolls normally.
		StorelistView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					StoreActivity.this.canscoll = false;
				}

				return StoreActivity.this.canscoll;
			}
		});
		
		tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initdata();
			}
		});
		
		backbtn=(ImageView)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Builds the adapter and finds every view that onCreate and the request callbacks use later,
	 * so it must run before initdata and before the listeners are attached.
	 */
	private void initview() {
		adapter = new NewsListAdapter(this, Storelist, "收藏");
		StorelistView = (XListView) findViewById(R.id.storeListView);
		StorelistView.setDividerHeight(0);
		StorelistView.setXListViewListener(this);
		StorelistView.setAdapter(adapter);
		refreshing = (RelativeLayout) findViewById(R.id.refreshing);
		isViewCreated = true;
		
		tv_clear=(TextView)findViewById(R.id.tv_clear);
		layout_clear=(LinearLayout)findViewById(R.id.content_empty);
		layout_listview=(RelativeLayout)findViewById(R.id.layout_listview);
	}

	/**
	 * Requests page 1. The token, timestamp, nonce and page string are sorted as text and passed
	 * to Util.getSignature, but only page, timestamp and signature are sent as form fields. The
	 * sort compares characters, so a page "10" would come before "9".
	 */
	private void initdata() {

		List<String> paramNames = new ArrayList<String>();
		page = 1;
		String nowtimestamp = AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(page));
		Collections.sort(paramNames);
		String url = "https://api.newsapp.example/app/news/favorite/list/";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		String signature = Util.getSignature(paramNames);
		ajaxParams.put("signature", signature);
		fh.addHeader("Authorization", AppApplication.getHeader_token());

		fh.post(url, ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// A reply that is not valid JSON, or that lacks data.rows, is only logged.
					puttolistview(t.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				refreshing.setVisibility(View.GONE);
				// Closes the pull header and footer so the user can pull again; page stays 1.
				onLoad();
				ToastUtils.show("获取数据失败");
				refreshing.setVisibility(View.GONE);
			}
		});
	}

	boolean canscoll = false;

	/**
	 * Loads only when the views exist, the screen is marked visible, and more than 120 seconds
	 * have passed since lastupdate. Exceptions thrown while building the request are swallowed.
	 */
	private void lazyLoad() {
		if (!isViewCreated || !isVisible) {
			return;
		}

		// Both values are epoch seconds; with lastupdate still 0, the difference is the whole
		// current time, far above 120.
		long timediff = (System.currentTimeMillis() / 1000) - lastupdate;
		if (timediff > 60 * 2) {
			refreshing.setVisibility(View.VISIBLE);
			try {
				initdata();
			} catch (Exception e) {
			}

		}

	}

	/**
	 * Hides the overlay and ends both pull states of the list; it is called after every reply,
	 * whether the request succeeded or failed.
	 */
	private void onLoad() {
		refreshing.setVisibility(View.GONE);
		StorelistView.stopRefresh();
		StorelistView.stopLoadMore();
		StorelistView.setRefreshTime("");
	}

	/**
	 * Replaces the list with the rows of a first-page reply. When the reply has no "data" key, the
	 * method returns without touching the list or calling onLoad.
	 */
	public void puttolistview(String result) throws JSONException {
		JSONObject datajson = new JSONObject(result);
		if (datajson.has("data")) {
			List<News_Entity.news> TempNewsList;
			if (Storelist != null) {
				// The list is cleared before the rows are parsed, so a reply whose "rows" is
				// missing leaves the list empty and throws to the caller.
				Storelist.clear();
				adapter.notifyDataSetChanged();
			}

			JSONObject data = datajson.getJSONObject("data");
			TempNewsList = GsonParse.ParseNewsTempList(data.getString("rows"));
			// A page with rows shows the list and enables load-more. An empty page shows the
			// empty-state layout and leaves load-more as it was.
			if (TempNewsList.size() > 0) {
				Storelist.addAll(TempNewsList);
				adapter.notifyDataSetChanged();
				onLoad();
				StorelistView.setPullLoadEnable(true);
				StorelistView.setFooterText(getString(R.string.pulluploadmore));
				
				layout_listview.setVisibility(View.VISIBLE);
				layout_clear.setVisibility(View.GONE);
			} else {
				StorelistView.setFooterText("暂无数据");
				onLoad();
				layout_listview.setVisibility(View.GONE);
				layout_clear.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	public void onRefresh() {

		// Hides the full-screen overlay, so only the list's own pull header shows while page 1
		// reloads.
		refreshing.setVisibility(View.GONE);
		try {
			initdata();
		} catch (Exception e) {

		}
	}

	@Override
	public void onLoadMore() {
		initMoreDate();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	/**
	 * Page advances before the request, and onFailure steps it back so a retry asks for the same page.
	 */
	private void initMoreDate() {
		page++;

		List<String> paramNames = new ArrayList<String>();
		String nowtimestamp = AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(page));
		Collections.sort(paramNames);
		String url = "https://api.newsapp.example/app/news/favorite/list/";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		String signature = Util.getSignature(paramNames);
		ajaxParams.put("signature", signature);
		fh.addHeader("Authorization", AppApplication.getHeader_token());

		fh.post(url, ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				addtolistview(t.toString());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				page--;
				onLoad();
				ToastUtils.show("获取数据失败");
			}
		});
	}

	/**
	 * Appends a further page. An empty page sets the footer to the no-more-data text and disables
	 * load-more, so no later page is requested; page keeps its incremented value.
	 */
	private void addtolistview(String morestr) {

		List<News_Entity.news> TempNewsList;
		try {
			JSONObject mainjson = new JSONObject(morestr);
			JSONObject data = mainjson.getJSONObject("data");
			TempNewsList = GsonParse.ParseNewsTempList(data.getString("rows"));
			if (TempNewsList.size() == 0) {
				StorelistView.setFooterText(getString(R.string.nomoredata));
				StorelistView.setPullLoadEnable(false);
			} else {
				Storelist.addAll(TempNewsList);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs on every path, including a JSON error, so the footer never stays in its loading
		// state.
		onLoad();

	}
}
