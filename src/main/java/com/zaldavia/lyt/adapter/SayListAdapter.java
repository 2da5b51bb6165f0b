/*
 * Binds a list of posts to list rows and handles the like, delete and navigation taps on each row.
 * getItemViewType counts a post's non-empty picture entries and picks one of four row types, and
 * getView inflates or reuses the matching layout through one of three holder classes. Each row's
 * tap handlers capture its entity: a like sends a signed Retrofit request and bumps the entity's
 * count, and a delete sends a signed FinalHttp post and removes the entity from the shared list.
 * getView must store the row position before it builds the inner click listeners, because their
 * field initializers read that position.
 */
package com.zaldavia.lyt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.PostListActivity;
import com.zaldavia.lyt.activitys.SayShowActivity;
import com.zaldavia.lyt.activitys.TujiActivity;
import com.zaldavia.lyt.activitys.UserLoginActivity;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.widget.SquareImageView;
import com.zaldavia.lyt.widget.SquareTextView;
import com.zaldavia.lyt.restfull.SayDingAPI;
import com.zaldavia.lyt.utils.DataTools;
import com.zaldavia.lyt.utils.ImageUtil;
import com.zaldavia.lyt.utils.UserUtil;
import com.zaldavia.lyt.utils.Util;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Works on the caller's list object directly, so removals after a delete are seen by the caller as
 * well as by getCount and getView.
 */
public class SayListAdapter extends BaseAdapter {
    private String catname;
    /**
     * Is shared by every delete button and gets its SSL socket factory in both constructors. Each
     * delete tap adds the Authorization header to this same instance before posting.
     */
    private FinalHttp fh = new FinalHttp();
    private Context context = null;
    /**
     * Holds the position of the row that getView is binding right now. ToTujiClickListener,
     * ToPostListClickListener and ToPostClickListener read it in their field initializers, so each
     * listener captures the entity of the row being bound when it is created.
     */
    private int position = 0;
    /**
     * Is replaced by the list passed to a constructor; the empty list assigned here is only used
     * if that assignment never happens.
     */
    private List<SayEntity> Saylist = new ArrayList<SayEntity>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * When true, rows inflate the "_del" layouts, which carry a delete button, and the holder
     * keeps a reference to the inflated root so the swipe menu can be closed after a delete.
     */
    private boolean isCanDel = false;
    /**
     * Selects the delete request: 0 posts "id" and "newsid" to the conversation-delete URL, and
     * any other value posts "newsid" to the favorite URL.
     */
    private int type = 0;             //0 会话 1 收藏

    /**
     * Row type values returned by getItemViewType. They are distinct and lie in 0..3 so they stay
     * below VIEW_COUNT, as the list's recycler requires.
     */
    public static final int SINGLEIMAGE = 1;
    public static final int NOIMAGES = 2;
    public static final int MANYIMAGES = 3;
    public static final int THREEIMAGES = 0;

    /**
     * Returned by getViewTypeCount, so the list keeps a separate pool of recycled views for each
     * of the four row types.
     */
    public static final int VIEW_COUNT = 4;

    /**
     * Leaves isCanDel false and type 0, so rows use the layouts without a delete button.
     */
    public SayListAdapter(Context context, List<SayEntity> Saylist) {
        this.context = context;
        this.Saylist = Saylist;
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
    }

    /**
     * Use this form for deletable rows: isCanDel picks the "_del" layouts, and type picks the
     * delete endpoint and parameter name.
     */
    public SayListAdapter(Context context, List<SayEntity> Saylist, boolean isCanDel,int type) {
        this.context = context;
        this.Saylist = Saylist;
        this.isCanDel = isCanDel;
        this.type=type;
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
    }

    @Override
    public int getCount() {
        // Reads the size of the live list, so an entry removed after a delete drops out on the
        // next notifyDataSetChanged.
        return Saylist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the SayEntity, so a caller of getItem receives an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable after a delete shifts the rows.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least one more than the largest value getItemViewType can return, which is 3.
        return VIEW_COUNT;
    }

    /**
     * Counts the entries of getPics() that are not the empty string, returning 0 for a null post
     * or an empty array. For example ["a", "", "b"] gives 2, which getItemViewType maps to
     * THREEIMAGES.
     */
    public int GetPicCount(SayEntity say) {
        if (say == null || say.getPics().length == 0) {
            return 0;
        }
        int j = 0;
        for (int i = 0; i < say.getPics().length; i++) {
            if (!say.getPics()[i].equals("")) {
                j += 1;
            }
        }
        return j;
    }

    /**
     * Maps the non-empty picture count to a row type: 0 gives NOIMAGES, 1 SINGLEIMAGE, 2 or 3
     * THREEIMAGES, and 4 or more MANYIMAGES. A count of 5 gives MANYIMAGES, which getView shows as
     * "+2".
     */
    @Override
    public int getItemViewType(int position) {
        SayEntity say = Saylist.get(position);//获取当前条目数据
        //通过解析数据，按约定返回不同的Type值
        int j = GetPicCount(say);
        if (j == 0)          //无图
        {
            return NOIMAGES;
        } else if (j == 1)  //单图
        {
            return SINGLEIMAGE;
        } else              //多图
        {
            // Two or three pictures fit the three fixed slots; a larger count still uses three
            // slots plus an overflow label.
            if (j > 3)     //大于3张
            { return MANYIMAGES; }
            else              //2到3张
            { return THREEIMAGES; }
        }
    }

