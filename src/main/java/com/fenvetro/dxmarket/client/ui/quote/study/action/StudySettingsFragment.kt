/*
 * Shows and edits the settings of the study currently held in ChartDataHolder. refreshData
 * remembers that study's name and subscribes. onItemsReceived searches the received descriptors
 * for the same name and passes an IndicatorItem built from a clone of the match to the view
 * holder. When there is no match, it passes the holder's indicator instead. Plot colour events
 * record the chosen plot index in the holder, and back calls finishEdit on the holder.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.action

import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.studies.StudyDesc
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem
import com.fenvetro.dxmarket.client.live.IndicatorsSubscription
import com.fenvetro.dxmarket.client.update.UpdateCallback
import com.fenvetro.dxmarket.client.update.UpdateSubscriber
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController
import com.fenvetro.dxmarket.client.ui.generic.activity.BackHandler
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostFragment
import com.fenvetro.dxmarket.client.ui.generic.activity.events.ActivityHostScreen
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder
import com.fenvetro.dxmarket.client.ui.quote.study.event.PlotColorEvent
import com.fenvetro.dxmarket.client.ui.quote.study.viewholder.StudySettingsViewHolder
import com.fenvetro.dxmarket.resources.R
import com.fenvetro.mobtr.api.ElementList

class StudySettingsFragment(context: Context) : DataScreen(context), UpdateCallback, BackHandler {
    private val eventListener: DefaultEventVisitor = object : DefaultEventVisitor() {
        override fun visit(event: PlotColorEvent): Boolean {
            app.dataStore.get(ChartDataHolder::class.java).setSelectedStudyPlotIndex(
                event.getPlotIndex(),
            )
            // Returning false lets onEvent pass the event on to super.onEvent as well.
            return false
        }
    }
    private val presenter = UpdateSubscriber(app.transportRegistry)
    private val stateController = ContentStateController(context, this)
    /**
     * Name of the study being edited, taken in refreshData and matched in onItemsReceived.
     */
    private var studyKey: String? = null

    override fun getPresenter(): ContentStateController {
        return stateController
    }

    override fun onInitialize() {
        super.onInitialize()
        IndicatorsSubscription.getInstance(app.transportRegistry).removeObserver(presenter)
        eventBus.dispatch(ActivityHostFragment(this@StudySettingsFragment))
    }

    override fun getLayoutResId(): Int {
        return R.layout.study_settings_layout
    }

    override fun onItemsReceived(items: ElementList) {
        // This is the fallback shown when no received descriptor has the stored name.
        var indicator = app.dataStore.get(ChartDataHolder::class.java).indicator
        for (item in items) {
            val studyDesc = item as StudyDesc
            if (studyDesc.name == studyKey) {
                // The first descriptor whose name matches wins because of the break.
                indicator = IndicatorItem(studyDesc.clone() as StudyDesc)
                break
            }
        }
        notifyParts(indicator)
        hideLoading()
    }

    override fun onEvent(event: Event): Boolean {
        return event.visitIssueDetails(eventListener) || super.onEvent(event)
    }

    override fun createParts(resultView: View): Array<BaseViewHolder<*>> {
        return arrayOf<BaseViewHolder<*>>(
            StudySettingsViewHolder(
                context,
                resultView,
                this,
                app.vendorFactory.valuesFormatter,
            ),
        )
    }

    override fun refreshData() {
        super.refreshData()
        val indicator: IndicatorItem? = app.dataStore.get(ChartDataHolder::class.java).indicator
        // The !! throws when the holder has no indicator, so an indicator must be set before this
        // screen refreshes.
        studyKey = indicator!!.series.name
        // If subscribe returns false, loading is shown until onItemsReceived hides it.
        if (!presenter.subscribe(this)) {
            showLoading()
        }
        eventBus.dispatch(ActivityHostScreen(this))
    }

    override fun handleBack(): Boolean {
        // Ends the edit in the holder and still returns false, so back is not consumed here.
        app.dataStore.get(ChartDataHolder::class.java).finishEdit()
        return false
    }
}
