/*
 * Creates one page per news item and binds it from the item's first row. The video address goes
 * through the application's proxy server before the player gets it. Glide then fills the player's
 * poster image and the author picture. The text view gets the row's title, the same title the
 * player is given.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.news.NewsItem;
import com.zaldavia.lyt.http.entity.news.NewsRow;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.widget.JzvdStdOfVerticalVideo;

import java.util.List;

/**
 * Pages of the vertical video pager (VideoShowActivity): one full-screen player per item, set up
 * with the item's first row through the video cache, with its cover, title and author picture.
 * Playback, like, comment and share are wired by the activity for the page on screen.
 */
public class VideoShowAdapter extends RecyclerView.Adapter<VideoShowAdapter.ViewHolder> {

    private final Context context;
    private final List<NewsItem> items;

    public VideoShowAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent's context rather than the stored one. attachToRoot is false
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yivideoshow_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewsRow row = items.get(position).getFirstRow();
        // With no first row, binding stops here and none of the page's views are touched.
        if (row == null) {
            return;
        }
        // The player is given the proxy address instead of the row's source address. The proxy is
        // looked up through AppApplication for this context on each bind.
        String url = AppApplication.getProxyServer(context).getProxyUrl(row.getVideo_src());
        holder.player.setUp(url, row.getTitle());
        Glide.with(context).load(row.getThumb()).into(holder.player.posterImageView);
        holder.title.setText(row.getTitle());
        // asBitmap decodes the icon to a still bitmap before it reaches the head view.
        Glide.with(context).asBitmap().load(row.getIcon()).into(holder.head);
    }

    /**
     * Holds the three views, found once when the page is created, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        JzvdStdOfVerticalVideo player;
        TextView title;
        CircularImage head;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.player_list_video);
            title = itemView.findViewById(R.id.tv_video_title);
            head = itemView.findViewById(R.id.img_user_head);
        }
    }
}
