/*
 * Shows one news category screen. onCreate reads the category id, name, flag, title, thumbnail and
 * an optional share link from the launching Intent, puts the name in the header and adds an
 * F_newslist_v2 fragment built from those values. When a non-empty share link arrives, two header
 * controls open a bottom dialog whose rows either share that link through the Umeng share SDK or
 * open the feedback and text-size screens. Umeng analytics is told about resume and pause, and
 * back presses reach the Jzvd video player first.
 */
package com.zaldavia.lyt.activitys;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.gyf.immersionbar.ImmersionBar;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.dialog.Fx_Dialog;
import com.zaldavia.lyt.fragments.F_newslist_v2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.tsz.afinal.FinalHttp;

public class NewsListActivity extends FragmentActivity {
	private int catId;
	private String catName;
	private String url;
	/**
	 * Stays "news" unless the Intent carries a "flag" extra, and is passed on to the fragment
	 * under the same key.
	 */
	private String flag="news";
	private FinalHttp fh = new FinalHttp();
	private ImageView backbtn;
	private ImageView rightMenu;
	private RelativeLayout layout_share;
	private TextView tv_cname;
	private String title="";
	/**
	 * Set only when the decoded "shareUrl" extra is non-empty, which is also the only case in
	 * which the share controls get a listener, so doshare never runs before this holds a link.
	 */
	private String fxurl;
	private String metaDescription="在临沂，知天下";
	private String sharethumbpic="https://api.cityportal.example/share.png";
	private RelativeLayout yejianmoshilayout;
	RelativeLayout sinaweibolayout;
	RelativeLayout txweibolayout;
	RelativeLayout weixinlayout;
	RelativeLayout wxpyqlayout;
	RelativeLayout yijianfankuilayout;
	RelativeLayout zitishezhilayout;
	TextView fxcancel;
	/**
	 * Replaced by a new dialog on every share click; the feedback, text-size and share listeners
	 * dismiss whichever dialog was shown last.
	 */
	Fx_Dialog fxdialog;
	private String thumb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_newslist);

		fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
		Intent intent = getIntent();
		catId = intent.getIntExtra("id", 0);
		if (intent.getStringExtra("catName") != null) {
			catName = intent.getStringExtra("catName");
		}
		if(intent.getStringExtra("url")!=null){
			url=intent.getStringExtra("url");
		}
		// Normalised so url is never null after onCreate, even when the extra is absent.
		if(url==null){
			url="";
		}
		if(intent.getStringExtra("thumb")!=null){
			thumb=intent.getStringExtra("thumb");
		}
		// A missing or empty thumbnail falls back to the app logo under the configured base URL.
		if(thumb==null||thumb.equals("")){
			thumb= MyConstants.Config.baseurl+"statics/images/applogo.jpg";
		}

		if (intent.getStringExtra("title") != null) {
			title=intent.getStringExtra("title");
		}
		if (intent.getStringExtra("flag") != null) {
			flag=intent.getStringExtra("flag");
		}
		rightMenu=(ImageView)findViewById(R.id.rightMenu);
		layout_share=(RelativeLayout)findViewById(R.id.layout_share);
		// The extra is decoded both in the test and in the assignment; if it is absent or decodes
		// to an empty string, both share controls keep their layout visibility and have no click
		// listener.
		if(intent.hasExtra("shareUrl")&&intent.getStringExtra("shareUrl")!=null&&!URLDecoder.decode(intent.getStringExtra("shareUrl")).equals("")){
			fxurl=URLDecoder.decode(intent.getStringExtra("shareUrl"));
			rightMenu.setVisibility(View.VISIBLE);
			layout_share.setVisibility(View.VISIBLE);
			rightMenu.setOnClickListener(sharelistener);
			layout_share.setOnClickListener(sharelistener);
		}
		backbtn = (ImageView) findViewById(R.id.backbtn);
		backbtn.setOnClickListener(v -> NewsListActivity.this.finish());

		tv_cname = (TextView) findViewById(R.id.cname);
		tv_cname.setText(catName);
		// The fragment receives the category id as "catid", the header name as "text" and the flag
		// as "flag".
		F_newslist_v2 fragment0 = new F_newslist_v2();
		Bundle bundle0 = new Bundle();
		bundle0.putInt("catid", catId);
		bundle0.putString("text", catName);
		bundle0.putString("flag", flag);
		fragment0.setArguments(bundle0);

		getSupportFragmentManager().beginTransaction().
                add(R.id.fragment_container, fragment0)
				.commit();
		// White status and navigation bars with dark icons, with the layout fitted inside the
		// system windows.
		ImmersionBar.with(this)
				.keyboardEnable(true)
				.fitsSystemWindows(true)
				.statusBarColor(R.color.white)
				.statusBarDarkFont(true)
				.navigationBarDarkIcon(true)
				.navigationBarColor(R.color.white)
				.init();
	}

	/**
	 * Builds a fresh share dialog per click and shows it before reading its window, so the bottom
	 * gravity, zero padding and full-width, wrap-height size are applied to the shown window.
	 */
	private View.OnClickListener sharelistener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
				fxdialog=new Fx_Dialog(NewsListActivity.this);
				fxdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				fxdialog.setCanceledOnTouchOutside(true);
				fxdialog.show();
				Window window = fxdialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.getDecorView().setPadding(0, 0 ,0,0);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.FILL_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);
				View customView = fxdialog.getCustomView();
				sinaweibolayout=(RelativeLayout)customView.findViewById(R.id.sinaweibolayout);
				// All four share rows use ShareClickListener, which tells the platforms apart by
				// the clicked view's id.
				sinaweibolayout.setOnClickListener(new ShareClickListener());
				txweibolayout=(RelativeLayout)customView.findViewById(R.id.txweibolayout);
				txweibolayout.setOnClickListener(new ShareClickListener());
				weixinlayout=(RelativeLayout)customView.findViewById(R.id.weixinlayout);
				weixinlayout.setOnClickListener(new ShareClickListener());
				wxpyqlayout=(RelativeLayout)customView.findViewById(R.id.wxpyqlayout);
				wxpyqlayout.setOnClickListener(new ShareClickListener());
				zitishezhilayout=(RelativeLayout)customView.findViewById(R.id.zityishezhilayout);

				zitishezhilayout.setOnClickListener(textsizesetlistener);
				yijianfankuilayout=(RelativeLayout)customView.findViewById(R.id.yijianfankui);
				yijianfankuilayout.setOnClickListener(yijianfankuilistener);
				fxcancel=(TextView)customView.findViewById(R.id.fxcancel);
				fxcancel.setOnClickListener(v1 -> fxdialog.dismiss());
		}
	};
	View.OnClickListener yijianfankuilistener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent fankuiintent=new Intent(NewsListActivity.this, PostActivity.class);
			fankuiintent.putExtra("flag","意见反馈");
			NewsListActivity.this.startActivity(fankuiintent);
			fxdialog.dismiss();
		}
	};
	View.OnClickListener textsizesetlistener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent_apptextsize=new Intent(NewsListActivity.this, AppTextSizeActivity.class);
			NewsListActivity.this.startActivity(intent_apptextsize);
			fxdialog.dismiss();
		}
	};

	/**
	 * Turns the clicked row's id into a channel key for doshare; for example wxpyqlayout gives
	 * "wxpyq", which doshare maps to WEIXIN_CIRCLE. The dialog is dismissed only when doshare
	 * returns without throwing.
	 */
	class ShareClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			String sharechannel="";
			if(view.getId()==R.id.sinaweibolayout){
				sharechannel="sina";
			}else if(view.getId()==R.id.txweibolayout){
				sharechannel="qq";
			}else if(view.getId()==R.id.weixinlayout){
				sharechannel="wx";
			}else if(view.getId()==R.id.wxpyqlayout){
				sharechannel="wxpyq";
			}
			try {
				NewsListActivity.this.doshare(sharethumbpic, sharechannel);
				fxdialog.dismiss();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Packs fxurl into a UMWeb with the intent title, a thumbnail built from picname and the fixed
	 * description, then hands it to ShareAction for the chosen platform.
	 */
	private void doshare(String picname,String sharechannel) throws UnsupportedEncodingException {
		if(picname=="")
		{
			picname="https://api.cityportal.example/share.png";
		}
		UMImage im = new UMImage(NewsListActivity.this, picname);
		SHARE_MEDIA mymedia = null;

		// Each of the four channel keys selects one Umeng platform; any other key leaves mymedia
		// as null.
		switch(sharechannel){
			case "sina":
				mymedia= SHARE_MEDIA.SINA;
				break;
			case "qq":
				mymedia= SHARE_MEDIA.QQ;
				break;
			case "wx":
				mymedia= SHARE_MEDIA.WEIXIN;
				break;
			case "wxpyq":
				mymedia= SHARE_MEDIA.WEIXIN_CIRCLE;
				break;
			default:
				break;
		}
		UMWeb web = new UMWeb(fxurl);
		web.setTitle(title);//标题
		web.setThumb(im);  //缩略图
		web.setDescription(metaDescription);//描述
		new ShareAction(NewsListActivity.this)
				.setPlatform(mymedia)
				.withMedia(web)
				.share();
	}


	/**
	 * Paired with onPause so Umeng analytics can track the time this screen is in front.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onBackPressed() {
		// When the video player handles the back press itself, the activity stays open.
		if (Jzvd.backPress()) {
			return;
		}
		super.onBackPressed();
	}

}
