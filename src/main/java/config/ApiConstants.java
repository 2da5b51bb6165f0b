package config;

import java.util.ArrayList;
import java.util.List;

/**
 * Values the API calls send and the screen sizes the lists lay out with.
 */
public class ApiConstants {

    /**
     * App facts sent with requests, and layout sizes. The px sizes (contentWidth, listWidth, ...
     * and their heights) are computed by AppApplication.onCreate from the screen width and the
     * width-to-height ratios here; the *Width/*Height in capitals or named image/text are dp.
     */
    public static class AppInfo {
        /** The version this build reports to the API. */
        public static String appVersion = "1.0.0";
        /** Sent as the "version" of the help index. */
        public static String appId = appVersion;
        public static String channel = AppSettings.DEFAULT_CHANNEL;
        public static String versionName = appVersion;
        public static int versionCode = 1;

        public static int screenWidth;
        public static int screenHeight;

        /** Category ids that the lists do not open as plain news channels. */
        public static final List<String> excludedIds = new ArrayList<>();
        /** The catid of the "my area" channel, replaced by the area the user picks. */
        public static final String PLACEHOLDER_CATID = "173";
        /** The start tab (1-based) of the account news page and of the subscription page. */
        public static int defaultTabIndex = 1;
        public static int subscribeTab = 1;

        public static int imageWidth = 110;
        public static int imageHeight = 75;
        public static int textWidth = 220;
        public static int BANNER_WIDTH = 345;
        public static int BANNER_HEIGHT = 150;

        public static int contentWidth, contentHeight, tabHeight, tabSpacing, itemPadding;
        public static int listWidth, listHeight, gridWidth, gridHeight, headerWidth, headerHeight;
        public static int halfWidth, halfHeight, bannerWidth, bannerHeight, detailWidth, detailHeight;
        public static int footerWidth, footerHeight, subWidth, subHeight, titleWidth, titleHeight;

        public static double contentRatio = 16 / 9.0;
        public static double tabHeightRatio = 3.0;
        public static double listRatio = 3 / 2.0;
        public static double gridRatio = 4 / 3.0;
        public static double headerRatio = 2.0;
        public static double halfRatio = 4 / 3.0;
        public static double bannerRatio = 7 / 3.0;
        public static double detailRatio = 16 / 9.0;
        public static double footerRatio = 3.0;
        public static double subRatio = 16 / 9.0;
        public static double titleRatio = 4.0;
    }
}
