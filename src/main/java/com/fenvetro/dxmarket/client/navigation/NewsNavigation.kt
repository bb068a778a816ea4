/*
 * Reads the period string from the navigation data and sends it to handleEvent wrapped in a
 * NewsTextItem whose source is this screen.
 */
package com.fenvetro.dxmarket.client.navigation

import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.ui.news.NewsTextItem

internal class NewsNavigation(app: DXMarketApplication) : EventScreen(app) {
    override fun show(activity: AppCompatActivity, data: Map<String, Any>) {
        val period = data["param_period"] as String
        handleEvent(activity, NewsTextItem(this, period))
    }
}
