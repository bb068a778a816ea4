/*
 * Legacy view Animation that sets a ViewGroup's layout height frame by frame from one value to
 * another. On the last frame it hands the height back to WRAP_CONTENT.
 * AnimationHelper.animateHeight creates and starts it.
 */
package com.fenvetro.dxmarket.client.ui.misc.animation;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightAnimation extends Animation {
    final ViewGroup container;
    final int from;
    final int to;

    HeightAnimation(ViewGroup container, int from, int to) {
        this.container = container;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation tr) {
        // Example: from 0 to 200 gives 100 at time 0.5, but at time 1 the height is WRAP_CONTENT,
        // not 200.
        if (interpolatedTime == 1) {
            container.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            int height = (int) (from + (to - from) * interpolatedTime);
            container.getLayoutParams().height = height;

        }
        container.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
