/*
 * Shows the "活动" news list for the fixed category "16", with an image carousel in a list header.
 * The parsed response is read as two parts: entry 0 carries the carousel thumbnails and titles,
 * and entry 1 carries the news items. onCreateView draws any JSON cached under "16" and then
 * fetches page 1 when there is no cache or the last load is more than 60 seconds old. Network
 * replies go through callback objects holding this fragment into showNews, which replaces the list
 * and cache, or showMoreNews, which appends a page. onResume and onPause start and stop the
 * carousel.
 */
package com.zaldavia.lyt.fragments;

import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.NewsListAdapter;
import com.zaldavia.lyt.db.CacheDatabase;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.http.entity.News_Entity.news;
import com.zaldavia.lyt.myview.ImageCycleListener;
import com.zaldavia.lyt.myview.ImageCycleView;
import com.zaldavia.lyt.utils.JsonParser;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.zaldavia.lyt.utils.xlistview.XListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;

public class F_HuoDong extends Fragment implements XListViewListener{
	private LayoutInflater inflater; 
	private View rootView;
	private View headerView;
	String title;
	XListView listView;
	private FinalHttp http = new FinalHttp();
	protected ImageLoader imageLoader = ImageLoader.getInstance(); 
	private String catid;
	NewsListAdapter adapter;
	/**
	 * Result of the latest parse: entry 0 for the carousel, entry 1 for the list.
	 */
	List<News_Entity> entities = new ArrayList<News_Entity>();
	/**
	 * Rows the adapter displays; only a network showNews clears it, and a cache load appends to
	 * it.
	 */
	List<news> newsItems = new ArrayList<news>();
	private int page = 1;
	private int lastRefreshTime;
	private ImageCycleView adView; 
	private ViewGroup dotContainer;
	private ArrayList<String> thumbUrls = new ArrayList<String>();
	private ArrayList<String> thumbTitles = new ArrayList<String>();
	private String cachedResult; 
	private CacheDatabase cacheDb;
	/**
	 * true when the cached row parsed to at least one entry; decides whether onCreateView draws
	 * the cache before fetching.
	 */
	private boolean hasCache = true;
	private ImageCycleListener adListener = new HuoDongAdListener(this);
	RelativeLayout loadingView;

	/** 追加加载更多得到的新闻, 没有更多时关闭上拉加载 */
	static void showMoreNews(F_HuoDong fragment, String result)
	{
		// Expects the parse to yield at least two entries, since the page's news is read from
		// entry 1; an empty news list ends paging by switching off pull-to-load.
		fragment.entities = JsonParser.parseNews(result);
		if (fragment.entities.get(1).getNews().size() == 0)
		{
			fragment.hideLoading();
			fragment.listView.setFooterHint(fragment.getActivity().getString(R.string.nomoredata));
			fragment.listView.setPullLoadEnable(false);
		} else
		{
			fragment.newsItems.addAll(fragment.entities.get(1).getNews());
			if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
			fragment.hideLoading();
		}
	}

