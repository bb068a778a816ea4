/*
 * Editor listener that calls toggleActive on the order state with the flag fixed at construction,
 * so every change applies the same value.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.toggle;

import com.fenvetro.dxmarket.client.numeric.OrderStateBase;

public class ToggleListener implements EditorListener<OrderStateBase> {
    private boolean enabled;
    public ToggleListener(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onChange(OrderStateBase order) {
        order.toggleActive(enabled);
    }
}
