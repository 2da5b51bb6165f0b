/*
 * Shows videos from the server in a two-column staggered grid and lets the user record or pick a
 * new video. Each resume refreshes the list. A refresh clears the list and posts an empty lastid.
 * Loading more posts the id of the last loaded item, and the JSON rows from each reply are
 * appended. The list is shared by reference with the adapter, so every change to it is followed by
 * notifyDataSetChanged. A bottom popup offers camera or album. Each option first asks for runtime
 * permissions through RxPermissions, then starts the matching screen with request code 100.
 */
package com.zaldavia.lyt.video.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.VideoBean;
import com.zaldavia.lyt.video.adapter.VideoAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**视频列表主界面*/
public class VideoListActivity extends Activity {
    /**
     * Built over the same beans list object, so this activity edits beans in place and then
     * notifies the adapter instead of handing it new data.
     */
    private VideoAdapter videoAdapter;
    private PullLoadMoreRecyclerView reclerView;
    private FinalHttp fh =new FinalHttp();
    /**
     * Reset to 1 on refresh and incremented on each load-more, but initData sends only lastid, so
     * paging follows the last item's id rather than this counter.
     */
    private int pageNumber = 1;
    /**
     * A new PopupWindow is created on every showpopwindow call; the three button listeners dismiss
     * whichever instance was created last.
     */
    private PopupWindow popWindow;
    private RxPermissions mRxPermissions;
    private Button bt1, bt2,bt3;
    /**
     * Inflated once in initView and reused by every PopupWindow instance, which keeps the button
     * listeners set there.
     */
    private View popview;
    private ImageView carmeraIv;
    private ImageView backbtn;
    private int pageSize = 10;
    /**
     * Data source shared with videoAdapter: cleared on refresh, appended to by every successful
     * response, and read for the last id on load-more.
     */
    private List<VideoBean> beans = new ArrayList<>();//数据源列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_videolist);
        // Charset and SSL factory are set on the shared client before initView, and therefore
        // before the first refresh sends a request.
        fh.configCharset("UTF-8");
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and each return from the
        // camera or album screen, so the list reloads from the first page.
        reclerView.refresh();
    }

    private void initView(){
        backbtn=findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        carmeraIv=findViewById(R.id.iv_carmera);
        carmeraIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopwindow();
            }
        });
        reclerView=findViewById(R.id.pullLoadMoreRecyclerView);
        reclerView.setStaggeredGridLayout(2);
        videoAdapter=new VideoAdapter(this,beans);
        reclerView.setAdapter(videoAdapter);
        reclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resets paging state and clears the list immediately, notifying the adapter so it
                // shows no stale rows while the request is in flight.
                pageNumber=1;
                beans.clear();
                videoAdapter.notifyDataSetChanged();
                // An empty lastid asks the server for the first page.
                initData("");
            }

            @Override
            public void onLoadMore() {
                pageNumber++;
                // Only fetches more once at least 20 items are loaded; for example, with 20 items
                // whose last id is 345, the request sends lastid "345".
                if (beans.size()>=20){
                    reclerView.setPushRefreshEnable(true);
                    String lastid=String.valueOf(beans.get(beans.size()-1).getId());
                    initData(lastid);
                }
            }
        });
        pageNumber=1;

        mRxPermissions = new RxPermissions(this);
        // Inflated with a null parent because the PopupWindow sets the width and height itself.
        popview = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        bt1= (Button) popview.findViewById(R.id.item_popupwindows_camera);
        bt2=popview.findViewById(R.id.item_popupwindows_Photo);
        bt3=popview.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeCamera();
                popWindow.dismiss();
            }
        });
        // 选择相册
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeAlbum();
                popWindow.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
    }

    private void showpopwindow(){
        // Full width and content height, anchored to the bottom of the window; it is made
        // focusable after construction.
        popWindow = new PopupWindow(popview, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,false);
        popWindow.setFocusable(true);// 设置PopupWindow可获得焦点
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setBackgroundDrawable(new PaintDrawable());// 由于我们需要点击Popupwindow外部，就关闭Popupwindow
        popWindow.setOutsideTouchable(true);
        popWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
    }

    public void takeCamera(){

        // RxPermissions emits a single Boolean that is true only when all three permissions are
        // granted; on denial nothing happens.
        mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(VideoListActivity.this, VideoCameraActivity.class);
                            // Both launch paths use request code 100, but this class has no
                            // onActivityResult; new content shows up through the onResume refresh
                            // instead.
                            startActivityForResult(intent, 100);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void takeAlbum(){
        // Picking from the album needs only storage read and write, with no camera or audio.
        mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            Intent intent = new Intent(VideoListActivity.this, VideoAlbumActivity.class);
                            startActivityForResult(intent, 100);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initData(String lastid){
        String url="https://api.app.example/app/v4/video/";
        AjaxParams ajaxParams = new AjaxParams();
        // Empty for a refresh, otherwise the id of the last item already in beans; no page size is
        // sent.
        ajaxParams.put("lastid", lastid);
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                JSONObject datajson=null;
                try {
                    datajson=new JSONObject(t.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the body is not JSON, only the loading indicator is stopped and the list
                // stays as it was.
                if (datajson == null) {
                    reclerView.setPullLoadMoreCompleted();
                    return;
                }
                try {
                    // Expects the reply shaped as {"data": {"rows": [ {...}, ... ]}}; a missing
                    // key throws and goes to the catch below.
                    JSONArray sbArray = datajson.getJSONObject("data").getJSONArray("rows");
                    for (int j = 0; j < sbArray.length(); j++) {
                        String childrenStr2 = sbArray.get(j).toString();
                        JSONObject childObject2 = new JSONObject(childrenStr2);
                        VideoBean video=new VideoBean();
                        video.setContent(childObject2.getString("content"));
                        // id and num_zan arrive as strings and are parsed to int, while num_cmt is
                        // read directly as an int.
                        video.setId(Integer.parseInt(childObject2.getString("id")));
                        video.setThumb(childObject2.getString("thumb"));
                        video.setVideo_url(childObject2.getString("video_url"));
                        video.setNum_zan(Integer.parseInt(childObject2.getString("num_zan")));
                        video.setAvatar(childObject2.getString("avatar"));
                        video.setUname(childObject2.getString("uname"));
                        video.setNum_cmt(childObject2.getInt("num_cmt"));
                        // Appended after any existing items, so a load-more reply extends the
                        // current list in order.
                        beans.add(video);
                    }
                    videoAdapter.notifyDataSetChanged();
                    reclerView.setPullLoadMoreCompleted();
                    // Load-more stays enabled only while the list holds 20 or more items; a first
                    // page of 12 rows disables it, and 20 rows keep it on.
                    if (beans.size()<20){
                        reclerView.setPushRefreshEnable(false);
                    }else{
                        reclerView.setPushRefreshEnable(true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows parsed before the failing row stay in beans.
                    reclerView.setPullLoadMoreCompleted();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On a network failure only the refresh or load indicator is stopped; the list is
                // left untouched.
                reclerView.setPullLoadMoreCompleted();
            }
        });
    }
}
