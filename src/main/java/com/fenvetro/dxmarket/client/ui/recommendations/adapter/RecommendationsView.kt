/*
 * Binds a recommendations screen to its view model. The constructor looks up the views, wires the
 * status slider and sets up a horizontal categories list and a vertical recommendations list.
 * onModelSet then creates two recommendation adapters and observes categories, rows, a quote
 * notifier, the month label and progress. Choosing a status in the slider swaps the attached
 * adapter, informs the model and shows the month picker only for CLOSED. The slider listener reads
 * the lateinit adapters, so it must not fire before onModelSet has run.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.adapter

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvetro.dxmarket.client.arch.ViewHolder
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems
import com.fenvetro.dxmarket.client.ui.misc.decoration.DividerDecoration
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider
import com.fenvetro.dxmarket.client.ui.recommendations.items.RecommendationItem
import com.fenvetro.dxmarket.client.ui.recommendations.items.RecommendationSection
import com.fenvetro.dxmarket.client.ui.recommendations.platform.RecommendationStatus
import com.fenvetro.dxmarket.client.ui.recommendations.platform.RecommendationStatusSlider
import com.fenvetro.dxmarket.client.ui.search.filters.SpacingItemDecoration
import com.fenvetro.dxmarket.client.ui.recommendations.switchmap.RecommendationsViewModel
import com.fenvetro.dxmarket.client.util.animation.VisibilityAnimator
import com.fenvetro.dxmobile.global.R

class RecommendationsView(

    rootView: View,

    lifecycleOwner: LifecycleOwner,

    screenToken: String

) : ViewHolder<RecommendationsViewModel>(rootView, lifecycleOwner, screenToken) {

    private val monthPicker: VisibilityAnimator

    private val monthPickerView: TextView

    private val statusSlider: RecommendationStatusSlider

    private val categoriesList: RecyclerView

    private lateinit var recommendationList: RecyclerView


    /**
     * Created in onModelSet together with historicalAdapter. Only one of the two is attached to
     * recommendationList at a time.
     */
    private lateinit var currentAdapter: RecommendationAdapter

    private lateinit var historicalAdapter: RecommendationAdapter

    init {

        this.monthPicker = VisibilityAnimator(rootView.findRequiredView<View>(R.id.month_picker_layout))

        this.monthPickerView = rootView.findRequiredView(R.id.month_picker)

        this.statusSlider = rootView.findRequiredView(R.id.recommendation_status_slider)

        statusSlider.setLeftArrow(rootView.findRequiredView<View>(R.id.recommendation_status_slider_left))

        statusSlider.setRightArrow(rootView.findRequiredView<View>(R.id.recommendation_status_slider_right))

        statusSlider.setOnPositionChangedListener(object: InfiniteSlider.PositionListener<RecommendationStatus> {

            override fun onPositionChanged(view: InfiniteSlider<RecommendationStatus>, position: Int) {

                // The slider reports a position, which is resolved to a status through the slider
                // adapter's own item list.
                val item = view.adapter.items[position]

                // CLOSED selects historicalAdapter; every other status, for example OPEN, selects
                // currentAdapter.
                val adapter = if (item == RecommendationStatus.CLOSED) historicalAdapter else currentAdapter

                // Passing true to swapAdapter removes and recycles the old adapter's views instead
                // of rebinding them in the new adapter.
                recommendationList.swapAdapter(adapter, true)

                // The model is told only after the swap, so rows it emits for the new status reach
                // the newly attached adapter.
                getModel().changeStatus(item)

                // The month picker is shown, animated, only while the closed status is selected.
                monthPicker.setVisibleOrGone(item == RecommendationStatus.CLOSED, true)

            }

        })

        this.categoriesList = rootView.findRequiredView<RecyclerView>(R.id.recommendation_categories).apply {

            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            val dividerSize = context.resources.getDimensionPixelSize(R.dimen.recommendation_list_divider_size)

            addItemDecoration(SpacingItemDecoration(dividerSize, 0))
        }


        this.recommendationList = rootView.findRequiredView<RecyclerView>(R.id.recommendation_list).apply {

            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            // Uses the same dimension as the categories spacing, so both lists share one gap size.
            val dividerSize = context.resources.getDimensionPixelSize(R.dimen.recommendation_list_divider_size)

            addItemDecoration(DividerDecoration.Builder(context)
                .setOrientation(RecyclerView.HORIZONTAL)
                .setSize(dividerSize)
                .setDrawLastDivider()
                .build())
        }

        // The state manager switches between this content view, loading and error states. The
        // observers below drive it through showContent, setLoading and showError.
        getStateManager().views.setContentView(rootView.findRequiredView<View>(R.id.content_view))
        getStateManager().setRenderer(ViewStateRenderer())

    }

    override fun onModelSet() {

        currentAdapter = RecommendationAdapter(context, getModel())

        historicalAdapter = RecommendationAdapter(context, getModel())

        // The initial adapter follows the model's isClosed flag, matching the rule used in the
        // slider listener.
        recommendationList.adapter = if (getModel().isClosed) historicalAdapter else currentAdapter

        // A null status falls back to OPEN.
        statusSlider.setToItem(getModel().status?: RecommendationStatus.OPEN)

        monthPickerView.setOnClickListener { getModel().openMonthPicker() }

        val categoriesAdapter = FilterAdapter(context, getModel())

        categoriesList.adapter = categoriesAdapter

        // Each emitted category list fully replaces the filter adapter's items through
        // CategoriesObserver.
        getModel().categories.observe(getLifecycleOwner(), CategoriesObserver(categoriesAdapter))

        getModel().rows.observe(getLifecycleOwner(), object : ValueObserver<List<RecommendationItem>> {

            override fun onChanged(value: List<RecommendationItem>) {

                // An empty list is ignored here; the empty state is reported by the progress
                // observer instead.
                if (value.isNotEmpty()) {

                    // Rows go to whichever adapter is attached at the time, so a status switch
                    // needs fresh rows from the getModel().
                    recommendationList.adapter.let {
                        (it as RecommendationAdapter).replaceItems(SimpleSectionedItems(value))
                    }

                    getStateManager().showContent()
                }
            }
        })

        getModel().notifier.observe(getLifecycleOwner(), object : ValueObserver<Unit> {

            override fun onChanged(value: Unit) {
                (recommendationList.adapter as RecommendationAdapter).let {
                    // Every bound row is marked changed with the "QUOTE_CHANGED" payload, so an
                    // adapter that handles payloads can refresh quotes without a full rebind. With
                    // zero items the range is empty and nothing happens.
                    it.notifyItemRangeChanged(0, it.itemCount, "QUOTE_CHANGED")
                }
            }
        })


        getModel().monthLabel.observe(getLifecycleOwner(), object : ValueObserver<String> {
            override fun onChanged(value: String) {
                monthPickerView.text = value

            }
        })

        getModel().progressState.observe(getLifecycleOwner(), object : ValueObserver<Boolean> {
            override fun onChanged(value: Boolean) {
                getStateManager().setLoading(value)
                // The no-data check runs only when loading ends. If rows holds an empty list, the
                // error is shown. If rows has never emitted (null), or holds at least one item,
                // the current state is left as is.
                if (!value) {
                    val rows = getModel().rows.value
                    if (rows != null && rows.isEmpty()) {
                        getStateManager().showError(getString(R.string.no_data), null)
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the model subscribes again each time the screen returns to the
        // foreground.
        getModel().subscribe()
    }

    /**
     * Wraps each category list in SimpleSectionedItems before handing it to the filter adapter.
     */
    private class CategoriesObserver(private val adapter: FilterAdapter) : ValueObserver<List<RecommendationSection>> {

        override fun onChanged(value: List<RecommendationSection>) {

            adapter.replaceItems(SimpleSectionedItems(value))

        }
    }
}

// Looks up a view that must exist and be of the expected type, failing with a descriptive message otherwise.
private inline fun <reified T : View> View.findRequiredView(id: Int): T {
    val view = findViewById<View>(id)
    if (view is T) {
        return view
    }
    // A null result means the id was not found under this view. The message includes the id's
    // resource name.
    if (view == null) {
        throw RuntimeException("View not found! " + context.resources.getResourceName(id))
    }
    // Reached only when a view exists but is not a T; the message reports the class that was
    // actually found.
    throw RuntimeException("Wrong id. Found: " + view.javaClass.canonicalName)
}
