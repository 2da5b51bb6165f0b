/*
 * Binds each TalkListItem to a row showing its title, its 1-based rank and a new or hot badge, and
 * sets up what a tap on the row does. The adapter's position field is shared state. getView writes
 * it just before it creates a TalkListItemClickListener, whose field initializer reads the item at
 * that index, so each listener keeps the item of the row it was built for. List-side observers
 * live in their own DataSetObservable and learn of changes only through the relay set up in the
 * constructor.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.TalkActivity;
import com.zaldavia.lyt.activitys.TalkDetailsActivity;
import com.zaldavia.lyt.http.entity.TalkListItem;
import com.zaldavia.lyt.video.utils.UIUtils;

import java.util.List;

/**
 * Lists talk topics. A row click either opens the topic's details ("show") or hands the chosen id
 * and title back to TalkActivity ("post"). It serves a RecyclerView (TalkListActivity) and, as a
 * ListAdapter, a ListView (TalkActivity); both draw rows through getView.
 */
public class TalkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ListAdapter {

    private Context context = null;
    /**
     * Held by reference, so getCount, getView and every click listener index into the caller's own
     * list.
     */
    private List<TalkListItem> TalkList = null;

    public static final int LIVE_TEXT = 0;
    private static final int VIEW_COUNT = 1;
    private int position = 0;
    /**
     * Tap mode: "show" and "post" each select an action in onClick, and any other value makes taps
     * do nothing. A null value throws when a row is tapped, because onClick calls equals on it.
     */
    private String flag = "";

    public TalkListAdapter(Context context, List<TalkListItem> TalkList, String flag) {
        this.context = context;
        this.TalkList = TalkList;
        this.flag = flag;
        // notifyDataSetChanged reaches the RecyclerView's observers; a ListView's are told here.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // listObservers already exists here even though it is declared below, because Java
                // runs field initializers before the constructor body. Only the whole-list
                // onChanged is relayed, so notifyItemInserted and the other range calls never
                // reach a ListView.
                listObservers.notifyChanged();
            }
        });
    }

    /** The ListView observers (ListAdapter side). */
    private final DataSetObservable listObservers = new DataSetObservable();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        listObservers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        listObservers.unregisterObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same layout as getView and tags it with a filled TextHolder. getView is
        // then called from onBindViewHolder with this non-null view, so it always takes its reuse
        // branch and reads the holder back with getTag.
        View convertView = LayoutInflater.from(context).inflate(R.layout.talklistitem, parent, false);
        TextHolder textHolder = new TextHolder();
        textHolder.mConvertView = convertView;
        textHolder.tv_title = (TextView) convertView.findViewById(R.id.title);
        textHolder.tv_num = (TextView) convertView.findViewById(R.id.num);
        textHolder.layout_talkitem = (LinearLayout) convertView.findViewById(R.id.talkitem);
        textHolder.img_icon = (ImageView) convertView.findViewById(R.id.icon);
        convertView.setTag(textHolder);
        return new RecyclerView.ViewHolder(convertView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The parent may be null before the row is attached. getView tolerates that here because
        // the view passed in is non-null, so it inflates nothing.
        getView(position, holder.itemView, (ViewGroup) holder.itemView.getParent());
    }

    @Override
    public int getCount() {
        return TalkList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) { // view类型
        return LIVE_TEXT;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rank colour: rows 0 to 2 use v4_search_hot and later rows use black. The ranks shown as
        // 1, 2 and 3 are highlighted, and rank 4 onward is plain.
        TalkListItem news = TalkList.get(position);
        int c = UIUtils.getResources().getColor(R.color.black);
        if (position <= 2)
            c = UIUtils.getResources().getColor(R.color.v4_search_hot);
        // Must come before the new TalkListItemClickListener below, whose initializer reads
        // TalkList.get(position) through this field.
        this.position = position;

        int currType = getItemViewType(position);
        String title = news.getTitle();

        TextHolder textHolder = null;
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // 根据类型
        if (currType == LIVE_TEXT) {
            if (convertView == null) {
                textHolder = new TextHolder();
                convertView = layoutInflater.inflate(R.layout.talklistitem, parent, false);
                textHolder.mConvertView = convertView;
                textHolder.tv_title = (TextView) convertView.findViewById(R.id.title);
                textHolder.tv_num = (TextView) convertView.findViewById(R.id.num);
                textHolder.layout_talkitem = (LinearLayout) convertView.findViewById(R.id.talkitem);
                textHolder.img_icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(textHolder);
            } else {
                textHolder = (TextHolder) convertView.getTag();
            }
            textHolder.tv_title.setText(title);
            textHolder.tv_num.setText(String.valueOf((position+1)));
            textHolder.tv_num.setTextColor(c);
            textHolder.layout_talkitem.setOnClickListener(new TalkListItemClickListener());
            // Cleared first so a recycled row does not keep an old badge. The hot badge is applied
            // after the new one, so an item flagged as both shows hot.
            textHolder.img_icon.setImageDrawable(null);
            if (news.getIcon_new() == 1) {
                textHolder.img_icon.setImageResource(R.drawable.cue_talk_new);
            }
            if (news.getIcon_hot() == 1) {
                textHolder.img_icon.setImageResource(R.drawable.cue_talk_hot);
            }
        }

        return convertView;
    }

    /**
     * Captures its item when it is constructed, not when it is clicked. The field initializer
     * reads TalkList at the adapter's current position, so a later change to the list does not
     * change which item this listener uses.
     */
    class TalkListItemClickListener implements View.OnClickListener {
        TalkListItem news = TalkList.get(position);

        @Override
        public void onClick(View v) {
            if (flag.equals("show")) {
                Intent intent = new Intent();
                intent.setClass(context, TalkDetailsActivity.class);
                intent.putExtra("id", news.getId());
                context.startActivity(intent);
            } else if (flag.equals("post")) {
                // The cast requires the adapter to have been built with a TalkActivity as its
                // context. The chosen id and title go back to the activity that started
                // TalkActivity for a result, under CODE_SUCCESS_TALK.
                TalkActivity alist = (TalkActivity) context;
                Intent intent = new Intent();
                intent.putExtra("id", news.getId());
                intent.putExtra("title", news.getTitle());
                alist.setResult(AppApplication.CODE_SUCCESS_TALK, intent);
                alist.finish();
            }
        }
    }

    /**
     * 文字样式 显示
     */
    public class TextHolder {
        public LinearLayout layout_talkitem;
        public TextView tv_title, tv_num;
        public ImageView img_icon;
        private View mConvertView;

        public View getConvertView() {
            return mConvertView;
        }
    }
}
