/*
 * Shows the selected account's orders in a table and turns row taps into order events. Updates
 * enter through convertUpdate. An OrdersResponse is stored there, and buildRows picks the order
 * list for the screen's instrument type, keeps the orders that match the status filter, and
 * formats each one into an OrderRowData. bindData passes the rows to setRows, which posts them to
 * the adapter together with an empty row bound through the TableBinder. Columns are read again
 * from the data holders on each use, so the header, the adapter and the rows follow the current
 * configuration.
 */
package com.fenvetro.dxmarket.client.ui.account.orders

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import com.fenvetro.dxmarket.model.Quote
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeEnum
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO
import com.fenvetro.dxmarket.orderissue.OrdersResponse
import com.fenvetro.dxmarket.orderissue.ChainOrderType
import com.fenvetro.dxmarket.orderissue.Order
import com.fenvetro.dxmarket.orderissue.OrdersGroup
import com.fenvetro.dxmarket.client.order.OrderCreator
import com.fenvetro.dxmarket.client.ui.account.AccountDataHolder
import com.fenvetro.dxmarket.client.ui.account.GlbAccountDataHolder
import com.fenvetro.dxmarket.client.ui.account.table.AccountTableHeaderRow
import com.fenvetro.dxmarket.client.ui.account.table.GlbTable
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType
import com.fenvetro.dxmarket.client.ui.order.OrderStatusFilter
import com.fenvetro.dxmarket.client.ui.order.OrderStatusLabelProvider
import com.fenvetro.dxmarket.client.ui.order.OrderTextFormatter
import com.fenvetro.dxmarket.client.ui.order.editor.shortsell.ShortSellTextProvider
import com.fenvetro.dxmarket.client.ui.order.editor.status.MessageProvider
import com.fenvetro.dxmarket.client.ui.order.events.AccountOrderEvent
import com.fenvetro.dxmarket.client.ui.order.events.OrderEditEvent
import com.fenvetro.dxmarket.client.ui.order.events.OrderTypeEvent
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobile.dx.library.dxtable.TableBinder
import com.fenvetro.mobtr.api.ElementList
import com.fenvetro.mobtr.api.collections.ObjectMap

/**
 * View holder for order table list
 *
 * Interacts with [GlbOrdersTableDataHolder] to get table columns and
 * builds [OrderRowData] from the last received [OrdersResponse].
 * [OrderRowData] is later stored in [ordersTable] via calls to [setRows]
 */
