/*
 * Binds the modify-order editor's extra views: it resolves child views when constructed, colours
 * the action button, sliders and instrument description by whether the order is editable, and ties
 * five agreement switches to a CheckedItemStore. Properties resolve before the init block runs, so
 * applyOrderColors always sees bound views. onOpen with an order state recolours, onOpen with an
 * Order enables the action button from model.builder, and onUpdate calls the superclass and then
 * rebinds every agreement from the order's stopEditor.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view

import com.fenvetro.dxmarket.client.numeric.OrderStateBase
import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.fenvetro.dxmarket.client.analytics2.ScreenNames
import com.fenvetro.dxmarket.client.live.UserInfoLO
import com.fenvetro.dxmarket.client.order.Order
import com.fenvetro.dxmarket.client.protection.CheckedItemStore
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.order.editor.event.EmptyItem
import com.fenvetro.dxmarket.client.ui.order.editor.types.data.GedikModifyOrderEditorAdditionalModelListener
import com.fenvetro.dxmarket.client.ui.info.download.DetailsEvent
import com.fenvetro.dxmarket.client.util.ThemeResources
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmobile.global.R

class GlbModifyOrderEditorAdditionalModelListener<OT : OrderStateBase>(
    context: Context,
    view: View,
    listener: EventListener,
    formatter: ValueFormatter
) : GedikModifyOrderEditorAdditionalModelListener<OT>(context, view, listener, formatter) {

    private val tifSliderView: View = view.findViewOrThrow(R.id.tif_slider)
    private val orderTypeSliderLayout: View = view.findViewOrThrow(R.id.order_editor_order_type_slider_layout)
    private val instrumentDescription: TextView = view.findViewOrThrow(R.id.order_editor_instrument_description)

    private val bcdStocksView: View = view.findViewOrThrow(R.id.agreement_bcd_stocks_view)
    private val bcdStocksSwitch: SwitchCompat = view.findViewOrThrow(R.id.agreement_bcd_stocks)
    /**
     * The agreement URL is read from session data on each tap, not at construction, so the latest
     * session value is sent in the DetailsEvent.
     */
    private val bcdStocksText: TextView = view.findViewOrThrow<TextView>(R.id.agreement_bcd_stocks_text).also { text ->
        text.setOnClickListener {
            val config = UserInfoLO.getDefault(dashboardApplication.transportRegistry).sessionData
            val url = config.getValue(".bcd_stocks_agreement_url")
            listeners.dispatch(DetailsEvent(
                this,
                url,
                "",
                R.string.oe_agreement_bcd_stocks_title,
                ScreenNames.orderEditor,
                false
            ))
        }
    }
    private val t1StocksView: View = view.findViewOrThrow(R.id.agreement_t1_stocks_view)
    private val t1StocksSwitch: SwitchCompat = view.findViewOrThrow(R.id.agreement_t1_stocks)
    private val t2StocksView: View = view.findViewOrThrow(R.id.agreement_t2_stocks_view)
    private val t2StocksSwitch: SwitchCompat = view.findViewOrThrow(R.id.agreement_t2_stocks)
    private val t3StocksView: View = view.findViewOrThrow(R.id.agreement_t3_stocks_view)
    private val t3StocksSwitch: SwitchCompat = view.findViewOrThrow(R.id.agreement_t3_stocks)
    private val t4StocksView: View = view.findViewOrThrow(R.id.agreement_t4_stocks_view)
    private val t4StocksSwitch: SwitchCompat = view.findViewOrThrow(R.id.agreement_t4_stocks)

    /**
     * The action button first hides the keyboard for the tapped view and then dispatches EmptyItem
     * carrying the button.
     */
    init {
        applyOrderColors(order)
        actionButton.let { button ->
            button.setOnClickListener {
                dashboardApplication.hideKeyboard(it)
                listeners.dispatch(EmptyItem(button))
            }
        }
    }

    // Looks up a child view, failing loudly when it is missing or has an unexpected type.
    private inline fun <reified T : View> View.findViewOrThrow(id: Int): T {
        val found = findViewById<View>(id)
        // The reified type parameter makes this runtime type check possible, so a view of the
        // wrong class is rejected here rather than at a later cast.
        if (found is T) {
            return found
        }
        if (found == null) {
            throw RuntimeException("View not found! " + this.context.resources.getResourceName(id))
        }
        // The view exists but has another class; the message names that actual class.
        throw RuntimeException("Wrong id. Found: " + found.javaClass.canonicalName)
    }

    /**
     * Shows the row only when the store requires the key, then mirrors the stored checked state on
     * the switch.
     */
    private fun bindAgreement(store: CheckedItemStore, key: String, view: View, sw: SwitchCompat) {
        view.setVisibleOrGone(store.isItemRequired(key))
        // The old listener is detached first, so setting isChecked from the store does not fire it
        // and write the value back.
        sw.setOnCheckedChangeListener(null)
        sw.isChecked = store.isItemChecked(key)
        sw.setOnCheckedChangeListener { checkBox, isChecked ->
            // An accepted agreement cannot be unchecked again.
            if (!isChecked) {
                // Re-checking fires this listener again with isChecked true, which then stores
                // true for the key, so an attempt to uncheck ends with the item checked.
                checkBox.isChecked = true
            } else {
                store.setItemChecked(key, isChecked)
            }
        }
    }

    private fun applyOrderColors(order: OT) {
        // Compared by reference, so colours change only for the exact instance held as
        // order; any other order is ignored.
        if (order === this.order) {
            val bg: Int
            val fg: Int
            // Editable orders get the buy drawable and the positive colour; all others get the
            // sell drawable and the negative colour.
            if (order.isEditable) {
                bg = R.drawable.button_send_buy
                fg = R.attr.color_positive
            } else {
                bg = R.drawable.button_send_sell
                fg = R.attr.color_negative
            }
            // The colour attribute is resolved against the current theme of this context.
            val color = ThemeResources.getColorAttr(context, fg)
            actionButton.setBackgroundResource(bg)
            tifSliderView.setBackgroundResource(bg)
            orderTypeSliderLayout.setBackgroundResource(bg)
            instrumentDescription.setTextColor(color)
        }
    }

    override fun onOpen(order: OrderStateBase) {
        // Generic casts are erased, so this cast checks nothing at runtime; the identity test in
        // applyOrderColors decides whether colours change.
        @Suppress("UNCHECKED_CAST")
        applyOrderColors(order as OT)
    }

    override fun onOpen(model: Order) {
        actionButton.isEnabled = model.builder
    }

    override fun onUpdate(model: Order) {
        super.onUpdate(model)
        // Throws ClassCastException if the order is not a BaseOrderEditor.
        val store = (model.order as BaseOrderEditor).stopEditor
        // Each store key drives one row and its switch, so the key and the view pair must stay
        // matched.
        bindAgreement(store, "STOCK_GROUP", bcdStocksView, bcdStocksSwitch)
        bindAgreement(store, "GROSS_SETTLEMENT", t1StocksView, t1StocksSwitch)
        bindAgreement(store, "AGREEMENT_BITIP_MARKET_SEGMENT", t2StocksView, t2StocksSwitch)
        bindAgreement(store, "AGREEMENT_MARKET_SEGMENT_S", t3StocksView, t3StocksSwitch)
        bindAgreement(store, "AGREEMENT_MARKET_SEGMENT_W", t4StocksView, t4StocksSwitch)
    }
}
