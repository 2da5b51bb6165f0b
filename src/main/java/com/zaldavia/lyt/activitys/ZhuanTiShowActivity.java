/*
 * Shows one topic category's news list, with the category id, name, header image URL and
 * description taken from the launch intent. onCreate builds a header showing the image, loaded
 * through Universal Image Loader with memory and disk caching, and the description, places it
 * above the list and calls loadFirstPage. showNews replaces the contents of displayedNews with a
 * parsed response and only then turns on pull-to-refresh and pull-to-load. onRefresh resets
 * pageNumber to 1 and reloads; onLoadMore advances it and gives the request a next-page callback,
 * and appendNews adds parsed entries to the end.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.ZhuanTiNewsAdapter;
import com.zaldavia.lyt.bean.ZhuanTiNewsEntity;
import com.zaldavia.lyt.utils.JsonParser;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.zaldavia.lyt.utils.xlistview.XListViewListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

public class ZhuanTiShowActivity extends Activity implements XListViewListener {

	private String categoryId;
	private String categoryName;
	private String imageUrl;
	private String description;

	private View headerView;
	private TextView titleButton;
	private XListView newsListView;
	private ImageView headerImage;
	private TextView descText;
	RelativeLayout loadingLayout;
	private FinalHttp httpClient = new FinalHttp();

	// 显示图片所需的信息
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.build();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener imageLoadingListener = new ZhuanTiImageLoadingListener();

	private int pageNumber = 1;
	/**
	 * Holds only the most recently parsed page; displayedNews accumulates what the list shows.
	 */
	List<ZhuanTiNewsEntity> newsItems = new ArrayList<ZhuanTiNewsEntity>();
	/**
	 * This is the list given to the adapter, so it is cleared and refilled in place, followed by
	 * notifyDataSetChanged.
	 */
	List<ZhuanTiNewsEntity> displayedNews = new ArrayList<ZhuanTiNewsEntity>();
	ZhuanTiNewsAdapter newsAdapter;

	// Appends the news of a further page to the list
	static void appendNews(ZhuanTiShowActivity activity, String result) {
		// A further page's entries are added after the existing ones, for example 10 shown plus 10
		// parsed gives 20 rows.
		activity.newsItems = JsonParser.parseZhuanTiNews(result);
		activity.displayedNews.addAll(activity.newsItems);
		activity.newsAdapter.notifyDataSetChanged();
		activity.stopLoading();
	}

	private void loadFirstPage() {
		String requestUrl = AppConfig.cmsUrl
				+ "index.php?m=content&c=index&a=lists&catid="
				+ categoryId + "&os=android&page=1";
		httpClient.get(requestUrl, new ZhuanTiFirstPageCallback(this));
	}

	final void stopLoading() {
		// Also hides the loading overlay, so any finished load, first or later, removes it.
		loadingLayout.setVisibility(View.GONE);
		newsListView.stopRefresh();
		newsListView.stopLoadMore();
		newsListView.setRefreshTime("");
	}

	@Override
	public final void onRefresh() {
		// Reset before loading so the next onLoadMore asks for page 2.
		pageNumber = 1;
		loadFirstPage();
	}

	public final void showNews(String result) {
		// Clearing first means a refresh replaces the rows instead of stacking them on the old
		// ones.
		displayedNews.clear();
		newsItems = JsonParser.parseZhuanTiNews(result);
		displayedNews.addAll(newsItems);
		newsAdapter.notifyDataSetChanged();

		stopLoading();
		// Pull gestures are enabled only after the first page has been shown.
		newsListView.setPullRefreshEnable(true);
		newsListView.setPullLoadEnable(true);
	}

	@Override
	public final void onLoadMore() {
		// Advanced before the request, for example from 1 to 2 for the first load-more.
		pageNumber += 1;
		String requestUrl = AppConfig.cmsUrl
				+ "index.php?m=content&c=index&a=lists&catid="
				+ categoryId + "&os=android&page=" + pageNumber;
		httpClient.get(requestUrl, new ZhuanTiNextPageCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuantishow);

		categoryId = getIntent().getStringExtra("catid");
		categoryName = getIntent().getStringExtra("catname");
		imageUrl = getIntent().getStringExtra("img");
		description = getIntent().getStringExtra("desc");

		// The category name goes to the adapter along with the list it displays.
		newsAdapter = new ZhuanTiNewsAdapter(this, displayedNews, categoryName);

		headerView = LayoutInflater.from(this).inflate(
				R.layout.zhuantishow_header, null);
		headerImage = (ImageView) headerView.findViewById(R.id.img);

		imageLoader.displayImage(imageUrl, headerImage, imageOptions,
				imageLoadingListener);

		descText = (TextView) headerView.findViewById(R.id.desc);
		descText.setText(description);

		titleButton = (TextView) findViewById(R.id.backbtn);
		titleButton.setText(categoryName);
		titleButton.setOnClickListener(new ZhuanTiBackClickListener(this));

		loadingLayout = (RelativeLayout) findViewById(R.id.refreshing);

		newsListView = (XListView) findViewById(R.id.NewsListView);
		// Added before setAdapter, with the header inflated without a parent so the list lays it
		// out.
		newsListView.addHeaderView(headerView);
		newsListView.setXListViewListener(this);
		newsListView.setDividerHeight(0);
		// Both pull gestures stay off until showNews enables them.
		newsListView.setPullLoadEnable(false);
		newsListView.setPullRefreshEnable(false);
		newsListView.setAdapter(newsAdapter);

		loadFirstPage();
	}
}
