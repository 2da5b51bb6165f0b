/*
 * Shows a single web page inside a WebView, with a splash overlay while it loads and an error
 * layout when loading fails. onCreate reads the text-size preference and the optional "thumb"
 * extra, binds the views and calls initwebsetting, which configures the WebView and starts the
 * first load. The webviewloaded flag links the WebView callbacks to loadweb: an error clears it,
 * and loadweb (called from onResume or by tapping the error layout) reloads only while it is
 * cleared. Links are routed inside the view or handed to AppApplication.CustomProtocol, and both
 * the back button and the back key go to MainActivity or just finish, depending on
 * MyConstants.Config.advopen.
 */
package com.zaldavia.lyt.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.dialog.Fx_Dialog;
import com.zaldavia.lyt.widget.FlashView;
import com.zaldavia.lyt.utils.Util;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

public class MallActivity extends BaseActivity {
	private FinalHttp fh = new FinalHttp();
	private WebSettings webSettings;
	private RelativeLayout weixinlayout, sinaweibolayout, txweibolayout,
			wxpyqlayout, zitishezhilayout;
	private LinearLayout layout_flash;
	private SharedPreferences preferences, tspreferences;
	private RelativeLayout errorlayout;
	private WebView webview;
	private ImageView backbtn;
	private FlashView flashView;
	private ImageView ic_empty;
	private Context context;
	private Fx_Dialog fxdialog;
	private TextView fxcancel;
	private String url;
	private String thumb, tssetstr;
	/**
	 * True while the current page counts as loaded. onReceivedError sets it to false, so a later
	 * onResume reloads only after a failure and not after every return to the screen.
	 */
	private boolean webviewloaded = true;
	/**
	 * Extra request headers holding the "token" value. They are sent on the first load and on
	 * navigation within the base URL's host, but never to other hosts.
	 */
	final Map<String, String> header = new HashMap<String, String>();
	private TextView rightMenu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		context = this;
		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		// The base page address. Besides being loaded, it supplies the reference host that
		// isSameHost compares against.
		url = FinalHttp.mapUrl("http://app.portal.example/score.html");
		preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
		fh.configCharset("gbk");

		tspreferences = getSharedPreferences("appset", MODE_PRIVATE);
		tssetstr = tspreferences.getString("textsize", "Middle");
		
		Intent intent = getIntent();	
		// A missing or empty "thumb" extra falls back to the app logo path under
		// MyConstants.Config.baseurl.
		if(intent.getStringExtra("thumb")!=null){
			thumb=intent.getStringExtra("thumb");
		}
		if (thumb == null) {
			thumb = "";
		}
		if (thumb.equals("")) {
			thumb = MyConstants.Config.baseurl + "statics/images/applogo.jpg";
		}
		
		webview=(WebView) findViewById(R.id.webview);
		
		// This has to run before initwebsetting and before the listener below, because the WebView
		// client uses errorlayout and ic_empty, and the next step uses rightMenu.
		findviewbyid();
		header.put("token", AppApplication.getToken());
		initwebsetting();

		flashView = (FlashView) findViewById(R.id.flash_view);
		flashView.setImage(R.drawable.flash);
		flashView.show();

		rightMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MallActivity.this, NewsShowActivity.class);
				intent.putExtra("url", "http://app.portal.example/html/score/");
				intent.putExtra("title", "积分规则");
				intent.putExtra("isouturl", "1");
				intent.putExtra("thumb", "");
				startActivity(intent);			
			}
		});
		
		header.put("token", AppApplication.getToken());
	}

	@Override
	protected void onResume() {
		super.onResume();
		webview.onResume();
		loadweb();
		MobclickAgent.onResume(this);
	}

	private void loadweb() {	
		// When offline, only the error layout and a toast are shown. webviewloaded is left as it
		// is, so a tap on the error layout tries again.
		if (!Util.isNetworkAvailable(getApplicationContext())) {
			errorlayout.setVisibility(View.VISIBLE);
			ToastUtils.show("获取数据失败");
		}else{
			// After an error, webviewloaded is false, so this reloads. It is set back to true
			// before the load so that onPageFinished hides the splash and the error layout.
			if(!webviewloaded){
				flashView.show();
				webviewloaded=true;
				webview.loadUrl(url,header);
			}
		}
	}

	private View.OnClickListener refreshlistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			loadweb();
		}
	};

	private void findviewbyid() {
		backbtn = (ImageView) findViewById(R.id.backbtn);
		rightMenu=(TextView) findViewById(R.id.rightMenu);

		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When advopen is true, MainActivity is started before this screen closes.
				// Otherwise the screen simply finishes.
				if (MyConstants.Config.advopen) {
					Intent i = new Intent();
					i.setClass(context, MainActivity.class);
					startActivity(i);
					finish();
				} else {
					finish();
				}
			}
		});

		errorlayout = (RelativeLayout) findViewById(R.id.errorlayout);
		errorlayout.setOnClickListener(refreshlistener);

		webview=(WebView) findViewById(R.id.webview);
		ic_empty = (ImageView) findViewById(R.id.ic_empty);
	}

	/**
	 * Hosts are compared without regard to case. A null base host gives false, so such targets are
	 * loaded without the token header.
	 */
	private boolean isSameHost(String target) {
		String baseHost = Uri.parse(url).getHost();
		String targetHost = Uri.parse(target).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(targetHost);
	}

	public String getVersionName() throws Exception {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		return packInfo.versionName;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initwebsetting() {
		webSettings = webview.getSettings();
		// Maps the "textsize" preference to a WebView size: Large gives LARGEST, Big gives LARGER,
		// Middle (the default) gives NORMAL and Small gives SMALLER. Any other value keeps the
		// WebView default.
		if (tssetstr.equals("Large")) {
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		}
		if (tssetstr.equals("Big")) {
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
		}
		if (tssetstr.equals("Middle")) {
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		}
		if (tssetstr.equals("Small")) {
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		}

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);// 显示放大缩小
		webSettings.setAllowFileAccess(true);// 设置可以访问文件
		webSettings.setSupportZoom(true);// 支持缩放
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存内容
		webview.getSettings().setBlockNetworkImage(false);

		// 允许混合内容
		webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);


		webSettings.setAppCacheEnabled(false);
		String ua = webSettings.getUserAgentString();

		try {
			// Appends the app markers and the version name to the default user agent. If
			// getVersionName throws, the exception happens before the setter runs, so the user
			// agent stays unchanged.
			webSettings.setUserAgentString(ua
					+ "|LinyiTong|Linyi|_android_zaldavia_version="
					+ getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 允许js弹出窗口
		
		webview.loadUrl(url,header);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {			
				try {
					// A URL counts as web content if it contains the scheme anywhere in it.
					// Returning true in every case means the WebView never follows a link on its
					// own, and exceptions are ignored.
					if(url.contains("http://") || url.contains("https://")){
						if (isSameHost(url)) {
							view.loadUrl(url,header);
						} else {
							view.loadUrl(url);
						}
					}else{
						AppApplication.CustomProtocol(MallActivity.this, url, "",null);   
					}					
				} catch (Exception e) {
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs only while webviewloaded is true, so a page that finishes after an error
				// does not hide the error layout. The injected script passes the HTML of the
				// element with id "content" to window.local_obj.showSource. It also makes each
				// image in that element call openImage with its src.
				if(webviewloaded){
					flashView.setVisibility(View.GONE);
					errorlayout.setVisibility(View.GONE);
					
					view.loadUrl("javascript:window.local_obj.showSource(''+document.getElementById('content').innerHTML+'');"); //此处的getElementById参数是你页面中放文本内容的那个容器的ID
					view.loadUrl("javascript:(function(){"
					        + "var objs = document.getElementById('content').getElementsByTagName(\"img\"); "
					        + "for(var i=0;i<objs.length;i++)  "
					        + "{"
					        + "    objs[i].onclick=function()  "
					        + "    {  "
					        + "        window.local_obj.openImage(this.src);  "
					        + "    }  "
					        + "}" + "})()"); 
				
					errorlayout.setVisibility(View.GONE);

					webview.setVisibility(View.VISIBLE);
				}			
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Clearing the flag lets the next loadweb call reload the page.
				webviewloaded =false;
				webview.setVisibility(View.GONE);
				errorlayout.setVisibility(View.VISIBLE);
				ic_empty.setVisibility(View.VISIBLE);
				
				ToastUtils.show("获取数据失败");
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		webview.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This only replaces the stored intent. thumb is read in onCreate alone, so a new intent
		// does not change it.
		setIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handled the same way as the back button, and the event is still passed to the superclass
		// afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (MyConstants.Config.advopen) {
				Intent i = new Intent();
				i.setClass(this, MainActivity.class);
				startActivity(i);
				finish();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private View.OnClickListener textsizesetlistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent_apptextsize = new Intent(MallActivity.this,
					AppTextSizeActivity.class);
			startActivity(intent_apptextsize);
			fxdialog.dismiss();
		}
	};



}
