package config;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.SharedPrefs;

/**
 * The user's app settings, kept in the settings file of prefs.SharedPrefs. The privacy consent is
 * the value SplashActivity stores under "sp_privacy".
 */
public class AppSettings {

    static final String KEY_PRIVACY = "sp_privacy";
    /** The channel sent when none is stored: this build's distribution channel. */
    static final String DEFAULT_CHANNEL = "official";

    private final SharedPreferences prefs;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences(SharedPrefs.FILE, Context.MODE_PRIVATE);
    }

    public static AppSettings getInstance(Context context) {
        return new AppSettings(context);
    }

    public static AppSettings get(Context context) {
        return getInstance(context);
    }

    public boolean isPrivacyAccepted() {
        return prefs.getBoolean(KEY_PRIVACY, false);
    }

    public void setAgreed(boolean agreed) {
        prefs.edit().putBoolean(KEY_PRIVACY, agreed).apply();
    }

    public boolean isCacheEnabled() {
        return prefs.getBoolean("cache_enabled", true);
    }

    public boolean isDebugEnabled() {
        return prefs.getBoolean("debug_enabled", false);
    }

    public boolean isAnalyticsEnabled() {
        return prefs.getBoolean("analytics_enabled", true);
    }

    public boolean isFeatureEnabled() {
        return prefs.getBoolean("feature_enabled", false);
    }

    public String getUuid() {
        return prefs.getString("uuid", "");
    }

    public void setUuid(String uuid) {
        prefs.edit().putString("uuid", uuid).apply();
    }

    public String getChannelCode() {
        return prefs.getString("channel", DEFAULT_CHANNEL);
    }

    /** The main screen's start page: 0 card news, 1 the classic tabs. */
    public int getDefaultPage() {
        return prefs.getInt("default_page", 1);
    }

    public void setDefaultPage(int page) {
        prefs.edit().putInt("default_page", page).apply();
    }

    /** 1 dims the main window (half transparent), 0 shows it normally. */
    public int getHideMode() {
        return prefs.getInt("hide_mode", 0);
    }

    public void setHideMode(int mode) {
        prefs.edit().putInt("hide_mode", mode).apply();
    }

    /** 1 dims the web pages' window, 0 shows it normally. */
    public int getThemeMode() {
        return prefs.getInt("theme_mode", 0);
    }

    /** The system WebView's user agent, kept when a web page is first set up. */
    public void setUserAgent(String userAgent) {
        prefs.edit().putString("user_agent", userAgent).apply();
    }
}
