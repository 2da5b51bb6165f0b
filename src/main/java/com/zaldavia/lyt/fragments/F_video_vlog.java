/*
 * Shows a two-column staggered grid of videos loaded from a server in batches, with
 * pull-to-refresh and load-more, plus a camera button that opens a bottom popup to record or pick
 * a video. initView wires the grid, the popup and the first request. initData posts a "lastid"
 * cursor and appends parsed rows to the beans list, which the adapter also holds. Recording and
 * picking each request runtime permissions through RxPermissions before starting an activity with
 * request code 100.
 */
package com.zaldavia.lyt.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.http.entity.VideoBean;
import com.zaldavia.lyt.video.adapter.VideoAdapter;
import com.zaldavia.lyt.video.ui.activity.VideoAlbumActivity;
import com.zaldavia.lyt.video.ui.activity.VideoCameraActivity;
import com.luck.picture.lib.permissions.RxPermissions;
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

public class F_video_vlog extends Fragment {

	private PullLoadMoreRecyclerView reclerView;
	private Context context;
	private ImageView backbtn, carmeraIv;
	private PopupWindow popWindow;
	private View popview;
	private Button bt1, bt2, bt3;
	private VideoAdapter videoAdapter;
	private View RootView;

	private RxPermissions mRxPermissions;

	/**
	 * Charset and SSL factory are configured in onCreateView before initView issues the first
	 * request.
	 */
	private FinalHttp fh = new FinalHttp();

	/**
	 * Reset on refresh and advanced on every load-more, while the request itself is keyed by the
	 * last item's id.
	 */
	private int pageNumber = 1;

	/**
	 * The same list instance is handed to VideoAdapter, so changing it and then calling
	 * notifyDataSetChanged updates the grid; reassigning the field would detach it from the
	 * adapter.
	 */
	private List<VideoBean> beans = new ArrayList<VideoBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must be inflated before initView, which looks up every view through RootView.
		RootView = inflater.inflate(R.layout.f_vblog, container, false);

