/*
 * Shows the app's settings screen. onCreate binds the views and gives the five setting rows one
 * shared click listener that branches on the view id. It reads two switch flags from the private
 * "appset" preferences. Each switch click writes its flag back to those preferences and to a
 * static field on AppApplication, then shows a toast. The cache row deletes files from several
 * directories and recomputes the size label, which onResume also refreshes each time the screen
 * comes back.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.myview.SwitchView;
import com.zaldavia.lyt.ssp.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class MyAppSetActivity extends BaseActivity {
	private ImageView backbtn;
	private RelativeLayout xitongziti_layout; //系统字体
	private RelativeLayout yonghuxieyi_layout; //用户协议
	private RelativeLayout guanyuwomen_layout; //关于我们
	private RelativeLayout zhuxiao_layout; //退出登录
	private RelativeLayout qinglihuancun_layout; //清理缓存
	private TextView version_tv;
	private Context context;
	/**
	 * Default matches the preference default below, so the switch shows on before any value is
	 * saved.
	 */
	private boolean isAutoPlayVideo = true;
	private boolean ispush = true;
	private String pushmessage = "";
	private SwitchView sv_wifi,sv_push;
	private TextView tvCacheSize;
	private SharedPreferences tspreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myappset);
		context = MyAppSetActivity.this;
		backbtn = (ImageView)findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						MyAppSetActivity.this.finish();
                    }
                });

		xitongziti_layout = (RelativeLayout)findViewById(R.id.xitongziti_layout);
		yonghuxieyi_layout = (RelativeLayout)findViewById(R.id.yonghuxieyi_layout);
		qinglihuancun_layout = (RelativeLayout)findViewById(R.id.qinglihuancun_layout);
		guanyuwomen_layout = (RelativeLayout)findViewById(R.id.guanyuwomen_layout);
		zhuxiao_layout = (RelativeLayout)findViewById(R.id.zhuxiao_layout);
		version_tv = (TextView)findViewById(R.id.tv_version);
		tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);



		// Each row gets its own listener instance, but all five run the same id switch in
		// MyAppSetClickListener.
		xitongziti_layout.setOnClickListener(new MyAppSetClickListener());
		qinglihuancun_layout.setOnClickListener(new MyAppSetClickListener());
		guanyuwomen_layout.setOnClickListener(new MyAppSetClickListener());
		zhuxiao_layout.setOnClickListener(new MyAppSetClickListener());
		yonghuxieyi_layout.setOnClickListener(new MyAppSetClickListener());
		version_tv.setText(getAppVersionName(MyAppSetActivity.this));


		//自动播放视频
		sv_wifi = (SwitchView) findViewById(R.id.sv_wifi);

		tspreferences = getSharedPreferences("appset", MODE_PRIVATE);

		// A missing "autopaly" key reads as true, so autoplay is on after a fresh install; the key
		// spelling must match the write below.
		isAutoPlayVideo = tspreferences.getBoolean("autopaly", true);
		if (!isAutoPlayVideo) {
			sv_wifi.setOpened(false);
		} else {
			sv_wifi.setOpened(true);
		}
		sv_wifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the switch state at click time and copies it into the preference, the
				// static application flag and the toast text, keeping all three in step.
				if (sv_wifi.isOpened()) {
					pushmessage = "自动播放视频开启";
                    AppApplication.AUTOPLAYVIDEO = true;
					isAutoPlayVideo = true;
				} else {
					isAutoPlayVideo = false;
                    AppApplication.AUTOPLAYVIDEO = false;
					pushmessage = "自动播放视频关闭";

				}
				SharedPreferences.Editor editor = tspreferences.edit();
				editor.putBoolean("autopaly", isAutoPlayVideo);
				// commit writes synchronously on the UI thread, so the value is stored before the
				// toast appears.
				editor.commit();
				ToastUtils.show(pushmessage);
			}
		});


		//消息推送
		tspreferences = getSharedPreferences("appset", MODE_PRIVATE);
		// Same file and pattern as autoplay; an absent "push" key means push is enabled.
		ispush = tspreferences.getBoolean("push", true);
		sv_push = (SwitchView) findViewById(R.id.sv_push);
		sv_push.setOpened(ispush);
		sv_push.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sv_push.isOpened()) {
					pushmessage = "消息推送开启";
                    ispush = true;
                    AppApplication.RECEIVEPUSH = true;
				} else {
					ispush = false;
					pushmessage = "消息推送关闭";
                    AppApplication.RECEIVEPUSH = false;
				}
				SharedPreferences.Editor editor = tspreferences.edit();
				editor.putBoolean("push", ispush);
				editor.commit();
				ToastUtils.show(pushmessage);
			}
		});
	}

	/**
	 * Dispatches on the clicked view's id; an id not matched by any branch does nothing.
	 */
	class MyAppSetClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.xitongziti_layout) {
				Intent intent_apptextsize = new Intent(view.getContext(), AppTextSizeActivity.class);
				view.getContext().startActivity(intent_apptextsize);
			} else if (id == R.id.yonghuxieyi_layout) {
				Intent intentyonghu = new Intent(view.getContext(), NewsShowActivity.class);
				intentyonghu.putExtra("title","用户协议");
				intentyonghu.putExtra("url","https://app.sample-portal.example/html/ysxy/");
				intentyonghu.putExtra("isouturl","1");
				view.getContext().startActivity(intentyonghu);
			} else if (id == R.id.qinglihuancun_layout) {
				// The size label below measures only the video cache folder, though more
				// directories are cleared here.
				deleteFilesByDirectory(view.getContext().getCacheDir());
				deleteFilesByDirectory(view.getContext().getFilesDir());
				deleteFilesByDirectory(view.getContext().getExternalFilesDir("video/video-cache"));
				// The external cache directory is cleared only when external storage is mounted.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					deleteFilesByDirectory(view.getContext().getExternalCacheDir());
				}
				deleteFilesByDirectory(new File(getAlbumPath()));
				ToastUtils.show("清理缓存成功");
				updateCacheSize();
			} else if (id == R.id.guanyuwomen_layout) {
				Intent intent = new Intent(view.getContext(), AboutUsActivity.class);
				view.getContext().startActivity(intent);
			} else if (id == R.id.zhuxiao_layout) {
				// Replaces the stored token with an empty string and closes the screen, without
				// asking the user to confirm.
				AppApplication.setToken("");
				MyAppSetActivity.this.finish();
			}
		}

	}

	/**
	 * 获取应用版本号
	 * @param context 上下文
	 * @return 应用版本名称(apk版本)
	 */
	public static String getAppVersionName(Context context) {
			PackageInfo pi = null;

			try {
				PackageManager pm = context.getPackageManager();
				// Flags 0 asks for the basic package info, which is enough to read versionName.
				pi = pm.getPackageInfo(context.getPackageName(), 0);

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return pi.versionName;

	}
	/**
	 * Deletes only the direct entries of the folder, with no recursion; File.delete returns false
	 * for a non-empty subdirectory, so such folders and their contents remain.
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}

	//获取图片缓存路径
	public static String getAlbumPath() {
		// Builds a subfolder path under the shared public Pictures directory, with a trailing
		// slash.
		String pathimg =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "linyitong" + "/";
		return pathimg;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Recomputes the label each time the screen returns, so video cached while elsewhere in
		// the app shows up.
		updateCacheSize();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void updateCacheSize() {

		try {
			long cacheSize = FileUtils.getFolderSize(context.getExternalFilesDir("video/video-cache"));
			float cacheSizeDisplay = cacheSize;
			String unit = "MB";
			// Converts bytes to megabytes rounded to two decimals; for example 5,242,880 bytes
			// gives 5.0 → 500 → 5.0, shown as "(5.0)MB".
			cacheSizeDisplay = Math.round(cacheSizeDisplay / 1024 / 1024  * 100) / 100f;


			// Keeps a small non-empty cache from reading as zero: 3,000 bytes gives 0.00286 MB,
			// which rounds to 0, so 0.01 is shown instead.
			if (cacheSizeDisplay == 0) {
				cacheSizeDisplay = (cacheSize != 0) ? 0.01f : 0;
			}

			tvCacheSize.setText("清理缓存 (" + cacheSizeDisplay + ")" + unit);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
