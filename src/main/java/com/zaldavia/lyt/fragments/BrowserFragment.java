/*
 * Shows a web page inside a title-bar fragment and connects that page to the native app. Fragment
 * arguments, the stored text size and the theme configure the WebView, which then loads the URL. A
 * token header is sent only to hosts in the remotely configured allowed-domain list. Page scripts
 * call native code through three JavaScript bridges: local_obj, AndroidWebView and ScrollListener.
 * Most bridge calls move to the UI thread and drive a SayShowActivity host's bars, sharing,
 * comments and login. After each load, injected scripts send image sources and the page HTML back;
 * Jsoup parses the HTML off the main thread and posts CALLBACK or NOSHARE messages to a
 * main-looper Handler, while the chrome client handles fullscreen video, file choosers, microphone
 * requests and cookie syncing.
 */
package com.zaldavia.lyt.fragments;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewClientCompat;
import androidx.webkit.WebViewFeature;

import com.gyf.immersionbar.ImmersionBar;
import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.ImagePreviewActivity;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.activitys.SayShowActivity;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.entity.PreviewImage;
import com.zaldavia.lyt.http.entity.ShareMsg;
import com.zaldavia.lyt.http.entity.ShareToSNS;
import com.zaldavia.lyt.http.entity.StatusStyle;
import com.zaldavia.lyt.http.entity.ToastMessage;
import com.zaldavia.lyt.http.entity.UserCallBackInfo;
import com.zaldavia.lyt.http.entity.news.NewsParam;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.widget.FlashView;
import com.zaldavia.lyt.widget.dialog.DialogBuilder;
import com.zaldavia.lyt.widget.dialog.PromptDialog;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.umeng.analytics.MobclickAgent;

import utils.JsonUtils;
import util.LoginHelper;
import utils.ShareReporter;
import utils.UrlParams;

import ssl.SslCertificateInfo;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import permissions.PermissionCallback;
import permissions.PermissionUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import com.hjq.toast.ToastUtils;

import config.AppConfig;
import config.AppSettings;

public class BrowserFragment extends TitleBarFragment<AppActivity> {

    /**
     * Request code used by onShowFileChooser; onActivityResult matches it to pass the picked Uri[]
     * to uploadMessage.
     */
    public static final int REQUEST_SELECT_FILE = 10000;

    /**
     * Match-parent params shared by two calls: the video view added inside the fullscreen
     * container, and the container added to the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Non-null only while a fullscreen custom view is attached; showCustomView refuses a second
     * view while this is set, and hideCustomView clears it.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    // Image URLs reported by the page, joined with a separator
    private String Imgs = "";

    /**
     * Last share payload parsed by AndroidWebViewInterface.share.
     */
    private ShareMsg shareMsg;

    /**
     * Text size key read from the "appset" preferences. "Large", "Big", "Middle" and "Small" map
     * to text zoom 200, 150, 100 and 75; any other value leaves the zoom unchanged.
     */
    private String tssetstr;
    private SharedPreferences tspreferences;
    private Context context;
    private String url;
    /**
     * Starts as "0"; initData replaces it with the "newsid" argument whenever arguments are
     * present.
     */
    private String newsid = "0";
    private int isouturl = 0;
    private String source;
    /**
     * URL-decoded in initData. If the user taps an hh/ link equal to it, shouldOverrideUrlLoading
     * shows a toast and closes instead of routing.
     */
    private String shareUrl = "";
    private String suffix = "";
    private WebView webview;
    private WebSettings webSettings;

    private String metaShare;
    private String metaCallback;
    private String metaFullscreen;
    /**
     * Top bar mode: empty shows the bar, "1" hides it, and "2" hides it and hands scroll positions
     * from the page to the host activity. The argument value wins; initData fills it from the URL
     * query only when it is empty.
     */
    private String _hidenavbar = "";
    /**
     * When "1", parsePageHtml starts from NOSHARE, so the share button is hidden even without a
     * share meta tag.
     */
    private String _hidemore = "";

    private LinearLayout layout_flash;
    private FlashView flashView;
    /**
     * True from onPageStarted until onPageFinished; while true, shouldOverrideUrlLoading returns
     * false and the WebView follows redirects itself.
     */
    private boolean mIsPageLoading;
    /**
     * Handler message codes. parsePageHtml posts only CALLBACK and NOSHARE; SHARE is the default
     * that is never posted.
     */
    private static final int SHARE = 0;
    private static final int CALLBACK = 1;
    private static final int NOSHARE = 2;
    private LinearLayout main_layout;

    /**
     * Bar visibility snapshot taken by setNavBarDisplayOptions, used to restore the bars after
     * fullscreen video or a return to portrait.
     */
    private boolean mOriginalNavBarVisible = true;
    private boolean mOriginalStatusBarVisible = true;
    private boolean isShowHeader = true; // whether the title bar is shown

    /**
     * Last scroll offset recorded by handleScrollChange in mode "2".
     */
    private boolean isNavBarShowing = false;
    private int lastScrollY = 0;

    /**
     * Holds the WebView media request from onPermissionRequest until the user decides;
     * grantPermissionToWebView consumes it.
     */
    private PermissionRequest pendingPermissionRequest = null;

    /**
     * Grants only audio capture, then clears the field, so a second call does nothing. Other
     * resources in the same request are not granted here.
     */
    private void grantPermissionToWebView() {
        if (pendingPermissionRequest != null) {
            pendingPermissionRequest.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
            pendingPermissionRequest = null;
        }
    }

    /**
     * Filled with the "token" entry in initData. Loads send it only through headersFor, which
     * gives an empty map to hosts outside the allowed domains.
     */
    final Map<String, String> header = new HashMap<String, String>();

