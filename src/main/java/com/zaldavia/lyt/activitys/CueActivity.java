/*
 * Shows a pull-to-refresh list of say entries under a header that holds a banner carousel and up
 * to four hot topic rows. initData and onRefresh call initDate, which asks for page 1;
 * puttolistview then replaces the list and fills the topic rows and the banner. onLoadMore calls
 * initMoreDate, which asks for the next page, and addtolistview appends it. Both requests sign the
 * sorted token, timestamp and salt, and every response path ends in onLoad to stop the list
 * indicators. onResume applies like and comment increments that AppApplication flags to the
 * matching entry in SayList.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.SayListAdapter;
import com.zaldavia.lyt.app.AppActivity;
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

import network.RetrofitClient;
import utils.DensityUtils;
import util.LoginHelper;
import util.SignUtils;
import utils.JsonUtils;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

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

import config.ApiConstants;

public class CueActivity extends AppActivity implements XListView.XListViewListener {

    private Context context = null;
    /**
     * Current page number. initDate resets it to 1, initMoreDate advances it, and a failed
     * load-more moves it back.
     */
    private int page = 1;
    private ImageView imgSay;
    private View header;
    public XBanner banner;
    private RelativeLayout refreshing;
    private XListView NewsListView;
    private SayListAdapter adapter;
    /**
     * Backing list handed to SayListAdapter in initView. It is only changed in place (clear,
     * addAll, setters) and never reassigned, so the adapter keeps seeing the same list after
     * notifyDataSetChanged.
     */
    private List<SayEntity> SayList = new ArrayList<>();
    /**
     * Returned from the list's touch listener, so while it is true that listener consumes the
     * touch. Each ACTION_UP sets it back to false.
     */
    boolean canscoll = false;
    /**
     * Four fixed header rows filled by position from the "hots" array. Entries past the fourth
     * have no row and are not shown.
     */
    private LinearLayout layout1, layout2, layout3, layout4;
    private TextView tv1, tv2, tv3, tv4;
    //更多
    private TextView tv_more;
    //    热门、最新图标
    private Drawable drawablehot, drawablenew;

    public static CueActivity newInstance() {
        return new CueActivity();
    }

    /**
     * 绑定XBanner
     *
     * @param bannerlist
     */
    private void BindBanner(List<SayBannerEntity> bannerlist) {
        // Converts the dp constants to pixels so the banner has the same physical size on every
        // screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) DensityUtils.dpToPx(context, ApiConstants.AppInfo.BANNER_WIDTH),
                (int) DensityUtils.dpToPx(context, ApiConstants.AppInfo.BANNER_HEIGHT));
        banner.setLayoutParams(params);
        banner.setBannerData(R.layout.cue_banner_custom_view, bannerlist);
        // The loader runs for each banner page and gets the inflated custom view and that page's
        // SayBannerEntity as model.
        banner.loadImage((banner, model, view, position) -> {
            final ImageView imageView = (ImageView) view.findViewById(R.id.img);
            // Loading as a Bitmap lets setResource wrap the image in a RoundedBitmapDrawable. A
            // plain drawable target would not give access to the raw bitmap.
            Glide.with(context).asBitmap().load(((SayBannerEntity) model).getXBannerUrl()).into(new BitmapImageViewTarget(imageView) {
                @Override
                public void setResource(Bitmap resource) {
                    // The super call sets the square bitmap first; the rounded drawable then
                    // replaces it. The corner radius of 20 is in pixels, not dp.
                    super.setResource(resource);
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(20);
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
            imageView.setOnClickListener(v -> {
                SayBannerEntity bannerModeloflist = (SayBannerEntity) model;
                // getUrl must return at least two entries, with index 0 passed as appUrl and index
                // 1 as webUrl. A shorter array throws ArrayIndexOutOfBoundsException when the
                // banner is tapped.
                String appUrl = bannerModeloflist.getUrl()[0];
                String webUrl = bannerModeloflist.getUrl()[1];
                UrlRouter.from(context).appUrl(appUrl).webUrl(webUrl).open();
            }); // 处理点击事件
        });
    }

    /**
     * 加载更多数据
     *
     * @param str
     */
    private void addtolistview(String str) {
        try {
            JSONObject profitobj = new JSONObject(str);
            // Reads data.rows from the load-more response. Unlike puttolistview, the keys are not
            // checked first, so a missing key lands in the catch.
            List<SayEntity> tm = JsonUtils.parseSayList(profitobj.getJSONObject("data").getString("rows"));
            // An empty page is taken as the end of the data. Load-more is switched off so no
            // further page is requested until a refresh turns it back on. page keeps the advanced
            // value.
            if (tm.size() == 0) {
                NewsListView.setFooterText(getActivity().getString(R.string.nomoredata));
                NewsListView.setPullLoadEnable(false);
            } else {
                SayList.addAll(tm);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both success and JSONException, so the load-more spinner always stops.
        onLoad();
    }

    private void initDate() throws DigestException {
        List<String> paramNames = new ArrayList<String>();
        // Resetting page here makes every refresh fetch the first page, however far load-more had
        // gone.
        page = 1;
        String Time = AppApplication.currentTimeSeconds();
        paramNames.add(AppApplication.getToken());
        paramNames.add(Time);
        paramNames.add(AppApplication.getSignSalt());
        // sign receives the three values in natural string order, not in token, time, salt order.
        // For example, a timestamp that sorts before the token comes first.
        Collections.sort(paramNames);

        // The same Time string goes into the signature and into the request. A new timestamp taken
        // here would no longer match the signed value.
        Call<ResponseBody> comments = RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(SayApi.class).sayListOfCueIndex(AppApplication.getAuthHeader(), String.valueOf(page),
                Time,
                SignUtils.sign(paramNames)
        );

        comments.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Any status other than 200 is treated as an error. onLoad runs before the
                    // error body is read, so the indicators stop even if reading or parsing that
                    // body throws.
                    if (response.code() != 200) {
                        onLoad();
                        String result = response.errorBody().string();
                        ErrorMsg errormsg = JsonUtils.getGson().fromJson(result, ErrorMsg.class);
                    } else {
                        String str = response.body().string();
                        //把数据转换到listview中
                        puttolistview(str);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Network failure: the indicators stop and the list keeps its current contents.
                onLoad();
            }
        });
    }

    private void initMoreDate() {
        // The page number advances before the request is built, so the call asks for the next
        // page. It is moved back if the call fails, so the same page is asked for again.
        page += 1;
        List<String> paramNames = new ArrayList<String>();
        String Time = AppApplication.currentTimeSeconds();
        paramNames.add(AppApplication.getToken());
        paramNames.add(Time);
        paramNames.add(AppApplication.getSignSalt());
        Collections.sort(paramNames);

        Call<ResponseBody> comments = RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(SayApi.class).sayListOfCueIndex(AppApplication.getAuthHeader(), String.valueOf(page),
                Time,
                SignUtils.sign(paramNames)
        );

        comments.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.code() != 200) {
                        // Undoes the advance made at the start of the method. For example, page 3
                        // was requested, the call failed, page returns to 2, and the next
                        // load-more asks for 3 again.
                        page -= 1;
                        onLoad();
                        String result = response.errorBody().string();
                        ErrorMsg errormsg = JsonUtils.getGson().fromJson(result, ErrorMsg.class);
                    } else {
                        String str = response.body().string();
                        //把数据转换到listview中
                        addtolistview(str);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                page -= 1;
                onLoad();
            }
        });
    }

    /**
     * Shared finishing step for every request outcome. It hides the loading overlay and stops both
     * the pull-down and the pull-up indicators. The refresh time label is set to an empty string.
     */
    private void onLoad() {
        refreshing.setVisibility(View.GONE);
        NewsListView.stopRefresh();
        NewsListView.stopLoadMore();
        NewsListView.setRefreshTime("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.cue_activity;
    }

    @Override
    public void initData() {
        // Clears the shared list before the first request. DigestException from signing is caught
        // here because initDate declares it.
        SayList.clear();
        try {
            initDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // This context is later captured by the banner loader, the routers and the topic row
        // listeners.
        context = getActivity();

        // Inflated without a parent because it becomes a list header below, and the banner lives
        // inside it.
        header = getActivity().getLayoutInflater().inflate(R.layout.cue_fragment_header, null);
        imgSay = (ImageView) findViewById(R.id.btnSay);
        // When not logged in, the button routes to the login page; otherwise it opens
        // PictureSelectorActivity with the given title.
        imgSay.setOnClickListener(v -> {
            if (!LoginHelper.isLoggedIn()) {
                UrlRouter.from(context).appUrl("langyanews://zly.lyt/u/login/").open();
            } else {
                PictureSelectorActivity.start(context, "我有话说");
            }
        });


        banner = (XBanner) header.findViewById(R.id.banner);

        NewsListView = (XListView) findViewById(R.id.NewsListView);
        NewsListView = (XListView) findViewById(R.id.NewsListView);
        NewsListView.addHeaderView(header);
        NewsListView.setDividerHeight(0);
        // Load-more starts enabled. addtolistview turns it off on an empty page, and a non-empty
        // refresh in puttolistview turns it on again.
        NewsListView.setPullLoadEnable(true);
        NewsListView.setXListViewListener(this);
        NewsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    canscoll = false;
                }
                return canscoll;
            }
        });

        refreshing = (RelativeLayout) findViewById(R.id.refreshing);
        // The adapter gets SayList itself, which is why the other methods mutate that list and
        // then notify the adapter.
        adapter = new SayListAdapter(getActivity(), SayList);
        NewsListView.setAdapter(adapter);

