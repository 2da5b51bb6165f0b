/*
 * Lists LinyihaoItemEntity accounts with a subscribe button, in a horizontal or vertical layout
 * chosen by the direction string given at construction. Both layouts are bound through
 * VERTICALHolder. Tapping the icon or the detail area opens AppConfig.detailUrl plus the item id
 * through UrlRouter. Tapping the button goes to the login route when the user is not logged in.
 * Otherwise it sends a signed unsubscribe or subscribe request, chosen by the button's current
 * text, and on a 200 response updates is_sub in the list and, when the holder still shows that
 * position, the button itself.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.api.LinyihaoApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.LinyihaoItemEntity;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.widget.CircularImage;

import network.RetrofitClient;
import utils.JsonUtils;
import util.LoginHelper;
import util.SignUtils;
import config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LinyihaoSubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LinyihaoItemEntity> LinyihaoItemList;
    /**
     * "horizontal" selects the horizontal layout and any other value the vertical one; it must not
     * be null because equals is called on it.
     */
    private String direction;
    private static final int HORIZONTAL=1;
    private static final int VERTICAL=2;

    public LinyihaoSubscribeAdapter(Context context, List<LinyihaoItemEntity> list,String direction) {
        this.direction=direction;
        this.context = context;
        this.LinyihaoItemList=list;
    }

    @Override
    public int getItemCount() {
        return LinyihaoItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // direction is fixed per adapter, so every position gets the same view type.
        if (direction.equals("horizontal")){
            return HORIZONTAL;
        }else{
            return VERTICAL;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        LinyihaoItemEntity item = LinyihaoItemList.get(position);
        // onCreateViewHolder builds a VERTICALHolder for both view types, so this cast holds in
        // both layouts.
        VERTICALHolder itemHolder = (VERTICALHolder) holder;
        if (item != null) {
            // Only the vertical layout shows a description.
            if (!direction.equals("horizontal")){
                itemHolder.tv_desc.setText(item.getDesc());
            }
            itemHolder.tv_title.setText(item.getTitle());
            com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(item.getIcon()).into(itemHolder.cimg_header);
        }
        // is_sub 1 gets the dingyue background, color and label; any other value gets the
        // undingyue ones.
        if (item.getIs_sub() == 1) {
            itemHolder.tv_dingyue.setBackground(AppApplication.getInstance().getResources().getDrawable(R.drawable.linyihao_item_dingyue_background_btn));
            itemHolder.tv_dingyue.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.linyihao_item_btn_text_dingyue));
            itemHolder.tv_dingyue.setText("\u5df2\u8ba2\u9605");
        } else {
            itemHolder.tv_dingyue.setBackground(AppApplication.getInstance().getResources().getDrawable(R.drawable.linyihao_item_undingyue_background_btn));
            itemHolder.tv_dingyue.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.linyihao_item_btn_text_undingyue));
            itemHolder.tv_dingyue.setText("+\u8ba2\u9605");
        }

        // The icon and the detail area route to the same detail URL and look up the item again by
        // the captured position at click time.
        itemHolder.cimg_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinyihaoItemEntity item = LinyihaoItemList.get(position);
                if (item != null) {
                    UrlRouter.with(context).url(AppConfig.detailUrl + item.getId()).start();
                }
            }
        });

        itemHolder.layout_dingyue_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinyihaoItemEntity item = LinyihaoItemList.get(position);
                if (item != null) {
                    UrlRouter.with(context).url(AppConfig.detailUrl + item.getId()).start();
                }
            }
        });

        itemHolder.tv_dingyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login the tap only opens the login route, and no request is sent.
                if (!LoginHelper.isLogin()) {
                    UrlRouter.with(context).url("langyanews://zly.lyt/u/login/").start();
                    return;
                }

                // The id comes from the item captured at bind time, not from a fresh list lookup.
                int id = item.getId();
                // Sign parameters are sorted before the signature is computed
                List<String> array = new ArrayList<>();
                // The same timestamp is both sent as a parameter and signed, so the server can
                // check one against the other.
                String timestamp = AppApplication.currentTimeSeconds();
                array.add(AppApplication.getToken());
                array.add(timestamp);
                array.add(AppApplication.getSignSalt());
                // Sorting is lexical on the strings, so the signed order depends on the values,
                // not on the order they were added.
                Collections.sort(array);
                // The action is chosen by the button's current text. If it equals the label set
                // for is_sub 1, an unsubscribe is sent; otherwise a subscribe is sent. The list's
                // is_sub does not decide this.
                if ("\u5df2\u8ba2\u9605".equals(String.valueOf(itemHolder.tv_dingyue.getText()))) {
                    RetrofitClient.getRetrofit(AppApplication.baseUrl)
                            .create(LinyihaoApi.class)
                            .undoSubscribe(AppApplication.getAuthHeader(), String.valueOf(id), timestamp, SignUtils.sign(array))
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        // On a non-200 code the error body is parsed into
                                        // ErrorMsg, and the list and button are left as they were.
                                        if (response.code() != 200) {
                                            ErrorMsg error = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                        } else {
                                            // The list is updated at the captured position so
                                            // later binds of that row show the new state.
                                            LinyihaoItemList.get(position).setIs_sub(0);
                                            // The holder may have been recycled for another row
                                            // while the request was running; the button is
                                            // restyled only if it still shows this position.
                                            if (itemHolder.getAdapterPosition() == position) {
                                                itemHolder.tv_dingyue.setBackground(AppApplication.getInstance().getResources().getDrawable(R.drawable.linyihao_item_undingyue_background_btn));
                                                itemHolder.tv_dingyue.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.linyihao_item_btn_text_undingyue));
                                                itemHolder.tv_dingyue.setText("+\u8ba2\u9605");
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Exceptions from reading or parsing the error body are
                                        // printed and not passed on.
                                        e.printStackTrace();
                                    }
                                }

                                // Network failures change nothing in the list or the button.
                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                }
                            });
                } else {
                    RetrofitClient.getRetrofit(AppApplication.baseUrl)
                            .create(LinyihaoApi.class)
                            .subscribe(AppApplication.getAuthHeader(), String.valueOf(id), timestamp, SignUtils.sign(array))
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        if (response.code() != 200) {
                                            ErrorMsg error = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                        } else {
                                            // Same as the unsubscribe branch, with is_sub set to 1
                                            // and the dingyue style applied.
                                            LinyihaoItemList.get(position).setIs_sub(1);
                                            if (itemHolder.getAdapterPosition() == position) {
                                                itemHolder.tv_dingyue.setBackground(AppApplication.getInstance().getResources().getDrawable(R.drawable.linyihao_item_dingyue_background_btn));
                                                itemHolder.tv_dingyue.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.linyihao_item_btn_text_dingyue));
                                                itemHolder.tv_dingyue.setText("\u5df2\u8ba2\u9605");
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                }
                            });
                }

            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types create a VERTICALHolder and differ only in layout; any other type
        // returns null.
        if (viewType == HORIZONTAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linyihao_list_item, parent, false);
            return new VERTICALHolder(view);
        }else if(viewType == VERTICAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linyihao_list_item_vertical, parent, false);
            return new VERTICALHolder(view);
        }
        return null;
    }

    /**
     * Holds the same views as VERTICALHolder except the description.
     */
    public class HORIZONTALHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_dingyue;
        CircularImage cimg_header;
        LinearLayout layout_dingyue_detail;
        public HORIZONTALHolder(@NonNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_dingyue = itemView.findViewById(R.id.tv_dingyue);
            cimg_header = itemView.findViewById(R.id.cimg_header);
            layout_dingyue_detail = itemView.findViewById(R.id.layout_dingyue_detail);
        }
    }

    /**
     * Used for both layouts; tv_desc is written only when direction is not "horizontal".
     */
    public class VERTICALHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_dingyue;
        CircularImage cimg_header;
        LinearLayout layout_dingyue_detail;
        TextView tv_desc;
        public VERTICALHolder(@NonNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_dingyue = itemView.findViewById(R.id.tv_dingyue);
            cimg_header = itemView.findViewById(R.id.cimg_header);
            layout_dingyue_detail = itemView.findViewById(R.id.layout_dingyue_detail);
            tv_desc = itemView.findViewById(R.id.tv_desc);

        }
    }

}
