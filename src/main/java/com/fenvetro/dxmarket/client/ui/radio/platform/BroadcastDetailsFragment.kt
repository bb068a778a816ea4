/*
 * Fragment for the broadcast details screen. It is built through newInstance with a broadcast id
 * in its arguments, and on creation it gets a BroadcastsViewModel from the factory registry and
 * passes that id to it.
 */
package com.fenvetro.dxmarket.client.ui.radio.platform

import android.os.Bundle
import com.fenvetro.dxmarket.client.arch.ClassNames
import com.fenvetro.dxmarket.client.arch.ScreenFragment
import com.fenvetro.dxmarket.client.arch.factory.FactoryRegistry
import com.fenvetro.dxmarket.client.messaging.model.ScreenType
import com.fenvetro.dxmarket.client.analytics2.ScreenNames
import com.fenvetro.dxmarket.client.ui.radio.player.BroadcastsViewModel
import com.fenvetro.dxmobile.global.R

class BroadcastDetailsFragment : ScreenFragment() {

    override fun getTitleResId(): Int = R.string.ab_radio_details

    override fun getLayoutId(portrait: Boolean): Int = R.layout.fragment_broadcast_details

    override fun getAnalyticsScreen(): ScreenType = ScreenNames.broadcastDetails

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The registry picks the view model by this class's registered name and the current
        // orientation, and the result must be a BroadcastsViewModel or the cast throws.
        val viewModel = FactoryRegistry.createViewModel(
            this,
            ClassNames.INSTANCE.nameOf(BroadcastDetailsFragment::class.java),
            isLandscape()
        ) as BroadcastsViewModel

        val args = arguments ?: throw IllegalStateException("Video ID was not given")

        // Bundle.getInt returns 0 when the key is absent.
        viewModel.updateState(args.getInt("BROADCAST_ID_KEY"))
    }

    companion object {

        /**
         * Stores the id under the same key that onCreate reads.
         */
        fun newInstance(id: Int): BroadcastDetailsFragment {
            val fragment = BroadcastDetailsFragment()

            val args = Bundle()
            args.putInt("BROADCAST_ID_KEY", id)
            fragment.arguments = args

            return fragment
        }
    }
}
