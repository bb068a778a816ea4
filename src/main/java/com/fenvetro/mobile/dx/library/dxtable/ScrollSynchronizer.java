/*
 * Keeps one horizontal position, scrollX, shared by every registered TableScrollView, and pushes
 * it to all of them. Drags move all views through scrollAllBy. Flings run on an OverScroller that
 * computeScroll reads each frame. snapTo animates a short correction with a ValueAnimator.
 * activeView records the view the current touch began on, and only that view's snap request is
 * honoured. Animation start and end report busy and idle to the HeavyUIManager.
 */
package com.fenvetro.mobile.dx.library.dxtable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

import java.util.HashSet;
import java.util.Set;

public class ScrollSynchronizer {
    private final Set<TableScrollView> views = new HashSet<TableScrollView>();
    private final HeavyUIManager heavyUIManager;
    private int scrollX;
    private int lastFlingX;
    /**
     * Starts at -1 so the first stall test in updateFling cannot match, as a real remaining
     * distance is never negative.
     */
    private int lastFlingRemaining = -1;
    private OverScroller scroller;
    private Object activeView;
    private ValueAnimator animator;

    public ScrollSynchronizer(Context context, HeavyUIManager heavyUIManager) {
        scroller = new OverScroller(context);
        this.heavyUIManager = heavyUIManager;
    }

    protected void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    /**
     * Any running fling is stopped first. The fling is horizontal only, bounded to 0..maxX, with
     * slop as the horizontal overscroll; TableScrollView passes the negated touch velocity.
     */
    public void fling(int currentScroll, int velocityX, int maxX, int slop) {
        scroller.forceFinished(true);
        scroller.fling(currentScroll, 0, velocityX, 0, 0, maxX, 0, 0, slop, 0);
    }

    /**
     * Each frame writes the animated value into scrollX and scrolls every registered view to it.
     * Cancel runs the same steps as end: it clears activeView, lets the parent intercept touches
     * again and reports idle.
     */
    protected void animateScroll(int from, int to, long duration, final ViewParent parent) {
        animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollX = (int) animation.getAnimatedValue();
                for (TableScrollView view : views) {
                    syncView(view);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                heavyUIManager.setBusy(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                activeView = null;
                parent.requestDisallowInterceptTouchEvent(false);
                heavyUIManager.setIdle(false);
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    public void register(TableScrollView scrollView) {
        views.add(scrollView);
        syncView(scrollView);
    }

    /**
     * scrollX is taken from the source view's position plus the delta, while every view, the
     * source included, is scrolled by the delta; each view's scrollTo applies its own limits.
     */
    protected void scrollAllBy(TableScrollView source, int scrollBy) {
        scrollX = source.getScrollX() + scrollBy;
        for (TableScrollView view : views) {
            view.scrollBy(scrollBy, 0);
        }
    }

    /**
     * Example: scroll 300 with correction -40 cancels any earlier animation and animates from 300
     * to 260 over 150 ms. A zero correction or a view other than the one that started the touch
     * does nothing.
     */
    public void snapTo(TableScrollView from, int scroll, int correction) {
        if (from.equals(activeView) && correction != 0) {
            if (animator != null) {
            	animator.cancel();
            }
            animateScroll(scroll, scroll + correction, 150, from.getParent());
        }
    }

    public void syncView(TableScrollView scrollView) {
        scrollView.scrollTo(scrollX, 0);
    }

    // Returns true once the fling is over; a fling that stopped moving is finished here
    public boolean updateFling() {
        if (!scroller.isFinished()) {
            // Stalled means neither the current x nor the remaining distance changed since the
            // last poll. The fling is then force-finished but false is still returned, so the next
            // poll returns true.
            if (lastFlingX == scroller.getCurrX() && lastFlingRemaining == Math.abs(lastFlingX - scroller.getFinalX())) {
                scroller.forceFinished(true);
                return false;
            } else {
                lastFlingX = scroller.getCurrX();
                lastFlingRemaining = Math.abs(lastFlingX - scroller.getFinalX());
                return false;
            }
        }
        return true;
    }

    /**
     * Called from each registered view's computeScroll. A negative fling position is clamped to 0
     * and ends the fling; all views are synced even when no fling is running.
     */
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
            if (scrollX < 0) {
                scrollX = 0;
                scroller.forceFinished(true);
            }
        }
        for (TableScrollView view : views) {
            syncView(view);
        }
    }

    /**
     * A new touch cancels any snap animation and stops any fling, then puts every view back on the
     * shared scrollX.
     */
    public void startTouch(TableScrollView view) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Set after the cancel, whose end callback clears it.
        activeView = view;
        scroller.forceFinished(true);
        for (TableScrollView other : views) {
            syncView(other);
        }
    }

    protected Set<TableScrollView> getViews() {
        return views;
    }

    public int getScrollX() {
        return scrollX;
    }
}