    /**
     * Binds one row. It picks the type for the position, reuses convertView's holder or inflates a
     * layout and fills a new holder, writes the texts and images, then sets fresh click listeners
     * on each call. The recycler only hands back a convertView of the same type, so each cast of
     * getTag matches the holder class that type stores.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SayEntity say = Saylist.get(position);
        // Must come before any new ToTujiClickListener, ToPostListClickListener or
        // ToPostClickListener below. Those classes read this field while they are being
        // constructed.
        this.position = position;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        String sayContent = say.getContent();
        // A non-empty category name is prepended as a colored "#name#" HTML span, which
        // Html.fromHtml renders later; otherwise the plain content is used.
        if (!say.getCatname().equals("")) {
            sayContent = "<font color=\"#639dc6\">#" + say.getCatname() + "#</font>" + say.getContent();
        }
        // THREEIMAGES and MANYIMAGES share one layout and holder; MANYIMAGES only adds the "+N"
        // overflow text.
        int currType = getItemViewType(position);
        final ThreeImagesHolder holder;
        final SingleImagesHolder holder1;
        final NoImagesHolder holder2;

        switch (currType) {
            case THREEIMAGES:
            case MANYIMAGES:
                //多图
                if (convertView == null) {
                    // A new holder is made only when there is no recycled view; later binds of
                    // this view reuse it through the tag.
                    holder = new ThreeImagesHolder();
                    // With deletes on, the layout includes btnDelete, and its root is cast to
                    // SwipeMenuLayout when a delete succeeds, so that layout's root must be a
                    // SwipeMenuLayout.
                    if (isCanDel) {
                        convertView = layoutInflater.inflate(R.layout.saylist_item_del, parent, false);
                        // Only set for deletable layouts, which are the only ones whose delete
                        // callback reads getConvertView.
                        holder.mConvertView=convertView;
                        holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                    } else {
                        convertView = layoutInflater.inflate(R.layout.saylist_item, parent, false);
                    }
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.tv_inputtime = (TextView) convertView.findViewById(R.id.tv_inputtime);
                    holder.tv_num_cmt = (TextView) convertView.findViewById(R.id.tv_num_cmt);
                    holder.tv_num_share = (TextView) convertView.findViewById(R.id.tv_num_share);
                    holder.tv_num_zan = (TextView) convertView.findViewById(R.id.tv_num_zan);
                    holder.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname);

                    holder.layout_imgs = (LinearLayout) convertView.findViewById(R.id.imgslayout);
                    holder.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
                    holder.layout_share = (LinearLayout) convertView.findViewById(R.id.share_layout);
                    holder.layout_pl = (LinearLayout) convertView.findViewById(R.id.pl_layout);
                    holder.layout_zan = (LinearLayout) convertView.findViewById(R.id.zan_layout);

                    holder.img1 = (com.zaldavia.lyt.widget.SquareImageView) convertView.findViewById(R.id.img1);
                    holder.img2 = (com.zaldavia.lyt.widget.SquareImageView) convertView.findViewById(R.id.img2);
                    holder.img3 = (com.zaldavia.lyt.widget.SquareImageView) convertView.findViewById(R.id.img3);
                    holder.img_avatar = (CircularImage) convertView.findViewById(R.id.img_avatar);
                    holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                    holder.tvManyImages = (com.zaldavia.lyt.widget.SquareTextView) convertView.findViewById(R.id.tvImagesCount);
                    // Stores the holder so a recycled view of this type skips the findViewById
                    // lookups.
                    convertView.setTag(holder);
                } else {
                    // A recycled view comes with its old values, so every field below is rewritten
                    // for the current post.
                    holder = (ThreeImagesHolder) convertView.getTag();
                }

                // Resets the like icon, since a recycled view may still show the liked icon from
                // an earlier post.
                holder.iv_zan.setImageResource(R.drawable.dingimg);

                // A zero count shows a text label instead of "0". The like handler reads the count
                // from the entity and updates these views only while they still show it.
                holder.tv_num_zan.setText(say.getNum_zan() == 0 ? "点赞" : String.valueOf(say.getNum_zan()));
                // Marks the count view with the entity it now shows; the like callback compares
                // against this tag by identity.
                holder.tv_num_zan.setTag(say);
                // Zero read and comment counts show the words "阅读" and "评论" in place of 0.
                holder.tv_num_share.setText(say.getNum_read() == 0 ? "阅读" : String.valueOf(say.getNum_read()));
                holder.tv_num_cmt.setText(say.getNum_cmt() == 0 ? "评论" : String.valueOf(say.getNum_cmt()));
                holder.tv_inputtime.setText(say.getInputtime());

                // Shows how many pictures did not fit the three slots: with 6 non-empty pictures
                // the label reads "+3".
                if (currType == MANYIMAGES) {
                    int count = GetPicCount(say);
                    holder.tvManyImages.setText("+" + String.valueOf(count - 3));
                }

                // Renders the HTML span added for the category name, together with the content
                // text.
                holder.tv_content.setText(Html.fromHtml(sayContent));
                holder.tv_uname.setText(say.getUname());
                // Loads the avatar through Universal Image Loader first, then again below through
                // Glide, which draws the rounded version.
                imageLoader.displayImage(say.getAvatar(), holder.img_avatar, MyConstants.Config.IM_IMAGE_OPTIONS);

                // Wraps the loaded bitmap in a RoundedBitmapDrawable with a corner radius of 10
                // and puts it on the avatar view.
                Glide.with(context).asBitmap().load(say.getAvatar()).into(new BitmapImageViewTarget(holder.img_avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = null;
                        circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);
                        holder.img_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });

                // Fills the three slots from pics indexes 0, 1 and 2 by position in the array, not
                // by non-empty order. For ["a", "", "b"] slot 1 is hidden and slots 1 and 3 show
                // "a" and "b".
                for (int i = 0; i < 3; i++) {
                    if (i == 0) {
                        // Checks the length first so a shorter array never reads past its end; an
                        // empty entry hides the slot the same as a missing one.
                        if (say.getPics().length >= 1 && !say.getPics()[0].equals("")) {
                            holder.img1.setVisibility(View.VISIBLE);
                            ImageUtil.GRAY(holder.img1);
                            // Each slot gets a new listener that captures this row's entity, so
                            // tapping any slot opens the gallery for the whole post.
                            holder.img1.setOnClickListener(new ToTujiClickListener());
                            Glide.with(context).asBitmap().load(say.getPics()[0]).into(new BitmapImageViewTarget(holder.img1) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    RoundedBitmapDrawable circularBitmapDrawable = null;
                                    circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(10);
                                    holder.img1.setImageDrawable(circularBitmapDrawable);
                                }
                            });

                        } else {
                            // INVISIBLE rather than GONE, so an empty slot keeps its space and the
                            // other slots stay aligned.
                            holder.img1.setVisibility(View.INVISIBLE);
                        }
                    } else if (i == 1) {
                        if (say.getPics().length >= 2 && !say.getPics()[1].equals("")) {
                            holder.img2.setVisibility(View.VISIBLE);
                            holder.img2.setOnClickListener(new ToTujiClickListener());
                            ImageUtil.GRAY(holder.img2);
                            Glide.with(context).asBitmap().load(say.getPics()[1]).into(new BitmapImageViewTarget(holder.img2) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    RoundedBitmapDrawable circularBitmapDrawable = null;
                                    circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(10);
                                    holder.img2.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        } else {
                            holder.img2.setVisibility(View.INVISIBLE);
                        }
                    } else if (i == 2) {
                        if (say.getPics().length >= 3 && !say.getPics()[2].equals("")) {
                            holder.img3.setVisibility(View.VISIBLE);
                            holder.img3.setOnClickListener(new ToTujiClickListener());
                            ImageUtil.GRAY(holder.img3);
                            Glide.with(context).asBitmap().load(say.getPics()[2]).into(new BitmapImageViewTarget(holder.img3) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    RoundedBitmapDrawable circularBitmapDrawable = null;
                                    circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(10);
                                    holder.img3.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        } else {
                            holder.img3.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // Listeners are rebuilt on every bind, so a recycled view never keeps the handlers
                // of the post it showed before.
                holder.img_avatar.setOnClickListener(new ToPostListClickListener());
                holder.layout_content.setOnClickListener(new ToPostClickListener());
                // Sends a like for this row's post. It sends users who are not logged in to the
                // login screen; otherwise it signs the request and bumps the count when the server
                // accepts it.
                holder.layout_zan.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No request is made until the user is logged in; this tap only opens the
                        // login screen.
                        if (!UserUtil.islogin()) {
                            context.startActivity(new Intent(context, UserLoginActivity.class));
                        } else {
                            String newsid = String.valueOf(say.getIsd());
                            // The post id, token, timestamp and nonce are sorted as strings before
                            // Util.getSignature, so the signature does not depend on the order
                            // they are added. The nonce goes only into the signature and is not
                            // sent in the call.
                            final List<String> paramNames = new ArrayList<String>();
                            String nowtimestamp = AppApplication.getTimestamp();
                            paramNames.add(newsid);
                            paramNames.add(AppApplication.getToken());
                            // The timestamp sent with the call is the same value that was signed.
                            paramNames.add(nowtimestamp);
                            paramNames.add(AppApplication.getNonce());
                            Collections.sort(paramNames);

                            // A new Retrofit client against AppApplication.APIBASE_URL is built on
                            // every tap.
                            Retrofit retrofit = new Retrofit.Builder()
                                    .baseUrl(AppApplication.APIBASE_URL)
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .build();
                            SayDingAPI service = retrofit.create(SayDingAPI.class);
                            Call<ResponseBody> call =
                                    service.post(
                                            AppApplication.getHeader_token(),
                                            newsid,
                                            nowtimestamp,
                                            Util.getSignature(paramNames));
                            // Runs asynchronously; Retrofit on Android delivers the callback on
                            // the main thread, which lets the callback update the views directly.
                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        // Any status other than 200 is read as an ErrorMsg JSON
                                        // from the error body, and its message is shown as a
                                        // toast.
                                        if (response.code() != 200) {
                                            Gson gson = new Gson();
                                            ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                                            ToastUtils.show(error.getMessage());
                                        } else {
                                            // The body can be read only once, so it is held in ss
                                            // before JSON parsing.
                                            String ss = response.body().string();
                                            try {
                                                JSONObject obj = new JSONObject(ss);
                                                String code = obj.getString("code");
                                                // The like counts only when the response code string
                                                // is "0" or "1"; any other code leaves the count and
                                                // icon unchanged and shows nothing.
                                                if (code.equals("0") || code.equals("1")) {
                                                    // The new count comes from this row's entity and is
                                                    // written back to it, so a later rebind shows the new
                                                    // number. The views are updated only while they still
                                                    // show this entity.
                                                    int dingsum = say.getNum_zan() + 1;
                                                    say.setNum_zan(dingsum);
                                                    if (holder.tv_num_zan.getTag() == say) {
                                                        holder.tv_num_zan.setText(String.valueOf(dingsum));
                                                        holder.iv_zan.setImageResource(R.drawable.ding2img);
                                                    }
                                                }

                                            } catch (JSONException e) {
                                                // A body that is not JSON, or has no "code" key, is
                                                // only logged, with no toast.
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Reading a body, parsing the error JSON or an empty body
                                        // lands here and shows the "点赞失败" (like failed) toast.
                                        e.printStackTrace();
                                        ToastUtils.show("点赞失败");
                                    }

                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // Network failures show the same failure toast and leave the
                                    // count as it was.
                                    ToastUtils.show("点赞失败");
                                }

                            });

                        }
                    }
                });
                // Only deletable rows have btnDelete, so the handler is set only when isCanDel is
                // true.
                if (isCanDel) {
                    holder.btnDelete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends a signed delete for this row's post and, on success, removes
                            // the post from the list.
                            String newsid = String.valueOf(say.getIsd());
                            String url;
                            // Conversation lists (type 0) and favorite lists post to different
                            // endpoints.
                            if (type == 0) {
                                url = "https://api.service.example/app/v2/ia/talk/del/";
                            } else {
                                url = "https://api.service.example/app/ia/favorite/";
                            }
                            // Signed the same way as the like request: id, token, timestamp and
                            // nonce are sorted before signing.
                            final List<String> paramNames = new ArrayList<String>();
                            String nowtimestamp = AppApplication.getTimestamp();
                            paramNames.add(newsid);
                            paramNames.add(AppApplication.getToken());
                            paramNames.add(nowtimestamp);
                            paramNames.add(AppApplication.getNonce());
                            Collections.sort(paramNames);
                            AjaxParams ajaxParams = new AjaxParams();
                            // Type 0 sends the id under "id"; the line after the branch then puts
                            // "newsid" as well, so both types send "newsid".
                            if (type == 0) {
                                ajaxParams.put("id", newsid);
                            } else {
                                ajaxParams.put("newsid", newsid);
                            }
                            ajaxParams.put("newsid", newsid);
                            ajaxParams.put("timestamp", nowtimestamp);
                            ajaxParams.put("signature", Util.getSignature(paramNames));

                            // Sets the header on the shared FinalHttp before each post, so the
                            // current header token is always the one sent.
                            fh.addHeader("Authorization", AppApplication.getHeader_token());
                            // The response body is not checked: every call that reaches onSuccess
                            // removes the row.
                            fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
                                @Override
                                public void onSuccess(Object t) {
                                    // Closes the swipe menu on the row view this holder belongs to
                                    // before the list is redrawn.
                                    super.onSuccess(t);
                                    ((SwipeMenuLayout) holder.getConvertView()).quickClose();
                                    // Removes this row's entity from the list. The
                                    // adapter holds the caller's own list object, so the caller's
                                    // list loses the entry too. The list is then redrawn.
                                    Saylist.remove(say);
                                    // Redraws the list from the list as it is now, so the rows
                                    // after the removed one move up one position.
                                    SayListAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                }
                            });
                        }
                    });
                }
                break;
            // A row with exactly one non-empty picture, which uses the single-picture layout.
            case SINGLEIMAGE:
                //单图
                if (convertView == null) {
                    holder1 = new SingleImagesHolder();
                    // The deletable form reuses the multi-picture "_del" layout, the same one the
                    // THREEIMAGES branch inflates.
                    if (isCanDel) {
                        convertView = layoutInflater.inflate(R.layout.saylist_item_del, parent, false);
                        holder1.mConvertView=convertView;
                        holder1.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                    } else {
                        convertView = layoutInflater.inflate(R.layout.saylist_item_single, parent, false);
                    }
                    holder1.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder1.tv_inputtime = (TextView) convertView.findViewById(R.id.tv_inputtime);
                    holder1.tv_num_cmt = (TextView) convertView.findViewById(R.id.tv_num_cmt);
                    holder1.tv_num_share = (TextView) convertView.findViewById(R.id.tv_num_share);
                    holder1.tv_num_zan = (TextView) convertView.findViewById(R.id.tv_num_zan);
                    holder1.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname);
                    holder1.layout_imgs = (LinearLayout) convertView.findViewById(R.id.imgslayout);
                    holder1.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
                    holder1.layout_share = (LinearLayout) convertView.findViewById(R.id.share_layout);
                    holder1.layout_pl = (LinearLayout) convertView.findViewById(R.id.pl_layout);
                    holder1.layout_zan = (LinearLayout) convertView.findViewById(R.id.zan_layout);
                    // Both image views are looked up here, but only img1 ever shows a picture in
                    // this row type.
                    holder1.img1 = (ImageView) convertView.findViewById(R.id.img1);
                    holder1.img2 = (ImageView) convertView.findViewById(R.id.img2);
                    holder1.img_avatar = (CircularImage) convertView.findViewById(R.id.img_avatar);
                    holder1.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                    convertView.setTag(holder1);
                } else {
                    holder1 = (SingleImagesHolder) convertView.getTag();
                }
                // Resets the icon and count as in the multi-picture case, so a recycled view never
                // shows the old post's liked state.
                holder1.iv_zan.setImageResource(R.drawable.dingimg);
                holder1.tv_num_zan.setText(say.getNum_zan() == 0 ? "点赞" : String.valueOf(say.getNum_zan()));
                // Tags the count view with its entity, the same as in the multi-picture case.
                holder1.tv_num_zan.setTag(say);
                holder1.tv_num_share.setText(say.getNum_read() == 0 ? "阅读" : String.valueOf(say.getNum_read()));
                holder1.tv_num_cmt.setText(say.getNum_cmt() == 0 ? "评论" : String.valueOf(say.getNum_cmt()));
                holder1.tv_inputtime.setText(say.getInputtime());
                imageLoader.displayImage(say.getAvatar(), holder1.img_avatar, MyConstants.Config.IM_IMAGE_OPTIONS);
                holder1.tv_content.setText(Html.fromHtml(sayContent));
                holder1.tv_uname.setText(say.getUname());
                Glide.with(context).asBitmap().load(say.getAvatar()).into(new BitmapImageViewTarget(holder1.img_avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = null;
                        circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);
                        holder1.img_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
                // img1 always shows the one picture; img2 is always hidden but still takes up its
                // space.
                holder1.img1.setVisibility(View.VISIBLE);
                holder1.img2.setVisibility(View.INVISIBLE);
                ImageUtil.GRAY(holder1.img1);
                // Uses the first non-empty entry of pics. This row type is chosen when exactly one
                // entry is non-empty.
                String singlePic = say.getPics()[0];
                // For pics ["", "b"] this picks "b"; starting from index 0 keeps singlePic defined
                // if no non-empty entry is found.
                for (String p : say.getPics()) {
                    if (!p.equals("")) {
                        singlePic = p;
                        break;
                    }
                }
                // Draws the single picture with rounded corners of radius 10, the same as the
                // slots in the multi-picture layout.
                Glide.with(context).asBitmap().load(singlePic).into(new BitmapImageViewTarget(holder1.img1) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = null;
                        circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);
                        holder1.img1.setImageDrawable(circularBitmapDrawable);
                    }
                });
                // The gallery opens with every picture entry of the post, even in a single-picture
                // row.
                holder1.img1.setOnClickListener(new ToTujiClickListener());
                holder1.img_avatar.setOnClickListener(new ToPostListClickListener());
                holder1.layout_content.setOnClickListener(new ToPostClickListener());
                // Same request, signing and response handling as the multi-picture like handler;
                // only the holder whose views are updated differs.
                holder1.layout_zan.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserUtil.islogin()) {
                            context.startActivity(new Intent(context, UserLoginActivity.class));
                        } else {
                            final String newsid = String.valueOf(say.getIsd());
                            final List<String> paramNames = new ArrayList<String>();
                            String nowtimestamp = AppApplication.getTimestamp();
                            paramNames.add(newsid);
                            paramNames.add(AppApplication.getToken());
                            paramNames.add(nowtimestamp);
                            paramNames.add(AppApplication.getNonce());
                            Collections.sort(paramNames);

                            Retrofit retrofit = new Retrofit.Builder()
                                    .baseUrl(AppApplication.APIBASE_URL)
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .build();
                            SayDingAPI service = retrofit.create(SayDingAPI.class);
                            Call<ResponseBody> call =
                                    service.post(
                                            AppApplication.getHeader_token(),
                                            newsid,
                                            nowtimestamp,
                                            Util.getSignature(paramNames));
                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        if (response.code() != 200) {
                                            Gson gson = new Gson();
                                            ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                                            ToastUtils.show(error.getMessage());
                                        } else {
                                            String ss = response.body().string();
                                            try {
                                                JSONObject obj = new JSONObject(ss);
                                                String code = obj.getString("code");
                                                if (code.equals("0") || code.equals("1")) {
                                                    int dingsum = say.getNum_zan() + 1;
                                                    say.setNum_zan(dingsum);
                                                    // Only updates the views when holder1 still shows
                                                    // this entity after a possible recycle.
                                                    if (holder1.tv_num_zan.getTag() == say) {
                                                        holder1.tv_num_zan.setText(String.valueOf(dingsum));
                                                        holder1.iv_zan.setImageResource(R.drawable.ding2img);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtils.show("点赞失败");
                                    }

                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    ToastUtils.show("点赞失败");
                                }

                            });

                        }
                    }
                });

                // Same delete flow as the multi-picture branch: the endpoint and parameter depend
                // on type, and success closes the swipe menu and removes the entity.
                if (isCanDel) {
                    holder1.btnDelete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String newsid = String.valueOf(say.getIsd());
                            final List<String> paramNames = new ArrayList<String>();
                            String nowtimestamp = AppApplication.getTimestamp();
                            paramNames.add(newsid);
                            paramNames.add(AppApplication.getToken());
                            paramNames.add(nowtimestamp);
                            paramNames.add(AppApplication.getNonce());
                            Collections.sort(paramNames);

                            String url;
                            if (type == 0) {
                                url = "https://api.service.example/app/v2/ia/talk/del/";
                            } else {
                                url = "https://api.service.example/app/ia/favorite/";
                            }
                            AjaxParams ajaxParams = new AjaxParams();
                            if (type == 0) {
                                ajaxParams.put("id", newsid);
                            } else {
                                ajaxParams.put("newsid", newsid);
                            }
                            ajaxParams.put("newsid", newsid);
                            ajaxParams.put("timestamp", nowtimestamp);
                            ajaxParams.put("signature", Util.getSignature(paramNames));

                            fh.addHeader("Authorization", AppApplication.getHeader_token());
                            fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
                                @Override
                                public void onSuccess(Object t) {
                                    super.onSuccess(t);
                                    ((SwipeMenuLayout) holder1.getConvertView()).quickClose();
                                    // Removes the first element equal to say from the list, which
                                    // is the caller's list too.
                                    Saylist.remove(say);
                                    SayListAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                }
                            });
                        }
                    });
                }
                break;
            // A row with no non-empty picture entries, which uses layouts without image slots.
            case NOIMAGES:
                //无图
                if (convertView == null) {
                    holder2 = new NoImagesHolder();
                    if (isCanDel) {
                        // This branch has its own deletable layout, unlike the single-picture
                        // branch; its root is also cast to SwipeMenuLayout when a delete succeeds.
                        convertView = layoutInflater.inflate(R.layout.saylist_item_noimages_del, parent, false);
                        holder2.mConvertView=convertView;
                        holder2.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                    } else {
                        convertView = layoutInflater.inflate(R.layout.saylist_item_noimages, parent, false);
                    }
                    holder2.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder2.tv_inputtime = (TextView) convertView.findViewById(R.id.tv_inputtime);
                    holder2.tv_num_cmt = (TextView) convertView.findViewById(R.id.tv_num_cmt);
                    holder2.tv_num_share = (TextView) convertView.findViewById(R.id.tv_num_share);
                    holder2.tv_num_zan = (TextView) convertView.findViewById(R.id.tv_num_zan);
                    holder2.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname);
                    // The layout's image area is looked up, but no image is bound in this row
                    // type.
                    holder2.layout_imgs = (LinearLayout) convertView.findViewById(R.id.imgslayout);
                    holder2.layout_content = (LinearLayout) convertView.findViewById(R.id.layout_content);
                    holder2.layout_share = (LinearLayout) convertView.findViewById(R.id.share_layout);
                    holder2.layout_pl = (LinearLayout) convertView.findViewById(R.id.pl_layout);
                    holder2.layout_zan = (LinearLayout) convertView.findViewById(R.id.zan_layout);
                    holder2.img_avatar = (CircularImage) convertView.findViewById(R.id.img_avatar);
                    holder2.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (NoImagesHolder) convertView.getTag();
                }
                // Resets the like icon and counts for this post, the same as the other row types.
                holder2.iv_zan.setImageResource(R.drawable.dingimg);
                holder2.tv_num_zan.setText(say.getNum_zan() == 0 ? "点赞" : String.valueOf(say.getNum_zan()));
                // Tags the count view with its entity so a late like response does not write onto
                // a view that now shows another post.
                holder2.tv_num_zan.setTag(say);
                holder2.tv_num_share.setText(say.getNum_read() == 0 ? "阅读" : String.valueOf(say.getNum_read()));
                holder2.tv_num_cmt.setText(say.getNum_cmt() == 0 ? "评论" : String.valueOf(say.getNum_cmt()));
                imageLoader.displayImage(say.getAvatar(), holder2.img_avatar, MyConstants.Config.IM_IMAGE_OPTIONS);
                holder2.tv_inputtime.setText(say.getInputtime());
                holder2.tv_content.setText(Html.fromHtml(sayContent));
                holder2.tv_uname.setText(say.getUname());
                Glide.with(context).asBitmap().load(say.getAvatar()).into(new BitmapImageViewTarget(holder2.img_avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = null;
                        circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);
                        holder2.img_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
                // Shows no picture views, so only the avatar, content and like listeners are set
                // here.
                holder2.img_avatar.setOnClickListener(new ToPostListClickListener());
                holder2.layout_content.setOnClickListener(new ToPostClickListener());
                // Same signed like request as the other row types, updating holder2's views.
                holder2.layout_zan.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserUtil.islogin()) {
                            context.startActivity(new Intent(context, UserLoginActivity.class));
                        } else {
                            String newsid = String.valueOf(say.getIsd());

                            final List<String> paramNames = new ArrayList<String>();
                            String nowtimestamp = AppApplication.getTimestamp();
                            paramNames.add(newsid);
                            paramNames.add(AppApplication.getToken());
                            paramNames.add(nowtimestamp);
                            paramNames.add(AppApplication.getNonce());
                            Collections.sort(paramNames);

                            Retrofit retrofit = new Retrofit.Builder()
                                    .baseUrl(AppApplication.APIBASE_URL)
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .build();
                            SayDingAPI service = retrofit.create(SayDingAPI.class);
                            Call<ResponseBody> call =
                                    service.post(
                                            AppApplication.getHeader_token(),
                                            newsid,
                                            nowtimestamp,
                                            Util.getSignature(paramNames));
                            call.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        if (response.code() != 200) {
                                            Gson gson = new Gson();
                                            ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                                            ToastUtils.show(error.getMessage());
                                        } else {
                                            String ss = response.body().string();
                                            try {
                                                JSONObject obj = new JSONObject(ss);
                                                String code = obj.getString("code");
                                                if (code.equals("0") || code.equals("1")) {
                                                    int dingsum = say.getNum_zan() + 1;
                                                    say.setNum_zan(dingsum);
                                                    // Compares by identity; a recycled view tagged with
                                                    // another entity keeps its text, while the new count
                                                    // still goes into the entity.
                                                    if (holder2.tv_num_zan.getTag() == say) {
                                                        holder2.tv_num_zan.setText(String.valueOf(dingsum));
                                                        holder2.iv_zan.setImageResource(R.drawable.ding2img);
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtils.show("点赞失败");
                                    }

                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    ToastUtils.show("点赞失败");
                                }

                            });

                        }
                    }
                });

                // Same delete request and list removal as the other row types.
                if (isCanDel) {
                    holder2.btnDelete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String newsid = String.valueOf(say.getIsd());
                            String url;
                            if (type == 0) {
                                url = "https://api.service.example/app/v2/ia/talk/del/";
                            } else {
                                url = "https://api.service.example/app/ia/favorite/";
                            }
                            final List<String> paramNames = new ArrayList<String>();
                            String nowtimestamp = AppApplication.getTimestamp();
                            paramNames.add(newsid);
                            paramNames.add(AppApplication.getToken());
                            paramNames.add(nowtimestamp);
                            paramNames.add(AppApplication.getNonce());
                            Collections.sort(paramNames);
                            AjaxParams ajaxParams = new AjaxParams();
                            if (type == 0) {
                                ajaxParams.put("id", newsid);
                            } else {
                                ajaxParams.put("newsid", newsid);
                            }
                            ajaxParams.put("newsid", newsid);
                            ajaxParams.put("timestamp", nowtimestamp);
                            ajaxParams.put("signature", Util.getSignature(paramNames));

                            fh.addHeader("Authorization", AppApplication.getHeader_token());
                            fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
                                @Override
                                public void onSuccess(Object t) {
                                    super.onSuccess(t);
                                    ((SwipeMenuLayout) holder2.getConvertView()).quickClose();
                                    // Removes the entity and redraws; getCount then returns one
                                    // less.
                                    Saylist.remove(say);
                                    SayListAdapter.this.notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                }
                            });
                        }
                    });
                }
                break;
            // Cannot be reached, because getItemViewType returns only the three cases above; here
            // convertView would be returned as it came in.
            default:
                break;
        }

        // Returns the inflated or recycled view; its holder is stored in its tag for the next bind
        // of the same type.
        return convertView;
    }

    /**
     * View references for the single-picture layout; btnDelete and mConvertView are set only when
     * the row is deletable.
     */
    private class SingleImagesHolder {
        public TextView tv_uname;
        public TextView tv_inputtime;
        public TextView tv_content;
        public TextView tv_num_zan;
        public TextView tv_num_share;
        public TextView tv_num_cmt;
        public CircularImage img_avatar;
        public LinearLayout layout_imgs;
        public LinearLayout layout_content;
        public LinearLayout layout_share;
        public LinearLayout layout_pl;
        public LinearLayout layout_zan;
        public ImageView iv_zan;
        public ImageView img1;
        public ImageView img2;

