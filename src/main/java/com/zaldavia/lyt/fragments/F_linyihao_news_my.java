/*
 * Shows the user's subscription list in a pull-to-refresh XListView, with two layouts that open
 * the subscription activity on a chosen tab. Each resume and each pull-down reloads page 1 through
 * InitLinyihaoData, which replaces the rows. Each pull-up fetches the next page through
 * initMoreDate, which appends its rows. Both requests are signed the same way, and their success
 * and failure handlers call onLoad to end the list's refresh and load-more states. The page field
 * is the cursor shared between these two paths.
 */
package com.zaldavia.lyt.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.LinyihaodingyueActivity;
import com.zaldavia.lyt.adapter.LinyihaoItemAdapter;
import com.zaldavia.lyt.http.entity.LinyihaoItemEntity;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.UserUtil;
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

public class F_linyihao_news_my extends Fragment implements XListView.IXListViewListener{

	private View RootView;
	private LinearLayout layoutdingyueadd;
	private LinearLayout layoutdingyemy;
    private FinalHttp fh = new FinalHttp();
    private Context context = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Last page requested. A reload resets it to 1, each load-more raises it before the request,
     * and a failed load-more lowers it again.
     */
    private int page=1;//更多更下一頁的時候+1
    /**
     * Backing rows for itemAdapter, which is built with this list. Rows are therefore changed in
     * place and then notifyDataSetChanged is called.
     */
    private List<LinyihaoItemEntity> ItemList=new ArrayList<LinyihaoItemEntity>();
    /**
     * Returned by the touch listener. While it is false the listener does not consume the event
     * and the list handles the touch itself.
     */
    boolean canscoll=false;
    private XListView LinyihaoListView;
    private LinyihaoItemAdapter itemAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
	  context=this.getActivity();
	  RootView = LayoutInflater.from(getActivity()).inflate(R.layout.f_linyihao_news_my, null);
	  // Installs the app's SSL socket factory on this client before any request is sent.
	  fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());  //https
	  itemAdapter=new LinyihaoItemAdapter(getActivity(),ItemList,"vertical");
	  initview();
	  return RootView;
	}
	@Override 
    public void onResume() {
        super.onResume();
			// Reloads page 1 each time the fragment resumes, including after coming back from the
			// subscription activity. The login hint is shown after the request has started, not in
			// place of it.
			InitLinyihaoData();
			if(!UserUtil.islogin()) {
				ToastUtils.show("请先登录");
			}
    }
	private void initview() {
		LinyihaoListView= (XListView) RootView.findViewById(R.id.LinyihaoListView);
		LinyihaoListView.setDividerHeight(0);
		LinyihaoListView.setPullLoadEnable(true);
		LinyihaoListView.setXListViewListener(this);
		// Each finger lift resets canscoll to false.
		LinyihaoListView.setOnTouchListener(((view, event) -> {

			if(event.getAction()==MotionEvent.ACTION_UP) {
				canscoll=false;
			}
			return canscoll;

		}));


		LinyihaoListView.setAdapter(itemAdapter);

		//點擊訂閱后跳轉至訂閱頁
		layoutdingyueadd=(LinearLayout)RootView.findViewById(R.id.layoutdingyueadd);
		layoutdingyueadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared config value tells the subscription activity which tab to show: 1
				// here, and 2 for the other layout.
				MyConstants.Config.currentLinyihaodingyuetab=1;
					Intent i = new Intent();
					i.setClass(F_linyihao_news_my.this.getContext(), LinyihaodingyueActivity.class);
					startActivity(i);

			}
		});
		//點擊訂閱后跳轉至訂閱頁
		layoutdingyemy=(LinearLayout)RootView.findViewById(R.id.layoutdingyuemy);
		layoutdingyemy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyConstants.Config.currentLinyihaodingyuetab=2;
				Intent i=new Intent();
				i.setClass(F_linyihao_news_my.this.getContext(), LinyihaodingyueActivity.class);
				startActivity(i);
			}
		});
	}

    /**
     * Fetches page 1. The token, timestamp and nonce are sorted as strings before signing, so the
     * signature input does not depend on the order they were added. The same timestamp is also
     * sent as a query parameter.
     */
    public void InitLinyihaoData(){  //初始化，填充
    	page=1;
		 String nowtimestamp = AppApplication.getTimestamp();
		 List<String> paramNames = new ArrayList<String>();
		 paramNames.add(AppApplication.getToken());
		 paramNames.add(nowtimestamp);
		 paramNames.add(AppApplication.getNonce());
		 Collections.sort(paramNames);
		 
		 String url="https://api.newsapp.example/app/linyihao/my/"+page;
		 AjaxParams ajaxParams = new AjaxParams();
		 ajaxParams.put("timestamp", nowtimestamp);
		 ajaxParams.put("signature", AppApplication.getSignature(paramNames));
		 // Set on the shared FinalHttp client before each request, so each request carries the
		 // current token.
		 fh.addHeader("Authorization", AppApplication.getHeader_token());
		 fh.get(url, ajaxParams, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					puttolinyihaolistview(t.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					// Without this call, a malformed body would leave the refresh spinner running.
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
    	// Old rows are dropped as soon as the response parses, before the new rows are checked.
    	// The refresh state ends once the response parses.
    	ItemList.clear();
    	itemAdapter.notifyDataSetChanged();
		if(datajson.has("data")) {
			// Throws JSONException if data has no rows string, and the caller's catch then ends
			// the refresh. Only a non-empty page refills the list.
			List<LinyihaoItemEntity> TempItemList=GsonParse.ParseLinyihaoItemEntityTempList(datajson.getJSONObject("data").getString("rows"));  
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
		 // Example: after a reload the page is 1, so this requests page 2. On failure it drops
		 // back to 1, and the next pull-up asks for page 2 again.
		 page=page+1;//更多就先加1
		 String nowtimestamp = AppApplication.getTimestamp();
		 List<String> paramNames = new ArrayList<String>();
		 paramNames.add(AppApplication.getToken());
		 paramNames.add(nowtimestamp);
		 paramNames.add(AppApplication.getNonce());
		 Collections.sort(paramNames);	
		 
		 String url="https://api.newsapp.example/app/linyihao/my/"+page;
		 AjaxParams ajaxParams = new AjaxParams();
		 ajaxParams.put("timestamp", nowtimestamp);
		 ajaxParams.put("signature", AppApplication.getSignature(paramNames));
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
     * Appends the next page. An empty rows list shows the no-more-data footer instead. A body that
     * lacks data or rows is logged and skipped, and onLoad runs on each of these paths.
     */
    private void addtolinyihaolistview(String morestr) {
    	try {
			List<LinyihaoItemEntity> TempItemList=GsonParse.ParseLinyihaoItemEntityTempList(new JSONObject(morestr).getJSONObject("data").getString("rows"));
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
    /**
     * Stops both states, because this one helper finishes both the refresh and the load-more
     * results.
     */
    private void onLoad() {
        LinyihaoListView.stopRefresh();
        LinyihaoListView.stopLoadMore();
        LinyihaoListView.setRefreshTime("");
    }
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Rows are dropped along with the view, and the next onResume refills them from page 1.
		if(ItemList!=null){
			ItemList.clear();	
		}
	}
	
}
