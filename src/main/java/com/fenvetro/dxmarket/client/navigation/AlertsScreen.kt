package com.fenvetro.dxmarket.client.navigation

import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.alert.AlertStatus
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.ui.alert.list.AlertsListDataHolder
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen
import com.fenvetro.dxmarket.client.ui.generic.event.ValueEvent

/**
 * The "alerts" route that a tapped alert notification takes (AlertNotifier): the alerts screen on
 * the alert's status, as a push for alerts opens it.
 */
internal class AlertsScreen(app: DXMarketApplication) : EventScreen(app) {
    override fun show(activity: AppCompatActivity, data: Map<String, Any>) {
        (activity as? AbstractActionBarActivity<*>)?.controller
            ?.getDataFor(AlertsListDataHolder::class.java, null)
            ?.setFilter(data["param_alert_status_enum"] as AlertStatus)
        handleEvent(activity, ValueEvent(this, GlbScreen.ALERTS.index))
    }
}
