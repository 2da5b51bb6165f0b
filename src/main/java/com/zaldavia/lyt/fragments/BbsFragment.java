/*
 * Shows the thread list for one forum id taken from the fragment arguments, keeping the last good
 * response in a CacheDatabase row keyed by that id plus "bbs". onCreateView draws any cached JSON,
 * then sets ready; setUserVisibleHint sets visible. Only when both are true does maybeRefresh
 * fetch page 1, and only if the last network load was more than 120 seconds ago. Network replies
 * go to callback objects that hold this fragment: showPosts replaces the list and rewrites the
 * cache, and showMorePosts appends later pages. hideLoading resets the overlay and the list's
 * refresh and load-more states.
 */
package com.zaldavia.lyt.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.PostListAdapter;
import com.zaldavia.lyt.db.CacheDatabase;
import com.zaldavia.lyt.bean.PostListEntity;
import com.zaldavia.lyt.utils.JsonParser;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.zaldavia.lyt.utils.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;

public class BbsFragment extends Fragment implements XListViewListener{

	private View rootView;
	private String title;
	XListView listView;
	private FinalHttp http = new FinalHttp();
	int catid;
	PostListAdapter adapter;
	/**
	 * fetchedPosts holds the latest parse; posts is the list the adapter displays.
	 */
	List<PostListEntity> fetchedPosts = new ArrayList<PostListEntity>();
	List<PostListEntity> posts = new ArrayList<PostListEntity>();
	private View loadingView;
	private int page = 1;
	/**
	 * Seconds since the epoch of the last network load; 0 means none in this instance, since the
	 * cached row's time is never read back.
	 */
	private int lastRefreshTime;
	private String cachedResult;
	private CacheDatabase cacheDb;
	private boolean visible = false;
	private boolean ready = false;

	/** 追加加载更多得到的帖子, 没有更多时关闭上拉加载 */
	static void showMorePosts(BbsFragment fragment, String result)
	{
		// An empty parse means the page has no posts: the footer shows "no more data" and
		// pull-to-load is switched off. The page number that onLoadMore already increased is not
		// rolled back.
		fragment.fetchedPosts = JsonParser.parsePosts(result);
		if (fragment.fetchedPosts.size() == 0)
		{
			fragment.hideLoading();
			fragment.listView.setFooterHint(fragment.getActivity().getString(R.string.nomoredata));
			fragment.listView.setPullLoadEnable(false);
		} else
		{
			fragment.posts.addAll(fragment.fetchedPosts);
			fragment.adapter.notifyDataSetChanged();
			fragment.hideLoading();
		}
	}

	private void maybeRefresh()
	{
		// ready is set only at the end of onCreateView, so this never touches loadingView or the
		// list before they exist.
		if (ready && visible)
		{
			long now = System.currentTimeMillis() / 1000;
			// With lastRefreshTime 0 any time passes; if the last load was 100 seconds ago,
			// nothing is fetched.
			if (now - lastRefreshTime > 120)
			{
				loadingView.setVisibility(View.VISIBLE);
				loadPosts(catid + "",true,"");
			}
		}
	}
		@Override
		public void onAttach(Activity activity)
		{


			super.onAttach(activity);
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{

			Bundle b = getArguments();
			// Missing arguments fall back to an empty title and forum id 0.
			title = (b != null ? b.getString("text") : "");
			catid = (b != null ? b.getInt("catid", 0) : 0);
			super.onCreate(savedInstanceState);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState)
		{

			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.bbsfragment,null);


			adapter = new PostListAdapter(getActivity(),posts);


			listView = (XListView)rootView.findViewById(R.id.PostListView);
			listView.setPullLoadEnable(true);
			listView.setXListViewListener(this);
			loadingView = (RelativeLayout)rootView.findViewById(R.id.refreshing);
			listView.setAdapter(adapter);

			cacheDb = new CacheDatabase(getActivity());
			// The key is the forum id plus "bbs", so id 5 reads row "5bbs"; with no row, an empty
			// one is inserted so a row exists under this key for showPosts to update.
			Cursor cursor = cacheDb.query(catid + "bbs");
			if (!cursor.moveToFirst())
			{
				cacheDb.insert(catid + "bbs", "", "");
				lastRefreshTime = 0;
				cachedResult = "";

			} else
			{
				cachedResult = cursor.getString(cursor.getColumnIndex("result"));

				fetchedPosts = JsonParser.parsePosts(cachedResult);
				// This parse only checks that the cached JSON holds posts; the list is cleared and
				// showPosts parses the same string again to draw it.
				if (fetchedPosts.size() > 0)
				{
					fetchedPosts.clear();
					loadPosts(catid + "",false,cachedResult);
				}
			}
			cursor.close();
			ready = true;
			// Called here as well as from setUserVisibleHint, because a visible hint that arrived
			// before the view existed was ignored.
			maybeRefresh();
			return rootView;
		}


