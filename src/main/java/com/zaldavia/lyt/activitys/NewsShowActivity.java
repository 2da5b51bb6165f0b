/*
 * Shows a news article or any web page in a Tencent X5 WebView, with a native bottom bar for
 * likes, favorites, comments and sharing. onCreate picks the page address from a pending push
 * payload, then the "newsid" extra, then a non-empty "url" extra, so later sources win.
 * initwebsetting loads that address with the token header. The signed details request
 * (initbottomnav, then initbottomview) fills shared fields such as title, fxurl, thumb, counts and
 * allow_comment, which the like, favorite, comment and share handlers read later. Pages call back
 * through the "local_obj" JavaScript bridge, whose meta parsing decides what the top-right button
 * does.
 */
package com.zaldavia.lyt.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.SuccessMsg;
import com.zaldavia.lyt.dialog.Fx_Dialog;
import com.zaldavia.lyt.dialog.NewsPl_Dialog;
import com.zaldavia.lyt.widget.FlashView;
import com.zaldavia.lyt.myview.SmiliesEditText;
import com.zaldavia.lyt.restfull.NewsAPI;
import com.zaldavia.lyt.restfull.NewsCmtAPI;
import com.zaldavia.lyt.restfull.NewsDingService;
import com.zaldavia.lyt.restfull.NewsFavorite;
import com.zaldavia.lyt.utils.UserUtil;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import utils.ShareReporter;

/**
 * Extends Umeng's notification-click activity so that push payloads reach onMessage. The XListView
 * listener methods required by the interface have empty bodies here.
 */