		fh.configCharset("UTF-8");

		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());

		context = getActivity();
		initView();

		return RootView;
	}

	private void initView() {

		carmeraIv = (ImageView) RootView.findViewById(R.id.iv_carmera);
		carmeraIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showpopwindow();
			}
		});

		reclerView = (PullLoadMoreRecyclerView) RootView.findViewById(R.id.pullLoadMoreRecyclerView);
		// Two columns.
		reclerView.setStaggeredGridLayout(2);
		videoAdapter = new VideoAdapter(context, beans);
		reclerView.setAdapter(videoAdapter);
		reclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				// Example: after three batches of 20 the list holds 60 items; it is emptied and
				// redrawn first, then refilled from the first batch via an empty cursor.
				pageNumber = 1;
				beans.clear();
				videoAdapter.notifyDataSetChanged();
				initData("");

			}

			@Override
			public void onLoadMore() {
				pageNumber = pageNumber + 1;

				// Load-more only asks for more once at least 20 items are held; with 12 items
				// nothing is requested, and onSuccess has already turned push loading off for that
				// short batch.
				if (beans.size() >= 20) {
					reclerView.setPushRefreshEnable(true);
					String lastId="";
					// Cursor is the id of the last loaded video, so if that video's id is 4812 the
					// request sends "4812".
					lastId = String.valueOf(beans.get(beans.size()-1).getId());
					initData(lastId);
				}
			}
		});

		pageNumber = 1;
		initData("");

		mRxPermissions = new RxPermissions(getActivity());

		// Popup content is inflated once and reused; showpopwindow builds a fresh PopupWindow
		// around it on each tap.
		popview = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		bt1 = popview.findViewById(R.id.item_popupwindows_camera);
		bt2 = popview.findViewById(R.id.item_popupwindows_Photo);
		bt3 = popview.findViewById(R.id.item_popupwindows_cancel);

		bt1.setOnClickListener(v -> {
			takeCamera();
			popWindow.dismiss();
		});

		bt2.setOnClickListener(v -> {
			takeAlbum();
			popWindow.dismiss();
		});

		bt3.setOnClickListener(v -> popWindow.dismiss());

	}

	/**
	 * 拍摄或选择视频的弹窗
	 */
	private void showpopwindow() {

		popWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popWindow.setFocusable(true);// 加上这个弹窗中的按钮才可以接收点击事件
		popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// A background drawable together with outside touchability lets a touch outside the popup
		// dismiss it.
		PaintDrawable drawable = new PaintDrawable();
		popWindow.setBackgroundDrawable(drawable);
		popWindow.setOutsideTouchable(true);
		// Anchored to the bottom of the window, full width.
		popWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 拍摄视频
	 */
	public void takeCamera() {

		// With several permissions, RxPermissions emits a single true only when all of them are
		// granted, so the camera opens only then.
		mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
			.subscribe(new Observer<Boolean>() {
				@Override
				public void onSubscribe(Disposable d) {

				}

				@Override
				public void onNext(Boolean aBoolean) {
					if(aBoolean){
						Intent intent = new Intent(getActivity(),VideoCameraActivity.class);
						startActivityForResult(intent,100);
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

	/**
	 * 选择视频
	 */
	public void takeAlbum() {
		// Same pattern as takeCamera, with storage permissions only.
		mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onSubscribe(Disposable d) {

					}
					@Override
					public void onNext(Boolean aBoolean) {
						if(aBoolean){
							Intent intent = new Intent(context,VideoAlbumActivity.class);
							startActivityForResult(intent,100);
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

	/**
	 * 获取数据的方法
	 */
	private void initData(String lastid) {

		String url = "https://api.videoapp.example/app/v4/video/";
		// The only parameter is lastid; an empty string requests the first batch.
		AjaxParams ap = new AjaxParams();
		ap.put("lastid",lastid);
		fh.post(url, ap, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);

				JSONObject datajson = null;

				try {
					// A non-JSON body leaves datajson null and is handled just below.
					datajson = new JSONObject(t.toString());
				} catch (JSONException e2) {
					e2.printStackTrace();
				}

				// 返回内容不是 JSON 时不再继续解析
				if (datajson == null) {
					reclerView.setPullLoadMoreCompleted();
					return;
				}

				try {
					// Expects an object whose "data" holds a "rows" array; a missing key throws
					// JSONException, handled by the catch below.
					JSONArray sbArray = datajson.getJSONObject("data").getJSONArray("rows");
					for (int j = 0; j < sbArray.length(); j++) {
						String childrenStr2 = sbArray.get(j).toString();
						JSONObject childObject2 = new JSONObject(childrenStr2);

						VideoBean video = new VideoBean();
						video.setContent(childObject2.getString("content"));
						// id and num_zan are read as strings and converted with Integer.parseInt,
						// while num_cmt is read directly with getInt.
						video.setId(Integer.parseInt(childObject2.getString("id")));
						video.setThumb(childObject2.getString("thumb"));
						video.setVideo_url(childObject2.getString("video_url"));
						video.setNum_zan(Integer.parseInt(childObject2.getString("num_zan")));
						video.setAvatar(childObject2.getString("avatar"));
						video.setUname(childObject2.getString("uname"));
						video.setNum_cmt(childObject2.getInt("num_cmt"));

						// Rows are appended, so each load-more batch follows the items already
						// shown.
						beans.add(video);

					}

					videoAdapter.notifyDataSetChanged();

					reclerView.setPullLoadMoreCompleted();

					// Compares the size of this batch: a page shorter than 20 rows is the last
					// one and turns load-more off.
					if (sbArray.length() < 20) 
					{
						reclerView.setPushRefreshEnable(false);
					}else {
						reclerView.setPushRefreshEnable(true);
					}

				} catch (JSONException e1) {
					// Rows parsed before the failing one stay in beans and are still shown by this
					// notify.
					e1.printStackTrace();
					videoAdapter.notifyDataSetChanged();
					reclerView.setPullLoadMoreCompleted();
				}


			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Stops the refresh or load spinner; beans is left as it was.
				reclerView.setPullLoadMoreCompleted();
				Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});

	}
}
