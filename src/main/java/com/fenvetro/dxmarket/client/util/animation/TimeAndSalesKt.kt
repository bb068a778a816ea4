/*
 * Reads ItemAccessor rows as TimeAndSaleTO, singly or as a list in ref order; a row of any other
 * type throws ClassCastException.
 */
package com.fenvetro.dxmarket.client.util.animation

import com.fenvetro.dxmarket.model.aggregation.trades.TimeAndSaleTO
import com.fenvetro.dxmarket.client.format.ItemRef
import com.fenvetro.dxmarket.client.sorted.model.ItemAccessor

fun ItemAccessor.getItemAt(index: ItemRef): TimeAndSaleTO {
    return getItem(index) as TimeAndSaleTO
}

fun ItemAccessor.getUpdates(indexes: List<ItemRef>): List<TimeAndSaleTO> {
    return indexes.map { getItemAt(it) }.toList()
}