		private void loadPosts(final String catid, final boolean fromAjax, String result)
		{

			// true fetches page 1 from the forum and ignores result; false draws result as cached
			// data without touching the cache row.
			if (fromAjax)
			{ 
				page = 1;
				String url = AppConfig.forumUrl+"forum.php?jsoncallback=?&mod=forumdisplay&app=1&fid="
						+ catid + "&os=android&page=1";
				http.get(url, new BbsRefreshCallback(this));
			}
			else{
				try
				{
					showPosts(result, true, catid);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}

			} 
		}




		/**
		 * Stops both the refresh and the load-more indicators, since either kind of request may
		 * have led here.
		 */
		final void hideLoading()
		{
			loadingView.setVisibility(View.GONE);
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime("");
		}
		
		@Override
		public void setUserVisibleHint(boolean isVisibleToUser)
		{
			super.setUserVisibleHint(isVisibleToUser);
			// Only the change to visible runs the staleness check; becoming hidden just clears the
			// flag.
			if (getUserVisibleHint())
			{
				visible = true;
				maybeRefresh();
			}
			else
			{
				visible = false;
			}
		}
		@Override
		public void onRefresh()
		{
			// Pull-to-refresh always fetches, bypassing the 120 second limit in maybeRefresh.
			loadingView.setVisibility(View.GONE);
			loadPosts(catid + "", true, "");
		
		}

		public final void showPosts(String r, boolean fromCache, String catid)
			throws JSONException
		{
			fetchedPosts = JsonParser.parsePosts(r);

			if (fetchedPosts.size() > 0)
			{   
				// Only network results are written to the cache row, together with the current
				// time in seconds, so an empty or failed reply never replaces good cached data.
				if (!fromCache)
				{
					cachedResult = r;
					
						cacheDb.update(catid + "bbs", r,(System.currentTimeMillis() / 1000) + "");
					

				
						lastRefreshTime = (int)(System.currentTimeMillis() / 1000);
				}

				if (fetchedPosts.size() > 0)
				{
					posts.clear();
					posts.addAll(fetchedPosts);
					adapter.notifyDataSetChanged();
					// Only the setVisibility call depends on fromCache; hideLoading and the footer
					// reset run for both sources and turn pull-to-load back on after showMorePosts
					// turned it off.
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
			
			} else
			{

				// An empty parse, from cache or network, shows the check-network toast and leaves
				// the list unchanged.
				Toast.makeText(getActivity(), getActivity().getString(R.string.checknet), Toast.LENGTH_LONG).show();

			}
		}

		@Override
		public void onLoadMore()
		{
			// The page is raised before the request, so after a refresh to page 1 the first
			// load-more asks for page 2.
			page ++;
			String url = AppConfig.forumUrl+"forum.php?jsoncallback=?&mod=forumdisplay&app=1&fid="
				+ catid + "&os=android&page=" + page;
			http.get(url, new BbsLoadMoreCallback(this));

		}


	}
