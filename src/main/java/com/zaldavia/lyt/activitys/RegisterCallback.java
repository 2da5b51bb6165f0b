/*
 * Finishes the phone login for MobileLoginActivity. The forum's JSON answer must carry a uid; then
 * the uid, username, nickname, head image, login source and phone number go into the private
 * "userinfo" preferences, and the screen closes. Any JSON problem falls through to onFailure and
 * its loginfail toast.
 */
package com.zaldavia.lyt.activitys;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.zaldavia.lyt.R;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forum account of the phone ({"uid","username","touxiang"}): kept in the "userinfo"
 * preferences and the screen closes (MobileLoginActivity).
 */
class RegisterCallback extends AjaxCallBack<String> {
    private final MobileLoginActivity activity;
    private final String from;
    private final String userhead;

    RegisterCallback(MobileLoginActivity activity, String from, String userhead) {
        this.activity = activity;
        this.from = from;
        this.userhead = userhead;
    }

    @Override
    public void onSuccess(String result) {
        activity.progressDialog.dismiss();
        JSONObject user;
        try {
            user = new JSONObject(result);
            // Read only to check that a uid exists: getString throws when it is missing, which
            // routes to onFailure.
            user.getString("uid");
        } catch (JSONException e) {
            onFailure(e, 0, result);
            return;
        }
        activity.prefs = activity.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putString("uid", user.optString("uid"));
        editor.putString("username", user.optString("username"));
        editor.putString("nickname", activity.nickname);
        // The server's touxiang wins when it is non-empty; a missing or empty one falls back to
        // the userhead passed in.
        editor.putString("userhead", user.optString("touxiang", userhead).isEmpty() ? userhead : user.optString("touxiang"));
        editor.putString("from", from);
        editor.putString("mobile", activity.phone);
        // commit writes synchronously, so the values are saved before the screen closes.
        editor.commit();
        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getString(R.string.loginfail), Toast.LENGTH_SHORT).show();
    }
}
