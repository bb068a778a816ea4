/*
 * Shows or hides a view, optionally with a fade; hiding means INVISIBLE or GONE depending on which
 * wrapper is called. Both wrappers delegate to applyVisibility. It returns early when the view
 * already has the target visibility, and otherwise sets the visibility directly or animates alpha
 * with a ValueAnimator. onEnd runs after the change, either at once or when the animation ends.
 */
package com.fenvetro.dxmarket.client.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

fun View.setVisibleOrInvisible(
    show: Boolean,
    animated: Boolean = false,
    duration: Long? = null,
    onEnd: Refreshable? = null,
): Unit =
    applyVisibility(show, animated, duration, onEnd, View.INVISIBLE)

fun View.setVisibleOrGone(
    show: Boolean,
    animated: Boolean = false,
    duration: Long? = null,
    onEnd: Refreshable? = null,
): Unit =
    applyVisibility(show, animated, duration, onEnd, View.GONE)

fun View.applyVisibility(
    show: Boolean,
    animated: Boolean,
    duration: Long?,
    onEnd: Refreshable?,
    goneVisibility: Int
) {
    // Because && binds tighter than ||, this returns when the view already matches the target;
    // onEnd is not called in that case.
    if (show && visibility == View.VISIBLE || !show && visibility == goneVisibility) return

    if (!animated) {
        visibility = if (show) View.VISIBLE else goneVisibility
        onEnd?.refresh()
    } else {
        // Showing runs alpha from 0 to 1 and hiding from 1 to 0, over 200 ms unless a duration is
        // given.
        val animator = ValueAnimator.ofFloat(if (show) 0f else 1f, if (show) 1f else 0f)
        animator.duration = duration ?: 200L

        animator.addUpdateListener { valueAnimator ->
            alpha = (valueAnimator.animatedValue as Float)
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Alpha is zeroed before the view becomes visible, so the first frame does not
                // appear at its previous opacity.
                if (show) {
                    alpha = 0f
                    visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!show) {
                    visibility = goneVisibility
                }
                // Alpha is restored to 1 after a hide as well, so a later non-animated show
                // appears fully opaque.
                alpha = 1f

                onEnd?.refresh()
            }
        })
        animator.start()
    }
}
