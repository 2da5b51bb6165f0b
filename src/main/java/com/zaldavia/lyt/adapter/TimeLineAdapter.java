/*
 * Shows TimeLineModel entries as timeline cards with a date and a title, and fetches a news item's
 * detail when its card is tapped. getView binds each card and picks the line style from the row's
 * place in the list. The tap handler sends a signed POST with the shared FinalHttp client. Its
 * success callback turns the returned share_url into a News_Entity.news that
 * AppApplication.CustomProtocol opens. Nothing is cached, so every tap sends a fresh request.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.github.vipulasri.timelineview.TimelineView;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.http.entity.TimeLineModel;
import com.zaldavia.lyt.utils.TimeUtil;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.VectorDrawableUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * Held by reference, so getView and the tap handler both index into the caller's list.
     */
    private List<TimeLineModel> mFeedList;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private int source = 0;
    private int position = 0;
    /**
     * One client serves every tap; its header and charset are set on it again before each post.
     */
    private FinalHttp fh = new FinalHttp();
    public TimeLineAdapter(Context context, List<TimeLineModel> feedList) {
        this.context = context;
        this.mFeedList = feedList;
    }

    @Override
    public int getCount() {
        return mFeedList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFeedList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        return TimelineView.getTimeLineViewType(position,getCount());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TimeLineModel item = mFeedList.get(position);
        View view = convertView;
        this.position = position;

        ViewHolder holder = null;
        if (convertView == null) {
            view= LayoutInflater.from(context).inflate(R.layout.item_timeline, parent, false);
            holder = new ViewHolder();
            holder.tv_date = (AppCompatTextView) view.findViewById(R.id.text_timeline_date);
            holder.tv_title = (AppCompatTextView) view.findViewById(R.id.text_timeline_title);
            holder.mTimelineView = (TimelineView) view.findViewById(R.id.timeline);
            holder.layout_cardview = (CardView) view.findViewById(R.id.layout_cardview);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The first row gets line style 1, the last row 2 and all others 0. A one-row list gets 1,
        // because the first check wins.
        if (position == 0)
            holder.mTimelineView.initLine(1);
        else if (position == mFeedList.size() - 1)
            holder.mTimelineView.initLine(2);
        else
            holder.mTimelineView.initLine(0);
        holder.mTimelineView.setMarker(VectorDrawableUtils.getDrawable(context, R.drawable.ic_marker_active, R.color.timelinecirle));
        holder.tv_title.setText(item.getTitle());
        holder.tv_date.setText(TimeUtil.secondToTime(item.getInputtime()));
        holder.layout_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position here is getView's final parameter, not the field, so the tap reads
                // whichever item sits at this row's index at click time.
                final TimeLineModel item = mFeedList.get(position);
               String url= "https://api.news.example/app/news/detail/";

                // The signature covers the news id, token, timestamp and nonce, sorted as strings
                // so the result does not depend on the order they were added. Only newsid,
                // timestamp and signature are posted, and the posted timestamp is the same string
                // that was signed.
                List<String> paramNames = new ArrayList<String>();
                String nowtimestamp = AppApplication.getTimestamp();
                paramNames.add(String.valueOf(item.getId()));
                paramNames.add(AppApplication.getToken());
                paramNames.add(nowtimestamp);
                paramNames.add(AppApplication.getNonce());
                Collections.sort(paramNames);

                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("newsid", String.valueOf(item.getId()));
                ajaxParams.put("timestamp", nowtimestamp);
                ajaxParams.put("signature", Util.getSignature(paramNames));

                fh.addHeader("Authorization", AppApplication.getHeader_token());
                fh.configCharset("UTF-8");

                fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // If the body is not JSON or lacks data.share_url, the exception is only
                        // printed and url stays empty, yet CustomProtocol is still called with it.
                        String url="";
                        try {
                            JSONObject datajson = new JSONObject(t.toString());
                            url =datajson.getJSONObject("data").getString("share_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The opened item gets the list entry's title, its open type, its id as
                        // text and the fetched URL; its category name is left empty.
                        News_Entity.news ss=new News_Entity.news();
                        ss.setTitle(item.getTitle());
                        ss.setOpentype(item.getOpentype());
                        ss.setUrl(url);
                        ss.setId(String.valueOf(item.getId()));
                        ss.setCatname("");

                        AppApplication.CustomProtocol(context, url, "", ss);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
            }
        });
        return view;
    }

    private class ViewHolder {
        private AppCompatTextView tv_date;
        private AppCompatTextView tv_title;
        private TimelineView mTimelineView;
        private CardView layout_cardview;
    }
}
