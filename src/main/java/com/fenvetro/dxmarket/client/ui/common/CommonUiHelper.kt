package com.fenvetro.dxmarket.client.ui.common

import android.app.Activity
import android.view.View
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.settings.SideNavSettingsButtonViewHolder
import com.fenvetro.dxmobile.global.R

/**
 * The parts of the side navigation's header that every logged-in screen shares: the login row with its
 * settings icon, and the settings button. Their events go to the performer that the activity holds
 * between onCreate and onDestroy; they are shown while the activity is started.
 */
class CommonUiHelper(private val activity: Activity) {
    val performerHolder = PerformerHolder()
    private var parts: List<BaseViewHolder<*>> = emptyList()

    fun onCreate() {
        val root = activity.findViewById<View>(R.id.drawer_layout)!!
        parts = listOf(
            GlbSideNavigationViewHolder(activity, root, performerHolder),
            SideNavSettingsButtonViewHolder(activity, root, performerHolder)
        )
    }

    fun onStart() {
        parts.forEach { it.applyUpdate(BaseViewHolder.SHOW_MARKER) }
    }

    fun onStop() {
        parts.forEach { it.applyUpdate(BaseViewHolder.HIDE_MARKER) }
    }

    fun onDestroy() {
        parts = emptyList()
    }

    /** Hands the header's events to the activity that is set, and drops them while none is. */
    class PerformerHolder : EventListener {
        private var performer: EventListener? = null

        fun set(performer: EventListener) {
            this.performer = performer
        }

        fun clear() {
            performer = null
        }

        override fun onEvent(event: Event): Boolean = performer?.onEvent(event) ?: false
    }
}
