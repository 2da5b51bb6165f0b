package com.zaldavia.lyt.activitys;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back closes the wait dialog (MobileLoginActivity). */
class RegisterDialogKeyListener implements DialogInterface.OnKeyListener {
    private final MobileLoginActivity activity;

    RegisterDialogKeyListener(MobileLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        return false;
    }
}
