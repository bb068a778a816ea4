/*
 * Builds a horizontal, scrollable strip of tabs for a feed header. During construction the
 * subclass fills items through initItems. The RecyclerView is then looked up and validated, and it
 * is given an adapter that sends clicks to onTabClicked. A ResultEvent whose code differs from the
 * last one seen sends an analytics value, calls setActiveTab and redraws the strip. The scroll
 * position is saved through storeLayoutState on hide and restored from getLayoutState on show, so
 * the subclass decides where that state lives.
 */
package com.fenvetro.dxmarket.client.ui.analysis.feed.tabs

import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.fenvetro.dxmarket.res.R
import com.fenvetro.dxmarket.client.ui.generic.ResultEvent
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems
import com.fenvetro.dxmarket.client.ui.tabs.Tab

internal abstract class GedikFeedTabsHeaderViewHolder(
    context: Context,
    view: View,
    listener: EventListener
) : SimpleViewHolder(context, view, listener) {

    /**
     * Insertion order is kept, so tabs appear on screen in the order initItems adds them.
     */
    private val items: LinkedHashMap<String, Tab> = LinkedHashMap()
    /**
     * This is the starting comparison value; the first ResultEvent carrying any other code counts
     * as a new selection.
     */
    private var selectedIndex = Int.MAX_VALUE / 2
    private val recyclerView: RecyclerView
    private val adapter: TabsAdapter

    init {
        // This runs inside the constructor, before a subclass's own property initializers, so
        // implementations must not read their own fields.
        initItems(items)

        adapter = TabsAdapter(context, this) { tabName -> onTabClicked(tabName) }

        val recyclerViewId = R.id.feed_tabs_list
        val recyclerViewByName = view.findViewById<View>(recyclerViewId)
        // A missing view fails with its resource name; a view of another type fails with that
        // type's class name.
        if (recyclerViewByName !is RecyclerView) {
            if (recyclerViewByName == null) {
                throw RuntimeException(
                    "View not found! " + view.context.resources.getResourceName(
                        recyclerViewId
                    )
                )
            }

            throw RuntimeException("Wrong id. Found: " + recyclerViewByName.javaClass.canonicalName)
        }
        recyclerView = recyclerViewByName
        recyclerView.adapter = adapter

        recyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The snap helper is attached only when is_tablet is false, so tablets scroll freely
        // without snapping to an item.
        if (!context.resources.getBoolean(R.bool.is_tablet)) {
            LinearSnapHelper().attachToRecyclerView(recyclerView)
        }

        // The adapter gets a one-time copy of the tabs taken from items.values; anything added to
        // items afterwards is not shown.
        adapter.setList(SimpleSectionedItems(items.values.toList()))
    }


    override fun onShow() {
        super.onShow()
        recyclerView.layoutManager?.onRestoreInstanceState(getLayoutState())
    }

    override fun onHide() {
        super.onHide()
        // The layout state is captured while hiding so that onShow can bring back the same scroll
        // offset.
        val layoutState = recyclerView.layoutManager?.onSaveInstanceState()
        storeLayoutState(layoutState)
    }

    abstract fun getLayoutState(): Parcelable?
    abstract fun storeLayoutState(layoutState: Parcelable?)
    abstract fun initItems(items: LinkedHashMap<String, Tab>)
    protected abstract fun onTabClicked(tabName: String?) : Boolean
    abstract fun setActiveTab(tabName: String)

    private val tabEventListener: DefaultEventVisitor = object : DefaultEventVisitor() {
        override fun visit(event: ResultEvent): Boolean {
            // A repeated event with the same code is ignored completely: no analytics, no
            // setActiveTab and no redraw.
            if (event.code != selectedIndex) {
                val tabName = event.payload as String
                // The !! throws if the payload names a tab that initItems never added.
                val selectedTab = items[tabName]!!
                dashboardApplication.analyticsManagerWrapper.tracker.sendValue(selectedTab.analyticsName)
                setActiveTab(tabName)
                adapter.notifyDataSetChanged()
                selectedIndex = event.code
            }
            // Always returns false, so the event still goes on to super.onEvent after the header
            // updates.
            return false
        }
    }

    override fun onEvent(event: Event): Boolean {
        return event.visitIssueDetails(tabEventListener) || super.onEvent(event)
    }
}
