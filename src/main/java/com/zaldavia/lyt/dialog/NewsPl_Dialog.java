package com.zaldavia.lyt.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zaldavia.lyt.R;

/**
 * Comment box of the older screens: a text field with cancel and post, which the callers wire.
 */
public class NewsPl_Dialog extends Dialog {

    public NewsPl_Dialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.news_pl_dialog);
    }
}
