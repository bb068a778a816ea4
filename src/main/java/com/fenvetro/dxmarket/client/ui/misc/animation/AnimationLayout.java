/*
 * Animates a split panel of two child containers. showLeft and showRight fade a panel's view in
 * and move both containers to half the usable width. They also expand the layout from the
 * collapsed to the expanded height. hideLeft and hideRight fade the view out, shrink that side to
 * zero and set the other side to half width, and collapse the height once neither side is shown.
 * The shown flags, currentHeight and the stored animators are shared state: each show or hide
 * first ends the running width and alpha animations. A show that arrives during a collapse cancels
 * it and expands again from the current height. onFinishInflate must bind the containers before
 * any show or hide.
 */
package com.fenvetro.dxmarket.client.ui.misc.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.util.ViewUtils;

public class AnimationLayout extends RelativeLayout {
    private ViewGroup leftContainer;
    private ViewGroup rightContainer;
    private View leftView;
    private View rightView;
    private ValueAnimator leftWidthAnimator;
    private ValueAnimator rightWidthAnimator;
    private ValueAnimator alphaAnimator;
    private ValueAnimator collapseAnimator;
    private boolean leftShown;
    private boolean rightShown;
    /**
     * Holds the target of the last height animation, not the live height: expandHeight sets it to
     * maxHeight when it starts, and a collapse sets it to minHeight only when it ends.
     */
    private float currentHeight;
    private float maxHeight;
    private float minHeight;
    /**
     * Gap taken from the measured width before the rest is split between the two containers.
     */
    private final float dividerWidth;

