/*
 * Shows a pull-to-refresh list of talk posts fetched page by page with signed POST requests, plus
 * four round icons that open a posting screen. onCreateView inflates the layout, wires up the list
 * and icons, and calls initDate to load page 1; puttolistview then replaces SayList with that
 * response. A pull-up runs initMoreDate, and addtolistview appends its reply. SayList is shared
 * with the adapter, so each change is followed by notifyDataSetChanged, and every request path
 * ends in onLoad so the spinners stop. onResume applies like and comment counts, flagged through
 * static fields of AppApplication, to the matching entry.
 */
package com.zaldavia.lyt.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.PostActivity;
import com.zaldavia.lyt.adapter.SayListAdapter;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.ImageUtil;
import com.zaldavia.lyt.utils.UserUtil;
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

public class F_say extends Fragment implements XListView.IXListViewListener {
	
	private FinalHttp fh = new FinalHttp();
	/**
	 * Set in onCreateView and used by the icon click listener to start the login flow.
	 */
	private Context context = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private View RootView;
	private int page = 1;
	private List<SayEntity> SayList = new ArrayList<SayEntity>();
	private SayListAdapter adapter;
	private RelativeLayout refreshing;
	private XListView NewsListView;
	private CircularImage img_burst,img_praise,img_chat,img_ssp;
	/**
	 * Only ever set to false in this class, so the touch listener never consumes events and the
	 * list still scrolls.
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
		context = getActivity();
		RootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.f_say, null);
		//写SSL证书
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		// Created before initview because initview attaches it to the list.
		adapter = new SayListAdapter(getActivity(), SayList);	
		initview();
		SayList.clear();
		// Exceptions from building the request are dropped, so the view is still returned, with an
		// empty list.
		try {
			initDate();
		} catch (Exception e) {
			
		}
		return RootView;
	}
	
	private void initview() {
		NewsListView = (XListView) RootView.findViewById(R.id.NewsListView);
		NewsListView.setDividerHeight(0);
		NewsListView.setPullLoadEnable(true);
		NewsListView.setXListViewListener(this);

		NewsListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					canscoll = false;
				}
				return canscoll;
			}
		});
		refreshing = (RelativeLayout) RootView.findViewById(R.id.refreshing);
		NewsListView.setAdapter(adapter);
		
		// The four icons each get their own instance of one listener class, which tells them apart
		// by view id.
		img_burst=(CircularImage) RootView.findViewById(R.id.img_burst);
		img_praise=(CircularImage) RootView.findViewById(R.id.img_praise);
		img_chat=(CircularImage) RootView.findViewById(R.id.img_chat);
		img_ssp=(CircularImage) RootView.findViewById(R.id.img_ssp);
		
		ImageUtil.GRAY(img_burst);
		ImageUtil.GRAY(img_praise);
		ImageUtil.GRAY(img_chat);
		ImageUtil.GRAY(img_ssp);
		
		img_burst.setOnClickListener(new ToBrokeClickListener());
		img_praise.setOnClickListener(new ToBrokeClickListener());
		img_chat.setOnClickListener(new ToBrokeClickListener());
		img_ssp.setOnClickListener(new ToBrokeClickListener());
	}
	
	//init newslist date
	private void initDate() throws DigestException {
		// The signature covers the token, timestamp, nonce and page, sorted lexicographically so
		// the result depends only on the values, not on the order they were added. The timestamp
		// and page are also sent as plain parameters.
		List<String> paramNames =new ArrayList<String>();
		page = 1;
		String nowtimestamp=AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(page));
		Collections.sort(paramNames);
		String url = "https://api.news.example/app/v2/ia/talk/list/";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		ajaxParams.put("signature",Util.getSignature(paramNames));
		//写头部
		fh.addHeader("Authorization", AppApplication.getHeader_token());
		fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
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
			// Posts come from data.news. A "data" object without a "news" string throws
			// JSONException, which onSuccess catches before calling onLoad.
			List<SayEntity> TempSayList=GsonParse.ParseSayEntityTempList(datajson.getJSONObject("data").getString("news"));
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
		// Raised before the request so the signature and the page parameter name the next page.
		page += 1;
		// Records which page this request was for, so the failure handler can tell whether page
		// has moved since.
		final int requestedPage = page;
		List<String> paramNames =new ArrayList<String>();
		String nowtimestamp=AppApplication.getTimestamp();
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(page));
		Collections.sort(paramNames);
		String url = "https://api.news.example/app/v2/ia/talk/list/";
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("page", String.valueOf(page));
		ajaxParams.put("timestamp", nowtimestamp);
		ajaxParams.put("signature",Util.getSignature(paramNames));
		//写头部
		fh.addHeader("Authorization", AppApplication.getHeader_token());
		fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				addtolistview(t.toString());
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Rolls back only if nothing changed page in the meantime. For example, if page 3
				// was requested, a refresh then reset page to 1, and the page 3 request fails,
				// page stays 1 instead of dropping to 0.
				if (page == requestedPage) {
					page -= 1;
				}
				onLoad();
			}
		});
	}

	private void addtolistview(String str) {
		try {
			JSONObject moreList=new JSONObject(str);
			List<SayEntity> TempSayList = GsonParse.ParseSayEntityTempList(moreList.getJSONObject("data").getString("news"));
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
		// Runs even after a parse error, so the load-more spinner always stops.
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
		if (SayList != null) {
			SayList.clear();
		}
	}
	
	/**
	 * When SAY_ISDING or SAY_ISCMT is 1, the first entry whose getIsd equals SAY_ID gets its like
	 * or comment count raised by one, and that flag is cleared. For example, with SAY_ID 42 and
	 * entry 42 at 5 likes, the entry goes to 6. If no entry matches, the flag stays 1 and is
	 * checked again on the next resume.
	 */
	public void onResume() {
		super.onResume();
		if(AppApplication.SAY_ISDING==1){
			for (int i = 0; i < SayList.size(); i++) {
				if (SayList.get(i).getIsd() == AppApplication.SAY_ID) {
					int num = SayList.get(i).getNum_zan();
					SayList.get(i).setNum_zan(num + 1);
					AppApplication.SAY_ISDING = 0;
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		if(AppApplication.SAY_ISCMT==1){
			for (int i = 0; i < SayList.size(); i++) {
				if (SayList.get(i).getIsd() == AppApplication.SAY_ID) {
					int num = SayList.get(i).getNum_cmt();
					SayList.get(i).setNum_cmt(num + 1);
					AppApplication.SAY_ISCMT = 0;
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * A logged-out user is sent to the login URI through CustomProtocol. Otherwise the clicked
	 * icon's id is mapped to a fixed label, and PostActivity starts with that label as the "flag"
	 * extra. An id outside the four cases sends an empty flag.
	 */
	class ToBrokeClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			if(!UserUtil.islogin()){
				AppApplication.CustomProtocol(context, "langyanews://uc/login/", "",null);
			}else{
				String flag="";
				switch(v.getId()){
				case R.id.img_burst:
					flag="我要报料";
					break;
				case R.id.img_praise:
					flag="我要表扬";
					break;
				case R.id.img_chat:
					flag="文明啄木鸟";
					break;
				case R.id.img_ssp:
					flag="随手拍";
					break;
				}
				Intent intent=new Intent(getActivity(),PostActivity.class);
				intent.putExtra("flag", flag);
				startActivity(intent);
			}
		}
	}
	
}
