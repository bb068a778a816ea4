/*
 * Shows market depth as a vertical stack of row views that only grows. When a container is set,
 * rows are inflated up to its item count, the first rows are bound and flagged with whether they
 * are last, and surplus rows are hidden rather than removed. The styled mode attribute fixes both
 * the row layout and whether values are shown. Each row is handed this view, and depth callbacks
 * it receives go to listenerDelegate.
 */
package com.fenvetro.dxmarket.client.ui.market.depth

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.fenvetro.dxmarket.model.depth.MarketDepthSideDataTO
import com.fenvetro.dxmobile.global.R
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SectionedItems
import com.fenvetro.dxmarket.client.ui.market.depth.holder.DepthRowView
import com.fenvetro.dxmarket.client.util.ViewUtils

/**
 * Implementation of market depth visualization.
 */
class MarketDepthView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), MarketDepthListener {

    /** Default value will provide empty implementation */
    var listenerDelegate: MarketDepthListener = EmptyMarketDepthListener.INSTANCE

    private val rows: MutableList<DepthRowView>
    private val mode: Int
    private var currentContainer: SectionedItems<MarketDepthSideDataTO>? = null

    private var renderedCount = 0

    init {
        with(context.obtainStyledAttributes(attrs, R.styleable.MarketDepthView)) {
            // Mode 0, also the default, picks the plain row layout and hides values; any other
            // value picks the values layout.
            mode = getInteger(getIndex(R.styleable.MarketDepthView_mode), 0)
            recycle()
        }
        // No rows exist until the first container arrives, so this inflation does nothing.
        this.renderedCount = 0
        rows = ArrayList(renderedCount)
        orientation = VERTICAL
        inflateRows(0, renderedCount)
    }

    /**
     * Example: with 3 rendered rows and 5 items, rows 3 and 4 are inflated, all five are bound and
     * only row 4 is flagged last; a later container of 2 items binds rows 0 and 1, flags row 1 and
     * hides rows 2 to 4.
     */
    private fun updateRows() {
        // Only setListDataContainer calls this, after storing the container.
        val currentContainer = currentContainer!!
        val modelDataCount = currentContainer.items.size
        if (modelDataCount > renderedCount) {
            inflateRows(renderedCount, modelDataCount)
            renderedCount = modelDataCount
        }

        repeat(renderedCount) { ix ->
            val child = getChildAt(ix)
            if (ix < modelDataCount) {
                ViewUtils.setVisible(child, true)
                rows[ix].bind(currentContainer.items[ix], ix == modelDataCount - 1)
            } else {
                ViewUtils.setVisible(child, false)
            }
        }
    }

    private fun inflateRows(from: Int, to: Int) {
        val rowResId = getListItemLayoutId()
        val formatter = getApp().vendorFactory.valuesFormatter
        val isLandscape = getApp().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val showValues = mode != 0

        for (ix in from until to) {
            LayoutInflater.from(context).inflate(rowResId, this, true)
            // Reads the row back by index, which holds only while the inflated rows are this
            // layout's only children, in order.
            val child = getChildAt(ix)
            val row = DepthRowView(child, TAG, formatter, showValues, ix, isLandscape, this)
            rows.add(row)
        }
        invalidate()
    }

    private fun getApp() = context.applicationContext as DXMarketApplication

    private fun getListItemLayoutId() = if (mode == 0) R.layout.market_depth_row else R.layout.market_depth_row_values

    override fun onDepthChanged(marketDepthSideDataTO: MarketDepthSideDataTO, bid: Boolean, price: Boolean) {
        listenerDelegate.onDepthChanged(marketDepthSideDataTO, bid, price)
    }

    fun setListDataContainer(container: SectionedItems<MarketDepthSideDataTO>) {
        currentContainer = container
        updateRows()
    }

    companion object {

        private const val TAG = "MarketDepthView"

    }

}
