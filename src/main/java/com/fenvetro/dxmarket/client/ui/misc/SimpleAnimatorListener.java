package com.fenvetro.dxmarket.client.ui.misc;

import android.animation.Animator;

/**
 * An {@link Animator.AnimatorListener} doing nothing, for listeners that override only the
 * callbacks they need.
 */
public abstract class SimpleAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
