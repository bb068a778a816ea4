/*
 * Wraps the order status filter and instrument type from the navigation data in an
 * OrderInstrumentEvent and passes it to handleEvent. Both values are required: an absent key or a
 * value of another type makes its cast throw.
 */
package com.fenvetro.dxmarket.client.navigation

import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType
import com.fenvetro.dxmarket.client.ui.order.OrderStatusFilter
import com.fenvetro.dxmarket.client.ui.order.events.OrderInstrumentEvent

internal class OrderFilterNavigation(app: DXMarketApplication) : EventScreen(app) {
    override fun show(activity: AppCompatActivity, data: Map<String, Any>) {
        val filter = data["param_order_filter"] as OrderStatusFilter
        val instrumentType = data["param_order_instrument_type"] as InstrumentType
        handleEvent(activity, OrderInstrumentEvent(this, filter, instrumentType))
    }
}
