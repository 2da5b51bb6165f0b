/*
 * Shows one news category as a pull-to-refresh list with an image carousel header. On create it
 * looks up the cached JSON for catid in MyDataBase and renders it if it holds news, then fetches
 * page 1. Network results replace the list, the carousel and the cached row. Pulling up fetches
 * further pages and appends them, with page tracking the last page loaded.
 */
package com.zaldavia.lyt.activitys;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.NewsListAdapter;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.db.MyDataBase;
import com.zaldavia.lyt.myview.ImageCycleView;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FenLeiListActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView NewsListView;
	private String catid;
    /**
     * Epoch seconds of the last network refresh, set in puttolistview.
     */
    private int lastupdate;
	private FinalHttp fh = new FinalHttp();
	/**
	 * Last page fetched; a refresh resets it to 1, and it is advanced before each load-more
	 * request.
	 */
	private int page = 1;
	//新闻列表的Adapter
	private NewsListAdapter adapter;
	private List<News_Entity.news> Newslist = new ArrayList<>();
	private TextView backbtn;
	private String catname;
	private String cachecontent="";
	private RelativeLayout refreshing;
	private MyDataBase dataBase;
	//轮播图
	private ImageCycleView mAdView;
	private ArrayList<String> mImageUrl = new ArrayList<String>();	
	private ArrayList<String> mImageName = new ArrayList<String>();
	private View header;
	private boolean loadcache=true;
	//导航点布局
	private ViewGroup dotview;
	/**
	 * Carousel items from the last parsed response; click positions index into this list, and they
	 * line up because mImageUrl is built from the same list in the same order.
	 */
	List<News_Entity.thumb> TempThumbList = new ArrayList<News_Entity.thumb>();
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		public void onImageClick(int position, View imageView) {
			Intent intent = new Intent();
			intent.setClass(FenLeiListActivity.this, NewsShowActivity.class);
			intent.putExtra("newsid", TempThumbList.get(position).getId());
			intent.putExtra("catid", TempThumbList.get(position).getCatid());
			intent.putExtra("catname", catname);
			intent.putExtra("title", TempThumbList.get(position).getTitle());
			intent.putExtra("thumb", TempThumbList.get(position).getThumb());
			startActivity(intent);
		}
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView, MyConstants.Config.IM_IMAGE_OPTIONS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fenleilist);
		catid = getIntent().getStringExtra("catid");
		catname = getIntent().getStringExtra("catname");
		adapter = new NewsListAdapter(FenLeiListActivity.this, Newslist,catname);
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		//dataBase数据查询
		dataBase=new MyDataBase(this);
		Cursor cr =dataBase.query(catid);
		// No cached row: an empty one is added for catid, and the first render comes from the
		// network.
		if(!cr.moveToFirst()){
			dataBase.addMethod(catid, "", "");
			lastupdate=0;
			cachecontent="";
			loadcache=false;
		}else{
			cachecontent =cr.getString(cr.getColumnIndex("result"));
			//判断cache字段中是否新闻分类内容
			try {
				// A cached value that is not valid JSON or has no news key counts as no cache.
				JSONObject cachejson = new JSONObject(cachecontent);
				if(cachejson.has("news")){
					Newslist.clear();
					loadcache=true;
				}else{
					loadcache=false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				loadcache=false;
			}
		}
		cr.close();
		// initview() runs after the cache row is read above, so it sees loadcache and cachecontent
		// from that row and lastupdate at its field default.
		initview();
	}
	private void initview() {
		backbtn = (TextView) findViewById(R.id.backbtn);
		backbtn.setText(catname);
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 新闻列表
		NewsListView = (XListView) findViewById(R.id.NewsListView);
		NewsListView.setDividerHeight(0);
		NewsListView.setPullLoadEnable(true);
		NewsListView.setXListViewListener(this);
		//轮播图头部
		header = LayoutInflater.from(this).inflate(R.layout.imagecycleview, null);
		//加载轮播图
		mAdView = (ImageCycleView) header.findViewById(R.id.ad_view);
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) mAdView.getLayoutParams();
		// The carousel height is 0.57 of MyConstants.Config.EquipmentWidth, cast down to int, so a
		// width of 1080 gives 615.
		params.height = (int) (MyConstants.Config.EquipmentWidth * 0.57);
		mAdView.setLayoutParams(params);
		NewsListView.addHeaderView(header);
		refreshing = (RelativeLayout) findViewById(R.id.refreshing);
		//给listview加载缓存适配器
		NewsListView.setAdapter(adapter);
		if(loadcache){
			initDate(false,cachecontent);
			// lastupdate is still 0 here, so the difference is the whole current epoch-second
			// count, far above 60, and the network fetch follows the cached render.
			if(System.currentTimeMillis() / 1000- lastupdate>60){
				initDate(true,"");
			}
		}else{
			initDate(true,"");
		}
	}
	/**
	 * When updated is true it fetches page 1 and renders it as fresh data; when false it renders
	 * the given cached string without any request.
	 */
	private void initDate(boolean updated, String result) {
		if (updated) {
			page=1;//加载新页面，page变量置1
			String url = MyConstants.Config.baseurl+"index.php?m=content&c=index&a=lists&catid="+catid+"&os=ios&page=1";
			fh.get(url, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						puttolistview(t.toString(),false);
					} catch (JSONException e) {
						e.printStackTrace();
						onLoad();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// On failure the list keeps what it already shows, and the loading indicators
					// are stopped.
					refreshing.setVisibility(View.GONE);
					onLoad();
					refreshing.setVisibility(View.GONE);
				}
			});
		} else {
			try {
				puttolistview(result,true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Only responses with a news key are used. For fresh data (cacehe false) the string becomes
	 * cachecontent, the list is cleared so cached and fresh entries are not both kept, and the row
	 * is saved with the current epoch seconds. An empty thumb list removes the carousel header;
	 * otherwise the carousel is rebuilt. News are appended, and an empty news array shows a
	 * no-data footer.
	 */
	public void puttolistview(String result,boolean cacehe) throws JSONException {
			JSONObject datajson = new JSONObject(result);
			if(datajson.has("news")){
				if(!cacehe){
					cachecontent=result;
					if(Newslist!=null){Newslist.clear();};
					dataBase.modMethod(catid, result, ""+System.currentTimeMillis() / 1000);
	    		    lastupdate = (int) (System.currentTimeMillis()/1000);
					if(dotview!=null){dotview.removeAllViews();};
				}
				TempThumbList=GsonParse.ParseNewsThumbList(datajson.getString("thumb"));
	    		if(TempThumbList.size()==0){
	    			if(header!=null){
		    			NewsListView.removeHeaderView(header);		    			
	    			}
	    		}else{
	    			mImageUrl.clear();
	    			mImageName.clear();
	    			for(int i = 0;i < TempThumbList.size(); i++){
	    				mImageUrl.add(TempThumbList.get(i).getThumb());
	    				mImageName.add(TempThumbList.get(i).getTitle());
	    			}	    			
					mAdView.setImageResources(mImageUrl,mImageName, mAdCycleViewListener);
	    		}
	    		List<News_Entity.news> TempNewsList=GsonParse.ParseNewsTempList(datajson.getString("news"));
	    	  if (TempNewsList.size() > 0) {
	    		  Newslist.addAll(TempNewsList);
	    		  adapter.notifyDataSetChanged();
				// Cached renders leave the refreshing view alone, because the network request that
				// follows hides it on both success and failure.
				if(!cacehe){refreshing.setVisibility(View.GONE);}
	              onLoad();
	              NewsListView.setPullLoadEnable(true);
					NewsListView.setFooterText(getString(R.string.pulluploadmore));
	            } else {
					adapter.notifyDataSetChanged();
					NewsListView.setFooterText("暂无数据");
					onLoad();
				}
			}
	}
	
	public void onRefresh() {
		refreshing.setVisibility(View.GONE);
		initDate(true,"");
	}
	public void onLoadMore() {
		initMoreDate();
	}
	/**
	 * page is advanced before the request and stepped back on failure, so a retry asks for the
	 * same page: from page 1, a failed request for page 2 leaves page at 1.
	 */
	private void initMoreDate() {
		page=page+1;
		String url = MyConstants.Config.baseurl+"index.php?m=content&c=index&a=lists&catid="+catid+"&os=ios&page="+page;
		fh.get(url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				addtolistview(t.toString());
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);			
				page=page-1;
				onLoad();
			}
		});
	}
	private void addtolistview(String morestr){
		try {
			List<News_Entity.news> TempNewsList = GsonParse.ParseNewsTempList((new JSONObject(morestr).getString("news")));
	    	  // An empty page marks the end: the footer says so, and pull-up loading stays off
	    	  // until a refresh that returns news turns it back on in puttolistview.
	    	  if (TempNewsList.size() == 0) {
				NewsListView.setFooterText(getString(R.string.nomoredata));
				NewsListView.setPullLoadEnable(false);
			  }else{
				  Newslist.addAll(TempNewsList);
				  if(adapter!=null){
					  adapter.notifyDataSetChanged();
				  } 
			  }
		  } catch (JSONException e) {
				e.printStackTrace();
			}
			// Also runs after a parse error, so the load-more indicator stops in that case too.
			onLoad();
	}
	
	/**
	 * Hides the refreshing view, ends both pull indicators and blanks the refresh time label.
	 */
	private void onLoad() {
		refreshing.setVisibility(View.GONE);
		NewsListView.stopRefresh();
		NewsListView.stopLoadMore();
		NewsListView.setRefreshTime("");
	}
	//轮播图onresume
	protected void onResume() {
		super.onResume();
		// The carousel cycles only while the screen is visible: it starts here, pauses in onPause
		// and pauses again on destroy.
		mAdView.startImageCycle();
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	};
	//轮播图onpause
	protected void onPause() {
		super.onPause();
		mAdView.pushImageCycle();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	};
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(Newslist!=null){
			Newslist.clear();
		}
		mAdView.pushImageCycle();
	}

}
