/*
 * Shows a vertically paged feed of short videos passed in through the launching Intent, plays the
 * page in view, and keeps that video's comments in a bottom popup panel. initView trims the list
 * so it starts at the tapped video, wires the RecyclerView to a ViewPagerLayoutManager and
 * inflates the comment panel once; initListener ties page events to playVideo and releaseVideo.
 * playVideo copies the current video's id, URL, thumbnail and text into fields that loadpl, the
 * comment post and doshare read later, so those calls act on whichever video was played last.
 * Comments live in allpllist, filled page by page through loadpl and initMoreDate and drawn by
 * ItemAdapter. Liking a video or comment and posting a comment send signed requests whose
 * signature is built from the sorted parameter values plus token and nonce.
 */
package com.zaldavia.lyt.video.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.PaintDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.PostActivity;
import com.zaldavia.lyt.http.entity.CommentItem;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.VideoBean;
import com.zaldavia.lyt.dialog.Fx_Dialog;
import com.zaldavia.lyt.dialog.NewsPl_Dialog;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.myview.SmiliesEditText;
import com.zaldavia.lyt.restfull.CmtDingAPI;
import com.zaldavia.lyt.restfull.DetailDing;
import com.zaldavia.lyt.restfull.NewsCmtDingAPI;
import com.zaldavia.lyt.utils.AnimateFirstDisplayListener;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.UserUtil;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.zaldavia.lyt.video.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class TestDetailActivity extends Activity implements XListView.IXListViewListener {
    /**
     * Only used as the tag for the Log.e calls in the page listener.
     */
    private static final String TAG = "ViewPagerActivity";
    private ViewPagerLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    /**
     * Holds the videos from the tapped position onward, so index 0 here, adapter position 0 and
     * the first page played all refer to the tapped video.
     */
    private List<VideoBean> beans = new ArrayList<>();
    private XListView PlListView;
    private ItemAdapter itemadapter;
    private View popview;//复用的评论框的布局
    private PopupWindow popWindow;
    /**
     * Comment page number: loadpl resets it to 1, initMoreDate raises it before each request and
     * lowers it again if that request fails.
     */
    private int page;
    /**
     * One FinalHttp client serves the comment list, load-more and post requests; the Authorization
     * header is added to it before each of those posts.
     */
    private FinalHttp fh = new FinalHttp();
    private Animation animation;
    private SharedPreferences preferences;
    /**
     * Holds only the rows parsed from the latest page response; allpllist keeps the accumulated
     * rows that the adapter shows.
     */
    private List<CommentItem> pllist = new ArrayList<CommentItem>();

    private List<CommentItem> allpllist = new ArrayList<CommentItem>();  //所有评论的list
    /**
     * Receives false for every comment id parsed by puttolistview and addtolistview.
     */
    private HashMap<String, Boolean> ZanMap = new HashMap<String, Boolean>();
    private Context context;
    private NewsPl_Dialog pldialog;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Id of the video last passed to playVideo; loadpl, initMoreDate and the comment post all send
     * this value as newsid.
     */
    private String newsid;

    private String ispl;
    /**
     * Set to "1" after a comment like succeeds.
     */
    private String isding;
    private String plsum;
    private String dingsum;
    private String fxurl;
    /**
     * videourl, videothumb and videocontent are overwritten by playVideo and read by doshare, so a
     * share always describes the video played most recently.
     */
    private String videourl = "";
    private String videothumb = "";
    private String videocontent = "";
    /**
     * onKeyDown calls finish itself only when this flag is true.
     */
    private boolean openmainactivity = false;
    private String replid = "0"; // 如果是回复其他人的评论，bid为该评论的id，否则bid为o
    private String reuserid = "0";
    private String reusername = "";
    private String plcontent = "";
    /**
     * Texts posted successfully while this activity lives; a later post whose trimmed text matches
     * one of them is dropped without a request.
     */
    private List<String> cmtTempList = new ArrayList<String>();
    private TextView postpl;
    private SmiliesEditText writepledittext;
    private EditText writepl;
    private TextView cancel;
    private Fx_Dialog fxdialog;
    private RelativeLayout sinaweibolayout;
    private RelativeLayout txweibolayout;
    private RelativeLayout weixinlayout;
    private RelativeLayout wxpyqlayout;
    private RelativeLayout yejianmoshilayout;
    private RelativeLayout zitishezhilayout;
    private RelativeLayout yijianfankuilayout;
    private TextView fxcancel;
    private LinearLayout layout_tc_ding_small;
    private RelativeLayout layout_popwindowclose;
    private String uid;
    /**
     * VideoView of the page last played; null until the first playVideo, and the lifecycle
     * callbacks pause or restart only this one view.
     */
    private VideoView videoView;
    private String userhead;
    private String username;
    private TextView tv_ding;
    private ImageView img_shoucang;
    private TextView tv_pl;
    private String nickname = "";

    // 加载图片
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private TextView tv_cmtnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_detail);
        // The adapter must exist before initView, which attaches it to the comment list view.
        itemadapter = new ItemAdapter();
        context = this;
        // initListener registers on mLayoutManager, which initView creates, so this order must
        // stay.
        initView();
        initListener();
    }

    // 设置返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the flag set, back finishes unless the comment dialog is open; the event still goes
        // on to the default handling either way.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && openmainactivity) {
            if (pldialog == null) {
                finish();
            } else {
                if (!pldialog.isShowing()) {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化view等
     */
    private void initView() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        List<VideoBean> beanList = new ArrayList<>();
        // The "data" extra must be a serializable List of VideoBean; without extras, bundle is
        // null and this line throws.
        beanList.addAll((List<VideoBean>) bundle.getSerializable("data"));
        // 当前位置
        int position = bundle.getInt("position");
        // 只保留从当前位置开始的视频
        for (int i = position; i < beanList.size(); i++) {
            beans.add(beanList.get(i));
        }
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mAdapter = new MyAdapter();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        //上半部分视频，底下为信息列表。
        popview = getLayoutInflater().inflate(R.layout.item_popupwindowsvideo, null);
        // The comment panel is given half the screen height and full width.
        popview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (UIUtils.getScreenHeight(this)) / 2));
        PlListView = (XListView) popview.findViewById(R.id.itempopupwindowsvideolistview);
        PlListView.setFooterText("下拉或点击获取更多评论");
        // Pull refresh and load-more start off; puttolistview turns load-more on only when a page
        // comes back full.
        PlListView.setPullRefreshEnable(false);
        PlListView.setPullLoadEnable(false);
        // Makes the list call this activity's onLoadMore when more comments are requested.
        PlListView.setXListViewListener(this);
        PlListView.setDividerHeight(0);
        PlListView.setAdapter(itemadapter);
        tv_cmtnum = (TextView) popview.findViewById(R.id.tv_cmtnum);
        writepl = (EditText) popview.findViewById(R.id.itempopupwindowsvideowritepl);
        writepl.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the write box clears any reply target, so the next post goes out with
                // pre_id "0", as a top-level comment.
                cur_comment_uiid = 0;
                cur_comment_uiName = "";
                writepllistener();
            }
        });

        layout_popwindowclose = (RelativeLayout) popview.findViewById(R.id.layout_popwindowclose);
        layout_popwindowclose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    /**
     * 获得评论列表
     */
    private void loadpl(String newsid) {
        // A fresh list always starts from page 1; initMoreDate continues from here.
        page = 1;
        String url = "https://api.news.example/app/v2/ia/cmt/list/";
        // The signature is computed over values, not names: newsid, page, token, timestamp and
        // nonce are sorted as strings and passed to Util.getSignature, while only newsid, page,
        // timestamp and the signature are sent as form fields.
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(newsid);
        paramNames.add(String.valueOf(page));
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("newsid", newsid);
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.configCharset("UTF-8");
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject datajson = new JSONObject(t.toString());
                    // The response must be JSON whose "data" object carries the rows as a string,
                    // which puttolistview parses.
                    puttolistview(datajson.getJSONObject("data").getString("rows"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response empties the shown list and shows the network toast; an
                    // UnsupportedEncodingException from parsing is only logged.
                    allpllist.clear();
                    itemadapter.notifyDataSetChanged();
                    ToastUtils.show(context.getString(R.string.checknet));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the list is emptied.
                super.onFailure(t, errorNo, strMsg);
                allpllist.clear();
                itemadapter.notifyDataSetChanged();
                ToastUtils.show(context.getString(R.string.checknet));
            }

        });
    }

    /**
     * 放在listview上，并处理赞的id
     */
    private void puttolistview(String plstr) throws UnsupportedEncodingException {
        // Replaces the last page's rows and clears allpllist, so the first page of a newly played
        // video replaces the previous video's comments instead of adding to them.
        if (pllist.size() > 0) {
            pllist.clear();
        }
        pllist = GsonParse.parseJsonPlStr(plstr);
        allpllist.clear();
        if (pllist.size() > 0) {
            for (int i = 0; i < pllist.size(); i++) {
                ZanMap.put(pllist.get(i).getId(), false);
            }
            if (allpllist.size() > 0) {
                allpllist.clear();
            }
            allpllist.addAll(pllist);
            // A page holds at most 20 rows: 7 rows means no further page and turns load-more off,
            // while exactly 20 turns it on so the next page is tried.
            if (pllist.size() < 20) {
                PlListView.setPullLoadEnable(false);
            } else {
                PlListView.setPullLoadEnable(true);
            }
        } else {
            PlListView.setPullLoadEnable(false);
        }
        itemadapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
    }//评论不刷新

    /**
     * Called by XListView when the footer is pulled or tapped.
     */
    @Override
    public void onLoadMore() {
        initMoreDate();
    }

    /**
     * Likes one comment; v is the row container that holds the clicked like icon, and the count
     * shown in that row is updated locally on success.
     */
    private void doplding(String plid, final ViewGroup v, int zan, int pos) {
        // Signature values are the comment id, token, timestamp and nonce, sorted before hashing,
        // matching the other signed requests.
        final List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(plid);
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppApplication.APIBASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NewsCmtDingAPI service = retrofit.create(NewsCmtDingAPI.class);
        CmtDingAPI serviceIA = retrofit.create(CmtDingAPI.class);
        // Sends the header token, comment id, timestamp and signature through the CmtDingAPI
        // service.
        Call<ResponseBody> call = serviceIA.post(AppApplication.getHeader_token(), plid, nowtimestamp, Util.getSignature(paramNames));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any status but 200 is read as an ErrorMsg body and its message is toasted.
                    if (response.code() != 200) {
                        Gson gson = new Gson();
                        ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(error.getMessage());
                    } else {
                        try {
                            JSONObject json = new JSONObject(response.body().string());
                            // Reads the row's current count and adds one: empty text counts as 0,
                            // so "" becomes 1 and "5" becomes 6; the CommentItem's ding value is
                            // left as it was.
                            TextView tv_ding = (TextView) v.findViewById(R.id.tv_ding);
                            ImageView img_ding = (ImageView) v.findViewById(R.id.zan);

                            int zan = 0;
                            if (!tv_ding.getText().toString().equals("")) {
                                zan = Integer.parseInt(tv_ding.getText().toString());
                            }
                            zan = zan + 1;
                            tv_ding.setText(String.valueOf(zan));
                            img_ding.setImageResource(R.drawable.ding2img);
                            isding = "1";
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

    private void showpopwindow() {
        // A new PopupWindow wraps the same popview each time the comment button is tapped.
        popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popWindow.setFocusable(true);
        // ADJUST_NOTHING keeps the panel from being resized or moved when the keyboard opens.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // A background drawable is set so that touches outside the panel dismiss it.
        popWindow.setBackgroundDrawable(new PaintDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置监听
     */
    private void initListener() {
        //设置选中监听
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Position 0 is the tapped video, because initView dropped the earlier items.
                Log.e(TAG, "onInitComplete");
                //自动播放第一条
                playVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.e(TAG, "释放位置:" + position + " 下一页:" + isNext);
                int index;
                // Moving forward releases child 0 (the page leaving the screen) and moving back
                // releases child 1.
                if (isNext) {
                    index = 0;
                } else {
                    index = 1;
                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.e(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                // Each selected page is played and its comments are loaded again, replacing the
                // panel's list.
                playVideo(position);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both onPause and onStop pause only the last played VideoView.
        MobclickAgent.onPause(this);
        if (null != videoView) {
            videoView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != videoView) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is read again on every resume, so a login completed on another screen is used
        // for the author name and avatar of new comments.
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        uid = preferences.getString("uid", "0");
        userhead = preferences.getString("userhead", "");
        nickname = preferences.getString("nickname", "");
        MobclickAgent.onResume(this);
        if (null != videoView) {
            // Restarts the last played video on return to the screen.
            videoView.start();
        }
    }

    private void onLoad() {
        // Ends the footer's loading state; called after every load-more response.
        PlListView.stopLoadMore();
        PlListView.setRefreshTime("");
    }

    /**
     * 播放视频
     */
    private void playVideo(int position) {

        // position is an adapter position, so it indexes beans directly.
        VideoBean vb = beans.get(position);
        //播放当前的Item的视频
        View itemView = mRecyclerView.getChildAt(0);
        videoView = itemView.findViewById(R.id.video_view);
        ImageView imgPlay = itemView.findViewById(R.id.img_play);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        View rootView = itemView.findViewById(R.id.root_view);
        // A one-element array lets the anonymous listener store the MediaPlayer, since a local
        // captured by it cannot be reassigned.
        final MediaPlayer[] mediaPlayer = new MediaPlayer[1];
        newsid = String.valueOf(vb.getId());
        videourl = vb.getVideo_url();
        videothumb = vb.getThumb();
        videocontent = vb.getContent();
        // Loads comments as soon as the page is chosen, before playback starts.
        loadpl(newsid);
        //监听视频是否已经准备完成开始播放。（销毁的时候需要释放）
        videoView.start();
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            //进入这个回调说明已经进入播放状态，隐藏封面。
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                mediaPlayer[0] = mp;
                // Looping is switched on from the first info callback, so the video repeats until
                // the page is released.
                mp.setLooping(true);
                //隐藏视频封面
                imgThumb.animate().alpha(0).setDuration(200).start();
                return false;
            }
        });

        //设置视频加载监听
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });

        // The cover is also faded out right away, without waiting for the info callback.
        imgThumb.animate().alpha(0).setDuration(200).start();

        //控制暂停和播放
        imgPlay.setOnClickListener(new View.OnClickListener() {
            boolean isPlaying = true;

            @Override
            public void onClick(View v) {
                // The decision uses videoView.isPlaying(), not the isPlaying flag; the play icon
                // is shown while paused and hidden while playing.
                if (videoView.isPlaying()) {
                    imgPlay.animate().alpha(1f).start();
                    videoView.pause();
                    isPlaying = false;
                } else {
                    imgPlay.animate().alpha(0f).start();
                    videoView.start();
                    isPlaying = true;
                }
            }
        });
        // These listeners are set again each time a page is played and capture vb, so close,
        // comment and like act on this video.
        TextView tv_cmt = itemView.findViewById(R.id.tv_cmt_num);
        TextView tv_zan = itemView.findViewById(R.id.tv_zan_num);
        TextView tv_share = itemView.findViewById(R.id.tv_share_num);
        ImageView img_close = itemView.findViewById(R.id.img_close);
        img_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View c) {
                finish();
            }
        });
        //点击分享按钮。
        tv_share.setOnClickListener(sharelistener);
        //点击评论按钮。
        tv_cmt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopwindow();
            }
        });
        tv_zan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String newsid = String.valueOf(vb.getId());
                // Signature values for a video like are the video id, token, timestamp and nonce,
                // sorted before hashing.
                List<String> paramNames = new ArrayList<String>();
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
                DetailDing service = retrofit.create(DetailDing.class);
                Call<ResponseBody> call = service.post(AppApplication.getHeader_token(), newsid, nowtimestamp, Util.getSignature(paramNames));
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() != 200) {
                                Gson gson = new Gson();
                                ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                                ToastUtils.show(error.getMessage());
                            } else {
                                // 响应体只能读取一次
                                String body = response.body().string();
                                JSONObject json = new JSONObject(body);
                                String code = json.getString("code");
                                // Both code "0" and code "1" update the button; the shown count is
                                // the bean's own count plus one, so a bean with 12 likes shows 13
                                // however many times the request succeeds.
                                if (code.equals("0") || code.equals("1")) {
                                    tv_zan.setText(String.valueOf(vb.getNum_zan() + 1));
                                    tv_zan.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.video_zan2, 0, 0);
                                    // The same body string is passed on to
                                    // AppApplication.getscore.
                                    AppApplication.getscore(body);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        ToastUtils.show(AppApplication.getContext().getString(R.string.fabufail));
                    }
                });
            }
        });
    }

    /**
     * Maps the channel key to the matching SHARE_MEDIA constant; any other key, including "",
     * leaves mymedia null.
     */
    private void doshare(String videourl, String action) throws UnsupportedEncodingException {
        SHARE_MEDIA mymedia = null;
        switch (action) {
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
        }

        // The thumbnail and description come from the fields set by playVideo, and the title and
        // text are fixed strings.
        UMImage im = new UMImage(this, videothumb);//网络图片
        UMVideo video = new UMVideo(videourl);
        video.setTitle("短视频");//视频的标题
        video.setThumb(im);//视频的缩略图
        video.setDescription(videocontent);//视频的描述

        new ShareAction(this).setPlatform(mymedia).withText("短视频").withMedia(video).share();

    }

    private void writepllistener() {
        // Logged-out users are sent to login; logged-in users get the dialog in top-level mode,
        // while any reply target stays in cur_comment_uiid.
        if (!UserUtil.islogin()) {
            //不处于登录状态
            AppApplication.CustomProtocol(context, "langyanews://uc/login/", "", null);
        } else {
            pldialogshow("");
        }
    }

    /**
     * An empty posString starts a top-level comment and resets the reply fields. Otherwise posString is a decimal
     * index into allpllist whose comment is quoted into the box. In this class it is only called
     * with "".
     */
    private void pldialogshow(String posString) {
        // A new dialog is built on every call; onKeyDown checks whichever dialog was created last.
        pldialog = new NewsPl_Dialog(this, R.style.NewsplDialog);
        pldialog.setCanceledOnTouchOutside(true);
        pldialog.getWindow().setGravity(Gravity.BOTTOM);
        pldialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        LayoutParams lp = pldialog.getWindow().getAttributes();
        // Makes the dialog as wide as the display.
        lp.width = display.getWidth();
        pldialog.getWindow().setAttributes(lp);

        writepledittext = (SmiliesEditText) pldialog.findViewById(R.id.writepledittext);
        // The length watcher is attached to the edit text of this new dialog.
        writepledittext.addTextChangedListener(watcher);// 设置监听器
        cancel = (TextView) pldialog.findViewById(R.id.cancel);
        postpl = (TextView) pldialog.findViewById(R.id.postpl);
        writepledittext.requestFocus();
        // Asks for the keyboard to stay visible while the dialog is shown.
        pldialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        if (!posString.equals("")) {
            int pos = Integer.parseInt(posString);
            writepledittext.setText("//@" + allpllist.get(pos).getDisplay_name() + "：" + allpllist.get(pos).getContent());
            replid = allpllist.get(pos).getId();
            reuserid = allpllist.get(pos).getId();
            reusername = allpllist.get(pos).getId();
        } else {
            replid = "0";
            reuserid = "0";
            reusername = "";
        }
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pldialog.dismiss();
                // Hides the keyboard again after closing the dialog.
                pldialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        postpl.setOnClickListener(new OnClickListener() {
            // pre_id and pre_uname copy the reply target at click time, so the response handler
            // still uses them after the shared fields are reset.
            String pre_id = "0";
            String pre_uname = "";

            @Override
            public void onClick(View v) {
                plcontent = writepledittext.getText().toString().trim();
                String s1 = "";
                // s1 is the first two characters only when the text is longer than 2: "//@a：b" is
                // rejected, while "ok" leaves s1 empty and goes through.
                if (plcontent.length() > 2) {
                    s1 = plcontent.substring(0, 2);
                }

                if (plcontent.equals("") || s1.equals("//")) {
                    ToastUtils.show("请填写评论内容");
                } else if (cmtTempList.contains(plcontent)) {
                    return;
                } else {
                    pre_id = String.valueOf(cur_comment_uiid);
                    pre_uname = cur_comment_uiName;
                    String url = "https://api.news.example/app/v2/ia/cmt/";
                    final List<String> paramNames = new ArrayList<String>();
                    String nowtimestamp = AppApplication.getTimestamp();
                    // Signature values here are the video id, content, token, timestamp, nonce and
                    // pre_id, sorted before hashing.
                    paramNames.add(newsid);
                    paramNames.add(plcontent);
                    paramNames.add(AppApplication.getToken());
                    paramNames.add(nowtimestamp);
                    paramNames.add(AppApplication.getNonce());
                    paramNames.add(pre_id);
                    Collections.sort(paramNames);
                    AjaxParams ajaxParams = new AjaxParams();
                    ajaxParams.put("newsid", newsid);
                    ajaxParams.put("content", plcontent);
                    ajaxParams.put("timestamp", nowtimestamp);
                    ajaxParams.put("signature", Util.getSignature(paramNames));
                    ajaxParams.put("pre_id", pre_id);
                    fh.addHeader("Authorization", AppApplication.getHeader_token());
                    fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
                        @Override
                        public void onSuccess(Object t) {
                            try {
                                JSONObject json = new JSONObject(t.toString());
                                // Only code "0" counts as success; the new comment is built
                                // locally and put at the top instead of reloading the list.
                                if (json.getString("code").equals("0")) {
                                    CommentItem lnpm = new CommentItem();
                                    lnpm.setDisplay_name(nickname);
                                    lnpm.setAvatar(userhead);
                                    // pre_id is turned back into an int, and a non-zero value
                                    // makes the adapter show the item as a reply.
                                    lnpm.setPre_id(Integer.parseInt(pre_id));
                                    lnpm.setPre_uname(pre_uname);
                                    lnpm.setContent(plcontent);
                                    Date dt = new Date();
                                    // The local time stamp is shown as month-day hour:minute.
                                    DateFormat df = new SimpleDateFormat("MM-dd HH:mm");
                                    lnpm.setAddtime(df.format(dt));
                                    lnpm.setDing(0);
                                    // The id given back in the response's data object becomes the
                                    // new comment's id.
                                    lnpm.setId(json.getJSONObject("data").getString("id"));
                                    allpllist.add(0, lnpm);
                                    itemadapter.notifyDataSetChanged();
                                    AppApplication.getscore(t);
                                    cmtTempList.add(plcontent);
                                    // The reply target is cleared so the next post is top-level
                                    // unless a row is tapped again.
                                    cur_comment_uiid = 0;
                                    cur_comment_uiName = "";
                                    pldialog.dismiss();
                                    pldialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                } else {
                                    ToastUtils.show(context.getString(R.string.fabufail));
                                }
                            } catch (JSONException e) {
                                ToastUtils.show(context.getString(R.string.fabufail));
                                e.printStackTrace();
                            }
                            super.onSuccess(t);
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            t.printStackTrace();
                            ToastUtils.show(context.getString(R.string.fabufail));
                            super.onFailure(t, errorNo, strMsg);
                        }
                    });
                }
            }
        });
    }

    // 分享
    private OnClickListener sharelistener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A new share dialog is built on each tap, pinned to the bottom, full width and
            // without padding.
            fxdialog = new Fx_Dialog(TestDetailActivity.this);
            fxdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fxdialog.setCanceledOnTouchOutside(true);
            fxdialog.show();
            Window window = fxdialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            LayoutParams lp = window.getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View v1 = fxdialog.getCustomView();
            sinaweibolayout = (RelativeLayout) v1.findViewById(R.id.sinaweibolayout);
            // The four share rows each get their own ShareClickListener, which picks the channel
            // from the clicked view's id.
            sinaweibolayout.setOnClickListener(new ShareClickListener());
            txweibolayout = (RelativeLayout) v1.findViewById(R.id.txweibolayout);
            txweibolayout.setOnClickListener(new ShareClickListener());

            weixinlayout = (RelativeLayout) v1.findViewById(R.id.weixinlayout);
            weixinlayout.setOnClickListener(new ShareClickListener());
            wxpyqlayout = (RelativeLayout) v1.findViewById(R.id.wxpyqlayout);
            wxpyqlayout.setOnClickListener(new ShareClickListener());

            zitishezhilayout = (RelativeLayout) v1.findViewById(R.id.zityishezhilayout);
            // The font-settings row is hidden in this dialog.
            zitishezhilayout.setVisibility(View.GONE);
            yijianfankuilayout = (RelativeLayout) v1.findViewById(R.id.yijianfankui);
            yijianfankuilayout.setOnClickListener(yijianfankuilistener);
            fxcancel = (TextView) v1.findViewById(R.id.fxcancel);
            fxcancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fxdialog.dismiss();
                }
            });
        }
    };

    // 意见反馈
    private OnClickListener yijianfankuilistener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent fankuiintent = new Intent(TestDetailActivity.this, PostActivity.class);
            // The "flag" extra carries the feedback title for PostActivity.
            fankuiintent.putExtra("flag", "意见反馈");
            startActivity(fankuiintent);
            fxdialog.dismiss();
        }
    };

    /**
     * 评论等item的adapter类
     */
    public class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows come from allpllist, so every change to it must be followed by
            // notifyDataSetChanged.
            return allpllist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the CommentItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CommentItem npl = allpllist.get(position);
            final ViewHolder holder;
            // Inflates and looks up views only for a new row; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.npl_item, parent, false);
                holder = new ViewHolder();
                holder.headimg = (CircularImage) convertView.findViewById(R.id.headimg);
                holder.uname = (TextView) convertView.findViewById(R.id.uname);
                holder.datetime = (TextView) convertView.findViewById(R.id.datetime);
                holder.zan = (ImageView) convertView.findViewById(R.id.zan);
                holder.writepl = (TextView) convertView.findViewById(R.id.writepl);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.tv_ding = (TextView) convertView.findViewById(R.id.tv_ding);
                holder.layout_replay = (LinearLayout) convertView.findViewById(R.id.layout_replay);
                holder.tv_replay = (TextView) convertView.findViewById(R.id.tv_replay);
                holder.iv_pl = (ImageView) convertView.findViewById(R.id.img_pl);
                holder.layout_ding = (LinearLayout) convertView.findViewById(R.id.layout_ding);
                holder.layout_pl = (LinearLayout) convertView.findViewById(R.id.layout_pl);
                holder.layout_tv_ding_red = (LinearLayout) convertView.findViewById(R.id.ding_red_small);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            imageLoader.displayImage(npl.getAvatar(), holder.headimg,
                    MyConstants.Config.IM_IMAGE_OPTIONS, animateFirstListener);
            holder.uname.setText(npl.getDisplay_name());
            holder.datetime.setText(npl.getAddtime());
            // A non-zero pre_id shows the text as "回复" plus the target name in color and the
            // content, built as HTML; the reply sub-layouts are hidden.
            if (npl.getPre_id() != 0) {
                holder.layout_replay.setVisibility(View.GONE);
                holder.tv_replay.setVisibility(View.GONE);
                String textStr = "回复" + "<font color=\"#5A7AAB\">"
                        + npl.getPre_uname() + "</font>" + ":  " + npl.getContent();
                holder.content.setText(Html.fromHtml(textStr));
            } else {
                holder.content.setText(npl.getContent());
            }
            final int pldingsum = npl.getDing();
            // A count of zero hides the red badge and blanks the count text.
            if (pldingsum != 0) {
                holder.tv_ding.setText(String.valueOf(pldingsum));
                holder.layout_tv_ding_red.setVisibility(View.VISIBLE);
            } else {
                holder.layout_tv_ding_red.setVisibility(View.GONE);
                holder.tv_ding.setText("");
            }
            // Click listeners are set on every bind and read allpllist at click time with the
            // captured position.
            holder.zan.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    final CommentItem npl = allpllist.get(position);
                    if (!UserUtil.islogin()) {
                        AppApplication.CustomProtocol(context, "langyanews://uc/login/", "", null);
                    } else {
                        // Passes the clicked icon's parent as the row container in which doplding
                        // finds the count and icon.
                        doplding(npl.getId(), (ViewGroup) v.getParent(), npl.getDing(), position);
                    }
                }
            });
            holder.iv_pl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    final CommentItem npl = allpllist.get(position);
                    // The comment id is parsed as an int, so a non-numeric id throws
                    // NumberFormatException. The target is set before the login check and stays
                    // until a successful post or the write box clears it.
                    cur_comment_uiid = Integer.parseInt(npl.getId());
                    cur_comment_uiName = npl.getDisplay_name();
                    if (!UserUtil.islogin()) {
                        AppApplication.CustomProtocol(context, "langyanews://uc/login/", "", null);
                    } else {
                        writepllistener();
                    }
                }
            });
            // The larger comment area acts the same as the comment icon.
            holder.layout_pl.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    final CommentItem npl = allpllist.get(position);
                    cur_comment_uiid = Integer.parseInt(npl.getId());
                    cur_comment_uiName = npl.getDisplay_name();
                    if (!UserUtil.islogin()) {
                        AppApplication.CustomProtocol(context, "langyanews://uc/login/", "", null);
                    } else {
                        writepllistener();
                    }
                }
            });
            return convertView;

        }

        private class ViewHolder {
            public CircularImage headimg;
            public TextView uname;
            public TextView rmzx;
            public TextView datetime;
            public ImageView zan;
            public TextView tv_ding;
            public TextView content;
            public TextView writepl;
            public ImageView iv_pl;
            public TextView tv_replay;
            public LinearLayout layout_replay;
            private LinearLayout layout_ding;  //为了加大点击面积
            private LinearLayout layout_pl;
            private LinearLayout layout_tv_ding_red;
        }
    }

    /**
     * Binds each video page; binding only sets the media path and texts, and playback starts in
     * playVideo.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        public MyAdapter() {
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false);
            return new MyAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            //封面
            Glide.with(TestDetailActivity.this).load(beans.get(position).getThumb()).into(holder.img_thumb);
            // The path is set at bind time so the VideoView is ready when its page is played.
            holder.videoView.setVideoPath(beans.get(position).getVideo_url());
            Glide.with(TestDetailActivity.this).load(beans.get(position).getAvatar()).into(holder.headIv);
            // Like and comment counts are shown from the bean as loaded, not from later local
            // changes.
            holder.tv_zan_num.setText(String.valueOf(beans.get(position).getNum_zan()));
            holder.tv_cmt_num.setText(String.valueOf(beans.get(position).getNum_cmt()));
            holder.tv_detail.setText(beans.get(position).getContent());
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }

        /**
         * Views are found once per page here, while playVideo and releaseVideo look them up again
         * by id.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img_thumb;
            VideoView videoView;
            ImageView img_play;
            RelativeLayout rootView;
            CircleImageView headIv;
            TextView tv_cmt_num;
            TextView tv_zan_num;
            TextView tv_share_num;
            ImageView img_close;
            TextView tv_detail;

            public ViewHolder(View itemView) {
                super(itemView);
                img_thumb = itemView.findViewById(R.id.img_thumb);
                videoView = itemView.findViewById(R.id.video_view);
                img_play = itemView.findViewById(R.id.img_play);
                rootView = itemView.findViewById(R.id.root_view);
                headIv = itemView.findViewById(R.id.iv_head);
                tv_cmt_num = itemView.findViewById(R.id.tv_cmt_num);
                tv_zan_num = itemView.findViewById(R.id.tv_zan_num);
                tv_share_num = itemView.findViewById(R.id.tv_share_num);
                img_close = itemView.findViewById(R.id.img_close);
                //photo评论下面的文字
                tv_detail = itemView.findViewById(R.id.tv_video_detail);
                //设置内容可移动
                tv_detail.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        }
    }

    /**
     * 释放视频
     */
    private void releaseVideo(int index) {
        // index is the child slot chosen by onPageRelease, not an adapter position.
        View itemView = mRecyclerView.getChildAt(index);
        VideoView videoView = itemView.findViewById(R.id.video_view);
        ImageView imgThumb = itemView.findViewById(R.id.img_thumb);
        ImageView imgPlay = itemView.findViewById(R.id.img_play);
        // Stops playback and frees the player; the cover is shown again and the play icon hidden,
        // ready for the next play.
        videoView.stopPlayback();
        imgThumb.animate().alpha(1).start();
        imgPlay.animate().alpha(0).start();
    }

    class ShareClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // A view whose id matches none of the four rows leaves the channel empty.
            String sharechannel = "";
            if (v.getId() == R.id.sinaweibolayout) {
                sharechannel = "sina";
            } else if (v.getId() == R.id.txweibolayout) {
                sharechannel = "qq";
            } else if (v.getId() == R.id.weixinlayout) {
                sharechannel = "wx";
            } else if (v.getId() == R.id.wxpyqlayout) {
                sharechannel = "wxpyq";
            }
            try {
                doshare(videourl, sharechannel);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Id of the comment being replied to, or 0 for a top-level comment; row taps set it, the write
     * box and a successful post clear it, and posting sends it as pre_id.
     */
    private int cur_comment_uiid = 0;
    /**
     * Display name of the reply target, stored with a new reply as pre_uname.
     */
    private String cur_comment_uiName;
    private int index = 0;
    TextWatcher watcher = new TextWatcher() {
        private CharSequence temp;// 監聽前的文本
        private int editStart;// 光標開始位置

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // temp holds the text passed in before the change and is checked after it.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            //獲取光標位置
            editStart = writepledittext.getSelectionStart();
            // Over 140 characters the last four are removed and "..." added: 145 characters become
            // 144, then the cursor is set back, capped at the new length.
            if (temp.length() > 140) {
                ToastUtils.show("评论内容不能超过140字");
                int tempSelection = editStart;
                s.delete(s.length() - 4, s.length());
                s.append("...");
                writepledittext.setText(s);
                writepledittext.setSelection(Math.min(tempSelection, writepledittext.length()));
            }
        }
    };

    private void initMoreDate() {
        PlListView.setFooterText("正在加载更多评论");
        // The page is raised before the request so the next page is fetched: from page 1 this asks
        // for page 2, and a failure puts it back to 1.
        page = page + 1;
        String url = "https://api.news.example/app/v2/ia/cmt/list/";
        final List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        // Same signed values as loadpl, with the next page number.
        paramNames.add(newsid);
        paramNames.add(String.valueOf(page));
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("newsid", newsid);
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.configCharset("UTF-8");
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                addtolistview(t.toString());
                // The footer's loading state is stopped on success and on failure; a failure
                // also resets the footer text and the page.
                onLoad();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                page = page - 1;
                onLoad();
                PlListView.setFooterText("下拉或点击加载更多评论");
            }
        });
    }

    private void addtolistview(String morestr) {
        try {
            JSONObject datajson = new JSONObject(morestr);
            // New rows are appended to allpllist; fewer than 20 rows, or none, turn load-more off,
            // while exactly 20 keep it on.
            pllist = GsonParse.parseJsonPlStr(datajson.getJSONObject("data").getString("rows"));
            if (pllist.size() > 0) {
                for (int i = 0; i < pllist.size(); i++) {
                    ZanMap.put(pllist.get(i).getId(), false);
                }
                allpllist.addAll(pllist);
                itemadapter.notifyDataSetChanged();
                if (pllist.size() < 20) {
                    PlListView.setPullLoadEnable(false);
                }
            } else {
                PlListView.setPullLoadEnable(false);
            }
        } catch (JSONException e) {
            // A malformed response is only logged; the caller still ends the loading state and the
            // page number stays raised.
            e.printStackTrace();
        }
    }
}
