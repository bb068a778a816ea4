/*
 * Opens the recommendation details fragment from a navigation data map. The four expected entries
 * are copied into a Bundle under the same keys and set as the fragment's arguments. The fragment
 * is shown only when the activity is an AbstractActionBarActivity.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.navigation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.client.navigation.Screen
import com.fenvetro.dxmarket.client.ui.generic.activity.AbstractActionBarActivity
import com.fenvetro.dxmarket.client.ui.recommendations.platform.RecommendationDetailsFragment

class ReportScreenNavigator: Screen {

    override fun show(activity: AppCompatActivity, data: Map<String, Any?>) {
        val args = Bundle()
        // Each value is cast without a null check, so a missing key or a value of the wrong type
        // throws before the fragment is created.
        args.putString("param_instrument", data["param_instrument"] as String)
        args.putInt("param_report_id", data["param_report_id"] as Int)
        args.putBoolean("param_is_buy", data["param_is_buy"] as Boolean)
        args.putBoolean("param_report_is_opened", data["param_report_is_opened"] as Boolean)

        val fragment = RecommendationDetailsFragment()
        fragment.arguments = args

        (activity as? AbstractActionBarActivity<*>)?.let {
            it.showFragment(fragment)
        }
    }
}
