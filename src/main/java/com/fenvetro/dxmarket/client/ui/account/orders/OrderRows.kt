/*
 * Builds the OrderRowData objects for the orders table. createRow wraps an order in an OrderInfo
 * made from the quote, the formatter, the label providers and the text color attribute, and pairs
 * it with the order's account and columns. createEmptyRow uses the default order, the empty
 * account and a DefaultOrderInfo. GlbOrdersTableViewHolder binds it through its TableBinder after
 * each setRows.
 */
package com.fenvetro.dxmarket.client.ui.account.orders

import android.content.Context
import com.fenvetro.dxmarket.model.Quote
import com.fenvetro.dxmarket.model.account.Account2
import com.fenvetro.dxmarket.model.account.AccountItem
import com.fenvetro.dxmarket.orderissue.Order
import com.fenvetro.dxmarket.client.ui.gauge.OrderColumn
import com.fenvetro.dxmarket.client.ui.details.summary.DefaultOrderInfo
import com.fenvetro.dxmarket.client.ui.details.summary.OrderInfo
import com.fenvetro.dxmarket.client.ui.details.summary.OrderInfoSource
import com.fenvetro.dxmarket.client.ui.order.OrderStatusLabelProvider
import com.fenvetro.dxmarket.client.ui.order.OrderTextFormatter
import com.fenvetro.dxmarket.client.ui.order.editor.shortsell.ShortSellTextProvider
import com.fenvetro.dxmarket.client.ui.order.editor.status.MessageProvider
import com.fenvetro.dxmarket.client.util.format.ValueFormatter

object OrderRows {
    @JvmStatic
    fun createEmptyRow(context: Context, columnItems: List<OrderColumn>): OrderRowData {
        val info: OrderInfoSource = DefaultOrderInfo(context)
        // The cast throws ClassCastException if AccountItem.EMPTY is not an Account2.
        return OrderRowData(columnItems, info, Order.DEFAULT, AccountItem.EMPTY as Account2)
    }

    @JvmStatic
    fun createRow(context: Context, orderTypeNameProvider: MessageProvider, expirationNameProvider: OrderStatusLabelProvider, shortSellNameProvider: ShortSellTextProvider, orderViewHelper: OrderTextFormatter, order: Order, account: Account2, textColorAttr: Int, quote: Quote, columns: List<OrderColumn>, formatter: ValueFormatter): OrderRowData {
        val info: OrderInfoSource = OrderInfo(context, quote, formatter, order, orderTypeNameProvider, expirationNameProvider, orderViewHelper, shortSellNameProvider, textColorAttr)
        // The row keeps the column list the caller passes in. When the header uses that same list,
        // the cells line up with it.
        return OrderRowData(columns, info, order, account)
    }
}
