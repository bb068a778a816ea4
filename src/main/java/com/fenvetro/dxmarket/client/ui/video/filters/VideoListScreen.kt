/*
 * Drives a video screen made of a horizontal row of category filters and a two-column grid of
 * videos with full-width headers, along with content, loading and error states. The constructor
 * finds and configures both lists and the content view, and throws if an id is missing or is not
 * the expected view type. Once a model is set, adapters are attached and observers feed categories
 * and videos into them. progressState toggles loading and shows a no-data error when loading ends
 * with an empty list. VideoGridSpacingDecoration adds side padding to grid cells based on their
 * column.
 */
package com.fenvetro.dxmarket.client.ui.video.filters

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvetro.dxmarket.client.arch.ViewHolder
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer
import com.fenvetro.dxmarket.client.ui.misc.decoration.DividerDecoration
import com.fenvetro.dxmarket.client.ui.search.filters.SpacingItemDecoration
import com.fenvetro.dxmarket.client.ui.video.item.VideoCategory
import com.fenvetro.dxmarket.client.ui.video.item.VideoAdapter
import com.fenvetro.dxmarket.client.ui.video.item.VideoRow
import com.fenvetro.dxmarket.client.ui.video.viewmodel.VideoListViewModel
import com.fenvetro.dxmarket.client.util.ViewUtils
import com.fenvetro.dxmobile.global.R

