/*
 * ViewPager whose swipe paging can be switched off with setScanScroll. When it is off, both touch
 * hooks return false, so the pager neither intercepts nor handles swipes; the flag starts as true.
 */
package com.zaldavia.lyt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

//禁止跟随手指滑动
public class CustomViewPager extends ViewPager {
    private boolean isCanScroll = true; //是否可滑动,默认为true

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 如果可滑动,继承父类的方法;否则,返回false不拦截事件
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 如果可滑动,继承父类的方法;否则,返回false不拦截事件
        return isCanScroll && super.onTouchEvent(ev);
    }

    /**
     * 设置是否可以滑动
     * @param isCanScroll 默认为true,设置为false则不可滑动
     */

    public void setScanScroll(boolean isCanScroll){
        // Read on every touch event, so a change applies from the next event on.
        this.isCanScroll = isCanScroll;
    }
}
