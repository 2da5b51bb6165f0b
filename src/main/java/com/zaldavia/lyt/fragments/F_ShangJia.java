/*
 * Shows a paged news list for the fixed category "15" with an image carousel header, and keeps a
 * JSON copy of the reply in CacheDatabase. onCreateView reads the cache row for the category and
 * renders it through showNews when it parses to any entries. It requests page 1 from the server
 * when there is no usable cache or when cacheTime is more than 60 seconds behind the clock;
 * ShangJiaFirstPageCallback and ShangJiaMoreCallback receive the replies. showNews reads entity 0
 * as carousel thumbnails and entity 1 as news items, and appendNews adds later pages to the same
 * newsList the adapter displays. Refresh restarts at page 1 and load-more increments page.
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

/**
 * 商家
 * 
 */
public class F_ShangJia extends Fragment implements XListViewListener {
    String channelName;
	private LayoutInflater inflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    private View rootView;
    private View headerView;
    NewsListAdapter adapter;
    XListView listView;
    List<News_Entity> entities = new ArrayList<News_Entity>();
    private int page = 1;

    RelativeLayout refreshLayout;
    private String catId;

    private FinalHttp http = new FinalHttp();

    private ImageCycleView cycleView;
    List<News_Entity.news> newsList = new ArrayList<News_Entity.news>();
    private ArrayList<String> thumbUrls = new ArrayList<>();
	private ArrayList<String> thumbTitles = new ArrayList<>();

    // 是否用缓存
    private boolean useCache = true;
    // 缓存的json
    private String cachedJson;
    // 缓存的时间
    private int cacheTime;
    // 缓存数据库
    private CacheDatabase cacheDb;

    private ViewGroup headerContainer;

    // 加载更多返回后追加数据
    static void appendNews(F_ShangJia jia, String json) {
        // The parsed page replaces entities, and index 1 holds the news items, so a reply that
        // parses to fewer than two entries throws IndexOutOfBoundsException.
        jia.entities = JsonParser.parseNews(json);
        // An empty page ends paging: the footer shows the no-more-data text and pull-to-load stays
        // off until showNews turns it back on.
        if (jia.entities.get(1).getNews().size() == 0) {
            jia.stopLoading();
            jia.listView.setFooterHint(jia.getActivity().getString(R.string.nomoredata));
            jia.listView.setPullLoadEnable(false);
        } else {
            // Items are appended to newsList, the list the adapter was built with, so a notify is
            // enough to show them.
            jia.newsList.addAll(jia.entities.get(1).getNews());
            if (jia.adapter != null) {
                jia.adapter.notifyDataSetChanged();
            }
            jia.stopLoading();
        }
    }