class VideoListScreen(rootView: View, lifecycleOwner: LifecycleOwner, screenToken: String)
    : ViewHolder<VideoListViewModel>(rootView, lifecycleOwner, screenToken) {

    private val videoListView: RecyclerView
    private val categoriesView: RecyclerView

    init {
        val filterView = rootView.findViewById<View>(R.id.video_categories)

        // Any other result is fatal: a view of the wrong type reports its class name, and a
        // missing view reports the resource name of the id.
        if (filterView is RecyclerView) {
            filterView.layoutManager = LinearLayoutManager(filterView.context,
                LinearLayoutManager.HORIZONTAL, false)
            val spacing = filterView.context.resources
                .getDimensionPixelSize(R.dimen.recommendation_list_divider_size)
            filterView.addItemDecoration(SpacingItemDecoration(spacing, 0))

            categoriesView = filterView
        } else {
            filterView?.let {
                throw RuntimeException("Wrong id. Found: " + it.javaClass.canonicalName)
            } ?: run {
                throw RuntimeException("View not found! "
                    + rootView.context.resources.getResourceName(R.id.video_categories))
            }
        }

        val videosView = rootView.findViewById<View>(R.id.video_list)

        if (videosView is RecyclerView) {
            // Each row has two spans, and onModelSet makes headers, view type 0, take both.
            videosView.layoutManager = GridLayoutManager(videosView.context, 2)
            videosView.addItemDecoration(
                DividerDecoration.Builder(videosView.context)
                    .orientation(0)
                    .size(videosView.context.resources
                        .getDimensionPixelSize(R.dimen.video_list_divider_size))
                    .transparent().build()
            )
            videosView.addItemDecoration(VideoGridSpacingDecoration(videosView))
            // Keeps up to 10 off-screen grid cells with their data, so scrolling back to them does
            // not rebind them.
            videosView.setItemViewCacheSize(10)

            videoListView = videosView
        } else {
            videosView?.let {
                throw RuntimeException("Wrong id. Found: " + it.javaClass.canonicalName)
            } ?: run {
                throw RuntimeException("View not found! "
                    + rootView.context.resources.getResourceName(R.id.video_list))
            }
        }

        getStateManager().views.apply {
            val contentView = rootView.findViewById<View>(R.id.content_view)
            // This check passes for any view that is found, so only a missing content_view id
            // throws here.
            if (contentView is View) {
                this.contentView = contentView
                getStateManager().setRenderer(ViewStateRenderer())
            } else {
                if (contentView == null) {
                    throw RuntimeException("View not found! " + rootView.context.resources
                        .getResourceName(R.id.content_view))
                } else {
                    throw RuntimeException("Wrong id. Found: " + contentView.javaClass.canonicalName)
                }
            }
        }
    }

    override fun onModelSet() {
        // The adapter is set before the span lookup because getSpanSize reads the view type from
        // it.
        videoListView.adapter = VideoAdapter(context, getModel())
        (videoListView.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position >= 0) {
                    when (videoListView.adapter!!.getItemViewType(position)) {
                        0 -> 2
                        else -> 1
                    }
                } else {
                    1
                }
            }
        }

        getModel().getVideos().observe(getLifecycleOwner(), object : ValueObserver<List<VideoRow>> {
            override fun onChanged(it: List<VideoRow>) {
                // Empty lists are skipped, so the current state stays on screen. The progress
                // observer below turns an empty result into the no-data error.
                if (it.isNotEmpty()) {
                    (videoListView.adapter as VideoAdapter).replaceItems(SimpleSectionedItems(it))
                    getStateManager().showContent()
                }
            }
        })

        val videosAdapter = FilterAdapter(context, getModel())
        categoriesView.adapter = videosAdapter
        // Each category emission replaces the whole filter list through VideoListObserver.
        getModel().getCategories().observe(getLifecycleOwner(), VideoListObserver(videosAdapter))

        getModel().progressState.observe(getLifecycleOwner(), object : ValueObserver<Boolean> {
            override fun onChanged(it: Boolean) {
                getStateManager().setLoading(it)
                // The result is checked only once loading has finished. A null videos value shows
                // nothing, and a non-empty one was already shown by the videos observer.
                if (it.not()) {
                    getModel().getVideos().value?.let {
                        if (it.isEmpty()) {
                            getStateManager().showError(getString(R.string.no_data), null)
                        }
                    }
                }
            }
        })
    }

    override fun onResume() {
        // This runs on every resume, so the model's subscribe is called again each time the screen
        // comes back to the foreground.
        getModel().subscribe()
    }

    // ------------------------------- implementation ----------------------------------

    private class VideoListObserver(
        private val videosAdapter: FilterAdapter
    ) : ValueObserver<List<VideoCategory>> {

        override fun onChanged(it: List<VideoCategory>) {
            videosAdapter.replaceItems(SimpleSectionedItems(it))
        }
    }

    /**
     * Gives grid cells 8 dp on both sides, then 16 dp on one side chosen by the cell's offset from
     * its section header. For example, with a header at position 3, the cell at 4 has offset 1 and
     * gets 16 dp left and 8 dp right, while the cell at 5 has offset 2 and gets 8 dp left and 16
     * dp right.
     */
    class VideoGridSpacingDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

        // columns are counted from the nearest category header above the position
        private fun isLeftColumn(view: RecyclerView, position: Int): Boolean {
            return (position - findSectionStart(view, position)) % 2 == 0
        }

        private fun isRightColumn(view: RecyclerView, position: Int): Boolean {
            return (position - findSectionStart(view, position)) % 2 == 1
        }

        /**
         * Walks back from the position itself to the nearest item of view type 0. If there is no
         * header above, it returns 0, so counting starts at the top of the list. Each call scans
         * up to position plus one items.
         */
        private fun findSectionStart(view: RecyclerView, position: Int): Int {
            for (i in position downTo 0) {
                if (view.adapter!!.getItemViewType(i) == 0) {
                    return i
                }
            }

            return 0
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) {
                return
            }

            // Headers and any view type other than 1 keep zero offsets.
            if (parent.adapter!!.getItemViewType(position) != 1) {
                return  // ignore
            }

            outRect.left = ViewUtils.dpToPx(recyclerView.context, 8f).toInt()
            outRect.right = ViewUtils.dpToPx(recyclerView.context, 8f).toInt()

            // Each parity check scans again for the section start, and the 16 dp side overwrites
            // the 8 dp value set just above.
            if (isRightColumn(parent, position)) {
                outRect.left = ViewUtils.dpToPx(recyclerView.context, 16f).toInt()
            }

            if (isLeftColumn(parent, position)) {
                outRect.right = ViewUtils.dpToPx(recyclerView.context, 16f).toInt()
            }
        }
    }

}
