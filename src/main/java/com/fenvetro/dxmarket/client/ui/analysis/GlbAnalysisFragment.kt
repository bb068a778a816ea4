/*
 * Shows the analysis screen inline or as the root of GlbAnalysisFullScreenActivity, and
 * isFullScreen, read from the host activity, decides animation, accept's branch and whether search
 * clicks reach the model. accept(true) starts the full-screen activity for a result, which
 * onActivityResult passes on to the router. onCreate sets the lateinit model and formatter that
 * the lifecycle callbacks and title observer rely on.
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
import com.fenvetro.dxmobile.global.R

open class GlbAnalysisFragment : ScreenFragment(), BooleanFilter {

    override fun getTitleResId(): Int {
        return R.string.ab_analysis
    }

    override fun getLayoutId(landscape: Boolean): Int {
        return if (landscape) R.layout.gedik_analysis_bottom_tabs_landscape else R.layout.gedik_fragment_analysis
    }

    // Full screen when hosted by the full-screen analysis activity.
    private val isFullScreen: Boolean
        get() = activity is GlbAnalysisFullScreenActivity

    override fun isAnimated(): Boolean {
        return isFullScreen
    }

    // true opens the full screen activity, false closes it
    override fun accept(value: Boolean): Boolean {
        // A view must be attached in both branches; true while already full screen, or false while
        // inline, returns false so the caller sees the request was not handled.
        if (!isFullScreen && value && view != null) {
            val intent = Intent(context, GlbAnalysisFullScreenActivity::class.java)
            startActivityForResult(intent, REQUEST_ANALYSIS)
            return true
        } else if (!value && isFullScreen && view != null) {
            activity?.finish()
            return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for the request started in accept are routed; other codes are dropped.
        when (requestCode) {
            REQUEST_ANALYSIS -> {
                RouterExtensionsKt.handleActivityClosed(dashboardApplication.navigator, resultCode, activity as AppCompatActivity)
            }
        }
    }

    lateinit var model: AnalysisViewModel

    lateinit var formatter: ValueFormatter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This fragment's own canonical class name is the factory key, so the view model is looked
        // up separately from AnalysisFragment's, with the host mode passed in.
        model = FactoryRegistry.createViewModel(this, GlbAnalysisFragment::class.java.canonicalName!!, isFullScreen) as AnalysisViewModel
        formatter = dashboardApplication.vendorFactory.valuesFormatter
        // Every instrument emitted sets the activity title to its display name while this fragment
        // is active.
        model.instrumentLiveData.observe(this, Observer { activity!!.setTitle(formatter.getDisplayName(it)) })
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Returning early when the search item already exists keeps repeated preparation calls
        // from adding a second item.
        if (menu.findItem(MENU_SEARCH) != null) return
        val searchItem = menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, "")
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        searchItem.setIcon(R.drawable.ic_search)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Full screen leaves the search click unhandled; either way the method returns false.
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
