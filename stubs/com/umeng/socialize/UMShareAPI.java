// Stand-in for Umeng share/sign-in API (UMShareAPI): checks installed platform apps; platform sign-in
// answers with a local test identity kept on this device, so the code after a sign-in runs.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = packageOf(platform);
        return pkg != null && isPackageInstalled(activity, pkg);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // Every callback runs synchronously inside this call, not after a platform app returns as
        // with Umeng.
        listener.onStart(platform);
        SharedPreferences prefs = context.getSharedPreferences("umeng_local_identity", Context.MODE_PRIVATE);
        // The id is kept per platform name, so each later call returns the same id until app data
        // is cleared, and uid, openid and unionid all carry that one value.
        String id = prefs.getString(platform.name(), null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(platform.name(), id).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("unionid", id);
        data.put("name", "test-" + id.substring(0, 6));
        data.put("iconurl", "");
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    public void release() {
    }

    static String packageOf(SHARE_MEDIA platform) {
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            default:
                return null;
        }
    }

    static boolean isPackageInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
