/*
 * Reads an Instrument and a buy flag from the navigation data and passes them to handleEvent as an
 * OrderListEntry whose source is this screen.
 */
package com.fenvetro.dxmarket.client.navigation

import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.model.Instrument
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.ui.order.OrderListEntry

internal class OrderNavigation(app: DXMarketApplication) : EventScreen(app) {
    override fun show(activity: AppCompatActivity, data: Map<String, Any>) {
        val instrument = data["param_instrument"] as Instrument
        val isBuy = data["param_is_buy"] as Boolean
        handleEvent(activity, OrderListEntry(this, instrument, isBuy))
    }
}