        public Button btnDelete;
        public View mConvertView;

        /**
         * Returns the inflated root recorded for deletable rows, which the delete callback casts
         * to SwipeMenuLayout.
         */
        public View getConvertView(){
            return mConvertView;
        }

    }

    /**
     * View references for the layout without pictures; it has no image slots.
     */
    private class NoImagesHolder {
        public TextView tv_uname;
        public TextView tv_inputtime;
        public TextView tv_content;
        public TextView tv_num_zan;
        public TextView tv_num_share;
        public TextView tv_num_cmt;
        public CircularImage img_avatar;
        public LinearLayout layout_imgs;
        public LinearLayout layout_content;
        public LinearLayout layout_share;
        public LinearLayout layout_pl;
        public LinearLayout layout_zan;
        public ImageView iv_zan;

        public Button btnDelete;
        public View mConvertView;

        public View getConvertView(){
            return mConvertView;
        }
    }

    /**
     * View references shared by the THREEIMAGES and MANYIMAGES rows; tvManyImages holds the "+N"
     * overflow label.
     */
    private class ThreeImagesHolder {
        public TextView tv_uname;
        public TextView tv_inputtime;
        public TextView tv_content;
        public TextView tv_num_zan;
        public TextView tv_num_share;
        public TextView tv_num_cmt;
        public CircularImage img_avatar;
        public LinearLayout layout_imgs;
        public LinearLayout layout_content;
        public LinearLayout layout_share;
        public LinearLayout layout_pl;
        public LinearLayout layout_zan;
        public ImageView iv_zan;
        public SquareImageView img1;
        public SquareImageView img2;
        public SquareImageView img3;
        public SquareTextView tvManyImages;

