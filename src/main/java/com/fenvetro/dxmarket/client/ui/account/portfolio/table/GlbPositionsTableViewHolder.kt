/*
 * Shows an account's positions in a table built from two updates that arrive separately: a
 * positions update and a quotes cache response. convertUpdate stores whichever update arrives and
 * then calls buildPositionItems. That method yields null until both updates are present. Once both
 * are in, it picks and sorts positions by the instrument type configured for the current screen
 * and turns each one into a row with its quote. bindData posts the rows to the table on the view's
 * message queue, and tapping a row for an active instrument dispatches an order-list event to the
 * listeners.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.table

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.fenvetro.dxmarket.model.Quote
import com.fenvetro.dxmarket.position.AccountUpdate
import com.fenvetro.dxmarket.position.Position
import com.fenvetro.dxmarket.api.position.PositionGroup
import com.fenvetro.dxmarket.quotes.QuotesCacheResponseTO
import com.fenvetro.dxmarket.client.ui.account.AccountDataHolder
import com.fenvetro.dxmarket.client.ui.account.GlbAccountDataHolder
import com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio.GlbModelPortfolioTableDataHolder
import com.fenvetro.dxmarket.client.ui.account.table.AccountTableHeaderRow
import com.fenvetro.dxmarket.client.ui.account.table.GlbTable
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType
import com.fenvetro.dxmarket.client.ui.order.OrderListEntry
import com.fenvetro.dxmarket.client.ui.quote.DefaultQuoteSelector
import com.fenvetro.dxmarket.client.ui.quote.QuoteSelector
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobile.dx.library.dxtable.TableBinder
import com.fenvetro.mobtr.api.ElementList as ListTO
import com.fenvetro.mobtr.api.collections.ObjectMap

class GlbPositionsTableViewHolder(context: Context, view: View, listener: EventListener, private val formatter: ValueFormatter, private val screen: GlbScreen) : BaseViewHolder<List<PositionRow>>(context, view, listener) {

    /**
     * Latest positions update and quotes response; each stays null until its first update arrives,
     * and rows need both.
     */
    private var positionsUpdate: AccountUpdate? = null
    private var accountUpdate: QuotesCacheResponseTO? = null
    private val positionsTable: GlbPositionsTable
    private val dxTable: TableBinder<PositionRow, AccountTableHeaderRow<PositionRow>, PositionsTableAdapter>
    private val quoteProvider: QuoteSelector = DefaultQuoteSelector()

    init {
        // The layout must contain a GlbPositionsTable under this id; otherwise construction fails
        // with the resource name or the class actually found.
        with (view.findViewById<View>(R.id.positions)) {
            if (this is GlbPositionsTable) {
                positionsTable = this
            } else if (this == null) {
                throw RuntimeException("View not found! ${view.context.resources.getResourceName(R.id.positions)}")
            } else {
                throw RuntimeException("Wrong id. Found: ${this::class.java.canonicalName}")
            }
        }

        with (view.findViewById<View>(R.id.row_layout)) {
            if (this is ViewGroup) {
                dxTable = GlbPositionsTableKt.setupAndBindHeader(positionsTable, this)
                // The click callback gets a row index into the adapter's current rows, so it
                // always reads the rows last set by bindData.
                positionsTable.adapter!!.setClickListener { row, _ ->
                    with (positionsTable.adapter!!.getRows()[row] as PositionRow) {
                        val instrument = position.instrument
                        if (instrument.isActive) {
                            // The third argument is true only for a positive size, so a size of 0
                            // or below passes false; rows for inactive instruments dispatch
                            // nothing.
                            listeners.dispatch(OrderListEntry(this@GlbPositionsTableViewHolder, position.instrument, position.size > 0L))
                        }
                    }
                }
            } else if (this == null) {
                throw RuntimeException("View not found! ${view.context.resources.getResourceName(R.id.row_layout)}")
            } else {
                throw RuntimeException("Wrong id. Found: ${this::class.java.canonicalName}")
            }
        }
    }

    /**
     * Returns null while either update is missing, and an empty list when there are no positions
     * or no quotes.
     */
    private fun buildPositionItems(): List<PositionRow>? = positionsUpdate?.let {positions ->
        accountUpdate?.let {
            val quotes = AccountDataHolder.indexByKey(it)
            val updatesMap = positions.positionList.let {updates ->
                if ((updates.isEmpty()) || (quotes.isEmpty())) {
                    // let is inline, so this return leaves buildPositionItems itself, not just the
                    // lambda.
                    return emptyList()
                }

                AccountDataHolder.firstOrEmpty(updates)
            }
            val config = getConfigData(GlbAccountDataHolder::class.java) as GlbAccountDataHolder
            // The screen's configured value is an instrument type; accepting the visitor selects
            // which position groups are shown.
            val currentPagePositions = config.getValue(screen).accept(SortedPositionsSource(updatesMap))
            return currentPagePositions.map { position ->
                val quote = quotes.get(position.instrument.symbol) ?: Quote.DEFAULT
                // loadTableItems reads the config again for every position, so all rows use the
                // columns configured at build time.
                return@map PositionRowFactory.createQuoteRow(context, position, quote, loadTableItems(), formatter, GlbTable.COMPANION.textColor, quoteProvider)
            }
        }
    }

    private fun loadTableItems(): List<OrderColumn> {
        val instrument = with (getConfigData(GlbAccountDataHolder::class.java)) {
            this as GlbAccountDataHolder
            getValue(screen)
        }

        return getTableDataHolder().getColumns(instrument)
    }

    private fun getTableDataHolder(): GlbPositionsTableDataHolder {
        // The model portfolio screen reads columns from its own holder class; the cast below
        // relies on that class being a GlbPositionsTableDataHolder.
        val dataHolderClass: Class<*> = when (screen) {
            GlbScreen.MODEL_PORTFOLIO -> GlbModelPortfolioTableDataHolder::class.java
            else -> GlbPositionsTableDataHolder::class.java
        }

        return getConfigData<GlbPositionsTableDataHolder>(dataHolderClass as Class<out GlbPositionsTableDataHolder>)
    }

    override fun convertUpdate(updateObject: Any): List<PositionRow>? = with (updateObject) {
        when (this) {
            is AccountUpdate -> this@GlbPositionsTableViewHolder.positionsUpdate = this
            is QuotesCacheResponseTO -> this@GlbPositionsTableViewHolder.accountUpdate = this
            // The shared token stores no data; it only schedules a repaint of the existing rows
            // after refreshDelayMillis.
            updateToken -> positionsTable.postDelayed({
              positionsTable.adapter!!.notifyDataSetChanged()
            }, refreshDelayMillis)
        }

        // Rows are rebuilt after every update, including the token and unrecognised objects, so
        // the result depends only on the stored updates.
        buildPositionItems()
    }

    override fun bindData(item: List<PositionRow>) {
        val columns = loadTableItems()

        // The column count is read now, but rows and the empty row are applied later on the
        // table's message queue.
        positionsTable.post {
            positionsTable.adapter!!.setRows(item, columns.size)
            dxTable.bindRow(PositionRowFactory.createEmptyRow(context, columns), columns.size)
        }
    }

    /**
     * Maps each instrument type to positions from the matching group of the map, sorted by symbol.
     */
    private class SortedPositionsSource(private val slots: ObjectMap) : InstrumentType.Visitor.Adapter<List<Position>>() {
        override fun onForex(): List<Position> = (slots[PositionGroup.FOREX] as ListTO).sortedBy { position ->
            (position as Position).instrument.symbol
        } as List<Position>

        override fun onStock(): List<Position> = (slots[PositionGroup.STOCK] as ListTO).sortedBy { position ->
            (position as Position).instrument.symbol
        } as List<Position>

        override fun onDerivatives(): List<Position> = (slots[PositionGroup.DERIVATIVES] as ListTO).sortedBy { position ->
            (position as Position).instrument.symbol
        } as List<Position>

        /**
         * Groups are sorted separately and appended in the order forex, stock, derivatives; for
         * example, forex EURUSD comes before stock AAPL.
         */
        override fun onAll(): List<Position> {
            val result = mutableListOf<Position>()
            result.addAll((slots[PositionGroup.FOREX] as ListTO).sortedBy { position -> (position as Position).instrument.symbol } as List<Position>)
            result.addAll((slots[PositionGroup.STOCK] as ListTO).sortedBy { position -> (position as Position).instrument.symbol } as List<Position>)
            result.addAll((slots[PositionGroup.DERIVATIVES] as ListTO).sortedBy { position -> (position as Position).instrument.symbol } as List<Position>)

            return result
        }
    }

    companion object {
        /**
         * Delay in milliseconds before the token-triggered repaint, 100 by default.
         */
        private var refreshDelayMillis: Long = 100
        /**
         * Matched by equality in convertUpdate; other code gets it through getUpdateToken to
         * request a repaint.
         */
        private val updateToken = Object()

        fun getUpdateToken(): Object {
            return updateToken
        }
    }
}
