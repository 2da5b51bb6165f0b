/*
 * Shows CommentItem entries with a title, the content, a ding count and a time, optionally with a
 * swipe-out delete button. The isCanDel flag is fixed at construction; it picks the row layout and
 * decides whether a delete handler is attached. The type flag picks which of two delete endpoints
 * is called. A delete signs the token, a timestamp, a nonce and the comment id, then posts the id,
 * timestamp and signature with an Authorization header. On success it removes the comment from the
 * list that was passed in and refreshes the rows.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.CommentItem;
import com.zaldavia.lyt.utils.Util;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CommentListAdapter extends BaseAdapter {
    private Context context = null;
    private List<CommentItem> commentlist = new ArrayList<CommentItem>();
    private FinalHttp fh = new FinalHttp();
    /**
     * 是否可以左滑删除
     */
    private boolean isCanDel = false;
    /**
     * 留言类型，0 与其它值对应不同的删除接口
     */
    private int type = 0;

    public CommentListAdapter(Context context, List<CommentItem> commentlist) {
        this.context = context;
        this.commentlist = commentlist;
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
    }
    /**
     * isCanDel cannot change after construction, which keeps recycled views consistent with it,
     * because each view was inflated with the layout that this flag selected.
     */
    public CommentListAdapter(Context context, List<CommentItem> commentlist, boolean isCanDel, int type) {
        this.context = context;
        this.commentlist = commentlist;
        this.isCanDel = isCanDel;
        this.type = type;
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
    }
    @Override
    public int getCount() {
        return commentlist.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final CommentItem item = commentlist.get(position);

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            if (isCanDel){
                //convertView为null的时候初始化convertView。
                view = inflater.inflate(R.layout.commment_listitem_del, parent, false);
                // The row root is kept so the click handler can close its swipe menu. It is set
                // only for the deletable layout, and so is btnDelete, which the isCanDel branch
                // below relies on.
                holder.mConvertView = view;
                holder.btnDelete = view.findViewById(R.id.btnDelete);
            }else{
                view = inflater.inflate(R.layout.commment_listitem, parent, false);
            }
            holder.tv_content = view.findViewById(R.id.tv_content);
            holder.tv_time = view.findViewById(R.id.tv_time);
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_ding = view.findViewById(R.id.tv_ding);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_title.setText(item.getTitle());
        holder.tv_content.setText(item.getContent());
        // The int is converted to a String because setText given an int would treat it as a string
        // resource id.
        holder.tv_ding.setText(String.valueOf(item.getDing()));
        holder.tv_time.setText(item.getAddtime());

        if (isCanDel){
            // Replaced on every bind, so a recycled row deletes the comment it now shows.
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SwipeMenuLayout) holder.getConvertView()).quickClose();
                    //在ListView里，点击侧滑菜单上的删除按钮

                    List<String> paramNames = new ArrayList<String>();
                    // One timestamp is read and reused, so the value that is signed matches the
                    // posted timestamp field.
                    String nowtimestamp = AppApplication.getTimestamp();
                    paramNames.add(AppApplication.getToken());
                    paramNames.add(nowtimestamp);
                    paramNames.add(AppApplication.getNonce());
                    paramNames.add(String.valueOf(item.getId()));
                    // Sorting puts the signed values in lexicographic order rather than insertion
                    // order. For example, an id of "15" sorts before a timestamp starting "169"
                    // because '5' is less than '6'.
                    Collections.sort(paramNames);

                    String url = "";
                    // A type of 0 uses the news comment delete endpoint; any other type uses the
                    // v2 endpoint for the user's own comments.
                    if(type == 0){
                        url = "https://api.news.example/app/news/cmt/del/";
                    }else{
                        url = "https://api.news.example/app/v2/ia/cmt/my/del/";
                    }
                    AjaxParams ajaxParams = new AjaxParams();
                    ajaxParams.put("cmtid", String.valueOf(item.getId()));
                    ajaxParams.put("timestamp", nowtimestamp);
                    ajaxParams.put("signature", Util.getSignature(paramNames));
                    fh.addHeader("Authorization", AppApplication.getHeader_token());
                    fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            super.onSuccess(o);
                            // remove(item) works on the same list object the caller passed in, so
                            // the caller's list shrinks too. A failed post leaves both the list
                            // and the rows unchanged.
                            commentlist.remove(item);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                        }
                    });
                }
            });
        }

        return view;
    }

    private class ViewHolder {
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_ding;

        private Button btnDelete;
        private View mConvertView;
        public View getConvertView() {
            return mConvertView;
        }
    }
}
