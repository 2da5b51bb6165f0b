/*
 * Plays a vertical, page-by-page feed of short videos handed in by the launching screen. initView
 * gathers the items, drops those before the chosen start position and attaches a
 * ViewPagerLayoutManager with VideoShowAdapter. initData then hooks the pager so that the first
 * rendered page and each later selected page go through playVideo. playVideo restarts the player
 * on the shown page and rebinds its close, share, comment and like controls. It also stores the
 * current row and share link in fields that toShareVideo reads. The player is paused, resumed and
 * released along with the activity lifecycle.
 */
package com.zaldavia.lyt.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.dingmouren.layoutmanagergroup.viewpager.OnViewPagerListener;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.adapter.VideoShowAdapter;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.api.NewsApi;
import com.zaldavia.lyt.http.entity.ErrorMsg;
import com.zaldavia.lyt.http.entity.news.NewsItem;
import com.zaldavia.lyt.http.entity.news.NewsRow;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.widget.JzvdStdOfVerticalVideo;
import com.zaldavia.lyt.widget.dialog.ShareDialog;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import network.RetrofitClient;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import share.ShareHelper.ShareListener;
import share.ShareInfo;

import com.hjq.toast.ToastUtils;

import utils.JsonUtils;
import util.LoginHelper;
import util.SignUtils;

//短视频查看
public class VideoShowActivity extends AppActivity{
    private static final String TAG = "VideoShowActivity";
    private RecyclerView mRecyclerView;
    private ViewPagerLayoutManager mLayoutManager;
    private VideoShowAdapter mAdapter;
    /**
     * Feed shown by the adapter; it begins at the tapped item, so adapter position 0 is the item
     * the user chose.
     */
    private ArrayList<NewsItem> mNews = new ArrayList<>();
    /**
     * Row of the page last passed to playVideo; the share dialog and the like check read it.
     */
    private NewsRow newRow;
    private String shareUrl; // 分享视频链接

    @Override
    public int getLayoutId() {
        return R.layout.yivideoshow_activity;
    }


