/*
 * Shows one topic's detail page: a header with the topic's title, description, follow button and
 * share entry, above a paged list of posts for the topic id passed in the launching intent. Each
 * request (initdata, initMoreDate, ToTopic, UndoTopic) signs a sorted list of the app token, a
 * timestamp and a nonce. It sends the timestamp and signature as parameters and sets an
 * Authorization header on the shared FinalHttp client. initdata loads page 1 with both the post
 * rows and the topic row, and pull-up calls initMoreDate to append later pages. The loaded topic
 * row (talkEntity) drives the follow button and the share link, and onResume applies like and
 * comment counts that other screens flag in AppApplication.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.gyf.immersionbar.ImmersionBar;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.SayListAdapter;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.http.entity.TalkEntity;
import com.zaldavia.lyt.dialog.Fx_Dialog;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.UserUtil;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题详情
 */
public class TalkDetailsActivity extends Activity implements XListView.IXListViewListener {
    /**
     * The list's header is the topic header, and its pull-down refresh and pull-up load come back
     * through this activity's onRefresh and onLoadMore.
     */
    private XListView NewsListView;
    private SayListAdapter adapter;
    /**
     * Current page of the post list. initdata resets it to 1 and initMoreDate increments it before
     * requesting. A failed load-more decrements it, so the next pull asks for the same page again.
     */
    private int page = 1;
    /**
     * Set from the loaded topic row and passed to PostActivity as catid; it stays 0 until that row
     * arrives.
     */
    private int catId;
    private String catTitle;
    private View header;
    private LayoutInflater inflater;
    private ImageView backbtn;
    private ImageView imgSay;
    /**
     * Topic id from the intent extra "id", or 1 when the extra is absent; every request URL is
     * built from it.
     */
    private int id = 1;
    /**
     * Backing list shared with the adapter. Refresh replaces its contents, load-more appends, and
     * onResume edits counts in place, each followed by notifyDataSetChanged.
     */
    private List<SayEntity> SayList = new ArrayList<>();
    private Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One client serves all requests, and each request sets the Authorization header again just
     * before it is sent.
     */
    private FinalHttp fh = new FinalHttp();
    /**
     * Fixed description attached to every shared web link.
     */
    private String metaDescription = "在临沂，知天下";
    /**
     * Thumbnail that every share button passes to doshare.
     */
    private String sharethumbpic = "https://api.news.example/share.png";
    /**
     * Loading overlay, hidden by onLoad and again on a failed page-1 load.
     */
    private RelativeLayout refreshing;
    TextView fxcancel;
    Fx_Dialog fxdialog;
    RelativeLayout sinaweibolayout, txweibolayout, weixinlayout, wxpyqlayout, zitishezhilayout, yijianfankuilayout;
    private String fxurl;
    private TextView tvTalkTitle, tvTalkDesc, tvToTopic;
    private ImageView imgTalkDetails;
    private RelativeLayout layoutShare,yejianmoshilayout;
    /**
     * Topic row from the latest page-1 response. It is null until then, and the follow button
     * handler and doshare do nothing while it is null.
     */
    private TalkEntity talkEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        // The SSL socket factory is configured before the first request, which initdata sends a
        // few lines later.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        // Read before initdata, because the request URL embeds this id.
        id = getIntent().getIntExtra("id", 1);
        // Android requires window features to be requested before setContentView adds content,
        // otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_talkdetails);
        context = this;
        // initview must run before initdata, since initdata's callbacks write to the header views,
        // adapter and list that initview creates.
        initview();
        initdata();
        // Returning canscoll as true would consume the touch and keep the list from handling it.
        // Each ACTION_UP sets the flag back to false.
        NewsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    canscoll = false;
                }
                return canscoll;
            }
        });

        backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Posting to the topic requires login; when logged out, the login route is opened through
        // AppApplication.CustomProtocol instead. catId and catTitle come from the topic row, so
        // before it loads PostActivity receives 0 and null.
        imgSay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!UserUtil.islogin()) {
                    AppApplication.CustomProtocol(context, "langyanews://uc/login/", "", null);
                } else {
                    Intent intent = new Intent(context, PostActivity.class);
                    intent.putExtra("catid", catId);
                    intent.putExtra("catTitle", catTitle);
                    intent.putExtra("flag", "参与话题");
                    startActivity(intent);
                }
            }
        });
        // Status and navigation bar styling is applied once the content view is in place.
        immersionBar();
    }

    private void initview() {
        // The header is inflated without a parent and then added to the list. Its views must
        // therefore be looked up on header, while imgSay and the list live in the activity layout.
        header = inflater.inflate(R.layout.activity_talkdetails_header, null);
        adapter = new SayListAdapter(this, SayList);

        NewsListView = findViewById(R.id.NewsListView);
        NewsListView.setDividerHeight(0);
        NewsListView.setPullLoadEnable(true);
        NewsListView.setXListViewListener(this);
        NewsListView.setAdapter(adapter);
        refreshing = findViewById(R.id.refreshing);
        NewsListView.addHeaderView(header);
        tvTalkTitle = header.findViewById(R.id.tvTalkTitle);
        tvTalkDesc = header.findViewById(R.id.tvTalkDesc);
        imgSay = findViewById(R.id.img_say);

        tvToTopic = header.findViewById(R.id.btnToTopic);
        tvToTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtil.islogin()) {
                    AppApplication.CustomProtocol(context, "langyanews://uc/login/", "", null);
                } else {
                    // Which request is sent depends on getIs_sub() (loaded with the topic row, then
                    // kept in step by each answer), not on the button text. Nothing happens before
                    // the row arrives, or when is_sub is neither 0 nor 1.
                    if (talkEntity != null && talkEntity.getIs_sub() == 0) {
                        ToTopic();
                    }
                    if (talkEntity != null && talkEntity.getIs_sub() == 1) {
                        UndoTopic();
                    }
                }
            }
        });
        layoutShare = header.findViewById(R.id.layout_share);
        layoutShare.setOnClickListener(sharelistener);

        imgTalkDetails = header.findViewById(R.id.imgTalkDetails);
        // FrameLayout params assume the image's parent in the header layout is a FrameLayout. Its
        // size comes from the configured talk width and height, in pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MyConstants.Config.talkWidth,
                MyConstants.Config.talkHeight);
        imgTalkDetails.setLayoutParams(params);
    }

    /**
     * Follows the topic by POSTing to the topic URL. Only the timestamp and signature go in the
     * body; the token and nonce enter just the signature. On failure only super runs, so is_sub
     * and the label stay as they were and a tap retries the follow.
     */
    private void ToTopic() {
        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // Sorting orders the three strings lexicographically before signing, so the signature
        // depends on the values and not on the order they were added. For example, "b1", "a9",
        // "c3" become "a9", "b1", "c3".
        Collections.sort(paramNames);
        String url = "https://api.news.example/app/cue/topic/" + id;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The label and is_sub change together, so the next tap unfollows.
                talkEntity.setIs_sub(1);
                tvToTopic.setText("已关注");
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Unfollows with the same URL and signing as ToTopic, but sent as DELETE. The delete call
     * takes only a URL, so the parameters are appended as a query string from getParamString.
     */
    private void UndoTopic() {
        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        String url = "https://api.news.example/app/cue/topic/" + id;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.delete(url + "?" + ajaxParams.getParamString(), new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Resetting is_sub to 0 together with the label makes the next tap send the follow
                // request again.
                talkEntity.setIs_sub(0);
                tvToTopic.setText("+关注话题");
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }

    /**
     * Reloads page 1 from scratch, both at creation and on pull-down refresh. The URL ends in the
     * topic id and page, for example id 5 gives a path ending /5/1. Unlike initMoreDate, the page
     * number is not part of the signed list here.
     */
    private void initdata() {
        List<String> paramNames = new ArrayList<>();
        page = 1;
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);
        String url = "https://api.news.example/app/cue/topic/" + id + "/" + page;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // A JSON parse error is printed and skipped, and onLoad runs either way so the
                    // pull indicators always stop.
                    puttolistview(o.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onLoad();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the overlay is hidden and the indicators stopped, and the list keeps
                // whatever it showed before.
                refreshing.setVisibility(View.GONE);
                onLoad();
                refreshing.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Ends both the refresh and the load-more state and hides the overlay. Every response path
     * calls it, so neither pull indicator stays spinning.
     */
    private void onLoad() {
        refreshing.setVisibility(View.GONE);
        NewsListView.stopRefresh();
        NewsListView.stopLoadMore();
        NewsListView.setRefreshTime("");
    }

    /**
     * Expects an object whose "data" may hold "rows" (posts) and "row" (the topic), each handled
     * on its own. A non-empty rows array replaces the whole list. An empty one leaves the old
     * posts and shows the no-data footer; for example, 10 shown posts stay when a refresh returns
     * 0 rows.
     */
    public void puttolistview(String result) throws JSONException {
        JSONObject datajson = new JSONObject(result);
        if (datajson.has("data")) {
            if (datajson.getJSONObject("data").has("rows")) {
                List<SayEntity> TempSayList = GsonParse.ParseSayEntityTempList(datajson.getJSONObject("data").getString("rows"));
                if (TempSayList.size() > 0) {
                    SayList.clear();
                    SayList.addAll(TempSayList);
                    adapter.notifyDataSetChanged();
                    onLoad();
                    NewsListView.setFooterText(context.getString(R.string.pulluploadmore));
                } else {
                    NewsListView.setFooterText("暂无数据");
                    onLoad();
                }
            }
            // Each page-1 response replaces talkEntity, so is_sub and the follow label are reset
            // to the server's value on every refresh.
            if (datajson.getJSONObject("data").has("row")) {
                talkEntity = GsonParse.ParseTalkEntity(datajson.getJSONObject("data").getString("row"));
                if (talkEntity != null) {
                    tvTalkTitle.setText("#" + talkEntity.getTitle() + "#");
                    catId = talkEntity.getId();
                    catTitle = talkEntity.getTitle();
                    // Four tab characters are prepended as first-line indentation for the
                    // description.
                    tvTalkDesc.setText("\t\t\t\t" + talkEntity.getDescription());
                    // Any is_sub other than 0 shows the followed label, while the click handler
                    // only acts on 0 or 1.
                    if (talkEntity.getIs_sub() == 0) {
                        tvToTopic.setText("+关注话题");
                    } else {
                        tvToTopic.setText("已关注");
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The overlay is hidden so that only the pull header shows progress. An exception thrown
        // while starting the request is printed rather than crashing the refresh.
        refreshing.setVisibility(View.GONE);
        try {
            initdata();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        initMoreDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // When another screen has set SAY_ISDING with SAY_ID, the matching post's like count is
        // raised by one locally, without refetching. The flag is cleared only when a post matches.
        // For example, SAY_ID 42 and a post with isd 42 and 7 likes shows 8.
        if (AppApplication.SAY_ISDING == 1) {
            for (int i = 0; i < SayList.size(); i++) {
                if (SayList.get(i).getIsd() == AppApplication.SAY_ID) {
                    int num = SayList.get(i).getNum_zan();
                    SayList.get(i).setNum_zan(num + 1);
                    AppApplication.SAY_ISDING = 0;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // The same local update for comment counts, driven by SAY_ISCMT and SAY_ID.
        if (AppApplication.SAY_ISCMT == 1) {
            for (int i = 0; i < SayList.size(); i++) {
                if (SayList.get(i).getIsd() == AppApplication.SAY_ID) {
                    int num = SayList.get(i).getNum_cmt();
                    SayList.get(i).setNum_cmt(num + 1);
                    AppApplication.SAY_ISCMT = 0;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Playing videos are released whenever the page leaves the foreground, and any exception
        // from the player is ignored. onStop does the same.
        try {
            Jzvd.releaseAllVideos();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the back press, and then the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            Jzvd.releaseAllVideos();
        } catch (Exception ex) {
        }
    }

    /**
     * The status bar takes the header's color with light text, and the navigation bar is white
     * with dark icons. fitsSystemWindows keeps content below the status bar, and keyboardEnable
     * lets the layout adjust for the soft keyboard.
     */
    protected void immersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.talkdetail_header_backgrounder)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .init();
    }


    /**
     * page is incremented first, so the URL, the "page" parameter and the signature all use the
     * new value. For example, page 1 becomes 2, the URL ends /id/2, and "2" is sorted into the
     * signed list together with token, timestamp and nonce.
     */
    private void initMoreDate() {
        page++;
        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(page));
        Collections.sort(paramNames);
        String url = "https://api.news.example/app/cue/topic/" + id + "/" + page;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                addtolistview(o.toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The increment is rolled back so that the next load-more asks for the same page
                // again.
                page--;
                onLoad();
            }
        });
    }

    /**
     * Appends a later page without clearing. getString on "rows" throws a JSONException when the
     * key is missing; that is printed, and onLoad still runs. An empty page only switches the
     * footer to the no-more-data text.
     */
    private void addtolistview(String morestr) {
        try {
            JSONObject datajson = new JSONObject(morestr);
            if (datajson.has("data")) {
                List<SayEntity> TempSayList = GsonParse.ParseSayEntityTempList(datajson.getJSONObject("data").getString("rows"));
                if (TempSayList.size() == 0) {
                    NewsListView.setFooterText(context.getString(R.string.nomoredata));
                } else {
                    SayList.addAll(TempSayList);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onLoad();
    }

    /**
     * Each tap builds a new dialog and stores it in fxdialog, so the row listeners dismiss the
     * dialog that is currently shown. The window is adjusted after show(): bottom gravity, no
     * padding, full width and wrapped height.
     */
    private View.OnClickListener sharelistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            fxdialog = new Fx_Dialog(TalkDetailsActivity.this);
            fxdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fxdialog.setCanceledOnTouchOutside(true);
            fxdialog.show();
            Window window = fxdialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);//去掉边框
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;    //设置宽度充满屏幕
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // Each tap rebinds the row fields to the new dialog's views and attaches fresh
            // listeners.
            View v = fxdialog.getCustomView();
            sinaweibolayout = v.findViewById(R.id.sinaweibolayout);
            sinaweibolayout.setOnClickListener(new ShareClickListener());
            txweibolayout = v.findViewById(R.id.txweibolayout);
            txweibolayout.setOnClickListener(new ShareClickListener());
            weixinlayout = v.findViewById(R.id.weixinlayout);
            weixinlayout.setOnClickListener(new ShareClickListener());
            wxpyqlayout = v.findViewById(R.id.wxpyqlayout);
            wxpyqlayout.setOnClickListener(new ShareClickListener());
            zitishezhilayout = v.findViewById(R.id.zityishezhilayout);
            zitishezhilayout.setOnClickListener(textsizesetlistener);
            yijianfankuilayout = v.findViewById(R.id.yijianfankui);
            yijianfankuilayout.setOnClickListener(yijianfankuilistener);
            fxcancel = v.findViewById(R.id.fxcancel);
            fxcancel.setOnClickListener((View view1) -> {
                fxdialog.dismiss();
            });
        }
    };

    /**
     * Opens PostActivity with the feedback flag and no catid, then closes the share dialog.
     */
    View.OnClickListener yijianfankuilistener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent fankuiintent = new Intent(TalkDetailsActivity.this, PostActivity.class);
            fankuiintent.putExtra("flag", "意见反馈");
            startActivity(fankuiintent);
            fxdialog.dismiss();
        }
    };

    /**
     * Opens the app text size screen and closes the share dialog.
     */
    View.OnClickListener textsizesetlistener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent_apptextsize = new Intent(TalkDetailsActivity.this, AppTextSizeActivity.class);
            startActivity(intent_apptextsize);
            fxdialog.dismiss();
        }
    };

    /**
     * Maps the tapped row's view id to the channel key that doshare's switch expects: "sina",
     * "qq", "wx" or "wxpyq".
     */
    class ShareClickListener implements View.OnClickListener {
        public void onClick(View v) {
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
                doshare(sharethumbpic, sharechannel);
                // The dialog is dismissed only when doshare returns without throwing.
                fxdialog.dismiss();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a web share whose link is made from the topic id, with the topic title, the thumbnail
     * and the fixed description. It then hands the share to ShareAction for the platform chosen by
     * the action key.
     */
    private void doshare(String picname, String action) throws UnsupportedEncodingException {
        if (picname == "") {
            picname = "https://api.news.example/share.png";
        }
        UMImage im = new UMImage(this, picname);
        SHARE_MEDIA mymedia = null;
        switch (action) {
            case "sina":
                mymedia = SHARE_MEDIA.SINA;
                break;
            case "qq":
                mymedia = SHARE_MEDIA.QQ;
                break;
            case "wx":
                mymedia = SHARE_MEDIA.WEIXIN;
                break;
            case "wxpyq":
                mymedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
        }
        // The link and title need the loaded topic, so nothing is shared before the topic row
        // arrives, though the caller still closes the dialog.
        if (talkEntity == null) {
            return;
        }
        fxurl = "https://app.news.example/c/t/" + talkEntity.getId() + ".html";
        UMWeb web = new UMWeb(fxurl);
        web.setTitle(talkEntity.getTitle());
        web.setThumb(im);
        web.setDescription(metaDescription);
        new ShareAction(this).setPlatform(mymedia).withMedia(web).share();
    }

    /**
     * Read by the list's touch listener; it is false at the start and after each ACTION_UP.
     */
    boolean canscoll = false;
}
