/*
 * Shows a list of news entries as ListView rows, with an optional swipe-to-delete variant chosen
 * at construction. getView reads one entry from the shared list, derives a read/unread title
 * colour, a zero-padded time and a column label, then inflates or recycles a row and fills it
 * through a per-layout holder cached in the view's tag. Each row gets a click listener that
 * records the entry as read in AppApplication.articleList and opens it through
 * AppApplication.CustomProtocol. getItemViewType currently returns the image-text type for every
 * row, so the text and group-image branches are reached only if that method changes.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.utils.ArticleManage;
import com.zaldavia.lyt.utils.ImageUtil;
import com.zaldavia.lyt.video.utils.UIUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新闻列表Adapter
 */
public class LinyihaoNewsAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, to start Glide loads, to build rounded drawables and to open an entry
     * when its row is clicked.
     */
    private Context context = null;
    /**
     * Holds the caller's list reference, so a delete click that removes an entry changes the
     * caller's list as well.
     */
    private List<News_Entity.news> Newslist;
    /**
     * Index of the row most recently bound in getView; the dingyueClickListener field initializer
     * reads it, so it must be set before that listener is constructed.
     */
    private int position = 0;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * When true, rows are inflated from the "_del" layouts and each row's btnDelete is wired to
     * remove its entry.
     */
    private boolean isCanDel = false;
    /**
     * Section name given by the caller; null or "专题" blanks the column label in the image-text and
     * text rows.
     */
    private String catname;
    private String inputTime;

    /**
     * Builds an adapter whose rows have no delete button (isCanDel stays false).
     */
    public LinyihaoNewsAdapter(Context context, List<News_Entity.news> newslist,String Catname) {
        this.context = context;
        this.Newslist = newslist;
        this.catname=Catname;
    }

    /**
     * Same as the three-argument constructor, but isCanDel selects the deletable row layouts.
     */
    public LinyihaoNewsAdapter(Context context, List<News_Entity.news> Newslist, String Catname,boolean isCanDel){
        this.context = context;
        this.Newslist = Newslist;
        this.catname= Catname;
        this.isCanDel = isCanDel;

    }
    @Override
    public int getCount() {
        // Reads the list's current size, so a removal followed by notifyDataSetChanged shrinks the
        // row count.
        return Newslist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed index rather than the news entry, so callers must look the entry up in
        // the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row type ids returned by getItemViewType; ListView requires each one to lie in
     * 0..VIEW_COUNT-1, and these three values (0, 1, 2) do.
     */
    public static final int LIVE_IMAGETEXT = 0;
    public static final int LIVE_TEXT = 1;
    public static final int LIVE_GROUPIMAGE = 2;

    @Override
    public int getItemViewType(int position) {
        // The lookup's result is discarded, but it still throws IndexOutOfBoundsException for a
        // position outside the list.
        Newslist.get(position);
        //目前统一使用图文样式
        return LIVE_IMAGETEXT;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring three types lets ListView keep a separate recycle pool per type, so a
        // convertView handed to getView always carries the holder class of its own branch.
        return VIEW_COUNT;
    }

    private static final int VIEW_COUNT = 3;

    /**
     * Left-pads str with '0' until it is strLength characters long; a string already that long or
     * longer comes back unchanged, and a null str throws NullPointerException on length().
     */
    public static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        if (strLen < strLength) {
            // Each pass prepends one zero, e.g. ("5", 2) becomes "05" after one pass, and ("", 2)
            // becomes "00" after two.
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);// 左补0
                str = sb.toString();
                strLen = str.length();
            }
        }
        return str;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row value (colour, time, label) is derived here before the branch on row type, so
        // all three branches show the same data.
        News_Entity.news item = Newslist.get(position);
        // An entry whose id is in AppApplication.articleList counts as read and gets the
        // v4_news_desc colour instead of black.
        int titleColor=UIUtils.getResources().getColor(R.color.black);
        if(AppApplication.articleList.contains(item.getId())){
            titleColor=UIUtils.getResources().getColor(R.color.v4_news_desc);
        }
        String ss = item.getInputtime();
        // Only the text before the first colon and the text between the first and second colon are
        // kept, each padded to two digits, e.g. "9:5:30" becomes "09:05".
        if (item.getInputtime().contains(":")) {
            String lefttime = item.getInputtime().split(":")[0];
            String righttime = item.getInputtime().split(":")[1];
            ss = addZeroForNum(lefttime, 2) + ":" + addZeroForNum(righttime, 2);
        }else{
            //默认日期不显示
            ss=item.getInputtime();
            // Any value without a colon is shown as is, except one containing "1900-1-1", which is
            // replaced by an empty string.
            if(ss.contains("1900-1-1")){
                ss="";
            }
        }
        //专题不显示栏目名称
        String TempCatName="";
        // The null check comes first so equals is never called on a null catname.
        if(catname==null||catname.equals("专题")){
            TempCatName="";
        }else{
            TempCatName=item.getCatname();
        }

        // Must run before any dingyueClickListener is created below, because that listener picks
        // its entry from this field when it is constructed.
        this.position=position;
        int itemType = getItemViewType(position);
        String title = item.getTitle();
        String time = ss;
        LayoutInflater mInflater = LayoutInflater.from(context);
        switch (itemType) {
            case LIVE_IMAGETEXT:
                final ImageTextHolder holder;
                // A fresh row is inflated only when ListView has no view to recycle; otherwise the
                // holder stored in the tag is reused, which works because isCanDel never changes,
                // so recycled rows always come from the same layout variant.
                if (convertView == null) {
                    holder = new ImageTextHolder();
                    if (isCanDel) {
                        convertView = mInflater.inflate(R.layout.linyihao_newslist_item_imagetext_del, parent, false);
                        // mConvertView is set only for the deletable layout; getConvertView is
                        // called only when isCanDel is true, so the null left in the other case is
                        // never read.
                        holder.mConvertView = convertView;
                        holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                    } else {
                        convertView = mInflater.inflate(R.layout.linyihao_newslist_item_imagetext, parent, false);
                    }
                    holder.tv_title = (TextView) convertView.findViewById(R.id.title);
                    holder.processtime = (TextView) convertView.findViewById(R.id.processtime);
                    holder.tv_list_columnname = (TextView) convertView.findViewById(R.id.new_list_columnname);
                    holder.tv_list_item_pl = (TextView) convertView.findViewById(R.id.list_item_pl);
                    holder.newsitemLayout = (LinearLayout) convertView.findViewById(R.id.news_item_click);
                    holder.img_news = (ImageView) convertView.findViewById(R.id.newsimg);
                    holder.tv_dingyue = (TextView) convertView.findViewById(R.id.tv_dingyue);
                    convertView.setTag(holder);
                    
                } else {
                    holder = (ImageTextHolder) convertView.getTag();
                }
                //将图片置为灰色
                ImageUtil.GRAY( holder.img_news);
                //写一个回调,把图片换成圆角
                Glide.with(context)
                        .asBitmap()
                        .load(item.getThumb())
                        .into(new BitmapImageViewTarget(holder.img_news){

                            @Override
                            protected void setResource(Bitmap resource) {
                                // super shows the plain bitmap first, then it is replaced by a
                                // drawable of the same bitmap with corners rounded to a 10-pixel
                                // radius.
                                super.setResource(resource);
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCornerRadius(10);//利用RoundedBitmapDrawableFactory根据bitmap生成圆角drawable
                                holder.img_news.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                // Every text field is reset on each bind, so a recycled row never keeps the
                // previous entry's title, time, read count or label.
                holder.tv_title.setText(title);
                holder.tv_title.setTextColor(titleColor);
                holder.processtime.setText(time);
                holder.tv_list_item_pl.setText(String.valueOf(item.getReadnum()));
                holder.tv_list_columnname.setText(TempCatName);
                //添加点击事件
                holder.newsitemLayout.setOnClickListener(new dingyueClickListener());
                // An empty corner string hides the tag view with GONE so it takes no space; any
                // other value is shown as the tag text.
                if (item.getCorner().equals("")){
                    holder.tv_dingyue.setVisibility(View.GONE);
                }else {
                    holder.tv_dingyue.setVisibility(View.VISIBLE);
                    holder.tv_dingyue.setText(item.getCorner());
                }
                if(isCanDel){
                    // A new listener is set on each bind, replacing the one left on a recycled
                    // row, so the button always deletes the entry currently bound.
                    holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //删除后--快速关闭
                            SwipeMenuLayout viewCache = (SwipeMenuLayout) holder.getConvertView();
                            viewCache.quickClose();

                            // Removes by the index captured when the row was bound, then
                            // notifyDataSetChanged makes ListView re-query getCount and rebind the
                            // rows.
                            Newslist.remove(position);
                            LinyihaoNewsAdapter.this.notifyDataSetChanged();
                        }
                    });
                }


                break;
            case LIVE_TEXT:
                // Text-only rows follow the same bind steps as the image-text branch, minus the
                // thumbnail.
                final  TextHolder holder2;
                if (convertView == null) {
                    holder2 = new TextHolder();
                    if (isCanDel) {
                        convertView = mInflater.inflate(R.layout.linyihao_newslist_item_text_del, parent, false);
                        holder2.mConvertView = convertView;
                        holder2.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                    }
                    else {
                        convertView = mInflater.inflate(R.layout.linyihao_newslist_item_text, parent, false);
                    }
                    // Unlike the other two branches, this holder stores its root view for both
                    // layout variants.
                    holder2.mConvertView = convertView;
                    holder2.tv_title = (TextView) convertView.findViewById(R.id.title);
                    holder2.processtime = (TextView) convertView.findViewById(R.id.processtime);

                    holder2.tv_list_columnname = (TextView) convertView.findViewById(R.id.new_list_columnname);
                    holder2.tv_list_item_pl = (TextView) convertView.findViewById(R.id.list_item_pl);
                    holder2.newsitemLayout = (LinearLayout) convertView.findViewById(R.id.news_item_click);
                    holder2.tv_dingyue = (TextView) convertView.findViewById(R.id.tv_dingyue);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (TextHolder) convertView.getTag();
                }
                holder2.tv_title.setText(title);
                holder2.tv_title.setTextColor(titleColor);
                holder2.processtime.setText(time);
                holder2.tv_list_item_pl.setText(String.valueOf(item.getReadnum()));
                holder2.tv_list_columnname.setText(TempCatName);
                //添加点击事件
                holder2.newsitemLayout.setOnClickListener(new dingyueClickListener());
                if (item.getCorner().equals("")){
                    holder2.tv_dingyue.setVisibility(View.GONE);
                }else {
                    holder2.tv_dingyue.setVisibility(View.VISIBLE);
                    holder2.tv_dingyue.setText(item.getCorner());
                }
                if(isCanDel) {
                    holder2.btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //删除后--快速关闭
                            SwipeMenuLayout viewCache = (SwipeMenuLayout) holder2.getConvertView();
                            viewCache.quickClose();

                            Newslist.remove(position);
                            LinyihaoNewsAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
                break;
            // Group-image rows show up to three thumbnails side by side in addition to the text
            // fields.
            case LIVE_GROUPIMAGE:
                final GroupImageHolder holder3;
                if (convertView == null) {
                    holder3 = new GroupImageHolder();
                    if (isCanDel){
                        convertView = mInflater.inflate(R.layout.linyihao_newslist_item_groupimage_del, parent, false);
                        holder3.mConvertView = convertView;
                        holder3.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                    }else {
                        convertView = mInflater.inflate(R.layout.linyihao_newslist_item_groupimage, parent, false);
                    }
                    holder3.tv_title = (TextView) convertView.findViewById(R.id.title);
                    holder3.processtime = (TextView) convertView.findViewById(R.id.processtime);
                    holder3.tv_list_columnname = (TextView) convertView.findViewById(R.id.new_list_columnname);
                    holder3.tv_list_item_pl = (TextView) convertView.findViewById(R.id.list_item_pl);
                    holder3.newsitemLayout = (LinearLayout) convertView.findViewById(R.id.news_item_click);
                    holder3.tv_dingyue = (TextView) convertView.findViewById(R.id.tv_dingyue);
                    holder3.img1 = (ImageView) convertView.findViewById(R.id.img1);
                    holder3.img2 = (ImageView) convertView.findViewById(R.id.img2);
                    holder3.img3 = (ImageView) convertView.findViewById(R.id.img3);
                    convertView.setTag(holder3);
                } else {
                    holder3 = (GroupImageHolder) convertView.getTag();
                }
                holder3.tv_title.setText(title);
                holder3.tv_title.setTextColor(titleColor);
                holder3.processtime.setText(time);
                holder3.tv_list_item_pl.setText(String.valueOf(item.getReadnum()));
                // This branch shows the entry's own section name and does not apply the
                // catname/"专题" rule used by the other two branches.
                holder3.tv_list_columnname.setText(item.getCatname());
                if (item.getCorner().equals("")){
                    holder3.tv_dingyue.setVisibility(View.GONE);
                }else {
                    holder3.tv_dingyue.setVisibility(View.VISIBLE);
                    holder3.tv_dingyue.setText(item.getCorner());
                }
                // When there are no thumbs, the three image views are neither resized nor loaded
                // during this bind.
                if (item.getThumbs().length > 0) {
                    String[] ssc = item.getThumbs();
                    // Splits the screen width minus 24 into three columns and sets each image's
                    // height to 70% of its width, e.g. a width of 1080 gives (1080 - 24) / 3 = 352
                    // wide and (int) 246.4 = 246 high.
                    int with = (MyConstants.Config.EquipmentWidth - 24) / 3;

                    double aa=with*0.7;
                    int height = (int) aa;

                    // Only indexes 0, 1 and 2 match an image view, so thumbs past the third are
                    // ignored, and with fewer than three only the slots that have a thumb are
                    // sized and loaded.
                    for (int j = 0; j < ssc.length; j++) {

                        if (j == 0) {
                            ViewGroup.LayoutParams params = holder3.img1.getLayoutParams();
                            params.height = height;
                            params.width = with;
                            holder3.img1.setLayoutParams(params);
                            //将图片置为灰色
                            ImageUtil.GRAY(holder3.img1);
                            Glide.with(context)
                                    .asBitmap()
                                    .load(ssc[0])
                                    .into(new BitmapImageViewTarget(holder3.img1){

                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            super.setResource(resource);
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                            circularBitmapDrawable.setCornerRadius(10);//利用RoundedBitmapDrawableFactory根据bitmap生成圆角drawable
                                            holder3.img1.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });

                        }
                        if (j == 1) {
                            ViewGroup.LayoutParams params1 = holder3.img1.getLayoutParams();
                            ViewGroup.LayoutParams params = holder3.img2
                                    .getLayoutParams();
                            params.height = height;
                            params.width = with;
                            holder3.img2.setLayoutParams(params);
                            //将图片置为灰色
                            ImageUtil.GRAY(holder3.img2);
                            Glide.with(context)
                                    .asBitmap()
                                    .load(ssc[1])
                                    .into(new BitmapImageViewTarget(holder3.img2){

                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            super.setResource(resource);
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                            circularBitmapDrawable.setCornerRadius(10);//利用RoundedBitmapDrawableFactory根据bitmap生成圆角drawable
                                            holder3.img2.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });

                        }

                        if (j == 2) {
                            ViewGroup.LayoutParams params1 = holder3.img1.getLayoutParams();
                            ViewGroup.LayoutParams params = holder3.img3.getLayoutParams();
                            params.height = height;
                            params.width = with;
                            holder3.img3.setLayoutParams(params);
                            ImageUtil.GRAY( holder3.img3);
                            Glide.with(context)
                                    .asBitmap()
                                    .load(ssc[2])
                                    .into(new BitmapImageViewTarget(holder3.img3){

                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            super.setResource(resource);
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                            circularBitmapDrawable.setCornerRadius(10);//利用RoundedBitmapDrawableFactory根据bitmap生成圆角drawable
                                            holder3.img3.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                        }

                    }
                }
                //添加点击事件
                holder3.newsitemLayout.setOnClickListener(new dingyueClickListener());
                // Deletion here works the same way as in the other two branches: close the swipe
                // menu, remove the entry at the bound index, then refresh.
                if(isCanDel){
                    holder3.btnDelete.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            //删除后--快速关闭
                            SwipeMenuLayout viewCache = (SwipeMenuLayout) holder3.getConvertView();
                            viewCache.quickClose();

                            Newslist.remove(position);
                            LinyihaoNewsAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
                break;
        }

        return convertView;
    }
    /**
     * Marks the clicked entry as read, greys its title straight away, and opens it.
     */
    class dingyueClickListener implements  View.OnClickListener{
        /**
         * The initializer runs when getView constructs the listener and reads the enclosing
         * adapter's position field, so each listener keeps the entry that was bound when it was
         * created, not whatever row is bound later.
         */
        News_Entity.news news = Newslist
            .get(position);
        @Override
        public void onClick(View v) {
            //添加到已读文章列表
            ArticleManage.SaveArticle(context,news.getId());
            // Reloads the shared read list after saving, so the next getView of this entry picks
            // the read colour.
            AppApplication.articleList= ArticleManage.GetArticleList(context);
            //修改文字颜色
            TextView tv_title=(TextView) v.findViewById(R.id.title);
            // The listener is set on the news_item_click layout, and findViewById searches it and
            // its descendants; the null check covers a layout whose title is not inside that area.
            if(tv_title!=null){
                tv_title.setTextColor(UIUtils.getResources().getColor(R.color.v4_news_desc));
            }
            // An open type of "5" passes null instead of the entry to CustomProtocol; every other
            // open type passes the entry itself.
            if(news.getOpentype().equals("5")){
                AppApplication.CustomProtocol(
                    context,
                    news.getUrl(),
                    news.getTitle(),
                    null);
            }
            else {
                AppApplication.CustomProtocol(
                    context,
                    news.getUrl(),
                    news.getTitle(),
                    news);
            }
        }
    }
    /**
     * Caches the image-text row's views so that findViewById runs only when the row is first
     * inflated.
     */
    public class ImageTextHolder {
        public ImageView img_news; //图文新闻的图片
        public TextView tv_title; //标题
        public TextView tv_list_columnname;//栏目名称
        public TextView processtime; //发布时间
        public TextView tv_list_item_pl;//阅读数
        private LinearLayout newsitemLayout; //点击区域


        private TextView tv_dingyue;
        private Button btnDelete;

        /**
         * Row root used by the delete handler; the handler casts it to SwipeMenuLayout, so the
         * "_del" layout's root must be that class.
         */
        private View mConvertView;
        public View getConvertView() {
            return mConvertView;
        }
    }

    /**
     * 文字新闻
     */
    public class TextHolder {
        /**
         * Same fields as ImageTextHolder without the image view; reused through the convertView
         * tag in the same way.
         */
        public TextView tv_title;
        public TextView tv_list_columnname;//栏目名称
        public TextView processtime;
        public TextView tv_list_item_pl;//阅读数
        private LinearLayout newsitemLayout;

        private TextView tv_dingyue;
        private Button btnDelete;
        private View mConvertView;
        public View getConvertView() {
            return mConvertView;
        }
    }

    /**
     * 组图新闻
     */
    public class GroupImageHolder {

        /**
         * The three thumbnail slots are filled in order from the entry's thumbs array, index 0
         * into img1, index 1 into img2 and index 2 into img3.
         */
        public ImageView img1;
        public ImageView img2;
        public ImageView img3;
        public TextView tv_title;
        public TextView processtime;
        public TextView tv_list_columnname;//栏目名称
        public TextView tv_list_item_pl;//阅读数
        private LinearLayout newsitemLayout;

        private TextView tv_dingyue;
        private Button btnDelete;
        private View mConvertView;
        public View getConvertView() {
            return mConvertView;
        }
    }
}
