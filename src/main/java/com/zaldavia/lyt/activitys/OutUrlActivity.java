/*
 * Shows an external web page in a WebView, lets the user change its text size, and shares the
 * current page to Sina Weibo, QQ Weibo, a WeChat chat or WeChat Moments. The URL, title and
 * optional thumbnail come from the launching intent, but onCreate only wires views and WebView
 * callbacks: the first load happens in onResume, through reloadPage, while the WebView has no URL.
 * reloadPage, onPageFinished and onReceivedError share the job of switching between the
 * error/loading layout and the WebView. The textSize field is shared by the text-size dialog and
 * the radio listener, and is written to the "appset" preferences only when OK is pressed. Share
 * clicks go to listener objects built with this activity, which can reach downloadShareImage and
 * shareTo; shareTo links to the current page with "&fx=1" appended.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zaldavia.lyt.AppConstants;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.dialog.LoadingDialog;
import com.zaldavia.lyt.dialog.ShareDialog;
import com.zaldavia.lyt.utils.CommonUtils;
import com.zaldavia.lyt.utils.ShareAuth;
import com.zaldavia.lyt.utils.StorageUtils;
import com.zaldavia.lyt.weibo.WeiboStatusSender;
import com.zaldavia.lyt.weibo.WeiboTokenStore;
import com.sina.weibo.sdk.a.a_2;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;

public class OutUrlActivity extends Activity  {
	private String title;
	String thumbUrl;
	private FinalHttp httpClient = new FinalHttp();
	private TextView backButton;
	ImageView shareButton;
	private ImageView textSizeButton;
	WebView webView;
	ProgressDialog progressDialog;
	WebSettings webSettings;
	private String url;
	String textSize;
	/**
	 * Set to true on each followed link and cleared after the first '&' trim in onPageFinished, so
	 * the addViewMask call runs at most once per followed link.
	 */
	boolean autoRefresh = true;
	SharedPreferences appSettings;
	SharedPreferences userPrefs;
	TextView titleView;
	Context context;
	LoadingDialog loadingDialog;
	ShareDialog shareDialog;
	RelativeLayout shareLayout;
	ImageView emptyImage;
	RelativeLayout emptyLayout;
	RelativeLayout errorLayout;
	RelativeLayout loadingLayout;
	ProgressBar refreshBar;
	RelativeLayout contentLayout;
	
	//QQ微博分享用的
	com.tencent.open.d.a qqShare = null;
	private ArrayList<String> imageUrls = new ArrayList<String>();
	
	//微信分享用的
	public static final String wxAppId = AppConstants.WX_APP_ID;
	IWXAPI wxApi;
	
	//新浪
	a_2 sinaAuth; 
	WeiboStatusSender sinaShare;

	//分享
	View.OnClickListener shareListener = new OutUrlShareListener(this);
	View.OnClickListener sinaShareListener = new OutUrlSinaShareListener(this);
	View.OnClickListener qqShareListener = new OutUrlQqShareListener(this);
	View.OnClickListener weixinShareListener = new OutUrlWeixinShareListener(this);
	View.OnClickListener timelineShareListener = new OutUrlTimelineShareListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.outurl);
		context = this;
		
		//当前用户
		userPrefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		httpClient.configCharset("gbk");
		
		//应用程序设置
		appSettings = getSharedPreferences("appset", Context.MODE_PRIVATE);
		textSize = appSettings.getString("textsize", "Middle");
		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		//分享缩略图
		if(intent.getStringExtra("thumb") != null){
			thumbUrl = intent.getStringExtra("thumb");
		}
		// A missing or empty "thumb" extra falls back to the app logo on the server, so thumbUrl
		// is never null or empty after this block.
		if(thumbUrl == null) {
			thumbUrl = "";
		}
		if(thumbUrl.equals("")){
			thumbUrl = AppConstants.SERVER_URL + "statics/images/applogo.jpg";
		}
		
		backButton = (TextView) findViewById(R.id.backbtn);
		backButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		//分享
		shareButton = (ImageView) findViewById(R.id.share);
		shareButton.setOnClickListener(shareListener);
		//出错时
		errorLayout = (RelativeLayout) findViewById(R.id.errorlayout);
		errorLayout.setOnClickListener(errorListener);
		
		textSizeButton = (ImageView) findViewById(R.id.textsizeset);
		webView = (WebView) findViewById(R.id.webview);
		refreshBar = (ProgressBar) findViewById(R.id.refreshbar);
		emptyImage = (ImageView) findViewById(R.id.ic_empty);
		webSettings = webView.getSettings();
		// At most one of these branches matches; a stored value other than the four known names
		// leaves the WebView's default text size.
		if (textSize.equals("Large"))
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		if (textSize.equals("Big"))
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
		if (textSize.equals("Middle"))
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		if (textSize.equals("Small"))
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		//图片点击事件
		webView.addJavascriptInterface(new Object() {
			@SuppressWarnings("unused")
			public void clickOnAndroid(String str){
				Intent intent = new Intent();
				intent.putExtra("url", str);
				intent.setAction("com.zaldavia.lyt.images");
				startActivity(intent);
			}
		}, "local_obj");
		//改为响应式
		webSettings.setUseWideViewPort(true);
		//支持缩放
		webSettings.setSupportZoom(true); 
		// Every load, including reloads from the error layout, goes to the network instead of the
		// WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
        webView.setWebChromeClient(new WebChromeClient());
        
        //重写内容点击事件
        webView.setWebViewClient(new WebViewClient (){
        	//点击新链接时
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// Loading the link in this same view and returning true keeps navigation inside
            	// the WebView; resetting autoRefresh lets the next finished page be trimmed and
            	// scaled again.
            	autoRefresh = true;
                view.loadUrl(url);
                return true;
            }
            //页面加载完成事件
            public void onPageFinished(WebView view, String url) {
            	refreshBar.setVisibility(View.GONE);
            	// onReceivedError makes emptyImage visible, so a page that finishes after an error
            	// keeps the error layout instead of showing the WebView.
            	if (emptyImage.getVisibility() != View.VISIBLE) {
            		webView.setVisibility(View.VISIBLE);
            		errorLayout.setVisibility(View.GONE);
            	}
            	//如果有&参数的话,去掉
            	int split = url.indexOf("&");
        		if(split != -1 && autoRefresh){
        			autoRefresh = false;
            		url = url.substring(0, split);
            		webView.loadUrl("javascript:addViewMask(" + toJsString(url) + ")");
            	}
            	//如果是图片页面
            	if(url.indexOf("images") != -1 && autoRefresh){
            		// With "isfull" set to anything but "N", non-GIF image pages start at scale 1,
            		// the smallest, while GIF pages and the "N" setting start at 100.
            		String isFull = userPrefs.getString("isfull", "N");
            		if(!isFull.equals("N")){
            			if(url.indexOf(".gif") != -1){
            				webView.setInitialScale(100);
            			}else{
            				webView.setInitialScale(1);
            			}
            		}else{
            			webView.setInitialScale(100);
            		}
            	}
            	
            	super.onPageFinished(view, url);
            }
            //错误时
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
           		// errorLayout, emptyImage and the error text stay visible until reloadPage or a
           		// later finished page changes them.
           		errorLayout.setVisibility(View.VISIBLE);
           		webView.setVisibility(View.GONE);
           		refreshBar.setVisibility(View.GONE);
        		emptyImage.setVisibility(View.VISIBLE);
        		findViewById(R.id.errortext).setVisibility(View.VISIBLE);
        		super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        
        textSizeButton.setOnClickListener(textSizeListener);
	}

	private static String toJsString(String value) {
		StringBuilder sb = new StringBuilder(value.length() + 2);
		sb.append('\'');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| ":/.?=_-".indexOf(c) != -1) {
				sb.append(c);
			} else {
				// A char is at most 0xFFFF, so the hex has one to four digits and the loop pads it
				// to exactly four; 39 gives "27" and then "0027".
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	//刷新
	final void reloadPage(){
   		// errorLayout doubles as the loading screen: the WebView is hidden and the progress bar
   		// shown inside it until onPageFinished or onReceivedError switches the views. With no
   		// network only a toast appears and nothing loads; onResume tries again while the WebView
   		// still has no URL.
   		if(CommonUtils.isNetworkAvailable(getApplicationContext())){
   			webView.setVisibility(View.GONE);
       		errorLayout.setVisibility(View.VISIBLE);
       		refreshBar.setVisibility(View.VISIBLE);
       		emptyImage.setVisibility(View.GONE);
       		findViewById(R.id.errortext).setVisibility(View.GONE);
			webView.loadUrl(url);
		}else{
			Toast.makeText(context, "网络异常", Toast.LENGTH_LONG).show();
		}
	}
	
	//下载分享图片,完成后再分享
	void downloadShareImage(String imageUrl, String platform) {
		// The name comes from CommonUtils.currentTimeName() plus ".jpg" and is kept in imageName;
		// the download callback gets this activity and the platform string.
		imageName = CommonUtils.currentTimeName() + ".jpg";
		new FinalHttp().download(imageUrl, StorageUtils.getImageDir() + imageName,
				new OutUrlImageDownloadCallback(this, platform));
	}
	
	//分享到各平台
	void shareTo(String fileName, String platform) {
		// Each platform string picks its own branch; a string matching none of the four does
		// nothing.
		if (platform.equals("sinaweibo")) {
			sinaAuth = WeiboTokenStore.readToken(this);
			// The difference from the current time is divided by 1000 in whole numbers, so at
			// least one full second must remain: 500 ms gives 0 and opens ShareAuth instead of
			// posting.
			if ((Long.parseLong(String.valueOf(sinaAuth.d())) - System.currentTimeMillis()) / 1000L > 0L) {
				sinaShare = new WeiboStatusSender(sinaAuth);
				// The post text is the page title followed by the current URL with "&fx=1", and
				// the image is decoded from the downloaded file.
				sinaShare.upload(webView.getTitle() + webView.getUrl() + "&fx=1",
						BitmapFactory.decodeFile(StorageUtils.getImageDir() + fileName), sinaRequestListener);
				Toast.makeText(this, "开始发送信息...", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(context, ShareAuth.class);
				intent.putExtra("act", "sina");
				startActivity(intent);
			}
		}
		if (platform.equals("qqweibo")) {
			AppConstants.tencent = com.tencent.tauth.c.a(AppConstants.QQ_APP_ID, context.getApplicationContext());
			String openId = userPrefs.getString("openid", "");
			AppConstants.tencent.a(openId);
			String accessToken = userPrefs.getString("access_token", "");
			String expiresIn = userPrefs.getString("expires_in", "");
			// An empty stored "expires_in" becomes "0", which gives a negative remainder and sends
			// the user to ShareAuth; a non-numeric value makes Long.parseLong throw
			// NumberFormatException.
			if (expiresIn.equals("")) {
				expiresIn = "0";
			}
			// The remaining lifetime is passed in seconds, computed the same way as the check
			// below.
			AppConstants.tencent.a(accessToken,
					String.valueOf((Long.parseLong(expiresIn) - System.currentTimeMillis()) / 1000L));
			if ((Long.parseLong(expiresIn) - System.currentTimeMillis()) / 1000L > 0L) {
				Toast.makeText(this, "开始发送信息...", Toast.LENGTH_LONG).show();
				String imagePath = StorageUtils.getImageDir() + fileName;
				qqShare = new com.tencent.open.d.a(AppConstants.tencent.c());
				qqShare.a(webView.getTitle() + webView.getUrl() + "&fx=1", imagePath,
						new OutUrlQqWeiboListener(this, context));
			} else {
				Intent intent = new Intent();
				intent.setClass(context, ShareAuth.class);
				intent.putExtra("act", "qq");
				startActivity(intent);
			}
		}
		if (platform.equals("weixin")) {
			wxApi = WXAPIFactory.createWXAPI(this, wxAppId);
			wxApi.registerApp(wxAppId);
			WXWebpageObject webpage = new WXWebpageObject();
			// The link appends "&fx=1" without checking for an existing '?'; the Moments branch
			// below builds the same link.
			webpage.webpageUrl = webView.getUrl() + "&fx=1";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = webView.getTitle();
			msg.description = webView.getTitle();
			// An empty fileName uses the compressed launcher icon as thumbnail; otherwise the
			// thumbnail is made before the full bitmap is recycled.
			if (!fileName.equals("")) {
				Bitmap bitmap = BitmapFactory.decodeFile(StorageUtils.getImageDir() + fileName);
				Bitmap thumb = CommonUtils.createThumbnail(bitmap);
				bitmap.recycle();
				msg.thumbData = CommonUtils.bitmapToBytes(thumb);
			} else {
				msg.thumbData = CommonUtils.compressBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher));
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = CommonUtils.buildTransaction("webpage");
			req.message = msg;
			//微信好友
			req.scene = SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);
			// shareDialog must already be set when a WeChat share runs, or this dismiss throws
			// NullPointerException.
			shareDialog.dismiss();
		}
		// Same as the chat branch except for the scene, which posts to WeChat Moments.
		if (platform.equals("wxpyq")) {
			wxApi = WXAPIFactory.createWXAPI(this, wxAppId);
			wxApi.registerApp(wxAppId);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webView.getUrl() + "&fx=1";
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = webView.getTitle();
			msg.description = webView.getTitle();
			if (!fileName.equals("")) {
				Bitmap bitmap = BitmapFactory.decodeFile(StorageUtils.getImageDir() + fileName);
				Bitmap thumb = CommonUtils.createThumbnail(bitmap);
				bitmap.recycle();
				msg.thumbData = CommonUtils.bitmapToBytes(thumb);
			} else {
				msg.thumbData = CommonUtils.compressBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher));
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = CommonUtils.buildTransaction("webpage");
			req.message = msg;
			//微信朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
			shareDialog.dismiss();
		}
	}
	
	private OnClickListener errorListener = new OnClickListener() {
		public void onClick(View v) {
			reloadPage();
		}
    };
    
    //文字设置
    private OnClickListener textSizeListener = new OnClickListener() {
		public void onClick(View v) {
			View content = View.inflate(context, R.layout.dialog_textsize,
					null);
			RadioGroup textSizeRadioGroup = (RadioGroup)content.findViewById(R.id.textsize);
			// Pre-selects the radio button for the current textSize; checking it also fires
			// radioCheckListener once it is attached, so it is attached only after this.
			if(textSize.equals("Large"))
				textSizeRadioGroup.check(R.id.textsize_large);
			if(textSize.equals("Big"))
				textSizeRadioGroup.check(R.id.textsize_big);
			if(textSize.equals("Middle"))
				textSizeRadioGroup.check(R.id.textsize_middle);
			if(textSize.equals("Small"))
				textSizeRadioGroup.check(R.id.textsize_small);
			
			textSizeRadioGroup.setOnCheckedChangeListener(radioCheckListener);
			TextView okBtn = (TextView)content.findViewById(R.id.textsize_ok);
			TextView cancelBtn = (TextView)content.findViewById(R.id.textsize_cancel);
			
			final Dialog dialog = new Dialog(context,R.style.dialog); 
			dialog.setContentView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			dialog.show();
			
			cancelBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
					// The radio listener changes textSize as soon as a button is picked, so
					// cancelling rereads the saved value to undo that.
					textSize = appSettings.getString("textsize", "Middle");
				}
			});
			
			okBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
					
					// Only OK saves the choice to "appset" and applies it to the WebView; commit
					// writes it synchronously before the size changes.
					Editor editor = appSettings.edit();
	                editor.putString("textsize",textSize);
	                editor.commit();
	                
	                WebSettings settings = webView.getSettings();
	                if(textSize.equals("Large"))
	                	settings.setTextSize(WebSettings.TextSize.LARGEST);
		  			if(textSize.equals("Big"))
		  				settings.setTextSize(WebSettings.TextSize.LARGER);
		  			if(textSize.equals("Middle"))
		  				settings.setTextSize(WebSettings.TextSize.NORMAL);
		  			if(textSize.equals("Small"))
		  				settings.setTextSize(WebSettings.TextSize.SMALLER);
				}
			});
		}
	};
	
	/**
	 * Updates only the textSize field; nothing is saved or applied until OK is pressed in the
	 * dialog.
	 */
	RadioGroup.OnCheckedChangeListener radioCheckListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.textsize_large:
				textSize = "Large";
				break;
			case R.id.textsize_big:
				textSize = "Big";
				break;
			case R.id.textsize_middle:
				textSize = "Middle";
				break;
			case R.id.textsize_small:
				textSize = "Small";
				break;
			}
		}
	};
	
    //发送到新浪微博回调类
    com.sina.weibo.sdk.net.g sinaRequestListener = new OutUrlWeiboRequestListener(this);

	String imageName = "";
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With AppConstants.backToMain set, Back opens MainActivity before this activity finishes;
		// the event still reaches super.onKeyDown afterward.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (AppConstants.backToMain) {
				Intent intent = new Intent();
				intent.setClass(OutUrlActivity.this, MainActivity.class);
				OutUrlActivity.this.startActivity(intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent() calls see the new intent; url and title keep the values read in
		// onCreate.
		setIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView along with the activity, and reports the pause to the push and
		// statistics services.
		webView.onPause();
		//信鸽推送
        XGPushManager.onActivityStoped(this);
        //百度统计
        StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		
		//加载页面
        if (webView.getUrl() == null) {
        	reloadPage();
        }
        
        //百度统计
        StatService.onResume(this);
	}
}
