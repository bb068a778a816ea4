/*
 * Lets the user pick an order's expiration type from a slider and, for the default type, a
 * calendar date shown as a text label. The chosen date is kept as epoch milliseconds in
 * orderItem's quantity. The constructor seeds that quantity to now plus one day when creating an
 * order, or when editing one whose quantity is 0. Choosing the DEFAULT entry reveals the date
 * label, any other entry hides it, and every choice is passed on to changeOrderType. onOpen or
 * bindData must fill the slider before a position can be chosen.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.expiration

import android.content.Context
import android.view.View
import android.widget.TextView
import com.fenvetro.dxmarket.model.agreement2.ExpirationList
import com.fenvetro.dxmarket.orderissue.Expiration
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.misc.animation.AnimationLayout
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider
import com.fenvetro.dxmarket.client.ui.order.editor.EditorMode
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder
import com.fenvetro.dxmarket.client.util.ViewUtils
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmobile.global.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GlbFuturesExpirationViewHolder<OT : AbstractNumericField>(
    context: Context,
    view: View,
    listener: EventListener,
    formatter: ValueFormatter
) : AbstractGedikExpirationViewHolder<OT>(context, view, listener, formatter),
    DatePickerDialog.OnDateSetListener {
    private val expirationSlider: ExpirationTypeSlider
    
    private val animationLayout: AnimationLayout

    companion object {
        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, added to the current time to
         * get the seeded expiry.
         */
        private var dayMillis = 24 * 60 * 60 * 1000L
        /**
         * Shared by every instance of this holder; it formats the millisecond quantity as a
         * day/month/year label in the device's default locale.
         */
        private val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    }

    init {
        val sliderView = view.findViewById<View>(R.id.order_editor_time_in_force_expiration_slider)
        // Both views are looked up and type-checked here. A missing id throws with the resource
        // name, and a view of another class throws with that class's name.
        expirationSlider = when (sliderView) {
            is ExpirationTypeSlider -> sliderView
            null -> throw RuntimeException(
                "View not found! " + view.context.resources.getResourceName(R.id.order_editor_time_in_force_expiration_slider)
            )
            else -> throw RuntimeException("Wrong id. Found: " + sliderView.javaClass.canonicalName)
        }
        val layoutView = view.findViewById<View>(R.id.animation_layout)
        animationLayout = when (layoutView) {
            is AnimationLayout -> layoutView
            null -> throw RuntimeException(
                "View not found! " + view.context.resources.getResourceName(R.id.animation_layout)
            )
            else -> throw RuntimeException("Wrong id. Found: " + layoutView.javaClass.canonicalName)
        }

        expirationSlider.setLeftArrow(ViewUtils.findView(view, R.id.order_editor_time_in_force_expiration_slider_left))
        expirationSlider.setRightArrow(ViewUtils.findView(view, R.id.order_editor_time_in_force_expiration_slider_right))

        val action =
            dashboardApplication.dataStore[OrderEditorDataHolder::class.java].action

        // Creating always resets the expiry to the same time of day one day ahead, so a current
        // time of 1,000,000,000,000 ms becomes 1,000,086,400,000. Editing keeps a stored date
        // unless it is 0.
        if (action == EditorMode.CREATE) {
            orderItem.setQuantity(System.currentTimeMillis() + dayMillis)
        }

        if (action == EditorMode.EDIT_ORDER && orderItem.quantity == 0L) {
            orderItem.setQuantity(System.currentTimeMillis() + dayMillis)
        }

        // Runs after the seeding above so that the label shows the seeded date rather than an
        // unset value.
        updateDateLabel()
        // Tapping the date label opens the picker, and the picker's callback is routed to
        // onDateSet below.
        animationLayout.rightView.setOnClickListener {
            ExpirationPickerListener(
                this@GlbFuturesExpirationViewHolder.context, listeners, orderItem,
                DatePickerDialog.OnDateSetListener { picker, y, m, d -> onDateSet(picker, y, m, d) },
                null
            ).showDatePicker()
        }

        expirationSlider.setOnPositionChangedListener(
            object : InfiniteSlider.PositionListener<Expiration?> {
                override fun onPositionChanged(view: InfiniteSlider<Expiration?>?, pos: Int) {
                    // pos indexes the adapter's current items, so the list from onOpen must
                    // already be in place.
                    val item = view!!.getAdapter()!!.getItems()[pos]
                    // Only the DEFAULT expiration exposes the date label; every other type hides
                    // it.
                    if (Expiration.DEFAULT == item) {
                        animationLayout.showRight()
                    } else {
                        animationLayout.hideRight()
                    }
                    orderItem.changeOrderType(item)
                }
            }
        )
    }

    private fun updateDateLabel() {
        (animationLayout.rightView as TextView).text = dateFormat.format(Date(orderItem.quantity))
    }

    /**
     * Replaces the slider's entries with the ones converted from the list's expirations.
     */
    fun onOpen(expirationItem: ExpirationList) {
        expirationSlider.getAdapter()!!.setItems(
            AbstractGedikExpirationViewHolder.toExpirationList(expirationItem.expirations))
    }

    /**
     * Ignores the picked year, month and day and re-reads orderItem's quantity instead. The label
     * therefore changes only if that quantity was already updated before this call.
     */
    override fun onDateSet(datePickerDialog: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        updateDateLabel()
    }

    /**
     * Expects an ExpirationList; any other type throws ClassCastException.
     */
    override fun bindData(o: Any?) {
        onOpen(o as ExpirationList)
    }
}
