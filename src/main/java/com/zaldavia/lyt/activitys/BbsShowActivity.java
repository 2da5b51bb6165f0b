/*
 * Displays one forum thread in a WebView, counting 15 posts per page. The user can page through
 * the thread, change the text size, reply and share. A thread opens either from a "url" extra,
 * whose id is cut out and passed to loadReplies, or from a "tid" extra plus a reply count, from
 * which the page count is worked out before showPage loads page 1. showPage is the one method that
 * loads postUrl into the WebView, and it falls back to a retry view when no network is connected.
 * Sharing runs through downloadAndShare, which caches one image file, and then shareToPlatform for
 * Sina Weibo, QQ, WeChat chat or WeChat Moments. Package-private fields are left open to the
 * separate listener and callback classes, each built with this activity.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import config.AppConfig;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.dialog.LoadingDialog;
import com.zaldavia.lyt.dialog.OptionsDialog;
import com.zaldavia.lyt.dialog.ShareDialog;
import com.zaldavia.lyt.weibo.SinaAuthHelper;
import com.zaldavia.lyt.weibo.SinaShareHelper;
import com.zaldavia.lyt.myview.TestWebView;
import com.zaldavia.lyt.utils.CommonUtils;
import com.zaldavia.lyt.utils.ShareAuth;
import com.zaldavia.lyt.utils.StorageUtils;
import com.sina.weibo.sdk.a.a_2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.tsz.afinal.FinalHttp;

public class BbsShowActivity extends Activity {
	private Intent intent;
	// 浏览器控件
	TestWebView webView;
	private ImageView backButton;
	private ImageView shareButton;
	private ImageView textSizeButton;
	private ImageView refreshIcon;
	private ImageView replyIcon;
	// 微信分享
	public static final String wxAppId = AppConfig.weixinAppId;
	private GestureDetector gestureDetector;
	String threadId;
	WebSettings webSettings;
	// 分享标题和链接
	private String shareTitle;
	private String shareUrl;
	LoadingDialog loadingDialog;
	// 分享对话框
	ShareDialog shareDialog;
	OptionsDialog optionsDialog;
	int replyCount;
	String postUrl;
	String threadTitle;
	EditText replyEdit;
	Button replyButton;
	TextView tipView;
	TextView hintView;
	// 显示第几页
	TextView pageNumView;
	// 加载等待或者网络错误界面
	TextView refreshView;
	String textSize;
	// 用户信息设置项
	private SharedPreferences userPrefs;
	String thumbPath;
	String username;
	private String uid;
	// 底部栏按钮
	private ImageView leftPageButton;
	private ImageView rightPageButton;
	// 分页变量
	final int INITIAL_INDEX = 0;
	final int FIRST_PAGE = 1;
	int currentPage = FIRST_PAGE;
	/**
	 * Posts per page, used by every page-count formula here. The thread's opening post counts as
	 * one, which is why those formulas use replies + 1.
	 */
	final int REPLIES_PER_PAGE = 15;
	String pageIndicator;
	int totalPages;
	ProgressDialog progressDialog = null;
	private FinalHttp http = new FinalHttp();
	SharedPreferences appPrefs;
	// 顶部栏
	RelativeLayout topBar;
	// 底部栏
	RelativeLayout bottomBar;
	// 分享栏
	RelativeLayout shareBar;
	// 回复栏
	RelativeLayout replyBar;
	// 分享到各个微信、微博平台
	private IWXAPI weixinApi;
	private com.tencent.open.d.a qqShare = null;
	private a_2 sinaApi;
	private SinaShareHelper sinaShare;
	// 已开始加载帖子的标志
	private boolean hasLoaded = false;
	// 重试连接监听器
	View.OnClickListener retryClickListener = new RetryClickListener(this);

	// 文字大小监听器
	private View.OnClickListener textSizeClickListener = new TextSizeClickListener(
			this);

	// 右上角分享监听器
	private View.OnClickListener shareClickListener = new ShareClickListener(
			this);
	// 菜单分享
	View.OnClickListener shareMenuListener;
	// 文字大小设置
	Button textSizeMenuButton;
	View.OnClickListener textSizeMenuListener;

	// 页数监听器
	private View.OnClickListener pageNumClickListener = new PageNumClickListener(
			this);

	// 页数增加或减少的手势监听
	private GestureDetector.OnGestureListener gestureListener = new GestureListener(
			this);

	// 对话框文字大小监听
	RadioGroup.OnCheckedChangeListener textSizeCheckListener = new TextSizeCheckListener(
			this);

	// 回复监听器
	View.OnClickListener replyClickListener = new ReplyClickListener(this);
	// 刷新监听器
	View.OnClickListener refreshClickListener = new RefreshClickListener(this);
	// 发送回复监听器
	View.OnClickListener replyButtonClickListener = new ReplyButtonClickListener(
			this);

	// 页数监听器
	View.OnClickListener pageClickListener = new PageClickListener(this);

	// 分享图片的文件名
	String imagePath = "";

	final void showPage(String pageNum, String loadingText) {
		// Each call shows a new progress dialog, and the field keeps only the latest one, which
		// onDestroy dismisses.
		progressDialog = ProgressDialog.show(this, "", loadingText);
		progressDialog.setOnKeyListener(new LoadingKeyListener(this));
		pageNumView.setText(pageNum);
		// postUrl must already be set. "?wap=1" is appended to the current page URL, and the
		// result is passed through FinalHttp.mapUrl before loading.
		if (isNetworkAvailable(this.getApplicationContext())) {
			refreshView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(FinalHttp.mapUrl(postUrl + "?wap=1"));
		} else {
			// When offline, the dialog closes at once and the retry view replaces the WebView,
			// with retryClickListener attached so a tap can try again.
			progressDialog.dismiss();
			webView.setVisibility(View.GONE);
			refreshView.setVisibility(View.VISIBLE);
			refreshView.setOnClickListener(retryClickListener);
			Toast.makeText(context, context.getString(R.string.netbad),
					Toast.LENGTH_LONG).show();
		}
	}

	final void loadReplies() {
		// Marks loading as started before the request goes out. The replies for threadId arrive in
		// LoadRepliesCallback.
		hasLoaded = true;
		String url = AppConfig.forumBaseUrl+"forum.php?mod=replies&tid=" + threadId;
		http.get(url, new LoadRepliesCallback(this));
	}

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbscontent);
		context = this;
		intent = getIntent();
		shareTitle = intent.getStringExtra("title");
		if (intent.getStringExtra("thumb") != null) {
			thumbPath = intent.getStringExtra("thumb");
		}
		refreshView = (TextView) findViewById(R.id.refresh);
		webView = (TestWebView) findViewById(R.id.webview);
		webSettings = webView.getSettings();
		appPrefs = getSharedPreferences("appset", MODE_PRIVATE);
		// Saved size names map to WebView sizes: Large to LARGEST, Big to LARGER, Middle (the
		// default when nothing is saved) to NORMAL, and Small to SMALLER. Any other stored value
		// keeps the WebView's own default.
		textSize = appPrefs.getString("textsize", "Middle");
		if (textSize.equals("Large")) {
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
		}
		if (textSize.equals("Big")) {
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
		}
		if (textSize.equals("Middle")) {
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		}

		if (textSize.equals("Small")) {
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		}
		// 设置可以运行JS
		webSettings.setJavaScriptEnabled(true);
		//设置webview加载内容使用单列展示
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); 
		//设置使用webview标准宽度
		webSettings.setUseWideViewPort(true);
		//使页面缩放以适合webview大小
		webSettings.setLoadWithOverviewMode(true);
		// 不使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// A WebView keeps only the last client set, so ShowWebViewClient, set further down,
		// replaces this one.
		webView.setWebViewClient(new WebViewClientImpl(this));
		webView.setWebViewCallback(new WebViewCallback(this));
		// pageNumView must be found before either opening path below, because showPage writes to
		// it.
		pageNumView = (TextView) findViewById(R.id.tv_page_num_post_detail);
		// 通过链接打开帖子
		if (intent.getStringExtra("url") != null) {
			String url = intent.getStringExtra("url");
			// Keeps everything before the first "-" and then removes the site prefix ending in
			// "/t", so a link ending in t123-2-1.html gives 123. A URL without "-" makes indexOf
			// return -1, and substring then throws.
			threadId = url.substring(0, url.indexOf("-")).replace("http://bbs.forum.example/t", "");
			String tid = threadId;
			loadReplies();
		}
		// 通过帖子tid打开帖子
		if (intent.getStringExtra("tid") != null) {
			// If both the url and tid extras are present, both blocks run and this one overwrites
			// threadId.
			hasLoaded = true;
			threadId = intent.getStringExtra("tid");
			postUrl = "http://bbs.forum.example/t" + threadId + "-" + currentPage + "-1.html";
			// The page count is the ceiling of (replies + 1) / 15. For example, 29 replies give 30
			// posts, exactly 2 pages; 30 replies give 31, so 31 / 15 + 1 = 3 pages. The "replies"
			// extra must be a numeric string, or parseInt throws.
			if ((Integer.parseInt(intent.getStringExtra("replies")) + 1)
					% REPLIES_PER_PAGE == 0) {
				totalPages = (Integer.parseInt(intent.getStringExtra("replies")) + 1)
						/ REPLIES_PER_PAGE;
			} else {
				totalPages = (Integer.parseInt(intent.getStringExtra("replies")) + 1)
						/ REPLIES_PER_PAGE + 1;
			}
			replyCount = Integer.parseInt(intent.getStringExtra("replies"));
			pageIndicator = String.valueOf(currentPage) + "/" + totalPages;
			String url = postUrl;
			showPage(pageIndicator, context.getString(R.string.loading));
		}
		// Built after both opening paths, so threadId is whatever they set; with neither extra it
		// reads "null". It points at page 1, because currentPage is still FIRST_PAGE at this
		// point.
		shareUrl = "http://bbs.forum.example/t" + threadId + "-" + currentPage + "-1.html?app=1";
		leftPageButton = (ImageView) findViewById(R.id.iv_left_post_detail);
		leftPageButton
				.setOnClickListener(new LeftPageClickListener(this));
		rightPageButton = (ImageView) findViewById(R.id.iv_right_post_detail);
		rightPageButton
				.setOnClickListener(new RightPageClickListener(this));
		pageNumView.setOnClickListener(pageNumClickListener);
		// Replaces the WebViewClientImpl set earlier, so ShowWebViewClient is the client in effect
		// once onCreate returns.
		webView.setWebViewClient(new ShowWebViewClient(this));
		backButton = (ImageView) findViewById(R.id.backbotton);
		backButton.setOnClickListener(new BackButtonClickListener(this));
		gestureDetector = new GestureDetector(context, gestureListener);
		shareButton = (ImageView) findViewById(R.id.share);
		shareButton.setOnClickListener(shareClickListener);
		textSizeButton = (ImageView) findViewById(R.id.textsizeset);
		textSizeButton.setOnClickListener(textSizeClickListener);
		refreshIcon = (ImageView) findViewById(R.id.shuaxin);
		refreshIcon.setOnClickListener(new ShuaxinClickListener(this));
		replyIcon = (ImageView) findViewById(R.id.huifu);
		replyIcon.setOnClickListener(new HuifuClickListener(this));
		// 注入JS
		Handler mHandler = new Handler();
		webView.addJavascriptInterface(new JsBridge( BbsShowActivity.this,
				mHandler), "demo");
	}

	// 页数或内容的手势监听
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector first and is then dispatched as usual, so
		// swipes are seen even when the WebView consumes the touch.
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	// 用于判断网络是否可以正常连接
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or a null network list both end in false. Otherwise the
		// method returns true as soon as any one network reports CONNECTED.
		if (cm == null) {
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// 先下载分享图片，已下载过则直接分享
	static void downloadAndShare(BbsShowActivity activity, String imageUrl, String platform) {
		// Downloads only when no image has been fetched yet or the cached file no longer exists;
		// otherwise it shares the existing file directly. Each download gets a freshly generated
		// .jpg name that replaces imagePath, so only one image is tracked at a time.
		if (activity.imagePath.equals("")
				|| !new java.io.File(StorageUtils.getImageDir() + activity.imagePath).exists()) {
			activity.imagePath = CommonUtils.createFileName() + ".jpg";
			// The platform is handed to ImageDownloadCallback together with the activity.
			new FinalHttp().download(imageUrl, StorageUtils.getImageDir() + activity.imagePath,
					new ImageDownloadCallback(activity, platform));
		} else {
			activity.shareToPlatform(activity.imagePath, platform);
		}
	}

	// 分享到各平台
	final void shareToPlatform(String img, String platform) {
		// Each platform check is independent. A name that matches none of them does nothing.
		if (platform.equals("sinaweibo")) {
			sinaApi = SinaAuthHelper.readAccessToken(BbsShowActivity.this);
			// The value from d() minus the current time in milliseconds, divided by 1000, is
			// converted to seconds. Only a positive result uploads; otherwise ShareAuth is started
			// with act "sina".
			long accessIn = (Long.parseLong(String.valueOf(sinaApi.d())) - System
					.currentTimeMillis()) / 1000L;
			if (accessIn > 0) {
				sinaShare = new SinaShareHelper(sinaApi);
				sinaShare.upload(shareTitle + shareUrl,
						BitmapFactory.decodeFile(StorageUtils.getImageDir() + img),
						sinaListener);
				Toast.makeText(BbsShowActivity.this, "开始发送信息...",
						Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent();
				intent.setClass(context, ShareAuth.class);
				intent.putExtra("act", "sina");
				startActivity(intent);
			}
		}
		if (platform.equals("qqweibo")) {
			AppConfig.tencent = com.tencent.tauth.c.a(AppConfig.qqAppId,
					context.getApplicationContext());
			// userPrefs is assigned in onResume, so this branch relies on onResume having run
			// before it.
			String openid = userPrefs.getString("openid", "");
			AppConfig.tencent.a(openid);
			String accessToken = userPrefs.getString("access_token", "");
			String expires_in = userPrefs.getString("expires_in", "");
			// A missing expiry becomes "0", which makes accessIn negative and sends the user to
			// ShareAuth with act "qq". A stored value that is not numeric makes parseLong throw.
			if (expires_in.equals("")) {
				expires_in = "0";
			}
			AppConfig.tencent.a(accessToken, String.valueOf((Long
					.parseLong(expires_in) - System.currentTimeMillis()) / 1000L));
			long accessIn = (Long.parseLong(expires_in) - System
					.currentTimeMillis()) / 1000L;
			if (accessIn > 0) {
				Toast.makeText(BbsShowActivity.this, "开始发送信息...",
						Toast.LENGTH_LONG).show();
				String filePath = StorageUtils.getImageDir() + img;
				qqShare = new com.tencent.open.d.a(AppConfig.tencent.c());
				qqShare.a(shareTitle + shareUrl, filePath,
						new QqShareCallback(BbsShowActivity.this, context));
			} else {
				Intent intent = new Intent();
				intent.setClass(context, ShareAuth.class);
				intent.putExtra("act", "qq");
				startActivity(intent);
			}
		}
		// 本地微信分享
		if (platform.equals("weixin")) {
			// Shares the page link, with the title used as both title and description. The scene
			// set on the request sends it to a chat.
			weixinApi = WXAPIFactory.createWXAPI(BbsShowActivity.this, wxAppId);
			weixinApi.registerApp(wxAppId);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareTitle;
			msg.description = shareTitle;
			Bitmap thumb;
			// An empty img skips decoding. If decoding is skipped or fails, the launcher icon
			// becomes the thumbnail. The full bitmap is recycled once the thumbnail exists, so
			// only the smaller copy is kept.
			Bitmap imageBitmap = img.equals("") ? null : BitmapFactory.decodeFile(StorageUtils.getImageDir()
					+ img);
			if (imageBitmap != null) {
				thumb = CommonUtils.createThumbnail(imageBitmap);
				imageBitmap.recycle();
				msg.thumbData = CommonUtils.bitmapToBytes(thumb);
			} else {
				msg.thumbData = CommonUtils.iconToThumbData(BitmapFactory.decodeResource(
						BbsShowActivity.this.getResources(),
						R.drawable.ic_launcher));
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = CommonUtils.buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			weixinApi.sendReq(req);
			// shareDialog must already be assigned by whatever opened it, or this dismiss call
			// throws.
			shareDialog.dismiss();
		}
		// 本地微信朋友圈
		if (platform.equals("wxpyq")) {
			weixinApi = WXAPIFactory.createWXAPI(BbsShowActivity.this, wxAppId);
			weixinApi.registerApp(wxAppId);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = shareUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = shareTitle;
			msg.description = shareTitle;
			Bitmap thumb;
			Bitmap imageBitmap = img.equals("") ? null : BitmapFactory.decodeFile(StorageUtils.getImageDir()
					+ img);
			if (imageBitmap != null) {
				thumb = CommonUtils.createThumbnail(imageBitmap);
				imageBitmap.recycle();
				msg.thumbData = CommonUtils.bitmapToBytes(thumb);
			} else {
				msg.thumbData = CommonUtils.iconToThumbData(BitmapFactory.decodeResource(
						BbsShowActivity.this.getResources(),
						R.drawable.ic_launcher));
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = CommonUtils.buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			weixinApi.sendReq(req);
			shareDialog.dismiss();
		}

	}

	// 初始化菜单中的分享和文字大小监听器
	static void initMenuListeners(BbsShowActivity activity) {
		// Fills the two menu listener fields, which stay null until this is called.
		activity.shareMenuListener = new ShareMenuClickListener(activity);
		activity.textSizeMenuListener = new TextSizeMenuClickListener(activity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 发帖子返回或者跳到最后一页
		if (requestCode == 1 && resultCode == RESULT_OK) {
			replyCount = replyCount + 1;
			if ((replyCount + 1) % REPLIES_PER_PAGE == 0) {
				totalPages = (replyCount + 1) / REPLIES_PER_PAGE;
			} else {
				totalPages = (replyCount + 1) / REPLIES_PER_PAGE + 1;
			}
			// A single-page thread reloads page 1. Otherwise page totalPages is loaded.
			if (totalPages == 1) {// 只有一页
				currentPage = FIRST_PAGE;
				pageIndicator = String.valueOf(currentPage) + "/" + totalPages;
				postUrl = "http://bbs.forum.example/t" + threadId + "-1-1.html";
				String url = postUrl;
				showPage(pageIndicator, context.getString(R.string.loading));
			} else {// 共有两页以上,返回或者跳到最后一页
				currentPage = totalPages;
				pageIndicator = String.valueOf(currentPage) + "/" + totalPages;
				postUrl = "http://bbs.forum.example/t" + threadId + "-" + currentPage
						+ "-1.html";
				String url = postUrl;
				showPage(pageIndicator, context.getString(R.string.loading));
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both dialogs are dismissed here so their windows are not left attached to the destroyed
		// activity.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// After setIntent, later getIntent calls return the new intent. Nothing reloads here,
		// because the thread extras are read in onCreate, which does not run again.
		setIntent(intent);

	}

	@Override
	protected void onResume() {
		// Reloaded on every resume, so values written by other screens while this one was paused
		// are read before the next share.
		userPrefs = getSharedPreferences("userinfo", MODE_PRIVATE);
		username = userPrefs.getString("username", "");
		uid = userPrefs.getString("uid", "");
		super.onResume();
	}

	/**
	 * Built with this activity at construction and passed to SinaShareHelper.upload in the Sina
	 * branch.
	 */
	private com.sina.weibo.sdk.net.g sinaListener = new SinaShareListener(this);

}
