/*
 * Builds the confirmation summary for either issuing a new order or cancelling an existing one and
 * publishes it through the description LiveData. onSubscribe registers with the order editor and
 * aggregate orders live objects, and a change from either one calls refresh, which picks its
 * source by mode. ISSUE reads the editor model from OrderEditorDataHolder, while CANCEL finds the
 * order by id in the aggregate orders snapshot. onApprove and onCancel only forward to replaceable
 * callbacks that default to no-ops.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.confirmation

import com.fenvetro.dxmarket.client.numeric.OrderStateBase
import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor
import androidx.lifecycle.MutableLiveData
import com.fenvetro.dxmarket.orderissue.OrdersResponse
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel
import com.fenvetro.dxmarket.client.data.Repository
import com.fenvetro.dxmarket.client.live.AggregateOrdersSubscription
import com.fenvetro.dxmarket.client.live.OrderEditorLO
import com.fenvetro.dxmarket.client.ui.order.OrderDetailsRepository
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder
import com.fenvetro.dxmarket.client.util.AppUtils
import com.fenvetro.mobtr.core.DataSubscription

class OrderConfirmationViewModel(application: DXMarketApplication) : SubscribableViewModel(application), Repository {
    enum class Mode {
        ISSUE, CANCEL
    }

    private val orderEditorLO: OrderEditorLO
    private val aggregateOrdersLO: AggregateOrdersSubscription
    /**
     * MutableLiveData.setValue must run on the main thread, so refresh and dataChanged must be
     * called there.
     */
    var description: MutableLiveData<OrderConfirmationInfo?> = MutableLiveData<OrderConfirmationInfo?>()
    var onCancelListener: () -> Unit = DefaultCancelAction
    var onApproveListener: () -> Unit = DefaultApproveAction
    /**
     * Read on each refresh; changing it does not rebuild the description until the next refresh.
     */
    var mode: Mode = Mode.ISSUE

    override fun init() {}
    override fun isUserDependent(): Boolean = true

    override fun retire() {}

    fun onApprove() {
        onApproveListener()
    }

    fun onCancel() {
        onCancelListener()
    }

    /**
     * A change in either source triggers a full refresh, whatever the mode.
     */
    override fun onSubscribe() {
        orderEditorLO.addObserver(this)
        aggregateOrdersLO.addObserver(this)
    }

    override fun onUnSubscribe() {
        orderEditorLO.removeObserver(this)
        aggregateOrdersLO.removeObserver(this)
    }

    override fun dataChanged(liveObject: DataSubscription) {
        refresh()
    }

    fun refresh() {
        val confirmationInfo: OrderConfirmationInfo
        // ISSUE expects the editor model to hold a BaseOrderEditor order and OrderStateBase
        // data. Any other types throw ClassCastException.
        if (mode == Mode.ISSUE) {
            val model = getApp().getDataStore().get(OrderEditorDataHolder::class.java).getModel()
            val params = model.getOrder() as BaseOrderEditor
            val orderData = model.getStateHandler() as OrderStateBase
            val validationDetails = model.getStatus()
            val quote = validationDetails.getQuote()
            val expiration = params.getOrderType()
            val conditionModel = params.getPriceEditor()
            val valuesFormatter = getApp().getComponent().getValuesFormatter()
            val sessionModel = params.getVolumeEditor()
            confirmationInfo = OrderConfirmationInfo.create(
                    orderData, quote, expiration, conditionModel, valuesFormatter, sessionModel
            )
        } else {
            // CANCEL casts the snapshot to OrdersResponse and takes the order half of the account
            // and order pair whose order id matches the one held by OrderDetailsRepository.
            val orderId = getApp().getDataStore().get(OrderDetailsRepository::class.java).getOrderId()
            val aggregate = aggregateOrdersLO.getSnapshot() as OrdersResponse
            val accountOrder = AppUtils.findMatchingEntry(aggregate, OrderIdMatcher(orderId))
            val order = accountOrder.second
            val valuesFormatter = getApp().getComponent().getValuesFormatter()
            confirmationInfo = OrderConfirmationInfo.create(order, valuesFormatter)
        }
        description.setValue(confirmationInfo)
    }

    /**
     * Both live objects are fetched from the transport registry here; observers are attached only
     * later, in onSubscribe.
     */
    init {
        orderEditorLO = OrderEditorLO.getDefault(getApp().getTransportRegistry())
        aggregateOrdersLO = AggregateOrdersSubscription.getInstance(getApp().getTransportRegistry())
    }
}
