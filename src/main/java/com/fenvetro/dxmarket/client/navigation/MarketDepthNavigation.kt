/*
 * Builds a MarketDepthItem from the depth side data and two boolean flags in the navigation data
 * and passes it to handleEvent with this screen as source.
 */
package com.fenvetro.dxmarket.client.navigation

import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.model.depth.MarketDepthSideDataTO
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.ui.market.depth.MarketDepthItem

internal class MarketDepthNavigation(app: DXMarketApplication) : EventScreen(app) {
    override fun show(activity: AppCompatActivity, data: Map<String, Any>) {
        // The nullable cast lets a missing item become null, whereas both boolean casts throw if
        // their key is absent.
        val item = data["param_market_depth_item"] as MarketDepthSideDataTO?
        val isAsk = data["param_market_depth_is_buy"] as Boolean
        val includeSign = data["param_market_depth_price"] as Boolean
        handleEvent(activity, MarketDepthItem(this, item, isAsk, includeSign))
    }
}