        public Button btnDelete;
        public View mConvertView;

        public View getConvertView(){
            return mConvertView;
        }

    }

    /**
     * Reads the screen width in pixels from the default display's metrics.
     */
    public static int getWidth(Context mContext) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Sizes the view to a square one third of the screen width; with a width of 1080 both sides
     * become 360. The view's layout params must be LinearLayout.LayoutParams, or the cast throws.
     */
    public void setHight3Point(View lin) {
        LinearLayout.LayoutParams linearParams =
                (LinearLayout.LayoutParams) lin.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = getWidth(context) / 3;// 控件的高设为屏幕宽度的三分之一
        linearParams.width = getWidth(context) / 3;// 控件的宽设为屏幕宽度的三分之一
        lin.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
    }

    /**
     * Divides before multiplying, so with a width of 1000 both sides become 333 * 2 = 666 rather
     * than 666.67 rounded. The view's layout params must be LinearLayout.LayoutParams.
     */
    public void set2Point(View lin) {
        LinearLayout.LayoutParams linearParams =
                (LinearLayout.LayoutParams) lin.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = getWidth(context) / 3 * 2;// 控件的宽设为屏幕宽度的三分之二
        linearParams.height = getWidth(context) / 3 * 2;// 控件的高设为屏幕宽度的三分之二
        lin.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
    }