    private void loadData(boolean fromNet, String json) {
        // A network load always restarts from page 1. The other branch renders the given JSON as
        // cached data and only prints a parse error.
        if (fromNet) {
            page = 1;
            String url = AppConfig.baseUrl
                    + "index.php?m=content&c=index&a=lists&catid=" + catId
                    + "&os=android&page=1";

            http.get(url, new ShangJiaFirstPageCallback(this));
        } else {
            try {
                showNews(json,true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

    	this.inflater = inflater;
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.news_fragment, null);

        // catId keys both the cache row and the request URL.
        this.channelName="商家";
        this.catId = "15";

        adapter = new NewsListAdapter(getActivity(), newsList,this.channelName);

        listView = (XListView) rootView.findViewById(R.id.NewsListView);

        // 去掉item分隔线
        listView.setDividerHeight(0);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        headerView = this.inflater.inflate(R.layout.imagecycleview, null);
		cycleView = (ImageCycleView) headerView.findViewById(R.id.ad_view);
		// 设置imageview的高度
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cycleView
				.getLayoutParams();
		// For example, a screen 720 px wide gives a header height of (int)(720*0.57) = 410 px.
		lp.height = (int) (AppConfig.screenWidth * 0.57);// 显示的高度
		cycleView.setLayoutParams(lp);
		// The header is added before setAdapter below, which is the order ListView required before
		// Android 4.4.
		listView.addHeaderView(headerView);

        refreshLayout = (RelativeLayout) rootView.findViewById(R.id.refreshing);

        listView.setAdapter(adapter);

        // cache如果为空重新加载
        cacheDb = new CacheDatabase(getActivity());
        // When the category has a row, its "result" column holds the last stored JSON.
        Cursor cacheCursor = cacheDb.query(catId);
        if (cacheCursor.moveToFirst()) {
            this.cachedJson = cacheCursor.getString(cacheCursor
                    .getColumnIndex("result"));
            // 获取json解析后的数据
            entities = JsonParser.parseNews(cachedJson);

            // 缓存有数据时才使用缓存
            if (entities.size() > 0) {
                // entities is emptied here, and showNews parses the same JSON again when
                // loadData(false, ...) runs.
                entities.clear();
                useCache = true;
            } else {
                useCache = false;
            }

        } else {

            // With no row yet, an empty row is inserted for catId; showNews later rewrites it
            // through cacheDb.update.
            cacheDb.insert(catId, "", "");
            cacheTime = 0;
            cachedJson = "";
            useCache = false;
        }
        cacheCursor.close();

        // This reads useCache and cachedJson after the cache query above assigns them.
        if (useCache) {
            loadData(false, cachedJson);

            // 如果时间超过一分钟，去网络读取
            if ((System.currentTimeMillis() / 1000) - cacheTime > 60) {
                loadData(true, "");
            }

        } else {
            // 如果cache为空，从网络读取
            loadData(true, "");
        }

        return rootView;
    }

    final void stopLoading() {
        // Hides the refreshing overlay and ends both the header-refresh and footer-load
        // animations; it is called on every path of showNews and appendNews that completes a load.
        refreshLayout.setVisibility(View.GONE);

        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("");
    }

    @Override
    public final void onRefresh() {
        // The overlay is hidden first, then page 1 is fetched again from the network.
        refreshLayout.setVisibility(View.GONE);
        loadData(true, "");
    }

    /**
     * One listener, built at field init with this fragment, is reused for every carousel update.
     */
    private ImageCycleListener adListener = new AdItemListener(this);
    
    public final void showNews(String json, boolean fromCache) throws JSONException {
       
        // If parsing yields no entities, nothing below runs: the list, the header and the loading
        // indicators are left as they were.
        entities = JsonParser.parseNews(json);
        if (entities.size() > 0) {
            // Only fresh data clears newsList and rewrites cachedJson, the database row and
            // cacheTime (as seconds); cached data is appended without clearing.
            if (!fromCache) {
                cachedJson = json;
                if (newsList != null) {
                    newsList.clear();
                }
                cacheDb.update(catId, json, (System.currentTimeMillis() / 1000)
                        + "");
                cacheTime = (int) (System.currentTimeMillis() / 1000);

                if (headerContainer != null) {
                    headerContainer.removeAllViews();
                }
            }

            // 如果有TuPian内容，则添加imageCycleView才添加进去，不存在则去除
            if (entities.get(0).getThumb().size() != 0) {
            	thumbUrls.clear();
    			thumbTitles.clear();
    			int len = entities.get(0).getThumb().size();
    			for(int i=0;i<len;i++)
    			{
    				thumbUrls.add(entities.get(0).getThumb().get(i).getThumb());
    				thumbTitles.add(entities.get(0).getThumb().get(i).getTitle());
    			}
    			cycleView.setImageResources(thumbUrls, thumbTitles, adListener);
            } else {
                if (headerView != null) {
					listView.removeHeaderView(headerView);
				}
            }

            // Items from entity 1 are added, the footer prompt is restored, and load-more is
            // re-enabled, undoing appendNews's disable.
            if (entities.get(1).getNews().size() > 0) {
                newsList.addAll(entities.get(1).getNews());
                adapter.notifyDataSetChanged();

                if (!fromCache) {
                    refreshLayout.setVisibility(View.GONE);
                }
                stopLoading();
                listView.setPullLoadEnable(true);
                listView.setFooterHint(getActivity().getString(R.string.pulluploadmore));
            } else {
                // With no items, the footer shows the literal text and the load-more setting is
                // left unchanged.
                listView.setFooterHint("暂无数据");
                stopLoading();
            }
        }
    }

    @Override
    public final void onLoadMore() {
        // page is incremented before the request, so the first load-more after a page-1 load asks
        // for page 2.
        page++;
        String url = AppConfig.baseUrl
                + "index.php?m=content&c=index&a=lists&catid="
                + this.catId
                + "&os=android"
                + "&page="
                + page;
        http.get(url, new ShangJiaMoreCallback(this));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Carousel autoplay follows resume and pause.
        cycleView.startPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
    	cycleView.stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cycleView.stopPlay();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // newsList outlives the view, and a cached render appends without clearing, so clearing
        // here keeps a recreated view from showing the old items twice.
        if (newsList != null) {
            newsList.clear();
        }
    }
}
