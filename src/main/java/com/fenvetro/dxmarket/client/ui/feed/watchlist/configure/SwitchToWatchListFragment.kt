/*
 * Shows a watch-list configuration title screen whose view controller is an AddWatchListAction,
 * told whether a switch was requested, with a header and an analytics decoration. The switch flag
 * travels through the fragment arguments. The create factory stores true under a private key, and
 * isSwitchRequested reads it back. It falls back to false when the fragment was built without
 * arguments.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist.configure

import android.os.Bundle
import com.fenvetro.dxmarket.client.analytics2.ScreenNames
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen
import com.fenvetro.dxmarket.client.ui.generic.datasource.AnalyticsDataSource
import com.fenvetro.dxmarket.client.ui.generic.datasource.CompositeDataSource
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource
import com.fenvetro.dxmarket.client.ui.generic.datasource.HeaderDecoration
import com.fenvetro.dxmarket.client.ui.watchlist.configure.WatchListsConfigurationFragment
import com.fenvetro.dxmarket.client.ui.watchlist.configure.WatchListsConfigurationTitleFragment

class SwitchToWatchListFragment : WatchListsConfigurationTitleFragment() {
    private var viewCache: HashMap<Any, Any>? = null

    /**
     * Throws ClassCastException if the base controller is not a WatchListsConfigurationFragment.
     */
    private val watchListsController get() = super.getController() as WatchListsConfigurationFragment

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Returns the base controller only after the cast in watchListsController succeeds, so callers
     * get it typed as WatchListsConfigurationFragment.
     */
    override fun getController(): BaseScreen {
        return watchListsController
    }

    override fun newViewController(): BaseScreen {
         return AddWatchListAction(context, isSwitchRequested)
    }

    /**
     * One CompositeDataSource supplies the header content and the analytics reporting, with
     * analytics tagged under ScreenNames.watchlistsGroups.
     */
    override fun createDecoration(): DataSource {
        return CompositeDataSource(
                HeaderDecoration(headerContent),
                AnalyticsDataSource(
                        dxApplication.analytics,
                        ScreenNames.watchlistsGroups))
    }

    private val isSwitchRequested: Boolean
        get() = arguments?.getBoolean(switchArgKey) ?: false

    fun clearViewCache() {
        viewCache?.clear()
    }

    companion object Factory {
        private val switchArgKey = "IS_SWITCH_TO_WL_REQUESTED"

        /**
         * This factory is the only shown path that sets the flag; a fragment made with the plain
         * constructor reads false.
         */
        fun create(): SwitchToWatchListFragment {
            val fragment = SwitchToWatchListFragment()
            fragment.arguments = Bundle().apply { putBoolean(switchArgKey, true) }

            return fragment
        }
    }
}