class GlbOrdersTableViewHolder(context: Context, view: View, listener: EventListener, private val formatter: ValueFormatter, private val screen: GlbScreen)
    : BaseViewHolder<List<OrderRowData>>(context, view, listener) {

    /**
     * A missing R.id.orders view, or one that is not a GlbOrdersTable, throws during construction,
     * so a layout mismatch shows up before the first update.
     */
    private val ordersTable: GlbOrdersTable = view.findViewById<View>(R.id.orders).let { found ->
        when (found) {
            is GlbOrdersTable -> found
            null -> throw RuntimeException("View not found! " + view.context.resources.getResourceName(R.id.orders))
            else -> throw RuntimeException("Wrong id. Found: " + found.javaClass.canonicalName)
        }
    }
    private val orderViewHelper: OrderTextFormatter
    private val shortSellNameProvider: ShortSellTextProvider
    private val typeNameProvider: MessageProvider
    private val expirationNameProvider: OrderStatusLabelProvider
    private val tableController: TableBinder<OrderRowData, AccountTableHeaderRow<OrderRowData>, OrdersTable>
    /**
     * Holds the most recent response, so refresh and rebuild tokens can rebuild rows without
     * waiting for new data.
     */
    private var lastUpdate: OrdersResponse? = null
    private var accountDataHolder: GlbAccountDataHolder?
    private var ordersTableDataHolder: GlbOrdersTableDataHolder?
    private var popupDialog: AlertDialog? = null

    init {
        // The cast throws if getConfigData returns null or another type, so both holders are
        // non-null once construction succeeds.
        accountDataHolder = getConfigData(GlbAccountDataHolder::class.java) as GlbAccountDataHolder
        ordersTableDataHolder = getConfigData(GlbOrdersTableDataHolder::class.java) as GlbOrdersTableDataHolder
        orderViewHelper = dashboardApplication.component.orderController
        shortSellNameProvider = ShortSellTextProvider(dashboardApplication.component.valueFormatter)
        typeNameProvider = dashboardApplication.component.messageProvider
        expirationNameProvider = OrderStatusLabelProvider()
        val header = view.findViewById<View>(R.id.row_layout).let { found ->
            when (found) {
                is ViewGroup -> found
                null -> throw RuntimeException("View not found! " + view.context.resources.getResourceName(R.id.row_layout))
                else -> throw RuntimeException("Wrong id. Found: " + found.javaClass.canonicalName)
            }
        }
        val selectedDataHolder = accountDataHolder
        // Binds the header for the selected account's code and the current columns, and keeps the
        // binder for later empty-row binding and cell clearing.
        tableController = OrdersTableBinder.setupAndBindHeader(ordersTable, header, selectedDataHolder!!.getValue(screen).code, columns)
        // If the adapter is null, no click listener is set and rows do not react to taps.
        ordersTable.adapter?.setClickListener { rowNo: Int, longClick: Boolean -> onRowClicked(rowNo, longClick) }
    }

    /**
     * An order that allows neither discard nor modify and is not a chain is ignored. A
     * discard-only order dispatches AccountOrderEvent at once with no popup. Any other order gets
     * a popup with one item per allowed action, in this order: modify, discard, chain. For
     * example, an order that can be modified and discarded gives two items, Modify then Discard.
     */
    private fun onRowClicked(rowNo: Int, longClick: Boolean) {
        val row = ordersTable.adapter!!.rows[rowNo]
        val orderTO = row.orderTO
        if (!orderTO.canDiscard() && !orderTO.canModify() && !orderTO.isChain()) {
            return
        }
        if (!orderTO.canModify() && !orderTO.isChain()) {
            listeners.dispatch(AccountOrderEvent(this, ordersTable.adapter!!.rows[rowNo].accountTO, orderTO as Order))
        } else {
            val items: MutableList<PopupItem> = ArrayList()
            if (orderTO.canModify()) {
                items.add(PopupItem(getString(R.string.orders_popup_modify), OrderEditEvent(this, orderTO as Order)))
            }
            if (orderTO.canDiscard()) {
                items.add(PopupItem(getString(R.string.orders_popup_discard), AccountOrderEvent(this, ordersTable.adapter!!.rows[rowNo].accountTO, orderTO as Order)))
            }
            if (orderTO.isChain()) {
                // Every chain item uses the shared modifyParams, which the companion sets to a
                // normal chain on stocks.
                items.add(PopupItem(getString(R.string.orders_popup_normal_chain), OrderTypeEvent(this, orderTO, modifyParams)))
            }
            val builder = AlertDialog.Builder(context)
            // ArrayAdapter shows each item through toString, which PopupItem maps to its label.
            val adapter = ArrayAdapter(context, R.layout.global_simple_list_item_1, items)
            builder.setAdapter(adapter) { _: DialogInterface?, i: Int -> listeners.dispatch(items[i].event) }
            // Closing the earlier dialog keeps no more than one popup on screen.
            if (popupDialog != null) {
                popupDialog!!.dismiss()
            }
            val dialog = builder.create()
            // Clearing the reference on dismissal stops later clicks or dismissToken from
            // dismissing a dialog that is already gone.
            dialog.setOnDismissListener { popupDialog = null }
            dialog.show()
            popupDialog = dialog
        }
    }

    /**
     * Tokens are plain objects matched by identity, so only the companion instances trigger their
     * branches. Every input except dismissToken ends in a row rebuild from the last stored
     * OrdersResponse. dismissToken returns null.
     */
    override fun convertUpdate(updateObject: Any): List<OrderRowData>? {
        if (updateObject is OrdersResponse) {
            lastUpdate = updateObject
        } else if (updateObject == refreshToken) {
            // The delayed notify redraws the cells that already exist, and the method still goes
            // on to rebuild rows from lastUpdate.
            ordersTable.postDelayed({ ordersTable.adapter!!.notifyDataSetChanged() }, refreshDelayMs)
        } else if (updateObject == dismissToken) {
            if (popupDialog != null) {
                popupDialog!!.dismiss()
            }
            return null
        } else if (updateObject == rebuildToken) {
            // The adapter's columns are reset for the current account code and the binder's cells
            // are cleared before rows are rebuilt with the new columns.
            ordersTable.adapter!!.setItems(columns, accountDataHolder!!.getValue(screen).code)
            tableController.clearCells()
        }
        return buildRows()
    }

    override fun bindData(rows: List<OrderRowData>) {
        setRows(rows)
    }

    /**
     * Returns null until the first OrdersResponse arrives. Returns an empty list when there are no
     * orders or accounts, or when the logged-in account is absent.
     */
    private fun buildRows(): List<OrderRowData>? {
        if (lastUpdate == null) {
            return null
        }
        val dataHolder = accountDataHolder!!
        val orders = lastUpdate!!.orders
        val accounts = lastUpdate!!.accounts
        if (orders.isEmpty() || accounts.isEmpty()) {
            return emptyList()
        }
        // Rows are built only for the session's selected account. If the response lacks that
        // account, the table is emptied.
        val account = AccountDataHolder.findAccountById(accounts, dashboardApplication.sessionState.selectedAccount) ?: return emptyList()
        val marketOrders: ObjectMap = AccountDataHolder.firstOrDefault(orders)
        // The visitor picks the orders list that matches the screen's instrument type, so on forex
        // screens the list is always empty.
        val visitoredOrders: ElementList = dataHolder.getValue(screen).accept(CurrentPageSource(marketOrders))
        // Each element is cast to Order and kept only if its state matches the holder's status
        // filter. It is then formatted with the default quote and the table's text color.
        return visitoredOrders.map { it as Order }
                .filter { orderTO: Order -> dataHolder.getOrderStatus().matches(OrderStatusFilter.fromOrderState(dashboardApplication, orderTO as Order)) }
                .map { orderTO: Order -> OrderRows.createRow(context, typeNameProvider, expirationNameProvider, shortSellNameProvider, orderViewHelper, orderTO, account, GlbTable.COMPANION.textColor, Quote.DEFAULT, columns, formatter) }
    }

    fun setRows(item: List<OrderRowData>) {
        // The column list is taken before posting, so the rows and the empty row inside the posted
        // block use the same list.
        val columns = columns
        // The adapter is changed only inside the posted block, on the view's thread, after the
        // current work finishes.
        ordersTable.post {
            ordersTable.adapter!!.setRows(item, columns.size)
            tableController.bindRow(OrderRows.createEmptyRow(context, columns), columns.size)
        }
    }

    /**
     * Computed on each access from the account holder's current value, so a change in
     * configuration shows up on the next use.
     */
    private val columns: List<OrderColumn>
        get() = ordersTableDataHolder!!.getColumns(accountDataHolder!!.getValue(screen))

    /** Picks the orders list that belongs to the screen's instrument type. */
    private class CurrentPageSource internal constructor(private val orders: ObjectMap) : InstrumentType.Visitor.Adapter<ElementList>() {
        // The cast throws if the map entry is not an ElementList.
        override fun onStock(): ElementList {
            return orders.get(OrdersGroup.FIRST_LIST) as ElementList
        }

        override fun onDerivatives(): ElementList {
            return orders.get(OrdersGroup.SECOND_LIST) as ElementList
        }

        override fun onForex(): ElementList {
            return ElementList.EMPTY_LIST
        }
    }

    /**
     * Pairs a popup label with the event sent when the item is chosen.
     */
    private class PopupItem(private val label: String, val event: Event) {
        override fun toString(): String {
            return label
        }
    }

    /**
     * The tokens are compared with ==, which for plain Any means identity, so only these instances
     * trigger their branches in convertUpdate.
     */
    companion object {
        val dismissToken = Any()
        val refreshToken = Any()
        val rebuildToken = Any()
        private val modifyParams = OrderEntryTypeTO()
        private val discardParams = OrderEntryTypeTO()
        /**
         * The delay, in milliseconds, between a refreshToken and the adapter redraw.
         */
        private var refreshDelayMs: Long = 100

        /**
         * Both parameter sets are chain entries on stocks. They differ only in chain type: normal
         * for modifyParams and gky for discardParams.
         */
        init {
            modifyParams.setType(OrderEntryTypeEnum.CHAIN)
            OrderCreator.setChainType(modifyParams, ChainOrderType.normal)
            modifyParams.parameters.putValue(".order_entry_type", "order_entry_type_stocks")
            discardParams.setType(OrderEntryTypeEnum.CHAIN)
            OrderCreator.setChainType(discardParams, ChainOrderType.gky)
            discardParams.parameters.putValue(".order_entry_type", "order_entry_type_stocks")
        }
    }
}
