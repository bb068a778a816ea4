/*
 * Builds the animations for this package through the static Companion instance. It creates and
 * starts float ValueAnimators on an accelerate-decelerate curve, runs a HeightAnimation on a
 * ViewGroup, and fades a view in. AnimationLayout gets every width and height animator through
 * createAnimator, so they all share the curve and start as soon as they are built.
 */
package com.fenvetro.dxmarket.client.ui.misc.animation;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AnimationHelper {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Bit 16 of mask marks the listener adapter as omitted, and an empty adapter takes its
         * place so addListener never gets null. The four-argument createAnimator passes mask 16
         * with a null adapter, so it always takes this branch.
         */
        public static /* synthetic */ ValueAnimator createAnimator$default(Companion companion, float from, float to, long duration, ValueAnimator.AnimatorUpdateListener updateListener, AnimatorListenerAdapter listenerAdapter, int mask, Object defaultsHandler) {
            if ((mask & 16) != 0) {
                listenerAdapter = new AnimatorListenerAdapter() {
                };
            }
            return companion.createAnimator(from, to, duration, updateListener, listenerAdapter);
        }

        public final ValueAnimator createAnimator(float from, float to, long duration, ValueAnimator.AnimatorUpdateListener updateListener) {
            return createAnimator$default(this, from, to, duration, updateListener, null, 16, null);
        }

        /**
         * The animator is started before it is returned, so callers keep the reference only to
         * end, cancel or query it.
         */
        public final ValueAnimator createAnimator(float from, float to, long duration, ValueAnimator.AnimatorUpdateListener updateListener, AnimatorListenerAdapter listenerAdapter) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.addUpdateListener(updateListener);
            valueAnimator.addListener(listenerAdapter);
            valueAnimator.setDuration(duration);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.start();
            return valueAnimator;
        }

        /**
         * HeightAnimation sets WRAP_CONTENT on its final frame, so endHeight governs only the
         * frames before that.
         */
        public final void animateHeight(int startHeight, int endHeight, ViewGroup viewGroup, long duration) {
            HeightAnimation heightAnimation = new HeightAnimation(viewGroup, startHeight, endHeight);
            heightAnimation.setDuration(duration);
            viewGroup.startAnimation(heightAnimation);
        }

        /**
         * Alpha is set to 0 before the view becomes visible, so it never shows at full opacity;
         * the ViewPropertyAnimator starts by itself.
         */
        public final void fadeIn(View view, long duration) {
            view.setAlpha(0.0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1.0f).setDuration(duration);
        }
    }
}
