/*
 * Shows the list of available studies, lets the user filter it by name, select several and add
 * them to the chart's series manager. refreshData clears the ChartDataHolder selection and list,
 * then subscribes. onItemsReceived wraps each received StudyDesc in an IndicatorItem and keeps a
 * full list and a filtered copy. It also publishes the list to the holder and the view holder.
 * Search, selection-toggle and confirm events go through eventListener. The addingStudy flag
 * decides whether the menu item is shown and whether back sends search analytics.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.action

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.fenvetro.dxmarket.studies.StudyDesc
import com.fenvetro.dxmarket.client.analytics2.AnalyticsEvents
import com.fenvetro.dxmarket.client.analytics2.EventParams
import com.fenvetro.dxmarket.client.analytics2.ScreenNames
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem
import com.fenvetro.dxmarket.client.live.IndicatorsSubscription
import com.fenvetro.dxmarket.client.update.UpdateCallback
import com.fenvetro.dxmarket.client.update.UpdateSubscriber
import com.fenvetro.dxmarket.client.ui.drawer.menu.PlainMenuItem
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController
import com.fenvetro.dxmarket.client.ui.generic.activity.BackHandler
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostFragment
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostScreen
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.MarkerNode
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen
import com.fenvetro.dxmarket.client.ui.notification.model.StyledMessage
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchQueryEvent
import com.fenvetro.dxmarket.client.ui.quote.study.StudyEvent
import com.fenvetro.dxmarket.client.ui.quote.study.event.NamedStudyEvent
import com.fenvetro.dxmarket.client.ui.quote.study.event.UntaggedSourceEvent
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceUpdateEvent
import com.fenvetro.dxmarket.client.ui.quote.study.viewholder.StudiesListViewHolder
import com.fenvetro.dxmarket.client.ui.search.events.SearchStoppedEvent
import com.fenvetro.dxmarket.resources.R
import com.fenvetro.mobtr.api.ElementList
import java.util.Locale

class StudiesListFragment(context: Context) : DataScreen(context), UpdateCallback, BackHandler {
    /**
     * Every visit here returns true, so onEvent treats the event as consumed and skips
     * super.onEvent.
     */
    private val eventListener: DefaultEventVisitor = object : DefaultEventVisitor() {
        override fun visit(event: SearchQueryEvent): Boolean {
            val value = event.query
            app.dataStore.get(ChartDataHolder::class.java)
                .setStudySearchQuery(value)

            // Re-arms search tracking; SearchStoppedEvent clears it and handleBack checks it
            // before sending the query.
            analyticsPending = true

            // The filter is a case-insensitive substring match on the full name in the default
            // locale, so the query "mov" keeps a study named "Moving Average". It refills the
            // filtered list in place in the full list's order. Before any items arrive both lists
            // are null, so nothing is filtered and notifyParts gets null.
            filteredStudies?.let { filteredStudies ->
                filteredStudies.clear()
                allStudies?.forEach { item ->
                    if (item.series.fullName.lowercase(Locale.getDefault())
                            .contains(value.lowercase(Locale.getDefault()))
                    ) {
                        filteredStudies.add(item)
                    }
                }
            }
            notifyParts(filteredStudies)
            return true
        }

        override fun visit(event: UntaggedSourceEvent): Boolean {
            // Leaving adding mode lets onCreateMenu show the studies menu item again.
            addingStudy = false
            eventBus.dispatch(PlainMenuItem(this))
            eventBus.dispatch(MarkerNode(this@StudiesListFragment))
            return true
        }

        override fun visit(event: TaggedSourceUpdateEvent): Boolean {
            val holder = app.dataStore.get(ChartDataHolder::class.java)
            val indicators = holder.params.seriesManager
            // Rejects the whole batch when the selected count plus the indicators already present
            // exceeds the maximum. With a maximum of 5 and 3 present, selecting 3 gives 6 and
            // shows the limit message with nothing added, while selecting 2 gives exactly 5 and is
            // allowed.
            if (holder.selectedStudyIndexes.size + indicators.copyIndicators().size > indicators.getMaxCount()) {
                eventBus.dispatch(
                    StyledMessage(this, R.string.indicators_limit_exceeded)
                )
            } else {
                allStudies?.let { allStudies ->
                    for (idx in holder.selectedStudyIndexes) {
                        // Selected indexes are used as positions in allStudies, the full list, not
                        // in the filtered list.
                        indicators.addIndicator(allStudies[idx])
                    }
                }
                // Dispatched only after the indicators were added, never when the limit message
                // was shown.
                eventBus.dispatch(FragmentEvent(this@StudiesListFragment, false))
            }
            return true
        }

        override fun visit(event: NamedStudyEvent): Boolean {
            val selectedStudies = app.dataStore.get(ChartDataHolder::class.java)
                .selectedStudyIndexes
            // A visible event adds the study's index to the selection and also reports the pick
            // and the current search query; a hidden event removes the index.
            if (event.isVisible) {
                app.analyticsManagerWrapper.tracker.sendScreen(
                    AnalyticsEvents.indicatorSelected,
                    ScreenNames.indicatorsAdd,
                    EventParams.indicatorSelected,
                    event.name,
                )
                trackSearchQuery()
                selectedStudies.add(
                    app.dataStore.get(ChartDataHolder::class.java)
                        .getStudyIndexByName(event.name),
                )
            } else {
                selectedStudies.remove(
                    app.dataStore.get(ChartDataHolder::class.java)
                        .getStudyIndexByName(event.name),
                )
            }
            return true
        }

        override fun visit(event: SearchStoppedEvent): Boolean {
            // Cleared before tracking, so a later back press in adding mode does not send the same
            // query again.
            analyticsPending = false
            trackSearchQuery()
            return true
        }
    }
    private val presenter = UpdateSubscriber(app.transportRegistry)
    private val stateController = ContentStateController(context, this)
    /**
     * True until a search is stopped.
     */
    private var analyticsPending = true
    /**
     * Null until the first onItemsReceived.
     */
    private var allStudies: MutableList<IndicatorItem>? = null
    private var filteredStudies: MutableList<IndicatorItem>? = null
    /**
     * Set by the menu item and cleared by UntaggedSourceEvent or back.
     */
    private var addingStudy = false

    override fun getPresenter(): ContentStateController {
        return stateController
    }

    private fun trackSearchQuery() {
        val query = app.dataStore.get(ChartDataHolder::class.java).studySearchQuery
        // Sends an empty string when the holder has no query stored.
        app.analyticsManagerWrapper.tracker.sendScreen(
            AnalyticsEvents.indicatorSearch,
            ScreenNames.indicatorsAdd,
            EventParams.indicatorQuery,
            query ?: "",
        )
    }

    override fun onInitialize() {
        super.onInitialize()
        IndicatorsSubscription.getInstance(app.transportRegistry).removeObserver(presenter)
        eventBus.dispatch(ActivityHostFragment(this@StudiesListFragment))
    }

    override fun getLayoutResId(): Int {
        return R.layout.studies_list_layout
    }

    override fun onCreateMenu(menu: Menu) {
        if (!addingStudy) {
            // The item id 308 must match the check in onMenuItemSelected.
            menu.add(0, 308, 0, R.string.studies_menu_title)
                .setIcon(R.drawable.studies_menu_icon)
                .setShowAsAction(2)
        }
    }

    override fun onItemsReceived(items: ElementList) {
        val allStudies = ArrayList<IndicatorItem>(items.size)
        for (i in 0 until items.size) {
            allStudies.add(IndicatorItem(items.elementAt(i) as StudyDesc))
        }
        // The filtered list is reset to a full copy, so the view shows everything even if the
        // holder still stores an older query.
        filteredStudies = ArrayList(allStudies)
        this.allStudies = allStudies
        app.dataStore.get(ChartDataHolder::class.java)
            .setAvailableStudies(allStudies)
        notifyParts(filteredStudies)
        hideLoading()
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // Returning false leaves other menu items to other handlers.
        if (item.itemId != 308) {
            return false
        }
        addingStudy = true
        eventBus.dispatch(MarkerNode(this))
        eventBus.dispatch(StudyEvent(this))
        return true
    }

    override fun onEvent(event: Event): Boolean {
        // The visitor runs first; the base class sees the event only when the visitor returns
        // false.
        return event.visitIssueDetails(eventListener) || super.onEvent(event)
    }

    override fun createParts(resultView: View): Array<BaseViewHolder<*>> {
        return arrayOf<BaseViewHolder<*>>(StudiesListViewHolder(context, resultView, this))
    }

    override fun refreshData() {
        super.refreshData()
        val dataHolder = app.dataStore.get(ChartDataHolder::class.java)
        dataHolder.setStudyItemMode(2)
        // The selection and the available list are cleared before subscribing, so indexes from an
        // earlier visit are never applied to a new list.
        dataHolder.clearSelectedStudyIndexes()
        dataHolder.clearAvailableStudies()
        // When subscribe returns false, the loading state stays until onItemsReceived calls
        // hideLoading.
        if (!presenter.subscribe(this)) {
            showLoading()
        }
        eventBus.dispatch(ActivityHostScreen(this))
    }

    /**
     * Always returns false, so back is never consumed here. The query is sent only in adding mode
     * while search tracking is still pending.
     */
    override fun handleBack(): Boolean {
        if (analyticsPending && addingStudy) {
            trackSearchQuery()
        }
        if (addingStudy) {
            addingStudy = false
        }
        return false
    }
}
