/*
 * Shows the broadcasts from a BroadcastsViewModel2 as a vertical list, switching between loading
 * and content through the inherited state manager. The constructor finds and configures the list,
 * and onModelSet then creates the adapter and subscribes to three LiveData streams: progress
 * drives the loading state, each non-empty broadcast list replaces the adapter's items and shows
 * content, and playback changes refresh the rows. The observers cast the adapter created in
 * onModelSet. The model's live subscription runs only between onStart and onStop.
 */
package com.fenvetro.dxmarket.client.ui.radio.broadcast

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvetro.dxmarket.client.arch.ViewHolder
import com.fenvetro.dxmarket.client.arch.lifecycle.NonNullObserver
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems
import com.fenvetro.dxmarket.client.ui.misc.decoration.DividerDecoration
import com.fenvetro.dxmarket.client.ui.radio.broadcast2.BroadcastItem
import com.fenvetro.dxmarket.client.ui.radio.broadcast2.BroadcastListAdapter
import com.fenvetro.dxmarket.client.ui.radio.player.BroadcastsViewModel2
import com.fenvetro.dxmarket.client.util.ThemeResources
import com.fenvetro.dxmobile.global.R

class BroadcastListViewHolder(
    rootView: View,
    lifecycleOwner: LifecycleOwner,
    screenToken: String
) : ViewHolder<BroadcastsViewModel2>(rootView, lifecycleOwner, screenToken) {
    private val recyclerView: RecyclerView

    init {
        // Fails fast on a bad layout: a missing view reports the resource name, and a view of the
        // wrong type reports its class.
        val view = rootView.findViewById<View>(R.id.broadcasts_list)
        if (view !is RecyclerView) {
            if (view == null) throw RuntimeException(
                "View not found! " + rootView.context.resources.getResourceName(R.id.broadcasts_list)
            )

            throw RuntimeException("Wrong id. Found: " + view.javaClass.canonicalName)
        }
        this.recyclerView = view

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(
            DividerDecoration.Builder(recyclerView.context)
                .color(
                    ThemeResources.getColorAttr(
                        recyclerView.context,
                        R.attr.divider_color
                    )
                )
                .height(
                    recyclerView.context.resources
                        .getDimensionPixelSize(R.dimen.broadcasts_list_divider_height)
                )
                .defaults()
                .margins(
                    recyclerView.context.resources
                        .getDimensionPixelSize(R.dimen.broadcasts_list_divider_left_margin), 0
                )
                .build()
        )

        // Registers the list as the content view, so showContent and setLoading switch between
        // this list and the renderer's loading state.
        getStateManager().views.contentView = recyclerView
         getStateManager().setRenderer(ViewStateRenderer())
    }

    override fun onModelSet() {
        recyclerView.adapter = BroadcastListAdapter(context, getModel())

        getModel().getProgressState().observe(getLifecycleOwner(), NonNullObserver<Boolean> { progress ->
            getStateManager().setLoading(progress)
        })
        getModel().broadcasts.observe(getLifecycleOwner(), NonNullObserver<List<BroadcastItem>> { list ->
            if (!list.isEmpty()) {
                val adapter = recyclerView.adapter as BroadcastListAdapter
                adapter.replaceItems(SimpleSectionedItems<BroadcastItem>(list))
                getStateManager().showContent()
            }
        })

        // The emitted value is Unit and carries nothing, so each emission only refreshes the
        // adapter.
        getModel().playbackState.observe(getLifecycleOwner(), Observer {
            (recyclerView.adapter as BroadcastListAdapter).refresh()
        })
    }

    override fun onStart() {
        super.onStart()
        // Paired with unsubscribe in onStop, so updates arrive only while the screen is started.
        getModel().subscribe()
    }

    override fun onStop() {
        super.onStop()
        getModel().unsubscribe()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
