/*
 * Shows a web-based digital newspaper in a WebView and lets the user share the page on screen.
 * onCreate reads the text-size preference and an optional thumb extra, binds views, configures the
 * WebView and shows a splash view, while onResume reapplies the text size and loads fxurl. When a
 * page finishes, the WebViewClient hides the splash and error covers and stores that page's URL
 * and title in fxurl and fxtitle, which the share dialog passes to the share SDK. The
 * webviewloaded flag is set by loadweb and cleared by onReceivedError, and it decides whether a
 * finished page updates that state.
 */
package com.zaldavia.lyt.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.dialog.Fx_Dialog;
import com.zaldavia.lyt.widget.FlashView;
import com.zaldavia.lyt.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import net.tsz.afinal.FinalHttp;

public class EpaperActivity extends BaseActivity {

	private WebView webview;
	private Context context;
	private	RelativeLayout errorlayout;
	private ImageView ic_empty;
	private ImageView rightMenu;
	/**
	 * Starts as the newspaper root address and is overwritten by onPageFinished with each page
	 * that finishes while webviewloaded is set, so sharing and the reload in onResume both use the
	 * last page shown.
	 */
	private String fxurl;

	private ImageView backbtn;
	private SharedPreferences preferences;
	private WebSettings webSettings;
	private String tssetstr;
	private SharedPreferences tspreferences;
	private boolean webviewloaded=true;
	private FlashView flashView;
	private LinearLayout layout_flash;
	
	private RelativeLayout sinaweibolayout;
	private RelativeLayout txweibolayout;
	private RelativeLayout weixinlayout;
	private RelativeLayout wxpyqlayout;
	private TextView fxcancel;
	private RelativeLayout zitishezhilayout;
	private Fx_Dialog fxdialog;

	/**
	 * Default share title, used until a finished page supplies its own.
	 */
	private String fxtitle="临沂日报数字报";
	
