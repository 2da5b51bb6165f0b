/*
 * Shows a pull-to-refresh list of posts under a header that holds a banner carousel and up to four
 * topic links. The data comes from a signed HTTP GET to the cue index endpoint, one page at a
 * time. onCreateView inflates the root and the header, builds the adapter over SayList, wires the
 * views in initview and then asks for page 1 through initDate. puttolistview splits that response
 * into post rows, topic links and banner entries. Pull-up calls initMoreDate, which fetches the
 * next page and appends its rows in addtolistview, and both paths end in onLoad to stop the list's
 * indicators.
 */
package com.zaldavia.lyt.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.FusionActivity;
import com.zaldavia.lyt.activitys.PostActivity;
import com.zaldavia.lyt.activitys.SearchHotActivity;
import com.zaldavia.lyt.activitys.TalkActivity;
import com.zaldavia.lyt.adapter.SayListAdapter;
import com.zaldavia.lyt.http.entity.SayBannerEntity;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.http.entity.TalkListItem;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.ImageUtil;
import com.zaldavia.lyt.utils.UserUtil;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.stx.xhb.xbanner.XBanner;

import java.security.DigestException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the XListView listener, so the list calls onRefresh on pull-down and onLoadMore on
 * pull-up.
 */
public class F_cue extends Fragment implements XListView.IXListViewListener {
    private View RootView;
    private FinalHttp fh = new FinalHttp();
    Context context = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Page number appended to the request URL. Each initDate sets it to 1, and each load-more
     * moves it by one.
     */
    private int page = 1;

    private XListView NewsListView;
    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll and never
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<SayEntity> SayList = new ArrayList<SayEntity>();
    private SayListAdapter adapter;
    private RelativeLayout refreshing;
    private ImageView imgIcon;
    private ImageView imgLogo;
    private ImageView imgSay;
    private TextView tv_more;

    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;

    /**
     * Right-hand markers for topic titles. setCompoundDrawables draws with the bounds a drawable
     * already has, so initview sets the bounds when it loads them.
     */
    private Drawable drawablehot;
    private Drawable drawablenew;

    //头部View
    private View header;

    //Banner
    public XBanner banner;

    private LinearLayout mainlayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored first because the click listeners and network callbacks set up below read
        // context.
        context = this.getActivity();
        RootView = inflater.inflate(R.layout.f_cue, null);

        //初始化头部View
        header = inflater.inflate(R.layout.f_cue_header, null);

        // The SSL socket factory has to be set on this client before initDate sends the first
        // request.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());

        // Created before initview, which hands it to the list.
        adapter = new SayListAdapter(getActivity(), SayList);

        initview();

