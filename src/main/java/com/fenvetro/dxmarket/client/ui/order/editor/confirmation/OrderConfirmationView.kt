/*
 * Renders the order confirmation dialog from one observed description and sends its two buttons
 * back to the view model. The constructor looks up each text and button view once. onModelSet
 * wires the clicks and starts observing the model's description. Each non-null description then
 * goes through bind, which rewrites every field, so a later description fully replaces the earlier
 * one. The injected formatter turns the numbers into text.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.confirmation

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.fenvetro.dxmarket.client.arch.ViewHolder
import com.fenvetro.dxmarket.client.arch.factory.ValueObserver
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmarket.res.R

/**
 * Body of the order confirmation dialog: shows what will be sent (instrument, side, type,
 * quantity, price, total and condition) from the view model's description, and hands the
 * approve and cancel buttons to the view model.
 */
open class OrderConfirmationView(rootView: View, lifecycleOwner: LifecycleOwner, screenToken: String, private val formatter: ValueFormatter)
    : ViewHolder<OrderConfirmationViewModel>(rootView, lifecycleOwner, screenToken) {

    /**
     * Each lookup ends in !!, so a layout without one of these ids fails when the view is built,
     * not on the first bind.
     */
    private val instrumentView: TextView = rootView.findViewById(R.id.confirmation_instrument)!!
    private val sideView: TextView = rootView.findViewById(R.id.confirmation_side)!!
    private val typeView: TextView = rootView.findViewById(R.id.confirmation_type)!!
    private val quantityView: TextView = rootView.findViewById(R.id.confirmation_quantity)!!
    private val priceView: TextView = rootView.findViewById(R.id.confirmation_price)!!
    private val totalView: TextView = rootView.findViewById(R.id.confirmation_total)!!
    private val conditionView: TextView = rootView.findViewById(R.id.confirmation_condition)!!
    private val approveButton: View = rootView.findViewById(R.id.confirmation_approve)!!
    private val cancelButton: View = rootView.findViewById(R.id.confirmation_cancel)!!

    override fun onModelSet() {
        // The click lambdas call getModel() when the button is clicked, not now, so they act on
        // whatever model is set at that moment.
        approveButton.setOnClickListener { getModel().onApprove() }
        cancelButton.setOnClickListener { getModel().onCancel() }
        getModel().description.observe(getLifecycleOwner(), object : ValueObserver<OrderConfirmationInfo?> {
            override fun onChanged(desc: OrderConfirmationInfo?) {
                // A null description is skipped, so the fields keep what the previous description
                // put there.
                if (desc != null) bind(desc)
            }
        })
    }

    open fun bind(desc: OrderConfirmationInfo) {
        instrumentView.text = desc.instrument.symbol
        // Any side other than BUY shows the sell text.
        sideView.text = getString(if (desc.side == OrderConfirmationInfo.OrderSide.BUY) R.string.buyText else R.string.sellText)
        // The order type is shown as its enum constant name, untranslated.
        typeView.text = desc.orderType.name
        quantityView.text = formatter.formatLongDecimalValue(desc.quantity)
        // A MARKET order carries no price of its own, so the price field is blanked rather than
        // formatted.
        priceView.text = if (desc.orderType == OrderConfirmationInfo.OrderType.MARKET) "" else formatter.formatLongDecimalValue(desc.price)
        totalView.text = formatter.formatLongDecimalValue(desc.total)
        conditionView.visibility = if (desc.hasCondition) View.VISIBLE else View.GONE
        // The text is written even when the row is hidden: the condition symbol, one space, then
        // the condition value.
        conditionView.text = desc.conditionSymbol + " " + desc.conditionValue
    }
}