	private void loadNews(boolean fromAjax,String result)
	{

		if (fromAjax)
		{ 
			// A network load always restarts paging at page 1.
			page = 1;
			String url = AppConfig.baseUrl+"index.php?m=content&c=index&a=lists&catid="
					+ catid + "&os=android&page=1";
			http.get(url, new HuoDongRefreshCallback(this));
		}else{
			try
			{
				showNews(result, true);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		} 
	}




	final void hideLoading()
	{
		loadingView.setVisibility(View.GONE);
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("");
	}

	@Override
	public void onRefresh()
	{
		// Pull-to-refresh always fetches, whatever the time since the last load.
		loadingView.setVisibility(View.GONE);
		loadNews(true, "");
	}

	public final void showNews(String r, boolean fromCache)
			throws JSONException
	{
		entities = JsonParser.parseNews(r);
		if(entities.size() > 0 ) {
			// Only network results clear the current rows and rewrite the cache row, with the
			// current time in seconds.
			if (!fromCache)
			{
				cachedResult = r;
				if(newsItems != null)newsItems.clear();
				cacheDb.update(catid, r,(System.currentTimeMillis() / 1000) + "");

				lastRefreshTime = (int)(System.currentTimeMillis() / 1000);
				if(dotContainer != null) dotContainer.removeAllViews();
			}
			// With thumbnails, the carousel is rebuilt from fresh lists; with none, the header is
			// removed from the list.
			if(entities.get(0).getThumb().size() != 0) {
				thumbUrls.clear();
				thumbTitles.clear();
				for(int i=0;i< entities.get(0).getThumb().size();i++)
				{
					thumbUrls.add(entities.get(0).getThumb().get(i).getThumb());
					thumbTitles.add(entities.get(0).getThumb().get(i).getTitle());
				}

				adView.setData(thumbUrls,thumbTitles,adListener);
			}
			else {
				if(headerView != null) listView.removeHeaderView(headerView);
			}


			if (entities.get(1).getNews().size() > 0)
			{
				newsItems.addAll(entities.get(1).getNews());
				adapter.notifyDataSetChanged();
				// Only the setVisibility call depends on fromCache; hideLoading and the footer
				// reset run for both sources and turn pull-to-load back on.
				if (!fromCache)
					loadingView.setVisibility(View.GONE);
				hideLoading();
				listView.setPullLoadEnable(true);
				listView.setFooterHint(getActivity().getString(R.string.pulluploadmore));
			} else
			{
				listView.setFooterHint("暂无数据");
				hideLoading();
			}
		}

	}

	@Override
	public void onLoadMore()
	{
		// Raised before the request, so after a refresh to page 1 the first load-more asks for
		// page 2.
		page ++;
		String url = AppConfig.baseUrl+"index.php?m=content&c=index&a=lists&catid="
		+ catid + "&os=android&page=" + page;
		http.get(url, new HuoDongLoadMoreCallback(this));

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		this.inflater = inflater;
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.news_fragment,null);
		title = "活动";
		// A fixed category: the cache key and the request URLs both use "16".
		catid = "16";

		adapter = new NewsListAdapter(getActivity(),newsItems,title);
		listView = (XListView)rootView.findViewById(R.id.NewsListView);
		
		listView.setDividerHeight(0);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		headerView = this.inflater.inflate(R.layout.imagecycleview, null);
		adView = (ImageCycleView)headerView.findViewById(R.id.ad_view);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)adView.getLayoutParams();
		// 轮播图高度按屏幕宽度的比例设置
		lp.height = (int)(AppConfig.screenWidth*0.57);
		adView.setLayoutParams(lp);
		// Added before setAdapter, which older ListView versions require for header views.
		listView.addHeaderView(headerView);
		
		loadingView = (RelativeLayout)rootView.findViewById(R.id.refreshing);
		
		listView.setAdapter(adapter);

		cacheDb = new CacheDatabase(getActivity());
		Cursor cursor = cacheDb.query(catid);
		if (!cursor.moveToFirst())
		{
			cacheDb.insert(catid, "", "");
			lastRefreshTime = 0;
			cachedResult = "";
			hasCache = false;
		} else
		{
			cachedResult = cursor.getString(cursor.getColumnIndex("result"));
			entities = JsonParser.parseNews(cachedResult);
			// This parse only checks that the cache has content; the entries are cleared and
			// showNews parses the string again.
			if (entities.size() > 0)
			{
				entities.clear();
				hasCache = true;
			}
			else
			{
				hasCache = false;
			}
		}
		cursor.close();

		if(hasCache) {
			loadNews(false,cachedResult); 
			long now = System.currentTimeMillis() / 1000;
			// lastRefreshTime is 0 on the first creation, so a fetch always follows the cache.
			// When the view is recreated within 60 seconds of the last network load, only the
			// cache is shown.
			if (now - lastRefreshTime > 60)
			{
				loadNews(true,"");
			}
		} else {
			loadNews(true,"");
		}

		
		return rootView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		adView.stop();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Empties the rows because a cache load in the next onCreateView appends to them, and old
		// rows would otherwise be shown twice.
		if(newsItems != null) newsItems.clear();

	}
	@Override
	public void onPause() {
		super.onPause();
		// The carousel runs only while the fragment is resumed; onResume starts it again.
		adView.stop();

	}
	@Override
	public void onResume() {
		super.onResume();
		adView.start();
	}

}
