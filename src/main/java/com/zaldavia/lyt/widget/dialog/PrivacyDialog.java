package com.zaldavia.lyt.widget.dialog;

import android.content.Context;

import com.zaldavia.base.BaseDialog;
import com.zaldavia.lyt.R;

/**
 * First-run privacy consent: a tips text and exit / agree buttons, which the caller fills in and
 * wires. It cannot be dismissed without choosing.
 */
public class PrivacyDialog extends BaseDialog {

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.privacy_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
