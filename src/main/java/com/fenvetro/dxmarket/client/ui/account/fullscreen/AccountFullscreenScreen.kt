/*
 * Account fragment base that adds a settings action to the menu outside full-screen mode and
 * reloads the table data holder after each refresh. Subclasses supply the holder and the GlbScreen
 * that the settings click carries in its AccountRowItem event.
 */
package com.fenvetro.dxmarket.client.ui.account.fullscreen

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import com.fenvetro.dxmarket.client.ui.account.table.AccountRowItem
import com.fenvetro.dxmarket.client.ui.account.table.InstrumentTypeTableDataHolder
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen
import com.fenvetro.dxmobile.global.GlbApplication
import com.fenvetro.dxmobile.global.R

abstract class AccountFullscreenScreen(context: Context, enableSwitcher: Boolean) :
    AccountSwitchableFragment(context, enableSwitcher) {

    override fun setFullScreen(flag: Boolean) {
        // Runs before the superclass call, so the flag is set on the session monitor before the
        // screen mode changes.
        getApp().pauseSessionMonitor().addFlags(2)
        super.setFullScreen(flag)
    }

    override fun refreshData() {
        super.refreshData()
        // Restored only after the superclass refresh has finished.
        getTableDataHolder().restore()
    }

    /**
     * Throws a ClassCastException if the application is not a GlbApplication.
     */
    override fun getApp(): GlbApplication = super.getApp() as GlbApplication

    override fun onCreateMenu(menu: Menu) {
        // Clearing first lets repeated menu builds end with a single settings item (id 521) rather
        // than adding another on each call.
        if (!isFullScreen) {
            menu.clear()
            super.onCreateMenu(menu)
            val item = menu.add(0, 521, 0, "")
            item.setIcon(R.drawable.global_ic_settings)
            item.setOnMenuItemClickListener {
                onEvent(AccountRowItem(this, getScreen()))
                true
            }
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        } else {
            super.onCreateMenu(menu)
        }
    }

    abstract fun getTableDataHolder(): InstrumentTypeTableDataHolder
    protected abstract fun getScreen(): GlbScreen
}
