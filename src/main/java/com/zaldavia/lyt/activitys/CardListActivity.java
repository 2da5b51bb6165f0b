/*
 * Shows the user's card pack as a pull-to-refresh list filled from a signed HTTP GET. onCreate
 * configures the shared FinalHttp client and calls initview, which binds the list, adapter, touch
 * handling and back button. It then calls initdata, which always requests page 1. On success,
 * puttolistview replaces cardList with the rows parsed from the "data" object and either shows the
 * list container or hides it when there are no rows. Each path ends in onLoad, which stops the
 * list indicators and hides the loading overlay.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.CardListAdapter;
import com.zaldavia.lyt.http.entity.CardEntity;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CardListActivity extends BaseActivity implements XListView.IXListViewListener {

	private ImageView backbtn;

	private int page = 1;
	private int uid = 0;
	private boolean isViewCreated = false;
	private boolean isVisible = false;

	private LayoutInflater inflater;
	private Context context;
	/**
	 * This list is shared with CardListAdapter and is only cleared and refilled in place.
	 */
	private List<CardEntity> cardList = new ArrayList<>();

	private CardListAdapter adapter;
	private XListView CardListView;
	private FinalHttp fh = new FinalHttp();
	private View RootView;
	private RelativeLayout refreshing;
	private RelativeLayout layout_listview;
	private TextView tv_clear;
	private LinearLayout layout_clear;
	private int lastupdate;
	private CircularImage img_avatar;
	private String keyword;
	boolean canscoll = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardlist);
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		context = this;
		inflater = LayoutInflater.from(context);
		initview();
		initdata();

	}

	private void initview() {
		adapter = new CardListAdapter(CardListActivity.this, cardList);
		CardListView = (XListView) findViewById(R.id.NewsListView);
		CardListView.setDividerHeight(0);
		CardListView.setXListViewListener(this);
		// Load-more is turned off and never turned on in this class, so only pull-to-refresh can
		// reload the list.
		CardListView.setPullLoadEnable(false);
		CardListView.setPullRefreshEnable(true);
		CardListView.setAdapter(adapter);
		refreshing = (RelativeLayout) findViewById(R.id.refreshing);

		isViewCreated = true;
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		layout_listview = (RelativeLayout) findViewById(R.id.layout_listview);
		CardListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// ACTION_UP clears the flag before the check below, so a gesture's final up event
				// always reaches the list.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					canscoll = false;
				}
				// While canscoll is true, the listener consumes every touch event except
				// ACTION_UP, which stops the list from scrolling or handling taps.
				if (canscoll) {
					return true;
				} else {
					return false;
				}
			}
		});
		inflater.inflate(R.layout.saylist_item, null);

		backbtn = (ImageView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(v -> finish());

	}

	private void initdata() {
		final List<String> paramNames = new ArrayList<String>();
		// page is reset to 1 on every load, so each refresh fetches the first page again.
		page = 1;
		String nowtimestamp = AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(page));
		// Collections按字母升序排序
		Collections.sort(paramNames);
		String url = "https://api.portal.example/app/srv/card/pack/0";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		ajaxParams.put("signature", Util.getSignature(paramNames));
		fh.addHeader("Authorization", AppApplication.getHeader_token());
		fh.get(url, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(final Object t) {
				super.onSuccess(t);

				try {
					puttolistview(t.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					// A response that is not valid JSON still stops the indicators here. On the
					// normal path, puttolistview calls onLoad itself.
					onLoad();
					ToastUtils.show("获取数据失败");
				}
			}

			@Override
			public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				refreshing.setVisibility(View.GONE);
				onLoad();
				ToastUtils.show("获取数据失败");
			}
		});
	}

	private void onLoad() {
		refreshing.setVisibility(View.GONE);
		CardListView.stopRefresh();
		CardListView.stopLoadMore();
		CardListView.setRefreshTime("");
	}

	public void puttolistview(final String result) throws JSONException {
		final JSONObject datajson = new JSONObject(result);
		if (datajson.has("data")) {
			// The old cards are cleared only when the response has a "data" key, so a response
			// without it keeps the previous list on screen.
			if (cardList != null) {
				cardList.clear();
			}
			// The "rows" field of the "data" object is read as a string and handed to GsonParse to
			// build the card entities.
			List<CardEntity> TempCardList = GsonParse.ParseCardEntityTempList(datajson.getJSONObject("data").getString("rows"));
			if (TempCardList.size() > 0) {
				cardList.addAll(TempCardList);
				adapter.notifyDataSetChanged();
				onLoad();
				layout_listview.setVisibility(View.VISIBLE);
				
			} else {
				// When there are no rows, the footer reads "no data" in Chinese, and the whole
				// list container is hidden.
				CardListView.setFooterText("暂无数据");
				onLoad();
				layout_listview.setVisibility(View.GONE);
				
			}

		} else {
			onLoad();
			ToastUtils.show("获取数据失败");
		}
	}

	@Override
	public void onRefresh() {
		// The pull header shows its own progress, so the overlay is hidden; any exception thrown
		// while starting the request is dropped.
		refreshing.setVisibility(View.GONE);
		try {
			initdata();
		} catch (Exception e) {
		}
	}

	/**
	 * Left empty because load-more is disabled in initview.
	 */
	@Override
	public void onLoadMore() {
	}

}
