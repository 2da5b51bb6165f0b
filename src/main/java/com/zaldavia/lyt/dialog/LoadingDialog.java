/*
 * Builds the loading dialog's content in code: a vertical, centred layout with a padded
 * background, a spinner and a text line, set as the dialog's view in the constructor.
 */
package com.zaldavia.lyt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldavia.lyt.R;

/**
 * Spinner with a "loading" line, shown while a page loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.PopDialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 20 dp into pixels for the screen's density; at density 2.0 that gives 40 px,
        // and the cast drops any fraction.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundResource(R.drawable.base_dialog_bg);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.base_loading);
        text.setTextColor(context.getResources().getColor(R.color.base_text_primary));
        layout.addView(text);
        setContentView(layout);
        // A tap outside leaves the dialog open; this call does not change whether back can cancel
        // it.
        setCanceledOnTouchOutside(false);
    }
}
