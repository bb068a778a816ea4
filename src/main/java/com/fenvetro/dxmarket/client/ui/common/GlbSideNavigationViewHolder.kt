/*
 * Side-navigation panel holder for the global app. Tapping the login row turns off sign-up mode
 * and makes two calls on the object from pauseSessionMonitor. It then dispatches a
 * LoginScreenEvent. The settings icon is hidden while the login manager is in preview mode.
 */
package com.fenvetro.dxmarket.client.ui.common

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.ui.auth.event.LoginScreenEvent
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmobile.global.GlbApplication
import com.fenvetro.dxmobile.global.R

class GlbSideNavigationViewHolder(context: Context, view: View, listener: EventListener) : SimpleViewHolder(context, view, listener) {
    private val rootView = view
    init {
        view.findViewById<LinearLayout>(R.id.login_layout)!!.setOnClickListener({
            glbApplication.loginManager.setSignUpMode(false)
            // Both monitor calls run before the dispatch, so listeners that react to
            // LoginScreenEvent see the updated state.
            glbApplication.pauseSessionMonitor().trackAccountState(glbApplication)
            glbApplication.pauseSessionMonitor().addFlags(1)
            listeners.dispatch(LoginScreenEvent(this@GlbSideNavigationViewHolder))
        })
        view.findViewById<ImageView>(R.id.settings_icon)!!.setVisibleOrGone(!glbApplication.loginManager.isPreview)
    }

    /**
     * Returns the same instance as glbApplication, typed as DXMarketApplication for the base
     * class.
     */
    override fun getDashboardApplication(): DXMarketApplication = glbApplication

    /**
     * Each access casts the base application again, and it throws ClassCastException if that
     * application is not a GlbApplication.
     */
    protected val glbApplication: GlbApplication
        get() = (super.getDashboardApplication() as GlbApplication)
}
