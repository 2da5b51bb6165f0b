/*
 * Turns a link or news row into the Intent of the screen that handles it, then starts that Intent.
 * The builder setters only store fields, and open() passes them to the static parse(). parse()
 * resolves the news row and falls back to the share URL. It then tries, in order: the login check,
 * the account page, web pages, other apps' schemes and, last, the app route table in route(). The
 * helpers rest, after, seg and num cut the scheme, a path tail, a segment and a leading number out
 * of a link. Two routes start their target themselves and return null.
 */
package com.zaldavia.lyt.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zaldavia.lyt.activitys.L2Activity;
import com.zaldavia.lyt.activitys.LangYahaoShowActivity;
import com.zaldavia.lyt.activitys.LangyahaoNewsActivity;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.activitys.NewsListActivity;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.activitys.SayShowActivity;
import com.zaldavia.lyt.activitys.ScoreDetailActivity;
import com.zaldavia.lyt.activitys.SpecialV5Activity;
import com.zaldavia.lyt.activitys.TalkDetailsActivity;
import com.zaldavia.lyt.http.entity.news.NewsRow;
import com.zaldavia.lyt.pictureselector.PictureSelectorActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.AppConfig;
import util.LoginHelper;

/**
 * The app's navigation router. A link (app scheme, http(s) page or config URL) or a news row is
 * turned into the Intent of the screen that handles it, with the route table of the old
 * utils/JumpUtils as its model. Builder use: {@code UrlRouter.with(ctx).url(link).title(t).open()}.
 */
public class UrlRouter {

    /** The app's own link schemes; "demoapp://app.example/" stands for "langyanews://zly.lyt/". */
    private static final String[] SCHEMES = {"langyanews://", "demoapp://", "examplenews://"};

    /**
     * Used both to build the intents and to start them.
     */
    private final Context context;
    private String url;
    private String title;
    private NewsRow news;
    /**
     * Also used as the link itself when url is empty, and passed to most screens as their share
     * address.
     */
    private String shareUrl;
    /**
     * Only the value "news" is checked, and only for http(s) pages.
     */
    private String model;

    private UrlRouter(Context context) {
        this.context = context;
    }

    public static UrlRouter with(Context context) {
        return new UrlRouter(context);
    }

    /**
     * from, of and create forward to with; the other setter aliases below also only forward.
     */
    public static UrlRouter from(Context context) { return with(context); }

    public static UrlRouter of(Context context) { return with(context); }

    public static UrlRouter create(Context context) { return with(context); }

    public UrlRouter url(String url) {
        this.url = url;
        return this;
    }

    public UrlRouter open(String url) { return url(url); }

    public UrlRouter appUrl(String url) { return url(url); }

    public UrlRouter setUrl(String url) { return url(url); }

    public UrlRouter title(String title) {
        this.title = title;
        return this;
    }

    public UrlRouter setTitle(String title) { return title(title); }

    /** A news row, opened by its link or opentype. */
    public UrlRouter news(NewsRow news) {
        this.news = news;
        return this;
    }

    public UrlRouter setRow(NewsRow news) { return news(news); }

    /**
     * param is overloaded: a NewsRow sets the row, a String sets the share address.
     */
    public UrlRouter param(NewsRow news) { return news(news); }

    /** The second URL a banner or button carries: the web (share) address of the link. */
    public UrlRouter extraUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public UrlRouter webUrl(String shareUrl) { return extraUrl(shareUrl); }

    public UrlRouter param(String shareUrl) { return extraUrl(shareUrl); }

    /** The kind of content; "news" opens a web page as an article (with its comment bar). */
    public UrlRouter model(String model) {
        this.model = model;
        return this;
    }

    public UrlRouter setModel(String model) { return model(model); }

    public UrlRouter module(String model) { return model(model); }

    public UrlRouter tag(String model) { return model(model); }

