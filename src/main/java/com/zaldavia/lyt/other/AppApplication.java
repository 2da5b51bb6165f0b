/*
 * Holds process-wide state and runs startup. onCreate sets the static context and instance first,
 * because the static helpers read appContext, then wires gray-mode rendering and reads settings;
 * with the privacy flag set it also starts crash reporting and the startup upload. It then derives
 * layout sizes from the screen width into ApiConstants.AppInfo and queues loads of channels,
 * public config, hot list, user detail, spot list and card menu on the shared pool, each filling a
 * static field or AppConfig when its Retrofit answer arrives. The signed requests sort a list of
 * the token (an empty string for the uploads), the timestamp in seconds, the salt and, for the
 * duration upload, the encoded body, then send SignUtils.sign of that list with the timestamp. The
 * token lives both in the field token and in the userinfo preferences, and getToken, saveToken,
 * saveLoginResult and logout keep the two in step.
 */
package com.zaldavia.lyt.other;

import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.utils.JumpUtils;
import network.RetrofitClient;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.hjq.bar.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.bean.ChannelItem;
import com.zaldavia.lyt.db.ContextHolder;
import com.zaldavia.lyt.http.api.ConfigApi;
import com.zaldavia.lyt.http.api.MenuApi;
import com.zaldavia.lyt.http.api.NewsApi;
import com.zaldavia.lyt.http.api.SpotApi;
import com.zaldavia.lyt.http.api.UserApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;
import com.zaldavia.lyt.http.entity.ShareCardItem;
import com.zaldavia.lyt.http.entity.SuccessMsg;
import com.zaldavia.lyt.http.entity.menu.CardMenuItem;
import com.zaldavia.lyt.http.entity.menu.CardMenuResponse;
import com.zaldavia.lyt.http.entity.menu.MenuResponse;
import com.zaldavia.lyt.http.entity.menu.MenusItem;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import util.CacheHelper;
import immersive.ImmersiveHelper;

import util.BodyEncoder;
import util.CenterToast;
import utils.DensityUtils;
import util.FileNameGenerator;
import utils.JsonUtils;
import util.NewsParser;
import util.SignUtils;
import util.StartupInit;

import net.tsz.afinal.FinalHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.hjq.toast.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import com.danikula.videocache.HttpProxyCacheServer;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.hjq.bar.style.LightBarStyle;

import config.AppConfig;
import config.ApiConstants;
import config.AppSettings;
import config.ChannelLoader;
import config.ConfigStorage;

public class AppApplication extends Application {

    /**
     * Set in onCreate; initImageLoader builds its configuration from it, so that must not run
     * before onCreate.
     */
    public static AppApplication instance;
    /**
     * Set first in onCreate. saveToken, logout and getToken (until token is cached) dereference
     * it, so they need onCreate to have run.
     */
    public static Context appContext;
    /**
     * Raw body of the last 200 answer to requestHotList; null until one arrives.
     */
    public static String hotListJson;
    /**
     * Raw body of the last 200 answer to requestUserDetail; logout resets it to an empty string.
     */
    public static String userInfoJson = "";
    public static int maxTabCount = 34;
    public static int tabWidthDp = 33;
    public static int tabHeightDp = 32;
    public static int tabSpacing = 31;
    public static int fileChooserRequestCode = 12;
    public static int nicknameSavedResult = 1;
    public static int layoutModeB = 1;
    public static int layoutModeC = 1;
    public static int layoutModeD = 1;
    public static int displayStyle = 2;
    public static int listStyle = 2;
    public static int pageStart = 1;
    public static int nicknameFailedResult = 0;
    public static int userLevel = 0;
    public static String pendingText = "";
    public static String extraText = "";
    public static String extraString;
    public static boolean started;
    /**
     * logout resets this and the two fields below to 0 together.
     */
    public static int pendingSayId = 0;
    public static int pendingSayLike = 0;
    public static int pendingSayComment = 0;
    /**
     * Created in onCreate and replaced only by logout, so setShareCardImage can dereference it
     * without a null check once onCreate has run.
     */
    public static ShareCardItem shareCard;

