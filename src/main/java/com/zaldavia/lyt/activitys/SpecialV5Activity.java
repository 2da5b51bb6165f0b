/*
 * Shows one special-topic page. onCreate reads the intent extras, then initview wires the views
 * and initdata sends a signed GET request. Its callback, puttolistview, turns the JSON segments
 * into Newslist, builds a radio-button navigation bar from them and binds a sticky-header list
 * adapter. Tapping a nav button animates an indicator and scrolls the list to that segment. The
 * share buttons open a bottom dialog whose cells share the page link through the social share
 * library. The order of calls in onCreate matters: context and header must exist before initview,
 * and initview must finish before the response arrives, because the callback uses the views and
 * mInflater.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.SpecialV5StickAdapter;
import com.zaldavia.lyt.http.entity.special.SpecialV5Entity;
import com.zaldavia.lyt.http.entity.special.SpecialV5EntitySeg;
import com.zaldavia.lyt.dialog.Fx_Dialog;
import com.zaldavia.lyt.widget.SyncHorizontalScrollView;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The fields below are shared between the lifecycle methods, the network callback and the click
 * listeners; most are assigned once in initview or onCreate.
 */
public class SpecialV5Activity extends Activity{

    /**
     * Inflated in onCreate and added as the list's header; the back button, share button,
     * description and main image are looked up inside it.
     */
    private View header;
    private StickyListHeadersListView NewsListView;
    private SpecialV5StickAdapter adapter;
    /**
     * Replaced by each parsed response and may become null if parsing yields nothing.
     */
    private SpecialV5Entity specialV5Entity=new SpecialV5Entity();
    private TextView tvCName,tvDesc;
    private ImageView imgMain;
    private RelativeLayout layoutBack,layout_share,layout_share2;
    private ImageView backbtn,rightMenu;
    private TextView specialcatname;
    private LayoutInflater inflater;
    /**
     * Segments in server order; puttolistview clears and refills this list, and the same instance
     * is handed to the adapter.
     */
    private List<SpecialV5EntitySeg> Newslist = new ArrayList<SpecialV5EntitySeg>();
    private boolean isVisible = false;
    /**
     * page is reset to 1 on every request; catId comes from the required "id" extra.
     */
    private int page=1,catId;
    private Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();//网络图片
    /**
     * url is the link that gets shared, not the request address; title may be filled from the
     * server when no extra supplies it.
     */
    private String catName,url,title,thumb;
    private String fxurl;
    private Fx_Dialog fxdialog;
    /**
     * Cells of the share dialog, looked up again each time a new dialog is opened.
     */
    private RelativeLayout sinaweibolayout,txweibolayout,weixinlayout,wxpyqlayout,yejianmoshilayout,zitishezhilayout;
    private TextView fxcancel;
    private LinearLayout layoutHeader;
    /**
     * Obtained through getSystemService in initview and used to inflate one radio button per
     * navigation entry.
     */
    private LayoutInflater mInflater;
    private FinalHttp fh = new FinalHttp();
    private ImageView iv_nav_left;// 最左边的按钮
    private ImageView iv_nav_right;// 最右边的按钮
    private RelativeLayout rl_nav;
    private SyncHorizontalScrollView mHsv;// 自定义的HorizontalScrollView
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_indicator;// 导航栏下面的指示器，一个小图片
    private ArrayList<String> categoryNameList=new ArrayList<>();//返回栏目名称集合
    /**
     * Holds 0..n-1 in step with categoryNameList, where n is the number of entries that got a
     * button.
     */
    private ArrayList<Integer> categoryIdList=new ArrayList<>();//返回栏目id集合
    /**
     * Left x of the last checked button; each indicator animation starts from here.
     */
    private int currentIndicatorLeft=0;

    /**
     * 设置RadioButton图片大小
     * @param rb
     */
    private void setSize(RadioButton rb) {
        // Bounds are in pixels, a fixed 60x60 square.
        Rect rect = new Rect();
        rect.set(0, 0, 60, 60);
        Drawable[] drawables = rb.getCompoundDrawables();
        drawables[1].setBounds(rect);
        rb.setCompoundDrawables(null, null, null, drawables[0]);
    }

