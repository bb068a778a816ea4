/*
 * Matches account and order pairs by order id alone; the account argument is never consulted.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.confirmation

import com.fenvetro.dxmarket.model.account.Account2
import com.fenvetro.dxmarket.orderissue.Order
import com.fenvetro.dxmarket.client.util.Pairs

internal class OrderIdMatcher(private val orderId: String) : Pairs.BiPredicate<Account2, Order> {
    override fun test(head: Account2, item: Order): Boolean {
        return item.orderId == orderId
    }
}
