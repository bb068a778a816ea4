/*
 * View extensions for padding edits, expand and collapse of a view's height, and alpha-fade
 * visibility changes. expandOrCollapse routes to expand or collapse. Each takes its height from
 * targetHeight or from measurement, then either runs an Animation that rewrites
 * layoutParams.height and requests layout on each frame, or jumps straight to the end state.
 * setVisibleOrInvisible and setVisibleOrGone both feed setVisibleOrNot, which fades alpha with a
 * ValueAnimator and calls the Callback once the view has its final visibility. Nothing is stored
 * between calls.
 */
@file:JvmName("ViewAnimationsKt")

package com.fenvetro.dxmarket.client.util.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

fun View.setPaddingRight(dimen: Int) {
    setPadding(paddingLeft, paddingTop, dimen, paddingBottom)
}

fun View.setPaddingBottom(dimen: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, dimen)
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * Does nothing unless the view is visible. The animated path shrinks the height linearly and sets
 * GONE only on the final frame; the immediate path sets GONE and height 0 at once.
 */
fun View.collapse(animate: Boolean, targetHeight: Int?) {
    if (visibility != View.VISIBLE) {
        return
    }
    // Example: a height of 300 px at interpolatedTime 0.25 gives 300 - 75 = 225 px.
    val height = targetHeight ?: measuredHeight
    val animation: Animation = object : Animation() {
        override fun applyTransformation(
            interpolatedTime: Float,
            t: Transformation?
        ) {
            if (interpolatedTime == 1f) {
                visibility = View.GONE
            } else {
                layoutParams.height = height - (height * interpolatedTime).toInt()
                requestLayout()
            }
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    // 2 ms per dp of height
    animation.setDuration((height / context.resources.displayMetrics.density).toLong() * 2)
    // Example: 300 px at density 2.0 is 150 dp, giving 300 ms; the quotient is truncated to Long
    // before doubling.
    if (animate) {
        startAnimation(animation)
    } else {
        visibility = View.GONE
        layoutParams.height = 0
    }
}

fun View.expand(animate: Boolean, targetHeight: Int?) {
    if (visibility == View.VISIBLE) {
        return
    }
    // Measures at the parent's exact width with unbounded height, so measuredHeight is the natural
    // wrapped height at that width; a parent that is not a View counts as width 0.
    val parentWidth = (parent as? View)?.width ?: 0
    measure(
        View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val height = targetHeight ?: measuredHeight

    // Start from a non-zero height so the animation can grow the view
    layoutParams.height = 1
    // Made visible before the animation starts so the 1 px view takes part in layout and the
    // animation can run on it.
    visibility = View.VISIBLE
    val animation: Animation = object : Animation() {
        override fun applyTransformation(
            interpolatedTime: Float,
            t: Transformation?
        ) {
            // Without a targetHeight, the last frame switches to WRAP_CONTENT so the view can
            // follow later content changes; the non-animated path below pins the measured height
            // instead.
            if (interpolatedTime == 1f) {
                layoutParams.height =
                    targetHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                layoutParams.height = (height * interpolatedTime).toInt()
            }
            requestLayout()
        }

        override fun willChangeBounds(): Boolean {
            return true
        }
    }

    // 2 ms per dp of height
    animation.setDuration((height / context.resources.displayMetrics.density).toLong() * 2)
    if (animate) {
        startAnimation(animation)
    } else {
        layoutParams.height = height
    }
}

fun View.expandOrCollapse(isExpanding: Boolean, animate: Boolean = true, targetHeight: Int? = null) {
    if (isExpanding) {
        expand(animate, targetHeight)
    } else {
        collapse(animate, targetHeight)
    }
}

fun View.setVisibleOrInvisible(visible: Boolean, animate: Boolean = false, duration: Long? = null, listener: Callback? = null) =
    setVisibleOrNot(visible, animate, duration, listener, View.INVISIBLE)

fun View.setVisibleOrGone(visible: Boolean, animate: Boolean = false, duration: Long? = null, listener: Callback? = null) =
    setVisibleOrNot(visible, animate, duration, listener, View.GONE)

fun View.setVisibleOrNot(
    visible: Boolean,
    animate: Boolean,
    duration: Long?,
    listener: Callback?,
    visibilityWhenHidden: Int
) {
    // If the view is already in the requested state, this returns without calling the listener.
    if (visible && visibility == View.VISIBLE || !visible && visibility == visibilityWhenHidden) {
        return
    }
    if (!animate) {
        visibility = if (visible) View.VISIBLE else visibilityWhenHidden
        listener?.onComplete()
    } else {
        val animator = ValueAnimator.ofFloat(if (visible) 0f else 1f, if (visible) 1f else 0f).apply {
            setDuration(duration ?: 200L)
            addUpdateListener { alpha = it.animatedValue as Float }
            addListener(object : AnimatorListenerAdapter() {
                // A show starts fully transparent and already visible so the fade-in is seen; a
                // hide keeps the view visible until the end.
                override fun onAnimationStart(animation: Animator) {
                    if (visible) {
                        alpha = 0f
                        visibility = View.VISIBLE
                    }
                }
                override fun onAnimationEnd(animation: Animator) {
                    if (!visible) {
                        visibility = visibilityWhenHidden
                    }
                    // Alpha goes back to 1 so a later non-animated show is opaque.
                    alpha = 1f
                    listener?.onComplete()
                }
            })
        }
        animator.start()
    }
}
