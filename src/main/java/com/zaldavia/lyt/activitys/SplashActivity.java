/*
 * Drives the launch screen: on a first run it shows a privacy dialog whose two highlighted phrases
 * open agreement pages, and once privacy is accepted it fetches a splash image in onResume, shows
 * it with a countdown and then opens MainActivity. The request callbacks, the countdown, the skip
 * container, the image taps and a 10-second fallback all lead to jumpToMain, and the isJumpToMain
 * flag lets that run its work only once. The stop flag records that the user tapped skip or the
 * image; it halts the countdown and the 10-second fallback, leaving the jump to the skip tap
 * itself or to onResume when the page is visible again. isFirstStart keeps jumpToMain from opening
 * MainActivity while the privacy dialog flow is active.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.app.AppActivity;
import com.zaldavia.lyt.http.api.SplashApi;
import com.zaldavia.lyt.http.entity.SplashItem;
import com.zaldavia.lyt.http.entity.SplashResponse;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.widget.dialog.PrivacyDialog;
import com.umeng.message.PushAgent;

import network.RetrofitClient;

import util.CacheHelper;

import immersive.ImmersiveHelper;

import util.NewsParser;
import prefs.SharedPrefs;
import util.SignUtils;

import com.gyf.immersionbar.BarHide;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import config.AppConfig;
import config.AppSettings;

/**
 *    desc   : 闪屏页
 */
public class SplashActivity extends AppActivity {

    /**
     * Splash configuration from the last successful response; it stays null until then, and both
     * image tap handlers do nothing while it is null or has no link.
     */
    private SplashItem splashItem;

    /**
     * Preference keys under which the two privacy dialog buttons store the accept or decline
     * choice and the version code that choice was made for.
     */
    private String SP_PRIVACY = "sp_privacy";
    private String SP_VERSION_CODE = "sp_version_code";
    /**
     * Read in initView and written next to the privacy choice by both dialog buttons.
     */
    private long currentVersionCode;

    /**
     * Set once the user taps skip or the splash image. The countdown then cancels itself on its
     * next tick and onFinish returns early, the 10-second fallback does not jump, and onResume
     * uses it to jump to MainActivity when the page comes back from the opened link.
     */
    private boolean stop = false;

    private TextView mCountDownTextView;
    private CountDownTimer mCountDownTimer;
    /**
     * Countdown length in seconds. It is replaced by the response's second value only when that
     * value is positive, and initCountdown raises values below 3 to 5.
     */
    private int splashSecond = 5;
    private ImageView topimg;
    /**
     * Set only when handleAgreement finds privacy not yet accepted; jumpToMain then marks the jump
     * as done without starting MainActivity.
     */
    private boolean isFirstStart = false;
    private boolean isLoaded = false; // 防止重复加载
    private boolean isJumpToMain = false; // 防止重复跳转
    /**
     * Turned on by onTick once more than one second of the countdown has passed and never turned
     * off; until then taps on the skip container are ignored.
     */
    private boolean isSkipEnabled = false; // 是否可以手动跳过

