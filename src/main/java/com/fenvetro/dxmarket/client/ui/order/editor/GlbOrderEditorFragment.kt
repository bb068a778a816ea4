/*
 * Hosts the order editor screen: it supplies a title that can change, an analytics decoration and
 * a GlbOrderEditorViewController as its screen. Events go first to eventListener. An
 * InstrumentItem opens the full-screen chart, and an OrderMessageEvent becomes the title. Events
 * that eventListener does not handle fall through to the base class. The chart activity is started
 * with request code 1001, and onActivityResult acts on the result code alone. Analytics reads the
 * order note and the editor mode from the OrderEditorDataHolder in the app data store, which the
 * view controller also reads and writes.
 */
package com.fenvetro.dxmarket.client.ui.order.editor

import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.fenvetro.dxmarket.model.Instrument
import com.fenvetro.dxmarket.client.messaging.model.ActionType
import com.fenvetro.dxmarket.client.analytics2.IssueActions
import com.fenvetro.dxmarket.client.analytics2.ScreenNames
import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO
import com.fenvetro.dxmarket.client.navigation.RouterExtensionsKt
import com.fenvetro.dxmarket.client.ui.alert.event.AlertTextEvent
import com.fenvetro.dxmarket.client.ui.fullscreen.GlbFullScreenChartActivity
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.SimpleEvent
import com.fenvetro.dxmarket.client.ui.generic.datasource.AnalyticsDataSource
import com.fenvetro.dxmarket.client.ui.generic.fragment.BaseFragment
import com.fenvetro.dxmarket.client.ui.generic.datasource.CompositeDataSource
import com.fenvetro.dxmarket.client.ui.generic.datasource.DataSource
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen
import com.fenvetro.dxmarket.client.ui.order.events.OrderMessageEvent
import com.fenvetro.dxmarket.client.ui.quote.DefaultQuoteSelector
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder
import com.fenvetro.dxmarket.client.ui.quote.details.FullScreenDataHolder
import com.fenvetro.dxmarket.client.ui.quote.details.items.InstrumentItem
import com.fenvetro.dxmarket.client.ui.quote.study.event.TaggedSourceSelectEvent

/**
 * Order editor screen; depending on the editor mode it creates a new order, edits an existing one or attaches one to a position.
 */
class GlbOrderEditorFragment : BaseFragment() {

    /**
     * Starts empty and is replaced by the message of each OrderMessageEvent; getTitleText returns
     * whatever was set last.
     */
    private var title: CharSequence = ""

    override fun getTitleText(): CharSequence = title

    override fun hasCustomTitle() = true

    override fun createDecoration(): DataSource =
        CompositeDataSource(
            object : AnalyticsDataSource(dxApplication.analyticsManagerWrapper, ScreenNames.orderEditor) {
                // orderParameters and analyticsAction are read when the event is sent, so the data
                // holder must hold a BaseOrderEditor order by then.
                override fun sendScreenEvent() =
                    with(dxApplication.analyticsManagerWrapper) {
                        tracker.sendOrderEditor(orderParameters.note, analyticsAction)
                    }
            }
        )

    override fun newViewController(): BaseScreen = createViewController()

    /**
     * The base class sees the event only when eventListener returns false for it.
     */
    override fun onEvent(e: Event): Boolean =
        e.visitIssueDetails(eventListener) || super.onEvent(e)

    /**
     * activity!! throws if the fragment is not attached when the controller is created.
     */
    private fun createViewController(): DataScreen = GlbOrderEditorViewController(activity!!, dxApplication.component.getValuesFormatter())

    /**
     * The cast succeeds only if controller was produced by newViewController.
     */
    fun requireViewController(): GlbOrderEditorViewController =
        controller as GlbOrderEditorViewController

    private val eventListener: DefaultEventProcessor =
        object : DefaultEventProcessor() {
            override fun visit(e: InstrumentItem): Boolean {
                dxApplication.analyticsManagerWrapper.addFlags(2)
                // The tapped instrument is stored and saved in the shared ChartDataHolder before
                // the chart activity starts.
                val chartDataHolder: ChartDataHolder = dxApplication.dataStore[ChartDataHolder::class.java]
                chartDataHolder.params.setInstrument(e.instrument)
                chartDataHolder.save()
                dxApplication.dataStore[FullScreenDataHolder::class.java].quoteDataProvider = DefaultQuoteSelector()
                // TAG is passed as the caller key; the request code 1001 is never checked in
                // onActivityResult.
                startActivityForResult(GlbFullScreenChartActivity.builder.createIntent(activity!!, TAG, GlbScreen.ORDER_EDITOR), 1001)
                return true
            }

            override fun visit(e: OrderMessageEvent): Boolean {
                title = e.message
                // After the title changes, a SimpleEvent is sent back through this fragment's own
                // onEvent.
                onEvent(SimpleEvent(this))
                return true
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result codes 105, 101 and 107 are handled. Any other code, including a cancelled
        // result, does nothing, and the Intent data is ignored.
        when (resultCode) {
            105 -> {
                // The quote entry is looked up by the same TAG that was used to start the chart,
                // and its instrument's symbol goes into the alert event.
                val instrument: Instrument = MultiQuoteDetailsLO.getDefault(dxApplication.transportRegistry).findByKey(TAG).quote.instrument
                performer.dispatch(AlertTextEvent(this, instrument.symbol))
            }

            101 -> performer.dispatch(TaggedSourceSelectEvent(this))
            107 -> RouterExtensionsKt.handleActivityClosed(dxApplication.navigator, resultCode, activity as AppCompatActivity)
        }
    }

    /**
     * Throws ClassCastException if the holder's parameters are not BaseOrderEditor.
     */
    private val orderParameters: BaseOrderEditor
        get() = dxApplication.dataStore.get(OrderEditorDataHolder::class.java).model.order as BaseOrderEditor

    /**
     * ATTACH maps to attach and CREATE to issue; every other mode, null included, falls to edit.
     */
    private val analyticsAction: ActionType
        get() = when (dxApplication.dataStore.get(OrderEditorDataHolder::class.java).action) {
            EditorMode.ATTACH -> IssueActions.attach
            EditorMode.CREATE -> IssueActions.issue
            else -> IssueActions.edit
        }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * TAG is mutable and serves as both the chart caller key and the findByKey lookup key, so
         * the two must match.
         */
        @JvmField
        var TAG: String = "GlbOrderEditorFragment"
    }
}
