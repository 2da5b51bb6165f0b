/*
 * Shows one channel's page: a header with title, icon, description and a subscribe toggle, and a
 * paged, pull-to-refresh news list below it. onCreate reads the channel id, then initview wires
 * the header and list, and initdata loads page 1. Refresh and load-more callbacks from XListView
 * call initdata and initMoreDate, whose responses puttolistview and addtolistview parse into the
 * shared NewsList and linyihaoItemEntity. Every request goes through the one FinalHttp instance
 * with a timestamp, a signature and an Authorization header. The share button opens a bottom
 * dialog whose rows call doshare or open other activities.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.NewsListAdapter;
import com.zaldavia.lyt.http.entity.LinyihaoItemEntity;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.dialog.Fx_Dialog;
import com.zaldavia.lyt.widget.CircularImage;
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

//新闻显示界面
public class LinyihaoShowActivity extends BaseActivity implements
        XListView.IXListViewListener {

    private Context context;
    private FinalHttp fh;
    private LayoutInflater inflater;
    /**
     * Last requested list page: initdata resets it to 1, initMoreDate advances it, and a failed
     * load-more puts it back.
     */
    private int page = 1;// 页码
    /**
     * Channel id from the "id" intent extra, 1 if the extra is absent; it goes into the detail,
     * subscribe and share URLs.
     */
    private int catid = 1;
    RelativeLayout sinaweibolayout;
    RelativeLayout txweibolayout;
    RelativeLayout weixinlayout;
    RelativeLayout wxpyqlayout;
    RelativeLayout zitishezhilayout;
    RelativeLayout yijianfankuilayout;
    TextView fxcancel;
    Fx_Dialog fxdialog;
    private XListView NewsListView; // 下拉列表内容
    private View header;

    private ImageView backbtn, btnShare;
    private LinearLayout layoutShare;

    private List<News_Entity.news> NewsList = new ArrayList<News_Entity.news>();// 原始数据列表
    private NewsListAdapter adapter;// 列表适配

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private String fxurl, metaShare;
    private String metaDescription = "在临沂，知天下";
    private String sharethumbpic = "https://api.portal.example/share.png";
    /**
     * Header data from the latest first-page load; it stays null until a parse succeeds, and the
     * subscribe callbacks and doshare check for null before using it.
     */
    private LinyihaoItemEntity linyihaoItemEntity;
    public TextView tvtitle, tvdingyue, tvdesc;
    public CircularImage cimgheader;
    private RelativeLayout yejianmoshilayout;
    /**
     * Value returned by the list's touch listener; while false, touches fall through to the list's
     * own scrolling.
     */
    boolean canscoll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        // This single client serves every request, so each request sets the Authorization header
        // on it again before sending.
        fh = new FinalHttp();
        // 获取SSLSocketFactory对象
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        setContentView(R.layout.activity_linyihaoshow);
        context = this;
        this.catid = getIntent().getIntExtra("id", 1);
        // Share link built from the channel id, e.g. id 12 gives ".../l/c/12.html".
        fxurl = "https://app.portal.example/l/c/" + this.catid + ".html";
        initview();
        // initview must run first because the load callbacks write into the header views, the
        // adapter and the list created there.
        initdata();
        // canscoll is reset to false on every finger lift, so whatever it held during a gesture
        // does not carry into the next one.
        NewsListView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                canscoll = false;
            }

            return canscoll;
        });
    }

    // 初始化各项参数
    private void initview() {
        // The header view is added to the list, so it scrolls with the items; it holds the back,
        // share, title, subscribe, icon and description views.
        header = inflater.inflate(R.layout.activity_linyihaoshow_header, null);
        // The adapter wraps NewsList itself, so a change to that list followed by
        // notifyDataSetChanged shows in the list.
        adapter = new NewsListAdapter(context, NewsList, "");
        NewsListView = (XListView) findViewById(R.id.searchListView);
        NewsListView.addHeaderView(header);
        NewsListView.setXListViewListener(this);
        NewsListView.setDividerHeight(0);
        NewsListView.setAdapter(adapter);
        //headview相关
        backbtn = (ImageView) header.findViewById(R.id.backbtn);
        backbtn.setOnClickListener(v -> finish());
        btnShare = (ImageView) header.findViewById(R.id.btnShare);
        layoutShare = (LinearLayout) header.findViewById(R.id.layoutShare);
        btnShare.setOnClickListener(sharelistener);
        layoutShare.setOnClickListener(sharelistener);
        tvtitle = (TextView) header.findViewById(R.id.tv_title);
        tvdingyue = (TextView) header.findViewById(R.id.tv_dingyue);
        cimgheader = (CircularImage) header.findViewById(R.id.cimg_header);
        tvdesc = (TextView) header.findViewById(R.id.tv_desc);

        //订阅
        tvdingyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login through the app protocol, and no
                // request is made.
                if (!UserUtil.islogin()) {
                    AppApplication.CustomProtocol(context, "langyanews://uc/login/", "", null);
                    return;
                }

                String url = "https://api.portal.example/app/linyihao/" + catid;
                List<String> paramNames = new ArrayList<>();
                String nowtimestamp = AppApplication.getTimestamp();
                paramNames.add(AppApplication.getToken());
                paramNames.add(nowtimestamp);
                paramNames.add(AppApplication.getNonce());

                // The signature covers the sorted token, timestamp and nonce; only the timestamp
                // and the signature are sent as parameters.
                Collections.sort(paramNames);
                AjaxParams ajaxParams = new AjaxParams();
                ajaxParams.put("timestamp", nowtimestamp);
                ajaxParams.put("signature", Util.getSignature(paramNames));
                fh.addHeader("Authorization", AppApplication.getHeader_token());
                // The label picks the action: "已订阅" sends DELETE to unsubscribe, anything else
                // sends POST to subscribe; both use the same URL.
                if ("已订阅".equals(String.valueOf(tvdingyue.getText()))) {
                    // The parameters go into the query string for DELETE, while the POST branch
                    // sends them as form data.
                    fh.delete(url + "?" + ajaxParams.getParamString(), new AjaxCallBack<Object>() {

                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            // The label and the is_sub field change only on success, so after a
                            // failure they still match the server and the tap can be repeated.
                            tvdingyue.setText("+订阅");
                            if (linyihaoItemEntity != null) {
                                linyihaoItemEntity.setIs_sub(0);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                        }
                    });
                } else {
                    fh.post(url, ajaxParams, new AjaxCallBack<Object>() {

                        @Override
                        public void onSuccess(Object t) {
                            super.onSuccess(t);
                            tvdingyue.setText("已订阅");
                            if (linyihaoItemEntity != null) {
                                linyihaoItemEntity.setIs_sub(1);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                        }
                    });
                }
            }
        });
    }

    /*
     * 加载信息
     */
    private void initdata() {
        List<String> paramNames = new ArrayList<>();
        // Resetting to page 1 makes a pull-to-refresh restart paging; for id 12 the request goes
        // to ".../detail/12/1".
        page = 1;
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());

        Collections.sort(paramNames);

        String url = "https://api.portal.example/app/linyihao/detail/" + catid + "/" + page;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));

        //验证header
        fh.addHeader("Authorization", AppApplication.getHeader_token());

        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // A parse error still calls onLoad so the refresh indicator stops; the list keeps
                // its old items.
                try {
                    puttolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On a network failure the indicators stop and a toast is shown, and the current
                // list stays as it is.
                onLoad();
                ToastUtils.show("网络异常");
            }
        });

    }

    /**
     * Stops both the refresh and the load-more indicator, whichever one is running, and clears the
     * refresh time label.
     */
    private void onLoad() {
        NewsListView.stopRefresh();
        NewsListView.stopLoadMore();
        NewsListView.setRefreshTime("");
    }

    /**
     * Expects data.row for the header and data.rows for the items; a missing "data", "row" or
     * "rows" throws JSONException to the caller, and so does invalid JSON.
     */
    public void puttolistview(String result) throws JSONException {
        JSONObject datajson = new JSONObject(result);
        linyihaoItemEntity = GsonParse.ParseLinyihaoItemEntity(datajson.getJSONObject("data").getString("row"));
        // When row parses to null, the header keeps whatever it showed before.
        if (this.linyihaoItemEntity != null) {
            tvdesc.setText(this.linyihaoItemEntity.getDesc());
            tvtitle.setText(this.linyihaoItemEntity.getTitle());
            imageLoader.displayImage(linyihaoItemEntity.getIcon(), cimgheader, MyConstants.Config.IM_IMAGE_OPTIONS);
            // Only is_sub equal to 1 counts as subscribed; any other value shows the subscribe
            // label.
            if (this.linyihaoItemEntity.getIs_sub() == 1) {
                tvdingyue.setText("已订阅");
            } else {
                tvdingyue.setText("+订阅");
            }
        }
        List<News_Entity.news> TempList = GsonParse.ParseNewsTempList(datajson.getJSONObject("data").getString("rows"));
        // A non-empty first page replaces the whole list; an empty one keeps the current items and
        // only changes the footer text.
        if (TempList.size() > 0) {
            NewsList.clear();// 清除原有数据
            NewsList.addAll(TempList);// 增加数据
            adapter.notifyDataSetChanged();
            NewsListView.setFooterText(context.getString(R.string.pulluploadmore));
        } else {
            NewsListView.setFooterText("暂无数据");
        }
        onLoad();
    }

    /*
     * 加载信息 page 页码
     */
    private void initMoreDate() {
        // page is advanced before the request is sent and is reduced again on failure. After the
        // first load-more it is 2, giving ".../detail/12/2" for an id of 12.
        page += 1;
        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());

        Collections.sort(paramNames);
        String url = "https://api.portal.example/app/linyihao/detail/" + catid + "/" + page;
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));

        //验证header
        fh.addHeader("Authorization", AppApplication.getHeader_token());

        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                // addtolistview catches its own JSON errors and always stops the indicators.
                addtolistview(t.toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Undoing the advance makes the next load-more ask for the same page again.
                page -= 1;
                onLoad();
                ToastUtils.show("获取数据失败");
            }
        });
    }

    private void addtolistview(String morestr) {
        try {
            JSONObject MorePostJSONObject = new JSONObject(morestr);

            List<News_Entity.news> TempList = GsonParse.ParseNewsTempList(MorePostJSONObject.getJSONObject("data").getString("rows"));
            // An empty page only shows the no-more footer; page stays advanced, so the next
            // load-more asks for the page after it.
            if (TempList.size() == 0) {
                NewsListView.setFooterText(getString(R.string.nomoredata));
            } else {
                // Pages are appended in arrival order, and no duplicates are removed.
                NewsList.addAll(TempList);// 增加数据
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onLoad();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1, and any exception thrown while starting the request is
        // only logged.
        try {
            initdata();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadMore() {
        // Each load-more fires its own request with the next page number.
        initMoreDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        try {
            // Stops and releases any video player started from list items when the screen leaves
            // the foreground; onStop does the same, and exceptions are only logged.
            Jzvd.releaseAllVideos();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            Jzvd.releaseAllVideos();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Each click builds and shows a new dialog, then moves its window to the bottom at full width
     * with no decor padding.
     */
    private View.OnClickListener sharelistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            fxdialog = new Fx_Dialog(LinyihaoShowActivity.this);
            fxdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fxdialog.setCanceledOnTouchOutside(true);
            fxdialog.show();

            Window window = fxdialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            View customView = fxdialog.getCustomView();

            sinaweibolayout = (RelativeLayout) customView
                    .findViewById(R.id.sinaweibolayout);
            // The four share rows all use ShareClickListener, which tells them apart by view id.
            sinaweibolayout.setOnClickListener(new ShareClickListener());
            txweibolayout = (RelativeLayout) customView
                    .findViewById(R.id.txweibolayout);
            txweibolayout.setOnClickListener(new ShareClickListener());

            weixinlayout = (RelativeLayout) customView
                    .findViewById(R.id.weixinlayout);
            weixinlayout.setOnClickListener(new ShareClickListener());

            wxpyqlayout = (RelativeLayout) customView
                    .findViewById(R.id.wxpyqlayout);
            wxpyqlayout.setOnClickListener(new ShareClickListener());

            zitishezhilayout = (RelativeLayout) customView
                    .findViewById(R.id.zityishezhilayout);
            // The text-size and feedback rows open other screens instead of sharing.
            zitishezhilayout.setOnClickListener(textsizesetlistener);

            yijianfankuilayout = (RelativeLayout) customView.findViewById(R.id.yijianfankui);
            yijianfankuilayout.setOnClickListener(yijianfankuilistener);


            fxcancel = (TextView) customView.findViewById(R.id.fxcancel);
            fxcancel.setOnClickListener(view -> fxdialog.dismiss());
        }
    };

    /**
     * Maps the clicked row's id to a channel key that matches doshare's switch cases, and closes
     * the dialog only if doshare returns without throwing.
     */
    class ShareClickListener implements View.OnClickListener {
        @Override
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
                fxdialog.dismiss();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    View.OnClickListener yijianfankuilistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent fankuiintent = new Intent(LinyihaoShowActivity.this, PostActivity.class);
            fankuiintent.putExtra("flag", "意见反馈");
            startActivity(fankuiintent);
            fxdialog.dismiss();

        }
    };
    View.OnClickListener textsizesetlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent_apptextsize = new Intent(LinyihaoShowActivity.this, AppTextSizeActivity.class);
            startActivity(intent_apptextsize);
            fxdialog.dismiss();
        }
    };

    /**
     * Maps the channel key to a share platform and shares a web card: the channel link fxurl, a
     * title, picname as the thumbnail and the fixed description.
     */
    private void doshare(String picname, String action)
            throws UnsupportedEncodingException {

        if (picname == "") {
            picname = sharethumbpic;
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
        UMWeb web = new UMWeb(fxurl);
        // Uses the loaded channel title, or the header's current text if no header data has been
        // parsed yet.
        web.setTitle(linyihaoItemEntity != null ? linyihaoItemEntity.getTitle() : String.valueOf(tvtitle.getText()));//标题
        web.setThumb(im);  //缩略图
        web.setDescription(metaDescription);//描述
        new ShareAction(this)
                .setPlatform(mymedia)
                .withMedia(web)
                .share();

    }

}
