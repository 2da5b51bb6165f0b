/*
 * Shows the forum replies of the user whose uid comes in the launch intent, fetched page by page
 * from the forum's home.php space listing. onCreate finds the views, turns both pull gestures off
 * and calls loadFirstPage, handing the request a callback object built on this activity. showPosts
 * parses the response's "list" value into rows of tid, subject, author and lastpost and binds them
 * to the list. pageNumber and requestUrl are shared by both loaders and rewritten before each
 * request; stopLoading ends any refresh or load-more animation once rows are shown.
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
import com.zaldavia.lyt.bean.MyPostsEntity;
import com.zaldavia.lyt.utils.JsonParser;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.zaldavia.lyt.utils.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPostsActivity extends Activity implements XListViewListener
{
	/**
	 * Adapter rows, one map per post, keyed by the names bound in showPosts; rebuilt from scratch
	 * on each call.
	 */
	ArrayList<HashMap<String, String>> postItems;
	Context hostContext;
	
	SimpleAdapter listAdapter;
	
	private String userId;
	private Intent launchIntent;
	private ImageView backButton;
	private TextView newPostButton;
	
	FinalHttp httpClient = new FinalHttp();
	
	XListView postListView;
	View loadingView;
	
	List<MyPostsEntity> posts;
	List<MyPostsEntity> fetchedPosts;
	MyPostsEntity currentPost;
	
	String extraText;
	
	/**
	 * Page last requested: loadFirstPage sets it back to 1, and loadNextPage adds 1 before
	 * building its URL.
	 */
	private int pageNumber = 1;
	private String requestUrl;
	
	int postCount;

	/**
	 * Opens the new-post screen with an intent that carries no extras.
	 */
	static void openNewPost(MyPostsActivity activity) {
		Intent intent = new Intent();
		intent.setClass(activity.hostContext, FatieActivity.class);
		activity.startActivity(intent);
	}

	// Parses the "list" part of the response and fills the list view with the posts
	static void showPosts(MyPostsActivity activity, String result) {
		try {
			JSONObject object = new JSONObject(result);
			// If the response has no "list" key, getString throws, and the catch below leaves
			// result as the whole response text for the parser.
			if (object.getString("list") != null) {
				result = object.getString("list");
			} else {
				result = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.fetchedPosts = new ArrayList<MyPostsEntity>();
		activity.fetchedPosts = JsonParser.parseMyPosts(result);
		activity.postItems = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < activity.fetchedPosts.size(); i++) {
			// currentPost is overwritten on each pass and ends up holding the last parsed entry.
			activity.currentPost = activity.fetchedPosts.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tid", activity.currentPost.getTid());
			map.put("subject", activity.currentPost.getSubject());
			map.put("author", activity.currentPost.getAuthor());
			map.put("lastpost", activity.currentPost.getLastpost());
			activity.postItems.add(map);
		}
		// Number of rows parsed, used below to choose the footer text.
		activity.postCount = activity.postItems.size();
		// Each call builds a fresh adapter over a fresh row list, so the view shows only this
		// response's rows; "tid" stays in each map but is not bound to a view.
		activity.listAdapter = new SimpleAdapter(activity, activity.postItems, R.layout.mypost_item,
				new String[]{"subject", "author", "lastpost"}, new int[]{R.id.subject, R.id.author, R.id.lastpost});
		activity.postListView.setAdapter(activity.listAdapter);
		activity.loadingView.setVisibility(View.GONE);
		activity.stopLoading();
		// The footer first gets the pull-up hint, which is replaced by the no-posts text when
		// nothing was parsed, for example when "list" is an empty array and postCount is 0.
		activity.postListView.setFooterText(activity.hostContext.getString(R.string.pulluploadmore));
		if (activity.postCount == 0) {
			activity.postListView.setFooterText(activity.hostContext.getString(R.string.noposts));
		}
		// The click listener is set again on each call and gets the activity so it can reach its
		// fields.
		activity.postListView.setOnItemClickListener(new MyPostsItemClickListener(activity));
	}

	private void loadFirstPage() {
		pageNumber = 1;
		requestUrl = AppConfig.bbsUrl + "home.php?jsoncallback=?&&mod=space&do=reply&uid=" + userId + "&page=1&app=1";
		httpClient.get(requestUrl, new MyPostsFirstPageCallback(this));
	}
	
	final void stopLoading() {
		postListView.stopRefresh();
		postListView.stopLoadMore();
		postListView.setRefreshTime("");
	}
	
	final void loadNextPage() {
		pageNumber += 1;
		// Identical to the first-page URL except for the page value, for example page=2 after one
		// call from page 1.
		requestUrl = AppConfig.bbsUrl + "home.php?jsoncallback=?&&mod=space&do=reply&uid=" + userId + "&page=" + pageNumber + "&app=1";
		httpClient.get(requestUrl, new MyPostsNextPageCallback(this));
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
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myposts);
		
		hostContext = this;

        launchIntent = getIntent();
		userId = launchIntent.getStringExtra("uid");
		
		loadingView = findViewById(R.id.refreshing);

        backButton = (ImageView)findViewById(R.id.backbutton);
        backButton.setOnClickListener(new MyPostsBackClickListener(this));
        
        newPostButton = (TextView)findViewById(R.id.fatie);
        newPostButton.setOnClickListener(new MyPostsNewPostClickListener(this));
        
        postListView = (XListView) findViewById(R.id.PostListView);
        // Both pull gestures start off, so the list opens without pull-to-refresh or pull-to-load.
        postListView.setPullLoadEnable(false);
        postListView.setPullRefreshEnable(false);
        postListView.setXListViewListener(this);
        
        requestUrl = AppConfig.bbsUrl + "home.php?jsoncallback=?&&mod=space&do=reply&uid=" + userId + "&page=1&app=1";
		loadFirstPage();
	}
}
