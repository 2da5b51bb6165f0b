/*
 * Shows the comments for one item and lets a logged-in user like them and post new ones. When the
 * intent extra "source" is "say", a second set of list, post and like endpoints is used instead.
 * onCreate reads the item id and source, binds the views and calls loadpl, which fetches page 1
 * and hands the rows to puttolistview. onLoadMore pulls later pages through initMoreDate and
 * addtolistview into the same allpllist that ItemAdapter renders. Each request signs a sorted list
 * of its raw values with Util.getSignature. New comments are inserted locally using the profile
 * that onResume reads from preferences.
 */
package com.zaldavia.lyt.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebSettings;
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
import com.zaldavia.lyt.dialog.Fx_Dialog;
import com.zaldavia.lyt.dialog.NewsPl_Dialog;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.myview.SmiliesEditText;
import com.zaldavia.lyt.restfull.CmtDingAPI;
import com.zaldavia.lyt.restfull.NewsCmtDingAPI;
import com.zaldavia.lyt.utils.AnimateFirstDisplayListener;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.UserUtil;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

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
 * @ClassName: NewCommentActivity
 * @Description: 新闻评论界面
 */

public class NewCommentActivity extends BaseActivity implements XListView.IXListViewListener {
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    public static final String APP_ID = MyConstants.Config.APP_ID;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private XListView PlListView;
    private Animation animation;
    private RelativeLayout errorlayout;
    private ImageView backbtn;
    private LinearLayout bottomnav;
    private LinearLayout layout_tv_ding_small;
    private ImageView img_pl, img_shoucang, img_ding;
    private TextView tv_pl, tv_ding, writepl, postpl, cancel;
    private SmiliesEditText writepledittext;
    private Fx_Dialog fxdialog;
    private IWXAPI api;
    private ImageView shareimg;
    private ImageView textsizeset;
    private RelativeLayout sinaweibolayout, txweibolayout, weixinlayout,
            wxpyqlayout, zitishezhilayout, yejianmoshilayout,
            yijianfankuilayout, layout_share;
    private TextView cname, fxcancel;
    private ImageView rightMenu;
    private WebSettings webSettings;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private FinalHttp fh = new FinalHttp();
    /**
     * Maps a comment id to whether it has been liked on this screen. doplding skips the request
     * when the entry is true, and each id loaded by puttolistview or addtolistview is set back to
     * false.
     */
    private HashMap<String, Boolean> ZanMap = new HashMap<String, Boolean>();
    private NewsPl_Dialog pldialog;

    private boolean openmainactivity = false;
    private boolean webviewloaded = false;// 网页是否加载成功

    /**
     * pllist holds only the most recently parsed page. allpllist gathers every loaded page plus
     * comments posted here, and it is the only list the adapter reads for its count and rows.
     */
    private List<CommentItem> pllist = new ArrayList<CommentItem>();
    private List<CommentItem> allpllist = new ArrayList<CommentItem>();

    /**
     * One-based number of the last page requested. loadpl resets it to 1, and initMoreDate raises
     * it before sending the request.
     */
    private int page;
    private Context context;
    private String newsid, username, uid, title, dingsum, plsum, fxurl,
            isshoucang, url, commentid, thumb, catid, catname;
    LayoutInflater lif;
    /**
     * pldialogshow fills these from a chosen row or resets them to "0" and "". The reply target
     * actually sent as pre_id comes from cur_comment_uiid.
     */
    private String replid = "0", reuserid = "0", reusername = "";// reuserid 被回复人id
    private String plcontent = "", isding, ispl, getplurl;
    private String nickname = "";
    private String allow_comment = "0";
    private String source = "";
    private ArrayList<String> Imgs = new ArrayList<String>();
    private ArrayList<ChannelItem> otherChannelList = new ArrayList<ChannelItem>();
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    private String userhead;
    private String tssetstr;

    private String sharethumbpic = "";

