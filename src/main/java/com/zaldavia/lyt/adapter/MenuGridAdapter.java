/*
 * Shows a grid of news rows, each cell a title with a thumbnail loaded through Glide from the
 * row's thumb. The list reference is held as given and swapped wholesale by setDataList, which
 * triggers a full refresh. Every position reports one view type, so onCreateViewHolder always
 * inflates the same cell layout. Clicks are forwarded with the bound row to an optional
 * GridItemClickListener.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.news.NewsRow;

import java.util.List;

public class MenuGridAdapter extends RecyclerView.Adapter<MenuGridAdapter.ViewHolder> {

    private Context context;
    private List<NewsRow> dataList;
    private GridItemClickListener onItemClickListener;

    public MenuGridAdapter(Context context, List<NewsRow> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder, which indexes the list directly,
        // is only reached once a list has been set.
        return dataList == null ? 0 : dataList.size();
    }

    public void setDataList(List<NewsRow> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(GridItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final NewsRow news = dataList.get(position);
        holder.tvTitle.setText(news.getTitle());
        Glide.with(context).load(news.getThumb()).into(holder.ivIcon);
        // The listener field is read when the click happens, not at bind time, so a listener set
        // after binding still receives clicks on rows already on screen; with none set, clicks are
        // ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, news);
                }
            }
        });
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return 1001;
    }

    public interface GridItemClickListener {
        public void onItemClick(View v, NewsRow newsItem);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
