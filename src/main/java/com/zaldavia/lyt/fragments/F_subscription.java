/*
 * Shows one category's news feed in a pull-to-refresh XListView, with a horizontal RecyclerView
 * strip of subscriptions above it, both filled from the same signed POST response. onCreateView
 * inflates the views, builds the adapters and calls initDate, which resets page to 1, signs the
 * request values and posts them; puttolistview then replaces the news list and the strip. Pulling
 * up calls onLoadMore, which posts the next page, and addtolistview appends it. lastupdate is
 * stamped on each fresh parse, and lazyLoad uses it to skip reloads when the fragment becomes
 * visible again soon after. onLoad stops the spinner and the list's refresh and load-more states
 * once requests finish.
 */
package com.zaldavia.lyt.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.SubscriptionActivity;
import com.zaldavia.lyt.adapter.NewsListAdapter;
import com.zaldavia.lyt.adapter.SubscriptionHorListAdapter;
import com.zaldavia.lyt.adapter.SubscriptionListAdapter;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.bean.SubscribeEntity;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.security.DigestException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The XListView calls onRefresh on a pull-down and onLoadMore on a pull-up, through the
 * IXListViewListener implemented here.
 */
public class F_subscription extends Fragment implements XListView.IXListViewListener {

    private View RootView;
    private FinalHttp fh = new FinalHttp();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The page most recently requested, starting at 1. initDate resets it to 1, initMoreDate
     * increments it before posting, and a failed load-more decrements it again.
     */
    private int page = 1;
    private String text;
    private int catid;
    private NewsListAdapter adapter;
    private SubscriptionListAdapter subscriptionAdapter;
    private XListView NewsListView;
    private RelativeLayout refreshing;
    private TextView tvSubscriptionMore;
    /**
     * Handed to NewsListAdapter at creation. The code changes it only in place, with clear and
     * addAll, and then notifies that adapter.
     */
    private List<News_Entity.news> Newslist = new ArrayList<News_Entity.news>();
    private List<SubscribeEntity> Subscribeslist = new ArrayList<SubscribeEntity>();
    public RecyclerView horizontalListView;
    private Context context;
    private ViewGroup dotview;
    private boolean isVisible = false;
    private boolean isViewCreated = false;
    /**
     * Raw text of the last response parsed as fresh data.
     */
    private String cachecontent = "";
    /**
     * Epoch seconds of the last fresh parse. It stays 0 until the first response arrives, so the
     * first lazyLoad check always exceeds 120.
     */
    private int lastupdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // With no arguments, text is "" and catid is 0. If a bundle has no "text" key, getString
        // returns null.
        text = bundle != null ? bundle.getString("text") : "";
        catid = bundle != null ? bundle.getInt("catid", 0) : 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets up the SSL socket factory on the shared FinalHttp before any request is posted.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        context = getActivity();
        RootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.f_subscription, null);
        tvSubscriptionMore = (TextView) RootView.findViewById(R.id.tv_gridView_more);
        this.horizontalListView = (RecyclerView)RootView.findViewById(R.id.id_recycler_view);

        tvSubscriptionMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SubscriptionActivity.class);
                v.getContext().startActivity(intent);
            }
        });


        adapter = new NewsListAdapter(getActivity(), Newslist, text);
        subscriptionAdapter = new SubscriptionListAdapter(getActivity(), Subscribeslist, "horizontal");

        initview();

        try {
            // closecache is true, so this posts page 1 and ignores cachecontent. lastupdate is set
            // only when a response is parsed, so the lazyLoad call below posts again if the
            // fragment is already visible.
            initDate("" + catid, true, cachecontent);
        } catch (Exception e) {
        }
        // Set only after the views are bound. Until then, lazyLoad calls from setUserVisibleHint
        // return early instead of touching views that are still null.
        isViewCreated = true;
        lazyLoad();
        return RootView;
    }

    private void initview() {

        NewsListView = (XListView) RootView.findViewById(R.id.NewsListView);

        NewsListView.setDividerHeight(0);
        NewsListView.setPullLoadEnable(true);
        NewsListView.setXListViewListener(this);

        // Returning canscoll, which starts false and is reset on ACTION_UP, leaves the touch to
        // the list's own scrolling.
        NewsListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    canscoll = false;
                }
                return canscoll;
            }
        });
        refreshing = (RelativeLayout) RootView.findViewById(R.id.refreshing);
        NewsListView.setAdapter(adapter);


    }

    /**
     * When true, the touch listener consumes events so the list does not handle them.
     */
    boolean canscoll = false;

    /**
     * A pager can call this before onCreateView, which is why lazyLoad also checks isViewCreated.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        if (this.getUserVisibleHint()) {

            isVisible = true;

            lazyLoad();

        } else {

            isVisible = false;
        }

    }

    // Reloads only when visible and the last update is older than 120 seconds.
    private void lazyLoad() {

        if (!isViewCreated || !isVisible) {
            return;
        }
        // Both values are in seconds. With lastupdate 1000, now 1100 gives 100 and there is no
        // reload, while now 1121 gives 121 and the feed reloads.
        long now = System.currentTimeMillis() / 1000;
        if (now - lastupdate > 120) {
            // The spinner is shown before posting. puttolistview or onLoad hides it when the
            // response arrives.
            refreshing.setVisibility(View.VISIBLE);
            try {
                initDate("" + catid, true, "");
            } catch (Exception e) {
            }
        }

    }

    /**
     * Hashes the values with Util.SHA1. Any exception is swallowed and "" is returned, so the
     * request is still posted.
     */
    private String getSignature(List<String> paramNames) {
        String signature = "";
        try {
            signature = Util.SHA1(paramNames);
        } catch (Exception e) {
        }
        return signature;
    }

    /**
     * When closecache is true, posts page 1 for cateid. Otherwise it parses jsonstring as cached
     * data, which puttolistview appends without clearing the list.
     */
    private void initDate(String cateid, boolean closecache, String jsonstring)
            throws DigestException {
        if (closecache) {
            List<String> paramNames = new ArrayList<String>();
            String url = "https://api.newsapp.example/app/v4/news/";
            // cateid is built from the int field catid by every caller shown here, so parseInt
            // gets digits.
            int catId = Integer.parseInt(cateid);
            // Reset before signing, so the signed page value matches the posted "page" and the
            // next load-more asks for 2.
            page = 1;
            String nowtimestamp = AppApplication.getTimestamp();
            paramNames.add(AppApplication.getToken());
            paramNames.add(nowtimestamp);
            paramNames.add(AppApplication.getNonce());
            paramNames.add(String.valueOf(catId));
            paramNames.add(String.valueOf(page));
            // Sorts the values as strings, so "10" comes before "2". The token and nonce are part
            // of the signature but are not posted as parameters.
            Collections.sort(paramNames);
            String signature = getSignature(paramNames);
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("catid", String.valueOf(catId));
            ajaxParams.put("page", String.valueOf(page));
            ajaxParams.put("timestamp", nowtimestamp);
            ajaxParams.put("signature", signature);
            // Adds the Authorization header to the shared FinalHttp just before each post.
            fh.addHeader("Authorization", AppApplication.getHeader_token());
            fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    try {
                        // Passes the field catid, not the cateid argument. A JSONException is only
                        // logged.
                        puttolistview(t.toString(), false, "" + catid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after puttolistview even when parsing threw, so the refresh header and
                    // spinner still stop.
                    onLoad();
                }

                @Override
                public void onFailure(Throwable t, int errorNo,
                                      String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    // On failure the current list and page stay unchanged.
                    refreshing.setVisibility(View.GONE);
                    onLoad();
                    refreshing.setVisibility(View.GONE);
                }
            });
        } else {
            try {
                puttolistview(jsonstring, true, cateid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * jsoncache false means fresh server data: the raw text is stored in cachecontent, the list is
     * cleared and lastupdate is stamped. A body without "data" changes nothing; the server
     * request's callback stops the loading indicators. A "data" object lacking "news" or
     * "subscribe" throws JSONException to the caller.
     */
    public void puttolistview(String jstr, boolean jsoncache, String catid)
            throws JSONException {
        // Throws JSONException if the text is not a JSON object.
        JSONObject datajson = new JSONObject(jstr);
        if (datajson.has("data")) {
            if (!jsoncache) {
                cachecontent = jstr;

                if (Newslist != null) {
                    Newslist.clear();
                }
                // Seconds since the epoch, stored as an int.
                lastupdate = (int) (System.currentTimeMillis() / 1000);

                if (dotview != null) {
                    dotview.removeAllViews();
                }
            }

            // getString returns the "news" value as text, so an array is passed to GsonParse as
            // its JSON string.
            List<News_Entity.news> TempNewsList = GsonParse.ParseNewsTempList(datajson.getJSONObject("data")
                    .getString("news"));

            // A non-empty page turns pull-to-load back on and restores the footer text, undoing
            // what addtolistview set when a later page came back empty.
            if (TempNewsList.size() > 0) {
                Newslist.addAll(TempNewsList);
                adapter.notifyDataSetChanged();
                if (jsoncache == false) {
                    refreshing.setVisibility(View.GONE);
                }

                onLoad();
                NewsListView.setPullLoadEnable(true);
                NewsListView.setFooterText(NewsListView.getContext().getString(
                        R.string.pulluploadmore));
            } else {
                NewsListView.setFooterText("\u6682\u65e0\u6570\u636e");
                onLoad();
            }

            List<SubscribeEntity> TempSubscribeList = GsonParse.ParseSubscribesTempList(datajson.getJSONObject("data")
                    .getString("subscribe"));
            // The strip is replaced only when the response has subscriptions, so an empty list
            // keeps the previous items. Each time, a new horizontal layout manager and
            // SubscriptionHorListAdapter are attached.
            if( TempSubscribeList.size() > 0) {
                Subscribeslist.clear();
                Subscribeslist.addAll(TempSubscribeList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                horizontalListView.setLayoutManager(linearLayoutManager);
                SubscriptionHorListAdapter adapter = new SubscriptionHorListAdapter(Subscribeslist, context);
                horizontalListView.setAdapter(adapter);

            }


        }
    }

    /**
     * Pull-down hides the overlay spinner and reloads page 1. onLoad stops the header afterwards.
     */
    @Override
    public void onRefresh() {
        refreshing.setVisibility(View.GONE);
        try {
            initDate("" + catid, true, "");
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadMore() {
        initMoreDate();
    }

    /**
     * Increments page before signing. If it starts at 1, page 2 is requested; a failure puts it
     * back to 1, so the next pull asks for 2 again.
     */
    private void initMoreDate() {
        page++;
        List<String> paramNames = new ArrayList<String>();
        String url = "https://api.newsapp.example/app/v4/news/";
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(catid));
        paramNames.add(String.valueOf(page));
        Collections.sort(paramNames);
        String signature = getSignature(paramNames);
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("catid", String.valueOf(catid));
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", signature);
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
                page--;
                onLoad();
            }
        });

    }

    /**
     * An empty page sets the no-more-data footer and disables pull-to-load until a fresh
     * puttolistview turns it back on. A parse error is only logged. onLoad runs in both cases.
     */
    private void addtolistview(String morestr) {
        try {
            JSONObject jsonObject = new JSONObject(morestr);
            List<News_Entity.news> TempNewsList = GsonParse.ParseNewsTempList((jsonObject
                    .getJSONObject("data").getString("news")));
            if (TempNewsList.size() == 0) {
                NewsListView.setFooterText(NewsListView.getContext().getString(
                        R.string.nomoredata));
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
        onLoad();
    }

    private void onLoad() {

        refreshing.setVisibility(View.GONE);
        NewsListView.stopRefresh();
        NewsListView.stopLoadMore();
        NewsListView.setRefreshTime("");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is emptied here. When the view is created again, the post from onCreateView
        // refills it.
        if (Newslist != null)
            Newslist.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Fades in each image URI the first time it finishes loading. The static synchronized list is
     * shared by all instances and grows by one entry per distinct URI.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains is a linear scan of the LinkedList.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
