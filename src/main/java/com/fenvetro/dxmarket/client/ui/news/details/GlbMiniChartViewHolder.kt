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
import com.fenvetro.dxmobile.global.GlobalIds.ViewIds
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.api.CompressedDecimal

class GlbMiniChartViewHolder(
    context: Context,
    private val view: View,
    listener: EventListener,
    private val formatter: ValueFormatter,
    private val provider: QuoteSelector
) : BaseViewHolder(context, view, listener) {

    /**
     * Only the first chart of a MiniChartResponse is used. Any other type, or an empty item list, yields
     * null.
     */
    protected fun extractMiniChart(item: Any?): MiniChartTO? {
        return if (item is MiniChartResponse) {
            if (item.getItems().size > 0) item.getItems()[0] as MiniChartTO else null
        } else {
            null
        }
    }

    override fun convertUpdate(item: Any?): Any? {
        return extractMiniChart(item)
    }

    override fun bindData(data: Any?) {
        // Expects a non-null MiniChartTO; the cast throws on null or on any other type.
        bindMiniChart(data as MiniChartTO)
    }

    fun bindMiniChart(item: MiniChartTO) {
        // The last-price label is made visible whenever a chart is bound.
        view.findViewById<TextView>(ViewIds.last_price_label).setVisibleOrGone(true)
        // The view percentage arrives as a compressed decimal and is converted to a double for the
        // chart view.
        view.findViewById<GlbMiniChartView>(
            ViewIds.mini_chart
        ).setViewPercentage(CompressedDecimal.toDouble(item.getChart().getParams().getViewPercentage()))
        view.findViewById<GlbMiniChartView>(ViewIds.mini_chart).setChartData(item.getQuote(), item.getChart())
        view.findViewById<TextView>(ViewIds.mini_bid_ask).text =
            context.getString(
                R.string.mini_chart_bid_ask_template,
                formatter.formatDecimalLong(item.getQuote().bid),
                formatter.formatDecimalLong(item.getQuote().ask)
            )
        view.findViewById<TextView>(ViewIds.mini_last_price).text =
            formatter.formatDecimalLong(item.getQuote().getLast())
        view.findViewById<TextView>(ViewIds.mini_last_time).text =
            formatter.formatDateOrPlaceholder(provider.select(item.getQuote()))
        view.findViewById<TextView>(ViewIds.mini_change_pips).text =
            formatter.formatDecimalLong(item.getQuote().getStatus())
        // A zero change shows the placeholder and clears the icon, so a reused view does not keep
        // the previous item's icon.
        if (CompressedDecimal.isZero(item.getQuote().getPercentChange())) {
            view.findViewById<TextView>(ViewIds.mini_change_percentage).text =
                formatter.placeholder()
            view.findViewById<ImageView>(ViewIds.mini_change_icon).setImageDrawable(null)
        } else {
            view.findViewById<TextView>(
                ViewIds.mini_change_percentage
            ).text =
                getString3(
                    R.string.global_mini_chart_percentage_template,
                    formatter.formatDecimalLong(item.getQuote().getPercentChange())
                )
            // The icon is chosen by the sign of the change. Zero is handled above, so only -1 or 1
            // reach this call.
            val icon: Int = app
                .vendorFactory.getResourceColor(
                    CompressedDecimal.signum(item.getQuote().getPercentChange())
                )
            // 0 means no drawable for that sign, and the icon view is left as it was.
            if (icon != 0) {
                view.findViewById<ImageView>(ViewIds.mini_change_icon).setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        icon
                    )
                )
            }
        }
    }
}
