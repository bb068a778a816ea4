/*
 * An abstract base for column-setup screens. Subclasses supply the controller through
 * createPresenter, which is reached via newViewController and getTablePresenter.
 * setupViewController and getController both cast the superclass controller to
 * SelectableItemsScreen. The options menu is rebuilt with one always-visible revert item, and
 * tapping it reloads that controller.
 */
package com.fenvetro.dxmarket.client.ui.column.setup

import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen
import com.fenvetro.dxmobile.global.R

abstract class ColumnsSetupFragment : BaseScreenFragment() {
    /**
     * Throws ClassCastException if the controller held by the superclass is not a
     * SelectableItemsScreen.
     */
    protected open val setupViewController: SelectableItemsScreen
        get() = super.getController() as SelectableItemsScreen

    protected override fun getTitleRes(): Int {
        return R.string.setup_table_columns_fragment_title
    }

    protected val screen: GlbScreen
        get() = arguments!!.getParcelable<Parcelable>(screenKey) as GlbScreen

    protected override fun usesDivider(): Boolean {
        return true
    }

    override fun getController(): BaseScreen {
        return setupViewController
    }

    override fun newViewController(): BaseScreen {
        return getTablePresenter()
    }

    open fun getTablePresenter(): BaseScreen {
        return createPresenter()
    }

    protected abstract fun createPresenter(): BaseScreen

    open fun clearCache() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Clears the menu before the superclass prepares it, so the revert item added below is not
        // duplicated each time the menu is prepared.
        menu.clear()
        super.onPrepareOptionsMenu(menu)

        val revert: MenuItem = menu.add(Menu.NONE, 528, 0, R.string.setup_columns_table_columns_revert)
        revert.setIcon(R.drawable.ic_redo)
        revert.setOnMenuItemClickListener { t: MenuItem? ->
            onRevertClicked()
            // Returning true marks the click as consumed.
            true
        }
        revert.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    protected fun onRevertClicked() {
        setupViewController.reload()
    }

    companion object {
        val screenKey: String = "GlbColumnsSetupFragment.SCREEN"
    }

}
