/*
 * Shows a mini chart with the latest quote. convertUpdate narrows an incoming update to the first
 * MiniChartTO of a MiniChartResponse, and bindData casts that value and passes it to
 * bindMiniChart. bindMiniChart looks up each child view by id on every call and fills in the
 * chart, bid and ask, last price, time, change and percentage change. A zero percentage change
 * shows the formatter's placeholder and clears the icon. Otherwise, a resource picked by the sign
 * of the change sets the icon.
 */
package com.fenvetro.dxmarket.client.ui.news.details

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvetro.dxmarket.model.quotes.MiniChartResponse
import com.fenvetro.dxmarket.quotes.MiniChartTO
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.misc.GlbMiniChartView
import com.fenvetro.dxmarket.client.ui.quote.QuoteSelector
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.api.CompressedDecimal

class GlbMiniChartViewHolder(
    context: Context,
    private val view: View,
    listener: EventListener,
    private val formatter: ValueFormatter,
    private val provider: QuoteSelector
) : BaseViewHolder<Any>(context, view, listener) {

    /**
     * Only the first chart of a MiniChartResponse is used. Any other type, or an empty item list, yields
     * null.
     */
    protected fun extractMiniChart(item: Any?): MiniChartTO? {
        return if (item is MiniChartResponse) {
            if (item.getEntries().size > 0) item.getEntries()[0] as MiniChartTO else null
        } else {
            null
        }
    }

    override fun convertUpdate(item: Any?): Any? {
        return extractMiniChart(item)
    }

    /**
     * Expects a non-null MiniChartTO. A null value, which extractMiniChart returns for an empty or
     * foreign item, throws on this cast.
     */
    override fun bindData(data: Any?) {
        bindMiniChart(data as MiniChartTO)
    }

    fun bindMiniChart(item: MiniChartTO) {
        // Every lookup uses !!, so the layout must contain all of these ids or binding throws.
        view.findViewById<TextView>(R.id.last_price_label)!!.setVisibleOrGone(true)
        // The view percentage is stored as a CompressedDecimal and converted to a double, and it
        // is set before bindData is called on the chart.
        view.findViewById<GlbMiniChartView>(
            R.id.mini_chart
        )!!.setViewPercentage(CompressedDecimal.toDouble(item.getChart().getParams().getViewPercentage()))
        view.findViewById<GlbMiniChartView>(R.id.mini_chart)!!.bindData(item.getQuote(), item.getChart())
        // Bid and ask are each formatted as long decimal values and fill a two-argument string
        // template.
        view.findViewById<TextView>(R.id.mini_bid_ask)!!.text =
            context.getString(
                R.string.mini_chart_bid_ask_template,
                formatter.formatLongDecimalValue(item.getQuote().bid.toLong()),
                formatter.formatLongDecimalValue(item.getQuote().ask.toLong())
            )
        view.findViewById<TextView>(R.id.mini_last_price)!!.text =
            formatter.formatLongDecimalValue(item.getQuote().getLast().toLong())
        view.findViewById<TextView>(R.id.mini_last_time)!!.text =
            formatter.formatDateOrPlaceholder(provider.select(item.getQuote()))
        view.findViewById<TextView>(R.id.mini_change_pips)!!.text =
            formatter.formatLongDecimalValue(item.getQuote().getStatus().toLong())
        // A zero change gets the placeholder text and a null drawable, so a recycled row does not
        // keep an earlier icon.
        if (CompressedDecimal.isZero(item.getQuote().getPercentChange().toLong())) {
            view.findViewById<TextView>(R.id.mini_change_percentage)!!.text =
                formatter.emptyPlaceholder
            view.findViewById<ImageView>(R.id.mini_change_icon)!!.setImageDrawable(null)
        } else {
            view.findViewById<TextView>(
                R.id.mini_change_percentage
            )!!.text =
                getString(
                    R.string.global_mini_chart_percentage_template,
                    formatter.formatLongDecimalValue(item.getQuote().getPercentChange().toLong())
                )
            // The sign from CompressedDecimal.signum picks a resource id. When the result is 0, no
            // drawable is set and the ImageView keeps whatever it showed before.
            val icon: Int = dashboardApplication
                .component.getResourceColor(
                    CompressedDecimal.signum(item.getQuote().getPercentChange().toLong())
                )
            if (icon != 0) {
                view.findViewById<ImageView>(R.id.mini_change_icon)!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        icon
                    )
                )
            }
        }
    }
}
