/*
 * Shows a paged news list in a RecyclerView inside a SmartRefreshLayout, loading each page from a
 * signed Retrofit request. Fragment arguments read in onCreate give the category id, a flag that
 * picks the news or the special endpoint, and whether a location row is shown. onCreateView builds
 * the views and then loads page 1 through initData, whose answer puttolistview parses into fresh
 * lists and a new NewsAdapter. Pull-to-refresh repeats initData; load-more runs initMoreDate,
 * which advances page and lets addtolistview append to Newslist and notify the adapter set by an
 * earlier puttolistview.
 */
package com.zaldavia.lyt.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jzvd.Jzvd;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.AreaListActivity;
import com.zaldavia.lyt.adapter.NewsAdapter;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.http.entity.ScreenBtnEntity;
import com.zaldavia.lyt.http.entity.SearchHotItem;
import com.zaldavia.lyt.restfull.NewsAPI;
import com.zaldavia.lyt.restfull.SpecialAPI;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.ImageUtil;
import com.zaldavia.lyt.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class F_newslist_v2 extends Fragment {

    /**
     * Loads the corner icon into the floating button in puttolistview.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Given the application's SSL socket factory in onCreate; the list requests here go through
     * Retrofit instead.
     */
    private FinalHttp fh = new FinalHttp();
    private RecyclerView NewsListView;
    private SmartRefreshLayout mRefreshLayout;
    private View RootView;
    private ImageView imgFab;
    /**
     * Page number sent with each list request and included in its signature; initData and
     * GetSearchHotItems reset it to 1, initMoreDate advances it.
     */
    private int page = 1;
    /**
     * Passed unchanged to every NewsAdapter this fragment creates.
     */
    private String text;

    /**
     * Category id sent with each list request; the value 6 also decides whether hot search items
     * are kept for the adapter.
     */
    private int catid;
    private XBanner banner;
    /**
     * Replaced as a whole by puttolistview on each full load and extended by addtolistview on each
     * extra page.
     */
    private List<News_Entity.news> Newslist = new ArrayList<News_Entity.news>();
    private List<News_Entity.thumb> Thumblist = new ArrayList<News_Entity.thumb>();
    private List<ScreenBtnEntity> screenList = new ArrayList<ScreenBtnEntity>();
    /**
     * Hot search items handed to the adapter; emptied in GetSearchHotItems unless catid is 6.
     */
    private List<SearchHotItem> messagesList = new ArrayList<SearchHotItem>();

    private NewsAdapter adapter;
    private Context context;
    /**
     * Holds the "url" argument; only its emptiness is used, to hide or show the location row.
     */
    private String isArea="";
    private RelativeLayout layout_location;

    /**
     * Result codes compared in onActivityResult; REQUEST_AREALIST is the request code used to
     * start the area list.
     */
    public int CODE_SUCCESS=1;
    public int CODE_FAILURE=0;
    public int REQUEST_AREALIST=1;
    /**
     * Decoded corner action, read by the floating button's click listener at the time of the
     * click.
     */
    private String action;
    /**
     * "special" selects SpecialAPI and the "rows" key of the answer; any other value uses the news
     * endpoint with news, thumb and btns.
     */
    private String flag;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the FinalHttp client the application's SSL socket factory before any request is
        // made.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());

        Bundle args = getArguments();
        // Without arguments the defaults are an empty text, catid 0, no location row and the
        // "news" flag.
        text = (args != null ? args.getString("text") : "");
        catid = (args != null ? args.getInt("catid",0) : 0);
        isArea= (args != null ? args.getString("url","") : "");
        flag = (args != null ? args.getString("flag","news") : "news");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root is sized only when the fragment attaches
        // it.
        RootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.f_newsfragment, null);

        context = getActivity();
        // initview must run first because puttolistview, reached from initData's callback, uses
        // NewsListView and RootView.
        initview();
        initData(catid);
        return RootView;
    }

    private void initview() {
        // Items added without their own params get full width and wrapped height instead of the
        // manager's default wrap in both directions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()){
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                //重点在这里，需要我们重写系统的布局生成方式。
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

            }
        };
        NewsListView = (RecyclerView) RootView.findViewById(R.id.NewsListView);
        NewsListView.setLayoutManager(layoutManager);

        layout_location=(RelativeLayout)RootView.findViewById(R.id.layout_dingwei);
        // The location row shows only when the "url" argument was non-empty.
        layout_location.setVisibility(isArea.equals("")?View.GONE:View.VISIBLE);
        layout_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AreaListActivity.class);
                // Started from the fragment so that this fragment's onActivityResult receives the
                // answer.
                startActivityForResult(intent,REQUEST_AREALIST);
            }
        });

        mRefreshLayout = (SmartRefreshLayout) RootView.findViewById(R.id.smartRefresh);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Refresh reloads from page 1; the header closes after 1000 ms whether or not the
                // request has answered.
                initData(catid);
                refreshlayout.finishRefresh(1000);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The footer closes after 1000 ms independently of the request started here.
                initMoreDate();
                refreshlayout.finishLoadMore(1000);
            }
        });

    }

    /*重载Activity的onActivityResult方法*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the area list's request code is handled; result codes other than success and
        // failure are ignored.
        if (requestCode==REQUEST_AREALIST){
            if (resultCode==CODE_SUCCESS){
                //重新请求url，拿到数据
                F_news parentfragment =  (F_news)getParentFragment();
                parentfragment.loadFragment(1);
            }else if (resultCode==CODE_FAILURE){
                Toast.makeText(getActivity(),"失败返回",Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Hashes the sorted parameter values with Util.SHA1; if hashing throws, the request is still
     * sent with an empty signature.
     */
    private String getSignature(List<String> paramNames) {
        String sign = "";
        try {
            sign = Util.SHA1(paramNames);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    private void GetSearchHotItems() {
        // Signs only token, timestamp and nonce, as this hot-list call takes no category or page.
        List<String> paramNames = new ArrayList<>();
        page = 1;
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // Sorting makes the hash independent of the order the values were added in.
        Collections.sort(paramNames);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppApplication.APIBASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NewsAPI service = retrofit.create(NewsAPI.class);
        Call<ResponseBody> call = service.hotList(AppApplication.getHeader_token(),
                nowtimestamp,
                getSignature(paramNames));

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.code() != 200)
                    {
                        Gson gson = new Gson();
                        // A non-200 answer carries an ErrorMsg body whose message is shown as a
                        // toast.
                        ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                        Toast.makeText(context,error.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                    else {
                        String ss = response.body().string();
                        JSONObject datajson = new JSONObject(ss);
                        messagesList = GsonParse.ParseSearchHotTempList(datajson.getJSONObject("data").getString("rows"));
                        // Parsed hot items are kept only for catid 6; any other category gets an
                        // empty hot list in the adapter.
                        if (catid != 6) {
                            messagesList.clear();
                        }
                        // Replaces the adapter with one built from the lists as they stand now.
                        adapter = new NewsAdapter(context, Newslist, Thumblist, screenList, messagesList, text);
                        NewsListView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context,"异常",Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * The parameter shadows the field; callers pass the field itself.
     */
    private void initData(int catid) {

        List<String> paramNames = new ArrayList<>();
        // Reset so that a load-more after a refresh asks for page 2 next.
        page = 1;
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // The signature covers token, timestamp, nonce, catid, page and the version string, sorted
        // as strings before hashing.
        paramNames.add(String.valueOf(catid));
        paramNames.add(String.valueOf(page));
        paramNames.add("8.7.11");
        Collections.sort(paramNames);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppApplication.APIBASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NewsAPI service = retrofit.create(NewsAPI.class);
        // The news call is built first; for the "special" flag it is replaced before enqueue, so
        // only one request is sent.
        Call<ResponseBody> call = service.newList(AppApplication.getHeader_token(),
                "8.7.11",
                String.valueOf(catid),
                String.valueOf(page),
                nowtimestamp,
                getSignature(paramNames));

        if(flag.equals("special")){
            SpecialAPI serviceSpecial = retrofit.create(SpecialAPI.class);
            call = serviceSpecial.newList(AppApplication.getHeader_token(),
                    String.valueOf(catid),
                    String.valueOf(page),
                    nowtimestamp,
                    getSignature(paramNames));
        }

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.code() != 200)
                    {
                        Gson gson = new Gson();
                        ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                        ToastUtils.show(error.getMessage());
                    }
                    else {
                        String ss = response.body().string();
                        // A JSONException from parsing is caught below and only printed, leaving
                        // the list as it was.
                        puttolistview(ss);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context,"异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on Retrofit's callback for a first-page answer; an exception here ends the load at the
     * step that threw, with earlier changes kept.
     */
    public void puttolistview(String result) throws JSONException {

        JSONObject datajson = new JSONObject(result);
        // An answer without "data" leaves the list untouched and shows the check-network message.
        if(datajson.has("data")) {
            if (flag.equals("special")) {
                // The special answer fills only Newslist; Thumblist and screenList keep their
                // previous contents.
                Newslist = GsonParse.ParseNewsTempList(datajson.getJSONObject("data").getString("rows"));

            } else {
                Newslist = GsonParse.ParseNewsTempList(datajson.getJSONObject("data").getString("news"));
                Thumblist = GsonParse.ParseNewsThumbList(datajson.getJSONObject("data").getString("thumb"));
                screenList = GsonParse.ParseScreenBtnList(datajson.getJSONObject("data").getString("btns"));
            }

            // For catid 6, hot items stored in AppApplication.searchjson replace messagesList when
            // that text is non-empty.
            if (catid == 6 && AppApplication.searchjson.length() > 0) {
                messagesList.clear();
                messagesList = GsonParse.ParseSearchHotTempList((new JSONObject(AppApplication.searchjson))
                        .getJSONObject("data").getString("rows"));
            }
            // Each full load gets a new adapter, which addtolistview later notifies.
            adapter = new NewsAdapter(context, Newslist, Thumblist, screenList, messagesList, text);
            NewsListView.setAdapter(adapter);

            if (datajson.getJSONObject("data").has("fixed")) {
                JSONArray fixArray = datajson.getJSONObject("data").getJSONArray("fixed");
                // Entries are inserted one after another, so each position counts earlier
                // insertions: with 10 news and fixed positions 2 then 5, the first lands at index
                // 2 and the second at index 5 of the 11-item list.
                for (int j = 0; j < fixArray.length(); j++) {
                    String childrenStr2 = fixArray.get(j).toString();
                    JSONObject childObject2 = new JSONObject(childrenStr2);
                    // The position arrives as a string; a value past the list size makes add throw
                    // and ends this method.
                    int position = Integer.parseInt(childObject2.getString("position"));
                    String type = childObject2.getString("type");


                    if (childObject2.has("data")) {
                        String s = childObject2.getString("data");
                        if (s != null && !s.equals("")) {
                            News_Entity.news cc = new News_Entity.news();
                            // Fixed entries get placeholder category, time and corner values as
                            // they are not real news rows.
                            cc.setCatid("0");
                            cc.setInputtime("1900-1-1");
                            cc.setCorner("");
                            // An hSlide entry keeps its raw data text as the description with
                            // showtype 7 and opentype 0.
                            if (type.equals("hSlide")) {
                                cc.setOpentype("0");
                                cc.setShowtype("7");
                                cc.setDescription(s);
                            } else {
                                // Any other type is a JSON object with title, url and a thumb
                                // array; opentype is set to 5.
                                JSONObject secondObject2 = new JSONObject(s);
                                cc.setOpentype("5");
                                cc.setTitle(secondObject2.getString("title"));
                                cc.setUrl(secondObject2.getString("url"));
                                JSONArray advArray = secondObject2.getJSONArray("thumb");
                                // One thumbnail gives showtype 3 and three give showtype 4; other
                                // counts leave showtype unset.
                                if (advArray.length() == 1) {
                                    cc.setShowtype("3");
                                    cc.setThumb(advArray.get(0).toString());
                                }
                                if (advArray.length() == 3) {
                                    cc.setShowtype("4");
                                    String[] thumbs = new String[3];
                                    for (int m = 0; m < advArray.length(); m++) {
                                        thumbs[m] = advArray.get(m).toString();
                                    }
                                    cc.setThumbs(thumbs);
                                }
                            }
                            // Inserted in the order the fixed entries arrive, using the index from
                            // the answer.
                            Newslist.add(position, cc);

                        }
                    }
                }
            }
            // Looked up again on each full load, and set to gray before the corner check.
            imgFab = (ImageView) RootView.findViewById(R.id.fab);
            ImageUtil.GRAY(imgFab);
            if (datajson.getJSONObject("data").has("corner")) {
                // The corner action arrives URL-encoded and is decoded once before being stored
                // for the click listener.
                action = URLDecoder.decode(datajson.getJSONObject("data").getJSONObject("corner").getString("action"));
                String icon = datajson.getJSONObject("data").getJSONObject("corner").getString("icon");
                action.replace("langyanews://news/special/", "");
                imgFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppApplication.CustomProtocol(getActivity(), action,"",null);
                    }
                });
                imgFab.setVisibility(View.VISIBLE);
                ImageUtil.GRAY(imgFab);
                imageLoader.displayImage(icon, imgFab, MyConstants.Config.IM_IMAGE_OPTIONS);
            }else{
                // Without a "corner" entry the floating button stays hidden.
                imgFab.setVisibility(View.GONE);
            }

        }else{
            Toast.makeText(getActivity(),getActivity().getString(R.string.checknet),Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops all video players when the fragment is destroyed; errors are only printed.
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载下一页数据
     */
    private void initMoreDate() {
        // page advances before the request is sent. A non-200 or unreadable answer, or a network
        // failure, steps it back, so the next load-more asks for the same page again.
        page++;

        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // catid and page match the values sent below, with page already advanced.
        paramNames.add(String.valueOf(catid));
        paramNames.add(String.valueOf(page));
        // This signature covers token, timestamp, nonce, catid and page, and for the news call,
        // as in initData, the version string it sends; the special call sends no version.
        if (!flag.equals("special")) {
            paramNames.add("8.7.11");
        }
        Collections.sort(paramNames);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppApplication.APIBASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        NewsAPI service = retrofit.create(NewsAPI.class);
        Call<ResponseBody> call = service.newList(AppApplication.getHeader_token(),
                "8.7.11",
                String.valueOf(catid),
                String.valueOf(page),
                nowtimestamp,
                getSignature(paramNames));

        // As in initData, the special call replaces the news call before enqueue.
        if(flag.equals("special")){
            SpecialAPI serviceSpecial = retrofit.create(SpecialAPI.class);
            call = serviceSpecial.newList(AppApplication.getHeader_token(),
                    String.valueOf(catid),
                    String.valueOf(page),
                    nowtimestamp,
                    getSignature(paramNames));
        }

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                        if (response.code() != 200) {
                            page--;
                            Gson gson = new Gson();
                            ErrorMsg error = gson.fromJson(response.errorBody().string(), ErrorMsg.class);
                            Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            String ss = response.body().string();

                            // Parsing and appending happen in addtolistview, which also undoes the
                            // page advance on a JSON error.
                            addtolistview(ss);
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                page--;
                Toast.makeText(context, "异常", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Appends one page's items to Newslist, with an optional hot entry, then refreshes the adapter
     * from the last full load.
     */
    private void addtolistview(String morestr) {

        try {
            JSONObject datajson = new JSONObject(morestr);
            List<News_Entity.news> TempNewsList;
            if(flag.equals("special")){
                TempNewsList = GsonParse.ParseNewsTempList(datajson.getJSONObject("data").getString("rows"));
            }else{
                TempNewsList = GsonParse.ParseNewsTempList(datajson.getJSONObject("data").getString("news"));
            }

            // An empty page changes nothing and keeps page advanced: if page 3 is empty, the next
            // load-more asks for page 4.
            if (TempNewsList.size() == 0) return;

            if(datajson.getJSONObject("data").has("hots")){
                String s= "";
                // A missing or unreadable hots data field leaves s empty, so no hot entry is
                // added.
                try{
                     s = datajson.getJSONObject("data").getJSONObject("hots").getString("data");
                }catch(Exception ex){
                }

                if(s != null && !s.equals("")){

                    News_Entity.news cc = new News_Entity.news();
                    cc.setDescription(s);
                    cc.setOpentype("0");
                    cc.setCatid("0");
                    cc.setShowtype("7");
                    cc.setInputtime("1900-1-1");
                    // The position is relative to this page only: with 20 items already shown and
                    // position 2, the entry ends up at overall index 22.
                    int position = Integer.parseInt(datajson.getJSONObject("data").getJSONObject("hots").getString("position"));
                    TempNewsList.add(position, cc);
                }
            }

            // Appended after the hot insertion so the page's positions stay local to it.
            Newslist.addAll(TempNewsList);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            // Only a JSONException steps page back; other exceptions reach onResponse's catch with
            // page left advanced.
            page--;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops video playback whenever the fragment is paused, so no player keeps running
            // off-screen.
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
