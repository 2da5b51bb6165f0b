/*
 * Shows one article in a WebView and surrounds it with a bottom bar for likes, favourites,
 * comments and sharing. onCreate binds the views and configures the WebView. Each onResume rereads
 * the stored user profile and text size, then calls loadweb. loadweb loads the page once with a
 * token header and requests the article detail, whose fields fill the bar through initbottomview
 * and set the shared count, flag and share strings. Likes, favourites and comments go out as
 * Retrofit POSTs signed over sorted parameter values, and their callbacks update those strings,
 * the icons and the comment list behind ItemAdapter2. Injected page script reports image sources
 * to InJavaScriptLocalObj for the gallery, and the public methods at the end let an embedded page
 * drive the top bar, share data and comment box.
 */
package com.zaldavia.lyt.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.bean.ChannelItem;
import com.zaldavia.lyt.http.entity.CommentItem;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.SuccessMsg;
import com.zaldavia.lyt.dialog.Fx_Dialog;
import com.zaldavia.lyt.dialog.NewsPl_Dialog;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.widget.FlashView;
import com.zaldavia.lyt.myview.SmiliesEditText;
import com.zaldavia.lyt.restfull.CmtAPI;
import com.zaldavia.lyt.restfull.CmtDingAPI;
import com.zaldavia.lyt.restfull.DetailDing;
import com.zaldavia.lyt.restfull.Favorite;
import com.zaldavia.lyt.utils.AnimateFirstDisplayListener;
import com.zaldavia.lyt.utils.UserUtil;
import com.zaldavia.lyt.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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
 * Most state lives in string fields filled by the detail response and changed by the like,
 * favourite and comment callbacks, so the order in which those calls complete decides what the bar
 * shows.
 */
