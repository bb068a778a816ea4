/*
 * Drives the order editor view on top of OrderEditorFragment2, acting as an instrument listener
 * and as a session-monitor filter. refreshData builds an instrument from the order note and resets
 * the header. It then registers with InstrumentRepository and dispatches an OrderMessageEvent that
 * the fragment turns into its title. Instrument changes go to refreshForInstrument, which may
 * switch the order symbol and then notifies the view parts with update tokens. Cancelling an
 * account order runs through an OrderCancelAction whose subscription reports to dataListener. That
 * listener toggles the cancel loading state and the isWaiting flag in the shared
 * OrderEditorDataHolder.
 */
package com.fenvetro.dxmarket.client.ui.order.editor

import android.app.Activity
import android.content.Context
import android.view.Menu
import android.view.View
import com.fenvetro.dxmarket.model.ErrorInfo
import com.fenvetro.dxmarket.model.Instrument
import com.fenvetro.dxmarket.agreement2.MarketItem
import com.fenvetro.dxmarket.agreement2.OrderEditorResponseVisitor
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO
import com.fenvetro.dxmarket.agreement2.OrderIssueDetailsTO
import com.fenvetro.dxmarket.model.report.ReportResponse
import com.fenvetro.dxmarket.client.order.OrderCreator
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField
import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor
import com.fenvetro.dxmarket.client.numeric.OrderStateBase
import com.fenvetro.dxmarket.client.navigation.BooleanFilter
import com.fenvetro.dxmarket.client.ui.generic.ScreenState
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventVisitor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentListener
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository
import com.fenvetro.dxmarket.client.ui.order.actions.OrderCancelAction
import com.fenvetro.dxmarket.client.ui.order.editor.toggle.ToggleListenerFactory
import com.fenvetro.dxmarket.client.ui.order.editor.event.SelectionItem
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.preferences.GlbAdditionalMetricsViewHolder
import com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view.OrderViewProvider
import com.fenvetro.dxmarket.client.ui.order.events.OrderMessageEvent
import com.fenvetro.dxmarket.client.ui.order.events.AccountOrderEvent
import com.fenvetro.dxmarket.client.ui.quote.details.FullScreenDataHolder
import com.fenvetro.dxmarket.client.ui.quote.details.items.InstrumentItem
import com.fenvetro.dxmarket.client.util.animation.SymbolExtensionsKt.createInstrument
import com.fenvetro.dxmarket.client.util.animation.OrderPositionExtensionsKt.isEqual
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.core.DataSubscription
import com.fenvetro.mobtr.core.LiveObjectListener

/**
 * View controller of the order editor screen.
 **/
class GlbOrderEditorViewController(activity: Activity, private val formatter: ValueFormatter) : OrderEditorFragment2(activity), InstrumentListener, BooleanFilter {
    /**
     * Cleared on each refreshData and set when a SelectionItem is visited; onInitialize removes
     * the repository listener only while it is false.
     */
    private var listening = false

    /**
     * Every instrument change is routed here; the selected and updated callbacks below do nothing.
     */
    override fun onInstrumentChanged(newInstrument: Instrument) = refreshForInstrument(newInstrument)

    /**
     * The filter is added on start. onStop and onDialogClosed call clearFilters, which
     * removes all filters, not only this one.
     */
    override fun onStart() =
        app.sessionMonitor.addFilter(this)

    override fun onStop() =
        app.sessionMonitor.clearFilters()

    override fun onDialogClosed() =
        app.sessionMonitor.clearFilters()

    override fun onInstrumentSelected(newInstrument: Instrument) {
    }

    override fun onInstrumentUpdated(newInstrument: Instrument) {
    }

    override fun onCreateMenu(menu: Menu) {
    }

    override fun onInitialize() {
        // Any confirmation still shown from a previous cancel is dismissed before base
        // initialization.
        clearPendingAction()
        super.onInitialize()
        if (!listening) {
            app.dataStore[InstrumentRepository::class.java].removeListener(this)
        }
    }

    override fun refreshData() {
        super.refreshData()
        listening = false
        // Throws ClassCastException if the order is not a BaseOrderEditor; the instrument is
        // rebuilt from the order's note.
        val instrument: Instrument = createInstrument((orderModel.order as BaseOrderEditor).note)
        headerController.setState(ScreenState.DEFAULT)
        // Registration happens on every refresh; removal happens in onInitialize.
        app.dataStore[InstrumentRepository::class.java].addListener(this)
        eventBus.dispatch(OrderMessageEvent(this, formatter.getDisplayName(instrument)))
    }

    private fun refreshForInstrument(instrument: Instrument) {
        // Only an OrderStateBase handler replaces the config strategy factory, built from its
        // editable flag; otherwise the previous factory stays.
        val order = orderModel.stateHandler
        if (order is OrderStateBase) {
            app.dataStore[OrderEditorDataHolder::class.java].orderConfigStrategyFactory = ToggleListenerFactory(order.isEditable)
        }
        // The hint and instrument-changed notifications go out only when changeOrder reports a
        // change, while the two notifications below are sent in every case.
        if (orderModel.changeOrder(instrument.symbol)) {
            notifyParts(updateHintToken)
            notifyParts(GlbAdditionalMetricsViewHolder.INSTRUMENT_CHANGED_ACTION)
        }
        notifyParts(UPDATE_TOKEN)
        notifyParts("__UPDATE_HINT__")
    }