    private List<String> cmtTempList = new ArrayList<String>();

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    private ItemAdapter itemadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcomment);

        context = NewCommentActivity.this;

        inflater = LayoutInflater.from(context);

        // The adapter must exist before findviewbyid runs, because that method attaches it to the
        // list.
        itemadapter = new ItemAdapter();

        // This single FinalHttp instance carries every list and post request, so anything set on
        // it with addHeader or configCharset applies to later calls as well.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());

        Intent intent = getIntent();
        // source is compared with equals in every request builder, so the launching intent must
        // supply it.
        newsid = intent.getStringExtra("newsid");
        source = intent.getStringExtra("source");

        // Views are bound before loadpl so that puttolistview can reach PlListView when the
        // response arrives.
        findviewbyid();

        loadpl();
        writepl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom write button clears the reply target, so its comment goes out with
                // pre_id "0" as a top-level comment.
                cur_comment_uiid = 0;
                cur_comment_uiName = "";
                writepllistener();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // These values are read on every resume rather than once. The nickname and avatar used for
        // a locally inserted comment therefore match what is stored at posting time. uid falls
        // back to "0" when nothing is stored.
        preferences = this.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        uid = preferences.getString("uid", "0");
        userhead = preferences.getString("userhead", "");
        nickname = preferences.getString("nickname", "");
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen here only when openmainactivity is set and no comment dialog is
        // showing. super.onKeyDown still runs in every case.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && openmainactivity) {
            if (pldialog == null) {
                finish();
            } else if (!pldialog.isShowing()) {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets paging to 1 and, through puttolistview, replaces the list with the first page of
     * rows.
     */
    private void loadpl() {
        page = 1;
        String url = "https://api.news-app.example/app/news/cmt/list/";
        if (source.equals("say")) {
            url = "https://api.news-app.example/app/v2/ia/cmt/list/";
        }

        // The signature is built from the values, not the names, sorted as strings so insertion
        // order does not matter. The token and nonce are signed but not sent as parameters; only
        // newsid, page, timestamp and signature are.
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
        // The Authorization header is set again on the shared client before each request, so the
        // current header token is used.
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.configCharset("UTF-8");
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject datajson = new JSONObject(t.toString());
                    // Expects a body of the form {"data":{"rows":...}}. A missing key raises
                    // JSONException, which is reported with the network toast.
                    puttolistview(datajson.getJSONObject("data").getString("rows"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(context.getString(R.string.checknet));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                ToastUtils.show(context.getString(R.string.checknet));
            }

        });
    }

    /**
     * Replaces the displayed list rather than appending to it.
     */
    private void puttolistview(String plstr) throws UnsupportedEncodingException {
        if (pllist.size() > 0) {
            pllist.clear();
        }
        // pllist is reassigned to the freshly parsed list, so the clear above only empties the
        // previous list object.
        pllist = GsonParse.parseJsonPlStr(plstr);
        if (pllist.size() > 0) {
            for (int i = 0; i < pllist.size(); i++) {
                ZanMap.put(pllist.get(i).getId(), false);
            }
            if (allpllist.size() > 0) {
                allpllist.clear();
            }
            allpllist.addAll(pllist);
            // A page with fewer than 20 rows is treated as the last one. For example, 12 rows turn
            // load-more off. Exactly 20 rows turn it on, and if no more exist, the next load
            // returns 0 rows and addtolistview turns it off.
            if (pllist.size() < 20) {

                PlListView.setPullLoadEnable(false);
            } else {

                PlListView.setPullLoadEnable(true);
            }

        } else {

            // An empty first page disables load-more and leaves allpllist as it was before this
            // call.
            PlListView.setPullLoadEnable(false);
        }
        itemadapter.notifyDataSetChanged();
    }

    /**
     * The count shown after a like is read back from the row's tv_ding text, not from the zan
     * argument. pos must be the row's current index in allpllist.
     */
    private void doplding(final String plid, final ViewGroup v, int zan, final int pos) {
        // An already-liked comment sends no request and gives no feedback.
        if (Boolean.TRUE.equals(ZanMap.get(plid))) {
            return;
        }

        // The signed values are the comment id, token, timestamp and nonce. The request itself
        // carries the header token, id, timestamp and signature.
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(plid);
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());

        Collections.sort(paramNames);

        // A Retrofit instance is built on every call. Both service interfaces are created, and
        // source selects which call is enqueued.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppApplication.APIBASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NewsCmtDingAPI serviceNews =
                retrofit.create(NewsCmtDingAPI.class);
        CmtDingAPI serviceIA =
                retrofit.create(CmtDingAPI.class);

        Call<ResponseBody> call = serviceNews.post(AppApplication.getHeader_token(), plid,
                nowtimestamp, Util.getSignature(paramNames));

        if (source.equals("say")) {
            call = serviceIA.post(AppApplication.getHeader_token(), plid,
                    nowtimestamp, Util.getSignature(paramNames));
        }

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {


                try {
                    // For a non-200 status, the error body is parsed as ErrorMsg and its message
                    // is shown. If reading or parsing fails, the outer catch shows the network
                    // toast instead.
                    if (response.code() != 200) {
                        Gson gson = new Gson();
                        String es = response.errorBody().string();
                        ErrorMsg error = gson.fromJson(es, ErrorMsg.class);
                        ToastUtils.show(error.getMessage());
                    } else {
                        JSONObject json;
                        try {
                            // The body must be valid JSON with a code of "0" or "1"; otherwise
                            // the counter is left unchanged.
                            json = new JSONObject(response.body().string());
                            if (!json.optString("code").equals("0") && !json.optString("code").equals("1")) {
                                ToastUtils.show(json.optString("message", context.getString(R.string.checknet)));
                                return;
                            }

                            // v is the parent of the tapped like icon, so these lookups find the
                            // counter and icon in the same row.
                            TextView tv_ding = (TextView) v.findViewById(R.id.tv_ding);
                            ImageView img_ding = (ImageView) v.findViewById(R.id.zan);
                            int zan = 0;
                            // A blank counter counts as zero. For example, "" becomes 1 and "7"
                            // becomes 8.
                            if (!tv_ding.getText().toString().equals("")) {
                                zan = Integer.parseInt(tv_ding.getText().toString());
                            }
                            zan = zan + 1;
                            tv_ding.setText(String.valueOf(zan));
                            img_ding.setImageResource(R.drawable.ding2img);
                            // Writing the new count into allpllist keeps it when the adapter
                            // rebinds this row. The row is marked as liked only after the server
                            // confirms, so a failed attempt can be repeated.
                            allpllist.get(pos).setDing(zan);
                            ZanMap.put(plid, true);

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

    private void findviewbyid() {

        backbtn = (ImageView) findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When openmainactivity is set, MainActivity is started after finishing. Otherwise
                // the screen just closes.
                if (openmainactivity) {
                    NewCommentActivity.this.finish();

                    Intent i = new Intent();
                    i.setClass(NewCommentActivity.this, MainActivity.class);
                    startActivity(i);

                } else {
                    NewCommentActivity.this.finish();
                }
            }
        });

        PlListView = (XListView) findViewById(R.id.PlListView);
        // Both pull directions start off. puttolistview turns load-more on once a full page of 20
        // arrives, and pull-to-refresh stays off, which is why onRefresh is empty.
        PlListView.setFooterText("下拉或点击获取更多评论");
        PlListView.setPullRefreshEnable(false);
        PlListView.setPullLoadEnable(false);
        PlListView.setXListViewListener(this);
        PlListView.setDividerHeight(0);
        PlListView.setAdapter(itemadapter);

        writepl = (TextView) findViewById(R.id.writepl);
        writepl.setFocusableInTouchMode(false);

        /**
         * listview 触摸监听
         */
        PlListView.setOnTouchListener(new View.OnTouchListener() {
            // Counts move events in index between touches and resets it to 0 on release. Returning
            // false lets the list still scroll and handle clicks.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        index++;
                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (index > 0) {

                        index = 0;

                    }
                }
                return false;
            }
        });
    }

    /**
     * @Description 发表评论
     */
    private void writepllistener() {
        // A user who is not logged in is sent to the login screen through the custom protocol URI
        // instead of getting the dialog.
        if (!UserUtil.islogin()) {
            AppApplication.CustomProtocol(context, "langyanews://uc/login/", "",null);
        } else {

                // An empty position opens a blank dialog and resets the reply fields.
                pldialogshow("");

        }
    }

    /**
     * Limits the comment to 140 characters. beforeTextChanged keeps a reference to the text, and
     * afterTextChanged checks its length. When it is over the limit, the last four characters are
     * cut and "..." is added, so 141 characters become 137 plus "..." for 140. The cursor is then
     * put back at its earlier position.
     */
    TextWatcher watcher = new TextWatcher() {
        private int editStart;
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = writepledittext.getSelectionStart();

            if (temp.length() > 140) {

                ToastUtils.show("评论内容不能超过140字");

                s.delete(s.length() - 4, s.length());
                s.append("...");
                writepledittext.setText(s);
                writepledittext.setSelection(editStart);

            }

        }

    };

    /**
     * Id of the comment being replied to, or 0 for a top-level comment. The row reply buttons set
     * it, it is sent as pre_id, and a successful post or the write button clears it.
     */
    private int cur_comment_uiid;

    private String cur_comment_uiName;//评论的用户的名称

    /**
     * @param posString
     * @Description 弹出评论窗口
     */
    private void pldialogshow(String posString) {
        // A new dialog is made on each call. pldialog always points to the latest one, which is
        // the one onKeyDown checks.
        pldialog = new NewsPl_Dialog(this, R.style.NewsplDialog);
        pldialog.setCanceledOnTouchOutside(true);
        pldialog.getWindow().setGravity(Gravity.BOTTOM);
        pldialog.show();
        /*
         * 获取屏幕对象
		 */
        Display display = this.getWindowManager().getDefaultDisplay();
        /*
         * 获取对话框当前的参数值
		 */
        WindowManager.LayoutParams p = pldialog.getWindow().getAttributes();
        // The dialog sits at the bottom and is stretched to the full display width.
        p.width = display.getWidth();// 宽度设置为屏幕
        pldialog.getWindow().setAttributes(p);

        writepledittext = (SmiliesEditText) pldialog
                .findViewById(R.id.writepledittext);
        // The length watcher is attached to each new edit box, since every dialog inflates its
        // own.
        writepledittext.addTextChangedListener(watcher);
        cancel = (TextView) pldialog.findViewById(R.id.cancel);
        postpl = (TextView) pldialog.findViewById(R.id.postpl);
        writepledittext.requestFocus();
        pldialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A non-empty posString is an index into allpllist, and the box is prefilled with
        // "//@name：content". The post handler refuses text starting with "//", so this prefilled
        // quote cannot be sent as it stands.
        if (!posString.equals("")) {
            int pos = Integer.parseInt(posString);
            writepledittext.setText("//@"
                    + allpllist.get(pos).getDisplay_name() + "："
                    + allpllist.get(pos).getContent());
            replid = allpllist.get(pos).getId();
            reuserid = allpllist.get(pos).getId();
            reusername = allpllist.get(pos).getId();

        } else {
            replid = "0";
            reuserid = "0";
            reusername = "";
        }

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pldialog.dismiss();
                pldialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        });
        postpl.setOnClickListener(new View.OnClickListener() {
            // The reply target is copied into the listener at click time. The local item built on
            // success therefore shows the target that was sent, even if cur_comment_uiid changes
            // while the request is in flight.
            String pre_id = "0";
            String pre_uname = "";

            @Override
            public void onClick(View v) {
                plcontent = writepledittext.getText().toString().trim();
                String s1 = "";
                // The "//" check only applies to text longer than two characters. For example,
                // "//@a" is rejected, while "//" alone or "ok" is posted.
                if (plcontent.length() > 2) {
                    s1 = plcontent.substring(0, 2);
                }

                if (!plcontent.equals("") && !s1.equals("//")) {
                    // Identical text is posted at most once per activity instance, and repeats
                    // are ignored without a message. The text is recorded only when a post
                    // succeeds, so a failed attempt can be sent again.
                    if (cmtTempList.contains(plcontent)) {
                        return;
                    }

                    pre_id = String.valueOf(cur_comment_uiid);
                    pre_uname = cur_comment_uiName;


                    String url = "https://api.news-app.example/app/news/cmt/";
                    if (source.equals("say")) {
                        url = "https://api.news-app.example/app/v2/ia/cmt/";
                    }

                    // The signed values are the item id, content, token, timestamp, nonce and
                    // pre_id. The request sends newsid, content, timestamp, signature and pre_id.
                    List<String> paramNames = new ArrayList<String>();
                    String nowtimestamp = AppApplication.getTimestamp();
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
                            JSONObject json;
                            try {
                                json = new JSONObject(t.toString());
                                String msg = json.getString("code");
                                // Code "0" means the post was stored. A local item is built from
                                // the profile read in onResume, the device clock formatted as
                                // "MM-dd HH:mm", zero likes and the id returned in data.id. It is
                                // placed at the top of the list.
                                if (msg.equals("0")) {

                                    CommentItem lnpm = new CommentItem();
                                    lnpm.setDisplay_name(nickname);
                                    lnpm.setAvatar(userhead);
                                    // pre_id always comes from String.valueOf of an int, so it
                                    // parses back without error.
                                    lnpm.setPre_id(Integer.parseInt(pre_id));
                                    lnpm.setPre_uname(pre_uname);
                                    lnpm.setContent(plcontent);
                                    Date dt = new Date(); // 创建日期对象
                                    DateFormat df = new SimpleDateFormat("MM-dd HH:mm");
                                    lnpm.setAddtime(df.format(dt));
                                    lnpm.setDing(0);
                                    lnpm.setId(json.getJSONObject("data").getString("id"));
                                    allpllist.add(0, lnpm);
                                    itemadapter.notifyDataSetChanged();
                                    AppApplication.getscore(t);
                                    // The text is recorded only at this point, after success. This
                                    // list is what the duplicate check above consults.
                                    cmtTempList.add(plcontent);
                                    cur_comment_uiid = 0;
                                    cur_comment_uiName = "";
                                    pldialog.dismiss();
                                    pldialog.getWindow().setSoftInputMode(
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                } else {

                                    // Any other code, including a missing "data" object after code
                                    // "0", shows the network toast and leaves the dialog open.
                                    ToastUtils.show(context.getString(R.string.checknet));
                                }

                            } catch (JSONException e) {
                                ToastUtils.show(context.getString(R.string.checknet));

                                e.printStackTrace();
                            }
                            super.onSuccess(t);
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            t.printStackTrace();
                            ToastUtils.show(context.getString(R.string.checknet));

                            super.onFailure(t, errorNo, strMsg);
                        }
                    });
                } else {
                    ToastUtils.show("请填写评论内容");
                }
            }

        });
    }

    /**
     * Requests the next page and hands the result to addtolistview.
     */
    private void initMoreDate() {
        // page advances before the request is sent. On failure it is stepped back along with the footer text.
        PlListView.setFooterText("正在加载更多评论");
        page = page + 1;

        String url = "https://api.news-app.example/app/news/cmt/list/";
        if (source.equals("say")) {
            url = "https://api.news-app.example/app/v2/ia/cmt/list/";
        }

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
                // addtolistview catches its own JSONException, so onLoad always runs and stops the
                // footer animation.
                addtolistview(t.toString());
                onLoad();

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Stepping the page back means the next load-more asks for the same page again.
                page = page - 1;
                PlListView.setFooterText("下拉或点击加载更多评论");
                onLoad();

            }

        });
    }

    /**
     * Appends a page to allpllist instead of replacing it. For example, pages of 20, 20 and 7 rows
     * leave 47 rows shown with load-more turned off after the third page.
     */
    private void addtolistview(String morestr) {
        JSONObject json;
        try {
            json = new JSONObject(morestr);
            String data = json.getJSONObject("data").getString("rows");

            pllist = GsonParse.parseJsonPlStr(data);
            if (pllist.size() > 0) {
                for (int i = 0; i < pllist.size(); i++) {
                    // New ids start as not liked. A row id that is already present gets its flag
                    // reset to false.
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
            e.printStackTrace();

        }
    }

    private LayoutInflater inflater;
    private int index = 0;
    private SharedPreferences preferences;
    private SharedPreferences tspreferences;

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces what getIntent returns. newsid and source were read in onCreate, so the
        // list stays on the original item.
        setIntent(intent);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        initMoreDate();

    }

    /**
     * Stops the load-more footer animation and blanks the refresh time label. Both the success and
     * failure paths of initMoreDate call it.
     */
    private void onLoad() {

        PlListView.stopLoadMore();

        PlListView.setRefreshTime("");


    }

    /**
     * Renders allpllist one row per comment. getItem returns the position itself rather than the
     * CommentItem.
     */
    public class ItemAdapter extends BaseAdapter {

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            final CommentItem npl = allpllist.get(position);
            // Rows are recycled. A new view is inflated only when none is offered, and its child
            // views are cached in a ViewHolder tag.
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

            imageLoader.displayImage(npl.getAvatar(), holder.headimg, MyConstants.Config.IM_IMAGE_OPTIONS,
                    animateFirstListener);
            holder.uname.setText(npl.getDisplay_name());
            holder.datetime.setText(npl.getAddtime());
            // A row with a non-zero pre_id is shown as a reply: "回复", the colored target name and
            // the content, built as HTML and rendered with Html.fromHtml. The reply block views
            // are hidden.
            if (npl.getPre_id() != 0) {
                holder.layout_replay.setVisibility(View.GONE);
                holder.tv_replay.setVisibility(View.GONE);

                String textStr = "回复" + "<font color=\"#5A7AAB\">" + npl.getPre_uname() + "</font>"
                        + ":  " + npl.getContent();
                holder.content.setText(Html.fromHtml(textStr));
            } else {

                holder.content.setText(npl.getContent());
            }

            int pldingsum = npl.getDing();
            // With zero likes, the red badge is hidden and the counter is blanked. doplding reads
            // a blank counter as zero.
            if (pldingsum != 0) {
                holder.tv_ding.setText(String.valueOf(pldingsum));
                holder.layout_tv_ding_red.setVisibility(View.VISIBLE);
            } else {
                holder.layout_tv_ding_red.setVisibility(View.GONE);
                holder.tv_ding.setText("");
            }

            // 点赞事件

            holder.zan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommentItem npl = allpllist.get(position);
                    if (!UserUtil.islogin()) {
                        AppApplication.CustomProtocol(context, "langyanews://uc/login/", "",null);
                    } else {
                        // Passes the icon's parent so doplding can update the counter and icon in
                        // this same row. position is the one captured when the row was bound.
                        doplding(npl.getId(), (ViewGroup) v.getParent(),
                                npl.getDing(), position);
                    }

                }
            });

            holder.iv_pl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    CommentItem npl = allpllist.get(position);
                    // Comment ids must be numeric strings for parseInt. The reply target is stored
                    // before the login check, so it stays set until the write button or a
                    // successful post clears it.
                    cur_comment_uiid = Integer.parseInt(npl.getId());
                    cur_comment_uiName = npl.getDisplay_name();
                    if (!UserUtil.islogin()) {
                        AppApplication.CustomProtocol(context, "langyanews://uc/login/", "",null);
                    } else {
                        writepllistener();
                    }

                }
            });

            // Tapping the row's reply area does the same as tapping its reply icon.
            holder.layout_pl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    CommentItem npl = allpllist.get(position);
                    cur_comment_uiid = Integer.parseInt(npl.getId());
                    cur_comment_uiName = npl.getDisplay_name();
                    if (!UserUtil.islogin()) {
                        AppApplication.CustomProtocol(context, "langyanews://uc/login/", "",null);
                    } else {
                        writepllistener();
                    }

                }
            });

            return convertView;
        }

        /**
         * Caches each row's child views so that recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            public CircularImage headimg;
            public TextView uname, datetime, writepl, content;
            public ImageView zan;
            private LinearLayout layout_ding, layout_pl, layout_tv_ding_red;
            public TextView tv_ding;
            public ImageView iv_pl;
            public TextView rmzx;
            public LinearLayout layout_replay;
            public TextView tv_replay;

        }
    }

}
