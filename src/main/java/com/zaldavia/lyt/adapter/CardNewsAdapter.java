/*
 * Binds card-news items into the card layout named by getCardLayoutId, with BaseCardAdapter
 * calling getCount and onBindData. Each card gets the title and description, then either the
 * picture or the video player. An item without a video source loads its thumb into the ImageView.
 * Any other item sets up the player and loads the same thumb as the player's poster.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavia.card.BaseCardAdapter;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.CardNewsItem;
import com.zaldavia.lyt.widget.JzvdStdOfNewsCard;

import java.util.List;

/**
 * The cards of one card-news category (NewsCardListFragment). Each card (a CardView) shows the
 * item's picture, title and description; an item with a video source shows its player instead of
 * the picture.
 */
public class CardNewsAdapter extends BaseCardAdapter {

    /**
     * Not final, because updateData replaces the reference; a null list counts as zero cards.
     */
    private List<CardNewsItem> datas;
    private final Context context;

    public CardNewsAdapter(List<CardNewsItem> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    /** Shows these items (rebinding the cards on screen). */
    public void updateData(List<CardNewsItem> datas) {
        // The given list is used as it is, not copied.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.newscard_item_card;
    }

    @Override
    public void onBindData(int position, View cardView) {
        // Positions come from within getCount, so a null list never reaches here.
        CardNewsItem item = datas.get(position);
        TextView title = cardView.findViewById(R.id.tv_card_title);
        TextView description = cardView.findViewById(R.id.tv_card_description);
        ImageView thumb = cardView.findViewById(R.id.img_card_thumb);
        JzvdStdOfNewsCard video = cardView.findViewById(R.id.video_news);
        title.setText(item.getTitle());
        description.setText(item.getDescription());
        // Each branch sets both visibilities, so a card is correct whichever kind of item it
        // showed before; a card that showed a video then bound to a picture item hides the player.
        if (TextUtils.isEmpty(item.getVideo_src())) {
            video.setVisibility(View.GONE);
            thumb.setVisibility(View.VISIBLE);
            Glide.with(context).load(item.getThumb()).into(thumb);
        } else {
            thumb.setVisibility(View.GONE);
            video.setVisibility(View.VISIBLE);
            video.setUp(item.getVideo_src(), item.getTitle());
            // The thumb serves as the player's poster, so the card still shows a picture before
            // playback.
            Glide.with(context).load(item.getThumb()).into(video.posterImageView);
        }
    }
}
