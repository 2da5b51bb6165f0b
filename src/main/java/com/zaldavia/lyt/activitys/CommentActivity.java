/*
 * Shows the current user's own comments in a paged XListView. initdata posts a signed request for
 * page 1, and puttolistview replaces Commentlist with the result. onLoadMore calls initMoreDate,
 * which asks for the next page, and addtolistview appends those rows. Commentlist is shared with
 * the adapter and is only changed in place. After each success, parse error or failure, onLoad
 * hides the spinner and stops the list's refresh and load-more indicators.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.CommentListAdapter;
import com.zaldavia.lyt.http.entity.CommentItem;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.utils.GsonParse;
import com.zaldavia.lyt.utils.Util;
import com.zaldavia.lyt.utils.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements XListView.IXListViewListener {
    private XListView commentListView;
    private RelativeLayout refreshing;
    private View RootView;
    /**
     * Holds seconds, since lazyLoad compares it with System.currentTimeMillis()/1000.
     */
    private int lastupdate;
    private ImageView backbtn;
    /**
     * The last page requested. initdata resets it to 1, initMoreDate raises it, and a failed
     * load-more lowers it again.
     */
    private int page = 1;// 评论列表页
    /**
     * Set true at the end of initview; lazyLoad does nothing until this and isVisible are both
     * true.
     */
    private boolean isViewCreated = false;
    private boolean isVisible = false;
    private List<CommentItem> Commentlist = new ArrayList<CommentItem>();
    private String keyword;
    private FinalHttp fh = new FinalHttp();
    private FinalBitmap fb;
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisc(true).considerExifParams(true)
            .build();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Passed to the image loader so that each image URI fades in only the first time it finishes
     * loading.
     */
    private ImageLoadingListener animateFirstListener = new CommentActivity.AnimateFirstDisplayListener();
    private CommentListAdapter adapter;
    private CircularImage img_header;
    private SharedPreferences preferences;
    /**
     * When the "userinfo" preferences hold no value, uid falls back to "0" and the name and avatar
     * fall back to empty strings.
     */
    private String uid, uname, userhead;
    private TextView tv_name;

    /**
     * The value the list's touch listener returns. It is reset to false on every ACTION_UP.
     */
    boolean canscoll=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment);
        // initdata sets the charset to UTF-8 before its post, so that later value is the one in
        // effect from then on.
        fh.configCharset("gbk");
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        initview();
        initdata();
        //listivew可以滚动
        commentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    canscoll = false;
                }
                return canscoll;
            }
        });
        backbtn=findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initview() {
        adapter = new CommentListAdapter(this, Commentlist, true, 0);
        commentListView = (XListView) findViewById(R.id.commentListView);
        commentListView.setDividerHeight(0);
        commentListView.setXListViewListener(this);
        commentListView.setAdapter(adapter);

        refreshing = (RelativeLayout) findViewById(R.id.refreshing);
        isViewCreated = true;

        preferences=this.getSharedPreferences("userinfo",Context.MODE_PRIVATE);
        uid=preferences.getString("uid","0");
        uname=preferences.getString("username","");
        userhead=preferences.getString("userhead","");
    }

    private void initdata() {
        List<String> paramNames = new ArrayList<String>();
        // A fresh load always starts again from page 1.
        page = 1;
        String nowtimestamp=AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // The page number is signed along with the token, timestamp and nonce, so the signature
        // changes from page to page.
        paramNames.add(String.valueOf(page));
        Collections.sort(paramNames);
        String url = "https://api.service.example/app/news/cmt/my/";
        AjaxParams ajaxParams= new AjaxParams();
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization",AppApplication.getHeader_token());
        fh.configCharset("UTF-8");
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // On a parse error the indicators are still stopped through onLoad, so the
                    // list does not stay stuck refreshing.
                    puttolistview(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Hides the spinner, stops the list indicators and shows a "failed to get data"
                // toast.
                refreshing.setVisibility(View.GONE);
                onLoad();
                ToastUtils.show("获取数据失败");
                refreshing.setVisibility(View.GONE);
            }
        });
    }

    private void lazyLoad() {
        if (!isViewCreated || !isVisible) {
            return;
        }
        // 判断是否到了刷新时间
        if (System.currentTimeMillis() / 1000 - lastupdate > 2 * 60) {
            refreshing.setVisibility(View.VISIBLE);
            try {
                initdata();
            } catch (Exception e) {
            }
        }
    }

    // 下拉刷新时, 数据加载完后, 初始化为原来的状态
    private void onLoad() {
        refreshing.setVisibility(View.GONE);
        commentListView.stopRefresh();
        commentListView.stopLoadMore();
        // Passing an empty string leaves the pull header without a last-refresh time.
        commentListView.setRefreshTime("");
    }

    public void puttolistview(String result) throws JSONException {
        JSONObject datajson = new JSONObject(result);
        if (datajson.has("data")) {
            if(Commentlist!=null)
                Commentlist.clear();
            // "data.rows" holds the JSON array as a string, which GsonParse turns into the item
            // list.
            List<CommentItem> TempNewsList = GsonParse.ParseCommentTempList(datajson.getJSONObject("data").getString("rows"));
            // Load-more is enabled only once a first page has rows. An empty first page shows the
            // "no data yet" footer instead.
            if (TempNewsList.size() > 0) {
                Commentlist.addAll(TempNewsList);
                adapter.notifyDataSetChanged();
                onLoad();
                commentListView.setPullLoadEnable(true);// 可以无限滚动
                commentListView.setFooterText(getString(R.string.pulluploadmore));
            } else {
                commentListView.setFooterText("暂无数据");
                onLoad();
            }
        } else {
            // A response without "data" leaves the current list as it is and only stops the
            // indicators.
            onLoad();
        }
    }

    @Override
    public void onRefresh() {
        // Hides the refreshing layout, then reloads from page 1 through initdata.
        refreshing.setVisibility(View.GONE);
        try {
            initdata();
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
        MobclickAgent.onResume(this);       //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initMoreDate() {
        // The page number goes up before the request. If it fails, onFailure lowers it again, so
        // asking for page 2 and failing sets page back to 1, and the next load-more asks for 2
        // again.
        page++;
        List<String> paramNames = new ArrayList<String>();
        String nowtimestamp=AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        paramNames.add(String.valueOf(page));
        Collections.sort(paramNames);
        String url = "https://api.service.example/app/news/cmt/my/";
        final AjaxParams ajaxParams= new AjaxParams();
        ajaxParams.put("page", String.valueOf(page));
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization",AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
               // addtolistview catches its own JSONException, so this callback needs no try block.
               addtolistview(t.toString());
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                page--;
                onLoad();
                ToastUtils.show("获取数据失败");
            }
        });
    }

    private void addtolistview(String morestr) {
        try {
            // A response without "data" or "rows" throws a JSONException, which the catch below
            // logs before onLoad still runs.
            List<CommentItem> TempNewsList = GsonParse.ParseCommentTempList(new JSONObject(morestr).getJSONObject("data").getString("rows"));
            // An empty page marks the end: the footer says there is no more data and load-more is
            // turned off. The page counter stays at the empty page's number.
            if (TempNewsList.size() == 0) {
                commentListView.setFooterText(this.getString(R.string.nomoredata));
                commentListView.setPullLoadEnable(false);// 关闭无限滚动
            } else {
                Commentlist.addAll(TempNewsList);
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether the rows were appended, the list was empty or parsing failed, so the
        // indicators always stop.
        onLoad();
    }

    /**
     * displayedImages is static, so every instance shares it and it is wrapped as a synchronized
     * list. It grows by one entry for each distinct URI that has loaded. A 500 ms fade-in plays
     * only the first time a URI completes; later loads of that URI appear without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
