/*
 * Shows the thread list of one forum board, chosen by the "fid" and "fname" intent extras, in a
 * pull-to-refresh XListView. onCreate wires the views and calls loadFirstPage. A pull-down calls
 * onRefresh, which reloads page 1, and a pull-up calls onLoadMore, which requests the next page.
 * Responses go to PostLoadCallback or LoadMoreCallback. The static showPostList turns a response
 * body into list rows, rebuilds the adapter and ends the list's refresh state. page holds the last
 * page requested and is shared by both request paths.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.bean.PostListEntity;
import com.zaldavia.lyt.utils.CommonUtils;
import utils.JsonUtils;
import com.zaldavia.lyt.utils.xlistview.IXListViewListener;
import com.zaldavia.lyt.utils.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsListActivity extends Activity implements IXListViewListener {
	private Intent intent;
	private ImageView backButton;
	private TextView titleView;
	String fid;
	private String fname;
	PostListEntity currentPost;
	List<PostListEntity> posts;
	Context context;
	XListView listView;
	SimpleAdapter adapter;
	ArrayList<HashMap<String, String>> listData;
	private String url;
	private int page = 1;
	int totalCount;
	int itemCount;
	SharedPreferences prefs;
	View refreshingView;
	List<PostListEntity> cachedPosts;
	private TextView newPostButton;
	String pendingUrl;
	FinalHttp http = new FinalHttp();

	// 解析帖子列表并显示
	static void showPostList(BbsListActivity activity, String result) {
		try {
			// The body should be a JSON object with a "lists" field. If it is not, the exception
			// is only printed and the raw string goes on to parsePostList unchanged.
			result = new JSONObject(result).getString("lists");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.posts = new ArrayList<PostListEntity>();
		activity.posts = JsonUtils.parsePostList(result);
		activity.listData = new ArrayList<HashMap<String, String>>();
		// Each post becomes one map. "tid" is stored beside the four shown fields but no view is
		// bound to it. Example: a post with 3 replies shows the repleystr resource text followed
		// by 3.
		for (int i = 0; i < activity.posts.size(); i++) {
			activity.currentPost = activity.posts.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tid", activity.currentPost.getTid());
			map.put("subject", CommonUtils.formatSubject(activity.currentPost.getSubject()));
			map.put("lastpost", CommonUtils.formatPostTime(activity.currentPost.getLastpost()));
			map.put("author", activity.currentPost.getAuthor());
			map.put("replies", activity.context.getString(R.string.repleystr)
					+ activity.currentPost.getReplies());
			activity.listData.add(map);
		}
		activity.itemCount = activity.listData.size();
		// A new adapter replaces the old one on every call, so the list shows only this response's
		// posts and does not append them to earlier ones.
		activity.adapter = new SimpleAdapter(activity, activity.listData, R.layout.bbspostlist_item,
				new String[] { "subject", "author", "lastpost", "replies" },
				new int[] { R.id.subject, R.id.author, R.id.lastpost, R.id.replies });
		activity.listView.setAdapter(activity.adapter);
		// Hides the loading view and stops both pull states, then attaches the click and scroll
		// listeners again on each call.
		activity.refreshingView.setVisibility(View.GONE);
		activity.finishRefresh();
		activity.listView.setFooterText(activity.context.getString(R.string.pulluploadmore));
		activity.listView.setOnItemClickListener(new PostItemClickListener(activity));
		activity.listView.setOnScrollListener(new PostScrollListener(activity));
	}

	private void loadFirstPage() {
		// Resetting page to 1 makes a later onLoadMore count on from the first page.
		page = 1;
		// A null fid from the intent becomes the literal text "null" in the URL.
		url = AppConfig.forumBaseUrl+"forum.php?jsoncallback=?&mod=forumdisplay&app=1&fid="
				+ fid;
		http.get(url, new PostLoadCallback(this));
	}
	final void finishRefresh() {        
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("");
	}
	@Override
	public final void onRefresh() {
		loadFirstPage();
	}

	@Override
	public final void onLoadMore() {
		// page is advanced before the request, so with page 1 shown the first pull-up asks for
		// &page=2.
		page++;
		url = AppConfig.forumBaseUrl+"forum.php?jsoncallback=?&mod=forumdisplay&app=1&fid="
				+ fid + "&page=" + page;
		http.get(url, new LoadMoreCallback(this));
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbslist);
		context = this;
		intent = getIntent();
		fid = intent.getStringExtra("fid");
		fname = intent.getStringExtra("fname");
		titleView = (TextView) findViewById(R.id.ftitle);
		titleView.setText(fname);
		backButton=(ImageView)findViewById(R.id.backbotton);
		backButton.setOnClickListener(new BbsListBackClickListener(this));
		listView = (XListView) findViewById(R.id.PostListView);
		// Enables pull-up loading and registers this activity as the listener, so onRefresh and
		// onLoadMore receive the gestures.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		newPostButton = (TextView) findViewById(R.id.fatie);
		newPostButton.setOnClickListener(new NewPostClickListener(this));
		refreshingView = findViewById(R.id.refreshing);
		// The first load starts only after listView and refreshingView are assigned, because
		// showPostList uses both.
		loadFirstPage();
	}

}