    /** Starts the routed screen; an unknown link opens nothing. */
    public void open() {
        // Every field is read only here, so the setters can be called in any order.
        Intent intent = parse(context, url, title, news, shareUrl, model);
        if (intent == null) {
            return;
        }
        // Android needs the new-task flag to start an activity from a context that isn't an
        // Activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // For example, a link with another app's scheme and no app to handle it ends here and
        // opens nothing.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void start() { open(); }

    public void go() { open(); }

    /**
     * Returns the Intent for a link or news row, or null when the link is unknown or its screen was
     * started here already (face verification for a result, WeChat mini program).
     */
    public static Intent parse(Context ctx, String url, String title, NewsRow news, String shareUrl, String model) {
        // A row's link wins. Opentype 5 uses the row's url as its link. Any other row without a
        // link goes to row() and skips all the link handling below.
        if (news != null) {
            // An explicit title is kept; the row's title only fills a null one.
            if (title == null) {
                title = news.getTitle();
            }
            if (!TextUtils.isEmpty(news.getLink())) {
                url = news.getLink();
            } else if ("5".equals(news.getOpentype())) {
                url = news.getUrl();
            } else {
                return row(ctx, news, shareUrl);
            }
        }
        // An empty url falls back to shareUrl, for example a banner that carries only its web
        // address.
        if (TextUtils.isEmpty(url)) {
            url = shareUrl;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        url = url.trim();
        // r is non-null only for the app's own schemes, and the login check and route() both reuse
        // it.
        String r = rest(url);

        // Links that need a login open the login screen first
        if (r != null && !LoginHelper.isLoggedIn()) {
            for (String s : AppApplication.allowedSchemes) {
                // Each allowed entry is cut down to its prefix after the scheme, and an entry
                // without an app scheme gives null and is skipped. An app scheme followed by
                // zly.lyt/c/ gives the prefix zly.lyt/c/, so any app link starting with that
                // prefix opens login while logged out, whatever its route.
                String p = rest(s);
                if (p != null && r.startsWith(p)) {
                    return new Intent(ctx, LoginActivity.class);
                }
            }
        }

        // Account page: AppConfig.detailUrl + id
        if (!TextUtils.isEmpty(AppConfig.detailUrl) && url.startsWith(AppConfig.detailUrl)) {
            // Tested before the http check, so a detail URL that is a web address opens the
            // account page, not a web page; the id is the leading number after the prefix.
            Intent intent = new Intent(ctx, LangYahaoShowActivity.class);
            intent.putExtra("cat_Id", num(url.substring(AppConfig.detailUrl.length())));
            return intent;
        }

        if (url.startsWith("http:") || url.startsWith("https:")) {
            Intent intent = new Intent(ctx, NewsShowActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            // Without model "news", the page gets isouturl "1".
            if (!"news".equals(model)) {
                intent.putExtra("isouturl", "1");
            }
            if (!TextUtils.isEmpty(shareUrl)) {
                intent.putExtra("shareUrl", shareUrl);
            }
            return intent;
        }

        if (r == null) {
            // Other apps' schemes
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // App links that match no route give null, so nothing opens.
        return route(ctx, url, r, title, shareUrl);
    }

    /** A news row by its opentype: 2 gallery, 3 outside link, 4 special, otherwise an article. */
    private static Intent row(Context ctx, NewsRow news, String shareUrl) {
        String type = news.getOpentype();
        if ("4".equals(type)) {
            Intent intent = new Intent(ctx, SpecialV5Activity.class);
            intent.putExtra("id", news.getId());
            intent.putExtra("catName", news.getCatname());
            intent.putExtra("shareUrl", shareUrl);
            return intent;
        }
        Intent intent = new Intent(ctx, NewsShowActivity.class);
        intent.putExtra("newsid", news.getId());
        intent.putExtra("catid", String.valueOf(news.getCatid()));
        intent.putExtra("title", news.getTitle());
        intent.putExtra("url", news.getUrl());
        intent.putExtra("shareUrl", shareUrl);
        if ("2".equals(type)) {
            intent.putExtra("source", "tuji");
        } else if ("3".equals(type)) {
            intent.putExtra("isouturl", "1");
        }
        return intent;
    }

    /** The app's own links; r is the link without its scheme. */
    private static Intent route(Context ctx, String url, String r, String title, String shareUrl) {
        Intent intent;
        // app.example/ is rewritten to zly.lyt/ first, so the tests below only check one host.
        if (r.startsWith("app.example/")) {
            r = "zly.lyt/" + r.substring("app.example/".length());
        }
        // Order matters: zly.lyt/t/list/ is tested before zly.lyt/t/, which would also match list
        // links.
        if (r.startsWith("zly.lyt/u/login/")) {
            return new Intent(ctx, LoginActivity.class);
        } else if (r.startsWith("zly.lyt/t/list/")) {
            intent = new Intent(ctx, TalkDetailsActivity.class);
            // zly.lyt/t/list/12?x=1 gives the id 12; a link with no number gives 0.
            intent.putExtra("id", num(after(r, "/list/", null)));
        } else if (r.startsWith("zly.lyt/t/")) {
            intent = new Intent(ctx, SayShowActivity.class);
            // The id stays text, up to the first /, ? or #: zly.lyt/t/88/ gives "88".
            intent.putExtra("newsid", seg(after(r, "zly.lyt/t/", null)));
            intent.putExtra("title", title);
        } else if (r.startsWith("zly.lyt/c/score/")) {
            return new Intent(ctx, ScoreDetailActivity.class);
        } else if (r.startsWith("cue/commonthread/post/")) {
            intent = new Intent(ctx, PictureSelectorActivity.class);
            intent.putExtra("flag", "我有话说");
        } else if (r.startsWith("faceid.srv/idcard/")) {
            intent = new Intent(ctx, L2Activity.class);
            // From an Activity, the screen is started for a result under REQUEST_L2, and null
            // tells open() to start nothing more; from any other context the plain intent is
            // returned.
            if (ctx instanceof Activity) {
                ((Activity) ctx).startActivityForResult(intent, AppApplication.REQUEST_L2);
                return null;
            }
        } else if (r.startsWith("news/detail/")) {
            intent = new Intent(ctx, NewsShowActivity.class);
            intent.putExtra("newsid", seg(after(r, "/detail/", null)));
            intent.putExtra("title", title);
            intent.putExtra("shareUrl", shareUrl);
        } else if (r.startsWith("specialv5list/")) {
            intent = new Intent(ctx, NewsListActivity.class);
            intent.putExtra("id", num(after(r, "specialv5list/", null)));
            intent.putExtra("catName", title == null ? "" : title);
            intent.putExtra("shareUrl", shareUrl);
            intent.putExtra("flag", "special");
        } else if (r.startsWith("news/special/")) {
            intent = new Intent(ctx, SpecialV5Activity.class);
            intent.putExtra("id", seg(after(r, "/special/", null)));
            intent.putExtra("catName", title);
            intent.putExtra("shareUrl", shareUrl);
        } else if (r.startsWith("news/subscribe/index/")) {
            return new Intent(ctx, LangyahaoNewsActivity.class);
        } else if (r.startsWith("jump/")) {
            // The whole link is searched, and the text after its first "url=" is percent-decoded;
            // a link without "url=" gives the page an empty url.
            int i = url.indexOf("url=");
            intent = new Intent(ctx, NewsShowActivity.class);
            intent.putExtra("url", i < 0 ? "" : Uri.decode(url.substring(i + 4)));
            intent.putExtra("isouturl", "1");
            intent.putExtra("title", title);
            intent.putExtra("shareUrl", shareUrl);
        } else if (r.startsWith("weapp/")) {
            // WeChat mini program: weapp/{original id}?path={page}
            Uri uri = Uri.parse(url);
            IWXAPI api = WXAPIFactory.createWXAPI(ctx, AppConfig.weixinAppId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // weapp/gh_x?path=p gives the mini program gh_x with path p; a missing path becomes
            // empty.
            req.userName = seg(r.substring("weapp/".length()));
            req.path = uri.getQueryParameter("path") == null ? "" : uri.getQueryParameter("path");
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            // Sent straight to WeChat, and null keeps open() from starting anything.
            api.sendReq(req);
            return null;
        } else {
            return null;
        }
        return intent;
    }

    /** The link without its scheme when it is one of the app's schemes, else null. */
    private static String rest(String url) {
        // Schemes are tried in array order, and the first prefix that matches is cut off.
        for (String s : SCHEMES) {
            if (url.startsWith(s)) {
                return url.substring(s.length());
            }
        }
        return null;
    }

    /** What follows the first of the markers found in r. */
    private static String after(String r, String a, String b) {
        // Only the first occurrence of a counts. b is tried only when a is absent, and a null b or
        // no match gives an empty string.
        int i = r.indexOf(a);
        if (i >= 0) {
            return r.substring(i + a.length());
        }
        i = b == null ? -1 : r.indexOf(b);
        return i < 0 ? "" : r.substring(i + b.length());
    }

    /** A path segment up to the next '/', '?' or '#'. */
    private static String seg(String s) {
        // end becomes the smallest index of the three delimiters, so "5#a/b" gives "5"; with none
        // of them the whole string is kept.
        int end = s.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = s.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return s.substring(0, end);
    }

    /** The leading number of s, 0 when there is none. */
    private static int num(String s) {
        // The regex cuts from the first non-digit to the end: "12ab3" becomes "12", and "x9"
        // becomes "", which gives 0.
        String digits = s.replaceAll("[^0-9].*$", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            // Digits too many for an int, such as eleven nines, also give 0.
            return 0;
        }
    }
}
