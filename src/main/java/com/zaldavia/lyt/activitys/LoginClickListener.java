package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.Toast;

import com.zaldavia.lyt.MyConstants;

/**
 * Log in: the code typed must be the one texted to the number it was asked for; then the phone
 * is signed in to the forum as its key, with the masked number as nickname (MobileLoginActivity).
 */
class LoginClickListener implements View.OnClickListener {
    private final MobileLoginActivity activity;

    LoginClickListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.mobileInput.getText().toString().trim();
        String code = activity.codeInput.getText().toString().trim();
        if (activity.key == null || activity.phone == null) {
            Toast.makeText(activity, "请先获取验证码", Toast.LENGTH_SHORT).show();
        } else if (!phone.equals(activity.phone) || !code.equals(activity.key)) {
            Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
        } else {
            activity.nickname = MobileLoginActivity.maskPhone(phone);
            MobileLoginActivity.registerQqUser(activity, phone, activity.nickname, "mobile",
                    MyConstants.Config.baseurl + "static/images/mobile.png");
        }
    }
}
