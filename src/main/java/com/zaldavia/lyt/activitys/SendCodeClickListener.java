/*
 * Starts the SMS login in MobileLoginActivity. A valid number disables the send button, starts the
 * countdown, requests a random code and moves focus to the code field.
 */
package com.zaldavia.lyt.activitys;

import android.view.View;
import android.widget.Toast;

/** Send code: for an 11-digit mobile number, starts the countdown and asks for a code (MobileLoginActivity). */
class SendCodeClickListener implements View.OnClickListener {
    private final MobileLoginActivity activity;

    SendCodeClickListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String phone = activity.mobileInput.getText().toString().trim();
        // Accepts 11 digits starting with 1, such as 13800000000; 1380000000, with only 10 digits,
        // is rejected.
        if (!phone.matches("1\\d{10}")) {
            Toast.makeText(activity, "请输入正确手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.sendCodeButton.setEnabled(false);
        activity.countDownTimer.start();
        MobileLoginActivity.requestRandomCode(activity, phone);
        activity.codeInput.requestFocus();
    }
}
