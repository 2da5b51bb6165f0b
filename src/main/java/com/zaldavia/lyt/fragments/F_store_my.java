/*
 * Shows the user's favorites list with page-based loading. onCreateView configures the FinalHttp
 * client, wires the list through initview and loads page 1 via initDate, whose response
 * puttolistview uses to replace SayList. Pulling up calls initMoreDate, which advances the shared
 * page counter and appends the next page in addtolistview. Each load signs its sorted values
 * together with the page and "my" and sends them with an Authorization header, and onLoad ends
 * every request by stopping the list indicators and hiding the refreshing overlay.
 */
package com.zaldavia.lyt.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.SayListAdapter;
import com.zaldavia.lyt.http.entity.SayEntity;
import com.zaldavia.lyt.db.MyDataBase;
import com.zaldavia.lyt.widget.CircularImage;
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

public class F_store_my extends Fragment implements XListView.IXListViewListener {
    private View RootView;
    private FinalHttp fh = new FinalHttp();
    private Context context = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private XListView NewsListView;
    private SayListAdapter adapter;
    /**
     * Page number of the last requested page; reset to 1 by initDate and advanced by initMoreDate.
     */
    private int page = 1;
    private List<SayEntity> SayList = new ArrayList<SayEntity>();
    private boolean isVisible = false;
    private boolean isViewCreated = false;
    private String text, cachecontent = "";
    boolean canscoll = false;
    private int catid, lastupdate;
    private MyDataBase dataBase;
    private RelativeLayout refreshing;
    private CircularImage img_ssp, img_chat, img_burst, img_praise, imgatlas;
    private LinearLayout layoutatlas,layoutvideo;
    private ImageView imgvideo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.f_mystore, null);
        adapter = new SayListAdapter(getActivity(), SayList, true,1);
        // Set here rather than in onCreate, so it runs again each time the view is rebuilt.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        initview();
        // Cleared before the first load so a recreated view never shows entries left from an
        // earlier one.
        SayList.clear();
        // initDate declares DigestException; any exception here is swallowed and the list stays
        // empty.
        try {
            initDate();
        } catch (Exception e) {
        }
        return RootView;
    }

    private void initview() {
        NewsListView = (XListView) RootView.findViewById(R.id.NewsListView);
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
        NewsListView.setAdapter(adapter);
    }

    private void initDate() throws DigestException {
        // the signature is computed over the sorted request values
        List<String> paramNames = new ArrayList<String>();
        // Every full load restarts at page 1, so a later pull-up asks for page 2.
        page = 1;
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(page));
        // The uid value "my" is signed alongside the page, matching the uid param sent below.
        paramNames.add("my");
        Collections.sort(paramNames);
        String url = "https://api.newsapp.example/app/ia/favorite/list/";
        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        ajaxParams.put("uid", "my");
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // A JSONException is only logged, and onLoad below still runs, so the
                    // indicators stop either way.
                    puttolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onLoad();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                refreshing.setVisibility(View.GONE);
                onLoad();
                refreshing.setVisibility(View.GONE);
            }
        });
    }

    public void puttolistview(String result) throws JSONException {
        JSONObject datajson;
        datajson = new JSONObject(result);
        // A body without "data" changes nothing: the list keeps its contents and no footer text is
        // set.
        if (datajson.has("data")) {

            List<SayEntity> TempSayList = GsonParse
                    .ParseSayEntityTempList(datajson.getJSONObject("data").getString("news"));
            // The list is replaced only when the new page has entries; an empty result keeps what
            // was shown and only changes the footer.
            if (TempSayList.size() > 0) {
                SayList.clear();
                SayList.addAll(TempSayList);
                adapter.notifyDataSetChanged();
                onLoad();
                // Re-enabled because addtolistview turns pull-up off once a later page comes back
                // empty.
                NewsListView.setPullLoadEnable(true);

                NewsListView.setFooterText(NewsListView.getContext().getString(
                        R.string.pulluploadmore));
            } else {
                NewsListView.setFooterText("暂无数据");
                onLoad();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Hides the overlay before reloading page 1; exceptions from initDate are swallowed.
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
     * Loads the next page. The signature covers token, timestamp, nonce, page and "my"; uid is sent
     * as on the first page.
     */
    private void initMoreDate() {
        // The counter advances before the request and steps back if the request fails.
        page = page + 1;
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(page));
        paramNames.add("my");
        Collections.sort(paramNames);
        String url = "https://api.newsapp.example/v2/ia/favorite/list/";

        final AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        ajaxParams.put("uid", "my");

        fh.addHeader("Authorization", AppApplication.getHeader_token());

        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                addtolistview(t.toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Undoes the increment, so after a failed page 3 the counter is back at 2 and the
                // next pull-up requests page 3 again.
                page = page - 1;
                onLoad();
            }
        });
    }

    private void addtolistview(String morestr) {
        try {
            // Reads data.news; a missing key throws JSONException, which is logged and leaves the
            // list unchanged.
            List<SayEntity> TempSayList = GsonParse.ParseSayEntityTempList(new JSONObject(morestr).getJSONObject("data").getString("news"));
            // An empty page ends paging: the footer switches to the no-more-data text and pull-up
            // is disabled until the next full load.
            if (TempSayList.size() == 0) {
                NewsListView.setFooterText(
                        NewsListView.getContext().getString(R.string.nomoredata));
                NewsListView.setPullLoadEnable(false);
            } else {
                // Appended after the existing entries; the counter keeps the page that was just
                // loaded.
                SayList.addAll(TempSayList);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs on success, empty page and parse error alike, so the load-more indicator always
        // stops.
        onLoad();
    }

    private void onLoad() {
        // Called after every request, so the overlay never stays visible once a response or
        // failure arrives.
        refreshing.setVisibility(View.GONE);
        NewsListView.stopRefresh();
        NewsListView.stopLoadMore();
        NewsListView.setRefreshTime("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view; the next onCreateView creates a new adapter over this same list.
        if (SayList != null)
            SayList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

}