    @Override
    public void initView() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.black)
                .statusBarDarkFont(false)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .init();

        Intent incomingIntent = getIntent();
        List<NewsItem> incomingNews = new ArrayList<>();
        // Items come first from an application-level object cache keyed by the dataKey extra. Each
        // element may be a NewsItem or a bare NewsRow, which is wrapped in a new NewsItem; any
        // other element is skipped.
        String dataKey = incomingIntent.getStringExtra("dataKey");
        Object extraData = AppApplication.removeCachedObject(dataKey);
        if (extraData instanceof List) {
            List<?> rawList = (List<?>) extraData;
            for (Object o : rawList) {
                if (o instanceof NewsItem) {
                    incomingNews.add((NewsItem) o);
                } else if (o instanceof NewsRow) {
                    NewsItem item = new NewsItem();
                    item.setRow((NewsRow) o);
                    incomingNews.add(item);
                }
            }
        }
        // The parcelable data extra is read only when the cache gave no usable item, and it gets
        // the same NewsItem or NewsRow handling.
        if (incomingNews.isEmpty()) {
            ArrayList<NewsItem> fallback = incomingIntent.getParcelableArrayListExtra("data");
            if (fallback != null) {
                for (Object o : fallback) {
                    if (o instanceof NewsItem) {
                        incomingNews.add((NewsItem) o);
                    } else if (o instanceof NewsRow) {
                        NewsItem item = new NewsItem();
                        item.setRow((NewsRow) o);
                        incomingNews.add(item);
                    }
                }
            }
        }
        int startIndex = incomingIntent.getIntExtra("position", 0);

        // An index outside the list falls back to the first item, e.g. position 7 with 5 items
        // starts at 0.
        if (startIndex < 0 || startIndex >= incomingNews.size()) {
            startIndex = 0;
        }

        // Returning here leaves mLayoutManager null, which initData checks before installing its
        // listener.
        if (incomingNews.isEmpty()) {
            finish();
            return;
        }
        // Items before the start index are dropped: with 5 items and position 3, mNews holds only
        // items 3 and 4.
        for (int i = startIndex; i < incomingNews.size(); i++) {
            mNews.add(incomingNews.get(i));
        }

        mRecyclerView = (RecyclerView)findViewById(R.id.recycler);
        mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mAdapter = new VideoShowAdapter (getContext(),mNews);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // initView closed the screen with nothing to show, and set up no pager
        if (mLayoutManager == null) {
            return;
        }
        // The listener drives playback: onInitComplete plays page 0 once the first page is laid
        // out, and onPageSelected plays each page the user settles on.
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                // 播放渲染出的第一个 item
                playVideo(0);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                new StringBuilder().append("释放位置:").append(position).append(" 下一页:").append(isNext);
            }
            @Override
            public void onPageSelected(int position, boolean isBottom) {
                new StringBuilder().append("选中位置:").append(position).append("  是否是滑动到底部:").append(isBottom);
                playVideo(position);
            }

        });
    }

    /**
     * 播放视频
     */
    private void playVideo(int position) {
        // 切换视频时刷新当前分享链接
        View layout;
        // Uses the first row of the item; the share link and news id come from it and are kept for
        // the share dialog and the click handlers below.
        newRow = mNews.get(position).getFirstRow();
        String url = newRow.getUrl();
        shareUrl = AppConfig.toShareUrl(url);
        String newsid = String.valueOf(newRow.getId());
        // Local reference pinned to this page's row, so the like callback updates the row it was
        // started for even if newRow has since moved to another page.
        NewsRow zanRow = newRow;
        // The first attached child of the RecyclerView is treated as the page being shown, and all
        // views below are looked up inside it.
        layout = mRecyclerView.getChildAt(0);

        JzvdStdOfVerticalVideo jzvdStd = layout.findViewById(R.id.player_list_video);
        // Calling reset before startVideo restarts playback on this page's player.
        jzvdStd.reset();
        jzvdStd.startVideo();
        TextView tvCmt = layout.findViewById(R.id.tv_cmt_num);
        TextView tvZan = layout.findViewById(R.id.tv_zan_num);
        TextView tvShare = layout.findViewById(R.id.tv_share_num);
        ImageView imgClose = layout.findViewById(R.id.img_close);
        ImageView imgShare = layout.findViewById(R.id.imageShare);
        ImageView imageHead = layout.findViewById(R.id.img_user_head);
        // The like icon follows the row's stored like state each time a page is played.
        if(newRow.isZan()){
            tvZan.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.video_zan2, 0, 0);
        }else{
            tvZan.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.heart_icon, 0, 0);
        }



        // Listeners are set again on every playVideo call so that reused page views act on the
        // current row, news id and share link.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toShareVideo();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toShareVideo();
            }
        });

        tvCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the login page; otherwise the comment screen opens
                // with this page's news id and a news source tag.
                if (!LoginHelper.isLoggedIn()) {
                    UrlRouter.create(getActivity()).setUrl("langyanews://zly.lyt/u/login/").start();
                }else {
                    Intent intent = new Intent();
                    intent.setClass(VideoShowActivity.this, NewsCommentActivity.class);
                    intent.putExtra("newsid", newsid);
                    intent.putExtra("source", "news");
                    startActivity(intent);
                }
            }
        });

        tvZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginHelper.isLoggedIn()) {
                    UrlRouter.create(getActivity()).setUrl("langyanews://zly.lyt/u/login/").start();
                }else {

                    if (newRow.isZan()){
                        ToastUtils.show("您已经点赞过了");
                        return;
                    }
                    //添加到签名集合
                    List<String> signlist = new ArrayList<>();
                    // The signature covers the news id, auth token, timestamp in seconds and sign
                    // salt. Sorting the strings in natural order makes the signed sequence
                    // independent of the order they were added. The same timestamp is also sent
                    // with the request.
                    String timeStamp = AppApplication.currentTimeSeconds();
                    signlist.add(String.valueOf(newsid));
                    signlist.add(AppApplication.getToken());
                    signlist.add(timeStamp);
                    signlist.add(AppApplication.getSignSalt());
                    Collections.sort(signlist);//排序
                    RetrofitClient.getRetrofit(AppApplication.appBaseUrl)
                            .create(NewsApi.class)
                            .ding(
                                    AppApplication.getAuthHeader(),
                                    newsid,
                                    timeStamp,
                                    SignUtils.sign(signlist))
                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        // Only HTTP 200 is parsed as a result; any other status
                                        // has its error body read as ErrorMsg, and that message is
                                        // shown.
                                        if (response.code() == 200) {
                                            String res = response.body().string();
                                            JSONObject jsonObject = new JSONObject(res);
                                            String code = jsonObject.getString("code");
                                            // Codes 0 and 1 both count as a successful like; any
                                            // other code is dropped without a message.
                                            if (code.equals("0") || code.equals("1")) {
                                                // If the row is already marked liked, only the icon
                                                // is set and the count is left unchanged.
                                                if (zanRow.isZan()){
                                                    tvZan.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.video_zan2, 0, 0);
                                                    return;
                                                }
                                                String text = tvZan.getText().toString().trim();
                                                // An empty label counts as 0, so "12" becomes 13 and
                                                // an empty label becomes 1. Non-numeric text throws
                                                // here and is caught below, which leaves the view
                                                // unchanged.
                                                int start = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);


                                                tvZan.setText(String.valueOf(start + 1));
                                                tvZan.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.video_zan2, 0, 0);
                                                // Marking the row liked makes later plays of this
                                                // row show the liked icon, and taps on it stop at
                                                // the already-liked toast.
                                                zanRow.setZan(true);
                                                // 响应体只能读取一次，复用已读取的内容
                                                AppApplication.showScoreToast(res);
                                            }
                                        } else {
                                            ErrorMsg errorMsg = JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorMsg.class);
                                            ToastUtils.show(errorMsg.getMessage());
                                        }
                                    } catch (Exception e) {
                                        // Parse and I/O errors from either branch end here with
                                        // only a stack trace.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // 处理失败情况
                                    t.printStackTrace();
                                }
                            });


                }
            }
        });







    }

    /**
     * 分享新闻
     */
    private void toShareVideo() {
        // Builds the share dialog from newRow and shareUrl as the most recent playVideo set them,
        // so it shares the page last played.
        new ShareDialog.ShareDialogBuilder(this)
                .setTitle(newRow.getTitle())
                .setText(AppConfig.SHARE_TEXT)
                .setSlogan(AppConfig.SHARE_SLOGAN)
                .setUrl(shareUrl)
                .setThumb(newRow.getThumb())
                .setType("video")
                .setVideoSrc(newRow.getVideo_src())
                .setListener(new ShareListener() {
                    @Override
                    public void onStart(ShareInfo shareInfo) {
                    }

                    @Override
                    public void onError(ShareInfo shareInfo, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(ShareInfo shareInfo) {
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player so that no video keeps playing once the screen is gone, and clears
        // the image path on the shared share card.
        Jzvd.releaseAllVideos();
        AppApplication.shareCard.setImagePath(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the current video while the screen is in the background; onResume continues it.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }
}
