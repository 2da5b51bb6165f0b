/*
 * Shows a search screen that starts on a hot-search view and switches to a results list when a
 * keyword is submitted. The hot view holds chips for saved search history and a list of hot items.
 * GoSearch saves the keyword through SearchHistoryManage, rebuilds the chips, hides the keyboard
 * and calls initdata for page 1. XListView load-more then calls initMoreDate, whose response
 * addtolistview appends. Every request signs sorted token, timestamp and nonce values (plus
 * keyword and page for searches) and goes through the shared FinalHttp fh with an Authorization
 * header. The page field is shared by first-page and next-page requests, and onLoad clears the
 * loading indicators after each response.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.NewsListAdapter;
import com.zaldavia.lyt.adapter.SearchHotListAdapter;
import com.zaldavia.lyt.http.entity.News_Entity;
import com.zaldavia.lyt.bean.SearchHistoryItem;
import com.zaldavia.lyt.http.entity.SearchHotItem;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.SearchHistoryManage;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so that both lists' pull-to-refresh and load-more gestures call
 * onRefresh and onLoadMore here.
 */
public class SearchHotActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView hotListView, searchListView;
    private NewsListAdapter newsListAdapter;
    /**
     * Backs hotAdapter; puttohotlistview only ever appends to it.
     */
    private List<SearchHotItem> Hotlist = new ArrayList<SearchHotItem>();
    /**
     * Backs newsListAdapter; puttolistview clears and refills it for a new search, and
     * addtolistview extends it with later pages.
     */
    private List<News_Entity.news> Newslist = new ArrayList<News_Entity.news>();
    private SearchHotListAdapter hotAdapter;
    private TextView tv_search, tvMoreHot;
    private EditText et_keyword;
    private RelativeLayout refreshing;
    private ImageView backbtn, imgHotTrash;
    /**
     * page is the result page last requested: initdata sets it to 1, initMoreDate adds one, and a
     * failed load-more takes one back. lastupdate is compared in seconds by lazyLoad.
     */
    private int lastupdate, page = 1;
    private String api, keyword;
    private Context context;
    private View header, footer;
    private boolean isViewCreated = false;
    private boolean isVisible = false;
    private FinalHttp fh = new FinalHttp();
    private LinearLayout layoutHotSearch, layoutResultSearch, layoutHotTrash, ll_parent;
    /**
     * After InitSearchHistoryData this holds at most the 20 newest stored history items; GoSearch
     * checks new keywords against their titles so a keyword is saved only once.
     */
    private List<SearchHistoryItem> datas = new ArrayList<SearchHistoryItem>();
    private LayoutInflater inflater;//实例化布局
    private ArrayList<SearchHistoryItem> ll = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        setContentView(R.layout.activity_searchhot);
        context = this;
        // The SSL factory is configured before any request is made on fh.
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        // Search endpoint shared by initdata and initMoreDate, so the first page and later pages
        // hit the same URL.
        api = "https://api.news.example/app/v2/news/search/";
        initview();
        InitHotNews();

        tv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                GoSearch();
            }
        });


        // Returns canscoll, and ACTION_UP resets it to false; a false return lets the list handle
        // the touch itself.
        searchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    canscoll = false;
                }
                return canscoll;
            }
        });
        // The keyboard's search action runs GoSearch and returns false so default handling still
        // runs; any other action returns true and is consumed here.
        et_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    GoSearch();//关键代码处理事件
                    return false;
                }
                return true;
            }
        });
        // Emptying the field returns to the hot-search view; the text colour differs between the
        // empty and typed states.
        et_keyword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    layoutHotSearch.setVisibility(View.VISIBLE);
                    layoutResultSearch.setVisibility(View.GONE);
                    et_keyword.setTextColor(Color.parseColor("#848484"));
                } else {
                    et_keyword.setTextColor(Color.parseColor("#222222"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Trims the field before use, so "  news " searches for "news" and a field of only spaces
     * shows the hot view instead of searching.
     */
    private void GoSearch() {
        keyword = et_keyword.getText().toString().trim();
        if (keyword != null && keyword.length() > 0) {
            SearchHistoryItem sh = new SearchHistoryItem(keyword);
            if (datas == null || datas.size() == 0) {
                datas.add(sh);
                SearchHistoryManage.SaveSearchHistory(context, sh);
            } else {
                // Compares titles rather than item objects, so a keyword typed again matches its
                // saved entry and is not stored a second time.
                ArrayList<String> ss = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    ss.add(datas.get(i).getTitle());
                }
                if (!ss.contains(keyword)) {
                    datas.add(sh);
                    SearchHistoryManage.SaveSearchHistory(context, sh);
                }
            }
            // Rebuilds the chips so a newly saved keyword shows up before the results arrive.
            InitSearchHistoryData();
            layoutHotSearch.setVisibility(View.GONE);
            layoutResultSearch.setVisibility(View.VISIBLE);
            // Hides the keyboard using the window token, so the results list is not covered.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏软键盘
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            initdata(keyword);
        } else {
            layoutHotSearch.setVisibility(View.VISIBLE);
            layoutResultSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the header (history chips in ll_parent, trash button) and footer (more link), then
     * wires both lists, the search field and the buttons. ll_parent must be found before
     * InitSearchHistoryData runs.
     */
    private void initview() {
        header = inflater.inflate(R.layout.searchhotheader, null);
        footer = inflater.inflate(R.layout.searchhotfooter, null);
        ll_parent = header.findViewById(R.id.ll_parent);

        hotAdapter = new SearchHotListAdapter(SearchHotActivity.this, Hotlist);
        newsListAdapter = new NewsListAdapter(SearchHotActivity.this, Newslist, "搜索", false);
        searchListView = findViewById(R.id.searchListView);
        searchListView.setAdapter(newsListAdapter);
        searchListView.setDividerHeight(0);
        searchListView.setPullLoadEnable(false);
        searchListView.setXListViewListener(this);
        tv_search = findViewById(R.id.tv_search);
        refreshing = findViewById(R.id.refreshing);
        isViewCreated = true;

        et_keyword = findViewById(R.id.ev_search);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_drawer2);
        // setCompoundDrawables draws with the bounds given, so the icon is always 40 by 40 pixels
        // whatever the screen density.
        drawable.setBounds(0, 0, 40, 40);
        et_keyword.setCompoundDrawables(drawable, null, null, null);
        backbtn = findViewById(R.id.backbtn);
        // When the main screen is not open, MainActivity is started as this screen closes, so back
        // leads to the main screen instead of leaving the app.
        backbtn.setOnClickListener(v -> {
            if (AppApplication.mainScreenOpened) {
                finish();
            } else {
                finish();
                Intent i = new Intent();
                i.setClass(context, MainActivity.class);
                startActivity(i);
            }
            finish();
        });
        // Runs after ll_parent was taken from the header above; calling it earlier would touch a
        // null view.
        InitSearchHistoryData();
        layoutHotSearch = findViewById(R.id.layoutHotSearch);
        layoutResultSearch = findViewById(R.id.layoutResultSearch);
        layoutHotSearch.setVisibility(View.VISIBLE);
        layoutResultSearch.setVisibility(View.GONE);
        hotListView = findViewById(R.id.hotListView);
        // The header and footer are added before setAdapter.
        hotListView.addHeaderView(header);
        hotListView.addFooterView(footer);
        hotListView.setAdapter(hotAdapter);
        hotListView.setDividerHeight(0);
        hotListView.setPullLoadEnable(false);
        hotListView.setPullRefreshEnable(false);
        hotListView.setXListViewListener(this);
        tvMoreHot = footer.findViewById(R.id.tv_MoreHot);
        tvMoreHot.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(context, SearchHotMoreActivity.class);
            startActivity(intent);
        });
        imgHotTrash = header.findViewById(R.id.imgHotTrash);
        // Clears the stored history, and the rebuild then finds an empty list and leaves ll_parent
        // empty; any exception is ignored.
        imgHotTrash.setOnClickListener(view -> {
            try {
                SearchHistoryManage.DeleteSearchHistory(context);
                InitSearchHistoryData();
            } catch (Exception e) {
            }
        });
    }

    /**
     * Converts density-independent units to pixels; for example 10 at density 2.0 gives 20.0.
     */
    private float dipToPx(int dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                getResources().getDisplayMetrics());
    }

    private float getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Reloads history from storage and lays it out as wrapping rows of chips. Each chip is
     * measured, and rows are filled until the remaining width runs out. A fresh LinearLayout
     * starts each new row, and tapping a chip searches for it.
     */
    private void InitSearchHistoryData() {
        ll = (ArrayList<SearchHistoryItem>) SearchHistoryManage.GetSearchHistoryItem(context);
        datas.clear();
        ll_parent.removeAllViews();
        if (ll == null || ll.size() == 0) {
            return;
        }
        // Keeps only the last 20 entries: 25 stored items give indices 5 to 24, and 12 items give
        // all 12.
        datas = ll.subList(Math.max(ll.size() - 20, 0), ll.size());
        LinearLayout rowLL = new LinearLayout(this);
        LinearLayout.LayoutParams rowLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        float rowMargin = dipToPx(10);
        rowLP.setMargins(0, (int) rowMargin, 0, 0);
        rowLL.setLayoutParams(rowLP);

        boolean isNewLayout = false;
        // Usable row width is screen width less 30dp; for a 1080px screen at density 3 this is
        // 1080 - 90 = 990px, and elseWidth tracks what is left in the current row.
        float maxWidth = getScreenWidth() - dipToPx(30);
        float elseWidth = maxWidth ;

        LinearLayout.LayoutParams textViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewLP.setMargins((int) dipToPx(8), 0, 0, 0);

        // Walks from the end of the list, so the most recently stored keywords appear first.
        for (int i = datas.size() - 1; i >= 0; i--) {
            if (isNewLayout) {
                ll_parent.addView(rowLL);
                rowLL = new LinearLayout(this);
                rowLL.setLayoutParams(rowLP);
                isNewLayout = false;
            }
            String key = datas.get(i).getTitle();
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.search_history_item, null);
            textView.setText(key);
            // measure(0, 0) uses unspecified specs, so getMeasuredWidth returns the chip's natural
            // width for its text.
            textView.measure(0, 0);
            //本行只有一个单词且大于最大宽度，折行后，单词仍然排布不下
            if (maxWidth < textView.getMeasuredWidth()){
                ll_parent.addView(rowLL);
                rowLL = new LinearLayout(this);
                rowLL.setLayoutParams(rowLP);
                rowLL.addView(textView);
                isNewLayout = true;
                elseWidth = maxWidth;
                textView.setOnClickListener(view -> {
                    et_keyword.setText(key);
                    GoSearch();
                });
            } else if (elseWidth < textView.getMeasuredWidth()) {//本行不够放，则折行，此单词放在下一行
                isNewLayout = true;
                i++;//循环前会先i--。等效于不递减，实现重复本次循环
                elseWidth = maxWidth;
            } else {//本行够放
                // Each placed chip uses its width plus the 8dp left margin; for example a 200px
                // chip at density 3 leaves 990 - 224 = 766px.
                elseWidth -= (textView.getMeasuredWidth() + dipToPx(8));
                if (rowLL.getChildCount() == 0) {//单独一个直接加
                    rowLL.addView(textView);
                } else {//多于一个，加入一个margin
                    textView.setLayoutParams(textViewLP);
                    rowLL.addView(textView);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        et_keyword.setText(key);
                        GoSearch();
                    }
                });
            }
        }
        // The row being filled when the loop ends has not been attached yet, so it is added here
        // as the last row.
        ll_parent.removeView(rowLL);
        ll_parent.addView(rowLL);
    }

    /**
     * Asks for hot items with a GET. The token and nonce go only into the signature, while
     * timestamp and signature are sent as parameters.
     */
    private void InitHotNews() {
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // Sorting puts the values into the signature in lexical order, so the order they were
        // added in does not matter.
        Collections.sort(paramNames);
        String url = "https://api.news.example/app/v5/news/search/hot/top";
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        // The Authorization header is set again on the shared client before each request.
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.get(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    puttohotlistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the indicators are cleared and a network message is shown; Hotlist is
                // left unchanged.
                onLoad();
                ToastUtils.show(R.string.checknet);
            }

        });
    }

    boolean canscoll = false;

    /**
     * Starts a new search at page 1 with a POST of words, page, timestamp and signature. The
     * keyword and page are signed along with token, timestamp and nonce, and a successful response
     * replaces the shown results.
     */
    private void initdata(String keyword) {
        List<String> paramNames = new ArrayList<String>();
        page = 1;
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(keyword);
        paramNames.add(String.valueOf(page));
        Collections.sort(paramNames);

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("words", keyword);
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(api, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    puttolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
                    ToastUtils.show(R.string.checknet);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                refreshing.setVisibility(View.GONE);

                onLoad();
                ToastUtils.show(R.string.checknet);
                refreshing.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Reloads only once the views exist and the screen is marked visible, and only when more than
     * 120 seconds have passed since lastupdate; for example lastupdate 1000 and now 1100 gives 100
     * and no reload.
     */
    private void lazyLoad() {
        if (!isViewCreated || !isVisible) {
            return;
        }
        long time = System.currentTimeMillis() / 1000;
        if ((time - lastupdate) > 120) {
            refreshing.setVisibility(View.VISIBLE);
            try {
                initdata(keyword);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Hides the loading overlay and ends both refresh and load-more states on the results list.
     */
    private void onLoad() {
        refreshing.setVisibility(View.GONE);
        searchListView.stopRefresh();
        searchListView.stopLoadMore();
        searchListView.setRefreshTime("");
    }

    /**
     * Reads the hot items from data.rows and appends them; an empty array sets the footer text
     * instead. Missing keys throw JSONException to the caller.
     */
    public void puttohotlistview(String result) throws JSONException {
        List<SearchHotItem> TempHotList = new ArrayList<SearchHotItem>();
        JSONObject datajson = new JSONObject(result);
        TempHotList = GsonParse.ParseSearchHotTempList(datajson.getJSONObject("data").getString("rows"));
        if (TempHotList.size() > 0) {
            Hotlist.addAll(TempHotList);
            hotAdapter.notifyDataSetChanged();
            onLoad();
        } else {
            hotListView.setFooterText("暂无数据");
            onLoad();
        }
    }

    public void puttolistview(String result) throws JSONException {
        List<News_Entity.news> TempNewsList = new ArrayList<News_Entity.news>();
        JSONObject datajson = new JSONObject(result);
        // A response without "data" leaves the current results as they are and only clears the
        // indicators.
        if (datajson.has("data")) {
            if (Newslist != null) {
                // Clearing before parsing means a new search replaces the old results instead of
                // adding to them.
                Newslist.clear();
            }
            TempNewsList = GsonParse.ParseNewsTempList(datajson.getJSONObject("data").getString("news"));
            newsListAdapter.notifyDataSetChanged();

            // The footer text separates results that can be extended from an empty search, which
            // also shows a toast.
            if (TempNewsList.size() > 0) {
                Newslist.addAll(TempNewsList);
                newsListAdapter.notifyDataSetChanged();
                onLoad();
                searchListView.setFooterText(getString(R.string.pulluploadmore));
            } else {
                ToastUtils.show("未找到您想要的内容");
                searchListView.setFooterText("暂无数据");
                onLoad();
            }
        } else {
            onLoad();
        }

    }

    /**
     * A pull-to-refresh re-runs the current keyword from page 1, and the overlay stays hidden
     * because the list shows its own refresh header.
     */
    @Override
    public void onRefresh() {

        refreshing.setVisibility(View.GONE);
        try {
            initdata(keyword);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadMore() {
        initMoreDate();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Increments page before signing, so the signed page and the sent page are the same value; a
     * failed request takes it back (1 becomes 2, then 1 again on failure).
     */
    private void initMoreDate() {
        page++;
        List<String> paramNames = new ArrayList<String>();

        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(keyword);
        paramNames.add(String.valueOf(page));
        Collections.sort(paramNames);

        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("words", keyword);
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(api, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                addtolistview(t.toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                page--;
                onLoad();
                ToastUtils.show(R.string.checknet);
            }

        });
    }

    /**
     * Appends the next page's items, or shows the no-more-data footer when the page is empty.
     * onLoad runs afterwards in every case, including a parse error, so the load-more state always
     * ends.
     */
    private void addtolistview(String morestr) {
        List<News_Entity.news> TempNewsList = new ArrayList<News_Entity.news>();
        try {
            TempNewsList = GsonParse.ParseNewsTempList(new JSONObject(morestr).getJSONObject("data").getString("news"));
            if (TempNewsList.size() == 0) {
                searchListView.setFooterText(getString(R.string.nomoredata));
            } else {
                Newslist.addAll(TempNewsList);
                if (newsListAdapter != null) {
                    newsListAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onLoad();
    }

}
