/*
 * Holds two child views and shows one at a time. The incoming child fades in from transparent
 * while the outgoing one fades out and is then made invisible. onFinishInflate takes the first two
 * children and hides both, so nothing shows until showFirst or showSecond is called. The swapped
 * flag records which child was last shown, and a show call does nothing when that child is already
 * in front.
 */
package com.fenvetro.dxmarket.client.ui.month.picker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Switches between two views by cross-fading
 */
public final class CrossFadeSwitcher extends FrameLayout {

    /**
     * Fade length in milliseconds, used by both the fade-in and the fade-out.
     */
    private final long animationDuration = 200L;

    /**
     * Set true by showFirst and false by showSecond; it starts false, so showSecond does nothing
     * until showFirst has run once.
     */
    private boolean swapped;

    private View firstView;
    private View secondView;

    public CrossFadeSwitcher(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CrossFadeSwitcher(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void crossFade(final View showView, final View hideView) {
        // Alpha is reset to 0 before the view becomes visible, so it never flashes at full opacity
        // before the fade starts.
        showView.setAlpha(0f);
        showView.setVisibility(VISIBLE);

        // Clearing the listener removes any end listener left from an earlier fade-out of this
        // view, which would otherwise hide it again when this fade-in ends.
        showView.animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setListener(null);

        hideView.animate()
                .alpha(0f)
                .setDuration(animationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        // INVISIBLE keeps the hidden child's layout space, so the frame does not
                        // change size between switches.
                        hideView.setVisibility(INVISIBLE);
                    }
                });
    }

    public void showSecond() {
        if (!swapped) return;

        swapped = false;
        crossFade(secondView, firstView);
    }

    public void showFirst() {
        if (swapped) return;

        swapped = true;
        crossFade(firstView, secondView);
    }

    @Override
    protected void onFinishInflate() {
        final View first = getChildAt(0);

        final View second = getChildAt(1);

        // A layout with fewer than two children fails here at inflation rather than later inside
        // crossFade.
        if (first != null && second != null) {
            firstView = first;
            secondView = second;

            firstView.setVisibility(INVISIBLE);
            secondView.setVisibility(INVISIBLE);
            super.onFinishInflate();
        } else {
            // rethrow lets the checked IllegalAccessException leave a method that cannot declare
            // it, so callers see it as an undeclared throw.
            throw CrossFadeSwitcher.<RuntimeException>rethrow(
                    new IllegalAccessException("Wrong CrossFadeSwitcher layout, add children"));
        }
    }

    /**
     * Throws the given checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable throwable) throws T {
        // Erasure makes the cast to T unchecked at run time, so the original exception propagates
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) throwable;
    }
}
