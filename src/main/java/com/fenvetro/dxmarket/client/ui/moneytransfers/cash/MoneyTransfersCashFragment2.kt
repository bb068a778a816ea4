/*
 * A cash money-transfer screen that serves as the form view for the cash model held in the data
 * store under GlbMoneyTransfersCashRepository. Each model callback is turned into an update object
 * and broadcast to its three view-holder parts through notifyParts. refreshData detaches the
 * model, points it at the current layout object and then attaches this screen as its view. User
 * events from the parts pass through transferEventProcessor, which sets the own-account flag,
 * fills form fields and tries to create the transfer. That processor then saves the transfer or
 * resets the form depending on the confirmation answer.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash

import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.live.MoneyTransfersCashLO
import com.fenvetro.dxmarket.client.moneytransfers.form.FieldKeys
import com.fenvetro.dxmarket.client.moneytransfers.form.FormView
import com.fenvetro.dxmarket.client.moneytransfers.form.FormField
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.ContentStateController
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen
import com.fenvetro.dxmarket.client.ui.moneytransfers.ConfirmationEvent
import com.fenvetro.dxmarket.client.ui.moneytransfers.GlbResultViewHolder
import com.fenvetro.dxmarket.client.ui.moneytransfers.PlainEvent
import com.fenvetro.dxmarket.client.ui.moneytransfers.TransferResult
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.events.CashFlagEvent
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.events.CashTransferDetailsEvent
import com.fenvetro.dxmarket.model.ErrorInfo
import com.fenvetro.dxmobile.global.GlbApplication
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.collections.ObjectArrayList
import com.fenvetro.mobtr.core.DataSubscription

class MoneyTransfersCashFragment2(context: Context) : DataScreen(context), FormView {
    /**
     * The state controller takes this screen as its host and getPresenter returns it; the cast
     * throws ClassCastException at construction if DataScreen is not a StateHost.
     */
    private val holder: ContentStateController = ContentStateController(context, this as ContentStateController.StateHost)
    override fun setVisibleFields(formFields: ObjectArrayList<Any?>?) {
        // do nothing for now
    }

    override fun setFieldEnabled(field: FormField, enabled: Boolean) {
        // These form callbacks only broadcast updates to the parts; none of them changes the
        // model.
        notifyParts(MoneyTransferStateUpdate(field, enabled))
    }

    override fun setFieldValue(field: FormField, value: String) {
        notifyParts(MoneyTransferDataUpdate(field, value))
    }

    override fun showFieldError(field: FormField, error: String) {
        notifyParts(MoneyTransferValidationErrorUpdate(field, error))
    }

    override fun setTime(date: Long) {
        // The Long time is passed on unchanged inside the update.
        notifyParts(MoneyTransferEftUpdate(date))
    }

    override fun setBusy(visible: Boolean) {
        if (visible) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    override fun clearError() {
        notifyParts(TransferResult(true))
        // Tells the parts the transfer succeeded, then reports the cash transfer to analytics.
        glbApplication.pauseSessionMonitor().typedTracker.cashTransfer()
    }

    override fun refresh() {
    }

    override fun showError(errorTO: ErrorInfo) {
        // The ErrorInfo itself is broadcast, without being wrapped in an update object.
        notifyParts(errorTO)
    }

    override fun getData(): DataSubscription? {
        // Each call does a fresh registry lookup through the layoutObject getter.
        return layoutObject
    }

    override fun onInitialize() {
        super.onInitialize()
        // The model's view is cleared here and only set again in refreshData.
        glbApplication.dataStore.get(GlbMoneyTransfersCashRepository::class.java).model.setView(null)
    }

    override fun onEvent(event: Event): Boolean {
        // The transfer events are tried first; super sees an event only when transferEventProcessor does not
        // consume it.
        return event.visitIssueDetails(transferEventProcessor) || super.onEvent(event)
    }

    override fun refreshData() {
        super.refreshData()
        val model = glbApplication.dataStore.get(GlbMoneyTransfersCashRepository::class.java).model
        // The model is detached first and its source set next; this screen becomes its view only
        // after the source is in place.
        model.detach()
        model.setSourceLO(layoutObject)
        model.setView(this)
    }

    override fun createParts(layoutView: View): Array<BaseViewHolder<*>?> {
        val el = this as EventListener
        val formatter = glbApplication.vendorFactory.getValuesFormatter()
        // Parts are built in the order form, result and confirmation, all on the same layout view
        // with this screen as the event listener. Only the form holder gets the values formatter.
        return arrayOf(
            GlbMoneyTransfersCashViewHolder(context, layoutView, el, formatter),
            GlbResultViewHolder(context, layoutView, el),
            GlbMoneyTransfersCashConfirmationViewHolder(context, layoutView, el)
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.global_fragment_money_transfers_cash
    }

    override fun getPresenter(): ContentStateController {
        return holder
    }

    override fun getApp(): DXMarketApplication {
        return glbApplication
    }

    protected val glbApplication: GlbApplication
        get() = super.getApp() as GlbApplication

    protected val layoutObject: MoneyTransfersCashLO
        get() = MoneyTransfersCashLO.get(glbApplication.registry)

    private val transferEventProcessor: DefaultEventProcessor = object : DefaultEventProcessor() {
        override fun visit(event: ConfirmationEvent): Boolean {
            val model = glbApplication.dataStore.get(GlbMoneyTransfersCashRepository::class.java).model
            // A confirmed event saves the transfer; a declined one detaches the model and resets
            // the parts to an empty form.
            if (event.confirmed) {
                model.saveTo()
            } else {
                model.detach()
                notifyParts(MoneyTransferEmptyUpdate())
            }
            // Every visit returns true, so these event types are consumed here and never reach
            // super.onEvent.
            return true
        }

        override fun visit(event: PlainEvent): Boolean {
            notifyParts(MoneyTransferEmptyUpdate())
            return true
        }

        override fun visit(event: CashTransferDetailsEvent): Boolean {
            val model = glbApplication.dataStore.get(GlbMoneyTransfersCashRepository::class.java).model
            // The four text fields are written, each converted by FieldKeys.keyOfValue, before
            // tryCreate runs.
            model.setField(FormField.RECIPIENT, FieldKeys.keyOfValue(event.getRecipient()))
            model.setField(FormField.DESCRIPTION, FieldKeys.keyOfValue(event.getDescription()))
            model.setField(FormField.IBAN, FieldKeys.keyOfValue(event.getIban()))
            model.setField(FormField.BANK_ACCOUNT_NUMBER, FieldKeys.keyOfValue(event.getBankAccountNo()))
            // Details are broadcast only when tryCreate succeeds; otherwise this event changes
            // fields but sends no update.
            if (model.tryCreate()) {
                val amount = model.getField(FormField.AMOUNT).value
                // The account shown depends on the flag: after a CashFlagEvent with isFlag true
                // the IBAN value is used, otherwise the bank account number.
                val account = model.getField(if (model.isOwnAccount) FormField.IBAN else FormField.BANK_ACCOUNT_NUMBER).value
                notifyParts(MoneyTransferDetails(amount, account))
            }
            return true
        }

        override fun visit(event: CashFlagEvent): Boolean {
            val model = glbApplication.dataStore.get(GlbMoneyTransfersCashRepository::class.java).model
            // The flag is stored on the model so that a later details event can read isOwnAccount
            // when choosing the account field.
            model.setOwnAccount(event.isFlag)
            return true
        }
    }
}