    /**
     * Opens the picture gallery for the post that was being bound when this listener was created.
     */
    class ToTujiClickListener implements OnClickListener {
        /**
         * Runs when the listener is constructed, so it captures the entity at the adapter's
         * position field at that moment, passed through DataTools.DealThumb.
         */
        SayEntity say = DataTools.DealThumb(Saylist.get(position));

        @Override
        public void onClick(View view) {
            // Both extras stay empty strings when the entity is null or has no pictures.
            String Imgs = "";
            String img = "";
            if (say != null && say.getPics().length > 0) {
                for (int i = 0; i < say.getPics().length; i++) {
                    // Always takes index 0, so cimg is the first entry even if it is empty.
                    img = say.getPics()[0];
                    // Every entry, empty ones included, is followed by the "#imgsplit#" separator:
                    // ["a", "b"] gives "a#imgsplit#b#imgsplit#".
                    Imgs += say.getPics()[i];
                    Imgs += "#imgsplit#";
                }
            }
            // Sends the joined list as "imgs" and the first entry as "cimg" in a Bundle to
            // TujiActivity.
            Intent intent = new Intent(context, TujiActivity.class);
            Bundle b = new Bundle();
            b.putString("imgs", Imgs);
            b.putString("cimg", img);
            intent.putExtras(b);
            context.startActivity(intent); // 启动
        }
    }

