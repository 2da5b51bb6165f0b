/*
 * Drives a paged feed on an XListView. initData or a pull-down calls initDate, which requests page
 * 1 with a signed request and passes the reply to puttolistview. That method replaces the feed
 * and, from the same reply, fills up to four topic rows and the banner. A pull-up calls
 * initMoreDate, which requests the next page and appends it through addtolistview. The load paths
 * end in onLoad, which stops the list's indicators. The callbacks share the page counter, the
 * SayList held by the adapter and the header views, and onResume patches counts in SayList from
 * flags left in AppApplication.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.FusionActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.SearchHotActivity;
import com.zaldavia.lyt.activitys.TalkListActivity;
import com.zaldavia.lyt.adapter.SayListAdapter;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.SayApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.SayBannerEntity;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.http.entity.TalkListItem;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.pictureselector.PictureSelectorActivity;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.stx.xhb.xbanner.XBanner;

import utils.DensityUtils;
import util.LoginHelper;
import util.SignUtils;
import utils.JsonUtils;

import java.security.DigestException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import config.ApiConstants;

/**
 * Implements XListViewListener so that the list's pull gestures call onRefresh and onLoadMore on
 * this fragment.
 */
public class CueFragment extends TitleBarFragment<MainActivity> implements XListView.XListViewListener {
    private LinearLayout layout1,layout2,layout3,layout4;
    private ImageView imgLogo,imgSay,imgIcon;
    private XListView NewsListView;
    private RelativeLayout refreshing;
    private View header;
    private TextView tv1,tv2,tv3,tv4,tv_more;
    private Context context = null;
    /**
     * Last page requested. initDate resets it to 1, and initMoreDate advances it before each
     * request and steps it back when that request fails.
     */
    private int page = 1;

    public XBanner banner;
    private Drawable drawablehot,drawablenew;
    /**
     * Handed to SayListAdapter by reference, so it is changed in place (cleared, refilled,
     * appended) and the adapter is notified rather than replaced.
     */
    private List<SayEntity> SayList=new ArrayList<>();
    private SayListAdapter adapter;
    /**
     * Returned by the list's touch listener; while it is false the list handles touches itself.
     */
    boolean canscoll = false;

    public static CueFragment newInstance() {
        CueFragment cueFragment=new CueFragment();
        return cueFragment;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's status-bar setting for this screen.
        return !super.isStatusBarEnabled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.cue_fragment;
    }

