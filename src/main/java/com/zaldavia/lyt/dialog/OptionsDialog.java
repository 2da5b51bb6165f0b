package com.zaldavia.lyt.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Options menu dialog of the forum page; its callers only hold a reference to it.
 */
public class OptionsDialog extends Dialog {

    public OptionsDialog(Context context) {
        super(context, com.zaldavia.lyt.R.style.PopDialog);
    }
}