    override fun isSameOrderType(first: OrderEntryTypeTO, second: OrderEntryTypeTO): Boolean =
        isEqual(first, second)

    override fun onEvent(e: Event): Boolean =
        e.visitIssueDetails(eventListener) || super.onEvent(e)

    override fun showErrorMessage(error: ErrorInfo): Boolean {
        // Only in create mode is the header reset and createErrorToken sent; in every mode the
        // base class still handles the error and its result is returned.
        if (editorAction === EditorMode.CREATE) {
            headerController.setState(ScreenState.DEFAULT)
            notifyParts(createErrorToken)
        }
        return super.showErrorMessage(error)
    }

    override fun accept(value: Boolean): Boolean {
        val currentView: View? = view
        // All conditions must hold and the app must have no identity tags. For example, value true
        // with a null or hidden view returns false. True is returned only when the InstrumentItem
        // was sent.
        if (app.dataStore[FullScreenDataHolder::class.java].isAllowFullScreen
            && value
            && currentView != null
            && currentView.isShown
        ) {
            if (!app.hasIdentityTags()) {
                val instrument: Instrument = createInstrument((orderModel.order as BaseOrderEditor).note)
                onEvent(InstrumentItem(this, instrument))
                return true
            }
        }
        return false
    }

    private val eventListener: DefaultEventVisitor =
        object : DefaultEventVisitor() {
            override fun visit(e: AccountOrderEvent): Boolean {
                // Clears the session filters while the confirmation is open;
                // onConfirmationCancelled adds this filter back.
                onDialogClosed()
                // The trailing lambda restores the filter and drops the action reference.
                cancelAction = OrderCancelAction(context, eventBus, dataListener, e.account, e.orderSettings) {
                    onConfirmationCancelled()
                    cancelAction = null
                }
                // The result of execute is the handled flag for this event.
                return cancelAction!!.execute()
            }

            override fun visit(e: SelectionItem): Boolean {
                // Marks listening so the next onInitialize keeps the repository listener;
                // returning false lets the event continue to super.onEvent.
                listening = true
                e.setSelection(OrderCreator.buildSnapshot(orderModel))
                return false
            }
        }

    override fun onConfirmationCancelled() {
        app.sessionMonitor.addFilter(this)
    }

    private var cancelAction: OrderCancelAction? = null;
    /**
     * Does nothing when no cancel action is pending.
     */
    private fun clearPendingAction() {
        cancelAction?.dismissConfirmation()
        cancelAction = null
    }

    private val dataListener: LiveObjectListener =
        object : LiveObjectListener {
            // Any data change ends the pending action. The cast throws if the snapshot is not a
            // ReportResponse.
            override fun dataChanged(obj: DataSubscription) {
                clearPendingAction()
                val response: ReportResponse = obj.snapshot as ReportResponse
                // The response error is posted with the cancel error string, then a FragmentEvent
                // carrying false is dispatched.
                postRequest(response.getError(), R.string.order_cancel_error)
                eventBus.dispatch(FragmentEvent(this@GlbOrderEditorViewController, false))
            }

            override fun becomeNotUpToDate(subscription: DataSubscription) {
                // Loading and waiting are set together; becomeUpToDate and becomeInactive both
                // undo them.
                loadingView.update(ScreenState.ORDER_CANCEL_LOADING)
                app.dataStore[OrderEditorDataHolder::class.java].isWaiting = true
            }

            override fun becomeUpToDate(subscription: DataSubscription) {
                loadingView.resolve(ScreenState.ORDER_CANCEL_LOADING)
                app.dataStore[OrderEditorDataHolder::class.java].isWaiting = false
            }

            override fun becomeInactive(subscription: DataSubscription) {
                loadingView.resolve(ScreenState.ORDER_CANCEL_LOADING)
                app.dataStore[OrderEditorDataHolder::class.java].isWaiting = false
            }
        }

    override fun createEventListener(): OrderEditorResponseVisitor =
        object : OrderEditorResponseVisitor {
            override fun visitError(error: ErrorInfo) {
                showErrorMessage(error)
                // The identity tag is removed after an error and after issue details alike; accept
                // opens the chart only while the app has no identity tags.
                app.removeIdentityTag(this@GlbOrderEditorViewController)
            }

            override fun visitIssueDetails(result: OrderIssueDetailsTO?) {
                val action = app.dataStore[OrderEditorDataHolder::class.java].action
                val order = orderModel.stateHandler
                // In create mode, an empty numeric state handler gets "0" submitted; if that is
                // accepted, the model restarts with it. For example, a blank field becomes "0".
                if (action === EditorMode.CREATE
                    && order is AbstractNumericField && order.text.isEmpty() && order.submitText("0")
                ) {
                    orderModel.start().onUpdate(order)
                }
                app.removeIdentityTag(this@GlbOrderEditorViewController)
            }

            // Validation details are ignored.
            override fun visitValidationDetails(result: MarketItem?) = Unit
        }

    override fun createPreferencesViewHolder(context: Context, view: View, listener: EventListener, viewHolderProvider: OrderViewProvider): OrderPreferencesViewHolder =
        GlbPreferencesViewHolder(context, view, listener, viewHolderProvider)

    companion object {

        // Each fresh Any instance gives its notification a distinct key shared by all controllers.
        private val createErrorToken:Any = Any()
        private val updateHintToken:Any = Any()
    }
}
