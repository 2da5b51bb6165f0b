package config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.http.entity.ConfigData;
import com.zaldavia.lyt.http.entity.PublicConfig;
import com.zaldavia.lyt.http.entity.SpotResponse;
import com.zaldavia.lyt.http.entity.menu.NewsCornerItem;
import com.zaldavia.lyt.other.AppApplication;

import net.tsz.afinal.FinalHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server configures (public config, hotspot list, floating corner item), the web page
 * URLs built from it, and the old versions' fixed site URLs. The app's hosts go through
 * FinalHttp.mapUrl, so they reach the stand-in server when -Dlyt.server is set.
 */
public class AppConfig {

    /** The answer of GET public/conf; set with setPublicConfig. */
    public static PublicConfig publicConfig;
    /**
     * The config data (publicConfig's data) under the names the screens read; setPublicConfig sets
     * them all. Until the server answers they hold the defaults: web pages under the app's site.
     */
    public static ConfigData config = defaults();
    public static ConfigData remoteConfig = config;
    public static ConfigData serverConfig = config;
    public static ConfigData configData = config;
    /** The hotspot list (GET public/hotspot). */
    public static SpotResponse spotResponse;
    /** The floating corner item of the news lists (the news menu's news_corner). */
    public static NewsCornerItem floatAd;
    /** Account pages: detailUrl + the account id opens the account (see UrlRouter). */
    public static String detailUrl = "langyanews://news/subscribe/detail/";
    public static final String SHARE_TEXT = "点击查看精彩内容";
    public static final String SHARE_SLOGAN = "本地新闻 尽在掌握";

    public static void setPublicConfig(PublicConfig value) {
        publicConfig = value;
        if (value != null && value.getData() != null) {
            config = remoteConfig = serverConfig = configData = value.getData();
        }
        AppApplication.GRAY_STYLE = isGrayMode() ? 1 : 0;
    }

    public static boolean isGrayMode() {
        return config.getGrey_mode() == 1;
    }

    /** The floating corner item is on when the config's fab switch is 1. */
    public static boolean isFloatEnabled() {
        return config.getFab() == 1;
    }

    /** The hotspot cards show when the server listed at least one item. */
    public static boolean isSpotEnabled() {
        return spotResponse != null && spotResponse.getDataList() != null && !spotResponse.getDataList().isEmpty();
    }

    /** The web page of an article. */
    public static String getNewsUrl(String newsid) {
        return config.getNative_h5_prefix() + "a/" + newsid + ".html";
    }

    /** The app link of an article (opened natively by UrlRouter). */
    public static String newsUrl(String id) {
        return "langyanews://news/detail/" + id;
    }

    /** The app link of a special (opened natively by UrlRouter). */
    public static String specialUrl(String id) {
        return "langyanews://news/special/" + id;
    }

    /** The web address to share for a link: web pages as they are, an article app link as its page. */
    public static String toShareUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http:") || url.startsWith("https:")) {
            return url;
        }
        String id = Uri.parse(url).getLastPathSegment();
        return url.contains("news/detail/") && id != null ? getNewsUrl(id) : config.getNative_h5_prefix();
    }

    /** The accounts' ranking page. */
    public static String getRankListUrl() {
        return config.getNative_h5_prefix() + "l/rank.html";
    }

    /** The user's orders in the points mall. */
    public static String getOrderUrl() {
        return config.getNative_h5_prefix() + "score.html#/order";
    }

    private static ConfigData defaults() {
        ConfigData data = new ConfigData();
        data.setNative_h5_prefix(FinalHttp.mapUrl("https://app.example/"));
        data.setAllowed_domains(new String[]{Uri.parse(data.getNative_h5_prefix()).getHost()});
        return data;
    }

    // ---------------------------------------------------------------- old versions

    /** The CMS site (PHPCMS-style index.php lists, uploads). */
    public static final String baseUrl = MyConstants.Config.baseurl;
    public static final String cmsUrl = baseUrl;
    public static final String siteUrl = baseUrl;
    /** The API host root of the oldest ad and list calls. */
    public static final String apiBaseUrl = FinalHttp.mapUrl("https://api.example/");
    /** The forum (Discuz-style forum.php/home.php). */
    public static final String bbsUrl = MyConstants.Config.basebbsurl;
    public static final String forumBaseUrl = bbsUrl;
    public static final String forumUrl = bbsUrl;
    /** The forum list answer last loaded, "" until then. */
    public static String forumListJson = "";
    /** The web pages of the old side menu, by position. */
    public static final String[] webUrls = {baseUrl + "html/service.html", baseUrl + "html/life.html", baseUrl + "html/about.html"};
    public static final String weixinAppId = MyConstants.Config.APP_ID;
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    /** The QQ session of the old share screens. */
    public static com.tencent.tauth.c tencent;
    public static com.tencent.tauth.c userSession = com.tencent.tauth.c.a(qqAppId, (Context) null);
    public static final int screenWidth = MyConstants.Config.EquipmentWidth;
    /** The old default channels (ChannelManage fills its tables from them). */
    public static final List<Channel> channels = new ArrayList<>();

    static {
        channels.add(new Channel("1", "推荐", "1", "1", "6", "news"));
        channels.add(new Channel("2", "要闻", "2", "1", "7", "news"));
        channels.add(new Channel("3", "视频", "3", "1", "394", "news"));
        channels.add(new Channel("4", "政务", "4", "1", "8", "news"));
        channels.add(new Channel("5", "我的地区", "5", "1", "173", "news"));
        channels.add(new Channel("6", "专题", "6", "0", "164", "news"));
    }

    /** An old default channel; the numbers are strings as the old config carried them. */
    public static class Channel {
        private final String id, name, orderId, selected, catid, act;

        Channel(String id, String name, String orderId, String selected, String catid, String act) {
            this.id = id;
            this.name = name;
            this.orderId = orderId;
            this.selected = selected;
            this.catid = catid;
            this.act = act;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getOrderId() {
            return orderId;
        }

        /** "1" a channel of the user's, anything else one to add. */
        public String getSelected() {
            return selected;
        }

        public String getCatid() {
            return catid;
        }

        public String getAct() {
            return act;
        }

        public String getUrl() {
            return "";
        }
    }
}