    private Context mContext;
    @Override
    public int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    public void initActivity() {

        // 非任务栈根部且由桌面图标启动时，直接关闭当前页面
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                    finish();
                    // Returning here means super.initActivity() is never called for this duplicate
                    // launch.
                    return;
                }
            }
        }

        super.initActivity();
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        // 全屏显示，隐藏状态栏和导航栏
        return super.createStatusBarConfig()
             .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    /**
     * Binds the views. When privacy was already accepted, it also reports app start to the push
     * SDK, applies immersive mode and shows the skip container; handleAgreement then decides
     * whether the privacy dialog is needed.
     */
    @Override
    public void initView() {
        mContext = this;
        getWindow().getDecorView().setBackgroundColor(0xFFFFFFFF);
        topimg = (ImageView) findViewById(R.id.topimg);
        mCountDownTextView = (TextView) findViewById(R.id.tv_splash_timer);
        final View skipContainer = findViewById(R.id.fl_skip_container);

        // The installed version code, stored by either dialog button together with the privacy
        // choice.
        currentVersionCode = SignUtils.getVersionCode(this);
        if (AppApplication.isPrivacyAccepted()) { // 已同意隐私
            // 统计应用启动数据
            PushAgent.getInstance(this).onAppStart();
            ImmersiveHelper.setup(this);
            if (skipContainer != null) skipContainer.setVisibility(View.VISIBLE);
        }

        handleAgreement();

    }

    private void handleAgreement() {
        if (!AppApplication.isPrivacyAccepted()) {
            isFirstStart = true;
            // 弹出隐私和协议对话框
            showPrivacy();
        } // 否则已同意过，等待 onResume 加载开屏

    }

    @Override
    public void initData() {
        if (AppApplication.isPrivacyAccepted()) {
            getData();
        }
    }

    /**
     * Resets the timer label to its 5-second starting text with no click handler, then wires two
     * tap targets. The skip container only acts once isSkipEnabled is on. The splash image cancels
     * the countdown and opens the configured link through UrlRouter. Relies on the views bound in
     * initView.
     */
    private void getData() {
        mCountDownTextView.setText("5s 跳过");
        mCountDownTextView.setOnClickListener(null);
        mCountDownTextView.setClickable(false);
        mCountDownTextView.setBackgroundResource(R.drawable.bg_start_page_circle);
        View skipContainer = findViewById(R.id.fl_skip_container);
        if (skipContainer != null) {
            // 给整个包裹容器设置点击事件，点击容器皆可跳过
            skipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSkipEnabled) return; // 未到可跳过时间时不响应点击

                    // stop is set before jumping so that a later onTick or onFinish cannot act
                    // again; jumpToMain also cancels the timer itself.
                    stop = true;
                    jumpToMain();
                }
            });
        }


        topimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the response arrives, or with no link configured, does nothing.
                // Setting stop also makes onResume jump to MainActivity when the user returns from
                // the link page.
                if (splashItem != null&&!TextUtils.isEmpty(splashItem.getLink())){
                    stop = true;
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                    }

                    UrlRouter.with(SplashActivity.this).url(splashItem.getLink()).open();
                }
            }
        });
    }

    /**
     * Requests the splash configuration and decides how long to stay. A non-200 code, a thrown
     * exception (such as a null body or a parse failure) or a network failure leads to a jump
     * after 1 second. A response without an image leads to a jump after 2 seconds. A response with
     * an image starts the countdown and shows the image. These delayed jumps do not check stop,
     * and jumpToMain ignores them if a jump already happened.
     */
    private void GetImages() {
        SplashApi api = RetrofitClient.getRetrofit(AppApplication.appBaseUrl).create(SplashApi.class);
        api.getImages().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                try {
                    int code = response.code();

                    if (code != 200) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> jumpToMain(), 1000);
                        return;
                    }

                    // Parses the raw body with NewsParser; a result without data leaves splashItem
                    // as it was.
                    SplashResponse response1 = NewsParser.parse(response.body().string());
                    if (response1 != null && response1.getData() != null) {
                        splashItem = response1.getData();
                    }

                    if (splashItem != null && splashItem.getThumb() != null) {
                        // 倒计时秒数：有配置则用配置值，否则使用默认5秒
                        if (splashItem.getSecond() > 0) {
                            // For example, a configured second of 8 counts down from 8, while 0
                            // keeps the default 5 and 2 is raised to 5 inside initCountdown.
                            splashSecond = splashItem.getSecond();
                        }
                        // 启动倒计时
                        initCountdown(splashSecond);
                        // A GIF is recognised by the substring ".gif" anywhere in the image URL,
                        // so that Glide decodes it as an animation; any other URL is loaded as a
                        // still image.
                        if (splashItem.getThumb().contains(".gif")) {
                            Glide.with(SplashActivity.this).asGif().load(splashItem.getThumb()).into(topimg);
                        } else {
                            Glide.with(SplashActivity.this).load(splashItem.getThumb()).into(topimg);
                        }
                        topimg.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(splashItem.getLink())) {
                            // Replaces the listener set in getData. This one does not cancel the
                            // timer itself, but stop makes the next onTick cancel it and makes
                            // onFinish return early.
                            topimg.setOnClickListener(view -> {
                                stop = true;
                                UrlRouter.with(SplashActivity.this).url(splashItem.getLink()).open();
                            });
                        }
                    } else {
                        // 无开屏图，延迟 2 秒后跳转
                        new Handler(Looper.getMainLooper()).postDelayed(() -> jumpToMain(), 2000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).postDelayed(() -> jumpToMain(), 1000);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // 请求失败也延迟跳转
                new Handler(Looper.getMainLooper()).postDelayed(() -> jumpToMain(), 1000);
            }
        });
    }

    /**
     * 初始化倒计时，到时间自动跳转到主页面
     */
    private void initCountdown(int sec) {
        // Nothing starts if the user already tapped skip or the image, or if a jump already
        // happened.
        if (stop || isJumpToMain) return;
        // 取消之前的计时器，防止重复启动
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        final View skipContainer = findViewById(R.id.fl_skip_container);
        if (skipContainer != null) {
            skipContainer.setVisibility(View.VISIBLE);
            skipContainer.bringToFront(); // 确保盖在最上层
        }

        // Example: sec 2 becomes 5, sec 3 stays 3 and sec 8 stays 8.
        sec = sec < 3 ? 5 : sec; // 异常配置兜底
        mCountDownTextView.setText(sec + "s 跳过");
        // A final copy, so that the anonymous timer can read the adjusted value. The timer ticks
        // every 1000 ms over sec * 1000 ms, and the 1000L keeps that product in long arithmetic.
        final int totalSec = sec;

        // 每秒回调一次的倒计时
        mCountDownTimer = new CountDownTimer(sec * 1000L, 1000) {
            // 计时过程
            @Override
            public void onTick(long l) {
                // 已停止或已跳转时取消计时
                if (stop || isJumpToMain) {
                    cancel();
                    return;
                }

                // Adding 500 rounds the remaining milliseconds to the nearest second; for example,
                // l = 3990 shows 4s instead of the truncated 3s.
                mCountDownTextView.setText((l + 500) / 1000 + "s 跳过");

                // 允许手动跳过阈值：开始播放超过1秒 (即 totalSeconds * 1000 - l > 1000)
                if ((totalSec * 1000L - l) > 1000) {
                    // With totalSec 5, the first tick arrives with about 5000 ms left, so skipping
                    // stays off. A tick at l = 3990 means 1010 ms have passed, which turns
                    // skipping on.
                    isSkipEnabled = true;
                }
            }

            // 计时完毕的方法
            @Override
            public void onFinish() {
                // After a tap on skip or the image, the skip handler or onResume takes care of
                // leaving instead.
                if (stop) return;

                // 自动跳转主页
                mCountDownTextView.setText("0s 跳过");
                jumpToMain();
            }
            // 注意 调用cancel() 不会调用计时完毕的方法onFinish()
        }.start();
    }

    /**
     * 跳转到主页
     */
    private void jumpToMain() {
        // The flag is set before anything else, so the several delayed callbacks that may still
        // fire become no-ops.
        if (isJumpToMain) return;
        isJumpToMain = true;

        // 取消计时器
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        // On a first start the flag is still set but nothing is opened, so every later jumpToMain
        // call from this instance does nothing either.
        if (!isFirstStart) {
            // Immersive mode is applied again before MainActivity starts, and the splash is then
            // finished.
            ImmersiveHelper.setup(this);
            startActivity(MainActivity.class);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 直接拦截屏蔽返回
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is neither handled nor passed to super here, and onBackPressed is empty
            // as well.
            return false; // 不处理或拦截返回事件
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onResume() {
        // Loading happens only once per instance, guarded by isLoaded. A later resume only matters
        // after stop was set by a tap; it then sends the user on to MainActivity when they return
        // from the opened link.
        super.onResume();
        // 已同意隐私时才在 onResume 加载开屏图
        if (AppApplication.isPrivacyAccepted()) {
            if (!isLoaded) {
                isLoaded = true;
                // 先显示跳过按钮容器
                View skipContainer = findViewById(R.id.fl_skip_container);
                if (skipContainer != null) skipContainer.setVisibility(View.VISIBLE);

                GetImages();

                // 10 秒超时兜底：无论网络多慢，最多等 10 秒也必须跳转
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The fallback does not jump when stop is set, so a user reading the opened
                    // link is not pulled away; a jump that already happened is also ignored by
                    // jumpToMain.
                    if (!isJumpToMain && !stop) {
                        jumpToMain();
                    }
                }, 10000);
            } else if (stop && !isFirstStart) {
                // 开屏图被点击后页面再次可见，跳转到主页
                jumpToMain();
            }
        }

    }

    @Override
    public void onDestroy() {
        // 释放倒计时，避免内存泄漏
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the first-run dialog. The tips text gets two accent-coloured, clickable phrases
     * without underline that open the user agreement and the privacy policy in NewsShowActivity.
     * The dialog is sized to 80% of the screen width. Its two buttons either record a refusal and
     * close the splash, or record consent and open AppUseModeActivity.
     */
    private void showPrivacy() {
        final PrivacyDialog privacyDialog = new PrivacyDialog(SplashActivity.this);
        TextView tipsTextView = (TextView) privacyDialog.findViewById(R.id.tv_privacy_tips);
        TextView exitButton = (TextView) privacyDialog.findViewById(R.id.btn_exit);
        TextView enterButton = (TextView) privacyDialog.findViewById(R.id.btn_enter);
        privacyDialog.show();

        String tips = getResources().getString(R.string.privacy_tips);
        String tips_key1 = getResources().getString(R.string.privacy_tips_key1);
        String tips_key2 = getResources().getString(R.string.privacy_tips_key2);

        // Both key phrases are expected to occur in the tips string. indexOf gives the start of
        // their first occurrence, or -1 if absent, and each span covers the phrase length from
        // that point.
        int start1 = tips.indexOf(tips_key1);
        int start2 = tips.indexOf(tips_key2);

        SpannableString ss = new SpannableString(tips);

        // 设置高亮颜色
        ForegroundColorSpan colorSpan1= new ForegroundColorSpan(getResources().getColor(R.color.common_accent_color));
        ForegroundColorSpan colorSpan2= new ForegroundColorSpan(getResources().getColor(R.color.common_accent_color));
        // SPAN_EXCLUSIVE_INCLUSIVE extends a span over text inserted at its end but not at its
        // start.
        ss.setSpan(colorSpan1, start1, start1 + tips_key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(colorSpan2, start2, start2 + tips_key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置点击事件，跳转到协议页面
        ClickableSpan myClickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 创建一个意图对象，指定启动的目标
                Intent intent = new Intent(SplashActivity.this, NewsShowActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", AppConfig.config.getNative_h5_prefix()+"html/protocol.html");
                intent.putExtra("isouturl", "1");
                intent.putExtra("disableMainOnBack", true);
                // 启动目标Activity
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);  //去除下划线
            }
        };
        ClickableSpan myClickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 创建一个意图对象，指定启动的目标
                Intent intent = new Intent(SplashActivity.this, NewsShowActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", AppConfig.config.getNative_h5_prefix()+"html/ysxy.html");
                intent.putExtra("isouturl", "1");
                intent.putExtra("disableMainOnBack", true);
                // 启动目标Activity
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);  //去除下划线
            }
        };

        ss.setSpan(myClickableSpan1, start1, start1 + tips_key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(myClickableSpan2, start2, start2 + tips_key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tipsTextView.setHighlightColor(0); // 去除高亮背景色
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans; without it
        // their onClick never fires. The highlight colour 0 is fully transparent.
        tipsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsTextView.setText(ss);

        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = privacyDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Example: on a display 1080 pixels wide, the dialog becomes 864 pixels wide.
        p.width = (int) (d.getWidth() * 0.8);
        privacyDialog.getWindow().setAttributes(p);  //设置生效

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining stores the current version code and false under SP_PRIVACY, then
                // finishes the splash without opening MainActivity.
                privacyDialog.dismiss();
                // 存储当前版本的versionCode,退出app
                SharedPrefs.put(SplashActivity.this, SP_VERSION_CODE, currentVersionCode);
                SharedPrefs.put(SplashActivity.this, SP_PRIVACY, false);
                finish();
            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyDialog.dismiss();
                // Accepting records consent in AppSettings and under SP_PRIVACY, sets up crash
                // reporting and the cache, and opens AppUseModeActivity. The splash itself is not
                // finished here, and isFirstStart stays true, so jumpToMain will not open
                // MainActivity from this instance.
                AppSettings.get(SplashActivity.this).setAgreed(true);
                AppApplication.initCrashReport();
                ImmersiveHelper.reset(SplashActivity.this);
                // 存储当前版本的versionCode
                SharedPrefs.put(SplashActivity.this, SP_VERSION_CODE, currentVersionCode);
                SharedPrefs.put(SplashActivity.this, SP_PRIVACY, true);
                CacheHelper.init(AppApplication.getInstance());
                // 同意隐私后进入模式选择页
                AppUseModeActivity.start(mContext);
            }
        });
    }

}
