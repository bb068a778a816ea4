/*
 * Binds order-editor controls to order state: a send button that hides the keyboard and dispatches
 * an event, buy or sell styling chosen by whether the order is editable, and five agreement
 * switches backed by a CheckedItemStore. Every view is looked up with findViewOrThrow while the
 * holder is built, so a missing id or wrong view type fails construction instead of surfacing
 * later as a null. The base holder's callbacks drive the work: both onOpen overloads, onUpdate and
 * onPause restyle or enable controls, and onUpdate also rebinds the switches each time from the
 * current order's stopEditor.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view

import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.fenvetro.dxmarket.client.analytics2.ScreenNames
import com.fenvetro.dxmarket.client.live.UserInfoLO
import com.fenvetro.dxmarket.client.order.Order
import com.fenvetro.dxmarket.client.protection.CheckedItemStore
import com.fenvetro.dxmarket.client.numeric.OrderStateBase
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder
import com.fenvetro.dxmarket.client.ui.order.editor.event.EmptyItem
import com.fenvetro.dxmarket.client.ui.info.download.DetailsEvent
import com.fenvetro.dxmarket.client.util.ThemeResources
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmobile.global.R

/**
 * Finds a view by id, failing with a descriptive error if it is missing or of another type.
 */
private inline fun <reified T : View> View.findViewOrThrow(id: Int): T {
    val found = findViewById<View>(id)
    // A null lookup fails this check because T is a non-null View type, so the null case is told
    // apart only below.
    if (found is T) {
        return found
    }
    if (found == null) {
        val context = context
        throw RuntimeException("View not found! " + context.resources.getResourceName(id))
    }
    throw RuntimeException("Wrong id. Found: " + found.javaClass.canonicalName)
}

/**
 * Binds the send button, the buy/sell styling and the agreement switches of the order editor.
 */