public class NewsShowActivity extends UmengNotifyClickActivity implements
        XListView.IXListViewListener {

    /**
     * Address shown in the WebView. It is loaded in initwebsetting, and loaded again by loadweb
     * after offline recovery and after a REQUEST_L3/REQUEST_L2 result.
     */
    String url;

    public static final String APP_ID = MyConstants.Config.APP_ID; // 应用id

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    WebView webview;
    Fx_Dialog fxdialog;
    RelativeLayout weixinlayout, wxpyqlayout, sinaweibolayout, txweibolayout, zitishezhilayout, yijianfankuilayout;

    RelativeLayout errorlayout;
    private FinalHttp fh = new FinalHttp();
    private HashMap<String, Boolean> ZanMap = new HashMap<String, Boolean>();
    /**
     * Set true on the first online pass through loadweb, so the loading animation and the
     * bottom-bar fetch there run once per activity instance.
     */
    boolean webviewloaded = false;
    /**
     * preId is the id of the comment being replied to, or "0" for a top-level comment; it is sent
     * with the post and is part of its signature.
     */
    private String replid = "0", reuserid = "0", reusername = "", plcontent = "", preId = "0";
    private String nickname = "";
    private SharedPreferences preferences, tspreferences;
    private FlashView flashView;
    LinearLayout layout_flash;

    private String uid;
    /**
     * Stays "0" unless a push payload or the "newsid" extra supplies an id; every signed API call
     * in this activity sends it.
     */
    String newsid = "0";
    /**
     * Filled by initbottomview from the details response. allow_comment starts as "0", so writing
     * a comment is refused until the details have arrived with "1".
     */
    private String dingsum, isding, ispl, thumb, getplurl, commentid, username, userhead, isshoucang, title = "", catid, allow_comment = "0";
    String plsum;
    private String openType;
    /** Set by callers that open a page before the main screen may start (the privacy texts). */
    private boolean disableMainOnBack;
    /**
     * 1 whenever the intent carries an "isouturl" extra, whatever its value. In that case the
     * bottom bar is hidden and the WebView is sized in onCreate.
     */
    private int cur_comment_id, isouturl;
    /**
     * Image list built by showSource: each reported string is followed by "#imgsplit#". openImage
     * passes the whole string to TujiActivity.
     */
    private String Imgs = "";
    private WebSettings webSettings;

    private int flag = 0;

    /**
     * Link that doshare sends. It can be set by the "url" extra, the "shareUrl" extra and the
     * share_url of the details response. Whichever runs last wins, and the details response is
     * handled asynchronously.
     */
    String fxurl;
    /**
     * Thumbnail for sharing, taken from the details response; doshare uses a fixed default image
     * while it is empty.
     */
    private String sharethumbpic = "";

    private LayoutInflater inflater;
    private LinearLayout ding_red, pl_red;
    private LinearLayout layout_ding, layout_shoucang, layout_pl;
    ImageView img_pl;
    private ImageView img_shoucang;
    private LayoutInflater lif;

    private ImageView backbtn;

    private RelativeLayout yejianmoshilayout;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Headers sent with every loadUrl. The token is copied in once in onCreate, so a later
     * AppApplication.setToken does not change what is stored here.
     */
    final Map<String, String> header = new HashMap<String, String>();

    private LinearLayout bottomnav;
    /**
     * Share description; replaced by the details response and by a zaldavia-description meta tag
     * on the page.
     */
    private String metaDescription = "在临沂，知天下";
    /**
     * Upload callback for the older WebView file-chooser API. uploadMessage holds the multi-file
     * callback used from Lollipop on.
     */
    private ValueCallback<Uri> mUploadMessage;
    private String metaShare, metaFullscreen;
    private LinearLayout main_layout;
    private String tssetstr;
    /**
     * Comment texts posted in the last six seconds; postpl ignores a post whose text is still in
     * this list.
     */
    private List<String> cmtTempList = new ArrayList<String>();
    /**
     * Custom-protocol address from the page's zaldavia-btn-callback meta tag; the submit button
     * and the share area open it when the handler receives CALLBACK.
     */
    String metaCallback;

    /**
     * Full-screen video view while one is shown. A non-null value makes onKeyDown ignore the back
     * key, so onKeyUp can leave full screen instead.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private RelativeLayout layoutTop;
    private LinearLayout layoutBottom;
    /**
     * what codes for InJavaScriptLocalObj.handler, chosen by getHtmlContent from the page's meta
     * tags.
     */
    private static final int SHARE = 0, CALLBACK = 1, NOSHARE = 2;
    ImageView rightMenu;
    TextView tv_submit;
    /**
     * Request code that pairs onShowFileChooser with its branch in onActivityResult.
     */
    public static final int REQUEST_SELECT_FILE = 10000;
    public ValueCallback<Uri[]> uploadMessage;
    Context context;
    private IWXAPI api;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsshow);

        context = this;

        inflater = LayoutInflater.from(context);
        // Draws a white status bar and navigation bar with dark icons; keyboardEnable lets the
        // layout adjust when the soft keyboard opens under the comment dialog.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .init();

        // FinalHttp decodes responses as GBK and uses the application's SSL socket factory.
        fh.configCharset("gbk");
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        tspreferences = getSharedPreferences("appset", MODE_PRIVATE);
        // Read before initwebsetting, which sets the WebView text size from this value.
        tssetstr = tspreferences.getString("textsize", "Middle");
        metaCallback = "";
        metaDescription = "在临沂，知天下";
        metaShare = "1";
        // Tells Umeng push that the app has started, as its SDK needs from launched activities.
        PushAgent.getInstance(getBaseContext()).onAppStart();
        if (!AppApplication.mainScreenOpened && AppApplication.PUSHCUSTOM != "") {
            if (AppApplication.PUSHCUSTOM.startsWith("http:") || AppApplication.PUSHCUSTOM.startsWith("https")) {
                url = AppApplication.PUSHCUSTOM;
            } else if (AppApplication.PUSHCUSTOM.contains("langyanews://news/detail/")) {
                newsid = AppApplication.PUSHCUSTOM.replace("langyanews://news/detail/", "").trim();
            }
            // Cleared so the same payload is not handled again by the next instance.
            AppApplication.PUSHCUSTOM = "";
        }
        final Intent intent = getIntent();
        if (intent.hasExtra("newsid")) {
            newsid = intent.getStringExtra("newsid");
        }
        if (newsid != "0") {
            // Builds the article page from the id, so id 123 becomes …/a/123.html passed through
            // FinalHttp.mapUrl, and starts the details fetch at once.
            url = FinalHttp.mapUrl("https://app.example/a/" + newsid + ".html");
            initbottomnav();
        }
        // A non-empty "url" extra, URL-decoded (for example "%3A" becomes ":"), replaces the
        // article address and also becomes the share link.
        if (intent.hasExtra("url") && !intent.getStringExtra("url").equals("")) {
            if (!URLDecoder.decode(intent.getStringExtra("url")).equals("")) {
                url = URLDecoder.decode(intent.getStringExtra("url"));
                fxurl = url;
            }
        }

        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
        catid = intent.getStringExtra("catid");
        disableMainOnBack = intent.getBooleanExtra("disableMainOnBack", false);
        // The token goes into the headers here, before findviewbyid and initwebsetting, so the
        // first page load already carries it.
        header.put("token", AppApplication.getToken());

        // Must run before the Runnable below and before initwebsetting, because both use bottomnav
        // and webview.
        findviewbyid();

        if (intent.hasExtra("isouturl")) {
            isouturl = 1;
        } else {
            isouturl = 0;
        }

        // Called from onCreate on the main thread, so runOnUiThread runs this at once. Outside
        // pages lose the bottom bar. Unless the address contains live.xinhuaapp, the WebView also
        // gets the full screen width and nine tenths of the height, cut to tenths first: 1921 px
        // gives 192 × 9 = 1728.
        runOnUiThread(new Runnable() {

            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                if (isouturl == 1) {
                    bottomnav.setVisibility(View.GONE);
                    if (url == null || !url.contains("live.xinhuaapp")) {
                        // 获取屏幕分辨率
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenHeight = dm.heightPixels;
                        webview.setLayoutParams(new LinearLayout.LayoutParams(
                                getResources().getDisplayMetrics().widthPixels, (screenHeight / 10) * 9));
                    }
                } else {
                    bottomnav.setVisibility(View.VISIBLE);
                }
            }
        });
        layoutTop = (RelativeLayout) findViewById(R.id.top_nav);
        layoutBottom = (LinearLayout) findViewById(R.id.layoutBottom);
        layout_flash = (LinearLayout) findViewById(R.id.layout_flash);
        flashView = (FlashView) findViewById(R.id.flash_view);
        // Loading animation; onPageStarted shows it and onPageFinished hides it.
        flashView.setImage(R.drawable.flash);
        flashView.show();

        // Loads url, so url must be final by this point. The "shareUrl" block below changes only
        // the share link.
        initwebsetting();
        // The "tuji" source switches the page and bottom bar to a dark theme with dimmed counters;
        // any other source uses white. Without the extra, the layout keeps its defaults.
        if (intent.getStringExtra("source") != null) {
            source = intent.getStringExtra("source");
            main_layout = (LinearLayout) findViewById(R.id.main_layout);
            if (source.equals("tuji")) {
                main_layout.setBackgroundColor(getResources().getColor(R.color.black));
                bottomnav.setBackgroundColor(getResources().getColor(R.color.black));
                writepl.setBackground(getResources().getDrawable(R.drawable.bg_xiepinglun_tuji));
                tv_ding.setTextColor(getResources().getColor(R.color.blacktuji));
                tv_pl.setTextColor(getResources().getColor(R.color.blacktuji));
            } else {
                main_layout.setBackgroundColor(getResources().getColor(R.color.white));
                bottomnav.setBackgroundColor(getResources().getColor(R.color.white));
                writepl.setBackground(getResources().getDrawable(R.drawable.bg_xiepinglun));
                tv_ding.setTextColor(getResources().getColor(R.color.white));
                tv_pl.setTextColor(getResources().getColor(R.color.white));
            }
        }
        // A non-empty "shareUrl" extra replaces the share link and shows the share button at once.
        // Page meta handled later by getHtmlContent can still change the button.
        if(intent.hasExtra("shareUrl") && intent.getStringExtra("shareUrl") !=null) {
            if (!URLDecoder.decode(intent.getStringExtra("shareUrl")).equals("")) {
                fxurl = URLDecoder.decode(intent.getStringExtra("shareUrl"));
                rightMenu.setVisibility(View.VISIBLE);
                tv_submit.setVisibility(View.GONE);
                rightMenu.setOnClickListener(sharelistener);
                layout_share.setOnClickListener(sharelistener);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView paused in onPause.
        webview.onResume();
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        // User info is read again on each resume, so a login done in another screen applies here.
        // "0" means no uid is stored.
        uid = preferences.getString("uid", "0");
        userhead = preferences.getString("userhead", "");
        nickname = preferences.getString("nickname", "");
        // Handles offline and online state every time the screen returns.
        loadweb();
        tspreferences = getSharedPreferences("appset", MODE_PRIVATE);
        tssetstr = tspreferences.getString("textsize", "Middle");
        // The text size is applied again here because AppTextSizeActivity, opened from the share
        // dialog, may have changed it. An unknown value leaves the size as it is.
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
        // Baidu and Umeng page statistics, paired with the calls in onPause.
        StatService.onResume(this);
        MobclickAgent.onResume(this);
    }


    /**
     * When online, a visible error layout means an earlier offline attempt, so the hidden views
     * return and the page loads again. The first online pass also starts the details fetch for
     * in-app articles. When offline, the page and bar are hidden behind the tappable error layout
     * and a "network error" toast appears. Called from onResume and refreshlistener.
     */
    private void loadweb() {
        if (Util.isNetworkAvailable(getApplicationContext())) {
            if (errorlayout.getVisibility() == View.VISIBLE) {
                // the page that failed offline loads again, with the views the offline branch hid
                errorlayout.setVisibility(View.GONE);
                layout_flash.setVisibility(View.VISIBLE);
                bottomnav.setVisibility(isouturl == 0 ? View.VISIBLE : View.GONE);
                webview.loadUrl(url, header);
            }
            if (!webviewloaded) {
                flashView.show();
                webviewloaded = true;
                if (isouturl == 0) {
                    initbottomnav();
                }
            }
        } else {
            layout_flash.setVisibility(View.GONE);
            bottomnav.setVisibility(View.GONE);
            errorlayout.setVisibility(View.VISIBLE);
            ToastUtils.show("网络异常");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for other keys and during full-screen video leaves the event to onKeyUp.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || customView != null) {
            return false;
        }

        // With history and the main screen available, back steps back only while no comment dialog
        // has been created. After a dialog exists, back finishes the activity if the dialog is
        // hidden, and does nothing here if it is showing. Without the main screen, back finishes
        // and opens MainActivity.
        if (webview.canGoBack()) {
            if (AppApplication.mainScreenOpened || disableMainOnBack) {
                if (pldialog == null) {
                    webview.goBack();//返回上一页面
                } else if (!pldialog.isShowing()) {
                    finish();
                }
            } else {
                finish();
                Intent i = new Intent();
                i.setClass(this, MainActivity.class);
                startActivity(i);
            }
            return true;
        } else {
            // With no history, back finishes the activity unless a comment dialog is showing;
            // without the main screen it also opens MainActivity.
            if (AppApplication.mainScreenOpened || disableMainOnBack) {
                if (pldialog == null) {
                    finish();
                } else if (!pldialog.isShowing()) {
                    finish();
                }
            } else {
                finish();
                Intent i = new Intent();
                i.setClass(this, MainActivity.class);
                startActivity(i);
            }
            return true;
        }
    }

    private void initbottomnav() {
        // The request is built on the shared thread pool. Retrofit on Android delivers enqueue
        // callbacks on the main thread, so initbottomview can update views directly.
        AppApplication.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<String> paramNames = new ArrayList<String>();
                String nowtimestamp = AppApplication.getTimestamp();
                paramNames.add(newsid);
                paramNames.add(AppApplication.getToken());
                paramNames.add(nowtimestamp);
                paramNames.add(AppApplication.getNonce());
                // The signature covers the values sorted as strings, so insertion order does not
                // matter: "17", "abc", "9" sorts to "17", "9", "abc". The nonce goes only into
                // this list, not into the call.
                Collections.sort(paramNames);

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(AppApplication.APIBASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                NewsAPI service = retrofit.create(NewsAPI.class);
                Call<ResponseBody> call = service.newDetail(AppApplication.getHeader_token(), newsid, nowtimestamp, Util.getSignature(paramNames));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // Non-200 responses and network failures leave the bar as it was: no
                            // counts, and allow_comment stays "0".
                            if (response.code() == 200) {
                                initbottomview(response.body().string());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
            }
        });
    }

    /**
     * Parses the details response. An optional "token" refreshes the app token, and the fields
     * under "data" fill this activity's shared state. A missing key throws JSONException, which
     * stops all later assignments. That is why allow_comment, read first, can be set even when
     * later fields are not. A count of "0" hides its red badge; a non-"0" like or favorite flag
     * switches to the filled icon.
     */
    private void initbottomview(String str) {
        try {
            JSONObject datajson = new JSONObject(str);
            if (datajson.has("token")) {
                AppApplication.setToken(datajson.getString("token"));
            }
            allow_comment = datajson.getJSONObject("data").getString("allow_comment");
            fxurl = datajson.getJSONObject("data").getString("share_url");
            plsum = datajson.getJSONObject("data").getString("plsum");
            dingsum = datajson.getJSONObject("data").getString("dingN");
            isding = datajson.getJSONObject("data").getString("dingEd");
            isshoucang = datajson.getJSONObject("data").getString("favorite");
            sharethumbpic = datajson.getJSONObject("data").getString("thumb");
            metaDescription = datajson.getJSONObject("data").getString("description");
            title = datajson.getJSONObject("data").getString("title");
            thumb = datajson.getJSONObject("data").getString("thumb");
            if (!dingsum.equals("0")) {
                tv_ding.setText(dingsum);
                ding_red.setVisibility(View.VISIBLE);
            } else {
                ding_red.setVisibility(View.GONE);
            }
            if (!plsum.equals("0")) {
                tv_pl.setText(plsum);
                pl_red.setVisibility(View.VISIBLE);
            } else {
                pl_red.setVisibility(View.GONE);
            }
            if (!isding.equals("0")) {
                img_ding.setImageResource(R.drawable.ding2img);
            }
            if (!isshoucang.equals("0")) {
                img_shoucang.setImageResource(R.drawable.shoucang2img);
            }
            // Gives the raw response to the app's score handling, as every successful call here
            // does.
            AppApplication.getscore(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    RelativeLayout layout_share;
    TextView writepl, tv_pl;
    private TextView tv_ding;
    ImageView img_ding;
    private TextView cancel, postpl;

    private void findviewbyid() {
        layout_share = (RelativeLayout) findViewById(R.id.layout_share);
        backbtn = (ImageView) findViewById(R.id.backbtn);
        // Follows the same rule as the back key: MainActivity is started only when the main screen
        // has not been opened and disableMainOnBack is false.
        backbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppApplication.mainScreenOpened || disableMainOnBack) {
                    finish();
                } else {
                    finish();
                    Intent i = new Intent();
                    i.setClass(NewsShowActivity.this, MainActivity.class);
                    startActivity(i);
                }
                finish();
            }
        });
        bottomnav = (LinearLayout) findViewById(R.id.bottomnav);
        errorlayout = (RelativeLayout) findViewById(R.id.errorlayout);
        errorlayout.setOnClickListener(refreshlistener);
        rightMenu = (ImageView) findViewById(R.id.rightMenu);
        inflater.inflate(R.layout.newscontenthead, null);

        webview = (WebView) findViewById(R.id.webview);
        writepl = (TextView) findViewById(R.id.writepl);
        // Not focusable by touch, so tapping the field opens the comment dialog through
        // writepllistener instead of a keyboard.
        writepl.setFocusableInTouchMode(false);
        writepl.setOnClickListener(writepllistener);
        tv_pl = (TextView) findViewById(R.id.tv_pl);
        img_ding = (ImageView) findViewById(R.id.img_ding);
        img_pl = (ImageView) findViewById(R.id.img_pl);
        tv_ding = (TextView) findViewById(R.id.tv_ding);
        img_shoucang = (ImageView) findViewById(R.id.img_shoucang);
        img_shoucang.setOnClickListener(img_shoucanglistener);
        animation = AnimationUtils.loadAnimation(context, R.anim.nn);
        ding_red = (LinearLayout) findViewById(R.id.ding_red);
        pl_red = (LinearLayout) findViewById(R.id.pl_red);
        layout_ding = (LinearLayout) findViewById(R.id.layout_ding);
        layout_ding.setOnClickListener(newsdinglistener);
        layout_pl = (LinearLayout) findViewById(R.id.layout_pl);
        // The comment count area opens the full comment list for this article.
        layout_pl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(NewsShowActivity.this, NewCommentActivity.class);
                intent.putExtra("newsid", newsid);
                intent.putExtra("source", "news");
                startActivity(intent);
            }
        });
        layout_shoucang = (LinearLayout) findViewById(R.id.layout_shoucang);
        layout_shoucang.setOnClickListener(img_shoucanglistener);
        // Title-bar submit button. The handler shows it for CALLBACK and hides it for SHARE and
        // NOSHARE.
        tv_submit = (TextView) findViewById(R.id.start_skip3);
    }

    // 刷新按钮单击，重新加载
    private View.OnClickListener refreshlistener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            loadweb();
        }
    };

    private String source;

    /**
     * Opens the text size screen; onResume applies the new size when the user comes back.
     */
    View.OnClickListener textsizesetlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent_apptextsize = new Intent(NewsShowActivity.this,
                    AppTextSizeActivity.class);
            startActivity(intent_apptextsize);
            fxdialog.dismiss();
        }
    };

    /**
     * Shared by the icon and its surrounding layout. Without login, the login page opens through
     * the app's custom protocol. Otherwise a favorite request is sent, signed like the details
     * call. A non-200 reply shows the server's error message. A 200 reply sets the icon from
     * data.status (1 = filled, anything else = outline) and refreshes the token. A parse error
     * shows a "favorite failed" toast.
     */
    private View.OnClickListener img_shoucanglistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!UserUtil.islogin()) {
                AppApplication.CustomProtocol(context, "langyanews://uc/login/", "", null);
                return;
            }
            List<String> paramNames = new ArrayList<String>();
            String nowtimestamp = AppApplication.getTimestamp();
            paramNames.add(newsid);
            paramNames.add(AppApplication.getToken());
            paramNames.add(nowtimestamp);
            paramNames.add(AppApplication.getNonce());
            Collections.sort(paramNames);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppApplication.APIBASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            NewsFavorite service = retrofit.create(NewsFavorite.class);
            Call<ResponseBody> call = service.post(AppApplication.getHeader_token(), newsid, nowtimestamp, Util.getSignature(paramNames));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.code() != 200) {
                            Gson gson = new Gson();
                            ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);

                            ToastUtils.show(error.getMessage());
                        } else {
                            String ss = response.body().string();
                            Gson gson = new Gson();
                            SuccessMsg fucks = gson.fromJson(ss, SuccessMsg.class);
                            ToastUtils.show(fucks.getMessage());
                            isshoucang = "1";
                            AppApplication.getscore(ss);
                            if (fucks.getData().getStatus() == 1) {
                                img_shoucang.setImageResource(R.drawable.shoucang2img);
                            } else {
                                img_shoucang.setImageResource(R.drawable.shoucang);
                            }
                            AppApplication.setToken(fucks);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("收藏失败");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtils.show("收藏失败");
                }
            });
        }
    };
    private int index = 0;
    private Animation animation;
    private int webviewheight = 0;
    private int scrollheight = 0;

    /**
     * Likes are sent only for logged-in users; others are sent to the login page.
     */
    View.OnClickListener newsdinglistener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (!UserUtil.islogin()) {
                AppApplication.CustomProtocol(context, "langyanews://uc/login/", "", null);
                return;
            }
            donewsding();
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    public void submitJS(String method) {
        webview.loadUrl("javascript:" + method + "()");
    }

    // 新闻点赞
    private void donewsding() {
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(newsid);
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppApplication.APIBASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NewsDingService service = retrofit.create(NewsDingService.class);
        Call<ResponseBody> call = service.post(AppApplication.getHeader_token(), newsid, nowtimestamp, Util.getSignature(paramNames));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        Gson gson = new Gson();
                        ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(error.getMessage());
                    } else {
                        String ss = response.body().string();
                        JSONObject resultjson = new JSONObject(ss);
                        String code = resultjson.getString("code");
                        if (code.equals("0") || code.equals("1")) {
                            dingsum = (Integer.parseInt((dingsum)) + 1) + "";
                            tv_ding.setText(dingsum);
                            img_ding.setImageResource(R.drawable.ding2img);
                            isding = "1";
                            AppApplication.getscore(ss);
                            Gson gson = new Gson();
                            SuccessMsg fucks = gson.fromJson(ss, SuccessMsg.class);
                            AppApplication.setToken(fucks);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                layout_flash.setVisibility(View.GONE);
                ToastUtils.show(context.getString(R.string.fabufail));
            }
        });
    }

    /**
     * Opens a top-level comment (empty reply id) only when the details response allowed comments.
     */
    View.OnClickListener writepllistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!UserUtil.islogin()) {
                AppApplication.CustomProtocol(context, "langyanews://uc/login/", "", null);
                return;
            }
            if (allow_comment.equals("1")) {
                flag = 0;
                pldialogshow("", "");
            } else {
                ToastUtils.show("禁止发表评论");
            }
        }
    };

    /**
     * Builds a new full-width bottom dialog on each call and opens the keyboard. A non-empty i
     * must be numeric, or parseInt throws; an empty i clears the reply target fields. id becomes
     * preId, and empty means "0", a top-level comment.
     */
    private void pldialogshow(final String i, final String id) {

        pldialog = new NewsPl_Dialog(
                NewsShowActivity.this, R.style.NewsplDialog);
        pldialog.setCanceledOnTouchOutside(true); // 设置可以通过点击屏幕关闭

        pldialog.getWindow().setGravity(Gravity.BOTTOM);
        pldialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = pldialog.getWindow().getAttributes();

        // Uses the display width so the bottom-gravity dialog spans the whole screen.
        lp.width = display.getWidth(); // 设置宽度
        pldialog.getWindow().setAttributes(lp);
        writepledittext = (SmiliesEditText) pldialog
                .findViewById(R.id.writepledittext);
        writepledittext.addTextChangedListener(watcher);
        cancel = (TextView) pldialog.findViewById(R.id.cancel);
        postpl = (TextView) pldialog.findViewById(R.id.postpl);
        writepledittext.requestFocus();
        pldialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        if (!i.equals("")) {
            cur_comment_id = Integer.parseInt(i);
        } else {
            replid = "0";
            reuserid = "0";
            reusername = "";
        }
        if (!id.equals("")) {
            preId = id;
        } else {
            preId = "0";
        }
        // Closing also sets the dialog's keyboard mode to hidden.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pldialog.dismiss();
                pldialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });

        postpl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // s holds the first two characters only for texts longer than two; such texts
                // starting with // are refused together with empty ones.
                plcontent = writepledittext.getText().toString().trim();
                String s = "";
                if (plcontent.length() > 2) {
                    s = plcontent.substring(0, 2);
                }
                if (plcontent.equals("") || s.equals("//")) {
                    ToastUtils.show("请填写评论内容");
                } else {
                    // A text still in cmtTempList is dropped without a message, so a repeated tap
                    // cannot post the same comment twice within six seconds.
                    if (cmtTempList.contains(plcontent)) {
                        return;
                    } else {
                        flashView.show();
                        List<String> paramNames = new ArrayList<String>();
                        String nowtimestamp = AppApplication.getTimestamp();
                        paramNames.add(newsid);
                        paramNames.add(AppApplication.getToken());
                        paramNames.add(nowtimestamp);
                        paramNames.add(AppApplication.getNonce());
                        // preId is signed together with the usual four values, so a reply and a
                        // top-level comment have different signatures.
                        paramNames.add(preId);
                        Collections.sort(paramNames);

                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(AppApplication.APIBASE_URL)
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();
                        NewsCmtAPI service = retrofit.create(NewsCmtAPI.class);
                        Call<ResponseBody> call = service.post(AppApplication.getHeader_token(), newsid, preId, plcontent, nowtimestamp, Util.getSignature(paramNames));
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // The loading view is hidden on every response, before success is
                                // checked.
                                flashView.setVisibility(View.GONE);
                                try {
                                    if (response.code() != 200) {
                                        Gson gson = new Gson();
                                        ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                                        ToastUtils.show(error.getMessage());
                                    } else {
                                        String ss = response.body().string();
                                        JSONObject datajson = new JSONObject(ss);
                                        Gson gson = new Gson();
                                        SuccessMsg fucks = gson.fromJson(ss, SuccessMsg.class);
                                        // Only code 0 counts as posted. Any other code shows the
                                        // server message and leaves the dialog open with its text.
                                        if (datajson.getInt("code") == 0) {
                                            AppApplication.getscore(ss);
                                            AppApplication.setToken(fucks);

                                            ToastUtils.show(fucks.getMessage());
                                            writepledittext.setText("");
                                            commentid = datajson.getString("commentid");
                                            username = datajson.getString("username");
                                            userhead = datajson.getString("userhead");
                                            // Copied to a final local so the timer removes exactly
                                            // this text even if plcontent changes before it fires.
                                            final String posted = plcontent;
                                            cmtTempList.add(posted);
                                            // 6秒后允许再次发表相同内容
                                            Timer timer = new Timer();
                                            TimerTask task = new TimerTask() {
                                                public void run() {
                                                    cmtTempList.remove(posted);
                                                }
                                            };
                                            // Each successful post starts its own Timer thread,
                                            // which removes the text after 6000 ms.
                                            timer.schedule(task, 6000);
                                            pldialog.dismiss();
                                            pldialog.getWindow().setSoftInputMode(
                                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        } else {
                                            ToastUtils.show(fucks.getMessage());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show(context.getString(R.string.fabufail));
                                }

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                t.printStackTrace();
                                flashView.setVisibility(View.GONE);
                                ToastUtils.show(context.getString(R.string.fabufail));
                            }
                        });
                    }
                }
            }
        });

    }
    private SmiliesEditText writepledittext;

    // 评论内容超过140字时截断
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        private CharSequence temp;
        private int editStart;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = writepledittext.getSelectionStart();
            // Over 140 characters, the last four are replaced by "...": 141 characters become 137
            // plus three dots, which is 140. setText calls the watcher again, and at 140 it stops.
            // The cursor is then clamped to the new length.
            if (temp.length() > 140) {
                ToastUtils.show("评论内容不能超过140字");
                int tempSelection = editStart;
                s.delete(s.length() - 4, s.length());
                s.append("...");
                writepledittext.setText(s);
                writepledittext.setSelection(Math.min(tempSelection, writepledittext.length()));
            }
        }

    };

    /**
     * Used only to append the app version to the WebView user agent.
     */
    public String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        String version = packInfo.versionName;
        return version;
    }

    /**
     * Opens PostActivity in feedback mode and closes the share dialog.
     */
    View.OnClickListener yijianfankuilistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent fankuiintent = new Intent(
                    NewsShowActivity.this, PostActivity.class);
            fankuiintent.putExtra("flag", "意见反馈");
            startActivity(fankuiintent);
            fxdialog.dismiss();
        }
    };

    /**
     * Maps the share dialog's four targets to the channel names doshare switches on. Any other
     * view gives "", which leaves the platform null.
     */
    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String sharechannel = "";
            if (v.getId() == R.id.sinaweibolayout) {
                sharechannel = "sina";
            } else if (v.getId() == R.id.txweibolayout) {
                sharechannel = "qq";
            } else if (v.getId() == R.id.weixinlayout) {
                sharechannel = "wx";
            } else if (v.getId() == R.id.wxpyqlayout) {
                sharechannel = "wxpyq";
            }
            try {
                doshare(sharethumbpic, sharechannel);
                fxdialog.dismiss();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 分享
     *
     * @throws UnsupportedEncodingException
     */
    private void doshare(String picname, String action) throws UnsupportedEncodingException {
        if ("".equals(picname)) {
            picname = "https://api.example/share.png";
        }
        UMImage im = new UMImage(this, picname);
        SHARE_MEDIA mymedia = null;
        switch (action) {
            case "wx":
                mymedia = SHARE_MEDIA.WEIXIN;
                break;
            case "wxpyq":
                mymedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "qq":
                mymedia = SHARE_MEDIA.QQ;
                break;
            case "sina":
                mymedia = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }

        UMWeb web = new UMWeb(fxurl);
        web.setTitle(title);//标题
        web.setThumb(im);  //缩略图
        web.setDescription(metaDescription);//描述

        new ShareAction(this)
                .setPlatform(mymedia)
                .withMedia(web).share();
        // Reported right after the share is started, not when it completes.
        ShareReporter.reportShare(newsid, fxurl);
    }

    /**
     * Sets up the WebView once in onCreate and starts the first load. JavaScript and DOM storage
     * are on for the page scripts, and "local_obj" exposes the bridge. Caching is off and mixed
     * content is allowed. The user agent gets the app markers and version name appended, so pages
     * can tell they run inside the app.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initwebsetting() {
        webSettings = webview.getSettings();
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
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);

        webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebChromeClient(new MyWebChromeClient());

        /** 设置加载图片 **/
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setAppCacheEnabled(false);

        // 通过webview控件设置userAgent
        String ua = webSettings.getUserAgentString();
        try {
            webSettings.setUserAgentString(ua + "|LinyiTong|Linyi|_android_zaldavia_version="
                    + getVersionName());// 设置userAgent
        } catch (Exception e) {
            e.printStackTrace();
        }
        webview.setDownloadListener(new MyDownLoad());

        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Loads with the token header captured in onCreate.
        webview.loadUrl(url, header);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // App protocol addresses are handled by AppApplication.CustomProtocol. Other links
                // open in an external app with REQUEST_L3 on KitKat and later. Only below KitKat
                // does false let the WebView load them itself.
                if (AppApplication.CustomProtocol(context, url, title, newsid)) {
                    return true;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), AppApplication.REQUEST_L3);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace(); // no app on the device opens this link
                        }
                        return true;
                    }
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                flashView.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                flashView.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 上传图片回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null) {
                    return;
                }
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        } else {
            if (requestCode == AppApplication.REQUEST_FILECHOOSER) {
                if (mUploadMessage == null) {
                    return;
                }
                Uri result = null;
                if (intent != null && resultCode == RESULT_OK) {
                    result = intent.getData();
                }
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            } else
                ToastUtils.show("Failed to Upload Image");
        }

        // Results from the REQUEST_L3/L2 screens show the "result" extra and reload the page, so
        // it reflects whatever that screen changed.
        if (requestCode == AppApplication.REQUEST_L3 || requestCode == AppApplication.REQUEST_L2) {
            if (resultCode == AppApplication.CODE_SUCCESS_L3 || resultCode == AppApplication.CODE_FAILURE_L3 || resultCode == AppApplication.CODE_SUCCESS_L2 || resultCode == AppApplication.CODE_FAILURE_L2) {
                ToastUtils.show(intent.getStringExtra("result"));
                webview.loadUrl(url, header);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    NewsPl_Dialog pldialog;

    @Override
    protected void onPause() {
        super.onPause();
        webview.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView before MainActivity may be started.
        webview.destroy();
        Intent i = new Intent();
        // A closed article opens the main screen unless MainActivity is active or the caller asked
        // to keep it closed.
        if (!MainActivity.isActive && !disableMainOnBack) {
            i.setClass(context, MainActivity.class);
            context.startActivity(i);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the intent. Extras are read in onCreate, so a new intent does not change the
        // page shown here.
        setIntent(intent);
    }

    class MyDownLoad implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Only .apk downloads are forwarded to an app that can view the address; other
            // downloads do nothing.
            if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

    // 处理网页中的文件选择
    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Older WebView entry points for file upload; both accept images only and store the
         * callback for onActivityResult.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(
                    Intent.createChooser(intent, "File Browser"),
                    AppApplication.REQUEST_FILECHOOSER);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"),
                    AppApplication.REQUEST_FILECHOOSER);
        }

        // For Lollipop 5.0+ Devices
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView mWebView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // A pending callback is answered with null first, so the page is not left waiting on
            // an earlier chooser.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            uploadMessage = filePathCallback;

            try {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // Accepts any file type, unlike the older entry points.
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "Image Chooser"),
                        REQUEST_SELECT_FILE);
                return true;
            } catch (ActivityNotFoundException e) {
                // Clearing the callback and returning false tells the WebView that no chooser was
                // opened.
                uploadMessage = null;
                ToastUtils.show("Cannot Open File Chooser");
                return false;
            }
        }

    }

    final class InJavaScriptLocalObj {
        /**
         * Created when initwebsetting builds this object on the main thread, so its messages
         * change the title-bar buttons on that thread.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Pages with a callback meta turn the share spots into the submit button,
                    // which opens metaCallback through the app protocol.
                    case CALLBACK:
                        rightMenu.setVisibility(View.GONE);
                        tv_submit.setVisibility(View.VISIBLE);
                        tv_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppApplication.CustomProtocol(context, metaCallback, title, newsid);
                            }
                        });
                        layout_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppApplication.CustomProtocol(context, metaCallback, title, newsid);
                            }
                        });
                        break;
                    case SHARE:
                        rightMenu.setVisibility(View.VISIBLE);
                        tv_submit.setVisibility(View.GONE);
                        rightMenu.setOnClickListener(sharelistener);
                        layout_share.setOnClickListener(sharelistener);
                        break;
                    case NOSHARE:
                        rightMenu.setVisibility(View.GONE);
                        tv_submit.setVisibility(View.GONE);
                        break;
                }
            }

        };

        @JavascriptInterface
        public void showSource(String html) {
            // Called once per image; Imgs keeps growing and is never reset during the activity.
            Imgs += html;
            Imgs += "#imgsplit#";
        }

        @JavascriptInterface
        public void openImage(String img) {
            // Opens the gallery with every collected image and the tapped one, so it can start at
            // that image.
            Intent intent = new Intent(NewsShowActivity.this, TujiActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("imgs", Imgs);

            bundle.putString("cimg", img);

            intent.putExtras(bundle);
            startActivity(intent);
        }

        @SuppressWarnings("deprecation")
        @JavascriptInterface
        public void clickOnAndroid(final String id, final String catid, final String title) {
            Handler mHandler = new Handler();
            mHandler.post(() -> {
                Intent i = new Intent();
                i.setClass(getActivity().context, NewsShowActivity.class);
                i.putExtra("newsid", id);
                i.putExtra("catid", catid);
                i.putExtra("title", title);

                getActivity().startActivity(i);
            });
        }

        @SuppressWarnings("deprecation")
        @JavascriptInterface
        public void shareTap(final String type) {
            Handler mHandler = new Handler();
            mHandler.post(() -> {

                String sharechannel = "";
                // Maps the page's channel names to those doshare expects; any other name gives "".
                if (type.equals("wechat")) {
                    sharechannel = "wx";
                } else if (type.equals("moments")) {
                    sharechannel = "wxpyq";
                } else if (type.equals("qq")) {
                    sharechannel = "qq";
                } else if (type.equals("weibo")) {
                    sharechannel = "sina";
                }
                try {
                    getActivity().doshare(getActivity().sharethumbpic, sharechannel);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public void closeactivity() {
            Handler mHandler = new Handler();
            mHandler.post(() -> {
                getActivity().finish();
            });
        }

        /**
         * Opens the comment dialog as a reply to comment id, after the same login and
         * allow_comment checks as writepllistener; name is not used here.
         */
        @JavascriptInterface
        public void cmtReply(final String id, final String name) {
            Handler mHandler = new Handler();
            mHandler.post(() -> {
                if (!UserUtil.islogin()) {
                    AppApplication.CustomProtocol(getActivity().context, "langyanews://uc/login/", "", null);
                    return;
                }
                if (getActivity().allow_comment.equals("1")) {
                    getActivity().flag = 0;
                    getActivity().pldialogshow("", id);
                } else {
                    ToastUtils.show("禁止发表评论");
                }

            });
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showMeta(final String html) {
            // Expects the page's HTML and parses it on the main thread, because getHtmlContent
            // changes views.
            getActivity().runOnUiThread(() -> getHtmlContent(html));
        }

        private void getHtmlContent(String html) {
            Message message = new Message();
            Document document = Jsoup.parse(html);
            // A zaldavia-fullscreen meta with content "1" hides both the top and bottom bars.
            if (document.select("meta[name=zaldavia-fullscreen]").size() != 0) {
                metaFullscreen = document.select("meta[name=zaldavia-fullscreen]").get(0).attr("content");
                if (metaFullscreen.equals("1")) {
                    layoutBottom.setVisibility(View.GONE);
                    layoutTop.setVisibility(View.GONE);
                }
            }
            if (document.select("meta[name=zaldavia-description]").size() != 0) {
                metaDescription = document.select("meta[name=zaldavia-description]").get(0).attr("content");
            }
            // Callback meta takes priority over share meta. A callback meta with empty content
            // sends no message, so the buttons stay as they were.
            if (document.select("meta[name=zaldavia-btn-callback]").size() != 0) {
                metaCallback = document.select("meta[name=zaldavia-btn-callback]").get(0).attr("content");
                if (!metaCallback.equals("")) {
                    message.what = CALLBACK;
                    handler.sendMessage(message);
                }
            } else if (document.select("meta[name=zaldavia-share]").size() != 0) {
                metaShare = document.select("meta[name=zaldavia-share]").get(0).attr("content");
                if (metaShare.equals("1")) {
                    message.what = SHARE;
                    handler.sendMessage(message);
                } else {
                    message.what = NOSHARE;
                    handler.sendMessage(message);
                }
            } else {
                message.what = SHARE;
                handler.sendMessage(message);
            }
        }

        private NewsShowActivity getActivity() {
            return NewsShowActivity.this;
        }
    }

    // 分享按钮单击，弹出分享对话框
    View.OnClickListener sharelistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            fxdialog = new Fx_Dialog(NewsShowActivity.this, R.style.PopDialog);
            fxdialog.setCanceledOnTouchOutside(true);
            fxdialog.getWindow().setGravity(Gravity.BOTTOM);
            fxdialog.show();
            wxpyqlayout = (RelativeLayout) fxdialog
                    .findViewById(R.id.wxpyqlayout);
            sinaweibolayout = (RelativeLayout) fxdialog
                    .findViewById(R.id.sinaweibolayout);
            weixinlayout = (RelativeLayout) fxdialog
                    .findViewById(R.id.weixinlayout);
            txweibolayout = (RelativeLayout) fxdialog
                    .findViewById(R.id.txweibolayout);

            wxpyqlayout.setOnClickListener(new ShareClickListener());
            sinaweibolayout.setOnClickListener(new ShareClickListener());
            weixinlayout.setOnClickListener(new ShareClickListener());
            txweibolayout.setOnClickListener(new ShareClickListener());
            zitishezhilayout = (RelativeLayout) fxdialog
                    .findViewById(R.id.zitishezhilayout);
            yijianfankuilayout = (RelativeLayout) fxdialog
                    .findViewById(R.id.yijianfankuilayout);
            yejianmoshilayout = (RelativeLayout) fxdialog
                    .findViewById(R.id.yejianmoshilayout);
            // tv_submit is reassigned here to the dialog's text size label.
            tv_submit = (TextView) fxdialog.findViewById(R.id.start_skip3);
            if (tssetstr.equals("Large")) {
                tv_submit.setText("超大");
            }
            if (tssetstr.equals("Big")) {
                tv_submit.setText("大");
            }
            if (tssetstr.equals("Middle")) {
                tv_submit.setText("中");
            }
            if (tssetstr.equals("Small")) {
                tv_submit.setText("小");
            }
            zitishezhilayout.setOnClickListener(textsizesetlistener);
            yijianfankuilayout.setOnClickListener(yijianfankuilistener);
        }
    };

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	private void onLoad() {
	}

    /**
     * Only one custom view can exist: a second one is refused at once through its own callback.
     * The view is wrapped in a black holder over the whole decor view, the status bar is hidden,
     * and the callback is kept for hideCustomView.
     */
    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Reverses showCustomView: the status bar comes back, the holder is removed, and the stored
     * callback is told the view is gone.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        webview.setVisibility(View.VISIBLE);
    }

    // Videoview's show in fullscreen mode or not
    private void setStatusBarVisibility(boolean visible) {
        // Only the FLAG_FULLSCREEN bit is changed: 0 clears it and the flag sets it, leaving the
        // other window flags alone.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is always consumed on key up. Page history and closing are handled in onKeyDown.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }

        // if is support video, the video will play in custom view. Page history and closing
        // are onKeyDown's; key up only leaves the full-screen video.
        if (customView != null) {
            hideCustomView();
        }
        return true;
    }

    /**
     * Black full-screen container for video; it consumes every touch so none reach the WebView
     * below.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Called when a Umeng notification is opened. A JSON body such as {"body":{"custom":"…"}}
     * stores custom in AppApplication.PUSHCUSTOM, which the next onCreate consumes if the main
     * screen is not open. Invalid JSON is only logged.
     */
    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        if (intent != null && intent.hasExtra("body")) {
            String body = intent.getStringExtra("body");
            try {
                JSONObject datajson = new JSONObject(body);
                if (datajson.getJSONObject("body").has("custom")) {
                    AppApplication.PUSHCUSTOM = datajson.getJSONObject("body").getString("custom");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
