/*
 * Shows the account's money transfer history for a chosen period. The period start and end come
 * from MoneyTransfersHistoryDataHolder. loadHistory starts a TransferHistoryLoader with this
 * screen as the subscriber. Its callbacks become loading, loaded or error states for the single
 * history view part. History reloads on refresh, on account selection and on a "PERIOD_CHANGED"
 * config event. refreshData subscribes to the data holder and session state, and onInitialize
 * removes both.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.history

import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersHistoryItem
import com.fenvetro.dxmarket.moneytransfer.history.MoneyTransfersHistoryResponse
import com.fenvetro.dxmarket.client.account.AccountSession.SelectionListener
import com.fenvetro.dxmarket.client.moneytransfers.form.TransferHistoryLoader
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.DefaultEventProcessor
import com.fenvetro.dxmarket.client.ui.generic.event.Event
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.ConfigNode
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter
import com.fenvetro.dxmarket.client.ui.generic.screen2.DataScreen
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.core.DataSubscription

class MoneyTransfersHistoryFragment2(context: Context) : DataScreen(context), SelectionListener {
    private val eventListener = object : DefaultEventProcessor() {
        // Only the "PERIOD_CHANGED" key reloads history, using the holder carried by the event.
        // Any other key returns false, so onEvent falls through to super.
        override fun visit(event: ConfigNode): Boolean {
            if (event.key == "PERIOD_CHANGED") {
                loadHistory(event.getConfig() as MoneyTransfersHistoryDataHolder)
                return true
            }
            return false
        }
    }

    override fun onInitialize() {
        super.onInitialize()
        val dataHolder = getConfig(MoneyTransfersHistoryDataHolder::class.java) as MoneyTransfersHistoryDataHolder
        dataHolder.removeListener(this)
        app.getSessionState().removeListener(this)
    }

    override fun onAccountSelected(i: Int) {
        val dataHolder = getConfig(MoneyTransfersHistoryDataHolder::class.java) as MoneyTransfersHistoryDataHolder
        loadHistory(dataHolder)
    }

    override fun onEvent(event: Event): Boolean {
        return event.visitIssueDetails(eventListener) || super.onEvent(event)
    }

    override fun createParts(resultView: View): Array<BaseViewHolder<*>> {
        return arrayOf(GlbMoneyTransfersHistoryViewHolder(context, resultView, this))
    }

    override fun getLayoutResId(): Int {
        return R.layout.global_fragment_money_transfers_history
    }

    /**
     * When the subscription goes stale, the parts show the shared loading state until fresh data
     * arrives.
     */
    override fun becomeNotUpToDate(liveObject: DataSubscription) {
        notifyParts(MoneyTransfersHistoryLoading.INSTANCE)
    }

    override fun dataChanged(liveObject: DataSubscription) {
        val response = liveObject.snapshot as MoneyTransfersHistoryResponse
        val state: MoneyTransfersHistoryState
        // An undefined error means success. For example, an undefined errorTO with three transfers
        // yields Loaded with three items. A defined errorTO yields Error, and the transfer list is
        // not used.
        state = if (response.errorTO.isUndefined) {
            MoneyTransfersHistoryLoaded(response.transfers as List<MoneyTransfersHistoryItem>)
        } else {
            MoneyTransfersHistoryError(response.errorTO)
        }
        notifyParts(state)
    }

    override fun refreshData() {
        super.refreshData()
        val dataHolder = getConfig(MoneyTransfersHistoryDataHolder::class.java) as MoneyTransfersHistoryDataHolder
        dataHolder.addListener(this)
        // Loads straight away with the holder's current period, so the screen does not wait for a
        // change event.
        loadHistory(getConfig(MoneyTransfersHistoryDataHolder::class.java) as MoneyTransfersHistoryDataHolder)
        app.getSessionState().addListener(this)
    }

    private fun loadHistory(moneyTransfersHistoryDataHolder: MoneyTransfersHistoryDataHolder) {
        // Each call builds a new loader and a new DefaultPresenter. Each call reads periodStart
        // and periodEnd from the holder it is given.
        val loader = TransferHistoryLoader(DefaultPresenter(context), this, moneyTransfersHistoryDataHolder.periodStart, moneyTransfersHistoryDataHolder.periodEnd)
        loader.toLabelRecords()
    }
}
