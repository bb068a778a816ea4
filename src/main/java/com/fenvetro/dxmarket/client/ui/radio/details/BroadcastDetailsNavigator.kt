/*
 * Opens broadcast details from navigation data, requiring a "broadcast_id" entry of type Int; a
 * missing key makes getValue throw.
 */
package com.fenvetro.dxmarket.client.ui.radio.details

import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.client.navigation.Screen
import com.fenvetro.dxmarket.client.ui.radio.platform.GlbBroadcastDetailsActivity

class BroadcastDetailsNavigator : Screen {

    override fun show(activity: AppCompatActivity, data: Map<String, Any>) {
        GlbBroadcastDetailsActivity.launch(
            context = activity,
            id = data.getValue("broadcast_id") as Int
        )
    }

    companion object
}
