/*
 * Paints the whole bounds in one color that fades in and back out, used as a flash behind a view.
 * flash() sets the paint color, replaces any running animator with a new one whose updates drive
 * the paint alpha, and invalidates on each step. draw() paints only while that animator is
 * running, so the drawable stays blank between flashes.
 */
package com.fenvetro.dxmarket.client.ui.tas.table

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.animation.CycleInterpolator
import androidx.annotation.ColorInt

/**
 * Simple drawable with alpha flash animation
 */
class HighlightDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var animator: ValueAnimator? = null

    fun flash(@ColorInt color: Int) {
        paint.alpha = 255
        paint.color = color
        invalidateSelf()

        val animator = animator

        // Cancelling the previous flash first lets a quick second call restart the fade from zero,
        // so two animators never write to the same paint.
        if (animator != null && animator.isRunning) {
            animator.cancel()
        }

        ValueAnimator.ofInt(0, 255).apply {
            duration = 450

            // Half a cycle of the sine curve carries the value from 0 up to about 255 at the
            // midpoint, 225 ms, and back to 0 at 450 ms.
            interpolator = CycleInterpolator(.5f)

            addUpdateListener { animation ->
                paint.alpha = animation.animatedValue as Int

                invalidateSelf()
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    paint.alpha = 0
                    invalidateSelf()
                }
            })

            start()
            this@HighlightDrawable.animator = this
        }
    }

    override fun draw(canvas: Canvas) {
        val animator = animator

        if (animator != null && animator.isRunning) {
            canvas.drawRect(bounds, paint)
        }
    }

    /**
     * Alpha and color filters set by callers are ignored, so only the animation controls the paint
     * alpha.
     */
    override fun setAlpha(alpha: Int) {}

    override fun getOpacity(): Int = PixelFormat.UNKNOWN

    override fun setColorFilter(colorFilter: ColorFilter?) {}
}
