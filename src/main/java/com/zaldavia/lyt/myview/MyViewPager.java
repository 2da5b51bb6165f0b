/*
 * ViewPager that adds no behaviour; its two constructors let it be built in code or inflated from
 * XML.
 */
package com.zaldavia.lyt.myview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Picture pager of the live video header.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
