/*
 * Drives the account tab. When a login is stored, it fetches the user's profile, caches fields in
 * the "userinfo" preferences and shows the avatar, nickname and invite code; otherwise it shows a
 * placeholder and sends avatar and name taps to login. initView runs at creation and again on each
 * onResume, so the profile is fetched again whenever the tab returns to the foreground. onClick
 * routes each menu row to a screen, first sending logged-out users to the login route for rows
 * that need an account. EventBus messages received between onAttach and onDestroy update the
 * avatar and nickname when they change on other screens.
 */
package com.zaldavia.lyt.fragments;

import network.RetrofitClient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.AppSetActivity;
import com.zaldavia.lyt.activitys.InputCodeeActivity;
import com.zaldavia.lyt.activitys.LoginActivity;
import com.zaldavia.lyt.activitys.MainActivity;
import com.zaldavia.lyt.activitys.MyCommentActivity;
import com.zaldavia.lyt.activitys.MyCueActivity;
import com.zaldavia.lyt.activitys.MyStoreActivity;
import com.zaldavia.lyt.activitys.PersonalActivity;
import com.zaldavia.lyt.app.TitleBarFragment;
import com.zaldavia.lyt.http.api.UserApi;
import com.zaldavia.lyt.http.entity.EventEnum;
import com.zaldavia.lyt.http.entity.EventMessage;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.other.UrlRouter;
import com.zaldavia.lyt.pictureselector.PictureSelectorActivity;

import util.LoginHelper;
import util.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import config.AppConfig;

/**
 * 我的
 */
public class MyFragment extends TitleBarFragment<MainActivity> {
    /* 我的界面的请求码 */
    public int REQUESTMy2 = 1;
    /**
     * Set to the host activity in initView and used to start screens and as the Glide context in
     * onReceiveMsg; null until initView has run.
     */
    public Context mContext;
    private SharedPreferences preferences;
    private String mUserName;
    private ImageView mLoginImageView;
    private String mUserHeader;
    private String nickname;
    /**
     * Shown or hidden by initData from the app-wide new-version flag.
     */
    private ImageView mUpdateTipView;
    private String code;// 我的邀请码
    /**
     * Invite code the user has already entered; empty or null means none yet, which keeps the
     * invite-code entry row visible.
     */
    private String codee;
    private String uid; // 我的ID
    private String score; // 我的积分

    private LinearLayout mInputCodee;
    private TextView tv_NickName;
    private TextView mMyCodeeTextView;
    public static final String BROADCASTACTION = "com.zaldavia.lyt";

