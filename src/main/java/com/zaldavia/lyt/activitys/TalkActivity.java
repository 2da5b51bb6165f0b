/*
 * Lists discussion topics fetched page by page from a signed GET endpoint into an XListView.
 * onCreate reads an optional "flag" extra, which is handed to the adapter, builds the list with
 * pull refresh off, and initdata loads page 1. Pull-to-load calls initMoreDate, which requests the
 * next page and appends it in addtolistview. The page number goes into both the URL path and the
 * query, and it is rolled back when a load-more request or its parse fails. All Jzvd players are
 * released when the screen pauses or stops.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.TalkListAdapter;
import com.zaldavia.lyt.http.entity.TalkListItem;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkActivity extends BaseActivity implements XListView.IXListViewListener {
	private LayoutInflater inflater;
	private XListView TalkListView;
	/**
	 * Last page requested: initdata resets it to 1, and initMoreDate increments it and restores it
	 * on failure.
	 */
	private int page = 1;
	/**
	 * Shared with the adapter and only ever appended to, so notifyDataSetChanged is enough to show
	 * new rows.
	 */
	private List<TalkListItem> TalkList = new ArrayList<>();

	private TalkListAdapter adapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private Context context;
	private RelativeLayout backbtn;
	private FinalHttp fh = new FinalHttp();

	/**
	 * Passed unchanged to TalkListAdapter; it stays "show" when the launching intent has no "flag"
	 * extra.
	 */
	private String flag = "show";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());

		setContentView(R.layout.activity_talk);
		context = this;
		Intent intent = getIntent();
		if (intent.hasExtra("flag")){
			flag = intent.getStringExtra("flag");
		}
		initview();
		initdata();
		// 手指抬起后不再拦截列表的触摸事件
		TalkListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 判断是否为抬起事件
					canscoll = false;
				}
				return canscoll;
			}
		});
	}
	boolean canscoll = false;


	/**
	 * 装载整体布局
	 */
	private void initview() {
		adapter = new TalkListAdapter(this, TalkList,flag);
		TalkListView = findViewById(R.id.searchListView);
		TalkListView.setXListViewListener(this);
		// Pull refresh is disabled to match the empty onRefresh, so only load-more is wired.
		TalkListView.setPullRefreshEnable(false);
		TalkListView.setDividerHeight(0);
		TalkListView.setAdapter(adapter);

		backbtn = findViewById(R.id.layout_backbtn);
		backbtn.setOnClickListener(v -> finish());

	}

	/**
	 * The signature covers the sorted token, timestamp, nonce and page, and page 1 also ends the
	 * URL path, as in .../topic/list/1.
	 */
	private void initdata() {
		final List<String> paramNames = new ArrayList<>();
		page = 1;
		String nowtimestamp = AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(page));
		Collections.sort(paramNames);//排序，数组，保证签名准确性

		String url = "https://api.newsapp.example/app/cue/topic/list/" + page;
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		ajaxParams.put("signature", Util.getSignature(paramNames));
		fh.addHeader("Authorization", AppApplication.getHeader_token());
		fh.get(url, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					puttolistview(t.toString());

				} catch (JSONException e) {
					e.printStackTrace();
					// Called on a parse failure as well, so the list indicators stop.
					onLoad();
					ToastUtils.show("获取数据失败");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				onLoad();
				ToastUtils.show("获取数据失败");

			}
		});
	}

	private void onLoad() {
		TalkListView.stopRefresh();
		TalkListView.stopLoadMore();
		TalkListView.setRefreshTime("");

	}

	/**
	 * New items are appended after any existing ones rather than replacing them.
	 */
	public void puttolistview(String result) throws JSONException {
		JSONObject datajson = new JSONObject(result);
		// A missing "data" or "rows" key throws JSONException, which initdata logs and reports.
		List<TalkListItem> TempHotList = GsonParse.ParseTalkListTempList(datajson.getJSONObject("data").getString("rows"));
		if (TempHotList.size() > 0) {
			TalkList.addAll(TempHotList);
			adapter.notifyDataSetChanged();
			onLoad();

		} else {
			TalkListView.setFooterText("暂无数据");
			onLoad();
		}

	}

	/**
	 * Left empty because pull refresh is disabled in initview.
	 */
	@Override
	public void onRefresh() {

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

	/**
	 * Releases every Jzvd player when leaving the screen, and any exception from the release is
	 * ignored; onStop does the same.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
			Jzvd.releaseAllVideos();
		} catch (Exception e) {

		}

	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			Jzvd.releaseAllVideos();
		} catch (Exception e) {

		}
	}

	/**
	 * For example, page 1 becomes 2 and requests .../topic/list/2. On failure, page returns to 1
	 * so the next pull repeats that page.
	 */
	private void initMoreDate() {
		page = page + 1;
		final List<String> paramNames = new ArrayList<>();
		String nowtimestamp = AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(page));
		Collections.sort(paramNames);//排序，数组，保证签名准确性

		String url = "https://api.newsapp.example/app/cue/topic/list/" + page;
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		ajaxParams.put("signature", Util.getSignature(paramNames));
		fh.addHeader("Authorization", AppApplication.getHeader_token());
		fh.get(url, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				addtolistview(t.toString());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				page = page - 1;
				onLoad();
				ToastUtils.show("获取数据失败");

			}

		});
	}

	/**
	 * An empty rows array shows nomoredata and disables load-more. A parse error sets page back,
	 * so the same page is requested again next time.
	 */
	private void addtolistview(String morestr) {
		try {
			List<TalkListItem> TempHotList = GsonParse
					.ParseTalkListTempList(new JSONObject(morestr).getJSONObject("data").getString("rows"));

			if (TempHotList.size() == 0) {
				TalkListView.setFooterText(getString(R.string.nomoredata));// 没有数据了
				TalkListView.setPullLoadEnable(false);
			} else {
				TalkList.addAll(TempHotList);

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			page = page - 1;
		}
		onLoad();
	}

}
