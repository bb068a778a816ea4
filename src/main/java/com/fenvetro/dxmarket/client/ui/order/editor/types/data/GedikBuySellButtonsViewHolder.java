/*
 * Binds the buy/sell switcher to the holder's order: open sets its checked state from isEditable,
 * and each update re-seeds the state, re-attaches the listener that reports toggles to the
 * callback and enables the switcher only while the order is active; hiding resets it.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.data;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.BuySellViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.resources.R;

public class GedikBuySellButtonsViewHolder<OT extends OrderStateBase> extends GedikGenericOrderViewHolder<OT, Object> {
    private final BuySellViewHolder.Callback buySellListener;
    private final GedikBuySellSwitcher switcher;

    public GedikBuySellButtonsViewHolder(Context context, View rootView,
                                         EventListener listeners, ValueFormatter numberFormatter,
                                         BuySellViewHolder.Callback callback) {
        super(context, rootView, listeners, numberFormatter);
        this.buySellListener = callback;
        this.switcher = (GedikBuySellSwitcher) rootView.findViewById(R.id.buySellSwitcher);
    }


    @Override
    protected void onHide() {
        super.onHide();
        switcher.reset();
    }

    @Override
    public void onOpen(OrderStateBase order) {
        // Identity check: opens for any other order leave the switcher untouched.
        if (order == getOrder()) {
            switcher.setChecked(order.isEditable());
        }
    }

    @Override
    public void onUpdate(Order order) {
        // The switcher is refreshed from the holder's own order, whatever order the update names.
        super.onUpdate(order);

        // Detaching the listener first keeps the re-seeding from reaching buySellListener as a
        // user toggle; an editable order seeds state 1, any other state 0.
        switcher.setOnCheckedStateListener(null);
        switcher.setInitialState(getOrder().isEditable() ? 1 : 0);
        switcher.setOnCheckedStateListener(new LRSwitcher.CheckedStateListener() {
            @Override
            public void onCheckedStateChanged(boolean checked) {
                buySellListener.onChanged(checked);
            }
        });

        switcher.setEnabled(getOrder().isActive());
    }
}