    public AnimationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxHeight = context.getResources().getDimension(R.dimen.expandedHeight);
        minHeight = context.getResources().getDimension(R.dimen.collapsedHeight);
        dividerWidth = context.getResources().getDimension(R.dimen.dividerWidth);
        // The layout starts collapsed, so the first show sees currentHeight equal to minHeight and
        // expands.
        currentHeight = minHeight;
    }

    /**
     * Uses the same 300 ms curve as the four-argument form, with an empty listener.
     */
    private ValueAnimator createAnimator(float start, float end, ValueAnimator.AnimatorUpdateListener updateListener) {
        return createAnimator(start, end, updateListener, new AnimatorListenerAdapter() {
        });
    }

    private ValueAnimator createAnimator(float start, float end, ValueAnimator.AnimatorUpdateListener updateListener, AnimatorListenerAdapter listener) {
        return AnimationHelper.Companion.createAnimator(start, end, 300L, updateListener, listener);
    }

    private void showView(final View view) {
        // A running collapse is cancelled and its current value captured, so expansion starts from
        // the present height instead of jumping. Its cancel flag also stops its end listener from
        // zeroing the containers.
        if (collapseAnimator != null && collapseAnimator.isStarted()) {
            currentHeight = (Float) collapseAnimator.getAnimatedValue();
            collapseAnimator.cancel();
            expandHeight();
        } else if (currentHeight == minHeight) {
            expandHeight();
        }
        // Ending earlier animations jumps them to their final values before the new animators read
        // the container widths as their starting points.
        cancelAnimations();
        ViewUtils.setVisible(view, true);
        // The fade-in runs 600 ms, twice as long as the 300 ms width animations.
        alphaAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        alphaAnimator.setDuration(600L);
        alphaAnimator.start();
        // Example: a measured width of 1080 and a dividerWidth of 8 give (1080 - 8) / 2 = 536 for
        // each container, truncated to an int.
        int halfWidth = (int) computeHalfWidth();
        leftWidthAnimator = createAnimator(leftContainer.getWidth(), halfWidth, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the truncated value into the container's layout params and
                // requests a new layout pass.
                leftContainer.getLayoutParams().width = ((Float) animation.getAnimatedValue()).intValue();
                leftContainer.requestLayout();
            }
        });

        rightWidthAnimator = createAnimator(rightContainer.getWidth(), halfWidth, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightContainer.getLayoutParams().width = ((Float) animation.getAnimatedValue()).intValue();
                rightContainer.requestLayout();
            }
        });
    }

    private void hideView(final View view, float leftTo, float rightTo, AnimatorListenerAdapter adapter) {
        // Callers clear their shown flag before calling, so the height collapses only when the
        // side being hidden was the last one shown.
        if (!rightShown && !leftShown) {
            collapseHeight();
        }
        cancelAnimations();
        alphaAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.setVisible(view, false);
            }
        });
        // The 150 ms fade-out ends well before the 300 ms width change.
        alphaAnimator.setDuration(150L);
        alphaAnimator.start();
        // The caller's adapter is attached to both width animators, so its end action runs once
        // per container.
        leftWidthAnimator = createAnimator(leftContainer.getWidth(), leftTo, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftContainer.getLayoutParams().width = ((Float) animation.getAnimatedValue()).intValue();
                leftContainer.requestLayout();
            }
        }, adapter);
        rightWidthAnimator = createAnimator(rightContainer.getWidth(), rightTo, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightContainer.getLayoutParams().width = ((Float) animation.getAnimatedValue()).intValue();
                rightContainer.requestLayout();
            }
        }, adapter);
    }

    /**
     * Uses end rather than cancel, so each animator reaches its final value and fires its end
     * listeners; a pending fade-out still makes its view invisible. collapseAnimator is not
     * touched here.
     */
    private void cancelAnimations() {
        if (rightWidthAnimator != null && rightWidthAnimator.isStarted()) {
            rightWidthAnimator.end();
        }
        if (leftWidthAnimator != null && leftWidthAnimator.isStarted()) {
            leftWidthAnimator.end();
        }
        if (alphaAnimator != null && alphaAnimator.isStarted()) {
            alphaAnimator.end();
        }

    }

    private void expandHeight() {
        // The second argument assigns maxHeight only after currentHeight has been read as the
        // start value, so the field already holds the target while the animation runs.
        createAnimator(currentHeight, currentHeight = maxHeight, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = ((Float) animation.getAnimatedValue()).intValue();
                requestLayout();
            }
        });
    }

    /**
     * Unless a show cancels it, currentHeight changes only when the animation ends. At that point both containers are reset
     * to zero width and hidden, ready for the next show to grow them from zero.
     */
    private void collapseHeight() {
        collapseAnimator = createAnimator(currentHeight, minHeight, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = ((Float) animation.getAnimatedValue()).intValue();
                requestLayout();
            }
        }, new AnimatorListenerAdapter() {
            // Each collapse has its own flag. onAnimationEnd follows a cancel, so the flag lets it
            // skip the reset when showView has interrupted the collapse.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                currentHeight = minHeight;
                rightContainer.getLayoutParams().width = 0;
                rightContainer.requestLayout();
                ViewUtils.setVisible(rightContainer, false);

                leftContainer.getLayoutParams().width = 0;
                leftContainer.requestLayout();
                ViewUtils.setVisible(leftContainer, false);
            }
        });
    }

    /**
     * Depends on getMeasuredWidth, so before the first measure pass the result is negative: (0 -
     * dividerWidth) / 2.
     */
    private float computeHalfWidth() {
        return (getMeasuredWidth() - dividerWidth) / 2f;
    }

    public void showRight() {
        // The flag makes repeated calls while shown do nothing, so the animations do not restart.
        if (!rightShown) {
            rightShown = true;
            showView(rightView);
            // Runs after showView, because ending a pending hide there may have just hidden this
            // container through the hide's end listener.
            ViewUtils.setVisible(rightContainer, true);
        }
    }

    public void showLeft() {
        if (!leftShown) {
            leftShown = true;
            showView(leftView);
            ViewUtils.setVisible(leftContainer, true);
        }
    }

    public void hideRight() {
        // The flag is cleared even when the container is already GONE; in that case no fade, width
        // change or collapse runs.
        rightShown = false;
        if (rightContainer.getVisibility() != GONE) {
            // The right side shrinks to 0 while the left moves to half width, and the listener
            // hides the right container at the end.
            hideView(rightView, computeHalfWidth(), 0, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewUtils.setVisible(rightContainer, false);
                }
            });
        }
    }

    public void hideLeft() {
        leftShown = false;
        if (leftContainer.getVisibility() != GONE) {
            // Mirror of hideRight: the left side shrinks to 0 and the right moves to half width.
            hideView(leftView, 0, computeHalfWidth(), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewUtils.setVisible(leftContainer, false);
                }
            });
        }
    }

    public View getLeftView() {
        return leftView;
    }

    public View getRightView() {
        return rightView;
    }

    @Override
    protected void onFinishInflate() {
        // Child 0 must be the left container and child 1 the right, each holding its panel view as
        // its first child; a child that is not a ViewGroup fails the cast.
        leftContainer = (ViewGroup) getChildAt(0);
        rightContainer = (ViewGroup) getChildAt(1);
        leftView = leftContainer.getChildAt(0);
        rightView = rightContainer.getChildAt(0);
        if (rightView == null || leftView == null) {
            throw new RuntimeException("Invalid layout. Check layout ids");
        }
        super.onFinishInflate();
    }
}
