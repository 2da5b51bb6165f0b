/*
 * Shows one category's subscriptions as a paged vertical list in a pull-to-refresh XListView.
 * onCreateView zeroes lastupdate and calls initDate, which resets page to 1, signs the request
 * values and posts them; puttolistview clears the list and refills it from data.rows. Pulling up
 * calls onLoadMore, which posts the next page, and addtolistview appends it. lazyLoad reloads when
 * the fragment becomes visible and the data is stale. onResume and onPause report the page start
 * and end to Baidu StatService under the same name.
 */
package com.zaldavia.lyt.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.SubscriptionListAdapter;
import com.zaldavia.lyt.bean.SubscribeEntity;
import com.zaldavia.lyt.db.MyDataBase;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.security.DigestException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class F_subscriptionList extends Fragment implements XListView.IXListViewListener {

    private View RootView;
    private FinalHttp fh = new FinalHttp();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private int page = 1;
    private String text;
    private int catid;
    private SubscriptionListAdapter subscriptionAdapter;

    private XListView NewsListView;
    private RelativeLayout refreshing;
    /**
     * Handed to SubscriptionListAdapter at creation. The code changes it only in place and then
     * notifies that adapter.
     */
    private List<SubscribeEntity> Subscribeslist = new ArrayList<SubscribeEntity>();
    private boolean isVisible = false;
    private boolean isViewCreated = false;
    private String cachecontent = "";
    private int lastupdate;
    private MyDataBase dataBase;
    private LayoutInflater inflater;
    private View header;
    private TextView tv_dingyue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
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
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        RootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.f_subscriptionlist, null);
        this.inflater = inflater;
        subscriptionAdapter = new SubscriptionListAdapter(getActivity(),
                Subscribeslist, "vertical");

        initview();

        // Zeroed on every view creation, so lazyLoad reloads even if the last fresh parse was
        // recent. Recreated 30 seconds later, now - 0 still exceeds 120.
        lastupdate = 0;
        try {
            // closecache is true, so this posts page 1 and ignores cachecontent.
            initDate("" + catid, true, cachecontent);
        } catch (Exception e) {
        }
        // Set only after the views are bound, so an earlier lazyLoad from setUserVisibleHint
        // returns before touching null views.
        isViewCreated = true;
        lazyLoad();
        return RootView;
    }

    private void initview() {

        NewsListView = (XListView) RootView.findViewById(R.id.NewsListView);

        NewsListView.setDividerHeight(0);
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
        refreshing = (RelativeLayout) RootView.findViewById(R.id.refreshing);
        NewsListView.setAdapter(subscriptionAdapter);
    }

    /**
     * When true, the touch listener consumes events so the list does not handle them.
     */
    boolean canscoll = false;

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
        // Both values are in seconds. For example, lastupdate 5000 and now 5200 gives 200, which
        // exceeds 120, so the list reloads.
        long now = System.currentTimeMillis() / 1000;
        if (now - lastupdate > 120) {
            refreshing.setVisibility(View.VISIBLE);
            try {
                initDate("" + catid, true, "");
            } catch (Exception e) {
            }
        }

    }

    private void initDate(String cateid, boolean closecache, String jsonstring)
            throws DigestException {
        if (closecache) {
            List<String> paramNames = new ArrayList<String>();
            String url = "https://api.newsapp.example/app/v2/news/subscribe/list/";
            int catId = Integer.parseInt(cateid);
            // Reset before signing, so the signed and posted page values agree and a later
            // load-more asks for 2.
            page = 1;
            String nowtimestamp = AppApplication.getTimestamp();
            paramNames.add(AppApplication.getToken());
            paramNames.add(nowtimestamp);
            paramNames.add(AppApplication.getNonce());
            paramNames.add(String.valueOf(catId));
            paramNames.add(String.valueOf(page));
            // Sorts the values as strings. The token and nonce are signed but not posted as
            // parameters.
            Collections.sort(paramNames);
            String signature = Util.getSignature(paramNames);
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("catid", String.valueOf(catId));
            ajaxParams.put("page", String.valueOf(page));
            ajaxParams.put("timestamp", nowtimestamp);
            ajaxParams.put("signature", signature);
            fh.addHeader("Authorization", AppApplication.getHeader_token());
            fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object t) {
                    super.onSuccess(t);
                    try {
                        // Passes the field catid. A JSONException is only logged, and onLoad still
                        // runs below.
                        puttolistview(t.toString(), false, "" + catid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
     * Fresh data, with jsoncache false, stores the text, stamps lastupdate and clears the list
     * before parsing. Cached data appends. A body without "data" changes nothing, while a "data"
     * object without "rows" throws JSONException to the caller.
     */
    public void puttolistview(String jstr, boolean jsoncache, String catid)
            throws JSONException {
        JSONObject datajson = new JSONObject(jstr);
        if (datajson.has("data")) {
            if (!jsoncache) {
                cachecontent = jstr;
                lastupdate = (int) (System.currentTimeMillis() / 1000);

                if (Subscribeslist != null) {
                    Subscribeslist.clear();
                }
            }

            List<SubscribeEntity> TempSubscribeList = GsonParse
                    .ParseSubscribesTempList(datajson.getJSONObject("data")
                            .getString("rows"));

            // A non-empty result turns pull-to-load back on and restores the footer text that
            // addtolistview may have changed.
            if (TempSubscribeList.size() > 0) {
                Subscribeslist.addAll(TempSubscribeList);
                subscriptionAdapter.notifyDataSetChanged();
                if (jsoncache == false) {
                    refreshing.setVisibility(View.GONE);
                }

                onLoad();
                NewsListView.setPullLoadEnable(true);
                NewsListView.setFooterText(NewsListView.getContext().getString(
                        R.string.pulluploadmore));
            } else {
                // Notifying here makes a list just cleared by a fresh load show as empty.
                subscriptionAdapter.notifyDataSetChanged();
                NewsListView.setFooterText("\u6682\u65e0\u6570\u636e");
                onLoad();
            }

        }
    }

    @Override
    public void onRefresh() {
        // Pull-down hides the overlay spinner and reloads page 1.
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

    private void initMoreDate() {
        // Increments page before signing. From 1 it requests 2, and a network or parse failure
        // puts it back to 1.
        page++;
        List<String> paramNames = new ArrayList<String>();
        String url = "https://api.newsapp.example/app/v2/news/subscribe/list/";
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(catid));
        paramNames.add(String.valueOf(page));
        Collections.sort(paramNames);
        String signature = Util.getSignature(paramNames);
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
     * Appends the next page's rows. An empty page sets the no-more-data footer and disables
     * pull-to-load.
     */
    private void addtolistview(String morestr) {
        try {
            JSONObject jsonObject = new JSONObject(morestr);
            List<SubscribeEntity> TempSubscribeList = GsonParse
                    .ParseSubscribesTempList((jsonObject.getJSONObject("data")
                            .getString("rows")));
            if (TempSubscribeList.size() == 0) {
                NewsListView.setFooterText(NewsListView.getContext().getString(
                        R.string.nomoredata));
                NewsListView.setPullLoadEnable(false);
            } else {
                Subscribeslist.addAll(TempSubscribeList);
                if (subscriptionAdapter != null) {
                    subscriptionAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure also rolls page back, so the next pull requests the same page again.
            page--;
        }
        onLoad();
    }

    /**
     * Stops the spinner, the refresh header and the load-more footer.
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
        // The list is emptied here. The post from onCreateView refills it when the view is created
        // again.
        if (Subscribeslist != null)
            Subscribeslist.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name includes catid, so each category is counted separately. onPause ends the
        // same name.
        StatService.onPageStart(getActivity(), "newslist=>" + catid);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "newslist=>" + catid);

    }

}