    /**
     * Opens PostListActivity for the author of the post that was being bound when this listener
     * was created.
     */
    class ToPostListClickListener implements OnClickListener {
        /**
         * Captures the entity at construction, as the other listeners do, so later changes to
         * position do not affect it.
         */
        SayEntity say = Saylist.get(position);

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(context, PostListActivity.class);
            // Passes the author's uid as the only extra.
            intent.putExtra("uid", say.getUid());
            (context).startActivity(intent); // 启动
        }
    }

    /**
     * Opens SayShowActivity for the post that was being bound when this listener was created, and
     * expects a result back.
     */
    class ToPostClickListener implements OnClickListener {
        /**
         * Read at construction from the adapter's position field, which getView sets before
         * building this listener.
         */
        SayEntity say = Saylist.get(position);

        @Override
        public void onClick(View v) {
            // Also writes the post id into the static AppApplication.SAY_ID, where other code can
            // read the post being opened.
            AppApplication.SAY_ID = say.getIsd();
            Intent intent = new Intent();
            intent.setClass(context, SayShowActivity.class);
            // Sends the id as a string, together with the author name and category name.
            intent.putExtra("newsid", String.valueOf(say.getIsd()));
            intent.putExtra("uname", say.getUname());
            intent.putExtra("catname", say.getCatname());
            ((Activity) context).startActivityForResult(intent, 0);// 回话取得反馈
        }
    }
}
