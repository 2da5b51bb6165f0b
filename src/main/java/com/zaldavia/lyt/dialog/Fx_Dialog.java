package com.zaldavia.lyt.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zaldavia.lyt.R;

/**
 * Share panel of the older screens: four platforms, text size, feedback and cancel. The callers
 * wire the rows after show(); cancel closes the panel unless they wire it otherwise.
 */
public class Fx_Dialog extends Dialog {

    private final View customView;

    public Fx_Dialog(Context context) {
        this(context, R.style.PopDialog);
    }

    public Fx_Dialog(Context context, int theme) {
        super(context, theme);
        customView = LayoutInflater.from(getContext()).inflate(R.layout.fx_dialog, null);
    }

    /** The content is set here, so callers may still request window features before show(). */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(customView);
        customView.findViewById(R.id.fxcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public View getCustomView() {
        return customView;
    }
}
