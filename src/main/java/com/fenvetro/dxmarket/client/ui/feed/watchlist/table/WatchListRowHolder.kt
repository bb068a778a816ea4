/*
 * Builds and binds one watch-list table row. Each cell is a uniformly styled TextView whose
 * content is filled by the row model. Each row also has an optional market-depth section. bindCell
 * handles per-cell state: the delayed icon and the first column's right margin. bindRow puts the
 * depth section into one of four states: loading, message, up to five levels per side, or hidden.
 * The depth views are inflated once per holder and reused on later binds. Every optional view is
 * accessed null-safely, so layouts without them still bind.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.table

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvetro.dxmarket.model.depth.MarketDepthSideDataTO
import com.fenvetro.dxmarket.client.ui.account.table.AccountTableCellRow
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems
import com.fenvetro.dxmarket.client.ui.market.depth.MarketDepthView
import com.fenvetro.dxmarket.client.util.animation.ContextExtensionsKt.getDimensionPixelSize
import com.fenvetro.dxmarket.client.util.animation.ListExtensionsKt.limit
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobile.dx.library.dxtable.HeavyUIManager

open class WatchListRowHolder(rowView: ViewGroup, heavyUIManager: HeavyUIManager) : AccountTableCellRow<WatchListRowModel>(rowView, heavyUIManager) {

    private val inflater: LayoutInflater = LayoutInflater.from(rowView.context)
    private val delayedIcon: ImageView? = rowView.findViewById(R.id.delayed_icon)
    private val marketDepthLayout: LinearLayout? = rowView.findViewById(R.id.market_depth)
    private val marketDepthProgress: View? = rowView.findViewById(R.id.market_depth_progress)
    private val marketDepthMessage: TextView? = rowView.findViewById(R.id.market_depth_message)
    private val symbolPadding = getDimensionPixelSize(rowView.context, R.dimen.watchlist_symbol_padding)
    /**
     * Created on the first bind that has depth data; later binds only replace their list contents.
     */
    private var askDepthView: MarketDepthView? = null
    private var bidDepthView: MarketDepthView? = null

    /**
     * The width comes from widths for this column and row, and the height fills the row. Text is
     * single-line, 12sp, bold sans-serif, ellipsized at the end.
     */
    override fun newViewForColumn(context: Context, parent: ViewGroup, column: Int, row: Int): View {
        val textView = TextView(context)
        textView.layoutParams = ViewGroup.LayoutParams(widths.getWidth(column, row), ViewGroup.LayoutParams.MATCH_PARENT)
        textView.gravity = Gravity.CENTER
        textView.textSize = 12f
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.maxLines = 1
        textView.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        val textColor = TypedValue()
        // References are followed and textColor.data is used as the color directly, which holds
        // when the theme attribute resolves to a color value.
        context.theme.resolveAttribute(R.attr.gedik_text_color_2, textColor, true)
        textView.setTextColor(textColor.data)

        return textView
    }

    override fun bindCell(bindPoint: Int, column: Int, `object`: WatchListRowModel) {
        // Runs for every cell of the row, each time setting the same visibility from the quote's
        // instrument.
        delayedIcon?.setVisibleOrGone(`object`.quote.instrument.isDelayed)
        val textView = getCell(bindPoint, column) as TextView
        // Non-delayed rows get the right margin while delayed data is shown. Otherwise the right
        // margin is reset to 0, so a reused view never keeps stale padding.
        if (column == 0) {
            val params = textView.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, if (`object`.isShowDelayed && !`object`.quote.instrument.isDelayed) symbolPadding else 0, 0)
            textView.layoutParams = params
        }
        // The cell's text content is left to the row model, which receives the cell, bind point
        // and column.
        `object`.onScroll(textView, bindPoint, column)
    }

    override fun bindRow(rowIndex: Int, `object`: WatchListRowModel) {
        super.bindRow(rowIndex, `object`)
        // Three cases follow: no depth loaded yet shows the progress view, an empty result shows a
        // message, and otherwise the depth lists are shown.
        if (`object`.isShowDepth) {
            val marketDepth = `object`.quoteFormat
            if (marketDepth == null) {
                // Depth requested but not loaded yet
                marketDepthProgress?.setVisibleOrGone(true, true)
                marketDepthLayout?.setVisibleOrGone(false)
                marketDepthMessage?.setVisibleOrGone(false)
            } else if (marketDepth.bidSide.size <= 0 && marketDepth.askSide.size <= 0) {
                // Picks the permissions message only when errorCode equals
                // error_insufficient_permissions exactly; every other code, including an empty
                // one, gets the empty-depth text.
                marketDepthMessage?.setText(if ("error_insufficient_permissions" == marketDepth.errorTO.errorCode) R.string.error_depth_insufficient_permissions else R.string.error_depth_is_empty)
                marketDepthMessage?.setVisibleOrGone(true, true)
                marketDepthProgress?.setVisibleOrGone(false)
                marketDepthLayout?.setVisibleOrGone(false)
            } else {
                // Both views are inflated into marketDepthLayout, and inflate with a non-null root
                // returns that root, hence the findViewById on it. The null check keeps rebinds
                // from adding duplicate copies.
                if (bidDepthView == null || askDepthView == null) {
                    askDepthView = inflater.inflate(R.layout.global_watchlist_market_depth_ask, marketDepthLayout)
                            .findViewById(R.id.market_depth_ask)
                    bidDepthView = inflater.inflate(R.layout.global_watchlist_market_depth_bid, marketDepthLayout)
                            .findViewById(R.id.market_depth_bid)
                }
                // Each side is capped at five entries by limit. For example, eight ask levels and
                // three bid levels display as five and three.
                askDepthView?.setListDataContainer(SimpleSectionedItems.create(limit(marketDepth.askSide, 5), MarketDepthSideDataTO::class.java))
                bidDepthView?.setListDataContainer(SimpleSectionedItems.create(limit(marketDepth.bidSide, 5), MarketDepthSideDataTO::class.java))
                marketDepthLayout?.setVisibleOrGone(true, true)
                marketDepthProgress?.setVisibleOrGone(false)
                marketDepthMessage?.setVisibleOrGone(false)
            }
        } else {
            // A recycled row that showed depth before has all three depth views hidden when its
            // new model has depth off.
            marketDepthProgress?.setVisibleOrGone(false, true)
            marketDepthLayout?.setVisibleOrGone(false, true)
            marketDepthMessage?.setVisibleOrGone(false, true)
        }

    }
}
