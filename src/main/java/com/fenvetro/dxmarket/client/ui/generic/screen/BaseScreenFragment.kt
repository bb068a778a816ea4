/*
 * Builds the decoration data source for screen fragments from two optional parts and exposes the
 * application as a GlbApplication.
 */
package com.fenvetro.dxmarket.client.ui.generic.screen

import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.messaging.model.ScreenType
import com.fenvetro.dxmarket.client.ui.generic.datasource.AnalyticsDataSource
import com.fenvetro.dxmarket.client.ui.generic.fragment.BaseFragment
import com.fenvetro.dxmarket.client.ui.generic.datasource.CompositeDataSource
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource
import com.fenvetro.dxmarket.client.ui.generic.datasource.HeaderDecoration
import com.fenvetro.dxmobile.global.GlbApplication

abstract class BaseScreenFragment : BaseFragment() {

    override val dxApplication: DXMarketApplication
        get() = glbApplication

    /**
     * Reads super.dxApplication rather than the overridden property, so the two getters do not
     * call each other. It throws ClassCastException if the application is not a GlbApplication.
     */
    protected open val glbApplication: GlbApplication
        get() = super.dxApplication as GlbApplication

    /**
     * With the defaults (no divider and an UNDEFINED screen type), the result is an empty
     * CompositeDataSource. When a header decoration is present, it comes before the analytics
     * source.
     */
    override fun createDecoration(): DataSource {
        val list = ArrayList<DataSource>()
        if (usesDivider()) {
            list.add(HeaderDecoration(headerContent))
        }
        if (screenType != ScreenType.UNDEFINED) {
            list.add(AnalyticsDataSource(
                glbApplication.pauseSessionMonitor(),
                screenType
            ))
        }
        return CompositeDataSource(list)
    }

    protected open fun usesDivider(): Boolean {
        return false
    }

    protected open val screenType: ScreenType
        get() = ScreenType.UNDEFINED
}
