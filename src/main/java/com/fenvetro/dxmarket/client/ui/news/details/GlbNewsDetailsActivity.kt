/*
 * Hosts a news details screen whose fragment stack has a NewsDetailsFragment at its root, given
 * the launching intent's extras as arguments. While resumed, the activity is registered as a state
 * listener on the application's activity stack, and it is removed on pause. It finishes itself
 * when the extracted state mode changes to 16. A back press calls finish without calling super.
 */
package com.fenvetro.dxmarket.client.ui.news.details

import com.fenvetro.dxmarket.client.navigation.ResultActivity
import com.fenvetro.dxmarket.client.account.StateListener
import com.fenvetro.dxmarket.client.account.StateModel
import com.fenvetro.dxmarket.client.ui.generic.BaseFragment
import com.fenvetro.dxmarket.client.ui.generic.DashboardStackManager
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityController
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityDelegate
import com.fenvetro.dxmarket.client.ui.generic.activity.actions.ActionBarActions
import com.fenvetro.dxmobile.global.R

class GlbNewsDetailsActivity : AbstractActionBarActivity<GlbNewsDetailsActivity.DetailsStackAdapter>(), StateListener, ResultActivity {

    /**
     * Action bar controller for this activity. It keeps the activity reference but adds no
     * behaviour of its own.
     */
    inner class DetailsStackAdapter(activity: GlbNewsDetailsActivity) :
        ActionBarActions<GlbNewsDetailsActivity>(activity) {
        private val newsActivity = activity
    }

    override fun onFinishing() {}

    override fun onStateChanged(oldState: Int, newState: Int) {
        // Only a change in the extracted mode matters. A state change that keeps the same mode
        // does nothing, even when that mode is 16.
        var newModel = StateModel.extractMode(newState)
        if (StateModel.extractMode(oldState) != newModel) {
            if (newModel == 16) {
                finish()
            }
        }
    }

    protected fun buildFragmentStack(): DashboardStackManager {
        // Casts the base class's stack, so it throws if that stack is not a
        // DashboardStackManager.
        return super.getFragmentStack() as DashboardStackManager
    }

    protected fun createActivityAdapter(): DetailsStackAdapter {
        return DetailsStackAdapter(this)
    }

    protected fun createDetailsFragmentStack(): DashboardStackManager {
        // Anonymous stack manager. The only thing it customises is the root fragment.
        return object : DashboardStackManager(this@GlbNewsDetailsActivity) {
            override fun createRootFragment(): BaseFragment {
                // The intent's extras are passed straight through as the fragment's arguments.
                return NewsDetailsFragment().apply {
                    arguments = intent.extras
                }
            }
        }
    }

    override fun createActivityController(): DetailsStackAdapter = createActivityAdapter()

    override fun createFragmentStack(): ActivityDelegate = createDetailsFragmentStack()

    /**
     * Goes through buildFragmentStack, so callers always get the base stack cast to
     * DashboardStackManager.
     */
    override fun getFragmentStack(): ActivityDelegate {
        return buildFragmentStack()
    }

    override fun getLayoutId(): Int {
        return R.layout.acitivty_analysis
    }

    override fun onBackPressed() {
        finish()
    }

    /**
     * Registration follows onResume and onPause, so state changes reach this activity only between
     * those two calls, and the listener is never left registered after a pause.
     */
    override fun onPause() {
        super.onPause()
        app.activityStack.removeListener(this)
    }

    override fun onResume() {
        super.onResume()
        app.activityStack.addListener(this)
    }
}
