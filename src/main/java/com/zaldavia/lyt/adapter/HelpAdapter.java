/*
 * Turns one HelpResponse into a RecyclerView list: an optional carousel row, an optional
 * button-grid row, then one row per post, drawn with a layout picked by how many non-empty picture
 * URLs the post has. The constructor flattens the response into rowItems and stores each
 * position's view type in viewTypeCache, so the two lists must keep the same length and order.
 * getItemViewType reads that cache, and onBindViewHolder sends each holder to its bind method by
 * class. Post rows share setBaseInfo, handleImages and setupItemClickListener. The like and
 * comment actions send signed asynchronous requests and, on success, update both the bound views
 * and the RowItem counts, using sets that all rows share for the adapter's lifetime.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.ImagePreviewActivity;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.activitys.SayListByUidActivity;
import com.zaldavia.lyt.http.api.CmtApi;
import com.zaldavia.lyt.http.api.SayApi;
import com.zaldavia.lyt.http.entity.CommentSubmitResponse;
import com.zaldavia.lyt.http.entity.CustomViewsInfo;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.help.BtnItem;
import com.zaldavia.lyt.http.entity.help.CarouselItem;
import com.zaldavia.lyt.http.entity.help.HelpResponse;
import com.zaldavia.lyt.http.entity.help.RowItem;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.widget.MyGridView;
import com.zaldavia.lyt.widget.SquareImageView;
import com.zaldavia.lyt.widget.SquareTextView;
import com.zaldavia.lyt.widget.dialog.InputDialog;
import com.stx.xhb.xbanner.XBanner;

import config.AppConfig;

import network.RetrofitClient;

import com.hjq.toast.ToastUtils;

import utils.JsonUtils;
import util.LoginHelper;
import util.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

/**
 * Rows are built only once, in the constructor, from the response passed in, so showing new data
 * means creating a new adapter.
 */
