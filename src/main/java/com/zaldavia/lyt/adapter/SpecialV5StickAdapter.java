/*
 * Binds a list of special-topic segments to a sticky-header list, one row per segment, with the
 * row layout chosen from the segment's type string. Each row's JSON payload is parsed on every
 * bind and fed to a nested ListView, grid, image strip, text view or two-option vote widget. Rows
 * are grouped under headers keyed by the segment id, and a header can link to a full list for that
 * segment. Vote clicks post a signed request through one shared FinalHttp client and write the
 * returned counts back into the row if it still shows the same vote.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.http.entity.special.SpecialV5EntitySeg;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_func_btns;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_func_pic_4;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_news_pic_flow;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_news_video_flow;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_pk;
import com.zaldavia.lyt.http.entity.TimeLineModel;
import com.zaldavia.lyt.http.entity.pkresult;
import com.zaldavia.lyt.widget.MyGridView;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.ImageUtil;
import com.zaldavia.lyt.utils.JumpUtils;
import com.zaldavia.lyt.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Row and header source for a StickyListHeaders list; the segment list is both the data and the
 * header source, so item i and header i describe the same segment.
 */
public class SpecialV5StickAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater inflater;
    /**
     * Kept as passed in, not copied, so the caller's later changes to this list show up on the
     * next getCount or getView.
     */
    private List<SpecialV5EntitySeg> SpecialV5EntitySegList;
    private Context context=null;
    /**
     * One HTTP client shared by every vote row; it gets its SSL factory once in the constructor
     * and an Authorization header on each vote click.
     */
    private FinalHttp fh = new FinalHttp();
    private int position=0;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The context serves to inflate views, load images with Glide, resolve resources and start
     * activities, so it must be one that can start activities.
     */
    public SpecialV5StickAdapter(Context context, List<SpecialV5EntitySeg> SpecialV5EntityList) {
        this.context=context;
        this.inflater = LayoutInflater.from(context);

        this.SpecialV5EntitySegList=SpecialV5EntityList;

        // Done once here so every vote POST made through fh uses the application's SSL socket
        // factory.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
    }
    /**
     * Header views are recycled through a HeaderViewHolder in the tag, so every field is reset on
     * each call rather than only when first inflated.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header's look depends on the row type, so a segment of a given type shows the same
        // header chrome wherever it sits.
        int currType=getItemViewType(position);
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.specialv5_item_header, parent, false);
            holder.tvTitle = (TextView) convertView
                    .findViewById(R.id.tvTitle);
            holder.layoutItemHeader = (LinearLayout) convertView.findViewById(R.id.layoutItemHeader);
            holder.layoutMore = (LinearLayout) convertView.findViewById(R.id.layoutMore);
            holder.layouSplite = convertView.findViewById(R.id.layouSplite);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        SpecialV5EntitySeg seg = SpecialV5EntitySegList.get(position);
        // Types 0 (func_btns) and 1 (func_pic_4) get no visible title bar or split line; the title
        // text is still set, it is just inside a hidden layout.
        if(currType==0||currType==1){
            holder.layoutItemHeader.setVisibility(View.GONE);
            holder.layouSplite.setVisibility(View.GONE);
        }
        else{
            holder.layoutItemHeader.setVisibility(View.VISIBLE);
            holder.layouSplite.setVisibility(View.VISIBLE);
        }
        holder.tvTitle.setText(seg.getSeg_label());
        // The "more" link is toggled per segment, so a recycled header from a segment with more
        // items does not leak its link into one without.
        if(seg.isMore()){
            holder.layoutMore.setVisibility(View.VISIBLE);
        }
        else{
            holder.layoutMore.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, replacing the one from the header's previous
        // segment; it captures this call's position, not the adapter's position field.
        holder.layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpecialV5EntitySeg seg = SpecialV5EntitySegList.get(position);
                // Builds a specialv5list deep link ending in the segment id and passes the segment
                // label as the title, then starts whatever Intent JumpUtils returns.
                Intent intent = JumpUtils.parseSchemes(context, "langyanews://specialv5list/" + seg.getId(), seg.getSeg_label(), null,null);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * The id goes through String.valueOf and Long.parseLong, so id 42 gives header id 42L; an id
     * whose text is not a plain integer throws NumberFormatException. Adjacent segments with equal
     * ids share one sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        return Long.parseLong(String.valueOf(SpecialV5EntitySegList.get(position).getId()));
    }
    @Override
    public int getCount() {
        return SpecialV5EntitySegList.size();
    }
    @Override
    public Object getItem(int i) {
        return SpecialV5EntitySegList.get(i);
    }
    /**
     * The row position stands in for a stable id, so ids shift when segments are inserted or
     * removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * These values are the view types returned by getItemViewType and matched in getView's switch;
     * they must stay in the range 0 to VIEW_COUNT - 1.
     */
    public static final int         func_btns         = 0;
    public static final int         func_pic_4        = 1;
    public static final int         news              = 2;
    public static final int         news_pic_flow     = 3;
    public static final int         news_video_flow   = 4;
    public static final int         text              = 5;
    public static final int         vote_pk           = 6;
    public static final int         timeline          = 7;
    /**
     * Must equal the number of distinct view types (eight here), or recycled views of one type
     * could be handed to another type's holder cast.
     */
    private static final int        VIEW_COUNT      = 8;
    @Override
    public int getViewTypeCount() {
        return VIEW_COUNT;
    }
    /**
     * Maps the segment's type string to one of the constants above; the numbers in the cases must
     * match those constants, since getView switches on the named constants.
     */
    @Override
    public int getItemViewType(int position){
        SpecialV5EntitySeg ge = SpecialV5EntitySegList.get(position);
        // Any type string not listed falls through with 0, so an unknown segment is drawn as a
        // func_btns row; a null type string makes the String switch throw NullPointerException.
        int result = 0;
        switch (ge.getSeg_type()){
            case "news":
                result = 2;
                break;
            case "news_video_flow":
                result = 4;
                break;
            case "news_pic_flow":
                result = 3;
                break;
            case "func_pic_4":
                result = 1;
                break;
            case "func_btns":
                result = 0;
                break;
            case "text":
                result = 5;
                break;
            case "vote_pk":
                result = 6;
                break;
            case "timeline":
                result = 7;
                break;
        }
        return result;
    }
    /**
     * Each case follows the same steps: inflate and cache a holder only when no recycled view is
     * given, then parse govEntity's JSON for that type and rebind. The view type fixes which
     * holder class sits in a recycled view's tag.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final SpecialV5EntitySeg govEntity = SpecialV5EntitySegList.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Records the last bound position.
        this.position=position;
        // Relies on getItemViewType and getViewTypeCount so that a recycled view always came from
        // the same case and the holder cast below cannot fail.
        switch (getItemViewType(position)) {
            case news:
                newsHolder newsHolder;
                if (view == null) {
                    newsHolder = new newsHolder();
                    view = layoutInflater.inflate(R.layout.specialv5_news, viewGroup, false);
                    newsHolder.NewsListView =(ListView)view.findViewById(R.id.SpecialV5ListView);
                    newsHolder.mConvertView = view;
                    view.setTag(newsHolder);
                } else {
                    newsHolder = (newsHolder) view.getTag();
                }

                // Parsed again on each bind with no caching, so scrolling back to a news row
                // repeats the JSON parse and builds a fresh NewsListAdapter.
                List<News_Entity.news> Newslist= GsonParse.ParseNewsTempList(govEntity.getJson());
                NewsListAdapter adapter=new NewsListAdapter(context,Newslist,"");
                newsHolder.NewsListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Must run after setAdapter, because the height is computed from the adapter just
                // set.
                setListViewHeightBasedOnChildren(newsHolder.NewsListView);
                break;
            case timeline:
                TimelineHolder timelineHolder;
                if (view == null) {
                    timelineHolder = new TimelineHolder();
                    view = layoutInflater.inflate(R.layout.specialv5_timeline, viewGroup, false);
                    timelineHolder.NewsListView =(ListView)view.findViewById(R.id.SpecialV5ListView);
                    timelineHolder.mConvertView = view;
                    view.setTag(timelineHolder);
                } else {
                    timelineHolder = (TimelineHolder) view.getTag();
                }

                // Same flow as the news case, but the nested list uses a TimeLineAdapter over
                // timeline entries.
                final List<TimeLineModel> timelinelist= GsonParse.ParseTimeLineModelList(govEntity.getJson());
                TimeLineAdapter timelineadapter = new TimeLineAdapter(context, timelinelist);
                timelineHolder.NewsListView.setAdapter(timelineadapter);
                timelineadapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(timelineHolder.NewsListView);
                break;
            case func_btns:
                func_btnsHolder func_btnsHolder;
                if (view == null) {
                    func_btnsHolder = new func_btnsHolder();
                    view = layoutInflater.inflate(R.layout.specialv5_func_btns, viewGroup, false);
                    func_btnsHolder.gvnews_btns = (MyGridView) view.findViewById(R.id.gvButton);
                    func_btnsHolder.mConvertView = view;
                    view.setTag(func_btnsHolder);
                } else {
                    func_btnsHolder = (func_btnsHolder) view.getTag();
                }

                // An empty button list hides the grid entirely, so setNumColumns is never called
                // with 0.
                List<SpecialV5Entity_func_btns> SpecialV5Entity_func_btns= GsonParse.Parsefunc_btnsList(govEntity.getJson());
                if(SpecialV5Entity_func_btns.size()==0){
                    func_btnsHolder.gvnews_btns.setVisibility(View.GONE);
                }
                else{
                    // Columns are capped at 4: with 6 buttons the grid has 4 columns over two
                    // rows; with 3 buttons it has 3 columns, so they fill one row.
                    func_btnsHolder.gvnews_btns.setVisibility(View.VISIBLE);
                    // 重设列数(根据按钮的个数)
                    if (SpecialV5Entity_func_btns.size() > 4) {
                        func_btnsHolder.gvnews_btns.setNumColumns(4);
                    } else {
                        func_btnsHolder.gvnews_btns.setNumColumns(SpecialV5Entity_func_btns.size());
                    }

                    SpecialV5ItemBtnAdapter sba=new SpecialV5ItemBtnAdapter(context,SpecialV5Entity_func_btns);
                    func_btnsHolder.gvnews_btns.setAdapter(sba);
                    sba.notifyDataSetChanged();
                }
                break;
            case func_pic_4:
                func_pic_4Holder func_pic_4Holder;
                if (view == null) {
                    func_pic_4Holder = new func_pic_4Holder();
                    view = layoutInflater.inflate(R.layout.specialv5_func_pic_4, viewGroup, false);
                    func_pic_4Holder.img1 = (ImageView) view.findViewById(R.id.img1);
                    func_pic_4Holder.img2 = (ImageView) view.findViewById(R.id.img2);
                    func_pic_4Holder.img3= (ImageView) view.findViewById(R.id.img3);
                    func_pic_4Holder.img4 = (ImageView) view.findViewById(R.id.img4);
                    func_pic_4Holder.imgslayout = (LinearLayout) view.findViewById(R.id.imgslayout);
                    func_pic_4Holder.mConvertView = view;
                    view.setTag(func_pic_4Holder);
                } else {
                    func_pic_4Holder = (func_pic_4Holder) view.getTag();
                }

                // Only the first four entries are shown, one per image view; entries from index 4
                // on match no branch and are ignored.
                List<SpecialV5Entity_func_pic_4> func_pic_4List= GsonParse.Parsefunc_pic_4List(govEntity.getJson());
                if(func_pic_4List.size()>0){
                    for (int i=0;i<func_pic_4List.size();i++){
                        final SpecialV5Entity_func_pic_4 func_pic_4=func_pic_4List.get(i);
                        // Each tile is a quarter of the screen width less 24 in all, with height
                        // 70% of width: for width 1080, w = 1056 / 4 = 264 and h = (int) 184.8 =
                        // 184.
                        int w=(MyConstants.Config.EquipmentWidth-24)/4;
                        int h = (int)(w*0.7);
                        // The four branches differ only in which image view they size, load and
                        // wire; a change to one should be made to all four.
                        if(i==0){
                            ViewGroup.LayoutParams ivParams = func_pic_4Holder.img1.getLayoutParams(); // 取图片控件当前的布局参数
                            ivParams.height = h;
                            ivParams.width = w;
                            func_pic_4Holder.img1.setLayoutParams(ivParams);
                            ImageUtil.GRAY(func_pic_4Holder.img1);
                            // Loads the icon as a Bitmap so the custom target can wrap it in a
                            // RoundedBitmapDrawable with corner radius 10 before display.
                            Glide.with(context).asBitmap().load(func_pic_4.getIcon()).into(new BitmapImageViewTarget(func_pic_4Holder.img1){
                                @Override
                                protected void setResource(Bitmap resource) {
                                    // The base target first shows the plain bitmap; the line after
                                    // then replaces it with the rounded drawable built from the
                                    // same bitmap.
                                    super.setResource(resource);
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(10f);
                                    func_pic_4Holder.img1.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                            // Expects getUrl() to hold at least two entries: the first is passed
                            // as the link and the second as the last argument to CustomProtocol,
                            // with the tile title between.
                            func_pic_4Holder.img1.setOnClickListener(p -> AppApplication.CustomProtocol(context,func_pic_4.getUrl()[0], func_pic_4.getTitle(),null,func_pic_4.getUrl()[1]));
                        }
                        else{
                            if(i==1){
                                func_pic_4Holder.img1.getLayoutParams();
                                ViewGroup.LayoutParams ivParams1 = func_pic_4Holder.img2.getLayoutParams(); // 取图片控件当前的布局参数
                                ivParams1.height = h;
                                ivParams1.width = w;
                                func_pic_4Holder.img2.setLayoutParams(ivParams1);
                                ImageUtil.GRAY(func_pic_4Holder.img2);
                                Glide.with(context).asBitmap().load(func_pic_4.getIcon()).into(new BitmapImageViewTarget(func_pic_4Holder.img2){
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        super.setResource(resource);
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                        circularBitmapDrawable.setCornerRadius(10f);
                                        func_pic_4Holder.img2.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                                func_pic_4Holder.img2.setOnClickListener(p -> AppApplication.CustomProtocol(context,func_pic_4.getUrl()[0], func_pic_4.getTitle(),null,func_pic_4.getUrl()[1]));
                            }
                            else if(i==2){
                                func_pic_4Holder.img1.getLayoutParams();
                                ViewGroup.LayoutParams ivParams1 = func_pic_4Holder.img3.getLayoutParams(); // 取图片控件当前的布局参数
                                ivParams1.height = h;
                                ivParams1.width = w;
                                func_pic_4Holder.img3.setLayoutParams(ivParams1);
                                ImageUtil.GRAY(func_pic_4Holder.img3);
                                Glide.with(context).asBitmap().load(func_pic_4.getIcon()).into(new BitmapImageViewTarget(func_pic_4Holder.img3){
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        super.setResource(resource);
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                        circularBitmapDrawable.setCornerRadius(10f);
                                        func_pic_4Holder.img3.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                                func_pic_4Holder.img3.setOnClickListener(p -> AppApplication.CustomProtocol(context,func_pic_4.getUrl()[0], func_pic_4.getTitle(),null,func_pic_4.getUrl()[1]));
                            }
                            else if(i==3){
                                func_pic_4Holder.img1.getLayoutParams();
                                ViewGroup.LayoutParams ivParams1 = func_pic_4Holder.img4.getLayoutParams(); // 取图片控件当前的布局参数
                                ivParams1.height = h;
                                ivParams1.width = w;
                                func_pic_4Holder.img4.setLayoutParams(ivParams1);
                                ImageUtil.GRAY(func_pic_4Holder.img4);
                                Glide.with(context).asBitmap().load(func_pic_4.getIcon()).into(new BitmapImageViewTarget(func_pic_4Holder.img4){
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        super.setResource(resource);
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                        circularBitmapDrawable.setCornerRadius(10f);
                                        func_pic_4Holder.img4.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                                func_pic_4Holder.img4.setOnClickListener(p -> AppApplication.CustomProtocol(context,func_pic_4.getUrl()[0], func_pic_4.getTitle(),null,func_pic_4.getUrl()[1]));
                            }
                        }
                    }
                }
                break;
            case news_pic_flow:
                pic_flowHolder pic_flowHolder;
                if (view == null) {
                    pic_flowHolder = new pic_flowHolder();
                    view = layoutInflater.inflate(R.layout.specialv5_pic_flow, viewGroup, false);
                    pic_flowHolder.gvnews_pic_flow = (MyGridView) view.findViewById(R.id.gvnews_pic_flow);
                    pic_flowHolder.mConvertView = view;
                    view.setTag(pic_flowHolder);
                } else {
                    pic_flowHolder = (pic_flowHolder) view.getTag();
                }

                // Every bind builds a fresh SpecialV5ItemPicAdapter over the newly parsed list and
                // sets it on the grid.
                List<SpecialV5Entity_news_pic_flow> SpecialV5Entity_news_pic_flow= GsonParse.Parsenews_pic_flowList(govEntity.getJson());
                SpecialV5ItemPicAdapter news_pic_flowadapter=new SpecialV5ItemPicAdapter(context,SpecialV5Entity_news_pic_flow);
                pic_flowHolder.gvnews_pic_flow.setAdapter(news_pic_flowadapter);
                news_pic_flowadapter.notifyDataSetChanged();

                break;
            case news_video_flow:
                video_flowHolder video_flowHolder;
                if (view == null) {
                    video_flowHolder = new video_flowHolder();
                    view = layoutInflater.inflate(R.layout.specialv5_video_flow, viewGroup, false);
                    video_flowHolder.gvnews_video_flow = (MyGridView) view.findViewById(R.id.gvnews_video_flow);
                    video_flowHolder.mConvertView = view;
                    view.setTag(video_flowHolder);
                } else {
                    video_flowHolder = (video_flowHolder) view.getTag();
                }

                // Same flow as news_pic_flow, using the video item adapter and grid.
                List<SpecialV5Entity_news_video_flow> SpecialV5Entity_news_video_flow= GsonParse.Parsenews_video_flowList(govEntity.getJson());
                SpecialV5ItemVideoAdapter adapternews_video_flow=new SpecialV5ItemVideoAdapter(context,SpecialV5Entity_news_video_flow);
                video_flowHolder.gvnews_video_flow.setAdapter(adapternews_video_flow);
                adapternews_video_flow.notifyDataSetChanged();

                break;
            case text:
                textHolder textHolder;
                if (view == null) {
                    textHolder = new textHolder();
                    view = layoutInflater.inflate(R.layout.specialv5_text, viewGroup, false);
                    textHolder.tvText = (TextView) view.findViewById(R.id.tvText);
                    view.setTag(textHolder);
                } else {
                    textHolder = (textHolder) view.getTag();
                }

                // Plain text rows use the segment's seg_value directly, not its JSON payload.
                textHolder.tvText.setText(govEntity.getSeg_value());

                break;
            case vote_pk:
                pkHolder pkHolder;
                if (view == null) {
                    pkHolder = new pkHolder();
                    view = layoutInflater.inflate(R.layout.specialv5_vote_pk, viewGroup, false);
                    pkHolder.tvTitle = (TextView) view.findViewById(R.id.tvpkTitle);
                    pkHolder.img0 = (ImageView) view.findViewById(R.id.img_pk0);
                    pkHolder.img1 = (ImageView) view.findViewById(R.id.img_pk1);
                    pkHolder.layout0 = (LinearLayout) view.findViewById(R.id.layout_pk0);
                    pkHolder.layout1 = (LinearLayout) view.findViewById(R.id.layout_pk1);

                    pkHolder.tv0 = (TextView) view.findViewById(R.id.tv_pk0);
                    pkHolder.tv1 = (TextView) view.findViewById(R.id.tv_pk1);

                    pkHolder.tvNum0 = (TextView) view.findViewById(R.id.tv_pk0_num);
                    pkHolder.tvNum1 = (TextView) view.findViewById(R.id.tv_pk1_num);

                    pkHolder.tvShow0 = (TextView) view.findViewById(R.id.tv_pk0_show);
                    pkHolder.tvShow1 = (TextView) view.findViewById(R.id.tv_pk1_show);

                    view.setTag(pkHolder);
                } else {
                    pkHolder = (pkHolder) view.getTag();
                }

                // The parsed vote object is captured by both click listeners below and stored as
                // layout0's tag, which marks which vote the row currently shows.
                final SpecialV5Entity_pk pk= GsonParse.ParsePk(govEntity.getJson());
                // Each bind overwrites this tag, so a network reply can tell whether the row still
                // shows the vote that was clicked.
                pkHolder.layout0.setTag(pk);
                // Results from an earlier vote are cleared first, so a recycled row starts with no
                // choice marked and no counts.
                pkHolder.tvShow0.setText("");
                pkHolder.tvShow1.setText("");
                pkHolder.img0.setVisibility(View.GONE);
                pkHolder.img1.setVisibility(View.GONE);
                pkHolder.tvNum0.setText("");
                pkHolder.tvNum1.setText("");
                // With a null vote the title and labels are not set and the click handlers return
                // at once; otherwise getLabel() must have at least two entries, for options 0 and
                // 1.
                if(pk!=null){
                    pkHolder.tvTitle.setText(pk.getTitle());
                    pkHolder.tv0.setText(pk.getLabel()[0]);
                    pkHolder.tv1.setText(pk.getLabel()[1]);
                }

                // Clicking the left option submits answer 0 for this vote id.
                pkHolder.layout0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(pk==null){
                            return;
                        }
                        int answer=0;
                        String url="https://api.newsapp.example/app/ext/pk/" + pk.getId() + "/";
                        List<String> paramNames=new ArrayList<>();

                        // The same timestamp string goes into the signed list and the posted
                        // params, so the two must come from this one call.
                        String nowtimestamp=AppApplication.getTimestamp();

                        paramNames.add(String.valueOf(answer));
                        paramNames.add(AppApplication.getToken());
                        paramNames.add(nowtimestamp);
                        paramNames.add(AppApplication.getNonce());

                        // The four values are sorted as strings before signing, so the signature
                        // does not depend on the order they were added.
                        Collections.sort(paramNames);

                        // Only answer, timestamp and signature are posted; the token and nonce
                        // take part in the signature alone.
                        AjaxParams ajaxParams = new AjaxParams();
                        ajaxParams.put("answer",String.valueOf(answer));
                        ajaxParams.put("timestamp",nowtimestamp);
                        ajaxParams.put("signature",Util.getSignature(paramNames));

                        // Set on the shared client just before each post, so the current header
                        // token is used even if it changed since the adapter was built.
                        fh.addHeader("Authorization", AppApplication.getHeader_token());
                        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
                            @Override
                            public void onSuccess(Object t) {
                                super.onSuccess(t);
                                JSONObject datajson=null;
                                try {
                                    // A body that is not valid JSON leaves datajson null, and the
                                    // row is then left as it was.
                                    datajson=new JSONObject(t.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // A usable reply holds a "data" object with a "row" string, which
                                // ParsePkResult turns into the two vote counts.
                                if(datajson!=null&&datajson.has("data")){
                                    try {
                                        pkresult pkresult=GsonParse.ParsePkResult(datajson.getJSONObject("data").getString("row"));
                                        // The tag check drops the reply if the row was rebound to
                                        // another vote while the request was in flight.
                                        if(pkresult!=null&&pkHolder.layout0.getTag()==pk){
                                            // 显示pk0结果，pk1无结果
                                            pkHolder.tvShow0.setText("已选"+pk.getLabel()[0]);
                                            pkHolder.img0.setVisibility(View.VISIBLE);
                                            pkHolder.tvShow1.setText("");
                                            pkHolder.img1.setVisibility(View.GONE);

                                            // Both counts are shown, whichever side was chosen.
                                            pkHolder.tvNum0.setText(String.valueOf(pkresult.getPk0()));
                                            pkHolder.tvNum1.setText(String.valueOf(pkresult.getPk1()));
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                // A failed request only calls the base callback; the row keeps its
                                // cleared state and the user sees no change.
                                super.onFailure(t, errorNo, strMsg);
                            }
                        });
                    }
                });
                // Mirrors the left option with answer 1; on success it marks option 1 as chosen
                // and clears option 0.
                pkHolder.layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(pk==null){
                            return;
                        }
                        int answer=1;
                        String url="https://api.newsapp.example/app/ext/pk/" + pk.getId() + "/";
                        List<String> paramNames=new ArrayList<>();

                        String nowtimestamp=AppApplication.getTimestamp();

                        paramNames.add(String.valueOf(answer));
                        paramNames.add(AppApplication.getToken());
                        paramNames.add(nowtimestamp);
                        paramNames.add(AppApplication.getNonce());

                        Collections.sort(paramNames);

                        AjaxParams ajaxParams = new AjaxParams();
                        ajaxParams.put("answer",String.valueOf(answer));
                        ajaxParams.put("timestamp",nowtimestamp);
                        ajaxParams.put("signature",Util.getSignature(paramNames));

                        fh.addHeader("Authorization", AppApplication.getHeader_token());
                        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
                            @Override
                            public void onSuccess(Object t) {
                                super.onSuccess(t);
                                JSONObject datajson=null;
                                try {
                                    datajson=new JSONObject(t.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if(datajson!=null&&datajson.has("data")){
                                    try {
                                        pkresult pkresult=GsonParse.ParsePkResult(datajson.getJSONObject("data").getString("row"));
                                        // Like the left handler, this compares layout0's tag, the
                                        // single place getView stores the row's current vote.
                                        if(pkresult!=null&&pkHolder.layout0.getTag()==pk){
                                            // 显示pk1结果，pk0无结果
                                            pkHolder.tvShow1.setText("已选"+pk.getLabel()[1]);
                                            pkHolder.img1.setVisibility(View.VISIBLE);
                                            pkHolder.tvShow0.setText("");
                                            pkHolder.img0.setVisibility(View.GONE);

                                            pkHolder.tvNum0.setText(String.valueOf(pkresult.getPk0()));
                                            pkHolder.tvNum1.setText(String.valueOf(pkresult.getPk1()));
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                            }
                        });
                    }
                });

                break;

        }
        // For every known type the switch assigns view, so a row is returned for each position.
        return view;
    }
    /**
     * Caches the header's title bar, title, "more" link and split line, so a recycled header needs
     * no findViewById calls.
     */
    public class HeaderViewHolder {
        private LinearLayout layoutItemHeader;
        private LinearLayout layoutMore;
        private TextView tvTitle;
        private View layouSplite;

        private View mConvertView;

        public View getConvertView() {
            return mConvertView;
        }
    }
    /**
     * Holds the nested ListView of a news row; mConvertView is the inflated row, set once at
     * creation.
     */
    public class newsHolder {
        private ListView NewsListView;


        private View mConvertView;

        public View getConvertView() {
            return mConvertView;
        }
    }
    /**
     * Same shape as newsHolder, kept as a separate class so timeline rows are recycled only into
     * timeline rows.
     */
    public class TimelineHolder {
        private ListView NewsListView;


        private View mConvertView;

        public View getConvertView() {
            return mConvertView;
        }
    }
    /**
     * Holds the four fixed image slots of a func_pic_4 row, filled in list order by getView.
     */
    public class func_pic_4Holder {
        private ImageView img1,img2,img3,img4;
        private LinearLayout imgslayout;


        private View mConvertView;

        public View getConvertView() {
            return mConvertView;
        }
    }
    /**
     * Holds the button grid whose column count getView sets from the number of buttons.
     */
    public class func_btnsHolder {
        private MyGridView gvnews_btns;


        private View mConvertView;

        public View getConvertView() {
            return mConvertView;
        }
    }
    public class pic_flowHolder{

        private MyGridView gvnews_pic_flow;


        private View mConvertView;

        public View getConvertView() {
            return mConvertView;
        }
    }
    public class video_flowHolder{
        private MyGridView gvnews_video_flow;


        private View mConvertView;

        public View getConvertView() {
            return mConvertView;
        }
    }
    public class textHolder{
        private TextView tvText;


        private View mConvertView;

        public View getConvertView() {
            return mConvertView;
        }
    }
    /**
     * Holds the vote title, both option labels, chosen-markers, result texts and counts; layout0
     * also carries the row's current vote object as its tag.
     */
    public class pkHolder{
        private TextView tvTitle;
        private TextView tvNum0;
        private TextView tvNum1;
        private TextView tv0;
        private TextView tv1;
        private TextView tvShow0;
        private TextView tvShow1;
        private LinearLayout layout0;
        private LinearLayout layout1;
        private ImageView img0;
        private ImageView img1;


        private View mConvertView;

        public View getConvertView() {
            return mConvertView;
        }
    }

    /**
     * Gives a nested ListView a fixed height tall enough to show all its rows at once, so it does
     * not scroll inside the outer list.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // A list with no adapter is left at its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each child is built fresh with a null convertView and measured with unspecified
            // size, so the sum is each row's natural height, and the cost grows with the row
            // count.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three rows of 100 with divider 2 give 300 +
        // 2 × 2 = 304; an empty adapter gives 0 because Math.max stops the divider count going
        // negative.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
