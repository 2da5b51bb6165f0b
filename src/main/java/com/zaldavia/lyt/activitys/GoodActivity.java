/*
 * Shows one detail page in a Tencent X5 WebView and lets the user share it through the Umeng share
 * SDK. onCreate builds the page address from the "id" extra and picks a share thumbnail. It then
 * wires the views, and initwebsetting configures the WebView and starts the first load with a
 * token header. The webviewloaded flag ties the WebViewClient callbacks to loadweb: an error
 * clears it, and only then do onResume or a tap on the error layout reload the page. The share
 * buttons open a bottom dialog whose channel rows go through ShareClickListener to doshare, which
 * sends the title captured in onPageFinished.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

/**
 * Holds the page address, share data and load state for one detail page; every field here is read
 * and written on the UI thread by lifecycle methods and view or WebView callbacks.
 */
public class GoodActivity extends BaseActivity {
    /**
     * Filled from the WebView title only after a successful onPageFinished, so a share made before
     * the page loads sends an empty title.
     */
    private String title="";//网页的标题
    private WebView webview;
    private WebSettings webSettings;
    private Fx_Dialog fxdialog;
    private RelativeLayout sinaweibolayout,txweibolayout,weixinlayout,wxpyqlayout,zitishezhilayout,yijianfankuilayout;
    private TextView fxcancel;//分享取消
    private ImageView backbtn,rightMenu,ic_empty;
    private RelativeLayout layout_share,errorlayout;
    private String url;
    private String thumb;
    private FlashView flashView;
    private Context context;
    private FinalHttp fh=new FinalHttp();
    private SharedPreferences preferences;
    private SharedPreferences tspreferences;
    private String tssetstr,fxurl;//文字大小设置
    /**
     * Starts true so the loadweb call in onResume does not start a second load on top of the one
     * started in initwebsetting; onReceivedError sets it false so the next loadweb retries.
     */
    private boolean  webviewloaded=true;//网页是否全部加载完成
    private String sharethumbpic="";//分享的图片URL
    /**
     * Extra request headers holding the app token; they are sent with the first load and with
     * later navigations only when isPageHost accepts the target.
     */
    final Map<String,String> header = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good);
        context=this;
        // The token is put in the map here, before initwebsetting issues the first load, so that
        // request already carries it.
        header.put("token", AppApplication.getToken());
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        preferences=getSharedPreferences("userinfo",MODE_PRIVATE);
        fh.configCharset("gbk");
        this.tspreferences = getSharedPreferences("appset", MODE_PRIVATE);
        // The stored value is mapped to a WebView text size in initwebsetting; "Middle" is the
        // default, and a value other than the four known names leaves the WebView's own default
        // size.
        tssetstr=tspreferences.getString("textsize","Middle");//文字大小设置  默认中号
        Intent intent=getIntent();
        String id=intent.getStringExtra("id");
        // With no "id" extra, string concatenation puts the literal text "null" into the path.
        url=FinalHttp.mapUrl("http://app.portal.example/score.html#/detail/" +id+".html");

        // The share link is fixed to this address, so navigating inside the WebView does not
        // change what gets shared.
        fxurl=url;//分享链接
        // The thumbnail comes from the "thumb" extra; if it is absent or empty, the app logo under
        // the configured base URL is used instead.
        if(intent.getStringExtra("thumb")!=null){
            thumb=intent.getStringExtra("thumb");
        }
        if(thumb==null){
            thumb="";
        }
        if(thumb.equals("")){
            thumb= MyConstants.Config.baseurl+"statics/images/applogo.jpg";//分享图标
        }
        webview=(WebView) findViewById(R.id.webview);
        // findviewbyid must run before onResume, because loadweb and the WebViewClient callbacks
        // use errorlayout and ic_empty, which it assigns.
        findviewbyid();//初始化控件
        initwebsetting();//初始化网页设置
        flashView=(FlashView) findViewById(R.id.flash_view);
        flashView.setImage(R.drawable.flash);
        flashView.show();
        // Both the top-right menu icon and the share layout open the same share dialog.
        rightMenu.setOnClickListener(sharelistener);
        layout_share=(RelativeLayout) findViewById(R.id.layout_share);
        layout_share.setOnClickListener(sharelistener);
    }


    /**
     * Maps the tapped dialog row to a channel key for doshare. For example, a tap on weixinlayout
     * gives "wx", which doshare turns into SHARE_MEDIA.WEIXIN. Any other view id leaves the key
     * "", and the switch then keeps mymedia null.
     */
    class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String sharechannel="";
            if(v.getId()==R.id.sinaweibolayout){
                sharechannel="sina";
            }else{
                if(v.getId()==R.id.txweibolayout){
                    sharechannel="qq";
                }else{
                    if(v.getId()==R.id.weixinlayout){
                        sharechannel="wx";
                    }else{
                        if(v.getId()==R.id.wxpyqlayout){
                            sharechannel="wxpyq";
                        }
                    }
                }
            }
            doshare(thumb,sharechannel);
        }
    }




    /**
     * 使用友盟分享
     */
    private void doshare(String thumbpic,String flag) {
        if(thumbpic==""){
            thumbpic="https://api.portal.example/share.png";
        }

        // The thumbnail is loaded by the share SDK from the given image URL.
        UMImage im=new  UMImage(GoodActivity.this, thumbpic);
        SHARE_MEDIA mymedia = null;
        //按渠道分享
        switch (flag) {
            case "sina":
                mymedia = SHARE_MEDIA.SINA;
                break;
            case "wx":
                mymedia = SHARE_MEDIA.WEIXIN;
                break;
            case "wxpyq":
                mymedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "qq":
                mymedia = SHARE_MEDIA.QQ;
                break;
            default:
                break;
        }

        // The shared web card combines fxurl, the last captured page title, the thumbnail and a
        // fixed description.
        UMWeb web = new UMWeb(fxurl);
        web.setTitle(title);
        web.setThumb(im);
        web.setDescription("一端在手 阅尽临沂");
        new ShareAction(this).setPlatform(mymedia)
                .withMedia(web)
                .share();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // webview.onResume pairs with webview.onPause in onPause. Online, loadweb reloads here
        // only after a failed load; offline, it shows the error layout and a toast on every
        // resume.
        webview.onResume();
        loadweb();
        MobclickAgent.onResume(this);
    }

    //分享点击监听
    private View.OnClickListener sharelistener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new dialog is built on each tap, and its rows are looked up and wired again.
            // Because fxdialog is overwritten, the dismiss calls in the other listeners act on the
            // latest dialog.
            fxdialog = new Fx_Dialog(GoodActivity.this);
            fxdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fxdialog.setCanceledOnTouchOutside(true);
            fxdialog.show();
            // The window is read after show(). It is pinned to the bottom with zero decor padding
            // and a MATCH_PARENT width, so the dialog spans the full screen width.
            Window window = fxdialog.getWindow();
            window.setGravity( Gravity.BOTTOM );
            window.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp= window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View v1= fxdialog.getCustomView();
            sinaweibolayout=(RelativeLayout) v1.findViewById(R.id.sinaweibolayout);
            sinaweibolayout.setOnClickListener(new GoodActivity.ShareClickListener());
            txweibolayout=(RelativeLayout) v1.findViewById(R.id.txweibolayout);
            txweibolayout.setOnClickListener(new GoodActivity.ShareClickListener());
            weixinlayout=(RelativeLayout) v1.findViewById(R.id.weixinlayout);
            weixinlayout.setOnClickListener(new GoodActivity.ShareClickListener());
            wxpyqlayout=(RelativeLayout) v1.findViewById(R.id.wxpyqlayout);
            wxpyqlayout.setOnClickListener(new GoodActivity.ShareClickListener());
            zitishezhilayout=(RelativeLayout) v1.findViewById(R.id.zityishezhilayout);
            // The text-size row is hidden, but it still gets its listener.
            zitishezhilayout.setVisibility(View.GONE);
            zitishezhilayout.setOnClickListener(textsizesetlistener);
            yijianfankuilayout=(RelativeLayout) v1.findViewById(R.id.yijianfankui);
            yijianfankuilayout.setOnClickListener(yijianfankuilistener);
            fxcancel=(TextView) v1.findViewById(R.id.fxcancel);
            fxcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fxdialog.dismiss();
                }
            });

        }
    };

    private View.OnClickListener yijianfankuilistener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens PostActivity with a "flag" extra, then closes the share dialog.
            Intent fankuiintent=new Intent(GoodActivity.this,PostActivity.class);
            fankuiintent.putExtra("flag","意见反馈");
            startActivity(fankuiintent);
            fxdialog.dismiss();
        }
    };





    /**
     * Online and after a failed load, it shows the splash, sets the flag and reloads with the
     * token header. Online with the page already loaded, it does nothing. Offline, it shows the
     * error layout and a toast whatever the flag is.
     */
    private void loadweb() {
        if(Util.isNetworkAvailable(
                getApplicationContext())){
            if(!webviewloaded){
                flashView.show();
                // The flag is set before the load so that onPageFinished hides the splash; a new
                // error clears it again.
                webviewloaded=true;
                webview.loadUrl(url,header);
            }
        }else{
            errorlayout.setVisibility(View.VISIBLE);
            ToastUtils.show( "网络异常");
        }
    }



    /**
     *  初始化资源文件ID
     */
    private void findviewbyid() {
        backbtn=(ImageView) findViewById(R.id.backbtn);
        rightMenu=(ImageView)findViewById(R.id.rightMenu);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When advopen is set, going back opens MainActivity before this screen finishes;
                // onKeyDown uses the same rule for the hardware back key.
                if(MyConstants.Config.advopen){
                    Intent i=new Intent();
                    i.setClass(context, MainActivity.class);
                    startActivity(i);
                    finish();
                }else {
                    finish();
                }

            }
        });
        errorlayout=(RelativeLayout) findViewById(R.id.errorlayout);
        // Tapping the error layout calls loadweb, which retries only when the flag was cleared by
        // an error.
        errorlayout.setOnClickListener(refreshlistener);
        webview=(WebView) findViewById(R.id.webview);
        ic_empty=(ImageView) findViewById(R.id.ic_empty);

    }

    //刷新点击事件
    private View.OnClickListener refreshlistener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadweb();
        }
    };


    /**
     * Decides whether a navigation gets the token header. It returns true only when the target's
     * host equals the page host, ignoring case, and its scheme is http or https. A same-host https
     * link returns true, a same-host link with any other scheme returns false, and a null target
     * or one without a host returns false.
     */
    private boolean isPageHost(String target) {
        if (target == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(uri.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    /**
     * Reads versionName from PackageManager for this package; a lookup failure is thrown to the
     * caller, which catches it.
     */
    public String getVersionName() throws Exception
    {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(),0);
        return packInfo.versionName;
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initwebsetting() {
        webSettings=webview.getSettings();
        //文字大小设置：


        if(tssetstr.equals("Large")){
            webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        }
        if(tssetstr.equals("Big")){
            webSettings.setTextSize(WebSettings.TextSize.LARGER);
        }
        if(tssetstr.equals("Middle")){
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        }
        if(tssetstr.equals("Small")){
            webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        }
        //适应屏幕，内容将自动缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        webSettings.setBuiltInZoomControls(true);//支持缩放，false为手动缩放
        // 启用或禁止WebView访问文件数据
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        // Caching is off, so each load fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setBlockNetworkImage(false);//解决图片不显示

        // 0：允许混合内容
        webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // The user agent gets an app marker and the version name appended, so pages can tell they
        // run inside the app; if the version lookup throws, the default user agent is kept.
        webSettings.setAppCacheEnabled(false);        String ua = webSettings.getUserAgentString();
        try {
            webSettings.setUserAgentString(ua + "|LinyiTong|Linyi|" + "_android_zaldavia_version=" + getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 支持通过JS打开新窗口
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.loadUrl(url,header);
        //重写对url的响应，不用系统浏览器
        webview.setWebViewClient(
                new WebViewClient() {
                    // Keeps every link inside this WebView. Same-host http or https links get the
                    // token header and others load without it; returning true marks the navigation
                    // as handled.
                    public boolean shouldOverrideUrlLoading(
                            WebView view, String url) {
                        if(isPageHost(url)){
                            view.loadUrl(url,header);
                        }else{
                            view.loadUrl(url);
                        }
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // onPageFinished can also fire after onReceivedError; this guard keeps the
                        // error layout showing in that case.
                        if(webviewloaded){
                            flashView.setVisibility(View.GONE);
                            errorlayout.setVisibility(View.GONE);
                            // html加载完成之后，安卓调用html中的js函数
                            view.loadUrl("javascript:window.local_obj.showSource(''+document.getElementById('content').innerHTML+'');");
                            // Makes each image inside the "content" element call
                            // window.local_obj.openImage with its src when tapped.
                            view.loadUrl("javascript:(function(){" +
                                    "var objs = document.getElementById('content').getElementsByTagName(\"img\"); " +
                                    "for(var i=0;i<objs.length;i++)  " +
                                    "{" +
                                    "    objs[i].onclick=function()  " +
                                    "    {  " +
                                    "        window.local_obj.openImage(this.src);  " +
                                    "    }  " +
                                    "}" +
                                    "})()");
                            errorlayout.setVisibility(View.GONE);
                            webview.setVisibility(View.VISIBLE);
                            //获取网页标题
                            title=view.getTitle();
                        }

                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // Clearing the flag lets loadweb retry later. Meanwhile the WebView is
                        // hidden and the error layout with its empty icon is shown.
                        webviewloaded=false;
                        webview.setVisibility(View.GONE);
                        errorlayout.setVisibility(View.VISIBLE);
                        ic_empty.setVisibility(View.VISIBLE);
                        ToastUtils.show( "网络异常");
                    }
                });
    }

    /**
     * 文字大小设置监听
     */
    private View.OnClickListener textsizesetlistener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The text size is read only in onCreate, so a new setting takes effect only when this
            // activity is created again.
            Intent intent_apptextsize=new Intent(GoodActivity.this,AppTextSizeActivity.class);
            startActivity(intent_apptextsize);
            fxdialog.dismiss();
        }
    };



    @Override
    protected void onPause() {
        super.onPause();
        webview.onPause();
        // Pauses the WebView and reports the pause to both analytics SDKs.
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls return the new intent; the page address, built once in onCreate,
        // is not rebuilt.
        this.setIntent(intent);
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled as in the back button listener, and the event is then still passed to
        // the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(MyConstants.Config.advopen){
                Intent i=new Intent();
                i.setClass(GoodActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
