/*
 * Shows a list of SayEntity rows in a RecyclerView. getItemViewType sorts each entry into a
 * hot-topic block, a banner, or a post with zero, one, two or three, or more than three non-empty
 * pictures. onCreateViewHolder inflates the matching layout and onBindViewHolder fills it. Posts
 * carry like and comment actions, both of which require login. doDing sends a signed like request,
 * tracking in-flight ids in processingLikes and liked ids in likedSet. showCommentDialog hands the
 * post to CommentDialogListener, which shares cmtTempSet with CommentSubmitCallback.
 */
package com.zaldavia.lyt.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.ImagePreviewActivity;
import com.zaldavia.lyt.activitys.SayListByUidActivity;
import com.zaldavia.lyt.activitys.SayShowActivity;
import com.zaldavia.lyt.activitys.TalkListActivity;
import com.zaldavia.lyt.http.api.SayApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.SayBannerEntity;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.http.entity.TalkListItem;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.widget.SquareImageView;
import com.zaldavia.lyt.widget.SquareTextView;
import com.zaldavia.lyt.widget.dialog.InputDialog;
import com.stx.xhb.xbanner.XBanner;

import network.RetrofitClient;
import utils.DensityUtils;
import utils.EntityUtils;
import utils.JsonUtils;
import util.LoginHelper;
import util.SignUtils;
import com.hjq.toast.ToastUtils;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import config.ApiConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TalkDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide loads, resources and starting activities; ContentClickListener casts it to
     * Activity, so the adapter must be built with an Activity for content taps to work.
     */
    private Context context = null;
    // 正在请求中的点赞（防止重复请求）
    private final Set<String> processingLikes = Collections.synchronizedSet(new HashSet<>());
    // 已点赞的说说 ID（本地缓存，用于 UI 展示）
    private final Set<String> likedSet = new HashSet<>();
    // 已提交过的评论（说说 ID + 内容），防止重复提交
    final Set<String> cmtTempSet = new HashSet<>();

    public static final int SINGLEIMAGE = 1;
    /**
     * THREEIMAGES covers posts with two or three non-empty pictures, not only three.
     */
    public static final int THREEIMAGES = 0;
    public static final int NOIMAGES = 2;
    public static final int MANYIMAGES = 3;//超过三张图片的

    private List<SayEntity> Saylist;
    private String catname;

    public static final int BANNER = 4;
    public static final int HOTITEM = 5;

    public TalkDetailsAdapter(Context context, List<SayEntity> Saylist) {
        this.context = context;
        this.Saylist = Saylist;
    }

    /**
     * Counts only non-empty picture entries, so pics {"a", "", "b"} gives 2. A null entity or an
     * empty array gives 0.
     */
    public int GetPicCount(SayEntity entity) {
        int count = 0;
        if (entity == null || entity.getPics().length == 0) {
            return 0;
        }
        for (int i = 0; i < entity.getPics().length; i++) {
            if (!TextUtils.isEmpty(entity.getPics()[i])) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the first non-empty picture, or null if there is none. It is only called for
     * SINGLEIMAGE rows, where GetPicCount found exactly one.
     */
    private String firstPic(SayEntity entity) {
        for (String pic : entity.getPics()) {
            if (!TextUtils.isEmpty(pic)) {
                return pic;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return Saylist.size();
    }

    /**
     * The topic list is checked before the banner list, so an entity carrying both is shown as
     * HOTITEM. For the rest, the picture count picks the type: 0 gives NOIMAGES, 1 gives
     * SINGLEIMAGE, 2 or 3 give THREEIMAGES, and 5 gives MANYIMAGES.
     */
    @Override
    public int getItemViewType(int position) {

        SayEntity entity = Saylist.get(position);

        if (entity.getTalkListItemList() != null) {
            return HOTITEM;
        }

        if (entity.getSayBannerEntityList() != null) {
            return BANNER;
        }

        int count = this.GetPicCount(entity);

        if (count == 0) {

            return NOIMAGES;
        }
        if (count == 1) {

            return SINGLEIMAGE;
        }
        if (count > 3) {

            return MANYIMAGES;
        }

        return THREEIMAGES;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        SayEntity entity = Saylist.get(position);

        // The hot-topic block has four fixed slots. Items at index 4 and beyond are not shown, and
        // a null or empty list binds nothing, leaving the slots as inflated.
        if (holder instanceof HotItemHolder) {
            List<TalkListItem> talkListItemList = entity.getTalkListItemList();

            if (talkListItemList != null && talkListItemList.size() > 0) {
                HotItemHolder mHot = (HotItemHolder) holder;

                mHot.mTalkMoreLayout.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(context, TalkListActivity.class);
                    context.startActivity(intent);
                });

                for (int i = 0; i < talkListItemList.size(); i++) {

                    TalkListItem item = talkListItemList.get(i);

                    if (i == 0) {
                        mHot.mTalkItemOneLayout.setVisibility(View.VISIBLE);
                        mHot.mTalkItemOneTextView.setText(item.getTitle() + " ");

                        // The hot check runs after the new check, so when both flags are 1 the hot
                        // icon replaces the new icon on the right.
                        if (item.getIcon_new() == 1) {
                            mHot.mTalkItemOneTextView.setCompoundDrawables(null, null, mHot.mNewDrawable, null);
                        }
                        if (item.getIcon_hot() == 1) {
                            mHot.mTalkItemOneTextView.setCompoundDrawables(null, null, mHot.mHotDrawable, null);
                        }

                        mHot.mTalkItemOneLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each slot opens the topic list route with its own item's id;
                                // item is captured per iteration.
                                UrlRouter.from(context).url("langyanews://zly.lyt/t/list/" + item.getId()).open();
                            }
                        });

                    }

                    if (i == 1) {
                        mHot.mTalkItemTwoLayout.setVisibility(View.VISIBLE);
                        mHot.mTalkItemTwoTextView.setText(item.getTitle() + " ");

                        if (item.getIcon_new() == 1) {
                            mHot.mTalkItemTwoTextView.setCompoundDrawables(null, null, mHot.mNewDrawable, null);
                        }
                        if (item.getIcon_hot() == 1) {
                            mHot.mTalkItemTwoTextView.setCompoundDrawables(null, null, mHot.mHotDrawable, null);
                        }
                        mHot.mTalkItemTwoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UrlRouter.from(context).url("langyanews://zly.lyt/t/list/" + item.getId()).open();
                            }
                        });

                    }


                    if (i == 2) {
                        mHot.mTalkItemThreeLayout.setVisibility(View.VISIBLE);
                        mHot.mTalkItemThreeTextView.setText(item.getTitle() + " ");

                        if (item.getIcon_new() == 1) {
                            mHot.mTalkItemThreeTextView.setCompoundDrawables(null, null, mHot.mNewDrawable, null);
                        }
                        if (item.getIcon_hot() == 1) {
                            mHot.mTalkItemThreeTextView.setCompoundDrawables(null, null, mHot.mHotDrawable, null);
                        }

                        mHot.mTalkItemThreeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UrlRouter.from(context).url("langyanews://zly.lyt/t/list/" + item.getId()).open();
                            }
                        });
                    }

                    if (i == 3) {
                        mHot.mTalkItemFourLayout.setVisibility(View.VISIBLE);
                        mHot.mTalkItemFourTextView.setText(item.getTitle() + " ");

                        if (item.getIcon_new() == 1) {
                            mHot.mTalkItemFourTextView.setCompoundDrawables(null, null, mHot.mNewDrawable, null);
                        }
                        if (item.getIcon_hot() == 1) {
                            mHot.mTalkItemFourTextView.setCompoundDrawables(null, null, mHot.mHotDrawable, null);
                        }
                        mHot.mTalkItemFourLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UrlRouter.from(context).url("langyanews://zly.lyt/t/list/" + item.getId()).open();
                            }
                        });
                    }
                }
            }
        } else if (holder instanceof BannerHolder) {

            List<SayBannerEntity> sayBannerEntityList = entity.getSayBannerEntityList();

            // Banner width and height come from dp constants converted to pixels for this screen's
            // density.
            int w = (int) DensityUtils.dpToPx(context, ApiConstants.AppInfo.BANNER_WIDTH);
            int h = (int) DensityUtils.dpToPx(context, ApiConstants.AppInfo.BANNER_HEIGHT);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);

            BannerHolder bh = (BannerHolder) holder;

            bh.mBanner.setLayoutParams(layoutParams);

            bh.mBanner.setBannerData(R.layout.cue_banner_custom_view, sayBannerEntityList);

            bh.mBanner.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    SayBannerEntity mSayBanner = (SayBannerEntity) model;

                    ImageView img = view.findViewById(R.id.img);

                    // The bitmap is loaded by Glide and then wrapped in a drawable with 20 px
                    // rounded corners before being set on the image.
                    Glide.with(context).asBitmap().load(mSayBanner.getXBannerUrl()).into(new BitmapImageViewTarget(img) {

                        @Override
                        public void setResource(Bitmap resource) {
                            super.setResource(resource);
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(20);
                            img.setImageDrawable(circularBitmapDrawable);
                        }
                    });


                    img.setOnClickListener(v -> {

                        SayBannerEntity mSayBanner1 = (SayBannerEntity) model;
                        // getUrl() is read as a pair: index 0 is the route opened by UrlRouter and
                        // index 1 its parameter.
                        String url = mSayBanner1.getUrl()[0];
                        String param = mSayBanner1.getUrl()[1];
                        UrlRouter.from(context).url(url).param(param).open();
                    });
                }
            });
        } else {
            // 话题标签
            String srccontent = entity.getContent();
            if (!TextUtils.isEmpty(entity.getCatname())) {
                String fenleistart = "<font color=\"#639dc6\">";
                String fenleiend = "</font>";
                String fenlei = "#";
                srccontent = fenleistart + fenlei + entity.getCatname() + fenlei + fenleiend + entity.getContent();
            }

            // Recomputed because MANYIMAGES and THREEIMAGES share ThreeImagesHolder, and only the
            // view type tells them apart.
            int itemViewType = getItemViewType(position);
            String zan = "点赞";
            String share = "阅读";
            String pl = "评论";

            if (holder instanceof ThreeImagesHolder) {
                ThreeImagesHolder threeimagespeo = (ThreeImagesHolder) holder;
                threeimagespeo.iv_zan.setImageResource(isLiked(String.valueOf(entity.getIsd())) ? R.drawable.ding2img : R.drawable.dingimg);
                // Each counter shows its number, or its label text when the count is 0.
                threeimagespeo.tv_num_zan.setText((entity.getNum_zan() != 0) ? String.valueOf(entity.getNum_zan()) : zan);
                threeimagespeo.tv_num_share.setText((entity.getNum_read() != 0) ? String.valueOf(entity.getNum_read()) : share);
                threeimagespeo.tv_num_cmt.setText((entity.getNum_cmt() != 0) ? String.valueOf(entity.getNum_cmt()) : pl);
                threeimagespeo.tv_inputtime.setText(entity.getInputtime());

                if (itemViewType == MANYIMAGES) {
                    int rimgcount = this.GetPicCount(entity);
                    // Shows how many pictures are beyond the three thumbnails: 5 non-empty
                    // pictures give "+2".
                    threeimagespeo.tvManyImages.setText("+" + String.valueOf(rimgcount - 3));
                }
                threeimagespeo.tv_content.setText(Html.fromHtml(srccontent));
                threeimagespeo.tv_uname.setText(entity.getUname());

                Glide.with(context).asBitmap().load(entity.getAvatar()).into(new BitmapImageViewTarget(threeimagespeo.img_avatar) {

                    @Override
                    public void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);
                        ((ThreeImagesHolder) holder).img_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });

                // Slot i is shown only when pics has an entry at index i and that entry is
                // non-empty; otherwise it is INVISIBLE, which keeps its space. Slots follow array
                // positions, so pics {"", "a", "b"} leaves the first slot hidden.
                for (int i = 0; i <= 2; i++) {
                    if (i == 0) {
                        if (entity.getPics().length >= 1 && !TextUtils.isEmpty(entity.getPics()[0])) {
                            threeimagespeo.img1.setVisibility(View.VISIBLE);
                            // Every thumbnail opens the preview at index 0, whichever slot was
                            // tapped.
                            threeimagespeo.img1.setOnClickListener(new ImagePreviewClickListener(entity));
                            Glide.with(context).asBitmap().load(entity.getPics()[0]).into(new BitmapImageViewTarget(threeimagespeo.img1) {

                                @Override
                                public void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(10);
                                    ((ThreeImagesHolder) holder).img1.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        } else {
                            threeimagespeo.img1.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (i == 1) {
                        if (entity.getPics().length >= 2 && !TextUtils.isEmpty(entity.getPics()[1])) {
                            threeimagespeo.img2.setVisibility(View.VISIBLE);
                            threeimagespeo.img2.setOnClickListener(new ImagePreviewClickListener(entity));
                            Glide.with(context).asBitmap().load(entity.getPics()[1]).into(new BitmapImageViewTarget(threeimagespeo.img2) {

                                @Override
                                public void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    // 这里我使用RoundedBitmapDrawableFactory来生成圆角drawable
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(10);
                                    ((ThreeImagesHolder) holder).img2.setImageDrawable(circularBitmapDrawable);

                                }
                            });
                        } else {
                            threeimagespeo.img2.setVisibility(View.INVISIBLE);
                        }
                    }

                    if (i == 2) {
                        if (entity.getPics().length >= 3 && !TextUtils.isEmpty(entity.getPics()[2])) {
                            threeimagespeo.img3.setVisibility(View.VISIBLE);
                            threeimagespeo.img3.setOnClickListener(new ImagePreviewClickListener(entity));
                            Glide.with(context).asBitmap().load(entity.getPics()[2]).into(new BitmapImageViewTarget(threeimagespeo.img3) {

                                @Override
                                public void setResource(Bitmap resource) {
                                    super.setResource(resource);
                                    // 这里我使用RoundedBitmapDrawableFactory来生成圆角drawable
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                    circularBitmapDrawable.setCornerRadius(10);
                                    ((ThreeImagesHolder) holder).img3.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                        } else {
                            threeimagespeo.img3.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                threeimagespeo.img_avatar.setOnClickListener(new AvatarClickListener(entity));
                threeimagespeo.layout_content.setOnClickListener(new ContentClickListener(entity));
                // The row position is captured at bind time and is what doDing and the comment
                // callback later refresh.
                threeimagespeo.layout_pl.setOnClickListener(v -> showCommentDialog(entity, position));
                threeimagespeo.layout_zan.setOnClickListener(v -> doDing(entity, position));

            } else if (holder instanceof SingleImagesHolder) {
                SingleImagesHolder singleimagespeo = (SingleImagesHolder) holder;
                singleimagespeo.iv_zan.setImageResource(isLiked(String.valueOf(entity.getIsd())) ? R.drawable.ding2img : R.drawable.dingimg);
                singleimagespeo.tv_num_zan.setText((entity.getNum_zan() != 0) ? String.valueOf(entity.getNum_zan()) : zan);
                singleimagespeo.tv_num_share.setText((entity.getNum_read() != 0) ? String.valueOf(entity.getNum_read()) : share);
                singleimagespeo.tv_num_cmt.setText((entity.getNum_cmt() != 0) ? String.valueOf(entity.getNum_cmt()) : pl);
                singleimagespeo.tv_inputtime.setText(entity.getInputtime());
                singleimagespeo.tv_content.setText(Html.fromHtml(srccontent));
                singleimagespeo.tv_uname.setText(entity.getUname());

                Glide.with(context).asBitmap().load(entity.getAvatar()).into(new BitmapImageViewTarget(singleimagespeo.img_avatar) {

                    @Override
                    public void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);
                        ((SingleImagesHolder) holder).img_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });

                // The single-picture layout has a second image view, which stays hidden; the
                // picture goes into img1.
                singleimagespeo.img1.setVisibility(View.VISIBLE);
                singleimagespeo.img2.setVisibility(View.INVISIBLE);

                Glide.with(context).asBitmap().load(firstPic(entity)).into(new BitmapImageViewTarget(singleimagespeo.img1) {

                    @Override
                    public void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);

                        circularBitmapDrawable.setCornerRadius(10);
                        ((SingleImagesHolder) holder).img1.setImageDrawable(circularBitmapDrawable);

                    }
                });

                singleimagespeo.img1.setOnClickListener(new ImagePreviewClickListener(entity));

                singleimagespeo.img_avatar.setOnClickListener(new AvatarClickListener(entity));
                singleimagespeo.layout_content.setOnClickListener(new ContentClickListener(entity));
                singleimagespeo.layout_pl.setOnClickListener(v -> showCommentDialog(entity, position));
                singleimagespeo.layout_zan.setOnClickListener(v -> doDing(entity, position));

            } else if (holder instanceof NoImagesHolder) {
                NoImagesHolder noimagespeo = (NoImagesHolder) holder;

                noimagespeo.iv_zan.setImageResource(isLiked(String.valueOf(entity.getIsd())) ? R.drawable.ding2img : R.drawable.dingimg);
                noimagespeo.tv_num_zan.setText((entity.getNum_zan() != 0) ? String.valueOf(entity.getNum_zan()) : zan);
                noimagespeo.tv_num_share.setText((entity.getNum_read() != 0) ? String.valueOf(entity.getNum_read()) : share);
                noimagespeo.tv_num_cmt.setText((entity.getNum_cmt() != 0) ? String.valueOf(entity.getNum_cmt()) : pl);
                noimagespeo.tv_inputtime.setText(entity.getInputtime());

                noimagespeo.tv_content.setText(Html.fromHtml(srccontent));
                noimagespeo.tv_uname.setText(entity.getUname());

                Glide.with(context).asBitmap().load(entity.getAvatar()).into(new BitmapImageViewTarget(noimagespeo.img_avatar) {

                    @Override
                    public void setResource(Bitmap resource) {
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(10);
                        ((NoImagesHolder) holder).img_avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });

                noimagespeo.img_avatar.setOnClickListener(new AvatarClickListener(entity));
                noimagespeo.layout_content.setOnClickListener(new ContentClickListener(entity));

                // 点评论
                noimagespeo.layout_pl.setOnClickListener(v -> showCommentDialog(entity, position));

                // 点赞
                noimagespeo.layout_zan.setOnClickListener(v -> doDing(entity, position));
            }
        }
    }

    /**
     * Each value getItemViewType returns, 0 to 5, has a branch here, so the final null is not
     * reached for those types. MANYIMAGES and THREEIMAGES inflate the same layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View convertView;
        if (viewType == MANYIMAGES) {//多张图片
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.saylist_item, parent, false);
            return new ThreeImagesHolder(convertView);

        } else if (viewType == THREEIMAGES) {//三张图片
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.saylist_item, parent, false);
            return new ThreeImagesHolder(convertView);

        } else if (viewType == NOIMAGES) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.saylist_item_noimages, parent, false);
            return new NoImagesHolder(convertView);

        } else if (viewType == SINGLEIMAGE) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.saylist_item_single, parent, false);
            return new SingleImagesHolder(convertView);
        } else if (viewType == BANNER) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.saylist_item_banner, parent, false);
            return new BannerHolder(convertView);
        } else if (viewType == HOTITEM) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.saylist_item_hotitem, parent, false);
            return new HotItemHolder(convertView);
        }

        return null;
    }

    /**
     * Reads the default display's width in pixels through the WindowManager service.
     */
    public static int getWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }


    /**
     * Holder for both the two-or-three and more-than-three picture rows; tvManyImages carries the
     * "+N" count for the latter.
     */
    public class ThreeImagesHolder extends RecyclerView.ViewHolder {

        TextView tv_content;
        TextView tv_inputtime;

        SquareTextView tvManyImages;

        TextView tv_num_cmt, tv_num_share, tv_num_zan;
        TextView tv_uname;

        LinearLayout layout_imgs;
        LinearLayout layout_share, layout_pl, layout_zan;

        LinearLayout layout_content;
        SquareImageView img1, img2, img3;
        CircularImage img_avatar;
        ImageView iv_zan;


        public ThreeImagesHolder(@NonNull View view) {
            super(view);

            tv_content = view.findViewById(R.id.tv_content);
            tv_inputtime = view.findViewById(R.id.tv_inputtime);

            tv_num_cmt = view.findViewById(R.id.tv_num_cmt);
            tv_num_share = view.findViewById(R.id.tv_num_share);
            tv_num_zan = view.findViewById(R.id.tv_num_zan);

            tv_uname = view.findViewById(R.id.tv_uname);

            layout_imgs = view.findViewById(R.id.imgslayout);
            layout_content = view.findViewById(R.id.layout_content);

            layout_share = view.findViewById(R.id.share_layout);
            layout_pl = view.findViewById(R.id.pl_layout);
            layout_zan = view.findViewById(R.id.zan_layout);


            img1 = view.findViewById(R.id.img1);
            img2 = view.findViewById(R.id.img2);
            img3 = view.findViewById(R.id.img3);

            img_avatar = view.findViewById(R.id.img_avatar);

            iv_zan = view.findViewById(R.id.iv_zan);

            tvManyImages = view.findViewById(R.id.tvImagesCount);

        }
    }

    /**
     * Holder for one-picture rows; img2 is looked up but onBindViewHolder keeps it invisible.
     */
    public class SingleImagesHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        TextView tv_inputtime;


        TextView tv_num_cmt, tv_num_share, tv_num_zan;
        TextView tv_uname;

        LinearLayout layout_imgs;
        LinearLayout layout_share, layout_pl, layout_zan;

        LinearLayout layout_content;
        ImageView img1, img2;
        CircularImage img_avatar;
        ImageView iv_zan;


        public SingleImagesHolder(@NonNull View view) {
            super(view);

            tv_content = view.findViewById(R.id.tv_content);
            tv_inputtime = view.findViewById(R.id.tv_inputtime);


            tv_num_cmt = view.findViewById(R.id.tv_num_cmt);
            tv_num_share = view.findViewById(R.id.tv_num_share);
            tv_num_zan = view.findViewById(R.id.tv_num_zan);

            tv_uname = view.findViewById(R.id.tv_uname);

            layout_imgs = view.findViewById(R.id.imgslayout);
            layout_content = view.findViewById(R.id.layout_content);

            layout_share = view.findViewById(R.id.share_layout);
            layout_pl = view.findViewById(R.id.pl_layout);
            layout_zan = view.findViewById(R.id.zan_layout);

            img1 = view.findViewById(R.id.img1);
            img2 = view.findViewById(R.id.img2);

            img_avatar = view.findViewById(R.id.img_avatar);

            iv_zan = view.findViewById(R.id.iv_zan);

        }
    }

    /**
     * Holder for text-only rows; it has no image views besides the avatar and like icon.
     */
    public class NoImagesHolder extends RecyclerView.ViewHolder {
        TextView tv_content;
        TextView tv_inputtime;


        TextView tv_num_cmt, tv_num_share, tv_num_zan;
        TextView tv_uname;

        LinearLayout layout_imgs;
        LinearLayout layout_share, layout_pl, layout_zan;

        LinearLayout layout_content;

        CircularImage img_avatar;
        ImageView iv_zan;


        public NoImagesHolder(@NonNull View view) {
            super(view);

            tv_content = view.findViewById(R.id.tv_content);
            tv_inputtime = view.findViewById(R.id.tv_inputtime);


            tv_num_cmt = view.findViewById(R.id.tv_num_cmt);
            tv_num_share = view.findViewById(R.id.tv_num_share);
            tv_num_zan = view.findViewById(R.id.tv_num_zan);

            tv_uname = view.findViewById(R.id.tv_uname);

            layout_imgs = view.findViewById(R.id.imgslayout);
            layout_content = view.findViewById(R.id.layout_content);

            layout_share = view.findViewById(R.id.share_layout);
            layout_pl = view.findViewById(R.id.pl_layout);
            layout_zan = view.findViewById(R.id.zan_layout);


            img_avatar = view.findViewById(R.id.img_avatar);

            iv_zan = view.findViewById(R.id.iv_zan);

        }
    }

    /**
     * Opens the picture preview with the whole pics array as a list, including any empty entries,
     * starting at index 0. It keeps the entity returned by EntityUtils.copy at bind time.
     */
    public class ImagePreviewClickListener implements View.OnClickListener {

        public final SayEntity entity;

        public ImagePreviewClickListener(SayEntity entity) {
            this.entity = EntityUtils.copy(entity);
        }

        @Override
        public void onClick(View v) {

            ImagePreviewActivity.start(context, Arrays.asList(this.entity.getPics()), 0);
        }

    }

    /** 点击头像，进入该用户的说说列表 */
    public class AvatarClickListener implements View.OnClickListener {

        public final SayEntity entity;

        public AvatarClickListener(SayEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(context, SayListByUidActivity.class);
            // The uid extra is the key SayListByUidActivity is started with.
            intent.putExtra("uid", entity.getUid());
            context.startActivity(intent);
        }
    }

    /** 点击内容，进入说说详情 */
    public class ContentClickListener implements View.OnClickListener {

        public final SayEntity entity;

        public ContentClickListener(SayEntity entity) {
            this.entity = entity;
        }

        /**
         * The post id is stored in AppApplication.currentSayId before SayShowActivity starts with
         * request code 0. The cast to Activity throws if the adapter was built with another kind
         * of Context.
         */
        @Override
        public void onClick(View v) {
            AppApplication.currentSayId = entity.getIsd();
            Intent intent = new Intent();
            intent.setClass(context, SayShowActivity.class);
            intent.putExtra("newsid", String.valueOf(entity.getIsd()));
            intent.putExtra("uname", entity.getUname());
            intent.putExtra("catname", catname);
            ((Activity) context).startActivityForResult(intent, 0);
        }
    }

    /**
     * Holds the XBanner that onBindViewHolder sizes and fills from the entity's banner list.
     */
    public class BannerHolder extends RecyclerView.ViewHolder {

        public XBanner mBanner;

        public BannerHolder(@NonNull View view) {
            super(view);

            mBanner = (XBanner) view.findViewById(R.id.banner_talk);
        }
    }

    /**
     * Holds the four fixed hot-topic slots and the two icons they can show.
     */
    public class HotItemHolder extends RecyclerView.ViewHolder {

        LinearLayout mTalkMoreLayout;

        LinearLayout mTalkItemOneLayout;
        TextView mTalkItemOneTextView;

        LinearLayout mTalkItemTwoLayout;
        TextView mTalkItemTwoTextView;

        LinearLayout mTalkItemThreeLayout;
        TextView mTalkItemThreeTextView;

        LinearLayout mTalkItemFourLayout;
        TextView mTalkItemFourTextView;

        Drawable mHotDrawable;
        Drawable mNewDrawable;

        public HotItemHolder(@NonNull View view) {
            super(view);

            mTalkMoreLayout = (LinearLayout) view.findViewById(R.id.layout_talk_more);

            mTalkItemOneLayout = (LinearLayout) view.findViewById(R.id.layout_talk_item_one);
            mTalkItemTwoLayout = (LinearLayout) view.findViewById(R.id.layout_talk_item_two);
            mTalkItemThreeLayout = (LinearLayout) view.findViewById(R.id.layout_talk_item_three);
            mTalkItemFourLayout = (LinearLayout) view.findViewById(R.id.layout_talk_item_four);

            mTalkItemOneTextView = (TextView) view.findViewById(R.id.tv_talk_item_one);
            mTalkItemTwoTextView = (TextView) view.findViewById(R.id.tv_talk_item_two);
            mTalkItemThreeTextView = (TextView) view.findViewById(R.id.tv_talk_item_three);
            mTalkItemFourTextView = (TextView) view.findViewById(R.id.tv_talk_item_four);

            // Icons are loaded once per holder. setCompoundDrawables draws with the bounds already
            // set on a drawable, so each gets a 50 by 50 px box here.
            mHotDrawable = context.getResources().getDrawable(R.drawable.talk_icon_hot);
            mHotDrawable.setBounds(0, 0, 50, 50);

            mNewDrawable = context.getResources().getDrawable(R.drawable.talk_icon_new);
            mNewDrawable.setBounds(0, 0, 50, 50);
        }
    }

    // ==================== 点赞相关 ====================

    /** 确保用户已登录，未登录则跳转登录页并返回 false */
    private boolean ensureLogin() {
        if (LoginHelper.isLoggedIn()) {
            return true;
        }
        // Opens the login route; the caller then stops, and the tap has to be repeated after
        // login.
        UrlRouter.from(context).url("langyanews://zly.lyt/u/login/").open();
        return false;
    }

    /** 点赞 */
    private void doDing(SayEntity entity, int position) {
        if (!ensureLogin()) return;

        String sid = String.valueOf(entity.getIsd());

        // 已点赞过
        if (likedSet.contains(sid)) {
            ToastUtils.show("您已经赞过啦");
            return;
        }

        // 正在请求中（防止重复点）
        if (processingLikes.contains(sid)) return;
        processingLikes.add(sid);

        List<String> list = new ArrayList<>();
        String time = AppApplication.currentTimeSeconds();
        list.add(sid);
        list.add(AppApplication.getToken());
        list.add(time);
        list.add(AppApplication.getSignSalt());
        Collections.sort(list);

        RetrofitClient.getRetrofit(AppApplication.baseUrl).create(SayApi.class).ding(
                AppApplication.getAuthHeader(), sid, time, SignUtils.sign(list)
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                processingLikes.remove(sid);
                ToastUtils.show("点赞失败");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The in-flight mark is dropped before the reply is examined, so every outcome
                // allows another tap.
                processingLikes.remove(sid);
                try {
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            String json = response.body().string();
                            try {
                                JSONObject obj = new JSONObject(json);
                                // getString throws JSONException when there is no "code" field;
                                // that case is caught below, and no toast is shown.
                                String code = obj.getString("code");
                                // Both codes count as a new like: the id is remembered, the count
                                // rises by one and the row is redrawn with the filled icon.
                                if (code.equals("0") || code.equals("1")) {
                                    likedSet.add(sid);
                                    entity.setNum_zan(entity.getNum_zan() + 1);
                                    notifyItemChanged(position);
                                } else if (obj.has("msg")) {
                                    String msg = obj.getString("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils.show(msg);
                                        // A message saying the post was already liked marks it as
                                        // liked, so later taps show the local toast, but the count
                                        // is not raised.
                                        if (msg.contains("已赞") || msg.contains("重复")) {
                                            likedSet.add(sid);
                                            notifyItemChanged(position);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show("请求失败");
                        }
                    } else if (response.errorBody() != null) {
                        // A non-200 reply shows the server's ErrorMsg text; a failure reading or
                        // parsing it falls to the outer catch.
                        ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(errorMsg.getMessage());
                    } else {
                        ToastUtils.show("请求失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("点赞失败");
                }
            }
        });
    }

    /** 是否已点赞 */
    private boolean isLiked(String sid) {
        return likedSet.contains(sid);
    }

    // ==================== 评论相关 ====================

    /** 显示评论输入弹窗 */
    private void showCommentDialog(SayEntity entity, int position) {
        if (!ensureLogin()) return;

        InputDialog.InputDialogBuilder builder = new InputDialog.InputDialogBuilder(context);
        builder.setTitle("发表评论");
        // The dialog is not cancelable, so it closes only through CommentDialogListener: cancel,
        // or a successful send.
        builder.setCancelable(false);

        EditText etInfo = builder.getEditText();
        // Keeps comment input near 140 characters. When beforeText is longer than 140, the last
        // four characters are cut and "..." appended, so length L becomes L - 1. The text is then
        // reset and the cursor clamped to the new length.
        etInfo.addTextChangedListener(new TextWatcher() {
            public int selectionStart;
            public CharSequence beforeText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = etInfo.getSelectionStart();
                if (beforeText != null && beforeText.length() > 140) {
                    ToastUtils.show("评论内容不能超过140字");
                    s.delete(Math.max(0, s.length() - 4), s.length());
                    s.append("...");
                    int end = Math.min(selectionStart, s.length());
                    etInfo.setText(s);
                    etInfo.setSelection(end);
                }
            }
        });

        // The listener gets this adapter, the post and its row position; it and its callback use
        // them for cmtTempSet and the refresh after sending.
        builder.setListener(new CommentDialogListener(this, entity, position));
        builder.create().show();
    }
}
