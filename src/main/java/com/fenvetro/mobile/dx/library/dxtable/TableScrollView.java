/*
 * Horizontal LinearLayout of column views that scrolls through a shared ScrollSynchronizer rather
 * than on its own. Touches go to a GestureDetector: drags move all synchronized views, flings
 * start the synchronizer's scroller and taps call the click listener. After each touch event a
 * check runs every 100 ms until scrolling settles with no finger down. It then snaps so a column
 * edge meets the right edge. setScrollSynchronizer must come before any touch, computeScroll or
 * syncScroll, since they use it directly.
 */
package com.fenvetro.mobile.dx.library.dxtable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

public class TableScrollView extends LinearLayout implements GestureDetector.OnGestureListener {

    // Polls until scrolling has settled, then snaps to the nearest column edge
    private final Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            int newScroll = getScrollX();
            // Settled means the position is unchanged since the last check, the fling is over and
            // no finger is down; updateFling is only polled once the position is unchanged.
            if (TableScrollView.this.lastScrollX == newScroll && scrollSynchronizer.updateFling() && !touching) {
                removeCallbacks(TableScrollView.this.scrollChecker);
                snapToColumn();
            } else {
                lastScrollX = getScrollX();
                postDelayed(TableScrollView.this.scrollChecker, 100);
            }
        }
    };
    private int lastScrollX;
    private ScrollSynchronizer scrollSynchronizer;
    private OnClickListener clickListener;
    private GestureDetector gestureDetector;
    private boolean touching = false;
    /**
     * Starts as NO_OP so busy and idle calls do nothing until a manager is set.
     */
    private HeavyUIManager heavyUIManager = HeavyUIManager.NO_OP;

    public TableScrollView(Context context) {
        this(context, null);
    }

    public TableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, this);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    private int getChildWidth(int index) {
        View child = getChildAt(index);
        return child == null ? 0 : child.getMeasuredWidth();
    }

    private void snapToColumn() {
        EdgeColumnInfo columnInfo = getRightEdgeColumnInfo();
        int columnWidth = getChildWidth(columnInfo.index);
        int correction = 0;
        // No correction is made at either scroll limit, while touching, or when the edge column
        // has zero width.
        if (getScrollX() != getMaxScrollX() && getScrollX() != 0 && !touching && columnWidth != 0) {
            // offset is how far the edge column reaches past the right edge. Example: width 100
            // and offset 30 give +30, scrolling forward to show it fully. Offset 70 gives
            // -(100-70) = -30, scrolling back until it leaves the view.
            correction = columnInfo.offset < columnWidth / 2 ? columnInfo.offset : -(columnWidth - columnInfo.offset);
        }
        scrollSynchronizer.snapTo(this, getScrollX(), correction);
        heavyUIManager.setIdle(false);
    }

    /**
     * Sum of the measured child widths minus this view's width.
     */
    private int getMaxScrollX() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildWidth(i);
        }
        return width - getWidth();
    }

    /**
     * Finds the first column whose running right edge reaches the visible right edge. Example:
     * widths 100, 100, 100, view width 150 and scroll 20 give edge 170, reached at index 1 with
     * offset 30. If no column reaches it, index 0 and offset 0 are returned.
     */
    private EdgeColumnInfo getRightEdgeColumnInfo() {
        int edge = getWidth() + getScrollX();
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildWidth(i);
            if (width >= edge) return new EdgeColumnInfo(i, width - edge);
        }
        return new EdgeColumnInfo(0, 0);
    }

    public void syncScroll() {
        scrollSynchronizer.syncView(this);
    }

    @Override
    public void computeScroll() {
        scrollSynchronizer.computeScroll();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        heavyUIManager.setBusy(false);
        // Velocity is negated because content moves opposite to the finger. Half the last column's
        // width is the allowed overscroll, and the invalidate starts the computeScroll frames.
        scrollSynchronizer.fling(getScrollX(), (int) -velocityX, getMaxScrollX(), getChildWidth(getChildCount() - 1) / 2);
        ViewCompat.postInvalidateOnAnimation(this);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Keeps the parent list from taking the gesture once a horizontal drag starts; a snap
        // animation's end releases it.
        getParent().requestDisallowInterceptTouchEvent(true);
        scrollSynchronizer.scrollAllBy(this, (int) distanceX);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (clickListener != null) {
            clickListener.onClick(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        heavyUIManager.setBusy(false);
        // Any action other than up or cancel counts as touching, and each such event restarts the
        // synchronizer's touch state.
        touching = ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_CANCEL;
        if (touching) scrollSynchronizer.startTouch(this);
        gestureDetector.onTouchEvent(ev);
        // Posted on every event; when one check snaps, it removes all queued copies.
        postDelayed(scrollChecker, 100);
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (x < 0) x = 0;
        // Every scroll, synchronizer updates included, is clamped to 0 at the low end and to
        // getMaxScrollX at the high end.
        super.scrollTo(x > getMaxScrollX() ? getMaxScrollX() : x, y);
    }

    public void setHeavyUIManager(HeavyUIManager heavyUIManager) {
        this.heavyUIManager = heavyUIManager;
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        // Stores the listener for onSingleTapUp instead of using the platform's click handling.
        this.clickListener = clickListener;
    }

    public void setScrollSynchronizer(ScrollSynchronizer scrollSynchronizer) {
        // Registering scrolls this view to the shared position at once.
        scrollSynchronizer.register(this);
        this.scrollSynchronizer = scrollSynchronizer;
    }

    private static class EdgeColumnInfo {
        private final int index;
        private final int offset;

        private EdgeColumnInfo(Integer index, Integer offset) {
            this.index = index;
            this.offset = offset;
        }

    }
}
