/*
 * Shows the signed-in user's score bill as a list loaded from a remote endpoint. onCreate builds
 * the views in initview and then fetches page 1 in initdata. Pull-to-refresh repeats that fetch,
 * and load-more asks for the next page through initMoreDate. Replies go to puttolistview, which
 * replaces the rows in ExchangeList, or to addtolistview, which appends to it. The adapter is
 * built over that same list, so each change is followed by notifyDataSetChanged, and onLoad closes
 * each round by stopping the progress indicators.
 */
package com.zaldavia.lyt.activitys;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.ScoreExchangeAdapter;
import com.zaldavia.lyt.bean.ScoreExchangeEntity;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分奖励活动
 */

public class ScoreExchangeActivity extends BaseActivity implements XListView.IXListViewListener {
	private SharedPreferences preferences;
	private String keyword, uid, uname,userhead;
	private int lastupdate;
	/**
	 * Page last requested; initdata resets it to 1 and initMoreDate moves it forward.
	 */
	private int page = 1;
	private boolean isViewCreated = false;
	private boolean isVisible = false;
	private XListView ScoreListView;
	private ImageView  backbtn;
	private FinalBitmap fb;
	private TextView tv_name;
	private RelativeLayout refreshing;
	private CircularImage img_header;
	/**
	 * Backing list handed to the adapter in initview; it is cleared and filled in place and never
	 * reassigned, so the adapter keeps seeing the same object.
	 */
	private List<ScoreExchangeEntity> ExchangeList = new ArrayList<>();
	private ScoreExchangeAdapter adapter;
	private View RootView;
	private FinalHttp fh = new FinalHttp();

	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
			.considerExifParams(true).build();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Returned by the list's touch listener; while it is false the list handles its own touches,
	 * and each ACTION_UP sets it back to false.
	 */
	boolean canscoll = false;
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scoreexchange);
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		// initview must run first, because it creates the adapter, the list and the overlay that
		// initdata's callbacks use.
		initview();
		initdata();
		ScoreListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					canscoll = false;
				}
				return canscoll;
			}
		});
		backbtn = (ImageView)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initview() {
		adapter = new ScoreExchangeAdapter(ExchangeList, this);
		ScoreListView = (XListView) findViewById(R.id.ScoreListView);
		ScoreListView.setDividerHeight(0);
		ScoreListView.setPullLoadEnable(false);
		ScoreListView.setXListViewListener(this);
		ScoreListView.setAdapter(adapter);
		refreshing = (RelativeLayout) findViewById(R.id.refreshing);
		isViewCreated = true;

		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		uid = preferences.getString("uid", "0");
		uname = preferences.getString("username", "");
		userhead = preferences.getString("userhead", "");
	}

	private void initdata() {
		List<String> paramNames = new ArrayList<String>();
		// A fresh load always starts at page 1, so a later load-more asks for page 2.
		page = 1;
		String nowtimestamp = AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(page));
		paramNames.add("my");
		// The signature covers token, timestamp, nonce, page and "my" in sorted string order, so
		// the order in which they were added above does not matter.
		Collections.sort(paramNames);
		String url = "https://api.newsapp.example/app/score/bill/";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		// The timestamp is read once into nowtimestamp, so the value sent is the same one that was
		// signed.
		ajaxParams.put("signature", Util.getSignature(paramNames));
		ajaxParams.put("uid", "my");
		fh.addHeader("Authorization",AppApplication.getHeader_token());
		fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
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
				ToastUtils.show("获取数据失败");
				refreshing.setVisibility(View.GONE);
			}
		});
	}

	private void lazyLoad() {
		// Fetches only when the views exist, the screen is visible and more than 120 seconds have
		// passed; with lastupdate 1000, a current time of 1121 gives 121 and reloads, while 1120
		// gives exactly 120 and does not.
		if (isViewCreated && isVisible && ((System.currentTimeMillis() / 1000 - lastupdate) > 120)) {
			refreshing.setVisibility(View.VISIBLE);
			try {
				initdata();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Called at the end of the request paths so that the overlay, the pull header and the
	 * load-more footer all stop, whichever one was running.
	 */
	private void onLoad() {
		refreshing.setVisibility(View.GONE);
		ScoreListView.stopRefresh();
		ScoreListView.stopLoadMore();
		ScoreListView.setRefreshTime("");
	}

	public void puttolistview(String str) throws JSONException {
		JSONObject datajson = new JSONObject(str);
		// A response without "data" leaves the list unchanged and stops the indicators.
		if (datajson.has("data")) {
			// Clearing and notifying before parsing means the list is empty while the new rows are
			// read, and it stays empty if reading them throws.
			if (ExchangeList != null) {
				ExchangeList.clear();
				adapter.notifyDataSetChanged();
			}
			List<ScoreExchangeEntity> TempNewsList = GsonParse.ParseScoreExchangeEntityTempList(datajson.getJSONObject("data").getString("rows"));
			if (TempNewsList.size() > 0) {
				ExchangeList.addAll(TempNewsList);
				adapter.notifyDataSetChanged();
				onLoad();
			} else {
				ScoreListView.setFooterText("暂无数据");
				onLoad();
			}
		} else {
			onLoad();
		}
	}

	@Override
	public void onRefresh() {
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
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initMoreDate() {
		// The page is advanced before the request is built and stepped back on failure, so page 1
		// becomes 2, returns to 1 after a failure, and the next attempt asks for page 2 again.
		page++;
		List<String> paramNames = new ArrayList<String>();
		String nowtimestamp = AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(page));
		paramNames.add("my");
		Collections.sort(paramNames);
		String url = "https://api.newsapp.example/app/score/bill/";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		ajaxParams.put("signature", Util.getSignature(paramNames));
		ajaxParams.put("uid", "my");
		fh.addHeader("Authorization",AppApplication.getHeader_token());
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

	private void addtolistview(String morestr) {
		try {
			JSONObject object = new JSONObject(morestr);
			List<ScoreExchangeEntity> TempNewsList = GsonParse.ParseScoreExchangeEntityTempList(
					object.getJSONObject("data").getString("rows"));
			// An empty page marks the end: the footer says there is no more data and pull-up
			// loading is turned off.
			if (TempNewsList.size() == 0) {
				ScoreListView.setFooterText(getString(R.string.nomoredata));
				ScoreListView.setPullLoadEnable(false);
			} else {
				ExchangeList.addAll(TempNewsList);
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after both a success and a parse error, so the load-more footer always stops.
		onLoad();
	}
}