public   class HelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide loads, starting activities, routing and string lookups, both while binding
     * and inside network callbacks.
     */
    private final Context context; // Context
    private final HelpResponse helpResponse; // 数据源
    private final RequestOptions circleCropOptions; // Glide圆形裁剪配置（头像用）
    private final RequestOptions roundedCornersOptions; // Glide圆角裁剪配置（图片用）
    /**
     * Holds two kinds of entry: placeholder rows for the carousel and buttons, which carry no post
     * data and are bound straight from helpResponse, and the server's post rows, null entries
     * included.
     */
    private final List<RowItem> rowItems; // 列表条目（含轮播图、按钮占位条目）
    /**
     * Index-aligned with rowItems: entry i is the view type of rowItems.get(i). Both lists are
     * filled together in initializeRowItems.
     */
    private final List<Integer> viewTypeCache; // 缓存每个条目的viewType，避免重复计算
    /**
     * Ids of posts whose like request is still in flight. An id is added before the request is
     * enqueued and removed in both onFailure and onResponse, so a second tap while waiting does
     * nothing.
     */
    private Set<String> processingLikes = Collections.synchronizedSet(new HashSet<>());
    /**
     * Ids, as String.valueOf(getId()), of posts this adapter has seen liked, either from a success
     * code or a duplicate-like message. setBaseInfo uses it to pick the like icon, and the like
     * click uses it to refuse a repeat.
     */
    private  Set<String> likedSet = new HashSet<>();

    /**
     * Comment texts already posted from this adapter; an identical text is ignored when
     * confirmed again.
     */
    private List<String> cmtTempList = new ArrayList<>();

    // 定义不同的VIEW_TYPE常量
    public static final int VIEW_TYPE_BANNER = 0; // XBanner
    public static final int VIEW_TYPE_SCREEN_BTN = 1; // BTNS
    /**
     * Chosen when a post has 2 or 3 non-empty pictures. It shares its layout and holder with
     * VIEW_TYPE_MANY_IMAGES, and only the "+N" label differs between them.
     */
    public static final int VIEW_TYPE_THREE_IMAGES = 2; // 2~3张图片
    public static final int VIEW_TYPE_SINGLE_IMAGE = 3; // 1张图片
    public static final int VIEW_TYPE_NO_IMAGES = 4;    // 无图片



    /**
     *  图片超三张展示为“MANY_IMAGES”
     */
    public static final int VIEW_TYPE_MANY_IMAGES = 5;


    /**
     * The Glide options are built once here and reused on every bind, and the row lists are filled
     * before the adapter is handed to a RecyclerView.
     */
    public HelpAdapter(Context context, HelpResponse  helpResponse) {
        // 初始化成员变量
        this.context = context;
        this.helpResponse = helpResponse;
        this.rowItems = new ArrayList<>();
        this.viewTypeCache = new ArrayList<>();
        // Glide's RoundedCorners takes its radius in pixels, so the rounding does not scale with
        // screen density.
        this.roundedCornersOptions = RequestOptions.bitmapTransform(new RoundedCorners(10)); // 圆角半径10
        this.circleCropOptions = RequestOptions.circleCropTransform(); // 圆形裁剪

        // 初始化数据：构建条目并缓存类型
        initializeRowItems();
    }

    
    /**
     * Fills the rows in a fixed order: carousel, buttons, then posts. For example, a response with
     * a carousel, buttons and three posts gives position 0 as the banner, position 1 as the button
     * grid, and positions 2 to 4 as posts. A carousel or button list that is empty but non-null
     * still gets its row.
     */
    private void initializeRowItems() {
        rowItems.clear();
        viewTypeCache.clear();
        if(helpResponse!=null) {
            if(helpResponse.getData()!=null) {
                if(helpResponse.getData().getCarousel()!=null){
                    // The placeholder's view type is recorded directly here rather than through
                    // calculateItemType, so the RowItem constructor argument is not what decides
                    // how this row is drawn.
                    rowItems.add(new RowItem("carousel"));
                    viewTypeCache.add(VIEW_TYPE_BANNER);
                }

                if(helpResponse.getData().getBtns()!=null){
                    rowItems.add(new RowItem("btns"));
                    viewTypeCache.add(VIEW_TYPE_SCREEN_BTN);
                }

                if(helpResponse.getData().getRows()!=null){
                    // addAll keeps null entries, and the loop below adds one cache entry for every
                    // element, nulls included, so the positions stay aligned.
                    rowItems.addAll(helpResponse.getData().getRows());


                    for (RowItem item : helpResponse.getData().getRows()) {

                        if (item != null ) {
                            int viewType = calculateItemType(item);
                            viewTypeCache.add(viewType);
                        } else {
                            // 处理无效数据
                            viewTypeCache.add(VIEW_TYPE_NO_IMAGES);
                        }
                    }
                }

            }
        }

    }


    /**
     * Posts whose ip is "carousel" or "btns" map to those row types. Every other post is
     * classified by its non-empty picture count: 0 gives no images, 1 gives single, 2 or 3 give
     * THREE_IMAGES, and 4 or more give MANY_IMAGES. For example, pics ["a", "", "b"] counts 2 and
     * gives THREE_IMAGES.
     */
    private int calculateItemType(RowItem item) {

        if(item == null){return VIEW_TYPE_NO_IMAGES;}
        // 处理轮播图和按钮
        if ("carousel".equals(item.getIp())) {
            return VIEW_TYPE_BANNER;
        }
        if (  "btns".equals(item.getIp())) {
            return VIEW_TYPE_SCREEN_BTN;
        }

        // 根据图片数量确定类型
        int picCount = getPicCount(item);
        if (picCount == 0) {
            return VIEW_TYPE_NO_IMAGES;
        } else if (picCount == 1) {
            return VIEW_TYPE_SINGLE_IMAGE;
        }else if (picCount > 3 ) {
            return VIEW_TYPE_MANY_IMAGES;
        } else  {
            return VIEW_TYPE_THREE_IMAGES;
        }
         
    }
 
    /**
     * Counts only non-null, non-empty URLs, so the count can be lower than pics.size().
     * handleImages works on the raw list and its size.
     */
    private int getPicCount(RowItem item) {

        int count = 0;

        if(item!=null && item.getPics()!=null){
            for (String s : item.getPics()) {
                if (s != null && !s.isEmpty()) {
                    count++;
                }
            }
        }

        return count;
        
    }

    @Override
    public int getItemViewType(int position) {
        
        // An out-of-range position falls back to the plain text layout instead of throwing.
        if (position < 0 || position >= viewTypeCache.size()) {
            return VIEW_TYPE_NO_IMAGES; // 默认类型
        }
        return viewTypeCache.get(position);
    }
 
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {

                case VIEW_TYPE_BANNER:
                    
                    // In gray mode the carousel uses a separate layout, which is resolved each
                    // time a banner holder is created.
                    int bannerLayoutId = AppConfig.isGrayMode() ? 
                    R.layout.help_item_xbanner_fragment_gray : 
                    R.layout.help_item_xbanner_fragment;
                    view = inflater.inflate(bannerLayoutId, parent, false);
                    return new BannerViewHolder(view);

                case VIEW_TYPE_SCREEN_BTN:
                    
                    view = inflater.inflate(R.layout.newslist_item_header_screenbtn, parent, false);

                    return new ScreenBtnViewHolder(view);

                // Both multi-image types inflate the same layout. handleImages then shows or hides
                // the "+N" label from the list size.
                case VIEW_TYPE_THREE_IMAGES:
                case VIEW_TYPE_MANY_IMAGES:
                    
                    view = inflater.inflate(R.layout.saylist_item, parent, false);

                    return new ImagesViewHolder(view);

                case VIEW_TYPE_SINGLE_IMAGE:
                    
                    view = inflater.inflate(R.layout.saylist_item_single, parent, false);
                    return new SingleImageViewHolder(view);

                // Also catches any view type not listed above, so an unexpected value still gets a
                // text-only holder.
                default ://VIEW_TYPE_NO_IMAGES
                    
                    view = inflater.inflate(R.layout.saylist_item_noimages, parent, false);

                    return new NoImageViewHolder(view);

        }
        
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Guards against a position outside rowItems, which can only happen if the adapter's count
        // and the RecyclerView disagree.
        if (position < 0 || position >= rowItems.size()) {
            
            return;
        }

        RowItem item = rowItems.get(position);

        if (item==null) {
            
            return;
        }

        // 根据ViewHolder类型分发到对应的绑定方法
        if (holder instanceof BannerViewHolder) {
            bindBannerViewHolder((BannerViewHolder) holder, item);    
        }else if(holder instanceof ScreenBtnViewHolder) {
            bindScreenBtnViewHolder((ScreenBtnViewHolder) holder, item);
        }else if (holder instanceof ImagesViewHolder) {
           bindImagesViewHolder((ImagesViewHolder) holder, item);
        }else if (holder instanceof NoImageViewHolder) {
            bindNoImageViewHolder((NoImageViewHolder) holder, item);
        } else if (holder instanceof SingleImageViewHolder) {
            bindSingleImageViewHolder((SingleImageViewHolder) holder, item);
        }
        
    }

    @Override
    public int getItemCount() {

        // Includes the carousel and button placeholder rows, not only posts.
        return rowItems.size();
        
    }

    /**
     * BannerViewHolder绑定数据
     *
     * @param holder ViewHolder
     * @param item      数据项 RowItem类型
     */
    private void bindBannerViewHolder(BannerViewHolder holder, RowItem item) {
        
       

        // The item argument is not used here: the carousel is read again from the response on each
        // bind.
        if (helpResponse == null || helpResponse.getData() == null
                || helpResponse.getData().getCarousel() == null) {
            return;
        }

        List<CarouselItem> carousel = helpResponse.getData().getCarousel();
        

        // 构建轮播数据
        List<CustomViewsInfo> customInfos = new ArrayList<>(carousel.size());
        // shownItems is filled alongside customInfos, so a page index from the click listener maps
        // to the same carousel entry even when entries were skipped. For example, from [A with no
        // thumb, B, C] only B and C are shown, and tapping page 0 opens B.
        List<CarouselItem> shownItems = new ArrayList<>(carousel.size());
        for (CarouselItem carouselItem : carousel) {
            if (carouselItem != null && carouselItem.getThumb() != null) {
                // A missing title becomes an empty string, both on the page and in the title
                // handed to the router below.
                String title = carouselItem.getTitle() != null ? carouselItem.getTitle() : "";
                customInfos.add(new CustomViewsInfo(carouselItem.getThumb(), title));
                shownItems.add(carouselItem);
            }
        }

        // Each page is inflated from news_banner_custom_view, and the loadImage callback below
        // fills that page's title text and rounded image.
        holder.banner.setBannerData(R.layout.news_banner_custom_view, customInfos);
        holder.banner.loadImage((banner, model, view, pos) -> {
            if (!(model instanceof CustomViewsInfo)) return;
            CustomViewsInfo info = (CustomViewsInfo) model;
            TextView tvTitle = view.findViewById(R.id.tv);
            ImageView imageView = view.findViewById(R.id.img);

            if (tvTitle != null) tvTitle.setText(info.getXBannerTitle());
            if (imageView != null && info.getXBannerUrl() != null) {
                Glide.with(context)
                        .load(info.getXBannerUrl())
                        .apply(roundedCornersOptions)
                        .into(imageView);
            }
        });

        // A tap opens only entries that have a link, passing the entry's title along to UrlRouter.
        holder.banner.setOnItemClickListener((banner, model, view, pos) -> {
            if (pos >= 0 && pos < shownItems.size()) {
                CarouselItem carouselItem = shownItems.get(pos);
                if (carouselItem != null && carouselItem.getLink() != null) {
                    UrlRouter.of(context)
                            .url(carouselItem.getLink())
                            .title(carouselItem.getTitle() != null ? carouselItem.getTitle() : "")
                            .open();
                }
            }
        });
    }

    /**
     * ScreenBtnViewHolder绑定数据
     *
     * @param holder ViewHolder
     * @param item      数据项 RowItem类型
     */
    private void bindScreenBtnViewHolder(ScreenBtnViewHolder holder, RowItem item) {

        // Builds a new ScreenBtnAdapter with the response's buttons on every bind and lays them
        // out four per grid row.
        if (helpResponse == null || helpResponse.getData() == null
                || helpResponse.getData().getBtns() == null) {
            return;
        }

        List<BtnItem> btns = helpResponse.getData().getBtns();

        // The adapter gets the response's list directly, so the grid shows whatever that list
        // holds at bind time.
        ScreenBtnAdapter adapter = new ScreenBtnAdapter(context, btns);
        holder.screenBtnView.setNumColumns(4);
        holder.screenBtnView.setAdapter(adapter);
    }

    /**
     * ImagesViewHolder绑定数据
     *
     * @param holder ViewHolder
     * @param item      数据项 RowItem类型
     */
    private void bindImagesViewHolder(ImagesViewHolder holder, RowItem item) {

        // Runs in this order: text and counters, then the picture slots, then the click listeners.
        // The same order is used for the single-image row.
        if (item == null) return;
        setBaseInfo(holder, item);
        handleImages(holder, item, true);
        setupItemClickListener(holder, item);
        
       
    }

    /**
     * NoImageViewHolder绑定数据
     *
     * @param holder ViewHolder
     * @param item      数据项 RowItem类型
     */
    private void bindNoImageViewHolder(NoImageViewHolder holder, RowItem item) {

        if (item == null) return;
        setBaseInfo(holder, item);
        setupItemClickListener(holder, item);
       
    }

    /**
     * SingleImageViewHolder绑定数据
     *
     * @param holder ViewHolder
     * @param item      数据项 RowItem类型
     */
    private void bindSingleImageViewHolder(SingleImageViewHolder holder, RowItem item) {

        if (item == null) return;

        setBaseInfo(holder, item);
        handleImages(holder, item, false);
        setupItemClickListener(holder, item);
         
    }

    /**
     * 设置每个条目的基础信息（内容、时间、作者、点赞/评论/阅读数等）
     *
     * @param holder ViewHolder
     * @param item      数据项 RowItem类型
     */
    private void setBaseInfo(BaseViewHolder holder, RowItem item) {

        // Sets every text view on every bind, blanking the ones with null data, so a recycled
        // holder never keeps the previous post's text.
        if (holder == null || item == null) return;
        
        // 设置发布时间
        if (item.getInputTime() != null) {
            holder.tv_inputtime.setText(formatInputTime(item.getInputTime()));
        } else {
            holder.tv_inputtime.setText("");
        }
        
        // 设置内容
        if (item.getContent() != null) {
            holder.tv_content.setText(item.getContent());
        } else {
            holder.tv_content.setText("");
        }
        
        // 设置作者名称
        if (item.getUname() != null) {
            holder.tv_uname.setText(item.getUname());
        } else {
            holder.tv_uname.setText("");

        }

        // When there is no avatar URL, the Glide load on the view is cleared, which stops a
        // recycled view from showing the previous row's avatar.
        if (item.getAvatar() != null && !item.getAvatar().isEmpty()) {
            loadAvatar(holder.img_avatar, item.getAvatar());
        } else if (holder.img_avatar != null) {
            Glide.with(context).clear(holder.img_avatar);
        }

        if (holder.tv_num_zan != null) {
            String numZan = item.getNumZan();
            // An empty count or "0" is shown as blank text. For example, numZan "0" shows nothing
            // and "12" shows "12". The two counters below follow the same rule.
            if (TextUtils.isEmpty(numZan) || "0".equals(numZan)) {
                holder.tv_num_zan.setText("");
            } else {
                holder.tv_num_zan.setText(numZan);
            }
        }

        if (holder.tv_num_cmt != null) {
            String numCmt = item.getNumCmt();
            if (TextUtils.isEmpty(numCmt) || "0".equals(numCmt)) {
                holder.tv_num_cmt.setText("");
            } else {
                holder.tv_num_cmt.setText(numCmt);
            }
        }

        if (holder.tv_num_share != null) {
            // The view named for shares shows the post's read count.
            String numRead = item.getNumRead();

             
            if (TextUtils.isEmpty(numRead) || "0".equals(numRead)) {
                holder.tv_num_share.setText("");
            } else {
                holder.tv_num_share.setText(numRead);
            }
        }

        if (holder.iv_zan != null) {
            // Picks the icon from likedSet only, so a post liked elsewhere shows as liked only
            // after a like through this adapter or a duplicate-like reply.
            if (likedSet.contains(String.valueOf(item.getId()))) {
                holder.iv_zan.setImageResource(R.drawable.ding2img);
            } else {
                holder.iv_zan.setImageResource(R.drawable.dingimg);
            }
        }


    }

    /**
     * 处理图片
     *
     * @param holder ViewHolder
     * @param item      数据项 RowItem类型
     * @param isMuch    是否为多图条目
     */
    private void handleImages(BaseViewHolder holder, RowItem item,boolean isMuch) {
         
        // isMuch is true for the multi-image holder and false for the single-image holder. Each
        // branch does nothing if the holder is of the other kind.
        if (holder == null || item == null) return;
 
        // 加载图片（默认样式）
        List<String> pics = item.getPics();
        // A null picture list hides every picture view of either holder type and returns.
        if (pics == null) {

            if (holder instanceof ImagesViewHolder) {
                ImagesViewHolder imagesHolder = (ImagesViewHolder) holder;
                imagesHolder.img1.setVisibility(View.GONE);
                imagesHolder.img2.setVisibility(View.GONE);
                imagesHolder.img3.setVisibility(View.GONE);
                imagesHolder.tvManyImages.setVisibility(View.GONE);
            } else if (holder instanceof SingleImageViewHolder) {
                SingleImageViewHolder singleHolder = (SingleImageViewHolder) holder;
                singleHolder.img1.setVisibility(View.GONE);
                singleHolder.img2.setVisibility(View.GONE);
            }
            return;
        }

        int picsSize = pics.size();

        if (isMuch) {

            if (holder instanceof ImagesViewHolder) {

                ImagesViewHolder imagesHolder = (ImagesViewHolder) holder;

                // The label shows how many pictures go beyond the three slots. For example, 5
                // pictures show "+2", while 3 pictures hide it and leave the text "+0".
                imagesHolder.tvManyImages.setVisibility(picsSize > 3 ? View.VISIBLE : View.GONE);
                imagesHolder.tvManyImages.setText("+"+String.valueOf( Math.max(0,picsSize-3)   ));

                // Fills the three slots from the raw list's indices 0 to 2. A blank or missing
                // entry hides its slot, and the index j handed to ImageClickListener is the same
                // index in pics, so the preview opens on that picture.
                for (int j = 0; j < 3; j++) {
                    SquareImageView imgView=null;
                    switch (j) {
                        case 0: imgView = imagesHolder.img1; break;
                        case 1: imgView = imagesHolder.img2; break;
                        case 2: imgView = imagesHolder.img3; break;
                        default: imgView = null; break;

                    }

                    if (imgView != null && j < picsSize && pics.get(j) != null && !pics.get(j).isEmpty()) {
                        
                        imgView.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .load(pics.get(j))
                                .apply(roundedCornersOptions)
                                .into(imgView);

                                 // 绑定点击事件，传递条目和图片索引
                        imgView.setOnClickListener(new ImageClickListener(item,j));
                        
                    } else if (imgView != null) {
                        imgView.setVisibility(View.GONE);
                    }
                }
            }
        }else{

            if (holder instanceof SingleImageViewHolder) {
                SingleImageViewHolder singleHolder = (SingleImageViewHolder) holder;
                // 有图片时显示第一张图片
                if (picsSize > 0 && pics.get(0) != null && !pics.get(0).isEmpty()) {

                    singleHolder.img1.setVisibility(View.VISIBLE);
                    // img2 is made INVISIBLE rather than GONE, so it still takes up its space in
                    // the layout while img1 shows the picture.
                    singleHolder.img2.setVisibility(View.INVISIBLE);

                    Glide.with(context)
                            .load(pics.get(0))
                            .apply(roundedCornersOptions)
                            .into(singleHolder.img1);

                    // 绑定点击事件，传递条目和图片索引
                    singleHolder.img1.setOnClickListener(new ImageClickListener(item, 0));

                } else {
                    // If the first entry is blank, both views are hidden even when later entries
                    // exist, because only index 0 is checked.
                    singleHolder.img1.setVisibility(View.GONE);
                    singleHolder.img2.setVisibility(View.GONE);
                }
            }

        }
 
        
    }

    /**
     * 设置每个条目的点击事件
     *
     * @param holder ViewHolder
     * @param item  当前条目
     */
    private void setupItemClickListener(BaseViewHolder holder, final RowItem item) {

        // The listeners are replaced on every bind and capture the current item and holder, so a
        // recycled holder never acts on an earlier row.
        if (holder == null || item == null) return;
        // 设置整个条目的点击事件
        holder.layout_content.setOnClickListener(new ContentClickListener(item));

        if (holder.img_avatar != null) {
            holder.img_avatar.setOnClickListener(new AvatarClickListener(item));
        }

        if ( holder.layout_pl != null) {

            holder.layout_pl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the comment dialog with this row's holder, so a successful post can
                    // update this row's comment counter.
                    showCommentDialog(context, item, holder);
                }
            });
        }

            // 给点赞按钮设置点击事件
        if ( holder.layout_zan != null) {
            holder.layout_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in is sent to LoginActivity and no request is made.
                    if (!LoginHelper.isLogin()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }

                    String id = String.valueOf(item.getId());
                    // Two guards come before the request: a post already in likedSet shows a
                    // toast, and a post whose request is still in flight is ignored silently.
                    if (likedSet.contains(id)) {
                        ToastUtils.show("您已经赞过啦");
                        return;
                    }
                    if (processingLikes.contains(id)) {
                        return; // 防止重复点击
                    }
                    processingLikes.add(id);

                    // 准备签名参数
                    List<String> params = new ArrayList<>();
                    String time = AppApplication.currentTimeSeconds();
                    params.add(id);
                    params.add(AppApplication.getToken());
                    params.add(time);
                    params.add(AppApplication.getSignSalt());
                    Collections.sort(params);

                    SayApi dingApi = RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(SayApi.class);
                    retrofit2.Call<ResponseBody> call = dingApi.ding(AppApplication.getAuthHeader(), id, time, SignUtils.sign(params));
                    call.enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                            // Removing the id on failure allows the user to tap again and retry.
                            processingLikes.remove(id);
                            ToastUtils.show("点赞失败");
                        }

                        @Override
                        public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                            processingLikes.remove(id);
                            try {
                                // A request counts as successful only when the HTTP status is 200
                                // and the JSON "code" is "0" or "1". Any other code shows the
                                // server's "msg" when there is one.
                                if (response.code() == 200) {
                                    if (response.body() != null) {
                                        String body = response.body().string();
                                        try {
                                            org.json.JSONObject json = new org.json.JSONObject(body);
                                            String code = json.getString("code");
                                            if (code.equals("0") || code.equals("1")) {
                                                //点赞成功
                                                likedSet.add(id);
                                                // Rebuilds the like count from the item's current
                                                // text: "12" becomes 13, while an empty, unparsable
                                                // or label-only value counts as 0 and becomes 1.
                                                String sNum = item.getNumZan() != null ? item.getNumZan() : "";
                                                int num = 0;
                                                if (!TextUtils.isEmpty(sNum) && !"点赞".equals(sNum)) {
                                                    try { num = Integer.parseInt(sNum); } catch (NumberFormatException ignored) {}
                                                }
                                                num += 1;
                                                // While the request was in flight, the holder may
                                                // have been rebound to another post. The views are
                                                // touched only if the holder's position still holds
                                                // this same RowItem, but the item's count is always
                                                // updated so the next bind shows it.
                                                int boundPos = holder.getAdapterPosition();
                                                if (boundPos >= 0 && boundPos < rowItems.size() && rowItems.get(boundPos) == item) {
                                                    holder.tv_num_zan.setText(String.valueOf(num));
                                                    holder.iv_zan.setImageResource(R.drawable.ding2img);
                                                }
                                                    item.setNumZan(String.valueOf(num));
                                            } else {
                                                if (json.has("msg")) {
                                                    String msg = json.getString("msg");
                                                    ToastUtils.show(msg);
                                                    // 处理重复点赞的错误信息，将其视为成功
                                                    if (msg != null && (msg.contains("已赞") || msg.contains("重复"))) {
                                                        likedSet.add(id);
                                                        holder.iv_zan.setImageResource(R.drawable.ding2img);
                                                    }
                                                }
                                            }
                                        } catch (org.json.JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // A non-200 reply is read from the error body into ErrorMsg,
                                    // and its message is shown as a toast.
                                    if (response.errorBody() != null) {
                                        String err = response.errorBody().string();
                                        ErrorMsg errorMsg = JsonUtils.gson().fromJson(err, ErrorMsg.class);
                                        ToastUtils.show(errorMsg.getMessage());
                                    } else {
                                        ToastUtils.show("请求失败");
                                    }
                                }
                            } catch (Exception e) {
                                // Catches I/O and parsing errors from reading the body, and shows
                                // the generic like-failed toast.
                                e.printStackTrace();
                                ToastUtils.show("点赞失败");
                            }
                        }
                    });
                }
            });

           

        }

        

    }



    /**
     * 加载头像
     *
     * @param avatarView CircularImage
     * @param avatarUrl 头像URL
     */
    private void loadAvatar(CircularImage avatarView, String avatarUrl) {

        if (avatarView == null || avatarUrl == null || avatarUrl.isEmpty()) {

            return;

        }

        Glide.with(context)
                .load(avatarUrl)
                .apply(circleCropOptions)
                .into(avatarView);


    }

    private void showCommentDialog(Context context, RowItem item, BaseViewHolder holder) {
        
        // A user who is not logged in is routed to the login page through UrlRouter, and no dialog
        // opens.
        int loginState=LoginHelper.isLogin()?1:0 ;
 

        if (loginState==0) {  

            UrlRouter.of(context).url("langyanews://zly.lyt/u/login/").open();

           return;
        }

        final InputDialog.InputDialogBuilder dialog = new InputDialog.InputDialogBuilder(context);
        dialog.setTitle("发表评论");
        // The dialog cannot be dismissed from outside, so it closes only through its cancel button
        // or a successful post.
        dialog.setCancelable(false);

        EditText editText = dialog.getEditText();

        // Caps comments at 140 characters: when the text captured before an edit is already longer
        // than that, it shows a toast, replaces the last four characters with "...", writes the
        // text back, and puts the caret at its old offset, limited to the new length.
        editText.addTextChangedListener(new TextWatcher() {

            public CharSequence previousText;
            public int selectionStart;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                
                selectionStart = editText.getSelectionStart();
                int maxLen = 140;
                if (previousText.length() > maxLen) {

                    ToastUtils.show("评论内容不能超过"+maxLen+"字");
                    s.delete(s.length() - 4, s.length());
                    s.append("...");
                    int selectionEnd = selectionStart;
                    editText.setText(s);
                    editText.setSelection(Math.min(selectionEnd, editText.getText().length()));
                }
            }

        });

            
        dialog.setListener(new InputDialog.InputDialogListener() {
            @Override
            public void onCancel(BaseDialog dialog) {
                dialog.dismiss();
            }
            @Override
            public void onConfirm(BaseDialog dialog, String content) {


                // The text is trimmed first. Text that is blank or that starts with "//" is
                // rejected, and for text over two characters the first two are checked. "//" on
                // its own has length 2, so it passes this check.
                content=content.trim();

                String temp = content.length()>2?content.substring(0,2):"";
                if (TextUtils.isEmpty(content)  || "//".equals(temp)) {

                    ToastUtils.show("请填写评论内容");
                    return;

                }

                // The text is recorded only when the post succeeds, so a failed attempt can be
                // sent again and the same text is ignored on later confirms after a success.
                if(cmtTempList.contains(content)){return;}
                final String sentContent = content;

             

                // The literal "0" appears both in the signed parameters and as the last request
                // argument, so the signature covers the value that is actually sent.
                String sayid = String.valueOf(item.getId());
                List<String> params = new ArrayList<>();
                String time = AppApplication.currentTimeSeconds();
                params.add(sayid);
                params.add(AppApplication.getToken());
                params.add(time);
                params.add(AppApplication.getSignSalt());
                params.add("0");
                Collections.sort(params);
                CmtApi cmtApi = RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(CmtApi.class);
                retrofit2.Call<ResponseBody> call = cmtApi.add_saycmt(AppApplication.getAuthHeader(), sayid, content, time, SignUtils.sign(params), "0");
                call.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {

                        // A failed request leaves the dialog open and the text unrecorded, so the
                        // same comment can be confirmed again.
                        ToastUtils.show(R.string.fabufail);

                    }
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                                 
                        try {

                            // Only a 200 reply whose parsed code is 0 counts as success. Any other
                            // code shows the server's message, or the generic failure string when
                            // there is none.
                            if (response.code() == 200) {

                                String responseString = response.body().string();

                                try {

                                    CommentSubmitResponse cmtRes = JsonUtils.gson().fromJson(responseString, CommentSubmitResponse.class);
                                    if (cmtRes.getCode() == 0) {

                                        // Rebuilds the comment count from the item's text: "4"
                                        // becomes 5, and an empty or unparsable value becomes 1.
                                        int newCount = 0;
                                        
                                        try {

                                            String numCmt = item.getNumCmt();

                                            if (!TextUtils.isEmpty(numCmt)) {
                                                newCount = Integer.parseInt(numCmt);
                                            } 
                                        } catch (Exception e) { 
                                            
                                        }
                                        newCount += 1; 

                                        // Writes to the holder captured when the dialog opened,
                                        // with no check that it still shows this post.
                                        if(holder.tv_num_cmt!=null){
                                            holder.tv_num_cmt.setText(String.valueOf(newCount));

                                        }

                                        item.setNumCmt(String.valueOf(newCount));
                                        cmtTempList.add(sentContent);

                                        // dialog here is the BaseDialog passed to onConfirm, so
                                        // the dialog closes only after a successful post.
                                        dialog.dismiss();
                                        ToastUtils.show(cmtRes.getMessage());
                                        
                                    } else {
                                        ToastUtils.show(cmtRes.getMessage() != null ? cmtRes.getMessage() : context.getString(R.string.fabufail));

                                    }
                                } catch (Exception e) {
                                    ToastUtils.show(R.string.fabufail);
                                    e.printStackTrace();
                                }

                            } else {
                                // A non-200 reply is read from the error body into ErrorMsg, and
                                // its message is shown. Any exception while reading it falls
                                // through to the generic failure toast below.
                                if (response.errorBody() != null) {
                                    String err = response.errorBody().string();
                                    ErrorMsg errorMsg = JsonUtils.gson().fromJson(err, ErrorMsg.class);
                                    ToastUtils.show(errorMsg.getMessage());
                                } else {
                                    ToastUtils.show(R.string.fabufail);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(R.string.fabufail);

                        }
                    }
                });

               
                        
            }
        });
        
        // The dialog is built and shown only after the watcher and the listener have been
        // attached.
        final BaseDialog ctlgDialog = dialog.build();
        ctlgDialog.show();

        
    }

    /**
     *格式化输入时间
     *
     * @param inputtime 输入时间
     */
    private String formatInputTime(String inputtime){
        
        if (inputtime == null || inputtime.isEmpty()) { 
            
            return "";

        }

        if (inputtime.contains(":")) {

            String[] parts = inputtime.split(":");
            if (parts.length >= 2) {

                String hourPart = parts[0];
                String minutePart = parts[1];
                hourPart = addZeroForNum(hourPart, 2);
                minutePart = addZeroForNum(minutePart, 2);

                return hourPart + ":" + minutePart;

            }

        }

        
        if (inputtime.contains("1900-1-1")) {
            
            return "";

        }

        return inputtime;
        
    }

    /**
     * Pads on the left with zeros up to strLength: "5" with a length of 2 gives "05". Longer
     * strings are unchanged, and null or empty input is returned as it is.
     */
    private String addZeroForNum(String str, int strLength) {

       
        if (str == null || str.isEmpty()) {

               return str;

        } 

        int strLen = str.length();
        if (strLen < strLength) {

            StringBuilder sb = new StringBuilder();
            for (int i=0; i<strLength-strLen; i++) {

                sb.append("0");

            }

            str = sb.append(str).toString();
        }

        return str;
    }

 


    /**
     * Looks up the shared post views once per holder. The three post layouts may not all contain
     * every id, so findViewById can return null, which is why the bind code null-checks the
     * counters, the icon and the action layouts.
     */
    public abstract static class BaseViewHolder extends RecyclerView.ViewHolder {

        TextView tv_uname, tv_inputtime,   tv_content, tv_num_zan,tv_num_cmt,tv_num_share;
        CircularImage img_avatar;
        LinearLayout layout_content;
        ImageView iv_zan;

        /**
         * layout_share is looked up but gets no listener in this adapter.
         */
        LinearLayout layout_share,layout_pl,layout_zan;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            
            // 初始化视图组件
            tv_uname =  itemView.findViewById(R.id.tv_uname);
            tv_inputtime =  itemView.findViewById(R.id.tv_inputtime); 
            tv_content =  itemView.findViewById(R.id.tv_content);
            img_avatar =  itemView.findViewById(R.id.img_avatar);
            layout_content =  itemView.findViewById(R.id.layout_content);

            tv_num_zan =  itemView.findViewById(R.id.tv_num_zan);
            tv_num_cmt =  itemView.findViewById(R.id.tv_num_cmt);
            tv_num_share =  itemView.findViewById(R.id.tv_num_share);
            
            iv_zan =  itemView.findViewById(R.id.iv_zan);

            layout_zan =  itemView.findViewById(R.id.zan_layout);
            layout_pl =  itemView.findViewById(R.id.pl_layout);
            layout_share =  itemView.findViewById(R.id.share_layout);
            
            
        }


    }

    /**
     * 轮播图ViewHolder（对应VIEW_TYPE_BANNER）
     * xbanner
     * */
    public  static class BannerViewHolder extends RecyclerView.ViewHolder {
        
        XBanner banner;
        
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            
            banner= itemView.findViewById(R.id.xbanner);

            

        }
    }

    /**
     * 按钮ViewHolder（对应VIEW_TYPE_SCREEN_BTN）
     * btns
     * */
    public  static class ScreenBtnViewHolder extends RecyclerView.ViewHolder {
        
        MyGridView screenBtnView;
        
        public ScreenBtnViewHolder(@NonNull View itemView) {
            super(itemView);
     
            screenBtnView = itemView.findViewById(R.id.gvgovitem);
 
            
        }
    }
    
     /**
     * 多张（2张及以上）图片ViewHolder（对应VIEW_TYPE_THREE_IMAGES，VIEW_TYPE_MANY_IMAGES）
     */
    public  static class ImagesViewHolder extends BaseViewHolder {

        /**
         * Fixed slots for the first three pictures, plus the "+N" overflow label.
         */
        SquareImageView img1,img2, img3;
        SquareTextView tvManyImages;
        
        public ImagesViewHolder(@NonNull View itemView) {
            super(itemView);
            
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
            img3 = itemView.findViewById(R.id.img3);
            tvManyImages = itemView.findViewById(R.id.tvImagesCount);
             
            
        }
    }

    /**
     * 单张图片ViewHolder（对应VIEW_TYPE_SINGLE_IMAGE）
     */
    public  static class SingleImageViewHolder extends BaseViewHolder {

        /**
         * img1 shows the single picture, and img2 is only ever made INVISIBLE or GONE.
         */
        ImageView img1, img2;
        
        public SingleImageViewHolder(@NonNull View itemView) {
            super(itemView);
            img1 = itemView.findViewById(R.id.img1);
            img2 = itemView.findViewById(R.id.img2);
        }
    }

    /**
     * 无图片ViewHolder（对应VIEW_TYPE_NO_IMAGES）
     */
    public  static class NoImageViewHolder extends BaseViewHolder {

       
        public NoImageViewHolder(@NonNull View itemView) {
            super(itemView);
            
        }
    }

    /**
     * Opens ImagePreviewActivity with the post's full picture list, starting at position, which is
     * an index into that raw list.
     */
    public class ImageClickListener  implements View.OnClickListener {

        public RowItem item;
        public int position;

        public ImageClickListener(RowItem item, int position) {
            this.item = item;
            this.position = position;
        }


        @Override
        public void onClick(View view) {

            // 检查数据完整性
        if (item == null || item.getPics() == null) {
                
                return;
            }
            
            // 启动图片预览Activity
            ImagePreviewActivity.start(context, item.getPics(), position);

        }
    }

    /**
     * Opens the post's detail route, built from the item id, and passes the content as the title,
     * or an empty string when it is null.
     */
    public class ContentClickListener implements View.OnClickListener {


        public RowItem item;

        public ContentClickListener(RowItem item) {

            this.item = item;

        }

        @Override
        public void onClick(View view) {

            // 检查数据完整性
            if (item == null ) {
                
                return;
            }

            UrlRouter.of(context).url("langyanews://zly.lyt/t/"+item.getId() ).title( item.getContent()!=null?item.getContent():"").open();
            
        }
        
    }

    /**
     * Opens SayListByUidActivity for the post's author when the avatar is tapped.
     */
    public class AvatarClickListener implements View.OnClickListener {

        public RowItem item;

        public AvatarClickListener(RowItem item) {

            this.item = item;

        }

        @Override
        public void onClick(View view) {

            // 检查数据完整性
            if (item == null ) {
                
                return;
            }
            Intent intent = new Intent();
            intent.setClass(context, SayListByUidActivity.class);
            // The author's uid is passed under the extra key "uid", as the int the list screen reads.
            intent.putExtra("uid", Integer.parseInt(item.getUid()));
            context.startActivity(intent);


            
            
        }
    }

}