//        禁用头部的点击事件。
        header.setOnTouchListener((v, event) -> true);

        tv_more = (TextView) findViewById(R.id.tv_more);
        //更多按钮
        tv_more.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TalkListActivity.class);
            getActivity().startActivity(intent);
        });

        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        // ContextCompat.getDrawable returns a drawable with empty bounds. Without setBounds it
        // would not appear through setCompoundDrawables.
        drawablehot = ContextCompat.getDrawable(this, R.drawable.talk_icon_hot);
        drawablehot.setBounds(0, 0, 50, 50);
        drawablenew = ContextCompat.getDrawable(this, R.drawable.talk_icon_new);
        drawablenew.setBounds(0, 0, 50, 50);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the list shared with the adapter once the activity is torn down.
        if (SayList != null) {
            SayList.clear();
        }
    }

    @Override
    public void onLoadMore() {
        // Called by XListView on pull-up and delegates to initMoreDate, which handles page advance
        // and rollback.
        initMoreDate();
    }

    @Override
    public void onRefresh() {
        // Hides the overlay before reloading page 1. onLoad hides it again once the response
        // arrives.
        refreshing.setVisibility(View.GONE);
        try {
            initDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Worked case: pendingSayLike is 1, pendingSayId is 42, and the entry with getIsd 42 has
        // num_zan 7. It becomes 8 and the flag drops to 0.
        if (AppApplication.pendingSayLike == 1) {
            // Only the first item whose getIsd equals AppApplication.pendingSayId gets the extra
            // count. The flag is reset only when such an item is found; if none is in the list,
            // the flag stays 1 and the check runs again on the next resume.
            for (int i = 0; i < SayList.size(); i++) {
                if (SayList.get(i).getIsd() == AppApplication.pendingSayId) {
                    int num_zan = SayList.get(i).getNum_zan();
                    num_zan += 1;
                    SayList.get(i).setNum_zan(num_zan);
                    AppApplication.pendingSayLike = 0;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        if (AppApplication.pendingSayComment == 1) {
            // Same pattern for the comment count: the first match gains one, and pendingSayComment is
            // cleared only on a match.
            for (int i = 0; i < SayList.size(); i++) {
                if (SayList.get(i).getIsd() == AppApplication.pendingSayId) {
                    int num_cmt = SayList.get(i).getNum_cmt();
                    num_cmt += 1;
                    SayList.get(i).setNum_cmt(num_cmt);
                    AppApplication.pendingSayComment = 0;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Checks the rows, hots and banner keys separately, so any of them can be missing without
     * affecting the others. A response without "data" changes nothing and does not call onLoad.
     */
    public void puttolistview(String str) throws JSONException {
        JSONObject jsobj = new JSONObject(str);
        if (jsobj.has("data")) {
            if (jsobj.getJSONObject("data").has("rows")) {
                List<SayEntity> tm = JsonUtils.parseSayList(jsobj.getJSONObject("data").getString("rows"));
                // A non-empty first page replaces the list and restores load-more and its footer
                // text. An empty page keeps the old list and only changes the footer.
                if (tm.size() > 0) {
                    SayList.clear();
                    SayList.addAll(tm);
                    adapter.notifyDataSetChanged();
                    onLoad();
                    NewsListView.setPullLoadEnable(true);
                    NewsListView.setFooterText(getActivity().getString(R.string.pulluploadmore));
                } else {
                    NewsListView.setFooterText("暂无数据");
                    onLoad();
                }
            }
            if (jsobj.getJSONObject("data").has("hots")) {
                List<TalkListItem> talkListItemList = JsonUtils.parseTalkList(jsobj.getJSONObject("data").getString("hots"));
                if (talkListItemList != null && talkListItemList.size() > 0) {
                    // The index picks the header row. A row is only ever made visible here, so if
                    // a later refresh returns fewer hots, rows filled earlier keep their text and
                    // click targets.
                    for (int i = 0; i < talkListItemList.size(); i++) {
                        final TalkListItem item = talkListItemList.get(i);
                        if (i == 0) {
                            layout1.setVisibility(View.VISIBLE);
                            tv1.setText(item.getTitle() + " ");
                            // When both icon flags are 1, the hot icon is set second and replaces
                            // the new icon.
                            if (item.getIcon_new() == 1) {
                                tv1.setCompoundDrawables(null, null, drawablenew, null);
                            }
                            if (item.getIcon_hot() == 1) {
                                tv1.setCompoundDrawables(null, null, drawablehot, null);
                            }
                            // item is final per iteration, so each row's listener opens the topic
                            // id captured for that row.
                            layout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //打开话题明细
                                    UrlRouter.from(context).appUrl("langyanews://zly.lyt/t/list/" + item.getId()).open();
                                }
                            });
                        } else if (i == 1) {
                            layout2.setVisibility(View.VISIBLE);
                            tv2.setText(item.getTitle() + " ");
                            if (item.getIcon_new() == 1) {
                                tv2.setCompoundDrawables(null, null, drawablenew, null);
                            }
                            if (item.getIcon_hot() == 1) {
                                tv2.setCompoundDrawables(null, null, drawablehot, null);
                            }
                            layout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //打开话题明细
                                    UrlRouter.from(context).appUrl("langyanews://zly.lyt/t/list/" + item.getId()).open();
                                }
                            });
                        } else if (i == 2) {
                            layout3.setVisibility(View.VISIBLE);
                            tv3.setText(item.getTitle() + " ");
                            if (item.getIcon_new() == 1) {
                                tv3.setCompoundDrawables(null, null, drawablenew, null);
                            }
                            if (item.getIcon_hot() == 1) {
                                tv3.setCompoundDrawables(null, null, drawablehot, null);
                            }
                            layout3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //打开话题明细
                                    UrlRouter.from(context).appUrl("langyanews://zly.lyt/t/list/" + item.getId()).open();
                                }
                            });
                        } else if (i == 3) {
                            layout4.setVisibility(View.VISIBLE);
                            tv4.setText(item.getTitle() + " ");
                            if (item.getIcon_new() == 1) {
                                tv4.setCompoundDrawables(null, null, drawablenew, null);
                            }
                            if (item.getIcon_hot() == 1) {
                                tv4.setCompoundDrawables(null, null, drawablehot, null);
                            }
                            layout4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //打开话题明细
                                    UrlRouter.from(context).appUrl("langyanews://zly.lyt/t/list/" + item.getId()).open();
                                }
                            });
                        }
                    }
                }
            }
            if (jsobj.getJSONObject("data").has("banner")) {
                List<SayBannerEntity> bannerlisttemp = JsonUtils.parseBannerList(jsobj.getJSONObject("data").getString("banner"));
                // A null or empty banner list hides the banner. Otherwise it is shown and rebound
                // with the new pages on every refresh.
                if (bannerlisttemp != null && bannerlisttemp.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    BindBanner(bannerlisttemp);
                } else {
                    banner.setVisibility(View.GONE);
                }
            }
        }
    }
}
