/*
 * Builds each row of a service list from a GovEntity, choosing among three layouts by the entity's
 * btn_type. getItemViewType maps the type string to one of the six GOV_ constants. getView uses
 * that value both to pick the layout and to pick the nested adapter that fills the row's grid.
 * Text, pic, top_bottom and left_right rows share one grid layout, slide rows show a Banner
 * carousel, and top_image rows show a single tappable image. Each row keeps its holder in the
 * view's tag. ListView recycles a view only into a row of the same type, so each branch can safely
 * cast the tag it finds.
 */
package com.zaldavia.lyt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.UserLoginActivity;
import com.zaldavia.lyt.http.entity.GovEntity;
import com.zaldavia.lyt.widget.MyGridView;
import com.zaldavia.lyt.utils.GlideImageLoader;
import com.zaldavia.lyt.utils.GovUtil;
import com.zaldavia.lyt.utils.ImageUtil;
import com.zaldavia.lyt.utils.UserUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class GovAdapter extends BaseAdapter {

    /**
     * Values returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1, here
     * 0 to 5.
     */
    public static final int GOV_LEFTRIGHT = 0; // 左右
    public static final int GOV_TEXT = 1; // 文字
    public static final int GOV_SLIDE = 2; // 轮播图
    public static final int GOV_PIC = 3; // 图片
    public static final int GOV_TOPBOTTOM = 4; // 上下
    public static final int GOV_TOPIMAGE= 5; // 顶部图片


    private Context context = null;
    private int position = 0;
    /**
     * Backing list read directly by getCount and getView, so its size is the row count.
     */
    private List<GovEntity> Govlist;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public GovAdapter(Context context, List<GovEntity> Govlist) {
        super();
        this.context = context;
        this.Govlist = Govlist;
    }

    @Override
    public int getCount() {
        return Govlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the entity; callers needing the GovEntity must index
        // the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One recycling pool per GOV_ constant, six in all, although only three layouts are
        // inflated.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        GovEntity ge = Govlist.get(position);
        int result = 0;
        // A btn_type not listed keeps result 0, so unknown types render as left-right rows; a null
        // btn_type makes the string switch throw NullPointerException.
        switch (ge.getBtn_type()){
            case "left_right" :
                result= 0;
                break;
            case "text" :
                result= 1;
                break;
            case "slide" :
                result= 2;
                break;
            case "pic":
                result= 3;
                break;
            case "top_bottom" :
                result= 4;
                break;
            case "top_image" :
                result = 5;
                break;
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GovEntity govEntity = Govlist.get(position);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        this.position = position;
        // Example: btn_type "pic" gives 3, GOV_PIC, which takes the grid branch below and later
        // gets a GovItemPicAdapter.
        final int currType = getItemViewType(position);
        switch (currType) {
            case GOV_TEXT:
            case GOV_PIC:
            case GOV_TOPBOTTOM:
            case GOV_LEFTRIGHT:
                TextHolder textHolder;
                // Types 0, 1, 3 and 4 all inflate this same layout, so a recycled view here always
                // carries a TextHolder tag.
                if(convertView == null){
                    textHolder = new TextHolder();
                    convertView = layoutInflater.inflate(R.layout.servicelist_item_text,parent,false);
                    textHolder.mConvertView = convertView;
                    textHolder.tvtitle = (TextView)convertView.findViewById(R.id.tvtitle);
                    textHolder.imgicon = (ImageView)convertView.findViewById(R.id.imgicon);
                    textHolder.gvgovitem = (MyGridView)convertView.findViewById(R.id.gvgovitem);
                    textHolder.layouttitle = (LinearLayout)convertView.findViewById(R.id.layouttitle);
                    textHolder.layoutmore = (LinearLayout)convertView.findViewById(R.id.layoutmore);
                    textHolder.tvmore = (TextView)convertView.findViewById(R.id.tv_more);
                    textHolder.decorateLine_big = convertView.findViewById(R.id.decorateLine_big);
                    textHolder.decorateLine_small = convertView.findViewById(R.id.decorateLine_small);
                    convertView.setTag(textHolder);
                }else{
                    textHolder = (TextHolder)convertView.getTag();
                }
                // 标题显示
                if(govEntity.getShow_title()== 1){
                    textHolder.layouttitle.setVisibility(View.VISIBLE);
                    textHolder.tvtitle.setText(govEntity.title);
                    ImageUtil.GRAY(textHolder.imgicon);
                    imageLoader.displayImage(govEntity.getIcon(),textHolder.imgicon, MyConstants.Config.IM_IMAGE_OPTIONS);
                }else{
                    textHolder.layouttitle.setVisibility(View.GONE);
                }
                // gridview 显示
                textHolder.gvgovitem.setNumColumns(govEntity.per_row_num);
                // 分割线显示
                if(govEntity.decorate_line == 1){
                    textHolder.decorateLine_small.setVisibility(View.VISIBLE);
                    textHolder.decorateLine_big.setVisibility(View.GONE);
                }else{
                    textHolder.decorateLine_small.setVisibility(View.GONE);
                    textHolder.decorateLine_big.setVisibility(View.VISIBLE);
                }
                // A new inner adapter is built on every bind, so even a recycled grid shows the
                // current entity's items.
                if(currType == GovAdapter.GOV_PIC){
                    GovItemPicAdapter govItemAdapter = new GovItemPicAdapter(context,govEntity.items);
                    textHolder.gvgovitem.setAdapter(govItemAdapter);
                    govItemAdapter.notifyDataSetChanged();
                }
                if(currType == GovAdapter.GOV_TEXT){
                    GovItemTextAdapter govItemAdapter = new GovItemTextAdapter(context,govEntity.items);
                    textHolder.gvgovitem.setAdapter(govItemAdapter);
                    govItemAdapter.notifyDataSetChanged();
                }
                if(currType == GovAdapter.GOV_TOPBOTTOM){
                    // The two MyServiceAdapter branches differ only in this third argument: 3 for
                    // top_bottom rows, 4 for left_right rows.
                    MyServiceAdapter govItemAdapter = new MyServiceAdapter(context,govEntity.items,3);
                    textHolder.gvgovitem.setAdapter(govItemAdapter);
                    govItemAdapter.notifyDataSetChanged();
                }
                if(currType == GovAdapter.GOV_LEFTRIGHT){
                    MyServiceAdapter govItemAdapter = new MyServiceAdapter(context,govEntity.items,4);
                    textHolder.gvgovitem.setAdapter(govItemAdapter);
                    govItemAdapter.notifyDataSetChanged();
                }
                // The listener is replaced on each bind so it closes over this row's govEntity;
                // the grid position indexes govEntity.items, the same list the inner adapter
                // displays.
                textHolder.gvgovitem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        new GovUtil();
                        GovUtil.Jump(context,govEntity.items.get(position),"");
                    }
                });
                //更多显示
                if(!govEntity.getFuncstr().equals("")){
                    textHolder.layoutmore.setClickable(true);
                    textHolder.layoutmore.setVisibility(View.VISIBLE);
                }else{
                    textHolder.layoutmore.setClickable(false);
                    textHolder.layoutmore.setVisibility(View.GONE);
                }

                // Set on every bind even when the link is hidden; it passes funcstr, title and the
                // service type converted to a string.
                textHolder.layoutmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppApplication.CustomProtocol(context,govEntity.getFuncstr(),govEntity.getTitle(), null,String.valueOf(govEntity.getServiceType()));
                    }
                });
                break;
            case GOV_SLIDE : // 轮播图
                final SlideHolder slideHolder;
                if(convertView == null){
                    slideHolder = new SlideHolder();
                    convertView = layoutInflater.inflate(R.layout.servicelist_item_slide,parent,false);
                    slideHolder.banner = (Banner)convertView.findViewById(R.id.banner);
                    slideHolder.mConvertView = convertView;
                    slideHolder.decorateLine_big = convertView.findViewById(R.id.decorateLine_big);
                    slideHolder.decorateLine_small = convertView.findViewById(R.id.decorateLine_small);
                    convertView.setTag(slideHolder);
                }else{
                    slideHolder = (SlideHolder)convertView.getTag();
                }
                //设置图片集合
                List<String> titleList = new ArrayList<>();
                List<String> iconlist = new ArrayList<>();

                final List<String> urllist = new ArrayList<>();
                for(int i=0;i<govEntity.items.size();i++){
                    titleList.add(govEntity.items.get(i).getTitle());
                    iconlist.add(govEntity.items.get(i).getIcon());
                    urllist.add(govEntity.items.get(i).getFuncstr());
                }
                //设置自定义的图片加载器
                slideHolder.banner.setImageLoader(new GlideImageLoader());
                slideHolder.banner.setImages(iconlist);
                // The banner's click position indexes govEntity.items, which lines up because
                // iconlist was built in the same order.
                slideHolder.banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        GovUtil.Jump(context,govEntity.items.get(position),"");
                    }
                });
                //开始轮播
                slideHolder.banner.start();
                // 分割线显示
                if(govEntity.decorate_line == 1){
                    slideHolder.decorateLine_small.setVisibility(View.VISIBLE);
                    slideHolder.decorateLine_big.setVisibility(View.GONE);
                }else{
                    slideHolder.decorateLine_small.setVisibility(View.GONE);
                    slideHolder.decorateLine_big.setVisibility(View.VISIBLE);
                }
                break;
            case GOV_TOPIMAGE:
                final TopImageHolder topImageHolder;
                if(convertView == null){
                    topImageHolder = new TopImageHolder();
                    convertView = layoutInflater.inflate(R.layout.servicelist_item_image,parent,false);
                    topImageHolder.mConvertView = convertView;
                    topImageHolder.img= (ImageView)convertView.findViewById(R.id.topimage);
                    topImageHolder.decorateLine_small = convertView.findViewById(R.id.decorateLine_small);
                    topImageHolder.decorateLine_big = convertView.findViewById(R.id.decorateLine_big);
                    convertView.setTag(topImageHolder);
                }else{
                    topImageHolder = (TopImageHolder)convertView.getTag();
                }
                // 分割线显示
                if(govEntity.decorate_line == 1){
                    topImageHolder.decorateLine_small.setVisibility(View.VISIBLE);
                    topImageHolder.decorateLine_big.setVisibility(View.GONE);
                }else{
                    topImageHolder.decorateLine_small.setVisibility(View.GONE);
                    topImageHolder.decorateLine_big.setVisibility(View.VISIBLE);
                }
                // The image URL comes from func, while the click target uses funcstr.
                imageLoader.displayImage(govEntity.getFunc(),topImageHolder.img, MyConstants.Config.IM_IMAGE_OPTIONS);
                ImageUtil.GRAY(topImageHolder.img);
                topImageHolder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users are sent to UserLoginActivity instead of opening the
                        // target.
                        if(UserUtil.islogin()){
                            AppApplication.CustomProtocol(context,govEntity.getFuncstr(),govEntity.getTitle(),null);
                        }else{
                            context.startActivity(new Intent(context, UserLoginActivity.class));
                        }
                    }
                });
            break;
        }
        return convertView;
    }

    /**
     * Holders cache view lookups for one layout each; mConvertView refers back to the row view
     * they were created for.
     */
    public class SlideHolder {
        public Banner banner;
        public View decorateLine_big;
        public View decorateLine_small;
        private View mConvertView;
        public View getConvertView() {
            return mConvertView;
        }
    }
    public class TextHolder {
        public MyGridView gvgovitem;
        public LinearLayout layouttitle;
        public TextView tvtitle;
        public ImageView imgicon;
        public LinearLayout layoutmore;
        public TextView tvmore;
        public View decorateLine_big;
        public View decorateLine_small;
        private View mConvertView;
        public View getConvertView() {
            return mConvertView;
        }
    }
    public class TopImageHolder {
        public ImageView img;
        public View decorateLine_big;
        public View decorateLine_small;
        private View mConvertView;
        public View getConvertView() {
            return mConvertView;
        }
    }

}
