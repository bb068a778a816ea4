/*
 * Animates a view's layout height between a fixed collapsed height and an expanded height, with
 * one animation running at a time. The Builder checks the heights and can zero the height up
 * front. It can also learn the expanded height from the first layout pass that measures the view
 * above zero. expand and collapse both go through animateHeight, which starts from whatever height
 * the view has now, so reversing mid-animation continues from the current size.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import android.animation.ValueAnimator;
import android.view.View;

public class CollapsibleHeightAnimator {
    private static final int STATE_EXPANDED = 0;
    private static final int STATE_COLLAPSED = 1;

    private final View view;
    private final int collapsedHeight;
    /**
     * Not final because the Builder's layout listener overwrites it once the view is first
     * measured.
     */
    private int expandedHeight;
    private ValueAnimator currentAnimator;

    private CollapsibleHeightAnimator(View resizeTarget, int collapsedHeight, int expandedHeight) {
        this.view = resizeTarget;
        this.collapsedHeight = collapsedHeight;
        this.expandedHeight = expandedHeight;
    }

    public static Builder builder(View resizeTarget) {
        return new Builder(resizeTarget);
    }

    /**
     * Any running animator is cancelled first so two animators never write the height at once. The
     * start value is the view's current height: collapsing a 120 px view to 0 with duration 300
     * shrinks it over 300 ms, and a zero duration jumps straight to the end value.
     */
    private void animateHeight(final int targetState, final int duration) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), targetState == STATE_COLLAPSED ? collapsedHeight : expandedHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                // Each frame writes the animated pixel value into the layout params and requests a
                // layout so the parent re-measures; the view must already have layout params.
                view.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.setDuration(duration);
        currentAnimator = animator;
        animator.start();
    }

    public void expand() {
        expand(false);
    }

    public void expand(boolean immediately) {
        animateHeight(STATE_EXPANDED, immediately ? 0 : 300);
    }

    public void collapse() {
        collapse(false);
    }

    public void collapse(boolean immediately) {
        animateHeight(STATE_COLLAPSED, immediately ? 0 : 300);
    }

    public static class Builder {
        private View view;
        private int collapsedHeight = 0;
        private int expandedHeight;
        private boolean initiallyCollapsed = false;
        private boolean measureExpandedHeight = false;

        public Builder(View resizeTarget) {
            this.view = resizeTarget;
        }

        public Builder setExpandedHeight(int expandedHeight) {
            this.expandedHeight = expandedHeight;
            return this;
        }

        public CollapsibleHeightAnimator build() {
            // Expanded height must be positive unless it will be measured, collapsed height must
            // lie in 0..expandedHeight inclusive, and measuring cannot be combined with starting
            // collapsed.
            if (expandedHeight <= 0 && !measureExpandedHeight) {
                throw new IllegalStateException("Expanded height should be > 0");
            }
            if (collapsedHeight < 0 || collapsedHeight > expandedHeight) {
                throw new IllegalStateException("Collapsed value is "
                        + collapsedHeight + ". Should be: 0 <= collapsedHeight < expandedHeight");
            }
            if (measureExpandedHeight && initiallyCollapsed) {
                throw new IllegalStateException("Initial state is collapsed expanded " +
                        "height cannot be calculated. Either enter expanded height or set initial state to expanded");
            }
            if (initiallyCollapsed) {
                view.getLayoutParams().height = 0;
                view.postInvalidate();
            }
            final CollapsibleHeightAnimator animator =
                    new CollapsibleHeightAnimator(view, collapsedHeight, expandedHeight);
            if (measureExpandedHeight) {
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Waits for the first layout with a positive measured height, records it
                        // as the expanded height, then unregisters so later layouts, including
                        // those the animation itself triggers, do not change it.
                        if (v.getMeasuredHeight() > 0) {
                            animator.expandedHeight = v.getMeasuredHeight();
                            v.removeOnLayoutChangeListener(this);
                        }
                    }
                });
            }
            return animator;
        }
    }
}
