/*
 * Shows a news list for one category (catid 60), with an optional header of banner, button grid
 * and scrolling flash messages. onCreateView first renders the JSON last stored in MyDataBase for
 * the category. lazyLoad then fetches page 1 once the view exists, the fragment is visible and
 * more than 120 seconds have passed since lastupdate. initDate signs and posts that request, and
 * puttolistview parses the reply, stores it back to the database and rebuilds header and list.
 * onLoadMore pages onward through initMoreDate and addtolistview, and onLoad ends each path by
 * hiding the overlay and stopping the XListView spinners.
 */
package com.zaldavia.lyt.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.AreaListActivity;
import com.zaldavia.lyt.activitys.FlashNewsActivity;
import com.zaldavia.lyt.activitys.NewsShowActivity;
import com.zaldavia.lyt.adapter.NewsListAdapter;
import com.zaldavia.lyt.adapter.ScreenBtnAdapter;
import com.zaldavia.lyt.http.entity.MarqueeEntity;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.http.entity.ScreenBtnEntity;
import com.zaldavia.lyt.db.MyDataBase;
import com.zaldavia.lyt.widget.BannerLayout;
import com.zaldavia.lyt.myview.MyViewPager;
import com.zaldavia.lyt.myview.WebBannerAdapter;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class F_video_live extends Fragment implements
        XListView.IXListViewListener {

    private View header;
    /**
     * True while header is detached from NewsListView, so puttolistview re-adds it only once
     * instead of stacking a second copy of the same header.
     */
    private boolean headerRemoved = false;
    private View RootView;
    private XListView NewsListView;
    private FinalHttp fh = new FinalHttp();
    private NewsListAdapter adapter;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Last requested list page: every full refresh in initDate resets it to 1, and each load-more
     * request raises it by one.
     */
    private int page = 1;

    /**
     * Backing list handed to adapter; it is changed in place and followed by notifyDataSetChanged,
     * so it must keep the same instance.
     */
    private List<News_Entity.news> Newslist = new ArrayList<>();
    /**
     * Banner entries in display order, so a banner click position indexes straight into this list.
     */
    private List<News_Entity.thumb> Thumblist = new ArrayList<>();

    /**
     * lazyLoad fetches only when both this and isViewCreated are true, because setUserVisibleHint
     * may arrive before or after onCreateView.
     */
    private boolean isVisible = false;
    private boolean isViewCreated = false;
    private ViewGroup dotview;

    private String cachecontent = "";
    private MyDataBase dataBase;
    /**
     * Epoch seconds of the last successful network refresh. Only puttolistview sets it, so it
     * starts at 0 and the first lazyLoad check always passes.
     */
    private int lastupdate;
    private RelativeLayout refreshing;
    private TextView txt;
    private String action;
    private FloatingActionButton fab;
    private String text;
    private String isArea = "";
    private RelativeLayout layout_location;
    private int catid;
    /**
     * Result codes compared in onActivityResult; REQUEST_AREALIST is the request code passed to
     * startActivityForResult for the area list.
     */
    public int CODE_SUCCESS = 1;
    public int CODE_FAILURE = 0;
    public int REQUEST_AREALIST = 1;
    private RelativeLayout marqueeLayout;
    private MarqueeView marqueeView;
    /**
     * Value returned by the list's touch listener; false lets XListView handle the event itself,
     * and ACTION_UP resets it to false.
     */
    boolean canscoll=false;
    private BannerLayout recyclerBanner;

    public F_video_live() {
    }

    ;

    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        // Optional "text" argument, passed on to NewsListAdapter; without arguments it is an empty
        // string.
        text = getArguments() != null ? getArguments().getString("text", "") : "";
        // The category id keys both the database row and the catid request parameter.
        catid = 60;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.f_live, null);
        this.inflater = inflater;
        // The adapter must exist before initview, which attaches it to NewsListView.
        adapter = new NewsListAdapter(getActivity(), Newslist, text);
        initview();
        dataBase = new MyDataBase(getActivity());
        // One database row per category holds the last raw server response under the "result"
        // column.
        Cursor cr = dataBase.query("" + catid);
        // With no row yet, an empty row is inserted so later modMethod calls have something to
        // update, and isVisible is forced on so lazyLoad fetches at once.
        if (!cr.moveToFirst()) {
            dataBase.addMethod("" + catid, "", "");
            lastupdate = 0;
            cachecontent = "";
            isVisible = true;
        } else {
            // Cached branch: the lists are cleared first because the cache render in puttolistview
            // appends rather than replaces.
            cachecontent = cr.getString(cr.getColumnIndex("result"));
            try {
                JSONObject datajson = new JSONObject(cachecontent);
                if (datajson.has("data")) {
                    Newslist.clear();
                    Thumblist.clear();
                    initDate("" + catid, false, cachecontent);
                }
            } catch (JSONException e) {
                // A malformed cache only logs; the list stays empty until a network load succeeds.
                e.printStackTrace();
            }
        }
        cr.close();
        // Set after every view exists, since lazyLoad touches refreshing and NewsListView.
        isViewCreated = true;

        lazyLoad();
        return RootView;
    }

    private ImageView itemimg;
    private FrameLayout layout_imglist;
    private ImageView[] imageViews;
    private MyViewPager imglistpager;
    private ArrayList<View> pageViews;
    private View imglayout;
    private GridView screenBtnView;

    private void initview() {
        NewsListView = (XListView) RootView.findViewById(R.id.NewsListView);
        NewsListView.setDividerHeight(0);
        NewsListView.setPullLoadEnable(true);
        NewsListView.setXListViewListener(this);

        // The header is inflated with the inflater from onCreateView and holds the banner, button
        // grid and marquee.
        header = inflater.inflate(R.layout.f_news_header, null);
        recyclerBanner = (BannerLayout) header.findViewById(R.id.recycler);
        screenBtnView = (GridView) header.findViewById(R.id.gvgovitem);
        marqueeView = (MarqueeView) header.findViewById(R.id.marqueeView);
        marqueeLayout = (RelativeLayout) header.findViewById(R.id.layout_Marquee);

        // The header consumes all touch events itself
        header.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                return true;
            }
        });

        NewsListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    canscoll=false;
                }
                return canscoll;
            }
        });

        // The header is added before setAdapter; on older platform versions ListView rejects
        // header views added after an adapter is set.
        NewsListView.addHeaderView(header);
        headerRemoved = false;

        refreshing = (RelativeLayout) RootView.findViewById(R.id.refreshing);

        NewsListView.setAdapter(adapter);

        layout_location = (RelativeLayout) RootView.findViewById(R.id.layout_dingwei);
        // The location bar shows only when isArea is non-empty.
        if (!isArea.equals("")) {
            layout_location.setVisibility(View.VISIBLE);
        } else {
            layout_location.setVisibility(View.GONE);
        }
        layout_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AreaListActivity.class);
                startActivityForResult(intent, REQUEST_AREALIST);
            }
        });
        fab = (FloatingActionButton) RootView.findViewById(R.id.fab);
        // The floating button shows only when the category id is 211.
        if (catid == 211) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target url is the "url" entry of the map Util.getUrlParams builds from
                // action.
                String jumpurl = Util.getUrlParams(action).get("url");
                Intent intent = new Intent();
                intent.setClass(getActivity(), NewsShowActivity.class);
                intent.putExtra("url", jumpurl);
                intent.putExtra("isouturl", "");
                intent.putExtra("title", "我要提问");
                startActivity(intent);
            }
        });

    }


    ;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from AreaListActivity calls loadFragment(1) on the parent F_news; a
        // failure code only shows a toast.
        if (requestCode == REQUEST_AREALIST) {
            if (resultCode == CODE_SUCCESS) {
                ((F_news) getParentFragment()).loadFragment(1);
            } else if (resultCode == CODE_FAILURE) {
                ToastUtils.show("失败返回");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers lazyLoad, which still waits for the view to be created.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    private void lazyLoad() {
        // Refreshes only when over 120 seconds have passed, e.g. lastupdate 1000: at now 1100 the
        // gap is 100 and nothing happens, at 1121 it is 121 and page 1 is fetched.
        if (isViewCreated && isVisible) {
            if (((System.currentTimeMillis() / 1000) - lastupdate) > 120) {
                refreshing.setVisibility(View.VISIBLE);
                initDate("" + catid, true, "");
            }
        }
    }

    /**
     * Hashes the sorted parameter values via Util.SHA1; an exception leaves the signature empty
     * and the request is still sent.
     */
    private String getSignature(List<String> paramNames) {
        String sign = "";
        try {
            sign = Util.SHA1(paramNames);
        } catch (Exception e) {
        }
        return sign;
    }

    private void initDate(String cateid, boolean updated, String
            result) {
        // updated true fetches page 1 from the server; false parses the result string as cached
        // JSON without any request.
        if (updated) {
//            http请求更新
            List<String> paramNames = new ArrayList<String>();
            int catId = Integer.parseInt(cateid);
            // A full refresh always restarts paging, so a later onLoadMore asks for page 2.
            page = 1;
            String nowtimestamp = AppApplication.getTimestamp();
            paramNames.add(AppApplication.getToken());
            paramNames.add(nowtimestamp);
            paramNames.add(AppApplication.getNonce());
            paramNames.add(String.valueOf(catId));
            paramNames.add(String.valueOf(page));
            // Values are sorted as strings so the signature does not depend on insertion order;
            // for example "10" sorts before "2".
            Collections.sort(paramNames);
            String url = "https://api.newsapp.example/app/v4/news/";
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("catid", String.valueOf(catId));
            ajaxParams.put("page", String.valueOf(page));
            ajaxParams.put("timestamp", nowtimestamp);
            ajaxParams.put("signature", getSignature(paramNames));
            // The same Authorization header is sent with each list request.
            fh.addHeader("Authorization", AppApplication.getHeader_token());
            fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    try {
                        puttolistview(t.toString(), false, "" + catid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onLoad();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // On network failure the cached list stays on screen; only the overlay and
                    // spinners are cleared.
                    refreshing.setVisibility(View.GONE);
                    onLoad();
                    ToastUtils.show(R.string.checknet);
                    refreshing.setVisibility(View.GONE);
                }

            });
        } else {
            try {
                puttolistview(result, true, cateid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rebuilds header and list from one server response; cacehe true means the text came from the
     * database and must not be written back or refresh lastupdate.
     */
    public void puttolistview(String result, boolean cacehe,
                              String catid) throws JSONException {
        JSONObject datajson = new JSONObject(result);
        if (datajson.has("data")) {
            if (!cacehe) {
                // Network branch: the fresh response replaces the list and the stored row, and its
                // time becomes the new lastupdate.
                cachecontent = result;
                if (Newslist != null) {
                    Newslist.clear();
                }
                dataBase.modMethod(catid, result, ""
                        + (System.currentTimeMillis() / 1000));
                lastupdate = (int) (System.currentTimeMillis() / 1000);

                if (dotview != null) {
                    dotview.removeAllViews();
                }
            }
            // Missing "thumb", "btns" or "flash" keys inside data throw JSONException, which the
            // callers catch.
            List<News_Entity.thumb> TempThumbList = GsonParse
                    .ParseNewsThumbList(
                            datajson.getJSONObject("data").getString(
                                    "thumb"));

            List<ScreenBtnEntity> screenList = GsonParse
                    .ParseScreenBtnList(
                            datajson.getJSONObject("data").getString(
                                    "btns"));

            List<MarqueeEntity> messagesList = GsonParse
                    .ParseMarqueeEntityList(
                            datajson.getJSONObject("data").getString(
                                    "flash"));

            // With no banner items and no buttons the whole header is taken off the list. It is
            // added back when a later response has banners or buttons.
            if (TempThumbList.size() == 0 && screenList.size() == 0) {
                if (header != null) {
                    NewsListView.removeHeaderView(header);
                    headerRemoved = true;
                }
            } else {
                if (headerRemoved) {
                    NewsListView.addHeaderView(header);
                    headerRemoved = false;
                }
                // The three banner lists are refilled together so that index i in each refers to
                // the same item.
                Thumblist.clear();
                strList.clear();
                list.clear();
                // Banner and grid are hidden separately, so a response with only buttons keeps the
                // header but hides the banner.
                if (TempThumbList.size() == 0) {
                    recyclerBanner.setVisibility(View.GONE);
                } else {
                    recyclerBanner.setVisibility(View.VISIBLE);
                }
                if (screenList.size() == 0) {
                    screenBtnView.setVisibility(View.GONE);
                } else {
                    screenBtnView.setVisibility(View.VISIBLE);
                }


                // An empty flash list hides the marquee bar; otherwise the messages scroll with
                // bottom-in, top-out animations.
                if (messagesList.size() == 0) {
                    marqueeLayout.setVisibility(View.GONE);
                } else {
                    marqueeLayout.setVisibility(View.VISIBLE);
                    marqueeView.startWithList(messagesList);

                    marqueeView.startWithList(messagesList, R.anim.anim_bottom_in, R.anim.anim_top_out);
                    // Any marquee item opens FlashNewsActivity; the clicked position is not passed
                    // on.
                    marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, TextView textView) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), FlashNewsActivity.class);
                            startActivity(intent);
                        }
                    });

                }

                for (int i = 0; i < TempThumbList.size(); i++) {
                    Thumblist.add(TempThumbList.get(i));
                    strList.add(TempThumbList.get(i).getTitle());
                    list.add(TempThumbList.get(i).getThumb());
                }
                // A new banner adapter is built on each rebuild from the titles in strList and the
                // images in list.
                WebBannerAdapter webBannerAdapter = new WebBannerAdapter(getContext(), list, strList);
                // A banner click copies title, open type, url, id and category name from the thumb
                // at that position into a news entity and hands its url to
                // AppApplication.CustomProtocol.
                webBannerAdapter.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        News_Entity.news ss = new News_Entity.news();
                        ss.setTitle(Thumblist.get(position).getTitle());

                        ss.setOpentype(Thumblist.get(position).getOpentype());
                        ss.setUrl(Thumblist.get(position).getUrl());
                        ss.setId(Thumblist.get(position).getId());
                        ss.setCatname(Thumblist.get(position).getCatname());

                        AppApplication.CustomProtocol(getActivity(), ss.getUrl(), "", ss);

                    }
                });
                recyclerBanner.setAdapter(webBannerAdapter);


                // One column per button keeps all buttons in one row, e.g. 4 buttons give 4
                // columns.
                screenBtnView.setNumColumns(screenList.size());
                ScreenBtnAdapter sba = new ScreenBtnAdapter(getActivity(), screenList);
                screenBtnView.setAdapter(sba);
                sba.notifyDataSetChanged();
            }

            // News items are appended; both callers have already emptied Newslist before a full
            // load.
            List<News_Entity.news> TempNewsList = GsonParse
                    .ParseNewsTempList(datajson.getJSONObject("data")
                            .getString("news"));
            // A non-empty page re-enables pull-to-load and restores the "pull up for more" footer
            // text.
            if (TempNewsList.size() > 0) {
                Newslist.addAll(TempNewsList);
                adapter.notifyDataSetChanged();
                // The overlay is hidden here only for network data; a cache render leaves it as
                // lazyLoad set it.
                if (!cacehe) {
                    refreshing.setVisibility(View.GONE);
                }
                onLoad();
                NewsListView.setPullLoadEnable(true);
                NewsListView.setFooterText(NewsListView.getContext().getString(R.string.pulluploadmore));
            } else {
                NewsListView.setFooterText("暂无数据");
                onLoad();
            }

        } else {
            onLoad();
            ToastUtils.show(R.string.checknet);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops any Jzvd video still playing; exceptions from the release are ignored.
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 without the overlay and, unlike lazyLoad, ignores the
        // 120-second limit.
        refreshing.setVisibility(View.GONE);
        initDate("" + catid, true, "");
    }

    @Override
    public void onLoadMore() {
        initMoreDate();
    }

    private void initMoreDate() {
        // The page is raised before signing so the signature and the page parameter carry the same
        // new value.
        page += 1;
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(catid));
        paramNames.add(String.valueOf(page));
        Collections.sort(paramNames);
        String url = "https://api.newsapp.example/app/v4/news/";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("catid", String.valueOf(catid));
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                addtolistview(t.toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo,
                                  String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the page counter goes back, so the next pull requests the same page
                // again, e.g. 2 fails, returns to 1, and the retry asks for 2.
                page -= 1;
                onLoad();
                ToastUtils.show(R.string.checknet);
            }

        });
    }


    /**
     * Appends one extra page to the list; the header and the stored cache are left unchanged.
     */
    private void addtolistview(String morestr) {
        try {
            JSONObject more = new JSONObject(morestr);
            List<News_Entity.news> TempNewsList = GsonParse
                    .ParseNewsTempList(more.getJSONObject("data")
                            .getString("news"));
            // An empty page marks the end: the footer says no more data and pull-to-load is
            // switched off until a full refresh re-enables it.
            if (TempNewsList.size() == 0) {
                NewsListView.setFooterText(NewsListView.getContext().getString(R.string.nomoredata));
                NewsListView.setPullLoadEnable(false);
            } else {
                Newslist.addAll(TempNewsList);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both branches and after a parse error, so the load-more spinner always stops.
        onLoad();
    }

    /**
     * Common end of every load path: hides the overlay and stops both XListView progress states.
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
        // The entries are dropped with the view so that a new onCreateView starts from the cache
        // instead of appending to old items.
        if (Newslist != null) {
            Newslist.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Videos are released whenever the fragment pauses, so playback does not continue off
        // screen.
        try {
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
        }
    }

    /**
     * Banner titles and image addresses, kept index-aligned with Thumblist for WebBannerAdapter.
     */
    private ArrayList<String> strList = new ArrayList<>();
    private List<String> list = new ArrayList<>();
}
