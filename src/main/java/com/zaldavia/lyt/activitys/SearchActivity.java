/*
 * Runs a keyword search whose target is chosen by the "source" intent extra. A value of 1 searches
 * news and fills Newslist through newsAdapter; 2 searches government services and any other value
 * searches city services, both filling GovList through govAdapter. Pressing the search key calls
 * initdata, which requests page 1 and passes the reply to puttolistview to replace the shown rows.
 * Pull-up load-more calls initMoreDate, which requests the next page and appends it through
 * addtolistview. All requests are signed the same way and share one FinalHttp client.
 */
package com.zaldavia.lyt.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.GovListAdapter;
import com.zaldavia.lyt.adapter.NewsListAdapter;
import com.zaldavia.lyt.http.entity.GovEntity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements XListView.IXListViewListener {

	private EditText et_keyword;

	private XListView searchListView;

	private NewsListAdapter newsAdapter;

	private GovListAdapter govAdapter;

	/**
	 * Backing list of newsAdapter; it is cleared and appended in place, so the adapter sees each
	 * change after notifyDataSetChanged.
	 */
	private List<News_Entity.news> Newslist = new ArrayList<>();

	/**
	 * Backing list of govAdapter, changed in place in the same way as Newslist.
	 */
	private List<GovEntity> GovList = new ArrayList<>();

	private String keyword;

	private TextView tv_cancel;

	/**
	 * Page last requested, shared by the news and service modes; initdata resets it to 1.
	 */
	private int page = 1;

	private boolean isViewCreated = false;

	private boolean isVisible = false;

	private int lastupdate;

	private RelativeLayout refreshing;

	private FinalHttp fh = new FinalHttp();

	/**
	 * Search mode taken from the intent; it stays 0 when the extra is absent, and initview treats
	 * 0 as the city services search.
	 */
	private int source = 0;

	/**
	 * Endpoint chosen once in initview from source and used by both initdata and initMoreDate.
	 */
	private String api = "";

	boolean canscoll = false;

	@SuppressLint("ClickableViewAccessibility")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());

		Intent intent = getIntent();
		// source is read before initview runs, because initview picks the endpoint, hint and
		// adapter from it.
		if (intent.hasExtra("source")) {
			source = intent.getIntExtra("source", 0);
		}

		initview();
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Returning canscoll lets the list handle its own touches while it is false; ACTION_UP
		// resets it to false.
		searchListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					canscoll = false;
				}
				return canscoll;
			}
		});
		et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search key starts a query, and it
				// sends the box text as typed, even when empty. Other actions are consumed by
				// returning true. After a search it returns false, so the editor still gets
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyword = et_keyword.getText().toString();
					initdata(keyword);
				} else {
					return true;
				}
				return false;
			}
		});
	}

	@SuppressLint("UseCompatLoadingForDrawables")
	private void initview() {
		newsAdapter = new NewsListAdapter(this, Newslist, "搜索");
		govAdapter = new GovListAdapter(this, GovList);
		searchListView = (XListView) findViewById(R.id.searchListView);
		searchListView.setDividerHeight(0);
		searchListView.setPullLoadEnable(false);
		searchListView.setXListViewListener(this);
		tv_cancel = (TextView) findViewById(R.id.tv_search);
		refreshing = (RelativeLayout) findViewById(R.id.refreshing);
		isViewCreated = true;

		et_keyword = (EditText) findViewById(R.id.ev_search);

		// setCompoundDrawables draws with the drawable's own bounds, so they are set first, to 40
		// by 40 pixels.
		Drawable drawable = getResources().getDrawable(R.drawable.ic_drawer2);
		drawable.setBounds(0, 0, 40, 40);
		et_keyword.setCompoundDrawables(drawable, null, null, null);

		// Only source 1 gets the news adapter; 2 and every other value share the service adapter
		// and differ only in endpoint.
		if (source == 1) {
			et_keyword.setHint("请搜索新闻关键词");
			api = "https://api.newsapp.example/app/v2/news/search/";
			searchListView.setAdapter(newsAdapter);
		} else {
			et_keyword.setHint("请搜索您需要的事项或服务");
			searchListView.setAdapter(govAdapter);
			if (source == 2) {
				api = "https://api.newsapp.example/app/v3/gov/services/search/";
			} else {
				api = "https://api.newsapp.example/app/v3/city/services/search/";
			}
		}
	}

	private void initdata(String keyword) {
		List<String> paramNames = new ArrayList<>();
		page = 1;
		String nowtimestamp = AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(keyword);
		paramNames.add(String.valueOf(page));
		// The signature covers token, timestamp, nonce, keyword and page in sorted string order.
		// The keyword and page are also sent as "words" and "page", and the timestamp is read once
		// so the sent and signed values match.
		Collections.sort(paramNames);
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("words", keyword);
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		ajaxParams.put("signature", Util.getSignature(paramNames));
		fh.addHeader("Authorization", AppApplication.getHeader_token());
		fh.post(api, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					puttolistview(t.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					onLoad();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				refreshing.setVisibility(View.GONE);
				onLoad();
				ToastUtils.show(R.string.checknet);
				refreshing.setVisibility(View.GONE);
			}
		});
	}

	private void lazyLoad() {
		// Fetches only when the views exist, the screen is visible and more than 120 seconds have
		// passed since lastupdate; a gap of 121 seconds reloads, and exactly 120 does not.
		if (isViewCreated && isVisible && ((System.currentTimeMillis() / 1000 - lastupdate) > 120)) {
			refreshing.setVisibility(View.VISIBLE);
			try {
				initdata(keyword);
			} catch (Exception ignored) {

			}
		}
	}

	/**
	 * Stops the overlay, the pull header and the load-more footer together, whichever one was
	 * running.
	 */
	private void onLoad() {
		refreshing.setVisibility(View.GONE);
		searchListView.stopRefresh();
		searchListView.stopLoadMore();
		searchListView.setRefreshTime("");
	}

	@SuppressLint("SetTextI18n")
	public void puttolistview(String str) throws JSONException {
		JSONObject datajson = new JSONObject(str);
		// News results come from data.news and replace Newslist. A non-empty page turns on pull-up
		// loading so the next page can be requested; an empty one shows a message and footer text
		// instead.
		if (source == 1 && datajson.has("data")) {
			if (Newslist != null) {
				Newslist.clear();
			}
			List<News_Entity.news> TempNewsList = GsonParse.ParseNewsTempList(datajson.getJSONObject("data").getString("news"));
			Newslist.addAll(TempNewsList);
			newsAdapter.notifyDataSetChanged();
			if (TempNewsList.size() > 0) {
				onLoad();
				searchListView.setPullLoadEnable(true);
				searchListView.setFooterText(getString(R.string.pulluploadmore));
			} else {
				ToastUtils.show("未找到您想要的内容");
				searchListView.setFooterText("暂无数据");
				onLoad();
			}
		} else if (source == 2 || source == 3) {
			if (datajson.has("data")) {
				if (GovList != null) {
					GovList.clear();
				}
				List<GovEntity> TempGovList = parsegovrows(datajson.getJSONObject("data").getJSONArray("rows"));
				if (TempGovList.size() > 0) {
					GovList.addAll(TempGovList);
				}
				govAdapter.notifyDataSetChanged();
				if (TempGovList.size() > 0) {
					onLoad();
					searchListView.setPullLoadEnable(true);
					searchListView.setFooterText(getString(R.string.pulluploadmore));
				} else {
					ToastUtils.show("未找到您想要的内容");
					searchListView.setFooterText("暂无数据");
					onLoad();
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh hides the overlay and repeats the last typed keyword from page 1; a
		// thrown exception only stops the indicators.
		refreshing.setVisibility(View.GONE);
		try {
			initdata(keyword);
		} catch (Exception ignored) {
			onLoad();
		}

	}

	@Override
	public void onLoadMore() {
		initMoreDate();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Jzvd's orientation fields are static, so these values apply to any video player while
		// this screen is in front. Full screen stays portrait here, and onPause sets full screen
		// back to sensor landscape.
		Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	private void initMoreDate() {
		// Advanced before signing and stepped back by a failed request, so the same page is asked
		// for again: page 1 becomes 2, the request fails, and page returns to 1.
		page++;
		List<String> paramNames = new ArrayList<>();
		String nowtimestamp = AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(keyword);
		paramNames.add(String.valueOf(page));
		Collections.sort(paramNames);
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("words", keyword);
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		ajaxParams.put("signature", Util.getSignature(paramNames));
		fh.addHeader("Authorization", AppApplication.getHeader_token());
		fh.post(api, ajaxParams, new AjaxCallBack<Object>() {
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
				ToastUtils.show(R.string.checknet);
			}
		});
	}

	private void addtolistview(String morestr) {
		try {
			JSONObject object = new JSONObject(morestr);
			// Service modes append through addgovrows and return early, so they call onLoad
			// themselves before leaving.
			if (source == 2 || source == 3) {
				addgovrows(object.getJSONObject("data").getJSONArray("rows"));
				onLoad();
				return;
			}
			// Each added news page is read from "data.news" and appended after the rows already shown.
			List<News_Entity.news> TempNewsList =
					GsonParse.ParseNewsTempList(object.getJSONObject("data").getString("news"));
			// An empty news page ends paging: the footer reports no more data and pull-up loading
			// is turned off.
			if (TempNewsList.size() == 0) {
				searchListView.setFooterText(getString(R.string.nomoredata));
				searchListView.setPullLoadEnable(false);
			} else {
				Newslist.addAll(TempNewsList);
				if (newsAdapter != null) {
					newsAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onLoad();
	}

	// Each row must contain func, funcstr, id, title, desc and an integer rlevel. One missing key
	// throws a JSONException, which ends the whole parse and is caught by the caller.
	private List<GovEntity> parsegovrows(JSONArray isb) throws JSONException {
		List<GovEntity> TempGovList = new ArrayList<>();
		for (int j = 0; j < isb.length(); j++) {
			// Each element is turned into text and parsed again as an object; rows keep their
			// array order, and an empty array gives an empty list.
			String isstr = isb.get(j).toString();
			JSONObject childObject = new JSONObject(isstr);
			GovEntity ge = new GovEntity();
			ge.setFunc(childObject.getString("func"));
			ge.setFuncstr(childObject.getString("funcstr"));
			ge.setId(childObject.getString("id"));
			ge.setTitle(childObject.getString("title"));
			ge.setDesc(childObject.getString("desc"));
			ge.setRlevel(childObject.getInt("rlevel"));

			TempGovList.add(ge);
		}
		return TempGovList;
	}

	/**
	 * Appends one more page of service rows; an empty page ends paging in the same way as the news
	 * case in addtolistview.
	 */
	private void addgovrows(JSONArray isb) throws JSONException {
		List<GovEntity> TempGovList = parsegovrows(isb);
		if (TempGovList.size() == 0) {
			searchListView.setFooterText(getString(R.string.nomoredata));
			searchListView.setPullLoadEnable(false);
		} else {
			GovList.addAll(TempGovList);
			govAdapter.notifyDataSetChanged();
		}
	}

}
