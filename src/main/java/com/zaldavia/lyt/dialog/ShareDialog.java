package com.zaldavia.lyt.dialog;

import android.content.Context;

/**
 * Share panel of the forum screens; the same panel as {@link Fx_Dialog}.
 */
public class ShareDialog extends Fx_Dialog {

    public ShareDialog(Context context) {
        super(context);
    }
}
