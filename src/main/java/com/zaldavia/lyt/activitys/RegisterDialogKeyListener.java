package com.zaldavia.lyt.activitys;

/** Back closes the wait dialog (MobileLoginActivity). */
class RegisterDialogKeyListener extends CodeDialogKeyListener {

    RegisterDialogKeyListener(MobileLoginActivity activity) {
        super(activity);
    }
}
