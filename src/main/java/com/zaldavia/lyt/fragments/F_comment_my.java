/*
 * Shows a paged list of comment items fetched from a signed POST endpoint, in a fragment that is
 * also the refresh and load-more listener of its XListView. onCreateView inflates the layout,
 * wires the list to an adapter backed by Commentlist, reads user fields from the "userinfo"
 * preferences and requests page 1. Each request puts token, timestamp, nonce and page into a
 * sorted list for Util.getSignature, then posts page, timestamp and signature with an
 * Authorization header. A first-page reply replaces Commentlist through puttolistview and a
 * load-more reply appends through addtolistview. The page field is shared by both request paths:
 * initdata resets it and initMoreDate advances it.
 */
package com.zaldavia.lyt.fragments;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.CommentListAdapter;
import com.zaldavia.lyt.http.entity.CommentItem;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class F_comment_my extends Fragment implements XListView.IXListViewListener{

	private View RootView;
	private XListView commentListView;
	/**
	 * Set back to 1 by initdata, raised before each load-more request and lowered again if that
	 * request fails, so a failed load of page 3 leaves it at 2.
	 */
	private int page = 1;
	RelativeLayout refreshing;
	private boolean isViewCreated = false;
	private boolean isVisible = false;
	/**
	 * The adapter holds this same list, so it is only changed in place with clear and addAll, each
	 * followed by notifyDataSetChanged.
	 */
	private List<CommentItem> Commentlist = new ArrayList<CommentItem>();
	CommentListAdapter adapter;
	private String keyword;
	private String userhead,uname ,uid;
	/**
	 * Compared in seconds against the current epoch time in lazyLoad; a reload happens only when
	 * more than 120 seconds separate them.
	 */
	private int lastupdate;
	private CircularImage img_header;
	private ImageView backbtn;
	private TextView tv_name;
	private FinalBitmap fb;
	private SharedPreferences preferences;
	/**
	 * One client serves every request; its SSL factory is configured before the first post, and
	 * the Authorization header is added again before each post.
	 */
	private FinalHttp fh = new FinalHttp();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
			.build();
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	boolean canscoll = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RootView =LayoutInflater.from(getActivity()).inflate(R.layout.f_mycomment, null);
		// Must run before initdata, which posts through this client straight away.
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		initview();
		// The fragment instance can outlive its view, so rows from an earlier view are dropped
		// before page 1 is fetched again.
		Commentlist.clear();
		// Any exception while building or sending the request is swallowed so the view is still
		// returned.
		try {
			initdata();
		} catch (Exception e) {
		}
		return RootView;
	}

	private void initview() {
		// Built over the Commentlist reference, so later edits to that list show after
		// notifyDataSetChanged.
		adapter=new CommentListAdapter(getActivity(),Commentlist,true,1);
		commentListView = (XListView)RootView. findViewById(R.id.commentListView);
		commentListView.setDividerHeight(0);
		commentListView.setXListViewListener(this);
		commentListView.setAdapter(adapter);
		refreshing=(RelativeLayout)RootView.findViewById(R.id.refreshing);
		// One of the three conditions lazyLoad checks before reloading.
		isViewCreated =true;
		preferences = getActivity().getSharedPreferences("userinfo", getActivity().MODE_PRIVATE);
		// Missing preference values fall back to "0" for uid and to empty strings for name and
		// head.
		uid = preferences.getString("uid", "0");
		uname = preferences.getString("username", "");
		userhead = preferences.getString("userhead", "");
	}

	private void initdata(){
		List<String> paramlist = new ArrayList<String>();
		page = 1;
		String nowtimestamp = AppApplication.getTimestamp();
		// the signature is computed over the sorted parameter values
		paramlist.add(AppApplication.getToken());
		paramlist.add(nowtimestamp);
		paramlist.add(AppApplication.getNonce());
		// The page enters the signed list as a string, so page 1 contributes "1" and takes part in
		// the string sort below.
		paramlist.add(String.valueOf(page));
		Collections.sort(paramlist);
		String url = "https://api.app.example/app/v2/ia/cmt/my/";
		AjaxParams params = new AjaxParams();
		params.put("page", String.valueOf(page));
		params.put("timestamp", nowtimestamp);
		// The timestamp sent is the same value placed in the signed list, so the server sees
		// matching values.
		params.put("signature", Util.getSignature(paramlist));
		fh.addHeader("Authorization", AppApplication.getHeader_token());
		fh.post(url, params, new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// A reply that cannot be parsed still reaches onLoad, so the list's indicators
					// stop.
					puttolistview(t.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					onLoad();
				}
			}
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				refreshing.setVisibility(View.GONE);
				onLoad();
				ToastUtils.show(R.string.checknet);
				refreshing.setVisibility(View.GONE);
			}
		});
	}


	private void lazyLoad() {
		// Example: with lastupdate 1000, a current time of 1121 seconds gives 121 > 120 and
		// reloads, while 1120 does not.
		if (isViewCreated && isVisible && System.currentTimeMillis() / 1000 - lastupdate > 120L) {
			refreshing.setVisibility(View.VISIBLE);
			try {
				initdata();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Hides the overlay and stops both header refresh and footer load-more animations; each
	 * response path ends here.
	 */
	private void onLoad() {
		refreshing.setVisibility(View.GONE);
		commentListView.stopRefresh();
		commentListView.stopLoadMore();
		commentListView.setRefreshTime("");
	}

	public void puttolistview(String result) throws JSONException {
		JSONObject datajson = new JSONObject(result);
		// A reply without a "data" key leaves the list untouched.
		if (datajson.has("data")) {
			if(Commentlist!=null){
				Commentlist.clear();
			}
			// Rows are read from data.rows; if data is not an object, JSONException reaches the
			// caller's catch.
			List<CommentItem> TempNewsList= GsonParse.ParseCommentTempList(datajson.getJSONObject("data").getString("rows"));
			if (TempNewsList.size()>0) {
				Commentlist.addAll(TempNewsList);
				adapter.notifyDataSetChanged();
				onLoad();
				// A non-empty first page turns load-more back on, which addtolistview switches off
				// when a later page is empty.
				commentListView.setPullLoadEnable(true);
				commentListView.setFooterText(getString(R.string.pulluploadmore));
			}else {
				// The list was already cleared above, so this notify shows an empty list with a
				// fixed footer text.
				adapter.notifyDataSetChanged();
				commentListView.setFooterText("暂无数据");
				onLoad();
			}
		}
	}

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

	}

	@Override
	public void onPause() {
		super.onPause();
	
	}

	private void initMoreDate() {
		// Incremented before building the signed list so the signed page and the sent page match.
		page++;
		List<String> paramlist = new ArrayList<String>();
		String nowtimestamp = AppApplication.getTimestamp();
		paramlist.add(AppApplication.getToken());
		paramlist.add(nowtimestamp);
		paramlist.add(AppApplication.getNonce());
		paramlist.add(String.valueOf(page));
		Collections.sort(paramlist);
		String url = "https://api.app.example/app/v2/ia/cmt/my/";
		AjaxParams params = new AjaxParams();
		params.put("page", String.valueOf(page));
		params.put("timestamp", nowtimestamp);
		params.put("signature", Util.getSignature(paramlist));
		fh.addHeader("Authorization", AppApplication.getHeader_token());
		fh.post(url, params, new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
				super.onSuccess(t);
				addtolistview(t.toString());
			}
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Restores the page so the next load-more asks for the same page again.
				page--;
				onLoad();
				ToastUtils.show(R.string.checknet);
			}
		});
	}

	private void addtolistview(String morestr) {
		try {
			// A parse failure is only logged; onLoad still runs after the try block.
			List<CommentItem> TempNewsList= GsonParse.ParseCommentTempList( new JSONObject(morestr).getJSONObject("data").getString("rows"));
			// An empty page stops further load-more until a non-empty first page enables it again.
			if (TempNewsList.size()==0) {
				commentListView.setFooterText(getString(R.string.nomoredata));
				commentListView.setPullLoadEnable(false);
			}else {
				Commentlist.addAll(TempNewsList);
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
	 * Fades an image in over 500 ms only the first time its URI finishes loading; the static
	 * synchronized list is shared by every instance for the life of the process.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
