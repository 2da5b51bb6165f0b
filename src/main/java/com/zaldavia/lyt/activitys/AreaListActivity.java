/*
 * Shows a pull-to-refresh list of area categories fetched from a signed HTTP POST, with the saved
 * current area name above it. onCreate configures the shared FinalHttp client and calls initview
 * to bind the list and adapter. It then calls initdata, which requests page 1 and fills areaList
 * through puttolistview. A pull refresh repeats initdata. Load-more increments page and calls
 * initMoreDate, whose results addtolistview appends to the same list. The two parsers read
 * different shapes: the first page reads "data" as an array, while later pages read the "areas"
 * array inside a "data" object. onLoad stops the list indicators and hides the loading overlay
 * after each request.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.AreaAdapter;
import com.zaldavia.lyt.http.entity.CommentItem;
import com.zaldavia.lyt.http.entity.ServiceItem;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaListActivity extends BaseActivity implements XListView.IXListViewListener {

	private ImageView backbtn;

	private int page = 1;
	private boolean isViewCreated = false;
	private boolean isVisible = false;
	private List<CommentItem> Commentlist = new ArrayList<CommentItem>();
	/**
	 * This list is shared with AreaAdapter, so it is always changed in place and never reassigned.
	 */
	private List<ServiceItem> areaList = new ArrayList<ServiceItem>();

	private AreaAdapter adapter;
	private XListView areaListView;
	private FinalHttp fh = new FinalHttp();
	private View RootView;
	private TextView tv_current_area;
	private RelativeLayout refreshing;
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.build(); // 构建完成
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private FinalBitmap fb;
	private int lastupdate;
	private String keyword;
	boolean canscoll = false;
	private CircularImage img_header;
	private TextView tv_name;
	private String uid;
	private String userhead;
	private String uname;
	private SharedPreferences preferences;

	/**
	 * Reports only whether the GPS provider is enabled; network location is not checked.
	 */
	private boolean isopen() {
		final LocationManager locationManager = (LocationManager) getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arealist);
		// initdata switches the charset to UTF-8 before it posts. Because initdata runs right
		// after this line, requests from this client use UTF-8.
		fh.configCharset("gbk");
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		initview();
		initdata();
		backbtn = (ImageView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// The area name comes from the "baidulocation" preferences file and is blank when the
		// "catname" key has never been stored.
		preferences = getSharedPreferences("baidulocation", Context.MODE_PRIVATE);
		tv_current_area.setText(preferences.getString("catname", ""));

	}

	private void initview() {
		adapter = new AreaAdapter(AreaListActivity.this, areaList);
		areaListView = (XListView) findViewById(R.id.NewsListView);
		areaListView.setDividerHeight(0);
		areaListView.setXListViewListener(this);
		areaListView.setAdapter(adapter);
		refreshing = (RelativeLayout) findViewById(R.id.refreshing);

		isViewCreated = true;
		// Load-more stays off until the first page has been parsed, so onLoadMore cannot fire
		// before page 1 exists.
		areaListView.setPullLoadEnable(false);
		tv_current_area = (TextView) findViewById(R.id.tv_current_area);

	}

	private void initdata() {
		final List<String> paramNames = new ArrayList<String>();
		// Resetting page to 1 makes a refresh restart paging, and initMoreDate then continues from
		// 2.
		page = 1;
		String nowtimestamp = AppApplication.getTimestamp();

		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(page));
		// Collections按字母升序排序
		Collections.sort(paramNames);
		String url = "https://api.portal.example/app/v3/news/areas/";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		ajaxParams.put("signature", Util.getSignature(paramNames));
		fh.addHeader("Authorization", AppApplication.getHeader_token());
		fh.configCharset("UTF-8");
		fh.post(url, ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(final Object t) {
				super.onSuccess(t);

				try {
					puttolistview(t.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.show("获取数据失败");
				}
				onLoad();
			}

			@Override
			public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// onLoad already hides the overlay, so the repeated hide calls around it change
				// nothing further.
				refreshing.setVisibility(View.GONE);
				onLoad();
				ToastUtils.show("获取数据失败");
				refreshing.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Reloads only when both flags are true and more than 120 seconds have passed. lastupdate is
	 * in seconds, matching currentTimeMillis divided by 1000. For example, with lastupdate 1000
	 * and a current time of 1100 seconds, the gap of 100 is not over 120, so nothing reloads.
	 */
	private void lazyLoad() {
		if (isViewCreated && isVisible) {
			// 距上次更新超过两分钟才重新加载
			if (System.currentTimeMillis() / 1000 - lastupdate > 2 * 60) {
				refreshing.setVisibility(View.VISIBLE);
				try {
					initdata();
				} catch (Exception e) {
				}
			}
		}
	}

	private void onLoad() {
		refreshing.setVisibility(View.GONE);
		areaListView.stopRefresh();
		areaListView.stopLoadMore();
		// Passing an empty string clears the last-refreshed time label under the list header.
		areaListView.setRefreshTime("");
	}

	public void puttolistview(final String result) throws JSONException {
		// The list is cleared and the adapter notified before parsing, so a parse error leaves an
		// empty list on screen rather than stale rows.
		if (areaList != null) {
			areaList.clear();
			adapter.notifyDataSetChanged();
		}
		final JSONObject datajson = new JSONObject(result);
		if (datajson.has("data")) {
			final JSONArray jsonArray = datajson.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is turned into a string and parsed again as a JSONObject, so every
				// element must itself be a JSON object.
				String itemStr = jsonArray.get(i).toString();
				JSONObject itemObject = new JSONObject(itemStr);
				ServiceItem s = new ServiceItem();
				// catid must be a numeric string; otherwise Integer.parseInt throws
				// NumberFormatException, which is not a JSONException.
				s.setId(Integer.parseInt(itemObject.getString("catid")));
				s.setTitle(itemObject.getString("catname"));
				areaList.add(s);
			}
			// Load-more is enabled whenever "data" is present, even when the array is empty.
			// Without the "data" key, the list stays empty and load-more keeps its earlier state.
			areaListView.setPullLoadEnable(true);
			if (areaList.size() > 0) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh() {
		// The pull header shows its own progress, so the full-screen overlay is hidden here; any
		// exception from initdata is dropped.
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
		MobclickAgent.onResume(this); // 友盟

		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	private void initMoreDate() {
		// page is incremented before the signature is built, so the new page number is the one
		// that gets signed and sent.
		page = page + 1;
		final List<String> paramNames = new ArrayList<String>();
		String nowtimestamp = AppApplication.getTimestamp();

		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(page));
		// Collections按字母升序排序
		Collections.sort(paramNames);
		String url = "https://api.portal.example/app/v3/news/areas/";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		ajaxParams.put("signature", Util.getSignature(paramNames));
		fh.addHeader("Authorization", AppApplication.getHeader_token());
		fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(final Object t) {
				super.onSuccess(t);
				addtolistview(t.toString());
			}

			@Override
			public void onFailure(final Throwable t, final int errorNo, final String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Rolls page back after a failure so the next load-more asks for the same page
				// again. For example, page goes from 1 to 2, the request fails, and page returns
				// to 1.
				page = page - 1;
				onLoad();
				ToastUtils.show("获取数据失败");
			}
		});
	}

	private void addtolistview(final String morestr) {
		try {
			final JSONObject jObject = new JSONObject(morestr);
			final JSONArray jsonArray = jObject.getJSONObject("data").getJSONArray("areas");
			// An empty "areas" array is taken as the end of the data, so load-more is turned off.
			if (jsonArray.length() == 0) {
				areaListView.setPullLoadEnable(false);
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					String itemStr = jsonArray.get(i).toString();
					JSONObject itemObject = new JSONObject(itemStr);
					ServiceItem s = new ServiceItem();
					s.setId(Integer.parseInt(itemObject.getString("catid")));
					s.setTitle(itemObject.getString("catname"));
					areaList.add(s);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs on success and on JSON errors alike, so the refresh and load-more indicators always
		// stop.
		onLoad();

	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * This list is static and synchronized, so it is shared by every listener instance and
		 * every thread for the life of the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a given URI fades in over 500 ms; later loads
				// of that URI appear without the animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