class GlbCreateOrderEditorAdditionalModelListener<OT : OrderStateBase>(
        context: Context,
        view: View,
        listener: EventListener,
        formatter: ValueFormatter) : GedikGenericOrderViewHolder<OT, Any>(context, view, listener, formatter) {

    /**
     * The send button is searched from the root view rather than this holder's view, so it may sit
     * outside the inflated editor block.
     */
    private val sendButton: Button =
        view.rootView.findViewOrThrow<Button>(R.id.order_editor_send_btn).also { button ->
            button.setOnClickListener {
                dashboardApplication.hideKeyboard(it)
                // The dispatched event carries only the button; the order itself is not passed
                // along.
                listeners.dispatch(EmptyItem(button))
            }
        }
    private val tifSlider: View = view.findViewOrThrow<View>(R.id.tif_slider)
    private val orderTypeSliderLayout: View = view.findViewOrThrow<View>(R.id.order_editor_order_type_slider_layout)
    private val instrumentDescription: TextView =
        view.findViewOrThrow<TextView>(R.id.order_editor_instrument_description)

    /**
     * Additional controls block
     */
    private val bcdStocksView: View = view.findViewOrThrow<View>(R.id.agreement_bcd_stocks_view)
    private val bcdStocksSwitch: SwitchCompat = view.findViewOrThrow<SwitchCompat>(R.id.agreement_bcd_stocks)
    private val bcdStocksText: TextView =
        view.findViewOrThrow<TextView>(R.id.agreement_bcd_stocks_text).also { text ->
            text.setOnClickListener {
                // The agreement link is read from session data at click time, so a URL that
                // changes during the session is picked up on the next tap.
                val url = UserInfoLO.getDefault(dashboardApplication.transportRegistry).sessionData.getValue(".bcd_stocks_agreement_url")
                listeners.dispatch(DetailsEvent(
                    this, url, "", R.string.oe_agreement_bcd_stocks_title,
                    ScreenNames.orderEditor, false
                ))
            }
        }
    private val t1StocksView: View = view.findViewOrThrow<View>(R.id.agreement_t1_stocks_view)
    private val t1StocksSwitch: SwitchCompat = view.findViewOrThrow<SwitchCompat>(R.id.agreement_t1_stocks)
    private val t2StocksView: View = view.findViewOrThrow<View>(R.id.agreement_t2_stocks_view)
    private val t2StocksSwitch: SwitchCompat = view.findViewOrThrow<SwitchCompat>(R.id.agreement_t2_stocks)
    private val t3StocksView: View = view.findViewOrThrow<View>(R.id.agreement_t3_stocks_view)
    private val t3StocksSwitch: SwitchCompat = view.findViewOrThrow<SwitchCompat>(R.id.agreement_t3_stocks)
    private val t4StocksView: View = view.findViewOrThrow<View>(R.id.agreement_t4_stocks_view)
    private val t4StocksSwitch: SwitchCompat = view.findViewOrThrow<SwitchCompat>(R.id.agreement_t4_stocks)

    private fun updateButtonStyle(orderNow: OrderStateBase) {
        // Styling applies only when the argument is the very object held as the current order; any
        // other instance, even an equal one, leaves the views untouched.
        if (orderNow === order) {
            val backgroundResourceId: Int
            // Editable orders get the buy background and positive colour; all others get the sell
            // background and negative colour.
            backgroundResourceId = if (orderNow.isEditable()) {
                R.drawable.button_send_buy
            } else {
                R.drawable.button_send_sell
            }
            val colorAttrResId: Int = if (orderNow.isEditable()) {
                R.attr.color_positive
            } else {
                R.attr.color_negative
            }
            val textColor = ThemeResources.getColorAttr(context, colorAttrResId)
            sendButton.setBackgroundResource(backgroundResourceId)
            // The same background drawable is applied to the send button and both sliders so they
            // always match.
            tifSlider.setBackgroundResource(backgroundResourceId)
            orderTypeSliderLayout.setBackgroundResource(backgroundResourceId)
            instrumentDescription.setTextColor(textColor)
        }
    }

    private fun bindAgreementSwitch(
        model: CheckedItemStore,
        key: String,
        view: View,
        switchView: SwitchCompat
    ) {
        // Rows whose key the store does not require are hidden with GONE, so they take no layout
        // space.
        view.setVisibleOrGone(model.isItemRequired(key))
        // The listener is detached first so that restoring the stored state below does not write
        // back into the store.
        switchView.setOnCheckedChangeListener(null)
        switchView.isChecked = model.isItemChecked(key)
        switchView.setOnCheckedChangeListener { buttonView, isChecked ->
            // Unchecking is reverted; only a checked state is stored
            if (!isChecked) {
                // Setting the switch back to checked fires this listener again with isChecked
                // true, so an attempted uncheck ends by storing true for the key.
                buttonView.isChecked = true
            } else {
                model.setItemChecked(key, isChecked)
            }
        }
    }

    override fun onOpen(order: OrderStateBase) {
        updateButtonStyle(order)
    }

    override fun onOpen(order: Order) {
        sendButton.isEnabled = order.builder
    }

    override fun onUpdate(model: Order) {
        // This restyles using the holder's own current order, not the model argument.
        updateButtonStyle(order)

        // Throws ClassCastException if the order is not a BaseOrderEditor.
        val agreementModel = (model.order as BaseOrderEditor).stopEditor

        // Each key pairs one row and switch with one store entry; since onUpdate rebinds all five
        // on every update, a switch always reflects the store's latest state.
        bindAgreementSwitch(agreementModel, "STOCK_GROUP", bcdStocksView, bcdStocksSwitch)
        bindAgreementSwitch(agreementModel, "GROSS_SETTLEMENT", t1StocksView, t1StocksSwitch)
        bindAgreementSwitch(agreementModel, "AGREEMENT_BITIP_MARKET_SEGMENT", t2StocksView, t2StocksSwitch)
        bindAgreementSwitch(agreementModel, "AGREEMENT_MARKET_SEGMENT_S", t3StocksView, t3StocksSwitch)
        bindAgreementSwitch(agreementModel, "AGREEMENT_MARKET_SEGMENT_W", t4StocksView, t4StocksSwitch)
    }

    override fun onPause() {
        // Restyling on pause keeps the colours in step with any change to the order's editable
        // state made while the editor was open.
        updateButtonStyle(order)
    }
}
