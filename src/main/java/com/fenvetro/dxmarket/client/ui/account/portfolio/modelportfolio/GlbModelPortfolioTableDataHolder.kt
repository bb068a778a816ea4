/*
 * Saves and restores the model portfolio table's column state in the portfolio settings of the
 * active config. A Bundle is turned into XML when saved and rebuilt from that XML when loaded.
 */
package com.fenvetro.dxmarket.client.ui.account.portfolio.modelportfolio

import android.os.Bundle
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.ui.account.portfolio.table.GlbPositionsTableDataHolder
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen
import com.fenvetro.dxmarket.client.ui.preferences.PortfolioSettings
import com.fenvetro.dxmarket.client.util.AppUtils

class GlbModelPortfolioTableDataHolder(application: DXMarketApplication) : GlbPositionsTableDataHolder(application) {
    /**
     * The active config must be a PortfolioSettings, or this cast fails with a ClassCastException,
     * and so does the one in loadBundle.
     */
    override fun persistBundle(bundle: Bundle) {
        (application.activeConfig as PortfolioSettings).portfolioColumnsSettings.set(AppUtils.bundleToXml(bundle))
    }

    /**
     * The prefix is the MODEL_PORTFOLIO screen's enum name.
     */
    override fun getStatePrefix(): String {
        return GlbScreen.MODEL_PORTFOLIO.name
    }

    override fun loadBundle(): Bundle? {
        return AppUtils.xmlToBundle((application.activeConfig as PortfolioSettings).portfolioColumnsSettings.get())
    }
}
