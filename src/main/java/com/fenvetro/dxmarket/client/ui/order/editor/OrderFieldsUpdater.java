/*
 * Editor listener that applies a fixed active flag and an optional text to an order state.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.ui.order.editor.toggle.EditorListener;

public class OrderFieldsUpdater implements EditorListener<OrderStateBase> {
    private final String text;
    private final boolean enabled;

    public OrderFieldsUpdater(String text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }

    @Override
    public void onChange(OrderStateBase orderState) {
        orderState.toggleActive(enabled);
        // A null text only toggles the state; the primary value is then left as it was.
        if (text != null) {
            orderState.submitPrimary(text);
        }
    }
}