    /**
     * 初始化导航HorizontalScrollView
     */
    private void initNavigationHSV() {
        // Clearing both lists and the radio group first means a second call rebuilds the bar
        // rather than appending duplicate buttons.
        categoryIdList.clear();
        categoryNameList.clear();
        rg_nav_content.removeAllViews();
        int j=0;//用于导航分类编号
        for(int i=0;i<Newslist.size();i++){
            // Segments of type "func_btns" and "func_pic_4" get no button; e.g. types [func_btns,
            // list, list] give names for the two list segments and ids [0, 1].
            if (!Newslist.get(i).getSeg_type().equals("func_btns")&&!Newslist.get(i).getSeg_type().equals("func_pic_4"))
            {
                //1.关联分类名称
                categoryNameList.add(Newslist.get(i).getSeg_label());
                categoryIdList.add(j);
                j++;
            }
        }
        // 每个分类一个RadioButton
        for (int i = 0; i < categoryNameList.size(); i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item_sepcial, null);
            // The view id equals the child index, so the listener can use checkedId directly with
            // getChildAt.
            rb.setId(i);
            rb.setText(categoryNameList.get(i));
            // On the first build this happens before setListener attaches the listener, so
            // checking button 0 triggers no scroll.
            if (i == 0)
                rb.setChecked(true);
            rg_nav_content.addView(rb);
        }
        setListener();
    }

    /**
     * 设置RadioGroup的事件监听
     */
    private void setListener() {
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // checkedId equals the child index because of setId(i); the null check covers an
                // id that has no matching child.
                if(rg_nav_content.getChildAt(checkedId)!=null){
                    // Slides the indicator from the previous button's left edge to the new one;
                    // fillAfter keeps it drawn at the end point, since a view animation does not
                    // move the view itself.
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, rg_nav_content.getChildAt(checkedId).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);

                    // 执行位移动画
                    iv_nav_indicator.startAnimation(animation);

                    //实现滚动
                    String catName=((RadioButton)rg_nav_content.getChildAt(checkedId)).getText().toString();
                    // indexOf returns the first match, so two segments with the same label both
                    // scroll to the first one; the nav index is used as the list position.
                    if(!catName.equals("")) {

                        final int mScrollPstion = categoryNameList.indexOf(catName);
                        // The smooth scroll is followed 350 ms later by setSelection, which snaps
                        // the list to the exact position once the animation has had time to run.
                        NewsListView.smoothScrollToPositionFromTop(mScrollPstion,0);
                        NewsListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                NewsListView.setSelection(mScrollPstion);
                            }
                        },350);
                    }

                    // Remembered as the start point of the next indicator animation.
                    currentIndicatorLeft = rg_nav_content.getChildAt(checkedId).getLeft();
                    // 分类不足三个时没有第三个按钮，偏移按0处理
                    View thirdChild = rg_nav_content.getChildAt(2);
                    int thirdLeft = (thirdChild != null) ? thirdChild.getLeft() : 0;
                    // For buttons past index 1 the bar scrolls so the chosen button lands where
                    // the third button sits: with lefts 0,100,200,300,400, picking 4 gives
                    // 400-200=200. For buttons 0 or 1 the target is negative, which
                    // HorizontalScrollView clamps to 0.
                    mHsv.smoothScrollTo(((checkedId > 1) ?rg_nav_content.getChildAt(checkedId).getLeft() : 0) - thirdLeft, 0);
                }

            }
        });
    }

    public static void smoothScrollToPositionFromTop(final StickyListHeadersListView view, final int position) {

        // position is used here directly as a child index of the visible children.
        View child = view.getChildAt(position);
        // 目标项已在顶部，或在下方但列表已无法继续向下滚动时，不做处理
        if (child != null && (child.getTop() == 0 || child.getTop() > 0 && !view.canScrollVertically(1))) {
            return;
        }
        // 滚动停止后再定位到目标项
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    view.setOnScrollListener(null);
                    // Posting lets setSelection run after the current scroll-state callback has
                    // returned.
                    new Handler().post(new Runnable() {

                        @Override
                        public void run() {
                            view.setSelection(position);
                        }

                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The smooth scroll is posted to the main loop, so it starts after this method returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
            view.smoothScrollToPositionFromTop(position, 0);
            }
        });
    }

    public static View getChildAtPosition(final AdapterView view, final int position) {
        // Converts an adapter position into a child index: with first visible 10, position 12
        // gives child 2; anything off screen returns null.
        final int index = position - view.getFirstVisiblePosition();
        if ((index >= 0) && (index < view.getChildCount())) {
            return view.getChildAt(index);
        } else {
            return null;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialv5);

        inflater = getLayoutInflater();

        // The SSL socket factory must be configured on fh before initdata issues its request.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .init();

        Intent getIntent = this.getIntent();

        // The "id" extra is required: a missing or non-numeric value makes parseInt throw a
        // NumberFormatException.
        catId = Integer.parseInt(getIntent.getStringExtra("id"));

        if (getIntent.getStringExtra("catName") != null)
            catName = getIntent.getStringExtra("catName");

        // Without a "url" extra, the share link is derived from catId.
        if (getIntent.getStringExtra("url") != null)
            url = getIntent.getStringExtra("url");
        else
            url= AppApplication.GetSpecialUrl(catId);

        if (getIntent.getStringExtra("title") != null)
            title = getIntent.getStringExtra("title");

        // title falls back to "", which lets puttolistview replace it with the server's title.
        if (title==null)
            title="";

        if (getIntent.getStringExtra("thumb") != null)
            thumb = getIntent.getStringExtra("thumb");

        if (thumb==null)
            thumb="";

        // A missing or empty thumb falls back to the app logo under baseurl.
        if (thumb.equals(""))
            thumb=MyConstants.Config.baseurl+"statics/images/applogo.jpg";


        // Set before initview, which passes context to getSystemService.
        context = this;

        // Inflated before initview, which looks up several views inside this header.
        header = inflater.inflate(R.layout.specialv5_header, null);
        initview();
        // Returns immediately; the list is filled later in the request callback.
        initdata();

        backbtn=header.findViewById(R.id.backbtn);
        backbtn.setOnClickListener(v -> SpecialV5Activity.this.finish());

        // The header button, the header share area and the same-id share area in the activity
        // layout all open the same share dialog.
        rightMenu.setOnClickListener(this.sharelistener);
        layout_share.setOnClickListener(this.sharelistener);
        layout_share2.setOnClickListener(this.sharelistener);

    }


    private void initview() {

        layoutHeader = findViewById(R.id.layoutHeader);

        // Two views share this id: one inside the header, one in the activity layout.
        layout_share = header.findViewById(R.id.layout_share);
        layout_share2 = findViewById(R.id.layout_share);
        rightMenu = header.findViewById(R.id.rightMenu);

        tvDesc = header.findViewById(R.id.tvDesc);
        imgMain = header.findViewById(R.id.imgMain);
        // The main image gets a fixed size taken from the config constants.
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(MyConstants.Config.specialWidth,MyConstants.Config.specialHeight);
        imgMain.setLayoutParams(params);

        specialcatname = findViewById(R.id.specialcatname);

        NewsListView = findViewById(R.id.NewsListView);
        // The header occupies the list's first position, so it must be added before the adapter is
        // set.
        NewsListView.addHeaderView(this.header);

        layoutBack=findViewById(R.id.layout_backbtn);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        tvCName = findViewById(R.id.tvCName);
        NewsListView.setOnScrollListener(new XListView.OnXScrollListener() {

            public void onXScrolling(View view) {
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // firstVisibleItem >= 1 means the header has scrolled off screen, so the top bar
                // layoutHeader is shown; otherwise it is hidden.
                if(firstVisibleItem >= 1){
                    layoutHeader.setVisibility(View.VISIBLE);
                }else{
                    layoutHeader.setVisibility(View.GONE);
                }

            }
        });

        iv_nav_left =  findViewById(R.id.iv_nav_left);
        iv_nav_right =  findViewById(R.id.iv_nav_right);
        rl_nav = findViewById(R.id.rl_nav);
        mHsv = findViewById(R.id.mHsv);
        rg_nav_content = findViewById(R.id.rg_nav_content);
        iv_nav_indicator =  findViewById(R.id.iv_nav_indicator);

        // Hands the nav container and both arrow images to the custom scroll view.
        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, SpecialV5Activity.this);

        // puttolistview calls initNavigationHSV, so mInflater must be set before the response
        // arrives.
        mInflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    private View.OnClickListener sharelistener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // A new dialog is built on every click, and the field always points at the latest one.
            fxdialog=new Fx_Dialog(SpecialV5Activity.this);
            fxdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fxdialog.setCanceledOnTouchOutside(true);
            fxdialog.show();
            Window window = fxdialog.getWindow();
            // Window attributes are changed after show(), pinning the dialog to the bottom at full
            // width with no padding.
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            // Every share cell gets its own ShareClickListener, which tells the channels apart by
            // view id.
            View v1=fxdialog.getCustomView();
            sinaweibolayout=(RelativeLayout)v1.findViewById(R.id.sinaweibolayout);
            sinaweibolayout.setOnClickListener(new ShareClickListener());

            txweibolayout=(RelativeLayout)v1.findViewById(R.id.txweibolayout);
            txweibolayout.setOnClickListener(new ShareClickListener());

            weixinlayout=(RelativeLayout)v1.findViewById(R.id.weixinlayout);
            weixinlayout.setOnClickListener(new ShareClickListener());

            wxpyqlayout=(RelativeLayout)v1.findViewById(R.id.wxpyqlayout);
            wxpyqlayout.setOnClickListener(new ShareClickListener());

            zitishezhilayout=(RelativeLayout)v1.findViewById(R.id.zityishezhilayout);
            zitishezhilayout.setOnClickListener(textsizesetlistener);

            fxcancel=(TextView)v1.findViewById(R.id.fxcancel);
            fxcancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fxdialog.dismiss();
                }
            });

        }
    };

    private View.OnClickListener textsizesetlistener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the text-size screen and closes the share dialog.
            Intent intent_apptextsize=new Intent(SpecialV5Activity.this,AppTextSizeActivity.class);
            startActivity(intent_apptextsize);
            fxdialog.dismiss();
        }
    };

    private void initdata( ) {


        // The signature is computed over token, timestamp, nonce, catId and page; sorting makes it
        // independent of the order the values were added.
        List<String> paramNames = new ArrayList<String>();

        page = 1;
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(catId));
        paramNames.add(String.valueOf(page));

        Collections.sort(paramNames);

        // This local url shadows the field, so the field keeps holding the share link.
        String url = "https://api.newsapp.example/app/v5/special/" + catId;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("id", String.valueOf(catId));
        ajaxParams.put("page", String.valueOf(page));
        // The same timestamp value is both signed and sent.
        ajaxParams.put("timestamp",nowtimestamp);
        ajaxParams.put("signature",AppApplication.getSignature(paramNames));

        // The Authorization header is added to the shared fh instance before the request.
        fh.addHeader("Authorization",AppApplication.getHeader_token());

        fh.get(url,ajaxParams, new AjaxCallBack<Object>() {

            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // A JSONException is only logged, so the list is left as it was.
                    puttolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtils.show("获取数据失败");

            }
        });

    }

    public void puttolistview(String result) throws JSONException {
        SpecialV5EntitySeg specialbottomEntitySeg;
        JSONObject datajson = new JSONObject(result);

        // A response without "data" shows the network-check toast and leaves the list untouched.
        if (datajson.has("data"))
        {
            // Cleared only once a "data" object is present, so a rejected response keeps the old
            // segments.
            Newslist.clear();
            specialV5Entity= GsonParse.ParseSpecialV5Entity(datajson.getJSONObject("data").getString("special"));
            if (specialV5Entity!=null) {

                imageLoader.displayImage(specialV5Entity.getThumb(), imgMain, MyConstants.Config.IM_IMAGE_OPTIONS);
                tvDesc.setText(specialV5Entity.getDescription());
                tvCName.setText("【专题】"+specialV5Entity.getTitle());
                // Only replaces the title when no extra supplied it.
                if (title.equals(""))
                    title=specialV5Entity.getTitle();
            }

            // A missing "segs" array, or a segment missing a field read with getString or getInt,
            // throws JSONException. Newslist is then left partly filled and no new adapter is set.
            JSONArray sbArray = datajson.getJSONObject("data").getJSONArray("segs");
            for (int j = 0; j < sbArray.length(); j++) {

                JSONObject c = new JSONObject(sbArray.get(j).toString());
                specialbottomEntitySeg = new SpecialV5EntitySeg();

                specialbottomEntitySeg.setId(Integer.parseInt(c.getString("id")));
                // "rows" wins over "row"; with neither present, the segment JSON is "".
                if (c.has("rows")) {
                    specialbottomEntitySeg.setJson(c.getString("rows"));
                } else if (c.has("row")) {
                    specialbottomEntitySeg.setJson(c.getString("row"));
                }else{
                    specialbottomEntitySeg.setJson("");
                }

                // A segment without "more" defaults to false.
                if (c.has("more"))
                    specialbottomEntitySeg.setMore(c.getBoolean("more"));
                else
                    specialbottomEntitySeg.setMore(false);

                specialbottomEntitySeg.setSeg_label(c.getString("seg_label"));
                specialbottomEntitySeg.setSeg_type(c.getString("seg_type"));
                specialbottomEntitySeg.setSeg_value(c.getString("seg_value"));
                specialbottomEntitySeg
                        .setSpecialid(c.getInt("specialid"));
                // Sort order is the 1-based position in the response.
                specialbottomEntitySeg.setSort(j + 1);
                Newslist.add(specialbottomEntitySeg);
            }
            //添加导航栏
            initNavigationHSV();

            // A new adapter is created for every response.
            adapter = new SpecialV5StickAdapter(context, Newslist);
            NewsListView.setAdapter(adapter);
        }else{
            ToastUtils.show(context.getString(R.string.checknet));
        }
    }

    class ShareClickListener implements View.OnClickListener {

        public void onClick(View v) {

            // Maps the tapped cell to a channel key; any other id leaves "".
            String sharechannel="";
            if(v.getId()==R.id.sinaweibolayout){
                sharechannel="sina";
            }else if(v.getId()==R.id.txweibolayout){
                sharechannel="qq";
            }else if(v.getId()==R.id.weixinlayout){
                sharechannel="wx";
            }else if(v.getId()==R.id.wxpyqlayout){
                sharechannel="wxpyq";
            }

            // The logo URL is always used as the share thumbnail.
            doshare(MyConstants.Config.baseurl+"statics/images/applogo.jpg",sharechannel);
        }

    }

    private void doshare(String picname,String action){

        if(picname==""){
            picname="https://api.newsapp.example/share.png";
        }
        UMImage im = new UMImage(SpecialV5Activity.this, picname);
        SHARE_MEDIA mymedia=null;
        // An unmatched action leaves mymedia null.
        switch (action) {

            case "wx":
                mymedia=SHARE_MEDIA.WEIXIN;
                break;
            case "qq":
                mymedia=SHARE_MEDIA.QQ;
                break;
            case "sina":
                mymedia=SHARE_MEDIA.SINA;
                break;
            case "wxpyq":
                mymedia=SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
        }

        // The shared link is the field url from onCreate, titled with the current title.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(im);  //缩略图
        web.setDescription("一端在手 阅尽临沂");//描述
        new ShareAction(SpecialV5Activity.this)
                .setPlatform(mymedia)
                .withMedia(web)
                .share();
    }
    public void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        try{
            // Stops any playing video when the screen loses focus; exceptions are ignored.
            Jzvd.releaseAllVideos();
        }
        catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            // Releases videos again on stop, ignoring any exception.
            Jzvd.releaseAllVideos();
        }
        catch (Exception ex) {
        }
    }

}
