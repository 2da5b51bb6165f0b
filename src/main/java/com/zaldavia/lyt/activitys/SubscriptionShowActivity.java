/*
 * Shows one subscription category: a header with its image, name and description, a subscribe
 * toggle, and a paged news list loaded from a signed HTTP endpoint. onCreate reads the category
 * fields from the launching Intent, builds the views in initview, then initdata fetches page 1 and
 * puttolistview replaces the list. Pull-to-load calls initMoreDate, which advances page and
 * appends results through addtolistview. The subscribe state set by yesdy or nody decides whether
 * pull refresh and load-more are enabled and whether a footer carrying a second subscribe button
 * is attached. Each of the three requests sorts token, timestamp, nonce and its own values before
 * signing, and all share one FinalHttp client.
 */
package com.zaldavia.lyt.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.NewsListAdapter;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.widget.CircularImage;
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

public class SubscriptionShowActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * tv_dingyue and tv_dingyue_footer both start the same subscribe request, and tv_dingyue's
	 * text also records the current subscription state, which dingyueClickListener reads back.
	 */
	private TextView tv_dingyue_title, tv_dingyue_desc, tv_dingyue_footer, tv_dingyue;
	private ImageView backbtn;
	private CircularImage cimg_header;
	private int catid;
	private String catname, catdesc, catImg;
	private RelativeLayout refreshing;
	private NewsListAdapter adapter;
	private View RootView;
	/**
	 * page is the last page requested: initdata resets it to 1, and initMoreDate increments it and
	 * restores it on failure. lastupdate is compared in epoch seconds by lazyLoad.
	 */
	private int page = 1, lastupdate;
	private XListView newsListView;
	/**
	 * lazyLoad returns at once unless both flags are true; initview sets isViewCreated once the
	 * views exist.
	 */
	private boolean isViewCreated = false;
	private boolean isVisible = false;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
	 * keeps the same reference and only needs notifyDataSetChanged.
	 */
	private List<News_Entity.news> Newslist = new ArrayList<News_Entity.news>();
	/**
	 * One client for every request; its SSL socket factory is set in onCreate, and the
	 * Authorization header is added again before each post.
	 */
	private FinalHttp fh = new FinalHttp();
	private LayoutInflater inflater;
	private View footer;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String issub, keyword;

	/**
	 * Returned by the list's touch listener; it is reset on ACTION_UP, so the lift event itself is
	 * passed on to the list.
	 */
	boolean canscoll = false;
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscriptionshow);
		// Must be configured before initdata sends the first request below.
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		Intent intent = getIntent();
		if (intent != null) {
			// A missing catid falls back to 0.
			catid = intent.getIntExtra("catid", 0);
			catname = intent.getStringExtra("catname");
			catdesc = intent.getStringExtra("catdesc");
			catImg = intent.getStringExtra("catimg");
			issub = intent.getStringExtra("issub");
		}
		// initview must run before initdata, because the request callbacks use refreshing and
		// newsListView.
		initview();
		initdata();
		newsListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 判断是否为抬起事件
					canscoll = false;
				}
				return canscoll;
			}
		});

		backbtn = findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initview() {
		adapter = new NewsListAdapter(this, Newslist, catname);
		inflater = LayoutInflater.from(this);
		footer = inflater.inflate(R.layout.subscriptionshow_footer, null);
		cimg_header = findViewById(R.id.cimg_header);
		tv_dingyue_title = findViewById(R.id.tv_dingyue_title);
		tv_dingyue_desc = findViewById(R.id.tv_dingyue_desc);
		tv_dingyue = findViewById(R.id.tv_dingyue);
		tv_dingyue_footer = footer.findViewById(R.id.tv_dingyue_footer);
		newsListView = findViewById(R.id.newsListView);
		newsListView.setDividerHeight(0);
		newsListView.setXListViewListener(this);


		// An issub of "0" means not subscribed, and any other value takes the subscribed layout.
		// This runs before setAdapter, so the footer added by nody is attached before the adapter
		// is set.
		if (issub.equals("0")){
			nody();
		}else {
			yesdy();
		}

		newsListView.setAdapter(adapter);

		refreshing = findViewById(R.id.refreshing);
		isViewCreated = true;
		imageLoader.displayImage(catImg, cimg_header, MyConstants.Config.IM_IMAGE_OPTIONS);
		tv_dingyue_title.setText(catname);
		tv_dingyue_desc.setText(catdesc);
		tv_dingyue.setOnClickListener(new dingyueClickListener());
		tv_dingyue_footer.setOnClickListener(new dingyueClickListener());

	}

	/**
	 * Subscribed state: gray button, pull refresh on, load-more on only when items are already
	 * loaded, and the footer subscribe prompt removed.
	 */
	private void yesdy(){
		tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.shape_corner_gray));
		tv_dingyue.setTextColor(Color.WHITE);
		tv_dingyue.setText("已订阅");
		newsListView.setPullRefreshEnable(true);
		newsListView.setPullLoadEnable(!Newslist.isEmpty());

		newsListView.removeFooterView(footer);
	}

	/**
	 * Not subscribed: both pull gestures are off, and the footer with its own subscribe button is
	 * shown below the list.
	 */
	private void nody(){
		//没订阅，不显示更多
		newsListView.setPullLoadEnable(false);
		newsListView.setPullRefreshEnable(false);

		newsListView.addFooterView(footer);

		tv_dingyue.setBackground(AppApplication.getContext().getResources().getDrawable(R.drawable.shape_corner_red));
		tv_dingyue.setTextColor(AppApplication.getContext().getResources().getColor(R.color.radio_selected));
		tv_dingyue.setText("+订阅");

	}

	/**
	 * Fetches page 1 and replaces the list. The signature covers the sorted raw values of token,
	 * timestamp, nonce, catid and page. Sorting is by string order, so a catid "10" sorts before a
	 * page "2".
	 */
	private void initdata() {
		final List<String> paramNames = new ArrayList<>();
		int catId = catid;
		page = 1;
		String nowtimestamp = AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(catId));
		paramNames.add(String.valueOf(page));
		Collections.sort(paramNames);//排序，数组，保证签名准确性
		String url = "https://api.newsapp.example/app/news/";
		final AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("catid", String.valueOf(catId));
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		ajaxParams.put("signature", Util.getSignature(paramNames));
		fh.addHeader("Authorization", AppApplication.getHeader_token());
		// Both callbacks end in onLoad, so the overlay and list indicators stop whatever the
		// outcome.
		fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// A malformed body is logged and reported.
					puttolistview(t.toString());

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show("获取数据失败");
				}
				// Also runs after a parse error, so the indicators stop in that case too.
				onLoad();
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

	/**
	 * Reloads only when both flags are set and more than 120 seconds have passed. For example,
	 * lastupdate 1000 and a current time of 1121 gives 121, which reloads, while 1120 gives
	 * exactly 120 and does not.
	 */
	private void lazyLoad() {
		if (!isViewCreated || !isVisible) {
			return;
		}
		long currentTime = System.currentTimeMillis() / 1000;
		long secondSize = currentTime - lastupdate;
		if (secondSize > 120) {
			refreshing.setVisibility(View.VISIBLE);
			try {

				initdata();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Hides the loading overlay and stops both list indicators; it runs after every list request
	 * finishes, whether or not it succeeded.
	 */
	private void onLoad() {
		refreshing.setVisibility(View.GONE);
		newsListView.stopRefresh();
		newsListView.stopLoadMore();
		newsListView.setRefreshTime("");

	}

	/**
	 * Replaces the list only when the response has a "data" key; otherwise the current items stay.
	 * A missing "news" key throws to the caller. An empty array clears the list and shows the 暂无数据
	 * footer text, while a non-empty one turns load-more on.
	 */
	public void puttolistview(String result) throws JSONException {
		JSONObject datajson = new JSONObject(result);
		if (datajson.has("data")) {
			if (Newslist != null) {
				Newslist.clear();
			}
			List<News_Entity.news> TempNewsList = GsonParse
					.ParseNewsTempList(datajson.getJSONObject("data").getString("news"));
			if (TempNewsList.size() > 0) {
				Newslist.addAll(TempNewsList);
				adapter.notifyDataSetChanged();
				onLoad();
				newsListView.setPullLoadEnable(true);
			} else {
				adapter.notifyDataSetChanged();
				newsListView.setFooterText("暂无数据");
				onLoad();
			}
		}
	}

	/**
	 * Pull-to-refresh reloads from page 1, and puttolistview drops any appended pages.
	 */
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

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	//上滑加载数据
	private void initMoreDate() {
		// The page advances before signing, so the signature and the body both carry the new
		// number. For example, page 2 becomes 3 for the request, and onFailure sets it back to 2
		// so the next pull asks again.
		page = page + 1;
		final List<String> paramNames = new ArrayList<>();
		int catId = catid;
		String nowtimestamp = AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(catId));
		paramNames.add(String.valueOf(page));
		Collections.sort(paramNames);//排序，数组，保证签名准确性
		String url = "https://api.newsapp.example/app/news/";
		final AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("catid", String.valueOf(catId));
		ajaxParams.put("page",String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		ajaxParams.put("signature", Util.getSignature(paramNames));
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
				page = page - 1;
				onLoad();
				ToastUtils.show("获取数据失败");
			}

		});
	}

	/**
	 * Appends the next page to the end of the list. An empty page sets the nomoredata footer and
	 * turns load-more off, and onLoad runs after either branch or a parse error.
	 */
	private void addtolistview(String morestr) {
		try {
			List<News_Entity.news> TempNewsList = GsonParse
					.ParseNewsTempList(new JSONObject(morestr).getJSONObject("data").getString("news"));
			if (TempNewsList.size() == 0) {
				newsListView.setFooterText(getString(R.string.nomoredata));// 没有数据了
				newsListView.setPullLoadEnable(false);
			} else {
				Newslist.addAll(TempNewsList);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onLoad();
	}

	/**
	 * Posts catid to the subscribe endpoint with no explicit on/off value. On success it flips the
	 * UI by reading the button text: "已订阅" switches to nody and anything else switches to yesdy. A
	 * failed request leaves the UI unchanged.
	 */
	class dingyueClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String url = "https://api.newsapp.example/app/news/subscribe/dn/";
			final List<String> paramNames = new ArrayList<>();
			String nowtimestamp = AppApplication.getTimestamp();
			paramNames.add(AppApplication.getToken());
			paramNames.add(nowtimestamp);
			paramNames.add(AppApplication.getNonce());
			paramNames.add(String.valueOf(catid));
			// This signature has no page value, because this request sends only catid.
			Collections.sort(paramNames);//排序，数组，保证签名准确性

			final AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("catid", String.valueOf(catid));
			ajaxParams.put("timestamp", nowtimestamp);
			ajaxParams.put("signature", Util.getSignature(paramNames));
			fh.addHeader("Authorization", AppApplication.getHeader_token());
			fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					if ("已订阅".equals(String.valueOf(tv_dingyue.getText()))){
						nody();
					}else {
						yesdy();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);

				}

			});
		}
	}

}