public class SayShowActivity extends BaseActivity {
    private Context context;
    private SharedPreferences tspreferences ;
    private SharedPreferences preferences;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private FinalHttp fh = new FinalHttp();
    /**
     * Maps a comment id to a liked flag; each row's like button reads it to choose between the
     * already-liked notice and sending doplding.
     */
    private HashMap<String,Boolean> ZanMap = new HashMap<String,Boolean>();
    private Animation animation;
    /**
     * When true, both back paths do extra work: the back key returns counts through setResult, and
     * the back button also starts MainActivity.
     */
    private boolean openmainactivity = false;
    /**
     * Set when loadweb starts a page load and cleared by onReceivedError, so loadweb loads at most
     * once per success and onPageFinished reacts only while it is set.
     */
    private boolean webviewloaded = false;
    private int page=1;
    private RelativeLayout errorlayout;
    private TextView cname;
    private LinearLayout ding_red,pl_red;
    private TextView writepl,tv_pl,tv_ding;
    private ImageView img_ding,img_pl,img_shoucang;
    private LinearLayout layout_shoucang,layout_ding,layout_pl;
    private String catid,catname,commentid;
    /**
     * Values are copied from the detail response as strings, where "0" means not liked, not
     * favourited or a zero count; dingsum and plsum are parsed as integers when a like or comment
     * succeeds.
     */
    private String isding,isshoucang,dingsum,plsum,fxurl;
    private List<CommentItem>  pllist = new ArrayList<>();
    /**
     * Backs ItemAdapter2; a posted comment is inserted at index 0 so it appears first.
     */
    private List<CommentItem>  allpllist = new ArrayList<>();
    private View.OnClickListener textsizesetlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reached only from the share sheet; it closes the sheet so the text-size screen
            // returns to the article, where onResume applies the new size.
            Intent intent_apptextsize = new Intent(SayShowActivity.this, AppTextSizeActivity.class);
            startActivity(intent_apptextsize);
            fxdialog.dismiss();
        }
    };
    private View.OnClickListener yijianfankuilistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the post screen in feedback mode through the flag extra, then closes the share
            // sheet.
            Intent fankuiintent = new Intent(SayShowActivity.this,PostActivity.class);
            fankuiintent.putExtra("flag","意见反馈");
            startActivity(fankuiintent);
            fxdialog.dismiss();
        }
    };
    private Fx_Dialog fxdialog;
    private TextView cancel,postpl;
    private String getplurl;
    /**
     * Reply target for the next posted comment, where "0" means a top-level comment; pldialogshow
     * resets these each time the dialog opens.
     */
    private String replid = "0",reuserid="0",reusername="",plcontent="";
    private String username;
    private String nickname ="",userhead;
    private SmiliesEditText writepledittext;
    private NewsPl_Dialog pldialog;
    /**
     * Stays "0" until the detail response says otherwise, so comments are refused while the detail
     * is unloaded or has failed.
     */
    private String allow_comment = "0";
    private LayoutInflater inflater;
    /**
     * Image sources reported by the page, each followed by the "#imgsplit#" marker; the whole
     * string is passed to the gallery.
     */
    private String Imgs = "";
    private ArrayList<ChannelItem> otherChannelList = new ArrayList<>();
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();

    private String newsid;
    private FlashView flashView;
    private ItemAdapter2 itemadapter;
    private String title;
    private String uid;
    private String thumb;
    LayoutInflater lif;
    private ImageView backbtn,rightMenu,textsizeset;
    private WebView webview;
    private String url;
    private int flag = 0;
    private String ispl;
    private String sharethumbpic = "";
    private RelativeLayout sinaweibolayout;//新浪微博布局
    private RelativeLayout txweibolayout;//腾讯微博布局
    private RelativeLayout weixinlayout;//微信布局
    private RelativeLayout wxpyqlayout;//微信朋友圈布局
    private RelativeLayout zitishezhilayout;//字体设置布局
    private RelativeLayout yijianfankuilayout;//意见反馈
    private RelativeLayout yejianmoshilayout;//夜间模式布局
    private LinearLayout bottomnav,layout_flash;
    private RelativeLayout layout_share;
    private TextView fxcancel;
    /**
     * Extra request headers for the article WebView; in the shown code it holds only the app
     * token, added in onCreate.
     */
    private HashMap<String,String> headers = new HashMap<String,String>();
    public  final static String APP_ID = MyConstants.Config.APP_ID;
    private String tssetstr;
    private WebSettings webSettings;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Comment texts whose post is in flight or already accepted. A text in this list is not posted
     * again, and every failure path removes it so the user can retry.
     */
    private List<String> cmtTempList = new ArrayList<>();

    private  IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_say_show);
        context = this;
        // The token must be in headers before loadweb's first loadUrl, which runs in onResume
        // after onCreate.
        headers.put("token", AppApplication.getToken());
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        inflater = LayoutInflater.from(context);
        // The afinal client starts with gbk. initbottomnav switches it to UTF-8 before its POST,
        // and it stays UTF-8 after that.
        fh.configCharset("gbk");
        tspreferences = getSharedPreferences("appset", Context.MODE_PRIVATE);
        // A missing setting is treated as "Middle", which maps to normal text size.
        tssetstr = tspreferences.getString("textsize", "Middle");

        itemadapter = new ItemAdapter2();
        Intent intent = getIntent();
        newsid = intent.getStringExtra("newsid");
        catname = intent.getStringExtra("catname");
        url = FinalHttp.mapUrl("http://app.newsapp.example/t/"+newsid+".html");
        // The thumb falls back to the app logo under MyConstants.Config.baseurl when the extra is
        // absent or empty.
        if(intent.getStringExtra("thumb") != null){
            thumb = intent.getStringExtra("thumb");
        }
        if(thumb == null){
            thumb = "";
        }
        if(thumb.equals("")){
            thumb = MyConstants.Config.baseurl+"statics/images/applogo.jpg";
        }
        // findviewbyid must run before initwebsetting, which reads webview; tssetstr was read just
        // above for the same reason.
        findviewbyid();
        initwebsetting();
        layout_flash = (LinearLayout) findViewById(R.id.layout_flash);
        flashView = (FlashView) findViewById(R.id.flash_view);
        flashView.setImage(R.drawable.flash);
        flashView.show();
        rightMenu.setOnClickListener(sharelistener);
        layout_share.setOnClickListener(sharelistener);
        // The comment icon opens the full comment list for this article rather than the compose
        // dialog.
        img_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SayShowActivity.this, NewCommentActivity.class);
                intent.putExtra("newsid", newsid);
                intent.putExtra("source", "say");
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();

        // The profile is reread on every resume so a login made on another screen applies on
        // return; uid defaults to "0".
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        uid = preferences.getString("uid", "0");
        userhead = preferences.getString("userhead", "");
        nickname = preferences.getString("nickname", "");
        webview.onResume();
        // Called on every resume, but loadweb's flag keeps an already loaded page from reloading.
        loadweb();
        StatService.onResume(this);
        MobclickAgent.onResume(this);
        tspreferences = getSharedPreferences("appset", Context.MODE_PRIVATE);
        tssetstr = tspreferences.getString("textsize", "Middle");
        // Same mapping as initwebsetting, repeated so a size chosen in AppTextSizeActivity applies
        // on return. For example, "Big" gives LARGER; any other value leaves the size unchanged.
        if(tssetstr.equals("Large")) webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        if(tssetstr.equals("Big")) webSettings.setTextSize(WebSettings.TextSize.LARGER);
        if(tssetstr.equals("Middle")) webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        if(tssetstr.equals("Small")) webSettings.setTextSize(WebSettings.TextSize.SMALLER);
    }
    /**
     * Starts the page load and the detail request when online. Offline, it shows the error view,
     * whose tap calls this method again.
     */
    private void loadweb(){
        if(Util.isNetworkAvailable(getApplicationContext())){
            // The flag is set before loading so repeated resumes or refresh taps don't start a
            // second load; onReceivedError clears it.
            if(!webviewloaded){
                webviewloaded = true;
                webview.getSettings().setJavaScriptEnabled(true);
                webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                // headers sends the token with the article request. Links opened later get it only
                // through the host check in shouldOverrideUrlLoading.
                webview.loadUrl(url,headers);
                bottomnav.setVisibility(View.VISIBLE);
                errorlayout.setVisibility(View.GONE);
                // The detail request runs alongside the page load, and the bar fills whenever its
                // response arrives.
                initbottomnav();
            }
        }else{
            bottomnav.setVisibility(View.GONE);
            errorlayout.setVisibility(View.VISIBLE);
            ToastUtils.show("网络异常");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(openmainactivity){
                if(! (pldialog != null && pldialog.isShowing())){
                    finish();
                    Intent intent = new Intent();
                    intent.putExtra("id",newsid);
                    intent.putExtra("cmdNum",plsum);
                    intent.putExtra("dingNum",dingsum);
                    setResult(RESULT_CANCELED, intent);
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Likes one comment; v is the comment row, whose tv_ding is incremented on success.
     */
    private void doplding(String plid,final ViewGroup v,int zan,final int pos) {
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(plid);
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // The signature input is the list of values sorted lexically, so the order of the add
        // calls above doesn't change it.
        Collections.sort(paramNames);
        // A new Retrofit instance with the Gson converter is built per call; the response is read
        // as a raw ResponseBody.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppApplication.APIBASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        CmtDingAPI serviceIA = retrofit.create(CmtDingAPI.class);
        Call<ResponseBody> call = serviceIA.post(AppApplication.getHeader_token(), plid, nowtimestamp, Util.getSignature(paramNames));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-200 status reads an ErrorMsg from the error body and toasts its
                    // message; an error body that isn't that JSON lands in the outer catch and
                    // shows the network toast.
                    if (response.code() != 200) {
                        Gson gson = new Gson();
                        ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(error.getMessage());
                    } else {
                        try {
                            String ss = response.body().string();
                            JSONObject datajson = new JSONObject(ss);
                            // Looks up the count inside the row passed in, not the activity's own
                            // tv_ding field of the same name.
                            TextView tv_ding = (TextView) v.findViewById(R.id.tv_ding);
                            if (datajson.getString("code").equals("1")) {
                                int zan = 0;
                                // Empty text counts as zero, so "" becomes "1" and "5" becomes
                                // "6"; only code "1" counts as success here.
                                if (!tv_ding.getText().toString().equals("")) {
                                    zan = Integer.parseInt(tv_ding.getText().toString());
                                }
                                zan++;
                                tv_ding.setText(String.valueOf(zan));
                                AppApplication.getscore(ss);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(context.getString(R.string.checknet));
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.show(context.getString(R.string.checknet));

            }
        });
    }
    /**
     * Posts newsid, timestamp and signature to the article detail endpoint, sends the token as
     * Authorization, and hands the raw response text to initbottomview.
     */
    private void initbottomnav(){
        String url = "https://api.newsapp.example/app/ia/detail/";
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(newsid);
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("newsid", newsid);
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.configCharset("UTF-8");
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                initbottomview(t.toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure is silent: the bar keeps its defaults and allow_comment stays "0".
                super.onFailure(t, errorNo, strMsg);

            }
        });
    }
    /**
     * Fields are read in order from the data object. If one is missing, a JSONException stops at
     * that field, leaving earlier fields set and later fields and the views untouched.
     */
    private void initbottomview(String str) {
        try {
            JSONObject datajson = new JSONObject(str);
            allow_comment = datajson.getJSONObject("data").getString("allow_comment");
            fxurl = datajson.getJSONObject("data").getString("share_url");
            plsum = datajson.getJSONObject("data").getString("plsum");
            dingsum = datajson.getJSONObject("data").getString("dingN");
            isding = datajson.getJSONObject("data").getString("dingEd");
            isshoucang = datajson.getJSONObject("data").getString("favorite");
            sharethumbpic = datajson.getJSONObject("data").getString("thumb");
            title = datajson.getJSONObject("data").getString("title");
            tv_ding.setText(dingsum);
            tv_pl.setText(plsum);
            // The red badge shows only for nonzero counts: dingsum "0" hides it, "3" shows it.
            if (!dingsum.equals("0")) {
                tv_ding.setText(dingsum);
                ding_red.setVisibility(View.VISIBLE);
            } else {
                ding_red.setVisibility(View.GONE);
            }
            if (!plsum.equals("0")) {
                tv_pl.setText(plsum);
                pl_red.setVisibility(View.VISIBLE);
            } else {
                pl_red.setVisibility(View.GONE);
            }

            // Only the filled icons are set here; "0" leaves whatever icon the layout had.
            if (!isding.equals("0")) {
                img_ding.setImageResource(R.drawable.ding2img);
            }
            if (!isshoucang.equals("0")) {
                img_shoucang.setImageResource(R.drawable.shoucang2img);
            }
            AppApplication.getscore(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds views and wires the listeners that don't depend on the page; writepl and img_ding get
     * theirs in onPageFinished.
     */
    private void findviewbyid(){
        layout_share = (RelativeLayout) findViewById(R.id.layout_share);
        backbtn = (ImageView)findViewById(R.id.backbtn);
        layoutTop = findViewById(R.id.top_nav);
        cname = (TextView)findViewById(R.id.cname);
        cname.setText(catname);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With openmainactivity set, leaving starts MainActivity after finish; otherwise
                // the activity just finishes.
                if (openmainactivity) {
                    finish();
                    Intent i = new Intent();
                    i.setClass(SayShowActivity.this, MainActivity.class);
                    startActivity(i);
                } else {
                    finish();
                }

            }
        });
        bottomnav = (LinearLayout) findViewById(R.id.bottomnav);
        errorlayout = (RelativeLayout) findViewById(R.id.errorlayout);
        errorlayout.setOnClickListener(refreshlistener);
        rightMenu = (ImageView)findViewById(R.id.rightMenu);
        webview = (WebView) findViewById(R.id.webview);
        writepl = (TextView) findViewById(R.id.writepl);
        // Not focusable, so a tap goes to the click listener set in onPageFinished, which opens
        // the compose dialog instead of letting the user type here.
        writepl.setFocusableInTouchMode(false);
        tv_pl = (TextView)findViewById(R.id.tv_pl);
        img_ding = (ImageView) findViewById(R.id.img_ding);
        img_pl = (ImageView) findViewById(R.id.img_pl);
        tv_ding = (TextView)findViewById(R.id.tv_ding);
        img_shoucang = (ImageView)findViewById(R.id.img_shoucang);
        img_shoucang.setOnClickListener(img_shoucanglistener);
        animation = AnimationUtils.loadAnimation(context, R.anim.nn);
        layout_ding = (LinearLayout)findViewById(R.id.layout_ding);
        // layout_ding is live at once, while img_ding gets this same listener only after the page
        // finishes.
        layout_ding.setOnClickListener(newsdinglistener);
        layout_pl = (LinearLayout)findViewById(R.id.layout_pl);
        layout_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SayShowActivity.this, NewCommentActivity.class);
                intent.putExtra("newsid", newsid);
                intent.putExtra("source", "say");
                startActivity(intent);

            }
        });
        ding_red = (LinearLayout) findViewById(R.id.ding_red);
        pl_red= (LinearLayout) findViewById(R.id.pl_red);
        layout_shoucang = (LinearLayout) findViewById(R.id.layout_shoucang);
        layout_shoucang.setOnClickListener(img_shoucanglistener);
    }
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Toggles the article favourite for a logged-in user. A logged-out tap goes to the login
     * protocol instead, and nothing is sent.
     */
    private View.OnClickListener img_shoucanglistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!UserUtil.islogin()){
                AppApplication.CustomProtocol(context,"langyanews://uc/login/","",null);
                return;
            }
            List<String> paramNames = new ArrayList<String>();
            String nowtimestamp = AppApplication.getTimestamp();
            paramNames.add(newsid);
            paramNames.add(AppApplication.getToken());
            paramNames.add(nowtimestamp);
            paramNames.add(AppApplication.getNonce());
            Collections.sort(paramNames);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(AppApplication.APIBASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
            Favorite service = retrofit.create(Favorite.class);
            Call<ResponseBody> call = service.post(AppApplication.getHeader_token(),newsid,nowtimestamp,Util.getSignature(paramNames));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Error bodies and unparseable success bodies both end in a toast; the
                        // icon changes only on a parsed 200.
                        if (response.code() != 200) {
                            Gson gson = new Gson();
                            ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                            ToastUtils.show(error.getMessage());
                        } else {
                            String ss = response.body().string();

                            SuccessMsg fucks = new Gson().fromJson(ss, SuccessMsg.class);
                            ToastUtils.show(fucks.getMessage());
                            isshoucang = "1";
                            AppApplication.getscore(ss);
                            // The icon follows data.status: 1 shows the filled icon, anything else
                            // the outline icon.
                            if (fucks.getData().getStatus() == 1) {
                                img_shoucang.setImageResource(R.drawable.shoucang2img);
                            } else {
                                img_shoucang.setImageResource(R.drawable.shoucang);
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("收藏失败");
                    }
                }

                // A transport failure shows the favourite-failed toast, and the icon stays as it
                // was.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ToastUtils.show("收藏失败");
                }
            });
        }
    };
    /**
     * Shares fxurl, with the title, a description and picname as the thumbnail, through the
     * SHARE_MEDIA platform that the action code names.
     */
    private void doshare(String picname,String action) throws UnsupportedEncodingException {
        // An empty picname uses a default share picture.
        picname = "".equals(picname) ? "https://api.newsapp.example/share.png" : picname;
        UMImage im = new UMImage(this,picname);
        SHARE_MEDIA mymedia = null;
        switch (action){
            case "wx":
                mymedia = SHARE_MEDIA.WEIXIN;
                break;
            case "wxpyq":
                mymedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "qq":
                mymedia = SHARE_MEDIA.QQ;
                break;
            case "sina":
                mymedia = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        UMWeb web = new UMWeb(fxurl);
        web.setTitle(title);
        web.setThumb(im);  //缩略图
        // shareDesc comes from updateShareInfo; while it is empty, a fixed description is used.
        web.setDescription(TextUtils.isEmpty(shareDesc) ? "一端在手 阅尽临沂" : shareDesc);
        new ShareAction(this).setPlatform(mymedia).withMedia(web)
                .share();
    }
    /**
     * Likes the article once; isding "1" refuses a second like with a toast.
     */
    private View.OnClickListener newsdinglistener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if(!UserUtil.islogin()){
                AppApplication.CustomProtocol(context,"langyanews://uc/login/","",null);
                return;
            }
            if("1".equals(isding)){
                ToastUtils.show("已经顶过了");
            }
            else{
                if(!UserUtil.islogin()){
                    AppApplication.CustomProtocol(context,"langyanews://uc/login/","",null);
                    return;
                }
                donewsding();
            }
        }
    };
    /**
     * Opens the compose dialog for a logged-in user when the detail allowed comments. flag marks
     * taps on views with id img_pl, which are the reply buttons in comment rows.
     */
    private View.OnClickListener writepllistener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if(!UserUtil.islogin()){
                AppApplication.CustomProtocol(context,"langyanews://uc/login/","",null);
                return;
            }
            if(allow_comment.equals("1")){
                flag = 0;
                if(v.getId() == R.id.img_pl){
                    flag = 1;
                }
                pldialogshow("");
            }else{
                ToastUtils.show("禁止发表评论");
            }

        }
    };
    /**
     * Sends the article like. On code "0" or "1" it bumps dingsum, fills the icon and sets isding
     * to "1" so the listener refuses a repeat.
     */
    private void donewsding(){
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(newsid);
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppApplication.APIBASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        DetailDing service = retrofit.create(DetailDing.class);
        Call<ResponseBody> call = service.post(AppApplication.getHeader_token(),newsid,nowtimestamp,Util.getSignature(paramNames));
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
                        JSONObject datajson = new JSONObject(ss);
                        String code = datajson.getString("code");
                        if (code.equals("0") || code.equals("1")) {
                            // Counted as a string, so "12" becomes "13". If the detail response
                            // never set dingsum, parseInt throws and the catch shows the network
                            // toast.
                            dingsum = "" + (Integer.parseInt(dingsum) + 1);
                            tv_ding.setText(dingsum);
                            img_ding.setImageResource(R.drawable.ding2img);
                            isding = "1";
                            AppApplication.getscore(ss);
                            // Application-wide flag recording that a like happened on this screen.
                            AppApplication.SAY_ISDING = 1;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.show(context.getString(R.string.checknet));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtils.show(context.getString(R.string.checknet));
            }
        });
    }
    /**
     * Opens the bottom compose dialog; i is "" for a new comment, or a position in allpllist to
     * quote and reply to.
     */
    private void pldialogshow(final String i){
        pldialog = new NewsPl_Dialog(SayShowActivity.this,R.style.NewsplDialog);
        pldialog.setCanceledOnTouchOutside(true);
        pldialog.getWindow().setGravity(Gravity.BOTTOM);
        pldialog.show();
        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = pldialog.getWindow().getAttributes();
        // The width is set after show so the dialog spans the display rather than the style's
        // default width.
        lp.width = display.getWidth(); //设置宽度
        pldialog.getWindow().setAttributes(lp);
        writepledittext = (SmiliesEditText) pldialog.findViewById(R.id.writepledittext);

        writepledittext.addTextChangedListener(watcher);

        cancel = (TextView) pldialog.findViewById(R.id.cancel);
        postpl = (TextView) pldialog.findViewById(R.id.postpl);
        writepledittext.requestFocus();
        // The keyboard is forced visible while the dialog is up; both close paths switch it back
        // to hidden.
        pldialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        if(!i.equals("")){
            int pos = Integer.parseInt(i);
            // The prefill quotes the replied comment after "//@". postpl refuses text starting
            // with "//", so this prefill is not sent as it stands.
            writepledittext.setText("//@"+allpllist.get(pos).getDisplay_name()+"："+allpllist.get(pos).getContent());
            replid = allpllist.get(pos).getId();
            reuserid = allpllist.get(pos).getId();
            reusername = allpllist.get(pos).getId();
        }else{
            // A new top-level comment clears any reply state left by an earlier reply.
            replid = "0";
            reuserid = "0";
            reusername = "";
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pldialog.dismiss();
                pldialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        postpl.setOnClickListener(new View.OnClickListener() {
            // Kept on the listener instance, which is new for each dialog, so reply values don't
            // carry over between dialogs.
            String pre_id = "0";
            String pre_uname = "";
            @Override
            public void onClick(View v) {

                plcontent = writepledittext.getText().toString().trim();
                String s1 = "";
                // Text is refused if it is empty, or if it is longer than two chars and starts
                // with "//". So "//x" is refused, while "//" alone passes because s1 stays "".
                if(plcontent.length()>2){
                    s1 = plcontent.substring(0, 2);
                }
                if (!plcontent.equals("")&&!s1.equals("//")) {
                    // The same text again is dropped silently while its post is in flight or after
                    // it succeeded.
                    if (cmtTempList.contains(plcontent)) {
                        return;
                    }
                    final String postContent = plcontent;
                    cmtTempList.add(postContent);
                    pre_id = replid;
                    // A tap from a row reply button takes the parent from pllist at
                    // cur_comment_id, which is the position getView bound last.
                    if (flag == 1) {
                        pre_id = pllist.get(cur_comment_id).getId();
                        pre_uname = pllist.get(cur_comment_id).getDisplay_name();
                    }
                    List<String> paramNames = new ArrayList<String>();
                    String nowtimestamp = AppApplication.getTimestamp();
                    paramNames.add(newsid);
                    paramNames.add(AppApplication.getToken());
                    paramNames.add(nowtimestamp);
                    paramNames.add(AppApplication.getNonce());
                    // pre_id is part of the signature here, unlike in the like and favourite
                    // calls.
                    paramNames.add(pre_id);
                    Collections.sort(paramNames);
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(AppApplication.APIBASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
                    CmtAPI service = retrofit.create(CmtAPI.class);
                    Call<ResponseBody> call = service.post(AppApplication.getHeader_token(), newsid, plcontent, nowtimestamp, Util.getSignature(paramNames), pre_id);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.code() != 200) {
                                    cmtTempList.remove(postContent);
                                    Gson gson = new Gson();
                                    ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                                    ToastUtils.show(error.getMessage());
                                } else {
                                    String ss = response.body().string();
                                    try {
                                        JSONObject json = new JSONObject(ss);
                                        // Only code "0" is success here. plsum "4" becomes "5",
                                        // and a local CommentItem is built from the stored profile
                                        // instead of reloading the list.
                                        if (json.getString("code").equals("0")) {
                                            int i = Integer.parseInt(plsum) + 1;
                                            plsum = "" + i;
                                            tv_pl.setText(plsum);
                                            CommentItem lnpm = new CommentItem();
                                            lnpm.setDisplay_name(nickname);
                                            lnpm.setAvatar(userhead);
                                            lnpm.setPre_id(Integer.parseInt(pre_id));
                                            lnpm.setPre_uname(pre_uname);
                                            lnpm.setContent(plcontent);
                                            Date dt = new Date();
                                            // Stamps the new comment with local time in month-day
                                            // hour:minute form.
                                            DateFormat df = new SimpleDateFormat("MM-dd HH:mm");
                                            String date = df.format(dt);
                                            lnpm.setAddtime(date);
                                            lnpm.setDing(0);
                                            lnpm.setId(json.getJSONObject("data").getString("id"));
                                            // The comment is inserted first, carrying the server's
                                            // new id, and then the adapter redraws.
                                            allpllist.add(0, lnpm);
                                            itemadapter.notifyDataSetChanged();
                                            pldialog.dismiss();
                                            pldialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                            AppApplication.getscore(ss);
                                            AppApplication.SAY_ISCMT = 1;
                                        } else {
                                            // Every failure path removes postContent so the same
                                            // text can be tried again.
                                            cmtTempList.remove(postContent);
                                            ToastUtils.show(R.string.fabufail);
                                        }
                                    } catch (JSONException e) {
                                        cmtTempList.remove(postContent);
                                        ToastUtils.show(R.string.fabufail);
                                        e.printStackTrace();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                cmtTempList.remove(postContent);
                                ToastUtils.show(R.string.fabufail);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            cmtTempList.remove(postContent);
                            ToastUtils.show(R.string.fabufail);

                        }
                    });
                } else {
                    ToastUtils.show("请填写评论内容");
                }
            }
        });
    }
    // “写评论”输入字数监听
    TextWatcher watcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            temp = s;
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Past 140 chars, the last four are cut and "..." is added, so 141 chars become 137
            // and then 140. setText then redraws the text, and the cursor is put back at its
            // earlier position.
            editStart = writepledittext.getSelectionStart();
            // 限制输入字数不能超过140字
            if (temp.length() > 140) {
                ToastUtils.show("评论内容不能超过140字");
                s.delete(s.length()-4, s.length());
                s.append("...");
                int tempSelection = editStart;
                writepledittext.setText(s);
                writepledittext.setSelection(tempSelection);
            }
        }
    };
    /**
     * Returns the installed package's versionName; initwebsetting appends it to the user agent.
     */
    public String getVersionName() throws Exception
    {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
        return packInfo.versionName;
    }
    /**
     * Configures the WebView once, from onCreate: text size, zoom, no cache, the JavaScript
     * bridge, the user agent, and the client that routes links and reports load state.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initwebsetting(){
        webSettings = webview.getSettings();
        if(tssetstr.equals("Large")) webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        if(tssetstr.equals("Big")) webSettings.setTextSize(WebSettings.TextSize.LARGER);
        if(tssetstr.equals("Middle")) webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        if(tssetstr.equals("Small")) webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Page script reaches InJavaScriptLocalObj as window.local_obj; the script injected in
        // onPageFinished depends on that name.
        webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        // Ignores the cache, so each load fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebChromeClient(new WebChromeClient());
        String ua = webSettings.getUserAgentString();
        try {
            // App markers and the version are appended to the default agent; if the version lookup
            // throws, the agent stays as it was.
            webSettings.setUserAgentString(ua+"|zailinyi_syswin|LinyiTong|Linyi|_android_zaldavia_version=" + getVersionName());
        }catch (Exception e){
            e.printStackTrace();
        }

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String commentlist = "langyanews://ia/comment/";
                // A comment-list link opens NewCommentActivity, with whatever follows the prefix
                // passed as newsid.
                if(url.contains(commentlist)){
                    String newsid = url.replace(commentlist,"");
                    Intent intent = new Intent(SayShowActivity.this, NewCommentActivity.class);
                    intent.putExtra("newsid", newsid);
                    intent.putExtra("source", "say");
                    startActivity(intent);
                }else if (isPageHost(url)) {
                    view.loadUrl(url, headers);
                }else {
                    view.loadUrl(url);
                }
                // Returns true in every branch, so each link is handled in this WebView or by the
                // intent above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Acts only while webviewloaded is set; once onReceivedError has cleared it, a
                // finishing page changes nothing.
                if(webviewloaded){
                    layout_flash.setVisibility(View.GONE);
                    errorlayout.setVisibility(View.GONE);
                    bottomnav.setVisibility(View.VISIBLE);
                    // Collects each img src under the element with id scale_content into Imgs, and
                    // makes a tap on any of them open the gallery at that image. If the page lacks
                    // that element, the script throws and nothing is registered.
                    view.loadUrl("javascript:(function(){" +
                            "var objs = document.getElementById('scale_content').getElementsByTagName(\"img\"); "
                            +
                            "for(var i=0;i<objs.length;i++)  "
                            +
                            "{ window.local_obj.showSource(objs[i].src);     objs[i].onclick=function()      "
                            +
                            "{          window.local_obj.openImage(this.src);      }  }" +
                            "})()");
                    // Compose and like taps are enabled only after a page has finished, by which
                    // time the detail request has been sent.
                    writepl.setOnClickListener(writepllistener);
                    img_ding.setOnClickListener(newsdinglistener);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Clearing the flag lets the next loadweb, from a refresh tap or a resume, load
                // again.
                webviewloaded = false;
                errorlayout.setVisibility(View.VISIBLE);
                bottomnav.setVisibility(View.GONE);
                ToastUtils.show(R.string.checknet);
            }}
        );


    }
    /**
     * Compares hosts case-insensitively, so "Example.com" matches "example.com"; a target with no
     * host, such as a relative link, never matches.
     */
    private boolean isPageHost(String target) {
        String host = Uri.parse(target).getHost();
        String pageHost = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(pageHost);
    }
    private int index = 0;
    private int webviewheight = 0,scrollheight = 0;
    private View.OnClickListener refreshlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadweb();
        }
    };
    /**
     * Maps the tapped share row to a channel code for doshare; any other id gives "".
     */
    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String sharechannel = "";
            if(v.getId() == R.id.sinaweibolayout){
                sharechannel = "sina";
            }else if(v.getId() == R.id.txweibolayout){
                sharechannel = "qq";
            }else if(v.getId() == R.id.weixinlayout){
                sharechannel = "wx";
            }
            else if(v.getId() == R.id.wxpyqlayout){
                sharechannel = "wxpyq";
            }
            try {
                doshare(sharethumbpic,sharechannel);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    private View.OnClickListener plimglistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            webviewheight = (int) (webview.getContentHeight() * webview.getScale());

        }
    };
    /**
     * Builds a new share dialog on each tap, pinned to the bottom at full width, and wires the
     * share, text size, feedback and cancel rows.
     */
    private View.OnClickListener sharelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fxdialog = new Fx_Dialog(SayShowActivity.this);
            fxdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fxdialog.setCanceledOnTouchOutside(true);
            fxdialog.show();
            Window window = fxdialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Zero decor padding plus MATCH_PARENT width make the sheet reach both screen edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View dialogView = fxdialog.getCustomView();
            sinaweibolayout = (RelativeLayout)dialogView.findViewById(R.id.sinaweibolayout);
            sinaweibolayout.setOnClickListener(new ShareClickListener());
            txweibolayout = (RelativeLayout)dialogView.findViewById(R.id.txweibolayout);
            txweibolayout.setOnClickListener(new ShareClickListener());
            weixinlayout = (RelativeLayout)dialogView.findViewById(R.id.weixinlayout);
            weixinlayout.setOnClickListener(new ShareClickListener());
            wxpyqlayout = (RelativeLayout)dialogView.findViewById(R.id.wxpyqlayout);
            wxpyqlayout.setOnClickListener(new ShareClickListener());
            zitishezhilayout = (RelativeLayout)dialogView.findViewById(R.id.zityishezhilayout);
            zitishezhilayout.setOnClickListener(textsizesetlistener);
            yijianfankuilayout = (RelativeLayout)dialogView.findViewById(R.id.yijianfankui);
            yijianfankuilayout.setOnClickListener(yijianfankuilistener);
            fxcancel = (TextView)dialogView.findViewById(R.id.fxcancel);
            fxcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fxdialog.dismiss();
                }
            });
        }
    };
    /**
     * Pauses the WebView and ends the analytics sessions started in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        webview.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current; extras already read in onCreate are not read again.
        setIntent(intent);
    }

    /**
     * Methods the page calls through window.local_obj. They run on a WebView background thread,
     * not the UI thread.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html){
            // Appends each source followed by the marker, so two images a and b give
            // "a#imgsplit#b#imgsplit#".
            Imgs = Imgs + html;
            Imgs = Imgs + "#imgsplit#";
        }
        @JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent(SayShowActivity.this, TujiActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("imgs",Imgs);
            bundle.putString("cimg",img);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        @JavascriptInterface
        public void clickOnAndroid(final String id,final String catid, final String title) {
            new Handler().post(new Runnable() {
                public void run() {
                    Intent i = new Intent();
                    i.setClass(context, NewsShowActivity.class);
                    i.putExtra("newsid", id);
                    i.putExtra("catid", catid);
                    i.putExtra("title", title);
                    startActivity(i);
                }
            });
        }
    }
    /**
     * Adapter over allpllist that renders comment rows; getItem and getItemId both return the
     * position itself.
     */
    public class ItemAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return allpllist.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one row using the ViewHolder pattern; views are inflated only when no recycled row
         * is passed in.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final CommentItem npl = allpllist.get(position);
            // Records the last bound position, which postpl reads for row replies.
            cur_comment_id = position;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.npl_item, parent, false);
                holder = new ViewHolder();
                holder.headimg = (CircularImage) convertView.findViewById(R.id.headimg);
                holder.uname = (TextView) convertView.findViewById(R.id.uname);
                holder.datetime = (TextView) convertView.findViewById(R.id.datetime);
                holder.zan = (ImageView)convertView.findViewById(R.id.zan);
                holder.writepl = (TextView)convertView.findViewById(R.id.writepl);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.tv_ding = (TextView) convertView.findViewById(R.id.tv_ding);
                holder.layout_replay = (LinearLayout) convertView.findViewById(R.id.layout_replay);
                holder.tv_replay = (TextView) convertView.findViewById(R.id.tv_replay);
                holder.iv_pl = (ImageView) convertView.findViewById(R.id.img_pl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Loads the avatar asynchronously with the shared image options; the listener animates
            // only the first display.
            imageLoader.displayImage(npl.getAvatar(), holder.headimg, MyConstants.Config.IM_IMAGE_OPTIONS, animateFirstListener);
            holder.uname.setText(npl.getDisplay_name());
            holder.datetime.setText(npl.getAddtime());
            // A reply shows the quoted user's name in color before its content, rendered with
            // Html.fromHtml, and hides the reply block views.
            if(npl.getPre_id()!=0){
                holder.layout_replay.setVisibility(View.GONE);
                holder.tv_replay.setVisibility(View.GONE);
                String textStr = "回复<font color=\"#5A7AAB\">"+npl.getPre_uname()+"</font>:  "+npl.getContent();
                holder.content.setText(Html.fromHtml(textStr));
            }else {
                holder.content.setText(npl.getContent());
            }
            int pldingsum = npl.getDing();
			// The count is shown only when nonzero; zero leaves the text the view already had.
			if(pldingsum!=0){
				holder.tv_ding.setText(String.valueOf(pldingsum));
			}
            final ViewHolder holder1 = holder;
            holder.zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final CommentItem npl = allpllist.get(position);
                    // ZanMap decides by comment id: a liked comment shows a notice with the
                    // animation for 1000 ms, and otherwise doplding gets the button's parent row.
                    if(ZanMap.get(allpllist.get(position).getId())){
                        holder1.tv_ding.setText("您已经赞过啦");
                        holder1.tv_ding.setVisibility(View.VISIBLE);
                        holder1.tv_ding.startAnimation(animation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder1.tv_ding.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }else{
                        // v.getParent() must be the row that contains tv_ding, since doplding
                        // searches it for the count.
                        doplding(npl.getId(), (ViewGroup) v.getParent(),npl.getDing(),position);
                    }
                }
            });

            // Row reply buttons share writepllistener; their img_pl id sets flag to 1.
            holder.iv_pl.setOnClickListener(writepllistener);
            return convertView;
        }
        /**
         * Caches one row's views in the convertView tag.
         */
        private class ViewHolder {
            public CircularImage headimg;
            public TextView uname,datetime,content,writepl,rmzx,tv_ding,tv_replay;
            public ImageView zan,iv_pl;
            public LinearLayout layout_replay;
        }
    }

    /**
     * Position last bound by getView, used by postpl when flag is 1.
     */
    private int cur_comment_id;

    // ---- Host of a BrowserFragment page: what the page asks of the screen around it.

    private View layoutTop;
    /** The article text the page offers for reading aloud. */
    private String speechContent = "";
    /**
     * Share description from the page; while it is empty, doshare uses its fixed text.
     */
    private String shareDesc = "";

    /** Fades the top bar in (true) or out (false). */
    public void animateTopBar(final boolean show) {
        // Cancelling first stops an earlier fade whose end action could otherwise hide the bar
        // after a show.
        layoutTop.animate().cancel();
        // When shown from hidden, the bar starts transparent so it fades in; a bar that is already
        // visible fades from its current alpha.
        if (show && layoutTop.getVisibility() != View.VISIBLE) {
            layoutTop.setAlpha(0f);
            layoutTop.setVisibility(View.VISIBLE);
        }
        layoutTop.animate().alpha(show ? 1f : 0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Only a fade-out hides the view, at the end of the 200 ms animation.
                if (!show) {
                    layoutTop.setVisibility(View.GONE);
                }
            }
        }).start();
    }

    /** The page has loaded: the loading view and the error view go. */
    public void onBrowserLoaded() {
        // Leaves bottomnav as it is, unlike onPageFinished, which also shows it.
        layout_flash.setVisibility(View.GONE);
        errorlayout.setVisibility(View.GONE);
    }

    /** Opens the comment box; preId is the comment replied to ("" or "0" for none). */
    public void showCommentDialog(String i, String preId) {
        // Applies the same allow_comment rule as writepllistener, but with no login check. flag is
        // always 0, so the reply parent comes from replid.
        if (!allow_comment.equals("1")) {
            ToastUtils.show("禁止发表评论");
            return;
        }
        flag = 0;
        pldialogshow(i);
        // Must follow pldialogshow, which resets replid. For example, ("", "57") opens a blank box
        // whose post replies to 57.
        if (!TextUtils.isEmpty(preId)) {
            replid = preId;
        }
    }

    /** Shares the page to a platform ("wx", "wxpyq", "qq", "sina"), with imgUrl as its picture when given. */
    public void toShare(String imgUrl, String platform) {
        try {
            // An empty imgUrl falls back to the thumb from the detail response or from
            // updateShareInfo.
            doshare(TextUtils.isEmpty(imgUrl) ? sharethumbpic : imgUrl, platform);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null is stored as "", so readers of speechContent never get null.
     */
    public void updateSpeechContent(String text) {
        speechContent = text == null ? "" : text;
    }

    /**
     * Sets visibility directly without cancelling a running animateTopBar fade, whose end action
     * can still hide the bar afterwards.
     */
    public void setTopBarVisibility(int visibility) {
        layoutTop.setVisibility(visibility);
    }

    public int getTopBarVisibility() {
        return layoutTop.getVisibility();
    }

    public void setTopBarAlpha(float alpha) {
        layoutTop.setAlpha(alpha);
    }

    public void setBottomVisibility(int visibility) {
        bottomnav.setVisibility(visibility);
    }

    /**
     * Opens the same share sheet as the top menu icon.
     */
    public void showSharePanel() {
        sharelistener.onClick(rightMenu);
    }

    /** What a share sends: the page's link, title, description and picture (null keeps the current one). */
    public void updateShareInfo(String url, String title, String desc, String imgUrl) {
        // Each argument replaces its share field only when non-empty, so doshare keeps the detail
        // response's values for the others.
        if (!TextUtils.isEmpty(url)) {
            fxurl = url;
        }
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        if (!TextUtils.isEmpty(desc)) {
            shareDesc = desc;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            sharethumbpic = imgUrl;
        }
    }

    /**
     * Both share entry points, the top icon and the bottom layout, change together.
     */
    public void setShareVisibility(int visibility) {
        rightMenu.setVisibility(visibility);
        layout_share.setVisibility(visibility);
    }

    /**
     * Disabled views ignore taps, so neither entry point opens the share sheet.
     */
    public void setShareEnabled(boolean enabled) {
        rightMenu.setEnabled(enabled);
        layout_share.setEnabled(enabled);
    }
}
