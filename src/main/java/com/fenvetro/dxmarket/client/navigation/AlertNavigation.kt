/*
 * Reads the instrument string from the navigation data and hands it to handleEvent inside an
 * AlertTextEvent whose source is this screen.
 */
package com.fenvetro.dxmarket.client.navigation

import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.ui.alert.event.AlertTextEvent

class AlertNavigation(app: DXMarketApplication) : EventScreen(app) {
    override fun show(activity: AppCompatActivity, data: Map<String, Any>) {
        val instrument = data["param_instrument"] as String
        handleEvent(activity, AlertTextEvent(this, instrument))
    }
}