        // Emptied before the first load; onDestroyView also clears it, so a recreated view starts
        // with no rows.
        SayList.clear();
        // An exception from building the request in initDate is swallowed here, leaving the list
        // empty with no message.
        try {
            initDate();
        } catch (Exception e) {
        }
        return RootView;
    }

    /**
     * Looks up views in both the root and the header, so header must already be inflated. Also
     * attaches the click handlers and prepares the marker drawables that puttolistview uses.
     */
    private void initview() {
        //ImageView
        imgIcon = (ImageView) RootView.findViewById(R.id.imgIcon);
        imgLogo = (ImageView) RootView.findViewById(R.id.imgLogo);

        imgSay = (ImageView) RootView.findViewById(R.id.img_say);
        imgSay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user is not logged in, the login URI goes to CustomProtocol instead of
                // opening the post screen.
                if (!UserUtil.islogin()) {
                    AppApplication.CustomProtocol(context, "langyanews://uc/login/", "", null, null);
                } else {
                    Intent intent = new Intent(context, PostActivity.class);
                    intent.putExtra("flag", "我有话说");
                    startActivity(intent);
                }
            }
        });

        // The banner lives in the header layout, not in RootView.
        banner = (XBanner) header.findViewById(R.id.banner);

        ImageUtil.GRAY(imgLogo);
        ImageUtil.GRAY(imgIcon);

        ImageUtil.GRAY(imgSay);
        //头像点击
        imgIcon.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(F_cue.this.getActivity(), FusionActivity.class);
            F_cue.this.getActivity().startActivity(intent);
        });

        //搜索
        EditText ev_search = (EditText) RootView.findViewById(R.id.ev_search);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_drawer2);
        drawable.setBounds(0, 0, 40, 40);//第一0是距左边距离，第二0是距上边距离，40分别是长宽
        ev_search.setCompoundDrawables(drawable, null, null, null);//只放左边

        ev_search.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(F_cue.this.getActivity(), SearchHotActivity.class);
            F_cue.this.getActivity().startActivity(intent);
        });

        NewsListView = RootView.findViewById(R.id.NewsListView);
        NewsListView = RootView.findViewById(R.id.NewsListView);
        // The header becomes the list's first item, so the banner and topic links scroll with the
        // posts.
        NewsListView.addHeaderView(header);
        NewsListView.setDividerHeight(0);
        // Load-more starts enabled. addtolistview turns it off on an empty page, and puttolistview
        // turns it on again when page 1 has rows.
        NewsListView.setPullLoadEnable(true);
        NewsListView.setXListViewListener(this);

        NewsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //重写onTouch事件，在方法内返回canscoll，当手指离开屏幕，canscoll置为false
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    canscoll = false;
                }
                // Returning false leaves the event to the list's own scrolling and pull handling.
                return canscoll;
            }
        });

        refreshing = (RelativeLayout) RootView.findViewById(R.id.refreshing);
        NewsListView.setAdapter(adapter);

        // Returning true consumes the touch events delivered to the header view itself.
        header.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //拦截头部区域的触摸事件
                return true;
            }
        });


        //更多
        tv_more = RootView.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(F_cue.this.getActivity(), TalkActivity.class);
                F_cue.this.getActivity().startActivity(intent);
            }
        });

        layout1 = RootView.findViewById(R.id.layout1);
        layout2 = RootView.findViewById(R.id.layout2);
        layout3 = RootView.findViewById(R.id.layout3);
        layout4 = RootView.findViewById(R.id.layout4);

        tv1 = RootView.findViewById(R.id.tv1);
        tv2 = RootView.findViewById(R.id.tv2);
        tv3 = RootView.findViewById(R.id.tv3);
        tv4 = RootView.findViewById(R.id.tv4);

        drawablehot = getResources().getDrawable(R.drawable.cue_talk_hot);
        drawablehot.setBounds(0, 0, 50, 50);//第一0是距左边距离，第二0是距上边距离，50分别是长宽

        drawablenew = getResources().getDrawable(R.drawable.cue_talk_new);
        drawablenew.setBounds(0, 0, 50, 50);//第一0是距左边距离，第二0是距上边距离，50分别是长宽

    }

    boolean canscoll = false;

    /**
     * Signs the request over the sorted token, timestamp and nonce, but sends only timestamp and
     * signature as parameters. Authorization is added as a header from getHeader_token.
     */
    private void initDate() throws DigestException {
        List<String> paramNames = new ArrayList<>();
        // A refresh always restarts at page 1, so the next load-more asks for page 2.
        page = 1;
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // Sorting makes the signature input independent of the order in which the three values
        // were added.
        Collections.sort(paramNames);

        String url = "https://api.portal.example/app/cue/index/" + page;

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));

        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // A JSONException from a malformed body is only logged, and the list keeps the
                    // rows it already had.
                    puttolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the loading overlay is hidden and the list's indicators are stopped;
                // the rows already shown stay.
                refreshing.setVisibility(View.GONE);
                onLoad();
                refreshing.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads data.rows, data.hots and data.banner independently, and a missing key leaves that part
     * of the screen as it was. The rows replace SayList only when there is at least one, so an
     * empty page 1 keeps the old rows and changes only the footer text.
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

                    // Turned on here again because an earlier empty load-more may have turned it
                    // off.
                    NewsListView.setPullLoadEnable(true);
                    NewsListView.setFooterText(NewsListView.getContext().getString(R.string.pulluploadmore));
                } else {
                    // The footer shows a fixed no-data text, and load-more keeps its current
                    // state.
                    NewsListView.setFooterText("暂无数据");
                    onLoad();
                }
            }

            if (datajson.getJSONObject("data").has("hots")) {
                List<TalkListItem> hotsList = GsonParse.ParseTalkListTempList(datajson.getJSONObject("data").getString("hots"));
                if (hotsList != null && hotsList.size() > 0) {
                    // Index i picks the slot: 0 to 3 fill layout1 to layout4, and items from index
                    // 4 on are skipped. Slots are only ever made visible here, so with three hots
                    // layout4 keeps whatever visibility it had.
                    for (int i = 0; i < hotsList.size(); i++) {
                        TalkListItem ss = hotsList.get(i);
                        if (i == 0) {
                            layout1.setVisibility(View.VISIBLE);
                            tv1.setText(ss.getTitle() + " ");
                            if (ss.getIcon_new() == 1) {
                                tv1.setCompoundDrawables(null, null, drawablenew, null);
                            }
                            // The hot marker is set after the new one, so an item flagged as both
                            // shows only the hot marker.
                            if (ss.getIcon_hot() == 1) {
                                tv1.setCompoundDrawables(null, null, drawablehot, null);
                            }
                            layout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // ss is captured per iteration, so each slot opens the talk
                                    // list for its own item id.
                                    AppApplication.CustomProtocol(context, "langyanews://ia/talk/list/" + ss.getId(), "", null, null);
                                }
                            });
                        } else if (i == 1) {
                            layout2.setVisibility(View.VISIBLE);
                            tv2.setText(ss.getTitle() + " ");
                            if (ss.getIcon_new() == 1) {
                                tv2.setCompoundDrawables(null, null, drawablenew, null);
                            }
                            if (ss.getIcon_hot() == 1) {
                                tv2.setCompoundDrawables(null, null, drawablehot, null);
                            }
                            layout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppApplication.CustomProtocol(context, "langyanews://ia/talk/list/" + ss.getId(), "", null, null);
                                }
                            });
                        } else if (i == 2) {
                            layout3.setVisibility(View.VISIBLE);
                            tv3.setText(ss.getTitle() + " ");
                            if (ss.getIcon_new() == 1) {
                                tv3.setCompoundDrawables(null, null, drawablenew, null);
                            }
                            if (ss.getIcon_hot() == 1) {
                                tv3.setCompoundDrawables(null, null, drawablehot, null);
                            }
                            layout3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppApplication.CustomProtocol(context, "langyanews://ia/talk/list/" + ss.getId(), "", null, null);
                                }
                            });
                        } else if (i == 3) {
                            layout4.setVisibility(View.VISIBLE);
                            tv4.setText(ss.getTitle() + " ");
                            if (ss.getIcon_new() == 1) {
                                tv4.setCompoundDrawables(null, null, drawablenew, null);
                            }
                            if (ss.getIcon_hot() == 1) {
                                tv4.setCompoundDrawables(null, null, drawablehot, null);
                            }
                            layout4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppApplication.CustomProtocol(context, "langyanews://ia/talk/list/" + ss.getId(), "", null, null);
                                }
                            });
                        }
                    }
                }
            }

            if (datajson.getJSONObject("data").has("banner")) {
                //banner 图片列表
                List<SayBannerEntity> bannerList = GsonParse.ParseSayBannerEntityTempList(datajson.getJSONObject("data").getString("banner"));
                // An empty or null banner list hides the carousel. When the banner key is absent,
                // its visibility is left unchanged.
                if (bannerList != null && bannerList.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    BindBanner(bannerList);
                } else {
                    banner.setVisibility(View.GONE);
                }
            }
        }
    }

    //绑定Banner
    private void BindBanner(List<SayBannerEntity> data) {
        // The layout size is set again on every bind from the configured small-banner width and
        // height, in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MyConstants.Config.smallBannerWidth, MyConstants.Config.smallBannerHeight);
        // Sizes the banner again on every bind, hands it the entries, and sets a per-page loader
        // that fills each image and its click target.
        banner.setLayoutParams(params);
        banner.setBannerData(R.layout.cue_banner_custom_view, data);
        // XBanner calls this for each page view, and model is the SayBannerEntity at that
        // position.
        banner.loadImage((banner, model, view, position) -> {
            ImageView img = (ImageView) view.findViewById(R.id.img);

            ImageUtil.GRAY(img);

            // Glide loads the bitmap. After the default handling sets it, setResource swaps in a
            // copy with 20-pixel rounded corners.
            Glide.with(context).asBitmap().load(((SayBannerEntity) model).getXBannerUrl()).into(new BitmapImageViewTarget(img) {
                @Override
                protected void setResource(Bitmap resource) {
                    super.setResource(resource);
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(20);
                    img.setImageDrawable(circularBitmapDrawable);
                }
            });

            img.setOnClickListener(view1 -> {
                // getUrl must return at least two entries: index 0 is passed as the operation and
                // index 1 as the target URL. A shorter array throws when the image is tapped.
                String oper = ((SayBannerEntity) model).getUrl()[0];
                String url = ((SayBannerEntity) model).getUrl()[1];
                AppApplication.CustomProtocol(context, oper, "", null, url);
            });
        });
    }


    @Override
    public void onRefresh() {//下拉刷新
        // Pull-down reuses initDate, which resets page to 1 and replaces the rows.
        refreshing.setVisibility(View.GONE);
        try {
            initDate();
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadMore() {
        initMoreDate();
    }

    /**
     * Sends the same signed request as initDate but for the next page, and addtolistview appends
     * the result.
     */
    private void initMoreDate() {
        // page advances before the request and goes back when the request fails, so the next
        // load-more asks for the same page. Only initDate resets it to 1.
        page++;
        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        Collections.sort(paramNames);

        String url = "https://api.portal.example/app/cue/index/" + page;

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));

        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                addtolistview(t.toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Example: page is 2, load-more makes it 3, the request fails and page goes back
                // to 2, so the next pull asks for 3 again.
                page--;
                onLoad();
            }
        });
    }

    /**
     * An empty page turns load-more off and shows the no-more-data footer, without moving page
     * back. onLoad runs in every case, including after a logged JSONException.
     */
    private void addtolistview(String morestr) {
        try {
            List<SayEntity> TempSayList = GsonParse.ParseSayEntityTempList(new JSONObject(morestr).getJSONObject("data").getString("rows"));
            if (TempSayList.size() == 0) {
                NewsListView.setFooterText(NewsListView.getContext().getString(R.string.nomoredata));
                NewsListView.setPullLoadEnable(false);
            } else {
                SayList.addAll(TempSayList);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onLoad();
    }

    /**
     * Stops both the refresh and the load-more indicators, since either path may have started one,
     * hides the overlay and blanks the refresh time label.
     */
    private void onLoad() {
        refreshing.setVisibility(View.GONE);
        NewsListView.stopRefresh();//刷新完毕
        NewsListView.stopLoadMore();
        NewsListView.setRefreshTime("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Rows are not kept when the view is recreated; onCreateView loads page 1 again.
        if (SayList != null)
            SayList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

        // SAY_ISDING and SAY_ID are static values in AppApplication. The first row whose getIsd
        // equals SAY_ID gets one more like, and the flag goes back to 0 so that like is counted
        // once. If no row matches, the flag stays 1 and is checked again on the next resume.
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

        // Same pattern for comments with SAY_ISCMT. Both blocks match on the same SAY_ID, so they
        // update the same post.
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
}
