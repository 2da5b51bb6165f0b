/*
 * Shows a pull-to-refresh list of the current user's posts, fetched page by page with signed GET
 * requests. onCreateView inflates the layout, wires up the XListView and calls initDate to request
 * page 1; puttolistview then replaces the list with that response. A pull-up calls onLoadMore,
 * which requests the next page and hands the reply to addtolistview to append. SayList is shared
 * with the adapter, so each change to it is followed by notifyDataSetChanged, and every request
 * path ends in onLoad so the list's spinners stop.
 */
package com.zaldavia.lyt.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.SayListAdapter;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.security.DigestException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class F_postlist_my extends Fragment implements XListView.IXListViewListener {
	
	private FinalHttp fh = new FinalHttp();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private View RootView;
	/**
	 * Last page requested: initDate resets it to 1, and it is raised before each load-more request
	 * and lowered again if that request fails.
	 */
	private int page = 1;
	/**
	 * Handed to the adapter by reference, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<SayEntity> SayList = new ArrayList<SayEntity>();
	private SayListAdapter adapter;
    private RelativeLayout refreshing;
	private XListView NewsListView;
	/**
	 * Value returned by the touch listener. It is only ever set to false in this class, so touches
	 * are not consumed and still reach the list's own handling.
	 */
	boolean canscoll = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	public 	View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.f_mypostlist, null);
		adapter = new SayListAdapter(getActivity(), SayList,true,0);
		//写SSL证书
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
				
		// initview runs before the first request so the views and adapter that the response
		// callbacks use are already bound.
		initview();
		SayList.clear();
		// Any exception from building the request, including the DigestException that initDate
		// declares, is dropped, so the fragment still returns its view, with an empty list.
		try {
			initDate();
		} catch (Exception e) {
			
		}
		return RootView;
	}
	
	private void initview() {
		NewsListView = (XListView) RootView.findViewById(R.id.NewsListView);
		NewsListView = (XListView) RootView.findViewById(R.id.NewsListView);
		NewsListView.setDividerHeight(0);
		NewsListView.setPullLoadEnable(true);
		NewsListView.setXListViewListener(this);

		NewsListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Resets the flag at the end of each gesture.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					canscoll = false;
				}
				return canscoll;
			}
		});
		refreshing = (RelativeLayout) RootView.findViewById(R.id.refreshing);
		NewsListView.setAdapter(adapter);
	}
	
	//init newslist date
		private void initDate() throws DigestException {
			// The signature covers the token, timestamp, nonce, page and the literal "my". They
			// are sorted lexicographically so the result depends only on the values, not on the
			// order they were added. The timestamp and page are also sent as plain parameters.
			List<String> paramNames =new ArrayList<String>();
			page = 1;
			String nowtimestamp=AppApplication.getTimestamp();
			paramNames.add(AppApplication.getToken());
			paramNames.add(nowtimestamp);
			paramNames.add(AppApplication.getNonce());
			paramNames.add(String.valueOf(page));
			paramNames.add("my");
			Collections.sort(paramNames);
			String url = "https://api.news.example/app/cue/my/" + page;
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("page", String.valueOf(page));
			ajaxParams.put("timestamp", nowtimestamp);
			ajaxParams.put("signature",Util.getSignature(paramNames));
			ajaxParams.put("uid", "my");
			//写头部
			fh.addHeader("Authorization", AppApplication.getHeader_token());
			fh.get(url, ajaxParams, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						puttolistview(t.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						onLoad();
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					refreshing.setVisibility(View.GONE);
					onLoad();
					refreshing.setVisibility(View.GONE);
				}
			});
		}
		
		public void puttolistview(String result) throws JSONException {
			JSONObject datajson=new JSONObject(result);
			if(datajson.has("data")){
				// Posts come from data.rows. A "data" object without a "rows" string throws
				// JSONException, which onSuccess catches before calling onLoad.
				List<SayEntity> TempSayList=GsonParse.ParseSayEntityTempList(datajson.getJSONObject("data").getString("rows"));
				if (TempSayList.size() > 0) {
					SayList.clear();
					SayList.addAll(TempSayList);
					adapter.notifyDataSetChanged();
					onLoad();
					NewsListView.setPullLoadEnable(true);
					NewsListView.setFooterText(NewsListView.getContext().getString(
							R.string.pulluploadmore));
				} else {
					NewsListView.setFooterText("暂无数据");
					onLoad();
				}
			} else {
				onLoad();
			}
			
		}
		
	//xlist rel
		@Override
		
		public void onRefresh() {
			refreshing.setVisibility(View.GONE);
			try {
				initDate();
			} catch (Exception e) {
								
			}
		}

		@Override
		public void onLoadMore() {
			initMoreDate();
		}

		private void initMoreDate() {
			// Raised before the request so the URL path and signature use the next page. For
			// example, once page 1 has loaded, this asks for page 2.
			page += 1;
			List<String> paramNames =new ArrayList<String>();
			String nowtimestamp=AppApplication.getTimestamp();
			paramNames.add(AppApplication.getToken());
			paramNames.add(nowtimestamp);
			paramNames.add(AppApplication.getNonce());
			paramNames.add(String.valueOf(page));
			paramNames.add("my");
			Collections.sort(paramNames);
			String url = "https://api.news.example/app/cue/my/" + page;
			AjaxParams ajaxParams = new AjaxParams();
			ajaxParams.put("page", String.valueOf(page));
			ajaxParams.put("timestamp", nowtimestamp);
			ajaxParams.put("signature",Util.getSignature(paramNames));
			ajaxParams.put("uid", "my");
			//写头部
			fh.addHeader("Authorization", AppApplication.getHeader_token());
			fh.get(url, ajaxParams, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					addtolistview(t.toString());
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Undoing the increment makes the next pull-up ask for the same page again.
					page -= 1;
					onLoad();
				}
			});
		}

		private void addtolistview(String str) {
			try {
				JSONObject moreList=new JSONObject(str);
				List<SayEntity> TempSayList = GsonParse.ParseSayEntityTempList(moreList.getJSONObject("data").getString("rows"));
				// An empty page marks the end: the footer shows the no-more-data text and pull-up
				// loading stays off until a refresh that returns data turns it back on.
				if (TempSayList.size() == 0) {
					NewsListView.setFooterText(NewsListView.getContext().getString(
							R.string.nomoredata));
					NewsListView.setPullLoadEnable(false);
				} else {
					SayList.addAll(TempSayList);
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Runs whether or not parsing succeeded, so the load-more spinner always stops.
			onLoad();
		}
		
	/**
	 * Shared by the refresh and load-more paths, so it stops both spinners and hides the
	 * refreshing overlay.
	 */
	private void onLoad() {
		refreshing.setVisibility(View.GONE);
		NewsListView.stopRefresh();
		NewsListView.stopLoadMore();
		NewsListView.setRefreshTime("");
	}
	
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the clear in onCreateView; the list is refilled from page 1 when the view is
		// created again.
		if (SayList != null) {
			SayList.clear();
		}
	}
	
}
