/*
 * Shows the content of one tab at a time. Subclasses fill contentHolders as they build their
 * holders, keyed by tab name. A tab selection arrives as a ResultEvent whose payload is the tab
 * name. tabSelectListener passes that name to showTab, which applies a SetRendererEvent that pairs
 * the chosen holder with one shared ViewStateRenderer.
 */
package com.fenvetro.dxmarket.client.ui.analysis.feed.tabs

import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.client.ui.analysis.SetRendererEvent
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.GenericCompositeViewHolder
import com.fenvetro.dxmarket.client.ui.generic.ResultEvent
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.generic.state.StateRenderer
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer

internal abstract class GedikFeedTabsCompositeViewHolder(
    context: Context,
    view: View,
    listener: EventListener
) : GenericCompositeViewHolder<Any>(context, view, listener, false) {

    /**
     * Keyed by tab name, filled by the subclass as it creates its holders; a name with no entry
     * makes showTab do nothing.
     */
    protected val contentHolders = HashMap<String, BaseViewHolder<*>>()
    /**
     * One renderer instance is reused for every tab, so each selection hands this same object to
     * the newly chosen holder.
     */
    private val renderer: StateRenderer = ViewStateRenderer()

    private val tabSelectListener: DefaultEventVisitor = object : DefaultEventVisitor() {
        override fun visit(event: ResultEvent): Boolean {
            // The payload is cast without a check, so a non-String payload throws
            // ClassCastException.
            val tab = event.payload as String
            showTab(tab)
            return true
        }
    }

    protected fun showTab(tab: String) {
        val selectedHolder = contentHolders[tab]

        if (selectedHolder != null) {
            applyUpdate(SetRendererEvent(selectedHolder, renderer))
        }
    }

    override fun onEvent(event: Event): Boolean {
        // The tab listener runs first; because it returns true, a handled ResultEvent never
        // reaches super.onEvent.
        return event.visitIssueDetails(tabSelectListener) || super.onEvent(event)
    }
}
