/*
 * Shows the analysis screen either inline or as the root of AnalysisFullScreenActivity, and
 * isFullScreen, read from the host activity, decides animation, which branch accept takes and
 * whether search clicks reach the model. accept(true) starts the full-screen activity for a
 * result, and onActivityResult hands its result code to the router. onCreate sets the lateinit
 * model and formatter, which onResume, onPause and the title observer use afterwards.
 */
package com.fenvetro.dxmarket.client.ui.analysis

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.fenvetro.dxmarket.client.arch.ScreenFragment
import com.fenvetro.dxmarket.client.arch.factory.FactoryRegistry
import com.fenvetro.dxmarket.client.navigation.BooleanFilter
import com.fenvetro.dxmarket.client.navigation.RouterExtensionsKt
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmarket.resources.R
open class AnalysisFragment : ScreenFragment(), BooleanFilter {

    override fun getTitleResId(): Int {
        return R.string.ab_analysis
    }

    override fun getLayoutId(landscape: Boolean): Int {
        return if (landscape) R.layout.analysis_bottom_tabs_landscape else R.layout.fragment_analysis
    }

    // Full screen when hosted by the full-screen analysis activity.
    private val isFullScreen: Boolean
        get() = activity is AnalysisFullScreenActivity

    override fun isAnimated(): Boolean {
        return isFullScreen
    }

    // true opens the full screen activity, false closes it
    override fun accept(value: Boolean): Boolean {
        // Both branches need an attached view; any other combination, such as true while already
        // full screen, returns false so the caller knows the request was not taken.
        if (!isFullScreen && value && view != null) {
            val intent = Intent(context, AnalysisFullScreenActivity::class.java)
            startActivityForResult(intent, REQUEST_ANALYSIS)
            return true
        } else if (!value && isFullScreen && view != null) {
            activity?.finish()
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code used by accept is routed; results for any other code are ignored.
        when (requestCode) {
            REQUEST_ANALYSIS -> {
                RouterExtensionsKt.handleActivityClosed(dashboardApplication.navigator, resultCode, activity as AppCompatActivity)
            }
        }
    }

    lateinit var model : AnalysisViewModel

    lateinit var formatter : ValueFormatter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The canonical class name is the factory key, and the current host mode is passed as a
        // creation argument.
        model = FactoryRegistry.createViewModel(this, AnalysisFragment::class.java.canonicalName!!, isFullScreen) as AnalysisViewModel
        formatter = dashboardApplication.vendorFactory.valuesFormatter
        // Each instrument the model emits retitles the host activity with that instrument's
        // display name, delivered only while this fragment's lifecycle is active.
        model.instrumentLiveData.observe(this, Observer { activity!!.setTitle(formatter.getDisplayName(it)) })
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Removing the item before adding it keeps repeated menu preparation from stacking several
        // search items with the same id.
        menu.removeItem(MENU_SEARCH)
        val searchItem = menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, "")
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        searchItem.setIcon(R.drawable.ic_search)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // In full screen the search item is still shown, but its click is not sent to the model;
        // both paths return false.
        if (!isFullScreen) {
            val id = item.getItemId()
            when (id) {
                MENU_SEARCH -> {
                    model.openSearch()
                    return false
                }
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        dashboardApplication.sessionMonitor.register(this)
        model.startListening()
    }

    override fun onPause() {
        super.onPause()
        dashboardApplication.sessionMonitor.unregister()
        model.stopListening()
    }

    companion object {
        private const val REQUEST_ANALYSIS = 1001
        private const val MENU_SEARCH = 343
    }
}
