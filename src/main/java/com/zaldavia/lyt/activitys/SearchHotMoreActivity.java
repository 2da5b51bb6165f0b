/*
 * Shows a paged list of hot search items loaded from a remote endpoint, under a list header that
 * holds a back button and a fixed-size image. initdata loads page 1 and replaces the list
 * contents, and each pull-to-load calls initMoreDate, which requests the next page and appends its
 * rows. Both requests sign a sorted list of token, timestamp and nonce, and both go through one
 * shared FinalHttp client that gets an Authorization header before each call. Every response path
 * ends in onLoad, which stops the list's refresh and load-more indicators.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.SearchHotListAdapter;
import com.zaldavia.lyt.http.entity.SearchHotItem;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotMoreActivity extends BaseActivity implements XListView.IXListViewListener {
	
	private Context context;
	
	private View header;
	private LayoutInflater inflater;
	private ImageView backbtn;
	/**
	 * One-based page number placed in the URL path; initdata resets it to 1, initMoreDate raises
	 * it, and it is rolled back when a load-more request fails or its body cannot be parsed.
	 */
	private int page=1;
	
	private XListView NewsListView;
	private SearchHotListAdapter adapter;
	/**
	 * The adapter holds this same list, so it is only changed in place (clear, addAll) followed by
	 * notifyDataSetChanged.
	 */
	private List<SearchHotItem> SearchHotList = new ArrayList<SearchHotItem>();
	
	private ImageView imghotsearch;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private FinalHttp fh =new FinalHttp();
	
	/**
	 * Returned by the list's touch listener, so while it is true the list's own touch handling is
	 * skipped; every ACTION_UP sets it back to false.
	 */
	boolean canscoll=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		// The SSL factory is set before initdata sends the first request through this client.
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		setContentView(R.layout.searchhotmorelist);
		context = this;
		initview();
		initdata();
		// Installed after initview, because NewsListView is only assigned there.
		NewsListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					canscoll=false;
				}
				return canscoll;
			}
		});
	}
	

	
	private void initview(){
		
		header = inflater.inflate(R.layout.activity_searchhotmore_header,null);
		
		adapter = new SearchHotListAdapter(this, SearchHotList);
		NewsListView = (XListView)findViewById(R.id.searchListView);
		// The header is added before setAdapter, which ListView requires on older Android
		// versions.
		NewsListView.addHeaderView(header);
		NewsListView.setXListViewListener(this);
		NewsListView.setDividerHeight(0);
		NewsListView.setAdapter(adapter);
		
		
		backbtn = (ImageView) header.findViewById(R.id.backbtn);
		backbtn.setOnClickListener((v)->{
			finish();
		});
		
		
		imghotsearch = (ImageView) header.findViewById(R.id.imghotsearch);
		
		// The configured sizes are in pixels.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MyConstants.Config.hotSearchWidth,MyConstants.Config.hotSearchHeight);
		imghotsearch.setLayoutParams(params);
		
	}
	
	
	private void initdata(){
		List<String> paramNames=new ArrayList<String>();
		// Going back to page 1 makes a pull-to-refresh after several load-mores restart from the
		// first page.
		page=1;
		String nowtimestamp = AppApplication.getTimestamp();
		
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		
		// Sorting makes the signature independent of insertion order; the same timestamp string is
		// also sent as the "timestamp" parameter.
		Collections.sort(paramNames);
		
		String url = "https://api.news-app.example/app/v5/news/search/hot/"+page ;
		
		AjaxParams ajaxparams = new AjaxParams();
		
		ajaxparams.put("timestamp",nowtimestamp);
		ajaxparams.put("signature", Util.getSignature(paramNames));
		
		fh.addHeader("Authorization",AppApplication.getHeader_token());
		fh.get(url,ajaxparams,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// A body that is not the expected JSON only stops the indicators; unlike a
					// network failure, it shows no toast.
					puttolistview(t.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					onLoad();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				onLoad();
				ToastUtils.show("获取数据失败");
			}
		});
	}
		
	
	private void onLoad(){
		NewsListView.stopRefresh();
		NewsListView.stopLoadMore();
		NewsListView.setRefreshTime("");
	}
	
	
	public void puttolistview(String result) throws JSONException{
		JSONObject jo = new JSONObject(result);
		// Expects {"data":{"rows":...}}; a missing key throws JSONException to the caller.
		List<SearchHotItem> TempHotList = GsonParse.ParseSearchHotTempList(jo.getJSONObject("data").getString("rows"));
		// Old rows are replaced only when the new page has items; an empty response keeps the
		// current rows and shows the "暂无数据" footer. Example: 10 rows returned gives a list of
		// exactly 10 and turns pull-to-load on.
		if(TempHotList.size()>0){
			this.SearchHotList.clear();
			this.SearchHotList.addAll(TempHotList);
			adapter.notifyDataSetChanged();
			onLoad();
			NewsListView.setPullLoadEnable(true);
			NewsListView.setFooterText(context.getString(R.string.pulluploadmore));
		}else{
			NewsListView.setFooterText("暂无数据");
			onLoad();
		}
	}
	

	private void initMoreDate() {
		
		// Raised before the URL is built, so after page 1 the request goes to .../hot/2; onFailure
		// sets it back to 1.
		page++;
		
		List<String> paramNames=new ArrayList<String>();
		
		String nowtimestamp = AppApplication.getTimestamp();
		
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		
		Collections.sort(paramNames);
		
		String url = "https://api.news-app.example/app/v5/news/search/hot/"+page ;
		
		AjaxParams ajaxparams = new AjaxParams();
		
		ajaxparams.put("timestamp",nowtimestamp);
		ajaxparams.put("signature", Util.getSignature(paramNames));
		
		fh.addHeader("Authorization",AppApplication.getHeader_token());
		fh.get(url,ajaxparams,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// addtolistview catches its own JSONException, so no try block is needed here.
				addtolistview(t.toString());
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				page--;
				onLoad();
				ToastUtils.show("获取数据失败");
			}
		});
		
	}
	
	

		
	private void addtolistview(String morestr) {
		try {
			JSONObject jo = new JSONObject(morestr);
			List<SearchHotItem> TempHotList = GsonParse.ParseSearchHotTempList(jo.getJSONObject("data").getString("rows"));
			// An empty page shows the no-more footer but leaves page raised and pull-to-load
			// enabled.
			if(TempHotList.size()==0){
				NewsListView.setFooterText(this.getString(R.string.nomoredata));
			}else{
				SearchHotList.addAll(TempHotList);
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			// Rolling back makes the next pull retry the same page number.
			page--;
		}
		// Runs on both the parsed and the unparsed path, so the load-more indicator always stops.
		onLoad();
	}
	
	
	@Override
	public void onRefresh() {
		// Exceptions thrown while building or sending the request are swallowed; the refresh
		// indicator then keeps running.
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
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
			// Stops and releases any video player when the screen leaves the foreground.
			Jzvd.releaseAllVideos();
		} catch (Exception e) {
		}
	}

	
	@Override
	public void onStop() {
		super.onStop();
		try {
			Jzvd.releaseAllVideos();
		} catch (Exception e) {
		}
	}
	
	
}