    /**
     * Animates the window's alpha attribute from `from` to `to` over 500 ms, rewriting the window
     * LayoutParams on each frame. With 1.0 to 0.5, the window ends at half opacity.
     */
    private void dimBackground(final float from, final float to) {
        final Window window = getActivity().getWindow();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.alpha = (Float) animation.getAnimatedValue();
                window.setAttributes(layoutParams);
            }
        });
        valueAnimator.start();
    }

    private void findViewById() {
        webview = (WebView) findViewById(R.id.webview);
        // State saving is off for the WebView, so no saved WebView state is kept; initData loads
        // the page from the arguments.
        webview.setSaveEnabled(false);
        webview.setSaveFromParentEnabled(false);
        layout_flash = (LinearLayout) findViewById(R.id.layout_flash);
        flashView = (FlashView) findViewById(R.id.flash_view);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
    }

    /**
     * Transparent frame that holds the fullscreen video view on top of the decor view.
     */
    public static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Consumes every touch that reaches the container, so touches do not fall through to
            // the views beneath it.
            return true;
        }
    }

    /**
     * Acts only in mode "2". Above 100 px the host gets animateTopBar(true), otherwise
     * animateTopBar(false); for example, 150 gives true and 80 gives false. The call repeats on
     * every report, even when the side of the threshold has not changed.
     */
    private void handleScrollChange(int scrollY) {
        if (_hidenavbar != null && _hidenavbar.equals("2")) {
            if (scrollY > 100) {
                if (getActivity() instanceof SayShowActivity) {
                    ((SayShowActivity) getActivity()).animateTopBar(true);
                }
            } else {
                if (getActivity() instanceof SayShowActivity) {
                    ((SayShowActivity) getActivity()).animateTopBar(false);
                }
            }
            lastScrollY = scrollY;
        }
    }

    /**
     * Sets window.onscroll to report the scroll offset to the ScrollListener bridge. It also
     * reports once after 100 ms, so the starting offset is applied before any scroll. The bridge
     * must be registered, which initData does in mode "2".
     */
    private void injectScrollListener() {
        String scrollScript =
                "window.onscroll = function() {" +
                        "   var scrollY = window.scrollY || document.documentElement.scrollTop;" +
                        "   ScrollListener.onScroll(scrollY);" +
                        "};" +
                        "// 初始调用一次\n" +
                        "setTimeout(function() {" +
                        "   var scrollY = window.scrollY || document.documentElement.scrollTop;" +
                        "   ScrollListener.onScroll(scrollY);" +
                        "}, 100);";

        webview.evaluateJavascript(scrollScript, null);
    }

    /**
     * Configures the WebView (zoom, storage, user agent, bridges, dark mode, clients), starts the
     * first load of url, and installs the client that routes link taps. It reads tssetstr and
     * context, so initData must set them first.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSetting() {
        webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings = webview.getSettings();

        // HTTPS pages get mixed-content mode ALWAYS_ALLOW; an empty or non-HTTPS URL gets
        // compatibility mode.
        if (!TextUtils.isEmpty(url) && url.startsWith("https:")) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } else {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Same mapping as in onResume; a value outside the four keys keeps the WebView's default
        // zoom.
        if (tssetstr.equals("Large")) webSettings.setTextZoom(200);
        if (tssetstr.equals("Big")) webSettings.setTextZoom(150);
        if (tssetstr.equals("Middle")) webSettings.setTextZoom(100);
        if (tssetstr.equals("Small")) webSettings.setTextZoom(75);

        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);

        // The two page bridges are registered before the first load, so the page's scripts can
        // reach them.
        webview.addJavascriptInterface(new LocalJsInterface(), "local_obj");
        webview.addJavascriptInterface(new AndroidWebViewInterface(), "AndroidWebView");
        webSettings.setSupportZoom(true);


        webview.setWebChromeClient(new MyWebChromeClient());

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportMultipleWindows(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        // The stock user agent is stored in AppSettings before the app marker is appended.
        String ua = webSettings.getUserAgentString();

        AppSettings.getInstance(context).setUserAgent(ua);

        try {
            // The version marker is appended with no separator. If the version lookup throws, the
            // user agent stays at its stock value.
            webSettings.setUserAgentString(ua + "langyanewsversion=" + getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only APK download URLs are acted on; see DownloadHandler.
        webview.setDownloadListener(new DownloadHandler());

        // Follow the system night mode
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            // Force dark follows the system night-mode flag at setup time; this class does not
            // change it again.
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;

            if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                WebSettingsCompat.setForceDark(webSettings, WebSettingsCompat.FORCE_DARK_ON);
            } else {
                WebSettingsCompat.setForceDark(webSettings, WebSettingsCompat.FORCE_DARK_OFF);
            }
        }

        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // First load carries the token header on the app's own domains
        webview.loadUrl(url, headersFor(url));

        // Routes taps, fixes fonts and injects page scripts. The client is created here once per
        // fragment and shares the fragment's fields.
        webview.setWebViewClient(new androidx.webkit.WebViewClientCompat() {
            private long startTime; // when the current page started loading

            // Script that adds a style element declaring a font face and forcing it on every
            // element. The font URL contains "fzbiaoysjw.ttf", which shouldInterceptRequest
            // answers from the app's assets.
            private String injectCSS = "javascript:!function(){s=document.createElement('style');" +
                    "s.innerHTML=\"@font-face{font-family:myhyqh;src:url('****/fonts/fzbiaoysjw.ttf');}" +
                    "*{font-family:myhyqh !important;}\";" +
                    "document.getElementsByTagName('head')[0].appendChild(s);" +
                    "document.getElementsByTagName('body')[0].style.fontFamily = \"myhyqh\";}()";

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                mIsPageLoading = false;
                // Hides the loading animation started in initView.
                layout_flash.setVisibility(View.GONE);

                webview.evaluateJavascript(injectCSS, null);
                // Cleared before the image script runs, so openImage only sees this page's images
                // as reported through showSource.
                Imgs = "";
                // Looks up the element with id scale_content; if the page lacks it, the script
                // throws in the page and no images are reported or made clickable.
                webview.evaluateJavascript("javascript:(function(){var objs = document.getElementById('scale_content').getElementsByTagName(\"img\"); for(var i=0;i<objs.length;i++)  { window.local_obj.showSource(objs[i].src);     objs[i].onclick=function()      {          window.local_obj.openImage(this.src);      }  }})()", null);
                // Wraps the html element's inner HTML in head tags and sends it to showMeta, which
                // parses it on a background thread.
                webview.evaluateJavascript("javascript:window.local_obj.showMeta('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');", null);

                if (_hidenavbar != null && _hidenavbar.equals("2")) {
                    injectScrollListener();
                }

                if (_hidenavbar != null && _hidenavbar.equals("2")) {
                    String scrollListenerScript =
                            "window.onscroll = function() {" +
                                    "   var scrollY = window.scrollY || document.documentElement.scrollTop;" +
                                    "   ScrollListener.onScroll(scrollY);" +
                                    "};";
                    webview.evaluateJavascript(scrollListenerScript, null);
                }

                // Tell the activity the page has loaded
                if (getActivity() instanceof SayShowActivity) {
                    ((SayShowActivity) getActivity()).onBrowserLoaded();
                }

                // Reapplies the bar mode after every load, which also refreshes the bar visibility
                // snapshot.
                setNavBarDisplayOptions(url);
            }


            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Marks the load as in progress, so link taps during it are left to the WebView.
                super.onPageStarted(webView, url, bitmap);
                mIsPageLoading = true;
                startTime = System.currentTimeMillis();
            }


            @Override
            public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceErrorCompat error) {
                super.onReceivedError(view, request, error);
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslCertificateInfo error) {
                handler.cancel();
            }

            // Only the custom font request is replaced, by a stream opened from the app's assets.
            // Every other request, or the font when the asset cannot be opened, falls back to the
            // default response.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = super.shouldInterceptRequest(view, url);
                if (url != null) {
                    if (url.contains("fzbiaoysjw.ttf")) {
                        try {
                            // Serve the font from the app's assets
                            response = new WebResourceResponse("application/x-font-ttf", "UTF8", context.getAssets().open("fonts/fzbiaoysjw.ttf"));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return response;
            }


            // Checks in order: page still loading, non-web scheme, hh/ links under the native
            // prefix, other native-prefix or portal links, newspaper pad pages, then any other web
            // URL. For example, a mailto: link goes to UrlRouter, and a third-party https page
            // reloads in place without the token header.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Returning false during a load lets redirects proceed inside this WebView.
                    if (mIsPageLoading)
                        return false;


                    // Clears the shared card image path before any navigation is handled.
                    AppApplication.shareCard.setImagePath("");
                    // Anything that is not http or https, such as the app's own scheme, is handed
                    // to UrlRouter.
                    boolean isThirdApp = url.startsWith("http:") || url.startsWith("https:");
                    if (!isThirdApp) {
                        // Non-web schemes go through the in-app router
                        UrlRouter.with(context).url(url).open();
                        return true;
                    }

                    else if (url.contains(AppConfig.remoteConfig.getNative_h5_prefix() + "hh/")) {
                        // Tapping the link that equals shareUrl counts as a submission: a toast is
                        // shown and the screen closes.
                        if (url.equals(shareUrl)) {
                            ToastUtils.show("已提交");
                            finish();
                            return true;
                        }
                        UrlRouter.with(context).url(url).open();
                        return true;
                    }

                    // Own pages open as news
                    else if (url.contains(AppConfig.remoteConfig.getNative_h5_prefix()) || url.contains("app.portal.example")) {
                        // Own article links open through the router tagged "news" instead of in
                        // this WebView.
                        UrlRouter.with(context).tag("news").url(url).open();
                        return true;
                    }
                    // Newspaper pad pages
                    else if (url.contains("daily-a.example/paper/pad")
                            || url.contains("daily-b.example/paper/pad")
                            || url.contains("daily-c.example/paper/pad")) {
                        // An index.html pad page loads in place and then reaches the final return
                        // true. Other pad pages open through the router.
                        if (url.contains("index.html")) {
                            view.loadUrl(url, headersFor(url));
                        } else {
                            UrlRouter.with(context).url(url).open();
                            return true;
                        }
                    } else {
                        // The load is issued here with headers chosen for the target host, so true
                        // is returned to stop the WebView's own load.
                        view.loadUrl(url, headersFor(url));
                        return true;
                    }

                } catch (Exception e) {
                }
                // Reached after an exception or the pad index case; the WebView does not load the
                // URL itself.
                return true;
            }
        });
    }


    /**
     * Matches the URL's host against the allowed domains, ignoring case and a leading dot. With
     * ".example.com", both "example.com" and "news.example.com" match, but "badexample.com" does
     * not. An empty URL, a missing host or a null domain list gives false.
     */
    private boolean isAppDomain(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) return false;
        String host = Uri.parse(pageUrl).getHost();
        String[] domains = AppConfig.remoteConfig.getAllowed_domains();
        if (host == null || domains == null) return false;
        host = host.toLowerCase();
        for (String domain : domains) {
            if (TextUtils.isEmpty(domain)) continue;
            // Empty entries are skipped; a lone "." becomes empty and is skipped by the check
            // below.
            String d = (domain.startsWith(".") ? domain.substring(1) : domain).toLowerCase();
            if (!d.isEmpty() && (host.equals(d) || host.endsWith("." + d))) return true;
        }
        return false;
    }

    /**
     * Returns the shared header map itself for allowed hosts, and a new empty map for every other
     * host.
     */
    private Map<String, String> headersFor(String pageUrl) {
        return isAppDomain(pageUrl) ? header : new HashMap<String, String>();
    }

    /**
     * Maps scroll offset to alpha over 200 px, clamped to 0..1. For example, 50 gives 0.25, 300
     * gives 1 and -10 gives 0.
     */
    private float calculateAlpha(int scrollY) {
        // Linear alpha over the first 200 pixels of scrolling
        float alpha = (float) scrollY / 200;
        if (alpha < 0) alpha = 0;
        if (alpha > 1) alpha = 1;
        return alpha;
    }

    /**
     * Scans the installed package list and compares names ignoring case; it returns true on the
     * first match.
     */
    public static boolean isAvilible(String packageName, Context context) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a toast when the package is absent; otherwise loads a fixed page in this WebView.
     */
    public void checkIsInstall(Context mContext, String app) {
        if (!isAvilible(app, mContext)) {
            ToastUtils.show("未安装支付宝");
        } else {
            webview.loadUrl("https://ur.alipay.com/_2J4lM6K2xnC3JaXvAC7UOm");
        }
    }

    /**
     * Returns the app's version name.
     */
    public String getVersionName() throws Exception {
        // Throws if the package lookup fails; initWebSetting catches that and keeps the stock user
        // agent.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionName;
    }


    // JavaScript interface "local_obj"
    public final class LocalJsInterface {

        /**
         * Bridge methods run on a WebView background thread, so UI work below is posted with
         * runOnUiThread. This method appends src plus the "#imgsep#" separator, once for each
         * image the onPageFinished script finds.
         */
        @JavascriptInterface
        public void showSource(String src) {
            Imgs += src;
            Imgs += "#imgsep#";
        }

        /**
         * Returns "0" at once, before the login screen opens; the page gets no login result from
         * this value.
         */
        @JavascriptInterface
        public String userLogin() {
            PictureThreadUtils.runOnUiThread(() -> startLoginActivity());
            return "0";
        }

        /**
         * Returns "0" at once; identity verification opens afterwards through the app's router.
         */
        @JavascriptInterface
        public String userIdentityAuth() {
            PictureThreadUtils.runOnUiThread(() -> startFaceIdAuth());
            return "0";
        }

        @JavascriptInterface
        public void shareTap(String platform) {
            PictureThreadUtils.runOnUiThread(() -> shareToSns(platform));
        }

        /**
         * The page passes the type first and the URL second; they are swapped into openUrlWindow's
         * order here.
         */
        @JavascriptInterface
        public void openWindow(String type, String url) {
            PictureThreadUtils.runOnUiThread(() -> openUrlWindow(url, type));
        }

        @JavascriptInterface
        public void closeactivity() {
            PictureThreadUtils.runOnUiThread(() -> closeActivityAction());
        }

        /**
         * Only rid is used; the page's type argument does not affect the comment input.
         */
        @JavascriptInterface
        public void cmtReply(String rid, String type) {
            PictureThreadUtils.runOnUiThread(() -> showCommentInput(rid));
        }

        /**
         * Rebuilds the image list from Imgs and picks the index of the tapped source, keeping the
         * last match and using 0 when none matches. For example, "a#imgsep#b#imgsep#" splits into
         * [a, b] (the trailing empty piece is dropped), and tapping b gives index 1.
         */
        @JavascriptInterface
        public void openImage(String img) {
            ArrayList<String> imgList = new ArrayList<String>();
            // When Imgs is empty, the split yields one empty string, so the list holds a single
            // empty entry.
            String[] Img = Imgs.split("#imgsep#");
            int clickIndex = 0;
            for (int i = 0; i < Img.length; i++) {
                if (img.equals(Img[i])) {
                    clickIndex = i;
                }
                imgList.add(Img[i]);
            }
            ImagePreviewActivity.start(context, imgList, clickIndex);
        }

        /**
         * Passes url as the "newsid" extra, title as "catid" and desc as "title" to the news
         * screen.
         */
        @JavascriptInterface
        public void clickOnAndroid(String url, String title, String desc) {
            PictureThreadUtils.runOnUiThread(() -> openNewsShow(url, title, desc));
        }

        @JavascriptInterface
        public void closeWindow() {
            PictureThreadUtils.runOnUiThread(() -> closeWindowAction());
        }

        /**
         * Reads login state and the app-wide user level at the time of the call; nothing is
         * cached.
         */
        @JavascriptInterface
        public UserStatus getUserStatus() {
            UserStatus userStatus = new UserStatus();
            userStatus.setLoggedIn(LoginHelper.isLoggedIn());
            userStatus.setLevel(AppApplication.userLevel);
            return userStatus;
        }

        // Opens the news detail page
        private void openNewsShow(String url, String title, String desc) {
            Intent intent = new Intent();
            intent.setClass(context, NewsShowActivity.class);
            intent.putExtra("newsid", url);
            intent.putExtra("catid", title);
            intent.putExtra("title", desc);
            startActivity(intent);
        }

        private void closeWindowAction() {
            finish();
        }

        private void closeActivityAction() {
            finish();
        }

        /**
         * Logged-out users are routed to the login page and no input opens. Otherwise a
         * SayShowActivity host opens its comment dialog with an empty first argument and the reply
         * id.
         */
        private void showCommentInput(String id) {
            if (!LoginHelper.isLoggedIn()) {
                UrlRouter.with(context).url("langyanews://zly.lyt/u/login/").open();
                return;
            }
            if (getActivity() instanceof SayShowActivity) {
                ((SayShowActivity) getActivity()).showCommentDialog("", id);
            }
        }

        @JavascriptInterface
        public void showMeta(String html) {
            showMetaHtml(html);
        }

        private void startFaceIdAuth() {
            UrlRouter.with(context).url("langyanews://faceid.srv/idcard/").open();
        }

        private void startLoginActivity() {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }

        /**
         * Wraps the URL in the app's jump link, with the page's type as the title.
         */
        private void openUrlWindow(String url, String type) {
            UrlRouter.with(context).url("langyanews://jump/?url=" + url).title(type).open();
        }

        /**
         * Maps wechat, moments, qq and weibo to the platform ids wx, wxpyq, qq and sina; any other
         * value gives an empty id. The share is reported with this fragment's newsid and url
         * before the host shares, and exceptions are only logged.
         */
        private void shareToSns(String type) {
            String platform = "";
            if (type.equals("wechat")) platform = "wx";
            else if (type.equals("moments")) platform = "wxpyq";
            else if (type.equals("qq")) platform = "qq";
            else if (type.equals("weibo")) platform = "sina";

            try {
                ShareReporter.reportShare(newsid, url);
                if (getActivity() instanceof SayShowActivity) {
                    ((SayShowActivity) getActivity()).toShare(null, platform);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void postShareMessage(Message message) {
            handler.sendMessage(message);
        }

        /**
         * Runs on a background thread via showMetaHtml. It pulls speech text, applies the
         * fullscreen meta, and decides whether the share button is hidden, posting UI work to the
         * main thread. The two Message objects are separate because each may still wait in the
         * handler queue when the other is posted.
         */
        private void parsePageHtml(String html) {
            Message share = new Message();
            share.what = SHARE;
            Document doc = Jsoup.parse(html);
            String txt = null;
            if (doc != null) {
                // The two newspaper hosts take text from #content, and the portal host from
                // #scale_content. txt stays null when nothing matches or extraction throws, and
                // null is still passed on.
                if (url.contains("daily-a.example") || url.contains("daily-b.example")) {
                    if (doc.select("#content").size() > 0) {
                        Elements links = doc.select("#content");
                        try {
                            txt = extractParagraphs(links.toString());
                        } catch (Exception e) {
                        }
                    }
                }

                if (url.contains("app.portal.example")) {
                    if (doc.select("#scale_content").size() > 0) {
                        Elements links = doc.select("#scale_content");
                        try {
                            txt = extractParagraphs(links.toString());
                        } catch (Exception e) {
                        }
                    }
                }

                // A final copy for the lambda, since txt is reassigned above.
                String finalTxt = txt;
                PictureThreadUtils.runOnUiThread(() -> updateSpeechContent(finalTxt));

                // Only the value "1" hides both of the host's bars; any other value leaves them as
                // they are.
                if (doc.select("meta[name=zaldavia-fullscreen]").size() != 0) {
                    metaFullscreen = doc.select("meta[name=zaldavia-fullscreen]").get(0).attr("content");
                    if (metaFullscreen.equals("1")) {
                        PictureThreadUtils.runOnUiThread(() -> hideBars());
                    }
                }

                if (doc.select("meta[name=zaldavia-description]").size() != 0) {
                    doc.select("meta[name=zaldavia-description]").get(0).attr("content");
                }
                // A non-empty callback meta turns the first message into CALLBACK, which the
                // handler uses for the login check and to hide the share button.
                if (doc.select("meta[name=zaldavia-btn-callback]").size() != 0) {
                    metaCallback = doc.select("meta[name=zaldavia-btn-callback]").get(0).attr("content");
                    if (!TextUtils.isEmpty(metaCallback)) {
                        share.what = CALLBACK;
                        PictureThreadUtils.runOnUiThread(() -> postCallbackMessage(share));
                    }
                }
                // A message of its own, as the callback message may still be queued
                Message noShare = new Message();
                // _hidemore "1" starts at NOSHARE. Otherwise a share meta of "0" forces NOSHARE;
                // for example, a page without a share meta and a null _hidemore stays at SHARE and
                // nothing is posted.
                noShare.what = "1".equals(_hidemore) ? NOSHARE : SHARE;
                if (doc.select("meta[name=zaldavia-share]").size() != 0) {
                    metaShare = doc.select("meta[name=zaldavia-share]").get(0).attr("content");
                    if ("0".equals(metaShare)) {
                        noShare.what = NOSHARE;
                    }
                }
                // Only NOSHARE is posted; SHARE leaves the host's share button as it was.
                if (noShare.what == NOSHARE) {
                    PictureThreadUtils.runOnUiThread(() -> postShareMessage(noShare));
                }
            }
        }

        private void updateSpeechContent(String finalTxt) {
            if (getActivity() instanceof SayShowActivity) {
                ((SayShowActivity) getActivity()).updateSpeechContent(finalTxt);
            }
        }

        private void hideBars() {
            if (getActivity() instanceof SayShowActivity) {
                ((SayShowActivity) getActivity()).setTopBarVisibility(View.GONE);
                ((SayShowActivity) getActivity()).setBottomVisibility(View.GONE);
            }
        }

        private void postCallbackMessage(Message message) {
            handler.sendMessage(message);
        }

        /**
         * Parses off the bridge thread, so parsing a whole page with Jsoup does not hold up the
         * page's scripts.
         */
        public final void showMetaHtml(String html) {
            AppApplication.runAsync(() -> parsePageHtml(html));
        }

        /**
         * Extracts the plain text of all paragraphs that hold no image.
         */
        public final String extractParagraphs(String htmlContent) {
            // Collects the inner HTML of each <p>…</p> match, skipping any paragraph that contains
            // "<img" in any case. br, strong and em tags in the listed cases are stripped, and
            // paragraphs are joined with no separator. For example, "<p>Hi<br>there</p><p><img
            // src=x></p>" gives "Hithere". Without the DOTALL flag, "." stops at line breaks, so a
            // paragraph that spans lines is not matched.
            String regex = "<p.*?>(.*?)</p>";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(htmlContent);
            StringBuffer result = new StringBuffer();
            while (matcher.find()) {
                String paragraph = matcher.group(1);
                if (paragraph.toLowerCase().contains("<img")) {
                } else {
                    paragraph = paragraph.replace("<br>", "");
                    paragraph = paragraph.replace("</br>", "");
                    paragraph = paragraph.replace("<BR>", "");
                    paragraph = paragraph.replace("</BR>", "");

                    paragraph = paragraph.replace("<strong>", "");
                    paragraph = paragraph.replace("<STRONG>", "");
                    paragraph = paragraph.replace("</strong>", "");
                    paragraph = paragraph.replace("</STRONG>", "");

                    paragraph = paragraph.replace("&nbsp", "");
                    paragraph = paragraph.replace("</em>", "");
                    paragraph = paragraph.replace("<em>", "");

                    result.append(paragraph);
                }
            }
            return result.toString();
        }
    }

    /**
     * Back goes through WebView history only when the main screen is already open. Otherwise the
     * screen closes, and MainActivity starts when privacy has been accepted, so back from a
     * deep-linked page lands in the app. Only the back key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (AppApplication.mainScreenOpened) {
                if (webview.canGoBack())
                    webview.goBack();
                else {
                    finish();
                }
            } else {
                finish();
                if (AppApplication.isPrivacyAccepted()) {
                    Intent intent = new Intent();
                    intent.setClass(context, MainActivity.class);
                    startActivity(intent);
                }
            }
            return true;
        }
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.browser_fragment;
    }

    /**
     * Order matters here: arguments, window dimming, text size, meta defaults and the token header
     * must all be set before initWebSetting starts the load. Bar options, the ScrollListener
     * bridge and URL decoding come after it, so they only affect later uses of url.
     */
    @Override
    public void initData() {
        if (getArguments() != null) {
            url = getArguments().getString("url");
            newsid = getArguments().getString("newsid");
            shareUrl = getArguments().getString("shareUrl");
            suffix = getArguments().getString("suffix");
            isouturl = getArguments().getInt("isouturl", 0);
            source = getArguments().getString("source");
            _hidenavbar = getArguments().getString("_hidenavbar");
            _hidemore = getArguments().getString("_hidemore");
            isShowHeader = getArguments().getBoolean("ishowheader", true);
        }

        // Theme mode 1 dims the window to half opacity through dimBackground.
        int _Mode = AppSettings.getInstance(context).getThemeMode();
        // Dim the window in this mode
        if (_Mode == 1) {
            dimBackground(1.0f, 0.5f);
        }


        // Text size setting
        tspreferences = context.getSharedPreferences("appset", context.MODE_PRIVATE);
        tssetstr = tspreferences.getString("textsize", "Middle");

        metaCallback = "";
        metaShare = "1";
        // Request header
        String token = AppApplication.getToken();
        // The token is taken once, here; later loads send this value through headersFor.
        header.put("token", token);

        if (newsid != "0") {
            if (url == null || url.isEmpty()) {
                // A news id with no URL builds the article URL from the config.
                this.url = AppConfig.getNewsUrl(newsid);
            }
        }

        initWebSetting();

        if (url != null) {
            // Navigation bar options may also come from the URL
            if (_hidenavbar.isEmpty()) {
                // Fills each empty option from the URL's query parameter with the same name.
                _hidenavbar = UrlParams.getQueryParameter(url, "_hidenavbar");
            }
            if (_hidemore.isEmpty()) {
                _hidemore = UrlParams.getQueryParameter(url, "_hidemore");
            }
            setNavBarDisplayOptions(url);
            if (_hidenavbar != null && _hidenavbar.equals("2")) {
                webview.addJavascriptInterface(new ScrollInterface(), "ScrollListener");
            }

            // Decoded after the load has started, so the decoded form is used by later host
            // checks, such as in parsePageHtml and the handler.
            if (url.contains("%")) {
                url = URLDecoder.decode(url);
            }
        }

        // A source of "tuji" gives a black background and any other non-empty source white; a null
        // or empty source leaves the layout untouched.
        if (source != null && !source.isEmpty()) {
            if (source.equals("tuji")) {
                main_layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
            } else main_layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        // Decoded so it can equal the tapped URL compared in shouldOverrideUrlLoading.
        if (shareUrl != null && !shareUrl.isEmpty()) shareUrl = URLDecoder.decode(shareUrl);
    }


    /**
     * On Android R and above this returns true without querying the insets. Below R, it checks
     * that the deprecated FULLSCREEN flag is clear.
     */
    private boolean isSystemUIVisible() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        } else {
            int uiOptions = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            return (uiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
        }
    }

    /**
     * Landscape hides the system bars. Portrait shows them again, restores the host's top and
     * bottom bars from the snapshot, then reapplies the bar mode.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                hideSystemUI();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // Back to portrait: restore the system UI and the bars
                showSystemUI();
                if (mOriginalNavBarVisible) {
                    if (getActivity() instanceof SayShowActivity) {
                        ((SayShowActivity) getActivity()).setBottomVisibility(View.VISIBLE);
                        ((SayShowActivity) getActivity()).setTopBarVisibility(View.VISIBLE);
                    }
                } else {
                    if (getActivity() instanceof SayShowActivity) {
                        ((SayShowActivity) getActivity()).setBottomVisibility(View.GONE);
                        ((SayShowActivity) getActivity()).setTopBarVisibility(View.GONE);
                    }
                }

                // Uses the WebView's current URL because the page may have navigated since the
                // first load; it falls back to url when the WebView is gone.
                String currentUrl = webview != null ? webview.getUrl() : url;
                if (currentUrl != null) {
                    setNavBarDisplayOptions(currentUrl);
                }
                break;
        }
    }

    /**
     * On R and above, hides both system bar types and lets a swipe reveal them briefly. Older
     * versions set immersive-sticky fullscreen flags.
     */
    private void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getActivity().getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

    }

    /**
     * Below R, the system bars come back because only the layout flags are set, so content stays
     * laid out behind the bars.
     */
    private void showSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getActivity().getWindow().getInsetsController();
            if (controller != null) {
                controller.show(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
            }
        } else {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

    }

    /**
     * Sets context, which initData, the bridges and the clients all rely on, then binds the views
     * and starts the loading animation that onPageFinished hides.
     */
    @Override
    public void initView() {
        context = requireContext();
        findViewById();
        // Window-level hardware acceleration, alongside the hardware layer set on the WebView in
        // initWebSetting.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        flashView.setImage(R.drawable.flash);
        flashView.play();
    }


    /**
     * The WebView is stopped, detached, destroyed and set to null before super, so later callbacks
     * see null; syncCookie then returns false.
     */
    @Override
    public void onDestroy() {

        // Detaching from the parent before destroy keeps the destroyed WebView out of the view
        // tree.
        if (webview != null) {
            webview.stopLoading();
            ViewGroup parent = (ViewGroup) webview.getParent();
            if (parent != null) {
                parent.removeView(webview);
            }
            webview.destroy();
            webview = null;
        }
        super.onDestroy();

        // When the activity is finishing, privacy is accepted and MainActivity is not active,
        // MainActivity is started so closing this screen does not leave the app.
        AppApplication.shareCard.setImagePath("");
        Activity activity = getActivity();
        if (activity != null && activity.isFinishing()) {
            if (AppApplication.isPrivacyAccepted()) {
                if (!MainActivity.isActive) {
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Syncs cookies on every resume, in case login state changed elsewhere. It also resumes the
     * WebView and its timers, and reapplies the bar mode and text size.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs before the WebView resumes, so the next requests carry the current token cookie.
        syncCookie();
        if (webview != null) {
            webview.onResume();
            webview.resumeTimers();
        }

        if (url != null) {
            setNavBarDisplayOptions(url);
        }

        // Reapply the text size setting
        tspreferences = context.getSharedPreferences("appset", context.MODE_PRIVATE);
        tssetstr = tspreferences.getString("textsize", "Middle");
        // Picks up a text size changed in settings while this screen was in the background.
        if (tssetstr.equals("Large")) webSettings.setTextZoom(200);
        if (tssetstr.equals("Big")) webSettings.setTextZoom(150);
        if (tssetstr.equals("Middle")) webSettings.setTextZoom(100);
        if (tssetstr.equals("Small")) webSettings.setTextZoom(75);

        // Pairs with the analytics pause call in onPause.
        MobclickAgent.onResume(context);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
            webview.pauseTimers();
        }
        MobclickAgent.onPause(context);
    }

    /**
     * Calls a global page function by name with no arguments; for example, "refresh" runs
     * "javascript:refresh()".
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void submitJS(String str) {
        webview.loadUrl("javascript:" + str + "()");
    }

    public ValueCallback<Uri[]> uploadMessage;
    private ValueCallback<Uri> mUploadMessage;

    /** Hands the files picked in the chooser to the page. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Uri[] callback is answered once and cleared. parseResult gives null when the chooser
        // is cancelled.
        if (requestCode == REQUEST_SELECT_FILE && uploadMessage != null) {
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        } else if (requestCode == AppApplication.fileChooserRequestCode && mUploadMessage != null) {
            // The single-Uri path used by openFileChooser sends null when the chooser is cancelled
            // or returns no data.
            mUploadMessage.onReceiveValue(data == null || resultCode != Activity.RESULT_OK ? null : data.getData());
            mUploadMessage = null;
        }
    }

    // JavaScript interface "AndroidWebView"
    public class AndroidWebViewInterface {
        /**
         * The last payloads parsed by the matching bridge methods.
         */
        public StatusStyle statusStyle;
        public ToastMessage toastMessage;
        public PreviewImage previewImage;

        /**
         * The content argument is ignored; a SayShowActivity host opens its share panel on the UI
         * thread.
         */
        @JavascriptInterface
        public void showShareSheet(String content) {
            PictureThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof SayShowActivity) {
                        ((SayShowActivity) getActivity()).showSharePanel();
                    }
                }
            });
        }

        @JavascriptInterface
        public void login(String content) {
            PictureThreadUtils.runOnUiThread(() -> startLoginActivity());
        }

        @JavascriptInterface
        public void toast(String content) {
            // Parses a JSON body into ToastMessage and shows its message.
            toastMessage = JsonUtils.getGson().fromJson(content, ToastMessage.class);
            String msg = toastMessage.getMessage();
            ToastUtils.show(msg);
        }

        /**
         * Hands the user info to the page's zaldaviaSDK callback.
         */
        @JavascriptInterface
        public void getUserInfo(String content) {
            // On a parse failure the field keeps whatever it held before, and that value is used
            // below.
            try {
                userCallBackInfo = JsonUtils.getGson().fromJson(content, UserCallBackInfo.class);
                userCallBackInfo.getCallbackId();
            } catch (Exception e) {
                e.toString();
            }
            if (webview != null && userCallBackInfo != null) {
                // Builds a script that passes the callback id and the stored user info JSON to the
                // page SDK's callback. The JSON is inserted as a script literal, and a missing SDK
                // is logged to the page console.
                String jsCode = "javascript:if(typeof window.zaldaviaSDK !== 'undefined') {" +
                        "window.zaldaviaSDK._handleCallback('" + userCallBackInfo.getCallbackId() + "', " + AppApplication.userInfoJson + ");" +
                        "} else { console.error('zaldaviaSDK not found'); }";
                // Runs on the WebView's thread, and the current URL is checked at run time, so the
                // user info only reaches allowed hosts.
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAppDomain(webview.getUrl())) {
                            webview.loadUrl(jsCode);
                        }
                    }
                });
            }
        }

        /**
         * Parses title, description, URL and image, then only updates the host's share info; no
         * dialog opens.
         */
        @JavascriptInterface
        public void share(String content) {
            try {
                shareMsg = JsonUtils.getGson().fromJson(content, ShareMsg.class);

                String title = shareMsg.getTitle();
                String desc = shareMsg.getDesc();
                String url = shareMsg.getUrl();
                String imgUrl = shareMsg.getImgUrl();

                // Only updates the share info, no dialog
                if (getActivity() instanceof SayShowActivity) {
                    ((SayShowActivity) getActivity()).updateShareInfo(url, title, desc, imgUrl);
                }

            } catch (Exception e) {
                e.toString();
            }
        }

        /**
         * Empty fields become null before the host's share info is updated. The share itself then
         * runs on the UI thread, with the image URL passed as toShare's first argument.
         */
        @JavascriptInterface
        public void shareToSNS(String content) {
            try {
                ShareToSNS shareToSNS = JsonUtils.getGson().fromJson(content, ShareToSNS.class);

                String platform = shareToSNS.getPlatform();
                String title = TextUtils.isEmpty(shareToSNS.getTitle()) ? null : shareToSNS.getTitle();
                String desc = TextUtils.isEmpty(shareToSNS.getDesc()) ? null : shareToSNS.getDesc();
                String imgUrl = TextUtils.isEmpty(shareToSNS.getImgUrl()) ? null : shareToSNS.getImgUrl();
                String url = TextUtils.isEmpty(shareToSNS.getUrl()) ? null : shareToSNS.getUrl();

                if (getActivity() instanceof SayShowActivity) {
                    ((SayShowActivity) getActivity()).updateShareInfo(url, title, desc, imgUrl);
                }

                final String finalShareUrl = imgUrl;
                PictureThreadUtils.runOnUiThread(() -> {
                    shareToPlatform(platform, finalShareUrl);
                });

            } catch (Exception e) {
                e.toString();
            }
        }

        /**
         * Shares directly to the given platform.
         */
        private void shareToPlatform(String platform, String shareUrl) {
            // Uses the same platform mapping as shareToSns; an unknown platform gives an empty id.
            String platformId = "";
            if ("wechat".equals(platform)) platformId = "wx";
            else if ("moments".equals(platform)) platformId = "wxpyq";
            else if ("qq".equals(platform)) platformId = "qq";
            else if ("weibo".equals(platform)) platformId = "sina";

            try {
                // Reports with the fragment's own newsid and url, not with the payload's URL.
                ShareReporter.reportShare(newsid, url);
                if (getActivity() instanceof SayShowActivity) {
                    ((SayShowActivity) getActivity()).toShare(shareUrl, platformId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setStatusBarStyle(String content) {
            // Parsed on the bridge thread; the runnable below reads the field when it runs on the
            // UI thread.
            statusStyle = JsonUtils.getGson().fromJson(content, StatusStyle.class);

            PictureThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "dark" gives a white status bar with dark icons, and "light" a black status
                    // bar with light icons. Both keep a white navigation bar, and any other value
                    // changes nothing.
                    String style = statusStyle == null ? null : statusStyle.getStyle();
                    if ("dark".equals(style)) {
                        ImmersionBar.with(getActivity()).keyboardEnable(true).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarDarkIcon(true).navigationBarColor(R.color.white).init();
                    }

                    if ("light".equals(style)) {
                        ImmersionBar.with(getActivity()).keyboardEnable(true).fitsSystemWindows(true).statusBarColor(R.color.black).statusBarDarkFont(false).navigationBarDarkIcon(true).navigationBarColor(R.color.white).init();
                    }
                }
            });
        }


        @JavascriptInterface
        public void previewImage(String content) {
            PictureThreadUtils.runOnUiThread(() -> showPreview(content));
        }

        @JavascriptInterface
        public void close(String content) {
            // The content argument is ignored; the screen closes on the UI thread.
            PictureThreadUtils.runOnUiThread(() -> finishActivity());
        }

        private void finishActivity() {
            finish();
        }

        private void startLoginActivity() {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }

        private void showPreview(String content) {
            try {
                // On a parse failure the field keeps whatever it held before.
                previewImage = JsonUtils.getGson().fromJson(content, PreviewImage.class);
            } catch (Exception e) {
                e.toString();
            }
            if (previewImage != null && previewImage.getUrls().length > 0) {
                List<String> imgList = Arrays.asList(previewImage.getUrls());
                // Opens the preview at the position of "current" in the list, or 0 when it is
                // absent. For example, with urls [a, b, c], current c gives 2 and current z gives
                // 0.
                int clickIndex = imgList.indexOf(previewImage.getCurrent());
                if (clickIndex == -1) {
                    clickIndex = 0;
                }
                ImagePreviewActivity.start(context, imgList, clickIndex);
            }
        }
    }

    /**
     * Last callback info parsed by getUserInfo.
     */
    UserCallBackInfo userCallBackInfo;

    // JavaScript interface "ScrollListener"
    public class ScrollInterface {

        /**
         * Called by the scroll script injected after each load in mode "2".
         */
        @JavascriptInterface
        public void onScroll(final int scrollY) {
            // UI changes must run on the main thread
            PictureThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleScrollChange(scrollY);
                }
            });
        }
    }

    public class MyWebChromeClient extends WebChromeClient {
        public View customView;
        public CustomViewCallback customViewCallback;
        /**
         * Stops the progress-based sync after its first success; onResume still syncs on its own.
         */
        public boolean cookieSynced = false;
        public String token = AppApplication.getToken();

        /**
         * Whether microphone access is among the requested resources.
         */
        public final boolean hasAudioCapture(String[] resources) {
            // Checks whether the requested resources include audio capture.
            for (String resource : resources) {
                if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A request that includes audio capture goes to the explanation dialog, which grants only
         * audio. Any other request is denied at once.
         */
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            String[] requestedResources = request.getResources();

            // Kept until the user decides
            pendingPermissionRequest = request;

            if (hasAudioCapture(requestedResources)) {
                showCustomRationaleDialog(request);
            } else {
                request.deny();
            }
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Sync cookies once the page is partly loaded
            if (newProgress > 20 && !cookieSynced) {
                // syncCookie returns false when there are no domains or no WebView, so the sync is
                // tried again on later progress updates.
                if (syncCookie()) {
                    cookieSynced = true;
                }
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), AppApplication.fileChooserRequestCode);
        }

        /**
         * Same as the one-argument form; the accept type and capture arguments are ignored.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), AppApplication.fileChooserRequestCode);
        }

        /**
         * An empty match-parent frame is shown while a video loads.
         */
        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }


        /**
         * Enters fullscreen, then forces landscape; onConfigurationChanged handles the resulting
         * landscape change.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
            // Forces landscape for the fullscreen video.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onHideCustomView() {
            hideCustomView();
            // Portrait is forced again after the fullscreen view is removed.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /**
         * The page's new window gets a WebView that is never attached. Its first navigation is
         * sent to the router, so new windows open as app screens.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Throwaway WebView that only catches the URL of the new window
            WebView tempWebView = new WebView(context);
            // JavaScript is enabled so the new window can run its opening script.
            WebSettings settings = tempWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportMultipleWindows(true);

            tempWebView.setWebViewClient(new androidx.webkit.WebViewClientCompat() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    UrlRouter.with(context)
                            .url(url)
                            .open();
                    // Destroying is posted to the main handler, so the WebView is not destroyed
                    // while it is still inside its own callback.
                    handler.post(view::destroy);
                    return true;
                }
            });

            // Hands the temporary WebView to the opener through the transport; sending resultMsg
            // completes the window creation.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(tempWebView);
            resultMsg.sendToTarget();
            return true;
        }

        /**
         * A prompt from an allowed host whose message contains "zly.callback" is answered with the
         * login token and no dialog. Every other prompt opens a PromptDialog. Returning true means
         * the result is completed later by the dialog's confirm or cancel.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, final String message, String defaultValue, final JsPromptResult result) {
            super.onJsPrompt(view, url, message, defaultValue, result);

            // The host check keeps the token away from pages outside the allowed domains.
            if (message.contains("zly.callback") && isAppDomain(url)) {
                String token = AppApplication.getToken();
                result.confirm(token);
                return true;
            }

            // The page's message becomes the title and its default value the prefilled text.
            new PromptDialog.Builder(context)
                    .setTitle(message)
                    .setContent(defaultValue)
                    .setHint("")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new PromptDialog.PromptCallback() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            result.cancel();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog, String text) {
                            result.confirm(text);
                        }
                    })
                    .show();
            return true;
        }

        /**
         * Any earlier callback still waiting is answered with null first. The new callback is then
         * stored and a chooser for any MIME type opens; the page's chooser parameters are not
         * used.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }

            uploadMessage = filePathCallback;
            Intent intent;
            try {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_SELECT_FILE);
            } catch (ActivityNotFoundException e) {
                uploadMessage = null;
                ToastUtils.show("Cannot Open File Chooser");
                // With no app to pick files, the callback is dropped and false is returned.
                return false;
            }
            return true;
        }
    }

    /**
     * Only one custom view is shown at a time; a second request is dismissed at once through its
     * own callback.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view at a time
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // Adding to the decor view places the video above all of the activity's content.
        FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();

        // The container swallows touches, so taps on the video do not reach the content beneath.
        fullscreenContainer = new FullscreenContainer(context);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);

        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

        customView = view;
        // Hides the status and navigation bars while the video is fullscreen.
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Restores the system bars and the top bar from the snapshot taken before fullscreen, then
     * reapplies the bar mode. customViewCallback is set together with customView, so it is
     * non-null here.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        // Restore the system UI as it was before fullscreen
        if (mOriginalStatusBarVisible) {
            // The snapshot decides whether the bars come back or stay hidden.
            setStatusBarVisibility(true);
        } else {
            setStatusBarVisibility(false);
        }

        FrameLayout decorView = (FrameLayout) getActivity().getWindow().getDecorView();
        // Removes the fullscreen container from the decor view.
        decorView.removeView(fullscreenContainer);

        fullscreenContainer = null;
        customView = null;

        // Tells the WebView the custom view is gone so it leaves fullscreen.
        customViewCallback.onCustomViewHidden();

        webview.setVisibility(View.VISIBLE);

        // Restores the top bar from the snapshot taken before fullscreen.
        if (mOriginalNavBarVisible) {
            if (getActivity() instanceof SayShowActivity) {
                ((SayShowActivity) getActivity()).setTopBarVisibility(View.VISIBLE);
            }
        } else {
            if (getActivity() instanceof SayShowActivity) {
                ((SayShowActivity) getActivity()).setTopBarVisibility(View.GONE);
            }

        }

        // Reapplying from the current URL also refreshes the bar snapshot.
        String currentUrl = webview.getUrl();
        if (currentUrl != null) {
            setNavBarDisplayOptions(currentUrl);
        }
    }

    private void setStatusBarVisibility(boolean visible) {
        if (visible) {
            showSystemUI();
        } else {
            hideSystemUI();
        }
    }

    /**
     * Bound to the main looper, so messages posted from background parsing run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String[] config;
            if (msg.what == CALLBACK) {
                // The callback meta is split on "|". When its first part is "login" and nobody is
                // logged in, the login page opens; for example, "login|x" gives "login". In every
                // CALLBACK case the share button is hidden.
                config = metaCallback.split("\\|");
                if (config.length > 0) {
                    if (config[0].equals("login")) {
                        if (!LoginHelper.isLoggedIn()) {
                            UrlRouter.with(context)
                                    .url("langyanews://zly.lyt/u/login/")
                                    .open();
                        }
                    }
                }
                // Hides the share button for every CALLBACK message.
                if (getActivity() instanceof SayShowActivity) {
                    ((SayShowActivity) getActivity()).setShareVisibility(View.GONE);
                }
            } else if (msg.what == NOSHARE || url.contains("isdapp.shandong.gov.cn/")) {
                // NOSHARE, or a fragment URL containing one fixed host, both hides and disables
                // sharing.
                if (getActivity() instanceof SayShowActivity) {
                    ((SayShowActivity) getActivity()).setShareVisibility(View.GONE);
                    ((SayShowActivity) getActivity()).setShareEnabled(false);
                }
            }
        }
    };

    /**
     * Bar changes apply only when the header is shown. An empty mode shows the bar and returns
     * early, so the snapshot below is not refreshed then. Modes other than "1" and "2" leave the
     * bar as it is.
     */
    private void setNavBarDisplayOptions(String currentUrl) {
        if (isShowHeader) {
            // With no mode set, the bar is shown and the snapshot is left unchanged.
            if (TextUtils.isEmpty(_hidenavbar)) {
                // No option: show the bar
                if (getActivity() instanceof SayShowActivity) {
                    ((SayShowActivity) getActivity()).setTopBarVisibility(View.VISIBLE);
                }
                return;
            }
            // "1": hide the bar
            if ("1".equals(_hidenavbar)) {
                if (getActivity() instanceof SayShowActivity) {
                    ((SayShowActivity) getActivity()).setTopBarVisibility(View.GONE);
                }
            }
            // "2": hide the bar, it fades in on scroll
            if ("2".equals(_hidenavbar)) {
                if (getActivity() instanceof SayShowActivity) {
                    ((SayShowActivity) getActivity()).setTopBarVisibility(View.GONE);
                    ((SayShowActivity) getActivity()).setTopBarAlpha(0f);
                }
            }
        }
        // The snapshot reads the host's current top bar; hosts other than SayShowActivity count as
        // hidden.
        if (getActivity() instanceof SayShowActivity) {
            mOriginalNavBarVisible = ((SayShowActivity) getActivity()).getTopBarVisibility() == View.VISIBLE;
        } else {
            mOriginalNavBarVisible = false;
        }
        // Records whether the system bars are visible now, for restoring after fullscreen.
        mOriginalStatusBarVisible = isSystemUIVisible();
    }

    /**
     * Copies NewsParam into the argument keys that initData reads back; both sides must keep the
     * same key names, including "ishowheader".
     */
    public static BrowserFragment newInstance(NewsParam newsParam) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putString("url", newsParam.getUrl());
        args.putString("newsid", newsParam.getNewsid());
        args.putInt("isouturl", newsParam.getIsouturl());
        args.putString("source", newsParam.getSource());
        args.putString("shareUrl", newsParam.getShareUrl());
        args.putString("suffix", newsParam.getSuffix());
        // The key is spelled "ishowheader", which initData reads with a default of true.
        args.putBoolean("ishowheader", newsParam.isShowHeader());
        args.putString("_hidenavbar", newsParam.get_hidenavbar());
        args.putString("_hidemore", newsParam.get_hidemore());
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * A permission already granted is passed to the page at once. Otherwise a dialog explains the
     * microphone use. Cancel denies the page's request, and confirm asks the system for
     * RECORD_AUDIO.
     */
    private void showCustomRationaleDialog(PermissionRequest request) {
        // Skips the dialog when RECORD_AUDIO is already granted.
        if (PermissionUtils.isGranted(context, Manifest.permission.RECORD_AUDIO)) {
            grantPermissionToWebView();
            return;
        } else {
            // Explain the microphone use before asking for the permission
            new DialogBuilder.Builder(context)
                    .setTitle("示例资讯需要申请麦克风权限")
                    .setMessage("当前业务功能，需要获取您的麦克风权限，用于录入语音，语音识别功能，录音仅在您点击“开始录音”时进行， 您可在设置中随时关闭此权限。")
                    .setConfirm("同意")
                    .setCancel("取消")
                    .setListener(new DialogBuilder.OnListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            request.deny();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // On denial the page's request is denied and the toast depends on
                            // whether asking again is blocked.
                            PermissionUtils.with(context)
                                    .permission(Manifest.permission.RECORD_AUDIO)
                                    .request(new PermissionCallback() {
                                        @Override
                                        public void onDenied(List<String> denied, boolean doNotAskAgain) {
                                            request.deny();
                                            if (doNotAskAgain) {
                                                ToastUtils.show("被永久拒绝授权，请手动授予权限");
                                            } else {
                                                ToastUtils.show("获取权限失败");
                                            }
                                        }

                                        @Override
                                        public void onGranted(List<String> granted, boolean allGranted) {
                                            // The page is granted audio only when all requested
                                            // permissions were granted.
                                            if (!allGranted) {
                                                ToastUtils.show("获取部分权限成功，但部分权限未正常授予");
                                                return;
                                            }
                                            grantPermissionToWebView();
                                        }
                                    });
                        }
                    }).show();
        }
    }


    /**
     * Writes the login token cookie for each allowed domain; third-party cookies are enabled on
     * this WebView. It needs a live WebView and a non-empty domain list, and returns false
     * otherwise.
     */
    private boolean syncCookie() {
        if (webview == null) return false;

        CookieManager cookieManager = CookieManager.getInstance();

        // Cookies must be accepted before the token cookie can be stored.
        cookieManager.setAcceptCookie(true);

        // Third-party cookies are enabled on this WebView for the allowed domains.
        cookieManager.setAcceptThirdPartyCookies(webview, true);

        String token = AppApplication.getToken();

        // Domains that receive the auth cookie
        String[] domains = AppConfig.remoteConfig.getAllowed_domains();
        if (domains == null || domains.length == 0) {
            return false;
        }

        for (String domain : domains) {
            String url = "https://" + (domain.startsWith(".") ? domain.substring(1) : domain);
            String cookieValue;

            // Logged out users get an empty token cookie
            if (LoginHelper.isLoggedIn() && !TextUtils.isEmpty(token)) {
                // A logged-in user with a non-empty token gets the token value.
                cookieValue = String.format("zly_auth_token=%s; Domain=%s; Path=/; Secure", token, domain);
            } else {
                cookieValue = String.format("zly_auth_token=; Domain=%s; Path=/; Secure", domain);
            }
            // An empty value for logged-out users overwrites any token cookie left from an earlier
            // session.
            cookieManager.setCookie(url, cookieValue);
        }


        // Flushes the cookies to storage before the method reports success.
        cookieManager.flush();

        // Success lets onProgressChanged stop retrying.
        return true;
    }

    /**
     * Login flag and level, filled in by getUserStatus.
     */
    public class UserStatus {
        public boolean loggedIn;
        public int level;

        public boolean isLoggedIn() {
            return loggedIn;
        }

        public void setLoggedIn(boolean loggedIn) {
            this.loggedIn = loggedIn;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    /**
     * Only APK downloads are acted on: URLs ending in .apk, or containing .apk on one fixed host,
     * since && binds tighter than ||. They open with ACTION_VIEW; all other downloads are ignored.
     */
    public class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            // APK downloads are handed to the system browser
            if (url.endsWith(".apk") || url.contains(".apk") && url.contains("imtt.dd.qq.com")) {
                // The system picks the app that opens the APK URL.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }

}
