/*
 * Binds a list of page segments to a RecyclerView and picks one of eight row layouts from each
 * segment's type string. getItemViewType maps that string to an int constant, onCreateViewHolder
 * inflates the matching layout into a holder, and onBindViewHolder parses the segment's JSON
 * payload through JsonUtils and fills the holder. For list-like rows it hands the parsed data to a
 * nested grid or list adapter. Most rows share a title and a "more" link that opens a list route
 * built from the segment id. Vote rows send a signed request on tap, and the asynchronous reply
 * updates the same holder only while a tag shows it still holds that vote.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.api.SpecialApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.http.entity.TimeLineModel;
import com.zaldavia.lyt.http.entity.pkresult;
import com.zaldavia.lyt.http.entity.special.SpecialV5EntitySeg;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_func_btns;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_func_pic_4;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_news_pic_flow;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_news_video_flow;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity_pk;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.widget.MyGridView;
import com.zaldavia.widget.layout.NestedListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import network.RetrofitClient;
import utils.JsonUtils;
import util.SignUtils;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import config.ApiConstants;

/**
 * The adapter keeps a reference to the caller's segment list. Changes to that list appear only
 * after the caller notifies the adapter through the usual RecyclerView notify calls.
 */
public class SpecialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids are returned by getItemViewType and matched in onCreateViewHolder, so each
     * must stay distinct. func_btns also serves as the fallback for segment types the switch does
     * not list.
     */
    public static final int func_btns = 0;
    public static final int func_pic_4 = 1;
    public static final int news = 2;
    public static final int news_pic_flow = 3;
    public static final int news_video_flow = 4;
    public static final int text = 5;
    public static final int vote_pk = 6;
    public static final int timeline = 7;
    /**
     * Used for Glide loads, drawable resources, the nested item adapters and UrlRouter navigation.
     */
    private Context context;
    /**
     * Read by index on every count, type lookup and bind. It must be non-null and hold a segment
     * at every index RecyclerView asks for.
     */
    private ArrayList<SpecialV5EntitySeg> SpecialV5EntitySegList;

    public SpecialAdapter(Context context, ArrayList<SpecialV5EntitySeg> SpecialV5EntitySegList){
        this.context=context;
        this.SpecialV5EntitySegList=SpecialV5EntitySegList;
    }

    /**
     * Sets a grid's height to the sum of its row heights so every row shows inside a scrolling
     * parent. It assumes three columns and measures only items 0, 3, 6 and so on. For 7 items it
     * measures items 0, 3 and 6 and sums those three heights. A grid with no adapter is left as it
     * is. An empty adapter gives a height of 0, which collapses the grid.
     */
    public static void setGridViewHeight(MyGridView listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        // measure the first item of every row of three
        for (int i = 0; i < adapter.getCount(); i += 3) {

            // A null convertView makes the adapter build a fresh, unattached view just for
            // measuring.
            View temp = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so the cell reports its
            // natural height, not one limited by the grid's current size.
            temp.measure(0, 0);
            totalHeight += temp.getMeasuredHeight();
        }
        // The grid's existing layout params are changed and set back, which triggers a new layout
        // with the computed height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight ;
        listView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // One RecyclerView row per segment, with no header or footer rows.
        return SpecialV5EntitySegList.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Any seg_type missing from the cases keeps the func_btns default and renders as a button
        // grid. seg_type must not be null, because a switch on a null String throws
        // NullPointerException.
        int type=func_btns;
        String seg_type=SpecialV5EntitySegList.get(position).getSeg_type();
        switch (seg_type){
            case "func_btns":  type=func_btns;    break;
            case "func_pic_4":  type=func_pic_4;    break;
            case "news":  type=news;    break;
            case "news_pic_flow":  type=news_pic_flow;    break;
            case "news_video_flow":  type=news_video_flow;    break;
            case "text":  type=text;    break;
            case "vote_pk":  type=vote_pk;    break;
            case "timeline":  type=timeline;    break;
        }
        return type;
    }
    /**
     * Chooses the branch by holder class, which onCreateViewHolder picked from the view type.
     * Holders are reused across positions, so each branch must set, or reset, everything its row
     * shows.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Final so the click listeners below can capture it. Each listener routes to the segment
        // bound at that moment, and the next bind replaces the listener.
        final SpecialV5EntitySeg seg=SpecialV5EntitySegList.get(position);
        if (holder instanceof func_btnsHolder) {
            // An empty parse result hides the grid and binds no adapter. A non-empty result shows
            // it again, which matters when a recycled holder was hidden before.
            final List menuList= JsonUtils.parseFuncBtns(seg.getJson());
            if(menuList.size()==0){
                ((func_btnsHolder) holder).gvnews_btns.setVisibility(View.GONE);
            }else{
                ((func_btnsHolder) holder).gvnews_btns.setVisibility(View.VISIBLE);
                // The column count is capped at four. Two buttons give two columns, four give
                // four, and seven give four columns over two rows.
                if(menuList.size()>4) {
                    ((func_btnsHolder) holder).gvnews_btns.setNumColumns(4);
                }else{
                    ((func_btnsHolder) holder).gvnews_btns.setNumColumns(menuList.size());
                }
                // A new adapter on each bind stops a recycled grid from showing a previous
                // segment's buttons.
                BaseAdapter gvAdapter = new FuncBtnsAdapter(context, menuList);
                ((func_btnsHolder) holder).gvnews_btns.setAdapter(gvAdapter);
                gvAdapter.notifyDataSetChanged();
            }
        }
        else if (holder instanceof func_pic_4Holder) {
            // Up to four picture items, each giving an icon URL, a title and a URL array.
            final List<SpecialV5Entity_func_pic_4> func_pic_4 = JsonUtils.parseFuncPic4(seg.getJson());
            // Every slot is reset before filling. Clearing the Glide request stops a late bitmap
            // from an earlier bind landing on this recycled view. Clearing the drawable and
            // listener leaves slots with no item blank and not clickable.
            for (ImageView img : new ImageView[]{((func_pic_4Holder) holder).img1, ((func_pic_4Holder) holder).img2, ((func_pic_4Holder) holder).img3, ((func_pic_4Holder) holder).img4}) {
                Glide.with(context).clear(img);
                img.setImageDrawable(null);
                img.setOnClickListener(null);
            }
            // Views are set only when at least one item parsed. With an empty list, this branch
            // only clears the image slots above.
            if(func_pic_4.size()>0) {
                ((func_pic_4Holder) holder).mTitleTextView.setText(seg.getSeg_label());
                // The "more" link is visible only when the segment says so. Its listener is
                // attached either way.
                if (seg.isMore()) {
                    ((func_pic_4Holder) holder).mMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    ((func_pic_4Holder) holder).mMoreLayout.setVisibility(View.GONE);
                }
                ((func_pic_4Holder) holder).mMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the segment's full list: the route ends with the segment id, and
                        // the screen title is the segment label.
                        UrlRouter.with(context).url("langyanews://specialv5list/" + seg.getId()).title(seg.getSeg_label()).open();
                    }
                });
                // Only indexes 0 to 3 match a branch. A fifth or later item has no slot and is
                // skipped.
                for (int i = 0; i < func_pic_4.size(); i++) {
                    // item.getUrl() must hold at least two entries. Index 0 is the opened URL and
                    // index 1 is passed as the extra URL when a slot is tapped.
                    SpecialV5Entity_func_pic_4 item = func_pic_4.get(i);
                    // Each slot is a quarter of the screen width after taking off 24, and 70% of
                    // that tall. On a 1080-wide screen, w = (1080 - 24) / 4 = 264 and h = (int)
                    // (264 * 0.7) = 184, since the cast drops the fraction.
                    int w = (ApiConstants.AppInfo.screenWidth - 24) / 4;
                    int h = (int) (w * 0.7);
                    if (i == 0) {
                        // The slot is resized before the image loads, so the row keeps its final
                        // height while the bitmap is still loading.
                        ViewGroup.LayoutParams lp_img = ((func_pic_4Holder) holder).img1.getLayoutParams();
                        lp_img.height = h;// 高度
                        lp_img.width = w;// 宽度
                        ((func_pic_4Holder) holder).img1.setLayoutParams(lp_img);
                        // Loads as a Bitmap so the custom target can wrap it in a rounded
                        // drawable. trim() strips whitespace around the icon URL, and a null icon
                        // would throw before the load starts.
                        Glide.with(context)
                                .asBitmap()
                                .load(item.getIcon().trim())
                                .into(new BitmapImageViewTarget(((func_pic_4Holder) holder).img1) {
                                    @Override
                                    public void setResource(Bitmap resource) {
                                        // The superclass sets the plain bitmap first, and the
                                        // rounded drawable then replaces it. The corner radius of
                                        // 10 is in the bitmap's pixels, not density-scaled units.
                                        super.setResource(resource);
                                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                        roundedBitmapDrawable.setCornerRadius(10);
                                        ((func_pic_4Holder) holder).img1.setImageDrawable(roundedBitmapDrawable);
                                    }
                                });
                        ((func_pic_4Holder) holder).img1.setOnClickListener(v -> UrlRouter.with(context).url(item.getUrl()[0]).title(item.getTitle()).extraUrl(item.getUrl()[1]).open());
                    } else if (i == 1) {
                        ViewGroup.LayoutParams lp_img = ((func_pic_4Holder) holder).img1.getLayoutParams();
                        // Slots two to four repeat the first slot's sizing, rounded loading and
                        // click routing, each on its own image view.
                        ViewGroup.LayoutParams lp_img2 = ((func_pic_4Holder) holder).img2.getLayoutParams();
                        lp_img2.height = h;// 高度
                        lp_img2.width = w;// 宽度
                        ((func_pic_4Holder) holder).img2.setLayoutParams(lp_img2);
                        Glide.with(context)
                                .asBitmap()
                                .load(item.getIcon().trim())
                                .into(new BitmapImageViewTarget(((func_pic_4Holder) holder).img2) {
                                    @Override
                                    public void setResource(Bitmap resource) {
                                        super.setResource(resource);
                                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                        roundedBitmapDrawable.setCornerRadius(10);
                                        ((func_pic_4Holder) holder).img2.setImageDrawable(roundedBitmapDrawable);
                                    }
                                });
                        ((func_pic_4Holder) holder).img2.setOnClickListener(v -> UrlRouter.with(context).url(item.getUrl()[0]).title(item.getTitle()).extraUrl(item.getUrl()[1]).open());
                    } else if (i == 2) {
                        ViewGroup.LayoutParams lp_img = ((func_pic_4Holder) holder).img1.getLayoutParams();
                        // Third slot: same w by h size, rounded Glide target and two-URL click
                        // route as the first slot.
                        ViewGroup.LayoutParams lp_img3 = ((func_pic_4Holder) holder).img3.getLayoutParams();
                        lp_img3.height = h;// 高度
                        lp_img3.width = w;// 宽度
                        ((func_pic_4Holder) holder).img3.setLayoutParams(lp_img3);
                        Glide.with(context)
                                .asBitmap()
                                .load(item.getIcon().trim())
                                .into(new BitmapImageViewTarget(((func_pic_4Holder) holder).img3) {
                                    @Override
                                    public void setResource(Bitmap resource) {
                                        super.setResource(resource);
                                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                        roundedBitmapDrawable.setCornerRadius(10);
                                        ((func_pic_4Holder) holder).img3.setImageDrawable(roundedBitmapDrawable);
                                    }
                                });
                        ((func_pic_4Holder) holder).img3.setOnClickListener(v -> UrlRouter.with(context).url(item.getUrl()[0]).title(item.getTitle()).extraUrl(item.getUrl()[1]).open());
                    } else if (i == 3) {
                        ViewGroup.LayoutParams lp_img = ((func_pic_4Holder) holder).img1.getLayoutParams();
                        // Fourth slot: the last one a segment can fill, using the same steps as
                        // the first.
                        ViewGroup.LayoutParams lp_img4 = ((func_pic_4Holder) holder).img4.getLayoutParams();
                        lp_img4.height = h;// 高度
                        lp_img4.width = w;// 宽度
                        ((func_pic_4Holder) holder).img4.setLayoutParams(lp_img4);
                        Glide.with(context)
                                .asBitmap()
                                .load(item.getIcon().trim())
                                .into(new BitmapImageViewTarget(((func_pic_4Holder) holder).img4) {
                                    @Override
                                    public void setResource(Bitmap resource) {
                                        super.setResource(resource);
                                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                        roundedBitmapDrawable.setCornerRadius(10);
                                        ((func_pic_4Holder) holder).img4.setImageDrawable(roundedBitmapDrawable);
                                    }
                                });
                        ((func_pic_4Holder) holder).img4.setOnClickListener(v -> UrlRouter.with(context).url(item.getUrl()[0]).title(item.getTitle()).extraUrl(item.getUrl()[1]).open());
                    }
                }
            }
        }
        else if (holder instanceof newsHolder) {
            // The parsed news rows go to a nested list through NewsListAdapter, which is also
            // given an empty string as its third argument.
            final ArrayList<News_Entity.news> newsList=JsonUtils.parseNewsList(seg.getJson());
            // A fresh adapter on each bind means a recycled list row shows only this segment's
            // news.
            BaseAdapter NewsAdapter = new NewsListAdapter(context, newsList,"");
            ((newsHolder) holder).NewsListView.setAdapter(NewsAdapter);
            NewsAdapter.notifyDataSetChanged();

            ((newsHolder)holder).mTitleTextView.setText(seg.getSeg_label());
            // Title, "more" visibility and the "more" route follow the same pattern as the other
            // titled rows.
            if(seg.isMore()){
                ((newsHolder)holder).mMoreLayout.setVisibility(View.VISIBLE);
            }else{
                ((newsHolder)holder).mMoreLayout.setVisibility(View.GONE);
            }
            ((newsHolder)holder).mMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.with(context).url("langyanews://specialv5list/"+seg.getId()).title(seg.getSeg_label()).open();
                }
            });
        }else if (holder instanceof TimelineHolder) {
            // Timeline rows are parsed into TimeLineModel items and shown in the same kind of
            // nested list as news, through TimelineAdapter.
            final ArrayList<TimeLineModel> newsList=JsonUtils.parseTimeLine(seg.getJson());
            BaseAdapter NewsAdapter = new TimelineAdapter(context, newsList);
            ((TimelineHolder) holder).NewsListView.setAdapter(NewsAdapter);
            // Asks the nested list to redraw from the adapter that was just set.
            NewsAdapter.notifyDataSetChanged();

            ((TimelineHolder)holder).mTitleTextView.setText(seg.getSeg_label());
            if(seg.isMore()){
                ((TimelineHolder)holder).mMoreLayout.setVisibility(View.VISIBLE);
            }else{
                ((TimelineHolder)holder).mMoreLayout.setVisibility(View.GONE);
            }
            ((TimelineHolder)holder).mMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.with(context).url("langyanews://specialv5list/"+seg.getId()).title(seg.getSeg_label()).open();
                }
            });
        }
        else if (holder instanceof pic_flowHolder) {
            // Picture-flow items fill a nested grid through PicFlowAdapter. The grid's column
            // layout comes from its inflated XML, not from this code.
            final ArrayList<SpecialV5Entity_news_pic_flow> pic_flowList= JsonUtils.parsePicFlow(seg.getJson());
            BaseAdapter PicFlowAdapter = new PicFlowAdapter(context, pic_flowList);
            ((pic_flowHolder) holder).gvnews_pic_flow.setAdapter(PicFlowAdapter);
            PicFlowAdapter.notifyDataSetChanged();

            ((pic_flowHolder)holder).mTitleTextView.setText(seg.getSeg_label());
            if(seg.isMore()){
                ((pic_flowHolder)holder).mMoreLayout.setVisibility(View.VISIBLE);
            }else{
                ((pic_flowHolder)holder).mMoreLayout.setVisibility(View.GONE);
            }
            ((pic_flowHolder)holder).mMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.with(context).url("langyanews://specialv5list/"+seg.getId()).title(seg.getSeg_label()).open();
                }
            });
        }
        else if (holder instanceof video_flowHolder) {
            // Video-flow items fill their own grid through VideoFlowAdapter. The local variable is
            // named PicFlowAdapter but holds the video adapter.
            final ArrayList<SpecialV5Entity_news_video_flow> video_flowList= JsonUtils.parseVideoFlow(seg.getJson());
            BaseAdapter PicFlowAdapter = new VideoFlowAdapter(context, video_flowList);
            ((video_flowHolder) holder).gvnews_video_flow.setAdapter(PicFlowAdapter);
            PicFlowAdapter.notifyDataSetChanged();

            ((video_flowHolder)holder).mTitleTextView.setText(seg.getSeg_label());
            if(seg.isMore()){
                ((video_flowHolder)holder).mMoreLayout.setVisibility(View.VISIBLE);
            }else{
                ((video_flowHolder)holder).mMoreLayout.setVisibility(View.GONE);
            }
            ((video_flowHolder)holder).mMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.with(context).url("langyanews://specialv5list/"+seg.getId()).title(seg.getSeg_label()).open();
                }
            });
        }
        else if (holder instanceof textHolder ) {
            ((textHolder)holder).tvText.setText(seg.getSeg_value());
            ((textHolder)holder).mTitleTextView.setText(seg.getSeg_label());
            // The text row takes its body from seg_value directly. Unlike the other rows, it
            // parses no JSON.
            if(seg.isMore()){
                ((textHolder)holder).mMoreLayout.setVisibility(View.VISIBLE);
            }else{
                ((textHolder)holder).mMoreLayout.setVisibility(View.GONE);
            }
            ((textHolder)holder).mMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.with(context).url("langyanews://specialv5list/"+seg.getId()).title(seg.getSeg_label()).open();
                }
            });
        }
        else if (holder instanceof pkHolder) {
            // Parses the vote, which may be null. The layout0 tag records which vote this holder
            // now shows. The resets that follow clear any chosen marker, text and counts a
            // recycled holder carried, and enable both options again.
            final SpecialV5Entity_pk pk= JsonUtils.parsePk(seg.getJson());
            ((pkHolder)holder).layout0.setTag(pk);
            ((pkHolder)holder).layout0.setEnabled(true);
            ((pkHolder)holder).layout1.setEnabled(true);
            ((pkHolder)holder).tvShow0.setText("");
            ((pkHolder)holder).tvShow1.setText("");
            ((pkHolder)holder).img0.setVisibility(View.GONE);
            ((pkHolder)holder).img1.setVisibility(View.GONE);
            ((pkHolder)holder).tvNum0.setText("");
            ((pkHolder)holder).tvNum1.setText("");
            // Titles, labels and the "more" link are set only for a parsed vote. getLabel() must
            // hold two entries, one for each option. The tap listeners below are still attached,
            // but they return at once when pk is null.
            if(pk!=null) {
                ((pkHolder)holder).tvTitle.setText(pk.getTitle());
                ((pkHolder)holder).tv0.setText(pk.getLabel()[0]);
                ((pkHolder)holder).tv1.setText(pk.getLabel()[1]);
                ((pkHolder)holder).mTitleTextView.setText(seg.getSeg_label());
                if(seg.isMore()){
                    ((pkHolder)holder).mMoreLayout.setVisibility(View.VISIBLE);
                }else{
                    ((pkHolder)holder).mMoreLayout.setVisibility(View.GONE);
                }
                ((pkHolder)holder).mMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.with(context).url("langyanews://specialv5list/"+seg.getId()).title(seg.getSeg_label()).open();
                    }
                });
            }
            ((pkHolder)holder).layout0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(pk==null) return;
                    // The signature input is four strings: the option "0", the token, the send
                    // time in seconds and the salt. They are sorted into natural String order
                    // before SignUtils.sign, so the signature depends on the values and not on the
                    // order they were added.
                    List<String> list = new ArrayList<String>();
                    // The same timestamp string is both signed and sent as a parameter, so the two
                    // always match.
                    String timeupdated=AppApplication.currentTimeSeconds();
                    list.add(String.valueOf(0));
                    list.add(AppApplication.getToken());
                    list.add(timeupdated);
                    list.add(AppApplication.getSignSalt());
                    Collections.sort(list);
                    // Sends the vote id, the chosen option, the timestamp and the signature with
                    // the auth header. enqueue runs the call off the main thread, and Retrofit on
                    // Android delivers the callback on the main thread. By then the holder may
                    // show a different row, which the tag check below handles.
                    RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(SpecialApi.class).
                            pk(AppApplication.getAuthHeader(), String.valueOf(pk.getId()), String.valueOf(0), timeupdated,  SignUtils.sign(list)).
                            enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> responseData) {
                                    // An exception while reading or parsing the reply is printed
                                    // and swallowed, so a bad reply leaves the row as it was.
                                    try {

                                        // A non-200 reply has its error body parsed into ErrorMsg,
                                        // and the row stays unchanged with both options enabled.
                                        if(responseData.code()!=200) {
                                            ErrorMsg _errorMsg= JsonUtils.getGson().fromJson(responseData.errorBody().string(), ErrorMsg.class);
                                        }else{
                                            // If the body is not valid JSON, the JSONException is
                                            // printed and root stays null. root.has() then throws,
                                            // and the outer catch takes it.
                                            JSONObject root = null;
                                            try {
                                                // string() reads the whole body and closes it, so
                                                // the body can be read only once.
                                                String jsonString = responseData.body().string();
                                                root = new JSONObject(jsonString);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // When a data object is present and the holder still
                                            // shows this vote, it switches to the voted state:
                                            // option 0 is marked as chosen,
                                            // option 1's marker and text are cleared, and both
                                            // counts are shown. Both layouts are disabled even
                                            // when the row does not parse to a result, so a
                                            // further tap sends no second request.
                                            if(root.has("data") && ((pkHolder)holder).layout0.getTag()==pk) {
                                                try {
                                                    JSONObject data = root.getJSONObject("data");
                                                    // The row value is read as a string and parsed into
                                                    // a pkresult. A missing "data" or "row" throws
                                                    // JSONException, which is printed before the options
                                                    // are disabled, so both stay enabled.
                                                    pkresult _pk=JsonUtils.parsePkResult(data.getString("row"));
                                                    // tvShow0 gets a fixed prefix followed by option 0's
                                                    // label. The two counts come from the result's pk0
                                                    // and pk1 fields.
                                                    if(_pk!=null) {
                                                        ((pkHolder)holder).tvShow0.setText("\u5df2\u9009"+pk.getLabel()[0]);
                                                        ((pkHolder)holder).img0.setVisibility(View.VISIBLE);
                                                        ((pkHolder)holder).tvShow1.setText("");
                                                        ((pkHolder)holder).img1.setVisibility(View.GONE);
                                                        ((pkHolder)holder).tvNum0.setText(String.valueOf(_pk.getPk0()));
                                                        ((pkHolder)holder).tvNum1.setText(String.valueOf(_pk.getPk1()));
                                                    }
                                                    ((pkHolder) holder).layout0.setEnabled(false);
                                                    ((pkHolder) holder).layout1.setEnabled(false);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A network failure changes nothing, so both options stay enabled
                                // and can be tapped again.
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                }
                            });
                }
            });
            ((pkHolder)holder).layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(pk==null) return;
                    List<String> list = new ArrayList<String>();
                    String timeupdated=AppApplication.currentTimeSeconds();
                    // Same signing as option 0, except the option string is "1". Sorting places it
                    // by its value among the other three entries.
                    list.add(String.valueOf(1));
                    list.add(AppApplication.getToken());
                    list.add(timeupdated);
                    list.add(AppApplication.getSignSalt());
                    Collections.sort(list);
                    // Sends option 1 for the same vote id. The reply is handled the same way as
                    // option 0's, apart from which side is marked.
                    RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(SpecialApi.class).
                            pk(AppApplication.getAuthHeader(), String.valueOf(pk.getId()), String.valueOf(1), timeupdated,  SignUtils.sign(list)).
                            enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> responseData) {
                                    try {
                                        // A non-200 reply only has its error body parsed, and the
                                        // row stays unchanged.
                                        if(responseData.code()!=200) {
                                            ErrorMsg _errorMsg= JsonUtils.getGson().fromJson(responseData.errorBody().string(), ErrorMsg.class);
                                        }else{
                                            JSONObject root = null;
                                            try {
                                                String jsonString = responseData.body().string();
                                                root = new JSONObject(jsonString);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            // The tag is read from layout0 for both options,
                                            // because only layout0 carries the bound vote as its
                                            // tag.
                                            if(root.has("data") && ((pkHolder)holder).layout0.getTag()==pk) {
                                                try {
                                                    JSONObject data = root.getJSONObject("data");
                                                    pkresult _pk=JsonUtils.parsePkResult(data.getString("row"));
                                                    // Marks option 1 as chosen with the same prefix and
                                                    // option 1's label. It clears option 0's text and
                                                    // marker and shows both counts from the reply.
                                                    if(_pk!=null) {
                                                        ((pkHolder)holder).tvShow1.setText("\u5df2\u9009"+pk.getLabel()[1]);
                                                        ((pkHolder)holder).img1.setVisibility(View.VISIBLE);
                                                        ((pkHolder)holder).tvShow0.setText("");
                                                        ((pkHolder)holder).img0.setVisibility(View.GONE);
                                                        ((pkHolder)holder).tvNum0.setText(String.valueOf(_pk.getPk0()));
                                                        ((pkHolder)holder).tvNum1.setText(String.valueOf(_pk.getPk1()));
                                                    }
                                                    ((pkHolder) holder).layout0.setEnabled(false);
                                                    ((pkHolder) holder).layout1.setEnabled(false);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // As with option 0, a failed call leaves both options enabled.
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                }
                            });

                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each layout is inflated with attachToRoot false, because RecyclerView attaches the row
        // itself. Passing the parent still lets the layout's root params resolve against it.
        if (viewType == func_btns) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_func_btns, parent,false);
            return new func_btnsHolder(view);
        }
        if (viewType == func_pic_4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_func_pic_4, parent,false);
            return new func_pic_4Holder(view);
        }
        if (viewType == news) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_news, parent,false);
            return new newsHolder(view);
        }
        if (viewType == timeline) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_timeline, parent,false);
            return new TimelineHolder(view);
        }
        if (viewType == news_pic_flow) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_pic_flow, parent,false);
            return new pic_flowHolder(view);
        }
        if (viewType == news_video_flow) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_video_flow, parent,false);
            return new video_flowHolder(view);
        }
        if (viewType == text) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_text, parent,false);
            return new textHolder(view);
        }
        if (viewType == vote_pk) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.special_vote_pk, parent,false);
            return new pkHolder(view);
        }
        // Reached only for a viewType outside the eight constants, which getItemViewType never
        // returns.
        return null;
    }

    /**
     * Holds only the button grid. The button segment has no title or "more" link.
     */
    public class func_btnsHolder extends RecyclerView.ViewHolder {
        private MyGridView gvnews_btns;
        public func_btnsHolder(@NonNull View itemView) {
            super(itemView);
            gvnews_btns=itemView.findViewById(R.id.gvButton);
        }
    }

    /**
     * Holds four fixed image slots, so a picture segment can fill at most four. The title and
     * "more" views share ids with the other titled holders.
     */
    public class func_pic_4Holder extends RecyclerView.ViewHolder {
        private ImageView img1,img2,img3,img4;
        private LinearLayout imgslayout;
        private TextView mTitleTextView;
        private LinearLayout mMoreLayout;
        public func_pic_4Holder(@NonNull View itemView) {
            super(itemView);
            img1=itemView.findViewById(R.id.img1);
            img2=itemView.findViewById(R.id.img2);
            img3=itemView.findViewById(R.id.img3);
            img4=itemView.findViewById(R.id.img4);
            imgslayout=itemView.findViewById(R.id.imgslayout);

            mTitleTextView=itemView.findViewById(R.id.tvTitle);
            mMoreLayout=itemView.findViewById(R.id.layoutMore);
        }
    }

    /**
     * Looks up SpecialV5ListView for the nested news list, along with the shared title and "more"
     * views.
     */
    public class newsHolder extends RecyclerView.ViewHolder {
        private NestedListView NewsListView;

        private TextView mTitleTextView;
        private LinearLayout mMoreLayout;
        public newsHolder(@NonNull View itemView) {
            super(itemView);
            NewsListView=itemView.findViewById(R.id.SpecialV5ListView);

            mTitleTextView=itemView.findViewById(R.id.tvTitle);
            mMoreLayout=itemView.findViewById(R.id.layoutMore);
        }
    }
    /**
     * Uses the same view ids as newsHolder in its own layout. It differs only in the adapter bound
     * to its list.
     */
    public class TimelineHolder extends RecyclerView.ViewHolder {
        private NestedListView NewsListView;

        private TextView mTitleTextView;
        private LinearLayout mMoreLayout;
        public TimelineHolder(@NonNull View itemView) {
            super(itemView);
            NewsListView=itemView.findViewById(R.id.SpecialV5ListView);

            mTitleTextView=itemView.findViewById(R.id.tvTitle);
            mMoreLayout=itemView.findViewById(R.id.layoutMore);
        }
    }
    /**
     * The grid id here is specific to the picture-flow layout inflated for this holder.
     */
    public class pic_flowHolder extends RecyclerView.ViewHolder {
        private MyGridView gvnews_pic_flow;
        private TextView mTitleTextView;
        private LinearLayout mMoreLayout;
        public pic_flowHolder(@NonNull View itemView) {
            super(itemView);
            gvnews_pic_flow=itemView.findViewById(R.id.gvnews_pic_flow);

            mTitleTextView=itemView.findViewById(R.id.tvTitle);
            mMoreLayout=itemView.findViewById(R.id.layoutMore);
        }
    }
    /**
     * Same shape as pic_flowHolder, but with the video-flow grid id from its own layout.
     */
    public class video_flowHolder extends RecyclerView.ViewHolder {
        private MyGridView gvnews_video_flow;
        private TextView mTitleTextView;
        private LinearLayout mMoreLayout;
        public video_flowHolder(@NonNull View itemView) {
            super(itemView);
            gvnews_video_flow=itemView.findViewById(R.id.gvnews_video_flow);

            mTitleTextView=itemView.findViewById(R.id.tvTitle);
            mMoreLayout=itemView.findViewById(R.id.layoutMore);
        }
    }
    /**
     * Holds the body text view next to the shared title and "more" views.
     */
    public class textHolder extends RecyclerView.ViewHolder {
        private TextView tvText;
        private TextView mTitleTextView;
        private LinearLayout mMoreLayout;
        public textHolder(@NonNull View itemView) {
            super(itemView);
            tvText=itemView.findViewById(R.id.tvText);

            mTitleTextView=itemView.findViewById(R.id.tvTitle);
            mMoreLayout=itemView.findViewById(R.id.layoutMore);
        }
    }

    /**
     * Two option panels, each with a label, a chosen-state text, a marker image and a count.
     * tvTitle shows the vote's own title, and mTitleTextView shows the segment label.
     */
    public class pkHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout0,layout1;
        private ImageView img0,img1;
        private TextView tvTitle,tv0,tv1,tvShow0,tvShow1,tvNum0,tvNum1;

        private TextView mTitleTextView;
        private LinearLayout mMoreLayout;
        public pkHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle=itemView.findViewById(R.id.tvpkTitle);
            img0=itemView.findViewById(R.id.img_pk0);
            img1=itemView.findViewById(R.id.img_pk1);
            layout0=itemView.findViewById(R.id.layout_pk0);
            layout1=itemView.findViewById(R.id.layout_pk1);
            tv0=itemView.findViewById(R.id.tv_pk0);
            tv1=itemView.findViewById(R.id.tv_pk1);
            tvNum0=itemView.findViewById(R.id.tv_pk0_num);
            tvNum1=itemView.findViewById(R.id.tv_pk1_num);

            tvShow0=itemView.findViewById(R.id.tv_pk0_show);
            tvShow1=itemView.findViewById(R.id.tv_pk1_show);

            mTitleTextView=itemView.findViewById(R.id.tvTitle);
            mMoreLayout=itemView.findViewById(R.id.layoutMore);
        }
    }

    /** The segment grids and lists show their rows with the special page's item adapters. */
    static class FuncBtnsAdapter extends SpecialV5ItemBtnAdapter {
        /**
         * Takes a typed List, but the bind passes the raw List from parseFuncBtns, so the element
         * type is not checked at compile time.
         */
        FuncBtnsAdapter(Context context, List<SpecialV5Entity_func_btns> list) {
            super(context, list);
        }
    }

    /**
     * Only forwards its arguments to TimeLineAdapter, giving the timeline rows their own adapter
     * type.
     */
    static class TimelineAdapter extends TimeLineAdapter {
        TimelineAdapter(Context context, List<TimeLineModel> list) {
            super(context, list);
        }
    }

    /**
     * Only forwards the picture-flow items to SpecialV5ItemPicAdapter.
     */
    static class PicFlowAdapter extends SpecialV5ItemPicAdapter {
        PicFlowAdapter(Context context, List<SpecialV5Entity_news_pic_flow> list) {
            super(context, list);
        }
    }

    /**
     * Only forwards the video-flow items to SpecialV5ItemVideoAdapter.
     */
    static class VideoFlowAdapter extends SpecialV5ItemVideoAdapter {
        VideoFlowAdapter(Context context, List<SpecialV5Entity_news_video_flow> list) {
            super(context, list);
        }
    }
}
