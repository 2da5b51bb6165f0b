/*
 * AppCompatEditText that adds no behaviour; its three constructors let it be built in code or
 * inflated from XML, with or without a default style attribute.
 */
package com.zaldavia.lyt.myview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field of the comment and post boxes.
 */
public class SmiliesEditText extends AppCompatEditText {

    public SmiliesEditText(Context context) {
        super(context);
    }

    public SmiliesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmiliesEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
