/*
 * Runs the first step of the SMS login for MobileLoginActivity. It reads the site's random code,
 * stores it as the activity's key along with the phone number, then calls sendPhoneRequest to have
 * the code texted.
 */
package com.zaldavia.lyt.activitys;

import android.widget.Toast;

import config.AppConfig;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The site's random code ({"code"}): kept as the login key and texted to the phone through the
 * site's SMS page (MobileLoginActivity).
 */
class RandomCodeCallback extends AjaxCallBack<String> {
    private final MobileLoginActivity activity;
    private final String phone;

    RandomCodeCallback(MobileLoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String result) {
        activity.progressDialog.dismiss();
        try {
            activity.key = new JSONObject(result).getString("code");
        } catch (JSONException e) {
            // A response without a "code" field takes the same path as a network failure.
            onFailure(e, 0, result);
            return;
        }
        activity.phone = phone;
        MobileLoginActivity.sendPhoneRequest(activity, AppConfig.siteUrl, phone, "api/sendsms.php?code=" + activity.key);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.progressDialog.dismiss();
        // The key is cleared, and the countdown is cancelled with its onFinish run directly,
        // because CountDownTimer.cancel does not call onFinish by itself.
        activity.key = null;
        activity.countDownTimer.cancel();
        activity.countDownTimer.onFinish();
        Toast.makeText(activity, "获取验证码失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}
