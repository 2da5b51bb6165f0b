/*
 * Shows a special-topic page: the launching Intent supplies the topic id and optional catName,
 * url, title and thumb, and signed POST requests fetch the topic's detail and its news in pages.
 * initdata loads page 1, clears the list, fills the header description and image, and replaces the
 * title and url fields used for sharing. Pull-to-load calls initMoreDate, which appends later
 * pages and rolls page back if the request fails. The share button and menu open a bottom dialog,
 * and each platform row maps to a Umeng share of the current url and title with a fixed logo
 * thumbnail. Video players are released on pause and stop, and back presses go to Jzvd first.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.NewsListAdapter;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.bean.SpecialEntity;
import com.zaldavia.lyt.dialog.Fx_Dialog;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示专题列表
 */
public class SpecialActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private Context context;

	private View header;
	private LayoutInflater inflater;

	private ImageView backbtn;

	/**
	 * Share link. It starts from the Intent extra and is overwritten by the detail's share_url;
	 * the local url variables in initdata and initMoreDate shadow it and leave it unchanged.
	 */
	private String url;
	private String thumb;
	/**
	 * Share title. It starts from the Intent extra and is replaced by the detail's title.
	 */
	private String title;

	private int lastupdate;
	private String catName;
	private SpecialEntity special;
	
	private TextView specialcatname;
	private TextView specialdesc;
	private ImageView specialimg;

	private XListView SpecialistoryListView;
	private NewsListAdapter adapter;

	private RelativeLayout refreshing;
	
	/**
	 * One-based page sent as the "page" parameter; initdata resets it, initMoreDate raises it, and
	 * the load-more onFailure rolls it back.
	 */
	private int page = 1;
	private int catId;
	

	private boolean isViewCreated = false;
	private boolean isVisible = false;

	private List<News_Entity.news> Speciallist = new ArrayList<News_Entity.news>();

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private FinalHttp fh =new FinalHttp();
	
	private Fx_Dialog fxdialog;
	private RelativeLayout layout_share;
	private RelativeLayout sinaweibolayout;
	private RelativeLayout txweibolayout;
	private RelativeLayout weixinlayout;
	private RelativeLayout wxpyqlayout;
	private RelativeLayout zitishezhilayout;
	private TextView fxcancel;
	
	private ImageView rightMenu;
	private TextView tv_search;
	private String keyword;
	
	private String fxurl;
	
	/**
	 * Returned by the list's touch listener, so while true the list's own touch handling is
	 * skipped; each ACTION_UP clears it.
	 */
	boolean canscoll=false;
	
	private RelativeLayout yejianmoshilayout;
	
	private View RootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		Intent getIntent = getIntent();
		// The id arrives as a string extra; if it is missing or not numeric, Integer.parseInt
		// throws and onCreate does not complete.
		catId = Integer.parseInt(getIntent.getStringExtra("id"));
		if (getIntent.getStringExtra("catName") != null) {
			catName = getIntent.getStringExtra("catName");
		}
		if (getIntent.getStringExtra("url") != null) {
			url = getIntent.getStringExtra("url");
		}
		if (getIntent.getStringExtra("title") != null) {
			title = getIntent.getStringExtra("title");
		}
		if (getIntent.getStringExtra("thumb") != null) {
			thumb = getIntent.getStringExtra("thumb");
		}
		// A null or empty thumb falls back to the app logo under the configured base URL.
		if(thumb==null){thumb="";}
		if(thumb.equals("")){
			thumb=MyConstants.Config.baseurl+"statics/images/applogo.jpg";
		}
		
		// The layout must be set before initview, which looks views up with findViewById.
		setContentView(R.layout.special);
		context = this;
		initview();
		initdata();
		SpecialistoryListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					canscoll=false;
				}
				return canscoll;
			}
		});
		
		// The back button comes from the activity layout, not from the list header.
		backbtn = (ImageView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// Both controls open the same share dialog.
		rightMenu.setOnClickListener(sharelistener);
		layout_share.setOnClickListener(sharelistener);
		
	}

	
	private void initview() {
		
		header = inflater.inflate(R.layout.activity_special_header,null);
		
		layout_share = (RelativeLayout) findViewById(R.id.layout_share);
		rightMenu = (ImageView) findViewById(R.id.rightMenu);
		specialimg = (ImageView) header.findViewById(R.id.specialimg);
		specialdesc = (TextView) header.findViewById(R.id.specialdesc);
		specialcatname = (TextView) findViewById(R.id.specialcatname);
		adapter = new NewsListAdapter(this, Speciallist, "专题");
		
		SpecialistoryListView = (XListView) findViewById(R.id.specialListView);
		SpecialistoryListView.setDividerHeight(0);
		SpecialistoryListView.setXListViewListener(this);
		SpecialistoryListView.setAdapter(adapter);
		refreshing = (RelativeLayout) findViewById(R.id.refreshing);
		
		SpecialistoryListView.addHeaderView(header);
		
		// Set once the views are looked up.
		isViewCreated = true;
	}

	/*
	 * 加载初始化数据
	 */
	private void initdata() {
		
		List<String> paramNames=new ArrayList<String>();
		
		page=1;
		
		String nowtimestamp = AppApplication.getTimestamp();
		
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		// The signature also covers catId and page as decimal strings; with catId 12 and page 1,
		// the strings "12" and "1" are sorted together with token, timestamp and nonce.
		paramNames.add(String.valueOf(catId));
		paramNames.add(String.valueOf(page));
		
		
		Collections.sort(paramNames);
		
		
		// This local variable shadows the url field, so the share link is not touched here.
		String url = "https://api.news-app.example/app/v2/special/detail/" ;
		
		AjaxParams ajaxparams = new AjaxParams();
		
		ajaxparams.put("id",String.valueOf(catId));
		ajaxparams.put("page", String.valueOf(page));
		ajaxparams.put("timestamp",nowtimestamp);
		ajaxparams.put("signature", Util.getSignature(paramNames));
		
		fh.addHeader("Authorization",AppApplication.getHeader_token());
		
		fh.post(url,ajaxparams,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					puttolistview(t.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					onLoad();
					ToastUtils.show("获取数据失败");
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				refreshing.setVisibility(View.GONE);
				onLoad();
				ToastUtils.show("获取数据失败");
				refreshing.setVisibility(View.GONE);
			}
		});
		
	}
	
	
	/**
	 * Also hides the full-screen loading overlay, so every completed request clears it.
	 */
	private void onLoad() {
		refreshing.setVisibility(View.GONE);
		SpecialistoryListView.stopRefresh();
		SpecialistoryListView.stopLoadMore();
		SpecialistoryListView.setRefreshTime("");
	}

	public void puttolistview(String result) throws JSONException {
		JSONObject datajson = new JSONObject(result);
		// Without a "data" key the method returns without touching the list or the indicators.
		if(datajson.has("data")){
			if(Speciallist!=null){
				// Cleared and redrawn before parsing, so a refresh never shows stale rows together
				// with new ones.
				Speciallist.clear();
				adapter.notifyDataSetChanged();
			}
			
			List<News_Entity.news> TempNewsList = GsonParse.ParseNewsTempList(datajson.getJSONObject("data").getString("news"));
			// "detail" is read as a string and parsed again as JSON; an empty string skips the
			// header update and keeps the current title and url. An absent key throws
			// JSONException.
			if(!datajson.getJSONObject("data").getString("detail").equals("")){
				JSONObject s = new JSONObject(datajson.getJSONObject("data").getString("detail"));
				special = new SpecialEntity();
				// The id comes as a string and is parsed; a non-numeric value throws
				// NumberFormatException, which the caller does not catch.
				special.setId(Integer.parseInt(s.getString("id")));
				special.setDescription(s.getString("description"));
				special.setTitle(s.getString("title"));
				title = s.getString("title");
				special.setThumb(s.getString("thumb"));
				special.setShare_url(s.getString("share_url"));
				url = s.getString("share_url");
				specialdesc.setText(special.getDescription());
				imageLoader.displayImage(special.getThumb(), specialimg, MyConstants.Config.IM_IMAGE_OPTIONS);
			}
			
			// Pull-to-load is enabled only after a non-empty first page. An empty page turns it off
			// and shows the no-data footer instead.
			if (TempNewsList.size() > 0) {
				Speciallist.addAll(TempNewsList);
				adapter.notifyDataSetChanged();
				onLoad();
				SpecialistoryListView.setPullLoadEnable(true);
				SpecialistoryListView.setFooterText(this.getString(R.string.pulluploadmore));
			} else {
				SpecialistoryListView.setPullLoadEnable(false);
				SpecialistoryListView.setFooterText("暂无数据");
				onLoad();
			}
			
		}
	}
	
	

	/**
	 * Each click builds a new dialog and rebinds the row fields, so they always refer to the
	 * dialog that is currently open.
	 */
	private View.OnClickListener sharelistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			fxdialog = new Fx_Dialog(SpecialActivity.this);
			fxdialog.setCanceledOnTouchOutside(true);
			fxdialog.show();
			Window window = fxdialog.getWindow();   
			// Anchored at the bottom with no decor padding and set to full width, so the dialog
			// spans the screen edge to edge.
			window.setGravity(Gravity.BOTTOM);  
			window.getDecorView().setPadding(0,0,0,0);
			WindowManager.LayoutParams lp = window.getAttributes();
		    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		    window.setAttributes(lp);

			View v1 = fxdialog.getCustomView();

			sinaweibolayout = (RelativeLayout) v1.findViewById(R.id.sinaweibolayout);
			sinaweibolayout.setOnClickListener(new ShareClickListener());
			
			txweibolayout = (RelativeLayout) v1.findViewById(R.id.txweibolayout);
			txweibolayout.setOnClickListener(new ShareClickListener());
			
			weixinlayout = (RelativeLayout) v1.findViewById(R.id.weixinlayout);
			weixinlayout.setOnClickListener(new ShareClickListener());
			
			
			wxpyqlayout = (RelativeLayout) v1.findViewById(R.id.wxpyqlayout);
			wxpyqlayout.setOnClickListener(new ShareClickListener());
			
			
			zitishezhilayout = (RelativeLayout) v1.findViewById(R.id.zityishezhilayout);
			zitishezhilayout.setOnClickListener(textsizesetlistener);
			
			fxcancel = (TextView) v1.findViewById(R.id.fxcancel);
			
			fxcancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fxdialog.dismiss();
				}
			});

		}
	};
	
	private View.OnClickListener textsizesetlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * Maps the tapped row to a channel key for doshare; for example, wxpyqlayout gives "wxpyq",
	 * which doshare turns into WEIXIN_CIRCLE.
	 */
	class ShareClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String sharechannel="";
			if (v.getId() == R.id.sinaweibolayout) {
				sharechannel="sina";
			} else if (v.getId() == R.id.txweibolayout) {
				sharechannel="qq";
			} else if (v.getId() == R.id.weixinlayout) {
				sharechannel="wx";
			} else if (v.getId() == R.id.wxpyqlayout) {
				sharechannel="wxpyq";
			} 
			
			// The thumbnail is always the app logo URL, not the topic's thumb.
			doshare(MyConstants.Config.baseurl+"statics/images/applogo.jpg",sharechannel);
		}
	}

	
	private void doshare(String picname,String action){
		if(picname==""){
			picname="https://api.news-app.example/share.png";
		}
		UMImage im = new UMImage(this, picname);
		SHARE_MEDIA mymedia=null;
		switch (action) {
			case "wx":
				mymedia=SHARE_MEDIA.WEIXIN;
				break;
			case "sina":
				mymedia=SHARE_MEDIA.SINA;
				break;
			case "qq":
				mymedia=SHARE_MEDIA.QQ;
				break;
			case "wxpyq":
				mymedia=SHARE_MEDIA.WEIXIN_CIRCLE;
				break;
			default:
				break;
		}

		// Uses the url and title fields, which were last set from the Intent or from the loaded
		// detail.
		UMWeb web = new UMWeb(url);
		web.setTitle(title);
		web.setThumb(im);
		web.setDescription("一端在手 阅尽临沂");
		
		new ShareAction(this).setPlatform(mymedia)
				.withMedia(web)
				.share();
	}
	

	@Override
	public void onRefresh() {
		// Hides the overlay so only the list's pull header shows progress during a refresh.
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
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		try {
			Jzvd.releaseAllVideos();
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		// When Jzvd reports it handled the back press, the activity stays open.
		if (Jzvd.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			Jzvd.releaseAllVideos();
		} catch (Exception e) {
		}
	}
	

	private void initMoreDate() {
		
		// Raised before signing, so after page 1 both the signature and the "page" parameter carry
		// 2.
		page++;
		
		List<String> paramNames=new ArrayList<String>();
		
		String nowtimestamp = AppApplication.getTimestamp();
		
		paramNames.add(AppApplication.getToken());
		paramNames.add(nowtimestamp);
		paramNames.add(AppApplication.getNonce());
		paramNames.add(String.valueOf(catId));
		paramNames.add(String.valueOf(page));
		
		Collections.sort(paramNames);
		
		String url = "https://api.news-app.example/app/v2/special/detail/" ;
		
		AjaxParams ajaxparams = new AjaxParams();
		
		ajaxparams.put("id",String.valueOf(catId));
		ajaxparams.put("page", String.valueOf(page));
		ajaxparams.put("timestamp",nowtimestamp);
		ajaxparams.put("signature", Util.getSignature(paramNames));
		
		fh.addHeader("Authorization",AppApplication.getHeader_token());
		fh.post(url,ajaxparams,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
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
			List<News_Entity.news> TempNewsList = GsonParse.ParseNewsTempList(jo.getJSONObject("data").getString("news"));
			// An empty page ends paging: the footer shows no more data and pull-to-load is turned
			// off.
			if(TempNewsList.size()==0){
				SpecialistoryListView.setFooterText(this.getString(R.string.nomoredata));
				SpecialistoryListView.setPullLoadEnable(false);
			}else{
				Speciallist.addAll(TempNewsList);
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
			
		} catch (JSONException e) {
			// A parse failure keeps page raised.
			e.printStackTrace();
		}
		
		// Runs on every path, so the load-more indicator and the overlay always stop.
		onLoad();
	}
	
	
}
