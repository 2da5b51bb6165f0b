/*
 * Shows a row of image cards, one per ScreenBtnEntity, loading each entity's func_icon as a bitmap
 * through Glide. Every position reports SCREENBTN, so onCreateViewHolder always takes the
 * inflating branch and each holder is a ScreenbtnHolder.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.ScreenBtnEntity;

import java.util.List;

public class NewsCardGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int SCREENBTN = 1;
    private Context context;
    private List<ScreenBtnEntity> screenList;

    public NewsCardGalleryAdapter(Context context, List<ScreenBtnEntity> screenList) {
        this.context = context;
        this.screenList = screenList;
    }

    @Override
    public int getItemCount() {
        return screenList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScreenBtnEntity screenBtnEntity = screenList.get(position);
        // The type check always passes given the single view type; loading into the same image
        // view on a rebind replaces Glide's earlier request for that view.
        if (holder instanceof ScreenbtnHolder) {
            ScreenbtnHolder screenbtnHolder = (ScreenbtnHolder) holder;
            Glide.with(context).asBitmap().load(screenBtnEntity.getFunc_icon()).into(screenbtnHolder.cardView);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == SCREENBTN) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newscard_item_news_fragment, parent, false);
            return new ScreenbtnHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return SCREENBTN;
    }

    public class ScreenbtnHolder extends RecyclerView.ViewHolder {
        CardView screenBtnView;
        ImageView cardView;

        public ScreenbtnHolder(@NonNull View itemView) {
            super(itemView);
            // The image is taken as the first child of the inflated root, so the layout's root
            // must be a ViewGroup whose first child is an ImageView, otherwise these casts throw.
            cardView = (ImageView) ((ViewGroup) itemView).getChildAt(0);
        }
    }
}
