/*
 * Shows the recommended items in a pull-to-refresh XListView backed by LinyihaoNewsAdapter. Each
 * resume and each pull-down reloads page 1 through InitLinyihaoData, replacing the rows only when
 * the page is non-empty. Each pull-up appends the next page through initMoreDate. The success and
 * failure handlers of both requests call onLoad to end the list's loading states. Requests carry a
 * signature from Util.getSignature over the sorted token, timestamp and nonce, plus the
 * Authorization header.
 */
package com.zaldavia.lyt.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.LinyihaoNewsAdapter;
import com.zaldavia.lyt.http.entity.LinyihaoCategoryEntity;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class F_linyihao_news_recommend extends Fragment implements XListView.IXListViewListener{

	private View RootView; 
    private FinalHttp fh = new FinalHttp();
    private Context context = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private LinyihaoNewsAdapter itemAdapter;
    private List<LinyihaoCategoryEntity> CatList=new ArrayList<LinyihaoCategoryEntity>();//临商号分类
    /**
     * Last page requested. A reload resets it to 1, and a load-more raises it before its request
     * and lowers it again on failure.
     */
    private int page=1;//更多更下一頁的時候+1
    /**
     * Shared with itemAdapter, so rows are edited in place and then notifyDataSetChanged is
     * called.
     */
    private List<News_Entity.news> ItemList=new ArrayList<>();
    boolean canscoll=false;
    private XListView LinyihaoListView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
	  context=this.getActivity();
	  RootView = LayoutInflater.from(getActivity()).inflate(R.layout.f_linyihao_news_recommend, null);
	  // Installs the app's SSL socket factory on this client before any request is sent.
	  fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());  //https
	  itemAdapter=new LinyihaoNewsAdapter(getActivity(),ItemList,"vertical");
	  initview();
	  CatList.clear();
	  return RootView; 
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, so coming back to this page refetches page 1.
		InitLinyihaoData();
		}

	private void initview() {
		LinyihaoListView= (XListView) RootView.findViewById(R.id.LinyihaoListView);
		LinyihaoListView.setDividerHeight(0);
		LinyihaoListView.setPullLoadEnable(true);
		LinyihaoListView.setXListViewListener(this);
		// Returning canscoll tells the list whether this listener consumed the event, and each
		// finger lift resets it to false.
		LinyihaoListView.setOnTouchListener(((view, event) -> {

			if(event.getAction()==MotionEvent.ACTION_UP) {
				canscoll=false;
			}
			return canscoll;

		}));
		LinyihaoListView.setAdapter(itemAdapter);


	}
	
    /**
     * Fetches page 1. Sorting the three values makes the signature input independent of the order
     * they were added.
     */
    private void InitLinyihaoData(){  //初始化，填充第一页临商号item
    	page=1;
		 String nowtimestamp = AppApplication.getTimestamp();
		 List<String> paramNames = new ArrayList<String>();
		 paramNames.add(AppApplication.getToken());
		 paramNames.add(nowtimestamp);
		 paramNames.add(AppApplication.getNonce());
		 Collections.sort(paramNames);
		 
		 String url="https://api.newsapp.example/app/linyihao/rec/"+page;
		 AjaxParams ajaxParams = new AjaxParams();
		 ajaxParams.put("timestamp",nowtimestamp );
		 ajaxParams.put("signature", Util.getSignature(paramNames));
		 // Set on the shared client before each request, so the current token goes out with it.
		 fh.addHeader("Authorization", AppApplication.getHeader_token());
		 fh.get(url, ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					puttolinyihaolistview(t.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					// Ends the refresh state when the body cannot be parsed.
					onLoad();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				onLoad();				
			}
		 });		
    }
    
	public void puttolinyihaolistview(String result) throws JSONException{
		//放入到ItemList
		JSONObject datajson=new JSONObject(result);
		// Old rows are replaced only when the new page has rows, so an empty first page keeps what
		// was shown. The refresh state ends once the response parses.
		if(datajson.has("data")) {
			// Throws JSONException when data holds no rows string. The caller's catch handles it
			// and still calls onLoad.
			List<News_Entity.news> TempItemList = GsonParse.ParseNewsTempList(datajson.getJSONObject("data").getString("rows"));
			if(TempItemList.size()>0) {
				ItemList.clear();
				ItemList.addAll(TempItemList);
				itemAdapter.notifyDataSetChanged();
			}
		}
		onLoad();
	}
 
    @Override
    public void onRefresh() {//刷新
    	try{
    		InitLinyihaoData();
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}	
    }

    @Override
    public void onLoadMore() {//加载更多
        initMoreDate();
    }
    
    private void initMoreDate(){
		 // Raised before the request so the URL asks for the next page, for example 1 becomes 2.
		 // onFailure lowers it back.
		 page=page+1;//更多就先加1
		 
		 String nowtimestamp = AppApplication.getTimestamp();
		 List<String> paramNames = new ArrayList<String>();
		 paramNames.add(AppApplication.getToken());
		 paramNames.add(nowtimestamp);
		 paramNames.add(AppApplication.getNonce());
		 Collections.sort(paramNames);	
		 
		 String url="https://api.newsapp.example/app/linyihao/rec/"+page;
		 AjaxParams ajaxParams = new AjaxParams();
		 ajaxParams.put("timestamp",nowtimestamp );
		 ajaxParams.put("signature", Util.getSignature(paramNames));
		 fh.addHeader("Authorization", AppApplication.getHeader_token());
		 fh.get(url, ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);  //解析加入到listview
				addtolinyihaolistview(t.toString());				
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				page=page-1;
				onLoad();				
			}
		 });
    }
    /**
     * Appends the next page, or shows the no-more-data footer when rows is empty. A body missing
     * data or rows is logged, and onLoad runs afterwards in either case.
     */
    private void addtolinyihaolistview(String morestr) {
		try {
			List<News_Entity.news> TempItemList=GsonParse.ParseNewsTempList(new JSONObject(morestr).getJSONObject("data").getString("rows"));
			if(TempItemList.size()==0) {
				LinyihaoListView.setFooterText(LinyihaoListView.getContext().getString(R.string.nomoredata));
			}else {
				ItemList.addAll(TempItemList);
				if(itemAdapter!=null){
					itemAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onLoad();
    }
    private void onLoad() {
    	//加载完成后停止刷新
    	LinyihaoListView.stopRefresh();
    	LinyihaoListView.stopLoadMore();
    	LinyihaoListView.setRefreshTime("");
    }
	/**
	 * Clears the category list when the view is torn down. ItemList is left as it is.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(CatList!=null){
			CatList.clear();
		}
	}
	
}
