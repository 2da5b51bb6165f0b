/*
 * Shows one category's header (title, description, icon and subscribe state) above a paged list of
 * items, and the header and list come from the same signed detail request. initView reads the
 * category id, builds the share URL, wires the views and starts the page-1 load. loadlinyihaodata
 * passes that page to putToListView, which fills the header and replaces the list with a new
 * adapter. initMoreDate appends later pages through addToListView, sharing page and loadingMore
 * with the first load. The subscribe label picks between subscribe and undoSubscribe, and the
 * collapsing toolbar's scrim switches the title bar between a light and a dark look.
 */
package com.zaldavia.lyt.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.LangyahaoItemAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.api.LinyihaoApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.LangyahaoItem;
import com.zaldavia.lyt.http.entity.LinyihaoItemEntity;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.widget.XCollapsingToolbarLayout;
import com.zaldavia.lyt.widget.dialog.ShareDialog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import config.AppConfig;

import network.RetrofitClient;

import share.ShareInfo;
import share.ShareHelper.ShareListener;

import util.LoginHelper;
import util.SignUtils;
import utils.JsonUtils;
import util.NewsParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LangYahaoShowActivity extends AppActivity implements XCollapsingToolbarLayout.OnScrimsListener {


    /**
     * Set from getContext() in initView, and used later for the layout manager, adapter, Glide,
     * routing and the share dialog.
     */
    private Context context;
    private SmartRefreshLayout mRefreshLayout;
    private TitleBar mTitleBar;
    private XCollapsingToolbarLayout mCollapsingToolbarLayout;
    private RecyclerView NewsListView;
    /**
     * Header entity from the last page-1 load; the subscribe callbacks update its is_sub flag so
     * it matches the label.
     */
    private LinyihaoItemEntity linyihaoItemEntity;
    public TextView tvdingyue;
    public TextView tvdesc;
    public TextView tvtitle;
    public CircularImage cimgheader;
    private ImageView mShareImageView;
    /**
     * Share link built in initView from the configured prefix and catid; the share click does
     * nothing while it is null or empty.
     */
    private String fxurl;
    /**
     * Category title from the header; it is null until page 1 has loaded, so the share dialog and
     * the collapsed title may get null before then.
     */
    private String fxTitle;
    private Toolbar mToolbar;

    private LangyahaoItemAdapter adapter;
    /**
     * Page most recently requested: reset to 1 by loadlinyihaodata, advanced by initMoreDate and
     * stepped back when that load fails.
     */
    private int page=1;
    private int catid=1;
    /**
     * True while an append request is in flight; initMoreDate checks it to stop overlapping loads.
     */
    private boolean loadingMore;
    /**
     * Backing list shared with the adapter; it is replaced on page 1 and appended to on later
     * pages, and is never reassigned.
     */
    private final List<LangyahaoItem> NewsList = new ArrayList<>();

    /**
     * A catid of 0 launches nothing. The extra key "cat_Id" must match the key initView reads.
     * NEW_TASK is added for non-Activity contexts because Android requires it when starting an
     * activity from them.
     */
    public static void start(Context context, int catid) {
        if(catid==0)
            return;
        Intent intent = new Intent(context, LangYahaoShowActivity.class);
        intent.putExtra("cat_Id",catid);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.linyihaoshow_activity;
    }

    @Override
    public void initView() {
        context = getContext();
        catid=getInt("cat_Id");
        // For example, catid 7 gives the configured prefix followed by "l/c/7.html".
        fxurl = AppConfig.config.getNative_h5_prefix() + "l/c/" + catid + ".html";
        // The override makes every new item fill the width while its height follows its content.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            /**
             * 作用是让 RecyclerView 能够随意的改变 item 高度
             */
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };

        mTitleBar = findViewById(R.id.tb_main_bar);
        NewsListView = (RecyclerView) findViewById(R.id.NewsListView);
        NewsListView.setLayoutManager(layoutManager);
        mRefreshLayout = findViewById(R.id.smartRefresh);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Pull-down refresh is off unless the first load fails, when it retries page 1; the
        // footer drives paging.
        mRefreshLayout.setEnableRefresh(false);
        mToolbar = findViewById(R.id.tb_home_title);
        mCollapsingToolbarLayout = findViewById(R.id.ctl_home_bar);

        // Pads the toolbar below the status bar, so the immersive header does not draw under it.
        com.gyf.immersionbar.ImmersionBar.setTitleBar(this, mToolbar);
        mCollapsingToolbarLayout.setOnScrimsListener(this);

        tvtitle=(TextView)findViewById(R.id.tv_title);
        tvdingyue=(TextView)findViewById(R.id.tv_dingyue);
        cimgheader=(CircularImage)findViewById(R.id.cimg_header);
        tvdesc=(TextView)findViewById(R.id.tv_desc);

        // The request is asynchronous, so the header and list fill in later on the callback; the
        // views above must be bound before it returns.
        loadlinyihaodata();

        // Routes taps on the share area to onClick below.
        setOnClickListener(R.id.layoutShare);
        mShareImageView = findViewById(R.id.imageShare);
    }
    @Override
    public void initData() {
        getStatusBarConfig()
                .statusBarDarkFont(false)
                .init();
        // The adapter is still null at this point; putToListView attaches the real one once page 1
        // arrives.
        NewsListView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadlinyihaodata();
            // finishRefresh(0) ends the animation at once rather than waiting for the response;
            // finishLoadMore(0) below does the same.
            refreshLayout.finishRefresh(0);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            initMoreDate();
            refreshLayout.finishLoadMore(0);
        });
        tvdingyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to the login route, and no request is made.
                if(!LoginHelper.isLoggedIn()){
                    UrlRouter.with(context).url("langyanews://zly.lyt/u/login/").open();
                }else {
                    int catid=LangYahaoShowActivity.this.catid;
                    // Token, timestamp and salt are sorted by value before signing, so the
                    // signature input has a fixed order. The same usertime is also sent as a
                    // parameter.
                    List<String> Signparms = new ArrayList<String>();
                    String usertime = AppApplication.currentTimeSeconds();
                    Signparms.add(AppApplication.getToken());
                    Signparms.add(usertime);
                    Signparms.add(AppApplication.getSignSalt());
                    Collections.sort(Signparms);
                    // The current label decides the call: the subscribed label, set when is_sub is
                    // 1, unsubscribes, and any other text subscribes.
                    if("已订阅".equals(String.valueOf(tvdingyue.getText()))){
                        RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                                .create(LinyihaoApi.class)
                                .undoSubscribe(AppApplication.getAuthHeader(),String.valueOf(LangYahaoShowActivity.this.catid), usertime, SignUtils.sign(Signparms))
                                .enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        try {
                                            // On a non-200 code the error body is parsed and
                                            // nothing else changes; the label and entity change
                                            // only on 200.
                                            if (response.code() != 200) {
                                                ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                            } else {
                                                tvdingyue.setText("+订阅");
                                                linyihaoItemEntity.setIs_sub(0);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                                    }
                                });
                    }else{
                        RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                                .create(LinyihaoApi.class)
                                .subscribe(AppApplication.getAuthHeader(),String.valueOf(LangYahaoShowActivity.this.catid), usertime, SignUtils.sign(Signparms))
                                .enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        try {
                                            if (response.code() != 200) {
                                                ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                            } else {
                                                tvdingyue.setText("已订阅");
                                                linyihaoItemEntity.setIs_sub(1);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * {@link View.OnClickListener}
     */
    @Override
    public void onClick(View view) {
        // The dialog shares fxurl with the header title and a fixed description and logo; the
        // listener ignores every outcome.
        if (view.getId() == R.id.layoutShare) {
            if(fxurl!=null && !fxurl.isEmpty()){
                new ShareDialog.ShareDialogBuilder(context)
                        .setShareTitle(fxTitle)
                        .setShareDescription(getString(R.string.share_app_desc))
                        .setShareLogo(R.drawable.share_logo)
                        .setShareUrl(fxurl)
                        .setListener(new ShareListener() {
                            @Override
                            public void onSucceed(ShareInfo shareInfo) {

                            }
                            @Override
                            public void onError(ShareInfo shareInfo, Throwable throwable) {

                            }
                            @Override
                            public void onCancel(ShareInfo shareInfo) {

                            }
                        }).show();
            }
        }
    }

    /**
     * {@link XCollapsingToolbarLayout.OnScrimsListener}
     * @param layout                    标题布局对象
     * @param shown                     是否让 ContentScrim 显示出来了
     */
    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // shown is true once the header has collapsed and the scrim covers it, so the bar switches
        // to dark status icons, the category title and black icons. Expanded, it goes back to
        // white icons with no title.
        if (shown) {
            // 设置标题栏为黑色模式
            getStatusBarConfig()
                    .statusBarDarkFont(true)
                    .init();
            mTitleBar.setTitle(fxTitle);
            mTitleBar.setLineDrawable(SignUtils.getTitleBarLine());
            mTitleBar.setLeftIcon(R.drawable.bar_arrows_left_black);
            mTitleBar.setTitleColor(ContextCompat.getColor(context, R.color.black));
            mShareImageView.setImageDrawable(getResources().getDrawable(R.drawable.share_icon));
        } else {
            // 设置标题栏为白色模式
            getStatusBarConfig()
                    .statusBarDarkFont(false)
                    .init();
            mTitleBar.setTitle("");
            mTitleBar.setLeftIcon(R.drawable.bar_arrows_left_white);
            mTitleBar.setLineDrawable(SignUtils.getTitleBarLine());
            mTitleBar.setTitleColor(ContextCompat.getColor(context, R.color.white));
            mShareImageView.setImageDrawable(getResources().getDrawable(R.drawable.linyihao_share));

        }
    }

    /**
     * Loads the next page and appends it to the list. page is advanced before the call and is
     * rolled back on failure or a non-200 code, so the next load asks for the same page again.
     * Only one load runs at a time, and none before the first page has an adapter.
     */
    private void initMoreDate() {
        if (loadingMore || adapter == null) {
            return;
        }
        loadingMore = true;
        this.page = this.page + 1;
        List<String> Signparms = new ArrayList<String>();
        String usertime = AppApplication.currentTimeSeconds();
        Signparms.add(AppApplication.getToken());
        Signparms.add(usertime);
        Signparms.add(AppApplication.getSignSalt());
        Collections.sort(Signparms);
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                .create(LinyihaoApi.class)
                .detail(
                        AppApplication.getAuthHeader(),
                        String.valueOf(this.catid),
                        String.valueOf(this.page),
                        usertime,SignUtils.sign(Signparms))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The flag is cleared before parsing, so a parse exception cannot block
                        // later loads.
                        loadingMore = false;
                        try {
                            if (response.code() != 200) {
                                // On a non-200 code the page is rolled back; an exception thrown
                                // while appending a 200 body keeps the advanced page.
                                page = page - 1;
                                ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                            } else {
                                addToListView(response.body().string());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        loadingMore = false;
                        page = page - 1;
                    }
                });
    }

    /**
     * Always asks for page 1 with a fresh signature. It is used both for the first load and for
     * the pull-to-refresh retry.
     */
    private void loadlinyihaodata() {
        List<String> Signparms = new ArrayList<String>();
        this.page = 1;
        String usertime = AppApplication.currentTimeSeconds();
        Signparms.add(AppApplication.getToken());
        Signparms.add(usertime);
        Signparms.add(AppApplication.getSignSalt());
        Collections.sort(Signparms);
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                .create(LinyihaoApi.class)
                .detail(
                        AppApplication.getAuthHeader(),
                        String.valueOf(this.catid),
                        String.valueOf(this.page),
                        usertime, SignUtils.sign(Signparms))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A 200 response turns pull-to-refresh back off, and any other code leaves
                        // it on for a retry.
                        mRefreshLayout.setEnableRefresh(response.code() != 200);
                        try {
                            if (response.code() != 200) {
                                ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                            } else {
                                // putToListView throws JSONException, which the surrounding catch
                                // swallows, so a malformed body leaves the screen unchanged.
                                putToListView(response.body().string());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                        mRefreshLayout.setEnableRefresh(true);
                    }
                });
    }
    /**
     * Parses data.rows and appends the items; an empty page or bad JSON leaves the list as it was.
     * notifyDataSetChanged rebinds every row, not only the new ones.
     */
    private void addToListView(String body) {
        try {
            JSONObject myJsonObject = new JSONObject(body);
            List<LangyahaoItem> arrayItems = NewsParser.parseItems(myJsonObject.getJSONObject("data").getString("rows"));
            if (arrayItems.size() > 0) {
                this.NewsList.addAll(arrayItems);
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void putToListView(String string) throws JSONException {
        JSONObject myJsonObject = new JSONObject(string);
         // data.row holds the header, and data.rows, read below, holds the items for the list.
         linyihaoItemEntity=JsonUtils.parseLinyihaoItem(myJsonObject.getJSONObject("data").getString("row"));
         // A null entity skips the header update, but the list below is still processed.
         if(linyihaoItemEntity!=null){
             fxTitle=linyihaoItemEntity.getTitle();
            tvdesc.setText(linyihaoItemEntity.getDesc());
            tvtitle.setText(linyihaoItemEntity.getTitle());
            // The title stays empty while the header is expanded; onScrimsStateChange shows
            // fxTitle once it collapses.
            mTitleBar.setTitle("");
            com.bumptech.glide.Glide.with(context).asBitmap().load(linyihaoItemEntity.getIcon()).into(cimgheader);
            // is_sub 1 shows the subscribed label, and any other value shows the subscribe label.
            if(linyihaoItemEntity.getIs_sub()==1){
                tvdingyue.setText("已订阅");
            }else{
                tvdingyue.setText("+订阅");
            }
        }

        List<LangyahaoItem> arrayItems = NewsParser.parseItems(myJsonObject.getJSONObject("data").getString("rows"));
        // An empty first page keeps the previous list and adapter. Otherwise the list is replaced
        // and a new adapter is set, which also lets initMoreDate start running.
        if (arrayItems.size() > 0) {
            NewsList.clear();
            this.NewsList.addAll(arrayItems);
            adapter = new LangyahaoItemAdapter(this.context, this.NewsList);
            NewsListView.setAdapter(adapter);
        }
    }

}
