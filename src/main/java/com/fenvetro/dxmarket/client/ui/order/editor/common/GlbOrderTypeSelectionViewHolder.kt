/*
 * Shows the order types available for a market item on a slider and reports the user's pick as
 * events. convertUpdate keeps only OrderEditorResponse updates and unpacks them with an
 * OrderEventHolder, and bindData hands the result to bind. bind stores the item, sets the position
 * listener and refills the adapter with messages built from the item's order types. It then moves
 * the slider to the type from the order state and, if one is stored, to the preferred type. The
 * preferred type lives in the shared OrderEditorDataHolder and is reset to DEFAULT once applied.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.common

import com.fenvetro.dxmarket.client.order.Order
import android.content.Context
import android.view.View
import com.fenvetro.dxmarket.agreement2.OrderEditorResponse
import com.fenvetro.dxmarket.agreement2.OrderEntryTypeTO
import com.fenvetro.dxmarket.agreement2.MarketItem
import com.fenvetro.dxmarket.api.editor.details.IssueDetails
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.config.ComponentProvider
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEventHolder
import com.fenvetro.dxmarket.client.ui.order.editor.commons.OrderTypeSlider
import com.fenvetro.dxmarket.client.ui.order.editor.event.ModelItem
import com.fenvetro.dxmarket.client.ui.order.editor.status.OrderMessage
import com.fenvetro.dxmarket.client.util.AppUtils
import com.fenvetro.dxmarket.client.util.animation.OrderPositionExtensionsKt.isEmpty
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.api.ElementList

open class GlbOrderTypeSelectionViewHolder internal constructor(context: Context, view: View, listener: EventListener) : BaseViewHolder<MarketItem>(context, view, listener) {
    /**
     * Starts as MarketItem.DEFAULT and is replaced on each bind; selectOrderType indexes into its
     * order types.
     */
    private var orderValidationDetails: MarketItem
    private val orderTypeSlider: OrderTypeSlider
    /**
     * Moves the slider to the first type that AppUtils.areEquivalent matches, e.g. types [A, B, C]
     * matching B give position 1. A match also resets the preferred type to DEFAULT so it applies
     * only once, and no match changes nothing. Elements that are not OrderEntryTypeTO throw
     * ClassCastException.
     */
    private fun selectOrderType(orderType: OrderEntryTypeTO) {
        val availableOrderTypes: ElementList = orderValidationDetails.getAvailableOrderTypes()
        val size: Int = availableOrderTypes.size
        for (i in 0 until size) {
            val availableType: OrderEntryTypeTO = availableOrderTypes.get(i) as OrderEntryTypeTO
            if (AppUtils.areEquivalent(orderType, availableType)) {
                orderTypeSlider.setToItem(i)
                getDashboardApplication().getDataStore().get(OrderEditorDataHolder::class.java)
                        .setPreferredOrderTypeTO(OrderEntryTypeTO.DEFAULT)
                break
            }
        }
    }

    override fun convertUpdate(updateObject: Any?): MarketItem? {
        return parseUpdate(updateObject)
    }

    override fun bindData(updateObject: MarketItem) {
        bind(updateObject)
    }

    open fun bind(item: MarketItem) {
        orderValidationDetails = item
        // Stays null for IssueDetails items, so their slider dispatches no selection events.
        val positionListener: InfiniteSlider.PositionListener<OrderMessage>?
        if (item.getDetails() !is IssueDetails) {
            orderTypeSlider.setVisibility(View.VISIBLE)
            val orderData = getOrderHandler().getStateHandler()
            selectOrderType(orderData.getStatus())
            positionListener = object : InfiniteSlider.PositionListener<OrderMessage> {
                override fun onPositionChanged(slider: InfiniteSlider<OrderMessage>, position: Int) {
                    // The !! throws if the slider has no adapter; the message at position supplies
                    // the order that is dispatched with this holder as source.
                    val adapter = slider.getAdapter()!!
                    val message: OrderMessage = adapter.getItems().get(position)
                    getListeners().dispatch(ModelItem(this@GlbOrderTypeSelectionViewHolder, message.getOrder()))
                }
            }
        } else {
            positionListener = null
        }
        // Set even when null, so a reused holder drops the listener left from an earlier item.
        orderTypeSlider.setOnPositionChangedListener(positionListener)
        val adapter = orderTypeSlider.getAdapter()
        val types: ElementList = item.getAvailableOrderTypes()
        val context: Context = getContext()
        val app: DXMarketApplication = getDashboardApplication()
        val provider: ComponentProvider = app.getComponent()
        val stateProvider = provider.getEditorState()
        val messages = OrderMessage.buildMessages(types, context, stateProvider)
        adapter.setItems(messages)
        // Runs after the adapter holds the new messages, and a matching preference overrides the
        // position chosen from the order state.
        if (!isEmpty(getDashboardApplication().getDataStore().get(OrderEditorDataHolder::class.java)
                        .getPreferredOrderTypeTO())) {
            selectOrderType(getDashboardApplication().getDataStore().get(OrderEditorDataHolder::class.java)
                    .getPreferredOrderTypeTO())
        }
    }

    /**
     * Returns null for anything but an OrderEditorResponse, including null; otherwise the response
     * visits a fresh OrderEventHolder and that holder's event is returned.
     */
    protected open fun parseUpdate(updateObject: Any?): MarketItem? {
        if (updateObject is OrderEditorResponse) {
            val holder = OrderEventHolder()
            updateObject.accept(holder)
            return holder.getEvent()
        }
        return null
    }

    protected fun getOrderHandler(): Order {
        return getDashboardApplication().getDataStore().get(OrderEditorDataHolder::class.java).getModel()
    }

    /**
     * Throws RuntimeException naming the resource or the found class when the slider id is missing
     * or belongs to another view type; these checks let sliderLayout smart-cast to
     * OrderTypeSlider.
     */
    init {
        val sliderLayout: View? = view.findViewById(R.id.order_editor_order_type_slider)
        if (sliderLayout == null) {
            throw RuntimeException(
                    "View not found! " + view.getContext().getResources()
                            .getResourceName(R.id.order_editor_order_type_slider)
            )
        } else if (sliderLayout !is OrderTypeSlider) {
            throw RuntimeException("Wrong id. Found: " + sliderLayout.javaClass.getCanonicalName())
        }
        orderTypeSlider = sliderLayout
        orderValidationDetails = MarketItem.DEFAULT
        orderTypeSlider.setRightArrow(view.findViewById(R.id.order_editor_order_type_slider_right))
        orderTypeSlider.setLeftArrow(view.findViewById(R.id.order_editor_order_type_slider_left))
    }
}