    @Override
    public void initData() {
        // Empties the feed before the first load so that rows from an earlier view are not shown.
        SayList.clear();
        try {
            // initDate can throw DigestException while signing; the exception is only logged and
            // the list stays empty.
            initDate();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView() {
        context = getActivity();
        // The header is inflated without a parent and added to the list below, so the banner is
        // looked up inside header rather than through findViewById.
        header = getActivity().getLayoutInflater().inflate(R.layout.cue_fragment_header, null);
        imgIcon=findViewById(R.id.image_app_paper);
        imgLogo=findViewById(R.id.image_app_logo);
        imgSay=findViewById(R.id.btnSay);
        // Posting needs a login. Without one, the login route is opened instead and the picture
        // selector is not started.
        imgSay.setOnClickListener(view -> {
            if (!LoginHelper.isLogin()) {
                UrlRouter.from(context).open("langyanews://zly.lyt/u/login/").go();
                return;
            }
            PictureSelectorActivity.start(context,"我有话说");
        });
        banner = header.findViewById(R.id.banner);
        imgIcon.setOnClickListener(v -> {
            FusionActivity.start(getActivity());
        });
        EditText evSearch = findViewById(R.id.ev_search);
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_left);
        //这一步必须要做,否则不会显示.
        drawable1.setBounds(0, 0, 40, 40);
        evSearch.setCompoundDrawables(drawable1, null, null, null);
        evSearch.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchHotActivity.class);
            getActivity().startActivity(intent);
        });

        NewsListView = (XListView) findViewById(R.id.NewsListView);
        NewsListView = (XListView) findViewById(R.id.NewsListView);
        NewsListView.addHeaderView(header);
        NewsListView.setDividerHeight(0);

        NewsListView.setPullLoadEnable(true);	//上拉刷新
        NewsListView.setXListViewListener(this);

        // Returning true would consume the event and stop the list from scrolling. ACTION_UP
        // resets the flag so that a consumed gesture does not carry into the next one.
        NewsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    canscoll = false;
                }
                return canscoll;
            }
        });

        refreshing = (RelativeLayout) findViewById(R.id.refreshing);

        // The adapter is created once here over SayList; later loads only change SayList and
        // notify the adapter.
        adapter = new SayListAdapter(getActivity(), SayList);
        NewsListView.setAdapter(adapter);


        // Returns true for every event, so the header view consumes each touch that reaches it.
        header.setOnTouchListener((v, event) -> true);

        tv_more=findViewById(R.id.tv_more);
        tv_more.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TalkListActivity.class);
            getActivity().startActivity(intent);
        });
        layout1=findViewById(R.id.layout1);
        layout2=findViewById(R.id.layout2);
        layout3=findViewById(R.id.layout3);
        layout4=findViewById(R.id.layout4);
        tv1=findViewById(R.id.tv1);
        tv2=findViewById(R.id.tv2);
        tv3=findViewById(R.id.tv3);
        tv4=findViewById(R.id.tv4);

        // setCompoundDrawables draws with the bounds already set on a drawable. Both tag icons
        // therefore get a 50 by 50 pixel box here once, and all four topic rows reuse them.
        drawablehot=this.getResources().getDrawable(R.drawable.talk_icon_hot);
        drawablenew=this.getResources().getDrawable(R.drawable.talk_icon_new);
        drawablehot.setBounds(0,0,50,50);
        drawablenew.setBounds(0,0,50,50);
    }

    private void initDate() throws DigestException {
        List<String> list = new ArrayList<>();
        // A full load restarts paging, so the next pull-up asks for page 2.
        page = 1;
        final String timestamp = AppApplication.currentTimeSeconds();
        list.add(AppApplication.getToken());
        list.add(timestamp);
        list.add(AppApplication.getSignSalt());
        // Token, timestamp and salt are sorted lexicographically before SignUtils.sign, so the
        // signed list has a fixed order whatever their values. The same timestamp is also sent
        // with the request.
        Collections.sort(list);
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(SayApi.class)
                .sayListOfCueIndex(AppApplication.getAuthHeader(),String.valueOf(page),timestamp, SignUtils.sign(list))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // On a non-200 reply the indicators are stopped and the error body is
                            // parsed.
                            if (response.code() != 200) {
                                // onLoad runs before the error body is read, so the indicators
                                // stop even if reading or parsing that body throws.
                                onLoad();
                                ErrorMsg errorMsg = JsonUtils.getGson().fromJson ( response.errorBody().string(), ErrorMsg.class);
                                return;
                            }
                            String body = response.body().string();
                            // Any JSON or IO exception from here on is caught below and only
                            // logged.
                            puttolistview(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure only stops the indicators; the rows already shown
                        // stay.
                        onLoad();
                    }
                });
    }

    /**
     * Expects {"data":{"rows":...,"hots":...,"banner":...}}. Each of the three keys is handled on
     * its own, and a missing key leaves that part of the screen unchanged.
     */
    public void puttolistview(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        if(jsonObject.has("data")) {
            JSONObject jsondata = jsonObject.getJSONObject("data");
            if(jsondata.has("rows")) {
                List<SayEntity> list = JsonUtils.parseSayList(jsondata.getString("rows"));
                // A non-empty page replaces the whole feed, so a pull-down shows fresh rows
                // instead of duplicates. Pull-up is re-enabled because addtolistview may have
                // turned it off at the end of the data.
                if (list.size() > 0) {
                    SayList.clear();
                    SayList.addAll(list);
                    adapter.notifyDataSetChanged();
                    onLoad();
                    NewsListView.setPullLoadEnable(true);
                    NewsListView.setFooterText(getActivity().getString(R.string.pulluploadmore));
                } else {
                    // On an empty first page the old rows are kept and only the footer text
                    // changes.
                    NewsListView.setFooterText("暂无数据");
                    onLoad();
                }
            }
            if(jsondata.has("hots")){
                List<TalkListItem> list = JsonUtils.parseTalkList(jsondata.getString("hots"));
                if(list != null && list.size() >0) {
                    // Indexes 0 to 3 fill the four fixed topic rows; a fifth or later item matches
                    // no branch and is dropped. Rows that get no item keep whatever visibility
                    // they had.
                    for (int i=0; i< list.size();i++){
                        // Copied into a final local so that each click listener captures its own
                        // item.
                        final TalkListItem talkItem = list.get(i);
                        if (i==0){
                            layout1.setVisibility(View.VISIBLE);
                            tv1.setText(talkItem.getTitle()+" ");
                            // setCompoundDrawables replaces the right-hand drawable, so when both
                            // flags are 1 the hot icon set on the next line wins.
                            if(talkItem.getIcon_new()==1) tv1.setCompoundDrawables(null,null,drawablenew,null);
                            if(talkItem.getIcon_hot()==1) tv1.setCompoundDrawables(null,null,drawablehot,null);
                            layout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The topic id is appended to the list route to open that
                                    // topic.
                                    UrlRouter.from(context).open("langyanews://zly.lyt/t/list/" + talkItem.getId()).go();
                                }
                            });
                        }else if(i==1){
                            layout2.setVisibility(View.VISIBLE);
                            tv2.setText(talkItem.getTitle()+" ");
                            if(talkItem.getIcon_new()==1) tv2.setCompoundDrawables(null,null,drawablenew,null);
                            if(talkItem.getIcon_hot()==1) tv2.setCompoundDrawables(null,null,drawablehot,null);
                            layout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UrlRouter.from(context).open("langyanews://zly.lyt/t/list/" + talkItem.getId()).go();
                                }
                            });
                        }else if(i==2){
                            layout3.setVisibility(View.VISIBLE);
                            tv3.setText(talkItem.getTitle()+" ");
                            if(talkItem.getIcon_new()==1) tv3.setCompoundDrawables(null,null,drawablenew,null);
                            if(talkItem.getIcon_hot()==1) tv3.setCompoundDrawables(null,null,drawablehot,null);
                            layout3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UrlRouter.from(context).open("langyanews://zly.lyt/t/list/" + talkItem.getId()).go();
                                }
                            });
                        }else if(i==3){
                            layout4.setVisibility(View.VISIBLE);
                            tv4.setText(talkItem.getTitle()+" ");
                            if(talkItem.getIcon_new()==1) tv4.setCompoundDrawables(null,null,drawablenew,null);
                            if(talkItem.getIcon_hot()==1) tv4.setCompoundDrawables(null,null,drawablehot,null);
                            layout4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UrlRouter.from(context).open("langyanews://zly.lyt/t/list/" + talkItem.getId()).go();
                                }
                            });
                        }
                    }
                }
            }
            if(jsondata.has("banner")) {
                List<SayBannerEntity> list = JsonUtils.parseBannerList(jsondata.getString("banner"));
                // A null or empty banner list hides the banner; a non-empty one shows it and
                // rebinds every page.
                if(list != null && list.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    BindBanner ( list );
                } else {
                    banner.setVisibility(View.GONE);
                }
            }
        }
    }

    private void BindBanner(List<SayBannerEntity> list){
        // Width and height come from dp constants converted to pixels for the current device.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                (int) DensityUtils.dpToPx(context, ApiConstants.AppInfo.bannerWidth),
                (int) DensityUtils.dpToPx(context, ApiConstants.AppInfo.bannerHeight)
        );
        banner.setLayoutParams(bannerParams);
        banner.setBannerData(R.layout.cue_banner_custom_view, list);
        // XBanner calls this for each page view; it loads that page's image and sets the page's
        // click handler.
        banner.loadImage((XBanner.XBannerAdapter) (banner, model, view, position) -> {
            final ImageView img = (ImageView) view.findViewById(R.id.img);
            Glide.with(context).asBitmap().load(((SayBannerEntity) model).getXBannerUrl()).into(new BitmapImageViewTarget(img) {
                @Override
                public void setResource(Bitmap resource) {
                    super.setResource(resource);
                    // The bitmap is wrapped in a RoundedBitmapDrawable with a 20-pixel corner
                    // radius, which replaces the plain image that super.setResource has just
                    // applied.
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(20);
                    img.setImageDrawable(circularBitmapDrawable);
                }
            });
            img.setOnClickListener(v -> {
                SayBannerEntity bannerEntity = (SayBannerEntity) model;
                // The second entry is read only when present. Only the first entry is opened.
                String url = bannerEntity.getUrl()[0];
                String secondUrl = bannerEntity.getUrl().length > 1 ? bannerEntity.getUrl()[1] : null;
                UrlRouter.from(context).open(url).go();
            });
        });
    }

    @Override
    public void onLoadMore() {
        initMoreDate();
    }

    private void initMoreDate() {
        // Advanced before the request, so the call below asks for the next page. For example,
        // after page 1 this requests page 2; on an error reply or a failure the counter drops back
        // to 1, and the next pull-up asks for page 2 again.
        page = page + 1;
        List<String> list = new ArrayList<>();
        final String timestamp = AppApplication.currentTimeSeconds();
        list.add(AppApplication.getToken());
        list.add(timestamp);
        list.add(AppApplication.getSignSalt());
        Collections.sort(list);
        RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(SayApi.class)
                .sayListOfCueIndex(AppApplication.getAuthHeader(),String.valueOf(page),timestamp, SignUtils.sign(list))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() != 200) {
                                page = page - 1;
                                onLoad();
                                ErrorMsg errorMsg = JsonUtils.getGson().fromJson ( response.errorBody().string(), ErrorMsg.class);
                                return;
                            }
                            String body = response.body().string();
                            addtolistview(body);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        page = page - 1;
                        onLoad();
                    }
                });
    }

    private void addtolistview(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsondata = jsonObject.getJSONObject("data");
            List<SayEntity> list = JsonUtils.parseSayList(jsondata.getString("rows"));
            // An empty page means the end of the feed. The footer says so, and pull-up stays
            // disabled until puttolistview enables it again on the next full load.
            if (list.size() == 0) {
                NewsListView.setFooterText(getActivity().getString(R.string.nomoredata));
                NewsListView.setPullLoadEnable(false);
            } else {
                // Appended rather than replaced, so earlier pages stay above the new rows.
                SayList.addAll(list);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after an appended page, an empty page or a JSON error alike, so the load-more
        // indicator stops in each case.
        onLoad();
    }


    @Override
    public void onRefresh() {
        // Hides the separate loading overlay, then reloads from page 1; the list's own refresh
        // indicator stops in onLoad once the reply arrives.
        refreshing.setVisibility(View.GONE);
        try {
            initDate();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Common last step of the load paths: it hides the overlay, stops both the refresh and the
     * load-more indicators, and clears the refresh time text.
     */
    private void onLoad() {
        refreshing.setVisibility(View.GONE);
        NewsListView.stopRefresh();
        NewsListView.stopLoadMore();
        NewsListView.setRefreshTime("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Together with the clear in initData, this makes a recreated view start with an empty
        // feed.
        if(SayList != null) {
            SayList.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a like made on another screen. pendingSayLike == 1 marks a pending like for the
        // post whose getIsd() equals pendingSayId. The count is raised once and the flag cleared.
        // If no loaded post matches, the flag stays set for the next resume.
        if(AppApplication.pendingSayLike==1) {
            for (int i=0; i<SayList.size(); i++){
                if (SayList.get(i).getIsd() == AppApplication.pendingSayId){
                    int num_zan= SayList.get(i).getNum_zan();
                    SayList.get(i).setNum_zan(num_zan+1);
                    AppApplication.pendingSayLike=0;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        // Uses its own flag but the same pendingSayId as the check above, and runs separately from
        // it, so both counts of one post can rise in the same resume.
        if(AppApplication.pendingSayComment==1) {
            for (int i=0; i<SayList.size(); i++){
                if (SayList.get(i).getIsd() == AppApplication.pendingSayId){
                    int num_cmt= SayList.get(i).getNum_cmt();
                    SayList.get(i).setNum_cmt(num_cmt+1);
                    AppApplication.pendingSayComment=0;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

}
