package com.fenvetro.dxmarket.client.ui.analysis.feed.tabs

import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.client.ui.analysis.SetRendererEvent
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.GenericCompositeViewHolder
import com.fenvetro.dxmarket.client.ui.generic.ResultEvent
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.generic.state.StateRenderer
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer

/**
 * Base for feed screens whose content area shows one holder per tab; switching tabs swaps which
 * holder the shared renderer draws.
 */
internal abstract class GedikFeedTabsCompositeViewHolder(
    context: Context,
    view: View,
    listener: EventListener
) : GenericCompositeViewHolder<Any>(context, view, listener, false) {

    /**
     * Keyed by tab name; a name with no entry makes showTab do nothing.
     */
    private val contentHolders = HashMap<String, BaseViewHolder<*>>()
    private lateinit var renderer: StateRenderer

    private val tabSelectListener: DefaultEventVisitor = object : DefaultEventVisitor() {
        override fun visit(event: ResultEvent): Boolean {
            // The payload must be the tab name; any other type throws ClassCastException.
            val tab = event.payload as String
            showTab(tab)
            return true
        }
    }

    protected fun showTab(tab: String) {
        val selectedHolder = contentHolders[tab]

        if (selectedHolder != null) {
            // Throws if renderer was never assigned, or if it is not a ViewStateRenderer.
            applyUpdate(SetRendererEvent(selectedHolder, renderer as ViewStateRenderer))
        }
    }
}
