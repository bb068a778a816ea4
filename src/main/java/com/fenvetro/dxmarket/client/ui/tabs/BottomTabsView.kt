/*
 * Shows a list of tabs in a RecyclerView, laid out vertically when compact and horizontally
 * otherwise. The constructor finds that RecyclerView and throws at once if the id is missing or
 * points to another view type. onModelSet gives the model the renderer, installs a TabsAdapter
 * over the items in their map insertion order, observes tab selection, and only then calls the
 * model's init. On each selection the list is redrawn and, after a short delay, scrolled so that a
 * neighbour of the selected tab is visible as well.
 */
package com.fenvetro.dxmarket.client.ui.tabs

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvetro.dxmarket.res.R
import com.fenvetro.dxmarket.client.arch.ViewHolder
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems
import com.fenvetro.dxmarket.client.ui.misc.recycler.SlowScrollLinearLayoutManager
import kotlin.math.max
import kotlin.math.min

internal class BottomTabsView(rootView: View, lifecycleOwner: LifecycleOwner, screenToken: String, private val items: LinkedHashMap<String, Tab>, private val compact: Boolean) : ViewHolder<BottomTabsViewModel>(rootView, lifecycleOwner, screenToken) {
    private val recyclerView: RecyclerView
    /**
     * Assigned only in onModelSet, so findItemIndex and the selection observer must not run before
     * the model is set.
     */
    private lateinit var adapter: TabsAdapter
    private val renderer: ViewStateRenderer = ViewStateRenderer()

    init {
        val viewId = R.id.tabsRecyclerView

        val view = rootView.findViewById<View?>(viewId)
        when (view) {
            is RecyclerView -> {
                recyclerView = view
                // The compact flag picks both the scroll direction here and the item layout in
                // onModelSet, so the two always match.
                recyclerView.layoutManager = SlowScrollLinearLayoutManager(context, if (compact) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
            }
            // Separates a missing view, reported with its resource name, from a view of the wrong
            // type, reported with its class.
            null -> throw RuntimeException("View not found! " + rootView.context.resources.getResourceName(viewId))
            else -> throw RuntimeException("Wrong id. Found: " + view.javaClass.canonicalName)
        }
    }

    /**
     * Linear search over the adapter's current rows, returning the first position whose tag
     * matches, or -1 when no row matches.
     */
    private fun findItemIndex(tag: String): Int {
        for ((index, value) in adapter.items.items.withIndex()) {
            if (value.tag == tag) {
                return index
            }
        }
        return -1
    }

    override fun onModelSet() {
        getModel().renderer = renderer
        adapter = TabsAdapter(context, getModel(), if (compact) R.layout.verticalTabItem else R.layout.horizontalTabItem)

        recyclerView.adapter = adapter
        adapter.setItems(SimpleSectionedItems(items.values.toList()))

        getModel().tabSelectedUpdate.observe(getLifecycleOwner(), object : ValueObserver<SelectedTab> {
            override fun onChanged(tab: SelectedTab) {
                adapter.notifyDataSetChanged()
                // Runs 100 ms later, so the visible positions are read after the redraw has been
                // requested rather than straight away.
                recyclerView.postDelayed({
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val firstPosition = layoutManager.findFirstVisibleItemPosition()
                    val lastPosition = layoutManager.findLastVisibleItemPosition()
                    val tabIndex = findItemIndex(tab.tag)
                    // Either position is -1 when no rows are laid out, and then no scroll happens.
                    if (firstPosition == -1 || lastPosition == -1) return@postDelayed
                    // scroll so that the neighbour of the selected tab becomes visible too
                    var newIndex = -1
                    // With positions 3 to 7 visible among 10 tabs, tab 3 scrolls to 2, tab 0 stays
                    // at 0, tab 7 scrolls to 8 and tab 9 stays at 9. An unknown tag gives -1,
                    // which falls into this branch and scrolls to 0.
                    if (tabIndex <= firstPosition) {
                        newIndex = max(tabIndex - 1, 0)
                    } else if (tabIndex >= lastPosition) {
                        newIndex = min(tabIndex + 1, adapter.items.items.size - 1)
                    }

                    if (newIndex != -1) {
                        // Selections made by the user are animated, while all other selections
                        // jump straight to the position.
                        if (tab.isFromUser) {
                            recyclerView.smoothScrollToPosition(newIndex)
                        } else {
                            recyclerView.scrollToPosition(newIndex)
                        }
                    }
                }, 100)
            }
        })

        getModel().init()
    }

    override fun onStart() {
        // Tells the model which layout is shown each time the view starts.
        getModel().onTabsShown(compact)
    }
}