	private FinalHttp fh = new FinalHttp();
	private String thumb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.epaper);

		context = EpaperActivity.this;

		//分享转发url地址。
		fxurl = FinalHttp.mapUrl("http://epaper.example/");
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);

		// The client is set to the GBK charset and to the application's SSL socket factory.
		fh.configCharset("gbk");

		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		
	    tspreferences = getSharedPreferences("appset", MODE_PRIVATE);
		// Read before initwebsetting, which applies it; a missing preference falls back to Middle,
		// which maps to normal text size.
		tssetstr = tspreferences.getString("textsize", "Middle");	
		
		Intent intent = getIntent();
		// A missing or empty thumb extra falls back to the app logo under the configured base URL,
		// so thumb is never null or empty after this block.
		if(intent.getStringExtra("thumb")!=null){
			thumb = intent.getStringExtra("thumb");
			}
		if(thumb==null){thumb="";}
		if(thumb.equals("")){
			thumb = MyConstants.Config.baseurl+"statics/images/applogo.jpg";
			}
		
    	webview = (WebView) findViewById(R.id.webview);
    	// Views are bound here, before the WebView callbacks and loadweb start toggling
    	// errorlayout and ic_empty.
    	findviewbyid();
    	initwebsetting();

		// The splash stays up until a page finishes with webviewloaded set.
		flashView = (FlashView) findViewById(R.id.flash_view);
		flashView.setImage(R.drawable.flash);
		flashView.show();
    	
		//转发按钮监听
		rightMenu.setOnClickListener(sharelistener);
	}
	@Override
	protected void onResume() {
		super.onResume();
		webview.onResume();
		
	    //文字大小
	    tspreferences = getSharedPreferences("appset", MODE_PRIVATE);
		tssetstr = tspreferences.getString("textsize", "Middle");	
		
	    // Reapplied on every resume so a size picked in AppTextSizeActivity, opened from the share
	    // dialog, takes effect on return; any value other than the four names leaves the size
	    // unchanged.
	    if (tssetstr.equals("Large")) {webSettings.setTextSize(WebSettings.TextSize.LARGEST);};
	    if (tssetstr.equals("Big")) {webSettings.setTextSize(WebSettings.TextSize.LARGER);};
	    if (tssetstr.equals("Middle")) {webSettings.setTextSize(WebSettings.TextSize.NORMAL);};
	    if (tssetstr.equals("Small")) {webSettings.setTextSize(WebSettings.TextSize.SMALLER);};
    	// Runs on every resume, including the first one right after onCreate, so the initial page
    	// load happens here.
    	loadweb();
		MobclickAgent.onResume(this);
	}

	/**
	 * With a network it hides the WebView behind errorlayout, with the empty icon hidden, and sets
	 * webviewloaded so the next finished page can reveal it; without a network it only shows a
	 * toast and loads nothing.
	 */
	private void loadweb(){
		if (Util.isNetworkAvailable(getApplicationContext())) {
			webview.setVisibility(View.GONE);
          	errorlayout.setVisibility(View.VISIBLE);   
          	ic_empty.setVisibility(View.GONE);  
          	webviewloaded=true;
    		webview.loadUrl(fxurl);
    		}else{
    	          	ToastUtils.show("网络异常");
    	}
		}
	private void findviewbyid(){
		backbtn = (ImageView) findViewById(R.id.backbtn);
		rightMenu = (ImageView) findViewById(R.id.rightMenu);
		// Steps back through WebView history first; with no history it finishes, opening
		// MainActivity before that when MyConstants.Config.advopen is set.
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(webview.canGoBack()){
					webview.goBack();
					return;
				}
				if(MyConstants.Config.advopen){
					Intent i = new Intent();
					i.setClass(context, MainActivity.class);
					startActivity(i);
					finish();
				}else{
					finish();
				}
				if(webview.canGoBack()){
					webview.goBack();
				}else{
					finish();
				}
			}
		});
		errorlayout=(RelativeLayout)findViewById(R.id.errorlayout);
		errorlayout.setOnClickListener(refreshlistener);
		webview = (WebView) findViewById(R.id.webview);
		ic_empty = (ImageView) findViewById(R.id.ic_empty);
	}
	private View.OnClickListener refreshlistener=new View.OnClickListener(){
		public void onClick(View v) {
			loadweb();
		}
	};
	/**
	 * Only reachable from the share dialog's font-size row, so fxdialog is already assigned when
	 * it is dismissed here.
	 */
	private View.OnClickListener textsizesetlistener=new View.OnClickListener(){
		public void onClick(View v) {
		    Intent intent_apptextsize = new Intent(EpaperActivity.this, AppTextSizeActivity.class);
			startActivity(intent_apptextsize);
			fxdialog.dismiss();
		}
	};
	
	private View.OnClickListener sharelistener=new View.OnClickListener(){
		public void onClick(View v) {
			// A new dialog is built on each tap, and its window is adjusted after show so it sits
			// at the bottom, full width, with no decor padding.
			fxdialog = new Fx_Dialog(EpaperActivity.this);
			fxdialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			fxdialog.setCanceledOnTouchOutside(true);
			fxdialog.show();
			Window window=fxdialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.getDecorView().setPadding(0,0, 0, 0);
			WindowManager.LayoutParams lp=window.getAttributes();
			lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);

			View v1;
			v1=fxdialog.getCustomView();
			//初始化分享按钮

			sinaweibolayout=(RelativeLayout)v1.findViewById(R.id.sinaweibolayout);
			sinaweibolayout.setOnClickListener(new ShareClickListener());

			txweibolayout=(RelativeLayout)v1.findViewById(R.id.txweibolayout);
			txweibolayout.setOnClickListener(new ShareClickListener());

			weixinlayout=(RelativeLayout)v1.findViewById(R.id.weixinlayout);
			weixinlayout.setOnClickListener(new ShareClickListener());
			wxpyqlayout=(RelativeLayout)v1.findViewById(R.id.wxpyqlayout);
			wxpyqlayout.setOnClickListener(new ShareClickListener());
			zitishezhilayout=(RelativeLayout)v1.findViewById(R.id.zityishezhilayout);
			zitishezhilayout.setOnClickListener(textsizesetlistener);
			//设置取消分享

			fxcancel=(TextView)v1.findViewById(R.id.fxcancel);
			fxcancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					fxdialog.dismiss();
				}
			});
		}
	};

	class ShareClickListener implements View.OnClickListener{
		public void onClick(View v){
			String sharechannel="";
			if (v.getId()==R.id.sinaweibolayout){sharechannel="sina";}
			else if (v.getId()==R.id.txweibolayout){sharechannel="qq";}
			else if (v.getId()==R.id.weixinlayout){sharechannel="wx";}
			else if (v.getId()==R.id.wxpyqlayout){sharechannel="wxpyq";}
			// The picture URL is fixed, so the thumbnail does not depend on the page; the channel
			// string is mapped to a platform in doshare.
			doshare("https://api.newsapp.example/share.png",sharechannel);
		}
	}
	
	
	/**
	 * Builds a web-link share of fxurl with fxtitle, a fixed description and the picture as
	 * thumbnail; action wx, wxpyq, qq or sina selects WeChat, WeChat Moments, QQ or Sina Weibo.
	 */
	private void doshare(String picname,String action){
			if(picname==""){picname = "https://api.newsapp.example/share.png";}

		    UMImage im = new UMImage(this,picname);
			SHARE_MEDIA mymedia = null;
			switch (action)
			{
				case "wx"	:mymedia = SHARE_MEDIA.WEIXIN;break;
				case "wxpyq"	:mymedia = SHARE_MEDIA.WEIXIN_CIRCLE;break;
				case "qq"	:mymedia = SHARE_MEDIA.QQ;break;
				case "sina"	:mymedia = SHARE_MEDIA.SINA;break;
				default		:break;
			}
			UMWeb web = new UMWeb(fxurl);
			web.setTitle(fxtitle);
			web.setThumb(im);
			web.setDescription("一端在手 阅尽临沂");
			new ShareAction(this).setPlatform(mymedia).withMedia(web).share();
		}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When history exists, back steps through it unless the current URL contains node_01.html,
		// in which case the activity finishes; when there is no history, back finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			if(!webview.getUrl().contains("node_01.html")){
				webview.goBack();
				return true;
				}else{
					finish();
				}
		}else if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Large, Big, Middle and Small map to LARGEST, LARGER, NORMAL and SMALLER as in onResume. The
	 * cache is off, so every load goes to the network, and JavaScript must be on for the scripts
	 * injected in onPageFinished.
	 */
	@SuppressLint("SetJavaScriptEnabled") private void initwebsetting() {
		webSettings = webview.getSettings(); 
	    if (tssetstr.equals("Large")) {webSettings.setTextSize(WebSettings.TextSize.LARGEST);};
	    if (tssetstr.equals("Big")) {webSettings.setTextSize(WebSettings.TextSize.LARGER);};
	    if (tssetstr.equals("Middle")) {webSettings.setTextSize(WebSettings.TextSize.NORMAL);};
	    if (tssetstr.equals("Small")) {webSettings.setTextSize(WebSettings.TextSize.SMALLER);};
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
      	webSettings.setSupportZoom(true);
      	webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      
      	webview.setWebChromeClient(new WebChromeClient());
		webview.setWebViewClient(new WebViewClient() {

		// Every followed link loads inside this WebView, which builds the history that the back
		// button and back key walk through.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// onReceivedError sets webviewloaded to false and loadweb sets it back to true. After an
		// error, pages finished before the next loadweb do not hide the covers or update the share
		// link and title.
		if(webviewloaded) {
			flashView.setVisibility(View.GONE);
			errorlayout.setVisibility(View.GONE);
			// The scripts pass the inner HTML of the element with id content to
			// window.local_obj.showSource and make each image inside it call
			// window.local_obj.openImage with its src when clicked.
			view.loadUrl("javascript:window.local_obj.showSource(\'\'+document.getElementById('content').innerHTML+'\');");
			view.loadUrl("javascript:(function(){var objs = document.getElementById('content').getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {          window.local_obj.openImage(this.src);      }  }})()");
			errorlayout.setVisibility(View.GONE);
	       	webview.setVisibility(View.VISIBLE);
	       	fxurl = url;
	       	fxtitle=view.getTitle();
		}
	}
		// Shows the error cover with its icon; tapping the cover runs loadweb, which sets
		// webviewloaded again.
		public void onReceivedError(WebView view, int errorCode, String description,
		String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			webviewloaded=false;//页面加载失败
			webview.setVisibility(View.GONE);
			errorlayout.setVisibility(View.VISIBLE);
			ic_empty.setVisibility(View.VISIBLE);
			ToastUtils.show("服务器异常");
		} 
	});
}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return the new one; onCreate does
		// not run again, so thumb keeps its earlier value.
		this.setIntent(intent);
		}

}
