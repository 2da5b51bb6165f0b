package com.zaldavia.lyt.activitys;

import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

/** The answer of the SMS page: the code is on its way, or it could not be sent (MobileLoginActivity). */
class PhoneRequestCallback extends AjaxCallBack<String> {
    private final MobileLoginActivity activity;

    PhoneRequestCallback(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        activity.key = null;
        activity.countDownTimer.cancel();
        activity.countDownTimer.onFinish();
        Toast.makeText(activity, "验证码发送失败", Toast.LENGTH_SHORT).show();
    }
}
