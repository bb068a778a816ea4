/*
 * Fades one view in or out like the setVisibleOrNot extension, but remembers its running
 * ValueAnimator. Each call first ends that animator, which snaps it to its final alpha and runs
 * its end listener. Only then does the call compare the view's visibility with the request, so
 * back-to-back calls act on the finished state of the previous fade.
 */
package com.fenvetro.dxmarket.client.util.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

class VisibilityAnimator(private val view: View) {

    /**
     * Last animator started here; it is kept only so the next call can end it.
     */
    private var animator: Animator? = null

    fun setVisibleOrGone(visible: Boolean, animate: Boolean = false, duration: Long? = null, listener: Callback? = null) =
        setVisibilityAnimated(visible, animate, duration, listener, View.GONE)

    fun setVisibilityAnimated(
        visible: Boolean,
        animate: Boolean,
        duration: Long?,
        listener: Callback?,
        visibilityWhenHidden: Int
    ) {
        animator?.end()
        // These early returns skip the listener, as in the extension version.
        if (visible && view.visibility == View.VISIBLE) {
            return
        } else if (!visible && view.visibility == visibilityWhenHidden) {
            return
        }
        if (!animate) {
            view.visibility = if (visible) View.VISIBLE else visibilityWhenHidden
            listener?.onComplete()
        } else {
            val view = view
            animator = ValueAnimator.ofFloat(if (visible) 0f else 1f, if (visible) 1f else 0f).apply {
                setDuration(duration ?: 200L)
                addUpdateListener { view.alpha = it.animatedValue as Float }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        if (visible) {
                            view.alpha = 0f
                            view.visibility = View.VISIBLE
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (!visible) {
                            view.visibility = visibilityWhenHidden
                        }
                        view.alpha = 1f
                        listener?.onComplete()
                    }
                })
                // Started inside apply, before the result is stored in animator.
                start()
            }
        }
    }
}
