/*
 * ViewPager that stops intercepting touches while a fake drag is running and otherwise defers to
 * the standard interception.
 */
package com.fenvetro.dxmarket.client.ui.misc.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FixedViewPager extends ViewPager {

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false during a fake drag leaves the events to the child views.
        if (isFakeDragging()) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