    @Override
    public int getLayoutId() {
        return R.layout.my_fragment;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base class reports for this screen.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void initView() {
        mContext = getActivity();
        mLoginImageView = findViewById(R.id.imageLogin);
        tv_NickName = findViewById(R.id.tv_NickName);
        mMyCodeeTextView = findViewById(R.id.wodeyaoqingma);
        mInputCodee = findViewById(R.id.layoutInputYaoqingma);
        mUpdateTipView = findViewById(R.id.image_my_update_tip);
        // 如果该软件已经登录过，就获取用户详细信息显示到界面
        if (LoginHelper.isLoggedIn()) {
            // The request is asynchronous, so its callback fills in the views later; until then
            // they keep whatever they showed before.
            getuserdetail();
        } else {
            // 没有登录，显示默认的信息
            noLogin();
        }
        // onClick dispatches on these same ids. Because initView runs on each resume, the ids are
        // passed again each time. For logged-out users noLogin has already set its listeners on
        // the avatar and name by this point, while yesLogin sets them later from the response
        // callback.
        setOnClickListener(R.id.layout_my, R.id.layoutMySubscribe,
                R.id.layoutMyCollection, R.id.layoutInputYaoqingma,
                R.id.layoutScoreExchange, R.id.layoutMyComment,
                R.id.layoutMyPost, R.id.layoutAdvice,
                R.id.layoutAppSet, R.id.imageLogin,
                R.id.tv_NickName, R.id.layoutMyOrder);
    }

    @Override
    public void initData() {
        // 检测是否有新版本
        if (AppApplication.newVersionAvailable) {
            mUpdateTipView.setVisibility(View.VISIBLE);
        } else {
            mUpdateTipView.setVisibility(View.GONE);
        }
    }

    /*
     先获取用户信息，显示到系面
    */
    private void getuserdetail() {
        // Signed over token, time and salt only, sorted in natural String order before signing;
        // unlike the list screens, there is no page value.
        List<String> list = new ArrayList<>();
        String atime = AppApplication.currentTimeSeconds();
        list.add(AppApplication.getToken());
        list.add(atime);
        list.add(AppApplication.getSignSalt());
        Collections.sort(list);
        UserApi userApi = RetrofitClient.getClient(AppApplication.appBaseUrl).create(UserApi.class);
        userApi.userDetail(AppApplication.getAuthHeader(), atime, SignUtils.sign(list))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.code() == 200) {
                                try {
                                    String resp = response.body().string();
                                    // The raw response is kept on AppApplication before parsing,
                                    // so it is stored even when the code then reports an expired
                                    // token.
                                    AppApplication.userInfoJson = resp;
                                    JSONObject rootObject = new JSONObject(resp);
                                    // A non-numeric code throws NumberFormatException, which
                                    // bypasses the JSONException handler below and is only logged
                                    // by the outer catch, leaving the token in place.
                                    int result = Integer.parseInt(rootObject.getString("code"));
                                    // A code of 1 (the token has expired) clears the stored token
                                    // and shows the logged-out view.
                                    if (result == 1) {
                                        AppApplication.saveToken("");
                                        noLogin();
                                    } else {
                                        JSONObject dataObj = rootObject.getJSONObject("data");
                                        // getString throws JSONException when any of these keys is
                                        // missing, and that path clears the token and shows the
                                        // logged-out view.
                                        score = dataObj.getString("score");
                                        uid = dataObj.getString("uid");
                                        codee = dataObj.getString("codee");
                                        code = dataObj.getString("code");
                                        mUserName = dataObj.getString("username");
                                        nickname = dataObj.getString("nickname");
                                        // Falls back to the username when no nickname is set; a
                                        // nickname of "" with username "abc" displays "abc".
                                        if (nickname.isEmpty()) {
                                            nickname = mUserName;
                                        }
                                        mUserHeader = dataObj.getString("avatar");
                                        // ----写入SharedPreferences----
                                        preferences = AppApplication.getGlobalContext()
                                                .getSharedPreferences(
                                                        "userinfo",
                                                        Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("avatar", mUserHeader);
                                        editor.putString("code", code);
                                        editor.putString("codee", codee);
                                        editor.putString("nickname", nickname);
                                        editor.putString("uid", uid);
                                        editor.putString("username", mUserName);
                                        // commit writes synchronously, so the cached profile is
                                        // saved before the views are touched.
                                        editor.commit();
                                        // The callback can arrive after the fragment has detached;
                                        // returning here keeps Glide and the views from running
                                        // without a context. The preferences are already saved at
                                        // this point, but the invite-code row is not updated.
                                        if (getContext() == null) {
                                            return;
                                        }
                                        // 显示到界面
                                        Glide.with(getContext()).asBitmap().load(mUserHeader).into(mLoginImageView);
                                        tv_NickName.setText(nickname);
                                        mMyCodeeTextView.setText(code);
                                        yesLogin();
                                    }

                                    // 如果我没有输邀请码才显示邀请码的输入界面
                                    if (TextUtils.isEmpty(codee)) {
                                        mInputCodee.setVisibility(View.VISIBLE);
                                    } else {
                                        mInputCodee.setVisibility(View.GONE);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    AppApplication.saveToken("");
                                    noLogin();
                                }
                            } else
                            {
                                // Any status other than 200 is treated as a lost login: the stored
                                // token is cleared and the placeholder is shown.
                                AppApplication.saveToken("");
                                noLogin();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    // 没有登录显示默认的信息
    public void noLogin() {
        // Resets the avatar, invite code and name to the logged-out state, and points both the
        // avatar and the name straight at LoginActivity.
        mLoginImageView.setImageDrawable(AppApplication.getGlobalContext().getResources()
                .getDrawable(R.drawable.avatar_placeholder_ic));
        mMyCodeeTextView.setText("");
        tv_NickName.setText("登录/注册");
        tv_NickName.setOnClickListener(view->{
            Intent i = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(i);
        });
        mLoginImageView.setOnClickListener(view->{
            Intent i = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(i);
        });
    }

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Registered here and unregistered in onDestroy, so onReceiveMsg is delivered only between
        // those two callbacks.
        EventBus.getDefault().register(this);
        super.onAttach(context);
    }

    // 用户登录的时候的事件
    private void yesLogin() {
        // Replaces noLogin's login listeners so that tapping the avatar or name opens the profile
        // screen with the current nickname and avatar URL.
        tv_NickName.setOnClickListener(view->{
            PersonalActivity.Start(mContext, nickname, mUserHeader);
        });
        mLoginImageView.setOnClickListener(view->{
            PersonalActivity.Start(mContext, nickname, mUserHeader);
        });
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // These rows need an account: a logged-out tap opens the login route and returns before
        // any screen below starts. layoutAppSet is not in the list, so settings open without
        // login.
        if (vid == R.id.layoutMySubscribe || vid == R.id.layoutMyCollection
                || vid == R.id.layoutMyComment || vid == R.id.layoutMyPost
                || vid == R.id.layoutMyOrder || vid == R.id.layoutScoreExchange
                || vid == R.id.layout_my || vid == R.id.wodeerweima_layout
                || vid == R.id.layoutAdvice || vid == R.id.layoutInputYaoqingma) {
            if (!LoginHelper.isLoggedIn()) {
                UrlRouter.from(getActivity()).open("langyanews://zly.lyt/u/login/").start();
                return;
            }
        }
        if (vid == R.id.layoutMySubscribe) {
            UrlRouter.from(mContext).open("langyanews://news/subscribe/index/1").start();
        } else if (vid == R.id.layoutMyCollection) {
            Intent i = new Intent(mContext, MyStoreActivity.class);
            mContext.startActivity(i);
        } else if (vid == R.id.layoutMyComment) {
            Intent i = new Intent(mContext, MyCommentActivity.class);
            mContext.startActivity(i);
        } else if (vid == R.id.layoutMyPost) {
            Intent i = new Intent(mContext, MyCueActivity.class);
            mContext.startActivity(i);
        } else if (vid == R.id.layoutAppSet) {
            Intent i = new Intent(mContext, AppSetActivity.class);
            mContext.startActivity(i);
        } else if (vid == R.id.layoutMyOrder) {
            String urlString = AppConfig.getOrderUrl();
            UrlRouter.from(mContext).open(urlString).start();
        } else if (vid == R.id.layoutAdvice) {
            PictureSelectorActivity.start(mContext,"意见反馈");
        } else if (vid == R.id.layoutInputYaoqingma) {
            Intent intent = new Intent(mContext, InputCodeeActivity.class);
            // The entry screen is started with REQUESTMy2 as its request code; on returning,
            // onResume fetches the profile again, which refreshes codee and the entry row.
            startActivityForResult(intent, REQUESTMy2);
        } else if (vid == R.id.layoutScoreExchange) {
            UrlRouter.from(mContext).open("langyanews://zly.lyt/c/score/").start();
        } else if (vid == R.id.wodeerweima_layout) {
            // 不做处理
        } else if (vid == R.id.imageLogin || vid == R.id.tv_NickName
                || vid == R.id.layout_my)// 头像或者是昵称
        {
            // layout_my never reaches the login branch while logged out, because the check above
            // has already returned for it; only the avatar and name taps arrive here.
            if (LoginHelper.isLoggedIn()) {
                PersonalActivity.Start(mContext, nickname, mUserHeader);
            } else// 没有登录去登录界面
            {
                UrlRouter.from(getActivity()).open("langyanews://zly.lyt/u/login/").start();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onAttach so this fragment stops receiving events once
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 接收头像、昵称变更事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(EventMessage eventMessage) {
        // Null messages are ignored. For HeaderPath, the message string is loaded into the avatar
        // with Glide; for NickName, it becomes the displayed name; any other type does nothing.
        if (eventMessage != null) {
            EventEnum type = eventMessage.getType();
            if (type.equals(EventEnum.HeaderPath)) {
                Glide.with(mContext).asBitmap().load(eventMessage.getMessage())
                        .into(mLoginImageView);
            } else if (type.equals(EventEnum.NickName)) {
                tv_NickName.setText(eventMessage.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running initView refetches the profile and resets the listeners each time the tab
        // comes back, such as after returning from the login or personal screen.
        initView();
    }
}
