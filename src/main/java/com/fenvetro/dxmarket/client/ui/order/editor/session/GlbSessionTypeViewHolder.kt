/*
 * Shows a slider of session types, as ProtectionMode values, and keeps it in step with the
 * ToggleGroup held as volumeEditor on the order editor's current order. Picking a position sets
 * that group's mode. onOpen refills the slider from the group, shows or hides the left view
 * depending on whether any mode is enabled, and moves to the group's current mode. Each order
 * update recolours the session layout by the order's active flag and then runs onOpen again.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.session

import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.fenvetro.dxmarket.client.order.Order
import com.fenvetro.dxmarket.client.numeric.OrderStateBase
import com.fenvetro.dxmarket.client.protection.ProtectionMode
import com.fenvetro.dxmarket.client.protection.ToggleGroup
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.misc.animation.AnimationLayout
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmobile.global.R

class GlbSessionTypeViewHolder<OT : OrderStateBase?> constructor(
    context: Context,
    view: View,
    listener: EventListener,
    formatter: ValueFormatter
) : GedikGenericOrderViewHolder<OT, Any?>(context, view, listener, formatter) {

    private val sessionLayout: LinearLayout
    private val animationLayout: AnimationLayout
    private val sessionTypeSlider: SessionTypeSlider

    init {
        // Each lookup is forced with !!, so a missing id throws NullPointerException while the
        // holder is being built.
        sessionLayout = view.findViewById(R.id.session_slider)!!
        animationLayout = view.findViewById(R.id.animation_layout)!!
        sessionTypeSlider = view.findViewById(R.id.order_editor_session_slider)!!
        sessionTypeSlider.setLeftArrow(
            view.findViewById(R.id.order_editor_session_slider_left))
        sessionTypeSlider.setRightArrow(
            view.findViewById(R.id.order_editor_session_slider_right))
        sessionTypeSlider.setOnPositionChangedListener(object :
            InfiniteSlider.PositionListener<ProtectionMode?> {
            override fun onPositionChanged(slider: InfiniteSlider<ProtectionMode?>?, pos: Int) {
                val sessionType = slider!!.getAdapter()!!.getItems()[pos]
                onSessionTypeSelected(sessionType)
            }
        })
    }

    /**
     * Not cached: each read goes through orderEditorModel and getParams, so it follows whatever
     * order the data store holds at that moment.
     */
    private val sessionModel: ToggleGroup
        get() {
            return getParams().volumeEditor
        }

    /**
     * Throws ClassCastException if the editor model's order is not a BaseOrderEditor.
     */
    private fun getParams(): BaseOrderEditor {
        return orderEditorModel.order as BaseOrderEditor
    }

    private val orderEditorModel: Order
        get() {
            return dashboardApplication.dataStore[OrderEditorDataHolder::class.java].model
        }

    private fun updateButtonColor(orderState: OrderStateBase) {
        // This is an identity check, so states for other orders are ignored and only this holder's
        // own order changes the colour.
        if (orderState === order) {
            val color =
                if (orderState.isActive) R.drawable.button_send_buy else R.drawable.button_send_sell
            sessionLayout.setBackgroundResource(color)
        }
    }

    private fun onSessionTypeSelected(sessionType: ProtectionMode?) {
        // A null session type throws NullPointerException here.
        sessionModel.setMode((sessionType)!!)
    }

    override fun onUpdate(orderState: OrderStateBase) {
        updateButtonColor(orderState)
    }

    override fun onOpen(model: ToggleGroup) {
        // Items are replaced before setToItem so the current mode is searched among the new
        // sessions; a non-ProtectionMode entry throws ClassCastException.
        sessionTypeSlider.getAdapter()!!.setItems(model.getModes().map { it as ProtectionMode })
        if (model.hasAnyEnabled()) {
            animationLayout.showLeft()
        } else {
            animationLayout.hideLeft()
        }

        sessionTypeSlider.setToItem(model.mode)
    }

    override fun onUpdate(updated: Order?) {
        super.onUpdate(updated)
        // Throws if order is null or is not an OrderStateBase.
        val currentOrder = order as OrderStateBase?
        updateButtonColor(currentOrder!!)

        // Rebuilds the slider on every update so it shows the group's current modes and selection.
        onOpen(sessionModel)
    }
}
