/*
 * ViewPager whose two touch handlers catch an IllegalArgumentException thrown during standard
 * ViewPager touch handling, print its stack trace and report the event as not consumed instead of
 * letting it propagate.
 */
package com.fenvetro.dxmarket.client.ui.misc.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class IllegalArgumentExceptionInterceptorViewPager extends ViewPager {

    public IllegalArgumentExceptionInterceptorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception; false tells the caller the event was neither
        // intercepted nor handled.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

}