    /**
     * Access-ordered map (third constructor argument true) that drops its least recently used
     * entry whenever an insert takes it past 8 entries. For example, the ninth cacheObject call
     * with no removals evicts the entry touched longest ago. Every access here locks the map
     * itself, because LinkedHashMap has no locking of its own.
     */
    public static final LinkedHashMap<String, Object> objectCache = new LinkedHashMap<String, Object>(16, 0.75f, true) {
        @Override
        public boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
            // put calls this after inserting, so the map briefly holds 9 entries before it trims
            // back to 8.
            return size() > 8;
        }
    };
    /**
     * Filled by the first pool task in onCreate and null until that task finishes, which is why
     * logout checks it for null.
     */
    public static List<String> channelList;
    /**
     * The fixedThreadPool initializer near the end of the class calls getExecutor during class
     * initialization, so this is already set when onCreate runs.
     */
    public static ExecutorService executor;
    /**
     * In-memory copy of the userinfo token. Null means not yet read; an empty string means read or
     * cleared, and getToken then returns it without touching preferences.
     */
    public static String token;
    public static boolean initialized = false;
    /**
     * Bound to the main looper, so pool threads can post work back to the UI thread through it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each request method in this class builds its Retrofit client from this base.
     */
    public static String appBaseUrl = FinalHttp.mapUrl("https://api.example/app/");
    public static String webBaseUrl = FinalHttp.mapUrl("https://api.example/x/");
    /**
     * Null until getProxyServer first needs it.
     */
    public HttpProxyCacheServer proxyServer;
    /**
     * Filled in place by requestUserMenu and cleared by logout. It stays the same list object, so
     * code that holds the reference sees each update.
     */
    public static ArrayList<MenusItem> menuItems = new ArrayList<>();
    /**
     * Replaced in place by requestCardMenu only when the answer has code 0 and a non-empty menu
     * list; in every other case the previous items stay.
     */
    public static ArrayList<CardMenuItem> cardMenuItems = new ArrayList<>();

    public static boolean newVersionAvailable = false;

    /**
     * 是否允许应用信息执行网络统计
     */
    public static boolean analyticsEnabled = true;

    /**
     * 统一管理白名单
     */
    public static final ArrayList<String> allowedSchemes = new ArrayList<String>();

    /**
     * ANDROID_ID, read in onCreate only when the privacy flag is set; it stays empty otherwise.
     */
    public static String deviceId = "";
    /**
     * Overwritten by uploadStartupInfo with the value it sends, and kept at the fallback label
     * when that step throws.
     */
    public static String networkType = "未知";

    /**
     * 1 or 0, copied from AppSettings.isFeatureEnabled once in onCreate and not refreshed by this
     * class afterwards.
     */
    public static int featureFlag = 0;

    static {
        // needLoginList refers to this same list object, so these entries show up under both
        // names.
        allowedSchemes.add("examplenews://sdk/inputcodee");
        allowedSchemes.add("examplenews://card.srv/pack/");
        allowedSchemes.add("examplenews://card.srv/detail/");
    }

    /**
     * Casts the application context to this class, so the context must belong to this app. The
     * first call builds the server with createProxyServer and stores it on the instance, and later
     * calls reuse it.
     */
    public static HttpProxyCacheServer getProxyServer(Context context) {
        AppApplication app = (AppApplication) context.getApplicationContext();
        HttpProxyCacheServer server = app.proxyServer;
        if (server == null) {
            server = app.createProxyServer();
            app.proxyServer = server;
        }
        return server;
    }

    /**
     * Converts a Date to whole seconds by dropping the last three digits of its millisecond value:
     * 1234567890123 ms gives 1234567890. A null date, or a value of three digits or fewer (under
     * one second), returns 0. A second count above Integer.MAX_VALUE makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static int toSeconds(Date date) {

        if (date == null) {
            return 0;
        }
        String sTimeStamp = String.valueOf(date.getTime());
        int len = sTimeStamp.length();
        if (len > 3) {
            return Integer.valueOf(sTimeStamp.substring(0, len - 3));
        } else {
            return 0;
        }

    }

    /**
     * The same string is sent as the timestamp parameter and placed in the signed list, so each
     * request takes both from one call.
     */
    public static String currentTimeSeconds() {
        return String.valueOf(toSeconds(new Date()));
    }

    /**
     * Reads preferences only while token is null; after that, the cached value answers every call.
     */
    public static String getToken() {
        if (token != null) {
            return token;
        }
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "");
        return token;
    }

    public static String getUuid() {
        return AppSettings.getInstance(appContext).getUuid();
    }

    public static String getChannelCode() {
        return AppSettings.getInstance(appContext).getChannelCode();
    }

    /**
     * Sits under the app-specific external files directory "video". When getExternalFilesDir
     * returns null, File treats the child name as a path with no parent.
     */
    public static File getVideoCacheFile(Context context) {
        return new File(context.getExternalFilesDir("video"), "video-cache");
    }

    /**
     * Reads data.uuid from the startup-upload answer. A missing key or malformed JSON is only
     * logged, and an empty string is returned.
     */
    public final String parseUuid(String result) {
        String uuid = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            uuid = jsonObject.getJSONObject("data").getString("uuid");
            new StringBuilder().append("uuid------").append(uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return uuid;
    }

    /**
     * Expects result.toString() to be JSON with a score object holding str and val, shown in a
     * centered toast; when a key is missing the exception is logged and no toast appears.
     */
    public static void showScoreToast(Object result) {
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            String score = jsonObject.getJSONObject("score").getString("str");
            String opt = jsonObject.getJSONObject("score").getString("val");
            CenterToast centerToast = new CenterToast(appContext,
                    R.layout.toast_center,
                    score,
                    opt);
            centerToast.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored uid, "0" when none was saved, or an empty string when reading preferences
     * throws, for example before appContext is set.
     */
    public static String getUid() {
        String uid = "";
        try {
            SharedPreferences sharedPreferences = appContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            uid = sharedPreferences.getString("uid", "0");
        } catch (Exception e) {
            uid = "";
        }
        return uid;
    }

    public static boolean isPrivacyAccepted() {
        return AppSettings.getInstance(appContext).isPrivacyAccepted();
    }

    public static boolean isCacheEnabled() {
        return AppSettings.getInstance(appContext).isCacheEnabled();
    }

    public static boolean isDebugEnabled() {
        return AppSettings.getInstance(appContext).isDebugEnabled();
    }

    /**
     * Both version getters declare Exception because getPackageInfo can throw
     * NameNotFoundException. onCreate's pool task catches it and leaves the ApiConstants values
     * unchanged.
     */
    public int getVersionCode() throws Exception {
        PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        return packageInfo.versionCode;
    }

    public String getVersionName() throws Exception {
        PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        return packageInfo.versionName;
    }

    /**
     * onCreate calls this only after the privacy check. Besides starting crash reporting, it
     * queues the user-menu request and the image-loader setup on the pool, so at startup both
     * depend on the privacy flag. A null appContext skips everything, and a null executor skips
     * the two queued tasks.
     */
    public static void initCrashReport() {
        if (appContext == null) {
            return;
        }
        try {
            CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false);
            if (executor != null) {
                executor.execute(AppApplication::requestUserMenu);
                executor.execute(() -> initImageLoader());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds from instance, so it needs onCreate to have run. The default display options turn
     * disk caching off for every display call that doesn't pass its own options.
     */
    public static void initImageLoader() {
        ImageLoaderConfiguration imageConfig = new ImageLoaderConfiguration.Builder(instance)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheOnDisk(false).build()).build();
        ImageLoader.getInstance().init(imageConfig);
    }

    /**
     * Restores the last public config that requestPublicConfig saved, so AppConfig has values
     * before the network answer. An empty stored string is skipped and parse failures are only
     * logged.
     */
    private void loadConfigFromStorage() {
        try {
            String raw = ConfigStorage.load(this);
            if (!raw.isEmpty()) {
                AppConfig.setPublicConfig(NewsParser.parseConfig(raw));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the immersive and cache helpers only when the privacy flag is set and ImmersiveHelper
     * reports it is available; onCreate calls this only when analytics is enabled as well.
     */
    public final void initPrivacyServices() {
        if (AppSettings.getInstance(this).isPrivacyAccepted()) {
            if (ImmersiveHelper.isAvailable(this)) {
                ImmersiveHelper.apply(getApplicationContext());
                CacheHelper.init(instance);
            }
        }
    }

    /**
     * These preload wrappers only enqueue a Retrofit call, so the pool thread running one returns
     * at once and the answer arrives later on Retrofit's callback executor.
     */
    public static void preloadPublicConfig() {
        requestPublicConfig();
    }

    private void preloadHotList() {
        requestHotList();
    }

    private void preloadUserDetail() {
        requestUserDetail();
    }

    private void preloadSpotList() {
        requestSpotList();
    }

    public static void preloadCardMenu() {
        requestCardMenu();
    }

    /**
     * Caps the video cache at 1024*1024*1024 bytes (1 GiB) in the directory from
     * getVideoCacheFile, with FileNameGenerator naming each cached file.
     */
    public final HttpProxyCacheServer createProxyServer() {
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)
                .cacheDirectory(getVideoCacheFile(this))
                .fileNameGenerator(new FileNameGenerator())
                .build();
    }

    /**
     * Runs the encoding and Retrofit setup on the pool instead of the caller's thread.
     */
    public static void uploadDurationAsync(long milliseconds) {
        getExecutor().execute(() -> uploadUsageDuration(milliseconds));
    }

    /**
     * Sends nothing until a uuid exists; StartupInfoCallback stores it after the startup upload
     * answers.
     */
    public static void uploadUsageDuration(long milliseconds) {
        if (getUuid() == null || getUuid().length() == 0) {
            return;
        }
        // For example, uuid "ab" and 5000 ms give {"uuid":"ab","duration":"5000"} before encoding.
        String data = "{\"uuid\":\"" + getUuid() + "\",\"duration\":\"" + milliseconds + "\"}";
        // If encoding throws, encrypted stays empty and the request still goes out, with that
        // empty value both as the body and in the signed list.
        String encrypted = "";
        try {
            BodyEncoder encoder = new BodyEncoder();
            encrypted = encoder.encode(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The signed list holds an empty string where other requests put the token, then the
        // timestamp, the salt and the encoded body. Sorting fixes the order regardless of
        // insertion, so the signature depends only on the values.
        List<String> arr = new ArrayList<>();
        String curr = currentTimeSeconds();
        arr.add("");
        arr.add(curr);
        arr.add(getSignSalt());
        arr.add(encrypted);
        Collections.sort(arr);
        RetrofitClient.getRetrofit(appBaseUrl).create(ConfigApi.class).uploadCabbage(
                getAuthHeader(),
                encrypted,
                curr,
                SignUtils.sign(arr)).enqueue(new DurationUploadCallback());
    }

    /**
     * onCreate calls this only when privacy is accepted; the uuid in its answer is what
     * uploadUsageDuration needs.
     */
    public void uploadStartupInfoAsync() {
        getExecutor().execute(this::uploadStartupInfo);
    }

    private void uploadStartupInfo() {

        try {
            // The value sent is one of three labels picked at random by randomNetworkType; the
            // catch keeps the fallback label.
            this.networkType = randomNetworkType();
        } catch (Exception e) {
            this.networkType = "未知";
            e.toString();
        }

        String channel = getChannelCode();
        // Read here regardless of deviceId and passed to the request as returned.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String sysVersion = Build.VERSION.RELEASE;
        String manu = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Stays the fallback label when the telephony service lookup or the SIM query throws.
        String cc = "未知";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            cc = telephonyManager.getSimOperatorName();
        } catch (Exception e) {
            e.toString();
        }
        // Signed over an empty string, the timestamp and the salt, like the duration upload but
        // without a body value.
        List<String> arr = new ArrayList<>();
        String curr = currentTimeSeconds();
        arr.add("");
        arr.add(curr);
        arr.add(getSignSalt());
        Collections.sort(arr);
        RetrofitClient.getRetrofit(appBaseUrl).create(ConfigApi.class).uploadConfig(getAuthHeader(),
                channel,
                androidId,
                "Android系统",
                sysVersion,
                manu,
                model,
                cc,
                networkType,
                curr,
                SignUtils.sign(arr)).enqueue(new StartupInfoCallback(this));
    }

    /**
     * nextInt(3) yields 0, 1 or 2, so each of the three labels comes back with equal chance from a
     * fresh Random.
     */
    public final String randomNetworkType() {
        String[] arr = new String[]{"4G", "5G", "WIFI"};
        int index = new Random().nextInt(arr.length);
        return arr[index];
    }

    /**
     * Clears the stored user and the token in memory and in preferences before refetching the
     * menu, so that request goes out without a Bearer header. shareCard is reset only when it was
     * already created.
     */
    public static void logout() {
        // commit writes synchronously, so the preferences are empty before saveToken below writes
        // the empty token back.
        appContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().clear().commit();
        // Sets token to an empty string rather than null, so getToken returns it without rereading
        // and getAuthHeader yields an empty header.
        saveToken("");
        userInfoJson = "";
        // Cleared in place; the menu for the logged-out state arrives through requestUserMenu
        // below.
        if (menuItems != null) {
            menuItems.clear();
        }
        if (channelList != null) {
            channelList.clear();
        }
        AppApplication.pendingSayId = 0;
        AppApplication.pendingSayLike = 0;
        AppApplication.pendingSayComment = 0;
        if (AppApplication.shareCard != null) {
            AppApplication.shareCard = new ShareCardItem();
        }
        // Subscribers get Logout before the menu request is even enqueued; the new menu comes
        // later with UpdateMenus.
        EventBus.getDefault().post(new EventMessage(EventEnum.Logout, ""));
        requestUserMenu();
    }

    /**
     * Stores a value under a fresh random UUID and returns that key, so an object can be passed
     * around as a string. A null value is not stored and gives a null key. Once more than 8
     * entries are held, later puts can evict it.
     */
    public static String cacheObject(Object value) {
        if (value == null) {
            return null;
        }
        String key = UUID.randomUUID().toString();
        synchronized (objectCache) {
            objectCache.put(key, value);
        }
        return key;
    }

    /**
     * Removing means each key works once. A null, empty, unknown or evicted key gives null.
     */
    public static Object removeCachedObject(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        synchronized (objectCache) {
            return objectCache.remove(key);
        }
    }

    /**
     * An empty image leaves shareCard unchanged, time included. The duration becomes an empty
     * string when it is empty or equals the sentinel date text checked below.
     */
    public static void setShareCardImage(String shareCardImage, String shareCardDuration) {
        if (TextUtils.isEmpty(shareCardImage)) {
            return;
        }
        shareCard.setImagePath(shareCardImage);
        if (TextUtils.isEmpty(shareCardDuration) || "1900-1-1".equals(shareCardDuration)) {
            shareCardDuration = "";
        }
        shareCard.setTime(shareCardDuration);
    }

    /**
     * Stores the token only when the result carries a non-empty one and leaves the current token
     * otherwise. apply writes in the background, while the field changes at once.
     */
    public static void saveLoginResult(SuccessMsg result) {
        if (result != null) {
            if (result.getToken() != null && !result.getToken().isEmpty()) {
                SharedPreferences sharedPreferences = appContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("token", result.getToken());
                editor.apply();
                token = result.getToken();
            }
        }
    }

    /**
     * Unlike saveLoginResult, stores any value including an empty one; logout and answers that
     * carry a token replace it this way.
     */
    public static void saveToken(String tk) {
        token = tk;
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token", tk);
        editor.apply();
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getGlobalContext() {
        return appContext;
    }

    /**
     * Creates the pool once, with the processor count clamped to 4..8: 2 cores give 4, 6 give 6,
     * 12 give 8. The check outside the lock skips locking once the pool exists, and the check
     * inside keeps two first callers from each building a pool.
     */
    public static ExecutorService getExecutor() {
        if (executor != null) {
            return executor;
        }

        synchronized (AppApplication.class) {
            if (executor == null) {
                int coreCount = Runtime.getRuntime().availableProcessors();
                int poolSize = Math.max(4, Math.min(8, coreCount));

                executor = Executors.newFixedThreadPool(poolSize);
            }
        }

        return executor;
    }

    /**
     * A null task is dropped here instead of reaching execute, which would throw
     * NullPointerException.
     */
    public static void runAsync(Runnable task) {
        if (task == null) {
            return;
        }

        getExecutor().execute(task);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // appContext and instance come first because the AppSettings lookups and static helpers
        // below read them.
        appContext = getApplicationContext();
        instance = this;
        StartupInit.init();
        // 初始化线程池
        if (executor == null) {
            // Same sizing as getExecutor. executor is already set by the fixedThreadPool
            // initializer, so this branch is skipped.
            int coreCount = Runtime.getRuntime().availableProcessors();
            int poolSize = Math.max(4, Math.min(8, coreCount));
            executor = Executors.newFixedThreadPool(poolSize);
        }

        // BaseDialog gets the gray flag through this provider, which reads AppConfig on each call
        // rather than a copy taken at startup.
        BaseDialog.setGrayModeProvider(new BaseDialog.GrayModeProvider() {
            @Override
            public boolean isGray() {
                return AppConfig.isGrayMode();
            }
        });

        // 灰色模式下对所有 Activity 去色
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull final Activity activity, @Nullable Bundle bundle) {

                // Checked once per activity creation. Saturation 0 maps every color to gray,
                // applied by drawing the whole decor view through a hardware layer with this
                // paint. Activities created before gray mode turns on stay in color.
                if (AppConfig.isGrayMode()) {
                    Paint paint = new Paint();
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0);
                    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                    paint.setColorFilter(colorFilter);
                    activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
                }

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
        // Must exist before any setShareCardImage call.
        shareCard = new ShareCardItem();
        // Read once here; later AppSettings changes don't reach this field.
        analyticsEnabled = AppSettings.getInstance(appContext).isAnalyticsEnabled();
        featureFlag = AppSettings.getInstance(appContext).isFeatureEnabled() ? 1 : 0;
        // DBFlow has to be initialised before any database model is used.
        FlowManager.init(new FlowConfig.Builder(this).build());
        // 根据隐私协议设置，应用是否需要上传用户信息
        if (isPrivacyAccepted()) {
            // Only with the privacy flag set are the device id read, crash reporting started and
            // the stored config restored. sn mirrors deviceId, with null turned into an empty
            // string.
            deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            sn = deviceId == null ? "" : deviceId;
            initCrashReport();
            executor.execute(() -> loadConfigFromStorage());
            // UMConfigure logging and the immersive and cache helpers also need the analytics
            // flag.
            if (analyticsEnabled) {
                UMConfigure.setLogEnabled(true);
                ImmersiveHelper.enable(this);
                initPrivacyServices();
            }
        }

        ToastUtils.init(instance);
        // Fills ApiConstants.AppInfo.screenWidth and screenHeight; the sizes below take their
        // width from DensityUtils.screenWidth instead.
        initScreenMetrics();

        // Each margin is twice a side padding. If dpToPx returns 36 for 12 on a 1080-pixel-wide
        // screen, margin is 72 and floatWidth is 1008. The same way, 30 for 10 gives titleWidth
        // 1020, and 120 for 40 gives loginWidth 840.
        int margin = (int) (DensityUtils.dpToPx(appContext, 12) * 2);
        int floatWidth = DensityUtils.screenWidth(appContext) - margin;
        int titleMargin = (int) (DensityUtils.dpToPx(appContext, 10) * 2);
        int titleWidth = DensityUtils.screenWidth(appContext) - titleMargin;
        int loginMargin = (int) (DensityUtils.dpToPx(appContext, 40) * 2);
        int loginWidth = DensityUtils.screenWidth(appContext) - loginMargin;

        //初始化屏幕常用的信息
        ApiConstants.AppInfo.contentWidth = floatWidth;
        // Each height is its width divided by the matching ratio in ApiConstants.AppInfo,
        // truncated by the int cast. tabHeight is a third of the content width (1008 gives 335),
        // tabSpacing divides it by tabHeightRatio, and itemPadding is two thirds (671).
        ApiConstants.AppInfo.contentHeight = (int) (ApiConstants.AppInfo.contentWidth / ApiConstants.AppInfo.contentRatio);
        ApiConstants.AppInfo.tabHeight = (int) (ApiConstants.AppInfo.contentWidth * 0.3333);
        ApiConstants.AppInfo.tabSpacing = (int) (ApiConstants.AppInfo.tabHeight / ApiConstants.AppInfo.tabHeightRatio);
        ApiConstants.AppInfo.itemPadding = (int) (ApiConstants.AppInfo.contentWidth * 0.6666);

        ApiConstants.AppInfo.listWidth = floatWidth;
        ApiConstants.AppInfo.listHeight = (int) (ApiConstants.AppInfo.listWidth / ApiConstants.AppInfo.listRatio);

        ApiConstants.AppInfo.gridWidth = floatWidth;
        ApiConstants.AppInfo.gridHeight = (int) (ApiConstants.AppInfo.gridWidth / ApiConstants.AppInfo.gridRatio);

        // The header takes the full screen width with no margin, and half takes half of it (540 on
        // a 1080-pixel screen). Footer and sub use the wider 40 dp margin.
        ApiConstants.AppInfo.headerWidth = DensityUtils.screenWidth(appContext);
        ApiConstants.AppInfo.headerHeight = (int) (ApiConstants.AppInfo.headerWidth / ApiConstants.AppInfo.headerRatio);

        ApiConstants.AppInfo.halfWidth = DensityUtils.screenWidth(appContext) / 2;
        ApiConstants.AppInfo.halfHeight = (int) (ApiConstants.AppInfo.halfWidth / ApiConstants.AppInfo.halfRatio);

        ApiConstants.AppInfo.bannerWidth = floatWidth;
        ApiConstants.AppInfo.bannerHeight = (int) (ApiConstants.AppInfo.bannerWidth / ApiConstants.AppInfo.bannerRatio);

        ApiConstants.AppInfo.detailWidth = floatWidth;
        ApiConstants.AppInfo.detailHeight = (int) (ApiConstants.AppInfo.detailWidth / ApiConstants.AppInfo.detailRatio);

        ApiConstants.AppInfo.footerWidth = loginWidth;
        ApiConstants.AppInfo.footerHeight = (int) (ApiConstants.AppInfo.footerWidth / ApiConstants.AppInfo.footerRatio);

        ApiConstants.AppInfo.subWidth = loginWidth;
        ApiConstants.AppInfo.subHeight = (int) (ApiConstants.AppInfo.subWidth / ApiConstants.AppInfo.subRatio);

        ApiConstants.AppInfo.titleWidth = titleWidth;
        ApiConstants.AppInfo.titleHeight = (int) (ApiConstants.AppInfo.titleWidth / ApiConstants.AppInfo.titleRatio);

        // TitleBars that use the default style get a title view with the typeface from SignUtils.
        TitleBar.setDefaultStyle(new LightBarStyle() {
            @NonNull
            @Override
            public TextView createTitleView(@NonNull Context context) {
                TextView titleView = super.createTitleView(context);
                titleView.setTypeface(SignUtils.getTypeface());
                return titleView;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        ApiConstants.AppInfo.excludedIds.add("177");
        ApiConstants.AppInfo.excludedIds.add("178");
        ApiConstants.AppInfo.excludedIds.add("179");
        ApiConstants.AppInfo.excludedIds.add("180");
        ApiConstants.AppInfo.excludedIds.add("181");
        ApiConstants.AppInfo.excludedIds.add("182");
        ApiConstants.AppInfo.excludedIds.add("183");
        ApiConstants.AppInfo.excludedIds.add("184");
        ApiConstants.AppInfo.excludedIds.add("185");
        ApiConstants.AppInfo.excludedIds.add("186");
        ApiConstants.AppInfo.excludedIds.add("187");
        ApiConstants.AppInfo.excludedIds.add("188");
        ApiConstants.AppInfo.excludedIds.add("190");
        ApiConstants.AppInfo.excludedIds.add("171");
        ApiConstants.AppInfo.excludedIds.add("157");

        // Loads the channel list and version info off the main thread. channelList stays null
        // until this finishes, and a failed version lookup leaves the ApiConstants values
        // unchanged.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                channelList = ChannelLoader.load(getAppContext());
                try {
                    ApiConstants.AppInfo.versionName = getVersionName();
                    ApiConstants.AppInfo.versionCode = getVersionCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // These tasks only enqueue requests, so the answers can land in any order, and nothing in
        // onCreate waits for them.
        executor.execute(() -> preloadPublicConfig());

        executor.execute(() -> preloadHotList());

        executor.execute(() -> preloadUserDetail());

        executor.execute(() -> preloadSpotList());

        executor.execute(AppApplication::preloadCardMenu);
        // Registers ApplicationObserver with the process lifecycle, so it hears when the app as a
        // whole moves between foreground and background.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());

        try {
            // The startup upload goes out only with the privacy flag set; its answer supplies the
            // uuid that duration uploads require.
            if (AppSettings.getInstance(this).isPrivacyAccepted()) {
                uploadStartupInfoAsync();
            }
        } catch (Exception e) {
            e.toString();

        }

    }

    /**
     * Unsigned request that carries only the auth header. A 200 answer that parses replaces the
     * token whenever it includes one. cardMenuItems is replaced only when code is 0 and the menu
     * list is non-empty, so any other answer or a network failure keeps the old items.
     */
    public static void requestCardMenu() {
        RetrofitClient.getRetrofit(appBaseUrl).create(MenuApi.class).getCardMenu(AppApplication.getAuthHeader())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            if (response.code() == 200) {
                                String result = response.body().string();
                                CardMenuResponse cardMenuResponse = NewsParser.parseCardMenu(result);
                                if (cardMenuResponse != null) {

                                    // Any token in the answer, even an empty one, overwrites the
                                    // stored token through saveToken.
                                    if (cardMenuResponse.getToken() != null) {
                                        saveToken(cardMenuResponse.getToken());
                                    }

                                    if (cardMenuResponse.getCode() == 0) {
                                        if (cardMenuResponse.getData() != null && cardMenuResponse.getData().getMenus() != null && cardMenuResponse.getData().getMenus().size() > 0) {
                                            cardMenuItems.clear();
                                            cardMenuItems.addAll(cardMenuResponse.getData().getMenus());
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * On a 200 answer the body is parsed into AppConfig first, then saved raw for
     * loadConfigFromStorage at the next start, then ConfigUpdate is posted. If parsing throws,
     * nothing is saved or posted.
     */
    public static void requestPublicConfig() {
        List<String> arr = new ArrayList<>();
        String curr = currentTimeSeconds();
        arr.add(AppApplication.getToken());
        arr.add(curr);
        arr.add(AppApplication.getSignSalt());
        Collections.sort(arr);
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(ConfigApi.class).publicConfig(
                AppApplication.getAuthHeader(),
                curr,
                SignUtils.sign(arr)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.code() == 200) {
                        try {
                            String raw = response.body().string();
                            AppConfig.setPublicConfig(NewsParser.parseConfig(raw));
                            ConfigStorage.save(AppApplication.getAppContext(), raw);
                            EventBus.getDefault().post(new EventMessage(EventEnum.ConfigUpdate, ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Sent with the current auth header, so after logout it fetches the menu for no login.
     */
    public static void requestUserMenu() {
        RetrofitClient.getRetrofit(appBaseUrl).create(MenuApi.class).getUserMenu(getAuthHeader())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            if (response.code() == 200) {
                                try {
                                    MenuResponse menuResponse = NewsParser.parseMenu(response.body().string());
                                    AppConfig.floatAd = menuResponse.getData().getNews_corner();


                                    // Cleared before the null checks, so an answer without menus
                                    // leaves the list empty and posts no UpdateMenus.
                                    menuItems.clear();
                                    if (menuResponse.getData() != null && menuResponse.getData().getMenus() != null) {
                                        menuItems.addAll(menuResponse.getData().getMenus());
                                        EventBus.getDefault().post(new EventMessage(EventEnum.UpdateMenus, ""));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * Signed with the token, timestamp and salt. Only a 200 answer changes hotListJson, which then
     * holds the raw body.
     */
    public void requestHotList() {
        List<String> arr = new ArrayList<>();
        String curr = currentTimeSeconds();
        arr.add(AppApplication.getToken());
        arr.add(curr);
        arr.add(AppApplication.getSignSalt());
        Collections.sort(arr);
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(NewsApi.class).hotList(
                AppApplication.getAuthHeader(),
                curr,
                SignUtils.sign(arr)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        ErrorMsg error = JsonUtils.gson().fromJson(response.errorBody().string(), ErrorMsg.class);
                    } else {
                        hotListJson = response.body().string();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Sent without an auth header or signature. A 200 answer is parsed into
     * AppConfig.spotResponse, and any other outcome leaves the previous value.
     */
    public void requestSpotList() {
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(SpotApi.class).spotList()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        try {
                            if (response.code() == 200) {
                                AppConfig.spotResponse = NewsParser.parseSpotList(response.body().string());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

                    }
                });
    }

    /**
     * Signed like requestHotList. A 200 answer stores the raw body in userInfoJson, and any other
     * outcome leaves the previous value.
     */
    public final void requestUserDetail() {

        List<String> arr = new ArrayList<>();
        String curr = currentTimeSeconds();
        arr.add(getToken());
        arr.add(curr);
        arr.add(getSignSalt());
        Collections.sort(arr);
        RetrofitClient.getRetrofit(appBaseUrl).create(UserApi.class).userDetail(
                getAuthHeader(),
                curr,
                SignUtils.sign(arr)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        ErrorMsg error = JsonUtils.gson().fromJson(response.errorBody().string(), ErrorMsg.class);

                    } else {
                        try {
                            String s = response.body().string();
                            userInfoJson = s;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Stores the default display's width and height in pixels in ApiConstants.AppInfo; it reads
     * appContext, so it needs onCreate to have set it.
     */
    public final void initScreenMetrics() {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);

        // 屏幕的宽高
        ApiConstants.AppInfo.screenWidth = metric.widthPixels;
        ApiConstants.AppInfo.screenHeight = metric.heightPixels;
    }

    /**
     * Token "abc" gives "Bearer abc"; a null or empty token gives an empty string, which requests
     * send as an empty header.
     */
    public static String getAuthHeader() {
        String token = getToken();
        if (token == null || token.isEmpty()) {
            return "";
        }
        return "Bearer " + token;
    }

    /**
     * This constant goes into each signed list but is never sent as a parameter of its own.
     */
    public static String getSignSalt() {
        return "YOUR_SIGN_SALT";
    }


    // ---------------------------------------------------------------- names other screens use

    /** The current API base under the names some screens use. */
    public static String baseUrl = appBaseUrl;
    /**
     * Like baseUrl, copied from appBaseUrl when the class initialises, so a later change to
     * appBaseUrl doesn't reach either copy.
     */
    public static String APP_BASE_URL = appBaseUrl;
    /** The old Retrofit layer's base: the API host root (its paths start with app/). */
    public static String APIBASE_URL = FinalHttp.mapUrl("https://api.example/");
    /** The device serial sent with some requests: the Android ID once privacy is accepted. */
    public static String sn = "";
    /** Set once the main screen is up (MainActivity, MainFragment). */
    public static boolean mainScreenOpened = false;
    /** The post whose pictures were opened last. */
    public static int currentSayId;
    /** The shared pool (the same one as getExecutor()). */
    public static final ExecutorService fixedThreadPool = getExecutor();
    /** The app links that need a login first (the same list as allowedSchemes). */
    public static final ArrayList<String> needLoginList = allowedSchemes;
    /** The old news tab's channels. */
    public static ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    /** The ids of the articles read (old lists dim them). */
    public static List<String> articleList = new ArrayList<>();
    /** The link of the push message that opened the app, "" when none. */
    public static String PUSHCUSTOM = "";
    public static String TEMPCUSTOMPROTOCOL = "";
    /** The hot search answer of the old news list, "" until loaded. */
    public static String searchjson = "";
    public static boolean ISNEEDREFRESH = false;
    public static boolean RECEIVEPUSH = true;
    public static boolean AUTOPLAYVIDEO = true;
    /** What happened to the post last opened (SAY_ID): liked, commented. */
    public static int SAY_ID, SAY_ISDING, SAY_ISCMT;
    /** The user's verification level (2 = verified). */
    public static int VLEVEL;
    /** 1 while the server's gray mode is on (set with AppConfig.setPublicConfig). */
    public static int GRAY_STYLE = 0;

    /**
     * The identity-check aliases below take REQUEST_L2, REQUEST_L3 and the L2 and L3 result codes,
     * so changing a value here changes its alias too.
     */
    public static final int REQUEST_L1 = 101, REQUEST_L2 = 102, REQUEST_L3 = 103, REQUEST_TALK = 104,
            REQUEST_Personal = 105, REQUEST_FILECHOOSER = 106;
    public static final int CODE_SUCCESS_L2 = 201, CODE_FAILURE_L2 = 202, CODE_SUCCESS_L3 = 203, CODE_FAILURE_L3 = 204,
            CODE_SUCCESS_UNAME = 205, CODE_FAILURE_UNAME = 206, CODE_SUCCESS_TALK = 207;
    /** The identity checks' request and result codes under the current names. */
    public static final int resultRequestCode = REQUEST_L2, resultRequestCodeSecondary = REQUEST_L3,
            resultCodeSuccess = CODE_SUCCESS_L2, resultCodeFailure = CODE_FAILURE_L2,
            resultCodeSuccessSecondary = CODE_SUCCESS_L3, resultCodeFailureSecondary = CODE_FAILURE_L3;

    /**
     * Returns the same appContext as getAppContext and getGlobalContext.
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * Null until getDbHelper first runs; later calls reuse the same helper.
     */
    private ContextHolder dbHelper;

    /** The old channel editor's database (bean.ChannelManage), opened on first use. */
    public ContextHolder getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new ContextHolder(this);
        }
        return dbHelper;
    }

    /**
     * Forwards to getUid, so it shares its "0" and empty-string fallbacks.
     */
    public static String getuId() {
        return getUid();
    }

    /** The old name of getAuthHeader(). */
    public static String getHeader_token() {
        return getAuthHeader();
    }

    /**
     * Of the two overloads, this String form always overwrites the token, while the SuccessMsg
     * form only does so when the result carries a non-empty one.
     */
    public static void setToken(String tk) {
        saveToken(tk);
    }

    public static void setToken(SuccessMsg result) {
        saveLoginResult(result);
    }

    /** The old name of currentTimeSeconds(). */
    public static String getTimestamp() {
        return currentTimeSeconds();
    }

    /** The old layer's signing secret: put into the signed values, never sent; the server knows it. */
    public static String getNonce() {
        return "SIGN_NONCE_PLACEHOLDER";
    }

    /**
     * The request methods here sort their list before signing; this forwarder passes the values in
     * the order given.
     */
    public static String getSignature(List<String> values) {
        return SignUtils.sign(values);
    }

    /** Shows the points an answer awarded ({"score":{"str","val"}}), see showScoreToast. */
    public static void getscore(Object result) {
        showScoreToast(result);
    }

    /**
     * Returns the same lazily created server as getProxyServer.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        return getProxyServer(context);
    }

    /** The TLS socket factory of the old HTTP client: the platform default. */
    public static SSLSocketFactory GetSSLSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    /** The web page of a special. */
    public static String GetSpecialUrl(int catId) {
        // Appends "s/", the id and ".html" to the configured H5 prefix, so catId 42 gives prefix +
        // "s/42.html"; AppConfig.config must already hold a config.
        return AppConfig.config.getNative_h5_prefix() + "s/" + catId + ".html";
    }

    /**
     * Looks up the platform dimen status_bar_height by name. An id of 0 means no such resource,
     * and then 0 is returned.
     */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The old router: opens a link on the screen that the old route table (JumpUtils) names; news is
     * the old news row when the caller has one. Returns whether a screen was opened; JumpUtils
     * answers null when it opened one itself (face verification, WeChat mini program).
     */
    public static boolean CustomProtocol(Context context, String url, String title, Object news) {
        return CustomProtocol(context, url, title, news, null);
    }

    /** The same, with the link's web (share) address or extra value as shareUrl. */
    public static boolean CustomProtocol(Context context, String url, String title, Object news, String shareUrl) {
        // A news argument of any other type is passed on as null, so callers can hand in whatever
        // row object they hold.
        Intent intent = JumpUtils.parseSchemes(context, url, title, news instanceof News_Entity.news ? (News_Entity.news) news : null, shareUrl);
        if (intent == null) {
            return true;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
