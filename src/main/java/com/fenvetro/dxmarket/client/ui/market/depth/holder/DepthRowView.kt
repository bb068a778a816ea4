/*
 * Binds one market depth quote into a row of price, size and total texts and briefly tints them
 * when the quote is flagged as changed. Views and theme colors are resolved once at construction.
 * bind stores the quote, formats the texts, may start a highlight and caps the price width from
 * the current layout positions. The click handler reads the stored quote, and the animation
 * callbacks share the canAnimate flag with bind.
 */
package com.fenvetro.dxmarket.client.ui.market.depth.holder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.fenvetro.dxmarket.client.arch.SimpleViewHolder2
import com.fenvetro.dxmarket.client.ui.market.depth.MarketDepthListener
import com.fenvetro.dxmarket.client.util.ThemeResources
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmarket.model.depth.MarketDepthSideDataTO as MarketDepthItem
import com.fenvetro.dxmarket.res.R
import com.fenvetro.mobtr.api.CompressedDecimal

/**
 * Finds a child view of the expected type, failing with a descriptive message
 * when it is missing or of another type.
 */
private inline fun <reified V : View> View.findRequiredView(id: Int): V {
    val view = findViewById<View>(id)
    if (view is V) {
        return view
    }
    // A missing view also fails the type check above, so null is reported separately here, with
    // the id's resource name.
    if (view == null) {
        throw RuntimeException("View not found! " + context.resources.getResourceName(id))
    }
    throw RuntimeException("Wrong id. Found: " + view.javaClass.canonicalName)
}

/**
 * View holder which displays price, size and total of a market depth row for one side.
 */
class DepthRowView(rootView: View, screenToken: String, private val formatter: ValueFormatter,
                   private val left: Boolean, private val sideIndex: Int, private val showTotal: Boolean,
                   private val onClickListener: MarketDepthListener) : SimpleViewHolder2(rootView, screenToken) {

    private val priceView: TextView = rootView.findRequiredView(R.id.priceText)
    private val sizeView: TextView = rootView.findRequiredView(R.id.sizeText)
    private val totalView: TextView = rootView.findRequiredView(R.id.totalText)
    private val indicatorView: View = rootView.findRequiredView(R.id.indicator)
    private val container: RelativeLayout = rootView.findRequiredView(R.id.rowContainer)
    /**
     * Holds the last bound quote and is null until the first bind, so clicks before then are
     * ignored.
     */
    private var quote: MarketDepthItem? = null
    /**
     * Stays false from the start of a highlight until its reset, so changed quotes bound during
     * that time get no new highlight.
     */
    private var canAnimate: Boolean = true
    private val normalColor: Int = ThemeResources.getColorAttr(context, R.attr.depthTextColor)
    private val highlightColor: Int = ThemeResources.getColorAttr(context,
            if (left) R.attr.depthLeftHighlightColor else R.attr.depthRightHighlightColor)

    init {
        container.setOnClickListener {
            quote?.let { onClickListener.onDepthChanged(it, left, sideIndex == 0) }
        }
    }

    fun bind(item: MarketDepthItem, hide: Boolean) {
        quote = item
        priceView.text = formatter.formatLongDecimalValue(item.price)
        sizeView.text = item.size.toString()
        // The total goes through a double into a CompressedDecimal. With showTotal it is formatted
        // like the price, otherwise with formatAmount.
        val total = CompressedDecimal.encode(item.total.toDouble())
        totalView.text = if (showTotal) formatter.formatLongDecimalValue(total) else formatter.formatAmount(total)
        if (item.isChanged && canAnimate) {
            // Colors fade to the highlight over 100 ms and hold there, then reset 400 ms after the
            // fade ends. A change at 0 ms therefore blocks new highlights until about 500 ms.
            canAnimate = false
            val anim = ValueAnimator.ofObject(ArgbEvaluator(), normalColor, highlightColor)
            anim.duration = animationDuration.toLong()
            anim.addUpdateListener {
                setTextColors(it.animatedValue as Int)
            }
            anim.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    priceView.postDelayed({
                        setTextColors(normalColor)
                        canAnimate = true
                    }, resetDelay.toLong())
                }
            })
            anim.start()
        }
        val maxWidth = computeMaxWidth() - widthPadding
        // Before layout the views report zero positions and sizes, so the result is negative and
        // the previous max width is kept. On the right side, total at x 300 and price at x 40 give
        // 260 - 25 = 235.
        if (maxWidth > 0) {
            priceView.maxWidth = maxWidth
        }
        indicatorView.setVisibleOrGone(!hide)
    }

    private fun setTextColors(color: Int) {
        priceView.setTextColor(color)
        sizeView.setTextColor(color)
        totalView.setTextColor(color)
    }

    private fun computeMaxWidth(): Int {
        return if (left) {
            // On the left side this is the space from the total's right edge to the container's
            // right edge, minus the price's right margin. With a container spanning 0 to 400, a
            // total ending at 120 and a margin of 10, this gives 270.
            val margin = (priceView.layoutParams as RelativeLayout.LayoutParams).rightMargin
            (container.x + container.width - (totalView.x + totalView.width) - margin).toInt()
        } else {
            (totalView.x - priceView.x).toInt()
        }
    }

    companion object {
        /**
         * Padding subtracted from the price width, highlight duration and delay before
         * the colors are reset.
         */
        private var widthPadding = 25
        private var animationDuration = 100
        private var resetDelay = 400
    }
}
