/*
 * Shows a watch list as a table whose rows are rebuilt from the latest quotes on every update.
 * convertUpdate passes each event to handleEvent, which stores quotes from WatchlistContent or
 * acts on one of two sentinel tokens, then always returns freshly built rows. bindData passes
 * those rows to updateRows. updateRows fills the table, rebinds the header row and toggles the
 * delayed-data legend. The rows getter sets hasDelayedQuotes as a side effect, so updateRows
 * relies on the flag from the last rows read. Row taps either dispatch an order or quote event, or
 * toggle an instrument's expanded state and rebuild the table at once.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.table

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.fenvetro.dxmarket.model.Quote
import com.fenvetro.dxmarket.watchlist.content.WatchlistContent
import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistRepository
import com.fenvetro.dxmarket.client.ui.feed.watchlist.columns.setup.GlbWatchListTableDataHolder
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.order.OrderListEntry
import com.fenvetro.dxmarket.client.ui.quote.DefaultQuoteSelector
import com.fenvetro.dxmarket.client.ui.quote.QuoteListItem
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobile.dx.library.dxtable.TableBinder
import com.fenvetro.mobile.dx.library.dxtable.TableView
import com.fenvetro.mobtr.api.ElementList

class GlbWatchListTableViewHolder(context: Context, view: View, listener: EventListener) : BaseViewHolder<Any>(context, view, listener) {
    /**
     * Resolved once at construction; if the id is missing it throws with the resource name.
     */
    private val delayedDataLegend: View = view.findViewById<View>(R.id.delayed_data_legend).let {
        when (it) {
            is View -> it
            null -> throw RuntimeException("View not found! " + view.context.resources.getResourceName(R.id.delayed_data_legend))
            else -> throw RuntimeException("Wrong id. Found: " + it.javaClass.canonicalName)
        }
    }
    /**
     * Any view under this id that is not a GlbWatchListTable throws, naming the class found.
     */
    private val quotesList: GlbWatchListTable = view.findViewById<View>(R.id.quotes_list).let {
        when (it) {
            is GlbWatchListTable -> it
            null -> throw RuntimeException("View not found! " + view.context.resources.getResourceName(R.id.quotes_list))
            else -> throw RuntimeException("Wrong id. Found: " + it.javaClass.canonicalName)
        }
    }
    private val formatter = dashboardApplication.vendorFactory.valuesFormatter
    private val quoteState = DefaultQuoteSelector()
    /**
     * Assigned in init from WatchListHeaderBinder; updateRows uses it to rebind the header row.
     */
    private val tableAdapter: TableBinder<WatchListRowModel, WatchListHeaderRow, WatchListTableModel>
    /**
     * Latest quotes from a WatchlistContent event. Until one arrives it is null, so rows returns
     * null and row taps do nothing.
     */
    private var quotes: ElementList? = null
    /**
     * Written by the rows getter and read by updateRows for the header row and legend. It is true
     * if any current quote's instrument is delayed.
     */
    private var hasDelayedQuotes = false

    /**
     * Expects the list produced by convertUpdate; an object that is not a List throws
     * ClassCastException.
     */
    override fun bindData(`object`: Any) {
        @Suppress("UNCHECKED_CAST")
        updateRows(`object` as List<WatchListRowModel>)
    }

    private val columnDescriptors
        get() = (getConfigData<GlbWatchListTableDataHolder>(GlbWatchListTableDataHolder::class.java) as GlbWatchListTableDataHolder).items

    /**
     * Rebuilds every row on each read, in quote order, one row per quote. For example, three
     * quotes with one delayed instrument set hasDelayedQuotes to true, and all three rows are
     * built with that flag.
     */
    private val rows: List<WatchListRowModel>?
        get() {
            val currentQuotes: ElementList = quotes ?: return null
            val quotesList = mutableListOf<Quote>()
            for (i in currentQuotes.indices) quotesList += currentQuotes[i] as Quote
            hasDelayedQuotes = quotesList.any { it.instrument.isDelayed }

            val quoteList = mutableListOf<Pair<Int, Quote>>()
            for (i in currentQuotes.indices) quoteList += i to currentQuotes[i] as Quote

            // Expansion state and market depth are looked up per symbol in WatchlistRepository, so
            // each row reflects the repository at the moment of this read.
            return quoteList.map { (_, quote: Quote) ->
                WatchListRowFactory.createWatchListItems(
                        context,
                        quote,
                        columnDescriptors,
                        quoteState,
                        R.attr.gedik_text_color_2,
                        formatter,
                        hasDelayedQuotes,
                        dashboardApplication.dataStore.get(WatchlistRepository::class.java).isInstrumentExpanded(quote.instrument.symbol),
                        dashboardApplication.dataStore.get(WatchlistRepository::class.java).getMarketDepth(quote.instrument.symbol)
                )
            }
        }

    /**
     * Body rows go first with the column count, then the header row is rebound with the same
     * column count so the two stay aligned.
     */
    fun updateRows(rows: List<WatchListRowModel>) {
        val columns = columnDescriptors
        quotesList.adapter!!.setRows(rows, columns.size)
        tableAdapter.bindRow(WatchListRowFactory.createEmptyWatchListItems(context, columns, hasDelayedQuotes), columns.size)
        delayedDataLegend.setVisibleOrGone(hasDelayedQuotes)
    }

    public override fun convertUpdate(`object`: Any?): Any? {
        return handleEvent(`object`)
    }

    /**
     * Returns rows for every event, including tokens and unknown objects. It returns null until
     * content with quotes has arrived.
     */
    protected fun handleEvent(`object`: Any?): List<WatchListRowModel>? {
        // The tokens are plain Any instances compared by identity, so only the exact objects from
        // refreshToken() and notifyToken() match these branches.
        if (`object` == refreshToken) {
            (getConfigData<GlbWatchListTableDataHolder>(GlbWatchListTableDataHolder::class.java) as GlbWatchListTableDataHolder).restore()
        } else if (`object` == notifyToken) {
            // Defers a full adapter refresh by 200 ms on the table's message queue. The rows are
            // returned before that refresh runs.
            quotesList.postDelayed({ quotesList.adapter!!.notifyDataSetChanged() }, 200L)
        } else if (`object` is WatchlistContent) {
            quotes = `object`.quotes
        }
        return rows
    }

    companion object {
        private val refreshToken: Any = Any()
        private val notifyToken: Any = Any()

        fun refreshToken(): Any = refreshToken
        fun notifyToken(): Any = notifyToken
    }

    init {
        tableAdapter = WatchListHeaderBinder.bindHeader(quotesList, view.findViewById<View>(R.id.row_layout).let {
            when (it) {
                is ViewGroup -> it
                null -> throw RuntimeException("View not found! " + view.context.resources.getResourceName(R.id.row_layout))
                else -> throw RuntimeException("Wrong id. Found: " + it.javaClass.canonicalName)
            }
        })
        quotesList.adapter!!.setClickListener(object : TableView.RowClickListener {
            override fun onRowClick(row: Int, atIndicatorPoint: Boolean) {
                // The row index is used directly as the position in quotes, which matches rows
                // building one row per quote in order.
                quotes?.let { elements ->
                    val quote = elements[row] as Quote
                    if (atIndicatorPoint) {
                        // A tap on the indicator area opens an order entry for tradable
                        // instruments and a quote item for the rest.
                        if (quote.instrument.isTradable) listeners.dispatch(OrderListEntry(this, quote.instrument)) else listeners.dispatch(QuoteListItem(this, quote))
                    } else {
                        // Any other tap flips the instrument's expansion in the repository and
                        // rebuilds the rows right away, so the depth section appears or disappears
                        // without waiting for the next update.
                        dashboardApplication.dataStore.get(WatchlistRepository::class.java).toggleInstrument(quote.instrument)

                        updateRows(rows ?: emptyList())
                        quotesList.requestLayout()
                    }
                }
            }
        })
    }


}
