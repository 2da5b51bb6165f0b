/*
 * Lists the user's CommentItem rows and, when isCanDel is set, lets each one be deleted. getView
 * inflates the delete layout or the plain one and keeps the row's views in a ViewHolder tag. It
 * then points the delete button at delete(). delete sends a signed form request to the endpoint
 * picked by type, and on a 200 reply removes the item from the list and refreshes.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.CommentItem;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.other.AppApplication;

import network.RetrofitClient;
import com.hjq.toast.ToastUtils;
import util.SignUtils;
import utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The user's comments: what was commented on, the comment, its likes and time. With isCanDel each
 * row is a swipe menu whose delete button removes the comment on the server, then from the list;
 * type 0 lists comments on articles, any other type comments on posts.
 */
public class CommentAdapter extends BaseAdapter {

    /** Deleting one's own comment. */
    interface DeleteApi {
        /**
         * Both calls send the comment id, timestamp and signature as form fields with the
         * Authorization header; only the path differs.
         */
        @FormUrlEncoded
        @POST("news/cmt/del/")
        Call<ResponseBody> delNews(@Header("Authorization") String auth, @Field("cmtid") String cmtid,
                                   @Field("timestamp") String time, @Field("signature") String sign);

        @FormUrlEncoded
        @POST("v2/ia/cmt/my/del/")
        Call<ResponseBody> delSay(@Header("Authorization") String auth, @Field("cmtid") String cmtid,
                                  @Field("timestamp") String time, @Field("signature") String sign);
    }

    private final Context context;
    private final List<CommentItem> commentlist;
    /**
     * Fixed at construction and decides which layout is inflated, so all rows of one adapter share
     * a layout and the ViewHolder cast holds.
     */
    private final boolean isCanDel;
    /**
     * 0 selects delNews; any other value selects delSay.
     */
    private final int type;

    public CommentAdapter(Context context, List<CommentItem> commentlist, boolean isCanDel, int type) {
        this.context = context;
        this.commentlist = commentlist;
        this.isCanDel = isCanDel;
        this.type = type;
    }

    @Override
    public int getCount() {
        return commentlist.size();
    }

    @Override
    public Object getItem(int position) {
        return commentlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    isCanDel ? R.layout.commment_listitem_del : R.layout.commment_listitem, parent, false);
            holder = new ViewHolder();
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_ding = convertView.findViewById(R.id.tv_ding);
            // btnDelete is looked up in both layouts but used only when isCanDel is true.
            holder.btnDelete = convertView.findViewById(R.id.btnDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommentItem item = commentlist.get(position);
        holder.tv_title.setText(item.getTitle());
        holder.tv_content.setText(item.getContent());
        holder.tv_ding.setText(String.valueOf(item.getDing()));
        holder.tv_time.setText(item.getAddtime());
        if (isCanDel) {
            // The row is captured so the click can close its swipe menu; the cast relies on the
            // delete layout's root being a SwipeMenuLayout.
            final View row = convertView;
            // The listener is set again on each bind, so a reused row deletes the item it now
            // shows, not an earlier one.
            holder.btnDelete.setOnClickListener(v -> {
                ((SwipeMenuLayout) row).quickClose();
                delete(item);
            });
        }
        return convertView;
    }

    private void delete(final CommentItem item) {
        // The signature covers the token, timestamp, salt and comment id. The same timestamp and
        // id are also sent as form fields, so they must come from these exact values.
        List<String> values = new ArrayList<>();
        String time = AppApplication.currentTimeSeconds();
        values.add(AppApplication.getToken());
        values.add(time);
        values.add(AppApplication.getSignSalt());
        values.add(String.valueOf(item.getId()));
        // The values are sorted as strings, so the order they are added in does not matter. The
        // sort is lexicographic: id "9" sorts after a timestamp beginning with "1".
        Collections.sort(values);
        DeleteApi api = RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(DeleteApi.class);
        Call<ResponseBody> call = type == 0
                ? api.delNews(AppApplication.getAuthHeader(), String.valueOf(item.getId()), time, SignUtils.sign(values))
                : api.delSay(AppApplication.getAuthHeader(), String.valueOf(item.getId()), time, SignUtils.sign(values));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any status other than 200 is read as an ErrorMsg body and its message is
                    // toasted; the item stays in the list.
                    if (response.code() != 200) {
                        // A missing or non-matching error body throws into the catch below, which
                        // shows the generic failure toast.
                        ErrorMsg msg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(msg.getMessage());
                        return;
                    }
                    // The list is the object passed to the constructor, so removing the item here
                    // also changes the caller's list.
                    commentlist.remove(item);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("删除失败");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only shows a toast; the list is unchanged.
                ToastUtils.show("网络异常");
            }
        });
    }

    /**
     * Kept in the row's tag so reused rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
        TextView tv_ding;
        Button btnDelete;
    }
}
