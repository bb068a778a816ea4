/*
 * Hosts AnalysisFragment full screen: the fragment stack creates it as the root fragment and gives
 * it this activity's intent extras. AnalysisFragment recognises this host by its type and switches
 * into full-screen behaviour. While resumed, the activity listens on the application's activity
 * stack and finishes when the extracted mode changes to 16.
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
import com.fenvetro.dxmarket.resources.R
open class AnalysisFullScreenActivity : AbstractActionBarActivity<ActionBarActions<AnalysisFullScreenActivity>>(), StateListener,
        ResultActivity {

    private val orientationKludge: OreoOrientationKludge = OreoOrientationKludge(this)

    override fun getFragmentStack(): DashboardStackManager =
        super.getFragmentStack() as DashboardStackManager

    override fun createActivityController(): ActionBarActions<AnalysisFullScreenActivity> {
        return AnalysisFullScreenController(this)
    }

    override fun createFragmentStack(): ActivityDelegate {
        return object : DashboardStackManager(this) {
            override fun createRootFragment(): BaseFragment {
                return AnalysisFragment().also { it.arguments =  intent.extras }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_analysis
    }

    override fun onStateChanged(oldState: Int, newState: Int) {
        val newMode = StateModel.extractMode(newState)
        // Only a change of mode counts, so a state that was already in mode 16 before and after
        // leaves the activity open.
        if (StateModel.extractMode(oldState) != newMode && newMode == 16) {
            finish() // close once the state switches into mode 16
        }
    }

    override fun onFinishing() {

    }

    override fun onResume() {
        super.onResume()
        // Adding the listener here and removing it in onPause means only a resumed activity reacts
        // to state changes.
        app.activityStack.addListener(this)
    }

    override fun onPause() {
        super.onPause()
        app.activityStack.removeListener(this)
    }
}
