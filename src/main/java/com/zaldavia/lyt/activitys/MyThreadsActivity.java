/*
 * Shows the threads started by the user whose uid comes in the launch intent, fetched page by page
 * from the forum's home.php space listing with type=thread. onCreate finds the views, turns both
 * pull gestures off and calls loadFirstPage, which gives the request a callback object built on
 * this activity. showThreads parses the response's "list" value into rows of subject, author,
 * formatted last-post time and a replies label, then binds them through a new SimpleAdapter.
 * pageNumber and requestUrl are shared by both loaders and rewritten before each request, and
 * stopLoading ends the list's refresh and load-more animations.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.bean.MythreadsEntity;
import com.zaldavia.lyt.utils.JsonParser;
import com.zaldavia.lyt.utils.TimeUtils;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.zaldavia.lyt.utils.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class MyThreadsActivity extends Activity implements XListViewListener {

	Context hostContext;

	private ImageView backButton;
	private TextView newPostButton;
	private String requestUrl;
	private FinalHttp httpClient = new FinalHttp();
	SimpleAdapter listAdapter;
	
	private int pageNumber = 1;
	List<MythreadsEntity> threads;
	List<MythreadsEntity> fetchedThreads;
	XListView postListView;
	MythreadsEntity currentThread;

	private Intent launchIntent;
	private String userId;
	View loadingView;
	
	/**
	 * Adapter rows, one map per thread; replaced as a whole on each showThreads call.
	 */
	ArrayList<HashMap<String, String>> threadItems;
	
	/**
	 * Number of rows in the latest response, read to pick the footer text.
	 */
	int threadCount;

	/**
	 * Opens the new-post screen with an intent that carries no extras.
	 */
	static void openNewPost(MyThreadsActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity.hostContext, FatieActivity.class);
		activity.startActivity(intent);
	}

	// Parses the "list" part of the response and fills the list view with the threads
	static void showThreads(MyThreadsActivity activity, String result) {
		try {
			// A response without a "list" key makes getString throw; the catch leaves result as
			// the raw response, which then goes to the parser unchanged.
			result = new JSONObject(result).getString("list");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.fetchedThreads = new ArrayList<MythreadsEntity>();
		activity.fetchedThreads = JsonParser.parseMyThreads(result);
		activity.threadItems = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < activity.fetchedThreads.size(); i++) {
			// currentThread is reassigned on each pass and keeps the last entry after the loop.
			activity.currentThread = activity.fetchedThreads.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tid", activity.currentThread.getTid());
			map.put("subject", activity.currentThread.getSubject());
			// The last-post value is passed through TimeUtils.formatTime before display, unlike
			// the raw value in the posts screen.
			map.put("lastpost", TimeUtils.formatTime(activity.currentThread.getLastpost()));
			map.put("author", activity.currentThread.getAuthor());
			// The replies column text is the repleystr resource followed directly by the entity's
			// getViews value, for example the label then "12".
			map.put("replies", activity.hostContext.getString(R.string.repleystr) + activity.currentThread.getViews());
			activity.threadItems.add(map);
		}
		activity.threadCount = activity.threadItems.size();
		// The four keys map position by position onto the four view ids of bbspostlist_item; a new
		// adapter each call means the view shows only this response's rows.
		activity.listAdapter = new SimpleAdapter(activity, activity.threadItems, R.layout.bbspostlist_item,
				new String[]{"subject", "author", "lastpost", "replies"},
				new int[]{R.id.subject, R.id.author, R.id.lastpost, R.id.replies});
		activity.postListView.setAdapter(activity.listAdapter);
		activity.loadingView.setVisibility(View.GONE);
		activity.stopLoading();
		// The pull-up hint is set first and replaced by the no-threads text when no row was
		// parsed.
		activity.postListView.setFooterText(activity.hostContext.getString(R.string.pulluploadmore));
		if (activity.threadCount == 0) {
			activity.postListView.setFooterText(activity.hostContext.getString(R.string.nothreads));
		}
		// A new click listener holding the activity is installed on each call.
		activity.postListView.setOnItemClickListener(new MyThreadsItemClickListener(activity));
	}
	
	final void stopLoading() {
		postListView.stopRefresh();
		postListView.stopLoadMore();
		postListView.setRefreshTime("");
	}

	private void loadFirstPage() {
		// Resetting to 1 keeps a later loadNextPage counting from the first page.
		pageNumber = 1;
		requestUrl = AppConfig.bbsUrl + "home.php?jsoncallback=?&&mod=space&do=thread&uid=" + userId +"&type=thread&page=1&app=1";
		httpClient.get(requestUrl, new MyThreadsFirstPageCallback(this));
	}
	
	final void loadNextPage() {
		pageNumber += 1;
		// Differs from the first-page URL only in the page value, for example page=3 after two
		// next-page calls.
		requestUrl = AppConfig.bbsUrl + "home.php?jsoncallback=?&&mod=space&do=thread&uid=" + userId + "&type=thread&page=" + pageNumber + "&app=1";
		httpClient.get(requestUrl, new MyThreadsNextPageCallback(this));
	}

	@Override
	public final void onRefresh() {
		loadFirstPage();
    }

    @Override
    public final void onLoadMore() {
    	loadNextPage();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mythreads);

		hostContext = this;
		
		launchIntent = getIntent();
		userId = launchIntent.getStringExtra("uid");
		
		loadingView = findViewById(R.id.refreshing);

        backButton = (ImageView)findViewById(R.id.backbutton);
        backButton.setOnClickListener(new MyThreadsBackClickListener(this));
        
        newPostButton = (TextView)findViewById(R.id.fatie);
        newPostButton.setOnClickListener(new MyThreadsNewPostClickListener(this));
        
        postListView = (XListView) findViewById(R.id.PostListView);
        // Both pull gestures start disabled.
        postListView.setPullLoadEnable(false);
        postListView.setPullRefreshEnable(false);
        postListView.setXListViewListener(this);
        
        requestUrl = AppConfig.bbsUrl + "home.php?jsoncallback=?&&mod=space&do=thread&uid=" + userId + "&type=thread&page=1&app=1";
		loadFirstPage();
	}
}
