/*
 * Runs the collateral money transfer screen. It takes a settings model from the
 * GlbMoneyTransfersCollateralDataHolder config and registers itself as that model's listener. The
 * model's callbacks (warnings, validation errors, limits, results, loading) become state objects
 * that notifyParts sends to three view parts. User actions from those parts come back through
 * onEvent to a visitor that confirms, cancels, submits or switches direction on the model.
 * refreshData hooks this screen to the model and to the application's listener, and onInitialize
 * undoes both.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral

import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.model.ErrorInfo
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.account.AccountSession.SelectionListener
import com.fenvetro.dxmarket.client.conf.data.DataHolder
import com.fenvetro.dxmarket.client.live.MoneyTransfersCollateralAvailableCashLO
import com.fenvetro.dxmarket.client.core.moneytransfers.collateral.TransferDefaults
import com.fenvetro.dxmarket.client.core.moneytransfers.collateral.TransferListener
import com.fenvetro.dxmarket.client.ui.account.GlbAccountDataHolder
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen
import com.fenvetro.dxmarket.client.ui.moneytransfers.ConfirmationEvent
import com.fenvetro.dxmarket.client.ui.moneytransfers.GlbResultViewHolder
import com.fenvetro.dxmarket.client.ui.moneytransfers.PlainEvent
import com.fenvetro.dxmarket.client.ui.moneytransfers.TransferResult
import com.fenvetro.dxmobile.global.GlbApplication
import com.fenvetro.dxmobile.global.R

class MoneyTransfersCollateralFragment(context: Context) : DataScreen(context), SelectionListener, TransferListener {

    /**
     * Created once and returned by getPresenter, so every caller gets the same controller.
     */
    private val presenter = ContentStateController(context, this)
    /**
     * Each visit returns true, which marks the event as handled so onEvent does not pass it on to
     * super.
     */
    private val eventListener = object : DefaultEventProcessor() {
        override fun visit(event: ConfirmationEvent): Boolean {
            val dataHolder = getConfig(GlbMoneyTransfersCollateralDataHolder::class.java) as GlbMoneyTransfersCollateralDataHolder
            val model = dataHolder.settings
            // A confirmed dialog suspends the request. A declined one cancels it and sends the
            // parts back to the loading state.
            if (event.confirmed) {
                model.suspendRequest()
            } else {
                model.cancelRequest()
                notifyParts(MoneyTransfersCollateralLoading())
            }
            return true
        }

        override fun visit(event: PlainEvent): Boolean {
            notifyParts(MoneyTransfersCollateralLoading())
            return true
        }

        override fun visit(event: CollateralSubmitEvent): Boolean {
            val dataHolder = getConfig(GlbMoneyTransfersCollateralDataHolder::class.java) as GlbMoneyTransfersCollateralDataHolder
            val model = dataHolder.settings
            // Parts get the amount state only when submitTransfer returns true. A false result
            // leaves the parts unchanged here.
            if (model.submitTransfer()) {
                notifyParts(MoneyTransfersCollateralAmount(event.isDeposit, event.amount))
            }
            return true
        }

        override fun visit(event: CollateralDirectionEvent): Boolean {
            val dataHolder = getConfig(GlbMoneyTransfersCollateralDataHolder::class.java) as GlbMoneyTransfersCollateralDataHolder
            val model = dataHolder.settings
            // The direction flag goes straight to the model: withdraw turns max-limit use on, and
            // deposit turns it off.
            model.setUseMaxLimit(event.isWithdraw)
            return true
        }
    }

    override fun onInitialize() {
        super.onInitialize()
        val dataHolder = getConfig(GlbMoneyTransfersCollateralDataHolder::class.java) as GlbMoneyTransfersCollateralDataHolder
        val model = dataHolder.settings
        // Clears the listener and resets the model, mirroring the setup done in refreshData.
        model.setListener(null)
        model.reset()
        glbApplication.registerCrashReporting().removeListener(this)
    }

    /**
     * Declares only the account data holder as this screen's data class.
     */
    override fun getDataClasses(): List<Class<out DataHolder>> {
        return listOf<Class<out DataHolder>>(GlbAccountDataHolder::class.java)
    }

    /**
     * On an account change, the available-cash loader re-sends its current request, so the figure
     * is fetched again.
     */
    override fun onAccountSelected(i: Int) {
        val loader = MoneyTransfersCollateralAvailableCashLO.get(glbApplication.transportRegistry)
        loader.request(loader.currentRequest)
    }

    override fun onWarning(errorTO: ErrorInfo) {
        notifyParts(errorTO)
    }

    override fun onResultReceived(field: TransferDefaults, errorTO: ErrorInfo) {
        notifyParts(MoneyTransfersCollateralValidationError(field, errorTO))
    }

    override fun onErrorCode(field: TransferDefaults, value: String) {
        // Sends an empty state to the parts for any field and value.
        notifyParts(MoneyTransfersCollateralEmpty())
    }

    /**
     * Maps the model's loading flag directly to showing or hiding the loading indicator.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    override fun onEvent(event: Event): Boolean {
        // The collateral visitor gets the first chance. Only when it returns false does the base
        // screen handle the event.
        return event.visitIssueDetails(eventListener) || super.onEvent(event)
    }

    override fun createParts(resultView: View): Array<BaseViewHolder<*>> {
        // All three parts share one result view and this screen, and each notifyParts call reaches
        // them.
        return arrayOf(
                GlbMoneyTransfersCollateralViewHolder(context, resultView, this),
                GlbMoneyTransfersCollateralConfirmationViewHolder(context, resultView, this),
                GlbResultViewHolder(context, resultView, this))
    }

    override fun onSuccess() {
        val dataHolder = getConfig(GlbMoneyTransfersCollateralDataHolder::class.java) as GlbMoneyTransfersCollateralDataHolder
        val model = dataHolder.settings
        // On success, the model's current minimum and maximum limits go to the parts together as
        // one state.
        notifyParts(MoneyTransfersLimitInfo(model.getMinLimit(), model.getMaxLimit()))
    }

    /**
     * Reports the result with false, then reports the collateral transfer to analytics.
     */
    override fun onNoError() {
        notifyParts(TransferResult(false))
        glbApplication.pauseSessionMonitor().typedTracker.collateralTransfer()
    }

    override fun getLayoutResId(): Int {
        return R.layout.global_fragment_money_transfers_collateral
    }

    override fun onError(errorTO: ErrorInfo) {
        notifyParts(errorTO)
    }

    override fun refreshData() {
        // The listener is set before attach, and any outstanding request is cancelled on every
        // refresh. onInitialize reverses these steps.
        super.refreshData()
        val dataHolder = getConfig(GlbMoneyTransfersCollateralDataHolder::class.java) as GlbMoneyTransfersCollateralDataHolder
        val model = dataHolder.settings
        model.setListener(this)
        model.attach()
        model.cancelRequest()
        glbApplication.registerCrashReporting().addListener(this)
    }

    override fun getApp(): DXMarketApplication {
        return glbApplication
    }

    /**
     * Casts the base application, so a running application that is not a GlbApplication throws
     * ClassCastException.
     */
    protected val glbApplication: GlbApplication
        get() = super.getApp() as GlbApplication

    override fun getPresenter(): ContentStateController {
        return presenter
    }
}
