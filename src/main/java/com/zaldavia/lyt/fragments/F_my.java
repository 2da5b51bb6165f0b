/*
 * Shows the signed-in user's profile page: avatar, nickname, points, invite code and the
 * sub/fav/msg counts, plus a set of menu rows that each open another screen. onCreateView inflates
 * the layout and calls initview. onResume calls initview again. initview binds the views and
 * attaches a ButtonClickListener to each row. It then either calls getuserdetail when UserUtil
 * reports a login, or calls NoLogin to show the logged-out state. getuserdetail posts a signed
 * request. On success it fills the string fields, caches them in the "userinfo" SharedPreferences,
 * updates the views and calls YesLogin. A parse error or network failure clears the token and
 * falls back to NoLogin.
 */
package com.zaldavia.lyt.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zaldavia.lyt.other.AppApplication;
import com.zaldavia.lyt.MyConstants;
import com.zaldavia.lyt.R;
import com.zaldavia.lyt.activitys.CommentActivity;
import com.zaldavia.lyt.activitys.InputCodeeActivity;
import com.zaldavia.lyt.activitys.MsgActivity;
import com.zaldavia.lyt.activitys.MyAppSetActivity;
import com.zaldavia.lyt.activitys.MySayActivity;
import com.zaldavia.lyt.activitys.PersonalActivity;
import com.zaldavia.lyt.activitys.PostActivity;
import com.zaldavia.lyt.activitys.QRcodeActivity;
import com.zaldavia.lyt.activitys.StoreActivity;
import com.zaldavia.lyt.activitys.UserLoginActivity;
import com.zaldavia.lyt.widget.CircularImage;
import com.zaldavia.lyt.utils.JumpUtils;
import com.zaldavia.lyt.utils.UserUtil;
import com.zaldavia.lyt.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class F_my extends Fragment {
    private View RootView;
    private ScrollView syLayout;
    private ImageView backbtn;
    private InputMethodManager imm;
    public static final String BROADCASTACTION = "com.zaldavia.lyt";

    /**
     * UIL全局变量*
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * 个人信息布局*
     */
    private LinearLayout wodezuji;// 我的足记
    private LinearLayout wodeshoucang;// 我的收藏
    private LinearLayout wodetongzhi;// 我的通知
    private LinearLayout wodeyaoqingma;// 我的邀请码
    private LinearLayout wodejifen;// 我的积分
    private LinearLayout wodejifen2;// 我的积分
    private LinearLayout wodepinglun;// 我的评论
    private LinearLayout wodesixin;// 我的私信
    private LinearLayout wodeshezhi;// 我的设置
    private LinearLayout wodebanbenhao;// 我的版本号
    private TextView wodejifen_tv;// 积分
    private TextView wodeyaoqingma_tv;// 邀请码
    private ImageView loginimg;
    private TextView tv_sub, tv_msg, tv_fav;
    private TextView tv_NickName;
    /**
     * layout_wodeerweima and wodeerweima are bound to the same view id. Only wodeerweima receives
     * a click listener.
     */
    private LinearLayout layout_tianxieyaoqingma, layout_wodeerweima, shenfenrenzheng;
    private LinearLayout wodeerweima;
    private SharedPreferences preferences;
    /**
     * Holds the user's own invite code from the last successful fetch. It is shown in
     * wodeyaoqingma_tv and passed to QRcodeActivity.
     */
    private String code;
    private String score;
    private String nickname;
    private String uid;
    private String uname;
    private String sub, fav, msg;
    private String userhead;
    /**
     * Whether this is empty decides if the row for entering an invite code is shown.
     */
    private String codee;
    private ProgressDialog pd;
    private FinalBitmap fb;
    /**
     * A single client shared by every getuserdetail call. Its SSL factory is set in onCreateView
     * before any request.
     */
    FinalHttp fh = new FinalHttp();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fh.configSSLSocketFactory(AppApplication.GetSSLSocketFactory());
        RootView = inflater.inflate(R.layout.f_wode, container, false);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        fb = FinalBitmap.create(getActivity());
        initview();
        return RootView;
    }

    private void initview() {
        loginimg = (CircularImage) RootView.findViewById(R.id.loginimg);
        tv_NickName = RootView.findViewById(R.id.tv_NickName);
        // These listeners are only provisional. NoLogin runs synchronously, or YesLogin runs after
        // a successful fetch, and either one replaces them.
        tv_NickName.setOnClickListener(loginlistener);
        loginimg.setOnClickListener(loginlistener);

        wodezuji = RootView.findViewById(R.id.wodezuji);
        wodeshoucang = RootView.findViewById(R.id.wodeshoucang);
        wodetongzhi = RootView.findViewById(R.id.wodetongzhi);
        wodeyaoqingma = RootView.findViewById(R.id.wodeyaoqingma_layout);
        wodejifen = RootView.findViewById(R.id.wodejifen_layout);
        wodejifen2 = RootView.findViewById(R.id.wodejifen2_layout);
        wodepinglun = RootView.findViewById(R.id.wodepinglun_layout);
        wodesixin = RootView.findViewById(R.id.wodesixin_layout);
        wodeshezhi = RootView.findViewById(R.id.wodeshezhi_layout);
        wodebanbenhao = RootView.findViewById(R.id.wodebanbenhao_layout);
        wodeyaoqingma_tv = RootView.findViewById(R.id.wodeyaoqingma);
        wodejifen_tv = RootView.findViewById(R.id.wodejifen);
        layout_tianxieyaoqingma = RootView.findViewById(R.id.tianxieyaoqingma_layout);
        layout_wodeerweima = RootView.findViewById(R.id.wodeerweima_layout);
        wodeerweima = RootView.findViewById(R.id.wodeerweima_layout);
        shenfenrenzheng = RootView.findViewById(R.id.shenfenrenzheng_layout);

        tv_sub = RootView.findViewById(R.id.tv_sub);
        tv_fav = RootView.findViewById(R.id.tv_fav);
        tv_msg = RootView.findViewById(R.id.tv_msg);

        // Every row shares the dispatch in ButtonClickListener, which branches on the clicked
        // view's id.
        wodezuji.setOnClickListener(new ButtonClickListener());
        wodeshoucang.setOnClickListener(new ButtonClickListener());
        wodetongzhi.setOnClickListener(new ButtonClickListener());
        wodeyaoqingma.setOnClickListener(new ButtonClickListener());
        wodepinglun.setOnClickListener(new ButtonClickListener());
        wodesixin.setOnClickListener(new ButtonClickListener());
        wodeshezhi.setOnClickListener(new ButtonClickListener());
        wodebanbenhao.setOnClickListener(new ButtonClickListener());
        layout_tianxieyaoqingma.setOnClickListener(new ButtonClickListener());
        wodejifen.setOnClickListener(new ButtonClickListener());
        wodejifen2.setOnClickListener(new ButtonClickListener());
        wodeerweima.setOnClickListener(new ButtonClickListener());
        shenfenrenzheng.setOnClickListener(new ButtonClickListener());

        // The login check is made each time initview runs, so the page matches the current session
        // on every resume.
        if (UserUtil.islogin()) {
            getuserdetail();
        } else
            NoLogin();
    }

    /**
     * Checks the login state at click time rather than at bind time. A logged-out click goes to
     * the login screen through the custom scheme handled by AppApplication.CustomProtocol.
     */
    private View.OnClickListener loginlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (UserUtil.islogin()) {
                Intent intent = new Intent(v.getContext(), PersonalActivity.class);
                intent.putExtra("nickname", nickname);
                intent.putExtra("userhead", userhead);
                v.getContext().startActivity(intent);
            } else {
                AppApplication.CustomProtocol(getContext(), "langyanews://uc/login/", "", null, null);
            }
        }
    };

    /**
     * Sends both the nickname and the avatar to PersonalActivity. The fields are read when the
     * click happens, so the values from the latest fetch are passed.
     */
    private void YesLogin() {
        tv_NickName.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), PersonalActivity.class);
            intent.putExtra("nickname", nickname);
            intent.putExtra("userhead", userhead);
            v.getContext().startActivity(intent);
        });
        loginimg.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), PersonalActivity.class);
            intent.putExtra("nickname", nickname);
            intent.putExtra("userhead", userhead);
            v.getContext().startActivity(intent);
        });
    }

    /**
     * 如果没登录*
     */
    public void NoLogin() {
        // Resets every profile view to its default: the placeholder header image, the points
        // label, the login prompt, and "0" for all three counts.
        loginimg.setImageDrawable(AppApplication.getContext().getResources().getDrawable(R.drawable.wd_login_header));
        wodeyaoqingma_tv.setText("");
        wodejifen_tv.setText("我的积分");
        tv_NickName.setText("登录/注册");
        tv_fav.setText("0");
        tv_msg.setText("0");
        tv_sub.setText("0");
        tv_NickName.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), UserLoginActivity.class);
            v.getContext().startActivity(intent);
        });
        loginimg.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), UserLoginActivity.class);
            v.getContext().startActivity(intent);
        });
    }

    /**
     * Request code used when opening InputCodeeActivity with startActivityForResult.
     */
    public int REQUEST_WODE2 = 1;

    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The id list covers every registered row except the settings row (wodeshezhi_layout).
            // Settings therefore opens without a login, and every other row first redirects to
            // login.
            if (v.getId() == R.id.wodezuji || v.getId() == R.id.wodeshoucang || v.getId() == R.id.wodetongzhi ||
                    v.getId() == R.id.wodeyaoqingma_layout || v.getId() == R.id.wodepinglun_layout || v.getId() == R.id.wodesixin_layout ||
                    v.getId() == R.id.wodejifen_layout || v.getId() == R.id.wodejifen2_layout || v.getId() == R.id.wodeerweima_layout ||
                    v.getId() == R.id.shenfenrenzheng_layout
                    || v.getId() == R.id.wodebanbenhao_layout || v.getId() == R.id.tianxieyaoqingma_layout) {
                if (!UserUtil.islogin()) {
                    AppApplication.CustomProtocol(getActivity(), "langyanews://uc/login/", "", null, null);
                    return;
                }
            }
            if (v.getId() == R.id.wodezuji) {// 我的足迹
                String url = "langyanews://news/subscribe/index/1";
                // JumpUtils.parseSchemes turns the scheme URL into the Intent that is launched.
                Intent intent = JumpUtils.parseSchemes(getContext(), url, "", null, "");
                startActivity(intent);
            } else if (v.getId() == R.id.wodeshoucang) {// 我的收藏
                Intent intent = new Intent(v.getContext(), StoreActivity.class);
                v.getContext().startActivity(intent);

            } else if (v.getId() == R.id.wodetongzhi) {//我的通知
                Intent intent = new Intent(v.getContext(), MsgActivity.class);
                v.getContext().startActivity(intent);
            } else if (v.getId() == R.id.wodeyaoqingma_layout) {// 我的邀请码
                AppApplication.CustomProtocol(v.getContext(), "langyanews://sdk/mycodee", "", null, null);
            } else if (v.getId() == R.id.wodepinglun_layout) {// 我的评论
                Intent intent = new Intent(v.getContext(), CommentActivity.class);
                v.getContext().startActivity(intent);

            } else if (v.getId() == R.id.wodesixin_layout) {// 我的私信
                Intent intent = new Intent(v.getContext(), MySayActivity.class);
                v.getContext().startActivity(intent);

            } else if (v.getId() == R.id.wodeshezhi_layout) {// 设置
                Intent intent = new Intent(v.getContext(), MyAppSetActivity.class);
                v.getContext().startActivity(intent);

            } else if (v.getId() == R.id.wodebanbenhao_layout) {//意见与反馈
                Intent intent = new Intent(v.getContext(), PostActivity.class);
                intent.putExtra("flag", "意见反馈");
                v.getContext().startActivity(intent);
            } else if (v.getId() == R.id.tianxieyaoqingma_layout) {//填写邀请码
                Intent intent = new Intent(v.getContext(), InputCodeeActivity.class);
                // Calling the fragment's own startActivityForResult routes the result back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, REQUEST_WODE2);

            } else if (v.getId() == R.id.wodejifen_layout || v.getId() == R.id.wodejifen2_layout) {// 我的积分
                AppApplication.CustomProtocol(v.getContext(), "langyanews://sdk/mall", "", null, null);


            } else if (v.getId() == R.id.wodeerweima_layout) {//我的二维码
                Intent intent = new Intent(v.getContext(), QRcodeActivity.class);
                // code is null until a profile fetch has succeeded. If the row is tapped before
                // the request returns, null is passed.
                intent.putExtra("code", code);
                startActivity(intent);

            } else if (v.getId() == R.id.shenfenrenzheng_layout) {// 身份认证
                AppApplication.CustomProtocol(v.getContext(), "langyanews://faceid.srv/info/", "身份认证", null, null);
            }
        }
    }

    /**
     * The result is ignored. The invite-code row still refreshes, because onResume runs initview
     * again, which fetches the profile again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void getuserdetail() {
        // signature over the sorted token, timestamp and nonce
        List<String> paramNames = new ArrayList<>();
        String nowtimestamp = AppApplication.getTimestamp();
        paramNames.add(AppApplication.getToken());
        paramNames.add(nowtimestamp);
        paramNames.add(AppApplication.getNonce());
        // Sorts in natural String order, comparing UTF-16 code units, so the signature does not
        // depend on insertion order. For example, "9" sorts before "a" because digits come before
        // lowercase letters.
        Collections.sort(paramNames);
        String url = "https://api.newsapp.example/app/user/";
        AjaxParams ajaxParams = new AjaxParams();
        // Only the timestamp and the signature travel as form fields. The token goes in the
        // Authorization header.
        ajaxParams.put("timestamp", nowtimestamp);
        ajaxParams.put("signature", Util.getSignature(paramNames));
        fh.addHeader("Authorization", AppApplication.getHeader_token());
        fh.post(url, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    JSONObject datajson = new JSONObject(t.toString());

                    // A "code" of 1 is the only failure value. It clears the token but leaves the
                    // views unchanged; any other number is handled as success.
                    if (Integer.parseInt(datajson.getString("code")) == 1) {
                        AppApplication.setToken("");
                    } else {
                        score = datajson.getJSONObject("data").getString("score");
                        uid = datajson.getJSONObject("data").getString("uid");
                        codee = datajson.getJSONObject("data").getString("codee");
                        code = datajson.getJSONObject("data").getString("code");
                        uname = datajson.getJSONObject("data").getString("username");
                        nickname = datajson.getJSONObject("data").getString("nickname");
                        // An empty nickname falls back to the username. For example, nickname ""
                        // with username "u1" displays "u1".
                        if (nickname.isEmpty())
                            nickname = uname;
                        userhead = datajson.getJSONObject("data").getString("avatar");
                        sub = datajson.getJSONObject("data").getString("sub_n");
                        fav = datajson.getJSONObject("data").getString("fav_n");
                        msg = datajson.getJSONObject("data").getString("msg_n");
                        // Caches the profile for other screens. commit writes synchronously before
                        // the views are updated.
                        preferences = AppApplication.getContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putString("avatar", userhead);
                        edit.putString("code", code);
                        edit.putString("codee", codee);
                        edit.putString("nickname", nickname);
                        edit.putString("uid", uid);
                        edit.putString("username", uname);
                        edit.commit();
                        // A score of "120" is displayed as "120积分".
                        wodejifen_tv.setText(score + "积分");
                        imageLoader.displayImage(userhead, loginimg, MyConstants.Config.IM_IMAGE_OPTIONS);
                        tv_NickName.setText(nickname);
                        wodeyaoqingma_tv.setText(code);
                        tv_fav.setText(fav);
                        tv_sub.setText(sub);
                        tv_msg.setText(msg);
                        // Must run after the fields are set, so that its listeners replace the
                        // login-prompt listeners set by initview.
                        YesLogin();

                    }
                    // Runs for both branches. After a code-1 response, codee keeps whatever value
                    // a previous success stored.
                    if ((codee == null) || codee.equals("")) {
                        layout_tianxieyaoqingma.setVisibility(View.VISIBLE);
                    } else
                        layout_tianxieyaoqingma.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppApplication.setToken("");
                    NoLogin();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                AppApplication.setToken("");
                NoLogin();
            }
        });
    }

    /**
     * Reads the versionName of this app's own package from PackageManager, with no extra flags.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds all listeners and requests the profile again on every resume, so a login or
        // invite-code change made in another screen shows on return. On first display this runs
        // right after onCreateView's own call to initview, so two requests are made.
        initview();
        StatService.onPageStart(this.getActivity(), "wode");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this.getActivity(), "wode");
    }
}
