/*
 * Adapts the side navigation menu onto the grouped recycler adapter by supplying three layouts and
 * their matching holder factories: group headers, nested label rows and plain icon rows. Only
 * nested and plain rows get click handling here; each click wraps the bound item in a
 * NavigationItemEvent sourced from this adapter and dispatches it through selectionTracker.
 */
package com.fenvetro.dxmarket.client.ui.generic.navigation.adapter

import android.content.Context
import android.view.ViewGroup
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.generic.navigation.NavigationItem
import com.fenvetro.dxmarket.client.ui.generic.navigation.holders.events.NavigationItemEvent
import com.fenvetro.dxmarket.client.ui.misc.GroupedRecyclerAdapter
import com.fenvetro.dxmobile.global.R

/**
 * Adapter implementation for the navigation menu items.
 */
class NavigationAdapter(context: Context, listener: EventListener) :
    GroupedRecyclerAdapter<NavigationIconViewHolder, NavigationLabelViewHolder, NavigationGroupViewHolder>(context, listener) {

    override fun getGroupLayoutId() = R.layout.global_sidenav_group

    override fun getItemLayoutId() = R.layout.global_sidenav_nested

    override fun getPlainLayoutId() = R.layout.global_sidenav_plain

    override fun createGroupViewHolder(context: Context, parent: ViewGroup, listener: EventListener) =
        NavigationGroupViewHolder(context, parent, listener)

    override fun createItemViewHolder(context: Context, parent: ViewGroup, listener: EventListener) =
        NavigationLabelViewHolder(context, parent, listener)

    override fun createPlainViewHolder(context: Context, parent: ViewGroup, listener: EventListener) =
        NavigationIconViewHolder(context, parent, listener)

    /**
     * The click listener is set again on every bind, replacing the previous one, so a recycled
     * holder always dispatches the item it was last bound to; the cast throws if the item is not a
     * NavigationItem.
     */
    override fun bindItemViewHolder(holder: NavigationLabelViewHolder, item: Any, position: Int) {
        holder.view.setOnClickListener {
            val navEvent = NavigationItemEvent(this@NavigationAdapter, item as NavigationItem<*>)
            selectionTracker.dispatch(navEvent)
        }
    }

    /**
     * Same dispatch as nested rows, applied to the plain icon rows.
     */
    override fun bindPlainViewHolder(holder: NavigationIconViewHolder, item: Any, position: Int) {
        holder.view.setOnClickListener {
            val navEvent = NavigationItemEvent(this@NavigationAdapter, item as NavigationItem<*>)
            selectionTracker.dispatch(navEvent)
        }
    }

}
