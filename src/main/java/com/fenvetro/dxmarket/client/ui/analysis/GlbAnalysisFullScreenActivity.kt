/*
 * Hosts GlbAnalysisFragment full screen: the fragment stack creates it as the root fragment with
 * this activity's intent extras, and the fragment detects this host by type. While resumed, the
 * activity listens on the application's activity stack and finishes when the extracted mode
 * changes to 16. ActivityHolder is the controller for the action bar.
 */
package com.fenvetro.dxmarket.client.ui.analysis

import com.fenvetro.dxmarket.client.account.StateListener
import com.fenvetro.dxmarket.client.account.StateModel
import com.fenvetro.dxmarket.client.arch.OreoOrientationKludge
import com.fenvetro.dxmarket.client.navigation.ResultActivity
import com.fenvetro.dxmarket.client.ui.generic.BaseFragment
import com.fenvetro.dxmarket.client.ui.generic.DashboardStackManager
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity
import com.fenvetro.dxmarket.client.ui.generic.activity.ActivityDelegate
import com.fenvetro.dxmarket.client.ui.generic.activity.actions.ActionBarActions
import com.fenvetro.dxmobile.global.R

class GlbAnalysisFullScreenActivity : AbstractActionBarActivity<ActionBarActions<GlbAnalysisFullScreenActivity>>(), StateListener,
        ResultActivity {

    private val orientationKludge: OreoOrientationKludge = OreoOrientationKludge(this)

    /**
     * The cast holds only because createFragmentStack returns a DashboardStackManager subclass.
     */
    override fun getFragmentStack(): DashboardStackManager =
        super.getFragmentStack() as DashboardStackManager

    override fun createActivityController(): ActionBarActions<GlbAnalysisFullScreenActivity> {
        // ActivityHolder only passes this activity to ActionBarActions and adds no behaviour of
        // its own.
        return ActivityHolder(this)
    }

    override fun createFragmentStack(): ActivityDelegate {
        return object : DashboardStackManager(this) {
            override fun createRootFragment(): BaseFragment {
                return createFragment()
            }

            private fun createFragment(): GlbAnalysisFragment {
                val fragment = GlbAnalysisFragment()
                // The launching intent's extras become the fragment arguments, so values the
                // caller put on the intent reach the fragment.
                fragment.arguments = intent.extras
                return fragment
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.acitivty_analysis
    }

    override fun onStateChanged(oldState: Int, newState: Int) {
        val newMode = StateModel.extractMode(newState)
        // For example, an old state already in mode 16 and a new one also in mode 16 do not finish
        // the activity; only entering the mode does.
        if (StateModel.extractMode(oldState) != newMode && newMode == 16) {
            finish() // close once the state switches into mode 16
        }
    }

    override fun onFinishing() {

    }

    override fun onResume() {
        super.onResume()
        // Registering here and removing in onPause limits state reactions to the resumed activity.
        app.activityStack.addListener(this)
    }

    override fun onPause() {
        super.onPause()
        app.activityStack.removeListener(this)
    }

    class ActivityHolder(private val activity: GlbAnalysisFullScreenActivity) : ActionBarActions<GlbAnalysisFullScreenActivity>(activity)
}
