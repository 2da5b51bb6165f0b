package com.zaldavia.lyt;

/**
 * Constants of the old web screen (OutUrlActivity).
 */
public class AppConstants {

    public static final String WX_APP_ID = MyConstants.Config.APP_ID;
    public static final String QQ_APP_ID = config.AppConfig.qqAppId;
    /** The CMS site root (share logos). */
    public static final String SERVER_URL = MyConstants.Config.baseurl;
    /** The QQ session of the web screen's share. */
    public static com.tencent.tauth.c tencent;
    /** Whether closing the web screen goes back to the main screen. */
    public static boolean backToMain = false;
}
