package com.fenvetro.dxmarket.client.ui.order.editor.confirmation

import androidx.lifecycle.MutableLiveData
import com.fenvetro.dxmarket.orderissue.OrdersResponse
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel
import com.fenvetro.dxmarket.client.data.Repository
import com.fenvetro.dxmarket.client.live.AggregateOrdersSubscription
import com.fenvetro.dxmarket.client.live.OrderEditorLO
import com.fenvetro.dxmarket.client.model.order.base.BaseOrderEditorParameters
import com.fenvetro.dxmarket.client.model.order.base.PriceOrder
import com.fenvetro.dxmarket.client.ui.order.OrderDetailsRepository
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder
import com.fenvetro.dxmarket.client.util.Utils
import com.fenvetro.mobtr.core.DataSubscription

/**
 * Builds the confirmation text either for issuing the order being edited or for cancelling an
 * existing order, depending on mode.
 */
class OrderConfirmationViewModel(application: DXMarketApplication) : SubscribableViewModel(application), Repository {
    enum class Mode {
        ISSUE, CANCEL
    }

    private val orderEditorLO: OrderEditorLO
    private val aggregateOrdersLO: AggregateOrdersSubscription
    var description: MutableLiveData<OrderConfirmationInfo?> = MutableLiveData<OrderConfirmationInfo?>()
    /**
     * The defaults do nothing, so onApprove and onCancel can be called before real actions are
     * assigned.
     */
    var onCancelListener: () -> Unit = DefaultCancelAction
    var onApproveListener: () -> Unit = DefaultApproveAction
    var mode: Mode = Mode.ISSUE

    override fun init() {}
    override val isUserDependent: Boolean
        get() = true

    override fun retire() {}

    fun onApprove() {
        onApproveListener()
    }

    fun onCancel() {
        onCancelListener()
    }

    override fun onSubscribe() {
        orderEditorLO.addObserver(this)
        aggregateOrdersLO.addObserver(this)
    }

    override fun onUnSubscribe() {
        orderEditorLO.removeObserver(this)
        aggregateOrdersLO.removeObserver(this)
    }

    /**
     * A change on either subscription rebuilds the whole description, whatever the mode.
     */
    override fun dataChanged(liveObject: DataSubscription) {
        refresh()
    }

    fun refresh() {
        val confirmationInfo: OrderConfirmationInfo
        // ISSUE expects the editor model to hold a BaseOrderEditorParameters order and PriceOrder
        // data. Any other types throw ClassCastException.
        if (mode == Mode.ISSUE) {
            val model = getApp().getRepositories().get(OrderEditorDataHolder::class.java).getModel()
            val params = model.getOrder() as BaseOrderEditorParameters
            val orderData = model.getOrderData() as PriceOrder
            val validationDetails = model.getValidationDetails()
            val quote = validationDetails.getQuote()
            val expiration = params.getExpiration()
            val conditionModel = params.getConditionModel()
            val valuesFormatter = getApp().getVendorFactory().getValuesFormatter()
            val sessionModel = params.getSessionModel()
            confirmationInfo = OrderConfirmationInfo.Companion.create(
                    orderData, quote, expiration, conditionModel, valuesFormatter, sessionModel
            )
        } else {
            // CANCEL finds the order by the id held in OrderDetailsRepository within the current
            // aggregate snapshot. Only the order half of the result is used.
            val orderId = getApp().getRepositories().get(OrderDetailsRepository::class.java).getOrderId()
            val aggregate = aggregateOrdersLO.getSnapshot() as OrdersResponse
            val accountOrder = Utils.getFromResponse(aggregate, OrderIdMatcher(orderId))
            val order = accountOrder.second
            val valuesFormatter = getApp().getVendorFactory().getValuesFormatter()
            confirmationInfo = OrderConfirmationInfo.Companion.create(order, valuesFormatter)
        }
        description.setValue(confirmationInfo)
    }

    init {
        orderEditorLO = OrderEditorLO.getDefault(getApp().getTransportRegistry())
        aggregateOrdersLO = AggregateOrdersSubscription.getDefault(getApp().getTransportRegistry())
    }
}
