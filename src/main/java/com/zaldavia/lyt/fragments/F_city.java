/*
 * Shows a pull-to-refresh list of city service sections below a search header that opens
 * SearchActivity. initview builds the header and the list, then initDate sends a signed GET
 * request. The callback parses the response into Newslist, which GovAdapter renders. The success,
 * parse-error and network-failure paths each call onLoad to stop the refresh indicator. Reloads
 * happen on a pull and on resume when the application-wide ISNEEDREFRESH flag is set. Videos
 * played through Jzvd are released on pause and on destroy.
 */
package com.zaldavia.lyt.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import cn.jzvd.Jzvd;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.SearchActivity;
import com.zaldavia.lyt.adapter.GovAdapter;
import com.zaldavia.lyt.http.entity.GovEntity;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市服务列表
 * 
 */
public class F_city extends Fragment implements XListView.IXListViewListener{

	private View RootView;
	private GovAdapter adapter;
	private XListView NewsListView;
	private LinearLayout mainlayout;
	private EditText ev_search;
	private FinalHttp fh;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private List<GovEntity> Newslist = new ArrayList<GovEntity>();
	private LayoutInflater inflater;
	private View header;
	boolean canscoll = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
        // The client is created once per fragment instance and reused by every reload.
        fh=new FinalHttp();
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.f_city, null);
		this.inflater=inflater;
		adapter=new GovAdapter(getActivity(),Newslist);
		initview();
		return RootView;
	}

	private void initview() {
		mainlayout=(LinearLayout)RootView.findViewById(R.id.mainlayout);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The top margin equals the status bar height, so the content starts below it.
		lp.setMargins(0, AppApplication.getStatusBarHeight(getActivity()), 0, 0);
		mainlayout.setLayoutParams(lp);
		header=inflater.inflate(R.layout.servicelist_item_search, null);
		ev_search = (EditText)header.findViewById(R.id.ev_search);
		Drawable drawable= getResources().getDrawable(R.drawable.ic_drawer2);
		// setCompoundDrawables draws only with bounds set, so the icon is fixed at 40 by 40
		// pixels.
		drawable.setBounds(0, 0, 40, 40);  
		ev_search.setCompoundDrawables(drawable, null, null, null);
		ev_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getActivity(), SearchActivity.class);
				intent.putExtra("source", 3);
				getActivity().startActivity(intent);
			}
		});
		NewsListView = (XListView)RootView.findViewById(R.id.NewsListView);
		NewsListView.addHeaderView(header);
		// Loading more is turned off, and onLoadMore does nothing.
		NewsListView.setPullLoadEnable(false);
		NewsListView.setPullRefreshEnable(true);
		NewsListView.setDividerHeight(0);
		NewsListView.setXListViewListener(this);
		NewsListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
						// canscoll is reset when the finger lifts and returned as the consumed
						// flag. Nothing in this class sets it true, so the listener leaves the
						// list's own touch handling in place.
						if (event.getAction() == MotionEvent.ACTION_UP) {
								canscoll = false;
							}
						return canscoll;
					}
			});
		NewsListView.setAdapter(adapter);
		 initDate();
	}

	private void initDate() {
		List<String> paramNames = new ArrayList<String>();
		  String nowtimestamp = AppApplication.getTimestamp();
		  paramNames.add(AppApplication.getToken());
		  paramNames.add(nowtimestamp); 
		  paramNames.add(AppApplication.getNonce());
		  
		  // Sorting fixes the order of the token, timestamp and nonce for the signature. Only the
		  // timestamp and the signature are sent as parameters.
		  Collections.sort(paramNames);
		  String url =	"https://api.newsapp.example/app/v3/city/services/";
		  AjaxParams ajaxParams = new AjaxParams(); 
		  ajaxParams.put("timestamp", nowtimestamp); 
		  ajaxParams.put("signature",AppApplication.getSignature(paramNames));
		  fh.addHeader("Authorization", AppApplication.getHeader_token());
		  fh.get(url, ajaxParams, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							puttolistview(t.toString());
						} catch (JSONException e) {
							e.printStackTrace();
							// The adapter is refreshed even on a parse error, because
							// puttolistview has already cleared Newslist and may have partly
							// filled it.
							adapter.notifyDataSetChanged();
							onLoad();
						}
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onLoad();
						ToastUtils.show(R.string.checknet);
					}

				});
	}
	
	/**
	 * Sums one measured item height per row and sets the total as the grid's height. For example,
	 * 10 items in 4 columns measure items 0, 4 and 8, giving three rows.
	 */
	public void setGridViewHeight(GridView gridview) {
		ListAdapter listAdapter = gridview.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		int gcount=gridview.getNumColumns();		//gridview的列数
		for (int i = 0, len = listAdapter.getCount(); i < len; i+=gcount) {// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, gridview);
			// measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			
		}
		
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		params.height = totalHeight;
		gridview.setLayoutParams(params);
	}
	/**
	 * 解析服务列表
	 * @param result 接口返回的JSON字符串
	 */
	public void puttolistview(String result) throws JSONException {
		// Clearing first makes a reload replace the rows rather than append to them.
		Newslist.clear();
		JSONObject datajson = new JSONObject(result);
			if (datajson.has("data")) {
				  JSONObject dObject=datajson.getJSONObject("data");
			      if (dObject.has("user")) {
				      // The user's vlevel from the response is stored application-wide in VLEVEL.
				      AppApplication.VLEVEL=datajson.getJSONObject("data").getJSONObject("user").getInt("vlevel");
			      }
				  // An optional top image becomes the first row, with btn_type top_image, the
				  // image in func and its url in funcstr.
				  if(dObject.has("top")){
					  JSONObject topObject=datajson.getJSONObject("data").getJSONObject("top");
					  GovEntity ge=new GovEntity();
						ge.setBtn_type("top_image");
						ge.setFunc(topObject.getString("image"));
						ge.setFuncstr(topObject.getString("url"));
						ge.setServiceType(2);
						Newslist.add(ge);
				  }
				   JSONArray sbArray=datajson.getJSONObject("data").getJSONArray("rows");
				   for(int j=0;j<sbArray.length();j++){
					   String childrenStr=sbArray.get(j).toString();
					   JSONObject childObject = new JSONObject(childrenStr);
						  
					   GovEntity ge=new GovEntity();
							ge.setBtn_type(childObject.getString("btn_type"));
							ge.setDecorate_line(childObject.getInt("decorate_line"));
							ge.setFunc(childObject.getString("func"));
							ge.setFuncstr(childObject.getString("funcstr"));
							ge.setIcon(childObject.getString("icon"));
							ge.setId(childObject.getString("id"));
							ge.setPer_row_num(childObject.getInt("per_row_num"));
							ge.setPic_scale(childObject.getDouble("pic_scale"));
							ge.setPid(childObject.getInt("pid"));
							ge.setTitle(childObject.getString("title"));
							ge.setShow_title(childObject.getInt("show_title"));
							ge.setDesc(childObject.getString("desc"));
							ge.setRlevel(childObject.getInt("rlevel"));
							// The children array is passed as a JSON string to GsonParse, which
							// builds the section's items.
							ge.setItems(GsonParse.ParseServiceList(childObject.getString("children")));
							ge.setServiceType(2);
						Newslist.add(ge);
			   }
			// An empty result shows a footer message, and the adapter is not notified on that
			// branch.
			if (Newslist.size() > 0) {
				adapter.notifyDataSetChanged();
				onLoad();
			} else {
				NewsListView.setFooterText("暂无数据");
				onLoad();
			}
		} else {
			// A response without data is handled like a network error: the emptied list is shown
			// and the check-network toast appears.
			adapter.notifyDataSetChanged();
			onLoad();
			ToastUtils.show(R.string.checknet);
		}
	}
    
	@Override
	public void onDestroy() {
		super.onDestroy();

		try {
			Jzvd.releaseAllVideos();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		initDate();
	}

	@Override
	public void onLoadMore() {
	}
	
	private void onLoad() {
		NewsListView.stopRefresh();
		NewsListView.stopLoadMore();
		NewsListView.setRefreshTime("");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list is emptied when the view is destroyed. onCreateView builds a new adapter over
		// this same list when the view comes back.
		if (Newslist != null ){
			Newslist.clear();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(AppApplication.ISNEEDREFRESH){
			initDate();
			// The flag is cleared as soon as the request is sent, not when it completes, so a
			// failed reload is not repeated on the next resume.
			AppApplication.ISNEEDREFRESH=false;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Release errors on pause are ignored silently, while onDestroy prints them.
		try {
			Jzvd.releaseAllVideos();
		} catch (Exception e) {
		}
	}
}
