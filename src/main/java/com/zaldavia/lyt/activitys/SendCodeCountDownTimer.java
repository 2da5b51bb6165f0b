package com.zaldavia.lyt.activitys;

import android.os.CountDownTimer;

/** The minute after a code was asked for: the send button counts down, then can be used again (MobileLoginActivity). */
class SendCodeCountDownTimer extends CountDownTimer {
    private final MobileLoginActivity activity;

    SendCodeCountDownTimer(MobileLoginActivity activity) {
        super(60 * 1000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setText((millisUntilFinished / 1000) + "秒后可重发");
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setText("获取验证码");
        activity.sendCodeButton.setEnabled(true);
    }
}
