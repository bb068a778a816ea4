/*
 * Shows extra figures under the order editor: a stocks transaction limit or a futures usable
 * collateral row, plus a portfolio row. Updates go through convertUpdate to loadAccountData. That
 * method stores the market metric, looks up the selected account in the cached accounts response
 * and works out whether the order is a stocks order. It calls updateMetrics only through
 * runIfAllNotNull with all three values. The placeholderShown flag is shared by these methods:
 * while it is true, the key-value tree has not been built, and the next update that reaches
 * updateMetrics builds the tree and shows the layout.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.providers.preferences

import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.model.account.AccountItem
import com.fenvetro.dxmarket.model.account.AccountsResponse
import com.fenvetro.dxmarket.agreement2.MarketItem
import com.fenvetro.dxmarket.agreement2.OrderEditorResponse
import com.fenvetro.dxmarket.api.order.metrics.MetricValue
import com.fenvetro.dxmarket.client.account2.AccountCurrencyIndex
import com.fenvetro.dxmarket.client.live.AccountSubscription
import com.fenvetro.dxmarket.client.numeric.OrderStateBase
import com.fenvetro.dxmarket.client.ui.account.AccountDataHolder
import com.fenvetro.dxmarket.client.ui.account.info.AccountInfoField
import com.fenvetro.dxmarket.client.ui.account.info.AccountValueFormatter
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.DividerMode
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.LinearGroup
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueItem
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.KeyValueLayout
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.TextItem
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewKey
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewProperties
import com.fenvetro.dxmarket.client.ui.misc.keyvalue.ViewTree
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEventHolder
import com.fenvetro.dxmarket.client.util.animation.BlockExtensionsKt.runIfAllNotNull
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmobile.global.R

class GlbAdditionalMetricsViewHolder<OT : OrderStateBase>(context: Context, view: View, listener: EventListener, formatter: ValueFormatter) : GedikGenericOrderViewHolder<OT, Any>(context, view, listener, formatter) {

    private val metricsLayout: KeyValueLayout
    private val accountInfoFormatter: AccountValueFormatter
    /**
     * Holds both account fields, but only one of them is ever placed in the tree, so each update
     * looks up one key that may not be there.
     */
    private val metricsList: List<ViewKey>
    private var placeholderShown: Boolean = false
    private var accountHolder: AccountItem? = null
    private var portfolioMetric: MetricValue? = null
    private var stocksOrder: Boolean? = null

    init {
        accountInfoFormatter = AccountValueFormatter(context, formatter)
        metricsList = listOf(
            AccountInfoField.STOCKS_TRANSACTION_LIMIT,
            AccountInfoField.FUTURES_USABLE_COLLATERAL,
            PortfolioMetric.PORTFOLIO
        )

        val metricsView = view.findViewById<View>(R.id.oe_additional_metrics)
        metricsLayout = when (metricsView) {
            is KeyValueLayout -> metricsView
            // A missing view fails with its resource name; a view of another type fails with the
            // class that was found.
            null -> throw RuntimeException("View not found! " + view.context.resources.getResourceName(R.id.oe_additional_metrics))
            else -> throw RuntimeException("Wrong id. Found: " + metricsView.javaClass.canonicalName)
        }
        placeholderShown = true
        reset()
    }

    override fun reset() {
        // Setting the flag is enough to force the next updateMetrics call to rebuild the tree,
        // which picks up any change in stocksOrder.
        placeholderShown = true
    }

    override fun convertUpdate(updated: Any?): Any? {
        return loadAccountData(updated)
    }

    /**
     * Gives the portfolio row a ViewKey outside AccountInfoField, so the value methods treat any
     * key that is not an AccountInfoField as this row.
     */
    private enum class PortfolioMetric : ViewKey {
        PORTFOLIO
    }

    private fun buildKeyValueGroup(stocksOrder: Boolean): KeyValueItem {
        val keyValueItems = ArrayList<KeyValueItem>()
        // Picks a single account row: stocks orders get the transaction limit, all other orders
        // get the futures collateral.
        if (stocksOrder) {
            keyValueItems.add(TextItem(AccountInfoField.STOCKS_TRANSACTION_LIMIT, R.layout.global_oe_metrics_key_view_model))
        } else {
            keyValueItems.add(TextItem(AccountInfoField.FUTURES_USABLE_COLLATERAL, R.layout.global_oe_metrics_key_view_model))
        }
        keyValueItems.add(TextItem(PortfolioMetric.PORTFOLIO, R.layout.global_oe_metrics_key_view_model))
        return LinearGroup.of(ViewKey.INVALID, DividerMode.NONE, keyValueItems)
    }

    private fun getValueText(key: ViewKey): String {
        // Both text methods return the empty placeholder while the tree is still unbuilt.
        return if (placeholderShown) {
            formatter.emptyPlaceholder
        } else if (key is AccountInfoField) {
            accountInfoFormatter.getTitle(key)
        } else {
            getString(R.string.oe_portfolio_metric_label) //PORTFOLIO
        }
    }

    private fun getValueTextFor(key: ViewKey, account: AccountItem, currencyIndex: AccountCurrencyIndex, metricValue: MetricValue): String {
        return if (placeholderShown) {
            formatter.emptyPlaceholder
        } else if (key is AccountInfoField) {
            accountInfoFormatter.getValueText(key, account, currencyIndex, metricValue)
        } else {
            // The portfolio value is the metric's portfolioInLots, formatted as a long decimal.
            formatter.formatLongDecimalValue(metricValue.portfolioInLots) //PORTFOLIO
        }
    }

    private fun updateMetrics(account: AccountItem, stocksOrder: Boolean, metricValue: MetricValue) {
        if (placeholderShown) {
            placeholderShown = false
            metricsLayout.setVisibleOrGone(true)
            // The tree is built only on the first update after a reset, so stocksOrder at that
            // moment decides which account row exists.
            metricsLayout.adapter = ViewTree(buildKeyValueGroup(stocksOrder))
        }
        val currencyIndex = AccountCurrencyIndex.of(account)
        for (key in metricsList) {
            // The safe call on find skips keys the tree does not hold, such as
            // FUTURES_USABLE_COLLATERAL when the tree was built for a stocks order.
            metricsLayout.adapter?.find(key)?.setProperties(ViewProperties.Builder().put(TextItem.LABEL_TEXT_KEY, getValueText(key)).put(TextItem.VALUE_TEXT_KEY, getValueTextFor(key, account, currencyIndex, metricValue)).build())
        }
    }

    protected fun loadAccountData(updated: Any?): AccountItem? {
        if (updated is OrderEditorResponse) {
            val orderEventHolder = OrderEventHolder()
            updated.accept(orderEventHolder)
            // When the response carries no MarketItem event, portfolioMetric keeps its earlier
            // value.
            if (orderEventHolder.getEvent() is MarketItem) {
                val marketItem = orderEventHolder.getEvent() as MarketItem
                portfolioMetric = marketItem.metric
            }
        }
        val appContext = dashboardApplication
        val accountResponse = AccountSubscription.getInstance(appContext.transportRegistry).saveToCache() as AccountsResponse

        accountHolder = AccountDataHolder.findAccountById(accountResponse.getAccounts(), appContext.sessionState.selectedAccount)
        stocksOrder = isStocksOrder()
        // The update is compared against the string action. On a match the layout is hidden and
        // the metric and order kind are cleared, so the next update rebuilds the tree for the new
        // instrument.
        if (INSTRUMENT_CHANGED_ACTION == updated) {
            reset()
            portfolioMetric = null
            stocksOrder = null
            placeholderShown = true
            metricsLayout.setVisibleOrGone(false)
        }

        runIfAllNotNull(accountHolder, stocksOrder, portfolioMetric) { account: AccountItem, stocksOrder: Boolean, metricValue: MetricValue ->
            updateMetrics(
                account,
                stocksOrder,
                metricValue
            )
        }
        // Always returns null, so convertUpdate yields null and all visible work is done on the
        // layout as a side effect.
        return null
    }

    private fun isStocksOrder(): Boolean? {
        val appContext = dashboardApplication
        val model = appContext.dataStore.get(OrderEditorDataHolder::class.java).model
        val orderHandler = model.stateHandler
        val orderType = orderHandler.status
        val orderEntryType = orderType.parameters.getValue(".order_entry_type")
        // Returns true for order_entry_type_stocks, false for any other value, and null when the
        // parameter is absent.
        return if (orderEntryType != null) "order_entry_type_stocks" == orderEntryType else null
    }

    companion object {
        /**
         * JvmField exposes the constant as a plain static field to Java callers. Prefixing the
         * class name keeps the action string tied to this class.
         */
        @JvmField
        val INSTRUMENT_CHANGED_ACTION = "INSTRUMENT_CHANGED_" + GlbAdditionalMetricsViewHolder::class.java.canonicalName
    }
}
