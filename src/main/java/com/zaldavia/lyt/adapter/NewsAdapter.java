/*
 * Drives one news list in one of two modes, chosen by which constructor ran. In the old form the
 * caller gives flat news rows plus optional banner, button and marquee data, and up to three
 * header positions come before the rows. In the feed form each position is one NewsItem block, and
 * its model or first row picks the layout. getItemViewType, onCreateViewHolder and
 * onBindViewHolder each check feedList first, so a null feedList means the old form throughout.
 * Taps go through AppApplication.CustomProtocol or UrlRouter, and each tap saves the article id
 * through ArticleManage. GetColor reads those ids back to mute the titles of rows already read.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.text.TextUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zaldavia.lyt.activitys.VideoShowActivity;
import com.zaldavia.lyt.http.entity.news.NewsConfig;
import com.zaldavia.lyt.http.entity.news.NewsItem;
import com.zaldavia.lyt.http.entity.news.NewsRow;
import com.zaldavia.lyt.http.entity.news.RowsItem;
import com.zaldavia.lyt.other.UrlRouter;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.danikula.videocache.HttpProxyCacheServer;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.SearchHotMoreActivity;
import com.zaldavia.lyt.bean.SubscribeEntity;
import com.zaldavia.lyt.http.entity.CustomViewsInfo;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.http.entity.ScreenBtnEntity;
import com.zaldavia.lyt.http.entity.SearchHotItem;
import com.zaldavia.lyt.widget.MyGridView;
import com.zaldavia.lyt.myview.X5WebView;
import com.zaldavia.lyt.utils.ArticleManage;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.ImageUtil;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.video.adapter.VideoAdapter;
import com.zaldavia.lyt.http.entity.VideoBean;
import com.zaldavia.lyt.video.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.stx.xhb.xbanner.XBanner;
import com.sunfusheng.marqueeview.MarqueeView;
import com.tencent.smtt.sdk.WebChromeClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds many holder types in one adapter, so holders are typed as plain RecyclerView.ViewHolder.
 * Each bind step checks the concrete holder class to decide what to fill.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Old-form news rows. Adapter positions map to this list after the header count is subtracted.
     */
    private List<News_Entity.news> newslist;
    /**
     * Old-form banner pictures. A non-empty list turns on the banner header at position 0.
     */
    private List<News_Entity.thumb> thumbList;
    /**
     * Old-form header buttons. The list size also becomes the column count of the button grid.
     */
    private List<ScreenBtnEntity> screenList;
    /**
     * Old-form marquee messages. In the marquee tap handler each message is cast back to
     * SearchHotItem.
     */
    private List<SearchHotItem> messagesList;

    /**
     * Old-form constructor: keeps the lists and sets each header flag to 1 when its list is
     * non-empty. For example, 3 thumbs, no buttons and 5 messages give hasXbanner 1, hasScreenbtn
     * 0 and hasMarquee 1, so 2 header positions. feedList stays null, which selects the old form
     * in every adapter callback.
     */
    public NewsAdapter(Context context,List<News_Entity.news> Newslist, List<News_Entity.thumb> ThumbList,List<ScreenBtnEntity> screenList,List<SearchHotItem> messagesList,String catname) {
        this.context = context;
        this.newslist = Newslist;
        this.thumbList = ThumbList;
        this.screenList = screenList;
        this.messagesList = messagesList;
        this.catname = catname;

        // A flag is only ever 0 or 1, so it can be added directly as a count in getItemCount and
        // in the position offsets.
        if(ThumbList != null && ThumbList.size()>0){
            hasXbanner = 1;
        }
        if(screenList != null && screenList.size()>0){
            hasScreenbtn = 1;
        }
        if(messagesList != null && messagesList.size()>0){
            hasMarquee = 1;
        }
    }

    /**
     * The feed blocks of the current lists (GET feeds/{catid}); null for the old form above. The
     * caller's list is kept, so blocks it adds show after a notify.
     */
    private List<NewsItem> feedList;
    /** The channel the feed belongs to; 0 when the caller gives none. */
    private int catId;

    /**
     * With no channel given, catId is 0, so bindFeedText hides the column name only for rows whose
     * catid is 0.
     */
    public NewsAdapter(Context context, List<NewsItem> feedList) {
        this(context, feedList, 0);
    }

    /**
     * Feed-form constructor. A null list becomes an empty one, so feedList is never null here, and
     * that is what marks the feed form. The header flags stay 0 and newslist stays null, since the
     * feed branches never read them.
     */
    public NewsAdapter(Context context, List<NewsItem> feedList, int catId) {
        this.context = context;
        this.feedList = feedList == null ? new ArrayList<>() : feedList;
        this.catId = catId;
    }

    private int hasXbanner = 0;// 是否包含头视 ， 0 表示否， 1 表示是
    private int hasScreenbtn = 0; // 是否包含导航视 ， 0 表示否， 1 表示是
    private int hasMarquee = 0; // 是否包含滚动栏 ， 0 表示否， 1 表示是

    /**
     * Header types 0–2, row types 11–22 and feed block types 40–46 share one number space. A
     * single onCreateViewHolder can therefore tell all of them apart by viewType alone.
     */
    public static final int HEADER_XBANNER = 0;
    public static final int HEADER_SCREENBTN = 1;
    public static final int HEADER_MARQUEE = 2;

    /**
     * Row layouts picked from a row's showtype, in getItemViewType for the old form and in
     * getRowViewType for the feed.
     */
    public static final int LIVE_IMAGETEXT = 11;
    public static final int LIVE_TEXT = 12;
    public static final int LIVE_BANNER = 13;
    public static final int LIVE_GROUPIMAGE = 14;
    public static final int LIVE_BIGIMAGE = 15;
    public static final int LIVE_VIDEO = 16;
    public static final int LIVE_VIDEO_NORMAL = 19;
    public static final int LIVE_SPECIAL = 17;
    public static final int LIVE_HORIZONTAL = 18;
    public static final int LIVE_SUBSCRIPTION = 20; // 订阅
    public static final int LIVE_BIGBANNER = 22; // 大banner
    public static final int LIVE_VIDEO_FIRE = 21; // 短视频

    /**
     * Must be non-null in the old form, because getItemViewType calls equals on it. "推荐" and "咦视频"
     * turn every non-special row into a normal video row.
     */
    private String catname;//频道名称，在不同的频道显示不同的列表风格
    /**
     * Used for Glide requests, starting activities and the article store. Layouts are inflated
     * from the parent's context instead.
     */
    Context context = null;

    /**
     * Feed form has one position per block. The old form adds the headers to the rows; for
     * example, 10 rows with a banner and a marquee give 12 positions.
     */
    @Override
    public int getItemCount() {
        if (feedList != null) {
            return feedList.size();
        }
        return newslist.size() + hasScreenbtn +hasXbanner + hasMarquee;
    }

    //得到某个具体item的布局类型,然后在onCreateViewHolder里根据类型绑定不同的布局
    @Override
    public int getItemViewType(int position) {
        if (feedList != null) {
            return getFeedViewType(feedList.get(position));
        }

        if(position == 0 && hasXbanner == 1){
            return HEADER_XBANNER; // 头视
        }

        if(position == hasXbanner && hasScreenbtn == 1){
            return HEADER_SCREENBTN; // 导航视
        }

        if(position == hasXbanner + hasScreenbtn && hasMarquee == 1){
            return HEADER_MARQUEE; //滚动条
        }

        // Subtracts every header to get the row index. With all three headers present, position 3
        // reads newslist[0].
        int SIZE = position-hasMarquee-hasScreenbtn-hasXbanner;
        News_Entity.news news = this.newslist.get(SIZE);
        // Checked before the channel override, so special cards keep their own layout even in the
        // video channels. Opentype, catid and showtype must be non-null, since equals is called on
        // each of them.
        if((news.getOpentype().equals("4")||news.getCatid().equals("164"))
                && news.getShowtype().equals("5")){
            return LIVE_SPECIAL;
        }

        // In these two channels every row that is not special uses the normal video layout,
        // whatever its showtype.
        if(catname.equals("推荐")|| catname.equals("咦视频")){
            return LIVE_VIDEO_NORMAL;
        }
        // Maps showtype strings to row layouts. An unknown or empty showtype falls back to image
        // and text.
        switch (news.getShowtype()) {
            case "1":
                return LIVE_IMAGETEXT;
            case "2":
                return LIVE_TEXT;
            case "3":
                return LIVE_BANNER;
            case "4":
                return LIVE_GROUPIMAGE;
            case "5":
                return LIVE_BIGIMAGE;
            case "6": //老视频形式
                return LIVE_VIDEO;
            case "7":
                return LIVE_HORIZONTAL; //横向列表
            case "8":
                return LIVE_SUBSCRIPTION; //订阅
            case "9": //短视频形式
                return LIVE_VIDEO_FIRE;
            default:
                return LIVE_IMAGETEXT;
        }

    }

    /**
     * Used both for the old banner header and for the feed's FEED_BANNER block.
     */
    class XbannerHolder extends RecyclerView.ViewHolder { //xbanner的ViewHolder
        XBanner banner;
        public XbannerHolder (@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.xbanner);
        }
    }
    /**
     * Shared by the old marquee header and the FEED_MARQUEE block. layoutFlashMore is the tappable
     * "more" area.
     */
    class MarqueeHolder extends RecyclerView.ViewHolder { //marquee的ViewHolder
        MarqueeView marqueeView;
        LinearLayout marqueeLayout;
        LinearLayout layoutFlashMore;
        public MarqueeHolder (@NonNull View itemView) {
            super(itemView);
            marqueeView = itemView.findViewById(R.id.marqueeView);
            marqueeLayout = itemView.findViewById(R.id.layout_Marquee);
            layoutFlashMore = itemView.findViewById(R.id.layoutFlashMore);
        }
    }

    /**
     * MyGridView holds the header buttons. Its column count is set per bind from the button list.
     */
    class ScreenbtnHolder extends RecyclerView.ViewHolder { //screenbtn的ViewHolder
        MyGridView screenBtnView;
        public ScreenbtnHolder (@NonNull View itemView) {
            super(itemView);
            screenBtnView = itemView.findViewById(R.id.gvgovitem);
        }
    }

    /**
     * Wraps a nested RecyclerView. On each bind, a horizontal layout manager and a subscription
     * adapter are built from the row's description.
     */
    class SubscriptionHolder extends RecyclerView.ViewHolder { //直播，视频，轮播图 item 的viewholder
        RecyclerView subscriptionListView;
        public SubscriptionHolder (@NonNull View itemView) {
            super(itemView);
            subscriptionListView = itemView.findViewById(R.id.id_recycler_view);
        }
    }

    /**
     * Nested horizontal list of news rows that are parsed from the description of one row.
     */
    class HorizontalHolder extends RecyclerView.ViewHolder { //直播，视频，轮播图 item 的viewholder
        RecyclerView horizontalListView;
        public HorizontalHolder (@NonNull View itemView) {
            super(itemView);
            horizontalListView = itemView.findViewById(R.id.id_recycler_view);
        }
    }

    /**
     * Nested horizontal list of short videos that are parsed from the description of one row.
     */
    class FireVideoHolder extends RecyclerView.ViewHolder { //直播，视频，轮播图 item 的viewholder
        RecyclerView fireVideoListView;
        public FireVideoHolder (@NonNull View itemView) {
            super(itemView);
            fireVideoListView = itemView.findViewById(R.id.id_recycler_view);
        }
    }

    /**
     * Single picture row. The tap listener sits on the image itself, since this layout has no row
     * container.
     */
    class BannerHolder extends RecyclerView.ViewHolder { //直播，视频，轮播图 item 的viewholder
        ImageView img_only;
        public BannerHolder (@NonNull View itemView) {
            super(itemView);
            img_only = itemView.findViewById(R.id.img_only);
        }
    }

    /**
     * Same layout role as BannerHolder, but it uses the big banner layout and the big-image size.
     */
    class BigBannerHolder extends RecyclerView.ViewHolder { //直播，视频，轮播图 item 的viewholder
        ImageView img_only;
        public BigBannerHolder (@NonNull View itemView) {
            super(itemView);
            img_only = itemView.findViewById(R.id.img_only);
        }
    }

    /**
     * Video row with only a title and a player, with no time, read count or corner tag.
     */
    class VideoNormalHolder extends RecyclerView.ViewHolder { //直播，视频，轮播图 item 的viewholder
        TextView tv_title;
        LinearLayout newsitemLayout;
        JzvdStd jzvdStd;
        public VideoNormalHolder (@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.title);
            newsitemLayout = itemView.findViewById(R.id.news_item_click);
            jzvdStd = itemView.findViewById(R.id.player_list_video);
        }
    }

    /**
     * Full video row: player, title, time, read count, column name and corner tag.
     */
    class VideoHolder extends RecyclerView.ViewHolder { //直播，视频，轮播图 item 的viewholder
        TextView tv_title,processtime,tv_list_columnname,tv_list_item_pl;
        LinearLayout newsitemLayout;
        JzvdStd jzvdStd;
        TextView tv_dingyue;
        public VideoHolder (@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.title);
            processtime = itemView.findViewById(R.id.processtime);
            tv_list_columnname = itemView.findViewById(R.id.new_list_columnname);
            tv_list_item_pl = itemView.findViewById(R.id.list_item_pl);
            newsitemLayout = itemView.findViewById(R.id.news_item_click);
            jzvdStd = itemView.findViewById(R.id.player_list_video);
            tv_dingyue = itemView.findViewById(R.id.tv_dingyue);
        }
    }

    /**
     * Shows a video by loading its source address into an X5WebView instead of a native player.
     */
    public class VideoX5Holder extends RecyclerView.ViewHolder { //直播，视频，轮播图 item 的viewholder
        TextView tv_title;
        LinearLayout newsitemLayout;
        X5WebView x5WebView;
        public VideoX5Holder (@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.title);
            newsitemLayout = itemView.findViewById(R.id.news_item_click);
            x5WebView = itemView.findViewById(R.id.x5_webview);
        }
    }


    /**
     * Big-picture card for special items. Its holder has no column-name or corner-tag fields, so
     * neither bind path sets them.
     */
    class SpecialHolder extends RecyclerView.ViewHolder { //直播，视频，轮播图 item 的viewholder
        TextView tv_title,processtime,tv_list_item_pl;
        LinearLayout newsitemLayout;
        ImageView img_news;
        public SpecialHolder (@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.title);
            processtime = itemView.findViewById(R.id.processtime);
            tv_list_item_pl = itemView.findViewById(R.id.list_item_pl);
            newsitemLayout = itemView.findViewById(R.id.news_item_click);
            img_news = itemView.findViewById(R.id.bigimg);
        }
    }

    /**
     * Big-picture row with the full set of text fields.
     */
    class BigImageHolder extends RecyclerView.ViewHolder { //直播，视频，轮播图 item 的viewholder
        TextView tv_title,processtime,tv_list_columnname,tv_list_item_pl;
        LinearLayout newsitemLayout;
        ImageView img_news;
        TextView tv_dingyue;
        public BigImageHolder (@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.title);
            // Starts the title black. Both bind paths then set the read-state colour through
            // GetColor.
            tv_title.setTextColor(UIUtils.getResources().getColor(R.color.black));
            processtime = itemView.findViewById(R.id.processtime);
            tv_list_columnname = itemView.findViewById(R.id.new_list_columnname);
            tv_list_item_pl = itemView.findViewById(R.id.list_item_pl);
            newsitemLayout = itemView.findViewById(R.id.news_item_click);
            img_news = itemView.findViewById(R.id.bigimg);
            tv_dingyue = itemView.findViewById(R.id.tv_dingyue);

        }
    }

    /**
     * Row with three pictures side by side, img1 to img3, filled from the row's thumbs by index.
     */
    class GroupImageHolder extends RecyclerView.ViewHolder { //直播，视频，轮播图 item 的viewholder
        TextView tv_title,processtime,tv_list_columnname,tv_list_item_pl;
        LinearLayout newsitemLayout;
        TextView tv_dingyue;
        ImageView img1,img2,img3;
        public GroupImageHolder (@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.title);
            processtime = itemView.findViewById(R.id.processtime);
            tv_list_columnname = itemView.findViewById(R.id.new_list_columnname);
            tv_list_item_pl = itemView.findViewById(R.id.list_item_pl);
            newsitemLayout = itemView.findViewById(R.id.news_item_click);
            tv_dingyue = itemView.findViewById(R.id.tv_dingyue);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
            img3 = itemView.findViewById(R.id.img3);
        }
    }
    /**
     * Text-only row: title, time, read count, column name and corner tag.
     */
    class TextHolder extends RecyclerView.ViewHolder { //直播，视频，轮播图 item 的viewholder
        TextView tv_title,processtime,tv_list_columnname,tv_list_item_pl;
        LinearLayout newsitemLayout;
        TextView tv_dingyue;
        public TextHolder (@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.title);
            processtime = itemView.findViewById(R.id.processtime);
            tv_list_columnname = itemView.findViewById(R.id.new_list_columnname);
            tv_list_item_pl = itemView.findViewById(R.id.list_item_pl);
            newsitemLayout = itemView.findViewById(R.id.news_item_click);
            tv_dingyue = itemView.findViewById(R.id.tv_dingyue);
        }
    }

    /**
     * Picture-and-text row. layoutContent is the block beside the picture, and the old form sizes
     * it to match the picture's height.
     */
    class ImageTextHolder extends RecyclerView.ViewHolder { //直播，视频，轮播图 item 的viewholder
        TextView tv_title,processtime,tv_list_columnname,tv_list_item_pl;
        LinearLayout newsitemLayout;
        ImageView img_news;
        TextView tv_dingyue;
        LinearLayout layoutContent;
        public ImageTextHolder (@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.title);
            processtime = itemView.findViewById(R.id.processtime);
            tv_list_columnname = itemView.findViewById(R.id.new_list_columnname);
            tv_list_item_pl = itemView.findViewById(R.id.list_item_pl);
            newsitemLayout = itemView.findViewById(R.id.news_item_click);
            img_news = itemView.findViewById(R.id.newsimg);
            tv_dingyue = itemView.findViewById(R.id.tv_dingyue);
            layoutContent = itemView.findViewById(R.id.layoutContent);
        }
    }

    //onCreateViewHolder: 该方法用于创建ViewHolder并返回，线程可以被阻塞。
    //单个每个item的view对象初始化的时候调用。当布局中有10个item的时候，这个方法只执行10次。
    //初始化——参数为父布局结构和布局类型，可以初始化一个view对象返回。
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // In the feed form, block types are built first. A null result means a row type, so
        // control falls through to the old-form chain and feed rows reuse the old row layouts.
        if (feedList != null) {
            RecyclerView.ViewHolder feedHolder = onCreateFeedViewHolder(parent, viewType);
            if (feedHolder != null) {
                return feedHolder;
            }
        }
        // Any viewType that no branch below matches returns null.
        if (viewType == HEADER_XBANNER) {
            View header_xbanner = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_header_xbanner, parent, false);
            return new XbannerHolder(header_xbanner);
        } else if (viewType == HEADER_SCREENBTN) {
            View header_screenbtn = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_header_screenbtn, parent, false);
            return new ScreenbtnHolder(header_screenbtn);
        }else if (viewType == HEADER_MARQUEE) {
            View header_marquee = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_header_marquee, parent, false);
            return new MarqueeHolder(header_marquee);
        }else if (viewType == LIVE_TEXT) {
            View live_text = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_text, parent, false);
            return new TextHolder(live_text);
        }else if (viewType == LIVE_IMAGETEXT) {
            View live_imgtext = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_imagetext, parent, false);
            return new ImageTextHolder(live_imgtext);
        }else if (viewType == LIVE_GROUPIMAGE) {
            View live_groupimage = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_groupimage, parent, false);
            return new GroupImageHolder(live_groupimage);
        }else if (viewType == LIVE_BIGIMAGE) {
            View live_bigimage = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_bigimage, parent, false);
            return new BigImageHolder(live_bigimage);
        }else if (viewType == LIVE_SPECIAL) {
            View live_special = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_special, parent, false);
            return new SpecialHolder(live_special);
        }else if (viewType == LIVE_BANNER) {
            View live_banner = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_banner, parent, false);
            return new BannerHolder(live_banner);
        }
        else if (viewType == LIVE_BIGBANNER) {
            View live_banner = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_banner_big, parent, false);
            return new BigBannerHolder(live_banner);
        }
        else if (viewType == LIVE_VIDEO) {
            View live_video = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_video, parent, false);
            return new VideoHolder(live_video);
        }else if (viewType == LIVE_VIDEO_NORMAL) {
            View live_video_normal = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_video_normal, parent, false);
            return new VideoNormalHolder(live_video_normal);
        }else if (viewType == LIVE_HORIZONTAL) {
            View lic_horizontal = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_horizontal, parent, false);
            return new HorizontalHolder(lic_horizontal);
        }else if (viewType == LIVE_SUBSCRIPTION) {
            View lic_horizontal = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_horizontal_subscription, parent, false);
            return new SubscriptionHolder(lic_horizontal);
        }else if (viewType == LIVE_VIDEO_FIRE) {
            View lic_fire = LayoutInflater.from(parent.getContext()).inflate(R.layout.newslist_item_horizontal_firevideo, parent, false);
            return new FireVideoHolder(lic_fire);
        }
        else
        {
            return null;
        }
    }
    //每个view对象被分配时调用，即数据设置，item被滚动到可视范围时执行此方法。
    //绑定数据——根据ViewHolder和position参数，将数据和相关操作绑定到类型中。
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The feed form is bound entirely by onBindFeedViewHolder, and none of the old-form code
        // below runs.
        if (feedList != null) {
            onBindFeedViewHolder(holder, position);
            return;
        }
        if (holder instanceof XbannerHolder) {
            // Rebuilds the banner pages from thumbList on every bind. Page order matches thumbList
            // order, so the tap handler can index thumbList by page position.
            List<CustomViewsInfo> data = new ArrayList<>();
            for (int i = 0; i < thumbList.size(); i++) {
                data.add(new CustomViewsInfo(thumbList.get(i).getThumb(), thumbList.get(i).getTitle()));
            }

            // Sizes the banner from the configured width and height. Without this, the inflated
            // layout's own size would apply.
            LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                    MyConstants.Config.xBannerWidth,
                    MyConstants.Config.xBannerHeight
            );

            ((XbannerHolder)holder).banner.setLayoutParams(ll_params);

            ((XbannerHolder) holder).banner.setBannerData(R.layout.news_banner_custom_view, data);
            ((XbannerHolder) holder).banner.loadImage((banner, model, view, pos) -> {

                TextView tvContent = view.findViewById(R.id.tv);
                ImageView img = view.findViewById(R.id.img);
                tvContent.setText(((CustomViewsInfo) model).getXBannerTitle());

                ImageUtil.GRAY(img);
                Glide.with(context).load(((CustomViewsInfo) model).getXBannerUrl()).into(img);
            });

            ((XbannerHolder) holder).banner.setOnItemClickListener((banner, model, view, pos) -> {

                // Copies the tapped thumb's title, opentype, URL, id and catname into a news
                // object. CustomProtocol then receives the same shape of data as a tapped row.
                News_Entity.news ss = new News_Entity.news();
                ss.setTitle(thumbList.get(pos).getTitle());
                ss.setOpentype(thumbList.get(pos).getOpentype());
                ss.setUrl(thumbList.get(pos).getUrl());
                ss.setId(thumbList.get(pos).getId());
                ss.setCatname(thumbList.get(pos).getCatname());

                AppApplication.CustomProtocol(context, ss.getUrl(), ss.getTitle(), ss);
            });
        } else if (holder instanceof ScreenbtnHolder) {
            ((ScreenbtnHolder) holder).screenBtnView.setNumColumns(screenList.size());
            // A new ScreenBtnAdapter is created on every bind of the header.
            ScreenBtnAdapter sba = new ScreenBtnAdapter(context, screenList);
            ((ScreenbtnHolder) holder).screenBtnView.setAdapter(sba);
            sba.notifyDataSetChanged();
        }else if (holder instanceof MarqueeHolder) {

            ((MarqueeHolder) holder).marqueeView.startWithList(messagesList);

            // 在代码里设置自己的动画
            ((MarqueeHolder) holder).marqueeView.startWithList(messagesList, R.anim.anim_bottom_in, R.anim.anim_top_out);

            ((MarqueeHolder) holder).marqueeView.setOnItemClickListener((pos, textView) -> {

                // Takes the message from the view's own list at the tapped position, so the item
                // matches what was on screen.
                SearchHotItem item = (SearchHotItem) ((MarqueeHolder) holder).marqueeView.getMessages().get(pos);
                String url = "https://api.news-app.example/app/news/detail/";
                List<String> paramNames = new ArrayList<>();
                // The same timestamp goes both into the signed values and into the request
                // parameters.
                String nowtimestamp = AppApplication.getTimestamp();
                paramNames.add(String.valueOf(item.getId()));
                paramNames.add(AppApplication.getToken());
                paramNames.add(nowtimestamp);
                paramNames.add(AppApplication.getNonce());
                // Sorts the id, token, timestamp and nonce strings. Util.getSignature then
                // receives them in a fixed order, whatever order they were added in.
                Collections.sort(paramNames);
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("newsid",String.valueOf(item.getId()));
                ajaxParams.put("timestamp",nowtimestamp);
                ajaxParams.put("signature", Util.getSignature(paramNames));

                // fh is one FinalHttp shared by all taps. The Authorization header and charset are
                // set on it before each post.
                fh.addHeader("Authorization",AppApplication.getHeader_token());
                fh.configCharset("UTF-8");
                fh.post(url, ajaxParams, new AjaxCallBack<Object>() {

                    // 这里是外层的post方法执行完毕后，服务端返回数据时执行
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // If parsing fails, url stays empty and the item is still opened, with an
                        // empty address.
                        String url = "";
                        try {
                            JSONObject datajson =  new JSONObject(t.toString());
                            url = datajson.getJSONObject("data").getString("share_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        News_Entity.news ss = new News_Entity.news();
                        ss.setTitle(item.getTitle());
                        ss.setOpentype(item.getOpentype());
                        ss.setUrl(url);
                        ss.setId(String.valueOf(item.getId()));
                        // The news object built for CustomProtocol has an empty catname and
                        // carries the share URL from the reply.
                        ss.setCatname("");

                        AppApplication.CustomProtocol(context, url, ss.getTitle(), ss);

                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
            });

            ((MarqueeHolder) holder).layoutFlashMore.setOnClickListener(v -> {

                    Intent intent = new Intent();
                    intent.setClass(context, SearchHotMoreActivity.class);
                    context.startActivity(intent);
            });


        }
        else {

            // Stays empty in this branch, so most old-form rows show a blank column name; the
            // three-picture row sets news.getCatname() instead.
            String newCatName = "";
            // Must be set before any dingyueClickListener is created below, because that listener
            // reads curIndex when it is constructed to find its row.
            curIndex = position;

            if (holder instanceof TextHolder) {

                // Same header offset as in getItemViewType, so the holder and its data come from
                // the same row.
                int SIZE = position-hasXbanner-hasScreenbtn-hasMarquee;

                News_Entity.news news = newslist.get(SIZE);

                ((TextHolder) holder).tv_title.setText(news.getTitle());
                ((TextHolder) holder).tv_title.setTextColor(GetColor(news));
                ((TextHolder) holder).processtime.setText(GetInputTime(news));
                ((TextHolder) holder).tv_list_item_pl.setText(String.valueOf(news.getReadnum()));
                ((TextHolder) holder).tv_list_columnname.setText(newCatName);
                ((TextHolder) holder).newsitemLayout.setOnClickListener(new dingyueClickListener());

                // getCorner must be non-null. An empty string hides the corner tag, and any other
                // text is shown in it.
                if(news.getCorner().equals("")){
                    ((TextHolder) holder).tv_dingyue.setVisibility(View.GONE);
                }else{
                    ((TextHolder) holder).tv_dingyue.setVisibility(View.VISIBLE);
                    ((TextHolder) holder).tv_dingyue.setText(news.getCorner());
                }
            }else if (holder instanceof ImageTextHolder) {

                int SIZE = position-hasXbanner-hasScreenbtn-hasMarquee;
                News_Entity.news news = newslist.get(SIZE);

                // The picture's size comes from the configuration on every bind, so recycled
                // holders always get the same size.
                ImageUtil.GRAY(((ImageTextHolder) holder).img_news);
                ImageView ivScale = ((ImageTextHolder) holder).img_news;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        MyConstants.Config.smallImageWidth,
                        MyConstants.Config.smallImageHeight
                );
                ivScale.setLayoutParams(params);

                // The text block beside the picture gets the picture's height, so the two line up.
                LinearLayout.LayoutParams Contentparams = new LinearLayout.LayoutParams(
                        MyConstants.Config.smallLayoutWidth,
                        MyConstants.Config.smallImageHeight
                );
                ((ImageTextHolder) holder).layoutContent.setLayoutParams(Contentparams);

                // Loads a bitmap and wraps it in a RoundedBitmapDrawable with a corner radius of
                // 10 pixels, set in setResource after the default handling runs.
                Glide.with(context).asBitmap().load(news.getThumb()).into(new BitmapImageViewTarget(ivScale)
                {
                    @Override
                    protected void setResource(Bitmap resource)
                    {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);
                        ivScale.setImageDrawable(circularBitmapDrawable);
                    }
                });

                ((ImageTextHolder) holder).tv_title.setText(news.getTitle());
                ((ImageTextHolder) holder).tv_title.setTextColor(GetColor(news));
                ((ImageTextHolder) holder).processtime.setText(GetInputTime(news));
                ((ImageTextHolder) holder).tv_list_item_pl.setText(String.valueOf(news.getReadnum()));
                ((ImageTextHolder) holder).tv_list_columnname.setText(newCatName);
                ((ImageTextHolder) holder).newsitemLayout.setOnClickListener(new dingyueClickListener());

                if(news.getCorner().equals("")){
                    ((ImageTextHolder) holder).tv_dingyue.setVisibility(View.GONE);
                }else{
                    ((ImageTextHolder) holder).tv_dingyue.setVisibility(View.VISIBLE);
                    ((ImageTextHolder) holder).tv_dingyue.setText(news.getCorner());
                }

            }else if (holder instanceof GroupImageHolder) {

                int SIZE = position-hasXbanner-hasScreenbtn-hasMarquee;
                News_Entity.news news = newslist.get(SIZE);

                ((GroupImageHolder) holder).tv_title.setText(news.getTitle());
                ((GroupImageHolder) holder).tv_title.setTextColor(GetColor(news));
                ((GroupImageHolder) holder).processtime.setText(GetInputTime(news));
                ((GroupImageHolder) holder).tv_list_item_pl.setText(String.valueOf(news.getReadnum()));
                ((GroupImageHolder) holder).tv_list_columnname.setText(news.getCatname());

                if(news.getCorner().equals("")){
                    ((GroupImageHolder) holder).tv_dingyue.setVisibility(View.GONE);
                }else{
                    ((GroupImageHolder) holder).tv_dingyue.setVisibility(View.VISIBLE);
                    ((GroupImageHolder) holder).tv_dingyue.setText(news.getCorner());
                }

                // getThumbs must be non-null. The three image views are cleared first, so views
                // without an entry stay empty. Only indexes 0–2 are shown; further entries are
                // looped over but not used.
                Glide.with(context).clear(((GroupImageHolder) holder).img1);
                Glide.with(context).clear(((GroupImageHolder) holder).img2);
                Glide.with(context).clear(((GroupImageHolder) holder).img3);
                // Only images 0 to 2 get a size and a picture. ImageUtil.GRAY is applied to the
                // first image only.
                if(news.getThumbs().length>0){
                    String[] imgs = news.getThumbs();
                    int w = (MyConstants.Config.EquipmentWidth - 24) / 3;
                    int  i = (int) (w * 0.7);
                    for (int j = 0; j < imgs.length; j++) {
                        if(j == 0) {

                            ImageUtil.GRAY(((GroupImageHolder) holder).img1);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    MyConstants.Config.smallImageWidth,
                                    MyConstants.Config.smallImageHeight
                            );
                            ((GroupImageHolder) holder).img1.setLayoutParams(params);

                            Glide.with(context).asBitmap().load(imgs[0]).into(new BitmapImageViewTarget(((GroupImageHolder) holder).img1)
                            {
                                @Override
                                protected void setResource(Bitmap resource)
                                {
                                    super.setResource(resource);
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(10);
                                    ((GroupImageHolder) holder).img1.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        }

                        if(j == 1) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    MyConstants.Config.smallImageWidth,
                                    MyConstants.Config.smallImageHeight
                            );
                            ((GroupImageHolder) holder).img2.setLayoutParams(params);

                            Glide.with(context).asBitmap().load(imgs[1]).into(new BitmapImageViewTarget(((GroupImageHolder) holder).img2)
                            {
                                @Override
                                protected void setResource(Bitmap resource)
                                {
                                    super.setResource(resource);
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(10);
                                    ((GroupImageHolder) holder).img2.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        }

                        if(j == 2) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    MyConstants.Config.smallImageWidth,
                                    MyConstants.Config.smallImageHeight
                            );
                            ((GroupImageHolder) holder).img3.setLayoutParams(params);

                            Glide.with(context).asBitmap().load(imgs[2]).into(new BitmapImageViewTarget(((GroupImageHolder) holder).img3)
                            {
                                @Override
                                protected void setResource(Bitmap resource)
                                {
                                    super.setResource(resource);
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(10);
                                    ((GroupImageHolder) holder).img3.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        }
                    }
                }
                ((GroupImageHolder) holder).newsitemLayout.setOnClickListener(new dingyueClickListener());

            }else if (holder instanceof BigImageHolder) {

                // Big-picture row: ImageUtil.GRAY is applied, then the configured big-image size,
                // a rounded thumb and the text fields are set.
                int SIZE = position-hasXbanner-hasScreenbtn-hasMarquee;
                News_Entity.news news = newslist.get(SIZE);
                ImageUtil.GRAY(((BigImageHolder) holder).img_news);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        MyConstants.Config.bigImageWidth,
                        MyConstants.Config.bigImageHeight
                );
                ((BigImageHolder) holder).img_news.setLayoutParams(params);

                Glide.with(context).asBitmap().load(news.getThumb()).into(new BitmapImageViewTarget(((BigImageHolder) holder).img_news)
                {
                    @Override
                    protected void setResource(Bitmap resource)
                    {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);
                        ((BigImageHolder) holder).img_news.setImageDrawable(circularBitmapDrawable);
                    }
                });

                ((BigImageHolder) holder).tv_title.setText(news.getTitle());
                ((BigImageHolder) holder).tv_title.setTextColor(GetColor(news));
                ((BigImageHolder) holder).processtime.setText(GetInputTime(news));
                ((BigImageHolder) holder).tv_list_item_pl.setText(String.valueOf(news.getReadnum()));
                ((BigImageHolder) holder).tv_list_columnname.setText(newCatName);
                ((BigImageHolder) holder).newsitemLayout.setOnClickListener(new dingyueClickListener());


                if(news.getCorner().equals("")){
                    ((BigImageHolder) holder).tv_dingyue.setVisibility(View.GONE);
                }else{
                    ((BigImageHolder) holder).tv_dingyue.setVisibility(View.VISIBLE);
                    ((BigImageHolder) holder).tv_dingyue.setText(news.getCorner());
                }

            }else if (holder instanceof SpecialHolder) {

                // Special card: it gets a picture, title and time, and its read count is left as
                // the layout gives it.
                int SIZE = position-hasXbanner-hasScreenbtn-hasMarquee;
                News_Entity.news news = newslist.get(SIZE);
                ImageUtil.GRAY(((SpecialHolder) holder).img_news);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        MyConstants.Config.bigImageWidth,
                        MyConstants.Config.bigImageHeight
                );

                ((SpecialHolder) holder).img_news.setLayoutParams(params);

                Glide.with(context).asBitmap().load(news.getThumb()).into(new BitmapImageViewTarget(((SpecialHolder) holder).img_news)
                {
                    @Override
                    protected void setResource(Bitmap resource)
                    {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);
                        ((SpecialHolder) holder).img_news.setImageDrawable(circularBitmapDrawable);
                    }
                });

                ((SpecialHolder) holder).tv_title.setText(news.getTitle());
                ((SpecialHolder) holder).tv_title.setTextColor(GetColor(news));
                ((SpecialHolder) holder).processtime.setText(GetInputTime(news));

                ((SpecialHolder) holder).newsitemLayout.setOnClickListener(new dingyueClickListener());

            }
            else if (holder instanceof BannerHolder) {

                // Banner row sized from bannerWidth and bannerHeight, with the rounded thumb and a
                // tap on the image.
                int SIZE = position-hasXbanner-hasScreenbtn-hasMarquee;
                News_Entity.news news = newslist.get(SIZE);
                ImageUtil.GRAY(((BannerHolder) holder).img_only);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        MyConstants.Config.bannerWidth,
                        MyConstants.Config.bannerHeight
                );
                ((BannerHolder) holder).img_only.setLayoutParams(params);
                Glide.with(context).asBitmap().load(news.getThumb()).into(new BitmapImageViewTarget(((BannerHolder) holder).img_only)
                {
                    @Override
                    protected void setResource(Bitmap resource)
                    {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);
                        ((BannerHolder) holder).img_only.setImageDrawable(circularBitmapDrawable);
                    }
                });

                ((BannerHolder) holder).img_only.setOnClickListener(new dingyueClickListener());
            }
            else if (holder instanceof BigBannerHolder) {//轮询banner大图

                // Big banner row uses the big-image size, not the banner size.
                int SIZE = position-hasXbanner-hasScreenbtn-hasMarquee;
                News_Entity.news news = newslist.get(SIZE);
                ImageUtil.GRAY(((BigBannerHolder) holder).img_only);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        MyConstants.Config.bigImageWidth,
                        MyConstants.Config.bigImageHeight
                );
                ((BigBannerHolder) holder).img_only.setLayoutParams(params);

                Glide.with(context).asBitmap().load(news.getThumb()).into(new BitmapImageViewTarget(((BigBannerHolder) holder).img_only)
                {
                    @Override
                    protected void setResource(Bitmap resource)
                    {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);
                        ((BigBannerHolder) holder).img_only.setImageDrawable(circularBitmapDrawable);
                    }
                });

                ((BigBannerHolder) holder).img_only.setOnClickListener(new dingyueClickListener());
            }else if (holder instanceof VideoHolder) {

                int SIZE = position-hasXbanner-hasScreenbtn-hasMarquee;
                News_Entity.news news = newslist.get(SIZE);

                // The player gets the local proxy URL from the app's HttpProxyCacheServer, so the
                // video stream is cached as it plays.
                HttpProxyCacheServer proxy = AppApplication.getProxy(context);
                String proxyUrl = proxy.getProxyUrl(news.getVideo_src());

                // setVideoImageDisplayType is static, so it affects every JzvdStd player, not only
                // this holder's.
                JzvdStd.setVideoImageDisplayType(0);
                JZDataSource jzDataSource = new JZDataSource(proxyUrl);
                ((VideoHolder) holder).jzvdStd.setUp(jzDataSource, 0);

                ImageUtil.GRAY(((VideoHolder) holder).jzvdStd.posterImageView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        MyConstants.Config.bigImageWidth,
                        MyConstants.Config.bigImageHeight
                        );

                ((VideoHolder) holder).jzvdStd.setLayoutParams(params);
                // The poster shows the row's thumb and is loaded by Glide without rounding.
                Glide.with(context).load(news.getThumb()).into(((VideoHolder) holder).jzvdStd.posterImageView);

                ((VideoHolder) holder).tv_title.setText(news.getTitle());
                ((VideoHolder) holder).tv_title.setTextColor(GetColor(news));
                ((VideoHolder) holder).processtime.setText(GetInputTime(news));
                ((VideoHolder) holder).tv_list_item_pl.setText(String.valueOf(news.getReadnum()));
                ((VideoHolder) holder).tv_list_columnname.setText(newCatName);
                ((VideoHolder) holder).newsitemLayout.setOnClickListener(new dingyueClickListener());


                if(news.getCorner().equals("")){
                    ((VideoHolder) holder).tv_dingyue.setVisibility(View.GONE);
                }else{
                    ((VideoHolder) holder).tv_dingyue.setVisibility(View.VISIBLE);
                    ((VideoHolder) holder).tv_dingyue.setText(news.getCorner());
                }

            }else if (holder instanceof VideoNormalHolder) {

                // Normal video row: same player setup as the full video row, but only the title
                // and tap are bound.
                int SIZE = position-hasXbanner-hasScreenbtn-hasMarquee;
                News_Entity.news news = newslist.get(SIZE);

                HttpProxyCacheServer proxy = AppApplication.getProxy(context);
                String proxyUrl = proxy.getProxyUrl(news.getVideo_src());

                JzvdStd.setVideoImageDisplayType(0);
                JZDataSource jzDataSource = new JZDataSource(proxyUrl);
                ((VideoNormalHolder) holder).jzvdStd.setUp(jzDataSource, 0);

                ImageUtil.GRAY(((VideoNormalHolder) holder).jzvdStd.posterImageView);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        MyConstants.Config.bigImageWidth,
                        MyConstants.Config.bigImageHeight
                );

                ((VideoNormalHolder) holder).jzvdStd.setLayoutParams(params);
                Glide.with(context).load(news.getThumb()).into(((VideoNormalHolder) holder).jzvdStd.posterImageView);

                ((VideoNormalHolder) holder).tv_title.setText(news.getTitle());
                ((VideoNormalHolder) holder).tv_title.setTextColor(GetColor(news));

                ((VideoNormalHolder) holder).newsitemLayout.setOnClickListener(new dingyueClickListener());


            }else if (holder instanceof VideoX5Holder) {

                // The web view loads video_src as a page address on each bind. A WebChromeClient
                // is set after the load starts.
                int SIZE = position-hasXbanner-hasScreenbtn-hasMarquee;
                News_Entity.news news = newslist.get(SIZE);

                ((VideoX5Holder) holder).tv_title.setText(news.getTitle());
                ((VideoX5Holder) holder).tv_title.setTextColor(GetColor(news));

                ((VideoX5Holder) holder).newsitemLayout.setOnClickListener(new dingyueClickListener());

                ((VideoX5Holder) holder).x5WebView.loadUrl(news.getVideo_src());

                // 设置overScroll模式
                ((VideoX5Holder) holder).x5WebView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

                ((VideoX5Holder) holder).x5WebView.setWebChromeClient(new WebChromeClient());


            }
            else if (holder instanceof HorizontalHolder) {

                int SIZE = position-hasXbanner-hasScreenbtn-hasMarquee;
                News_Entity.news news = newslist.get(SIZE);

                // The row's description holds a JSON list that is parsed again on each bind. A new
                // NewsHorAdapter is then built for the nested list.
                List<News_Entity.news> horNews = GsonParse.ParseNewsTempList(news.getDescription());

                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                ((HorizontalHolder) holder).horizontalListView.setLayoutManager(layoutManager);
                NewsHorAdapter adapter = new NewsHorAdapter(horNews,context);
                ((HorizontalHolder) holder).horizontalListView.setAdapter(adapter);
            }
            else if (holder instanceof SubscriptionHolder) {

                int SIZE = position-hasXbanner-hasScreenbtn-hasMarquee;
                News_Entity.news news = newslist.get(SIZE);

                // Subscriptions are parsed from the row's description and shown in a new
                // horizontal SubscriptionHorListAdapter.
                List<SubscribeEntity> subscribes = GsonParse.ParseSubscribesTempList(news.getDescription());


                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                ((SubscriptionHolder) holder).subscriptionListView.setLayoutManager(layoutManager);
                SubscriptionHorListAdapter adapter = new SubscriptionHorListAdapter(subscribes,context);
                ((SubscriptionHolder) holder).subscriptionListView.setAdapter(adapter);
            }

            else if (holder instanceof FireVideoHolder) {

                int SIZE = position-hasXbanner-hasScreenbtn-hasMarquee;
                News_Entity.news news = newslist.get(SIZE);

                // Short videos are parsed from the row's description into VideoBean objects for a
                // horizontal VideoAdapter.
                List<VideoBean> horNews = GsonParse.ParseVideoBeanTempList(news.getDescription());

                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                ((FireVideoHolder) holder).fireVideoListView.setLayoutManager(layoutManager);
                VideoAdapter adapter = new VideoAdapter(context,horNews);
                ((FireVideoHolder) holder).fireVideoListView.setAdapter(adapter);
            }
        }
    }




    // ===== The current feed: one adapter position per block =====

    /** Block models the feed sends; any other model is drawn as a news row. */
    public static final String MODEL_BANNER = "banner";
    public static final String MODEL_MARQUEE = "marquee";
    public static final String MODEL_BTNS = "btns";
    public static final String MODEL_HLIST = "hlist";
    /**
     * Passed as the model when a feed item has none.
     */
    public static final String MODEL_NEWS = "news";

    /** Feed block types; news rows use the LIVE_* types and the holders of the old form. */
    public static final int FEED_BANNER = 40;
    public static final int FEED_MARQUEE = 41;
    public static final int FEED_BTNS = 42;
    public static final int FEED_HLIST = 43;
    /**
     * Chosen instead of FEED_HLIST when the block's first row is a video row.
     */
    public static final int FEED_HLIST_VIDEO = 44;
    public static final int FEED_HSCROLL = 45;
    public static final int FEED_SHORT_VIDEO = 46;

    /**
     * One shared options object with 10-pixel rounded corners. autoClone makes any further change
     * to it produce a copy, so the shared options stay the same.
     */
    private final com.bumptech.glide.request.RequestOptions feedRoundedOptions =
            com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(10)).autoClone();

    /**
     * A null model is treated as empty, which falls to the default and takes the layout of the
     * first row. Only "hlist" also looks at the first row, to pick the video strip.
     */
    private int getFeedViewType(NewsItem item) {
        String model = item.getModel() == null ? "" : item.getModel();
        switch (model) {
            case MODEL_BANNER:
                return FEED_BANNER;
            case MODEL_MARQUEE:
                return FEED_MARQUEE;
            case MODEL_BTNS:
                return FEED_BTNS;
            case MODEL_HLIST:
                return isVideoRow(item.getFirstRow()) ? FEED_HLIST_VIDEO : FEED_HLIST;
            default:
                return getRowViewType(item.getFirstRow());
        }
    }

    /**
     * The layout of a single news row by its showtype, as the old form picks it: 1 image and
     * text, 2 text, 3 banner picture, 4 three pictures, 5 big picture (a special card when its
     * opentype is "4" or its catid 164), 6 video, 7 horizontal strip of its items, 8 subscription
     * (image and text), 9 short video; anything else image and text.
     */
    private int getRowViewType(NewsRow row) {
        // A null row or showtype becomes "", so the special check fails before row.getOpentype is
        // reached and the row falls through to image and text.
        String showtype = row == null || row.getShowtype() == null ? "" : row.getShowtype();
        // catid is compared as an int here, not as the string "164".
        if ("5".equals(showtype) && ("4".equals(row.getOpentype()) || row.getCatid() == 164)) {
            return LIVE_SPECIAL;
        }
        switch (showtype) {
            case "2":
                return LIVE_TEXT;
            case "3":
                return LIVE_BANNER;
            case "4":
                return LIVE_GROUPIMAGE;
            case "5":
                return LIVE_BIGIMAGE;
            case "6":
                return LIVE_VIDEO;
            case "7":
                // Showtype 7 becomes a FEED_HSCROLL block, not LIVE_HORIZONTAL.
                return FEED_HSCROLL;
            case "9":
                // Showtype 9 becomes one short-video grid cell, not a nested list.
                return FEED_SHORT_VIDEO;
            default:
                return LIVE_IMAGETEXT;
        }
    }

    private static boolean isVideoRow(NewsRow row) {
        // A row counts as video when it has a non-empty video_src or its mediatype is exactly
        // "video".
        return row != null && (!TextUtils.isEmpty(row.getVideo_src()) || "video".equals(row.getMediatype()));
    }

    /**
     * Shared by the button grid, the horizontal news strip, the video strip and the hscroll block.
     * The view type decides what bindFeedBlock puts into list.
     */
    class FeedBlockHolder extends RecyclerView.ViewHolder {
        LinearLayout header;
        TextView title, more;
        RecyclerView list;

        FeedBlockHolder(@NonNull View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.layout_block_header);
            title = itemView.findViewById(R.id.block_title);
            more = itemView.findViewById(R.id.block_more);
            list = itemView.findViewById(R.id.id_recycler_view);
        }
    }

    /**
     * Single short-video cell: cover picture and title, tapped to open the player.
     */
    class ShortVideoHolder extends RecyclerView.ViewHolder {
        LinearLayout newsitemLayout;
        ImageView img;
        TextView tv_title;

        ShortVideoHolder(@NonNull View itemView) {
            super(itemView);
            newsitemLayout = itemView.findViewById(R.id.news_item_click);
            img = itemView.findViewById(R.id.bigimg);
            tv_title = itemView.findViewById(R.id.title);
        }
    }

    /** Holders of the feed block types; null for the row types the old form creates. */
    private RecyclerView.ViewHolder onCreateFeedViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case FEED_BANNER:
                holder = new XbannerHolder(inflater.inflate(R.layout.newslist_item_header_xbanner, parent, false));
                break;
            case FEED_MARQUEE:
                holder = new MarqueeHolder(inflater.inflate(R.layout.newslist_item_header_marquee, parent, false));
                break;
            case FEED_BTNS:
            case FEED_HLIST:
            case FEED_HLIST_VIDEO:
            case FEED_HSCROLL:
                holder = new FeedBlockHolder(inflater.inflate(R.layout.newslist_item_feed_block, parent, false));
                break;
            case FEED_SHORT_VIDEO:
                // One cell of a grid; the only type that does not span the whole row.
                return new ShortVideoHolder(inflater.inflate(R.layout.newslist_item_shortvideo, parent, false));
            default:
                return null;
        }
        // Block holders span the whole row only when the inflated layout params are staggered-grid
        // ones, meaning the list uses StaggeredGridLayoutManager. Under any other layout manager
        // this step is skipped.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
        return holder;
    }

    private void onBindFeedViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsItem item = feedList.get(position);
        String model = item.getModel();
        // A block with no rows gets an empty list, so the loops below run zero times.
        List<NewsRow> rows = item.getRows() == null ? new ArrayList<>() : item.getRows();
        NewsConfig config = item.getNewsConfig();

        if (holder instanceof XbannerHolder) {
            List<CustomViewsInfo> data = new ArrayList<>();
            for (NewsRow row : rows) {
                // Each banner page comes from one row's thumb and title, in row order, so page
                // position equals row index on tap.
                data.add(new CustomViewsInfo(row.getThumb(), row.getTitle()));
            }
            XBanner banner = ((XbannerHolder) holder).banner;
            banner.setBannerData(R.layout.news_banner_custom_view, data);
            banner.loadImage((b, m, view, pos) -> {
                ((TextView) view.findViewById(R.id.tv)).setText(((CustomViewsInfo) m).getXBannerTitle());
                Glide.with(context).load(((CustomViewsInfo) m).getXBannerUrl()).into((ImageView) view.findViewById(R.id.img));
            });
            // Opens the tapped row with the block's model. No view is passed, so no title is
            // recoloured.
            banner.setOnItemClickListener((b, m, view, pos) -> openFeedRow(rows.get(pos), model, null));
        } else if (holder instanceof MarqueeHolder) {
            MarqueeHolder marquee = (MarqueeHolder) holder;
            // The rows themselves are the marquee messages. The tap handler casts the message back
            // to NewsRow.
            marquee.marqueeView.startWithList(rows, R.anim.anim_bottom_in, R.anim.anim_top_out);
            marquee.marqueeView.setOnItemClickListener((pos, textView) ->
                    openFeedRow((NewsRow) marquee.marqueeView.getMessages().get(pos), model, null));
            String more = config == null ? null : config.getMore_url();
            // When more is non-empty, config was non-null, so config.getTitle in the listener
            // below can be read. With no more URL the area is hidden.
            marquee.layoutFlashMore.setVisibility(TextUtils.isEmpty(more) ? View.GONE : View.VISIBLE);
            marquee.layoutFlashMore.setOnClickListener(v ->
                    UrlRouter.with(context).url(more).title(config.getTitle()).open());
        } else if (holder instanceof FeedBlockHolder) {
            // The four block types share one holder class, so the holder's view type tells
            // bindFeedBlock which one to build.
            bindFeedBlock((FeedBlockHolder) holder, holder.getItemViewType(), item, rows, config);
        } else if (holder instanceof ShortVideoHolder) {
            ShortVideoHolder video = (ShortVideoHolder) holder;
            // A short-video block must have a first row, since its thumb and title are read
            // without a null check.
            NewsRow row = item.getFirstRow();
            Glide.with(context).load(row.getThumb()).apply(feedRoundedOptions).into(video.img);
            video.tv_title.setText(row.getTitle());
            video.newsitemLayout.setOnClickListener(v -> openShortVideo(item));
        } else {
            // Row layouts go to bindFeedRow. A block with no model is opened as "news".
            bindFeedRow(holder, item.getFirstRow(), model == null ? MODEL_NEWS : model, config);
        }
    }

    private void bindFeedBlock(FeedBlockHolder holder, int viewType, NewsItem item, List<NewsRow> rows, NewsConfig config) {
        // Title and "more" URL both come from the block's config, and a null config gives null for
        // both.
        String title = config == null ? null : config.getTitle();
        String more = config == null ? null : config.getMore_url();
        holder.title.setText(title);
        holder.more.setVisibility(TextUtils.isEmpty(more) ? View.GONE : View.VISIBLE);
        holder.more.setOnClickListener(v -> UrlRouter.with(context).url(more).title(title).open());
        // The header is hidden only when both the title and the "more" URL are empty.
        holder.header.setVisibility(TextUtils.isEmpty(title) && TextUtils.isEmpty(more) ? View.GONE : View.VISIBLE);

        if (viewType == FEED_BTNS) {
            // Buttons are the rows, or the items a row carries.
            List<NewsRow> buttons = new ArrayList<>();
            for (NewsRow row : rows) {
                if (row.getRowsItems() == null || row.getRowsItems().isEmpty()) {
                    buttons.add(row);
                    continue;
                }
                for (RowsItem rowsItem : row.getRowsItems()) {
                    NewsRow button = new NewsRow();
                    button.setTitle(rowsItem.getTitle());
                    button.setThumb(rowsItem.getThumb());
                    button.setLink(rowsItem.getLink());
                    buttons.add(button);
                }
            }
            // Columns per line come from items_per_line, with at least 1. "5" gives 5, "0" gives
            // 1, and a null config or a bad number such as "abc" throws and leaves 4.
            int span = 4;
            try {
                span = Math.max(1, Integer.parseInt(config.getItems_per_line()));
            } catch (Exception e) {
                // no or bad items_per_line: four a line
            }
            holder.list.setLayoutManager(new GridLayoutManager(context, span));
            MenuGridAdapter grid = new MenuGridAdapter(context, buttons);
            // Button taps open the row with the block's model and no clicked view.
            grid.setOnItemClickListener((v, row) -> openFeedRow(row, item.getModel(), null));
            holder.list.setAdapter(grid);
            return;
        }

        // Every block type other than buttons shows as a horizontal list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.list.setLayoutManager(layoutManager);
        if (viewType == FEED_HLIST_VIDEO) {
            holder.list.setAdapter(new ZaldaViaVideoHorizontalListAdapter(rows, context));
        } else if (viewType == FEED_HSCROLL) {
            // The hscroll block takes its title from the first row and always shows its header.
            // Its items are that row's rowsItems, not the block's rows.
            NewsRow row = item.getFirstRow();
            holder.title.setText(row.getTitle());
            holder.header.setVisibility(View.VISIBLE);
            holder.list.setAdapter(new H_SCROLLAdapter(row.getRowsItems(), context, config));
        } else {
            // Plain hlist: the block's rows shown in a horizontal NewsHorizontalAdapter that also
            // gets the block's model.
            holder.list.setAdapter(new NewsHorizontalAdapter(rows, context, item.getModel()));
        }
    }

    /** A news row in the layouts of the old form. */
    private void bindFeedRow(RecyclerView.ViewHolder holder, NewsRow row, String model, NewsConfig config) {
        // A block with no first row leaves the recycled holder's previous content in place.
        if (row == null) {
            return;
        }
        // The clicked view is passed so openFeedRow can grey the title of this row at once.
        View.OnClickListener open = v -> openFeedRow(row, model, v);
        String time = GetInputTime(row.getInputtime());
        // A null read count shows as empty text.
        String readnum = row.getReadnum() == null ? "" : row.getReadnum();
        // Each row type that getRowViewType returns has its own branch here, matched by holder
        // class.
        if (holder instanceof TextHolder) {
            TextHolder h = (TextHolder) holder;
            bindFeedText(h.tv_title, h.processtime, h.tv_list_item_pl, h.tv_list_columnname, h.tv_dingyue, row, time, readnum);
            h.newsitemLayout.setOnClickListener(open);
        } else if (holder instanceof ImageTextHolder) {
            ImageTextHolder h = (ImageTextHolder) holder;
            bindFeedText(h.tv_title, h.processtime, h.tv_list_item_pl, h.tv_list_columnname, h.tv_dingyue, row, time, readnum);
            Glide.with(context).load(row.getThumb()).apply(feedRoundedOptions).into(h.img_news);
            h.newsitemLayout.setOnClickListener(open);
        } else if (holder instanceof GroupImageHolder) {
            GroupImageHolder h = (GroupImageHolder) holder;
            bindFeedText(h.tv_title, h.processtime, h.tv_list_item_pl, h.tv_list_columnname, h.tv_dingyue, row, time, readnum);
            // Unlike the old form, thumbs is a list here and may be null; null is treated as
            // empty.
            List<String> thumbs = row.getThumbs() == null ? new ArrayList<>() : row.getThumbs();
            ImageView[] images = {h.img1, h.img2, h.img3};
            for (int i = 0; i < images.length; i++) {
                // Each of the three views gets a request. Missing indexes load a null model, which
                // replaces any picture left from an earlier bind.
                Glide.with(context).load(i < thumbs.size() ? thumbs.get(i) : null).apply(feedRoundedOptions).into(images[i]);
            }
            h.newsitemLayout.setOnClickListener(open);
        } else if (holder instanceof BigImageHolder) {
            BigImageHolder h = (BigImageHolder) holder;
            bindFeedText(h.tv_title, h.processtime, h.tv_list_item_pl, h.tv_list_columnname, h.tv_dingyue, row, time, readnum);
            Glide.with(context).load(row.getThumb()).apply(feedRoundedOptions).into(h.img_news);
            h.newsitemLayout.setOnClickListener(open);
        } else if (holder instanceof SpecialHolder) {
            SpecialHolder h = (SpecialHolder) holder;
            h.tv_title.setText(row.getTitle());
            h.tv_title.setTextColor(GetColor(row.getId()));
            h.processtime.setText(time);
            h.tv_list_item_pl.setText(readnum);
            Glide.with(context).load(row.getThumb()).apply(feedRoundedOptions).into(h.img_news);
            h.newsitemLayout.setOnClickListener(open);
        } else if (holder instanceof BannerHolder) {
            BannerHolder h = (BannerHolder) holder;
            Glide.with(context).load(row.getThumb()).apply(feedRoundedOptions).into(h.img_only);
            h.img_only.setOnClickListener(open);
        } else if (holder instanceof VideoHolder) {
            VideoHolder h = (VideoHolder) holder;
            bindFeedText(h.tv_title, h.processtime, h.tv_list_item_pl, h.tv_list_columnname, h.tv_dingyue, row, time, readnum);
            // Played through the local video cache, like the old form.
            String proxyUrl = AppApplication.getProxy(context).getProxyUrl(row.getVideo_src());
            // The data source also carries the row's title, which the old form leaves out.
            h.jzvdStd.setUp(new JZDataSource(proxyUrl, row.getTitle()), 0);
            Glide.with(context).load(row.getThumb()).into(h.jzvdStd.posterImageView);
            h.newsitemLayout.setOnClickListener(open);
        }
    }

    private void bindFeedText(TextView title, TextView time, TextView readnum, TextView columnname, TextView corner,
                              NewsRow row, String inputTime, String readCount) {
        title.setText(row.getTitle());
        title.setTextColor(GetColor(row.getId()));
        time.setText(inputTime);
        readnum.setText(readCount);
        // The column name is hidden when the row belongs to this adapter's own channel or has no
        // catname. With catId 12, a row with catid 12 shows nothing, and a row with catid 30 shows
        // its catname.
        columnname.setText(catId == row.getCatid() || row.getCatname() == null ? "" : row.getCatname());
        // An empty or null corner text hides the corner tag.
        if (TextUtils.isEmpty(row.getCorner())) {
            corner.setVisibility(View.GONE);
        } else {
            corner.setVisibility(View.VISIBLE);
            corner.setText(row.getCorner());
        }
    }

    /**
     * Opens a row through the router and marks it read; a tapped row's title takes the read
     * colour at once.
     */
    private void openFeedRow(NewsRow row, String model, View clicked) {
        if (row == null) {
            return;
        }
        // Only rows with an id are saved. articleList is then reloaded, so GetColor marks the row
        // as read on later binds.
        if (!TextUtils.isEmpty(row.getId())) {
            ArticleManage.SaveArticle(context, row.getId());
            AppApplication.articleList = ArticleManage.GetArticleList(context);
        }
        // Banner, marquee and button taps pass no view, so for them this step does nothing.
        TextView tv = clicked == null ? null : clicked.findViewById(R.id.title);
        if (tv != null) {
            tv.setTextColor(UIUtils.getResources().getColor(R.color.v4_news_desc));
        }
        // An ad or outside link (opentype "5") opens as a plain web page, as in the old form.
        if ("5".equals(row.getOpentype())) {
            UrlRouter.with(context).url(row.getUrl()).title(row.getTitle()).open();
        } else {
            // Other rows go through the router as news, with the block's model.
            UrlRouter.with(context).news(row).model(model).open();
        }
    }

    /** Opens the video player on the short videos of this feed, starting at the tapped one. */
    private void openShortVideo(NewsItem item) {
        ArrayList<NewsItem> videos = new ArrayList<>();
        int start = 0;
        // Collects every short-video block in feed order and finds the tapped one by identity. In
        // blocks news, A, hlist, B, C, tapping B gives videos A, B, C with start 1.
        for (NewsItem block : feedList) {
            if (getFeedViewType(block) == FEED_SHORT_VIDEO) {
                if (block == item) {
                    start = videos.size();
                }
                videos.add(block);
            }
        }
        Intent intent = new Intent(context, VideoShowActivity.class);
        // The list goes to the player through AppApplication.cacheObject, and only the returned
        // key is put in the intent.
        intent.putExtra("dataKey", AppApplication.cacheObject(videos));
        intent.putExtra("position", start);
        context.startActivity(intent);
    }

    /** The old GetInputTime rule for a feed row's time: "9:5" gives "09:05", 1900-1-1 gives "". */
    private String GetInputTime(String inputtime) {
        if (inputtime == null) {
            return "";
        }
        // Wraps the string in a temporary news object so the old-form rule below does the
        // formatting.
        News_Entity.news n = new News_Entity.news();
        n.setInputtime(inputtime);
        return GetInputTime(n);
    }

    /** Read rows (their id in the read list) get the muted colour; all others are black. */
    private int GetColor(String id) {
        // Wraps the id in a temporary news object so the shared read-list check in the other
        // GetColor applies.
        News_Entity.news n = new News_Entity.news();
        n.setId(id);
        return GetColor(n);
    }

    /**
     * Click handler for old-form rows: it marks the row read, greys its title and opens it through
     * CustomProtocol.
     */
    class dingyueClickListener implements View.OnClickListener {

        /**
         * Runs when the listener is constructed, reading curIndex set just before in
         * onBindViewHolder. Binding position 3 with one header ties the listener to newslist[2].
         */
        News_Entity.news news = newslist.get(curIndex-hasMarquee-hasScreenbtn-hasXbanner);
        @Override
        public void onClick(View v) {
            /*订阅按钮响应事件*/
            ArticleManage.SaveArticle(context,news.getId());
            AppApplication.articleList = ArticleManage.GetArticleList(context);

            TextView tv = v.findViewById(R.id.title);
            if(tv != null){
                tv.setTextColor(UIUtils.getResources().getColor(R.color.v4_news_desc));
            }
            // Opentype "5" passes no news object to CustomProtocol, only the URL and title.
            if(news.getOpentype().equals("5")){
                AppApplication.CustomProtocol(context, news.getUrl(), news.getTitle(), null);
            }else{
                AppApplication.CustomProtocol(context, news.getUrl(), news.getTitle(), news);
            }

        }

    }

    /**
     * Returns the row's catname unless the channel is "专题" or catname is null, in which case it
     * returns an empty string.
     */
    public String GetCatName(News_Entity.news news){
        if(catname!=null && !catname.equals("专题"))
        {
            return news.getCatname();
        }
        return "";
    }

    /**
     * Times with a colon keep only the first two parts, each padded to two digits: "9:5" gives
     * "09:05" and "12:30:45" gives "12:30". Other values pass through unchanged unless they
     * contain "1900-1-1". inputtime must be non-null.
     */
    public String GetInputTime(News_Entity.news news){
        if(news.getInputtime().contains(":")){
            String lefttime = news.getInputtime().split(":")[0];
            String righttime = news.getInputtime().split(":")[1];
            return addZeroForNum(lefttime,2)+":"+addZeroForNum(righttime,2);
        }else{
            String newtime = news.getInputtime();

            if(newtime.contains("1900-1-1")){
                return "";
            }

            return newtime;
        }
    }

    /**
     * Black by default, and the muted colour when AppApplication.articleList holds the row's id.
     */
    public int GetColor(News_Entity.news news){
        int c = UIUtils.getResources().getColor(R.color.black);
        if(AppApplication.articleList.contains(news.getId())){
            c = UIUtils.getResources().getColor(R.color.v4_news_desc);
        }
        return c;
    }

    /**
     * Left-pads with zeros until the length is reached. "7" with length 2 gives "07", and "123"
     * with length 2 is returned unchanged.
     */
    public static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);// 左补0
                str = sb.toString();
                strLen = str.length();
            }
        }
        return str;
    }

    protected ImageLoader imageLoader=ImageLoader.getInstance();

    /**
     * Position of the old-form row currently being bound. Each dingyueClickListener reads it once,
     * when it is created.
     */
    private int curIndex = 0;

    /**
     * One client for all marquee detail requests in the old form, reused on every tap.
     */
    private FinalHttp fh = new FinalHttp();
}
