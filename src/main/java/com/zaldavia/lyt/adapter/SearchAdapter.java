/*
 * Shows a ranked list of hot search entries, each with its 1-based rank, title and a flag. The
 * first three ranks get a highlight color for the number and a visible flag, and the rest get
 * black numbers with the flag hidden. A tap routes the entry through UrlRouter, choosing the
 * target URL from the entry's fields in a fixed order of precedence.
 */
package com.zaldavia.lyt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.SearchHotItem;
import com.zaldavia.lyt.other.UrlRouter;

import config.AppConfig;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SearchHotItem> SearchList;

    public SearchAdapter(Context context, List<SearchHotItem> SearchList) {
        this.context = context;
        this.SearchList = SearchList;
    }

    @Override
    public int getItemCount() {
        return SearchList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SearchHotItem item = SearchList.get(position);
        int defaultColor = ContextCompat.getColor(context, R.color.black);
        // Positions 0 to 2 are the top three ranks; position 3, shown as rank 4, is the first to
        // keep the default black.
        if (position <= 2) {
            defaultColor = ContextCompat.getColor(context, R.color.v4_search_hot);
        }
        final int color = defaultColor;
        String title = item.getTitle();
        if (holder instanceof SearchlHolder) {
            SearchlHolder searchlHolder = (SearchlHolder) holder;
            searchlHolder.tv_title.setText(title);
            // Ranks are derived from the adapter position, so position 0 shows 1.
            searchlHolder.tv_num.setText(String.valueOf(position + 1));
            searchlHolder.tv_num.setTextColor(color);
            searchlHolder.layout_hotitem.setOnClickListener(v -> {
                if (item == null) return;

                // Precedence is as follows. Open type "5" opens the entry's own url. Otherwise a
                // non-empty special id builds a URL through AppConfig.specialUrl. Otherwise a
                // non-zero id builds one through AppConfig.newsUrl. Otherwise the raw url is
                // appended to a fixed jump-scheme prefix.
                if ("5".equals(item.getOpentype())) {
                    UrlRouter.with(context)
                            .url(item.getUrl())
                            .title(item.getTitle())
                            .open();
                } else if (!TextUtils.isEmpty(item.getSpecial_id())) {

                    //  栏目参数
                    UrlRouter.with(context)
                            .url(AppConfig.specialUrl(item.getSpecial_id()))
                            .title(item.getTitle())
                            .open();
                } else {
                    if (item.getId() != 0) {
                        //  文章参数
                        UrlRouter.with(context)
                                .url(AppConfig.newsUrl(String.valueOf(item.getId())))
                                .title(item.getTitle())
                                .open();
                    } else {
                        //  链接地址（外链）
                        UrlRouter.with(context)
                                .url("langyanews://jump/?url=" + item.getUrl())
                                .title(item.getTitle())
                                .open();
                    }

                }
            });
            // Both branches set visibility because holders are recycled, so a holder moving from a
            // top-three row to a later one must hide the flag again.
            if (position > 2) {
                searchlHolder.img_flag.setVisibility(View.GONE);
            } else {
                searchlHolder.img_flag.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every position shares one view type, each holder
        // is a SearchlHolder, and the instanceof branch in onBindViewHolder always runs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhotmorelistitem, parent, false);
        return new SearchlHolder(view);
    }

    public class SearchlHolder extends RecyclerView.ViewHolder {

        TextView tv_num;
        TextView tv_title;
        LinearLayout layout_hotitem;
        ImageView img_flag;

        public SearchlHolder(@NonNull View itemView) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.num);
            tv_title = itemView.findViewById(R.id.title);
            img_flag = itemView.findViewById(R.id.flag);
            layout_hotitem = itemView.findViewById(R.id.hotitem);
        }
    }
}
